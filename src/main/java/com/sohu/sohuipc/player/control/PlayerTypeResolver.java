/*
 * Picks the player type and keeps it in a static field: if the shared config supports m3u8 it is
 * the Sohu type, otherwise null. A null result is not kept, so the config is checked again on the
 * next call.
 */
package com.sohu.sohuipc.player.control;

import com.sohu.lib.media.model.VideoLevel;
import com.sohu.sohuipc.player.vod.model.PlayerType;

/**
 * Desc:解析播放类型
 */
public class PlayerTypeResolver {
    private static PlayerType cachedPlayerType = null;
    private static int levelIndex = -1;
    private static long lastUpdateTime = 0;

    /**
     * 获取播放器类型
     */
    public static PlayerType getPlayerType() {
        if (cachedPlayerType != null) {
            return cachedPlayerType;
        }
        if (PlayerConfig.getInstance().isM3u8Supported()) {
            cachedPlayerType = PlayerType.SOHU_TYPE;
        } else {
            cachedPlayerType = null;
        }
        return cachedPlayerType;
    }

    /**
     * Sets levelIndex to 1 and returns 1, whatever level is passed.
     */
    public static int resolveLevel(VideoLevel mVideoLevel) {
        levelIndex = 1;
        return levelIndex;
    }
}
