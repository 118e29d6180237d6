/*
 * Puts one view into the float container and shows or hides the container's root through its
 * AnimatedController methods. switchView makes the given view the container's only child, records
 * isShown, and shows the root, fading when isAnimation is true. switchTo and setPanelShown hide
 * the root instead.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.base;

import android.view.View;

import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.AbstractOverlayView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays.FloatContainerView;

public class MediaPanelSwitcher  {
    private FloatContainerView holder;

    private boolean panelShown = false;

    public MediaPanelSwitcher(FloatContainerView holder) {
        this.holder = holder;
    }

    public void switchView(View newView, boolean isAnimation, boolean isShown) {
        applyView(newView, isAnimation, isShown);
    }

    private void applyView(View newView, boolean isAnimation, boolean isShown) {

        // An empty container gets the view added. If the first child is a different view, all
        // children are removed first. If it is the same view, it is left in place and not added
        // again.
        if (holder.container.getChildAt(0) == null) {
            holder.container.addView(newView);
        } else if (!holder.container.getChildAt(0).equals(newView)) {
            holder.container.removeAllViews();
            holder.container.addView(newView);
        }

        panelShown = isShown;
        holder.setRootVisible(isAnimation);
    }


    public void switchTo(AbstractOverlayView newView, boolean fadein) {
        setPanelShown(fadein);
    }

    public void setPanelShown(boolean show) {
        holder.hideRootView(show);
    }  
}
