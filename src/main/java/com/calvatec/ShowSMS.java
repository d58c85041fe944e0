/*
 * Displays the logged-in user's list of messages. It first shows rows cached in a local database,
 * then fetches a page of up to 50 rows from a SOAP web service on a background task and redraws
 * the list, coloring each row by its read mark. The fetch also rewrites the cache and collects the
 * ids of unread rows; when the screen is left while online, a second task reports those ids back
 * to the service. The user's identity comes from the "Login" shared preferences through Home's
 * static fields. The logout path clears those preferences and passes result code 200 up the chain
 * of activities.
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

/**
 * Activity whose state is shared across its callbacks and two inner tasks: mylist, readingStatus
 * and msgID describe the same rows by index, and unreadMsgId accumulates between the fetch and the
 * exit paths.
 */
public class ShowSMS extends Activity {

	 /**
	  * Request settings for the fetch. They are static and are assigned inside
	  * WorkerTask.doInBackground just before each call; WorkerUpdate declares its own private
	  * fields with the same names.
	  */
	 private static String SOAP_ACTION;
     private static String NAMESPACE;
     private static String METHOD_NAME;
     private static String URL;
     /**
      * Code stored with every cached row. It is chosen in onCreate from the user's category and,
      * for a parent of several children, from the launching intent.
      */
     public static String StCODE;
     AsyncTask<Void, Void, Void> mRegisterTask;
	 Boolean GCMPageStatus;
	 static String regId;

	 String ClassName;
	 String fName;
	 String lName;
	 String membertype;
	 /**
	  * soapObject holds the row currently being parsed in WorkerTask; result holds the response
	  * body read by WorkerUpdate.
	  */
	 SoapObject soapObject,result ;
	 /**
	  * WorkerTask.onPostExecute rewrites the database only while this is zero, and the fetch paths
	  * in onCreate set it to zero.
	  */
	 int counter_sms;
	 

	 
	private static int myProgress;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	 
	private ProgressBar progressBar;
	TextView head,tv1,tv2;
	private Handler myHandler = new Handler();
	Button news;
	ProgressDialog pd;
	/**
	 * Rows currently backing the list. Each map has "train" holding the message text and "from"
	 * holding "date (time)". It is replaced by the cache, the fetch result or the saved bundle,
	 * and is saved in onSaveInstanceState.
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	WorkerTask worker;
	ImageView Lout,exitBtn;
	public static SharedPreferences.Editor Ed;
	public static String name;	
	public static String email;
	String category;
	String StudentRollno;
	public static String mobilenum;
	String Stdrollno;
	public static String[] StudCode;
	String StudentCode;
	String WeekStartDay;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	Boolean loginStatus;
	String firstName;
	String lastName;
	String mobileNum;
	String SchId;
	String schoolname;
	String memberType;
	String TotalChild;
	/**
	 * readingStatus and msgID run parallel to the fetched rows by position. A mark of "1" means
	 * unread, and any other value is drawn as read.
	 */
	String[] readingStatus;
    String[] msgID;
	int totalSMS =0;
	 static MyDataBaseManager dataBaseManager ;
	/**
	 * Page range sent as StartIndex and LastIndex. WorkerTask reads these fields directly, not the
	 * strings passed to execute, so changing the page means changing the fields.
	 */
	int firstIndex = 1;
	 int lastIndex = 50;
	 WorkerUpdate workUpdate;
	 ListView list;
	 String Studentid;
	 /**
	  * active2 is static, so it is shared by every instance of this screen; startedOnce is per
	  * instance. Together they let onStart tell a second instance from a restart of the first one.
	  */
	 static boolean active2 = false;
	 private boolean startedOnce;
	 /**
	  * Comma-separated ids of unread rows, such as "7,9" when the rows with ids 7 and 9 are marked
	  * "1". When it is non-empty, leaving the screen while online starts WorkerUpdate.
	  */
	 String unreadMsgId="";

	/**
	 * Builds the screen in a fixed order. It reads the login preferences, picks the roll number
	 * and code for the user's category, then sets the header. After that it shows cached rows
	 * offline, shows the cache and fetches on a fresh online start, or rebuilds from the bundle
	 * after a configuration change.
	 */
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	        System.out.println("@@@@@@@@@@@");
	        
	        setContentView(R.layout.smslayout);
	        exitBtn = (ImageView) findViewById(R.id.imageView1);
			// Both branches report pending read ids before finishing. The task keeps running after
			// finish(), which is why WorkerUpdate checks isFinishing before showing its error
			// dialog.
			exitBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {		
					// TotalChild must be a decimal integer string here. With fewer than two
					// children the screen just closes; otherwise it also returns result code 100
					// to the activity that started it.
					if( Integer.parseInt(TotalChild)<2){
					System.out.println("___________________");	   
					 System.out.println("Inside (TotalChild)<2");
					    if(unreadMsgId.length()!=0){
					    	if(cd.isConnectingToInternet())
					    	{
					    		workUpdate = new WorkerUpdate();
								System.out.println("***********************************************WorkerUpdate");
								workUpdate.execute();
					    	}
					    }
					finish(); 
					}
					else{
						if(unreadMsgId.length()!=0){
					    	if(cd.isConnectingToInternet())
					    	{
					    		workUpdate = new WorkerUpdate();
								System.out.println("***********************************************WorkerUpdate");
								workUpdate.execute();
					    	}
					    }
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
					}
					}
				});
			
	        tv1 = (TextView) findViewById(R.id.textView1);
	        tv2 = (TextView) findViewById(R.id.textView2);
			 head=(TextView)findViewById(R.id.head_time);
			 list=(ListView)findViewById(R.id.mylist);		 
			 System.out.println("Inside SHOWSMS");	
			 cd=new ConnectionDetector(getApplicationContext());
			// Assigns the shared preferences to Home's static field, so other code reading
			// Home.sp1 sees the "Login" file.
			Home.sp1= getSharedPreferences("Login", 0);
			 loginStatus = Home.sp1.getBoolean("login", false);
			 // The profile fields are filled only when the stored "login" flag is true.
			 if(loginStatus)
						 	{
					 			firstName = Home.sp1.getString("fName", null);
								lastName = Home.sp1.getString("lName", null);
								mobileNum = Home.sp1.getString("mobilenum", null);
								SchId = Home.sp1.getString("SchId", null);
								schoolname = Home.sp1.getString("sch", null);
						        name = Home.sp1.getString("usrname", null);
						        // email is read from the same "mobilenum" key as mobileNum.
						        email = Home.sp1.getString("mobilenum", null);
							    category = Home.sp1.getString("category", null);
								ClassName = Home.sp1.getString("ClassName", null);
								WeekStartDay = Home.sp1.getString("WeekStartDay", null);
							    WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
							   	TotalChild = Home.sp1.getString("TotalChild", null);
							   	System.out.println(TotalChild);
							    StudentRollno = Home.sp1.getString("StudentRollno", null);
							    System.out.println("Roll no is="+StudentRollno);
							    Studentid = Home.sp1.getString("Studentid", null);
							    System.out.println("Studentid  is="+Studentid);
							    StudentCode = Home.sp1.getString("StudentCode", null);
							    System.out.println("sssssssssssssssssscccccccode-------------------="+StudentCode);
						 	}
			 // Sized by the child count; for a parent of several children the array from the
			 // intent extra replaces it.
			 StudCode = new String[Integer.parseInt(TotalChild)];
			
			 // Category decides the roll number and code. Faculty sets only the code, leaving
			 // Stdrollno unset. Student uses StudentRollno and StudentCode. A parent of one child
			 // uses StudentRollno with Studentid as the code. A parent of several children takes
			 // them from intent extras. Any other category is treated like Student.
			 if(category.equals("Faculty"))
				{
				 	StCODE = StudentCode;
				}
				
				else if(category.equals("Student"))
				{
					Stdrollno = StudentRollno;
					 StCODE = StudentCode;
				}
				
				else if(category.equals("Parent")){
					if(Integer.parseInt(TotalChild)<2) {
						Stdrollno  = StudentRollno;
						StCODE =Studentid;
					}
					else{
					
				// Extras set by the launching activity: "STDrollno", "STDCode", "STDCodeArr" and
				// "STDclass", the last of which overrides the class name read from preferences.
				Intent iNewData=getIntent();
				Bundle bundle1=iNewData.getExtras();
				 
			        if(bundle1!=null)
			        {
			        	 Stdrollno=bundle1.getString("STDrollno");
			        	 StCODE=bundle1.getString("STDCode");
			        	 StudCode=iNewData.getStringArrayExtra("STDCodeArr");
			        	 ClassName= bundle1.getString("STDclass");
			        	 System.out.println("StudCode="+StudCode.length);
			        }    	
					}
				}
				else
				{
					Stdrollno=StudentRollno;
					StCODE=StudentCode;
				}	
			
			dataBaseManager= new MyDataBaseManager(getApplicationContext());
					
				
	
	        
		 
	        System.out.println("schoolname="+schoolname);

	        System.out.println("name+Phone="+name+"/"+email);         
	        
	        System.out.println("loginStatus SHOW"+loginStatus);
	        
	        // The comparison here ignores case, unlike the equals checks above. For a class name
	        // "5 B" and roll 12 the header reads "WELCOME first last (12 | 5 B)".
	        if(category.equalsIgnoreCase("Student")||category.equalsIgnoreCase("Parent"))
	    	 {
	    		 // For "Class 5 B", index 1 is "5" and index 2 is "B"; missing words are shown as
	    		 // empty.
	    		 String[] classname =ClassName.split("\\s+");
	    		 String text="WELCOME "+firstName+" "+lastName+" ("+Stdrollno+" | "+(classname.length > 1 ? classname[1] : "") +" "+(classname.length > 2 ? classname[2] : "") +")";
	    		 tv1.setText(text);
	    	 }
	    	else
	    	{
	    		String text="WELCOME "+firstName+" "+lastName;
	    		tv1.setText(text);
	    	}
	        
	        
	       tv2.setText(schoolname);
	         System.out.println("schoolname="+schoolname); 
	         
    
	            // Offline path: no fetch is started. If the cache has rows they are shown under
	            // the stored update time; if it is empty, a dialog is shown whose Ok closes the
	            // screen.
	            if(!(cd.isConnectingToInternet()))
				{ Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
					System.out.println("StCODEEEEEEE="+StCODE);
					System.out.println("internet is not connected");
						 ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
						  
	    					 ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();
	    					 
	    					 System.out.println("internet issssssssssssssss not connected");
	    					 mylist1 = dataBaseManager.selectSMS();
	    					 ArrayList<String> list2 = dataBaseManager.selectReadingStatusColor();
	    					 // The adapter below indexes this array by row position, so it must
	    					 // list the cached read marks in the same order and count as selectSMS
	    					 // returns rows.
	    					 String[] readingStatusData = list2.toArray(new String[list2.size()]);
	    					 String listtime = dataBaseManager.SelectTIME();
	    					 System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
	    					 if(mylist1.size()==0){
	    						
	                                 head.setText("Interner is not connected");
				                     System.out.println("mylist.size()()()()()="+mylist1.size());
	    							 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSMS.this);
	    							
	    							// set dialog message
	                       				alertDialogBuilder
	                       					.setMessage("Please check your internet connection.")
	                       					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                       					public void onClick(DialogInterface dialog,int id) {
	                       							
	                       						finish();
	                       						}
	                       					  });
	                       				// create alert dialog
	                       				AlertDialog alertDialog = alertDialogBuilder.create();
	                       				// show it
	                       				alertDialog.show();	
	    					 }else{
	    					 head.setText("Last Update "+listtime);
	    					 // SimpleAdapter binds as many keys as there are view ids. With two
	    					 // ids, "train" fills column1, "from" fills column2, and "to" is not
	    					 // bound.
	    					 SimpleAdapter mSchedule1 = new SimpleAdapter(this, mylist1, R.layout.mylistrow,
	    		    	             new String[] {"train", "from","to"}, 
	    		    		             new int[] {R.id.column1, R.id.column2}
	    		    	             ){
	    		    		  
	    		    		 // Uses the row the base adapter built and only swaps the background:
	    		    		 // mark "1" gets the unread drawable, and anything else gets the read
	    		    		 // one.
	    		    		 @Override
	    		    		    public View getView(int position, View convertView,ViewGroup parent) {
	    		    		        View row = super.getView(position, convertView, parent);
	    		    		        
	    		    		        System.out.println("-----------Done here ");
	    		    		        LinearLayout background = (LinearLayout) row.findViewById(R.id.setSMSBackground); 
	    		    		        System.out.println("-----------Done here ");
	    		    		       if(readingStatusData[position].equals("1") ){
	    		    		    	   background.setBackgroundResource(R.drawable.unread_status);	
	    		    		       }
	    		    		       else{
	    		    		        background.setBackgroundResource(R.drawable.read_status);
	    		    		       }
	    		    		        return row;
	    		    		    }
	    		    		};
	    		    		
	    		    		list.setAdapter(mSchedule1);
	    		
	    					}
	    					
	         }
	            else
				{
            	 // A null bundle means a fresh start. Cached rows are shown at once, and a fetch
            	 // then replaces them.
            	 if (savedInstanceState == null)
                 {
            		 System.out.println("inside else of connected intenet");
    					 ArrayList<String> list2 = dataBaseManager.selectReadingStatusColor();
    					 String[] readingStatusData = list2.toArray(new String[list2.size()]);
    					 // the cached rows' marks, kept across a turn until the fetch replaces both
    					 readingStatus = readingStatusData;
            		 	
    					 System.out.println("internet issssssssssssssss not connected");
	    					 mylist = dataBaseManager.selectSMS();
	    					 String listtime = dataBaseManager.SelectTIME();
	    					 System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
	    					
	    					 
	    					 // Either way a fetch starts. With a non-empty cache its rows stay
	    					 // visible until the fetch redraws them; with an empty cache the
	    					 // header shows today's date instead of a stored time.
	    					 if(mylist.size()>0){	    					
    					 
    					
    					  head.setText("Last Update "+listtime);
                  	    System.out.println("insideeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee else of connected intenet");
       		     SimpleAdapter mSchedule1 = new SimpleAdapter(this, mylist, R.layout.mylistrow,
   	  	             new String[] {"train", "from","to"}, 
   	  	          new int[] {R.id.column1, R.id.column2}
   	  	                 ){
   	  		  
   	  		 @Override
   	  		    public View getView(int position, View convertView,ViewGroup parent) {
   	  		        View row = super.getView(position, convertView, parent);
   	  		        
   	 		        System.out.println("-----------Done here ");
   	  		        LinearLayout background = (LinearLayout) row.findViewById(R.id.setSMSBackground); 
   	  		        System.out.println("-----------Done here ");
   	  		       if(readingStatusData[position].equals("1") ){
   	  		    	   background.setBackgroundResource(R.drawable.unread_status);	
   	  		       }
   	  		       else{
   	  		        background.setBackgroundResource(R.drawable.read_status);
   	  		       }
   	  		        return row;
   	  		    }
   	  		};
   	  		
   	  		list.setAdapter(mSchedule1);
   	  		
                  	        // The progress bar stays visible until WorkerTask.onPostExecute hides
                  	        // it, whatever the outcome.
                  	        myProgress = 0;
                  	        progressBar = (ProgressBar) findViewById(R.id.myProgress);
                  	        progressBar.setVisibility(View.VISIBLE);
                  	        worker = new WorkerTask();
                  	        
                     	    // Only the first argument, the mobile number, is read by
                     	    // doInBackground. The roll number and page range are taken from the
                     	    // fields.
                     	    worker.execute(mobileNum,Stdrollno,String.valueOf(firstIndex),String.valueOf(lastIndex));
	    					 }
	    					 else
	    					 {
	    						 // Formats today as day/month/year without zero padding.
	    						 // Calendar.MONTH counts from 0, so January (0) is written as 1.
	    						 Calendar c1 = Calendar.getInstance();
	    						 int date = c1.get(Calendar.DATE);
	    			             int month = c1.get(Calendar.MONTH);
	    			             System.out.println("month = " + month);
	    			             int year = c1.get(Calendar.YEAR);
	    					   	  
	    			             
	    			             
	    			             String listtime1=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
	    			             counter_sms =0;
	    			            
	    			             head.setText("Last Update "+listtime1);
	    			             System.out.println("inside else offffffffffffffffffffffffffffff connected intenet");
	    			             myProgress = 0;
	   				             progressBar = (ProgressBar) findViewById(R.id.myProgress);
	   				             progressBar.setVisibility(View.VISIBLE);
	   				             worker = new WorkerTask();
	  	        
	   				             worker.execute(mobileNum,Stdrollno,String.valueOf(firstIndex),String.valueOf(lastIndex));
	    					 }
    			
         }
            else
				{
				 // Restored path: the rows, their read marks and the unread ids come from the bundle.
				 mylist = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("mylist");
				 readingStatus = savedInstanceState.getStringArray("readingStatus");
				 unreadMsgId = savedInstanceState.getString("unreadMsgId");
				 
				 
				 
				 
			// Adapter for the restored rows. Its colors come from the restored readingStatus field
			// rather than from the database.
			SimpleAdapter mSchedule1 = new SimpleAdapter(this, mylist, R.layout.mylistrow,
			    		 new String[] {"train", "from"},   
				   
				                 new int[] {R.id.column1, R.id.column2}
				   		        ) 
				         {	 
				           @Override
				    		    public View getView(int position, View convertView,ViewGroup parent) {
				    		        View row = super.getView(position, convertView, parent);
				    		        LinearLayout background = (LinearLayout) row.findViewById(R.id.setSMSBackground);

				    		        if(readingStatus[position].equals("1") ){
			    		    	   background.setBackgroundResource(R.drawable.unread_status);	
			    		       } 
				    		      
				    		        else{
				    		        	System.out.println("-----------Done here ");
				    		        background.setBackgroundResource(R.drawable.read_status);
				    		       }
				    		        

				    		        return row;
				    		    }
				    		};
				    		list.setAdapter(mSchedule1);
			    		
				}
	          
		     
				     // Logout asks for confirmation first. Cancel only dismisses the dialog, while
				     // OK clears the session and closes the screen with result 200.
				     Lout = (ImageView) findViewById(R.id.imageView2);
				     Lout.setOnClickListener(new View.OnClickListener() {
				     public void onClick(View v) {
				    			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSMS.this);
				    		
				    			// set dialog message
				       				alertDialogBuilder
				       					.setMessage(R.string.logouttext)
				       					.setCancelable(false)
				       					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				       					public void onClick(DialogInterface dialog,int id) {
				       						   
				       							  // Writes "logout_status" as "false" into a separate
				       							  // preferences object held by Home.splogin, before
				       							  // the login file is cleared.
				       							  Ed = Home.splogin.edit();	
				       							  Ed.putString("logout_status", "false");
				   					    		  Ed.commit();	
				   					    		  
				       							
				       							System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
				              		    		
					       						
				       							
		                				    	// Code 200 is the logout signal: onActivityResult in
		                				    	// this class finishes with the same code when it
		                				    	// receives it.
		                				    	setResult(200);
			                					System.out.println("loginStatus LOGOUT if"+loginStatus);

			                					System.out.println("Inside login loginStatus"+loginStatus);
		                						SharedPreferences.Editor edit1= getSharedPreferences("Login", 0).edit();
		    				       				
		    				       					edit1.putString("pwd",null);
		    				       					edit1.putString("usrname",null);
		    				       					edit1.putString("sch",null);
		    				       					edit1.putString("SchId", null);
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
		    				    					edit1.putString("alertstatus", null);
		    				    					edit1.putString("MsgToSchstatus", null);
		    				    						
		    				    					// At commit, clear() is applied before the puts on
		    				    					// the same editor, whatever the call order. As a
		    				    					// result, keys put with null are removed and "login"
		    				    					// is left stored as false.
		    				    					edit1.clear();
			    				    				edit1.commit();
		    				    					
			    				    					
			    				    					
		    				       					// Also drops the user name and password held in
		    				       					// Home's static fields.
		    				       					Home.usr1=null;
	        		    				    		Home.pass1=null; 
		                						
		    				    				    
				       							System.out.println("before finish"+Home.usr1);
		                						
		                					
		                					finish();
		    				    					
				       						}
		                					
				       					  })
				       					  .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				       					public void onClick(DialogInterface dialog,int id) {
				       							dialog.cancel();
				       							
				       						}
				       					});
				       				
				       				AlertDialog alertDialog22 = alertDialogBuilder.create();
	                				alertDialog22.show();
	                				
				     }
				     });
				
				     
				     
				                }
	}
	 /**
	  * Passes a logout up the chain: a child activity returning 200 makes this screen finish with
	  * 200 as well. Other codes are ignored.
	  */
	 protected void onActivityResult(int requestCode,int returncode,Intent data) {
		
			if (returncode==200) {
				
				setResult(200);
				finish();
			}
		}
	 /**
	  * Acts like the exit button without a result code. It reports pending read ids if online,
	  * then finishes directly instead of calling super.
	  */
	 @Override
		public void onBackPressed() 
		 	{
			 if(unreadMsgId.length()!=0){
			    	if(cd.isConnectingToInternet())
			    	{
			    		workUpdate = new WorkerUpdate();
						System.out.println("***********************************************WorkerUpdate");
						workUpdate.execute();
			    	}
			    }
		      finish();
		  }
	
	/**
	 * Clears the shared flag so the next instance of this screen is allowed to start.
	 */
	@Override
	protected void onDestroy() {

	  active2 = false;
	  super.onDestroy();
	 }
	/**
	 * The first start of an instance sets active2 and startedOnce. A different instance starting
	 * while active2 is set has startedOnce false, so it clears the flag and finishes. Later starts
	 * of the first instance pass because its startedOnce is true.
	 */
	@Override
	public void onStart()
	{
	    super.onStart();
	    if ( active2 && !startedOnce)
	    {
	        // duplicate instance, finishing
	        active2 = false;
	        finish();
	    }
	    else
	    {
	        active2 = true;
	        startedOnce = true;
	    }
	}
	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState) {
	  super.onRestoreInstanceState(savedInstanceState);
	  savedInstanceState.putSerializable("mylist", mylist);
	}
	@Override
	protected void onSaveInstanceState (Bundle outState) {
	  super.onSaveInstanceState(outState);

	  // Keeps the current message rows and their read marks across a configuration change, so
	  // onCreate can rebuild the list from the bundle instead of calling the service again.
	  outState.putSerializable("mylist", mylist);
	  outState.putStringArray("readingStatus", readingStatus);
	  outState.putString("unreadMsgId", unreadMsgId);
	}
	
	/**
	 * Fetches one page of rows off the main thread. Its own mylist, plus the outer readingStatus
	 * and msgID, are filled in doInBackground. onPostExecute then shows the rows, builds
	 * unreadMsgId and rewrites the cache. AsyncTask makes the background writes visible to
	 * onPostExecute.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		String authenticated;
		int count=0;
		String exceptiontext;
		String mobileNum;
		/**
		 * Only index 0 is used. It holds the text of the last row parsed, and onPostExecute treats
		 * "Blank" there as the service reporting no rows.
		 */
		String[] BlankTest=new String [5];
		/**
		 * Shadows the activity's mylist; it is copied to the outer field only on a successful,
		 * non-blank result.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		   @Override
	        protected void onPreExecute() {
	        }
		 	/**
		 	 * Sends the school id, mobile number, roll number and page range. It returns null on
		 	 * success and "exception" if building, sending or parsing fails at any point.
		 	 */
		 	protected String doInBackground(String... args) {
		 		mobileNum=args[0];
		 		System.out.println("totalSMS="+totalSMS);
		 		SOAP_ACTION="http://tempuri.org/ShowmsgNew";
				NAMESPACE="http://tempuri.org/";
				METHOD_NAME="ShowmsgNew";
				URL="https://mwebservice.sms-portal.example/webservice/webservice.asmx";
		 		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
				Request.addProperty("id", SchId);
			    Request.addProperty("MoblieNum", mobileNum);
			    Request.addProperty("RollNo", Stdrollno);
				Request.addProperty("StartIndex", firstIndex);
				Request.addProperty("LastIndex", lastIndex);
					// Uses a SOAP 1.1 envelope; dotNet set to true makes ksoap2 encode the request
					// in the form .NET services expect.
					SoapSerializationEnvelope sEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					sEnvelope.dotNet = true;
					sEnvelope.setOutputSoapObject(Request);
					System.out.println("-------------------Stdrollno"+Stdrollno);
					System.out.println("\n SchId="+SchId+"\n mobileNum ="+mobileNum+"Stdrollno"+Stdrollno);
					System.out.println("\n firstIndex="+firstIndex+"\n lastIndex ="+lastIndex);
					
					System.out.println("Before try");
					try 
					{
						
						HttpTransportSE sTransport = new HttpTransportSE(URL);
							System.out.println("After HttpTransportSE");
						sTransport.call(SOAP_ACTION,sEnvelope);
							System.out.println("After HttpTransportSE");
						// Each property of the returned object is one row, so count is the number
						// of rows in this page.
						SoapObject response = (SoapObject) sEnvelope.getResponse();
							count = response.getPropertyCount();
							System.out.println("count"+count);
							if(!(response instanceof SoapObject))
							{
								System.out.println("sahkajshk");
							}
							else
							{
								System.out.println("xxxxxxxxxxxxSHOWSMS");
							}
					
							System.out.println("Before HashMap");							
								// A new map is created after each add, so every list entry is a
								// separate map rather than one map changed in place.
								HashMap<String, String> map = new HashMap<String, String>();
							 	// Replaces the outer arrays with ones sized to this response,
							 	// keeping their positions aligned with the rows added to mylist.
							 	readingStatus= new String[count];
							 	msgID= new String[count];
								for (int i = 0; i < count; i++)
									{
										soapObject = (SoapObject) response.getProperty(i);
									
										readingStatus[i]=soapObject.getProperty("ReadStatus").toString();
										msgID[i]=soapObject.getProperty("Messageid").toString();
										map.put("train", soapObject.getProperty("sms").toString());
										BlankTest[0]=soapObject.getProperty("sms").toString();
										// The second column text joins the two fields, for example
										// date D and time T become "D (T)".
										map.put("from",soapObject.getProperty("date").toString()+" ("+soapObject.getProperty("time").toString()+")");
									
										System.out.println("xxxxxxxxxxxxSHOWSMSdone-----");
										mylist.add(map);
										map = new HashMap<String, String>();
									}
								System.out.println("totalSMS="+totalSMS);
							}
									catch (Exception e) {
										authenticated = "exception";
										exceptiontext = "Exeption in Show SMS " +e.toString();
									}
							return authenticated;
			
		 	}
		
		 	/**
		 	 * Hides the progress bar, then takes one of three paths. A "Blank" text shows a dialog
		 	 * whose Ok closes the screen. A failure shows a server error dialog and leaves the
		 	 * current list as it is. Otherwise the new rows are displayed and cached.
		 	 */
		 	protected void onPostExecute(String authenticated ) {
		 		progressBar.setVisibility(View.GONE);
		 		// Checked before the failure case, so a blank answer wins even if parsing failed
		 		// after the blank row was read.
		 		if("Blank".equals(BlankTest[0]))
		 		{
		 			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowSMS.this);
    			
    			// set dialog message
       				alertDialogBuilder
       					.setMessage("No SMS Found")
       					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
       					public void onClick(DialogInterface dialog,int id) {
       							
       						finish();
       						}
       					  });
       				// create alert dialog
       				AlertDialog alertDialog = alertDialogBuilder.create();
       				// show it
       				alertDialog.show();	
		 		
		 		}
		 		else if(authenticated=="exception" )		 		{
        	  		System.out.println(exceptiontext);
        	  		
        				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
        						ShowSMS.this);
        				// Setting Dialog Title
        				alertDialog.setIcon(R.drawable.errorred);
        				alertDialog.setTitle("Server Error");
        				// Setting Dialog Message
        				alertDialog
        						.setMessage("Unable to connect to server, please contact the school.");

        				// Setting Positive "Ok" Button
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
		 			// the rows shown, which readingStatus follows, are the ones kept across a turn
		 			ShowSMS.this.mylist = mylist;
		    		SimpleAdapter mSchedule = new SimpleAdapter(ShowSMS.this, mylist, R.layout.mylistrow,
		    	             new String[] {"train", "from"}, 
		    		             new int[] {R.id.column1, R.id.column2}
		    	             ){
		    		    @Override
		    		    public View getView(int position, View convertView,ViewGroup parent) {
		    		        View row = super.getView(position, convertView, parent);
		    		        LinearLayout background = (LinearLayout) row.findViewById(R.id.setSMSBackground); 
		    		        if(readingStatus[position].equals("1") ){
		    		    	   background.setBackgroundResource(R.drawable.unread_status);	
		    		       }
		    		       else{
		    		    	   System.out.println("-----------Done here ");
		    		        background.setBackgroundResource(R.drawable.read_status);
		    		       }
		    		        return row;
		    		    }
		    		};
		    		list.setAdapter(mSchedule);
					

					System.out.println("Arjun ------ "+readingStatus.length);
					// Appends the id of every row marked "1" to unreadMsgId. With marks
					// "1","0","1" and ids a,b,c the result is "a,c", or ",a,c" added after any
					// earlier value.
					for(int i=0;i<readingStatus.length;i++)
					{	
						if(readingStatus[i].equals("1"))
						{
							if(unreadMsgId.length()==0){
						System.out.println("i lovwjhfk------000000000");
								unreadMsgId=msgID[i];
							}else{
								unreadMsgId=unreadMsgId+","+msgID[i];
								System.out.println("i lovwjhfk------1111111");
						}
						}
						else{
							System.out.println("i fhkhgk khkgfj you");
						}				
					}
					System.out.println("sms_counter-------------------********="+unreadMsgId);
					
					
					
				System.out.println("sms_counter---------------------------------------------------="+counter_sms);
				if(counter_sms==0)
				   {	                      		
					
					    // With more than one child, the cache is emptied and every fetched row is
					    // stored with read status "0". mylist2 is read only to print its size
					    // before being cleared.
					    if((Integer.parseInt(TotalChild)>1))
					    {
							System.out.println("!!!!!!!!!!!");
						    // replace the stored records with the new ones
							
						    mylist2 = dataBaseManager.selectSMS();
							
						    System.out.println("mylist.size()="+mylist2.size());
								System.out.println("*0000000000*");
							    dataBaseManager.deleteSMS();
							    mylist2.clear();	
							
							 System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
							//store it in database;
								for (HashMap<String, String> map2 : mylist)
								 {
									 System.out.println("**********");	 
									 String sms = map2.get("train");	
									 System.out.println("SMS="+sms);	 
										 System.out.println("...........");									
									 String Date1 = map2.get("from");
									 System.out.println("date="+Date1);									
									 // Every stored row is tagged with the code chosen in
									 // onCreate, and with today's date as day/month/year.
									 String code=StCODE;
									 System.out.println("code="+code);	
									
									 
									
									 Calendar c1 = Calendar.getInstance();
									 int date = c1.get(Calendar.DATE);
						             int month = c1.get(Calendar.MONTH);
						             System.out.println("month = " + month);
						             int year = c1.get(Calendar.YEAR);
								   	  
						             
						             
						             String listtime=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
								 	 System.out.println("time="+listtime);									

									dataBaseManager.insertSMS(sms,Date1,code,listtime,"0");
									System.out.println("data stored");
								    System.out.println("sssssssssssssssssssssssssssssssssssssss");
								}
				    }
					
					    else
					    {
					    	// replace the stored records with the new ones
					    	
					    	System.out.println("delet the record");
					    	// With one child, the stored rows are replaced and each new row keeps
					    	// its own read mark. The index i advances with the loop, so
					    	// readingStatus[i] stays matched to the row being stored.
					    	dataBaseManager.deleteSMS();
				    	    System.out.println("internet is connected");
					    	
					    	System.out.println("------");
					    	int i = 0;
							for (HashMap<String, String> map1 : mylist)
								{
									String reading_status = readingStatus[i];									
									i++;
									
									System.out.println("**********");	 
									 String sms = map1.get("train");	
									 System.out.println("SMS="+sms);	 
										 System.out.println("...........");									
									 String Date1 = map1.get("from");
									 System.out.println("date="+Date1);									
									 String code=StCODE;
									 Calendar c1 = Calendar.getInstance();
									 int date = c1.get(Calendar.DATE);
						             int month = c1.get(Calendar.MONTH);
						             System.out.println("month = " + month);
						             int year = c1.get(Calendar.YEAR);
								   	  		             	             
						             
						             
						             String listtime=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
								 	 System.out.println("time="+listtime);									
									
								 	dataBaseManager.insertSMS(sms,Date1,code,listtime,reading_status);
								 	System.out.println("data stored");
	    						
					    		
								}
						
					    }
				
				   }
				
		 	}}}
	
	
	
	/**
	 * Reports the collected unread ids to the service, sending the school id, the comma-joined ids
	 * and the mobile number. The result is the first property of the response body, or "exception"
	 * on any failure.
	 */
	private class WorkerUpdate extends AsyncTask<String, Void, String> {
		private String SOAP_ACTION;
		private String NAMESPACE;
		private String METHOD_NAME;
		private String URL;
		/**
		 * Stays "true" only if the call never assigns it. A completed call replaces it with the
		 * service's first return value, and a failure replaces it with "exception".
		 */
		String authenticated = "true";
		String exceptiontext;
		SoapObject soapObject ;
		int count=0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map=new HashMap<String, String>();
		   @Override
	        protected void onPreExecute() {
	        }
		 	@SuppressWarnings({ "null", "deprecation" })
			@Override
			protected String doInBackground(String... args) {
		/*insertreadstatus*/
			
			
		 	SOAP_ACTION="http://tempuri.org/InsertReadStatusSMS";
			NAMESPACE="http://tempuri.org/";
			METHOD_NAME="InsertReadStatusSMS";
			URL="https://mwebservice.sms-portal.example/webservice/webservice.asmx";
			
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("ClientId", SchId);
			Request.addProperty("Messageid", unreadMsgId);
			System.out.println("-------------------------------------unreadMsgId"+unreadMsgId);
			Request.addProperty("MobileNo", mobileNum);
			
			SoapSerializationEnvelope sEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			sEnvelope.dotNet = true;
			sEnvelope.setOutputSoapObject(Request);
			
			
			System.out.println("Before try");
		try {
			HttpTransportSE sTransport = new HttpTransportSE(URL);
			System.out.println("After HttpTransportSE");
			sTransport.call(SOAP_ACTION,sEnvelope);
			System.out.println("After HttpTransportSE");
			// bodyIn is the parsed response body; its property 0 carries the service's return
			// value.
			result = (SoapObject) sEnvelope.bodyIn;
		
			System.out.println("After HttpTransportSE");

			authenticated =result.getProperty(0).toString();
			System.out.println("authenticated="+authenticated);
			}
	 		catch (Exception e) {
										authenticated = "exception";
										exceptiontext = "Exeption in ProgressMessage" +e.toString();
									}
					return authenticated;
								
		
	 	}
	 	@SuppressWarnings("deprecation")
		protected void onPostExecute(String authenticated ) {
    	  // The error dialog is skipped when the activity is already finishing, which is the usual
    	  // case because every caller starts this task right before finish(). A "True" answer is
    	  // only logged.
    	  if(authenticated .equals("exception") && !isFinishing()){
    		  
    		  
    		  	System.out.println(exceptiontext);
      			AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
      					ShowSMS.this);
      			// Setting Dialog Title
      			alertDialog1.setIcon(R.drawable.errorred);
      			alertDialog1.setTitle("Server Error");
      			// Setting Dialog Message
      			alertDialog1
      					.setMessage("Unable to connect to server, please contact the school.");
      			// Setting Positive "Ok" Button
      			alertDialog1.setPositiveButton("Ok",
      					new DialogInterface.OnClickListener() {
      						public void onClick(DialogInterface dialog,
      								int which) {
      							
      						}
      					});
      			alertDialog1.show();
    		  
    	  }
    	  else if(authenticated.equals("True"))
    	{

    		System.out.println("inside Record Inserted Successfully");
    		
    		
    	}}
	 	
	}
	

		


}
