/*
 * Runs the splash screen and the login screen under Robolectric with no school server. The splash
 * reads a store listing from the address in the "store.server" system property. When that address
 * doesn't answer, the splash moves on to Home and finishes, whatever extras its intent carries.
 * When a local HttpServer lists version 9.1, the splash stops at an update dialog, starts no
 * screen and stays open. A last test checks that the login screen refuses an empty password.
 */
package com.calvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import launcher.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The splash, started with this intent, goes on to the login screen and closes. */
	private static void leadsToTheLoginScreen(Intent start) {
		// no listing to read here: the version check goes on to Home, as when the store can't be reached
		System.setProperty("store.server", "http://127.0.0.1:9");
		Activity splash = Phone.open(Splashscreen.class, start);
		Activity next = Phone.follow(15000);
		assertTrue(String.valueOf(next), next instanceof Home);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void launcherActivityLeadsToTheLoginScreen() {
		leadsToTheLoginScreen(new Intent(Intent.ACTION_MAIN));
	}

	@Test
	public void trayTapWithoutATitleLeadsToTheLoginScreen() {
		// A tap from the tray may carry "from" but no "title"; it must still end at the login
		// screen.
		leadsToTheLoginScreen(new Intent(Intent.ACTION_MAIN).putExtra("from", "school"));
	}

	@Test
	public void trayTapWhileLoggedOutLeadsToTheLoginScreen() {
		leadsToTheLoginScreen(new Intent(Intent.ACTION_MAIN).putExtra("title", "School").putExtra("message", "A new message")
				.putExtra("MessageNotShow", "Holiday||x"));
	}

	@Test
	public void newerVersionOnTheListingStopsAtTheUpdateDialog() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when the property is set.
		HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		store.createContext("/store/apps/details", exchange -> {
			// The listing page carries the label and the version 9.1 that the dialog then quotes.
			byte[] page = "<div>Current Version</div><span>9.1</span>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		store.start();
		try {
			System.setProperty("store.server", "http://127.0.0.1:" + store.getAddress().getPort());
			Activity splash = Phone.open(Splashscreen.class, new Intent(Intent.ACTION_MAIN));
			Phone.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
			assertEquals("A new version of this app (9.1) is available. Please update to continue.",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			// The dialog blocks the way on: no activity is started, and the splash stays open.
			assertNull(Phone.nextStarted());
			assertFalse(splash.isFinishing());
		} finally {
			store.stop(0);
		}
	}

	@Test
	public void loginWithAnEmptyFieldIsRefused() {
		Home home = Phone.open(Home.class, new Intent());
		((EditText) home.findViewById(R.id.editText1)).setText("parent1");
		((EditText) home.findViewById(R.id.editText2)).setText("");
		home.findViewById(R.id.imageView1).performClick();
		Phone.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
		assertEquals("Please enter User Name/Password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Intent started = Phone.nextStarted();
		// A started intent without a component is tolerated, but no screen may be opened by class.
		assertTrue(started == null || started.getComponent() == null);
	}
}
