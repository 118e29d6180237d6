package com.common.sdk.net.connect.http.util;

import android.os.SystemClock;
import android.util.Log;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Logging of the DaylilyRequest path. Marker logs are on only while the "Volley" tag is loggable
 * at VERBOSE when the class loads.
 */
public class VolleyLog {
    private static final String TAG = "Volley";

    public static void d(String format, Object... args) {
        LogUtils.d(TAG, String.format(Locale.US, format, args));
    }

    /**
     * Timeline of one request: each marker with the thread that added it, logged with the time
     * since the previous marker when the request finishes.
     */
    public static class MarkerLog {
        public static final boolean ENABLED = Log.isLoggable(TAG, Log.VERBOSE);

        private final List<String> names = new ArrayList<String>();
        private final List<long[]> marks = new ArrayList<long[]>();

        public synchronized void add(String name, long threadId) {
            names.add(name);
            marks.add(new long[]{threadId, SystemClock.elapsedRealtime()});
        }

        public synchronized void finish(String header) {
            if (marks.isEmpty()) {
                return;
            }
            long first = marks.get(0)[1];
            long prev = first;
            d("(%-4d ms) %s", marks.get(marks.size() - 1)[1] - first, header);
            for (int i = 0; i < marks.size(); i++) {
                long time = marks.get(i)[1];
                d("(+%-4d) [%2d] %s", time - prev, marks.get(i)[0], names.get(i));
                prev = time;
            }
        }
    }
}
