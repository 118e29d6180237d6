/*
 * Operations a controller state performs on its view. BaseControlState turns player events into
 * these calls, and LiteState, FullState and CardState each bind them to one controller view.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.state;

public interface PlaybackControls {
    public abstract void setBufferProgress(float fraction);

    public abstract void setPosition(int pos);

    public abstract void setCurrentTime(long circularTime);

    public abstract void setTitle(String title);

    public abstract void showSubControls(boolean isAnimation);

    public abstract void hideSubControls(boolean isAnimation);

    public abstract void showPauseIcon();

    public abstract void showPlayIcon();

    public abstract void hideDockView();

    public abstract void showDockView();

    public abstract boolean isDockVisible();

    public boolean isHolderShown();
}
