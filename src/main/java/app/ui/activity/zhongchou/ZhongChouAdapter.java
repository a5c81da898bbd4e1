/*
 * Binds each ZhongChou to a list row from the v_zhongchoufragment_item layout. A row shows the
 * name, the funded proportion with "%", the amount, a status image, the logo, and either the
 * remaining time or the supporter count depending on status. initView expects a non-null
 * convertView built from that layout. It caches the row's views in a Holder stored as the view's
 * tag, so the findViewById lookups happen only the first time a row view is bound.
 */
package app.ui.activity.zhongchou;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.zhongchou.ZhongChou;
import app.enumBean.FundingStatus;

import com.common.library.android.adapter.BaseCustomAdapter;
import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.List;

/**
 * 众筹列表适配器
 */
public class ZhongChouAdapter extends BaseCustomAdapter<ZhongChou> {

    /**
     * Unit suffix for the supporter count, read once from resources in the constructor instead of
     * on every bind.
     */
    private String peopleUtilString = "";

    public ZhongChouAdapter(List<ZhongChou> entitys, Context context) {
        super(entitys, context);
        peopleUtilString = context.getString(R.string.text_peoleNum_util);
    }

    /*
     * (non-Javadoc)
     * @see com.common.library.android.adapter.BaseCustomAdapter#getContentView()
     */
    @Override
    public int getContentView() {
        return R.layout.v_zhongchoufragment_item;
    }

    /*
     * (non-Javadoc)
     * @see com.common.library.android.adapter.BaseCustomAdapter#initView(android.view.View, int)
     */
    @Override
    public View initView(View convertView, int position) {

        ZhongChou zhongChou = getItem(position);

        // A fresh row view has no tag, which is the signal to look up its child views once.
        Holder holder = (Holder) convertView.getTag();

        if (holder == null) {
            holder = new Holder();
            holder.statusImageView = (ImageView) convertView.findViewById(R.id.imageView_zhongChouFragment_item_status);
            holder.jinduTextView = (TextView) convertView.findViewById(R.id.textView_zhongChouFragment_item_jindu);
            holder.moneyTextView = (TextView) convertView.findViewById(R.id.textView_zhongChouFragment_item_money);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.textView_zhongChouFragment_item_time);
            holder.timeTitleTextView = (TextView) convertView.findViewById(R.id.textView_zhongChouFragment_item_timeTitle);
            holder.logoImageView = (ImageView) convertView.findViewById(R.id.imageView_zhongChouFragment_item_logo);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.textView_zhongChouFragment_item_title);

          
            // Storing the holder lets a recycled row view skip the lookups on later binds.
            convertView.setTag(holder);
        }

        // The status is converted once and used both for the status image and for the
        // time-or-supporters branch.
        int status = Usual.f_getInteger(zhongChou.getStatus());
        holder.titleTextView.setText(zhongChou.getName());
        // The proportion from StaticMethood gets "%" appended, so a value of 45 shows as "45%".
        holder.jinduTextView.setText(StaticMethood.getZhongChouShengMoneyProportion(zhongChou) + "%");
        holder.moneyTextView.setText(String.valueOf(StaticMethood.getZhongChouAmout(zhongChou)));
        holder.statusImageView.setImageResource(FundingStatus.getStatucImageId(status));

        // running projects show the remaining time, others the number of supporters
        if (status == FundingStatus.Run.getValue()) {
            // Both branches set the title and the value, because a recycled row may still show
            // text from a project in the other state.
            holder.timeTitleTextView.setText("剩余:");
            // Shows the project's end time as formatted by StaticMethood.friendly_time, with false
            // as its second argument.
            holder.timeTextView.setText(StaticMethood.friendly_time(zhongChou.getEnd(), false));
        } else {
            holder.timeTitleTextView.setText("支持:");
            // The count is followed by the resource suffix, so 12 supporters show as "12" plus
            // that unit.
            holder.timeTextView.setText(String.valueOf(zhongChou.getSupportNum()) + peopleUtilString);
        }

        // The logo is set on every bind, so a recycled row always gets this project's picture.
        StaticMethood.setImageViewFile(zhongChou.getPic(), holder.logoImageView);
        return convertView;
    }

    /**
     * Per-row view cache kept in the row view's tag; every field is filled together on the first
     * bind and reused afterwards.
     */
    class Holder {
        /**
         * 项目状态
         */
        ImageView statusImageView;
        /**
         * 进度
         */
        TextView jinduTextView;
        /**
         * 钱
         */
        TextView moneyTextView;
        /**
         * 时间
         */
        TextView timeTextView;
        /**
         * 时间标题
         */
        TextView timeTitleTextView;
        /**
         *logo
         */
        ImageView logoImageView;
        /**
         * 标题
         */
        TextView titleTextView;

    }

}
