/*
 * Lets a logged-in user type a message about a student or section and send it to a SOAP web
 * service. onCreate checks connectivity, reads the login details from Home.sp1 and the target from
 * the intent extras, then wires the exit, submit and logout buttons. Submit starts a WorkerTask,
 * which shows a blocking progress dialog, posts the fields gathered in onCreate to
 * ProgressAlertInsert, and reports the service status in a dialog. Logout wipes the "Login"
 * preferences and Home's static credentials, then returns result 200; onActivityResult passes the
 * same result up when a child activity returns it.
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

public class ProgressMessage extends Activity
{

	Handler handler;
	Handler handler1;
	WorkerTask worker;
	String fName;
	String lName;
	String usrname;
	Boolean loginStatus;
	String StuClass = "";
	String sturoll = "";
	String stuid = "";
	String stumob = "";
	String stuName = "";
	String Pflag;
	String studentName = "";
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	ImageView Lout, submit, exitBtn;
	static boolean active3 = false;
	private static String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;
	/**
	 * Holds the login name split at "@"; only index 0 is used, as the SentBy value. If usr1 is
	 * null it keeps its two null slots, so usrname becomes null.
	 */
	String[] usrAndSchid = new String[2];
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	private List<String> data;
	ListAdapter adapter;
	SoapObject result, soapObject;
	String mobileNum, firstName, lastName, usr1, memberType, membertype, category,
			ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3;
	ListView myListView;
	String SchId, schoolname;
	/**
	 * email is filled from the stored "mobilenum" value, and in Section mode it becomes the mobile
	 * number sent to the service.
	 */
	public static String name, email, mobilenum;
	/**
	 * Editor on Home.splogin, used only by the logout confirmation to write "logout_status".
	 */
	public static SharedPreferences.Editor Ed;

	EditText ed1;
	String strtext, select;
	ProgressDialog show, pd, show2;
	Boolean GCMPageStatus;
	static String regId;
	TextView heading, tv1, tv2;
	WebView mWebView;
	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.progressmessage);
		System.out.println("Inside Progress message");

		ed1 = (EditText) findViewById(R.id.ed_msg);
		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection only an error dialog is shown; the submit and logout buttons get no
		// listeners, and pressing Ok closes the screen.
		if (!cd.isConnectingToInternet())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(ProgressMessage.this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Internet Connection Error");
			builder.setMessage("Please check your network connection or try again later");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
			builder.show();
		}
		else
		{
			System.out.println("Internet Connected");
			System.out.println("loginStatus = " + loginStatus);
			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			// When "login" is false the user fields below stay null, so the welcome text and the
			// SOAP request carry nulls.
			loginStatus = Home.sp1.getBoolean("login", false);
			if (loginStatus)
			{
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
				StuClass = bundle.getString("STDClass");
				Pflag = bundle.getString("PageFlag");
				// The page flag picks which extra keys hold the target. "Section" reads STUid and
				// STUname and uses the user's own stored mobile number. Any other value reads the
				// student keys, including roll number, mobile and student name.
				if (Pflag.equals("Section"))
				{
					stuid = bundle.getString("STUid");
					stumob = email;
					stuName = bundle.getString("STUname");
				}
				else
				{

					stuid = bundle.getString("STUDid");
					stumob = bundle.getString("Mob");
					sturoll = bundle.getString("Roll");
					stuName = bundle.getString("SNAME");
					studentName = bundle.getString("StudName");
				}

			}

			System.out.println("StuClass=" + StuClass);
			System.out.println("sturoll=" + sturoll);
			System.out.println("STUDid=" + stuid);
			System.out.println("schoolname=" + schoolname);
			System.out.println("loginStatus SHOW" + loginStatus);
			String tv1name = "Welcome " + firstName + " " + lastName;
			System.out.println("firstName" + firstName + "lastName" + lastName);
			tv1.setText(tv1name);
			tv2.setText(schoolname);
			System.out.println("schoolname=" + schoolname);
			if (usr1 != null)
			{
				// For example, "teacher@12" splits into ["teacher", "12"], giving usrname
				// "teacher".
				usrAndSchid = usr1.split("@");
			}
			usrname = usrAndSchid[0];
			System.out.println("usrname" + usrname);

			submit = (ImageView) findViewById(R.id.but_sub);
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					System.out.println("submit button click");
					strtext = ed1.getText().toString();
					System.out.println("checking if");
					// Each click with non-empty text builds a new WorkerTask, because an AsyncTask
					// instance can be executed only once.
					if (strtext.equals("") == false)
					{
						worker = new WorkerTask();
						worker.execute();
					}
					// Please check weather all the data are present
					else if (strtext.equals(""))
					{
						System.out.println("Inside ifelse Worker");
						AlertDialog.Builder builder = new AlertDialog.Builder(ProgressMessage.this);
						builder.setIcon(R.drawable.errorred);
						builder.setTitle("Invalid Input");
						builder.setMessage("Please fill the text");
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {}
						});
						builder.show();
					}
					else
					{
						System.out.println("Inside else Worker");
						AlertDialog.Builder builder = new AlertDialog.Builder(ProgressMessage.this);
						builder.setIcon(R.drawable.errorred);
						builder.setTitle("Invalid Input");
						builder.setMessage("Please provide input for all the given field.");
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {}
						});
						builder.show();
					}
				}
			});

			Lout = (ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					AlertDialog.Builder builder4 = new AlertDialog.Builder(ProgressMessage.this);
					builder4.setMessage(R.string.logouttext);

					// Not cancelable, so the dialog closes only through OK or Cancel.
					builder4.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							Ed = Home.splogin.edit();
							Ed.putString("logout_status", "false");
							Ed.commit();
							System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
							// Result 200 tells the calling activity that a logout happened, the
							// same code onActivityResult forwards.
							setResult(200);
							System.out.println("loginStatus LOGOUT if" + loginStatus);

							System.out.println("Inside login loginStatus" + loginStatus);
							SharedPreferences delDetails = null;
							delDetails = getSharedPreferences("Login", 0);
							SharedPreferences.Editor delDetails1 = delDetails.edit();
							delDetails1.putString("pwd", null);
							delDetails1.putString("usrname", null);
							delDetails1.putString("sch", null);
							delDetails1.putString("SchId", null);
							delDetails1.putBoolean("login", false);
							delDetails1.putString("fName", null);
							delDetails1.putString("lName", null);
							delDetails1.putString("mobilenum", null);
							delDetails1.putString("category", null);
							delDetails1.putString("ClassName", null);
							delDetails1.putString("WeekStartDay", null);
							delDetails1.putString("WeekEnd1", null);
							delDetails1.putString("WeekEnd2", null);
							delDetails1.putString("WeekEnd3", null);
							delDetails1.putString("TotalChild", null);
							delDetails1.putString("StudentRollno", null);

							delDetails1.putString("feebillstatus", null);
							delDetails1.putString("alertstatus", null);
							delDetails1.putString("MsgToSchstatus", null);

							// A SharedPreferences editor applies clear() first on commit, whatever
							// the call order. The null puts then remove keys, so the "Login" file
							// is left holding only login=false.
							delDetails1.clear();
							delDetails1.commit();
							// Also drops the credentials Home keeps in static fields, so they
							// cannot be reused after finish.
							Home.usr1 = null;
							Home.pass1 = null;
							System.out.println("before finish" + Home.usr1);
							finish();
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});
					AlertDialog alert1 = builder4.create();
					alert1.show();
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Propagates a logout from a child screen. This activity also returns 200 and closes, so
		// the chain unwinds back to the caller.
		if (resultCode == 200)
		{
			setResult(200);
			finish();
		}
	}

	/**
	 * Started with no arguments; all request values come from the outer activity's fields, set in
	 * onCreate and by the submit click.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String>
	{
		/**
		 * These shadow the outer class's static fields of the same names, so doInBackground sets
		 * only the task's own copies.
		 */
		private String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;
		String mobileNum;

		SoapObject soapObject;
		/**
		 * Starts as "true" and is replaced by the service's status or "exception". onPostExecute
		 * reads this field rather than its parameter; both carry the same value.
		 */
		String authenticated = "true";
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		String exceptiontext;

		@Override
		// Progress dialogue box will be shown to the user.
		protected void onPreExecute()
		{
			// Indeterminate and not cancelable, so the user cannot act until onPostExecute
			// dismisses it.
			pd = ProgressDialog.show(ProgressMessage.this, "", "Loading...", true, false);
		}

		@Override
		// This method will work in the background to process long running task.
		protected String doInBackground(String... params)
		{
			SOAP_ACTION = "http://tempuri.org/ProgressAlertInsert";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressAlertInsert";
			URL = "http://service.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// In Section mode SectionId carries the section id from STUid. ClassName always
			// receives stuName, and SRollNo and StudentName stay empty strings.
			request.addProperty("ClientId", SchId);
			request.addProperty("SentBy", usrname);

			request.addProperty("SectionId", stuid);
			request.addProperty("ClassName", stuName);
			request.addProperty("SRollNo", sturoll);
			request.addProperty("StudentName", studentName);
			request.addProperty("Message", strtext);

			// The literal text "anyType{}" is sent as an empty mobile number instead.
			if (stumob.equals("anyType{}") == true)
			{
				stumob = "";
			}

			request.addProperty("MobileNo", stumob);
			System.out.println("ClientId=" + SchId + "SentBy=" + usrname + "SectionId=" + stuid + "ClassName="
					+ stuName + "SRollNo=" + sturoll + "Message=" + strtext + "MobileNo=" + stumob + "studentName="
					+ studentName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 format the envelope the way .NET ASMX services expect.
			envelope.dotNet = true; // this must be set to true, other wise an
									// error will occur.
			envelope.setOutputSoapObject(request);

			{
				System.out.println("Before try");
				try
				{
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					// Stores the response in the outer activity's result field; a response that is
					// not a SoapObject throws and ends up in the catch below.
					result = (SoapObject) envelope.bodyIn;
					System.out.println("After HttpTransportSE");

					/* The first property of the response holds the status */
					authenticated = result.getProperty(0).toString();
					System.out.println("authenticated=" + authenticated);
				}

				catch (Exception ex)
				{
					// Any failure, whether network, cast or a missing property, collapses to the
					// single "exception" status. The details are kept only for logging.
					authenticated = "exception";
					exceptiontext = "Exeption in ProgressMessage" + ex.toString();
				}
			}
			return authenticated;

		}

		@Override
		// Once the task in background is completed it will give callback to the
		// onPostExecute method.
		protected void onPostExecute(String result)
		{
			pd.dismiss();
			System.out.println("onPostExecute");
			// Only "exception" and "1" show a dialog. Any other status just removes the progress
			// dialog and leaves the typed text in place.
			if (authenticated.equals("exception"))
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ProgressMessage.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});

				builder.show();
			}
			System.out.println("After exception");

			if (authenticated.equals("1"))
			{
				System.out.println("inside Record Inserted Successfully");
				// Dialog box for inserting record successfully
				AlertDialog.Builder builder = new AlertDialog.Builder(ProgressMessage.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Message sent successfully");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Closing only after a confirmed send keeps the screen open for a retry
						// when the server call fails.
						finish();
					}
				});
				builder.show();
			}
			System.out.println("After Record Inserted");
		}
	};

}
