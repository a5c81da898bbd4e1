/*
 * Binds each local image path to a grid cell, loading the thumbnail through FinalBitmap and
 * showing a selected or unselected mark according to the shared static mSelectedImage list.
 * PhotoChoiceActivity edits that list and then calls notifyDataSetChanged, so the marks change
 * only when cells are bound again.
 */
package app.ui.widget.imageselect.imageloader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.common.library.android.until.AfinalFactory;
import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择的格子，每格一张本地图片和选中标记。
 */
public class MyAdapter extends BaseCustomAdapter<String> {
	/** 已选图片的本地路径，选择页关闭后由调用者读取 */
	public static List<String> mSelectedImage = new ArrayList<String>();

	public MyAdapter(List<String> entitys, Context context) {
		super(entitys, context);
	}

	@Override
	public int getContentView() {
		return R.layout.v_imageselect_grid_item;
	}

	@Override
	public View initView(View convertView, int position) {
		String path = entitys.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.id_item_image);
		ImageView selectImageView = (ImageView) convertView.findViewById(R.id.id_item_select);
		AfinalFactory.getFinalBitmap(mContext).display(imageView, path);
		// Membership is an equals test on the path string, so two equal path strings count as the
		// same image.
		selectImageView.setImageResource(mSelectedImage.contains(path) ? R.drawable.pictures_selected
				: R.drawable.picture_unselected);
		return convertView;
	}
}
