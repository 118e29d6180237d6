/*
 * Checks three request rules under Robolectric. SohuRequestBuilder merges base params with the
 * caller's, and the caller wins. OkhttpCacheUtil cache lifetimes follow the server rules.
 * BlockingLimitedStackQueue is a bounded LIFO that hands its oldest element to a callback when
 * full.
 */
package com.common.sdk.net.connect.http.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Request building, the cache lifetimes and the LIFO request queue. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @Test
    public void callerParamsWinOverBaseParamsAndHeadersKeepAsciiOnly() {
        SohuRequestBuilder.setBaseParam("plat", "6");
        SohuRequestBuilder.setBaseParam("ver", "1.0");
        Map<String, Object> params = new HashMap<>();
        // "ver" is set both as a base param and by the caller; the URL must carry only the
        // caller's "2.0".
        params.put("ver", "2.0");
        // A null-valued param must appear neither in the query nor in the form body.
        params.put("gone", null);
        Map<String, Object> headers = new HashMap<>();
        // Non-ASCII characters are dropped from header values, leaving "abc".
        headers.put("X-Name", "abc中文");

        Request get = SohuRequestBuilder.buildGetRequest("http://127.0.0.1/api", params, headers);
        assertEquals("6", get.url().queryParameter("plat"));
        assertEquals(Arrays.asList("2.0"), get.url().queryParameterValues("ver"));
        assertNull(get.url().queryParameter("gone"));
        assertEquals("abc", get.header("X-Name"));

        FormBody body = (FormBody) SohuRequestBuilder.buildPostRequestNoBaseParams("http://127.0.0.1/api", params, null).body();
        // No base params here and "gone" is dropped, so only "ver" remains: size 1.
        assertEquals(1, body.size());
        assertEquals("ver", body.name(0));
        // A blank URL yields null instead of a request.
        assertNull(SohuRequestBuilder.buildGetRequest(" ", params));
    }

    @Test
    public void serverRulesSetTheLifetimeAndNewRulesDropTheMemo() {
        Request request = new Request.Builder().url("http://127.0.0.1/mobile/list.json?page=1").build();
        assertEquals(OkhttpCacheUtil.DEFAULT_EXPIRED_TIME, OkhttpCacheUtil.getExpiredTime(request));

        // A negative lifetime from the server is read back as 0.
        OkhttpCacheUtil.setExpireTimeFromServerSetting(Arrays.asList(new Pair<>("list.json", -5)));
        assertEquals(0, OkhttpCacheUtil.getExpiredTime(request));

        // A new rule list replaces the earlier one, so 60 is returned rather than the remembered
        // 0.
        OkhttpCacheUtil.setExpireTimeFromServerSetting(Arrays.asList(new Pair<>("list.json", 60)));
        assertEquals(60, OkhttpCacheUtil.getExpiredTime(request));
        // The five-minute constant becomes a max-age of 300 seconds.
        assertEquals(300, OkhttpCacheUtil.buildDefaultCache(OkhttpCacheUtil.EXPIRED_TIME_FIVE_MINUTE).maxAgeSeconds());
        assertEquals(true, OkhttpCacheUtil.buildPull2RefreshCache().noCache());
    }

    @Test
    public void fullQueueServesNewestFirstAndHandsOnTheOldest() throws Exception {
        final StringBuilder dropped = new StringBuilder();
        BlockingLimitedStackQueue<String> queue = new BlockingLimitedStackQueue<>(2, e -> dropped.append(e));
        queue.offer("a");
        queue.offer("b");
        // The third offer into a queue of capacity 2 pushes out the oldest, "a", to the callback.
        queue.offer("c");
        assertEquals("a", dropped.toString());
        // Newest first; take returns "b" at once, and poll on the empty queue gives null rather
        // than blocking.
        assertEquals("c", queue.poll());
        assertEquals("b", queue.take());
        assertNull(queue.poll());
    }
}
