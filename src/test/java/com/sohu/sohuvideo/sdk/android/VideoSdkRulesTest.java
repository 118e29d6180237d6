/*
 * Checks two rules of the video SDK under Robolectric. The first is which response statuses
 * DefaultResultParser turns into an InstructionWrapper and which it rejects with RemoteException.
 * The second is which query parameters ShareManager.addUrlParams appends to a share link. Each
 * test builds its own parser or manager.
 */
package com.sohu.sohuvideo.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sohu.sohuvideo.sdk.android.models.InstructionWrapper;
import com.sohu.sohuvideo.sdk.android.models.RemoteException;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.share.client.BaseShareClient;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result parser's status rule and the statistics parameters of a share link. */
@RunWith(RobolectricTestRunner.class)
public class VideoSdkRulesTest {

    @Test
    public void parserAcceptsDataStatusesAndRejectsTheRest() throws Exception {
        DefaultResultParser parser = new DefaultResultParser(InstructionWrapper.class);
        // A null first argument is enough here, and status 200 with a data object comes back as a
        // wrapper.
        InstructionWrapper ok = (InstructionWrapper) parser.parse(null, "{\"status\":200,\"data\":{}}");
        assertEquals(200, ok.getStatus());
        // Status 40006 also parses without throwing, so the user-expired case reaches callers as a
        // result rather than an exception.
        assertEquals(BaseAppConstants.STATUS_CODE_USER_EXPIRED,
                ((InstructionWrapper) parser.parse(null, "{\"status\":40006}")).getStatus());
        // Any other status, here 500, must throw RemoteException, and reaching fail means the
        // parser returned instead.
        try {
            parser.parse(null, "{\"status\":500}");
            fail("status 500 must not parse");
        } catch (RemoteException expected) {
        }
    }

    @Test
    public void shareLinkGetsChannelAndEntranceParameters() {
        ShareModel model = new ShareModel();
        model.setVideoHtml("http://127.0.0.1/v.html?id=1");
        new ShareManager().addUrlParams(RuntimeEnvironment.getApplication(), model,
                ShareManager.ShareType.WEIXIN, BaseShareClient.ShareEntrance.VIDEO_DETAIL);
        String url = model.getVideoHtml();
        // The link already has a query, so the parameters follow after "&" and the given URL stays
        // in front.
        assertTrue(url, url.startsWith("http://127.0.0.1/v.html?id=1&"));
        assertTrue(url, url.contains("channeled=1211110004"));
        assertTrue(url, url.contains("resorce_click=1"));

        ShareModel local = new ShareModel();
        local.setVideoHtml("file:///x");
        // A file URL with the LINK type and a null entrance is left unchanged.
        new ShareManager().addUrlParams(RuntimeEnvironment.getApplication(), local, ShareManager.ShareType.LINK, null);
        assertEquals("file:///x", local.getVideoHtml());
    }
}
