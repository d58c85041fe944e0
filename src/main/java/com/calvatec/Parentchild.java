/*
 * Shows a parent's children as buttons that each open the timetable screen, and offers logout.
 * onCreate reads the profile from Home.sp1, or a cached child count, and sets the greeting.
 * Offline, it rebuilds the child arrays from the "transalert" preferences. Online, it calls
 * getchild on a background thread to fetch them with a SOAP request. Both paths end in
 * creatbutton, which adds one button and one spacer per child, writes each child back to
 * "transalert", and dismisses the loading dialog. Result codes 200 and 100 from the timetable
 * screen are passed up to the caller, and this screen then closes.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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

public class Parentchild extends Activity {
	TextView tv1,tv2;

	/**
	 * TotalChild is kept as text and parsed with Integer.parseInt each time it is used. A null or
	 * non-numeric stored value therefore throws NumberFormatException in onCreate and in both
	 * click handlers.
	 */
	String fName,lName,mobileNum,SchId,schoolname,category,WeekStartDay,TotalChild;
	String firstName;
	String lastName,WeekEnd1,WeekEnd2,WeekEnd3;
	
	static String regId;
	
	String ClassName;
	String StudentRollno;
	
	/**
	 * These static request settings are assigned on every getchild call before the request object
	 * is built.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	String memberType;

	/**
	 * The four arrays run in parallel: index i in each one describes the same child. They are
	 * filled either from the cache in onCreate or from the SOAP response in getchild, and
	 * creatbutton reads them by index.
	 */
	String[] StudentRollNo;
	
    String[] StudentName;
    String[] ClaName;
    String[] StudentCode;
    /**
     * name is the login user name that getchild sends as UserId.
     */
    public static String name;
	public static String email;
	String stuclass;
	String stucode;
	String stuname;
	String sturollno;
	String membertype;
	public static String mobilenum;
	/**
	 * Ed and sp2 are static and shared. Ed points at the "transalert" editor after creatbutton,
	 * but at Home.splogin's editor during logout.
	 */
	public static SharedPreferences.Editor Ed;
	public static SharedPreferences sp2;
	
	ImageView exitBtn,Lout;
	AlertDialogManager alert = new AlertDialogManager();

	ConnectionDetector cd;

	SoapObject soapObject;
	
	/**
	 * The loading dialog is closed by one of three paths: creatbutton, the offline branch with no
	 * cache, or the error path in getchild.
	 */
	ProgressDialog pd;
	Boolean loginStatus;

	AsyncTask<Void, Void, Void> mRegisterTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("inside busparentchild");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.parentchild);
		System.out.println("after view created");
		System.out.println("Inside Parent Child for message");
		
		 // The final false makes the dialog non-cancelable, so the user cannot dismiss it and must
		 // wait for one of those paths.
		 pd = ProgressDialog.show(this, "",
					"Loading...", true, false);
			
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");

		System.out.println("loginStatus = "+loginStatus);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		// Home.sp1 must already be initialised. Without the login flag, firstName, lastName,
		// schoolname and ClassName stay null.
		loginStatus = Home.sp1.getBoolean("login",false);
		if(loginStatus)
		{
			firstName=Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId",null);
			schoolname = Home.sp1.getString("sch", null);
			name  = Home.sp1.getString("usrname",null);
			System.out.println("name"+name);
			// email reads the same "mobilenum" key as mobileNum.
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
		}
		else
		{
			// Without a stored login, TotalChild counts the children cached on an earlier visit.
			TotalChild = Utils.CachedChildCount(getSharedPreferences("transalert",Context.MODE_PRIVATE));
		}
		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW"+loginStatus);
		// Fewer than 2 children shows one child's roll number and class in the greeting instead of
		// a button list.
		if(Integer.parseInt(TotalChild)<2)
		{
			// The greeting uses the second and third whitespace-separated words of ClassName;
			// missing words are shown as empty.
			String ClassArray[] = ClassName.split("\\s+");
			// Example: ClassName "Class 5 A" splits into [Class, 5, A], so the greeting becomes
			// "WELCOME F L (12 | 5 A)" for roll number 12.
			String Str = ("WELCOME "+firstName+" "+lastName+" ("+StudentRollno+" | "+(ClassArray.length > 1 ? ClassArray[1] : "")+" "+(ClassArray.length > 2 ? ClassArray[2] : "")+")");
			tv1.setText(Str);
		}
		else
		{
		// With two or more children, the greeting carries only the parent's name, and each child's
		// class appears on its own button.
		String Str = ("WELCOME "+ firstName+" "+lastName);
		tv1.setText(Str);
		
		}
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);
/*-------------------------------------------------------------------------------------------------------------

		//INTERNET is OFF or ON
 --------------------------------------------------------------------------------------------------------------*/
		if (cd.isConnectingToInternet() == false) {
			System.out.println("not connected to internet");
			System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
			// Offline: fall back to the children cached by creatbutton()
			sp2 = getSharedPreferences("transalert", Context.MODE_PRIVATE);
			
			System.out.println("Parentchild.sp2="+sp2.getString("SC0", null));
			// A missing SC0 means no child was cached, or logout removed it. With nothing to list,
			// the screen closes once Ok is tapped.
			if(sp2.getString("SC0", null)==null)
			{
				System.out.println("inside DisplayNews");
				pd.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Parentchild.this);
				
				builder.setMessage("Unable to connect to internet.");
				
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Parentchild.this.finish();
							}
						});
				builder.show();

			}
			else
			{
				// The arrays are sized from TotalChild. Each slot i takes the values stored under
				// SCi, SNi, CNi and SRNi, and a missing key leaves that slot null.
				StudentCode=new String[Integer.parseInt(TotalChild)];
				StudentName=new String[Integer.parseInt(TotalChild)];
				ClaName=new String[Integer.parseInt(TotalChild)];
				StudentRollNo=new String[Integer.parseInt(TotalChild)];
				System.out.println(" connected to internet");
				// For example, TotalChild "2" reads SC0, SN0, CN0, SRN0 and then SC1, SN1, CN1,
				// SRN1.
				for(int i=0;i<Integer.parseInt(TotalChild);i++)
				{
					System.out.println(" inside for");
					System.out.println("Parentchild.sp2="+sp2.getString("SC0", null));
					StudentCode[i]=sp2.getString("SC"+i,null);
					
					StudentName[i]=sp2.getString("SN"+i,null);
					ClaName[i]=sp2.getString("CN"+i,null);
					StudentRollNo[i]=sp2.getString("SRN"+i,null);
				}
				System.out.println(" inside for000000="+StudentCode[0]);
				
				creatbutton();
			}
			
		}else
		{
			System.out.println("connected to internnnnnnnnnet");
			System.out.println("name"+name);
			// UserId is copied into a local so the Runnable can capture it.
			String UserId=name;
			System.out.println("UserId of login parent"+UserId);
			// Online, getchild() runs the SOAP call off the main thread and builds the buttons when
			// it returns.
			AsyncTask.execute(new Runnable() { public void run() { getchild(UserId); } });
			System.out.println("getchild called");
			
		}

	/*-----------------------------------------------------------------------------
	 * Here Back Button is Defined
	 -----------------------------------------------------------------------------*/
		
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Both branches close the screen, so the child count only changes the log output. It is
		// still parsed on every tap.
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					Parentchild.this.finish();
				}
				else
				{
					System.out.println("Inside (TotalChild)>2");
					Parentchild.this.finish();
				}
		}

		});

		/*----------------------------------
		 * Here new button is Defined 
		 * Click for Logout
		----------------------------------*/
		Lout = (ImageView) findViewById(R.id.imageView2);
		// Logout asks for confirmation. It then clears the stored login, closes this screen and
		// returns result 200.
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Parentchild.this);

				builder.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										
										// logout_status is written as the string "false" to
										// Home.splogin, which is separate from the "Login"
										// preferences cleared below.
										Ed=Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();
										
										
										System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);

										// Setting 200 before finish tells the caller that the user
										// logged out. It is the same code onActivityResult passes
										// up when a deeper screen logs out.
										setResult(200);
										
										System.out.println("loginStatus LOGOUT if"+loginStatus);

										

										System.out.println("Inside login loginStatus"+loginStatus);
									        
										// SharedPreferences applies clear() before the puts on
										// commit, whatever the call order, so every key in "Login"
										// is removed, "login" included.
										SharedPreferences.Editor ed = getSharedPreferences("Login",0).edit();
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
										ed.putString("TotalChild", null);
										ed.clear();
										ed.commit();
										// The static credentials on Home are reset as well, so
										// they do not outlive the cleared preferences.
										Home.usr1=null;
										Home.pass1=null;
										System.out.println("before finish" +Home.usr1);
										
										SharedPreferences.Editor ed1 = getSharedPreferences("transalert",0).edit();
										// Putting null removes each SC key, while SN, CN and SRN
										// remain. With SC0 gone, a later offline start shows the
										// "Unable to connect" dialog instead of a stale list.
										for(int i=0;i<Integer.parseInt(TotalChild);i++)
										{
											ed1.putString("SC"+i, null);
										}
										ed1.commit();
										// sp2 is set here too, for a screen whose fetch failed
										// before creatbutton() ran.
										sp2=getSharedPreferences("transalert",Context.MODE_PRIVATE);
										System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC0", null));
										System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC1", null));
									
										

										Parentchild.this.finish();

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										// Cancel only closes the dialog and leaves the login data
										// untouched.
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});	
	}
	 
	
	/**
	 * Runs on a worker thread started from onCreate. The request property is taken from the static
	 * name, which is the same value onCreate passed as UserId.
	 */
	public void getchild(String UserId)
	{
		SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ParentChildDetails";
		URL = "http://mwebservice.school.example/webservice/WebService_TimeTable.asmx";
		
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		request.addProperty("UserId", name);
		System.out.println("UserId="+UserId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// dotNet makes ksoap2 encode the request in the form ASMX services expect.
		envelope.dotNet = true;
		System.out.println("Before try inside getchild");
		try {
		    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		    System.out.println("Before SOAP_ACTION");
		    androidHttpTransport.call(SOAP_ACTION, envelope);
		    System.out.println("Before envelope.getResponse");
            SoapObject response = (SoapObject) envelope.getResponse(); 
            System.out.println("Before");
	        // Each top-level property of the response is one child record, so count is the number
	        // of children returned.
	        int count = response.getPropertyCount();
	        
            System.out.println("count"+count);
            if (response instanceof SoapObject) {
        		// count indicates number of children returned for this user
        		
    			System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
    			// The arrays are sized from count, and creatbutton() loops over them.
    			StudentCode = new String[count];
    			StudentName = new String[count];
    			ClaName = new String[count];
    			StudentRollNo = new String[count];

    			for (int i = 0; i < count; i++) {

    				System.out.println("inside map for loop");
    				// Each child is a nested SoapObject whose named fields fill slot i of the four
    				// arrays.
    				soapObject = (SoapObject) response.getProperty(i);
    				System.out.println("inside map for loop2");
    				StudentCode[i] = soapObject.getProperty("StudentCode").toString();
    				StudentName[i] = soapObject.getProperty("StudentName").toString();
    				ClaName[i] = soapObject.getProperty("ClassName").toString();
    				StudentRollNo[i] = soapObject.getProperty("StudentRollNo").toString();
    				System.out.println("inside map for loop3");

    			}
    			// Views may only be built on the main thread, so the button list is posted there
    			// after the arrays are filled.
    			runOnUiThread(new Runnable() { public void run() { creatbutton(); } });
    			
    		}
            else
            {
            	System.out.println("sahkajshk");	
            }
		    }
			        catch (Exception e) {
					        // Any failure in the transport, the casts or the field reads ends
					        // here. The dialog is closed on the main thread and an error is shown,
					        // and the screen stays open with no buttons.
					        System.out.println("Exception=" + e);
					        runOnUiThread(new Runnable() { public void run() { pd.dismiss();
					        	new AlertDialog.Builder(Parentchild.this).setTitle("Server Error").setMessage("Unable to connect to server, please contact the school.")
					        			.setPositiveButton("Ok", null).show(); } });
		}
		
   
}
	/**
	 * Called on the main thread from both paths. The loop is bounded by StudentCode.length rather
	 * than TotalChild, so the buttons match whatever the arrays hold.
	 */
	public void creatbutton()
	{
		sp2=getSharedPreferences("transalert",Context.MODE_PRIVATE);
		Ed=sp2.edit();
		
		LinearLayout lin = (LinearLayout) findViewById(R.id.main);
		lin.setGravity(Gravity.CENTER);
		/* for loop for dynamic button */
		System.out.println("for loop for dynamic button");
		for (int i = 0; i < StudentCode.length; i++) {
			System.out.println("total child in loop"+Integer.parseInt(TotalChild));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			Button btn = new Button(this);
			// The button id is the loop index i, and findViewById(id) below looks the button up
			// again by that id after it is added.
			btn.setId(i);
			final int id = btn.getId();
			
			
			// These final copies are captured by the listener, so each button sends its own
			// child's values and not those of the last loop pass.
			final String StdCode=StudentCode[i];
			final String StdClass=ClaName[i];
			final String Stdrollno=StudentRollNo[i];
			
			
			btn.setText(StudentName[i] + " (" + ClaName[i] + ")");
			System.out.println("i="+i);
			btn.setBackgroundResource(R.drawable.btn2);
			btn.setTextColor(Color.WHITE);

			System.out.println("exitbutton");
			lin.addView(btn, params);
			System.out.println("params");
			
			
			
			Button myButton = (Button) findViewById(id);
			System.out.println("Button");
			myButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent ii=new Intent(Parentchild.this,ShowTimeTable.class);
				    ii.putExtra("STDrollno",Stdrollno);
				    System.out.println("STDrollno"+Stdrollno);
				    
				    ii.putExtra("STDCode",StdCode);
				    System.out.println("STDCode"+StdCode);
			        
				    ii.putExtra("STDclass", StdClass);
				    System.out.println("STDclass"+StdClass);
				    // Request code 100 starts the timetable. Its result codes are handled in
				    // onActivityResult.
				    startActivityForResult(ii, 100);
				}
			});
			
			
			
			System.out.println("LinearLayout ");
			LinearLayout.LayoutParams params_btn = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			System.out.println("Button");
			// blank spacer between the child buttons
			Button spc = new Button(this);
			spc.setBackgroundResource(R.drawable.blank);
			System.out
					.println("setBackgroundResource");

			// The spacer uses the full-width params, not params_btn, so it spans the row like the
			// buttons.
			lin.addView(spc, params);
			
			Button button = (Button) findViewById(id);
			System.out.println("i="+i);
			// cache the child so the list can be shown offline
			Ed.putString("SC"+i,StudentCode[i]);
			Ed.putString("SN"+i,StudentName[i]);
			Ed.putString("CN"+i,ClaName[i]);
			Ed.putString("SRN"+i,StudentRollNo[i]);
			Ed.commit();
			System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i, null));
			System.out.println("Parentchild");
			// Dismissing an already closed dialog does nothing, so calling this on every pass is
			// harmless. With zero children, the loop never runs and the call below dismisses it.
			pd.dismiss();
			
		}
		pd.dismiss();

	}
	
	 @Override
	  protected void onActivityResult(int requestCode, int resultCode,
	          Intent data) {
			       // Result 200 means the user logged out further along, so it is forwarded and
			       // this screen closes too. Any code other than 200 or 100 leaves the list open.
			       if (resultCode == 200) {
			        	setResult(200);
			        	Parentchild.this.finish();
			           
			        }
			       else if(resultCode==100)
			       {
			    	    // Result 100 is likewise forwarded to the caller before this screen
			    	    // closes.
			    	    setResult(100);
			        	Parentchild.this.finish();
			       }
	  }
	 @Override
	 public void onBackPressed() {
	     // Closing without setResult gives the caller RESULT_CANCELED.
	     Parentchild.this.finish();

	  }
}
