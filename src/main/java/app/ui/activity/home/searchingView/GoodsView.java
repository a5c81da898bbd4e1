/*
 * Goods search page that fills its list with ten blank EntityObject rows through a GoodsAdapter
 * and offers four sort labels. It registers no refresh listener and overrides neither setData nor
 * checkOrderType, so those calls keep the base class's behavior.
 */
package app.ui.activity.home.searchingView;

import android.content.Context;

import app.ui.activity.home.searchingView.adapter.GoodsAdapter;

import com.common.library.android.basic.EntityObject;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.obtatro.dinghong.R;

import java.util.ArrayList;

public class GoodsView extends SearchingView {
	PullToRefreshViewPageListView pullToRefreshListView;
	GoodsAdapter goodsAdapter;
	ArrayList<EntityObject> list = new ArrayList<EntityObject>();

	public GoodsView(Context context) {
		super(context);
		pullToRefreshListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_searchingView_list);
		for (int i = 0; i < 10; i++) {
			list.add(new EntityObject());
		}
		goodsAdapter = new GoodsAdapter(list, context);
		pullToRefreshListView.setAdapter(goodsAdapter);
		
		addRadioButton(new String[] { "我们推荐", "最多喜欢", "价格最低", "价格最高" });

	}

}
