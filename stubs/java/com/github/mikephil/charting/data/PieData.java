// MPAndroidChart stand-in written for this project.
package com.github.mikephil.charting.data;

import java.util.*;

public class PieData extends ChartData<PieDataSet> {
	public PieData(List<String> xs, PieDataSet set) { super(xs, Collections.singletonList(set)); }
}
