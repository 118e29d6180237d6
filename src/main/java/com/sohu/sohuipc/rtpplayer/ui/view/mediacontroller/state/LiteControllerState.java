/*
 * Binds the lite layout to the StateControl contract. showDelayed and hideDelayed go through the
 * dispatcher, which resets or cancels the auto-dismiss timer and shows or hides the whole lite
 * layout in the given direction. show and hide just set the root view to VISIBLE or GONE.
 * isDelayed reports the holder's root state, and isVisible reports the rootView visibility.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.state;

import android.view.View;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper.ControllerDispatcher;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews;

/**
 * 最简易的播放controller
 */
public class LiteControllerState extends ControllerState {

    private FloatViews.LiteControllerView holder;
    private ControllerDispatcher dispatcher;

    public LiteControllerState(FloatViews.LiteControllerView view, ControllerDispatcher dispatcher) {
        this.holder = view;
        this.dispatcher = dispatcher;
    }

    @Override
    public void showDelayed(boolean isUp) {
        dispatcher.showLite(isUp);
    }

    @Override
    public void hideDelayed(boolean isUp) {
        dispatcher.hideLite(isUp);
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
