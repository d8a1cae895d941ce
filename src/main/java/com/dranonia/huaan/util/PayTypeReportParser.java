/*
 * Pay-type labels and incomes per row; incomes reuse the money key through IncomeReportParser.
 */
package com.dranonia.huaan.util;

/**
 * 各支付方式收入数据解析：[{"payType","money"}]
 */
public class PayTypeReportParser {
	/** 支付方式 */
	public static String[] getPayTypes(String json) {
		return InOutReportParser.texts(json, "payType");
	}

	/** 收入 */
	public static float[] getIncomes(String json) {
		return IncomeReportParser.getIncomes(json);
	}
}
