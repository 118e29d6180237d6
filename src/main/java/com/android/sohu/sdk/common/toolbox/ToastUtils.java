/*
 * Shows short or long toasts from a string or a string resource, and every public method ends in
 * makeText. Once init has run, the stored application context is used for each toast instead of
 * the caller's. Each method shows the toast at once on the calling thread, except showToastAsync,
 * which first posts to the main looper.
 */
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 提示。init 之后用应用的 Context 显示，避免持有 Activity
 */
public class ToastUtils {
    /**
     * Stays null until init runs; until then makeText uses the context each caller passes.
     */
    private static Context appContext;

    public static void init(String packageName, Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        // Resource overloads resolve the text with the caller's context, so that context must be
        // non-null here even after init.
        makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showShort(Context context, String text) {
        showToast(context, text);
    }

    public static void showShort(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showResText(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showStatusToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showToastText(Context context, String text) {
        showToast(context, text);
    }

    public static void showTextToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showText(Context context, String text) {
        showToast(context, text);
    }

    public static void showErrorToast(Context context, String text) {
        showToast(context, text);
    }

    /**
     * Only the showLong overloads and showLongToast use LENGTH_LONG; show, showMessage and every
     * other alias use LENGTH_SHORT.
     */
    public static void showLong(Context context, String text) {
        makeText(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        makeText(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        showLong(context, resId);
    }

    /**
     * 可在任意线程调用，切到主线程显示
     */
    public static void showToastAsync(final Context context, final String text) {
        // Toast.makeText needs a thread with a Looper, so posting to the main looper lets worker
        // threads show a toast; context and text are captured and read only when the runnable
        // runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showToast(context, text);
            }
        });
    }

    private static void makeText(Context context, String text, int duration) {
        // With appContext set, the string overloads never read the context argument.
        Toast.makeText(appContext != null ? appContext : context, text, duration).show();
    }
}
