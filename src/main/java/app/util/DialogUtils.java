/*
 * Shows a short toast with the given text on the given context.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框工具
 */
public class DialogUtils {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
