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

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.activity.LoginActivity;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Steps a job test takes as a user would, on the app run by HostApplication: wait while the app works,
 * follow the screen it opens, log in on the app's login screen.
 */
public final class Host {

    private Host() {
    }

    /** Runs the main looper (and so the app's callbacks from its worker threads) until done() holds or 10 s pass. */
    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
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

    /** The next Activity the app started, created and shown, or null when it started none within 10 s. */
    public static Activity next() {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0] == null ? null : open(next[0]);
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            idle(500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs the phone number in as a user does on the login screen, with the picture and SMS codes the stand-in
     * hands out, and returns the login screen.
     */
    public static Activity login(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = open(new Intent(app, LoginActivity.class));
        ((EditText) activity.findViewById(R.id.et_phone_input)).setText(phone);
        activity.findViewById(R.id.tv_msg_code_timer).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && HostApplication.api.picCaptcha() != null);
        ViewGroup boxes = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.view_pic_code);
        String picCode = HostApplication.api.picCaptcha();
        for (int i = 0, box = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof EditText) {
                ((EditText) boxes.getChildAt(i)).setText(picCode.substring(box, ++box));
            }
        }
        waitFor(() -> HostApplication.api.smsCode(phone) != null);
        ((EditText) activity.findViewById(R.id.et_msg_code_input)).setText(HostApplication.api.smsCode(phone));
        runJvPage((WebView) activity.findViewById(R.id.jv_webview));
        if (!waitFor(() -> SohuUserManager.getInstance().isLogin())) {
            throw new IllegalStateException("login of " + phone + " did not finish");
        }
        return activity;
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
