/*
 * Shows a signed-in parent's messages to the school, with each message's reply state, and lets the
 * user send a reply to one. onCreate takes the user's details from Home.sp1 when its login flag is
 * set, and otherwise from the launching intent. It then lists the messages cached in the local
 * database through messagefromparentDataManager. When a connection is available, WorkerTask
 * fetches the current list over SOAP and redraws the screen. It also saves each row's reply status
 * in the "preferencename" preferences and rewrites the cache, which the offline path reads back on
 * the next visit. A reply goes through an input dialog that fills strtext and msgidforrpl before
 * WorkerSavemsg sends them.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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

public class msgfromparent      extends Activity 
{
	AlertDialogManager alert = new AlertDialogManager();  
	TextView tv1,tv2,head;
	Boolean GCMPageStatus;
	ProgressDialog pd; 
	/**
	 * Copied from the "login" key of Home.sp1 in onCreate; true selects the stored details over
	 * the intent extras, and it is still null when first printed at the top of onCreate.
	 */
	Boolean loginStatus; 
	SoapObject result;
	SoapObject soapObject; 
	AsyncTask<Void, Void, Void> mRegisterTask; 
	public static String mobilenum;    
	/**
	 * Filled from the same mobile number value as mobileNum on both the stored-details and intent
	 * paths.
	 */
	public static String email;
	/**
	 * Sent to the server as UserId and stored as the code column of each cached row.
	 */
	public static String name;
	/**
	 * Static, so it is shared by every instance of this screen; onStart sets it and onDestroy
	 * clears it.
	 */
	static boolean active2;
	/**
	 * Per instance, so a restart of a screen already shown is not mistaken for a second copy in
	 * onStart.
	 */
	private boolean startedOnce;
	ConnectionDetector cd;
	/**
	 * Holds the "preferencename" file where WorkerTask.onPostExecute saves reply statuses and
	 * onCreate reads them back.
	 */
	public static SharedPreferences prefs;
	String SchId,StudentRollno,category,Stdrollno;   
	static String  regId;
	public static String StudentCode;
	private static int myProgress;
	ImageView Lout,buttonObject,exitBtn;  	 
	String firstName,schoolname,membertype,lastName,mobileNum,fName,lName,memberType,WeekEnd3,WeekEnd2,WeekEnd1,WeekStartDay,TotalChild,ClassName; 
	WorkerSavemsg savemsg;
	ImageView prev,nxt,rpl; 
	Button news;  
	/**
	 * Parallel arrays from the latest fetch: entry i holds the ReplayStatus and MessageId of row i
	 * of WorkerTask's list.
	 */
	String[] rplsatus,mesggID;
	/**
	 * Set by the reply dialog's OK button just before WorkerSavemsg runs, and read by its
	 * doInBackground as the reply text and the message it answers.
	 */
	String strtext,msgidforrpl;
	WorkerTask worker; 
	private ProgressBar progressBar;  
	static  messagefromparentDataManager messgdata;  
	final Context context = this;
	/**
	 * All four are overwritten at the start of each task's doInBackground, so each call uses the
	 * values set just before it.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;  
	private static String URL ;  
	private Handler myHandler = new Handler();
	int totalSMS = 0;
	int firstIndex = 1;
	int lastIndex = 5;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState);   
		// requestWindowFeature must run before setContentView, or the platform rejects the feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		setContentView(R.layout.msgfromparentlayout);  
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() { 
			
			@Override 
			public void onClick(View v) {  
				System.out.println("inside imgbtn");
				finish();  
			}  
		}); 
		  System.out.println("Inside Message from Parent"); 
	      System.out.println("Internet Connected") ;
	      
	      System.out.println("loginStatus = " + loginStatus);
	      
		tv1=(TextView) findViewById(R.id.textView1);
		tv2=(TextView) findViewById(R.id.textView2);
		rpl=(ImageView) findViewById(R.id.rpl);  
		// Home.sp1 is a static field, so Home must have set it before this screen opens or this
		// line throws.
		loginStatus =Home.sp1.getBoolean("login", false);
		head=(TextView)findViewById(R.id.head_time); 
		if(loginStatus ==  true)
		{
			firstName = Home.sp1.getString("fName", null);
			lastName =  Home.sp1.getString("lName", null);
			mobileNum =  Home.sp1.getString("mobilenum", null);
			SchId =  Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name =  Home.sp1.getString("usrname", null);
			email =  Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay =  Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
		}
		else
		{
			
			
		// getExtras returns null when the intent carries no extras, and the next line would then
		// throw. Only these seven fields are set on this path; category, ClassName, TotalChild and
		// StudentCode keep their null defaults.
		Bundle extras = getIntent().getExtras(); 
		firstName = extras.getString("firstname"); 
		lastName =  extras.getString("lastname"); 
		mobileNum =  extras.getString("mobile");  
		SchId =  extras.getString("SchId"); 
		schoolname = extras.getString("sch");
		name =  extras.getString("usrname");
		email =  extras.getString("mobile");
		}
		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW" + loginStatus);
		String sum="Welcome " + firstName +" "+lastName;
		tv1.setText(sum);
		tv2.setText(schoolname);  
		System.out.println("schoolname="+schoolname);
		// One manager is kept in a static field and used by both the offline and online paths and
		// by WorkerTask to read and rewrite the message cache.
		messgdata = new messagefromparentDataManager(getApplicationContext());      
		cd = new ConnectionDetector(getApplicationContext());
		// Offline path: everything shown comes from the database cache and from reply statuses
		// saved by an earlier online visit.
		if(!cd.isConnectingToInternet())  
		{
			prefs = getSharedPreferences("preferencename",MODE_PRIVATE); 
			// For example, a saved _size of 3 reads _rplsatus0 to _rplsatus2. A _size of 0, which
			// is also the default when nothing was ever saved, gives an empty array, so every row
			// shows as not replied.
			int size = prefs.getInt("_size", 0);  
			String [] Array_rplsatus = new String[size];
			for (int i=0;i<size;i++)  
			{
				Array_rplsatus[i] = prefs.getString("_rplsatus"+i, null);
				
			}
			System.out.println("StCODEEEEEEE="+Stdrollno);
			System.out.println("internet is not connected");
			ListView list = (ListView) findViewById(R.id.list); 	 
			ArrayList<HashMap<String,String>>   mylist= new ArrayList<HashMap<String,String>>(); 
			System.out.println("internet issssssssssssssss not connected"); 
			// Each cached row is a map whose "train" and "from" values were built and stored by
			// WorkerTask.onPostExecute.
			mylist = messgdata.selectmsgfromparent();
			String listtime=messgdata.SelectTIME();   
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			int xsize=mylist.size();
			// With nothing cached there is nothing to show, so the dialog's OK closes the screen.
			if(xsize==0)
			{ 
				head.setText("Last Update:- "+"Internet is not connected");
				System.out.println("mylist.size()()()()()="+mylist.size());
				AlertDialog.Builder builder = new AlertDialog.Builder(this); 
				builder.setMessage("No message send by parent"); 
				 builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	             
	                      
	                       finish();
	                   }
	            });
				 builder.show();
			}
			else{
				head.setText("Last Update:- "+listtime); 
			// The "the" key always maps to an empty string, so the reply image a row shows comes
			// from the background set in getView, not from the adapter's binding.
			SimpleAdapter adapter = new SimpleAdapter(this,mylist , R.layout.msgfromperent,
		               new String[] { "train", "from", "the"}, 
		               new int[] { R.id.column1, R.id.column2, R.id.rpl })
		   	{ 
		        @Override
		        public View getView(final int position, View convertView, ViewGroup parent) 
		        {
		            View row = super.getView(position, convertView, parent); 
		                // buttonObject is overwritten on every getView call, so it only refers to
		                // the current row inside this call.
		                buttonObject = (ImageView) row.findViewById(R.id.rpl);
		           
		                // Array_rplsatus is sized from the "_size" key saved after the last online
		                // fetch, while mylist comes from the local database. A row past the array,
		                // or with a key that was never written, shows as not replied.
		                if(position < Array_rplsatus.length && "1".equals(Array_rplsatus[position]))
		                {
		                	System.out.println("rplsatussssssssssssssssssssss"+Array_rplsatus[position]); 
		                	
		                	buttonObject.setClickable(false);
		                	buttonObject.setBackgroundResource(R.drawable.replied);
		                }
		                else
		                {
		                	System.out.println("000666666666666666666666666666666666666666600");
		                	// Sending a reply needs the network, so on this path the reply button
		                	// only shows a toast.
		                	buttonObject.setBackgroundResource(R.drawable.reply_1); 
		                	
		                	buttonObject.setOnClickListener(new OnClickListener() { 
								
								@Override
								public void onClick(View v) 
								{ 
									
									Toast.makeText(msgfromparent.this, "Unable to connect to internet.", Toast.LENGTH_LONG).show();
							
					            }
								});
		                }
		           
		            return row; 
		        }
				};
				list.setAdapter(adapter);
			}
		}
		else 
		{
			// Online path: the cached list is shown at once if there is one, and WorkerTask then
			// replaces it with fresh data.
			prefs = getSharedPreferences("preferencename",MODE_PRIVATE); 
			int size = prefs.getInt("_size", 0);  
			String [] Array_rplsatus = new String[size];
			for (int i=0;i<size;i++)  
			{
				Array_rplsatus[i] = prefs.getString("_rplsatus"+i, null);
				
			}
			System.out.println("StCODEEEEEEE="+Stdrollno);
			System.out.println("internet is not connected");
			ListView list = (ListView) findViewById(R.id.list); 	 
			ArrayList<HashMap<String,String>>   mylist= new ArrayList<HashMap<String,String>>(); 
			System.out.println("internet issssssssssssssss not connected"); 
			mylist = messgdata.selectmsgfromparent();
			String listtime=messgdata.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			
			// Showing the cache first gives the user a list while the fetch runs;
			// WorkerTask.onPostExecute sets a new adapter on the same ListView if the fetch
			// succeeds.
			if(mylist.size()>0)
			{
				System.out.println("insie my list xsize()="+mylist.size());
				head.setText("Last Update:- "+listtime);  
			SimpleAdapter adapter = new SimpleAdapter(this,mylist , R.layout.msgfromperent,
		               new String[] { "train", "from", "the"}, 
		               new int[] { R.id.column1, R.id.column2, R.id.rpl })
		   	{ 
		        @Override
		        public View getView(final int position, View convertView, ViewGroup parent) 
		        { 
		            View row = super.getView(position, convertView, parent);  
		                buttonObject = (ImageView) row.findViewById(R.id.rpl); 
		           System.out.println("0000000000000000000000000000000000000000000"); 
		                if(position < Array_rplsatus.length && "1".equals(Array_rplsatus[position]))
		                { 
		                	System.out.println("rplsatussssssssssssssssssssss"+Array_rplsatus[position]); 
		                	
		                	buttonObject.setClickable(false);
		                	buttonObject.setBackgroundResource(R.drawable.replied);
		                }
		                else
		                {
		                	
		                	System.out.println("insie else------------------------------------------");
		                	
		                	buttonObject.setBackgroundResource(R.drawable.reply_1);
		                	System.out.println("0000000000000000000000000000000000000000000");
		                	buttonObject.setOnClickListener(new OnClickListener() { 
								
								@Override
								public void onClick(View v) 
								{
									System.out.println("0000000000000000000000000000000000000000000");
									System.out.println("rplsatussssssssssssssssssssss elseee"+position); 
									// The IDs are looked up by list position, so Selectmsg must
									// return them in the same order as the rows from
									// selectmsgfromparent.
									String [] listmsg=messgdata.Selectmsg(); 
									System.out.println("listmsglistmsglistmsglistmsglistmsg="+listmsg);
									msgidforrpl=listmsg[list.getPositionForView(v)];
									LayoutInflater li = LayoutInflater.from(context);
									View promptsView = li.inflate(R.layout.prompts, null);

									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
									// set prompts.xml to alertdialog builder
									alertDialogBuilder.setView(promptsView);

									// final so the OK handler below can read the text typed into
									// the dialog's field.
									final EditText userInput = (EditText) promptsView
											.findViewById(R.id.editTextDialogUserInput);

							// set dialog message
							alertDialogBuilder
								.setCancelable(false)
								.setPositiveButton("OK",
								  new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog,int id) {
								    	strtext = userInput.getText().toString(); 
								    	System.out.println("instrtextttttttttttttttttttttttttttt= "+strtext);
							// Only an exactly empty string is refused; input of spaces alone is
							// sent.
							if(!strtext.equals(""))
							{
						    	// An AsyncTask instance can run only once, so each reply creates a
						    	// new task.
						    	savemsg=new WorkerSavemsg(); 
								savemsg.execute();	
							}
							else   
							{ 
								AlertDialog.Builder builder = new AlertDialog.Builder(msgfromparent.this); 
								builder.setIcon(R.drawable.errorred);
								builder.setMessage("Blank message can't be send.");  
								builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				                           // Only closes the warning; the reply dialog is already
				                           // gone, so the user has to tap the reply button again.
				                           public void onClick(DialogInterface dialog, int id) {
				                  	
				
				                           
				                        	 
				                           }
								});
								builder.show();
								
							}			
							
								    }
								  })
								.setNegativeButton("Cancel",
								  new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog,int id) {
								    	dialog.cancel();
								    }
								  });

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();

							// show it
							alertDialog.show();
										 
						} 
					});  
		                }
		           
		            return row;
		        }
				};
				list.setAdapter(adapter);
				
				// The bar stays visible until WorkerTask.onPostExecute hides it, whatever the
				// outcome.
				myProgress = 0;  
			    progressBar = (ProgressBar) findViewById(R.id.myProgress);  
			    progressBar.setVisibility(View.VISIBLE);
			    
			    worker = new WorkerTask();
				  worker.execute(SchId,name);
			}
			else
			{
				// With no cache there is no stored time, so the header shows today's date as
				// day/month/year. Calendar.MONTH counts from 0, hence the increment: day 7 of
				// MONTH 0 prints "7/1/" followed by the year.
				Calendar c = Calendar.getInstance(); 
	      		int day = c.get(Calendar.DAY_OF_MONTH);
	      	     int month1 = c.get(Calendar.MONTH);
	      	     System.out.println("month = "+month1);
	      	     month1++;
	      	    int year = c.get(Calendar.YEAR);
	      		String lastupdate=String.valueOf(day)+"/"+String.valueOf(month1)+"/"+String.valueOf(year);
	      		
	      		 
	      		        head.setText("Last Update:- "+lastupdate); 
	      	
	
				myProgress = 0;  
			    progressBar = (ProgressBar) findViewById(R.id.myProgress);  
			    progressBar.setVisibility(View.VISIBLE);  
			    
			    worker = new WorkerTask();
				  worker.execute(SchId,name);  
			}
			
		} 
		Lout=(ImageView)findViewById(R.id.imageView2);
        
        // Logout asks for confirmation before anything is cleared.
        Lout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(msgfromparent.this); 
				 builder.setMessage(R.string.logouttext);         
				 builder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
               
                	  System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
              	     // Result code 200 tells the screen that opened this one that the user logged
              	     // out; onActivityResult passes the same code along.
              	     setResult(200); 
              	     System.out.println("loginStatus LOGOUT if" + loginStatus);
                  
                  	  System.out.println("Inside login loginStatus" + loginStatus);
                 		// Editor.clear() is applied before the puts at commit, whatever order they
                 		// were called in, and putting a null String removes that key. The "Login"
                 		// file therefore ends up empty.
                 		SharedPreferences sp = getSharedPreferences("Login", Activity.MODE_PRIVATE); 
                 		SharedPreferences.Editor editor = sp.edit();
                 		editor.putString("pwd",null); 
                 		editor.putString("usrname",null); 	
                 		editor.putString("sch",null);
        	  			editor.putString("SchId",null);
                 		editor.putBoolean("login", false);
                 		editor.putString("fName",null);
                 		editor.putString("lName",null);
                 		editor.putString("mobilenum",null);
                 		editor.putString("category",null);
                 		editor.putString("ClassName",null);
                 		editor.putString("WeekStartDay",null);
                 		editor.putString("WeekEnd1",null);
    			    	editor.putString("WeekEnd2",null);
    			    	editor.putString("WeekEnd3",null);
    			    	editor.putString("TotalChild",null);
                 		editor.putString("StudentRollno",null);
    			    	editor.putString("feebillstatus",null);
    			    	editor.putString("alertstatus",null);
                 		editor.putString("MsgToSchstatus",null);
                        editor.clear();
                 		editor.commit();
                 		// Also drops the statically held user name and password on Home.
                 		Home.usr1=null;
                 		Home.pass1=null;                   		
                	  System.out.println("before finish" + Home.usr1);
                	  finish();  
                  
                  }
               })
          .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                  }
          });
		 AlertDialog alert = builder.create();
		alert.show();  
					
			
			}
		});
	}
	/**
	 * Passes a 200 from a screen opened from here on to this screen's caller and closes, so a
	 * logout unwinds every screen in turn.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
	  if(resultCode== 200)
	  {  
	   setResult(200);
	    finish(); 
	  }
	 }
	 @Override
	 public void onBackPressed()
	 {
	  finish();
	 }
	  @Override  
	    protected void onDestroy() 
	    {
	        super.onDestroy();
	        active2=false;
	    }
	  
	  /**
	   * If another instance already set active2 and this instance has never started, this copy
	   * clears the flag and closes itself, leaving the first one. Otherwise it marks the screen
	   * active and records that it has started once.
	   */
	  @Override
		public void onStart()
		{
			super.onStart();
			if(active2 == true && !startedOnce)
			{
				active2=false;
				finish();
				
			}
			else
			{
				active2=true;
				startedOnce = true;
			}
		}
	
	/**
	 * Fetches the message list in the background and builds mylist, rplsatus and mesggID row by
	 * row. On the UI thread it then shows the list, saves the reply statuses and rewrites the
	 * database cache.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> 
	{
		String authenticated;
		String exceptiontext;  
		String mobileNum;
		/**
		 * Number of rows in the response; it sizes Msg, rplsatus and mesggID.
		 */
		int count=0;	  
		String[] Msg;
	      /**
	       * Filled on the background thread, then read by onPostExecute, which runs on the UI
	       * thread after doInBackground returns.
	       */
	      ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	      ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();  
		  
	  //"WorkerTask" contains some general method used in Async Task
		  
		@Override
		protected void onPreExecute() 
		{ 
		}

		@Override 
		protected String doInBackground(String... params) 
		{ 
		    SOAP_ACTION = "http://tempuri.org/MessageFromParent";
		    NAMESPACE ="http://tempuri.org/";   
			METHOD_NAME ="MessageFromParent";
			URL ="https://soap.schoolservice.example/webservice/webservice_timetable.asmx";
			SoapObject request_message = new SoapObject(NAMESPACE, METHOD_NAME);	
			request_message.addProperty("ClientId", SchId);					
			request_message.addProperty("UserId", name);
			request_message.addProperty("Category", category);
			// VER11 with dotNet set builds a SOAP 1.1 envelope with the namespace encoding
			// expected by a .NET service.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);	
			envelope.dotNet = true;	
			envelope.setOutputSoapObject(request_message);   
			System.out.println("\n SchId="+SchId+"\n UserId ="+name+"\n category ="+category);
			System.out.println("Before try");
			try  
			{   
			
			HttpTransportSE http_transport = new HttpTransportSE(URL);
			System.out.println("After HttpTransportSE");
			http_transport.call(SOAP_ACTION, envelope);		
			System.out.println("After HttpTransportSE");
			 // getResponse returns the body's first child. If it is not a SoapObject, the cast
			 // throws and the catch below reports a server error.
			 SoapObject result = (SoapObject) envelope.getResponse();
			 count=result.getPropertyCount();	
			 Msg=new String[count];
			 rplsatus=new String[count];
			 // All three arrays are sized to count, so index i lines up with the i-th row added to
			 // mylist.
			 mesggID=new String[count];
			 System.out.println("count"+count);
			 
			 if (result instanceof SoapObject) 
			 {
				 System.out.println("xxxxxxxxxxxxSHOWSMS");
		
			 }
			 else
				 {
				 System.out.println("sahkajshk");
				 }
			  			  System.out.println("Before HashMap");
				  HashMap<String, String> map = new HashMap<String, String>(); 
				  
				  for (int i = 0; i < count; i++)
				     {
					  soapObject =  (SoapObject) result.getProperty(i);
					
					  rplsatus[i]=soapObject.getProperty("ReplayStatus").toString();
					  mesggID[i]=soapObject.getProperty("MessageId").toString();
					  // For example, a student name "A" and roll number "12" give "A \n(12)",
					  // shown in the first column; the message and its sent date are built the
					  // same way for the second.
					  map.put("train",soapObject.getProperty("StudentName").toString()+ " \n("+  soapObject.getProperty("StudentRollno").toString()+")");  
				      map.put("from",soapObject.getProperty("Message").toString()+ " \n("+  soapObject.getProperty("SentDate").toString()+")");  
				      // Overwritten on each pass, so Msg[0] ends up holding the last row's
				      // Message; onPostExecute takes the value "Blank" to mean there is nothing to
				      // list.
				      Msg[0]=soapObject.getProperty("Message").toString();
				      // Both branches store an empty "the" value; the replied or reply image is
				      // chosen later in getView from rplsatus.
				      if(rplsatus[i].equals("0"))
				      {
				    	  System.out.println("value of i inside if="+i);
				    	  System.out.println("rplsatus inside if="+rplsatus[i]);
						  map.put("the","");
				    	  
				      }
				      else
				      {
				    	  System.out.println("value of i inside if="+i);
				    	  System.out.println("rplsatus inside if="+rplsatus[i]);
				    	  map.put("the","");
				      }
				      mylist.add(map);
				        
				        // A new map is made after each add so that every row in mylist keeps its
				        // own values.
				        map = new HashMap<String, String>();	 
				
				      }
			  System.out.println("totalSMS="+totalSMS);
			 }	
			 
		    catch (Exception e) 
		    {
				 
				// Only a failure sets authenticated; on success it stays null, and onPostExecute
				// checks only for "exception".
				authenticated="exception";
				exceptiontext="Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result) {  
			
			progressBar.setVisibility(View.GONE);
			// Checked first, so a "Blank" reply closes the screen even though its single row was
			// parsed.
			if(Msg != null && Msg.length > 0 && "Blank".equals(Msg[0]))
		      {
		    	  System.out.println(count);
		    	  System.out.println("No message send by parent.");
		    	  AlertDialog.Builder builder = new AlertDialog.Builder(msgfromparent.this); 
		 		 builder.setMessage("No message send by parent."); 
		 		 builder.setPositiveButton("Ok",new DialogInterface.OnClickListener()
		 		 {
		 			 public void onClick(DialogInterface dialog, int id)
		 			 {
		 				
		 				finish();
		 			 }
		 		  });
		 		 builder.show();    
		    	  
		      } 
			
			
			else if (authenticated=="exception")
			{
				System.out.println(exceptiontext);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(msgfromparent.this); 
				builder.setIcon(R.drawable.errorred);
				 builder.setTitle("Server Error"); 
				 builder.setMessage("Unable to connect to server, please contact the school."); 
				 builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	             
	
	                   }
	            });
				 builder.show();
			}
			else 
			{

				
				ListView list = (ListView) findViewById(R.id.list);
		
				// mylist, rplsatus and mesggID all hold count entries, so the position passed to
				// getView indexes all three.
				SimpleAdapter adapter = new SimpleAdapter(msgfromparent.this,
				                mylist, R.layout.msgfromperent,
				                new String[] { "train", "from", "the"}, 
				                new int[] { R.id.column1, R.id.column2, R.id.rpl })
				    	{ 
				           
				            @Override
				            public View getView(final int position, View convertView, ViewGroup parent) 
				            {
				                View row = super.getView(position, convertView, parent); 
				               
				                    
				                    	buttonObject = (ImageView) row.findViewById(R.id.rpl);  
				                    	 if(rplsatus[position].equals("1"))
						                  {
						                  System.out.println("rplsatussssssssssssssssssssss"+rplsatus[position]);
						                  
							                	
							                	buttonObject.setClickable(false);
							                	buttonObject.setBackgroundResource(R.drawable.replied);
						                  
						                  
						                  
						                  } 
				                    	 	else 
						                  {
				                    		 buttonObject.setBackgroundResource(R.drawable.reply_1);
				                          View.OnClickListener click = new OnClickListener() { 
				                          	   public void onClick(View v) {
				                          		   System.out.println("rplsatussssssssssssssssssssss elseee"+rplsatus[position]);
				                          		   // Takes the ID from the freshly fetched mesggID
				                          		   // array rather than from the database cache used in
				                          		   // onCreate.
				                          		   msgidforrpl=mesggID[list.getPositionForView(v)];
										 			 
												 	
												 	LayoutInflater li = LayoutInflater.from(context);
													View promptsView = li.inflate(R.layout.prompts, null);

													AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
													// set prompts.xml to alertdialog builder
													alertDialogBuilder.setView(promptsView);

													final EditText userInput = (EditText) promptsView
															.findViewById(R.id.editTextDialogUserInput);

											// set dialog message
											alertDialogBuilder
												.setCancelable(false)
												.setPositiveButton("OK",
												  new DialogInterface.OnClickListener() {
												    public void onClick(DialogInterface dialog,int id) {
												    	strtext = userInput.getText().toString(); 
												    	System.out.println("instrtextttttttttttttttttttttttttttt= "+strtext);
											if(!strtext.equals(""))
											{
										    	savemsg=new WorkerSavemsg(); 
												savemsg.execute();	  
											}
											else  
											{ 
												AlertDialog.Builder builder = new AlertDialog.Builder(msgfromparent.this); 
												builder.setIcon(R.drawable.errorred);
												builder.setMessage("Blank message can't be send.");  
												builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								                           public void onClick(DialogInterface dialog, int id) {
								                  
								
								                           
								                        	 
								                           }
												});
												builder.show();
												
											}			
											
												    }
												  })
												.setNegativeButton("Cancel",
												  new DialogInterface.OnClickListener() {
												    public void onClick(DialogInterface dialog,int id) {
												    	dialog.cancel();
												    }
												  });

											// create alert dialog
											AlertDialog alertDialog = alertDialogBuilder.create();

											// show it
											alertDialog.show();
										 
				                  		   }
				                          	  };
				                          buttonObject.setOnClickListener(click);
				                   
				            
				                          }
				                    	
				                    
				               
				                return row;
				            }
				        };
				list.setAdapter(adapter);
				// Saves the statuses for the next visit. For example, three rows with statuses
				// "0", "1", "0" write _size 3 and _rplsatus0 to _rplsatus2. Keys left over from a
				// longer earlier list stay in the file but are not read, since onCreate stops at
				// _size.
				prefs = getSharedPreferences("preferencename",MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit(); 
				editor.putInt("_size", rplsatus.length);   
				for (int i=0;i<rplsatus.length;i++)
				{
					    	
				editor.putString("_rplsatus"+i, rplsatus[i]);   
				
				
				} 
				editor.commit();
				System.out.println("rplsatus.length="+rplsatus.length);
				// Integer.parseInt throws if TotalChild is not numeric; a null TotalChild takes the
				// else branch. TotalChild is only
				// loaded from Home.sp1 when loginStatus is true, so on the intent path it is still
				// null here.
				if(TotalChild != null && Integer.parseInt(TotalChild)>1)
			      {
					System.out.println("!!!!!!!!!!!");
					mylist2 = messgdata.selectmsgfromparent();
					System.out.println("mylist.size()="+mylist2.size());
					System.out.println("*0000000000*");
					
					
					// The cache is emptied before inserting, so afterwards it holds only the rows
					// of this fetch.
					messgdata.deletemsgfromparent();
					mylist2.clear();

					System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
					 int index=0;
					// index walks mesggID in step with mylist because both were filled in the same
					// loop order in doInBackground.
					for(HashMap<String, String> hashMap : mylist) {
						String msgID = mesggID[index];
						  System.out.println("msgID"+msgID);
						  index++;
						System.out.println("**********");
						String SMS = hashMap.get("train");
						System.out.println("SMS="+SMS);
						System.out.println("...........");
						String date = hashMap.get("from");
						System.out.println("date="+date);
						// Every row is stored under the current user's name as its code.
						String code=name;
						System.out.println("code="+code);
						// Each row is stored with today's date in the same day/month/year form
						// that onCreate shows in the header.
						Calendar c = Calendar.getInstance(); 
			      		  int day = c.get(Calendar.DAY_OF_MONTH);
			      	      int month = c.get(Calendar.MONTH);
			      	      System.out.println("month = "+month);
			      	      month++;
			      	      int year = c.get(Calendar.YEAR);
			      		  String lastupdate=String.valueOf(day)+"/"+String.valueOf(month)+"/"+String.valueOf(year);
			      		  
			      		  System.out.println("lastupdate="+lastupdate);
	      	 
					   messgdata.insertmsgfromparent(SMS,date,code,lastupdate,msgID);
		
					   System.out.println("data stored");
					   
					   System.out.println("sssssssssssssssssssssssssssssssssssssss");
					}
					
					
						
					
			      }
				else
				{
				      System.out.println("delet the record");
					// The TotalChild check only decides whether the old rows are read before
					// deletion; both branches then store the same fresh rows.
					messgdata.deletemsgfromparent();
					System.out.println("internet is connected");
					int index=0;
					
					System.out.println("------");
					for(HashMap<String, String> hashMap : mylist) {
						String msgID = mesggID[index];
						  System.out.println("msgID"+msgID);
						  index++;
						System.out.println("**********");
						String SMS = hashMap.get("train");
						System.out.println("SMS="+SMS);
						String date = hashMap.get("from");
						System.out.println("date="+date);
						String code=name;
						System.out.println("code="+code);
						Calendar c = Calendar.getInstance(); 
			      		  int day = c.get(Calendar.DAY_OF_MONTH);
			      	      int month = c.get(Calendar.MONTH);
			      	      System.out.println("month = "+month);
			      	      month++;
			      	      int year = c.get(Calendar.YEAR);
			      		  String lastupdate=String.valueOf(day)+"/"+String.valueOf(month)+"/"+String.valueOf(year);
			      		  
			      		  System.out.println("lastupdate="+lastupdate);
			      		  // The value returned by the insert is only printed.
			      		  long sizem=messgdata.insertmsgfromparent(SMS,date,code,lastupdate,msgID); 
			      		 System.out.println("data stored"+sizem);
						  
						  
					}
					
					
				}
			} 
		}

	}
 
 
	
	/**
	 * Sends one reply: it reads SchId, msgidforrpl and strtext, calls the reply service, and
	 * reports the outcome with a dialog.
	 */
	private class WorkerSavemsg extends AsyncTask<String, Void, String> 
	{
		String authenticated;
		String exceptiontext;  
		String mobileNum;
		int count=0;	  
		String[] Msg;
	      ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	      ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();  
		  
		@Override
		protected void onPreExecute() 
		{ 
			// Indeterminate and not cancelable, so the user cannot use the screen until
			// onPostExecute dismisses it.
			pd = ProgressDialog.show(msgfromparent.this, "", "Loading...", true, false); 
		}

		@Override 
		protected String doInBackground(String... params) 
		{ 
			System.out.println("inside in background");
		    SOAP_ACTION = "http://tempuri.org/MessageToSchoolReplay_App";
		    NAMESPACE ="http://tempuri.org/";   
			METHOD_NAME ="MessageToSchoolReplay_App";
			URL ="https://soap.schoolservice.example/webservice/webservice_Apps.asmx";
			SoapObject request_message = new SoapObject(NAMESPACE, METHOD_NAME);	
			// This method's parameter is spelled clientId with a lower-case c, unlike the ClientId
			// property in WorkerTask's request.
			request_message.addProperty("clientId", SchId);					
			request_message.addProperty("MessageId", msgidforrpl);
			request_message.addProperty("ReplayMessage", strtext);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);	
			envelope.dotNet = true;	
			envelope.setOutputSoapObject(request_message);   
			System.out.println("\n SchId="+SchId+"\n msgidforrpl ="+msgidforrpl+"\n strtext =" +
					strtext);  
			System.out.println("Before try");   
			try   
			{  
			
			HttpTransportSE http_transport = new HttpTransportSE(URL); 
			System.out.println("After HttpTransportSE");
			http_transport.call(SOAP_ACTION, envelope);		
			System.out.println("After HttpTransportSE");
			// bodyIn is the whole response body; its first property carries the service's reply
			// text.
			result=(SoapObject) envelope.bodyIn;
			System.out.println("After HttpTransportSE");
			// If the body has no properties, getProperty(0) throws and the catch sets "exception",
			// so authenticated is never null when onPostExecute runs.
			authenticated = result.getProperty(0).toString();   
			System.out.println("authenticated="+authenticated);
			 
		    }
			catch (Exception e) 
		    {
				 
				authenticated="exception";
				exceptiontext="Exeption in Show SMS " + e.toString();
			}
			return authenticated;    
		}
		@Override
		protected void onPostExecute(String result) {
			 pd.dismiss();
			 System.out.println("inside on post");
		     if (authenticated.equals("exception"))
			    {
			    	System.out.println(exceptiontext);
			   		AlertDialog.Builder builder = new AlertDialog.Builder(msgfromparent.this); 
			   		 builder.setIcon(R.drawable.errorred);
			   		builder.setTitle("Server Error"); 
			   		 builder.setMessage("Unable to connect to server, please contact the school."); 
			   		 builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		             
		                   }
		            });
			   		 builder.show();
			    }
		     System.out.println("After exception");   
		     // The reply must match this text exactly, dots included. Any other reply shows no
		     // dialog and leaves the screen as it was.
		     if(authenticated.equals("Record Update Successfully.......!"))
		     { 
		    	 System.out.println("inside Record Inserted Successfully");
		    	 AlertDialog.Builder builder = new AlertDialog.Builder(msgfromparent.this); 
		    	 builder.setIcon(R.drawable.done);
			   		 builder.setMessage("Message sent successfully"); 
			   		 builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
			   		 {
		                   public void onClick(DialogInterface dialog, int id) 
		                   { 
		                	 // Result code 100 reports a sent reply to the caller; the list here
		                	 // is not refreshed, since the screen closes.
		                	 setResult(100); 
		                	 finish();
		                   }
		            });
			   		 builder.show();
		    	 
		    	

		     }		
		}
	}
 
}
