/*
 * Shows a parent the messages sent to the school for one child and, on request, the faculty reply
 * to a chosen message. onCreate reads the login profile from Home.sp1 and picks the child's roll
 * number. Offline, it lists rows cached by MsgToSchParentDataBaseManager, with reply flags saved
 * in the "preferencename" preferences. Online, it shows any cached rows first, then WorkerTask
 * fetches the list over SOAP, rebinds the ListView, saves the flags and replaces the cached rows.
 * Tapping a replied row's icon stores that message id in msgidforrpl and runs WorkerShowmsg to
 * show the reply; result codes 100 (exit) and 200 (logout) go back to the caller.
 */
package com.calvatec;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowMsgToSchToParent extends Activity {
	TextView tv1, tv2, head;
	Boolean loginStatus;
	String SchId, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, ClassName, firstName, lastName, category;
	/**
	 * Roll number of the child whose messages are loaded; set in onCreate, then read by WorkerTask
	 * for the request and stored with every cached row.
	 */
	public static String Stdrollno;
	String TotalChild;
	/**
	 * Filled by WorkerTask in response order, so index i belongs to list row i; a ReplayStatus of
	 * "0" means no reply yet. The arrays of the same name declared inside onCreate are locals that
	 * shadow these fields.
	 */
	String[] rplsatus, mesggID;
	String schoolname, mobileNum, memberType, StudentRollno, membertype, fName, lName;
	/**
	 * Sent as StartIndex and LastIndex in the list request; nothing in this class changes them
	 * from 1 and 10.
	 */
	int firstIndex = 1;
	int lastIndex = 10;
	Button rpl;
	/**
	 * showmessage and rplststus are written by WorkerShowmsg; msgidforrpl must be set by a click
	 * handler before that task starts, because its background thread reads it.
	 */
	String showmessage, rplststus,msgidforrpl;
	SoapObject result;
	WorkerTask worker;
	WorkerShowmsg showmsg;
	private ProgressBar progressBar;
	private static int myProgress;
	/**
	 * "preferencename" holds "_size" plus one "_rplsatus<i>" key per row, written after a
	 * successful fetch and read back in onCreate.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor Ed ;
	/**
	 * Local message cache; its row order must match the saved reply flags, since both are indexed
	 * by list position.
	 */
	static MsgToSchParentDataBaseManager mtspmanager;
	public static String name;
	public static String email;
	public static String mobilenum; 
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	AsyncTask<Void, Void, Void> mRegisterTask;
	static String regId;
	Boolean GCMPageStatus;
	ProgressDialog pd;
	ImageView exitBtn;
	ImageView Lout;
	Button news;
	/**
	 * Static across instances: onStart sets it, and onStop and onDestroy clear it, so a start that
	 * finds it still set closes this activity.
	 */
	static boolean active2;
	private Handler myHandler = new Handler();
	/**
	 * Ends up holding the AlertCount of the last row in the most recent response.
	 */
	int totalSMS=0;
	@SuppressLint("WrongViewCast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this and the fullscreen flag
		// come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.msgtoschooltoparentlayout);

		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				System.out.println("inside imgbtn");			
				// Code 100 tells the calling screen that the user left through the exit image
				// rather than by logging out.
				setResult(100);	
				finish();
			}
		});

		System.out.println("Inside Message from Parent");

		System.out.println("Internet Connected");
		System.out.println("loginStatus = "+loginStatus);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		rpl = (Button) findViewById(R.id.rpl); 
		head = (TextView) findViewById(R.id.head_time);
		// The profile fields are read only when the login flag is true; otherwise they stay null.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category",null);
			ClassName = Home.sp1.getString("ClassName",null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
			
		}
		// TotalChild must hold a number here. With "1", the profile's roll number is used. With
		// "2" or more, the roll number comes from the STDrollno extra, and with no extras the
		// static value from the last run is kept.
		if(Integer.parseInt(TotalChild)<2)
		{
			Stdrollno=StudentRollno;
		}else{
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			Stdrollno=extras.getString("STDrollno");
		}}

		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);
		String userid = "Welcome " + firstName + " " + lastName;
		tv1.setText(userid);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		// Created before the connection check because both branches read the cache.
		mtspmanager=new MsgToSchParentDataBaseManager(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());
		// Offline branch: no request is made, only cached data is shown.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(ShowMsgToSchToParent.this,
					"Please check your internet connection." , Toast.LENGTH_LONG).show();
			
			prefs = getSharedPreferences("preferencename", MODE_PRIVATE);
			// "_size" is the count of flags saved by the last successful fetch; 0 means nothing
			// was saved and leads to the closing dialog in the outer else.
			int size = prefs.getInt("_size", 0);
			if(size>0){
				
				// A final local array, so the anonymous adapter can capture it; getView indexes it
				// by row, so the cache must not hold more rows than this array.
				final String[] rplsatus = new String[size];
				for(int i=0;i<size;i++)
				rplsatus[i] = prefs.getString("_rplsatus"+i, null);
				System.out.println("StCODEEEEEEE="+Stdrollno);
				System.out.println("internet is not connected");
				ListView mylist = (ListView) findViewById(R.id.mylist);
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				System.out.println("internet issssssssssssssss not connected");
				// Rows carry the keys "train", "from" and "the", bound to column1, column2 and the
				// rpl image.
				list = mtspmanager.selectMTSparent();
				// An empty cache while offline leaves nothing to show, so the dialog's OK closes
				// the activity.
				if(list.size()==0)
				{ 
					System.out.println("mylist.size()()()()()="+list.size());
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowMsgToSchToParent.this);
					builder.setMessage("Please check your internet connection.")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialogInterface,
												int i) {
											finish();
										}
									});
					builder.show();
				}
				else
				{
				SimpleAdapter sa = new SimpleAdapter(
						ShowMsgToSchToParent.this,
						list,
						R.layout.msgtoschoolperentlist,
						new String[] { "train", "from", "the" },
						new int[] { R.id.column1, R.id.column2, R.id.rpl }) {
					// getView lets the adapter bind the text, then sets the reply icon for that
					// row's flag on each call, because convert views are reused across rows.
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						ImageView img = (ImageView) v
								.findViewById(R.id.rpl);
						 // "0" shows the pending icon and turns off clicks; any other flag shows
						 // the view icon, but offline a click only toasts because the reply is
						 // fetched from the server.
						 if (rplsatus[position].equals("0")) {
							System.out.println("rplsatussssssssssssssssssssss"+rplsatus[position]);
							 img.setClickable(false);
							 img.setBackgroundResource(R.drawable.pending);
							} else {
						    img.setBackgroundResource(R.drawable.view);
							img.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									
									
									Toast.makeText(ShowMsgToSchToParent.this,
											"Unable to connect to internet.", Toast.LENGTH_LONG)
											.show();
								}
							});
						} 
						return v;
					}
				};
				mylist.setAdapter(sa);
				}}else{
					head.setText("Internet is not connected");
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowMsgToSchToParent.this);
					builder.setMessage("Please check your internet connection.")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialogInterface,
												int i) {
											finish();
										}
									});
					builder.show();
				}
			
			}
		else {
			
			/* Get Message Details */
			myProgress=0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);
			// The same cached flags as the offline branch, so rows can be drawn before the server
			// answers.
			prefs = getSharedPreferences("preferencename", MODE_PRIVATE);
			int size = prefs.getInt("_size", 0);
			final String[] rplsatus = new String[size];
			for(int i=0;i<size;i++)
			rplsatus[i] = prefs.getString("_rplsatus"+i, null);
			System.out.println("StCODEEEEEEE="+Stdrollno);
			System.out.println("internet is not connected");
			final ListView mylist = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not connected");
			list = mtspmanager.selectMTSparent();
			// Returns the last-update text stored with the cached rows, shown in the header.
			String lasttime=mtspmanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+lasttime);
		    // With cached rows, the stored list is shown at once, and WorkerTask later replaces
		    // the adapter with fresh data.
		    if(list.size()>0)
		    	
			{     
				head.setText("Last Update "+lasttime);
				SimpleAdapter sa = new SimpleAdapter(
						ShowMsgToSchToParent.this,
						list,
						R.layout.msgtoschoolperentlist,
						new String[] { "train", "from", "the" },
						new int[] { R.id.column1, R.id.column2, R.id.rpl }) {
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						ImageView img = (ImageView) v
								.findViewById(R.id.rpl);
						 if (rplsatus[position].equals("0")) {
							System.out.println("rplsatussssssssssssssssssssss"+rplsatus[position]);
							 img.setClickable(false);
							 img.setBackgroundResource(R.drawable.pending);
							} else {
							 img.setBackgroundResource(R.drawable.view);
							img.setOnClickListener(new View.OnClickListener() {
								@Override
								
								public void onClick(View v) {
									// Cached message ids in row order; getPositionForView gives
									// the clicked row's list position, so the id matches the row
									// even with recycled views.
									String[] msgid = mtspmanager.Selectmsg();
									System.out.println("listmsglistmsglistmsglistmsglistmsg="+msgid);
									int position= mylist.getPositionForView(v);
									msgidforrpl=msgid[position];
									System.out.println("msgidforrpliiiiiiiiiiiiiiiiiiiiiiiiiiiii"+msgidforrpl);
									// msgidforrpl is assigned first because WorkerShowmsg reads it
									// as soon as it runs.
									showmsg=new WorkerShowmsg();
									showmsg.execute();
								}
							});
						}
						return v;
					}
				};
				mylist.setAdapter(sa);

				myProgress=0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				worker=new WorkerTask();
				worker.execute(SchId,Stdrollno, String.valueOf(firstIndex),
						String.valueOf(lastIndex));
				}
			else
			{
				// With no cache the header shows today's date. Calendar.MONTH is zero-based, so
				// month index 2 with day 5 becomes "5/3/<year>".
				Calendar c = Calendar.getInstance();
				int mdate = c.get(Calendar.DATE);
				int month=c.get(Calendar.MONTH);
				System.out.println("month = "+month);
				int year=c.get(Calendar.YEAR);
				String lastupdate=String.valueOf(mdate)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				
				head.setText("Last Update "+lastupdate);
				
				myProgress=0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				worker=new WorkerTask();
				worker.execute();
			}
			
			}
		Lout = (ImageView) findViewById(R.id.imageView2);
		// Logout asks for confirmation; only OK clears the stored session.
		Lout.setOnClickListener(new View.OnClickListener() {//LogOut Event
					
					public void onClick(View v) 
					{
						AlertDialog.Builder d=new AlertDialog.Builder(ShowMsgToSchToParent.this);
						d.setMessage(R.string.logouttext);
						d.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() 
							{
										
										public void onClick(DialogInterface dialog, int id)
										{
											// Marks the session as logged out in Home.splogin.
											Ed=Home.splogin.edit();
											Ed.putString("logout_status","false");
											Ed.commit();
											System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
											 // Code 200 tells the caller a logout happened;
											 // onActivityResult passes the same code back up from
											 // screens opened from here.
											 setResult(200);
											 System.out.println("Inside login loginStatus"+loginStatus);
											// On commit, Android applies clear() before the puts,
											// and putting null removes a key, so the "Login" file
											// ends up empty.
											SharedPreferences settings = getSharedPreferences("Login",
					    	    				0);
												SharedPreferences.Editor editor = settings.edit();
												editor.putString("pwd", null);
												editor.putString("usrname", null);
												editor.putString("sch", null);
												editor.putString("SchId", null);
												editor.putBoolean("login", false);
												editor.putString("fName", null);
												editor.putString("lName", null);
												editor.putString("mobilenum", null);
												editor.putString("category", null);
												editor.putString("ClassName", null);
												editor.putString("WeekStartDay", null);
												editor.putString("WeekEnd1", null);
												editor.putString("WeekEnd2", null);
												editor.putString("WeekEnd3", null);
												editor.putString("TotalChild", null);
												editor.putString("StudentRollno", null);
												editor.putString("feebillstatus", null);
												editor.putString("alertstatus", null);
												editor.putString("MsgToSchstatus", null);
												editor.clear();
												editor.commit();
												// Clears the saved credentials held in Home's static
												// fields.
												Home.usr1=null;
												Home.pass1=null;
												System.out.println("before finish"+Home.usr1);
												finish();
							}
						}).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() 
								{
									
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.cancel();

									}
								});
							d.create().show();
						}});
	}
	@Override //Capture LogOut Event Status
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     // A child screen that logged out returns 200; this screen passes it on and closes so the
	     // whole chain unwinds.
	     if(resultCode == 200){
	             setResult(200);
	             finish();
	     }
	}//LogOut
	
	@Override
	public void onBackPressed() {
		// Finishes without setting a result, so the caller gets RESULT_CANCELED unless an earlier
		// handler set one.
		finish();
		}
	@Override
	protected void onDestroy() {
		active2 = false;
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		active2 = false;
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A start that finds the flag already set closes this screen and clears the flag;
		// otherwise the flag is set until onStop.
		if (active2) {
			active2 = false;
			finish();
		}else{
		active2 = true;
		}
	}
	
	
	/**
	 * Calls ShowMessageToSchoolParent_app with the school id, roll number and index range. It
	 * turns each returned element into a list row and fills the reply-flag and message-id arrays.
	 * On the UI thread it rebinds the list, saves the flags and rewrites the local cache.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		SoapObject soapObject;
		int count = 0;
		/**
		 * mylist holds the freshly built rows; mylist2 receives the cached rows just before the
		 * cache is deleted.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		/**
		 * Only index 0 is written, once per row, so it ends with the last row's text;
		 * onPostExecute checks it for "BLANK".
		 */
		String Msg[];
		String mobileNum;
		/**
		 * Stays null on success and becomes the literal "exception" on any failure; onPostExecute
		 * compares it with ==, which matches here because equal string literals are interned.
		 */
		String authenticated;
		String exceptiontext;
		private String SOAP_ACTION;
		private String NAMESPACE;
		private String METHOD_NAME;
		private String URL;
		
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/ShowMessageToSchoolParent_app";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ShowMessageToSchoolParent_app";
			URL= "http://school-service.example/webservice/webservice_Apps.asmx";
			// check no. of SMS send,SMS,FROM(name),THE time//
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("RollNo", Stdrollno);
			request.addProperty("StartIndex", firstIndex);
			request.addProperty("LastIndex", lastIndex);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Makes ksoap2 encode the call in the form .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n SchId=" + SchId + "\n Stdrollno =" + Stdrollno + "\n firstIndex =" + firstIndex + "\n lastIndex =" + lastIndex );
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// A response that is not a SoapObject throws here, and the catch reports it as an
				// exception.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				Msg = new String[count];
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}
                // The field arrays are replaced with ones sized to this response, so their indices
                // line up with mylist.
                rplsatus = new String[count];
                mesggID = new String[count];
				System.out.println("Before HashMap");
				// A fresh map is made after each add, so each row keeps its own values.
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					
					rplsatus[i] = soapObject.getProperty("ReplayStatus").toString();
					mesggID[i] = soapObject.getProperty("MessageId").toString();
					
					// Row text is the message followed by "(Date/Time)" on a new line; for
					// example, text "Exam" with date d and time t gives "Exam \n(d/t)".
					map.put("train",soapObject.getProperty("MessageText").toString()+" \n("+soapObject.getProperty("Date").toString()+"/"+soapObject.getProperty("Time").toString()+")");
					//FROM//
					map.put("from", soapObject.getProperty("MessageFor").toString());
					Msg[0] = soapObject.getProperty("MessageText").toString();
					// A non-numeric AlertCount throws, so the whole fetch is treated as failed.
					totalSMS = Integer.parseInt(soapObject.getProperty("AlertCount").toString());
					// Both branches store an empty "the"; the icon is chosen in getView from
					// rplsatus, not from this value.
					if (rplsatus[i].equals("0"))
					{
						System.out.println("rplsatus=" + rplsatus[i]);
						map.put("the", "");
					} else 
					{
						System.out.println("rplsatus=" + rplsatus[i]);
						map.put("the", "");
					}
					mylist.add(map);
					map = new HashMap<String, String>();
				}
				System.out.println("totalSMS=" + totalSMS);
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}/* end doInBackground() */

		@Override
		protected void onPreExecute() {}
		@Override
		protected void onPostExecute(String result) {
			// progressBar was found in onCreate's online branch, the only place this task is
			// started.
			progressBar.setVisibility(View.GONE);
			System.out.println("inside on post");
			int i;
			// A "BLANK" message means the school has no messages for this child; this check runs
			// before the error check, and OK closes the activity.
			if (Msg != null && Msg.length > 0 && "BLANK".equals(Msg[0]))
			{
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowMsgToSchToParent.this);
				builder.setMessage("No message send to school")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										finish();
									}
								});
				builder.show();
			}else 
			{
				// On a server error the dialog only dismisses, leaving any cached list on screen.
				if (authenticated == "exception") {
					System.out.println("inside elseif");
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShowMsgToSchToParent.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage(
									"Unable to connect to server, please contact the school.")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialogInterface,
												int i) {
										}
									});
					builder.show();
				} else {
					System.out.println("inside else");
					// Replaces the cache-backed adapter set in onCreate with rows from this
					// response.
					final ListView mylist1 = (ListView) findViewById(R.id.mylist);
					SimpleAdapter sa = new SimpleAdapter(
							ShowMsgToSchToParent.this,
							mylist,
							R.layout.msgtoschoolperentlist,
							new String[] { "train", "from", "the" },
							new int[] { R.id.column1, R.id.column2,
									R.id.rpl }) {
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View v = super.getView(position, convertView,
									parent);
							ImageView img = (ImageView) v
									.findViewById(R.id.rpl);
							// rplsatus here is the array just fetched, so position indexes the
							// same row as mylist.
							if (rplsatus[position].equals("0")) {
								System.out.println("rplsatussssssssssssssssssssss"+rplsatus[position]);
								img.setClickable(false);
								img.setBackgroundResource(R.drawable.pending);
							} else {
								img.setBackgroundResource(R.drawable.view);
								img.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Maps the clicked icon back to its row and takes that
										// row's id from this fetch.
										int position= mylist1.getPositionForView(v);
										msgidforrpl=mesggID[position];
										System.out.println("msgidforrpliiiiiiiiiiiiiiiiiiiiiiiiiiiii"+msgidforrpl);
										showmsg=new WorkerShowmsg();
										showmsg.execute();
									}
								});
							}
							return v;
						}
					};
					mylist1.setAdapter(sa);
					// Saves one flag per row so the cached list can show the right icons later.
					// "_size" limits reading, so older keys past it are ignored.
					prefs = getSharedPreferences("preferencename", MODE_PRIVATE);
					SharedPreferences.Editor editor= prefs.edit();
					editor.putInt("_size", rplsatus.length);	
						for(int i1=0;i1<rplsatus.length;i1++)
							editor.putString("_rplsatus"+i1,rplsatus[i1]);
						editor.commit();
						System.out.println("rplsatus.length="+rplsatus.length);
						// Both branches delete every cached row and insert the current list, so
						// the cache holds only the last fetched child. The branch for more than
						// one child reads the old rows into mylist2 first.
						if(Integer.parseInt(TotalChild)>1)
						{
							System.out.println("!!!!!!!!!!!");
							mylist2 = mtspmanager.selectMTSparent();
							System.out.println("mylist.size()="+mylist2.size());
								System.out.println("*0000000000*");
								mtspmanager.deleteMTSparent();
								mylist2.clear();
								System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
								i=0;
							for(HashMap<String, String> hash:mylist)
							{
								// mesggID and mylist were filled in the same loop, so counter i
								// keeps each id paired with its row.
								String msgID=mesggID[i];
								System.out.println("msgID"+msgID);
								i++;
								System.out.println("**********");
								String train=hash.get("train");
								System.out.println("SMS="+train);
								System.out.println("...........");
								String from=hash.get("from");
								System.out.println("date="+from);
								String the=hash.get("the");
								System.out.println("time="+the);
								String codee=Stdrollno;
								System.out.println("code="+codee);
								Calendar c = Calendar.getInstance();
								int date = c.get(Calendar.DATE);
								int month=c.get(Calendar.MONTH);
								System.out.println("month = "+month);
								int year=c.get(Calendar.YEAR);
								// Stamped as day/month/year with the zero-based month plus one;
								// SelectTIME later returns it for the header.
								String lastupdate=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
								System.out.println("lastupdate="+lastupdate);
								// Stored with the current roll number and message id so a later
								// offline or cached view can reopen the reply.
								mtspmanager.insertMTSparent(train,from,the,codee,lastupdate,msgID);
								System.out.println("data stored");
								System.out.println("sssssssssssssssssssssssssssssssssssssss");
							} 
						}
						else 
						{
							System.out.println("delet the record");
							mtspmanager.deleteMTSparent();
							System.out.println("internet is connected");
							i=0;
							System.out.println("------");
							for(HashMap<String, String> hash:mylist)
							{
								String msgID=mesggID[i];
								System.out.println("msgID"+msgID);
								i++;
								System.out.println("**********");
								String train=hash.get("train");
								System.out.println("SMS="+train);
								String from=hash.get("from");
								System.out.println("date="+from);
								String the=hash.get("the");
								System.out.println("time="+the);
								String codee=Stdrollno;
								Calendar c = Calendar.getInstance();
								int date = c.get(Calendar.DATE);
								int month=c.get(Calendar.MONTH);
								System.out.println("month = "+month);
								int year=c.get(Calendar.YEAR);
								String lastupdate=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
								System.out.println("lastupdate="+lastupdate);
								mtspmanager.insertMTSparent(train,from,the,codee,lastupdate,msgID);
								System.out.println("data stored");
							} 
						}
					}
			}
		}/* end void onPostExecute() */

	}

	/**
	 * Calls ShowParentMessageToSchoolReplayFaculty_app for the school id and the message id in
	 * msgidforrpl. It keeps the reply text and status of the last returned element and shows a
	 * dialog from them.
	 */
	private class WorkerShowmsg extends AsyncTask<String, Void, String> {
		SoapObject soapObject;
		int count = 0;
		
		
		String authenticated;
		String exceptiontext;
		private String SOAP_ACTION;
		private String NAMESPACE;
		private String METHOD_NAME;
		private String URL;
		
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/ShowParentMessageToSchoolReplayFaculty_app";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ShowParentMessageToSchoolReplayFaculty_app";
			URL= "http://school-service.example/webservice/webservice_Apps.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			// Set by the row click handler just before execute.
			request.addProperty("MessageId", msgidforrpl);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n SchId=" + SchId + "\n msgidforrpl =" + msgidforrpl );
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWFee");
				} else {
					System.out.println("sahkajshk");
				}
				
				System.out.println("Before HashMap");
				// Each element overwrites showmessage and rplststus, so the last one wins; with no
				// elements, both keep a previous run's values or stay null.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("inside for");
					// Formatted like the list rows: reply text, then "(Date/Time)" on a new line.
					showmessage=soapObject.getProperty("ReplyMessage").toString()+" \n("+soapObject.getProperty("Date").toString()+"/"+soapObject.getProperty("Time").toString()+")";
					rplststus=soapObject.getProperty("ReplyStatus").toString();
				}
				
			} catch (Exception e) {
				System.out.println("showmessage"+showmessage);
				authenticated = "exception";
				exceptiontext = "Exeption in ShowMsgToSchToParent " + e.toString();
			}
			return authenticated;
		}/* end doInBackground() */

		@Override
		protected void onPreExecute() {}
		@Override
		protected void onPostExecute(String result) {
			// Only started from the online paths, where progressBar has already been found.
			progressBar.setVisibility(View.GONE);
			System.out.println("Inside onPostExecute");
			
			// Unlike the list task's error dialog, OK here closes the whole activity.
			if (authenticated == "exception")
			{
				
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowMsgToSchToParent.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage(
								"Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										 ShowMsgToSchToParent.this.finish();
									}
								});
				builder.show();
			} 
			else if(rplststus == null || rplststus.equals("0"))
			{
				// A null or "0" status means no reply was sent; OK closes the activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowMsgToSchToParent.this);
				builder.setMessage(
								"No Reply Send By Faculty.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										 ShowMsgToSchToParent.this.finish();
									}
								});
				builder.show();
			}else
			{
					// Shows the reply text; OK only dismisses, so the user stays on the list.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShowMsgToSchToParent.this);
					builder.setIcon(R.drawable.reply);
					builder.setTitle("Reply");
					builder.setMessage(
									showmessage)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialogInterface,
												int i) {
										
										}
									});
					builder.show();
			}
		}/* end void onPostExecute() */

	}
	}
