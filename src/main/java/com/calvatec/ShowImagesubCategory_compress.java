/*
 * Shows a full-screen list of photo-gallery keywords for one category as radio buttons, loaded
 * from a SOAP web service. onCreate checks connectivity and reads the user's stored details from
 * Home.sp1 when its login flag is set. It then resolves the category from the intent extras and
 * starts WorkerTaskSubCategory. That task calls PhotoGallerySubCategory in the background and
 * fills the parallel KeyWord and KeyWordId arrays, then builds one radio button per entry on the
 * UI thread. Clicking a button opens pagermainactivity_compress for that keyword; result codes 100
 * and 200 from it are passed back up by finishing with the same code, and logout clears the stored
 * login data and finishes with 200.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowImagesubCategory_compress extends Activity {
    /**
     * Static, so it keeps its value across instances: when the intent has no extras the previous
     * screen's id is reused, and when extras lack "CATid" getInt yields 0.
     */
    static int CategoryID;
    ProgressDialog pd;

    private static String NAMESPACE;
    private static String URL;
    private static String SOAP_ACTION;
    private static String METHOD_NAME;
    public static String name,mobilenum, email;
    static boolean active = false;
    public static SharedPreferences.Editor Ed;
    /**
     * Static and shared by every instance of this screen; onDestroy clears it.
     */
    static ArrayList<String> resim_list = new ArrayList<String>();
    AlertDialogManager alert = new AlertDialogManager();
    ConnectionDetector cd;
    WorkerTaskSubCategory workertask;
    String Wing;
    int totalNews = 0;
    int firstIndex = 1;
    int lastIndex = 15;
    String Session;
    ImageView exitBtn;
    ImageView Lout;
    TextView tv1, tv2;
    int SMSStatus = 0;
    int TTstatus = 1;
    int NewsStatus = 1;
    int msgtoSch = 1;
    int progressalert = 1;
    int assignStatus = 1;
    int gallerystatus = 1;


    String membertype, CategoryNAME;
    String lastName;
    String firstName, category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, TotalChild, StudentRollno, feebillstatus, alertstatus, MsgToSchstatus,progalertcap, StudentCode,memberType;
    String fName,lName,mobileNum,schoolname;
    Boolean loginStatus;
    AsyncTask<Void, Void, Void> mRegisterTask;
    static String regId;
    static String SchId;
    static String[] keyName;
    static String[] keyId;
    static String[] keyFile;
    String FlagBtn;
    Boolean GCMPageStatus;
    private GridView girGridView;
    String Category;
    /**
     * Parallel arrays of equal length, one slot per response row: KeyWord[i] is the label and
     * KeyWordId[i] the id of the same keyword. doInBackground allocates and fills them and
     * addRadioButtons reads them.
     */
    String[] KeyWord;
    int[] KeyWordId;
    RadioGroup rgroup;

    /**
     * Static; after the parse loop it holds the last row read from the response.
     */
    static SoapObject soapObject;
    static String[] MOBILE_OS;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.imagecategorylayout);
        System.out.println("inside Subcat");
        exitBtn = (ImageView) findViewById(R.id.imageView1);

        // Result 100 is the same code onActivityResult forwards from this screen's own children,
        // so the exit button and a child's exit close in the same way.
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setResult(100);
                finish();
            }
        });
        System.out.println("inside Subcat2");
        cd = new ConnectionDetector(getApplicationContext());
        // Without a connection nothing is loaded; only a dialog is shown, and its OK button
        // finishes the activity.
        if (cd.isConnectingToInternet()) {
            System.out.println("inside Subcat3");
            tv1 = (TextView) findViewById(R.id.textView1);
            System.out.println("inside Subcat4");
            tv2 = (TextView) findViewById(R.id.textView2);
            System.out.println("inside Subcat5");

            System.out.println("inside Subcat5");

            // The user fields below are read only when the stored flag is true; otherwise they
            // keep null, and the static SchId keeps whatever an earlier instance stored.
            this.loginStatus = Home.sp1.getBoolean("login", false);
            System.out.println("inside Subcat5");
            if (this.loginStatus) {

                this.firstName = Home.sp1.getString("fName", null);
                this.lastName = Home.sp1.getString("lName", null);
                this.mobileNum = Home.sp1.getString("mobilenum", null);
                SchId = Home.sp1.getString("SchId", null);
                this.schoolname = Home.sp1.getString("sch", null);
                name = Home.sp1.getString("usrname", null);
                email = Home.sp1.getString("mobilenum", null);
                this.category = Home.sp1.getString("category", null);
                System.out.println("category=" + this.category);
                this.ClassName = Home.sp1.getString("ClassName", null);
                this.WeekStartDay = Home.sp1.getString("WeekStartDay", null);
                this.WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
                this.WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
                this.WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
                this.TotalChild = Home.sp1.getString("TotalChild", null);
                this.StudentRollno = Home.sp1.getString("StudentRollno", null);
                System.out.println("RollNo=" + StudentRollno);
                this.feebillstatus = Home.sp1.getString("feebillstatus", null);
                System.out.println("Status=" + this.feebillstatus);
                this.alertstatus = Home.sp1.getString("alertstatus", null);
                this.MsgToSchstatus = Home.sp1.getString("MsgToSchstatus", null);
                System.out.println("alertStatus=" + this.alertstatus);
                this.StudentCode = Home.sp1.getString("StudentCode", null);
            }
            System.out.println("inside Subcat5");

            // Session, CATid, CATNAME and Wing are all forwarded to the web service and to the
            // next screen, so they must be set by whoever starts this activity.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                Session = extras.getString("Session");
                CategoryID = extras.getInt("CATid");
                CategoryNAME = extras.getString("CATNAME");
                Wing = extras.getString("Wing");
            }
            // Without a category id the category name is sent instead
            if (CategoryID == 0){
                Category = CategoryNAME;
                System.out.println("Category inside if="+Category);
            }
            else{
                // String.valueOf turns an id such as 12 into "12", so Category is a string on
                // either branch and can be sent as the CategoryId property unchanged.
                Category = String.valueOf(CategoryID);
                System.out.println("Category inside else="+Category);
            }
            System.out.println("Session="+Session);
            System.out.println("CategoryNAME="+Category);
            System.out.println("CategoryID="+Category);
            System.out.println("schoolname="+schoolname);
            System.out.println("loginStatus SHOW"+loginStatus);

           String loggedIn="Welcome "+firstName+" "+lastName;
             System.out.println("firstName"+firstName+"lastName"+lastName);
            tv1.setText(loggedIn);
            tv2.setText(schoolname);
            System.out.println("schoolname="+schoolname);

            Lout = (ImageView) findViewById(R.id.imageView2);

            Lout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Alert Dialog For Confirmation

                    AlertDialog.Builder builder = new AlertDialog.Builder(ShowImagesubCategory_compress.this);
                    builder.setMessage(R.string.logouttext);
                    builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // Written to a separate preferences object from the "Login" file
                            // cleared below.
                            Ed = Home.splogin.edit();
                            Ed.putString("logout_status", "false");
                            Ed.commit();
                            System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);

                            // Result 200 is what onActivityResult forwards upward, so the screens
                            // that opened this one can close on logout as well.
                            setResult(200);
                            SharedPreferences spset;
                            SharedPreferences.Editor spedit;

                            // Editor.clear() is applied first on commit no matter where it is
                            // called, and putting null removes a key, so after commit the "Login"
                            // file holds no keys at all.
                            spset = getSharedPreferences("Login", MODE_PRIVATE);
                            spedit = spset.edit();
                            spedit.putString("pwd", null);
                            spedit.putString("usrname", null);
                            spedit.putString("sch", null);
                            spedit.putString("SchId", null);
                            spedit.putBoolean("login", false);
                            spedit.putString("fName", null);
                            spedit.putString("lName", null);
                            spedit.putString("mobilenum", null);
                            spedit.putString("category", null);
                            spedit.putString("ClassName", null);
                            spedit.putString("WeekStartDay", null);
                            spedit.putString("WeekEnd1", null);
                            spedit.putString("WeekEnd2", null);
                            spedit.putString("WeekEnd3", null);
                            spedit.putString("TotalChild", null);
                            spedit.putString("StudentRollno", null);
                            spedit.putString("feebillstatus", null);
                            spedit.putString("alertstatus", null);
                            spedit.putString("MsgToSchstatus", null);
                            spedit.clear();
                            spedit.commit();
                            // Also drops the static credential copies held on Home, so the
                            // in-memory values no longer match a logged-in state.
                            Home.usr1 = null;
                            Home.pass1 = null;
                            System.out.println("before finish" + Home.usr1);
                            finish();
                        }
                    })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();


                }
            });


            // Started only after the layout is set and the connection check passes, because
            // onPostExecute looks up the radio group in this layout.
            workertask = new WorkerTaskSubCategory();
            workertask.execute();

        } else {

            AlertDialog.Builder alert_dialog1 = new AlertDialog.Builder(this);
            alert_dialog1.setMessage("Please check your internet connection or try again later");
            alert_dialog1.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    });
            alert_dialog1.show();
        }

    }

    /**
     * Adds number buttons to rgroup, which onPostExecute must assign first; number must not exceed
     * the length of KeyWord and KeyWordId, and the caller passes count, which is exactly that
     * length.
     */
    private void addRadioButtons(int number) {
        for (int row = 0; row < number; row++) {
            System.out.println("for="+row);
            // Final so the click listener below can read this button's id and text.
            final RadioButton rb = new RadioButton(this);
            rb.setChecked(false);
            rb.setText(KeyWord[row]);
            // The view id carries the server's keyword id, so the click handler gets it back from
            // the button without any other lookup.
            rb.setId(KeyWordId[row]);
            rgroup.addView(rb);

            rb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    int KEYid = rb.getId();
                    System.out.println("RadioButton clicked" + KEYid);
                    String KEYNAME = rb.getText().toString();
                    System.out.println("RadioButton clicked" + KEYNAME);
                    // Category is passed as CATNAME, so the next screen receives a numeric id as
                    // text, such as "12", whenever a CATid was supplied.
                    Intent kiss = new Intent(ShowImagesubCategory_compress.this, pagermainactivity_compress.class);
                    kiss.putExtra("Session", Session);
                    kiss.putExtra("KEYid", KEYid);
                    kiss.putExtra("KEYNAME", KEYNAME);
                    kiss.putExtra("CATNAME", Category);
                    kiss.putExtra("Wing", Wing);
                    System.out.println("CategoryId="+KEYid);
                    // Unchecking right away leaves no button selected, so the same keyword can be
                    // picked again after returning.
                    rb.setChecked(false);
                    // Request code 100; the child's result code is what onActivityResult checks.
                    startActivityForResult(kiss, 100);
                }
            });
        }
    }
    /**
     * Cancelling the task with interruption stops work that would otherwise post results to a
     * finished screen, and dismissing the dialog keeps it from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        if (workertask != null) {
            workertask.cancel(true);
        }
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        resim_list.clear();
        setResult(200);
        super.onDestroy();
    }

    /**
     * Forwards a child's 200 or 100 by finishing with the same code; any other result, such as a
     * plain back press, leaves this screen open on the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 200) {
            setResult(200);
            finish();

        } else if (resultCode == 100) {
            setResult(100);
            finish();

        }

    }

    /**
     * Ignores its parameters; the returned string is null on success and "exception" when the
     * service call or the parsing fails.
     */
    private class WorkerTaskSubCategory extends AsyncTask<String, Void, String> {

        /**
         * authenticated stays null unless the catch block runs; exceptiontext holds the message
         * for the log.
         */
        String exceptiontext, authenticated;
        String name;
        /**
         * Row count of the last response, written in doInBackground and read in onPostExecute to
         * size the button loop.
         */
        int count = 0;
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user cannot dismiss it while loading;
            // onPostExecute or onDestroy dismisses it.
            pd = ProgressDialog.show(ShowImagesubCategory_compress.this, "", "Loading...", true, false);

        }

        @Override
        protected String doInBackground(String... params) {
            // The endpoint is written to the static fields on every run, just before use.
            SOAP_ACTION = "http://tempuri.org/PhotoGallerySubCategory";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "PhotoGallerySubCategory";
            URL = "http://mwebservice.example/webservice/webservice_PhotoGallery.asmx";

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            // SchId and Session come from preferences and extras in onCreate; either may be null
            // if those were missing.
            request.addProperty("ClientId", SchId);
            request.addProperty("CategoryId", Category);
            request.addProperty("SessionYear", Session);
            request.addProperty("Wing", Wing);

            System.out.println("\n UserId=" + SchId + "SessionYear=" + Session + "CategoryId=" + Category);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag shapes the request as ASP.NET ASMX services expect, including
            // namespace-qualified parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println("Before try");
            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                System.out.println("After HttpTransportSE");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                System.out.println("After HttpTransportSE");
                // If the reply is not a SoapObject the cast throws, and the catch below turns it
                // into the server-error path.
                SoapObject response = (SoapObject) envelope.getResponse();

                // A reply with three rows gives count 3 and two arrays of length 3, one slot per
                // row.
                count = response.getPropertyCount();
                KeyWordId = new int[count];
                KeyWord = new String[count];


                System.out.println("count" + count);

                if (response instanceof SoapObject) {
                    System.out.println("xxxxxxxxxxxxSHOWSMS");
                } else {
                    System.out.println("sahkajshk");
                }


                System.out.println("Before HashMap");
                // collect keyword ids and names for the radio buttons
                for (int i = 0; i < count; i++) {
                    // Each row must carry KeyWordId and KeyWord properties; a missing one throws
                    // inside the try.
                    soapObject = (SoapObject) response.getProperty(i);

                    // parseInt throws NumberFormatException on a non-numeric id, which sends the
                    // whole load to the error dialog even though earlier rows were already filled.
                    KeyWordId[i] = Integer.parseInt(soapObject.getProperty("KeyWordId").toString());
                    KeyWord[i] = soapObject.getProperty("KeyWord").toString();
                }
                // The guard avoids indexing an empty array when the service returns no rows.
                if (count > 0) {
                    System.out.println("KeyWordId=" + KeyWordId[0] + "KeyWord=" + KeyWord[0]);
                }

            } catch (Exception e) {
                // Any failure, whether network, cast, missing property or number format, is
                // reduced to this one marker.
                authenticated = "exception";
                exceptiontext = "Exeption in Show SMS " + e.toString();
            }
            return authenticated;

        }

        @Override
        protected void onPostExecute(String kiss) {
            // Runs on the UI thread, so the dialog and views can be touched here.
            pd.dismiss();
            // True only when the catch block set the marker; on success authenticated is null.
            if (authenticated == "exception") {
                System.out.println(exceptiontext);
                AlertDialog.Builder alert_dialog6 = new AlertDialog.Builder(ShowImagesubCategory_compress.this);
                alert_dialog6.setIcon(R.drawable.errorred);
                alert_dialog6.setTitle("Server Error");
                alert_dialog6.setMessage("Unable to connect to server, please contact the school.");
                alert_dialog6.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Finishes without setting a result, so the caller receives no 100
                                // or 200 code.
                                finish();
                            }
                        });
                alert_dialog6.show();
            } else {
                // With zero rows count is 0, so the group is shown with no buttons and no error.
                rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
                rgroup.setOrientation(RadioGroup.VERTICAL);
                System.out.println("inside else of worker");
                addRadioButtons(count);

            }
        }
    }
}
