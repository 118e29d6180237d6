/*
 * Starts a share by handing a JSON request to the news client through a custom URI, after checking
 * the credentials and the client's installed version. setAppCredentials must have stored both a
 * key and an id before share is called. The listener passed to share is kept in a shared static
 * field, so SNSBroadCastReceiver reports later results to whichever listener the latest call
 * stored.
 */
package com.sohu.snssharesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SnsShareHelper {
    /**
     * Replaced on each share call, even by null, which stops results from reaching any earlier
     * listener.
     */
    protected static OnShareResponseListener listener;
    private static String appId;
    private static String appKey;

    public static void setAppCredentials(String key, String id) {
        appKey = key;
        appId = id;
    }

    public static void share(Activity context, String desc, String imageUrl, String title, String url, String refID, OnShareResponseListener l) {
        listener = l;
        // Without both credentials nothing is launched and code 6 is reported instead.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
            if (listener != null) {
                listener.onShareResponse(6);
                return;
            }
            return;
        }
        try {
            // A missing package throws NameNotFoundException, which the catch below handles by
            // opening the web page and reporting code 4.
            PackageInfo info = context.getPackageManager().getPackageInfo("com.sohu.newsclient", 0);
            if (info == null) {
                openUri(context, "android.intent.action.VIEW", "http://news.example/");
                if (listener != null) {
                    listener.onShareResponse(4);
                }
            } else if (info.versionCode < 114) {
                // the installed client is too old to handle the share request
                if (listener != null) {
                    listener.onShareResponse(5);
                }
            } else {
                // Each value is quoted as a JSON string, so quotes, backslashes and line breaks in
                // it stay inside its own field.
                String params = "{\"description\":" + JSONObject.quote(desc) + ",\"sharePic\":" + JSONObject.quote(imageUrl) + ",\"title\":" + JSONObject.quote(title) + ",\"url\":" + JSONObject.quote(url) + ",\"appId\":" + JSONObject.quote(appId) + ",\"appKey\":" + JSONObject.quote(appKey) + ",\"type\":\"1\",\"refer_id\":" + JSONObject.quote(refID) + "}";
                // The whole JSON text is URL-encoded so that its braces and quotes survive as a
                // single path segment of the URI.
                String urlParams = URLEncoder.encode(params, "utf-8");
                openUri(context, "android.intent.action.VIEW", "sohusns://shareSDK/open/" + urlParams);
            }
        } catch (PackageManager.NameNotFoundException e) {
            openUri(context, "android.intent.action.VIEW", "http://news.example/");
            if (listener != null) {
                listener.onShareResponse(4);
            }
        } catch (UnsupportedEncodingException e2) {
            if (listener != null) {
                listener.onShareResponse(0);
            }
        }
    }

    private static void openUri(Activity context, String action, String uri) {
        Intent intent = new Intent(action, Uri.parse(uri));
        context.startActivity(intent);
    }
}
