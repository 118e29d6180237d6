package com.sohu.sohuipc.rtpplayer.presenter;

/**
 * RtpVideoDetailView presenter interface class
 *
 */
public interface RtpVideoDetailView extends RtpPlayerCallback {

    /**
     * Screen-state callbacks for the video detail page. showError takes an integer tag rather than
     * an error type.
     */
    void showLoading();

    void showEmptyView();

    void showError(int tag);

    void refreshVideoList();

    void refreshCloudItems();

    void refreshDelayItems();

    void showNormalView();

    void showDetailView();

    void hideLoading();

    void setVisible(boolean visible);
}
