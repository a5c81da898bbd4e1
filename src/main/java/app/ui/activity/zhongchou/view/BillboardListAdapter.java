/*
 * Binds Billboard entries to rows of the v_billboardlistview_item layout. Each row shows an image,
 * a nickname and three label/value lines. A Holder is kept as the row view's tag, so a recycled
 * row reuses its looked-up views instead of calling findViewById again.
 */
package app.ui.activity.zhongchou.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.zhongchou.Billboard;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

public class BillboardListAdapter extends BaseCustomAdapter<Billboard> {
	public BillboardListAdapter(List<Billboard> entitys, Context context) {
		super(entitys, context);
	}

	@Override
	public int getContentView() {
		return R.layout.v_billboardlistview_item;
	}

	@Override
	public View initView(View convertView, int position) {
		// A recycled row already carries its Holder in the tag, while a freshly inflated row has
		// none, so the lookups below run once per row view.
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.logoImageView = (ImageView) convertView.findViewById(R.id.imageView_billboardListViewItem_logo);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.textview_billboardListViewItem_fuckTitle);

			holder.value1TextView = (TextView) convertView.findViewById(R.id.textView_billboardListViewItem_1);
			holder.value2TextView = (TextView) convertView.findViewById(R.id.textView_billboardListViewItem_2);
			holder.value3TextView = (TextView) convertView.findViewById(R.id.textView_billboardListViewItem_3);
			convertView.setTag(holder);
		}
		Billboard billboard = getItem(position);
		StaticMethood.setImageViewFile(billboard.getImg(), holder.logoImageView);
		holder.nameTextView.setText(billboard.getNickName());
		// The three values go through StaticMethood.setKeyValueTextView with fixed Chinese labels
		// for project count, amount raised and number of people gathered.
		StaticMethood.setKeyValueTextView(holder.value1TextView, "众筹项目:", billboard.getCount1());
		StaticMethood.setKeyValueTextView(holder.value2TextView, "众筹金额:", billboard.getBalance());
		StaticMethood.setKeyValueTextView(holder.value3TextView, "召集人数:", billboard.getSupportNum());
		return convertView;
	}

	class Holder {
		TextView nameTextView;
		ImageView logoImageView;
		TextView value1TextView;
		TextView value2TextView;
		TextView value3TextView;
	}
}
