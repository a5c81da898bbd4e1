/*
 * A dialog with no title showing a spinner and one line of text, which a tap outside does not
 * dismiss. The layout is inflated in the constructor, so setContentText works before show.
 */
package app.ui.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.obtatro.dinghong.R;

/**
 * 加载中对话框: 转圈加一行文字(默认"加载中")。
 */
public class ProgressDialog extends Dialog {

    private TextView contentTextView;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        contentTextView = (TextView) findViewById(R.id.progress_dialog_text_content);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 修改提示文字
     */
    public void setContentText(String text) {
        // If the layout lacks the text view id, the field is null and the call does nothing.
        if (contentTextView != null) {
            contentTextView.setText(text);
        }
    }
}
