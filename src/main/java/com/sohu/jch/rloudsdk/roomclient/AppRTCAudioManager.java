package com.sohu.jch.rloudsdk.roomclient;

import android.content.Context;
import android.media.AudioManager;

import com.sohu.jch.rloud.util.NBMLogCat;

/**
 * Puts the phone's audio into call mode while a room is in use and restores it afterwards. Create
 * and use it on one thread; the room API uses the main looper.
 */
public class AppRTCAudioManager {
    private final AudioManager audioManager;
    private Runnable onStateChangeListener;
    private boolean started = false;
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedIsSpeakerPhoneOn = false;
    private boolean savedIsMicrophoneMute = false;

    private AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    /**
     * Saves the current audio state, takes the audio focus for a voice call and switches to
     * communication mode with the speaker on. onStateChange, which may be null, runs after each
     * change of the speaker.
     */
    public void start(Runnable onStateChange) {
        if (started) {
            return;
        }
        NBMLogCat.debug("AppRTCAudioManager.start: ");
        onStateChangeListener = onStateChange;
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
        started = true;
        setForceSpeakerPhoneEnable(true);
    }

    /**
     * Routes the sound to the loudspeaker (true) or to the earpiece (false).
     */
    public void setForceSpeakerPhoneEnable(boolean enable) {
        if (audioManager.isSpeakerphoneOn() != enable) {
            audioManager.setSpeakerphoneOn(enable);
        }
        if (onStateChangeListener != null) {
            onStateChangeListener.run();
        }
    }

    /**
     * Gives back the audio focus and the state saved by start.
     */
    public void stop() {
        if (!started) {
            return;
        }
        NBMLogCat.debug("AppRTCAudioManager.stop: ");
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(null);
        onStateChangeListener = null;
        started = false;
    }
}
