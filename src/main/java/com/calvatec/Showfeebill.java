/*
 * Shows the fee dues for one student: it reads the login details from shared preferences, fills
 * the list from the local fee-bill cache, and when online refreshes that list from a SOAP service.
 * onCreate picks the student's class and roll number, shows any cached rows with their stored
 * update time, then starts WorkerTask. WorkerTask builds the fee rows on a background thread and
 * then, on the UI thread, shows them, rewrites the cache and saves the banner and note texts to
 * the "Loginbanner" and "Loginbanner1" preferences. Those saved texts are what the offline path
 * shows next time. Result code 200 carries a logout back to the calling screen, and 100 marks a
 * plain exit when there are several children.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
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

public class Showfeebill extends Activity {
	/**
	 * Static, so it is shared by every instance of this screen; onStart sets it while one is
	 * showing and onDestroy clears it.
	 */
	static boolean active2 = false;
	/**
	 * Per instance; it lets onStart tell a fresh instance meeting an already-active one apart from
	 * this instance coming back to the foreground.
	 */
	private boolean startedOnce;
	private static int myProgress;
	private ProgressBar progressBar;
	public static String StudentRollno;
	public static String StdCLASS;
	public static String name;
	public static String email;
	public static String mobilenum;
	/**
	 * The "Loginbanner1" preferences; they hold "bannerrule", the late-fee note written by
	 * onPostExecute and read back in onCreate.
	 */
	public static SharedPreferences sp2;
	/**
	 * The "Loginbanner" preferences; they hold "banner", the "Fee dues as on …" heading written by
	 * onPostExecute.
	 */
	public static SharedPreferences sp3;
	int totalSMS = 0;
	private Handler myHandler = new Handler();
	AsyncTask<Void, Void, Void> mRegisterTask;
	static String regId;
	/**
	 * Static handle to the local fee-bill store, used by onCreate to read cached rows and by
	 * onPostExecute to replace them.
	 */
	static FeeBillDataBaseManager feebillmanager;
	Boolean loginStatus, GCMPageStatus;
	ImageView Lout, exitBtn;
	TextView head;
	public static SharedPreferences.Editor Ed;
	String fName, lName, mobileNum, SchId, schoolname, category, TotalChild,
			ClassName, WeekStartDay;
	String WeekEnd1, WeekEnd2, WeekEnd3, memberType;
	int firstIndex = 1, lastIndex = 5;
	String StdCode = "";
	String StdRoll;
	TextView noteTV, head2;
	String firstName, lastName, banner1, bannerrule;
	String NEWclass;

	/**
	 * Assigned inside doInBackground each time the task runs, so they are only set once a
	 * WorkerTask has started.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;

	private static String URL;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	SoapObject result;
	TextView tv1;
	TextView tv2;
	TextView tvtot;
	ProgressDialog pd;
	SoapObject soapObject;
	String membertype;
	/**
	 * Kept so that onDestroy can cancel a refresh that is still running.
	 */
	WorkerTask worker;

	/**
	 * Builds the screen, picks the student, shows cached rows, and starts a refresh when online;
	 * the listeners set here handle exit and logout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.feebilllayout);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head2 = (TextView) findViewById(R.id.head2);
		noteTV = (TextView) findViewById(R.id.column1);

		// Profile values are read only when this flag is true; otherwise TotalChild stays null.
		loginStatus = Home.sp1.getBoolean("login", false);

		head = (TextView) findViewById(R.id.head_time);

		// sp3 and sp2 must be assigned before WorkerTask's onPostExecute writes the banner texts
		// through them.
		sp3 = getSharedPreferences("Loginbanner", 0);
		sp2 = getSharedPreferences("Loginbanner1", 0);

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
			System.out.println("Roll no is=" + StudentRollno);

			banner1 = sp3.getString("banner", null);
			System.out.println("------------------------------banner1="
					+ banner1);

			bannerrule = sp2.getString("bannerrule", null);
			System.out.println("------------------------------bannerrule="
					+ bannerrule);
		}

		// With fewer than two children, the class and roll come from the login preferences.
		// Otherwise the caller passes them as "STDclass" and "STDrollno" extras, and StdRoll is
		// what the SOAP request sends.
		if (Integer.parseInt(TotalChild) < 2) {
			StdCLASS = ClassName;
			StdRoll = StudentRollno;
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				StdCode = bundle.getString("STDCode");
				StdCLASS = bundle.getString("STDclass");
				StdRoll = bundle.getString("STDrollno");
			}
		}

		// StdCLASS must hold at least two space-separated words; for example "Class 5" splits into
		// {"Class","5"}, and index 1 gives "5".
		String str = StdCLASS;
		String[] array = str.split(" ");
		// second word of the class name
		NEWclass = array[1];
		System.out.println("NEWclassss" + NEWclass);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// The exit code depends on the number of children: one child just finishes, while more
		// than one first sets result 100 so the caller can tell a plain exit from a logout (200).
		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				} else {
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}
			}
		});

		System.out
				.println("after imgbtn----------------------------------------------------");

		System.out.println("Inside SHOWfeebill");

		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);

		String welcome = "Welcome " + firstName + " " + lastName;

		tv1.setText(welcome);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		System.out.println("before imgbtn");

		// Both branches below read the same cache; the offline branch stops there, while the
		// online branch also starts WorkerTask.
		feebillmanager = new FeeBillDataBaseManager(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());

		// Offline: the cached rows and the last saved banner and note are all the screen can show.
		if (!cd.isConnectingToInternet()) {
			Toast toast = Toast.makeText(this,
					"Please check your internet connection.",
					Toast.LENGTH_LONG);
			toast.show();

			System.out.println("internet is not connected");
			ListView mylist = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not connected");

			// selectfeebill supplies rows keyed "train" (fee head) and "from" (amount), matching
			// the adapter's from-columns; SelectTIME supplies the stored update text.
			list = feebillmanager.selectfeebill();
			String aaa = feebillmanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime=" + aaa);
			head2.setText(banner1);
			noteTV.setText(bannerrule);

			// With no cache and no connection there is nothing to show, so the dialog's Ok closes
			// the screen.
			if (list.size() == 0) {
				head.setText("Last Update:- " + "Internet is not connected");
				System.out.println("mylist.size()()()()()=" + list.size());
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						Showfeebill.this);
				alertDialog.setMessage("Fee structure not uploaded.");
				alertDialog.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				alertDialog.show();
			} else {

				head.setText("Last Update:- " + aaa);
				ListAdapter adapter = new SimpleAdapter(Showfeebill.this,
						list, // data source
						R.layout.fillbilllistrow, // layout contain two text view
						new String[] { "train", "from" }, // from column
						// names
						new int[] { R.id.column1, R.id.column2 }); // layout

				mylist.setAdapter(adapter);
			}
		} else {

			System.out
					.println("StdCLASSssssssssssssssssss=------------------------------------------------------------");

			System.out.println("internet is not connected");
			ListView mylist = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not connected");

			// Online: cached rows are shown at once so the list is not empty while the service
			// call is in progress.
			list = feebillmanager.selectfeebill(); // db
			String aaa = feebillmanager.SelectTIME(); // db
			System.out.println("listtimelisttimelisttimelisttisttime=" + aaa);
			head2.setText(banner1);
			noteTV.setText(bannerrule);

			// With a cache the header keeps the stored update time; without one it shows today's
			// date, because the refresh will rewrite the cache with that date.
			if (list.size() > 0) {
				head.setText("Last Update:- " + aaa);
				ListAdapter adapter = new SimpleAdapter(Showfeebill.this,
						list, // data source
						R.layout.fillbilllistrow, // layout contain two text view
						new String[] { "train", "from" }, // from column
															// names
						new int[] { R.id.column1, R.id.column2 }); // layout

				mylist.setAdapter(adapter);

				// The progress bar is only shown on this path, and onPostExecute hides it again.
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				worker = new WorkerTask();
				worker.execute();

			} else {
				final Calendar c = Calendar.getInstance();
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				int mMonth = c.get(Calendar.MONTH);
				System.out.println("month = " + mMonth);
				int mYear = c.get(Calendar.YEAR);

				// Calendar.MONTH counts from 0, hence the +1; day 5 with MONTH 2 gives "5/3/"
				// followed by the year.
				String lastupdate = String.valueOf(mDay) + "/"
						+ String.valueOf(mMonth + 1) + "/"
						+ String.valueOf(mYear);
				head.setText("Last Update:- " + lastupdate);

				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				worker = new WorkerTask();
				worker.execute();
			}

		}

		// Logout asks for confirmation first; Cancel only closes the dialog.
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				AlertDialog.Builder builder3 = new AlertDialog.Builder(
						Showfeebill.this);
				builder3.setMessage(R.string.logouttext);
				builder3.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Writes "logout_status" as "false" into Home.splogin before the
								// login values are wiped.
								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();

								System.out
										.println("loginStatus OUTSIDE LOGOUT if"
												+ loginStatus);

								// Result 200 tells the calling screen to log out as well;
								// onActivityResult passes the same code further up.
								setResult(200);

								System.out.println("loginStatus LOGOUT if"
										+ loginStatus);

								System.out
										.println("Inside login loginStatus"
												+ loginStatus);

								// The null puts below take those keys out of the "Login" file, and
								// clear() then empties the whole file when commit runs.
								Editor eddi = getSharedPreferences("Login", 0)
										.edit();

								eddi.putString("pwd", null);
								eddi.putString("usrname", null);
								eddi.putString("sch", null);
								eddi.putString("SchId", null);
								eddi.putBoolean("login", false);
								eddi.putString("fName", null);
								eddi.putString("lName", null);

								eddi.putString("mobilenum", null);

								eddi.putString("category", null);
								eddi.putString("ClassName", null);

								eddi.putString("WeekStartDay", null);
								eddi.putString("WeekEnd1", null);
								eddi.putString("WeekEnd2", null);
								eddi.putString("WeekEnd3", null);
								eddi.putString("TotalChild", null);
								eddi.putString("StudentRollno", null);
								eddi.putString("feebillstatus", null);
								eddi.putString("alertstatus", null);
								eddi.putString("MsgToSchstatus", null);
								eddi.clear();
								eddi.commit();

								// Clears the static user and password on Home so that no stored
								// values survive on that screen.
								Home.usr1 = null;
								Home.pass1 = null;
								System.out.println("before finish" + Home.usr1);
								finish();

							}

						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();

							}
						});
				AlertDialog alert3 = builder3.create();
				alert3.show();
			}

		});

	}

	/**
	 * Only result 200 (logout) is acted on; this screen then returns 200 too, so a logout started
	 * on a deeper screen closes each screen on the way back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 200) {
			setResult(200);
			finish();
		}
	}

	/**
	 * Closes the screen without setting a result code.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Frees the single-instance flag and asks a running refresh to stop, so its result is not
	 * applied to a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		active2 = false;
		if (worker != null) {
			worker.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * If another instance already set active2 and this one has never started, this one closes at
	 * once. Otherwise it marks itself active, so a later onStart of the same instance passes.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (active2 && !startedOnce) {
			active2 = false;
			finish();
		} else {
			active2 = true;
			startedOnce = true;
		}
	}

	/**
	 * Fetches the fee rows in doInBackground; onPostExecute then decides between a dialog or the
	 * list and rewrites the cache. The fields carry results from one phase to the other.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		/**
		 * Number of fee records in the response; onPostExecute uses it to choose a dialog.
		 */
		int count = 0;
		String dueDate, rule;

		String authenticated;

		/**
		 * Sum of the displayed row amounts; 0.0 after a successful call means nothing is due.
		 */
		Double totalfee = 0.00;

		// Terms Wise Late Fee

		int LateFeeDWise = 0;
		int LateFeeWWise = 0;
		int LateFeeMWise = 0;
		/**
		 * Amount of the row whose FeeHead is "Late Fee", used in the note text; it stays 0.0 if no
		 * such row exists.
		 */
		Double lateFee = 0.00;
		Double lateFeeAmmount = 0.00;

		String name, mobileNum;
		int firstIndex, lastIndex;
		String exceptiontext;
		String[] BlankTest = new String[3];
		String termName;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		/**
		 * The result stays null on success and becomes "exception" when anything in the try fails,
		 * including the network call, the casts and the number parsing.
		 */
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/FeeDueDetails";
			NAMESPACE = "http://tempuri.org/";

			METHOD_NAME = "FeeDueDetails";

			URL = "http://mwebservice.example/webservice/webservice_Apps.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// The service takes the school's client id and the roll number chosen in onCreate.
			request.addProperty("ClientId", SchId);
			request.addProperty("RollNo", StdRoll);

			// Now, we need to set our SOAP request in the SOAPEnvelope.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 format the request the way an ASP.NET (.asmx) service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// check param printing
			System.out.println("\n ClientId=" + SchId + "\n RollNo ="
					+ StdRoll);

			System.out.println("Before try");
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				// this is the actual request, in which the URL and SOAP ACTION
				// is used
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				// Since SOAP is XML based, response is an XML
				// This object is used to access the result
				SoapObject response = (SoapObject) envelope.getResponse();
				// Each top-level property of the response is one fee record with named fields such
				// as Term, FeeHead and Amount.
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (!(response instanceof SoapObject)) {

					System.out.println("sahkajshk");

				} else {

					System.out.println("xxxxxxxxxxxxSHOWFee");

				}

				System.out.println("Before HashMap");
				String feetotal;
				// hashmap for listRow
				HashMap<String, String> map = new HashMap<String, String>();

				// One HashMap per record is added to mylist, and a fresh map is made after each
				// add so the rows do not share one object.
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);

					// Each record overwrites termName and dueDate, so the banner uses the values
					// from the last record.
					termName = soapObject.getProperty("Term").toString();
					System.out.println("termName=" + termName);

					// "train" holds the fee head and "from" the amount; the adapter and the cache
					// use the same two keys.
					map.put("train", soapObject.getProperty("FeeHead")
							.toString());
					System.out
							.println("FeeHead="
									+ soapObject.getProperty("FeeHead")
											.toString());

					// Amount is shown with two decimals, so 1000 becomes "1000.00".
					feetotal = String
							.format("%.2f", Double.parseDouble(
									soapObject.getProperty("Amount").toString())

							);

					// LDay, LWeek and LMonth are flags checked in that order; only the first one
					// equal to 1 applies. It sets the unit in rule and replaces the shown amount
					// with LAmount.
					LateFeeDWise = Integer.parseInt(soapObject
							.getProperty("LDay").toString());
					LateFeeWWise = Integer.parseInt(soapObject
							.getProperty("LWeek").toString());
					LateFeeMWise = Integer.parseInt(soapObject
							.getProperty("LMonth").toString());

					if (LateFeeDWise == 1) {

						rule = "/Day";

						feetotal = String.format("%.2f", Double
								.parseDouble(soapObject.getProperty("LAmount")
										.toString()));

					} else if (LateFeeWWise == 1) {
						rule = "/Weak";

						feetotal = String.format("%.2f", Double
								.parseDouble(soapObject.getProperty("LAmount")
										.toString()));

					} else if (LateFeeMWise == 1) {
						System.out.println("jordanjordanjordanjordanjordan");
						rule = "/Month";
						feetotal = String.format("%.2f", Double
								.parseDouble(soapObject.getProperty("LAmount")
										.toString()));
					}

					// feetotal now holds either the Amount or, for a flagged record, the LAmount.
					map.put("from", feetotal);

					System.out.println("fee="
							+ soapObject.getProperty("Amount").toString());

					// The banner written in onPostExecute uses the due date from the last record.
					dueDate = soapObject.getProperty("DueDate").toString();
					System.out.println("dueDate=" + dueDate);

					// Late Fee
					if (soapObject.getProperty("FeeHead").toString()
							.equals("Late Fee")) {

						// Rounds through a two-decimal string, so an Amount of 50.456 gives 50.46.
						lateFee = Double
								.parseDouble(String.format(
										"%.2f",
										Double.parseDouble(soapObject
												.getProperty("Amount")
												.toString())));
					}
					// The total adds whatever was shown in the row, so LAmount counts for flagged
					// records; for example "1000.00" and "500.50" give 1500.5.
					totalfee = (totalfee + Double.parseDouble(feetotal));
					System.out.println("totalfee="
							+ String.format("%.2f", totalfee));

					mylist.add(map);
					map = new HashMap<String, String>();

				} // loop

				// The TOTAL row uses String.valueOf and not the two-decimal format, so 1500.5
				// shows as "1500.5".
				map.put("train", "TOTAL");
				map.put("from", String.valueOf(totalfee));
				mylist.add(map);
				map = new HashMap<String, String>();

				System.out.println("after map");

			}
			catch (Exception e) {
				// Any failure drops the rows built so far from the result and marks the run as
				// failed for onPostExecute.
				authenticated = "exception";

				exceptiontext = "Exeption in Feebill " + e.toString();

			}
			// This value reaches onPostExecute as result, but the branches there read the
			// authenticated field.
			return authenticated;

		} // doInBackground

		/**
		 * Runs on the UI thread once doInBackground returns; it updates the banners first, then
		 * takes exactly one of the dialog or list branches.
		 */
		@Override
		protected void onPostExecute(String result) {

			// progressBar was set by onCreate before the task was started.
			progressBar.setVisibility(View.GONE);

			System.out.println("Inside onPostExecute*******************="
					+ termName);

			// termName is null when no record was read, and the "BLANK" term skips the banner;
			// otherwise both texts are shown and saved for offline use.
			if (termName != null && !termName.equals("BLANK")) {

				String banner = " Fee dues as on " + dueDate + " for "
						+ termName.toLowerCase();
				SharedPreferences.Editor ed2 = sp3.edit();
				ed2.putString("banner", banner);
				ed2.commit();
				head2.setText(banner);

				// The unit comes from rule, so a late fee of 50.0 with the day flag gives "Note:
				// Late Fee 50.0/Day".
				String rule2 = "Note: Late Fee " + lateFee + rule;
				SharedPreferences.Editor ed3 = sp2.edit();
				ed3.putString("bannerrule", rule2);
				ed3.commit();
				noteTV.setText(rule2);
			}

			// A successful call with a zero total closes the screen once Ok is pressed.
			if (totalfee == 0.0 && authenticated != "exception") {
				System.out.println("count=" + count);
				System.out.println("No Dew Payment Left");
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						Showfeebill.this);
				alertDialog.setIcon(R.drawable.done);
				alertDialog.setMessage("Fee not generated or no dues left.");

				alertDialog.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								finish();
							}
						});

				alertDialog.show();

			} else if (count < 1 && authenticated != "exception") {

				// Reached for a successful call with no records when the total is not zero.
				System.out.println("count" + count);
				System.out.println("No Dew Payment Left");

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						Showfeebill.this);
				alertDialog.setIcon(R.drawable.errorred);
				alertDialog.setTitle("No Dew Payment");
				alertDialog.setMessage(" Payment Done");
				alertDialog.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								finish();
							}
						});

				alertDialog.show();

			}

			else if (authenticated == "exception") {

				// A server error leaves the screen open with the cached rows still in the list.
				System.out.println(exceptiontext);

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						Showfeebill.this);
				alertDialog.setIcon(R.drawable.errorred);
				alertDialog.setTitle("Server Error");
				alertDialog
						.setMessage("Unable to connect to server, please contact the school.");
				alertDialog.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				alertDialog.show();
			} else {

				System.out.println("total fee=" + totalfee);
				System.out.println("Inside else");

				// The list is replaced by the fresh rows, including the TOTAL row.
				ListView mylist1 = (ListView) findViewById(R.id.mylist);
				ListAdapter adapter = new SimpleAdapter(Showfeebill.this,
						mylist, // data source
						R.layout.fillbilllistrow, // layout contain two text
						// view
						new String[] { "train", "from" }, // from column
						// names
						new int[] { R.id.column1, R.id.column2 }); // layout
				// id's
				// for
				// inserting
				// those
				// column

				mylist1.setAdapter(adapter);

				// Both branches delete the cache and then write the fresh rows; the multi-child
				// branch first reads the old rows into mylist2 and clears it again.
				if (Integer.parseInt(TotalChild) > 1) {

					System.out.println("!!!!!!!!!!!");

					// The cached rows are read into mylist2 just before the delete below.
					mylist2 = feebillmanager.selectfeebill(); // db

					System.out.println("mylist.size()=" + mylist2.size());

					// Delete data
					System.out.println("*0000000000*");
					// The delete runs before the inserts, so the cache holds only this response's
					// rows.
					feebillmanager.deletefeebill();// db
					mylist2.clear();

					System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
					for (HashMap<String, String> hashmapSMS : mylist) {
						System.out.println("**********");
						String sms = hashmapSMS.get("train");
						System.out.println("SMS=" + sms);
						System.out.println("...........");

						String date = hashmapSMS.get("from");
						System.out.println("date=" + date);
						// Each stored row is tagged with StudentRollno from the login preferences
						// and not with StdRoll.
						String code = StudentRollno;
						System.out.println("code=" + code);

						// Store date at the insertion
						final Calendar c2 = Calendar.getInstance();
						// Each row stores today's date as d/m/yyyy, which SelectTIME later
						// provides as the "Last Update" text.
						int mDay = c2.get(Calendar.DAY_OF_MONTH);
						int mMonth = c2.get(Calendar.MONTH);
						System.out.println("month = " + mMonth);
						int mYear = c2.get(Calendar.YEAR);

						String lastupdate = String.valueOf(mDay) + "/"
								+ String.valueOf(mMonth + 1) + "/"
								+ String.valueOf(mYear);
						System.out.println("lastupdate=" + lastupdate);

						// The TOTAL row is stored too, so the offline list also ends with the
						// total.
						feebillmanager.insertfeebill(sms, date, code,
								lastupdate);

						System.out.println("data stored");

						System.out
								.println("sssssssssssssssssssssssssssssssssssssss");

					} // for loop
				} // main if

				else {
					System.out.println("delet the record");
					// Single child: the old rows are deleted without being read first, and the
					// fresh ones are stored the same way.
					feebillmanager.deletefeebill(); // db

					System.out.println("internet is connected");
					System.out.println("------");
					for (HashMap<String, String> hashmapSMS : mylist) {
						System.out.println("**********");
						String sms = hashmapSMS.get("train");
						System.out.println("SMS=" + sms);
						System.out.println("...........");

						String date = hashmapSMS.get("from");
						System.out.println("date=" + date);
						String code = StudentRollno;

						// Store date at the insertion
						final Calendar c2 = Calendar.getInstance();
						int mDay = c2.get(Calendar.DAY_OF_MONTH);
						int mMonth = c2.get(Calendar.MONTH);
						System.out.println("month = " + mMonth);
						int mYear = c2.get(Calendar.YEAR);

						String lastupdate = String.valueOf(mDay) + "/"
								+ String.valueOf(mMonth + 1) + "/"
								+ String.valueOf(mYear);
						System.out.println("lastupdate=" + lastupdate);

						feebillmanager.insertfeebill(sms, date, code,
								lastupdate);

						System.out.println("data stored");

					}

				}

			}
		}

		@Override
		protected void onPreExecute() {
		}

	}

}
