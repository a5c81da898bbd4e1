/*
 * Shows a fixed list of withdrawal type names that cannot be refreshed, and returns the tapped one
 * to the caller. setupViews copies tiXianTypes into a list, binds it through TiXianTypeAdapter and
 * disables pull-to-refresh. A tap highlights the row, sets RESULT_OK with the name under the key
 * type, and closes the screen half a second later.
 */
package app.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.ui.TitleBarActivity;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现类型
 */
public class TiXianTypeActivity extends TitleBarActivity {

    PullToRefreshViewPageListView pageListView;
    /**
     * Sixteen fixed entries in display order; an entry's index is its list position.
     */
    String[] tiXianTypes = { "微信支付", "支付宝", "中国银行", "中国建设银行", "中国农业银行", "中国工商银行", "招商银行", "中国光大银行", "中信银行", "交通银行", "中国民生银行", "平安银行", "兴业银行", "广发银行", "华夏银行", "浦发银行" };

    @Override
    public int getContentView() {
        return R.layout.activity_mywallet_tixian_type;
    }

    @Override
    public void setupViews() {
        setTitle(R.string.text_mine_MyWallet_TiXianLeiXing);
        showBackwardView(0, true);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < tiXianTypes.length; i++) {
            list.add(tiXianTypes[i]);
        }
        pageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_MyWalletTiXianTypeActivity_list);
        TiXianTypeAdapter tiXianTypeAdapter = new TiXianTypeAdapter(list, this);
        pageListView.setAdapter(tiXianTypeAdapter);
        // Mode.DISABLED turns off the pull gestures, since nothing here ever reloads the list.
        pageListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pageListView.setOnItemClickListener(onItemClickListener);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView textView = (TextView) view.findViewById(R.id.textView_MyWalletTiXianTypeActivity_Item_title);
            // Recolors the tapped row so the choice stays visible during the 500 ms before finish.
            textView.setTextColor(getResources().getColor(R.color.main_color_press));
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Reads the item back from the adapter by position; for example, position 0 gives the
            // first tiXianTypes entry.
            bundle.putString("type",String.valueOf(parent.getAdapter().getItem(position)));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            getHandle().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    };

    class TiXianTypeAdapter extends BaseCustomAdapter<String> {

        public TiXianTypeAdapter(List<String> entitys, Context context) {
            super(entitys, context);
        }

        @Override
        public int getContentView() {
            return R.layout.v_mywallet_tixian_type_item;
        }

        @Override
        public View initView(View convertView, int position) {
            TextView textView = (TextView) convertView.findViewById(R.id.textView_MyWalletTiXianTypeActivity_Item_title);
            textView.setText(String.valueOf(getItem(position)));
            return convertView;
        }
    }
}
