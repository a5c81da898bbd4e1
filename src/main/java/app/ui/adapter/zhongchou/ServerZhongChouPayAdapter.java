/*
 * Lists ZhongChouPay entries, one row each, with nickname, note, image, a position label, amount
 * and pay time. Three label strings are read from resources once in the constructor and reused for
 * every row. Views are cached in a Holder on the row's tag.
 */
package app.ui.adapter.zhongchou;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.zhongchou.ZhongChouPay;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

/**
 * 众筹支撑adapter
 */
public class ServerZhongChouPayAdapter extends BaseCustomAdapter<ZhongChouPay> {

  /**
   * All three are filled in the constructor, so their empty initial values are replaced before any
   * row is bound.
   */
  String louString = "";
  String rmbString = "";
  String payForString = "";

  public ServerZhongChouPayAdapter(List<ZhongChouPay> entitys, Context context) {
    super(entitys, context);
    louString = context.getResources().getString(R.string.text_lou);
    rmbString = context.getResources().getString(R.string.text_rmb);
    // The colon is appended here so the amount label reads as label, colon, currency prefix,
    // amount.
    payForString =
        context.getResources().getString(R.string.text_payFor_Money) + ":";
  }

  @Override
  public int getContentView() {
    return R.layout.v_zhongchou_pay_item;
  }

  @Override
  public View initView(View convertView, int position) {


    ZhongChouPay pay = getItem(position);
    Holder holder = (Holder) convertView.getTag();
    // Only a view without a Holder pays for the six findViewById lookups; the tag is set after all
    // fields are filled.
    if (holder == null) {
      holder = new Holder();

      holder.contentTextView =
          (TextView) convertView.findViewById(R.id.textview_zhongChouPay_Item_content);

      holder.logoImageView =
          (ImageView) convertView.findViewById(R.id.imageView_zhongChouPay_Item_logo);

      holder.louTextView =
          (TextView) convertView.findViewById(R.id.textview_zhongChouPay_Item_lou);

      holder.moneyTextView =
          (TextView) convertView.findViewById(R.id.textview_zhongChouPay_Item_money);

      holder.nameTextView =
          (TextView) convertView.findViewById(R.id.textview_zhongChouPay_Item_name);

      holder.timeTextView =
          (TextView) convertView.findViewById(R.id.textview_zhongChouPay_Item_time);
      convertView.setTag(holder);
    }

    holder.nameTextView.setText(pay.getNickName());
    holder.contentTextView.setText(pay.getNote());
    StaticMethood.setImageViewFile(pay.getImg(), holder.logoImageView);
    // The number comes from the row's place in the list, not from any field of pay: position 0
    // shows "1" followed by the lou string.
    holder.louTextView.setText((position + 1) + louString);
    // With label L, prefix P and an amount of 50, this reads "L:P50".
    holder.moneyTextView.setText(payForString + rmbString + pay.getAmout());
    holder.timeTextView.setText(pay.getPayTime());
    return convertView;
  }

  class Holder {
    TextView nameTextView;
    TextView contentTextView;
    ImageView logoImageView;
    TextView moneyTextView;
    TextView louTextView;
    TextView timeTextView;
  }
}
