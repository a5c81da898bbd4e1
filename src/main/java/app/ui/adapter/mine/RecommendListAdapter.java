/*
 * Binds each Recommend in the list to one row, showing its nickname, the value from getEmal and an
 * image set through StaticMethood. Each row's child views are looked up once and kept in a Holder
 * stored as the view's tag, so a reused row skips the findViewById calls.
 */
package app.ui.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.mine.Recommend;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

/**
 * 用户推荐列表adapter
 */
public class RecommendListAdapter extends BaseCustomAdapter<Recommend> {

  public RecommendListAdapter(List<Recommend> entitys, Context context) {
    super(entitys, context);
  }

  @Override
  public int getContentView() {
    return R.layout.v_mine_recommend_item;
  }

  @Override
  public View initView(View convertView, int position) {

    Recommend recommend = getItem(position);

    // A null tag means this view has never been bound; a recycled view already carries its Holder.
    Holder holder = (Holder) convertView.getTag();
    if (holder == null) {
      holder = new Holder();
      holder.contentTextView =
          (TextView) convertView.findViewById(R.id.textview_mineRecommend_Item_content);
      holder.nameTextView =
          (TextView) convertView.findViewById(R.id.textview_mineRecommend_Item_title);
      holder.logoImageView =
          (ImageView) convertView.findViewById(R.id.imageView_mineRecommend_Item_logo);
      convertView.setTag(holder);
    }
    // All three views are rewritten on every call, so a reused row keeps nothing from its previous
    // item.
    holder.contentTextView.setText(recommend.getEmal());
    StaticMethood.setImageViewFile(recommend.getImg(), holder.logoImageView);
    holder.nameTextView.setText(recommend.getNickName());

    return convertView;
  }

  class Holder {
    TextView nameTextView;
    TextView contentTextView;
    ImageView logoImageView;
  }
}
