/*
 * Holds transient audio focus on the music stream for one listener at a time, shared across the
 * process. requestAudioFocus records the caller as owner and asks AudioManager only when focus is
 * not already held. The shared system callback forwards every focus change to that owner.
 * abandonAudioFocus gives focus back only for the current owner, then clears the owner and the
 * cached AudioManager. Callers can also set the pendingFocus and hasFocus flags directly through
 * the setters.
 */
package com.sohu.sohuipc.system;

import android.content.Context;
import android.media.AudioManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class AudioFocusManager {

    private static final String TAG = AudioFocusManager.class.getSimpleName();

    private AudioManager audioManager;

    /**
     * Set from the request result; while it is true, further requests return GRANTED without
     * contacting the system.
     */
    private boolean hasFocus = false;
    private FocusChangeListener focusOwner;

    private boolean pendingFocus = false;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile AudioFocusManager instance;

    /**
     * 音频焦点变更时回调
     *
     */
    public interface FocusChangeListener {
        /**
         * 音频焦点变更时回调
         * @param focusChange
         */
        void onFocusChanged(int focusChange);
    }

    /**
     * The same listener instance is passed to both request and abandon so the system can pair
     * them. It reads focusOwner at callback time, so changes go to whoever requested last.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusOwner != null) {
                focusOwner.onFocusChanged(focusChange);
            }
        }
    };

    public static AudioFocusManager getInstance() {
        // 双重检查加锁
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取音频焦点
     * @param context
     * @param owner 焦点变更回调
     * @return 焦点请求的结果
     */
    public int requestAudioFocus(Context context, FocusChangeListener owner) {
        // 0 is the same value as AUDIOFOCUS_REQUEST_FAILED; it is returned unchanged for a null
        // owner or when no AudioManager can be obtained.
        int result = 0;
        if (owner != null) {
            // The owner is replaced even when focus is already held, so a second caller takes over
            // the change callbacks.
            focusOwner = owner;
            if (hasFocus) {
                LogUtils.d(TAG, "requestAudioFocus hasAudioFocus");
                result = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            } else {
                if (audioManager == null && context != null) {
                    // The service comes from the application context, so the cached manager is not
                    // tied to the passed component.
                    audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                }
                if (audioManager != null) {
                    result = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    pendingFocus = false;
                    hasFocus = result == AudioManager. AUDIOFOCUS_REQUEST_GRANTED;
                }
                LogUtils.d(TAG, "requestAudioFocus: " + result);
            }
        }
        return result;
    }

    /**
     * 释放音频焦点
     * @param context
     * @param owner 焦点所有者
     * @return 焦点释放的结果
     */
    public int abandonAudioFocus(Context context, FocusChangeListener owner) {
        int result = 0;
        // Only the listener that last requested focus may abandon it; any other caller gets 0 and
        // no state changes.
        if (owner == null || !owner.equals(focusOwner)) {
            result = 0;
        } else {
            if (audioManager == null && context != null) {
                audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager != null) {
                result = audioManager.abandonAudioFocus(focusChangeListener);
                // Dropping the cached manager means the next request must pass a non-null context
                // to fetch it again.
                audioManager = null;
                pendingFocus = false;
                focusOwner = null;
                hasFocus = result != AudioManager. AUDIOFOCUS_REQUEST_GRANTED;
            }
            LogUtils.d(TAG, "abandonAudioFocus: " + result);

        }
        return result;
    }

    public boolean isPendingFocus() {
        return pendingFocus;
    }

    public void setPendingFocus(boolean pendingFocus) {
        this.pendingFocus = pendingFocus;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }
}
