/*
 * Shows a school's fee structure for one class as a three-column list: fee head, a frequency or
 * bus note, and amount. onCreate reads the logged-in user from Home.sp1. It takes the class from
 * preferences for a single child, or from the intent extras otherwise, and fills the list from the
 * local FeeStructureDataBaseManager cache. When ConnectionDetector reports a connection,
 * WorkerTask fetches the rows through a SOAP call off the main thread. Its onPostExecute then
 * shows them and replaces the cache, stamping today's date as the update time. The static active2
 * flag with startedOnce closes a second open instance, and result codes 100 and 200 are set on
 * leaving with several children and on logout.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowfeeStructure extends Activity {
	SoapObject soapObject;
	int totalSMS = 0;
	int firstIndex = 1;
	int lastIndex = 5;
	/**
	 * Set by WorkerTask.doInBackground just before each call; being static, they are shared by
	 * every instance of the activity.
	 */
	private static String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;
	ProgressDialog pd;
	private static int myProgress;
	private ProgressBar progressBar;
	private Handler myHandler = new Handler();
	SoapObject result;
	TextView tv1, tv2;
	String memberType, membertype;
	String schoolname, TotalChild;
	Boolean GCMPageStatus;
	/**
	 * Static so it outlives an instance: true while an instance has started and not yet been
	 * destroyed; onStart reads it to close a duplicate and onDestroy resets it.
	 */
	static boolean active2;
	/**
	 * Marks that this instance has already passed onStart, so its own later starts, with active2
	 * already true from its first start, do not close it.
	 */
	private boolean startedOnce;
	WorkerTask worker;
	ConnectionDetector cd;
	TextView tvtot, head, head1;
	/**
	 * Map key for the amount column; with TRAIN_KEY for the fee head and FROM_KEY for the
	 * frequency note it names the three values of each row map, used both by the list adapter and
	 * when writing the cache.
	 */
	private static final String COLUMN_HEADER = "the";
	String mobileNum, ClassName;
	public static SharedPreferences.Editor Ed;
	String  NEWclass;

	public static String StdCLASS;
	public static String name, email, mobilenum;
	static String regId;

	private static final String TRAIN_KEY = "train";
	private static final String FROM_KEY = "from";

	AsyncTask<Void, Void, Void> mRegisterTask;
	String StudentRollno, StdCode = "";
	AlertDialogManager alert = new AlertDialogManager();

	/**
	 * Static cache of fee rows; onCreate creates it and WorkerTask.onPostExecute rewrites it after
	 * a successful fetch.
	 */
	static FeeStructureDataBaseManager feemanager;
	String WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3;

	Boolean loginStatus;
	String SchId, fName, lName, firstName, lastName, category;

	ImageView Lout, exitBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feestrucurelayout);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head1 = (TextView) findViewById(R.id.head1);

		// Home.sp1 must already be set up by Home before this activity starts; the user fields
		// below are read only when its login flag is true.
		loginStatus = Home.sp1.getBoolean("login", false);
		head = (TextView) findViewById(R.id.head_time);

		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("ClassName no is=" + ClassName);

		}

		// TotalChild is stored as text; below 2 the class saved at login is used, otherwise the
		// caller passes the chosen child's class as STDclass, and its code as STDCode, in the
		// intent extras.
		if (Integer.parseInt(TotalChild) < 2) {

			StdCLASS = ClassName;

		} else {

			Bundle b = getIntent().getExtras();
			if (b != null) {
				StdCode = b.getString("STDCode");
				StdCLASS = b.getString("STDclass");

			}
		}
		// The class name needs a word after its first space: for "Class 5" parts[1] is "5", which
		// WorkerTask sends as ClassName.
		String[] parts = StdCLASS.split(" ");
		NEWclass = parts[1];// Grade No
		System.out.println("NEWclassss" + NEWclass);

		// Register Click Event
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// With several children, result code 100 is set before finishing, so the caller
				// receives 100 rather than the default result.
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
		System.out.println("Inside SHOWfeebill");
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);

		String HeadText = "Welcome " + firstName + " " + lastName;
		tv1.setText(HeadText);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		System.out.println("before imgbtn");
		String Headingverify = " of " + StdCLASS;
		head1.setText(Headingverify);

		feemanager = new FeeStructureDataBaseManager(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());
		// Check if Internet present
		if (!cd.isConnectingToInternet()) {

			// Offline: show the cached fee structure only

			System.out.println("StdCLASSssssssssssssssssss=" + StdCLASS);

			System.out.println("internet is not connected");

			ListView mylist1 = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			System.out.println("internet issssssssssssssss not connected");

			// Offline path: the list comes only from the cache; the stored update time is shown if
			// rows exist, otherwise a dialog whose Ok button closes the activity.
			mylist = feemanager.selectfeest();
			String listtime = feemanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);
			if (mylist.size() == 0) {
				head.setText("Last Update:- Internet is not connected");
				System.out.println("mylist.size()()()()()=" + mylist.size());
				AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(
						ShowfeeStructure.this);
				alertDialogBuilder1
						.setMessage("Fee structure not uploaded.");

				alertDialogBuilder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder1.show();

			} else {
				head.setText("Last Update:- "+ listtime);

				// Each row map's TRAIN_KEY, FROM_KEY and COLUMN_HEADER values go to column1,
				// column5 and column2 of the fillstructurelistrow layout.
				SimpleAdapter fechhis = new SimpleAdapter(
						ShowfeeStructure.this, mylist,
						R.layout.fillstructurelistrow, new String[] {
								TRAIN_KEY, FROM_KEY, COLUMN_HEADER },
						new int[] { R.id.column1, R.id.column5, R.id.column2 });

				mylist1.setAdapter(fechhis);

			}

		}

		// Online: show the cached data, then refresh it from the server
		else {

			System.out.println("StdCLASSssssssssssssssssss=" + StdCLASS);

			System.out.println("internet is not connected");
			ListView mylist1 = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			System.out.println("internet issssssssssssssss not connected");

			mylist = feemanager.selectfeest();
			String listtime = feemanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);
			// Online path: cached rows, if any, are shown at once with their stored time while
			// WorkerTask refreshes them in the background.
			if (mylist.size() > 0) {
				head.setText("Last Update:- "+ listtime);

				SimpleAdapter fechhis = new SimpleAdapter(
						ShowfeeStructure.this, mylist,
						R.layout.fillstructurelistrow, new String[] {
								TRAIN_KEY, FROM_KEY, COLUMN_HEADER },
						new int[] { R.id.column1, R.id.column5, R.id.column2 });

				mylist1.setAdapter(fechhis);

				// The bar is shown here and hidden again in onPostExecute.
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				worker = new WorkerTask();
				worker.execute();
			} else {
				Calendar c = Calendar.getInstance();
				int day = c.get(Calendar.DAY_OF_MONTH);
				int month = c.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = c.get(Calendar.YEAR);

				// Calendar.MONTH is zero-based, hence the +1: day 7 with MONTH 2 gives "7/3/"
				// followed by the year.
				String lastupdate = String.valueOf(day) + "/"
						+ String.valueOf(month + 1) + "/" + String.valueOf(year);
				head.setText("Last Update:- "+ lastupdate);

				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				worker = new WorkerTask();
				worker.execute();

			}
		}

		// LOGOUT-----------------------
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// Button Click
				{
					AlertDialog.Builder builder3 = new AlertDialog.Builder(
							ShowfeeStructure.this);
					builder3.setMessage(R.string.logouttext);
					builder3.setCancelable(false).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Writes the logout marker to Home.splogin, a separate
									// preferences store from the "Login" file cleared below.
									Ed = Home.splogin.edit();
									Ed.putString("logout_status", "false");
									Ed.commit();
									System.out
											.println("loginStatus OUTSIDE LOGOUT if"
													+ loginStatus);
									// Result 200 marks a logout; onActivityResult in this class
									// forwards the same code when an activity it started returns
									// it.
									setResult(200);
									System.out.println("loginStatus LOGOUT if"
											+ loginStatus);
									System.out
											.println("Inside login loginStatus"
													+ loginStatus);
									SharedPreferences sp = getSharedPreferences(
											"Login", 0);
									SharedPreferences.Editor Ed = sp.edit();

									// Putting null removes a key, and clear() in the same editor
									// is applied before the puts at commit, so the "Login" file
									// ends up empty either way.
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

									// Also drops the credentials held in Home's static fields, not
									// only those on disk.
									Home.usr1 = null;
									Home.pass1 = null;

									System.out.println("before finish"
											+ Home.usr1);
									finish();

								}
							});
					builder3.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

					builder3.create().show();

				}

			}

		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only code 200 is acted on: it is passed up with the same code and this activity closes;
		// any other code is ignored.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
	}

	// Start of BackButton-------------------------
	@Override
	public void onBackPressed() {
		// Back just finishes without setting a result code, unlike the exit button when there are
		// several children.
		finish();

	}

	// End of BackButton---------------------

	@Override
	protected void onDestroy() { // Reset the flag so the activity can be opened again
		// Clearing the static flag lets a later instance start; cancelling the worker keeps its
		// onPostExecute from running against this destroyed activity's views.
		active2 = false;
		if (worker != null) {
			worker.cancel(true);
		}
		super.onDestroy();
	}

	public void onStart() {
		super.onStart();

		// A new instance that finds active2 already true closes itself, so only one copy stays
		// open; the instance that set the flag passes here on later starts because startedOnce is
		// true.
		if (active2 && !startedOnce) {
			active2 = false;
			// Will close the activity
			finish();
		} else {
			active2 = true;
			startedOnce = true;
		}
	}

	// Start of WORKERTASK Classs
	private class WorkerTask extends AsyncTask<String, Void, String> {

		/**
		 * Set only to "exception" in the catch block; it stays null after a successful call, and
		 * that is what doInBackground returns.
		 */
		String authenticated;
		int count = 0;

		String mobileNum;
		int firstIndex, lastIndex;
		String name;
		Double totalfee = (double) 0;
		String StudentRollno;
		String exceptiontext;
		/**
		 * Only index 0 is used: it holds the FeeHead of the last row parsed, and a value of
		 * "Blank" means the server has no fee structure for the class.
		 */
		String[] BlankTest = new String[3];

		/**
		 * Rows are filled in the background and read by onPostExecute after doInBackground
		 * returns; AsyncTask orders these two steps.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/FeeStructure";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "FeeStructure";

			URL = "http://mwebservice.school-services.example/webservice/webservice_Apps.asmx";
			// The request carries the school id and the grade part of the class name;
			// envelope.dotNet makes ksoap2 encode it the way an ASP.NET service expects.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", NEWclass);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("\n SchId=" + SchId + "\n ClassName ="
					+ NEWclass);

			System.out.println("Before try");
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				// Each child property of the response is one fee row with FeeHead, Frequency and
				// Amount properties; an empty response gives count 0 and an empty list.
				SoapObject response3 = (SoapObject) envelope.getResponse();

				count = response3.getPropertyCount();
				System.out.println("count" + count);
				if (response3 instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWFee");

				} else {

					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");

				// A fresh map is made after each row is added, so the rows in mylist do not share
				// one map.
				HashMap<String, String> map = new HashMap<String, String>();
				String[] name = new String[count];
				for (int y = 0; y < count; y++) {
					soapObject = (SoapObject) response3.getProperty(y);

					map.put(TRAIN_KEY, soapObject.getProperty("FeeHead")
							.toString());
					System.out.println("complete string=" + authenticated);
					for (int i = 0; i <= count; i++) {
						String fetchamount = soapObject
								.getProperty("FeeHead").toString();
						String[] firstpart = fetchamount.split(" ");
						// Fee heads whose first word is Bus or Transport get a fixed note in place
						// of the frequency: "Bus Fee" yields "(if using bus facility)".
						if (firstpart[0].equals("Bus")
								|| firstpart[0].equals("Transport")) {

							map.put(FROM_KEY, "(if using bus facility)");

						} else {

							// A frequency of a single space is stored as it is; any other value is
							// wrapped, so "Monthly" becomes "(Monthly)".
							if (soapObject.getProperty("Frequency").toString()
									.equals(" ")) {
								map.put(FROM_KEY, soapObject
										.getProperty("Frequency").toString());

							} else {

								map.put(FROM_KEY, "("
										+ soapObject.getProperty("Frequency")
												.toString() + ")");
							}

						}

					}

					map.put(COLUMN_HEADER,
							soapObject.getProperty("Amount").toString());

					BlankTest[0] = soapObject.getProperty("FeeHead").toString();

					mylist.add(map); // adding the hashmap to the list

					map = new HashMap<String, String>(); // reinitializing

				}

			} catch (Exception e) {

				// Any network or parsing failure lands here; onPostExecute then shows the server
				// error dialog unless the last fee head parsed was "Blank".
				authenticated = "exception";
				exceptiontext = "Exeption in Feebill " + e.toString();

			}

			return authenticated;
		}

		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the main thread, so it may touch views; the result parameter is not read,
			// and the task's fields decide the branch.
			progressBar.setVisibility(View.GONE);
			System.out.println("Inside onPostExecute");

			// Checked before the error case: a "Blank" row deletes the cache and shows a dialog
			// that closes the activity on Ok.
			if ("Blank".equals(BlankTest[0])) {
				feemanager.deletefeest();

				AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(
						ShowfeeStructure.this);
				alertDialogBuilder1.setMessage("Fee structure not uploaded. ");

				alertDialogBuilder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								finish();

							}
						});

				AlertDialog alertDialog = alertDialogBuilder1.show();
			}

			else if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder alertbox = new AlertDialog.Builder(
						ShowfeeStructure.this);

				// set message, title, and icon
				alertbox.setIcon(R.drawable.errorred);
				alertbox.setTitle("Server Error");
				alertbox.setMessage("Unable to connect to server, please contact the school.");

				// Ok only dismisses the dialog; the cached rows shown by onCreate stay on screen.
				alertbox.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				alertbox.show();

			}

			else {

				// On success the fetched rows replace the list that onCreate filled from the
				// cache.
				ListView mylist1 = (ListView) findViewById(R.id.mylist);

				SimpleAdapter fechhis = new SimpleAdapter(
						ShowfeeStructure.this, mylist,
						R.layout.fillstructurelistrow, new String[] {
								TRAIN_KEY, FROM_KEY, COLUMN_HEADER },
						new int[] { R.id.column1, R.id.column5, R.id.column2 });

				mylist1.setAdapter(fechhis);

				// insert data in Database

				if (Integer.parseInt(TotalChild) > 1) {
					System.out.println("!!!!!!!!!!!");

					mylist2 = feemanager.selectfeest();

					System.out.println("mylist.size()=" + mylist2.size());
					System.out.println("*0000000000*");
					// Both branches end the same way: the old cache is deleted and every fetched
					// row is inserted with StdCLASS as its code and today's date as its update
					// time.
					feemanager.deletefeest();

					mylist2.clear();
					System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");

					for (HashMap<String, String> map : mylist) {
						System.out.println("**********");

						String SMS = map.get(TRAIN_KEY);
						System.out.println("SMS=" + SMS);
						String date = map.get(FROM_KEY);
						System.out.println("date=" + date);
						String time = map.get(COLUMN_HEADER);
						System.out.println("time=" + time);
						String code = StdCLASS;
						System.out.println("code=" + code);
						Calendar c = Calendar.getInstance();
						int day = c.get(Calendar.DAY_OF_MONTH);
						int month = c.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = c.get(Calendar.YEAR);

						// Same day/month+1/year format as the header in onCreate, which later
						// reads it back through SelectTIME.
						String lastupdate = "" + day + "/" + (month + 1) + "/"
								+ year + "";

						System.out.println("lastupdate=" + lastupdate);

						feemanager.insertfeest(SMS, date, time, code,
								lastupdate);
						System.out.println("data stored");

						System.out.println("sssssssssssssssssssssssssssssssssssssss");
					}

				} else {
					System.out.println("delet the record");
					// Single child: the cache is replaced the same way, without reading it first.
					feemanager.deletefeest();
					System.out.println("internet is connected");
					System.out.println("------");

					for (HashMap<String, String> map : mylist) {
						System.out.println("**********");

						String SMS = map.get(TRAIN_KEY);
						System.out.println("SMS=" + SMS);
						System.out.println("...........");
						String date = map.get(FROM_KEY);
						System.out.println("date=" + date);
						String time = map.get(COLUMN_HEADER);
						System.out.println("time=" + time);
						String code = StdCLASS;
						Calendar c = Calendar.getInstance();
						int day = c.get(Calendar.DAY_OF_MONTH);
						int month = c.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = c.get(Calendar.YEAR);

						String lastupdate = "" + day + "/" + (month + 1) + "/"
								+ year + "";

						System.out.println("lastupdate=" + lastupdate);

						feemanager.insertfeest(SMS, date, time, code,
								lastupdate);
						System.out.println("data stored");
					}
				}

			}

		}

	}

}

// End of ShowfeeStructure Class
