package com.sohu.sohuipc.player.model.playerdata;

/**
 * 视频类型
 */
public final class PlayerVideoType {
    /** 云视频 */
    public static final int CLOUD_VIDEO_TYPE = 100;
    /** 异常视频 */
    public static final int ABNORMAL_VIDEO_TYPE = 101;
    /** 下载视频 */
    public static final int DOWNLOAD_VIDEO_TYPE = 102;
    /** 运营视频 */
    public static final int OPERATION_VIDEO_TYPE = 103;
    /** 摄像机延时录像回看 */
    public static final int DELAY_VIDEO_TYPE = 104;
    /** 摄像机延时录像回看 Demo */
    public static final int DELAY_VIDEO_DEMO = 105;
    /** TF卡录像回看 */
    public static final int CARD_VIDEO_TYPE = 106;
}
