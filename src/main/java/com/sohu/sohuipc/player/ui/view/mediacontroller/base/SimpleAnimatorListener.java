/*
 * Implements every Animator.AnimatorListener callback as a no-op, so subclasses such as the hide
 * listeners in AnimatedController override only the callbacks they need.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.base;

import com.nineoldandroids.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener
{
    @Override
    public void onAnimationStart(Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }
}
