/*
 * Base activity for a title bar placed in the subclass's own layout: setTitle writes into
 * text_title and showBackwardView toggles button_backward. Both look the views up on every call,
 * so they must run after setContentView, and they do nothing when the layout lacks those ids.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.obtatro.dinghong.R;

/**
 * 带标题栏的Activity基类。子类自己调用setContentView,布局里放标题栏的
 * text_title和button_backward。
 */
public class TitleActivity extends BaseActivity {

    @Override
    public void setTitle(int titleId) {
        TextView mTitleTextView = (TextView) findViewById(R.id.text_title);
        if (mTitleTextView != null) {
            mTitleTextView.setText(titleId);
        }
    }

    /**
     * 显示或隐藏返回按钮,点击返回按钮关闭当前页面。
     */
    protected void showBackwardView(int backwardResid, boolean show) {
        View backwardButton = findViewById(R.id.button_backward);
        if (backwardButton != null) {
            if (show) {
                backwardButton.setVisibility(View.VISIBLE);
                backwardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the rest of the title
                // bar does not shift.
                backwardButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
