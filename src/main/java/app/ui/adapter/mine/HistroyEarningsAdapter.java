/*
 * Binds each income-history record to one row of the v_myearnings_item layout, showing its amount,
 * time, title and logo. The base adapter supplies each row view and calls initView for each
 * position. The constructor reads the currency prefix once. A Holder stored in the row's tag lets
 * a recycled row skip the findViewById lookups.
 */
package app.ui.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.mine.HisroryIncomes;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

/***
 * 历史记录
 */
public class HistroyEarningsAdapter extends BaseCustomAdapter<HisroryIncomes> {

	
	
	/**
	 * Currency prefix put in front of every amount; it is read from resources in the constructor.
	 */
	String rmbString = "";

	public HistroyEarningsAdapter(List<HisroryIncomes> entitys, Context context) {
		super(entitys, context);
		rmbString = context.getString(R.string.text_rmb);
	}
	
	

	@Override
	public int getContentView() {
		return R.layout.v_myearnings_item;
	}

	@Override
	public View initView(View convertView, int position) {

		// A recycled row already carries its Holder in the tag, while a new row has none, so the
		// view lookups run once per row view.
		Holder holder = (Holder) convertView.getTag();
		if (null == holder) {
			holder = new Holder();
			holder.earningsTextView = (TextView) convertView.findViewById(R.id.textview_myEaningsActivity_item_all);
			holder.logoImageView = (ImageView) convertView.findViewById(R.id.imageView_myEaningsActivity_item_logo);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.textview_myEaningsActivity_item_time);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.textview_myEaningsActivity_item_title);
			convertView.setTag(holder);
		}

		HisroryIncomes itemData = getItem(position);

		// The prefix is joined straight onto the raw getAmout value with no formatting, e.g.
		// prefix P and amount 12.5 give P12.5.
		holder.earningsTextView.setText(rmbString + itemData.getAmout());
		holder.timeTextView.setText(itemData.getCreateTime());
		holder.titleTextView.setText(itemData.getItemTitle());

		StaticMethood.setImageViewFile(itemData.getImg(), holder.logoImageView);
		
		return convertView;
	}

	class Holder {
		TextView earningsTextView;
		ImageView logoImageView;
		TextView timeTextView;
		TextView titleTextView;
	}

}
