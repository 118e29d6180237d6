/*
 * Entry point for newbie guides; each with overload returns a new GuideBuilder bound to an
 * Activity or a support Fragment.
 */
package com.sohu.sohuipc.ui.guide;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.sohu.sohuipc.ui.guide.core.GuideBuilder;

/**
 * 新手引导
 *
 */
public class NewbieGuide {

    public static GuideBuilder with(Activity activity) {

        return new GuideBuilder(activity);
    }

    public static GuideBuilder with(Fragment fragment) {
        return new GuideBuilder(fragment);
    }
}
