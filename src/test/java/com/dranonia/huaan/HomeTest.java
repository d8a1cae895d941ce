/*
 * Robolectric tests that sign in against the stub server and drive the home tabs. They check that
 * a double back press exits and closes the other pages, and that the report page loads parks per
 * building and logs out. They also check that the version check shows a forced dialog, an optional
 * dialog or none, depending on AppData.channelId.
 */
package com.dranonia.huaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dranonia.huaan.activity.FormActivity;
import com.dranonia.huaan.activity.HomeTabActivity;
import com.dranonia.huaan.activity.LoginActivity;
import com.dranonia.huaan.activity.MyBuildingActivity;
import com.dranonia.huaan.activity.MyParkActivity;
import com.dranonia.huaan.util.AppData;
import com.dranonia.huaan.util.MyApp;
import com.dranonia.huaan.view.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home tabs, the report home and the update check. */
public class HomeTest extends AppTest {

	/**
	 * Text of a TextView on the report page, as a string.
	 */
	private static String text(FormActivity form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	@Test
	public void homeHasThreeTabsAndBackTwiceClosesEveryActivity() throws Exception {
		HomeTabActivity home = signIn();
		FormActivity form = tab(home, "form", FormActivity.class);
		tab(home, "myPark", MyParkActivity.class);
		tab(home, "myBuilding", MyBuildingActivity.class);

		// The first back press only warns with a toast; the second finishes both home and the form
		// page.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出青松服务", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
		assertTrue(form.isFinishing());
	}

	@Test
	public void reportHomeShowsUserChoosesBuildingLoadsParksAndLogsOut() throws Exception {
		HomeTabActivity home = signIn();
		ActivityController<FormActivity> controller =
				Robolectric.buildActivity(FormActivity.class, tabIntent(home, "form")).setup();
		FormActivity form = controller.get();
		assertEquals("王经理", text(form, R.id.parkingName));
		// Parks load asynchronously, so the looper runs until the list arrives.
		waitFor(() -> AppData.parkingList != null);
		assertEquals("地面车场", AppData.parkingList.get(0).getPark_name());

		form.findViewById(R.id.buildingName).performClick();
		// Picks the second building in the chooser, which the stub data gives the id b2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("b2", AppData.buildingId);
		assertEquals("华安公寓(选择建筑>)", text(form, R.id.buildingName));
		// Pausing and resuming makes the page reload parks for the new building, seen when the
		// first park id changes.
		controller.pause().resume();
		waitFor(() -> "p3".equals(AppData.parkingList.get(0).getPark_id()));

		form.findViewById(R.id.logout).performClick();
		// Confirms logout, then rereads the stored user from the database until it is gone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> MyApp.getUserInfo(false) == null);
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionOpensUpdateDialogForcedOrNotAndTheSameVersionNone() throws Exception {
		HomeTabActivity home = signIn();
		FormActivity form = tab(home, "form", FormActivity.class);
		waitFor(() -> AppData.parkingList != null);
		// Channel 1 reports the installed version, so no update dialog appears.
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

		// Channel 2 is served a newer, forced version.
		AppData.channelId = "2";
		form = tab(home, "form", FormActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.findViewById(R.id.update_button).performClick();
		// A forced dialog stays open after its button is pressed, while the download view intent
		// still goes out.
		assertTrue(dialog.isShowing());
		Intent download = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://example.com/huaan.apk", download.getDataString());

		// Channel 3 is served an optional update, whose dialog closes when its button is pressed.
		AppData.channelId = "3";
		tab(home, "form", FormActivity.class);
		// Waits for a dialog other than the forced one still held.
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
		Dialog optional = ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(optional).isCancelable());
		optional.findViewById(R.id.update_button).performClick();
		assertFalse(optional.isShowing());
	}
}
