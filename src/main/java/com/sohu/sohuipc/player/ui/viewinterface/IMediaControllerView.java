/*
 * Callback contract that each playback controller bar implements. The playback side reports
 * loading, buffering, position, duration, cache, speed, play/pause, end and error events through
 * it, and the bar renders them. Because it extends IViewFormChange, implementers also deal with
 * the MediaControllerForm layouts. Several loading and buffering callbacks carry an rtpDelay flag
 * for delayed-live playback.
 */
package com.sohu.sohuipc.player.ui.viewinterface;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.ui.view.TimeScaleView;

/**
 * 具体的每个播放控制条，都实现这个接口
 */
public interface IMediaControllerView extends IViewFormChange {

    /**
     * 播放加载中事件
     */
    void onPlayVideoLoading(int startReason, boolean visible, int totalSize, int duration);

    /**
     * 播放数据加载中
     */
    void onPlayDataLoading(VideoInfoModel videoInfoModel);

    /**
     * 播放加载完毕
     */
    void onPlayVideoLoadingComplete(boolean visible, boolean rtpDelay);

    /**
     * 播放流畅
     */
    void onPlayVideoPlaying(long l);

    /**
     * 播放卡顿
     */
    void onPlayVideoPlayingBuffering(int stallingCount, boolean rtpDelay, int startCode);

    /**
     * 播放卡顿结束
     */
    void onPlayVideoPlayingBufferingComplete();

    /**
     * 正常播放结束
     */
    void onPlayVideoPlayingNormalEnd();

    /**
     * 播放位置变化
     */
    void onPlayVideoPlayingOnRuler(long l);

    /**
     * 播放退出
     */
    void onPlayVideoShutdown();

    /**
     * 播放出错
     */
    void onPlayVideoBreakoff();

    /**
     * 没有下一个视频，不再播放
     */
    void onNoNextVideo();

    /**
     * Reports a DRM stage code together with a percentage; the stage values are not defined in
     * this interface.
     */
    void onDrmStageChange(int stage, int percentage);

    /**
     * Passes the new playback speed as a float, the same type SohuVodPlayer.setPlaybackRate
     * accepts.
     */
    void onChangePlaySpeed(float playSpeed);

    /**
     * 更新视频的时长
     */
    void updateVideoDuration(int duration);

    /**
     * 更新缓存位置
     */
    void updatePlayVideoCachePosition(int percent);

    /**
     * 播放视频切换
     */
    void onPlayVideoChanged(SohuPlayData playData);

    /**
     * 播放状态
     */
    void showPlay();

    /**
     * 暂停状态
     */
    void showPause();

    /**
     * 获取拖动时间条View
     */
    TimeScaleView getTimeScaleView();

    /**
     * 语音状态改变
     */
    void showPlayVoiceState(boolean voice);

    /**
     * 显示重试或受限状态
     */
    void displayRetryOrLimitedState(MediaControllerView.RetryAction action, boolean isTaiWanVV);
}
