/*
 * Adapts the wrapped media player to the VodPlayer interface. The constructor keeps the given
 * TextureView or SurfaceView, creates the player, registers playerListener and initializes the
 * player with the screen size. playerListener and displayCallback then turn the player's events
 * into calls on whichever listeners the caller set. start, pause, stop and release also drive a
 * one-second Handler loop, guarded by timerRunning, that turns the cache position into a
 * percentage for the caching listener.
 */
package com.sohu.sohuipc.player.vod.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.sohu.player.IDisplayCallback;
import com.sohu.player.SohuMediaPlayer;
import com.sohu.player.SohuMediaPlayerItem;
import com.sohu.player.SohuMediaPlayerListener;
import com.sohu.sohuipc.player.vod.core.VodPlayer;
import com.sohu.sohuipc.player.vod.model.DecoderType;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SohuVodPlayer implements VodPlayer {

	private static final int MSG_UPDATE_PROGRESS = 100;
	private static final long UPDATE_PROGRESS_INTERVAL = 1000L;

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this object. Each tick reports the cache percentage and reposts itself only while
	 * timerRunning is true, so clearing the flag ends the loop after at most one more tick.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {  
			if (msg.what == MSG_UPDATE_PROGRESS) {
				updateCachePosition();
				if (timerRunning.get()) {
					progressHandler.sendMessageDelayed(Message.obtain(progressHandler,MSG_UPDATE_PROGRESS), UPDATE_PROGRESS_INTERVAL);
				}
			}
		}
	};

	/**
	 * Relays player events to the registered VodPlayer listeners, passing this wrapper rather than
	 * the inner player; an event whose listener is null is dropped.
	 */
	private SohuMediaPlayerListener playerListener =new SohuMediaPlayerListener()
	{
		@Override
		public void onDRMStage(int stage, int errorCode) {
			if (drmStageListener != null) {
				drmStageListener.onDrmStage(stage, errorCode);
			}
		}

		@Override
		public void onFirstFrame() {
			if (firstFrameListener != null) {
				firstFrameListener.onFirstFrame();
			}
		}

		@Override
		public void onPrepared() {
			if (preparedListener != null) {
				preparedListener.onPrepared(SohuVodPlayer.this);
			}
		}

		// Buffering start has no listener of its own, so it reaches the buffering listener as an
		// update with clipId 0 and percent 0.
		@Override		
		public void onBufferingStart() {
			if (bufferingUpdateListener != null) {
				bufferingUpdateListener.onBufferingUpdate(SohuVodPlayer.this,0,0);
			}
		}

		@Override		
		public void onBufferingUpdate(int clipId, int percent) {
			if (bufferingUpdateListener != null) {
				bufferingUpdateListener.onBufferingUpdate(SohuVodPlayer.this,clipId,percent);
			}
		}

		// Only the error type is forwarded; the reported position is dropped.
		@Override
		public void onErrorReport(int errorType, int position) {
			if (errorListener != null) {
				errorListener.onError(SohuVodPlayer.this, errorType);
			}
		}

		@Override
		public void onComplete() {
			if (completionListener != null) {
				completionListener.onCompletion(SohuVodPlayer.this);
			}
		}

		@Override		
		public void onUpdatePlayPosition(int position) {
			if (updatePositionListener != null) {
				updatePositionListener.onUpdatePosition(position);
			}
		}

		// Decoder-type and duration changes are not relayed; getDecoderType and getDuration query
		// the player when called instead.
		@Override	
		public void onDecodeTypeChange(int isHardDecode) {

		}

		@Override	
		public void onUpdateDuration(int duration) {

		}

		@Override		
		public void onVideoSizeChanged(int width, int height) {
			if (videoSizeListener != null) {
				videoSizeListener.onVideoSizeChanged(SohuVodPlayer.this, width, height);
			}
		}

		@Override		
		public void onDLNANewVideoUrl(String videoUrl) {

		}

		@Override		
		public void onCatonAnalysis(String message) {
			if (catonListener != null) {
				catonListener.onCaton(SohuVodPlayer.this, message);
			}
		}

		@Override		
		public void onDecoderStatusReport(int clipId, String percent) {
			if (decoderStatusListener != null) {
				decoderStatusListener.onDecoderStatusAnalysis(SohuVodPlayer.this, clipId, percent);
			}
		}

	};

	/**
	 * Routes the player's display events to the SurfaceHolder.Callback or SurfaceTextureListener
	 * stored by setDisplayCallback or setTextureCallback. It is handed to the player only by those
	 * two methods.
	 */
	private IDisplayCallback displayCallback =new IDisplayCallback() {

		@Override
		public void surfaceChanged(SurfaceHolder arg0,int arg1, int arg2, int arg3) {
			if (surfaceCallback != null) {
				surfaceCallback.surfaceChanged(arg0, arg1, arg2, arg3);
			}
		}

		@Override		
		public void surfaceCreated(SurfaceHolder arg0) {
			if (surfaceCallback != null) {
				surfaceCallback.surfaceCreated(arg0);
			}
		}

		@Override		
		public void surfaceDestoryed(SurfaceHolder arg0) {
			if (surfaceCallback != null) {
				surfaceCallback.surfaceDestroyed(arg0);
			}
		}

		@Override
		public void textureChanged(SurfaceTexture arg0, int arg1, int arg2) {
			if (textureListener != null) {
				textureListener.onSurfaceTextureSizeChanged(arg0, arg1, arg2);
			}
		}

		// The player's callback gives no dimensions, so the listener is told a fixed 100 by 100
		// size.
		@Override
		public void textureCreated(SurfaceTexture surface) {
			if (textureListener != null) {
				textureListener.onSurfaceTextureAvailable(surface, 100, 100);
			}
		}

		@Override
		public void textureDestoryed(SurfaceTexture surface) {
			if (textureListener != null) {
				textureListener.onSurfaceTextureDestroyed(surface);
			}
		}
	};

	/**
	 * True while the progress loop is scheduled; startProgressTimer uses compareAndSet on it so at
	 * most one loop is queued.
	 */
	private final AtomicBoolean timerRunning;
	private SohuMediaPlayer player;
	/**
	 * At most one of surfaceView and textureView is set, by bindView from the constructor's view.
	 */
	private SurfaceView surfaceView;
	private TextureView textureView;
	private OnPreparedListener preparedListener;
	private OnFirstFrameListener firstFrameListener;
	private OnVideoSizeChangedListener videoSizeListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnBufferingUpdateListener bufferingUpdateListener;
	private OnUpdatePositionListener updatePositionListener;
	private OnCatonListener catonListener;
	private OnDecoderStatusAnalysisListener decoderStatusListener;
	private OnCachingUpdateListener cachingUpdateListener;
	private OnDrmStageListener drmStageListener;
	private SurfaceHolder.Callback surfaceCallback;
	private TextureView.SurfaceTextureListener textureListener;

	public SohuVodPlayer(Context context,View view){		
		bindView(view);
		player =new SohuMediaPlayer();
		player.setPlayListener(playerListener);
		// With API 18 or above and an Activity context, getRealMetrics gives the full display size
		// including system decoration areas. Otherwise the resource display metrics are used.
		if (Build.VERSION.SDK_INT>17&&context instanceof Activity) {
			//获取屏幕的真实尺寸
			Activity activity =(Activity)context;
			DisplayMetrics outMetrics =new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
			int screenwidth =outMetrics.widthPixels;
			int screenheight =outMetrics.heightPixels;
			player.init(outMetrics.widthPixels, outMetrics.heightPixels);
		}else {
			DisplayMetrics outMetrics =context.getResources().getDisplayMetrics();
			player.init(outMetrics.widthPixels, outMetrics.heightPixels);
		}
		timerRunning = new AtomicBoolean(false);
	}

	@Override
	public void setDataSource(Context context, String path,DecoderType type, int startPos, int offPlayId,int clipId,int isOffline, int isDRM, String deviceInfoPath,int isIPC_SDCARD)throws IOException, IllegalArgumentException,IllegalStateException {
		SohuMediaPlayerItem item =new SohuMediaPlayerItem();
		item.path =path;
		// SD-card playback starts from 0: when isIPC_SDCARD is 1 a startPos of 5000 becomes 0, and
		// any other value keeps startPos.
		item.startPos =isIPC_SDCARD ==1? 0 :startPos;
		item.decodeType =type.getValue();
		item.is360Vr =false;
		item.defType =type.getValue();
		item.isScaleMode =1;
		item.isDRM =isDRM;
		item.isOffline =isOffline;
		item.isIPC_SDCARD =isIPC_SDCARD;
		// Online DRM (isDRM 1, isOffline 0) swaps the path for deviceInfoPath; DRM with isOffline
		// 1 keeps the original path.
		if(isDRM ==1 && isOffline ==0){
			item.path =deviceInfoPath;
		}
		player.setDataSource(item);
		// The app files path is set after the data source and is dataDir with a trailing slash.
		String  appFilesPath =context.getApplicationInfo().dataDir+"/";
		player.setAppFilesPath(appFilesPath);
	}

	public void setPlaybackRate(float speed){
		if(player != null)
			player.SetPlaybackRate(speed);
	}

	/**
	 * Only whether the argument is null matters. The view attached is the one bindView stored,
	 * with a TextureView taking precedence over a SurfaceView, and nothing happens if neither was
	 * stored.
	 */
	@Override
	public void setVideoView(View view) {
		if (view != null) {
			if (textureView != null) {
				if (player != null)
					player.setTextureDisplay(textureView);
			} else if (surfaceView != null) {
				if (player != null)
					player.setDisplay(surfaceView);
			}
		}
	}

	private void bindView (View view) {
		if (view != null) {
			if (view instanceof TextureView) {
				textureView = (TextureView) view;
			} else if (view instanceof SurfaceView) {
				surfaceView = (SurfaceView) view;
			}
		}
	}

	@Override
	public void start()throws IllegalStateException {
		// The progress loop starts before play, so cache updates begin one interval after start;
		// repeated starts do not stack loops.
		startProgressTimer();
		player.play();
	}

	@Override
	public void pause() throws IllegalStateException {
		stopProgressTimer();
		player.pause();
	}

	@Override
	public void setVolume(float value) {
		// 大于0时开启声音，否则静音
		int volume =0;
		// The player only ever receives 0 or 1, so 0.3 and 1.0 both become 1 and -0.5 becomes 0.
		if (value >0) {
			volume =1;
		}
		player.setVolume(volume);
	}

	@Override
	public void setDisplayCallback(SurfaceHolder.Callback callback) {
		// Acts only with a SurfaceView: the callback is removed from the holder, so it gets
		// surface events only as relayed by the player through displayCallback.
		if (surfaceView != null) {
			surfaceView.getHolder().removeCallback(callback);
			surfaceCallback = callback;
			player.setDisplayCallback(displayCallback);
		}
	}

	public void setTextureCallback(TextureView.SurfaceTextureListener callback) {
		// Acts only with a TextureView; the listener is then driven through displayCallback.
		if (textureView != null) {
			textureListener =callback;
			player.setDisplayCallback(displayCallback);
		}
	}

	@Override
	public void release() throws IllegalStateException {
		// The loop is stopped before release so no queued tick asks a released player for its
		// cache position.
		stopProgressTimer();
		player.release();
	}

	@Override
	public void setBufferSize(int bufferSize) {
	}

	@Override
	public void setMute(boolean mute) {
	}

	@Override
	public boolean mute(int value) {
		return player.mute(value);
	}

	@Override
	public boolean handleScaleChanged(float preX, float preY, float postX) {
		return player.handleScaleChanged(preX, preY, postX);
	}

	@Override
	public boolean handleOffsetChanged(float offsetX, float offsetY) {
		return player.handleOffsetChanged(offsetX, offsetY);
	}

	@Override
	public void resetView() {
		player.resetView();
	}

	@Override
	public void setDefisheye(boolean defisheye) {
		player.setDefisheye(defisheye);
	}

	@Override
	public void setEnableRestrictChanged(boolean enable) {
		player.setEnableRestrictChanged(enable);
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		player.prepareAsync(0);
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	@Override
	public int getDuration() {
		return player.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return player.getPlayPostion();
	}

	@Override
	public void seekTo(int msec) throws IllegalStateException {
		player.seekTo(msec);
	}

	@Override
	public void stop()throws IllegalStateException {
		stopProgressTimer();
		player.stop();
	}

	@Override
	public DecoderType getDecoderType() {
		// Returns UNKNOWN only when there is no player; otherwise the player's hardware-decode
		// flag picks HARDWARE or NORMAL.
		return player == null ? DecoderType.DECODER_TYPE_UNKNOWN : player.isHardwareDecodePlay() ? DecoderType.DECODER_TYPE_HARDWARE : DecoderType.DECODER_TYPE_NORMAL;
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	@Override
	public void setOnFirstFrameListener(OnFirstFrameListener listener) {
		firstFrameListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	@Override
	public void setOnUpdatePositionListener(OnUpdatePositionListener listener) {
		updatePositionListener = listener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingUpdateListener = listener;
	}

	@Override
	public void setOnCachingUpdateListener(OnCachingUpdateListener listener) {
		cachingUpdateListener =listener;
	}

	@Override
	public void setOnCatonListener(OnCatonListener listener) {
		catonListener = listener;
	}

	@Override
	public void setOnDecoderStatusAnalysisListener(
			OnDecoderStatusAnalysisListener listener) {
		decoderStatusListener =listener;
	}

	@Override
	public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {

	}

	private void startProgressTimer() {
		// compareAndSet lets only the first of repeated start calls queue a tick, and that tick
		// fires one second later.
		if (timerRunning.compareAndSet(false, true)) {
			progressHandler.sendMessageDelayed(Message.obtain(progressHandler,MSG_UPDATE_PROGRESS), UPDATE_PROGRESS_INTERVAL);
		}
	}

	private void stopProgressTimer() {
		// Pending ticks are removed while the flag is still set. The flag is then cleared, so a
		// tick that is already running does not repost.
		if (timerRunning.get()) {
			progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
		}
		timerRunning.set(false);
	}

	/**
	 * The percentage is the integer cache position times 100 divided by the duration, so 30000 and
	 * 120000 give 25. A duration of 0 skips the division, and a negative result is not reported.
	 */
	private void updateCachePosition () {
		if (cachingUpdateListener != null) {
			int cacheSize =player.getCachePostion();
			int currentSize =player.getDuration();
			int cachePosition =0;
			if (currentSize != 0) {
				cachePosition =cacheSize * 100 / currentSize;
				if (cachePosition >=0) {
					cachingUpdateListener.onCachingUpdate(this, cachePosition);
				}
			}
		}
	}

	@Override
	public void setOnDrmStageListener(OnDrmStageListener listener) {
		drmStageListener =listener;
	}

}
