/*
 * Shows the saved addresses in a list, one row per Address, with receiver, full address, phone and
 * a default badge. initView binds each item through a Holder cached in the row's tag. Each row's
 * edit icon gets a ClickEdit listener that holds that row's Address. The listener opens
 * AddAddressActivity with the Address in the extras and starts it for a result with request code
 * 1, so the hosting Activity gets control back when editing ends.
 */
package app.ui.adapter.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.mine.Address;
import app.ui.activity.mine.AddAddressActivity;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.obtatro.dinghong.R;

import java.util.List;

public class MyAddressAdapter extends BaseCustomAdapter<Address> {
	public MyAddressAdapter(List<Address> entitys, Context context) {
		super(entitys, context);
	}

	@Override
	public int getContentView() {
		return R.layout.v_myaddress_list_item;
	}

	@Override
	public View initView(View convertView, int position) {

		Address addressItem = getItem(position);
		Holder holder = (Holder) convertView.getTag();
		if (null == holder) {
			holder = new Holder();
			holder.addressTextView = (TextView) convertView.findViewById(R.id.textview_myAddressActivity_address);
			holder.defaultTextView = (TextView) convertView.findViewById(R.id.textview_myAddressActivity_default);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.textview_myAddressActivity_name);
			holder.phoneTextView = (TextView) convertView.findViewById(R.id.textview_myAddressActivity_phone);
			holder.editImageView = (ImageView) convertView.findViewById(R.id.imageview_myAddressActivity_edit);
			convertView.setTag(holder);
		}
		// If the item is null, nothing is rebound, and a recycled row keeps the texts and listener
		// of the item it showed before.
		if (addressItem != null) {
			holder.nameTextView.setText(addressItem.getReceiver());
			// Only the exact string "1" shows the default badge. Any other value hides it
			// explicitly, because a recycled row may still show the badge from a previous address.
			if (addressItem.getIsDefault().equals("1")) {
				holder.defaultTextView.setVisibility(View.VISIBLE);
			} else {
				holder.defaultTextView.setVisibility(View.GONE);
			}
			holder.addressTextView.setText(addressItem.getAllAddress());
			holder.phoneTextView.setText(addressItem.getTel());
			// A new listener replaces the old one on every bind, so the icon always edits the
			// address the row shows right now.
			holder.editImageView.setOnClickListener(new ClickEdit(addressItem));
		}
		return convertView;
	}

	class Holder {
		TextView addressTextView;
		TextView defaultTextView;
		TextView nameTextView;
		TextView phoneTextView;
		ImageView editImageView;
	}

	class ClickEdit implements View.OnClickListener {

		Address address;

		ClickEdit(Address ads) {
			address = ads;
		}

		/**
		 * The adapter's context is cast to Activity, so this adapter must be built with an
		 * Activity context for startActivityForResult to be reachable.
		 */
		@Override
		public void onClick(View v) {
			// 编辑
			Activity mActivity = (Activity) getmContext();
			Intent i = new Intent(mActivity, AddAddressActivity.class);
			Bundle bundle = new Bundle();
			// The editor receives the object under the key "Address", which it has to read back
			// with the same key.
			bundle.putSerializable("Address", address);
			i.putExtras(bundle);
			mActivity.startActivityForResult(i, 1);
		}

	}

}
