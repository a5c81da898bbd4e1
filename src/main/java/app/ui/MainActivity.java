/*
 * Acts as the start screen: it records the display size in static fields and keeps the app's
 * location listener running only while the screen is visible.
 */
package app.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;

import app.ui.activity.StartActivity;

import com.common.library.android.until.CommonTools;
import com.obtatro.dinghong.AppApplication;

public class MainActivity extends StartActivity {

    public static int width;
    public static int height;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The size is measured before super.onCreate, so the static fields are already set when
        // the parent's setup runs.
        DisplayMetrics dis = CommonTools.getDisplayMetrics(this);
        width = dis.widthPixels;
        height = dis.heightPixels;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so location updates stop when the screen is no longer visible.
        AppApplication.appApplication.startLocationLinstener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppApplication.appApplication.stopLocationLinstener();
    }

}
