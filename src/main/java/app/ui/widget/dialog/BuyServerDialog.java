/*
 * Collects a payment amount and a message for a ZhongChou. On submit it parses the amount and
 * rejects any value of zero or less. When a ZhongChou has been set, it also rejects any amount
 * above that ZhongChou's getAmout minus getBalance. Otherwise it passes the amount as text and the
 * message to the BuyServerInterface and dismisses. setZhongChou must be called before the user
 * submits for that upper limit to apply.
 */
package app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.bean.zhongchou.ZhongChou;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.AppApplication;
import com.obtatro.dinghong.R;

public class BuyServerDialog extends Dialog{
	TextView sumbitTextView;
	EditText payPriceEditText;
	EditText messageEditText;
	ZhongChou zhongChou;
	/**
	 * Set by the caller; when it is null, a valid submit still closes the dialog.
	 */
	BuyServerInterface buyServerInterface;
	public BuyServerDialog(Context context) {
		super(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.layout_buyserver_dialog);
		sumbitTextView=(TextView) findViewById(R.id.textView_buyServerDialog_sumbit);
		payPriceEditText=(EditText) findViewById(R.id.EditText_buyServerDialog_payPrice);
		messageEditText=(EditText) findViewById(R.id.EditText_buyServerDialog_message);
		sumbitTextView.setOnClickListener(onClickListener);
	}
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// On a rejected amount the dialog stays open so the user can correct the value.
			float price=Usual.f_getFloat(payPriceEditText.getText().toString());
			if (price<=0) {
				Toast.makeText(AppApplication.appApplication, "金额不能小于等于0", Toast.LENGTH_SHORT).show();
			}else{
				if (zhongChou!=null) {
					// Remaining room, worked as amount minus balance: with an amount of 100 and a
					// balance of 30, the limit is 70, so entering 80 shows the toast with 70.0 and
					// returns.
					float syyPrice=(Usual.f_getFloat(zhongChou.getAmout())-Usual.f_getFloat(zhongChou.getBalance()));
					if (price>syyPrice) {
						Toast.makeText(AppApplication.appApplication, "最多可帮助"+syyPrice, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				String contentString=messageEditText.getText().toString();
				if (buyServerInterface!=null) {
					// The parsed float is sent back as text, so an entry of 50 reaches buyServer
					// as "50.0".
					buyServerInterface.buyServer(String.valueOf(price), contentString);
				}
				dismiss();
			}
		}
	};
	public BuyServerInterface getBuyServerInterface() {
		return buyServerInterface;
	}
	public void setBuyServerInterface(BuyServerInterface buyServerInterface) {
		this.buyServerInterface = buyServerInterface;
	}
	public ZhongChou getZhongChou() {
		return zhongChou;
	}
	public void setZhongChou(ZhongChou zhongChou) {
		this.zhongChou = zhongChou;
	}
	public interface BuyServerInterface{
		public void buyServer(String price,String content);
	}
}
