/*
 * Base for the app's list and spinner adapters. Subclasses supply only the label text for a
 * position. This class answers the count and items from the list and renders every row as a padded
 * TextView holding that label.
 */
package com.dranonia.huaan.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每项一个 TextView 的列表、下拉框适配器
 */
public abstract class TextListAdapter extends BaseAdapter {
	protected final List list;
	private final Context context;

	TextListAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	/** 第 position 项显示的文字 */
	protected abstract String getText(int position);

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
		// The position doubles as the id, so an id follows the row's position, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView; any other view is replaced.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(24, 16, 24, 16);
		view.setText(getText(position));
		return view;
	}
}
