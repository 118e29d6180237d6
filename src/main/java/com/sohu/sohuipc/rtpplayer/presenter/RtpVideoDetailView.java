package com.sohu.sohuipc.rtpplayer.presenter;

/**
 * RtpVideoDetailView presenter interface class
 *
 */
public interface RtpVideoDetailView extends RtpPlayerCallback {

    /**
     * Actions of the player's controls, as RtpPlayPresenter implements them.
     */
    void setScreenMode(boolean fullScreen);

    void onRecordClick();

    void onVoiceCallClick();

    void onSnapshotClick();

    void toggleAudio();

    void switchQuality(int index);

    void openVideoList();

    void onShareClick();

    void openCameraPage();

    void onRetryClick();

    void initViews();

    void release();
}
