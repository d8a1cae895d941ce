/*
 * Parses a JSON array of row objects and collects one key from each row into a string or float
 * array in row order. The income and pay-type parsers reuse its package-level helpers.
 */
package com.dranonia.huaan.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * 车辆进出统计数据解析：[{"day","inCount","outCount"}]
 */
public class InOutReportParser {
	/** 日期 */
	public static String[] getDays(String json) {
		return texts(json, "day");
	}

	/** 进场数 */
	public static float[] getInCounts(String json) {
		return values(json, "inCount");
	}

	/** 出场数 */
	public static float[] getOutCounts(String json) {
		return values(json, "outCount");
	}

	static String[] texts(String json, String key) {
		JSONArray rows = JSON.parseArray(json);
		String[] texts = new String[rows.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = rows.getJSONObject(i).getString(key);
		}
		return texts;
	}

	static float[] values(String json, String key) {
		JSONArray rows = JSON.parseArray(json);
		float[] values = new float[rows.size()];
		for (int i = 0; i < values.length; i++) {
			// fastjson's getFloatValue yields 0 for a missing or null key rather than failing.
			values[i] = rows.getJSONObject(i).getFloatValue(key);
		}
		return values;
	}
}
