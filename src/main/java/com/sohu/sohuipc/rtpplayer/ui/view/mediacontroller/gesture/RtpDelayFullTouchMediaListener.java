/*
 * Wires the delay-recording full-screen touch path. The base touch listener's constructor runs
 * first. A delay-specific gesture listener and a GestureDetector that feeds it are then stored in
 * the inherited fields.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.view.GestureDetector;

import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;

/**
 * description： 秒录全屏的手势触摸
 */

public class RtpDelayFullTouchMediaListener extends RtpBaseMediaTouchListener {

	public RtpDelayFullTouchMediaListener(Context context,
			RtpMediaControllerView mediaControllerView) {
		super(context, mediaControllerView);
		
		// Both fields are inherited. Setting them after super() returns leaves these instances in
		// place, whatever the base constructor assigned.
		baseMediaGestureListener = new RtpDelayFullGestureListener(context, mediaControllerView);
		mGestureDetector = new GestureDetector(context, baseMediaGestureListener);
	}
}
