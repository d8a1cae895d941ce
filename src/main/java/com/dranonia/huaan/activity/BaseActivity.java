/*
 * Fixes the order of page setup in onCreate: find views, look up the title bar, load data, then
 * configure views.
 */
package com.dranonia.huaan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranonia.huaan.R;

/**
 * 页面基类：依次查找控件、初始化数据、设置控件；有标题栏的页面可用 tvTitle、tvTitleLeft
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected TextView tvTitle;
	protected TextView tvTitleLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses call setContentView here, so this must come before the title lookups or
		// tvTitle and tvTitleLeft would be null.
		findViewsById();
		tvTitle = (TextView) findViewById(R.id.titlebar_title);
		tvTitleLeft = (TextView) findViewById(R.id.titlebar_left);
		initData();
		setViews();
	}

	protected abstract void findViewsById();

	protected abstract void initData();

	protected abstract void setViews();
}
