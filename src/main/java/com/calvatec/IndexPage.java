/*
 * Shows the home screen after sign-in: a grid of feature buttons whose set depends on the user's
 * role and on per-school status codes, where "1" or "2" means a button is shown. On creation it
 * loads identity and cached status codes from shared preferences, or identity from intent extras
 * when no login is saved, and sends the push token to a SOAP service. When online it fetches fresh
 * status codes with WorkerTaskgettingVal, caches them in the index preferences and rebuilds the
 * grid. A tap maps the button label to a code in FlagBtn and runs WorkerTask, which opens the
 * matching screen, or a child picker when the account has more than one child. The tasks share the
 * pd dialog slot, the static SOAP endpoint fields and several preference files, so each task sets
 * the endpoint fields right before its own call.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class IndexPage extends Activity {
    /**
     * Per-child details filled by WorkerTaskgetChild, one entry per child in the order the service
     * returns them; the same values are also copied into the ParentChild preferences under indexed
     * keys.
     */
    String[] StudentCodeParentChild, StudentRollNoParentChild, ClaName, StudentName, studentclassid;
    /**
     * Loaded from ParentChild key counterGetCh in onCreate and written back after the status
     * fetch; nothing in this class changes its value in between.
     */
    int counter4GetChild = 0;
    /**
     * sp holds the cached status codes (file index), sp2 the ParentChild file with child details
     * and the picker's btnName, and sp3 the Loginbanner file with the last trial banner text.
     * Being static, they hold whatever the most recent assignment from any instance left in them.
     */
    public static SharedPreferences sp, sp2, sp3;
    public static SharedPreferences.Editor Ed, Ed1;
    private static SoapObject results;
    AlertDialogManager alert = new AlertDialogManager();
    GridView gridview;
    TextView tv1, tv2;
    SoapObject soapObject, result;
    ConnectionDetector cd;
    /**
     * Most of these strings carry feature status codes taken from the server reply or the index
     * cache; ButtonAdapter treats "1" and "2" as show and any other value as hide. Only
     * libraryStatus has a default, "0"; the rest stay null until loaded, and ButtonAdapter calls
     * equals on the ones it lists, so those must be set before it is built.
     */
    String SchId, FlagBtn, classteacherStatus, projectType, SMSStatus, NewsStatus, TTstatus, alertstatus, category, Adminid, assignStatus, progressalert, WeekEnd1,
            WeekEnd2, WeekEnd3, banner1, WeekStartDay, StudentRollno, BusAttendenceStattus1, ParentBusAttendenceStattus1,
            gallerystatus, BusAlertStattus1, BusDetailStattus1, MessagetoSchoolStatus, CommunicationStatus1, libraryStatus = "0",
            ClassAttendenceStattus1, CalendarStatus1, OpinionpollStatus1, SyllabusStatus1, feeduestatus1, MessageFromParentStatus, feeStructurestatus1, feeStructurestatus,
            remain_day, status_check, schoolname, SchoolNameStattus1, SchoolNameStattus, PTypeStattus, AssignmentStattus1,
            NewsStattus1, MessagetoSchoolStattus1, TotalChild, SMSStattus1, ProgresAlertStattus1, msgtoSch, Studentid, MsgToSchstatus1, ClientIdStattus1, BusDetailStattus,
            loginnotifi, AssignmentDoneByStudentStatus, Imagegallery_compresspath, appTime, past_ques_paper, MCQ, membertype, messagestatus, alertstatus1, messagestatus1, token,
            PTypeStattus1, download_date, ClientIdStattus, PhotoGalleryStattus1, MessageFromParentStattus1, FeeStattus,
            TimeTableStattus1, Busalert, ClassName, FeeStattus1, valid_date;
    String Current_session, contactUs, Notice_circular_status, CommunicationStatus;
    String AppliedLeave, CompressImageGalleryStatus, firstName, lastName, mobileNum, fName, lName, memberType;
    /**
     * loginStatus is the Login flag login and decides whether identity comes from saved
     * preferences or from the launching intent.
     */
    Boolean GCMPageStatus, loginStatus;
    ImageView exitBtn, Lout, head;
    /**
     * Set in onStart and cleared in onStop; because it is static, a newly started instance can see
     * that another instance has already started and not yet stopped.
     */
    static boolean active = false;
    static String regId;
    String ClickedButtonName, SyllabusStatus, CalendarStatus;
    public static String name, email, mobilenum, StudentCode;
    /**
     * Endpoint values shared by every SOAP task; each task overwrites all four at the top of its
     * doInBackground and then builds its request from them. With execute() on the default serial
     * executor the tasks run one after another.
     */
    private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
    /**
     * One progress dialog slot shared by the click handler and the tasks; whoever shows a dialog
     * stores it here, and the step that finishes the work dismisses whatever is stored at that
     * moment.
     */
    ProgressDialog pd;
    WorkerTask worker;
    WorkerTaskgetChild wpc;
    WorkerTaskgettingVal workerVal;
    TextView timehead;
    /**
     * Holds the registration task only while it runs: its onPostExecute sets this back to null,
     * and onDestroy cancels it if it is still set.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    WorkerTaskbanner banner;
    int totalNews = 0;
    int firstIndex = 1;
    int lastIndex = 15;

    /**
     * Handles push-message broadcasts while registered: it reads the message extra, prints it, and
     * takes and at once releases a wake lock through WakeLocker.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("Inside BroadcastReceiver");
            // The intent must carry extras here, since getString is called on the result of
            // getExtras without a check.
            String newMessage = intent.getExtras().getString("message");
            System.out.println("Inside BroadcastReceiver newMessage =" + newMessage);
            WakeLocker.acquire(IndexPage.this.getApplicationContext());
            System.out.println("Inside BroadcastReceiver WakeLocker.acquire");
            WakeLocker.release();
            System.out.println("Inside BroadcastReceiver WakeLocker.release");
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why it sits
        // between super.onCreate and the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.indexlayout);
        // counterGetCh and btnName are loaded from ParentChild first, so the value of counterGetCh
        // is available to write back after the status fetch.
        sp2 = getSharedPreferences("ParentChild", 0);
        counter4GetChild = sp2.getInt("counterGetCh", 0);
        ClickedButtonName = sp2.getString("btnName", null);
        exitBtn = (ImageView) findViewById(R.id.imageView1);
        exitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit reports result 200 to the activity that started this one before finishing;
                // this class itself treats 200 from its own child screens as a signal to close.
                setResult(200);
                finish();
            }
        });
        gridview = (GridView) findViewById(R.id.gridview);
        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);
        // Home.sp1 and MyFirebaseMessagingService.pref are static slots on other classes; they are
        // pointed at the Login and ah_firebase files here, before the reads below use them.
        Home.sp1 = getSharedPreferences("Login", 0);
        MyFirebaseMessagingService.pref = getSharedPreferences("ah_firebase", 0);
        loginStatus = Home.sp1.getBoolean("login", false);
        sp3 = getSharedPreferences("Loginbanner", 0);
        // Logged-in path: identity comes from Login, the push token from ah_firebase, and the
        // feature status codes from the index file last written by WorkerTaskgettingVal, so the
        // grid can be built even without a connection.
        if (loginStatus) {
            firstName = Home.sp1.getString("fName", null);
            lastName = Home.sp1.getString("lName", null);
            mobileNum = Home.sp1.getString("mobilenum", null);
            name = Home.sp1.getString("usrname", null);
            // email is filled from the mobilenum key, so it holds the mobile number rather than a
            // separate address.
            email = Home.sp1.getString("mobilenum", null);
            regId = MyFirebaseMessagingService.pref.getString("regId", null);
            System.out.println("emailemailemailemail" + email);
            category = Home.sp1.getString("category", null);
            SchId = Home.sp1.getString("SchId", null);
            ClassName = Home.sp1.getString("ClassName", null);
            WeekStartDay = Home.sp1.getString("WeekStartDay", null);
            WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
            WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
            WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
            TotalChild = Home.sp1.getString("TotalChild", null);
            StudentRollno = Home.sp1.getString("StudentRollno", null);
            classteacherStatus = Home.sp1.getString("classteacherStatus", null);
            StudentCode = Home.sp1.getString("StudentCode", null);
            schoolname = Home.sp1.getString("sch", null);
            SchId = Home.sp1.getString("ClientIdStattus", null);
            Studentid = Home.sp1.getString("Studentid", null);
            Adminid = Home.sp1.getString("Adminid", null);
            // The last trial banner text saved by WorkerTaskbanner; it is used for the offline
            // start further down.
            banner1 = sp3.getString("banner", null);
            sp = getSharedPreferences("index", 0);
            // SchId is assigned three times in this branch; this read from index key
            // ClientIdStattus comes last, so its value is the one that remains.
            SchId = sp.getString("ClientIdStattus", null);
            projectType = sp.getString("PTypeStattus", null);
            SMSStatus = sp.getString("SMSStattus", null);
            NewsStatus = sp.getString("NewsStattus", null);
            alertstatus = sp.getString("alertStattus", null);
            TTstatus = sp.getString("TimeTableStattus", null);
            assignStatus = sp.getString("AssignmentStattus", null);
            progressalert = sp.getString("ProgresAlertStattus", null);
            feeduestatus1 = sp.getString("FeedueStattus", null);
            MessageFromParentStatus = sp.getString("MessageFromParentStattus", null);
            gallerystatus = sp.getString("PhotoGalleryStattus", null);
            BusAlertStattus1 = sp.getString("BusAlertStattus", null);
            BusDetailStattus1 = sp.getString("BusDetail", null);
            MessagetoSchoolStatus = sp.getString("msgtoschool", null);
            CommunicationStatus1 = sp.getString("SMSCommunication", null);
            CalendarStatus1 = sp.getString("Calendar", null);
            feeStructurestatus1 = sp.getString("FeeStructure", null);
            ClassAttendenceStattus1 = sp.getString("ClassAttandance", null);
            BusAttendenceStattus1 = sp.getString("BusAttendance", null);
            ParentBusAttendenceStattus1 = sp.getString("ParentBusAttendence", null);
            OpinionpollStatus1 = sp.getString("Opinionpoll", null);
            SyllabusStatus1 = sp.getString("Syllabus", null);
            CompressImageGalleryStatus = sp.getString("CompressImageGallery", null);
            AssignmentDoneByStudentStatus = sp.getString("AssignmentDoneByStudent", null);
            Imagegallery_compresspath = sp.getString("Imagegallery_compresspath", null);
            past_ques_paper = sp.getString("Past_Question", null);
            AppliedLeave = sp.getString("AppliedLeave", null);
            MCQ = sp.getString("MCQ", null);
            contactUs = sp.getString("contactUs", null);
            Notice_circular_status = sp.getString("Notice_circular_status", null);
            System.out.println("Imagegallery_compresspath------" + Imagegallery_compresspath);
        } else {
            // Without a saved login the identity comes from intent extras firstname, lastname,
            // mobile and usrname, with mobile filling mobileNum, mobilenum and email. This branch
            // needs extras to be present and does not set category, TotalChild or any status code.
            Bundle extras = getIntent().getExtras();
            firstName = extras.getString("firstname");
            lastName = extras.getString("lastname");
            mobileNum = extras.getString("mobile");
            mobilenum = extras.getString("mobile");
            name = extras.getString("usrname");
            email = extras.getString("mobile");
        }

        // loginnotification is read apart from the branches above and only when extras exist.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loginnotifi = extras.getString("loginnotification");
        }
        System.out.println("loginbtnonclick+++loginnotifi--" + regId);
        // The push token is sent on every creation, online or not; the send itself runs on its own
        // background task.
        sendRegistrationToServer(regId);
        // Single-child Student or Parent accounts get roll number and class in the greeting;
        // everyone else gets first and last name only. TotalChild must parse as an integer and
        // category must be set for this test.
        if ((Integer.parseInt(TotalChild) < 2) && (category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent"))) {
            System.out.println("ClassName" + ClassName);
            String[] ClassName1 = ClassName.split("\\s+");
            // ClassName is split on runs of whitespace and its second and third words are shown,
            // each falling back to empty text. Example: roll 12 and ClassName "Class V A" give
            // "WELCOME first last (12 | V A)"; ClassName "V" gives "(12 |  )".
            String welcome = "WELCOME " + firstName + " " + lastName + " (" + StudentRollno + " | " + (ClassName1.length > 1 ? ClassName1[1] : "") + " " + (ClassName1.length > 2 ? ClassName1[2] : "") + ")";
            tv1.setText(welcome);
        } else {
            String welcome = "WELCOME " + firstName + " " + lastName;
            tv1.setText(welcome);
        }
        tv2.setText(schoolname);

        timehead = (TextView) findViewById(R.id.text_remaintime);
        head = (ImageView) findViewById(R.id.im);
        // Banner icon and text start hidden; only WorkerTaskbanner, on a TrialStart reply, makes
        // them visible.
        head.setVisibility(View.INVISIBLE);
        timehead.setVisibility(View.INVISIBLE);

        cd = new ConnectionDetector(getApplicationContext());

        // Offline, the grid is built at once from the cached status codes and the saved banner
        // text is set, though the banner views stay hidden. Online, the grid waits until
        // WorkerTaskgettingVal has fresh codes.
        if (!cd.isConnectingToInternet()) {
            gridview.setAdapter(new ButtonAdapter(this));
            timehead.setText(banner1);
        } else {
            // regId must be non-null here, since equals is called on it; an empty token skips the
            // registration task.
            if (!regId.equals("")) {
                System.out.println("notigy check notifiy check ----");
                System.out.println("Sending data to server......");
                // The background step does no work; onPostExecute only clears mRegisterTask so
                // that onDestroy finds nothing to cancel.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPostExecute(Void result) {
                        mRegisterTask = null;
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        return null;
                    }
                };

                // execute AsyncTask
                mRegisterTask.execute(null, null, null);
            }
            // Fetches current status codes; its onPostExecute builds the grid and may start the
            // child-details fetch.
            workerVal = new WorkerTaskgettingVal();
            workerVal.execute();

        }

        Lout = (ImageView) findViewById(R.id.imageView2);
        // Logout asks for confirmation first; OK clears the saved login and closes this screen,
        // Cancel only closes the dialog.
        Lout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(IndexPage.this);
                builder.setMessage(R.string.logouttext);
                builder.setCancelable(false).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Home.splogin is a preferences handle held by Home; logout_status
                                // is stored there as the string false before the Login file is
                                // reset.
                                Ed = Home.splogin.edit();
                                Ed.putString("logout_status", "false");
                                Ed.commit();

                                // These locals shadow the static sp and Ed of the same names, so
                                // this editor works only on the Login file.
                                SharedPreferences sp = getSharedPreferences("Login", 0);
                                SharedPreferences.Editor Ed = sp.edit();
                                Ed.putString("pwd", null);
                                Ed.putString("usrname", null);
                                Ed.putString("sch", null);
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
                                Ed.putString("FeedueStattus", null);
                                Ed.putString("StudentCode", null);
                                Ed.putString("classteacherStatus", null);
                                Ed.putInt("counter", 0);
                                Ed.putString("PassChange", null);
                                Ed.putString("ClientIdStattus", null);
                                Ed.putString("SchoolNameStattus", null);
                                Ed.putString("PTypeStattus", null);
                                Ed.putString("SMSStattus", null);
                                Ed.putString("NewsStattus", null);
                                Ed.putString("TimeTableStattus", null);
                                Ed.putString("AssignmentStattus", null);
                                Ed.putString("ProgresAlertStattus", null);
                                Ed.putString("FeeStattus", null);
                                Ed.putString("MessageFromParentStattus", null);
                                Ed.putString("PhotoGalleryStattus", null);
                                Ed.putString("BusAlertStattus", null);
                                Ed.putString("BusDetail", null);
                                Ed.putString("Calendar", null);
                                Ed.putString("FeeStructure", null);
                                Ed.putString("ClassAttandance", null);
                                Ed.putString("BusAttendance", null);
                                Ed.putString("SMSCommunication", null);
                                Ed.putString("ParentBusAttendence", null);
                                Ed.putString("Opinionpoll", null);
                                Ed.putString("Syllabus", null);
                                Ed.putString("CompressImageGallery", null);
                                Ed.putString("AssignmentDoneByStudent", null);
                                Ed.putString("AppliedLeave", null);
                                Ed.putString("MCQ", null);
                                Ed.putString("Current_session", null);
                                Ed.putString("contactUs", null);
                                // On commit clear() is applied before the other edits in the same
                                // editor, and a null string value removes its key, so afterwards
                                // the Login file holds only login=false and counter=0.
                                Ed.clear();
                                Ed.commit();
                                // The static credentials kept on Home are cleared as well before
                                // this screen finishes.
                                Home.pass1 = null;
                                Home.usr1 = null;
                                IndexPage.this.finish();
                            }
                        }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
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
     * Every child screen here is started with request code 100, and only the result code is
     * checked: 200 closes this screen too, any other result leaves it open.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 200) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the exit button, reporting 200 before finishing.
        setResult(200);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Sets app1sttime to 1 in the splash preferences each time this screen is destroyed.
        Splashscreen.sp = getSharedPreferences("splash", 0);
        SharedPreferences.Editor Ed = Splashscreen.sp.edit();
        Ed.putInt("app1sttime", 1);
        Ed.commit();

        active = false;
        // The shared dialog is dismissed and cleared so no dialog outlives the window, and a
        // still-pending registration task is cancelled.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // If the static flag is already set when this instance starts, another instance counts as
        // started and this one finishes; otherwise it claims the flag until onStop.
        if (active) {
            finish();
        } else {
            active = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * Grid adapter that turns the status codes into an ordered list of button labels. Its arrays
     * are field initializers, so they copy the status values current when the adapter is
     * constructed; later changes to those fields show only in a new adapter, which is why one is
     * built after each load.
     */
    public class ButtonAdapter extends BaseAdapter {

        ArrayList list = new ArrayList();
        /**
         * Each status array pairs index by index with its _sub array of labels, so both must have
         * the same length and order; that order is also the order of the buttons in the grid.
         */
        String Admincategory[] = {SMSStatus, alertstatus, NewsStatus, BusAlertStattus1, CompressImageGalleryStatus, gallerystatus, MessageFromParentStatus, BusDetailStattus1,
                CommunicationStatus1, CalendarStatus1, OpinionpollStatus1, BusAttendenceStattus1, Notice_circular_status, contactUs};
        String Admincategory_sub[] = {"SMS", "Alerts", "News", "Bus Alerts", "Photo GalleryCompress", "Photo Gallery", "Message from Parent", "Bus Details",
                "Communication Message", "Calendar", "Opinion", "BusAttendenc", "Notice_circular_status", "contactUs"};
        /**
         * Parent buttons. Among the role lists, Message To School appears only here, and Progress
         * Alert only here and in the Faculty extras added in getCount.
         */
        String parentcategory[] = {alertstatus, SMSStatus, NewsStatus, assignStatus, TTstatus, past_ques_paper, MCQ, CommunicationStatus1, CompressImageGalleryStatus, AppliedLeave,
                Notice_circular_status, feeStructurestatus1, AssignmentDoneByStudentStatus, progressalert, MessagetoSchoolStatus, BusAlertStattus1, BusDetailStattus1, feeduestatus1,
                CalendarStatus1, SyllabusStatus1, ParentBusAttendenceStattus1, gallerystatus, OpinionpollStatus1, contactUs};
        String parentcategory_sub[] = {"Alerts", "SMS", "News", "Assignment", "Time-Table", "PastQuestion", "MCQ", "Communication Message", "Photo GalleryCompress",
                "AppliedLeave", "Notice_circular_status", "FeeStructure", "AssignmentMark", "Progress Alert", "Message To School",
                "Bus Alerts", "Bus Details", "FeeDue", "Calendar", "Syllabus", "ParentBusAttendence", "Photo Gallery", "Opinion", "contactUs"};
        String Studentcategory[] = {SMSStatus, NewsStatus, assignStatus, TTstatus, past_ques_paper, MCQ, CommunicationStatus1, CompressImageGalleryStatus, Notice_circular_status, alertstatus,
                feeStructurestatus1, AssignmentDoneByStudentStatus, BusAlertStattus1, BusDetailStattus1, gallerystatus, CalendarStatus1, SyllabusStatus1, feeduestatus1, OpinionpollStatus1,
                contactUs};
        String Studentcategory_sub[] = {"SMS", "News", "Assignment", "Time-Table", "PastQuestion", "MCQ", "Communication Message", "Photo GalleryCompress", "Notice_circular_status",
                "Alerts", "FeeStructure", "AssignmentMark", "Bus Alerts", "Bus Details", "Photo Gallery", "Calendar",
                "Syllabus", "FeeDue", "Opinion", "contactUs"};
        String Facultycategory[] = {SMSStatus, NewsStatus, assignStatus, TTstatus, CommunicationStatus1, CompressImageGalleryStatus, Notice_circular_status, alertstatus,
                AssignmentDoneByStudentStatus, BusAlertStattus1, gallerystatus, MessageFromParentStatus, BusDetailStattus1, CalendarStatus1, OpinionpollStatus1, contactUs};
        String Facultycategory_sub[] = {"SMS", "News", "Assignment", "Time-Table", "Communication Message", "Photo GalleryCompress", "Notice_circular_status", "Alerts", "AssignmentMark",
                "Bus Alerts", "Photo Gallery", "Message from Parent", "Bus Details", "Calendar", "Opinion", "contactUs"};
        String othercategory[] = {SMSStatus, NewsStatus, CommunicationStatus1, CompressImageGalleryStatus, Notice_circular_status, alertstatus, gallerystatus, CalendarStatus1, OpinionpollStatus1, contactUs};
        String othercategory_sub[] = {"SMS", "News", "Communication Message", "Photo GalleryCompress", "Notice_circular_status", "Alerts", "Photo Gallery", "Calendar", "Opinion", "contactUs"};
        /**
         * click_on_button and click_on_button_sub translate a grid label into the FlagBtn code
         * that WorkerTask tests, for example Time-Table to TimeTable, Alerts to Alert and Photo
         * Gallery to PhotoGallery. FeeStructure, Progress Alert, Bus Alerts and Bus Details are
         * left out because their code depends on role and is chosen in the click handler.
         */
        String click_on_button[] = {"SMS", "News", "Time-Table", "Message To School", "Message from Parent", "Alerts", "FeeDue", "Assignment", "AssignmentMark", "Calendar", "Photo Gallery", "Photo GalleryCompress",
                "Communication Message", "ClassAttendence", "BusAttendenc", "ParentBusAttendence", "Opinion", "Syllabus", "PastQuestion", "AppliedLeave", "MCQ", "Notice_circular_status", "contactUs"};
        String click_on_button_sub[] = {"SMS", "News", "TimeTable", "MessageToSchool", "Message from Parent", "Alert", "FeeDue", "Assignment", "AssignmentMark", "Calendar", "PhotoGallery", "PhotoGalleryCompress",
                "CommunicationMessage", "ClassAttendence", "BusAttendence", "ParentBusAttendence", "Opinion", "Syllabus", "PastQuestion", "AppliedLeave", "MCQ", "Notice_circular_status", "contactUs"};

        private Context mContext;

        public ButtonAdapter(Context c) {
            mContext = c;
        }

        /**
         * Counts visible buttons by walking the array for the current role and, for each status
         * equal to "1" or "2", appending the matching label to list. Example for a parent with
         * alertstatus "1", SMSStatus "0", NewsStatus "2" and every other status "0": list gets
         * Alerts then News and the count is 2.
         */
        public int getCount() {
            // totbtn restarts at zero on each call while list is a field appended to on every
            // call; the role and statuses are fixed for one adapter, so the first totbtn entries
            // keep the same order, and getView reads only those positions.
            int totbtn = 0;
            // Adminid "1" is tested before category, so such a user gets the admin set whatever
            // the category. Adminid, category and every listed status must be non-null because
            // equals is called on them.
            if (Adminid.equals("1")) {
                for (int i = 0; i < Admincategory.length; i++) {
                    if (Admincategory[i].equals("1") || Admincategory[i].equals("2")) {
                        totbtn++;
                        list.add(Admincategory_sub[i]);
                    }
                }
            } else if (category.equals("Parent") || category.equals("Father")) {
                for (int i = 0; i < parentcategory.length; i++) {
                    System.out.println("parentcategory" + parentcategory[i] + " : " + parentcategory_sub[i]);
                    if (parentcategory[i].equals("1") || parentcategory[i].equals("2")) {
                        totbtn++;
                        list.add(parentcategory_sub[i]);
                    }
                }

            } else if (category.equals("Student")) {
                for (int i = 0; i < Studentcategory.length; i++) {
                    if (Studentcategory[i].equals("1") || Studentcategory[i].equals("2")) {
                        totbtn++;
                        list.add(Studentcategory_sub[i]);
                    }
                }
            } else if (category.equals("Faculty")) {
                for (int i = 0; i < Facultycategory.length; i++) {
                    if (Facultycategory[i].equals("1") || Facultycategory[i].equals("2")) {
                        totbtn++;
                        list.add(Facultycategory_sub[i]);
                    }
                }
                // Class teachers among faculty (classteacherStatus "1") also get Progress Alert
                // and ClassAttendence, each when its own status is "1" or "2".
                if ((progressalert.equals("1") && classteacherStatus.equals("1")) || (progressalert.equals("2") && classteacherStatus.equals("1"))) {
                    {
                        totbtn++;
                        list.add("Progress Alert");
                    }
                }
                if ((ClassAttendenceStattus1.equals("1") && classteacherStatus.equals("1")) || (ClassAttendenceStattus1.equals("2") && classteacherStatus.equals("1"))) {
                    {
                        totbtn++;
                        list.add("ClassAttendence");
                    }
                }
            } else {
                for (int i = 0; i < othercategory.length; i++) {
                    if (othercategory[i].equals("1") || othercategory[i].equals("2")) {
                        totbtn++;
                        list.add(othercategory_sub[i]);
                    }
                }
            }
            System.out.println("totbtn=" + totbtn);
            return totbtn;

        }

        /**
         * No item object is exposed; getView reads labels straight from list.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A recycled view is reused as an ImageView; a fresh one gets wrap-content size.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                imageView = (ImageView) convertView;
            }

            // The background is picked by comparing the label with each known name in turn; a
            // label with no match keeps whatever background the view already had. Photo Gallery
            // and Photo GalleryCompress share one image, as do Assignment and AssignmentMark, and
            // the two bus attendance labels.
            if (list.get(position).toString().equals("SMS")) {
                imageView.setBackgroundResource(R.drawable.smsapp);
            }
            if (list.get(position).toString().equals("contactUs")) {
                imageView.setBackgroundResource(R.drawable.contact_us_icon);
            }
            if (list.get(position).toString().equals("AppliedLeave")) {
                imageView.setBackgroundResource(R.drawable.apply_leave_);
            }
            if (list.get(position).toString().equals("MCQ")) {
                imageView.setBackgroundResource(R.drawable.objective_paper_icon);
            }

            if (list.get(position).toString().equals("Notice_circular_status")) {
                imageView.setBackgroundResource(R.drawable.noticesandcirculars);
            }

            if (list.get(position).toString().equals("Alerts")) {
                imageView.setBackgroundResource(R.drawable.alertapp);
            }
            if (list.get(position).toString().equals("News")) {
                imageView.setBackgroundResource(R.drawable.newsapp);
            }
            if (list.get(position).toString().equals("Time-Table")) {
                imageView.setBackgroundResource(R.drawable.timetableapp);
            }
            if (list.get(position).toString().equals("Assignment")) {
                imageView.setBackgroundResource(R.drawable.assignmentapp);
            }
            if (list.get(position).toString().equals("Progress Alert")) {
                imageView.setBackgroundResource(R.drawable.progressalertapp);
            }
            if (list.get(position).toString().equals("Bus Alerts")) {
                imageView.setBackgroundResource(R.drawable.transportalertapp);
            }
            if (list.get(position).toString().equals("Bus Details")) {
                imageView.setBackgroundResource(R.drawable.transportdetailsapp);
            }
            if (list.get(position).toString().equals("Photo Gallery")) {
                imageView.setBackgroundResource(R.drawable.imggalleryapp);
            }
            if (list.get(position).toString().equals("Message from Parent")) {
                imageView.setBackgroundResource(R.drawable.msgfrmparentapp);
            }
            if (list.get(position).toString().equals("Message To School")) {
                imageView.setBackgroundResource(R.drawable.msgtoschapp);
            }
            if (list.get(position).toString().equals("Calendar")) {
                imageView.setBackgroundResource(R.drawable.calendar);
            }
            if (list.get(position).toString().equals("FeeStructure")) {
                imageView.setBackgroundResource(R.drawable.fees_structure);
            }
            if (list.get(position).toString().equals("Communication Message")) {
                imageView.setBackgroundResource(R.drawable.communicationapp);
            }
            if (list.get(position).toString().equals("ClassAttendence")) {
                imageView.setBackgroundResource(R.drawable.class_attendance);
            }
            if (list.get(position).toString().equals("BusAttendenc")) {
                imageView.setBackgroundResource(R.drawable.transport_attendance);
            }
            if (list.get(position).toString().equals("ParentBusAttendence")) {
                imageView.setBackgroundResource(R.drawable.transport_attendance);
            }
            if (list.get(position).toString().equals("FeeDue")) {
                imageView.setBackgroundResource(R.drawable.fees_dues);
            }
            if (list.get(position).toString().equals("Opinion")) {
                imageView.setBackgroundResource(R.drawable.opinion_poll);
            }
            if (list.get(position).toString().equals("Syllabus")) {
                imageView.setBackgroundResource(R.drawable.syallbus);
            }
            if (list.get(position).toString().equals("Photo GalleryCompress")) {
                imageView.setBackgroundResource(R.drawable.imggalleryapp);
            }
            if (list.get(position).toString().equals("AssignmentMark")) {
                imageView.setBackgroundResource(R.drawable.assignmentapp);
            }
            if (list.get(position).toString().equals("PastQuestion")) {
                imageView.setBackgroundResource(R.drawable.past_question_papers_);
            }
            // The view id is set to its grid position.
            imageView.setId(position);
            imageView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // A label found in click_on_button takes its code from the parallel array; the
                    // match shows the shared dialog and starts a new WorkerTask, which opens the
                    // screen and dismisses that dialog.
                    for (int i = 0; i < click_on_button.length; i++) {
                        if (list.get(position).toString().equals(click_on_button[i])) {
                            FlagBtn = click_on_button_sub[i];
                            pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
                            worker = new WorkerTask();
                            worker.execute();
                        }
                    }
                    // The FeeStructure code depends on category: the admin-like names, compared
                    // exactly including the double space in School  Admin, give AdminFeeStructure
                    // and every other category gives FeeStructure.
                    if (list.get(position).toString().equals("FeeStructure")) {
                        if (category.equals("Admin") || category.equals("School  Admin") || category.equals("Administrator")) {
                            FlagBtn = "AdminFeeStructure";
                            pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
                            worker = new WorkerTask();
                            worker.execute();
                        } else {
                            FlagBtn = "FeeStructure";
                            pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
                            worker = new WorkerTask();
                            worker.execute();
                        }
                    }
                    // Faculty get the Progress Alert entry screen; any other role gets
                    // ProgressAlertReport.
                    if (list.get(position).toString().equals("Progress Alert")) {
                        if (category.equals("Faculty")) {
                            FlagBtn = "Progress Alert";
                            pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
                            worker = new WorkerTask();
                            worker.execute();
                        } else {
                            FlagBtn = "ProgressAlertReport";
                            pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
                            worker = new WorkerTask();
                            worker.execute();
                        }
                    }
                    // Bus Alerts goes to BusAlert for Adminid "1" and to BusAlertParent for
                    // everyone else.
                    if (list.get(position).toString().equals("Bus Alerts")) {
                        if (Adminid.equals("1")) {
                            FlagBtn = "BusAlert";
                            pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
                            worker = new WorkerTask();
                            worker.execute();
                        } else {
                            FlagBtn = "BusAlertParent";
                            pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
                            worker = new WorkerTask();
                            worker.execute();
                        }
                    }
                    // Bus Details has three routes, tested in order: Adminid "1", then Faculty,
                    // then all others as BusDetailparent.
                    if (list.get(position).toString().equals("Bus Details")) {
                        if (Adminid.equals("1")) {
                            FlagBtn = "AdminBusDetail";
                            pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
                            worker = new WorkerTask();
                            worker.execute();
                        } else if (category.equals("Faculty")) {
                            FlagBtn = "BusDetail";
                            pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
                            worker = new WorkerTask();
                            worker.execute();
                        } else {
                            FlagBtn = "BusDetailparent";
                            pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
                            worker = new WorkerTask();
                            worker.execute();
                        }
                    }
                }
            });
            return imageView;
        }
    }

    /**
     * Asks the service for the trial state of this user and school, then updates the banner or
     * ends the session. On success authenticated is never assigned, so the value handed to
     * onPostExecute is null unless the call failed.
     */
    private class WorkerTaskbanner extends AsyncTask<String, Void, String> {
        String authenticated, exceptiontext, Blank, remaintime;


        int count = 0;
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();


        protected String doInBackground(String... arg0) {

            SOAP_ACTION = "http://tempuri.org/RemainingTrialDay";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "RemainingTrialDay";
            URL = "http://webservice.example/webservice/WebService_Client.asmx";

            // The request carries UserId (the login name), ClientId (SchId) and CommMemId
            // (StudentCode), with .NET-style encoding switched on.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("UserId", name);
            request.addProperty("ClientId", SchId);
            request.addProperty("CommMemId", StudentCode);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println("Before try");
            try {

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The first property of the response body is the state string; count records how
                // many properties came back.
                result = (SoapObject) envelope.bodyIn;
                count = result.getPropertyCount();
                remaintime = (String) result.getProperty(0).toString();
            } catch (Exception e) {
                // Any failure in the call or the cast lands here, marking authenticated as
                // exception and keeping the message text; remaintime stays null on this path.
                authenticated = "exception";
                exceptiontext = "Exeption in bus Detail  " + e.toString();
            }
            return authenticated;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * The reply picks the outcome: exception shows a server error dialog, Paid hides the
         * banner, Not Registered shows a dialog whose OK closes this screen, and anything else is
         * parsed as a trial record.
         */
        protected void onPostExecute(String result) {

            if (authenticated == "exception") {

                AlertDialog.Builder exitalert = new AlertDialog.Builder(IndexPage.this);
                exitalert.setIcon(R.drawable.errorred);
                exitalert.setTitle("Server Error");
                exitalert
                        .setMessage("Unable to connect to server, please contact the school.");
                exitalert.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                exitalert.show();
            } else if (remaintime.equals("Paid")) {
                head.setVisibility(View.INVISIBLE);
                timehead.setVisibility(View.INVISIBLE);
            } else if (remaintime.equals("Not Registered")) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(IndexPage.this);
                builder.setMessage("You are not a registered user.");
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                builder.show();
            } else {
                String[] parseJsonParsing = new String[count];

                for (int j = 0; j <= 3; j++) {
                    parseJsonParsing = remaintime.split("%");
                }
                // A trial reply is four '%'-separated fields: download date, valid-until date,
                // remaining days and a status. Example: "d1%d2%9%TrialStart" gives valid_date
                // "d2", remain_day "9" and status TrialStart. A reply with fewer than four fields
                // makes this indexing throw.
                download_date = parseJsonParsing[0];
                valid_date = parseJsonParsing[1];
                remain_day = parseJsonParsing[2];
                status_check = parseJsonParsing[3];
                // TrialStart shows the banner with the valid-until date and saves its text to
                // Loginbanner, where onCreate reads it for offline starts; any other status shows
                // the expired dialog, whose OK closes this screen.
                if (status_check.equals("TrialStart")) {
                    head.setVisibility(View.VISIBLE);
                    timehead.setVisibility(View.VISIBLE);
                    String banner = "  Your free trial period of 30 days expires on " + valid_date + ".";

                    SharedPreferences.Editor Ed = sp3.edit();
                    Ed.putString("banner", banner);
                    Ed.commit();
                    timehead.setText(banner);
                } else if (!remaintime.equals("Not Registered")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(IndexPage.this);
                    builder.setMessage("Your free trial period has expired. To continue to use the service please register with the school.");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    builder.show();
                }
            }
        }
    }

    /**
     * Fetches this school's feature status codes, caches them and rebuilds the grid. authenticated
     * starts as true and is replaced by the reply string or by exception.
     */
    private class WorkerTaskgettingVal extends AsyncTask<String, Void, String> {
        String authenticated = "true", exceptiontext, usrname, shortname, pwd;
        int count = 0;
        String[] usernameShortName = new String[1];

        /**
         * Shows the shared dialog before the call; onPostExecute dismisses it as its first step.
         */
        protected void onPreExecute() {
            pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
        }

        protected String doInBackground(String... params) {
            SOAP_ACTION = "http://tempuri.org/DynamicButtonToAppsNew";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "DynamicButtonToAppsNew";
            URL = "http://webservice.example/webservice/webservice_timetable.asmx";

            SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
            for (int j = 0; j <= 1; j++) {
                usernameShortName = name.split("@");
            }
            // The school short name is the second '@'-separated part of the login name: user@abc
            // gives abc. A name without '@' leaves index 1 out of range.
            shortname = usernameShortName[1];
            soapObject.addProperty("ShortName", shortname);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapObject);

            envelope.dotNet = true;
            System.out.println("Before try inside Authentication");
            try {
                System.out.println("inside try");
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

                androidHttpTransport.call(SOAP_ACTION, envelope);
                result = (SoapObject) envelope.bodyIn;
                count = result.getPropertyCount();
                // The reply is one string in the first property of the response body; count is the
                // number of properties, not the number of fields in that string.
                authenticated = (String) result.getProperty(0).toString();
            } catch (Exception e) {
                authenticated = "exception";
                exceptiontext = "Exeption in IndexPage "+ e.toString();
            }
            return authenticated;
        }

        protected void onPostExecute(String result) {
            // Dismissed before any branch, so the dialog closes on error replies too.
            pd.dismiss();
            System.out.println("After pd.dismiss");
            if (result != null) {
                System.out.println("if (result != null)");
                // A failed call shows a server error dialog and leaves the grid unbuilt and the
                // cache untouched.
                if (authenticated.equals("exception")) {
                    AlertDialog.Builder exitalert = new AlertDialog.Builder(IndexPage.this);
                    exitalert.setIcon(R.drawable.errorred);
                    exitalert.setTitle("Server Error");
                    exitalert
                            .setMessage("Unable to connect to server, please contact the school.");
                    exitalert.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    exitalert.show();
                } else {
                    String[] parseJsonParsing = new String[count];

                    for (int i = 0; i <= count; i++) {
                        parseJsonParsing = authenticated.split("%");
                    }

                    // The reply is split on '%' into positional fields: 0 school id, 1 school
                    // name, 2 project type, then feature status codes up to 34 for contactUs, with
                    // 28 a path and 33 the current session instead of codes. The reply needs at
                    // least 35 fields or this indexing throws.
                    SchId = parseJsonParsing[0];
                    schoolname = parseJsonParsing[1];
                    projectType = parseJsonParsing[2];
                    SMSStatus = parseJsonParsing[3];
                    NewsStatus = parseJsonParsing[4];
                    TTstatus = parseJsonParsing[5];
                    alertstatus = parseJsonParsing[6];
                    assignStatus = parseJsonParsing[7];
                    progressalert = parseJsonParsing[8];
                    libraryStatus = parseJsonParsing[9];
                    MessagetoSchoolStatus = parseJsonParsing[10];
                    feeduestatus1 = parseJsonParsing[11];
                    MessageFromParentStatus = parseJsonParsing[12];
                    gallerystatus = parseJsonParsing[13];
                    BusAlertStattus1 = parseJsonParsing[14];
                    BusDetailStattus1 = parseJsonParsing[15];
                    CommunicationStatus1 = parseJsonParsing[17];
                    CalendarStatus1 = parseJsonParsing[19];
                    SyllabusStatus1 = parseJsonParsing[20];
                    OpinionpollStatus1 = parseJsonParsing[21];
                    ClassAttendenceStattus1 = parseJsonParsing[22];
                    BusAttendenceStattus1 = parseJsonParsing[23];
                    feeStructurestatus1 = parseJsonParsing[24];
                    ParentBusAttendenceStattus1 = parseJsonParsing[25];
                    CompressImageGalleryStatus = parseJsonParsing[26];
                    AssignmentDoneByStudentStatus = parseJsonParsing[27];
                    Imagegallery_compresspath = parseJsonParsing[28];
                    past_ques_paper = parseJsonParsing[29];
                    AppliedLeave = parseJsonParsing[30];
                    MCQ = parseJsonParsing[31];
                    Notice_circular_status = parseJsonParsing[32];
                    Current_session = parseJsonParsing[33];
                    contactUs = parseJsonParsing[34];
                    // Apart from SchoolNameStattus and Current_session, every key written here is
                    // one that onCreate reads back in its logged-in branch, so the next start,
                    // even offline, begins with these codes.
                    sp = getSharedPreferences("index", 0);
                    Ed = sp.edit();
                    Ed.putString("ClientIdStattus", SchId);
                    Ed.putString("SchoolNameStattus", schoolname);
                    Ed.putString("PTypeStattus", projectType);
                    Ed.putString("SMSStattus", SMSStatus);
                    Ed.putString("NewsStattus", NewsStatus);
                    Ed.putString("TimeTableStattus", TTstatus);
                    Ed.putString("alertStattus", alertstatus);
                    Ed.putString("AssignmentStattus", assignStatus);
                    Ed.putString("ProgresAlertStattus", progressalert);
                    Ed.putString("msgtoschool", MessagetoSchoolStatus);
                    Ed.putString("FeedueStattus", feeduestatus1);
                    Ed.putString("MessageFromParentStattus", MessageFromParentStatus);
                    Ed.putString("PhotoGalleryStattus", gallerystatus);
                    Ed.putString("BusAlertStattus", BusAlertStattus1);
                    Ed.putString("BusDetail", BusDetailStattus1);
                    Ed.putString("SMSCommunication", CommunicationStatus1);
                    Ed.putString("Calendar", CalendarStatus1);
                    Ed.putString("FeeStructure", feeStructurestatus1);
                    Ed.putString("ClassAttandance", ClassAttendenceStattus1);
                    Ed.putString("BusAttendance", BusAttendenceStattus1);
                    Ed.putString("ParentBusAttendence", ParentBusAttendenceStattus1);
                    Ed.putString("Opinionpoll", OpinionpollStatus1);
                    Ed.putString("Syllabus", SyllabusStatus1);
                    Ed.putString("CompressImageGallery", CompressImageGalleryStatus);
                    Ed.putString("AssignmentDoneByStudent", AssignmentDoneByStudentStatus);
                    Ed.putString("Imagegallery_compresspath", Imagegallery_compresspath);
                    Ed.putString("Past_Question", past_ques_paper);
                    Ed.putString("AppliedLeave", AppliedLeave);
                    Ed.putString("MCQ", MCQ);
                    Ed.putString("Notice_circular_status", Notice_circular_status);
                    Ed.putString("Current_session", Current_session);
                    Ed.putString("contactUs", contactUs);
                    Ed.commit();
                    // A new adapter is required here because ButtonAdapter copies the status
                    // fields at construction.
                    gridview.setAdapter(new ButtonAdapter(IndexPage.this));
                    tv2.setText(" " + schoolname);
                    String ss = sp2.getString("SRN" + 0, null);
                    System.out.println("inside counter4GetChild");
                    // With more than one child the per-child details are fetched next; that task
                    // shows its own dialog in the shared slot, after this one has been dismissed.
                    if (Integer.parseInt(TotalChild) > 1) {
                        wpc = new WorkerTaskgetChild();
                        wpc.execute();
                    }
                    // counterGetCh is written back with the value loaded in onCreate.
                    Ed = sp2.edit();
                    Ed.putInt("counterGetCh", counter4GetChild);
                    Ed.commit();
                }
            }
        }
    }


    /**
     * Stores the token in the token field before starting the task, because the task reads that
     * field rather than its execute argument.
     */
    public void sendRegistrationToServer(String token) {
        // sending the push token to the server
        Log.e(MyFirebaseMessagingService.TAG, "sendRegistrationToServer");
        this.token = token;
        new SendPostReqAsyncTask().execute(token);
    }

    /**
     * Posts the login name, mobile number, push token and StudentCode to the device registration
     * method. The reply is kept in the static results, only its property count is read, and
     * onPostExecute adds nothing to the default behaviour.
     */
    class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

        String authenticated = "true";
        String exceptiontext, usrname, pwd;
        String[] separated;

        int count = 0;

        @Override
        protected String doInBackground(String... params) {
            SOAP_ACTION = "http://tempuri.org/AndroidUserdetails_FCM";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "AndroidUserdetails_FCM";
            URL = "http://webservice.example/webservice/webservice_ios.asmx";

            SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
            soapObject.addProperty("UserId", name);
            soapObject.addProperty("MobileNo", mobileNum);
            soapObject.addProperty("DeviceToken", token);
            soapObject.addProperty("Commmem_id", StudentCode);
            System.out.println("usrname=" + name);
            System.out.println("MobileNo" + mobileNum);
            System.out.println("Commmem_id" + StudentCode);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(soapObject);

            System.out.println("Before try");
            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

                androidHttpTransport.call(SOAP_ACTION, envelope);
                results = (SoapObject) envelope.bodyIn;
                count = results.getPropertyCount();

            } catch (Exception e) {
                // A failure is recorded in authenticated and exceptiontext only; nothing is shown
                // to the user.
                authenticated = "exception";
                exceptiontext = "Exeption in Fcmid Detail  " + e.toString();
            }
            return authenticated;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }

    // opens the screen for the tapped button
    private class WorkerTask extends AsyncTask<String, Void, String> {
        /**
         * Opens the screen for the code in FlagBtn. Each block tests one code on its own and the
         * codes differ, so at most one screen opens; the Syllabus blocks split further by project
         * type and school. Every screen is started with request code 100, and the shared dialog is
         * dismissed after the start call.
         */
        @Override
        protected String doInBackground(String... params) {
            {
                if (FlagBtn.equals("SMS")) {
                    // Child-count rule used by many blocks: fewer than two children opens the
                    // feature screen directly; otherwise the feature name is saved as btnName in
                    // ParentChild and ParentChildPage opens instead. TotalChild must parse as an
                    // integer.
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, ShowSMS.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "SMS");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }

            {
                // Contact, applied leave, news, alerts, message from parent, class and bus
                // attendance, calendar and opinion open directly, with no child-count check.
                if (FlagBtn.equals("contactUs")) {
                    Intent intent = new Intent(IndexPage.this, ContactUs.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();
                }
            }

            {
                if (FlagBtn.equals("AppliedLeave")) {
                    Intent intent = new Intent(IndexPage.this, AppliedLeaveActivity.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();
                }
            }

            {
                if (FlagBtn.equals("MCQ")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, ShowMCQ.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "MCQ");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }

            {
                if (FlagBtn.equals("Notice_circular_status")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, ShowNoticeCircular.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    } else {
                        Ed = sp2.edit();
                        // The btnName saved for the picker is not always the FlagBtn code: notices
                        // use NoticeCircular, parent bus attendance ParentTransport, the
                        // assignment blocks Assignment_prev and Assignment_mark, and the ASP
                        // syllabus Syllabus_asp.
                        Ed.putString("btnName", "NoticeCircular");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }


            {
                if (FlagBtn.equals("News")) {
                    Intent intent = new Intent(IndexPage.this, ShowNews.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();
                }
            }

            {
                if (FlagBtn.equals("TimeTable")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, ShowTimeTable.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "TimeTable");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    }
                }
            }

            {
                if (FlagBtn.equals("MessageToSchool")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, ShowMsgToSchToParentIndex.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "MessageToSchool");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    }
                }
            }

            {
                // The code here is Alert, mapped from the Alerts label by click_on_button_sub.
                if (FlagBtn.equals("Alert")) {
                    Intent intent = new Intent(IndexPage.this, ShowAlert.class);
                    System.out.println("Alert");
                    startActivityForResult(intent, 100);
                    pd.dismiss();
                }
            }

            {
                if (FlagBtn.equals("Message from Parent")) {
                    Intent intent = new Intent(IndexPage.this, msgfromparent.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();
                }
            }

            {
                // Fee dues follow the child-count rule and save btnName FeeDue for the picker.
                if (FlagBtn.equals("FeeDue")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, Showfeebill.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "FeeDue");
                        Ed.commit();
                        System.out.println("TotalChild" + TotalChild);
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }
            {
                // Parent bus attendance follows the child-count rule; the plain BusAttendence code
                // further down opens TransportAttendance without it.
                if (FlagBtn.equals("ParentBusAttendence")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, Parent_TransportAttendance.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "ParentTransport");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }


            {
                if (FlagBtn.equals("ClassAttendence")) {
                    Intent intent = new Intent(IndexPage.this, Attendance_class.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();
                }
            }

            {
                if (FlagBtn.equals("BusAttendence")) {

                    Intent intent = new Intent(IndexPage.this, TransportAttendance.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();

                }
            }

            {
                // Non-admin fee structure follows the child-count rule; admin-like categories
                // arrive as AdminFeeStructure instead.
                if (FlagBtn.equals("FeeStructure")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, ShowfeeStructure.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "FeeStructure");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }
            {
                // Reached only from the FeeStructure label for the admin-like categories.
                if (FlagBtn.equals("AdminFeeStructure")) {
                    Intent intent = new Intent(IndexPage.this, AdminFeeStructure.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();
                }
            }
            {
                // Assignment follows the child-count rule for every role, since no category is
                // tested here.
                if (FlagBtn.equals("Assignment")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, Assignment_PREVIOUS.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "Assignment_prev");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }
            {
                if (FlagBtn.equals("AssignmentMark")) {
                    // Parents, fathers and students follow the child-count rule to Assignment; any
                    // other category opens Assignment_teacher.
                    if (category.equals("Parent") || category.equals("Father") || category.equals("Student")) {
                        if (Integer.parseInt(TotalChild) < 2) {
                            Intent intent = new Intent(IndexPage.this, Assignment.class);
                            startActivityForResult(intent, 100);
                            pd.dismiss();
                        } else {
                            Ed = sp2.edit();
                            Ed.putString("btnName", "Assignment_mark");
                            Ed.commit();
                            Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                            startActivityForResult(intent, 100);
                            pd.dismiss();
                        }
                    } else {
                        Intent intent = new Intent(IndexPage.this, Assignment_teacher.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }

            {
                // Faculty entry screen, reached only when the click handler saw category Faculty.
                if (FlagBtn.equals("Progress Alert")) {
                    Intent intent = new Intent(IndexPage.this, ShowProgressAlertIndex.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();

                }
            }

            {
                // Report screen for roles other than Faculty, with the child-count rule.
                if (FlagBtn.equals("ProgressAlertReport")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, ShowProgAlertForParent.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "ProgressAlertReport");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }

            {
                // Admin route for Adminid "1"; BusAlertParent below serves every other user.
                if (FlagBtn.equals("BusAlert")) {
                    Intent intent = new Intent(IndexPage.this, BusAlert.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();
                }
            }

            {
                if (FlagBtn.equals("BusAlertParent")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, BusAlertForParent.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "BusAlertParent");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }

            {
                if (FlagBtn.equals("PhotoGallery") || (FlagBtn.equals("PhotoGalleryCompress"))) {
                    // Both gallery codes share one routing by school id, taking the first
                    // condition that matches: ids in this list open the year view, id 3 the wings
                    // view, 48 or 49 the category view. Any other id, including a null-free but
                    // unlisted one, only dismisses the dialog. SchId must be non-null.
                    if (SchId.equals("4") || SchId.equals("20") || SchId.equals("11") || SchId.equals("17") || SchId.equals("18") || SchId.equals("64") ||
                            SchId.equals("12") || SchId.equals("14") || SchId.equals("16") || SchId.equals("47") || SchId.equals("60") || SchId.equals("65") ||
                            SchId.equals("67") || SchId.equals("63") || SchId.equals("58") || SchId.equals("62") || SchId.equals("46") || SchId.equals("61")
                            || SchId.equals("38") || SchId.equals("49") || SchId.equals("70")) {
                        Intent intent = new Intent(IndexPage.this, ShowImageGalleryYear.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    } else if ((FlagBtn.equals("PhotoGallery") || (FlagBtn.equals("PhotoGalleryCompress"))) && (SchId.equals("3"))) {
                        Intent intent = new Intent(IndexPage.this, ShowImageGalleryWings.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    } else if ((FlagBtn.equals("PhotoGallery") || (FlagBtn.equals("PhotoGalleryCompress"))) && (SchId.equals("48") || SchId.equals("49"))) {
                        Intent intent = new Intent(IndexPage.this, ShowImagecategory.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    } else {
                        // No gallery screen applies to this school, so only the dialog is closed.
                        pd.dismiss();
                    }
                }
            }

            {
                // Faculty route; BusDetailparent below opens the same ShowbusDetails screen but
                // uses the child-count rule.
                if (FlagBtn.equals("BusDetail")) {
                    Intent intent = new Intent(IndexPage.this, ShowbusDetails.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();
                }
            }
            {
                if (FlagBtn.equals("BusDetailparent")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, ShowbusDetails.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "BusDetailparent");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }
            {
                // Admin route for Adminid "1".
                if (FlagBtn.equals("AdminBusDetail")) {
                    Intent intent = new Intent(IndexPage.this, AdminBusDetail.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();
                }
            }

            {
                // Communication messages follow the child-count rule and save btnName
                // CommunicationMessage.
                if (FlagBtn.equals("CommunicationMessage")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, ShowComuicationMessageBox.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "CommunicationMessage");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }
            {
                if (FlagBtn.equals("Calendar")) {
                    Intent intent = new Intent(IndexPage.this, ShowCalender.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();

                }
            }

            {
                if (FlagBtn.equals("Opinion")) {
                    Intent intent = new Intent(IndexPage.this, ShowOpinuionPoll.class);
                    startActivityForResult(intent, 100);
                    pd.dismiss();
                }
            }
            {
                // Syllabus routing uses projectType from the status reply or cache: .net opens
                // ShowSyllabus, asp opens the month-wise screen only for school ids 20 and 7, and
                // the last Syllabus block catches every other case. projectType must be non-null.
                if (FlagBtn.equals("Syllabus") && projectType.equals(".net")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, ShowSyllabus.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "Syllabus");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }

            {
                if (FlagBtn.equals("Syllabus") && projectType.equals("asp") && SchId.equals("20")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, ShowSyllabus_ASP_MonthWise.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "Syllabus_asp");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }

            {
                if (FlagBtn.equals("Syllabus") && projectType.equals("asp") && SchId.equals("7")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, ShowSyllabus_ASP_MonthWise.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "Syllabus_asp");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }
            {
                // The exact negation of the three Syllabus conditions above, so the dialog still
                // closes when no syllabus screen opens.
                if (FlagBtn.equals("Syllabus") && !projectType.equals(".net")
                        && !(projectType.equals("asp") && (SchId.equals("20") || SchId.equals("7")))) {
                    pd.dismiss();
                }
            }
            {
                // Past question papers follow the child-count rule and save btnName PastQuestion.
                if (FlagBtn.equals("PastQuestion")) {
                    if (Integer.parseInt(TotalChild) < 2) {
                        Intent intent = new Intent(IndexPage.this, PastQuestion_Paper.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();

                    } else {
                        Ed = sp2.edit();
                        Ed.putString("btnName", "PastQuestion");
                        Ed.commit();
                        Intent intent = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(intent, 100);
                        pd.dismiss();
                    }
                }
            }
            // The return value is unused; this task has no onPostExecute.
            return null;
        }
    }

    // fetches the details of all children of the logged-in parent
    private class WorkerTaskgetChild extends AsyncTask<String, Void, String> {

        /**
         * Number of children in the reply; it sizes the five per-child arrays.
         */
        int count = 0;

        /**
         * Shows its own dialog in the shared slot; onPostExecute dismisses it whether or not the
         * fetch succeeded.
         */
        protected void onPreExecute() {
            pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);

        }

        protected String doInBackground(String... params) {
            SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "ParentChildDetails";
            URL = "http://webservice.example/webservice/WebService_TimeTable.asmx";

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // Only the login name is sent; the reply lists the children linked to it.
            request.addProperty("UserId", name);
            System.out.println("UserId=" + name);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            System.out.println("Before try inside getchild");

            System.out.println("Before try inside getchild");
            try {

                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                System.out.println("Before SOAP_ACTION");
                // Invoking WebService Method
                httpTransport.call(SOAP_ACTION, envelope);
                System.out.println("Before envelope.getResponse");

                // The loop below treats each property of this response as one child record.
                SoapObject response = (SoapObject) envelope.getResponse();
                System.out.println("Before");
                count = response.getPropertyCount();
                System.out.println("count" + count);
                if (response instanceof SoapObject) {
                    System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getChild");
                } else {
                    System.out.println("sahkajshk");
                }
                // All five arrays have the child count as length, so index i in each one refers to
                // the same child.
                StudentCodeParentChild = new String[count];
                StudentName = new String[count];
                ClaName = new String[count];
                StudentRollNoParentChild = new String[count];
                studentclassid = new String[count];

                for (int i = 0; i < count; i++) {
                    System.out.println("inside map for loop");

                    soapObject = (SoapObject) response.getProperty(i);
                    System.out.println("inside map for loop2");
                    // Each child record must carry StudentCode, StudentName, ClassName,
                    // StudentRollNo and ClassId; a missing one throws and control passes to the
                    // catch below.
                    StudentCodeParentChild[i] = soapObject.getProperty("StudentCode").toString();
                    StudentName[i] = soapObject.getProperty("StudentName").toString();
                    ClaName[i] = soapObject.getProperty("ClassName").toString();
                    StudentRollNoParentChild[i] = soapObject.getProperty("StudentRollNo").toString();
                    studentclassid[i] = soapObject.getProperty("ClassId").toString();
                }

                SharedPreferences.Editor editor = sp2.edit();

                for (int j = 0; j < count; j++) {

                    // Children are saved under keys with their index appended: child 0 as SC0,
                    // SN0, CN0, SRN0 and Sclassid0, child 1 as SC1 and so on. Keys left from an
                    // earlier, longer list are not removed.
                    editor.putString("SC" + j, StudentCodeParentChild[j]);
                    editor.putString("SN" + j, StudentName[j]);
                    editor.putString("CN" + j, ClaName[j]);
                    editor.putString("SRN" + j, StudentRollNoParentChild[j]);
                    editor.putString("Sclassid" + j, studentclassid[j]);
                    System.out.println("studentclassid idid-----" + studentclassid[j]);

                }

                // One commit writes every child at once, and only after all of them were read.
                editor.commit();

            } catch (Exception e) {
                // Any failure is only printed: if it happens before the commit nothing is saved,
                // and the user sees no error.
                System.out.println("Exception=" + e);
            }

            return null;
        }

        protected void onPostExecute(String result) {
            // Closes the dialog shown in onPreExecute.
            pd.dismiss();


        }
    }
}
