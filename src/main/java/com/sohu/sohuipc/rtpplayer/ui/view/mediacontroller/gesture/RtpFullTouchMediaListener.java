/*
 * Wires the full-screen touch path. After the base constructor runs, an RtpFullGestureListener and
 * a GestureDetector that dispatches to it are stored in the inherited fields.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.view.GestureDetector;

import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;

/**
 * description： 全屏的手势触摸
 */

public class RtpFullTouchMediaListener extends RtpBaseMediaTouchListener {

	public RtpFullTouchMediaListener(Context context,
			RtpMediaControllerView mediaControllerView) {
		super(context, mediaControllerView);
		
		baseMediaGestureListener = new RtpFullGestureListener(context, mediaControllerView);
		mGestureDetector = new GestureDetector(context, baseMediaGestureListener);
	}
}
