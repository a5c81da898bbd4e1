/*
 * Binds ZhongChou projects to rows of v_zhongchou_hotproject_item, each with a name, an image and
 * three label/value lines. A Holder stored in the row's tag caches the looked-up views, so
 * recycled rows reuse them.
 */
package app.ui.activity.zhongchou.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.zhongchou.ZhongChou;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

public class HotProjectListAdapter extends BaseCustomAdapter<ZhongChou> {
	public HotProjectListAdapter(List<ZhongChou> entitys, Context context) {
		super(entitys, context);
	}

	@Override
	public int getContentView() {
		return R.layout.v_zhongchou_hotproject_item;
	}

	@Override
	public View initView(View convertView, int position) {
		Holder holder = (Holder) convertView.getTag();
		// Only a row view without a Holder, one not yet set up, performs the findViewById calls.
		if (holder == null) {
			holder = new Holder();
			holder.logoImageView = (ImageView) convertView.findViewById(R.id.imageView_zhongchou_hotProjectItem_logo);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.textview_zhongchou_hotProjectItem_fuckTitle);

			holder.value1TextView = (TextView) convertView.findViewById(R.id.textView_zhongchou_hotProjectItem_1);
			holder.value2TextView = (TextView) convertView.findViewById(R.id.textView_zhongchou_hotProjectItem_2);
			holder.value3TextView = (TextView) convertView.findViewById(R.id.textView_zhongchou_hotProjectItem_3);
			convertView.setTag(holder);
		}
		ZhongChou zhongChou = getItem(position);
		holder.nameTextView.setText(zhongChou.getName());
		StaticMethood.setImageViewFile(zhongChou.getPic(), holder.logoImageView);
		// Numeric fields are turned into strings with String.valueOf and then labelled as
		// supporter count, raised amount and total amount. The raised amount goes into the third
		// text view and the total into the second.
		StaticMethood.setKeyValueTextView(holder.value1TextView, "支持人数:", String.valueOf(zhongChou.getSupportNum()));
		StaticMethood.setKeyValueTextView(holder.value3TextView, "已筹集金额:", String.valueOf(zhongChou.getBalance()));
		StaticMethood.setKeyValueTextView(holder.value2TextView, "总筹集金额:", String.valueOf(zhongChou.getAmout()));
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
