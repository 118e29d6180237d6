// Stand-in for the KSY statistics library's sender: it keeps the records it is given and drops them on flush,
// as there is no statistics service to upload them to here.
package com.ksy.statlibrary.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RtpPermissionRequester {

    private static RtpPermissionRequester instance;
    private final List<String[]> pending = new ArrayList<>();
    private String accessKey, secretKey;
    private long interval;
    private boolean running;

    public static synchronized RtpPermissionRequester getInstance() {
        if (instance == null) {
            instance = new RtpPermissionRequester();
        }
        return instance;
    }

    public static RtpPermissionRequester getInstance(Context context) {
        return getInstance();
    }

    public synchronized void setCredentials(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public synchronized void setInterval(long interval) {
        this.interval = interval;
    }

    public synchronized void resume() {
        running = true;
    }

    public void send(String text, String key) {
        send(text, key, false);
    }

    public synchronized void send(String text, String key, boolean flush) {
        pending.add(new String[]{key, text});
        if (flush) {
            flush();
        }
    }

    public synchronized void flush() {
        pending.clear();
    }
}
