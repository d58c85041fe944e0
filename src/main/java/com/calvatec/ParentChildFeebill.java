/*
 * Shows a parent's children as buttons, each opening the fee bill screen for that child. onCreate
 * reads the stored login from Home.sp1. When online, it fetches the children with a SOAP call on a
 * background thread; when offline, it rebuilds them from the "transalert" preferences. creatbutton
 * turns the four parallel child arrays into buttons, caches each record under index-suffixed keys
 * for later offline use, and dismisses the loading dialog. Result codes 200 (logout) and 100 from
 * the fee bill screen are passed back to the caller, which closes this screen.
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

public class ParentChildFeebill extends Activity{
	ImageView exitBtn;
	AlertDialogManager alert = new AlertDialogManager();
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Handle to the "transalert" preferences, reassigned by the offline path, creatbutton and
	 * logout; it holds per-child keys SC, SN, CN and SRN followed by the child index.
	 */
	public static SharedPreferences sp2;
	public static SharedPreferences.Editor Ed;
	/**
	 * TotalChild stays a string and is parsed with Integer.parseInt wherever a count is needed, so
	 * it must hold a number; parseInt throws NumberFormatException on null.
	 */
	String fName,lName,stucode,stuname,stuclass,sturollno,ClassName,TotalChild,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,membertype;
	public static String name;
	public static String mobilenum;
	public static String email;
	Boolean loginStatus;
	String firstName,mobileNum,lastName,schoolname,memberType,SchId,category;
	/**
	 * Parallel arrays indexed by child position; all four always get the same length, whether
	 * filled from the SOAP response or from the cache.
	 */
	String[] StudentName,StudentCode,ClaName,StudentRollNo;
	// Connection detector class
	ConnectionDetector cd;
	SoapObject soapObject;
	TextView tv1,tv2;
	static String regId;
	/**
	 * Endpoint values stay empty until getchild assigns them before building the request.
	 */
	private static String SOAP_ACTION="";
	private static String NAMESPACE = "";
    private static String METHOD_NAME = "";
	private static String URL = "";
	ImageView  Lout ;    

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		System.out.println("inside busparentchild");
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws when the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feebillparentchild);
		System.out.println("after view created");
		System.out.println("Inside Parent Child for message");

		// The dialog cannot be cancelled by the user. It is dismissed only by creatbutton, the
		// offline no-cache alert or the server error handler.
		pd = ProgressDialog.show(ParentChildFeebill.this, "","Loading...", true, false);

		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");	
		System.out.println("loginStatus = " + loginStatus);

		tv1 = (TextView)findViewById(R.id.textView1);
		tv2 = (TextView)findViewById(R.id.textView2);

		// Home.sp1 is read without a null check, so Home must have set it before this screen
		// starts.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus == true) {
			firstName = Home.sp1.getString("fName", null);
			lastName =	Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);	
			SchId = Home.sp1.getString("SchId", null);
			schoolname	=	Home.sp1.getString("sch", null);
			name =	Home.sp1.getString("usrname", null);
			System.out.println("name" + name);
			email	=	Home.sp1.getString("mobilenum", null);
			category	=	Home.sp1.getString("category", null);
			ClassName	=	Home.sp1.getString("ClassName", null);
			WeekStartDay	=	Home.sp1.getString("WeekStartDay", null);
			WeekEnd1	=	Home.sp1.getString("WeekEnd1", null);
			TotalChild	=	Home.sp1.getString("TotalChild", null);
		} else {
			// Without a stored login, TotalChild counts the children cached on an earlier visit.
			TotalChild = Utils.CachedChildCount(getSharedPreferences("transalert", MODE_PRIVATE));
		}
		System.out.println("schoolname=" + schoolname);

		System.out.println("name+Phone=" + name+ "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);

		String Welcome_Text = "Welcome "+firstName +" "+lastName;
		tv1.setText(Welcome_Text);


		tv2.setText(schoolname);

		System.out.println("schoolname=" + schoolname);


		if (!cd.isConnectingToInternet()) {
			System.out.println("not connected to internet");
			// Internet Connection is not Present
			System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");



				sp2 = getSharedPreferences("transalert", MODE_PRIVATE);
				// A missing "SC0" means creatbutton never cached a child, so there is nothing to
				// show offline.
				String ps1 = sp2.getString("SC0", null);
				System.out.println("ParentChildFeebill.sp2="+ ps1);
				if(ps1 == null)
	            {
	            	System.out.println("inside DisplayNews");
	            	pd.dismiss();
	    			AlertDialog.Builder builder = new AlertDialog.Builder(ParentChildFeebill.this);  
	    			builder.setMessage("Unable to connect to internet.");  
	    			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
	    			                public void onClick(DialogInterface dialog, int which) 
	    			                {  
	    			                	// Closing the screen is the only way out of this alert,
	    			                	// since nothing can be shown without a network or a cache.
	    			                	ParentChildFeebill.this.finish();                    
	    			                  }  
	    			       });  

	    			builder.show(); 
		
	            }
	            else
	            {
		
				// Array sizes come from TotalChild: a value of "2" gives two slots in each array,
				// read from keys SC0/SC1, SN0/SN1 and so on.
				StudentCode = new  String[Integer.parseInt(TotalChild)];				
				StudentName = new  String[Integer.parseInt(TotalChild)];
				ClaName = new  String[Integer.parseInt(TotalChild)];				
				StudentRollNo = new  String[Integer.parseInt(TotalChild)];

				System.out.println(" connected to internet");
				for(int i = 0;i<Integer.parseInt(TotalChild);i++){
					System.out.println(" inside for");
					System.out.println("ParentChildFeebill.sp2="+ ParentChildFeebill.sp2.getString("SC0", null));
					StudentCode[i] = sp2.getString("SC"+i, null);
					StudentName[i] = sp2.getString("SN"+i, null);
					ClaName[i] = sp2.getString("CN"+i, null);
					StudentRollNo[i] = sp2.getString("SRN"+i, null);
				}
				System.out.println(" inside for000000="+ StudentCode[0]);

				// creatbutton writes the same values back under the same keys, so the cache is
				// left unchanged.
				creatbutton();
	}
		}else
		{
			System.out.println("connected to internnnnnnnnnet");

			System.out.println("name" + name);
			String userId =	name;  
			System.out.println("UserId of login parent" + userId);
			// The SOAP call blocks on the network, so it runs off the main thread; getchild posts
			// its UI work back with runOnUiThread.
			AsyncTask.execute(new Runnable() { public void run() { getchild(userId); } });				// get child if online
			System.out.println("getchild called");
		}

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Both branches simply close the screen, whatever the child count.
				if(Integer.parseInt(TotalChild)<2){
					System.out.println("___________________");

					System.out.println("Inside (TotalChild)<2");
					finish();
				}
				else{
					System.out.println("Inside (TotalChild)>2");
					finish();
				}
			}
		});
		Lout = (ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Ed = Home.splogin.edit(); 
				Ed.putString("logout_status", "false");
				Ed.commit();  
				System.out.println("loginStatus OUTSIDE LOGOUT if"+ loginStatus);
				// Result code 200 tells the calling screen that the user logged out, the same code
				// onActivityResult forwards.
				setResult(200);
				System.out.println("loginStatus LOGOUT if"+ loginStatus);
				System.out.println("Inside login loginStatus"+loginStatus);
				SharedPreferences.Editor prefEditor = getSharedPreferences("Login",0).edit();
				prefEditor.putString("pwd", null);
				prefEditor.putString("usrname",null);
				prefEditor.putString("sch",null);
				prefEditor.putString("SchId",null);
				prefEditor.putBoolean("login", false);
				prefEditor.putString("fName",null);
				prefEditor.putString("lName",null);
				prefEditor.putString("mobilenum",null);
				prefEditor.putString("category",null);
				prefEditor.putString("ClassName",null);
				prefEditor.putString("WeekStartDay",null);
				prefEditor.putString("WeekEnd1",null);
				prefEditor.putString("TotalChild",null);
				// On commit the editor applies clear() before the puts, and putting a null string
				// removes that key, so every key in "Login" ends up removed.
				prefEditor.clear();
				prefEditor.commit();
				Home.usr1=null;
				Home.pass1=null;

				System.out.println("before finish"+ Home.usr1);

				SharedPreferences.Editor prefEditor1 = getSharedPreferences("transalert",0).edit();  
				// Only the SC keys are removed, once for each of the TotalChild children. Without
				// SC0, the next offline visit shows the no-internet alert instead of cached
				// buttons.
				for(int i = 0;i<Integer.parseInt(TotalChild);i++){

					prefEditor1.putString("SC"+i, null);	
				}
				prefEditor1.commit();
				sp2 = getSharedPreferences("transalert", MODE_PRIVATE);
				System.out.println("StudentCodeeeeeeeeeeee=" + sp2.getString("SC0", null));
				System.out.println("StudentCodeeeeeeeeeeee=" + sp2.getString("SC1", null));
				finish();
			}
		});
	}



	// get child if online
	public void getchild(String userId) {
		SOAP_ACTION="http://tempuri.org/ParentChildDetails";  
		NAMESPACE="http://tempuri.org/";	
		METHOD_NAME="ParentChildDetails"; 	

		URL="http://mwebservice.schoolservice.example/webservice/WebService_TimeTable.asmx";
		


		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		// The value sent is the static name field, which onCreate also passed in as userId.
		request.addProperty("UserId", name);
		System.out.println("UserId="+userId);


		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// dotNet makes ksoap2 serialise the request the way .NET ASMX services expect.
		envelope.dotNet=true;

		System.out.println("Before try inside getchild");
		try
		{
			HttpTransportSE androidHttpTransport= new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out.println("Before envelope.getResponse");
			// Each property of the response is one child record carrying StudentCode, StudentName,
			// ClassName and StudentRollNo.
			SoapObject obj = (SoapObject) envelope.getResponse();

			System.out.println("Before");
			int count = obj.getPropertyCount();
			System.out.println("count"+ count);
			if (!(obj instanceof SoapObject))
			{
                 System.out.println("sahkajshk");
			}
			else
			{
               System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
			}


			// The arrays are resized to the server's count, so a response with three records
			// yields three buttons.
			StudentCode = new String[count];				
			StudentName = new String[count];
			ClaName = new String[count];				
			StudentRollNo = new String[count];

			for(int i = 0; i<count; i++)
	        {
	        	System.out.println("inside map for loop");
	            soapObject=(SoapObject) obj.getProperty(i);
	            System.out.println("inside map for loop2");
	            StudentCode[i] = soapObject.getProperty("StudentCode").toString();
				StudentName[i] = soapObject.getProperty("StudentName").toString();
				ClaName[i] = soapObject.getProperty("ClassName").toString();				
				StudentRollNo[i] = soapObject.getProperty("StudentRollNo").toString();
				
				
				System.out.println("inside map for loop3");	
				
	        }
			// creatbutton adds views, which must happen on the UI thread.
			runOnUiThread(new Runnable() { public void run() { creatbutton(); } });
			
			
		}catch(Exception e){ System.out.println("Exception=" + e);
			runOnUiThread(new Runnable() { public void run() { pd.dismiss();
				new AlertDialog.Builder(ParentChildFeebill.this).setTitle("Server Error").setMessage("Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok", null).show(); } });

		}
	}
	/**
	 * For each child, creatbutton adds a full-width button labelled "StudentName (ClaName)"
	 * followed by a blank spacer button. It also saves that child's record under keys ending in
	 * its index, for example SC1, SN1, CN1 and SRN1 for the second child.
	 */
	public void creatbutton(){

		sp2 = getSharedPreferences("transalert", MODE_PRIVATE);
		Ed = sp2.edit();


		// Buttons are appended to the existing R.id.main layout on each call.
		final LinearLayout layout = (LinearLayout)findViewById(R.id.main);
		layout.setGravity( Gravity.CENTER);




		System.out.println("for loop for dynamic button");

		for (int i= 0; i < StudentCode.length; i++) {

			System.out.println("total child in loop"+ Integer.parseInt(TotalChild));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			Button childbutton = new Button(this);
			// Button ids are the child indexes 0 to n-1. The listener is attached to whatever view
			// findViewById returns for that id.
			childbutton.setId(i);
			final int id = childbutton.getId();
			// Final copies let each button's listener send its own child's code, class and roll
			// number, not the values from the last loop pass.
			final String StdCode = StudentCode[i];
			final String StdClass = ClaName[i];
			final String Stdrollno = StudentRollNo[i];

			childbutton.setText(StudentName[i]  + " (" + ClaName[i] + ")");
			System.out.println("i=" + i);
			childbutton.setBackgroundResource(R.drawable.btn2);
			childbutton.setTextColor(Color.WHITE);
			System.out.println("exitbutton");
			layout.addView(childbutton,params);
			System.out.println("params");
			final Button exitbutton2 = (Button)findViewById(id);
			System.out.println("Button");
			exitbutton2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Intent intent = new Intent(ParentChildFeebill.this,Showfeebill.class);
					intent.putExtra("STDrollno",Stdrollno);
					System.out.println("STDrollno" + Stdrollno);
					intent.putExtra("STDCode",StdCode);
					System.out.println("STDCode" + StdCode);
					intent.putExtra("STDclass",StdClass);
					System.out.println("STDclass" + StdClass);
					// Request code 100 is not checked on return; onActivityResult looks only at
					// the result code.
					startActivityForResult(intent,100);

				}
			});
			System.out.println("LinearLayout ");
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			System.out.println("Button");

			Button dummybutton = new Button(this);  
			dummybutton.setBackgroundResource(R.drawable.blank);

			System.out.println("setBackgroundResource");
			// The spacer reuses the child button's fill-width params, giving blank space between
			// child buttons.
			layout.addView(dummybutton,params);



			final Button exitbutton3 = (Button)findViewById(id);

			System.out.println("i=" + i);

			// save data
			Ed.putString("SC" +i, StudentCode[i]);
			Ed.putString("SN" +i, StudentName[i]);
			Ed.putString("CN" +i, ClaName[i]);
			Ed.putString("SRN" +i, StudentRollNo[i]);
					
			
			// commit writes synchronously on each pass, so the cache for a child is saved before
			// the next one is built.
			Ed.commit();
			
			System.out.println("StudentCodeeeeeeeeeeee=" + sp2.getString("SC"+i, null));
			System.out.println("ParentChildFeebill");
			
			// With zero children the loop body never runs, so the dialog is not dismissed here.
			pd.dismiss();
		}
	}

	
	  /**
	   * Codes 200 and 100 are passed upward before closing, so a logout or exit from the fee bill
	   * screen also closes this screen. Any other code leaves it open.
	   */
	  protected void onActivityResult(int requestCode, int resultCode, Intent
	  data) { if (resultCode == 200) { setResult(200); finish(); } // logout
	  else if (resultCode == 100) { setResult(100); finish(); }
	  }	
	public void onBackPressed()
	{
		// No result is set, so the caller receives the default RESULT_CANCELED.
		finish();
		return;    
	}


	/**
	 * Shared by onCreate, the background thread's UI callbacks and creatbutton; it is always
	 * assigned in onCreate before any of these run.
	 */
	ProgressDialog pd ;


	
}
