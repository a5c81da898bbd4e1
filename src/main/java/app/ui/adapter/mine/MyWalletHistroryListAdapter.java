/*
 * Renders the withdrawal records of the wallet history list, each row showing audit status label,
 * audit time, payout method with account number, and amount. The constructor loads the currency
 * prefix and the unit suffix once. initView reuses a Holder stored on the row tag and fills its
 * four texts from one MemAcoutCash.
 */
package app.ui.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.bean.mine.MemAcoutCash;
import app.enumBean.MemAcoutCashAuditStatus;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;

import java.util.List;

public class MyWalletHistroryListAdapter extends BaseCustomAdapter<MemAcoutCash> {

	/**
	 * Currency prefix and unit suffix wrapped around every amount; both are filled in the
	 * constructor.
	 */
	String rmb = "";
	String rmbUtilString = "";

	public MyWalletHistroryListAdapter(List<MemAcoutCash> entitys, Context context) {
		super(entitys, context);
		rmb = context.getString(R.string.text_rmb);
		rmbUtilString = context.getString(R.string.text_rmb_util);
	}

	@Override
	public int getContentView() {
		return R.layout.v_mywallet_histrory_list_item;
	}

	@Override
	public View initView(View convertView, int position) {

		Holder holder = (Holder) convertView.getTag();
		if (null == holder) {
			holder = new Holder();
			holder.accountBackTextView = (TextView) convertView.findViewById(R.id.textview_MyWalletHistroryListActivity_bankAccount);
			holder.amountTextView = (TextView) convertView.findViewById(R.id.textview_MyWalletHistroryListActivity_amount);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.textview_MyWalletHistroryListActivity_time);
			holder.statusTextView = (TextView) convertView.findViewById(R.id.textview_MyWalletHistroryListActivity_status);
			convertView.setTag(holder);
		}

		final MemAcoutCash memAcoutCash = getItem(position);

		// The raw audit status is parsed with Usual.f_getInteger, and
		// MemAcoutCashAuditStatus.getStatucKey maps the number to its display label.
		holder.statusTextView.setText(MemAcoutCashAuditStatus.getStatucKey(Usual.f_getInteger(memAcoutCash.getAuditStatus())));
		holder.timeTextView.setText(memAcoutCash.getAuditTime());
		// Cash type and account number are joined by a colon, e.g. type A and number 123 give
		// A:123.
		holder.accountBackTextView.setText(memAcoutCash.getCashType() + ":" + memAcoutCash.getCashNo());
		// The amount sits between prefix and suffix without formatting, e.g. prefix P, amount 50
		// and suffix U give P50U.
		holder.amountTextView.setText(rmb + memAcoutCash.getAmout() + rmbUtilString);
		return convertView;
	}

	class Holder {
		TextView statusTextView;
		TextView timeTextView;
		TextView accountBackTextView;
		TextView amountTextView;
		
	}

}
