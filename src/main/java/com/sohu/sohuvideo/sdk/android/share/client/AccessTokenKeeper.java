/*
 * Saves a Weibo Oauth2AccessToken's uid, token and absolute expiry time in a private preference
 * file and rebuilds a token from them. Reading turns the stored expiry back into seconds
 * remaining. clear wipes the file.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in preferences between runs.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "weibo_access_token";

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    /**
     * Stores uid, token and expiry time. A null token stores nothing.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context is skipped as well as a null token.
        if (context == null || token == null) {
            return;
        }
        // commit writes synchronously, so a readAccessToken right after sees these values.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .commit();
    }

    /**
     * The stored token, with its lifetime counted from now; an empty token when none is stored.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Bundle values = new Bundle();
        values.putString(KEY_UID, pref.getString(KEY_UID, ""));
        values.putString(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, ""));
        // The expiry is kept as an absolute time in ms and the Bundle takes seconds left: stored
        // 1,000,000 with now at 400,000 gives 600. A past expiry gives a negative count, and with
        // nothing stored the default 0 gives a large negative one.
        long remain = (pref.getLong(KEY_EXPIRES_TIME, 0) - System.currentTimeMillis()) / 1000;
        values.putString("expires_in", String.valueOf(remain));
        return Oauth2AccessToken.parseAccessToken(values);
    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        // Removes every key of this file, not only the three written above.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
