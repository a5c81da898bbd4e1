/*
 * Lists the comments for one service page by page in a pull-to-refresh list, under a header with
 * the service's score, comment count and collection count. onCreate takes the HotServer from the
 * launch bundle, builds the list with an empty adapter and loads the first page through
 * getComments. Pulling down resets the list to its first page and reloads, and pulling up fetches
 * the next page. The list view's start index and page size decide which slice each request asks
 * for.
 */
package app.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.bean.home.CommentsObj;
import app.bean.home.CommentsResult;
import app.bean.home.HotServer;
import app.ui.TitleActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.handmark.pulltorefresh.library.widget.ViewPageListView;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;

import java.util.ArrayList;

public class GoodsDetailCommentsActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ViewPageListView> {
	HotServer hotServer;
	PullToRefreshViewPageListView pageListView;
	GoodsDetailCommentsAdapter goodsDetailCommentsAdapter;
	TextView scoreTextView;
	TextView commendNumTextView;
	TextView dianZanTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No HotServer means no service id to query, so the activity closes without setting a
		// layout.
		hotServer = getBundle("HotServer", HotServer.class);
		if (hotServer == null) {
			finish();
		} else {
			setContentView(R.layout.activity_goodsdetatil_comments);
			setTitle(R.string.text_allComments);
			showBackwardView(R.string.button_backward, true);
			pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_goodsDetailCommentsActivity_list);

			ArrayList<CommentsObj> list = new ArrayList<CommentsObj>();

			// BOTH enables pulling down and pulling up, which are routed to the two refresh
			// callbacks at the end of the class.
			pageListView.setMode(PullToRefreshBase.Mode.BOTH);
			pageListView.setOnRefreshListener(this);
			// Starts empty; rows arrive through notifyDataSetChanged in getComments.
			goodsDetailCommentsAdapter = new GoodsDetailCommentsAdapter(list, this);
			pageListView.setAdapter(goodsDetailCommentsAdapter);

			scoreTextView = (TextView) findViewById(R.id.textview_evaluateTop_score);
			commendNumTextView = (TextView) findViewById(R.id.textview_evaluateTop_commendNum);
			dianZanTextView = (TextView) findViewById(R.id.textview_evaluateTop_dianZanNum);

			scoreTextView.setText(String.valueOf(hotServer.getScore()));
			commendNumTextView.setText(String.valueOf(hotServer.getComments()));
			dianZanTextView.setText(String.valueOf(hotServer.getCollections()));
			getComments();
		}

	}

	View.OnClickListener sendClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private void getComments() {
		CommonStringTask commonStringTask = new CommonStringTask("get", null);
		commonStringTask.addParamter("serviceId", hotServer.getServiceId());
		commonStringTask.setProgressInterface(this);
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {

			@Override
			public void onPostExecute(String result, boolean isCache) {
				CommentsResult resultList = JsonUtils.objectFromJson(result, CommentsResult.class);
				if (resultList != null && resultList.getData() != null && resultList.getData().getDataList() != null) {
					ArrayList<CommentsObj> list = resultList.getData().getDataList();
					// Passes whether the list is on its first page along with the new rows.
					goodsDetailCommentsAdapter.notifyDataSetChanged(list, pageListView.getRefreshableView()
							.isFirstPage());
					// Only fresh results move the start index forward by the number of rows
					// received, so a cached copy does not skip a page.
					if (!isCache) {
						pageListView.getRefreshableView().toNextIndex(list.size());
					}
				}
			}

		});
		commonStringTask.setRefreshAdapterViewBase(pageListView);
		// Paging parameters are read when the request is built, so onPullDownToRefresh must reset
		// the index before calling here.
		commonStringTask.addParamter("start", pageListView.getRefreshableView().getStartIndex());
		commonStringTask.addParamter("offset", pageListView.getRefreshableView().getPageSize());
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Server_ServiceComments);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		// Resetting first makes the following getComments call request the first page.
		pageListView.getRefreshableView().toFirstPage();
		getComments();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ViewPageListView> refreshView) {
		getComments();
	}
}
