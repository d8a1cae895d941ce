/*
 * Static state shared between pages; each value lasts until some code reassigns it.
 */
package com.dranonia.huaan.util;

import com.dranonia.huaan.bean.Parking;
import com.dranonia.huaan.bean.UserBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 页面之间共享的数据
 */
public class AppData {
	/** 当前选择的建筑 */
	public static String buildingId;
	/** 版本更新的渠道 */
	public static String channelId = "1";
	/** 当前建筑的停车场 */
	public static List<Parking> parkingList;
	/** 当前建筑的员工，第一项为全部员工 */
	public static List<UserBean> userList;
	/**
	 * Month-day and time with seconds, without a year.
	 */
	public static SimpleDateFormat refreshTimeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
	/**
	 * DatePickerHelper parses its initial text with this pattern and writes picked times in it.
	 */
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}
