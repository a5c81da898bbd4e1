/*
 * Edits the signed-in member's profile. Fields are filled from AppConfig.user. Each text row opens
 * a shared input screen, the gender row opens a dialog, and the head row opens a photo picker.
 * onActivityResult writes edited text back into the TextView whose id returned (request 0), or
 * replaces the picked image list and previews it (request 1). Saving from the right title button
 * uploads any picked image first and then submits the profile, or submits directly when nothing
 * was picked. Submitting also sends a recommendation code when the member has none yet.
 */
package app.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bean.Result;
import app.bean.common.InputMode;
import app.bean.mine.User;
import app.ui.TitleBarActivity;
import app.ui.activity.InputCommonActivity;
import app.ui.widget.GenderDialog;
import app.ui.widget.imageselect.imageloader.MyAdapter;
import app.ui.widget.imageselect.imageloader.PhotoChoiceActivity;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.AfinalFactory;
import com.common.library.android.until.LogUntil;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.task.TaskUploadCallBack;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的 - 信息管理
 */
public class MineMsgActivity extends TitleBarActivity {
    ImageView headImageView;
    LinearLayout headLinearLayout;//头像布局

    LinearLayout userNameLayout;//布局
    TextView userNameTextView;//昵称

    LinearLayout emailAddressLayout;//布局
    TextView emailAddressTextView;//邮箱

    LinearLayout realNameLayout;//布局
    TextView realNameTextView;//真实姓名

    LinearLayout genderLayout;//布局
    TextView genderTextView;//性别

    LinearLayout myAddressLayout;

    LinearLayout reqCodeLayout;//推荐码布局
    TextView reqCodeTextView;//推荐码

    LinearLayout updatePWLayout;

    /**
     * Local paths from the photo picker. Whether this list is non-empty decides if saving uploads
     * before submitting.
     */
    ArrayList<String> fileArrayList = new ArrayList<String>();// 本地文件
    /**
     * Server paths parsed from upload responses. Only the first is sent as the profile image.
     */
    ArrayList<String> successArrayList = new ArrayList<String>();// 下载服务器访问路径


    @Override
    public int getContentView() {
        return R.layout.activity_mine_msg;
    }

    @Override
    public void setupViews() {

        showBackwardView(0, true);

        setTitle(R.string.text_mineMsg);
        showRightTextView(getString(R.string.text_save), true);

        headImageView = (ImageView) findViewById(R.id.imageView_mineMsgActivity_head);
        headLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout_mineMsgActivity_head);


        userNameLayout = (LinearLayout) findViewById(R.id.LinearLayout_mineMsgActivity_userName);
        userNameTextView = (TextView) findViewById(R.id.TextView_mineMsgActivity_userName);

        emailAddressLayout = (LinearLayout) findViewById(R.id.LinearLayout_mineMsgActivity_emailAddress);
        emailAddressTextView = (TextView) findViewById(R.id.TextView_mineMsgActivity_emailAddress);

        realNameLayout = (LinearLayout) findViewById(R.id.LinearLayout_mineMsgActivity_realName);
        realNameTextView = (TextView) findViewById(R.id.TextView_mineMsgActivity_realName);

        genderLayout = (LinearLayout) findViewById(R.id.LinearLayout_mineMsgActivity_gender);
        genderTextView = (TextView) findViewById(R.id.TextView_mineMsgActivity_gender);

        myAddressLayout = (LinearLayout) findViewById(R.id.LinearLayout_mineMsgActivity_myAddress);


        reqCodeLayout = (LinearLayout) findViewById(R.id.LinearLayout_mineMsgActivity_reqCode);
        reqCodeTextView = (TextView) findViewById(R.id.TextView_mineMsgActivity_reqCode);

        updatePWLayout = (LinearLayout) findViewById(R.id.LinearLayout_mineMsgActivity_updatePW);
        // These rows go to this activity's own onClick override, which dispatches on the clicked
        // view's id.
        updatePWLayout.setOnClickListener(this);
        myAddressLayout.setOnClickListener(this);

        headLinearLayout.setOnClickListener(this);

        // The three text rows share one listener, which finds each row's label and value by
        // walking its child views.
        userNameLayout.setOnClickListener(inputClickListener);
        emailAddressLayout.setOnClickListener(inputClickListener);
        realNameLayout.setOnClickListener(inputClickListener);
        genderLayout.setOnClickListener(genderClickListener);
        // The recommendation-code row becomes clickable only for a signed-in member with no code
        // on record. Otherwise tapping it does nothing.
        if (StaticMethood.isLogin() && Usual.f_isNullOrEmpty(AppConfig.user.getReqCode())) {
            //没有推荐码的时候才可以填
            reqCodeLayout.setOnClickListener(inputClickListener);
        }

        initView();
    }

    View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


    private void initView() {
        User user = AppConfig.user;
        setTextVaule(userNameTextView,user.getNickName());
        setTextVaule(emailAddressTextView,user.getEmal());
        setTextVaule(realNameTextView,user.getRealName());
        // An empty sex value is shown as "男", and that shown text is what a later save submits
        // unless changed.
        if(Usual.f_isNullOrEmpty(user.getSex())){
            setTextVaule(genderTextView,"男");
        }else{
            setTextVaule(genderTextView, user.getSex());
        }
        setTextVaule(reqCodeTextView,user.getReqCode());
        StaticMethood.setImageViewFile(user.getImg(),headImageView);
    }
    private void setTextVaule(TextView textView,String value){
        // Null or empty values display as an empty string.
        textView.setText(Usual.f_isNullOrEmpty(value)?"":value);
    }

    /**
     * 性别
     */
    View.OnClickListener genderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog is handed the gender TextView itself and its current text. On save, the
            // gender is read back from that same view.
            GenderDialog genderDialog = new GenderDialog(MineMsgActivity.this, genderTextView, genderTextView.getText().toString());
            genderDialog.show();

        }
    };

    /**
     * 输入common界面获得文本
     */
    View.OnClickListener inputClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LinearLayout fatherLayout = (LinearLayout) v;
            getTextByLayout(fatherLayout);

        }
    };

    /**
     * Expects a row whose direct TextView child is the label, followed by a nested LinearLayout
     * holding the value TextView. The label's text becomes the title. The value view's id, input
     * type and text go into the InputMode. If the label comes after the nested layout, the title
     * is still empty when the InputMode is built. If there is no nested layout, no input screen
     * opens.
     */
    private void getTextByLayout(LinearLayout fatherLayout) {
        InputMode inputMode = null;
        String titleString = "";
        for (int i = 0; i < fatherLayout.getChildCount(); i++) {
            View view = fatherLayout.getChildAt(i);
            if (view instanceof TextView) {
                TextView keyTextView = (TextView) view;
                titleString = keyTextView.getText().toString();
            } else if (view instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) view;
                for (int j = 0; j < layout.getChildCount(); j++) {

                    if (layout.getChildAt(j) instanceof TextView) {
                        TextView textView = (TextView) layout.getChildAt(j);
                        // The value view's id travels in the InputMode so the returned text can be
                        // written back into exactly this TextView.
                        inputMode = new InputMode(textView.getId(), titleString, titleString, textView.getInputType());
                        inputMode.vaule = textView.getText().toString();
                    }
                }
            }
        }
        if (inputMode != null) {
            Intent intent = new Intent(MineMsgActivity.this, InputCommonActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("InputMode", inputMode);
            intent.putExtras(bundle);
            // Request code 0 marks a text edit in onActivityResult.
            startActivityForResult(intent, 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            InputMode inputMode = (InputMode) data.getExtras().getSerializable("InputMode");
            // The returned id is looked up in this activity's layout, and the edited value
            // replaces that view's text.
            TextView textView = (TextView) findViewById(inputMode.id);
            textView.setText(inputMode.vaule);
        } else if (resultCode == RESULT_OK && requestCode == 1) {

            fileArrayList.clear();
            // The picker's selection is read from the static MyAdapter.mSelectedImage, not from
            // the result intent, and copied into fileArrayList.
            fileArrayList.addAll(MyAdapter.mSelectedImage);
            for (int i = 0; i < fileArrayList.size(); i++) {
                String fileString = fileArrayList.get(i);
                // Every path is shown in the same head view, so only the last one stays visible.
                // With the one-image limit, that is the single choice.
                AfinalFactory.getFinalBitmap(this).display(headImageView, fileString);

            }

        }

    }

    /**
     * 图片选择
     */
    private void toPhotoChoice() {
        Intent intent = new Intent(this, PhotoChoiceActivity.class);
        Bundle bundle = new Bundle();
        // The current selection is passed in, limited to one image, with "data_cut" set to true.
        bundle.putStringArrayList("data_list", fileArrayList);
        bundle.putInt("data_maxImage", 1);
        bundle.putBoolean("data_cut", true);
        intent.putExtras(bundle);
        // Request code 1 marks a photo pick in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch below then handles only this screen's
        // row ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.LinearLayout_mineMsgActivity_head:
                toPhotoChoice();
                break;
            case R.id.LinearLayout_mineMsgActivity_updatePW:
                Intent intent = new Intent(getBaseContext(), UpdatePWActivity.class);
                startActivity(intent);
                break;
            case R.id.LinearLayout_mineMsgActivity_myAddress:
                Intent myaddressIntent = new Intent(getBaseContext(), MyAddressActivity.class);

                startActivity(myaddressIntent);
                break;
            default:
                break;
        }
    }

    //上传文件任务，有文件上传就走这里
    private void uploadFileTask() {
        // 每次保存都重新上传，先清掉上次上传得到的路径
        successArrayList.clear();

        CommonStringTask commonStringTask = new CommonStringTask("upload");

        for (int i = 0; i < fileArrayList.size(); i++) {

            // Files are sent under keys "0", "1", and so on, in the order they were picked.
            commonStringTask.addParamter(String.valueOf(i), fileArrayList.get(i));
        }
        commonStringTask.setProgressInterface(this);

        commonStringTask.setTaskUploadCallBack(new TaskUploadCallBack() {

            @Override
            public void onProgressUpdate(final Integer... values) {
                // values[0] is a zero-based file index shown plus one, so index 0 displays
                // "正上传第1文件". The title change is posted to the UI thread.
                LogUntil.w("进度", "第" + values[0] + "文件     " + values[1]);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                            setDialogTitle("正上传第" + (values[0] + 1) + "文件");
                    }
                });

            }

            @Override
            public void onPostSinglExecute(boolean isSucuess, String result) {
                LogUntil.w("是否成功==" + isSucuess, "result=" + result);
                try {
                    if (isSucuess) {
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("path")) {
                                successArrayList.add(jsonObject.getString("path"));
                            }

                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPostExecute(String result) {
                LogUntil.w("onPostExecute", "上传完成");
                sumbitMsgTask();

            }
        });
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
                new String[]{AppConfig.URL_Upload});
    }

    /**
     * 提交信息
     * <p/>
     */
    private void sumbitMsgTask() {
        //添加推荐人
        if(AppConfig.user!=null &&Usual.f_isNullOrEmpty(AppConfig.user.getReqCode()))
            addRecommnendMemTask();

        CommonStringTask commonStringTask = new CommonStringTask("post");

        // Values are read from the on-screen TextViews, not from AppConfig.user, so text returned
        // by the input screen or the gender dialog is what gets sent.
        commonStringTask.addParamter("nickName", userNameTextView.getText().toString());

        commonStringTask.addParamter("realName", realNameTextView.getText().toString());
        commonStringTask.addParamter("publisher", AppConfig.user.getMemberId());
        // Only the first uploaded path is used as the image.
        if (successArrayList.size() > 0) {
            commonStringTask.addParamter("img", successArrayList.get(0));
        }
        commonStringTask.addParamter("sex", genderTextView.getText().toString());
        commonStringTask.addParamter("emal", emailAddressTextView.getText().toString());
        commonStringTask.addParamter("memberCode", AppConfig.user.getMemberCode());



        commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {

            @Override
            public void onPostExecute(String result, boolean isCache) {
                Result saveResult = JsonUtils.objectFromJson(result, Result.class);
                // On success the caller receives RESULT_OK and a success message is shown. Any
                // other result only shows a retry message.
                if (ResultCode.isSuccess(saveResult)) {
                    setResult(RESULT_OK);
                    ToastShowFinish("保存成功");
                } else {
                    ToastShow("请稍后重试");
                }

            }
        });
        commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
                new String[]{AppConfig.URL_Mine_updateMember});
    }

    /**
     * 更新推荐码
     * <p/>
     */
    private void addRecommnendMemTask() {

        // The code is captured before the request. It is stored in AppConfig.user only after the
        // server reports success. Until then, each later save sends it again.
        final String reqCodeString = reqCodeTextView.getText().toString();
        // An empty code field sends no request.
        if(!Usual.f_isNullOrEmpty(reqCodeString)){
            CommonStringTask commonStringTask = new CommonStringTask("post");
            commonStringTask.addParamter("recommnendCode", reqCodeString);
            if(AppConfig.user!=null)
                commonStringTask.addParamter("memberId", AppConfig.user.getMemberId());
            commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {

                @Override
                public void onPostExecute(String result, boolean isCache) {
                    Result recommendResult = JsonUtils.objectFromJson(result, Result.class);
                    if (ResultCode.isSuccess(recommendResult)) {
                        AppConfig.user.setReqCode(reqCodeString);
                    }

                }
            });
            commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
                    new String[]{AppConfig.URL_Mine_recommnendMemAdd});
        }




    }

    @Override
    protected void onRight(View rightView) {
        super.onRight(rightView);
        // Picked images are uploaded first, and the upload callback then submits. With nothing
        // picked, the profile is submitted right away.
        if (fileArrayList != null && fileArrayList.size() > 0) {
            uploadFileTask();
        } else {
            sumbitMsgTask();
        }

    }
}
