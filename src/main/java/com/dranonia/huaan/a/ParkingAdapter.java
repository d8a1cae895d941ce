/*
 * Labels each Parking row with its name only, for a spinner or list built on TextListAdapter.
 */
package com.dranonia.huaan.a;

import android.content.Context;

import com.dranonia.huaan.bean.Parking;

import java.util.List;

/**
 * 停车场下拉框
 */
public class ParkingAdapter extends TextListAdapter {
	public ParkingAdapter(List list, Context context) {
		super(context, list);
	}

	@Override
	protected String getText(int position) {
		return ((Parking) list.get(position)).getPark_name();
	}
}
