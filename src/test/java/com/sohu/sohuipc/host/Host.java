package com.sohu.sohuipc.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sohu.sohuipc.ui.presenter.PassportLoginManager;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Steps a job test takes as a user would, on the app run by HostApplication: wait while the app works,
 * follow the screen it opens, log in through the app's own passport flow.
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

    /** Logs the phone number in through the app's passport flow with the codes the stand-in hands out. */
    public static void login(String phone) {
        PassportLoginManager passport = new PassportLoginManager(RuntimeEnvironment.getApplication());
        passport.loadPicCaptcha();
        waitFor(() -> HostApplication.api.picCaptcha() != null);
        passport.sendMsgCaptcha(HostApplication.api.picCaptcha(), phone, false);
        waitFor(() -> HostApplication.api.smsCode(phone) != null);
        passport.loginByGid(phone, HostApplication.api.smsCode(phone));
        if (!waitFor(() -> SohuUserManager.getInstance().isLogin())) {
            throw new IllegalStateException("login of " + phone + " did not finish");
        }
    }
}
