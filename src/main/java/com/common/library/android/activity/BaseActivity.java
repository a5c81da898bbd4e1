/*
 * Base activity whose onCreate runs a fixed sequence: a window feature request, an optional
 * pre-layout hook, the subclass's layout id passed to setContentView, then the subclass's
 * no-argument onCreate. It also offers a lazily created main-looper Handler, a toast helper that
 * can finish the activity half a second later, and int/boolean conversions.
 */
package com.common.library.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {

	public String TAG = this.getClass().getCanonicalName();
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must stay before setContentView, since the platform refuses window feature requests once
		// content has been set.
		requestWindowFeature();
		onCreateBefore();
		setContentView(getContentView());
		onCreate();
	}

	public void requestWindowFeature() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 没有标题
	}

	public void onCreateBefore() {
	}

	public abstract int getContentView();

	public abstract void onCreate();

	public Handler getHandlerInstance() {
		handler = handler == null ? new Handler(getMainLooper()) : handler;
		return handler;
	}

	public void ToastShow(final String message, final boolean isFinish) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_LONG).show();
				if (isFinish)
					finishDelayed();
			}
		});
	};

	private void finishDelayed() {
		getHandlerInstance().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 500L);
	}

	public boolean returnState(int check) {
		return check == 0 ? false : true;
	}

	public int returnCheckToInt(boolean check) {
		return check ? 1 : 0;
	}
}
