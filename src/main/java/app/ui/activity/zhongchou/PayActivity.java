/*
 * Form for publishing a crowdfunding request against an existing order, described by the PayBean
 * in the extras. setupViews shows the item name, price and delivery address and fills a default
 * end date. That date also becomes the upper limit for the calendar popup, and today is its lower
 * limit. The next button checks the title, the remark text and the rules checkbox, then posts the
 * form with the order numbers. On a success response it sets RESULT_OK and finishes with a toast.
 */
package app.ui.activity.zhongchou;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.bean.Result;
import app.ui.TitleBarActivity;
import app.ui.widget.calendarWeight.CalendarInterface;
import app.ui.widget.calendarWeight.CalendarWindows;
import app.ui.widget.dialog.PayBean;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.CommonTools;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;

/**
 * 支付
 * 
 */
public class PayActivity extends TitleBarActivity {

	PayBean payBean;

	TextView nameTextView;

	TextView valueTextView;

	EditText titleEditText;

	EditText minTitleEditText;

	EditText contentEditText;

	TextView endTimeTextView;

	Button nextButton;

	CheckBox guiZeBox;

	TextView protocolTextView;

	String startTimeString;

	String endTimeString;

	@Override
	public int getContentView() {
		return R.layout.actvity_zhongchou_pay;
	}

	@Override
	public void setupViews() {
		setTitle(R.string.text_payForAnother);
		showBackwardView(0, true);
		// payBean must be read before setAddress and the name and price labels below, since all of
		// them read from it.
		payBean = getBundle("PayBean", PayBean.class);
		nameTextView = (TextView) findViewById(R.id.textview_zhongChouPayActivity_goodsName);
		valueTextView = (TextView) findViewById(R.id.textview_zhongChouPayActivity_priceNum);

		titleEditText = (EditText) findViewById(R.id.editText_zhongChouPayActivity_title);
		minTitleEditText = (EditText) findViewById(R.id.editText_zhongChouPayActivity_minTitle);
		contentEditText = (EditText) findViewById(R.id.editText_zhongChouPayActivity_message);
		endTimeTextView = (TextView) findViewById(R.id.textview_zhongChouPayActivity_endTime);
		nextButton = (Button) findViewById(R.id.button_zhongChouPayActivity_next);
		guiZeBox = (CheckBox) findViewById(R.id.checkBox_zhongChouPayActivity_help);
		protocolTextView = (TextView) findViewById(R.id.TextView_commonActivity_Protocol);
		protocolTextView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		setAddress();
		nameTextView.setText(payBean.getSubject());
		// The price is appended directly to the currency string from resources.
		valueTextView.setText(getString(R.string.text_rmb) + payBean.getPrice());
		// Today's date string, the earliest date the calendar popup accepts.
		startTimeString = CommonTools.currentTimeMillisToFormat(1, System.currentTimeMillis());
		// This is both the default end date shown and the fixed latest date allowed. Later picks
		// change only the label, never this field.
		endTimeString = CommonTools.dateAddDayFormat("yyyy-MM-dd", 5, 89);
		endTimeTextView.setText(endTimeString);
		endTimeTextView.setOnClickListener(endTimeClickListener);
	}

	@Override
	public void OnClickCommonProtocol() {
		super.OnClickCommonProtocol();
		// The key selects which protocol text opens when the protocol link is tapped.
		toCommonProtocol("EquityServiceText");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_zhongChouPayActivity_next:
			addZhongChouTask();
			break;
		default:
			break;
		}
	}

	private void addZhongChouTask() {
		String titleString = titleEditText.getText().toString(); // 标题
		String minTitleString = minTitleEditText.getText().toString(); // 短标题
		String contentString = contentEditText.getText().toString(); // 内容
		// This local shadows the field: it is the date now in the label, possibly a picked one,
		// not the upper limit.
		String endTimeString = endTimeTextView.getText().toString(); // 结束时间
		// Checks run in order and the first failure only shows a toast, so no request is sent. The
		// short title may be empty.
		if (Usual.f_isNullOrEmpty(titleString)) {
			ToastShow("标题不能为空");
		} else if (Usual.f_isNullOrEmpty(contentString)) {
			ToastShow("感言不能为空");
		} else if(!guiZeBox.isChecked()){
			ToastShow("请先查阅并同意相关众筹规定");
		}else{
			CommonStringTask commonStringTask = new CommonStringTask("post");
			commonStringTask.addParamter("end", endTimeString);
			commonStringTask.addParamter("remark", contentString);
			commonStringTask.addParamter("orderIds", payBean.getOrderNo());
			commonStringTask.addParamter("minTitle", minTitleString);
			commonStringTask.addParamter("name", titleString);
			// submitPerson is sent only when someone is logged in; otherwise the parameter is left
			// out.
			if (AppConfig.user != null) {
				commonStringTask.addParamter("submitPerson", AppConfig.user.getMemberId());
			}
			commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {

				@Override
				public void onPostExecute(String result, boolean isCache) {
					Result result2 = JsonUtils.objectFromJson(result, Result.class);
					// RESULT_OK is set before finishing so the caller can tell a publish
					// succeeded. Any other reply keeps the form open with a retry toast.
					if(ResultCode.isSuccess(result2)){
						setResult(RESULT_OK);
						ToastShowFinish("发布众筹成功");
					}else{
						Toast.makeText(getApplicationContext(), "请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}
			});

			commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Funding_goFunding);
		}

	}

	/**
	 * 设置收货地址
	 */
	private void setAddress() {
		// These views belong to the address row included in this layout. The edit icon is always
		// hidden, and the default marker is hidden only when payBean is present.
		TextView addressTextView = (TextView) findViewById(R.id.textview_myAddressActivity_address);
		TextView defaultTextView = (TextView) findViewById(R.id.textview_myAddressActivity_default);
		TextView nameTextView = (TextView) findViewById(R.id.textview_myAddressActivity_name);
		TextView phoneTextView = (TextView) findViewById(R.id.textview_myAddressActivity_phone);
		ImageView editImageView = (ImageView) findViewById(R.id.imageview_myAddressActivity_edit);
		editImageView.setVisibility(View.GONE);
		if (payBean != null) {
			nameTextView.setText(payBean.getReceiver());
			defaultTextView.setVisibility(View.GONE);
			addressTextView.setText(payBean.getAddress());
			phoneTextView.setText(payBean.getTel());
		}
	}

	/**
	 * 选择时间的click事件
	 */
	android.view.View.OnClickListener endTimeClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is anchored to the date label and starts from the date it currently shows.
			CalendarWindows calendarWindows = new CalendarWindows(PayActivity.this, endTimeTextView, endTimeTextView.getText().toString());
			calendarWindows.setCalendarInterface(new CalendarInterface() {

				@Override
				public void onSelectData(String dateTime) {
					String format = "yyyy-MM-dd";
					if (CommonTools.dateBefore(format, dateTime, startTimeString)) { // 如果当前选择的时间在今天之前
						ToastShow("时间不能早于今天");
					} else if (CommonTools.dateBefore(format, endTimeString, dateTime)) { // 如果当前选择的时间在业务规定时间之后
						ToastShow("时间不能超过3个月");
					} else {
						// Only a date inside both limits reaches the label, and the label's text
						// is what addZhongChouTask sends as "end".
						endTimeTextView.setText(dateTime);
					}

				}
			});
		}
	};
}
