// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {
	public LineChart(Context c, AttributeSet a) { super(c, a); }
}
