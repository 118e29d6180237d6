/*
 * Callbacks a player uses to report preparation, first frame, completion, duration and position
 * updates, buffering, errors, video size, decoder status and DRM stages. onDRMStage is implicitly
 * abstract like the rest, so an implementer must supply all fourteen methods.
 */
package com.sohu.player;

public interface SohuMediaPlayerListener {
	public abstract void onPrepared();

	public abstract void onFirstFrame();

	public abstract void onComplete();

	public abstract void onUpdateDuration(int duration);

	public abstract void onUpdatePlayPosition(int pos);

	public abstract void onBufferingStart();

	public abstract void onBufferingUpdate(int position, int percent);

	public abstract void onErrorReport(int errorCode, int extra);

	public abstract void onDLNANewVideoUrl(String url);

	public abstract void onVideoSizeChanged(int width, int height);

	public abstract void onDecoderStatusReport(int decoderType, String sn);

	public abstract void onCatonAnalysis(String catonInfo);

	public abstract void onDecodeTypeChange(int type);

	public void onDRMStage(int stage, int param);
}
