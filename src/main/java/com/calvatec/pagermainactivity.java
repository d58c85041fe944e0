/*
 * Shows a full-screen, swipeable photo gallery for one keyword of a school's image categories to a
 * logged-in user. onCreate checks connectivity, wires the exit and logout icons, and reads the
 * saved login and gallery settings from the Login and index preference files. It then reads the
 * keyword, session and category from the launching intent and starts WorkerTaskYear. That task
 * calls the PhotoGallery SOAP method off the main thread, fills the static Imageid and Imageurl
 * arrays, and on success calls getimage to attach a pager adapter. Result codes 100 (exit) and 200
 * (logout) are set here and relayed from child activities back to the caller.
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
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class  pagermainactivity extends Activity {
	ImageView Lout, exitBtn;
	private static String SOAP_ACTION;
	private static  String URL, METHOD_NAME;
	private static  String NAMESPACE ;
	ConnectionDetector cd;
	String category, ClassName,WeekEnd1,WeekEnd2,WeekEnd3,StudentCode;	
	String Wing,Imagegallery_status,Compress_imagegallerystatus,compress_imagegallerypath;
	SoapObject soapObject;
	static String impath[];
	static int imagenum=0;
	static String imageid;
	/**
	 * Static, so each fetch replaces these arrays for every instance of the activity; index i of
	 * both arrays describes the same image.
	 */
	static String[] Imageid, Imageurl;
	String TotalChild,StudentRollno;
	int Keyid;
	TextView tv1,tv2;
	ProgressDialog pd;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Boolean loginStatus, GCMPageStatus;
	String mobileNum, SESSION, schoolname, membertype, memberType, progalertcap;
	static String SchId, regId;
 	String fName, lName,firstName,lastName,KeyName,CategoryID,feebillstatus,alertstatus,MsgToSchstatus;
	public static SharedPreferences.Editor Ed;
	WorkerTaskYear workertask;
	AlertDialogManager alert = new AlertDialogManager();
     String KEY, FlagBtn;
      int catID;
    int count=0;
    public static String name, mobilenum,email;
	static String KeyID;   
    static boolean active = false;
    ViewPager viewPager;
    GalleryConfig utils;
   int gallerystatus=1;
   String WeekStartDay;
   /**
    * Stays false unless the launching intent sets it; onBackPressed uses it to decide whether to
    * reopen the subcategory screen.
    */
   Boolean notification_status=false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		System.out.println("inside pagermainactivity view");

		cd = new ConnectionDetector(getApplicationContext());

		// Without a connection only this dialog is shown: no listeners are wired and no request
		// starts, and pressing Ok closes the activity.
		if (!cd.isConnectingToInternet()){
			AlertDialog.Builder builder = new AlertDialog.Builder(pagermainactivity.this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Internet Connection Error");
			builder.setMessage("Please check your network connection or try again later");
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
				pagermainactivity.this.finish();
				}
			});
			builder.show();	
			}else{
			  System.out.println("before imgbtn");
			exitBtn = (ImageView) findViewById(R.id.imageView1);
			exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("inside imgbtn");
					// Result code 100 tells the calling activity the user chose to exit;
					// onActivityResult relays the same code from screens opened from here.
					setResult(100);
					finish();
					}
			});
			Lout = (ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(pagermainactivity.this);

					builder.setMessage(R.string.logouttext).setCancelable(false)
							.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							// Marks the user as logged out in Home's login preferences before the
							// Login file itself is wiped below.
							Ed = Home.splogin.edit();
							Ed.putString("logout_status", "false");   
							Ed.commit();
							System.out.println("loginStatus OUTSIDE LOGOUT if"+ loginStatus);
							setResult(200);
							System.out.println("loginStatus LOGOUT if"+ loginStatus);
							System.out.println("Inside login loginStatus" + loginStatus);
					        SharedPreferences.Editor editor = getSharedPreferences("Login", 0).edit();
					        editor.putString("pwd", null);
					        editor.putString("sch", null);
					        editor.putString("SchId", null);
							editor.putBoolean("login", false);
							editor.putString("fName",null); 
							editor.putString("lName",null); 
							editor.putString("mobilenum",  null);
							editor.putString("category",  null);
							editor.putString("ClassName", null);
							editor.putString("WeekStartDay",null);
							editor.putString("WeekEnd1", null);
							editor.putString("WeekEnd2", null);
							editor.putString("WeekEnd3",null);
							editor.putString("TotalChild", null);
							editor.putString("StudentRollno", null);
							editor.putString("feebillstatus",null);
							editor.putString("alertstatus", null);
							editor.putString("MsgToSchstatus", null);
							// On commit, clear() is applied before the puts, so the whole Login
							// file ends up empty and the next launch reads the login flag as
							// false.
							editor.clear();
							editor.commit();
							// Drops the in-memory credentials held by Home so nothing still in
							// memory can reuse them.
							Home.usr1 = null;
							Home.pass1 = null;
							System.out.println("before finish"+Home.usr1);
							finish();
						}
					})
							.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
							
		}
				
		});
			
		// The profile and gallery fields are filled only when the login flag is true; otherwise
		// they keep their null defaults.
		Home.sp1 = getSharedPreferences("Login", 0);
		loginStatus = Home.sp1.getBoolean("login", false);
		if(loginStatus){ 
			   firstName = Home.sp1.getString("fName", null);
			   lastName = Home.sp1.getString("lName", null);
			   mobileNum = Home.sp1.getString("mobilenum", null);
			   SchId = Home.sp1.getString("SchId", null);
			   schoolname = Home.sp1.getString("sch", null);
			   name = Home.sp1.getString("usrname", null);
			   email= Home.sp1.getString("mobilenum", null);
			   category = Home.sp1.getString("category", null);
			   System.out.println("category="+ category);
			   ClassName = Home.sp1.getString("ClassName", null);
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
			   StudentCode = Home.sp1.getString("StudentCode", null);
			   
			   // Gallery flags default to an empty string, so the equals checks in getimage and
			   // doInBackground see a non-null value when a key is absent.
			   IndexPage.sp = getSharedPreferences("index", 0);
				Imagegallery_status=IndexPage.sp.getString("PhotoGalleryStattus", "");
				System.out.println("Imagegallery_status-----------="+Imagegallery_status);
				Compress_imagegallerystatus=IndexPage.sp.getString("CompressImageGallery", "");
				System.out.println("Compress_imagegallerystatus-----------="+Compress_imagegallerystatus);
				compress_imagegallerypath=IndexPage.sp.getString("Imagegallery_compresspath", "");
				System.out.println("compress_imagegallerypath-----------="+compress_imagegallerypath);
		}
		
		//Getting the values passed in the intent
				Bundle extras = getIntent().getExtras();
				// Missing keys fall back to Bundle defaults: 0 for KEYid and CategoryID, null for
				// strings, false for notification_status.
				if (extras != null) {
				SESSION = extras.getString("Session");
				Keyid = extras.getInt("KEYid");
				KeyName = extras.getString("KEYNAME");
				CategoryID=extras.getString("CATNAME");
				catID=extras.getInt("CategoryID");
				Wing= extras.getString("Wing");
				notification_status= extras.getBoolean("notification_status");
				}
				tv1 = (TextView) findViewById(R.id.textView1);
				tv2 = (TextView) findViewById(R.id.textView2);
				
				System.out.println("KeyName="+KeyName);
				System.out.println("loginStatus SHOW"+ loginStatus);
			// Because && binds tighter than ||, this is true for a Student with fewer than two
			// children or for any Parent. Example: ClassName "Class V A" splits into three words
			// and gives "WELCOME first last (12 | V A)". A missing word becomes an empty string
			// instead of an index error.
			if(TotalChild != null && category != null && (Integer.parseInt(TotalChild) < 2 && category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent"))){
					String[] words=ClassName.split("\\s+");
					String word=  "WELCOME"+" "+ firstName+" " + lastName+" "+"("+StudentRollno+" | "+(words.length > 1 ? words[1] : "")+" "+(words.length > 2 ? words[2] : "")+")";
					tv1.setText(word);
				}else{
					String word=  "WELCOME"+" "+ firstName+" " + lastName;
					tv1.setText(word);
				}
				tv2.setText(schoolname);	
				System.out.println("schoolname="+schoolname);
				System.out.println("Keyid="+Keyid);
				System.out.println("SESSION="+SESSION);

				System.out.println("loginStatus SHOW"+ loginStatus);
					// The server call runs only after the preferences and extras above are loaded,
					// because doInBackground reads them.
					workertask = new WorkerTaskYear();
					workertask.execute();
			
			}
	}
	
public void getimage(){
	System.out.println("outside for");
	  viewPager = (ViewPager) findViewById(R.id._viewPager);
	  utils = new GalleryConfig();
	// The normal gallery flag wins over the compressed one. When neither flag is "1" or "2", no
	// adapter is set and the pager stays empty. Both branches take the list from
	// GalleryConfig.getGallery_list and differ only in the adapter class.
	if (Imagegallery_status.equals("1") || Imagegallery_status.equals("2")) {
 	     ArrayList<String> gallery_list = GalleryConfig.getGallery_list();
	    	ViewPagerAdapter adapter = new ViewPagerAdapter(this, gallery_list);
	   		viewPager.setAdapter(adapter);
			}
	  else  if (Compress_imagegallerystatus.equals("1") || Compress_imagegallerystatus.equals("2")){
	    		 ArrayList<String> gallery_list = GalleryConfig.getGallery_list();
	    		 ViewPagerAdapter_compress adapter = new ViewPagerAdapter_compress(this, gallery_list);
	    		 viewPager.setAdapter(adapter);
	    	}
	}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    // Passes a child's exit (100) or logout (200) result on to this activity's caller and
		    // closes this screen so the request travels further up. Any other code leaves this
		    // screen open.
		    if (resultCode == 200) {
		              setResult(200);
		              finish();
		        }
		    else if (resultCode == 100) {
	              setResult(100);
	              finish();
	        }
		}
	 
	 @Override
	    public void onBackPressed() {
		 // Closes this screen first. When it was not opened from a notification, it reopens the
		 // subcategory list with the same session, category and wing so the user returns there.
		 finish();
		 if (notification_status.equals(false)){
			 Intent in = new Intent(this, ShowImagesubCategory.class);
			  in.putExtra("Session", SESSION);
			  
			  System.out.println("CategoryID CategoryID-----"+ CategoryID);
			  in.putExtra("CATid",catID);
			  in.putExtra("CATNAME", CategoryID);
			  in.putExtra("Wing", Wing);
			  startActivity(in);
		 }
			  
			}
			 
		
		/**
		 * The String parameter and result types are unused as inputs; the task returns "exception"
		 * on failure and null on success.
		 */
		private class WorkerTaskYear extends AsyncTask<String, Void, String> {
			String authenticated;
			int count = 0;
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();
			String exceptiontext;

			@Override
			protected void onPreExecute() {
		     // Indeterminate and not cancelable, so the user cannot dismiss it while the request
		     // is running.
		     pd = ProgressDialog.show(pagermainactivity.this, "", "Loading...",
							true, false);
				
			}

			/** Posting data using SOAP APIs. */
			@Override
			protected String doInBackground(String... arg0) {
				SOAP_ACTION = "http://tempuri.org/PhotoGallery";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "PhotoGallery";
				// Uses the same flag precedence as getimage: the fixed PhotoGallery endpoint for
				// the normal gallery, else the trimmed service path saved under
				// Imagegallery_compresspath.
				if (Imagegallery_status.equals("1") || Imagegallery_status.equals("2")) {
					URL ="http://mwebservice.school-portal.example/webservice/webservice_PhotoGallery.asmx";
					System.out.println("URL---*****pathnormal");
					}
				else if (Compress_imagegallerystatus.equals("1") || Compress_imagegallerystatus.equals("2")){
					URL = compress_imagegallerypath.trim();
					System.out.println("URL---*****" + URL);
					}
				
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				// Sends the school id, keyword id and name, session year, category and wing, all
				// loaded in onCreate.
				request.addProperty("ClientId", SchId);
				request.addProperty("KeyWordId", Keyid);
				request.addProperty("SessionYear", SESSION);
				request.addProperty("CategoryId", CategoryID);
				request.addProperty("KeyWord", KeyName);
				request.addProperty("Wing", Wing);
				System.out.println("\nSchId=" + SchId + "\n"+ " Keyid="+Keyid+"\n"+" SESSION="+SESSION+"\n"+" CategoryID="+CategoryID+"\nKeyName="+KeyName+"\n"+" Wing="+Wing);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Serializes the request the way ASP.NET web services expect, with
				// namespace-qualified parameters.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				System.out.println("Before try");
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");

					// Each child of the response is one image record. Example: three children give
					// arrays of length 3 filled at indices 0 to 2 from ImageId and Filepath.
					SoapObject response = (SoapObject) envelope.getResponse();
					count = response.getPropertyCount();
					Imageid = new String[count];
					Imageurl = new String[count];
					System.out.println("count" + count);
					if (!(response instanceof SoapObject)) {
						System.out.println("sahkajshk");
					} else {
						System.out.println("xxxxxxxxxxxxSHOWSMS");
						}
					System.out.println("Before HashMap");

					for (int i = 0; i < count; i++){
						soapObject = (SoapObject) response.getProperty(i);
						
						System.out.println("inside map for loop2");
						Imageid[i] = soapObject.getProperty("ImageId").toString();
						Imageurl[i] = soapObject.getProperty("Filepath").toString();
					}
				} catch (Exception e) {

					// Any exception from the transport, the cast or the property reads ends up
					// here, and onPostExecute then shows the server error dialog.
					authenticated = "exception";
					exceptiontext = "Exeption in Show SESSION YEAR ="
							+ e.toString();
				}
				// Stays null when no exception occurred, which is what sends onPostExecute to its
				// success branch.
				return authenticated;
			}

			@Override
			protected void onPostExecute(String result) {

				// On failure the dialog's Ok button closes the activity; on success the pager is
				// filled before the progress dialog is removed.
				if (authenticated == "exception") {
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(pagermainactivity.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener() {
						@Override
						public void onClick( DialogInterface dialog,int which) {
						pagermainactivity.this.finish();
						}
					});
					builder.show();
				} else {
					
					getimage();
		        	pd.dismiss();
		
				}

			}

	}
}
