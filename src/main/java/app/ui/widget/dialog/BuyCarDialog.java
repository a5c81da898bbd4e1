/*
 * Shows a purchase dialog for one product and its specs. onCreate builds one check box per spec in
 * list, laying them out in wrapped rows, then adds one to the quantity field and preselects the
 * spec whose id equals guiGe. The check-box listener keeps at most one box checked and passes the
 * chosen spec, or null when none is checked, to setSellView. setSellView keeps guiGe, price and
 * the name and price labels in step. The plus and minus buttons step the quantity, and submit
 * hands quantity, guiGe and price to the BuyCarIterface set by the caller, then dismisses.
 */
package app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.bean.home.HotServer;
import app.bean.home.ServiceSpecsObj;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 里面需要一共商品长度小于某个值，例如12吧，不然显示多个换行
 */
public class BuyCarDialog extends Dialog{
	LinearLayout guiGeLinearLayout;
	/**
	 * Character budget for one row of spec boxes: a row closes when the next name would push its
	 * summed name lengths past this. For names of length 5, 5 and 3, the first two sum to 10 and
	 * share a row; adding 3 would make 13, which is over 12, so the third starts a new row.
	 */
	private int maxLen=12;
	TextView priceTextView;
	TextView nameTextView;
	TextView cacelButton;
	TextView sumbitButton;
	EditText buyNumTextView;
	ImageButton addButton;
	ImageButton minButton;
	List<ServiceSpecsObj>list;
	/**
	 * Kept parallel to list, so index i holds the box for list.get(i); the preselect loop and the
	 * checked listener both rely on this index match.
	 */
	List<CheckBox>checkBoxs=new ArrayList<CheckBox>();
	BuyCarIterface buyCarIterface;
	HotServer hotServer;
	/**
	 * Holds the spec id to preselect on entry, then the selected spec id, or 0 when the product
	 * itself is chosen; this value is what clickConfirm receives.
	 */
	int guiGe;
	/**
	 * Price of the current selection, set only by setSellView and passed to clickConfirm.
	 */
	float price;
	public BuyCarDialog(Context context,HotServer hotServer,List<ServiceSpecsObj>list,int guiGe) {
		super(context);
		this.hotServer=hotServer;
		this.list=list;
		this.guiGe=guiGe;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.layout_buycar_dialog);
		nameTextView=(TextView) findViewById(R.id.textview_buyCarDialog_name);
		priceTextView=(TextView) findViewById(R.id.textview_buyCarDialog_price);
		guiGeLinearLayout=(LinearLayout) findViewById(R.id.linearLayout_buyCarDialog_guiGe);
		cacelButton=(TextView) findViewById(R.id.textView_buyCarDialog_cancel);
		sumbitButton=(TextView) findViewById(R.id.textView_buyCarDialog_sumbit);
		cacelButton.setOnClickListener(onClickListener);
		sumbitButton.setOnClickListener(onClickListener);
		buyNumTextView=(EditText) findViewById(R.id.textView_buyCarDialog_buyNum);
		addButton=(ImageButton) findViewById(R.id.imageButton_buyCarDialog_add);
		minButton=(ImageButton) findViewById(R.id.imageButton_buyCarDialog_min);
		addButton.setOnClickListener(goodsNumcClickListener);
		minButton.setOnClickListener(goodsNumcClickListener);
		// The boxes must exist before the preselect loop below, because that loop indexes
		// checkBoxs by the position of the matching spec in list.
		addServiceSpecsObj();
		setBuyNum(1);
		// Checking the matching box fires onCheckedChanged, which calls setSellView with that
		// spec. The return then skips the default. If no spec id matches, the product itself
		// applies.
		if (guiGe>0) {
			for(int i=0;i<list.size();i++){
				if (list.get(i).getSpecId()==guiGe) {
					checkBoxs.get(i).setChecked(true);
					return;
				}
			}
		}
		setSellView(null);
	}
	View.OnClickListener goodsNumcClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton_buyCarDialog_min:
				setBuyNum(-1);
				break;
			case R.id.imageButton_buyCarDialog_add:
				setBuyNum(1);
				break;
			}
		}
	};
	/**
	 * Only the sign of num matters for stepping up: any positive value adds exactly one. A
	 * negative value subtracts only while the result stays above zero, so 1 minus 1 leaves 1. Zero
	 * rewrites the parsed value unchanged.
	 */
	private void setBuyNum(int num){
		int buyNum=Usual.f_getInteger(buyNumTextView.getText().toString());
		if(num>0){
			buyNum++;
		}else if(num<0){
			if((buyNum+num)>0)
				buyNum=buyNum+num;
		}
		buyNumTextView.setText(String.valueOf(buyNum));
	}
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.textView_buyCarDialog_cancel:
				dismiss();
				break;
			case R.id.textView_buyCarDialog_sumbit:
				// A typed 0 or a negative count shows a toast and keeps the dialog open, so
				// clickConfirm never receives a count below 1.
				int num=Usual.f_getInteger(buyNumTextView.getText().toString());
				if (num<=0) {
					Toast.makeText(getContext(), "数量不能为0", Toast.LENGTH_SHORT).show();
					return;
				}
				if (buyCarIterface!=null) {
					buyCarIterface.clickConfirm(num,guiGe,price);
				}
				dismiss();
				break;

			}
		}
	};
	/**
	 * 添加商品规格 控件
	 */
	private void addServiceSpecsObj(){
		// Clearing first keeps checkBoxs aligned with list if the rows are built again.
		checkBoxs.clear();
		if (list==null||list.size()==0) {
			return;
		}
		// A null layout means the next spec opens a new horizontal row inside guiGeLinearLayout.
		LinearLayout layout=null;
		int lineLen=0;
		for(int i=0;i<list.size();i++){
			if (layout==null) {
				layout=new LinearLayout(getContext());
				guiGeLinearLayout.addView(layout);
			}
			ServiceSpecsObj serviceSpecsObj=list.get(i);
			lineLen=lineLen+serviceSpecsObj.getName().length();
			layout.addView(getTextView(serviceSpecsObj));
			if((i+1)<list.size()){
				ServiceSpecsObj nextServiceSpecsObj=list.get(i+1);
				// Looks ahead at the next name. A single name longer than maxLen still gets a row
				// to itself.
				if((nextServiceSpecsObj.getName().length()+lineLen)>maxLen){
					layout=null;
					lineLen=0;
				}
			}
		}
	}
	private View getTextView(ServiceSpecsObj serviceSpecsObj){
		// Inflated without a parent; the wrapper group is what gets added to the row, and its
		// first child is taken to be the CheckBox.
		ViewGroup viewGroup=(ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.textview_select, null);
		CheckBox checkBox=(CheckBox) viewGroup.getChildAt(0);
		checkBox.setText(serviceSpecsObj.getName());
		checkBoxs.add(checkBox);
		checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
		return viewGroup;
	}
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if(isChecked){
				// Unchecking the other boxes re-enters this listener with isChecked false, and
				// those nested calls only run the count below.
				for(int i=0;i<checkBoxs.size();i++){
					if (checkBoxs.get(i)!=buttonView) {
						checkBoxs.get(i).setChecked(false);
					}else{
						setSellView(list.get(i));
					}
				}
			}
			// Once no box is checked, for example after the user unchecks the selected spec, the
			// display falls back to the product's own title and price, and guiGe goes back to 0.
			int notChectedCount=0;
			for(int i=0;i<checkBoxs.size();i++){
				if (!checkBoxs.get(i).isChecked()) {
					notChectedCount++;
				}
			}
			if (notChectedCount==checkBoxs.size()) {
				setSellView(null);
			}
		}
	};
	private void setSellView(ServiceSpecsObj serviceSpecsObj){
		// Null selects the product itself, which resets guiGe to 0 and takes the product's sell
		// price.
		if (serviceSpecsObj==null) {
			guiGe=0;
			price=hotServer.getSellPrice();
			nameTextView.setText(hotServer.getTitle());
			priceTextView.setText(getContext().getResources().getString(R.string.text_rmb)+hotServer.getSellPrice());
		}else{
			guiGe=serviceSpecsObj.getSpecId();
			// The spec price arrives as text: it is parsed for the callback, while the label shows
			// the original text.
			price=Usual.f_getFloat(serviceSpecsObj.getPrice());
			nameTextView.setText(serviceSpecsObj.getName());
			priceTextView.setText(getContext().getResources().getString(R.string.text_rmb)+serviceSpecsObj.getPrice());
		}
	}
	public List<ServiceSpecsObj> getList() {
		return list;
	}
	public void setList(List<ServiceSpecsObj> list) {
		this.list = list;
	}
	public void setBuyCarIterface(BuyCarIterface buyCarIterface) {
		this.buyCarIterface = buyCarIterface;
	}
	/**
	 * Receives the confirmed purchase: quantity of at least 1, spec id or 0, and the unit price of
	 * that selection.
	 */
	public interface BuyCarIterface{
		public void clickConfirm(int buyNum,int gugGeId,float price);
	}
}
