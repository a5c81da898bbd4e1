/*
 * Doodle screen on SaveActivity where back saves the drawing and returns it, or falls back to
 * normal back handling when nothing was drawn or the save failed.
 */
package com.common.widget.TuYa;

import android.os.Bundle;

import com.common.widget.TuYa.view.TuyaView;
import com.common.widget.android.R;

/**
 * 涂鸦：在画板上用手指画。返回时画过的内容存成图片，按 SaveActivity 的约定返回文件路径；没画过就取消。
 */
public class TuyaActivity extends SaveActivity {
	TuyaView tuyaView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuya_layout);
		tuyaView = (TuyaView) findViewById(R.id.tuyaView);
	}

	@Override
	public void onBackPressed() {
		String path = getFilePathString();
		// isDrawn is checked first, so an untouched canvas never writes a file.
		if (tuyaView.isDrawn() && tuyaView.save(path)) {
			setSuccess(path, true);
		} else {
			super.onBackPressed();
		}
	}
}
