/*
 * Drives an emoji panel. setViewInit wires a button that toggles the panel, splits
 * FaceConversionUtil's codes into pages of 20 plus a delete cell, fills the ViewPager and adds one
 * dot per page, keeping the dots in step with the shown page. A tapped code is inserted at the
 * cursor of the given EditText as an image span. The delete cell removes a whole known code or one
 * character before the cursor. setViewInit must run before any cell is tapped, since the click
 * handlers read the editText field.
 */
package com.common.widget.face;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.widget.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板。setViewInit 传入的按钮切换面板的显示，面板内的 ViewPager 分页显示表情，
 * 点中的表情编码插入输入框，每页最后一个是删除键。
 */
public class FaceRelativeLayout extends RelativeLayout {
	/** 每页表情数（另加一个删除键） */
	private static final int PAGE_SIZE = 20;
	/**
	 * Seven columns over 21 cells gives three full rows per page.
	 */
	private static final int COLUMNS = 7;

	private EditText editText;
	private View facePanel;
	private List<ImageView> dots = new ArrayList<ImageView>();

	public FaceRelativeLayout(Context context) {
		super(context);
	}

	/**
	 * @param facePager 表情页
	 * @param editText 输入框
	 * @param dotsLayout 页码圆点
	 * @param faceButton 表情按钮，点击显示或隐藏面板
	 * @param facePanel 表情面板
	 */
	public void setViewInit(ViewPager facePager, EditText editText, LinearLayout dotsLayout,
			View faceButton, View facePanel) {
		this.editText = editText;
		this.facePanel = facePanel;
		faceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FaceRelativeLayout.this.facePanel.setVisibility(
						FaceRelativeLayout.this.facePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});

		List<String> codes = FaceConversionUtil.getInstace().getFaceCodes();
		List<View> pages = new ArrayList<View>();
		dotsLayout.removeAllViews();
		dots.clear();
		// Example with 45 codes: pages start at 0, 20 and 40 and hold 20, 20 and 5 codes, each
		// plus a delete cell, with three dots. No codes gives no pages and no dots.
		for (int start = 0; start < codes.size(); start += PAGE_SIZE) {
			pages.add(getPage(codes.subList(start, Math.min(start + PAGE_SIZE, codes.size()))));
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 5, 5, 5);
			dotsLayout.addView(dot);
			dots.add(dot);
		}
		facePager.setAdapter(new ViewPagerAdapter(pages));
		facePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// Marks the first dot because the pager starts on page 0; a repeat call rebuilds the dots
		// after the clear above.
		selectDot(0);
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? R.drawable.d1 : R.drawable.d2);
		}
	}

	private View getPage(final List<String> codes) {
		GridView gridView = new GridView(getContext());
		gridView.setNumColumns(COLUMNS);
		gridView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				// The extra cell past the codes is the delete key, recognised by getItem returning
				// null.
				return codes.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				return position < codes.size() ? codes.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused; new ones are 36dp ImageViews scaled to fit without
				// cropping.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(getContext());
					int size = (int) (36 * getResources().getDisplayMetrics().density);
					imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
				String code = (String) getItem(position);
				imageView.setImageResource(code == null ? R.drawable.face_del_icon
						: FaceConversionUtil.getInstace().getFaceResId(code));
				return imageView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String code = (String) parent.getAdapter().getItem(position);
				if (code == null) {
					deleteFace();
				} else {
					// getSelectionStart is -1 with no selection, so max clamps it to 0; inserting
					// does not replace a selected range.
					int index = Math.max(editText.getSelectionStart(), 0);
					editText.getText().insert(index, FaceConversionUtil.getInstace().addFace(getContext(), code));
				}
			}
		});
		return gridView;
	}

	/** 删除光标前的一个表情或一个字 */
	private void deleteFace() {
		int end = editText.getSelectionStart();
		if (end <= 0) {
			return;
		}
		Editable text = editText.getText();
		String before = text.subSequence(0, end).toString();
		int start = end - 1;
		// Example: with text "ab[emoji_3]" and the cursor at the end, the last '[' starts a known
		// code, so all of "[emoji_3]" is deleted; if the bracketed text is not a known code, only
		// "]" goes.
		if (before.endsWith("]")) {
			int open = before.lastIndexOf("[");
			if (open >= 0 && FaceConversionUtil.getInstace().getFaceResId(before.substring(open)) != 0) {
				start = open;
			}
		}
		text.delete(start, end);
	}
}
