/*
 * Base presenter that holds the context, data source, settings dao and input data for an RTP
 * player, and manages a network-change receiver and audio focus across the activity lifecycle.
 * initReceivers must run first: it creates the broadcast manager and receiver that onResume
 * registers and onPause unregisters, and without it both calls do nothing. onDestroy nulls those
 * references, so any later register or unregister call also does nothing. Audio focus goes through
 * the shared AudioFocusManager with this object as the listener, and a request is refused while
 * the hosting BaseActivity is paused.
 */
package com.sohu.sohuipc.rtpplayer.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.content.LocalBroadcastManager;

import com.sohu.sohuipc.rtpplayer.dao.RtpPlayerDataSource;
import com.sohu.sohuipc.rtpplayer.dao.presenter.RtpSettingDao;
import com.sohu.sohuipc.rtpplayer.factory.RtpPresenterFactory;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.system.AudioFocusManager;
import com.sohu.sohuipc.system.SohuNetworkReceiver;
import com.sohu.sohuipc.ui.activity.BaseActivity;

/**
 * UI presenter interface class
 *
 */
public abstract class AbstractRtpPlayer implements RtpPlayerContract, SohuNetworkReceiver.NetworkChangeListener,
        AudioFocusManager.FocusChangeListener {
    protected RtpSettingDao dataModel;
    protected RtpPlayerInputData inputData;
    protected RtpPlayerDataSource dataSource;
    protected Context context;
    protected AudioManager audioManager;
    private SohuNetworkReceiver networkReceiver;
    private LocalBroadcastManager localBroadcastManager;
    protected RtpPlayPresenter playerImpl;

    public AbstractRtpPlayer(Context context, RtpPlayerDataSource dataSource,
                          RtpSettingDao dataModel, RtpPlayerInputData inputData) {
        this.context = context;
        this.dataSource = dataSource;
        this.dataModel = dataModel;
        this.inputData = inputData;
    }

    /**
     * 新建广播接收器 获取AudioManager
     */
    public void initReceivers() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        networkReceiver = new SohuNetworkReceiver();
        networkReceiver.setOnNetworkChangedListener(this);
        // An AudioManager that is already set is kept, so repeated initReceivers calls reuse it. A
        // new one is taken from the application context rather than from the activity.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    @Override
    public void setPlayerType(RtpPlayerType playerType) {
        // Replaces playerImpl with whatever the factory returns for this type. The cast throws
        // ClassCastException if that object is not an RtpPlayPresenter.
        playerImpl = (RtpPlayPresenter) RtpPresenterFactory.getSettingDao(playerType);
    }

    @Override
    public void onStart() {

    }

    public void onResume() {
        // 注册广播
        registerNetworkReceiver();
    }

    public void onPause() {
        // 注销广播
        unregisterNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        // The receiver is not unregistered here. Callers go through onPause before this, because
        // once these fields are null unregisterNetworkReceiver skips its work.
        this.context = null;

        localBroadcastManager = null;
        networkReceiver = null;
        audioManager = null;
    }

    protected void registerNetworkReceiver() {
        if (localBroadcastManager != null && networkReceiver != null) {
            // The receiver is reset before each registration. The listener is then set again
            // because unregisterNetworkReceiver leaves it null.
            networkReceiver.reset();
            networkReceiver.setOnNetworkChangedListener(this);
            IntentFilter filter = new IntentFilter();
            // Subscribes to the app's own custom action. LocalBroadcastManager delivers only
            // intents broadcast within this process.
            filter.addAction("com.sohu.sohuipc.NETSTATECHANGE");
            localBroadcastManager.registerReceiver(networkReceiver, filter);
        }
    }

    protected void unregisterNetworkReceiver() {
        if (localBroadcastManager != null && networkReceiver != null) {
            localBroadcastManager.unregisterReceiver(networkReceiver);
            // With the listener cleared, the receiver has no presenter to call back after it is
            // unregistered.
            networkReceiver.setOnNetworkChangedListener(null);
        }
    }

    protected boolean isActivityPaused(Context context) {
        //activity front/backward check
        if (context == null || !(this.context instanceof BaseActivity)) {
            return false;
        }
        if (((BaseActivity) this.context).isActivityPaused()) {
            return true;
        }
        return false;
    }

    public int requestAudioFocus(Context context) {
        // When the held activity is paused, returns 0 without asking AudioFocusManager. Otherwise
        // it returns the manager's result, with this object passed as the focus listener.
        if (this.context != null && this.context instanceof BaseActivity
                && ((BaseActivity) this.context).isActivityPaused()) {
            //activity front/backward check
            return 0;
        }
        //audio focus check
        return AudioFocusManager.getInstance().requestAudioFocus(context, this);
    }

    public int abandonAudioFocus(Context context) {
        //audio focus check
        return AudioFocusManager.getInstance().abandonAudioFocus(context, this);
    }

}
