/*
 * Drives a school-bus attendance screen in which a staff user picks a route, a pick or drop point
 * and the absent passengers, then sends that list to a SOAP web service. Four AsyncTasks run as a
 * chain. The route task fills the first spinner, and choosing a route loads its points into the
 * second spinner. Choosing a point loads the passengers into a multi-choice list, and the submit
 * button posts the checked member ids. The tasks talk to each other only through activity fields
 * (RouId, RoutId, PickupPoint, way, MemberID, NameALL), so each step needs the fields set by the
 * step before it. Exit and logout hand result codes 100 and 200 back to the calling activity.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Login data is read from Home's shared preferences in onCreate. Every network call runs off the
 * UI thread, and its results are bound to views in onPostExecute.
 */
public class TransportAttendance extends Activity {

	public static SharedPreferences prefs;
	/**
	 * name and email are static and are overwritten on each logged-in onCreate; email receives the
	 * stored mobile number, not an address.
	 */
	public static String name, email, mobilenum;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	String category;
	String ClassName;
	Handler handler, handler1;
	WebView mWebView;
	ProgressDialog show, show2, pd;
	ImageView exitBtn, Lout, submit;
	String usr1, firstName, lastName, mobileNum, schoolname;
	TextView tv1, tv2, heading, head, pick_point;
	Spinner s1, s2;
	String strtext;
	RadioButton Pickup, Dropup;
	/**
	 * Editor for Home.splogin, reassigned on each logout confirmation.
	 */
	public static SharedPreferences.Editor Ed;
	static boolean active3;
	String WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3;
	String TotalChild;
	String fName, lName, SchId;
	String usrname;
	EditText ed1;
	CheckBox checkBox, selectAll;
	Boolean GCMPageStatus;
	Boolean loginStatus;
	String[] StudentName, StudentMobileNo, StudentRollNo,Name;
	ListView myListView;
	String StudentCode;
	String NameALL;
	String[] PickDropPoint;
	String[] MemberID;
	/**
	 * Selection state shared between the tasks. RouId comes from the route spinner and keys the
	 * point and passenger queries. RoutId and PickupPoint come from the chosen point row and key
	 * the submit. way is "Pick" or "Drop".
	 */
	String way, select, PickupPoint, RouId, membertype, RouName, RoutId;
	WorkerTaskPickPoint workerPickPoint;
	WorkerTaskstudent workerstudent;
	public static String StdCODE;
	ArrayAdapter<String> adapter, adapter1, adapter3;
	SoapObject result, soapObject;
	private ProgressBar progressBar;

	/**
	 * Endpoint settings written by the route, point and passenger tasks before each call; the
	 * submit task uses its own shadowing copies instead.
	 */
	private static String NAMESPACE;
	private static String URL;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;

	static AdminTransportDetailManager AdminTransportdatabase;
	private static int myProgress;
	private Handler myHandler = new Handler();
	AsyncTask<Void, Void, Void> mRegisterTask;
	static String regId;
	String StuID="";String StuClass="";
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;

	String[] usrAndSchid = new String[2];
	WorkerTaskSubmitAttendance workerSubmitAttendance;
	public static String RouteID;
	String memberType;
	String class_name, classid;
	public static String class_id;
	String SectionId[];
	String SectionName[];
	/**
	 * Parallel arrays filled by the tasks; entry i of an id array always matches entry i of its
	 * name array, because both are filled in the same loop iteration.
	 */
	String RouteId[];
	String PickPoint[];
	String RoutePickId[];
	String RouteName[];
	WorkerTaskRoute workerRoute;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView or Android throws, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.transport_attendance);

		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");

				// Code 100 tells the caller that the user simply left this screen.
				setResult(100);
				finish();
			}
		});

		// logout
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						TransportAttendance.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog3, int id) {

										// Confirmed logout marks Home.splogin as logged out and
										// returns 200, which onActivityResult in callers like this
										// one passes further up.
										Ed = Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();
										System.out.println("loginStatus OUTSIDE LOGOUT if"+ loginStatus);

										setResult(200);

										System.out.println("loginStatus LOGOUT if"+ loginStatus);

										System.out.println("Inside login loginStatus"	+ loginStatus);

										// On commit, clear() is applied regardless of the puts
										// above, so the whole Login preferences file ends up
										// empty, including the login flag read at startup.
										SharedPreferences preferences = getSharedPreferences("Login", 0);
										Editor editor = preferences.edit();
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
							    		editor.putString("Attendance", null);
							    		editor.putString("StudentCode", null);
							    		editor.putString("classteacherStatus", null);
							    		editor.putString("TransportAttendance", null);
										editor.clear().commit();

										// Drops the password held in Home so that nothing stays in
										// memory after logout.
										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);
										finish();

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog3, int id) {
										dialog3.cancel();

									}
								});

				AlertDialog alert = builder.create();
				alert.show();

			}
		});

		s1 = (Spinner) findViewById(R.id.spinner1);
		s2 = (Spinner) findViewById(R.id.spinner2);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		// When login is false, every profile field below stays null, and the welcome line then
		// shows the text null for each missing name part.
		loginStatus = Home.sp1.getBoolean("login", false);

		Pickup = (RadioButton) findViewById(R.id.radioButton5);
		Dropup = (RadioButton) findViewById(R.id.radioButton6);
		head = (TextView) findViewById(R.id.head_time);
		submit = (ImageView) findViewById(R.id.but_submit);
		pick_point = (TextView) findViewById(R.id.point_Status);

		// if user is already logged in then set FName, LName, UserName and
		// SchId
		if (loginStatus == true) {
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
			// StudentCode is later sent as SubmitBy, so the submit needs a logged-in session to
			// have a submitter.
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
			TotalChild = Home.sp1.getString("TotalChild",null);
				System.out.println(TotalChild);
		}

		System.out.println("schoolname=" + schoolname);
		System.out.println("loginStatus SHOW" + loginStatus);
		String welcomename = "Welcome " + firstName + " " + lastName;
		System.out.println("firstName" + firstName + "lastName" + lastName);
		tv1.setText(welcomename);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		// check internet connection
		cd = new ConnectionDetector(getApplicationContext());

		// Without a connection only a notice is shown and the route task never starts, so the
		// spinners and list stay empty until the screen is reopened.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TransportAttendance.this);
			builder.setMessage("Please check your Internet connection");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
							}
			});
			builder.show();

		} else {
			
			 // Starting the route task begins the whole chain. Its result fills spinner s1, whose
			 // selection then triggers the point and passenger loads.
			 workerRoute = new WorkerTaskRoute();
			 workerRoute.execute();
			
		}

					submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					// The list exists only after a passenger load has finished, so an early tap
					// does nothing.
					if (myListView == null) {
						return;
					}

					 // Checked rows mark absentees. The array can also hold positions whose value
					 // is false after a row is unticked, which is why the filtered count is
					 // checked again below.
					 SparseBooleanArray checked =myListView.getCheckedItemPositions(); 
					 ArrayList<String> selectedItems = new ArrayList<String>(); 
					 ArrayList<String> selectedItemsmob = new ArrayList<String>();  
					 

					 // Nothing was ever ticked, so nothing is sent and the user only sees a
					 // notice.
					 if (checked.size() == 0) { 
						System.out.println("getCheckedItemPositions()"+ checked.size());

						AlertDialog.Builder builder = new AlertDialog.Builder(TransportAttendance.this);
						builder.setMessage("No Absent");
								
						builder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										
										 }

										});
								builder.show();
					 }
					else { 
					// collect names and member ids of the checked (absent) entries
					for (int i = 0; i < (checked.size()); i++) { int
					position = checked.keyAt(i); if (checked.valueAt(i)) {selectedItems.add(adapter3.getItem(position)); selectedItemsmob.add(MemberID[position]);} }

						// Rows that were ticked and then unticked leave false entries, so the
						// filtered list can be empty even when the sparse array is not.
						if (selectedItems.size() <= 0) {
						System.out.println("getCheckedItemPositions()");
						AlertDialog.Builder builder = new AlertDialog.Builder(TransportAttendance.this);
						builder.setMessage("No Absent");

						builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {} });
						builder.show();
							} else {

						// Names are copied only for logging. Only the member ids go into the
						// request.
						String outputStrArr[] = new String[selectedItems.size()];
						String outputStrArrmob[] = new String[selectedItems.size()];

						for (int i = 0; i < selectedItems.size(); i++) {
						outputStrArr[i] = selectedItems.get(i);
						outputStrArrmob[i] = selectedItemsmob.get(i);
									System.out.println("outputStrArrmob=" + outputStrArrmob[i]);
								}

						// Joins the ids with commas and no trailing separator. For example, if
						// rows 0 and 2 are ticked and MemberID holds 11, 12 and 13, the loop gives
						// "11" and then "11,13". The first element is safe to read because this
						// branch has at least one selection.
						NameALL = outputStrArrmob[0];
						System.out.println("NameALL" + NameALL);
					
						for (int i = 1; i < outputStrArr.length; i++) {
						NameALL = NameALL + "," + outputStrArrmob[i];
						System.out.println("NameALL" + NameALL);
									}
						// A new task object is built for every submit, because an AsyncTask
						// instance can execute only once.
						workerSubmitAttendance = new WorkerTaskSubmitAttendance();
						workerSubmitAttendance.execute();

						}
					 }
				}
				});



		// Switching direction reloads the points for the route in RouId, which is whatever the
		// route spinner last set. RouId is null before any route has been chosen.
		Pickup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Pickup.setChecked(true);
				Dropup.setChecked(false);
				pick_point.setText("Pick Point");
				way = "Pick";
				workerPickPoint = new WorkerTaskPickPoint();
				workerPickPoint.execute();

			}
		});

		// Same as Pickup, but sends "Drop" so the server returns drop points for the route.
		Dropup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Dropup.setChecked(true);
				Pickup.setChecked(false);
				pick_point.setText("Drop Point");
				way = "Drop";
				workerPickPoint = new WorkerTaskPickPoint();
				workerPickPoint.execute();

			}
		});
	}
	/**
	 * Sends one attendance record and shows the server's verdict. The record holds the route and
	 * point from the point spinner, the direction, the comma-joined absent member ids and the
	 * submitter code.
	 */
	private class WorkerTaskSubmitAttendance extends
	AsyncTask<String, Void, String> {

/**
 * These fields shadow the activity's static endpoint fields, so this task's settings do not touch
 * the values the other tasks write.
 */
private String NAMESPACE, URL, SOAP_ACTION, METHOD_NAME;
/**
 * Starts as "true" and is replaced either by the server's first reply value or by "exception".
 * Because it is initialised, onPostExecute can call equals without a null check.
 */
String authenticated = "true", exceptiontext;
String mobileNum;
SoapObject soapObject;
int count = 0;
ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
HashMap<String, String> map = new HashMap<String, String>();

@Override
protected void onPreExecute() {
	// pd is an activity field shared by all four tasks; each task shows it here and dismisses it
	// in onPostExecute.
	pd = ProgressDialog.show(TransportAttendance.this, "", "Loading...",
			true,

			false);

}

@Override
protected String doInBackground(String... params) {

	SOAP_ACTION = "http://tempuri.org/BusAttendance_App";
	NAMESPACE = "http://tempuri.org/";
	METHOD_NAME = "BusAttendance_App";
	URL = "http://mwebservice.schoolportal.example/webservice/webservice_Apps.asmx";

	// The property names must match the service's parameter names exactly; note that this method
	// uses a lower-case clientId while the other calls send ClientId.
	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	request.addProperty("clientId", SchId);
	request.addProperty("RouteId",RoutId);
	request.addProperty("PickDropPoint", PickupPoint);
	request.addProperty("way", way);
	request.addProperty("Memberid", NameALL);
	request.addProperty("SubmitBy", StudentCode);
	
	System.out.println("ClientId------=" + SchId);
	System.out.println("RouteIdRouteId------=" + RoutId);
	System.out.println("PickDropPoint------=" + PickupPoint);
	System.out.println("WayWay------=" + way);
	System.out.println("Memberid Memberid------=" + NameALL);
	System.out.println("SubmitBy SubmitBy------=" + StudentCode);
	

	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);
	// dotNet makes ksoap2 encode the request the way an ASP.NET asmx service expects.
	envelope.dotNet = true;
	envelope.setOutputSoapObject(request);

	System.out.println("ClientId" + SchId + "RouteId" + RoutId + "Way" + way);

	System.out.println("Before try");
	try {
		HttpTransportSE httpTransport = new HttpTransportSE(URL);
		System.out.println("After HttpTransportSE");
		httpTransport.call(SOAP_ACTION, envelope);
		System.out.println("After HttpTransportSE");

		// The reply is read as the first property of the body. A reply that is not a SoapObject,
		// or has no properties, throws and ends in the exception branch.
		result = (SoapObject) envelope.bodyIn;
		System.out.println("After HttpTransportSE");
		authenticated = result.getProperty(0).toString();
		System.out.println("authenticated=" + authenticated);

	} catch (Exception exception) {
		// Any transport, cast or parse failure is folded into this marker string, and
		// onPostExecute branches on it.
		authenticated = "exception";
		exceptiontext = "Exeption in ProgressMessage" + exception.toString();
	}
	return authenticated;
}

@Override
protected void onPostExecute(String result) {
	pd.dismiss();
	// Network or parse failure keeps the user on the screen with the selections intact, so the
	// submit can be retried.
	if (authenticated.equals("exception")) {
		System.out.println(exceptiontext);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				TransportAttendance.this);
		builder.setIcon(R.drawable.errorred);
		builder.setTitle("Server Error");
		builder.setMessage("Unable to connect to server, please contact the school.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}

				});
		builder.show();
	}
	
	else if (authenticated.equals("1")) {
		// A reply of "1" means the record was stored. Pressing OK closes the screen without
		// setting a result code.
		System.out.println("inside Record Inserted Successfully");

		AlertDialog.Builder builder = new AlertDialog.Builder(
				TransportAttendance.this);
		builder.setIcon(R.drawable.done);
		builder.setMessage("Record save successfully");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						finish();
					}

				});
		builder.show();
	} else {
		// Any other reply counts as not saved. The screen still closes, but with code 100, the
		// same code the exit button returns.
		System.out.println("inside Record Inserted Successfully");

		AlertDialog.Builder builder = new AlertDialog.Builder(
				TransportAttendance.this);
		builder.setIcon(R.drawable.done);
		builder.setMessage("Record Not save successfully");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						setResult(100);
						finish();
					}

				});
		builder.show();
	}
}

}
/**
 * A child screen that finished with 200 (logout) makes this screen finish with 200 too, so the
 * logout travels up the activity stack.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (resultCode == 200) {
	setResult(200);
	finish();
	}
}
/**
 * Loads the passengers for the chosen route, point and direction, and shows them as a multi-choice
 * list in which ticked rows are treated as absent.
 */
private class WorkerTaskstudent extends
		AsyncTask<String, Void, String> {
			String name;
			/**
			 * authenticated stays null on success; it is only set to the "exception" literal on
			 * failure, and onPostExecute compares against that same literal.
			 */
			String authenticated, exceptiontext;

			int count = 0;
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();

			@Override
			protected void onPreExecute() {
				pd = ProgressDialog.show(TransportAttendance.this, "", "Loading...", true, false);
			}

			@Override
			protected String doInBackground(String... params) {

				// Writes the activity's static endpoint fields, which the route and point tasks
				// also overwrite before their own calls.
				SOAP_ACTION = "http://tempuri.org/PickDropPointPassanger_App";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "PickDropPointPassanger_App";
				URL = "http://mwebservice.schoolportal.example/webservice/webservice_Apps.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// The query uses RouId from the route spinner, while the submit sends RoutId from
				// the point row.
				request.addProperty("ClientId", SchId);
				request.addProperty("RouteId", RouId);
				request.addProperty("PickDropPoint", PickupPoint);
				request.addProperty("Way", way);

				System.out.println("ClassIdClassIdClassIdClassIdClassIdClassId"+ RouId);
				System.out.println("ClientIdClientIdClientId------" + SchId);
				System.out.println("WayWay----WayWay---" + way);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				System.out.println("ClientId" + SchId + "RouteId" + RouId	+ "Way" + way);

				System.out.println("Before try");
				try {
					HttpTransportSE httpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					httpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					// getResponse returns the first child of the body. Each of its children is
					// expected to be one passenger record.
					SoapObject response1 = (SoapObject) envelope.getResponse();

					// Zero passengers give empty arrays and an empty list. The submit then finds
					// nothing checked and reports that nobody is absent.
					count = response1.getPropertyCount();

					System.out.println("count" + count);

					// New arrays replace the previous point's data, so positions in the list
					// always index the current MemberID.
					PickDropPoint = new String[count];
					MemberID = new String[count];
					Name=new String[count];
					
					if (response1 instanceof SoapObject) {
						;
					} else {
						System.out.println("sahkajshk");
					}
					System.out.println("xxxxxxxxxxxxSHOWSMS");

					System.out.println("Before HashMap");
					// A record without any of the three named properties throws, and the whole
					// load goes to the error branch with the arrays partly filled.
					for (int i = 0; i < count; i++) {
						soapObject = (SoapObject) response1.getProperty(i);

						System.out.println("xxxxxxxxxxxxSHOWSMS");
						PickDropPoint[i] = soapObject.getProperty("PickDropPoint").toString();
						MemberID[i] = soapObject.getProperty("MemberID").toString();
						Name[i] = soapObject.getProperty("Name").toString();
					}

				} catch (Exception exception) {
					authenticated = "exception";
					exceptiontext = "Exeption in Show SMS "	+ exception.toString();
				}

				return authenticated;

			}

			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				if (authenticated == "exception") {
					// show error dialog
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							TransportAttendance.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage(
							"Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								
								public void onClick(DialogInterface dialog,
										int which) {

								}

							});
					builder.show();
				} else {


					// The adapter is rebuilt on every load, so earlier check marks are discarded
					// when a new point is chosen.
					myListView = (ListView) findViewById(R.id.mylist);

					// Row position i shows Name[i], which is how the submit handler maps a checked
					// position back to MemberID[i].
					adapter3 = new ArrayAdapter<String>(TransportAttendance.this, android.R.layout.simple_list_item_multiple_choice, Name);
					myListView.setAdapter(adapter3);
					// Multiple-choice mode is what makes getCheckedItemPositions return the ticked
					// rows in the submit handler.
					myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					myListView.setAdapter(adapter3);
					
				}
			}

		}
/**
 * Loads the pick or drop points for route RouId into spinner s2. Choosing one of them starts the
 * passenger load.
 */
private class WorkerTaskPickPoint extends
		AsyncTask<String, Void, String> {

			String authenticated, exceptiontext;

			int count = 0;
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();

			String name;

			@Override
			protected void onPreExecute() {
				pd = ProgressDialog.show(TransportAttendance.this, "", "Loading...", true, false);
			}

			@Override
			protected String doInBackground(String... params) {

				SOAP_ACTION = "http://tempuri.org/PickDropPoint_App";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "PickDropPoint_App";
				URL = "http://mwebservice.schoolportal.example/webservice/webservice_Apps.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("ClientId", SchId);
				// Direction is not sent, so the same point list is requested for both Pick and
				// Drop; way only affects the later passenger and submit calls.
				request.addProperty("RouteId", RouId);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(	SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				System.out.println("ClientId" + SchId + "RouteId" + RouId);


				System.out.println("Before try");
				try {
					HttpTransportSE httpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					httpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					SoapObject response = (SoapObject) envelope.getResponse();

					count = response.getPropertyCount();

					System.out.println("count" + count);

					// RoutePickId and PickPoint are filled in step, so one spinner position
					// selects the matching id and label.
					RoutePickId = new String[count];
					PickPoint = new String[count];

					if (response instanceof SoapObject) {
						;
					} else {
						System.out.println("sahkajshk");
					}
					System.out.println("xxxxxxxxxxxxSHOWSMS");

					System.out.println("Before HashMap");
					for (int i = 0; i < count; i++) {
						soapObject = (SoapObject) response.getProperty(i);

						System.out.println("xxxxxxxxxxxxSHOWSMS");
						// Each point row carries its own RouteId, and that value, not RouId, is
						// what the submit later sends.
						RoutePickId[i] = soapObject.getProperty("RouteId").toString();
						PickPoint[i] = soapObject.getProperty("PDPoint").toString();
					}

				} catch (Exception exception) {
					authenticated = "exception";
					exceptiontext = "Exeption in Show SMS " + exception.toString();
				}

				return authenticated;

			}

			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				// On failure the previous adapter on s2 stays in place.
				if (authenticated == "exception") {
					// show error dialog
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(	TransportAttendance.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

								
								public void onClick(DialogInterface dialog, int which) {}

							});
					builder.show();
				} else {

					// Point labels are shown as plain strings; their ids live only in RoutePickId
					// at the same index.
					adapter1 = new ArrayAdapter<String>(TransportAttendance.this,
							android.R.layout.simple_spinner_item, PickPoint);
					adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					s2.setAdapter(adapter1);
					// Android also reports the spinner's first selection after an adapter is set,
					// so loading points immediately loads passengers for the first point.
					s2.setOnItemSelectedListener(new OnItemSelectedListener(){
					
			
					public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
						
						// PickupPoint holds the point label text, and that is what the passenger
						// and submit calls send as PickDropPoint.
						PickupPoint = PickPoint[position];
						System.out.println("PickupPointPickupPoint-----" + PickupPoint);
						
						
						RoutId = RoutePickId[position];
						System.out.println("RoutePickIdRoutePickId--" + RoutId);
						
						
						// Each selection starts a fresh passenger task, since an AsyncTask
						// instance cannot be executed twice.
						workerstudent = new WorkerTaskstudent();
						workerstudent.execute();
								
						}
					
					@Override
				public void onNothingSelected(AdapterView<?> arg0) {
						
					}
					  });
				}
			}

		}

/**
 * Fetches the school's bus routes for SchId into spinner s1. It is started once from onCreate and
 * is the root of the selection chain.
 */
private class WorkerTaskRoute extends
		AsyncTask<String, Void, String> {

			String authenticated, exceptiontext;

			int count = 0;
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();

			String name;

			@Override
			protected void onPreExecute() {
				pd = ProgressDialog.show(TransportAttendance.this, "", "Loading...", true, false);
			}

			@Override
			protected String doInBackground(String... params) {

				SOAP_ACTION = "http://tempuri.org/SchoolBusRoute_App";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "SchoolBusRoute_App";
				URL = "http://mwebservice.schoolportal.example/webservice/webservice_Apps.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// SchId is null when no login was found, and it is sent as is.
				request.addProperty("ClientId",SchId);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				System.out.println("ClientId" + SchId);

				System.out.println("Before try");
				try {
					HttpTransportSE httpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					httpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					SoapObject response = (SoapObject) envelope.getResponse();

					count = response.getPropertyCount();

					System.out.println("count" + count);

					// RouteId and RouteName are parallel, so a spinner position picks the id for
					// its label.
					RouteId = new String[count];
					RouteName = new String[count];
					
					if (response instanceof SoapObject) {
						;
					} else {
						System.out.println("sahkajshk");
					}
					System.out.println("xxxxxxxxxxxxSHOWSMS");

					System.out.println("Before HashMap");
					for (int i = 0; i < count; i++) {
						soapObject = (SoapObject) response.getProperty(i);

						System.out.println("xxxxxxxxxxxxSHOWSMS");
						// A route record missing RouteId or RouteName throws, and the task reports
						// a server error.
						RouteId[i] = soapObject.getProperty("RouteId").toString();
						RouteName[i] = soapObject.getProperty("RouteName").toString();
					}

				} catch (Exception exception) {
					authenticated = "exception";
					exceptiontext = "Exeption in Show SMS " + exception.toString();
				}

				return authenticated;

			}

			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				// On failure the spinners stay empty and there is no retry short of reopening the
				// screen.
				if (authenticated == "exception") {
					// show error dialog
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(	TransportAttendance.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener() {

								
								public void onClick(DialogInterface dialog, int which) {

								}

							});
					builder.show();
				} else {

				// Zero routes give an empty spinner, so no route can be picked and the chain stops
				// here.
				adapter = new ArrayAdapter<String>(TransportAttendance.this, android.R.layout.simple_spinner_item, RouteName);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				s1.setAdapter(adapter);
				// Android reports the initial selection as well, so setting the adapter loads the
				// points for the first route without user input.
				s1.setOnItemSelectedListener(new OnItemSelectedListener(){
				public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
										RouName = RouteName[position];
					System.out.println("class_nameclass_name" + RouName);
					
					// RouId is then used by both the point query and the passenger query until
					// another route is chosen.
					RouId = RouteId[position];
					System.out.println("class_idclass_id" + RouId);
					
				
					// Each new route resets the radio buttons to Pickup, so the UI matches the way
					// value set next.
					Pickup.setChecked(true);
					Dropup.setChecked(false);
					
					way = "Pick";
					// Loads points for the new route. Choosing a point then replaces PickupPoint
					// and RoutId, which the submit depends on.
					workerPickPoint = new WorkerTaskPickPoint();
					workerPickPoint.execute();
					
					
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			  });
				}
			}

		}
}
