/*
 * Binds the playback controls to the card-style full controller. Sub-control visibility goes
 * through the ControlVisibilityManager card methods, while the dock is the card view's rootView,
 * toggled directly with no fade. The card keeps no duration: setPosition and setBufferProgress do
 * nothing, and setCurrentTime hands the time straight to the time scale.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.state;

import android.view.View;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.player.ui.view.mediacontroller.base.ControlVisibilityManager;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays.CardFullControllerView;

public class CardState extends BaseControlState {
    private CardFullControllerView cardView;
    private ControlVisibilityManager visibilityManager;

    public CardState(CardFullControllerView cardView, ControlVisibilityManager visibilityManager) {
        this.cardView = cardView;
        this.visibilityManager = visibilityManager;
    }

    @Override
    public void showPauseIcon() {
        // The card has one icon, shown only in the play state and removed for pause.
        cardView.playPauseIcon.setVisibility(View.GONE);
    }

    @Override
    public void showPlayIcon() {
        cardView.playPauseIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubControls(boolean isAnimation) {
        visibilityManager.showCardControls(isAnimation);
    }

    @Override
    public void hideSubControls(boolean isAnimation) {
        visibilityManager.hideCardControls(isAnimation);
    }

    @Override
    public void setPosition(int pos) {
    }

    @Override
    public void setCurrentTime(long circularTime) {
        cardView.timeScale.updateScalePosition(circularTime);
    }

    @Override
    public void setBufferProgress(float fraction) {
    }

    @Override
    public void setTitle(String title) {
        cardView.title.setText(title);
    }

    @Override
    public void hideDockView() {
        ViewUtils.setVisibility(cardView.rootView, View.GONE);
    }

    @Override
    public void showDockView() {
        ViewUtils.setVisibility(cardView.rootView, View.VISIBLE);
    }

    @Override
    public boolean isDockVisible() {
        return cardView.rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isHolderShown() {
        // Reads the controller's animatingViews record for rootView, which the direct visibility
        // changes in showDockView and hideDockView do not update.
        return cardView.isRootVisible();
    }
}
