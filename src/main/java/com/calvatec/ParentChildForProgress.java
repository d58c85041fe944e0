/*
 * Shows a parent's children as a column of buttons, and each button opens ShowProgAlertForParent
 * for that child. onCreate reads the login details from Home.sp1. With a network it fetches the
 * child list from a SOAP service on a background thread through getchild; without one it rebuilds
 * the list from the "progalert" preferences, where creatbutton cached it on an earlier run.
 * getchild fills four parallel arrays and passes control to creatbutton on the UI thread, which
 * builds the buttons and writes the arrays back to that cache under indexed keys. Result codes 100
 * and 200 from the child screen are passed upward and close this screen, and the logout icon
 * clears the stored login data and returns 200.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ParentChildForProgress extends Activity{

	/**
	 * These SOAP settings are assigned again on every getchild call, before the request is built.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	

	static String regId=null;
	
	/**
	 * TotalChild is kept as text and parsed with Integer.parseInt wherever a count is needed: in
	 * the offline rebuild, the exit click and the logout loop.
	 */
	String WeekStartDay,ClassName, WeekEnd1, WeekEnd2, WeekEnd3, TotalChild;
	String fName,lName,firstName,lastName,mobileNum,SchId,category,schoolname,memberType,membertype;
	/**
	 * name holds the user id that getchild sends as UserId, and email is filled from the
	 * "mobilenum" entry rather than an address.
	 */
	public static String email,name,mobilenum;
	ImageView exitBtn,Lout;
	public static SharedPreferences sp2 ;
	public static Editor Ed;
	SoapObject soapObject;
	String sturollno,stucode,stuclass,stuname;
	/**
	 * The arrays run in parallel, so index i in all four belongs to the same child, in the order
	 * the service or the cache supplied.
	 */
	String[] StudentCode,StudentName,StudentRollNo,ClaName;
	TextView tv1,tv2;
	ProgressDialog pd ;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Boolean loginStatus;
	public void onCreate(Bundle b)
	{
		System.out.println("inside busparentchild");
		super.onCreate(b);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.progessalertparentchild);
		System.out.println("after view created");

		System.out.println("Inside Parent Child for message");
		// The loading dialog is not cancelable by the user, so it stays up until creatbutton or
		// one of the error paths dismisses it.
		pd =ProgressDialog.show(this, "", "Loading...", true, false); 
		///test if the internet connection is avilable//
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		System.out.println("loginStatus = "+loginStatus);


		tv1 =(TextView)findViewById(R.id.textView1);
		tv2 =(TextView)findViewById(R.id.textView2);

		// Home.sp1 must already be set up by Home before this activity starts; if the login flag
		// is absent it reads as false.
		loginStatus=Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			fName = Home.sp1.getString("fName", null);
			lName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname =Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name"+name);
			email = Home.sp1.getString("mobilenum", null);
			category=Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			
		} else {
			// Without a stored login, TotalChild counts the children cached on an earlier visit.
			TotalChild = Utils.CachedChildCount(getSharedPreferences("progalert", 0));
		}

		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW"+loginStatus);
		String tes ="Welcome"+" "+fName+" "+lName;
		tv1.setText(tes);
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);

		///test if the internet connection is avilable//
		if (cd.isConnectingToInternet()) {
			System.out.println("connected to internnnnnnnnnet");
			System.out.println("name"+name);
			String login=name;
			System.out.println("UserId of login parent"+login);
			// The SOAP call must stay off the UI thread, so it runs on AsyncTask's executor, and
			// getchild posts its UI work back with runOnUiThread.
			AsyncTask.execute(new Runnable() { public void run() { getchild(login); } });
			System.out.println("getchild called");
		} else {
			System.out.println("not connected to internet");
			System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
			sp2=getSharedPreferences("progalert", 0);

			System.out.println("ParentChildForProgress.sp2="+sp2.getString("SC0", null));

			// SC0 marks whether a cache exists, since creatbutton always writes it for the first
			// child and logout removes it.
			String pc=sp2.getString("SC0", null);

			//eror message for not connected to internet
			if(pc== null){
				System.out.println("inside DisplayNews");
				pd.dismiss();
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(ParentChildForProgress.this);
				alertDialog2.setMessage("Unable to connect to internet.");
				alertDialog2.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {


						finish();

					} });
				alertDialog2.show();
			}
			else{
				// offline: rebuild the child list from the cached values

				StudentCode=new String[Integer.parseInt(TotalChild)];
				StudentName=new String[Integer.parseInt(TotalChild)];
				ClaName=new String[Integer.parseInt(TotalChild)];
				StudentRollNo=new String[Integer.parseInt(TotalChild)];
				
				

				System.out.println(" connected to internet");
				for(int h=0;h<Integer.parseInt(TotalChild);h++)
				{
					System.out.println(" inside for");
					System.out.println("ParentChildForProgress.sp2="+sp2.getString("SC0", null));
					// These key prefixes match the ones creatbutton writes, so a child's position
					// in the cache is its array index.
					StudentCode[h]=sp2.getString("SC"+h, null);
					StudentName[h]=sp2.getString("SN"+h, null);
					ClaName[h]=sp2.getString("CN"+h, null);
					StudentRollNo[h]=sp2.getString("SRN"+h, null);
					
					
				}

				System.out.println(" inside for000000="+StudentCode[0]);
				

				// creatbutton also writes the same values back into the cache and dismisses the
				// loading dialog.
				creatbutton();

				
			}

		}

		exitBtn=(ImageView)findViewById(R.id.imageView1);

		// Both branches close the screen without setting a result, so the caller receives its
		// default result.
		exitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println ("___________________");

					System.out.println ("Inside (TotalChild)<2");
					finish();
				}
				else 
				{
					System.out.println ("Inside (TotalChild)>2");
					finish();
				}
			}
		});


		Lout=(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Home.splogin must be set up; logout_status is stored as the string "false", not
				// as a boolean.
				Ed = Home.splogin.edit();
				Ed.putString("logout_status", "false");
				Ed.commit();
			
				System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
				setResult(200);
				System.out.println("loginStatus LOGOUT if"+loginStatus);

				System.out.println("Inside login loginStatus"+loginStatus);


				// Because Editor.clear is applied first at commit whatever the call order, the
				// puts before it have no lasting effect, and the commit empties the whole "Login"
				// file.
				SharedPreferences SP77 = getSharedPreferences("Login", Context.MODE_PRIVATE);
				SharedPreferences.Editor Ed7=SP77.edit();
				Ed7.putString("pwd", null);
				Ed7.putString("usrname", null);
				Ed7.putString("sch", null);

				Ed7.putString("SchId", null);
				Ed7.putBoolean("login", false);
				Ed7.putString("fName", null);
				Ed7.putString("lName", null);
				Ed7.putString("mobilenum", null);
				Ed7.putString("category",null );
				Ed7.putString("ClassName",null );
				Ed7.putString("WeekStartDay",null );
				Ed7.putString("WeekEnd1",null );
				Ed7.putString("TotalChild",null );
				Ed7.clear();
				Ed7.commit();

				Home.usr1 = null;
				Home.pass1 = null;

				System.out.println("before finish"+Home.usr1);
				SharedPreferences SP266 = getSharedPreferences("progalert", Context.MODE_PRIVATE);
				SharedPreferences.Editor Ed266=SP266.edit();
				// Putting a null value removes the key. Only the SC keys for indices below
				// TotalChild are removed, which makes SC0 missing so a later offline start shows
				// the no-connection alert.
				for(int x=0;x<Integer.parseInt(TotalChild);x++)
				{Ed266.putString("SC"+x, null);}
				Ed266.commit();
				sp2=SP266;
				System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+0, null));
				System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+1, null));

				finish();
			
			}
		});	


	}
	/**
	 * Runs on a background thread. The UserId value comes from the static name field, and login1
	 * is used only in logging.
	 */
	public void getchild(String login1) {

		SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ParentChildDetails";

		URL = "http://mwebservice.school-portal.example/webservice/WebService_TimeTable.asmx";


		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		String tryos = "UserId";
		String tryos1 =name;
		request.addProperty(tryos, tryos1);
		System.out.println("UserId=" + login1);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// Setting dotNet changes how ksoap2 serializes the request so that it matches .NET ASMX
		// services.
		envelope.dotNet = true;

		try {

			System.out.println("Before try inside getchild");
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out.println("Before envelope.getResponse");
			// Each top-level property of the response is one child record, so the property count
			// gives the number of children.
			SoapObject response = (SoapObject) envelope.getResponse();
			
System.out.println ("Before");
			
			
	
			int count=response.getPropertyCount();
			System.out.println ("count"+count);

			if(!(response instanceof SoapObject))
        	{
        	System.out.println("sahkajshk");

        	}
        	else {
        		System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
			}

			// The arrays are sized to the response count. With zero entries they are empty, and
			// creatbutton's loop, which holds the dialog dismissal, never runs.
			StudentCode=new String[count];
			StudentName=new String[count];
			ClaName=new String[count];
			StudentRollNo=new String[count];
				

		
			
			for (int i1 = 0; i1 < count; i1++) {
				System.out.println("inside map for loop");
				
					// A record that is not a SoapObject, or that lacks one of the named fields,
					// throws an exception, which ends the whole parse in the catch below.
					soapObject = (SoapObject) response.getProperty(i1);
					System.out.println("inside map for loop2");

					StudentCode[i1] = soapObject.getProperty("StudentCode")
							.toString();

					StudentName[i1] = soapObject.getProperty("StudentName")
							.toString();

					ClaName[i1] = soapObject.getProperty("ClassName")
							.toString();

					StudentRollNo[i1] = soapObject.getProperty("StudentRollNo")
							.toString();
					
					System.out.println("inside map for loop3");


			

				
				
			}
			// Views can only be changed on the UI thread, so button creation is posted there once
			// all four arrays are filled.
			runOnUiThread(new Runnable() { public void run() { creatbutton(); } });
			

		} catch (Exception E) {
			System.out.println("Exception="+E);
			runOnUiThread(new Runnable() { public void run() { pd.dismiss();
				new AlertDialog.Builder(ParentChildForProgress.this).setTitle("Server Error").setMessage("Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok", null).show(); } });
		}
	}

	/**
	 * Must run on the UI thread after the four arrays are filled, with StudentCode's length
	 * deciding how many buttons are built.
	 */
	public void creatbutton()
	{
		sp2=getSharedPreferences("progalert", 0);

		Ed = sp2.edit();
		{
			
		
	LinearLayout main = (LinearLayout) findViewById(R.id.main);
	main.setGravity(Gravity.CENTER);       
           System.out.println("for loop for dynamic button");
		           
		           // Each child adds two views to the layout: its own button and then a blank
		           // spacer button.
		           for (int i = 0; i < StudentCode.length; i++) {
		        	   System.out.println("total child in loop"+Integer.parseInt(TotalChild));

		        		   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		        				   LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		        		   final Button btn = new Button(this);
		        		   // The id is the loop index (0, 1, …), so findViewById can find the
		        		   // button right after it is added to the layout.
		        		   btn.setId(i);
		        		   final int id = btn.getId();
		        		   // These final copies let each click listener carry its own child's
		        		   // values rather than reading the arrays later.
		        		   final String StdCode=StudentCode[i];
		        		   final String StdClass=ClaName[i];
		        		   final String Stdrollno=StudentRollNo[i];
		        		   btn.setText(StudentName[i]+" "+"("+ClaName[i] +")");
		        		   System.out.println("i="+i);
		        		   btn.setBackgroundResource(R.drawable.btn2);
		        		   btn.setTextColor(Color.WHITE);
		        		    		     
		        		   System.out.println("exitbutton");
		        		   main.addView(btn, params);
		        		   System.out.println("params");
		        		   Button Button1 = (Button) findViewById(id);
		        		   System.out.println("Button");
		        		   
		        		   Button1.setOnClickListener(new OnClickListener() {
		        			   
		        			   @Override
		        			   public void onClick(View v) {
		        				   Intent prog = new Intent(ParentChildForProgress.this,ShowProgAlertForParent.class);
		        				   prog.putExtra("STDrollno", Stdrollno);
		        				   System.out.println("STDrollno"+Stdrollno);

		        				   prog.putExtra("STDclass", StdClass);
		        				   System.out.println("STDclass"+StdClass);

		        				   prog.putExtra("STDCode", StdCode);
		        				   System.out.println("STDCode"+StdCode);
		        				   
		        				   // Request code 100 lets the child screen report back, and
		        				   // onActivityResult acts only on the result code it returns.
		        				   ParentChildForProgress.this.startActivityForResult(prog, 100);
		        			   }   });
		        		   System.out.println("LinearLayout ");
		        		   
		        		   LayoutParams lp = new LayoutParams(
		        				   LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		        		   
		        		   System.out.println("Button");
		        		   // The spacer reuses the full-width params from the child button, which
		        		   // gives the buttons a gap between them.
		        		   Button b3=new Button(this);
		        		   b3.setBackgroundResource(R.drawable.blank);
		        		   System.out.println("setBackgroundResource");
		        		   main.addView(b3, params);
		        		   
		 
		 
		        		   Button b4 = (Button) findViewById(id);

		        	
		        	System.out.println("i="+i);
		        	 // Each child's values are committed under its index. This is the cache that
		        	 // the offline branch of onCreate reads back using TotalChild.
		        	 Ed.putString("SC"+i,StudentCode[i] );
				    Ed.putString("SN"+i,StudentName[i] );
				    Ed.putString("CN"+i,ClaName[i] );
				    Ed.putString("SRN"+i,StudentRollNo[i] );
				    Ed.commit();
				    System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i, null));
				    System.out.println("ParentChildForProgress");
		    // The dismissal sits inside the loop, so the dialog closes once the first child's
		    // button is in place.
		    pd.dismiss();
						
		
			
					}

		   }
		
		
		
		
		
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {


		// Result 200, which logout also uses, and result 100 are each passed to this screen's
		// caller before it closes.
		if(resultCode==200){

			setResult(200);
			finish();
		}
		if(resultCode==100){

			setResult(100);
			finish();
		}

	}

	@Override
	public void onBackPressed() {




		// Going back closes the screen without setting a result.
		finish();

	}
}
