/*
 * Shows a full-screen page that, once an internet connection is confirmed, greets the logged-in
 * user from stored preferences and fetches the school's wing list over SOAP in a background task.
 * The task fills the shared Wing array and count, then the UI thread turns each wing into a radio
 * button, and tapping one opens the year screen for that wing. A logout button wipes the stored
 * login data and finishes with result 200. Result codes 200 or 100 coming back from the child
 * screen are passed up the same way, so the whole chain of screens closes.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowImageGalleryWings_compress extends Activity {

	ConnectionDetector cd;
	static String regId;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Boolean GCMPageStatus;
	TextView tv1, tv2;
	public static SharedPreferences.Editor Ed;
	String mobileNum, firstName, lastName, schoolname, WeekStartDay,
			WeekEnd1, WeekEnd2, WeekEnd3, TotalChild, SchId, category,
			StudentRollno, ClassName, progalertcap, feebillstatus,
			alertstatus, MsgToSchstatus;

	
	AlertDialogManager alert = new AlertDialogManager();
	
	ImageView Lout, exitBtn;
	
	
	public static String name;
	public static String email;
	public static String mobilenum;

	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String URL;
	private static String METHOD_NAME;

	String membertype;

	Boolean loginStatus;
	String StudentCode, memberType;
	SoapObject soapObject;
	static boolean active = false;
	int totalNews = 0, firstIndex = 1, lastIndex = 15, SMSStatus = 0,
			TTstatus = 1, NewsStatus = 1, msgtoSch = 1, progressalert = 1, assignStatus = 1,
			gallerystatus = 1;
	
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute of the worker task, so both run on the
	 * UI thread around the network call.
	 */
	ProgressDialog pd;
	
	WorkerTaskWings workertask;
	RadioGroup rgroup;
	/**
	 * Wing names in server order; allocated and filled on the background thread in doInBackground,
	 * and read only after onPostExecute starts, which the AsyncTask hand-off orders.
	 */
	String Wing[];
	String FlagBtn, fName, lName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, otherwise the framework throws
		// once content has been added.
		ShowImageGalleryWings_compress.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imagecategorylayout);
		
		System.out.println("inside image category");

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowImageGalleryWings_compress.this.finish();
			}
		});

		cd = new ConnectionDetector(getApplicationContext());

		// Checking Internet Connection
		if (!cd.isConnectingToInternet()) {
			// Without a connection nothing else is set up and no task starts; the only way out is
			// Ok, which closes the screen.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Please check your internet connection or try again later")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									ShowImageGalleryWings_compress.this.finish();
								}
							});
			builder.show();
		} else {
			System.out.println("Internet Connected");
			
			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			
			
			// The stored values are read only when the login flag is true; otherwise every field
			// stays null and the greeting below is built from nulls.
			loginStatus = Home.sp1.getBoolean("login",
					false);
			
			if (loginStatus) {
				firstName = Home.sp1.getString("fName",
						null);
				lastName = Home.sp1.getString("lName",
						null);
				mobileNum = Home.sp1.getString("mobilenum",
						null);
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
			System.out.println("schoolname=" + schoolname);

			
			System.out.println("loginStatus SHOW" + loginStatus);
			String welcomemsg = "Welcome " + firstName
					+ " " + lastName;
			System.out
					.println("firstName" + firstName + "lastName" + lastName);
			tv1.setText(welcomemsg);
			tv2.setText(schoolname);
			System.out.println("schoolname=" + schoolname);

			Lout = (ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder3 = new AlertDialog.Builder(
							ShowImageGalleryWings_compress.this
							);
					builder3.setMessage(R.string.logouttext);
					builder3.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {

											// Records the logout in Home.splogin before the stored
											// details are wiped.
											Ed = Home.splogin.edit();
											Ed.putString("logout_status",
													"false");
											Ed.commit();

											System.out
													.println("loginStatus OUTSIDE LOGOUT if"
															+ loginStatus);

											// Result 200 tells the caller to close too;
											// onActivityResult here forwards the same code, so it
											// travels up through each screen started for a result.
											setResult(200);
											System.out
													.println("Inside login loginStatus"
															+ loginStatus);

											// Wipe the stored login data
											SharedPreferences.Editor e = ShowImageGalleryWings_compress.this
													.getSharedPreferences("Login",
															0).edit();
											e.putString("pwd", null);
											e.putString("usrname", null);
											e.putString("sch", null);
											e.putString("SchId", null);
											e.putBoolean("login", false);
											e.putString("fName", null);
											e.putString("lName", null);
											e.putString("mobilenum", null);
											e.putString("category", null);
											e.putString("ClassName", null);
											e.putString("WeekStartDay", null);
											e.putString("WeekEnd1", null);
											e.putString("WeekEnd2", null);
											e.putString("WeekEnd3", null);
											e.putString("TotalChild", null);
											e.putString("StudentRollno", null);
											e.putString("feebillstatus", null);
											e.putString("alertstatus", null);
											e.putString("MsgToSchstatus", null);
											// On commit, Editor.clear() is applied before any
											// queued puts regardless of call order, so the file is
											// emptied, the null puts act as removals, and only
											// login=false is written.
											e.clear();
											e.commit();

											// Also drops the credentials cached in static fields
											// of Home, which outlive this activity.
											Home.usr1 = null;
											Home.pass1 = null;

											System.out.println("before finish"+Home.usr1);
											ShowImageGalleryWings_compress.this.finish();

										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog aboutalert1 = builder3.create();
					aboutalert1.show();
				}
			});
			
			
			// Started last, so the greeting and logout button are ready while the wing list loads.
			workertask = new WorkerTaskWings();
			workertask.execute();

		}

	}

	/**
	 * Fetches the wing list off the UI thread. Failure is signalled by setting authenticated to
	 * "exception"; on success it stays null, and onPostExecute branches on that field rather than
	 * on the returned value.
	 */
	private class WorkerTaskWings extends AsyncTask<String, Void, String> {
		String authenticated, exceptiontext, name;
		int count = 0;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {

			// Not cancelable, so the user cannot dismiss it and act on the screen while the
			// request is in flight.
			pd = ProgressDialog.show(ShowImageGalleryWings_compress.this,
					"", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... args) {
			
			SOAP_ACTION = "http://tempuri.org/PhotoGalleryWing";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "PhotoGalleryWing";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_PhotoGallery.asmx";

			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClientId", SchId);
			request.addProperty("Year", SchId);

			System.out.println("\n UserId=" + SchId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 shape the request the way an ASP.NET .asmx service expects, with
			// properties in the method's namespace.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			System.out.println("Before try");

			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// getResponse returns the first element of the body; each of its children is one
				// record carrying a Wing property.
				SoapObject response = (SoapObject) envelope.getResponse();

				// count is kept on the task so onPostExecute knows how many buttons to build; Wing
				// is sized to match.
				count = response.getPropertyCount();
				Wing = new String[count];

				System.out.println("count" + count);

				if (!(response instanceof SoapObject)) {
					System.out.println("sahkajshk");
				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}
				System.out.println("Before HashMap");

				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);
					
					Wing[i] = soapObject.getProperty("Wing").toString();
					
				}
				// With an empty response, count is 0 and Wing[0] throws here, which the catch
				// below turns into the server error path: zero records give the error dialog
				// instead of an empty list.
				System.out.println("SessionName=" + Wing[0]);

			} catch (Exception e) {
				// Any failure lands here, whether it is the network call, casting a child that is
				// not an object, or a missing Wing property; count may already be set, but the
				// error branch does not read it.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SESSION YEAR ="
						+ e.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(String result) {
			// Dismissed first on both branches, so the spinner never stays over the error dialog
			// or the list.
			pd.dismiss();

			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				// The dialog's only button closes this screen, so a failed load never leaves an
				// empty wing list showing.
				AlertDialog.Builder exceptionmsg = new AlertDialog.Builder(
						ShowImageGalleryWings_compress.this);
				exceptionmsg.setIcon(R.drawable.errorred);
				exceptionmsg.setTitle("Server Error");
				exceptionmsg
						.setMessage("Unable to connect to server, please contact the school.");
				exceptionmsg.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ShowImageGalleryWings_compress.this.finish();
							}
						});
				exceptionmsg.show();

			} else {
				// The radio group is looked up only here, since addRadioButtons is the only code
				// that uses it.
				rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
				rgroup.setOrientation(RadioGroup.VERTICAL);
				System.out.println("inside else of worker");
				ShowImageGalleryWings_compress.this.addRadioButtons(count);
			}
		}
	}

	

	/**
	 * Adds one radio button per entry in Wing, in server order; number must not exceed
	 * Wing.length, which holds because it is the same count that sized the array.
	 */
	private void addRadioButtons(int number) {

		for (int row = 0; row < number; row++) {
			System.out.println("for=" + row);

			RadioButton radioButton = new RadioButton(this);
			radioButton.setChecked(false);

			
			radioButton.setText(Wing[row]);
			rgroup.addView(radioButton);
			radioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int radioid = radioButton.getId();
					System.out.println("RadioButton clicked" + radioid);
					String clickedWing = radioButton.getText().toString();
					
					System.out.println("RadioButton clicked" + clickedWing);

					Intent e = new Intent(ShowImageGalleryWings_compress.this,
							ShowImageGalleryYear_compress.class);
					e.putExtra("Wing", clickedWing);
					System.out.println ("Wing=" + clickedWing);
					// Unchecked again before launching, so the group shows no selection when the
					// user returns and the same wing can be picked twice.
					radioButton.setChecked(false);
					// Request code 100 is not examined on return; onActivityResult acts on the
					// result code alone.
					startActivityForResult(e, 100);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 200 is the logout signal from a deeper screen; passing it on and finishing closes
		// this level as well.
		if (resultCode == 200) {
			setResult(200);
			ShowImageGalleryWings_compress.this.finish();
		}
		// Result 100 is forwarded the same way; any other result, including a back press with
		// RESULT_CANCELED (0), leaves this screen open to pick another wing.
		if (resultCode == 100) {
			setResult(100);
			ShowImageGalleryWings_compress.this.finish();
		}
	}
}
