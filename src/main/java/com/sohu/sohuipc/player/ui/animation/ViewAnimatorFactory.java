package com.sohu.sohuipc.player.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Entry animation of a list row: it fades in while sliding up by its own height.
 */
public class ViewAnimatorFactory {

    public Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f)
        };
    }
}
