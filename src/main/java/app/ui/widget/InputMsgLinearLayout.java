/*
 * A chat-style input bar that inflates its own input layout, wires up an emoji panel on the text
 * field, and lets the user pick up to 9 photos. Those photos are shown as thumbnails in a
 * caller-supplied container, five per row. Call addFaceView first, because it creates
 * photoImageView. Then call setViewInit to provide the host Activity and the container. The host
 * must forward its result for request code 0 to onActivityResult. fileArrayList holds the selected
 * paths and is the single source used to redraw the thumbnails after each pick or removal.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.widget.imageselect.imageloader.MyAdapter;
import app.ui.widget.imageselect.imageloader.PhotoChoiceActivity;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.AfinalFactory;
import com.common.widget.face.FaceRelativeLayout;
import com.obtatro.dinghong.R;

import java.util.ArrayList;

public class InputMsgLinearLayout extends LinearLayout {

	ImageView photoImageView;
	FaceRelativeLayout faceRelativeLayout;

	EditText contentEditText;
	TextView sendTextView;
	LinearLayout imageContentLayout;
	/**
	 * Paths of the currently selected images, in display order; the grid is always rebuilt from
	 * this list.
	 */
	ArrayList<String> fileArrayList = new ArrayList<String>();
	Activity activity;

	public InputMsgLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputMsgLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public InputMsgLinearLayout(Context context) {
		super(context);

	}

	/**
	 * Inflates layout_input into this view, then looks up children by id, so those ids must exist
	 * in that layout. Must run before setViewInit or any click handling, since it assigns
	 * photoImageView.
	 */
	public void addFaceView() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_input, null);
		addView(view);
		sendTextView = (TextView) findViewById(R.id.textview_inputLayout_send);
		contentEditText = (EditText) findViewById(R.id.editText_inputLayout_content);
		viewInit(R.id.imageView_inputLayout_image, contentEditText,
				R.id.imageView_inputLayout_face);

	}

	/**
	 * Uses the given ids to find the photo button and the emoji toggle. The emoji panel's pager,
	 * indicator and chooser are found by fixed ids, so the inflated layout must contain them.
	 * editText replaces contentEditText as the emoji target.
	 */
	public void viewInit(int photoId, EditText editText, int faceId) {
		photoImageView = (ImageView) findViewById(photoId);

		photoImageView.setOnClickListener(onClickListener);

		contentEditText = editText;
		// 初始化FaceRelativeLayout
		faceRelativeLayout = new FaceRelativeLayout(getContext());
		faceRelativeLayout.setViewInit((ViewPager) findViewById(R.id.viewPage_faceLayout_contains),
				contentEditText, (LinearLayout) findViewById(R.id.LinearLayout_faceLayout_imageContent),
				findViewById(faceId),
				findViewById(R.id.RelativeLayout_faceLayout_facechoose));

	}

	/**
	 * The photo button shows only when isShowImage is true and a container was given. A null
	 * container always hides it, because there would be nowhere to draw thumbnails. isShowFace is
	 * not read here.
	 */
	public void setViewInit(Activity activity,LinearLayout imageContentLayout,
			boolean isShowFace, boolean isShowImage) {
		this.activity = activity;
		this.imageContentLayout = imageContentLayout;
		photoImageView.setVisibility(isShowImage ? View.VISIBLE : View.GONE);
		if (imageContentLayout == null) {
			photoImageView.setVisibility(View.GONE);
		}
	}

	public TextView getSendTextView() {
		return sendTextView;
	}

	public ArrayList<String> getFileArrayList() {
		return fileArrayList;
	}

	public EditText getEditText() {
		return contentEditText;
	}
	/**
	 * 图片选择返回设置
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 0 matches the one used when opening PhotoChoiceActivity. The selection is
		// taken from MyAdapter.mSelectedImage rather than from the Intent.
		switch (requestCode) {
		case 0:
			// Clearing every row first keeps the rebuilt grid from stacking on top of the old
			// thumbnails.
			if (imageContentLayout.getChildCount() > 0) {
				imageContentLayout.removeAllViews();
			}
			fileArrayList.clear();
			fileArrayList.addAll(MyAdapter.mSelectedImage);
			for (int i = 0; i < fileArrayList.size(); i++) {
				addImageToLayout(fileArrayList.get(i));
			}

			break;
		default:
			break;
		}

	}
	
	/**
	 * 将图片添加到布局中
	 * 
	 * @param filePath
	 */
	private void addImageToLayout(String filePath) {
		// Fills the last row's first free slot; if that row is full or none exists, it adds a new
		// row. For example, the 7th path lands in slot 2 of a second row, because the first row's
		// 5 slots are all taken.
		if (imageContentLayout != null) {
			LinearLayout layout = null;
			if (imageContentLayout.getChildCount() > 0) {
				layout = ((LinearLayout) imageContentLayout
						.getChildAt(imageContentLayout.getChildCount() - 1));
				if (addImageToRowLayout(layout, filePath)) {
					return;
				}

			}
			layout = (LinearLayout) LayoutInflater.from(activity).inflate(
					R.layout.view_imageview_row, null);
			// Rows span the container's width and are one fifth of it tall, so a 500 px wide
			// container gives 100 px rows. The width is 0 until the container has been laid out.
			layout.setLayoutParams(new LayoutParams(
					imageContentLayout.getWidth(), imageContentLayout
							.getWidth() / 5));
			imageContentLayout.addView(layout);

			addImageToRowLayout(layout, filePath);

		}
	}

	/**
	 * Opens the album picker with the current selection as "data_list" and a limit of 9. Nothing
	 * happens until setViewInit has supplied an Activity.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (activity != null) {
				// 进入相册
				Intent intent = new Intent(activity, PhotoChoiceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("data_list",
						fileArrayList);
				bundle.putInt("data_maxImage", 9);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 0);
			}

		}
	};

	/**
	 * The clear icon's tag carries its image path. Removing that path from the list and redrawing
	 * all rows closes the gap left in the grid. Any exception is caught and printed, so a failed
	 * removal leaves the list and grid as they were at that point.
	 */
	OnClickListener clearImageClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				String filePathString = String.valueOf(v.getTag());
				if (!Usual.f_isNullOrEmpty(filePathString)) {
					fileArrayList.remove(filePathString);
					if (imageContentLayout.getChildCount() > 0) {
						imageContentLayout.removeAllViews();
					}
					for (int i = 0; i < fileArrayList.size(); i++) {
						addImageToLayout(fileArrayList.get(i));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Each row has five slots; clicking a slot opens the picker. The short-circuit || stops at the
	 * first free slot, so each path fills at most one slot, and false means the row is full.
	 */
	private boolean addImageToRowLayout(LinearLayout layout, String filePath) {
		RelativeLayout relativeLayout1 = (RelativeLayout) layout
				.findViewById(R.id.RelativeLayout_imageviewRow_image1);
		RelativeLayout relativeLayout2 = (RelativeLayout) layout
				.findViewById(R.id.RelativeLayout_imageviewRow_image2);
		RelativeLayout relativeLayout3 = (RelativeLayout) layout
				.findViewById(R.id.RelativeLayout_imageviewRow_image3);
		RelativeLayout relativeLayout4 = (RelativeLayout) layout
				.findViewById(R.id.RelativeLayout_imageviewRow_image4);
		RelativeLayout relativeLayout5 = (RelativeLayout) layout
				.findViewById(R.id.RelativeLayout_imageviewRow_image5);
		relativeLayout1.setOnClickListener(onClickListener);
		relativeLayout2.setOnClickListener(onClickListener);
		relativeLayout3.setOnClickListener(onClickListener);
		relativeLayout4.setOnClickListener(onClickListener);
		relativeLayout5.setOnClickListener(onClickListener);

		return (addImgageToChildView(relativeLayout1, filePath)
				|| addImgageToChildView(relativeLayout2, filePath)
				|| addImgageToChildView(relativeLayout3, filePath)
				|| addImgageToChildView(relativeLayout4, filePath) || addImgageToChildView(
					relativeLayout5, filePath));

	}

	/**
	 * A slot counts as free while its image's tag is null. Filling it sets the tag to the path, so
	 * the same slot is skipped on later calls. The same path on the clear icon lets the clear
	 * listener know which entry to remove.
	 */
	private boolean addImgageToChildView(RelativeLayout relativeLayout,
			String filePath) {
		boolean added = false;
		ImageView imageView = (ImageView) relativeLayout
				.findViewById(R.id.imageView_imageviewRow_image);
		ImageView clearImageView = (ImageView) relativeLayout
				.findViewById(R.id.imageView_imageviewRow_clearImage);
		if (imageView.getTag() == null) {
			AfinalFactory.getFinalBitmap(activity)
					.display(imageView, filePath);
			imageView.setTag(filePath);
			clearImageView.setTag(filePath);
			clearImageView.setVisibility(View.VISIBLE);
			clearImageView.setOnClickListener(clearImageClickListener);

			added = true;
		}
		return added;
	}

}
