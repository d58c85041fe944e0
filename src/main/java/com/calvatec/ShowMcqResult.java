/*
 * Shows one student's result for an objective (multiple-choice) paper. onCreate reads the
 * logged-in profile from Home.sp1, lets intent extras replace the paper and class details, fills
 * the header, and starts WorkerTask. WorkerTask calls the SOAP method MCQQuestionDetails off the
 * main thread and keeps the last response row's values in fields. Back on the main thread it
 * splits the comma-separated answer strings into parallel arrays, which feed a list; tapping a
 * question label opens that question's URL in a WebView dialog. The exit and logout buttons close
 * the activity, sometimes after setting result code 100 or 200 for the caller.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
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

public class ShowMcqResult extends Activity {
    ImageView btn_exit, btn_logout;
    ConnectionDetector cd;
    TextView tv1, tv2, name, subject, date, position, overall, head;
    /**
     * Static editor, assigned from Home.splogin inside the logout confirmation before it writes
     * the logout flag.
     */
    public static SharedPreferences.Editor Ed;
    /**
     * The four SOAP settings are static and empty until doInBackground assigns them just before
     * building the request.
     */
    private static String NAMESPACE;
    private static String URL;
    private static String SOAP_ACTION;
    private static String METHOD_NAME;
    SoapObject soapObject;
    static Past_QuestionPaperDatabase questionpaperdb;
    ListView mylist_details;
    /**
     * Filled from Home.sp1 only when the login flag is set; classId, ClassName and StudentRollno
     * may then be replaced by intent extras.
     */
    String usr1, firstName, lastName, schoolname, category, StudentRollno, studentid;
    String ClassName, comemberid, TotalChild;
    String intentPprNmae, intentSubject;
    String studentCode;
    /**
     * Decides both whether the profile is read in onCreate and whether the "Login" preferences are
     * cleared on logout.
     */
    Boolean loginStatus;
    private Button btn_attempted, btn_assigned;
    LinearLayout ass_header, att_header;
    String classId, classname_seprated;
    private Handler myHandler = new Handler();
    private static int myProgress;
    ProgressDialog pd;
    private ProgressDialog pDialog;
    private ProgressBar progressBar;
    WorkerTask worker;
    String filepath_ID, filename;
    public final static int progress_bar_type = 0;

    /**
     * Written by doInBackground on the worker thread and read in onPostExecute, which AsyncTask
     * runs on the main thread after the background work returns.
     */
    String dateStr, positionStr, overallStr;
    WebView web;


    String[] examination_name;
    String[] session;
    String[] statusList;
    String[] papertitle;
    String[] Urldownload;
    String[] FileType;
    String selected_session;
    String selected_examination;
    String lastupdate;
    String stu_class;

//_______Objective_________

    String[] yourAns;
    /**
     * Parallel arrays built in onPostExecute: entry i of yourAns, correctAns, status and questURL,
     * and the drawable id in sttsImage, all belong to list row i, labelled "Question i+1".
     */
    String[] correctAns;
    int[] sttsImage;
    String[] status;
    String[] questionNo;
    String[] questURL;

    /**
     * Sets up the full-screen layout, loads profile and paper details, fills the header, starts
     * the result download and wires the exit and logout buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws when the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mcq_layout_result);
        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);
        name = (TextView) findViewById(R.id.pname);
        subject = (TextView) findViewById(R.id.subject);
        date = (TextView) findViewById(R.id.date);
        position = (TextView) findViewById(R.id.position);
        overall = (TextView) findViewById(R.id.overall);
        mylist_details = (ListView) findViewById(R.id.mylistdetails);
        head = (TextView) findViewById(R.id.head_time);
        btn_exit = (ImageView) findViewById(R.id.imageView1);
        btn_logout = (ImageView) findViewById(R.id.imageView2);

        Bundle bundle = this.getIntent().getExtras();
        btn_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // TotalChild is parsed from the preference string. Below 2 the activity simply
                // closes; otherwise result code 100 is set first so the caller receives it.
                if (Integer.parseInt(TotalChild) < 2) {
                    finish();
                } else {
                    setResult(100);
                    finish();
                }

            }
        });


        // If the "login" flag is false, none of these fields are read and they keep their
        // defaults.
        loginStatus = Home.sp1.getBoolean("login", false);
        if (loginStatus) {
            usr1 = Home.sp1.getString("usrname", null);
            firstName = Home.sp1.getString("fName", null);
            lastName = Home.sp1.getString("lName", null);
            schoolname = Home.sp1.getString("sch", null);
            TotalChild = Home.sp1.getString("TotalChild", null);
            ClassName = Home.sp1.getString("ClassName", null);
            studentid = Home.sp1.getString("Studentid", null);
            category = Home.sp1.getString("category", null);
            classId = Home.sp1.getString("ClassId", null);
            studentCode = Home.sp1.getString("StudentCode", null);
            StudentRollno = Home.sp1.getString("StudentRollno", null);


        }


        // Bundle.getString gives null for an absent key, so a caller that omits an extra
        // overwrites the preference value with null.
        if (bundle != null) {
            intentPprNmae = bundle.getString("paperName");
            intentSubject = bundle.getString("subjectname");
            classId = bundle.getString("classid");
            comemberid = bundle.getString("comm_id");
            ClassName = bundle.getString("STDclass");
            StudentRollno = bundle.getString("STDrollno");


        }


        name.setText(intentPprNmae);
        subject.setText(intentSubject);
        System.out.println("classId : " + classId);
        // For students and parents the header shows the roll number and the second and third words
        // of the class name. For example, "Class 5 A" with roll 12 gives "(12 | 5 A)". The length
        // checks leave those parts empty for shorter names.
        if (category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent")) {
            String student_class[] = ClassName.split("\\s+");
            String title = "WELCOME " + firstName + " " + lastName + " (" + StudentRollno + " | " + (student_class.length > 1 ? student_class[1] : "") + " " + (student_class.length > 2 ? student_class[2] : "") + ")";
            tv1.setText(title);
        } else {
            String title = "WELCOME " + firstName + " " + lastName;
            tv1.setText(title);
        }
        tv2.setText(schoolname);


        // The task starts here. Its results reach the screen only through onPostExecute, so the
        // code below runs without waiting for the network.
        worker = new WorkerTask();
        worker.execute("");


        // Keeps the first two space-separated words, so "Class 5 A" becomes "Class 5". This needs
        // at least two words in ClassName.
        String[] seperate = ClassName.split(" ");
        classname_seprated = seperate[0] + " " + seperate[1];

        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int m = c.get(Calendar.MONTH);
        int y = c.get(Calendar.YEAR);
        // Calendar months are zero-based, hence m + 1: day 5 with month index 2 gives "5/3/"
        // followed by the year.
        lastupdate = day + "/" + (m + 1) + "/" + y;

        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity only decides between a toast and showing the progress bar; the task was
        // already started above either way.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        } else {
            myProgress = 0;
            progressBar = (ProgressBar) findViewById(R.id.myProgress);
            progressBar.setVisibility(View.VISIBLE);
        }

        btn_logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ShowMcqResult.this);
                builder1.setMessage(R.string.logouttext);
                builder1.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming logout always stores logout_status "false" in Home.splogin
                        // and sets result 200 before the activity finishes.
                        Ed = Home.splogin.edit();
                        Ed.putString("logout_status", "false");
                        Ed.commit();
                        setResult(200);

                        // A logged-in user also has the whole "Login" preference file cleared and
                        // Home's static user and password reset to null.
                        if (loginStatus) {
                            SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
                            SharedPreferences.Editor Ed = sp.edit();
                            Ed.clear();
                            Ed.commit();
                            Home.usr1 = null;
                            Home.pass1 = null;

                            finish();
                        } else {
                            finish();
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder1.create();
                alert.show();

            }
        });
    }


    /**
     * Loads the per-question details for one paper and builds the answer list. Fields written in
     * doInBackground are read in onPostExecute.
     */
    private class WorkerTask extends AsyncTask<String, Void, String> {

        /**
         * Rows for the SimpleAdapter; each map holds one question's keys.
         */
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        int count = 0;
        String authenticated;
        String exceptiontext;
        String y_ans, c_ans, q_url, stts;
        /**
         * Only slot 0 is used, holding the last row's exam date; the value "Blank" signals that no
         * details exist.
         */
        String[] BlankTest = new String[5];

        protected void onPreExecute() {
            // An indeterminate, non-cancelable dialog that stays until onPostExecute dismisses it.
            pd = ProgressDialog.show(ShowMcqResult.this, "", "Loading...", true, false);
        }

        protected String doInBackground(String... args) {
            SOAP_ACTION = "http://tempuri.org/MCQQuestionDetails";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME = "MCQQuestionDetails";
            URL = "http://service.example/webservice/webservice_school.asmx";
            // Sends only the first two words of the class name. Because this reassigns the
            // ClassName field, the shortened value stays there afterwards.
            String[] seperate = ClassName.split(" ");
            ClassName = seperate[0] + " " + seperate[1];
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // StudentId is taken from the comm_id intent extra, not from the Studentid preference.
            request.addProperty("StudentId", comemberid);
            request.addProperty("Subject", intentSubject);
            request.addProperty("PaperSetName", intentPprNmae);
            request.addProperty("ClassName", ClassName);
            request.addProperty("ClassId", classId);

            System.out.println("values----" + intentSubject+" : "+intentSubject+" : "+intentPprNmae+" : "+ClassName+" : ");

            System.out.println("StudentCommmemId--" + studentid);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapSerializationEnvelope.VER11);

            // Tells ksoap2 to serialize the envelope in the style expected by .NET ASMX services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = null;
            System.out.println("Before try");
            try {

                androidHttpTransport = new HttpTransportSE(URL);
                System.out.println("After HttpTransportSE");
                androidHttpTransport
                        .call(SOAP_ACTION, envelope);
                System.out.println("After HttpTransportSE");
                // The response is a SoapObject whose child properties are the result rows.
                final SoapObject response = (SoapObject) envelope.getResponse();
                count = response.getPropertyCount();
                System.out.println("count----" + count);
                // Each pass overwrites the same fields, so only the last row's values survive.
                // Within a row, each answer field is itself a comma-separated list with one entry
                // per question.
                for (int i = 0; i < count; i++) {
                    soapObject = (SoapObject) response.getProperty(i);
                    BlankTest[0] = soapObject.getProperty("AttemptedExamDate").toString();
                    dateStr = soapObject.getProperty("AttemptedExamDate").toString();
                    positionStr = soapObject.getProperty("PositionInMyClass").toString();
                    overallStr = soapObject.getProperty("PositionInEntireClass").toString();
                    y_ans = soapObject.getProperty("StudentAnswer").toString();
                    c_ans = soapObject.getProperty("CorrectAnswer").toString();
                    q_url = soapObject.getProperty("QuestionUrl").toString();
                    stts = soapObject.getProperty("StudentAnswerStatus").toString();
                }
            } catch (Exception e) {
                authenticated = "exception";
                exceptiontext = "Exeption in Show SMS " + e.toString();
            }
            return authenticated;
        }

        protected void onPostExecute(final String result1) {
            pd.dismiss();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            // The blank check runs first. If an exception occurred before the date was read,
            // BlankTest[0] is still null, so the next branch shows the connection message instead.
            if ("Blank".equals(BlankTest[0])) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ShowMcqResult.this);
                alertDialog.setMessage("Objective Paper details are not available.");
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            } else if (authenticated == "exception") {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ShowMcqResult.this);
                alertDialog.setMessage("Unable to connect to server, please contact the school.");
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            } else {
                System.out.println("doneeeee ::  "+y_ans+" : "+c_ans+" : "+stts);
                // A limit of -1 keeps trailing empty entries, so "A,,C," yields four items and the
                // positions stay aligned across all four arrays.
                yourAns = y_ans.split(",", -1);
                correctAns = c_ans.split(",", -1);
                status = stts.split(",", -1);
                questURL = q_url.split(",", -1);
                HashMap<String, String> map = new HashMap<String, String>();
                // The arrays are sized by the status count while the loop runs over yourAns, so
                // the lists need matching lengths.
                sttsImage = new int[status.length];
                questionNo = new String[status.length];
                System.out.println("image size : " + sttsImage.length);
                for (int i = 0; i < yourAns.length; i++) {
                    // Left empty because getView replaces this text with the underlined "Question
                    // n" label.
                    map.put("qno", "");
                    questionNo[i] = "Question "+Integer.toString(i+1);
                    map.put("yyy", yourAns[i]);
                    map.put("ccc", correctAns[i]);
                    // Upper-casing makes "right" and "Right" both show the tick; any other status,
                    // including an empty one, shows the cross.
                    if (status[i].toUpperCase().equals("RIGHT")) {
                        sttsImage[i] = R.drawable.tick_markimage;
                    } else {
                        sttsImage[i] = R.drawable.crossimage;
                    }
                    map.put("sttts", status[i]);
                    mylist.add(map);
                    // A fresh map for the next row keeps rows from sharing one map instance.
                    map = new HashMap<String, String>();
                }
                System.out.println("image size : " + sttsImage.length);
                // SimpleAdapter binds only qno and both answers; the override adds the status
                // image and the clickable label by position.
                SimpleAdapter adapterAttempt = new SimpleAdapter(ShowMcqResult.this,
                        mylist, R.layout.mcq_att_list, new String[]{"qno", "yyy", "ccc"},
                        new int[]{R.id.qno, R.id.your_ans, R.id.correct_ans}) {
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // getView also runs for recycled rows, so the image and label are set
                        // again every time to avoid showing another row's values.
                        ImageView iv = (ImageView) view.findViewById(R.id.imagestatus);
                        iv.setImageResource(sttsImage[position]);
                        TextView qq = (TextView) view.findViewById(R.id.qno);
                        qq.setTextColor(Color.parseColor("#0000bb"));
                        SpannableString content = new SpannableString(questionNo[position]);
                        content.setSpan(new UnderlineSpan(), 0, questionNo[position].length(), 0);
                        qq.setText(content);
                        // Each click builds a new dialog. The captured position selects the URL,
                        // so row 0 opens questURL[0].
                        qq.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                final Dialog alertdialogbuilder2 = new Dialog(ShowMcqResult.this);
                                // As with the activity, the title bar is removed before the
                                // content view is set.
                                alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alertdialogbuilder2.setContentView(R.layout.comment_dialog);
                                alertdialogbuilder2.show();
                                // Views are looked up after show(); the web field always points at
                                // the WebView of the most recently opened dialog.
                                web = (WebView) alertdialogbuilder2.findViewById(R.id.webview);
                                ImageButton btn_exit = (ImageButton) alertdialogbuilder2.findViewById(R.id.btn_exit);
                                btn_exit.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        alertdialogbuilder2.cancel();
                                    }
                                });
                                web.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                                web.getSettings().setJavaScriptEnabled(true);
                                web.setWebViewClient(new WebViewClient() {
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        // keep every followed link inside this WebView
                                        view.loadUrl(url);
                                        return true;
                                    }

                                });
                                System.out.println("questionNoposition"+ questionNo[position]);
                                // Loads the question page whose index matches the tapped row.
                                web.loadUrl(questURL[position]);

                            }
                        });
                        return view;
                    }

                };
                mylist_details.setAdapter(adapterAttempt);
                System.out.println("doneeeee ::  "+yourAns.length+" : "+correctAns.length+" : "+status.length);

                // These header values come from the last response row read in doInBackground.
                date.setText(dateStr);
                position.setText(positionStr);
                overall.setText(overallStr);


            }

        }

    }
}
