// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.components;

public class XAxis {
	public enum XAxisPosition { BOTTOM }

	public void setDrawAxisLine(boolean b) {}
	public void setPosition(XAxisPosition p) {}
}
