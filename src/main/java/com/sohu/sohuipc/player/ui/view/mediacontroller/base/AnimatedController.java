/*
 * Shows and hides controller views, optionally with a 200 ms alpha fade run through the
 * nineoldandroids ViewPropertyAnimator. The animatingViews set records which views count as shown.
 * showView acts only on a view not yet in the set and adds it, and hideViewAnimated acts only on a
 * view in the set and removes it, so show and hide calls for one view must alternate to have any
 * effect. A fade-out ends by setting the view GONE from a listener: the shared HideRootListener
 * for the root, or a new HideViewListener for any other view. isRootVisible reads the same set,
 * not the view's real visibility.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.AbstractOverlayView;

import java.util.HashSet;
import java.util.Set;

/**
 * 带有动画效果的Controller,可以在这里定义一些抽象的动画效果
 */
public abstract class AnimatedController<T> extends AbstractOverlayView<T>
{
    /**
     * Shared by every hideRootView call, since those calls always target the same rootView.
     */
    protected HideRootListener hideListener = new HideRootListener();

    // views that are shown or being shown
    protected Set<View> animatingViews = new HashSet<View>();

    public AnimatedController(Context context, ViewGroup root, boolean isDelayInit)
    {
        super(context, root, isDelayInit);
    }

    /**
     * 显示根布局
     * 
     * @param show 是否展示动画
     */
    public void setRootVisible(boolean show)
    {
        showView(rootView, show);
    }

    /**
     * Shows the specified View
     * 
     * @param target view to show
     * @param fadein whether to fade in
     */
    public void showView(View target, boolean fadein)
    {
        if(target != null && !animatingViews.contains(target))
        {
            animatingViews.add(target);
            try
            {
                if(fadein)
                {
                    // animate the view
                    ViewPropertyAnimator.animate(target).cancel();
                    if(target.getVisibility() != View.VISIBLE)
                    {
                        ViewUtils.setVisibility(target, View.VISIBLE);
                    }
                    // The view's animator keeps its last listener, so it is cleared here;
                    // otherwise a hide listener left from a fade-out would set the view GONE when
                    // this fade-in ends.
                    ViewPropertyAnimator.animate(target).setDuration(200L)
                            .alpha(1.0f).setListener((Animator.AnimatorListener) null);
                }
                else
                {
                    ViewPropertyAnimator.animate(target).cancel();
                    // Alpha is reset because an earlier fade-out leaves it at 0, which would keep
                    // a VISIBLE view transparent.
                    ViewHelper.setAlpha(target, 1.0f);
                    ViewUtils.setVisibility(target, View.VISIBLE);
                }
            }
            catch(Throwable e)
            {
                // After an error the view stays in animatingViews, so it still counts as shown.
                LogUtils.e(e);
            }
        }
    }

    /**
     * 隐藏根布局
     * 
     * @param animated 是否展示动画
     */
    public void hideRootView(boolean animated)
    {
        hideViewAnimated(rootView, animated, hideListener);
    }

    /**
     * hide the given view
     * 
     * @param target view to hide
     * @param animated whether to fade out
     */
    public void hideView(View target, boolean animated)
    {
        hideViewAnimated(target, animated, new HideViewListener(target));
    }

    public void hideViewAnimated(View target, boolean animated, Animator.AnimatorListener listener)
    {
        if(target != null && animatingViews.contains(target))
        {
            animatingViews.remove(target);
            if(animated)
            {
                // A view that is already not VISIBLE is only dropped from the set; it is neither
                // faded nor given the listener.
                if(target.getVisibility() == View.VISIBLE)
                {
                    // animate the view
                    ViewPropertyAnimator.animate(target).cancel();
                    ViewPropertyAnimator.animate(target).setDuration(200L)
                            .alpha(0.0f).setListener(listener);
                }
            }
            else
            {
                ViewUtils.setVisibility(target, View.GONE);
            }
        }
    }

    /**
     * 判断根布局是否展示
     * 
     * @return true:已经(或正在)展示，false:已经（或正在）隐藏
     */
    public boolean isRootVisible()
    {
        // Returns false as soon as a hide starts, even while the fade-out is still running.
        return animatingViews != null && animatingViews.contains(rootView);
    }

    protected class HideRootListener extends SimpleAnimatorListener
    {

        @Override
        public void onAnimationEnd(Animator animation)
        {
            ViewUtils.setVisibility(rootView, android.view.View.GONE);
        }
    }

    protected class HideViewListener extends SimpleAnimatorListener
    {
        private View view;

        public HideViewListener(View view)
        {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            ViewUtils.setVisibility(this.view, android.view.View.GONE);
        }
    }
}
