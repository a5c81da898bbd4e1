package com.common.library.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public abstract class BaseCustomAdapter<T> extends BaseAdapter {

	// 实体对象
	protected List<T> entitys;
	// 上下文
	protected Context mContext;
	// 视图容器
	protected LayoutInflater mInflater;

	public BaseCustomAdapter(List<T> entitys, Context context) {
		this.entitys = entitys;
		this.mContext = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return entitys.size();
	}

	@Override
	public T getItem(int position) {
		return entitys.get(position);
	}

	/**
	 * The id is the position, so ids change when entitys is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When getContentView returns 0, nothing is inflated and initView may receive a null
		// convertView to build itself.
		if (convertView == null && getContentView() != 0) {
			convertView = mInflater.inflate(getContentView(), parent, false);
		}

		return initView(convertView, position);
	}

	/**
	 * 重写获取ContentView,itemLayout 的布局ID
	 * 
	 * @return int
	 */
	public abstract int getContentView();

	/**
	 * 重写初始化的视图行为,itemLayout 里的一些初始化业务
	 * 
	 * @param convertView
	 * @param position
	 * @return View
	 */
	public abstract View initView(View convertView, int position);

	public List<T> getEntitys() {
		return entitys;
	}

	public void setEntitys(List<T> entitys) {
		this.entitys = entitys;
	}

	/**
	 * 
	 * @param isClear
	 *            是否需要清除entitys
	 */
	public void notifyDataSetChanged(List<T> objList, boolean isClear) {
		// A null list changes nothing and sends no notification.
		if (objList != null) {
			// Both are skipped when objList is the backing list itself: clearing it would empty
			// objList too, and adding a list to itself would duplicate every entry.
			if (isClear && objList != entitys)
				entitys.clear();
			if (objList != entitys) {
				entitys.addAll(objList);
			}
			super.notifyDataSetChanged();
		}
	}

	/**
	 * 统一设值
	 * 
	 * @param tv
	 * @param val
	 */
	public void setTextView(TextView tv, Object val) {
		// Non-string values, including null, are shown through String.valueOf.
		if (tv != null) {
			if (val instanceof String) {
				if (val == null) {
					tv.setText("");
				} else {
					tv.setText(String.valueOf(val));
				}
			} else {
				tv.setText(String.valueOf(val));
			}
		}
	}

	public Context getmContext() {
		return mContext;
	}

}
