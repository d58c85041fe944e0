/*
 * Shows one web page full-screen from the URL passed in the launching intent under "URLID", and
 * greets the user with a name and school read from Home.sp1 when logged in. If the connection
 * check fails, a dialog only offers to close the screen and nothing is loaded. The exit image
 * returns result 100, and the logout image returns 200 after writing "logout_status" to
 * Home.splogin and, when logged in, wiping the "Login" and "index" preference files. A static flag
 * set in onStart and cleared in onDestroy makes a second running copy close itself.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ShowNewsWebView extends Activity {
	String[] str;
	private static String URL;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	static MYnewsDataBase dataBaseNew;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	TextView tv1, tv2;

	public static String name;
	public static String email;
	public static String mobilenum;
	ProgressDialog show2;
	WebView mWebView;

	private Handler myHandler = new Handler();
	Handler handler, handler1;
	SoapObject soapObject;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	int count = 0;
	ListAdapternews adapter;
	String[] listurl = new String[100];
	ProgressDialog show;
	WebView newsweb;
	private List<String> data;
	public static int newscat;
	/**
	 * Static, so it is shared by every instance of this screen and outlives any one of them;
	 * startedOnce below is per instance and tells the copy that set the flag from a later one.
	 */
	static boolean active3 = false;
	private boolean startedOnce;
	ProgressDialog pd;
	String firstName, lastName;
	static String regId;
	String fName, lName;
	public static SharedPreferences.Editor Ed;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String mobileNum, SchId, schoolname, memberType;
	String membertype;
	ImageView Lout, exitBtn;
	TextView head, heading;
	Boolean loginStatus;
	String category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3;
	public static String StudentRollno;
	Boolean GCMPageStatus;
	private ProgressBar progressBar;
	private static int myProgress;
	String newscatname;
	String URLID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.newswebviewlayout);
		System.out.println("Inside SHOWNews");
		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				System.out.println("inside imgbtn");
				// Result 100 lets the caller tell a plain exit apart from the logout result 200.
				setResult(100);
				finish();
			}
		});
		System.out.println("after imgbtn");

		System.out.println("Internet Connected");

		System.out.println("loginStatus = " + loginStatus);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		newsweb = (WebView) findViewById(R.id.webView1);
		head = (TextView) findViewById(R.id.head_time);

		// Defaults to false when the key is absent, so the profile fields below stay null and the
		// greeting is built from null names.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {

			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo=" + StudentRollno);

			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);

			category = Home.sp1.getString("category", null);

			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);

		}

		// URLID is set only when the intent carries extras; otherwise it keeps its prior value.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			URLID = extras.getString("URLID");
		}
		dataBaseNew = new MYnewsDataBase(getApplicationContext());

		System.out.println("newscat=" + newscat);

		System.out.println("schoolname=" + schoolname);
		System.out.println("loginStatus SHOW" + loginStatus);

		String s = "Welcome" + " " + firstName + " " + lastName;
		tv1.setText(s);
		tv2.setText(schoolname);

		// Check if Internet present
		cd = new ConnectionDetector(getApplicationContext());

		// The page loads only in the else branch, so without a connection the screen shows the
		// greeting and the dialog but no content.
		if (!cd.isConnectingToInternet()) {

			System.out.println("mylist.size()()()()()=" + (data == null ? 0 : data.size()));
			// No Internet Connection

			AlertDialog.Builder MAlert = new AlertDialog.Builder(
					ShowNewsWebView.this);

			MAlert.setMessage("Please check your internet connection.");

			// "Ok" closes the screen
			MAlert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {

							finish();
						}
					});
			MAlert.show();

		} else {
			newsweb.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			newsweb.loadUrl(URLID);
		}
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Written on every logout tap, whether or not the user was logged in.
				Ed = Home.splogin.edit();
				Ed.putString("logout_status", "false");
				Ed.commit();

				// The result is set before any finish call so the caller receives 200; a screen
				// that started this one and uses the same onActivityResult below also finishes on
				// 200, so logout closes the whole chain.
				setResult(200);

				System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
				if (loginStatus) {
					System.out.println("loginStatus LOGOUT if" + loginStatus);
					System.out.println("Inside login loginStatus" + loginStatus);

					SharedPreferences login = getSharedPreferences("Login",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor Ed = login.edit();

					// Storing null through putString removes the key, and clear() is applied
					// before these puts when the editor commits, so after commit the "Login" file
					// holds no keys at all.
					Ed.putString("pwd", null);
					Ed.putString("usrname", null);
					Ed.putString("sch", null);
					Ed.putString("SchId", null);
					Ed.putBoolean("login", false);
					Ed.putString("fName", null);
					Ed.putString("lName", null);
					Ed.putString("mobilenum", null);

					Ed.putString("category", null);

					Ed.putString("ClassName", null);
					Ed.putString("WeekStartDay", null);
					Ed.putString("WeekEnd1", null);
					Ed.putString("WeekEnd2", null);
					Ed.putString("WeekEnd3", null);
					Ed.putString("TotalChild", null);
					Ed.putString("StudentRollno", null);

					Ed.putString("feebillstatus", null);
					Ed.putString("alertstatus", null);
					Ed.putString("MsgToSchstatus", null);

					Ed.clear();
					Ed.commit();
					// Clears the credentials held in memory on Home as well as the stored ones, so
					// both copies are gone after logout.
					Home.usr1 = null;
					Home.pass1 = null;

					System.out.println("before finish" + Home.usr1);
					SharedPreferences index = getSharedPreferences("index",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor Edd = index.edit();

					// Each null value removes that key from the "index" preferences, dropping the
					// saved feature states and bus details.
					Edd.putString("ClientIdStattus", null);
					Edd.putString("SchoolNameStattus", null);
					Edd.putString("PTypeStattus", null);
					Edd.putString("SMSStattus", null);
					Edd.putString("NewsStattus", null);
					Edd.putString("TimeTableStattus", null);
					Edd.putString("AssignmentStattus", null);
					Edd.putString("ProgresAlertStattus", null);
					Edd.putString("FeeStattus", null);
					Edd.putString("MessageFromParentStattus", null);
					Edd.putString("PhotoGalleryStattus", null);
					Edd.putString("BusAlertStattus", null);

					Edd.putString("BusDetail", null);
					Edd.commit();

					finish();
				} else {
					System.out.println("Inside else loginStatus" + loginStatus);
					finish();
				}

			}
		});
	}

	@Override
	public void onBackPressed() {

		// Finishing without setResult gives the caller RESULT_CANCELED, neither 100 nor 200.
		finish();

	}

	protected void onDestroy() {

		// Clearing the flag lets the next launch pass the check in onStart.
		active3 = false;

		super.onDestroy();

	}

	// Only one instance of this screen is kept: a second start closes itself.

	public void onStart() {

		super.onStart();

		// First copy: active3 is false, so it is set true and startedOnce true. A second copy
		// started while the first is alive sees active3 true and startedOnce false, so it finishes
		// and resets active3 to false. When the first copy starts again, startedOnce is true and
		// it stays.
		if (active3 && !startedOnce) {
			// Exit, a copy is already running.
			active3 = false;
			finish();
		} else {
			// Set the static member variable.
			active3 = true;
			startedOnce = true;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only 200, the logout result, closes this screen when a screen it started returns; other
		// codes leave it open.
		if (resultCode == 200) {
			finish();

		}
	}

}
