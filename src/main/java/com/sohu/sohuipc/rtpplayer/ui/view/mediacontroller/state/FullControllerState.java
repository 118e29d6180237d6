/*
 * Binds the full-screen layout to the StateControl contract. showDelayed and hideDelayed go
 * through the dispatcher for the timer, the direction flag and the back area, while show and hide
 * only set the root view to VISIBLE or GONE. isDelayed and isVisible read two different flags: the
 * holder's root state and the rootView visibility.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.state;

import android.view.View;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper.ControllerDispatcher;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews;

/**
 * 全屏的controller
 */
public class FullControllerState extends ControllerState {

    private FloatViews.FullControllerView holder;
    private ControllerDispatcher dispatcher;

    public FullControllerState(FloatViews.FullControllerView view, ControllerDispatcher dispatcher) {
        this.holder = view;
        this.dispatcher = dispatcher;
    }

    @Override
    public void showDelayed(boolean isUp) {
        dispatcher.showFull(isUp);
    }

    @Override
    public void hideDelayed(boolean isUp) {
        dispatcher.hideFull(isUp);
        // Hiding the full layout also closes the arrow text popup.
        holder.arrowText.hidePopup();
    }

    @Override
    public void hide() {
        ViewUtils.setVisibility(holder.rootView, View.GONE);
    }

    @Override
    public void show() {
        ViewUtils.setVisibility(holder.rootView, View.VISIBLE);
    }

    @Override
    public boolean isVisible() {
        return holder.rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isDelayed() {
        return holder.isRootVisible();
    }

}
