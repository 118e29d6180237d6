/*
 * Progress flags for the player's requests: one AtomicBoolean each for camera info, opening RTP,
 * the RTP token, the delay-status request and the delay video list, all starting false. The
 * getters return the live AtomicBoolean, so callers on different threads set or compare-and-set
 * the same shared object. A setter replaces the whole instance, and anyone still holding the
 * previous object stops seeing updates.
 */
package com.sohu.sohuipc.rtpplayer.model.playerdata;

import java.util.concurrent.atomic.AtomicBoolean;

public class RtpPlayerOutputMidData {

	/*********
	 *  中间状态值
	 */
	private AtomicBoolean isCameraInfoRequestEnd = new AtomicBoolean(false); //是否详情请求结束（CameraInfoRequest）
	private AtomicBoolean isOpenRtpRequestEnd = new AtomicBoolean(false);//是否开启rtp请求结束
	private AtomicBoolean isRtpTokenRequestEnd = new AtomicBoolean(false);//是否rtp token请求结束
	/**
	 * Unlike the other four flags, true here means the delay-status request is still running, not
	 * that it has finished.
	 */
	private AtomicBoolean isDelayStatusRequestOngoning = new AtomicBoolean(false);//延时摄影状态请求是否进行中
	private AtomicBoolean isDelayVideoListRequestEnd = new AtomicBoolean(false);//延时摄影视频列表请求是否结束

	public AtomicBoolean getIsCameraInfoRequestEnd() {
		return isCameraInfoRequestEnd;
	}

	public void setIsCameraInfoRequestEnd(AtomicBoolean isCameraInfoRequestEnd) {
		this.isCameraInfoRequestEnd = isCameraInfoRequestEnd;
	}

	public AtomicBoolean getIsOpenRtpRequestEnd() {
		return isOpenRtpRequestEnd;
	}

	public void setIsOpenRtpRequestEnd(AtomicBoolean isOpenRtpRequestEnd) {
		this.isOpenRtpRequestEnd = isOpenRtpRequestEnd;
	}

	public AtomicBoolean getIsDelayVideoListRequestEnd() {
		return isDelayVideoListRequestEnd;
	}

	public void setIsDelayVideoListRequestEnd(AtomicBoolean isDelayVideoListRequestEnd) {
		this.isDelayVideoListRequestEnd = isDelayVideoListRequestEnd;
	}

	public AtomicBoolean getIsDelayStatusRequestOngoning() {
		return isDelayStatusRequestOngoning;
	}

	/**
	 * Replaces the shared flag object; references handed out earlier by the getter keep pointing
	 * at the old one.
	 */
	public void setIsDelayStatusRequestOngoning(AtomicBoolean isDelayStatusRequestOngoing) {
		this.isDelayStatusRequestOngoning = isDelayStatusRequestOngoing;
	}

	public AtomicBoolean getIsRtpTokenRequestEnd() {
		return isRtpTokenRequestEnd;
	}

	public void setIsRtpTokenRequestEnd(AtomicBoolean isRtpTokenRequestEnd) {
		this.isRtpTokenRequestEnd = isRtpTokenRequestEnd;
	}
}
