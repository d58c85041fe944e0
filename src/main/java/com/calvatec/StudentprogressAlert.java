/*
 * Lets a logged-in user pick students of a class section and passes their mobile numbers, roll
 * numbers and names on to ProgressMessage. onCreate checks connectivity, reads the stored login
 * values from Home.sp1 and starts WorkerTasksection, whose SOAP call fills StuClass and StuID.
 * That task's onPostExecute then starts WorkerTaskstudent, which sends SchId and StuID to fill the
 * parallel StudentName, StudentRollNo and StudentMobileNo arrays and binds the names to a
 * multi-choice list. The submit button reads the checked rows, joins the matching array entries
 * with commas and starts ProgressMessage for a result. Result code 200 means logout and is passed
 * back up to the caller.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class StudentprogressAlert extends Activity {
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	SoapObject soapObject;
	/**
	 * Shared by every instance: true from a first onStart until onDestroy, so a second instance
	 * started meanwhile can see it and close itself.
	 */
	static boolean active3;
	/**
	 * Set on this instance's first successful onStart, so later restarts of the same instance skip
	 * the active3 check.
	 */
	private boolean startedOnce;
	Handler handler, handler1;
	public static SharedPreferences.Editor Ed;
	/**
	 * StuClass and StuID start empty and are overwritten by WorkerTasksection; StuID is then sent
	 * as ClassId to the student service and as the STUDid extra.
	 */
	String ClassName, category, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, StuClass = "", StuID = "";
	String Flagbtn;
	String select;
	TextView tv1, tv2, tv3;
	Boolean loginStatus, GCMPageStatus;
	ImageView Lout;
	RadioButton sec, stu;

	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String URL;
	AsyncTask<Void, Void, Void> mRegisterTask;
	static String regId;
	String usr1, SchId, firstName, lastName, memberType, membertype, mobileNum, schoolname, fName, lName;
	public static String name, email, mobilenum;
	ImageView exitBtn, getResult;
	String[] SectionId;
	String[] SectionName;
	ListView listView;
	ListView myListView;

	WebView mWebView;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;

	ProgressDialog pd, show, show2;
	WorkerTasksection workersection;
	WorkerTaskstudent workerstudent;
	ArrayAdapter<String> adapter;
	/**
	 * Parallel arrays filled by WorkerTaskstudent: index i in each belongs to the same student,
	 * and that index is also the row position in the list, because the adapter is built from
	 * StudentName in the same order.
	 */
	String[] StudentName, StudentRollNo, StudentMobileNo;
	CheckBox selectAll;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.studentprogressalert);
		System.out.println("Inside student Alert");

		// Clears a static flag owned by ShowProgressAlertIndex before this screen's views are
		// wired.
		ShowProgressAlertIndex.active2 = false;
		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("inside imgbtn");
				// Result code 100 tells the caller the user left through the exit image, unlike
				// 200, which means logout.
				setResult(100);
				finish();
			}
		});

		cd = new ConnectionDetector(getApplicationContext());

		// With no connection, only the exit image and this dialog are set up, and confirming the
		// dialog closes the screen without loading anything.
		if (!cd.isConnectingToInternet()) {

			AlertDialog.Builder alertinternet = new AlertDialog.Builder(this);
			alertinternet
					.setMessage("Please check your network connection or try again later");

			alertinternet.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			alertinternet.show();
		} else {
			System.out.println("Internet Connected");
			System.out.println("loginStatus = " + loginStatus);

			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			// Get the stored login values
			loginStatus = Home.sp1.getBoolean("login", false);
			// The stored profile values are read only when the login flag is true; otherwise these
			// fields keep their default null.
			if (loginStatus == true) {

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

			String Welcome = "Welcome " + firstName + " " + lastName;
			System.out.println("firstName" + firstName + "lastName" + lastName);
			tv1.setText(Welcome);
			tv2.setText(schoolname);
			System.out.println("schoolname=" + schoolname);

			// Starts the chain of network calls: the student list is requested only after this
			// task has resolved the section, from its onPostExecute.
			workersection = new WorkerTasksection();
			workersection.execute();

			getResult = (ImageView) findViewById(R.id.but_sub);

			getResult.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list only exists once the students have been loaded
					SparseBooleanArray checked = myListView == null ? new SparseBooleanArray()
							: myListView.getCheckedItemPositions();
					ArrayList<String> selectedItemsData = new ArrayList<String>();
					ArrayList<String> selectedItemsData2 = new ArrayList<String>();
					ArrayList<String> selectedItemsData3 = new ArrayList<String>();
					ArrayList<String> selectedItemsData4 = new ArrayList<String>();
					// Before the students are loaded, the empty SparseBooleanArray lands here too,
					// so the prompt is shown instead of reading arrays that do not exist yet.
					if (checked.size() == 0) {
						System.out.println("getCheckedItemPositions()");
						Builder alert;
						alert = new AlertDialog.Builder(
								StudentprogressAlert.this);
						alert.setMessage("Please select the name of student.");
						alert.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
									}
								});

						alert.show();
					}

					else {

						// getCheckedItemPositions can hold positions whose value is false once a
						// row has been checked and then unchecked, so each entry's value is tested
						// as well as its key.
						for (int i = 0; i < checked.size(); i++) {
							// Item position in adapter
							int position = checked.keyAt(i);
							// Add student if it is checked
							if (checked.valueAt(i)) {
								// The same adapter position indexes all three parallel arrays, so
								// the four lists stay aligned entry for entry.
								selectedItemsData.add(adapter.getItem(position));
								selectedItemsData2.add(StudentRollNo[position]);
								selectedItemsData3.add(StudentMobileNo[position]);
								selectedItemsData4.add(StudentName[position]);
							}
						}

						String[] outputStrArr = new String[selectedItemsData
								.size()];
						String[] outputStrArrid = new String[selectedItemsData
								.size()];
						String[] outputStrArrRoll = new String[selectedItemsData
								.size()];
						String[] outputStrArrName = new String[selectedItemsData
								.size()];

						// This branch fails only when every entry in the sparse array is false,
						// meaning rows were checked and then all unchecked; its dialog then closes
						// the screen.
						if (selectedItemsData.size() > 0) {
							for (int i = 0; i < outputStrArr.length; i++) {
								outputStrArr[i] = selectedItemsData.get(i);
								outputStrArrid[i] = selectedItemsData3.get(i);
								outputStrArrRoll[i] = selectedItemsData2.get(i);
								outputStrArrName[i] = selectedItemsData4.get(i);
								System.out.println("outputStrArrmob="
										+ outputStrArrid[i]);
								System.out.println("outputStrArrRoll="
										+ outputStrArrRoll[i]);
								System.out.println("outputStrArrName="
										+ outputStrArrName[i]);
								System.out.println("outputStrArr[" + i + "] "
										+ outputStrArr[i]);

							}
							// Each joined string starts from element 0, and each further element
							// is added after a comma. For example, roll numbers 3, 7 and 9 give
							// "3,7,9", and one selected student gives just "3" with no comma.
							String allmessage = outputStrArrid[0];
							String Rollall = outputStrArrRoll[0];
							String Nameall = outputStrArrName[0];
							for (int i = 1; i < outputStrArr.length; i++) {
								allmessage = allmessage + ","
										+ outputStrArrid[i];
								Rollall = Rollall + "," + outputStrArrRoll[i];
								Nameall = Nameall + "," + outputStrArrName[i];
								System.out.println("outputStrArrid"
										+ outputStrArrid.length);
								System.out.println("outputStrArrid"
										+ outputStrArrRoll.length);
								System.out.println("mobileall" + allmessage);
								System.out.println("Rollall" + Rollall);
								System.out.println("Nameall" + Nameall);

							}

							// ProgressMessage gets the section's id and class name together with
							// the comma-joined lists; it is started for a result so that a logout
							// there can close this screen as well.
							Intent in = new Intent(StudentprogressAlert.this,
									ProgressMessage.class);
							in.putExtra("STUDid", StuID);
							in.putExtra("PageFlag", "Student");
							in.putExtra("Mob", allmessage);
							in.putExtra("Roll", Rollall);
							in.putExtra("SNAME", StuClass);
							in.putExtra("StudName", Nameall);
							startActivityForResult(in, 100);
						} else {
							System.out.println("getCheckedItemPositions()");
							Builder alert;
							alert = new AlertDialog.Builder(
									StudentprogressAlert.this);
							alert.setMessage("Please select the name of student.");

							alert.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}
									});

							alert.show();
						}

					}
				}

			});

			Lout = (ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							StudentprogressAlert.this);
					builder.setMessage(R.string.logouttext)
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// The logout_status flag goes into Home.splogin, a
											// separate store from the "Login" preferences cleared
											// below.
											Ed = Home.splogin.edit();

											Ed.putString("logout_status",
													"false");
											Ed.commit();
											System.out
													.println("loginStatus OUTSIDE LOGOUT if"
															+ loginStatus);
											setResult(200);
											// Every key of the "Login" preferences is removed on
											// commit, because an editor's clear is applied before
											// its puts and putString with null removes a key.
											// After that, the static credentials on Home are
											// dropped and the screen closes with result 200.
											SharedPreferences sp2 = getSharedPreferences(
													"Login", 0);
											Editor Ed2 = sp2.edit();

											Ed2.putString("pwd", null);
											Ed2.putString("usrname", null);
											Ed2.putString("sch", null);
											Ed2.putString("SchId", null);
											Ed2.putBoolean("login", false);
											Ed2.putString("fName", null);
											Ed2.putString("lName", null);
											Ed2.putString("mobilenum", null);
											Ed2.putString("category", null);
											Ed2.putString("ClassName", null);
											Ed2.putString("WeekStartDay", null);
											Ed2.putString("WeekEnd1", null);
											Ed2.putString("WeekEnd2", null);
											Ed2.putString("WeekEnd3", null);
											Ed2.putString("TotalChild", null);
											Ed2.putString("StudentRollno", null);
											Ed2.putString("feebillstatus",
													null);
											Ed2.putString("alertstatus", null);
											Ed2.putString("MsgToSchstatus",
													null);
											Ed2.clear();
											Ed2.commit();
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

					AlertDialog alert = builder.create();
					alert.show();

				}
			});

		}
	}

	/**
	 * Only result 200 (logout) is acted on: it is forwarded to this screen's caller and the screen
	 * closes, so logout unwinds the whole stack. Any other code leaves this screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
	}

	/**
	 * Closes without calling setResult, so the caller receives the default cancelled result rather
	 * than 100 or 200.
	 */
	public void onBackPressed() {
		finish();
	}

	protected void onDestroy() {
		active3 = false;
		super.onDestroy();

	}
	
	/**
	 * On the first start, if another instance has already set active3, this instance clears the
	 * flag and finishes. Otherwise it claims the flag and marks itself started, so its own later
	 * restarts pass through.
	 */
	public void onStart() {
		super.onStart();
		if (active3 && !startedOnce) {
			active3 = false;
			this.finish();
		}else {active3 = true; startedOnce = true;}
	}

	/**
	 * Resolves the user's class section. It sets StuClass and StuID in the background and then
	 * either reports an error or starts the student load.
	 */
	private class WorkerTasksection extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		String name;
		int count = 0;
		/**
		 * Only element 0 is used: it holds the Class text of the last returned entry, and the
		 * value "Blank" marks that no section was found.
		 */
		String[] BlankTest = new String[5];

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(StudentprogressAlert.this, "",
					"Loading...", true, false);
			// Show Progress Dialog
		}

		@Override
		protected String doInBackground(String... params) {
			// The shared static SOAP fields are rewritten by each task just before its call, so
			// each request uses the values set just above it.
			SOAP_ACTION = "http://tempuri.org/StudentClassDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentClassDetails";
			URL = "http://mservice.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// PROPERTIES goes Here

			System.out.println("\n UserId=" + usr1);
			// The section is looked up by the stored user name from the login preferences.
			request.addProperty("UserId", usr1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			// PROPERTIES ENDS HERE
			try {
				HttpTransportSE transport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				transport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The response is cast to SoapObject here. Any failure in the call, the cast or a
				// missing property lands in the catch and sets authenticated to "exception".
				SoapObject root_response = (SoapObject) envelope.getResponse();
				count = root_response.getPropertyCount();
				SectionId = new String[count];
				SectionName = new String[count];
				System.out.println("count" + count);

				if (root_response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else
					System.out.println("sahkajshk");
				System.out.println("Before HashMap");
				// StuClass and StuID are overwritten on each pass, so with several entries the
				// last one's values are kept. With zero entries, both keep their earlier values
				// and BlankTest[0] stays null.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) root_response.getProperty(i);
					System.out.println("After SoapObj");
					StuClass = soapObject.getProperty("Class").toString();
					System.out.println("After Class");
					StuID = soapObject.getProperty("SectionId").toString();
					System.out.println("After StudId");
					BlankTest[0] = soapObject.getProperty("Class").toString();
					System.out.println("After BlankTest");
				}

			} catch (Exception e) {
				// The success path never assigns authenticated, so it is returned as null, and
				// onPostExecute reads the field instead of its argument.
				authenticated = "exception";
				System.out.println("BlankTest==" + BlankTest[0]);
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			// The progress dialog is dismissed before either branch, so the student task can
			// safely put a new dialog into the shared pd field.
			pd.dismiss();

			// The "Blank" check comes before the exception check, and it can only match when every
			// property read succeeded, since BlankTest[0] is filled last in the loop.
			if ("Blank".equals(BlankTest[0])) {
				System.out.println("inside Blank");
				System.out.println(count);
				System.out.println("No Class found");
				AlertDialog.Builder cdf = new AlertDialog.Builder(
						StudentprogressAlert.this);

				cdf.setIcon(R.drawable.errorred);
				cdf.setTitle("No Class Found");
				cdf.setMessage("No class section define");
				cdf.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				cdf.show();
			} else if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder cdfexception = new AlertDialog.Builder(
						StudentprogressAlert.this);
				cdfexception.setIcon(R.drawable.errorred);
				cdfexception.setTitle("Server Error");
				cdfexception
						.setMessage("Unable to connect to server, please contact the school.");
				cdfexception.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				cdfexception.show();
			} else {
				tv3 = (TextView) findViewById(R.id.txt_sec);

				String Welcome = "Select the student of section " + StuClass;
				tv3.setText(Welcome);

				// Started only on success, so StuID already holds the section id that the student
				// request needs.
				workerstudent = new WorkerTaskstudent();
				workerstudent.execute(SchId, StuClass);
			}

		}

	}

	/**
	 * Loads the students of the resolved section and shows their names as a multi-choice list that
	 * the submit button reads.
	 */
	private class WorkerTaskstudent extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		String name;
		int count = 0;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(StudentprogressAlert.this, "",
					"Loading...", true, false);
			// Show Progress Dialog
		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/StudentDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentDetails";
			URL = "http://mservice.example/webservice/WebService_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// PROPERTIES goes Here

			request.addProperty("ClientId", SchId);
			// The section id returned by the first request is sent as ClassId, together with the
			// school id taken from the login preferences.
			request.addProperty("ClassId", StuID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("ClientId" + SchId + "ClassName" + StuClass);
			System.out.println("Before try");
			// PROPERTIES ENDS HERE
			try {
				HttpTransportSE transport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				transport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject root_response = (SoapObject) envelope.getResponse();
				count = root_response.getPropertyCount();
				System.out.println("count" + count);
				// All three arrays are given the response's property count before the loop, so a
				// failure partway through leaves some slots null. The catch then shows an error,
				// and the list is not built.
				StudentName = new String[count];
				StudentRollNo = new String[count];
				StudentMobileNo = new String[count];
				if (root_response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else
					System.out.println("sahkajshk");
				System.out.println("Before HashMap");
				// Each child entry must have SFullName, RollNo and MobileNo; a missing one throws
				// and fails the whole load.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) root_response.getProperty(i);
					System.out.println("xxxxxxxxxxxxSHOWSMS");
					StudentName[i] = soapObject.getProperty("SFullName")
							.toString();
					StudentRollNo[i] = soapObject.getProperty("RollNo")
							.toString();
					StudentMobileNo[i] = soapObject.getProperty("MobileNo")
							.toString();

				}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			// The dialog opened in this task's onPreExecute is closed here, in both the error and
			// the success branch.
			pd.dismiss();

			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder cdfexception = new AlertDialog.Builder(
						StudentprogressAlert.this);
				cdfexception.setIcon(R.drawable.errorred);
				cdfexception.setTitle("Server Error");
				cdfexception
						.setMessage("Unable to connect to server, please contact the school.");
				cdfexception.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				cdfexception.show();

			} else {
				myListView = (ListView) findViewById(R.id.mylist);
				// The simple_list_item_multiple_choice layout gives each name a check mark, and
				// the adapter's items are the StudentName entries in array order.
				adapter = new ArrayAdapter<String>(StudentprogressAlert.this,
						android.R.layout.simple_list_item_multiple_choice,
						StudentName);

				myListView.setAdapter(adapter);

				// Multiple choice mode is what makes getCheckedItemPositions in the submit handler
				// report the checked rows.
				myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				myListView.setAdapter(adapter);

				selectAll = (CheckBox) findViewById(R.id.sel);
				selectAll.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Every row is set to the checkbox's current state, so ticking it checks
						// all students and unticking it clears all of them.
						for (int i = 0; i < myListView.getCount(); i++) {
							if (selectAll.isChecked()) {
								myListView.setItemChecked(i, true);
							} else {
								myListView.setItemChecked(i, false);
							}
						}
					}
				});

			}
		}
	}
}
