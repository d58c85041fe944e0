/*
 * Shows the photo gallery session years for one wing as a list of radio buttons, and opens the
 * chosen year's gallery. onCreate checks the connection and copies the login details from
 * Home.sp1. It then reads the wing, and for some schools a category id, from the launching intent,
 * fills the header and starts WorkerTaskYear. That task calls a SOAP service off the UI thread and
 * fills SessionName and readStatus; on the UI thread it either reports an error or hands the count
 * to addRadioButtons. Result codes 100 and 200 are passed back up so that a chain of these screens
 * closes together.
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
import android.view.View.OnClickListener;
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

public class ShowImageGalleryYear extends Activity {
	/**
	 * The SOAP call settings start unset and are assigned each time doInBackground runs, just
	 * before the request is built.
	 */
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String SOAP_ACTION;
	private static String URL;
	ImageView Lout;
	static String regId;
	ConnectionDetector cd;
	static boolean active;
	ImageView exitBtn;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String schoolname,firstName,MsgToSchstatus,
	lastName,mobileNum,SchId,memberType,alertstatus,feebillstatus,membertype,StudentRollno;
	public static String mobilenum;
	String fName, lName;
	/**
	 * Stays 0 unless the school id is 48, 49 or 70 and the intent carries CATid; it is sent to the
	 * service as WingId in every case.
	 */
	int CategortID;
	String progalertcap,category;
	TextView tv1, tv2;
	
	String WING;
	public static String name;
	public static String email;
	public static SharedPreferences.Editor Ed;
	Boolean loginStatus,GCMPageStatus;
	ProgressDialog pd;
	WorkerTaskYear workertask;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Parallel arrays filled by WorkerTaskYear: index n holds a session year name and its read
	 * status, and slots past the valid count stay null.
	 */
	String[] readStatus;
	String[] SessionName;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	SoapObject soapObject;
	int SMSStatus = 0,TTstatus = 1, NewsStatus = 1,msgtoSch=1,progressalert=1,assignStatus=1,gallerystatus=1;
	String StudentCode,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,FlagBtn; 
	RadioGroup rgroup;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
	
		setContentView(R.layout.imagecategorylayout);
		System.out.println("inside image category");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Result 100 tells the calling screen to close as well, as this class's own
				// onActivityResult does for its children.
				setResult(100);
				finish();
			}
		});
		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection no data is loaded; the dialog's Ok only closes the screen.
		if (!cd.isConnectingToInternet()) {
			final AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setMessage("Please check your internet connection or try again later");
			ad.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface arg0,
								int arg1) {
							finish();
						}
					});
			ad.show();
		} else {
			System.out.println("Internet Connected");
			
			tv1 = (TextView) findViewById(R.id.textView1);
		
			tv2 = (TextView) findViewById(R.id.textView2);
			loginStatus = Home.sp1.getBoolean("login", false);

			// The stored values are read only when the login flag is true, and every later step
			// uses these fields directly.
			if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);     // getting String
			lastName = Home.sp1.getString("lName", null);  // getting String
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			System.out.println("category="+category);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
			WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo="+StudentRollno);
			feebillstatus = Home.sp1.getString("feebillstatus", null); 
			System.out.println("Status="+feebillstatus);
			alertstatus = Home.sp1.getString("alertstatus", null); 
			MsgToSchstatus = Home.sp1.getString("MsgToSchstatus", null);
			System.out.println("alertStatus="+alertstatus);
			StudentCode=Home.sp1.getString("StudentCode", null);
			// The compressed gallery path is read from IndexPage.sp only to be logged.
			String ss=IndexPage.sp.getString("Imagegallery_compresspath", null);
			System.out.println("imagegallerypathimagegallerypath------**"+ss);
			}
			Intent i= getIntent();
			Bundle b = i.getExtras();
			if(b!=null)
			{
				 WING=b.getString("Wing");
			        System.out.println("+++++++++++_______+++++++WING"+WING);
			}
		
			// Only these three school ids read a category id here, and only 48 and 49 forward it
			// again when a year is picked.
			if(SchId.equals("48")||SchId.equals("49")||SchId.equals("70"))
			{
				i= getIntent();
				b = i.getExtras();
				if(b!=null)
				{
					CategortID=(int) b.getInt("CATid");
				}
			}
	
			

			System.out.println("schoolname=" + schoolname);

			System.out.println("loginStatus SHOW" + loginStatus);

			// A single child on a student or parent account adds the roll number and the second
			// and third words of ClassName; e.g. ClassName "Class V A" with roll 12 gives "WELCOME
			// first last (12 | V A)", and missing words become empty text.
			if( Integer.parseInt(TotalChild)<2 && (category.equalsIgnoreCase("Student")||category.equalsIgnoreCase("Parent")) )
			{
				String[] ss1 = ClassName.split("\\s+");
				String firstLogin1 = "WELCOME " + firstName + " " + lastName +" ("+StudentRollno+" | "+ (ss1.length > 1 ? ss1[1] : "")+" "+(ss1.length > 2 ? ss1[2] : "")+")" + "";
				tv1.setText(firstLogin1);
			}
			else{
				String firstLogin1 = "WELCOME " + firstName + " " + lastName + "";
				tv1.setText(firstLogin1);
			}
			tv2.setText(schoolname);
			System.out.println("schoolname=" + schoolname);
			Lout = (ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder3 = new AlertDialog.Builder(
							ShowImageGalleryYear.this);
					builder3.setMessage(R.string.logouttext);
					builder3.setCancelable(false).setPositiveButton(
							"OK", new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									// Logout records logout_status as false in Home.splogin and
									// sets result 200, which a caller of this class passes on in
									// onActivityResult so that it finishes too.
									Ed = Home.splogin.edit();
									Ed.putString("logout_status", "false");
									Ed.commit();
									System.out.println("loginStatus OUTSIDE LOGOUT if"
											+ loginStatus);
									
										setResult(200);
				
									System.out.println("Inside login loginStatus"
											+ loginStatus);
									SharedPreferences sharedPreferences = getSharedPreferences(
											"Login", MODE_PRIVATE);
									SharedPreferences.Editor ed = sharedPreferences
											.edit();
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
									// A SharedPreferences editor applies clear() before the puts
									// at commit time, so the whole Login file ends up empty, not
									// just the keys listed.
									ed.clear();
									ed.commit();
									Home.usr1 = null;
									Home.pass1 = null;
									System.out
											.println("before finish"
													+ Home.usr1);

									finish();

								}
							}).setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					android.app.AlertDialog alert = builder3.create();
					alert.show();

				}
			});
			// The task starts last so that SchId, StudentCode, WING and CategortID are already set
			// when it builds its request.
			workertask = new WorkerTaskYear();
			workertask.execute();
		}
	}


	
	/**
	 * Adds one radio button per session, reading the arrays WorkerTaskYear filled. number must not
	 * exceed the filled entries, because readStatus is dereferenced for each row.
	 */
	private void addRadioButtons(int number) {

		for (int row = 0; row < number; row++) {
			System.out.println("for=" + row);

			final RadioButton rB = new RadioButton(this);
			rB.setChecked(false);
			rB.setText(SessionName[row]);
			// unread sessions are shown in bold blue
			if (readStatus[row].equals("1"))
			{
				rB.setTypeface(null, Typeface.BOLD);
				rB.setTextColor(Color.parseColor("#0000FF"));
			}
			rgroup.addView(rB);
			rB.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Schools in this list open the sub-category screen directly with the chosen
					// year and wing.
					if (SchId.equals("64") || SchId.equals("12")||SchId.equals("14")||SchId.equals("16")||SchId.equals("47")||SchId.equals("46")||SchId.equals("61")||SchId.equals("38"))
					{
						int id = rB.getId();
						System.out.println("RadioButton clicked" + id);
						String s = rB.getText().toString();
						System.out.println("RadioButton clicked" + s);

						Intent i1 = new Intent(ShowImageGalleryYear.this,ShowImagesubCategory.class);

						i1.putExtra("Session", s);
						i1.putExtra("Wing", WING);
						// Unchecking leaves the button ready to be picked again when the user
						// returns to this screen.
						rB.setChecked(false);
						startActivityForResult(i1, 100);
					}
					else if(SchId.equals("48")||SchId.equals("49"))
					{
						int id = rB.getId();
						System.out.println("RadioButton clicked" + id);
						String s = rB.getText().toString();
						System.out.println("RadioButton clicked" + s);

						Intent i1 = new Intent(ShowImageGalleryYear.this,ShowImagesubCategory.class);

						i1.putExtra("Session", s);
						i1.putExtra("Wing", WING);
						i1.putExtra("CATid", CategortID);

						rB.setChecked(false);
						startActivityForResult(i1, 100);
					}
					else
					{
						int id = rB.getId();
						System.out.println("RadioButton clicked" + id);
						String s = rB.getText().toString();
						System.out.println("RadioButton clicked" + s);

						Intent i1 = new Intent(ShowImageGalleryYear.this,ShowImagecategory.class);

						i1.putExtra("Session", s);
						i1.putExtra("Wing", WING);
						rB.setChecked(false);
						// This screen is finished before the category screen starts, so the new
						// screen replaces it rather than returning a result here.
						finish();
						startActivityForResult(i1, 100);
					}

				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 200 (logout) or 100 (exit) from a child is passed to this screen's own caller and
		// this screen closes, so the stack unwinds.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
		if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}
/**
 * Back does not return to the caller; it closes this screen and opens a fresh wings screen.
 */
public void onBackPressed(){  
		
	
		finish();  
		startActivity(new Intent(ShowImageGalleryYear.this,ShowImageGalleryWings.class));
		 
	    }
	
	/**
	 * Runs the session year request off the UI thread. It writes the activity's arrays and its own
	 * count in doInBackground, which AsyncTask completes before onPostExecute reads them.
	 */
	private class WorkerTaskYear extends AsyncTask<String, Void, String> {
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		private String authenticated;
		String name;
		private String exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {

			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			pd = ProgressDialog.show(ShowImageGalleryYear.this, "", "Loading...", true, // indeterminate
					false); // cancel-able

		}

		@Override
		protected String doInBackground(String... param) {
			
				SOAP_ACTION = "http://tempuri.org/PhotoGallerySessionYearNew";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "PhotoGallerySessionYearNew";
				URL = "http://mwebservice.example/webservice/webservice_PhotoGallery.asmx";
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("MemberId", StudentCode);
			request.addProperty("ClientId", SchId);
			// CategortID is sent even when no CATid was read, in which case the service receives
			// 0.
			request.addProperty("WingId", CategortID);
			request.addProperty("Wing", WING);
			
			
			System.out.println("\n UserId="+SchId+"\n WING="+WING+"\n WingId="+CategortID);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 encode the request the way an ASP.NET web service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();

				// The arrays are sized by the raw entry count, so skipped entries leave null slots
				// at the end.
				readStatus = new String[count];
				SessionName = new String[count];

				System.out.println("count" + count);
				if (!(result instanceof SoapObject)) {
					System.out.println("sahkajshk");
				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}

				
				System.out.println("Before HashMap");

				int n = 0;
				// Non-empty years are packed to the front using n, and count drops once for each
				// entry ksoap2 renders as "anyType{}", so afterwards count equals n. Example:
				// three entries whose middle SessionYear is empty give count 2 and SessionName
				// {first, third, null}.
				for (int i = 0; i < result.getPropertyCount(); i++) {

					soapObject = (SoapObject) result.getProperty(i);
					// an empty session year is not counted as an entry
					if (soapObject.getProperty("SessionYear").toString()
							.equals("anyType{}")) {
						count = count - 1;
					} else {
						
						SessionName[n] = soapObject.getProperty("SessionYear").toString();
						readStatus[n++] = soapObject.getProperty("ReadStatusSession").toString();
					}
					
				}
				System.out.println("SessionName="+SessionName[0]);
				
				

			} catch (Exception e) {
				// Any failure in the call or while reading the response is reported through
				// authenticated, which stays null on success.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SESSION YEAR =" + e.toString();
			}
			// onPostExecute checks the authenticated field itself rather than this return value.
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						ShowImageGalleryYear.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please contact the school.");
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();

							}
						});
				builder1.show();

			}
				else if (count == 0 || SessionName[0].equalsIgnoreCase("Blank")) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							ShowImageGalleryYear.this);
					builder1.setIcon(R.drawable.errorred);
					builder1.setMessage("No Data found.");
					builder1.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();

								}
							});
					builder1.show();
					
				
			
			} else {
				
				rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
				// 1 is LinearLayout.VERTICAL, so the years stack in a single column.
				rgroup.setOrientation(1);
				System.out.println("inside else of worker");
				// count now equals the number of filled entries, which is the limit
				// addRadioButtons needs.
				addRadioButtons(count);
			}

		}
	}
}
