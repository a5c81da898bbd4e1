/*
 * Resets a forgotten password using the phone number and a code sent to it. onClick sends the code
 * button through checkInput(false) to getYZMTask and the confirm button through checkInput(true)
 * to resetPWTask. checkInput stores phoneString, pwString and codeString for those tasks and for
 * toLogin. The code request posts to the same URL_Mine_getRegCode that registration uses. A
 * successful reset shows a toast, then after one second opens LoginActivity with the phone number
 * under UserName and finishes this screen.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.bean.Result;
import app.bean.StrResult;
import app.ui.TitleBarActivity;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

/**
 * 忘记密码重置
 */
public class RestPWActivity extends TitleBarActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_reset_pw;
    }

    EditText phoneEditText, passwordEditText, passWord2EditText, yanZhengMaEditText;
    Button getYzmButton, updateButton;
    /**
     * Snapshots written by checkInput; resetPWTask and toLogin read them, so they hold whatever
     * was typed at the last button press.
     */
    String phoneString, pwString, codeString;

    @Override
    public void setupViews() {
        showBackwardView(0, true);
        setTitle(R.string.text_resetPW);
        phoneEditText = (EditText) findViewById(R.id.editText_resetPWActivity_phone);
        passwordEditText = (EditText) findViewById(R.id.editText_resetPWActivity_password);
        passWord2EditText = (EditText) findViewById(R.id.editText_resetPWActivity_password_two);
        yanZhengMaEditText = (EditText) findViewById(R.id.editText_resetPWActivity_yanZhengMa);
        getYzmButton = (Button) findViewById(R.id.button_resetPWActivity_getYanZhengMa);
        updateButton = (Button) findViewById(R.id.button_resetPWActivity_updateConfirm);
        getYzmButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_resetPWActivity_getYanZhengMa:
                if (checkInput(false)) {
                    getYZMTask();
                }
                break;
            case R.id.button_resetPWActivity_updateConfirm:
                if (checkInput(true)) {
                    resetPWTask();
                }
                break;
        }
    }

    /**
     * 检查输入是否正确
     *
     * @param showPW true就检查密码，false就不检查
     */
    private boolean checkInput(boolean showPW) {
        // Stops at the first failing check: empty phone, then with showPW an empty password, a
        // length outside 6 to 14 inclusive, passWord2EditText differing from pwString, and an
        // empty codeString. The match is exact, so "abc123" against "abc123 " with a trailing
        // space fails.
        boolean canSubmit = false;
        phoneString = phoneEditText.getText().toString();
        pwString = passwordEditText.getText().toString();
        codeString = yanZhengMaEditText.getText().toString();
        if (Usual.f_isNullOrEmpty(phoneString)) {
            ToastShow("手机号码输入错误");
        } else if (!showPW) {
            canSubmit = true;
        } else if (Usual.f_isNullOrEmpty(pwString)) {
            ToastShow("密码输入错误");
        } else if (pwString.length() < 6 || pwString.length() > 14) {
            ToastShow("密码位数在6-14位之间");
        } else if (!pwString.equals(passWord2EditText.getText().toString())) {
            ToastShow("两次密码输入不一致");
        } else if (Usual.f_isNullOrEmpty(codeString)) {
            ToastShow("验证码输入错误");
        } else {
            canSubmit = true;
        }
        return canSubmit;
    }

    /**
     * 获取验证码
     */
    private void getYZMTask() {
        CommonStringTask commonStringTask = new CommonStringTask("get");
        commonStringTask.addParamter("code", phoneString);
        // Sets the progress interface for this request only; resetPWTask does not set one.
        commonStringTask.setProgressInterface(this);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
            @Override
            public void onPostExecute(String result, boolean isCache) {
                StrResult strResult = JsonUtils.objectFromJson(result, StrResult.class);
                if (ResultCode.isSuccess(strResult)) {
                    ToastShow("验证码已经发送，请查收");
                } else {
                    StaticMethood.ToastResult(RestPWActivity.this, strResult, "", "请确认您的号码是否正确");
                }
            }
        });
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Mine_getRegCode);
    }

    /**
     * 提交重置密码
     */
    private void resetPWTask() {
        // Sends the phone as code, the new password as newPwd and the code as regCode. The
        // confirmation copy is only compared locally and is never sent.
        CommonStringTask commonStringTask = new CommonStringTask("post");
        commonStringTask.addParamter("code", phoneString);
        commonStringTask.addParamter("newPwd", pwString);
        commonStringTask.addParamter("regCode", codeString);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
            @Override
            public void onPostExecute(String result, boolean isCache) {
                Result resultBean = JsonUtils.objectFromJson(result, Result.class);
                if (ResultCode.isSuccess(resultBean)) {
                    ToastShow("重置成功");
                    // Delays 1000 ms so the toast is visible before toLogin runs.
                    getHandle().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toLogin();
                        }
                    }, 1000);
                } else {
                    StaticMethood.ToastResult(RestPWActivity.this, resultBean, "", "请确认您输入的信息是否正确");
                }
            }
        });
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Mine_RetrievePwd);
    }

    private void toLogin() {
        // Skips the navigation if the activity is already finishing when the delayed runnable
        // fires.
        if (!isFinishing()) {
            Intent intent = new Intent(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("UserName", phoneString);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }
}
