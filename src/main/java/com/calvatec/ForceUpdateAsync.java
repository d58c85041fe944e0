package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Version check run by Splashscreen when the device is online. It reads the version published on
 * the store listing of this package; when that version is newer than the installed one, it asks
 * the user to update and goes no further. Otherwise (same, older, or not readable) it opens Home
 * and closes the splash screen.
 *
 * Splashscreen may execute this from a worker thread, so nothing touches the UI before
 * onPostExecute.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {

	private String currentVersionName;
	private String latestVersionName;
	private Context context;

	public ForceUpdateAsync(String currentVersionName, Context context) {
		this.currentVersionName = currentVersionName;
		this.context = context;
	}

	/**
	 * Returns the store version, or null when the page can't be read or holds no version.
	 */
	@Override
	protected String doInBackground(String... params) {
		// A run on this machine points the listing at a local address with the setting store.server
		String storeUrl = System.getProperty("store.server", "https://play.google.com") + "/store/apps/details?id=" + context.getPackageName() + "&hl=en";
		System.out.println("ForceUpdateAsync url=" + storeUrl);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(storeUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("User-Agent", "Mozilla/5.0");
			// Any answer but 200 gives null, which onPostExecute treats as not newer, so the user
			// goes on to Home.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.out.println("ForceUpdateAsync response=" + connection.getResponseCode());
				return null;
			}
			// The page is read as UTF-8 whatever it declares; only ASCII digits and dots are taken
			// from it.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder page = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				page.append(line).append('\n');
			}
			reader.close();
			// Kept in the field as well as returned, because showForceUpdateDialog puts it in the
			// message.
			latestVersionName = parseVersion(page.toString());
		} catch (Exception e) {
			System.out.println("ForceUpdateAsync exception=" + e.toString());
			// A network or parse failure gives null and lets the user through, the same as an
			// unreadable page.
			latestVersionName = null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		System.out.println("ForceUpdateAsync latestVersionName=" + latestVersionName);
		return latestVersionName;
	}

	/**
	 * The "Current Version" entry of the listing's details (looked for within 400 characters of
	 * the label), or else the version string the page carries in its data ([[["1.2.3"]]). Only
	 * dotted numbers count. Null when neither is found ("Varies with device", say).
	 */
	static String parseVersion(String page) {
		// The reluctant gap takes the first dotted number after the label, and DOTALL lets the gap
		// span lines: "Current Version</div><span>1.4.2</span>" gives "1.4.2".
		Pattern current = Pattern.compile("Current Version.{0,400}?>\\s*([0-9]+(?:\\.[0-9]+)+)\\s*<", Pattern.DOTALL);
		Matcher m = current.matcher(page);
		if (m.find()) {
			return m.group(1);
		}
		// At least one dot is needed, so a bare "3" is never taken. [[["2.0.1"]] gives "2.0.1".
		Pattern data = Pattern.compile("\\[\\[\\[\"([0-9]+(?:\\.[0-9]+)+)\"\\]\\]");
		m = data.matcher(page);
		if (m.find()) {
			return m.group(1);
		}
		return null;
	}

	/** True when the dotted number latest is greater than current ("1.2.10" > "1.2.9"; a missing part counts as 0). */
	static boolean isNewer(String latest, String current) {
		if (latest == null || current == null) {
			return false;
		}
		// Both strings must be dotted numbers. A part such as "2-beta" makes Long.parseLong throw
		// NumberFormatException. latest always passes, since it matched parseVersion's pattern.
		String[] l = latest.split("\\.");
		String[] c = current.split("\\.");
		for (int i = 0; i < Math.max(l.length, c.length); i++) {
			// Missing parts count as 0, so "1.2" and "1.2.0" are equal and the answer is false.
			long lv = i < l.length ? Long.parseLong(l[i]) : 0;
			long cv = i < c.length ? Long.parseLong(c[i]) : 0;
			if (lv != cv) {
				return lv > cv;
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(String latestVersion) {
		System.out.println("ForceUpdateAsync currentVersionName=" + currentVersionName + " latestVersion=" + latestVersion);
		// A null version (page not read) or a same or older one falls through to Home.
		if (isNewer(latestVersion, currentVersionName)) {
			showForceUpdateDialog();
			// The splash screen is left open behind the dialog and Home is not started.
			return;
		}
		// context must be the splash Activity. The cast fails for an application context.
		context.startActivity(new Intent(context, Home.class));
		((Activity) context).finish();
	}

	/** The dialog can't be dismissed except through its button, which opens the store listing. */
	private void showForceUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Update available");
		builder.setMessage("A new version of this app (" + latestVersionName + ") is available. Please update to continue.");
		builder.setCancelable(false);
		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
				} catch (ActivityNotFoundException e) {
					// With no app for market: links, the press only logs.
					System.out.println("ForceUpdateAsync: no store app " + e);
				}
			}
		});
		builder.show();
	}
}
