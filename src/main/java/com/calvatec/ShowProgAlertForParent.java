/*
 * Shows a parent the progress alerts for one student, first from a local cache and then refreshed
 * from a SOAP service. onCreate reads the saved login data from the "Login" preferences and picks
 * the student's roll number, class and code. These come from preferences when there is one child,
 * or from intent extras when there are two or more. It fills the list from ProgressAlertManager's
 * cached rows. When online, WorkerTask fetches fresh alerts in the background, shows them, and
 * rewrites the cache with them. Result code 100 is set when the exit button closes the screen with
 * several children, and 200 on logout or when a started activity returns 200.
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
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowProgAlertForParent extends Activity {
	AlertDialogManager alert = new AlertDialogManager();

	ConnectionDetector cd;

	TextView tv1;
	TextView tv2, head;
	WorkerTask worker;
	String memberType;
	String WeekStartDay;
	String membertype;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	ImageView exitBtn;
	ImageView Lout;
	ProgressDialog pd;
	/**
	 * regId, active2, myProgress and the SOAP settings are static, so they are shared by every
	 * instance of this screen.
	 */
	static String regId;
	static boolean active2;
	SoapObject soapObject, result;
	static private String URL;
	/**
	 * Static, so it keeps the code of the last student shown even after this screen is recreated;
	 * it is written into every cached alert row.
	 */
	public static String StdCODE;
	Boolean loginStatus;
	private static String SOAP_ACTION;
	private Handler myHandler = new Handler();
	private static int myProgress;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private ProgressBar progressBar;
	String schoolname;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String SchId;
	int totalSMS = 0;
	int firstIndex = 1;
	int lastIndex = 5;
	public static String mobilenum;
	String category;
	String mobileNum;
	String ClassName;
	String firstName;
	String StdCode = "";
	String StdClass = "";
	String Stdrollno = "";
	/**
	 * Child count kept as a string from preferences; it is parsed with Integer.parseInt wherever
	 * the single-child and multi-child paths split.
	 */
	String TotalChild;
	String StudentRollno;
	String lastName;
	String lName;
	String fName;
	String Studentid;
	public static String name, email;
	static ProgressAlertManager progressmanager;
	/**
	 * Editor on Home.splogin, a separate preference set from the "Login" one cleared at logout.
	 */
	public static SharedPreferences.Editor Ed;
	Button prev, nxt, logout, news;
	String stclass;
	Button menubtn;
	Boolean GCMPageStatus;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.progressalertforparent);

		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With one child the screen just closes. With two or more it sets result 100
				// first, so for TotalChild "3" the caller receives 100.
				if (Integer.parseInt(TotalChild) < 2) {

					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");

					finish();

				} else {
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}

			}
		});

		System.out.println("after imgbtn");
		Lout = (ImageView) findViewById(R.id.imageView2);

		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout confirmation is not cancelable, so it closes only through OK or Cancel.
				AlertDialog.Builder a_builder = new AlertDialog.Builder(
						ShowProgAlertForParent.this);
				a_builder.setMessage(R.string.logouttext);
				a_builder
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

										// Writes logout_status "false" to Home.splogin before
										// clearing the "Login" preferences below.
										Ed = Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();

										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);

										// The result must be set before finish() so that the
										// calling activity receives 200.
										ShowProgAlertForParent.this
												.setResult(200);

										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);

										System.out
												.println("Inside login loginStatus"
														+ loginStatus);

										SharedPreferences loginsharePrefer = getSharedPreferences(
												"Login", MODE_PRIVATE);
										SharedPreferences.Editor editor = loginsharePrefer.edit();

										// Clear the stored login data
										editor.putString("pwd", null);
										editor.putString("usrname", null);
										editor.putString("sch", null);
										editor.putString("SchId", null);
										editor.putBoolean("login", false);
										editor.putString("fName", null);
										editor.putString("lName", null);
										editor.putString("mobilenum", null);

										editor.putString("category", null);
										editor.putString("ClassName", null);
										editor.putString("WeekStartDay", null);
										editor.putString("WeekEnd1", null);
										editor.putString("WeekEnd2", null);
										editor.putString("WeekEnd3", null);
										editor.putString("TotalChild", null);
										editor.putString("StudentRollno", null);
										editor.putString("feebillstatus", null);
										editor.putString("alertstatus", null);
										editor.putString("MsgToSchstatus", null);

										// On commit, Android applies clear() before the puts
										// whatever their order. The stored file therefore ends up
										// holding only login=false, because putting null removes a
										// key.
										editor.clear();
										editor.commit();

										// The static credential fields on Home are nulled as well,
										// alongside the cleared preferences.
										Home.usr1 = null;
										Home.pass1 = null;

										System.out
												.println("before finish"
														+ Home.usr1);

										finish();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

				// Show
				AlertDialog alert = a_builder.create();
				alert.show();

			}
		});

		System.out.println("Inside SHOwalert");
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");

		System.out.println("loginStatus = " + loginStatus);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		// Home.sp1 is a static shared reference, so this assignment also changes what other code
		// reading Home.sp1 sees.
		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login",
				false);

		// The fields below are read only when the login flag is true; otherwise they keep their
		// defaults.
		if (loginStatus) {

			firstName = Home.sp1.getString("fName",
					null);
			lastName = Home.sp1.getString("lName",
					null);
			mobileNum = Home.sp1.getString(
					"mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo=" + StudentRollno);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);

			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);

			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is=" + StudentRollno);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is=" + Studentid);
		}

		// Single child: the student comes from the stored login data. Several children: it comes
		// from the extras "STDrollno", "STDclass" and "STDCode". Without extras, Stdrollno stays
		// "", stclass null, and StdCODE keeps its previous static value.
		if (Integer.parseInt(TotalChild) < 2) {
			Stdrollno = StudentRollno;
			stclass = ClassName;
			StdCODE = Studentid;

		}

		else {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				Stdrollno = extras.getString("STDrollno");
				stclass = extras.getString("STDclass");
				StdCODE = extras.getString("STDCode");
			}
		}
		// Stored in a static field; the background task uses the same manager to read, delete and
		// insert cached alerts.
		progressmanager = new ProgressAlertManager(getApplicationContext());
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);

		System.out.println("loginStatus SHOW" + loginStatus);
		String welcome = "Welcome " + firstName + " " + lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		boolean isInternetPresent = cd.isConnectingToInternet();

		// Offline path: only the cache is shown, with the time that SelectTIME returns, and no
		// network request is made.
		if (!isInternetPresent) {
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			System.out.println("StCODEEEEEEE=" + StdCODE);
			System.out.println("internet is not connected");
			ListView lv = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			System.out.println("internet issssssssssssssss not connected");

			mylist = progressmanager.selectprogAlert();
			String time = progressmanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime=" + time);

			// With no cached rows there is nothing to show, so the dialog's OK button closes the
			// screen.
			if (mylist.size() == 0) {
				head.setText("Internet is not connected");

				AlertDialog.Builder a_builder = new AlertDialog.Builder(
						ShowProgAlertForParent.this);
				a_builder.setMessage("Please check your internet connection.");
				a_builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});

				// Show
				AlertDialog alertcall = a_builder.create();
				alertcall.show();
				
			} else {

				head.setText("Last Update " + time);

				// The adapter shows each row's "train" value in column1 and its "from" value in
				// column2 of mylistrow.
				SimpleAdapter adapter2 = new SimpleAdapter(
						ShowProgAlertForParent.this, mylist, R.layout.mylistrow,
						new String[] { "train", "from" }, new int[] {
								R.id.column1, R.id.column2 });

				lv.setAdapter(adapter2);

			}

		} else {
			ListView lv = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			System.out.println("internet issssssssssssssss not connected");

			mylist = progressmanager.selectprogAlert();
			String time = progressmanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime=" + time);

			// Online with cached rows: the cache is shown at once, then WorkerTask replaces it.
			// The progress bar stays visible until onPostExecute hides it.
			if (mylist.size() > 0) {

				head.setText("Last Update " + time);
				SimpleAdapter adapter2 = new SimpleAdapter(
						ShowProgAlertForParent.this, mylist, R.layout.mylistrow,
						new String[] { "train", "from" }, new int[] {
								R.id.column1, R.id.column2 });

				lv.setAdapter(adapter2);

				// ///////////////set progressbar//////

				myProgress = 0;

				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);

				worker = new WorkerTask();
				// doInBackground reads SchId, stclass and Stdrollno from the fields, so they must
				// be set before this call.
				worker.execute(SchId, stclass, Stdrollno);}

			else

			{
				// Empty cache: the header shows today's date as day/month/year. One is added to
				// the month because Calendar.MONTH counts from 0, so DATE 7 with MONTH 0 gives
				// "7/1/" followed by the year.
				Calendar c = Calendar.getInstance();
				String d1;
				int d = c.get(Calendar.DATE);
				int m = c.get(Calendar.MONTH);
				System.out.println("month = " + m);
				int y = c.get(Calendar.YEAR);
				d1 = String.valueOf(d) + "/" + String.valueOf(m + 1) + "/"
						+ String.valueOf(y);
				head.setText("Last Update " + d1);

				System.out.println("inside else of internet is connected");
				// //////////////set progress bar here/////
				myProgress = 0;

				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);

				worker = new WorkerTask();
				worker.execute(SchId, stclass, Stdrollno);
			}
		}
	}

	/**
	 * Passes a 200 result from any activity started from here up to this screen's caller, then
	 * closes, so a logout travels back through the stack.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200) {
			this.setResult(200);
			finish();
		}
	}

	/**
	 * Back closes without setting a result code, unlike the exit button with several children.
	 */
	public void onBackPressed() {
		 finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the task stops onPostExecute from running after the activity is gone; on a
		// cancelled AsyncTask, onCancelled runs instead.
		if (worker != null) {
			worker.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Fetches the student's alerts on a background thread. The result string stays null on success
	 * and is "exception" after any failure; onPostExecute reads the field rather than this return
	 * value.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count = 0;
		/**
		 * Only index 0 is used. It holds the MessageText of the last row received and stays null
		 * when the response has no rows.
		 */
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		protected String doInBackground(String... SchoolID) {

			SOAP_ACTION = "http://tempuri.org/ProgressAlertReport";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressAlertReport";
			URL = "https://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			// The request carries the school id, class and roll number chosen in onCreate.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", stclass);
			request.addProperty("RollNo", Stdrollno);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the style that .NET ASMX services expect.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			System.out.println("\n ClientId=" + SchId + "\n ClassName ="
					+ ClassName + "\n RollNo =" + Stdrollno);

			try {
				System.out.println("Before try");
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Each property of the response is one alert object with MessageText, SentDate and
				// SentByName children.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");
				HashMap<String, String> map = new HashMap<String, String>();
				System.out.println("after HashMap");

				// For MessageText "Test due" and SentDate "S", the "train" value is "Test due (S)"
				// and "from" is the SentByName text.
				for (int j = 0; j < count; j++) {
					soapObject = (SoapObject) response.getProperty(j);
					map.put(
							"train",
							soapObject.getProperty("MessageText").toString()
									+ " ("
									+ soapObject.getProperty("SentDate")
									.toString() + ")");

					map.put(
							"from",
							soapObject.getProperty("SentByName").toString());
					BlankTest[0] = soapObject.getProperty("MessageText").toString();
					mylist.add(map);
					// A new map follows each add so that rows already in mylist are not
					// overwritten by the next iteration.
					map = new HashMap<String, String>();
				}
				System.out.println("outside for loop");

			} catch (Exception e) {
				// Any failure, whether network, cast or a missing property, lands here; rows added
				// before the failure remain in mylist but are not shown.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress bar is hidden first, whichever of the three outcomes follows.
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute");

			// The "BLANK" marker is checked before the error flag, and its dialog's OK closes the
			// screen.
			if ("BLANK".equals(BlankTest[0])) {
				AlertDialog.Builder a_builder = new AlertDialog.Builder(
						ShowProgAlertForParent.this);
				a_builder.setMessage("No Progress Alert Found");
				a_builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				a_builder.show();
			}

			else if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder adb = new AlertDialog.Builder(
						ShowProgAlertForParent.this);
				adb.setIcon(R.drawable.errorred);
				adb.setTitle("Server Error");
				adb.setMessage("Unable to connect to server, please contact the school.");
				// OK only dismisses the dialog, so the list keeps whatever onCreate showed from
				// the cache.
				adb.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				adb.show();
			}

			else {

				System.out.println("inside else condition");

				// The fetched rows replace the adapter that onCreate set from the cache.
				ListView lv = (ListView) findViewById(R.id.mylist);

				SimpleAdapter adapter2 = new SimpleAdapter(
						ShowProgAlertForParent.this, mylist, R.layout.mylistrow,
						new String[] { "train", "from" }, new int[] {
								R.id.column1, R.id.column2 });

				lv.setAdapter(adapter2);

				/////////////////////////////////////This code insert progress ALERT data into database////////////////

				if (Integer.parseInt(TotalChild) > 1) {
					System.out.println("!!!!!!!!!!!");

					mylist2 = progressmanager.selectprogAlert();

					System.out.println("mylist.size()=" + mylist2.size());
					System.out.println("*0000000000*");

					progressmanager.deleteprogAlert();
					mylist2.clear();

					System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
					for (HashMap<String, String> map : mylist) {
						System.out.println("**********");
						String sms = map.get("train");
						System.out.println("SMS=" + sms);

						System.out.println("...........");
						String time = map.get("from");
						System.out.println("date=" + time);

						// StdCODE tags each stored row with the student it belongs to.
						String code = StdCODE;
						System.out.println("code=" + code);

						// The date stored with each row is built the same way as the header date
						// in onCreate, as day/(month+1)/year.
						Calendar c = Calendar.getInstance();
						String d1;
						int d = c.get(Calendar.DATE);
						int m = c.get(Calendar.MONTH);
						System.out.println("month = " + m);
						int y = c.get(Calendar.YEAR);
						d1 = String.valueOf(d) + "/" + String.valueOf(m + 1)
								+ "/" + String.valueOf(y);
						System.out.println("time=" + d1);

						// Arguments: the "train" text, the "from" sender name, the student code,
						// and today's date as the update time.
						progressmanager.insertprogAlert(sms, time, code, d1);
						System.out.println("data stored");
						System.out
								.println("sssssssssssssssssssssssssssssssssssssss");

					}
				} else {
					System.out.println("delet the record");
					progressmanager.deleteprogAlert();

					System.out.println("internet is connected");

					System.out.println("------");
					for (HashMap<String, String> map : mylist) {
						System.out.println("**********");
						String sms = map.get("train");
						System.out.println("SMS=" + sms);

						System.out.println("...........");
						String time = map.get("from");
						System.out.println("date=" + time);
						String code = StdCODE;

						Calendar c = Calendar.getInstance();
						String d1;
						int d = c.get(Calendar.DATE);
						int m = c.get(Calendar.MONTH);
						System.out.println("month = " + m);
						int y = c.get(Calendar.YEAR);
						d1 = String.valueOf(d) + "/" + String.valueOf(m + 1)
								+ "/" + String.valueOf(y);
						System.out.println("time=" + d1);

						progressmanager.insertprogAlert(sms, time, code, d1);
						System.out.println("data stored");

					}
				}
			}
		}

		/**
		 * Left empty because onCreate makes the progress bar visible before calling execute.
		 */
		@Override
		protected void onPreExecute() {
		}
	}
	

}
