package com.sohu.sohuipc.system;

import android.content.Context;
import android.content.Intent;

/**
 * Intents the delay player's view holders open. They are built by ActivityIntents.
 */
public class IntentTools {

    public static Intent buildDelaySettingIntent(Context context, String sn, boolean isDelayVideoOn) {
        return ActivityIntents.delaySettingIntent(context, sn, isDelayVideoOn);
    }

    public static Intent buildWebViewIntent(Context context, String url, String title, int from,
            boolean supportShare, String sn) {
        return ActivityIntents.webViewWithShareSnIntent(context, url, title, from, supportShare, sn);
    }
}
