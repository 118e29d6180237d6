package com.sohu.sohuipc.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.FirstNavigationActivityGroup;
import com.sohu.sohuipc.ui.activity.LoginActivity;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Steps a job test takes as a user would, on the app run by HostApplication: wait while the app works,
 * follow the screen it opens, log in on the app's login screen.
 */
public final class Host {

    /** The Activities shown and not yet destroyed, oldest first. */
    private static final List<ActivityController<? extends Activity>> SHOWN = new ArrayList<>();

    private Host() {
    }

    /**
     * Runs the main looper (and so the app's callbacks from its worker threads) until done() holds, or until at
     * least 10 s of the app's time and 20 s of real time have passed: each 100 ms of the app's time is followed by
     * 50 ms of rest for the worker threads and the stand-ins, so a loaded machine's threads get their time too.
     */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; i < 100 || System.currentTimeMillis() < end; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    /** Lets the app run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The next of the app's own Activities the app started, created and shown, or null when it started none
     * within 10 s. Intents for other apps (the system's permission dialog, a camera) are passed over.
     */
    public static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            while ((next[0] = shadowOf(app).getNextStartedActivity()) != null) {
                if (next[0].getComponent() != null && next[0].getComponent().getPackageName().equals(app.getPackageName())) {
                    return true;
                }
            }
            return false;
        });
        return next[0] == null ? null : open(next[0]);
    }

    /** Shows the Activity the intent names, once the system has ended the Activities the app finished. */
    public static Activity open(Intent intent) {
        end(false);
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(activityClass(intent), intent)
                .setup().visible();
        SHOWN.add(shown);
        idle(500);
        return shown.get();
    }

    /** The Activity class the intent names. */
    public static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The system's part: the Activities the app finished (all, when its process ends) are stopped and destroyed. */
    static void end(boolean all) {
        // An earlier test's Activities belong to its Application, which is gone: they are only forgotten.
        SHOWN.removeIf(shown -> shown.get().getApplication() != RuntimeEnvironment.getApplication());
        for (int i = SHOWN.size() - 1; i >= 0; i--) {
            if (all || SHOWN.get(i).get().isFinishing()) {
                SHOWN.remove(i).close();
            }
        }
    }

    /** Starts the program anew from the launcher, as after its process ended, and returns the splash screen. */
    public static Activity restart() {
        ((HostApplication) RuntimeEnvironment.getApplication()).restart();
        return launch();
    }

    /** Starts the program as the phone's launcher does and returns the splash screen. */
    public static Activity launch() {
        return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), FirstNavigationActivityGroup.class));
    }

    /**
     * Logs the phone number in as a user does on the login screen, with the picture and SMS codes the stand-in
     * hands out, and returns the login screen.
     */
    public static Activity login(String phone) {
        return login(open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), phone);
    }

    /** Logs the phone number in on the login screen the app opened. */
    public static Activity login(Activity activity, String phone) {
        askForCode(activity, phone);
        enterPicCode(HostApplication.api.picCaptcha());
        // The SMS code is sent when the popup closes.
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        enterSmsCode(activity, HostApplication.api.smsCode(phone));
        if (!waitFor(() -> SohuUserManager.getInstance().isLogin())) {
            throw new IllegalStateException("login of " + phone + " did not finish");
        }
        return activity;
    }

    /** Types the phone number on the login screen and taps for a code, until the picture-code popup shows its picture. */
    public static void askForCode(Activity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone_input)).setText(phone);
        login.findViewById(R.id.tv_msg_code_timer).performClick();
        waitFor(Host::pictureShown);
    }

    /** Types the SMS code on the login screen, which then logs in. */
    public static void enterSmsCode(Activity login, String code) {
        ((EditText) login.findViewById(R.id.et_msg_code_input)).setText(code);
        runJvPage((WebView) login.findViewById(R.id.jv_webview));
    }

    /** Whether the picture-code popup shows a picture that arrived (the loading one is centred, a picture fitted). */
    public static boolean pictureShown() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && ((ImageView) popup.getContentView().findViewById(R.id.image_code_view)).getScaleType()
                == ImageView.ScaleType.FIT_XY;
    }

    /** Types the code into the boxes of the picture-code popup the login screen shows. */
    public static void enterPicCode(String code) {
        ViewGroup boxes = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.view_pic_code);
        for (int i = 0, box = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof EditText) {
                ((EditText) boxes.getChildAt(i)).setText(code.substring(box, ++box));
            }
        }
    }

    /**
     * Starts the program, logs the phone in on the login screen it leads to, passes the first-run intro
     * and returns the home page.
     */
    public static Activity home(String phone) {
        launch();
        login(next(), phone);
        next().findViewById(R.id.img_skip).performClick();
        return next();
    }

    /**
     * The host's part of a WebView, which runs no script here: once the login screen has loaded its page,
     * the cookies the page's script sets are stored and the page is reported finished.
     */
    private static void runJvPage(WebView webView) {
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        Matcher cookie = Pattern.compile("document\\.cookie\\s*=\\s*'([^']*)'").matcher(page.data);
        while (cookie.find()) {
            CookieManager.getInstance().setCookie(page.baseUrl, cookie.group(1));
        }
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page.baseUrl);
    }
}
