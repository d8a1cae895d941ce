/*
 * Renders each free-exit record as four lines: plate number, entry time, exit time, and the staff
 * member who released the car.
 */
package com.dranonia.huaan.a;

import android.content.Context;

import com.dranonia.huaan.bean.FreeRecordBean;

import java.util.List;

/**
 * 免费出场记录列表
 */
public class FreeRecordAdapter extends TextListAdapter {
	public FreeRecordAdapter(List list, Context context) {
		// The arguments are swapped here because this constructor takes the list first and the
		// base class takes the context first.
		super(context, list);
	}

	@Override
	protected String getText(int position) {
		FreeRecordBean record = (FreeRecordBean) list.get(position);
		return "车牌号：" + record.getCarNum() + "\n入场时间：" + record.getInTime() + "\n出场时间："
				+ record.getOutTime() + "\n放行人员：" + record.getUserName();
	}
}
