// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<E extends Entry> {
	private final List<E> ys;
	private final String label;

	public DataSet(List<E> ys, String label) { this.ys = ys; this.label = label; }
	public List<E> getYVals() { return ys; }
	public String getLabel() { return label; }
	/**
	 * Both ignored here, unlike MPAndroidChart.
	 */
	public void setColor(int c) {}
	public void setValueTextSize(float f) {}
}
