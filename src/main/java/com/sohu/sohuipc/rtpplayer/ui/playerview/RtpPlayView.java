/*
 * Callbacks a live player view gets from the playback side. They report errors with a code,
 * loading text and progress, and transport figures: download speed, buffered milliseconds, width
 * and height. They also cover voice wave level, quality switch results, mute state, device
 * detection info, voice call and recording start or stop, delay status changes, a limit prompt
 * answered through a two-button listener, and tip text.
 */
package com.sohu.sohuipc.rtpplayer.ui.playerview;

import com.sohu.sohuipc.model.RtpCameraInfoModel;
import com.sohu.sohuipc.player.ui.viewinterface.IViewFormChange;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpDelayStatus;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpErrorType;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpLoadingProgressType;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;

public interface RtpPlayView extends IViewFormChange {


    //Rtp播放器错误
    void showErrorView(RtpErrorType playError, String errorCode);


    //片头加载状态
    void onPlayDataLoading(String text, RtpLoadingProgressType rtpLoadingProgressType);

    void onPlayloadingProgressChange(RtpLoadingProgressType rtpLoadingProgressType);

    //刷新码率
    void onUpdateTransport(int httpDownloadSpeed, int playBuffedDurationMs, int widht, int height);

    //更新语音播放状态
    void onUpdateVoiceWave(int wave);

    //切换清晰度
    void onSwitchQuality(int type, boolean result);

    void onVideoRetry();

    void onPlayDataLoadComplete();

    //音频开关
    void onAudioMute(boolean isMute);

    //显示设备状态更新
    void onUpdateDetectState(RtpCameraInfoModel detectInfoModel);

    //语音开始和结束时触发
    void onVoiceCalling(boolean isCalling);

    //是否显示语音和麦克风图标
    void toggleVoiceView(boolean isShow);

    //通话录音的时触发
    void onRecording(boolean isRecording);

    void onDelayStatusChange(RtpDelayStatus delayStatus);

    void showMobileLimit(TwoButtonListener twoButtonListener);

    void showIpcTips(String ipcTips);
}
