/*
 * Shows a text protocol chosen by the "code" extra. setupViews starts a CommonStringTask that
 * sends the code as the "code" parameter to AppConfig.URL_CommonServer_configAttr on
 * AppConfig.LIMITED_TASK_EXECUTOR. The callback parses the reply into a ProtocolResultList, wraps
 * the first entry's val in a small HTML page and loads it into the WebView. An empty list, or any
 * exception during parsing or access, sends a message to ToastShowFinish instead.
 */
package app.ui.activity;

import android.graphics.Color;
import android.webkit.WebView;

import app.bean.ProtocolResultList;
import app.ui.TitleBarActivity;

import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;

/**
 * 文字协议界面
 */
public class WebViewActivity extends TitleBarActivity{
	
	public static final String  Extra_Code = "code";
	
	WebView mWebView;


	@Override
	public int getContentView() {
		return R.layout.activity_webview;
	}

	@Override
	public void setupViews() {
		setTitle(getString(R.string.text_commonProtocol));
		showBackwardView(0, true);
		mWebView = (WebView) findViewById(R.id.webView_webViewActivity_content);
		//获取CODE
		String codeString = getBundle(Extra_Code, String.class);
		getTask(codeString);
		
		mWebView.setBackgroundColor(Color.TRANSPARENT); 
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.setBackgroundResource(R.color.background);
		
	}
	
	
	private void getTask(String code){
		CommonStringTask commonStringTask = new CommonStringTask("get");
		commonStringTask.addParamter("code", code);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			
			@Override
			public void onPostExecute(Object result, boolean isCache) {
				try {
					ProtocolResultList protocolResultList = JsonUtils.objectFromJson(result
							.toString(),ProtocolResultList.class);
					// Only the first entry is shown; later entries are ignored. A null or empty
					// list leads to the empty-content message.
					if(protocolResultList.getData().getDataList()!= null && protocolResultList.getData().getDataList().size() != 0){
						// val is inserted without escaping, so any markup it contains is rendered
						// as HTML.
						String vlaHtml = "<html>" +
								"<head>" +
			                    "<title>协议</title>" +
			                    "</head>"+
			                    "<body>" +
			                    protocolResultList.getData().getDataList().get(0).getVal() +
			                    "</body>"+
			                    "</html>";
						setContentHtml(vlaHtml);
					}else{
						ToastShowFinish("协议内容为空");
					}
					
				}catch(Exception ex){
					ex.printStackTrace();
					ToastShowFinish("获取协议失败");
				}
				
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				new String[]{AppConfig.URL_CommonServer_configAttr});
	}

	
	private void setContentHtml(String html){
		// The charset goes in the MIME type and the encoding argument is null, so the HTML string
		// is passed as-is rather than as base64.
		mWebView.loadData(html, "text/html; charset=UTF-8", null);
	}
	
}
