/*
 * Full-screen activity that lets a signed-in user choose class sections, or one section, and
 * passes the choice on to the progress screens. On create it checks connectivity. If offline, a
 * dialog closes the activity. If online, it loads the user's details from Home.sp1 when the stored
 * login flag is true, or otherwise from the launching intent, and shows a welcome line. Each tap
 * on the section or student radio button runs WorkerTasksection, a background SOAP call keyed by
 * usr1. The task fills the shared SectionId and SectionName arrays, then builds a multi-choice or
 * single-choice list according to Flagbtn. In section mode the submit image joins the checked
 * names and ids with commas and opens ProgressMessage; in student mode tapping a row opens
 * StudentprogressAlert. When a child screen, exit or logout returns result 200, each screen sets
 * result 200 and finishes in turn.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProgressAlert extends Activity {
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	TextView tv1,tv2;
	SoapObject soapObject;
	RadioButton sec, stu;
	ProgressDialog pd, show, show2;
	ArrayAdapter<String> adapter;
	ListView listView;
	ImageView Lout,getResult,exitBtn;	
	WebView mWebView;
	CheckBox chk;
	int totalNews = 0;
	String Flagbtn, usr1;
	public static SharedPreferences.Editor Ed;
	boolean isChecked;
	String category, ClassName;
	public static String name, email, mobilenum;
	static String regId;
	String WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3;
	int firstIndex = 1, lastIndex = 15; 
	String fName,lName;
	String membertype, mobileNum;
	String schoolname, SchId,memberType;
	/**
	 * Parallel arrays filled by WorkerTasksection: index i of SectionName is the list row at
	 * position i, and SectionId[i] is its id.
	 */
	String[] SectionId, SectionName;
	AsyncTask<Void, Void, Void> mRegisterTask;
	
		// alert dialog manager
		AlertDialogManager alert = new AlertDialogManager();
		// Connection detector
		ConnectionDetector cd;
		Boolean loginStatus;
		String firstName;
		String lastName;
		WorkerTasksection workersection;
		Handler handler;		
		Handler handler1;	
	    Boolean GCMPageStatus;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Android requires window features to be requested before setContentView, so this must
			// stay ahead of that call.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
					
			setContentView(R.layout.progresslayout);	
			System.out.println("Inside Progress Alert");
			
			System.out.println("before imgbtn");
			exitBtn = (ImageView)findViewById(R.id.imageView1);
			exitBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("inside imgbtn");
					// 200 is the code that this activity's onActivityResult reacts to, so
					// returning it asks a caller using the same convention to close as well.
					setResult(200);
					finish();
					
				}
			});
			cd = new ConnectionDetector(getApplicationContext());

			// In the offline branch nothing below is wired up, so the text views, radio buttons
			// and submit image keep no listeners.
			if (!cd.isConnectingToInternet()) 
			{
			AlertDialog.Builder internetAlert = new AlertDialog.Builder(this);			
			internetAlert.setIcon(R.drawable.errorred);
			internetAlert.setTitle("Internet Connection Error"); 
			internetAlert.setMessage("Please check your network connection or try again later"); 
		    internetAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		    {
			    	public void onClick(DialogInterface arg0, int arg1)
			    	{
			    		finish();
			    		
			    	}
			});
			internetAlert.show();
			}
			else
			{
				System.out.println("Internet Connected");
				
		    	// Check login status
		    	System.out.println("loginStatus = " +loginStatus);
		    	tv1=(TextView)findViewById(R.id.textView1);
				tv2=(TextView)findViewById(R.id.textView2);
				
		    	 // The stored login flag picks the source of the profile fields: saved preferences
		    	 // when true, the intent extras when false.
		    	 loginStatus = Home.sp1.getBoolean("login", false);
		    	 if(loginStatus)
			    	{
			    		usr1 = Home.sp1.getString("usrname", null);
			    		System.out.println("USER NAME IS="+usr1);
			    		firstName = Home.sp1.getString("fName", null);
			    		lastName = Home.sp1.getString("lName", null);
			    		mobileNum = Home.sp1.getString("mobilenum",null);
			    		SchId=Home.sp1.getString("SchId", null);
			    		schoolname=Home.sp1.getString("sch", null);
			    		name=Home.sp1.getString("fName", null);
			    		email= Home.sp1.getString("mobilenum",null);
			    		category=Home.sp1.getString("category",null);
			    		
			    		ClassName = Home.sp1.getString("ClassName",null);
			    		WeekStartDay= Home.sp1.getString("WeekStartDay",null);
			    		WeekEnd1 = Home.sp1.getString("WeekEnd1",null);
			    	}
			    	else
			    	{
			    		// Precondition: a launch without a saved login must carry extras, because
			    		// getExtras returns null when the intent has none.
			    		Bundle extras1 = getIntent().getExtras();
						firstName = extras1.getString("firstname");
						lastName = extras1.getString("lastname");
						mobileNum = extras1.getString("mobile");
						SchId = extras1.getString("SchId");
						schoolname = extras1.getString("sch");
			    		name=extras1.getString("firstname");
			    		email= extras1.getString("mobile");

			    	}
			    	
			    	System.out.println("schoolname="+schoolname);  
			    	System.out.println("loginStatus SHOW" +loginStatus);
			        String myTvText = "Welcome "+firstName+" "+lastName;
			        	System.out.println("firstName"+ firstName+ "lastName"+lastName);
			        	tv1.setText(myTvText);
						tv2.setText(schoolname);
						
						System.out.println("schoolname="+schoolname);
	    	 
			sec=(RadioButton)findViewById(R.id.rb_section);
			stu=(RadioButton)findViewById(R.id.rb_student);
			getResult = (ImageView) findViewById(R.id.but_sub);
			// 4 is View.INVISIBLE, so the submit image stays hidden until section mode is chosen.
			getResult.setVisibility(4);
			sec.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) { 
					// The two radio buttons are kept exclusive by hand. Flagbtn must be set before
					// execute because onPostExecute reads it to pick the list layout.
					sec.setChecked(true);
					stu.setChecked(false);
					Flagbtn="Section";
					System.out.println("select"+Flagbtn);
					workersection = new WorkerTasksection();
					// Each click builds a new task because an AsyncTask instance can run only
					// once; doInBackground reads the usr1 field, not the passed parameter.
					workersection.execute(usr1); 
					getResult.setVisibility(View.VISIBLE);
				}
			});
			stu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) { 
					sec.setChecked(false);
					stu.setChecked(true);
					Flagbtn="Student";
					System.out.println("select"+Flagbtn);
					workersection = new WorkerTasksection();
					workersection.execute(usr1); 
					// In student mode a row is chosen by tapping it, so the submit image is hidden
					// again.
					getResult.setVisibility(4);
				}
			});
			
			Lout = (ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					AlertDialog.Builder builder5 = new AlertDialog.Builder(ProgressAlert.this);
					builder5.setMessage(R.string.logouttext)
					.setCancelable(false)
				       .setPositiveButton("OK", new DialogInterface.OnClickListener() 
				       {
				           public void onClick(DialogInterface dialog, int id)
				           {
				        	   	Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
						    	Ed.commit();
						    	
						    	System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
								setResult(200);
								System.out.println("loginStatus LOGOUT if"+loginStatus);
								
								System.out.println("Inside login loginStatus"+ loginStatus);
								// Mode 0 is MODE_PRIVATE. On commit, SharedPreferences applies
								// clear() before the puts no matter what order they were called
								// in, and a null string value removes its key, so the file ends up
								// holding only login=false.
								SharedPreferences preferences = getSharedPreferences("Login", 0); // 0 - for private mode										
								Editor editor = preferences.edit();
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
								editor.putString("TotalChild",null);
								editor.putString("StudentRollno",null);
								editor.putString("feebillstatus",null);
								editor.putString("alertstatus",null);
								editor.putString("MsgToSchstatus",null);
								editor.clear();
							    editor.commit(); // commit changes
							    // The static credentials on Home are cleared as well as the stored
							    // ones, so no copy held in memory outlives the logout.
							    Home.usr1 = null;
							    Home.pass1 = null;							    
							    finish();	
							    System.out.println("before finish" + Home.usr1);
				           }
				       })
					  .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
					   dialog.cancel(); 
					   }
					   });
				
					AlertDialog alert5 = builder5.create();
					alert5.show();
					
				}
			});
			
			getResult.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// listView stays null until a task has finished at least once, so an early tap
					// does nothing.
					if(listView == null)
					{
						return;
					}
					SparseBooleanArray CheckedStates=listView.getCheckedItemPositions();
					String[] outputStrArr ;
					String[] outputStrArrid  ;

			        ArrayList<String> outputStrArr1 = new ArrayList<String>();
			  
			        ArrayList<String> outputStrArrid1 = new ArrayList<String>();
					int position=0; 
					
					// nothing is checked when no entry holds true
					if(CheckedStates.indexOfValue(true) < 0)				
					{
						System.out.println("getCheckedItemPositions()");
						AlertDialog.Builder builder = new AlertDialog.Builder(ProgressAlert.this);
						builder.setMessage("Please select the name of student.");
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
						{
					    	@Override
					    	public void onClick(DialogInterface arg0, int arg1)
					    	{
					    		
					    	}
						});
						builder.show();
					}
					else
					{		
						// The sparse array can hold entries that are false for rows that were
						// unchecked, so each value is tested. For example, {0:true, 2:false,
						// 3:true} collects rows 0 and 3.
						for(int i=0;i<CheckedStates.size();i++)
						{   
							position=CheckedStates.keyAt(i);
							//set cursor to checked items
							if(CheckedStates.valueAt(i))             
							{
								outputStrArr1.add(adapter.getItem(position));
								
							// The adapter was built from SectionName in array order, so the row
							// position also indexes the matching SectionId.
							outputStrArrid1.add(SectionId[position]);
							}
						}
						outputStrArr= new String[outputStrArr1.size()];
						outputStrArrid= new String[outputStrArr1.size()];

						for(int i = 0; i < outputStrArr1.size(); i++) {
							outputStrArr[i]= outputStrArr1.get(i);
							System.out.println("adapter.getItem(position)="+position);
							outputStrArrid[i]= outputStrArrid1.get(i);
							System.out.println("outputStrArrid["+i+"]"+outputStrArrid[i]);
							System.out.println("outputStrArr["+i+"] "+outputStrArr[i]);

						}
						// The else branch guarantees at least one checked row, so index 0 exists.
						// For example, ids ["11","14"] and names ["5A","6B"] give abc "11,14" and
						// xyz "5A,6B".
						String abc=outputStrArrid[0];
						String xyz=outputStrArr[0];
						
						for(int i=1;i<outputStrArrid.length;i++)
						{
							abc = abc + "," + outputStrArrid[i];			
							xyz = xyz + "," + outputStrArr[i];
							System.out.println("outputStrArrid"+outputStrArrid.length);

							System.out.println("sectionall"+  abc);
							System.out.println("Nameall"+  xyz);

						}
    			
	    	    	// Request code 100; if ProgressMessage returns 200, onActivityResult closes
	    	    	// this screen too.
	    	    	Intent in=new Intent(ProgressAlert.this,ProgressMessage.class);
					
	    	    	in.putExtra("STUid", abc);
	    	    	in.putExtra("STUname", xyz);	  
	    	    	in.putExtra("PageFlag", "Section");
					System.out.println("STUid"+ abc);
					startActivityForResult(in,100);
				}
			} 
			
			});
		
		}		
		}
		
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only result 200 closes this screen; any other result, including a cancel, leaves the
		// user here.
		if(resultCode==200){
		setResult(200);
		finish();
		}
		}
		
		@Override
		public void onBackPressed() {
			// Finishing without setResult returns the default RESULT_CANCELED, so a caller that
			// checks for 200 stays open.
			finish();
		}
		
		/**
		 * Static, so it is shared by every instance of this activity; onStop and onDestroy reset
		 * it to false.
		 */
		static boolean active3 = false;
		
		@Override
		protected void onDestroy() {
			active3 = false;
			super.onDestroy();
			
		}
		
		@Override
		protected void onStop() {
			active3 = false;
			super.onStop();
			
		}
		
		@Override 
		public void onStart() {
			super.onStart();
			// a start while already marked active closes this screen
			if(active3) {
		        // The flag is cleared before finishing, so the next start of this activity is not
		        // closed as well.
		        active3 = false;
		        finish();
			} else {
				active3 = true;
			}
		}
		
			/**
			 * Per-run state lives in these fields; authenticated stays null unless the call
			 * throws, and onPostExecute reads the fields rather than its result argument.
			 */
			private class WorkerTasksection extends AsyncTask<String, Void, String> 
			{
				String authenticated;
				int count=0;
				String name,exceptiontext;
				String[] BlankTest=new String[5];
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> map = new HashMap<String, String>();
				protected void onPreExecute() 
				{
					// The dialog is indeterminate and cannot be cancelled; it is held in the
					// activity field pd so that onPostExecute can dismiss it.
					pd=ProgressDialog.show(ProgressAlert.this, "", "Loading...", true, false); 
					
				}
				protected String doInBackground(String... params) 
				{
					SOAP_ACTION = "http://tempuri.org/StudentClassDetails";
					NAMESPACE = "http://tempuri.org/";
					METHOD_NAME = "StudentClassDetails";
					URL = "http://"+"mwebservice.schoolportal.example/webservice/webservice_timetable.asmx";

					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
					
					System.out.println("\n UserId=" + usr1);
			        request.addProperty("UserId", usr1);
			       
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					// ksoap2's dotNet flag makes the envelope use the encoding that .NET asmx
					// services expect.
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request); 
			 
					System.out.println("Before try");

					try
					{
			        
						HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
						System.out.println("After HttpTransportSE");
					  androidHttpTransport.call(SOAP_ACTION, envelope);
		         
					  System.out.println("After HttpTransportSE");

					  SoapObject response = (SoapObject) envelope
		                        .getResponse();
					  count=response.getPropertyCount();
					  // Fresh arrays sized to the number of child entries replace the ones from
					  // any earlier run before they are filled.
					  SectionId=new String[count];
					  SectionName=new String[count];
					  
					  System.out.println("count"+count);
						
						if(!(response instanceof SoapObject)){
							 System.out.println("sahkajshk");
							}else {
								System.out.println("xxxxxxxxxxxxSHOWSMS"); 
							}
						
					  System.out.println("Before HashMap");

					  // Each child entry supplies a Class and a SectionId. BlankTest[0] ends up
					  // holding the Class of the last entry, which onPostExecute compares with
					  // "Blank".
					  for (int i = 0; i < count; i++) 
		                {
						   soapObject = (SoapObject) response.getProperty(i);	
						   SectionName[i]= soapObject.getProperty("Class").toString();
						   SectionId[i]= soapObject.getProperty("SectionId").toString();
						   BlankTest[0]=(soapObject.getProperty("Class").toString());
		                }
					} 
					
					catch (Exception e)
					{
						 // Any failure in the call or in parsing lands here. The text is only
						 // printed, and the flag selects the server-error dialog.
						 authenticated = "exception";
						 System.out.println("BlankTest=="+BlankTest[0]);
						 exceptiontext = "Exeption in Show SMS "+ e.toString();
					}
					return authenticated;
				}
		 
				protected void onPostExecute(String result)
				{
		            pd.dismiss();
			        
		            // A last Class of "Blank" shows a "no section" dialog whose OK closes the
		            // screen. This check does not stop the list from being built below.
		            if("Blank".equals(BlankTest[0]))
		            {
		            	System.out.println("inside Blank");
		            	System.out.println(count);
		            	System.out.println("No Class found");
		            	AlertDialog.Builder builder2 = new AlertDialog.Builder(ProgressAlert.this);
						builder2.setMessage("No class section define");
						builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
						{
					    	@Override
					    	public void onClick(DialogInterface arg0, int arg1)
					    	{
					    		finish();
					    		
					    	}
						});
						builder2.show();
		            }
		            
					// The error dialog's OK only dismisses it, so the user can retry by tapping a
					// radio button again.
					if(authenticated == "exception")
					{
						System.out.println(exceptiontext);
						
						AlertDialog.Builder builder3 = new AlertDialog.Builder(ProgressAlert.this);
						builder3.setIcon(R.drawable.errorred);
						builder3.setTitle("Server Error");
						builder3.setMessage("Unable to connect to server, please contact the school.");
						builder3.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
					    		
					    	}
						});builder3.show();
					}
					else
					{
					
            
            // Section mode gets checkboxes and multiple choice, so the submit handler can read
            // several checked positions.
            if(Flagbtn.equals("Section"))
			{
				listView = (ListView) findViewById(R.id.mylist);
								
				adapter = new ArrayAdapter<String>(ProgressAlert.this,
						android.R.layout.simple_list_item_multiple_choice, 
						SectionName);
				listView.setAdapter(adapter);
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				
				listView.setAdapter(adapter);
				
	}	
	else
	{
		 // Student mode gets a single-choice list, where a tap opens the student screen straight
		 // away instead of waiting for submit.
		 listView = (ListView) findViewById(R.id.mylist);
		
		adapter = new ArrayAdapter<String>(ProgressAlert.this,
				
				android.R.layout.select_dialog_singlechoice,
			SectionName);
		
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) 
			{
				// ArrayAdapter uses the position as the item id, so temp equals the tapped row.
				// For example, tapping the third row gives 2, which selects SectionName[2] and
				// SectionId[2].
				long value=arg0.getItemIdAtPosition(arg2);

				System.out.println("value=" + value);
				String s = String.valueOf(value);
				int temp=Integer.parseInt(s);
				
				System.out.println("SectionName="+SectionName[temp]);
				System.out.println("SectionId="+SectionId[temp]);
				
				// Request code 100, the same as section mode; a 200 result from the student screen
				// closes this one.
				Intent a = new Intent(ProgressAlert.this, StudentprogressAlert.class);
				a.putExtra("STUNAME", SectionName[temp]);
				a.putExtra("STUID", SectionId[temp]);

			    startActivityForResult(a,100);
			}
		});
		
	}
					}
				}
			}
}
