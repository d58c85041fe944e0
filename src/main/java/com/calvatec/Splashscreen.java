/*
 * Splash screen that, on launch, either sends a notification tap straight to the matching screen
 * or falls through to the version check. It scans the launch extras for title, MessageNotShow and
 * message. When a title came in and the "Login" preferences hold a login, it splits the payload,
 * picks the target activity from the first field, adds that screen's extras, starts it and
 * finishes. Otherwise forceUpdate runs, on a worker thread when the stored counter is 0.
 * forceUpdate hands the installed version name to ForceUpdateAsync when online, or opens Home when
 * offline. Shared preference handles are stored in static fields of this class, Home and IndexPage
 * for other screens to read.
 */
package com.calvatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.util.regex.Pattern;

public class Splashscreen extends Activity {

    String notificationStatus, fileshow;
    String[] separated;
    String title = "", message = "", messageNotShow = "", url;
    Bundle bundle;
    public static boolean FCMPageStatus;
    /**
     * The fully qualified class name, used as the log tag when the launcher thread catches an
     * exception.
     */
    private static String TAG = Splashscreen.class.getName();
    private static long SLEEP_TIME = 5;

    public static SharedPreferences sp;
    int AppCount4GCM = 0;
    String filepath_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Mode 0 is Context.MODE_PRIVATE; the handle is kept static so other classes can reach the
        // "splash" preferences.
        sp = getSharedPreferences("splash", 0);
        AppCount4GCM = sp.getInt("app1sttime", 0);
        System.out.println("inside splashScreen FCMPageStatus" + FCMPageStatus);

        // Window features must be requested before setContentView, so this order cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splashlayout);

        // Assigned before any read, because both the login check and the "counter" check below use
        // this static handle.
        Home.sp1 = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cd = new ConnectionDetector(getApplicationContext());

        Bundle extras = getIntent().getExtras();
        bundle = new Bundle();

        // Defaults to false when the key is missing; with no extras at all, the static keeps
        // whatever value it already had.
        if (getIntent().getExtras() != null)
            FCMPageStatus = extras.getBoolean("FCMPageStatus", false);


        if (getIntent().getExtras() != null) {
            // Only the three known keys are copied; any other extra is ignored, and a missing key
            // leaves the field's empty default.
            for (String key : getIntent().getExtras().keySet()) {
                if (key.equals("title")) {
                    title = getIntent().getExtras().getString(key);
                    System.out.println("title---" + getIntent().getExtras().getString(key) + " " + getIntent().getExtras().getString(key));
                }
                if (key.equals("MessageNotShow")) {
                    messageNotShow = getIntent().getExtras().getString(key);
                    System.out.println("messageNotShow---" + getIntent().getExtras().getString(key));
                }
                if (key.equals("message")) {
                    message = getIntent().getExtras().getString(key);
                    System.out.println("message---" + getIntent().getExtras().getString(key));
                }

            }

            // a tray tap opens its screen for a stored login only; else the app starts as from the launcher
            if (title.length() > 0 && Home.sp1.getBoolean("login", false)) {
                Intent in = null;
                System.out.println("-------------------pending intent");
                // The notification payload is "||"-separated; the first field names the target screen
                if (messageNotShow == null) {
                    notificationStatus = "";
                } else {
                    separated = messageNotShow.split(Pattern.quote("||"));
                    notificationStatus = separated[0];
                }
                System.out.println("------------------------------------notificationStatus" + notificationStatus);
                System.out.println("------------------------------------separated" + separated);

                // Set before any target screen starts, so the screen that opens finds the
                // "ParentChild" preferences ready.
                IndexPage.sp2 = getSharedPreferences("ParentChild", Context.MODE_PRIVATE);

                // Branches are matched on the trimmed first field, ignoring case, so " news" and
                // "NEWS" both take this branch.
                if (notificationStatus.trim().equalsIgnoreCase("News")) {
                    // News needs at least four fields; index 3 holds the link, or the literal text
                    // "null" when there is none.
                    String desc = separated[2];
                    url = separated[3];
                    System.out.println("---------------------url" + url);
                    if (!separated[3].equals("null")) {
                        filepath_ID = url.replaceAll(" ", "%20");
                        in = new Intent(Splashscreen.this, DpsBrowser.class);
                        in.putExtra("FCMPageStatus", true);
                        in.putExtra("url", filepath_ID);
                        System.out.println("----------------------------filepath_ID" + filepath_ID);
                        System.out.println("--------------------------------77----notificationStatus" + notificationStatus);
                    } else {
                        in = new Intent(Splashscreen.this, ShowNews.class);
                        in.putExtra("FCMPageStatus", true);

                    }
                } else if (notificationStatus.trim().equalsIgnoreCase("Alert")) {
                    String desc = separated[1];
                    in = new Intent(Splashscreen.this, ShowAlert.class);
                    in.putExtra("FCMPageStatus", true);

                } else if (notificationStatus.trim().equalsIgnoreCase("Sms")) {
                    String desc = separated[1];
                    in = new Intent(Splashscreen.this, ShowSMS.class);
                    in.putExtra("FCMPageStatus", true);

                } else if (notificationStatus.trim().equalsIgnoreCase("Communication")) {
                    // Communication reads indices 1, 2 and 4, so the payload needs at least five
                    // fields; index 3 is skipped.
                    String msg = separated[1];
                    String AtType = separated[2];
                    String ID = separated[4];
                    String desc = separated[1];
                    in = new Intent(Splashscreen.this, ShowCommunictionURL.class);
                    in.putExtra("FCMPageStatus", true);
                    in.putExtra("StrMsg", msg);
                    in.putExtra("PROJType", ID);
                    in.putExtra("AttachType", AtType);
                } else if (notificationStatus.trim().equalsIgnoreCase("TeacherAlert")) {
                    String desc = separated[1];
                    in = new Intent(Splashscreen.this, ShowProgAlertForParent.class);
                    in.putExtra("FCMPageStatus", true);

                } else if (notificationStatus.trim().equalsIgnoreCase("Gallery")) {

                    // Gallery reads up to index 6, so it needs seven fields.
                    String Desc = separated[1];
                    String SESSION = separated[2];
                    String KEYid = separated[3];
                    String KEYNAME = separated[4];
                    String CATNAME = separated[5];
                    Boolean gallerypopup = true;
                    String wing = separated[6];
                    in = new Intent(Splashscreen.this, pagermainactivity.class);
                    in.putExtra("FCMPageStatus", true);
                    in.putExtra("Session", SESSION);
                    // The fourth field must be a decimal integer; parseInt throws
                    // NumberFormatException otherwise.
                    in.putExtra("KEYid", Integer.parseInt(KEYid));
                    in.putExtra("KEYNAME", KEYNAME);
                    in.putExtra("CATNAME", CATNAME);
                    in.putExtra("Wing", wing);
                    in.putExtra("notification_status", gallerypopup);

                } else if (notificationStatus.trim().equalsIgnoreCase("Assignment")) {

                    // The class and code come from the third and fourth fields, so Assignment
                    // needs four.
                    String Desc = separated[1];
                    String stdclass = separated[2];
                    String stdCode = separated[3];
                    in = new Intent(Splashscreen.this, Assignment_PREVIOUS.class);
                    in.putExtra("FCMPageStatus", true);
                    in.putExtra("STDclass", stdclass);
                    in.putExtra("STDCode", stdCode);

                } else if (notificationStatus.trim().equalsIgnoreCase("TransportAlert")) {

                    String desc = separated[1];
                    in = new Intent(Splashscreen.this, BusAlert.class);
                    in.putExtra("FCMPageStatus", true);


                } else if (notificationStatus.trim().equalsIgnoreCase("PastQuestionPaper")) {

                    // Only the second field must exist here, and the screen starts with no extras.
                    String desc = separated[1];
                    in = new Intent(Splashscreen.this, PastQuestion_Paper.class);


                } else if (notificationStatus.trim().equalsIgnoreCase("NoticesCircular")) {

                    String desc = separated[1];
                    in = new Intent(Splashscreen.this, ShowNoticeCircular.class);


                } else if (notificationStatus.trim().equalsIgnoreCase("ObjectivePaper")) {

                    String desc = separated[1];
                    in = new Intent(Splashscreen.this, ShowMCQ.class);


                } else if (notificationStatus.trim().equalsIgnoreCase("")) {

                    in = new Intent(Splashscreen.this, IndexPage.class);
                    in.putExtra("FCMPageStatus", true);


                } else {
                    in = new Intent(Splashscreen.this, IndexPage.class);
                    in.putExtra("FCMPageStatus", true);
                }

                // finish() removes the splash from the back stack, so Back from the opened screen
                // does not come back here.
                startActivity(in);
                finish();


            } else {
                // Counter 0 sends the check to a worker thread; any other value runs it at once on
                // the calling thread.
                if (Home.sp1.getInt("counter", 0) == 0) {
                    new IntentLauncher().start();
                } else {
                    forceUpdate();
                }
            }


        } else {
            Home.sp1 = getSharedPreferences("Login", Context.MODE_PRIVATE);

            if (Home.sp1.getInt("counter", 0) == 0) {
                IntentLauncher launcher = new IntentLauncher();
                launcher.start();
            } else {
                forceUpdate();
            }

        }

    }

    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();

    /**
     * Reads the installed versionName from the package manager and branches on connectivity.
     */
    public void forceUpdate() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String curVersion = packageInfo.versionName;
        System.out.print("data---" + curVersion);
        // Without a connection the version check is skipped and the user goes straight to Home.
        if (cd.isConnectingToInternet()) {
            System.out.print("data---" + curVersion);
            // The current version and this activity are passed in, so the task can compare
            // versions and act on this screen.
            new ForceUpdateAsync(curVersion, Splashscreen.this)
                    .execute();
        } else {

            startActivity(new Intent(Splashscreen.this, Home.class));
            finish();
        }
    }

    /**
     * Every return to this stopped activity runs the version check again, not only the first
     * launch.
     */
    @Override
    protected void onRestart() {

        super.onRestart();
        forceUpdate();
    }

    /**
     * Any exception thrown by forceUpdate is caught in run and logged under TAG, so it does not
     * escape the thread.
     */
    private class IntentLauncher extends Thread {
        /**
         * Runs the version check off the main thread.
         */
        @Override
        public void run() {
            try {
                forceUpdate();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
    }


}
