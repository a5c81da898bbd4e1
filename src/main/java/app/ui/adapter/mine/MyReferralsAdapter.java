/*
 * Lists the lower-level members, each row showing avatar, nickname, member code and how many lower
 * members that member has. initView reuses a Holder kept in the row's tag and binds one
 * LowerMembers item. Tapping the member-code text passes that code to AppStaticMetaid.callPhone
 * with the adapter's context.
 */
package app.ui.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.mine.LowerMembers;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.common.library.android.until.AppStaticMetaid;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

public class MyReferralsAdapter extends BaseCustomAdapter<LowerMembers> {

	public MyReferralsAdapter(List<LowerMembers> entitys, Context context) {
		super(entitys, context);
	}

	@Override
	public int getContentView() {
		return R.layout.v_myreferrals_item;
	}

	@Override
	public View initView(View convertView, int position) {

		Holder holder = (Holder) convertView.getTag();
		if (null == holder) {
			holder = new Holder();
			holder.logoImageView = (ImageView) convertView.findViewById(R.id.imageView_myReferralsActivity_item_logo);
			holder.lowerNumTextView = (TextView) convertView.findViewById(R.id.textview_myReferralsActivity_item_LowerMembers);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.textview_myReferralsActivity_item_title);
			holder.telTextView = (TextView) convertView.findViewById(R.id.textview_myReferralsActivity_item_LinkPhone);
			convertView.setTag(holder);
		}

		final LowerMembers lowerMembers = getItem(position);
		// The count is turned into text first, because an int passed straight to setText would be
		// read as a string resource id.
		holder.lowerNumTextView.setText(String.valueOf(lowerMembers.getLowerCnt()));
		holder.nameTextView.setText(lowerMembers.getNickName());
		// The member code fills the phone field and is also the number handed to callPhone below.
		holder.telTextView.setText(lowerMembers.getMemberCode());
		
		StaticMethood.setImageViewFile(lowerMembers.getImg(), holder.logoImageView);
		
		// The listener captures the final local, so a tap uses the item bound at that moment; each
		// rebind installs a fresh listener for the new item.
		holder.telTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppStaticMetaid.callPhone(mContext, lowerMembers.getMemberCode());
			}
		});

		return convertView;
	}

	class Holder {
		ImageView logoImageView;
		TextView lowerNumTextView;
		TextView nameTextView;
		TextView telTextView;
	}

}
