package com.calvatec;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import launcher.Phone;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import server.SchoolServer;

/** A test behind the login: the school server replacement runs, and the user logs in through Home as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class SchoolCase {

	/**
	 * A new server for each test, started here and stopped in stopServer.
	 */
	protected SchoolServer server;

	@Before
	public void startServer() throws Exception {
		server = SchoolServer.start(0);
		// Both the SOAP calls and the store's version listing go to the test server;
		// HttpTransportSE keeps the request path and swaps only the scheme, host and port.
		System.setProperty("ksoap2.server", server.url());
		System.setProperty("store.server", server.url());
		// Granted before any screen opens, so the app finds the permissions already held instead
		// of asking for them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// FileProvider keeps its roots in a static cache that would outlive an earlier test's folders; a fresh process has none
		java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
		// the token the push service hands the app at its first start
		prefs("ah_firebase").edit().putString("regId", "test-token").commit();
	}

	@After
	public void stopServer() {
		// Order matters: tasks still running would deliver into destroyed screens, and requests
		// still in flight would meet a stopped server.
		settle();
		Phone.closeAll();
		server.stop();
	}

	protected static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** Types the user name and password on a new Home and taps Login; answers Home. */
	protected Home typeLogin(String user, String password) {
		return typeLogin(Phone.open(Home.class, new Intent()), user, password);
	}

	/** Types the user name and password on this Home and taps Login; answers Home. */
	protected static Home typeLogin(Home home, String user, String password) {
		((EditText) home.findViewById(R.id.editText1)).setText(user);
		((EditText) home.findViewById(R.id.editText2)).setText(password);
		home.findViewById(R.id.imageView1).performClick();
		return home;
	}

	/** Logs in as a paid user of the demo school and answers the home grid once its tiles show. */
	protected IndexPage loginAs(String user) {
		// The server keys the user as user@dpsshj; the mark is set before the login request goes
		// out.
		server.markPaid(user + "@dpsshj");
		typeLogin(user, "pass123");
		IndexPage index = (IndexPage) Phone.follow(15000);
		assertNotNull("IndexPage not started", index);
		GridView grid = index.findViewById(R.id.gridview);
		// The activity shows before its tiles: the adapter stays null or empty until the grid is
		// filled, so wait for at least one tile.
		assertTrue("no tiles", Phone.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 15000));
		return index;
	}

	/** Another user logs in on this phone: the screens are closed and the stored login cleared, as logout does. */
	protected IndexPage switchTo(String user) {
		// Settle first so no task of the old user delivers into the next session; clearing the
		// Login preferences makes Home ask for a login instead of going on with the stored one.
		settle();
		Phone.closeAll();
		prefs("Login").edit().clear().commit();
		return loginAs(user);
	}

	/** The app opened again with the stored login: Home goes on to the grid. */
	protected IndexPage restart() {
		settle();
		Phone.closeAll();
		// Unlike switchTo, the Login preferences stay, so Home goes on to the grid without the
		// login form.
		Phone.open(Home.class, new Intent());
		IndexPage index = (IndexPage) Phone.follow(15000);
		assertNotNull("IndexPage not started", index);
		GridView grid = index.findViewById(R.id.gridview);
		assertTrue("no tiles", Phone.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 15000));
		return index;
	}

	/** Lets the tasks in flight finish and deliver their results before the screens close, as on a phone. */
	protected static void settle() {
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		// Both must hold, because a task that has finished may still have its result posted on the
		// main looper. After 15 s this gives up quietly and the caller goes on.
		Phone.idleUntil(() -> pool.getActiveCount() == 0 && shadowOf(android.os.Looper.getMainLooper()).isIdle(), 15000);
	}

	/** The phone loses its connection. */
	protected static void goOffline() {
		// With no active network, the app sees no connection.
		shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The tiles the home grid shows, in order. */
	protected static java.util.List<?> tiles(IndexPage index) {
		return ((IndexPage.ButtonAdapter) ((GridView) index.findViewById(R.id.gridview)).getAdapter()).list;
	}

	/** Taps a tile of the home grid and answers the screen it opens. */
	protected Activity tap(IndexPage index, String tile) {
		GridView grid = index.findViewById(R.id.gridview);
		// indexOf compares by equals, so tile must match an entry exactly; it gives -1 when none
		// does.
		int position = tiles(index).indexOf(tile);
		assertTrue("no tile " + tile + " in " + tiles(index), position >= 0);
		// A fresh cell built by the adapter takes the click, not the one laid out in the grid.
		View cell = grid.getAdapter().getView(position, null, grid);
		cell.performClick();
		Activity next = Phone.follow(15000);
		assertNotNull("tile " + tile + " opened nothing", next);
		return next;
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	protected static void waitFor(String what, java.util.function.BooleanSupplier condition) {
		assertTrue("timed out waiting for " + what, Phone.idleUntil(condition, 15000));
	}

	/** The message of the dialog on screen, or null. */
	protected static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A progress dialog is an AlertDialog too; it is left out so a loading spinner reads as no
		// message. A dismissed dialog also gives null.
		return dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
	}
}
