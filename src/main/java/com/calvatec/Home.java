/*
 * Runs the login screen: it checks a user against a SOAP web service and caches the returned
 * profile in the "Login" SharedPreferences before opening IndexPage. onCreate reads the cached
 * credentials and clears them when the installed versionCode is newer than the stored "ver1" or
 * when "PassChange" holds "Password Change". It then opens IndexPage directly or starts a
 * WorkerTask to re-authenticate, depending on connectivity and the stored "counter". The login
 * button, and the keyboard Done action through it, also start a WorkerTask. WorkerTask's
 * onPostExecute either shows an error dialog or splits the reply on '%' into profile fields,
 * stores them and starts IndexPage; a result code of 200 from IndexPage finishes this activity.
 */
package com.calvatec;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Home extends Activity{
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_READ_STATE = 1;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	ImageView login;
	EditText usrtxt,passtxt;
	WorkerTask worker;
	/**
	 * Holds the stored username split on '@'; only element 0 is put back into the username field.
	 */
	String[] usrAndSchid=new String[2];
	ProgressDialog pd;
	CheckBox cb1;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	String SchId,SchName,fName,lName,mobilenum,category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,StudentRollno,usr,pass,feebillstatus,alertstatus,messagestatus,StudentCode,MsgToSchstatus;
	/**
	 * Static copies of the cached credentials, read in onCreate; they are set to null whenever the
	 * "Login" store is cleared, so the later checks treat the user as logged out.
	 */
	static String usr1,pass1;
	String SchName1,SchId1,fName1,lName1,mobilenum1,category1,ClassName1,WeekStartDay1,WeekEnd11,WeekEnd21,WeekEnd31,TotalChild1,StudentRollno1,feebillstatus1,alertstatus1,StudentCode1,MsgToSchstatus1,Studentid1,Adminid1,GCMPassChangeSP1;
	int ver1,AppCounter1;
	public static SharedPreferences.Editor Ed;
	public static SharedPreferences.Editor Edlogin;
	/**
	 * sp1 is the "Login" store that holds credentials, profile fields, "counter" and "ver1";
	 * splogin is the "logout" store, where a successful profile reply writes logout_status.
	 */
	public static SharedPreferences sp1,splogin;
	Boolean chkBoxStatus,loginStatuschk,loginStatus;
	LinearLayout rLayout;
	Boolean validloginvalue;
	String classteacherStatus;
	String AssignmentStattus,BusAlertStattus,NewsStattus,SchoolNameStattus,PTypeStattus,ClientIdStattus,MessageFromParentStattus,FeeStattus,SMSStattus,TimeTableStattus,PhotoGalleryStattus,BusDetailStattus,ProgresAlertStattus;
	String Adminid,Studentid,ClassId;
	int ver = 0;
	/**
	 * Sent to the server as the Version property; onCreate sets it to a fixed value that is
	 * independent of the package versionCode read there.
	 */
	int versioncode;

	/**
	 * AppCounterVal stages the value written under "counter"; appTime is sent as the ISNew
	 * property and is reset to 0 when an upgrade clears the stored login.
	 */
	int AppCounterVal=0,appTime=0;
	/**
	 * Stays "1" for launches that re-authenticate with stored credentials and becomes "2" once the
	 * login button is tapped while online; "2" forces the credentials to be saved and adds the
	 * loginnotification extra.
	 */
	String device_id,loginbtnonclick="1";
	static boolean active0=false;
	static final Integer PHONESTATS = 0x1;
	SoapObject soapObject;
	SoapObject result;
	String title="",message="";
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		getIntent();

		title=intent.getStringExtra("title");

		message=intent.getStringExtra("message");

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("inside on create");
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The permission request is asynchronous; the answer arrives later in
		// onRequestPermissionsResult while onCreate carries on.
		requestPermission(); 
		setContentView(R.layout.activity_home); 
		System.out.println("after view created");
		login = (ImageView)findViewById(R.id.imageView1);
		usrtxt = (EditText)findViewById(R.id.editText1);
		passtxt = (EditText)findViewById(R.id.editText2);
		rLayout = (LinearLayout)findViewById(R.id.bg1);

		// The ANDROID_ID value is sent with every authentication request as the DeviceId property.
		device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), 
				Settings.Secure.ANDROID_ID); 
		System.out.print("deviceid ------"+device_id);

		// Subscribes this install to the "global" messaging topic on every launch.
		FirebaseMessaging.getInstance().subscribeToTopic("global");

		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connection is OK");
		System.out.println("Server Data is ok");

		// Mode 0 is MODE_PRIVATE; both stores are per-app files.
		sp1= getSharedPreferences("Login", 0);
		splogin= getSharedPreferences("logout", 0);

		usr1 = sp1.getString("usrname", null);
		System.out.println("USER NAME IS="+usr1);
		pass1 = sp1.getString("pwd", null);
		SchName1 = sp1.getString("sch", null);
		SchId1 = sp1.getString("SchId", null);
		loginStatus = sp1.getBoolean("login", false);
		fName1 = sp1.getString("fName", null);
		lName1 = sp1.getString("lName", null);
		mobilenum1 = sp1.getString("mobilenum", null);
		category1 = sp1.getString("category", null);
		ClassName1 = sp1.getString("ClassName", null);
		System.out.println("CLASS NAME IS="+ClassName1);
		WeekStartDay1 = sp1.getString("WeekStartDay", null);
		WeekEnd11 = sp1.getString("WeekEnd1", null);
		WeekEnd21 = sp1.getString("WeekEnd2", null);
		WeekEnd31 = sp1.getString("WeekEnd3", null);
		TotalChild1 = sp1.getString("TotalChild", null);
		StudentRollno1 = sp1.getString("StudentRollno", null);
		feebillstatus1 = sp1.getString("feebillstatus", null);
		alertstatus1 = sp1.getString("alertstatus", null);
		StudentCode1= sp1.getString("StudentCode", null);
		System.out.println("sssssssssssssssssscccccccode="+StudentCode1);
		MsgToSchstatus1 = sp1.getString("MsgToSchstatus1", null);
		Studentid1 = sp1.getString("Studentid", null);
		Adminid1 = sp1.getString("Adminid", null);

		// Both ints default to 0 when nothing was stored, which is what a first install or a
		// cleared store gives.
		ver1 = sp1.getInt("ver1", 0);
		AppCounter1 = sp1.getInt("counter", 0);

		GCMPassChangeSP1 = sp1.getString("PassChange", null);


		versioncode = 25;

		int oldver=sp1.getInt("ver1", 0);
		System.out.println("oldver = "+oldver);
		// a newer installed version drops the stored login
		if(oldver!=0){
			System.out.println("inside oldver!=0");
			System.out.println("oldver = "+oldver);
			// version falls back to 1 if the package lookup fails, so the clear below is skipped
			// for any stored value of at least 1; e.g. stored 24 with installed 25 clears the
			// store.
			int version=1;
			try {
				version=this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
				System.out.println("Newver = "+version);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			System.out.println("new version = "+version);
			if(oldver<version){
				appTime=0;
				System.out.println("oldver<version");
				// These locals shadow the static sp1 and Ed but edit the same "Login" file;
				// clearing also drops "counter" and "ver1", and the counter write later in
				// onCreate puts "counter" back.
				SharedPreferences sp1= getSharedPreferences("Login", 0);
				SharedPreferences.Editor Ed=sp1.edit();
				Ed.clear();
				Ed.commit();
				pass1 = null;
				usr1 = null;

			}
		}

		// Landscape and portrait use different login backgrounds; hidelogincontrol and
		// onActivityResult repeat this choice.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			rLayout.setBackgroundResource(R.drawable.loginback_h_new);

		} else {
			rLayout.setBackgroundResource(R.drawable.loginbgapp_new);
		}

		login.setVisibility(ImageView.VISIBLE);
		usrtxt.setVisibility(EditText.VISIBLE);
		passtxt.setVisibility(EditText.VISIBLE);	


		// Offline with cached credentials, IndexPage opens without contacting the server; the
		// toast is shown whether or not a user is cached.
		if(!cd.isConnectingToInternet())
		{
			System.out.println("Net Not Connected");

			if(usr1 != null && pass1 != null)
			{
				System.out.println("use name and pass already fill.");

				Intent i = new Intent(this, IndexPage.class);
				try
				{
					// Request code 100 is used for every IndexPage launch here; onActivityResult
					// does not check it and looks only at the result code.
					startActivityForResult(i, 100);
				}
				catch(Exception ex)
				{

				}
			}				
			Toast.makeText(this, "Please check your network connection.", Toast.LENGTH_LONG).show();
		}

		else if(cd.isConnectingToInternet())
		{
			System.out.println("AppCounterVal else if="+AppCounterVal);
			System.out.println("Net Connected");

			if(usr1 != null && pass1 != null)
			{
				System.out.println("usr1 != null ");
				System.out.println("PassChange = "+GCMPassChangeSP1);
				// a counter of 1 means the stored login is re-authenticated on this launch
				if(AppCounter1==1)
				{
					// Counter value 1 triggers a silent re-login: the stored counter is first set
					// to 0, then the splash hides the form while WorkerTask runs.
					pd = ProgressDialog.show(Home.this, "","Loading...", true, false);	
					AppCounter1=0;
					AppCounterVal=AppCounter1;

					Ed = sp1.edit();
					Ed.putInt("counter", AppCounterVal);
					Ed.commit();


					// The splash replaces the form until onPostExecute either opens IndexPage or
					// calls hidelogincontrol to bring the form back.
					rLayout.setBackgroundResource(R.drawable.mobilesplashscreen);
					login.setVisibility(ImageView.INVISIBLE);
					usrtxt.setVisibility(EditText.INVISIBLE);
					passtxt.setVisibility(EditText.INVISIBLE);
					worker = new WorkerTask();
					// Stored credentials are sent as saved, with no suffix added; the saved
					// username already carries the one the button path appended.
					worker.execute(usr1,pass1);	
				}

				else
				{
					try
					{
						// A missing "PassChange" value is turned into an empty string so the
						// equals call below cannot throw.
						if(GCMPassChangeSP1==null)
						{
							GCMPassChangeSP1= "";
						}

						// A stored "Password Change" flag clears the whole "Login" store, which
						// also removes the flag itself, so the notice appears once and the form
						// stays up for a fresh login.
						if(GCMPassChangeSP1.equals("Password Change"))
						{
							hidelogincontrol();
							System.out.println("Password Change");

							Toast.makeText(Home.this, "You have changed your password on the school portal. Please login again.",Toast.LENGTH_LONG).show();

							SharedPreferences sp1= getSharedPreferences("Login", 0);
							SharedPreferences.Editor Ed=sp1.edit();
							Ed.clear();
							Ed.commit();
							pass1 = null;
							usr1 = null;
						}
						else
						{
							System.out.println("PassChange = "+GCMPassChangeSP1);
							System.out.println("bypass");
							Intent i = new Intent(this, IndexPage.class);	
							try
							{
								startActivityForResult(i, 100);	
							}
							catch(Exception ex)
							{

							}
						}
					}
					catch (Exception e)
					{
						System.out.println("Exception"+e.toString());
					}


					AppCounter1=1;
					AppCounterVal=AppCounter1;

					Ed = sp1.edit();
					Ed.putInt("counter", AppCounterVal);
					Ed.commit();
				}
			}


			System.out.println("-------------------------------------------");
			System.out.println("AppCounter1="+AppCounter1);
			// Runs after both branches, so the stored counter becomes AppCounter1+1 with
			// AppCounter1 as updated above. Stored 1: the re-login branch sets 0, and 1 is written
			// back. Stored 0 or 2: the other branch sets 1, and 2 is written. With no cached
			// credentials the value only grows, e.g. 0 becomes 1.
			AppCounterVal=AppCounter1+1;

			Ed = sp1.edit();
			Ed.putInt("counter", AppCounterVal);
			Ed.commit();
			System.out.println("+++++++++++++++++++++++++++++++");
			System.out.println("AppCounterVal="+AppCounterVal);
			System.out.println("+++++++++++++++++++++++++++++++");
		}


		System.out.println("loginStatus inside main else"+loginStatus);
		System.out.println("usr1"+usr1+"SchName1"+SchName1+"SchId1"+SchId1);
		// Re-reads the store so a clear performed above leaves the username field empty.
		usr = sp1.getString("usrname", null);
		if(usr!=null) {
			// Saved usernames carry an '@' suffix added at login, so only the part before the
			// first '@' is shown; "abc@x" shows "abc".
			usrAndSchid = usr.split("@");
			if (usrAndSchid.length > 0) {
				System.out.println("usrAndSchid[0]=" + usrAndSchid[0]);
				System.out.println("usrAndSchid[1]=" + usrAndSchid[1]);
				usrtxt.setText(usrAndSchid[0]);
			} else
				usrtxt.setText(usr);
		}
		else
			usrtxt.setText("");

		System.out.println("before loginbtn");    	
		login.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// Offline, nothing is sent; the user gets a network dialog when both fields are
				// filled, otherwise an input dialog.
				if (!cd.isConnectingToInternet()) 
				{
					System.out.println("usr before"+usr1);
					usr = usrtxt.getText().toString();
					pass = passtxt.getText().toString();

					System.out.println("usr before"+usr);
					System.out.println("usr"+usr);
					if(!usr.equals("") && !pass.equals("")){	  
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
						alertDialog.setMessage("Please check your network connection.");
						alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{

								passtxt.setText("");
							}
						});
						alertDialog.show();




					}
					else{
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
						alertDialog.setIcon(R.drawable.errorred);
						alertDialog.setTitle("Invalid Input");
						alertDialog.setMessage("Please enter User Name/Password");
						alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{

							}
						});
						alertDialog.show();

					}

				}else {	
					usr = usrtxt.getText().toString();
					pass = passtxt.getText().toString();
					// Marks this as a typed login, which makes onPostExecute store the credentials
					// even when the store already says logged in.
					loginbtnonclick="2";

					System.out.println("usr before"+usr);
					System.out.println("usr"+usr);
					if(usr.equals("") || pass.equals("")){
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
						alertDialog.setIcon(R.drawable.errorred);
						alertDialog.setTitle("Invalid Input");
						alertDialog.setMessage("Please enter User Name/Password");
						alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{

							}
						});
						alertDialog.show();

					}
					else
					{
						try
						{
							System.out.println("usr"+usr);	 
							// The dialog cannot be cancelled by the user; it is closed at the end
							// of onPostExecute or in onPause.
							pd = ProgressDialog.show(Home.this, "","Authenticating...", true, false);
							worker = new WorkerTask();
							// A fixed '@' suffix is added to the typed name, and this combined
							// form is what onPostExecute saves as "usrname".
							worker.execute(usr+"@dpsshj",pass);

						}
						catch(Exception e)
						{
							System.out.println("Invalid User Id");
							System.out.println("usr"+usr);
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
							alertDialog.setIcon(R.drawable.errorred);
							alertDialog.setTitle("Server Error");
							alertDialog.setMessage("Unable to connect to server, please contact the school.");
							alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									usrtxt.setText("");
									passtxt.setText("");
								}
							});
							alertDialog.show();
						}
						// The password field is cleared straight after the task starts; the task
						// already has the text in its execute arguments.
						passtxt.setText("");
						usrtxt.requestFocus();

					}

				}
			}
		});

		// The keyboard Done action on the password field runs the same click handler as the login
		// image; other actions are left unhandled.
		passtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				boolean handled = false;  
				if (actionId == EditorInfo.IME_ACTION_DONE) {  
					login.performClick();

					handled = true;  
				}  
				return handled;  
			}  
		});  

	}

	/**
	 * Despite the name, it restores the login background for the current orientation and makes the
	 * login controls visible again, undoing the splash.
	 */
	private void hidelogincontrol() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			rLayout.setBackgroundResource(R.drawable.loginback_h_new);

		} else {
			rLayout.setBackgroundResource(R.drawable.loginbgapp_new);
		}

		login.setVisibility(ImageView.VISIBLE);
		usrtxt.setVisibility(EditText.VISIBLE);
		passtxt.setVisibility(EditText.VISIBLE); 

	}


	/**
	 * Each return from IndexPage restores the login form; result code 200 closes this activity as
	 * well.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		LinearLayout rLayout = (LinearLayout)findViewById(R.id.bg1);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			rLayout.setBackgroundResource(R.drawable.loginback_h_new);

		} else {
			rLayout.setBackgroundResource(R.drawable.loginbgapp_new);
		}
		login.setVisibility(ImageView.VISIBLE);
		usrtxt.setVisibility(EditText.VISIBLE);
		passtxt.setVisibility(EditText.VISIBLE);

		if (resultCode == 200)
		{
			finish();
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Closes a progress dialog still showing so it does not remain attached after the activity
		// pauses.
		if (pd != null && pd.isShowing()) {			
			pd.dismiss();				
		}
	}



	/**
	 * Asks for phone-state, write-storage and read-storage permissions in one request; the retry
	 * button calls this again.
	 */
	private void requestPermission() {

		ActivityCompat.requestPermissions(Home.this,new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission
				.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_STATE);

	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults){
		switch(permsRequestCode){
			case PERMISSION_READ_STATE:
				// The grantResults entries follow the order of the request, so all three must be
				// granted; any denial shows the retry dialog.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
						grantResults[1] == PackageManager.PERMISSION_GRANTED &&
						grantResults[2] == PackageManager.PERMISSION_GRANTED) {
					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

				} else {

					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Home.this);
					dialogBuilder.setTitle("Permission Denied");
					dialogBuilder.setMessage("Without this permission the app is unable to make call.Are you sure you want to deny this permission?");
					// RE-TRY requests the permissions again, so the dialog can repeat until every
					// permission is granted.
					dialogBuilder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							requestPermission();
						}
					});
					dialogBuilder.show();
				}
				break;
		}
	}

	/**
	 * doInBackground runs the SOAP call off the UI thread and leaves its outcome in authenticated
	 * and separated. onPostExecute reads them on the UI thread and uses the Home fields for views,
	 * preferences and the progress dialog.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		String usrname,pwd,exceptiontext;
		String[] separated;
		/**
		 * Ends up holding either one of the fixed status strings, "exception", or the full profile
		 * reply; onPostExecute compares this field rather than its parameter, which has the same
		 * value.
		 */
		String authenticated="true";
		int count=0;
		@Override
		protected String doInBackground(String... arg0) {
			usrname = arg0[0];
			pwd = arg0[1];

			// The static request settings are assigned on every call before the request object is
			// built.
			SOAP_ACTION="http://tempuri.org/SMSAuthentication";              
			NAMESPACE="http://tempuri.org/";
			METHOD_NAME="SMSAuthentication";
			URL="http://mwebservice.example/webservice/WebService_School.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("un",usrname);
			request.addProperty("pass", pwd);
			request.addProperty("DeviceId", device_id);
			request.addProperty("Technology","android");
			// ISNew carries appTime and Version carries versioncode alongside the credentials and
			// device id.
			request.addProperty("ISNew",appTime);
			request.addProperty("Version",versioncode);

			System.out.println("usrname="+usrname);
			System.out.println("device_id"+device_id);
			System.out.println("appTime"+appTime);



			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);


			// ksoap2's dotNet flag formats the envelope for a .NET-style web service.
			envelope.dotNet=true;

			try 
			{	

				HttpTransportSE aht = new HttpTransportSE(URL);

				aht.call(SOAP_ACTION , envelope);

				// Any failure in the call, in this cast, or in reading property 0 is caught below
				// and reported as "exception".
				result = (SoapObject) envelope.bodyIn;



				// Only property 0 is inspected; any value other than these four statuses is
				// treated as a profile reply.
				if(result.getProperty(0).toString().equals("false"))
				{
					authenticated ="false";
				}
				else if (result.getProperty(0).toString().equals("Invalid Mobile No"))
				{
					authenticated ="Invalid Mobile No";
				}
				else if (result.getProperty(0).toString().equals("Not Paid"))
				{
					authenticated ="Not Paid";
				}
				else if(result.getProperty(0).toString().equals("Not Registerd User"))
				{

					authenticated ="Not Registerd User";
				}
				else{
					// user details come back as one '%'-separated string
					count=result.getPropertyCount();		
					authenticated = result.getProperty(0).toString();
					// The sized array is replaced at once by the split result; its length decides
					// in onPostExecute whether the reply is a profile.
					separated =new String[count];				
					separated =authenticated.split("%");	

				}

			}
			catch (Exception exp)
			{
				// The text of the failure is kept so onPostExecute can log it before showing the
				// server error dialog.
				authenticated="exception";
				exceptiontext = "Exeption in Show SMS "+exp.toString();
			}
			return authenticated;		
		}

		@Override
		protected void onPostExecute(String result) {
			// Each status branch calls hidelogincontrol before its dialog so the form is visible
			// again after a failed silent re-login.
			if (result != null) {


				if (authenticated.equals("false")) 
				{
					System.out.println("inside result != null");	
					hidelogincontrol();

		    	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
		    	        alertDialog.setIcon(R.drawable.errorred);
		    	        alertDialog.setTitle("Invalid User");
		    	        alertDialog.setMessage("Invalid User Name/Password");
		    	        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		    	        {
		    	            public void onClick(DialogInterface dialog, int which) 
		    	            {
		    	            	passtxt.setText("");
		    	            }
		    	        });
		                alertDialog.show();

		        }

		        else if (authenticated.equals("Not Paid"))
		        {
		        	hidelogincontrol();
		        	System.out.println("inside result != null");	

		    	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
		    	        alertDialog.setMessage("Your free trial period has expired. To continue to use the service please register with the school.");
		    	        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		    	        {
		    	            public void onClick(DialogInterface dialog, int which) 
		    	            {
		    	            	passtxt.setText("");
		    	            }
		    	        });
		                alertDialog.show();

		        }

		        else if (authenticated.equals("Not Registerd User"))
		        {
		        	hidelogincontrol();

		        	System.out.println("inside result != null");
		        	
		    	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
		    	        alertDialog.setMessage("This device is already registered for a user. Please use different device.");
		    	        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		    	        {
		    	            public void onClick(DialogInterface dialog, int which) 
		    	            {
		    	            	passtxt.setText("");
		    	            }
		    	        });
		                alertDialog.show();

		        }


		        else if (authenticated.equals("Invalid Mobile No"))
		        {
		        	hidelogincontrol();


		    	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
		    	        alertDialog.setIcon(R.drawable.errorred);
		    	        alertDialog.setTitle("Invalid Mobile Number");
		    	        alertDialog.setMessage("Please get updated your mobile no. in the school");
		    	        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		    	        {
		    	            public void onClick(DialogInterface dialog, int which) 
		    	            {
		    	            	passtxt.setText("");
		    	            }
		    	        });
		                alertDialog.show();

		        }

		        else if (authenticated.equals("Not Paid"))
		        {
		        	hidelogincontrol();


		    	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
		    	        alertDialog.setIcon(R.drawable.errorred);
		    	        alertDialog.setTitle("Invalid Mobile Number");
		    	        alertDialog.setMessage("You are not registered for this service. For registration please contact to the school.");
		    	        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		    	        {
		    	            public void onClick(DialogInterface dialog, int which) 
		    	            {
		    	            	passtxt.setText("");
		    	            }
		    	        });
		                alertDialog.show();

		        }

		        else if (authenticated.equals("exception"))
		        {
		        	hidelogincontrol();
		        	System.out.println("Exception in login="+exceptiontext);

		    	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
		    	        alertDialog.setIcon(R.drawable.errorred);
		    	        alertDialog.setTitle("Server Error");
		    	        alertDialog.setMessage("Unable to connect to server, please contact the school.");
		    	        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		    	        {
		    	            public void onClick(DialogInterface dialog, int which) 
		    	            {
		    	            	passtxt.setText("");
		    	            }
		    	        });
		                alertDialog.show();

		        }
		        else {
		        	// More than two '%'-separated parts count as a profile; any other reply is
		        	// shown verbatim in a dialog.
		        	if(separated.length > 2){

		        		// Records logout_status "true" in the separate "logout" store whenever a
		        		// profile reply arrives.
		        		Edlogin = splogin.edit();
		        		Edlogin.putString("logout_status","true");
		        		Edlogin.commit();

		        		

		        		System.out.println("Count"+count);
		        		String[] separated1 =new String[count];

		        		System.out.println("complete string="+authenticated);	

		        		// Each pass repeats the same split, so separated1 ends up equal to
		        		// separated whatever count is.
		        		for (int i=0;i<=count;i++){
		        			separated1 = authenticated.split("%");

		        		}					



		        		System.out.println("separated.length"+separated1.length);

		        		// Fields 0, 1, 2 and 4 all being a single space means the profile is
		        		// incomplete; field 3 is not checked.
		        		if(" ".equals(separated1[0]) && " ".equals(separated1[1]) && " ".equals(separated1[2]) && " ".equals(separated1[4]))
		        		{
		        			hidelogincontrol();

		    	        	AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
		    	        	alertDialog.setIcon(R.drawable.errorred);
		    	        	alertDialog.setTitle("Incomplete user information");
		    	        	alertDialog.setMessage("Please get updated your details in the school");
		    	        	alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		    	        	{
		    	        		public void onClick(DialogInterface dialog, int which)
		    	        		{
		    	        			passtxt.setText("");
		    	        		}
		    	        	});
		                    alertDialog.show();
		    	        }
		        		else
		        		{
		        			// Fixed positions: 0 school id, 1 school name, 2 first name, 3 last
		        			// name, 4 mobile number, 5 category.
		        			SchId= separated1[0]; 
		        			SchName= separated1[1];
		        			fName= separated1[2];
		        			lName= separated1[3];
		        			mobilenum= separated1[4];
		        			category= separated1[5];

		        			// Only these four category values are accepted; any other one shows
		        			// the invalid-user dialog and clears both fields.
		        			if(!category.equals("Parent") && !category.equals("Faculty") && !category.equals("Student") && !category.equals("Staff/Owner"))
		        			{
		        				hidelogincontrol();

		    	    			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
		    	    			alertDialog.setMessage("You are not a valid user.");
		    	    			alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		    	    			{
		    	    				public void onClick(DialogInterface dialog, int which)
		    	    				{
		    	    					usrtxt.setText("");
		    	    					passtxt.setText("");
		    	    				}
		    	    			});
		                     alertDialog.show();

		        			}
		        			else{


		        				// Faculty get an empty class name, Student and Parent take field
		        				// 6, and Staff/Owner keep whatever ClassName already held.
		        				if(category.equals("Faculty")){
		        					ClassName = "";
		        					System.out.println("ClassName"+ClassName);
		        				}


		        				else if(category.equals("Student") || category.equals("Parent"))
		        				{
		        					ClassName= separated1[6]; 
		        					System.out.println("ClassName"+ClassName);
		        				}

		        				// Indexes up to 20 are read, so a profile reply needs at least 21
		        				// '%'-separated fields.
		        				WeekStartDay= separated1[7];
		        				WeekEnd1= separated1[8]; 
		        				WeekEnd2= separated1[9];
		        				WeekEnd3= separated1[10];
		        				TotalChild= separated1[11];
		        				StudentRollno= separated1[12];
		        				feebillstatus= separated1[13]; 
		        				alertstatus= separated1[14];
		        				MsgToSchstatus= separated1[15]; 
		        				StudentCode= separated1[16];
		        				System.out.println("sssssssssssssssssscccccccode="+StudentCode);
		        				classteacherStatus =separated1[17];
		        				Studentid=separated1[18];
		        				System.out.println("sssssssssssssssssscccccccSTDID="+Studentid);

		        				Adminid=separated1[19];
		        				System.out.println("Adminid="+Adminid);
		        				ClassId= separated1[20];

		        				// A roll number of "0" is saved as an empty string.
		        				if(StudentRollno.equals("0"))
		        					StudentRollno="";

		        				loginStatuschk = sp1.getBoolean("login", false);	
		        				System.out.println("after loginstatus");

		        				Intent i = new Intent(Home.this, IndexPage.class);
		        				// a login typed on Home stores what it authenticated
		        				if(loginStatuschk==false || loginbtnonclick.equals("2")){
		        					Ed = sp1.edit();
		        					Ed.putString("usrname", usrname);
		        					Ed.putString("pwd", pwd);
		        					Ed.putString("SchId",SchId);
		        					Ed.putBoolean("login", true);
		        					Ed.putString("fName",fName);
		        					Ed.putString("lName",lName);
		        					Ed.putString("mobilenum",mobilenum);
		        					Ed.putString("sch",SchName);
		        					Ed.putString("category", category);
		        					Ed.putString("ClassName",ClassName);
		        					Ed.putString("WeekStartDay", WeekStartDay);
		        					Ed.putString("WeekEnd1", WeekEnd1); 
		        					Ed.putString("WeekEnd2", WeekEnd2);
		        					Ed.putString("WeekEnd3", WeekEnd3); 
		        					Ed.putString("TotalChild", TotalChild);
		        					Ed.putString("StudentRollno", StudentRollno);
		        					Ed.putString("feebillstatus", feebillstatus); 
		        					Ed.putString("alertstatus", alertstatus);
		        					Ed.putString("MsgToSchstatus",MsgToSchstatus);
		        					Ed.putString("StudentCode",StudentCode);
		        					Ed.putString("Studentid",Studentid);
		        					Ed.putString("classteacherStatus", classteacherStatus);
		        					Ed.putString("Adminid", Adminid);
		        					Ed.putString("ClassId", ClassId);

		        					// Saves AppCounter1+1 using the value onCreate left, e.g. a
		        					// fresh login with counter 0 stores 1, so the next online
		        					// launch takes the silent re-login branch.
		        					AppCounterVal=AppCounter1+1;
		        					Ed.putInt("counter", AppCounterVal);

		        					int ver1;
		        					try
		        					{
		        						// This versionCode becomes "ver1", which the next onCreate
		        						// compares with the installed version; 1 is stored if the
		        						// lookup fails.
		        						ver1=Home.this.getPackageManager().getPackageInfo(Home.this.getPackageName(), 0).versionCode;
		        					}
		        					catch (PackageManager.NameNotFoundException e)
		        					{
		        						ver1=1;
		        						e.printStackTrace();
		        					}

		        					Ed.putInt("ver1", ver1);

		        					Ed.commit();
		        					System.out.println("inside cb chk");

		        				}	       
		        				try
		        				{
		        					// Only a typed login adds the loginnotification extra; a
		        					// silent re-login opens IndexPage without it.
		        					if(loginbtnonclick.equals("2"))
		        					{
		        						System.out.println("loginbtnonclick+++"+loginbtnonclick);
		        						i.putExtra("loginnotification", "yes");	
		        						startActivityForResult(i, 100);		       	 
		        					}
		        					else
		        						startActivityForResult(i, 100);		        				
		        				}
		        				catch(Exception ex)
		        				{

		        				}
		        				System.out.println("AFTER INTENT");
		        			}
		        		}
		        	}
		        	else{
		        		hidelogincontrol();  

		    	    	    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
		    	    	    alertDialog.setMessage(authenticated);
		    	    	    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		    	    	    {
		    	    	        public void onClick(DialogInterface dialog, int which) 
		    	    	        {
		    	    	        }
		    	    	    });
		                alertDialog.show();
		        	}

		        }
		        // Every branch ends here, and every execute in this activity shows pd first, so
		        // the dialog is always set when this runs.
		        pd.dismiss();
			}
		}
	}
}
