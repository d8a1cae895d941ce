/*
 * Shows a fixed string array as-is, one string per row.
 */
package com.dranonia.huaan.a;

import android.content.Context;

import java.util.Arrays;

/**
 * 文字下拉框
 */
public class StringArrayAdapter extends TextListAdapter {
	public StringArrayAdapter(String[] items, Context context) {
		// Arrays.asList gives a fixed-size view backed by the array.
		super(context, Arrays.asList(items));
	}

	@Override
	protected String getText(int position) {
		return (String) list.get(position);
	}
}
