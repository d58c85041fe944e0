/*
 * Screen where a logged-in user types a bus route alert and sends it to a SOAP web service.
 * onCreate reads the user's profile from Home.sp1 and the route details from the launching
 * intent's extras; for the passenger path it also reads member details. It then wires the exit,
 * send and logout buttons. Pressing send with non-empty text starts a WorkerTask, which posts the
 * fields stored on the activity to the BusRouteAlertInsert operation off the main thread, then
 * reports a server error or success back on the UI thread. Result code 100 (exit) and result code
 * 200 (logout) go back to the caller through setResult.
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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class BusAlertMessage extends Activity 
{
	String select;
	Boolean loginStatus;
	SoapObject soapObject, result;
	static boolean active3 = false;
	ProgressDialog show, pd, show2;
	ListAdapter adapter;
	Handler handler, handler1;
	ConnectionDetector cd;
	EditText ed1;
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();	
	// GCM Register Task	
	AsyncTask<Void, Void, Void> mRegisterTask;
	static String regId;
	WebView mWebView;
	ListView myListView;	
	private List<String> data;
	/**
	 * Holds the stored user name split on '@'. It starts as two nulls, so usrname stays null when
	 * no user name was stored.
	 */
	String[] usrAndSchid = new String[2];	
	String usr1, firstName, lastName, mobileNum, usrname, SchId, schoolname,  membertype, memberType, category, ClassName, 
			WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3;
	String routeID,routeName,Pflag,Memid,MemName;
	ImageView exitBtn, submit, Lout;
	TextView tv1, tv2, heading;

	String strtext;
	/**
	 * A new task is created for every send, because an AsyncTask can only be executed once.
	 */
	WorkerTask worker;

	public static String name, email, mobilenum;

	/**
	 * Static editor on Home.splogin, used only by the logout confirmation below.
	 */
	public static SharedPreferences.Editor Ed;

	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.busalertmessage);
		
		System.out.println("Inside BusMessage");
				
		ed1 = (EditText) findViewById(R.id.ed_msg);
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				System.out.println("inside imgbtn");
				setResult(100);
				finish();
			}
		});
		
		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(BusAlertMessage.this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Internet Connection Error");
			builder.setMessage( "Please check your network connection or try again later");
			builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0,int arg1) 
				{
					finish();
				}
			});
			builder.show();
		}
		else
		{
			// Internet Connection is Present
			System.out.println("Internet Connected");

			System.out.println("loginStatus = " + loginStatus);
			
			tv1 = (TextView) findViewById(R.id.textView1);	
			tv2 = (TextView) findViewById(R.id.textView2);

			// When this is false, every profile field below stays null; they are also sent or
			// shown as null later.
			loginStatus = Home.sp1.getBoolean("login", false);

			if (loginStatus) 
			{
				// Getting user name from pref
				usr1 = Home.sp1.getString("usrname", null);
				System.out.println("USER NAME IS=" + usr1);
				firstName = Home.sp1.getString("fName", null);
				lastName = Home.sp1.getString("lName", null);
				mobileNum = Home.sp1.getString("mobilenum", null);
				SchId = Home.sp1.getString("SchId", null);
				schoolname = Home.sp1.getString("sch", null);

				name = Home.sp1.getString("fName", null);
				email = Home.sp1.getString("mobilenum", null);
				category = Home.sp1.getString("category", null);
				ClassName = Home.sp1.getString("ClassName", null);
				WeekStartDay = Home.sp1.getString("WeekStartDay", null);
				WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			}
			
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) 
			{
				// The "Passenger" flag reads Rid, RName, Pid and PNAME. Any other flag reads RTid
				// and RTname only, leaving Memid and MemName null, and the request then carries
				// those two properties as null.
				Pflag = bundle.getString("PageFlag");
				if(Pflag.equals("Passenger"))
				{
					 routeID = bundle.getString("Rid");
					 routeName = bundle.getString("RName");
					 Memid = bundle.getString("Pid");
					 MemName = bundle.getString("PNAME");
					
				}
				else
				{
					
					 routeID = bundle.getString("RTid");
					 routeName = bundle.getString("RTname");
					
				}
				
			}
			
			System.out.println("schoolname=" + schoolname);
			System.out.println("loginStatus SHOW" + loginStatus);

			// This local variable shadows the static name field, so only the welcome label
			// receives the combined text.
			String name = "Welcome " + firstName + " " + lastName;
			System.out.println("firstName" + firstName + "lastName" + lastName);

			tv1.setText(name);
			tv2.setText(schoolname);
			System.out.println("schoolname=" + schoolname);
			// No user name is stored when login is false. A value such as
			// "abc@12" gives the sender "abc".
			if (usr1 != null)
			{
				usrAndSchid = usr1.split("@");
			}
			usrname = usrAndSchid[0];
			System.out.println("usrname" + usrname);

			submit = (ImageView) findViewById(R.id.but_sub);
			submit.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0) 
				{
					System.out.println("submit button click");					
					// The text is copied into the strtext field at click time;
					// WorkerTask.doInBackground reads that field later when it builds the request.
					strtext = ed1.getText().toString();		
					System.out.println("checking if");

					
						// Only an exactly empty string is rejected, so text made only of spaces is
						// still sent.
						if (!strtext.equals("")) 
						{
							worker = new WorkerTask();
							worker.execute();
				
						} 
					 
						else if (strtext.equals("")) 
						{
							System.out.println("Inside ifelse Worker");
							AlertDialog.Builder builder = new AlertDialog.Builder(
									BusAlertMessage.this);
							builder.setIcon(R.drawable.errorred);
							builder.setTitle("Invalid Input");
							builder.setMessage("Please fill the text");
							builder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0,
												int arg1) {

										}
									});
							builder.show();
						} else {
							System.out.println("Inside else Worker");
							AlertDialog.Builder builder = new AlertDialog.Builder(
									BusAlertMessage.this);
							builder.setIcon(R.drawable.errorred);
							builder.setTitle("Invalid Input");
							builder.setMessage("Please provide input for all the given field.");
							builder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0,
												int arg1) {

										}
									});
							builder.show();
						}
							
				}
			});

			Lout = (ImageView) findViewById(R.id.imageView2);	
			Lout.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(BusAlertMessage.this);
					// set dialog message
					builder.setMessage(R.string.logouttext)
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() 
							{
										public void onClick(DialogInterface dialog,
												int id) 
										{

											// Writes "false" to logout_status in Home's login
											// preferences and returns result 200, so the caller
											// can see that a logout happened.
											Ed = Home.splogin.edit();
											Ed.putString("logout_status", "false");
											Ed.commit();
											System.out.println("loginStatus OUTSIDE LOGOUT if"+ loginStatus);
											setResult(200);
											System.out.println("loginStatus LOGOUT if"+ loginStatus);
											
											System.out.println("Inside login loginStatus"+ loginStatus);

											// On commit, an editor applies clear() first, whatever
											// order it was called in, and then applies the puts. A
											// null string removes its key, so this file ends up
											// holding only login=false.
											SharedPreferences sp = getSharedPreferences("Login", 0);
											SharedPreferences.Editor edit = sp.edit();
											edit.putString("pwd", null);
											edit.putString("usrname", null);
											edit.putString("sch", null);
											edit.putString("SchId", null);
											edit.putBoolean("login", false);
											edit.putString("fName", null);
											edit.putString("lName", null);
											edit.putString("mobilenum", null);
										
											edit.putString("category", null);
											edit.putString("ClassName", null);
											edit.putString("WeekStartDay",null);
											edit.putString("WeekEnd1",null);
											edit.putString("WeekEnd2",null);
											edit.putString("WeekEnd3",null);
											edit.putString("TotalChild",null);
											edit.putString("StudentRollno",null);
											edit.putString("feebillstatus", null);
											edit.putString("alertstatus", null);
											edit.putString("MsgToSchstatus", null);
											edit.clear();
											edit.commit();
											// Also clears the credentials that Home keeps in
											// static fields, not just the stored preferences.
											Home.usr1 = null;
											Home.pass1 = null;
											System.out.println("before finish" + Home.usr1);
											finish();
										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog,
												int id) 
										{
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
	}

	/**
	 * Runs the insert call in the background. It takes no parameters and reads SchId, strtext,
	 * routeID, routeName, Memid, MemName and usrname from the enclosing activity.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> 
	{
		
		/**
		 * Starts as "true". It becomes either the service's first response property or
		 * "exception", and onPostExecute branches on this field.
		 */
		String authenticated = "true";
		private String SOAP_ACTION;
		private String NAMESPACE;
		private String METHOD_NAME;
		private String URL;
		String exceptiontext;
		int count = 0;
		SoapObject soapObject;
	    
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		@Override
	    protected void onPreExecute()
	    {
				// The dialog is indeterminate and not cancelable, and it stays up until
				// onPostExecute dismisses it.
				pd = ProgressDialog.show(BusAlertMessage.this, "", "Loading...",
				true, false);

		}

		@Override
		protected String doInBackground(String... arg0) {

			SOAP_ACTION = "http://tempuri.org/BusRouteAlertInsert";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BusRouteAlertInsert";
			URL = "http://mwebservice.vendor.example/webservice/WebService_TimeTable.asmx";

		

				SoapObject request = new SoapObject(NAMESPACE,
						METHOD_NAME);
				request.addProperty("ClientId", SchId);
				request.addProperty("MessageText", strtext);
				request.addProperty("RouteId", routeID);
				request.addProperty("RouteName", routeName);
				request.addProperty("CommmemId", Memid);
				request.addProperty("FullName", MemName);
				request.addProperty("SentBy", usrname);
				System.out.println("\n ClientId="+SchId+
						"\n SentBy="+usrname+
						"\n MessageText="+strtext+
						"RouteId="+routeID+
						"RouteName="+routeName+
						"MemberId="+Memid+
						"FullName="+MemName);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// Set because the target is a .NET ASMX service, so ksoap2 encodes the request in
				// the form such services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				System.out.println("Before try");
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport
							.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					// The response body is stored in the activity's result field. Any failure in
					// the call, the cast or the property read is caught below.
					result = (SoapObject) envelope.bodyIn;
					System.out.println("After HttpTransportSE");
					// The service's reply text is its first property; the exact success string is
					// checked in onPostExecute.
					authenticated = result.getProperty(0).toString();
					System.out.println("authenticated=" + authenticated);

				} catch (Exception ex) {
					authenticated = "exception";
					// This text is only printed; the user sees the fixed server-error message
					// instead.
					exceptiontext = "Exeption in BusMessage" + ex.toString();
				}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result1) 
		{
			pd.dismiss();
			System.out.println("onPostExecute");
			// Reads the field rather than result1; both hold the same value, since doInBackground
			// returns the field.
			if (authenticated.equals("exception")) 
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(BusAlertMessage.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface arg0,int arg1) 
					{
				
					}
				});
				builder.show();

			}
			System.out.println("After exception");
			// Only this exact reply counts as success and finishes the screen when Ok is pressed.
			// Any other non-exception reply just closes the progress dialog with no message.
			if(authenticated.equals("Record Inserted Successfully.......!"))
			{
				System.out.println("Record Inserted Successfully.......!");
				AlertDialog.Builder builder = new AlertDialog.Builder(BusAlertMessage.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Message sent successfully");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface arg0,int arg1) 
					{
						finish();
					}
				});
				builder.show();
				
			}
			
			System.out.println("After Record Inserted");
			
		}
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Passes a logout (200) from a child screen up to this screen's caller, so the whole chain
		// closes.
		if (resultCode == 200)
		{
			setResult(200);
			finish();
		}

	}
}
