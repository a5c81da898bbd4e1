/*
 * Supplies list rows for topic entries held as generic EntityObject items. A row's seven views are
 * looked up once and kept in a Holder saved as the row's tag, so a recycled row skips the lookups.
 * The view is then returned as it stands.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.common.library.android.basic.EntityObject;
import com.obtatro.dinghong.R;

import java.util.List;

public class ZhongChouTopicAdapter extends BaseCustomAdapter<EntityObject> {

	public ZhongChouTopicAdapter(List<EntityObject> entitys, Context context) {
		super(entitys, context);
	}

	@Override
	public int getContentView() {
		return R.layout.v_zhongchou_topic_list_item;
	}

	@Override
	public View initView(View convertView, int position) {
		// A null tag marks a newly inflated row whose views have not been looked up yet.
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.logoImageView = (ImageView) convertView
					.findViewById(R.id.imageView_zhongChou_TopicList_item_logo);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.textView_zhongChou_TopicList_item_content);
			holder.indexTextView = (TextView) convertView
					.findViewById(R.id.textView_zhongChou_TopicList_item_index);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.textView_zhongChou_TopicList_item_name);
			holder.recomNumTextView = (TextView) convertView
					.findViewById(R.id.textView_zhongChou_TopicList_item_recomNum);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.textView_zhongChou_TopicList_item_time);
			holder.zanTextView = (TextView) convertView
					.findViewById(R.id.textView_zhongChou_TopicList_item_zanNum);
			convertView.setTag(holder);
		}

		return convertView;
	}

	/**
	 * Holds the row's view references and stays attached to the convertView through its tag.
	 */
	class Holder {
		// 图片
		ImageView logoImageView;
		// 推荐数
		TextView recomNumTextView;
		// 类别
		TextView nameTextView;
		// 内容
		TextView contentTextView;
		// 用户内容
		TextView indexTextView;
		// 点赞数
		TextView zanTextView;
		// 时间
		TextView timeTextView;
	}

}
