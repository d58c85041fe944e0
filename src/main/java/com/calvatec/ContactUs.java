/*
 * Shows a full-screen contact page with a welcome header built from the saved login, and buttons
 * that phone, e-mail or open the school's site through other apps. onCreate reads the "Login"
 * preferences into fields. It then picks a detailed or short header from the child count and the
 * category, and wires each button. The logout icon asks for confirmation, then wipes the "Login"
 * and "index" preferences and the static credentials on Home before closing. The screen reports
 * how it closed through result codes: 100 for the exit icon and 200 for a confirmed logout.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ContactUs extends Activity {

    String newsURL, category, ClassName;
    TextView tv1, tv2;
    ImageView exitBtn, Lout;

    /**
     * Boxed flag read from the "login" key. getBoolean's default of false applies when the key is
     * absent, as it is after a logout.
     */
    Boolean loginStatus;
    /**
     * Public static editor for Home.splogin, replaced on each confirmed logout, so other classes
     * see the last editor made here.
     */
    public static SharedPreferences.Editor Ed;
    String firstName;
    String lastName;
    String mobileNum;
    String SchId;
    String MemberId;
    String WeekStartDay, WeekEnd1, TotalChild, schoolname, memberType;
    /**
     * Static, so these values outlive this activity and are overwritten each time a logged-in
     * session opens it. email receives the mobile number, not an address.
     */
    public static String name, email, StudentRollno;
    ConnectionDetector cd;
    WebView webView;
    LinearLayout call_btn, mail_btn;
LinearLayout web_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android throws if a
        // window feature is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.contact_us);
        System.out.println("--------------------------");

        exitBtn = (ImageView) findViewById(R.id.imageView1);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("inside imgbtn");
                // The caller gets result code 100 for this exit, as against 200 after logout.
                // setResult must come before finish to be delivered.
                setResult(100);
                finish();
            }
        });
        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);

        call_btn = (LinearLayout) findViewById(R.id.tel_tv);
        mail_btn = (LinearLayout) findViewById(R.id.email_tv);
        web_btn = (LinearLayout) findViewById(R.id.web_tv);

        // Rebinds Home's shared static preferences to the "Login" file, replacing whatever Home
        // held there, so later reads through Home.sp1 use this object.
        Home.sp1 = getSharedPreferences("Login", 0);
        loginStatus = Home.sp1.getBoolean("login", false);
        // With nobody logged in, every profile field below stays null. TotalChild being null then
        // selects the short header, and string concatenation prints the name parts as the text
        // null.
        if (loginStatus) {
            firstName = Home.sp1.getString("fName", null);
            lastName = Home.sp1.getString("lName", null);
            mobileNum = Home.sp1.getString("mobilenum", null);
            SchId = Home.sp1.getString("SchId", null);
            schoolname = Home.sp1.getString("sch", null);

            StudentRollno = Home.sp1.getString("StudentRollno", null);
            System.out.println("RollNo="+StudentRollno);
            name = firstName;
            email = mobileNum;

            category = Home.sp1.getString("category", null);
            ClassName = Home.sp1.getString("ClassName", null);
            WeekStartDay = Home.sp1.getString("WeekStartDay", null);
            WeekEnd1 = Home.sp1.getString("WeekEnd1", null);

            System.out.println("SchIddddddddddd-------------------=" + SchId);
            MemberId = Home.sp1.getString("StudentCode", null);
            TotalChild = Home.sp1.getString("TotalChild", null);
            System.out.println("----------MemberId" + MemberId);

        }


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            newsURL = extras.getString("url");

        }

        // TotalChild must be a numeric string when present. Both it and category come only
        // from a logged-in session; when either is missing, the name-only header is shown.
        if (TotalChild != null && category != null && ((Integer.parseInt(TotalChild) < 2)) && ((category.equalsIgnoreCase("Student")) || (category.equalsIgnoreCase("Parent")))) {
            // Words 1 and 2 of ClassName are shown and word 0 is dropped, so "Class X A" shows
            // "X A"; missing words are shown as empty.
            String[] splitStr = (ClassName).split("\\s+");
            String firstword = splitStr.length > 1 ? splitStr[1] : "";
            String secondword = splitStr.length > 2 ? splitStr[2] : "";
            // Reached only for Student or Parent, compared without case, with TotalChild 0 or 1.
            // Example: names A and B, roll 12 and class "Class X A" give WELCOME A B (12 | X A).
            String welcomeUser = "WELCOME " + firstName + " " + lastName + " (" + StudentRollno + " | " + firstword + " " + secondword + ")";
            tv1.setText(welcomeUser);

        } else {
            // Used for logged-out users, anyone with two or more children, and categories other
            // than Student or Parent.
            String welcomeUser = "WELCOME " + firstName + " " + lastName;
            tv1.setText(welcomeUser);
        }

        tv2.setText(schoolname);


        // The connection check only warns. The buttons below are still wired and can be pressed
        // offline.
        cd = new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            System.out.println("internet is not connected");
        }


        Lout = (ImageView) findViewById(R.id.imageView2);
        Lout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the dialog is not cancelable, back or an outside tap cannot dismiss it,
                // so only OK or Cancel closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(ContactUs.this);
                builder.setMessage(R.string.logouttext);
                builder.setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {

                                        // Home.splogin is a preferences object separate from
                                        // "Login". Its logout_status is written and committed
                                        // before any login data is cleared.
                                        Ed = Home.splogin.edit();
                                        Ed.putString("logout_status", "false");
                                        Ed.commit();

                                        System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);

                                            // Clear stored login data and cached module states
                                            setResult(200);
                                            // On commit, an editor applies clear() first, wherever
                                            // it was called, and then the queued puts. A null
                                            // string removes its key, so after this commit the
                                            // "Login" file holds only login=false.
                                            SharedPreferences.Editor editor2 = getSharedPreferences("Login", MODE_PRIVATE).edit();
                                            editor2.putString("pwd", null);
                                            editor2.putString("usrname", null);
                                            editor2.putString("sch", null);
                                            editor2.putString("SchId", null);
                                            editor2.putBoolean("login", false);
                                            editor2.putString("fName", null);
                                            editor2.putString("lName", null);
                                            editor2.putString("mobilenum", null);
                                            editor2.putString("category", null);
                                            editor2.putString("ClassName", null);
                                            editor2.putString("WeekStartDay", null);
                                            editor2.putString("WeekEnd1", null);
                                            editor2.putString("WeekEnd2", null);
                                            editor2.putString("WeekEnd3", null);
                                            editor2.putString("TotalChild", null);
                                            editor2.putString("StudentRollno", null);
                                            editor2.putString("feebillstatus", null);
                                            editor2.putString("alertstatus", null);
                                            editor2.putString("MsgToSchstatus", null);
                                            editor2.clear();
                                            // commit writes synchronously, so any screen that
                                            // reads "Login" after this returns sees the cleared
                                            // state.
                                            editor2.commit();

                                            // The in-memory username and password on Home are
                                            // dropped as well, because clearing preferences does
                                            // not touch static fields.
                                            Home.usr1 = null;
                                            Home.pass1 = null;

                                            System.out.println("before finish" + Home.usr1);

                                            // Putting null removes each listed key from "index".
                                            // No clear() is called here, so any key not listed
                                            // keeps its value.
                                            SharedPreferences.Editor editor = getSharedPreferences("index", MODE_PRIVATE).edit();
                                            editor.putString("ClientIdStattus", null);
                                            editor.putString("SchoolNameStattus", null);
                                            editor.putString("PTypeStattus", null);
                                            editor.putString("SMSStattus", null);
                                            editor.putString("NewsStattus", null);
                                            editor.putString("TimeTableStattus", null);
                                            editor.putString("AssignmentStattus", null);
                                            editor.putString("ProgresAlertStattus", null);
                                            editor.putString("FeeStattus", null);
                                            editor.putString("MessageFromParentStattus", null);
                                            editor.putString("PhotoGalleryStattus", null);
                                            editor.putString("BusAlertStattus", null);
                                            editor.putString("BusDetail", null);
                                            editor.commit();


                                            // Finishing after setResult(200) hands the logout code
                                            // to the caller.
                                            finish();

                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        // Cancel only closes the dialog; nothing has been written
                                        // at this point.
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });


        call_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // CALL_PHONE is a runtime permission. While it is not granted, a tap only shows
                // the permission prompt with request code 1, and no call starts.
                if (ContextCompat.checkSelfPermission(ContactUs.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {


                    ActivityCompat.requestPermissions(ContactUs.this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);

                } else {
                    // ACTION_CALL places the call at once rather than opening the dialer, which is
                    // why it needs CALL_PHONE.
                    Intent i = new Intent(Intent.ACTION_CALL);
                    i.setData(Uri.parse("tel:+15550100000"));
                    if (ContextCompat.checkSelfPermission(ContactUs.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ContactUs.this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);

                    } else {
                        startActivity(i);
                    }
                }
            }
        });

        mail_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // EXTRA_EMAIL takes an array of recipients. The chooser lets the user pick a mail
                // app on every tap instead of using a saved default.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"office@school.example"});
                email.setType("text/html");

                startActivity(Intent.createChooser(email, "Send mail"));
            }
        });

        web_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The site opens in whichever app handles VIEW for web links, outside this
                // activity.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://website.school.example/"));
                startActivity(browserIntent);

            }
        });

    }


    @Override
    public void onBackPressed() {
        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED rather
        // than 100 or 200.
        finish();
    }
}
