/*
 * Changes the signed-in user's password. The confirm button goes through onClick to
 * checkInput(true), which stores yuanString and pwString, and then to updateTask, which posts the
 * member code and the old and new passwords to URL_Mine_updatePwd. On success the new password is
 * written to shared preferences under AppConfig.Shared_PassWord and ToastShowFinish is called. On
 * failure the server result is shown with a fallback message.
 */
package app.ui.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.bean.Result;
import app.ui.TitleBarActivity;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.AppApplication;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

/**
 * 修改密码
 */
public class UpdatePWActivity extends TitleBarActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_update_pw;
    }

    EditText yuanPWEditText, passwordEditText, passWord2EditText;
    Button updateButton;
    /**
     * Set by checkInput and read by updateTask and its callback; the confirmation text stays a
     * local variable inside checkInput.
     */
    String yuanString, pwString;

    @Override
    public void setupViews() {
        showBackwardView(0, true);
        setTitle(R.string.text_updatePW);
        yuanPWEditText = (EditText) findViewById(R.id.editText_updatePWActivity_YuanPassword);
        passwordEditText = (EditText) findViewById(R.id.editText_updatePWActivity_password);
        passWord2EditText = (EditText) findViewById(R.id.editText_updatePWActivity_password_two);
        updateButton = (Button) findViewById(R.id.button_updatePWActivity_updateConfirm);
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.button_updatePWActivity_updateConfirm:
                if (checkInput(true)) {
                    updateTask();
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
        // Checks stop at the first failure: empty yuanString, empty pwString, a length outside 6
        // to 14 inclusive, then a mismatch with pw2String. For example, a 20-character new
        // password is rejected before the match is compared.
        boolean canSubmit = false;
        yuanString = yuanPWEditText.getText().toString();
        pwString = passwordEditText.getText().toString();
        String pw2String = passWord2EditText.getText().toString();
        if (Usual.f_isNullOrEmpty(yuanString)) {
            ToastShow("请输入原密码");
        } else if (!showPW) {
            canSubmit = true;
        } else if (Usual.f_isNullOrEmpty(pwString)) {
            ToastShow("密码输入错误");
        } else if (pwString.length() < 6 || pwString.length() > 14) {
            ToastShow("密码位数在6-14位之间");
        } else if (!pwString.equals(pw2String)) {
            ToastShow("两次密码输入不一致");
        } else {
            canSubmit = true;
        }
        return canSubmit;
    }

    /**
     * 提交更改
     */
    private void updateTask() {
        CommonStringTask commonStringTask = new CommonStringTask("post");
        // The code parameter is added only when AppConfig.user is set; otherwise the request goes
        // out with just oldPwd and newPwd.
        if (AppConfig.user != null) {
            commonStringTask.addParamter("code", AppConfig.user.getMemberCode());
        }
        commonStringTask.addParamter("oldPwd", yuanString);
        commonStringTask.addParamter("newPwd", pwString);
        commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
            @Override
            public void onPostExecute(String result, boolean isCache) {
                Result resultBean = JsonUtils.objectFromJson(result, Result.class);
                if (ResultCode.isSuccess(resultBean)) {
                    // Runs only after the server reports success, so the stored value changes only
                    // for an accepted change. It reads the pwString field, which holds the value
                    // from the last checkInput call.
                    AppApplication.sharedPreferencesUntil.setString(AppConfig.Shared_PassWord, pwString);
                    ToastShowFinish("修改成功");
                } else {
                    StaticMethood.ToastResult(UpdatePWActivity.this, resultBean, "", "请确认您输入的信息是否正确");
                }
            }
        });
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Mine_updatePwd);
    }
}
