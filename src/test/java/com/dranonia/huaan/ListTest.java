/*
 * Drives the park and building screens of the signed-in app in Robolectric against the test
 * server, and reads each XListView by its adapter count and its footer. myPark signs in and opens
 * the form tab first. It then waits for the shared AppData.parkingList before opening the park
 * tab, and the other helpers start from the screens it returns. The home and form fields keep that
 * session's tabs for later steps. pull feeds a list a down, move and up touch, and
 * failedPullLetsTheNextOneRefresh cuts the server, pulls, restores the server with proxyTo and
 * pulls again.
 */
package com.dranonia.huaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranonia.huaan.activity.FormActivity;
import com.dranonia.huaan.activity.FreeRecordActivity;
import com.dranonia.huaan.activity.HomeTabActivity;
import com.dranonia.huaan.activity.MaintainActivity;
import com.dranonia.huaan.activity.MaintainDetaiActivity;
import com.dranonia.huaan.activity.MyBuildingActivity;
import com.dranonia.huaan.activity.MyParkActivity;
import com.dranonia.huaan.activity.OverdueYouhuiquanActivity;
import com.dranonia.huaan.activity.UsedYouhuiquanActivity;
import com.dranonia.huaan.util.AppData;
import com.dranonia.huaan.view.XListView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Free exits, device maintenance, used and overdue coupons, and the XListView they rest on. */
public class ListTest extends AppTest {
	/**
	 * Set by myPark so a test can later open other tabs of the same signed-in home, as the coupon
	 * test does with myBuilding.
	 */
	private HomeTabActivity home;
	/**
	 * Kept from myPark because the building choice is made through this tab's buildingName view,
	 * and the other tabs then follow that choice.
	 */
	private FormActivity form;

	/**
	 * The park tab is opened only after the form tab has filled AppData.parkingList, so the park
	 * screens start with parks already loaded.
	 */
	private MyParkActivity myPark() throws Exception {
		home = signIn();
		form = tab(home, "form", FormActivity.class);
		waitFor(() -> AppData.parkingList != null);
		return tab(home, "myPark", MyParkActivity.class);
	}

	/**
	 * The click may start the screen later, so the wait only peeks; peeking leaves the intent
	 * queued for next to take.
	 */
	private FreeRecordActivity freeRecords() throws Exception {
		MyParkActivity park = myPark();
		park.findViewById(R.id.freeRecord).performClick();
		waitFor(() -> shadowOf(park).peekNextStartedActivity() != null);
		return next(park);
	}

	/** Rows the list shows, header and footer left out. */
	private static int rows(XListView list) {
		// For example, 20 data rows give an adapter count of 22 and so return 20. The -1 for a
		// list without an adapter can never match a waited-for count, not even 0.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
	}

	/**
	 * The last adapter position is the footer, and its first child is the view the tests click to
	 * load the next page or check for GONE.
	 */
	private static View footer(XListView list) {
		return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	/**
	 * The touch goes down at y 0, moves to the given distance and lifts there. In the device test
	 * a 50-pixel pull brings no new loading dialog, while 600 does.
	 */
	private static void pull(XListView list, float distance) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, distance, 0));
	}

	/** A pull while nothing answers toasts; the list must then take the next pull as a new refresh. */
	private static void failedPullLetsTheNextOneRefresh(XListView list) throws Exception {
		// The list is pulled with the server cut off, so the refresh must fail and show the
		// network-error toast before the server is restored.
		serverDown();
		pull(list, 600);
		waitFor(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
		proxyTo(server.getAddress().getPort());
		// This is the dialog left by the failed pull. A second pull must open a different one,
		// which shows that the failure reset the list's refresh state.
		Dialog failed = ShadowDialog.getLatestDialog();
		pull(list, 600);
		assertNotSame(failed, ShadowDialog.getLatestDialog());
		// Waiting for the new dialog to close leaves the list idle, so a footer click or assertion
		// that follows sees the refreshed rows.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The title is where a search reports its count, so waiting on the exact title text is how the
	 * tests read the result.
	 */
	private static void search(FreeRecordActivity records, String title) throws InterruptedException {
		records.findViewById(R.id.search).performClick();
		TextView titleView = (TextView) records.findViewById(R.id.titlebar_title);
		waitFor(() -> title.equals(titleView.getText().toString()));
	}

	@Test
	public void freeExitsComePagesOfTwentyAndAParkWithoutAnyShowsTheEmptyView() throws Exception {
		FreeRecordActivity records = freeRecords();
		assertEquals("全部员工", AppData.userList.get(0).getName());
		XListView list = (XListView) records.findViewById(R.id.freeRecordList);
		// The first page holds 20 rows while the title already reports all 23 records.
		waitFor(() -> rows(list) == 20);
		assertEquals("免费出场记录(23条)", ((TextView) records.findViewById(R.id.titlebar_title)).getText());
		failedPullLetsTheNextOneRefresh(list);
		// A footer click fetches the next page and appends it: 20 + 3 = 23.
		footer(list).performClick();
		waitFor(() -> rows(list) == 23);

		((Spinner) records.findViewById(R.id.selectParking)).setSelection(1);
		// The park at spinner position 1 has no free exits, so the empty view shows and the list
		// is GONE.
		View empty = records.findViewById(R.id.nullDataLin);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		// Clicking the empty view reloads, which shows up as a loading dialog other than the one
		// before the click.
		Dialog loading = ShadowDialog.getLatestDialog();
		empty.performClick();
		assertNotSame(loading, ShadowDialog.getLatestDialog());
	}

	@Test
	public void freeExitsAreFilteredByStaffPlateAndPickedTimes() throws Exception {
		FreeRecordActivity records = freeRecords();
		// A partial plate gives 3 records. Adding staff position 2 with a full plate still gives
		// 3, so both filters must match the same records.
		type(records, R.id.carNum, "粤A");
		search(records, "免费出场记录(3条)");
		((Spinner) records.findViewById(R.id.selectUser)).setSelection(2);
		type(records, R.id.carNum, "粤B1234");
		search(records, "免费出场记录(3条)");

		((Spinner) records.findViewById(R.id.selectUser)).setSelection(0);
		type(records, R.id.carNum, "");
		// The start time is set to yesterday at 00:00 through both pickers. With no staff or plate
		// filter this gives 10 records.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		records.findViewById(R.id.startTime).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the date opens the time picker, which may appear only after the click
		// returns.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(0, 0);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The expected text is the first 10 characters that AppData.dateTimeFormat gives for
		// yesterday, then the picked " 00:00".
		String start = AppData.dateTimeFormat.format(yesterday.getTime()).substring(0, 10) + " 00:00";
		TextView startTime = (TextView) records.findViewById(R.id.startTime);
		waitFor(() -> start.equals(startTime.getText().toString()));
		search(records, "免费出场记录(10条)");
	}

	@Test
	public void devicesOfTheParkOpenTheirDetailAndAPullPastTheHeaderRefreshes() throws Exception {
		MyParkActivity park = myPark();
		park.findViewById(R.id.maintain).performClick();
		MaintainActivity maintain = next(park);
		XListView list = (XListView) maintain.findViewById(R.id.maintainList);
		// The park has 3 devices. Item position 3 is the last of them, because position 0 is the
		// header.
		waitFor(() -> rows(list) == 3);
		list.performItemClick(null, 3, 3);
		MaintainDetaiActivity detail = next(maintain);
		assertTrue(((TextView) detail.findViewById(R.id.deviceDetail)).getText().toString().contains("车牌识别相机"));

		// A 50-pixel pull must leave the latest dialog unchanged, so no refresh starts. A
		// 600-pixel pull opens a new one.
		Dialog loading = ShadowDialog.getLatestDialog();
		pull(list, 50);
		assertSame(loading, ShadowDialog.getLatestDialog());
		pull(list, 600);
		assertNotSame(loading, ShadowDialog.getLatestDialog());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The refresh replaces the rows instead of appending them, so the count stays at 3.
		assertEquals(3, rows(list));
		failedPullLetsTheNextOneRefresh(list);
	}

	@Test
	public void usedAndOverdueCouponsOfTheChosenBuildingComeInPagesOfTen() throws Exception {
		myPark();
		MyBuildingActivity building = tab(home, "myBuilding", MyBuildingActivity.class);
		UsedYouhuiquanActivity used = tab(building, "used", UsedYouhuiquanActivity.class);
		XListView usedList = (XListView) used.findViewById(R.id.usedList);
		// Used coupons come 10 to a page. The footer brings the remaining 2 for 12, and a further
		// footer click adds none once its dialog closes.
		waitFor(() -> rows(usedList) == 10);
		failedPullLetsTheNextOneRefresh(usedList);
		footer(usedList).performClick();
		waitFor(() -> rows(usedList) == 12);
		footer(usedList).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(12, rows(usedList));

		OverdueYouhuiquanActivity overdue = tab(building, "overdue", OverdueYouhuiquanActivity.class);
		XListView overdueList = (XListView) overdue.findViewById(R.id.overdueList);
		// With 3 overdue coupons, fewer than a page, the footer is hidden.
		waitFor(() -> rows(overdueList) == 3);
		assertEquals(View.GONE, footer(overdueList).getVisibility());

		// Picking item 1 in the form's building dialog switches the building. The overdue tab,
		// opened again, then shows its empty view.
		form.findViewById(R.id.buildingName).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		View empty = tab(building, "overdue", OverdueYouhuiquanActivity.class).findViewById(R.id.nullDataLin);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}
}
