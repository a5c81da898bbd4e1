/*
 * Adapter over a flat City list that mixes letter header rows with city rows; a row's kind depends
 * only on whether its pinyin is empty. getItemViewType drives both the layout chosen in getView
 * and isEnabled, so header rows look different and ignore taps.
 */
package app.ui.letterIndex;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.bean.City;

import com.obtatro.dinghong.R;

import java.util.List;

/**
 * 城市列表适配器。没有拼音的行是字母标题行(如"A"),其余是城市行。
 */
public class ListViewAdapter extends BaseAdapter {

	/**
	 * These must stay within 0 to getViewTypeCount() - 1, because ListView uses them to index its
	 * recycling bins.
	 */
	private static final int TYPE_INDEX = 0;
	private static final int TYPE_CITY = 1;

	private Context context;
	private List<City> list;

	/**
	 * @param view 所在的控件,用它的Context加载行布局
	 */
	public ListViewAdapter(View view, List<City> list) {
		this.context = view.getContext();
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let ListView recycle header rows and city rows separately, so a convertView
		// passed to getView already has the layout that matches that position's type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return TextUtils.isEmpty(list.get(position).getPy()) ? TYPE_INDEX : TYPE_CITY;
	}

	// 字母标题行不能点击
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_CITY;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean index = getItemViewType(position) == TYPE_INDEX;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					index ? R.layout.v_letterindex_index : R.layout.v_letterindex_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(
				index ? R.id.indexTv_LetterIndex : R.id.itemTv_LetterIndex);
		// Headers and cities both show getName, so a header entry must carry its letter, for
		// example A, as its name.
		textView.setText(list.get(position).getName());
		return convertView;
	}
}
