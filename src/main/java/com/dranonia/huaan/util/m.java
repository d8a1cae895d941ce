package com.dranonia.huaan.util;

/**
 * 各支付方式收入数据解析：[{"payType","money"}]
 */
public class m {
	/** 支付方式 */
	public static String[] a(String json) {
		return j.texts(json, "payType");
	}

	/** 收入 */
	public static float[] b(String json) {
		return b.b(json);
	}
}
