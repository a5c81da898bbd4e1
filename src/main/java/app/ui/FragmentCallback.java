/*
 * Lets a fragment report an event, identified by code and with optional Bundle data, back to the
 * activity that implements this.
 */
package app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment通知所在Activity的回调
 */
public interface FragmentCallback {
    void onFragmentCallback(Fragment fragment, int code, Bundle data);
}
