/*
 * Holds one Android Context in a lazily created, process-wide singleton. getContext returns null
 * until setContext has been called.
 */
package com.valrador.gpuimage.android;

import android.content.Context;

public class ContextHolder {
    private static ContextHolder OBJ = null;
    private Context context = null;

    private ContextHolder() {}

    public void setContext(Context c) {
        context = c;
    }

    public Context getContext() {
        return context;
    }

    public static synchronized ContextHolder getInstance() {
        if (OBJ == null) {
            OBJ = new ContextHolder();
        }
        return OBJ;
    }
}
