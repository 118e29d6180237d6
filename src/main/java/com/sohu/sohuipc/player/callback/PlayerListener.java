/*
 * Declares the callbacks a player reports through: lifecycle, seek, progress, buffering, size,
 * viewport, URL, DRM stage, errors and status changes. RealPlayPresenter passes an implementation
 * to SohuPlayerManager.start, which is how these events reach the implementer.
 */
package com.sohu.sohuipc.player.callback;

import com.sohu.lib.media.core.PlayType;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.player.model.PlayerStateParams;

public interface PlayerListener {

    void onDestroy();

    void onFullScreenChanged(boolean isFullScreen);

    void onSeekTo(long ms);

    void onStop();

    void onPause();

    void onResume();

    void onComplete();

    void onSpeedChanged(float speedInKb);

    void onProgressChanged(int percent);

    void onSizeChanged(int width, int height);

    void onPlayStart();

    void onPlayTypeChanged(PlayType playType);

    void onUrlChanged(String url);

    void onDrmStageChange(int drmStage);

    void onPlayerClosed(PlayerCloseType closeType, int now);

    /**
     * Variant of onPlayerClosed that also passes a PlayerStateParams alongside the close type and
     * the int now.
     */
    void onPlayerClosedWithState(PlayerCloseType closeType, int now, PlayerStateParams state);

    void onErrorMessage(int what, String message);

    void onViewportChanged(int x, int y, int width, int height);

    void onBufferUpdate(int percent, int downloadedDuration, int remainingDuration);

    void onTimeUpdate(long msec);

    void onStatusChanged(int before, int now);

}
