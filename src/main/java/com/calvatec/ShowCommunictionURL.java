/*
 * Shows one school communication message whose id arrives in the launching intent, using the login
 * profile saved in the "Login" shared preferences for the header and the request. onCreate first
 * shows the locally cached message from URLDataBaseManager. When online, it runs one of two ksoap2
 * worker tasks, chosen by the PROJType extra, to fetch the message fields into activity fields.
 * The worker's onPostExecute renders those fields into the text views and WebView, builds the
 * attachment list and replaces the cached row. Each attachment download button sets
 * select_filepath and select_name and then starts DownloadFileFromURL, which saves the file under
 * the app's external files directory and shows a managed progress dialog. Result codes 100 and 200
 * are passed back to the caller.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowCommunictionURL extends Activity{
	/**
	 * Each worker's doInBackground assigns these shared statics just before its SOAP call, so they
	 * always hold whichever endpoint and method ran last.
	 */
	private static String SOAP_ACTION,METHOD_NAME,NAMESPACE,URL;
	static URLDataBaseManager dataBase;
	static CommunicationDataBaseManager dataBaseMan;
	static String regId;
	static boolean active2;
	/**
	 * Dialog id passed to showDialog and dismissDialog in DownloadFileFromURL and matched in
	 * onCreateDialog; the three must use the same value.
	 */
	public static final int progress_bar_type = 0; 
	public static String mobilenum;
	public static SharedPreferences.Editor Ed;
	public static String email;
	public static String name;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Boolean loginStatus,GCMPageStatus;
	WebView showmessage;
	ProgressDialog pd; 
	TextView tv1,tv2;
	String schoolname,mobileNum,SchId;  
	String firstName;
	String lastName;
	String category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	Button reply_btn,downlink;

	TextView txtdate,txtfrom,txtsub;
	/**
	 * Written by the worker tasks on their background thread and read in onPostExecute and the
	 * reply button. When a response has several rows, each row overwrites them, so the last row
	 * wins.
	 */
	String Body,Subject,SenderName,FlashDate,FilePath,FileName,SenderID,filename,PROJType,TotalChild,AttachType;
	private static int myProgress;
	private ProgressBar progressBar; 
	LinearLayout newlayout,attatchlayout;
	/**
	 * Holds the "StrMsg" extra. It is sent to the server as "MId", passed to the reply screen as
	 * "msgid" and cached as the message id.
	 */
	public static String StrURL;
	private ProgressDialog pDialog;
	ListView list;
	SoapObject result;
	String StudentCode,StudentRollno;
	Button news;
	ConnectionDetector cd;

	AlertDialogManager alert = new AlertDialogManager();
	private Handler myHandler = new Handler();
	WorkerTask4Dotnet worker;
	WorkerTask4ASP workerasp;
	String membertype,memberType; 
	ImageView download,Lout;
	SoapObject soapObject;
	/**
	 * The attachment picked by the most recent download tap. DownloadFileFromURL reads these
	 * fields rather than its execute argument, so they must be set before execute is called.
	 */
	String select_filepath,select_name,fName,lName;
	ImageView exitBtn;
	TextView head;
	/**
	 * Attachment display names, index-aligned with separated_path. The row position of a tapped
	 * download icon indexes both arrays.
	 */
	String[] separated_name;int totalSMS=0;
	/**
	 * Attachment URLs split from the server's "~"-separated FilePath; the workers replace this
	 * initial array.
	 */
	String[] separated_path = new String[10];
	String Studentid1,StdCode="",StdClass="",Stdrollno="";
	int firstIndex=1,lastIndex=5;
	String[] separated_namepath;
	/**
	 * Number of rows in the last SOAP response, set by whichever worker ran.
	 */
	int count = 0;
	String[] fileshow = new String[50];

	/**
	 * Views are bound, the profile and extras are read, the click handlers are wired, and then the
	 * cached or remote message is loaded. The window feature request below must come before
	 * setContentView, or the platform throws.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView (R.layout.showcommunicationsurl);
		System.out.println("inside shownewsurl");
		System.out.println("before imgbtn");
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		reply_btn = (Button) findViewById(R.id.reply_btn);
		head = (TextView) findViewById(R.id.head_time);
		txtdate = (TextView)findViewById(R.id.txt_date);
		txtfrom = (TextView)findViewById(R.id.txt_from);
		txtsub = (TextView)findViewById(R.id.txt_sub);
		newlayout =  (LinearLayout)findViewById(R.id.laynew);
		attatchlayout =  (LinearLayout)findViewById(R.id.lay_attatchment);
		showmessage = (WebView) findViewById(R.id.webView1);
		download = (ImageView)findViewById(R.id.down);

		// Profile values are loaded only when the "login" flag is true; otherwise they stay null,
		// and the category and TotalChild checks further down depend on them.
		Home.sp1 = getSharedPreferences("Login", 0);
		loginStatus= Home.sp1.getBoolean("login", false);
		if(loginStatus) {
			
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId",null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email=Home.sp1.getString("mobilenum", null);
			category=Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			StudentCode=Home.sp1.getString("StudentCode", null);
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			TotalChild=Home.sp1.getString("TotalChild",null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
		}

		// "PROJType" selects the worker task and "AttachType" ("Yes") decides whether the
		// attachment area is shown. Both are used later without null checks, so callers must
		// supply them.
		Bundle extras = getIntent().getExtras();
		if(extras !=null)
		{
			StrURL= extras.getString("StrMsg");
			PROJType= extras.getString("PROJType");
			AttachType = extras.getString("AttachType");
			
			// TotalChild must hold digits here, because Integer.valueOf throws on null or
			// non-numeric text. With more than one child, the class and roll number come from the
			// caller, so the header shows the selected child rather than the stored one.
			if(Integer.valueOf(TotalChild)>1)
			{
				ClassName=extras.getString("STDclass");
				StudentRollno = extras.getString("STDrollno");
			}
		}
		
		System.out.println("StrURLStrURLStrURLStrURLStrURLStrURLStrURL="+StrURL);
		System.out.println("AttachTypeAttachType="+AttachType);
		// The attachment area stays hidden until a worker's onPostExecute finds AttachType "Yes".
		attatchlayout.setVisibility(View.INVISIBLE);

		exitBtn = (ImageView)findViewById(R.id.imageView1);
		// Result 100 tells the caller the user closed this screen; onActivityResult forwards the
		// same code from the reply screen.
		exitBtn.setOnClickListener(new View.OnClickListener() 		{
			@Override
			public void onClick(View v) 
			{
				setResult(100);
				System.out.println("inside imgbtn");
				finish();
			}
		});
		System.out.println("after imgbtn");

		reply_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cd is assigned further down in onCreate; a click can only arrive after onCreate
				// returns, so it is set by then.
				if(cd.isConnectingToInternet()){
					Intent in=new Intent(ShowCommunictionURL.this,CommunicationReply.class);

					// The reply screen gets the fetched subject, sender and body plus the message
					// id, and runs with request code 100. Its result code is handled in
					// onActivityResult.
					in.putExtra("subject","Re: "+ Subject);
					in.putExtra("sendername",SenderName);
					in.putExtra("senderid",SenderID);
					in.putExtra("msgbody",Body);
					in.putExtra("msgid",StrURL);
					in.putExtra("STDclass",ClassName);
					in.putExtra("STDrollno",StudentRollno);
					startActivityForResult(in, 100);

				}
				else {
					Toast.makeText(ShowCommunictionURL.this,"Please check your internet connection.", Toast.LENGTH_LONG).show();
				}
			}
		});
		Lout = (ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() 		{
			@Override
			public void onClick(View v) 
			{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(ShowCommunictionURL.this);
				builder1.setMessage(R.string.logouttext);
				builder1.setCancelable(false);
				builder1.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) 
					{
						// Logout sets "logout_status" in Home's separate preference file and
						// result 200, then clears every profile key in "Login" so the next launch
						// sees login=false.
						Ed = Home.splogin.edit();
						Ed.putString("logout_status","false");   
						Ed.commit(); 
						setResult(200);

						System.out.println("loginStatus LOGOUT if"+loginStatus);
						System.out.println("Inside login loginStatus"+loginStatus);
						SharedPreferences sp = getSharedPreferences("Login", 0); 
						// This local editor shadows the static Ed field above; that field still
						// refers to the Home.splogin editor.
						SharedPreferences.Editor Ed = sp.edit();
						Ed.putString("pwd", null); 
						Ed.putString("usrname", null);
						Ed.putString("sch", null); 
						Ed.putString("SchId", null);
						Ed.putBoolean("login", false);
						Ed.putString("fName", null); 
						Ed.putString("lName", null);
						Ed.putString("mobilenum", null); 
						Ed.putString("category", null);
						Ed.putString("ClassName", null); 
						Ed.putString("WeekStartDay", null);
						Ed.putString("WeekEnd1", null); 
						Ed.putString("WeekEnd2", null); 
						Ed.putString("WeekEnd3", null); 
						Ed.putString("TotalChild", null); 
						Ed.putString("StudentRollno", null); 
						Ed.putString("feebillstatus", null); 
						Ed.putString("alertstatus", null); 
						Ed.putString("MsgToSchstatus", null); 
						Ed.commit();
						// Home's static credentials are cleared as well, so nothing from this
						// session remains in memory after finish().
						Home.usr1=null;
						Home.pass1=null;
						System.out.println("before finish"+Home.usr1);
						finish();
					}
				});
				builder1.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});
				AlertDialog alert1 = builder1.create();
				alert1.show();
			}
		});

		// The cache manager must exist before either connectivity branch below calls selectCOMM
		// and Selecttime.
		dataBase = new URLDataBaseManager(getApplicationContext());
		// category must be non-null, which holds only when the login flag was set. Students and
		// parents also see roll number and class: ClassName "Class 5 A" splits into
		// ["Class","5","A"], and with roll 12 the header ends "(12 | 5 A)". Missing words become
		// empty strings instead of throwing.
		if(category.equalsIgnoreCase("Student")||category.equalsIgnoreCase("Parent")) {
			String[] words = ClassName.split("\\s+");
			String head1 = "WELCOME "+ firstName +" "+ lastName +" ("+ StudentRollno +" | " + (words.length > 1 ? words[1] : "") +" "+(words.length > 2 ? words[2] : "") +")";
			tv1.setText(head1);	
		} else {
			String head1 = "WELCOME "+ firstName +" "+ lastName;
			tv1.setText(head1);	
		}

		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);

		// Check for internet connection
		cd = new ConnectionDetector(getApplicationContext());

		// When offline, only the last cached message is shown and no request is made. selectCOMM
		// returns date, sender, subject and body at indices 0 to 3, and Selecttime returns the
		// stored update time.
		if(!cd.isConnectingToInternet()){
			Toast.makeText(this,"Please check your internet connection.", Toast.LENGTH_LONG).show();
			System.out.println("internet is not connected");
			attatchlayout.setVisibility(View.INVISIBLE);
			ArrayList <String> mylist = new ArrayList <String>();  
			mylist = dataBase.selectCOMM();
			String tim=dataBase.Selecttime();
			System.out.println("listtimelisttimelisttimelisttisttime="+tim);

			if(mylist.size()!=0){
				head.setText("Last Update " +tim);

				txtdate.setText(mylist.get(0));
				txtfrom.setText(mylist.get(1));
				txtsub.setText(mylist.get(2));	
				String bodyMessage=mylist.get(3);
				// The empty base URL and the "text/html" type make the WebView render the body as
				// inline HTML.
				showmessage.loadDataWithBaseURL("", bodyMessage, "text/html", "UTF-8", "");
			}
		}
		else 
		{
			System.out.println("internet connected");
			ArrayList <String> mylist = new ArrayList <String>();  
			mylist =  dataBase.selectCOMM();
			System.out.println("data="+mylist);
			String tim=dataBase.Selecttime();
			// When online with a cache, the cached copy is shown at once and the worker replaces
			// it when the response arrives. The progress bar is hidden in the worker's
			// onPostExecute.
			if(mylist.size()>0) 
			{
				System.out.println("inside if");
				head.setText("Last Update " +tim);
				System.out.println("mylist.size()()()()()="+mylist.size());
				txtdate.setText(mylist.get(0));
				txtfrom.setText(mylist.get(1));
				txtsub.setText(mylist.get(2));
				String bodyMessage=mylist.get(3);
				showmessage.loadDataWithBaseURL("", bodyMessage,
						"text/html", "UTF-8", "");

				myProgress = 0; 
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				// Any PROJType other than "asp" selects the DotNet worker. A null PROJType throws
				// here.
				if(PROJType.equals("asp"))
				{
					workerasp = new WorkerTask4ASP();
					workerasp.execute();
				}
				else 
				{
					worker = new WorkerTask4Dotnet();
					worker.execute();
				}
			}
			else                             
			{  
				// With no cached message, the header shows today's date instead of a stored update
				// time. Calendar.MONTH counts from 0, hence the +1, and nothing is zero-padded, so
				// day 5 of month index 2 gives "5/3/" followed by the year.
				Calendar c = Calendar.getInstance(); 
				int date = c.get(Calendar.DATE);
				int month = c.get(Calendar.MONTH);
				System.out.println("month = "+ month);
				int year = c.get(Calendar.YEAR);
				String timedate=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				// call from server
				head.setText("Last Update "+timedate);
				System.out.println("inside else of internet is connected");
				System.out.println("PROJTypePROJType="+PROJType);
				myProgress = 0; 
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				if(PROJType.equals("asp"))
				{
					workerasp = new WorkerTask4ASP();
					workerasp.execute();
				}
				else
				{
					worker = new WorkerTask4Dotnet();
					worker.execute(); 
				}
			}
		}
	}

	/**
	 * Lists every attachment in a dialog, one row per name with a download icon. Tapping an icon
	 * downloads the file at the same index in separated_path.
	 */
	private void showPopUp() {

		System.out.println("inside showpopup");
		AlertDialog.Builder alert = new AlertDialog.Builder(ShowCommunictionURL.this);

		LayoutInflater inflater = getLayoutInflater();
		View convertView = (View) inflater.inflate(R.layout.communicationurlprompts,null);
		alert.setView(convertView);

		AlertDialog showlist=alert.create();
		showlist.show();

		final ListView jobList = (ListView)convertView.findViewById(R.id.mylist);

		ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		System.out.println("inside showpopup1111");
		// The loop runs to separated_path.length but reads separated_name, so both arrays must be
		// at least that long.
		for (int i = 0; i < separated_path.length; i++) {
			System.out.println("inside fr");
			map1.put("name", separated_name[i]);
			map1.put("to", "");
			mylist1.add(map1);
			// A fresh map for each row keeps rows from sharing and overwriting one map.
			map1 = new HashMap<String, String>();

		}

		// "name" binds to column1. "to" is an empty string bound to the download icon, so the view
		// binder gets no image and the icon keeps its layout drawable.
		SimpleAdapter mylistAdapter = new SimpleAdapter(this, mylist1,
				R.layout.communicationlist, new String[] { "name", "to" },
				new int[] { R.id.column1, R.id.down })
		{  
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{

				final View view = super.getView(position, convertView, parent);
				ImageView Popdown_btn = (ImageView) view.findViewById(R.id.down);

				Popdown_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) 
					{
						// getPositionForView turns the tapped icon into its row index, which is
						// also the index into both attachment arrays.
						select_filepath = separated_path[jobList.getPositionForView(v)];
						System.out.println("select_filepathselect_filepath="+select_filepath);
						select_name = separated_name[jobList.getPositionForView(v)];
						System.out.println("select_nameselect_nam**************e="+select_name);
						new DownloadFileFromURL().execute(select_filepath); 
					}

				});

				return view;
			}

		};

		jobList.setAdapter(mylistAdapter);
	}
	/**
	 * Managed-dialog hook for showDialog(progress_bar_type). It builds a cancelable horizontal bar
	 * from 0 to 100 and keeps it in pDialog so that onProgressUpdate can move it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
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
	 * Downloads the chosen attachment on a background thread. It returns the saved file name on
	 * success and null on any failure, and onPostExecute branches on that.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_type);
		}

		protected String doInBackground(String... f_url) {
			int count;
			try {
				System.out.println("filepath_ID&&&&&&&="+select_filepath);
				// The URL comes from the select_filepath field, set by the tap handler just before
				// execute; the f_url argument is not read.
				URL url = new URL(select_filepath);

				System.out.println("filepath_ID&&&&&&&="+select_filepath);
				// This connection is used only to read the content length for the percentage. The
				// data itself comes from url.openStream below, which opens a separate connection.
				URLConnection conection = url.openConnection();
				conection.connect();
				// this will be useful so that you can show a typical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();
				System.out.println("lenghtOfFile&&&&&&&="+lenghtOfFile);
				InputStream input = null;
				try
				{
					input = new BufferedInputStream(url.openStream(),
							8192);

					// Files go into a fixed subfolder of the app-specific external files
					// directory; mkdirs creates the missing levels and does nothing if they exist.
					File mydir = new File(getExternalFilesDir(null)+"/Campus Portal/Communication/");
					mydir.mkdirs();
					File dbfile = new File(mydir,select_name);
					// Names from the server such as "../x" resolve outside the folder and are
					// refused. The IOException is caught by the inner catch, so the task returns
					// null and the user sees the failure toast.
					if (!isInsideFolder(mydir, dbfile)) {
						throw new IOException("Invalid file name: " + select_name);
					}

					FileOutputStream  output = new FileOutputStream(dbfile);
					System.out.println("fileshow&&&&&&&="+select_name);

					byte data[] = new byte[1024];

					long total = 0;
					// read returns up to 1024 bytes per call and -1 at end of stream.
					while ((count = input.read(data)) != -1) {
						// The running total becomes a whole percentage for onProgressUpdate, which
						// parses it back with Integer.parseInt. For example, 51200 of 102400 bytes
						// gives "50".
						total += count;
						// publishing the progress....
						publishProgress(""+(int)((total*100)/lenghtOfFile));
						System.out.println("total&&&&&&&="+total);
						// writing data to file
						output.write(data, 0, count);
					}
					System.out.println("fileshow&&&&&&&=");

					// flushing output
					output.flush();
					System.out.println("fileshow&&&&&&&=");
					// closing streams
					output.close();
					System.out.println("fileshow&&&&&&&=");
					input.close();
					System.out.println("fileshow&&&&&&&=");
					// Any exception inside this inner try is printed and falls through to return
					// null, so the caller sees a failed download.
					return select_name;
				}
				catch(Exception e)
				{
					System.out.println("Exception first="+e);
				}
			} catch (Exception e) {
				// Catches URL parsing and connection failures from before the file is opened.
				Log.e("Error: ", e.getMessage());
			}
			return null;
		}
		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// The dialog is dismissed before the result check, so it also closes when the download
			// failed.
			dismissDialog(progress_bar_type);
			if (file_url == null) {
				Toast.makeText(ShowCommunictionURL.this, "Download failed. Please try again.", Toast.LENGTH_LONG).show();
				return;
			}
			System.out.println("download");
			AlertDialog.Builder builder = new AlertDialog.Builder(ShowCommunictionURL.this);
			builder.setMessage("File downloaded.");

			builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The path is rebuilt from select_name at the moment of the click and checked
					// against the folder again before OpenDownloadFile receives it.
					String DbPath=getExternalFilesDir(null)+"/Campus Portal/Communication/" +select_name;
					File  file  = new File (DbPath);
					File dir = new File(getExternalFilesDir(null)+"/Campus Portal/Communication/");
					if (!isInsideFolder(dir, file)) {
						return;
					}
					boolean exists = file.exists() ;
					System.out.println("---------fileshow--"+select_name);
					System.out.println("---------dbfile.exists()--"+exists);
					new OpenDownloadFile(ShowCommunictionURL.this,file);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.show();


		}

	}
	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. The appended
	 * separator means a file in a sibling folder such as "CommunicationOld" does not match
	 * "Communication", and the folder itself does not count as inside. If either path cannot be
	 * resolved, the answer is false.
	 */
	private static boolean isInsideFolder(File dir, File file) {
		try {
			return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	@Override
	protected void onDestroy() {

		// Result 200 is set whenever the activity is destroyed.
		setResult(200);
		super.onDestroy();

	}  
	/**
	 * Fetches the message through the "SMSReadCommunication_Asp" SOAP method with the school id,
	 * the student code and the message id. doInBackground fills the activity's message and
	 * attachment fields, and onPostExecute renders them and rewrites the cache.
	 */
	private class WorkerTask4ASP extends AsyncTask<String, Void, String> { 
		String authenticated;
		String name,exceptiontext;

		/**
		 * Only index 0 is used; it holds the subject of the last row parsed, and the value "Blank"
		 * drives the no-detail dialog.
		 */
		String[] BlankTest = new String[5];//size of the blank test array

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		protected void onPreExecute() {
			// A modal, non-cancelable loading dialog; only this worker shows one, and its
			// onPostExecute dismisses it.
			pd	= ProgressDialog.show(ShowCommunictionURL.this, "", "Loading...", true,false); 
		}
		@Override
		protected String doInBackground(String... arg0) {

			SoapObject request,response;

			SOAP_ACTION = "http://tempuri.org/SMSReadCommunication_Asp"; 
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SMSReadCommunication_Asp";
			URL = "http://soap-service.example/webservice/webservice_timetable.asmx";

			request = new SoapObject(NAMESPACE, METHOD_NAME); 
			request.addProperty("ClientId", SchId);
			request.addProperty("MemberCode",StudentCode);
			request.addProperty("MId",StrURL);				
			System.out.println("SchIddddddddddd="+SchId+ "StrURL="+StrURL+"StudentCode="+StudentCode);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet=true makes ksoap2 encode the request in the style .asmx services expect.
			envelope.dotNet = true; 
			envelope.setOutputSoapObject(request);
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);

				// A response that is not a SoapObject makes this cast throw, which lands in the
				// catch and is reported as a server error.
				response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count"+count);

				if(response instanceof SoapObject )
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}
				else 
				{
					System.out.println("sahkajshk");
				}

				// The name array is sized to the row count here, and the split below replaces it
				// when a row carries file names.
				separated_name=new String[count];
				HashMap<String, String> map = new HashMap<String, String>();

				// Each property of the response is one message row; all shared fields are
				// overwritten per row.
				for (int i = 0; i < count; i++)
				{
					soapObject = (SoapObject) response.getProperty(i); 

					// a subject of "Blank" marks a message without details
					BlankTest[0] = soapObject.getProperty("Subject").toString();

					FlashDate = soapObject.getProperty("FlashDate").toString();

					SenderName = soapObject.getProperty("SenderName").toString();
					Subject = soapObject.getProperty("Subject").toString();
					SenderID = soapObject.getProperty("SenderId").toString();
					// A FilePath of "NA" marks a row without attachments.
					if(soapObject.getProperty("FilePath").toString().equals("NA"))
					{
						System.out.println("xxxxxxxxxxxxSHOWSMS");
						map.put("train","");
					}
					else
					{
						FilePath = soapObject.getProperty("FilePath").toString();
						FileName = soapObject.getProperty("FileName").toString();
						System.out.println("xxxxxxxxxxxxSHOWSMS111111");
						// FilePath and FileName are parallel "~"-separated lists. For example,
						// "a/x.pdf~a/y.jpg" gives two paths, and FileName must have at least as
						// many entries, because index j reads both arrays.
						separated_path = FilePath.split("~");
						System.out.println("separatedseparated*****************"+separated_path.length);


						separated_name = FileName.split("~");
						System.out.println("separated_nameseparated_name*****************"+separated_name.length);

						for (int j = 0; j < separated_path.length; j++) {

							map.put("train", separated_name[j]);
							map.put("to", "");
							mylist.add(map);
							map = new HashMap<String, String>();

						}
					}

					System.out.println("xxxxxxxxxxxxSHOWSMS33333");

					Body = soapObject.getProperty("Body").toString();
					System.out.println("xxxxxxxxxxxxSHOWSMS99993");

				}

			}
			catch(Exception e){
				// authenticated stays null after a successful call; any exception, including a
				// missing property, sets it to "exception".
				authenticated = "exception";
				exceptiontext="Exeption in bus alert"+e.toString();
				System.out.println("exceptiontextexceptiontext="+exceptiontext);          
			}
			return authenticated;

		}
		/**
		 * Runs on the UI thread. It first hides both the inline progress bar and the loading
		 * dialog.
		 */
		protected void onPostExecute(String result){
			progressBar.setVisibility(View.GONE);
			pd.dismiss();
			System.out.println("inside on pot");
			// A "Blank" subject clears the cache and shows a dialog that closes the screen on Ok.
			// The checks below are not skipped, so the fields are still rendered and re-cached.
			if("Blank".equals(BlankTest[0]))
			{
				dataBase.deleteCOMM();
				System.out.println("No alert found");
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowCommunictionURL.this);
				builder.setMessage("No Message Detail Define");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{

						finish();
					}
				});
				builder.show();

			}
			// The reference comparison matches because authenticated can only hold the same
			// interned literal "exception" or null.
			if( authenticated == "exception") 
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowCommunictionURL.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
					}
				});
				builder.show();
			}
			else
			{

				System.out.println("inide else");
				txtdate.setText(FlashDate);
				txtfrom.setText(SenderName);
				txtsub.setText(Subject);
				if(AttachType.equals("Yes"))
				{
					attatchlayout.setVisibility(View.VISIBLE);

					// With more than one path, a single attachment icon opens showPopUp; otherwise
					// the rows in mylist appear in an inline ListView.
					if(separated_path.length>1)
					{
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						final ImageButton btnl = new ImageButton(ShowCommunictionURL.this);
						btnl.setBackgroundResource(R.drawable.attachment);

						// The new button is appended to newlayout each time this runs.
						newlayout.addView(btnl,lp);

						// several attachments are listed in a popup
						btnl.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								System.out.println("inside button click");
								showPopUp();
							}
						});
					}
					else
					{
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						
						final ListView list = new ListView(ShowCommunictionURL.this);

						newlayout.addView(list,lp);
						 
						SimpleAdapter mylistAdapter = new SimpleAdapter(ShowCommunictionURL.this, mylist, R.layout.communicationlist,
								new String[] {"train", "to" }, new int[] { R.id.column1, R.id.down }) {
							@Override
							public View getView(int position, View convertView, ViewGroup parent) {

								final View view = super.getView(position, convertView, parent);


								ImageView btnview = (ImageView) view.findViewById(R.id.down);

								btnview.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) 
									{

										// The tapped row's position selects the path and the name
										// at the same index.
										select_filepath = separated_path[list.getPositionForView(v)];
										System.out.println("select_filepathselect_filepath="+select_filepath);
										select_name =separated_name[list.getPositionForView(v)];
										System.out.println("select_nameselect_nam**************e="+select_name);
										new DownloadFileFromURL().execute(select_filepath); 

									}

								});

								return view;
							}

						};

						list.setAdapter(mylistAdapter);
					}
				}
				else
				{
					attatchlayout.setVisibility(View.INVISIBLE);
				}

				String show = Body;
				showmessage.getSettings().setTextSize(WebSettings.TextSize.SMALLER); 

				showmessage.loadDataWithBaseURL("", show,
						"text/html", "UTF-8", "");

				System.out.println("delet the record");
				// The cached message is cleared before the fresh one is inserted, so later offline
				// launches see this message.
				dataBase.deleteCOMM(); 
				System.out.println("...........");

				System.out.println("**********");
				String DATE = FlashDate;
				System.out.println("DATE="+DATE);
				String Sender = SenderName;
				System.out.println("Sender="+Sender);
				String SUBJECT = Subject;
				System.out.println("SUBJECT="+SUBJECT);
				String filecomplete = FilePath;
				System.out.println("fileComplete="+filecomplete);
				String BODY = Body;
				System.out.println("BODY="+BODY);
				Calendar c = Calendar.getInstance();

				int date = c.get(Calendar.DATE);
				int month = c.get(Calendar.MONTH);
				System.out.println("month = "+ month);
				int year = c.get(Calendar.YEAR);
				// The refresh date in day/month/year form with no padding, stored with the row.
				String timedate=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				System.out.println("time="+timedate);
				String msgid = StrURL;
				System.out.println("msgid="+msgid);
				// The arguments are, in order: date, sender, subject, the raw FilePath list, body,
				// refresh date and message id.
				dataBase.insertCOMM(DATE, Sender,SUBJECT,filecomplete,BODY,timedate,msgid);

				System.out.println("data stored");
			}
		}
	}
	/**
	 * Works like WorkerTask4ASP but calls "SMSReadCommunication_DotNet" without MemberCode and
	 * shows no loading dialog. It derives file names from the paths, because the response carries
	 * no FileName here.
	 */
	private class WorkerTask4Dotnet extends AsyncTask<String, Void, String> { 
		String authenticated;
		String name,exceptiontext;

		String[] BlankTest = new String[5];//size of the blank test array

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... arg0) {

			SoapObject request,response;

			SOAP_ACTION = "http://tempuri.org/SMSReadCommunication_DotNet"; 
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SMSReadCommunication_DotNet";
			URL = "http://soap-service.example/webservice/webservice_timetable.asmx";


			request = new SoapObject(NAMESPACE, METHOD_NAME); 
			// Only the school id and message id are sent.
			request.addProperty("ClientId", SchId);

			request.addProperty("MId",StrURL);				
			System.out.println("SchIddddddddddd="+SchId+ "StrURL="+StrURL);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true; 
			envelope.setOutputSoapObject(request);
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);

				response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count"+count);

				if(response instanceof SoapObject )
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}
				else 
				{
					System.out.println("sahkajshk");
				}

				HashMap<String, String> map = new HashMap<String, String>();


				// Stays sized to the row count unless a row carries attachment paths.
				separated_name=new String[count];

				for (int i = 0; i < count; i++)
				{
					soapObject = (SoapObject) response.getProperty(i); 

					// a subject of "Blank" marks a message without details
					BlankTest[0] = soapObject.getProperty("Subject").toString();

					FlashDate = soapObject.getProperty("FlashDate").toString();

					SenderName = soapObject.getProperty("SenderName").toString();
					Subject = soapObject.getProperty("Subject").toString();
					SenderID = soapObject.getProperty("SenderId").toString();
					// Both "NA" and "Null" mean no attachment. FilePath becomes "" so that the
					// cache stores an empty list.
					if(soapObject.getProperty("FilePath").toString().equals("NA")||soapObject.getProperty("FilePath").toString().equals("Null"))
					{

						FilePath = "";

					}
					else
					{

						FilePath = soapObject.getProperty("FilePath").toString();


						separated_path = FilePath.split("~");
						System.out.println("separatedseparated*****************"+separated_path.length);
						// The name array is rebuilt to match the path count, keeping the two
						// arrays index-aligned for the download handlers.
						separated_name=new String[separated_path.length];

						for (int j=0;j < separated_path.length; j++)
						{
							// each file's name is the last segment of its own path
							separated_namepath = separated_path[j].split("/");
							// For example, "files/notice.pdf" splits on "/" and gives the name
							// "notice.pdf".
							separated_name[j] = separated_namepath[separated_namepath.length-1];
							System.out.println("separated_nameseparated_name *****************"+separated_name[j]);

							map.put("train",separated_name[j]);
							map.put("to", "");
							mylist.add(map);
							map = new HashMap<String, String>();

						}

					}

					Body = soapObject.getProperty("Body").toString();

				}

			}
			catch(Exception e){
				// As in the ASP task, authenticated stays null on success.
				authenticated = "exception";
				exceptiontext="Exeption in bus alert"+e.toString();
			}
			return authenticated;

		}
		protected void onPostExecute(String result){
			// This worker shows no loading dialog, so only the progress bar is hidden.
			progressBar.setVisibility(View.GONE);
			// As in the ASP task, the "Blank" dialog does not stop the branches below from
			// running.
			if("Blank".equals(BlankTest[0]))
			{
				dataBase.deleteCOMM();
				System.out.println("No alert found");
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowCommunictionURL.this);
				builder.setMessage("No Message Detail Define");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{

						finish();
					}
				});
				builder.show();

			}
			if( authenticated == "exception") 
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowCommunictionURL.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
					}
				});
				builder.show();
			}
			else
			{

				System.out.println("inide else");
				txtdate.setText(FlashDate);
				txtfrom.setText(SenderName);
				txtsub.setText(Subject);
				if(AttachType.equals("Yes"))
				{
					attatchlayout.setVisibility(View.VISIBLE);

					// An inline list suffices for zero or one attachment paths; more paths go
					// behind the popup icon.
					if(separated_path.length>1)
					{
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						final ImageButton btnl = new ImageButton(ShowCommunictionURL.this);
						btnl.setBackgroundResource(R.drawable.attachment);

						newlayout.addView(btnl,lp);

						// several attachments are listed in a popup
						btnl.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								System.out.println("inside button click");
								showPopUp();
							}
						});
					}
					else
					{
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						        LinearLayout.LayoutParams.WRAP_CONTENT);
						
						final ListView list = new ListView(ShowCommunictionURL.this);

						newlayout.addView(list,lp);
						 
						SimpleAdapter mylistAdapter = new SimpleAdapter(ShowCommunictionURL.this, mylist, R.layout.communicationlist,
								new String[] {"train", "to" }, new int[] { R.id.column1, R.id.down }) {
							@Override
							public View getView(int position, View convertView, ViewGroup parent) {

								final View view = super.getView(position, convertView, parent);


								ImageView btnview = (ImageView) view.findViewById(R.id.down);

								btnview.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) 
									{

										// The row position indexes the aligned path and name
										// arrays filled in doInBackground.
										select_filepath = separated_path[list.getPositionForView(v)];
										System.out.println("select_filepathselect_filepath="+select_filepath);
										select_name =separated_name[list.getPositionForView(v)];
										System.out.println("select_nameselect_nam**************e="+select_name);
										new DownloadFileFromURL().execute(select_filepath); 

									}

								});

								return view;
							}

						};

						list.setAdapter(mylistAdapter);
					}
				}
				else
				{
					attatchlayout.setVisibility(View.INVISIBLE);
				}

				String show = Body;
				
				showmessage.getSettings().setTextSize(WebSettings.TextSize.SMALLER); 

				showmessage.loadDataWithBaseURL("", show,
						"text/html", "UTF-8", "");

				System.out.println("delet the record");
				// The cache is replaced with the freshly fetched message, the same as in the ASP
				// task.
				dataBase.deleteCOMM(); 
				System.out.println("...........");

				System.out.println("**********");
				String DATE = FlashDate;
				System.out.println("DATE="+DATE);
				String Sender = SenderName;
				System.out.println("Sender="+Sender);
				String SUBJECT = Subject;
				System.out.println("SUBJECT="+SUBJECT);
				String filecomplete = FilePath;
				System.out.println("fileComplete="+filecomplete);
				String BODY = Body;
				System.out.println("BODY="+BODY);
				Calendar c = Calendar.getInstance();

				int date = c.get(Calendar.DATE);
				int month = c.get(Calendar.MONTH);
				System.out.println("month = "+ month);
				int year = c.get(Calendar.YEAR);
				String timedate=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				System.out.println("time="+timedate);
				String msgid = StrURL;
				System.out.println("msgid="+msgid);
				// Stores the same seven values in the same order as the ASP task.
				dataBase.insertCOMM(DATE, Sender,SUBJECT,filecomplete,BODY,timedate,msgid);

				System.out.println("data stored");
			}
		}
	}
	/**
	 * Passes the reply screen's result code 200 or 100 on to this activity's caller and closes
	 * this screen. Any other code leaves the message on screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		if (resultCode == 200) 
		{
			setResult(200);
			finish();
		}
		else if(resultCode == 100)
		{
			setResult(100);
			finish();
		}
	}


}
