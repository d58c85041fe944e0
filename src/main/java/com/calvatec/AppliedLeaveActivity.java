/*
 * Shows a user's applied leave requests in a list, fetched from a SOAP web service and cached in a
 * local database so the last rows can still be shown offline. onCreate reads login details from
 * Home's shared preferences, shows the cached rows, and when online starts
 * WorkerTaskAppliedLeaveDetail, whose result replaces both the list and the cache. The fetch task,
 * the row adapter and the detail dialog all share parallel string arrays held on the activity,
 * each indexed by the same row position. Tapping a name opens a detail dialog that can download
 * the attachment through DownloadFileFromURL, and the delete icon calls WorkerAppliedLeaveDelete,
 * which refetches the list on success. Result codes 100 and 200 are passed up to the calling
 * activity before finishing.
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
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AppliedLeaveActivity extends Activity{
	ListView list;
	/**
	 * Local cache of leave rows; it is cleared and refilled after each successful fetch and read
	 * back when there is no connection.
	 */
	static Past_QuestionPaperDatabase applyLeavedb;
	TextView tv1,tv2,head;
	String StudentCode,StudentRollno,WeekEnd1;
	/**
	 * The array fields are parallel: index i of each refers to the same leave row, as filled by
	 * the fetch task or loaded from the cache.
	 */
	String WeekStartDay,fileshow = "" ,url [],lastupdate,reply_status[],end_date[],start_date[],reason_status[],ward_name[],leave_status[],attachment_status[],selected_url,Studentid;
	Button new_leave_btn;
	ImageView exitBtn,Lout;
	/**
	 * Row index shared between the adapter's name-click handler and alertDailog, which reads all
	 * detail arrays at this index.
	 */
	int pos;
	ConnectionDetector cd;
	public static Editor Ed;
	String leave_id[],selected_leave_id,usr1,email,category,ClassName,TotalChild;
	private static String SOAP_ACTION = null;
	/**
	 * status becomes true in onStop, so onStart refetches the list only when the screen returns
	 * after being stopped.
	 */
	Boolean status=false,loginStatus;
	private static String NAMESPACE = null;
	private static String METHOD_NAME = null;
	SoapObject result;	
	ProgressDialog pd;
	private static String URL;
	private ProgressDialog pDialog;
	public static final int progress_bar_type=0;
	String[] userName;
	SoapObject soapObject;
	String firstName,lastName,mobileNum,SchId,schoolname,name;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.applied_leave);
		loginStatus=false;
		list = (ListView)findViewById(R.id.mylist);
		new_leave_btn =(Button)findViewById(R.id.leave_btn);
		exitBtn =(ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// With fewer than two children the activity closes without setting a result;
				// otherwise it returns 100 to the caller.
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				}
				else
				{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}

			}
		});
		Lout=(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(AppliedLeaveActivity.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false).setPositiveButton("OK"
						, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						// Logout clears the stored session, sets logout_status to "false" and
						// returns 200, which callers can forward up the stack.
						Ed  = Home.splogin.edit();
						Ed.putString("logout_status", "false");
						Ed.commit();
						setResult(200);
						System.out.println("loginStatus LOGOUT if"+loginStatus);
						System.out.println("Inside login loginStatus"+loginStatus);


						SharedPreferences.Editor prefs=getSharedPreferences("Login", MODE_PRIVATE).edit();
						prefs.putString("pwd", null);
						prefs.putString("usrname", null);
						prefs.putString("sch", null);
						prefs.putString("SchId", null);
						prefs.putBoolean("login", false);
						prefs.putString("fName", null);
						prefs.putString("lName", null);
						prefs.putString("mobilenum", null);
						prefs.putString("category",null);
						prefs.putString("ClassName", null);
						prefs.putString("WeekStartDay", null);
						prefs.putString("WeekEnd1", null);
						prefs.putString("TotalChild",null);
						prefs.commit();
						Home.usr1=null;
						Home.pass1=null;

						System.out.println("before finish"+Home.usr1);


						SharedPreferences.Editor transalert_prefs=getSharedPreferences("transalert",0).edit();
						// Clears the per-child keys SC0 up to SC(TotalChild-1); with TotalChild
						// "3" that is SC0, SC1 and SC2.
						for(int i=0;i<Integer.parseInt(TotalChild);i++)
						{

							transalert_prefs.putString("SC"+i,null);

						}
						transalert_prefs.commit();

						finish();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();

					}
				});

				AlertDialog alert = builder.create();
				alert.show();

			}
		});

		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		head=(TextView)findViewById(R.id.head_time);
		cd=new ConnectionDetector(getApplicationContext());

		// Values are read only when login is true, but TotalChild, category, ClassName, firstName
		// and usr1 are used below in every case, so the screen expects a stored login.
		loginStatus=Home.sp1.getBoolean("login", false);
		if(loginStatus)
		{
			usr1 = Home.sp1.getString("usrname",null);
			firstName=Home.sp1.getString("fName",null);
			lastName=Home.sp1.getString("lName",null);
			mobileNum=Home.sp1.getString("mobilenum",null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			name=Home.sp1.getString("usrname",null);
			email=Home.sp1.getString("mobilenum",null);
			category=Home.sp1.getString("category",null);
			ClassName=Home.sp1.getString("ClassName",null);
			WeekStartDay=Home.sp1.getString("WeekStartDay",null);
			WeekEnd1=Home.sp1.getString("WeekEnd1",null);
			TotalChild=Home.sp1.getString("TotalChild",null);
			System.out.println(TotalChild);

			StudentRollno=Home.sp1.getString("StudentRollno",null);
			System.out.println("Roll no is="+StudentRollno);

			Studentid=Home.sp1.getString("Studentid",null);
			System.out.println("Studentid  is="+Studentid);

			StudentCode=Home.sp1.getString("StudentCode",null);
			System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
		}
		if(Integer.parseInt(TotalChild)<2)
		{
			if(category.equalsIgnoreCase("Student")|| (category.equalsIgnoreCase("Parent")))
			{
				// ClassName is split on whitespace and its second and third words are shown, e.g.
				// "Class 5 A" gives ["Class","5","A"] and shows "5 A"; missing words become empty.
				String[] seprate_numbers= ClassName.split("\\s+");
				String s4="WELCOME "+firstName+" "+lastName+" "+"("+StudentRollno+" | "+(seprate_numbers.length > 1 ? seprate_numbers[1] : "")+" "+(seprate_numbers.length > 2 ? seprate_numbers[2] : "")+")";		
				tv1.setText(s4);
			}
			else
			{
				String s3="WELCOME "+firstName+" "+lastName;
				tv1.setText(s3);
			}
		}
		else
		{
			String s3="WELCOME "+firstName+" "+lastName;
			tv1.setText(s3);
		}

		tv2.setText(schoolname);
		// The part before the first '@' of the user name is sent as User_id, e.g. "abc@x" gives
		// "abc".
		userName=usr1.split("@");
		applyLeavedb=new Past_QuestionPaperDatabase(getApplicationContext());		
		Calendar cal = Calendar.getInstance();
		int date = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1: day 7 in month index 2 gives "7/3/" followed
		// by the year.
		lastupdate=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(day);

		// Offline, the list and the detail arrays come only from the cache, and replies are blank
		// strings because the cache holds no reply text.
		if (!cd.isConnectingToInternet()) 
		{	
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			CustomAppliedLeaveAdapter adapter = new CustomAppliedLeaveAdapter((this), applyLeavedb.SelectWardName(),applyLeavedb.SelectStartDate(),applyLeavedb.SelectEndDate(),applyLeavedb.SelectLeaveStatus(),applyLeavedb.SelectUrl(),applyLeavedb.SelectAttachment(),applyLeavedb.SelectAttachment());
			list.setAdapter(adapter);
			start_date = applyLeavedb.SelectStartDate();
			end_date = applyLeavedb.SelectEndDate();
			reason_status = applyLeavedb.SelectReason();
			reply_status = new String[start_date.length];
			Arrays.fill(reply_status, "");
		}
		else
		{	
			head.setText("Last Update "+lastupdate);
			// Cached rows are shown first so the list is not empty while the fetch task runs and
			// then replaces them.
			CustomAppliedLeaveAdapter adapter = new CustomAppliedLeaveAdapter((this), applyLeavedb.SelectWardName(),applyLeavedb.SelectStartDate(),applyLeavedb.SelectEndDate(),applyLeavedb.SelectLeaveStatus(),applyLeavedb.SelectUrl(),applyLeavedb.SelectAttachment(),applyLeavedb.SelectAttachment());
			list.setAdapter(adapter);
			new WorkerTaskAppliedLeaveDetail().execute();
		}
		new_leave_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(!cd.isConnectingToInternet())
				{
					Toast.makeText(AppliedLeaveActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();

				}
				else
				{
					Intent in=new Intent(AppliedLeaveActivity.this,ApplyNewLeaveActivity.class);
					// Request code 100; the result is handled in onActivityResult, which forwards
					// codes 100 and 200.
					startActivityForResult(in, 100);
				}
			}


		});
	}
	/**
	 * Fetches all leave rows for StudentCode and userName[0]; onPreExecute, doInBackground and
	 * onPostExecute run in that order, so the arrays are filled before the UI reads them.
	 */
	private class WorkerTaskAppliedLeaveDetail extends AsyncTask<String, Void,String> 
	{
		/**
		 * authenticated stays "true" unless the call or parsing throws; onPostExecute reads this
		 * field rather than its result argument.
		 */
		String authenticated = "true",exceptiontext;
		int count=0;

		@Override
		protected void onPreExecute() 
		{
			pd = ProgressDialog.show(AppliedLeaveActivity.this, "", "Loading...", true, false);
		}


		@Override
		protected String doInBackground(String... urls) 
		{			
			// The static endpoint fields are shared with the delete task, so each task sets them
			// again before building its request.
			SOAP_ACTION = "http://tempuri.org/AppliedLeaveParentId";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AppliedLeaveParentId";
			URL = "http://mwebservice.school-services.example/webservice/WebService_School.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ParentId",StudentCode);
			request.addProperty("User_id",userName[0]);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 encode the request in the form an ASP.NET service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE aht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				aht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				final SoapObject response = (SoapObject) envelope.getResponse();
				// Each property of the response is one leave record, and all nine arrays are sized
				// to this count so indexes line up.
				count=response.getPropertyCount();
				System.out.println("inside try3="+count);
				ward_name=new String[count];
				start_date=new String[count];
				end_date=new String[count];
				leave_status=new String[count];
				reason_status=new String[count];
				reply_status=new String[count];
				url=new String[count];
				attachment_status=new String[count];
				leave_id=new String[count];

				for (int i = 0; i < count; i++)
				{ 
					// Each record must carry WardName, StartDate, EndDate, Status, Reason, Reply,
					// Url, FileCheck and LeaveId; an absent one throws and the whole fetch becomes
					// an exception.
					soapObject = (SoapObject) response.getProperty(i);
					ward_name[i] = soapObject.getProperty("WardName").toString();
					start_date[i] = soapObject.getProperty("StartDate").toString();
					end_date[i] = soapObject.getProperty("EndDate").toString();
					leave_status[i] = soapObject.getProperty("Status").toString();
					reason_status[i] = soapObject.getProperty("Reason").toString();
					reply_status[i] = soapObject.getProperty("Reply").toString();
					url[i] = soapObject.getProperty("Url").toString();
					attachment_status[i] = soapObject.getProperty("FileCheck").toString();
					attachment_status[i] ="Yes";

					leave_id[i] = soapObject.getProperty("LeaveId").toString();
				}	
			} 
			catch (Exception e) 
			{
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;
		}


		@Override
		protected void onPostExecute(final String result) 
		{
			System.out.println("progress bar");
			// The modal progress dialog from onPreExecute is dismissed before any result is shown.
			pd.dismiss();

			if(authenticated.equals("exception"))
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppliedLeaveActivity.this);
				alertDialog.setMessage("Unable to connect to server, please contact the school.");
				alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int which) 
					{
						// After a failed fetch, pressing Ok closes the screen.
						finish();						
					}
				});
				alertDialog.show();				
			}
			else
			{
				// A first ward name of "BLANK" in any letter case is the server's marker for no
				// leaves, so the list and the cache are both emptied.
				if(ward_name[0].toUpperCase().equals("BLANK"))
				{
					Toast.makeText(AppliedLeaveActivity.this, "You have not applied any leave.", Toast.LENGTH_SHORT).show();
					list.setAdapter(null);
					applyLeavedb.DeletLeaveAll();
				}
				else
				{
					CustomAppliedLeaveAdapter adapter = new CustomAppliedLeaveAdapter(AppliedLeaveActivity.this, ward_name,start_date,end_date,leave_status,url,attachment_status,leave_id);
					list.setAdapter(adapter);
					// The cache is wiped and rewritten from the new arrays so it matches exactly
					// what the server returned.
					applyLeavedb.DeletLeaveAll();
					for (int j = 0; j < ward_name.length; j++)
					{		
						applyLeavedb.InsertLeave(ward_name[j], start_date[j], end_date[j], leave_status[j], reason_status[j], url[j], attachment_status[j]);
					}
				}
			}

		}
	}


	/**
	 * Row adapter over ward_name; ArrayAdapter takes its row count from that array, so the other
	 * arrays must be at least as long.
	 */
	class CustomAppliedLeaveAdapter extends ArrayAdapter<String>
	{
		private final Context context;
		private final String[] ward_name;
		private final String[] start_date;
		private final String[] end_date;
		private final String[] status;
		private final String[] url;
		private final String[] attachment_status;
		private final String[] leave_id;

		View rowView,dayView;
		public CustomAppliedLeaveAdapter(final Context context,final String[] ward_name,final String[] start_date,
				final String[] end_date,final String[] status,final String url[],final String[] attachment_status,final String[] leave_id)
		{
			super(context,R.layout.applied_leave_row, ward_name);
			this.context = context;
			this.ward_name = ward_name;
			this.start_date = start_date;
			this.end_date = end_date;
			this.status = status;
			this.url = url;
			this.attachment_status = attachment_status;
			this.leave_id = leave_id;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) 
		{
			// A new row is inflated on every call without reusing convertView, so each row gets
			// fresh listeners bound to its own position.
			rowView = LayoutInflater.from(getContext()).inflate(R.layout.applied_leave_row,null, true);
			pos = position;
			TextView wrad_name = (TextView) rowView.findViewById(R.id.wrad_name);
			TextView start_date1=(TextView) rowView.findViewById(R.id.start_date);
			TextView end_date1=(TextView) rowView.findViewById(R.id.end_date);

			ImageView status1=(ImageView) rowView.findViewById(R.id.status);
			ImageView delete=(ImageView) rowView.findViewById(R.id.delete);

			wrad_name.setText(ward_name[position]);
			// The tag carries the row index so the click handler can recover it from the view,
			// since pos is overwritten as rows are drawn.
			wrad_name.setTag(position);
			start_date1.setText(start_date[position]);
			end_date1.setText(end_date[position]);
			// Status is matched case-insensitively: approved and rejected rows show a check or
			// cross and hide delete, while pending rows and a single-space status keep delete
			// visible; other values leave the layout defaults.
			if(status[position].toUpperCase().equals("APPROVED"))
			{
				status1.setBackgroundResource(R.drawable.check_mark);
				delete.setVisibility(View.GONE);
			}
			if(status[position].toUpperCase().equals("REJECTED"))
			{
				status1.setBackgroundResource(R.drawable.cross_mark);
				delete.setVisibility(View.GONE);
			}
			if(status[position].toUpperCase().equals("PENDING"))
			{
				delete.setVisibility(View.VISIBLE);
				status1.setBackgroundResource(R.drawable.open_eye);
				delete.setBackgroundResource(R.drawable.block);
			}
			if(status[position].toUpperCase().equals(" "))
			{
				delete.setVisibility(View.VISIBLE);
				status1.setBackgroundResource(R.drawable.closeeye);
				delete.setBackgroundResource(R.drawable.block);
			}

			wrad_name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					pos = (Integer)v.getTag();
					// Only when the attachment flag is "YES" are selected_url and fileshow
					// updated; the dialog then shows fileshow as the attachment name.
					if(attachment_status[pos].toUpperCase().equals("YES"))
					{
						selected_url = url[pos];

						String[] section = selected_url.split("/");
						String[] sec = selected_url.split("\\.");

						String[] st=sec;
						// fileshow is the last path segment of the URL, trimmed to its final 25
						// characters: a 30-character name drops its first 5.
						String k=section[section.length-1];
						String k1=st[st.length-1];

						int j = k.length();
						if (j>25) 
						{
							int exta_length = j - 25;
							System.out.println("-----------------------extra length"+exta_length);
							fileshow = k.substring(exta_length);
						}
						else
							fileshow = k;	
					}
					alertDailog();
				}
			});

			delete.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(!cd.isConnectingToInternet())
					{
						Toast.makeText(AppliedLeaveActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();

					}
					else
					{
						// Uses the position captured by this row's getView call, not the shared
						// pos field.
						selected_leave_id = leave_id[position];
						AlertDialog.Builder builder = new AlertDialog.Builder(AppliedLeaveActivity.this);
						builder.setMessage("Are you sure you want to cancel this leave?");
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int id) 
							{
								// The delete task reads selected_leave_id, set just above when the
								// icon was tapped.
								new WorkerAppliedLeaveDelete().execute(); 
							}
						});

						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int id) 
							{
								dialog.dismiss();
							}
						});

						builder.show();
					}

				}
			});
			return rowView;
		}
	}
	/**
	 * Builds the leave detail dialog for row pos from the activity's arrays; this. is needed
	 * because local views shadow the start_date and end_date fields.
	 */
	private  void alertDailog()
	{
		final Dialog alertdialogbuilder2 = new Dialog(AppliedLeaveActivity.this);
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.setContentView(R.layout.leave_detail);
		alertdialogbuilder2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wmlp = alertdialogbuilder2.getWindow().getAttributes();		
		wmlp.gravity = Gravity.CENTER;
		// Clearing FLAG_DIM_BEHIND keeps the list behind the dialog undimmed.
		wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		alertdialogbuilder2.getWindow().setAttributes(wmlp);
		TextView start_date=(TextView) alertdialogbuilder2.findViewById(R.id.start_date);
		TextView end_date=(TextView) alertdialogbuilder2.findViewById(R.id.end_date);
		WebView reason=(WebView) alertdialogbuilder2.findViewById(R.id.reason);
		TextView replt=(TextView) alertdialogbuilder2.findViewById(R.id.replt);
		TextView attachment=(TextView) alertdialogbuilder2.findViewById(R.id.attachment);
		Button close_btn=(Button)alertdialogbuilder2.findViewById(R.id.close_btn);

		start_date.setText(this.start_date[pos]);
		end_date.setText(this.end_date[pos]);
		// The reason is HTML-escaped before loading, so any markup in it appears as plain text
		// inside the justified paragraph.
		reason.loadData("<p style=\"text-align: justify\">"+TextUtils.htmlEncode(this.reason_status[pos])+"</p>", "text/html","UTF-8");		
		WebSettings sett = reason.getSettings();
		getResources();
		sett.setDefaultFontSize(13);
		replt.setText(this.reply_status[pos]);


		attachment.setPaintFlags(attachment.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);	
		attachment.setText(fileshow);					
		attachment.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Downloads the URL chosen at the last name tap; the task reads selected_url and
				// fileshow from the activity.
				new DownloadFileFromURL().execute(selected_url);
			}

		});

		close_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				alertdialogbuilder2.dismiss();
			}
		});

		alertdialogbuilder2.setCancelable(true);
		alertdialogbuilder2.show();

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		System.out.println("resultCode"+resultCode);
		// Result 200 from the new-leave screen is passed on and this screen closes; 100 is
		// forwarded the same way, other codes leave the screen open.
		if(resultCode==200){
			System.out.println("uuu");
			setResult(200);
			finish();
		}
		else if(resultCode==100){
			System.out.println("yyy");
			setResult(100);
			finish();
		}

	}
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Id 0 is the download progress dialog, created through showDialog and updated via pDialog
		// as a horizontal bar from 0 to 100.
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			if(!isFinishing()){
				pDialog.show();
			}
			return pDialog;
		default:
			return null;
		}
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Skipped on the first start, since onCreate already started the fetch.
		if(status){
			new WorkerTaskAppliedLeaveDetail().execute();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		status = true;
	}
	/**
	 * Saves the file at selected_url under the app's external files directory as "School
	 * App/Applied Leave/" plus fileshow, then offers to open it.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			if(!isFinishing()){
				showDialog(progress_bar_type);
			}
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) 
		{
			int count;
			try 
			{
				URL url = new URL(selected_url);
				System.out.println("filepath_ID&&&&&&&="+selected_url);

				URLConnection conection = url.openConnection();
				conection.connect();

				// The content length from this first connection is the denominator for progress;
				// the data itself is read through a second stream opened by url.openStream.
				int lenghtOfFile = conection.getContentLength();
				System.out.println("lenghtOfFile&&&&&&&="+lenghtOfFile);

				try
				{
					InputStream input = new BufferedInputStream(url.openStream(), 8192);

					File folder = new File(getExternalFilesDir(null) +"/School App/Applied Leave/");

					// mkdirs creates the whole folder path if missing and does nothing if it
					// already exists.
					folder.mkdirs();
					File file_name=new File(folder,fileshow); //Get The File
					OutputStream output = new FileOutputStream(file_name);
					System.out.println("fileshow&&&&&&&="+fileshow);
					byte data[] = new byte[1024];
					long total = 0;
					while ((count = input.read(data)) != -1) 
					{
						total += count;
						// Percent done is total*100/length, computed in long before the int cast:
						// 4096 of 16384 bytes gives 25.
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						System.out.println("total&&&&&&&="+total);
						output.write(data, 0, count);
					}
					System.out.println("fileshow&&&&&&&="+"");
					output.flush();
					System.out.println("fileshow&&&&&&&="+"");
					output.close();
					System.out.println("fileshow&&&&&&&="+"");
					input.close();
					System.out.println("fileshow&&&&&&&="+"");
				}
				catch (Exception e)
				{
					System.out.println("Exception first="+e);
					// A non-null return means failure; onPostExecute shows an error toast for any
					// non-null value.
					return e.toString();
				}
			}
			catch (Exception e) 
			{
				Log.e("Error: ", e.getMessage());
				return e.toString();
			}

			// null signals success to onPostExecute.
			return null;
		}
		/*onProgressUpdate runs on UI thread*/
		protected void onProgressUpdate(String... progress) 
		{
			if(!isFinishing()){
				// Progress arrives as a string and is parsed back into the dialog's 0–100 scale.
				pDialog.setProgress(Integer.parseInt(progress[0]));
			}
		}

		@Override
		protected void onPostExecute(String file_url) {
			if(!isFinishing()){
				dismissDialog(progress_bar_type);
			}
			if (file_url != null) {
				Toast.makeText(AppliedLeaveActivity.this, "Unable to download file.", Toast.LENGTH_LONG).show();
				return;
			}
			System.out.println("download");
			AlertDialog.Builder builder = new AlertDialog.Builder(AppliedLeaveActivity.this);
			builder.setMessage("File downloaded.");
			builder.setPositiveButton("Open", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					// The path is rebuilt the same way as in doInBackground, so it names the file
					// just written as long as fileshow has not changed.
					String   str_path=getExternalFilesDir(null) +"/School App/Applied Leave/" + fileshow;
					File test = new File(str_path);
					test.exists();

					new OpenDownloadFile(AppliedLeaveActivity.this, test);  


				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{

				}
			});

			if(!isFinishing()){
				builder.show();
			}
		}

	}
	/**
	 * Cancels the leave with id selected_leave_id; on a "True" reply it reruns the fetch task,
	 * which rebuilds the list and the cache.
	 */
	private class WorkerAppliedLeaveDelete extends AsyncTask<String, Void, String> 
	{
		String authenticated = "true",exceptiontext;
		int count=0;

		@Override
		protected void onPreExecute() 
		{
			pd = ProgressDialog.show(AppliedLeaveActivity.this, "", "Loading...", true, false);
		}


		@Override
		protected String doInBackground(String... params) 
		{


			SOAP_ACTION = "http://tempuri.org/DeleteLeave";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "DeleteLeave";
			URL = "http://mwebservice.school-services.example/webservice/WebService_School.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("LeaveId",selected_leave_id);
			System.out.println("sss-----selected_leave_id"+selected_leave_id);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try 
			{
				HttpTransportSE aht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				aht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				result = (SoapObject) envelope.bodyIn;	
				System.out.println("After HttpTransportSE------------");
				// The service's reply is the first property of the response body, read as a
				// string.
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated="+authenticated);
			} 
			catch (Exception e) 
			{
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}
			return authenticated;
		}


		@Override
		protected void onPostExecute(final String result) 
		{
			pd.dismiss();

			// Unlike a failed fetch, a failed delete only shows an alert and leaves the screen
			// open.
			if(authenticated.equals("exception"))
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppliedLeaveActivity.this);
				alertDialog.setIcon(R.drawable.errorred);
				alertDialog.setTitle("Server Error");
				alertDialog.setMessage("Unable to connect to server, please contact the school.");
				alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int which) 
					{

					}
				});
				alertDialog.show();				
			}
			else
			{
				// Only the exact string "True" counts as success; any other reply shows a toast
				// and leaves the list as it is.
				if(authenticated.equals("True"))
				{			
					new WorkerTaskAppliedLeaveDetail().execute();		
				}
				else
				{
					Toast.makeText(AppliedLeaveActivity.this, "Unable to cancel applied leave.", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}
}
