// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
	public BarChart(Context c, AttributeSet a) { super(c, a); }
	/**
	 * Ignored here; MPAndroidChart draws bar shadows.
	 */
	public void setDrawBarShadow(boolean b) {}
}
