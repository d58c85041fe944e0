/*
 * Drives the fee and transport screens through logins, tile taps, clicks and list reads, then
 * checks both what each screen shows and what the server's tables hold afterwards. The helpers at
 * the top flatten a screen's ListView into text rows joined by "|", wait for a row count or a
 * dialog, and pick spinner items. Most tests log in as one test user, open a tile by its label and
 * compare rows. The sending tests go from BusAlert to BusAlertMessage, directly or through
 * PassengerbusAlert, and then read bus_alert. The failure tests stop the server, go offline or
 * hold the AsyncTask executor to reach the error and late-result paths.
 */
package com.calvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import launcher.Phone;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Fees (dues, structure, admin structure) and transport (bus alerts, bus details, route stops, bus attendance). */
public class FeesTransportTest extends SchoolCase {

	/** The rows a list shows, each as its texts joined by "|". */
	private static List<String> rows(Activity screen) {
		// The list must carry the id mylist. The adapter is checked again on every pass, so a list
		// with no adapter yet gives an empty result instead of throwing, which lets waitRows poll
		// while loading is still going on.
		ListView list = screen.findViewById(R.id.mylist);
		List<String> rows = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<>();
			// getView with a null convertView builds a fresh row view, so the text comes from the
			// adapter's data and not from whatever happens to be laid out on screen.
			texts(list.getAdapter().getView(i, null, list), texts);
			// For example, texts "Tuition Fee" and "4500.00" become "Tuition Fee|4500.00". An
			// empty middle text keeps its slot, as in "Admission Fee||5000.00".
			rows.add(String.join("|", texts));
		}
		return rows;
	}

	/**
	 * Walks depth first in child order and keeps the trimmed text of every TextView, including
	 * EditTexts and buttons since they are TextViews. Views that are neither, such as images, add
	 * nothing.
	 */
	private static void texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString().trim());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static List<String> waitRows(Activity screen, int count) {
		// Waits for exactly count rows and then reads them again. A list that settles on any other
		// size never passes.
		waitFor(count + " rows on " + screen.getClass().getSimpleName(), () -> rows(screen).size() == count);
		return rows(screen);
	}

	private static String text(Activity screen, int id) {
		// Throws ClassCastException if the id is not a TextView; the tests use it for headings and
		// notes.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String waitDialog() {
		// Any dialog that dialogMessage reports passes the wait, so tests that expect several
		// dialogs in turn press the positive button between steps.
		waitFor("a dialog", () -> dialogMessage() != null);
		return dialogMessage();
	}

	private static void select(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// idleUntil with a condition that is already true and a zero limit gives queued work, such
		// as the spinner's selection handling, a turn before the caller reads the screen.
		Phone.idleUntil(() -> true, 0);
	}

	private List<Map<String, String>> alerts() throws Exception {
		// Newest first by AlertId, so get(0) is the alert that was just sent.
		return server.query("SELECT * FROM bus_alert ORDER BY AlertId DESC");
	}

	/** BusAlert in route or passenger mode once its route list shows. */
	private Activity busAlert(int radio) {
		// staff1 opens Bus Alerts, and the radio button picks route or passenger mode. Both modes
		// first list the same three routes, hence the wait for three rows.
		Activity screen = tap(loginAs("staff1"), "Bus Alerts");
		screen.findViewById(radio).performClick();
		waitRows(screen, 3);
		return screen;
	}

	/** Types the alert on BusAlertMessage and sends it. */
	private static Activity send(String message) {
		// Takes the screen that the click started, with 15000 as the limit. On a mismatch the
		// message prints what came up instead.
		Activity compose = Phone.follow(15000);
		assertTrue(String.valueOf(compose), compose instanceof BusAlertMessage);
		((EditText) compose.findViewById(R.id.ed_msg)).setText(message);
		// Submit is clicked even when the message is empty; anEmptyAlertIsRefused relies on that.
		compose.findViewById(R.id.but_sub).performClick();
		return compose;
	}

	@Test
	public void feeDuesShowHeadsLateFeeAndTotal() {
		Activity screen = tap(loginAs("parent1"), "FeeDue");
		// Four heads plus TOTAL: 4500 + 600 + 1500 + 50 = 6650. The total is printed as a double
		// ("6650.0"), while the heads keep two decimals.
		assertEquals(List.of("Tuition Fee|4500.00", "Computer Fee|600.00", "Bus Fee|1500.00", "Late Fee|50.00", "TOTAL|6650.0"),
				waitRows(screen, 5));
		assertEquals(" Fee dues as on 15/10/2026 for term 2 (oct-dec)", text(screen, R.id.head2));
		assertEquals("Note: Late Fee 10.0/Day", text(screen, R.id.column1));
		// The screen also stores what it fetched: the local fee bill table holds as many entries
		// as there are rows shown.
		assertEquals(5, new FeeBillDataBaseManager(screen).selectfeebill().size());
	}

	@Test
	public void feeStructureOfTheChildsClass() {
		Activity screen = tap(loginAs("parent1"), "FeeStructure");
		// Three columns: head, period and amount. The admission row has no period text.
		assertEquals(List.of("Admission Fee||5000.00", "Tuition Fee|(Monthly)|1500.00", "Computer Fee|(Quarterly)|600.00",
				"Annual Charges|(Yearly)|3000.00", "Bus Fee|(if using bus facility)|1500.00"), waitRows(screen, 5));
		assertEquals(" of Class 5 A", text(screen, R.id.head1));
	}

	@Test
	public void adminSeesTheFeeStructureOfAnyClass() {
		IndexPage index = loginAs("parent1");
		// Home admits no admin category and IndexPage lists the FeeStructure tile only for Parent and Student: the
		// grid shown holds the category that a stored login of an "Admin" would give this page.
		prefs("Login").edit().putString("category", "Admin").commit();
		// The open IndexPage's field is set as well as the stored preference, so the page already
		// on screen takes the admin path on the next tap.
		index.category = "Admin";
		Activity screen = tap(index, "FeeStructure");
		assertTrue(String.valueOf(screen), screen instanceof AdminFeeStructure);
		Spinner classes = screen.findViewById(R.id.spinner1);
		waitFor("the class list", () -> classes.getAdapter() != null);
		// Four classes. The class selected first shows three heads.
		assertEquals(4, classes.getAdapter().getCount());
		assertEquals(List.of("Tuition Fee|(Monthly)|1300.00", "Activity Fee|(Quarterly)|300.00",
				"Transport Fee|(if using bus facility)|1200.00"), waitRows(screen, 3));
		// Switching classes keeps three rows, so the test waits for the exact new rows rather than
		// a count, which the old rows would already meet.
		select(screen, R.id.spinner1, 3);
		List<String> class8 = List.of("Tuition Fee|(Monthly)|1800.00", "Lab Fee|(Quarterly)|800.00", "Bus Fee|(if using bus facility)|1800.00");
		waitFor("class 8's fees", () -> rows(screen).equals(class8));
		assertEquals("Fee Structure of class 8", text(screen, R.id.head1));
	}

	@Test
	public void adminSendsABusAlertToRoutesAndTheParentReadsIt() throws Exception {
		Activity screen = busAlert(R.id.rb_route);
		ListView routes = screen.findViewById(R.id.mylist);
		// Checking positions 0 and 1 gives RouteIds "1,2" below; in this data the route ids follow
		// the list positions.
		routes.setItemChecked(0, true);
		routes.setItemChecked(1, true);
		screen.findViewById(R.id.but_sub).performClick();
		send("Buses leave at 1 PM today.");
		assertEquals("Message sent successfully", waitDialog());
		Map<String, String> sent = alerts().get(0);
		assertEquals("Buses leave at 1 PM today.|1,2|staff1", sent.get("MessageText") + "|" + sent.get("RouteIds") + "|" + sent.get("SentBy"));
		// Route mode stores no member ids.
		assertNull(sent.get("CommmemIds"));

		Activity parent = tap(switchTo("parent1"), "Bus Alerts");
		// The parent sees three alerts: the two that parentReadsTheAlertsOfTheChildsRoute lists
		// plus the new one, which comes first. Its date is taken from the stored row because it
		// depends on when the alert was sent.
		waitFor("the alerts", () -> rows(parent).size() == 3);
		assertEquals("Buses leave at 1 PM today.|" + sent.get("SentDate"), rows(parent).get(0));
	}

	@Test
	public void parentReadsTheAlertsOfTheChildsRoute() {
		Activity screen = tap(loginAs("parent1"), "Bus Alerts");
		assertTrue(String.valueOf(screen), screen instanceof BusAlertForParent);
		// Only alerts for the child's route are shown, newest first, each as text|date.
		assertEquals(List.of("The Route 1 bus runs 15 minutes late this morning.|08/10/2026 07:10 AM",
				"School closes at 12:30 PM on Friday; buses leave at 12:45 PM.|05/10/2026 09:00 AM"), waitRows(screen, 2));
	}

	@Test
	public void ownBusDetails() {
		Activity screen = tap(loginAs("parent1"), "Bus Details");
		assertTrue(String.valueOf(screen), screen instanceof ShowbusDetails);
		// The parent's screen lists field name and value pairs, one per row.
		assertEquals(List.of("RouteName|Route 1 Civil Lines", "Area|Gandhi Nagar", "PickingDropPoint|Gandhi Park",
				"PickingTime|07:15 AM", "DropTime|02:15 PM"), waitRows(screen, 5));
	}

	@Test
	public void stopsOfAnyRoute() {
		IndexPage index = loginAs("staff1");
		Activity screen = tap(index, "Bus Details");
		assertTrue(String.valueOf(screen), screen instanceof AdminBusDetail);
		// Waits for a known stop of route 1 rather than a count, so it cannot pass on an empty or
		// stale list.
		waitFor("route 1", () -> rows(screen).contains("Civil Lines|Civil Lines Chowk|07:05 AM|02:25 PM"));
		assertEquals(3, ((Spinner) screen.findViewById(R.id.spinner1)).getAdapter().getCount());
		select(screen, R.id.spinner1, 1);
		// Route 2 also has three stops, so the wait checks the first row's text as well as the
		// count.
		waitFor("route 2", () -> rows(screen).size() == 3 && rows(screen).get(0).startsWith("Model Town"));
		assertEquals(List.of("Model Town|Model Town Market|07:00 AM|02:30 PM", "Lal Bagh|Lal Bagh Crossing|07:12 AM|02:18 PM",
				"Rose Garden|Rose Garden Gate|07:22 AM|02:08 PM"), rows(screen));
		// offline, the stored routes are listed by name
		Object route1 = ((Spinner) screen.findViewById(R.id.spinner1)).getItemAtPosition(0);
		// The first screen is closed before going offline. The offline screen's first spinner item
		// must then equal the one shown online, which proves the routes were stored.
		screen.finish();
		goOffline();
		assertEquals(route1, ((Spinner) tap(index, "Bus Details").findViewById(R.id.spinner1)).getItemAtPosition(0));
	}

	@Test
	public void adminMarksBusAttendance() throws Exception {
		Activity screen = tap(loginAs("staff1"), "BusAttendenc");
		Spinner points = screen.findViewById(R.id.spinner2);
		ListView list = screen.findViewById(R.id.mylist);
		// route 1 comes chosen, then its first stop and its pick-ups
		waitFor("the pick-ups at route 1's first stop", () -> list.getAdapter() != null);
		// The adapter itself is kept so that the change to drops can be seen as a new adapter
		// object, since the row count alone may not change.
		Object pickups = list.getAdapter();
		screen.findViewById(R.id.radioButton6).performClick();
		waitFor("the drops at route 1's first stop", () -> list.getAdapter() != pickups);
		assertEquals("Civil Lines Chowk", points.getSelectedItem());
		// The second stop has one passenger for drops. Its row saved below carries route 1, that
		// stop's name and Way Drop.
		select(screen, R.id.spinner2, 1);
		assertEquals(List.of("Aarav Kumar"), waitRows(screen, 1));
		list.setItemChecked(0, true);
		screen.findViewById(R.id.but_submit).performClick();
		assertEquals("Record save successfully", waitDialog());
		Map<String, String> row = server.query("SELECT * FROM bus_attendance WHERE Source = 'Admin' ORDER BY AttendanceId DESC").get(0);
		assertEquals("1|Gandhi Park|Drop|2001|4001", row.get("RouteId") + "|" + row.get("PickDropPoint") + "|" + row.get("Way")
				+ "|" + row.get("MemberCode") + "|" + row.get("SubmitBy"));
	}

	@Test
	public void parentReportsPickOrDrop() throws Exception {
		Activity screen = tap(loginAs("parent1"), "ParentBusAttendence");
		// radioButton5 chooses the pick-up, so the stored row's Way is Pick. The submitter is the
		// parent's code, 1001, the same code parent1 has in the message tests.
		screen.findViewById(R.id.radioButton5).performClick();
		screen.findViewById(R.id.but_submit).performClick();
		assertEquals("Record save successfully", waitDialog());
		Map<String, String> row = server.query("SELECT * FROM bus_attendance WHERE Source = 'Parent'").get(0);
		assertEquals("2001|Pick|1001|1", row.get("MemberCode") + "|" + row.get("Way") + "|" + row.get("SubmitBy") + "|" + row.get("RouteId"));
	}

	@Test
	public void alertToChosenPassengersOfOneRoute() throws Exception {
		Activity screen = busAlert(R.id.rb_pass);
		ListView routes = screen.findViewById(R.id.mylist);
		// Clicking route 0 in passenger mode opens PassengerbusAlert with that route's three
		// passengers.
		routes.performItemClick(routes.getAdapter().getView(0, null, routes), 0, 0);
		Activity passengers = Phone.follow(15000);
		assertTrue(String.valueOf(passengers), passengers instanceof PassengerbusAlert);
		assertEquals(List.of("Aarav Kumar", "Meera Thomas", "Anita Sharma"), waitRows(passengers, 3));
		((ListView) passengers.findViewById(R.id.mylist)).setItemChecked(1, true);
		((ListView) passengers.findViewById(R.id.mylist)).setItemChecked(2, true);
		passengers.findViewById(R.id.but_sub).performClick();
		send("Please be at the stop by 7 AM.");
		assertEquals("Message sent successfully", waitDialog());
		Map<String, String> sent = alerts().get(0);
		// Positions 1 and 2 are checked, so the ids and names are stored in list order and joined
		// by commas, under the single route id 1.
		assertEquals("1|2002,3001|Meera Thomas,Anita Sharma", sent.get("RouteIds") + "|" + sent.get("CommmemIds") + "|" + sent.get("FullNames"));
	}

	@Test
	public void anEmptyAlertIsRefused() throws Exception {
		Activity screen = busAlert(R.id.rb_route);
		((ListView) screen.findViewById(R.id.mylist)).setItemChecked(2, true);
		screen.findViewById(R.id.but_sub).performClick();
		send("");
		assertEquals("Please fill the text", waitDialog());
		assertEquals(4, alerts().size());
	}

	@Test
	public void aRouteWithNoPassengersSaysSo() {
		Activity screen = busAlert(R.id.rb_pass);
		ListView routes = screen.findViewById(R.id.mylist);
		// The route at position 2 has no passengers. The screen that follow takes is not used; the
		// dialog is what counts.
		routes.performItemClick(routes.getAdapter().getView(2, null, routes), 2, 2);
		Phone.follow(15000);
		assertEquals("No Passnger define on this route", waitDialog());
	}

	@Test
	public void aRouteWithNoStopsSaysSo() {
		Activity screen = tap(loginAs("staff1"), "Bus Details");
		waitRows(screen, 3);
		// The third route has no stops, so the screen shows a dialog instead of rows.
		select(screen, R.id.spinner1, 2);
		assertEquals("Bus Details are not define for this route.", waitDialog());
		// nothing of the marker is listed or cached
		assertFalse(rows(screen).toString().contains("BLANK"));
		assertFalse(new AdminTransportDetailManager(screen).selectTranspdetail().toString().contains("BLANK"));
	}

	@Test
	public void aStudentWithoutDuesFeesOrBusIsTold() {
		IndexPage index = loginAs("student1");
		tap(index, "FeeDue");
		// The student has no dues, no fee structure and no bus. Each tile gives its own dialog,
		// and the positive button closes it before the next tap.
		assertEquals("Fee not generated or no dues left.", waitDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap(index, "FeeStructure");
		// Trimmed because this message carries extra whitespace around it.
		assertEquals("Fee structure not uploaded.", waitDialog().trim());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap(index, "Bus Alerts");
		assertEquals("You are not using Transport Facility.", waitDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap(index, "Bus Details");
		assertEquals("You are not using the transport facility.", waitDialog());
	}

	@Test
	public void feeDuesFromAServerThatFailsSaySo() {
		IndexPage index = loginAs("parent1");
		// The server is stopped before the tap, so the fee fetch fails and the screen reports it
		// cannot connect.
		server.stop();
		tap(index, "FeeDue");
		assertEquals("Unable to connect to server, please contact the school.", waitDialog());
	}

	@Test
	public void feeDuesLeftWhileLoadingShowNothingOnTheClosedScreen() {
		IndexPage index = loginAs("parent1");
		server.stop();
		// the fee screen's fetch is held until the user has left it and the phone has destroyed it
		PausedExecutorService held = new PausedExecutorService();
		// The choice is made when a task is submitted: a task submitted while Showfeebill is the
		// newest activity goes to held, and every other task runs on the normal pool.
		ShadowPausedAsyncTask.overrideExecutor(task -> (Phone.activities().get(Phone.activities().size() - 1) instanceof Showfeebill
				? held : AsyncTask.THREAD_POOL_EXECUTOR).execute(task));
		// The user leaves at once, and closeAll destroys the screens. Only then does runAll let
		// the held fetch fail, and settle lets its result be delivered. No dialog may appear for a
		// destroyed screen.
		tap(index, "FeeDue").onBackPressed();
		Phone.closeAll();
		held.runAll();
		settle();
		assertNull(dialogMessage());
	}

	@Test
	public void facultyBusDetailsAreTheirOwn() {
		Activity screen = tap(loginAs("faculty1"), "Bus Details");
		// Faculty get the same five-row layout for their own route.
		assertEquals("RouteName|Route 1 Civil Lines", waitRows(screen, 5).get(0));
		assertEquals("PickingDropPoint|Gandhi Park", rows(screen).get(2));
	}
}
