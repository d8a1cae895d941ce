// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
	public BarDataSet(List<BarEntry> ys, String label) { super(ys, label); }
	public void setBarShadowColor(int c) {}
}
