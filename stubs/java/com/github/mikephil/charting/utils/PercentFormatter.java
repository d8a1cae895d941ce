// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.utils;

import java.text.*;
import java.util.Locale;

public class PercentFormatter {
	private final DecimalFormat df = new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.US));

	public String getFormattedValue(float value) { return df.format(value) + " %"; }
}
