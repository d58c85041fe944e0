/*
 * The start: plays the phone on Robolectric. It starts the school server replacement with its seed data, points
 * ksoap2 at it, hands the app a push token as the push service would, launches the manifest's MAIN/LAUNCHER
 * activity, opens each activity the app starts and prints every screen. README: "Start the app".
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import org.robolectric.RuntimeEnvironment;
import com.calvatec.MyFirebaseMessagingService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		SchoolServer server = SchoolServer.start(0);
		try {
			System.setProperty("ksoap2.server", server.url());
			System.setProperty("store.server", server.url());
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
			// Called by hand here; on a device, Firebase Messaging calls onNewToken itself.
			Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("launcher-push-token");

			android.content.Context context = RuntimeEnvironment.getApplication();
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
			ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
			main.setClassName(context, launcher.activityInfo.name);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
			Activity screen = Phone.open(type, main);
			while (screen != null) {
				Phone.idleUntil(() -> false, 1500);
				System.out.println(Phone.screen(screen));
				screen = Phone.follow(8000);
			}
		} finally {
			server.stop();
		}
	}
}
