/*
 * Fills a list of HotServer rows with a cover image, price, sales count and title, caching each
 * row's views in a Holder kept as the view's tag. A caller may use setHeight to fix the height of
 * every cover image. Until setHeight is called, the image keeps the size given by its layout.
 */
package app.ui.adapter.server;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bean.home.HotServer;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

/**
 * 服务列表adapter
 */
public class ServerListAdapter extends BaseCustomAdapter<HotServer> {
  public ServerListAdapter(List<HotServer> entitys, Context context) {
    super(entitys, context);
  }

  /**
   * Height passed to setHeight, used only to build layoutParams.
   */
  int height;
  RelativeLayout.LayoutParams layoutParams;

  /**
   * Builds one LayoutParams of full parent width and the given height; initView then applies it to
   * each logo as rows are bound, so rows already bound keep their old size until they are bound
   * again.
   */
  public void setHeight(int h) {
    height = h;
    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
  }

  @Override
  public int getContentView() {
    return R.layout.v_server_main_server_item;
  }

  @Override
  public View initView(View convertView, int position) {

    HotServer server = getItem(position);

    Holder holder = (Holder) convertView.getTag();
    if (holder == null) {
      holder = new Holder();
      convertView.setTag(holder);

      holder.logoImageView =
          (ImageView) convertView.findViewById(R.id.imageView_serverMain_serverItem_logo);

      holder.priceTextView =
          (TextView) convertView.findViewById(R.id.textView_serverMain_serverItem_price);

      holder.salesTextView =
          (TextView) convertView.findViewById(R.id.textView_serverMain_serverItem_saleNum);

      holder.titleTextView =
          (TextView) convertView.findViewById(R.id.textView_serverMain_serverItem_title);
    }

    // The same LayoutParams object goes onto every row's logo, so all covers share one size.
    if (layoutParams != null) holder.logoImageView.setLayoutParams(layoutParams);

    // A null item leaves the views as they were, which on a recycled view means the previous
    // item's content.
    if (server != null) {

      // 设置封面
      StaticMethood.setImageViewFile(server.getImage(), holder.logoImageView);

      // 设置价格
      holder.priceTextView.setText(getmContext().getString(R.string.text_rmb)
          + server.getSellPrice());

      // 设置销量
      holder.salesTextView.setText(getmContext().getString(R.string.text_sales_num)
          + server.getSaleNum());
      // 设置标题
      holder.titleTextView.setText(server.getTitle());
    }

    return convertView;
  }

  class Holder {
    ImageView logoImageView;
    TextView priceTextView;
    TextView titleTextView;
    TextView salesTextView;
  }
}
