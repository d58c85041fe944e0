/*
 * Shows a student's syllabus for a chosen subject and month, fetched from a SOAP web service and
 * cached locally for offline viewing. onCreate reads the stored login, works out which student to
 * show (from the login for a single child, from intent extras otherwise), then either rebuilds the
 * subject spinner from the local subject store or starts WorkerTaskSubject. The network path is a
 * chain: WorkerTaskSubject fills the subject spinner, and picking a subject caches the subjects
 * and starts WorkerTaskMonth. That fills and caches the month spinner, and picking a month starts
 * WorkerTaskSyllabus, which fills the list and rewrites the cached syllabus rows. Each stage
 * writes fields (class_idnumber, subject_idno, monthid, subject_name, monthname) that the next
 * stage's request reads, so the stages must run in this order.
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
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowSyllabus extends Activity {
	/**
	 * Shared by all three tasks: each doInBackground sets these four values just before building
	 * its request, so they only hold the last service call's settings.
	 */
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String SOAP_ACTION;
	private static String URL;
	TextView tv1,tv2, head;
	TextView chapter,topic,subtopic;
	TextView content_view,footer_view,heading;
	Spinner MonthSpiner,subjectSpiner; 
	
	Object Mon_nameget,Subget;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	
	ProgressDialog pd;
	SoapObject soapObject, result;
	WorkerTaskSyllabus workersyllabus;
	WorkerTaskMonth worker;
	WorkerTaskSubject wSub;
	
	
	/**
	 * prefs points at the "preference" file, which holds the cached month list under the keys
	 * _size, _array<i> and _arrayid<i>.
	 */
	public static SharedPreferences prefs,prefs1; 
	private ProgressBar progressBar;
	private  static int myProgress;
	private Handler myHandler = new Handler();
	/**
	 * subject_name, monthname, monthid and subject_idno are written by the spinner listeners and
	 * read by the next background task's request and by the syllabus caching code.
	 */
	public static String subject_name,monthname,monthid,name,email,subject_idno;
	String SchId,schoolname,stclass;
	public static SharedPreferences.Editor Ed;
	public String Syllabus;
	Button news,nxt,prev;
	Boolean GCMPageStatus,loginStatus;
	String firstName,lastName,fName,lName,category,WeekStartDay;
	public static String ClassName;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	String StudentRollno;
	String StudentCode;
	int newmonth;
	int sub,totalSMS=0;
	
	String Month,new_topic;
	int firstIndex=1;
	int lastIndex=5;
	String mobileNum;
	public static String mobilenum;
	String TotalChild;
	
	String   []Topic_name;
	String   []subTopic_name;
	String[]chapter_name;
	String[] Sub_items;
	String[]subject_id;
	String[] com_name;
	String str_MonthName;
	int str_MonthNo;
	static String regId;
	static boolean active2;
	String memberType,membertype;
	/**
	 * classid and class_sectionid are parallel to subject_id and Sub_items: index i in all four
	 * describes the same subject row from the subject service.
	 */
	String classid[];
	String class_sectionid[];
	/**
	 * Both come from the first subject row and are sent as ClassId and ClassSectionId by the month
	 * and syllabus requests. They stay null until WorkerTaskSubject has run.
	 */
	String class_idnumber,class_sectionidnumber;
	String StudentUserId;
	String StdUSERID,StdCLASSID,Class;
	public static String StdCODE;
	String StdCode="";
	String StdClass="";
	String Stdrollno="";
	/**
	 * Static store handles, recreated in onCreate and again in several listeners. Each new
	 * instance is built from the application context, not the activity.
	 */
	static MySyllabusDataBaseManager syllabus_manager;
	static MySyllabusSubjectDataBaseManager sub_datmanager;
	
	String authenticated;
	/**
	 * Parallel arrays filled by WorkerTaskMonth: month_no[i] is the id sent as MonthId for the
	 * name shown at month_name[i].
	 */
	String[] month_no;
	String[] month_name;
	  String ClassId;
	/**
	 * Builds the screen, wires the exit and logout buttons, and chooses between the offline path
	 * (cached subjects and months) and the online path (cached subjects shown first, then a fresh
	 * subject fetch). TotalChild and category must be non-null by the time they are used, which
	 * only holds when the stored login flag is true.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // requestWindowFeature must come before setContentView; Android rejects window features
         // requested after the content is set.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		 setContentView(R.layout.syllabuslayout);
		 System.out.println("before imgbtn");
		 exitBtn=(ImageView) findViewById(R.id.imageView1);
			exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// TotalChild is read from the login preferences further down. Integer.parseInt
					// throws NumberFormatException if it is null or not numeric, so this handler
					// relies on that value being present.
					if (Integer.parseInt(TotalChild)<2)
					{
						System.out.println("___________________");
						System.out.println("Inside (TotalChild)<2");
						finish();
					}
					else
					{
						System.out.println("Inside (TotalChild)>2");
						// With two or more children, result code 100 is returned to the launching
						// activity before closing. With fewer, the screen just finishes.
						setResult(100);
						finish();
					}
				}
			});
			Lout=(ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus.this);
					builder.setMessage(R.string.logouttext);
					builder.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
									// Logout first flags logout_status as "false" in the Home
									// login preferences, then clears this screen's own "Login"
									// store. Result 200 lets the caller close as well.
									Ed =  Home.splogin.edit();
									Ed.putString("logout_status", "false");
									Ed.commit();
									
									System.out.println("loginStatus OUTSIDE LOGOUT if"
											+ loginStatus);
									setResult(200);
									// clear the stored login data
									SharedPreferences.Editor spe = getSharedPreferences(
											"Login", 0).edit();
									// Every saved login key is overwritten with null and the login
									// flag set false, so a later launch finds no stored user. The
									// commit below writes all of these at once.
									spe.putString("pwd", null);
									spe.putString("usrname", null);
									spe.putString("sch", null);
									spe.putString("SchId", null);
									spe.putBoolean("login", false);
									spe.putString("fName", null);
									spe.putString("lName", null);
									spe.putString("mobilenum", null);
									spe.putString("category", null);
									spe.putString("ClassName", null);
									spe.putString("WeekStartDay",null);
									spe.putString("WeekEnd1",null);
									spe.putString("WeekEnd2",null);
									spe.putString("WeekEnd3",null);
									spe.putString("TotalChild",null);
									spe.putString("StudentRollno",null);
									spe.putString("feebillstatus",null);
									spe.putString("alertstatus", null);
									spe.putString("MsgToSchstatus",null);
									spe.putString("StudentCode",null);
									
									spe.commit();
									// The static credentials held by Home are cleared too, so
									// nothing in memory still carries the old login.
									Home.usr1=null;
									Home.pass1=null;

									System.out.println("before finish"+Home.usr1);
									finish();
								}
							})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											dialog.cancel();
										}
									});
					builder.create().show();
					
				}
			});
		 System.out.println("Inside SHOwbus alert");
		 cd= new ConnectionDetector(getApplicationContext());
		 System.out.println("Internet Connected");
		 System.out.println("loginStatus = "+loginStatus);
		
    	 tv1 = (TextView) findViewById(R.id.textView1);
    	 tv2 =(TextView) findViewById(R.id.textView2);
    	 head =(TextView) findViewById(R.id.head_time);
    	 MonthSpiner =(Spinner) findViewById(R.id.sp_month);
    	 subjectSpiner =(Spinner) findViewById(R.id.sp_Subject);
    	 
    	  // The profile fields are loaded only when the stored login flag is true. Otherwise they
    	  // keep their null defaults, and the TotalChild parse just below throws.
    	  loginStatus=Home.sp1.getBoolean("login", false);
    	 if(loginStatus==true)
    	 {
    		 firstName=Home.sp1.getString("fName", null);
    		 lastName=Home.sp1.getString("lName", null);
    		 mobileNum=Home.sp1.getString("mobilenum", null);
    		 SchId=Home.sp1.getString("SchId", null);
    		 schoolname=Home.sp1.getString("sch", null);
    		StudentRollno=Home.sp1.getString("StudentRollno", null);
    		System.out.println("RollNo="+StudentRollno);
    		name=Home.sp1.getString("usrname", null);
    		System.out.println("name="+name);
    		 
    		 email=Home.sp1.getString("mobilenum", null);
    		 category=Home.sp1.getString("category", null);
    		 ClassName=Home.sp1.getString("ClassName", null);
    		 WeekStartDay=Home.sp1.getString("WeekStartDay", null);
    		 WeekEnd1=Home.sp1.getString("WeekEnd1", null);
    		 TotalChild=Home.sp1.getString("TotalChild", null);
    		 System.out.println(TotalChild);
    		 StudentRollno=Home.sp1.getString("StudentRollno", null);
    		 System.out.println("Roll no is="+StudentRollno);
    		 StudentCode=Home.sp1.getString("StudentCode", null);
    		 System.out.println("sssssssssssssssssscccccccode="+StudentCode);
    		  ClassId=Home.sp1.getString("ClassId", null);
    		 System.out.println("ClassId="+ClassId);
    		 StudentUserId=Home.sp1.getString("StudentUserId", null);
    		 System.out.println("StudentUserId="+StudentUserId);
    		 
    	 }
	 // One child: the student identity comes from the login itself. Two or more: the launching
	 // screen passes the chosen child in the extras, and ClassName is replaced by that child's
	 // class.
	 if(Integer.parseInt(TotalChild)<2)
	 {
		if(category.equals("Student"))
		{
			System.out.println("inside if of category");
			// Student logins use the part of the user name before the first '@' as the user id,
			// e.g. "ravi@school" gives "ravi"; a name without '@' is used whole.
			StdUSERID=name.split("@")[0];
			StdCLASSID=ClassId;
			Class=	ClassName;
			StdCODE=StudentCode;
		}
		else 
		{
			System.out.println("inside else of category");
			StdUSERID=StudentUserId;
			StdCLASSID=ClassId;
			Class=ClassName;
			StdCODE=StudentCode;
			
		}
		
	 }
	 else 
	 {
		 Bundle bundle = getIntent().getExtras();
		    // Without extras the Std* fields keep their previous values, and ClassName keeps the
		    // value loaded from the login store.
		    if (bundle != null) {
		    	StdCODE = bundle.getString("STDCode");
		    	StdUSERID=bundle.getString("STDuserid");
		    	StdCLASSID=bundle.getString("STDclassid");
		    	ClassName=bundle.getString("STDclass");
		    }
	 }
		sub_datmanager=new MySyllabusSubjectDataBaseManager(getApplicationContext());
		 
		 
		syllabus_manager=new MySyllabusDataBaseManager(getApplicationContext());
		 
	
	 System.out.println("schoolname="+schoolname);
	 System.out.println("name+Phone="+name+"/"+email);
	 System.out.println("loginStatus SHOW"+loginStatus);
	 
	 // && binds tighter than ||, so this reads as (single child and Student) or Parent: every
	 // Parent login gets the roll-and-class greeting, whatever the child count.
	 if(Integer.parseInt(TotalChild)<2 && category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent"))
	 {
		
		 String stdclass=ClassName;
		 
		 
		 // The class name is split on runs of whitespace, e.g. "Class 5 A" gives ["Class","5","A"]
		 // and the greeting shows "(roll | 5 A)". Missing parts become empty strings, so a
		 // one-word class shows "(roll |  )".
		 String[] classsplit = stdclass.split("\\s+");
		 
		 tv1.setText("WELCOME "+firstName+" "+lastName+" "+"("+StudentRollno+" | "+(classsplit.length > 1 ? classsplit[1] : "")+" "+(classsplit.length > 2 ? classsplit[2] : "")+")");
	 }
	 else
	 {
		 tv1.setText("WELCOME "+firstName+" "+lastName);
	 }
	 tv2.setText(schoolname); 
	 
	
		
	 System.out.println("schoolname="+schoolname);
	 
	 // Offline path: the subject and month spinners are rebuilt only from local data, and no
	 // network task is started.
	 if (cd.isConnectingToInternet() == false) 
		 
     {
		 System.out.println("internet connected************************");
		 Toast.makeText(this, "Please check your internet connection.",Toast.LENGTH_LONG).show();
		 
		 sub_datmanager=new MySyllabusSubjectDataBaseManager(getApplicationContext());
		 
		 
		 System.out.println("internet connected---------");
		 // data1 holds the cached subject names; its positions line up with the subject spinner's
		 // positions.
		 data1=sub_datmanager.selectsubject();
 		String mtime=sub_datmanager.SelectTIME();

 		System.out.println("data1data1data1data1----="+data1);
 		// With no cached subjects there is nothing to show offline, so the alert's OK closes the
 		// screen.
 		if(data1.size()>0){
 			
     		head.setText("Last Update "+mtime);
     		System.out.println("internet is not contected if condition ");
     		 ArrayAdapter<String> adapter = new ArrayAdapter<String>
                 (this,android.R.layout.simple_spinner_item,data1); //selected item will look like a spinner set from XML
               adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
              subjectSpiner.setAdapter(adapter);
              
 				subjectSpiner.setOnItemSelectedListener(
 		                new AdapterView.OnItemSelectedListener() {
 		                @Override
 		                public void onItemSelected(
 		                    AdapterView<?> parentView, View selectedItemView, int position, long id) {
 		           
 		                subject_name=data1.get(position);
 		                System.out.println("subject_name="+subject_name);
 		                
 		               System.out.println("internet is connected1 ");
      		          // month list cached by WorkerTaskMonth
      		          prefs = getSharedPreferences("preference", Context.MODE_PRIVATE);
      		         // The month cache is written by WorkerTaskMonth after a successful fetch. A
      		         // _size of 0 (never fetched) leaves the month spinner empty and no listener
      		         // attached.
      		         int count = prefs.getInt("_size", 0);
      		        if (count > 0) {
      		        String[] monthname1 = new String[count];
      		        String[] monthid1 = new String[count];
      		       
      		        for (int i=0; i < count; i++){
      		        	
      		            // The month name and id for a position are read from keys with the same
      		            // index, so monthname1[i] and monthid1[i] describe the same month.
      		            monthname1[i] = prefs.getString("_array"+i,null);
      		            monthid1[i] = prefs.getString("_arrayid"+i,null);
      		          
      		           
      		        }
      		        
      		         
      		        ArrayAdapter<String> adapter = new ArrayAdapter<String>
      	            (ShowSyllabus.this, android.R.layout.simple_spinner_item, monthname1);
      		        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    MonthSpiner.setAdapter(adapter);
			
			
                    MonthSpiner.setOnItemSelectedListener(
	                new AdapterView.OnItemSelectedListener() {
		                @Override
		                public void onItemSelected(
		                    AdapterView<?> parentView, View selectedItemView, int position, long id) {
		                	// The arrays built for this subject selection are captured by this
		                	// listener. A later subject selection builds new arrays and a new
		                	// listener.
		                	monthname=monthname1[position];
		                	System.out.println("monthname monthname="+monthname);
		                	monthid=monthid1[position];
		                	syllabus_manager=new MySyllabusDataBaseManager(getApplicationContext());
		                	 ListView list =(ListView) findViewById(R.id.mylist);
		                     ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		                     System.out.println("internet issssssssssssssss not connected");
                         	// Rows come from the local syllabus store through syllabus_manager;
                         	// nothing is fetched on this path.
                         	mylist=syllabus_manager.selectSyllabus();
                         	// With no cached rows the user is told to go online, and OK binds an
                         	// empty adapter so any rows from an earlier selection disappear.
                         	if(mylist.size()==0)
                         	{
                          		ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();
                         		System.out.println("mylist.size()()()()()="+mylist.size());
                         		 AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus.this);
                        	        builder.setMessage("Please check your internet connection.");
                        	        builder.setPositiveButton("Ok",
                        	                new DialogInterface.OnClickListener() {
                        	                    public void onClick(
                        	                            DialogInterface dialog,
                        	                            int which) {
                        	                    	
                        	                    	ListView list =(ListView) findViewById(R.id.mylist);
                                                    
                                                    SimpleAdapter adapter = new SimpleAdapter(ShowSyllabus.this, mylist1, R.layout.syllabus_newlistrow, new String[]{"tran", "fro", "t" }, new int[]{R.id.column2, R.id.column3, R.id.column4});
                                                    
                                                    list.setAdapter(adapter);
                        	                    }

                        	                });
		                         builder.show();
                         		
                         	}
                         	else
                         	{
		                    // The keys train, from and to are the ones WorkerTaskSyllabus writes
		                    // for chapter, topic and subtopic, and they feed columns 2, 3 and 4 of
		                    // each row.
		                    SimpleAdapter adapter1 = new SimpleAdapter(ShowSyllabus.this, mylist, R.layout.syllabus_newlistrow, new String[]{"train", "from", "to" }, new int[]{R.id.column2, R.id.column3, R.id.column4});
		                    
		                    list.setAdapter(adapter1);
                         	} }
	               
	                @Override
	                public void onNothingSelected(AdapterView<?> arg0) {
	                }
	            });
       
      }         
 		            }

 		                @Override
 		                public void onNothingSelected(AdapterView<?> arg0) {
 		                }
 		            });
 		              } else {
 		                System.out.println("inside my;list size is 0000000000000000");
 		                AlertDialog.Builder builder = new AlertDialog.Builder(this);
 		                builder.setMessage("Please check your internet connection.");
 		                builder.setPositiveButton("Ok",
 		                        new DialogInterface.OnClickListener() {
 		                            public void onClick(
 		                                    DialogInterface dialog,
 		                                    int which) {
 		                                finish();
 		                           }
 		                        });
 		                builder.show();
 		              }
 				
 				
     }
	 
	 else
	 {
		 // Online path: cached subjects, months and syllabus are shown first for a quick display,
		 // and each month selection also starts a fresh subject fetch.
		 sub_datmanager=new MySyllabusSubjectDataBaseManager(getApplicationContext());
		 
		 
		 System.out.println("internet connected---------");
		 data1=sub_datmanager.selectsubject();
 		String mtime=sub_datmanager.SelectTIME();

 		System.out.println("data1data1data1data1----="+data1);
 		// If no subjects are cached yet, the else branch below skips the cached view and goes
 		// straight to the network.
 		if(data1.size()>0){
 			
     		head.setText("Last Update "+mtime);
     		System.out.println("internet is not contected if condition ");
     		 ArrayAdapter<String> adapter = new ArrayAdapter<String>
                 (this,android.R.layout.simple_spinner_item,data1); //selected item will look like a spinner set from XML
               adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
              subjectSpiner.setAdapter(adapter);
              
 				subjectSpiner.setOnItemSelectedListener(
 		                new AdapterView.OnItemSelectedListener() {
 		                @Override
 		                public void onItemSelected(
 		                    AdapterView<?> parentView, View selectedItemView, int position, long id) {
 		           
 		                subject_name=data1.get(position);
 		                System.out.println("subject_name="+subject_name);
 		                
 		               System.out.println("internet is connected1 ");
      		          // month list cached by WorkerTaskMonth
      		          prefs = getSharedPreferences("preference", Context.MODE_PRIVATE);
      		         int count = prefs.getInt("_size", 0);
      		        if (count > 0) {
      		        String[] monthname1 = new String[count];
      		        String[] monthid1 = new String[count];
      		       
      		        for (int i=0; i < count; i++){
      		        	
      		            monthname1[i] = prefs.getString("_array"+i,null);
      		            monthid1[i] = prefs.getString("_arrayid"+i,null);
      		          
      		           
      		        }
      		        
      		         
      		        ArrayAdapter<String> adapter = new ArrayAdapter<String>
      	            (ShowSyllabus.this, android.R.layout.simple_spinner_item, monthname1);
      		        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    MonthSpiner.setAdapter(adapter);
			
			
                    MonthSpiner.setOnItemSelectedListener(
	                new AdapterView.OnItemSelectedListener() {
		                @Override
		                public void onItemSelected(
		                    AdapterView<?> parentView, View selectedItemView, int position, long id) {
		                	monthname=monthname1[position];
		                	System.out.println("monthname monthname="+monthname);
		                	monthid=monthid1[position];
		                	syllabus_manager=new MySyllabusDataBaseManager(getApplicationContext());
		                	 ListView list =(ListView) findViewById(R.id.mylist);
		                     ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		                     System.out.println("internet issssssssssssssss not connected");
                         	// Unlike the offline path, an empty cache here binds an empty list
                         	// without an alert, since fresh data is about to be fetched.
                         	mylist=syllabus_manager.selectSyllabus();
		                    SimpleAdapter adapter1 = new SimpleAdapter(ShowSyllabus.this, mylist, R.layout.syllabus_newlistrow, new String[]{"train", "from", "to" }, new int[]{R.id.column2, R.id.column3, R.id.column4});
		                    
		                    list.setAdapter(adapter1);
		                    // Calendar.MONTH is zero-based, hence the +1: day 5 with month index 2
		                    // (March) gives "5/3/" followed by the year.
		                    Calendar c = Calendar.getInstance();
		     				 int mDay1 = c.get(Calendar.DAY_OF_MONTH);
		     				 int mMonth1 = c.get(Calendar.MONTH);
		     				 System.out.println("month = "+mMonth1);
		     				 int mYear1 = c.get(Calendar.YEAR);
		     				 String mtime=String.valueOf(mDay1)+"/"+String.valueOf(mMonth1+1)+"/"+String.valueOf(mYear1);
		     				 head.setText("Last Update "+mtime);

		     		// The progress bar shown here is hidden again in
		     		// WorkerTaskSubject.onPostExecute.
		     		myProgress = 0;
		     		progressBar = (ProgressBar) findViewById(R.id.myProgress);
		     		progressBar.setVisibility(View.VISIBLE);
		     		
		     		// When it finishes, WorkerTaskSubject replaces the subject spinner's adapter
		     		// and listener, which moves the screen onto the network chain.
		     		wSub = new WorkerTaskSubject();
		     		wSub.execute();
	        }
	   
	                @Override
	                public void onNothingSelected(AdapterView<?> arg0) {
	                }
	            });
       
      }            
 		            }

 		                @Override
 		                public void onNothingSelected(AdapterView<?> arg0) {
 		                }
 		            });
 		              }
 		else{
		
		// No cached subjects: the header shows today's date and the subject fetch starts at once.
		Calendar c = Calendar.getInstance();
		
		int mDay1 = c.get(Calendar.DAY_OF_MONTH);
		int mMonth1 = c.get(Calendar.MONTH);
		System.out.println("month = "+mMonth1);
		int mYear1 = c.get(Calendar.YEAR);
		String mtime1=String.valueOf(mDay1)+"/"+String.valueOf(mMonth1+1)+"/"+String.valueOf(mYear1);
		head.setText("Last Update "+mtime1);
 		myProgress = 0;
 		progressBar = (ProgressBar) findViewById(R.id.myProgress);
 		progressBar.setVisibility(View.VISIBLE);
 	
 		wSub = new WorkerTaskSubject();
 		wSub.execute();
 		 		}
		
	 }
			
	}
		
		
	/**
	 * Result 200 means a screen opened from here logged out. It is passed up and this screen
	 * closes; other result codes are ignored.
	 */
	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    if (resultCode == 200){ 
		    	setResult(200);
		    	finish();
		    }

		}




	 /**
	  * Back closes the screen without setting a result, unlike the exit button, which returns 100
	  * when there are several children.
	  */
	 public void onBackPressed() {
		 finish();
		 }
	 
	 /**
	  * Cached subject names, filled in onCreate from the local subject store and used by the
	  * subject spinner adapters there.
	  */
	 ArrayList<String> data1 = new ArrayList<String>();
	  
		/**
		 * Fetches the syllabus rows for the selected subject and month. On success it shows them
		 * and replaces the cached syllabus rows. It depends on SchId, subject_idno, monthid,
		 * class_idnumber and class_sectionidnumber having been set by the earlier stages.
		 */
		private class WorkerTaskSyllabus extends AsyncTask<String, Void, String> {
		 /**
		  * Stays null on success; set to "exception" when anything in the service call or parsing
		  * throws.
		  */
		 String authenticated;
		 int count=0;
		 String exceptiontext;
		 
		 /**
		  * Only slot 0 is used: it ends up holding the chapter name of the last row, and a value
		  * of "BLANK" is treated as "no syllabus defined".
		  */
		 String[] BlankTest = new String[5];
		
		ArrayList list = new ArrayList();
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		ArrayList list_id = new ArrayList();

	     @Override
	     protected String doInBackground(String... arg0) {
	    	 SOAP_ACTION="http://tempuri.org/StudentSubjectSyllabus";
	    	
			 NAMESPACE="http://tempuri.org/";
			 METHOD_NAME="StudentSubjectSyllabus";
			 URL="http://schoolservice.example/webservice/WebService_Syllabus.asmx";
			
	    	SoapObject Request;
	 		
	    	Request= new SoapObject(NAMESPACE,METHOD_NAME);
	    	Request.addProperty("ClientId",SchId); //String SubjectId,String MonthId,String ClassId,String ClassSectionId)
                 Request.addProperty("SubjectId",subject_idno);
                 Request.addProperty("MonthId",monthid);
                 Request.addProperty("ClassId",class_idnumber);
                 Request.addProperty("ClassSectionId",class_sectionidnumber);
                 System.out.println("ClientId="+SchId+"\n SubjectId="+subject_idno+"\n MonthId="+monthid+"\n ClassId="+class_idnumber+"\n classSectionId="+class_sectionidnumber);
	    	
	    	
	        // SOAP 1.1 envelope with ksoap2's dotNet flag set, which makes the request encoding
	        // match what an ASMX service expects.
	        SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envlope.dotNet = true;
	        envlope.setOutputSoapObject(Request);

	     	 System.out.println("Before try");

	     	try{
	     	 HttpTransportSE htse=new HttpTransportSE(URL);

	         System.out.println("After HttpTransportSE");
	         htse.call(SOAP_ACTION, envlope);
	         System.out.println("After HttpTransportSE");
	         // The response is cast to SoapObject. A primitive or missing response throws here,
	         // and the catch below turns that into the "exception" outcome.
	         SoapObject result1=(SoapObject)envlope.getResponse();
	         count = result1.getPropertyCount();
	         System.out.println("count"+count);
	         if(result1 instanceof SoapObject){
	          System.out.println("xxxxxxxxxxxxSHOWSMS");
	       }
	       else{
	        System.out.println("sahkajshk");
	       }
	         System.out.println("Before HashMap");
	          HashMap<String, String> showSMS = new HashMap<String, String>();
	         
	      
	         System.out.println("after HashMap");
	        
	           
	           com_name=new String[count];
	        if (result1 != null){
	         System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");

	        System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
            // Each child property of the response is one syllabus row holding ChapterName,
            // TopicName, SubTopicName and Name fields.
            for (int i = 0; i < count; i++){
            	
             System.out.println("inside for");
             soapObject =(SoapObject)result1.getProperty(i);
             
             showSMS.put("train",soapObject.getProperty("ChapterName").toString());
             showSMS.put("from",soapObject.getProperty("TopicName").toString());
             showSMS.put("to",soapObject.getProperty("SubTopicName").toString());
             
             BlankTest[0]=soapObject.getProperty("ChapterName").toString();
            
             com_name[i]=soapObject.getProperty("Name").toString();
             System.out.println("com_namecom_namecom_name---="+com_name[0]);
           
                // The row map is added first and then replaced by a new one, so each list entry
                // keeps its own map; reusing one map would make every entry show the last row.
                mylist.add(showSMS);
                System.out.println("mylistvalue------="+mylist);
                showSMS = new HashMap<String, String>();
            }
            System.out.println("outside for loop");
            }
	     	} catch(Exception e) {
	         authenticated = "exception";
	         exceptiontext = "Exeption in busAlert " + e.toString();
	        } 

	     	return authenticated;

	     }
	   
	    protected void onPreExecute() {
	     }
	   
	     /**
	      * Runs on the UI thread after doInBackground. It hides the progress bar, then handles
	      * exactly one of three outcomes: "BLANK" marker, failure, or rows to show and cache.
	      */
	     protected void onPostExecute(String result) {
	    	 
	       progressBar.setVisibility(View.GONE);
	       	
	       System.out.println("inside onpostexecute-------");
	    	
	         // The marker is checked first. After an early failure BlankTest[0] is still null and
	         // "BLANK".equals(null) is false, so that case falls through to the exception branch.
	         if("BLANK".equals(BlankTest[0])) 
	         {
	   	      System.out.println(count);
	     	 System.out.println("No Syllabus found");
	         
	         AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus.this);
		        builder.setMessage("No Syllabus Define..");
		        builder.setPositiveButton("Ok",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(
		                            DialogInterface dialog,
		                            int which) {
		                    	
		                    	chapter=(TextView) findViewById(R.id.column2);
		                    	topic=(TextView) findViewById(R.id.column3);
		                    	subtopic=(TextView) findViewById(R.id.column4);
		                    	
		                    	// OK on the "no syllabus" alert binds an empty adapter, clearing
		                    	// rows left from a previous month or subject.
		                    	ListView list =(ListView) findViewById(R.id.mylist);
		                   

			            	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
							
			                    SimpleAdapter adapter = new SimpleAdapter(ShowSyllabus.this, mylist, R.layout.syllabus_newlistrow, new String[]{"tran", "fro", "t" }, new int[]{R.id.column2, R.id.column3, R.id.column4});
			          	       
			          	       list.setAdapter(adapter);
		                    	}

		                });
		        builder.show();

	         }
	         else if(authenticated == "exception") 
	         {
	       System.out.println(exceptiontext);
	       AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus.this);
           builder.setIcon(R.drawable.errorred);
           builder.setTitle("Server Error");
           builder.setMessage("Unable to connect to server, please contact the school.");
           builder.setPositiveButton("Ok",
                   new DialogInterface.OnClickListener() {
                       public void onClick(
                               DialogInterface dialog,
                               int which) {
                   }
                   });
                 builder.show();	

	         }
	         else{
	           System.out.println("inside else");
	        
	        ListView list =(ListView) findViewById(R.id.mylist);
           // The fresh rows are shown before the local store is touched, so caching work cannot
           // delay the display.
           SimpleAdapter adapter = new SimpleAdapter(ShowSyllabus.this, mylist, R.layout.syllabus_newlistrow, new String[]{"train", "from", "to" }, new int[]{R.id.column2, R.id.column3, R.id.column4});
           list.setAdapter(adapter);
	 	         // Two or more children: all cached syllabus rows are read and then removed with
	 	         // deleteallsyllabus. One child: deletesyllabus is used. Both paths then insert
	 	         // the rows just received.
	 	         if(Integer.parseInt(TotalChild)>1)
	 	         {
	 	        	 System.out.println("!!!!!!!!!!!");
			    	    mylist2=syllabus_manager.selectSyllabus();
	 	        	 System.out.println("mylist.size()="+mylist2.size());
	        	 System.out.println("*0000000000*");

	        	 syllabus_manager.deleteallsyllabus(); 
	        	 mylist2.clear();
	        	 System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
						// Each row is stored with the subject name, month name and ClassName that
						// are current when this runs, not when the request was sent.
						for (HashMap<String,String> hashMap : mylist) {
							System.out.println("**********");
							String chapter=hashMap.get("train");
							System.out.println("chapter="+chapter);
							System.out.println("...........");
							String topic_name=hashMap.get("from");
							System.out.println("topic_name="+topic_name);
							String sub_topic=hashMap.get("to");
							System.out.println("sub_topic="+sub_topic);
							String subject=subject_name;
							System.out.println("subject="+subject);
							String month_na=monthname;
							System.out.println("month_na="+month_na);
							String code=ClassName;
							System.out.println("code="+code);
							Calendar c = Calendar.getInstance();
		     				 int mDay1 = c.get(Calendar.DAY_OF_MONTH);
		     				 int mMonth1 = c.get(Calendar.MONTH);
		     				 System.out.println("month = "+mMonth1);
		     				 int mYear1 = c.get(Calendar.YEAR);
		     				 String lastupdate=String.valueOf(mDay1)+"/"+String.valueOf(mMonth1+1)+"/"+String.valueOf(mYear1);
								System.out.println("lastupdate="+lastupdate);
								long autoid=syllabus_manager.insertsyllabus(chapter,topic_name,sub_topic,subject,month_na,code);
								System.out.println("data stored");
								System.out.println("sssssssssssssssssssssssssssssssssssssss"+autoid);
	        }
	 	        } 
	 	         else
	 	         {	
					   System.out.println("delet the record");

							int deletedvalue=syllabus_manager.deletesyllabus();
							System.out.println("deleted value is sqlite"+deletedvalue);
						         System.out.println("------");
						for (HashMap<String,String> hashMap : mylist) {
							System.out.println("**********");
							String chapter=hashMap.get("train");
							System.out.println("chapter="+chapter);
							System.out.println("...........");
							String topic_name=hashMap.get("from");
							System.out.println("topic_name="+topic_name);
							String sub_topic=hashMap.get("to");
							System.out.println("sub_topic="+sub_topic);
							String subject=subject_name;
							System.out.println("subject="+subject);
							String month_na=monthname;
							System.out.println("month_na="+month_na);
							String code=ClassName;
							System.out.println("code="+code);
							Calendar c = Calendar.getInstance();
		     				 int mDay1 = c.get(Calendar.DAY_OF_MONTH);
		     				 int mMonth1 = c.get(Calendar.MONTH);
		     				 System.out.println("month = "+mMonth1);
		     				 int mYear1 = c.get(Calendar.YEAR);
		     				 String lastupdate=String.valueOf(mDay1)+"/"+String.valueOf(mMonth1+1)+"/"+String.valueOf(mYear1);
								System.out.println("lastupdate="+lastupdate);
								long autoid=syllabus_manager.insertsyllabus(chapter,topic_name,sub_topic,subject,month_na,code);
								System.out.println("data stored");
													System.out.println("sssssssssssssssssssssssssssssssssssssss"+autoid);
											}

										}
	 	         
	         } 
	    
     }
	}
		/**
		 * Fetches the months that have a syllabus for the class, fills the month spinner, caches
		 * the list in the "preference" file, and starts WorkerTaskSyllabus for each month picked.
		 * It needs class_idnumber from WorkerTaskSubject.
		 */
		private class WorkerTaskMonth extends AsyncTask<String, Void, String> {
		  String authenticated;
		  String exceptiontext;
		 int count=0;
		  String[] BlankTest = new String[5];
		ArrayList list = new ArrayList();
		ArrayList list_id = new ArrayList();
		

		
	     @Override
	     protected String doInBackground(String... arg0) {
	    	 SOAP_ACTION="http://tempuri.org/StudentSyllabusMonth";
	    	
			 NAMESPACE="http://tempuri.org/";
			 METHOD_NAME="StudentSyllabusMonth";
			 URL="http://schoolservice.example/webservice/WebService_Syllabus.asmx";
			
	    	SoapObject Request;
	 		
	    	Request= new SoapObject(NAMESPACE,METHOD_NAME);
	    	Request.addProperty("ClientId",SchId);
	    	Request.addProperty("ClassId",class_idnumber);
	    	
	    	
	     	System.out.println("SchId="+SchId+"\n ClassId="+classid);
	    	
	    	
	        SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envlope.dotNet = true;
	        envlope.setOutputSoapObject(Request);

	     	 System.out.println("Before try");

	     	try{
	     	 HttpTransportSE htse=new HttpTransportSE(URL);

	         System.out.println("After HttpTransportSE");
	         htse.call(SOAP_ACTION, envlope);
	         System.out.println("After HttpTransportSE");
	         SoapObject result1=(SoapObject)envlope.getResponse();
	         count = result1.getPropertyCount();
	         System.out.println("count"+count);
	         if(result1 instanceof SoapObject){
	          System.out.println("xxxxxxxxxxxxSHOWSMS");
	       }
	       else{
	        System.out.println("sahkajshk");
	       }
	         System.out.println("Before HashMap");
	         HashMap<String, String> showSMS = new HashMap<String, String>();
	         
	      
	         System.out.println("after HashMap");
            // The arrays are sized from the response's row count, so an empty response gives empty
            // arrays and an empty spinner.
            month_no=new String[count];
            month_name=new String[count];
          
	        if (result1 != null){
	         System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");
	        
	        System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
	         for (int i = 0; i < count; i++){
	        	 System.out.println("inside for");
	             soapObject =(SoapObject)result1.getProperty(i);
	             // Each row yields MonthNo and MonthName at the same index, which keeps month_no
	             // and month_name parallel.
	             month_no[i]=soapObject.getProperty("MonthNo").toString();
	             month_name[i]=soapObject.getProperty("MonthName").toString();
            }
            System.out.println("outside for loop");
            }
	     	} catch(Exception e) {
	         authenticated = "exception";
	         exceptiontext = "Exeption in busAlert " + e.toString();
	        } 
	     	 
	     	return authenticated;
	        
	     } 
	   
	     protected void onPreExecute() {
	     }
	   
	     protected void onPostExecute(String result) {
	    	 // This hides the progress bar that the subject listener showed before starting this
	    	 // task.
	    	 progressBar.setVisibility(View.GONE);
	       System.out.println("inside onpostexecute-------");
	     
	         if(authenticated == "exception") 
	         {
	       System.out.println(exceptiontext);
	        AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus.this);
           builder.setIcon(R.drawable.errorred);
           builder.setTitle("Server Error");
           builder.setMessage("Unable to connect to server, please contact the school.");
           builder.setPositiveButton("Ok",
                   new DialogInterface.OnClickListener() {
                       public void onClick(
                               DialogInterface dialog,
                               int which) {
                 }
                 });
           builder.show(); 

	         }
	         else{
	           System.out.println("inside else");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
        (ShowSyllabus.this,android.R.layout.simple_spinner_item,month_name); //selected item will look like a spinner set from XML
      

     MonthSpiner.setAdapter(adapter);
     
     // cache the month list for offline use
     prefs = getSharedPreferences("preference", Context.MODE_PRIVATE);
     SharedPreferences.Editor editor = prefs.edit();
     // _size bounds what the offline reader loads: e.g. 3 months writes _array0.._array2 and
     // _arrayid0.._arrayid2. Higher-numbered keys left by an older, longer list remain but are
     // never read.
     editor.putInt("_size", month_name.length);
     for(int i=0;i<month_name.length;i++)
     {
     editor.putString("_array"+i, month_name[i]);
     editor.putString("_arrayid"+i,month_no[i]);
     System.out.println("itemssssssssssssssssssssssssssss"+month_name[i]);
     System.out.println("itemssssssssssidddd"+month_no[i]);
     
     }
     editor.commit();
	       // A Spinner normally reports its first item as selected after layout, so the first
	       // month's syllabus is usually fetched without the user touching the spinner.
	       MonthSpiner.setOnItemSelectedListener(
		                new AdapterView.OnItemSelectedListener() {
			                @Override
			                public void onItemSelected(
			                    AdapterView<?> parentView, View selectedItemView, int position, long id) {
			                	
			                	monthname=month_name[position];
			                	System.out.println("monthname monthname="+monthname);
			                	monthid= month_no[position];
			                	System.out.println("monthid monthid="+monthid);
			                	syllabus_manager=new MySyllabusDataBaseManager(getApplicationContext());
			                	// A month named "BLANK" means the class has no months defined, so
			                	// only a notice is shown and no syllabus request is made.
			                	if(monthname.equals("BLANK"))
			    	       		 {
			    	       			 System.out.println("if");
			    	       			 AlertDialog.Builder builder5 = new AlertDialog.Builder(ShowSyllabus.this);
			    	    			 builder5.setMessage("Month are not define for subject.");
			    	    			 builder5.setPositiveButton("Ok",
			    	          				   new DialogInterface.OnClickListener() {
			    	          				   public void onClick(DialogInterface dialog,int which) {
			    	          						}
			    	    					});
			    	    		      builder5.show(); 
			    	       		 }
			    	       	
			    	       	     else
			    	       	     {   	              
			    	       			 // The progress bar is looked up again and shown;
			    	       			 // WorkerTaskSyllabus.onPostExecute hides it.
			    	       			 myProgress = 0;
					 	             progressBar = (ProgressBar) findViewById(R.id.myProgress);
					 	             progressBar.setVisibility(View.VISIBLE);
						
									workersyllabus = new WorkerTaskSyllabus();
									workersyllabus.execute();
			    	       	     }
	               }
	                @Override
	                public void onNothingSelected(AdapterView<?> arg0) {
	                }
	            });         
	         }

	     }
	      
	   }
		
		AsyncTask<Void, Void, Void> mRegisterTask;
		

		/**
		 * Fetches the subject list for the class named by ClassName, fills the subject spinner,
		 * and for each subject picked caches the subject rows and starts WorkerTaskMonth. It also
		 * sets class_idnumber and class_sectionidnumber for the later requests.
		 */
		private class WorkerTaskSubject extends AsyncTask<String, Void, String> {
			 String authenticated;
			 String exceptiontext;
			 int count=0;
			 String[] BlankTest = new String[5];
			ArrayList list = new ArrayList();
			
			ArrayList list_id = new ArrayList();
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		     @Override
		     protected String doInBackground(String... arg0) {
		    	 SOAP_ACTION="http://tempuri.org/StudentSyllabusSubject";
		    	
				 NAMESPACE="http://tempuri.org/";
				 METHOD_NAME="StudentSyllabusSubject";
				 URL="http://schoolservice.example/webservice/WebService_Syllabus.asmx";
				
		    	SoapObject Request;
		 		
		    	Request= new SoapObject(NAMESPACE,METHOD_NAME);
		    	Request.addProperty("ClientId",SchId);
		    	// The subject lookup is keyed by class name. The later month and syllabus lookups
		    	// use the numeric class id taken from this response.
		    	Request.addProperty("ClassName",ClassName);
		   
		     	System.out.println("SchId="+SchId+"\n Finalclass="+ClassName);
		     	
		    	
		    	
		        SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		        envlope.dotNet = true;
		        envlope.setOutputSoapObject(Request);

		     	 System.out.println("Before try");

		     	try{
		     	 HttpTransportSE htse=new HttpTransportSE(URL);

		         System.out.println("After HttpTransportSE");
		         htse.call(SOAP_ACTION, envlope);
		         System.out.println("After HttpTransportSE");
		         SoapObject result2=(SoapObject)envlope.getResponse();
		         count = result2.getPropertyCount();
		         System.out.println("count"+count);
		         if(result2 instanceof SoapObject){
		          System.out.println("xxxxxxxxxxxxSHOWSMS");
		       }
		       else{
		        System.out.println("sahkajshk");
		       }
		         System.out.println("Before HashMap");
		         HashMap<String, String> showSMS = new HashMap<String, String>();
		      
		   
		         System.out.println("after HashMap");
	            // All four arrays share the response's row count, so index i refers to the same
	            // subject row in each.
	            classid=new String[count];
	            class_sectionid=new String[count];
	            subject_id=new String[count];
	            Sub_items=new String[count];
		            
		        if (result2 != null){
		         System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");

		        System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
	            for (int i = 0; i < count; i++){
	             System.out.println("inside for");
	             soapObject =(SoapObject)result2.getProperty(i);
	                classid[i]= soapObject.getProperty("ClassId").toString();
	                
	                class_sectionid[i]=soapObject.getProperty("ClassSectionId").toString();
	                subject_id[i]=soapObject.getProperty("SubjectId").toString();
	                Sub_items[i]=soapObject.getProperty("SubjectName").toString();
	               
	                // These take the first row's class and section on every pass, so the value is
	                // only correct once at least one row has been read. With zero rows they keep
	                // their earlier values.
	                class_idnumber=classid[0];
	                class_sectionidnumber=class_sectionid[0];
		             // BlankTest[0] ends up holding the last row's subject name and is compared
		             // with "Blank" after the call.
		             BlankTest[0]=soapObject.getProperty("SubjectName").toString();
	            }
	            System.out.println("outside for loop");
	            }
		     	} catch(Exception e) {
		         authenticated = "exception";
		         exceptiontext = "Exeption in busAlert " + e.toString();
		        } 
		     	 
		     	return authenticated;
		        
		     }
		   
		     protected void onPreExecute() {
		     }
		   
		     protected void onPostExecute(String result) {
		    	  progressBar.setVisibility(View.GONE);
		       System.out.println("inside onpostexecute-------");
		       // Marker case: the alert's OK closes the whole screen, since there are no subjects
		       // to choose from.
		       if("Blank".equals(BlankTest[0])) 
		         {
		   	      System.out.println(count);
		     	 System.out.println("No Syllabus found");
		         
		         AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus.this);
			        builder.setMessage("No Subject Define...");
			        builder.setPositiveButton("Ok",
			                new DialogInterface.OnClickListener() {
			                    public void onClick(
			                            DialogInterface dialog,
			                            int which) {
			                    	finish();
			                   }
			                });
			        builder.show();

		         }
		       
		       else if(authenticated == "exception") 
		         {
		       System.out.println(exceptiontext);
		       AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus.this);
	           builder.setIcon(R.drawable.errorred);
	           builder.setTitle("Server Error");
	           builder.setMessage("Unable to connect to server, please contact the school.");
	           builder.setPositiveButton("Ok",
	                   new DialogInterface.OnClickListener() {
	                       public void onClick(
	                               DialogInterface dialog,
	                               int which) {
	          } 
	           });
	           builder.show(); 
		         }
		         else{
		           System.out.println("inside else");
		           // Sub_items backs the spinner, and position i in the listener maps straight to
		           // subject_id[i].
		           ArrayAdapter<String> adapter = new ArrayAdapter<String>
			        (ShowSyllabus.this,android.R.layout.simple_spinner_item,Sub_items); //selected item will look like a spinner set from XML
			      
			        subjectSpiner.setAdapter(adapter);
			      
			              subjectSpiner.setOnItemSelectedListener(
					                new AdapterView.OnItemSelectedListener() {
					                @Override
					                public void onItemSelected(
					                    AdapterView<?> parentView, View selectedItemView, int position, long id) {
					                	
					                subject_name=Sub_items[position];
					                	
					                System.out.println("subject_name="+subject_name);
					               	// subject_idno is the value the syllabus request later sends
					               	// as SubjectId.
					               	subject_idno= subject_id[position];
					               	
					               	System.out.println("subject_idnosubject_idno="+subject_idno);
					               	// A subject named "BLANK" gets a notice only: the subject
					               	// cache is left alone and no month fetch starts.
					               	if(subject_name.equals("BLANK"))
					       	       		 {
					       	       			 System.out.println("if");
					       	       			 AlertDialog.Builder builder5 = new AlertDialog.Builder(ShowSyllabus.this);
					       	    			 builder5.setMessage("Subject are not define");
					       	    			 builder5.setPositiveButton("Ok",
					       	          				   new DialogInterface.OnClickListener() {
					       	          				   public void onClick(DialogInterface dialog,int which) {
					       	          						}
					       	    					});
					       	    		      builder5.show(); 
					       	       		 }
					       	       	
					       	     else
					       	     {
					                	sub_datmanager=new MySyllabusSubjectDataBaseManager(getApplicationContext());
					            	
					                	syllabus_manager=new MySyllabusDataBaseManager(getApplicationContext());
					                	
					                // Both branches do the same work: clear the cached subjects,
					                // then insert all count rows from this response with the
					                // current ClassName and today's date string.
					                if(Integer.parseInt(TotalChild)>1)
					    	         {
					                	
					                	sub_datmanager.deletesubject();
					                	
					                	System.out.println("data deleted )))))))))))))))))))))))))))))))");
					                	for(int i=0;i<count;i++)
					                	{
					                		String 	selectclass_id=classid[i];
					                		String	selectclass_sectionid=class_sectionid[i];
					                		String	selectSub_save=subject_id[i];
					                		String	selectSub_items=Sub_items[i];
					                		System.out.println("selectSub_saveselectSub_saveselectSub_saveselectSub_save====="+selectSub_items);
					                		String class1=ClassName;
					                	
					                		
					                		Calendar c = Calendar.getInstance();
											 int mDay1 = c.get(Calendar.DAY_OF_MONTH);
											 int mMonth1 = c.get(Calendar.MONTH);
											 System.out.println("month = "+mMonth1);
											 int mYear1 = c.get(Calendar.YEAR);
											 String lastupdate=String.valueOf(mDay1)+"/"+String.valueOf(mMonth1+1)+"/"+String.valueOf(mYear1);
												System.out.println("lastupdate="+lastupdate);
												// count is the row count this task stored in
												// doInBackground, so the loop covers every subject
												// in the current response.
												long autoid=sub_datmanager.insertsubject(selectclass_id,selectclass_sectionid,selectSub_save,selectSub_items,class1,lastupdate);
												System.out.println("inserted data value"+ autoid);
						                	}
					                	}
					                
					                else
					                {
					                	
					                	sub_datmanager.deletesubject();
						                	
						                	System.out.println("data deleted))))))))))))))))))))))))))))))))");
						                	for(int i=0;i<count;i++)
						                	{
						                		String 	selectclass_id=classid[i];
						                		String	selectclass_sectionid=class_sectionid[i];
						                		String	selectSub_save=subject_id[i];
						                		String	selectSub_items=Sub_items[i];
						                		System.out.println("selectSub_saveselectSub_saveselectSub_saveselectSub_save====="+selectSub_items);
						                			String class1=ClassName;
						                		
						                			
						                			Calendar c = Calendar.getInstance();
													 int mDay1 = c.get(Calendar.DAY_OF_MONTH);
													 int mMonth1 = c.get(Calendar.MONTH);
													 System.out.println("month = "+mMonth1);
													 int mYear1 = c.get(Calendar.YEAR);
													 String lastupdate=String.valueOf(mDay1)+"/"+String.valueOf(mMonth1+1)+"/"+String.valueOf(mYear1);
														System.out.println("lastupdate="+lastupdate);
															long autoid=sub_datmanager.insertsubject(selectclass_id,selectclass_sectionid,selectSub_save,selectSub_items,class1,lastupdate);
																System.out.println("inserted data value stored"+ autoid);
						                	}
					                }
					                
					                // Caching finishes before the month fetch starts. The progress
					                // bar shown here is hidden in WorkerTaskMonth.onPostExecute.
					                myProgress = 0;
					 	             progressBar = (ProgressBar) findViewById(R.id.myProgress);
					 	             progressBar.setVisibility(View.VISIBLE);
					                worker = new WorkerTaskMonth();
									worker.execute();
					       	       }
					                }
					               
					               @Override
					                public void onNothingSelected(AdapterView<?> arg0) {
					                }
					            });
			         } 
			    
		     }
		     }	
		
		/**
		 * exitBtn and Lout are the exit and logout images wired at the top of onCreate.
		 */
		ImageView Lout, exitBtn;
		
}
