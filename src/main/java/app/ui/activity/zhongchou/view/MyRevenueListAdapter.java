/*
 * Binds CrowdFundingIncome records to rows of v_revenue_item, each showing a date range title, two
 * money amounts and a note. The currency prefix and unit strings are read from resources once in
 * the constructor and wrapped around each amount.
 */
package app.ui.activity.zhongchou.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.bean.mine.CrowdFundingIncome;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.obtatro.dinghong.R;

import java.util.List;

public class MyRevenueListAdapter extends BaseCustomAdapter<CrowdFundingIncome> {
	String rmbString = "";
	String rmbUtilString = "";

	public MyRevenueListAdapter(List<CrowdFundingIncome> entitys, Context context) {
		super(entitys, context);
		rmbString = context.getString(R.string.text_rmb);
		rmbUtilString = context.getString(R.string.text_rmb_util);
	}

	@Override
	public int getContentView() {
		return R.layout.v_revenue_item;
	}

	@Override
	public View initView(View convertView, int position) {
		// A row without a Holder gets its four text views looked up once and cached in its tag.
		Holder holder = (Holder) convertView.getTag();
		CrowdFundingIncome crowdFundingIncome = getItem(position);
		if (holder == null) {
			holder = new Holder();
			holder.moneyTextView = (TextView) convertView.findViewById(R.id.textview_myRevenueActivity_item_money);
			holder.noteTextView = (TextView) convertView.findViewById(R.id.textview_myRevenueActivity_item_remark);
			holder.tanfenTextView = (TextView) convertView.findViewById(R.id.textview_myRevenueActivity_item_tanFenGU);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.textview_myRevenueActivity_item_title);
			convertView.setTag(holder);
		}
		// The title reads "自 start 至 end", running from the start value to the end value.
		holder.titleTextView.setText("自 " + crowdFundingIncome.getStart() + " 至 " + crowdFundingIncome.getEnd());
		// Amounts print as prefix, value, unit: this line shows the income amount and the next
		// line the value from getPerIncome.
		holder.moneyTextView.setText(rmbString + crowdFundingIncome.getIncomeAmout() + rmbUtilString);
		holder.tanfenTextView.setText(rmbString + crowdFundingIncome.getPerIncome() + rmbUtilString);
		holder.noteTextView.setText(crowdFundingIncome.getNote());
		return convertView;
	}

	class Holder {
		TextView titleTextView;
		TextView moneyTextView;
		TextView tanfenTextView;
		TextView noteTextView;
	}
}
