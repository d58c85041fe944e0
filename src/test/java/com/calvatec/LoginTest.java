/*
 * Drives the login screen Home against the school server replacement that SchoolCase starts fresh
 * for each test, and checks what the app stores in the "Login" preferences, which screen it starts
 * next and what the home grid shows. loginAs marks the user paid before typing the login, so Home
 * goes on to IndexPage. typeLogin alone leaves the user unpaid. Tests of a later start close every
 * screen with Phone.closeAll and reopen Home with an empty intent, so only the stored login can
 * carry it forward.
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
import android.widget.TextView;
import java.util.List;
import launcher.Phone;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends SchoolCase {

	@Test
	public void paidUserLogsInToTheHomeGrid() throws Exception {
		// User names are given bare; loginAs appends "@dpsshj", and the stored usrname and the
		// device token row are keyed by that full form.
		IndexPage index = loginAs("parent1");
		assertEquals("WELCOME Ravi Kumar (12 | 5 A)", ((TextView) index.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Demo Public School", ((TextView) index.findViewById(R.id.textView2)).getText().toString().trim());
		assertEquals("parent1@dpsshj", prefs("Login").getString("usrname", null));
		// SchoolCase seeds "test-token" into the "ah_firebase" preferences before each test, so
		// this row shows the app sent its push token during login.
		assertEquals("test-token", server.query("SELECT DeviceToken FROM device_token WHERE UserId = ?", "parent1@dpsshj").get(0).get("DeviceToken"));
	}

	@Test
	public void unpaidUserSeesTheTrialDialogAndStays() {
		// Without markPaid the server treats the user as unpaid. A null from nextStarted shows
		// Home started no screen.
		typeLogin("parent1", "pass123");
		waitFor("the trial dialog", () -> dialogMessage() != null);
		assertTrue(dialogMessage().startsWith("Your free trial period has expired"));
		assertNull(Phone.nextStarted());
		assertFalse(prefs("Login").getBoolean("login", false));
	}

	@Test
	public void wrongPasswordIsRefused() {
		// Marking the user paid means the refusal can only come from the password, not from the
		// trial check.
		server.markPaid("parent1@dpsshj");
		typeLogin("parent1", "wrong");
		waitFor("the error dialog", () -> dialogMessage() != null);
		assertEquals("Invalid User Name/Password", dialogMessage());
		assertNull(Phone.nextStarted());
	}

	@Test
	public void staffWelcomeLineHasNoClass() {
		IndexPage index = loginAs("faculty1");
		assertEquals("WELCOME Anita Sharma", ((TextView) index.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void laterStartReauthenticatesWithTheStoredLogin() throws Exception {
		loginAs("student1");
		Phone.closeAll();
		Home home = Phone.open(Home.class, new Intent());
		// Home was opened with an empty intent, so reaching IndexPage within 15 s shows it logged
		// in again from the stored login alone.
		Activity next = Phone.follow(15000);
		assertTrue(String.valueOf(next), next instanceof IndexPage);
		assertEquals("Nikhil Rao", prefs("Login").getString("fName", "") + " " + prefs("Login").getString("lName", ""));
		assertEquals(1, prefs("Login").getInt("counter", 0));
		// imageView1 is the button typeLogin taps; it is not visible here because Home went on
		// without asking for input.
		assertTrue(home.findViewById(R.id.imageView1).getVisibility() != android.view.View.VISIBLE);
	}

	@Test
	public void newPasswordTypedAfterARefusedReloginIsKept() throws Exception {
		loginAs("parent1");
		// The password changes on the server after the first login, so Home's automatic relogin
		// with the stored "pass123" is refused.
		server.update("UPDATE member SET Password = 'new456' WHERE UserName = 'parent1@dpsshj'");
		Phone.closeAll();
		Home home = Phone.open(Home.class, new Intent());
		waitFor("the refusal", () -> "Invalid User Name/Password".equals(dialogMessage()));
		// Confirming the refusal leaves this same Home open, so the new password can be typed into
		// it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		typeLogin(home, "parent1", "new456");
		assertTrue(Phone.follow(15000) instanceof IndexPage);
		assertEquals("new456", prefs("Login").getString("pwd", null));
		// restart reopens Home and waits for tiles, which checks that the kept password logs in on
		// its own.
		restart();
	}

	@Test
	public void laterStartOfflineGoesStraightToTheHomeGrid() {
		loginAs("student1");
		Phone.closeAll();
		server.stop();
		// With the server stopped and no active network, IndexPage still opens within 5 s, so Home
		// does not contact the server when offline.
		goOffline();
		Phone.open(Home.class, new Intent());
		Activity next = Phone.follow(5000);
		assertTrue(String.valueOf(next), next instanceof IndexPage);
		assertTrue(((TextView) next.findViewById(R.id.textView1)).getText().toString().startsWith("WELCOME Nikhil Rao"));
	}

	@Test
	public void eachCategoryGetsItsTiles() {
		// tiles compares the grid adapter's labels as strings. Between users, switchTo closes the
		// screens and clears "Login".
		List<?> parent = tiles(loginAs("parent1"));
		assertTrue(parent.containsAll(List.of("SMS", "Message To School", "AppliedLeave", "Progress Alert", "ParentBusAttendence", "FeeDue")));
		List<?> student = tiles(switchTo("student1"));
		assertTrue(student.contains("FeeDue"));
		assertFalse(student.contains("Message To School") || student.contains("AppliedLeave") || student.contains("Progress Alert"));
		List<?> faculty = tiles(switchTo("faculty1"));
		assertTrue(faculty.containsAll(List.of("Progress Alert", "ClassAttendence", "Message from Parent")));
		assertFalse(faculty.contains("FeeDue"));
		List<?> admin = tiles(switchTo("staff1"));
		assertTrue(admin.containsAll(List.of("Bus Alerts", "BusAttendenc", "Message from Parent")));
		assertFalse(admin.contains("Time-Table"));
	}

	@Test
	public void parentOfTwoGetsBothChildren() {
		loginAs("parent2");
		// The children arrive after the grid shows, so the test waits for the second entry;
		// entries are numbered from SN0.
		waitFor("the children", () -> prefs("ParentChild").getString("SN1", null) != null);
		assertEquals("Meera Thomas", prefs("ParentChild").getString("SN0", null));
		assertEquals("Rohan Thomas", prefs("ParentChild").getString("SN1", null));
	}

	@Test
	public void exitClosesTheGridAndHome() {
		IndexPage index = loginAs("parent1");
		Home home = (Home) Phone.activities().get(0);
		index.findViewById(R.id.imageView1).performClick();
		assertTrue(index.isFinishing());
		// The activity result is handed from IndexPage to Home by hand here; Home finishing shows
		// that the exit result closes it as well.
		shadowOf(home).receiveResult(new Intent(home, IndexPage.class), shadowOf(index).getResultCode(), null);
		assertTrue(home.isFinishing());
	}

	@Test
	public void logoutClearsTheLoginAndReturnsToHome() {
		IndexPage index = loginAs("parent1");
		Home home = (Home) Phone.activities().get(0);
		index.findViewById(R.id.imageView2).performClick();
		assertEquals("Do you want to logout?", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the grid to close", index::isFinishing);
		assertNull(prefs("Login").getString("usrname", null));
		// Logout stores "false" as logout_status; PushTest relies on this same value to check that
		// no notification is posted.
		assertEquals("false", prefs("logout").getString("logout_status", null));
		shadowOf(home).receiveResult(new Intent(home, IndexPage.class), shadowOf(index).getResultCode(), null);
		assertFalse(home.isFinishing());
		// With the logout result, Home stays open and its password field is empty.
		assertEquals("", ((EditText) home.findViewById(R.id.editText2)).getText().toString());
	}
}
