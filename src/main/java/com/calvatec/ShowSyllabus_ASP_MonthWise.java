/*
 * Shows a month-wise syllabus for one student's class. It fetches the data over SOAP when a
 * connection exists and falls back to locally saved data when it does not. onCreate reads the
 * user's details from Home.sp1, or from intent extras when the account has several children, and
 * then picks the online or the offline path. Online, three AsyncTasks run in a chain, each started
 * from a spinner listener set by the previous one: months, then subjects for the chosen month,
 * then the syllabus text for the chosen subject. Each step saves what it fetched: months go to the
 * "preference" store, subjects and syllabus text go to the two database managers. The offline path
 * reads those saved values back. The shared fields monid, subject_name, SchId and ClassName carry
 * the user's choices into each request, and progressBar is shown before a task runs and hidden
 * when it finishes.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
 * Its fields hold state shared by onCreate, the spinner listeners and the three inner AsyncTasks,
 * so a value set by a listener becomes a request parameter of the next task.
 */
public class ShowSyllabus_ASP_MonthWise extends Activity {

	/**
	 * Month-list task, started once from onCreate when a connection is found.
	 */
	WorkerTaskMonth worker;
	/**
	 * Subject-list task, recreated each time a non-BLANK month is picked online.
	 */
	WorkerTaskSubject wSub;
	Spinner MonthSpiner;
	Spinner subjectSpiner;
	TextView content_view;
	TextView head;
	TextView heading;
	TextView footer_view;
	TextView tv1;
	TextView tv2;
	Button news;
	Button nxt;
	Button prev;
	ImageView exitBtn;
	private ProgressBar progressBar;
	/**
	 * soapObject is overwritten on each task's background thread with the response entry being
	 * read at that moment.
	 */
	SoapObject soapObject, result;
	/**
	 * These four static SOAP settings are reassigned at the start of every doInBackground before
	 * the request is built, so each task sets its own values rather than relying on earlier ones.
	 */
	private static String METHOD_NAME;
	private static String URL;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	/**
	 * Used once in onCreate to choose between the online fetch chain and the saved-data path.
	 */
	ConnectionDetector cd;
	WorkerTaskSyllabus workersyllabus;
	ProgressDialog pd;
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	//***************Variable for SHARED Preference*************
    Boolean loginStatus; 
    Boolean GCMPageStatus;
    private static int myProgress;

	// ****************variables for month**********
	String[] items ;
	String[] itemsid ;
	

	Object Mon_nameget;

	// *************Subject **************
    public static String subject_name;
    /**
     * Filled by WorkerTaskSubject with one subject per response entry; the subject spinner
     * position indexes it directly.
     */
    String[] Sub_items;
    Object Subget;

	AlertDialogManager alert = new AlertDialogManager();
	// ************class*********************
	String ClassId;
	/**
	 * ClassName comes from the prefs or from the "STDclass" extra and is sent in all three
	 * requests; monid is the month number string of the chosen spinner entry and is sent as
	 * MonthNo.
	 */
	public static String ClassName,monid;

	public String Syllabus;
	int totalSMS = 0, firstIndex = 1, lastIndex = 5;
	int sub;

	// ***************sharedPreferences**************
	public static SharedPreferences prefs, prefs1;
    public static SharedPreferences.Editor Ed;
	// ************ User Detail*********************
	String StudentRollno, firstName, lastName, mobileNum;
	String fName, lName;
	public static String name, email;
	String new_topic;
	String SchId, category, schoolname, stclass;
	String authenticated;

	String StdCode = "";
	String StdClass = "";
	String Stdrollno = "";
	String StudentCode;

	public static String mobilenum;
	String StdUSERID, StdCLASSID, Class;
	public static String StdCODE;
	
	String memberType,membertype,StudentUserId;
	String WeekStartDay, WeekEnd1,TotalChild,WeekEnd2,WeekEnd3;
	/**
	 * databasemanager caches syllabus text and datmanager caches subject lists; both are static
	 * and are recreated in onCreate and inside several listeners.
	 */
	static MySyllabusDataBaseManager_ASP databasemanager;
	static MySyllabusSubjectDataBaseManager_ASP datmanager;
	String Month;
    /**
     * Subject names read from the local cache on the offline path; they back the offline subject
     * spinner.
     */
    ArrayList<String> data1 = new ArrayList<String>();

	/**
	 * newmonth is the 1-based month being looked for in the month list; str_MonthNo and
	 * str_MonthName record the match, and a non-empty str_MonthName acts as the found flag that
	 * ends the search.
	 */
	int newmonth;
	int str_MonthNo;
	String str_MonthName;
	ImageView Lout;

	static boolean active2=false;
	
    static String regId;

	/** Called when the activity is first created. */
	private Handler myHandler = new Handler();
	
	/**
	 * Order matters here: the window flags and layout come first, then the views and listeners are
	 * bound, then the user details are read, and only after that does the connectivity check
	 * choose between the online and offline paths.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.syllabuslayout_asp);
		System.out.println("before imgbtn");
		content_view = (TextView) findViewById(R.id.text_con);
		footer_view= (TextView) findViewById(R.id.text_foot);
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// TotalChild has to hold a numeric string here, since parseInt throws
				// NumberFormatException on null or non-digits; fewer than 2 children closes with
				// no result, otherwise result code 100 is set for the caller.
				if (Integer.parseInt(TotalChild)<2) {
				System.out.println("___________________"); 
				System.out.println("Inside (TotalChild)<2");
				finish();}
				else {System.out.println("Inside (TotalChild)>2");
				setResult(100);
				finish();}
			}
		});
		
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			 //******************** Logout **************
				AlertDialog.Builder adb1 = new AlertDialog.Builder(
						ShowSyllabus_ASP_MonthWise.this);
				adb1.setMessage(R.string.logouttext);
				
				adb1.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								// On OK, logout_status is set to "false", result 200 is set so
								// callers also close (see onActivityResult), the Login store is
								// cleared, and the cached Home credentials are nulled before
								// finishing.
								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();
								System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
								  setResult(200);
									System.out.println("loginStatus LOGOUT if"+loginStatus);			
									System.out.println("Inside login loginStatus" + loginStatus);

									// Every saved user key in the "Login" store is set to null and
									// login to false, so a later read of these keys finds no
									// logged-in user.
									SharedPreferences.Editor editor1 = getSharedPreferences(
											"Login", 0).edit();
									editor1.putString("pwd", null);
									editor1.putString("usrname", null);
									editor1.putString("sch", null);
									editor1.putString("SchId", null);
									editor1.putBoolean("login", false);
									editor1.putString("fName", null);
									editor1.putString("lName", null);
									editor1.putString("mobilenum", null);
									editor1.putString("category", null);
									editor1.putString("ClassName", null);
									editor1.putString("WeekStartDay", null);
									editor1.putString("WeekEnd1", null);
									editor1.putString("WeekEnd2", null);
									editor1.putString("WeekEnd3", null);
									editor1.putString("TotalChild", null);
									editor1.putString("StudentRollno", null);
									editor1.putString("feebillstatus", null);
									editor1.putString("alertstatus", null);
									editor1.putString("MsgToSchstatus", null);
									editor1.putString("StudentCode", null);
									editor1.commit();
									Home.usr1=null;
									Home.pass1=null;
							
								System.out.println("before finish"+Home.usr1);
								finish();
							}
							
						});
				
				adb1.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = adb1.create();
				alert.show();
				
			}// end of on click
		});// end of listen

		System.out.println("Inside SHOwbus alert");
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);

		//******************************Getting values of users info from sharedPreference*************
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		MonthSpiner = (Spinner) findViewById(R.id.sp_month);
		subjectSpiner = (Spinner) findViewById(R.id.sp_Subject);

		// The user fields below are read only when login is true; otherwise they keep their null
		// defaults.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			
				 firstName = Home.sp1.getString("fName", null);
				 lastName = Home.sp1.getString("lName", null);
				 mobileNum = Home.sp1.getString("mobilenum", null);
				 SchId = Home.sp1.getString("SchId", null);
				 schoolname=Home.sp1.getString("sch",null);
				 StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo=" +StudentRollno);
				name = Home.sp1.getString("usrname", null);
			System.out.println("name=" +name);
				email = Home.sp1.getString("mobilenum", null);
				 category=Home.sp1.getString("category",null);
				 ClassName=Home.sp1.getString("ClassName",null);
				 WeekStartDay=Home.sp1.getString("WeekStartDay",null);
				 WeekEnd1=Home.sp1.getString("WeekEnd1",null);
				 TotalChild=Home.sp1.getString("TotalChild",null);
				 System.out.println(TotalChild);
				 StudentRollno=Home.sp1.getString("StudentRollno",null);
				 System.out.println("Roll no is="+StudentRollno);
				 StudentCode=Home.sp1.getString("StudentCode",null);
				 System.out.println("sssssssssssssssssscccccccode="+StudentCode);
				 ClassId=Home.sp1.getString("ClassId",null);
				 System.out.println("ClassId="+ClassId);
				 StudentUserId=Home.sp1.getString("StudentUserId",null);
				 System.out.println("StudentUserId="+StudentUserId);
		}
		
		
//*************************************** Variable from previous activity **********************
		if (Integer.parseInt(TotalChild)<2)
		{if (category.equals("Student")){
			System.out.println("inside if of category");
			StdUSERID=name.split("@")[0];			
			StdCLASSID=ClassId;
			Class=ClassName;	
			StdCODE=StudentCode;}
			else {
				System.out.println("inside else of category");
			StdUSERID=StudentUserId;			
			StdCLASSID=ClassId;
			Class=ClassName;
			StdCODE=StudentCode;}
		}	else {
	Bundle extras = getIntent().getExtras();

			if (extras != null) {
				StdCODE = extras.getString("STDCode");
				StdUSERID = extras.getString("STDuserid");
				StdCLASSID = extras.getString("STDclassid");
				ClassName = extras.getString("STDclass");
			}} 

	    // Both managers are created before the connectivity branch because the offline path reads
	    // from them straight away.
	    databasemanager = new MySyllabusDataBaseManager_ASP(
			getApplicationContext());
		 
		  datmanager = new MySyllabusSubjectDataBaseManager_ASP(
			getApplicationContext());
	        
		/***********************************Welcome Message************************/
			System.out.println("schoolname="+schoolname);
			System.out.println("name+Phone="+name+"/"+email);
			System.out.println("loginStatus SHOW"+loginStatus);
			String welcome="Welcome " + firstName + " " + lastName;
			tv1.setText(welcome);
			tv2.setText(schoolname);
			System.out.println("schoolname="+schoolname);
			
			// Offline path: the last saved update time and the saved month list are shown in place
			// of fresh data.
			boolean isConnected = cd.isConnectingToInternet();
			if (!isConnected) {
				System.out.println("internet connected************************");
				Toast.makeText(ShowSyllabus_ASP_MonthWise.this,
						"Please check your internet connection.",
						Toast.LENGTH_LONG).show();
				// The header shows whatever time string the syllabus cache reports as its last
				// save.
				String listtime = databasemanager.SelectTIME();
				System.out.println("listtime=" + listtime);
				head.setText("Last Update " + listtime);
				
				System.out.println("internet is connected1 ");
							
				// Both this class's prefs and ShowSyllabus.prefs point at the "preference" store,
				// the same store that WorkerTaskMonth writes the month list into.
				ShowSyllabus.prefs=getSharedPreferences("preference", 0);
				prefs=getSharedPreferences("preference", 0);

				// Months saved by the last online load
				int size = prefs.getInt("_size", 0);
				 if(size > 0) {

					 String[] array = new String[size];
					 String[] arrayid = new String[size];
					 
					 for(int i=0;i<size;i++)
						    {
						        array[i] = prefs.getString("_array" + i, null);
						        arrayid[i] = prefs.getString("_arrayid" + i, null);
						    }			
					// Creating adapter for spinner
				ArrayAdapter<String> dataAdapter  = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, array);
					

					// Drop down layout style - list view with radio button
					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// attaching data adapter to spinner
					MonthSpiner.setAdapter(dataAdapter );
					// The first element from Selectmsg is parsed as a month number and used as the
					// starting point for the preselection search, so it must be non-empty and
					// numeric.
					String[] mylist=datmanager.Selectmsg();
					  System.out.println("mylist11mylist11------------="+mylist[0]);
			          String month1=mylist[0];
					  System.out.println("month1month1month1------------="+month1);
					  
				      newmonth=Integer.parseInt(month1);
				      
				      // Select the saved month, or the next month that is in the list
				      for(int j=0;j<(12-array.length);j++)
				      {
				      for(int i=0;i<array.length;i++)
				      {
				    	  System.out.println("array.length="+array.length);
				    	 if(newmonth==Integer.parseInt(arrayid[i]))
				    	  {
								  System.out.println("i="+i);
				    		  System.out.println("newmonth inside if="+newmonth);
								  System.out.println("Integer.parseInt(itemsid[i]) inside if="+Integer.parseInt(arrayid[i]));
				    	   str_MonthNo=Integer.parseInt(arrayid[i]);
								  System.out.println("str_MonthNo="+str_MonthNo);
				    	  str_MonthName=array[i];
								  System.out.println("str_MonthName="+str_MonthName);
				    	   int SetDayIndex =Arrays.asList(array).indexOf(i);
								  System.out.println("setDayIndex="+SetDayIndex);
				    	   // Position of the matched name in the list; it equals i unless an
				    	   // earlier entry has the same name.
				    	   int index_current=Arrays.asList(array).indexOf(str_MonthName);
								  System.out.println("index_current="+index_current);
				    		  MonthSpiner.setSelection(index_current);
				    		  break;		  
				    	  }}
				      if(str_MonthName!=null && str_MonthName.length()!=0)
				      break;
				      else
				    {  System.out.println("str_MonthName.length()="+(str_MonthName==null ? 0 : str_MonthName.length()));
				    if(newmonth<=12)
				    	newmonth=newmonth+1;
				    else
				    	newmonth=1;	
				    }}
				
					MonthSpiner
					.setOnItemSelectedListener(new OnItemSelectedListener() {
	
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							
							// The spinner position indexes the parallel saved arrays, so monid and
							// the month name always come from the same entry.
							monid = arrayid[arg2];
							System.out.println("Monnnn sava data=" + monid);
							Mon_nameget = array[arg2];
							System.out.println("Mongettttt save data=" + Mon_nameget);
	
							databasemanager = new MySyllabusDataBaseManager_ASP(
									getApplicationContext());
							 
							datmanager = new MySyllabusSubjectDataBaseManager_ASP(
									getApplicationContext());
	
								System.out.println("internet connected");
							    
								// The cached subjects back a new subject spinner each time a month
								// is picked; an empty result leads to the closing alert in the
								// last else of this listener.
								data1 = datmanager.selectsub();
			            		
								if(data1.size()>0)
							    {
								   ArrayAdapter<String> dataAdapter  = new ArrayAdapter<String>(ShowSyllabus_ASP_MonthWise.this,
									android.R.layout.simple_spinner_item, data1);
								   dataAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								   subjectSpiner.setAdapter(dataAdapter);
								    subjectSpiner.setOnItemSelectedListener(new OnItemSelectedListener() {
									
										public void onItemSelected(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
											
											subject_name = data1.get(arg2);
	
											System.out.println("subject_name sava data ========" + subject_name);
											if(data1.size()>0)
										    {
		            		
		            		databasemanager = new MySyllabusDataBaseManager_ASP(
										getApplicationContext());
							
								System.out.println("internet connected");
							
							ArrayList<String> data = new ArrayList<String>();
	            				// The code reads index 0 as the topic HTML and index 1 as the
	            				// composer, so a non-empty result is expected to carry both.
	            				data = databasemanager.selectSMS();
	            			System.out.println("data.sizeeeeee="+data.size());
	            			if(data.size()>0)
	            		    {
								// Sanskrit and Hindi text is drawn with the shusha.ttf asset
								// typeface at size 18, and the topic is wrapped in an HTML page
								// before conversion.
								if (subject_name.equals("Sanskrit") || subject_name.equals("Hindi"))
								{
									
									Typeface myfont = Typeface.createFromAsset(getAssets(), "shusha.ttf");
									content_view.setTypeface(myfont);
									String myHtml = "<html><head>"+
											"<meta http-equiv=content-typecontent=text/html;charset=UTF-8>"
											+"<style>@font-face {font-family: MyFont;src: url('file:///android_asset/fonts/shusha.ttf');}h3 { font-family:MyFont }</style>" +
											" </head><body>"+data.get(0)+"</body></html>";
									
									content_view.setText("");
									content_view.setTextSize(18);
									content_view.setText(Html.fromHtml("" + myHtml));
									// The content view scrolls inside itself, so long syllabus
									// text stays reachable without a ScrollView.
									content_view.setMovementMethod(new ScrollingMovementMethod());
									String Footer="Composed by: "+data.get(1);
									footer_view.setText(Footer);
									
								}	else
						    	{
						    	// Other subjects reset the view to the default typeface, because
						    	// the view keeps the font set by an earlier Sanskrit or Hindi
						    	// pick.
						    	content_view.setTypeface(Typeface.DEFAULT);
									content_view.setText(Html.fromHtml("" + data.get(0)));
									content_view.setMovementMethod(new ScrollingMovementMethod());
									String Footer="Composed by: "+data.get(1);
									footer_view.setText(Footer);
						    	}
										
										}	else
		            		    		{											
											// No cached syllabus for this subject: the header and
											// alert report no connection, and this alert's OK only
											// closes the dialog, unlike the alerts below, which
											// finish the activity.
											System.out.println("inside my;list size is 0000000000000000");
											// Creating AlertDialog builder
											head.setText("Internet is not connected");
											
											android.app.AlertDialog.Builder alertDialog ;
				            
				            alertDialog = new	android.app.AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
						
				            // Setting Dialog Message
				            alertDialog.setMessage("Please check your internet connection.");
				            
				            // Setting "Ok" Button
				            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {		 
				                
				                @Override
				                public void onClick(DialogInterface dialog, int which) {
				                }
				            });
				           
				            // Showing Alert Message
				            alertDialog.show();
		            		    		}	
										
										}	else
							    		{
										// Reached when the subject cache is empty at the moment of
										// a subject pick; OK finishes the activity.
										System.out.println("inside my;list size is 0000000000000000");
										// Creating AlertDialog builder
										head.setText("Internet is not connected");
										
										android.app.AlertDialog.Builder alertDialog ;
			            
			            alertDialog = new	android.app.AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
					
			            // Setting Dialog Message
			            alertDialog.setMessage("Please check your internet connection.");
			            
			            // Setting "Ok" Button
			            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {		 
			                
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                	finish();	 
			                }
			            });
			           
			            // Showing Alert Message
			            alertDialog.show();
			            		}
	            		}
										
										public void onNothingSelected(
												AdapterView<?> arg0) {
										}
									});								
							    
								}
									else {		
								// No cached subjects for the picked month; OK finishes the
								// activity.
								System.out.println("inside my;list size is 0000000000000000");
								// Creating AlertDialog builder
								head.setText("Internet is not connected");
								
								android.app.AlertDialog.Builder alertDialog ;
			            
			            alertDialog = new	android.app.AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
					
			            // Setting Dialog Message
			            alertDialog.setMessage("Please check your internet connection.");
			            
			            // Setting "Ok" Button
			            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {		 
			                
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                	finish();	 
			                }
			            });
			           
			            // Showing Alert Message
			            alertDialog.show();
			            		}
						}
	
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});				
	}					
					
				 else
				 {									
						// No month list was ever saved, so there is nothing to show offline and OK
						// finishes the activity.
						System.out.println("inside my;list size is 0000000000000000");
						// Creating AlertDialog builder
						head.setText("Internet is not connected");
						
						android.app.AlertDialog.Builder alertDialog ;
		            
		            alertDialog = new	android.app.AlertDialog.Builder(ShowSyllabus_ASP_MonthWise.this);
				
		            // Setting Dialog Message
		            alertDialog.setMessage("Please check your internet connection.");
		            
		            // Setting "Ok" Button
		            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {		 
		                
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		              finish();                
		                }
		            });
		           
		            // Showing Alert Message
		            alertDialog.show();
				 }//end of size==0
				}
				else
				{
					
					// Getting Current Month	
					Calendar Cal = Calendar.getInstance();
							
					//***********Display current Date as Last Update Date*********
							
							int day = Cal.get(Calendar.DATE);
							// Calendar.MONTH is zero-based, hence month+1 in the string; e.g. day
							// 5 with a MONTH value of 2 gives "5/3/" followed by the year.
							int month = Cal.get(Calendar.MONTH);
							System.out.println("month = " + month);
							int year = Cal.get(Calendar.YEAR);
							String datestring=String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
							head.setText("Last Update "+datestring);
								
				System.out.println("inside else of internet is connected^^^^^^^^^^^^^^^^^^^^^^^^^");
				databasemanager = new MySyllabusDataBaseManager_ASP(
								getApplicationContext());
				
				// The bar stays visible until WorkerTaskMonth's onPostExecute hides it.
				myProgress =0;
				    		 progressBar = (ProgressBar) findViewById(R.id.myProgress);
				    		 progressBar.setVisibility(View.VISIBLE);
				    	
				    	// Starts the online chain: months, then subjects on a month pick, then
				    	// syllabus on a subject pick.
				    	worker = new WorkerTaskMonth();
						worker.execute();
			}
	}

	/**
	 * Fetches the syllabus for the chosen month and subject, shows it, and saves it through
	 * databasemanager so the offline path can show it later. Only the first entry of the response
	 * is read.
	 */
	private class WorkerTaskSyllabus extends AsyncTask<String, Void, String> {
		/**
		 * Stays null on success and becomes "exception" on any failure; onPostExecute branches on
		 * it.
		 */
		String authenticated;
		String subject, topic, composedBy;
		String exceptiontext;
		int startindex, lastindex, count = 0;
		/**
		 * Only slot 0 is used: it holds the first entry's Subject, and "BLANK" there means the
		 * server has no syllabus for this month and subject.
		 */
		String[] BlankTest=new String[5];
		ArrayList<HashMap<String, String>> mylist= new ArrayList<HashMap<String, String>>();	
		ArrayList<HashMap<String, String>> mylist2= new ArrayList<HashMap<String, String>>();
		String schoolid, mobileNum;

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			// ******TEST (Display Syllabus)****************
			SOAP_ACTION = "http://tempuri.org/SchoolSubjectSyllabusNew";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolSubjectSyllabusNew";
			URL = "http://soap.schoolportal.example/webservice/webservice_timetable.asmx";
			/* <Subject>string</Subject><Topic>string</Topic><ComposedBy>string</ComposedBy> */
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId",SchId);
			request.addProperty("ClassName",ClassName);
			request.addProperty("MonthNo",monid);
            request.addProperty("Subject",subject_name);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Tells ksoap2 to format the envelope the way .NET SOAP services expect.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			System.out.println("\n Id="+SchId+"\n ClassName ="+ClassName+"\n monid= "+monid+"\n Subject="+subject_name);
			System.out.println("Before try");
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The envelope's response is cast to SoapObject, and its property count is the
				// number of entries returned.
				SoapObject response = (SoapObject) envelope.getResponse();
				 count=response.getPropertyCount();
				 System.out.println("count" +count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}

				else {
					System.out.println("sahkajshk");
				}
				System.out.println("Before HashMap");
				HashMap<String, String> map1 = new HashMap<String, String>();
				System.out.println("after HashMap");

				// Only the first entry of the response is used
				soapObject = (SoapObject) response.getProperty(0);	
				BlankTest[0] = soapObject.getProperty("Subject").toString();	
				subject = soapObject.getProperty("Subject").toString();
				topic = soapObject.getProperty("Topic").toString();
				composedBy = soapObject.getProperty("ComposedBy").toString();
				System.out.println("outside for loop----------"+composedBy);

			} catch (Exception e) {
				authenticated = "exception";
				// If any exception occurs, catch and store it for display in
				// case
				// of false return

				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}

		/**
		 * Runs on the UI thread once the background call ends; it hides the bar and then shows
		 * either an error alert, a "not defined" alert, or the syllabus text, which it then
		 * caches.
		 */
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute");
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder adb2 = new AlertDialog.Builder(
						ShowSyllabus_ASP_MonthWise.this);

				adb2.setIcon(R.drawable.errorred);
				adb2.setTitle("Server Error");
				adb2
						.setMessage("Unable to connect to server, please contact the school.");
				adb2.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				adb2.show();
			}
			
				else if (BlankTest[0].equals("BLANK")) {
				System.out.println("if");
					AlertDialog.Builder adb = new AlertDialog.Builder(
							ShowSyllabus_ASP_MonthWise.this);
					adb.setMessage("Syllabus not define.");
					adb.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					adb.show();
			}
	
				else{
				
				System.out.println("inside else condition");	
				// Same typeface rule as the offline path, so cached and fetched text look alike.
				if (subject_name.equals("Sanskrit") || subject_name.equals("Hindi"))
				{
					
					Typeface myfont = Typeface.createFromAsset(getAssets(), "shusha.ttf");
					content_view.setTypeface(myfont);
					
					new_topic=Html.fromHtml(topic).toString();
					System.out.println("*****************************"+new_topic);
					String myHtml = "<html><head>"+
							"<meta http-equiv=content-typecontent=text/html;charset=UTF-8>"
							+"<style>@font-face {font-family: MyFont;src: url('file:///android_asset/fonts/shusha.ttf');}h3 { font-family:MyFont }</style>" +
							" </head><body>"+topic+"</body></html>";
					
					content_view.setText("");
					
					content_view.setTextSize(18);
					content_view.setText(Html.fromHtml("" + myHtml));
					content_view.setMovementMethod(new ScrollingMovementMethod());
					String Footer="Composed by: "+composedBy;
					footer_view.setText(Footer);
					
				}	else
		    	{
					content_view.setTypeface(Typeface.DEFAULT);
					content_view.setText(Html.fromHtml("" + topic));
					content_view.setMovementMethod(new ScrollingMovementMethod());
					String Footer="Composed by: "+composedBy;
					footer_view.setText(Footer);
		    	}	
				
				// Both branches run the same steps whatever TotalChild holds: deleteSMS, then one
				// insertSMS row holding the topic, composer, class, a "d/m/yyyy" save date, month
				// number and subject, in that order.
				if (Integer.parseInt(TotalChild)>1)
				{
					System.out.println("*0000000000*");
						databasemanager.deleteSMS();
					System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
				
				System.out.println("**********");

				// Creating some strings to be saved to SQLite database
				String topic_save = topic;
				System.out.println("topic_save="+topic_save);
				String composed_save = composedBy;
				System.out.println("composed_save="+composed_save);
				String code_save = ClassName;
				System.out.println("code_save="+code_save);
				String passmonth_save = monid;
				System.out.println("passmonth_save="+passmonth_save);
				String subject_save = subject_name;
				System.out.println("subject_save="+subject_save);
				// Getting Current Month	
				Calendar Cal = Calendar.getInstance();
						
				//***********Current Date as Last Update Date*********
						
						int day = Cal.get(Calendar.DATE);
						int month = Cal.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = Cal.get(Calendar.YEAR);
						// Built the same way as the header date: day, month+1 and year joined with
						// "/".
						String lastupdate=String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
						
						System.out.println("lastupdate="+lastupdate);
				
				// Inserting Row
				databasemanager.insertSMS(topic_save,composed_save,code_save,lastupdate,passmonth_save,subject_save);
				System.out.println("data stored");
				System.out.println("sssssssssssssssssssssssssssssssssssssss");	
				}
				else
				{
					System.out.println("*0000000000*");
					databasemanager.deleteSMS();
				
				System.out.println("**********");

				// Creating some strings to be saved to SQLite database
				String topic_save = topic;
				System.out.println("topic_save="+topic_save);
				String composed_save = composedBy;
				System.out.println("composed_save="+composed_save);
				String code_save = ClassName;
				System.out.println("code_save="+code_save);
				String passmonth_save = monid;
				System.out.println("passmonth_save="+passmonth_save);
				String subject_save = subject_name;
				System.out.println("subject_save="+subject_save);
				// Getting Current Month	
				Calendar Cal = Calendar.getInstance();
						
				//***********Current Date as Last Update Date*********
						
						int day = Cal.get(Calendar.DATE);
						int month = Cal.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = Cal.get(Calendar.YEAR);
						String lastupdate=String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
						
						System.out.println("lastupdate="+lastupdate);
				
				// Inserting Row
				databasemanager.insertSMS(topic_save,composed_save,code_save,lastupdate,passmonth_save,subject_save);
				System.out.println("data stored");
				System.out.println("sssssssssssssssssssssssssssssssssssssss");	
				}
				}
	}
	}
	
	
	/**
	 * Fetches the subject list for the current SchId, ClassName and monid. On success it fills the
	 * subject spinner, and a subject pick saves the whole list through datmanager and then starts
	 * the syllabus fetch.
	 */
	private class WorkerTaskSubject extends AsyncTask<String, Void, String> {
		
		String authenticated;
		String exceptiontext;
		int count = 0;
		String[] BlankTest=new String[5];
		ArrayList list = new ArrayList();
		ArrayList list_id = new ArrayList();

		protected void onPreExecute() {

		}

		/**
		 * monid has to be set by the month listener before this runs, since it is sent as MonthNo.
		 */
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/SyllabusSubject";

			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SyllabusSubject";

			URL = "http://soap.schoolportal.example/webservice/webservice_timetable.asmx";

			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId",SchId);
			request.addProperty("ClassName",ClassName);
			request.addProperty("MonthNo",monid);
			System.out.println("SchId="+SchId+"\n Finalclass="+ClassName+ "\n monid=" + monid);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				 System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				 System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();

				 count=response.getPropertyCount();
				 System.out.println("count" +count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}

				else {
					System.out.println("sahkajshk");
				}
				System.out.println("Before HashMap");
				HashMap<String, String> map2 = new HashMap<String, String>();
				System.out.println("after HashMap");
				
				// Sized by the response count; a count of 0 gives an empty array and an empty
				// subject spinner.
				Sub_items=new String[count];
					
					System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");

					
					System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
					for (int i = 0; i < count; i++) {
						System.out.println("inside for");
						soapObject = (SoapObject) response.getProperty(i);
						Sub_items[i]= soapObject.getProperty("Subject").toString();
				}
	     System.out.println("outside for loop");

			} catch (Exception e) {
				authenticated = "exception";
				// If any exception occurs, catch and store it for display in case
				// of false return

				exceptiontext = "Exeption in busAlert " + e.toString();
			}
			return authenticated;
		}

		/**
		 * Hides the bar, then either reports the error or binds Sub_items to the subject spinner
		 * with a listener that drives the next fetch.
		 */
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute-------");
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder adb4 = new AlertDialog.Builder(
						ShowSyllabus_ASP_MonthWise.this);

				adb4.setIcon(R.drawable.errorred);
				adb4.setTitle("Server Error");
				adb4
						.setMessage("Unable to connect to server, please contact the school.");
				adb4.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				adb4.show();

			}
				else
			{
				
				System.out.println("inside else");	
				
				ArrayAdapter<String> dataAdapter  = new ArrayAdapter<String>(ShowSyllabus_ASP_MonthWise.this,
						android.R.layout.simple_spinner_item, Sub_items);

				// attaching data adapter to spinner
				subjectSpiner.setAdapter(dataAdapter );
				subjectSpiner
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								
								// A BLANK subject means the server has no subjects for the month,
								// so only an alert is shown and no fetch starts.
								subject_name = Sub_items[arg2];
	
								System.out.println("subject_name=" + subject_name);
								if(subject_name.equals("BLANK"))
								{
									System.out.println("if");
										AlertDialog.Builder adb = new AlertDialog.Builder(
												ShowSyllabus_ASP_MonthWise.this);
										adb.setMessage("Subject are not define for current month.");
										adb.setPositiveButton("Ok",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int which) {
													}
												});
										adb.show();
								}
									
								else {
								datmanager = new MySyllabusSubjectDataBaseManager_ASP(
										getApplicationContext());
								
								// Both branches are identical: deleteSMS, then one insertsub row
								// per fetched subject, each with the current class and month
								// number.
								if (Integer.parseInt(TotalChild)>1) {
								datmanager.deleteSMS();
								System.out
										.println("data deleted )))))))))))))))))))))))))))))))");
								for (int i = 0; i < count; i++) {
									
 									String selectSub_save = Sub_items[i];
 									System.out.println("selectSub_saveselectSub_saveselectSub_saveselectSub_save====="
 												+ selectSub_save);
 										String passclass_save = ClassName;
 										String passmonth_save = monid;
 										
 										datmanager.insertsub(selectSub_save,
 												passclass_save, passmonth_save);
 										System.out.println("data stored");
 								}
								}
								else {
									datmanager.deleteSMS();
									System.out
											.println("data deleted))))))))))))))))))))))))))))))))");
									for (int i = 0; i < count; i++) {
										
	 									String selectSub_save = Sub_items[i];
	 									System.out.println("selectSub_saveselectSub_saveselectSub_saveselectSub_save====="
	 												+ selectSub_save);
	 										String passclass_save = ClassName;
	 										String passmonth_save = monid;
	 										
	 										datmanager.insertsub(selectSub_save,
	 												passclass_save, passmonth_save);
	 										System.out.println("data stored");
	 								}
								}
								
								// The bar is shown again and is hidden by WorkerTaskSyllabus's
								// onPostExecute.
								myProgress =0;
					    		 progressBar = (ProgressBar) findViewById(R.id.myProgress);
					    		 progressBar.setVisibility(View.VISIBLE);
								
								databasemanager = new MySyllabusDataBaseManager_ASP(
										getApplicationContext());
								
	
								// A fresh task is made for each pick because an AsyncTask instance
								// can be executed only once.
								workersyllabus = new WorkerTaskSyllabus();
								workersyllabus.execute();
								
								}	// end of value select											
							}
	
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});				
			}
	}
	}

	/**
	 * Fetches the class's month list from its own service endpoint, saves it for offline use,
	 * fills the month spinner, and preselects the current month or the next one in the list.
	 */
	private class WorkerTaskMonth extends AsyncTask<String, Void, String> {

		String authenticated;
		String exceptiontext;
		int count = 0;
		String[] BlankTest=new String[5];
		ArrayList list = new ArrayList();
		ArrayList list_id = new ArrayList();

		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Like the other tasks, the shared static SOAP settings are overwritten here with this
			// task's method and address.
			SOAP_ACTION = "http://tempuri.org/SyllabusMonth";

			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SyllabusMonth";

			URL = "http://soap.schoolportal.example/webservice/webservice_syllabus.asmx";

			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId",SchId);
			request.addProperty("ClassName",ClassName);
			System.out.println("SchId="+SchId+"\n Finalclass="+ClassName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				 System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				 System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();

				 count=response.getPropertyCount();
				 System.out.println("count" +count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}

				else {
					System.out.println("sahkajshk");
				}
				System.out.println("Before HashMap");
				HashMap<String, String> map2 = new HashMap<String, String>();
				System.out.println("after HashMap");
				// Both arrays are sized by the response count, so they always have the same
				// length.
				items= new String[count];
				itemsid= new String[count];
					
					System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");
					
					System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
					for (int i = 0; i < count; i++) {
						System.out.println("inside for");
						soapObject = (SoapObject) result_property(response, i);
						// Overwritten on every pass, so after the loop slot 0 holds the last
						// entry's MonthName; onPostExecute checks it for "BLANK".
						BlankTest[0]= soapObject.getProperty("MonthName").toString();	
						
						items[i] = soapObject.getProperty("MonthName").toString();
						itemsid[i] = soapObject.getProperty("MonthNo").toString();
System.out.println("itemsid======================="+itemsid[i]);
				    }

			  System.out.println("outside for loop");

			} catch (Exception e) {
				authenticated = "exception";
				// If any exception occurs, catch and store it for display in case
				// of false return
				exceptiontext = "Exeption in busAlert " + e.toString();
			}
			return authenticated;
		}

		/**
		 * Returns the i-th child of the response; the caller casts it to SoapObject.
		 */
		private Object result_property(SoapObject response, int i) {
			return response.getProperty(i);
		}

		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute-------");
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder adb4 = new AlertDialog.Builder(
						ShowSyllabus_ASP_MonthWise.this);

				adb4.setIcon(R.drawable.errorred);
				adb4.setTitle("Server Error");
				adb4
						.setMessage("Unable to connect to server, please contact the school.");
				adb4.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				adb4.show();

			}
			
				else
			{
					
				   // A BLANK month list means nothing is defined for the class, and OK closes the
				   // activity.
				   if(BlankTest[0].equals("BLANK"))
				   {
					   AlertDialog.Builder adb = new AlertDialog.Builder(
								ShowSyllabus_ASP_MonthWise.this);
						adb.setMessage("No syllabus defined.");
						adb.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								});
						adb.show();
				   }
				   else{
				
				System.out.println("inside else");	
				
				ArrayAdapter<String> dataAdapter  = new ArrayAdapter<String>(ShowSyllabus_ASP_MonthWise.this,
						android.R.layout.simple_spinner_item, items);

				// attaching data adapter to spinner
				MonthSpiner.setAdapter(dataAdapter );
				
				// Saving the months for use without internet
				prefs = ShowSyllabus_ASP_MonthWise.this.getSharedPreferences("preference", 0);
				 SharedPreferences.Editor editor = prefs.edit();
				
			    editor.putInt("_size", items.length); 

			    for(int i=0;i<items.length;i++)
			    {
			        editor.putString("_array" + i, items[i]);
			        editor.putString("_arrayid" + i, itemsid[i]);
			        System.out.println("itemssssssssssssssssssssssssssss"+items[i]);
			        System.out.println("itemssssssssssidddd"+itemsid[i]);
			    }
			    editor.commit();
				System.out.println("loop");
				  
				// Getting Current Date and Time
				Calendar Cal = Calendar.getInstance();
						
				int day = Cal.get(Calendar.DATE);
				int month = Cal.get(Calendar.MONTH);
				// Converts the zero-based Calendar month to the 1-based MonthNo the service
				// returns; e.g. a MONTH of 0 gives 1.
				newmonth=month+1;
				System.out.println("newmonth current = " + newmonth);
				int year = Cal.get(Calendar.YEAR);
				System.out.println("year current = " + year);
				  // Select the current month, or the next month that is in the list
				  for(int j=0;j<(12-items.length);j++)
				  {
				  for(int i=0;i<items.length;i++)
				  {
					  System.out.println("items.length="+items.length);
				  if(newmonth==Integer.parseInt(itemsid[i]))
				  {
						  System.out.println("i="+i);
						  System.out.println("newmonth inside if="+newmonth);
						  System.out.println("Integer.parseInt(itemsid[i]) inside if="+Integer.parseInt(itemsid[i]));
				     str_MonthNo=Integer.parseInt(itemsid[i]);
						  System.out.println("str_MonthNo="+str_MonthNo);
				   str_MonthName=items[i];
						  System.out.println("str_MonthName="+str_MonthName);
				    int SetDayIndex =Arrays.asList(items).indexOf(i);
						  System.out.println("setDayIndex="+SetDayIndex);
				    int index_current=Arrays.asList(items).indexOf(str_MonthName);
						  System.out.println("index_current="+index_current);
					  MonthSpiner.setSelection(index_current);
					  break;		  
				  }}
				  if(str_MonthName!=null && str_MonthName.length()!=0)
			      break;
				  else
				{  System.out.println("str_MonthName.length()="+(str_MonthName==null ? 0 : str_MonthName.length()));
				if(newmonth<=12)
				 newmonth=newmonth+1;
				else
				newmonth=1;	
				}}
								
				MonthSpiner.setOnItemSelectedListener(new OnItemSelectedListener() {
	
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// monid is set before WorkerTaskSubject starts, because that task's
							// doInBackground reads it as the MonthNo parameter.
							monid = itemsid[arg2];
							System.out.println("Monnnn=" + monid);
							Mon_nameget = items[arg2];
							System.out.println("Mongettttt=" + Mon_nameget);
							if(Mon_nameget.equals("BLANK"))
							{
								System.out.println("if");
									AlertDialog.Builder adb = new AlertDialog.Builder(
											ShowSyllabus_ASP_MonthWise.this);
									adb.setMessage("Syllabus not define.");
									adb.setPositiveButton("Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int which) {
													finish();
												}
											});
									adb.show();
							}
								
							else {
								System.out.println("else");
								datmanager = new MySyllabusSubjectDataBaseManager_ASP(
										getApplicationContext());
								
								// A new task is created for each month pick, since a finished
								// AsyncTask cannot be run again.
								wSub = new WorkerTaskSubject();
								wSub.execute();
								
								}	// end of value select											
						}
	
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});				
				   }
			}}
	}

	/**
	 * A child that finishes with result 200, the same code this class's logout sets, makes this
	 * activity pass 200 on to its own caller and close, so the logout unwinds through the stack.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == 200){
            setResult(200);
            finish();
		}
	}
	/**
	 * Finishes without setting a result, so the caller sees the default canceled result.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
