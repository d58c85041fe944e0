/*
 * Shows a faculty user's list of progress alerts, using rows cached in a local store and
 * refreshing them from a SOAP web service. onCreate reads the logged-in user's details from
 * Home.sp1 and picks a roll number. It then either shows the cached rows offline or shows them and
 * starts WorkerTask. WorkerTask fetches up to 50 alerts. On success it fills the list and replaces
 * the cache through the shared pafdm. Logout clears stored login data and returns result 200. The
 * static active2 flag makes a second running instance of this screen finish itself in onStart.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
 * Activity hosting the alert list, the exit and logout icons, and the background refresh task.
 */
public class ShowProgAlertForFaculty extends Activity {
	
	 TextView tv1,tv2,head;
	 String Stdrollno;
	 WorkerTask worker;
	 Button news;
	 
	 /**
	  * Static SOAP settings left null until WorkerTask.doInBackground assigns them at the start of
	  * every run.
	  */
	 private static String URL, NAMESPACE, METHOD_NAME, SOAP_ACTION;
		AlertDialogManager alert = new AlertDialogManager();
		
		ConnectionDetector cd;
		
		ImageView Lout,exitBtn;
		
		 private Handler myHandler = new Handler();
		 
		 /**
		  * Static data manager, replaced on each onCreate and shared by the offline path,
		  * WorkerTask.onPostExecute and logout.
		  */
		 static	 ProgAlertForFacultyDataManager pafdm;
		 
		 Boolean 
		 
		 GCMPageStatus;
		 /**
		  * Filled from preferences in onCreate; WorkerTask stores this value in the third column
		  * of every cached row.
		  */
		 public static String 
		 StudentCode;
		   String mobileNum;
		  String firstName
		         ,lastName
		         ,fName
		         ,lName
		         ,SchId
		         ,schoolname
		         ,category
		         ,ClassName
		         ,WeekStartDay
		         ,WeekEnd1
		         ,WeekEnd2
		         ,WeekEnd3
		         ,TotalChild
		         ,StudentRollno
		         ;
		 
		 /**
		  * Editor on Home.splogin, obtained only inside the logout confirmation.
		  */
		 public
		 static SharedPreferences.Editor Ed;
		 
		 Boolean loginStatus;
		 
		
		 /**
		  * Static and shared by every instance: onStart sets it, and onStop and onDestroy clear
		  * it, so an instance that starts while another is visible sees true and finishes.
		  */
		 static boolean active2 = false;
		  SoapObject soapObject, result;
		  ProgressDialog pd;
			 /**
			  * Overwritten with each returned row's AlertCount, so after a fetch it holds the last
			  * row's value.
			  */
			 int totalSMS=0;
			 
			 static String regId;
			 AsyncTask<Void, Void, Void> mRegisterTask;
	         
			 public static String name ,mobilenum, email;
			 String membertype, memberType;
			 
			 /**
			  * Sent as StartIndex and LastIndex; nothing in this class changes them, so every
			  * request asks for entries 1 to 50.
			  */
			 int firstIndex = 1, lastIndex = 50;
			 
		  private ProgressBar progressBar;
			 private static int myProgress; 
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);
		
		 	
		 // Must come before setContentView, because window features cannot be requested once
		 // content is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,		
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		 setContentView(R.layout.progressalertforfacultylayout);
		 
		 // Clears the static flag of a different screen class, not this class's own active2.
		 ShowProgressAlertIndex.active2=false;
		 
		 exitBtn = (ImageView) findViewById(R.id.imageView1);
			
			exitBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					
					   // With zero or one child, or no stored count, the screen closes without a
					   // result. With two or more it reports code 100 to the launching activity. A
					   // non-numeric TotalChild would make parseInt throw here.
					   if(TotalChild == null || Integer.parseInt(TotalChild)<2)
					   {
						   System.out.println("___________________");
						   System.out.println("Inside (TotalChild)<2");
						   finish();
					   }
					   else
					   {
						   System.out.println("Inside (TotalChild)>2");
						   setResult(100);
						   finish();
					   }
				}
			});
			
				System.out.println("Internet Connected");

			
			System.out.println("loginStatus = " + loginStatus);

			
			tv1=(TextView)findViewById(R.id.textView1);
			tv2=(TextView)findViewById(R.id.textView2);
			head=(TextView)findViewById(R.id.head_time);
			
			 
			
			 
			 // If the stored login flag is false, every user field below stays null, including
			 // TotalChild, which selects the single-child branch further down.
			 loginStatus = Home.sp1.getBoolean("login", false);

			 if (loginStatus) {

					firstName = Home.sp1.getString("fName", null);
					lastName = Home.sp1.getString("lName", null);
					mobileNum = Home.sp1.getString("mobilenum", null);
					SchId = Home.sp1.getString("SchId", null);
					schoolname = Home.sp1.getString("sch", null);
					name = Home.sp1.getString("usrname", null);
					// email is read from the same "mobilenum" key as mobileNum, so both hold the
					// phone number.
					email = Home.sp1.getString("mobilenum", null);
					category = Home.sp1.getString("category", null);
					ClassName = Home.sp1.getString("ClassName", null);
					WeekStartDay = Home.sp1.getString("WeekStartDay", null);
					WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
					TotalChild = Home.sp1.getString("TotalChild", null);
					System.out.println(TotalChild);
					StudentRollno = Home.sp1.getString("StudentRollno", null);
					System.out.println("Roll no is=" + StudentRollno);
					
					StudentCode=Home.sp1.getString("StudentCode", null); 
					System.out.println("sssssssssssssssssscccccccode="+StudentCode);
				}

			 
				// A single child uses the roll number saved at login. For example, TotalChild "3"
				// takes the number from the "STDrollno" intent extra instead, and Stdrollno stays
				// null if the intent has no extras.
				if(TotalChild == null || Integer.parseInt(TotalChild)<2)
				{
					Stdrollno=StudentRollno;
				}
				else
				{
					// get the bundle
					Bundle extras = getIntent().getExtras();
					if(extras !=null){

						// extract the student's roll number
						 Stdrollno = extras.getString("STDrollno");
					}
				}
				
			 System.out.println("schoolname="+schoolname);
			 System.out.println("name+Phone=" + name+"/"+email);
				System.out.println("loginStatus SHOW" + loginStatus);
			 
			 String k="Welcome "+firstName+" "+lastName;
			 tv1.setText(k);
			 tv2.setText(schoolname);
			 System.out.println("schoolname="+schoolname);
			   
			 //creating object to datamanager class
			  pafdm=new ProgAlertForFacultyDataManager(getApplicationContext());

			  // The connection check decides between the cache-only path and the
			  // cache-then-refresh path below.
			  cd = new ConnectionDetector(getApplicationContext());
			  
			 if (!cd.isConnectingToInternet()) {
				// Internet Connection is not present
				Toast.makeText(ShowProgAlertForFaculty.this, "Please check your internet connection." ,Toast.LENGTH_LONG).show();
				System.out.println("internet is not connected");
				
				ListView  mylist2=(ListView)findViewById(R.id.mylist);
				ArrayList<HashMap<String,String>> listofdata=new ArrayList<HashMap<String,String>>();
				
				System.out.println("internet issssssssssssssss not connected");
				// selecting the data from local db
				listofdata=pafdm.selectPROGESSFACULTYMSG();
				
				String listtime=pafdm.SelectTIME();
				
				System.out.println("listtimelisttimelisttimelisttisttime="+listtime);

				// Offline with nothing cached, the header shows an error and the dialog's OK
				// closes the screen.
				if(listofdata.size()==0)
				{
					
					head.setText("Interner is not connected");
					 
					System.out.println("mylist.size()()()()()="+listofdata.size());
				AlertDialog.Builder alert = new AlertDialog.Builder(ShowProgAlertForFaculty.this);
					alert.setIcon(R.drawable.errorred);
					alert.setMessage("Please check your internet connection.");
					
					

					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					});

					alert.show();
				}
				else
				{
					
				// SelectTIME returns the stored update text, which WorkerTask writes as
				// day/month/year with each row.
				head.setText("Last Update "+listtime);
				// creating adapter
				SimpleAdapter adapter=new SimpleAdapter(ShowProgAlertForFaculty.this,listofdata,R.layout.progressalert4facultylistrow,new String[] {"train","from"} ,new int[]{R.id.column1,R.id.column2});
				
				// Set The Adapter
				mylist2.setAdapter(adapter);
					
				}
				
					
			}
			else 	 
			 {
				
				System.out.println("internet is not connected");
				
				ListView  mylist1=(ListView)findViewById(R.id.mylist);
                ArrayList<HashMap<String,String>> listofdata= new ArrayList<HashMap<String,String>>();
				
				System.out.println("internet issssssssssssssss not connected");
				
				// selecting the data from local db
				listofdata=pafdm.selectPROGESSFACULTYMSG();
				
                 String listtime=pafdm.SelectTIME();
				
				System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
				// Online with cached rows, the old list is shown at once and the task replaces it
				// when the fetch succeeds.
				if(listofdata.size()>0)
				{
					
					
					head.setText("Last Update "+listtime);
					// creating adapter
					SimpleAdapter adapter1=new SimpleAdapter(ShowProgAlertForFaculty.this,listofdata,R.layout.progressalert4facultylistrow,new String[] {"train","from"} ,new int[]{R.id.column1,R.id.column2});

					// Set The Adapter
					mylist1.setAdapter(adapter1);
					
					myProgress = 0;
					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(ProgressBar.VISIBLE);
					worker = new WorkerTask();
					// call AsynchTask to perform network operation on separate thread
				 worker.execute(SchId, name, String.valueOf(firstIndex), String.valueOf(lastIndex));
					
				}
				else
				{
					
					// With no cache, the header shows today's date before the fetch.
					// Calendar.MONTH counts from 0, so January's 0 is printed as 1.
					Calendar c = Calendar.getInstance(); 
					
					int day=c.get(Calendar.DATE);
					int month = c.get(Calendar.MONTH);
					System.out.println("month = "+month);
					int year=c.get(Calendar.YEAR);
					
					String lastupdatedatebeforselect=String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
					
			       head.setText("Last Update "+lastupdatedatebeforselect);
					
					
					myProgress = 0;
					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(ProgressBar.VISIBLE);
					worker = new WorkerTask();
					// call AsynchTask to perform network operation on separate thread
				 worker.execute(SchId, name, String.valueOf(firstIndex), String.valueOf(lastIndex));
					
				}
				 
			 }
		 
			
			// Logout icon; the actual logout runs only after the user confirms with OK.
			Lout = (ImageView) findViewById(R.id.imageView2);

			Lout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// add the builder
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowProgAlertForFaculty.this);
					builder.setMessage(R.string.logouttext);
					builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							
							
							 //setting tag value when if user logout frm this page
							// for login again
							
							Ed =  Home.splogin.edit();
							// Marks the logout in Home.splogin before the login data itself is
							// cleared.
							Ed.putString("logout_status", "false");
							Ed.commit();
							
							System.out.println("loginStatus OUTSIDE LOGOUT if"
									+ loginStatus);
							
							// Result 200 tells the launching activity that the user logged out;
							// onActivityResult here forwards the same code so every screen in the
							// chain closes.
							setResult(200);
							
							 // Removes the cached alerts so they are not shown after the user logs
							 // out.
							 pafdm.deletePROGESSFACULTYMSG();
							 
							 System.out.println("loginStatus LOGOUT if"
										+ loginStatus);

							System.out.println("Inside login loginStatus"
									+ loginStatus);

							// On commit, SharedPreferences.Editor applies clear() before the puts
							// whatever the call order, and null puts remove keys, so the whole
							// "Login" file ends up empty.
							SharedPreferences LoginPref = getSharedPreferences("Login", Context.MODE_PRIVATE);
							SharedPreferences.Editor Ed1 = LoginPref.edit();
							Ed1.putString("pwd", null);
							Ed1.putString("usrname", null);
			 				Ed1.putString("sch", null);
			 				Ed1.putString("SchId", null);
			 				Ed1.putBoolean("login",false);
						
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
			 				Ed1.putString("alertstatus", null);
							Ed1.putString("MsgToSchstatus", null);
							
			 				Ed1.clear();
							Ed1.commit();
			 				
			 				// now after value saved to logout the user
			 				Home.usr1 = null;
							Home.pass1 = null;
							System.out.println("before finish" + Home.usr1);
							finish();
							
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					// create alert dialog
					AlertDialog alertDialog = builder.create();
					// show it
					alertDialog.show();

				}
			});
			
	 }
	 
	 
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {

			// Passes a logout result from a child screen up to this screen's own caller and closes
			// this one too.
			if (resultCode == 200) {
				
				setResult(200);
				finish();

			}
			
		}	
	 
	 public void onBackPressed() {
			// Finishes without setting a result of its own, so unless logout set 200 the caller
			// sees RESULT_CANCELED.
			finish();
		}
	    
	    @Override
	    protected void onDestroy()
	    {
	    	active2 = false;
		    super.onDestroy();
	    }
	    
	    @Override
	    protected void onStop()
	    {
	    	active2 = false;
		    super.onStop();
	    }
	    
	    @Override
	    public void onStart()
	    { 
	     super.onStart();     
	        
	        // finish a second instance of this screen that is already open
	        if(active2){
	        	active2 = false;
	        	this.finish();
	        }
	        else{
	            active2 = true;    
	        }
	    }
	 
	    	/**
	    	 * Runs the SOAP call off the UI thread and fills the list and the cache in
	    	 * onPostExecute on the UI thread.
	    	 */
	    	private class WorkerTask extends AsyncTask<String, Void, String> {

				int count=0;
			
				
				String mobileNum;
				
				// string to store error message, if any	
				String exceptiontext;
				
				// string to authenticate user
				String authenticated;
				
				/**
				 * Only slot 0 is used: it holds the MessageText of the last row parsed, so a
				 * single row whose text is "BLANK" selects the no-alert dialog.
				 */
				String[] BlankTest= new String[5];
				
				 
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				/**
				 * Reused per row and replaced after each add, so each list entry keeps its own
				 * map.
				 */
				HashMap<String, String> map = new HashMap<String, String>();
				
				
				// result of onPostExecute function
				protected void onPostExecute(String string) 
				{
					// Hides the bar that onCreate showed before starting the task, whichever
					// outcome follows.
					progressBar.setVisibility(View.GONE);
					 
					// The outcomes are checked in order: the "BLANK" marker first, then a caught
					// exception, and otherwise success.
					if("BLANK".equals(BlankTest[0]))
					{
						AlertDialog.Builder alert = new AlertDialog.Builder(ShowProgAlertForFaculty.this);
						alert.setMessage("N0 Progress alert sent.");
						// Set an OK button to proceed.
						alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
							}
						});
						alert.show();
					}
					else if(authenticated=="exception")
					{
						// Reached when doInBackground caught an exception; OK only dismisses the
						// dialog, so the screen and any cached list stay.
						System.out.println(exceptiontext);
						AlertDialog.Builder alert = new AlertDialog.Builder(ShowProgAlertForFaculty.this);
						alert.setIcon(R.drawable.errorred);
						// Set the title
						alert.setTitle("Server Error");
						// Set the message
						alert.setMessage("Unable to connect to server, please contact the school.");
						// Set an OK button
						alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						});
						alert.show();				
					}
				
					
					else
					{
						// set the adapter of the listView
						ListView  lst1=(ListView)findViewById(R.id.mylist);
						// Shows the freshly fetched rows with the same keys and row layout as the
						// cached view.
						SimpleAdapter adapter=new SimpleAdapter(ShowProgAlertForFaculty.this,mylist,R.layout.progressalert4facultylistrow,new String[] {"train","from"} ,new int[]{R.id.column1,R.id.column2});

						// Set The Adapter
						lst1.setAdapter(adapter);
						
						// deleting all the previous record from database before inserting new data
						System.out.println("delet the record");
						 // The cache is cleared and rebuilt only on success, so a response with
						 // zero rows leaves both the list and the cache empty.
						 pafdm.deletePROGESSFACULTYMSG();

							   System.out.println("internet is connected");

								System.out.println("------");

								 for(HashMap<String, String> map : mylist)
									{
										System.out.println("**********");
										
									String sms = map.get("train");
										System.out.println("SMS="+sms);
										
										
										
										String date = map.get("from");
										System.out.println("date="+date);
										
										
										// The third column stores StudentCode rather than a time
										// of day.
										String time = StudentCode;
										System.out.println("time="+time);
										
										Calendar c = Calendar.getInstance(); 
										
										int day=c.get(Calendar.DATE);
										int month = c.get(Calendar.MONTH);
										System.out.println("month = "+month);
										int year=c.get(Calendar.YEAR);
										
										// Every row of one refresh gets the same day/month/year
										// stamp, which SelectTIME later shows as the last update.
										String lastupdatedatebeforselect=String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
									 
										System.out.println("lastupdate="+lastupdatedatebeforselect);
										
										
										pafdm.insertPROGESSFACULTYMSG(sms, date, time, lastupdatedatebeforselect);
										System.out.println("data stored");
										
									}
						
					}
				}
				
				@Override
				protected void onPreExecute() 
				{
					
				}
				
				
				// main function which performs network connection, and other long running code
				@Override
				protected String doInBackground(String... args) 
				{
					// args[0] is the SchId passed to execute; the request itself uses the outer
					// fields.
					mobileNum = args[0];
					System.out.println("totalSMS="+totalSMS);
				
					
					SOAP_ACTION = "http://tempuri.org/ShowProgressAlertReportFaculty_app";
					NAMESPACE = "http://tempuri.org/";
					METHOD_NAME = "ShowProgressAlertReportFaculty_app";
					URL="http://webservice.school-portal.example/webservice/webservice_apps.asmx";
					
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
					
					request.addProperty("ClientId", SchId);
					request.addProperty("UserId",name);
					request.addProperty("StartIndex", firstIndex);
					request.addProperty("LastIndex", lastIndex);
					
			
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					// ksoap2's dotNet flag makes the envelope encode parameters the way .NET ASMX
					// services expect.
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
		          
					
					System.out.println("\n ClientId="+SchId+"\n UserId="+name+"\n firstIndex ="+firstIndex+"lastIndex="+lastIndex);
		            
					System.out.println("Before try");
					
					try 
					{
						HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
						System.out.println("After HttpTransportSE");
						androidHttpTransport.call(SOAP_ACTION, envelope);
						
						
						
						System.out.println("After HttpTransportSE");
						// The response's child count is the number of alert rows to read.
						SoapObject response = (SoapObject) envelope.getResponse();
				
						 count=response.getPropertyCount();
						System.out.println("count"+count);
						// Checking the response if it is a instance of the soap object
						if (response instanceof SoapObject) 
						{
							System.out.println("xxxxxxxxxxxxSHOWSMS");

						
						}
						else
						{
							System.out.println("sahkajshk");
						}
					
						System.out.println("Before HashMap");
						// Each child row becomes one map entry. For example, StudentName "A" with
						// RollNo "12" gives "A (12)", and MessageText, Date and Time give "text
						// (date/time)".
						for(int i=0;i<count;i++)
						{
							
				       
				        soapObject= (SoapObject) response.getProperty(i); // getting the SoapObject
				        
				        BlankTest[0] = soapObject.getProperty("MessageText").toString();
				       
				        // adding the each sms to the hashmap
				        map.put("train", soapObject.getProperty("StudentName").toString()+" ("+soapObject.getProperty("RollNo").toString()+")");
					    map.put("from", soapObject.getProperty("MessageText").toString()+" ("+soapObject.getProperty("Date").toString()+"/"+soapObject.getProperty("Time").toString()+")");
					   
					    // AlertCount must be a numeric string, or parseInt throws and the whole
					    // fetch is reported as an exception.
					    totalSMS = Integer.parseInt(soapObject.getProperty("AlertCount").toString());
					    // adding the each sms to the list
					    mylist.add(map);
					     
					 // re-initialize map as a new object, so that the entries should not change with it.    
					    map = new HashMap<String, String>();
				    
						}
					
						System.out.println("totalSMS="+totalSMS);
					} 
					
					
					
					catch (Exception e) 
					{
						// Any failure in the call, cast or property reads lands here. Otherwise
						// authenticated stays null, and onPostExecute relies on BlankTest and
						// mylist rather than this return value.
						authenticated="exception";
						exceptiontext = "Exeption in Show SMS "+e.toString();
					}
					return authenticated;
				}


			}
	   
	  
}
