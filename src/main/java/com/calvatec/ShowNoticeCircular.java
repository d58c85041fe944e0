/*
 * Shows the logged-in member's notices and circulars as a list, using the login data read from the
 * "Login" shared preferences. With no connection it shows only the rows cached in
 * MyCircularDataBase. Otherwise it shows the cache, and WorkerTask fetches the list over SOAP into
 * parallel arrays indexed by row position, then rewrites the cache. Tapping a row sets shared
 * fields (notice id, read status, URL and local file name). WorkerUpdate and DownloadFileFromURL
 * read those fields, so the click handler must set them before either task starts. Logout clears
 * stored preferences and returns result 200; the exit button returns result 100.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Several fields are static (for example Ed, the member details, active3, the SOAP settings and
 * dataBaseNew), so they are shared with any other instance of this activity and keep their values
 * until the process ends.
 */
public class ShowNoticeCircular extends Activity {
	
	ListView list ;
	ListAdapternews adapter;
	Boolean loginStatus;
	public static String mobilenum,name,email;
	public static SharedPreferences.Editor Ed;

	/**
	 * Starts false, is set to true by the first onStart and is reset by onDestroy. Later onStart
	 * calls therefore refresh the list, while the first start relies on the WorkerTask launched
	 * from onCreate.
	 */
	static boolean active3 = false;
	private Handler myHandler = new Handler();
	
	static String regId;	
	public static int newscat;
	
	/**
	 * Assigned by WorkerTask on every run before the request is built.
	 */
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String SOAP_ACTION;
	private static String URL;
	
	public static String StudentRollno;
	/**
	 * commID_student is derived from category in onCreate and sent to the server as the student
	 * id.
	 */
	String firstName,lastName,memberType,SchId,category,schoolname,ClassName,mobileNum,newscatname,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,MemberId,Studentid1,commID_student;
	
	int totalNews = 0,firstIndex = 1,lastIndex = 15;
	
	private List<String> data;
	public static final int progress_bar_type = 0; 
	/**
	 * Parallel arrays: index i in each one describes the same row, as filled by WorkerTask or
	 * restored from the saved bundle.
	 */
	String[] newsID,readingStatus,readingStatusWithImg;
	SoapObject result;
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	
	TextView heading,head;
	TextView tv1,tv2;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	ImageView exitBtn,Lout;
	WebView mWebView;
	String[] newsUrls,AttachStatus;
	String getNewsID,fName,lName,membertype;
	ProgressDialog pd;
	private ProgressBar progressBar;
	private static int myProgress;
	Handler handler,handler1;
	private ProgressDialog pDialog;
	/**
	 * fileshow and filepath_ID are set by the row click handler and read later by
	 * DownloadFileFromURL and file_alert.
	 */
	String fileshow,getReagingStatusValue,filepath_ID,aattachStatus;
	int count=0;
	WorkerTask worker;
	WorkerUpdate workUpdate;
	/**
	 * Replaced in onCreate by the URLs from the cache, so the offline click handler can index it
	 * by row id.
	 */
	String[] listurl = new String[100];
	
	ProgressDialog show,show2;
	static MyCircularDataBase dataBaseNew;
	
	Boolean GCMPageStatus;
	

		/**
		 * Builds a full-screen view and loads the member details. It then picks one of three
		 * sources for the list: cache only when offline, cache plus a server refresh when online,
		 * or the saved bundle when the activity is recreated.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.notice_circular);
			
			exitBtn = (ImageView) findViewById(R.id.imageView1);
			exitBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					System.out.println("inside imgbtn");
					setResult(100);
					ShowNoticeCircular.this.finish();

				}
			});
			tv1=(TextView) findViewById(R.id.textView1);
			tv2=(TextView) findViewById(R.id.textView2);
			head=(TextView) findViewById(R.id.head_time);
			list = (ListView) findViewById(R.id.list);
			// Home.sp1 is a static field of Home, so this assignment also changes the preferences
			// object that Home sees.
			Home.sp1=getSharedPreferences("Login", Context.MODE_PRIVATE);
			loginStatus = Home.sp1.getBoolean("login", false);					
			System.out.println("loginStatus = "+loginStatus);
			// When login is false these fields stay null, and the category checks below expect
			// category to be set.
			if (loginStatus) {
				firstName = Home.sp1.getString("fName", null);
				lastName = Home.sp1.getString("lName", null);
				mobileNum=Home.sp1.getString("mobilenum", null);
				SchId = Home.sp1.getString("SchId", null);
				schoolname = Home.sp1.getString("sch", null);
				StudentRollno  = Home.sp1.getString("StudentRollno", null);
				System.out.println("RollNo="+StudentRollno);
				name = Home.sp1.getString("fName", null);
				email = Home.sp1.getString("mobilenum",null);
				category = Home.sp1.getString("category", null);
				ClassName = Home.sp1.getString("ClassName", null);
				WeekStartDay=Home.sp1.getString("WeekStartDay", null);
				WeekEnd1=Home.sp1.getString("WeekEnd1", null);
				MemberId=Home.sp1.getString("StudentCode", null);
				Studentid1=Home.sp1.getString("Studentid", null);
				 TotalChild=Home.sp1.getString("TotalChild", null);
				 System.out.println("----------MemberId"+MemberId);
				 System.out.println("-----------SchId"+SchId);
				 System.out.println("-----------ClassName"+ClassName);
				 
			}
			// An "STDCode" extra overrides the stored Studentid, which is the value a Parent sends
			// as the student id.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				Studentid1 = extras.getString("STDCode");
			}
			// The category decides the student id sent to the server: a Student sends its own
			// code, a Parent sends the selected child's id, and Faculty or Staff/Owner send an
			// empty string. Any other category leaves it null.
			if(category.equalsIgnoreCase("Student")){
				commID_student =MemberId;
			}else if(category.equalsIgnoreCase("Parent")){
				commID_student =Studentid1;
			}else if(category.equalsIgnoreCase("Faculty")){
				commID_student ="";
			}else if(category.equalsIgnoreCase("Staff/Owner")){
				commID_student ="";
			}
			
			dataBaseNew = new MyCircularDataBase(getApplicationContext());
			
			// A parent with two or more children takes the class and roll number of the child
			// chosen on the previous screen from the intent extras.
			if((category.equals("Parent"))) {
				if(Integer.parseInt(TotalChild)>=2) {
					 Bundle extras1 = getIntent().getExtras();
						if (extras1 != null) {
							ClassName = extras1.getString("STDclass");
						}
				StudentRollno = extras1.getString("STDrollno");
				}
			}
			if (category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent"))
			{
				// The class name is split on whitespace, and its second and third words are shown.
				// For example, "Class 5 A" with roll 12 gives "(12 | 5 A)"; a missing word becomes
				// empty.
				String[] classname =ClassName.split("\\s+");
				String Name = "WELCOME"+" "+firstName+ " "+lastName+" ("+StudentRollno+" | "+(classname.length > 1 ? classname[1] : "")+ " "+(classname.length > 2 ? classname[2] : "")+")"; 
				tv1.setText(Name);		
			}else{
				String Name = "WELCOME"+" "+firstName+ " "+lastName;
				tv1.setText(Name);
			}
			tv2.setText(schoolname);
			cd = new ConnectionDetector(getApplicationContext());
			// Offline path: cached rows are listed, but tapping a row only shows a toast, because
			// opening a notice needs the network.
			if (!cd.isConnectingToInternet()) {
				Toast.makeText(ShowNoticeCircular.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				System.out.println("internet is not connected------alex");
				ArrayList<String> mylist = new ArrayList<String>();
				ArrayList<String> mylist1 = new ArrayList<String>();
				
				mylist = dataBaseNew.selectCIRCULAR(MemberId);
				mylist1 = dataBaseNew.selectReadingStatusColor(MemberId);
				String[] readingStatusColor = mylist1.toArray(new String[mylist1.size()]);
				// Returns the time stored with the cached rows, which is shown as the "Last
				// Update" header.
				String LastTime = dataBaseNew.SelectTIME(MemberId);
				System.out.println("listtimelisttimelisttimelisttisttime="+LastTime);
				
				// With no cached rows there is nothing to show, so the dialog's OK button closes
				// the activity.
				if(mylist.size()==0){
					System.out.println("mylist.size()()()()()="+mylist.size());
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowNoticeCircular.this);
					builder.setMessage("Please check your internet connection.");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						// User clicked OK button
						ShowNoticeCircular.this.finish();
						}
						});
					builder.show();
				}
				else {
					head.setText("Last Update "+ LastTime);
					adapter = new ListAdapternews(this,mylist,readingStatusColor);
					list.setAdapter(adapter);
					list.setOnItemClickListener(new OnItemClickListener() {
						@Override
					public void onItemClick(AdapterView<?> parent, final View view,
							int position, long id) {
						Toast.makeText(ShowNoticeCircular.this, "Unable to connect to internet.",
								Toast.LENGTH_LONG).show();
					}
				});
				}
			}
			else{
				// savedInstanceState is null on a fresh launch. A recreated activity that saved its list instead
				// rebuilds from the arrays stored by onSaveInstanceState and skips the server
				// call.
				if(savedInstanceState == null || savedInstanceState.getStringArrayList("data") == null){
					System.out.println("internet is not connected");
					ArrayList<String> mylist = new ArrayList<String>();
					ArrayList<String> mylist1 = new ArrayList<String>();
					mylist=dataBaseNew.selectCIRCULAR(MemberId);
					mylist1 = dataBaseNew.selectReadingStatusColor(MemberId);
					String[] readingStatusColor1=mylist1.toArray(new String[mylist1.size()]);
					
					String LastTime = dataBaseNew.SelectTIME(MemberId);
					System.out.println("listtimelisttimelisttimelisttisttime="+LastTime);
					
					// Cached URLs are kept so that rows can be opened in DpsBrowser before the
					// refresh finishes.
					listurl = dataBaseNew.SelectURL(MemberId);
					System.out.println("listurllisturllisturllisturllisturllisturl="+listurl);
					
					if(mylist.size()>0){
						head.setText("Last Update "+ LastTime);
						adapter = new ListAdapternews(this,mylist, readingStatusColor1);
						list.setAdapter(adapter);
						list.setOnItemClickListener(new OnItemClickListener() {
							@Override
						public void onItemClick(AdapterView<?> parent, final View view,
								int position, long id) {
							// The adapter's item id is used as the index into listurl.
							long cid= (long) parent.getItemIdAtPosition(position);
							
							Intent intent = new Intent(ShowNoticeCircular.this, DpsBrowser.class);
							System.out.println("------------------------URLLLLL"+filepath_ID);
							intent.putExtra("url", listurl[(int) cid]);
							startActivity(intent);
						}
					});
						// The cached list stays visible while WorkerTask refreshes in the
						// background. The progress bar is hidden again in
						// WorkerTask.onPostExecute.
						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						System.out.println("inside else of internet is connected");
						worker = new  WorkerTask();
						worker.execute();
					}
					else{
						// With an empty cache the header shows today's date as day/month/year.
						// Calendar.MONTH is zero-based, hence the +1: day 5 with month index 2
						// gives "5/3/" followed by the year.
						Calendar calendar = Calendar.getInstance();
						int mYear = calendar.get(Calendar.YEAR);
						int mMonth = calendar.get(Calendar.MONTH);
						System.out.println("month = "+mMonth);
						int mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

						String time = String.valueOf(mDayOfMonth)+"/"+String.valueOf(mMonth+1)+"/"+String.valueOf(mYear);
						head.setText("Last Update "+ time);
						
						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						System.out.println("inside else of internet is connected");
						worker = new  WorkerTask();
						worker.execute();
					}
				}
				else{
					// Restores the same keys written by onSaveInstanceState; "str" holds the URLs.
					data=savedInstanceState.getStringArrayList("data");
					readingStatus=savedInstanceState.getStringArray("readingStatus");
					readingStatusWithImg=savedInstanceState.getStringArray("readingStatusWithImg");
					newsID=savedInstanceState.getStringArray("newsID");
					newsUrls=savedInstanceState.getStringArray("str");
					AttachStatus=savedInstanceState.getStringArray("AttachStatus");
					
					// A first subject of "Blank" is the server's marker for no notices, so no
					// adapter is set in that case.
					if(!data.get(0).equalsIgnoreCase("Blank")){
				adapter = new ListAdapternews(this,data, readingStatusWithImg);
				list.setAdapter(adapter);
					}
					list.setOnItemClickListener(new OnItemClickListener() {
						@Override
					public void onItemClick(AdapterView<?> parent, final View view,
							int position, long id) {
						long cid= (long) parent.getItemIdAtPosition(position);
						
						Intent intent = new Intent(ShowNoticeCircular.this, DpsBrowser.class);
						System.out.println("------------------------URLLLLL"+filepath_ID);
						// Restored rows open the restored URL for the tapped item id in
						// DpsBrowser.
						intent.putExtra("url", newsUrls[(int) cid]);
						startActivity(intent);
					}
				});
				}
			}
			
			Lout=(ImageView) findViewById(R.id.imageView2);
			// Logout asks for confirmation first; Cancel only closes the dialog.
			Lout.setOnClickListener( new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowNoticeCircular.this);
					builder.setMessage(R.string.logouttext);

				builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						
						// Home.splogin is a preferences object held by Home; this marks the logout
						// there before the login data is erased.
						Ed = Home.splogin.edit();
						Ed.putString("logout_status", "false");
						Ed.commit();
						
						System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
						// Result 200 tells the calling activity that the user logged out;
						// onActivityResult below reacts to the same code.
						setResult(200);
						SharedPreferences sh1 = getSharedPreferences("Login", MODE_PRIVATE);
						SharedPreferences.Editor ed1 = sh1.edit();
						ed1.putString("pwd", null);
						ed1.putString("usrname", null);
						ed1.putString("sch", null);
						ed1.putString("SchId", null);
						ed1.putBoolean("login", false);
						ed1.putString("fName", null);
						ed1.putString("lName", null);
						ed1.putString("mobilenum", null);
						ed1.putString("category", null);
						
						ed1.putString("ClassName", null);
						ed1.putString("WeekStartDay", null);
						ed1.putString("WeekEnd1", null);
						ed1.putString("WeekEnd2", null);
						ed1.putString("WeekEnd3", null);
						ed1.putString("TotalChild", null);
						ed1.putString("StudentRollno", null);
						ed1.putString("feebillstatus", null);
						ed1.putString("alertstatus", null);
						ed1.putString("MsgToSchstatus", null);
						// Under the SharedPreferences.Editor contract, clear() is applied before
						// the queued puts on commit. The whole "Login" file is emptied, the null
						// puts remove their keys, and login is stored as false.
						ed1.clear();
						
						ed1.commit();
						Home.usr1 = null;
						Home.pass1 = null;
						System.out.println("before finish"+Home.usr1);
						
						 // The "index" preferences hold per-feature status values; setting each
						 // one to null removes it on commit.
						 SharedPreferences sh11 = getSharedPreferences("index", MODE_PRIVATE);
						SharedPreferences.Editor ed11 = sh11.edit();
						ed11.putString("ClientIdStattus", null);
						ed11.putString("SchoolNameStattus", null);
						ed11.putString("PTypeStattus", null);
						ed11.putString("SMSStattus", null);
						ed11.putString("NewsStattus", null);
						ed11.putString("TimeTableStattus", null);
						ed11.putString("AssignmentStattus", null);
						ed11.putString("ProgresAlertStattus", null);
						ed11.putString("FeeStattus", null);
						ed11.putString("MessageFromParentStattus", null);
						ed11.putString("PhotoGalleryStattus", null);
						ed11.putString("BusAlertStattus", null);
						ed11.putString("BusDetail", null);
						ed11.commit();
						ShowNoticeCircular.this.finish();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();

					}
				});
				AlertDialog alert = builder.create();

				alert.show();
				}
			});
		}

		
		/**
		 * Runs a fresh WorkerTask on every start after the first one, when a connection is
		 * present, so a return from another screen refreshes the list and its colors.
		 */
		@Override
		public void onStart() {
			super.onStart();
			if(active3){
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(ShowNoticeCircular.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				}
				else{
							worker = new  WorkerTask();
						worker.execute();
				}
				  }
			  else  { 
				  active3=true; 
				  }
		} 
		
		/**
		 * Only builds the adapter from data and readingStatusWithImg; the caller must attach it to
		 * the list.
		 */
		public void DisplayNews() {
			adapter = new ListAdapternews(this, data,readingStatusWithImg);
			
		}
		/**
		 * Resets the static flag so that the next instance does not refresh on its first start.
		 */
		@Override
		protected void onDestroy() {
			active3 = false ;
			super.onDestroy();
		}

		/**
		 * A child activity returning 200 (logout) also closes this screen, whatever the request
		 * code.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if(resultCode == 200){
				
				ShowNoticeCircular.this.finish();
			}
		}

		/**
		 * For progress_bar_type, builds a horizontal 0–100 dialog and keeps it in pDialog, which
		 * onProgressUpdate uses. Any other id gets null.
		 */
		@Override
		protected Dialog onCreateDialog(int id) {
			switch (id) {
			case progress_bar_type:
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("Downloading file. Please wait...");
				pDialog.setIndeterminate(false);
				pDialog.setMax(100);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pDialog.setCancelable(true);
				pDialog.show();
				return pDialog;
			default:
				return null;
			}
		}
		
		/**
		 * Offers to open the file named by fileshow in this app's external files directory; Open
		 * hands that File to OpenDownloadFile.
		 */
		void file_alert() {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ShowNoticeCircular.this);
			builder.setMessage("File downloaded.");
			builder.setPositiveButton("Open",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							String path = getExternalFilesDir(null)+"/DPS Sharjah/Circular/" +fileshow;
							File dbfile = new File(path);
							dbfile.exists();
							System.out.println("---------fileshow--" +fileshow);
							System.out.println("---------dbfile.exists()--" +dbfile.exists());
							new OpenDownloadFile(ShowNoticeCircular.this, dbfile);

						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			builder.show();
		}
		
		/**
		 * Downloads the file at filepath_ID into the app's circular directory under the name in
		 * fileshow. It returns null on success and "error" on any failure.
		 */
		class DownloadFileFromURL extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(progress_bar_type);
			}
			
			@Override
			protected String doInBackground(String... f_url) {
				int count;
				try {
					// The URL comes from the field set by the click handler; the f_url argument
					// passed to execute is not read.
					URL url = new URL(filepath_ID);
					System.out.println("filepath_ID&&&&&&&="+filepath_ID);
					URLConnection conection = url.openConnection();
					conection.connect();
					// Used only for the progress percentage below.
					int lenghtOfFile = conection.getContentLength();
					System.out.println("lenghtOfFile&&&&&&&="+lenghtOfFile);
					try {
				InputStream input = new BufferedInputStream(url.openStream(), 8192);

				File fileDA = new File(getExternalFilesDir(null)+"/DPS Sharjah/Circular/" );
				
				// have the object build the directory structure.
				fileDA.mkdirs();
				
				// Create the file inside the path.
				File file = new File(fileDA, fileshow);
				
				
				FileOutputStream output = new FileOutputStream(file);
				System.out.println("fileshow&&&&&&&="+fileshow);
				byte data[] = new byte[1024];

				long total = 0;

				// Reads in 1024-byte chunks and reports the percentage done, total*100/length. For
				// example, 2048 of 8192 bytes gives 25. The long product avoids int overflow on
				// large files.
				while ((count = input.read(data)) != -1) {
					total += count;
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					System.out.println("total&&&&&&&="+total);
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
				
				} catch (Exception e) {
				
					System.out.println("Exception first="+e);
					return "error";
					}
				} catch (Exception e) {
					Log.e("Error: ", e.getMessage());
					return "error";
				}

				// null is the success signal that onPostExecute checks.
				return null;
			}

			/**
			 * The percentage arrives as a string and is parsed back into the dialog's int
			 * progress.
			 */
			protected void onProgressUpdate(String... progress) {
				pDialog.setProgress(Integer.parseInt(progress[0]));
			}

			@Override
			protected void onPostExecute(String file_url) {
				// The dialog is dismissed even when the download failed.
				dismissDialog(progress_bar_type);
				System.out.println("download");
				// A fresh WorkerTask reloads the list after every download, so a read status
				// changed by WorkerUpdate shows up in the row colors.
				worker = new  WorkerTask();
			worker.execute();
						if (file_url == null) {
							file_alert();
						} else {
							// The partial file is removed, because the click handler treats an
							// existing file as already downloaded and would offer it.
							new File(getExternalFilesDir(null)+"/DPS Sharjah/Circular/" +fileshow).delete();
							Toast.makeText(ShowNoticeCircular.this, "Unable to download file.", Toast.LENGTH_LONG).show();
						}
			}

		}
		

		/**
		 * Writes the current list fields into the bundle it receives. The values from the saved
		 * state are read back in onCreate.
		 */
		@Override
		protected void onRestoreInstanceState (Bundle savedInstanceState){
			super.onRestoreInstanceState(savedInstanceState);

			savedInstanceState.putStringArrayList("data",(ArrayList<String>) data);
			savedInstanceState.putStringArray("readingStatus", readingStatus);
			savedInstanceState.putStringArray("readingStatusWithImg", readingStatusWithImg);
			savedInstanceState.putStringArray("newsID", newsID);
			savedInstanceState.putStringArray("str" , newsUrls);
			savedInstanceState.putStringArray("AttachStatus", AttachStatus);
			
		}
		/**
		 * Saves the parallel arrays under the keys read back in onCreate. The cast needs data to
		 * be an ArrayList, which WorkerTask creates.
		 */
		@Override
		protected void onSaveInstanceState (Bundle savedInstanceState){
			super.onSaveInstanceState(savedInstanceState);
			savedInstanceState.putStringArrayList("data",(ArrayList<String>) data);
			savedInstanceState.putStringArray("readingStatus", readingStatus);
			savedInstanceState.putStringArray("readingStatusWithImg", readingStatusWithImg);
			savedInstanceState.putStringArray("newsID", newsID);
			savedInstanceState.putStringArray("str" , newsUrls);
			savedInstanceState.putStringArray("AttachStatus", AttachStatus);
		}

		

		/**
		 * Fetches the notice list for MemberId, category and commID_student, and fills the
		 * activity's parallel arrays on the worker thread. onPostExecute then shows the list and
		 * rewrites the cache. authenticated is assigned only in the catch block, where it gets
		 * "exception".
		 */
		private class WorkerTask extends AsyncTask<String, Void, String> {
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();
			String authenticated;
			String exceptiontext, name;

			@Override
			protected String doInBackground(String... arg0) {
				SOAP_ACTION = "http://tempuri.org/CircularCalvaTecStudentParentPrincipal";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "CircularCalvaTecStudentParentPrincipal";
				URL = "http://services.school.example/webservice/notices.asmx";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("Commmem_Id", MemberId);
				request.addProperty("Category", category);
				request.addProperty("StudentCommmem_Id", commID_student);
				System.out.println("MemberId="+MemberId+" : "+category+" : "+commID_student);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				try {
					HttpTransportSE httpTransport = new HttpTransportSE(URL);

					httpTransport.call(SOAP_ACTION, envelope);
					SoapObject result = (SoapObject) envelope.getResponse();
					// count is an activity field; onPostExecute uses it again to bound the cache
					// loop.
					count = result.getPropertyCount();
					System.out.println("count"+count);
					if (!(result instanceof SoapObject)){
						System.out.println("sahkajshk");
					}
					else{
						System.out.println("xxxxxxxxxxxxSHOWSMS");
						SoapObject resultSoap = (SoapObject) result;
						
						
						data =new ArrayList<String>();
						readingStatus=new String[count];
						readingStatusWithImg=new String[count];
						newsID= new String[count];
						newsUrls = new String[count];
						AttachStatus= new String[count];
						
						// Each child object is one notice with Subject, URL, CircularId and
						// ReadStatus, stored at the same index in every array.
						for (int i = 0; i < count; i++) {
							SoapObject root = (SoapObject) resultSoap.getProperty(i);
							data.add(root.getProperty("Subject").toString());
							newsUrls[i]= root.getProperty("URL").toString();
							newsID[i]= root.getProperty("CircularId").toString();
							readingStatus[i]=root.getProperty("ReadStatus").toString();
						}
						
						// ReadStatus "1" maps to "#b4dff5" and any other value maps to "#ECF4F8".
						// The row click sends WorkerUpdate only for rows with "1".
						for (int i = 0; i < readingStatus.length; i++) {
							if(readingStatus[i].equals("1")){
								readingStatusWithImg[i]="#b4dff5";
							}
							else{
								readingStatusWithImg[i]="#ECF4F8";
							}
						}
												
					}
				}

				catch (Exception ex) {
					
					// Any failure, including a cast or a missing property, sets the marker that
					// onPostExecute turns into the server error dialog, and the list stays as it
					// was.
					authenticated = "exception";
					exceptiontext = "Exeption in bus alert" + ex.toString();
					System.out.println("---------rr"+exceptiontext);
				}

				return authenticated;
				
			}

			protected void onPostExecute(String result) {
				
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				// On the exception marker only a dialog is shown; the cache and the current list
				// are left unchanged.
				if (authenticated == "exception") {
					System.out.println(exceptiontext);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowNoticeCircular.this);
					alertDialogBuilder.setIcon(R.drawable.errorred);
					alertDialogBuilder.setTitle("Server Error");
					alertDialogBuilder
					.setMessage("Unable to connect to server, please contact the school.");
				            alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
		});
		AlertDialog d = alertDialogBuilder.create();
		d.show();
		}
		else { 
											// A first subject of "BLANK" in any case means no
											// notices: the list is emptied, the member's cache is
											// deleted and OK closes the screen.
											if (data.get(0).toUpperCase().equals("BLANK")) {
												
												list.setAdapter(null);
												
												dataBaseNew.deleteNEWS(MemberId);
												
												AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowNoticeCircular.this);
														alertDialogBuilder
																.setMessage("No notice/circular available.");
												 
															alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener(){

																public void onClick( DialogInterface dialog, int which) {
																	ShowNoticeCircular.this.finish();

																}
															});

										
										AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
												
											} else {
												DisplayNews();
												list.setAdapter(adapter);
												System.out.println("delet the record");
												// The member's cached rows are deleted and rewritten
												// from the fresh result. Each row is stored with its
												// position, subject, URL, member id, today's date
												// and row color, so the offline view matches this
												// list.
												dataBaseNew.deleteNEWS(MemberId);
												System.out.println("...........");
												for (int i = 0; i < count; i++) {
													System.out.println("**********");
													System.out.println("id=" + i);
													String sms = data.get(i);
													String readStstusColor = readingStatusWithImg[i] ;
													System.out.println("SMS=" + sms);
													System.out.println("...........");
													String URL = newsUrls[i];
													System.out.println("url="+URL);		
													String code = MemberId;
													System.out.println("code=" + code);
													Calendar calendar = Calendar.getInstance();
													int mYear = calendar.get(Calendar.YEAR);
													int mMonth = calendar.get(Calendar.MONTH);
													System.out.println("month = "+mMonth);
													int mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

													String time = String.valueOf(mDayOfMonth)+"/"+String.valueOf(mMonth+1)+"/"+String.valueOf(mYear);
													
													System.out.println("time="+time);
													dataBaseNew.insertCIRCULAR(i, sms, URL, code,time,readStstusColor);
													System.out.println("data stored");
													

												}
												
												list.setOnItemClickListener(new OnItemClickListener() {
													@Override
												public void onItemClick(AdapterView<?> parent, final View view,
														int position, long id) {
													// Opening a notice needs the network, so taps are
													// refused without a connection.
													if (!cd.isConnectingToInternet()) {
														Toast.makeText(ShowNoticeCircular.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
													}
											
											else{
														
													
													long cid= (long) parent.getItemIdAtPosition(position);
													
													// The tapped row's id indexes the parallel arrays.
													// getNewsID and getReagingStatusValue are read later
													// by WorkerUpdate.
													getNewsID=newsID[(int)cid];
													getReagingStatusValue=readingStatus[(int)cid];
													
												filepath_ID=newsUrls[(int)cid];
												// Spaces become %20 before the URL is opened, and
												// the local file name below inherits the same
												// encoding.
												filepath_ID = filepath_ID.replaceAll(" ", "%20");
												
												System.out.println("------------filepath_ID--------"+filepath_ID);
												// The file name is the last path segment, and the
												// extension is what follows the last dot. For
												// example, ".../Notice%201.txt" gives
												// "Notice%201.txt", with extension "txt" and base
												// name "Notice%201". A name without a dot is its own
												// base name.
												String[] separated1 = filepath_ID.split("/");
												String[] separated = filepath_ID.split("\\.");
										        String downloadTitle = separated1[separated1.length -1];
										        String extension = separated[separated.length -1];
										        String[] separated2 = downloadTitle.split("\\.");
										        // Math.max keeps the index at 0 when the name has no
										        // dot.
										        String downloadTitle2 = separated2[Math.max(separated2.length -2, 0)];
										        System.out.println("------------downloadTitle--------"+downloadTitle);
										        System.out.println("------------downloadTitle--------"+downloadTitle2);
										     
										        // local file name taken from the URL; .txt circulars are saved as .html
										        int len1,len2;
							        			// Names whose base is longer than 25 characters are
							        			// cut. For a .txt such as
							        			// "Annual%20Sports%20Day%20Notice.txt" (34 chars,
							        			// base 30), the start is 34-25=9, which keeps
							        			// "Sports%20Day%20Notice" and adds ".html". Other
							        			// extensions keep the last 25 characters of the full
							        			// name.
							        			len1= downloadTitle.length();
							        			
							        			if(downloadTitle2.length()>25){
							        				if(extension.equalsIgnoreCase("txt")){
								        				len2=len1-25;
								        				System.out.println("-----------------------extra length"+len2);
								        				fileshow=downloadTitle2.substring(len2);
								        				fileshow=fileshow+".html";
								        				}else{
								        				len2=len1-25;
								        				System.out.println("-----------------------extra length"+len2);
								        				fileshow=downloadTitle.substring(len2);
								        				}
							        				
							        			}else{
							        				if(extension.equalsIgnoreCase("txt")){
							        				
							        				fileshow=downloadTitle2;
							        				fileshow=fileshow+".html";
							        				}else{
							        				fileshow=downloadTitle;
							        				}
							        				
							        			}
							        			
							        			System.out.println("----------------------- getReagingStatusValue"+getReagingStatusValue);
							        			
							        			// Only rows with status "1" send the read update; it
							        			// uses the notice id set just above.
							        			if(getReagingStatusValue.equals("1")){
							        				workUpdate = new  WorkerUpdate();
									                System.out.println("***********************************************WorkerUpdate");
							        				workUpdate.execute();
							        			}
													
													// Only an exact lowercase "txt" extension is
													// handled; taps on other rows do nothing beyond the
													// read update.
													if (extension.equals("txt")) {
														File dbfile = new File(getExternalFilesDir(null)+"/DPS Sharjah/Circular/" +fileshow);
														System.out.println("file-----"+dbfile.exists()+" : "+fileshow);
														
													
														 // A file saved by an earlier download is offered
														 // directly, and otherwise it is fetched. The
														 // download reads filepath_ID and fileshow, which
														 // must already be set at this point.
														 if (dbfile.exists()) {
															 
															 file_alert();
														 } else {
															 if (!cd.isConnectingToInternet()) {
																	Toast.makeText(ShowNoticeCircular.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
																}
																else{
															new DownloadFileFromURL()
																	.execute(filepath_ID);
															 
														 }
														 
														}
														 
													}
												}
												
												}
												});
											}
									}
			}

			protected void onPreExecute() {
			}
		}
		
		
		/**
		 * Reports one notice as read, sending getNewsID and MemberId. The first property of the
		 * response body is returned as text, and "True" is only logged.
		 */
		private class WorkerUpdate extends AsyncTask<String, Void, String> {
			String mobileNum;
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();
			String authenticated;
			String exceptiontext;

					SoapObject soapObject;

					private String NAMESPACE;
					private String METHOD_NAME;
					private String SOAP_ACTION;
					private String URL;

			@Override
			protected String doInBackground(String... arg0) {
				SOAP_ACTION = "http://tempuri.org/InsertCircularDpsDubai";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "InsertCircularDpsDubai";
				URL = "http://services.school.example/Webservice/notices_update.asmx";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("NoticeId", getNewsID);
				request.addProperty("Commmem_Id", MemberId);
				System.out.println("NoticeId"+getNewsID+" : "+MemberId);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				System.out.println("Before try");
				try {
					HttpTransportSE httpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");

					httpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					// Assigns the activity's result field, not the String parameter of
					// onPostExecute.
					result = (SoapObject) envelope.bodyIn;
					System.out.println("After HttpTransportSE");

					authenticated = result.getProperty(0).toString();
                    System.out.println("authenticated="+authenticated);
				}

				catch (Exception ex) {
					authenticated = "exception";
					exceptiontext = "Exeption in ProgressMessage" + ex.toString();
				}

				return authenticated;
			}

			protected void onPostExecute(String result) {
				// A failed update shows the same server error dialog as WorkerTask, and the list
				// is not changed here.
				if (authenticated.equals("exception")) {
					System.out.println(exceptiontext);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowNoticeCircular.this);
					alertDialogBuilder.setIcon(R.drawable.errorred);
					alertDialogBuilder.setTitle("Server Error");
					alertDialogBuilder
					.setMessage("Unable to connect to server, please contact the school.");
				            alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
		});
		AlertDialog d = alertDialogBuilder.create();
		d.show();
		}
		else if (authenticated.equals("True")) {
			System.out.println("inside Record Inserted Successfully");
			}
		}

			protected void onPreExecute() {
			}
		}
	
	
}
