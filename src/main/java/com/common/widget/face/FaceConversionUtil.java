/*
 * Builds, once per process, a table of emoji drawables by scanning R.drawable for fields whose
 * names start with emoji_. Each code "[emoji_N]" maps to its resource id, and the codes are kept
 * sorted by N. Text is converted by regex: each code with a known image gets a 20dp ImageSpan, and
 * unknown codes stay as plain text.
 */
package com.common.widget.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.common.widget.android.R;
import com.obtatro.dinghong.AppApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换。文字里的表情编码为 "[emoji_N]"，对应图片 R.drawable.emoji_N。
 */
public class FaceConversionUtil {
	private static final String PREFIX = "emoji_";
	/**
	 * Only digits may follow the prefix, so "[emoji_]" or "[emoji_x]" is never replaced.
	 */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[" + PREFIX + "\\d+\\]");
	private static FaceConversionUtil instance;

	/** 表情编码，按编号排列 */
	private List<String> faceCodes = new ArrayList<String>();
	/** 编码对应的图片 */
	private Map<String, Integer> faceMap = new HashMap<String, Integer>();

	private FaceConversionUtil() {
		List<Integer> numbers = new ArrayList<Integer>();
		for (Field field : R.drawable.class.getFields()) {
			String name = field.getName();
			if (name.startsWith(PREFIX)) {
				try {
					// A suffix with non-digits throws NumberFormatException and the field is
					// skipped; emoji_07 parses to 7, so its code is "[emoji_7]".
					int number = Integer.parseInt(name.substring(PREFIX.length()));
					// 只用随应用发布了图片的表情
					AppApplication.appApplication.getResources().getResourceName(field.getInt(null));
					numbers.add(number);
					faceMap.put(getCode(number), field.getInt(null));
				} catch (Exception e) {
					// 不是表情图片, 或没有图片
				}
			}
		}
		// Sorting the numbers rather than the names puts emoji_2 before emoji_10.
		Collections.sort(numbers);
		for (int number : numbers) {
			faceCodes.add(getCode(number));
		}
	}

	/**
	 * Synchronized so only one instance is built; the constructor reads
	 * AppApplication.appApplication, which must already be set on the first call.
	 */
	public static synchronized FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	private static String getCode(int number) {
		return "[" + PREFIX + number + "]";
	}

	/** 全部表情编码 */
	public List<String> getFaceCodes() {
		return faceCodes;
	}

	/** 编码对应的图片，没有时为 0 */
	public int getFaceResId(String code) {
		Integer resId = faceMap.get(code);
		return resId == null ? 0 : resId;
	}

	/**
	 * 把文字中的表情编码换成图片，其他文字不变。null 当作空文字。
	 */
	public SpannableString getExpressionString(Context context, String str) {
		if (str == null) {
			str = "";
		}
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = FACE_PATTERN.matcher(str);
		while (matcher.find()) {
			int resId = getFaceResId(matcher.group());
			if (resId != 0) {
				spannableString.setSpan(getImageSpan(context, resId), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	/** 一个表情编码，带图片 */
	public SpannableString addFace(Context context, String code) {
		return getExpressionString(context, code);
	}

	private ImageSpan getImageSpan(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// A 20dp square, e.g. 40 px at density 2, aligned to the bottom of the text line.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}
}
