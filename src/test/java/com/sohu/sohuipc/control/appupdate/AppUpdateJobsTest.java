/*
 * Robolectric tests that drive the app-update flow end to end, with HostApplication.api setting
 * which version, type and tip the server reports, and the My tab of the home page (tab index 2) as
 * the starting screen. Activities and services the app starts are only queued on the application's
 * shadow: started drains the activity queue until an intent matches, and runServices plays the
 * system's part by running each queued service intent as UpdateService. Permission prompts are
 * answered by allow, which grants whatever the activity last requested. Each test starts with the
 * tab switcher singleton cleared and ends with no update on offer.
 */
package com.sohu.sohuipc.control.appupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.common.sdk.net.connect.http.center.tools.CacheUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.activity.UpdateActivity;
import com.sohu.sohuipc.ui.homepage.MainActivity;
import com.sohu.sohuipc.ui.homepage.tabs.FragmentTabSwitcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.ApiServer;

/**
 * The update check the home page runs and My offers, the update screen, the APK download and its
 * hand-over to the installer; clearing the cache from My.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppUpdateJobsTest {

    /**
     * The shadow of this application holds the queues of started activities and services that
     * started and runServices drain.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A fresh process (no home page yet). */
    @Before
    public void phone() {
        FragmentTabSwitcher.getInstance(null, null, 0).clearInstance();
    }

    /** The stand-in offers no update to the tests that follow. */
    @After
    public void noUpdate() {
        // An empty version with type 0 is the same offer manualCheckOffersOnlyANewerVersion uses
        // to get the no-update toast.
        HostApplication.api.setAppUpdate("", 0, "");
    }

    @Test
    public void newerVersionIsShownDownloadedAndHandedToTheInstaller() throws Exception {
        // Type 1 with a tip is offered by the automatic check; the forced test's type 2 hides the
        // cancel button, and the tipless case below is not offered.
        HostApplication.api.setAppUpdate("1.1", 1, "修复已知问题");
        Activity main = home("13900000381");
        // allow here has no null check, so the home page must already have asked for a permission.
        allow(main);
        runServices();
        // The check only queues the UpdateActivity intent, so it is pulled with started and
        // launched through Host.open.
        Activity update = Host.open(started(UpdateActivity.class.getName()));
        Screen.show(update, "update");
        assertEquals(Arrays.asList("新版本 1.1", "修复已知问题", "以后再说", "立即升级"), Screen.texts(update));

        // The download runs in a service the OK tap starts, so runServices must run again before
        // any installer intent exists.
        update.findViewById(R.id.large_dialog_button_ok).performClick();
        assertTrue(update.isFinishing());
        runServices();
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Byte equality with the APK served for 1.1 shows the installer gets the whole downloaded
        // file.
        assertArrayEquals(ApiServer.apk("1.1"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void forcedVersionAsksForStorageKeepsTheScreenAndBackLeavesTheApp() throws Exception {
        HostApplication.api.setAppUpdate("1.2", 2, "必须更新");
        Host.login("13900000382");
        // Built through a controller rather than Host.open, so a new intent can later be delivered
        // to this same MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                ActivityIntents.mainTabIntent(app, 2, false)).setup();
        runServices();
        ActivityController<UpdateActivity> update = Robolectric.buildActivity(UpdateActivity.class,
                started(UpdateActivity.class.getName())).setup();
        assertEquals(View.GONE, update.get().findViewById(R.id.large_dialog_button_cancel).getVisibility());

        update.get().findViewById(R.id.large_dialog_button_ok).performClick();
        allow(update.get());
        assertFalse(update.get().isFinishing());
        // The download service is started but left unrun; only its start is checked.
        assertNotNull(shadowOf(app).peekNextStartedService());

        update.get().onBackPressed();
        assertFalse(update.get().isFinishing());
        // Back on the forced screen starts MainActivity instead of closing; handing that intent to
        // the existing home page makes it finish, which leaves the app.
        main.newIntent(started(MainActivity.class.getName()));
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void anOptionalVersionWithoutItsTipIsNotOfferedOnTheFirstCheck() throws Exception {
        HostApplication.api.setAppUpdate("1.1", 1, "");
        home("13900000384");
        runServices();
        // started returns null once Host.waitFor stops waiting without a matching intent.
        assertNull(started(UpdateActivity.class.getName()));
    }

    @Test
    public void manualCheckOffersOnlyANewerVersion() throws Exception {
        HostApplication.api.setAppUpdate("", 0, "");
        Activity main = home("13900000383");
        runServices();
        main.findViewById(R.id.vw_app_update).performClick();
        runServices();
        // The toast follows the service run, so it is polled.
        assertTrue(Host.waitFor(() -> app.getString(R.string.app_no_update).equals(ShadowToast.getTextOfLatestToast())));

        // Offering the installed version itself must not open the screen either: only a strictly
        // newer version counts.
        HostApplication.api.setAppUpdate(AppVersionHelper.getVersionText(app), 1, "当前版本");
        main.findViewById(R.id.vw_app_update).performClick();
        runServices();
        assertNull(started(UpdateActivity.class.getName()));

        HostApplication.api.setAppUpdate("1.0.1", 1, "小版本");
        main.findViewById(R.id.vw_app_update).performClick();
        runServices();
        // Passes only if 1.0.1 is newer than the installed version; -1 as the default makes a
        // missing extra fail.
        assertEquals(UpdateActivity.UPDATE_FROM_SETTING, started(UpdateActivity.class.getName()).getIntExtra(UpdateActivity.UPDATE_FROM, -1));
    }

    @Test
    public void clearingTheCacheEmptiesItsFolders() throws Exception {
        Activity main = home("13900000391");
        Host.waitFor(() -> CacheUtils.getDataCacheDir().list().length > 0);
        // Asserted again because the wait's own result is ignored.
        assertTrue(CacheUtils.getDataCacheDir().list().length > 0);

        // Taken before the click, so a file modified at clickedAt plus 5 ms passes the check below
        // and one from clickedAt minus 1 ms fails.
        long clickedAt = System.currentTimeMillis();
        main.findViewById(R.id.vw_app_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.middle_dialog_button_ok).performClick();
        assertTrue(Host.waitFor(() -> Screen.texts(main).contains("0KB")));
        Screen.show(main, "cache-cleared");
        assertEquals(app.getString(R.string.settings_clear_cache_success), ShadowToast.getTextOfLatestToast());
        // A request of the open pages may cache its answer anew after the clear; nothing from before it is left.
        for (File dir : new File[]{CacheUtils.getDataCacheDir(), CacheUtils.getImageCacheDir()}) {
            // listFiles returns only the direct entries of each folder.
            for (File file : dir.listFiles()) {
                assertTrue(file.getPath(), file.lastModified() >= clickedAt);
            }
        }
    }

    /** A new user logged in, on My. */
    private Activity home(String phone) {
        Host.login(phone);
        return Host.open(ActivityIntents.mainTabIntent(app, 2, false));
    }

    /** The system's part: runs each service the app started. */
    private void runServices() {
        // The idle lets pending work post its service starts before the queue is read.
        Host.idle(200);
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            // Each queued intent is run as UpdateService whatever it names; services started by
            // those runs are queued too and handled until the queue is empty.
            Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
            Host.idle(200);
        }
    }

    /** The user allows what the activity last asked the system for. */
    private void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granting on the shadow as well as through the callback makes later permission checks
        // pass too.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** The next activity the app started of the given class or action, waiting for it; others are passed over. */
    private Intent started(String type) {
        // A one-element array, since the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        Host.waitFor(() -> {
            // Non-matching intents are taken off the queue and lost; the loop stops at the first
            // match, leaving later intents queued.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Matching either the action or the component's class name lets one helper find
                // both UpdateActivity and ACTION_VIEW.
                if (type.equals(i.getAction()) || i.getComponent() != null && type.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
