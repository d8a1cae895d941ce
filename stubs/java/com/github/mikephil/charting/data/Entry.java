// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.data;

public class Entry {
	private final float val;
	private final int x;

	public Entry(float val, int xIndex) { this.val = val; x = xIndex; }
	public float getVal() { return val; }
	public int getXIndex() { return x; }
}
