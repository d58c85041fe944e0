/*
 * Lists a logged-in parent's children as buttons that open their bus details. The list comes from
 * a SOAP service when online, or from a copy cached in the "transdetail" preferences when offline.
 * onCreate reads the login values from Home.sp1, shows a progress dialog, then either fills the
 * four parallel child arrays from the cache or runs getchild on a background thread. getchild
 * fills the same arrays from the response and hands off to creatbutton on the UI thread, which
 * adds the buttons, re-caches the children and closes the dialog. Result codes 200 and 100 coming
 * back from ShowbusDetails are passed up and close this screen. The logout icon clears the stored
 * login and the cached child codes.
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

public class ParentChildForBusDetails extends Activity {

	AlertDialogManager alert = new AlertDialogManager();
	AsyncTask<Void, Void, Void> mRegisterTask;
	ProgressDialog pd;
	/**
	 * The SOAP endpoint settings are static and are reassigned by getchild just before each
	 * request is built.
	 */
	private static String URL;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	static String regId;
	ImageView exitBtn, Lout;
	SoapObject soapObject;
	/**
	 * These four arrays run in parallel: index i in each describes the same child. getchild or the
	 * offline branch of onCreate fills them, and creatbutton reads them.
	 */
	String[] StudentCode;
	String[] StudentName;
	String[] ClaName;
	String[] StudentRollNo;
	/**
	 * name is sent to the service as UserId. email holds the stored "mobilenum" value, not an
	 * address.
	 */
	public static String name, email, mobilenum;
	String schoolname, firstName, lastName, fName, lName,
			SchId, category, membertype, sturollno, stuclass, stuname,
			stucode;

	String ClassName, memberType, mobileNum,
			 WeekStartDay, WeekEnd1,
			WeekEnd2, WeekEnd3, TotalChild;
	TextView tv1, tv2;
	Boolean loginStatus;
	/**
	 * sp2 is pointed at the "transdetail" cache. Ed is shared: the logout handler uses it to edit
	 * Home.splogin, and creatbutton uses it to edit "transdetail".
	 */
	public static SharedPreferences sp2;
	public static SharedPreferences.Editor Ed;
	ConnectionDetector cd;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		System.out.println("inside busparentchild");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.busdetailsparentchild);
		System.out.println("after view created");
		System.out.println("Inside Parent Child for message");
		// The dialog cannot be cancelled by the user. Only creatbutton, the offline "no cache"
		// alert path or the getchild failure handler close it.
		pd = ProgressDialog.show(ParentChildForBusDetails.this, "",
				"Loading...", true, false);

		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);

		tv1 = (TextView) findViewById(R.id.textView1);

		tv2 = (TextView) findViewById(R.id.textView2);

		// Home.sp1 must already be set by Home. If login is false, the names and SchId stay null,
		// and the greeting shows the text "null null".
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
			// Without a stored login, TotalChild counts the children cached on an earlier visit.
			TotalChild = Utils.CachedChildCount(getSharedPreferences("transdetail", MODE_PRIVATE));
		}

		System.out.println("schoolname=" + schoolname);

		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);

		String wel = "Welcome " + firstName + " " + lastName;

		tv1.setText(wel);

		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		// The connection check decides between the cached list and a fresh server call. Nothing is
		// fetched when offline.
		if (!cd.isConnectingToInternet()) {
			System.out.println("not connected to internet");
			System.out
					.println("nottttttttttttttttttttttttttttttttt connected to internet");
			// offline: fall back to the child list cached in "transdetail"
			sp2 = getSharedPreferences("transdetail", MODE_PRIVATE);
			System.out.println("ParentChildForBusDetails.sp2="
					+ ParentChildForBusDetails.sp2.getString("SC0", null));
			// A missing SC0 means no child was ever cached, so there is nothing to show offline.
			// The alert's Ok button closes the screen.
			if (ParentChildForBusDetails.sp2.getString("SC0", null) == null) {
				System.out.println("inside DisplayNews");
				pd.dismiss();
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						ParentChildForBusDetails.this);
				// Setting Dialog Message
				alertDialog.setMessage("Unable to connect to internet.");

				alertDialog.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});

				// Showing Alert Message
				alertDialog.show();
			} else {
				// Offline path: the cached child list is read back using TotalChild from the login
				// prefs, so that count must match what creatbutton last stored under SC0..SCn-1.
				StudentCode = new String[Integer.parseInt(TotalChild)];
				StudentName = new String[Integer.parseInt(TotalChild)];
				ClaName = new String[Integer.parseInt(TotalChild)];
				StudentRollNo = new String[Integer.parseInt(TotalChild)];
				System.out.println(" connected to internet");

				// For example, if TotalChild is "2", this reads SC0/SN0/CN0/SRN0 and then
				// SC1/SN1/CN1/SRN1. A null or non-numeric TotalChild makes parseInt throw before
				// any read.
				for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
					System.out.println(" inside for");
					System.out.println("ParentChildForBusDetails.sp2="
							+ ParentChildForBusDetails.sp2.getString("SC0",
									null));

					StudentCode[i] = ParentChildForBusDetails.sp2.getString(
							"SC" + i, null);
					StudentName[i] = ParentChildForBusDetails.sp2.getString(
							"SN" + i, null);
					ClaName[i] = ParentChildForBusDetails.sp2.getString("CN"
							+ i, null);
					StudentRollNo[i] = ParentChildForBusDetails.sp2.getString(
							"SRN" + i, null);
				}
				System.out.println(" inside for000000="
						+ StudentCode[0]);

				creatbutton();
			}
		} else {
			System.out.println("connected to internnnnnnnnnet");
			System.out.println("name" + name);
			// The user id is copied into a local so the anonymous Runnable below can capture it.
			String UserId = name;
			System.out.println("UserId of login parent" + UserId);
			// Android does not allow network calls on the main thread, so getchild runs on
			// AsyncTask's executor and posts its UI work back with runOnUiThread.
			AsyncTask.execute(new Runnable() { public void run() { getchild(UserId, SchId); } });
			System.out.println("getchild called");
		}
		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both branches just finish. TotalChild is still parsed on every press, so a
				// non-numeric value throws here.
				if (Integer.parseInt(TotalChild) < 2) {

					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				} else {
					System.out.println("Inside (TotalChild)>2");
					finish();
				}
			}
		});
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// This marks the session as logged out in Home.splogin before the login file
				// itself is wiped.
				Ed = Home.splogin.edit();
				Ed.putString("logout_status", "false");
				Ed.commit();

				System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
				// Result 200 tells the caller a logout happened. onActivityResult here forwards
				// 200 the same way, so every screen in the chain closes.
				setResult(200);
				System.out.println("loginStatus LOGOUT if" + loginStatus);
				System.out.println("Inside login loginStatus" + loginStatus);
				SharedPreferences sp1 = getSharedPreferences(
						"Login", MODE_PRIVATE);
				SharedPreferences.Editor Ed1 = sp1.edit();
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
				// At commit, the editor's clear runs before the puts, and putting null removes a
				// key. Either way, the "Login" file ends up empty.
				Ed1.clear();

				Ed1.commit();
				Home.usr1 = null;
				Home.pass1 = null;

				System.out.println("before finish" + Home.usr1);
				SharedPreferences sp2 = getSharedPreferences("transdetail",
						MODE_PRIVATE);
				SharedPreferences.Editor Ed2 = sp2.edit();
				// Only the SC keys are removed; SN, CN and SRN stay. Because SC0 is gone, the next
				// offline visit takes the "unable to connect" path instead of showing stale
				// children.
				for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
					Ed2.putString("SC" + i, null);
				}
				Ed2.commit();
				System.out.println("StudentCodeeeeeeeeeeee="
						+ sp2.getString("SC0", null));
				System.out.println("StudentCodeeeeeeeeeeee="
						+ sp2.getString("SC1", null));

				finish();
			}
		});

	}

	/**
	 * The call runs on the calling thread, here a background one from onCreate. On any failure,
	 * including a non-SoapObject response or a missing child field, no buttons are created, the
	 * progress dialog closes and the user is told that the server can't be reached.
	 */
	public void getchild(String UserId, String ClientId)
	{

		SOAP_ACTION = "http://tempuri.org/ParentChildDetailsBus";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ParentChildDetailsBus";
		URL = "http://mwebservice.example/webservice/WebService_TimeTable.asmx";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		System.out.println("SchId=" + SchId + "UserId=" + UserId);

		request.addProperty("ClientId", SchId);
		request.addProperty("UserId", name);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// The dotNet flag makes ksoap2 encode the request the way an ASP.NET (.asmx) service
		// expects.
		envelope.dotNet = true;

		System.out.println("Before try inside getchild");
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out.println("Before envelope.getResponse");
			// If the response is a primitive rather than a SoapObject, this cast throws and
			// control goes to the catch block.
			SoapObject response = (SoapObject) envelope.getResponse();

			System.out.println("Before");
			int count = response.getPropertyCount();

			System.out.println("count" + count);

			if (response instanceof SoapObject) {
				System.out
						.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
			} else {
				System.out.println("sahkajshk");
			}

			// The arrays are sized from the response count, and creatbutton loops over them.
			StudentCode = new String[count];
			StudentName = new String[count];
			ClaName = new String[count];
			StudentRollNo = new String[count];

			for (int i = 0; i < count; i++) {
				System.out.println("inside map for loop");
				// Each top-level property of the response is one child record. Its named fields
				// fill slot i of the four arrays.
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

			// Views may only be changed on the UI thread. The arrays are complete before this is
			// posted, so creatbutton sees the whole list.
			runOnUiThread(new Runnable() { public void run() { creatbutton(); } });
		} catch (Exception e) {
			System.out.println("Exception=" + e);
			runOnUiThread(new Runnable() { public void run() { pd.dismiss();
				new AlertDialog.Builder(ParentChildForBusDetails.this).setTitle("Server Error").setMessage("Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok", null).show(); } });
		}
	}

	/**
	 * Builds one button per child and writes each child back to "transdetail" as SC/SN/CN/SRN plus
	 * the index. This keeps the offline path in onCreate working the next time the screen opens.
	 * With no children nothing is added and pd is never dismissed.
	 */
	public void creatbutton() {
		sp2 = getSharedPreferences("transdetail", MODE_PRIVATE);
		ParentChildForBusDetails.Ed = sp2.edit();

		LinearLayout l = (LinearLayout) findViewById(R.id.main);
		l.setGravity(Gravity.CENTER);

		System.out.println("for loop for dynamic button");
		// The loop runs over the array length, not TotalChild. Still, parseInt on TotalChild in
		// the log line throws when TotalChild is null or non-numeric.
		for (int i = 0; i < StudentCode.length; i++) {
			System.out.println("total child in loop"
					+ Integer.parseInt(TotalChild));
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			final Button exitbutton = new Button(this);

			// the child's index doubles as the button id so it can be looked up again
			exitbutton.setId(i);
			// Ids start at 0 for the first child. findViewById below uses this id to get the
			// button just added back.
			final int id_ = exitbutton.getId();
			// These finals are captured by the click listener, so every button sends its own
			// child's code and roll number.
			final String StdCode = StudentCode[i];
			String StdClass = ClaName[i];
			final String Stdrollno = StudentRollNo[i];

			exitbutton.setText(StudentName[i] + " (" + ClaName[i] + ")");
			System.out.println("i=" + i);

			exitbutton.setBackgroundResource(R.drawable.btn2);
			exitbutton.setTextColor(Color.WHITE);

			System.out.println("exitbutton");
			l.addView(exitbutton, params1);
			System.out.println("params");
			Button bt = (Button) findViewById(id_);

			System.out.println("Button");
			bt.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent i = new Intent(ParentChildForBusDetails.this,
							ShowbusDetails.class);
					i.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno" + Stdrollno);

					i.putExtra("STDCode", StdCode);
					System.out.println("STDCode" + StdCode);

					// The full code array goes along with the chosen child's code.
					i.putExtra("STDCodeArr", StudentCode);
					System.out.println("STDCodeArr" + StudentCode);

					// Request code 100 routes the result to onActivityResult, which decides
					// whether this screen also closes.
					startActivityForResult(i, 100);
				}

			});
			System.out.println("LinearLayout ");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			System.out.println("Button");
			// A second button with a blank background is added after each child button as a
			// spacer, using the same full-width params as the child button.
			final Button exitbutton2 = new Button(this);

			exitbutton2.setBackgroundResource(R.drawable.blank);
			System.out.println("setBackgroundResource");

			l.addView(exitbutton2, params1);

			Button bt1 = (Button) findViewById(id_);
			System.out.println("i=" + i);
			// Child i is cached under keys suffixed with i. For example, the second child goes to
			// SC1, SN1, CN1 and SRN1, which is the layout the offline branch of onCreate reads.
			ParentChildForBusDetails.Ed.putString("SC" + i, StudentCode[i]);
			ParentChildForBusDetails.Ed.putString("SN" + i, StudentName[i]);
			ParentChildForBusDetails.Ed.putString("CN" + i, ClaName[i]);
			ParentChildForBusDetails.Ed.putString("SRN" + i, StudentRollNo[i]);

			// Committing inside the loop writes each child to disk as soon as it is added.
			ParentChildForBusDetails.Ed.commit();
			System.out.println("StudentCodeeeeeeeeeeee="
					+ ParentChildForBusDetails.sp2.getString("SC" + i, null));

			System.out.println("ParentChildForBusDetails");
			// The first pass closes the progress dialog, and later passes repeat the call.
			pd.dismiss();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 200 and 100 are forwarded to this screen's caller, and this screen closes. Any
		// other code, such as the default cancelled result from Back in ShowbusDetails, leaves
		// this list open.
		if (resultCode == 200) {
			setResult(200);
			finish();
		} else if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishing without setResult returns RESULT_CANCELED to the caller, unless the logout
		// handler already set 200.
		finish();
	}
}
