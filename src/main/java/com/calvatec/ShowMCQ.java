/*
 * Shows a student's MCQ papers in two tabs, assigned and attempted, fetched from a SOAP web
 * service when online and read from a local Past_QuestionPaperDatabase cache when offline.
 * onCreate reads the login details from the Home.sp1 preferences. It takes the student code and
 * class either from those or from the launching intent, then wires the tab, exit and logout
 * buttons. Online, each tab click runs a new AsyncTask whose doInBackground fills the
 * activity-wide pprname and subject arrays and a row list. Its onPostExecute binds them to the
 * ListView and replaces the cached rows for classid. Offline, the same row layout is filled from
 * the database, and taps only show a connectivity toast.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowMCQ  extends Activity {

	/**
	 * Session values copied from Home.sp1 in onCreate. For a parent with two or more children,
	 * comemberid, ClassName, StudentRollno and classid are then replaced by the intent extras.
	 */
	String StudentRollno, TotalChild, ClassName, studentid, usr1, 
			firstName, lastName, schoolname, category, classid, stu_class,
			comemberid;
	Boolean loginStatus;

	private Button btn_attempted, btn_assigned;
	TextView tv1, tv2, head;
	ImageView btn_exit, btn_logout;

	/**
	 * Static, but a new instance is created in every onCreate.
	 */
	static Past_QuestionPaperDatabase mcqdatabase;
	ConnectionDetector cd;
	String lastupdate;

	public static final int progress_bar_type = 0;
	private ProgressDialog pDialog;
	private static int myProgress;
	private ProgressBar progressBar;
	private Handler myHandler = new Handler();
	ListView mylist_details;
	/**
	 * Position-aligned paper names and subjects, written by whichever worker task ran last.
	 * Adapters index these arrays by list position, so their length must match the list bound to
	 * mylist_details.
	 */
	String[] pprname, subject;

	LinearLayout att_header, ass_header;

	public static SharedPreferences.Editor Ed; 
	/**
	 * Static SOAP endpoint settings, reassigned at the start of each doInBackground before the
	 * request is built.
	 */
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	SoapObject soapObject;
	/**
	 * A fresh task object is created for every fetch, because an AsyncTask instance can be
	 * executed only once.
	 */
	WorkerTask_Attempted workerTask_Attempted;
	WorkerTask_Assigned worker_assigned;

	String classname_seprated;
	ProgressDialog pd;
	String[] examination_name;
	String[] Urldownload;
	String[] FileType, papertitle, session, status;
	String selected_examination, selected_session,  filepath_ID, filename;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.mcq_layout);
		
		tv1=(TextView)findViewById(R.id.textView1);
		 tv2=(TextView)findViewById(R.id.textView2);
		 head=(TextView)findViewById(R.id.head_time);
		 btn_exit=(ImageView)findViewById(R.id.imageView1);
		 btn_logout=(ImageView)findViewById(R.id.imageView2);
		 
		 btn_assigned=(Button)findViewById(R.id.btn_assigned);
		 btn_attempted=(Button)findViewById(R.id.btn_attempted);
		 mylist_details=(ListView)findViewById(R.id.mylistdetails);
		 
		 att_header=(LinearLayout)findViewById(R.id.attempted_header);
		 ass_header=(LinearLayout)findViewById(R.id.assigned_header);
		

		btn_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				// TotalChild must parse as an integer. With fewer than two children the screen
				// just closes; otherwise result code 100 is handed back to the caller first.
				if(Integer.parseInt(TotalChild) < 2){
					finish();
				}
				else{

					setResult(100);
					finish();
				}
			}
		});
		
		// Fields are filled only when the stored login flag is true. Later steps call methods on
		// category and ClassName, so they rely on this branch having run.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus == true) {
			usr1 = Home.sp1.getString("usrname", null);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			schoolname = Home.sp1.getString("sch", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			ClassName = Home.sp1.getString("ClassName", null);
			studentid = Home.sp1.getString("Studentid", null);
			category = Home.sp1.getString("category", null);
			classid = Home.sp1.getString("ClassId", null);
			comemberid = Home.sp1.getString("StudentCode", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
		}
		
		// A parent with one child uses that child's own id and class. With several children, the
		// chosen child arrives in the extras STDclass, STDCode, STDrollno and Stdclassid.
		if (category.equals("Parent")) {

			if (Integer.parseInt(TotalChild) < 2) {

				comemberid = studentid;
				stu_class = ClassName;
			} else {

				Bundle b = getIntent().getExtras();
				if (b != null) {
					stu_class = b.getString("STDclass");
					comemberid = b.getString("STDCode");
					ClassName = b.getString("STDclass");
					StudentRollno = b.getString("STDrollno");
					classid = b.getString("Stdclassid");
					System.out.println("comember id----" + classid);
				}
			}

			
		}
		
		if (category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent")) {

			// Example: ClassName "Class 5 A" splits into three parts and is shown as "(roll | 5
			// A)". Missing parts become empty strings.
			String[] Parts = ClassName.split("\\s+");
			String uname_display = "WELCOME " + firstName + " " + lastName + " (" + StudentRollno + " | " + (Parts.length > 1 ? Parts[1] : "") + " " + (Parts.length > 2 ? Parts[2] : "") + ")";
			tv1.setText(uname_display);
		} else {

			String uname_display = "WELCOME " + firstName + " " + lastName;
			tv1.setText(uname_display);

		}

		tv2.setText(schoolname);

		// parts[1] is indexed directly here, so ClassName needs at least two space-separated
		// words. For example, "Class 5 A" gives "Class 5".
		String[] parts = ClassName.split(" ");
		classname_seprated = parts[0] + " " + parts[1];//separating classNAmbe

		// lastupdate comes out as day/month/year. mYear holds the day of the month, mDay holds the
		// year, and the 0-based month gets +1. For example, day 7 of the fourth month starts
		// "7/4/".
		Calendar calendar = Calendar.getInstance();
		int mYear = calendar.get(Calendar.DAY_OF_MONTH);
		int mMonth = calendar.get(Calendar.MONTH);
		int mDay = calendar.get(Calendar.YEAR);

		lastupdate=String.valueOf(mYear) + "/" + (String.valueOf(mMonth+1)) + "/" + String.valueOf(mDay);

		mcqdatabase=new Past_QuestionPaperDatabase(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());
		
		// Offline path: the header shows the stamp stored with the cached data, and the assigned
		// list appears only if the cache has rows for classid. Both tabs then read only from the
		// database.
		if(cd.isConnectingToInternet()==false){
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();

			head.setText("Last Update " + mcqdatabase.mcqlastupdate());
			
			if(mcqdatabase.select_mcqlist(classid).size() > 0)
			{

				Assigned_Offline();
			}
			
			btn_attempted.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("clicked--:_-btn_attempted");
					// The active tab gets buttonborder with white text, the other gets
					// buttonborderwhite with black text. The matching header row is shown so the
					// column titles fit the list.
					btn_assigned.setBackgroundResource(R.drawable.buttonborderwhite);
					btn_assigned.setTextColor(Color.parseColor("#000000"));
					btn_attempted.setBackgroundResource(R.drawable.buttonborder);
					btn_attempted.setTextColor(Color.parseColor("#ffffff"));

					att_header.setVisibility(View.VISIBLE);
					ass_header.setVisibility(View.GONE);
					Attempt_Offline();
				}
			});

			btn_assigned.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					btn_assigned.setBackgroundResource(R.drawable.buttonborder);
					btn_assigned.setTextColor(Color.parseColor("#ffffff"));
					btn_attempted.setBackgroundResource(R.drawable.buttonborderwhite);
					btn_attempted.setTextColor(Color.parseColor("#000000"));

					att_header.setVisibility(View.GONE);
					ass_header.setVisibility(View.VISIBLE);
					Assigned_Offline();
				}
			});
		}
		else{

			// Online path: today's stamp is shown, and any cached assigned rows are displayed at
			// once. The fetch below then replaces the adapter when it completes.
			head.setText("Last Update " + lastupdate);

			if(mcqdatabase.select_mcqlist(classid).size() > 0)
			{

				Assigned_Offline();
			}

			// The progress bar is hidden again in onPostExecute of either task, whatever the
			// outcome.
			myProgress = 0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);

		 worker_assigned=new WorkerTask_Assigned();
			worker_assigned.execute();

			btn_attempted.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("clicked--:_-btn_attempted");

					btn_assigned.setBackgroundResource(R.drawable.buttonborderwhite);
					btn_assigned.setTextColor(Color.parseColor("#000000"));
					btn_attempted.setBackgroundResource(R.drawable.buttonborder);
					btn_attempted.setTextColor(Color.parseColor("#ffffff"));

					att_header.setVisibility(View.VISIBLE);
					ass_header.setVisibility(View.GONE);

					myProgress = 0;
					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);

					// The string argument is ignored by doInBackground.
					workerTask_Attempted=new WorkerTask_Attempted();
					workerTask_Attempted.execute("");
				}
			});

			btn_assigned.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("clicked--:_-btn_assigned");

					btn_assigned.setBackgroundResource(R.drawable.buttonborder);
					btn_assigned.setTextColor(Color.parseColor("#ffffff"));
					btn_attempted.setBackgroundResource(R.drawable.buttonborderwhite);
					btn_attempted.setTextColor(Color.parseColor("#000000"));

					att_header.setVisibility(View.GONE);
					ass_header.setVisibility(View.VISIBLE);

					myProgress = 0;
					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);

					 worker_assigned=new WorkerTask_Assigned();
					worker_assigned.execute();
				}
			});
		}
		
		btn_logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Non-cancelable confirmation. Only OK logs out; Cancel just closes the dialog.
				final AlertDialog.Builder builder = new AlertDialog.Builder(ShowMCQ.this);

				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,final int id) {
								
								// Writes logout_status "false" to Home.splogin and sets result
								// code 200. If logged in, it also clears the "Login" preferences
								// file and Home.usr1/pass1 before finishing.
								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();
								setResult(200);
								if(loginStatus == true){

									SharedPreferences prefs = getSharedPreferences("Login", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = prefs.edit();
									editor.clear();
									editor.commit();

									Home.usr1 = null;
									Home.pass1 = null;
									finish();
								}
								else{

									finish();
								}
								
								
							}
						}).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialog, final int id) {
										dialog.cancel();
									}
								});

				final AlertDialog alert = builder.create();
				alert.show();
				
				
			}
		});
		
		
		
		
		
	}

	/**
	 * Rows come from select_mcqlist(classid) under the keys papername, subject, papertime and
	 * status. getView then overwrites the paper name, subject and result text from separate
	 * queries at the same position. Those queries must therefore return the same row count and
	 * order as select_mcqlist. Every row render runs these queries again.
	 */
	public void Assigned_Offline(){
		
		
		

		SimpleAdapter myadapter = new SimpleAdapter(this, mcqdatabase.select_mcqlist(classid), R.layout.mcq_list,
				new String[] { "papername", "subject", "papertime", "status"},
				new int[] { R.id.textpaper, R.id.textsubject, R.id.textdate, R.id.textdate_result })
		{
			public View getView(final int position, final View convertView, final ViewGroup parent) {

				final View view = super.getView(position, convertView, parent);

				final TextView papername_text = (TextView) view.findViewById(R.id.textpaper);
				final TextView subject_TV = (TextView) view.findViewById(R.id.textsubject);
				
				
				papername_text.setText(mcqdatabase.papername(classid)[position]);
				subject_TV.setText(mcqdatabase.subjectname(classid)[position]);
				
				final TextView result_text = (TextView) view.findViewById(R.id.textdate_result);
				
				// A cached result equal to "result" (any case) gets blue text.
				if(mcqdatabase.resultList(classid)[position].equalsIgnoreCase("result")){
					result_text.setTextColor(Color.parseColor("#0000bb"));
					String result_Str = mcqdatabase.resultList(classid)[position];
					SpannableString spannableString = new SpannableString(result_Str);
					spannableString.setSpan(new UnderlineSpan(), 0, result_Str.length(), 0);
					result_text.setText(spannableString);
				
				}
				// Every row's result cell shows the cached result string.
				result_text.setText(mcqdatabase.resultList(classid)[position]);
				
				// Offline, tapping the result only shows a toast instead of opening ShowMcqResult.
				result_text.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(ShowMCQ.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
					}

				});
				
				
				

				return view;
			}
		};

		mylist_details.setAdapter( myadapter );
		
	}

	/**
	 * Rows come from mcqlist_attempt(classid). The paper name is always blue and underlined like
	 * the online link, but offline a tap only shows a toast.
	 */
	public void Attempt_Offline(){

		SimpleAdapter myadapter = new SimpleAdapter(this, mcqdatabase.mcqlist_attempt(classid), R.layout.mcq_list,
				new String[] { "papername", "subject", "papertime", "status"},
				new int[] { R.id.textpaper, R.id.textsubject, R.id.textdate, R.id.textdate_result })
		{
			public View getView(final int position, final View convertView, final ViewGroup parent) {

				final View view = super.getView(position, convertView, parent);

				final TextView papername_text = (TextView) view.findViewById(R.id.textpaper);
				final TextView subject_TV = (TextView) view.findViewById(R.id.textsubject);

				papername_text.setTextColor(Color.parseColor("#0000bb"));
				// The underline span covers the whole name, from index 0 to its length.
				String result_Str = mcqdatabase.papername_attempt(classid)[position];
				SpannableString spannableString = new SpannableString(result_Str);
				spannableString.setSpan(new UnderlineSpan(), 0, result_Str.length(), 0);
				papername_text.setText(spannableString);

				subject_TV.setText(mcqdatabase.subjectname_attempt(classid)[position]);

				
				papername_text.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(ShowMCQ.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
					}

				});
				
				return view;
			}
		};

		mylist_details.setAdapter( myadapter );

	}

	/**
	 * Fetches the assigned papers for comemberid. authenticated stays null on success and becomes
	 * "exception" on any failure. BlankTest[0] ends up holding the PaperName of the last parsed
	 * row, and onPostExecute treats the value "Blank" as no data. Only index 0 of BlankTest is
	 * used.
	 */
	private class WorkerTask_Assigned extends	AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		String resultList[];
		int count = 0;
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylistassigned=new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION =  "http://tempuri.org/MCQAssignedDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME =  "MCQAssignedDetails";
			URL="http://webservice.example/webservice/webservice_school.asmx";

			SoapObject request1 = new SoapObject(NAMESPACE, METHOD_NAME);

			// The property name must match what the service expects; the value is the selected
			// student code.
			request1.addProperty("StudentCommmemId", comemberid);

			System.out.println("StudentCommmemId--Assigned"+comemberid);
			SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			// dotNet makes ksoap2 serialize the request in the form .NET ASMX services expect.
			envelope1.dotNet = true;
			envelope1.setOutputSoapObject(request1);

			System.out.println("Before try");

			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope1);

				System.out.println("After HttpTransportSE" );

				// The response's child properties are read one per paper row.
				SoapObject result = (SoapObject)envelope1.getResponse();
				count = result.getPropertyCount();
				
				System.out.println("count----" + count);
				// The arrays are sized to the row count. Replacing the activity-wide pprname and
				// subject here changes what any adapter already bound to them will read.
				resultList = new String[count];
				pprname=new String[count];
				subject=new String[count];
				
				HashMap<String, String> map = new HashMap<String, String>();

				for (int i = 0; i < count; i++) {

					soapObject=(SoapObject) result.getProperty(i);

					BlankTest[0]=soapObject.getProperty("PaperName").toString();
					pprname[i]=soapObject.getProperty("PaperName").toString();
					subject[i]=soapObject.getProperty("Subject").toString();
					
					// papername and subject are left empty because getView fills them from the
					// arrays. status is empty because the result cell is driven by resultList.
					map.put("papername", "");
					map.put("subject", "");
					map.put("papertime", soapObject.getProperty("PaperTime").toString());
					map.put("status", "");
					resultList[i]=soapObject.getProperty("Result").toString();
					mylistassigned.add(map);
					// A new map is started after each add, so the rows never share one map
					// instance.
					map = new HashMap<String, String>();
				}	
				
			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext="Exeption in Show SMS "+e.toString();
			}

			return authenticated;
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground.
			progressBar.setVisibility(View.GONE);
			
			// With zero rows BlankTest[0] stays null. An empty response then reaches the success
			// branch, binds an empty list and clears the cache for classid.
			if ("Blank".equals(BlankTest[0])) {
				mylist_details.setAdapter(null);
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowMCQ.this);
				builder.setMessage("Assigned data not available.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
							}
						});
				builder.show();
			}

			else if (result == "exception") {

				final AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowMCQ.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
							}
						});
				builder.show();
			}
			
			else{
				SimpleAdapter myadapter = new SimpleAdapter(ShowMCQ.this, mylistassigned, R.layout.mcq_list,
						new String[] { "papername", "subject", "papertime", "status"},
						new int[] { R.id.textpaper, R.id.textsubject, R.id.textdate, R.id.textdate_result })
				{
					public View getView(final int position, final View convertView, final ViewGroup parent) {

						final View view = super.getView(position, convertView, parent);

						final TextView papername_text = (TextView) view.findViewById(R.id.textpaper);
						final TextView subject_TV = (TextView) view.findViewById(R.id.textsubject);
						
						
						papername_text.setText(pprname[position]);
						subject_TV.setText(subject[position]);
						final TextView result_text = (TextView) view.findViewById(R.id.textdate_result);
						
						// Only rows whose Result is "result" get blue text showing that word.
						// Other rows keep the empty status value bound by SimpleAdapter.
						if(resultList[position].equalsIgnoreCase("result")){
							result_text.setTextColor(Color.parseColor("#0000bb"));
							String result_Str = resultList[position];
							SpannableString spannableString = new SpannableString(result_Str);
							spannableString.setSpan(new UnderlineSpan(), 0, result_Str.length(), 0);
							result_text.setText(spannableString);
						 result_text.setText(resultList[position]);
						}
						
						
						
						// Every row's result cell opens ShowMcqResult with the paper, subject,
						// class and student details. position is captured as final for the
						// listener.
						result_text.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(ShowMCQ.this, ShowMcqResult.class);
								intent.putExtra("paperName", pprname[position]);
								intent.putExtra("subjectname", subject[position]);
								intent.putExtra("classid", classid);
								intent.putExtra("comm_id", comemberid);
								intent.putExtra("STDclass", ClassName);
								intent.putExtra("STDrollno", StudentRollno);
								startActivity(intent);

							}

						});

						return view;
					}
				};

				mylist_details.setAdapter( myadapter );
				int i=0;
				
				// The cache is replaced only after a successful fetch. All assigned rows for
				// classid are deleted, then reinserted in list order. Index i keeps pprname,
				// subject and resultList aligned with each map.
				mcqdatabase.Delete_assignedall(classid);
				for(HashMap<String, String> map: mylistassigned) { 

					mcqdatabase.Insertmcq_Assigned(pprname[i], subject[i], map.get("papertime"), resultList[i], lastupdate, classid);
					i++;

				}	
			}

		}
	}

	/**
	 * Same flow as WorkerTask_Assigned, but for attempted papers. StartDate fills the papertime
	 * column and EndDate fills the status column, and there is no per-row result array.
	 */
	private class WorkerTask_Attempted extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count = 0;
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist=new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			
			SOAP_ACTION =  "http://tempuri.org/MCQAttemeptedDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME =  "MCQAttemeptedDetails";
			URL="http://webservice.example/webservice/webservice_school.asmx";
			
			SoapObject request1 = new SoapObject(NAMESPACE, METHOD_NAME);

			// The key differs from the assigned request, but the value is the same student code.
			request1.addProperty("StudentId", comemberid);

			System.out.println("StudentCommmemId--Attempted"+comemberid);
			SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope1.dotNet = true;
			envelope1.setOutputSoapObject(request1);

			System.out.println("Before try");

			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope1);

				System.out.println("After HttpTransportSE");

				SoapObject result = (SoapObject)envelope1.getResponse();
				count = result.getPropertyCount();
				
				System.out.println("count----" + count);

				pprname=new String[count];
				subject=new String[count];
				
				HashMap<String, String> map = new HashMap<String, String>();

				for (int i = 0; i < count; i++) {

					soapObject=(SoapObject) result.getProperty(i);

					BlankTest[0]=soapObject.getProperty("PaperName").toString();
					pprname[i]=soapObject.getProperty("PaperName").toString();
					subject[i]=soapObject.getProperty("Subject").toString();
					
					map.put("papername", "");
					map.put("subject", "");
					// StartDate and EndDate go to the textdate and textdate_result views through
					// the adapter mapping.
					map.put("papertime", soapObject.getProperty("StartDate").toString());
					map.put("status", soapObject.getProperty("EndDate").toString());
					mylist.add(map);
					map = new HashMap<String, String>();
				}	
				
				System.out.println("mylist----" + mylist.size());
			} catch (Exception e) {
				
				System.out.println("exception::: _" + e.toString());

				authenticated = "exception";
				exceptiontext="Exeption in Show SMS "+e.toString();
			}

			return authenticated;
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			
			// The same blank and empty-response handling applies as in the assigned task.
			if ("Blank".equals(BlankTest[0])) {
				mylist_details.setAdapter(null);
				
				System.out.println("mylist----" + mylist.size());
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowMCQ.this);
				builder.setMessage("Attempted data not available.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
							}
						});
				builder.show();
			}

			else if (result == "exception") {

				final AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowMCQ.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
							}
						});
				builder.show();
			}
			
			else{
				SimpleAdapter myadapter = new SimpleAdapter(ShowMCQ.this, mylist, R.layout.mcq_list,
						new String[] { "papername", "subject", "papertime", "status"},
						new int[] { R.id.textpaper, R.id.textsubject, R.id.textdate, R.id.textdate_result })
				{
					public View getView(final int position, final View convertView, final ViewGroup parent) {

						final View view = super.getView(position, convertView, parent);

						final TextView papername_text = (TextView) view.findViewById(R.id.textpaper);
						final TextView subject_TV = (TextView) view.findViewById(R.id.textsubject);

						// Paper names are drawn blue and underlined because tapping them opens
						// that paper's result.
						papername_text.setTextColor(Color.parseColor("#0000bb"));
						String result_Str = pprname[position];
						SpannableString spannableString = new SpannableString(result_Str);
						spannableString.setSpan(new UnderlineSpan(), 0, result_Str.length(), 0);
						papername_text.setText(spannableString);

						subject_TV.setText(subject[position]);

						papername_text.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(ShowMCQ.this, ShowMcqResult.class);
								intent.putExtra("paperName", pprname[position]);
								intent.putExtra("subjectname", subject[position]);
								intent.putExtra("classid", classid);
								intent.putExtra("comm_id", comemberid);
								intent.putExtra("STDclass", ClassName);
								intent.putExtra("STDrollno", StudentRollno);
								startActivity(intent);

							}

						});

						return view;
					}
				};

				mylist_details.setAdapter( myadapter );
				
				int i=0;
				
				// The attempted cache for classid is replaced only on success, storing each row's
				// start and end dates with today's stamp.
				mcqdatabase.Delete_attemptdall(classid);
				for(HashMap<String, String> map: mylist) { 

					mcqdatabase.Insertmcq_attempt(pprname[i], subject[i], map.get("papertime"), map.get("status"), lastupdate, classid);
					i++;

				}
				
				
				
			}

		}
	}
}
