/*
 * Android screen where a logged-in parent marks a child's bus trip as pickup or drop and sends the
 * mark to a SOAP web service. onCreate reads the saved login values from Home.sp1, fills the
 * welcome header, picks the student to report on, and wires the exit, logout, radio and submit
 * controls. The radio listeners store the chosen direction in the field way. Submit needs one
 * radio checked, then starts WorkerTaskSubmitAttendance, which sends SchId, StudentC, way and
 * StudentCode off the UI thread and shows a dialog for the reply. Exit returns result 100 and
 * logout returns 200, so the calling activity can tell them apart.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Parent_TransportAttendance extends Activity {
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	
	String RouName;
	String[] PickDropPoint,PickPoint;
	String NameALL, RouId ,PickupPoint;
	ImageView Lout;
	SoapObject result;
	SoapObject soapObject;
	String strtext,StudentC ,StudentCode, RoutId;
	public static String RouteID;
	public static String StdCODE;
	static boolean active3;
	static String regId;
	String TotalChild,Studentid;
	String StuID = "",StuClass = "";
	ListView myListView;
	RadioButton Pickup,Dropup;
	String [] Name,MemberID;

	
	String []  SectionName , SectionId;
	String fName;
	String lName;
	String mobileNum;
	String category;
	String WeekStartDay;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	String SchId;
	String classid;
	String class_name;
	String usr1, select,way;
	String StudentName[],StudentRollNo[],StudentMobileNo[];
	public static String class_id;
	String membertype;
    public static String name,mobilenum, email;
	String ClassName;
	Boolean GCMPageStatus,loginStatus;
	CheckBox selectAll;
	
	String schoolname;
	String memberType;
	Spinner s1,s2;
	EditText ed1;
	ImageView submit,exitBtn;
	String firstName,lastName;
	String usrname;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	ArrayAdapter<String> adapter;
	WebView mWebView;
	/**
	 * Holds the latest submit task; each submit click builds a new one because an AsyncTask
	 * instance can be executed only once.
	 */
	WorkerTaskSubmitAttendance workerSubmitAttendance;

	AsyncTask<Void, Void, Void> mRegisterTask;
	private Handler myHandler = new Handler();
	public static SharedPreferences prefs;
	private static int myProgress;
	Handler handler,handler1;
	
	public static SharedPreferences.Editor Ed;

	
	
	private ProgressBar progressBar;
	/**
	 * pd is the loading dialog that the submit task shows in onPreExecute and dismisses in
	 * onPostExecute.
	 */
	ProgressDialog pd,show,show2;
	CheckBox checkBox;
	TextView tv1,tv2;
	String[] RouteId,RouteName,RoutePickId;
	/**
	 * The inner task declares its own fields with these names, so inside the task these static
	 * ones are shadowed.
	 */
	private static String SOAP_ACTION ,NAMESPACE,METHOD_NAME,URL;
	String[] usrAndSchid= new String[2];
	TextView head,heading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		System.out.println("Inside busdetailsss");
		 super.onCreate(savedInstanceState);
		 System.out.println("Inside busdetailsss");
		 // Window features must be requested before setContentView, or Android throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 System.out.println("Inside busdetailsss");
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 System.out.println("Inside busdetailsss");
		 // Every findViewById below depends on this layout being set first; before it they would
		 // return null.
		 setContentView(R.layout.transport_attendance_parent);
		 System.out.println("Inside busdetailsss");
		 
		 
		 System.out.println("before imgbtn");
	       exitBtn = (ImageView)findViewById(R.id.imageView1); 
	       exitBtn.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		               System.out.println("inside imgbtn");
		               // Result code 100 tells the caller the user left with the exit button.
		               setResult(100);
		               finish();
		            }
		        });
		       
		       
		         Lout=(ImageView)findViewById(R.id.imageView2);
		         // Logout runs only after the user confirms with OK; Cancel just closes the
		         // dialog.
		         Lout.setOnClickListener(new View.OnClickListener() {
			            public void onClick(View v) {
			            	AlertDialog.Builder builder3 = new AlertDialog.Builder(Parent_TransportAttendance.this);
			    			builder3.setMessage(R.string.logouttext);
			    			builder3.setCancelable(false)
			    			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    			           public void onClick(DialogInterface dialog, int id) {
			    			        	   
			    			        	   // Marks the logout in the separate Home.splogin
			    			        	   // preferences before the Login store is wiped.
			    			        	   Ed = Home.splogin.edit();
			    			               Ed.putString("logout_status","false");
			    			               Ed.commit();
			    			        	   
			    			        	   System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
			    			        	   setResult(200);
			    							System.out.println("loginStatus LOGOUT if"+loginStatus);
			    							System.out.println("Inside login loginStatus"+loginStatus);
			    							// Each key is put to null, but clear() also runs on
			    							// commit and is applied before the puts, so the Login
			    							// file ends up empty either way.
			    							SharedPreferences sp = getSharedPreferences("Login", 0);
			    							  SharedPreferences.Editor Ed = sp.edit();
			    								Ed.putString("pwd",null);
			    								Ed.putString("usrname",null);
			    								Ed.putString("sch",null);
			    								Ed.putBoolean("login",false);
			    								Ed.putString("fName",null);
			    								Ed.putString("lName",null);
			    								Ed.putString("mobilenum",null);
			    								Ed.putString("category",null);
			    								Ed.putString("ClassName",null);
			    								Ed.putString("WeekStartDay",null);
			    								Ed.putString("WeekEnd1",null);
			    								Ed.putString("WeekEnd2",null);
			    								Ed.putString("WeekEnd3",null);
			    								Ed.putString("TotalChild",null);
			    								Ed.putString("StudentRollno",null);
			    								Ed.putString("feebillstatus",null);
			    								Ed.putString("Attendance",null);
			    								Ed.putString("StudentCode",null);
			    								Ed.putString("classteacherStatus",null);
			    								Ed.putString("TransportAttendance",null);
			    								Ed.putString("ParentTransport", null);
			    								
			    								Ed.clear();
			    								Ed.commit();
			    								
			    								// Also drops the password cached in Home, so nothing
			    								// from the session stays in memory there.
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
			    			AlertDialog alert = builder3.create();
			    			alert.show();
			            }
			        });
		         
		       
         
        System.out.println("Internet Connected");
		 
		 System.out.println("loginStatus = "+loginStatus);
			 
		 tv1=(TextView)findViewById(R.id.textView1);
			tv2=(TextView)findViewById(R.id.textView2);
		
		 // When this is false the block below is skipped and every profile field read there stays
		 // null.
		 loginStatus=Home.sp1.getBoolean("login",false);
		 Pickup = (RadioButton) findViewById(R.id.radioButton5);
		 Dropup = (RadioButton) findViewById(R.id.radioButton6);
		 head = (TextView) findViewById(R.id.head_time);
		 submit = (ImageView)findViewById(R.id.but_submit);
		 
		 
		 if(loginStatus){
				
				usr1=Home.sp1.getString("usrname", null);
				System.out.println("USER NAME IS="+usr1);
				firstName=Home.sp1.getString("fName", null);
				lastName=Home.sp1.getString("lName", null);
				mobileNum=Home.sp1.getString("mobilenum", null);
				SchId=Home.sp1.getString("SchId", null);
				schoolname=Home.sp1.getString("sch", null);
				name=Home.sp1.getString("fName", null);
				email=Home.sp1.getString("mobilenum", null);
				category=Home.sp1.getString("category", null);
				ClassName=Home.sp1.getString("ClassName", null);
				WeekStartDay=Home.sp1.getString("WeekStartDay", null);
				WeekEnd1=Home.sp1.getString("WeekEnd1", null);
				StudentCode=Home.sp1.getString("StudentCode", null);
				System.out.println("sssssssssssssssssscccccccode="+StudentCode);
				TotalChild=Home.sp1.getString("TotalChild", null);
				Studentid=Home.sp1.getString("Studentid", null);
				System.out.println("StudentidStudentidStudentid---="+Studentid);
				System.out.println(TotalChild);
			}


			System.out.println("schoolname="+schoolname);

			System.out.println("loginStatus SHOW"+loginStatus);
			// Concatenation prints null values as the text "null" when the login block was
			// skipped.
			String full_name = "Welcome "+firstName+" "+lastName;
			System.out.println("firstName"+firstName+"lastName"+lastName);
			tv1.setText(full_name);
			tv2.setText(schoolname);
		
			System.out.println("schoolname="+schoolname);
		 
		  // With more than one child the selected student code is passed in the intent
		  if (Integer.parseInt(TotalChild) < 2) {
			  StudentC = this.Studentid;
		  } else {
			  // For example TotalChild "1" uses the stored Studentid, while "3" takes the STDCode
			  // extra; with no extras StudentC stays null.
			  Bundle bundle = getIntent().getExtras();
			  if (bundle != null) {
				  StudentC = bundle.getString("STDCode");
			  }
		  }
		 
		 
		  cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Parent_TransportAttendance.this);
					alertDialogBuilder.setMessage("Please check your Internet connection");
					alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
		}
		
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				 // Both checked branches start the same task; the direction itself comes from way,
				 // which only the radio click listeners below assign, so it holds the last radio
				 // tapped.
				 if(Pickup.isChecked() ) {
						workerSubmitAttendance = new WorkerTaskSubmitAttendance();
						workerSubmitAttendance.execute();
						
					 }  else if(Dropup.isChecked() ) {
						 workerSubmitAttendance = new WorkerTaskSubmitAttendance();
							workerSubmitAttendance.execute();
							} else {
								
								System.out.println("getCheckedItemPositions()");
						    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Parent_TransportAttendance.this);
								alertDialogBuilder.setMessage("Please provide the input.");
								alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								});
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
								
							}				
			}
		});
		
		Pickup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each listener checks its own button and unchecks the other, so the pair acts as
				// one choice, and way becomes "Pick" or "Drop".
				Pickup.setChecked(true);
				Dropup.setChecked(false);
				way = "Pick";
			}
		});
		
		Dropup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dropup.setChecked(true);
				Pickup.setChecked(false);
				way = "Drop";
			}
		});
	}
	
	/**
	 * Submits one attendance mark: shows a blocking dialog, makes the SOAP call in doInBackground,
	 * then maps the reply string to one of three dialogs.
	 */
	private class WorkerTaskSubmitAttendance extends AsyncTask<String, Void, String> {
		private String SOAP_ACTION ,NAMESPACE,METHOD_NAME,URL;
		SoapObject soapObject;
		/**
		 * authenticated starts as "true" and is overwritten by the reply's first property or by
		 * "exception" when the call throws.
		 */
		String authenticated = "true" ,exceptiontext, mobileNum;
		int count = 0 ;
		ArrayList<HashMap<String, String>> mylist =new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		
		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user cannot act on the screen until
			// onPostExecute dismisses it.
			pd = ProgressDialog.show(Parent_TransportAttendance.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... arg0) {
			
			SOAP_ACTION = "http://tempuri.org/BusAttendancebyParent_App";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BusAttendancebyParent_App";
			URL = "http://service.example/webservice/webservice_Apps.asmx";

			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// MemberId carries the chosen child (StudentC) while SubmitBy carries the logged-in
			// StudentCode; with one child both may hold different stored values.
			request.addProperty("ClientId", SchId);
			request.addProperty("MemberId", StudentC);
			request.addProperty("Way", way);
			request.addProperty("SubmitBy", StudentCode);
			
			System.out.println("ClientId------="+SchId);
			System.out.println("MemberId------="+StudentC);
			System.out.println("WayWay------="+way);
			System.out.println("SubmitBySubmitBy------="+StudentCode);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			
			// Makes ksoap2 encode the request the way an ASP.NET .asmx service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");

			try {

				HttpTransportSE ht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				// Blocking network call; any failure here, including a cast error if bodyIn is a
				// fault rather than a SoapObject, falls into the catch below.
				ht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// This assigns the activity's result field, not the task's; onPostExecute's
				// parameter of the same name shadows it there.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				// The service's return value is read as text; "1" is the only value treated as a
				// saved record.
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);
				
				

			} catch (Exception e) {

				// The marker string routes onPostExecute to the server-error dialog; the detail is
				// only printed.
				authenticated="exception";
				exceptiontext="Exeption in ProgressMessage"+e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			
			pd.dismiss();
			// Decides on the task's own authenticated field rather than the passed result, though
			// both hold the same value returned by doInBackground.
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Parent_TransportAttendance.this);
				alertDialogBuilder.setIcon(R.drawable.errorred);
				alertDialogBuilder.setTitle("Server Error");
				alertDialogBuilder.setMessage("Unable to connect to server, please contact the school.");
				alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			} else if (authenticated.equals("1")) {
				System.out.println("inside Record Inserted Successfully");
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Parent_TransportAttendance.this);
				alertDialogBuilder.setIcon(R.drawable.done);
				alertDialogBuilder.setMessage("Record save successfully");
				alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Success closes the screen without setResult, so the caller sees the
						// default RESULT_CANCELED unless a result was set earlier.
						finish();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}else  {
				System.out.println("inside Record Inserted Successfully");
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Parent_TransportAttendance.this);
				alertDialogBuilder.setIcon(R.drawable.done);
				alertDialogBuilder.setMessage("Record Not save successfully");
				alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// On failure the screen closes with 100, the same code as the exit button.
						setResult(100);
						finish();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}
		}
	}
}
