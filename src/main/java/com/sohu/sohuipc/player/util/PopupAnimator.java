/*
 * Slides a bottom popup view up into place or down out of sight over 250 ms. It keeps the
 * AbsFragmentDisplayFromBottom status in step: SHOWING then SHOW on the way in, and GONEING then
 * GONE on the way out.
 */
package com.sohu.sohuipc.player.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sohu.sohuipc.player.ui.fragment.popup.AbsFragmentDisplayFromBottom;

/**
 * 播放器弹出窗口动画
 */
public class PopupAnimator {

	public static void showWithAnimation(final View view, final AbsFragmentDisplayFromBottom fragment) {
		fragment.setStatus(AbsFragmentDisplayFromBottom.FragmentStatus.SHOWING);

		// The animation starts one full view height below (a Y offset of 1.0 of its own size) and
		// ends at its laid-out position.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		mHiddenAction.setDuration(250);
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation is cleared before the status becomes SHOW; setStartAnimationEnd
				// then tells the fragment the slide-in has finished.
				view.clearAnimation();// 清除动画
				fragment.setStatus(AbsFragmentDisplayFromBottom.FragmentStatus.SHOW);
				fragment.setStartAnimationEnd();
			}
		});

		view.startAnimation(mHiddenAction);
	}

	public static void hideWithAnimation(final View view, FragmentManager fragmentManager) {
		// The fragment is looked up by the container view's id. If it is missing or of another
		// type, the view still animates, but no status is changed.
		final Fragment fragment = fragmentManager.findFragmentById(view.getId());

		boolean hasFragment = (fragment != null && fragment instanceof AbsFragmentDisplayFromBottom);
		if (hasFragment) {
			((AbsFragmentDisplayFromBottom)fragment).setStatus(AbsFragmentDisplayFromBottom.FragmentStatus.GONEING);
		}

		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(250);
		final boolean finalHasFragment = hasFragment;
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Visibility becomes GONE as soon as the slide-down begins, not after it ends.
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();// 清除动画
				if (finalHasFragment) {
					((AbsFragmentDisplayFromBottom)fragment).setStatus(AbsFragmentDisplayFromBottom.FragmentStatus.GONE);
				}
			}
		});

		view.startAnimation(mHiddenAction);
	}
}
