/*
 * Shows a school's bus routes and each route's stops with pickup and drop times, and keeps a local
 * copy for offline use. onCreate reads the login profile from Home.sp1, builds the welcome
 * heading, then takes one of three paths. Offline, it rebuilds the route spinner from cached names
 * and shows stored rows. Online with stored rows, it does the same but refreshes from the server
 * on each selection. Online with no stored rows, getRouteName fetches and caches the route list.
 * Each selected route other than "Blank" starts WorkerTaskDetail, which reads the static RouteID,
 * fetches that route's stops, shows them and replaces the stored rows. Result code 100 means exit
 * and 200 means logout; both are passed back to the caller.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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

public class AdminBusDetail extends Activity {

	static boolean active3 = false;
	/**
	 * Profile values copied from the login preferences in onCreate; TotalChild, category,
	 * ClassName and StudentRollno decide the welcome heading, and TotalChild is parsed again in
	 * onPostExecute.
	 */
	String fName, lName, category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, TotalChild, StudentRollno;
	String usrname, StudentCode, usr1, firstName, lastName,mobileNum,schoolname, SchId;
	String[] usrAndSchid = new String[2];

	/**
	 * Shared SOAP endpoint settings; getRouteName and WorkerTaskDetail each assign all four just
	 * before building their own request.
	 */
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;

    /**
     * prefs is the "preferencename" store of cached route names and ids; Ed edits Home.splogin at
     * logout.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor Ed;
		
	/**
	 * Local store of transport rows; several listeners replace it with a new instance before
	 * reading or writing.
	 */
	static AdminTransportDetailManager AdminTransportdatabase;
	ProgressDialog pd;
	
	int totalNews = 0, firstIndex = 1, lastIndex = 15;
	/**
	 * Reset to 0 before each fetch; progressBar is made visible before a fetch and hidden in
	 * onPostExecute.
	 */
	private static int myProgress;
	private ProgressBar progressBar;
	
	private Handler myHandler = new Handler();
	
	ImageView exitBtn, Lout;
	WebView mWebView;	
	TextView tv1, tv2, heading,head;
	EditText ed1;
	Button submit;
	
	// Connection detecter class
	ConnectionDetector cd;
	String strtext;
	Handler handler, handler1;
	Spinner s1;
	String []RouteName;
	private List<String> data;
	ListView myListView;
	public static String StdCODE;
	/**
	 * Id of the route last picked in the spinner, set by the selection listeners just before a
	 * fetch; WorkerTaskDetail reads it for its request and stores it with each saved row, and
	 * "Blank" stops the fetch.
	 */
	public static String RouteID;
	String RouName;
	ProgressDialog show, show2;
	static String regId;
	ListAdapter adapter;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String Busnum;
	SoapObject result, soapObject;
	public static String name,email,mobilenum;
	Boolean loginStatus, GCMPageStatus;
	String membertype,memberType;
	String select;

	/**
	 * A new task is created for every selection because an AsyncTask instance can be executed only
	 * once.
	 */
	WorkerTaskDetail workerDetail;
	AlertDialogManager alert = new AlertDialogManager();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.adminbusdetaillayout);

		System.out.println("Inside busdetailsss");
		
		// image button for exit
		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Exit returns result code 100 to the caller without touching any stored login data.
		exitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				System.out.println("inside imgbtn");
				setResult(100);
				finish();
			}
		});	
		
		// image button for  Logout
        Lout = (ImageView) findViewById(R.id.imageView2);
		// Logout asks for confirmation first; Cancel only dismisses the dialog.
		Lout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// setting Buider for logout             	
				AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);
                builder.setMessage(R.string.logouttext);
                       builder.setCancelable(false).setPositiveButton("OK",
                        		new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {

                        	   // Marks the shared Home login store as logged out before the local
                        	   // "Login" file is wiped.
                        	   Ed=Home.splogin.edit();
                        	   Ed.putString("logout_status", "false");
                        	   Ed.commit();
                         
                       		System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
                       		// Result 200 tells the caller a logout happened; onActivityResult
                       		// forwards the same code, so every activity in the chain closes.
                       		setResult(200);

		   					System.out.println("loginStatus LOGOUT if" + loginStatus);
	
		   					System.out.println("Inside login loginStatus" + loginStatus);					

	                    	// On commit the Editor applies clear() before the puts, and a null put
	                    	// removes its key, so the "Login" file ends up holding only
	                    	// login=false.
	                    	SharedPreferences.Editor edit1 = getSharedPreferences("Login", 0).edit();
							edit1.putString("pwd", null);
	    					edit1.putString("usrname", null);
							edit1.putString("sch", null);
	    					edit1.putBoolean("login", false);
	    					edit1.putString("fName", null);
	    					edit1.putString("lName", null);
	    					edit1.putString("mobilenum", null);
	    					edit1.putString("category", null);

	    					edit1.putString("ClassName", null);
	    					edit1.putString("WeekStartDay", null);
	    					edit1.putString("WeekEnd1", null);
	    					edit1.putString("WeekEnd2", null);
	    					edit1.putString("WeekEnd3", null);
	    					edit1.putString("TotalChild", null);
	    					edit1.putString("StudentRollno", null);
	    					
	    					edit1.putString("feebillstatus", null);
	    					edit1.putString("StudentCode", null);
	    					edit1.putString("classteacherStatus", null);
    						edit1.clear();
	    					edit1.commit();
	
		   					Home.pass1 = null;
		   					
	                    	System.out.println("before finish" + Home.usr1);
                	
                    finish();
                        }	
				}).setNegativeButton("Cancel",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

					dialog.cancel();
			}
			});
					AlertDialog alert = builder.create();
					alert.show();

			}
			});
        	// END
		

		// Internet connection is present
		System.out.println("Internet Connected");

		System.out.println("loginStatus = " + loginStatus);

		//Spinner for the Route
		s1 = (Spinner)findViewById(R.id.spinner1);


		tv1 = (TextView) findViewById(R.id.textView1);
		tv2= (TextView) findViewById(R.id.textView2);
		heading= (TextView) findViewById(R.id.head_bus);
		head= (TextView) findViewById(R.id.head_time);
		
        // SharedPreferences for Login kept by Home
    	SharedPreferences sp1 = Home.sp1;
    	
        // getting SharedPreferences value for Login
    	loginStatus = sp1.getBoolean("login", false);
    	// The fields below are set only when the stored login flag is true; otherwise they keep
    	// their null defaults. The heading code that follows needs TotalChild to be an integer
    	// string and category to be non-null.
    	if(loginStatus == true)
    	{
			usr1 = sp1.getString("usrname", null);
			System.out.println("USER NAME IS="+usr1);

			firstName = sp1.getString("fName", null);
			lastName = sp1.getString("lName", null);
			mobileNum = sp1.getString("mobilenum", null);

			SchId = sp1.getString("SchId", null);

			schoolname = sp1.getString("sch", null);

			name = sp1.getString("fName", null);
			// email takes the stored mobilenum value, not an address.
			email = sp1.getString("mobilenum", null);

			category = sp1.getString("category", null);
			ClassName = sp1.getString("ClassName", null);

			WeekStartDay = sp1.getString("WeekStartDay", null);
			WeekEnd1 = sp1.getString("WeekEnd1", null);
			StudentCode = sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
			TotalChild = sp1.getString("TotalChild", null);
			StudentRollno = sp1.getString("StudentRollno", null);
			System.out.println(TotalChild);


		}

		System.out.println("schoolname="+schoolname);

		System.out.println("loginStatus SHOW" + loginStatus);

		
		// && binds tighter than ||, so this reads (TotalChild < 2 and Student) or Parent. A Parent
		// with TotalChild "3" gets the roll-number heading, while a Student with "2" gets the
		// plain one.
		if (Integer.parseInt(TotalChild) < 2 && category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent"))
		{
			
			// Words 1 and 2 of ClassName are shown, empty when missing. For example, "Grade 5 B"
			// gives "5 B" in the heading.
			String arr[] = ClassName.split("\\s+");
			String s1 = "WELCOME " + firstName + " " + lastName + " " +"(" +StudentRollno+" | " +(arr.length > 1 ? arr[1] : "") +" "+(arr.length > 2 ? arr[2] : "")+ ")";
			tv1.setText(s1);
		
		} else {
			String s1 = "WELCOME " + firstName + " " + lastName;
			tv1.setText(s1);
		}
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		
		// creates tb_transport in databse
		AdminTransportdatabase = new AdminTransportDetailManager(
				getApplicationContext());
		
		//To find the network connection, with the help of ConnectionDetecter class       
		cd = new ConnectionDetector(getApplicationContext());

		// Three paths follow: offline from the cache, online with stored rows, and online first
		// run.
		if (!cd.isConnectingToInternet()) {

			// Please check your internet connection.
			Toast.makeText(this,"Please check your internet connection.", Toast.LENGTH_LONG).show();

			System.out.println("internet is not connected");
			
			// route names and ids stored in the preferences
			prefs = getSharedPreferences("preferencename", 0);
			// retrive the previous values of the array if exist.
			int total = prefs.getInt("_size", 0);
			// A cached route list is needed to show anything offline; with none, the dialog below
			// closes the activity.
			if (total > 0) {
				//check the total value is >0 then we retrive last stored value else we do nothing.
				String RouteName[] = new String[total];
				String Routeid[] = new String[total];
				// read the stored values from the preferences.
				for (int i = 0; i < total; i++) {
					// Keys follow the layout written by getRouteName: "_size" 2 means entries
					// _array0, _array1 and _arrayid0, _arrayid1, read back by the same index.
					RouteName[i] = prefs.getString("_array" + i, null);
					Routeid[i] = prefs.getString("_arrayid" + i, null);
				}

				// Display the last stored value,in string array in spinner.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, RouteName);
				// Spinner drop down elements
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// attaching data adapter to spinner
				s1.setAdapter(adapter);

				// Offline selection only reads stored rows; no network call is made, and rows are
				// shown whichever route is picked.
				s1.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
						RouName = RouteName[position];
						System.out.println("RouNameeeee"+ RouName);
						RouteID = Routeid[position];
						System.out.println("RouteIDdddddd"+ RouteID);

						System.out.println("internet is not connected");

						AdminTransportdatabase = new AdminTransportDetailManager(
								getApplicationContext());

						ListView myListView = (ListView) findViewById(R.id.mylist);
						java.util.ArrayList<HashMap<String, String>> mylist = new java.util.ArrayList<HashMap<String, String>>();
						System.out.println("internet issssssssssssssss not connected");

						// retriving the bus details stored in the database.
						mylist = AdminTransportdatabase.selectTranspdetail();
						// Stamp of the last save, shown as the "Last Update" heading.
						String listtime = AdminTransportdatabase.SelectTIME();
						System.out.println("listtimelisttimelisttimelisttisttime="+ listtime);
						String listbusno = AdminTransportdatabase.SelectBusNo();
						System.out.println("ListBusnoListBusno=" + listbusno);

						if (mylist.size() > 0) {

							head.setText("Last Update "+ listtime);

							// showing the stored stops with their times in the list
							myListView.setAdapter(new SimpleAdapter(
									AdminBusDetail.this,mylist, R.layout.adminbuslist, 
									new String[] {"train", "from", "to", "the"},
									new int[] { R.id.column1, R.id.column2, R.id.column3,R.id.column4 }));

						} else {
							head.setText("Interner is not connected");
							System.out.println("mylist.size()()()()()="+ mylist.size());
							
							AlertDialog.Builder builder = new AlertDialog.Builder(
									AdminBusDetail.this);
							
							builder.setIcon(R.drawable.errorred);
							builder.setTitle("No Details Found");
							builder.setMessage("No Bus Details define");
	
							builder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
										}
									});
							builder.show();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) { 
    					//Do nothing
    				}
				});
			
			} else {
				// If internet is not present then show an alert dialog with
				// error
				head.setText("Interner is not connected");

				// No cache and no connection leaves nothing to show, so pressing Ok closes the
				// activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please check your internet connection.");

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								finish();
							}
						});
				builder.show();
			}
			
		} else {

			ListView myListView = (ListView) findViewById(R.id.mylist);
			java.util.ArrayList<HashMap<String, String>> mylist = new java.util.ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not connected");

			// retriving the bus details stored in the database.
			mylist = AdminTransportdatabase.selectTranspdetail();
			String listtime = AdminTransportdatabase.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+ listtime);
			String listbusno = AdminTransportdatabase.SelectBusNo();
			System.out.println("ListBusnoListBusno=" + listbusno);

			// With stored rows the spinner is rebuilt from the cache, and selecting a route shows
			// the stored rows while a fresh fetch runs.
			if (mylist.size() > 0) {

				head.setText("Last Update "+ listtime);
				System.out.println("internet is not connected");

				// route names and ids stored in the preferences
				prefs = getSharedPreferences("preferencename", 0);
				// retrive the previous values of the array if exist.
				int total = prefs.getInt("_size", 0);

				// If no route names were cached, total is 0 and the spinner stays empty, so no
				// selection and no refresh happen.
				String RouteName[] = new String[total];
				String Routeid[] = new String[total];

				// read the stored values from the preferences.
				for (int i = 0; i < total; i++) {
					RouteName[i] = prefs.getString("_array" + i, null);
					Routeid[i] = prefs.getString("_arrayid" + i, null);
				}

				// Display the last stored value,in string array in spinner.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, RouteName);
				// Spinner drop down elements
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// attaching data adapter to spinner
				s1.setAdapter(adapter);

				// A Spinner reports its initial selection to this listener after layout, so with a
				// non-empty list the first route is shown and refreshed without a tap.
				s1.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {

						RouName = RouteName[position];
						System.out.println("RouNameeeee"+ RouName);
						RouteID = Routeid[position];
						System.out.println("RouteIDdddddd"+ RouteID);

						System.out.println("internet is not connected");

						AdminTransportdatabase = new AdminTransportDetailManager(
								getApplicationContext());

						ListView myListView = (ListView) findViewById(R.id.mylist);
						java.util.ArrayList<HashMap<String, String>> mylist = new java.util.ArrayList<HashMap<String, String>>();
						System.out.println("internet issssssssssssssss not connected");

						// retriving the bus details stored in the database.
						mylist = AdminTransportdatabase.selectTranspdetail();
						String listbusno = AdminTransportdatabase.SelectBusNo();
						System.out.println("ListBusnoListBusno=" + listbusno);

						// Both branches show the progress bar and start a fetch; the only
						// difference is whether stored rows are displayed first while it runs.
						if (mylist.size() > 0) {

							// showing the stored stops with their times in the list
							myListView.setAdapter(new SimpleAdapter(
									AdminBusDetail.this,mylist, R.layout.adminbuslist, 
									new String[] {"train", "from", "to", "the"},
									new int[] { R.id.column1, R.id.column2, R.id.column3,R.id.column4 }));

							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);

							// "Blank" (any case) is the sentinel route id for which no fetch is
							// started.
							if (!RouteID.equalsIgnoreCase("Blank")) {
								workerDetail = new WorkerTaskDetail();
								workerDetail.execute();

							}

						}else {

							AdminTransportdatabase = new AdminTransportDetailManager(getApplicationContext());

							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);

							if (!RouteID.equalsIgnoreCase("Blank")) {
								workerDetail = new WorkerTaskDetail();
								workerDetail.execute();

							}
						}
						
						
					}
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

			}else {
				// info while app opens for the first time
				Calendar c = Calendar.getInstance(); 
				int date = c.get(Calendar.DATE);
				int month = c.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = c.get(Calendar.YEAR);

				String dateString = String.valueOf(date) + "/"
						+ String.valueOf(month+1) + "/"
						+ String.valueOf(year);

				head.setText("Last Update " + dateString);
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				// The network call runs off the UI thread, as the route details do.
				AsyncTask.execute(new Runnable() { public void run() { getRouteName(SchId); } });// GET ROUTE NAME SCHOOL WEB SERVICE
			}
		}
		
	}

		
	// Loads the route list of the school from the web service
	public void getRouteName(String SchId) {
		// Runs on a worker thread. The call blocks until the server answers or fails, and it sets
		// the shared endpoint fields before the request is built.
		SOAP_ACTION = "http://tempuri.org/SchoolBusRoute";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "SchoolBusRoute";
		URL = "http://schoolservice.example/webservice/webservice_school.asmx";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The school id read from login preferences is the only request parameter.
		request.addProperty("ClientId", SchId);
		System.out.println("SchId" + SchId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.setOutputSoapObject(request);
		// dotNet = true makes ksoap2 encode the request the way an ASP.NET .asmx service expects.
		envelope.dotNet = true;

		System.out.println("Before try inside Authentication");
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out.println("Before envelope.getResponse");

			// explicit casting from Object into SoapObject.
			result = (SoapObject) envelope.getResponse();
			int i;
			// number of routes returned.
			int count = result.getPropertyCount();
			System.out.println("count" + count);

			if (result instanceof SoapObject) {
				System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getTestName");
			} else {
				System.out.println("sahkajshk");
			}

			// checking the result contain value or not.
			if (result != null) {
				System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");
				// single dimensioanl String array which has size of the count.
				String RouteName[] = new String[count];
				String RouteId[] = new String[count];
				
				System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
				
				for (i = 0; i < count; i++) {
					System.out.println("xxxxxxxxxxxxxxxxxxxxx Inside for");

					// Names and ids share an index, so position i in the spinner maps to
					// RouteId[i].
					soapObject = (SoapObject) result.getProperty(i);
					RouteName[i] = soapObject.getProperty("RouteName").toString();
					RouteId[i] = soapObject.getProperty("RouteId").toString();
					
				}
				
				// Adapters, views and preferences are touched only on the UI thread; the local
				// arrays are captured by the Runnable.
				runOnUiThread(new Runnable() { public void run() {
				// Display the route names in spinner.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(AdminBusDetail.this,
						android.R.layout.simple_spinner_item, RouteName);
				// Spinner drop down elements
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// attaching data adapter to spinner
				s1.setAdapter(adapter);
				
				// Caches the list by index for offline starts and later online starts, for example
				// 3 routes give _size 3 with _array0.._array2 and _arrayid0.._arrayid2. Older keys
				// past the new size are never read because readers stop at _size.
				prefs = getSharedPreferences("preferencename", 0);
				SharedPreferences.Editor editor;
				editor = prefs.edit();

				// for calculating the array size, so that we can retrive it
				// properly using for loop
				editor.putInt("_size", RouteName.length);
				for (int j = 0; j < RouteName.length; j++) {
					editor.putString("_array" + j, RouteName[j]);
					editor.putString("_arrayid" + j, RouteId[j]);
					System.out.println("itemssssssssssssssssssssssssssss"+ RouteName[j]);
					System.out.println("itemssssssssssidddd"+ RouteId[j]);
				}
				editor.commit();

				// Selecting a route starts a detail fetch, unless its id is "Blank".
				s1.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
						RouName = RouteName[position];
						System.out.println("RouNameeeee"+ RouName);
						RouteID = RouteId[position];
						System.out.println("RouteIDdddddd"+ RouteID);
						// The store instance is replaced before the task starts, because
						// onPostExecute uses this field to save rows.
						AdminTransportdatabase = new AdminTransportDetailManager(
								getApplicationContext());

						if (!RouteID.equalsIgnoreCase("Blank")) {
							workerDetail = new WorkerTaskDetail();
							workerDetail.execute();

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
				} });

			}

		} catch (Exception e) {
			// Any failure, whether transport, parsing or a missing property, ends here and shows
			// the same network error dialog on the UI thread.
			System.out.println("inside getTestName" + e.toString());

			runOnUiThread(new Runnable() { public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);
			
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Network Error");
			builder.setMessage("No Internet Connection Available.");

			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			builder.show();
			} });

		}
	}
	
	//getting result from intent when comming from next activity
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Only 200 (logout) is forwarded; other result codes leave this activity open.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
	
	}
	
	
	/********** Class WorkerTask **********/
	private class WorkerTaskDetail extends AsyncTask<String, Void, String> {

		/**
		 * authenticated stays null on success and becomes "exception" only in the catch;
		 * onPostExecute branches on it.
		 */
		String authenticated, exceptiontext, schoolid, mobileNum;
		int lastindex, startindex;
		
		//count to store the soap object.
		int count = 0;
		
		/**
		 * Only index 0 is used, holding the Area of the last row read; an Area of "BLANK" marks a
		 * route with no details.
		 */
		String []BlankTest=new String [5];
		/**
		 * Rows from the server for display and saving; mylist2 holds the stored rows read before
		 * they are deleted.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			// The shared endpoint fields are set again because getRouteName may have left other
			// values in them.
			SOAP_ACTION = "http://tempuri.org/AllBusRouteDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AllBusRouteDetails";
			URL = "http://schoolservice.example/webservice/webservice_school.asmx";

			// web service start from here

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// request.addProperty method is used to set the value to the input
			// parameters of the web methods.

			request.addProperty("ClientId", SchId);
			// RouteID is read when the task runs, so it is the id set by the listener just before
			// execute.
			request.addProperty("RouteId", RouteID);
			

			System.out.println("\n UserId=" + SchId + "\n RouteID=" + RouteID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); // SOAP
																									// version
																									// information.

			envelope.dotNet = true;

			// it is set the input parameter in SOPA XML request format.
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				// invoke method is called for calling web method
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				SoapObject result = (SoapObject) envelope.getResponse();

				// Returns the count of properties found in this object.
				
				count=result.getPropertyCount();
				System.out.println("count"+count);
				
				if (result instanceof SoapObject)
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				else
				{
					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");
				
				//Here we are forming the hashmap
				HashMap<String, String> data=new HashMap<String, String>();
				System.out.println("after HashMap");
				
				for(int i=0;i<count;i++){
					System.out.println("inside for");
					
					soapObject = (SoapObject) result.getProperty(i);
					// Overwritten on each pass, so after the loop it holds the last row's Area, or
					// null if there were no rows.
					BlankTest[0] =  soapObject.getProperty("Area").toString();
					
					data.put("train", soapObject.getProperty("Area").toString());

					data.put("from", soapObject.getProperty("PickingDropPoint").toString());

					data.put("to", soapObject.getProperty("PickingTime").toString());

					data.put("the", soapObject.getProperty("DropTime").toString());

					// Keys match the ones the SimpleAdapter and the store-saving loop read.
					mylist.add(data);
					data= new HashMap<String, String>();
				}
				System.out.println("outside for loop");
				
			}catch (Exception e) {
				// The message is printed in onPostExecute; nothing shown on screen changes before
				// then.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			// Null on success, "exception" on failure.
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			// Hidden first, so the bar clears on every outcome.
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute");
			
			// The BLANK check comes before the error check. A route whose last row has Area
			// "Blank" shows this dialog and leaves the list and the store untouched; zero rows or
			// an early failure leave BlankTest[0] null.
			if (BlankTest[0] != null && BlankTest[0].equalsIgnoreCase("BLANK")) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);

				builder.setIcon(R.drawable.errorred);
				builder.setMessage("Bus Details are not define for this route.");
				
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				builder.show();
			}
			
			else if (authenticated == "exception") {
				
				System.out.println(exceptiontext);

				// Server failure leaves the previously shown rows and the stored rows as they
				// were.
				AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);

				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
							}
						});

				builder.show();
				
			} else {
				
				System.out.println("inside else condition");
				// Success: the fetched rows replace the list contents, then the store is rewritten
				// below.
				ListView myListView = (ListView) findViewById(R.id.mylist);
				// Creating the Simple adapter to pass the data from array list to
				// listview in the format specied in the list Items.
				myListView.setAdapter(new SimpleAdapter(AdminBusDetail.this,mylist, R.layout.adminbuslist, new String[] {
						"train", "from", "to","the" }, new int[] { R.id.column1, R.id.column2, R.id.column3,R.id.column4 }));	
				
				// TotalChild must be an integer string here too. Both branches delete the stored
				// rows and insert the fetched ones; the first also reads the old rows into mylist2
				// before clearing it.
				if(Integer.parseInt(TotalChild) > 1)
				{	
					System.out.println("!!!!!!!!!!!");
					// we get all the value in ArrayList.
					mylist2 = AdminTransportdatabase.selectTranspdetail();
					System.out.println("mylist.size()="+mylist2.size());
	    			System.out.println("*0000000000*");

				   // deleting the previous record.
					AdminTransportdatabase.deleteTranspdetail();
	                
	               mylist2.clear();
	         			
	                System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
					
					// storing the fetched details in the database.
					for (HashMap<String, String> item : mylist) {

						System.out.println("**********");
						String train =item.get("train");
						System.out.println("SMS=" + train);
						System.out.println("...........");

						String from =item.get("from");
						System.out.println("date=" + from);

						String to =item.get("to");
						System.out.println("picktime=" + to);

						String the =item.get("the");
						System.out.println("droptime=" + the);

						String code =RouteID;
						System.out.println("code=" + code);
						String busno =Busnum;
						System.out.println("busno=" + busno);
						// The save date is built per row in the same d/M/yyyy form as the
						// first-run heading, and SelectTIME later shows it as "Last Update".
						Calendar c = Calendar.getInstance();
						int date = c.get(Calendar.DATE);
						int month = c.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = c.get(Calendar.YEAR);						
						String dateString = String.valueOf(date) + "/"
								+ String.valueOf(month+1) + "/"
								+ String.valueOf(year);
						System.out.println("lastupdate="+dateString);

						AdminTransportdatabase.insertTranspdetail(train, from, to, the, code, busno,dateString);
						System.out.println("data stored");

						System.out.println("sssssssssssssssssssssssssssssssssssssss");
					}
					
				}
				else
				{
					//deleting the record as new data will be inseted
					System .out .println ("delet the record");
					
					// The old rows are removed before the new ones are inserted, so the store
					// never mixes two fetches.
					AdminTransportdatabase.deleteTranspdetail();
					System.out.println("internet is connected");
					
					System.out.println("------");
				// for insertion in database->loop	
				for (HashMap<String, String> item : mylist) {

					System.out.println("**********");
					String train =item.get("train");
					System.out.println("SMS=" + train);
					System.out.println("...........");

					String from =item.get("from");
					System.out.println("date=" + from);

					String to =item.get("to");
					System.out.println("picktime=" + to);

					String the =item.get("the");
					System.out.println("droptime=" + the);

					String code =RouteID;
					String busno =Busnum;
					System.out.println("busno=" + busno);
					Calendar c = Calendar.getInstance();
					int date = c.get(Calendar.DATE);
					int month = c.get(Calendar.MONTH);
					System.out.println("month = " + month);
					int year = c.get(Calendar.YEAR);
					
					String dateString = String.valueOf(date) + "/"
							+ String.valueOf(month+1) + "/"
							+ String.valueOf(year);
					
					System.out.println("lastupdate="+dateString);

					// Each row is saved with the route id, Busnum and today's date string.
					AdminTransportdatabase.insertTranspdetail(train, from, to, the, code, busno,dateString);
					System.out.println("data stored");

			}
				}

			}
		}
	}

}
