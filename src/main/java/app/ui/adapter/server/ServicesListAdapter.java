/*
 * Renders SellerObj rows with a picture, address, grade, name, order count, sales text and a
 * combined score-and-recommend label. Views are found once per row view and kept in a Holder on
 * its tag. Each text goes through the inherited setTextView rather than a direct setText.
 */
package app.ui.adapter.server;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.server.SellerObj;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

/**
 * 服务列表adapter
 */
public class ServicesListAdapter extends BaseCustomAdapter<SellerObj> {
  public ServicesListAdapter(List<SellerObj> entitys, Context context) {
    super(entitys, context);
  }

  @Override
  public int getContentView() {
    return R.layout.v_server_main_services_item;
  }

  @Override
  public View initView(View convertView, int position) {
    SellerObj service = getItem(position);
    Holder holder = (Holder) convertView.getTag();

    // A null tag marks the first bind of this view; later binds of a recycled view reuse the
    // cached lookups.
    if (holder == null) {
      holder = new Holder();
      convertView.setTag(holder);
      holder.logoImageView =
          (ImageView) convertView.findViewById(R.id.imageView_serverMain_servicesItem_logo);

      holder.areaTextView =
          (TextView) convertView.findViewById(R.id.textView_serverMain_servicesItem_area);

      holder.gradeTextView =
          (TextView) convertView.findViewById(R.id.textView_serverMain_servicesItem_grade);

      holder.nameTextView =
          (TextView) convertView.findViewById(R.id.textView_serverMain_servicesItem_name);

      holder.orderTextView =
          (TextView) convertView.findViewById(R.id.textView_serverMain_servicesItem_orderNum);

      holder.saleNumTextView =
          (TextView) convertView.findViewById(R.id.textView_serverMain_servicesItem_saleNum);

      holder.recommendTextView =
          (TextView) convertView.findViewById(R.id.textView_serverMain_servicesItem_recommend);

      holder.scoreTextView =
          (TextView) convertView.findViewById(R.id.textView_serverMain_servicesItem_score);
    }

    // A null item leaves every view untouched, so a recycled row keeps its earlier content.
    if (service != null) {
      // 设置封面图片
      StaticMethood.setImageViewFile(service.getPic(), holder.logoImageView);

      // 地区
      setTextView(holder.areaTextView, service.getAddress());

      // 等级
      setTextView(holder.gradeTextView, getmContext().getString(R.string.text_greadPrefix)
          + service.getGrade());

      // 名字
      setTextView(holder.nameTextView, service.getName());

      // 订单数量
      setTextView(holder.orderTextView, getmContext().getString(R.string.text_order_num)
          + service.getServiceNum());

      // 销量
      setTextView(holder.saleNumTextView, service.getServiceNum());

      // 推荐
      int recommendNum = service.getRecommend();
      // 分数
      setTextView(holder.scoreTextView, service.getScore() + " " + recommendNum
          + getmContext().getString(R.string.text_conment));
    }
    return convertView;
  }

  class Holder {
    ImageView logoImageView;
    TextView nameTextView;
    TextView areaTextView;
    TextView gradeTextView;
    TextView recommendTextView;
    TextView scoreTextView;
    TextView saleNumTextView;
    TextView orderTextView;
  }
}
