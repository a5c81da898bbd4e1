/*
 * Provides a template for screens that share a title bar: onCreate sets the layout returned by
 * getContentView and then calls setupViews. One click handler routes the protocol link, back,
 * forward and right-text ids to hooks that subclasses can override. Back finishes the activity by
 * default, and the other hooks do nothing. Helpers set the title and show or hide the back button
 * and the right text; each helper does nothing when the layout lacks its view.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.activity.WebViewActivity;

import com.obtatro.dinghong.R;

public abstract class TitleBarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    public String TAG = this.getClass().getName();

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before setupViews runs, so findViewById calls inside setupViews find
        // the layout's views.
        super.setContentView(getContentView());
        setupViews();
    }

    @Override
    public void onClick(View v) {
        // Any id other than these four is ignored.
        switch (v.getId()) {
            case R.id.TextView_commonActivity_Protocol:
                OnClickCommonProtocol();
                break;
            case R.id.button_backward:
                onBackward(v);
                break;
            case R.id.button_forward:
                onForward(v);
                break;
            case R.id.text_right:
                onRight(v);
                break;
        }
    }

    public abstract int getContentView();

    public abstract void setupViews();

    public void OnClickCommonProtocol() {

    }

    /**
     * Opens WebViewActivity with the given code passed as the "code" extra.
     */
    public void toCommonProtocol(String code) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private TextView rightTextView;

    /**
     * Also registers this activity as the click listener of the right text, so its clicks reach
     * onRight; the hidden state uses INVISIBLE, which keeps the view's space in the bar.
     */
    protected void showRightTextView(String textString, boolean show) {
        rightTextView = (TextView) findViewById(R.id.text_right);
        if (rightTextView != null) {
            rightTextView.setOnClickListener(this);
            if (show) {
                rightTextView.setText(textString);
                rightTextView.setVisibility(View.VISIBLE);
            } else {
                rightTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    private View mBackwardbButton;

    /**
     * The hidden state uses INVISIBLE, so the button keeps its space in the layout.
     */
    protected void showBackwardView(int backwardResid, boolean show) {
        mBackwardbButton = (View) findViewById(R.id.button_backward);
        if (mBackwardbButton != null) {
            if (show) {
                mBackwardbButton.setVisibility(View.VISIBLE);
            } else {
                mBackwardbButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setTitle(int titleId) {
        TextView mTitleTextView = (TextView) findViewById(R.id.text_title);
        if (mTitleTextView != null) {
            mTitleTextView.setText(titleId);
        }
    }

    public void setTitle(String title) {
        TextView mTitleTextView = (TextView) findViewById(R.id.text_title);
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    protected void onBackward(View backwardView) {

        finish();
    }

    protected void onForward(View forwardView) {

    }

    protected void onRight(View rightView) {

    }
}
