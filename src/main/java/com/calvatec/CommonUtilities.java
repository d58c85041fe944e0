package com.calvatec;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities 
{
    // give your server registration url here
     static final String SERVER_URL = " http://203.0.113.10:906/registernew.php";
    // Google project id (Sender ID)
    static final String SENDER_ID = "YOUR_SENDER_ID"; 
    /**
     * Tag used on log messages.
     */
    static final String TAG = "AndroidHive GCM";
    /**
     * Intent action for broadcasts sent by displayMessage. Receivers must register for this exact
     * string.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.smsnews.DISPLAY_MESSAGE";
    static final String EXTRA_MESSAGE = "message";
    /**
     * Notifies UI to display a message.
     * 
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message)
    { 
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Any registered receiver gets the message under the EXTRA_MESSAGE key.
        context.sendBroadcast(intent);
        
    }
    

}
