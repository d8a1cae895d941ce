/*
 * Maps a duration in milliseconds onto Toast's two lengths: 2000 or more gives a long toast,
 * anything less a short one.
 */
package com.dranonia.huaan.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * @param ms 显示时长，2 秒及以上为长提示
	 */
	public static void show(Context context, String text, int ms) {
		Toast.makeText(context, text, ms >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
