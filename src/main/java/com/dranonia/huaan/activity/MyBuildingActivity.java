/*
 * Hosts two tabs, each running its own activity: used coupons under the tag "used" and expired
 * coupons under the tag "overdue".
 */
package com.dranonia.huaan.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.dranonia.huaan.R;
import com.dranonia.huaan.util.ActivityCollector;

/**
 * 我的建筑：已使用和已过期的优惠券
 */
@SuppressWarnings("deprecation")
public class MyBuildingActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added to the collector so that the app-wide exit closes it.
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.layout_activity_hometab);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id needs setup() before addTab.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("used").setIndicator("已使用优惠券")
				.setContent(new Intent(this, UsedYouhuiquanActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("overdue").setIndicator("已过期优惠券")
				.setContent(new Intent(this, OverdueYouhuiquanActivity.class)));
	}
}
