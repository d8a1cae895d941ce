/*
 * Process-wide list of registered activities that finishAll closes in one pass and then empties.
 */
package com.dranonia.huaan.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存打开的页面，退出应用时全部关闭
 */
public class ActivityCollector {
	private static final ActivityCollector instance = new ActivityCollector();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityCollector getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAll() {
		for (Activity activity : activities) {
			// Activities already closing are skipped, so finish is not called twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Entries are never removed one by one, so the list keeps finished pages until this point.
		activities.clear();
	}
}
