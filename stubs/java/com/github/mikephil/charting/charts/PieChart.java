// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
	public PieChart(Context c, AttributeSet a) { super(c, a); }
	public void setUsePercentValues(boolean b) { pct = b; invalidate(); }
	/**
	 * Ignored here; in MPAndroidChart these set the pie's hole, text and rotation.
	 */
	public void setHoleColorTransparent(boolean b) {}
	public void setDescriptionTextSize(float f) {}
	public void setDrawCenterText(boolean b) {}
	public void setDrawHoleEnabled(boolean b) {}
	public void setTransparentCircleRadius(float f) {}
	public void setHoleRadius(float f) {}
	public void setRotationAngle(float f) {}
	public void setRotationEnabled(boolean b) {}
	public void setCenterTextSize(float f) {}
}
