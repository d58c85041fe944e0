/*
 * Records a class section's attendance through SOAP calls to one web service. On start it reads
 * the saved profile from Home.sp1, shows a welcome line and, if a connection is found, runs
 * WorkerTaskclass to fill the spinner with class sections. Picking a section stores class_id and
 * runs WorkerTaskstudent, which fills the parallel StudentName and MemberId arrays and a
 * multi-choice list. Submit joins the member ids of the ticked students into NameALL and runs
 * WorkerTask_classAttendance, while ok runs WorkerTask_AllPresent with no member ids. The tasks
 * share activity fields (SchId, class_id, StudentCode, NameALL, pd), and result codes 100 and 200
 * tell the caller how the screen closed.
 */
package com.calvatec;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Attendance_class extends Activity{
	
	/**
	 * These hold the latest task of each kind; a new instance is made per click or selection
	 * because an AsyncTask can be executed only once.
	 */
	WorkerTaskstudent workerstudent;
	WorkerTask_classAttendance worker_classAttendance;
	WorkerTask_AllPresent worker_AllPresent;
	WorkerTaskclass workerclass;
	AlertDialogManager alert = new AlertDialogManager();
	private Handler myHandler = new Handler();
	
	/**
	 * Body of the last save reply, written on the worker thread by both save tasks.
	 */
	SoapObject result;
	SoapObject soapObject;
	String[] RouteName;
	String[] SectionId;
	String[] SectionName;
	/**
	 * Progress dialog of whichever task started last; each onPreExecute replaces it and each
	 * onPostExecute dismisses the one held at that moment.
	 */
	ProgressDialog pd;
	ProgressDialog show;
	ProgressDialog show2;
	Spinner s1;
	public static String RouteID;
	String fName;
	String firstName;
	String lastName;
	/**
	 * StudentCode comes from the login preferences and is sent as AttendanceBy in both save
	 * requests.
	 */
	String usr1,StudentCode;
	String usrname;
	String lName;
	Button submit;
	EditText ed1;
	String RouName;
	String select;
	String strtext;
	String category,memberType,membertype,ClassName;
	String WeekStartDay;
	/**
	 * Static id of the section picked in the spinner; set in onItemSelected and read by the
	 * student-list task and both save tasks, so its value lasts beyond one instance of this
	 * screen.
	 */
	public static String class_id;
	public static SharedPreferences prefs;
	/**
	 * Ed is used as the editor for Home.splogin during logout.
	 */
	public static SharedPreferences.Editor Ed;
	/**
	 * NameALL is written by the Submit handler just before WorkerTask_classAttendance starts, and
	 * is read in its doInBackground.
	 */
	String WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,NameALL;
	String[] usrAndSchid = new String[2];
	private static int myProgress;
	
	Boolean loginStatus,GCMPageStatus;
	ConnectionDetector cd;
	/**
	 * The list-loading tasks overwrite these at the start of doInBackground; the save tasks
	 * declare their own fields of the same names and leave these alone.
	 */
	private static String SOAP_ACTION;
	private static String URL;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	/**
	 * SchId is sent as the client id in all four requests.
	 */
	String SchId,mobileNum;
	static String regId;
	String classid,schoolname;
	/**
	 * StudentName and MemberId are parallel: index i of each is the same student, and list
	 * position i maps to both.
	 */
	String[] StudentName,StudentMobileNo,MemberId;
	/**
	 * Parallel arrays filled by WorkerTaskclass; a spinner position indexes both.
	 */
	String[] ClassSectionName,ClassSectionId;
	
	private ProgressBar progressBar;
	ImageView Submit,exitBtn,Lout,ok;
	String class_name;
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	int totalNews = 0,firstIndex=1,lastIndex=15;
	ArrayAdapter<String> adapter;
	TextView head,heading,tv1,tv2;
	WebView mWebView;
	String StuID = "";
	String StuClass = "";
	public static String StdCODE;
	/**
	 * Adapter for the student list, whose items are StudentName in reply order.
	 */
	ArrayAdapter<String> adapter1;
	static boolean active3;
	/**
	 * Stays null until a student list has loaded, which the Submit handler checks.
	 */
	ListView myListView;
	CheckBox selectAll;
	Handler handler,handler1;
	
	/**
	 * email is filled from the mobilenum preference and name from fName.
	 */
	public static String mobilenum,name,email;
	
	/**
	 * Wires the close and logout buttons, loads the profile, then starts the section load only
	 * when a connection is found; Submit and ok are wired either way, so they can be pressed
	 * before any list arrives.
	 */
	public void onCreate(Bundle savedInstanceState){
		System.out.println("Inside busdetailsss");
		super.onCreate(savedInstanceState);
		System.out.println("Inside busdetailsss");
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.out.println("Inside busdetailsss");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("Inside busdetailsss");
		setContentView(R.layout.class_attendance);
		System.out.println("Inside busdetailsss");
		
		
		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				// Result code 100 tells the caller the screen was simply closed.
				setResult(100);
				Attendance_class.this.finish();
			}
		});
		
		// Logout asks first; on OK it sets logout_status to false in Home.splogin, empties the
		// Login preferences and returns 200.
		Lout=(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(
						Attendance_class.this);

				alertDialogBuilder3.setMessage(R.string.logouttext);

				// set dialog message
				alertDialogBuilder3
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										
										Ed=Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();
										System.out.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);
										setResult(200);
										System.out.println("loginStatus LOGOUT if"
														+ loginStatus);
										System.out
												.println("Inside login loginStatus"
														+ loginStatus);
										SharedPreferences sp1 = getSharedPreferences(
												"Login", 0);
										SharedPreferences.Editor Ed1 = sp1
												.edit();
										Ed1.putString("pwd", null);
										Ed1.putString("usrname", null);
										Ed1.putString("sch", null);
										Ed1.putBoolean("login", false);
										Ed1.putString("fName", null);
										Ed1.putString("lName", null);
										Ed1.putString("mobilenum", null);
										Ed1.putString("category", null);
										Ed1.putString("ClassName", null);
										Ed1.putString("WeekStartDay", null);
										Ed1.putString("WeekEnd1", null);
										Ed1.putString("WeekEnd2", null);
										Ed1.putString("WeekEnd3", null);
										Ed1.putString("TotalChild", null);
										Ed1.putString("StudentRollno", null);
										Ed1.putString("feebillstatus", null);
										Ed1.putString("Attendance", null);
										Ed1.putString("StudentCode", null);
										Ed1.putString("classteacherStatus", null);
										// Android applies clear() before the puts on commit, so
										// the Login file ends up holding only login=false; the
										// null puts act as removals.
										Ed1.clear();
										Ed1.commit();

										Home.pass1 = null;
										System.out
												.println("before finish"
														+ Home.usr1);

										Attendance_class.this.finish();

									}
								})

						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									@SuppressLint("ShowToast")
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}

								});

				// create alert dialog
				AlertDialog alertDialog3 = alertDialogBuilder3.create();

				// show it
				alertDialog3.show();
			}
		});
		
		System.out.println("Internet Connected");
		System.out.println("loginStatus = "+loginStatus);
		
		s1 = (Spinner) findViewById(R.id.spinner1);
		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		// Profile fields below are loaded only when this flag is true.
		loginStatus = Home.sp1.getBoolean("login", false);
		Submit=(ImageView)findViewById(R.id.but_submit);
		ok=(ImageView)findViewById(R.id.but_ok);
		head=(TextView)findViewById(R.id.head_time);
		
		
		// When login is false every profile field stays null, so the welcome line reads "Welcome
		// null null".
		if(loginStatus){
			usr1 = Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS="+usr1);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			name=Home.sp1.getString("fName", null);
			email=Home.sp1.getString("mobilenum", null);
			category=Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			StudentCode =Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
			TotalChild=Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
		}
		System.out.println("schoolname="+schoolname);
		System.out.println("loginStatus SHOW"+loginStatus);
		String welcomeText= "Welcome "+firstName+" "+lastName;
		System.out.println("firstName"+firstName+"lastName"+lastName);
		tv1.setText(welcomeText);
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection only a notice appears; no section list loads and the spinner stays
		// empty.
		if (!cd.isConnectingToInternet()) {
			AlertDialog.Builder alert_box=new AlertDialog.Builder(this);
			alert_box.setMessage("Please check your Internet connection");
			alert_box.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface arg0, int position) {
						
					}
			});
			alert_box.show();
		}
		else{
			workerclass = new WorkerTaskclass();
			workerclass.execute();
		}
		// Ticked rows mark absent students; the handler turns them into member ids and saves them.
		Submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Guards against a tap before any student list exists.
				if (myListView == null) {
					return;
				}
				// The array keeps positions that were ticked and then unticked with value false,
				// so a non-empty array can still mean nobody is marked; the second check below
				// covers that.
				SparseBooleanArray checked = myListView.getCheckedItemPositions();
				
				ArrayList<String> selectedItems = new ArrayList<String>();
				ArrayList<String> MobileNum = new ArrayList<String>();
				
				
				
				// An empty array means no row was ever ticked: it is reported as no absentees and
				// the screen closes on OK without saving.
				if(checked.size() == 0 ){
					System.out.println("getCheckedItemPositions()"+checked.size());
					
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Attendance_class.this);
					alertDialog.setMessage("No Absent");
					alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog, int which) {
						Attendance_class.this.finish();
							
						}
					});
					alertDialog.show();
				}else{
				// keyAt gives positions in ascending order, so the ids follow list order.
				for (int i = 0; i < checked.size(); i++) {
					System.out.println("Jon Doe -------------------"+checked.size());
					int position = checked.keyAt(i);
					if (checked.valueAt(i)) {
						
							// The same position indexes adapter1 and MemberId because both were
							// built from the same reply rows.
							selectedItems.add(adapter1.getItem(position));
							MobileNum.add(MemberId[position]);
						}
				}
				// Only unticked entries were found: the notice shows and the screen stays open.
				if(selectedItems.size()<=0){
					System.out.println("getCheckedItemPositions()");
					
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Attendance_class.this);
					alertDialog.setMessage("No Absent");
					alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					alertDialog.show();
				}else{
				
					
				 String[] outputStrArr = new String[selectedItems.size()];
				
				 
				 
				 String[] outputStrArrmob = new String[selectedItems.size()];
				 
				 for (int i = 0; i < selectedItems.size(); i++) {
				        outputStrArr[i] = selectedItems.get(i);
				        outputStrArrmob[i]=MobileNum.get(i);
				    	System.out.println("outputStrArrmob="+outputStrArrmob[i]);
				 	}
				 
				 // comma-separated member ids of the absent students
				 NameALL=outputStrArrmob[0];
				 System.out.println("NameALL"+NameALL);
				 
				 // Joining starts at index 1 after seeding with element 0; for ticked ids 12, 15
				 // and 20 this gives "12,15,20", and a single id gives just that id.
				 for(int i=1;i<outputStrArr.length;i++){
					 NameALL=NameALL+","+outputStrArrmob[i];
				 System.out.println("NameALL"+NameALL);
				 }
				
				worker_classAttendance=new WorkerTask_classAttendance();
				worker_classAttendance.execute();
				}
			}
			}
		});
		
		// Marks the whole section present by sending the section without any member ids.
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				worker_AllPresent=new WorkerTask_AllPresent();
				worker_AllPresent.execute();
					
				}
			});
		
	}
	
	
	/**
	 * Passes a logout code 200 from a child screen upward and closes; other codes are ignored.
	 */
	@Override
	protected void onActivityResult(int req, int res, Intent data) 
	
	{

	if(res == 200)
	{
	setResult(200);
	this.finish();
	}

	}


	/**
	 * Saves the absentee list for the chosen section; the reply counts as success only when its
	 * first property reads "1".
	 */
	private  class WorkerTask_classAttendance extends AsyncTask<String, Void, String> {
		
		/**
		 * Starts as "true" and is replaced by the reply status or by "exception".
		 */
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		SoapObject soapObject;
		String mobileNum;
		
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		/**
		 * These shadow the activity's static SOAP fields of the same names.
		 */
		private String SOAP_ACTION;
		private String NAMESPACE;
		private String METHOD_NAME;
		private String URL;
		protected void onPreExecute() {
			pd = ProgressDialog.show(
					Attendance_class.this, "", "Loading...", true,
					false);
		}
		protected String doInBackground(String... params) {
			// Endpoint and action for the absentee save; the action must match the service method
			// name.
			SOAP_ACTION = "http://tempuri.org/StudentClassSectionAttendance_App";
		    NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentClassSectionAttendance_App";
			 URL = "http://soap.example/webservice/webservice_Apps.asmx";
			 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			 // class_id and NameALL are read on the worker thread after the UI thread set them
			 // before execute.
			 request.addProperty("clientId",SchId);
			 request.addProperty("ClassSectionId",class_id);
			 request.addProperty("Memberid",NameALL);
			 request.addProperty("AttendanceBy",StudentCode);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			 SoapEnvelope.VER11);
			
			System.out.println("ClientId"+SchId+"ClassSectionId"+class_id+"Memberid"+NameALL+"AttendanceBy"+StudentCode);
			
			// dotNet makes ksoap2 write the request in the form an ASP.NET service parses.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
				URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				// Property 0 of the reply body carries the status text; "1" counts as saved and
				// anything else as not saved.
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated="+authenticated);

			}  catch (Exception e) {
			
				// Any failure in the call, the cast or getProperty lands here and leads to the
				// server error dialog.
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}

			return authenticated;
		}
		
		protected void onPostExecute(String result) {
			
			pd.dismiss();
			
// Decides on the field rather than the parameter; both hold the same text. An error keeps the
// screen open, success closes it with no result code, and any other reply sets 100 before closing.
if(authenticated.equals("exception")) {
				
				System.out.println(exceptiontext);
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						Attendance_class.this);
				alertDialog.setIcon(R.drawable.errorred);
				alertDialog.setTitle("Server Error");
				alertDialog
						.setMessage("Unable to connect to server, please contact the school.");

				alertDialog.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				// Showing Alert Message
				alertDialog.show();

			}
			
			else if(authenticated.equals("1")){
				

				// Success: OK closes without setting a result.
				System.out.println("inside Record Inserted Successfully");

				AlertDialog.Builder alert = new AlertDialog.Builder(
						Attendance_class.this);

				alert.setIcon(R.drawable.done);
				alert.setMessage("Record save successfully");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								Attendance_class.this.finish();
							}
						});
				alert.show();

			}
			else{
					
					
					// Any reply other than "1" ends here; OK returns 100 and closes.
					System.out.println("inside Record Inserted Successfully");

					AlertDialog.Builder alert = new AlertDialog.Builder(
							Attendance_class.this);

					alert.setIcon(R.drawable.done);
					alert.setMessage("Record Not save successfully");
					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									setResult(100);
									Attendance_class.this.finish();
								}
							});
					alert.show();

				
			
				
				
				
			}

			
		} 
	}
	/**
	 * Saves the section as all present; it follows the absentee save exactly but calls the Master
	 * method and sends no Memberid property.
	 */
	private  class WorkerTask_AllPresent extends AsyncTask<String, Void, String> {
		
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		SoapObject soapObject;
		String mobileNum;
		
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		private String SOAP_ACTION;
		private String NAMESPACE;
		private String METHOD_NAME;
		private String URL;
		protected void onPreExecute() {
			pd = ProgressDialog.show(
					Attendance_class.this, "", "Loading...", true,
					false);
		}
		protected String doInBackground(String... params) {
			// Endpoint and action for the all-present save.
			SOAP_ACTION = "http://tempuri.org/StudentClassSectionAttendanceMaster_App";
		    NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentClassSectionAttendanceMaster_App";
			 URL = "http://soap.example/webservice/webservice_Apps.asmx";
			 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			 // Only client, section and the recording user are sent.
			 request.addProperty("clientId",SchId);
			 request.addProperty("ClassSectionId",class_id);
			 request.addProperty("AttendanceBy",StudentCode);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			 SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
				URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				// "1" in property 0 means saved, as in the absentee save.
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated="+authenticated);

			}  catch (Exception e) {
			
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}

			return authenticated;
		}
		
		protected void onPostExecute(String result) {
			
			pd.dismiss();
			
// Same three outcomes as the absentee save: error keeps the screen, "1" closes, anything else
// returns 100 and closes.
if(authenticated.equals("exception")) {
				
				System.out.println(exceptiontext);
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						Attendance_class.this);
				alertDialog.setIcon(R.drawable.errorred);
				alertDialog.setTitle("Server Error");
				alertDialog
						.setMessage("Unable to connect to server, please contact the school.");

				alertDialog.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				// Showing Alert Message
				alertDialog.show();

			}
			
			else if(authenticated.equals("1")){
				

				System.out.println("inside Record Inserted Successfully");

				AlertDialog.Builder alert = new AlertDialog.Builder(
						Attendance_class.this);

				alert.setIcon(R.drawable.done);
				alert.setMessage("Record save successfully");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								Attendance_class.this.finish();
							}
						});
				alert.show();

			}
			else{
					
					
					System.out.println("inside Record Inserted Successfully");

					AlertDialog.Builder alert = new AlertDialog.Builder(
							Attendance_class.this);

					alert.setIcon(R.drawable.done);
					alert.setMessage("Record Not save successfully");
					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									setResult(100);
									Attendance_class.this.finish();
								}
							});
					alert.show();

				
			
				
				
				
			}

			
		} 
	}
	/**
	 * Loads the students of the section in class_id and shows them as a multi-choice list.
	 */
	private  class WorkerTaskstudent extends AsyncTask<String, Void, String> {
		
		/**
		 * Starts null and is set only on failure, so a successful load returns null.
		 */
		String authenticated;
		String exceptiontext;
		int count = 0;
		String name;
		/**
		 * Only slot 0 is used: it holds the Name of the last row read, and a value of "BLANK"
		 * there is shown as no students found.
		 */
		String[] BlankTest=new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		
		protected void onPreExecute() {
			pd = ProgressDialog.show(
					Attendance_class.this, "", "Loading...", true,
					false);
		}
		protected String doInBackground(String... params) {
			
			// These writes go to the activity's static SOAP fields.
			SOAP_ACTION ="http://tempuri.org/BindClassStudent";
		    NAMESPACE ="http://tempuri.org/";
			METHOD_NAME ="BindClassStudent";
			URL = "http://soap.example/webservice/webservice_Apps.asmx";
			
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME); 
			
			 request.addProperty("ClientId",SchId);
			 request.addProperty("ClassSectionId",class_id);
			 System.out.println("ClassIdClassIdClassIdClassIdClassIdClassId"+class_id);
			 System.out.println("ClientIdClientIdClientId------"+SchId);
			
			 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					 SoapEnvelope.VER11);
			 envelope.dotNet = true;
				
			envelope.setOutputSoapObject(request);
			
			System.out.println("Before try");
			
			try{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				
				androidHttpTransport.call(SOAP_ACTION, envelope);
				
				

				System.out.println("After HttpTransportSE");

				// getResponse returns the first child of the body; each of its properties is one
				// student row.
				SoapObject response = (SoapObject) envelope.getResponse();
				count=response.getPropertyCount();
				System.out.println("count"+count);
				// New arrays replace the previous section's students before any row is read.
				StudentName = new String[count];
				MemberId = new String[count];
				if (!(response instanceof SoapObject)) {
						System.out.println("sahkajshk");

					}else{System.out.println("xxxxxxxxxxxxSHOWSMS");}
				System.out.println("Before HashMap");
				// Row i fills index i of both arrays, keeping them parallel with list positions.
				for (int i = 0; i <count; i++) {
					soapObject = (SoapObject)response.getProperty(i);
					
					System.out.println("xxxxxxxxxxxxSHOWSMS");
					StudentName[i] = soapObject.getProperty("Name").toString();
					System.out.println("StudentNameStudentNameStudentName----"+StudentName[i]);
					MemberId [i] = soapObject.getProperty("MemberId").toString();
					System.out.println("MemberIdMemberIdMemberId----"+MemberId [i]);
					// Overwritten on every row, so only the last row's name decides the BLANK
					// test.
					BlankTest[0]= soapObject.getProperty("Name").toString();	
					System.out.println("BlankTextBlankTextBlankText----"+BlankTest[0]);
							
				}
		
				}catch (Exception e) {
					
					authenticated = "exception";
					exceptiontext = "Exeption in Show SMS " + e.toString();
				}
			return authenticated;
		}
		
		 /**
		  * Checks run in order: BLANK marker, then error, then the list is shown.
		  */
		 protected void onPostExecute(String authentication) {
			pd.dismiss();
			System.out.println("Inside onPostExecute");
			if("BLANK".equals(BlankTest[0])){
				
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Attendance_class.this);
				alertDialog2.setMessage("No Student Found");
				alertDialog2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				alertDialog2.show();
			}

				else if(authenticated == "exception") {
					
					System.out.println(exceptiontext);
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							Attendance_class.this);
					alertDialog.setIcon(R.drawable.errorred);
					alertDialog.setTitle("Server Error");
					alertDialog
							.setMessage("Unable to connect to server, please contact the school.");

					alertDialog.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					// Showing Alert Message
					alertDialog.show();

				}

				else{
					
					// StudentName keeps reply order, so list position i pairs with MemberId[i] in
					// the Submit handler.
					myListView = (ListView)findViewById(R.id.mylist);

					

					adapter1 = new ArrayAdapter<String>(Attendance_class.this, android.R.layout.simple_list_item_multiple_choice , StudentName);
					
					myListView.setAdapter(adapter1);
					// Multiple choice mode is what makes getCheckedItemPositions return a state
					// array; with no choice mode it returns null.
					myListView.setChoiceMode(myListView.CHOICE_MODE_MULTIPLE);
					myListView.setAdapter(adapter1);
	
				}
			
			
		}
		
		
	}
	/**
	 * Loads the class sections for SchId into the spinner, whose selection then drives the student
	 * load.
	 */
	private  class WorkerTaskclass extends AsyncTask<String, Void, String> {
	
	/**
	 * Starts null and is set only on failure, so a successful load returns null.
	 */
	String authenticated;
	String exceptiontext;
	int count = 0;
	String name;
	
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> map = new HashMap<String, String>();
	
	protected void onPreExecute() {
		pd = ProgressDialog.show(
				Attendance_class.this, "", "Loading...", true,
				false);
	}
	protected String doInBackground(String... params) {
		
		SOAP_ACTION ="http://tempuri.org/BindClassSection";
	    NAMESPACE ="http://tempuri.org/";
		METHOD_NAME ="BindClassSection";
		URL = "http://soap.example/webservice/webservice_Apps.asmx";
		
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME); 
		
		 request.addProperty("ClientId",SchId);
		
		
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				 SoapEnvelope.VER11);
		 envelope.dotNet = true;
			
		envelope.setOutputSoapObject(request);
		System.out.println("ClientId"+SchId);
		System.out.println("Before try");
		
		try{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("After HttpTransportSE");
	
			
			androidHttpTransport.call(SOAP_ACTION, envelope);
			
			
			

			System.out.println("After HttpTransportSE");

			// Each property of the returned object is one section row.
			SoapObject response = (SoapObject) envelope.getResponse();
			count=response.getPropertyCount();
			System.out.println("count"+count);
			ClassSectionId = new String[count];
			ClassSectionName = new String[count];
			if (!(response instanceof SoapObject)) {
					System.out.println("sahkajshk");

				}else{System.out.println("xxxxxxxxxxxxSHOWSMS");}
			System.out.println("Before HashMap");
			// Row i fills index i of both arrays, which the spinner position later indexes.
			for (int i = 0; i <count; i++) {
				soapObject = (SoapObject)response.getProperty(i);
				
				System.out.println("xxxxxxxxxxxxSHOWSMS");
				ClassSectionId[i] = soapObject.getProperty("ClassSectionId").toString();
				ClassSectionName[i] = soapObject.getProperty("ClassSectionName").toString();
						
			}

			}catch (Exception e) {
				
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
	return authenticated;
}

protected void onPostExecute(String authentication) {
	pd.dismiss();
// The == test matches because the field was assigned this same interned literal.
if(authenticated == "exception") {
		
		System.out.println(exceptiontext);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				Attendance_class.this);
		alertDialog.setIcon(R.drawable.errorred);
		alertDialog.setTitle("Server Error");
		alertDialog
				.setMessage("Unable to connect to server, please contact the school.");

		alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {

					}
				});
		// Showing Alert Message
		alertDialog.show();

	}

	else{
		

		// With zero rows the adapter is empty, nothing is selected and no student load starts.
		adapter = new ArrayAdapter<String>(Attendance_class.this, android.R.layout.simple_spinner_item, ClassSectionName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(adapter);
		// A spinner reports its first item as selected once laid out, so the first section's
		// students load without a tap.
		s1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				
				
				// pos indexes both parallel arrays, so name and id refer to the same section.
				class_name = ClassSectionName[pos];
				
				System.out.println("class_nameclass_name"+class_name);
				class_id=ClassSectionId[pos];
				System.out.println("class_idclass_id"+class_id);
					// A fresh task runs for each selection, replacing pd with its own dialog.
					workerstudent=new WorkerTaskstudent();
					workerstudent.execute();
		
		
    }
		
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		}); 
		
	}
		
}

}
}
