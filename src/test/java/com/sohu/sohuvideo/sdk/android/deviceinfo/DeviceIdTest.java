/*
 * Checks GidTools against the Robolectric host. With the stored gid cleared, an asynchronous fetch
 * must report success, and the gid it yields must match the one BasePreferenceTools keeps. After a
 * second clear, the stored value is empty and the next fetch must yield a different gid.
 */
package com.sohu.sohuvideo.sdk.android.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuvideo.sdk.android.tools.BasePreferenceTools;
import com.sohu.sohuvideo.sdk.android.user.IGidListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device id (gid) comes from the passport service, is kept, and a clear makes the next use fetch a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DeviceIdTest {

    @Test
    public void gidIsFetchedKeptAndRenewedAfterAClear() {
        Context app = RuntimeEnvironment.getApplication();
        GidTools gids = GidTools.getInstance();
        gids.clearGid(app);
        assertTrue(fetched(app, gids));
        String gid = gids.getGid(app);
        assertEquals(gid, BasePreferenceTools.getNewGid(app));

        gids.clearGid(app);
        assertEquals("", BasePreferenceTools.getNewGid(app));
        assertTrue(fetched(app, gids));
        // The renewed gid must differ from the first, so a clear cannot just bring the old value
        // back.
        assertNotEquals(gid, gids.getGid(app));
    }

    private static boolean fetched(Context app, GidTools gids) {
        // A one-element array lets the anonymous listener set a flag this method reads.
        // onFailureGid never sets it, so fetched returns whatever Host.waitFor gives for a flag
        // that stays false.
        final boolean[] done = new boolean[1];
        gids.getGid(app, new IGidListener() {
            @Override
            public void onSuccessGid() {
                done[0] = true;
            }

            @Override
            public void onFailureGid(String message) {
            }
        });
        return Host.waitFor(() -> done[0]);
    }
}
