// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.components;

public class Legend {
	public enum LegendPosition { BELOW_CHART_LEFT, LEFT_OF_CHART }
	public enum LegendForm { SQUARE }

	/**
	 * Ignored here, unlike MPAndroidChart's legend.
	 */
	public void setPosition(LegendPosition p) {}
	public void setXEntrySpace(float f) {}
	public void setForm(LegendForm f) {}
	public void setFormSize(float f) {}
	public void setTextColor(int c) {}
	public void setTextSize(float f) {}
}
