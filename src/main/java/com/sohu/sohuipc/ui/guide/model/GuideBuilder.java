/*
 * Collects the settings for one guide overlay through chained setters: each addHighLight call
 * appends a HighLight for a target view, and setLayout stores a layout resource id together with
 * optional int values. The getters hand those settings back to whatever code draws the overlay
 * once building is done.
 */
package com.sohu.sohuipc.ui.guide.model;

import android.view.View;
import android.view.animation.Animation;

import com.sohu.sohuipc.ui.guide.listener.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * build guid view
 */
public class GuideBuilder extends GuidePage {
    /**
     * Highlights keep the order they were added, and getHighLights returns this same list, so
     * changes made through it show up here.
     */
    private List<HighLight> highLights = new ArrayList<>();
    private boolean cancelable = true;
    private int overlayColor;
    private int layoutId;
    private int[] layoutMargins;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private ViewClickListener clickListener;

    public static GuideBuilder create() {
        return new GuideBuilder();
    }

    public GuideBuilder addHighLight(View targetView) {
        return addHighLight(targetView, HighLight.Shape.RECTANGLE, 0, 0);
    }

    public GuideBuilder addHighLight(View targetView, HighLight.Shape shape) {
        return addHighLight(targetView, shape, 0, 0);
    }

    /**
     * The shorter overloads end here with radius and padding 0, using RECTANGLE when no shape is
     * given.
     */
    public GuideBuilder addHighLight(View targetView, HighLight.Shape shape, int radius, int padding) {
        highLights.add(HighLight.of(targetView).setShape(shape).setRadius(radius).setPadding(padding));
        return this;
    }

    public GuideBuilder setLayout(int layoutId, int... columnWidth) {
        this.layoutId = layoutId;
        // The varargs array is stored as passed, so a call with no extra arguments stores an empty
        // array rather than null.
        this.layoutMargins = columnWidth;
        return this;
    }

    public GuideBuilder setOnClickListener(ViewClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int[] getLayoutMargins() {
        return layoutMargins;
    }

    public ViewClickListener getOnClickListener() {
        return clickListener;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }
}
