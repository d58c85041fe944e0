/*
 * Drives the progress-alert, class-attendance and leave screens against the test server, checking
 * both what the screens show and the rows server.query finds afterwards. The tests tap views,
 * follow the activity a tap starts, and tick list rows through performItemClick. Dialogs and
 * toasts are read through Robolectric shadows, and the main looper is idled after a click so the
 * dialog is up before press() taps it. A list row is read by joining all the TextView texts under
 * it with "|". The first group of tests covers the main jobs, and the second covers the branches
 * and error messages those jobs rest on.
 */
package com.calvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import launcher.Phone;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Progress alerts (teacher sends, teacher's sent list, parent reads), class attendance, leave (list, cancel, apply). */
public class ProgressLeaveTest extends SchoolCase {

	// ---- the jobs

	@Test
	public void teacherSendsAProgressAlert() throws Exception {
		// The teacher ticks two of the four students of Class 5 A and reaches the message screen.
		ProgressMessage message = pickStudents(loginAs("faculty1"), "Aarav Kumar", "Diya Menon");
		message.findViewById(R.id.but_sub).performClick();
		idle();
		// Submitting with no text shows a dialog instead of sending. The count of four alerts
		// afterwards proves nothing new was stored.
		assertEquals("Please fill the text", dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(4, server.query("SELECT AlertId FROM progress_alert").size());

		send(message, "Please check the homework diary daily.");
		List<Map<String, String>> kept = server.query("SELECT SentBy, SectionId, ClassName, RollNo, StudentName, MobileNo FROM progress_alert"
				+ " WHERE MessageText = ? ORDER BY RollNo", "Please check the homework diary daily.");
		// RollNo comes back as text, so ORDER BY puts "12" (Aarav) before "3" (Diya).
		assertEquals("[{SentBy=faculty1, SectionId=51, ClassName=Class 5 A, RollNo=12, StudentName=Aarav Kumar, MobileNo=0501000001},"
				+ " {SentBy=faculty1, SectionId=51, ClassName=Class 5 A, RollNo=3, StudentName=Diya Menon, MobileNo=0501000601}]", kept.toString());
	}

	@Test
	public void teacherSeesTheAlertsSent() {
		IndexPage index = loginAs("faculty1");
		send(pickStudents(index, "Aarav Kumar"), "Aarav was excellent in the quiz.");
		// The progress-alert menu stays open beneath the message screen, so it is taken from the
		// running activities instead of being tapped again.
		Activity menu = Phone.activities().stream().filter(a -> a instanceof ShowProgressAlertIndex).findFirst().get();
		Activity sent = open(menu, R.id.button2);
		assertTrue(sent instanceof ShowProgAlertForFaculty);
		ListView list = sent.findViewById(R.id.mylist);
		// Waits for five rows before reading any, because the list fills from the server after the
		// screen opens.
		waitFor("the sent alerts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		// The first row is the alert just sent, with a time that varies, so only its form is
		// matched: the text, then "(dd/MM/yyyy/hh:mm AM)".
		assertTrue(row(list, 0), row(list, 0).matches("Aarav Kumar \\(12\\)\\|Aarav was excellent in the quiz\\. \\(\\d\\d/\\d\\d/\\d{4}/\\d\\d:\\d\\d [AP]M\\)"));
		assertEquals("Rohan Thomas (21)|Rohan is through to the maths olympiad final. (20/11/2026/12:05 PM)", row(list, 1));
		// the cache it keeps for offline use holds the same rows
		assertEquals(5, new ProgAlertForFacultyDataManager(RuntimeEnvironment.getApplication()).selectPROGESSFACULTYMSG().size());
	}

	@Test
	public void parentReadsTheProgressAlert() {
		send(pickStudents(loginAs("faculty1"), "Aarav Kumar"), "Aarav needs to bring his atlas.");
		Activity alerts = tap(switchTo("parent1"), "Progress Alert");
		assertTrue(alerts instanceof ShowProgAlertForParent);
		ListView list = alerts.findViewById(R.id.mylist);
		// parent1's list fills with three alerts, the newest first, each row reading "message
		// (date)|teacher".
		waitFor("the alerts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertTrue(row(list, 0), row(list, 0).matches("Aarav needs to bring his atlas\\. \\(\\d\\d/\\d\\d/\\d{4}\\)\\|Anita Sharma"));
		assertEquals("Aarav did not submit the science project. (12/11/2026)|Anita Sharma", row(list, 1));
		// The local cache that ProgressAlertManager reads must hold the same three alerts.
		assertEquals(3, new ProgressAlertManager(RuntimeEnvironment.getApplication()).selectprogAlert().size());
	}

	@Test
	public void classTeacherRecordsTheAbsentees() throws Exception {
		Attendance_class attendance = chooseSection(loginAs("faculty1"), "Class 5 A");
		ListView list = attendance.findViewById(R.id.mylist);
		// The rows come in this order, so position 2 is Aarav Kumar (2001) and position 3 is Zara
		// Ali (2603).
		assertEquals("Diya Menon|Kabir Singh|Aarav Kumar|Zara Ali", items(list));
		tick(list, 2);
		tick(list, 3);
		attendance.findViewById(R.id.but_submit).performClick();
		waitFor("the saved dialog", () -> "Record save successfully".equals(dialogMessage()));
		// Ticked students are saved as absent: 2001 and 2603 get "A", and the two unticked, 2601
		// and 2602, get "P".
		assertEquals("[{MemberId=2001, Status=A}, {MemberId=2601, Status=P}, {MemberId=2602, Status=P}, {MemberId=2603, Status=A}]",
				todaysAttendance().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming the saved dialog closes the attendance screen.
		assertTrue(attendance.isFinishing());
	}

	@Test
	public void parentSeesAppliedLeavesAndCancelsAPendingOne() throws Exception {
		AppliedLeaveActivity leaves = (AppliedLeaveActivity) tap(loginAs("parent1"), "AppliedLeave");
		ListView list = leaves.findViewById(R.id.mylist);
		waitFor("the leaves", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// The pending leave lies 20 to 21 days after today, so its dates are computed here instead
		// of fixed.
		String pendingStart = day(20);
		// Each row gives three texts, ward|start|end, so the three leaves read as nine
		// "|"-separated fields, the pending one first.
		assertEquals("Aarav Kumar|" + pendingStart + "|" + day(21) + "|Aarav Kumar|20-10-2026|24-10-2026|Aarav Kumar|14-09-2026|16-09-2026", items(list));
		// only the pending leave can be cancelled
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.delete).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.delete).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.delete).getVisibility());
		// tapping a leave shows its details and the school's reply
		list.getAdapter().getView(2, null, list).findViewById(R.id.wrad_name).performClick();
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("Get well soon. Leave approved.", ((TextView) detail.findViewById(R.id.replt)).getText().toString());
		assertEquals("progress-medical.txt", ((TextView) detail.findViewById(R.id.attachment)).getText().toString());
		detail.findViewById(R.id.close_btn).performClick();

		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		idle();
		assertEquals("Are you sure you want to cancel this leave?", dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		// After the cancel is confirmed, the list reloads with two rows. The server keeps the
		// leave but marks it "Cancelled".
		waitFor("the list without it", () -> list.getAdapter().getCount() == 2);
		assertEquals("Aarav Kumar|20-10-2026|24-10-2026|Aarav Kumar|14-09-2026|16-09-2026", items(list));
		assertEquals("Cancelled", server.query("SELECT Status FROM leave_request WHERE StudentCode = '2001' AND ReasonForLeave LIKE 'Cousin%'").get(0).get("Status"));
		// The static applyLeavedb cache is refreshed too and holds two wards' rows.
		assertEquals(2, AppliedLeaveActivity.applyLeavedb.SelectWardName().length);
	}

	@Test
	public void offlineLeaveListShowsALeavesDetails() {
		IndexPage index = loginAs("parent1");
		ListView online = tap(index, "AppliedLeave").findViewById(R.id.mylist);
		waitFor("the leaves", () -> online.getAdapter() != null && online.getAdapter().getCount() == 3);
		// settle() lets the first load finish and fill the cache before the server is cut off. The
		// offline list is read from that cache.
		settle();
		goOffline();
		ListView list = tap(index, "AppliedLeave").findViewById(R.id.mylist);
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(2, null, list).findViewById(R.id.wrad_name).performClick();
		Dialog detail = ShadowDialog.getLatestDialog();
		// The details dialog still shows dates when offline, here those of the oldest leave at
		// position 2.
		assertEquals("14-09-2026", ((TextView) detail.findViewById(R.id.start_date)).getText().toString());
		assertEquals("16-09-2026", ((TextView) detail.findViewById(R.id.end_date)).getText().toString());
	}

	@Test
	public void parentAppliesForLeave() throws Exception {
		IndexPage index = loginAs("parent1");
		ApplyNewLeaveActivity apply = openApplyLeave(index);
		apply.findViewById(R.id.get_btn).performClick();
		// "Get" checks the dates before fetching anything, so with no dates chosen it only shows a
		// toast.
		assertEquals("Please select Start Date and To Date.", ShadowToast.getTextOfLatestToast());
		pickDates(apply, 10, 12);
		apply.findViewById(R.id.get_btn).performClick();
		// The exams arrive in a dialog, so the test waits until a dialog with R.id.exam_list
		// exists.
		waitFor("the exams", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.exam_list) != null);
		ListView exams = ShadowDialog.getLatestDialog().findViewById(R.id.exam_list);
		// Two exams fall between day 10 and day 12, each row reading "date|exam|subject".
		assertEquals(day(10) + "|Unit Test 2|Mathematics|" + day(11) + "|Unit Test 2|Science", items(exams));
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();

		apply.findViewById(R.id.apply_btn).performClick();
		// Applying with no reason is refused by a toast.
		assertEquals("Please give an appropriate reason for this leave.", ShadowToast.getTextOfLatestToast());
		applyWithReason(apply, "Grandmother's birthday in Kochi.");
		waitFor("the answer", () -> "Leave applied successfully.".equals(dialogMessage()));
		press(DialogInterface.BUTTON_POSITIVE);
		// Because exams fall in the chosen days, the row stores ExamFound=Yes and starts as
		// Pending, with the ward, parent and class codes filled in.
		assertEquals("[{StudentCode=2001, ParentCode=1001, ClassName=Class 5, ClassId=51, ExamFound=Yes, Status=Pending}]",
				server.query("SELECT StudentCode, ParentCode, ClassName, ClassId, ExamFound, Status FROM leave_request WHERE ReasonForLeave = ?",
						"Grandmother's birthday in Kochi.").toString());

		// the same dates again
		pickDates(apply, 10, 12);
		applyWithReason(apply, "Grandmother's birthday in Kochi.");
		// Applying again for the same dates is refused, and the row count for this reason stays at
		// one.
		waitFor("the answer", () -> "Leave already applied.".equals(dialogMessage()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, server.query("SELECT LeaveId FROM leave_request WHERE ReasonForLeave LIKE 'Grandmother%'").size());

		// the list shows it
		apply.findViewById(R.id.imageView1).performClick();
		ListView list = tap(index, "AppliedLeave").findViewById(R.id.mylist);
		waitFor("the leaves", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// Rows run newest start date first: the pending day-20 leave, then the new day-10 one,
		// then the older ones.
		assertTrue(items(list), items(list).startsWith("Aarav Kumar|" + day(20) + "|" + day(21) + "|Aarav Kumar|" + day(10) + "|" + day(12) + "|"));
	}

	// ---- the branches and error paths they rest on

	@Test
	public void teacherMustTickAStudent() {
		// Opens the student list through button1 of the progress-alert menu.
		Activity students = open(tap(loginAs("faculty1"), "Progress Alert"), R.id.button1);
		ListView list = students.findViewById(R.id.mylist);
		waitFor("the students", () -> list.getAdapter() != null);
		students.findViewById(R.id.but_sub).performClick();
		idle();
		assertEquals("Please select the name of student.", dialogMessage());
		// A dialog asks for a student, and no new screen is started.
		assertEquals(null, Phone.nextStarted());
	}

	@Test
	public void parentWithoutAlertsForTheChosenChildIsTold() {
		Activity children = tap(loginAs("parent2"), "Progress Alert");
		assertTrue(children instanceof ParentChildPage);
		// Meera has no alerts, so the alert screen shows a dialog instead of a list and closes
		// when it is confirmed.
		button(children, "Meera Thomas").performClick();
		Activity alerts = Phone.follow(15000);
		assertTrue(alerts instanceof ShowProgAlertForParent);
		waitFor("the dialog", () -> "No Progress Alert Found".equals(dialogMessage()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(alerts.isFinishing());
	}

	@Test
	public void allPresentTakesTheMasterCall() throws Exception {
		Attendance_class attendance = chooseSection(loginAs("faculty1"), "Class 5 A");
		// but_ok saves every student as present without any ticks.
		attendance.findViewById(R.id.but_ok).performClick();
		waitFor("the saved dialog", () -> "Record save successfully".equals(dialogMessage()));
		assertEquals("[{MemberId=2001, Status=P}, {MemberId=2601, Status=P}, {MemberId=2602, Status=P}, {MemberId=2603, Status=P}]",
				todaysAttendance().toString());
	}

	@Test
	public void sectionWithoutStudentsSaysSo() {
		// Class 5 B has no students; chooseSection accepts a dialog instead of a new list.
		chooseSection(loginAs("faculty1"), "Class 5 B");
		waitFor("the dialog", () -> "No Student Found".equals(dialogMessage()));
	}

	@Test
	public void parentWithoutLeavesIsTold() throws Exception {
		// Cancelled leaves are not listed, so with all of parent1's leaves cancelled the list gets
		// no adapter and a toast says so.
		server.update("UPDATE leave_request SET Status = 'Cancelled' WHERE ParentCode = '1001'");
		ListView list = tap(loginAs("parent1"), "AppliedLeave").findViewById(R.id.mylist);
		waitFor("the toast", () -> "You have not applied any leave.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, list.getAdapter());
	}

	@Test
	public void datesWithoutExamsAndAPastStartDate() throws Exception {
		ApplyNewLeaveActivity apply = openApplyLeave(loginAs("parent1"));
		// Yesterday (-1 day) is refused by a toast, and the start date field stays empty.
		pickDate(apply, R.id.start_calendar, -1);
		assertEquals("Start Date should not be less than Current Date.", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) apply.findViewById(R.id.start_date_et)).getText().toString());
		applyForDaysWithoutExams(apply, "Annual health check-up.");
		// Days 40 to 41 contain no exam, so the leave is stored with ExamFound "No".
		assertEquals("No", server.query("SELECT ExamFound FROM leave_request WHERE ReasonForLeave = 'Annual health check-up.'").get(0).get("ExamFound"));
	}

	@Test
	public void noWardIsAskedForAndAOneWordClassIsSentWhole() throws Exception {
		IndexPage index = loginAs("parent1");
		// With no member linked to parent 1001, the ward spinner has nothing to choose, and both
		// Get and Apply stop with "Please select a ward.".
		server.update("UPDATE member SET ParentCode = NULL WHERE ParentCode = '1001'");
		Activity apply = open(tap(index, "AppliedLeave"), R.id.leave_btn);
		settle();
		pickDates(apply, 40, 41);
		apply.findViewById(R.id.get_btn).performClick();
		assertEquals("Please select a ward.", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.reason_et)).setText("Family wedding in Goa.");
		apply.findViewById(R.id.apply_btn).performClick();
		assertEquals("Please select a ward.", ShadowToast.getTextOfLatestToast());
		// This screen is closed so the next part opens a fresh one that reads the wards again.
		apply.finish();

		server.update("UPDATE member SET ParentCode = '1001' WHERE MemberCode = '2001'");
		// Only 2001 is linked again, and its class gets a one-word name; the leave row must store
		// "Nursery" unchanged.
		server.update("UPDATE school_class SET ClassName = 'Nursery' WHERE ClassId = '51'");
		apply = openApplyLeave(index);
		applyForDaysWithoutExams(apply, "Family wedding in Goa.");
		assertEquals("Nursery", server.query("SELECT ClassName FROM leave_request WHERE ReasonForLeave = 'Family wedding in Goa.'").get(0).get("ClassName"));
	}

	// ---- helpers

	/** Taps a button of the screen and answers the screen it starts. */
	private static Activity open(Activity from, int button) {
		from.findViewById(button).performClick();
		// Phone.follow answers the activity the click started, or null, which fails here with
		// "nothing opened".
		Activity next = Phone.follow(15000);
		assertNotNull("nothing opened", next);
		return next;
	}

	/** Progress Alert -> Send -> the teacher ticks the named students and taps next: answers the message screen. */
	private ProgressMessage pickStudents(IndexPage index, String... names) {
		Activity menu = tap(index, "Progress Alert");
		assertTrue(menu instanceof ShowProgressAlertIndex);
		Activity students = open(menu, R.id.button1);
		ListView list = students.findViewById(R.id.mylist);
		// Class 5 A has four students; ticking waits until all of them are listed.
		waitFor("the students", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("Select the student of section Class 5 A", ((TextView) students.findViewById(R.id.txt_sec)).getText().toString());
		for (String name : names) {
			// A name's position is found from the list's joined texts. A name that isn't listed
			// gives -1, which tick() refuses.
			tick(list, Arrays.asList(items(list).split("\\|")).indexOf(name));
		}
		return (ProgressMessage) open(students, R.id.but_sub);
	}

	private void send(ProgressMessage message, String text) {
		((EditText) message.findViewById(R.id.ed_msg)).setText(text);
		message.findViewById(R.id.but_sub).performClick();
		// Sending succeeds only when the "Message sent successfully" dialog appears; confirming it
		// must close the message screen.
		waitFor("the sent dialog", () -> "Message sent successfully".equals(dialogMessage()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(message.isFinishing());
	}

	private Attendance_class chooseSection(IndexPage index, String section) {
		Attendance_class attendance = (Attendance_class) tap(index, "ClassAttendence");
		Spinner sections = attendance.findViewById(R.id.spinner1);
		ListView list = attendance.findViewById(R.id.mylist);
		// the first section is chosen as the list comes; its students load
		waitFor("the first section's students", () -> list.getAdapter() != null);
		int position = -1;
		// Keeps the last position whose spinner item equals the section name, or -1 if none
		// matches.
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			position = section.equals(sections.getAdapter().getItem(i)) ? i : position;
		}
		// Position 0 is already chosen, and choosing it again would bring no new adapter, so the
		// section must be later in the list.
		assertTrue(position > 0);
		Object before = list.getAdapter();
		sections.setSelection(position);
		// A section without students shows a dialog instead of a new list, so either ends the
		// wait.
		waitFor("the section's students", () -> list.getAdapter() != before || dialogMessage() != null);
		return attendance;
	}

	private List<Map<String, String>> todaysAttendance() throws Exception {
		// CURRENT_DATE is the database's date, so only rows saved today are answered, ordered by
		// member id.
		return server.query("SELECT MemberId, Status FROM class_attendance WHERE ClassSectionId = '51' AND AttendanceDate = CURRENT_DATE ORDER BY MemberId");
	}

	private ApplyNewLeaveActivity openApplyLeave(IndexPage index) {
		Activity leaves = tap(index, "AppliedLeave");
		ApplyNewLeaveActivity apply = (ApplyNewLeaveActivity) open(leaves, R.id.leave_btn);
		Spinner wards = apply.findViewById(R.id.ward_spinner);
		waitFor("the wards", () -> wards.getAdapter() != null);
		// parent1's first ward, Aarav Kumar, is chosen as the spinner loads.
		assertEquals("Aarav Kumar", wards.getSelectedItem());
		return apply;
	}

	private static void pickDates(Activity apply, int fromDays, int toDays) {
		pickDate(apply, R.id.start_calendar, fromDays);
		pickDate(apply, R.id.to_calendar, toDays);
		// The fields must show the dates in the "dd-MM-yyyy" form that day() builds.
		assertEquals(day(fromDays), ((EditText) apply.findViewById(R.id.start_date_et)).getText().toString());
		assertEquals(day(toDays), ((EditText) apply.findViewById(R.id.to_date_et)).getText().toString());
	}

	/** Taps a calendar icon and sets today + days in the date picker. */
	private static void pickDate(Activity apply, int icon, int days) {
		apply.findViewById(icon).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Works from today's calendar, so 10 picks ten days ahead and -1 picks yesterday. Calendar
		// months are zero-based, as updateDate takes them.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the date check, so its toast or field text is in place when the caller reads
		// it.
		idle();
	}

	/** Picks 40 to 41 days ahead, where no exam falls, taps Get, applies with the reason and waits for the leave to be granted. */
	private static void applyForDaysWithoutExams(Activity apply, String reason) {
		pickDates(apply, 40, 41);
		apply.findViewById(R.id.get_btn).performClick();
		// This toast is what "Get" shows when no exam falls between the two dates.
		waitFor("the toast", () -> "Exams are not available in between from and to date.".equals(ShadowToast.getTextOfLatestToast()));
		applyWithReason(apply, reason);
		waitFor("the answer", () -> "Leave applied successfully.".equals(dialogMessage()));
	}

	/** Types the reason, taps Apply and answers "Cancel" to the attachment question. */
	private static void applyWithReason(Activity apply, String reason) {
		((EditText) apply.findViewById(R.id.reason_et)).setText(reason);
		apply.findViewById(R.id.apply_btn).performClick();
		idle();
		assertEquals("Do you want to attach file?", dialogMessage());
		// The negative button skips attaching a file, so the leave is sent at once.
		press(DialogInterface.BUTTON_NEGATIVE);
	}

	private static void idle() {
		// Runs the work queued on the paused main looper, such as showing a dialog a click has
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// For example, day(20) is today plus 20 days in the form "dd-MM-yyyy"; the month rolls
		// over as needed.
		return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
	}

	/** Taps a button of the dialog on screen. */
	private static void press(int which) {
		// Acts on the latest alert dialog, so the dialog must already be shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		idle();
	}

	/** Taps a row of a multiple-choice list, as the user ticks it. */
	private static void tick(ListView list, int position) {
		assertTrue(position >= 0);
		// The row's view, its position and an id equal to the position are passed, as a tap on the
		// row would pass them.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The texts of a list's rows, all joined by "|". */
	private static String items(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(row(list, i));
		}
		return String.join("|", rows);
	}

	private static String row(ListView list, int position) {
		List<String> texts = new ArrayList<>();
		texts(list.getAdapter().getView(position, null, list), texts);
		// A row's texts are joined by "|", and items() joins rows by "|" too, so "A|B|C" may be
		// one row or three.
		return String.join("|", texts);
	}

	/**
	 * Walks the view tree depth-first in child order and collects every TextView's text, buttons
	 * included, since Button extends TextView. Other views add nothing.
	 */
	private static void texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The button of a screen whose text starts with the given text. */
	private static Button button(Activity screen, String text) {
		List<View> found = new ArrayList<>();
		// findViewsWithText takes an ArrayList<View>, so the list is cast through ArrayList<?>.
		// Only the first view found is used, and it must be a Button.
		screen.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (ArrayList<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue("no button " + text, !found.isEmpty() && found.get(0) instanceof Button);
		return (Button) found.get(0);
	}
}
