/*
 * Robolectric tests that log in as a parent, student or teacher, tap a tile on the index page, and
 * check what the academic screens show and what they write back to the test server's tables. The
 * helpers read the screen as a user would: list rows flattened to "|"-joined texts, spinner items,
 * dialog messages and the ACTION_VIEW intents the app fires, while waitFor polls until background
 * loads have landed. Several tests first seed or change server rows (postAssignment, aspSchool20,
 * direct updates) to reach a branch. Others load a screen online, call settle and goOffline, and
 * check what the screen shows from its local copy.
 */
package com.calvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import launcher.Phone;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The academic screens: time-table, assignments, syllabus, past papers, MCQ, calendar and opinion poll. */
public class AcademicsTest extends SchoolCase {

	// ---- helpers: what a user sees and does on a screen ----

	/** The texts of a list row, joined by "|" (TextViews only, in layout order). */
	private static String row(View view) {
		// Depth-first order of the view tree gives the column order; a row with TextViews "Period
		// 1", "08:00 to 08:40" and "Maths" gives "Period 1|08:00 to 08:40|Maths". Each text is
		// trimmed first.
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return String.join("|", texts);
	}

	private static void collect(View view, List<String> texts) {
		// CheckBox is a TextView subclass, so it is excluded by name; otherwise its text would
		// appear as an extra column in every assignment row.
		if (view instanceof TextView && !(view instanceof CheckBox)) {
			texts.add(((TextView) view).getText().toString().trim());
		} else if (view instanceof ViewGroup) {
			// Layouts are descended into, so texts nested in inner groups are still collected.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Every row the list shows. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		// getView with a null convertView builds a fresh row for every position, including rows
		// off screen, so the result does not depend on scrolling; a list with no adapter yet gives
		// an empty result.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(row(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** Waits until the list shows rows and answers them. */
	private static List<String> rowsOf(Activity a, int listId) {
		ListView list = a.findViewById(listId);
		// A list that stays empty never satisfies this wait.
		waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return rows(list);
	}

	/** Row i of the list as laid out on screen (its clicks find their position through the list). */
	private static View child(ListView list, int i) {
		// Measuring and laying out at a fixed 480 by 4000 makes the ListView create its child
		// views, which getChildAt needs; the tall height gives every row the tests use its own
		// child. Subtracting the first visible position turns an adapter position into a child
		// index.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** Chooses the item in the spinner, as a user picks it from the drop-down. */
	private static void choose(Spinner spinner, String item) {
		// Spinner adapters fill only after the screen's load, hence the wait; setSelection fires
		// the selection listener, and the idle call lets the work it queues run before the caller
		// goes on.
		waitFor("spinner item " + item, () -> items(spinner).contains(item));
		spinner.setSelection(items(spinner).indexOf(item));
		Phone.idleUntil(() -> true, 0);
	}

	private static List<String> items(Spinner spinner) {
		List<String> out = new ArrayList<>();
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			out.add(String.valueOf(spinner.getAdapter().getItem(i)));
		}
		return out;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the dialog's button and lets the looper run what it does. */
	private static void press(int which) {
		// Robolectric's latest dialog is the last one shown, so a press made after a second dialog
		// opens goes to that one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		Phone.idleUntil(() -> true, 0);
	}

	/** The next file or link the app asked the system to show (ACTION_VIEW), or null. */
	private static Intent nextView() {
		Intent next;
		// Reading the started-activity queue removes each entry, so intents that are not
		// ACTION_VIEW, such as screen starts, are dropped; null comes back once the queue is
		// empty.
		do {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (next != null && !Intent.ACTION_VIEW.equals(next.getAction()));
		return next;
	}

	private static int backgroundOf(View v) {
		// Gives the drawable resource the background was created from, so tests compare it with
		// R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** The server's status column of a student's content, or null where it has no row. */
	private String status(String column, String content, String member) {
		// A content with no row for the member makes get(0) throw, which reads as null.
		try {
			return server.query("SELECT " + column + " FROM ac_content_status WHERE ContentId = ? AND MemberCode = ?", content, member).get(0).get(column);
		} catch (Exception e) {
			return null;
		}
	}

	// ---- the jobs ----

	@Test
	public void timeTableShowsThePeriodsOfTheDayPicked() {
		// parent1's child is in class 5 A, which the screen's header shows.
		Activity screen = tap(loginAs("parent1"), "Time-Table");
		assertTrue(screen instanceof ShowTimeTable);
		assertEquals("5 A", text(screen, R.id.textView6));
		Spinner days = screen.findViewById(R.id.spinner1);
		// Only weekdays are offered.
		assertEquals(List.of("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY"), items(days));
		choose(days, "TUESDAY");
		ListView list = screen.findViewById(R.id.mylist);
		// Also waiting on the static ShowTimeTable.value ensures the five rows are for the day
		// just picked, not five rows left from the first day.
		waitFor("Tuesday's periods", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5 && "TUESDAY".equals(ShowTimeTable.value));
		// Columns are period, time span, subject and teacher.
		assertEquals("Period 1|08:00 to 08:40|Maths|Anita Sharma", rows(list).get(0));
		assertEquals("Period 4|10:30 to 11:10|Hindi|Rekha Jain", rows(list).get(4));
	}

	@Test
	public void offlineTimeTableShowsTheDayLastPicked() {
		IndexPage index = loginAs("parent1");
		Activity screen = tap(index, "Time-Table");
		choose(screen.findViewById(R.id.spinner1), "TUESDAY");
		ListView online = screen.findViewById(R.id.mylist);
		waitFor("Tuesday's periods", () -> online.getAdapter() != null && online.getAdapter().getCount() == 5 && "TUESDAY".equals(ShowTimeTable.value));
		// settle comes before goOffline, so the pick made online is what the offline visit finds.
		settle();
		goOffline();
		Spinner days = tap(index, "Time-Table").findViewById(R.id.spinner1);
		// The offline screen restores the day picked last, not the first item.
		assertEquals("TUESDAY", days.getSelectedItem());
	}

	@Test
	public void offlineAssignmentListShowsTheRowsLoaded() {
		IndexPage index = loginAs("parent1");
		assertEquals(2, rowsOf(tap(index, "Assignment"), R.id.mylist).size());
		settle();
		goOffline();
		// Offline, the same two rows loaded online come back in the same order.
		assertEquals(List.of("Decimals practice|Assignment (Maths)|05-12-2026 To 12-12-2026", "Fractions worksheet|Assignment (Maths)|01-12-2026 To 08-12-2026"),
				rows(tap(index, "Assignment").findViewById(R.id.mylist)));
	}

	@Test
	public void assignmentListDownloadsAPaperAndItReadsAsRead() {
		Activity screen = tap(loginAs("parent1"), "Assignment");
		assertTrue(screen instanceof Assignment_PREVIOUS);
		Spinner subjects = screen.findViewById(R.id.subject_spnr);
		waitFor("subjects", () -> items(subjects).size() == 3);
		assertEquals(List.of("Maths", "English", "Science"), items(subjects));
		assertEquals(List.of("Decimals practice|Assignment (Maths)|05-12-2026 To 12-12-2026", "Fractions worksheet|Assignment (Maths)|01-12-2026 To 08-12-2026"),
				rowsOf(screen, R.id.mylist));
		ListView list = screen.findViewById(R.id.mylist);
		// rowstyle1 marks an unread paper; after the download the same row turns to rowstyle2,
		// checked at the end.
		assertEquals(R.drawable.listview_rowstyle1, backgroundOf(child(list, 0).findViewById(R.id.colin1)));
		child(list, 0).findViewById(R.id.rpl).performClick();
		// Downloading both saves the file and sets ReadStatus to "Yes" for content 103 and member
		// 2001 on the server.
		waitFor("the download", () -> "File downloaded.".equals(dialogMessage()));
		waitFor("the read status", () -> "Yes".equals(status("ReadStatus", "103", "2001")));
		// Files are saved under the app's external files dir, in a folder per content type.
		File file = new File(screen.getExternalFilesDir(null), "School App/Assignment/academics-decimals-practice.pdf");
		assertTrue(file.length() > 0);
		press(DialogInterface.BUTTON_POSITIVE);
		// The dialog's positive button asks the system to view the file; the type comes from its
		// .pdf extension.
		Intent open = nextView();
		assertNotNull("the file was not opened", open);
		assertEquals("application/pdf", open.getType());
		waitFor("the row read", () -> backgroundOf(child(list, 0).findViewById(R.id.colin1)) == R.drawable.listview_rowstyle2);
	}

	@Test
	public void secondSubjectsAssignmentDownloadsItsOwnFile() throws Exception {
		// Content 106 is an English paper with a text file, so picking English gives a row of its
		// own to download.
		postAssignment("106", "12", "English", "Poem recital", "academics-plant-notes.txt", "06-12-2026", "13-12-2026");
		Activity screen = tap(loginAs("parent1"), "Assignment");
		rowsOf(screen, R.id.mylist);
		choose(screen.findViewById(R.id.subject_spnr), "English");
		ListView list = screen.findViewById(R.id.mylist);
		// English now lists two rows with the new one first; the second is already marked read.
		waitFor("English's rows", () -> rows(list).size() == 2 && rows(list).get(0).startsWith("Poem recital"));
		assertEquals(R.drawable.listview_rowstyle2, backgroundOf(child(list, 1).findViewById(R.id.colin1)));
		child(list, 0).findViewById(R.id.rpl).performClick();
		waitFor("the download", () -> "File downloaded.".equals(dialogMessage()));
		waitFor("the read status", () -> "Yes".equals(status("ReadStatus", "106", "2001")));
		// Only the content that was clicked is marked read; the Maths paper 103 still has no
		// status row.
		assertNull(status("ReadStatus", "103", "2001"));
		press(DialogInterface.BUTTON_POSITIVE);
		// The file opened is the English one, not the Maths paper.
		assertTrue(nextView().getData().toString().endsWith("academics-plant-notes.txt"));
	}

	@Test
	public void aPaperThatFailsToDownloadIsNotMarkedRead() throws Exception {
		// Content 107 points at a file the test expects the server not to serve, so its download
		// fails.
		postAssignment("107", "11", "Maths", "Lost sheet", "academics-lost-sheet.pdf", "07-12-2026", "14-12-2026");
		Activity screen = tap(loginAs("parent1"), "Assignment");
		ListView list = screen.findViewById(R.id.mylist);
		waitFor("the new row", () -> rows(list).size() == 3 && rows(list).get(0).startsWith("Lost sheet"));
		child(list, 0).findViewById(R.id.rpl).performClick();
		// A failed download shows a toast and no "File downloaded." dialog.
		waitFor("the failure", () -> "Download failed.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertNull(dialogMessage());
		// settle lets any late write finish before the check that ReadStatus stays unset.
		settle();
		assertNull(status("ReadStatus", "107", "2001"));
	}

	/** The teacher posts an assignment for Class 5 A; its file is served under /files/. */
	private void postAssignment(String id, String subjectId, String subject, String paper, String file, String from, String to) throws Exception {
		// ClientId 4, ClassId 51 and PostedBy 3001 tie the row to the demo school, class 5 A and
		// the teacher; FilePath is the test server's own address plus /files/ and the name.
		server.update("INSERT INTO ac_content (ContentId, ClientId, ClassId, ContentTypeId, Type, SubjectId, Subject, PaperName, FilePath, DateFrom, DateTo,"
				+ " PostedBy) VALUES (?, '4', '51', '1', 'Assignment', ?, ?, ?, ?, ?, ?, '3001')", id, subjectId, subject, paper, server.url() + "/files/" + file, from, to);
	}

	/** The first assignment (read, not yet submitted) ticked and submitted; answers the screen. */
	private Activity submitFirstAssignment() {
		Activity screen = tap(loginAs("parent1"), "AssignmentMark");
		assertTrue(screen instanceof Assignment);
		ListView list = screen.findViewById(R.id.mylist);
		// Columns are subject, paper and date span, with no spaces around "to" on this screen.
		assertEquals(List.of("Maths|Fractions worksheet|01-12-2026to08-12-2026", "English|Essay on my school|02-12-2026to09-12-2026",
				"Maths|Decimals practice|05-12-2026to12-12-2026"), rowsOf(screen, R.id.mylist));
		CheckBox first = child(list, 0).findViewById(R.id.checkBox1);
		assertFalse(first.isChecked());
		first.performClick();
		Object before = list.getAdapter();
		screen.findViewById(R.id.submit_status).performClick();
		// Submitting reloads the list with a new adapter, so comparing references detects the
		// reload.
		waitFor("the list reloaded", () -> list.getAdapter() != before);
		return screen;
	}

	@Test
	public void studentMarksAssignmentsDoneAndTheyLock() {
		Activity screen = submitFirstAssignment();
		ListView list = screen.findViewById(R.id.mylist);
		// The submitted content 101 is now "Done" on the server; its box stays ticked and
		// disabled, while unsubmitted rows stay enabled.
		assertEquals("Done", status("SubmitStatus", "101", "2001"));
		assertTrue(((CheckBox) child(list, 0).findViewById(R.id.checkBox1)).isChecked());
		assertFalse("a submitted item stays locked", child(list, 0).findViewById(R.id.checkBox1).isEnabled());
		assertTrue(child(list, 2).findViewById(R.id.checkBox1).isEnabled());
	}

	@Test
	public void anItemTickedAndUntickedAgainIsNotSubmitted() throws Exception {
		// Seeds content 103 as read with SubmitStatus "Pending", so its box can be ticked without
		// first downloading the paper.
		server.update("INSERT INTO ac_content_status VALUES ('103', '2001', 'Yes', 'Pending')");
		Activity screen = tap(loginAs("parent1"), "AssignmentMark");
		ListView list = screen.findViewById(R.id.mylist);
		waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		child(list, 0).findViewById(R.id.checkBox1).performClick();
		child(list, 2).findViewById(R.id.checkBox1).performClick();
		// Row 0 is ticked and then unticked again, so only row 2, content 103, should be
		// submitted.
		child(list, 0).findViewById(R.id.checkBox1).performClick();
		Object before = list.getAdapter();
		screen.findViewById(R.id.submit_status).performClick();
		waitFor("the list reloaded", () -> list.getAdapter() != before);
		assertEquals("Done", status("SubmitStatus", "103", "2001"));
		// Content 101 keeps the status it had.
		assertEquals("Pending", status("SubmitStatus", "101", "2001"));
	}

	@Test
	public void teacherSeesTheStudentsStatusIncludingTheSubmission() {
		submitFirstAssignment();
		// switchTo changes the logged-in user to the teacher, and the same tile then opens the
		// teacher's screen.
		Activity screen = tap(switchTo("faculty1"), "AssignmentMark");
		assertTrue(screen instanceof Assignment_teacher);
		choose(screen.findViewById(R.id.spinner_class), "Class 5 A");
		Spinner subjects = screen.findViewById(R.id.spinner_subject);
		waitFor("subjects", () -> items(subjects).equals(List.of("Maths", "English")));
		choose(subjects, "Maths");
		choose(screen.findViewById(R.id.spinner_paper), "Fractions worksheet");
		assertEquals("Aarav Kumar|Fractions worksheet|01-12-2026 to 08-12-2026", rowsOf(screen, R.id.mylist).get(0));
		ListView list = screen.findViewById(R.id.mylist);
		// The check image marks a student whose submission is done.
		assertEquals(R.drawable.check, backgroundOf(child(list, 0).findViewById(R.id.rpl)));
	}

	@Test
	public void netSyllabusShowsChaptersOnFirstAndSecondVisit() {
		IndexPage index = loginAs("parent1");
		Activity screen = tap(index, "Syllabus");
		assertTrue(screen instanceof ShowSyllabus);
		Spinner subjects = screen.findViewById(R.id.sp_Subject);
		waitFor("subjects", () -> items(subjects).size() == 3);
		Spinner months = screen.findViewById(R.id.sp_month);
		waitFor("months", () -> items(months).equals(List.of("April", "May")));
		// The first month's chapters are shown without any pick.
		assertEquals(List.of("Numbers|Place value|Lakhs and crores", "Numbers|Roman numerals|Up to 1000"), rowsOf(screen, R.id.mylist));
		choose(months, "May");
		ListView list = screen.findViewById(R.id.mylist);
		waitFor("May's chapters", () -> rows(list).contains("Fractions|Adding fractions|Like denominators"));
		// The chapters are also stored in the local syllabussubject_db; the second visit after
		// closing every screen must still open on the first month's rows, not on the month picked
		// last.
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("syllabussubject_db").exists());
		screen.finish();
		Phone.closeAll();
		Activity again = tap(loginAs("parent1"), "Syllabus");
		assertEquals(List.of("Numbers|Place value|Lakhs and crores", "Numbers|Roman numerals|Up to 1000"), rowsOf(again, R.id.mylist));
	}

	@Test
	public void netSyllabusFetchedAgainAfterAnEmptyMonth() {
		Activity screen = tap(loginAs("parent1"), "Syllabus");
		choose(screen.findViewById(R.id.sp_Subject), "Science");
		// Science has no syllabus and shows the notice; a new visit must still fetch again and
		// show the Maths rows instead of staying empty.
		waitFor("no syllabus", () -> "No Syllabus Define..".equals(dialogMessage()));
		Phone.closeAll();
		Activity again = tap(loginAs("parent1"), "Syllabus");
		assertEquals(List.of("Numbers|Place value|Lakhs and crores", "Numbers|Roman numerals|Up to 1000"), rowsOf(again, R.id.mylist));
	}

	/** Makes the demo school an "asp" school with ClientId 20, as the month-wise syllabus needs. */
	private void aspSchool20() throws Exception {
		// The existing school gives up the short name so the new asp school with ClientId 20 can
		// use it; both test members move to it, which makes the Syllabus tile open the month-wise
		// screen.
		server.update("UPDATE school SET ShortName = 'dpsshj-net' WHERE ClientId = '4'");
		server.update("INSERT INTO school (ClientId, ShortName, SchoolName, ProjectType) VALUES ('20', 'dpsshj', 'Demo Public School', 'asp')");
		server.update("INSERT INTO school_tiles (ClientId) VALUES ('20')");
		server.update("UPDATE member SET ClientId = '20' WHERE MemberCode IN ('1001', '2001')");
	}

	@Test
	public void monthWiseSyllabusShowsThisMonthsTopicAndComposer() throws Exception {
		aspSchool20();
		Activity screen = tap(loginAs("parent1"), "Syllabus");
		assertTrue(screen instanceof ShowSyllabus_ASP_MonthWise);
		Spinner months = screen.findViewById(R.id.sp_month);
		String month = LocalDate.now().getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
		// Three months are offered and the current month is preselected, so the expected names are
		// computed from today.
		waitFor("months", () -> items(months).size() == 3);
		assertEquals(month, months.getSelectedItem());
		Spinner subjects = screen.findViewById(R.id.sp_Subject);
		waitFor("subjects", () -> items(subjects).equals(List.of("Maths", "English", "Science")));
		waitFor("the syllabus", () -> text(screen, R.id.text_foot).length() > 0);
		// The seeded topic text contains the month's name, which the test builds from today's
		// date.
		assertEquals("Fractions and decimals for " + month, text(screen, R.id.text_con));
		assertEquals("Composed by: Anita Sharma", text(screen, R.id.text_foot));
	}

	@Test
	public void pastPapersOpenInTheBrowserOrDownload() {
		Activity screen = tap(loginAs("parent1"), "PastQuestion");
		assertTrue(screen instanceof PastQuestion_Paper);
		Spinner sessions = screen.findViewById(R.id.spinner_session);
		// The session and exam spinners fill from the server before the list of three papers.
		waitFor("sessions", () -> items(sessions).equals(List.of("2025-2026", "2024-2025")));
		Spinner exams = screen.findViewById(R.id.spinner_examination);
		waitFor("examinations", () -> items(exams).equals(List.of("Half Yearly", "Annual")));
		List<String> rows = rowsOf(screen, R.id.mylistdetails);
		assertEquals(3, rows.size());
		assertTrue(rows.get(1), rows.get(1).contains("English half yearly paper"));
		ListView list = screen.findViewById(R.id.mylistdetails);
		// Row 1 carries a web link, which opens in the browser; row 0 carries a file, which is
		// downloaded and then opened as a pdf.
		child(list, 1).findViewById(R.id.txtpapertitle).performClick();
		Intent browser = nextView();
		assertEquals("http://papers.school.example/english-half-yearly-2025", String.valueOf(browser.getData()));
		child(list, 0).findViewById(R.id.txtpapertitle).performClick();
		waitFor("the download", () -> "File downloaded.".equals(dialogMessage()));
		assertTrue(new File(screen.getExternalFilesDir(null), "School App/Past Question Paper/aths-half-yearly-2025.pdf").length() > 0);
		press(DialogInterface.BUTTON_POSITIVE);
		Intent open = nextView();
		assertNotNull("the paper was not opened", open);
		assertEquals("application/pdf", open.getType());
	}

	@Test
	public void objectivePapersListsAndAResult() {
		Activity screen = tap(loginAs("parent1"), "MCQ");
		assertTrue(screen instanceof ShowMCQ);
		List<String> assigned = rowsOf(screen, R.id.mylistdetails);
		assertEquals(3, assigned.size());
		assertTrue(assigned.get(0), assigned.get(0).startsWith("Fractions quiz|Maths|20 min|Result"));
		// This button switches the list from assigned papers to attempted ones.
		screen.findViewById(R.id.btn_attempted).performClick();
		ListView list = screen.findViewById(R.id.mylistdetails);
		waitFor("attempted papers", () -> list.getAdapter().getCount() == 2);
		assertTrue(rows(list).get(1), rows(list).get(1).startsWith("Grammar quiz|English|17-11-2026"));
		child(list, 0).findViewById(R.id.textpaper).performClick();
		// Tapping an attempted paper opens its result screen.
		Activity result = Phone.follow(15000);
		assertTrue(String.valueOf(result), result instanceof ShowMcqResult);
		List<String> answers = rowsOf(result, R.id.mylistdetails);
		assertEquals(List.of("Question 1|B|B", "Question 2|C|D", "Question 3|A|A"), answers);
		assertEquals("11-11-2026", text(result, R.id.date));
		assertEquals("2", text(result, R.id.position));
		assertEquals("5", text(result, R.id.overall));
	}

	@Test
	public void calendarShowsThisMonthAndItsNeighbours() {
		Activity screen = tap(loginAs("parent1"), "Calendar");
		assertTrue(screen instanceof ShowCalender);
		// The seeded events fall on the 1st and the 20th (first plus 19 days) of the current
		// month, so the expected texts are built from today.
		LocalDate first = LocalDate.now().withDayOfMonth(1), sports = first.plusDays(19);
		assertEquals(first.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH), text(screen, R.id.txt_currentMonth));
		ListView list = screen.findViewById(R.id.mylist);
		waitFor("this month", () -> rows(list).size() == 2 && rows(list).get(0).endsWith("|Holiday :Foundation Day"));
		assertEquals(sports.format(DateTimeFormatter.ofPattern("dd-MM-yyyy|EEEE", Locale.ENGLISH)) + "|Event :Annual sports meet", rows(list).get(1));
		// One step back, then two forward to reach next month, then one more to a month with no
		// events, shown as one placeholder row with empty date and day columns.
		screen.findViewById(R.id.img_prevMonth).performClick();
		waitFor("last month", () -> rows(list).size() == 1 && rows(list).get(0).endsWith("Event :Science fair"));
		screen.findViewById(R.id.img_nextMonth).performClick();
		screen.findViewById(R.id.img_nextMonth).performClick();
		waitFor("next month", () -> rows(list).size() == 1 && rows(list).get(0).endsWith("|Holiday"));
		screen.findViewById(R.id.img_nextMonth).performClick();
		waitFor("a month without events", () -> rows(list).size() == 1 && rows(list).get(0).equals("||No event/Holiday in this month"));
	}

	@Test
	public void opinionPollAnswerCountsInTheResults() throws Exception {
		Activity screen = tap(loginAs("parent1"), "Opinion");
		assertTrue(screen instanceof ShowOpinuionPoll);
		RadioGroup options = screen.findViewById(R.id.optionRadioGroup);
		waitFor("the question", () -> options.getChildCount() == 3);
		assertEquals("Should the school start a robotics club?", text(screen, R.id.te_pollouest));
		assertEquals("Yes", ((TextView) options.getChildAt(0)).getText().toString());
		// Picking the first option stores Result "0" for member 1001 and replaces the question
		// with the results.
		options.getChildAt(0).performClick();
		waitFor("the results", () -> Phone.screen(screen).contains("opinion(s)"));
		String shown = Phone.screen(screen);
		assertTrue(shown, shown.contains("Result on the basis of 4 opinion(s)."));
		// With this answer the four opinions split 3, 1 and 0, giving 75%, 25% and 0%.
		assertTrue(shown, shown.contains("75%") && shown.contains("25%") && shown.contains("0%"));
		assertEquals("0", server.query("SELECT Result FROM ac_poll_answer WHERE OPId = 'OP1' AND MemberId = '1001'").get(0).get("Result"));
	}

	// ---- the branches the jobs rest on ----

	@Test
	public void facultyTimeTableListsTheTeachersOwnPeriods() {
		// A teacher's rows end with the class instead of a teacher's name.
		Activity screen = tap(loginAs("faculty1"), "Time-Table");
		choose(screen.findViewById(R.id.spinner1), "WEDNESDAY");
		ListView list = screen.findViewById(R.id.mylist);
		waitFor("the periods", () -> "WEDNESDAY".equals(ShowTimeTable.value) && list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(List.of("Period 1|08:00 to 08:40|Maths|Class 5 A", "Period 2|08:40 to 09:20|Maths|Class 7 B"), rows(list));
	}

	@Test
	public void facultyAssignmentListShowsWhatTheTeacherPosted() {
		Activity screen = tap(loginAs("faculty1"), "Assignment");
		Spinner subjects = screen.findViewById(R.id.subject_spnr);
		waitFor("subjects", () -> items(subjects).equals(List.of("Maths", "English")));
		// A teacher's rows add the class in parentheses and cover every class the teacher posted
		// for.
		assertEquals(List.of("Algebra basics (Class 7 B)|Assignment (Maths)|01-12-2026 To 10-12-2026", "Decimals practice (Class 5 A)|Assignment (Maths)|05-12-2026 To 12-12-2026",
				"Fractions worksheet (Class 5 A)|Assignment (Maths)|01-12-2026 To 08-12-2026"), rowsOf(screen, R.id.mylist));
	}

	@Test
	public void anUnreadPaperMustBeDownloadedBeforeItIsTicked() throws Exception {
		Activity screen = tap(loginAs("parent1"), "AssignmentMark");
		ListView list = screen.findViewById(R.id.mylist);
		waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Red marks an unread paper; ticking it is refused with a dialog and writes no status.
		// Tapping the paper downloads it, turns the text blue and sets ReadStatus, and this screen
		// saves into a different folder from the Assignment list.
		assertEquals(Color.RED, ((TextView) child(list, 2).findViewById(R.id.column2)).getCurrentTextColor());
		child(list, 2).findViewById(R.id.checkBox1).performClick();
		assertEquals("Please download the paper before submit.", dialogMessage());
		assertEquals(0, server.query("SELECT * FROM ac_content_status WHERE ContentId = '103'").size());
		child(list, 2).findViewById(R.id.column2).performClick();
		waitFor("the paper read", () -> ((TextView) child(list, 2).findViewById(R.id.column2)).getCurrentTextColor() == Color.BLUE);
		assertEquals("Yes", status("ReadStatus", "103", "2001"));
		waitFor("the file", () -> new File(screen.getExternalFilesDir(null), "Riverside Academy/Assignment/academics-decimals-practice.pdf").length() > 0);
	}

	@Test
	public void monthWiseSyllabusNotYetDefinedSaysSo() throws Exception {
		aspSchool20();
		Activity screen = tap(loginAs("parent1"), "Syllabus");
		waitFor("the syllabus", () -> text(screen, R.id.text_foot).length() > 0);
		choose(screen.findViewById(R.id.sp_Subject), "Science");
		waitFor("the notice", () -> dialogMessage() != null);
		// A subject with nothing defined shows the notice but keeps the composer line from the
		// earlier subject.
		assertEquals("Syllabus not define.", dialogMessage());
		assertEquals("Composed by: Anita Sharma", text(screen, R.id.text_foot));
	}

	@Test
	public void aPaperNotAttemptedHasNoResult() {
		Activity screen = tap(loginAs("parent1"), "MCQ");
		ListView list = screen.findViewById(R.id.mylistdetails);
		waitFor("assigned papers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Row 2 is assigned but not attempted; its result link still opens the result screen,
		// which shows a notice instead of answers.
		child(list, 2).findViewById(R.id.textdate_result).performClick();
		Activity result = Phone.follow(15000);
		assertTrue(String.valueOf(result), result instanceof ShowMcqResult);
		waitFor("the notice", () -> dialogMessage() != null);
		assertEquals("Objective Paper details are not available.", dialogMessage());
	}

	@Test
	public void noOpenQuestionMeansNoData() throws Exception {
		// With every poll closed there is no question; the notice's Ok closes the screen.
		server.update("UPDATE ac_poll SET IsOpen = '0'");
		Activity screen = tap(loginAs("student1"), "Opinion");
		waitFor("the notice", () -> dialogMessage() != null);
		assertEquals("No data found.", dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}
}
