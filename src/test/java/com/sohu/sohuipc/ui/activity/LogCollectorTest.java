package com.sohu.sohuipc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.log.DiagnosticLogUtils;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.homepage.MainActivity;
import com.sohu.sohuipc.ui.view.SettingSwitchItemView;
import com.sohu.sohuvideo.sdk.android.BaseAppConstants;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

/** Job 43: the diagnostic logs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogCollectorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> home;
    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    /** Home's tab switcher is a singleton its onDestroy clears; the next test opens home afresh. */
    @After
    public void leaveHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void feedbackSwitchLogsThenShareZipsTheLogs() throws Exception {
        // The phone's SD card, mounted, at the path the app took when it first started in this test JVM.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(BaseAppConstants.SD_CARD_DIRECTORY));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("13900000043");
        home = Robolectric.buildActivity(MainActivity.class, ActivityIntents.mainActivityIntent(app)).setup();
        Activity main = home.get();
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(2).performClick();
        Host.idle(500);
        Activity screen = openLogCollector(main);
        assertFalse(screen.findViewById(R.id.view_log_send_qq).isClickable());

        ((SettingSwitchItemView) screen.findViewById(R.id.view_log_switch)).getCheckbox().performClick();
        assertEquals(8, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(PERMISSIONS);
        screen.onRequestPermissionsResult(8, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(((SettingSwitchItemView) screen.findViewById(R.id.view_logutils_local)).getCheckbox().isChecked());
        screen.finish();

        screen = openLogCollector(main);
        assertTrue(screen.findViewById(R.id.view_log_send_qq).isClickable());
        screen.findViewById(R.id.view_log_send_qq).performClick();
        Intent[] chooser = new Intent[1];
        assertTrue(Host.waitFor(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction())));
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/zip", share.getType());
        Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
        java.util.List<String> names = new java.util.ArrayList<>();
        try (ZipFile file = new ZipFile(new File(DiagnosticLogUtils.getZipDir(), zip.getLastPathSegment()))) {
            file.stream().forEach(e -> names.add(e.getName()));
        }
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("log.txt", "Info.txt", "system_logcat.txt")));
    }

    private static Activity openLogCollector(Activity main) {
        main.findViewById(R.id.iv_user_icon).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.middle_dialog_button_ok).performClick();
        return Host.next();
    }

    /** Logs the phone in on the login screen, unless an earlier test left it logged in; another user left logged in is waited out. */
    private static void login(String phone) {
        if (!phone.equals(SohuUserManager.getInstance().getTelephone())) {
            Host.login(phone);
            Host.waitFor(() -> phone.equals(SohuUserManager.getInstance().getTelephone()));
        }
    }
}
