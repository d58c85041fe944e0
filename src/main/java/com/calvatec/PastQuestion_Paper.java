/*
 * An activity that lets a logged-in user browse past exam papers for one class through a chain of
 * three choices: session, then examination, then a list of papers. Each step is fetched from a
 * SOAP web service on its own AsyncTask, and the result is copied into Past_QuestionPaperDatabase
 * so that offlineDetails can rebuild the same chain without a connection. Picking a session starts
 * WorkerTask_selectExamination, and picking an examination starts WorkerTask_ExaminationDetails.
 * The tasks write their results into activity fields that the spinner listeners, list rows and
 * click handlers read later, so each new fetch replaces what earlier rows point at. Tapping a
 * paper title either opens its URL in a viewer or downloads it with DownloadFileFromURL. Identity
 * and class come from Home.sp1 preferences, and Exit and Logout finish the activity with result
 * code 100 or 200.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PastQuestion_Paper extends Activity {

	private Handler myHandler = new Handler();
	/**
	 * Dialog id used by showDialog and dismissDialog in the download task; onCreateDialog builds
	 * the horizontal download progress dialog only for this id.
	 */
	public static final int progress_bar_type = 0;
	/**
	 * Endpoint settings held in static fields that each worker task overwrites at the start of
	 * doInBackground, so they always hold whatever the last task to run wrote.
	 */
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	/**
	 * Scratch reference to the current response row, reused by the parsing loop of every worker
	 * task.
	 */
	SoapObject soapObject;
	private ProgressBar progressBar;
	private static int myProgress;
	TextView tv1, tv2, head;
	ImageView btn_exit, btn_logout;
	/**
	 * Editor for Home.splogin, created only in the logout handler to record the logout flag.
	 */
	public static SharedPreferences.Editor Ed;
	/**
	 * Read from the "login" preference; only when it is true are the user, class and category
	 * fields below loaded.
	 */
	Boolean loginStatus;
	/**
	 * TotalChild is kept as text and parsed with Integer.parseInt whenever the code must decide
	 * between one child and several, so it must hold a number by then.
	 */
	String usr1, schoolname, firstName, lastName, TotalChild;
	/**
	 * Shared by all three worker tasks: each onPreExecute puts a new dialog here and each
	 * onPostExecute dismisses whichever dialog the field holds at that moment.
	 */
	ProgressDialog pd;
	Spinner spin_session, spin_examination;
	ListView mylist_details;
	WorkerTask_selectsession workersession;
	WorkerTask_selectExamination workerexamination;
	WorkerTask_ExaminationDetails worker_examinationDetails;
	/**
	 * Built once in onCreateDialog and then updated by the download task's onProgressUpdate.
	 */
	private ProgressDialog pDialog;
	ConnectionDetector cd;
	/**
	 * Set by the spinner listeners before a task is started, then read by that task as request
	 * parameters and by the offline database queries.
	 */
	String selected_session, selected_examination;
	/**
	 * Filled by the online tasks; status, FileType, Urldownload and papertitle are index-aligned
	 * with the rows of the details list, so row i reads element i of each array.
	 */
	String[] session, papertitle, examination_name, status, FileType,
			Urldownload;
	/**
	 * Static database helper that is created again on every onCreate with the application context.
	 */
	static Past_QuestionPaperDatabase questionpaperdb;
	String category, ClassName, StudentRollno, filename;
	/**
	 * classname_seprated holds the first two words of ClassName, filepath_ID holds the URL being
	 * downloaded, and fileshow holds the local file name for that download.
	 */
	String lastupdate, classname_seprated, filepath_ID, fileshow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, and the window is made
		// fullscreen before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.past_question_paper);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		btn_exit = (ImageView) findViewById(R.id.imageView1);
		btn_logout = (ImageView) findViewById(R.id.imageView2);
		spin_session = (Spinner) findViewById(R.id.spinner_session);
		spin_examination = (Spinner) findViewById(R.id.spinner_examination);
		mylist_details = (ListView) findViewById(R.id.mylistdetails);

		btn_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With fewer than two children the activity finishes with no result set; otherwise
				// it sets result code 100 first so the launching activity can tell the two cases
				// apart.
				if (Integer.parseInt(TotalChild) < 2) {

					finish();
				} else {
					setResult(100);
					finish();
				}

			}
		});

		// If the login flag is false, category, ClassName and the other fields stay null, and the
		// code below dereferences them, so this screen expects a logged-in user.
		loginStatus = Home.sp1.getBoolean("login", false);

		if (loginStatus) {
			usr1 = Home.sp1.getString("usrname", null);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			schoolname = Home.sp1.getString("sch", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			ClassName = Home.sp1.getString("ClassName", null);
			category = Home.sp1.getString("category", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);

		}

		// For a parent with two or more children, the class and roll number come from the intent
		// extras "STDclass" and "STDrollno" and replace the preference values; if there are no
		// extras, the preference values remain.
		if (category.equals("Parent")) {

			if (Integer.parseInt(TotalChild) < 2) {
				ClassName = ClassName;
			} else {

				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					ClassName = extras.getString("STDclass");
					StudentRollno = extras.getString("STDrollno");
					System.out.println("comember id----" + ClassName);
				}

			}

		}

		// The header shows the roll number and the second and third words of the class name; for
		// example, "Class 5 A" splits into ["Class","5","A"] and shows "(R | 5 A)", and any
		// missing word becomes an empty string.
		if (category.equalsIgnoreCase("Student")
				|| category.equalsIgnoreCase("Parent")) {
			String sclass = ClassName;
			String[] separated = sclass.split("\\s+");

			String ct = "WELCOME " + firstName + " " + lastName + " ("
					+ StudentRollno + " | " + (separated.length > 1 ? separated[1] : "") + " "
					+ (separated.length > 2 ? separated[2] : "") + ")";
			tv1.setText(ct);
		} else {

			String ct = "WELCOME " + firstName + " " + lastName;
			tv1.setText(ct);
		}
		tv2.setText(schoolname);
		// Keeps the first two words of the class, so "Class 5 A" becomes "Class 5"; this key is
		// sent to the server and used for the local cache, and it needs at least two
		// space-separated words in ClassName.
		String[] value = ClassName.split(" ");
		classname_seprated = value[0] + " " + value[1];
		questionpaperdb = new Past_QuestionPaperDatabase(
				getApplicationContext());
		// Calendar.MONTH is zero-based, so 1 is added; day and month are not zero-padded, so the
		// fifth of March becomes "5/3/" followed by the year.
		Calendar c = Calendar.getInstance();
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		int mMonth = c.get(Calendar.MONTH);
		int mYear = c.get(Calendar.YEAR);

		lastupdate = String.valueOf(mDay) + "/"
				+ String.valueOf(mMonth + 1) + "/" + String.valueOf(mYear);

		// The connectivity check chooses between the offline path, which uses only cached data,
		// and the online path, which fetches sessions from the server.
		cd = new ConnectionDetector(getApplicationContext());

		if (!cd.isConnectingToInternet()) {
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			// This local variable shadows the field, so the header shows the date stored with the
			// cached sessions while the field keeps today's date.
			String lastupdate = questionpaperdb.selectlastupdate();
			head.setText("Last Update " + lastupdate);
			offlineDetails();

		} else {
			head.setText("Last Update " + lastupdate);

			// When sessions are already cached, they are shown at once so the spinner has content
			// while the server call runs; the task later replaces both the adapter and the
			// listener.
			if (questionpaperdb.SelectSession().length > 0) {
				offlineDetails();
			}
			myProgress = 0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			// The progress bar is hidden again in the task's onPostExecute, whatever the outcome.
			progressBar.setVisibility(View.VISIBLE);
			workersession = new WorkerTask_selectsession();
			workersession.execute();

		}

		btn_logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						PastQuestion_Paper.this);
				alertDialogBuilder
						.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Logout writes "logout_status" = "false" to Home.splogin
										// and sets result 200; when logged in, it also clears the
										// "Login" preferences file and Home.usr1 and Home.pass1
										// before finishing.
										Ed = Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();
										setResult(200);

										if (loginStatus) {
											SharedPreferences pref = getSharedPreferences(
													"Login", MODE_PRIVATE);
											SharedPreferences.Editor editor = pref
													.edit();
											editor.clear();
											editor.commit();
											Home.usr1 = null;
											Home.pass1 = null;
											finish();

										} else {
											finish();
										}

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}
		});

	}

	/**
	 * Showing Dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this only the first time it is used for an id and reuses the dialog
		// afterwards, so pDialog is built once per activity instance; any other id returns null.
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
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// Shows the progress dialog on the UI thread before the background copy starts.
			super.onPreExecute();
			showDialog(progress_bar_type);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			// Reads the address from filepath_ID rather than from the execute argument; it returns
			// null on success and the exception text on failure, and onPostExecute uses that value
			// as the failure flag.
			FileOutputStream output;
			try {
				// This connection is used only to learn the content length; the bytes are read
				// from a second stream opened with url.openStream.
				URL url = new URL(filepath_ID);
				URLConnection conection = url.openConnection();

				conection.connect();
				// this will be useful so that you can show a typical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();
				try {
					// download the file
					InputStream input;

					input = new BufferedInputStream(url.openStream(), 8192);

					// The file goes to getExternalFilesDir(null)/School App/Past Question Paper/
					// under the name fileshow, and FileOutputStream overwrites any file of that
					// name.
					File mediaStorageDir = new File(getExternalFilesDir(null)
							+ "/School App/Past Question Paper/");
					// Create the storage directory if it does not exist
					mediaStorageDir.mkdirs();
					File file = new File(mediaStorageDir, fileshow);
					output = new FileOutputStream(file);

					// Copies in 1 KB chunks and publishes a percentage after each chunk; total is
					// a long so total*100 does not overflow, and 512 KB read out of 2048 KB gives
					// 25.
					byte data[] = new byte[1024];

					long total = 0;

					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress....
						// After this onProgressUpdate will be called
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));

						// writing data to file
						output.write(data, 0, count);
					}

					// flushing output
					output.flush();

					// closing streams
					output.close();
					input.close();
				} catch (Exception e) {

					// The inner catch covers stream and file errors and the outer catch covers URL
					// and connect errors; both return text so the user is shown the failure
					// message.
					System.out.println("Exception first=" + e);
					return e.toString();
				}
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
				return e.toString();
			}

			// A null return marks success for onPostExecute.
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
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the File has been downloaded
			dismissDialog(progress_bar_type);
			// A non-null result means one of the catches in doInBackground ran, so no "Open"
			// dialog is offered.
			if (file_url != null) {
				Toast.makeText(PastQuestion_Paper.this,
						"Unable to download file.", Toast.LENGTH_LONG).show();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					PastQuestion_Paper.this);
			builder.setMessage("File downloaded.");
			builder.setPositiveButton("Open",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Rebuilds the same path that doInBackground wrote to and passes the
							// file to OpenDownloadFile.
							String filepath = getExternalFilesDir(null)
									+ "/School App/Past Question Paper/"
									+ fileshow;
							File path = new File(filepath);
							path.exists();
							new OpenDownloadFile(PastQuestion_Paper.this, path);
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});

			builder.show();
		}

	}

	/**
	 * Fetches the list of sessions with a request that carries no parameters.
	 */
	private class WorkerTask_selectsession extends
			AsyncTask<String, Void, String> {
		/**
		 * authenticated stays null on success and becomes "exception" on any failure; BlankTest
		 * uses only index 0, which holds the Session value of the last row parsed.
		 */
		String authenticated, exceptiontext;
		int count = 0;
		String[] BlankTest = new String[5];

		@Override
		protected void onPreExecute() {
			// Indeterminate dialog that cannot be cancelled, so the user waits until onPostExecute
			// dismisses it.
			pd = ProgressDialog.show(PastQuestion_Paper.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SessionForOldExamDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SessionForOldExamDetails";
			URL = "http://soap.service.example/webservice/service.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");

			try {

				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Each property of the response is a row carrying a Session value, and the array
				// is sized to the row count, so a response with no rows gives an empty spinner.
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				session = new String[count];

				for (int j = 0; j < count; j++) {

					soapObject = (SoapObject) result.getProperty(j);
					session[j] = soapObject.getProperty("Session").toString();
					System.out.println("session session session--=" + session[j]);
					// Because this is overwritten on each row, the "Blank" check in onPostExecute
					// looks only at the last row.
					BlankTest[0] = soapObject.getProperty("Session").toString();

				}

			} catch (IOException e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			} catch (XmlPullParserException e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			// onPostExecute reads the authenticated field directly rather than this returned
			// value.
			return authenticated;
		}

		protected void onPostExecute(final String result) {

			progressBar.setVisibility(View.GONE);

			pd.dismiss();
			// The "Blank" check comes before the error check; after an exception BlankTest[0] is
			// still null, so that case falls through to the connection-error alert.
			if ("Blank".equals(BlankTest[0])) {
				mylist_details.setAdapter(null);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PastQuestion_Paper.this);
				builder.setMessage("Session not available.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

				builder.show();
			} else {

				// Compares against the same "exception" literal that doInBackground assigns.
				if (authenticated == "exception") {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							PastQuestion_Paper.this);
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});

					builder.show();
				} else {

					ArrayAdapter<String> Attendance_adapter = new ArrayAdapter<String>(
							PastQuestion_Paper.this, R.layout.spinner_textsize,
							session);

					spin_session.setAdapter(Attendance_adapter);

					// The cached session table is wiped and refilled with today's date as its
					// last-update value, which the offline path later shows in the header.
					questionpaperdb.DeletesessionAll();

					for (int a = 0; a < session.length; a++) {

						questionpaperdb.Insertsession(session[a], lastupdate);

					}

					// This listener replaces the one set by offlineDetails, and the spinner
					// reports its first selection, so the examinations for the first session load
					// automatically.
					spin_session
							.setOnItemSelectedListener(new OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// session is the same array the adapter was built from, so the
									// position maps straight to it.
									selected_session = session[position];
									System.out.println("Session-dev-"
											+ selected_session);

									myProgress = 0;
									progressBar = (ProgressBar) findViewById(R.id.myProgress);
									progressBar.setVisibility(View.VISIBLE);
									workerexamination = new WorkerTask_selectExamination();
									workerexamination.execute();

								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {

								}
							});

				}
			}
		}

	}

	/**
	 * Rebuilds the session, examination and paper chain from the local database alone; each lookup
	 * queries the database again instead of keeping the arrays.
	 */
	public void offlineDetails() {
		ArrayAdapter<String> Attendance_adapter = new ArrayAdapter<String>(
				PastQuestion_Paper.this, R.layout.spinner_textsize,
				questionpaperdb.SelectSession());

		spin_session.setAdapter(Attendance_adapter);

		spin_session.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes a fresh SelectSession result by the spinner position, which relies on
				// the query returning rows in the same order as the adapter's copy.
				selected_session = questionpaperdb.SelectSession()[position];
				System.out.println("Session-dev-"
						+ questionpaperdb.SelectExam(selected_session,
								classname_seprated).length);

				// If exams are cached for this session and class they fill the exam spinner;
				// otherwise both the exam spinner and the list are cleared.
				if (questionpaperdb
						.SelectExam(selected_session, classname_seprated).length > 0) {
					System.out.println("Session-------jhgfj jdgj jhre");

					ArrayAdapter<String> Attendance_adapter = new ArrayAdapter<String>(
							PastQuestion_Paper.this,
							R.layout.spinner_textsize,
							questionpaperdb.SelectExam(selected_session,
									classname_seprated));

					spin_examination.setAdapter(Attendance_adapter);

					spin_examination
							.setOnItemSelectedListener(new OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									selected_examination = questionpaperdb
											.SelectExam(selected_session,
													classname_seprated)[position];
									System.out.println("Session-dev-"
											+ questionpaperdb.examDetails(
													selected_session,
													classname_seprated,
													selected_examination)
													.size());

									// examDetails supplies the row maps with the keys subject,
									// PaperTitle, Date and Status; an empty result clears the
									// list.
									if (questionpaperdb.examDetails(
											selected_session,
											classname_seprated,
											selected_examination).size() > 0) {
										SimpleAdapter adapter = new SimpleAdapter(
												PastQuestion_Paper.this,
												questionpaperdb
														.examDetails(
																selected_session,
																classname_seprated,
																selected_examination),
												R.layout.past_question_list,
												new String[] { "subject",
														"PaperTitle", "Date",
														"Status" }, new int[] {
														R.id.txtsubject,
														R.id.txtpapertitle,
														R.id.txtdate,
														R.id.imagestatus }) {
											@Override
											public View getView(int position,
													View convertView,
													ViewGroup parent) {
												final View row = super
														.getView(position,
																convertView,
																parent);

												final ImageView iv = (ImageView) row
														.findViewById(R.id.imagestatus);

												final TextView tv13 = (TextView) row
														.findViewById(R.id.txtpapertitle);

												// Status and title come from separate queries
												// indexed by row position, so those queries must
												// return rows in the same order as examDetails.
												String statuslocal = questionpaperdb
														.Selectstatus(
																selected_session,
																classname_seprated,
																selected_examination)[position];

												// "Yes" shows a check mark; any other value shows a
												// cross.
												if (statuslocal
														.equals("Yes"))
													iv.setBackgroundResource(R.drawable.check_mark);
												else
													iv.setBackgroundResource(R.drawable.cross_mark);

												// The underline span covers the whole title, from
												// index 0 to its length.
												SpannableString content = new SpannableString(
														questionpaperdb
																.selectpapertitle(
																		selected_session,
																		classname_seprated,
																		selected_examination)[position]);
												content.setSpan(
														new UnderlineSpan(), 0,
														questionpaperdb
																.selectpapertitle(
																		selected_session,
																		classname_seprated,
																		selected_examination)[position]
																.length(), 0);
												tv13.setText(content);

												// In the offline list, tapping a title does nothing,
												// so papers can be opened or downloaded only from
												// the online list.
												tv13.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {

													}
												});

												return row;
											}
										};

										mylist_details.setAdapter(adapter);

									} else {
										mylist_details.setAdapter(null);
									}

								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {
									Toast.makeText(PastQuestion_Paper.this,
											"test", Toast.LENGTH_SHORT).show();

								}
							});

				} else {
					spin_examination.setAdapter(null);
					mylist_details.setAdapter(null);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				Toast.makeText(PastQuestion_Paper.this, "test1",
						Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * Fetches the examination names for the selected session and class, then caches them per
	 * session and class.
	 */
	private class WorkerTask_selectExamination extends
			AsyncTask<String, Void, String> {
		String authenticated, exceptiontext;
		int count = 0;
		String[] BlankTest = new String[5];

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(PastQuestion_Paper.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ExamNamePastQuestionPaperDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ExamNamePastQuestionPaperDetail";
			URL = "http://soap.service.example/webservice/service.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Both values must be set by earlier steps, selected_session by the session spinner
			// and classname_seprated in onCreate, before this task runs.
			request.addProperty("Session", selected_session);
			request.addProperty("ClassName", classname_seprated);

			System.out.println("Session--" + selected_session
					+ "\n Classname--" + classname_seprated);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");

			try {

				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				// Sized to the number of response rows; each row's examination value fills one
				// spinner entry.
				examination_name = new String[count];

				for (int j = 0; j < count; j++) {

					soapObject = (SoapObject) result.getProperty(j);
					examination_name[j] = soapObject.getProperty("examination")
							.toString();
					System.out.println("examination_name --="
							+ examination_name[j]);
					BlankTest[0] = soapObject.getProperty("examination")
							.toString();
				}

			} catch (IOException e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			} catch (XmlPullParserException e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(final String result) {

			progressBar.setVisibility(View.GONE);

			pd.dismiss();

			// A last row whose examination is "Blank" is treated as none available; pressing OK
			// clears the exam spinner and the list.
			if ("Blank".equals(BlankTest[0])) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PastQuestion_Paper.this);
				builder.setMessage("Examination not available.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								spin_examination.setAdapter(null);
								mylist_details.setAdapter(null);
							}
						});

				builder.show();
			} else {

				if (authenticated == "exception") {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							PastQuestion_Paper.this);
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});

					builder.show();
				} else {
					ArrayAdapter<String> Attendance_adapter = new ArrayAdapter<String>(
							PastQuestion_Paper.this, R.layout.spinner_textsize,
							examination_name);

					spin_examination.setAdapter(Attendance_adapter);

					// Only the cached exams for this session and class are deleted before the
					// fresh names are inserted, so other sessions keep their cache.
					questionpaperdb.Delete_examAll(selected_session,
							classname_seprated);

					for (int a = 0; a < examination_name.length; a++) {

						questionpaperdb.InsertExamination(examination_name[a],
								selected_session, classname_seprated);

					}

					// Selecting an examination starts the details fetch, and the first selection
					// is reported just as for the session spinner.
					spin_examination
							.setOnItemSelectedListener(new OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									selected_examination = examination_name[position];
									System.out
											.println("selected_examination-dev-"
													+ selected_examination);

									myProgress = 0;
									progressBar = (ProgressBar) findViewById(R.id.myProgress);
									progressBar.setVisibility(View.VISIBLE);
									worker_examinationDetails = new WorkerTask_ExaminationDetails();
									worker_examinationDetails.execute();

								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {

								}
							});

				}
			}

		}

	}

	/**
	 * Fetches the paper rows for the selected session, class and examination, builds the clickable
	 * list, and caches the rows.
	 */
	private class WorkerTask_ExaminationDetails extends
			AsyncTask<String, Void, String> {
		String authenticated, exceptiontext;
		int count = 0;
		String[] BlankTest = new String[5];
		/**
		 * Holds one display map per response row, in the same order as the four parallel arrays.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(PastQuestion_Paper.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ExamDataOldQuestionPaperdetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ExamDataOldQuestionPaperdetails";
			URL = "http://soap.service.example/webservice/service.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("Session", selected_session);
			request.addProperty("ClassName", classname_seprated);
			request.addProperty("Examination", selected_examination);

			System.out.println("Session--" + selected_session
					+ "\n Classname--" + classname_seprated);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");

			try {

				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();

				// The four arrays replace the activity fields, so adapters and click handlers
				// built earlier now see this response's data.
				status = new String[count];
				FileType = new String[count];
				Urldownload = new String[count];
				papertitle = new String[count];
				// A new map is created after each add so that every row keeps its own map;
				// PaperTitle and Status are left blank because getView fills those views itself.
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) result.getProperty(i);
					status[i] = soapObject.getProperty("Status").toString();
					FileType[i] = soapObject.getProperty("FileType").toString();
					Urldownload[i] = soapObject.getProperty("UrlTodownload")
							.toString();
					papertitle[i] = soapObject.getProperty("Papertitle")
							.toString();

					// For this task the "Blank" placeholder is detected through the Subject value
					// of the last row.
					BlankTest[0] = soapObject.getProperty("Subject").toString();

					map.put("subject", soapObject.getProperty("Subject")
							.toString());
					map.put("Date", soapObject.getProperty("DateFrom")
							.toString());
					map.put("PaperTitle", "");
					map.put("Status", "");
					mylist.add(map);
					map = new HashMap<String, String>();

				}

			} catch (IOException e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			} catch (XmlPullParserException e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(final String result) {

			progressBar.setVisibility(View.GONE);

			pd.dismiss();

			if ("Blank".equals(BlankTest[0])) {
				mylist_details.setAdapter(null);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						PastQuestion_Paper.this);
				builder.setMessage("Exam Paper not uploaded.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

				builder.show();

			} else {

				if (authenticated == "exception") {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							PastQuestion_Paper.this);
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});

					builder.show();
				} else {

					// The adapter binds subject and date from the maps, and getView then sets the
					// status icon and the underlined title from the parallel arrays.
					SimpleAdapter adapter = new SimpleAdapter(
							PastQuestion_Paper.this,
							mylist,
							R.layout.past_question_list,
							new String[] { "subject", "PaperTitle", "Date",
									"Status" },
							new int[] { R.id.txtsubject, R.id.txtpapertitle,
									R.id.txtdate, R.id.imagestatus }) {
						@Override
						public View getView(final int position,
								View convertView, ViewGroup parent) {
							final View row = super.getView(position, convertView,
									parent);

							final ImageView iv = (ImageView) row
									.findViewById(R.id.imagestatus);

							final TextView tv13 = (TextView) row
									.findViewById(R.id.txtpapertitle);

							// Reads the status fields at the time the row is drawn.
							String statuslocal = status[position];

							if (statuslocal.equals("Yes"))
								iv.setBackgroundResource(R.drawable.check_mark);
							else
								iv.setBackgroundResource(R.drawable.cross_mark);

							SpannableString content = new SpannableString(
									papertitle[position]);
							content.setSpan(new UnderlineSpan(), 0,
									papertitle[position].length(), 0);
							tv13.setText(content);

							tv13.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									
									// FileType "No" opens the URL in an external viewer through
									// ACTION_VIEW; any other value downloads the file into app
									// storage.
									filename = papertitle[position];

									if (FileType[position].equals("No")) {
										Uri uridiary = Uri
												.parse(Urldownload[position]);
										Intent intent = new Intent(
												Intent.ACTION_VIEW, uridiary);
										startActivity(intent);
									} else {

										filepath_ID = Urldownload[position];
										// The file name is the last "/" segment of the URL; a
										// 30-character name keeps substring(5), so its first five
										// characters are dropped.
										String[] value = filepath_ID.split("/");
										String firstvalue = value[value.length - 1];
										int lenth_id = firstvalue.length();

										// keep at most the last 25 characters of the file name
										if (lenth_id > 25)
											fileshow = firstvalue
													.substring(lenth_id - 25);
										else
											fileshow = firstvalue;

										// The argument is passed, but doInBackground uses
										// filepath_ID, which was set just above.
										new DownloadFileFromURL().execute(Urldownload[position]);

									}

								}
							});

							return row;
						}

					};

					mylist_details.setAdapter(adapter);
					
					// Replaces the cached rows for this session, class and examination with the
					// fresh response.
					questionpaperdb.Delete_examDetailsAll(selected_session,
							classname_seprated,selected_examination);

					// i walks the parallel arrays in step with mylist, since both were filled in
					// the same loop in the same order.
					int i = 0;
					for (HashMap<String, String> map : mylist) {
						questionpaperdb.Insert_ExamDetails(map.get("subject"),
								papertitle[i], map.get("Date"), status[i],
								FileType[i], Urldownload[i],
								selected_examination, selected_session,
								classname_seprated);
						i++;
					}

				}
			}
		}

	}
}
