/*
 * Shows a full-screen page with the same login-based welcome header as the contact screen, plus a
 * WebView that loads the address passed in the "url" extra. onCreate reads the "Login"
 * preferences, builds the header, and then loads the page only when ConnectionDetector reports a
 * connection. The logout icon confirms first. It then clears the "Login" and "index" preferences
 * and Home's static credentials, and finishes with result 200. The exit icon finishes with 100.
 */
package com.calvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class DpsBrowser extends Activity {

    String newsURL, category, ClassName;
    TextView tv1, tv2;
    ImageView exitBtn, Lout;
    Boolean loginStatus;
    public static SharedPreferences.Editor Ed;
    WebView webView;
    String firstName;
    String lastName;
    String mobileNum;
    String SchId;
    String MemberId;
    String WeekStartDay, WeekEnd1, TotalChild, schoolname, memberType;
    /**
     * Public and static; overwritten whenever a logged-in session opens this screen. email is
     * filled from the mobile number.
     */
    public static String name, email, StudentRollno;
    ConnectionDetector cd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since requesting a window feature after content is added
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dps_browser);
        System.out.println("--------------------------");

        exitBtn = (ImageView) findViewById(R.id.imageView1);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("inside imgbtn");
                // Result 100 marks a plain exit for a caller that started this activity for a
                // result.
                setResult(100);
                finish();
            }
        });
        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);
        webView = (WebView) findViewById(R.id.webView);

        // Points Home's static sp1 at the "Login" file, replacing whatever Home stored there.
        Home.sp1 = getSharedPreferences("Login", 0);
        loginStatus = Home.sp1.getBoolean("login", false);
        // Without a login these fields stay null. A null TotalChild then sends the header to the
        // short form, whose name parts print as null.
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


        // newsURL stays null when the intent carries no extras or no "url" key.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            newsURL = extras.getString("url");

        }

        // Requires TotalChild, when present, to parse as an int; a missing count or category
        // falls back to the plain header.
        if (TotalChild != null && category != null && ((Integer.parseInt(TotalChild) < 2)) && (category.equalsIgnoreCase("Student") || category.equalsIgnoreCase("Parent"))) {
            // Words 1 and 2 of ClassName are displayed, so "Grade 5 B" becomes "5 B"; missing
            // words are shown as empty.
            String[] splitStr = (ClassName).split("\\s+");
            String firstword = splitStr.length > 1 ? splitStr[1] : "";
            String secondword = splitStr.length > 2 ? splitStr[2] : "";
            // Example: names A and B with roll 7 and the class from the note above give WELCOME A
            // B (7 | 5 B).
            String welcomeUser = "WELCOME " + firstName + " " + lastName + " (" + StudentRollno + " | " + firstword + " " + secondword + ")";
            tv1.setText(welcomeUser);

        } else {
            String welcomeUser = "WELCOME " + firstName + " " + lastName;
            tv1.setText(welcomeUser);
        }

        tv2.setText(schoolname);


        cd = new ConnectionDetector(getApplicationContext());
        // Page setup happens only online. Offline, the WebView is left empty and only a toast is
        // shown.
        if (cd.isConnectingToInternet()) {
            // A WebViewClient keeps followed links inside this WebView instead of handing them to
            // a browser app.
            webView.setWebViewClient(new WebViewClient());
            // JavaScript is off by default in a WebView, so scripted pages need this setting.
            webView.getSettings().setJavaScriptEnabled(true);
            // Overview mode with a wide viewport lays the page out at its own width and zooms out
            // to fit the screen. The zoom settings then let the user pinch back in.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            // The settings are applied before loading so that the first page already uses them.
            webView.loadUrl(newsURL);

        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            System.out.println("internet is not connected");

        }


        Lout = (ImageView) findViewById(R.id.imageView2);
        Lout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DpsBrowser.this);
                builder.setMessage(R.string.logouttext);
                // Not cancelable, so only the two buttons close the dialog.
                builder.setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {

                                        // logout_status goes into Home.splogin, a separate
                                        // preferences object, and is committed before the login
                                        // data is wiped.
                                        Ed = Home.splogin.edit();
                                        Ed.putString("logout_status", "false");
                                        Ed.commit();

                                        System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);

                                        // Clear stored login data and cached module states
                                        setResult(200);
                                        // On commit, the editor applies clear() before the puts.
                                        // The null puts then only remove keys, leaving login=false
                                        // as the single stored entry.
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
                                        editor2.commit();

                                        // These static credentials on Home are not held in
                                        // preferences, so they are nulled here directly.
                                        Home.usr1 = null;
                                        Home.pass1 = null;

                                        System.out.println("before finish" + Home.usr1);

                                        // Only the listed module keys are removed from "index";
                                        // any other keys there survive.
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


                                        // The setResult(200) above is what the caller receives
                                        // from this finish.
                                        finish();

                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        // Dismisses the dialog only; no preference has been
                                        // touched yet.
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // No result is set on back, so the caller receives RESULT_CANCELED.
        finish();
    }
}
