/*
 * Toggles the lite-screen control panel when the player view is tapped. The constructor caches the
 * lite panel holder and the animation dispatcher from the media controller view, so both must
 * exist before construction. onSingleTapUp acts only when the base class returns true.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper.ControllerDispatcher;

public class RtpLiteGestureListener extends RtpBaseMediaGestureListener {

	// lite屏时的控制面板持有者，用于处理点击事件
	private FloatViews.LiteControllerView liteControllerHolder;

	// view的动画管理者
	private ControllerDispatcher animatorHelper;

	public RtpLiteGestureListener(Context context, RtpMediaControllerView mediaControllerView) {
		super(context, mediaControllerView);
		liteControllerHolder = mediaControllerView.getLiteControllerHolder();
		animatorHelper = mediaControllerView.getAnimatorHelper();
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (super.onSingleTapUp(e)) {
			// 切换lite屏控制面板的显示
			if (liteControllerHolder.isRootVisible()) {
				animatorHelper.hideLite(true);
			} else {
				animatorHelper.showLite(true);
			}
		}
		// The tap counts as consumed whether or not the panel was toggled.
		return true;
	}

}
