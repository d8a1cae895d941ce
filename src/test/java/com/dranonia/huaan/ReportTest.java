/*
 * Opens each chart from the report home of the signed-in app and reads what it shows through the
 * text its view draws. drawn draws the chart onto a canvas whose drawText only collects strings,
 * so each x label becomes one line: the label, then each data set's label and value. reportHome
 * waits for AppData.parkingList, because the tiles check for parks before opening a chart.
 * Expected numbers are what the server answers, and day builds the date labels relative to today.
 */
package com.dranonia.huaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.Spinner;

import com.dranonia.huaan.activity.FormActivity;
import com.dranonia.huaan.activity.HomeTabActivity;
import com.dranonia.huaan.activity.IncomeActivity;
import com.dranonia.huaan.util.AppData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The report charts as the report home opens them; the server counts from its data file. */
public class ReportTest extends AppTest {

	/**
	 * The label for today moved by offset days in MM-dd form; day(-4) is the label four days back.
	 */
	private static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("MM-dd").format(calendar.getTime());
	}

	private static FormActivity reportHome() throws Exception {
		return reportHome(signIn());
	}

	private static FormActivity reportHome(HomeTabActivity home) throws Exception {
		FormActivity form = tab(home, "form", FormActivity.class);
		waitFor(() -> AppData.parkingList != null);
		return form;
	}

	/** What the chart draws: one line for each x label. */
	private static List<String> drawn(View chart) {
		List<String> lines = new ArrayList<>();
		chart.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				lines.add(text);
			}
		});
		return lines;
	}

	@Test
	public void entriesAndExitsPerDayFollowTheChosenRangeAndPark() throws Exception {
		FormActivity form = reportHome();
		form.findViewById(R.id.onlineCountLin).performClick();
		Activity report = next(form);
		View chart = report.findViewById(R.id.spread_line_chart);
		// Seven lines cover day(-6) to day(0), so index 2 is day(-4) and index 6 is today.
		waitFor(() -> drawn(chart).size() == 7);
		assertEquals(day(-4) + " 进场 0 出场 0", drawn(chart).get(2));
		assertEquals(day(0) + " 进场 5 出场 3", drawn(chart).get(6));
		// The loading view must be hidden once the data has come.
		assertEquals(View.GONE, report.findViewById(R.id.loading).getVisibility());

		((Spinner) report.findViewById(R.id.selectDay)).setSelection(0);
		waitFor(() -> drawn(chart).size() == 1);
		assertEquals(day(0) + " 进场 5 出场 3", drawn(chart).get(0));
		((Spinner) report.findViewById(R.id.selectParking)).setSelection(1);
		waitFor(() -> drawn(chart).get(0).equals(day(0) + " 进场 1 出场 0"));
	}

	@Test
	public void incomePerPaymentTypeShowsEachShareUnderItsOwnLabel() throws Exception {
		FormActivity form = reportHome();
		form.findViewById(R.id.payTypeLin).performClick();
		View chart = next(form).findViewById(R.id.spread_pie_chart);
		// The shares divide each amount by the total 41.5 + 29.5 + 15.0 = 86.0: 41.5 / 86.0 = 48.3
		// %, 29.5 / 86.0 = 34.3 % and 15.0 / 86.0 = 17.4 %.
		waitFor(() -> !drawn(chart).isEmpty() && drawn(chart).get(0).startsWith("微信:41.5元"));
		assertEquals(Arrays.asList("微信:41.5元 48.3 %", "支付宝:29.5元 34.3 %", "现金:15.0元 17.4 %"), drawn(chart));
	}

	@Test
	public void dailyIncomeShowsOneBarADayAndLoadsParksItselfWhenNoneCame() throws Exception {
		FormActivity form = reportHome();
		form.findViewById(R.id.shouruLin).performClick();
		View chart = next(form).findViewById(R.id.spread_bar_chart);
		waitFor(() -> drawn(chart).size() == 7);
		// Bar index 4 of 7 is day(-2).
		assertEquals(day(-2) + " 每日收入图 17", drawn(chart).get(4));
		assertEquals(day(0) + " 每日收入图 33.5", drawn(chart).get(6));

		// Clearing the shared park list and starting IncomeActivity directly makes it fetch the
		// parks itself, which fills AppData.parkingList again starting with p1.
		AppData.parkingList = null;
		View reloaded = start(IncomeActivity.class, null).findViewById(R.id.spread_bar_chart);
		waitFor(() -> drawn(reloaded).size() == 7);
		assertEquals("p1", AppData.parkingList.get(0).getPark_id());

		// The second building's list starts with p3, and the income screen's park spinner then
		// offers only one park.
		form.findViewById(R.id.buildingName).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> "p3".equals(AppData.parkingList.get(0).getPark_id()));
		form.findViewById(R.id.shouruLin).performClick();
		assertEquals(1, ((Spinner) next(form).findViewById(R.id.selectParking)).getCount());
	}

	@Test
	public void withoutAnswersTheTileToastsAndTheChartHidesItsLoadingView() throws Exception {
		HomeTabActivity home = signIn();
		// The toast count is reset so the wait counts only the 2 toasts the form tab gives when
		// its requests fail.
		ShadowToast.reset();
		serverDown();
		FormActivity form = tab(home, "form", FormActivity.class);
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
		// With no parks loaded, the tile only toasts and starts no screen.
		form.findViewById(R.id.onlineCountLin).performClick();
		assertEquals("获取停车场失败，无法查询车辆进出详情，请重新打开App", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		// Parks are loaded with the server back, then the server is cut again. The report screen
		// opens, and its failed request must both hide the loading view and toast.
		proxyTo(server.getAddress().getPort());
		form = reportHome(home);
		serverDown();
		form.findViewById(R.id.onlineCountLin).performClick();
		Activity report = next(form);
		waitFor(() -> report.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
	}
}
