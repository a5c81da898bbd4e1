/*
 * Runs one HTTP request off the UI thread and returns the response text, in a mode picked by
 * requestType, with parameters kept in insertion order. Before a non-upload call, a cached result
 * for cacheType is read under a shared lock and posted to the main-thread handler. That post is
 * queued before AsyncTask delivers its own result, so the cache callback always arrives first.
 * After the call, a non-empty result replaces the cache. onPostExecute then closes the dialog,
 * ends the refresh and invokes the matching callback.
 */
package com.obtatro.dinghong.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.bean.ResultCache;

import com.common.library.android.core.common.io.Streams;
import com.common.library.android.core.util.Usual;
import com.common.library.android.core.util.http.HttpFastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtatro.dinghong.AppApplication;
import com.obtatro.dinghong.task.util.ProgressInterface;
import com.obtatro.dinghong.util.StaticMethood;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * 通用的网络请求任务，executeOnExecutor的第一个参数为完整的url
 * <p/>
 * requestType："get" 参数按原样拼接到url后(调用方自行编码，含中文、空格的值才在这里编码)；"post" 参数以表单提交(UTF-8编码)；
 * "upload" 每个参数的值为一个本地文件路径，逐个以multipart/form-data(字段名file)上传
 * <p/>
 * cacheType不为空时，先回调本地缓存(isCache=true)，再回调网络结果(isCache=false)，网络结果不为空时存入缓存
 */
public class CommonStringTask extends AsyncTask<String, Integer, String> {
	/**
	 * Any requestType other than post or upload, including null, is sent as a GET.
	 */
	private static final String TYPE_GET = "get";
	private static final String TYPE_POST = "post";
	private static final String TYPE_UPLOAD = "upload";

	/**
	 * Static so that all task instances serialize their reads and writes of the cache table.
	 */
	private static final Object CACHE_LOCK = new Object();

	private String requestType;
	private String cacheType;
	/**
	 * Insertion order sets the order of the query, the form and the file uploads; adding a key
	 * twice keeps its first position with the new value.
	 */
	private Map<String, Object> paramters = new LinkedHashMap<String, Object>();
	private TaskCallBackCache<String, Integer, String> taskCallBackCache;
	private TaskUploadCallBack taskUploadCallBack;
	private ProgressInterface progressInterface;
	private PullToRefreshBase<?> refreshAdapterViewBase;
	/**
	 * Bound to the main looper so that cache callbacks posted from doInBackground run on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public CommonStringTask(String requestType) {
		this(requestType, null);
	}

	public CommonStringTask(String requestType, String cacheType) {
		this.requestType = requestType;
		this.cacheType = cacheType;
	}

	public void addParamter(String key, Object value) {
		paramters.put(key, value);
	}

	public void setTaskCallBackCache(TaskCallBackCache<String, Integer, String> taskCallBackCache) {
		this.taskCallBackCache = taskCallBackCache;
	}

	public void setTaskUploadCallBack(TaskUploadCallBack taskUploadCallBack) {
		this.taskUploadCallBack = taskUploadCallBack;
	}

	public void setProgressInterface(ProgressInterface progressInterface) {
		this.progressInterface = progressInterface;
	}

	public void setRefreshAdapterViewBase(PullToRefreshBase<?> refreshAdapterViewBase) {
		this.refreshAdapterViewBase = refreshAdapterViewBase;
	}

	@Override
	protected void onPreExecute() {
		if (progressInterface != null) {
			progressInterface.showDialog();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
		if (TYPE_UPLOAD.equals(requestType)) {
			// Upload returns early, so uploads never read or write the cache.
			return upload(url);
		}
		postCache();
		String result = "";
		try {
			if (TYPE_POST.equals(requestType)) {
				result = HttpFastUtil.f_httpPostString(url, getParamString(true),
						"application/x-www-form-urlencoded", false);
			} else {
				String paramString = getParamString(false);
				// With no parameters the url is used as is, without a trailing question mark.
				result = HttpFastUtil.f_httpGetString(
						paramString.length() == 0 ? url : url + "?" + paramString, false);
			}
		} catch (Exception e) {
			// A failed request leaves result as the empty string; saveCache skips it, so the cache
			// is kept and callers receive an empty string.
			e.printStackTrace();
		}
		saveCache(result);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// 先关闭进度和刷新，回调中可能再开启新的请求
		if (progressInterface != null) {
			progressInterface.closeDialog();
		}
		if (refreshAdapterViewBase != null) {
			refreshAdapterViewBase.onRefreshComplete();
		}
		if (TYPE_UPLOAD.equals(requestType)) {
			if (taskUploadCallBack != null) {
				taskUploadCallBack.onPostExecute(result);
			}
		} else if (taskCallBackCache != null) {
			taskCallBackCache.onPostExecute(result, false);
		}
	}

	/** 参数拼接为k=v&k=v，encode为true时值按UTF-8编码 */
	private String getParamString(boolean encode) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : paramters.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// A null value becomes an empty string, so the pair is sent as key=.
			String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
			sb.append(entry.getKey()).append('=')
					.append(encode || !isUrlText(value) ? URLEncoder.encode(value, "UTF-8") : value);
		}
		return sb.toString();
	}

	/** 只含url中可直接出现的字符(已编码的值)，否则像手机上的网络库一样编码后再拼接 */
	private static boolean isUrlText(String value) {
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c <= ' ' || c > '~') {
				return false;
			}
		}
		return true;
	}

	private Context getContext() {
		return AppApplication.appApplication;
	}

	/** 有缓存时在UI线程回调缓存内容，排在网络结果之前 */
	private void postCache() {
		// Without a callback, a cache type or an application context there is nothing to show, so
		// the read is skipped.
		if (taskCallBackCache == null || Usual.f_isNullOrEmpty(cacheType) || getContext() == null) {
			return;
		}
		final ResultCache resultCache;
		synchronized (CACHE_LOCK) {
			resultCache = StaticMethood.getCacheByDb(getContext(), cacheType);
		}
		if (resultCache != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					taskCallBackCache.onPostExecute(resultCache.getDataString(), true);
				}
			});
		}
	}

	/** 网络结果不为空时替换缓存 */
	private void saveCache(String result) {
		if (Usual.f_isNullOrEmpty(cacheType) || Usual.f_isNullOrEmpty(result) || getContext() == null) {
			return;
		}
		synchronized (CACHE_LOCK) {
			FinalDb db = FinalDb.create(getContext());
			ResultCache resultCache = StaticMethood.getCacheByDb(getContext(), cacheType);
			// One row per cache type: insert on the first save, update afterwards.
			if (resultCache == null) {
				resultCache = new ResultCache();
				resultCache.setDataType(cacheType);
				resultCache.setDataString(result);
				db.save(resultCache);
			} else {
				resultCache.setDataString(result);
				db.update(resultCache);
			}
		}
	}

	/** 逐个上传文件，返回最后一个文件的结果 */
	private String upload(String url) {
		String result = "";
		int index = 0;
		// Each parameter value is one file path; the keys only set the upload order.
		for (Object path : paramters.values()) {
			String text = null;
			try {
				text = uploadFile(url, String.valueOf(path), index);
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean isSuccess = text != null;
			// result is overwritten for each file, so only the last file counts; e.g. if the first
			// file succeeds and the last fails, the task returns an empty string.
			result = isSuccess ? text : "";
			if (taskUploadCallBack != null) {
				taskUploadCallBack.onPostSinglExecute(isSuccess, result);
			}
			index++;
		}
		return result;
	}

	/** 上传一个文件，状态码不是200时返回null */
	private String uploadFile(String url, String path, int index) throws Exception {
		File file = new File(path);
		// The timestamp makes the boundary differ between requests.
		String boundary = "----CommonStringTask" + System.currentTimeMillis();
		byte[] head = ("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(Usual.charset_utf8);
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(Usual.charset_utf8);
		// The exact body length is fixed up front for streaming, so head, file and tail must add
		// up to it; e.g. 120 + 10000 + 50 = 10170 bytes.
		long total = head.length + file.length() + tail.length;

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(Usual.UrlConTime);
			connection.setReadTimeout(Usual.UrlReadTime);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			connection.setFixedLengthStreamingMode(total);

			OutputStream out = connection.getOutputStream();
			out.write(head);
			long written = head.length;
			int lastProgress = -1;
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					written += len;
					// The head is counted too, so progress starts above 0; e.g. 120 + 4096 bytes
					// of 10170 gives 41.
					int progress = (int) (written * 100 / total);
					if (progress != lastProgress && taskUploadCallBack != null) {
						lastProgress = progress;
						taskUploadCallBack.onProgressUpdate(index, progress);
					}
				}
			} finally {
				in.close();
			}
			out.write(tail);
			out.close();
			if (taskUploadCallBack != null) {
				// 100 is sent after the tail is written, because the loop never counts the tail
				// bytes.
				taskUploadCallBack.onProgressUpdate(index, 100);
			}

			int code = connection.getResponseCode();
			// On a non-200 code the error stream, which may be null, is read and closed, but its
			// text is not returned.
			InputStream responseStream = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
			String text = responseStream == null ? "" : new String(Streams.readAll(responseStream), Usual.charset_utf8);
			if (responseStream != null) {
				responseStream.close();
			}
			return code == HttpURLConnection.HTTP_OK ? text : null;
		} finally {
			connection.disconnect();
		}
	}
}
