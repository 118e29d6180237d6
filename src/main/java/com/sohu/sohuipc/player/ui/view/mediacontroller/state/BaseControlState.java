package com.sohu.sohuipc.player.ui.view.mediacontroller.state;

import com.sohu.sohuipc.player.presenter.LivePresenter;

public abstract class BaseControlState implements PlaybackControls {
    public int position = 0;
    public boolean panelShown = false;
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
     * State is reapplied without animation. A live stream always gets the play icon, anything else
     * the pause icon.
     */
    public void restoreState(SavedState state) {
        if (state.holderShown)
            showSubControls(false);
        else
            hideSubControls(false);

        if(LivePresenter.isLive())
            showPlayIcon();
        else
            showPauseIcon();

        if (state.panelVisible)
            showDockView();
        else
            hideDockView();
    }

    public static class SavedState {
        public boolean holderShown;
        public boolean panelVisible;
    }

}
