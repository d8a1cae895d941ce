/*
 * Labels each UserBean by its name, including the all-staff placeholder that MyParkActivity puts
 * first.
 */
package com.dranonia.huaan.a;

import android.content.Context;

import com.dranonia.huaan.bean.UserBean;

import java.util.List;

/**
 * 员工下拉框
 */
public class UserAdapter extends TextListAdapter {
	public UserAdapter(List list, Context context) {
		super(context, list);
	}

	@Override
	protected String getText(int position) {
		return ((UserBean) list.get(position)).getName();
	}
}
