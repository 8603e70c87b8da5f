/*
 * Holds an in-memory list of items for a list or grid view. Callers feed it through appendToList,
 * and subclasses build each row in getExView, which getView simply forwards to; the item position
 * doubles as the item id.
 */
package com.jalralio.androidsdk.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类实现 getExView 与 loadMore
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	private List<T> list = new ArrayList<T>();

	public MBaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 追加数据，clear 为 true 时先清空
	 */
	public void appendToList(List<T> data, boolean clear) {
		// With clear false, the new items go after the old ones; notifyDataSetChanged makes the
		// attached view redraw with the new count.
		if (clear) {
			list.clear();
		}
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getExView(position, convertView, parent);
	}

	public abstract View getExView(int position, View convertView, ViewGroup parent);

	public abstract void loadMore();
}
