/*
 * Binds featured-topic items to rows showing a title, a short subtitle and a picture. The row's
 * views are cached in a Holder kept as the view's tag, so recycled rows reuse them.
 */
package app.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.home.HomeFeaturedTopics;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

public class ZhuanTiAdapter extends BaseCustomAdapter<HomeFeaturedTopics> {

	public ZhuanTiAdapter(List<HomeFeaturedTopics> entitys, Context context) {
		super(entitys, context);
	}

	@Override
	public int getContentView() {
		return R.layout.v_searchingresult_zhuanti_item;
	}

	@Override
	public View initView(View convertView, int position) {
		HomeFeaturedTopics topics = getItem(position);
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			// The tag refers to this same Holder object, so the lookups below can be read through
			// it later.
			convertView.setTag(holder);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.textview_serchingResult_zhuanTi_content);
			holder.logoImageView = (ImageView) convertView
					.findViewById(R.id.imageView_serchingResult_zhuanTi_logo);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.textview_serchingResult_zhuanTi_name);

		}
		// A null item leaves the row's previous texts and image in place.
		if (topics != null) {

			holder.contentTextView.setText(topics.getMiniTitle());
			holder.nameTextView.setText(topics.getTitle());
			StaticMethood.setImageViewFile(topics.getPic(), holder.logoImageView);
		}
		return convertView;
	}

	class Holder {
		ImageView logoImageView;
		TextView nameTextView;
		TextView contentTextView;
	}

}
