/*
 * Lets a logged-in parent type a message about one student and post it to the school's SOAP
 * service off the UI thread. onCreate reads the Login preferences, settles which student the
 * message is about, warns and offers to close when offline, and wires three controls: the exit
 * icon (result 100), send (runs WorkerTask) and logout (result 200 after clearing the stored
 * login). WorkerTask reads fields that onCreate and the send click fill in (SchId, usrname,
 * Stdrollno, StdCode, StdClass, strtext), so it is only started from that click. A logout result
 * from any screen started here is passed up the same way.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Parent screen for writing a message to the school about one student. Started for result by
 * ShowMsgToSchToParentIndex with the extras STDCode, STDclass, STDrollno and STDName; with one
 * child only STDrollno is set and the rest comes from the login preferences. The message is sent
 * with RollNo set to the roll number that ShowMsgToSchToParent lists messages by.
 */
public class SendMessageToSchool extends Activity
{
	/**
	 * The "login" flag of the Login preferences; the profile fields below are read only when it is
	 * true and otherwise stay null.
	 */
	Boolean loginStatus;
	/**
	 * Response body of the last call, written on the worker thread and read only there.
	 */
	SoapObject result;
	/**
	 * Shown by WorkerTask for the whole call and dismissed in its onPostExecute.
	 */
	ProgressDialog pd;
	ConnectionDetector cd;
	EditText ed1;
	Button send;
	ImageView exitBtn, Lout;
	TextView tv1, tv2;
	/**
	 * Filled by splitting the stored login name on "@". Only index 0 is kept, as the user id.
	 */
	String[] usrAndSchid = new String[2];
	/**
	 * Copies of Login preference values; each is null when not logged in or when its key was never
	 * stored.
	 */
	String usr1, usrname, firstName, lastName, mobileNum, SchId, schoolname, category, ClassName,
			TotalChild, StudentRollno, Studentid;
	/**
	 * The student the message is about: taken from the extras first, then from the single-child
	 * login values.
	 */
	String Stdrollno, StdCode, StdClass, studentName;
	/**
	 * The text taken at the send click; WorkerTask sends this value, not the live contents of the
	 * box.
	 */
	String strtext;
	WorkerTask worker;

	/**
	 * Static copies of fName and mobilenum; email holds the mobile number, as the assignment in
	 * onCreate shows.
	 */
	public static String name, email;
	/**
	 * Editor of the "logout" preferences, assigned only by the logout button.
	 */
	public static SharedPreferences.Editor Ed;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android refuses a window feature request once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sendmessagetoschool);

		System.out.println("Inside SendMessageToSchool");

		ed1 = (EditText) findViewById(R.id.ed_msg);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				System.out.println("inside imgbtn");
				// 100 is not the logout code 200, so onActivityResult here takes no step for it.
				setResult(100);
				finish();
			}
		});

		// Reopens the shared static Home.sp1 from the "Login" file, so this screen reads the login
		// data even if Home has not set it in this process.
		Home.sp1 = getSharedPreferences("Login", 0);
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
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			Studentid = Home.sp1.getString("Studentid", null);
		}

		// The chosen student comes in the extras. Whatever is missing (with one child the caller
		// sends only STDrollno) is taken from the login data of the one child.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			Stdrollno = bundle.getString("STDrollno");
			StdCode = bundle.getString("STDCode");
			StdClass = bundle.getString("STDclass");
			studentName = bundle.getString("STDName");
		}
		// Example: a one-child caller sends only STDrollno "12"; StdCode then becomes Studentid
		// and StdClass becomes ClassName. With no extras and no login, all three stay null.
		if (Stdrollno == null)
			Stdrollno = StudentRollno;
		if (StdCode == null)
			StdCode = Studentid;
		if (StdClass == null)
			StdClass = ClassName;

		System.out.println("TotalChild=" + TotalChild + " Stdrollno=" + Stdrollno + " StdCode=" + StdCode
				+ " StdClass=" + StdClass + " studentName=" + studentName);
		System.out.println("schoolname=" + schoolname);
		System.out.println("loginStatus SHOW" + loginStatus);

		// With no login both names are null and the text reads "Welcome null null".
		String welcome = "Welcome " + firstName + " " + lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname);

		if (usr1 != null)
		{
			// Example: "p1001@4" splits into ["p1001", "4"] and usrname is "p1001"; a name without
			// "@" is used whole.
			usrAndSchid = usr1.split("@");
			usrname = usrAndSchid[0];
		}
		System.out.println("usrname" + usrname);

		cd = new ConnectionDetector(getApplicationContext());
		// The offline dialog only offers to close; the rest of onCreate still runs, so the send
		// button is wired behind it.
		if (!cd.isConnectingToInternet())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(SendMessageToSchool.this);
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

		send = (Button) findViewById(R.id.send_btn);
		send.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				System.out.println("send button click");
				strtext = ed1.getText().toString();
				// A message of only spaces counts as empty.
				if (strtext.trim().equals(""))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(SendMessageToSchool.this);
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
					worker = new WorkerTask();
					// Each valid click starts a new task; the modal progress dialog opened in
					// onPreExecute covers the screen while a send is in flight.
					worker.execute();
				}
			}
		});

		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(SendMessageToSchool.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						// Home.splogin is the "logout" store; it is opened here in case Home has
						// not run in this process.
						Home.splogin = getSharedPreferences("logout", 0);
						Ed = Home.splogin.edit();
						Ed.putString("logout_status", "false");
						Ed.commit();
						System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
						// Result 200 makes every caller close as well, back to the login screen.
						setResult(200);

						// Clearing Login removes every stored profile value, so the next read of
						// "login" gives false.
						SharedPreferences sp = getSharedPreferences("Login", 0);
						SharedPreferences.Editor editor = sp.edit();
						editor.clear();
						editor.commit();
						// These statics outlive the preferences in a running process, so they are
						// cleared here as well.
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
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Result code 200 from a screen started here means logout; it is passed up.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other result code, such as 100 from a plain close, leaves this screen open.
		if (resultCode == 200)
		{
			setResult(200);
			finish();
		}
	}

	/**
	 * Sends the typed message with one SOAP call. "1" means it was stored; any other answer is
	 * shown as not sent.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String>
	{
		private String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;
		String authenticated;
		String exceptiontext;

		@Override
		protected void onPreExecute()
		{
			// Not cancelable, so the user waits until the call succeeds or fails.
			pd = ProgressDialog.show(SendMessageToSchool.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params)
		{
			// SOAP_ACTION is NAMESPACE followed by METHOD_NAME, the form the service's method
			// expects.
			SOAP_ACTION = "http://tempuri.org/MessageToSchoolParent_app";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MessageToSchoolParent_app";
			URL = "http://school.example/webservice/webservice_Apps.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// ClientId is the school id from login and UserId the part of the login name before
			// "@"; null values from a missing login are passed as they are.
			request.addProperty("ClientId", SchId);
			request.addProperty("UserId", usrname);
			request.addProperty("RollNo", Stdrollno);
			request.addProperty("StudentCode", StdCode);
			request.addProperty("ClassName", StdClass);
			request.addProperty("MessageText", strtext);
			System.out.println("\n ClientId=" + SchId + "\n UserId=" + usrname + "\n RollNo=" + Stdrollno
					+ "\n StudentCode=" + StdCode + "\n ClassName=" + StdClass + "\n MessageText=" + strtext);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 encode the request the way a .NET web service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// Any failure from here down, such as a network error, a body that is not a
				// SoapObject, or a response with no properties, ends in the catch.
				result = (SoapObject) envelope.bodyIn;
				// The first property of the response holds the status.
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);
			}
			catch (Exception ex)
			{
				// A fixed marker distinct from the service's status text, so onPostExecute can
				// tell a failed call from a refusal.
				authenticated = "exception";
				exceptiontext = "Exeption in SendMessageToSchool " + ex.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String answer)
		{
			// Dismissed before the isFinishing check, so the progress dialog is not left attached
			// to a closed screen.
			if (pd != null && pd.isShowing())
				pd.dismiss();
			System.out.println("onPostExecute authenticated=" + authenticated);
			// If the screen was closed during the call, no result dialog is shown, because there
			// is no window left to show it in.
			if (isFinishing())
				return;
			if ("exception".equals(authenticated))
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(SendMessageToSchool.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				});
				builder.show();
			}
			else if ("1".equals(authenticated))
			{
				System.out.println("inside Record Inserted Successfully");
				// The box is cleared only on success, so a message that was not sent remains for
				// another try.
				ed1.setText("");
				AlertDialog.Builder builder = new AlertDialog.Builder(SendMessageToSchool.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Message sent successfully");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				});
				builder.show();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(SendMessageToSchool.this);
				builder.setIcon(R.drawable.errorred);
				builder.setMessage("Message not sent");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				});
				builder.show();
			}
		}
	}
}
