/*
 * Shows one button per child of a parent, and each button opens ShowfeeStructure with that child's
 * code, class and roll number. onCreate either fetches the children from a SOAP service on a
 * background thread or, when offline, rebuilds them from the "transalert" preferences that
 * creatbutton wrote on an earlier visit. Both paths fill the parallel arrays StudentCode,
 * StudentName, ClaName and StudentRollNo, indexed by child, and then call creatbutton on the UI
 * thread. Logging out clears the stored login and the cached codes and returns result 200. A 200
 * or 100 result from the child screen is passed up the same way.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ParentChildFeeStructure extends Activity {

	ImageView Lout;

	String memberType;
	String schoolname;
	TextView tv1;
	TextView tv2;
	String firstName;
	String lastName;
	String mobileNum;
	public static String name;
	public static String email;
	static String regId;
	Boolean loginStatus;
	ImageView exitBtn;
	String[] StudentCode;
	String[] ClaName;
	String[] StudentName;
	String[] StudentRollNo;

	/**
	 * Ed and sp2 are static, so they outlive this activity instance, and each is reassigned before
	 * every use in this class.
	 */
	public static SharedPreferences.Editor Ed;
	public static SharedPreferences sp2;
	private static final String NAMESPACE = "http://tempuri.org/";
	private static String URL;
	/**
	 * SOAP_ACTION is NAMESPACE followed by METHOD_NAME, so the three must change together.
	 */
	private static final String SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
	private static final String METHOD_NAME = "ParentChildDetails";

	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();

	ProgressDialog pd;
	SoapObject soapObject;
	String TotalChild;
	String SchId;
	String category;
	String WeekStartDay;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	String stucode;
	String stuname;
	String sturollno;
	String stuclass;
	String ClassName;
	String membertype;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String fName;
	String lName;
	public static String mobilenum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("inside busparentchild");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feestructureparentchild);

		System.out.println("after view created");
		System.out.println("Inside Parent Child for message");

		// The dialog is shown as not cancelable. It stays up until one of the paths below
		// dismisses it: the missing-cache alert, the server-error handler, or the first pass of
		// creatbutton's loop.
		pd = ProgressDialog.show(ParentChildFeeStructure.this, "", "Loading...",
				true, false);

		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");

		System.out.println("loginStatus = " + loginStatus);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {

			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name" + name);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = (String) Home.sp1.getString("ClassName", null);
			WeekStartDay = (String) Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = (String) Home.sp1.getString("WeekEnd1", null);
			TotalChild = (String) Home.sp1.getString("TotalChild", null);
		} else {
			// Without a stored login, TotalChild counts the children cached on an earlier visit.
			TotalChild = Utils.CachedChildCount(getSharedPreferences("transalert", 0));
		}
		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);

		System.out.println("loginStatus SHOW" + loginStatus);

		// Without a stored login, firstName and lastName stay null, so the greeting reads "Welcome
		// null null".
		String loginText = "Welcome " + firstName + " " + lastName;
		tv1.setText(loginText);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		if (!cd.isConnectingToInternet()) {

			System.out.println("not connected to internet");
			System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
			// Offline: fall back to the children cached by creatbutton()
			sp2 = getSharedPreferences("transalert", 0);

			// SC0 holds the first child's cached code. If it is absent, nothing was cached or a
			// logout removed it, so the screen can only report the missing connection and close
			// when Ok is pressed.
			String aaa = sp2.getString("SC0", null);
			System.out.println("ParentChildFeeStructure.sp2=" + aaa);
			if (aaa == null) {

				System.out.println("inside DisplayNews");
				pd.dismiss();
				AlertDialog.Builder alertadd = new AlertDialog.Builder(
						ParentChildFeeStructure.this);
				alertadd.setMessage("Unable to connect to internet.");
				alertadd.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								finish();
							}

						});
				alertadd.show();
			}

			else {
				// TotalChild is the stored login's count, or the number of children cached.
				StudentCode = new String[Integer.parseInt(TotalChild)];
				StudentName = new String[Integer.parseInt(TotalChild)];
				ClaName = new String[Integer.parseInt(TotalChild)];
				StudentRollNo = new String[Integer.parseInt(TotalChild)];

				System.out.println(" connected to internet");

				for (int j = 0; j < (Integer.parseInt(TotalChild)); j++) {
					System.out.println(" inside for");

					System.out.println("ParentChildFeeStructure.sp2="
							+ sp2.getString("SC0", null));

					// Keys are the prefix plus the index. With TotalChild "2" the loop reads SC0,
					// SN0, CN0 and SRN0, then SC1, SN1, CN1 and SRN1. A missing key leaves null in
					// that slot, and that child's button text becomes "null (null)".
					StudentCode[j] = sp2.getString("SC" + j, null);
					StudentName[j] = sp2.getString("SN" + j, null);
					ClaName[j] = sp2.getString("CN" + j, null);
					StudentRollNo[j] = sp2.getString("SRN" + j, null);
				}
				System.out.println(" inside for000000=" + StudentCode[0]);
				creatbutton();
			}
		}

		else {
			System.out.println("connected to internnnnnnnnnet");
			System.out.println("name" + name);
			String UserId_login = name;
			System.out.println("UserId of login parent" + UserId_login);

			// Runs the SOAP call off the UI thread; the buttons come when it returns.
			AsyncTask.execute(new Runnable() { public void run() { getchild(UserId_login); } });

			// onCreate returns at once, and the progress dialog covers the screen until getchild
			// posts its result.
			System.out.println("getchild called");

		}

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// TotalChild must parse as an integer here, because Integer.parseInt throws
				// NumberFormatException on null or non-numeric text. Both branches only finish the
				// activity, with no result set.
				if ((Integer.parseInt(TotalChild)) < 2) {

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

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ParentChildFeeStructure.this);
				builder.setMessage(R.string.logouttext);

				builder.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										Ed = Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();

										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);

										// Result 200 tells the caller that the user logged out.
										// onActivityResult below forwards a 200 from this screen's
										// own child screen the same way.
										setResult(200);
										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);
										System.out
												.println("Inside login loginStatus"
														+ loginStatus);

										SharedPreferences preferences = getSharedPreferences(
												"Login", 0);
										SharedPreferences.Editor edit = preferences
												.edit();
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
										edit.putString("WeekStartDay", null);
										edit.putString("WeekEnd1", null);
										edit.putString("TotalChild", null);
										// At commit, the editor applies clear() before the puts
										// whatever the call order, and putString with null removes
										// its key. The Login file therefore ends up holding only
										// login=false.
										edit.clear();
										edit.commit();

										Home.usr1 = (String) null;
										Home.pass1 = (String) null;
										System.out.println("before finish"
												+ Home.usr1);

										SharedPreferences prefer = getSharedPreferences(
												"transalert", 0);
										SharedPreferences.Editor edit1 = prefer
												.edit();
										// Only the SC keys are removed, one per child up to
										// TotalChild, and the SN, CN and SRN keys stay. Because
										// the offline path tests SC0, the cached list counts as
										// absent after a logout.
										for (int j = 0; j < (Integer
												.parseInt(TotalChild)); j++) {

											edit1.putString("SC" + j,
													(String) null);
										}
										edit1.commit();

										// sp2 is set here too, for a screen whose fetch failed
										// before creatbutton() ran.
										sp2 = getSharedPreferences("transalert", 0);
										System.out
												.println("StudentCodeeeeeeeeeeee="
														+ sp2.getString("SC0",
																null));
										System.out
												.println("StudentCodeeeeeeeeeeee="
														+ sp2.getString("SC1",
																null));
										finish();

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}

								});

				AlertDialog alert1 = builder.create();
				alert1.show();
			}
		});

	}

	/**
	 * Runs on the background thread started in onCreate and sends the static name field as the
	 * UserId property. Each property of the response is one child object, and its StudentCode,
	 * StudentName, ClassName and StudentRollNo are copied into slot j of the four arrays. For
	 * example, a response with three children gives count 3 and three entries in each array. Any
	 * exception in the call, the casts or these reads goes to the catch, and no buttons are built.
	 */
	public void getchild(String usrname) {
		URL = "http://mwebservice.school.example/webservice/WebService_TimeTable.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("UserId", name);
		System.out.println("UserId=" + usrname);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.setOutputSoapObject(request);
		// dotNet mode makes ksoap2 encode the request in the form a .NET web service expects,
		// matching the .asmx endpoint.
		envelope.dotNet = true;
		System.out.println("Before try inside getchild");
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			System.out.println("Before SOAP_ACTION");
			androidHttpTransport.call(SOAP_ACTION, envelope);

			System.out.println("Before envelope.getResponse");
			SoapObject response = (SoapObject) envelope.getResponse();
			System.out.println("Before");
			int count = response.getPropertyCount();
			System.out.println("count" + count);

			if (!(response instanceof SoapObject)) {
				System.out.println("sahkajshk");
			}

			else {
				System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
			}

			// Arrays are sized by the response count, and creatbutton() loops over them.
			StudentCode = new String[count];
			StudentName = new String[count];
			ClaName = new String[count];
			StudentRollNo = new String[count];

			for (int j = 0; j < count; j++) {
				System.out.println("inside map for loop");
				soapObject = (SoapObject) response.getProperty(j);
				System.out.println("inside map for loop2");

				StudentCode[j] = soapObject.getProperty("StudentCode")
						.toString();

				StudentName[j] = soapObject.getProperty("StudentName")
						.toString();

				ClaName[j] = soapObject.getProperty("ClassName").toString();

				StudentRollNo[j] = soapObject.getProperty("StudentRollNo")
						.toString();

				System.out.println("inside map for loop3");

			}

			// Views may only be changed on the UI thread, so building the buttons is posted there
			// after all four arrays are filled.
			runOnUiThread(new Runnable() { public void run() { creatbutton(); } });

		} catch (Exception e) {
			// A network or parse error closes the progress dialog set up in onCreate and is
			// shown to the user.
			System.out.println("Exception=" + e);
			runOnUiThread(new Runnable() { public void run() { pd.dismiss();
				new AlertDialog.Builder(ParentChildFeeStructure.this).setTitle("Server Error").setMessage("Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok", null).show(); } });
		}
	}

	/**
	 * Adds a full-width button and a blank spacer for each child, in array order. It also writes
	 * that child's four values to the "transalert" preferences under keys ending in its index,
	 * which is what the offline path reads back. It must run on the UI thread after the arrays are
	 * filled. TotalChild must parse as an integer, because the loop prints it on every pass.
	 */
	public void creatbutton() {
		sp2 = getSharedPreferences("transalert", 0);
		Ed = sp2.edit();

		LinearLayout layout = (LinearLayout) findViewById(R.id.main);
		layout.setGravity(Gravity.CENTER);

		System.out.println("for loop for dynamic button");
		for (int i = 0; i < StudentCode.length; i++) {
			System.out.println("total child in loop"
					+ (Integer.parseInt(TotalChild)));
			LayoutParams bt_params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			Button exitButton = new Button(this);
			exitButton.setId(i);
			final int id = exitButton.getId();

			// The child's values are copied into final locals so each listener keeps its own
			// child. For i = 1, the second button sends StudentCode[1], ClaName[1] and
			// StudentRollNo[1].
			final String StdCode = StudentCode[i];
			final String StdClass = ClaName[i];
			final String Stdrollno = StudentRollNo[i];

			exitButton.setText(StudentName[i] + " (" + ClaName[i] + ")");

			System.out.println("i=" + i);
			exitButton.setBackgroundResource(R.drawable.btn2);
			exitButton.setTextColor(Color.WHITE);
			System.out.println("exitbutton");
			layout.addView(exitButton, bt_params);
			System.out.println("params");

			Button bt = ((Button) findViewById(id));

			System.out.println("Button");

			bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ParentChildFeeStructure.this,
							ShowfeeStructure.class);
					intent.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno" + Stdrollno);
					intent.putExtra("STDCode", StdCode);
					System.out.println("STDCode" + StdCode);
					intent.putExtra("STDclass", StdClass);
					System.out.println("STDclass" + StdClass);
					// Request code 100 is never checked, because onActivityResult looks only at
					// the result code.
					startActivityForResult(intent, 100);

				}
			});

			System.out.println("LinearLayout ");
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			System.out.println("Button");
			// Blank button used as a spacer between the child buttons
			Button bts = new Button(this);
			bts.setBackgroundResource(R.drawable.blank);
			System.out.println("setBackgroundResource");
			layout.addView(bts, bt_params);
			Button buttons = ((Button) findViewById(id));
			System.out.println("i=" + i);

			// Cache the child so the list can be shown offline
			Ed.putString(("SC" + i), StudentCode[i]);
			Ed.putString(("SN" + i), StudentName[i]);
			Ed.putString(("CN" + i), ClaName[i]);
			Ed.putString(("SRN" + i), StudentRollNo[i]);
			// commit writes to storage synchronously on every pass, so each child is cached before
			// the next button is built.
			Ed.commit();

			System.out.println("StudentCodeeeeeeeeeeee="
					+ sp2.getString("SC" + i, null));
			System.out.println("ParentChildFeeStructure");
			// Called on every pass; with no children the loop never runs and the dialog stays
			// open.
			pd.dismiss();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A 200 or 100 from ShowfeeStructure is set again as this activity's result, and the
		// activity finishes, so the code travels on to whatever started this screen. Any other
		// result, including a plain back from the child screen, leaves this screen open.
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
		// Back only finishes the activity with no result set, so the caller receives
		// RESULT_CANCELED.
		finish();
	}

}
