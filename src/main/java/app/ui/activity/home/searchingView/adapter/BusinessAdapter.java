/*
 * Adapter for business search results that inflates v_searching_result_business_item for each row
 * and hands the view back unchanged, binding no entity data.
 */
package app.ui.activity.home.searchingView.adapter;

import android.content.Context;
import android.view.View;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.common.library.android.basic.EntityObject;
import com.obtatro.dinghong.R;

import java.util.List;

/**
 * 商家
 */
public class BusinessAdapter extends BaseCustomAdapter<EntityObject> {

	public BusinessAdapter(List<EntityObject> entitys, Context context) {
		super(entitys, context);
	}

	@Override
	public int getContentView() {
		return R.layout.v_searching_result_business_item;
	}

	/**
	 * The row keeps whatever the layout itself shows; position is not used.
	 */
	@Override
	public View initView(View convertView, int position) {
		

		return convertView;
	}

}
