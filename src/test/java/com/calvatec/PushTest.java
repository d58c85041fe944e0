/*
 * Feeds push messages straight to MyFirebaseMessagingService and tray intents to Splashscreen, and
 * checks which screen each MessageNotShow value leads to and the extras it carries. Each push is a
 * RemoteMessage data map with a fixed title and message. receive reads the intent behind the first
 * notification in the NotificationManager shadow's list. The service values separate their fields
 * with ":", while the tray values use "||".
 */
package com.calvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import java.util.Map;
import launcher.Phone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends SchoolCase {

	/**
	 * Only MessageNotShow varies between pushes; it alone selects the target screen.
	 */
	private static Map<String, String> push(String messageNotShow) {
		return Map.of("title", "School", "message", "A new message", "MessageNotShow", messageNotShow);
	}

	private static List<Notification> posted() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	/** Receives a push as the push service hands it over; answers the screen its notification opens. */
	private static Intent receive(MyFirebaseMessagingService service, String messageNotShow) {
		// The call is made directly on the service because the push base class has no dispatch of
		// its own.
		service.onMessageReceived(new RemoteMessage(push(messageNotShow)));
		// getSavedIntent gives the intent that tapping the notification would launch.
		return shadowOf(posted().get(0).contentIntent).getSavedIntent();
	}

	@Test
	public void pushWhileTheAppRunsPostsANotificationThatOpensItsScreen() {
		loginAs("parent1");
		MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
		Intent sms = receive(service, "Sms:New SMS");
		assertEquals("default_channel", posted().get(0).getChannelId());
		assertEquals(ShowSMS.class.getName(), sms.getComponent().getClassName());
		// Opening ShowSMS with that intent shows the logged-in welcome line, so the screen reads
		// the stored login.
		Activity screen = Phone.open(ShowSMS.class, sms);
		assertTrue(Phone.screen(screen).contains("WELCOME Ravi Kumar"));

		assertEquals(ShowAlert.class.getName(), receive(service, "Alert:x").getComponent().getClassName());
		assertEquals(ShowNews.class.getName(), receive(service, "News:x:Event:null").getComponent().getClassName());
		assertEquals("http://school.example/a%20b.pdf", receive(service, "News:x:Event:school.example/a b.pdf").getStringExtra("url"));
		Intent gallery = receive(service, "Gallery:t:2026-2027:12:Annual Day:Events:Primary");
		assertEquals(pagermainactivity.class.getName(), gallery.getComponent().getClassName());
		// The fourth field, 12, arrives as the int extra KEYid.
		assertEquals(12, gallery.getIntExtra("KEYid", 0));
		Intent communication = receive(service, "Communication:Exam dates:Yes:x:asp");
		// The second, third and fifth fields become StrMsg, AttachType and PROJType; the fourth
		// field is not checked.
		assertEquals("Exam dates|Yes|asp", communication.getStringExtra("StrMsg") + "|" + communication.getStringExtra("AttachType") + "|"
				+ communication.getStringExtra("PROJType"));
		assertEquals(IndexPage.class.getName(), receive(service, "Password Change").getComponent().getClassName());
	}

	@Test
	public void noNotificationAfterLogout() {
		// No one logs in here; logout_status "false" alone must stop the notification.
		prefs("logout").edit().putString("logout_status", "false").commit();
		Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push("Sms:New SMS")));
		assertTrue(posted().isEmpty());
	}

	@Test
	public void passwordChangeMakesTheNextStartAskForTheLoginAgain() throws Exception {
		loginAs("parent1");
		Phone.closeAll();
		// The app1sttime value is set before Home reopens, so this later start follows the
		// stored-login path.
		prefs("splash").edit().putInt("app1sttime", 1).commit();
		Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push("Password Change")));
		// The service stores the push text under PassChange. After the server password changes
		// below, the relogin is refused and no screen starts.
		assertEquals("Password Change", prefs("Login").getString("PassChange", null));
		server.update("UPDATE member SET Password = 'changed' WHERE UserName = 'parent1@dpsshj'");
		Phone.open(Home.class, new Intent());
		waitFor("the login to be refused", () -> dialogMessage() != null);
		assertEquals("Invalid User Name/Password", dialogMessage());
		assertNull(Phone.nextStarted());
	}

	@Test
	public void newTokenIsSentToTheSchool() throws Exception {
		Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-2");
		// onNewToken stores regId before any login; the later login must send this value rather
		// than the seeded one.
		assertEquals("token-2", prefs("ah_firebase").getString("regId", null));
		loginAs("student1");
		// The token reaches the server asynchronously, so the test polls until token finds a row.
		waitFor("the token to reach the server", () -> token("student1@dpsshj") != null);
		assertEquals("token-2", token("student1@dpsshj"));
	}

	/**
	 * Wraps SQLException in an unchecked exception so the helper can run inside the waitFor
	 * lambda; it returns null when no row exists.
	 */
	private String token(String user) {
		try {
			List<Map<String, String>> rows = server.query("SELECT DeviceToken FROM device_token WHERE UserId = ?", user);
			return rows.isEmpty() ? null : rows.get(0).get("DeviceToken");
		} catch (java.sql.SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void tappingANotificationInTheTrayOpensItsScreen() {
		loginAs("parent1");
		Phone.closeAll();
		// Each row pairs a tray MessageNotShow value with the activity Splashscreen must start for
		// it.
		Object[][] routes = { { "Sms||New SMS", ShowSMS.class }, { "Alert||x", ShowAlert.class }, { "TeacherAlert||x", ShowProgAlertForParent.class },
				{ "News||x||Event||null", ShowNews.class }, { "Assignment||x||Class 5 A||2001", Assignment_PREVIOUS.class },
				{ "Gallery||t||2026-2027||12||Annual Day||Events||Primary", pagermainactivity.class },
				{ "Communication||Exam dates||Yes||x||asp", ShowCommunictionURL.class }, { "ObjectivePaper||x", ShowMCQ.class } };
		for (Object[] route : routes) {
			// These extras match what a tray tap delivers to the launcher activity along with
			// ACTION_MAIN.
			Intent tray = new Intent(Intent.ACTION_MAIN).putExtra("title", "School").putExtra("message", "A new message")
					.putExtra("MessageNotShow", (String) route[0]);
			Activity splash = Phone.open(Splashscreen.class, tray);
			// nextStarted skips intents without a component, such as permission requests.
			Intent next = Phone.nextStarted();
			assertEquals((String) route[0], ((Class<?>) route[1]).getName(), next.getComponent().getClassName());
			assertTrue(splash.isFinishing());
			// For a gallery item, the fourth and fifth fields become KEYid and KEYNAME; for an
			// assignment, the fourth field becomes STDCode.
			if (route[1] == pagermainactivity.class) {
				assertEquals(12, next.getIntExtra("KEYid", 0));
				assertEquals("Annual Day", next.getStringExtra("KEYNAME"));
			}
			if (route[1] == Assignment_PREVIOUS.class) {
				assertEquals("2001", next.getStringExtra("STDCode"));
			}
		}
	}
}
