/*
 * Holds the fixed vocabulary for client logging and statistics requests: base endpoint strings,
 * query parameter key names, numeric action identifiers, and small sets of coded values grouped
 * into static nested classes. No method runs here. Every field is static final, and all but TAG
 * are public. The String and int fields are compile-time constants, so Java copies their values
 * into each class that reads them, and a changed value only reaches those callers once they are
 * recompiled. Several keys and identifiers share a value across groups, which matters to code that
 * matches on values rather than on names.
 */
package com.sohu.sohuvideo.sdk.android.tools;

/**
 * Declares no constructor, so Java supplies a public no-argument one, even though every field and
 * nested class is static and is reached through the class name alone.
 */
public class LoggerUtil {

    private static final String TAG = "LoggerUtil";

    /**
     * ChannelId.UNDETERMINED is defined as this constant, so editing it also changes that nested
     * value at every place that reads it.
     */
    public static final String CHAR_WHITE_SPACE = "";

    /**
     * Each base address in this group ends in a question mark, so a query string can follow it
     * directly without adding a separator.
     */
    public static final String SEARCH_ACTION_URL = "http://click.hd.sohu.com.cn/s.gif?";
    /**
     * Pairs with TEST_BDSTAT_URL. The two strings differ in both host and path, so choosing one or
     * the other sends a request to a different server. The PARAM_BD_ keys further down carry the
     * same prefix in their names.
     */
    public static final String BDSTAT_URL = "http://bd.hd.sohu.com/mobile_stat/stat/bdstat.json?";
    public static final String TEST_BDSTAT_URL = "http://stat.m.tv.sohu.com/stat/bdstat.json?";

    /**
     * PLAY_QUALITY_URL and PLAY_QUALITY_URL_NEW end in the same path and differ only in host, so
     * the choice between them changes only the server that is reached.
     */
    public static final String PLAY_QUALITY_URL = "http://qc.hd.sohu.com.cn/caton/video/?";
    public static final String PLAY_QUALITY_URL_NEW = "http://qcfv.hd.sohu.com.cn/caton/video/?";
    /**
     * The test address puts an extra path segment in front of the shared path, so it differs from
     * both production quality addresses in host and in path.
     */
    public static final String TEST_PLAY_QUALITY_URL = "http://stat.m.tv.sohu.com/mobiledata_test/caton/video/?";
    public static final String VIDEO_PLAY_URL = "https://z.m.tv.sohu.com/cv.gif?";
    /**
     * Holds exactly the same text as VIDEO_PLAY_URL, so switching between the test and production
     * constants changes nothing for this endpoint.
     */
    public static final String TEST_VIDEO_PLAY_URL = "https://z.m.tv.sohu.com/cv.gif?";
    public static final String USER_ACTION_URL = "https://z.m.tv.sohu.com/ccc.gif?";
    /**
     * Identical to USER_ACTION_URL, so a test switch that picks this constant still reaches the
     * same address.
     */
    public static final String TEST_USER_ACTION_URL = "https://z.m.tv.sohu.com/ccc.gif?";

    public static final String QC_CAPABILITY = "http://qc.m.tv.sohu.com/upload?";
    /**
     * Identical to QC_CAPABILITY, so for this upload endpoint the test and production choices lead
     * to one address.
     */
    public static final String TEST_QC_CAPABILITY = "http://qc.m.tv.sohu.com/upload?";
    public static final String ATTENTION_URL = "http://api.tv.sohu.com/v4/chase/device/add.json?";
    /**
     * Shares its path with ATTENTION_URL but not its host. The PARAM_ATTENTION_TS and
     * PARAM_ATTENTION_VERIFY keys carry the matching prefix in their names.
     */
    public static final String TEST_ATTENTION_URL = "http://dev.app.yule.sohu.com/v4/chase/device/add.json?";
    // 定位上传URL
    public static final String SGLOCATION_ACTION_URL = "http://mb.hd.sohu.com.cn/loc.gif?";

    //ivt uri
    public static final String IVT_URI = "http://irs01.com/hvt?";

    // 与日志相关的具体参数
    public static final String PARAM_OPERATING_SYSTEM = "mos";
    /**
     * PARAM_SGLOCATION_LONGTITUDE and PARAM_SGLOCATION_LATITUDE use separate keys, so a coordinate
     * pair is not carried under this one.
     */
    public static final String PARAM_LOCATION = "loc"; //地理位置
    public static final String PARAM_OPERATING_SYSTEM_VERSION = "mosv";
    /**
     * The key text is "url", which does not follow from the constant name. PARAM_CA_CONTENT_URL
     * holds the same text, so once either is written as a key the two cannot be told apart.
     */
    public static final String PARAM_ACTION_ID = "url";
    public static final String PARAM_TV_ID = "tvid";
    public static final String PARAM_PASSPORT = "passport";
    public static final String PARAM_CLIENT_VERSION = "cv";
    /**
     * Same text as PARAM_CA_START_ID, so the general and CA key groups write this parameter under
     * one name.
     */
    public static final String PARAM_START_ID = "startid";
    /**
     * Holds "time", while PARAM_CA_DATE_TIME holds "datetime". These are separate keys despite the
     * similar names.
     */
    public static final String PARAM_START_TIME = "time";
    public static final String PARAM_SCREEN_TYPE = "screen";
    public static final String PARAM_PLAY_TIME = "playtime";
    /**
     * Holds "type", the same text as PARAM_VIDEO_TYPE. A request that set both would carry two
     * parameters with one name.
     */
    public static final String PARAM_ACTION_PROP = "type";
    public static final String PARAM_ENTER_ID = "enterid";
    /**
     * A value rather than a key, unlike the PARAM_ names around it. It is stored as the String
     * "2", so a comparison against an int needs a conversion first.
     */
    public static final String OPERATING_SYSTEM_ANDROID = "2";
    public static final String PARAM_EXTRA_INFO = "memo";
    public static final String PARAM_VIDEO_ID = "vid";
    /**
     * The key text is "channelid". PARAM_CHANNEL_ID holds "channeled", so the two constants write
     * different keys.
     */
    public static final String PARAM_PARTNER_NO = "channelid";
    /**
     * Same text as PARAM_CA_SITE, so both groups send the site under one key.
     */
    public static final String PARAM_VIDEO_PLAY_SITE = "site";
    /**
     * Same text as PARAM_BD_PID, so the play pid and the bdstat pid share one key name.
     */
    public static final String PARAM_VIDEO_PLAY_PID = "pid";
    public static final String PARAM_DEVICE_ID = "uid";
    /**
     * The key text is "channeled", which is not the "channelid" held by PARAM_PARTNER_NO. Keep the
     * exact string when matching keys.
     */
    public static final String PARAM_CHANNEL_ID = "channeled";
    /**
     * Holds "mfov", one letter more than the "mfo" held by PARAM_MANUFACTURER and PARAM_BD_MFO, so
     * it is a separate key.
     */
    public static final String PARAM_MODEL = "mfov";
    public static final String PARAM_PRODUCT_ID = "pro";
    public static final String PARAM_LANGUAGE = "language";
    /**
     * The key text is "version", which is not a form of the constant name. It also differs from
     * "cv" in PARAM_CLIENT_VERSION and from the sver and sysver keys in the bdstat group.
     */
    public static final String PARAM_VIDEO_DEFINITION = "version";
    public static final String PARAM_GLOBLE_CATEGORY_CODE = "catecode";
    public static final String PARAM_ALBUM_ID = "playlistid";
    /**
     * Holds the same "type" text as PARAM_ACTION_PROP, so the two names stand for one key.
     */
    public static final String PARAM_VIDEO_TYPE = "type";
    public static final String PARAM_CATEGORY_ID = "cateid";
    public static final String PARAM_ACTION_VALUE = "value"; //浪潮定位视屏逗留时间 其他的比如分享方式 逗留时间
    public static final String PARAM_PLATFORM = "mtype"; // 平台
    /**
     * HasSim below defines exactly the three ints -1, 0 and 1 that this existing comment lists as
     * the range.
     */
    public static final String PARAM_HAS_SIM = "sim"; //是否有sim卡 取值范围-1,0,1
    public static final String PARAM_NETWORK_TYPE = "webtype"; //网络类型 取值范围 WiFi 2g 3g 4g
    public static final String PARAM_AREA = "area"; //地区
    public static final String PARAM_TKEY = "tkey"; //加密信息
    /**
     * "preid" links an action to an earlier one by key name only; no value type is fixed here.
     */
    public static final String PARAM_PARENT_ACTION_ID = "preid";
    public static final String PARAM_MNC = "mnc"; //运营商  获取到的是触发本次打点动作的sim卡的运营商
    public static final String PARAM_PRODUCTION_COMPANY = "company";
    public static final String PARAM_IS_NEW_USER = "newuser";
    public static final String PARAM_VIDEO_STATUS = "videostatus";
    /**
     * Same text as PARAM_CA_PLAY_ID, so the general and CA groups write the play id under one key.
     */
    public static final String PARAM_PLAY_ID = "playid"; //播放id
    public static final String PARAM_WATCH_TYPE = "wtype";
    /**
     * The key is the two-letter "td". Search for that text, not for the constant name, when
     * tracing it in a request.
     */
    public static final String PARAM_VIDEO_DURATION = "td"; //视频时长
    public static final String PARAM_VIDEO_ENCODE_TYPE = "codetype";
    /**
     * Same text as PARAM_CA_MEMO_PLAYMODE, so the player type and the memo play mode share one key
     * name.
     */
    public static final String PARAM_PLAYER_TYPE = "playmode"; //播放器类型
    public static final String PARAM_GUID = "guid";
    public static final String PARAM_AUTH = "auth";
    /**
     * The identifier is spelled LONGTITUDE while its key text is "longitude", so a search on one
     * spelling will not find the other.
     */
    public static final String PARAM_SGLOCATION_LONGTITUDE = "longitude";
    public static final String PARAM_SGLOCATION_LATITUDE = "latitude";
    public static final String PARAM_CAMERA_SN = "sn";
    public static final String PARAM_CAMERA_HARDCV = "hardcv";
    public static final String PARAM_CAMERA_MODEL = "model";
    public static final String PARAM_BUILD = "build";

    /**
     * Together with PARAM_ATTENTION_VERIFY, these keys carry the ATTENTION prefix that
     * ATTENTION_URL and TEST_ATTENTION_URL also use.
     */
    public static final String PARAM_ATTENTION_TS = "ts";
    public static final String PARAM_ATTENTION_VERIFY = "verify";

    /**
     * PARAM_FILE_COUNTS and PARAM_FILE_TYPE are plain keys with no matching value class in this
     * file.
     */
    public static final String PARAM_FILE_COUNTS = "filecounts";
    public static final String PARAM_FILE_TYPE = "filetype";

    /**
     * Along with "api_key" in PARAM_BD_APIKEY, this is one of only two keys here that contain an
     * underscore. The others are single lowercase words.
     */
    public static final String PARAM_HARDWARE_DECODE = "hardware_decode"; //视屏解码方式

    /**
     * Same text as PARAM_BD_MFO, so the general and bdstat groups share this key.
     */
    public static final String PARAM_MANUFACTURER = "mfo";

    /**
     * The CA keys from here on reuse several general key texts: "startid", "site" and "playid"
     * match PARAM_START_ID, PARAM_VIDEO_PLAY_SITE and PARAM_PLAY_ID.
     */
    public static final String PARAM_CA_START_ID = "startid"; //启动id
    public static final String PARAM_CA_SITE = "site"; //渠道site
    public static final String PARAM_CA_PLAY_ID = "playid"; //播放ID【ca用】
    /**
     * Holds "datetime", distinct from the "time" held by PARAM_START_TIME.
     */
    public static final String PARAM_CA_DATE_TIME = "datetime"; //时间【ca用】
    /**
     * The CA_LOGID class below holds seven-digit int codes, and its name matches this key.
     */
    public static final String PARAM_CA_LOG_ID = "logid"; //日志ID【ca用】
    /**
     * CA_LogType below holds the ints 1 and 2, and its name matches this key.
     */
    public static final String PARAM_CA_LOG_TYEP = "logtype"; //日志类型【ca用】
    /**
     * CA_LogReason below holds the ints 0 to 3, and its name matches this key.
     */
    public static final String PARAM_CA_LOG_REASON = "logreason"; //日志原因【ca用】
    public static final String PARAM_CA_WEB_INFO = "webinfo"; //webinfo相关参数
    public static final String PARAM_CA_EXTRA_CONTENT = "content"; //扩展内容
    /**
     * Same text as PARAM_CA_MEMO_ISP2P, so the play key and the memo key are one name.
     */
    public static final String PARAM_PLAY_ISP2P = "isp2p";//是否公网PP

    //redirect
    public static final String PARAM_CA_CONTENT_URL = "url";
    /**
     * The durations in this redirect group are keys only; this file fixes no unit for their
     * values.
     */
    public static final String PARAM_CA_CONTENT_LOADDURATION = "loadduration";
    public static final String PARAM_CA_CONTENT_RETRYTIMES = "retrytimes";
    public static final String PARAM_CA_CONTENT_CONNECTDURATION = "connectduration";
    public static final String PARAM_CA_CONTENT_PARSEDURATION = "parseduration";
    public static final String PARAM_CA_CONTENT_REDIRECTDURATION = "redirectduration";
    /**
     * CA_REQ_STATUS below holds status ints from -2 to 3, and its name matches this key.
     */
    public static final String PARAM_CA_CONTENT_REQSTATUS = "reqstatus";
    /**
     * "httpcode" is a key name only; this file defines no set of values for it.
     */
    public static final String PARAM_CA_CONTENT_HTTPCODE = "httpcode";
    /**
     * "hasdata" and "iscache" follow the is/has naming of the memo flags further down, but no
     * value set is fixed for them here.
     */
    public static final String PARAM_CA_CONTENT_HASDATA = "hasdata";
    public static final String PARAM_CA_CONTENT_ISCACHE = "iscache";

    // bdstat接口参数
    public static final String PARAM_BD_APIKEY = "api_key";
    /**
     * The bdstat keys in this group are all single lowercase words except "api_key" in
     * PARAM_BD_APIKEY.
     */
    public static final String PARAM_BD_GENTYPE = "gentype";
    public static final String PARAM_BD_MFO = "mfo";
    /**
     * "netname" and "nettype" are separate from the "webtype" key in PARAM_NETWORK_TYPE, so the
     * network type is sent under a different key name for bdstat.
     */
    public static final String PARAM_BD_NETNAME = "netname";
    public static final String PARAM_BD_NETTYPE = "nettype";
    /**
     * "olduid" differs from the "uid" held by PARAM_DEVICE_ID, so the two are distinct keys.
     */
    public static final String PARAM_BD_OLDUID = "olduid";
    public static final String PARAM_BD_PARTNER = "partner";
    /**
     * Same text as PARAM_VIDEO_PLAY_PID, so "pid" is shared between the play keys and the bdstat
     * keys.
     */
    public static final String PARAM_BD_PID = "pid";
    public static final String PARAM_BD_PLAT = "plat";
    public static final String PARAM_BD_POID = "poid";
    public static final String PARAM_BD_RESOLUTION = "resolution";
    public static final String PARAM_BD_SVER = "sver";
    public static final String PARAM_BD_SYSVER = "sysver";
    public static final String PARAM_BD_UNITTYPE = "unittype";

    /**
     * The Msg class below holds string tokens, and its name matches this key.
     */
    public static final String PARAM_MSG = "msg";

    /**
     * LivePlayType below holds the ints 0 to 2, and its name matches this key.
     */
    public static final String PARAM_LIVE_PLAY_TYPE = "ltype";
    public static final String PARAM_UGCODE2 = "ugcode2";

    /**
     * "lac" and "cellid" sit with the CA keys and are separate from the "loc" key in
     * PARAM_LOCATION.
     */
    public static final String PARAM_CA_LAC = "lac";
    public static final String PARAM_CA_CELLID = "cellid";

    //==========自有数据===========
    public static final String PARAM_CA_MEMO_CDNIP = "cdnip";//IP
    /**
     * The memo keys use the same lowercase style as the rest. "isp2p" and "playmode" in this group
     * repeat keys defined earlier.
     */
    public static final String PARAM_CA_MEMO_ISCHINAUNICOM = "ischinaunicom";//是否中国联通
    public static final String PARAM_CA_MEMO_REDIRECTIP = "redirectip";//IP
    public static final String PARAM_CA_MEMO_M3U8IP = "m3u8ip";//IP
    /**
     * Same text as PARAM_PLAYER_TYPE, so the memo play mode and the player type share one key.
     */
    public static final String PARAM_CA_MEMO_PLAYMODE = "playmode";//字符串[|]
    public static final String PARAM_CA_MEMO_VIDEOBUFFERING = "videobuffering";
    /**
     * Same text as PARAM_PLAY_ISP2P.
     */
    public static final String PARAM_CA_MEMO_ISP2P = "isp2p";
    public static final String PARAM_CA_MEMO_ISROOT = "isroot";
    public static final String PARAM_CA_MEMO_ISVIP = "isvip";
    public static final String PARAM_CA_MEMO_ERRORTYPE = "errortype";//后台下发的错误码


    /**
     * The codes run from 1 to 4 with no 0, so an int field left at Java's default of 0 matches
     * none of them.
     */
    public static class AUTH {
        public static final int OWNER = 1;
        public static final int FAMILY = 2;
        public static final int GUEST = 3;
        public static final int QF = 4;
    }

    /**
     * Numeric action identifiers, declared in groups that do not follow numeric order. The values
     * are not all distinct. For example, PLAY_AD and USER_LOGIN_SUCCESS both hold 1005, and 34001
     * to 34003 appear under both the BIND_APP_CLIENT and UPGRADE_BIND names. A Java switch rejects
     * two case labels with the same constant value, so only one name from each such pair can
     * appear in a single switch.
     */
    public static class ActionId {
        public static final int APP_INSTALL = 1001; // 安装
        public static final int APP_START = 1002; // 启动APP
        public static final int APP_MAXIMIZE = 1003;
        /**
         * Holds 2001, outside the 1001 to 1013 run used by the other APP_ and PUSH_ codes around
         * it, while APP_MINIMIZE_DURATION next to it holds 1004.
         */
        public static final int APP_MINIMIZE = 2001; // 最小化
        public static final int APP_MINIMIZE_DURATION = 1004; // 最小化时间
        /**
         * Shares the value 1005 with USER_LOGIN_SUCCESS two lines down.
         */
        public static final int PLAY_AD = 1005; //播放广告
        public static final int APP_WAKEUP_SOHUNEWS = 1013; //唤醒搜狐新闻
        /**
         * Holds 1005, the same value as PLAY_AD, so the two names cannot both be case labels in
         * one switch.
         */
        public static final int USER_LOGIN_SUCCESS = 1005; //用户登陆成功
        public static final int USER_LOGOUT_SUCCESS = 1006; //用户登出成功
        public static final int ALI_NET_WORK = 5000;

        public static final int PUSH_RECEIVE = 1007; //Push送达
        public static final int PUSH_OPEN = 1008;  //Push展示
        public static final int PUSH_CLICK_DOWNLOAD_NOTIFICATION = 21013; //用户点击下载的通知栏
        public static final int PUSH_GET_NOTIFICTION_FROM_DOWNLOAD = 21012;
        public static final int PUSH_UPGRADE_REQUEST = 21010;

        /**
         * The annotation makes the compiler warn at each use, but the value 21023 still compiles
         * and can still be read.
         */
        @Deprecated
        public static final int PUSH_SUCCESS_RATE = 21023;
        public static final int PUSH_PROCESS_STATUTIST = 21024;

        /**
         * Holds 44004, which falls between the 44001 to 44011 values in NewsActionId. Both classes
         * therefore draw numbers from one range.
         */
        public static final int PUSH_RECEIVE_SOHUNEWS_SDK = 44004; //接收搜狐新闻sdk推送数据

        public static final int SEARCH_VIDEO_TAP_EPISODE = 21004;  //用户在搜索结果中点击视频
        /**
         * SEARCH_VIDEO_TAP_SOURCE and SEARCH_VIDEO_CHOICE_SOURCE hold different values, 21005 and
         * 21006, so each has its own code.
         */
        public static final int SEARCH_VIDEO_TAP_SOURCE = 21005;  //用户在详情页选中源
        public static final int SEARCH_VIDEO_CHOICE_SOURCE = 21006;  //用户在详情页选中源
        public static final int SEARCH_VIDEO_GOTO_GOAL = 21007;  //用户从搜索发起的相关行为成功播放目标视频的次数

        public static final int COMMENT_USER_CLICK_PRAISE = 7254;//用户在评论列表用于点击赞
        public static final int COMMENT_USER_CLICK_REPLY_COMMENT = 7255;//用户在评论列表点击回复
        public static final int COMMENT_REPLY_COMMENT_SUCCESS = 7256;//回复评论成功
        public static final int COMMENT_EXPOSE_HOT = 7257;


        public static final int COMMENT_SEND_COMMENT_SUCCESS = 7233;//评论发送成功

        public static final int PUSH_CLICK_CONTENT_COMMON = 21040; //通用推送开通到下载服务的点击量
        public static final int PUSH_CONTENT_COMMON = 21039; //通用推送服务的推送量

        public static final int HARDWARD_CHANGE_PLAYER_MODE = 21100; //硬件播放器模式切换按钮
        public static final int HARDWARD_CHOICE_SENIOR_PALYER_MODE = 21101; //硬件播放器在全屏播放器底部选择高级
        public static final int HARDWARD_CHOICE_SYSTEM_PLAYER_MODE = 21102; //硬件播放器在全屏播放器底部选择系统
        public static final int HARDWARD_REPORT_ERROR = 21103; //报告错误

        public static final int WIDGET_CLICK_APP_ICON = 21104; //用户点击Logo的次数
        public static final int WIDGET_CLICK_CHANGE_CHANNEL_BUTTON = 21105; //直播快播统计-①点击频道切换按钮次数
        public static final int WIDGET_CLICK_SEARCH_BUTTON = 21106;
        public static final int WIDGET_CLICK_VIDEO_ITEM = 21107; //直播快播统计-③点击视频的次数
        public static final int WIDGET_CLICK_REFRESH_BUTTON = 21108; //直播快播统计-④点击刷新的次数
        public static final int WIDGET_CLICK_MORE_VIDEO_BUTTON = 21109; //直播快播统计-⑤点击更多视频的次数
        public static final int WIDGET_CLICK_CHANGE_PAGE_BUTTON = 21110; //直播快播统计-⑥点击上下页按钮次数


        public static final int BECOME_SILENT_RECEIVER_MSG = 21014; //列表播放播放广告，用户滑动屏幕
        public static final int BECOME_SILENT_CLICK_CLOSE_BUTTON = 21015; //列表播放播放广告，用户点击关闭
        public static final int BECOME_SILENT_CLICK_PLAY_BUTTON = 21016;

        /**
         * These three values, 34001 to 34003, are repeated by UPGRADE_BIND_EXPOSURE,
         * UPGRADE_BIND_CHECKED and UPGRADE_BIND_FINISH further down.
         */
        public static final int BIND_APP_CLIENT_EXPOSURE = 34001;
        public static final int BIND_APP_CLIENT_CLICK_CHECKED_AND_CONFIRM_BUTTON = 34002;
        public static final int BIND_APP_CLIENT_INSTALL_SUCCESS = 34003;

        public static final int LIVE_CLICK_TV = 6002; // 集锦页点击电视剧直播按钮
        public static final int LIVE_LOAD_MORE_TV = 6004;

        public static final int DETAIL_PAGE_ENTER_DETAIL_PAGE = 7012; // 每次進入詳情頁包括直播、點播、收藏历史，這里不包括評論列表
        public static final int DETAIL_PAGE_SHARE_SUCCESS = 7235; // 分享成功
        public static final int DETAIL_DELETE_QFAN_ORDER_EXPOSURE = 9800;
        public static final int DETAIL_DELETE_QFAN_ORDER_CLICK = 9801;
        public static final int FULL_SCREEN_PLAY_NEXT_NOTIFY_PGC_EXPOSE = 9802; //专辑全屏播放下一个通知页曝光
        public static final int FULL_SCREEN_PLAY_NEXT_NOTIFY_PGC_CLICK = 9803; //专辑全屏播放下一个通知页点击
        public static final int PGC_QF_LIVE_NOTICE_EXPOSURE = 5800; //关注的播主开播后，会弹出提醒条
        public static final int PGC_QF_LIVE_NOTICE_CLICK = 5801; //关注的播主开播后，会弹出提醒条,进入直播间的点击统计

        public static final int CHANNEL_COLUMN_QF_LIVE_NOTICE_EXPOSURE = 4041; //关注的播主开播后，会弹出提醒条
        public static final int CHANNEL_COLUMN_QF_LIVE_NOTICE_CLICK = 4042; //弹出提醒条后，点击进入直播间

        public static final int DETAIL_PAGE_CLICK_PLAY_BUTTON_FOR_WEBPAGE = 7003; // 詳情頁web播放按鈕*
        public static final int DETAIL_PAGE_CLICK_EPISODE_TAB = 7004; // 詳情頁點擊選集*
        public static final int DETAIL_PAGE_CLICK_SUBSCRIBE_BUTTON = 7005; // 点击订阅按钮
        public static final int DETAIL_PAGE_CLICK_COLLECT_BUTTON = 7006; // 点击收藏按钮
        public static final int DETAIL_PAGE_CLICK_COMMENT_BUTTON = 7007; // 点击评论按钮
        public static final int DETAIL_PAGE_CLICK_COMMENT_ANCHOR = 7036;
        public static final int DETAIL_PAGE_RECOMMEND = 7050; //推荐专辑
        public static final int DETAIL_PAGE_CLICK_SHARE_TO_CLIENT = 7014; // 分享点击直播相同集播放下载分享*
        public static final int DETAIL_PAGE_CLICK_RELATED_CONTENT_VIDEO = 7017; // “深度猜你喜欢 / 相关内容” 模块的点击次数，各个 tab 分别统计
        public static final int DETAIL_PAGE_CLICK_SPECIAL_EPISODE = 7018;
        public static final int DETAIL_PAGE_CLICK_CACHE_BUTTON = 7002; // 下載按鈕*
        public static final int DETAIL_PAGE_CLICK_CACHE = 7027; //顯示選集界面的同時，顯示：下載點播視頻、以下剧集可下載視頻
        public static final int DETAIL_PAGE_SELECT_VIDEO_LEVEL = 7028; //選集界面的選擇清晰度（切換：標清切換到高清，高清切換到標清）
        public static final int DETAIL_PAGE_CLICK_THE_CONFIRM_DOWNLOAD_BUTTON = 7029; //確認下載
        public static final int DETAIL_PAGE_OPEN_AUTO_DOWNLOAD_FOR_DIALOG = 7243;
        public static final int DETAIL_PAGE_CANCEL_AUTO_DOWNLOAD_FOR_DIALOG = 7245;

        public static final int DETAIL_PAGE_CLICK_PROGRAM = 7032; //选中某个节目
        public static final int DETAIL_DELETE_OPERATION_EXPOSURE = 5025; //详情页删除运营位曝光次数

        public static final int DETAIL_PAGE_ROTATE_TO_FULL_SCREEN_MODE = 7030; //横屏播放

        public static final int DETAIL_PAGE_DOWNLOAD_MANAGER = 7224; //统计详情页发生点击下载管理(没有向后台发请求）
        public static final int DETAIL_PAGE_SUBSCRIBE_SUCCESS = 7280; //订阅分享成功(向后台发送请求后）
        public static final int DETAIL_PAGE_PGC_PAY_SHOW = 7275; //PGC付费入口显示量
        public static final int DETAIL_PAGE_PGC_PAY_CLICK = 7276; //PGC付费入口点击量
        public static final int DETAIL_PAGE_PGC_INTERACTION_SHOW = 7273; //PGC互动标签显示量
        public static final int DETAIL_PAGE_PGC_INTERACTION_EXPOSE = 7278; //PGC互动标签曝光量（停留3秒）
        public static final int DETAIL_PAGE_PGC_INTERACTION_CLICK = 7274; //PGC互动标签点击量
        public static final int DETAIL_PAGE_PGC_THRID_TIP = 38035; //工部提示	进入入口
        public static final int DETAIL_PAGE_CLICK_TAG = 7271;    //点击标签
        public static final int DETAIL_PAGE_CLICK_TAG_MORE = 7270;
        public static final int DETAIL_PAGE_CLICK_PGC_ACCOUNT = 7272;
        public static final int DETAIL_PAGE_CLICK_PGC_SUBSCRIBE = 7268;
        public static final int DETAIL_PAGE_CLICK_CANCEL_PGC_SUBSCRIBE = 7269;
        public static final int DETAIL_PAGE_CLICK_CANCEL_PGC_SUBSCRIBE_BEFORE = 38033;
        public static final int DETAIL_PAGE_CLICK_EXPAND = 7248;
        public static final int DETAIL_PAGE_CLICK_COLLAPSE = 7249;
        public static final int DETAIL_PAGE_CREATE_SHORT_CUT_CLICK = 7340;
        public static final int DETAIL_PAGE_SHORT_CUT_CLICK = 7341;
        public static final int DETAIL_PAGE_CLICK_PGC_INFORM = 9210;//点击关注进度条
        public static final int DETAIL_PAGE_CLICK_PLAY_BANNER = 9211;//点击推广位进度条
        /**
         * The STAR codes use the 40001 to 40007 range, and OPERATE_VIEW_DOWNLOAD_SOURCE shares
         * that range at 40007.
         */
        public static final int DETAIL_PAGE_CLICK_STAR_HEAD = 40001;
        public static final int DETAIL_PAGE_CLICK_STAR_ATTENTION = 40004;
        public static final int DETAIL_PAGE_CLICK_STAR_TOPLINE = 40006;
        public static final int DETAIL_PAGE_CLICK_STAR_TOPIC = 40005;//明星专题
        public static final int OPERATE_VIEW_DOWNLOAD_SOURCE = 40007;//明星下载
        public static final int OPERATE_VIEW_SHOW_BIG = 4020;
        public static final int OPERATE_VIEW_CLICK_ENTER = 4021;
        public static final int OPERATE_VIEW_CLICK_IN_DETAIL = 4022;
        public static final int OPERATE_VIEW_IN_DETAIL_SHOW = 4023;

        public static final int DETAIL_PAGE_RELATED_PGC = 7372; //推荐PGC
        public static final int DETAIL_PAGE_SIDELIGHTS_MORE = 7371;//详情页精彩花絮更多
        public static final int DETAIL_PAGE_CLICK_SIDELIGHT = 7370;//详情页精彩花絮点击


        public static final int V_START_CLICK = 7300;//开屏点击

        /**
         * A six-digit code. PERSONAL_ORDER_LIST_CLICK and PERSONAL_ADDRESS_LIST_CLICK take 110100
         * and 110101, so the HOTPOINT codes and those entries fill one 1101xx block.
         */
        public static final int HOTPOINT_PULL_UP_MORE = 110102;//热点上拉加载更多
        public static final int HOTPOINT_CLICK_MORE = 38030;//热点点击更多
        public static final int HOTPOINT_SLIDE_TO_PAGE_BOTTOM = 38011;//热点上拉加载页面底部提示
        public static final int SMALL_VIDEO_WINDOW_CLOSE = 38036;//小窗点击关闭
        public static final int SMALL_VIDEO_WINDOW_SILENT = 38037;//小窗静音
        public static final int SMALL_VIDEO_WINDOW_CLICK = 38038;//小窗播放更多
        public static final int SMALL_VIDEO_WINDOW_OPEN = 38039;//小窗出现
        public static final int HOTPOINT_FLIP_TO_HOR_LIST = 110105;//上下滑动跳转更多页面 到横向列表
        public static final int HOTPOINT_FLIP_TO_VER_LIST = 110106;//上下滑动跳转更多页面 到纵向列表
        public static final int HOTPOINT_VER_LIST_ITEM_CLICK = 110107;//上下滑动更多页面 选中某个Item统计

        public static final int DETAIL_PAGE_CLICK_COMMENT_MORE = 7253; //进入评论列表更多按钮
        public static final int DETAIL_PAGE_CLICK_PROGRAM_MORE = 7251; //进入选集更多
        public static final int DETAIL_PAGE_CLICK_RELATED_MORE = 7252; //进入相关内容更多
        public static final int DETAIL_PAGE_CLICK_SERIES_MORE = 7250; //进入系列剧更多

        public static final int FULL_SCREEN_PLAY_CLICK_EPISODE_BUTTON = 9002; // 点击全屏剧集按钮 包括点播和直播*
        public static final int FULL_SCREEN_PLAY_BACK_TO_DETAIL_PAGE = 9041; // “频道剧集”、 “全屏播放”、“系列剧推荐” 中穿插可能视频中 仅当曝光且被点击后才统计 且返回到详情页
        public static final int FULL_SCREEN_PLAY_CHOICE_RELATION_VIDEO = 9060; // 每次点击“你可能喜欢”对应栏目的视频次数
        public static final int FULL_SCREEN_PLAY_CHOICE_EPISODE = 9003; // 选中某个节目(选择剧集) 选中期号(点播)/选中频道(直播)
        public static final int FULL_SCREEN_PLAY_CLICK_SETTINGS_BUTTON = 9006; // 包括设置里的横屏播放状态的开关 包括设置里的自动播放下一个选项开关*
        public static final int FULL_SCREEN_PLAY_CLICK_DIFINITION_BUTTON = 9007; // 播放中点击 点击图标显示点击次数*
        public static final int FULL_SCREEN_PLAY_CLICK_CLARFY_BUTTON = 9049; // 标清
        public static final int FULL_SCREEN_PLAY_CLICK_SHARE_BUTTON = 9016; // 分享点击直播相同集播放下载分享*
        public static final int FULL_SCREEN_PLAY_CLICK_SHARE_TO_CLIENT = 9017; // 点击分享
        public static final int FULL_SCREEN_PLAY_CLICK_DLNA_BUTTON = 9035; // 点击投屏按钮次数
        public static final int FULL_SCREEN_PLAY_SELECT_DLNA_DEVICE = 9078; // 选择投屏设备
        public static final int FULL_SCREEN_PLAY_DANMU_SWITCH_TYPE = 9094; // 选择弹幕类型
        public static final int FULL_SCREEN_PLAY_DANMU_SEND = 9095; // 直播弹幕发送
        public static final int FULL_SCREEN_PLAY_LOCK = 9076; //锁屏
        public static final int FULL_SCREEN_PLAY_NEXT_NOTIFY_EXPOSE = 9660; //自动播放下一个通知页面
        public static final int FULL_SCREEN_PLAY_NEXT_NOTIFY_CLICK = 9661; //自动播放下一个通知页面 按下一个按钮

        public static final int FULL_SCREEN_SETTING_DISTINCT_CLICK = 9105;

        public static final int FULL_SCREEN_PLAY_TOUCH_SEEKBAR = 9026; // 在全屏下拖动滑动条的次数，防误触直接按快进快退 拖动滑动条
        public static final int FULL_SCREEN_PLAY_CLICK_PAUSE_BUTTON = 9020; // 在全屏下说法暂停的次数 点击暂停按钮

        public static final int FULL_SCREEN_PLAY_QUIT_FULL_SCREEN = 9028; // 在全屏下单击返回 或小窗关闭视频应该只有这一个栏目记录

        public static final int FULL_SCREEN_PLAY_VERTICAL_UPSTEP_SOUND_VOLUME = 9072;//音量调节
        public static final int FULL_SCREEN_PLAY_VERTICAL_REDUCE_SOUND_VOLUME = 9073;
        public static final int FULL_SCREEN_PLAY_ORIENTATION_180 = 9054; // 180度旋转以来2个统计

        public static final int PLAY_DOUBLE_CLICK_PAUSE = 9080; // 双击暂停
        public static final int FULL_SCREEN_PLAY_LIGHT_FOR_UP = 9084; // 亮度调节
        public static final int FULL_SCREEN_PLAY_LIGHT_FOR_DOWN = 9085; // 亮度调节

        public static final int PGC_OPEN_DETAIL_WEBVIEW = 50001; // pgc点击推荐文章
        public static final int PGC_LOADMORE_CLICK = 50004; // pgc更多

        public static final int PERSONAL_CENTER_CLICK_VIDEO = 17001;

        public static final int US_CHANNEL_CLICK_VIDEO_FOR_LOOKING_COLUMN = 5100;
        public static final int US_CHANNEL_CLICK_VIDEO_FOR_LOOKING_PAGE = 5102;               //      视界页视频点击
        public static final int US_CHANNEL_CLICK_VIDEO_FOR_SUBJECT_COLUMN = 5103;             //      专题栏目视频点击
        public static final int US_CHANNEL_ENTER_LOOKING_PAGE = 5101;                         //      进入视界页
        public static final int US_CHANNEL_ENTER_SUBJECT_PAGE = 5104;                         //      进入专题主页
        public static final int US_CHANNEL_CLICK_VIDEO_FOR_SUBJECT_PAGE_RECOMMEND = 5105;
        public static final int US_CHANNEL_CLICK_ATTENTION = 5106;                                 //      订阅点击
        public static final int US_CHANNEL_CLICK_CANCEL_ATTENTION = 5107;                     //      取消订阅点击
        public static final int US_CHANNEL_CLICK_SUBJECT_FOR_SUBJECT_PAGE = 5109;             //      专题主页切换点击
        public static final int US_CHANNEL_CLICK_VIDEO_FOR_SLICE_LIST = 5108;                 //      专题主页视频切片点击
        public static final int US_CHANNEL_CLICK_VIDEO_FOR_SUBJECT_PAGE = 5110;               //      专题主页视频点击
        public static final int US_CHANNEL_RECOMMEND_SCROLL_UP = 5112;
        public static final int US_CHANNEL_RECOMMEND_REFRESH_PULL = 5113;
        public static final int US_CHANNEL_TOPIC_SCROLL_UP = 5116;
        public static final int US_CHANNEL_TOPIC_REFRESH_PULL = 5117;


        public static final int CHANNEL_COLUMN_VIDEO_FOCUS_CLICK = 30003; //频道顶部焦点点击量
        public static final int CHANNEL_COLUMN_TAP_MORE_VIDEO = 5021; // 点击栏目更多视频按钮次数 *
        public static final int CHANNEL_COLUMN_TAP_VIDEO = 5022;
        public static final int CHANNEL_COLUMN_TAP_LABEL = 5023;
        public static final int CHANNEL_COLUMN_TAP_FUNCTION = 5024;
        public static final int CHANNEL_COLUMN_TAP_OPERATE = 5026; // 点击栏目漫步工具按钮次数 *
        public static final int CHANNEL_LIST_SORT_WAY = 5027; // 点击筛选条件――排序
        public static final int CHANNEL_LIST_RESET_ORDER = 5030; // 刷新列表

        public static final int CHANNEL_TAG_CHOICE = 19901; // 频道标签选择

        /**
         * The 900xx codes here sit next to HOME_HISTORY_ENTRANCE_SHOW and
         * PLAY_RECORD_ENTER_DETAIL_VIEW_FROM_HOMEPAGE, which use 90009 and 90008.
         */
        public static final int CATEGORY_PGC_SHOW_VIDEO_OVER_STEP = 90005; //VideoOverStep 曝光量
        public static final int CATEGORY_PGC_CLICK_VIDEO_OVER_STEP = 90006; //VideoOverStep 点击量
        public static final int CATEGORY_PGC_CLICK_BOTTOM = 90001;
        public static final int CATEGORY_PGC_CLICK_USER = 45000;
        public static final int CATEGORY_PGC_CLICK_REPLY = 45001;

        public static final int CATEGORY_PAGE_SHOW = 5028; // 分类页 1 显示量 - 视界摞摞屏、分类筛选
        public static final int CATEGORY_SLIDE_SUB_CHANNEL_TAB = 5018; // 分类页 2滑动次数** 分类频道下的tab；例如电视剧、电影
        public static final int CATEGORY_SLIDE_AUTODATA = 5029;
        public static final int CATEGORY_CLICK_SUB_CHANNEL_TAB = 5017;
        public static final int CATEGORY_CLICK_RECOMMEND_VIDEO_FOR_DEFAULT_TAB = 5013;
        public static final int CATEGORY_CLICK_VIDEO_FOR_DEFAULT_TAB = 5005;
        public static final int CATEGORY_LOAD_MORE_CONTENT = 5012;
        public static final int CATEGORY_CHANGE_LIST_STYLE = 5011;
        public static final int CATEGORY_CLICK_RECOMMEND_VIDEO_FOR_NORMAL_TAB = 5016;
        public static final int CATEGORY_CLICK_VIDEO_FOR_NORMAL_TAB = 5015;

        public static final int CATEGORY_OPEN_CHANNEL_LIST = 5006;
        public static final int CATEGORY_CHOICE_CHANNEL_ITEM = 5007; // 选择筛选结果 筛选结果以百个区块显示（其中影、综、电、片、动漫是一个大区块）;就是选择了频道选项

        public static final int CATEGORY_OPEN_FILTER_LIST = 5004;
        public static final int CATEGORY_CHOICE_FILTER_ITEM = 5002;
        public static final int CATEGORY_CHOINCE_CHANNEL = 5003;

        public static final int CATEGORY_SEARCH_EXTRA_BUTTON = 5034;//分类界面全局搜索按钮点击量

        public static final int FULL_SCREEN_PLAY_CANCEL_CHOICE_PLAYER_TYPE = 9031;

        public static final int DETAIL_PAGE_CHANGE_DATA_FOR_LIVE = 6003; //选台页   选台页 也是选集界面 点击可切换频道

        public static final int PLAY_RECORD_DISPLAY_WHEN_APP_START = 32001;         //      APP启动时直接展示
        public static final int PLAY_RECORD_CLICK_VIDEO_FROM_HOMEPAGE = 32002;      //      点击主页展示内容
        public static final int PLAY_RECORD_CLICK_RECORD_CONTENT = 32004;           //      点击播放历史页内容
        public static final int PLAY_RECORD_ENTER_RECORD_VIEW_FROM_HOMEPAGE = 32005;//      进入播放历史
        public static final int PLAY_RECORD_DELETE_ITEM = 32006;                    //      删除记录(单选)
        public static final int PLAY_RECORD_DELETE_ALL_ITEM = 32007;                //      删除记录(全部)
        public static final int PLAY_RECORD_FILTER_SHORT_VIDEO = 32008;             //      播放记录过滤短视频

        public static final int PERSONAL_CENTER_CLICK_PLUGIN = 12005;
        public static final int PERSONAL_CENTER_CLICK_SETTINGS = 12006;
        public static final int PERSONAL_CENTER_CLICK_COPYRIGHT = 12007;
        public static final int PERSONAL_CENTER_CLICK_HOT_APP_ITEM = 12010;
        public static final int PERSONAL_CENTER_CLICK_MESSAGE = 7259;
        public static final int PERSONAL_CENTER_CLICK_MESSAGE_TOVIDEO = 7260;
        public static final int PERSONAL_CENTER_CLICK_CHECK_NEW_VERSION = 12012;
        public static final int PERSONAL_CENTER_CLICK_PLAY_HISTORY = 12013;
        public static final int PERSONAL_CENTER_CLICK_MY_ATTENTION = 12014;
        public static final int PERSONAL_CENTER_SHOW_ADVERT = 12017;
        public static final int PERSONAL_CENTER_CLICK_ADVERT = 12018;
        public static final int PERSONAL_CENTER_CLICK_ACCOUNT_IMAGE = 12001;
        public static final int PERSONAL_CENTER_DELETE_ATTENTION = 17002;

        public static final int LOTTERYSDK_MY_LOTTERY_CLICK = 80002;
        public static final int LOTTERYSDK_DETAIL_SWITCH_PHASE = 80003;
        public static final int LOTTERYSDK_DETAIL_PRODUCT_DESC = 80004;
        public static final int LOTTERYSDK_DETAIL_GO_LOTTERY = 80005;
        public static final int LOTTERYSDK_DETAIL_TO_COUNT = 80007;
        public static final int LOTTERYSDK_DETAIL_REFRESH_PAGE = 80008;
        public static final int LOTTERYSDK_MY_LOTTERY_ITEM_CLICK = 80009;
        public static final int LOTTERYSDK_LOTTERY_RECORD_MY_NUMBER = 80010;
        public static final int LOTTERYSDK_LOTTERY_RECORD_ADD_TIMES = 80011;
        public static final int LOTTERYSDK_LOTTERY_RECORD_CONFIRM = 80012;
        public static final int LOTTERYSDK_LOTTERY_RECORD_VIRTUAL = 80013;
        public static final int LOTTERYSDK_PAY_BTN_CLICK = 80014;
        public static final int LOTTERYSDK_PAY_RESULT_BTN_CLICK = 80015;

        public static final int HOME_HISTORY_ENTRANCE_SHOW = 90009;//观看历史入口显示量
        public static final int PLAY_RECORD_ENTER_DETAIL_VIEW_FROM_HOMEPAGE = 90008;


        public static final int USER_MANAGER_CLICK_LOGIN = 13004; //登录页点击登陆/调用登录接口按钮次数
        public static final int USER_MANAGER_LOGIN_SUCCESS = 13001; //登录成功
        public static final int USER_MANAGER_FIND_PASSWORD = 13003; //找回密码
        public static final int USER_MANAGER_FORCE_LOGOUT_SUCCESS = 13028;//强制登出
        public static final int USER_MANAGER_LOGOUT = 13007; //登录页登出
        public static final int USER_MANAGER_PHONE_REGISTER_ENTER = 13012; //登录页打开注册手机注册页
        public static final int USER_MANAGER_PHONE_REGISTER_SUCCESS = 13013; //手机注册成功（注册成功并点击下一步后台回调）
        public static final int USER_MANAGER_ENTER_IN_LOGIN_ACTIVITY = 13014; //进入登录页

        public static final int USER_MANAGER_ENTER_IN_BIND_PHONE = 13019;//进入手机绑定
        public static final int USER_MANAGER_BIND_PHONE_SUCCESS = 13020;//设备绑定手机号成功
        public static final int USER_MANAGER_LOGIN_VERIFY_PHONE = 13022;//登录验证手机号
        public static final int USER_MANAGER_VERIFY_PHONE_SUCCESS = 13023;//验证手机号成功
        public static final int USER_MANAGER_VOICE_MSG_DIALOG_EXPOSURE = 13024;//提示设置语音留言弹框曝光
        public static final int USER_MANAGER_VOICE_MSG_SEND_CLICK = 13025;//提示设置语音留言弹框 点击发送语音留言按钮点击量
        public static final int USER_MANAGER_ACCOUNT_SAFE_CLICK = 13026;//账号安全点击
        public static final int USER_MANAGER_ACCOUNT_SAFE_LOGOUT_CLICK = 13027;//账号安全登出点击
        public static final int USER_MANAGER_BIND_PHONE_LOGIN = 39058;//授权登录

        public static final int USER_MANAGER_UNICOM_SUBSCRIBE_SHOW = 39059;//联通提示订购曝光
        public static final int USER_MANAGER_UNICOM_FREE_USE = 39060;//联通免流量使用
        public static final int USER_MANAGER_FREE_SUBSCRIBE_CLICK = 39052;//免流量订购点击
        public static final int SETTINGS_CLEAR_APP_CATCHE = 18005; //设置首页清除缓存点击
        public static final int SETTINGS_CLICK_AUTO_DOWNLOAD = 18014;
        public static final int SETTINGS_CLICK_INFO_NOTIFICATION_BUTTON = 18012; //是否开启消息通知

        public static final int SETTINGS_CLICK_ALLOW_MOBILE_DOWNLOAD = 18021; //2.点击允许非wifi环境下载开关*

        public static final int PRIVATE_MESSAGE_CLICK = 13021; //私信已读点击量


        public static final int DOWNLOAD_EXCEPTION_SOURCE_CHANGE = 6013;


        public static final int FULL_SCREEN_PLAY_DANMU_VIEWING_TIMES = 9097;
        public static final int FULL_SCREEN_PLAY_DANMU_SEND_SUCCESS = 9096;
        public static final int FULL_SCREEN_PLAY_CORNER_ADVERT = 9089;
        public static final int FULL_SCREEN_PLAY_CLICK_NEXT_EPISODE_BUTTON = 9024;
        public static final int FULL_SCREEN_PLAY_CLICK_SEND_ERROR_REPORT = 9030;
        public static final int PLAY_INTERACTION_CLICK_ASPECTS = 9061;
        public static final int PLAY_INTERACTION_PLAY_ASPECTS = 9062;


        public static final int SPORTS_SCHEDULE_CLICK_SUBSCRIBE = 5201;
        public static final int SPORTS_SCHEDULE_CLICK_UNSUBSCRIBE = 5202;
        public static final int SPORTS_SCHEDULE_LOAD_MORE = 5205;
        public static final int SPORTS_SCHEDULE_CLICK_REPLAY = 5208;

        public static final int ACTIVATE_CODE_ENTRANCE = 39027;

        public static final int PROJECT_DEVICE_SUCCESS = 9079;
        public static final int PROJECT_DEVICE_EXIT = 9083;
        public static final int PROJECT_DEVICE_ERROR = 9502;

        public static final int PGC_STREAM_SWITCH_CLICK = 7230;
        public static final int PGC_STREAM_SWITCH_SHOW = 7231;


        public static final int MANUAL_AD_CLICK = 7267;

        public static final int VIP_AD_EXPOSURE = 9220;
        public static final int VIP_AD_SKIP = 9221;
        public static final int VIP_AD_CLICK_DETAIL = 9222;


        public static final int PLAY_EASY_BUY_SHOW = 4037; //轻购物弹框看到的次数
        public static final int PLAY_EASY_BUY_CLICK = 4038; //轻购物点击
        public static final int PLAY_EASY_BUY_CLICK_H5 = 4039; //轻购物进入h5

        public static final int DETAIL_DELETE_PLAY_BANNER_EPISODE = 80000;//右上角专辑播放结束处曝光量
        public static final int DETAIL_DELETE_PLAY_BANNER_CLICK = 80001; // 右上角专辑播放结束点击推广栏点击量

        public static final int STORE_NOADVERT_CLICK_JUMP_ADVERT = 39002;

        public static final int STORE_NOADVERT_CLICK_BUY = 39003;
        public static final int STORE_NOADVERT_CONFIRM_PAY = 39004;
        public static final int STORE_NOADVERT_PAY_SUCCESS = 39005;
        public static final int STORE_NOADVERT_FILTER_SUCCESS = 39006;

        public static final int STORE_SOHUMOVIE_PAY_SUCCESS = 39031; // 电磁点购影票支付成功
        public static final int STORE_SOHUMOVIE_CANCEL_ORDER = 39038; // 电磁点购影票中途取消支付

        /**
         * WEBVIEW_SAVE_PIC_CLICK holds 23009, the same value as THIRD_APP_DOWNLOAD_OK.
         */
        public static final int WEBVIEW_SAVE_PIC_CLICK = 23009;
        public static final int WEBVIEW_SAVE_PIC_SUCCESS = 23010;

        public static final int IRSEARCH_STATUTIST = 99002;

        public static final int NEW_SEARCH_RETURN_EMPTY_RESULT = 10003; //搜索结果为空
        public static final int NEW_SEARCH_CLICK_SEARCH_RESULT = 10001; //点击搜索结果
        public static final int NEW_SEARCH_CLICK_HOT_SEARCH_WORD = 10004; //点击热搜
        public static final int NEW_SEARCH_CLICK_CLEAR_HISTORY_BUTTON = 10008; //清除历史按钮点击
        public static final int NEW_SEARCH_CLICK_SEARCH_HISTORY = 10007; //点击历史搜索
        public static final int NEW_SEARCH_RETURN_SEARCH_RESULT = 10009; //搜索结果不为空
        public static final int NEW_SEARCH_CLICK_CHANNEL_TAB = 10010; //点击频道tab，参数：频道名
        public static final int NEW_SEARCH_CLICK_SEARCH_DEFAULT_KEYWORD = 10011; //点击默认搜索词
        public static final int NEW_SEARCH_CLICK_SUGGEST_WORD = 10012; //点击联想词
        public static final int NEW_SEARCH_CLICK_DOWNLOAD = 10014; //点击下载按钮
        public static final int NEW_SEARCH_CLICK_EMPTY_RESULT = 10015; //查看空结果推荐视频
        public static final int NEW_SEARCH_CLICK_PUT_KEY_TO_SEARCH_BOX = 10016; //点击词转搜索框
        public static final int NEW_SEARCH_CLICK_CLEAR_EDIT_CONTENT = 10020; //搜索框中点击x
        public static final int NEW_SEARCH_CLICK_ERROR_CHECK = 10023; //点击报错按钮
        public static final int NEW_SEARCH_CLICK_COMMON_VIDEOS_FIND_MORE = 10024; //点击常用点播频道查看更多
        public static final int NEW_SEARCH_CLICK_STAR_TEMPLATE = 10025; //点击明星模板
        public static final int NEW_SEARCH_CLICK_PGC_TEMPLATE = 10026; //点击账号模板
        public static final int NEW_SEARCH_CLICK_MOVIE_TICKETS = 10027; //点击电影票卡片购票
        public static final int NEW_SEARCH_CLICK_SEARCH_BUTTON = 20007;
        public static final int NEW_SEARCH_TITLEBAR_BUTTON_CLICK = 20008;


        public static final int NEW_SEARCH_CLICK_VOICE_SEARCH = 10022; //点击语音搜索
        public static final int NEW_SEARCH_SWITCH_CATEGORY_TAB = 10019;
        public static final int NEW_SEARCH_CLICK_FILTER_ITEM = 5031; //查看筛选结果 之后点击筛选内容
        public static final int NEW_SEARCH_CLICK_FILTER_ICON = 5032; //点击筛选icon
        public static final int NEW_SEARCH_CLICK_DELETE_HISTORY_ITEM = 5033; //点击删除单条历史


        public static final int FREEFLOW_CLICK_IN = 23001;
        public static final int FREEFLOW_CLICK_SMART_CLEAN = 23002;
        public static final int FREEFLOW_CLICK_INSTALL = 23003;
        public static final int FREEFLOW_CLICK_CLEAR = 23004;

        public static final int THIRD_APP_DOWNLOAD_WINDOW = 23006;
        public static final int THIRD_APP_DOWNLOAD_CANCEL = 23008;
        /**
         * Holds 23009, equal to WEBVIEW_SAVE_PIC_CLICK, so a lookup by value alone returns either
         * name.
         */
        public static final int THIRD_APP_DOWNLOAD_OK = 23009;

        public static final int QB_CLICK_DOWNLOAD = 23005;
        public static final int QB_CLICK_OPEN_WEBVIEW = 23007;


        public static final int THIRD_GAME_CHANGE_STATE = 43017;
        public static final int THIRD_GAME_DELETE_DOWNLOADING = 43018;

        public static final int THRID_GAME_REQUEST_DOWNLOAD = 43001;
        public static final int THRID_GAME_DOWNLOAD_FINISH = 43002;
        public static final int THRID_GAME_MOBILE_CLEAR = 43004;
        public static final int THRID_GAME_DIALOG_MOBILE_CLEAR = 43006;
        public static final int THRID_GAME_PRESS_ICON_TEXT = 43007;
        public static final int THRID_GAME_PRESS_ICON = 43008;

        public static final int OFFLINE_CACHE_PAGE_CLICK_APP_MANAGER = 43027;//离线缓存点击游戏管理器
        public static final int THIRD_GAME_ENTER_GAMECENTER = 43028;//统计点击进入游戏中心

        public static final int SOHUMOVIE_PAY_ITEM_CLICK = 39022;
        public static final int SOHUMOVIE_PAY_OTHER = 39025; //视频内页电影票曝光

        public static final int CHANGE_SUBTITLE = 9088;

        public static final int SOHUMOVIE_TICKET_CLICK = 39041; //点击购票
        public static final int PLAY_PGC_INTERACTION_CLICK = 9100; //pgc点击量
        public static final int PLAY_INTERACTION_CLICK_DOUBLE = 9101; //点击双角度图标
        public static final int PLAY_INTERACTION_SHOW = 9102; //显示量
        public static final int PLAY_VR_RESET_ANGLE = 9106; //重置方向(双角度重置)
        public static final int CHANGE_VIEW_TO_RECOMMEND = 29001; //推荐


        public static final int CHANGE_VIEW_TO_CHANNEL = 29002; //频道
        public static final int CHANGE_VIEW_TO_PRELOAD = 29004; //预加载
        public static final int CHANGE_VIEW_TO_PERSONAL_SPACE = 29005; //个人空间
        public static final int CHANGE_VIEW_TO_HOT = 29006; //热点
        public static final int CHANGE_VIEW_TO_PGC = 29007; //PGC
        public static final int CHANGE_VIEW_TO_FOUND = 29008; //发现

        public static final int FOUND_HOT_WORD = 29009;
        public static final int FOUND_HEAD_JUMP = 29010; //顶部跳转
        public static final int FOUND_HOT_WORD_ONCLICK = 29011;

        public static final int PLAY_VR_CHANGE_MODE = 9107;//双眼转换

        public static final int PGC_SUBSCRIBE_NOTICE_SHOW = 7281;//发现-关注显示量
        public static final int PGC_SUBSCRIBE_NOTICE_PRESS = 7282;//发现-关注点击量

        public static final int FOCUS_CLICK_IMAGE = 30002;
        public static final int FOCUS_EXPOSURE_IMAGE = 30001;
        public static final int FOCUS_HOT_CHANNEL_CLICK_IMAGE = 30004;

        public static final int DANMU_FAVOR_SUCCESS = 9301;//点赞大于一次
        public static final int DANMU_CHANGE_TRANSPARENT = 9302;

        /**
         * The start and pause buttons get separate codes, 11001 and 11002, even though the
         * existing comments on the two lines read the same.
         */
        public static final int OFFLINE_CACHE_PAGE_CLICK_ALL_START_BUTTON = 11001; // offlineCacheView的全部暂停或者全部播放的点击
        public static final int OFFLINE_CACHE_PAGE_CLICK_ALL_PAUSE_BUTTON = 11002; // offlineCacheView的全部暂停或者全部播放的点击
        public static final int OFFLINE_CACHE_PAGE_CLICK_DELETE_DOWNLOAD_TASK = 11004; // offlineCacheView的下载列表中删除或者开始某个task的点击
        public static final int OFFLINE_CACHE_PAGE_CLICK_VIDEO = 11006; // offlineCacheView的已缓存列表中点击某个视频的点击
        public static final int OFFLINE_CACHE_PAGE_CLICK_DOWNLOADING_PLAY = 11014; // offlineCacheView的已下载列表中点击某个视频播放的点击
        public static final int AUTO_DELETE_SWITCH_ON = 11015;         //        自动删除开关打开
        public static final int AUTO_DELETE_SWITCH_OFF = 11016;        //        自动删除开关关闭
        public static final int OFFLINE_CACHE_LOACK_AUTO_DELETE = 11017;
        public static final int AUTO_DELETE_VIDEO_SUM = 11018;        //        自动删除发生时点击统计
        public static final int VIDEO_CACHE_START = 11019;             //        由离线缓存接名发起的下载
        public static final int DETAIL_PAGE_CLICK_ATTENTION_BUTTON = 7240;
        public static final int DETAIL_PAGE_CLICK_CANCEL_ATTENTION_BUTTON = 7241;

        public static final int MSGBOX_INDEX_MSG_REDHOT_SHOW = 7306;
        public static final int MSGBOX_MSG_LIST_SHOW = 7308;
        public static final int MSGBOX_PERSONAL_MSG_REDHOT_SHOW = 7307;
        public static final int MSGBOX_ITEM_CLICK = 7302;
        public static final int MSGBOX_READ_ALL_CLICK = 7303;
        public static final int MSGBOX_PERSONAL_MSG_DELETE = 7304;
        public static final int MSGBOX_PERSONAL_MY_MSG_CLICK = 7305;


        public static final int CHANNEL_VIDEO_APPOINTMENT_ADD = 5035;
        public static final int CHANNEL_VIDEO_APPOINTMENT_CANCEL = 5036;
        public static final int CHANNEL_VIDEO_APPOINTMENT_TODETAIL = 5037;
        public static final int UPGRADE_CLICK_CONFIRE_BUTTON = 28001;
        public static final int UPGRADE_CLICK_CANCEL_BUTTON = 28002;
        public static final int UPGRADE_START_DOWNLOAD_PACKAGE = 28003;

        public static final int UPGRADE_CHANGED_EXPOSURE = 28005;
        public static final int UPGRADE_CHANGED_DOWNLOAD = 28006;

        public static final int DETAIL_PAGE_CLICK_BUTTON_TO_FULL_SCREEN = 9027; //点击全屏幕按钮次数 *

        public static final int DECODER_STATUS_ANALYSIS = 9081;
        public static final int DECODE_TYPE = 9082;

        /**
         * Repeats 34001 from BIND_APP_CLIENT_EXPOSURE. The next two lines repeat 34002 and 34003
         * in the same way.
         */
        public static final int UPGRADE_BIND_EXPOSURE = 34001;
        public static final int UPGRADE_BIND_CHECKED = 34002;
        public static final int UPGRADE_BIND_FINISH = 34003;
        public static final int OFFLINE_CACHE_PAGE_AUTO_DOWNLOAD = 11020;
        public static final int OFFLINE_CACHE_AUTO_UPDATE = 11026;
        public static final int OFFLINE_CACHE_AUTO_UPDATE_SWITCH = 11028;
        public static final int OFFLINE_CACHE_DELETE_ALL = 11030;
        public static final int OFFLINE_CACHE_CLICK_VIP_VIDEO = 11034; //点击缓存vip gif图展示的次数

        public static final int VIDEO_CACHE_COMPLETE = 11009; //视频缓存成功
        public static final int ADD_ALL_INTO_CACHE = 11029; //添加全部进缓存
        public static final int AUTO_UPDATE_PROMPT_DIALOG_EXPOSURE = 11031; //自动升级提醒弹窗曝光
        public static final int AUTO_UPDATE_PROMPT_DIALOG_UNABLE = 11032; //自动升级提醒弹窗点击无法升级

        public static final int FULL_SCREEN_PLAY_CLICK_PLAYER_BUTTON = 9019; //播放器性能提示配置切换次数
        public static final int DLNA_CHANGE_VIDEO = 9506;
        public static final int DLNA_SERACH_FAILED = 9504;
        public static final int DLNA_CLICK_RETRY = 9503;

        public static final int DLNA_CLICK_CHANGE_DEVICE = 9508;
        public static final int DLNA_CLICK_REPLAY = 9510;
        public static final int DLNA_DEVICE_EXPOSURE = 9511;

        public static final int AUTO_DELETE_COUNT_VIEW_EXPOSE = 11022;
        public static final int AUTO_DELETE_GUIDE_DIALOG = 11023;

        public static final int OFFLINE_CACHE_MINISDK_SCAN = 11024;
        public static final int OFFLINE_CACHE_MINISDK_SCAN_SUCCESS = 11025;

        public static final int OFFLINE_CACHE_GET_ALL_VIDEOINFO_ERROR = 12100;
        public static final int OFFLINE_CACHE_GET_M3U8_ERROR = 12200;


        public static final int NAV_EDITOR_LOADING_CLICK = 60001; // 导航页与编辑页面加载点击导航页
        public static final int NAV_EDITOR_LOADING_EXPOSURE = 60002; // 导航页与编辑页面加载点击编辑页

        public static final int CHANNEL_PGC_RECOMMEND_SHOW = 19900; //修改频道到PGC推荐页统计
        public static final int DETAIL_VIP_CHANNEL_ID = 39065;
        public static final int DETAIL_VIP_CHANNEL_ID_CLICK = 39066;

        public static final int DOWNLOAD_EXCEPTION_WRONG_MP4 = 6014; //下载异常之MP4 cdn链接错误

        public static final int H5_WEB_SERVER_RESPONSE = 36005;

        public static final int UNICOM_CHINA_OPEN_ORDER = 27000;
        public static final int UNICOM_CHINA_CANCEL_ORDER = 27001;
        public static final int PERSONAL_CENTER_CLICK_SUBSCRIBE = 50002;
        public static final int PERSONAL_CENTER_CLICK_SOHUCINEMA = 39021; //个人按钮点购影票

        public static final int HINT_DIALOG_SHOW = 6020;
        public static final int HINT_DIALOG_CLICK_CONTINUE = 6021;
        public static final int HINT_DIALOG_CLICK_CANCLE = 6022;
        public static final int DETAIL_DELETE_DOWNLOADING_ITEM = 11033;
        public static final int PLAY_VERTICAL_CHANGE_VIDEO = 6012;

        public static final int SWEEP_CLICK_INTO = 21029;
        public static final int SWEEP_FAILURE = 21031;
        public static final int SWEEP_SUCCESS = 21030;
        public static final int SWEEP_PC_LOGIN_SUCCESS = 21041;
        public static final int SWEEP_PC_LOGIN_FAIL = 21042;

        public static final int PERSONAL_ADDRESS_LIST_CLICK = 110101;//操作单详情通讯录入口点击量
        public static final int PERSONAL_ORDER_LIST_CLICK = 110100;//操作单列表入口点击量
        public static final int PERSONAL_CENTER_CLICK_MY_QIANFAN = 12022;//个人中心我的千帆点击
        public static final int PERSONAL_CENTER_CLICK_MY_APPOINTMENT = 12020;//个人中心我的预约点击
        public static final int MY_APPOINTMENT_LOGIN_AND_ADD_BY_COLD = 12024;
        public static final int MY_APPOINTMENT_ADD_BY_COLD = 12025;
        public static final int MY_APPOINTMENT_COLD_EXPOSURE_BY_LOGOUT = 12026;
        public static final int MY_APPOINTMENT_COLD_EXPOSURE_BY_LOGIN = 12027;
        public static final int MY_APPOINTMENT_COLD_SELECTED = 5038;
        public static final int MY_APPOINTMENT_COLD_DESELECTED = 5039;
        public static final int PERSONAL_CENTER_CLICK_UPLOAD = 12004;

        public static final int UPLOAD_PAGE_CLICK_UPLOAD_BUTTON = 16001;
        public static final int UPLOAD_PAGE_UPLOAD_SUCCESS = 16002;
        public static final int UPLOAD_PAGE_UPLOAD_FAILURE = 16003;
        public static final int UPLOAD_PAGE_CLICK_VIDEO = 16004;
        public static final int UPLOAD_PAGE_START_UPLOAD = 16005;

        public static final int HOMEPAGE_TAP_TO_FOOT = 4008; //单纯的点击HOMEPAGE_TAP_TO_FOOT icon（从底部tabs栏）
        public static final int HOMEPAGE_TAP_VIDEO = 4002; //点击具体的视频
        public static final int HOMEPAGE_TAP_MORE_VIDEO = 4005; //点击具体的更多图标，包括Header和footer中的

        public static final int HOME_MESSAGE_NOTICE_PRESS = 7301;

        /* 以下为关于home页面的数据统计 */
        public static final int HOME_RECOMMENDATION_SHOW = 4030; //为你推荐卡片曝光量
        public static final int HOME_RECOMMENDATION_HIDE = 4031; //用户点击推荐卡片右侧关闭icon
        public static final int HOME_RECOMMENDATION_UNINTERESTED = 4032; //用户不感兴趣当前视频
        public static final int HOME_RECOMMENDATION_VIDEO_CLICK = 4033;//用户点击了卡片某个视频
        public static final int HOME_RECOMMENDATION_TITLE_ICON_CLICK = 4035;//为你推荐图标点击量
        public static final int HOME_RECOMMENDATION_REFRESH = 4036;//为你推荐刷新卡片
    }

    /**
     * These codes are Strings, not ints, and DEFAULT "0" is declared after the others. Compare
     * them with equals rather than ==.
     */
    public static class EnterId {
        public static final String PUSH = "1";
        public static final String WIDGET = "2";
        public static final String FLOAT_WINDOW = "3";
        public static final String DEFAULT = "0";

    }

    /**
     * Four codes in the 44001 to 44011 range. ActionId also holds 44004 within this range.
     */
    public static class NewsActionId {
        public static final int ACTION_NEWS_PUSH_FILTER = 44003;
        public static final int ACTION_NEWS_SHORTCUT_ADD = 44001;  // 新闻创建快捷方式
        public static final int ACTION_NEWS_SHORTCUT_DEL = 44002;  // 新闻删除快捷方式
        public static final int ACTION_NEWS_SHORTCUT_CHECK_DELAY = 44011;  // 延时创建短期快捷方式
    }

    /**
     * Mixes one String, UNDETERMINED, with int codes 1 to 9, so the members of this class cannot
     * share one variable type.
     */
    public static class ChannelId {
        public static final String UNDETERMINED = CHAR_WHITE_SPACE;
        public static final int FROM_PUSH = 1;
        public static final int FROM_DYNAMIC = 2;
        public static final int FROM_ACTUAL = 3;
        public static final int FROM_ABNORMAL = 4;
        public static final int FROM_DOWNLOAD = 5;
        public static final int FROM_DELAY = 6;
        public static final int FROM_HOME = 7;
        public static final int FROM_CLOUD = 8;
        public static final int FROM_BACK = 9;
    }

    /**
     * Uses numbers that differ from ChannelId for similar words. DOWNLOAD is 3 here but
     * ChannelId.FROM_DOWNLOAD is 5, and CLOUD is 2 here against 8 there, so the two sets of codes
     * are not interchangeable.
     */
    public static class VideoType {
        public static final int LIVE = 0;
        public static final int ABNORMAL = 1;
        public static final int CLOUD = 2;
        public static final int DOWNLOAD = 3;
        public static final int DELAY = 4;
        public static final int HOMEDEMO = 5;
        public static final int DELAYDEMO = 6;
    }

    /**
     * The default is the String "0", not an int, in line with the String codes in EnterId.
     */
    public static class PlayTime {
        public static final String DEFAULT = "0";
    }

    /**
     * The values run 0 to 2, with 0 as the default, so an uninitialised int field reads as
     * DEFAULT_TYPE.
     */
    public static class LivePlayType {
        public static final int DEFAULT_TYPE = 0;
        public static final int TV_LIVE_TYPE = 1;
        public static final int SINGLE_LIVE_TYPE = 2;
    }

    /**
     * DEFAULT and FLUENCY both hold 0, so the two names cannot both be case labels in one switch.
     */
    public static class VideoDefinition {
        public static final int FLUENCY = 0;
        public static final int HIGH = 1;
        public static final int DEFAULT = 0; //0-标清，1-高清
    }

    /**
     * The codes start at 1, so an int left at Java's default of 0 matches neither H264 nor H265.
     */
    public static class EncodeType {
        public static final int H264 = 1;
        public static final int H265 = 2;
    }

    /**
     * Starts at 1 with no 0, so an unset int field matches none of ONLINE, CACHED or LOCAL.
     */
    public static class WatchType {
        public static final int ONLINE = 1;
        public static final int CACHED = 2;
        public static final int LOCAL = 3;
    }

    /**
     * Uses -1 for UNKNOWN, so any code that reads these values must accept a negative value.
     */
    public static class HasSim {
        public static final int UNKNOWN = -1;
        public static final int NO = 0;
        public static final int YES = 1;
    }


    /**
     * A two-value code: 0 for PASSIVE, 1 for ACTIVE. An unset int field therefore reads as
     * PASSIVE.
     */
    public static class ActionProp {
        public static final int PASSIVE = 0;
        public static final int ACTIVE = 1;
    }

    /**
     * SMALL is 0, so an unset int field reads as the small screen.
     */
    public static class ScreenType {
        public static final int SMALL = 0;
        public static final int FULL = 1;
    }

    /**
     * SYSTEM is 0, so an int field that is never set reads as the system player.
     */
    public static class PlayerType {
        public static final int SYSTEM = 0; //系统自带播放器
        public static final int SOHU = 1; //搜狐播放器
        public static final int OTHER = 2;
    }

    /**
     * Lowercase extension strings. String.equals is case-sensitive, so "M3U8" would not match
     * TYPE_M3U8.
     */
    public static class VideoStreamType {
        public static final String TYPE_M3U8 = "m3u8";
        public static final String TYPE_MP4 = "mp4";
    }

    // 质量打点一般流水号
    public static class QualityCode {
        /**
         * Each name ends in its own value, for example QUALITY_CODE_10 holds "10". The set has
         * gaps, with no "9" and nothing between "10" and "20".
         */
        public static final String QUALITY_CODE_4 = "4";
        public static final String QUALITY_CODE_5 = "5";
        public static final String QUALITY_CODE_6 = "6";
        public static final String QUALITY_CODE_7 = "7";
        public static final String QUALITY_CODE_8 = "8";
        public static final String QUALITY_CODE_10 = "10";

        public static final String QUALITY_CODE_20 = "20";
        public static final String QUALITY_CODE_21 = "21";
        public static final String QUALITY_CODE_22 = "22";
        public static final String QUALITY_CODE_23 = "23";
    }

    /**
     * The stored texts do not always follow the constant names, so trace them by value.
     */
    public static class Msg {
        public static final String CLIENT_CLOSE = "cclose";
        public static final String VIDEO_CLOSE = "vclose";
        /**
         * The text is "caltime", not a form of HEART_BEAT.
         */
        public static final String HEART_BEAT = "caltime";
        public static final String BREAKOFF = "breakoff";
        /**
         * The only camel-case value here, alongside "playCount". String comparison is
         * case-sensitive, so "videostart" would not match it.
         */
        public static final String VIDEO_START = "videoStart";
        public static final String ERROR = "error";
        public static final String PLAY_COUNT = "playCount";
        public static final String VIDEO_ENDS = "videoends";
    }

    /**
     * Seven-digit codes that share leading digits by group. The list entries run from 2004001 to
     * 2004007, and no constant here holds 2004003.
     */
    public static class CA_LOGID {
        public static final int M3U8 = 2001000;
        public static final int TS = 2002000;
        public static final int PLAY_VV = 1006000;
        /**
         * The identifier is spelled PLYA as it stands. Its value is 1006001, one above PLAY_VV's
         * 1006000.
         */
        public static final int PLYA_FIRST_FRAME = 1006001;
        public static final int CHANNEL_LIST = 2004001;
        public static final int TOPIC_LIST = 2004002;
        public static final int SERIAL_LIST = 2004004;
        public static final int SHORT_SERIAL_LIST = 2004005;
        public static final int ALBUM_LIST = 2004006;
        public static final int SERIAL_INFO = 2004007;
    }

    /**
     * Only two codes, 1 and 2, with no 0, so an unset int field matches neither.
     */
    public static class CA_LogType {
        public static final int PAGE_RENDER = 1; //页面渲染
        public static final int NET_REQUEST = 2; //网络请求
    }

    /**
     * The values are not declared in numeric order: TS is 3 and TS_FILE_LOAD is 2.
     */
    public static class CA_LogReason {
        public static final int DEFAULT = 0;
        public static final int CATON = 1; //卡顿
        /**
         * Holds 3, one above TS_FILE_LOAD on the next line.
         */
        public static final int TS = 3;
        public static final int TS_FILE_LOAD = 2; //ts加载错误
    }

    /**
     * SUCCESS is 0. Failure states are spread across both signs, with 1 and 2 above zero and -1
     * and -2 below it, so a check such as status > 0 does not catch every non-success code.
     */
    public static class CA_REQ_STATUS {
        public static final int ERROR = 1;
        public static final int SUCCESS = 0;
        public static final int TIME_OUT = 2;
        public static final int REQUEST_LOADING = 3;
        public static final int NO_NET = -2;
        public static final int NO_VALID = -1;
    }

    /**
     * Holds a single String code, "12", whose name repeats its value.
     */
    public static class CA_QOSTYPE {
        public static final String QOSTYPE_12 = "12";
    }
}
