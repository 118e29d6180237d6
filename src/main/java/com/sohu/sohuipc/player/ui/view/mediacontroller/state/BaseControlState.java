package com.sohu.sohuipc.player.ui.view.mediacontroller.state;

import com.sohu.sohuipc.player.presenter.LivePresenter;

public abstract class BaseControlState extends StateController implements PlaybackControls {
    public float bufferProgress = 0.f;

    public boolean isPanelShown() {
        return panelShown;
    }

    /**
     * Only holder and dock visibility are captured; position and buffer progress are not saved.
     */
    public SavedState saveState() {
        SavedState state = new SavedState();

        state.holderShown = isHolderShown();
        state.panelVisible = isDockVisible();

        return state;
    }

    /**
     * State is reapplied without animation. A playing video gets the play icon, as the player's
     * start and resume callbacks show it, anything else the pause icon.
     */
    public void restoreState(SavedState state) {
        if (state.holderShown)
            showSubControls(false);
        else
            hideSubControls(false);

        if(LivePresenter.isPlaying())
            showPlayIcon();
        else
            showPauseIcon();

        if (state.panelVisible)
            showDockView();
        else
            hideDockView();
    }

    public void show(boolean isAnimation) {
        showSubControls(isAnimation);
    }

    public void hide(boolean isAnimation) {
        hideSubControls(isAnimation);
    }

    /**
     * The panel is put away without animation, as while a video loads or the form changes.
     */
    public void reset() {
        hideSubControls(false);
        hideDockView();
    }

    public void onLoadComplete() {
        showDockView();
    }

    /**
     * True while the user drags the seek bar.
     */
    public boolean isSeeking() {
        return panelShown;
    }

    public void showPlayState() {
        showPlayIcon();
    }

    public void showPauseState() {
        showPauseIcon();
    }

    public void updateDuration(int duration) {
        setPosition(duration);
    }

    public void updatePosition(long currentTime) {
        setCurrentTime(currentTime);
    }

    public void updateCachePosition(float fraction) {
        setBufferProgress(fraction);
    }

    public void updateTitle(String title) {
        setTitle(title);
    }

    public static class SavedState {
        public boolean holderShown;
        public boolean panelVisible;
        public boolean hasMotion;
    }

}
