// Stand-in for the JPush SDK's JPushInterface: init registers the device once, keeps its
// registration id in the app's preferences and, as the JPush service does, broadcasts it to the
// app's receiver (cn.jpush.android.intent.REGISTRATION, extra cn.jpush.android.REGISTRATION_ID).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_RID = "registration_id";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_RID)) {
            String rid = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString(KEY_RID, rid).apply();
            context.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").addCategory(context.getPackageName())
                    .setPackage(context.getPackageName()).putExtra("cn.jpush.android.REGISTRATION_ID", rid));
        }
    }

    /** "" until init has registered the device. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_RID, "");
    }
}
