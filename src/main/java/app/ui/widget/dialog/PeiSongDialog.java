/*
 * Lets the user pick express delivery or self pickup in a dialog with a transparent window
 * background, and reports the choice through a callback. The constructor stores the fee and the
 * starting type, onCreate inflates the layout and pre-checks one radio button, and a single shared
 * click listener serves both buttons. setPeiSongResultInterface must be called before submit for
 * any result to be delivered.
 */
package app.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtatro.dinghong.R;

/**
 * 配送方式选择：快递(expressType 1，收 expressAmout 运费)或自取(expressType 2，不收运费)。
 * 确定后把类型、所选项的文字和运费交给 peiSongResultInterface。
 */
public class PeiSongDialog extends Dialog {
	public static final int TYPE_EXPRESS = 1;
	public static final int TYPE_ZIQU = 2;

	float expressAmout;
	int expressType;
	RadioGroup peiSongRadioGroup;
	RadioButton expressRadioButton;
	RadioButton ziQuRadioButton;
	PeiSongResultInterface peiSongResultInterface;

	public interface PeiSongResultInterface {
		void PeiSongResult(int peiSongType, String text, float money);
	}

	public PeiSongDialog(Activity activity, float expressAmout, int expressType) {
		super(activity);
		this.expressAmout = expressAmout;
		this.expressType = expressType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.layout_peisong_dialog);
		peiSongRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_peiSongDialog_peisong);
		expressRadioButton = (RadioButton) findViewById(R.id.RadioButton_peiSongDialog_Express);
		ziQuRadioButton = (RadioButton) findViewById(R.id.RadioButton_peiSongDialog_ziQu);
		// Any type other than TYPE_ZIQU, including 0 or an unknown value, starts with express
		// checked.
		peiSongRadioGroup.check(expressType == TYPE_ZIQU ? R.id.RadioButton_peiSongDialog_ziQu
				: R.id.RadioButton_peiSongDialog_Express);
		findViewById(R.id.textView_peiSongDialog_cancel).setOnClickListener(onClickListener);
		findViewById(R.id.textView_peiSongDialog_sumbit).setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cancel, or submit with no callback set, reports nothing; both paths still fall
			// through to dismiss, so any button click closes the dialog.
			if (v.getId() == R.id.textView_peiSongDialog_sumbit && peiSongResultInterface != null) {
				if (peiSongRadioGroup.getCheckedRadioButtonId() == R.id.RadioButton_peiSongDialog_ziQu) {
					// Pickup always reports a fee of 0 whatever expressAmout holds; the text
					// passed on is the radio button's label as displayed.
					peiSongResultInterface.PeiSongResult(TYPE_ZIQU, ziQuRadioButton.getText().toString(), 0f);
				} else {
					peiSongResultInterface.PeiSongResult(TYPE_EXPRESS, expressRadioButton.getText().toString(),
							expressAmout);
				}
			}
			dismiss();
		}
	};

	public void setPeiSongResultInterface(PeiSongResultInterface peiSongResultInterface) {
		this.peiSongResultInterface = peiSongResultInterface;
	}
}
