/*
 * Shows the photo-gallery categories for the signed-in user's school as a list of radio buttons
 * and sends a tap on one to the next gallery screen. onCreate checks connectivity, reads the
 * stored login values and the Session and Wing extras, wires the exit and logout buttons, then
 * starts WorkerTaskCategory. That task calls the PhotoGalleryCategory SOAP method off the UI
 * thread and fills the parallel CategoryId and CategoryName arrays. Back on the UI thread it hands
 * their length to addRadioButtons. Result codes 100 (exit) and 200 (logout) are set here and
 * passed back up from child screens through onActivityResult, so one tap closes the whole chain of
 * screens.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowImagecategory_compress extends Activity {

	ProgressDialog pd;
	String SESSIONname, Wing;
	TextView tv1, tv2;
	/**
	 * Parallel arrays: index i of CategoryId and CategoryName describe the same category. Both are
	 * sized and filled by WorkerTaskCategory in the background and are read by addRadioButtons
	 * only after onPostExecute.
	 */
	int[] CategoryId;
	String[] CategoryName;
	String firstName, lastName, mobileNum, SchId, schoolname,
			category, ClassName, WeekStartDay,
			WeekEnd1, WeekEnd2, WeekEnd3, TotalChild, alertstatus,
			MsgToSchstatus, progalertcap, membertype, StudentRollno,
			feebillstatus, StudentCode;
	Boolean loginStatus;
	int totalNews = 0;
	int firstIndex = 1, lastIndex = 15;
	int SMSStatus = 0, TTstatus = 1, NewsStatus = 1, msgtoSch = 1,
			progressalert = 1, assignStatus = 1, gallerystatus = 1;
	ConnectionDetector cd;
	/**
	 * Used by the logout handler for the Home.splogin editor; a local Ed inside that handler
	 * shadows it for the Login file.
	 */
	public static SharedPreferences.Editor Ed;

	/**
	 * Assigned on every doInBackground run, just before the request is built.
	 */
	private static String NAMESPACE;
	private static String URL;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	WorkerTaskCategory workertask;
	RadioGroup rgroup;
	String FlagBtn;
	SoapObject soapObject;
	String memberType;
	ImageView Lout, exitBtn;
	String fName;
	String lName;
	Boolean GCMPageStatus;
	AlertDialogManager alert = new AlertDialogManager();
	public static String mobilenum;
	public static String email;
	public static String name;
	AsyncTask<Void, Void, Void> mRegisterTask;

	static String regId;
	static boolean active = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, so these window calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.imagecategorylayout);
		System.out.println("inside image category");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 100 tells the calling screen to close as well; onActivityResult repeats the same
				// code up the chain.
				setResult(100);
				finish();

			}
		});
		cd = new ConnectionDetector(getApplicationContext());

		// Without a connection the screen only shows this dialog and the worker task is never
		// started; Ok closes the activity.
		if (!cd.isConnectingToInternet()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog
					.setMessage("Please check your internet connection or try again later");
			alertDialog.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			alertDialog.show();

		} else {
			System.out.println("Internet Connected");
			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			loginStatus = Home.sp1.getBoolean("login", false);

			// Values are read only when the stored login flag is true; otherwise all these fields
			// stay null.
			if (loginStatus) {
				firstName = Home.sp1.getString("fName", null);
				lastName = Home.sp1.getString("lName", null);
				mobileNum = Home.sp1.getString("mobilenum", null);
				SchId = Home.sp1.getString("SchId", null);
				schoolname = Home.sp1.getString("sch", null);
				name = Home.sp1.getString("usrname", null);
				email = Home.sp1.getString("mobilenum", null);
				category = Home.sp1.getString("category", null);
				System.out.println("category=" + category);
				ClassName = Home.sp1.getString("ClassName", null);
				WeekStartDay = Home.sp1.getString("WeekStartDay", null);
				WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
				WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
				WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
				TotalChild = Home.sp1.getString("TotalChild", null);
				StudentRollno = Home.sp1.getString("StudentRollno", null);
				System.out.println("RollNo=" + StudentRollno);
				feebillstatus = Home.sp1.getString("feebillstatus", null);
				System.out.println("Status=" + feebillstatus);
				alertstatus = Home.sp1.getString("alertstatus", null);
				MsgToSchstatus = Home.sp1.getString("MsgToSchstatus", null);
				System.out.println("alertStatus=" + alertstatus);
				StudentCode = Home.sp1.getString("StudentCode", null);
			}
			System.out.println("inside Subcat5");
			Bundle step3 = getIntent().getExtras();
			// Session and Wing come from the launching intent and are both sent to the service;
			// without extras they stay null.
			if (step3 != null) {
				SESSIONname = step3.getString("Session");
				Wing = step3.getString("Wing");
			}
			System.out.println("SESSIONnameeeeeeeeee in image garlary="
					+ SESSIONname);
			System.out.println("schoolname=" + schoolname);
			System.out.println("loginStatus SHOW" + loginStatus);

			String msg = "Welcome " + firstName + " " + lastName;
			System.out.println("firstName" + firstName + "lastName" + lastName);
			tv1.setText(msg);

			tv2.setText(schoolname);
			System.out.println("schoolname=" + schoolname);

			Lout = (ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShowImagecategory_compress.this);
					builder.setMessage(R.string.logouttext);
					builder.setCancelable(false).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {


								public void onClick(DialogInterface dialog,
										int which) {
									// Marks the logout in the Home.splogin preferences, then sets
									// result 200 so every screen below also finishes through
									// onActivityResult.
									Ed = Home.splogin.edit();
									Ed.putString("logout_status", "false");
									Ed.commit();
									System.out
											.println("loginStatus OUTSIDE LOGOUT if"
													+ loginStatus);

									setResult(200);
									System.out.println("loginStatus LOGOUT if"
											+ loginStatus);
									System.out
											.println("Inside login loginStatus"
													+ loginStatus);

									// The local Ed declared below shadows the static field and
									// edits the Login file instead.
									SharedPreferences sp1 = getSharedPreferences(
											"Login", getApplicationContext().MODE_PRIVATE);

									// Creating editor to store values to
									// shared
									// preferences

									SharedPreferences.Editor Ed = sp1.edit();

									Ed.putString("pwd", null);

									Ed.putString("usrname", null);

									Ed.putString("sch", null);
									Ed.putString("SchId", null);
									Ed.putBoolean("login", false);

									Ed.putString("fName", null);
									Ed.putString("lName", null);
									Ed.putString("mobilenum", null);
									Ed.putString("category", null);
									Ed.putString("ClassName", null);
									Ed.putString("WeekStartDay", null);
									Ed.putString("WeekEnd1", null);
									Ed.putString("WeekEnd2", null);
									Ed.putString("WeekEnd3", null);
									Ed.putString("TotalChild", null);
									Ed.putString("StudentRollno", null);
									Ed.putString("feebillstatus", null);
									Ed.putString("alertstatus", null);
									Ed.putString("MsgToSchstatus", null);
									// On commit an editor applies clear before its puts, whatever
									// the call order, so the Login file ends up holding only
									// login=false; each null string put acts as a removal.
									Ed.clear();

									// Saving values to Shared
									// preferences
									Ed.commit();

									// Home's static user and password copies are cleared too
									// before this screen finishes.
									Home.usr1 = null;
									Home.pass1 = null;
									System.out.println("before finish"
											+ Home.usr1

									);
									finish();

								}

							}).setNegativeButton("Cancel",

					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();

						}

					});

					AlertDialog alert = builder.create();

					alert.show();
				}
			});
			workertask = new WorkerTaskCategory();
			workertask.execute();
		}

	}

	/**
	 * Performs one category fetch per instance; count, the arrays it fills and the error flags are
	 * tied to this run, and an AsyncTask can be executed only once, so each fetch needs a new
	 * instance.
	 */
	private class WorkerTaskCategory extends AsyncTask<String, Void, String> {
		String authenticated, exceptiontext;
		String name;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {

			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			pd = ProgressDialog
					.show(ShowImagecategory_compress.this, "", "Loading...", true, false);

		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/PhotoGalleryCategory";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "PhotoGalleryCategory";
			URL = "http://mwebservice.school.example/webservice/webservice_PhotoGallery.asmx";

			// The request carries ClientId, SessionYear and Wing as its three SOAP parameters.
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			Request.addProperty("ClientId", SchId);
			Request.addProperty("SessionYear", SESSIONname);// Session

			Request.addProperty("Wing", Wing);// Wing

			System.out.println("\n UserId=" + SchId + "SessionYear="
					+ SESSIONname +

					"\n Wing=" + Wing);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the form an ASP.NET web service expects,
			// which the .asmx endpoint needs.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);

			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Each child property of the response is one category object; with three children
				// count is 3 and both arrays get length 3.
				SoapObject response = (SoapObject) envelope.getResponse();

				count = response.getPropertyCount();
				CategoryId = new int[count];
				CategoryName = new String[count];
				System.out.println("count" + count);

				if (!(response instanceof SoapObject)) {
					System.out.println("sahkajshk");
				}

				else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				System.out.println("Before HashMap");
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);
					// CategoryID must be a numeric string; a non-numeric value throws
					// NumberFormatException, which the catch below sends down the same error path
					// as a network failure.
					CategoryId[i] = Integer
							.parseInt(soapObject.getProperty("CategoryID")
									.toString());
					CategoryName[i] = soapObject.getProperty("Category")
							.toString();

				}
				if (count > 0)
				System.out
						.println("CategoryId=" + CategoryId[0]
								+ "CategoryName=" + CategoryName[0]);

			}

			catch (Exception e) {
				// authenticated stays null on success and is the only value onPostExecute uses to
				// pick between the error dialog and the list.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread; the progress dialog is dismissed before either branch so it
			// is not left over the error dialog or the list.
			pd.dismiss();
			if (authenticated == "exception") {

				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowImagecategory_compress.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						});
				// Ok on this dialog closes the screen, so no list is shown after a failed fetch.
				builder.show();
			} else {

				rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
				rgroup.setOrientation(LinearLayout.VERTICAL);
				System.out.println("inside else of worker");

				// count is the task's own field and equals the length of both arrays filled in
				// doInBackground; with zero categories the group stays empty.
				addRadioButtons(count);

			}

		}

	}
	/**
	 * Adds one radio button per category, in the order the server returned them, to rgroup, which
	 * must already be looked up; count must not exceed the arrays' length.
	 */
	private void addRadioButtons(final int count) {
		for (int row = 0; row < count; row++) {
			System.out.println("for=" + row);
			
			final RadioButton radioButton = new RadioButton(this);
		
			radioButton.setChecked(false);
			radioButton.setText(CategoryName[row]);
			// The category id doubles as the view id so the click handler can read it back with
			// getId; two categories sharing an id would give two views the same id.
			radioButton.setId(CategoryId[row]);
			
			System.out.println("Integer.parseInt(CategoryId[i])="
					+ CategoryId[row]);
			rgroup.addView(radioButton);
			radioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// schools 48 and 49 go to the gallery year list instead of sub categories
					if (SchId.equals("48") || SchId.equals("49")) {
			
						int categoryID = radioButton.getId();
						System.out.println("RadioButton clicked" + categoryID);
						String cName = radioButton.getText().toString();
						System.out.println("RadioButton clicked" + cName);
						// Both branches pass the same four extras (Session, CATid, CATNAME, Wing);
						// only the target screen differs.
						Intent nextPage = new Intent(
								ShowImagecategory_compress.this, ShowImageGalleryYear_compress.class);
						nextPage.putExtra("Session", SESSIONname);
						nextPage.putExtra("CATid", categoryID);
						nextPage.putExtra("CATNAME", cName);
						nextPage.putExtra("Wing", Wing);
						System.out.println("CategoryId=" + categoryID);
						// Unchecked again before leaving, so the list shows no selection when the
						// user returns to it.
						radioButton.setChecked(false);
						// Request code 100 is not checked on return; onActivityResult reacts only
						// to the child's result code.
						startActivityForResult(nextPage, 100);
					} else {
						int categoryID = radioButton.getId();
						System.out.println("RadioButton clicked" + categoryID);
						String cName = radioButton.getText().toString();
						System.out.println("RadioButton clicked" + cName);
						Intent nextPage = new Intent(
								ShowImagecategory_compress.this,
								ShowImagesubCategory_compress.class);
						nextPage.putExtra("Session", SESSIONname);
						nextPage.putExtra("CATid", categoryID);
						nextPage.putExtra("CATNAME", cName);
						nextPage.putExtra("Wing", Wing);
						System.out.println("CategoryId=" + categoryID);
						radioButton.setChecked(false);
						startActivityForResult(nextPage, 100);
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 200 (logout) and 100 (exit) from a child are passed on and this screen closes; any other
		// result, such as RESULT_CANCELED from a back press, leaves it open.
		if (resultCode == 200) {
			setResult(200);

			finish();

		}
		if (resultCode == 100) {
			setResult(100);
			finish();

		}
	}

}
