/*
 * Shows one month of a school calendar as a list of dated events. The rows come from a SOAP
 * service and are cached in a local database, so the last fetched month can still be shown
 * offline. onCreate reads the saved login profile from Home.sp1, picks the student code for the
 * user's category and fills the welcome header. Offline it shows only the cached rows; online it
 * shows the cached rows and also starts a WorkerTask for the current month. The next and previous
 * arrows shift indexmonth, currentmonth and currentyear, then start a new WorkerTask, whose
 * onPostExecute binds the fetched rows to the list and rewrites the cache. Logout clears the
 * stored login and returns result 200, which onActivityResult also passes up from child screens.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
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

public class ShowCalender extends Activity {

	SoapObject result;
	SoapObject soapObject;
	/**
	 * Set in onCreate from StudentCode, Studentid or an intent extra, depending on category; being
	 * public static, other classes can read it without a reference to this activity.
	 */
	public static String StCODE;
	String StudentCode;
	TextView tv1, tv2;
	String fName, lName, SchId, mobileNum, category;
	public static String name;
	public static String email;
	Boolean loginStatus;
	ImageView nxt, prev, Lout, exitBtn, nxtmonth, premonth;
	private static String SOAP_ACTION;
	private static String URL;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	TextView head, showmonth;
	ProgressDialog pd;
	String firstName, lastName, schoolname;
	/**
	 * Date through Colorval are reallocated to the response row count on every fetch; StudCode is
	 * sized from TotalChild and may be replaced by the array passed in the intent.
	 */
	public static String[] Date, Day, Category, Description, Colorval,
			StudCode;
	Button news;

	String StudentRollno, ClassName, WeekStartDay, WeekEnd1, WeekEnd2,
			WeekEnd3, TotalChild, Studentid;
	String Stdrollno;
	String memberType, membertype;
	/**
	 * Editor for Home.splogin, used only by the logout confirmation.
	 */
	public static SharedPreferences.Editor Ed;
	String currentmonth1;

	int currentyear;
	Boolean GCMPageStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;
	WorkerTask worker;
	int currentday;
	/**
	 * Full English month name; it is both the label shown and the Month parameter sent to the
	 * service, so it must stay a monthName entry.
	 */
	public static String currentmonth;
	ConnectionDetector cd;
	private static int myProgress;
	/**
	 * Zero-based position of currentmonth in monthName; each arrow handler keeps the two in step.
	 */
	int indexmonth;
	/**
	 * Static, so WorkerTask.onPostExecute reaches the same cache instance that onCreate created.
	 */
	static CalanderDataBaseManager dataBaseManager;
	int totalSMS = 0;
	int firstIndex = 1;
	int lastIndex = 5;

	/**
	 * Order matches Calendar.MONTH (0 is January), so calendar.get(Calendar.MONTH) indexes this
	 * array directly.
	 */
	String[] monthName = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };

	AlertDialogManager alert = new AlertDialogManager();

	public static String mobilenum;
	static String regId;
	/**
	 * Static, so it is shared by every instance of this screen; onStart reads it together with
	 * startedOnce.
	 */
	static boolean active2;
	private boolean startedOnce;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, otherwise Android throws when
		// the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.calanderlayout);

		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// TotalChild is the count saved as a string at login. A single-child account just
				// finishes, while a multi-child account first sets result code 100 for the calling
				// activity.
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");

					ShowCalender.this.finish();
				} else {
					System.out.println("Inside (TotalChild)>2");

					setResult(100);
					ShowCalender.this.finish();
				}
			}
		});
		
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		nxtmonth = (ImageView) findViewById(R.id.img_nextMonth);
		premonth = (ImageView) findViewById(R.id.img_prevMonth);
		showmonth = (TextView) findViewById(R.id.txt_currentMonth);
		System.out.println("Inside SHOWcalender");
		cd = new ConnectionDetector(getApplicationContext());
		// The profile fields below are read only when the stored login flag is true.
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
			ClassName = Home.sp1.getString("ClassName", null);

			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is=" + StudentRollno);
			 Studentid = Home.sp1.getString("Studentid", null);
			 System.out.println("Studentid  is="+Studentid);
			 System.out.println("Studentid  is="+Studentid);
			 StudentCode = Home.sp1.getString("StudentCode", null);
			 System.out.println("sssssssssssssssssscccccccode-------------------="+StudentCode);
		}
		
		// One slot per child. For a parent with several children this array is replaced by the one
		// passed in the intent.
		StudCode = new String[Integer.parseInt(TotalChild)];

		// Faculty and Student accounts use StudentCode; a single-child Parent uses Studentid; any
		// other category falls back to the roll number and StudentCode. Faculty leaves Stdrollno
		// unset.
		if (category.equals("Faculty")) {
			StCODE=StudentCode;
			
			
		}

		else if (category.equals("Student")) {
          Stdrollno=StudentRollno;
			StCODE=StudentCode;
		} else if (category.equals("Parent")) {

			if (Integer.parseInt(TotalChild) < 2) {
				Stdrollno=StudentRollno;
				StCODE=Studentid;
				
			} else {
				// With several children the selected child comes from the calling screen
				Intent intent = getIntent();
				Bundle b = intent.getExtras();
				if (b != null) {
					
				 Stdrollno = b.getString("STDrollno");
					StCODE = b.getString("STDCode");
					StudCode = intent.getStringArrayExtra("STDCodeArr");
					System.out.println("StudCode="+StudCode.length);
					
					
				}
			}

		}

		else {
			Stdrollno=StudentRollno;
			StCODE=StudentCode;
		}

		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);
		// && binds tighter than ||, so this reads as (fewer than two children and Student) or any
		// Parent. For example, a parent with three children still gets the roll-number header.
		if (Integer.parseInt(TotalChild) < 2 && category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent")) {
			// ClassName is split on whitespace and its second and third tokens are shown; missing
			// tokens become empty. For example, "Class 5 A" shows "5 A".
			String s1[] = ClassName.split("\\s+");
			String s = ("WELCOME " + firstName + " " + lastName + " ("
					+ StudentRollno + " | " + (s1.length > 1 ? s1[1] : "") + " " + (s1.length > 2 ? s1[2] : "") + ")");
			tv1.setText(s);
		} else {
			String s = ("WELCOME " + firstName + " " + lastName);
			tv1.setText(s);
		}

		
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		
		// Month navigation covers the school year from April to March
		nxtmonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 0 is View.VISIBLE. Moving forward always makes going back possible again.
				premonth.setVisibility(0);
				premonth.setEnabled(true);
				if (!cd.isConnectingToInternet()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShowCalender.this);
					builder.setMessage("Please check your network connection or try again later");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								// ok button listner
								@Override
								public void onClick(
										DialogInterface arg0,
										int arg1) {
								}
							});
					builder.show();
				} else {

					System.out.println("indexmonthindexmonth=" + indexmonth);
					// December (index 11) wraps to -1 so that monthName[indexmonth + 1] below
					// yields January.
					if (String.valueOf(indexmonth).equals("11")) {
						System.out.println("indexmonthindexmonth=" + indexmonth);
						
						indexmonth = -1;
						showmonth.setText(currentmonth);
					}

					currentmonth = monthName[indexmonth + 1];
					showmonth.setText(currentmonth);
					// Reaching March hides and disables the next arrow. Both branches advance
					// indexmonth by one so it matches the month just shown.
					if (currentmonth.equals("March")) {
						nxtmonth.setEnabled(false);
						nxtmonth.setVisibility(View.INVISIBLE);
						indexmonth = indexmonth + 1;
					} else {
						nxtmonth.setVisibility(0);
						indexmonth = indexmonth + 1;
					}

					// The bar is shown here and hidden again in WorkerTask.onPostExecute.
					myProgress = 0;

					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);

					// Only the step into January changes the year, so December followed by January
					// sends a year one higher.
					if (currentmonth.equals("January")) {
						currentyear++;
					}

					// A fresh task is created for each request, because an AsyncTask instance can
					// be executed only once.
					worker = new WorkerTask();
					worker.execute();

				}

			}
		});

		premonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				nxtmonth.setVisibility(0);
				nxtmonth.setEnabled(true);
				if (!cd.isConnectingToInternet()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShowCalender.this);
					builder.setMessage("Please check your network connection or try again later");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								// ok button listner
								@Override
								public void onClick(
										DialogInterface arg0,
										int arg1) {
								}
							});
					builder.show();
				} else {

					nxtmonth.setEnabled(true);

					// January (index 0) wraps to 12 so that monthName[indexmonth - 1] gives
					// December.
					if (String.valueOf(indexmonth).equals("0")) {
						System.out.println("indexmonthindexmonth=" + indexmonth);
						
						indexmonth = 12;
						showmonth.setText(currentmonth);
					}

					currentmonth = monthName[indexmonth - 1];
					showmonth.setText(currentmonth);
					// April is the first month of the range, so the previous arrow is hidden and
					// disabled there.
					if (currentmonth.equals("April")) {
						premonth.setEnabled(false);
						premonth.setVisibility(View.INVISIBLE);
						indexmonth = indexmonth - 1;
					} else {
						indexmonth = indexmonth - 1;
					}

					myProgress = 0;

					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);

					// Stepping back into December lowers the year by one.
					if (currentmonth.equals("December")) {
						currentyear--;
					}

					worker = new WorkerTask();
					worker.execute();

				}

			}
		});

		// Offline start: both arrows are hidden, and the cached rows and their stored update time
		// are shown. If the cache is empty, a dialog appears whose OK button closes the screen.
		if (!cd.isConnectingToInternet()) {
			
			nxtmonth.setVisibility(View.INVISIBLE);
			premonth.setVisibility(View.INVISIBLE);
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			System.out.println("internet is not connected");
			ListView mylist = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not connected");
			dataBaseManager = new CalanderDataBaseManager(
					getApplicationContext());
			ArrayList<HashMap<String, String>> list = dataBaseManager
					.selectSMS();
			
			 String listtime=dataBaseManager.SelectTIME();
			 System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
		     Calendar calendar = Calendar.getInstance();
		     currentday = calendar.get(Calendar.DAY_OF_MONTH);
		     
		     // This sets currentmonth1 rather than currentmonth, so this path leaves currentmonth
		     // and indexmonth untouched.
		     currentmonth1=monthName[calendar.get(Calendar.MONTH)];
		     
		      System.out.println("currentmonth = " + currentmonth1);

			     currentyear = calendar.get(Calendar.YEAR);
			      

			      
			      String time =  String.valueOf(currentday)+"/"+ String.valueOf(currentmonth1+"1")+"/"+String.valueOf(currentyear);

			      System.out.println("time=" + time);
				  showmonth.setText(currentmonth1);
			      
			      if (list.size() == 0) {
			    	  
			    	  head.setText("Interner is not connected");
			    	  
			    	  System.out.println("mylist.size()()()()()="+list.size());
			    	  
			    	     AlertDialog.Builder builder = new AlertDialog.Builder(
									ShowCalender.this);
							builder.setMessage("Please check your internet connection or try again later");
							builder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										// ok button listner
										@Override
										public void onClick(
												DialogInterface arg0,
												int arg1) {
											ShowCalender.this.finish();
										}
									});
							builder.show();
			      }else{
			    	  
			    	  
			    	  // The month label then shows the first value from Selectmsg, replacing the
			    	  // month name set a few lines above.
			    	  String date=dataBaseManager.Selectmsg()[0];
			    	  System.out.println("datedatedatedatedatedate-----------="+date);
			    	  showmonth.setText(date);
			    	  head.setText("Last Update "+listtime);
			          // Keys map to views in order: train (date) to column1, from (day) to
			          // column5, to (event text) to column2, matching the maps WorkerTask builds.
			          ListAdapter adapterme = new SimpleAdapter(this, list, R.layout.calenderlistrow, new String[] {
								"train", "from", "to" }, new int[] {
								R.id.column1, R.id.column5, R.id.column2 });
							mylist.setAdapter(adapterme);
			      }
		     
		} else {
			  Calendar calendar = Calendar.getInstance();
			     currentday = calendar.get(Calendar.DAY_OF_MONTH);
			     
			     currentmonth=monthName[calendar.get(Calendar.MONTH)];
			     
			      System.out.println("currentmonth = " + currentmonth);

			     currentyear = calendar.get(Calendar.YEAR);
			      

			      
			      String time =  String.valueOf(currentday)+"/"+ String.valueOf(currentmonth+"1")+"/"+String.valueOf(currentyear);

			      System.out.println("time=" + time);
				  showmonth.setText(currentmonth);
			      
			      // Today's month may already be one end of the April-to-March range, so the
			      // matching arrow starts hidden.
			      if(currentmonth.equals("March"))
			      {
			    	  nxtmonth.setVisibility(View.INVISIBLE);
			      }else if(currentmonth.equals("April"))
			      {
			    	  premonth.setVisibility(View.INVISIBLE);
			      }
			      
			      
			      
				  // Because monthName follows Calendar.MONTH order, this equals
				  // calendar.get(Calendar.MONTH).
				  indexmonth = Arrays.asList(monthName).indexOf(currentmonth);
			
		   dataBaseManager = new CalanderDataBaseManager(
					getApplicationContext());
		   System.out.println("indexmonth@@@@@@@@@@="+indexmonth);
			System.out.println("inside else of connected intenet)))))))))))))))))))))))))))))))))))");

			ListView mylist = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not co  nnected");
			ArrayList<HashMap<String, String>> list = dataBaseManager.selectSMS();
			String listtime=dataBaseManager.SelectTIME();
			 System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			// When cached rows exist they are shown at once while the fresh fetch runs in the
			// background. With an empty cache, the header shows today's date instead.
			if (list.size() > 0) {
				head.setText("Last Update "+listtime);
				 System.out.println("insideeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee else of connected intenet");
				ListAdapter adapterme = new SimpleAdapter(this, list, R.layout.calenderlistrow, new String[] {
						"train", "from", "to" }, new int[] {
						R.id.column1, R.id.column5, R.id.column2 });
					mylist.setAdapter(adapterme);
					
						
					
									
					  myProgress = 0;
						
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
								
						worker = new WorkerTask();
						worker.execute();
						
					
			} else {
				
				Calendar calendar1 = Calendar.getInstance();
			      int currentDay = calendar1.get(Calendar.DAY_OF_MONTH);
			      int month = calendar1.get(Calendar.MONTH);
			      //Month start from 0
			      System.out.println("month = " + month);

			      int year = calendar1.get(Calendar.YEAR);
			      

			      
			      // For example, day 7 of March gives "7/3/" followed by the year.
			      String time1 =  String.valueOf(currentDay)+"/"+ String.valueOf(month+1)+"/"+String.valueOf(year);

				 head.setText("Last Update "+time1);
				 System.out.println("inside else offffffffffffffffffffffffffffff connected intenet");
		
				  myProgress = 0;
					
					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);
							
					worker = new WorkerTask();
					worker.execute();
			}

		}
		
		// The logout confirmation sets logout_status to "false" in Home.splogin, empties the
		// "Login" preferences, nulls Home.usr1 and Home.pass1, and finishes with result 200.
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowCalender.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
							
									int id) {
								
								
								Ed = Home.splogin.edit();
								Ed.putString("logout_status","false");
								Ed.commit();
								System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
								setResult(200);
								
								System.out.println("loginStatus LOGOUT if" + loginStatus);
								System.out.println("Inside login loginStatus" + loginStatus);
								
								SharedPreferences sp1 = getSharedPreferences("Login", MODE_PRIVATE);
								SharedPreferences.Editor editor = sp1.edit();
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
								
								
								
								
								// On commit, clear() is applied before the puts regardless of call
								// order, and a null put removes its key, so the Login file ends up
								// empty.
								editor.clear();
								editor.commit();
								
								
								Home.usr1=null;
								Home.pass1=null;
								
								System.out.println("before finish"+Home.usr1);
								ShowCalender.this.finish();
								
								
							}
						})
						
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		
	}
		
	
	private ProgressBar progressBar;
	private Handler myHandler = new Handler();

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result 200 means a child screen logged out. Returning 200 here passes the logout up to
		// this screen's caller.
		if (resultCode == 200) {

			setResult(200);
			ShowCalender.this.finish();

		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag lets the next instance of this screen pass the check in onStart.
		active2 = false;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only one instance of this screen is kept alive at a time
		if (active2 && !startedOnce) {
			// This branch is taken when another instance has marked itself active and this one has
			// not started before. It clears the flag and closes itself, while an instance that
			// already started once passes through on later restarts.
			active2 = false;
			finish();
		} else {
			active2 = true;
			startedOnce = true;
		}
	}

		/**
		 * Runs the SOAP call off the main thread and fills mylist. It returns authenticated, which
		 * stays null on success and is "exception" after any failure.
		 */
		private class WorkerTask extends AsyncTask<String, Void, String> {

		int count = 0;
		String mobileNum;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		String authenticated;
		String Blank;
		String exceptiontext;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {
			// The request carries the school id, the month as a full name and the year as an int.
			// The dotNet flag tells ksoap2 to encode the envelope the way ASP.NET services expect.
			SOAP_ACTION = "http://tempuri.org/SchoolCalendar";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolCalendar";
			URL = "http://schoolservice.example/webservice/WebService_TimeTable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("Month", currentmonth);
			request.addProperty("Year", currentyear);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n Id=" + SchId + "\n currentmonth ="+currentmonth+"\n currentyear= "+ currentyear);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				// Each top-level property of the response is one calendar row.
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else
					System.out.println("sahkajshk");

				Date = new String[count];
				Day = new String[count];
				Category = new String[count];
				Description = new String[count];
				Colorval = new String[count];

				System.out.println("Before HashMap");
				HashMap<String, String> map = new HashMap<String, String>();

				for (int i = 0; i < count; i++) {
					System.out.println("inside for");
					soapObject = (SoapObject) response.getProperty(i);
					

					// A Date value of "BLANK" marks a month with no events; it becomes a single
					// row carrying only the message text.
					if (soapObject.getProperty("Date").toString().equals("BLANK")) {
						map.put("train", "");
						map.put("from", "");
						map.put("to", "No event/Holiday in this month");
						mylist.add(map);
						// A new map is made after each add because the list holds the reference;
						// reusing one map would make every row show the last values.
						map = new HashMap<String, String>();
					} else {
						map.put("train", soapObject.getProperty("Date")
								.toString());
						map.put("from",
								soapObject.getProperty("Day")
										.toString());
						// A Description of a single space means there is none, so only the
						// category is shown. Otherwise both are joined, e.g. "Holiday" and "Sports
						// day" give "Holiday :Sports day".
						if (soapObject.getProperty("Description").toString()
								.equals(" ")) {

							map.put("to", soapObject.getProperty("Category")
									.toString());
						} else
							map.put("to", soapObject.getProperty("Category")
									.toString()
									+ " :"
									+ soapObject.getProperty("Description")
											.toString());
						mylist.add(map);
						map = new HashMap<String, String>();
	
					}
				}

				// Logs the returned data in the LogCat
				System.out.println("Date=" + Date[0]);
				System.out.println("Day=" + Day[0]);
				System.out.println("Category=" + Category[0]);
				System.out.println("Description=" + Description[0]);
				System.out.println("Color=" + Colorval[0]);

			} catch (Exception e) {
				// Any failure ends here: transport errors, a non-SoapObject response, or a row
				// missing a property. mylist keeps only the rows added before the failure.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS "+e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result1) {

			// progressBar is the field assigned by whichever handler started this task.
			progressBar.setVisibility(View.GONE);
			// Reference comparison matches here because the "exception" assigned in doInBackground
			// is the same interned literal.
			if (authenticated == "exception") {
				
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowCalender.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							// ok button listner
							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
							}
						});
				builder.show();
			
			} else {
				// The list is bound to the fresh rows only when no exception occurred.
				ListView listView = (ListView) findViewById(R.id.mylist);
				ListAdapter adapterme = new SimpleAdapter(ShowCalender.this, mylist, R.layout.calenderlistrow, new String[] { "train", "from", "to" },
						new int[] { R.id.column1, R.id.column5, R.id.column2 });
				listView.setAdapter(adapterme);

				System.out.println("!!!!!!!!!!!");
				// The cache is emptied and refilled only after a successful fetch, so a failed
				// fetch leaves the previously stored month in place.
				dataBaseManager.deleteallSMS();
				mylist2.clear();
				System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");

				for (HashMap<String, String> item : mylist) {

					System.out.println("**********");
					String code = item.get("train");
					System.out.println("SMS=" + code);
					String date = item.get("from");
					System.out.println("date=" + date);
					String time = item.get("to");
					System.out.println("time=" + time);
					String code1 = currentmonth;	
					System.out.println("code=" + code1);
					
					  // Each stored row is stamped with today's date as d/m/y (month plus one,
					  // since Calendar.MONTH starts at 0). SelectTIME later reads that value for
					  // the "Last Update" header.
					  Calendar calendar = Calendar.getInstance();
				      int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
				      int month = calendar.get(Calendar.MONTH);
				      //Month start from 0
				      System.out.println("month = " + month);

				      int year = calendar.get(Calendar.YEAR);
				      

				      
				      String time1 =  String.valueOf(currentDay)+"/"+ String.valueOf(month+1)+"/"+String.valueOf(year);

					     System.out.println("lastupdate=" + time1);
					
					
						
						// Arguments are passed in order: date, day, event text, the month name
						// requested, and today's date as the update time.
						dataBaseManager.insertSMS(code, date, time, code1, time1);
						
						System.out.println("data stored");
					System.out.println("sssssssssssssssssssssssssssssssssssssss");
					
					
				}

			}
		}
	}
}
