// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
	public BarData(List<String> xs, List<BarDataSet> sets) { super(xs, sets); }
}
