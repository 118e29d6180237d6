/*
 * Contract that a player's detail panel fulfils so presenters can drive it. It covers switching
 * between loading, empty and error states, taking input and output data for list items, mirroring
 * playback, recording and voice-call status, and showing the newbie guide and free cloud-package
 * dialog. onBackKey reports whether a back press was consumed.
 */
package com.sohu.sohuipc.rtpplayer.ui.playerview;

import com.sohu.sohuipc.player.ui.viewinterface.BaseViewInterface;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpErrorType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;

public interface RtpDetailView extends BaseViewInterface {

    void showEmptyView();

    void showLoadingView();

    void showErrorView(RtpErrorType errorCode);

    /**
     * 新手引导
     */
    void showGuide();

    void setInputData(RtpPlayerInputData inputData);

    void addDelayStatusItem(RtpPlayerOutputData outputData);
    void addCloudPackageItem(RtpPlayerOutputData outputData);
    void addDelayItemList(RtpPlayerOutputData outputData);
    void addMessageItemList(RtpPlayerOutputData outputData);

    void onRtpPlayDataSuccess();

    void onRtpPlayDataFailed();

    void onRecording(boolean isRecording);

    void onVoiceCalling(boolean isCalling);

    boolean onBackKey();

    void showCloudPackageFreeAcceptDialog();

    boolean isGuideShown();
}
