/*
 * Base for the app's fragments. It implements ProgressInterface by lazily creating one
 * ProgressDialog per fragment, so request code can call showDialog before a request and
 * closeDialog after it. changeCity and requestData are empty hooks for subclasses.
 */
package app.ui;

import android.support.v4.app.Fragment;

import app.ui.widget.progress.ProgressDialog;

import com.obtatro.dinghong.task.util.ProgressInterface;

/**
 * 所有Fragment的基类,请求时的加载框由这里显示和关闭。
 */
public class BaseFragment extends Fragment implements ProgressInterface {

    /**
     * Created on the first showDialog and reused afterwards; closeDialog checks for null in case
     * no dialog was ever shown.
     */
    ProgressDialog progressDialog;

    /**
     * 切换城市后调用,需要按城市刷新的子类覆盖。
     */
    public void changeCity(Object city) {
    }

    @Override
    public void showDialog() {
        try {
            // Does nothing once the fragment is detached or its activity is finishing, because a
            // dialog cannot be shown then.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestData(String url, String canshu) {
    }
}
