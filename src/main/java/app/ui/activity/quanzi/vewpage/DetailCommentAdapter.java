/*
 * Binds each comment to a numbered row showing its content, avatar image, nickname, comment count
 * and friendly creation time, reusing row views through a Holder cached in the view tag. It also
 * holds a praise path: zanClick carries a comment and a TextView, and its click runs zanTask.
 * zanTask posts the comment id and the member id and, on a successful reply, raises the comment's
 * local praise count and shows the new number. zanTask does nothing unless StaticMethood.isLogin
 * reports a login.
 */
package app.ui.activity.quanzi.vewpage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.Result;
import app.bean.quanzi.CommentsObj;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.common.library.android.until.CommonTools;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

public class DetailCommentAdapter extends BaseCustomAdapter<CommentsObj> {
	public DetailCommentAdapter(List<CommentsObj> entitys, Context context) {
		super(entitys, context);
	}

	@Override
	public int getContentView() {
		return R.layout.v_topic_detail_item;
	}

	@Override
	public View initView(View convertView, int position) {
		// A recycled row already carries its Holder in the tag, so the findViewById lookups below
		// run only the first time a row view is bound.
		Holder holder = (Holder) convertView.getTag();
		CommentsObj comments = getItem(position);
		if (holder == null) {
			holder = new Holder();
			holder.indexTextView=(TextView)convertView.findViewById(R.id.textView_topicDetailItem_index);
			holder.contentTextView=(TextView)convertView.findViewById(R.id.textView_topicDetailItem_content);
			holder.logoImageView=(ImageView)convertView.findViewById(R.id.imageView_topicDetailItem_logo);
			holder.nameTextView=(TextView)convertView.findViewById(R.id.textView_topicDetailItem_name);
			holder.recomTextView=(TextView)convertView.findViewById(R.id.textView_topicDetailItem_recomNum);
			holder.timeTextView=(TextView)convertView.findViewById(R.id.textView_topicDetailItem_time);
			holder.zanNumTextView=(TextView)convertView.findViewById(R.id.textView_topicDetailItem_zanNum);
			// Hidden once when the Holder is made; nothing in initView shows it again, so rows
			// never display this view.
			holder.zanNumTextView.setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		// Floor label: position 0 shows as "1" followed by the text_lou string, and position 4 as
		// "5".
		holder.indexTextView.setText((position+1)+getmContext().getString(R.string.text_lou));
		StaticMethood.setMsgContentTextView(getmContext(), comments.getContent(),
				holder.contentTextView);
		StaticMethood.setImageViewFile(comments.getImg(), holder.logoImageView);
		holder.nameTextView.setText(comments.getNickName());
		holder.recomTextView.setText(String.valueOf(comments.getCommentsNum()));
		holder.timeTextView.setText(CommonTools.friendly_time(comments.getCreateTime()));
		return convertView;
	}
	
	private void zanTask(int commentsId,final CommentsObj comments,final TextView textView) {
		if(StaticMethood.isLogin(mContext)){
			CommonStringTask commonStringTask = new CommonStringTask("post");
			commonStringTask.addParamter("commentsId", commentsId);
			commonStringTask.addParamter("person", AppConfig.user.getMemberId());
			commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String , Integer , String>() {
				@Override
				public void onPostExecute(String cache, boolean inCache) {
					Result result = JsonUtils.objectFromJson(cache, Result.class);
					// ToastResult gets the parsed result and a fixed success message; the count
					// below changes only when ResultCode accepts the result.
					StaticMethood.ToastResult(getmContext(), result, "点赞成功", null);
					if(ResultCode.isSuccess(result)){
						// The count is raised locally by one, e.g. 7 becomes 8, and is written
						// back into the CommentsObj as well as into the given TextView.
						comments.setPraisesNum(comments.getPraisesNum()+1);
						textView.setText(String.valueOf(comments.getPraisesNum()));
					}
				}	
			});
			commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,new String[] { AppConfig.URL_TopicAddPraisesNum, });
		}
	}
	
	class zanClick implements View.OnClickListener{
		CommentsObj comments;
		TextView textView;

		zanClick(CommentsObj comments , TextView textView) {
			super();
			this.comments = comments;
			this.textView=textView;
		}

		@Override
		public void onClick(View v) {
			zanTask(comments.getCommentsId(), comments,textView);
		}
	}
	class Holder {
		TextView indexTextView;
		TextView timeTextView;
		TextView nameTextView;
		TextView contentTextView;
		TextView zanNumTextView;
		TextView recomTextView;
		ImageView logoImageView;
	}
}
