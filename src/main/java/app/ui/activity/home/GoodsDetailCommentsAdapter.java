/*
 * Binds comment rows for the comments list, each showing the commenter's avatar, nickname,
 * creation date and message text, with a view holder kept in the row's tag so recycled rows skip
 * the view lookups.
 */
package app.ui.activity.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.home.CommentsObj;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.common.library.android.until.CommonTools;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

public class GoodsDetailCommentsAdapter extends BaseCustomAdapter<CommentsObj> {

	/**
	 * Date pattern given to CommonTools.stringDateFormat for the time column.
	 */
	private String fomat = "yyyy-MM-dd";

	public GoodsDetailCommentsAdapter(List<CommentsObj> entitys, Context context) {
		super(entitys, context);
	}

	@Override
	public int getContentView() {
		return R.layout.v_goodsdetail_comment_list_item;
	}

	class Holder {
		TextView timeTextView;
		TextView nameTextView;
		TextView contentTextView;
		ImageView logoImageView;
	}

	@Override
	public View initView(View convertView, int position) {
		CommentsObj commentsObj = getItem(position);
		// A recycled row already carries its Holder; a fresh row has no tag yet and has its views
		// looked up once.
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.textView_goodsDetailComment_item_name);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.textView_goodsDetailComment_item_content);
			holder.logoImageView = (ImageView) convertView.findViewById(R.id.ImageView_goodsDetailComment_item_logo);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.textView_goodsDetailComment_item_time);
			convertView.setTag(holder);
		}

		if (commentsObj != null) {
			StaticMethood.setImageViewFile(commentsObj.getImg(), holder.logoImageView);
			holder.nameTextView.setText(commentsObj.getNickName());
			holder.timeTextView.setText(CommonTools.stringDateFormat(commentsObj.getCreateTime(), null, fomat));
			// The content goes through StaticMethood.setMsgContentTextView with the adapter's
			// context instead of a plain setText.
			StaticMethood.setMsgContentTextView(getmContext(), commentsObj.getContent(), holder.contentTextView);
		}
		return convertView;
	}
}
