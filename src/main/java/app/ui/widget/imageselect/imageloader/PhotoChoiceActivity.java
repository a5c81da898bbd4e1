/*
 * Shows every image in the external MediaStore as a grid and lets the user toggle selections up to
 * a limit. The selection lives in MyAdapter.mSelectedImage, which onCreate seeds from the
 * data_list extra. Taps edit the list, the next button returns RESULT_OK with the list as it
 * stands, and back restores the copy kept in oldSelected.
 */
package app.ui.widget.imageselect.imageloader;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择。列出手机里的图片，最多选 data_maxImage 张（默认 9），data_list 为已选的图片。
 * 点“完成”返回 RESULT_OK，已选路径在 MyAdapter.mSelectedImage；返回键则恢复原来的选择。
 */
public class PhotoChoiceActivity extends Activity {
	private int maxImage;
	private ArrayList<String> oldSelected;
	private MyAdapter adapter;
	private TextView countTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageselect);
		// A missing extra gives a limit of 9; the limit is checked only when adding, so
		// preselected paths beyond it are kept.
		maxImage = getIntent().getIntExtra("data_maxImage", 9);
		oldSelected = new ArrayList<String>();
		if (getIntent().getStringArrayListExtra("data_list") != null) {
			oldSelected.addAll(getIntent().getStringArrayListExtra("data_list"));
		}
		// Clearing first keeps picks from an earlier visit out of this one; oldSelected is a
		// separate list, so later edits to the static list never change it.
		MyAdapter.mSelectedImage.clear();
		MyAdapter.mSelectedImage.addAll(oldSelected);

		countTextView = (TextView) findViewById(R.id.id_total_count);
		GridView gridView = (GridView) findViewById(R.id.id_gridView);
		adapter = new MyAdapter(getImages(), this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = adapter.getItem(position);
				// A tap on a selected path always removes it, so deselecting works even at the
				// limit; a new pick at the limit shows a toast instead.
				if (MyAdapter.mSelectedImage.contains(path)) {
					MyAdapter.mSelectedImage.remove(path);
				} else if (MyAdapter.mSelectedImage.size() < maxImage) {
					MyAdapter.mSelectedImage.add(path);
				} else {
					Toast.makeText(PhotoChoiceActivity.this, "最多选择" + maxImage + "张图片", Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
				// Refreshes the counter label, e.g. three picks with a limit of 9 read 已选3/9张.
				showCount();
			}
		});
		findViewById(R.id.textView_photo_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		showCount();
	}

	private void showCount() {
		countTextView.setText("已选" + MyAdapter.mSelectedImage.size() + "/" + maxImage + "张");
	}

	/** 手机里的图片，新的在前 */
	private List<String> getImages() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor gives an empty grid; column 0 is the file path because DATA is the only
		// projected column.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		}
		return list;
	}

	@Override
	public void onBackPressed() {
		MyAdapter.mSelectedImage.clear();
		MyAdapter.mSelectedImage.addAll(oldSelected);
		super.onBackPressed();
	}
}
