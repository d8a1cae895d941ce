// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.PercentFormatter;
import java.util.List;

public abstract class ChartData<D extends DataSet<? extends Entry>> {
	private final List<String> xs;
	private final List<D> sets;
	private PercentFormatter fmt;

	public ChartData(List<String> xs, List<D> sets) { this.xs = xs; this.sets = sets; }
	public List<String> getXVals() { return xs; }
	public List<D> getDataSets() { return sets; }
	public PercentFormatter getValueFormatter() { return fmt; }
	public void setValueFormatter(PercentFormatter f) { fmt = f; }
	/**
	 * Both ignored here; MPAndroidChart passes them to every data set.
	 */
	public void setValueTextSize(float f) {}
	public void setValueTextColor(int c) {}
}
