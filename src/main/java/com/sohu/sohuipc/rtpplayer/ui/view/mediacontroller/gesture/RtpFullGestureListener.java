/*
 * Toggles the full-screen control panel when the player view is tapped. The constructor caches the
 * panel holder and the animation dispatcher from the media controller view, so both must exist
 * before this listener is built. onSingleTapUp acts only when the base class returns true for the
 * tap.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper.ControllerDispatcher;

public class RtpFullGestureListener extends RtpBaseMediaGestureListener {

	// 全屏时的面板持有者，用于处理点击事件
	private FloatViews.FullControllerView fullControllerHolder;

	// view的动画管理者
	private ControllerDispatcher animatorHelper;

	public RtpFullGestureListener(Context context, RtpMediaControllerView mediaControllerView) {
		super(context, mediaControllerView);
		fullControllerHolder = mediaControllerView.getFullControllerHolder();
		animatorHelper = mediaControllerView.getAnimatorHelper();
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (super.onSingleTapUp(e)) {
			// 切换全屏控制面板的显示
			if (fullControllerHolder.isRootVisible()) {
				animatorHelper.hideFull(true);
			} else {
				animatorHelper.showFull(true);
			}
		}
		// Reports the tap as consumed even when the base class declined it.
		return true;
	}

}
