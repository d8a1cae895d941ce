// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
	public BarEntry(float val, int xIndex) { super(val, xIndex); }
}
