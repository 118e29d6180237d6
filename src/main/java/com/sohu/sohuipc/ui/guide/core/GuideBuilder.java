/*
 * Collects the settings for one newbie guide through chained setters that each return the builder.
 * build and show both validate first, then pass the builder itself to GuideController, which can
 * read the package-private fields. A label is required. A fragment-based builder also needs the
 * activity captured when it was constructed.
 */
package com.sohu.sohuipc.ui.guide.core;

import android.app.Activity;
import android.app.Fragment;
import android.text.TextUtils;

import com.sohu.sohuipc.ui.guide.listener.GuideStateListener;
import com.sohu.sohuipc.ui.guide.listener.PageSelectListener;
import com.sohu.sohuipc.ui.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {

    android.support.v4.app.Fragment supportFragment;
    Fragment fragment;
    Activity activity;
    String label;
    boolean alwaysShow;
    boolean outsideTouchable;
    /**
     * Pages are kept in the order they were added.
     */
    List<GuidePage> pages = new ArrayList<>();

    GuideStateListener onGuideListener;
    PageSelectListener stateListener;

    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public GuideBuilder(android.support.v4.app.Fragment supportFragment) {
        this.supportFragment = supportFragment;
        // The activity is read once, here. A fragment not yet attached leaves it null, and
        // checkParams then throws.
        activity = supportFragment.getActivity();
    }

    public GuideBuilder setOutsideTouchable(boolean touchable) {
        this.outsideTouchable = touchable;
        return this;
    }

    /**
     * True shows the guide even when its label has been shown before.
     */
    public GuideBuilder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public GuideBuilder addGuidePage(GuidePage highLight) {
        this.pages.add(highLight);
        return this;
    }

    public GuideBuilder setOnGuideListener(GuideStateListener guideListener) {
        this.onGuideListener = guideListener;
        return this;
    }

    public GuideBuilder setLabel2(String label) {
        this.label = label;
        return this;
    }

    /**
     * Validates and creates the controller without showing it, leaving the caller to show it
     * later.
     */
    public GuideController build() {
        checkParams();
        return new GuideController(this);
    }

    /**
     * Same as build, followed by an immediate show.
     */
    public GuideController show() {
        checkParams();
        GuideController controller = new GuideController(this);
        controller.show();
        return controller;
    }

    private void checkParams() {
        // A null or empty label is rejected with an IllegalArgumentException.
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        }

        if (activity == null && (fragment != null || supportFragment != null)) {
            // fragment 未附加到 activity 时，activity 为 null
            throw new IllegalStateException("activity is null, please make sure that fragment is showing when call NewbieGuide");
        }
    }
}
