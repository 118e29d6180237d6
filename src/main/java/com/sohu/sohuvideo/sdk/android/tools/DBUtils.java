package com.sohu.sohuvideo.sdk.android.tools;

/**
 * Which database a table lives in.
 */
public class DBUtils {

    /**
     * The download tables live in the download database; all others in the other database.
     */
    public static boolean isBelongToDownloadDB(String tableName) {
        return DBContants.T_VIDEODOWNLOAD.equals(tableName) || DBContants.APK_DOWNLOAD.equals(tableName)
                || DBContants.TABLE_NAME_VIDEO_DOWNLOAD_SEGMENT.equals(tableName);
    }
}
