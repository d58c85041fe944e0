/*
 * Shows a school communication inbox for the logged-in member, backed by a local cache and
 * refreshed from a SOAP web service. onCreate reads the member's profile from shared preferences
 * and launch extras. It then takes one of three paths: it lists cached rows when offline, rebuilds
 * the list from a saved-state bundle after recreation, or shows the cache and starts one of two
 * background fetch tasks chosen by PROJType. Each fetch task parses the response into parallel
 * arrays held in activity fields, builds the adapter through DisplayNews, replaces the cached rows
 * and wires list taps to open ShowCommunictionURL with the tapped message id. Result codes 100 and
 * 200 from that child screen are passed back up and close this screen, and logging out here clears
 * the stored login and returns 200.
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
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Nearly all working state lives in fields: profile strings read in onCreate, and arrays that the
 * fetch tasks fill on a background thread and then read in onPostExecute and in the list click
 * listeners. Arrays at the same index describe the same message row, so MessageID, Attach,
 * readingStatus, readingStatusWithImg, str and data have to keep the same length and order.
 */
public class ShowComuicationMessageBox extends Activity {

    /**
     * Static editor used by the logout handler to write the logout flag into Home.splogin.
     */
    public static SharedPreferences.Editor Ed;
    /**
     * Opened in onCreate with the application context, then used by the offline path and by both
     * fetch tasks to read, clear and refill the cached message rows.
     */
    static CommunicationDataBaseManager dataBaseMan;
    String SchId;
    TextView tv1, tv2;
    Boolean loginStatus;
    AlertDialogManager alert = new AlertDialogManager();
    ConnectionDetector cd;
    String[] listid, listurl, listattch;
    ListView lv;
    WorkerTaskDotnet workerdotnet;
    WorkerTaskAsp workerasp;
    ImageView Lout;
    /**
     * The 100-slot arrays are only initial values; the offline branch replaces both with arrays
     * returned by dataBaseMan, so their length then matches the cached rows that the click
     * listener indexes by position.
     */
    String[] listID = new String[100];
    String[] AtStatus = new String[100];
    String memberType, firstName, mobileNum, lName, fName, lastName, schoolname;
    WorkerUpdate workUpdate;
    String category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, Studentid1, TotalChild, StudentRollno;
    /**
     * Per-message arrays filled by the fetch tasks, saved in onSaveInstanceState and read back in
     * onCreate; readingStatus keeps the raw ReadStatus value from the server and
     * readingStatusWithImg the color string derived from it.
     */
    String[] MessageID, readingStatus, readingStatusWithImg, Attach;
    /**
     * value holds the id of the message last tapped in the Asp-path listener and is the Messageid
     * that WorkerUpdate sends, so it must be assigned before that task runs; getReagingStatusValue
     * holds the tapped row's raw ReadStatus.
     */
    String getReagingStatusValue, value;
    public static String StudentCode, PROJType ;
    String StdCode="",StdClass="",Stdrollno="";
    /**
     * Row count of the last fetch response; written in doInBackground and reused in onPostExecute
     * to bound the cache-insert loop.
     */
    int count = 0;
    /**
     * One display string per message for the adapter, holding the subject, the bracketed send date
     * and the sender on three lines.
     */
    private List<String> data;
    String[] str;
    ProgressDialog pd;
    SoapObject result;
    static boolean active2 = false;
    /**
     * Static, so it outlives a single instance; onStart uses it to tell the first start after
     * creation apart from later returns to the screen, and onDestroy resets it.
     */
    static boolean active3 = false;

    /**
     * Static endpoint values that each fetch task assigns in full at the top of doInBackground
     * before building its request, so whatever a previous call left in them is not read.
     */
    private static String METHOD_NAME, NAMESPACE, SOAP_ACTION, URL;
    private static int myProgress = 0;
    private ProgressBar progressBar;

    ImageView exitBtn;
    ListAdapter adapter;
    Button news;
    AsyncTask<Void, Void, Void> mRegisterTask;
    private Handler myHandler = new Handler();
    int totalSMS = 0;
    static String regId;
    int firstIndex = 1;
    int lastIndex = 5;
    SoapObject soapObject;
    TextView head;
    ArrayList<String> data1 = new ArrayList<String>();
    String[] ASPsub, ASPSender, ASPSendDate, Body;
    String membertype;
    public static String email, mobilenum, name;
    Boolean GCMPageStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.communicationlayout);
        System.out.println("before imgbtn");
        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);
        lv = (ListView) findViewById(R.id.list);
        head = (TextView) findViewById(R.id.head_time);

        // The profile fields below are filled only when the stored login flag is true; otherwise
        // they keep their null defaults.
        loginStatus = Home.sp1.getBoolean("login", false);

        if (loginStatus == true) {

            SchId = Home.sp1.getString("SchId", null);
            schoolname = Home.sp1.getString("sch", null);

            name = Home.sp1.getString("usrname", null);
            email = Home.sp1.getString("mobilenum", null);
            category = Home.sp1.getString("category", null);
            firstName = Home.sp1.getString("fName", null);
            lastName = Home.sp1.getString("lName", null);
            mobileNum = Home.sp1.getString("mobilenum", null);
            ClassName = Home.sp1.getString("ClassName", null);
            WeekStartDay = Home.sp1.getString("WeekStartDay", null);
            WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
            StudentCode	   =Home.sp1.getString("StudentCode",null);
            // PROJType is read from IndexPage.sp, not Home.sp1, and selects the SOAP method:
            // ".net" picks WorkerTaskDotnet and any other value picks WorkerTaskAsp.
            PROJType=IndexPage.sp.getString("PTypeStattus",null);
            Studentid1 = Home.sp1.getString("Studentid", null);
            TotalChild = Home.sp1.getString("TotalChild", null);
            StudentRollno = Home.sp1.getString("StudentRollno", null);
            System.out.println("sssssssssssssssssscccccccodeuser="+StudentCode);

        }


        // A "STDCode" launch extra overrides the stored student id; that id is sent as StuCommId
        // by WorkerTaskAsp and passed on as student_id to the detail screen.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            Studentid1 = extras.getString("STDCode");
        }
        // Student, faculty and staff/owner members get an empty student id, so only other
        // categories, such as Parent, keep a child-specific id.
        if (category.equalsIgnoreCase("student") == true) {
            Studentid1 = "";
        }
        if (category.equalsIgnoreCase("faculty") == true) {
            Studentid1 = "";
        }
        if (category.equalsIgnoreCase("Staff/Owner") == true) {
            Studentid1 = "";
        }
        // The && short-circuit means TotalChild is parsed only for a Parent, and it must then be a
        // decimal integer string. With two or more children, the extras supply the chosen child's
        // class and roll number for the welcome line and the detail screen.
        if (category.equals("Parent") == true && Integer.parseInt(TotalChild) >= 2) {

            Bundle extras1 = getIntent().getExtras();
            if (extras1 != null) {
                StdCode = extras1.getString("STDCode");
                ClassName= extras1.getString("STDclass");
                StudentRollno = extras1.getString("STDrollno");
            }
        }


        System.out.println("PROJTypePROJTypePROJType=" + PROJType);
        exitBtn = (ImageView) findViewById(R.id.imageView1);
        // The close button only finishes; no result code is set here, so the caller receives the
        // default cancelled result unless one was set earlier.
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                System.out.println("inside imgbtn");
                ShowComuicationMessageBox.this.finish();
            }
        });
        System.out.println("after imgbtn");
        Lout = (ImageView) findViewById(R.id.imageView2);
        // Logout asks for confirmation in a non-cancelable dialog, so the user must press OK or
        // Cancel, and only OK clears anything.
        Lout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowComuicationMessageBox.this);
                builder.setMessage(R.string.logouttext);
                builder.setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The logout flag is kept in Home.splogin, a separate preference
                                // store from the "Login" file cleared below.
                                Ed = Home.splogin.edit();
                                Ed.putString("logout_status", "false");
                                Ed.commit();
                                System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);

                                // Result 200 tells the calling screen that a logout happened; this
                                // class's own onActivityResult forwards 200 the same way, so a
                                // logout in any screen it started also unwinds back through here.
                                ShowComuicationMessageBox.this.setResult(200);

                                System.out.println("loginStatus LOGOUT if" + loginStatus);
                                System.out.println("Inside login loginStatus" + loginStatus);
                                // Clearing the "login" flag in this file makes a later onCreate
                                // skip the profile-loading branch.
                                SharedPreferences pref = getSharedPreferences("Login", 0); // 0 - for private mode
                                SharedPreferences.Editor editor = pref.edit();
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
                                editor.commit();
                                // The static credentials held in Home are cleared as well as the
                                // stored preferences.
                                Home.usr1 = null;
                                Home.pass1 = null;
                                System.out.println("before finish" + Home.usr1);
                                ShowComuicationMessageBox.this.finish();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });
        dataBaseMan = new CommunicationDataBaseManager(getApplicationContext());
        // ClassName is split on whitespace and tokens 1 and 2 are shown. Example: "Class X B" with
        // first name F, last name L and roll 12 gives "WELCOME F L (12 | X B)". A class name with
        // fewer tokens shows empty strings in those places rather than throwing.
        if (category.equalsIgnoreCase("Student") == true || category.equalsIgnoreCase("Parent") == true) {

            String[] classnamee = ClassName.split("\\s+");
            String time = "WELCOME " + firstName + " " + lastName + " (" + StudentRollno + " | " + (classnamee.length > 1 ? classnamee[1] : "") + " " + (classnamee.length > 2 ? classnamee[2] : "") + ")";
            tv1.setText(time);
        } else {
            String time = "WELCOME " + firstName + " " + lastName;
            tv1.setText(time);
        }
        tv2.setText(schoolname);
        System.out.println("schoolname=" + schoolname);

        // Connectivity chooses the path: offline shows cached rows only, while online shows the
        // cache or the restored state and normally starts a fetch.
        cd = new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();

            System.out.println("internet is not connected");
            // Rows, the last-update time and the per-row color strings come from separate queries,
            // and the adapter pairs them by index.
            ArrayList mylist = dataBaseMan.selectCOMM();
            String listtime = dataBaseMan.Selecttime();
            ArrayList mylist1 = dataBaseMan.selectReadingStatusColor();
            String test[] = (String[]) mylist1.toArray(new String[mylist1.size()]);
            System.out.println("listtimelisttimelisttimelisttisttime=" + listtime);
            // With no cache and no network there is nothing to show, so the dialog's OK button
            // closes the screen.
            if (mylist.size() == 0) {
                head.setText("Internet is not connected");
                System.out.println("mylist.size()()()()()=" + mylist.size());
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowComuicationMessageBox.this);
                builder.setMessage("Please check your internet connection.");
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ShowComuicationMessageBox.this.finish();
                            }
                        });

                builder.show();
            } else {

                head.setText("Last Update " + listtime);
                // The same attachment-status query feeds both the adapter and AtStatus, so a
                // tapped position maps to the same cached row in each.
                adapter = new ListAdapter(ShowComuicationMessageBox.this, mylist, test, dataBaseMan.SelectAttStatus());
                lv.setAdapter(adapter);
                listID = dataBaseMan.SelectID();
                AtStatus = dataBaseMan.SelectAttStatus();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {


                        // position indexes the cached arrays directly. This offline intent carries
                        // no PROJType extra, unlike the online listeners.
                        String value = listID[position];									// getting value
                        System.out.println("value=" + value);


                        String value1 = AtStatus[position];
                        System.out.println("value1=" + value1);
                        System.out.println("flagbut is Message from Parent");
                        {
                            Intent i = new Intent(ShowComuicationMessageBox.this, ShowCommunictionURL.class);
                            i.putExtra("StrMsg", value);                        // send  data to new activity

                            i.putExtra("AttachType", value1);
                            i.putExtra("student_id", Studentid1);
                            i.putExtra("STDclass", ClassName);
                            i.putExtra("STDrollno", StudentRollno);
                            // Request code 100 is fixed; onActivityResult acts on the child's
                            // result code alone, whatever request code was used.
                            startActivityForResult(i, 100);                        // start the class bu passing the request

                        }

                    }
                });


            }
        } else {

            // A null bundle means a fresh start that fetches from the server; a non-null bundle
            // means the system recreated the activity, and the list is rebuilt from the saved
            // arrays without a fetch.
            if (savedInstanceState == null) {


                System.out.println("internet is not connected");
                data1 = dataBaseMan.selectCOMM();
                String time = dataBaseMan.Selecttime();
                ArrayList mylist1 = dataBaseMan.selectReadingStatusColor();
                String test[] = (String[]) mylist1.toArray(new String[mylist1.size()]);
                // These presized arrays are replaced by the query results a few lines below, so
                // the final sizes come from the database.
                listid = new String[data1.size()];

                listurl = new String[data1.size()];

                listattch = new String[data1.size()];

                listid = dataBaseMan.SelectID();
                listurl = dataBaseMan.Selecturl();

                listattch = dataBaseMan.SelectAttStatus();

                System.out.println("listidlistidlistid=" + listid);
                // With cached rows the header shows the stored update time and a fetch refreshes
                // the list. Without cached rows the header shows today's date and only the fetch
                // fills the list.
                if(data1.size()>0){

                    head.setText("Last Update " + time);
                    // In this branch the list is drawn from the adapter field as it stands;
                    // WorkerTaskDotnet's onPostExecute later sets its own adapter from the fetched
                    // arrays.
                    if(PROJType.equals(".net")) {

                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {

                                System.out.println("listidlistidlistid=" + listid);
                                // listid comes from the cache, so taps made before the fetch
                                // finishes open cached ids; when the fetch completes, its own
                                // listener replaces this one and reads MessageID instead.
                                String value = ShowComuicationMessageBox.this.listid[position];                                    // getting value
                                System.out.println("value=" + value);
                                String  value1= listattch[position];
                                System.out.println("value1=" + value1);
                                System.out.println("flagbut is Message from Parent");
                                {
                                    Intent i = new Intent(ShowComuicationMessageBox.this, ShowCommunictionURL.class);
                                    i.putExtra("StrMsg", value);                        // send  data to new activity
                                    i.putExtra("PROJType", PROJType);
                                    i.putExtra("AttachType", value1);
                                    i.putExtra("student_id", Studentid1);
                                    i.putExtra("STDclass", ClassName);
                                    i.putExtra("STDrollno", StudentRollno);
                                    startActivityForResult(i, 100);                        // start the class bu passing the request

                                }
                            }
                        });

                        // init progress bar
                        myProgress = 0; // set progress back to zero

                        // The spinner stays visible until the fetch task's onPostExecute hides it,
                        // whichever of its outcomes occurs.
                        progressBar = (ProgressBar) findViewById(R.id.myProgress);
                        progressBar.setVisibility(View.VISIBLE);

                        if (PROJType.equals(".net")) {
                            workerdotnet = new WorkerTaskDotnet();
                            workerdotnet.execute();
                        } else {
                            workerasp = new WorkerTaskAsp();
                            workerasp.execute();
                        }

                    }
                    else{
                        // This branch draws the cached rows at once; its listener sends no class
                        // or roll-number extras, unlike the other online listeners.
                        adapter = new ListAdapter(ShowComuicationMessageBox.this,data1 , test, dataBaseMan.SelectAttStatus());
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {


                                System.out.println("listidlistidlistid=" + listid);
                                String value = ShowComuicationMessageBox.this.listid[position];                                    // getting value
                                System.out.println("value=" + value);
                                String  value1= listattch[position];
                                System.out.println("value1=" + value1);
                                System.out.println("flagbut is Message from Parent");
                                {
                                    Intent i = new Intent(ShowComuicationMessageBox.this, ShowCommunictionURL.class);
                                    i.putExtra("StrMsg", value);                        // send  data to new activity
                                    i.putExtra("PROJType", PROJType);
                                    i.putExtra("AttachType", value1);
                                    i.putExtra("student_id", Studentid1);
                                    startActivityForResult(i, 100);                        // start the class bu passing the request

                                }
                            }
                        });


                        // init progress bar
                        myProgress = 0; // set progress back to zero

                        progressBar = (ProgressBar) findViewById(R.id.myProgress);
                        progressBar.setVisibility(View.VISIBLE);

                        if (PROJType.equals(".net")) {
                            workerdotnet = new WorkerTaskDotnet();
                            workerdotnet.execute();
                        } else {
                            workerasp = new WorkerTaskAsp();
                            workerasp.execute();
                        }
                    }

                }

                else{

                    System.out.println("inside else of internet is connected");

                    Calendar calendar = Calendar.getInstance();

                    // Get current day of the month
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                    // Get current month
                    int mMonth = calendar.get(Calendar.MONTH);

                    System.out.println("month = " + mMonth);

                    // Get Current Year
                    int mYear = calendar.get(Calendar.YEAR);

                    // Calendar.MONTH is zero-based, hence the +1, and no zero padding is added:
                    // day 5 of month index 2 in year Y gives "5/3/Y".
                    final String mDate = String.valueOf(mDay)+ "/" + String.valueOf(mMonth+1)+"/" + String.valueOf(mYear);

                    head.setText("Last Update " + mDate);
                    System.out.println("time="+mDate);
                    System.out.println("PROJType="+PROJType);
                    myProgress = 0;

                    progressBar = (ProgressBar) findViewById(R.id.myProgress);
                    progressBar.setVisibility(View.VISIBLE);

                    if (PROJType.equals(".net")) {
                        workerdotnet = new WorkerTaskDotnet();
                        workerdotnet.execute();
                    } else {
                        workerasp = new WorkerTaskAsp();
                        workerasp.execute();
                    }

                }
            } else {

                {

                    // The keys match those written in onSaveInstanceState; the arrays come from
                    // the last completed fetch, so MessageID and Attach line up with the adapter
                    // rows by position.
                    Attach = savedInstanceState.getStringArray("Attach");
                    MessageID = savedInstanceState.getStringArray("MessageID");

                    data = savedInstanceState.getStringArrayList("data");
                    str = savedInstanceState.getStringArray("str");
                    readingStatusWithImg = savedInstanceState.getStringArray("readingStatusWithImg");
                    readingStatus = savedInstanceState.getStringArray("readingStatus");
                    // No fetch starts on this path. onDestroy set active3 to false before
                    // recreation, so the first onStart only sets the flag again, and the saved
                    // rows stay on screen until a later start.
                    adapter = new ListAdapter(ShowComuicationMessageBox.this, data, readingStatusWithImg, Attach);
                    lv.setAdapter(adapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id)

                        {

                            String value = MessageID[position];            // getting value
                            System.out.println("value=" + value);
                            String value1 = Attach[position];
                            System.out.println("value1=" + value1);
                            System.out.println("flagbut is Message from Parent");
                            {

                                Intent i = new Intent(ShowComuicationMessageBox.this, ShowCommunictionURL.class);
                                i.putExtra("StrMsg", value);                        // send  data to new activity
                                i.putExtra("AttachType", value1);
                                i.putExtra("student_id", Studentid1);
                                i.putExtra("STDclass", ClassName);
                                i.putExtra("STDrollno", StudentRollno);

                                i.putExtra("PROJType", PROJType);
                                startActivityForResult(i, 100);                        // start the class bu passing the request

                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Builds the adapter from the current display strings, color strings and attachment statuses
     * but does not attach it; both fetch tasks call lv.setAdapter(adapter) right after. All three
     * must be non-null, because the log line reads their sizes first.
     */
    public void DisplayNews() {

        System.out.println("SchIddddddddddd  Tester ;;; " + data.size()+" : "+readingStatusWithImg.length+" : "+Attach.length);

        adapter = new ListAdapter(ShowComuicationMessageBox.this, data, readingStatusWithImg, Attach);

    }

    /**
     * Result codes 200 and 100 from the child are forwarded with setResult and this screen
     * finishes, so a chain of screens closes back to whichever one handles the code. Any other
     * result code, such as the default from a back press in the child, leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 200) {
            setResult(200);
            finish();
        }
        if (resultCode == 100) {
            setResult(100);
            finish();
        }

    }


    /**
     * Back finishes without setting a result, as the close button does.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Resetting active3 keeps the next instance's first onStart from starting a second fetch next
     * to the one onCreate starts. cancel(true) interrupts a running worker thread, and a cancelled
     * AsyncTask skips onPostExecute, so no dialog or list update is applied after destruction.
     */
    @Override
    protected void onDestroy() {
        active3 = false;
        if (workerasp != null) workerasp.cancel(true);
        if (workerdotnet != null) workerdotnet.cancel(true);
        super.onDestroy();
    }

    /**
     * The first start after onCreate only sets the flag, since onCreate has already begun a fetch
     * or chosen the offline path. Later starts, such as a return from the detail screen, fetch
     * again when connected, so server-side changes such as read updates from WorkerUpdate show up.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (active3) {
            if (cd.isConnectingToInternet()) {
                progressBar = (ProgressBar) findViewById(R.id.myProgress);
                if (".net".equals(PROJType)) {
                    workerdotnet = new WorkerTaskDotnet();
                    workerdotnet.execute();
                } else {
                    workerasp = new WorkerTaskAsp();
                    workerasp.execute();
                }

            }
        } else active3 = true;
    }

    /**
     * Writes the current arrays into the given bundle under the same keys onSaveInstanceState
     * uses; the rows onCreate restores come from the bundle passed to onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Be sure to call the super class.
        savedInstanceState.putStringArray("Attach", Attach);
        savedInstanceState.putStringArray("MessageID", MessageID);
        savedInstanceState.putStringArrayList("data", (ArrayList<String>) data);
        savedInstanceState.putStringArray("str", str);
        savedInstanceState.putStringArray("readingStatusWithImg", readingStatusWithImg);
        savedInstanceState.putStringArray("readingStatus", readingStatus);
    }

    /**
     * Saves the per-message arrays so that a recreated activity can rebuild its list in onCreate
     * without a network call. The ArrayList cast holds because the fetch tasks create data as an
     * ArrayList, and a still-null field is stored as null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Be sure to call the super class.
        outState.putStringArray("Attach", Attach);
        outState.putStringArray("MessageID", MessageID);
        outState.putStringArrayList("data", (ArrayList<String>) data);
        outState.putStringArray("str", str);
        outState.putStringArray("readingStatusWithImg", readingStatusWithImg);
        outState.putStringArray("readingStatus", readingStatus);
    }

    /**
     * Reports one message as read to the server, sending the school id, the member code and the
     * outer value field as the message id. The first property of the response body becomes the
     * result, and "True" counts as success.
     */
    private class WorkerUpdate extends AsyncTask<String, Void, String> {

        /**
         * Starts as "true", then takes the server's first response property, or "exception" on any
         * failure.
         */
        String authenticated = "true";
        String exceptiontext;
        /**
         * These private fields shadow the activity's static endpoint fields, so this task does not
         * overwrite the values a concurrent fetch is using.
         */
        private String METHOD_NAME;
        private String NAMESPACE;
        private String SOAP_ACTION;
        private String URL;
        SoapObject soapObject;
        String mobileNum;
        int count = 0;
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();


        @Override
        protected String doInBackground(String... arg0) {

            SOAP_ACTION = "http://tempuri.org/InsertReadStatusCommunication";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "InsertReadStatusCommunication";
            URL = "http://soap-host.example/webservice/webservice_timetable.asmx";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            request.addProperty("ClientId", SchId);
            request.addProperty("CommMem_id", StudentCode);
            // value is the outer field that the Asp-path click listener assigns just before
            // calling execute.
            request.addProperty("Messageid", value);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println("Before try");

            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                System.out.println("After HttpTransportSE");

                androidHttpTransport.call(SOAP_ACTION, envelope);
                System.out.println("After HttpTransportSE");

                // The response body is stored in the activity's result field, not in a local
                // variable.
                result = (SoapObject) envelope.bodyIn;
                System.out.println("After HttpTransportSE");

                authenticated = result.getProperty(0).toString();
                System.out.println("authenticated=" + authenticated);

            } catch (Exception e) {
                // Failures of every kind, whether a network error, a body that is not a
                // SoapObject, or a missing property, end up here and are reported the same way.
                authenticated = "exception";
                exceptiontext = "Exeption in ProgressMessage" + e.toString();
            }

            return authenticated;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {

            // Only the exception case shows a dialog; any server answer other than "True" passes
            // without feedback.
            if (authenticated.equals("exception")) {// Exception in received response

                System.out.println(exceptiontext);
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowComuicationMessageBox.this);
                builder.setIcon(R.drawable.errorred);
                builder.setTitle("Server Error");
                builder.setMessage("Unable to connect to server, please contact the school.");
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });

                builder.show();

            } else if (authenticated.equals("True")) {

                System.out.println("inside Record Inserted Successfully");
            }


        }


    }


    /**
     * Fetches the inbox through the Asp SOAP method, passing the student id as StuCommId, and
     * fills the activity's parallel arrays in doInBackground. onPostExecute runs on the UI thread
     * and either reports no messages, reports an error, or shows the list, rewrites the cache and
     * installs a listener that also sends a read update for rows flagged "1".
     */
    private class WorkerTaskAsp extends AsyncTask<String, Void, String> {

        /**
         * Stays null on success; only the catch block sets it, to "exception".
         */
        String authenticated;
        String exceptiontext;
        String name;
        /**
         * Only slot 0 is used, and after the loop it holds the subject of the last parsed row.
         */
        String[] BlankTest=new String[5];

        @Override
        protected String doInBackground(String... params) {

            SOAP_ACTION = "http://tempuri.org/SMSInboxCommunication_AspNew";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "SMSInboxCommunication_AspNew";
            URL = "http://soap-host.example/webservice/webservice_timetable.asmx";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            request.addProperty("ClientId", SchId);
            request.addProperty("MemberCode", StudentCode);
            request.addProperty("StuCommId", Studentid1);

            System.out.println("SchIddddddddddd  Tester **********==;;;-----------------=" + SchId +"StudentCode="+Studentid1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);


                // getResponse yields the first property of the body; each of its properties is one
                // message object with MSubject, Attach, MId, SendDate, MSender and ReadStatus.
                SoapObject response = (SoapObject) envelope.getResponse();

                // count is the activity field, read again in onPostExecute to bound the cache
                // loop.
                count = response.getPropertyCount();

                System.out.println("count"+ count);
                if (!(response instanceof SoapObject)) {
                    System.out.println("sahkajshk");

                } else {
                    System.out.println("xxxxxxxxxxxxSHOWSMS");
                }

                // Fresh arrays sized to count replace the previous fetch's arrays; a response with
                // 3 messages gives count 3, three entries in each array and three strings in data.
                data = new ArrayList<String>();
                str=new String[count];
                MessageID=new String[count];
                Attach=new String[count];
                readingStatus=new String[count];
                readingStatusWithImg=new String[count];

                for (int i = 0; i < count; i++) {
                    soapObject = (SoapObject) response.getProperty(i);
                    BlankTest[0]=soapObject.getProperty("MSubject").toString();
                    Attach[i] = soapObject.getProperty("Attach").toString();
                    MessageID[i]=soapObject.getProperty("MId").toString();

                    // Example: subject S, send date D and sender M give "S\n(D)\nSender:- M" as
                    // the row text.
                    data.add(soapObject.getProperty("MSubject").toString() + "\n" + "(" + soapObject.getProperty("SendDate").toString() + ")\n"+"Sender:- "+soapObject.getProperty("MSender").toString());
                    str[i]=soapObject.getProperty("MSubject").toString();
                    readingStatus[i]=soapObject.getProperty("ReadStatus").toString();
                }
                // ReadStatus "1" maps to the first color string and any other value to the second;
                // both the adapter and the cache receive the color string, not the raw flag.
                for (int i=0;i<readingStatus.length;i++)
                {
                    if(readingStatus[i].equals("1"))
                    {
                        readingStatusWithImg[i]="#b4dff5";
                    }
                    else
                    {
                        readingStatusWithImg[i]="#ECF4F8";
                    }
                }
            } catch (Exception e) {
                // A failure partway through the loop leaves the rows parsed so far in the arrays,
                // but onPostExecute then shows only the error, unless the last subject parsed was
                // "Blank".
                authenticated = "exception";
                exceptiontext = "Exeption in bus alert" + e.toString();
            }

            return authenticated;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            // Hiding the spinner first covers all three outcomes. The "Blank" check comes before
            // the exception check. With an empty response, count is 0, BlankTest[0] stays null and
            // authenticated stays null, so the code falls through to display an empty list and
            // clear the cache.
            progressBar.setVisibility(View.GONE);


            // the service sends the subject "Blank" when there are no messages
            if("Blank".equals(BlankTest[0]))
            {       dataBaseMan.deleteCOMM();
                System.out.println("No alert found");
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowComuicationMessageBox.this);
                builder.setMessage("No Message Found. ");
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ShowComuicationMessageBox.this.finish();
                            }
                        });

                builder.show();
            }
            else {

                // The identity comparison matches because both sides refer to the same interned
                // string literal assigned in doInBackground.
                if (authenticated == "exception") {

                    System.out.println(exceptiontext);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShowComuicationMessageBox.this);
                    builder.setIcon(R.drawable.errorred);
                    builder.setTitle("Server Error");
                    builder.setMessage("Unable to connect to server, please contact the school.");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });

                    builder.show();

                } else {
                    // deleteCOMM runs before the insert loop, so the cache ends up holding exactly
                    // this fetch's rows, in response order.
                    DisplayNews();
                    lv.setAdapter(adapter);
                    System.out.println("delet the record");
                    dataBaseMan.deleteCOMM();
                    System.out.println("...........");
                    for (int i = 0; i < count; i++) {

                        System.out.println("**********");
                        String value = MessageID[i];
                        System.out.println("id=" + value);

                        String sub = Attach[i];
                        System.out.println("Attmentstatus=" + sub);
                        String mlsg = readingStatusWithImg[i];
                        String sms = data.get(i);
                        System.out.println("SMS=" + sms);
                        System.out.println("...........");
                        // The value stored in the url column is the message subject taken from
                        // str.
                        String url = str[i];
                        System.out.println("url=" + url);
                        String code = StudentCode;
                        System.out.println("code=" + code);
                        String PROJTypee = PROJType;
                        System.out.println("PROJType=" + PROJType);
                        Calendar calendar = Calendar.getInstance();

                        // Get current day of the month
                        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                        // Get current month
                        int mMonth = calendar.get(Calendar.MONTH);

                        System.out.println("month = " + mMonth);

                        // Get Current Year
                        int mYear = calendar.get(Calendar.YEAR);

                        // Every row inserted by one fetch gets the same d/M/yyyy date string built
                        // from today's date, with the month index raised by one.
                        final String mDate = String.valueOf(mDay) + "/" + String.valueOf(mMonth + 1) + "/" + String.valueOf(mYear);

                        System.out.println("time=" + mDate);

                        dataBaseMan.insertCOMM(value, sub, sms, url, code, PROJTypee, mDate, mlsg);
                        System.out.println("data stored");

                    }

                    // set click listner.
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id)

                        {

                            // Assigning the outer fields rather than locals is what lets
                            // WorkerUpdate read this tap's message id.
                            value = MessageID[position];
                            System.out.println("value=" + value);
                            getReagingStatusValue = readingStatus[position];
                            String value1 = Attach[position];
                            System.out.println("valueattatch=" + value1);
                            System.out.println("flagbut is Message from Parent");
                            {
                                // The read update is sent only for rows whose ReadStatus is "1"
                                // and runs alongside the opening of the detail screen; its outcome
                                // does not hold up navigation.
                                if (getReagingStatusValue.equals("1")) {
                                    workUpdate = new WorkerUpdate();
                                    System.out.println("***********************************************WorkerUpdate");
                                    workUpdate.execute();
                                }
                                Intent i = new Intent(ShowComuicationMessageBox.this, ShowCommunictionURL.class);
                                i.putExtra("StrMsg", value);                        // send  data to new activity
                                i.putExtra("PROJType", PROJType);
                                i.putExtra("AttachType", value1);
                                i.putExtra("student_id", Studentid1);
                                i.putExtra("STDclass", ClassName);
                                i.putExtra("STDrollno", StudentRollno);
                                System.out.println("Attach======" + value1);
                                startActivityForResult(i, 100);                        // start the class bu passing the request

                            }


                        }
                    });
                }

            }
        }


    }

    /**
     * Same flow as WorkerTaskAsp, but it calls the DotNet SOAP method with only the school id and
     * member code, and its click listener opens the detail screen without sending a read update.
     */
    private class WorkerTaskDotnet extends AsyncTask<String, Void, String> {

        String authenticated;
        String exceptiontext;
        String name;
        String[] BlankTest=new String[5];
        

        @Override
        protected String doInBackground(String... params) {

            SOAP_ACTION = "http://tempuri.org/SMSInboxCommunication_DotNet";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "SMSInboxCommunication_DotNet";
            URL = "http://soap-host.example/webservice/webservice_timetable.asmx";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            request.addProperty("ClientId", SchId);
            // This request has no StuCommId, so the student id affects only the extras passed to
            // the detail screen.
            request.addProperty("MemberCode", StudentCode);

            System.out.println("SchIddddddddddd=" + SchId +"StudentCode="+StudentCode);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);


                SoapObject response = (SoapObject) envelope.getResponse();

                count = response.getPropertyCount();

                System.out.println("count"+ count);
                if (!(response instanceof SoapObject)) {
                    System.out.println("sahkajshk");

                } else {
                    System.out.println("xxxxxxxxxxxxSHOWSMS");
                }

                data = new ArrayList<String>();
                str=new String[count];
                MessageID=new String[count];
                Attach=new String[count];
                readingStatus=new String[count];
                readingStatusWithImg=new String[count];

                for (int i = 0; i < count; i++) {
                    soapObject = (SoapObject) response.getProperty(i);
                    Attach[i]=soapObject.getProperty("Attach").toString();
                    BlankTest[0]=soapObject.getProperty("MSubject").toString();
                    MessageID[i]=soapObject.getProperty("MId").toString();
                    data.add(soapObject.getProperty("MSubject").toString() + "\n" + "(" + soapObject.getProperty("SendDate").toString() + ")\n"+"Sender:- "+soapObject.getProperty("MSender").toString());
                    str[i]=soapObject.getProperty("MSubject").toString();
                    readingStatus[i]=soapObject.getProperty("ReadStatus").toString();
                }
                // This loop runs only after every row has parsed; an exception in the first loop
                // skips it and leaves the color array holding nulls.
                for (int i=0;i<readingStatus.length;i++)
                {
                    if(readingStatus[i].equals("1"))
                    {
                        readingStatusWithImg[i]="#b4dff5";
                    }
                    else
                    {
                        readingStatusWithImg[i]="#ECF4F8";
                    }
                }

            } catch (Exception e) {
                authenticated = "exception";
                exceptiontext = "Exeption in bus alert" + e.toString();
            }

            return authenticated;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);

            // the service sends the subject "Blank" when there are no messages
            if("Blank".equals(BlankTest[0]))
            {       dataBaseMan.deleteCOMM();
                // Clearing the cache on "Blank" means that opening this screen later while offline
                // shows the no-connection dialog instead of stale rows.
                System.out.println("No alert found");
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowComuicationMessageBox.this);
                builder.setMessage("No Message Found. ");
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ShowComuicationMessageBox.this.finish();
                            }
                        });

                builder.show();

            }
            else {
                if (authenticated == "exception") {

                    System.out.println(exceptiontext);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShowComuicationMessageBox.this);
                    builder.setIcon(R.drawable.errorred);
                    builder.setTitle("Server Error");
                    builder.setMessage("Unable to connect to server, please contact the school.");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });

                    builder.show();

                } else {
                    DisplayNews();
                    lv.setAdapter(adapter);
                    System.out.println("delet the record");
                    dataBaseMan.deleteCOMM();
                    System.out.println("...........");
                    for (int i = 0; i < count; i++) {

                        System.out.println("**********");
                        String value = MessageID[i];
                        System.out.println("id=" + value);

                        String sub = Attach[i];
                        System.out.println("Attmentstatus=" + sub);
                        String sms = data.get(i);
                        System.out.println("SMS=" + sms);
                        System.out.println("...........");
                        String url = str[i];
                        System.out.println("url=" + url);
                        String code = StudentCode;
                        System.out.println("code=" + code);
                        String PROJTypee = PROJType;
                        System.out.println("PROJType=" + PROJType);
                        Calendar calendar = Calendar.getInstance();

                        // Get current day of the month
                        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                        // Get current month
                        int mMonth = calendar.get(Calendar.MONTH);

                        System.out.println("month = " + mMonth);

                        // Get Current Year
                        int mYear = calendar.get(Calendar.YEAR);

                        final String mDate = String.valueOf(mDay) + "/" + String.valueOf(mMonth + 1) + "/" + String.valueOf(mYear);

                        System.out.println("time=" + mDate);

                        // The color string goes straight from the array into the cache, matching
                        // what the Asp task stores through mlsg.
                        dataBaseMan.insertCOMM(value, sub, sms, url, code, PROJTypee, mDate, readingStatusWithImg[i]);
                        System.out.println("data stored");
                    }
                    // This replaces any listener set in onCreate, so positions now resolve through
                    // MessageID and Attach from this fetch.
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id)
                        {
                            String value = MessageID[position];									// getting value
                            System.out.println("value=" + value);

                            String value1= Attach[position];
                            System.out.println("valueattatch=" + value1);
                            System.out.println("flagbut is Message from Parent");

                            Intent i = new Intent(ShowComuicationMessageBox.this, ShowCommunictionURL.class);
                            i.putExtra("StrMsg", value); 								// send  data to new activity
                            i.putExtra("PROJType", PROJType);
                            i.putExtra("AttachType", value1);
                            i.putExtra("student_id", Studentid1);
                            i.putExtra("STDclass", ClassName);
                            i.putExtra("STDrollno", StudentRollno);
                            startActivityForResult(i, 100);                        // start the class bu passing the request
                        }
                    });

                }

        }
        }
    }
}
