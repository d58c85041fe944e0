/*
 * Shows transport alerts for a logged-in parent's child. The alerts come from a SOAP web service
 * and are cached through TranspAlertManager. onCreate reads the login details from Home.sp1 and
 * shows any cached rows at once. When online, it gets the child's member code in one of two ways:
 * WorkerBusMember asks the server for it on single-child accounts, and multi-child accounts take
 * it from the Intent extra STDCode. WorkerTask then fetches the alerts for that code, lists them
 * and replaces the cache. Offline, only the cache is shown, with the code saved earlier under the
 * _array preference.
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

/**
 * Hands result codes back to the caller: 100 when a multi-child account leaves with the exit
 * button, and 200 on logout or when a child activity returns 200.
 */
public class BusAlertForParent extends Activity{

	/**
	 * StudentRollno is sent as the RollNo argument of the member lookup, so it must be loaded from
	 * the login preferences before WorkerBusMember runs.
	 */
	String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,StudentRollno;
	/**
	 * Receives the raw body of the BusMember response; the member code is its first property.
	 */
	SoapObject result;	
	/**
	 * Written by WorkerBusMember on its background thread and read in its onPostExecute. It holds
	 * the member code, a single space when the child has none, or the literal "exception" after a
	 * failed call.
	 */
	String authenticated;
	static boolean active2 = false;
	ProgressDialog pd;
	TextView tv1,tv2,head;
	/**
	 * One cache shared by onCreate and both tasks. The tasks read, delete and insert rows through
	 * it, so it must be created before any task finishes.
	 */
	static TranspAlertManager alertmanager;
	public static String mobilenum;
	String category,ClassName;
	/**
	 * Overwritten by each task just before its own SOAP call, so the values always belong to the
	 * task that set them last.
	 */
	private static String SOAP_ACTION,NAMESPACE,METHOD_NAME,URL;
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor Ed;
	String firstName,lastName;
	AlertDialogManager alert = new AlertDialogManager();
	AsyncTask<Void, Void, Void> mRegisterTask;
	public static String name,email;
	static String regId;
	WorkerBusMember busmember;
	
	ConnectionDetector cd;
	/**
	 * Member code sent as CommmemId by WorkerTask. It is set from the Intent extra, from the
	 * server lookup, or, offline, from the saved _array preference.
	 */
	public static String StdCODE;
	
	Boolean loginStatus;
	private ProgressBar progressBar;
	private static int myProgress; 
	private Handler myHandler = new Handler();
	WorkerTask worker;
	
	/**
	 * Child count kept as text. Each Integer.parseInt on it needs a numeric string, so it must
	 * have been loaded from the login preferences first.
	 */
	String TotalChild;
	int totalSMS=0,firstIndex=1,lastIndex=5;
	String memberType;
	String SchId,StdCode="",StdClass="",Stdrollno="";
	SoapObject soapObject;	
	String mobileNum;
	String StudentCode,fName,lName,stclass,membertype,schoolname;
	Boolean GCMPageStatus;
	Button prev, nxt, news;
	ImageView Lout;
	ImageView exitBtn;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(0x00000400, 0x00000400);  
		setContentView(R.layout.busalertforparent);
		
		System.out.println("before imgbtn");
		    exitBtn=(ImageView)findViewById(R.id.imageView1);
		    exitBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Single-child accounts simply close. With two or more children, result
						// code 100 is returned so the caller can tell this exit apart from a
						// logout, which returns 200.
						if (Integer.parseInt(TotalChild) < 2) {
							System.out.println("___________________");
							System.out.println("Inside (TotalChild)<2");
							finish();
						}
						else{
							System.out.println("Inside (TotalChild)>2");
							setResult(100);
							finish();
						}
					}
		    });
		    
		    Lout=(ImageView)findViewById(R.id.imageView2);
		    // Asks for confirmation, then clears the stored login and closes with result 200 so
		    // the callers can close as well.
		    Lout.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				AlertDialog.Builder builder = new AlertDialog.Builder(BusAlertForParent.this);
 				builder.setMessage(R.string.logouttext)
 				       .setCancelable(false)
 				       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
 				           public void onClick(DialogInterface dialog, int id) {						           
 				   			Ed = Home.splogin.edit();
 				   			Ed.putString("logout_status", "false");
 				   			Ed.commit();  
 				   			System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);  			
 				   			setResult(200);
 				   			System.out.println("loginStatus LOGOUT if"+loginStatus);  			
 				   			System.out.println("Inside login loginStatus"+loginStatus);  			
 				   			// On commit, SharedPreferences.Editor applies clear() before the other
 				   			// edits, and putString with null removes a key. After commit the Login
 				   			// file therefore holds only "login" set to false.
 				   			SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
 				   			SharedPreferences.Editor ed = preferences.edit();		
 				   			 			   			
 				   			ed.putString("pwd", null);
 				   			ed.putString("usrname", null);	
 				   			ed.putString("sch", null);
 				   			ed.putString("SchId", null);
 				   			ed.putBoolean("login", false);
 				   			ed.putString("fName", null);
 				   			ed.putString("lName", null);
 				   			ed.putString("mobilenum", null);	
 				   			ed.putString("category", null);				   							   			
 				   			ed.putString("ClassName", null);				   							   			
 				   			ed.putString("WeekStartDay", null);							   
 				   			ed.putString("WeekEnd1", null);							   
 				   			ed.putString("WeekEnd2", null);							   
 				   			ed.putString("WeekEnd3", null);							   
 				   			ed.putString("TotalChild", null); 		
 				   			ed.putString("StudentRollno", null); 			   			
 				   			ed.putString("feebillstatus", null); 		
 				   			ed.putString("alertstatus", null); 
 				   			ed.putString("MsgToSchstatus", null); 			   							   			
 				   			ed.putString("StudentCode", null);
 				   			ed.clear();
 				   			ed.commit();
 				   			// Clears the in-memory credentials on Home too, so they cannot outlive
 				   			// the cleared preferences.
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
		
		System.out.println("Inside SHOwbus alert");
		cd =new ConnectionDetector(getApplicationContext());
			System.out.println("Internet Connected");

		System.out.println("loginStatus = "+loginStatus);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2= (TextView) findViewById(R.id.textView2);
		head= (TextView) findViewById(R.id.head_time);
		// When login is false, none of the fields below are read and they stay null. TotalChild is
		// then unusable by the parseInt calls further down.
		loginStatus = Home.sp1.getBoolean("login", false);
		
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo="+StudentRollno);
		
		name = Home.sp1.getString("usrname", null);
		email = Home.sp1.getString("mobilenum", null);	
		category = Home.sp1.getString("category", null);
		ClassName = Home.sp1.getString("ClassName", null);
		WeekStartDay = Home.sp1.getString("WeekStartDay", null);				
		WeekEnd1 = Home.sp1.getString("WeekEnd1", null);					
		TotalChild = Home.sp1.getString("TotalChild", null);	
		System.out.println(TotalChild);
		StudentRollno = Home.sp1.getString("StudentRollno", null);	
		System.out.println("Roll no is="+StudentRollno);	
		StudentCode = Home.sp1.getString("StudentCode", null);			
		System.out.println("sssssssssssssssssscccccccode="+StudentCode);
	
		}
		// Created before both the online and offline branches, since each of them reads the cache
		// straight away.
		alertmanager = new TranspAlertManager(getApplicationContext());
		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW"+loginStatus);
		// String concatenation renders a null name as the text "null".
		String welcome="Welcome "+firstName+" "+lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);
	// Online path. Cached rows are shown first so the screen is filled while the fresh alerts load
	// in the background.
	if (cd.isConnectingToInternet()) {
			System.out.println("inside else of internet is connected");
			
			ListView view = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist22 = new ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not connected");
				
				// Each row maps "train" to the message text and "from" to the sent date. These
				// keys are bound to column1 and column2 of mylistrow.
				mylist22 = BusAlertForParent.alertmanager.selectTranspdetail();
				
				String listtime = BusAlertForParent.alertmanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
				if (mylist22.size() > 0) {
					
					head.setText("Last Update "+listtime);
					view.setAdapter(new SimpleAdapter(BusAlertForParent.this, mylist22,
							 R.layout.mylistrow, new String[] { "train",
					"from" }, new int[] { R.id.column1, R.id.column2 }));
					
					// A count of 1 looks the member code up on the server; a count of 2 or more
					// expects the caller to pass the code as an extra.
					if (Integer.parseInt(TotalChild) < 2) {	
						myProgress = 0;
						// Get the ProgressBar handler 
						progressBar = (ProgressBar) findViewById(R.id.myProgress); 
						progressBar.setVisibility(View.VISIBLE); 
						
					busmember = new WorkerBusMember();
					busmember.execute();	
					// execute returns at once, so this reads authenticated before the lookup has
					// run. WorkerBusMember.onPostExecute sets StdCODE again from the real
					// response.
					StdCODE=authenticated;
							System.out.println("authenticated StdCODEeeeeee"+StdCODE);
				}
				else{
					Bundle bundle = getIntent().getExtras();
			        // Without extras no task starts, and only the cached rows stay on screen.
			        if(bundle!=null)
			        {
			        	StdCODE=bundle.getString("STDCode");
						myProgress = 0;
						// Get the ProgressBar handler 
						progressBar = (ProgressBar) findViewById(R.id.myProgress); 
						progressBar.setVisibility(View.VISIBLE); 
				         		         
				        worker = new WorkerTask();
				        worker.execute();
			        }
				}
				
			}
				
				
				else
				{
					
					// With an empty cache, the header shows today's date instead of a cached
					// update time.
					Calendar c = Calendar.getInstance();
			         int date = c.get(Calendar.DATE);    //date
			         int month = c.get(Calendar.MONTH);  //month
			   		 System.out.println("month = "+month);
			         int year = c.get(Calendar.YEAR);    //year
			         // Calendar.MONTH counts from 0, hence the +1. There is no zero padding, so
			         // day 5 of month index 2 gives "5/3/" followed by the year.
			         String STORRDATEUPDATE=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				
			         
			         head.setText("Last Update "+STORRDATEUPDATE);
			         
			         System.out.println("inside else of internet is connected");
						if (Integer.parseInt(TotalChild) < 2) {	
							
							myProgress = 0;
							// Get the ProgressBar handler 
							progressBar = (ProgressBar) findViewById(R.id.myProgress); 
							progressBar.setVisibility(View.VISIBLE); 
							
						busmember = new WorkerBusMember();
						busmember.execute();	
						StdCODE=authenticated;
								System.out.println("authenticated StdCODEeeeeee"+StdCODE);
					}
					else{
					Bundle bundle = getIntent().getExtras();
			        if(bundle!=null)
			        {
			        	StdCODE=bundle.getString("STDCode");
						myProgress = 0;
						// Get the ProgressBar handler 
						progressBar = (ProgressBar) findViewById(R.id.myProgress); 
						progressBar.setVisibility(View.VISIBLE); 
				         		         
				        worker = new WorkerTask();
				        worker.execute();
			        }
				}
				}
			} 
	    else
	    {
	    	// Offline path. Nothing is fetched; the code last saved by WorkerBusMember under
	    	// _array is restored into StdCODE.
	    	Toast.makeText(this,"Please check your internet connection.", Toast.LENGTH_LONG).show();
			AdminFeeStructure.prefs = getSharedPreferences("preferencename", MODE_PRIVATE);
			String datetime = AdminFeeStructure.prefs.getString("_array", null);
			System.out.println("arrayarrayarrayarray="+datetime);
			StdCODE=datetime;
			System.out.println("StCODEEEEEEE="+StdCODE);

			System.out.println("internet is not connected");
			alertmanager = new TranspAlertManager(getApplicationContext());
			System.out.println("schoolname="+schoolname);
	
			
				ListView view = (ListView) findViewById(R.id.mylist);
				ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();
				System.out.println("internet issssssssssssssss not connected");
					
					mylist1 = BusAlertForParent.alertmanager.selectTranspdetail();
					
					String listtime = BusAlertForParent.alertmanager.SelectTIME();
				System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
					// Offline, cached rows are the only data, headed by the time stored with them.
					if (mylist1.size() > 0) {
						head.setText("Last Update "+listtime);
						view.setAdapter(new SimpleAdapter(BusAlertForParent.this, mylist1,
								 R.layout.mylistrow, new String[] { "train",
						"from" }, new int[] { R.id.column1, R.id.column2 }));
						
						
					}
					else
					{
						System.out.println("inside my;list size is 0000000000000000");
						head.setText("Internet is not connected");

						// Nothing to show offline: the dialog's Ok closes the activity.
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BusAlertForParent.this);

						// set dialog message
						alertDialogBuilder
								.setMessage("Please check your internet connection.")
								
								.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										// if this button is clicked, close
										// current activity
										finish();
										
									}
								});			

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();
					}
							
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes a child's 200 result up to this activity's caller and closes. 200 is the same
		// code this activity's own logout sets, so it can travel back through several screens.
		if(resultCode == 200){
			 setResult(200);
			 finish();
     }
	}
	@Override
    public void onBackPressed() {
		   finish();
		}
	@Override
	protected void onDestroy() {
		// AsyncTask.cancel makes the framework call onCancelled instead of onPostExecute. Without
		// it, a finished task could build dialogs for an activity that is already gone.
		if (busmember != null) busmember.cancel(true);
		if (worker != null) worker.cancel(true);
		super.onDestroy();
	}
	
// Looks up the student's bus member code, then loads its route alerts
	
	private class WorkerBusMember extends AsyncTask<String, Void, String>
	{
		/**
		 * Keeps the exception text for the log printed in onPostExecute. This task reads and
		 * writes the outer authenticated field, not a field of its own.
		 */
		String exceptiontext;
		int count = 0;
		
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		
			/**
			 * Shows the progress bar again; onPostExecute hides it whatever the outcome.
			 */
			@Override
			protected void onPreExecute() { 
				 // Reset the progress bar 
			    myProgress = 0; 
			    // Get the ProgressBar handler 
			    progressBar = (ProgressBar) findViewById(R.id.myProgress); 
			    progressBar.setVisibility(View.VISIBLE);
			}
		
		
		@Override
		protected String doInBackground(String... params)
		{
			
		
						SOAP_ACTION = "http://tempuri.org/BusMember";
						NAMESPACE = "http://tempuri.org/";
						METHOD_NAME = "BusMember";
						URL = "http://webservice.schoolportal.example/webservice/webservice_TimeTable.asmx";
					
					    // Looks the child up by school id and roll number. Both come from the
					    // login preferences, and either can be null if login was false.
					    SoapObject request1 = new SoapObject(NAMESPACE, METHOD_NAME);
	            	    request1.addProperty("ClientId", SchId);
	            	    request1.addProperty("RollNo", StudentRollno);
	                    	        
	            	    System.out.println(
	                            "\n"+ " UserId=" + SchId
	                            + "\n"+ " StudentRollno=" + StudentRollno
	                         );
	            	   
	            	    SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	            	    // The endpoint is an ASP.NET .asmx service, which ksoap2 serialises for
	            	    // when dotNet is set.
	            	    envelope1.dotNet = true;
	            	    envelope1.setOutputSoapObject(request1);
	            	    System.out.println("Before try");
	            	    try {
	            	        HttpTransportSE transport1 = new HttpTransportSE(URL);
	            	        System.out.println("After HttpTransportSE");
	                        transport1.call(SOAP_ACTION, envelope1);
	              	      
	              	        System.out.println("After HttpTransportSE");
	              	       
	              	        result = (SoapObject) envelope1.bodyIn;
	              	        System.out.println("After HttpTransportSE");
	              	        // Only the first property of the body is used; its text becomes the
	              	        // member code.
	              	        authenticated = result.getProperty(0).toString();
	              	        
	              	        System.out.println("authenticated=" + authenticated);
	              	        
	            	    } catch (Exception e) {
	            	    	// Any failure, whether network, parsing or a missing property, is
	            	    	// reduced to this marker, which onPostExecute checks first.
	            	    	authenticated = "exception";
	            	    	exceptiontext = "Exeption in bus Detail  "+e.toString();
	                    }
	            	    return authenticated;
			
			
						}
		
		protected void onPostExecute(String result)
		{
			progressBar.setVisibility(View.GONE);
			// == works here because the catch block assigns this same string literal, and Java
			// interns string literals.
			if (authenticated == "exception")
			{
				System.out.println(exceptiontext);
				
				AlertDialog.Builder alertDialogBuilder =new AlertDialog.Builder(BusAlertForParent.this);
				alertDialogBuilder.setIcon(R.drawable.errorred);				
					alertDialogBuilder.setTitle("Server Error");
					alertDialogBuilder.setMessage("Unable to connect to server, please contact the school.");

				
				
				// Ok only dismisses the dialog, so the cached rows already on screen stay visible.
				alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {								
							}
							
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
			
				alertDialog.show();				
			}
			
			
			else if(authenticated.equalsIgnoreCase(" ")){
				System.out.println("inside Blank");
				System.out.println(count);
				System.out.println("No alert found");


				 AlertDialog.Builder builder = new AlertDialog.Builder(BusAlertForParent.this);
				 builder.setMessage("You are not using Transport Facility.")
				        
				         .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				             public void onClick(DialogInterface dialog, int id) {

				 				finish();
				             }
				         }
				         );
				 builder.show();
			}
			 else
			 {
				 
				 StdCODE=authenticated;
				 System.out.println("StdCODE"+StdCODE);
				 // Saves the code under _array so the offline path can restore it on a later
				 // launch.
				 prefs = getSharedPreferences("preferencename",MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("_array",StdCODE);
					System.out.println("StdCODEStdCOD)))))))E"+StdCODE);
					edit.commit();
				 
				// A fresh manager replaces the shared one before the alert fetch, which then uses
				// the StdCODE just set.
				alertmanager = new TranspAlertManager(getApplicationContext());
				worker = new WorkerTask();
				worker.execute();	
			
		}
		}
	}
	
	/**
	 * Fetches the alerts for StdCODE and shows them. On success it deletes every cached row and
	 * inserts the new ones stamped with today's date. This replacement is what onCreate shows
	 * later, including offline.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String>
	{
		/**
		 * Shadows the outer field and is only assigned in the catch block. A successful call
		 * therefore returns null, and onPostExecute decides from BlankTest and this marker.
		 */
		String authenticated;
		String exceptiontext;
		int count = 0;
		
		/**
		 * Only element 0 is used; it ends up holding the message text of the last row parsed.
		 */
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		
			@Override
			protected void onPreExecute() {
				 // Reset the progress bar 
			    myProgress = 0; 
			      
				
			    // Get the ProgressBar handler 
			    progressBar = (ProgressBar) findViewById(R.id.myProgress); 
			    progressBar.setVisibility(View.VISIBLE);
				}
		
		
		@Override
		protected String doInBackground(String... params)
		{
			
		
						SOAP_ACTION = "http://tempuri.org/BusRouteAlerts";
						NAMESPACE = "http://tempuri.org/";
						METHOD_NAME = "BusRouteAlerts";
						URL = "http://webservice.schoolportal.example/webservice/webservice_TimeTable.asmx";
					
					    SoapObject request1 = new SoapObject(NAMESPACE, METHOD_NAME);
	            	    request1.addProperty("ClientId", SchId);
	            	    // Needs StdCODE to be set before execute, whether from the Intent extra or
	            	    // from WorkerBusMember.
	            	    request1.addProperty("CommmemId", StdCODE);
	                    
	            	   
	            	    System.out.println("SchId---" + SchId);
	            	    System.out.println("StdCODE---" + StdCODE);
	            	    SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	            	    envelope1.dotNet = true;
	            	    envelope1.setOutputSoapObject(request1);
	            	    System.out.println("Before try");
	            	    try {
	            	        HttpTransportSE transport1 = new HttpTransportSE(URL);
	            	        System.out.println("After HttpTransportSE");
	                        transport1.call(SOAP_ACTION, envelope1);
	              	      
	              	        System.out.println("After HttpTransportSE");
	              	       
	              	       // getResponse returns the first child of the body, whose properties are
	              	       // the alert rows.
	              	       SoapObject response = (SoapObject) envelope1.getResponse(); 
	                        

	                      count = response.getPropertyCount();

	                      System.out.println("count"+count);	             
	                      if (response instanceof SoapObject) {
	                          System.out.println("xxxxxxxxxxxxSHOWSMS");
	                     } else {
	                         System.out.println("sahkajshk");
	                     }

	                      System.out.println("Before HashMap");
	                      // Each row is copied into this map and added to mylist.
	                      HashMap<String, String> map = new HashMap<String, String>();
	                      System.out.println("after HashMap");

	                      for (int i = 0; i < count; i++) {
	                          soapObject = (SoapObject) response.getProperty(i);

	                          map.put("train", soapObject.getProperty(
	                                  "MessageText").toString());

	                          map.put("from", soapObject.getProperty("SentDate")
	                                  .toString());
	                          
	                          // Overwritten on every pass. With count 3, it ends holding the text
	                          // of row index 2, so the "Blank" test in onPostExecute only sees the
	                          // last row.
	                          BlankTest[0] = soapObject.getProperty(
	                        		  "MessageText").toString();
	                          mylist.add(map);

	                          // A new map per row is needed. Reusing one map would leave every
	                          // list entry pointing at the same object, showing the last row each
	                          // time.
	                          map = new HashMap<String, String>();

	                      }
	                      System.out.println("outside for loop");
	              	        
	            	    } catch (Exception e) {
	            	    	authenticated = "exception";
	            	    	exceptiontext = "Exeption in busAlert "+e.toString();
	                    }
	            	    return authenticated;
			
				}
					
		protected void onPostExecute(String result)
		{
			// Hides the progress bar started in onPreExecute, whichever outcome follows.
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute");
			 
			 // A row whose text is "Blank" means the server has no alerts for this code. This
			 // check runs before the exception check, so a failure after that row was parsed still
			 // counts as no alerts.
			 if ("Blank".equals(BlankTest[0])){
				 
					System.out.println("inside Blank");
										System.out.println(count);
															System.out.println("No alert found");
					         
				 AlertDialog.Builder builder = new AlertDialog.Builder(BusAlertForParent.this);
					 builder.setMessage("No Transport Alert found.")
					                  .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					                      public void onClick(DialogInterface dialog, int id) {

					              		finish();
					                      }
					                  });
		
					 builder.show();
			
		}
			else if (authenticated == "exception")
			{
				// Rows parsed before a failure stay in mylist but are neither shown nor cached.
				System.out.println(exceptiontext);				 
				AlertDialog.Builder alertDialogBuilder =new AlertDialog.Builder(BusAlertForParent.this);
				alertDialogBuilder.setIcon(R.drawable.errorred);
					alertDialogBuilder.setTitle("Server Error");					
					alertDialogBuilder.setMessage("Unable to connect to server, please contact the school.");
				
				// Ok only dismisses the dialog; the cache and the screen keep the earlier rows.
				alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {								
							}
							
						});
				AlertDialog alertDialog = alertDialogBuilder.create();				
				alertDialog.show();				
			}
			else
			{
				
				System.out.println("inside else condition");
					
					ListView view = (ListView) findViewById(R.id.mylist);
					
							// The new rows replace the cached list shown by onCreate, with the
							// same keys and columns.
							view.setAdapter(new SimpleAdapter(BusAlertForParent.this, mylist, R.layout.mylistrow,
							 new String[] { "train", "from" },
							 new int[] { R.id.column1, R.id.column2 }));
				 
					  // Both branches replace the cache the same way. The multi-child branch only
					  // reads the cached rows and empties that list before deleting.
					  if (Integer.parseInt(TotalChild) >1){	
						  System.out.println("!!!!!!!!!!!");
					      mylist2 = alertmanager.selectTranspdetail();
					      System.out.println("mylist.size()="+mylist2.size());
					      System.out.println("*0000000000*");
					     // Everything is deleted before inserting, so the cache holds only the
					     // latest fetch and never mixes in older rows.
					     alertmanager.deleteTranspdetail();
					     mylist2.clear();

					      System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");								
					      for(HashMap<String, String> map : mylist){
					    	  System.out.println("**********");
					    	  String  sms = map.get("train");
					    	  System.out.println("SMS="+sms);
					    	  System.out.println("...........");
					    	  String  date = map.get("from");
					    	  System.out.println("date="+date);
					    	  String code=StdCODE;
					    	  System.out.println("code="+code);
					
					Calendar c = Calendar.getInstance();
			         int DD = c.get(Calendar.DATE);    //date
			         int MM = c.get(Calendar.MONTH);  //month
			   		 System.out.println("month = "+MM);
			         int YY = c.get(Calendar.YEAR);    //year
			         // Same day/month/year text as in onCreate, with the month index raised by 1
			         // and no padding. It later appears as the cache's "Last Update" time.
			         String STORRDATEUPDATE=String.valueOf(DD)+"/"+String.valueOf(MM+1)+"/"+String.valueOf(YY);
			        
			         
					      // Each row is stored with the current StdCODE and today's date. Later,
					      // SelectTIME reads back that date for the header.
					      alertmanager.insertTranspdetail(sms, date, code,STORRDATEUPDATE);
					      System.out.println("data stored");
					      
					      System.out.println("sssssssssssssssssssssssssssssssssssssss");
								}						 
							
					  }else
					  {
					      System.out.println("delet the record");
					      
					      // Single-child accounts clear the cache without reading it first, then
					      // insert the fresh rows below.
					      alertmanager.deleteTranspdetail();
					      
						  System.out.println("internet is connected");
						    System.out.println("------");
						    for(HashMap<String, String> map : mylist){
						    	  System.out.println("**********");
						    	  String  sms = map.get("train");
						    	  System.out.println("SMS="+sms);
						    	  System.out.println("...........");
						    	  String  date = map.get("from");
						    	  System.out.println("date="+date);
							      

							      String code=StdCODE;
						    	  								
								Calendar c = Calendar.getInstance();
						         int DD = c.get(Calendar.DATE);    //date
						         int MM = c.get(Calendar.MONTH);  //month
						   		 System.out.println("month = "+MM);
						         int YY = c.get(Calendar.YEAR);    //year
						         String STORRDATEUPDATE=String.valueOf(DD)+"/"+String.valueOf(MM+1)+"/"+String.valueOf(YY);
						        
							    
							      // Stores the message, sent date, member code and update date,
							      // mirroring the multi-child branch.
							      alertmanager.insertTranspdetail(sms, date, code,STORRDATEUPDATE);
							      System.out.println("data stored");
						    
						    }
					    }
				}
				  
		  }

		}
	}
