/*
 * Shows a list of school alerts for the signed-in user and reports which unread alerts were
 * opened. onCreate reads the user's details from the "Login" preferences or from the intent extras
 * and fills the header. It then shows the alerts cached by MyAlertDataBaseManager and, when
 * online, starts WorkerTask to fetch a page of alerts over SOAP. That task rebuilds the list,
 * gathers the unread message IDs into unreadMsgId and replaces the cache. Leaving through the exit
 * icon or the back button starts WorkerUpdate, which sends those IDs back to the service. Each row
 * is tinted read or unread from a status array that runs parallel to the list data.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ShowAlert extends Activity {
	
	static String regId;
	static boolean active2 = false; 
	   /**
	    * Static and created in onCreate; both connectivity branches read the cached alerts from
	    * it, and WorkerTask clears and refills it after a successful fetch.
	    */
	   static MyAlertDataBaseManager dataBaseMan;
	     public static String mobilenum;  
	     ConnectionDetector cd;
	     
		/**
		 * WorkerTask.doInBackground assigns these activity-wide SOAP settings; WorkerUpdate
		 * declares its own fields with the same names, which hide these inside that task.
		 */
		private static String METHOD_NAME;
		private static String NAMESPACE;
		private static String SOAP_ACTION;
		private static String URL;
		TextView tv1,tv2;
		AlertDialogManager alert = new AlertDialogManager();
		/**
		 * email is filled from the mobile number entry in both the preferences branch and the
		 * extras branch.
		 */
		public static String email = null,name=null;
		/**
		 * Read from preferences only when logged in; WorkerTask stores it as the code of every
		 * cached alert row.
		 */
		public static String StudentCode;
		ProgressDialog pd;
		/**
		 * Receives the response body of the read-status call in WorkerUpdate.
		 */
		SoapObject result;
		SoapObject soapObject;
		/**
		 * Static editor used by the logout dialog for Home.splogin; that dialog also declares a
		 * local editor with the same name for the "Login" file.
		 */
		public static SharedPreferences.Editor Ed;
		
		LinearLayout setAlertBackground;
		 Button news;
		 Boolean loginStatus,GCMPageStatus;
		 AsyncTask<Void, Void, Void> mRegisterTask;
		
		private ProgressBar progressBar;
		private static int myProgress;
		private Handler myHandler = new Handler();
		/**
		 * WorkerTask overwrites this with the AlertCount of each returned row, so after the loop
		 * it holds the last row's value.
		 */
		int totalSMS = 0;
		
		/**
		 * Page bounds sent as StartIndex and LastIndex. They are also passed to WorkerTask as
		 * string params, but the request reads these fields directly.
		 */
		int firstIndex=1;
		int lastIndex=25;
		
		String StdCode="";
		String StdClass="";
		String Stdrollno="";
		/**
		 * Comma-separated IDs of alerts whose ReadStatus is "1". For example, unread IDs 7 and 9
		 * give "7,9". An empty string makes the exit and back handlers skip WorkerUpdate.
		 */
		String unreadMsgId="";
		
		/**
		 * While this is zero, a successful fetch replaces the cached alerts with the new list.
		 */
		int counter_sms;
		
    	String mobileNum=null,schoolname=null,SchId=null;
    	String firstName=null,lastName=null,fName,lName;
    	String category=null;
    	String ClassName=null;
    	String WeekStartDay=null,WeekEnd1=null,WeekEnd2=null,WeekEnd3=null,TotalChild=null;
    	String StudentRollno=null;
    	String Studentid=null;
    	String memberType,membertype;

		/**
		 * Parallel arrays filled by WorkerTask: index i of each matches row i of its list, and the
		 * adapter tints row i from readingStatus[i].
		 */
		String[] readingStatus;
		String[] msgID;
    	
    	String[] readingStatusWithImg;

		TextView head;
		ImageView exitBtn ,Lout;
		  @Override
		    public void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        // A no-title window must be requested before setContentView, which is why these
		        // calls come first.
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
		        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		       
		        
		        setContentView(R.layout.alertlayout);
		        
		        System.out.println("before imgbtn");
		        tv1 = (TextView) findViewById(R.id.textView1);
		        tv2 = (TextView) findViewById(R.id.textView2);
		        head = (TextView) findViewById(R.id.head_time);
		        
			      // Login details are read from the "Login" shared preferences when logged in, otherwise from the intent extras
			 			     
			      Home.sp1 = getSharedPreferences("Login", 0);
			      loginStatus =Home.sp1.getBoolean("login", false);
				           
				           // A logged-in user's profile comes entirely from the saved "Login"
				           // preferences; the else branch instead depends on the extras of the
				           // starting intent.
				           if(loginStatus)
				            {
				        	   	firstName=Home.sp1.getString("fName", null);
							    lastName=Home.sp1.getString("lName", null);
							    mobileNum=Home.sp1.getString("mobilenum", null);
							    SchId=Home.sp1.getString("SchId", null);
							    schoolname=Home.sp1.getString("sch", null);
								name=Home.sp1.getString("usrname", null);
								// email holds the saved mobile number, matching the extras branch,
								// which also copies "mobile" into it.
								email=Home.sp1.getString("mobilenum", null);	
								category=Home.sp1.getString("category", null);
								ClassName=Home.sp1.getString("ClassName", null);	
								WeekStartDay=Home.sp1.getString("WeekStartDay", null);
								WeekEnd1=Home.sp1.getString("WeekEnd1", null);
								TotalChild=Home.sp1.getString("TotalChild", null);
								StudentRollno=Home.sp1.getString("StudentRollno", null);
								StudentCode=Home.sp1.getString("StudentCode", null);
								System.out.println("sssssssssssssssssscccccccode="+StudentCode);
								Studentid=Home.sp1.getString("Studentid", null);
								System.out.println("StudentidStudentidStudentidStudentidStudentidStudentid="+Studentid);
				            }
				          else{
					       // getExtras returns null when the intent carries none, so this branch
					       // needs the starting intent to supply these keys. TotalChild and
					       // category stay null here, which sends the header to the plain welcome
					       // text.
					       Bundle b= getIntent().getExtras();
							firstName=b.getString("firstname");
							lastName=b.getString("lastname");
							mobileNum=b.getString("mobile");
						    SchId=b.getString("SchId");
						    schoolname=b.getString("sch");
							name=b.getString("usrname");
							email=b.getString("mobile");
				          }
			       exitBtn = (ImageView) findViewById(R.id.imageView1);
				    exitBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							
							// cd is assigned later in onCreate, but a click can only arrive after
							// onCreate returns. The read-status report is started before finish,
							// so it keeps running on its background thread after the activity
							// closes.
							if(unreadMsgId.length()==0 || !cd.isConnectingToInternet())
							{	
							}
							else{
							workUpdate = new WorkerUpdate();
							System.out.println("***********************************************WorkerUpdate");
							workUpdate.execute(new String[0]);
							}
							
							System.out.println("inside imgbtn");
							finish();
						
						}
				    });
				    System.out.println("after imgbtn"); 
				    
				    Lout = (ImageView) findViewById(R.id.imageView2);
				    Lout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {						
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowAlert.this);

							// set dialog message
							alertDialogBuilder
								.setMessage(R.string.logouttext)
								.setCancelable(false)
								.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										// logout_status is reset in Home's preferences.
										// setResult(200) gives the caller the same code that this
										// class's onActivityResult treats as a signal to finish.
										Ed = Home.splogin.edit();
								        Ed.putString("logout_status", "false");
								        Ed.commit();
								        System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
								        setResult(200);
								        System.out.println("loginStatus LOGOUT if"+loginStatus);
								       
								        
								        System.out.println("Inside login loginStatus" + loginStatus);
								        // SharedPreferences.Editor applies clear() before the puts
								        // at commit, whatever the call order. A null string
								        // removes its key, so the "Login" file ends up holding
								        // only "login" set to false.
								        SharedPreferences sp=getSharedPreferences("Login",0);
										SharedPreferences.Editor Ed=sp.edit();
										Ed.putString("pwd",null);
										Ed.putString("usrname", null);
										Ed.putString("sch",null);
										Ed.putString("SchId", null);
										Ed.putBoolean("login", false);					
										
										Ed.putString("fName", null);
										Ed.putString("lName",null);
										Ed.putString("mobilenum",null);
										Ed.putString("category",null);
										Ed.putString("ClassName",null);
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
										// The shared static credentials in Home are cleared as
										// well, so they do not outlive the cleared preferences.
										Home.usr1=null; Home.pass1=null;
										 System.out.println("before finish"+Home.usr1);
										finish();
										
									}
								  })
								.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										// if this button is clicked, just close
										// the dialog box and do nothing
										dialog.cancel();
									}
								});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();

							// show it
							alertDialog.show();
						}
				    });
					  System.out.println("Inside SHOwalert");
					
			        System.out.println("schoolname="+schoolname);
					System.out.println("name+Phone="+name+"/"+email);
					System.out.println("loginStatus SHOW" + loginStatus);
					
					// A single-child student or parent gets the roll number and the second and
					// third whitespace-separated words of ClassName. For example, "Class 5 A" with
					// roll 12 gives "WELCOME Ann Lee (12 | 5 A)". The length checks put "" in
					// place of missing words.
					if(TotalChild != null && category != null && Integer.parseInt(TotalChild)<2 && (category.equalsIgnoreCase("Student")||category.equalsIgnoreCase("Parent"))){
					String[] class_value=ClassName.split("\\s+");
					String Wel="WELCOME "+firstName+" "+lastName+" "+"("+StudentRollno+" | "+(class_value.length > 1 ? class_value[1] : "")+" "+(class_value.length > 2 ? class_value[2] : "")+")";
					tv1.setText(Wel);	
					}
					
					else{
						String Wel1="WELCOME "+firstName+" "+lastName;
						tv1.setText(Wel1);	
					}					
					tv2.setText(schoolname);
				 
					System.out.println("schoolname="+schoolname);		
					
					// ----------------- internet connectivity------------------
					
					
					dataBaseMan = new MyAlertDataBaseManager(getApplicationContext());
					
					cd = new ConnectionDetector(getApplicationContext());
					// Offline: the activity can show only what an earlier successful fetch cached.
					if (!cd.isConnectingToInternet()) {
						
						Toast.makeText(this,
								"Please check your internet connection.",
								Toast.LENGTH_LONG).show();
						System.out.println("internet is not connected");
					
						ListView mylist = (ListView) findViewById(R.id.mylist);		
						ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
						data = dataBaseMan.selectALERT();
						// The reading statuses come back in the same order as the selectALERT
						// rows. getView indexes them by row position, so the two queries must
						// return the same number of rows.
						String listtime= dataBaseMan.SelectTIME();
						ArrayList<String> status = new ArrayList<String>();
						status = dataBaseMan.selectReadingStatusColor();
						final String[] readingStatusData = status.toArray(new String[status.size()]);
						
						System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
						// With nothing cached and no network there is nothing to show, so a
						// non-cancelable dialog closes the activity on OK.
						if(data.size()==0){
							head.setText("Internet is not connected");
							System.out.println("mylist.size()()()()()="+data.size());
							AlertDialog.Builder builder = new AlertDialog.Builder(ShowAlert.this);
							builder.setMessage("Please check your internet connection.");
							builder.setCancelable(false).setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									finish();
								}
							});		
							builder.show();
						
						}

						else{
						head.setText("Last Update "+listtime);		
						// The keys train, to and from hold the sender name, the message text and
						// the date with time. They are bound to column5, column1 and column2 of
						// the row layout.
						SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.alertlistrow,
								new String[] { "train", "to", "from" }, new int[] {
										R.id.column5, R.id.column1, R.id.column2 })
						{
							
							// The tint is set after the default binding, in both branches, because
							// a recycled convertView still carries the previous row's background.
							@Override
							public View getView(int positon, View convertView, ViewGroup parent) {
								
								View v= super.getView(positon, convertView, parent);
								
								System.out.println("-----------Done here ");
						        setAlertBackground = (LinearLayout)v.findViewById(R.id.setAlertBackground);	
						        System.out.println("-----------Done here ");
						          if(readingStatusData[positon].equals("1")){
									  setAlertBackground.setBackgroundResource(R.drawable.unread_status);
						          }
						          else{
						        	    setAlertBackground.setBackgroundResource(R.drawable.read_status);
						          }
 
							return v;
							} 
						};
						mylist.setAdapter(adapter);
						
					}
						
					} 
					else{
						// Online: the cached list is shown at once, and WorkerTask then replaces
						// it with the fresh page.
						System.out.println("inside net is connected");
					ListView mylist = (ListView)findViewById(R.id.mylist);
					ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
					data = dataBaseMan.selectALERT();		
					
					String listtime= dataBaseMan.SelectTIME();	
					ArrayList<String> status = new ArrayList<String>();
					status = dataBaseMan.selectReadingStatusColor();
					final  String[] readingStatusData = status.toArray(new String[status.size()]);
					
					
					System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
					if(data.size()>0){
					

					head.setText("Last Update"+listtime);	
					SimpleAdapter  adapter = new SimpleAdapter(ShowAlert.this, data, R.layout.alertlistrow,
							new String[] { "train", "to", "from" }, new int[] {
									R.id.column5, R.id.column1, R.id.column2 })
					{
						
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							
							View v= super.getView(position, convertView, parent);
							
							System.out.println("-----------Done here ");
					        setAlertBackground = (LinearLayout)v.findViewById(R.id.setAlertBackground);	
					        System.out.println("-----------Done here ");
					         if(readingStatusData[position].equals("1")){
								  setAlertBackground.setBackgroundResource(R.drawable.unread_status);
					        } 
					         else{
					        	    setAlertBackground.setBackgroundResource(R.drawable.read_status);
					          }			
							return v;
						
						} 
					};
					mylist.setAdapter(adapter);
					
					// The progress bar stays visible until WorkerTask.onPostExecute hides it,
					// whatever the fetch outcome.
					myProgress=0;
					progressBar = (ProgressBar)findViewById(R.id.myProgress); 
					progressBar.setVisibility(View.VISIBLE);
				    worker=new WorkerTask();
					worker.execute(SchId,mobileNum,String.valueOf(firstIndex),String.valueOf(lastIndex));
					}
					else{
						
						
							
							// With no cache, the header shows today's date as day/month/year.
							// Calendar.MONTH is zero-based, so month index 2 prints as 3.
							Calendar now = Calendar.getInstance();	
							int day = now.get(Calendar.DAY_OF_MONTH);
							int Month = (now.get(Calendar.MONTH));
							System.out.println("month = "+Month);
							int Year = now.get(Calendar.YEAR);
							String date=String.valueOf(day)+"/"+String.valueOf(Month + 1)+"/"+String.valueOf(Year);		
							
							// Zeroed so that this first fetch replaces the empty cache.
							counter_sms=0;
							

							head.setText("Last Update "+date);
							
							System.out.println("inside else of internet is connected");
							myProgress=0;
							progressBar = (ProgressBar)findViewById(R.id.myProgress); 
							progressBar.setVisibility(View.VISIBLE);
						    worker=new WorkerTask();
							worker.execute(SchId,mobileNum,String.valueOf(firstIndex),String.valueOf(lastIndex));						
					}
					
					}
		  }
		

		@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {

			 // Code 200 is the logout code this activity itself returns, so a logout further down
			 // the chain closes this screen too.
			 if (resultCode == 200){
			// finish the activity
				
			finish();
			}
			} 

		
		@Override
		public void onBackPressed(){
			
			// Same as the exit icon: report the opened unread alerts only when there are some and
			// the device is online, then close.
			if(unreadMsgId.length()==0 || !cd.isConnectingToInternet())
			{	
			}
			else{
			workUpdate = new WorkerUpdate();
			System.out.println("***********************************************WorkerUpdate");
			workUpdate.execute(new String[0]);
			}
			
			finish();
		}
		  WorkerUpdate workUpdate;
		  /**
		   * Sends the comma-joined unread IDs, the school id and the mobile number to
		   * InsertReadStatusAlert. The text of the first response property becomes the task
		   * result.
		   */
		  private class WorkerUpdate extends AsyncTask<String,Void,String>
		 	{
		 		SoapObject soapObject;
		 		private String METHOD_NAME;
		 		private String SOAP_ACTION;
		 		private String URL;
		 		private String NAMESPACE;
			
		 		/**
		 		 * Starts as "true". onPostExecute checks only for "exception" and "True", so any
		 		 * other reply is ignored silently.
		 		 */
		 		String  authenticated = "true",exceptiontext;
		 		int count= 0;
				 ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> map = new HashMap<String, String>();
			
				
				@Override
				protected String doInBackground(String... params) {
				SOAP_ACTION = "http://tempuri.org/InsertReadStatusAlert";

				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "InsertReadStatusAlert";
				URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
				request.addProperty("id", SchId);	
				request.addProperty("MessageId", unreadMsgId);
				request.addProperty("MobileNumber", mobileNum);
				
				System.out.println("-------------------------------------unreadMsgId"+unreadMsgId);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);
				System.out.println("Before try");
				try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
				URL);
				System.out.println("After HttpTransportSE");
				// A blocking network call, which is why it runs in doInBackground rather than on
				// the UI thread.
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Writes the activity's result field, not a local variable.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				authenticated = result.getProperty(0).toString();
				
				System.out.println("authenticated="+authenticated);
				} catch (Exception e) {
				// Any failure, including a body that is not a SoapObject or has no properties, is
				// reduced to the "exception" marker.
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
				}
				return authenticated;
				}
				  
			@Override
			protected void onPostExecute(String result) {

				// Both callers call finish right after execute, so on those paths isFinishing is
				// normally true and the error dialog is not shown.
				if (authenticated.equals("exception") && !isFinishing()) {
					System.out.println(exceptiontext);
					
					AlertDialog.Builder adb = new AlertDialog.Builder(
							ShowAlert.this);
					 adb.setIcon(R.drawable.errorred);
					adb.setTitle("Server Error");
					adb.setMessage("Unable to connect to server, please contact the school.");
					adb.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener()
					{
					public void onClick(DialogInterface dialog, int which) {
					
					}});
					adb.show();					

				}
				else if (authenticated.equals("True"))
				{
					System.out.println("inside Record Inserted Successfully");
				
			
						}
							
	
				}
			

			@Override
			protected void onPreExecute() {
			
			}
				  
			}				 
			  
		  WorkerTask worker;
			/**
			 * Fetches one page of alerts, converts each SOAP row into a list map plus parallel
			 * status and ID entries, then updates the list, unreadMsgId and the cache on the UI
			 * thread.
			 */
			private class WorkerTask extends AsyncTask<String,Void,String> {
				
			/**
			 * schoolid and mobileNum take the task's params; this mobileNum hides the activity
			 * field of the same name inside the task.
			 */
			String  authenticated, exceptiontext,schoolid,mobileNum;
			int count= 0,startindex,lastindex;
			/**
			 * Only slot 0 is used: it holds the Sms text of the last row read, and the value
			 * "BLANK" marks an empty result.
			 */
			String BlankTest[] = new String[5];
			
			 ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			 ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

			@Override
			protected String doInBackground(String... params) {
				
				// params arrive in the order passed by onCreate: school id, mobile number, start
				// index, last index.
				schoolid = params[0];
				mobileNum = params[1];
				startindex = Integer.parseInt(params[2]); 
				lastindex = Integer.parseInt(params[3]); 
				
				SOAP_ACTION = "http://tempuri.org/AlertNew";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "AlertNew";
				URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				request.addProperty("Id", SchId);
				request.addProperty("MobileNo", mobileNum);
				request.addProperty("StartIndex", firstIndex);
				request.addProperty("LastIndex", lastIndex);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				System.out.println("\n Id="+SchId+"\n MobileNo ="+mobileNum+"\n StartIndex ="+firstIndex+"\nLastIndex= "+lastIndex);
				System.out.println("Before try");
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					// getResponse returns the first property of the body; each of its child
					// properties is one alert.
					Object response = envelope.getResponse();
					SoapObject soap = (SoapObject)response;
					count = soap.getPropertyCount();
					System.out.println("count"+count);	
					
					if (response instanceof SoapObject) {
						System.out.println("xxxxxxxxxxxxSHOWSMS");
						SoapObject soap1 = (SoapObject) response;
						System.out.println("Before HashMap");
						HashMap<String, String> map = new HashMap<String, String>();
						System.out.println("after HashMap");	
					
						// Both arrays are rebuilt at the response size, keeping them the same
						// length as mylist when every row parses.
						readingStatus = new String[count];
						msgID = new String[count];

						
						for (int i = 0; i < count; i++) {
							System.out.println("inside for");
							// Each alert object supplies ReadStatus, MessageId, Name, Sms, Date,
							// Time and AlertCount by name.
							soapObject = (SoapObject) soap1.getProperty(i);
							
							readingStatus[i] = soapObject.getProperty("ReadStatus").toString();
							msgID[i] = soapObject.getProperty("MessageId").toString();
							System.out.println("-------------------msgID[i]"+msgID[i]);
							if(soapObject.getProperty("Name").toString().equals("-")){
								System.out.println("inside blank");
								map.put("train", "-");
							}
							else{
								map.put("train", soapObject.getProperty("Name").toString());
							}
							map.put("to", soapObject.getProperty("Sms").toString());
							BlankTest[0]=soapObject.getProperty("Sms").toString();
							// A Date value D and a Time value T are shown together as "D (T)".
							map.put("from", soapObject.getProperty("Date").toString() + " ("+soapObject.getProperty("Time").toString()+")");
							
							totalSMS=Integer.parseInt(soapObject.getProperty("AlertCount").toString());
							mylist.add(map);
							// A fresh map per row is needed because mylist keeps references;
							// reusing one map would make every row show the last alert.
							map = new HashMap<String, String>();
						}

						System.out.println("outside for loop");

									
								}
							
						
			} catch (Exception e) {
				// On success authenticated stays null. The == test in onPostExecute still matches
				// here, because both sides are the same interned string literal.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			// Hidden first so that it disappears in every outcome below.
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute");
			// Checked before the error case: a "BLANK" reply clears the cache and closes the
			// activity when the user presses OK.
			if ("BLANK".equals(BlankTest[0])) {
				dataBaseMan.deleteALERT();
				System.out.println("inside Blank");
				System.out.println(count);
				System.out.println("No alert found");
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowAlert.this);
				builder.setMessage("No Alert found.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
				builder.show();
			}

			
			else if (authenticated == "exception") {

				System.out.println(exceptiontext);
				AlertDialog.Builder adb = new AlertDialog.Builder(
						ShowAlert.this);
				 adb.setIcon(R.drawable.errorred);
				adb.setTitle("Server Error");
				adb.setMessage("Unable to connect to server, please contact the school.");
				adb.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				adb.show();
			}
			else{
				
				System.out.println("inside else condition");
				
				// Success: the adapter binds the fresh mylist, and readingStatus at the same
				// position picks each row's tint.
				ListView listView = (ListView)findViewById(R.id.mylist);
				SimpleAdapter  adapter = new SimpleAdapter(ShowAlert.this, mylist, R.layout.alertlistrow,
						new String[] { "train", "to", "from" }, new int[] {
								R.id.column5, R.id.column1, R.id.column2 })
				{
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						
						View v= super.getView(position, convertView, parent);
						
						System.out.println("-----------Done here ");
				        setAlertBackground = (LinearLayout)v.findViewById(R.id.setAlertBackground);	
				        System.out.println("-----------Done here ");
				         if(readingStatus[position].equals("1")){
							  setAlertBackground.setBackgroundResource(R.drawable.unread_status);
				        } 
				         else{
				        	    setAlertBackground.setBackgroundResource(R.drawable.read_status);
				          }
						
						
					return v;
					} 
				};
				listView.setAdapter(adapter);
				
				// Appends the ID of each unread row, comma-separated, to unreadMsgId. With
				// statuses "1","0","1" and IDs 4,5,6, an empty unreadMsgId becomes "4,6".
				for(int i=0;i<readingStatus.length;i++){
					
					if(readingStatus[i].equals("1")){
						if(unreadMsgId.length()==0){
							System.out.println("i lovwjhfk------000000000");
							unreadMsgId=msgID[i];	
						}else{
							unreadMsgId = unreadMsgId+","+msgID[i];
							System.out.println("i lovwjhfk------1111111");
						}
					}else{
						System.out.println("i fhkhgk khkgfj you");
					}
				}

				System.out.println("sms_counter---------------------------------------------------="+counter_sms);
				
				// The old cache is deleted before inserting, so it mirrors exactly the page just
				// fetched.
				if(counter_sms==0){
					
					System.out.println("delet the record");
					dataBaseMan.deleteALERT();
					System.out.println("------");
					for(HashMap<String, String> hMap:mylist)
				     {
						System.out.println("**********");
					  String SMS = (String)hMap.get("train");
					  
					  System.out.println("SMS="+SMS);
					  String name = (String)hMap.get("to");
					  System.out.println("name="+name);
					  String date = (String)hMap.get("from");
					  System.out.println("date="+date);
					  String code=StudentCode;
					  System.out.println("code="+code);
					  Calendar now = Calendar.getInstance();	
						int day = now.get(Calendar.DAY_OF_MONTH);
						int Month = (now.get(Calendar.MONTH));
						System.out.println("month = "+Month);
						int Year = now.get(Calendar.YEAR);
						String time=String.valueOf(day)+"/"+String.valueOf(Month + 1)+"/"+String.valueOf(Year);
						System.out.println("time="+time);
					 
						// Each cached row stores, in order, the train (sender name) value, the to
						// (message) value, the from (date with time) value, the student code and
						// today's date as day/month/year.
						dataBaseMan.insertALERT(SMS, name, date, code, time,"0");
						System.out.println("data stored");
				     }	
				}
			}
		}

		@Override
		protected void onPreExecute() {
		
		}

	}
}
