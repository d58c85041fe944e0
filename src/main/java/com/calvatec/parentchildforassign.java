/*
 * Shows one button per child of the signed-in parent and opens Assignment for the chosen child.
 * onCreate takes the user's details from Home.sp1 when a login is stored, or from the launching
 * intent otherwise. When online, it calls the ParentChildDetails SOAP service on a background
 * thread through getchild. When offline, it rebuilds the child list from the "assignment"
 * preferences. Both paths fill four parallel arrays and then call creatbutton, which draws the
 * buttons on the UI thread and writes each child back to that cache. Result code 200 closes this
 * screen and is passed back to its caller, so exit, logout and a 200 from Assignment all unwind
 * together.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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

public class parentchildforassign extends Activity {
	/**
	 * name is the text sent to the service as UserId; email is filled from the mobile number, not
	 * from an email value.
	 */
	public static String mobilenum, name, email;
	/**
	 * TotalChild is a decimal count kept as text and parsed wherever arrays are sized or cache
	 * keys are walked, so it must hold digits; parseInt throws on null or other text.
	 */
	String SchId, schoolname, firstName, fName,
			lastName, lName, mobileNum,WeekStartDay,category,ClassName,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild;
	AsyncTask<Void, Void, Void> mRegisterTask;
	TextView tv1, tv2;
	static String regId;
	ProgressDialog pd;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();

	private static final String NAMESPACE = "http://tempuri.org/";
	private static String URL, METHOD_NAME, SOAP_ACTION;
	SoapObject soapObject;
	ImageView exitBtn, Lout;
	String memberType,membertype;
	Boolean loginStatus;
	/**
	 * Parallel arrays: index k of each describes the same child. getchild or the offline branch
	 * fills them, and creatbutton reads them.
	 */
	String[] StudentCode,StudentRollNo, StudentName,ClaName;
	/**
	 * sp2 is the "assignment" cache, which stores each child under SC, SN, CN and SRN plus its
	 * index, e.g. SC0 and SN0 for the first child.
	 */
	public static SharedPreferences sp2;
	public static SharedPreferences.Editor Ed;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("inside on create");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.assignparentchild);
		System.out.println("after view created");
		System.out.println("Inside Parent Child for assignment");
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		// The stored login flag picks the data source: saved preferences when true, intent extras
		// when false or absent.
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
			category=Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			TotalChild= Home.sp1.getString("TotalChild", null);
		} else {
			Bundle bundle = getIntent().getExtras();
			firstName = bundle.getString("firstname");
			lastName = bundle.getString("lastname");
			mobileNum = bundle.getString("mobile");
			SchId = bundle.getString("SchId");
			schoolname = bundle.getString("sch");
			name = bundle.getString("usrname");
			email = bundle.getString("mobile");
			// Without a stored login, TotalChild counts the children cached on an earlier visit.
			TotalChild = Utils.CachedChildCount(getSharedPreferences("assignment", MODE_PRIVATE));
		}
		System.out.println("schoolname=" + schoolname);

		System.out.println("name+Phone=" + name + "/" + email);

		System.out.println("loginStatus SHOW" + loginStatus);
		String welcome = "Welcome " + firstName + " " + lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		
		// The dialog is indeterminate and cannot be cancelled, so one of the paths below must
		// dismiss it: the no-cache alert, creatbutton, or the task that runs getchild.
		pd = ProgressDialog.show(parentchildforassign.this, "",
				"Loading...", true, false);
		cd = new ConnectionDetector(getApplicationContext());

		if (cd.isConnectingToInternet() == false) {
			System.out.println("nottttttttttttttttttttttttttttttttt connected to internet");
			sp2 = getSharedPreferences("assignment",
					MODE_PRIVATE);
			
			System.out.println("ParentChildForassign.sp2="+sp2.getString("SC0", null));
			// Only SC0 is checked. A missing first code counts as no cache at all, and the alert's
			// Ok closes the screen because there is nothing to show.
			if(sp2.getString("SC0", null)==null)
			{
				System.out.println("inside DisplayNews");
				pd.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						parentchildforassign.this);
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
			
			}
			else
			{
				// offline: rebuild the child list from the cached values
				StudentCode=new String[Integer.parseInt(TotalChild)];
				StudentName=new String[Integer.parseInt(TotalChild)];
				ClaName=new String[Integer.parseInt(TotalChild)];
				StudentRollNo=new String[Integer.parseInt(TotalChild)];
				System.out.println(" connected to internet");
				// With TotalChild "2" this reads SC0, SN0, CN0, SRN0 and then SC1, SN1, CN1, SRN1;
				// any absent key comes back null.
				for(int i=0;i<Integer.parseInt(TotalChild);i++){
					System.out.println(" inside for");
					System.out.println("ParentChildForassign.sp2="+sp2.getString("SC0", null));
					StudentCode[i]=sp2.getString("SC"+i, null);
					StudentName[i]=sp2.getString("SN"+i, null);
					ClaName[i]=sp2.getString("CN"+i, null);
					StudentRollNo[i]=sp2.getString("SRN"+i, null);
				}
				System.out.println(" inside for000000="+StudentCode[0]);
				creatbutton();
			}
		} else {
			System.out.println("name" + name);
			System.out.println("imside net is connected else");
			
			
			// Copied into a local so the background Runnable can capture it.
			String userType = name;
			System.out.println("UserId of login parent" + userType);
			// The SOAP call runs off the UI thread; the progress dialog is dismissed when it
			// returns, whatever the outcome.
			AsyncTask.execute(new Runnable() { public void run() { getchild(userType);
				runOnUiThread(new Runnable() { public void run() { pd.dismiss(); } }); } });
			System.out.println("getchild called");

		}

		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Returning 200 makes a caller that handles it close as well, the same way
		// onActivityResult below reacts to Assignment.
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				setResult(200);
				finish();
			}
		});
		System.out.println("after imgbtn");
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks logout_status as "false" in Home.splogin before the login data is wiped.
				Ed = Home.splogin.edit();
				Ed.putString("logout_status", "false");
				Ed.commit();

				System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
				setResult(200);
				System.out.println("loginStatus LOGOUT if" + loginStatus);

				System.out.println("Inside login loginStatus" + loginStatus);

				SharedPreferences sp1 = getSharedPreferences("Login",
						MODE_PRIVATE);

				// Creating an Editor object to edit(write to the file)
				SharedPreferences.Editor edit = sp1.edit();
				// Clearing the stored login data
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
				// clear() removes every key in the Login file, and at commit the editor applies it
				// before the puts, so the file ends up empty, not just nulled.
				edit.clear();
				edit.commit();
				
				Home.usr1=null;
				Home.pass1=null;
			
				System.out.println("before finish"+Home.usr1);
				
				SharedPreferences.Editor assignmentEditor = getSharedPreferences("assignment",
						MODE_PRIVATE).edit();
				
				// Only the SC keys are removed, so SC0 goes missing and a later offline start
				// shows the no-connection alert instead of old children. The SN, CN and SRN values
				// remain, and TotalChild must still parse here.
				for(int k=0;k<Integer.parseInt(TotalChild);k++){
					
					assignmentEditor.putString("SC"+k, null);
				}
				
				assignmentEditor.commit();
				sp2 = getSharedPreferences("assignment", MODE_PRIVATE);
				System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC0", null));

System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC1", null));

				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Finishes without setResult, so the caller gets the default cancelled result rather than
		// 200.
		finish();
	}

	/**
	 * Fetches the children of the logged-in parent from the web service
	 */
	public void getchild(String UserId) {

		// The SOAP action is the namespace followed by the method name.
		SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
		METHOD_NAME = "ParentChildDetails";
		URL = "http://mwebservice.example/webservice/WebService_TimeTable.asmx";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// The value sent is the static name field; the UserId argument is only printed. onCreate
		// passes name, so the two match there.
		request.addProperty("UserId", name);
		System.out.println("UserId=" + UserId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// Makes ksoap2 encode the parameters in the form .NET services read.
		envelope.dotNet = true;
		System.out.println("Before try inside getchild");
		try {
			// The call blocks on the network, which is why onCreate runs getchild through
			// AsyncTask.execute instead of on the main thread.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");

			androidHttpTransport.call(SOAP_ACTION, envelope);

			System.out.println("Before envelope.getResponse");
			// A reply with no child rows or a non-object reply makes this cast or the loop throw;
			// the catch below shows the error, and no buttons are drawn.
			SoapObject response = (SoapObject) envelope.getResponse();

			System.out.println("Before");
			// Each top-level property is one child row, and the count sizes the arrays; e.g. two
			// rows give arrays of length 2.
			int rootElementCount = response.getPropertyCount();
			System.out.println("count" + rootElementCount);

			if (response instanceof SoapObject) {
				System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");
			} else {
				System.out.println("sahkajshk");
			}
			 StudentCode=new String[rootElementCount];
			 StudentName=new String[rootElementCount];
			 ClaName=new String[rootElementCount];
			 StudentRollNo=new String[rootElementCount];
			for (int k = 0; k < rootElementCount; k++) {
				
				System.out.println("inside map for loop");
				soapObject = (SoapObject) response.getProperty(k);
				System.out.println("inside map for loop2");
				 StudentCode[k] = soapObject.getProperty("StudentCode").toString();
				 StudentName[k] = soapObject.getProperty("StudentName").toString();
				 ClaName[k]=soapObject.getProperty("ClassName").toString();
				 StudentRollNo[k]=soapObject.getProperty("StudentRollNo").toString();
				System.out.println("inside map for loop3");
			}
			// Views may only be changed on the UI thread. This post is queued before the dismiss
			// that onCreate posts after getchild returns, so the buttons are drawn before that
			// call runs.
			runOnUiThread(new Runnable() { public void run() { creatbutton(); } });

		} catch (Exception e) {
			System.out.println("Exception=" + e);
			// The error alert is also posted to the UI thread. The screen stays open with no
			// buttons.
			runOnUiThread(new Runnable() { public void run() {
				new AlertDialog.Builder(parentchildforassign.this).setTitle("Server Error").setMessage("Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok", null).show(); } });
		}

	}

	/**
	 * Method for dynamic button creation
	 */

	public void creatbutton() {

		System.out.println("inside cfreate button");

		// load SharePreferances Assignment
		
		sp2 = getSharedPreferences("assignment",
				MODE_PRIVATE);
		Ed = sp2.edit();
		
		// set linear layout

		System.out.println("for loop for dynamic button");

		// Buttons are appended to the layout with id main, centred.
		LinearLayout layout2 = (LinearLayout) findViewById(R.id.main);
		layout2.setGravity(Gravity.CENTER);

		System.out.println("for loop for dynamic button");

		// The bound is StudentCode.length, which on the online path comes from the service reply
		// and not from TotalChild.
		for (int i = 0; i < StudentCode.length; i++) {
			System.out.println("total child in loop"+Integer.parseInt(TotalChild));
			LinearLayout.LayoutParams btms = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			final Button btn = new Button(this);
			// The view id equals the child's index, so the first child gets id 0.
			btn.setId(i);
			final int id = btn.getId();
			
			 // Copied into final locals so each click listener keeps its own child's values.
			 final String StdCode=StudentCode[i];
			 final String StdClass=ClaName[i];
			 final String Stdrollno=StudentRollNo[i];
			btn.setText(StudentName[i] + " (" + ClaName[i] + ")");
			System.out.println("i="+i);
			btn.setBackgroundResource(R.drawable.btn2);
			btn.setTextColor(Color.WHITE);
			// After adding, the listener goes on whatever findViewById(id) returns, which is the
			// first view in the activity with that id.
			layout2.addView(btn, btms);

			((Button) findViewById(id)).setOnClickListener(new OnClickListener() {

				
				@Override
				public void onClick(View v) {
					Intent i1 = new Intent(parentchildforassign.this,
							Assignment.class);
					i1.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					i1.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					i1.putExtra("STDrollno", Stdrollno);

					System.out.println("STDrollno"+Stdrollno);
					// Request code 100. A 200 result from Assignment is handled in
					// onActivityResult.
					startActivityForResult(i1, 100);

				}
			});
			
			LinearLayout.LayoutParams bt = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// blank button used as a spacer between the child buttons
			Button bt1 = new Button(this);
			// A blank, full-width spacer placed after each child button.
			bt1.setBackgroundResource(R.drawable.blank);
			layout2.addView(bt1, btms);
			
			final Button b=(Button) findViewById(id);
			
			// cache the child details for offline use
			Ed.putString("SC"+i, StudentCode[i]);
			Ed.putString("SN"+i, StudentName[i]);
			Ed.putString("CN"+i, ClaName[i]);
			Ed.putString("SRN"+i, StudentRollNo[i]);
			// Committed once per child, so each online visit rewrites the cached rows. Rows with
			// an index past the new count are left in place.
			Ed.commit();
			System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i, null));
			
			System.out.println("parentchildforassign");
			// Runs on every pass. Once the dialog is closed, later calls have no effect.
			pd.dismiss();
			
		}
		

	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any other result, such as backing out of Assignment, leaves this screen open on the
        // child list.
        if (resultCode == 200) {
            setResult(200);
            finish();          
        }
  }
	
	

}
