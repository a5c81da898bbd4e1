/*
 * Registers a new account from a phone number, a password and a code sent to that phone.
 * setupViews wires the fields and buttons. Leaving the phone field runs checkCodeExists, and the
 * two buttons go through onClick to checkInput and then to getYZMTask or registerTask. checkInput
 * copies the field text into phoneString, pwString and codeString, which the tasks and toLogin
 * read later, so it must run before either task. Each task posts to its AppConfig URL on
 * AppConfig.LIMITED_TASK_EXECUTOR and handles the parsed reply in onPostExecute; a successful
 * registration opens LoginActivity with the phone number one second later.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
 * 注册
 */
public class RegisterActivity extends TitleBarActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_register;
    }

    CheckBox protocolCheckBox;
    TextView protocolTextView;
    EditText phoneEditText, passwordEditText, yanZhengMaEditText, tuiJianRenEditText;
    Button getYzmButton, registerButton;
    /**
     * Filled by checkInput on every button press; the tasks and toLogin read these snapshots
     * rather than the live fields, so they hold whatever was typed at the last press.
     */
    String phoneString, pwString, codeString;

    @Override
    public void setupViews() {
        showBackwardView(0, true);
        setTitle(R.string.text_register);
        protocolCheckBox = (CheckBox) findViewById(R.id.checkBox_loginActivity_help);
        protocolTextView = (TextView) findViewById(R.id.TextView_commonActivity_Protocol);
        protocolTextView.setOnClickListener(this);

        phoneEditText = (EditText) findViewById(R.id.editText_registerActivity_phone);
        passwordEditText = (EditText) findViewById(R.id.editText_registerActivity_password);
        yanZhengMaEditText = (EditText) findViewById(R.id.editText_registerActivity_yanZhengMa);
        tuiJianRenEditText = (EditText) findViewById(R.id.editText_registerActivity_myTuiJianRen);
        getYzmButton = (Button) findViewById(R.id.button_registerActivity_getYanZhengMa);
        registerButton = (Button) findViewById(R.id.button_registerActivity_regisiter);
        getYzmButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        phoneEditText.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Fires only when the phone field loses focus, not while typing, and passes the current text
     * to checkCodeExists even if it is empty.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String phoneString = phoneEditText.getText().toString();
                checkCodeExists(phoneString);
            }
        }
    };

    /**
     * 检查账号是否存在
     */
    private void checkCodeExists(String phone) {
        // Sends the phone as the code parameter to URL_Mine_codeExists. Only a failed result gets
        // a reaction: ToastResult shows the server reply and the phone field is cleared. A
        // successful check stays silent.
        CommonStringTask commonStringTask = new CommonStringTask("get");
        commonStringTask.addParamter("code", phone);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
            @Override
            public void onPostExecute(String result, boolean isCache) {
                StrResult strResult = JsonUtils.objectFromJson(result, StrResult.class);
                if (!ResultCode.isSuccess(strResult)) {
                    StaticMethood.ToastResult(RegisterActivity.this, strResult, "", null);
                    phoneEditText.setText("");
                    phoneEditText.setFocusable(true);
                }
            }
        });
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Mine_codeExists);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each button validates first: getYanZhengMa calls checkInput(false), which needs only a
        // phone, while regisiter calls checkInput(true) for the full set of checks.
        switch (v.getId()) {
            case R.id.button_registerActivity_getYanZhengMa:
                if (checkInput(false)) {
                    getYZMTask();
                }
                break;
            case R.id.button_registerActivity_regisiter:
                if (checkInput(true)) {
                    registerTask();
                }
                break;
        }
    }

    @Override
    public void OnClickCommonProtocol() {
        super.OnClickCommonProtocol();
        // Runs the base handling first, then opens the protocol page with the key RegisterText.
        toCommonProtocol("RegisterText");
    }

    /**
     * 检查输入是否正确
     *
     * @param showPW true就检查密码，false就不检查
     */
    private boolean checkInput(boolean showPW) {
        // Checks run in a fixed order and stop at the first failure, which shows one toast: phone,
        // then (only when showPW) password presence, password length, codeString and finally
        // protocolCheckBox. Length bounds are inclusive, so 6 or 14 characters pass and 5 or 15
        // fail.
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
        } else if (Usual.f_isNullOrEmpty(codeString)) {
            ToastShow("验证码输入错误");
        } else if (!protocolCheckBox.isChecked()) {
            ToastShow("同意相关协议才可注册");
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
        // Only this request in the class registers the activity as the task's progress interface.
        commonStringTask.setProgressInterface(this);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
            @Override
            public void onPostExecute(String result, boolean isCache) {
                StrResult strResult = JsonUtils.objectFromJson(result, StrResult.class);
                if (ResultCode.isSuccess(strResult)) {
                    ToastShow("验证码已经发送，请查收");
                } else {
                    // On failure ToastResult gets the parsed reply together with a fallback
                    // message string.
                    StaticMethood.ToastResult(RegisterActivity.this, strResult, "", "请确认您的号码是否正确");
                }
            }
        });
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Mine_getRegCode);
    }

    /**
     * 提交注册信息
     */
    private void registerTask() {
        CommonStringTask commonStringTask = new CommonStringTask("post");
        commonStringTask.addParamter("code", phoneString);
        commonStringTask.addParamter("pwd", pwString);
        // regType is always 1 here. reqCode comes straight from tuiJianRenEditText without any
        // check, so it may be empty.
        commonStringTask.addParamter("regType", 1);
        commonStringTask.addParamter("regCode", codeString);
        commonStringTask.addParamter("reqCode", tuiJianRenEditText.getText().toString());
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
            @Override
            public void onPostExecute(String result, boolean isCache) {
                Result resultBean = JsonUtils.objectFromJson(result, Result.class);
                if (ResultCode.isSuccess(resultBean)) {
                    ToastShow("注册成功");
                    // Waits 1000 ms so the success toast can be seen before leaving the screen.
                    getHandle().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toLogin();
                        }
                    }, 1000);
                } else {
                    StaticMethood.ToastResult(RegisterActivity.this, resultBean, "", "请确认您输入的信息是否正确");
                }
            }
        });
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Mine_Register);
    }

    private void toLogin() {
        // The delayed call can arrive after the user has already left, and isFinishing skips the
        // navigation in that case. finish removes this screen, so going back does not return to
        // the form.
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
