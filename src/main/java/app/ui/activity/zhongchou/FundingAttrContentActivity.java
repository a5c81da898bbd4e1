/*
 * Shows the detail of one funding attribute as HTML in a WebView. setupViews reads the FundingAttr
 * passed in the extras, starts a GET request with its attrId, and then sets up the WebView's
 * background and text encoding. When the response arrives, the callback parses it, wraps the
 * returned val in an html/body shell, and loads that string into the WebView.
 */
package app.ui.activity.zhongchou;

import android.graphics.Color;
import android.webkit.WebView;

import app.bean.zhongchou.FundingAttr;
import app.bean.zhongchou.FundingAttrResult;
import app.ui.TitleBarActivity;

import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;

/**
 * 得到详情
 * 
 */
public class FundingAttrContentActivity extends TitleBarActivity {

	WebView mWebView;

	FundingAttr fundingAttr;

	String html = "<html><head><title>TextView使用HTML</title></head><body>" + "<p><strong>强调</strong></p>"
			+ "<p><em>斜体</em></p>" + "<p><a href=\"http://www.dreamdu.com/xhtml/\">超链接"
			+ "HTML入门</a>学习HTML!</p>"
			+ "<p><font color=\"#aabb00\">颜色1</p>" + "<p><font color=\"#00bbaa\">颜色2</p>"
			+ "<p><font color=\"#aabb00\">颜色1</p>" + "<p><font color=\"#00bbaa\">颜色2</p>"
			+ "<p><font color=\"#aabb00\">颜色1</p>" + "<p><font color=\"#00bbaa\">颜色2</p>"
			+ "<p><font color=\"#aabb00\">颜色1</p>" + "<p><font color=\"#00bbaa\">颜色2</p>"
			+ "<p><font color=\"#aabb00\">颜色1</p>" + "<p><font color=\"#00bbaa\">颜色2</p>"
			+ "<h1>标题1</h1>" + "<h3>标题2</h3>" + "<h6>标题3</h6>" + "<p>大于>小于<</p>"
			+ "<p>下面是网络图片</p>" + "<img src=\"http://avatar.example/0/3/8/2_sample.jpg\"/>"
			+ "</body></html>";

	@Override
	public int getContentView() {
		return R.layout.activity_fundingattr;
	}

	@Override
	public void setupViews() {
		setTitle(getString(R.string.text_detail));
		showBackwardView(0, true);
		mWebView = (WebView) findViewById(R.id.webView_fundingAttrActivity_content);
		// fundingAttr must be set before getFundingAttrTask runs, because that method reads its
		// attrId.
		fundingAttr = getBundle("FundingAttr", FundingAttr.class);
		getFundingAttrTask();

		mWebView.setBackgroundColor(Color.TRANSPARENT);
		// UTF-8 is used for content that does not declare its own encoding.
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");// 设置默认为utf-8
		mWebView.setBackgroundResource(R.color.background);
	}

	/**
	 * 获取属性详情
	 */
	private void getFundingAttrTask() {
		CommonStringTask commonStringTask = new CommonStringTask("get");
		commonStringTask.addParamter("attrId", fundingAttr.getAttrId());
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object result, boolean isCache) {
				// Any failure while parsing or reading the response is only printed, and the
				// WebView is left as it was.
				try {
					FundingAttrResult fundingAttrResult = JsonUtils.objectFromJson(result.toString(), FundingAttrResult.class);
					// For example, a val of "<p>Hi</p>" becomes a full document whose body is
					// "<p>Hi</p>".
					String vlaHtml = "<html><head><title>详情</title></head><body>" + fundingAttrResult.getData().getVal() + "</body></html>";
				 setContentHtml(vlaHtml);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The parameters are added first, and the endpoint is passed as the task's execute
		// argument on the limited shared executor.
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_Funding_queryAttrs);
	}

	/**
	 * 设置显示内容
	 * 
	 * @param html
	 */
	private void setContentHtml(String html) {

		// loadDataWithBaseURL takes the string as it is, so characters such as % and #
		// in the content are shown and not read as URL escapes or a fragment.
		mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

	}

}
