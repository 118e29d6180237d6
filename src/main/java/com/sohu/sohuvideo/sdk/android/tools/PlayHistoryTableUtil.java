/*
 * Sends a broadcast inside this process announcing that play history changed, with the given
 * Serializable attached under PLAY_HISTORY_CHANGED_DATA.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.Serializable;

/**
 * 播放历史表结构相关工具类
 * 
 * 
 */
public class PlayHistoryTableUtil {
	// 播放历史记录变化通知 广播 参数key   
	public static final String PLAY_HISTORY_CHANGED_DATA = "play_history_changed_data";
	/**
	 * 播放历史记录变化通知 广播
	 * @param context
	 * @param playDataTopLast2
	 */
	public static void broadcastTop2HistoryChange(Context context, Serializable playDataTopLast2) {

		try {
			// A null context makes the call do nothing.
			if (context != null) {
				// LocalBroadcastManager delivers only to receivers registered in this process, and
				// it is looked up from the application context.
				LocalBroadcastManager localbroadcastmanager = LocalBroadcastManager
						.getInstance(context.getApplicationContext());
				// A receiver must register for exactly this action string to get the extra.
				Intent intent = new Intent("com.sohu.sohuipc.PLAYHISTORYCHANGE");
				intent.putExtra(PLAY_HISTORY_CHANGED_DATA, playDataTopLast2);
				localbroadcastmanager.sendBroadcast(intent);
			}
		} catch (ClassCastException e) {
			// Every exception is logged and swallowed, so callers never see a failure from this
			// method.
			LogUtils.e("PlayHistoryTableUtil.java", //
					"broadcastTop2HistoryChange() -- ClassCastException");
			LogUtils.printStackTrace(e);
		} catch (Exception e) {
			LogUtils.e("PlayHistoryTableUtil.java", //
					"broadcastTop2HistoryChange() -- Exception");
			LogUtils.printStackTrace(e);
		}
	}
	
}
