// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
	public LineDataSet(List<Entry> ys, String label) { super(ys, label); }
	/**
	 * All ignored here; MPAndroidChart styles the line with them.
	 */
	public void setLineWidth(float f) {}
	public void setCircleSize(float f) {}
	public void setCircleColor(int c) {}
	public void setHighLightColor(int c) {}
	public void setDrawCubic(boolean b) {}
	public void setCubicIntensity(float f) {}
	public void setDrawFilled(boolean b) {}
	public void setFillColor(int c) {}
}
