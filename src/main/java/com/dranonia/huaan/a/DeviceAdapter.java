/*
 * Labels each Device row for TextListAdapter with its name and its type in parentheses, then its
 * location and status on separate lines.
 */
package com.dranonia.huaan.a;

import android.content.Context;

import com.dranonia.huaan.bean.Device;

import java.util.List;

/**
 * 设备列表
 */
public class DeviceAdapter extends TextListAdapter {
	public DeviceAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	protected String getText(int position) {
		Device device = (Device) list.get(position);
		return device.getDeviceName() + "（" + device.getDeviceType() + "）\n位置：" + device.getLocation()
				+ "\n状态：" + device.getStatus();
	}
}
