/*
 * Collects player statistics and hands them to the RtpPermissionRequester singleton under a key
 * built from a dotted version string. Callers take the lazily created shared instance and call
 * init. The first init stores the context, builds the key, sets credentials and a two-minute send
 * interval, and queues a start task on a two-thread pool; later calls only resume the requester.
 * The report methods call send directly on the caller's thread, while flush queues a flush task on
 * the same pool.
 */
package com.ksyun.media.player.stat;

import android.content.Context;
import android.os.Handler;

import com.ksy.statlibrary.core.RtpPermissionRequester;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class StatManager {
    private static StatManager instance;

    private Context context;
    /**
     * With two worker threads, a queued flush task can run while the start task is still running.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    private boolean started = false;
    private String statKey;

    public static StatManager getInstance() {
        synchronized (StatManager.class) {
            if (instance == null) {
                instance = new StatManager();
            }
        }
        return instance;
    }

    private StatManager() {
    }

    public void init(Context context, Handler handler, String key) {
        // Only the first call configures anything; on later calls the context, handler and key
        // arguments are ignored.
        if (started) {
            RtpPermissionRequester.getInstance().resume();
        } else {
            this.context = context;
            this.statKey = buildKey(key);
            RtpPermissionRequester.getInstance(this.context).setCredentials("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");
            // interval in milliseconds
            RtpPermissionRequester.getInstance().setInterval(120 * 1000L);
            executor.execute(new StartTask(handler, this.context));
            started = true;
        }
    }

    public void flush(Handler handler) {
        if (executor != null) {
            executor.execute(new FlushTask(handler));
        }
    }

    public void reportText(String text) {
        // statKey stays null until init runs with a non-null key; any exception from send is
        // printed and swallowed, not thrown.
        try {
            if (text != null) {
                RtpPermissionRequester.getInstance().send(text, statKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportJson(JSONObject json) {
        try {
            if (json != null) {
                RtpPermissionRequester.getInstance().send(json.toString(), statKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the one-argument form, but passes the flush flag through to send.
     */
    public void reportJson(JSONObject json, boolean flush) {
        try {
            if (json != null) {
                RtpPermissionRequester.getInstance().send(json.toString(), statKey, flush);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // e.g. "1.2.3" -> "ksyplayer_android_123"
    private String buildKey(String id) {
        // A null id gives a null key, and the dots are dropped when the parts are joined, so "2.0"
        // becomes the prefix followed by "20".
        if (id == null) {
            return null;
        }

        StringBuffer buf = new StringBuffer();
        String[] arr = id.split("\\.");
        buf.append("ksyplayer_android_");
        for (int i = 0; i < arr.length; ++i) {
            buf.append(arr[i]);
        }
        return buf.toString();
    }
}
