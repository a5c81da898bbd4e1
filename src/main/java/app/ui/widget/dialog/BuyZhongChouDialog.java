/*
 * Asks for a whole-number count and a message. On submit, a count of zero or less shows a toast
 * and leaves the dialog open. Any other count goes to the BuyZhongChouInterface as text together
 * with the message, and the dialog closes.
 */
package app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.AppApplication;
import com.obtatro.dinghong.R;

public class BuyZhongChouDialog extends Dialog{
	TextView sumbitTextView;
	EditText payNumEditText;
	EditText messageEditText;
	/**
	 * Optional; when it is null, a valid submit still dismisses without reporting anything.
	 */
	BuyZhongChouInterface buyZhongChouInterface;
	public BuyZhongChouDialog(Context context) {
		super(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.layout_buyzhongchou_dialog);
		sumbitTextView=(TextView) findViewById(R.id.textView_buyZhongChouDialog_sumbit);
		payNumEditText=(EditText) findViewById(R.id.EditText_buyZhongChouDialog_payNum);
		messageEditText=(EditText) findViewById(R.id.EditText_buyZhongChouDialog_message);
		sumbitTextView.setOnClickListener(onClickListener);
	}
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The count is parsed as an integer, so the value forwarded below is whole: a count of
			// 3 reaches buyNum as "3".
			int num=Usual.f_getInteger(payNumEditText.getText().toString());
			if (num<=0) {
				Toast.makeText(AppApplication.appApplication, "数量不能小于等于0", Toast.LENGTH_SHORT).show();
			}else{
				String contentString=messageEditText.getText().toString();
				if (buyZhongChouInterface!=null) {
					buyZhongChouInterface.buyNum(String.valueOf(num), contentString);
				}
				// Runs only after a valid count, whether or not a listener was set.
				dismiss();
			}
		}
	};
	public BuyZhongChouInterface getBuyZhongChouInterface() {
		return buyZhongChouInterface;
	}
	public void setBuyZhongChouInterface(
			BuyZhongChouInterface buyZhongChouInterface) {
		this.buyZhongChouInterface = buyZhongChouInterface;
	}
	public interface BuyZhongChouInterface{
		public void buyNum(String num,String content);
	}
}
