/*
 * Lets a logged-in parent or student pick a ward, choose a leave period, check for exams in that
 * period and submit a leave request to a SOAP web service. onCreate reads the login values stored
 * in Home.sp1, greets the user and starts WorkerTaskParentChildDetail, which fills the ward
 * spinner; choosing a ward sets the selected class, class id and student code from arrays that
 * share the spinner's index. Both calendar icons share one date listener, and the status flag
 * sends the picked date to updateLabel_start or updateLabel_to, which check it against today or
 * against the start date. The Get button runs WorkerTaskExamDetail, which records in exam_found
 * whether exams fall in the range, and the Apply button later sends that flag with the reason
 * through WorkerApplyLeave. Result codes 100 (exit) and 200 (logout) are passed back to the
 * calling activity.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ApplyNewLeaveActivity extends Activity{
	ImageView Lout;
	/**
	 * Number of children as a decimal string read from Home.sp1; it picks the greeting layout and
	 * sets how many transalert keys are cleared on logout.
	 */
	String TotalChild;
	ConnectionDetector cd;
	String firstName;
	String lastName;
	String mobileNum;
	String SchId;
	String schoolname;
	/**
	 * Endpoint settings shared by all three background tasks; each task overwrites all four at the
	 * start of doInBackground before building its request, so they hold whatever the last request
	 * used.
	 */
	private static String SOAP_ACTION = null;
	private static String METHOD_NAME = null;
	private static String NAMESPACE = null;
	private static String URL = null;
	String name;

	String email;
	ProgressDialog pd;
	
	Button apply_btn;
	Button attachment_btn;
	
	/**
	 * Parallel arrays filled by WorkerTaskParentChildDetail; the same index refers to the same
	 * child, and that index equals the spinner position.
	 */
	String[] student_name;
	String[] student_class;
	String[] student_class_id;
	String[] student_code;

	/**
	 * Values taken from the spinner and form fields and read later by the background tasks;
	 * selected_class stays null until a ward is chosen, which both buttons use to detect that no
	 * ward is picked.
	 */
	String selected_reson;
	String selected_class_id;
	String selected_student_code;
	String  selected_start_date,  selected_to_date;
	
	String[] exam_date,exam_name,exam_subject;
	
	
	Spinner ward_spinner;
	ImageView start_calander,to_calander;
	EditText reason_et,start_date_et,to_date_et;
	Button get_btn;
	
	
	String WeekEnd1;
	String WeekStartDay;
	String StudentRollno;
	String Studentid;
	String category;
	String ClassName;
	SoapObject soapObject;
	TextView tv1, tv2, head;
	SoapObject result;
	String selected_class;
	/**
	 * exam_found is sent as ExamFound with the leave request; it starts as No and keeps the result
	 * of the last exam lookup, Yes only when the exam popup was shown.
	 */
	String current_date,exam_found = "No";
	/**
	 * status tells the shared date listener which field the picked date is for: true for the start
	 * date, false for the to date.
	 */
	Boolean loginStatus, status;
	public static SharedPreferences.Editor Ed;
	String StudentCode;
	
	/**
	 * Holds the last picked date; each picker opens on it, so the to date picker starts on the
	 * chosen start date.
	 */
	Calendar myCalendar;
	
	/**
	 * Rows for the exam popup, one map per exam with the keys date, name and subject; cleared
	 * before each lookup.
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	/**
	 * Set by the attach question just before WorkerApplyLeave runs; when true, a successful
	 * submission opens the upload page in a browser.
	 */
	Boolean attachment_status = true;
	
	ImageView exitBtn;

	/*********** When create application ***************/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which comes after it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.apply_new_leave);
		
		/*********** variables intilization ***************/
		
		reason_et = (EditText) findViewById(R.id.reason_et);
		start_date_et = (EditText) findViewById(R.id.start_date_et);
		to_date_et = (EditText) findViewById(R.id.to_date_et);
		
		start_calander = (ImageView) findViewById(R.id.start_calendar);
		to_calander = (ImageView) findViewById(R.id.to_calendar);
		
		ward_spinner = (Spinner) findViewById(R.id.ward_spinner);
		get_btn = (Button) findViewById(R.id.get_btn);
		attachment_btn = (Button) findViewById(R.id.attach_btn);
		apply_btn = (Button) findViewById(R.id.apply_btn);
		
		// Attachment and Apply start hidden; Apply is only shown once Get has been pressed.
		attachment_btn.setVisibility(View.GONE);
		apply_btn.setVisibility(View.GONE);
		
		/*********** OnClickListener for exit application  ***************/
		
		exitBtn = (ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches set result 100 and finish, so the caller gets 100 whatever the
				// child count.
				if(Integer.parseInt(TotalChild) < 2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					setResult(100);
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
		
		/*********** OnClickListener for Logout from application  ***************/
		
	
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ApplyNewLeaveActivity.this);
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// Logout marks logout_status false in Home.splogin,
										// returns 200 so the caller can close too, and blanks the
										// saved credentials and profile values in the Login
										// preferences.
										Ed = Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();
										setResult(200);
										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);
										System.out
												.println("Inside login loginStatus"
														+ loginStatus);
										SharedPreferences loginPreferences = getSharedPreferences(
												"Login", MODE_PRIVATE);
										SharedPreferences.Editor editPreferences = loginPreferences.edit();
										editPreferences.putString("pwd", null);
										editPreferences.putString("usrname",
												null);
										editPreferences.putString("sch", null);
										editPreferences.putString("SchId", null);
										editPreferences.putBoolean("login",
												false);
										editPreferences.putString("fName", null);
										editPreferences.putString("lName", null);
										editPreferences.putString("mobilenum", null);
										editPreferences.putString("category",
												null);
										editPreferences.putString("ClassName",
												null);
										editPreferences.putString("WeekStartDay",
												null);
										editPreferences.putString("WeekEnd1",
												null);
										editPreferences.putString("TotalChild",
												null);
										editPreferences.commit();
										// The static credentials held by Home are cleared as well,
										// not only the stored preferences.
										Home.usr1 = null;
										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);
										// The transalert entries are keyed SC0 to SC(n-1), one per
										// child, so TotalChild decides how many are cleared; for
										// TotalChild 3 it clears SC0, SC1 and SC2.
										SharedPreferences transpreference = getSharedPreferences(
												"transalert", MODE_PRIVATE);
										SharedPreferences.Editor transeditpreference = transpreference.edit();
										for (int i = 0; i < Integer
												.parseInt(TotalChild); i++) {
											transeditpreference.putString(
													"SC" + i, null);
										}

										transeditpreference.commit();

										finish();
									}

								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}

		});
		
		/*********** TextView to display parent name and childs name  ***************/
		
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		
		/*********** Initilization of ConnectionDetector class  ***************/
		
		cd = new ConnectionDetector(getApplicationContext());
		
		/*********** To get SharedPreferences variables  ***************/
		
		loginStatus = Home.sp1.getBoolean("login", false);
		// Profile values are read only when the stored login flag is true; otherwise these fields
		// stay null.
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is="+Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
			System.out.println("name-----" + name);
		}
		
		/*********** To dispaly student name with rollno and class  ***************/
		
	

		if (Integer.parseInt(TotalChild) < 2)

		{
			
			if (category.equalsIgnoreCase("Student")
					|| category.equalsIgnoreCase("Parent")) {
				// With one child and a Student or Parent category, the greeting adds the roll
				// number and the second and third whitespace-separated words of ClassName; for
				// ClassName "Class 5 B" and roll 12 it ends with "(12 | 5 B)". Missing words
				// become empty text.
				String[] classSplit = ClassName.split("\\s+");
				
				String strr = "WELCOME " + firstName + " " + lastName + " "
						+ "(" + StudentRollno + " | " + (classSplit.length > 1 ? classSplit[1] : "") + " "
						+ (classSplit.length > 2 ? classSplit[2] : "") + ")";
				tv1.setText(strr);
			} else {

				String strr = "WELCOME " + firstName + " " + lastName;
				tv1.setText(strr);

			}
		} else {

			String strr = "WELCOME " + firstName + " " + lastName;
			tv1.setText(strr);

		}
		tv2.setText(schoolname);
		
		/*********** To get the parent's child details from web service ***************/
		
		if(cd.isConnectingToInternet()){
			new WorkerTaskParentChildDetail().execute();
		}
		else{
			Toast.makeText(ApplyNewLeaveActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}
		
		/*********** Spinner list item select listener to get information about selected item ***************/
		
		ward_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				// arg2 is the spinner position; it indexes the other arrays because the adapter
				// was built from student_name in the same response order.
				selected_class = student_class[arg2];
				selected_class_id = student_class_id[arg2];
				selected_student_code = student_code[arg2];
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		/*********** To get current dae  ***************/
		
		current_date = new SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date());
		
		myCalendar = Calendar.getInstance();
		
		DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The picked date is stored in myCalendar before routing, and both label methods
				// format it from there.
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				if(status)
					updateLabel_start();
				else
					updateLabel_to();
			}

		};
		
		/*********** OnClickListener of Date picker to select start date  ***************/
		
		start_calander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	new DatePickerDialog(ApplyNewLeaveActivity.this, date, myCalendar.get(Calendar.YEAR), 
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            	// status is set right after show(); the dialog does not block, so the flag is
            	// already set by the time the user picks a date.
            	status=true;
            }
        });
		
		/*********** OnClickListener of Date picker to select to date  ***************/
		
		to_calander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	new DatePickerDialog(ApplyNewLeaveActivity.this, date, myCalendar.get(Calendar.YEAR), 
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            	status=false;
            }
        });
		
		/*********** OnClickListener of Get Button to get exams between the selected dates  ***************/
		
		get_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	selected_start_date = start_date_et.getText().toString();
				selected_to_date = to_date_et.getText().toString();
				attachment_btn.setVisibility(View.GONE);
				// Apply becomes visible on any press of Get, even when the checks below stop the
				// lookup.
				apply_btn.setVisibility(View.VISIBLE);
            	// The ward is checked before the dates, so with both missing only the ward message
            	// appears.
            	if(selected_class == null)
            		Toast.makeText(ApplyNewLeaveActivity.this, "Please select a ward.", Toast.LENGTH_SHORT).show();
            	else if(!selected_start_date.equals("") && !selected_to_date.equals(""))
				new WorkerTaskExamDetail().execute();
            	else
            		Toast.makeText(ApplyNewLeaveActivity.this, "Please select Start Date and To Date.", Toast.LENGTH_SHORT).show();
            }
        });
		
		/*********** OnClickListener of Apply Button to add new leave  ***************/
		
		apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	selected_start_date = start_date_et.getText().toString();
				selected_to_date = to_date_et.getText().toString();
				selected_reson = reason_et.getText().toString();
            	// Checks run in order ward, reason, then both dates; only when all pass is the
            	// attach question shown.
            	if(selected_class == null)
            		Toast.makeText(ApplyNewLeaveActivity.this, "Please select a ward.", Toast.LENGTH_SHORT).show();
            	else if(selected_reson.equals(""))
            		Toast.makeText(ApplyNewLeaveActivity.this, "Please give an appropriate reason for this leave.", Toast.LENGTH_SHORT).show();
            	else if(!selected_start_date.equals("") && !selected_to_date.equals(""))
            	{
            		
            		// Both answers submit the leave; they differ only in attachment_status, which
            		// decides whether the upload page opens after a successful reply.
            		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ApplyNewLeaveActivity.this);
					alertDialogBuilder.setMessage("Do you want to attach file?");
					alertDialogBuilder.setPositiveButton("Upload", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								attachment_status = true;
								new WorkerApplyLeave().execute();
							}
						});
					alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								attachment_status = false;
								new WorkerApplyLeave().execute();
							}
						});
					alertDialogBuilder.show();
            	}
				else
            		Toast.makeText(ApplyNewLeaveActivity.this, "Please select Start Date and To Date.", Toast.LENGTH_SHORT).show();
            	
            }
        });
	}
	
	/*********** For Alert Dialog Box  ***************/
	
	private void alertDailog()
	{
		// Shows the exam rows in mylist in a centered, full-width popup; the SimpleAdapter maps
		// the keys date, name and subject to the row's three text views in that order.
		final Dialog alertdialogbuilder2=new Dialog(this);
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.setContentView(R.layout.exam_list_popup);
		alertdialogbuilder2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wmlp = alertdialogbuilder2.getWindow().getAttributes();
		wmlp.gravity = Gravity.CENTER;
		// Clearing FLAG_DIM_BEHIND leaves the screen behind the popup undimmed.
		wmlp.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		alertdialogbuilder2.getWindow().setAttributes(wmlp);
		
		ImageView close_btn = (ImageView) alertdialogbuilder2.findViewById(R.id.close);
		
		ListView lv = (ListView) alertdialogbuilder2.findViewById(R.id.exam_list);
		lv.setAdapter(new SimpleAdapter(this, mylist, R.layout.exam_list_row,
                                   new String[] {"date","name","subject"}, new int[] {R.id.date,R.id.examination_name,R.id.subject}));
		
		
		 close_btn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	
	            	alertdialogbuilder2.dismiss();
	            	
	            }
	        });
		 
		 
		
		 // Cancelable, so the back key closes the popup as well as the close icon.
		 alertdialogbuilder2.setCancelable(true);
		 alertdialogbuilder2.show();
		
		
	}
	
	
	  /**
	   * Accepts the picked date as start date only if it is not before current_date. Both dates
	   * are formatted to dd-MM-yyyy and parsed back, so times of day are dropped and today itself
	   * passes.
	   */
	  private void updateLabel_start() {
		  Calendar range = Calendar.getInstance(); 
		  range.add(Calendar.DAY_OF_MONTH, 7);
		  String currentDate2 = new SimpleDateFormat("dd-MM-yyyy").format(range.getTime());
	      String myFormat = "dd-MM-yyyy"; 
	      SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
	      String formatedDate = sdf.format(myCalendar.getTime());
	      try {
				SimpleDateFormat curDate = new SimpleDateFormat("dd-MM-yyyy");
				java.util.Date current_date1 = curDate.parse(current_date);
				java.util.Date start_date1 = curDate.parse(formatedDate);
				curDate.parse(currentDate2);
			
				// Picking yesterday gives a positive compareTo and only a toast; picking today
				// gives zero and is accepted.
				if (current_date1.compareTo(start_date1) > 0) { 
					Toast.makeText(ApplyNewLeaveActivity.this, "Start Date should not be less than Current Date.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					 start_date_et.setText(sdf.format(myCalendar.getTime()));
					 // An accepted start clears the to date, so it must be picked again against
					 // the new start.
					 to_date_et.setText("");
				}
	      } catch (Exception e) {
	            e.printStackTrace();
	      }
	    
	    }
	  
	  /**
	   * Checks the to date against the text in the start field, not against today; equal dates
	   * pass, so a one-day leave has the same start and to date.
	   */
	  private void updateLabel_to() {
	      String myFormat = "dd-MM-yyyy"; 
	      SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
	      String formatedDate = sdf.format(myCalendar.getTime());
	      String flash_date = start_date_et.getText().toString();
	      System.out.println("flash_date"+flash_date);
	      try {
				SimpleDateFormat curDate = new SimpleDateFormat("dd-MM-yyyy");
				// If the start field is empty, this parse throws, the catch prints the trace and
				// the to field stays unchanged.
				java.util.Date start_date1 = curDate.parse(flash_date);
				java.util.Date end_date1 = curDate.parse(formatedDate);
			
				if (start_date1.compareTo(end_date1) > 0) { 
					Toast.makeText(ApplyNewLeaveActivity.this, "To Date should not be less than Start Date.", Toast.LENGTH_SHORT).show();
				}
				else
					 to_date_et.setText(sdf.format(myCalendar.getTime()));
				
			  } catch (Exception e) {
					e.printStackTrace();
				
			  }
	    }

	/**
	 * Result codes 200 and 100 from a child activity are passed on to this activity's caller and
	 * this screen finishes; other codes leave it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		System.out.println("resultCode" + resultCode);
		if (resultCode == 200) {
			System.out.println("uuu");
			setResult(200);
			finish();
		}
		else if (resultCode == 100) {
			System.out.println("yyy");
			setResult(100);
			finish();

		}
	}
	
	/*********** Async task to get exam detail within from and to date  ***************/
	
	private class WorkerTaskExamDetail extends AsyncTask<String, Void, String> {
		/**
		 * authenticated becomes exception on any failure in doInBackground; onPostExecute tests
		 * this field rather than its argument.
		 */
		String authenticated = "true", exceptiontext;
		int count = 0;
		
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(ApplyNewLeaveActivity.this, "",
					"Loading...", true, false);
			// mylist is cleared on the UI thread before the background fill, so rows from an
			// earlier range do not remain.
			mylist.clear();
		}

		@Override
		protected String doInBackground(String... params) {
			
			SOAP_ACTION = "http://tempuri.org/AppliedLeaveExamBetween";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AppliedLeaveExamBetween";
			URL = "http://service.example/webservice/WebService_School.asmx";
			
			SoapObject loginRequest = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// The class sent is the first two space-separated words of selected_class; "Class 5 B"
			// becomes "Class 5", and a one-word class is sent whole.
			String[] classSplit = selected_class.split(" ");
			String str = classSplit.length > 1 ? classSplit[0] + " " + classSplit[1] : classSplit[0];
			loginRequest.addProperty("ClassName", str);
			loginRequest.addProperty("ClassId", selected_class_id);
			loginRequest.addProperty("StudentCommMemId", selected_student_code);
			loginRequest.addProperty("StartDate", selected_start_date);
			loginRequest.addProperty("EndDate", selected_to_date);
			System.out.println("k-------selected_class"+selected_class);
			System.out.println("k-------selected_class_id"+selected_class_id);
			System.out.println("k-------selected_student_code"+selected_student_code);
			System.out.println("k-------selected_start_date"+selected_start_date);
			System.out.println("k-------selected_to_date"+selected_to_date);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110); 
			
			// dotNet makes ksoap2 encode the request in the form .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(loginRequest);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The response holds one child object per exam, each carrying Date,
				// ExaminationName and Subject.
				SoapObject response = (SoapObject) envelope.getResponse();
				
				count = response.getPropertyCount();
				
				
				System.out.println("inside try3=" + count);
				
				exam_date = new String[count];
				exam_name = new String[count];
				exam_subject = new String[count];
				
				HashMap<String, String> temp = new HashMap<String, String>();
			
				for (int i = 0; i < count; i++)
				{
					
					soapObject = (SoapObject) response.getProperty(i);
					exam_date[i] = soapObject.getProperty("Date").toString();
					exam_name[i] = soapObject.getProperty("ExaminationName").toString();
					exam_subject[i] = soapObject.getProperty("Subject").toString();
				
					temp.put("date", soapObject.getProperty("Date").toString());
					temp.put("name", soapObject.getProperty("ExaminationName").toString());
					temp.put("subject", soapObject.getProperty("Subject").toString());
				
					mylist.add(temp);
					// A fresh map is made after each add, so every row in mylist is its own map.
					temp = new HashMap<String, String>();

			
				}
				
				System.out.println("sizes --- : " + mylist.size());
				
			} catch (Exception e) {
				authenticated = "exception";
				System.out.println("exception----"+e.toString());
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String v) {
			System.out.println("progress bar");
			pd.dismiss();
			
			// A failed lookup shows a dialog whose OK closes this screen.
			if (authenticated.equals("exception")) {
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ApplyNewLeaveActivity.this);
				alertDialogBuilder.setMessage("Unable to connect to server, please contact the school.");
				alertDialogBuilder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						});

				alertDialogBuilder.show();

			} 
			
			else if(exam_date[0].toUpperCase().equals("BLANK"))
			{
				// The service marks an empty range by returning a first exam whose Date is BLANK
				// in any letter case; then exam_found becomes No and no popup opens.
				exam_found = "No";
				Toast.makeText(ApplyNewLeaveActivity.this, "Exams are not available in between from and to date.", Toast.LENGTH_SHORT).show();
				
			}
			else
			{
				alertDailog();
				exam_found = "Yes";
			}
			
		}
	}
	
	/*********** Async task for leave application  ***************/
	
	private class WorkerApplyLeave extends AsyncTask<String, Void, String> {
		String authenticated = "true", exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(ApplyNewLeaveActivity.this, "",
					"Loading...", true, false);
			
		}

		@Override
		protected String doInBackground(String... params) {
			
			SOAP_ACTION = "http://tempuri.org/ApplyForLeave";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ApplyForLeave";
			URL = "http://service.example/webservice/WebService_School.asmx";

			SoapObject loginRequest = new SoapObject(NAMESPACE, METHOD_NAME);
			
			String[] classSplit = selected_class.split(" ");
			String str = classSplit.length > 1 ? classSplit[0] + " " + classSplit[1] : classSplit[0];
			
			// FilePath is always sent empty; an attachment goes through the web page opened after
			// a successful reply.
			loginRequest.addProperty("StudentCommmemId", selected_student_code);
			loginRequest.addProperty("ExamFound", exam_found);
			loginRequest.addProperty("Startdate", selected_start_date);
			loginRequest.addProperty("Enddate", selected_to_date);
			loginRequest.addProperty("ClassName", str);
			loginRequest.addProperty("ClassId", selected_class_id);
			// ParentCommmemid takes StudentCode read from Home.sp1 when the screen was created.
			loginRequest.addProperty("ParentCommmemid", StudentCode);
			loginRequest.addProperty("ReasonForLeave", selected_reson);
			loginRequest.addProperty("FilePath", "");
			
			System.out.println("l-------selected_student_code"+selected_student_code);
			System.out.println("l-------exam_found"+exam_found);
			System.out.println("l-------selected_start_date"+selected_start_date);
			System.out.println("l-------selected_to_date"+selected_to_date);
			System.out.println("l-------str"+str);
			System.out.println("l-------selected_class_id"+selected_class_id);
			System.out.println("l-------StudentCode"+StudentCode);
			System.out.println("l-------selected_reson"+selected_reson);
		

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(loginRequest);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// bodyIn is the whole response body; its first property is the reply text that
				// onPostExecute splits on %.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE------------");
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated="+authenticated);
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result1) {
			
			pd.dismiss();
			// The reply is read as message%leaveId: the part before % is shown or compared, the
			// part after is the leave id. For "Saved%57" the message is Saved and the leave id is
			// 57.
			String[] arrSplit = authenticated.split("%");
			
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ApplyNewLeaveActivity.this);

				// A server failure only informs the user; unlike the two lookup tasks, OK here
				// leaves the screen open.
				alertDialogBuilder.setIcon(R.drawable.errorred);
				alertDialogBuilder.setTitle("Server Error");
				alertDialogBuilder
						.setMessage("Unable to connect to server, please contact the school.");
				alertDialogBuilder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
							
							}
						});

				alertDialogBuilder.show();

			} else if (arrSplit[0]
					.equalsIgnoreCase("Leave Not Applied.")) {
				// Replies are compared by the text before % only, ignoring case; this refusal
				// shows a fixed message rather than the server's text.
				System.out.println("leave not applied");
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ApplyNewLeaveActivity.this);
				alertDialogBuilder.setIcon(R.drawable.done);
				alertDialogBuilder.setMessage("Apply Leave not saved.");
				alertDialogBuilder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});
				alertDialogBuilder.show();

			} else if (arrSplit[0]
					.equalsIgnoreCase("Leave already applied.")) {
				// A duplicate request shows the server's own message and keeps the form filled.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ApplyNewLeaveActivity.this);
				alertDialogBuilder.setIcon(R.drawable.done);
				alertDialogBuilder.setMessage(arrSplit[0]);
				alertDialogBuilder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});

				alertDialogBuilder.show();

			} else {
				/* Leave applied successfully */
				
				if(attachment_status)
				{
					// Any other reply counts as success. The upload page gets the leave id after
					// %, the part of the login name before @ as userid, and the full name; for
					// login name a.b@c the userid is a.b. The browser opens before the
					// confirmation dialog.
					String[] name1 = name.split("@");
					
					String url = "http://school.example/school/userform/PermittedLeave/LeaveImageUploader.asp?LeaveId="+arrSplit[1]+"&userid="+name1[0]+"&Category=PL&userName="+firstName +" "+ lastName;
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
				}
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ApplyNewLeaveActivity.this);
				alertDialogBuilder.setIcon(R.drawable.done);
				alertDialogBuilder.setMessage(arrSplit[0]);
				alertDialogBuilder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								
					
								// The form is cleared only when the success dialog's OK is
								// pressed, ready for another request.
								reason_et.setText("");
								start_date_et.setText("");
								to_date_et.setText("");
						
								arg0.dismiss();
							}
						});
				alertDialogBuilder.show();

			}

		}

	}

	/*********** Async task to get child detail using userid  ***************/
	
	private class WorkerTaskParentChildDetail extends
			AsyncTask<String, Void, String> {
		/**
		 * authenticated becomes exception on any failure; onPostExecute then offers only a dialog
		 * that closes the screen.
		 */
		String authenticated = "true", exceptiontext;

		@Override
		protected void onPreExecute() {
			
			pd = ProgressDialog.show(ApplyNewLeaveActivity.this, "",
					"Loading...", true, false);
		}
		
		int count = 0;

		@Override
		protected String doInBackground(String... params) {
			
			SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ParentChildDetails";
			// This lookup uses the timetable service, unlike the two leave requests.
			URL = "http://service.example/webservice/WebService_TimeTable.asmx";

			SoapObject loginRequest = new SoapObject(NAMESPACE, METHOD_NAME);
		
			// The login user name from Home.sp1 identifies the parent whose children are listed.
			loginRequest.addProperty("UserId", name);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(loginRequest);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				
				// The arrays are sized from the response's child count, one entry per child, each
				// child object carrying StudentCode, ClassName, StudentName and ClassId.
				count = response.getPropertyCount();
				
				
				System.out.println("inside try3=" + count);
				
				student_name = new String[count];
				student_code = new String[count];
				
				student_name = new String[count];
				student_class = new String[count];
				student_class_id = new String[count];

				for (int i = 0; i < count; i++)
				{
					
					soapObject = (SoapObject) response.getProperty(i);
					student_code[i] = soapObject.getProperty("StudentCode").toString();
					student_class[i] = soapObject.getProperty("ClassName").toString();
					student_name[i] = soapObject.getProperty("StudentName").toString();
					student_class_id[i] = soapObject.getProperty("ClassId").toString();
					
				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String v) {
			System.out.println("progress bar");
			pd.dismiss();
			
			if (authenticated.equals("exception")) {
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ApplyNewLeaveActivity.this);
				alertDialogBuilder.setMessage("Unable to connect to server, please contact the school.");
				alertDialogBuilder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						});

				alertDialogBuilder.show();

			} else if(student_name[0].toUpperCase().equals("BLANK")){
				
				// A first child named BLANK in any letter case means no children; the spinner gets
				// no adapter, so selected_class stays null and both buttons ask for a ward.
				ward_spinner.setAdapter(null);
				 
			 }

			else{
				
				// The spinner lists the names in response order, which keeps its positions aligned
				// with the other arrays.
				ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ApplyNewLeaveActivity.this, R.layout.spinner_layout,student_name);
				ward_spinner.setAdapter(adapter1);
			}
			
			
		}

	}

}
