/*
 * Checks the launcher's choice between login and home and the login form's checks, using the toast
 * each attempt leaves. Each test first drives login through empty fields, a wrong password and a
 * cut-off server, and then signs in successfully and launches again. The launch then goes home and
 * the form tab shows the stored name and building.
 */
package com.dranonia.huaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.dranonia.huaan.activity.FormActivity;
import com.dranonia.huaan.activity.HomeTabActivity;
import com.dranonia.huaan.activity.LoginActivity;
import com.dranonia.huaan.util.MyApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Start and sign in. */
public class SignInTest extends AppTest {

	/**
	 * The reset lets a toast with the same text as an earlier one count again, so the wait sees
	 * only this click's toast.
	 */
	private static void clickLoginUntilToast(Activity login, String toast) throws InterruptedException {
		ShadowToast.reset();
		login.findViewById(R.id.login).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withoutStoredUserTheStartOpensLoginWhichChecksItsFields() throws Exception {
		Activity login = launch();
		assertTrue(login instanceof LoginActivity);
		clickLoginUntilToast(login, "请输入管理账号！");
		type(login, R.id.account_number, "admin");
		clickLoginUntilToast(login, "请输入密码！");
		type(login, R.id.password, "wrong");
		clickLoginUntilToast(login, "账号或密码错误");
		// After a network failure the login screen stays open, starts nothing and leaves no stored
		// user.
		serverDown();
		clickLoginUntilToast(login, "网络连接异常");
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(MyApp.getUserInfo(false));
	}

	@Test
	public void signInStoresUserAndBuildingsSoARestartGoesHome() throws Exception {
		signIn();
		assertEquals("王经理", MyApp.getUserInfo(false).getName());
		// The signed-in user has 2 buildings. The form shows the first one's name with the
		// choose-building suffix.
		assertEquals(2, MyApp.getBuildingList().size());

		Activity home = launch();
		assertTrue(home instanceof HomeTabActivity);
		FormActivity form = tab((HomeTabActivity) home, "form", FormActivity.class);
		assertEquals("王经理", ((TextView) form.findViewById(R.id.parkingName)).getText().toString());
		assertEquals("华安大厦(选择建筑>)", ((TextView) form.findViewById(R.id.buildingName)).getText().toString());
	}
}
