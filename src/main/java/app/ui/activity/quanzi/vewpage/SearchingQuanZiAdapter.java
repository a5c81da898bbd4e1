/*
 * Binds topic rooms to the same v_quanzi_item layout and view ids as QuanZiAdapter. It fills the
 * content line with the publish time and the logo with the head image, instead of the short title
 * and pic. The title and the text_today visitors line are bound the same way, and child views are
 * cached in a Holder kept in the row's tag.
 */
package app.ui.activity.quanzi.vewpage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.quanzi.TopicRoomObj;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.common.library.android.until.CommonTools;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

public class SearchingQuanZiAdapter extends BaseCustomAdapter<TopicRoomObj> {
	String todayString="";
	public SearchingQuanZiAdapter(List<TopicRoomObj> entitys, Context context) {
		super(entitys, context);
		todayString=CommonTools.getSystemData(1);
	}

	@Override
	public int getContentView() {
		return R.layout.v_quanzi_item;
	}

	@Override
	public View initView(View convertView, int position) {
		TopicRoomObj topicRoomObj = getItem(position);
		// A null tag means a freshly inflated row, so its views are looked up and cached once.
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.contentTextView=(TextView)convertView.findViewById(R.id.textView_quanZiFragment_content);
			holder.logoImageView=(ImageView)convertView.findViewById(R.id.imageView_quanZiFragment_logo);
			holder.titleTextView=(TextView)convertView.findViewById(R.id.textView_quanZiFragment_title);
			holder.visitorsTextView=(TextView)convertView.findViewById(R.id.textView_quanZiFragment_visitors);
			convertView.setTag(holder);
		}
		holder.contentTextView.setText(topicRoomObj.getPublishTime());
		StaticMethood.setImageViewFile(topicRoomObj.getHeadImg(), holder.logoImageView);
		holder.titleTextView.setText(topicRoomObj.getTitle());
		// E.g. 3 visitors gives the text_today string, a colon, then "3".
		holder.visitorsTextView.setText(getmContext().getString(R.string.text_today)+":"+String.valueOf(topicRoomObj.getVisitors()));
		return convertView;
	}
	
	class Holder {
		TextView titleTextView;
		ImageView logoImageView;
		TextView contentTextView;
		TextView visitorsTextView;
	}
}
