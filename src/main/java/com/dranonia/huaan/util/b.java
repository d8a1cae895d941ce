package com.dranonia.huaan.util;

/**
 * 每日收入数据解析：[{"day","money"}]
 */
public class b {
	/** 日期 */
	public static String[] a(String json) {
		return j.a(json);
	}

	/** 收入 */
	public static float[] b(String json) {
		return j.values(json, "money");
	}
}
