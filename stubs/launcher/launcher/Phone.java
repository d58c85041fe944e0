/*
 * Plays the phone for the app on Robolectric (the app's host here): starts activities the way Android would,
 * runs the main looper while AsyncTasks and the school server replacement answer on their own threads,
 * hands results back, and prints what a screen shows. Used by the start (Launcher) and by the tests.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class Phone {

	private static final List<ActivityController<?>> opened = new ArrayList<>();

	/** Creates, starts and resumes an activity as the system does for the given intent. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		opened.add(controller);
		return controller.setup().get();
	}

	/** The activities opened so far, oldest first. */
	public static List<Activity> activities() {
		List<Activity> list = new ArrayList<>();
		for (ActivityController<?> controller : opened) {
			list.add(controller.get());
		}
		return list;
	}

	/** The user leaves a screen and comes back to it: it stops, then starts and resumes again. */
	public static void leaveAndReturn(Activity activity) {
		for (ActivityController<?> controller : opened) {
			if (controller.get() == activity) {
				controller.pause().stop().restart().resume();
			}
		}
	}

	/** The device turns: the screen is made again from the state it saved, as on a configuration change. */
	public static Activity rotate(Activity activity) {
		for (ActivityController<?> controller : opened) {
			if (controller.get() == activity) {
				return controller.recreate().get();
			}
		}
		return null;
	}

	/** Stops and destroys every activity opened, newest first, as the system does when the app's task ends. */
	public static void closeAll() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				System.out.println("Phone: closing " + opened.get(i).get() + ": " + e);
			}
		}
		opened.clear();
	}

	/** Runs the main looper until the condition holds or the time is up; answers whether it holds. */
	public static boolean idleUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** The next intent that the app asked to start one of its screens with, or null; the system's own (a permission request) are passed over. */
	public static Intent nextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		do {
			next = shadowOf(app).getNextStartedActivity();
		} while (next != null && next.getComponent() == null);
		return next;
	}

	/** Waits for the app to start an activity, then opens it as the system would; null when none comes. */
	@SuppressWarnings("unchecked")
	public static Activity follow(long millis) {
		Intent[] next = new Intent[1];
		if (!idleUntil(() -> (next[0] = nextStarted()) != null, millis)) {
			return null;
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
			return open(type, next[0]);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a screen shows: its views' texts and list rows, then an open dialog and the last toast. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
		texts(activity.getWindow().getDecorView(), out);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog shadow = shadowOf(dialog);
			out.append("[dialog] ").append(shadow.getTitle()).append(": ").append(shadow.getMessage()).append('\n');
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null) {
			out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text != null && text.toString().trim().length() > 0) {
				out.append(text.toString().trim()).append('\n');
			} else if (hint != null) {
				out.append('[').append(hint).append("]\n");
			}
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				StringBuilder row = new StringBuilder();
				texts(list.getAdapter().getView(i, null, list), row);
				out.append("  - ").append(row.toString().trim().replace('\n', '|')).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
