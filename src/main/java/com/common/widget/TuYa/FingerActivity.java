/*
 * Handwriting screen built on SaveActivity, with a TuyaView canvas, a delete button that clears
 * it, and a send button. Send saves the canvas to the path from getFilePathString and hands that
 * path to setSuccess.
 */
package com.common.widget.TuYa;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.common.widget.TuYa.view.TuyaView;
import com.common.widget.android.R;

/**
 * 手写：在画板上用手指写，发送时把画板存成图片，按 SaveActivity 的约定返回文件路径；删除清空画板。
 */
public class FingerActivity extends SaveActivity {
	TuyaView fingerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuya_finger_layout);
		fingerView = (TuyaView) findViewById(R.id.fingerView);
		findViewById(R.id.sendbutton).setOnClickListener(onClickListener);
		findViewById(R.id.button_delete).setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any click that is not delete counts as send, which saves even when nothing was
			// drawn; a failed save shows a toast and leaves the screen open.
			if (v.getId() == R.id.button_delete) {
				fingerView.clear();
			} else {
				String path = getFilePathString();
				if (fingerView.save(path)) {
					setSuccess(path, true);
				} else {
					Toast.makeText(FingerActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
