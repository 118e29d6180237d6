package com.sohu.sohuipc.ui.guide.model;

import com.sohu.sohuipc.ui.guide.listener.ViewClickListener;

import java.util.List;

/**
 * One page of a newbie guide: the views it highlights and the layout laid over them. Pages are
 * built with GuideBuilder.
 */
public abstract class GuidePage {

    public static GuideBuilder create() {
        return GuideBuilder.create();
    }

    public abstract List<HighLight> getHighLights();

    /**
     * 0 for no layout.
     */
    public abstract int getLayoutId();

    /**
     * 0 for the default dimming.
     */
    public abstract int getOverlayColor();

    /**
     * Whether a tap anywhere moves on to the next page.
     */
    public abstract boolean isCancelable();

    /**
     * Gets the page's inflated layout once it is shown, or null.
     */
    public abstract ViewClickListener getOnClickListener();
}
