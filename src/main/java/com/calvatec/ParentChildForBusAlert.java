/*
 * Shows a full-screen list of a parent's children as buttons, and each button opens
 * BusAlertForParent for that child. onCreate reads the login details stored in Home.sp1. When
 * online, it fetches the children with the ParentChildDetailsBus SOAP call on a background thread,
 * fills four parallel arrays, and builds the buttons on the UI thread. When offline, it fills the
 * same arrays from the "transalert" preferences that creatbutton wrote on an earlier visit. Result
 * codes 200 and 100 from the child screen are passed back to the caller. The logout icon wipes the
 * stored login, removes the cached child codes and returns 200.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ParentChildForBusAlert extends Activity {
	static String regId;
	/**
	 * Static, so other classes can read them. In onCreate, name holds the stored user name, which
	 * getchild sends as UserId, and email is set to the mobile number.
	 */
	public static String email,name,mobilenum;
	Boolean loginStatus;
	/**
	 * TotalChild is a count kept as text and read with Integer.parseInt in the offline branch, the
	 * exit click and the logout click, so it must hold a decimal integer string when any of those
	 * runs.
	 */
	String firstName,lastName,schoolname,fName,lName,mobileNum,stucode,stuname,sturollno,stuclass,SchId,membertype,category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild;
	TextView tv1,tv2;
	public static  SharedPreferences sp2;
	public static SharedPreferences.Editor Ed;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String memberType;
	ImageView Lout;
	ProgressDialog pd;
	
	/**
	 * Parallel arrays of the same length, where index i describes one child. getchild or the
	 * offline branch fills them, and creatbutton reads them.
	 */
	String[] StudentCode,ClaName,StudentRollNo,StudentName;
	/**
	 * Reassigned on every getchild call before the request is built.
	 */
	private static String NAMESPACE ,METHOD_NAME,SOAP_ACTION,URL;
	SoapObject soapObject;
	ImageView exitBtn;
	public void onCreate(Bundle savedInstanceState)
	{
		System.out.println("inside busparentchild");
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.busparentchild);
		
		
		System.out.println("after view created");

		System.out.println("Inside Parent Child for message");
		
		// Non-cancelable spinner. It is dismissed by the offline "no cache" branch, by the
		// server-error handler, or by creatbutton once a child button exists.
		pd = ProgressDialog.show(ParentChildForBusAlert.this, "",
		          "Loading...", true, false);
		
		
		
		
		
		cd = new ConnectionDetector(getApplicationContext());
	    
	    System.out.println("Internet Connected");
	   
	    
		System.out.println("loginStatus = " + loginStatus);
		
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		// Home.sp1 is a static field that must already be initialised when this activity starts,
		// because it is dereferenced here without a check.
		loginStatus = (Boolean) Home.sp1.getBoolean("login",false);
		if (loginStatus){
			firstName = (String) Home.sp1.getString("fName",null);
			lastName = (String) Home.sp1.getString("lName",null);
			mobileNum=(String) Home.sp1.getString("mobilenum",null);
			SchId=(String) Home.sp1.getString("SchId",null);
			schoolname=(String) Home.sp1.getString("sch",null);
			name=Home.sp1.getString("usrname",null);
			System.out.println("name"+name);
			email = mobileNum;
			category=Home.sp1.getString("category",null);
			ClassName=Home.sp1.getString("ClassName",null);
			WeekStartDay=Home.sp1.getString("WeekStartDay",null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1",null);
			TotalChild = (String) Home.sp1.getString("TotalChild", null);
		}
		else
		{
			// Without a stored login, TotalChild counts the children cached on an earlier visit.
			TotalChild = Utils.CachedChildCount(getSharedPreferences("transalert",MODE_PRIVATE));
		}
		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW" + loginStatus);
		
		String welcome="Welcome "+firstName+" "+lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		
	    
	    if(!cd.isConnectingToInternet())
	    {
	    	System.out.println("not connected to internet");
	    	System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
	    	// offline: fall back to the children cached by creatbutton()
	    	sp2=getSharedPreferences("transalert",MODE_PRIVATE);
	    	System.out.println("ParentChildForBusAlert.sp2="+sp2.getString("SC"+0,null));
	    	// Only the first cached code is checked; if "SC0" is absent, the whole cache is
	    	// treated as empty and the activity closes after the dialog.
	    	if(sp2.getString("SC"+0,null)==null)
	    	{
	    		System.out.println("inside DisplayNews");
	    		pd.dismiss();
	        	AlertDialog.Builder builder= new AlertDialog.Builder(ParentChildForBusAlert.this);
	        	builder.setMessage("Unable to connect to internet.");
	        	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int which) {
	    				finish();
	    				
	    			}
	    		});
	    		builder.show();
	    		
	    	}
	    	else
	    	{
	            // Arrays are sized from TotalChild, so a stored "2" yields length 2 and reads keys
	            // SC0, SC1, SN0, SN1 and so on.
	            StudentCode = new String[Integer.parseInt(TotalChild)];
	            StudentName = new String[Integer.parseInt(TotalChild)];
	            ClaName = new String[Integer.parseInt(TotalChild)];
	            StudentRollNo = new String[Integer.parseInt(TotalChild)];
	            System.out.println(" connected to internet");
	            for(int i=0; i<Integer.parseInt(TotalChild);i++)
	            {
	            	System.out.println(" inside for");
	            	
	            	
	            	System.out.println("ParentChildForBusAlert.sp2="+sp2.getString("SC"+0,null));
	            	StudentCode[i]=sp2.getString("SC"+i,null);
	            	StudentName[i]=sp2.getString("SN"+i,null);
	            	ClaName[i]=sp2.getString("CN"+i,null);
	            	StudentRollNo[i]=sp2.getString("SRN"+i,null);
	            	
	            }
	            System.out.println(" inside for000000="+StudentCode[0]);
	            creatbutton();
	    	}
	    }
	    else
	    {
	    	System.out.println("connected to internnnnnnnnnet");
	    	System.out.println("name"+name);
	    	// A final local copy lets the anonymous Runnable capture the user name.
	    	final String usrname = name;
            
            System.out.println("UserId of login parent"+usrname);
            // AsyncTask.execute runs the SOAP call off the main thread, because Android rejects
            // network access on it; getchild posts its UI work back with runOnUiThread.
            AsyncTask.execute(new Runnable() { public void run() { getchild(usrname,SchId); } });
            System.out.println("getchild called");
	    }
	    
	    
		
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		// Both branches end in finish() without setting a result, so exit closes the screen
		// whatever the child count.
		exitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if(Integer.parseInt(TotalChild)<2)
        		{
            		System.out.println("___________________");
        			System.out.println("Inside (TotalChild)<2");
                	finish();
        			}
        			else
        			{
        				System.out.println("Inside (TotalChild)>2");
                	finish();
        			}
             
            }
       });
		
		
		
		
		
		
		
		
			Lout=(ImageView)findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	          
	                    Ed = Home.splogin.edit();
	            	    Ed.putString("logout_status","false");
	            		
	            		Ed.commit();
	                    System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
	        			// Code 200 is also what onActivityResult forwards when the child screen
	        			// reports it, so the caller sees the same code for a logout from either
	        			// screen.
	        			setResult(200);
	            		System.out.println("loginStatus LOGOUT if"+loginStatus);
	            	    System.out.println("Inside login loginStatus"+loginStatus);
	            	    final SharedPreferences sp1 = getSharedPreferences("Login", 0);
	            		final SharedPreferences.Editor Ed = sp1.edit();
	            		
	            		
	            		Ed.putString("pwd", null);
	            		Ed.putString("usrname", null);
	            		Ed.putString("sch",null);
	            		Ed.putString("SchId",null);
	            		Ed.putBoolean("login",false);
	            		Ed.putString("fName", null);
	            		Ed.putString("lName",null);
	            		Ed.putString("mobilenum",null);
	            		Ed.putString("category", null);
	    				Ed.putString("ClassName",null);
	    				Ed.putString("WeekStartDay",null);
	    				Ed.putString("WeekEnd1",null);
	    				Ed.putString("TotalChild",null);
	            		// SharedPreferences.Editor applies clear() first on commit, whatever the
	            		// call order, and a null putString removes its key, so after commit the
	            		// "Login" file holds only login=false.
	            		Ed.clear();
	            	
	            		Ed.commit();
	            		
	            		Home.usr1=null;
	            		Home.pass1=null;
	            		System.out.println("before finish"+Home.usr1);
		            	SharedPreferences.Editor transEd=getSharedPreferences("transalert",MODE_PRIVATE).edit();
		            	
		            	// Loops TotalChild times and removes each cached "SC" key, so the next
		            	// offline start finds no "SC0" and shows the connection dialog.
		            	for(int i=0; i<Integer.parseInt(TotalChild);i++)
		            	{
		            		
		            		transEd.putString("SC"+i, null);
		            	}
	            		transEd.commit();
	            	sp2=getSharedPreferences("transalert",MODE_PRIVATE);
	            	System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+0,null));
	            	System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+1,null));
	            	finish();
	            
	            }
	       });
		
	}

	/**
	 * Runs on a background thread. The request takes ClientId from the SchId field and UserId from
	 * the static name field; the UserId parameter is only printed. Each property of the response
	 * is a child object with StudentCode, StudentName, ClassName and StudentRollNo. Any exception
	 * while calling or reading the response lands in the catch block, which dismisses the spinner
	 * and shows a "Server Error" dialog on the UI thread.
	 */
	public void getchild(String UserId,String ClientId){
		SOAP_ACTION="http://tempuri.org/ParentChildDetailsBus";
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME="ParentChildDetailsBus";
		URL = "http://mwebservice.school-services.example/webservice/WebService_TimeTable.asmx";
		SoapObject request = new SoapObject(NAMESPACE,
				METHOD_NAME);
		request.addProperty("ClientId", SchId);
		request.addProperty("UserId", name);
		
		System.out.println("UserId="+UserId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		
		envelope.setOutputSoapObject(request);
		// Makes ksoap2 encode the request in the form ASP.NET .asmx services expect.
		envelope.dotNet = true;
		System.out.println("Before try inside getchild");
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out.println("Before envelope.getResponse");
			// The cast assumes the result is a complex object whose properties are the per-child
			// entries.
			SoapObject response = (SoapObject) envelope.getResponse();
			
			System.out.println("Before");
			int count = response.getPropertyCount();
			System.out.println("count" + count);

			if (!(response instanceof SoapObject)) {
				System.out.println("sahkajshk");
			} else {
				System.out
						.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
			} 
			// The arrays are replaced with ones sized to the response, so three child entries give
			// length-3 arrays whatever TotalChild says.
			StudentCode = new String[count];
			StudentName = new String[count];
			ClaName = new String[count];
			StudentRollNo = new String[count];
			for (int i = 0; i < count; i++) {

				
				
				System.out.println("inside map for loop");
				soapObject = (SoapObject) response.getProperty(i);
				System.out.println("inside map for loop2");
				StudentCode[i] = soapObject.getProperty("StudentCode")
						.toString();
				StudentName[i] = soapObject.getProperty("StudentName")
						.toString();
				ClaName[i] = soapObject.getProperty("ClassName")
						.toString();
				StudentRollNo[i] = soapObject.getProperty(
						"StudentRollNo").toString();			
				System.out.println("inside map for loop3");
		
				
				

			}
			// creatbutton adds views, so it must run on the UI thread rather than on this worker
			// thread.
			runOnUiThread(new Runnable() { public void run() { creatbutton(); } });
			
		}catch(Exception ex){
			System.out.println("Exception="+ex);
			runOnUiThread(new Runnable() { public void run() { pd.dismiss();
				new AlertDialog.Builder(ParentChildForBusAlert.this).setTitle("Server Error").setMessage("Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok", null).show(); } });
		}
	}
	/**
	 * Builds one button and one blank spacer per child in the "main" layout, and writes each child
	 * to "transalert" under the keys SC, SN, CN and SRN plus the index. Must run on the UI thread
	 * after the arrays are filled.
	 */
	public void creatbutton()
	{    
	      
	      
	     
		sp2=getSharedPreferences("transalert",MODE_PRIVATE);
		Ed=sp2.edit();
		
		LinearLayout l1= (LinearLayout) findViewById(R.id.main);
	    l1.setGravity(Gravity.CENTER);
		
	    System.out.println("for loop for dynamic button");
		// Bounded by the array length, not by TotalChild.
		for(int i=0; i<StudentCode.length;i++)
		{
			System.out.println("total child in loop"+Integer.parseInt(TotalChild));
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			Button button1 = new Button(this);
			
			
			// The ids are 0 to n-1. findViewById(id) below then resolves to the button just added,
			// so business_buttonnnn and click_buttonnnn point to button1.
			button1.setId(i);
			final int id = button1.getId();
			// Final per-iteration copies let each click listener keep its own child's code, class
			// and roll number.
			final String StudentCodeeeeeeeeeeee=StudentCode[i];
			final String ClassNameeeeeeeeeeee=ClaName[i];
			final String StudentRollNooooooo=StudentRollNo[i];
			
		
			
			button1.setText(StudentName[i]+" ("+ClaName[i]+")");
			
			System.out.println("i="+i);
			button1.setBackgroundResource(R.drawable.btn2);
			button1.setTextColor(Color.WHITE);
			
			
			System.out.println("exitbutton");
			
			l1.addView(button1, textParams);
			
			
			System.out.println("params");
			final Button business_buttonnnn = (Button) findViewById(id);
			System.out.println("Button");
				
			business_buttonnnn.setOnClickListener(new View.OnClickListener() 
	        {

				public void onClick(View v) {
					final Intent i;
					
					i = new Intent(ParentChildForBusAlert.this, BusAlertForParent.class);
					
					i.putExtra("STDrollno", StudentRollNooooooo);
					System.out.println("STDrollno"+StudentRollNooooooo);
					i.putExtra("STDCode", StudentCodeeeeeeeeeeee);
					System.out.println("STDCode"+StudentCodeeeeeeeeeeee);
					// The whole code array is passed as well, alongside the selected child's code.
					i.putExtra("STDCodeArr", StudentCode);
					System.out.println("STDCodeArr"+StudentCode);
					// Request code 100. The child screen's result comes back through
					// onActivityResult.
					startActivityForResult(i, 100);
				}
	      	 
	        });
	        
			 System.out.println("LinearLayout ");
		      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		              LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		      System.out.println("Button");
		      // The spacer button with a blank background uses the same full-width parameters as
		      // the child button.
		      Button space = new Button(this);
		      space.setBackgroundResource(R.drawable.blank);
		      	System.out.println("setBackgroundResource");
		      l1.addView(space, textParams);
			
			Button click_buttonnnn = (Button) findViewById(id);
			
	      
	
	     
			System.out.println("i="+i);
			// cache children so the list can be shown offline
	        Ed.putString("SC"+i, StudentCode[i]);
	          Ed.putString("SN"+i, StudentName[i]);
	          Ed.putString("CN"+i, ClaName[i]);
	          Ed.putString("SRN"+i, StudentRollNo[i]);
	          Ed.commit();
	        System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i,null));
		
			System.out.println("ParentChildForBusAlert");
			// Runs on every pass; the first pass hides the spinner and later calls have nothing
			// left to hide.
			pd.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		// Only 200 and 100 are forwarded, and each also closes this screen; any other code,
		// including a plain back from the child, leaves this list open.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
		else if (resultCode == 100) {
			setResult(100);
			finish();
		}
			  
	}
	
	
	@Override
	public void onBackPressed (){
		finish();

	}
	

}
