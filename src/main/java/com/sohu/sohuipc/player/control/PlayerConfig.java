/*
 * Probes the native player to learn whether it is usable and which version it reports, then
 * applies the player-log setting. The answers are kept in static fields. isM3u8Supported triggers
 * the probe lazily on first use and returns the cached flag afterwards.
 */
package com.sohu.sohuipc.player.control;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.lib.media.log.MediaLogger;
import com.sohu.player.SohuMediaPlayer;
import com.sohu.sohuvideo.sdk.android.tools.PropertiesHelper;

/**
 * 播放器配置，供打开播放器前进行初始化
 */

public class PlayerConfig {

    private static PlayerConfig instance = null;

    /**
     * Marks that the support probe finished or that the player could not be constructed; once it
     * is set, isM3u8Supported stops probing.
     */
    private static boolean playerInited = false;

    /**
     * Filled from the native support check; h265Supported is only ever assigned false in this
     * class.
     */
    private static boolean m3u8Supported = false;

    private static boolean h265Supported = false;

    private static boolean versionLoaded= false;

    private static String playerVersion = "";

    public static PlayerConfig getInstance() {
        synchronized (PlayerConfig.class) {
            if (instance == null) {
                instance = new PlayerConfig();
            }
        }
        return instance;
    }

    public synchronized void initPlayerConfig2(){
        SohuMediaPlayer player;
        LogUtils.p("dev" + "---------" + "initPlayerConfig()," + "  new SohuMediaPlayer");
        try {
            player = new SohuMediaPlayer();
        } catch (LinkageError e) {
            LogUtils.e("initPlayerConfig", "call SohuMediaPlayer() failed :" + e);
            playerInited = true;
            m3u8Supported = false;
            h265Supported = false;
            return;
        }
        // If the support check throws, playerInited stays false and the next isM3u8Supported runs
        // the whole probe again.
        if(!playerInited){
            try {
                m3u8Supported = SohuMediaPlayer.isSupportSohuPlayer();
                LogUtils.p("dev"+"---------"+"initPlayerConfig(), mSupportM3U8Value = " + m3u8Supported
                        + ", mSupportH265Normal = " + h265Supported);
                playerInited = true;
            } catch (UnsatisfiedLinkError e) {
                LogUtils.e("initPlayerConfig", "call isSupportSohuPlayer failed :" + e);
            }
        }

        // The version is read only when the player is supported, and it is read again on later
        // probes while it is still blank.
        if(m3u8Supported && (!versionLoaded  || StringUtils.isBlank(playerVersion))){
            try {
                playerVersion = player.getSohuPlayerVersionCode();
                versionLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                LogUtils.e("initPlayerConfig", "call getSohuPlayerVersionCode failed :" + e);
            }
        }
        // The probe instance exists only for these queries and is released before the log setting
        // is applied.
        player.release();
        // Boolean.valueOf yields true only for the text "true" in any letter case; any other
        // value, including null, turns player logging off.
        boolean isOpenPlayerLog = Boolean.valueOf(PropertiesHelper.getInstance().getShowPlayerLog());
        try {
            MediaLogger.setEnabled(isOpenPlayerLog);
        } catch (UnsatisfiedLinkError e) {
            LogUtils.e("initPlayerConfig", e);
        }
    }

    public boolean isM3u8Supported() {
        if (playerInited) {
            return m3u8Supported;
        } else {
            initPlayerConfig2();
            return m3u8Supported;
        }
    }

}
