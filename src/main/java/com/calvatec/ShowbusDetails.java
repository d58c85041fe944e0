/*
 * Shows one student's school bus details (route, area, pick-up or drop point and times) and keeps
 * them in a local table for offline use. onCreate reads the login profile from Home.sp1. It picks
 * the student from the profile or from Intent extras and builds the header. It then shows the
 * cached rows from TransportDetailManager and starts WorkerTaskDetail when a connection exists.
 * The worker calls a SOAP service and turns its first result into five label/value rows. On the UI
 * thread it then shows those rows and replaces the cached table with them. Result codes 100 (exit)
 * and 200 (logout) are passed back to the caller.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Result code 100 is set by the exit icon and 200 by a confirmed logout; onActivityResult passes
 * either code on and finishes, so a chain of screens opened for result closes back to the caller.
 */
public class ShowbusDetails extends Activity {

	/**
	 * Static editor over Home.splogin, created again on each confirmed logout to record
	 * logout_status.
	 */
	public static SharedPreferences.Editor Ed;
	String StudentCode, StudentRollno;
	ListView myListView;
	Handler handler, handler1;
	String firstName, lastName, mobileNum, category, ClassName, WeekStartDay,
			WeekEnd1, WeekEnd2, WeekEnd3, TotalChild, schoolname;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	String fName, lName;
	Boolean loginStatus;
	static boolean active3;
	ImageView exitBtn, Lout;
	AsyncTask<Void, Void, Void> mRegisterTask;
	WebView mWebView;
	String[] usrAndSchid = new String[2];
	private Handler myHandler = new Handler();
	int totalNews = 0;
	/**
	 * StdCODE is set in onCreate and sent by the worker as CommmemId; Stdrollno is written as the
	 * code column of every cached row.
	 */
	public static String Stdrollno, StdCODE;

	int firstIndex = 1, lastIndex = 15;

	String select, ComMemberId, usr1, SchId, strtext;
	TextView tv1, tv2, detail, heading, head;
	EditText ed1;
	ListAdapter adapter;
	private List<String> data;

	static public String email, mobilenum;

	static public String regId, name;

	SoapObject soapObject;

	String usrname, membertype, memberType;

	SoapObject result;
	String authenticated;

	WorkerTaskDetail workerDetail;

	/**
	 * These are assigned in doInBackground just before each request is built.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;

	ProgressDialog pd;
	ProgressDialog show, show2;

	/**
	 * Static and reassigned in onCreate, so the worker's onPostExecute uses the manager of the
	 * latest created instance.
	 */
	static TransportDetailManager Transportdatabase;

	private ProgressBar progressBar;

	private static int myProgress;

	Button route;
	Boolean GCMPageStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or Android throws when the content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.busdetailslayout);
		System.out.println("Inside busdetailsss");

		System.out.println("before imgbtn");

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				// The caller sees 100 as a plain exit, unlike 200 from logout.
				setResult(100);
				finish();
			}
		});

		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout asks for confirmation; Cancel only dismisses the dialog and leaves both
				// preference files unchanged.
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						ShowbusDetails.this);
				dialog.setMessage(R.string.logouttext);
				dialog.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Recorded in Home.splogin, a separate store from the "Login" file
								// cleared below.
								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");

								Ed.commit();

								System.out
										.println("loginStatus OUTSIDE LOGOUT if"
												+ loginStatus);
								// Set before finish so the caller can tell that a logout happened.
								setResult(200);
								System.out.println("loginStatus LOGOUT if"
										+ loginStatus);

								System.out.println("Inside login loginStatus"
										+ loginStatus);
								// get preference
								SharedPreferences getPreferences = ShowbusDetails.this
										.getSharedPreferences("Login",
												MODE_PRIVATE);
								// Null string puts act as removals. Editor.clear() runs first at
								// commit whatever its position, so after commit the "Login" file
								// holds only login=false.
								SharedPreferences.Editor editor = getPreferences
										.edit();

								editor.putString("pwd", null);
								editor.putString("usrname", null);
								editor.putString("sch", null);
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
								editor.putString("StudentCode", null);
								editor.putString("classteacherStatus", null);
								editor.clear();
								editor.commit();
								// Also clears the password held in memory by Home, not only the
								// stored copy.
								Home.pass1 = null;
								System.out.println("before finish" + Home.usr1);
								finish();
							}
						})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
				AlertDialog alert = dialog.create();
				alert.show();
			}
		});

		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);

		// AdminBusDetail is opened with request code 100; its result code comes back through
		// onActivityResult.
		route = (Button) findViewById(R.id.route);
		route.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("flagbut is Message from Parent");
				Intent in111 = new Intent(ShowbusDetails.this,
						AdminBusDetail.class);
				startActivityForResult(in111, 100);
			}
		});

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		detail = (TextView) findViewById(R.id.deatil);
		head = (TextView) findViewById(R.id.head_time);
		// The value 4 is View.INVISIBLE. The label turns visible (0) only when a "not using the
		// transport facility" dialog is acknowledged.
		detail.setVisibility(4);
		// When the login flag is false, none of the profile fields below are read and they stay
		// null.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			usr1 = Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS=" + usr1);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);

			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode=" + StudentCode);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is=" + StudentRollno);

		}
		// TotalChild picks where the student comes from: below 2, the stored profile; otherwise
		// the STDCode, STDclass and STDrollno extras sent by the caller. If no extras arrive,
		// StdCODE keeps whatever value it had before.
		if (Integer.parseInt(TotalChild) < 2) {
			StdCODE = StudentCode;

		} else {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				StudentCode = extras.getString("STDCode");
				ClassName = extras.getString("STDclass");
				StudentRollno = extras.getString("STDrollno");
				StdCODE = StudentCode;
			}
		}
		Transportdatabase = new TransportDetailManager(getApplicationContext());

		System.out.println("schoolname=" + schoolname);
		System.out.println("loginStatus SHOW" + loginStatus);
		// Students and parents get roll number and class tokens in the greeting; any other
		// category gets only the name.
		if (category.equalsIgnoreCase("Student")
				|| category.equalsIgnoreCase("Parent")) {
			System.out.println("ClassName" + ClassName);
			String str = ClassName;
			// ClassName is split on runs of whitespace, and tokens 1 and 2 are shown. For example,
			// "Class 5 B" becomes "(roll | 5 B)". Missing tokens are shown as empty.
			String[] arr = str.split("\\s+");
			String a = "WELCOME " + firstName + " " + lastName + " ("
					+ StudentRollno + " | " + (arr.length > 1 ? arr[1] : "") + " " + (arr.length > 2 ? arr[2] : "") + ")";

			tv1.setText(a);
		} else {
			String a = "WELCOME " + firstName + " " + lastName;

			tv1.setText(a);
		}

		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection only the cached table is shown and no request is made.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			Transportdatabase = new TransportDetailManager(
					getApplicationContext());
			System.out.println("StCODEEEEEEE=" + StdCODE);
			System.out.println("internet is not connected");
			ListView listView = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not connected");

			// Rows hold "train" (label) and "from" (value); SelectTIME returns the date string
			// stored with them at the last refresh.
			mylist = Transportdatabase
					.selectTranspdetail();
			String listtime = Transportdatabase
					.SelectTIME();

			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);
			// An empty cache offline means nothing can be shown. The dialog's OK sets the status
			// text under the header.
			if (mylist.size() == 0) {
				head.setText("Interner is not connected");
				System.out.println("mylist.size()()()()()=" + mylist.size());
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setIcon(R.drawable.errorred);

				alert.setMessage("Please check your internet connection.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								detail.setVisibility(0);
								detail.setText("You are not using the transport facility.");

							}
						});

				alert.show();
			} else {
				head.setText("Last Update " + listtime);
				// "train" goes to column1 and "from" to column2, so each row reads label then
				// value.
				SimpleAdapter adapter = new SimpleAdapter(ShowbusDetails.this,
						mylist, R.layout.busdetailslistrow, new String[] {
								"train", "from" }, new int[] { R.id.column1,
								R.id.column2 });
				listView.setAdapter(adapter);

			}

		} else {

			Transportdatabase = new TransportDetailManager(
					getApplicationContext());
			System.out.println("StCODEEEEEEE=" + StdCODE);
			System.out.println("internet is not connected");
			ListView listView = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not connected");

			mylist = Transportdatabase
					.selectTranspdetail();
			String listtime = Transportdatabase
					.SelectTIME();

			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);
			// With a connection and a cache, the cached rows and their date show at once while the
			// worker refreshes them.
			if (mylist.size() > 0) {
				head.setText("Last Update " + listtime);
				SimpleAdapter adapter = new SimpleAdapter(ShowbusDetails.this,
						mylist, R.layout.busdetailslistrow, new String[] {
								"train", "from" }, new int[] { R.id.column1,
								R.id.column2 });
				listView.setAdapter(adapter);

				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				workerDetail = new WorkerTaskDetail();
				workerDetail.execute();

			} else {

				// No cache yet, so today's date goes in the header. Calendar.MONTH is zero-based,
				// so March (index 2) prints as 3; there is no zero padding, so day 5 prints as 5.
				Calendar c = Calendar.getInstance();
				int date = c.get(Calendar.DATE);
				int month = c.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = c.get(Calendar.YEAR);
				String time = String.valueOf(date) + "/"
						+ String.valueOf(month + 1) + "/" + String.valueOf(year);
				head.setText("Last Update " + time);

				System.out.println("internet is connected");

				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				workerDetail = new WorkerTaskDetail();
				workerDetail.execute();

			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only codes 100 and 200 close this screen; any other code, including a cancelled child,
		// keeps it open.
		if (resultCode == 200) {
			setResult(200);
			finish();
		} else if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}

	// for detail bus
	private class WorkerTaskDetail extends AsyncTask<String, Void, String> {

		/**
		 * authenticated stays null on success and is set to "exception" only in the catch block;
		 * it is the value returned to onPostExecute.
		 */
		String authenticated, exceptiontext, name;
		int count = 0;
		/**
		 * Only slot 0 is used. It receives RouteName, and the service's "BLANK" value there means
		 * the student has no transport.
		 */
		String[] BlankTest = new String[5];
		/**
		 * Filled in doInBackground and read in onPostExecute. AsyncTask makes the background
		 * writes visible on the UI thread.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		/**
		 * A fresh map follows each add so every row is its own object; reusing one map would leave
		 * every row showing the last label and value.
		 */
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		/**
		 * Shows the progress bar again, since the task may start without onCreate having just done
		 * so.
		 */
		@Override
		protected void onPreExecute() {

			myProgress = 0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);

		}

		// Do the background computing task
		@Override
		protected String doInBackground(String... params) {

			// Setup the parameters
			SOAP_ACTION = "http://tempuri.org/PassangerBusDetails";
			// The namespace of the web service
			NAMESPACE = "http://tempuri.org/";
			// The name of the method in the web service
			METHOD_NAME = "PassangerBusDetails";
			// The URL of the web service
			URL = "http://service.example/webservice/webservice_app.asmx";
			// The service gets SchId from the login profile and StdCODE chosen in onCreate.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("CommmemId", StdCODE);

			System.out.println("\n UserId=" + SchId + "\nMemberId="
					+ StdCODE);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Makes ksoap2 use the .NET serialization style that an .asmx endpoint expects.
			envelope.dotNet = true;

			// Populate the envelope outwards
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");

			// HTTP Transport object
			// Service call execution
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				// The response's children are counted, but only child 0 is read below.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();

				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOW BUS DETAILS");
				} else {
					System.out.println("sahkajshk");

				}

				System.out.println("Before For");

				String[] keyList = { "RouteName", "Area", "BusNo",
						"PickingDropPoint", "PickingTime", "DropTime", };

				// A response with no children makes getProperty(0) throw, which lands in the catch
				// and is reported as a server error.
				soapObject = (SoapObject) response.getProperty(0);
				System.out.println("After soapObject");

				// Stored before any row is built so onPostExecute can spot the "BLANK" marker.
				BlankTest[0] = soapObject.getProperty("RouteName").toString();
				map.put("train", "RouteName");
				map.put("from", soapObject.getProperty("RouteName")
						.toString());
				mylist.add(map);
				map = new HashMap<String, String>();

				map.put("train", "Area");
				map.put("from", soapObject.getProperty("Area").toString());
				mylist.add(map);
				map = new HashMap<String, String>();

				map.put("train", "PickingDropPoint");
				map.put("from",
						soapObject.getProperty("PickingDropPoint")
								.toString());
				mylist.add(map);
				map = new HashMap<String, String>();

				map.put("train", "PickingTime");
				map.put("from",
						soapObject.getProperty("PickingTime").toString());
				mylist.add(map);
				map = new HashMap<String, String>();

				map.put("train", "DropTime");
				map.put("from", soapObject.getProperty("DropTime")
						.toString());
				System.out.println("After map.put");
				mylist.add(map);
				map = new HashMap<String, String>();

				System.out.println("After map");

			} catch (Exception e) {
				// Any failure in the call, cast or property lookup ends here. Rows already added
				// stay in mylist, but the exception branch never shows them.
				authenticated = "exception";
				exceptiontext = "Exeption in bus Detail  " + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);

			// "BLANK".equals is null-safe. If the call failed before slot 0 was set, it is null,
			// and control falls to the exception check.
			if ("BLANK".equals(BlankTest[0])) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						ShowbusDetails.this);
				alert.setIcon(R.drawable.errorred);

				alert.setMessage("You are not using the transport facility.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								detail.setVisibility(0);
								detail.setText("You are not using the transport facility.");

							}
						});

				alert.show();

			}

			else {

				// On a server error the list keeps the cached rows shown by onCreate, if there
				// were any.
				if (authenticated == "exception") {

					System.out.println(exceptiontext);

					AlertDialog.Builder alert = new AlertDialog.Builder(
							ShowbusDetails.this);
					alert.setIcon(R.drawable.errorred);
					alert.setTitle("Server Error");
					alert.setMessage("Unable to connect to server, please contact the school.");
					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					alert.show();
				} else {

					// The fresh rows replace whatever cached rows onCreate put in the list.
					ListView listView = (ListView) findViewById(R.id.mylist);
					SimpleAdapter adapter = new SimpleAdapter(
							ShowbusDetails.this, mylist,
							R.layout.busdetailslistrow, new String[] {
									"train", "from" }, new int[] { R.id.column1,
									R.id.column2 });
					listView.setAdapter(adapter);
					if (Integer.parseInt(TotalChild) > 1) {

						System.out.println("!!!!!!!!!!!");
						// The old cache is read into mylist2 and logged; the list is then cleared
						// and not used again.
						mylist2 = Transportdatabase
								.selectTranspdetail();

						System.out.println("mylist.size()=" + mylist2.size());
						System.out.println("*0000000000*");

						// The table is emptied before inserting, so it holds only this refresh's
						// rows, and SelectTIME then returns today's date.
						Transportdatabase
								.deleteTranspdetail();

						mylist2.clear();
						System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
						for (HashMap<String, String> rec : mylist) {
							System.out.println("**********");
							String sms = rec.get("train");
							System.out.println("SMS=" + sms);
							System.out.println("...........");
							String date = rec.get("from");
							System.out.println("date=" + date);
							String code = Stdrollno;
							System.out.println("code=" + code);
							Calendar c = Calendar.getInstance();
							int date1 = c.get(Calendar.DATE);
							int month = c.get(Calendar.MONTH);
							System.out.println("month = " + month);
							int year = c.get(Calendar.YEAR);
							// Same format as the header date in onCreate, e.g. month index 2 and
							// day 5 give "5/3/" followed by the year.
							String time = String.valueOf(date1) + "/"
									+ String.valueOf(month + 1) + "/"
									+ String.valueOf(year);
							System.out.println("time=" + time);
							Transportdatabase
									.insertTranspdetail(sms, date,
											code, time);
							System.out.println("data stored");
							System.out.println("sssssssssssssssssssssssssssssssssssssss");
						}

					} else {
						System.out.println("delet the record");

						// With one child, the cache is replaced the same way, only without reading
						// the old rows first.
						Transportdatabase
								.deleteTranspdetail();
						System.out.println("internet is connected");

						System.out.println("------");
						for (HashMap<String, String> rec : mylist) {
							System.out.println("**********");
							String sms = rec.get("train");
							System.out.println("SMS=" + sms);
							System.out.println("...........");
							String date = rec.get("from");
							System.out.println("date=" + date);
							String code = Stdrollno;
							Calendar c = Calendar.getInstance();
							int date1 = c.get(Calendar.DATE);
							int month = c.get(Calendar.MONTH);
							System.out.println("month = " + month);
							int year = c.get(Calendar.YEAR);
							// Each row gets the same date string, which onCreate later shows as
							// "Last Update".
							String time = String.valueOf(date1) + "/"
									+ String.valueOf(month + 1) + "/"
									+ String.valueOf(year);
							System.out.println("time=" + time);
							Transportdatabase
									.insertTranspdetail(sms, date, code,
											time);
							System.out.println("data stored");
						}
					}
				}
			}
		}
	}
}
