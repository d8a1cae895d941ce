// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.*;
import com.github.mikephil.charting.utils.PercentFormatter;
import java.text.*;
import java.util.*;

public abstract class Chart<T extends ChartData<?>> extends View {
	protected T data;
	protected boolean pct;
	private final Legend legend = new Legend();
	private final Paint paint = new Paint();

	public Chart(Context c, AttributeSet a) { super(c, a); paint.setColor(Color.BLACK); paint.setTextSize(32); }
	public void clear() { data = null; invalidate(); }
	public void setData(T d) { data = d; invalidate(); }
	public Legend getLegend() { return legend; }
	/**
	 * Ignored here; MPAndroidChart shows this text on the chart.
	 */
	public void setDescription(String s) {}
	public void setNoDataTextDescription(String s) {}
	public void setTouchEnabled(boolean b) {}
	public void animateY(int ms) { invalidate(); }
	public void animateXY(int x, int y) { invalidate(); }

	protected List<String> lines() {
		List<String> out = new ArrayList<>();
		if (data == null) return out;
		DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
		PercentFormatter f = data.getValueFormatter();
		List<String> xs = data.getXVals();
		for (int i = 0; i < xs.size(); i++) {
			StringBuilder sb = new StringBuilder(xs.get(i));
			for (DataSet<?> s : data.getDataSets()) {
				float sum = 0;
				for (Entry e : s.getYVals()) sum += e.getVal();
				for (Entry e : s.getYVals()) if (e.getXIndex() == i) {
					float v = pct ? (sum == 0 ? 0 : e.getVal() / sum * 100) : e.getVal();
					String l = s.getLabel();
					if (l != null && !l.isEmpty()) sb.append(' ').append(l);
					sb.append(' ').append(pct && f != null ? f.getFormattedValue(v) : df.format(v));
				}
			}
			out.add(sb.toString());
		}
		return out;
	}

	/**
	 * Draws text lines in place of the plot MPAndroidChart draws: one line per x label with each
	 * set's label and value.
	 */
	@Override
	protected void onDraw(Canvas c) {
		float h = paint.getTextSize() * 1.3f, y = h;
		for (String s : lines()) { c.drawText(s, 0, y, paint); y += h; }
	}
}
