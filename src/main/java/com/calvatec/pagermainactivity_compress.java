/*
 * Shows a full-screen photo pager for one gallery keyword. After a connectivity check, onCreate
 * wires an exit and a logout button, loads the signed-in user's details from Home.sp1 and the
 * keyword, session, category and wing from the launching intent, then starts WorkerTaskYear. That
 * task sends those values in a SOAP PhotoGallery request on a background thread and fills the
 * static Imageid and Imageurl arrays from the reply. On success onPostExecute calls getimage,
 * which attaches a ViewPagerAdapter built from the GalleryConfig list; on failure a dialog closes
 * the activity. Result code 100 means exit and 200 means logout, and both are passed up to the
 * caller.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class pagermainactivity_compress extends Activity {
	ImageView exitBtn, Lout;
	/**
	 * Static, so this value outlives the instance and is shared with any other instance of this
	 * activity.
	 */
	static String imageid;
	/**
	 * Filled by WorkerTaskYear with one slot per child of the SOAP reply, so both arrays are
	 * created with the same length.
	 */
	static String[] Imageurl, Imageid;
	ProgressDialog pd;
	String category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3,
			TotalChild, StudentRollno;
	/**
	 * Set together with SOAP_ACTION, METHOD_NAME and NAMESPACE at the start of each doInBackground
	 * run, and null until then.
	 */
	private static String URL = null;
	static int imagenum;

	int count = 0;
	int SMSStatus = 0;
	int TTstatus = 1;
	int NewsStatus = 1;
	int msgtoSch = 1;
	int progressalert = 1;
	int assignStatus = 1;
	int gallerystatus = 1;
	/**
	 * Static and shared across instances; SchId is refilled from Home.sp1 only when the stored
	 * login flag is true.
	 */
	static String KeyID, regId, SchId;
	String KEY, Wing;
	String firstName, lastName, mobileNum, schoolname, fName, lName,
			memberType, feebillstatus, alertstatus, membertype,
			MsgToSchstatus, StudentCode, FlagBtn;
	public static String name, email, mobilenum;
	ConnectionDetector cd;
	TextView tv2, tv1;
	AlertDialogManager alert = new AlertDialogManager();
	AsyncTask<Void, Void, Void> mRegisterTask;
	Boolean GCMPageStatus, loginStatus;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	String progalertcap, SESSION;
	int Keyid;
	String KeyName, CategoryID;
	WorkerTaskYear workertask;
	SoapObject soapObject;
	ViewPager viewPager;
	static boolean active = false;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	static String[] impath;
	GalleryConfig utils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window changes come before setContentView, because a window feature cannot be
		// requested once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		System.out.println("inside pagermainactivity view");
		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Internet Connection Error");
			builder.setMessage("Please check your network connection or try again later");
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

			builder.show();
			// Returning here skips all view setup and never starts the background task; the
			// dialog's Ok button finishes the activity.
			return;
		}

		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				// Result 100 tells the caller to close as well, the same code onActivityResult
				// forwards when a child screen returns it.
				pagermainactivity_compress.this.setResult(100);
				finish();
			}
		});
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						pagermainactivity_compress.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);

										// Result 200 marks a logout for the caller, matching the
										// code that onActivityResult forwards.
										setResult(200);
										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);

										System.out
												.println("Inside login loginStatus"
														+ loginStatus);
										SharedPreferences sp = getSharedPreferences(
												"Login", 0);
										SharedPreferences.Editor editor1 = sp
												.edit();
										editor1.putString("pwd", null);
										editor1.putString("sch", null);
										editor1.putString("SchId", null);
										editor1.putBoolean("login", false);
										editor1.putString("fName", null);
										editor1.putString("lName", null);
										editor1.putString("mobilenum", null);
										editor1.putString("category", null);
										editor1.putString("ClassName", null);
										editor1.putString("WeekStartDay", null);
										editor1.putString("WeekEnd1", null);
										editor1.putString("WeekEnd2", null);
										editor1.putString("WeekEnd3", null);
										editor1.putString("TotalChild", null);
										editor1.putString("StudentRollno", null);
										editor1.putString("feebillstatus", null);
										editor1.putString("alertstatus", null);
										editor1.putString("MsgToSchstatus",
												null);
										// On commit the clear is applied before the puts whatever
										// the call order, so the null strings just remove their
										// keys and login=false is what remains in the Login file.
										editor1.clear();
										editor1.commit();
										// The static credentials held by Home are dropped as well,
										// so the next screen cannot reuse them.
										Home.usr1 = null;
										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);
										finish();

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										dialog.cancel();
									}
								});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();

			}
		});

		// The fields below are read only when the stored login flag is true; otherwise they keep
		// their null defaults.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);

			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);

			System.out.println("category=" + category);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
			WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo=" + StudentRollno);
			feebillstatus = Home.sp1.getString("feebillstatus", null);
			System.out.println("Status=" + feebillstatus);
			alertstatus = Home.sp1.getString("alertstatus", null);
			MsgToSchstatus = Home.sp1.getString("MsgToSchstatus", null);
			System.out.println("alertStatus=" + alertstatus);
			StudentCode = Home.sp1.getString("StudentCode", null);

		}

		Bundle extras1 = getIntent().getExtras();
		if (extras1 != null) {
			SESSION = extras1.getString("Session");
			// getInt yields 0 when KEYid is absent, and that 0 is what the request later sends as
			// KeyWordId.
			Keyid = extras1.getInt("KEYid");
			KeyName = extras1.getString("KEYNAME");
			CategoryID = extras1.getString("CATNAME");
			Wing = extras1.getString("Wing");

		}

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		System.out.println("schoolname=" + schoolname);
		System.out.println("loginStatus SHOW" + loginStatus);
		String N = "Welcome " + firstName + " " + lastName;
		System.out.println("firstName" + firstName + "lastName" + lastName);
		tv1.setText(N);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		System.out.println("Keyid=" + Keyid);

		System.out.println("schoolname=" + schoolname);
		System.out.println("loginStatus SHOW" + loginStatus);
		// Started last, so that SchId, Keyid, SESSION and the other request values read by
		// doInBackground are already set.
		workertask = new WorkerTaskYear();
		workertask.execute();

	}

	/**
	 * A child screen's 200 (logout) or 100 (exit) is re-posted as this activity's result and this
	 * activity closes, so the code climbs back through every screen that forwards it; any other
	 * code leaves this screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200) {
			setResult(200);
			finish();
		} else if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}

	/**
	 * Runs on the UI thread from onPostExecute. The adapter gets its list from a fresh
	 * GalleryConfig, and the local impath hides the static field of the same name.
	 */
	public void getimage() {
		System.out.println("outside for");

		viewPager = (ViewPager) findViewById(R.id._viewPager);
		utils = new GalleryConfig();

		ArrayList<String> impath = utils.getGallery_list();
		ViewPagerAdapter adapter = new ViewPagerAdapter(this, impath);

		viewPager.setAdapter(adapter);

	}

	/**
	 * Declared with String parameters but started with none. authenticated stays null on success
	 * and becomes "exception" when the call or the parsing throws, and that value picks the branch
	 * in onPostExecute.
	 */
	private class WorkerTaskYear extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		String name;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		protected void onPreExecute() {

			// Indeterminate and not cancelable, so the user cannot back out of the screen while
			// the request runs.
			pd = ProgressDialog.show(pagermainactivity_compress.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... title) {
			SOAP_ACTION = "http://tempuri.org/PhotoGallery";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "PhotoGallery";
			URL = "http://203.0.113.10:907/WebService/WebService_GetCompressImages.asmx";

			// The six properties are sent as the PhotoGallery parameters; for example, with Keyid
			// 0 from a missing extra the service receives KeyWordId 0.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("KeyWordId", Keyid);
			request.addProperty("SessionYear", SESSION);
			request.addProperty("CategoryId", CategoryID);
			request.addProperty("KeyWord", KeyName);
			request.addProperty("Wing", Wing);
			System.out.println("\nSchId=" + SchId + "\n Keyid=" + Keyid
					+ "\n SESSION=" + SESSION + "\n CategoryID=" + CategoryID
					+ "\nKeyName=" + KeyName + "\n Wing=" + Wing);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// dotNet mode makes ksoap2 encode the request the way an ASP.NET web service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The reply holds one child object per image. With three children, count is 3,
				// both arrays get length 3, and the loop reads ImageId and Filepath from children
				// 0, 1 and 2; with no children the arrays are empty and the loop is skipped.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				Imageid = new String[count];
				Imageurl = new String[count];
				System.out.println("count" + count);
				if (response instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");
				for (int i = 0; i < count; i++) {
					// soapObject is a field, so after the loop it still holds the last child that
					// was read.
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("inside map for loop2");
					Imageid[i] = soapObject.getProperty("ImageId").toString();
					Imageurl[i] = soapObject.getProperty("Filepath").toString();
				}

			} catch (Exception e) {
				// Any exception from the network call, the cast or the parsing lands here; the
				// arrays, if already created, keep whatever entries were filled before the throw.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SESSION YEAR ="
						+ e.toString();

			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			// On this path the dialog's Ok button finishes the activity, and getimage is reached
			// only when no exception was recorded.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						pagermainactivity_compress.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});

				builder.show();

			} else {
				getimage();

				// Closes the progress dialog shown in onPreExecute once the pager has its adapter.
				pd.dismiss();

			}
		}
	}


}
