/*
 * Holds names shared by database code: database file names, table names, the primary-key column
 * "_id", and a folder fragment. All names are compile-time constants except the two folder fields,
 * which are public, static and mutable. Any class can change those two at run time, and the change
 * is seen everywhere in the process.
 */
package com.sohu.sohuvideo.sdk.android.tools;

/**
 * 数据库常用字段名称封装类
 * 
 *
 */
public class DBContants {

    /**
     * 数据库表主键的字段名
     */
    public static final String ID = "_id";

    /**
     * sohuvideo应用数据表数据库名称
     */
    public static final String SOHU_VIDEO_DATABASE_NAME = "sohutv.db";

    /**
     * 应用状态数据库displayActivity名称
     */
    public static final String VIDEO_DATABASE_NAME = "video.db";

    /**
     * 数据库 t_videodownload 即视频下载v2
     */
    public static final String T_VIDEODOWNLOAD = "t_videodownload";

    /**
     * 数据库 apk_download, 应用下载管理数据表
     */
    public static final String APK_DOWNLOAD = "apk_download";

    /**
     * 统计数据库表名称
     */
    public static final String STATISTICS_DATABASE_NAME = "statistics.db";

    /**
     * 推送统计数据库表名称
     */
    public static final String PUSH_STATISTICS_TABLE = "push_statistics";

    /**
     * user数据库名称
     */
    public static final String USER_DATABASE_NAME = "user.db";

    /**
     * video system数据库名称
     */
    public static final String VIDEO_SYSTEM_DATABASE_NAME = "videosystem.db";

    /**
     * 其他数据库名称，其他模块或暂时不知道用处的模块，可以先把该数据表放这儿
     */
    public static final String OTHER_DATABASE_NAME = "other.db";
    
    /**
     * 相机数据库名称
     */
    public static final String CAMERA_DATABASE_NAME = "camera.db";

    /**
     * Unlike its neighbours this is not final, so any class may reassign it; the value carries a
     * slash on both sides.
     */
    public static String DATABASE_FOLDER = "/databases/";

    /**
     * Starts null and is not final; nothing in this class sets it, so readers must handle null
     * until some code assigns it.
     */
    public static String mDatabaseDir = null;

    /**
     * 本地语音类缓存tab.用于语音数据缓存
     */
    public static final String TABLE_NAME_VOICE = "sohu_video_voice";

    /**
     * 分段视频数据下载表
     */
    public static final String TABLE_NAME_VIDEO_DOWNLOAD_SEGMENT = "video_download_segment";

    /**
     * 用户数据TABLE_NAME_USER
     */
    public static final String TABLE_NAME_USER = "sohu_video_user";

    /**
     * 播放数据表名
     */
    @Deprecated
    public static final String PLAY_HISTORY_TABLE_NAME = "sohu_video_history";

    /**
     * 本地媒体播放纪录表
     */
    public static final String VIDEO_RECORD_TABLE_NAME = "sohu_video_record";

    /**
     * 短视频本地缓存
     */
    public static final String TAB_NAME_UPLOAD = "upload";

    /**
     * 本地媒体数据表名
     */
    public static final String LOCAL_MEDIA_TABLE_NAME = "local_media";

    /**
     * 本地扫描缓存表
     */
    public static final String LOCAL_SCAN_TABEL = "local_scan";

    /**
     * 美国邻居社区更新时间
     */
    public static final String T_AMERICAN_NEIGHBOUR = "t_american_neighbour_info";

    /**
     * 热点信息
     */
    public static final String T_HOT_POINT = "t_hot_point_info";

    /**
     * 收藏表名
     */
    public static final String COLLECT_TABLE_NAME = "sohu_video_collect";
}
