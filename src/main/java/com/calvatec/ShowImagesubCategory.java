/*
 * Shows the subcategories of one photo-gallery category as radio buttons and opens the chosen one
 * in pagermainactivity. onCreate checks connectivity, reads the signed-in user's details from
 * Home.sp1 and the session, category and wing from the launching intent, then starts
 * WorkerTaskSubCategory. That task fetches the subcategory rows over SOAP into three parallel
 * arrays and, back on the UI thread, hands them to addRadioButtons. Picking a button whose read
 * status is "1" also fires WorkerUpdate, which sends the picked subcategory to the InsertImage
 * service, before this activity finishes and starts the pager. Result codes 100 (exit) and 200
 * (logout) are set here and passed back up the activity chain.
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
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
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

public class ShowImagesubCategory extends Activity {
	/**
	 * Endpoint settings shared by the class. WorkerTaskSubCategory assigns them on its background
	 * thread just before building its request, so they hold nothing until that task runs.
	 */
	private static String NAMESPACE;
	private static String URL;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	ImageView Lout;
	WorkerUpdate workUpdate;

	private GridView girGridView;
	String alertstatus, MsgToSchstatus;
	/**
	 * Public static editor handle, assigned at logout from Home.splogin.
	 */
	public static SharedPreferences.Editor Ed;
	WorkerTaskSubCategory workertask;
	static boolean active = false;
	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Parallel to KeyWord and KeyWordId: entry i belongs to the i-th subcategory row from the
	 * server. A value of "1" marks the row for bold blue text and for an update call when it is
	 * picked.
	 */
	String[] readStatus;
	ConnectionDetector cd;
	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();

	/**
	 * Static, so it outlives any one instance; onDestroy empties it.
	 */
	static ArrayList<String> resim_list = new ArrayList<String>();
	ProgressDialog pd;
	public static String name, email, mobilenum, membertype;
	Boolean loginStatus;

	static String[] keyId, keyName;
	int totalNews = 0, firstIndex = 1, lastIndex = 15, SMSStatus = 0,
			TTstatus = 1, NewsStatus = 1, msgtoSch = 1, progressalert = 1,
			assignStatus = 1, gallerystatus = 1;
	RadioGroup rgroup;
	/**
	 * Static, so when the launching intent carries no extras it keeps the value left by the
	 * previous instance.
	 */
	static int CategoryID;
	static String[] MOBILE_OS;
	TextView tv1, tv2;
	static String SchId;
	/**
	 * Written by WorkerUpdate on its background thread with the raw response body.
	 */
	SoapObject result;
	static String[] keyFile;
	String[] KeyWord;
	int[] KeyWordId;
	String Session, CategoryNAME, Category, Wing, ClassName,
			StudentRollno, TotalChild, WeekStartDay, WeekEnd1, WeekEnd2,
			WeekEnd3, feebillstatus, category, fName, lName, Subcategory;
	String mobileNum, FlagBtn, firstName, lastName,
			schoolname,StudentCode;
	Boolean GCMPageStatus;
	int Selectoption;
	ImageView exitBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imagecategorylayout);
		System.out.println("inside Subcat");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Result 100 tells the caller to close as well; onActivityResult relays the same code
		// upward.
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setResult(100);
				finish();

			}
		});
		System.out.println("inside Subcat2");
		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection nothing else is set up. The dialog's only button closes the
		// activity, and the worker is never started.
		if (!cd.isConnectingToInternet()) {

			android.app.AlertDialog.Builder connectionalert = new android.app.AlertDialog.Builder(
					ShowImagesubCategory.this);
			connectionalert
					.setMessage("Please check your internet connection or try again later");
			connectionalert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							ShowImagesubCategory.this.finish();
						}
					});
			android.app.AlertDialog alert11 = connectionalert.create();
			alert11.show();

		} else {

			System.out.println("inside Subcat3");
			tv1 = (TextView) findViewById(R.id.textView1);
			System.out.println("inside Subcat4");
			tv2 = (TextView) findViewById(R.id.textView2);
			System.out.println("inside Subcat5");
			System.out.println("inside Subcat5");
			// Home.sp1 is a static preferences handle owned by Home. The user fields below are
			// loaded only when the stored login flag is true; otherwise they stay null.
			loginStatus = Home.sp1.getBoolean("login", false);
			System.out.println("inside Subcat5");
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
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				Session = extras.getString("Session");
				// getInt yields 0 when the CATid extra is absent, and the check below treats 0 as
				// a category identified by name.
				CategoryID = extras.getInt("CATid");
				CategoryNAME = extras.getString("CATNAME");
				Wing = extras.getString("Wing");
				System.out.println("+++++++++++_______+++++++WING" + Wing);

			}
			// a zero id means the category is identified by its name
			if (CategoryID == 0) {

				Category = CategoryNAME;
				System.out.println("Category inside if=" + Category);
			} else {

				// Example: CATid 7 makes Category "7", while CATid 0 with CATNAME "Annual Day"
				// makes Category "Annual Day". Category is sent to both SOAP calls and passed on
				// to the pager.
				Category = String.valueOf(CategoryID);
				System.out.println("Category inside else=" + Category);
			}
			System.out.println("Session=" + Session);
			System.out.println("CategoryNAME=" + Category);
			System.out.println("CategoryID=" + Category);
			System.out.println("schoolname=" + schoolname);
			System.out.println("loginStatus SHOW" + loginStatus);

			// A student or parent with fewer than two children gets roll number and class in the
			// banner. ClassName is split on whitespace, and tokens 1 and 2 are used, with blanks
			// when they are absent. For example, ClassName "Class V A" with roll 12 gives "WELCOME
			// <first> <last> (12 | V A)".
			if (Integer.parseInt(TotalChild) < 2
					&& (category.equalsIgnoreCase("Student") || category
							.equalsIgnoreCase("Parent"))) {
				String splitclass[] = ClassName.split("\\s+");
				String welcomeTxt = "WELCOME " + firstName + " " + lastName
						+ " (" + StudentRollno + " | " + (splitclass.length > 1 ? splitclass[1] : "") + " "
						+ (splitclass.length > 2 ? splitclass[2] : "") + ")";
				tv1.setText(welcomeTxt);
			} else {

				String welcomeTxt = "WELCOME " + firstName + " " + lastName;
				tv1.setText(welcomeTxt);

			}

			tv2.setText(schoolname);
			System.out.println("schoolname=" + schoolname);

			Lout = (ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					android.app.AlertDialog.Builder logoutalert = new android.app.AlertDialog.Builder(
							ShowImagesubCategory.this);
					logoutalert.setMessage(R.string.logouttext);
					logoutalert
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Marks the session as logged out in Home's login
											// preferences before wiping this activity's own
											// "Login" file.
											Ed = Home.splogin.edit();
											Ed.putString("logout_status",
													"false");
											Ed.commit();
											System.out
													.println("loginStatus OUTSIDE LOGOUT if"
															+ loginStatus);
											// 200 makes each activity up the chain finish through
											// its onActivityResult.
											setResult(200);
											// On commit, the editor applies clear before any puts,
											// whatever the call order. The file therefore ends
											// empty, and the nulls written below do not survive.
											Editor ed = getSharedPreferences(
													"Login", 0).edit();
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
											ed.putString("WeekEnd2", null);
											ed.putString("WeekEnd3", null);
											ed.putString("TotalChild", null);
											ed.putString("StudentRollno", null);
											ed.putString("feebillstatus", null);
											ed.putString("alertstatus", null);
											ed.putString("MsgToSchstatus", null);
											ed.clear();
											ed.commit();
											// Clears the credentials Home keeps in static fields,
											// so they are not reused after logout.
											Home.usr1 = null;
											Home.pass1 = null;
											System.out
													.println("before finish"
															+ Home.usr1);
											finish();

										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					android.app.AlertDialog alert111 = logoutalert.create();
					alert111.show();

				}
			});

			// Started last so that the worker finds Category, Session, Wing, SchId and StudentCode
			// already set; it reads them from its background thread.
			workertask = new WorkerTaskSubCategory();
			workertask.execute();
		}

	}

	/**
	 * Needs KeyWord, KeyWordId and readStatus to hold at least number entries;
	 * WorkerTaskSubCategory passes the same count it allocated them with. Each button's view id is
	 * the server's KeyWordId, and rows appear in response order.
	 */
	private void addRadioButtons(int number) {
		for (int row = 0; row < number; row++) {

			System.out.println("for=" + row);
			final RadioButton radioButton = new RadioButton(this);
			radioButton.setChecked(false);
			radioButton.setText(KeyWord[row]);
			radioButton.setId(KeyWordId[row]);
			if (readStatus[row].equals("1")) {
				radioButton.setTypeface(null, Typeface.BOLD);
				radioButton.setTextColor(Color.parseColor("#0000FF"));
			}

			rgroup.addView(radioButton);

			radioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The child index maps the button back into the parallel arrays. This holds
					// while rgroup contains only these buttons, in the order they were added.
					int index = rgroup.indexOfChild(radioButton);
					int Selectedvalue = radioButton.getId();
					Subcategory = KeyWord[index];
					// Only rows with read status "1" trigger the InsertImage call. The call keeps
					// running after this activity finishes below, and the isFinishing check in
					// WorkerUpdate then skips its error dialog.
					if (readStatus[index].equals("1")) {
						System.out.println("-----------/////////////////");
						workUpdate = new WorkerUpdate();
						workUpdate.execute();
					}
					System.out.println("RadioButton clicked" + Selectedvalue);
					String btntext = radioButton.getText().toString();
					System.out.println("RadioButton clicked" + btntext);
					Intent paging = new Intent(ShowImagesubCategory.this,
							pagermainactivity.class);
					paging.putExtra("Session", Session);
					paging.putExtra("KEYid", Selectedvalue);
					paging.putExtra("KEYNAME", btntext);
					paging.putExtra("CATNAME", Category);
					paging.putExtra("CategoryID", CategoryID);
					paging.putExtra("Wing", Wing);
					System.out.println("CategoryId=" + Selectedvalue);
					radioButton.setChecked(false);
					finish();
					startActivityForResult(paging, 100);

				}
			});

		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling with interrupt stops a pending load. A cancelled AsyncTask skips
		// onPostExecute, so the progress dialog is dismissed here instead.
		if (workertask != null) {
			workertask.cancel(true);
		}
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		resim_list.clear();
		setResult(200);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Relays the codes this activity itself sets, 200 after logout and 100 from the exit
		// button, so a close or logout deeper in the chain unwinds through here. Any other code
		// leaves the activity open.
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
		// Returns by starting a fresh ShowImagecategory with the same Session and Wing, rather
		// than relying on the back stack.
		finish();
		Intent main = new Intent(ShowImagesubCategory.this,
				ShowImagecategory.class);
		main.putExtra("Session", Session);
		main.putExtra("Wing", Wing);
		startActivity(main);

	}

	/**
	 * Its own NAMESPACE, URL, SOAP_ACTION and METHOD_NAME fields hide the outer static ones, so
	 * this task leaves those untouched.
	 */
	private class WorkerUpdate extends AsyncTask<String, Void, String> {

		SoapObject soapObject;
		/**
		 * Starts as "true" and changes only when the call returns a status or throws.
		 */
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		private String NAMESPACE, URL, SOAP_ACTION, METHOD_NAME;
		String mobileNum;

		@Override
		protected String doInBackground(String... params) {

			// Create request
			SOAP_ACTION = "http://tempuri.org/InsertImage";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "InsertImage";
			URL = "http://service.example/webservice/webservice_PhotoGallery.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("MemberId", StudentCode);
			request.addProperty("ClientId", SchId);
			request.addProperty("Categroy", Category);
			request.addProperty("SubCategroy", Subcategory);
			request.addProperty("Session", Session);
			request.addProperty("Wing", Wing);

			System.out.println("Categroy" + Category + "/n SubCategroy"
					+ Selectoption);

			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			// Make the soap call.
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				// Stores the body in the activity's result field. The text of the first property
				// becomes the status, and "True" is logged as a successful insert.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				authenticated = result.getProperty(0).toString();

				System.out.println("authenticated=" + authenticated);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			// The task is launched just before finish(), so the isFinishing check skips the dialog
			// once the activity is closing.
			if (authenticated.equals("exception") && !isFinishing()) {
				System.out.println(exceptiontext);
				AlertDialog.Builder alert = new AlertDialog.Builder(
						ShowImagesubCategory.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage(
						"Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
				alert.show();

			} else if (authenticated.equals("True")) {

				System.out.println("inside Record Inserted Successfully");
			}
		}

		@Override
		protected void onPreExecute() {

		}

	}

	/**
	 * Loads the subcategory list for the current category, session and wing, and on success builds
	 * the radio buttons.
	 */
	private class WorkerTaskSubCategory extends AsyncTask<String, Void, String> {

		SoapObject soapObject;
		/**
		 * Left null on success; only the catch block sets it, to "exception".
		 */
		String authenticated;
		String exceptiontext, name;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			pd = ProgressDialog.show(ShowImagesubCategory.this, "",
					"Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... values) {
			// Create request

			SOAP_ACTION = "http://tempuri.org/PhotoGallerySubCategoryNew";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "PhotoGallerySubCategoryNew";
			URL = "http://service.example/webservice/webservice_PhotoGallery.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("MemberId", StudentCode);
			request.addProperty("ClientId", SchId);
			request.addProperty("CategoryId", Category);
			request.addProperty("SessionYear", Session);
			request.addProperty("Wing", Wing);
			System.out.println("\n UserId=" + SchId + "SessionYear=" + Session
					+ "CategoryId=" + Category);

			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			// Make the soap call.
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// getResponse returns the first body element, and each of its properties is one
				// subcategory row. The arrays are sized to that count before they are filled, so
				// an empty reply gives count 0 and no buttons.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				readStatus = new String[count];
				KeyWordId = new int[count];

				KeyWord = new String[count];

				System.out.println("count" + count);
				if (response instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {

					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");

				for (int j2 = 0; j2 < count; j2++) {
					soapObject = (SoapObject) response.getProperty(j2);

					// KeyWordId must parse as an int. A parse failure or a missing property lands
					// in the catch below and leads to the server error dialog.
					KeyWordId[j2] = Integer.parseInt(soapObject.getProperty(
							"KeyWordId").toString());

					KeyWord[j2] = soapObject.getProperty("KeyWord").toString();
					readStatus[j2] = soapObject.getProperty("ReadStatus")
							.toString();

				}

				if (count > 0) {
					System.out.println("KeyWordId=" + KeyWordId[0] + "KeyWord="
							+ KeyWord[0]);
				}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// == works here because both sides are the same interned "exception" literal. A null
			// status, which is the success case, falls through to the else branch.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alert = new AlertDialog.Builder(
						ShowImagesubCategory.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage(
						"Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Unlike WorkerUpdate's dialog, this button closes the
										// activity, since there is nothing to show without the
										// list.
										ShowImagesubCategory.this.finish();
									}
								});
				alert.show();

			} else {
				// The radio group is looked up only at this point, and addRadioButtons and its
				// click handlers depend on that lookup having happened.
				rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
				rgroup.setOrientation(LinearLayout.VERTICAL);
				System.out.println("inside else of worker");
				addRadioButtons(count);
			}
		}
	}
}
