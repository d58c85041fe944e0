/*
 * Shows a day-by-day class timetable for a logged-in faculty member, student or parent, using
 * login data read from Home's shared preferences. onCreate builds a day spinner from the seven
 * weekdays minus up to three configured weekend days, then selects today. With a connection, each
 * spinner pick first shows rows cached by TimeTableDataBaseManager, then starts an AsyncTask that
 * calls a SOAP timetable service for that day, shows the fresh rows and rewrites the cache.
 * Without a connection only cached rows are shown. The static fields value and StdCode carry the
 * chosen day and student code into the tasks, and result codes 100 (exit with several children)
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds the screen state; most fields are copied from login preferences in onCreate and read later
 * by the spinner listeners and worker tasks.
 */
public class ShowTimeTable extends Activity {
	
	Spinner spinner;
	ImageView exitBtn;
	Button menubtn;
	/**
	 * Login data read from preferences in onCreate; all stay null when the stored "login" flag is
	 * false. TotalChild is parsed as an int in several branches, so it must hold a number.
	 */
	String ClassName, SchId, fName, lName,StudentCode, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, TotalChild, mobileNum,schoolname;
	String firstName, lastName, category, Studentid, StudentRollno,membertype;
	private ProgressBar progressBar;
	private static int myProgress;
	/**
	 * Static cache manager, recreated on each spinner pick and also used by both worker tasks when
	 * they store rows.
	 */
	static TimeTableDataBaseManager timetablemanager;
	/**
	 * value holds the day name last chosen in the spinner and is sent as the Day parameter; name
	 * is sent as UserId.
	 */
	public static String value,name,email;
    
	Button nxt;
	Button prev;
	int setDayIndex1;
	TextView tv1,tv2;
	TextView tv5, tv6;
	/**
	 * Student code sent to the service and saved with each cached row; set once in onCreate from
	 * the category rules.
	 */
	public static String StdCode;
	ImageView Lout;
	public static SharedPreferences.Editor Ed;
	Boolean loginStatus, GCMPageStatus;
	TextView head;
	/**
	 * lastupdate is today's date as day/month/year, stored with every cached row and shown when no
	 * cache exists.
	 */
	String lastupdate,memberType;
	ProgressDialog pd;

	// alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * SOAP endpoint settings shared by both tasks, written at the start of each doInBackground
	 * before the request is built.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	int totalSMS = 0;
	int firstIndex = 1;
	int lastIndex = 10;
	private static String METHOD_NAME;

	String StdClass = "";
	private static String URL;
	SoapObject soapObject;
	public static String mobilenum;
	SoapObject result;
	Button logout;
	private Handler myHandler = new Handler();

	ConnectionDetector cd;

	WorkerTask worker;
	WorkerTaskforFaculty worker4faculty;
	/**
	 * Static across instances: true while an instance of this screen is started and not yet
	 * destroyed; onStart uses it to close a second instance.
	 */
	static boolean active2;
	private boolean startedOnce;
    AsyncTask<Void, Void, Void> mRegisterTask;
    static String regId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise requestWindowFeature
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.timetablelayout);
		exitBtn = (ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With fewer than two children the screen just closes; with more, result 100 tells
				// the caller this was a multi-child exit.
				if(Integer.parseInt(TotalChild)<2){
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				}else{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
        			finish();
				}
				
			}
		});
        
		System.out.println("after imgbtn");
		// Initializing
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		tv6 = (TextView) findViewById(R.id.textView6);
		head = (TextView) findViewById(R.id.head_time);
		// Home.sp1 is a static preferences object owned by Home, so Home must have set it before
		// this activity starts.
		SharedPreferences sp1 = Home.sp1;
		loginStatus = sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = sp1.getString("fName", null);
			lastName = sp1.getString("lName", null);
			mobileNum = sp1.getString("mobilenum", null);
			SchId = sp1.getString("SchId", null);
			schoolname = sp1.getString("sch", null);
			name = sp1.getString("usrname", null);
			// email is taken from the "mobilenum" key as stored.
			email=sp1.getString("mobilenum", null);
			category = sp1.getString("category", null);
			ClassName = sp1.getString("ClassName", null);
			WeekStartDay = sp1.getString("WeekStartDay", null);

			WeekEnd1 = sp1.getString("WeekEnd1", null);
			WeekEnd2 = sp1.getString("WeekEnd2", null);
			WeekEnd3 = sp1.getString("WeekEnd3", null);
			TotalChild = sp1.getString("TotalChild", null);

			Studentid = sp1.getString("Studentid", null);
			StudentCode = sp1.getString("StudentCode", null);
			StudentRollno = sp1.getString("StudentRollno", null);

		}

		// ------------------------------------------------------------
		if (category.equals("Faculty")) {
			StdCode = StudentCode;
		} else if (category.equals("Student")) {
			StdCode = StudentCode;
		} else if (category.equals("Parent")) {
			if (Integer.parseInt(TotalChild) < 2) {
				StdCode = Studentid;

			} else {

				Bundle extras = getIntent().getExtras();
				if (extras != null) {

					StdCode = extras.getString("STDCode");
					ClassName = extras.getString("STDclass");
					StudentRollno = extras.getString("STDrollno");
				}

			}
		} else {
			StdCode = StudentCode;

		}
		// --------------------------------------------------------------------

		timetablemanager = new TimeTableDataBaseManager(getApplicationContext());

		// ClassName is split on whitespace and only words 2 and 3 are shown, e.g. "Std 5 B" with
		// roll number 12 gives "(12 | 5 B)"; missing words become empty strings.
		if (!category.equals("Faculty")) {
			String[] spt = ClassName.split("\\s+");
			tv1.setText("WELCOME " + firstName + " " + lastName + " " + "(" + StudentRollno + " | "
					+ (spt.length > 1 ? spt[1] : "") + " " + (spt.length > 2 ? spt[2] : "") + ")");
				
		} else {
			tv1.setText("WELCOME " + firstName + " " + lastName);
		}

		tv2.setText(schoolname);
		Calendar c = Calendar.getInstance();

		int mDay = c.get(Calendar.DAY_OF_MONTH);
		int mMonth = c.get(Calendar.MONTH);
		System.out.println("month = " + mMonth);

		int mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added (January shows as 1); day and month are not
		// zero-padded.
		lastupdate = String.valueOf(mDay) + "/"
                   + String.valueOf(mMonth+1) + "/" + String.valueOf(mYear);
		// -----------------------Spinner for
		// category-----------------------------

		if (category.equals("Student")|| category.equals("Parent")
				&& Integer.parseInt(TotalChild) < 2) {
			String[] spt4 = ClassName.split(" ");
			tv6.setText( spt4[1] + " " + spt4[2]);
			
		}

		// Multi-child parents show the class from the STDclass extra instead; StdClass stays ""
		// when there are no extras.
		if ((category.equals("Parent")) && (Integer.parseInt(TotalChild) > 1)) {

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				StdClass = extras.getString("STDclass");

			}
			String[] spt1 = StdClass.split(" ");
			tv6.setText( spt1[1] + " " + spt1[2]);
			
		}

		cd = new ConnectionDetector(getApplicationContext());
		// Offline path: builds the same day list but shows only cached rows and starts no network
		// task.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(ShowTimeTable.this,
					"Please check your internet connection.", Toast.LENGTH_LONG)
					.show();
			// Only WeekEnd1 to WeekEnd3 are removed; WeekStartDay is listed but never compared.
			// Stored names are upper-cased, so "Sunday" matches "SUNDAY". Example: WeekEnd1
			// "Saturday", WeekEnd2 "Sunday" and a WeekEnd3 matching no day leave
			// "MONDAY-TUESDAY-WEDNESDAY-THURSDAY-FRIDAY".
			String[] weekdays = { WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3 };
			String[] dayarray = { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY",
					"THURSDAY", "FRIDAY", "SATURDAY" };
			String New_day = "";

			// Looping through the days
			for (int i = 0; i < dayarray.length; i++) {

				// Looping to check WeekEnd
				if ((weekdays[1].toUpperCase()).equals(dayarray[i]))
					System.out.println("preday1");
				else if (weekdays[2].toUpperCase().equals(dayarray[i]))
					System.out.println("preday2");
				else if (weekdays[3].toUpperCase().equals(dayarray[i]))
					System.out.println("preday3");
				else {
					// adding old_Days to New_Days
					if (New_day.equals(""))
						New_day = dayarray[i];
					else
						New_day = New_day + "-" + dayarray[i];
				}
			}

			// Splitting the New_day with "-"
			String[] days = new String[dayarray.length];
			// Splitting the joined string yields the remaining days in week order; each pass
			// produces the same array.
			for (int i = 0; i <= New_day.length(); i++)
				days = New_day.split("-");

			// plugging to the Spinner
			spinner = (Spinner) findViewById(R.id.spinner1);
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
					ShowTimeTable.this,
					android.R.layout.simple_spinner_item, days);
			spinner.setAdapter(adapter1);

			// -------------------Setting the present Day according calender
			Calendar calendar = Calendar.getInstance();
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes dayarray;
			// Wednesday is 4, giving dayarray[3]. indexOf returns -1 when today is a removed
			// weekend day.
			String currentDay = dayarray[calendar.get(Calendar.DAY_OF_WEEK) - 1];

			int index = Arrays.asList(days).indexOf(currentDay);
			spinner.setSelection(index);

			timetablemanager = new TimeTableDataBaseManager(
					getApplicationContext());
			ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();
			// A non-empty result from selecttimetable1 decides whether there is any cache to show;
			// otherwise the dialog below closes the screen.
			mylist1 = timetablemanager.selecttimetable1();
			timetablemanager.SelectTIME();
			if (mylist1.size() != 0) 
			 {

				// select the day stored with the cached timetable
				String[] msgarray = timetablemanager.Selectmsg();
				// Moves the spinner to the day saved with the cache (first entry from Selectmsg);
				// if no day matches, setDayIndex1 keeps its current value, 0 on a fresh instance.
				for (int jj = 0; jj < days.length; jj++) {
					if (days[jj].equals(msgarray[0])) {
						setDayIndex1 = jj;
						break;
					}
				}
				spinner.setSelection(setDayIndex1);
				// Offline, each pick stores the day in value and reads rows through
				// selecttimetable and the stored time through SelectTIME; an empty read shows an
				// alert whose Ok empties the list.
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						value = parent.getItemAtPosition(pos).toString();

						timetablemanager = new TimeTableDataBaseManager(
								getApplicationContext());
						
						
						Toast.makeText(ShowTimeTable.this, "Please check your internet connection.",Toast.LENGTH_LONG).show();
						ListView list = (ListView) findViewById(R.id.mylist);
						ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
						mylist2 = timetablemanager.selecttimetable();
						String lastupdate = timetablemanager.SelectTIME();
						if (mylist2.size() == 0) {
							head.setText("Internet is not connected");
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ShowTimeTable.this);
							builder.setIcon(R.drawable.errorred);
							builder.setMessage("Please check your internet connection.");
							builder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											list.setAdapter(null);
										}
									});
							builder.show();
						} else {

							head.setText("Last Update" + " " + lastupdate);
							// Row keys map to columns: "train" (period) to column1, "the" (time)
							// to column5, "from" (subject) to column2, "to" (faculty or class) to
							// column4; every adapter in this class uses the same mapping.
							list.setAdapter(new SimpleAdapter(
									ShowTimeTable.this, mylist2,
									R.layout.timetablelistrow, new String[] {
											"train", "the", "from", "to" },
									new int[] { R.id.column1, R.id.column5,
											R.id.column2, R.id.column4 }));

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}

			else {
				// No cached timetable while offline: Ok closes the screen.
				head.setText("Internet is not connected");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowTimeTable.this);
				builder.setIcon(R.drawable.errorred);
				builder.setMessage("Please check your internet connection.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								finish();
							}
						});
				builder.show();
			}
			// ------------------------------------Internet--------------------------------
		} else {

			// Spinner 1 week end seperation variables calling----
			String[] weekdays = { WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3 };
			String[] dayarray = { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY",
					"THURSDAY", "FRIDAY", "SATURDAY" };

			String New_day = "";

			// Looping through the days
			for (int i = 0; i < dayarray.length; i++) {

				// Looping to check WeekEnd
				if ((weekdays[1].toUpperCase()).equals(dayarray[i]))
					System.out.println("preday1");
				else if (weekdays[2].toUpperCase().equals(dayarray[i]))
					System.out.println("preday2");
				else if (weekdays[3].toUpperCase().equals(dayarray[i]))
					System.out.println("preday3");
				else {
					System.out.println("else");
					// adding old_Days to New_Days
					if (New_day.equals("")) {
						New_day = dayarray[i];
						System.out.println("else blank =" + dayarray[i]);
					} else {
						New_day = New_day + "-" + dayarray[i];
						System.out.println("else=" + dayarray[i]);
					}

				}
			}

			// Splitting the New_day with "-"
			String[] days = new String[dayarray.length];
			System.out.println(days.length);

			for (int i = 0; i <= New_day.length(); i++) {

				days = New_day.split("-");
			}

			// plugging to the Spinner
			spinner = (Spinner) findViewById(R.id.spinner1);
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
					ShowTimeTable.this,
					android.R.layout.simple_spinner_item, days);
			spinner.setAdapter(adapter1);

			// -------------------Setting the present Day according calender
			Calendar calendar = Calendar.getInstance();
			String currentDay = dayarray[calendar.get(Calendar.DAY_OF_WEEK) - 1];

			int index = Arrays.asList(days).indexOf(currentDay);
			spinner.setSelection(index);

			// Each pick records the day in value, shows any cached rows at once, then starts a
			// fetch for that day whose results replace the list when it finishes.
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					value = parent.getItemAtPosition(pos).toString();
					System.out.println("value is" + value);
					timetablemanager = new TimeTableDataBaseManager(
							getApplicationContext());
					ListView list = (ListView) findViewById(R.id.mylist);
					ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();

					mylist1 = timetablemanager.selecttimetable();
					String lastupdate = timetablemanager.SelectTIME();
					// With a cache the header shows its stored time; a fetch is started in both
					// branches.
					if (mylist1.size() > 0) {

						head.setText("Last Update" + " " + lastupdate);
						System.out.println("inside if of net connectedc");

						list.setAdapter(new SimpleAdapter(ShowTimeTable.this,
								mylist1, R.layout.timetablelistrow, new String[] {
										"train", "the", "from", "to" },
										new int[] { R.id.column1, R.id.column5,
										R.id.column2, R.id.column4 }));

						// Faculty use the faculty task; parents with more than one child, students
						// and single-child parents use WorkerTask, so any other category starts no
						// task. The progress bar is shown first because onPostExecute hides it.
						if (category.equals("Faculty")) {
							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);
							worker4faculty = new WorkerTaskforFaculty();
							worker4faculty.execute();
						}
						else {
							if (category.equals("Parent")
									&& (Integer.parseInt(TotalChild) > 1)) {
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute();

							}
							if ((category.equals("Student"))
									|| ((category.equals("Parent")) && (Integer
											.parseInt(TotalChild) < 2))) {

								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute();
							}
						}
					} else {

						// No cache: the header shows the activity's own date field, which the
						// local lastupdate above would otherwise shadow, hence the qualified name.
						head.setText("Last Update" + " " + ShowTimeTable.this.lastupdate);

						if (category.equals("Faculty")) {
							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);
							worker4faculty = new WorkerTaskforFaculty();
							worker4faculty.execute();

						} else {
							if ((category.equals("Parent"))
									&& (Integer.parseInt(TotalChild) > 1)) {
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute();

							}
							if ((category.equals("Student"))
									|| ((category.equals("Parent")) && (Integer
											.parseInt(TotalChild) < 2))) {

								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								worker = new WorkerTask();
								worker.execute();
							}
						}
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}

		

		// Logout asks for confirmation before clearing stored login data.
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 AlertDialog.Builder builder = new AlertDialog.Builder(ShowTimeTable.this);		                 
		          builder.setMessage(R.string.logouttext);      
		          builder.setCancelable(false)
		                 .setPositiveButton("OK", new DialogInterface.OnClickListener() {		                    	
		             public void onClick(DialogInterface dialog, int id) {
		             	
		             	// Marks logout in Home's login preferences, then sets result 200 so
		             	// callers also finish through onActivityResult.
		             	Ed = Home.splogin.edit();
		             	Ed.putString("logout_status","false");	Ed.commit();
		             	System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
		             	setResult(200);
		            // Putting null removes a key, and clear() on the same editor is applied first
		            // at commit, so the "Login" file ends up with no keys.
		            SharedPreferences.Editor editor1 = getSharedPreferences("Login", MODE_PRIVATE).edit();	editor1.putString("pwd", null);	editor1.putString("usrname", null);
		       		editor1.putString("sch", null);	editor1.putString("SchId", null); 	editor1.putBoolean("login", false);	editor1.putString("fName", null);
		       		editor1.putString("lName", null);	editor1.putString("mobilenum", null);	editor1.putString("category", null);
		       		editor1.putString("ClassName", null);	editor1.putString("WeekStartDay", null);	editor1.putString("WeekEnd1", null);		       		
		       		editor1.putString("WeekEnd2", null);	editor1.putString("WeekEnd3", null);	editor1.putString("TotalChild", null);
		       		editor1.putString("StudentRollno", null);	editor1.putString("feebillstatus", null);	editor1.putString("alertstatus", null);
		       		editor1.putString("MsgToSchstatus", null);	editor1.clear();	editor1.clear();
		        	editor1.commit();
		        	// Clears the static credentials kept in Home.
		        	Home.usr1=null;
		        	Home.pass1=null;
		        	System.out.println("before finish"+Home.usr1);
		           	finish();
		        	
		             	
		            }
		        })
		                 .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int id) {
		                  dialog.cancel();
		             }
		        });
		          AlertDialog alert = builder.create();
		          alert.show();
		   }
		});
	}

	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Result 200 from a child screen means logout: pass it on and close, so the whole stack
    	// unwinds.
    	if(resultCode==200){
	    	  setResult(200);
	      	  finish();
    	}	
    }
	
	@Override
	public void onBackPressed() {
		// Back closes with no result set, so the caller gets the default cancelled result.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a task still in
		// flight does not touch the destroyed screen. Clearing active2 lets the next instance
		// start normally.
		if (worker != null) {
			worker.cancel(true);
		}
		if (worker4faculty != null) {
			worker4faculty.cancel(true);
		}
		active2 = false;
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
        // A new instance whose first start finds another instance marked active closes itself and
        // clears the flag; otherwise the flag is set and this instance is marked as started.
        if (active2 == true && !startedOnce) {
        	active2 = false;
        	finish();
        } else {
        	active2 = true;
        	startedOnce = true;
        }
    }

	/**
	 * Fetches one student's timetable for the chosen day; doInBackground runs off the UI thread,
	 * and onPostExecute shows the rows and caches them.
	 */
	public class WorkerTask extends AsyncTask<String, Void, String> {

		String mobileNum, exceptiontext;
		int firstIndex, lastIndex;

		/**
		 * Set to "exception" when the call or parsing fails; onPostExecute checks this field
		 * rather than its parameter, which carries the same string.
		 */
		String authenticated = "true";
		int count = 0;

		/**
		 * These fields are initialised when the task is constructed, which happens on the UI
		 * thread inside the spinner listener.
		 */
		ListView list = (ListView) findViewById(R.id.mylist);
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg0) {
			// The endpoint fields are static and shared with the faculty task, so they are
			// reassigned here before each call.
			SOAP_ACTION = "http://tempuri.org/TimeTableParentStudent";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "TimeTableParentStudent";
			URL = "http://mwebservice.timetable-host.example/webservice/WebService_TimeTable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Reads the static value and StdCode when the background thread runs, not when the
			// task was created.
			request.addProperty("UserId", name);
			request.addProperty("Category", category);
			request.addProperty("Day", value);
			request.addProperty("StudentCode", StdCode);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 write parameters in the namespace-qualified form that .asmx
			// services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			System.out.println("\n UserId=" + name + "\n Category ="
					+ category + "\n Day" + value + "\n StudentCode="
					+ StdCode);
			System.out.println("Before try");
			try {

				HttpTransportSE transport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				transport.call(SOAP_ACTION, soapEnvelope);
				System.out.println("After HttpTransportSE");

				SoapObject response = (SoapObject) soapEnvelope.getResponse();
				System.out.println("After getResponse");
				// This local count shadows the field; it is the number of row elements in the
				// response.
				int count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");

				}

				System.out.println("Before HashMap");
				HashMap<String, String> map = new HashMap<String, String>();

				System.out.println("given string are");
				// get the item one by one
				for (int i = 0; i < count; i++) {

					// take each xml into SoapObject
					soapObject = (SoapObject) response.getProperty(i);

					// Each child element is one period; the soapObject field holds the current
					// one.
					map.put("train", soapObject.getProperty("Period")
							.toString());
					String ch1 = soapObject.getProperty("StartTime").toString();
					String ch2 = soapObject.getProperty("StartTime").toString();
					System.out.println(ch2);
					// A StartTime of just ":" gives a blank time cell; a "Period Details Not
					// Defined" row shows only StartTime; other rows show "start to end", e.g.
					// "09:00 to 09:45".
					if ((ch1.equals(":")) || (ch2.equals(":"))) {
						map.put("the", " ");
					} else {
						if ((soapObject.getProperty("Period").toString())
								.equals("Period Details Not Defined")) {
							map.put("the", soapObject.getProperty("StartTime")
									.toString());
						} else {
							map.put(
									"the",
									soapObject.getProperty("StartTime")
									.toString()
									+ " "
									+ "to"
									+ " "
									+ soapObject.getProperty("EndTime")
									.toString());

						}
					}

					map.put("from", soapObject.getProperty("Subject")
							.toString());
					map.put("to", soapObject.getProperty("Faculty").toString());
					// The list keeps a reference to the map, so a fresh map is made after each
					// add; reusing one would make every row show the last period.
					mylist.add(map);
					map = new HashMap<String, String>();

				}

			} catch (Exception e) {

				// Any failure, including a missing property or a failed cast, lands here; rows
				// parsed before it stay in mylist but are not displayed.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);

			// Reference comparison matches because authenticated only ever holds one of two string
			// literals, and Java interns literals.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowTimeTable.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				builder.show();

			} else {

				ListView list = (ListView) findViewById(R.id.mylist);
				list.setAdapter(new SimpleAdapter(ShowTimeTable.this, mylist,
						R.layout.timetablelistrow, new String[] { "train",
								"the", "from", "to" }, new int[] {
								R.id.column1, R.id.column5, R.id.column2,
								R.id.column4 }));

				// Both branches delete the stored timetable through deletetimetable and insert
				// every fetched row, tagged with the chosen day, StdCode and lastupdate; the
				// multi-child branch first reads the cache into mylist2 and clears it.
				if (Integer.parseInt(TotalChild) > 1) {
					System.out.println("!!!!!!!!!!!");

					mylist2 = timetablemanager.selecttimetable();
					timetablemanager.deletetimetable();
					mylist2.clear();

					for (HashMap<String, String> row : mylist) {
						String train = row.get("train");
						String the = row.get("the");
						String from = row.get("from");
						String to = row.get("to");
						String day = value;
						String stdcode = StdCode;

						timetablemanager.inserttimetable(train, the, from, to, day,
								stdcode,lastupdate);
					}

				} else {

					  timetablemanager.deletetimetable();
					for (HashMap<String, String> row : mylist) {
						String train = row.get("train");
						String the = row.get("the");
						String from = row.get("from");
						String to = row.get("to");
						String day = value;
						String stdcode = StdCode;

						timetablemanager.inserttimetable(train, the, from, to, day,
								stdcode,lastupdate);
					}

				}

			}

		}

	}

	// -----------------------------------Faculty Background
	// Task------------------//

	public class WorkerTaskforFaculty extends AsyncTask<String, Void, String> {

		/**
		 * Faculty variant: sends only UserId and Day, fills the fourth column with the Class
		 * property instead of Faculty, and clears the cache with deleteAlltimetable before
		 * storing.
		 */
		String mobileNum, exceptiontext;

		String authenticated = "true";
		int count = 0;

		ListView list = (ListView) findViewById(R.id.mylist);
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg0) {

			System.out.println("Inside do in background");
			// Same shared static endpoint fields, here pointed at the faculty method.
			SOAP_ACTION = "http://tempuri.org/TimeTableFaculty";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "TimeTableFaculty";
			URL = "http://mwebservice.timetable-host.example/webservice/WebService_TimeTable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("UserId", name);
			request.addProperty("Day", value);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			System.out.println("\n UserId=" + name + "\n Day =" + value);
			
			System.out.println("Before try");
			try {

				HttpTransportSE transport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				transport.call(SOAP_ACTION, soapEnvelope);
				System.out.println("After HttpTransportSE");

				SoapObject response = (SoapObject) soapEnvelope.getResponse();
				System.out.println("After getResponse");
				int count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");

				}

				System.out.println("Before HashMap");
				HashMap<String, String> map = new HashMap<String, String>();

				System.out.println("given string are");
				System.out.println("set list color");

				// get the item one by one
				for (int i = 0; i < count; i++) {
					System.out.println("inside map for loop");

					// take each xml into SoapObject
					soapObject = (SoapObject) response.getProperty(i);
					map.put("train", soapObject.getProperty("Period").toString());
					

					String ch1 = soapObject.getProperty("StartTime").toString();
					System.out.println(ch1);

					String ch2 = soapObject.getProperty("StartTime").toString();
					System.out.println(ch2);

					// Same time formatting rules as WorkerTask: ":" gives a blank cell, an
					// undefined period shows StartTime alone.
					if ((ch1.equals(":")) || (ch2.equals(":"))) {

						map.put("the", " ");

					} else {
						if ((soapObject.getProperty("Period").toString()).equals("Period Details Not Defined")) {
							map.put("the", soapObject.getProperty("StartTime").toString());
						} else {
						map.put("the", soapObject.getProperty("StartTime").toString() + " " + "to" + " "
								+ soapObject.getProperty("EndTime").toString());
						}

					}

					map.put("from", soapObject.getProperty("Subject").toString());
					// For faculty the fourth column shows the class taught rather than a teacher
					// name.
					map.put("to", soapObject.getProperty("Class").toString());
					mylist.add(map);

					map = new HashMap<String, String>();
				}
				 
				System.out.println("totalSMS=" + totalSMS);

			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread; progressBar was made visible just before execute.
			progressBar.setVisibility(View.GONE);

			if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowTimeTable.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				builder.show();

			} else {

				ListView list = (ListView) findViewById(R.id.mylist);
				list.setAdapter(new SimpleAdapter(ShowTimeTable.this, mylist,
						R.layout.timetablelistrow, new String[] { "train",
								"the", "from", "to" }, new int[] {
								R.id.column1, R.id.column5, R.id.column2,
								R.id.column4 }));

				// deleteAlltimetable is used here, then each row is saved with the chosen day,
				// StdCode and today's date.
				timetablemanager.deleteAlltimetable();

				for (HashMap<String, String> row : mylist) {
					String train = row.get("train");
					String the = row.get("the");
					String from = row.get("from");
					String to = row.get("to");
					String day = value;
					String stdcode = StdCode;

					timetablemanager.inserttimetable(train, the, from, to, day,
							stdcode,lastupdate);
				}

			}

		}

	}

}
