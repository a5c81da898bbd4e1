/*
 * Binds search-result service items to rows showing a title, a subtitle, collection and comment
 * counts, a sell price and an image. Each row's like area gets a click listener that sends a like
 * request for that row's service. The listener checks login first, then runs a GET task with the
 * service id, plus the member id when a user is set, and shows the parsed server result as a
 * toast. Prices here are formatted with the fixed unit in unitString rather than the item's own
 * unit.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bean.Result;
import app.bean.home.HotServer;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

public class SearchHomeAdapter extends BaseCustomAdapter<HotServer> {
	class Holder {
		TextView titleTextView;
		TextView minTitleTextView;
		TextView contentTextView;
		TextView priceTextView;
		TextView recommentTextView;
		TextView commentsTextView;
		TextView areaTextView;
		ImageView logoImageView;
		LinearLayout zanLayout;
	}

	/**
	 * 获取单位
	 */
	String unitString = "元";
	String rmbString = "";

	public SearchHomeAdapter(List<HotServer> entitys, Context context) {
		super(entitys, context);
		rmbString = context.getResources().getString(R.string.text_rmb);
	}

	@Override
	public int getContentView() {
		return R.layout.v_home_search_item;
	}

	@Override
	public View initView(View convertView, int position) {
		HotServer hotServer = getItem(position);
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.minTitleTextView = (TextView) convertView
					.findViewById(R.id.textview_homeServerItem_fuckTitle);
			holder.areaTextView = (TextView) convertView
					.findViewById(R.id.textview_homeServerItem_area);
			holder.commentsTextView = (TextView) convertView
					.findViewById(R.id.textview_homeServerItem_Comments);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.textview_homeServerItem_content);
			holder.logoImageView = (ImageView) convertView
					.findViewById(R.id.imageView_homeServerItem_logo);
			holder.priceTextView = (TextView) convertView
					.findViewById(R.id.textview_homeServerItem_price);
			holder.recommentTextView = (TextView) convertView
					.findViewById(R.id.textview_homeServerItem_recommend);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.textview_homeServerItem_name);
			holder.zanLayout=(LinearLayout) convertView.findViewById(R.id.LinearLayout_homeServerItem_zan);
		}
		// The collection count is wrapped in brackets, so 5 shows as (收藏5).
		setTextView(holder.recommentTextView, "(收藏" + hotServer.getCollections()
				+ ")");
		setTextView(holder.titleTextView, hotServer.getTitle());
		setTextView(holder.minTitleTextView, hotServer.getMinTitle());
		setTextView(holder.commentsTextView,
				hotServer.getComments() + "点评");

		StaticMethood.showPirceStyle(unitString, rmbString,
				hotServer.getSellPrice(), holder.priceTextView);
		StaticMethood
				.setImageViewFile(hotServer.getImage(), holder.logoImageView);
		// A new listener is set on each bind and replaces the one left by the row's previous item,
		// so a recycled row likes the item it currently shows.
		holder.zanLayout.setOnClickListener(new ZanClickListener( Usual.f_getInteger(hotServer
				.getServiceId())));

		return convertView;
	}

	class ZanClickListener implements View.OnClickListener {

		/**
		 * Service id captured at bind time and sent as the serviceId parameter.
		 */
		int severId = 0;

		public ZanClickListener(int severId) {
			this.severId = severId;
		}

		@Override
		public void onClick(View v) {
			// Nothing is sent unless StaticMethood.isLogin reports a logged-in user.
			if (StaticMethood.isLogin(getmContext())) {

				CommonStringTask commonStringTask = new CommonStringTask("get",
						null);
				commonStringTask.addParamter("serviceId", severId);
				// The person parameter is added only when AppConfig.user is set.
				if (AppConfig.user != null) {
					commonStringTask.addParamter("person",
							AppConfig.user.getMemberId());
				}
				commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

					@Override
					public void onPostExecute(Object object, boolean isCache) {
						// The response text is parsed into a Result, which ToastResult reports
						// with the success message.
						Result result = JsonUtils.objectFromJson(
								object.toString(), Result.class);
						StaticMethood.ToastResult(getmContext(), result, "点赞成功", null);
					}
				});
				commonStringTask.executeOnExecutor(
						AppConfig.LIMITED_TASK_EXECUTOR,
						AppConfig.URL_Server_ServicePraise);
			}
		}

	}

}
