/*
 * Binds the playback controls to the small inline controller view. It follows FullState's duration
 * and time handling but uses the lite view's own play and stop methods for the icon. Sub controls
 * go through the manager's lite methods, which call delayDismiss or removeDismissMsg on the media
 * view but leave the back view alone. The dock is rootView, toggled directly, without a fade or an
 * animatingViews update.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.state;

import android.view.View;

import com.android.sohu.sdk.common.toolbox.TimeUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.player.ui.view.mediacontroller.base.ControlVisibilityManager;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays.LiteControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.utils.MediaControllerUtils;

public class LiteState extends BaseControlState {
    private LiteControllerView liteView;
    private ControlVisibilityManager visibilityManager;

    public LiteState(LiteControllerView liteView, ControlVisibilityManager visibilityManager) {
        this.liteView = liteView;
        this.visibilityManager = visibilityManager;
    }

    @Override
    public void showPauseIcon() {
        liteView.showStop();
    }

    @Override
    public void showPlayIcon() {
        liteView.showPlay();
    }

    public void setSeekProgress(float progress) {
        liteView.seekBar.setProgress(progress);
    }

    @Override
    public void showSubControls(boolean isAnimation) {
        visibilityManager.showLiteControls(isAnimation);
    }

    @Override
    public void hideSubControls(boolean isAnimation) {
        visibilityManager.hideLiteControls(isAnimation);
    }

    @Override
    public void setPosition(int pos) {
        // The duration kept in position is passed to the progress helper and shown as the right
        // label by setCurrentTime, so this must be called first.
        position = pos;
        String leftTime = TimeUtils.formatTime(0, false);
        String rightTime = TimeUtils.formatTime(pos, false);
        liteView.setDurationText(leftTime, rightTime);
    }

    @Override
    public void setCurrentTime(long circularTime) {
        // circularTime is cast to int before both the progress calculation and the left label.
        setSeekProgress(MediaControllerUtils.calculateBrightnessRatio(position, (int) circularTime));
        String leftTime = TimeUtils.formatTime((int) circularTime, false);
        String rightTime = TimeUtils.formatTime(position, false);
        liteView.setDurationText(leftTime, rightTime);
    }

    @Override
    public void setBufferProgress(float fraction) {
        bufferProgress = fraction;
        liteView.seekBar.setBufferProgressSmooth(fraction);
    }

    @Override
    public void setTitle(String title) {
        liteView.title.setText(title);
    }

    @Override
    public void hideDockView() {
        ViewUtils.setVisibility(liteView.rootView, View.GONE);
    }

    @Override
    public void showDockView() {
        ViewUtils.setVisibility(liteView.rootView, View.VISIBLE);
    }

    @Override
    public boolean isDockVisible() {
        return liteView.rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isHolderShown() {
        // True while the lite rootView is recorded as shown or fading in, whatever its current
        // visibility.
        return liteView.isRootVisible();
    }
}
