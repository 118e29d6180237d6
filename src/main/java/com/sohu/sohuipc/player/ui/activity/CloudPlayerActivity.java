/*
 * Cloud playback screen built on the VOD player activity, adding a debug panel with the player's
 * current DRM cache length and task count. enableDrmTest shows the panel only when the log setting
 * from PropertiesHelper is true, and it then refreshes every 300 ms until tapped or until the
 * activity pauses. The other overrides only delegate to the superclass.
 */
package com.sohu.sohuipc.player.ui.activity;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.player.SohuMediaPlayer;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.sensor.OrientationManager;
import com.sohu.sohuvideo.sdk.android.tools.PropertiesHelper;

/**
 * 云存播放界面.
 */
public class CloudPlayerActivity extends VODPlayerActivity {

	private static final String TAG = "CloudPlayerActivity";

	private TextView drmCache;
	private TextView drmTaskCount;
	private LinearLayout drmLayout;

	/**
	 * Created with the activity on the main thread, so the polling runnable runs there and can
	 * update the text views directly.
	 */
	private Handler mHandler = new Handler();
	private Runnable mDrmRunnable = new Runnable() {

		@Override
		public void run() {
			String cacheLength = "drm cacheLength " + SohuMediaPlayer.getDRMCurCacheLength();
			String taskCount = "drm taskCount " + SohuMediaPlayer.getDRMCurTaskCount();
			if (drmCache != null) {
				drmCache.setText(cacheLength);
			}
			if (drmTaskCount != null) {
				drmTaskCount.setText(taskCount);
			}
			
			LogUtils.d(TAG, "drm test " + cacheLength + taskCount);
			
			// Reschedules itself every 300 ms; the loop ends only through removeCallbacks in the
			// panel's click listener or in onPause.
			mHandler.postDelayed(this, 300);
		}
	};

	@Override
	protected void initView() {
		super.initView();

		drmLayout = (LinearLayout) findViewById(R.id.ll_drm_test);
		drmCache = (TextView) findViewById(R.id.tv_drm_cache_length);
		drmTaskCount = (TextView) findViewById(R.id.tv_drm_task_count);
	}

	@Override
	protected void loadData() {
		super.loadData();
	}
	
	public void enableDrmTest() {
		// When the log setting is not true, the panel stays hidden and nothing is polled.
		if (Boolean.valueOf(PropertiesHelper.getInstance().getShowLog())) {
			drmLayout.setVisibility(View.VISIBLE);
			mHandler.post(mDrmRunnable);
			drmLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					drmLayout.setVisibility(View.GONE);
					mHandler.removeCallbacks(mDrmRunnable);
				}
			});
		}
	}

	@Override
	public boolean onBackKeyDown(boolean isFromKeyboardClick) {
		return super.onBackKeyDown(isFromKeyboardClick);
	}

	@Override
	protected void changeMobileOrientation(OrientationManager.Side side) {
		super.changeMobileOrientation(side);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops the polling loop; nothing in this class restarts it on resume.
		mHandler.removeCallbacks(mDrmRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
