/*
 * Lists per-student rows for one paper through four linked spinners: content type, class section,
 * subject and paper. Each row's file can be downloaded. With a connection, four AsyncTasks call a
 * SOAP service in a chain (class sections, then subjects, then papers, then rows). Each task is
 * started from the spinner that the previous task filled, and each replaces one local cache.
 * Without a connection, and also while the first online task is still running, the same spinners
 * are filled from those caches instead. The activity fields carry the chosen ids and names from
 * one selection to the next request or cache write, so the selections must happen in spinner
 * order.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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
 * Holds the whole selection state in fields so that anonymous listeners and the inner tasks can
 * read what the previous step chose. The activity also handles the login, logout and exit buttons
 * and the file download.
 */
public class Assignment_teacher extends Activity {

	/**
	 * These are static, so their values outlive the instance and a later instance starts with
	 * them. ConID and CON_Name hold the chosen content type. class_section_name, subject_Name and
	 * paper_Id hold the chosen section, subject and paper. StudentC holds the member code picked
	 * in onCreate.
	 */
	public static String CON_Name, ConID, StudentC, class_section_name, email, mobilenum, name, paper_Id, subject_Name;
	/**
	 * prefs is pointed at the "preference" file each time class sections are read or saved. Ed
	 * edits Home.splogin on logout.
	 */
	public static SharedPreferences.Editor Ed;
	public static SharedPreferences prefs;
	/**
	 * Dialog id that the download task passes to showDialog and dismissDialog and that
	 * onCreateDialog matches.
	 */
	public static final int progress_bar_type = 0;
	/**
	 * Each task's doInBackground assigns all four values just before building its request, so they
	 * describe the most recently started call.
	 */
	private static String NAMESPACE, SOAP_ACTION, METHOD_NAME, URL;
	private static int myProgress;
	/**
	 * The subject, paper and assignment caches. They are rebuilt from the application context at
	 * most selection steps, read by the offline chain and overwritten by the online tasks.
	 */
	static Myassignmemt_TeacherBindDatabase teacher_database;
	static MyAssigment_PaperDataBaseManager Paper_database;
	static MyAssigment_SubjectDataBaseManager Subject_database;
	/**
	 * Shared by every instance. It is true from an instance's first onStart until onDestroy, and
	 * onStart uses it to finish a second instance.
	 */
	static boolean active3;
	/**
	 * Set on this instance's first onStart so that its own later restarts are not treated as a
	 * second instance.
	 */
	private boolean startedOnce;
	static String regId;

	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	WorkerTask worker;
	WorkerTask_AssignmentBind worker_AssignmentBind;
	WorkerTask_selectPaper worker_selectPaper;
	WorkerTasksubject workersubject;
	ImageView Lout, Submit_Staus, chk_status;
	TextView tv1, tv2, head, download;
	Boolean GCMPageStatus;
	/**
	 * Most of these are copied from the login preferences in onCreate. filepath_ID and fileshow
	 * are set by a row click and then read by the download task.
	 */
	String subject_Id, class_section_Id, Chk_selectContent_ID, filepath_ID, selectmember_ID, firstName, lastName, mobileNum, schoolname, SchId, StudentRollno, membertype, category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, TotalChild, StuCode, StudentCode, Studentid, stdclass, fileshow, paper_Name;
	String code, fName, lName, memberType, usr1;
	WebView mWebView;
	AsyncTask<Void, Void, Void> mRegisterTask;
	SoapObject result, soapObject;
	ListView list;
	ListAdapter adapter;
	ImageView exitBtn;
	ProgressDialog show, show2, pd;
	/**
	 * CONTENT_Id is the position chosen in the content-type spinner and is used as an index into
	 * Content_id.
	 */
	int rowIndex, count_checkbox = 0, totalNews = 0, CONTENT_Id;
	int firstIndex = 1;
	int lastIndex = 15;
	/**
	 * These outer arrays are filled by the tasks. The class section arrays come from WorkerTask,
	 * the subject arrays from WorkerTasksubject and the paper arrays from WorkerTask_selectPaper.
	 * Index i of a name array belongs to index i of its id array.
	 */
	String[] subjectName, class_sectionName, subjectId, class_sectionId, paper_name_Id, paperName, FilePath, SubmitStatus, ReadStatus, student_memberid;
	Boolean loginStatus;
	Handler handler, handler1;
	Spinner contenttype_spinner, class_spinner, subject_spinner, paper_spinner;
	private List<String> data;
	int[] checkbox_index;
	private ProgressBar progressBar;
	private Handler myHandler = new Handler();
	/**
	 * Content_name and Content_id are parallel lists. For example, "Notes" at position 1 maps to
	 * ConID "2". Both are only appended to in onCreate, once per branch.
	 */
	List<String> Content_name = new ArrayList<String>();
	List<String> Content_id = new ArrayList<String>();
	List<String> chapter = new ArrayList<String>();
	/**
	 * data1 holds cached subject names. paper and paperID hold cached paper names and ids in
	 * matching order, so one spinner position indexes both.
	 */
	ArrayList<String> data1 = new ArrayList<String>();
	ArrayList<String> data_all = new ArrayList<String>();
	ArrayList<String> paper = new ArrayList<String>();
	ArrayList<String> paperID = new ArrayList<String>();
	/**
	 * Created in onCreateDialog. The download task's progress updates write percentages to it, and
	 * onPostExecute dismisses it.
	 */
	private ProgressDialog pDialog;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window changes must come before setContentView, since requesting a window feature
		// after the content is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.assignment_teacherlayout);
		System.out.println("Inside SHOWassigment");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With fewer than two children the activity finishes with the default result.
				// Otherwise it returns result code 100 so the caller can tell the exit apart. For
				// example, TotalChild "3" gives 100 and "1" gives no code.
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					Assignment_teacher.this.finish();
				} else {
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					Assignment_teacher.this.finish();
				}
			}
		});

		System.out.println("after imgbtn");
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		contenttype_spinner = (Spinner) findViewById(R.id.spinner_contenttype);
		class_spinner = (Spinner) findViewById(R.id.spinner_class);
		subject_spinner = (Spinner) findViewById(R.id.spinner_subject);
		paper_spinner = (Spinner) findViewById(R.id.spinner_paper);
		list = (ListView) findViewById(R.id.mylist);

		// The login values are copied only when the stored login flag is true. Otherwise every
		// field stays null, and the category check below then has nothing to compare.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			usr1 = Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS=" + usr1);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo=" + StudentRollno);
			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("StudentCode" + StudentCode);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is=" + Studentid);
		}

		// A Student uses StudentCode. A Parent with fewer than two children uses Studentid. A
		// Parent with more children takes STDclass and STDCode from the launching intent, and
		// these stay as they were if the intent has no extras. Any other category uses
		// StudentCode. The service requests below send StudentCode, not StudentC.
		if (category.equals("Student")) {
			StudentC = StudentCode;
			stdclass = ClassName;
		} else if (category.equals("Parent")) {
			if (Integer.parseInt(TotalChild) < 2) {
				StudentC = Studentid;
				stdclass = ClassName;
			} else {
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					stdclass = extras.getString("STDclass");
					StudentC = extras.getString("STDCode");
				}
			}
		} else {
			StudentC = StudentCode;
		}

		Subject_database = new MyAssigment_SubjectDataBaseManager(getApplicationContext());
		Paper_database = new MyAssigment_PaperDataBaseManager(getApplicationContext());
		teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());

		System.out.println("schoolname=" + schoolname);
		System.out.println("schoolname=" + schoolname);
		System.out.println("usrname=" + name);
		System.out.println("loginStatus SHOW" + loginStatus);

		// Because && binds tighter than ||, this reads as (TotalChild < 2 and Student) or Parent.
		// So a Parent with three children still gets the roll-number header, and a Student with
		// two children gets the plain one.
		if (Integer.parseInt(TotalChild) < 2 && category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent")) {
			// Splits on runs of whitespace and shows the second and third words. For example,
			// "Class 5 A" gives " (roll | 5 A)". Missing words become empty strings instead of
			// causing an index error.
			String[] classsection = ClassName.split("\\s+");
			String print = "WELCOME " + firstName + " " + lastName + " (" + StudentRollno + " | " + (classsection.length > 1 ? classsection[1] : "") + " " + (classsection.length > 2 ? classsection[2] : "") + ")";
			tv1.setText(print);
		} else {
			String print = "WELCOME " + firstName + " " + "" + lastName;
			tv1.setText(print);
		}
		tv2.setText(schoolname);

		System.out.println("schoolname=" + schoolname);

		// The offline branch. Every list comes from the local caches written by an earlier online
		// session, and no web request is made.
		if (!cd.isConnectingToInternet()) {
			// Offline: browse the data cached in the local databases
			System.out.println("internet connected************************");
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			Subject_database = new MyAssigment_SubjectDataBaseManager(getApplicationContext());
			System.out.println("internet connected---------");
			// data_all is the whole cached subject list. It is used only as a test of whether any
			// earlier online session saved data, and finddate is the stored time shown in the
			// header.
			data_all = Subject_database.selectsubjectAll();
			String finddate = Subject_database.SelectTIME();
			System.out.println("data_alldata_alldata_alldata_all----=" + data_all);

			// Offline browsing needs at least one cached subject. With none, the alert's OK
			// finishes the activity.
			if (data_all.size() > 0) {
				head.setText("Last Update " + finddate);
				// The three content types are fixed here, with ids "1" to "3" in the same order.
				// These ids are what ConID sends to the service and what the caches are keyed by
				// through CON_Name.
				Content_name.add("Assignments");
				Content_name.add("Notes");
				Content_name.add("Power Points");
				Content_id.add("1");
				Content_id.add("2");
				Content_id.add("3");
				ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_textsize, Content_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				contenttype_spinner.setAdapter(adapter);

				contenttype_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

						// The position chosen in the spinner selects the id. For example, "Power
						// Points" at position 2 gives ConID "3".
						CONTENT_Id = contenttype_spinner.getSelectedItemPosition();
						ConID = Content_id.get(CONTENT_Id);
						CON_Name = contenttype_spinner.getSelectedItem().toString();
						Paper_database = new MyAssigment_PaperDataBaseManager(getApplicationContext());
						teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());
						System.out.println("ConID=" + ConID);
						System.out.println("CON_Name=" + CON_Name);
						System.out.println("internet is connected1 ");

						// Class sections saved by the last online session
						prefs = getSharedPreferences("preference", 0);
						// The class sections saved by WorkerTask are rebuilt from "_size",
						// "_array"+i and "_arrayid"+i. When nothing has been saved, size is 0 and
						// the class spinner keeps whatever adapter it had.
						int size = prefs.getInt("_size", 0);
						if (size > 0) {
							String[] array = new String[size];
							final String[] arrayid = new String[size];
							for (int i = 0; i < size; i++) {
								array[i] = prefs.getString("_array" + i, null);
								arrayid[i] = prefs.getString("_arrayid" + i, null);
							}

							ArrayAdapter adapter1 = new ArrayAdapter(Assignment_teacher.this,
									R.layout.spinner_textsize, array);
							adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							class_spinner.setAdapter(adapter1);
							class_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									// The name and id arrays are filled by the same loop, so
									// position indexes both.
									class_section_name = array[position];
									System.out.println("class_section_name class_section_name=" + class_section_name);

									class_section_Id = arrayid[position];

									Subject_database = new MyAssigment_SubjectDataBaseManager(getApplicationContext());
									Paper_database = new MyAssigment_PaperDataBaseManager(getApplicationContext());
									teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());

									// The subject spinner shows only when the cache returns names.
									// An empty result raises the alert further down, which hides
									// the subject and paper spinners and empties the list.
									data1 = Subject_database.selectsubject();
									if (data1.size() > 0) {

										subject_spinner.setVisibility(View.VISIBLE);

										ArrayAdapter adapter = new ArrayAdapter(Assignment_teacher.this,
												R.layout.spinner_textsize, data1);
										adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										subject_spinner.setAdapter(adapter);

										subject_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
											@Override
											public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
												subject_Name = data1.get(position);
												System.out.println("subject_name=" + subject_Name);

												Paper_database = new MyAssigment_PaperDataBaseManager(getApplicationContext());
												teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());

												// Both lists come from the paper cache in the same
												// row order, so position p in the spinner maps to
												// paperID.get(p).
												paper = Paper_database.selectPaper();
												paperID = Paper_database.selectPaperId();

												if (paper.size() > 0) {

													paper_spinner.setVisibility(View.VISIBLE);

													ArrayAdapter adapter = new ArrayAdapter(Assignment_teacher.this,
															R.layout.spinner_textsize, paper);
													adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
													paper_spinner.setAdapter(adapter);

													paper_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
														@Override
														public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
															paper_Name = paper.get(position);
															System.out.println("paper_Name=" + paper_Name);

															paper_Id = paperID.get(position);
															System.out.println("paper_Id=" + paper_Id);

															teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());
															ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

															System.out.println("internet issssssssssssssss not connected");
															// Cached rows keyed "from", "train" and "the" fill
															// the three text columns. An empty result shows the
															// alert in the else branch, whose OK clears the list
															// with an empty adapter.
															mylist = teacher_database.selectASSIGNMENT();
															System.out.println("mylist___________________________________=" + mylist);
															if (mylist.size() > 0) {
																SimpleAdapter adapter = new SimpleAdapter(Assignment_teacher.this,
																		mylist,
																		R.layout.assignment_teacherlist,
																		new String[] { "from", "train", "the", "to" },
																		new int[] { R.id.column1, R.id.column2, R.id.column3, R.id.rpl }) {
																	@Override
																	public View getView(int position, View convertView, ViewGroup parent) {
																		View view = super.getView(position, convertView, parent);
																		download = (TextView) view.findViewById(R.id.column2);
																		chk_status = (ImageView) view.findViewById(R.id.rpl);
																		String[] images = teacher_database.SelectSubmitStatus();
																		String[] download_images = teacher_database.SelectReadStatus();
																		// "Done" shows the check image and anything else
																		// shows the unchecked one. A read status of "Yes"
																		// makes the paper name black, and any other value
																		// makes it red.
																		if (images[position].equals("Done")) {
																			chk_status.setBackgroundResource(R.drawable.check);
																		} else {
																			chk_status.setBackgroundResource(R.drawable.uncheck);
																		}
																		if (download_images[position].equals("Yes")) {
																			download.setTextColor(Color.BLACK);
																		} else {
																			download.setTextColor(Color.RED);
																		}

																		download.setOnClickListener(new OnClickListener() {

																			@Override
																			public void onClick(View v) {
																				// While offline the paper name is not a download
																				// link. A click only repeats the connection message.
																				Toast.makeText(Assignment_teacher.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
																			}
																		});
																		return view;
																	}
																};
																list.setAdapter(adapter);

															} else {
																System.out.println("inside my;list size is 0000000000000000");
																// An empty adapter with placeholder keys blanks the
																// list, so rows from the previous paper do not stay
																// on screen.
																AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
																ald.setMessage("Please check your internet connection.");
																ald.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int which) {
																		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
																		ListView listView = (ListView) findViewById(R.id.mylist);
																		listView.setAdapter(new SimpleAdapter(Assignment_teacher.this, data,
																				R.layout.assignment_teacherlist, new String[] { "fro", "trai", "th", "ta" },
																				new int[] { R.id.column1, R.id.column2, R.id.column3, R.id.checkBox1 }));
																		return;
																	}
																});
																ald.show();
															}

														}

														@Override
														public void onNothingSelected(AdapterView<?> arg0) {
														}
													});
												} else {
													System.out.println("inside my;list size is 0000000000000000");
													AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
													ald.setMessage("Please check your internet connection.");
													ald.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															// Hides the paper spinner before blanking the list,
															// so no stale paper choice stays selectable.
															paper_spinner.setVisibility(View.INVISIBLE);
															ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
															ListView listView = (ListView) findViewById(R.id.mylist);
															listView.setAdapter(new SimpleAdapter(Assignment_teacher.this, data,
																	R.layout.assignment_teacherlist, new String[] { "fro", "trai", "th", "ta" },
																	new int[] { R.id.column1, R.id.column2, R.id.column3, R.id.checkBox1 }));
														}
													});
													ald.show();
												}

											}

											@Override
											public void onNothingSelected(AdapterView<?> arg0) {
											}
										});
									} else {
										System.out.println("inside my;list size is 0000000000000000");
										AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
										ald.setMessage("Please check your internet connection.");
										ald.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												subject_spinner.setVisibility(View.INVISIBLE);
												paper_spinner.setVisibility(View.INVISIBLE);
												ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
												ListView listView = (ListView) findViewById(R.id.mylist);
												listView.setAdapter(new SimpleAdapter(Assignment_teacher.this, data,
														R.layout.assignment_teacherlist, new String[] { "fro", "trai", "th", "ta" },
														new int[] { R.id.column1, R.id.column2, R.id.column3, R.id.checkBox1 }));
											}
										});
										ald.show();
									}

								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {
								}
							});
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
			} else {
				// Reached only offline with an empty subject cache. There is nothing to browse, so
				// OK closes the screen.
				System.out.println("inside my;list size is 0000000000000000");
				AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
				ald.setMessage("Please check your internet connection.");
				ald.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Assignment_teacher.this.finish();
					}
				});
				ald.show();
			}
		} else {
			// Online: refresh the data from the web service
			Subject_database = new MyAssigment_SubjectDataBaseManager(getApplicationContext());
			System.out.println("internet connected---------");
			data_all = Subject_database.selectsubjectAll();
			String finddate = Subject_database.SelectTIME();
			System.out.println("data_alldata_alldata_all----=" + data_all);

			if (data_all.size() > 0) {
				head.setText("Last Update " + finddate);
				Content_name.add("Assignments");
				Content_name.add("Notes");
				Content_name.add("Power Points");
				Content_id.add("1");
				Content_id.add("2");
				Content_id.add("3");

				ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_textsize, Content_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				contenttype_spinner.setAdapter(adapter);

				contenttype_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

						CONTENT_Id = contenttype_spinner.getSelectedItemPosition();
						ConID = Content_id.get(CONTENT_Id);
						CON_Name = contenttype_spinner.getSelectedItem().toString();

						Paper_database = new MyAssigment_PaperDataBaseManager(getApplicationContext());
						teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());
						System.out.println("ConID=" + ConID);
						System.out.println("CON_Name=" + CON_Name);
						System.out.println("internet is connected1 ");

						prefs = getSharedPreferences("preference", 0);
						int size = prefs.getInt("_size", 0);

						if (size > 0) {
							String[] array = new String[size];
							final String[] arrayid = new String[size];

							for (int i = 0; i < size; i++) {
								array[i] = prefs.getString("_array" + i, null);
								arrayid[i] = prefs.getString("_arrayid" + i, null);
							}

							ArrayAdapter adapter1 = new ArrayAdapter(Assignment_teacher.this,
									R.layout.spinner_textsize, array);
							adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							class_spinner.setAdapter(adapter1);
							class_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									class_section_name = array[position];
									System.out.println("class_section_name class_section_name=" + class_section_name);
									class_section_Id = arrayid[position];

									Subject_database = new MyAssigment_SubjectDataBaseManager(getApplicationContext());
									Paper_database = new MyAssigment_PaperDataBaseManager(getApplicationContext());
									teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());

									// Unlike the offline chain, there is no empty check here. An
									// empty cache just gives the subject spinner no items.
									data1 = Subject_database.selectsubject();

									ArrayAdapter adapter = new ArrayAdapter(Assignment_teacher.this,
											R.layout.spinner_textsize, data1);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									subject_spinner.setAdapter(adapter);
									subject_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
										@Override
										public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
											subject_Name = data1.get(position);
											System.out.println("subject_name=" + subject_Name);
											Paper_database = new MyAssigment_PaperDataBaseManager(getApplicationContext());
											teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());
											paper = Paper_database.selectPaper();
											paperID = Paper_database.selectPaperId();

											if (paper.size() > 0) {

												paper_spinner.setVisibility(View.VISIBLE);

												ArrayAdapter adapter = new ArrayAdapter(Assignment_teacher.this,
														R.layout.spinner_textsize, paper);
												adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
												paper_spinner.setAdapter(adapter);

												paper_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
													@Override
													public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
														paper_Name = paper.get(position);
														System.out.println("paper_Name=" + paper_Name);

														paper_Id = paperID.get(position);
														System.out.println("paper_Id=" + paper_Id);

														teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());
														ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
														System.out.println("internet issssssssssssssss not connected");
														mylist = teacher_database.selectASSIGNMENT();
														System.out.println("mylist___________________________________=" + mylist);
														// With no cached rows, the list keeps its previous
														// adapter, because there is no else branch.
														if (mylist.size() > 0) {
															SimpleAdapter adapter = new SimpleAdapter(Assignment_teacher.this,
																	mylist,
																	R.layout.assignment_teacherlist,
																	new String[] { "from", "train", "the", "to" },
																	new int[] { R.id.column1, R.id.column2, R.id.column3, R.id.rpl }) {
																@Override
																public View getView(int position, View convertView, ViewGroup parent) {
																	View view = super.getView(position, convertView, parent);
																	download = (TextView) view.findViewById(R.id.column2);
																	chk_status = (ImageView) view.findViewById(R.id.rpl);
																	String[] images = teacher_database.SelectSubmitStatus();
																	String[] download_images = teacher_database.SelectReadStatus();
																	if (images[position].equals("Done")) {
																		chk_status.setBackgroundResource(R.drawable.check);
																	} else {
																		chk_status.setBackgroundResource(R.drawable.uncheck);
																	}
																	if (download_images[position].equals("Yes")) {
																		download.setTextColor(Color.BLACK);
																	} else {
																		download.setTextColor(Color.RED);
																	}

																	download.setOnClickListener(new OnClickListener() {

																		@Override
																		public void onClick(View v) {

																			// Selectmsg returns the cached file paths in the
																			// same order as the list rows. The clicked row's
																			// index picks the path that is downloaded.
																			String[] images = teacher_database.Selectmsg();
																			System.out.println("inside download");
																			// The row is taken from the clicked view, so the
																			// index matches the row the user touched even when
																			// views are recycled.
																			int position = list.getPositionForView((View) v);
																			filepath_ID = images[position];
																			// The part after the last slash becomes the local
																			// file name. For example, "a/b/report.pdf" gives
																			// "report.pdf". Trailing empty parts are dropped by
																			// split, so "a/b/" gives "b".
																			String[] separated = filepath_ID.split("/");
																			System.out.println("separatedseparated*****************" + separated.length);

																			int lenght = separated.length;
																			fileshow = separated[lenght - 1];

																			System.out.println("inside else of onpost");
																			System.out.println("inside download*******************" + filepath_ID);
																			System.out.println("inside download fileshow*******************" + fileshow);
																			// The task reads filepath_ID and fileshow from the
																			// fields, so both must be set before execute, as the
																			// two lines above do.
																			new DownloadFileFromURL().execute(filepath_ID);
																		}
																	});
																	return view;
																}
															};
															list.setAdapter(adapter);
														}
													}

													@Override
													public void onNothingSelected(AdapterView<?> arg0) {
													}
												});
											}

										}

										@Override
										public void onNothingSelected(AdapterView<?> arg0) {
										}

									});

								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {
								}

							});
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
				// MONTH is zero-based, so one is added. For example, day 5 with month index 2
				// shows "5/3/" followed by the year.
				Calendar calander = Calendar.getInstance();
				int date = calander.get(Calendar.DAY_OF_MONTH);
				int month = calander.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = calander.get(Calendar.YEAR);
				String dateToUPdate = "" + date + "/" + (month + 1) + "/" + year;
				head.setText("Last Update " + dateToUPdate);
				// WorkerTask fetches the class sections. When it succeeds it replaces the class
				// spinner's adapter and listener and saves the sections for offline use.
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				worker = new WorkerTask();
				worker.execute();

			} else {
				// With no cache, nothing is listed until the content type is chosen. A Spinner
				// reports its initial selection once laid out, so WorkerTask starts on first
				// display and again on every later content-type change.
				Content_name.add("Assignments");
				Content_name.add("Notes");
				Content_name.add("Power Points");
				Content_id.add("1");
				Content_id.add("2");
				Content_id.add("3");
				ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_textsize, Content_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				contenttype_spinner.setAdapter(adapter);
				contenttype_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						CONTENT_Id = contenttype_spinner.getSelectedItemPosition();
						ConID = Content_id.get(CONTENT_Id);
						CON_Name = contenttype_spinner.getSelectedItem().toString();
						Paper_database = new MyAssigment_PaperDataBaseManager(getApplicationContext());
						teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());
						System.out.println("ConID=" + ConID);
						System.out.println("CON_Name=" + CON_Name);
						Calendar calander = Calendar.getInstance();
						int date = calander.get(Calendar.DAY_OF_MONTH);
						int month = calander.get(Calendar.MONTH);
						System.out.println("month = " + month);
						int year = calander.get(Calendar.YEAR);
						String dateToUPdate = "" + date + "/" + (month + 1) + "/" + year;
						head.setText("Last Update " + dateToUPdate);
						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						worker = new WorkerTask();
						worker.execute();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}
		}

		// Asks for confirmation. Cancel only closes the dialog, and OK signs out and finishes.
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Assignment_teacher.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								// Marks the logout in Home.splogin and returns result code 200 to
								// the caller, whether or not a login was active.
								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();
								setResult(200);
								System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
								if (loginStatus) {
									System.out.println("loginStatus LOGOUT if" + loginStatus);

									System.out.println("Inside login loginStatus" + loginStatus);
									// Editor.commit applies clear() before the puts, whatever
									// order they were called in, and a null string acts as a
									// remove. So the whole "Login" file ends up empty.
									SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
									final Editor spe = sp.edit();
									spe.putString("pwd", null);
									spe.putString("usrname", null);
									spe.putString("sch", null);
									spe.putString("SchId", null);
									spe.putBoolean("login", false);
									spe.putString("fName", null);
									spe.putString("lName", null);
									spe.putString("mobilenum", null);
									spe.putString("category", null);
									spe.putString("ClassName", null);
									spe.putString("WeekStartDay", null);
									spe.putString("WeekEnd1", null);
									spe.putString("WeekEnd2", null);
									spe.putString("WeekEnd3", null);
									spe.putString("TotalChild", null);
									spe.putString("StudentRollno", null);
									spe.putString("feebillstatus", null);
									spe.putString("alertstatus", null);
									spe.putString("MsgToSchstatus", null);
									spe.putString("StudentCode", null);
									spe.clear();
									spe.commit();
									// Also clears Home's in-memory user name and password so that
									// they no longer match the emptied preferences.
									Home.usr1 = null;
									Home.pass1 = null;

									System.out.println("before finish" + Home.usr1);
									Assignment_teacher.this.finish();
								} else {
									System.out.println("Inside else loginStatus" + loginStatus);
									Assignment_teacher.this.finish();
								}
							}
						})

						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});

	}

	/**
	 * Builds the managed dialog for showDialog(progress_bar_type): a horizontal bar from 0 to 100
	 * that the user can cancel. Any other id returns null.
	 */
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
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread
		 * Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// Shows the progress dialog on the UI thread before the transfer begins, so
			// onProgressUpdate always finds pDialog set.
			super.onPreExecute();
			showDialog(progress_bar_type);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			// Returns null on success and the exception text on failure. onPostExecute uses
			// exactly that to choose its message.
			int count;
			try {
				// The URL comes from the filepath_ID field, which the row click sets just before
				// execute, not from the f_url argument.
				URL url = new URL(filepath_ID);
				System.out.println("filepath_ID&&&&&&&=" + filepath_ID);

				// This first connection is used only to read the content length. The bytes
				// themselves are read through a second stream that url.openStream opens below.
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();
				System.out.println("lenghtOfFile&&&&&&&=" + lenghtOfFile);
				// input stream to read file - with 8k buffer
				try {
					InputStream input = new BufferedInputStream(url.openStream(), 8192);
					// Saves into app-specific external storage under a fixed subfolder. mkdirs
					// creates any missing parents and does nothing if the folder already exists.
					File folder = new File(Assignment_teacher.this.getExternalFilesDir(null) + "/Demo School/Assignment/");
					folder.mkdirs();
					// Named after the last part of the path, so a later download with the same
					// name replaces the earlier file.
					File file = new File(folder, fileshow);

					FileOutputStream output = new FileOutputStream(file);

					System.out.println("fileshow&&&&&&&=" + fileshow);
					byte data[] = new byte[1024];
					long total = 0;
					// Each 1 KB read adds to total, and total*100/length gives the percent
					// published. For example, 2048 bytes out of 8192 gives 25. total is a long, so
					// the product cannot overflow before the division.
					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress....
						// After this onProgressUpdate will be called
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						System.out.println("total&&&&&&&=" + total);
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

				} catch (Exception e) {
					System.out.println("Exception first=" + e);
					// A failure while reading or writing also produces a non-null result, so the
					// user sees the failure message.
					return e.toString();
				}
			} catch (Exception e) {
				Log.e("Error: ", "" + e.getMessage());
				return e.toString();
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
		 * Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			dismissDialog(progress_bar_type);
			System.out.println("download");
			// A non-null result is the exception text returned by doInBackground, and a null
			// result means the file was written completely.
			if (file_url != null) {
				Toast.makeText(Assignment_teacher.this, "File could not be downloaded.", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(Assignment_teacher.this, "File downloaded.", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Finishes without setting a result, so the caller receives the default result, unlike the
	 * exit button with several children.
	 */
	@Override
	public void onBackPressed() {
		Assignment_teacher.this.finish();
	}

	/**
	 * Frees the shared flag so that the next instance to start is not finished by onStart.
	 */
	protected void onDestroy() {
		active3 = false;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Example: instance A's first onStart sets active3 and A's startedOnce. If instance B
		// starts before A is destroyed, B sees active3 true with its own startedOnce false, clears
		// the flag and finishes. A's later restarts take the else branch because A's startedOnce
		// is true.
		if (active3 && !startedOnce) {
			active3 = false;
			Assignment_teacher.this.finish();
		} else {
			active3 = true;
			startedOnce = true;
		}
	}

	/** Loads the assignments of the selected paper and caches them locally. */
	private class WorkerTask_AssignmentBind extends AsyncTask<String, Void, String> {

		/**
		 * These fields hide the outer arrays of the same names. Only this task's row renderer and
		 * cache loop read them, in the same index order as mylist.
		 */
		String[] FilePath, SubmitStatus, ReadStatus, student_memberid;

		String Schid;
		String authenticated;
		String classname;
		String exceptiontext;
		int count = 0;
		/**
		 * Only slot 0 is used. It holds the last row's student name and is compared with "Blank"
		 * in onPostExecute.
		 */
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			// Sets the shared SOAP fields for this call before any request is built.
			SOAP_ACTION = "http://tempuri.org/AssignmentBindDoneByStudent";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AssignmentBindDoneByStudent";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_assigment.asmx";

			// The request carries the school, the member code, the chosen content type, the class
			// section and, as ContentId, the chosen paper id. All of these come from fields set by
			// earlier selections.
			SoapObject soapreq = new SoapObject(NAMESPACE, METHOD_NAME);
			soapreq.addProperty("ClientId", SchId);
			soapreq.addProperty("MemberId", StudentCode);
			soapreq.addProperty("ContentTypeId", ConID);
			soapreq.addProperty("ClassSectionId", class_section_Id);
			soapreq.addProperty("ContentId", paper_Id);

			SoapSerializationEnvelope soapenvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 write the request in the form .NET web services expect.
			soapenvelop.dotNet = true;
			soapenvelop.setOutputSoapObject(soapreq);

			System.out.println("\n ClientId=" + SchId + "\n MemberId =" + StudentCode + "\n ContentTypeId =" + ConID + "\n ClassSectionId" + class_section_Id + "\n ContentId=" + paper_Id);

			System.out.println("Before try");

			try {
				HttpTransportSE httptrans = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httptrans.call(SOAP_ACTION, soapenvelop);
				System.out.println("After HttpTransportSE");
				// Each child of the response is one row. The four parallel arrays are sized from
				// the child count, so index i always refers to the same row.
				SoapObject result = (SoapObject) soapenvelop.getResponse();
				count = result.getPropertyCount();
				FilePath = new String[count];
				SubmitStatus = new String[count];
				ReadStatus = new String[count];
				student_memberid = new String[count];

				System.out.println("count" + count);
				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");

				// A new map is created after each add. Reusing one map would leave every list
				// entry pointing at the last row.
				HashMap<String, String> item = new HashMap<String, String>();

				checkbox_index = new int[count];
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) result.getProperty(i);
					FilePath[i] = soapObject.getProperty("FilePath").toString();
					SubmitStatus[i] = soapObject.getProperty("SubmitStatus").toString();
					ReadStatus[i] = soapObject.getProperty("ReadStatus").toString();
					student_memberid[i] = soapObject.getProperty("MemberId").toString();
					BlankTest[0] = soapObject.getProperty("StudentName").toString();
					item.put("from", soapObject.getProperty("StudentName").toString());
					item.put("train", soapObject.getProperty("PaperName").toString());
					// Joins the two dates into the third column. For example, DateFrom "X" and
					// DateTo "Y" give "X to Y". The empty "to" value keeps the fourth key bound,
					// and the image itself is set in getView.
					item.put("the", soapObject.getProperty("DateFrom").toString() + " to " + soapObject.getProperty("DateTo").toString());
					item.put("to", "");
					mylist.add(item);
					item = new HashMap<String, String>();
				}
			} catch (Exception e) {
				// Any failure, including a missing property in a row, marks the result.
				// authenticated stays null on success, which is the value returned.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}

		/**
		 * Checks the "Blank" marker first, then a failure, and otherwise shows the rows and
		 * rewrites the cache. Hiding the progress bar comes first so every path clears it.
		 */
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			// The check looks only at the last row's student name. When it is "Blank", the alert's
			// OK blanks the list and the cache is left unchanged.
			if ("Blank".equals(BlankTest[0])) {
				System.out.println(count);
				System.out.println("No Assignment found");
				AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
				ald.setMessage("NO Assignment Pending");
				ald.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {

								ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
								ListView listView = (ListView) findViewById(R.id.mylist);
								listView.setAdapter(new SimpleAdapter(Assignment_teacher.this, data,
										R.layout.assignment_teacherlist, new String[] { "fro", "trai", "th", "ta" },
										new int[] { R.id.column1, R.id.column2, R.id.column3, R.id.checkBox1 }));
								return;
							}
						});
				ald.show();
			} else if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
				ald.setIcon(R.drawable.errorred);
				ald.setTitle("Server Error");
				ald.setMessage("Unable to connect to server, please contact the school.");
				ald.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				ald.show();
			} else {

				SimpleAdapter adapter = new SimpleAdapter(Assignment_teacher.this,
						mylist, R.layout.assignment_teacherlist, new String[] { "from", "train", "the", "to" },
						new int[] { R.id.column1, R.id.column2, R.id.column3, R.id.rpl }) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						download = (TextView) view.findViewById(R.id.column2);
						chk_status = (ImageView) view.findViewById(R.id.rpl);
						System.out.println("inside download" + count);

						// Uses this task's status arrays, indexed by the row position, instead of
						// reloading them from the cache as the cached-chain renderers do.
						if (SubmitStatus[position].equals("Done")) {
							chk_status.setBackgroundResource(R.drawable.check);
						} else {
							chk_status.setBackgroundResource(R.drawable.uncheck);
						}
						if (ReadStatus[position].equals("Yes")) {
							download.setTextColor(Color.BLACK);
						} else {
							download.setTextColor(Color.RED);
						}
						download.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								System.out.println("inside download");
								// Besides the file path, this also records the row's member id in
								// selectmember_ID, then derives the file name in the same way as
								// the cached chain.
								int position = list.getPositionForView((View) v);
								selectmember_ID = student_memberid[position];
								filepath_ID = FilePath[position];
								String[] separated = filepath_ID.split("/");
								System.out.println("separatedseparated*****************" + separated.length);

								int lenght = separated.length;
								fileshow = separated[lenght - 1];

								System.out.println("inside else of onpost");
								System.out.println("inside download*******************" + filepath_ID);
								System.out.println("inside download fileshow*******************" + fileshow);
								new DownloadFileFromURL().execute(filepath_ID);
							}
						});
						return view;
					}
				};
				list.setAdapter(adapter);

				// Replace the cached assignments with the downloaded ones
				if (Integer.parseInt(TotalChild) > 1) {
					System.out.println("!!!!!!!!!!!");
					mylist2 = teacher_database.selectASSIGNMENT();
					System.out.println("mylist.size()=" + mylist2.size());
					System.out.println("*0000000000*");
					int value1 = teacher_database.deleteASSIGNMENT();
					System.out.println("deleted value is sqlite" + value1);

					mylist2.clear();

					System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
					int i = 0;
					for (HashMap<String, String> item : mylist) {

						String FilePath_name = FilePath[i];
						System.out.println("FilePath_name" + FilePath_name);
						String submit_Status = SubmitStatus[i];
						System.out.println("submit_Status=" + submit_Status);
						String Read_Status = ReadStatus[i];
						System.out.println("Read_Status=" + Read_Status);
						String Save_ContentId = CON_Name;
						System.out.println("Save_ContentId=" + Save_ContentId);
						String className = class_section_name;
						System.out.println("classNameclassName=" + className);
						String PaperId = paper_Id;
						System.out.println("PaperIdPaperId=" + PaperId);
						String Subject_Name = subject_Name;
						System.out.println("Subject_NameSubject_Name= " + Subject_Name);
						i++;
						System.out.println("**********");
						String StudentName = item.get("from");
						System.out.println("StudentName=" + StudentName);
						String PaperName = item.get("train");
						System.out.println("PaperName=" + PaperName);
						String Duration = item.get("the");
						System.out.println("Duration=" + Duration);

						// Each stored row pairs this row's file path, statuses and texts with the
						// current content type name, section, paper id and subject. The cached
						// chain later reads these through selectASSIGNMENT.
						teacher_database.insertASSIGNMENT(Save_ContentId, className, PaperId, Subject_Name, Read_Status, submit_Status, FilePath_name, StudentName, PaperName, Duration);
						System.out.println("data stored");
						System.out.println("sssssssssssssssssssssssssssssssssssssss");

					}
				} else {
					System.out.println("delet the record");
					int value1 = teacher_database.deleteASSIGNMENT();
					System.out.println("deleted value is sqlite" + value1);

					int i = 0;
					for (HashMap<String, String> item : mylist) {
						String FilePath_name = FilePath[i];
						System.out.println("FilePath_name" + FilePath_name);
						String submit_Status = SubmitStatus[i];
						System.out.println("submit_Status=" + submit_Status);
						String Read_Status = ReadStatus[i];
						System.out.println("Read_Status=" + Read_Status);
						String Save_ContentId = CON_Name;
						System.out.println("Save_ContentId=" + Save_ContentId);
						String className = class_section_name;
						System.out.println("classNameclassName=" + className);
						String PaperId = paper_Id;
						System.out.println("PaperIdPaperId=" + PaperId);
						String Subject_Name = subject_Name;
						System.out.println("Subject_NameSubject_Name= " + Subject_Name);
						i++;
						System.out.println("**********");
						String StudentName = item.get("from");
						System.out.println("StudentName=" + StudentName);
						String PaperName = item.get("train");
						System.out.println("PaperName=" + PaperName);
						String Duration = item.get("the");
						System.out.println("Duration=" + Duration);

						teacher_database.insertASSIGNMENT(Save_ContentId, className, PaperId, Subject_Name, Read_Status, submit_Status, FilePath_name, StudentName, PaperName, Duration);
						System.out.println("data stored");
						System.out.println("sssssssssssssssssssssssssssssssssssssss");

					}
				}
			}
		}
	}

	/** Loads the papers of the selected subject and caches them locally. */
	private class WorkerTask_selectPaper extends AsyncTask<String, Void, String> {

		String Schid;
		String authenticated;
		String classname;
		String exceptiontext;
		int count = 0;
		/**
		 * Only slot 0 is used. It holds the last paper name received and is compared with "Blank"
		 * in onPostExecute.
		 */
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			// Sets the shared SOAP fields for this call before any request is built.
			SOAP_ACTION = "http://tempuri.org/BindPaperName";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BindPaperName";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_assigment.asmx";

			// Papers are requested by school, content type id and subject name, the last two
			// coming from the earlier spinner choices.
			SoapObject soapreq = new SoapObject(NAMESPACE, METHOD_NAME);
			soapreq.addProperty("ClientId", SchId);
			soapreq.addProperty("ContentTypeId", ConID);
			soapreq.addProperty("SubjectName", subject_Name);

			SoapSerializationEnvelope soapenvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapenvelop.dotNet = true;
			soapenvelop.setOutputSoapObject(soapreq);

			System.out.println("\n ClientId=" + SchId + "\n ContentTypeId =" + ConID + "\n SubjectName=" + subject_Name);

			System.out.println("Before try");

			try {
				HttpTransportSE httptrans = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httptrans.call(SOAP_ACTION, soapenvelop);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) soapenvelop.getResponse();
				count = result.getPropertyCount();
				// The outer paper arrays are replaced here. Index i of the id array belongs to
				// index i of the name array, which the paper spinner listener depends on.
				paper_name_Id = new String[count];
				paperName = new String[count];

				System.out.println("count" + count);
				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");

				HashMap<String, String> item = new HashMap<String, String>();

				checkbox_index = new int[count];
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) result.getProperty(i);
					paper_name_Id[i] = soapObject.getProperty("ContentId").toString();
					paperName[i] = soapObject.getProperty("PaperName").toString();
					System.out.println("paperId paperId paperId--=" + paper_name_Id[i]);
					System.out.println("paperName paperName paperName--=" + paperName[i]);
					BlankTest[0] = soapObject.getProperty("PaperName").toString();
				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}

		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			// When the last paper name is "Blank", the alert's OK hides the paper spinner and
			// blanks the list, and the paper cache is not touched.
			if ("Blank".equals(BlankTest[0])) {
				System.out.println(count);
				System.out.println("No Assignment_teacher found");
				AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
				ald.setMessage("NO Paper Define..");
				ald.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								paper_spinner.setVisibility(View.INVISIBLE);
								ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
								ListView listView = (ListView) findViewById(R.id.mylist);
								listView.setAdapter(new SimpleAdapter(Assignment_teacher.this, data,
										R.layout.assignment_teacherlist, new String[] { "fro", "trai", "th", "ta" },
										new int[] { R.id.column1, R.id.column2, R.id.column3, R.id.checkBox1 }));
								return;
							}
						});
				ald.show();
			} else if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
				ald.setIcon(R.drawable.errorred);
				ald.setTitle("Server Error");
				ald.setMessage("Unable to connect to server, please contact the school.");
				ald.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				ald.show();
			} else {
				// The spinner shows paperName in server order, so a position maps straight to
				// paper_name_Id.
				paper_spinner.setVisibility(View.VISIBLE);
				ArrayAdapter adapter1 = new ArrayAdapter(Assignment_teacher.this,
						R.layout.spinner_textsize, paperName);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				paper_spinner.setAdapter(adapter1);
				paper_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// Each choice stores the paper id and name that WorkerTask_AssignmentBind
						// sends and stores next.
						paper_Id = paper_name_Id[position];
						System.out.println("paper_Id paper_Id=" + paper_Id);
						paper_Name = paperName[position];
						System.out.println("paper_Name paper_Name paper_Name=" + paper_Name);
						teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());
						// A paper named "BLANK" (in capitals, unlike the "Blank" marker) only
						// shows an alert and does not start the next task.
						if (paper_Name.equals("BLANK")) {

							AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
							ald.setMessage("Paper are not define");
							ald.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
										}
									});
							ald.show();
						} else {
							Paper_database = new MyAssigment_PaperDataBaseManager(getApplicationContext());
							// Replace the cached papers with the downloaded ones
							if (Integer.parseInt(TotalChild) > 1) {

								// Both TotalChild branches delete every cached paper and insert
								// the whole received list. TotalChild must parse as an integer for
								// either branch to run.
								Paper_database.deletePaper();

								System.out.println("data deleted )))))))))))))))))))))))))))))))");
								for (int i = 0; i < count; i++) {
									String PaperName_save = paperName[i];
									String content = CON_Name;
									String sub_save = subject_Name;
									String className_save = class_section_name;
									String Paper_Id = paper_name_Id[i];
									System.out.println("Paper_IdPaper_IdPaper_IdPaper_IdPaper_Id=====" + Paper_Id);

									System.out.println("selectSub_saveselectSub_saveselectSub_saveselectSub_save=====" + subject_Name);
									// Each paper is stored with the current content type name,
									// subject name and section name, so the offline chain can list
									// it.
									long value1 = Paper_database.insertpaper(PaperName_save, content, sub_save, className_save, Paper_Id);
									System.out.println("inserted data value" + value1);
								}
							} else if (Integer.parseInt(TotalChild) <= 1) {
								int value = Paper_database.deletePaper();
								System.out.println("deleted sql value is=" + value);
								for (int i = 0; i < count; i++) {
									String PaperName_save = paperName[i];
									String content = CON_Name;
									String sub_save = subject_Name;
									String className_save = class_section_name;
									String Paper_Id = paper_name_Id[i];
									System.out.println("Paper_IdPaper_IdPaper_IdPaper_IdPaper_Id=====" + Paper_Id);

									System.out.println("selectSub_saveselectSub_saveselectSub_saveselectSub_save=====" + subject_Name);
									long value1 = Paper_database.insertpaper(PaperName_save, content, sub_save, className_save, Paper_Id);
									System.out.println("inserted data value" + value1);
								}
							}

							// After the cache is written, the assignment rows for this paper are
							// fetched. The progress bar stays visible until that task's
							// onPostExecute.
							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);
							worker_AssignmentBind = new WorkerTask_AssignmentBind();
							worker_AssignmentBind.execute();

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
			}
		}
	}

	/** Loads the subjects of the selected class section and caches them locally. */
	private class WorkerTasksubject extends AsyncTask<String, Void, String> {

		String Schid;
		String authenticated;
		String classname;
		String exceptiontext;
		int count = 0;
		/**
		 * Only slot 0 is used. It holds the last subject name received and is compared with
		 * "Blank" in onPostExecute.
		 */
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			// Sets the shared SOAP fields for this call before any request is built.
			SOAP_ACTION = "http://tempuri.org/BindSubjectName";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BindSubjectName";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_assigment.asmx";

			// Subjects are requested by school, member code and the class section chosen in the
			// class spinner.
			SoapObject soapreq = new SoapObject(NAMESPACE, METHOD_NAME);
			soapreq.addProperty("ClientId", SchId);
			soapreq.addProperty("MemberId", StudentCode);
			soapreq.addProperty("ClassSectionId", class_section_Id);

			SoapSerializationEnvelope soapenvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapenvelop.dotNet = true;
			soapenvelop.setOutputSoapObject(soapreq);

			System.out.println("\n ClientId=" + SchId + "\n MemberId =" + StudentCode + "\n ClassSectionId =" + class_section_Id);

			System.out.println("Before try");

			try {
				HttpTransportSE httptrans = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httptrans.call(SOAP_ACTION, soapenvelop);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) soapenvelop.getResponse();
				count = result.getPropertyCount();
				// The outer subject arrays are replaced here. Index i of the id array belongs to
				// index i of the name array, which the subject spinner listener depends on.
				subjectId = new String[count];
				subjectName = new String[count];
				System.out.println("count" + count);
				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");

				HashMap<String, String> item = new HashMap<String, String>();

				checkbox_index = new int[count];
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) result.getProperty(i);
					subjectId[i] = soapObject.getProperty("SubjectId").toString();
					subjectName[i] = soapObject.getProperty("SubjectName").toString();
					System.out.println("subjectIdsubjectId--=" + subjectId[i]);
					System.out.println("subjectNamesubjectNamesubjectName--=" + subjectName[i]);
					BlankTest[0] = soapObject.getProperty("SubjectName").toString();
				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}

		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			// When the last subject name is "Blank", only an alert is shown. The subject spinner
			// and the cache keep their previous contents.
			if ("Blank".equals(BlankTest[0])) {
				System.out.println(count);
				System.out.println("No Assignment_teacher found");
				AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
				ald.setMessage("NO Subject Define..");
				ald.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				ald.show();
			} else if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
				ald.setIcon(R.drawable.errorred);
				ald.setTitle("Server Error");
				ald.setMessage("Unable to connect to server, please contact the school.");
				ald.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				ald.show();
			} else {

				// The spinner shows the received names in server order, so a position indexes both
				// subject arrays.
				ArrayAdapter adapter1 = new ArrayAdapter(Assignment_teacher.this,
						R.layout.spinner_textsize, subjectName);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				subject_spinner.setAdapter(adapter1);
				subject_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

						subject_Id = subjectId[position];
						System.out.println("subject_Idsubject_Idsubject_Id=" + subject_Id);
						subject_Name = subjectName[position];
						System.out.println("subject_Namesubject_Namesubject_Name=" + subject_Name);

						Paper_database = new MyAssigment_PaperDataBaseManager(getApplicationContext());
						teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());
						// A subject named "BLANK" only shows an alert. No cache write is made and
						// no paper request is sent.
						if (subject_Name.equals("BLANK")) {
							System.out.println("if");
							AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
							ald.setMessage("Subject are not define");
							ald.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {

										}
									});
							ald.show();
						} else {
							Subject_database = new MyAssigment_SubjectDataBaseManager(getApplicationContext());
							// Replace the cached subjects with the downloaded ones
							if (Integer.parseInt(TotalChild) > 1) {

								// Both TotalChild branches delete every cached subject and store
								// the full received list with today's date.
								Subject_database.deletesubject();

								System.out.println("data deleted )))))))))))))))))))))))))))))))");

								for (int i = 0; i < count; i++) {
									String subjectName_save = subjectName[i];
									String className_save = class_section_name;
									System.out.println("selectSub_saveselectSub_saveselectSub_saveselectSub_save=====" + subjectName_save);
									Calendar calander = Calendar.getInstance();
									int date = calander.get(Calendar.DAY_OF_MONTH);
									int month = calander.get(Calendar.MONTH);
									System.out.println("month = " + month);
									int year = calander.get(Calendar.YEAR);
									// Builds the stored update date in the same day/month/year
									// form as the header. The month is zero-based, so it is
									// shifted by one.
									String lastupdate = "" + date + "/" + (month + 1) + "/" + year;
									System.out.println("lastupdate=" + lastupdate);
									// Each subject is stored with the current section name. The
									// offline branch of onCreate later reads these rows for its
									// list and for the last-update text.
									long value1 = Subject_database.insertsubject(subjectName_save, className_save, lastupdate);
									System.out.println("inserted data value" + value1);
								}
							} else if (Integer.parseInt(TotalChild) <= 1) {
								Subject_database.deletesubject();

								System.out.println("data deleted))))))))))))))))))))))))))))))))");
								for (int i = 0; i < count; i++) {
									String subjectName_save = subjectName[i];
									String className_save = class_section_name;
									System.out.println("selectSub_saveselectSub_saveselectSub_saveselectSub_save=====" + subjectName_save);
									Calendar calander = Calendar.getInstance();
									int date = calander.get(Calendar.DAY_OF_MONTH);
									int month = calander.get(Calendar.MONTH);
									System.out.println("month = " + month);
									int year = calander.get(Calendar.YEAR);
									String lastupdate = "" + date + "/" + (month + 1) + "/" + year;
									System.out.println("lastupdate=" + lastupdate);
									long value1 = Subject_database.insertsubject(subjectName_save, className_save, lastupdate);
									System.out.println("inserted data value" + value1);
								}
							}
							// Once the subjects are cached, the papers for the chosen subject are
							// fetched by WorkerTask_selectPaper.
							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);
							worker_selectPaper = new WorkerTask_selectPaper();
							worker_selectPaper.execute();

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
			}
		}
	}

	/** Loads the teacher's class sections and stores them in the preferences. */
	private class WorkerTask extends AsyncTask<String, Void, String> {

		String Schid;
		String authenticated;
		String classname;
		String exceptiontext;
		int count = 0;
		/**
		 * Only slot 0 is used. It holds the last class section name received and is compared with
		 * "Blank" in onPostExecute.
		 */
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			// Sets the shared SOAP fields for this call before any request is built.
			SOAP_ACTION = "http://tempuri.org/BindClassName";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BindClassName";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_assigment.asmx";

			// Class sections are requested by school and member code only, so this is the only
			// task that needs no earlier spinner choice.
			SoapObject soapreq = new SoapObject(NAMESPACE, METHOD_NAME);
			soapreq.addProperty("ClientId", SchId);
			soapreq.addProperty("MemberId", StudentCode);

			SoapSerializationEnvelope soapenvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapenvelop.dotNet = true;
			soapenvelop.setOutputSoapObject(soapreq);

			System.out.println("\n ClientId=" + SchId + "\n MemberId =" + StudentCode);

			System.out.println("Before try");

			try {
				HttpTransportSE httptrans = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httptrans.call(SOAP_ACTION, soapenvelop);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) soapenvelop.getResponse();
				count = result.getPropertyCount();
				class_sectionId = new String[count];
				class_sectionName = new String[count];
				System.out.println("count" + count);
				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");

				HashMap<String, String> item = new HashMap<String, String>();

				checkbox_index = new int[count];
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) result.getProperty(i);
					// The response reads the id from "ClasssectionId" and the name from
					// "ClassSectionNmae". Both are filled at the same index, and the name is also
					// copied into BlankTest.
					class_sectionId[i] = soapObject.getProperty("ClasssectionId").toString();
					class_sectionName[i] = soapObject.getProperty("ClassSectionNmae").toString();
					BlankTest[0] = soapObject.getProperty("ClassSectionNmae").toString();
				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}

		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);
			// When the last section name is "Blank", only an alert is shown. The class spinner and
			// the saved sections stay unchanged.
			if ("Blank".equals(BlankTest[0])) {
				System.out.println(count);
				System.out.println("No Assignment_teacher found");
				AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
				ald.setMessage("NO Assignment_teacher Pending");
				ald.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				ald.show();
			} else if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder ald = new AlertDialog.Builder(Assignment_teacher.this);
				ald.setIcon(R.drawable.errorred);
				ald.setTitle("Server Error");
				ald.setMessage("Unable to connect to server, please contact the school.");
				ald.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				ald.show();
			} else {

				// Replaces any cached class list in the spinner with the received sections, in
				// server order.
				ArrayAdapter adapter1 = new ArrayAdapter(Assignment_teacher.this,
						R.layout.spinner_textsize, class_sectionName);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				class_spinner.setAdapter(adapter1);
				// Saved for the offline mode
				prefs = getSharedPreferences("preference", 0);
				SharedPreferences.Editor editor = prefs.edit();

				// Example: two sections are saved as _size 2, _array0, _arrayid0, _array1 and
				// _arrayid1. Keys left from an earlier, longer list stay in the file, but readers
				// stop at _size.
				editor.putInt("_size", class_sectionName.length);
				for (int i = 0; i < class_sectionName.length; i++) {
					editor.putString("_array" + i, class_sectionName[i]);
					editor.putString("_arrayid" + i, class_sectionId[i]);
					System.out.println("itemssssssssssssssssssssssssssss" + class_sectionName[i]);
					System.out.println("itemssssssssssidddd" + class_sectionId[i]);
				}
				editor.commit();

				class_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

						// The chosen section's id and name are what WorkerTasksubject sends and
						// stores next.
						class_section_Id = class_sectionId[position];
						System.out.println("class_section_Idclass_section_Id=" + class_section_Id);
						class_section_name = class_sectionName[position];
						System.out.println("class_section_nameclass_section_name=" + class_section_name);

						Subject_database = new MyAssigment_SubjectDataBaseManager(getApplicationContext());
						Paper_database = new MyAssigment_PaperDataBaseManager(getApplicationContext());
						teacher_database = new Myassignmemt_TeacherBindDatabase(getApplicationContext());

						// Each section choice starts a fresh subject request. The progress bar
						// stays visible until that task's onPostExecute.
						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						workersubject = new WorkerTasksubject();
						workersubject.execute();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}
				});
			}
		}
	}
}
