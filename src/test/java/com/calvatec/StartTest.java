package com.calvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import launcher.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherActivityLeadsToTheLoginScreen() {
		// no listing to read here: the version check goes on to Home, as when the store can't be reached
		System.setProperty("store.server", "http://127.0.0.1:9");
		Activity splash = Phone.open(Splashscreen.class, new Intent(Intent.ACTION_MAIN));
		Activity next = Phone.follow(15000);
		assertTrue(String.valueOf(next), next instanceof Home);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void loginWithAnEmptyFieldIsRefused() {
		Home home = Phone.open(Home.class, new Intent());
		((EditText) home.findViewById(R.id.editText1)).setText("parent1");
		((EditText) home.findViewById(R.id.editText2)).setText("");
		home.findViewById(R.id.imageView1).performClick();
		Phone.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
		assertEquals("Please enter User Name/Password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Intent started = Phone.nextStarted();
		assertTrue(started == null || started.getComponent() == null);
	}
}
