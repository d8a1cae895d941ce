/*
 * Shows one device's details from the launching Intent. The serialized Device arrives under the
 * key "Device" and the park id as a string, and both are laid out in a single TextView. The title
 * bar's back arrow closes the page.
 */
package com.dranonia.huaan.activity;

import android.view.View;
import android.widget.TextView;

import com.dranonia.huaan.R;
import com.dranonia.huaan.bean.Device;
import com.dranonia.huaan.util.ActivityCollector;

/**
 * 设备详情
 */
public class MaintainDetaiActivity extends BaseActivity {
	private TextView deviceDetail;
	private Device device;
	private String parkId;

	@Override
	protected void findViewsById() {
		// Registered so that ActivityCollector.finishAll closes this page when the app exits.
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.layout_activity_maintain_detail);
		deviceDetail = (TextView) findViewById(R.id.deviceDetail);
	}

	@Override
	protected void initData() {
		// The Device must be present in the Intent, because setViews reads its fields without a
		// null check.
		device = (Device) getIntent().getSerializableExtra("Device");
		parkId = getIntent().getStringExtra("parkId");
	}

	@Override
	protected void setViews() {
		tvTitleLeft.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.selector_back), null, null, null);
		tvTitle.setText("设备详情");
		tvTitleLeft.setOnClickListener(this);
		deviceDetail.setText("设备编号：" + device.getDeviceId() + "\n设备名称：" + device.getDeviceName()
				+ "\n设备类型：" + device.getDeviceType() + "\n安装位置：" + device.getLocation()
				+ "\n设备状态：" + device.getStatus() + "\n所属车场：" + parkId);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlebar_left) {
			finish();
		}
	}
}
