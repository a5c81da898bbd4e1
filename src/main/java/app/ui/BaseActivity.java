/*
 * Gives subclasses typed access to intent extras, a lazily created Handler, toasts posted to the
 * UI thread, one reusable progress dialog, keyboard hiding and a share sheet. The
 * ProgressInterface callbacks showDialog and closeDialog route to showProgressDialog and
 * dismissDialog, which share the progressDialog field. setDialogTitle acts only while that dialog
 * is showing. Each dialog call is skipped once the activity is finishing, and any exception it
 * raises is printed rather than thrown.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.ui.shared.Shared;
import app.ui.widget.progress.ProgressDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obtatro.dinghong.task.util.ProgressInterface;

/**
 * 所有Activity的基类
 *
 */
public class BaseActivity extends Activity implements ProgressInterface {
    /**
     * These are distinct integer codes that subclasses use to tell their selection screens apart;
     * no codes are defined between 0x07 and 0x0d.
     */
    public static final int TO_SELECT_PHOTO = 0x01;
    public static final int TO_SELECT_UPDNICKNAME = 0x02;
    public static final int TO_SELECT_UPDGENDER = 0x03;
    public static final int TO_SELECT_UPDAGE = 0x04;
    public static final int TO_SELECT_PLACE = 0x05;
    public static final int TO_SELECT_HEALTHSTATUS = 0x06;
    public static final int TO_SELECT_TAG = 0x07;
    public static final int TO_SELECT_LOCALPHOTO = 0x0d;
    public static final int TO_SELECT_GETPHOTO = 0x0e;


    /**
     * Created by the first getHandle call and reused afterwards; a no-argument Handler binds to
     * the looper of the thread that creates it.
     */
    Handler handler;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the raw extra as the type the caller expects (not checked against t), or null when
     * the intent has no extras or lacks the key.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBundle(String key, Class<T> t) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(key))
            return (T) bundle.get(key);
        return null;
    }

    public Handler getHandle() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Can be called off the UI thread because the toast is posted through runOnUiThread.
     */
    public void ToastShow(final String text) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Waits 200 ms on the shared handler, then shows the toast and finishes the activity.
     */
    public void ToastShowFinish(final String text) {
        getHandle().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastShow(text);
                finish();
            }
        }, 200);
    }

    @Override
    public void showDialog() {
        showProgressDialog();
    }

    @Override
    public void closeDialog() {
        dismissDialog();
    }

    /**
     * Empty by default; subclasses that load data override it.
     */
    @Override
    public void requestData(String url, String canshu) {
    }

    /**
     * One dialog per activity, created on the first show and reused for later shows.
     */
    ProgressDialog progressDialog;

    public void showProgressDialog() {
        try {
            // Showing a dialog for an activity that is finishing can fail with a window error, so
            // the show is skipped in that case.
            if (!isFinishing()) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                // The isShowing check keeps repeated calls from showing the same dialog twice.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissDialog() {
        try {
            if (!isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideInputWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = this.getCurrentFocus();
        // Nothing is hidden when no view has focus, because the window token comes from the
        // focused view.
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Changes the text only on a dialog that is currently shown; calls made before
     * showProgressDialog are dropped.
     */
    public void setDialogTitle(String text) {
        try {
            if (!isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setContentText(text);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShare(Shared shared) {

        // ShareSDK is initialised on every call, and then the share sheet is filled from the
        // Shared fields.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(shared.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shared.getTitleUrl());
        // text是分享文本
        oks.setText(shared.getText());
        oks.setImageUrl(shared.getImageUrl());

        oks.setUrl(shared.getUrl());
        // comment是我对这条分享的评论
        oks.setComment(shared.getComment());
        // site是分享此内容的网站名称
        oks.setSite(shared.getSite());
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shared.getSiteUrl());

        // 启动分享GUI
        oks.show(this);
    }


}
