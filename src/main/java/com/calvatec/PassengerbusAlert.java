/*
 * Loads the passengers of one bus route from a SOAP web service, shows them in a multiple-choice
 * list and hands the chosen passengers' ids and names to BusAlertMessage. onCreate checks
 * connectivity, reads the logged-in user's profile from Home.sp1 and the route from the intent
 * extras, then starts WorkerTaskPassenger. The task fills PassengerName and PassengerId in the
 * background, and on completion builds the list adapter and the select-all checkbox. The send
 * button maps checked list positions back to both arrays, so the arrays and the adapter must stay
 * index-aligned. A static flag checked in onStart closes a second instance, and result code 200
 * finishes this screen.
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
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PassengerbusAlert extends Activity {
	// ////AsyncTask Var////
	private static String SOAP_ACTION;
	/**
	 * These SOAP settings are static and are reassigned on every doInBackground run, so any
	 * instance's task overwrites them for all instances.
	 */
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	/**
	 * Holds the row currently being read in the response loop; after the loop it keeps the last
	 * row.
	 */
	SoapObject soapObject;

	// ///Alert Manager Class//////
	AlertDialogManager alert = new AlertDialogManager();

	// /////Variable Declaration/////////////
	String select, usr1, schoolname;
	ProgressDialog pd;
	ProgressDialog show2;
	Handler handler;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	ImageView exitBtn, Lout;
	Handler handler1;
	Boolean loginStatus, GCMPageStatus;
	/**
	 * Parallel arrays sized to the response's property count: index i in each array, and adapter
	 * position i, describe the same passenger.
	 */
	String[] PassengerName, PassengerId;
	TextView tv1, tv2, tv3;
	ListView listView, myListView;
	ProgressDialog show;
	ArrayAdapter<String> adapter;
	ImageView getResult;
	String SchId, category, firstName, lastName, mobileNum, fName, lName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, memberType, membertype, Flagbtn;
	public static String mobilenum, email, name;
	CheckBox selectAll;
	/**
	 * Static, so it is shared by every instance of this screen: onStart sets it true and onDestroy
	 * clears it, which lets a newly started instance tell that another one is still alive.
	 */
	static boolean active3 = false;
	/**
	 * Per instance, so only the first onStart of this object can pass the active3 check.
	 */
	private boolean startedOnce;
	RadioButton stu, sec;
	WebView mWebView;
	public static SharedPreferences.Editor Ed;

	static String regId;
	AsyncTask<Void, Void, Void> mRegisterTask;
	ConnectionDetector cd;
	String ClassName, RouteID, RouteName;
	WorkerTaskPassenger workerPassenger;

	/**
	 * Either shows an offline dialog and does nothing else, or wires the screen and starts the
	 * passenger download.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.passengerbusalert);
		System.out.println("Inside student Alert");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				finish();
			}
		});
		cd = new ConnectionDetector(getApplicationContext());
		// Offline path: no views are bound and no task starts, and Ok closes the screen.
		if (!(cd.isConnectingToInternet())) {
			AlertDialog.Builder alert_box = new AlertDialog.Builder(PassengerbusAlert.this);
			alert_box.setIcon(R.drawable.errorred);
			alert_box.setTitle("Internet Connection Error");
			alert_box.setMessage("Please check your network connection or try again later");
			alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});
			alert_box.show();
		}
		else
		{
			System.out.println("Internet Connected");
			System.out.println("loginStatus = " + loginStatus);
			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			// The profile is only read when the stored login flag is true; otherwise the name and
			// school fields stay null.
			loginStatus = Home.sp1.getBoolean("login", false);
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
			}
			// RotID becomes the RouteId sent to the service; if there are no extras, RouteID stays
			// null and is sent as is.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				RouteName = extras.getString("RotNAME");
				RouteID = extras.getString("RotID");
			}
			String firstNameUpper = firstName;
			String LastNameUpper = lastName;
			String str1 = "Welcome " + firstNameUpper + " " + LastNameUpper;
			System.out.println("firstName" + firstName + "lastName" + lastName);
			tv1.setText(str1);
			tv2.setText(schoolname);
			System.out.println("schoolname=" + schoolname);
			// The task starts before the listeners are attached. myListView is set only in
			// onPostExecute, which is why the send handler checks it for null.
			workerPassenger = new WorkerTaskPassenger();
			workerPassenger.execute();
			getResult = (ImageView) findViewById(R.id.but_sub);
			getResult.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (myListView == null) {
						return;
					}
					// The sparse array can hold entries for positions that were checked and then
					// unchecked, with value false. For example, checking rows 0 and 2 and then
					// unchecking 0 gives keys {0,2} with values {false,true}, so only row 2 is
					// taken.
					SparseBooleanArray checked = myListView.getCheckedItemPositions();
					ArrayList<String> selectedItems = new ArrayList<String>();
					// ///Adding 2 more for Id and Name////
					ArrayList<String> selectedMob = new ArrayList<String>();
					ArrayList<String> selectedName = new ArrayList<String>();
					for (int i = 0; i < checked.size(); i++) {
						int position = checked.keyAt(i);
						if (checked.valueAt(i)) {
							selectedItems.add(adapter.getItem(position));
							selectedMob.add(PassengerId[position]);
							selectedName.add(PassengerName[position]);
						}
					}

					// Nothing is sent when no row is checked; this also keeps the [0] reads below
					// in range.
					if (selectedItems.isEmpty()) {
						return;
					}
					String[] outputStrArr = new String[selectedItems.size()];
					// ///This Section is for getting selected Id and
					// Name of passenger//////////////////
					String[] outputStrArrmob = new String[selectedItems.size()];
					String[] outputStrArrName = new String[selectedItems.size()];
					for (int i = 0; i < selectedItems.size(); i++) {
						outputStrArr[i] = selectedItems.get(i);
						outputStrArrmob[i] = selectedMob.get(i);
						outputStrArrName[i] = selectedName.get(i);
						System.out.println("outputStrArrmob=" + outputStrArrmob[i]);
						System.out.println("outputStrArrName=" + outputStrArrName[i]);
						System.out.println("outputStrArr[" + i + "] " + outputStrArr[i]);
					}
					// Joins in selection order; for example, ids 11, 17 and 23 become "11,17,23",
					// and the names are joined the same way, so the two strings pair up by
					// position.
					String phn = outputStrArrmob[0]; ///Used to join all selected ids
					String name = outputStrArrName[0];
					for (int i = 1; i < outputStrArr.length; i++) {
						phn = phn + "," + outputStrArrmob[i];
						name = name + "," + outputStrArrName[i];
						System.out.println("Rollall" + phn);
						System.out.println("Nameall" + name);
					}
					Intent sms = new Intent(PassengerbusAlert.this, BusAlertMessage.class);
					sms.putExtra("PageFlag", "Passenger");
					sms.putExtra("Pid", phn);
					sms.putExtra("PNAME", name);
					sms.putExtra("Rid", RouteID);
					sms.putExtra("RName", RouteName);
					// Request code 100 is never checked; onActivityResult looks only at the result
					// code.
					startActivityForResult(sms, 100);
				}
			});
			// /// Logout Button///////////////////////////
			Lout = (ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(PassengerbusAlert.this);
					builder.setMessage(R.string.logouttext);
					builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Marks the logout in Home.splogin and sets result 200 so the calling
							// screen can close as well.
							Ed = Home.splogin.edit();
							Ed.putString("logout_status", "false");
							Ed.commit();
							System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
							setResult(200);
							System.out.println("loginStatus LOGOUT if" + loginStatus);
							System.out.println("Inside login loginStatus" + loginStatus);
							// At commit, clear() is applied before the put calls, and putString
							// with null removes a key, so the whole "Login" file ends up empty.
							SharedPreferences sp = getSharedPreferences("Login", 0);
							SharedPreferences.Editor Ed = sp.edit();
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
							// /////For Message to
							// School/////////////////////////
							Ed.putString("MsgToSchstatus", null);
							Ed.clear();
							Ed.commit();
							// Also clears the credentials held in Home's static fields, which
							// would otherwise outlive the preference file.
							Home.usr1 = null;
							Home.pass1 = null;
							System.out.println("before finish" + Home.usr1);
							finish();
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
			tv3 = (TextView) findViewById(R.id.txt_sec);
			// RouteName comes from the extras and shows as "null" if none were passed.
			String tchnm = "Select The Passenger Of Route " + RouteName;
			tv3.setText(tchnm);
		}
	}
	@Override
	public void onBackPressed() // Detect when the back button is pressed
	{
		finish();
	}


	@Override
	protected void onDestroy() {
		active3 = false;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The activity is about to become visible.
		if (active3 == true && !startedOnce) {
			active3 = false;
			finish();
		} else {
			active3 = true;
			startedOnce = true;
		}
	}

	/**
	 * Result code 200 from the child screen closes this screen too; any other code, such as a back
	 * press, leaves it open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
		if (resultCode == 200) {
			finish();
		}
	}

	/**
	 * Takes no parameters. It returns null on success and "exception" on failure; onPostExecute
	 * branches on the authenticated field, not on the returned value.
	 */
	private class WorkerTaskPassenger extends AsyncTask<String, Void, String> {
		int count = 0;
		String authenticated;
		String exceptiontext, name;
		/**
		 * Only slot 0 is used; it keeps the Name of the last row read, for the "Blank" check.
		 */
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			// Modal, non-cancelable dialog that stays up until onPostExecute dismisses it.
			pd = ProgressDialog.show(PassengerbusAlert.this, "", "Loading...", true, false);
		}
		@Override
		protected String doInBackground(String... arg0) {

			SOAP_ACTION = "http://tempuri.org/SchoolBusStudent";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolBusStudent";
			URL = "http://mwebservice.schoolportal.example/webservice/webservice_TimeTable.asmx";
			// The service takes the school id as ClientId and the route id as RouteId.
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("ClientId", SchId);
			Request.addProperty("RouteId", RouteID);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Puts ksoap2 in its .NET mode, which an ASMX service expects for parameter
			// serialization.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			System.out.println("ClientId=" + SchId + "RouteID=" + RouteID);
			try {

				// Request object created to send the request to Web service
				// by passing url as a parameter

				System.out.println("Before try");

				HttpTransportSE aht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				aht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Each property of the response is one passenger row. The count sizes both arrays,
				// so an empty response gives zero-length arrays and an empty list.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);
				PassengerName = new String[count];
				PassengerId = new String[count];
				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}
				System.out.println("Before HashMap");
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);

					System.out.println("xxxxxxxxxxxxSHOWSMS");
					// Both properties are read from the same row at index i, which keeps the name
					// and id arrays aligned.
					PassengerName[i] = soapObject.getProperty("Name").toString();
					PassengerId[i] = soapObject.getProperty("CommmemId").toString();

					// Overwritten on every pass, so after the loop it holds the last row's Name;
					// the service marks "no passengers" with the name "Blank".
					BlankTest[0] = soapObject.getProperty("Name").toString();

				}
			} catch (Exception e) {
				// Catches network errors and also a response that is not a SoapObject, since the
				// cast then throws.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// The "Blank" marker gets its own dialog, whose Ok closes the whole screen.
			if ("Blank".equals(BlankTest[0])) {
				System.out.println("inside Blank");
				System.out.println(count);

				System.out.println("No Passenger found");
				AlertDialog.Builder alert_box = new AlertDialog.Builder(PassengerbusAlert.this);
				alert_box.setIcon(R.drawable.errorred);
				alert_box.setTitle("No Passenger Found");
				alert_box.setMessage("No Passnger define on this route");
				alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
				alert_box.show();
			}

			// On failure, Ok only closes the dialog, and the screen stays open without a list.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alert_box = new AlertDialog.Builder(PassengerbusAlert.this);
				alert_box.setIcon(R.drawable.errorred);
				alert_box.setTitle("Server Error");
				alert_box.setMessage("Unable to connect to server, please contact the school.");
				alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				alert_box.show();
			}

			else {
				myListView = (ListView) findViewById(R.id.mylist);

				// The adapter is backed by PassengerName directly, so list position i maps to
				// PassengerId[i] in the send handler.
				adapter = new ArrayAdapter<String>(PassengerbusAlert.this, android.R.layout.simple_list_item_multiple_choice, PassengerName);
				myListView.setAdapter(adapter);
				// Multiple choice mode is needed for getCheckedItemPositions to report the checked
				// rows.
				myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				myListView.setAdapter(adapter);
				selectAll = (CheckBox) findViewById(R.id.sel);
				selectAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sets every row to the checkbox's new state, so toggling it off also
						// clears rows the user checked by hand.
						for (int i = 0; i < myListView.getCount(); i++) {
							if (selectAll.isChecked()) {
								myListView.setItemChecked(i, true);
							} else {
								myListView.setItemChecked(i, false);
							}
						}
					};
				});
			}
		}
	}
}
