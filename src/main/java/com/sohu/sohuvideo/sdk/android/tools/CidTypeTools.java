/*
 * Maps numeric category ids to a detail-screen layout and to per-category feature flags. Each
 * check compares the id against fixed values.
 */
package com.sohu.sohuvideo.sdk.android.tools;

public class CidTypeTools {

    public static enum DetailActivityType {
        ACTIVITY_TYPE_VIDEO_LONG, ACTIVITY_TYPE_VIDEO_SHORT, ACTIVITY_TYPE_VIDEO_LIVE
    }

    public static enum SeriesType {
        TYPE_GRID, TYPE_LIST, TYPE_HORIZONTAL_16TO9_LIST, TYPE_VARIETY
    }

    /**
     * Ids 1, 2, 7, 8 and 16 give LONG and 9002 gives LIVE; any other id, including 0 and
     * negatives, falls back to SHORT.
     */
    public static DetailActivityType getDetailActivityUIType(long cid) {
        DetailActivityType type = DetailActivityType.ACTIVITY_TYPE_VIDEO_SHORT;
        if (cid == 1L || cid == 2L || cid == 7L
                || cid == 8L || cid == 16L) {
            type = DetailActivityType.ACTIVITY_TYPE_VIDEO_LONG;
        } else if (cid == 9002L) {
            type = DetailActivityType.ACTIVITY_TYPE_VIDEO_LIVE;
        }
        return type;
    }

    public static boolean isLongVideo(long cid) {
        return getDetailActivityUIType(cid) == DetailActivityType.ACTIVITY_TYPE_VIDEO_LONG;
    }

    public static boolean isLiveVideo(long cid) {
        return cid == 9002L;
    }

    // 是否支持自动下载
    public static boolean isAutoDownloadVideo(long cid) {
        // This is the LONG set without 1, so isLongVideo(1) is true while isAutoDownloadVideo(1)
        // is false.
        return 16L == cid || 8L == cid || 7L == cid
                || 2L == cid;
    }

    // 升序排列（电视剧 、电影、动漫升序排列）
    public static boolean isOrderAscendWithCid(long cid) {
        return 1L == cid || 2L == cid || 16L == cid;
    }

    // 是否是电影
    public static boolean isFilm(long cid) {
        return 1L == cid;
    }
    
    // 预告片、花絮
    public static boolean isHasTrailersWithCid(long cid) {
        return 1L == cid || 2L == cid || 16L == cid;
    }

    /**
     * Returns true for every id; the argument is ignored.
     */
    public static boolean isSupportPlayHistory(long cid) {
        return true;
    }

    public static boolean isVarityCid(long cid) {
        return 7L == cid;
    }
}
