/*
 * Lets the user write and publish a topic post, optionally with attached files and linked to a
 * topic room and category passed in the launching intent. Tapping the right title-bar text calls
 * onRight. With files attached, uploadFileTask uploads them, collects the returned paths in
 * successList, and calls relaseTask once uploading ends. Without files, onRight calls relaseTask
 * directly. relaseTask checks the title and content, then posts them with the image paths, the
 * shared flag and the optional ids. On success it closes the screen with RESULT_OK.
 */
package app.ui.activity.quanzi;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.bean.Result;
import app.ui.TitleBarActivity;
import app.ui.widget.InputMsgLinearLayout;

import com.common.library.android.core.util.Usual;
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
 * 用来发帖的Activity
 */
public class TopicRelaseActivity extends TitleBarActivity {

	LinearLayout imageContentLayout;
	EditText contentEditText;
	EditText titleEditText;
	InputMsgLinearLayout inputMsgLinearLayout;
	CheckBox isSharedCheckBox;

	// 增加圈子ID和板块ID
	int topicroomId = -1;
	int categoryId = -1;

	@Override
	public int getContentView() {
		return R.layout.activity_topic_release;
	}

	@Override
	public void setupViews() {
		// Both ids stay -1 unless the intent carries them, and relaseTask only sends an id that is
		// above -1.
		if (getIntent().hasExtra("categoryId"))
			categoryId = getIntent().getIntExtra("categoryId", -1);
		if (getIntent().hasExtra("topicroomId"))
			topicroomId = getIntent().getIntExtra("topicroomId", -1);
		showRightTextView(getString(R.string.text_release), true);
		setTitle(R.string.text_release_topic);
		showBackwardView(0, true);
		isSharedCheckBox = (CheckBox) findViewById(R.id.checkBox_releaseTopic_isShared);
		imageContentLayout = (LinearLayout) findViewById(R.id.LinearLayout_releaseTopicActivity_imageContent);
		contentEditText = (EditText) findViewById(R.id.editText_releaseTopicActivity_content);
		titleEditText = (EditText) findViewById(R.id.editText_releaseTopicActivity_title);
		// 评论组件 初始化
		inputMsgLinearLayout = (InputMsgLinearLayout) findViewById(R.id.InputMsgLinearLayout);
		inputMsgLinearLayout
				.viewInit(R.id.imageView_releaseTopic_image, contentEditText,
						R.id.imageView_releaseTopic_face);
		inputMsgLinearLayout.setViewInit(this, imageContentLayout, true, true);
		contentEditText.setMaxEms(500);
		if (!StaticMethood.isLogin(this)) {

		}
	}

	@Override
	protected void onRight(View rightView) {
		super.onRight(rightView);
		// Title and content are only checked inside relaseTask, so with files attached the upload
		// runs before that check.
		if (inputMsgLinearLayout.getFileArrayList().size() > 0) {
			uploadFileTask();
		} else {
			relaseTask();
		}
	}

	/** 上传图片 */
	private void uploadFileTask() {
		// 每次发布都重新上传, 只带这次上传的路径
		successList.clear();
		CommonStringTask commonStringTask = new CommonStringTask("upload");
		// Each file is sent under its index as the parameter name, "0", "1" and so on.
		for (int i = 0; i < inputMsgLinearLayout.getFileArrayList().size(); i++) {
			commonStringTask.addParamter(i + "",
					inputMsgLinearLayout.getFileArrayList().get(i));
		}
		commonStringTask.setProgressInterface(this);
		commonStringTask.setTaskUploadCallBack(new TaskUploadCallBack() {
			@Override
			public void onProgressUpdate(final Integer... values) {
				LogUntil.w("进度", "第" + values[0] + "文件     " + values[1]);
				// The dialog title change is posted through runOnUiThread so it runs on the UI
				// thread whichever thread delivers the progress.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// values[0] is shown plus one, so index 0 reads as file 1.
						setDialogTitle("正上传第" + (values[0] + 1) + "文件");
					}
				});

			}

			@Override
			public void onPostSinglExecute(boolean isSuccess, String result) {
				LogUntil.w("是否成功==" + isSuccess, "result=" + result);
				try {
					if (isSuccess) {
						// A successful result is read as a JSON array, and each element that has a
						// "path" key adds that path to successList; a result that fails to parse
						// adds nothing.
						JSONArray jsonArray = new JSONArray(result);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							if (jsonObject.has("path")) {
								successList.add(jsonObject.getString("path"));
							}
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onPostExecute(String result) {
				LogUntil.w("onPostExecute", "上传完成");
				// The post only starts after the upload task reports completion, so successList
				// holds the paths gathered by then.
				relaseTask();
			}

		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				new String[] { AppConfig.URL_Upload });
	}

	ArrayList<String> successList = new ArrayList<String>();

	private void relaseTask() {
		String titleString = titleEditText.getText().toString();
		String contentString = inputMsgLinearLayout.getEditText().getText()
				.toString();
		if (Usual.f_isNullOrEmpty(titleString)
				|| Usual.f_isNullOrEmpty(contentString)) {
			ToastShow("亲，好歹也写点内容吧");
		} else {
			CommonStringTask commonStringTask = new CommonStringTask("post");
			commonStringTask.addParamter("title", titleString);
			commonStringTask.addParamter("content", contentString);
			if (AppConfig.user != null)
				commonStringTask.addParamter("publisher",
						AppConfig.user.getMemberId());
			// The paths are joined with a comma after each one, so paths p1 and p2 give "p1,p2,",
			// and an empty list gives "".
			String filePathString = "";
			for (int i = 0; i < successList.size(); i++) {
				filePathString = filePathString + successList.get(i) + ",";
			}
			commonStringTask.addParamter("topicImages", filePathString);
			// The checkbox marks the topic as shared, so isHide is 0 when it is checked and 1
			// otherwise.
			commonStringTask.addParamter("isHide",
					(isSharedCheckBox.isChecked()) ? 0 : 1);

			// 加入topicroomId
			if (topicroomId > -1)
				commonStringTask.addParamter("topicroomId", topicroomId);
			// 加入categoryId
			if (categoryId > -1)
				commonStringTask.addParamter("categoryId", categoryId);

			commonStringTask
					.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {
						@Override
						public void onPostExecute(String result, boolean isCache) {
							Result result2 = JsonUtils.objectFromJson(
									result, Result.class);
							if (ResultCode.isSuccess(result2)) {
								// The result code is set before ToastShowFinish so the calling
								// screen receives RESULT_OK.
								setResult(RESULT_OK);
								ToastShowFinish("发布成功");
							} else {
								ToastShow("请稍后重试");
							}
						}

					});
			commonStringTask.executeOnExecutor(
					AppConfig.LIMITED_TASK_EXECUTOR,
					new String[] { AppConfig.URL_TopicRelease });
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on to the input widget after the base class has seen it.
		inputMsgLinearLayout.onActivityResult(requestCode, resultCode, data);
	}

}
