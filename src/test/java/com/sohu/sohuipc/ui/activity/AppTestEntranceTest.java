package com.sohu.sohuipc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.d.DomainConfig;
import com.sohu.sohuipc.control.d.DomainPrefsListener;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.view.TestSwitcher;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The test screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppTestEntranceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** Held as the Application holds its own: the preferences keep their listeners only weakly. */
    private final DomainPrefsListener domains = new DomainPrefsListener();

    /**
     * The My tab's entrance row opens the screen by appTestEntranceIntent only in a build whose show-log property is
     * "true"; this build's is "false", so the row is hidden and initLogging registers no DomainPrefsListener. The
     * screen is opened here by that intent and the listener registered as that build's start would.
     */
    @Test
    public void switchesChangeTheDomainsAndLogoutOpensLogin() {
        Activity home = Host.home("13900000044");
        ((ViewGroup) home.findViewById(R.id.navigation)).getChildAt(2).performClick();
        Host.idle(500);
        assertEquals(View.GONE, home.findViewById(R.id.rl_setting).getVisibility());

        SystemPreferenceTools.registerPreferenceListener(app, domains);
        Activity screen = Host.open(ActivityIntents.appTestEntranceIntent(app));
        ((TestSwitcher) screen.findViewById(R.id.cv_ipc_domain_test_switcher)).getSwitcher().performClick();
        assertEquals("http://camera.mainsite.example/test/mob", DomainConfig.getIpcDomain());
        ((TestSwitcher) screen.findViewById(R.id.cv_statistic_test_switcher)).getSwitcher().performClick();
        assertTrue(StatisticManager.isTestEnvironment());

        button(screen.findViewById(R.id.btn_login_out).getParent(), "发送通知").performClick();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("BasicNotifications Sample", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentTitle());
        screen.findViewById(R.id.btn_login_out).performClick();
        assertEquals(LoginActivity.class, Host.next().getClass());
    }

    private static Button button(Object parent, String text) {
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Button && text.equals(((Button) group.getChildAt(i)).getText().toString())) {
                return (Button) group.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }
}
