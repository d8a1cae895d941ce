// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
	private final XAxis xAxis = new XAxis();

	public BarLineChartBase(Context c, AttributeSet a) { super(c, a); }
	public XAxis getXAxis() { return xAxis; }
	/**
	 * These five setters do nothing here; MPAndroidChart applies each.
	 */
	public void setDrawGridBackground(boolean b) {}
	public void setGridBackgroundColor(int c) {}
	public void setDragEnabled(boolean b) {}
	public void setScaleEnabled(boolean b) {}
	public void setPinchZoom(boolean b) {}
}
