/*
 * Drives the messaging screens (SMS, alerts, news, circulars, the communication inbox with its
 * message and reply screens, parent-to-school messages and contact) and checks rows, read marks,
 * downloads and the server rows that each action writes. The helpers lay out a list so that its
 * row views exist, read text and the resource or color behind a background, tap items and dialog
 * buttons, and drain started intents to find the ones meant for the system. Read state is checked
 * on screen through the row background and on the server by polling one() inside waitFor, because
 * marking as read runs in the background after a tap or after leaving. The last tests cover empty
 * lists, blank input, a stopped server, offline caches and a missing call permission.
 */
package com.calvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;
import launcher.Phone;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Messages: SMS, alerts, news, circulars, communication, messages to and from the school, contact us. */
public class MessagesTest extends SchoolCase {

	/**
	 * The two plain background colors of unread and read rows in the news, circular and
	 * communication lists; color() is compared against them.
	 */
	private static final int UNREAD = Color.parseColor("#b4dff5"), READ = Color.parseColor("#ECF4F8");

	/** The list once its adapter holds n rows. */
	private static ListView listOf(Activity a, int id, int n) {
		ListView list = a.findViewById(id);
		// Waits until the adapter exists and holds exactly n rows.
		waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		return list;
	}

	/** Row i as the list shows it (laid out, so a tap inside finds its position). */
	private static View row(ListView list, int i) {
		View root = list.getRootView();
		// Measures and lays out the whole window at 480 by 4000 so that the ListView creates a
		// child view for each row. The tall height lets every row in these tests fit without
		// scrolling.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 4000);
		// Turns the adapter position into a child index. With the first visible position at 0, row
		// 2 is child 2. A row outside the laid-out area gives null.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int drawable(View v) {
		// The Robolectric shadow records which resource a drawable was inflated from, so rows can
		// be compared with R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static int color(View v) {
		// Works only for rows whose background is a ColorDrawable, as in the news, circular and
		// inbox lists.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	private static void tapItem(ListView list, int i) {
		// Passes the laid-out row view, with the position used as both the position and the id.
		list.performItemClick(row(list, i), i, i);
		Phone.idleUntil(() -> true, 0);
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Phone.idleUntil(() -> true, 0);
	}

	/**
	 * Needs an exact match with the message; tests that know only the start of a message call
	 * waitFor directly.
	 */
	private static void waitForDialog(String message) {
		waitFor("dialog " + message, () -> message.equals(dialogMessage()));
	}

	/** The next intent the app started for the system (no component of ours) that matches. */
	private static Intent systemIntent(Predicate<Intent> match) {
		Intent i;
		// getNextStartedActivity removes each intent it returns, so the loop also uses up
		// non-matching intents, including the app's own screens, and later calls start after them.
		// Intents with no component are the implicit ones, such as ACTION_VIEW or ACTION_CALL.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (i.getComponent() == null && match.test(i)) {
				return i;
			}
		}
		return null;
	}

	/** The first value the server's data gives for the query. */
	private String one(String sql) {
		try {
			// Meant for one-column queries, so the map's order does not matter. SQLException is
			// wrapped as unchecked so that one() can be called inside waitFor lambdas.
			return server.query(sql).get(0).values().iterator().next();
		} catch (java.sql.SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void readSchoolSms() {
		Activity sms = tap(loginAs("parent1"), "SMS");
		ListView list = listOf(sms, R.id.mylist, 3);
		assertEquals("WELCOME Ravi Kumar (12 | 5 A)", ((TextView) sms.findViewById(R.id.textView1)).getText().toString());
		View first = row(list, 0);
		assertEquals("Aarav was absent today. Please send a leave note.", text(first, R.id.column1));
		assertEquals("14/05/2026 (08:45 AM)", text(first, R.id.column2));
		// Row 0 uses the unread drawable and row 2 the read one; the test data has both states.
		assertEquals(R.drawable.unread_status, drawable(first));
		assertEquals(R.drawable.read_status, drawable(row(list, 2)));
		// the screen turns: the rows keep their read marks, and leaving still marks them read
		sms = Phone.rotate(sms);
		assertEquals(R.drawable.unread_status, drawable(row(listOf(sms, R.id.mylist, 3), 0)));
		sms.onBackPressed();
		// In the sms table a ReadStatus of '1' means unread, so leaving the screen is done once
		// none of that number's rows keep '1'.
		waitFor("the SMS marked read", () -> one("SELECT COUNT(*) FROM sms WHERE MobileNo = '0501000001' AND ReadStatus = '1'").equals("0"));
		list = listOf(tap(restart(), "SMS"), R.id.mylist, 3);
		// Copied into a variable that is never reassigned so the lambda can use it.
		ListView shown = list;
		// Waits instead of asserting, because the read mark may appear only after the list is
		// first shown.
		waitFor("the fresh rows", () -> drawable(row(shown, 0)) == R.drawable.read_status);
	}

	@Test
	public void readAlerts() {
		Activity alerts = tap(loginAs("parent1"), "Alerts");
		ListView list = listOf(alerts, R.id.mylist, 3);
		View first = row(list, 2);
		assertEquals("-", text(first, R.id.column5));
		assertEquals("Summer uniform from 1 June.", text(first, R.id.column1));
		// Alert rows put their read mark on an inner view, setAlertBackground, and not on the row
		// itself.
		assertEquals(R.drawable.read_status, drawable(first.findViewById(R.id.setAlertBackground)));
		assertEquals(R.drawable.unread_status, drawable(row(list, 0).findViewById(R.id.setAlertBackground)));
		alerts = tap(switchTo("faculty1"), "Alerts");
		assertEquals("WELCOME Anita Sharma", ((TextView) alerts.findViewById(R.id.textView1)).getText().toString());
		list = listOf(alerts, R.id.mylist, 2);
		assertEquals("Principal", text(row(list, 0), R.id.column5));
		assertEquals("Invigilation duty list is on the notice board.", text(row(list, 0), R.id.column1));
		assertEquals("14/05/2026 (08:00 AM)", text(row(list, 0), R.id.column2));
		alerts.findViewById(R.id.imageView1).performClick();
		// The back image finishes the screen. Alert 208's ReadStatus then turns to '0', read.
		assertTrue(alerts.isFinishing());
		waitFor("the alert marked read", () -> one("SELECT ReadStatus FROM alert WHERE MessageId = 208").equals("0"));
	}

	@Test
	public void readNewsLinkAndAttachment() throws Exception {
		ShowNews news = (ShowNews) tap(loginAs("parent1"), "News");
		ListView list = listOf(news, R.id.list, 3);
		// The heading holds the title, then the date in brackets on a new line.
		assertEquals("Annual Sports Day on 20 May\n(14/05/2026)", text(row(list, 0), R.id.heading));
		assertEquals(UNREAD, color(row(list, 0)));
		assertEquals(READ, color(row(list, 2)));
		tapItem(list, 0);
		Activity browser = Phone.follow(5000);
		assertTrue(String.valueOf(browser), browser instanceof DpsBrowser);
		// Row 0 is a link: it opens DpsBrowser with the server URL of the page and records a
		// news_read row for the news item and member.
		assertEquals(server.url() + "/files/messages-news-sportsday.html", browser.getIntent().getStringExtra("url"));
		waitFor("the news marked read", () -> one("SELECT COUNT(*) FROM news_read WHERE NewsId = 303 AND MemberId = '1001'").equals("1"));
		tapItem(list, 1);
		// Row 1 is an attachment: it is downloaded under the app's external files directory, and
		// the positive button then asks the system to open it.
		waitForDialog("File downloaded.");
		File file = new File(news.getExternalFilesDir(null), "School Portal/News/messages-news-fees.txt");
		assertTrue(Files.readString(file.toPath()).startsWith("Fee schedule 2026-2027"));
		press(DialogInterface.BUTTON_POSITIVE);
		Intent open = systemIntent(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertNotNull("the file is not opened", open);
		// The MIME type follows the file's extension, here .txt.
		assertEquals("text/plain", open.getType());
		ListView refreshed = list;
		// Both rows must end up read, the link from its tap and the attachment from its download.
		waitFor("the list read", () -> color(row(refreshed, 1)) == READ && color(row(refreshed, 0)) == READ);
	}

	@Test
	public void readNoticesAndCirculars() throws Exception {
		Activity notices = tap(loginAs("parent1"), "Notice_circular_status");
		ListView list = listOf(notices, R.id.list, 3);
		assertEquals("Class 5 A picnic consent form", text(row(list, 0), R.id.heading));
		assertEquals("Half-yearly examination schedule", text(row(list, 1), R.id.heading));
		assertEquals(UNREAD, color(row(list, 1)));
		assertEquals(READ, color(row(list, 2)));
		tapItem(list, 1);
		waitForDialog("File downloaded.");
		File file = new File(notices.getExternalFilesDir(null), "DPS Sharjah/Circular/messages-circular-exams.html");
		assertTrue(Files.readString(file.toPath()).contains("Examinations run from 1 to 12 September."));
		press(DialogInterface.BUTTON_POSITIVE);
		Intent open = systemIntent(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertNotNull("the circular is not opened", open);
		assertEquals("text/html", open.getType());
		// The read row already exists once the dialog is dismissed, so the server check needs no
		// wait, while the list color is only waited on.
		assertEquals("1", one("SELECT COUNT(*) FROM circular_read WHERE CircularId = 402 AND Commmem_Id = '1001'"));
		waitFor("the circular read", () -> color(row(list, 1)) == READ);
	}

	@Test
	public void communicationInboxMessageAttachmentAndReply() throws Exception {
		// ProjectType 'asp' selects the other branch of the message screen; the dotNet tests keep
		// the default, which passes ".net" as PROJType.
		server.update("UPDATE school SET ProjectType = 'asp'");
		Activity inbox = tap(loginAs("parent1"), "Communication Message");
		ListView list = listOf(inbox, R.id.list, 2);
		assertEquals("Science project\n(13/05/2026)\nSender:- Anita Sharma", text(row(list, 0), R.id.heading));
		assertEquals(UNREAD, color(row(list, 0)));
		assertEquals(READ, color(row(list, 1)));
		tapItem(list, 0);
		ShowCommunictionURL message = (ShowCommunictionURL) Phone.follow(5000);
		assertNotNull(message);
		waitFor("the message", () -> "Science project".equals(((TextView) message.findViewById(R.id.txt_sub)).getText().toString()));
		// Opening the message marks it read ('0') before its subject shows.
		assertEquals("0", one("SELECT ReadStatus FROM comm_recipient WHERE MId = 502 AND MemberCode = '1001'"));
		assertEquals("Anita Sharma", ((TextView) message.findViewById(R.id.txt_from)).getText().toString());
		assertEquals("<p>Please help Aarav finish the science project by Monday.</p>",
				shadowOf((WebView) message.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);
		ViewGroup attachments = message.findViewById(R.id.laynew);
		// With one attachment, the last child of laynew is a ListView of files. With two, it is a
		// view that opens a dialog list instead, as dotNetMessageWithTwoFilesListsAndOpensEach
		// shows.
		ListView files = (ListView) attachments.getChildAt(attachments.getChildCount() - 1);
		assertEquals(1, files.getAdapter().getCount());
		View file = row(files, 0);
		assertEquals("messages-comm-project.txt", text(file, R.id.column1));
		file.findViewById(R.id.down).performClick();
		waitForDialog("File downloaded.");
		assertTrue(new File(message.getExternalFilesDir(null), "Campus Portal/Communication/messages-comm-project.txt").isFile());
		// The negative button only declines opening the file; it stays saved.
		press(DialogInterface.BUTTON_NEGATIVE);

		message.findViewById(R.id.reply_btn).performClick();
		CommunicationReply reply = (CommunicationReply) Phone.follow(5000);
		assertEquals("Re: Science project", ((EditText) reply.findViewById(R.id.subject)).getText().toString());
		EditText expiry = reply.findViewById(R.id.expiry_day), text = reply.findViewById(R.id.message);
		expiry.setText("");
		// With the expiry blank, send shows a toast and does not send.
		reply.findViewById(R.id.send_btn).performClick();
		assertEquals("Please select Expiry Date.", ShadowToast.getTextOfLatestToast());
		// The expiry is typed as dd-MM-yyyy.
		expiry.setText("30-06-2026");
		text.setText("We will finish it on Sunday.");
		reply.findViewById(R.id.send_btn).performClick();
		waitForDialog("Message sent successfully.");
		// The join checks that the reply went from the parent's code to the teacher's code and
		// points at message 502.
		assertEquals("We will finish it on Sunday.", one("SELECT Body FROM comm_message m JOIN comm_recipient r ON r.MId = m.MId"
				+ " WHERE m.SenderCode = '1001' AND r.MemberCode = '3001' AND m.ReplyTo = 502"));

		list = listOf(tap(switchTo("faculty1"), "Communication Message"), R.id.list, 3);
		// faculty1 now has three rows, the reply first. Its date is today's in dd/MM/yyyy because
		// the reply was just sent.
		assertEquals("Re: Science project\n(" + new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date())
				+ ")\nSender:- Ravi Kumar", text(row(list, 0), R.id.heading));
		assertEquals(UNREAD, color(row(list, 0)));
	}

	@Test
	public void dotNetSchoolInboxAndMessage() {
		ListView list = listOf(tap(loginAs("parent1"), "Communication Message"), R.id.list, 2);
		assertEquals("Fee reminder\n(08/05/2026)\nSender:- John Mathew", text(row(list, 1), R.id.heading));
		assertEquals(UNREAD, color(row(list, 0)));
		assertEquals(READ, color(row(list, 1)));
		tapItem(list, 0);
		ShowCommunictionURL message = (ShowCommunictionURL) Phone.follow(5000);
		assertEquals(".net", message.getIntent().getStringExtra("PROJType"));
		waitFor("the message", () -> "Science project".equals(((TextView) message.findViewById(R.id.txt_sub)).getText().toString()));
		assertEquals("<p>Please help Aarav finish the science project by Monday.</p>",
				shadowOf((WebView) message.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);
		ViewGroup attachments = message.findViewById(R.id.laynew);
		ListView files = (ListView) attachments.getChildAt(attachments.getChildCount() - 1);
		assertEquals("messages-comm-project.txt", text(row(files, 0), R.id.column1));
		// read: the inbox shows it read
		ListView inbox = listOf(tap(restart(), "Communication Message"), R.id.list, 2);
		// After a restart, the message opened above shows the read color.
		waitFor("the read mark", () -> color(row(inbox, 0)) == READ);
	}

	@Test
	public void dotNetInboxShowsItsRowsOffline() {
		IndexPage index = loginAs("parent1");
		listOf(tap(index, "Communication Message"), R.id.list, 2);
		// settle lets the online load finish storing its rows before the network is cut.
		settle();
		goOffline();
		ListView cached = listOf(tap(index, "Communication Message"), R.id.list, 2);
		assertEquals("Fee reminder\n(08/05/2026)\nSender:- John Mathew", text(row(cached, 1), R.id.heading));
	}

	@Test
	public void dotNetMessageWithTwoFilesListsAndOpensEach() throws Exception {
		// FilePath holds two URLs joined by "~". The recipient row adds message 510 to parent1's
		// inbox, which grows from two rows to three with it first.
		server.update("INSERT INTO comm_message (MId, ClientId, SenderCode, Subject, Body, FlashDate, FilePath) VALUES (510, '4', '3001', 'Trip forms',"
				+ " '<p>Two forms.</p>', '14/05/2026', ?)", server.url() + "/files/messages-circular-picnic.txt~" + server.url() + "/files/messages-comm-homework.txt");
		server.update("INSERT INTO comm_recipient (MId, MemberCode) VALUES (510, '1001')");
		tapItem(listOf(tap(loginAs("parent1"), "Communication Message"), R.id.list, 3), 0);
		ShowCommunictionURL message = (ShowCommunictionURL) Phone.follow(5000);
		waitFor("the message", () -> "Trip forms".equals(((TextView) message.findViewById(R.id.txt_sub)).getText().toString()));
		ViewGroup attachments = message.findViewById(R.id.laynew);
		attachments.getChildAt(attachments.getChildCount() - 1).performClick();
		// The dialog's list shows one row per URL in FilePath order.
		ListView files = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mylist);
		assertEquals(2, files.getAdapter().getCount());
		String[] names = { "messages-circular-picnic.txt", "messages-comm-homework.txt" };
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			View file = row(files, i);
			assertEquals(name, text(file, R.id.column1));
			file.findViewById(R.id.down).performClick();
			waitForDialog("File downloaded.");
			press(DialogInterface.BUTTON_POSITIVE);
			Intent open = systemIntent(view -> Intent.ACTION_VIEW.equals(view.getAction()));
			// Each download is opened in turn, and the view intent's data ends with that file's
			// name.
			assertTrue(String.valueOf(open), open.getData().toString().endsWith(name));
		}
	}

	/** Parent: Message To School, Send Message, then the sent list; answers the list screen. */
	private Activity sendToSchool(IndexPage index, String text) {
		Activity hub = tap(index, "Message To School");
		hub.findViewById(R.id.button1).performClick();
		SendMessageToSchool send = (SendMessageToSchool) Phone.follow(5000);
		((EditText) send.findViewById(R.id.ed_msg)).setText(text);
		send.findViewById(R.id.send_btn).performClick();
		waitForDialog("Message sent successfully");
		press(DialogInterface.BUTTON_POSITIVE);
		// Leaves the send screen, then goes away from the hub and back to it; the hub must survive
		// this.
		send.onBackPressed();
		Phone.leaveAndReturn(hub);
		assertFalse("the hub closed when the user came back to it", hub.isFinishing());
		hub.findViewById(R.id.button2).performClick();
		// Answers the sent-list screen that button2 opens.
		return Phone.follow(5000);
	}

	@Test
	public void parentWritesToTheSchoolAndReadsReplies() {
		Activity sent = sendToSchool(loginAs("parent1"), "Aarav has a dentist visit on Tuesday.");
		// parent1 had two sent messages in the test data; the new one makes three and is listed
		// first.
		ListView list = listOf(sent, R.id.mylist, 3);
		assertEquals("Aarav has a dentist visit on Tuesday.", one("SELECT MessageText FROM parent_message WHERE MessageId = 604"));
		View mine = row(list, 0);
		// The text is followed by " \n(" and a send time, so only the start is compared.
		assertTrue(text(mine, R.id.column1).startsWith("Aarav has a dentist visit on Tuesday. \n("));
		assertEquals("Aarav Kumar (Class 5 A)", text(mine, R.id.column2));
		// pending marks an unanswered message and view an answered one. Tapping view shows the
		// reply with its time.
		assertEquals(R.drawable.pending, drawable(mine.findViewById(R.id.rpl)));
		View replied = row(list, 2);
		assertEquals(R.drawable.view, drawable(replied.findViewById(R.id.rpl)));
		replied.findViewById(R.id.rpl).performClick();
		waitForDialog("Noted, thank you. \n(04/05/2026/09:15 AM)");
	}

	@Test
	public void staffReadMessagesFromParentsAndReply() {
		sendToSchool(loginAs("parent1"), "Please call me about the bus route.");
		Activity inbox = tap(switchTo("faculty1"), "Message from Parent");
		ListView list = listOf(inbox, R.id.list, 3);
		View mine = row(list, 0);
		// Staff rows show the child's name with a number in brackets, then the parent's text.
		assertEquals("Aarav Kumar \n(12)", text(mine, R.id.column1));
		assertTrue(text(mine, R.id.column2).startsWith("Please call me about the bus route. \n("));
		assertEquals(R.drawable.replied, drawable(row(list, 2).findViewById(R.id.rpl)));
		mine.findViewById(R.id.rpl).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("I will call you at 4 PM.");
		// The prompt's positive button sends the typed reply, which is stored on message 604.
		press(DialogInterface.BUTTON_POSITIVE);
		waitForDialog("Message sent successfully");
		assertEquals("I will call you at 4 PM.", one("SELECT ReplyMessage FROM parent_message WHERE MessageId = 604"));

		Activity sent = tap(switchTo("parent1"), "Message To School");
		sent.findViewById(R.id.button2).performClick();
		ListView sentList = listOf(Phone.follow(5000), R.id.mylist, 3);
		// the cached rows show first; the fetch then marks the message replied
		waitFor("the reply to show", () -> drawable(row(sentList, 0).findViewById(R.id.rpl)) == R.drawable.view);
		View answered = row(sentList, 0);
		answered.findViewById(R.id.rpl).performClick();
		waitFor("the reply", () -> dialogMessage() != null && dialogMessage().startsWith("I will call you at 4 PM. \n("));
	}

	@Test
	public void contactTheSchool() {
		// With CALL_PHONE granted, the phone tap places ACTION_CALL at once;
		// callWithoutPermissionAsksForIt covers the other case.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		Activity contact = tap(loginAs("student1"), "contactUs");
		contact.findViewById(R.id.tel_tv).performClick();
		assertEquals("tel:+15550100000", systemIntent(i -> Intent.ACTION_CALL.equals(i.getAction())).getDataString());
		contact.findViewById(R.id.email_tv).performClick();
		Intent chooser = systemIntent(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
		// Email goes through a chooser that wraps an ACTION_SEND intent addressed through
		// EXTRA_EMAIL.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("office@school.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		contact.findViewById(R.id.web_tv).performClick();
		assertEquals("http://website.school.example/", systemIntent(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
	}

	// branches and error paths the jobs rest on

	@Test
	public void noSmsShowsTheMarkerDialog() throws Exception {
		// Removes every SMS for student1's number, so the list comes back empty.
		server.update("DELETE FROM sms WHERE MobileNo = '0501000004'");
		Activity sms = tap(loginAs("student1"), "SMS");
		waitForDialog("No SMS Found");
		press(DialogInterface.BUTTON_POSITIVE);
		// Pressing OK on the empty-list dialog also closes the screen.
		assertTrue(sms.isFinishing());
	}

	@Test
	public void alertsLeftWhileTheServerIsDownShowNothingOnTheClosedScreen() {
		Activity alerts = tap(loginAs("parent1"), "Alerts");
		listOf(alerts, R.id.mylist, 3);
		// The list has loaded before the server stops. Whatever the screen sends when it is left
		// then fails, and no error dialog may appear for the closed screen.
		server.stop();
		alerts.onBackPressed();
		settle();
		assertEquals(null, dialogMessage());
	}

	@Test
	public void inboxOfflineAfterAParentsListWasStoredShowsEveryRow() {
		listOf(tap(loginAs("staff1"), "Message from Parent"), R.id.list, 3);
		tap(switchTo("parent1"), "Message To School").findViewById(R.id.button2).performClick();
		// Loading the parent's sent list stores it too; the staff inbox stored first must still
		// show all three rows offline.
		listOf(Phone.follow(5000), R.id.mylist, 2);
		IndexPage index = switchTo("staff1");
		goOffline();
		ListView list = listOf(tap(index, "Message from Parent"), R.id.list, 3);
		assertEquals("Aarav Kumar \n(12)", text(row(list, 2), R.id.column1));
	}

	@Test
	public void staffMemberOpensAlerts() {
		Activity alerts = tap(loginAs("staff1"), "Alerts");
		assertEquals("WELCOME John Mathew", ((TextView) alerts.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Fire drill on Tuesday at 11 AM.", text(row(listOf(alerts, R.id.mylist, 1), 0), R.id.column1));
	}

	@Test
	public void emptyMessageToSchoolIsRefused() {
		Activity hub = tap(loginAs("parent1"), "Message To School");
		hub.findViewById(R.id.button1).performClick();
		Activity send = Phone.follow(5000);
		((EditText) send.findViewById(R.id.ed_msg)).setText("   ");
		send.findViewById(R.id.send_btn).performClick();
		assertEquals("Please fill the text", dialogMessage());
		assertEquals("3", one("SELECT COUNT(*) FROM parent_message"));
	}

	@Test
	public void blankReplyToParentIsRefused() {
		Activity inbox = tap(loginAs("staff1"), "Message from Parent");
		ListView list = listOf(inbox, R.id.list, 3);
		assertEquals("Rohan Thomas \n(21)", text(row(list, 0), R.id.column1));
		row(list, 0).findViewById(R.id.rpl).performClick();
		// Positive is pressed with nothing typed. The refusal keeps the inbox open, and only
		// message 601 has a reply.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Blank message can't be send.", dialogMessage());
		assertFalse(inbox.isFinishing());
		assertEquals("0", one("SELECT COUNT(*) FROM parent_message WHERE ReplyMessage IS NOT NULL AND MessageId <> 601"));
	}

	@Test
	public void callWithoutPermissionAsksForIt() {
		Activity contact = tap(loginAs("parent1"), "contactUs");
		contact.findViewById(R.id.tel_tv).performClick();
		assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
		// Without the permission, the tap asks for CALL_PHONE and starts no call intent.
		assertEquals(null, systemIntent(i -> Intent.ACTION_CALL.equals(i.getAction())));
	}
}
