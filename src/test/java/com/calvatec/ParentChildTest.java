/*
 * Logs in as a parent with two children and walks sixteen tiles, each time choosing the second
 * child, Rohan, on the ParentChildPage chooser. For each tile it checks three things: the
 * chooser's two buttons, the child code passed on, and the class of the screen that opens, which
 * must show a text from Rohan's data. It then rewrites school and member rows on the test server
 * so the family belongs to an "asp" school with ClientId 20. With that change, the Syllabus tile
 * on the same phone must open the month-wise screen.
 */
package com.calvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import launcher.Phone;
import org.junit.Test;

public class ParentChildTest extends SchoolCase {

	/** Taps the tile, then the second child's button on ParentChildPage; answers the screen it opens. */
	private Activity pickRohan(IndexPage index, String tile) {
		Activity picker = tap(index, tile);
		assertTrue(tile + " opened " + picker, picker instanceof ParentChildPage);
		LinearLayout buttons = picker.findViewById(R.id.main);
		// The chooser's buttons are looked up by ids 0 and 1 inside R.id.main, so the test relies
		// on them being numbered by position.
		Button rohan = buttons.findViewById(1);
		assertEquals("Meera Thomas (Class 3 C)", ((Button) buttons.findViewById(0)).getText().toString());
		assertEquals("Rohan Thomas (Class 8 A)", rohan.getText().toString());
		rohan.performClick();
		Activity screen = Phone.follow(15000);
		// "2003" is Rohan's member code, one of the codes moved to ClientId 20 below. The tile
		// name is the assertion message, so a failure names the tile.
		assertEquals(tile, "2003", screen.getIntent().getStringExtra("STDCode"));
		return screen;
	}

	private static void shows(Activity screen, String text) {
		// Polls the screen's text rather than checking once, because the data arrives after the
		// screen opens. A failure prints what the screen showed.
		assertTrue(Phone.screen(screen) + " lacks " + text, Phone.idleUntil(() -> Phone.screen(screen).contains(text), 15000));
	}

	@Test
	public void parentOfTwoPicksTheChildForEachScreen() throws Exception {
		loginAs("parent2");
		// The chooser needs the children, which are stored under "SN1" and up in the ParentChild
		// preferences, so no tile is tapped before SN1 exists.
		waitFor("the children", () -> prefs("ParentChild").getString("SN1", null) != null);
		// Each row holds the tile label, the screen class it must open, and a text that only
		// Rohan's data yields, such as his class "8 A" or his fee "5200.00".
		Object[][] walk = { { "SMS", ShowSMS.class, "8 A" }, { "MCQ", ShowMCQ.class, "8 A" },
				{ "Communication Message", ShowComuicationMessageBox.class, "8 A" }, { "FeeDue", Showfeebill.class, "5200.00" },
				{ "Time-Table", ShowTimeTable.class, "8 A" }, { "Message To School", ShowMsgToSchToParentIndex.class, "Rohan needs a new ID card." },
				{ "Progress Alert", ShowProgAlertForParent.class, "olympiad" }, { "Bus Alerts", BusAlertForParent.class, "Bus UP-27-5678 replaces the Route 2 bus today." },
				{ "Bus Details", ShowbusDetails.class, "Lal Bagh Crossing" }, { "Assignment", Assignment_PREVIOUS.class, "Laws of motion" },
				{ "AssignmentMark", Assignment.class, "Laws of motion" }, { "FeeStructure", ShowfeeStructure.class, "8" },
				{ "ParentBusAttendence", Parent_TransportAttendance.class, "Pickup" }, { "Syllabus", ShowSyllabus.class, "8 A" },
				{ "PastQuestion", PastQuestion_Paper.class, "8 A" }, { "Notice_circular_status", ShowNoticeCircular.class, "Class 8 A lab safety rules" } };
		for (Object[] step : walk) {
			// Every step starts again from the index page that restart() answers, so one tile's
			// screens don't stand in the way of the next.
			Activity screen = pickRohan(restart(), (String) step[0]);
			assertEquals(step[0].toString(), step[1], screen.getClass());
			// The message hub lists nothing itself; button2 opens the list of messages sent for
			// the chosen child, which is the screen checked.
			if (screen instanceof ShowMsgToSchToParentIndex) {
				// the hub: its list of sent messages is for the child picked
				screen.findViewById(R.id.button2).performClick();
				screen = Phone.follow(5000);
			}
			shows(screen, (String) step[2]);
		}
		// an "asp" school with SchId 20 has its syllabus month-wise
		server.update("UPDATE school SET ShortName = 'dpsshj-net' WHERE ClientId = '4'");
		server.update("INSERT INTO school (ClientId, ShortName, SchoolName, ProjectType) VALUES ('20', 'dpsshj', 'Demo Public School', 'asp')");
		server.update("INSERT INTO school_tiles (ClientId) VALUES ('20')");
		server.update("UPDATE member SET ClientId = '20' WHERE MemberCode IN ('1002', '2002', '2003')");
		// the same phone, whose .net syllabus screen has cached its subjects, opens the month-wise one
		Activity syllabus = pickRohan(switchTo("parent2"), "Syllabus");
		// The earlier .net syllabus screen must not decide which screen opens now.
		assertEquals(ShowSyllabus_ASP_MonthWise.class, syllabus.getClass());
		shows(syllabus, "Laws of motion");
	}
}
