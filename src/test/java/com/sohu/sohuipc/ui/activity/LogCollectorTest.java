/*
 * Drives the diagnostic-log screen in a Robolectric-hosted app: a user logs in, switches to the My
 * tab, and opens the log screen by long-pressing the avatar. The test turns the feedback switch on
 * by answering the screen's own permission request. It then reopens the screen, shares the logs
 * and clears them. The share row is checked as unclickable before logging is on and clickable only
 * on the reopened screen, so the finish-then-reopen order is part of what is tested. Sharing is
 * checked through a chooser wrapping an ACTION_SEND of a zip, whose entries are read back from the
 * zip directory.
 */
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
import android.view.ViewGroup;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.log.DiagnosticLogUtils;
import com.sohu.sohuipc.ui.view.SettingSwitchItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

/** The diagnostic logs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LogCollectorTest {

    /**
     * Grants are given for all three at once, in the same order as the three PERMISSION_GRANTED
     * results passed at the later onRequestPermissionsResult call.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The feedback switch (once storage and phone are allowed) turns logging to a file on; when the screen is
     * opened again its share row zips the logs with the diagnostics and offers the zip to share, and its clear
     * row deletes them.
     */
    @Test
    public void feedbackSwitchLogsThenShareZipsAndClearDeletesTheLogs() throws Exception {
        Activity home = Host.home("13900000043");
        ((ViewGroup) home.findViewById(R.id.navigation)).getChildAt(2).performClick();
        Host.idle(500);
        Activity screen = openLogCollector(home);
        assertFalse(screen.findViewById(R.id.view_log_send_qq).isClickable());

        ((SettingSwitchItemView) screen.findViewById(R.id.view_log_switch)).getCheckbox().performClick();
        // 8 is the request code the screen used; the same code is passed back below so the
        // screen's result handler treats the answer as its own request.
        assertEquals(8, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Granting at the application level before delivering the result means any permission
        // check the screen makes afterwards also sees them granted.
        shadowOf(app).grantPermissions(PERMISSIONS);
        screen.onRequestPermissionsResult(8, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(((SettingSwitchItemView) screen.findViewById(R.id.view_logutils_local)).getCheckbox().isChecked());
        // Closed here so that the clickability of the share row is checked on a freshly opened
        // screen.
        screen.finish();

        screen = openLogCollector(home);
        assertTrue(screen.findViewById(R.id.view_log_send_qq).isClickable());
        screen.findViewById(R.id.view_log_send_qq).performClick();
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        Intent[] chooser = new Intent[1];
        // Each poll takes the next started activity and drops it unless it is a chooser, so
        // unrelated starts are skipped.
        assertTrue(Host.waitFor(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction())));
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/zip", share.getType());
        Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
        List<String> names = new ArrayList<>();
        // Only the Uri's last path segment is used: it is taken as the zip's file name inside the
        // zip directory, so the Uri's authority and earlier path do not matter.
        try (ZipFile file = new ZipFile(new File(DiagnosticLogUtils.getZipDir(), zip.getLastPathSegment()))) {
            file.stream().forEach(e -> names.add(e.getName()));
        }
        // Passing the name list as the message shows the real entries if one is missing.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("log.txt", "Info.txt", "system_logcat.txt")));

        // The clear row deletes the logs and the zip.
        screen.findViewById(R.id.view_log_clear_local).performClick();
        // Both the shared zip and the logcat file in the log directory must be gone, and waitFor
        // polls until they are.
        assertTrue(Host.waitFor(() -> !new File(DiagnosticLogUtils.getZipDir(), zip.getLastPathSegment()).exists()
                && !new File(DiagnosticLogUtils.getLogDir(), "system_logcat.txt").exists()));
    }

    /** A long press on the avatar asks whether to collect logs; yes opens the log screen. */
    private static Activity openLogCollector(Activity home) {
        home.findViewById(R.id.iv_user_icon).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.middle_dialog_button_ok).performClick();
        return Host.next();
    }
}
