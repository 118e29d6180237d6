/*
 * Builds OkHttp CacheControl values and picks a cache lifetime in seconds for each request URL.
 * setExpireTimeFromServerSetting stores a list of (substring, seconds) pairs. getExpiredTime
 * checks each pair in list order against the full URL, uses the first pair whose substring occurs
 * in it, and memoizes that result per URL in a map. The map is cleared whenever a new list
 * arrives. URLs with no match get DEFAULT_EXPIRED_TIME.
 */
package com.common.sdk.net.connect.http.util;

import android.util.Pair;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.center.tools.HttpLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Request;

public class OkhttpCacheUtil {

	public final static int             DEFAULT_EXPIRED_TIME                  = 1201;
	public final static int             EXPIRED_TIME_FIVE_MINUTE              = 300;


	public static CacheControl buildPull2RefreshCache() {
		// FORCE_NETWORK makes OkHttp skip any cached response and always go to the network.
		return CacheControl.FORCE_NETWORK;
	}

	public static CacheControl buildDefaultCache() {
		return buildDefaultCache(DEFAULT_EXPIRED_TIME);
	}



	/**
	 * time in seconds
	 */
	public static CacheControl buildDefaultCache(int time) {
		// Sets only max-age. For example, time 300 yields "max-age=300".
		return new CacheControl.Builder().maxAge(time, TimeUnit.SECONDS).build();
	}

	/**
	 * @param expiredTime returns true if expiredTime >= 0 and differs from the default
	 */
	public static boolean isExpiredTimeSet(long expiredTime) {
		// Examples: 300 gives true, 1201 gives false, and -1 gives false.
		return expiredTime >= 0 && expiredTime != DEFAULT_EXPIRED_TIME;
	}



	/**
	 * Returns the cache expiry time in seconds for one request.
	 */
	public static int getExpiredTime(final Request request) {
		int expiredTime = DEFAULT_EXPIRED_TIME;
		if (request == null) {
			return expiredTime;
		}
		String apiKey = request.url().toString();
		if (StringUtils.isBlank(apiKey)) {
			return expiredTime;
		}
		// Only URLs that matched a server pair are ever stored, so an unmatched URL rescans the
		// pair list on every call.
		if (expireTimeMap.containsKey(apiKey)) {
			Integer time = expireTimeMap.get(apiKey);
			if (time != null) {
				HttpLog.debug(request, "expiredTime is from expireTimeMap, expiredTime is " + time + "s");
				return unboxOrZero(time);
			}
			return expiredTime;
		}
		if (serverExpireTimes != null && serverExpireTimes.size() > 0) {
			for (Pair<String, Integer> pair : serverExpireTimes) {
				// This is a plain substring test against the whole URL, including its query. When
				// several pairs match, the earliest one in the list wins.
				if (apiKey.contains(pair.first)) {
					// Zero and negative server values are stored as 0. For example, a matching
					// pair with -5 yields 0.
					expireTimeMap.put(apiKey, pair.second > 0 ? pair.second : 0);
					HttpLog.debug(request, "expiredTime is from expireTimeFromServerSetting, expiredTime is " + expireTimeMap.get(apiKey) + "s");
					return unboxOrZero(expireTimeMap.get(apiKey));
				}
			}
		}

		return expiredTime;
	}

	private static int unboxOrZero(Integer i) {
		if (i != null) {
			return i.intValue();
		} else {
			return 0;
		}
	}



    public static void setExpireTimeFromServerSetting(List<Pair<String, Integer>> serverCacheSetting) {
        if (serverCacheSetting != null && serverCacheSetting.size() > 0) {
            for (Pair<String, Integer> p : serverCacheSetting) {
                HttpLog.debug("setExpireTimeFromServerSetting, apiKey is " + p.first + ", value is " + p.second);
            }
        } else {
            HttpLog.debug("setExpireTimeFromServerSetting, ServerSetting is empty");
        }
        if (serverCacheSetting != null) {
    		// The caller's list is kept by reference. A null argument leaves both the previous
    		// pairs and the memo map untouched, while an empty list replaces the pairs and clears
    		// the map.
    		serverExpireTimes = serverCacheSetting;
            // Clearing is needed because the memoized values were derived from the old pairs and
            // would otherwise outlive them.
            expireTimeMap.clear();
        }
    }

	private static List<Pair<String, Integer>> serverExpireTimes = new ArrayList<>();

	private static Map<String, Integer>        expireTimeMap     = new HashMap<>();
}
