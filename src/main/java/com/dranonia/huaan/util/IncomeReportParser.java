/*
 * Day and income arrays from the same rows, via InOutReportParser with the money key.
 */
package com.dranonia.huaan.util;

/**
 * 每日收入数据解析：[{"day","money"}]
 */
public class IncomeReportParser {
	/** 日期 */
	public static String[] getDays(String json) {
		return InOutReportParser.getDays(json);
	}

	/** 收入 */
	public static float[] getIncomes(String json) {
		return InOutReportParser.values(json, "money");
	}
}
