/*
 * Robolectric tests of the app's start-up with no server reachable, of the switch that moves the
 * IPC domain to test hosts, and of the download table's queries. Each domain switch is a stored
 * preference followed by a reload. The download test inserts three rows in different states, then
 * deletes one and checks which rows are left.
 */
package com.sohu.sohuipc.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.sohu.sohuipc.control.d.DomainConfig;
import com.sohu.sohuipc.control.download.VideoDownloadDbManager;
import com.sohu.sohuipc.control.receiver.NetStateChangeReceiver;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.model.VideoDownloadModel;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The program's Application with no server reachable, the domain switches and the download table's queries. */
@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {

    @Test
    public void initRunsToItsLastStepWithNoServer() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SohuIPCApplication);
        // The test takes a non-empty push registration id and a registered NetStateChangeReceiver
        // as its evidence that start-up finished.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof NetStateChangeReceiver));
    }

    @Test
    public void eachDomainSwitchMovesOnlyItsGroup() {
        Context app = RuntimeEnvironment.getApplication();
        String prodUser = DomainConfig.getUserDomain();
        String prodIpc = DomainConfig.getIpcDomain();
        // The preference only takes effect when loadTestDomains runs, so each switch is followed
        // by a reload; the user domain must keep its production value.
        SystemPreferenceTools.updatePreferenceBoolean(app, "ipc_domain_test", true);
        DomainConfig.loadTestDomains(app);
        assertTrue(DomainConfig.getIpcDomain().contains("/test/"));
        assertEquals(prodUser, DomainConfig.getUserDomain());

        // Turning the switch off and reloading must restore the IPC domain captured before the
        // first switch.
        SystemPreferenceTools.updatePreferenceBoolean(app, "ipc_domain_test", false);
        DomainConfig.loadTestDomains(app);
        assertEquals(prodIpc, DomainConfig.getIpcDomain());
    }

    @Test
    public void downloadTableSplitsFinishedFromUnfinishedAndDeletesByVideoId() {
        VideoDownloadDbManager db = VideoDownloadDbManager.getInstance();
        // Of states 16, 2 and 4, only 16 counts as completed here, which gives 1 completed row and
        // 2 unfinished ones.
        db.insertAndGetId(download("done", 16));
        db.insertAndGetId(download("paused", 2));
        db.insertAndGetId(download("running", 4));
        assertEquals(1, db.getCompletedList().size());
        assertEquals(2, db.getNotCompletedList().size());

        // The model passed has state 0, not 2, so the row is matched by video id alone.
        db.deleteByVideoIds(Collections.singletonList(download("paused", 0)));
        // The delete is not visible at once, so the test polls for it.
        assertTrue(Host.waitFor(() -> db.getNotCompletedList().size() == 1));
        assertEquals("running", db.getNotCompletedList().get(0).getVideoId());
        assertEquals("done", db.getCompletedList().get(0).getVideoId());
    }

    private static VideoDownloadModel download(String videoId, int state) {
        return new VideoDownloadModel(null, "SN1", videoId, 0, 10, "", "", "", state, "cam", 0, 0, 0, 0, "", null);
    }
}
