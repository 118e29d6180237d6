/*
 * Wires the lite and normal screen touch path. After the base constructor runs, an
 * RtpLiteGestureListener and a GestureDetector that dispatches to it are stored in the inherited
 * fields.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.view.GestureDetector;

import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;

/**
 * description： lite屏和正常手势触摸
 */

public class RtpLiteTouchMediaListener extends RtpBaseMediaTouchListener {

	public RtpLiteTouchMediaListener(Context context,
			RtpMediaControllerView mediaControllerView) {
		super(context, mediaControllerView);
		
		baseMediaGestureListener = new RtpLiteGestureListener(context, mediaControllerView);
		mGestureDetector = new GestureDetector(context, baseMediaGestureListener);
	}
}
