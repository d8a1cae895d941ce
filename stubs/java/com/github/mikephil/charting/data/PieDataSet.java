// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {
	public PieDataSet(List<Entry> ys, String label) { super(ys, label); }
	public void setSliceSpace(float f) {}
	public void setColors(List<Integer> c) {}
}
