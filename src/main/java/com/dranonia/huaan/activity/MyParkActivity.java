/*
 * Entry page of the parking tab, with two actions: device maintenance and free-exit records. Both
 * actions are blocked until AppData.parkingList holds at least one park. Maintenance opens its
 * page directly. Free-exit records first fetches the current building's staff, stores them in
 * AppData.userList with an all-staff entry on top, and only then opens the record page.
 */
package com.dranonia.huaan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dranonia.huaan.R;
import com.dranonia.huaan.bean.UserBean;
import com.dranonia.huaan.util.ActivityCollector;
import com.dranonia.huaan.util.AppData;
import com.dranonia.huaan.util.MyApp;
import com.dranonia.huaan.util.ToastUtil;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的车场：设备维护、免费出场记录
 */
public class MyParkActivity extends BaseActivity {
	private TextView maintain;
	private TextView freeRecord;

	@Override
	protected void findViewsById() {
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.layout_activity_mypark);
		maintain = (TextView) findViewById(R.id.maintain);
		freeRecord = (TextView) findViewById(R.id.freeRecord);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setViews() {
		tvTitle.setText(R.string.main_tab_mypark);
		maintain.setOnClickListener(this);
		freeRecord.setOnClickListener(this);
	}

	/**
	 * 获取建筑的员工，第一项为全部员工，然后打开免费出场记录
	 */
	private void getUserList() {
		AjaxParams params = new AjaxParams();
		params.put("buildingId", AppData.buildingId);
		MyApp.httpClient.post("http://203.0.113.10/ipms/wuye/openEvent_listUser.action", params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the record page does not open; a short toast appears, because 500 ms
				// is under ToastUtil's 2 s threshold.
				ToastUtil.show(getApplicationContext(), "网络连接异常", 500);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				List<UserBean> users = JSON.parseArray(t, UserBean.class);
				// Placeholder inserted at position 0, which keeps AppData's rule that the first
				// user stands for all staff.
				UserBean all = new UserBean();
				all.setId("");
				all.setName("全部员工");
				users.add(0, all);
				AppData.userList = users;
				startActivity(new Intent(MyParkActivity.this, FreeRecordActivity.class));
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Checked before the switch, so both actions need the park list.
		if (AppData.parkingList == null || AppData.parkingList.size() == 0) {
			ToastUtil.show(getApplicationContext(), "获取停车场失败，无法查询，请重新打开App", 1000);
			return;
		}
		switch (v.getId()) {
		case R.id.maintain:
			startActivity(new Intent(this, MaintainActivity.class));
			break;
		case R.id.freeRecord:
			getUserList();
			break;
		}
	}
}
