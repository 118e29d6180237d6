/*
 * Holds one RtpPlayerSetting for the player and turns it into a WebRTC media configuration.
 * initSetting must run before buildMediaConfiguration, because setting stays null until then, and
 * getSetting returns null before it as well. buildMediaConfiguration then reads the video size,
 * start bitrate and video flag from the stored setting.
 */
package com.sohu.sohuipc.rtpplayer.dao.presenter;

import com.sina.weibo.sdk.utils.LogUtil;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMMediaConfiguration;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMMediaConfiguration.NBMAudioCodec;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMMediaConfiguration.NBMCameraPosition;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMMediaConfiguration.NBMRendererType;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMMediaConfiguration.NBMVideoCodec;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMMediaConfiguration.NBMVideoFormat;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerSetting;

/**
 * 播放器设置进行初始化
 */
public class RtpSettingDao {

    private RtpPlayerSetting setting;

    public void initSetting(String room, String userName, String url) {
        LogUtil.d("RtpPlayDataDao", "room " + room + " userName " + userName + " url " + url);
        // Reuses the existing setting object on later calls, so each call rewrites every field and
        // replaces the earlier room, user name and url.
        if (setting == null) {
            setting = new RtpPlayerSetting();
        }
        setting.setRoomName(room);
        setting.setUserName(userName);
        setting.setUrl(url);
        setting.setVideoAble(false);
        setting.setVideoCallEnable(false);
        setting.setVideoCodec("h264");
        setting.setAudioCodec(NBMAudioCodec.PCMU.ordinal());
        setting.setHwCodec(true);
        setting.setCaptureToTexture(false);
        setting.setNoAudioProcessing(false);
        setting.setAecDump(false);
        setting.setUseOpenSLES(false);
        setting.setDisableBuiltInAEC(false);
        setting.setVideoWidth(640);
        setting.setVideoHeight(360);
        setting.setCamerFps(15);
        setting.setCaptureQualitySlider(false);
        setting.setVideoStartBitrate(1000);
        setting.setAudioStartBitrate(30);
        setting.setDisplayHud(false);
        setting.setTracing(false);
    }

    public NBMMediaConfiguration buildMediaConfiguration() {
        // Only width, height, video start bitrate and the video flag come from setting; the
        // codecs, renderer, camera position and the other numbers here are fixed, and the start
        // bitrate is passed twice, so the audio codec and audio bitrate stored by initSetting are
        // not read here.
        NBMVideoFormat videoFormat = new NBMVideoFormat(setting.getVideoWidth(),
                setting.getVideoHeight(),
                3,
                20.0);
        NBMMediaConfiguration mediaConfiguration = new NBMMediaConfiguration(
                NBMRendererType.OPENGLES,
                NBMMediaConfiguration.NBMAudioCodec.AAC,
                0,
                NBMVideoCodec.H264,
                setting.getVideoStartBitrate(),
                setting.getVideoStartBitrate(),
                videoFormat,
                NBMCameraPosition.FRONT,
                setting.isVideoAble(),
                0);
        return mediaConfiguration;
    }

    public RtpPlayerSetting getSetting() {
        return setting;
    }

}
