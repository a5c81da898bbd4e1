/*
 * Click listener for one carousel image that opens a detail screen chosen by the PicObj's type,
 * passing its param as an integer id. Types 1 to 4 open GoodsDetailActivity,
 * ServiceDetailActivity, TopicDetailActivity and ZhongChouDetailActivity, each with its own extra
 * key. Any other type does nothing.
 */
package app.ui.click;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.bean.home.PicObj;
import app.ui.activity.home.GoodsDetailActivity;
import app.ui.activity.quanzi.TopicDetailActivity;
import app.ui.activity.server.ServiceDetailActivity;
import app.ui.activity.zhongchou.ZhongChouDetailActivity;

import com.common.library.android.core.util.Usual;

/**
 * 顶部轮播图点击事件
 */
public class TopImageClick implements View.OnClickListener {

  PicObj picObj;
  Activity activity;

  public TopImageClick(Activity context, PicObj picObj) {
    this.picObj = picObj;
    activity = context;
  }

  @Override
  public void onClick(View v) {

    // picObj is read at click time, not in the constructor, so changes made to it afterwards take
    // effect.
    int type = Usual.f_getInteger(picObj.getType());
    int id = Usual.f_getInteger(picObj.getParam());

    // Stays null for any unmatched type, and the null check below then skips starting an activity.
    Intent intent = null;
    Bundle bundle = new Bundle();
    switch (type) {
    // 商品
    case 1:
      intent = new Intent(activity, GoodsDetailActivity.class);
      // The key differs for each target; here the goods screen gets "serviceId", not a goods-named
      // key.
      bundle.putInt("serviceId", id);
      break;
      // 服务
    case 2:
      intent = new Intent(activity, ServiceDetailActivity.class);
      bundle.putInt("sellerId", id);
      break;
      // 群话题
    case 3:
      intent = new Intent(activity, TopicDetailActivity.class);
      bundle.putInt("topicRoomId", id);
      break;
      // 众筹
    case 4:
      intent = new Intent(activity, ZhongChouDetailActivity.class);
      bundle.putInt("zhongChouId", id);
      break;
    }

    if (intent != null) {
      intent.putExtras(bundle);
      activity.startActivity(intent);
    }
  }
}
