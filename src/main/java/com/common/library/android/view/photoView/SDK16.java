/*
 * Wraps View.postOnAnimation under a Jelly Bean target annotation, running a task on the next
 * animation frame.
 */
package com.common.library.android.view.photoView;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
