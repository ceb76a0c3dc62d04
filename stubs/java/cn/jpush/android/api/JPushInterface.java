// Stand-in for the JPush SDK (cn.jpush, not served here): the push service is not rebuilt. init
// gives this install a registration id made and kept locally and announces it to the app, and a
// notice a test hands to deliver reaches the app as the service's broadcast; nothing is sent anywhere.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";

    private static volatile boolean initialized;
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Makes the registration id of this install on first use and keeps it in preferences. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_ID, null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_ID, id).apply();
            Bundle extras = new Bundle();
            extras.putString("cn.jpush.android.REGISTRATION_ID", id);
            deliver(context, "cn.jpush.android.intent.REGISTRATION", extras);
        }
        initialized = true;
    }

    /** The registration id; "" until init has run. */
    public static String getRegistrationID(Context context) {
        if (!initialized) {
            return "";
        }
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_ID, "");
    }

    /** Broadcasts a notice to the app's receiver as the push service does: the action, and the extras under the service's keys. */
    public static void deliver(Context context, String action, Bundle extras) {
        String app = context.getPackageName();
        context.sendBroadcast(new Intent(action).setPackage(app).addCategory(app).putExtras(extras));
    }
}
