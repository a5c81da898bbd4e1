/*
 * Static helpers shared across the app: login checks, result toasts, reading a cached result from
 * the FinalDb database, image loading through the ImageLoader singleton, bitmap saving and
 * shrinking, coloured text, ZhongChou progress and money figures, and share URLs. The class keeps
 * no state of its own but reads shared static values in AppConfig: user, the service and picture
 * URLs, the display options, the photo size, the store path and LAT/LON. The progress and date
 * helpers all convert date strings through getLongByDate, so its 0-on-failure rule flows into
 * them.
 */
package com.obtatro.dinghong.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.bean.Result;
import app.bean.ResultCache;
import app.bean.zhongchou.ZhongChou;
import app.ui.activity.mine.LoginActivity;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.AppStaticMetaid;
import com.common.library.android.until.BitMapLRU;
import com.common.library.android.until.CommonTools;
import com.common.library.android.until.LogUntil;
import com.common.widget.face.FaceConversionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obtatro.dinghong.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class StaticMethood {
	/**
	 * Has a side effect: when no user is set it opens LoginActivity before returning false. Use
	 * the no-argument overload to check without navigating.
	 */
	public static boolean isLogin(Context context) {
		if (AppConfig.user == null) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			return false;
		}
		return true;
	}

	public static boolean isLogin() {
		if (AppConfig.user == null) {
			return false;
		}
		return true;
	}

	// 返回提示信息
	public static void ToastResult(Context context, Result result,
			String successMsg, String errorMsg) {
		// Message priority: on success, successMsg or a default success text; on failure, the
		// server message, then errorMsg, then a default failure text.
		if (ResultCode.isSuccess(result)) {
			Toast.makeText(
					context,
					Usual.f_isNullOrEmpty(successMsg) ? "成功" : successMsg,
					Toast.LENGTH_SHORT).show();
		} else {
			if (result != null && !Usual.f_isNullOrEmpty(result.getMessage())) {
				Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(context,
						Usual.f_isNullOrEmpty(errorMsg) ? "操作失败" : errorMsg,
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Current epoch milliseconds as a decimal string, e.g. "1700000000000".
	 */
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Returns null for an empty type, no matching row, or a row whose data string is empty, so
	 * callers only need a null check.
	 */
	public static ResultCache getCacheByDb(Context context, String cacheType) {
		if (Usual.f_isNullOrEmpty(cacheType)) {
			return null;
		}
		FinalDb db = FinalDb.create(context);

		// 转义单引号，防止拼接到查询条件中出错
		List<ResultCache> caches = db.findAllByWhere(ResultCache.class,
				"dataType='" + cacheType.replace("'", "''") + "'");
		LogUntil.w("读取缓存", cacheType + "读取缓存数量:" + (caches == null ? 0 : caches.size()));
		if (caches == null || caches.size() == 0) {
			return null;
		}
		// Only the first matching row is used; any further rows with the same type are ignored.
		ResultCache resultCache = caches.get(0);

		if (resultCache == null
				|| Usual.f_isNullOrEmpty(resultCache.getDataString())) {
			resultCache = null;
		}
		return resultCache;
	}

	public static String getImageServerUrl(String innerUrl) {
		if (Usual.f_isNullOrEmpty(innerUrl)) {
			return innerUrl;
		}
		if (innerUrl.startsWith("http://")) {
			return innerUrl;
		}
		return AppConfig.SERVICEURL_PIC + innerUrl;
	}

	// 格式化显示价格
	/**
	 * 
	 * @param postStr
	 *            后缀的文字
	 * @param showStr
	 *            显示的文字
	 * @param money
	 *            价格
	 * @param textView
	 *            控件
	 */
	public static void showPirceStyle(String postStr, String showStr,
			float money, TextView textView) {
		// A postfix of "null" in any letter case is treated like an empty one. Example: showStr
		// "¥", money 12.5, postStr "元" gives "¥12.5"; whole amounts print with ".0", e.g. "12.0".
		if (Usual.f_isNullOrEmpty(postStr)
				|| (postStr.toLowerCase().equals("null"))) {
			postStr = "";
		}
		// Zero or negative prices clear the view instead of showing a value.
		if (money <= 0) {
			textView.setText("");
		} else {

			textView.setText(showStr + money + postStr);
		}
	}

	/**
	 * 加载网络图片
	 * 
	 * @param path
	 * @param imageView
	 */
	public static void setImageViewFile(String path, ImageView imageView) {
		// Relative paths are turned into full server URLs first, so callers may pass either form.
		path = getImageServerUrl(path);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(path, imageView,
				AppConfig.DISPLAYIMAGEOPTIONS, new SimpleImageLoadingListener());
	}

	public static void setDetailImageViewFile(String path, ImageView imageView) {
		path = getImageServerUrl(path);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(path, imageView,
				AppConfig.DISPLAYIMAGEOPTIONS, new DetailImageLoadingListener());
	}

	/**
	 * 加载本地图片
	 * 
	 * @param file
	 * @param imageView
	 */
	public static void setImageViewLocalFile(String file, ImageView imageView) {
		// Empty paths are skipped, leaving the view as it is. No server prefix is added, so the
		// path goes to ImageLoader exactly as given.
		if (!Usual.f_isNullOrEmpty(file)) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(file, imageView,
					AppConfig.DISPLAYIMAGEOPTIONS,
					new SimpleImageLoadingListener());
		}
	}

	/**
	 * 加载带监听的图片
	 * 
	 * @param url
	 * @param imageView
	 * @param listener
	 */
	public static void setImageViewFile(String url, ImageView imageView,
			ImageLoadingListener listener) {
		url = getImageServerUrl(url);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(url, imageView,
				AppConfig.DISPLAYIMAGEOPTIONS, listener);
	}

	/**
	 * If encoding throws, the input is returned unchanged instead of failing.
	 */
	public static String URLENCODE(String par) {
		try {
			par = URLEncoder.encode(par, "UTF-8");
		} catch (Exception ex) {
		}
		return par;
	}

	public static void saveBitmap(String filePathString, String picName,
			Bitmap bitmap) {
		// Does nothing for a null or recycled bitmap. The target folder is created first and any
		// existing file of the same name is deleted, so the PNG always replaces it. Errors are
		// only printed.
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		AppStaticMetaid.createFilePosition(filePathString);
		File f = new File(filePathString, picName);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setKeyValueTextView(TextView textView, String key,
			String value) {
		// The whole text is set first so that the builder can be made from the combined string.
		// Example: key "Price:" (6 chars) and value "30" get grey on [0,6) and the press colour on
		// [6,8).
		textView.setText(key + value);
		SpannableStringBuilder style = new SpannableStringBuilder(textView
				.getText().toString());
		ForegroundColorSpan keySpan = new ForegroundColorSpan(textView
				.getResources().getColor(R.color.main_text_color_grey));
		ForegroundColorSpan valueSpan = new ForegroundColorSpan(textView
				.getResources().getColor(R.color.main_color_press));
		style.setSpan(keySpan, 0, key.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(valueSpan, key.length(), key.length() + value.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(style);
	}

	/**
	 * 
	 * @param orgTemFilePATH
	 *            原路径
	 * @return 返回新的文件路径
	 */
	public static String getBitmapMin(String orgTemFilePATH) {
		// The source is decoded at AppConfig.photoWidth x photoHeight and written as JPEG at
		// quality 60.
		Bitmap bitmap = BitMapLRU.createBitmap(orgTemFilePATH, AppConfig.photoWidth, AppConfig.photoHeight);

		// Every call writes the same file name, so each result overwrites the previous one. The
		// path is returned even when writing fails.
		String newfilepath = AppConfig.FILE_STORE_PATH + "min_imageTemp.jpg";
		try {
			File myCaptureFile = new File(newfilepath);
			FileOutputStream out = new FileOutputStream(myCaptureFile);
			try {
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out)) {
					out.flush();
				}
			} finally {
				out.close();
			}
			// The cached decoded original is dropped only after the file has been written without
			// an exception.
			BitMapLRU.removeBitmap(orgTemFilePATH, AppConfig.photoWidth, AppConfig.photoHeight); // 移除原图的缓存
		} catch (Exception ex) {

		}
		try {
			// The bitmap is recycled once it is saved; it is only needed for writing.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}

		} catch (Exception ex) {

		}

		return newfilepath;

	}

	/**
	 * 
	 * @param zhongChou
	 * @return 返回进度,文字显示时候最好除100，然后取1位小数点文字
	 */
	public static int getZhongChouMoney(ZhongChou zhongChou) {
		int result = 0;
		// A zero amount counts as 100 percent. Otherwise the result is balance/amount as a
		// truncated percent, e.g. 250 of 1000 gives 25.
		if (Usual.f_getFloat(zhongChou.getAmout()) == 0) {
			result = 100;
		} else {
			float ratio = Usual.f_getFloat(zhongChou.getBalance())
					/ Usual.f_getFloat(zhongChou.getAmout());
			result = (int) (100 * ratio);
		}

		return result;
	}

	/**
	 * 
	 * @param datestring
	 * @return 日期转为时间毫秒
	 */
	public static long getLongByDate(String datestring) {
		long result = 0;
		SimpleDateFormat df = null;
		Date date = null;
		try {
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
			// Any parse failure, including null input, leaves the result at 0.
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = df.parse(datestring);
			result = date.getTime();
		} catch (Exception ex) {

		}
		return result;
	}

	public static int getZhongChouProgressTime(ZhongChou zhongChou) {
		// Gives the share of the period already elapsed. Example: start at 0h, end at 10h, now at
		// 7h gives 3h left of 10h, which is 30, so the result is 70.
		float sheng = getLongByDate(zhongChou.getEnd()) - System.currentTimeMillis();
		float zong = getLongByDate(zhongChou.getEnd())
				- getLongByDate(zhongChou.getStart());
		int result = 0;
		// Past the end date the result is 100. An unparsable end date becomes 0, which always
		// falls in this branch.
		if (System.currentTimeMillis() <= getLongByDate(zhongChou.getEnd())) {
			if (zong == 0) {
				result = 100;
			} else {
				result = (int) ((sheng / zong) * 100);
				result = 100 - result;
				if (result > 100)
					result = 100;
			}
		} else {
			result = 100;
		}

		return result;
	}

	/**
	 * Amount still to raise: amount minus balance, e.g. 1000 - 250 = 750.
	 */
	public static float getZhongChouShengMoney(ZhongChou zhongChou) {
		return Usual.f_getFloat(zhongChou.getAmout())
				- Usual.f_getFloat(zhongChou.getBalance());
	}

	/**
	 * 返回百分比
	 * 
	 * @param zhongChou
	 * @return
	 */
	public static String getZhongChouShengMoneyProportion(ZhongChou zhongChou) {
		String result = "";
		// Balance over amount as a percent with two decimals, e.g. 250 of 1000 gives "25.00".
		float percent = Usual.f_getFloat(zhongChou.getBalance())
				/ Usual.f_getFloat(zhongChou.getAmout()) * 100;
		result = String.format("%.2f", percent);
		return result;
	}

	/**
	 * 
	 * @param zhongChou
	 * @return 筹款总额
	 */
	public static float getZhongChouAmout(ZhongChou zhongChou) {
		return Usual.f_getFloat(zhongChou.getAmout());
	}

	/**
	 * 解析表情符
	 * 
	 * @param content
	 * @param textView
	 */
	public static void setMsgContentTextView(Context context, String content,
			TextView textView) {
		// Emoticon codes in the text are replaced with images by FaceConversionUtil.
		textView.setText(getSpannable(context, content));
	}

	public static SpannableString getSpannable(Context mContext, String content) {
		return FaceConversionUtil.getInstace()
				.getExpressionString(mContext, content);
	}

	/**
	 * 获取分享的URL地址
	 * 
	 * @param id
	 * @return
	 */
	public static String getShardUrlByServer(int id) {
		// Logged-out users share with "_" in place of a member id. Example: member 42 and item 7
		// give SERVICEURL + "service/s/42/7".
		String member = "_";
		if (StaticMethood.isLogin()) {
			member = String.valueOf(AppConfig.user.getMemberId());
		}
		return AppConfig.SERVICEURL + "service/s/" + member + "/" + id;
	}
	public static String getShardUrlByFunding(int id) {
		String member = "_";
		if (StaticMethood.isLogin()) {
			member = String.valueOf(AppConfig.user.getMemberId());
		}
		// Same layout as the service URL but under the "f" path segment.
		return AppConfig.SERVICEURL + "service/f/" + member + "/" + id;
	}

	/**
	 * 格式化时间
	 * 
	 * @param datestring
	 * @param showTime
	 *            未使用
	 * @return
	 */
	public static String friendly_time(String datestring, boolean showTime) {
		String str = "";
		long ms = StaticMethood.getLongByDate(datestring);
		if (ms <= 0) {
			str = CommonTools.friendly_time(datestring, false);
		} else {
			str = CommonTools.friendly_time(datestring, false);
		}
		// A negative relative time, meaning the date has passed, is shown as the "ended" text.
		if (str.startsWith("-")) {
			str = "已结束";
		}
		return str;
	}

	public static String getGPSLocation() {
		String result = "";
		// Both coordinates must be positive, or an empty string is returned. Example: 31.2 and
		// 121.5 give "31.2,121.5".
		if (AppConfig.LAT > 0 && AppConfig.LON > 0) {
			result = String.valueOf(AppConfig.LAT) + ","
					+ String.valueOf(AppConfig.LON);
		}

		return result;
	}
}
