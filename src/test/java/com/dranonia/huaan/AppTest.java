package com.dranonia.huaan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import com.dranonia.huaan.activity.HomeTabActivity;
import com.dranonia.huaan.activity.WelcomeActivity;
import com.dranonia.huaan.util.AppData;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import parkserver.ParkServer;

/** Runs the app against the stub parking server, reached through the HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * One server is shared by all tests of a class; it starts once before them.
	 */
	static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port.
		server = ParkServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void pointAppAtServer() {
		// The app's requests go through this proxy, so the stub server answers whatever host their
		// URLs name.
		proxyTo(server.getAddress().getPort());
		// Static app state outlives each test, so it is reset before every one.
		AppData.parkingList = null;
		AppData.userList = null;
		AppData.channelId = "1";
	}

	protected static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Points the app at a port where nothing answers. */
	protected static void serverDown() throws Exception {
		// The socket closes on leaving the block, so the port is left with nothing listening on
		// it.
		try (ServerSocket socket = new ServerSocket(0)) {
			proxyTo(socket.getLocalPort());
		}
	}

	/** Runs the main looper, its clock going on, until the condition holds, for at most 10 s. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 1000 rounds of 10 ms give the 10 s limit. Sleeping lets network threads run, while
		// idleFor advances the looper clock.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// Fails the test if the condition is still false after the limit.
		assertTrue(done.getAsBoolean());
	}

	/** Starts the activity that {@code from} started last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		// Starts the class named in the intent, with the intent itself, so its extras reach the
		// activity.
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The content of a tab as its TabHost holds it. */
	protected static Intent tabIntent(TabActivity host, String tag) {
		TabHost tabHost = (TabHost) host.findViewById(android.R.id.tabhost);
		return shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
	}

	protected static <T extends Activity> T tab(TabActivity host, String tag, Class<T> type) {
		return start(type, tabIntent(host, tag));
	}

	/** The launcher screen: after its 2.5 s wait it opens the next one. */
	protected static <T extends Activity> T launch() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Waits 100 ms beyond the 2.5 s delay before running the posted task.
		Thread.sleep(2600);
		shadowOf(Looper.getMainLooper()).idle();
		return next(welcome);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** From the app's start, signs in as the data file's manager and returns the home screen. */
	protected static HomeTabActivity signIn() throws Exception {
		final Activity login = launch();
		type(login, R.id.account_number, "admin");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.login).performClick();
		// The login screen finishes itself once sign-in succeeds.
		waitFor(() -> login.isFinishing());
		return next(login);
	}
}
