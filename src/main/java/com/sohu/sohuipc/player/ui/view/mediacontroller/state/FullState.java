/*
 * Binds the playback controls to the full-screen controller view. setPosition stores the duration
 * in the inherited position field. setCurrentTime uses that field for both the seek-bar progress
 * and the right-hand time label, so a duration update should come before position updates.
 * Sub-control visibility goes through the manager's full methods, which also update the back view;
 * the dock is rootView, toggled directly.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.state;

import android.view.View;

import com.android.sohu.sdk.common.toolbox.TimeUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.ui.view.mediacontroller.base.ControlVisibilityManager;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays.FullControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.utils.MediaControllerUtils;

public class FullState extends BaseControlState {
    private FullControllerView fullView;
    private ControlVisibilityManager visibilityManager;

    public FullState(FullControllerView fullView, ControlVisibilityManager visibilityManager) {
        this.fullView = fullView;
        this.visibilityManager = visibilityManager;
    }

    @Override
    public void showPauseIcon() {
        fullView.playPause.setImageResource(R.drawable.mc_big_stop_drawable);
    }

    @Override
    public void showPlayIcon() {
        fullView.playPause.setImageResource(R.drawable.mc_big_play_drawable);
    }

    public void setSeekProgress(float progress) {
        fullView.seekBar.setProgress(progress);
    }

    @Override
    public void showSubControls(boolean isAnimation) {
        visibilityManager.showFullControls(isAnimation);
    }

    @Override
    public void hideSubControls(boolean isAnimation) {
        visibilityManager.hideFullControls(isAnimation);
    }

    @Override
    public void setPosition(int pos) {
        position = pos;
        // Until a current time arrives, the labels read zero on the left and the duration on the
        // right.
        String leftTime = TimeUtils.formatTime(0, false);
        String rightTime = TimeUtils.formatTime(pos, false);
        fullView.setDurationText(leftTime, rightTime);
    }

    @Override
    public void setCurrentTime(long circularTime) {
        // The long time is cast to int, so values beyond int range wrap. Example: after
        // setPosition(d) then setCurrentTime(t), progress comes from calculateBrightnessRatio(d,
        // t) and the labels read formatTime(t) and formatTime(d).
        setSeekProgress(MediaControllerUtils.calculateBrightnessRatio(position, (int) circularTime));
        String leftTime = TimeUtils.formatTime((int) circularTime, false);
        String rightTime = TimeUtils.formatTime(position, false);
        fullView.setDurationText(leftTime, rightTime);
    }

    @Override
    public void setBufferProgress(float fraction) {
        // The fraction is kept in bufferProgress as well as passed to the seek bar, which moves to
        // it smoothly.
        bufferProgress = fraction;
        fullView.seekBar.setBufferProgressSmooth(fraction);
    }

    @Override
    public void setTitle(String title) {
        fullView.title.setText(title);
    }

    @Override
    public void hideDockView() {
        ViewUtils.setVisibility(fullView.rootView, View.GONE);
    }

    @Override
    public void showDockView() {
        ViewUtils.setVisibility(fullView.rootView, View.VISIBLE);
    }

    @Override
    public boolean isDockVisible() {
        return fullView.rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isHolderShown() {
        return fullView.isRootVisible();
    }
}
