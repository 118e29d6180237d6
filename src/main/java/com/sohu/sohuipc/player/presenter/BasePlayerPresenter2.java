/*
 * Base presenter that holds the shared context, the two data objects and the AudioManager, and
 * links network and audio-focus events to the subclass. initManagers must run before onResume,
 * because registerNetworkReceiver and unregisterNetworkReceiver do nothing while the broadcast
 * manager or receiver is null. onResume and onStop pair registration with unregistration. The
 * presenter registers itself as the network listener and the audio-focus listener, so the subclass
 * implementations of those callbacks receive the events. destroy drops every reference, and after
 * it the receiver methods become no-ops.
 */
package com.sohu.sohuipc.player.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.content.LocalBroadcastManager;

import com.sohu.sohuipc.player.dao.PlayerDao;
import com.sohu.sohuipc.player.dao.PlayerDataMapper;
import com.sohu.sohuipc.player.factory.PresenterFactory;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.system.AudioFocusManager;
import com.sohu.sohuipc.system.SohuNetworkReceiver;
import com.sohu.sohuipc.ui.activity.BaseActivity;

/**
 * 播放器的presenter基类
 */
public abstract class BasePlayerPresenter2 implements PlayerTypeBase, PlayerStatusPresenter, SohuNetworkReceiver.NetworkChangeListener, AudioFocusManager.FocusChangeListener {

    protected Context context;

    protected PlayerDao playerDao;

    protected PlayerDataMapper inputDao;

    protected PlayerView viewInterface;

    /**
     * Stays null until initManagers and is cleared by destroy; the receiver methods check it
     * before each use.
     */
    private LocalBroadcastManager localBroadcastManager;

    private SohuNetworkReceiver networkReceiver;

    protected AudioManager audioManager;

    public BasePlayerPresenter2(Context context, PlayerDao playerDao, PlayerDataMapper inputDao) {
        this.context = context;
        this.playerDao = playerDao;
        this.inputDao = inputDao;
    }

    /**
     * Uses the application context so the managers do not hold the activity. The AudioManager is
     * created only once and stays until destroy clears it.
     */
    public void initManagers() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        networkReceiver = new SohuNetworkReceiver();
        networkReceiver.setOnNetworkChangedListener(this);

        if (audioManager == null) {
            audioManager = (AudioManager) context.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
    }

    @Override
    public void createPlayerController(PlayerType playerType) {
        // The PlayerView from the factory for this type; subclasses drive playback through it,
        // such as resuming or stopping on audio-focus changes.
        viewInterface = PresenterFactory.getPlayPresenter(playerType);

    }

    @Override
    public void initViews() {

    }

    @Override
    public void destroy() {
        // With context null, isActivityPaused2 returns false and checkAudioFocus skips its
        // paused-activity check.
        context = null;
        localBroadcastManager = null;
        networkReceiver = null;
        audioManager = null;
    }

    public void onResume() {
        registerNetworkReceiver();
    }

    public void onStop() {
        unregisterNetworkReceiver();
    }

    protected void registerNetworkReceiver() {
        if (localBroadcastManager != null && networkReceiver != null) {
            networkReceiver.resetNetworkState();
            // Reinstalled on each registration because unregisterNetworkReceiver sets the listener
            // to null.
            networkReceiver.setOnNetworkChangedListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.sohu.sohuipc.NETSTATECHANGE");
            localBroadcastManager.registerReceiver(networkReceiver, filter);
        }
    }

    protected void unregisterNetworkReceiver() {
        if (localBroadcastManager != null && networkReceiver != null) {
            localBroadcastManager.unregisterReceiver(networkReceiver);
            // Detaching the listener stops the receiver from calling back into this presenter
            // after unregistration.
            networkReceiver.setOnNetworkChangedListener(null);
        }
    }

    /**
     * Returns false unless the presenter's own context is a BaseActivity; otherwise it returns
     * that activity's paused flag.
     */
    protected boolean isActivityPaused2(Context context) {
        if ((null != context) && (this.context instanceof BaseActivity)) {
            BaseActivity actibvity = (BaseActivity) this.context;

            return actibvity.isActivityPaused();
        } else {
            return false;
        }
    }

    /**
     * When the presenter's activity is paused, returns AUDIOFOCUS_REQUEST_FAILED without asking
     * the focus manager. Otherwise returns the status from AudioFocusManager, with this presenter
     * as the listener for later focus changes.
     */
    public int checkAudioFocus(Context context) {
        if ((null != this.context) && (this.context instanceof BaseActivity)
                && ((BaseActivity) this.context).isActivityPaused()) {
            return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }
        final int status = AudioFocusManager.getInstance().requestAudioFocus(context, this);
        return status;
    }

    public int abandonAudioFocus(Context context) {
        int status = AudioFocusManager.getInstance().abandonAudioFocus(context, this);
        return status;
    }


}
