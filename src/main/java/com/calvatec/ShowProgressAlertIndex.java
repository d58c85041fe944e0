/*
 * Menu screen for progress alerts: after a fullscreen layout is shown, one button opens
 * StudentprogressAlert and the other opens ShowProgAlertForFaculty, both with request code 100,
 * while the header text is filled from the login values stored in Home.sp1. Child screens report
 * back through result codes, where 200 means logout and 100 means exit, and onActivityResult
 * passes either code up to this screen's caller and finishes, so a chain of screens closes in one
 * step. The logout dialog sends 200 itself after wiping the saved login data. The static flag
 * active2, set in onStart and cleared in onDestroy, is shared by every instance and keeps a second
 * copy from staying open.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowProgressAlertIndex extends Activity  {
	
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	

	int totalSMS = 0;
	TextView tv1, tv2;
	String firstName, fName, lName, mobileNum, SchId,
			schoolname, category,memberType, membertype, ClassName,
			WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, TotalChild, StudentRollno, Stdrollno;
	ImageView Lout, exitBtn, nxt, prev;
	int firstIndex = 1;
	int lastIndex = 5;
	/**
	 * Static, so it is shared by every instance of this activity; it is true while an instance has
	 * started and not yet been destroyed.
	 */
	static boolean active2 = false;
	/**
	 * Set per instance, so later onStart calls on the same instance pass the duplicate check.
	 */
	private boolean startedOnce;
	public static SharedPreferences.Editor Ed;
	String lastName;
	public static String mobilenum;
	Boolean loginStatus;
	Button sendAlert, viewAlert;
	static String regId;
	public static String name;
	public static String email;
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	Boolean GCMPageStatus;

	/**
	 * Window features must be requested before setContentView, so the title and fullscreen steps
	 * come first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.progressalertindexlayout);
		sendAlert = (Button) findViewById(R.id.button1);
		sendAlert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent showProgressAlert = new Intent(
						ShowProgressAlertIndex.this, StudentprogressAlert.class);
				startActivityForResult(showProgressAlert, 100);

			}
		});
		viewAlert = (Button) findViewById(R.id.button2);
		viewAlert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent showProgressAlertFACULTY = new Intent(
						ShowProgressAlertIndex.this, ShowProgAlertForFaculty.class);
				startActivityForResult(showProgressAlertFACULTY, 100);

			}
		});
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Result 100 asks the caller to close as well, the same way onActivityResult here
				// handles 100 from its own children.
				setResult(100);
				finish();

			}
		});

		System.out.println("Inside SHOWSMS");
		cd = new ConnectionDetector(getApplicationContext());
		// Check if Internet present
		Boolean isInternetThere = cd.isConnectingToInternet();
		if (!isInternetThere) {
			sendAlert = (Button) findViewById(R.id.button1);
			sendAlert.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent showProgressAlert = new Intent(
							ShowProgressAlertIndex.this, StudentprogressAlert.class);
					startActivityForResult(showProgressAlert, 100);

				}
			});
			viewAlert = (Button) findViewById(R.id.button2);
			viewAlert.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent showProgressAlertFACULTY = new Intent(
							ShowProgressAlertIndex.this, ShowProgAlertForFaculty.class);
					startActivityForResult(showProgressAlertFACULTY, 100);

				}
			});

		}
		System.out.println("Internet Connected");

		System.out.println("loginStatus = " + loginStatus);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		// The profile fields below are read only when this flag is true; otherwise they keep their
		// null defaults.
		loginStatus = Home.sp1.getBoolean("login", false);

		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);		
			name =Home.sp1.getString("usrname", null);
			email =Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
			
			
		}
		
		
		
		// TotalChild is stored as a string and parsed here; for example "1" takes the roll number
		// saved at login, while "3" takes the one the caller put in the intent under "STDrollno".
		if(Integer.parseInt(TotalChild)<2)
			Stdrollno = StudentRollno;
		else
		{
			// with several children the roll number is passed in by the caller
			Bundle intentExtras = getIntent().getExtras();
			
			// Without extras Stdrollno stays null.
			if (intentExtras != null) {
				Stdrollno = intentExtras.getString("STDrollno");
			
			}
			
		}

		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name+"/"+email);
		System.out.println("loginStatus SHOW" + loginStatus);
		String disp = null;
		disp = "Welcome " + firstName + " " + lastName;
		tv1.setText(disp);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowProgressAlertIndex.this);
				builder.setMessage(R.string.logouttext).setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// The logout flag goes into Home.splogin, a separate store
										// from the "Login" preferences cleared below.
										Ed = Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();
										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);
										// Result 200 tells the caller that the user logged out so
										// it can close too.
										setResult(200);
										SharedPreferences sp = getSharedPreferences(
												"Login", 0);
										SharedPreferences.Editor Ed1 = sp
												.edit();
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
										
										Ed1.putString("WeekEnd2", null);
										Ed1.putString("WeekEnd3", null);
										Ed1.putString("TotalChild", null);
										Ed1.putString("StudentRollno", null);
										Ed1.putString("feebillstatus", null);
										Ed1.putString("alertstatus", null);
										Ed1.putString("MsgToSchstatus", null);
										// The editor applies clear() before the other edits
										// regardless of call order, so commit leaves the "Login"
										// preferences with no keys at all.
										Ed1.clear();
										Ed1.commit();
										// The static user and password held in Home are reset as
										// well.
										Home.usr1 = null;
										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);
										finish();
									}

								}).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Cancel only dismisses the dialog; nothing stored
										// changes.
										dialog.cancel();
									}

								});

				builder.create().show();
			}
		});
	}
		

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 200 (logout) and 100 (exit) from a child are passed on unchanged; any other code,
		// such as the default canceled result when the child is closed with Back, keeps this
		// screen open.
		if(resultCode==200)
		{
			setResult(200);			  
			
			finish();
					
		}
		else
		if(resultCode==100)
		{
			setResult(100);			  
			
			finish();
		}
		
	   }


	

	/**
	 * Finishes without calling setResult, so the caller receives the default canceled result and
	 * stays open, unlike with the exit button.
	 */
	public void onBackPressed() {
		finish();

	}
	

	
/**
 * Called before the activity is destroyed.
 */
@Override
protected void onDestroy() {
	// Clearing the flag lets the next instance started after this one pass the check in onStart.
	active2 = false;
    super.onDestroy();
}

/**
 * When a new instance starts while active2 is still true from another, it finishes right away; the
 * first instance passes because startedOnce is set on its first start.
 */
public void onStart() {

	super.onStart();

	// close a second instance when one is already running
	if (active2 && !startedOnce) {

		active2 = false;
		finish();

	} else {
		active2 = true;
		startedOnce = true;
	}

}

}
