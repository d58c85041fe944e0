/*
 * Shows a parent's children as a list of buttons, each opening ShowSMS for that child. onCreate
 * reads the parent's profile from the stored login or the launching intent. It then fetches the
 * children from a SOAP web service on a background thread or, with no connection, rebuilds them
 * from the "sms" preferences. getchild fills four parallel arrays and hands off to creatbutton on
 * the UI thread, which adds the buttons and writes the same arrays back under indexed keys. Result
 * codes 200 and 100 from ShowSMS are passed up before closing, and the logout icon wipes stored
 * login data and returns 200.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ParentChildForSMS extends Activity {
	SoapObject soapObject;
	String firstName;
	String SchId;
	TextView tv1;
	TextView tv2;
	ProgressDialog pd;
	ConnectionDetector cd;
	/**
	 * The SOAP endpoint values are assigned at the start of each getchild call, before the request
	 * is built.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	ImageView Lout;
	static String regId;
	private static String URL;
	Boolean loginStatus;
	/**
	 * name is the value getchild sends as UserId. email is filled from the same mobile value as
	 * mobileNum.
	 */
	public static String name, mobilenum, email;
	/**
	 * StudentCode, StudentName, ClaName and StudentRollNo are parallel: index i in each describes
	 * the same child. They are sized from the service's property count online, or from TotalChild
	 * offline.
	 */
	String[] StudentCode;
	String[] StudentName;
	String[] ClaName;
	String[] StudentRollNo;
	String fName;
	String lName;
	/**
	 * sp2 and Ed are shared static handles to the "sms" preferences cache, reassigned by
	 * creatbutton and by logout.
	 */
	public static SharedPreferences sp2;
	public static android.content.SharedPreferences.Editor Ed;
	String lastName;
	String category;
	String membertype;
	String memberType;
	String mobileNum;
	ImageView exitBtn;
	String schoolname;
	String ClassName;
	String WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3;
	String TotalChild, stuname, stucode, stuclass, sturollno;
	AlertDialogManager alert = new AlertDialogManager();

	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("inside on create");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.smsparentchild);
		System.out.println("after view created");
		IndexPage.active = false;
		System.out.println("Inside Parent Child for message");
		// The dialog is indeterminate and not cancelable, so it stays until code dismisses it: in
		// creatbutton, in getchild's error path, or before the offline alert.
		pd = ProgressDialog.show(ParentChildForSMS.this, "", "Loading...",
				true, false);

		cd = new ConnectionDetector(getApplicationContext());

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		// A stored login supplies the profile, including TotalChild. Otherwise the launching
		// intent's extras are read, and TotalChild counts the children cached on an earlier visit.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus == true) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name" + name);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);

		} else {
			Bundle b = getIntent().getExtras();
			firstName = b.getString("firstname");
			lastName = b.getString("lastname");
			mobileNum = b.getString("mobile");
			SchId = b.getString("SchId");
			schoolname = b.getString("sch");
			name = b.getString("usrname");
			email = b.getString("mobile");
			TotalChild = Utils.CachedChildCount(getSharedPreferences("sms", MODE_PRIVATE));
		}
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);

		String l = "Welcome " + firstName + " " + lastName;
		tv1.setText(l);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		// With no connection the screen can only show children cached by an earlier creatbutton
		// run.
		if (!cd.isConnectingToInternet()) {
			System.out.println("not connected to internet");
			

			System.out
					.println("nottttttttttttttttttttttttttttttttt connected to internet");
			sp2 = getSharedPreferences("sms", MODE_PRIVATE);
			System.out.println("ParentChildForSMS.sp2="
					+ sp2.getString("SC0", null));
			// A missing SC0 key means no child list was cached, so the only choice is an alert
			// whose Ok button closes the activity.
			if (sp2.getString("SC0", null) == null) {
				System.out.println("inside DisplayNews");
				pd.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ParentChildForSMS.this);
				builder.setMessage("Unable to connect to internet.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}

						});
				builder.show();
			} else {
				// Offline: rebuild the child list from the cached values
				StudentCode = new String[Integer.parseInt(TotalChild)];
				StudentName = new String[Integer.parseInt(TotalChild)];
				ClaName = new String[Integer.parseInt(TotalChild)];
				StudentRollNo = new String[Integer.parseInt(TotalChild)];

				System.out.println(" connected to internet");
				for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
					System.out.println(" inside for");

					System.out.println("ParentChildForSMS.sp2="
							+ sp2.getString("SC0", null));
					// Keys match what creatbutton writes. For i = 1 this reads SC1, SN1, CN1 and
					// SRN1.
					StudentCode[i] = sp2.getString("SC" + i, null);
					StudentName[i] = sp2.getString("SN" + i, null);
					ClaName[i] = sp2.getString("CN" + i, null);
					StudentRollNo[i] = sp2.getString("SRN" + i, null);
				}
				System.out.println(" inside for000000=" + StudentCode[0]);
				creatbutton();

			}
		}

		else {

			System.out.println("connected to internnnnnnnnnet");
			System.out.println("name" + name);
			String usr = name;
			System.out.println("UserId of login parent" + usr);
			// The SOAP call runs off the main thread on AsyncTask's shared executor. getchild
			// sends the name field as UserId, and the usr argument is only logged.
			AsyncTask.execute(new Runnable() { public void run() { getchild(usr); } });
			System.out.println("getchild called");

		}

		// The exit icon closes the screen without setting a result.
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("inside imgbtn");
				finish();

			}
		});

		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Logout writes "false" to logout_status in Home.splogin before clearing the login
				// preferences.
				Ed = Home.splogin.edit();
				Ed.putString("logout_status", "false");
				Ed.commit();

				System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);

				// 200 is also the code onActivityResult passes upward, so the caller handles
				// logout from here or from ShowSMS the same way.
				setResult(200);

				System.out.println("loginStatus LOGOUT if" + loginStatus);
				System.out.println("Inside login loginStatus" + loginStatus);

				// Editor.clear() is applied before the puts at commit regardless of call order,
				// and putString with null removes a key. So the "Login" file ends up holding only
				// login=false.
				SharedPreferences sp1 = getSharedPreferences("Login",
						MODE_PRIVATE);
				Editor Ed1 = sp1.edit();

				Ed1.putString("pwd", null);
				Ed1.putString("usrname", null);
				Ed1.putString("sch", null);
				Ed1.putString("SchId", null);
				Ed1.putBoolean("login", false);
				Ed1.putString("fName", null);
				Ed1.putString("lName", null);
				Ed1.putString("mobilenum", null);
				Ed1.putString("category", null);
				Ed1.putString("ClassName", null);
				Ed1.putString("WeekStartDay", null);
				Ed1.putString("WeekEnd1", null);
				Ed1.putString("TotalChild", null);
				Ed1.clear();
				Ed1.commit();

				Home.usr1 = null;
				Home.pass1 = null;

				SharedPreferences spsms = getSharedPreferences("sms",
						MODE_PRIVATE);
				Editor smsEd = spsms.edit();
				// Only the SC keys up to TotalChild are removed. Once SC0 is gone, the next
				// offline visit shows the connection alert instead of a stale list.
				for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
					smsEd.putString("SC" + i, null);
				}
				smsEd.commit();
				sp2 = spsms;
				System.out.println("StudentCodeeeeeeeeeeee="
						+ ParentChildForSMS.sp2.getString("SC0", null));
				System.out.println("StudentCodeeeeeeeeeeee="
						+ ParentChildForSMS.sp2.getString("SC1", null));

				finish();
			}

		});

	}

	/**
	 * Fetches the parent's children from the web service and then builds the buttons. On any
	 * exception the loading dialog closes and the user is told that the server can't be reached.
	 */
	public void getchild(String username) {
		SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ParentChildDetails";
		URL = "http://mwebservice.schoolportal.example/webservice/WebService_TimeTable.asmx";

		// The request carries a single UserId property. dotNet = true makes ksoap2 serialize it in
		// the form an ASP.NET .asmx service expects.
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("UserId", name);
		System.out.println("UserId=" + username);
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);
		soapEnvelope.dotNet = true;
		System.out.println("Before try inside getchild");
		try {

			HttpTransportSE aht = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			aht.call(SOAP_ACTION, soapEnvelope);

			System.out.println("Before envelope.getResponse");
			// The response is expected to be a SoapObject whose children each hold StudentCode,
			// StudentName, ClassName and StudentRollNo properties. A failed cast lands in the
			// catch block.
			SoapObject response = (SoapObject) soapEnvelope.getResponse();
			System.out.println("Before");

			// The property count is the number of children and sizes all four arrays.
			int count = response.getPropertyCount();
			System.out.println("count" + count);
			if (response instanceof SoapObject) {
				System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
			} else {
				System.out.println("sahkajshk");
			}

			StudentCode = new String[count];
			StudentName = new String[count];
			ClaName = new String[count];
			StudentRollNo = new String[count];
			for (int i = 0; i < count; i++) {
				System.out.println("inside map for loop");
				// Each child's fields are read by name and converted with toString, so a missing
				// property throws and is reported as a server error.
				soapObject = (SoapObject) response.getProperty(i);
				System.out.println("inside map for loop2");
				StudentCode[i] = soapObject.getProperty("StudentCode")
						.toString();
				StudentName[i] = soapObject.getProperty("StudentName")
						.toString();
				ClaName[i] = soapObject.getProperty("ClassName").toString();
				StudentRollNo[i] = soapObject.getProperty("StudentRollNo")
						.toString();

				System.out.println("inside map for loop3");
			}

			// creatbutton changes views and the dialog, so it is posted to the UI thread after the
			// arrays are filled.
			runOnUiThread(new Runnable() { public void run() { creatbutton(); } });
		} catch (Exception e) {
			System.out.println("Exception=" + e);
			// The error dialog also needs the UI thread. Its Ok button only dismisses it and
			// leaves the screen open.
			runOnUiThread(new Runnable() { public void run() { pd.dismiss();
				new AlertDialog.Builder(ParentChildForSMS.this).setTitle("Server Error").setMessage("Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok", null).show(); } });

		}
	}

	/**
	 * Adds one button per child, followed by a spacer, and caches each child under indexed keys in
	 * the "sms" preferences. The loop runs over the filled arrays. For example, two children read
	 * indexes 0 and 1.
	 */
	public void creatbutton() {
		sp2 = getSharedPreferences("sms", MODE_PRIVATE);
		Ed = sp2.edit();

		LinearLayout myLinearLayout = (LinearLayout) findViewById(R.id.main);
		myLinearLayout.setGravity(Gravity.CENTER);
		System.out.println("for loop for dynamic button");
		// The loop length follows the array, not TotalChild, which is only logged here.
		for (int i = 0; i < StudentCode.length; i++) {
			System.out.println("total child in loop"
					+ Integer.parseInt(TotalChild));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			Button myButton = new Button(this);

			// The button id is set to the loop index so the same button can be looked up again
			// through findViewById(id_).
			myButton.setId(i);

			final int id_ = myButton.getId();
			// Final per-iteration copies let each click listener keep its own child's code, class
			// and roll number.
			final String StdCode = StudentCode[i];
			final String ClName = ClaName[i];
			final String Stdrollno = StudentRollNo[i];

			myButton.setText(StudentName[i] + " " + "(" + ClaName[i] + ")");

			System.out.println("i=" + i);
			myButton.setBackgroundResource(R.drawable.btn2);
			myButton.setTextColor(Color.WHITE);
			System.out.println("exitbutton");
			myLinearLayout.addView(myButton, params);
			System.out.println("params");
			Button myButton1 = (Button) findViewById(id_);
			System.out.println("Button");
			myButton1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ShowSMS receives the selected child's roll number and code plus the whole
					// StudentCode array. Request code 100 ties the reply to onActivityResult.
					Intent i = new Intent(ParentChildForSMS.this,ShowSMS.class);

					i.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno" + Stdrollno);
					i.putExtra("STDCode", StdCode);
					System.out.println("STDCode" + StdCode);

					i.putExtra("STDCodeArr", StudentCode);
					System.out.println("STDCodeArr" + StudentCode);
					startActivityForResult(i, 100);
				}
			});

			System.out.println("LinearLayout ");
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			System.out.println("Button");
			Button myButton2 = new Button(this);

			// blank spacer between the child buttons
			myButton2.setBackgroundResource(R.drawable.blank);
			System.out.println("setBackgroundResource");

			// The spacer is added right after each child button, so children and blanks alternate
			// in the layout.
			myLinearLayout.addView(myButton2, params);
			Button myButton3 = (Button) findViewById(id_);

			System.out.println("i=" + i);
			// Each child is committed as soon as it is added, under the SC, SN, CN and SRN
			// prefixes that onCreate's offline branch and logout read.
			Ed.putString("SC" + i, StudentCode[i]);
			Ed.putString("SN" + i, StudentName[i]);
			Ed.putString("CN" + i, ClaName[i]);
			Ed.putString("SRN" + i, StudentRollNo[i]);
			Ed.commit();
			System.out.println("StudentCodeeeeeeeeeeee="
					+ ParentChildForSMS.sp2.getString("SC" + i, null));
			System.out.println("ParentChildForSMS");

			pd.dismiss();

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 200 and 100 from ShowSMS are set as this screen's result and the screen closes,
		// passing them up one level. Any other code leaves the list open.
		if(resultCode == 200)
		{
			setResult(200);
			
			finish();
		}
		else if(resultCode == 100)
		{
			setResult(100);
			
			finish();
		}
		
	}
	
	@Override
	public void onBackPressed() {
	    finish();
	}

}
