/*
 * Callback contract a media player uses to tell its client about lifecycle events (start, pause,
 * resume, stop, completion, close with an error code), seeking, the first frame, and position,
 * buffering, size, volume, duration and URL updates.
 */
package com.sohu.lib.media.listener;

import com.sohu.lib.media.player.PlayerCloseType;

public interface PlayerListener {
    void onStart();
    void onProgress(int timeMs);
    //视频大小变化
    void onSizeChanged(int videoWidth, int videoHeight);
    //时长更新
    void onTimeUpdate(int postion_ms, int buffer_ms,int duration_ms);
    //播放器消息
    void onMessage(int what, String msg);
    //回调当前视频时长
    void onDuration(long duration);
    //播放器关闭
    void onClose(PlayerCloseType close, int error);
    //回调当前url播放地址
    void onUrl(String url);
    void onPause();
    //回调当前缓存进度
    void onBuffering(int percent);
    void onBufferProgress(int position, int duration);
    void onResume();
    void onVolumeChanged(int progress);
    void onPositionChanged(int position, int duration);
    void onStop();
    void onSeekStart();
    void onSeekEnd();
    void onFirstFrame();
    void onCompletion();
}
