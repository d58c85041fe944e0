/*
 * Shows a full-screen list of photo-gallery categories as radio buttons, which it fetches with a
 * SOAP call for the stored member, school, session year and wing. onCreate checks connectivity,
 * then reads profile values from Home.sp1 and the intent extras, fills the header, and starts
 * WorkerTaskCategory. That task fills the CategoryId, CategoryName and readStatus arrays off the
 * UI thread, and its onPostExecute hands their length to addRadioButtons. Tapping a button opens
 * ShowImageGalleryYear or ShowImagesubCategory with the session, category id, category name and
 * wing, and result codes 100 and 200 from child screens are passed up to the caller.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class ShowImagecategory extends Activity {
	/**
	 * Static and reassigned at the start of every doInBackground run, so all instances share the
	 * same endpoint values.
	 */
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	ImageView exitBtn, Lout;
	public static SharedPreferences.Editor Ed;
	AlertDialogManager alert = new AlertDialogManager();
	RadioGroup rgroup;
	int totalNews = 0, firstIndex = 1, lastIndex = 15;
	ConnectionDetector cd;
	ProgressDialog pd;
	SoapObject soapObject;
	WorkerTaskCategory workertask;
	int SMSStatus = 0;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Parallel arrays: index i of CategoryId, CategoryName and readStatus describe the same
	 * category. They are written on the worker thread and read by addRadioButtons only after
	 * onPostExecute runs.
	 */
	int CategoryId[];
	String CategoryName[];
	String readStatus[];
	String memberType,membertype;
	Boolean loginStatus;
	Boolean GCMPageStatus;
	int TTstatus = 1, NewsStatus = 1, msgtoSch = 1, progressalert = 1,assignStatus=1,gallerystatus=1;
	static boolean active = false;
	String WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, TotalChild,
			StudentRollno, feebillstatus, alertstatus, MsgToSchstatus,
			progalertcap,ClassName,StudentCode,Wing,category;
	public static String mobilenum, email, name;
	TextView tv1,tv2;
	static String regId = null;
	String SchId,SESSIONname;
	String fName, lName, mobileNum,firstName,lastName,schoolname;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; the platform throws if a feature
		// is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imagecategorylayout);
		System.out.println("inside image category");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Result 100 is the code onActivityResult here, and in callers using the same
				// pattern, treats as "close and pass 100 up".
				setResult(100);
				finish();
			}
		});
		
		cd = new ConnectionDetector(getApplicationContext());
		// When offline, the dialog is shown and onCreate returns, so the text views, logout button
		// and worker task are never set up; pressing Ok closes the screen.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please check your internet connection or try again later");

			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							finish();
						}
					});
			builder.show();
			return;
		}
		else {
			
			System.out.println("Internet Connected");
			tv1=(TextView)findViewById(R.id.textView1);
			tv2=(TextView)findViewById(R.id.textView2);
			
			/*
			 * UPDATING NEW PREFERENCES
			 */
			loginStatus = Home.sp1.getBoolean("login", false);
			// Profile fields are read only when the stored login flag is true; otherwise they stay
			// null.
			if (loginStatus) {
				/*
				 * retriving Name from sharedpreferences
				 */
				firstName = Home.sp1.getString("fName", null);
				lastName = Home.sp1.getString("lName", null);
				mobileNum = Home.sp1.getString("mobilenum", null);
				SchId=Home.sp1.getString("SchId", null);
				schoolname=Home.sp1.getString("sch", null);
				name = Home.sp1.getString("usrname", null);
				// email receives the same stored value as mobileNum, because both read the
				// "mobilenum" key.
				email=Home.sp1.getString("mobilenum", null);
				category=Home.sp1.getString("category", null);
				System.out.println("category="+category);
				ClassName=Home.sp1.getString("ClassName", null);
				WeekStartDay=Home.sp1.getString("WeekStartDay", null);
				WeekEnd1=Home.sp1.getString("WeekEnd1", null);
				WeekEnd2=Home.sp1.getString("WeekEnd2", null);
				WeekEnd3=Home.sp1.getString("WeekEnd3", null);
				TotalChild=Home.sp1.getString("TotalChild", null);
				StudentRollno=Home.sp1.getString("StudentRollno", null);
				System.out.println("RollNo="+StudentRollno);
				feebillstatus=Home.sp1.getString("feebillstatus", null);
				System.out.println("Status="+feebillstatus);
				alertstatus=Home.sp1.getString("alertstatus", null);
				MsgToSchstatus=Home.sp1.getString("MsgToSchstatus", null);
				System.out.println("alertStatus="+alertstatus);
				StudentCode=Home.sp1.getString("StudentCode", null);
				
			} 

			System.out.println("inside Subcat5");
			// The "Session" and "Wing" extras become the SessionYear and Wing sent in the SOAP
			// request and are forwarded to every child screen.
			Bundle b5 = getIntent().getExtras();
			if (b5 != null) {
				SESSIONname = b5.getString("Session");
				Wing=b5.getString("Wing");
			    System.out.println("+++++++++++_______+++++++WING"+Wing);
				
			}
			System.out.println("SESSIONnameeeeeeeeee in image garlary="+SESSIONname);
			System.out.println("schoolname="+schoolname);
			System.out.println("loginStatus SHOW"+loginStatus);
			
			// With TotalChild below 2 and a Student or Parent category, the header adds the roll
			// number and the second and third words of ClassName. For example, "Class V A" splits
			// into ["Class","V","A"] and gives "(12 | V A)". Missing words become empty strings.
			if(Integer.parseInt(TotalChild)<2 && (category.equalsIgnoreCase("Student")||category.equalsIgnoreCase("Parent")))
			{
				String [] words = ClassName.split("\\s+");
				String s1="WELCOME "+firstName+" "+lastName+" "+"("+StudentRollno+" |"+" "+(words.length > 1 ? words[1] : "")+" "+(words.length > 2 ? words[2] : "")+")";
				tv1.setText(s1);
			}else{
				String s1="WELCOME "+firstName+" "+lastName;
				tv1.setText(s1);
			}	
			tv2.setText(schoolname);
			System.out.println("schoolname="+schoolname);
			Lout = (ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShowImagecategory.this);
					builder.setMessage(R.string.logouttext);
					builder.setCancelable(false).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Logout first marks "logout_status" as "false" in
									// Home.splogin, then sets result 200 so the caller also
									// closes.
									Ed = Home.splogin.edit();
									Ed.putString("logout_status", "false");
									Ed.commit();

									System.out
											.println("loginStatus OUTSIDE LOGOUT if"
													+ loginStatus);
									setResult(200);
									System.out
											.println("loginStatus LOGOUT if" + loginStatus);

									System.out
											.println("Inside login loginStatus" + loginStatus);
									// On commit, clear() is applied before the queued puts,
									// whatever the call order. The null strings remove their keys,
									// so the "Login" file ends up holding only login=false.
									SharedPreferences sp1 = getSharedPreferences(
											"Login", 0);
									SharedPreferences.Editor e1 = sp1.edit();
									e1.putString("pwd", null);
									e1.putString("usrname", null);
									e1.putString("sch", null);
									e1.putString("SchId", null);
									e1.putBoolean("login", false);
									e1.putString("fName", null);
									e1.putString("lName", null);
									e1.putString("mobilenum", null);
									e1.putString("category", null);
									e1.putString("ClassName", null);
									e1.putString("WeekStartDay", null);
									e1.putString("WeekEnd1", null);
									e1.putString("WeekEnd2", null);
									e1.putString("WeekEnd3", null);
									e1.putString("TotalChild", null);
									e1.putString("StudentRollno", null);
									e1.putString("feebillstatus", null);
									e1.putString("alertstatus", null);
									e1.putString("MsgToSchstatus", null);

									e1.clear();
									e1.commit();

									// Clears the credentials held in Home's static fields, so the
									// login values no longer stay in memory.
									Home.usr1 = null;
									Home.pass1 = null;
									System.out
											.println("before finish" + Home.usr1);
									finish();

								}
							}).setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();

					alert.show();
				}
			});

			
			
				System.out.println("Inside else loginStatus");
				// The fetch starts on every connected onCreate, whether or not the login flag was
				// set.
				workertask = new WorkerTaskCategory();
				workertask.execute();
			

		}
	}

		/**
		 * number is the response count, so each array must hold at least that many entries. Each
		 * button's id is the server's category id, which the click handler reads back with getId.
		 */
		private void addRadioButtons(int number) {

		for (int row = 0; row < number; row++) {
			System.out.println("for=" + row);
			final RadioButton rb = new RadioButton(this);
			rb.setChecked(false);
			rb.setText(CategoryName[row]);
			rb.setId(CategoryId[row]);
			// Unread categories are shown bold and blue
			if(readStatus[row].equals("1")){
				
				rb.setTypeface(null, Typeface.BOLD);
				rb.setTextColor(Color.parseColor("#0000FF"));
			}
			System.out.println("Integer.parseInt(CategoryId[i])="
					+ CategoryId[row]);
			rgroup.addView(rb);

			// Both branches send the same extras. The first keeps this screen open under request
			// code 100, and the second closes it as the sub-category screen starts.
			rb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Schools 48 and 49 go to the year view, all others to the sub categories
					if(SchId.equals("48")||SchId.equals("49"))
					{
					int CID = rb.getId();
					System.out.println("RadioButton clicked" + CID);
					String Name = rb.getText().toString();
					System.out.println("RadioButton clicked" + Name);
					
					
					Intent j = new Intent(ShowImagecategory.this,
							ShowImageGalleryYear.class);
			       j.putExtra("Session", SESSIONname);
					
					j.putExtra("CATid", CID);
					j.putExtra("CATNAME", Name);
					j.putExtra("Wing", Wing);
					
					System.out.println("CategoryId=" + CID);
					// Unchecking after the tap leaves no button selected, so the same category can
					// be tapped again.
					rb.setChecked(false);
					startActivityForResult(j, 100);
					}
					else
					{
					int CID = rb.getId();
					System.out.println("RadioButton clicked" + CID);
					String Name = rb.getText().toString();
					System.out.println("RadioButton clicked" + Name);
					Intent j = new Intent(ShowImagecategory.this,ShowImagesubCategory.class);
					j.putExtra("Session", SESSIONname);
					j.putExtra("CATid", CID);
					j.putExtra("CATNAME", Name);
					j.putExtra("Wing", Wing);
					System.out.println("CategoryId=" + CID);
					rb.setChecked(false);
					finish();
					startActivityForResult(j, 100);
					}
				}
			});
		}
	}

	

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Codes 200 and 100 are passed up unchanged before closing. Any other code, such as a
			// plain back from the child, leaves this list open.
			if (resultCode == 200) {
				setResult(200);
				finish();
			}
			if(resultCode == 100){ 
				setResult(100); 
				finish();
			} 

		}
		
		/**
		 * Back does not call the superclass. It closes this screen and opens ShowImageGalleryYear,
		 * passing only Wing and no session.
		 */
		public void onBackPressed() {
			 finish();
			 Intent j = new Intent(ShowImagecategory.this,ShowImageGalleryYear.class);
				j.putExtra("Wing",Wing);
				startActivity(j);
		}

	
	
	
	
	/**
	 * Holds the response count and error flag between doInBackground and onPostExecute.
	 * authenticated stays null on success.
	 */
	private class WorkerTaskCategory extends AsyncTask<String, Void, String> {

		// Declare Variables and Constants
		String name, exceptiontext, authenticated;
		int count = 0;
		// Declare HashMap
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		/**
		 * The dialog is modal and cannot be cancelled; onPostExecute dismisses it on both the
		 * success path and the error path.
		 */
		protected void onPreExecute() {
			pd = ProgressDialog.show(ShowImagecategory.this, "", "Loading...",
					true, false);

		}

		@Override
		protected String doInBackground(String... f_url) {

			SOAP_ACTION = "http://tempuri.org/PhotoGalleryCategoryNew";
	        NAMESPACE = "http://tempuri.org/";
	        METHOD_NAME = "PhotoGalleryCategoryNew";
	       URL="http://mwebservice.gallery-host.example/webservice/webservice_PhotoGallery.asmx";

			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// These four properties make up the request body: the member code, school id, session
			// year and wing.
			request.addProperty("MemberId", StudentCode);
			request.addProperty("ClientId", SchId);
			request.addProperty("SessionYear", SESSIONname);
			request.addProperty("Wing", Wing);
			System.out.println("\n UserId=" + SchId +"SessionYear=" + SESSIONname +
					"\n Wing="+Wing);
			
			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// With dotNet set, ksoap2 encodes the request in the form ASP.NET web services expect.
			envelope.dotNet = true;
			// Set output SOAP object
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");

			try {

				// Create HTTP call object
				HttpTransportSE aht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				/*Call*/
				aht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Get the response
				SoapObject response = (SoapObject) envelope.getResponse();
				// Each child property of the response is one category record. The arrays are sized
				// to the count before the loop fills them, and a count of 0 leaves them empty.
				count = response.getPropertyCount();
				 readStatus = new String[count];
	        	CategoryId= new int[count];
	        	CategoryName= new String[count];
	        	
				System.out.println("count" + count);
				if (!(response instanceof SoapObject)) {
					
					System.out.println("sahkajshk");
				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				System.out.println("Before HashMap");

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					
					// A non-numeric CategoryID throws NumberFormatException, and a missing field
					// or failed cast also throws. All of these land in the catch below and produce
					// the error dialog.
					CategoryId[i] = Integer.parseInt(soapObject.getProperty("CategoryID").toString());
					CategoryName[i] = soapObject.getProperty("Category").toString();
					
					readStatus[i] = soapObject.getProperty("ReadStatus").toString();

				}
				if (count > 0) {
					System.out.println("CategoryId="+CategoryId[0]+"CategoryName="+CategoryName[0]);
				}
			} catch (Exception e) {
				// The same string literal is assigned here and compared in onPostExecute, so the
				// reference comparison there matches.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(String result) {
			// The dialog is dismissed before either branch, so it closes even when the error
			// dialog follows.
			pd.dismiss();
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowImagecategory.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				builder.show();
			} else {
           // rgroup is looked up only on success, and addRadioButtons depends on it being set.
           // With a count of 0, no buttons are added.
           rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
	        rgroup.setOrientation(LinearLayout.VERTICAL);
				System.out.println("inside else of worker");
				addRadioButtons(count);

			}

		}
	}

}
