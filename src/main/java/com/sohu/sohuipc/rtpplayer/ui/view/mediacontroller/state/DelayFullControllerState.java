/*
 * Binds the delayed full-screen layout to the StateControl contract. The delayed pair goes through
 * the dispatcher, which handles the auto-dismiss timer, shows or hides the whole layout in the
 * given direction and updates the back area. show and hide only toggle the root view between
 * VISIBLE and GONE. isDelayed reads the holder's root state and isVisible the rootView visibility,
 * so the two report separately.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.state;

import android.view.View;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper.ControllerDispatcher;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews;

/**
 * 具备auto hide的播放controller
 */
public class DelayFullControllerState extends ControllerState {

    private FloatViews.FullDelayControllerView holder;
    private ControllerDispatcher dispatcher;

    public DelayFullControllerState(FloatViews.FullDelayControllerView view, ControllerDispatcher dispatcher) {
        this.holder = view;
        this.dispatcher = dispatcher;
    }

    @Override
    public void showDelayed(boolean isUp) {
        dispatcher.showDelayFull(isUp);
    }

    @Override
    public void hideDelayed(boolean isUp) {
        dispatcher.hideDelayFull(isUp);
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
