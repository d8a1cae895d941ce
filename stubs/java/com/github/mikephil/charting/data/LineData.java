// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
	public LineData(List<String> xs, List<LineDataSet> sets) { super(xs, sets); }
}
