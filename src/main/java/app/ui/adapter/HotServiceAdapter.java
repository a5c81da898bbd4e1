/*
 * Binds hot-service items to list rows, each showing a title, a collection count, an image, a
 * struck-through market price and a sell price. A row's views are looked up once, kept in a Holder
 * stored as the row's tag, and reused when the row is recycled. The currency label is loaded once
 * in the constructor and shared by both price fields, which are formatted with the item's own
 * price unit.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.home.HotServer;
import app.ui.MainActivity;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

public class HotServiceAdapter extends BaseCustomAdapter<HotServer> {

	class Holder {
		TextView contentTextView;
		ImageView logoImageView;
		TextView priceTextView;
		TextView markeTextView;
		TextView collecTextView;

	}

	String rmbString = "";

	public HotServiceAdapter(List<HotServer> entitys, Context context) {
		super(entitys, context);
		rmbString = context.getResources().getString(R.string.text_rmb);
	}

	@Override
	public int getContentView() {
		return R.layout.v_main_home_hotservice_item;
	}

	@Override
	public View initView(View convertView, int position) {
		HotServer hotServer = getItem(position);
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder();
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.textView_homeMain_HotServer_content);
			holder.logoImageView = (ImageView) convertView
					.findViewById(R.id.imageView_homeMain_HotServer_logo);
			holder.priceTextView = (TextView) convertView
					.findViewById(R.id.textView_homeMain_HotServer_price);
			holder.markeTextView = (TextView) convertView
					.findViewById(R.id.textView_homeMain_HotServer_marketPrice);
			// setFlags replaces the paint's flags outright, leaving only anti-aliasing and
			// strike-through; this runs once per new holder because the flag stays on the recycled
			// view.
			holder.markeTextView.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.collecTextView = (TextView) convertView
					.findViewById(R.id.textView_homeMain_HotServer_collect);

			convertView.setTag(holder);
			// The logo is as wide as MainActivity.width and half as tall, so a width of 1080 gives
			// a height of 540.
			holder.logoImageView.setLayoutParams(new FrameLayout.LayoutParams(
					MainActivity.width, MainActivity.width / 2));
		}
		holder.contentTextView.setText(hotServer.getTitle());
		// The count comes before the collected-by suffix, so 12 shows as 12人收藏.
		holder.collecTextView.setText(hotServer.getCollections() + "人收藏");
		StaticMethood
				.setImageViewFile(hotServer.getImage(), holder.logoImageView);
		StaticMethood.showPirceStyle(hotServer.getPriceUnit(), rmbString,
				hotServer.getMarketPrice(), holder.markeTextView);
		StaticMethood.showPirceStyle(hotServer.getPriceUnit(), rmbString,
				hotServer.getSellPrice(), holder.priceTextView);
		return convertView;
	}

}
