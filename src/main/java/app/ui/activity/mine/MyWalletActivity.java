/*
 * Withdrawal screen for the member's whole balance. setupViews wires the views and calls
 * getQueryMemAccount, whose reply sets memAccount, fills the real name and shows the balance. The
 * withdrawal type is chosen on TiXianTypeActivity and comes back through onActivityResult into the
 * type field. The get-code and submit buttons both refuse to act until memAccount is loaded with a
 * positive balance and the form passes the same checks; submission always sends the full balance.
 * The right title text opens the history list.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.bean.Result;
import app.bean.StrResult;
import app.bean.mine.MemAccount;
import app.bean.mine.MemAccountResult;
import app.ui.TitleBarActivity;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

public class MyWalletActivity extends TitleBarActivity{

	/**
	 * accountEditText is a TextView that holds the chosen withdrawal type, not an account number;
	 * tapping it opens the type picker.
	 */
	TextView yuETextView,accountEditText;
	
	EditText realNameEditText,bankAccountConfirnEditText,bankAccountEditText,yanZhengMaEditText;
	Button getYzmButton,sumbitButton;
	/**
	 * Null until the balance query succeeds; both button actions check this first.
	 */
	MemAccount memAccount;
	@Override
	public int getContentView() {
		return R.layout.activity_mywallet;
	}

	@Override
	public void setupViews() {
		setTitle(R.string.text_mine_MyWallet);
		showBackwardView(0, true);
		showRightTextView(getString(R.string.text_mine_MyWallet_MingXi), true);
		yuETextView=(TextView)findViewById(R.id.TextView_myWalletActivity_yuE);
		accountEditText=(TextView)findViewById(R.id.TextView_myWalletActivity_account);
		realNameEditText=(EditText)findViewById(R.id.editText_myWalletActivity_realName);
		bankAccountEditText=(EditText)findViewById(R.id.editText_myWalletActivity_bankAccount);
		bankAccountConfirnEditText=(EditText)findViewById(R.id.editText_myWalletActivity_bankAccountConfirm);
		yanZhengMaEditText=(EditText)findViewById(R.id.editText_myWalletActivity_yanZhengMa);
		getYzmButton=(Button)findViewById(R.id.button_myWalletActivity_getYanZhengMa);
		sumbitButton=(Button)findViewById(R.id.button_myWalletActivity_sumbit);
		// The activity itself is the listener, so these clicks reach onClick below.
		getYzmButton.setOnClickListener(this);
		sumbitButton.setOnClickListener(this);
		accountEditText.setOnClickListener(this);
		getQueryMemAccount();
		
	}

	/**
	 * Checks run in a fixed order and only the first failing message is shown: account loaded,
	 * balance above 0, type, account number, matching confirmation, real name, code. For example,
	 * a balance that f_getFloat reads as 0 or less stops at the second check, whatever the form
	 * holds.
	 */
	private void sumbitTask() {
		if(memAccount==null){
			ToastShow("未查询到余额");
			return;
		}else if(Usual.f_getFloat(memAccount.getBalance())<=0){
			ToastShow("余额不足");
			return;
		}else{
			String cashType=accountEditText.getText().toString();
			String cashNo=bankAccountEditText.getText().toString();
			String cashNoConfirm=bankAccountConfirnEditText.getText().toString();
			String realName=realNameEditText.getText().toString();
			String regCode=yanZhengMaEditText.getText().toString();
			if(Usual.f_isNullOrEmpty(cashType)){
				ToastShow("请选择提现类型！");
			}
			else if (Usual.f_isNullOrEmpty(cashNo)) {
				ToastShow("请完善提现帐号！");
			} else if (!cashNoConfirm.equals(cashNo)) {
				ToastShow("两次输入帐号不一样！");
			}else if(Usual.f_isNullOrEmpty(realName)){
				ToastShow("请填写真实姓名！");
			}else if(Usual.f_isNullOrEmpty(regCode)){
				ToastShow("请填写验证码！");
			}else{
			CommonStringTask commonStringTask = new CommonStringTask("post");
			if (AppConfig.user != null) {
				commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
			}
			// The amount is always the full loaded balance; this screen has no field for entering
			// an amount.
			commonStringTask.addParamter("amout", memAccount.getBalance()); // 提现金额
			commonStringTask.addParamter("cashType", cashType); // 提现类型
			commonStringTask.addParamter("realName", realName);// 真实姓名
			commonStringTask.addParamter("cashNo", cashNo); // 帐户号
			commonStringTask.addParamter("regCode", regCode);// 验证码
			commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
				@Override
				public void onPostExecute(String result, boolean isCache) {
					Result json = JsonUtils.objectFromJson(result, Result.class);
					if (ResultCode.isSuccess(json)) {
						ToastShow("申请成功");
					} else {
						StaticMethood.ToastResult(MyWalletActivity.this, json, "", "提交错误");
					}
				}
			});
			commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
					new String[] { AppConfig.URL_Mine_ApplyMemAccountCash });
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.TextView_myWalletActivity_account:
			Intent intent=new Intent(this,TiXianTypeActivity.class);
			// Request code 1 is matched in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.button_myWalletActivity_getYanZhengMa:
			getYZMTask();
			break;
		case R.id.button_myWalletActivity_sumbit:
			sumbitTask();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1 updates the field; cancelling the picker keeps the
		// previous type.
		if(requestCode==1&&resultCode==RESULT_OK){
				// Reads the "type" extra returned by the picker; submission later sends this text
				// as cashType.
				String typeString=data.getExtras().getString("type");
				accountEditText.setText(typeString);
		}
	}
	@Override
	protected void onRight(View rightView) {
		super.onRight(rightView);
		Intent intent=new Intent(this, MyWalletHistroryListActivity.class);
		startActivity(intent);
	}
	/**
	 * 获取验证码
	 */
	private void getYZMTask() {
		if(memAccount==null){
			ToastShow("未查询到余额");
			return;
		}else if(Usual.f_getFloat(memAccount.getBalance())<=0){
			ToastShow("余额不足");
			return;
		}else{
			String cashType=accountEditText.getText().toString();
			String cashNo=bankAccountEditText.getText().toString();
			String cashNoConfirm=bankAccountConfirnEditText.getText().toString();
			String realName=realNameEditText.getText().toString();
			String regCode=yanZhengMaEditText.getText().toString();
			if(Usual.f_isNullOrEmpty(cashType)){
				ToastShow("请选择提现类型！");
			}
			else if (Usual.f_isNullOrEmpty(cashNo)) {
				ToastShow("请完善提现帐号！");
			} else if (!cashNoConfirm.equals(cashNo)) {
				ToastShow("两次输入帐号不一样！");
			}else if(Usual.f_isNullOrEmpty(realName)){
				ToastShow("请填写真实姓名！");
			}else{
		CommonStringTask commonStringTask = new CommonStringTask("get");
		if (AppConfig.user != null) {
			commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
		}
		commonStringTask.setProgressInterface(this);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
			@Override
			public void onPostExecute(String result, boolean isCache) {
				StrResult json = JsonUtils.objectFromJson(result, StrResult.class);
				if (ResultCode.isSuccess(json)) {
					ToastShow(MyWalletActivity.this.getResources().getString(R.string.text_sendCode));
				} else {
					StaticMethood.ToastResult(MyWalletActivity.this, json, "", "请您的号码是否正确");
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				new String[] { AppConfig.URL_Mine_getCashCode });
	}
	}

	}
	/*
	 * 查询账户余额
	 */
	private void getQueryMemAccount() {
		CommonStringTask commonStringTask = new CommonStringTask("get");
		if (AppConfig.user != null) {
			commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
		}
		commonStringTask.setProgressInterface(this);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
			@Override
			public void onPostExecute(String result, boolean isCache) {
				MemAccountResult json = JsonUtils.objectFromJson(result, MemAccountResult.class);
				if (ResultCode.isSuccess(json)) {
					// Stored before the views are filled, so later button clicks see the loaded
					// account.
					memAccount=json.getData();
					realNameEditText.setText(memAccount.getRealName());
					// The balance is shown between the currency prefix string and the unit string.
					yuETextView.setText(getString(R.string.text_rmb) + memAccount.getBalance() + getString(R.string.text_rmb_util));
				} else {
					StaticMethood.ToastResult(MyWalletActivity.this, json, "", "未查到账户余额");
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				new String[] { AppConfig.URL_Mine_queryMemAccount });
	}



}
