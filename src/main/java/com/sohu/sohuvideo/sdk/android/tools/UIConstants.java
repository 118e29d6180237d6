/*
 * Shared constants for the video SDK: sort keys for channel queries, page sizes, category codes
 * and channel ids in two separate numbering schemes, ranking periods, platform codes and string
 * keys. Nothing is computed here; other code only reads these values. Several names share one
 * value, so a lookup by value cannot tell those names apart: the OpenAPI default order and the
 * play-count order are both "1", and DEFAULT_ORDER and NEWEST are both "upTime".
 */
package com.sohu.sohuvideo.sdk.android.tools;

public class UIConstants {
    /** 默认的排序 */
    public static final String DEFAULT_ORDER = "upTime";
    /** 频道：最新 */
    public static final String NEWEST = "upTime";
    /** 频道：最热 */
    public static final String HOTEST = "playNum";
    /** 频道：评分降序 */
    public static final String SCORE = "fscore";
    /** 频道：VIP筛选 */
    public static final String VIP = "vip";

    /**
     * Page sizes are item counts per request: generic lists and live lists use 20, while channel
     * lists and the detail-page series list use 30.
     */
    public static final int PAGE_SIZE = 20;
    public static final int CHANNEL_PAGE_SIZE = 30;
    public static final int LIVE_PAGE_SIZE = 20;
    public static final int VIDEO_DETAIL_SERIES_PAGE_SIZE = 30;
    /** 电影 分类id */
    public static final int CHANNEL_CATECODE_FILM_OPENAPI = 100;
    /** 电视剧 */
    public static final int CHANNEL_CATECODE_TV_OPENAPI = 101;
    /** 综艺 */
    public static final int CHANNEL_CATECODE_ENT_OPENAPI = 106;
    /** 纪录片 */
    public static final int CHANNEL_CATECODE_DOCUMENTARY_OPENAPI = 107;
    /** 原创 */
    public static final int CHANNEL_CATECODE_ORIGINAL_OPENAPI = 105;
    /** openapi 的动漫类型 */
    public static final int CHANNEL_CATECODE_CARTOON_OPENAPI = 115;
    /** 微博 */
    public static final int CHANNEL_CATECODE_PODCAST_OPENAPI = 9001;

    /** 默认的排序 */
    public static final String OPENAPI_DEFAULT_ORDER = "1";
    /** 频道：最新 */
    public static final String OPENAPI_NEWEST = "3";
    /** 频道：最热 */
    public static final String OPENAPI_PLAY_NUM = "1";
    /** 频道：评分降序 */
    public static final String OPENAPI_SCORE = "4";
    /** 频道：日播放排序 */
    public static final String OPENAPI_DAY__PLAY_NUM = "5";
    /** 频道：周热播放量 */
    public static final String OPENAPI_WEEK__PLAY_NUM = "7";

    /**
     * VIDEOCOUNT and the string keys below are static but not final, so any code can reassign
     * them, and every reader in the process then sees the new value.
     */
    public static int VIDEOCOUNT = 15;
    /**
     * Each of these key strings equals its own field name; CATEGORY_ID below is the one exception,
     * with the value "CATEGORYID".
     */
    public static String SUBID = "SUBID";
    public static String VIDEO = "VIDEO";
    public static String ORDERID = "ORDERID";
    public static String LOCAL_URL = "LOCAL_URL";
    public static String PLAYED_TIME = "PLAYED_TIME";
    public static String DIFINITION = "DIFINITION";
    public static String VIDEOTITLE = "VIDEOTITLE";

    public static String CATEGORY_ID = "CATEGORYID";
    /**
     * Unlike the keys around it, this action string is final and cannot be reassigned at runtime.
     */
    public static final String ACTION_UPDATE_HOME_PAGE_UI = "com.sohu.sohuvideo.update.homepage";

    /**
     * CHECK_CHANNEL stores digits as text, so callers that need a number must parse it; like
     * CHECK_KEY, it is mutable.
     */
    public static String CHECK_CHANNEL = "120008";
    public static String CHECK_KEY = "YOUR_CHECK_KEY";
    public static final int PLAT_PHONE = 6;
    public static final int PLAT_TV = 10;
    // 单视频
    public static final int SINGLE_VIDEO = 0;
    // 专辑
    public static final int SUBJECT_VIDEO = 1;
    /**
     * Rank periods widen from 1 to 4: day, week, month and all. None of them uses 0.
     */
    public static final int RANK_DAY = 1;
    public static final int RANK_WEEK = 2;
    public static final int RANK_MONTH = 3;
    public static final int RANK_ALL = 4;
    // 频道id，原创、剧场、电影、电视剧
    // 不分频道
    public static final long CHANNEL_ID_ACTION_ZERO = 0L;
    // 电影
    public static final long CHANNEL_ID_FILM = 1;
    /**
     * These channel ids are longs in a different scheme from the int CHANNEL_CATECODE_* OpenAPI
     * codes. For example, film is 1 here but 100 as a category code.
     */
    public static final long CHANNEL_ID_TV = 2;
    public static final long CHANNEL_ID_DOCUMENTARY = 8;
    public static final long CHANNEL_ID_EDUCATIOIN = 21;
    public static final long CHANNEL_ID_ENT = 7;
    public static final long CHANNEL_ID_CARTOON = 16;
    // 原创，特有
    public static final long CHANNEL_ID_ORIGINAL = 27;
    public static final long CHANNEL_ID_LIFE = 32;
    public static final long CHANNEL_ID_FUN = 36;
    public static final long CHANNEL_ID_START = 33;
    public static final long CHANNEL_ID_TRAVEL = 34;
    public static final long CHANNEL_ID_HEALTH = 68;
    // 体育
    public static final long CHANNEL_ID_SPORTS = 28;
    public static final long CHANNEL_ID_OLYMPIC_A = 64;
    public static final long CHANNEL_ID_PERFORM = 67;
    public static final long CHANNEL_ID_OLYMPIC_B = 65;
    // 足球主频道
    public static final long CHANNEL_ID_SOCCER_A = 72;
    // 足球副频道
    public static final long CHANNEL_ID_SOCCER_B = 73;
    // 世界杯频道
    public static final long CHANNEL_ID_WORLD_CUP = 76;
    // 其他
    public static final long CHANNEL_ID_SPORT_ALL = 74;
    // 新闻
    public static final long CHANNEL_ID_OTHERNEWS = 25;
    /**
     * CHANNEL_CATECODE_PAY and CHANNEL_ID_PAY are both 8888, so a pay value matches either name.
     */
    public static final long CHANNEL_CATECODE_PAY = 8888;
    public static final long CHANNEL_ID_PAY = 8888;
    // 综艺
    public static final long CHANNEL_ID_ENTERTAINMNET_OPEN_API = 13;
    // openapi 新闻频道
    public static final long CHANNEL_ID_NEWS_OPEN_API = 1300;
    // openapi 音乐频道
    public static final long CHANNEL_ID_MUSIC_OPEN_API = 24;
    // openapi 搜狐出品频道
    public static final long CHANNEL_ID_SOHU = 9004;
    // 微博,现改为发现
    public static final long CHANNEL_ID_PODCAST = 9001;
    // VIP自频道
    public static final long CHANNEL_ID_VIP = 9003;
    // 电子产品 改为 车品
    public static final long CHANNEL_ID_PRODUCT = 81;
    /**
     * CHANNEL_ID_ENTERTAINMNET_OPEN_API and CHANNEL_ID_NEWS_ENT both hold 13, and
     * CHANNEL_ID_PODCAST equals CHANNEL_CATECODE_PODCAST_OPENAPI at 9001, so code that compares by
     * value sees each pair as one channel.
     */
    public static final long CHANNEL_ID_CAR = 29;
    public static final long CHANNEL_ID_GAME = 31;
    // 直播
    public static final long CHANNEL_ID_LIVE = 9002;
    // 娱乐
    public static final long CHANNEL_ID_NEWS_ENT = 13;
    // 篮球
    public static final long CHANNEL_ID_BASKETBALL = 71;

    /** 频道：热点频道 ID */
    public static final long CHANNEL_ID_HOTPOINT = 9006;
    /** 频道：猜你喜欢频道 ID */
    public static final long CHANNEL_ID_RANKING = 100001;
    /** 频道：今日热映频道 ID */
    public static final long CHANNEL_ID_HOTPOINT_TODAY = 8001;
    /** 频道：往期热点频道 ID */
    public static final long CHANNEL_ID_HOTPOINT_PAST = 8002;
    /**
     * One more special id in the 9000 range, next to 9001 to 9006 above; 8001, 8002 and 100001
     * also sit outside the ordinary numbered channels.
     */
    public static final long CHANNEL_ID_USTVSHOW = 9008;
}
