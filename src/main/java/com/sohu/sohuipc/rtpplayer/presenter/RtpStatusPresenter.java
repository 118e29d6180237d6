/*
 * Reacts to network and audio focus changes for the player. Switching to mobile or to Wi-Fi
 * schedules a retry check on the player implementation, if there is one, and shows a toast. Losing
 * audio focus records the loss, and a later gain can request focus again through the
 * AudioFocusManager singleton's flags.
 */
package com.sohu.sohuipc.rtpplayer.presenter;

import android.content.Context;
import android.media.AudioManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.rtpplayer.dao.RtpPlayerDataSource;
import com.sohu.sohuipc.rtpplayer.dao.presenter.RtpSettingDao;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.system.AudioFocusManager;

public class RtpStatusPresenter extends AbstractRtpPlayer {
    private static final String TAG = "RtpStatusPresenter";

    public RtpStatusPresenter(Context context, RtpPlayerDataSource dataSource, RtpSettingDao setting, RtpPlayerInputData inputData) {
        super(context, dataSource, setting, inputData);
    }

    @Override
    public void changedToMobile() {
        // playerImpl may not exist yet, so the retry check is skipped while still showing the
        // toast.
        if(playerImpl!=null) playerImpl.scheduleRetryCheck();
        ToastUtils.show(context, R.string.net_status_mobile);
    }

    @Override
    public void changedToWifi() {
        if(playerImpl!=null) playerImpl.scheduleRetryCheck();
        ToastUtils.show(context, R.string.net_status_wifi);
    }

    /**
     * Loss of network and network type changes are deliberately no-ops here.
     */
    @Override
    public void changedToNoNet() {
    }

    @Override
    public void changedNetworkType() {

    }

    @Override
    public void onFocusChanged(int focusChange) {
        // Both transient and permanent loss clear the focus flag and mark focus as pending, while
        // ducking only logs. On gain, a pending request is reissued only when the activity is not
        // paused; otherwise the pending flag stays true for the next gain.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                AudioFocusManager.getInstance().setHasFocus(true);
                LogUtils.d(TAG, "onAudioFocusChange AUDIOFOCUS_GAIN: ");
                if (AudioFocusManager.getInstance().isPendingFocus()) {
                    if(!isActivityPaused(context)){
                        requestAudioFocus(context);
                        AudioFocusManager.getInstance().setPendingFocus(false);
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                LogUtils.d(TAG, "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: ");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                LogUtils.d(TAG, "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT: ");
                AudioFocusManager.getInstance().setHasFocus(false);
                AudioFocusManager.getInstance().setPendingFocus(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                LogUtils.d(TAG, "onAudioFocusChange AUDIOFOCUS_LOSS: ");
                AudioFocusManager.getInstance().setHasFocus(false);
                AudioFocusManager.getInstance().setPendingFocus(true);
                break;
            default:
                LogUtils.d(TAG, "onAudioFocusChange: " + focusChange);
                break;
        }
    }
}
