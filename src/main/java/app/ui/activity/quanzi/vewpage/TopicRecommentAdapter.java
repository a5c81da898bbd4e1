/*
 * Binds topics to rows showing the comment count, head image, title and content, with markers for
 * an attached picture and for a pinned topic. When isShowQuXiaoGuanZhu is set, each row also shows
 * a button. Its click posts a concern request for that topic and, on success, drops the topic from
 * the list. A separate group of helpers fills image rows of three slots each inside a container,
 * and uses the view tag of each slot's ImageView to tell a free slot from a taken one. Those rows
 * get a height of one fifth of the width passed to the constructor.
 */
package app.ui.activity.quanzi.vewpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bean.Result;
import app.bean.quanzi.Topic;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

public class TopicRecommentAdapter extends BaseCustomAdapter<Topic> {
	/**
	 * The default 100 applies only until the constructor overwrites it with wight/5; the division
	 * is integer, so 1080 gives 216 and 1082 also gives 216.
	 */
	int height=100;
	public TopicRecommentAdapter(List<Topic> entitys, Context context,int wight) {
		super(entitys, context);
		height=wight/5;
	}

	/**
	 * Read at bind time, so a change shows only after the rows are rebound, e.g. after
	 * notifyDataSetChanged.
	 */
	boolean isShowQuXiaoGuanZhu=false;
	
	public boolean isShowQuXiaoGuanZhu() {
		return isShowQuXiaoGuanZhu;
	}

	public void setShowQuXiaoGuanZhu(boolean isShowQuXiaoGuanZhu) {
		this.isShowQuXiaoGuanZhu = isShowQuXiaoGuanZhu;
	}

	@Override
	public int getContentView() {
		return R.layout.v_quanzi_topicrecomment_item;
	}

	@Override
	public View initView(View convertView, int position) {
		Topic topic=getItem(position);
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.hasImageImageView=(ImageView)convertView.findViewById(R.id.ImageView_topicRecomment_Item_hasImage);
			holder.countTextView=(TextView)convertView.findViewById(R.id.textview_topicRecomment_Item_remCount);
			holder.logoImageView=(ImageView)convertView.findViewById(R.id.imageView_topicRecomment_Item_logo);
			holder.nameTextView=(TextView)convertView.findViewById(R.id.textview_topicRecomment_Item_name);
			holder.timeTextView=(TextView)convertView.findViewById(R.id.textview_topicRecomment_Item_time);
			holder.titleTextView=(TextView)convertView.findViewById(R.id.textview_topicRecomment_Item_title);
			holder.topView=(View)convertView.findViewById(R.id.textview_topicRecomment_Item_top);
			holder.imageContentLayout=(LinearLayout)convertView.findViewById(R.id.LinearLayout_topicRecomment_Item_imageContent);
			holder.quXiaoGuanTextView=(TextView)convertView.findViewById(R.id.TextView_topicRecomment_Item_quXiaoGuanZhu);
			convertView.setTag(holder);
		}
		// Because the Holder is reused, every view below must be set on each bind, with both
		// branches covered, or a recycled row would keep the previous topic's state.
		holder.countTextView.setText(String.valueOf(topic.getComments()));
		StaticMethood.setImageViewFile(topic.getHeadImg(), holder.logoImageView);
		holder.titleTextView.setText(topic.getTitle());
		// The topic content goes into nameTextView, via StaticMethood.setMsgContentTextView rather
		// than setText.
		StaticMethood.setMsgContentTextView(mContext, topic.getContent(), holder.nameTextView);
		// The marker appears for any non-null, non-empty pic value.
		if(!Usual.f_isNullOrEmpty(topic.getPic())){
			holder.hasImageImageView.setVisibility(View.VISIBLE);
		}else{
			holder.hasImageImageView.setVisibility(View.GONE);
		}
		// Only a positive topNum counts as pinned; 0 or a negative value hides the marker.
		if(topic.getTopNum()>0){
			holder.topView.setVisibility(View.VISIBLE);
		}else{
			holder.topView.setVisibility(View.GONE);
		}
		if(isShowQuXiaoGuanZhu){
			holder.quXiaoGuanTextView.setVisibility(View.VISIBLE);
			// A fresh listener is attached on each bind, so a recycled row's click refers to the
			// topic it now shows and not the one it showed before.
			holder.quXiaoGuanTextView.setOnClickListener(new QuXiaoGuanZhuClick(topic, position));
		}else{
			holder.quXiaoGuanTextView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Posts oprType 0; person is added only when AppConfig.user is non-null. On success it removes
	 * that topic itself, not the position captured at bind time, since an earlier reply may have
	 * shifted the list by then.
	 */
	private void addConcernTask(final Topic topic,final int index) {
		CommonStringTask commonStringTask = new CommonStringTask("post");
		commonStringTask.addParamter("topicId", topic.getTopicId());
		if(AppConfig.user!=null){
			commonStringTask.addParamter("person", AppConfig.user.getMemberId());
		}
		commonStringTask.addParamter("oprType", 0);
		commonStringTask.addParamter("categoryId", topic.getCategoryId());
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String , Integer , String>() {
			@Override
			public void onPostExecute(String cache, boolean inCache) {
				Result result = JsonUtils.objectFromJson(cache, Result.class);
				if(ResultCode.isSuccess(result)){
					getEntitys().remove(topic);
					// Rebinds the rows so the removed topic disappears and later rows move up by
					// one.
					notifyDataSetChanged();
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,new String[] { AppConfig.URL_TopicAddConcern, });
	}
	
	class QuXiaoGuanZhuClick implements View.OnClickListener{
		Topic topic;
		int index;
		/**
		 * Captures the topic and its bind-time position; the click hands both to addConcernTask.
		 */
		QuXiaoGuanZhuClick(Topic topic,int index) {
			super();
			this.topic = topic;
			this.index=index;
		}
		@Override
		public void onClick(View v) {
			addConcernTask(topic, index);
		}
	}

	/**
	 * @description 添加图片到内容
	 * @param imageContentLayout
	 * @param filePath
	 */
	private void addImageToLayout(LinearLayout imageContentLayout,String filePath) {
		// Tries the last row first; a fresh row is inflated only when there are no rows yet or the
		// last one has all three slots taken. E.g. the fourth image finds row one full and starts
		// row two.
		if (imageContentLayout.getChildCount() > 0) {
			LinearLayout rowLinearLayout = (LinearLayout) imageContentLayout.getChildAt(imageContentLayout.getChildCount()-1);
			if (addImageToRowLayout(rowLinearLayout, filePath)) {
				return;
			}
		}
		LinearLayout rowLinearLayout = (LinearLayout) LayoutInflater.from(getmContext()).inflate(R.layout.view_imageview_content_row, null);
		// New rows take the container's current width and the height derived in the constructor.
		rowLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(imageContentLayout.getWidth(), height));
		imageContentLayout.addView(rowLinearLayout);
		addImageToRowLayout(rowLinearLayout, filePath);
	}
	
	/**
	 * @description 添加到行布局
	 * @param rowLinearLayout
	 * @param filePath
	 */
	private boolean addImageToRowLayout(LinearLayout rowLinearLayout,String filePath) {
		RelativeLayout relativeLayout1 = (RelativeLayout) rowLinearLayout.findViewById(R.id.RelativeLayout_imageviewRow_Content_image1);
		RelativeLayout relativeLayout2 = (RelativeLayout) rowLinearLayout.findViewById(R.id.RelativeLayout_imageviewRow_Content_image2);
		RelativeLayout relativeLayout3 = (RelativeLayout) rowLinearLayout.findViewById(R.id.RelativeLayout_imageviewRow_Content_image3);
		// The short-circuit || fills only the first free slot, in the order 1, 2, 3. It returns
		// false when all three slots are taken.
		return addImgageToChildView(relativeLayout1, filePath)||addImgageToChildView(relativeLayout2, filePath)||addImgageToChildView(relativeLayout3, filePath);
	}
	
	/**
	 * @description 往子容器内添加图片内容
	 * @param relativeLayout
	 * @param filePath
	 */
	private boolean addImgageToChildView(RelativeLayout relativeLayout,String filePath){
		boolean isBreak = false;
		ImageView imageView = (ImageView)relativeLayout.findViewById(R.id.imageView_imageviewRow_Content_image);
		// A null tag marks a free slot; storing the file path as the tag below is what marks it
		// taken, so a later call skips this slot.
		if(imageView.getTag()==null){
			StaticMethood.setImageViewFile(filePath, imageView);
			imageView.setTag(filePath);
			imageView.setVisibility(View.VISIBLE);
			isBreak=true;
		}
		return isBreak;
	}
	
	class Holder {
		TextView titleTextView;
		ImageView logoImageView;
		TextView nameTextView;
		TextView countTextView;
		TextView timeTextView;
		ImageView hasImageImageView;
		View topView;
		TextView quXiaoGuanTextView;
		LinearLayout imageContentLayout;
	}
}
