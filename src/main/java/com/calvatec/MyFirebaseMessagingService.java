/*
 * Receives Firebase Cloud Messaging data messages and turns them into tappable system
 * notifications that open the screen matching the message type, and records new registration
 * tokens. onMessageReceived reads title, message and MessageNotShow from the data map, passes
 * MessageNotShow to generateNotification, then copies it into the Login preferences once the
 * splash counter is above zero. generateNotification splits that string on colons, picks the
 * target activity from the first segment and hands an Intent to sendNotification, which shows it
 * with the message field as title. onNewToken saves the token to preferences and broadcasts it
 * inside the app.
 */
package com.calvatec;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = "MyFirebaseMessagingService";



    /**
     * Holds app1sttime from the splash preferences; zero, which is also the default when the key
     * was never stored, skips the PassChange write.
     */
    int appTime;


    /**
     * Static, so the ah_firebase preferences handle assigned in storeRegIdInPref is reachable
     * without an instance of this service.
     */
    public static SharedPreferences pref;
    String title = " ";
    /**
     * Set from the payload's message key; sendNotification uses it as the notification title,
     * while the routing string becomes the body text.
     */
    String message = " ";
    String MessageNotShow = " ";



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Only a data payload drives notifications and preferences; a notification-only message is
        // just logged further down.
        if (remoteMessage.getData().size() > 0) {

            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            title = remoteMessage.getData().get("title").toString();
            message = remoteMessage.getData().get("message").toString();
            MessageNotShow = remoteMessage.getData().get("MessageNotShow").toString();
            // The routing string is MessageNotShow, not message; inside generateNotification the
            // parameter called message shadows the field of that name.
            generateNotification(MyFirebaseMessagingService.this, MessageNotShow);
            Splashscreen.sp = getSharedPreferences("splash", 0);
            appTime = Splashscreen.sp.getInt("app1sttime", 0);
            System.out.println("appTime inside fcmmmmmmmm..." + appTime);
            // PassChange is written only after the splash screen has stored a positive app1sttime,
            // through Home's static Login preferences and editor, trimmed of surrounding
            // whitespace.
            if (appTime > 0) {
                Home.sp1 = getSharedPreferences("Login", 0);
                Home.Ed = Home.sp1.edit();
                if (MessageNotShow != null) {
                    Home.Ed.putString("PassChange", MessageNotShow.trim());
                }
                // commit writes synchronously, so the value is on disk before this callback
                // returns.
                Home.Ed.commit();
            }
        }

        if (remoteMessage.getNotification() != null) {
            
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);

        sendRegistrationToServer(s);
        // The token is stored under regId in ah_firebase, then announced by a local broadcast with
        // action registrationComplete and extra token, which is delivered only within this app's
        // process.
        storeRegIdInPref(s);

        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", s);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {

    }

    private void sendNotification(String messageBody, Intent intent) {
        // FLAG_ONE_SHOT lets the intent fire once. Request code 0 plus FLAG_UPDATE_CURRENT means a
        // newer notification replaces the extras of the earlier pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

  


        // On Android O and later a notification posted to a channel that was never registered is
        // not shown, which is why the channel is created below before notify.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.smslogo)
                        .setContentTitle(message)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps any settings the user changed, so
            // this runs on every notification without resetting them.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the one already shown instead of
        // stacking a second one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void storeRegIdInPref(String token) {
        pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }

    /**
     * Routing state from the latest generateNotification call, kept in fields so values persist
     * between messages.
     */
    String notificationStatus;
    String[] separated;
    String filepath_ID;
    String url;
    String fileshow;




    /**
     * Acts only when the logout preferences hold logout_status equal to the text true; a missing
     * key gives null, which fails the equals check, so nothing is shown.
     */
    void generateNotification(Context context, String message) {

        Home.splogin = getSharedPreferences("logout", 0);


        System.out.println("---- logout_status" + Home.splogin.getString("logout_status", null));

        if ("true".equals(Home.splogin.getString("logout_status", null))) {
            Log.i(TAG, "Inside generateNotification message " + message);
            Log.i(TAG, "Inside generateNotification context" + context);

            if (message == null) {
                notificationStatus = "";
            } else {

                // Segments are positional: News:x:pdf:host/a b.pdf gives type pdf at index 2 and
                // path host/a b.pdf at index 3; a colon inside a value shifts every later segment.
                separated = message.split(":");


                notificationStatus = separated[0];

            }


            if (notificationStatus.equals("News")) {

                String type = separated[2];
                String filePath = separated[3];
                url = "http://" + filePath;
                System.out.println("---------------------url" + url);
                if ((separated[3]).equals("null")) {
                    Intent intent2 = new Intent(context, ShowNews.class);
                    intent2.putExtra("FCMPageStatus", true);
                    intent2.putExtra("notificationStatus", "News_Sub");
                    sendNotification(message, intent2);
                } else {
                    String file = url.replaceAll(" ", "%20");
                    filepath_ID = file;

                    Intent intent2 = new Intent(context, DpsBrowser.class);
                    intent2.putExtra("FCMPageStatus", true);
                    intent2.putExtra("url", filepath_ID);
                    intent2.putExtra("notificationStatus", notificationStatus);
                    sendNotification(message, intent2);
                }
            } else if (notificationStatus.equals("Alert")) {
                // Reading separated[1] means Alert, Sms and the later topic types need at least
                // two segments, or ArrayIndexOutOfBoundsException is thrown before any
                // notification.
                String circularUrl = separated[1];


                Intent intent2 = new Intent(context, ShowAlert.class);
                intent2.putExtra("FCMPageStatus", true);
                intent2.putExtra("notificationStatus", notificationStatus);
                sendNotification(message, intent2);

            } else if (notificationStatus.equals("Sms")) {
                String circularUrl = separated[1];

                Intent intent2 = new Intent(context, ShowSMS.class);
                intent2.putExtra("FCMPageStatus", true);
                intent2.putExtra("notificationStatus", notificationStatus);
                sendNotification(message, intent2);
            } else if (notificationStatus.equals("Communication")) {
                // Communication needs at least five segments: index 1 is the message text, 2 the
                // attachment type and 4 the project type, while index 3 is not read.
                String StrMsg = separated[1];
                String AttachType = separated[2];
                String PROJType = separated[4];
                String Messages = separated[1];



                Intent intent2 = new Intent(context, ShowCommunictionURL.class);
                intent2.putExtra("FCMPageStatus", true);
                intent2.putExtra("StrMsg", StrMsg);
                intent2.putExtra("PROJType", PROJType);
                intent2.putExtra("AttachType", AttachType);
                intent2.putExtra("notificationStatus", notificationStatus);

                System.out.println("notification" + StrMsg);
                System.out.println("notification1" + PROJType);
                System.out.println("notification2" + AttachType);
                System.out.println("notification3" + Messages);

                sendNotification(message, intent2);

            } else if (notificationStatus.equals("TeacherAlert")) {
                String topic = separated[1];


                Intent intent2 = new Intent(context, ShowProgAlertForParent.class);
                intent2.putExtra("FCMPageStatus", true);
                intent2.putExtra("notificationStatus", notificationStatus);
                sendNotification(message, intent2);

            } else if (notificationStatus.equals("Gallery")) {
                // Gallery needs seven segments, and index 3 must be a decimal integer or
                // Integer.parseInt throws NumberFormatException; Gallery:t:s:12:n:c:w opens the
                // pager with KEYid 12, name n, category c and wing w.
                String topic = separated[1];
                String session = separated[2];
                String id = separated[3];
                String name = separated[4];
                String catname = separated[5];
                Boolean notification_status = true;
                String winga = separated[6];


                Intent intent3 = new Intent(context, pagermainactivity.class);

                int NewID = Integer.parseInt(id);


                Intent intent2 = new Intent(context, pagermainactivity.class);
                intent2.putExtra("FCMPageStatus", true);
                intent2.putExtra("Session", session);
                intent2.putExtra("KEYid", NewID);
                intent2.putExtra("KEYNAME", name);
                intent2.putExtra("CATNAME", catname);
                intent2.putExtra("Wing", winga);
                intent2.putExtra("notification_status", notification_status);
                sendNotification(message, intent2);
            }


            else if (notificationStatus.equals("Assignment")) {
                // Needs at least four segments: index 2 goes to the screen as the class and index
                // 3 as the student code.
                String topic = separated[1];


                String StdClass = separated[2];

                String StdCode = separated[3];


                Intent intent2 = new Intent(context, Assignment_PREVIOUS.class);
                intent2.putExtra("FCMPageStatus", true);
                intent2.putExtra("STDclass", StdClass);
                intent2.putExtra("STDCode", StdCode);
                intent2.putExtra("notificationStatus", notificationStatus);
                sendNotification(message, intent2);
            } else if (notificationStatus.equals("TransportAlert")) {
                String topic = separated[1];
                Intent intent2 = new Intent(context, BusAlert.class);
                intent2.putExtra("FCMPageStatus", true);

                sendNotification(message, intent2);

            } else if (notificationStatus.equals("PastQuestionPaper")) {
                String topic = separated[1];

                // This type and the two after it open their screen without the FCMPageStatus extra
                // that the other branches set.
                Intent intent2 = new Intent(context, PastQuestion_Paper.class);


                sendNotification(message, intent2);
            } else if (notificationStatus.equals("NoticesCircular")) {
                String topic = separated[1];

                Intent intent2 = new Intent(context, ShowNoticeCircular.class);


                sendNotification(message, intent2);
            }
            else if (notificationStatus.equals("ObjectivePaper")) {
                String topic = separated[1];

                Intent intent2 = new Intent(context, ShowMCQ.class);


                sendNotification(message, intent2);
            }

            else if (notificationStatus.equals("")) {

                // An empty status, which comes only from a null message, shows no notification and
                // just logs.
                System.out.println("------------------Sample Person");
            }

            else {


                // Any other first segment, including a plain message with no colon at all, falls
                // back to IndexPage with the message as body.
                Intent intent2 = new Intent(context, IndexPage.class);
                intent2.putExtra("FCMPageStatus", true);
                sendNotification(message, intent2);
            }


        }
    }

}
