/*
 * Shows a school's fee structure, class by class, for a logged-in user. onCreate reads the session
 * from Home.sp1 and fills the header. When online it fetches the class list over SOAP on a
 * background thread (getClassName); when offline it rebuilds the list from the "preferencename"
 * preferences that getClassName saved on an earlier run. Picking a class online runs WorkerTask,
 * which fetches that class's fee rows, shows them and replaces the local cache in
 * AdminFeeStructureDataBaseManager. Picking a class offline shows that cache instead. Result code
 * 200 reports a logout and is passed up from child activities; 100 is returned on exit when the
 * account has two or more children.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AdminFeeStructure extends Activity
{
	/**
	 * Holds the "preferencename" store, where the class list is cached as "_size" plus keys
	 * "_array0" to "_array(size-1)". It is static and reassigned on both the online and offline
	 * paths.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor Ed;
	/**
	 * The class picked in the spinner. It is static, so WorkerTask reads whatever value it holds
	 * when the task runs, sends it as ClassName and stores it with each cached row.
	 */
	public static String classname;
	public static String name,email,mobilenum;
	/**
	 * With one child this is the session ClassName; otherwise it is the STDclass extra from the
	 * launching intent, and it stays unchanged if the intent has no extras.
	 */
	public static String StdCLASS;

	Spinner s1;
	String firstName,lastName,mobileNum,SchId,schoolname,category,
	WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,StudentRollno;
	WorkerTask worker;
	ProgressDialog pd;
	SoapObject result,soapObject;
	String fName,lName,memberType,membertype;
	static String regId;
	/**
	 * These endpoint settings are static and shared. getClassName and WorkerTask each overwrite
	 * all four just before building a request, so neither relies on what the other left behind.
	 */
	private static String SOAP_ACTION;
	private static String METHOD_NAME,NAMESPACE,URL;
	TextView tv1,tv2,head1,tvtot;
	Boolean loginStatus,GCMPageStatus;
	ImageView Lout,exitBtn;
	ConnectionDetector cd;
	static AdminFeeStructureDataBaseManager feemanager;
	AlertDialogManager alert = new AlertDialogManager();
	int totalSMS=0;
	int firstIndex=1;
	int lastIndex=5;
	/**
	 * True while an instance of this activity has started and not yet been destroyed; onStart
	 * reads it to close a second instance.
	 */
	static boolean active2 = false; 
	/**
	 * Per-instance marker. It lets an instance that has already started once pass the onStart
	 * check, even though active2 is true by then.
	 */
	private boolean startedOnce;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String StdCode="";
	String ClassName;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws, so the
		// window setup comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.adminpagefeestrucurelayout);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head1 =(TextView) findViewById(R.id.head1);
		s1 = (Spinner)findViewById(R.id.spinner1);
		// Every session value comes from Home.sp1, so Home must have loaded it already. When the
		// login flag is false, all of these fields stay null.
		loginStatus=Home.sp1.getBoolean("login", false);
		if(loginStatus){
			firstName=Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			name=Home.sp1.getString("usrname", null);
			// email is filled from the "mobilenum" key, so it holds the stored mobile number.
			email=Home.sp1.getString("mobilenum", null); 
			category=Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null); 
			WeekEnd1=Home.sp1.getString("WeekEnd1", null); 
			TotalChild=Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
		}
		// TotalChild decides where the class comes from. With "1", the session ClassName is used;
		// with "2" or more, the launching screen supplies the STDCode and STDclass extras.
		// parseInt needs TotalChild to be a numeric string.
		if(Integer.parseInt(TotalChild)<2){StdCLASS = ClassName;}
		else{
				Bundle extras = getIntent().getExtras();     
				if(extras != null){
					StdCode = extras.getString("STDCode");
					StdCLASS = extras.getString("STDclass");}}
		exitBtn=(ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(
				new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// Result 100 is set only in the multi-child case, so a caller that started
						// this screen for a result gets 100 only then and the default result
						// otherwise.
						if(Integer.parseInt(TotalChild)<2)
						{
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
		System.out.println("after imgbtn");
		System.out.println("Inside SHOWfeebill");
		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW"+loginStatus);
		String welcomeMsg="Welcome "+firstName+" "+lastName;
		tv1.setText(welcomeMsg);
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		System.out.println("before imgbtn");
		// Created before any spinner listener can fire, because the offline listener and
		// WorkerTask both use it.
		feemanager=new AdminFeeStructureDataBaseManager(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is checked once, at creation, and picks the source of the class list; later
		// network changes do not switch paths.
		boolean sms = cd.isConnectingToInternet();
		if(sms)
		{
		// AsyncTask.execute(Runnable) runs getClassName on a background executor, keeping the
		// blocking SOAP call off the main thread. getClassName posts its view changes back with
		// runOnUiThread.
		AsyncTask.execute(new Runnable() { public void run() { getClassName(SchId); } });
		}
		else{
		System.out.println("StdCLASSssssssssssssssssss="+classname);
			// Offline: rebuild the class list from the cached preferences
			prefs = getSharedPreferences("preferencename",0);
				// With no cache the size defaults to 0, so the spinner gets an empty adapter and
				// no class can be chosen.
				int size = prefs.getInt("_size", 0);
				final String[] array = new String[size];
				for(int i=0;i<size;i++){
					array[i] = prefs.getString("_array" + i, null);}
				
				ArrayAdapter simpleAdp = new ArrayAdapter(this,android.R.layout.simple_spinner_item, array);
				simpleAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				s1.setAdapter(simpleAdp);
				s1.setOnItemSelectedListener(
		    			new AdapterView.OnItemSelectedListener() 
		    			{
		    				public void onItemSelected(AdapterView<?> parent, View view,
		    						final int position, long id) 
		    				{
		    					// The offline selection sets the heading from the cached class
		    					// name but makes no network call.
		    					classname=array[position]; 
		    					System.out.println("classname"+position);
		    					System.out.println("classnameeeeeeeeee"+array[position]);
		    					String headtext1= "Fee Structure of class "+classname;
		    					head1.setText(headtext1);
		    					feemanager=new AdminFeeStructureDataBaseManager(getApplicationContext());
		    					ListView list = (ListView)findViewById(R.id.mylist);
		    					ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		    					System.out.println("internet issssssssssssssss not connected");
		    					// selectfeest is called without a class argument. The rows come
		    					// from the local cache that WorkerTask rewrites after each
		    					// successful online fetch.
		    					ArrayList<HashMap<String, String>> mylist = feemanager.selectfeest();
		    					// With an empty cache, only the dialog appears and the list keeps
		    					// whatever adapter it had.
		    					if(mylist.size()==0)
		    					{
		    						System.out.println("mylist.size()()()()()="+mylist.size());
		    						AlertDialog.Builder builder = new AlertDialog.Builder(AdminFeeStructure.this);
		        					builder.setIcon(R.drawable.errorred);
		        					builder.setMessage("Fee structure not uploaded. ");
		        					builder.setPositiveButton("Ok", 
		        							new DialogInterface.OnClickListener() 
		        							{
		        								public void onClick(DialogInterface dialog, int id) {}});
		        					builder.show();}
		    					else{ 
		    						 // Row keys map to views as follows: "train" (fee head) to
		    						 // column1, "from" (frequency note) to column5, and "the"
		    						 // (amount) to column2. WorkerTask fills the same keys, so
		    						 // both paths use one row layout.
		    						 SimpleAdapter mSchedule = new SimpleAdapter(AdminFeeStructure.this, mylist, R.layout.fillstructurelistrow,
			            	                new String[] {"train", "from", "the"}, new int[] {R.id.column1, R.id.column5, R.id.column2});
			            	        			list.setAdapter(mSchedule);}}
		    				public void onNothingSelected(AdapterView<?> parent){}});}
				Lout=(ImageView)findViewById(R.id.imageView2);
				Lout.setOnClickListener
				(
					new View.OnClickListener() 
					{	@Override
						public void onClick(View view) 
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(AdminFeeStructure.this);
								// The dialog is not cancelable, so only OK or Cancel closes it;
								// Cancel changes nothing.
								builder.setMessage(R.string.logouttext);
								builder.setCancelable(false).setPositiveButton("OK", 
										new DialogInterface.OnClickListener()
										{	
										 public void onClick(DialogInterface dialog, int id) 
										{	
											 // Marks the logout in the separate Home.splogin store
											 // before the "Login" preferences are wiped.
											 Ed = Home.splogin.edit();
											 Ed.putString("logout_status", "false");
											 Ed.commit();
											System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
							            	// Set before finish so the caller's onActivityResult
							            	// sees 200; onActivityResult here passes the same code
							            	// on up.
							            	setResult(200);
							            	System.out.println("loginStatus LOGOUT if"+loginStatus);
							            	System.out.println("Inside login loginStatus"+loginStatus);
							            	SharedPreferences pref1 = getSharedPreferences("Login",0);
							            	SharedPreferences.Editor loginPrefsEditor = pref1.edit();
							            	loginPrefsEditor.putString("pwd", null);
											loginPrefsEditor.putString("usrname", null);
											loginPrefsEditor.putString("sch", null);
											loginPrefsEditor.putString("SchId", null);
											loginPrefsEditor.putBoolean("login",false);
											loginPrefsEditor.putString("fName", null);
											loginPrefsEditor.putString("lName", null);
											loginPrefsEditor.putString("mobilenum", null);
											loginPrefsEditor.putString("category", null);
											loginPrefsEditor.putString("ClassName", null);
											loginPrefsEditor.putString("WeekStartDay", null); 
											loginPrefsEditor.putString("WeekEnd1", null); 
											loginPrefsEditor.putString("WeekEnd2", null);
											loginPrefsEditor.putString("WeekEnd3", null);
											loginPrefsEditor.putString("TotalChild", null);
											loginPrefsEditor.putString("StudentRollno", null);
											loginPrefsEditor.putString("feebillstatus", null);
											loginPrefsEditor.putString("alertstatus", null);
											loginPrefsEditor.putString("MsgToSchstatus", null);
											// On commit the editor applies clear before any puts,
											// whatever order they were called in. The null string
											// puts then remove their keys, so the file ends up
											// with "login" stored as false.
											loginPrefsEditor.clear();
											loginPrefsEditor.commit();
											// Clears Home's in-memory credentials as well, since
											// those are static and outlive this activity.
											Home.usr1= null;
											Home.pass1= null;
											System.out.println("before finish"+Home.usr1);
										    System.out.println("before finish"+Home.usr1);
											finish();}})
										
										.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
										{
										public void onClick(DialogInterface dialog, int id) 
										{
											dialog.cancel();}});
											AlertDialog alert = builder.create();alert.show();}});}
	/**
	 * A 200 from a child activity means logout. This screen repeats the code and finishes so the
	 * chain unwinds to the screen that handles it; other codes are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if (resultCode == 200){
			setResult(200);
			finish();}}	
	public void onBackPressed() 
	{
		// No setResult call here, so the caller receives the default RESULT_CANCELED.
		finish(); // close this activity and return to preview activity (if there is any)
	}
	/**
	 * Runs on a worker thread and makes a blocking BindClass call with ClientId set to SchId. Each
	 * property of the response is a record whose SClass value becomes one spinner entry. For
	 * example, a response with 3 records gives items of length 3, "_size" set to 3, and keys
	 * "_array0" to "_array2".
	 */
	public void getClassName(final String SchId)
	{	
    	SOAP_ACTION ="http://tempuri.org/BindClass";  
		NAMESPACE ="http://tempuri.org/";  
		METHOD_NAME = "BindClass";
		URL= "http://mwebservice.school-portal.example/webservice/webservice_Apps.asmx";
	    SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
	    request.addProperty("ClientId", SchId);
	    System.out.println("SchId"+SchId);
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.setOutputSoapObject(request);
	    envelope.dotNet = true;
	    System.out.println("Before try inside Authentication");
	    try
		{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
	        androidHttpTransport.call(SOAP_ACTION, envelope);
	        System.out.println("Before envelope.getResponse");
	        // If the response is not a SoapObject, the cast throws and the catch below shows the
	        // network dialog.
	        result= (SoapObject) envelope.getResponse();
	        int count = result.getPropertyCount();
	        System.out.println("count"+count);
    		if(!(result instanceof SoapObject))    
    		{System.out.println("sahkajshk");}
    		else{System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getTestName");}

    		if (result != null)
    		{
    		System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");
    		// final so the UI runnable below can capture it.
    		final String[] items = new String[count];
    		System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
   	     		for(int i = 0; i < count; i++)
   	     		{
   	     			System.out.println("xxxxxxxxxxxxxxxxxxxxx Inside for");
   	     			soapObject= (SoapObject) result.getProperty(i);
   	     			items[i]= soapObject.getProperty("SClass").toString();        	     		
   	     		}
    		// The adapter, the cache write and the listener all run on the UI thread, because this
    		// method runs off it.
    		runOnUiThread(new Runnable() { public void run() {
    		ArrayAdapter simpleAdp = new ArrayAdapter(AdminFeeStructure.this,android.R.layout.simple_spinner_item, items);
			simpleAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s1.setAdapter(simpleAdp);
			prefs = getSharedPreferences("preferencename",0);
			SharedPreferences.Editor editor = prefs.edit();
			// The offline branch of onCreate reads this cache back. Older "_arrayN" keys beyond
			// the new size stay in the file but are never read, because reading stops at "_size".
			editor.putInt("_size", items.length);
				for(int j=0;j<items.length;j++)
				{
					editor.putString("_array"+ j, items[j]);
					System.out.println("itemssssssssssssssssssssssssssss"+items[j]);}
				editor.commit(); 
			// A Spinner reports its initial selection once it has an adapter, so the first class's
			// fees load without a tap.
			s1.setOnItemSelectedListener(
	    			new AdapterView.OnItemSelectedListener() 
	    			{
	    				public void onItemSelected(AdapterView<?> parent, View view,
	    						final int position, long id) 
	    				{
	    					classname=items[position]; 
	    					System.out.println("classname"+position);
	    					System.out.println("classnameeeeeeeeee"+items[position]);
	    					String headtext1= "Fee Structure of class "+classname;
	    					head1.setText(headtext1);
	    					feemanager=new AdminFeeStructureDataBaseManager(getApplicationContext());
	    					// An AsyncTask instance can execute only once, so each selection
	    					// builds a new task.
	    					worker = new WorkerTask();
			            	worker.execute();}
	    				
	    				public void onNothingSelected(AdapterView<?> parent){}});} });}}
	    catch(Exception ex)
		{
	    	// Every failure in this method ends here, whether in the transport, a cast or a
	    	// missing SClass property. The dialog is built on the UI thread because this code runs
	    	// on the worker thread.
	    	System.out.println("inside getTestName"+ex.toString());
	    	runOnUiThread(new Runnable() { public void run() {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(AdminFeeStructure.this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Network Error");
			builder.setMessage("No Internet Connection Available.");
			builder.setPositiveButton("Ok", 
					new DialogInterface.OnClickListener() 
					{public void onClick(DialogInterface dialog, int id) {}});
			builder.show();} });}}
	
	@Override
	protected void onDestroy() {
	// Clearing the flag lets the next instance pass the onStart check.
	active2 = false; 
	super.onDestroy();
	}

	@Override 
	public void onStart() {
	super.onStart();
	// Example: instance A starts, so active2 becomes true. A second instance B then starts with
	// startedOnce false, so B resets active2 and finishes itself. A restarting later finds active2
	// false and sets it true again.
	if(active2 && !startedOnce){
	active2 = false; 
	finish();
	}
	else{
	active2 = true;
	startedOnce = true;
	}
	}
	
	private class WorkerTask extends AsyncTask<String, Void, String>{
		/**
		 * These fields shadow the outer fields of the same names inside the task. authenticated
		 * stays null on success and becomes "exception" on failure.
		 */
		String authenticated,exceptiontext,StudentRollno,name,mobileNum;
		int count = 0,firstIndex,lastIndex;
		Double totalfee = 0.0;
		/**
		 * Only slot 0 is used. It ends up holding the FeeHead of the last row received.
		 */
		String BlankTest[]=new String[3];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		ListView list;
		SimpleAdapter mSchedule;

		
		@Override 
		protected void onPreExecute(){
		// The progress dialog is indeterminate and not cancelable; onPostExecute dismisses it
		// first.
		pd = ProgressDialog.show(AdminFeeStructure.this, "", "Loading...", true, false);
		}
		
		@Override 
		  protected String doInBackground(String... params)    
		  {
			SOAP_ACTION ="http://tempuri.org/FeeStructure";  
			NAMESPACE ="http://tempuri.org/";  
			METHOD_NAME = "FeeStructure";
			URL= "http://mwebservice.school-portal.example/webservice/webservice_Apps.asmx";
		    SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		    // Sends the outer SchId and the static classname as they stand when the task runs on
		    // its background thread.
		    request.addProperty("ClientId", SchId);
		    request.addProperty("ClassName", classname);
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
		    envelope.dotNet = true;  
		    envelope.setOutputSoapObject(request);
		    System.out.println("\n SchId="+SchId+"\n ClassName ="+classname);
		    System.out.println("Before try");
		    try
				{
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
			        androidHttpTransport.call(SOAP_ACTION, envelope);
			        System.out.println("After HttpTransportSE");
			        SoapObject response= (SoapObject) envelope.getResponse();
			        count = response.getPropertyCount();
			        System.out.println("count"+count);
		    		if(!(response instanceof SoapObject))    
		    		{System.out.println("sahkajshk");}
		    		else{System.out.println("xxxxxxxxxxxxSHOWFee");}
		    		System.out.println("Before HashMap");
	    		    
	    		    // Holds one row. A new map is made after each add, so every list entry is a
	    		    // separate map.
	    		    HashMap	<String, String> schedule = new HashMap<String, String>();
	    		    String[] items = new String[count];
	    		    for(int i = 0; i < count; i++){
	    		        	soapObject= (SoapObject) response.getProperty(i);
	    		        	schedule.put("train", soapObject.getProperty("FeeHead").toString());
	    		        	System.out.println("complete string="+authenticated);
	    		        // Each pass of this loop computes the same "from" value from the current
	    		        // row. For FeeHead "Bus Fee", split[0] is "Bus", giving "(if using bus
	    		        // facility)". For "Tuition Fee" with Frequency "Monthly", it gives
	    		        // "(Monthly)". A Frequency of exactly " " is stored as it is, so no empty
	    		        // parentheses appear.
	    		        for(int i1=0;i1<=count;i1++){
	    		        String[] split = soapObject.getProperty("FeeHead").toString().split(" ");	
	    		        	if(split[0].equals("Bus") || split[0].equals("Transport")){ 
	    		        		schedule.put("from", "(if using bus facility)");}
	    		        	else{
	    		        	if(soapObject.getProperty("Frequency").toString().equals(" ")){ 
	    		        		schedule.put("from", soapObject.getProperty("Frequency").toString());}
	    		        	else{
	    		        		schedule.put("from", "("+soapObject.getProperty("Frequency").toString()+")");
	    		        	}}}
	    		        	schedule.put("the", soapObject.getProperty("Amount").toString());
	    		        	// Overwritten on every row. onPostExecute compares the final value
	    		        	// with "Blank".
	    		        	BlankTest[0]=soapObject.getProperty("FeeHead").toString();
	    		        	mylist.add(schedule);
	    		        	schedule = new HashMap<String, String>();} }
		    	catch(Exception ex){authenticated="exception";
	    		exceptiontext="Exeption in Feebill "+ex.toString();}
		    return authenticated;}
		  
		
		  @Override 
		  protected void onPostExecute(String resulttostore){
		  pd.dismiss();System.out.println("Inside onPostExecute");
		  System.out.println("mylist.size()="+mylist.size());
		  String Okay="Ok";
		  final String Headtext="Server Error";
		  final String Message="Unable to connect to server, please contact the school.";
		  // == compares references here. The match succeeds because both sides are the same
		  // "exception" literal in this class, which Java interns.
		  if(authenticated=="exception"){
			System.out.println(exceptiontext);
			AlertDialog.Builder builder = new AlertDialog.Builder(AdminFeeStructure.this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle(Headtext);
			builder.setMessage(Message);
			builder.setPositiveButton(Okay, 
					new DialogInterface.OnClickListener() 
					{public void onClick(DialogInterface dialog, int id) {}});
			builder.show();}
		  else
		  {
					 // The list is bound before the cache is rewritten, so the screen shows the
					 // fetched rows at once.
					 list = (ListView)findViewById(R.id.mylist);
					 mSchedule = new SimpleAdapter(AdminFeeStructure.this, mylist, R.layout.fillstructurelistrow,
									   new String[] {"train", "from", "the"}, new int[] {R.id.column1, R.id.column5, R.id.column2});
									  list.setAdapter(mSchedule);
					System.out.println("delet the record");
					// Deleting first means the cache holds only this fetch's rows, each tagged
					// with classname, for the offline path to show.
					feemanager.deletefeest();
					System.out.println("internet is connected");
	    				System.out.println("------");
	    				for(HashMap<String, String> sms : mylist)
	                     {
	                     System.out.println("**********");
	                     String train = sms.get("train");
	                     System.out.println("SMS="+train);
	                     System.out.println("...........");
	                     String date = sms.get("from");
	                     System.out.println("date="+date);
	                     String tim = sms.get("the");
	                     System.out.println("time="+tim);
	                     String STdclass = classname;
	                     feemanager.insertfeest(train, date, tim, STdclass);
	                     System.out.println("data stored");}}
					
					// A last row whose FeeHead is "Blank" is treated as no fee structure. The
					// shown list is emptied, the cache is cleared again and the "not uploaded"
					// message appears.
					if(("Blank".equals(BlankTest[0])))
					{
						System.out.println("mylist.size()= if"+mylist.size());
						System.out.println("mylist.size()="+mylist.size());
						mylist.clear();
						mSchedule.notifyDataSetChanged();
						feemanager.deletefeest();
						AlertDialog.Builder builder = new AlertDialog.Builder(AdminFeeStructure.this);
						builder.setIcon(R.drawable.errorred);
						builder.setMessage("Fee structure not uploaded.");
						builder.setPositiveButton("Ok", 
								new DialogInterface.OnClickListener() 
								{public void onClick(DialogInterface dialog, int id) {}});
						builder.show();
						}
		  		}
	}
}
