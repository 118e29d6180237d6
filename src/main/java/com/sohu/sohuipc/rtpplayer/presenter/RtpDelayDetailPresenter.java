/*
 * Drives the delay-recording part of the RTP detail screen. Its methods send status, start, stop,
 * cancel and video-list commands against the shared output data, and EventBus success, fail and
 * empty events come back to refresh the detail and controller views. The constructor registers
 * with EventBus and CallbackRegistry, and onDestroy unregisters from both. onStart must run before
 * events that reach the views, because the handlers use detailView and controllerView directly. An
 * AtomicBoolean in the output's mid data allows only one status, start, stop or cancel request in
 * flight, and every result handler for those types clears it.
 */
package com.sohu.sohuipc.rtpplayer.presenter;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.listener.CallbackRegistry;
import com.sohu.sohuipc.control.listener.ChangeListener;
import com.sohu.sohuipc.model.DelaySetModel;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailEmptyEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailFailEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailSuccessEvent;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpDelayCancelCommand;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpDelayCloudPackageInfoCommand;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpDelayStartCommand;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpDelayStatusCommand;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpDelayStopCommand;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpDelayVideoListCommand;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpDelayStatus;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpErrorType;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoDetailDataType;
import com.sohu.sohuipc.rtpplayer.dao.presenter.NormalPlayPresenter;
import com.sohu.sohuipc.rtpplayer.dao.presenter.RtpSettingDao;
import com.sohu.sohuipc.rtpplayer.dao.RtpPlayerDataSource;
import com.sohu.sohuipc.rtpplayer.factory.RtpViewFactory;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuipc.rtpplayer.ui.playerview.RtpDetailView;
import com.sohu.sohuipc.rtpplayer.ui.playerview.RtpPlayView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RtpDelayDetailPresenter implements ChangeListener, RtpDelayPresenter {

    private static final String TAG = "RtpDelayDetailPresenter";

    private Context context;
    private RtpSettingDao dataModel;
    private RtpPlayerInputData inputData;
    /**
     * The constructor casts the given RtpPlayerDataSource to this type; any other implementation
     * throws ClassCastException there.
     */
    private NormalPlayPresenter dataSource;
    /**
     * Both views are looked up in onStart and cleared in onDestroy. The event handlers call them
     * without null checks.
     */
    private RtpDetailView detailView;
    private RtpPlayView controllerView;

    public RtpDelayDetailPresenter(Context context, RtpPlayerDataSource dataSource,
                                   RtpSettingDao dataModel, RtpPlayerInputData inputData) {
        this.context = context;
        this.dataModel = dataModel;
        this.dataSource = (NormalPlayPresenter) dataSource;
        this.inputData = inputData;

        // Registration happens in the constructor, before onStart has set the views. onDestroy
        // must run so that EventBus and the registry stop referencing this presenter.
        EventBus.getDefault().register(this);
        CallbackRegistry.getInstance().addListener(this);
    }

    @Override
    public void startPlayback() {
        dataSource.destroy();
    }

    @Override
    public void setInputData(RtpPlayerInputData inputData) {
        this.inputData = inputData;
        dataSource.release();
    }

    @Override
    public void stopPlayback() {

        // Only sends the cloud-package-info command built from the current output data.
        RtpDelayCloudPackageInfoCommand command = new RtpDelayCloudPackageInfoCommand(dataSource.getOutputData());
        command.check();
    }

    @Override
    public void setPlayerType(RtpPlayerType playerType) {

    }

    @Override
    public void onStart() {
        // Both views are chosen by the player type in the input data, so input data set through
        // setInputData before onStart decides which views are used.
        detailView = (RtpDetailView) RtpViewFactory.getView(inputData.getRtpPlayerType(),
                RtpViewFactory.RtpViewType.VIEW_TYPE_DETAIL_CONTAINER_VIEW);
        controllerView = (RtpPlayView) RtpViewFactory.getView(inputData.getRtpPlayerType(),
                RtpViewFactory.RtpViewType.VIEW_TYPE_MEDIACONTROLLERVIEW);
    }

    @Override
    public void onDestroy() {
        detailView = null;
        controllerView = null;
        EventBus.getDefault().unregister(this);
        CallbackRegistry.getInstance().removeListener(this);
    }

    @Override
    public RtpPlayerOutputData getOutputData() {
        return dataSource.getOutputData();
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so the view calls below run there
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(RtpVideoDetailSuccessEvent event) {
        RtpVideoDetailDataType type = event.getDataType();
        LogUtils.d(TAG, "RtpVideoDetailSuccessEvent type " + type);
        switch (type) {
            // The start and stop cases have no break, so they fall through into the status and
            // cancel branch. For a stop result: toast, video-list request, fail-reason toast, flag
            // cleared, then both views refreshed.
            case DATA_TYPE_4_RTP_DELAY_START:
            case DATA_TYPE_5_RTP_DELAY_STOP:
                if (type == RtpVideoDetailDataType.DATA_TYPE_5_RTP_DELAY_STOP) {
                    ToastUtils.showToast(context, R.string.rtp_delay_video_generating);
                    requestCloudPackage();
                }
            case DATA_TYPE_0_RTP_DELAY_STATUS:
            case DATA_TYPE_6_RTP_DELAY_CANCEL:
                // Only status and stop results show the fail reason, and only when it is
                // non-blank. The delay set model is dereferenced without a null check.
                if (type == RtpVideoDetailDataType.DATA_TYPE_0_RTP_DELAY_STATUS
                        || type == RtpVideoDetailDataType.DATA_TYPE_5_RTP_DELAY_STOP) {
                    if (StringUtils.isNotBlank(getOutputData().getDelaySetModel().getFail_reason())) {
                        ToastUtils.showToast(context, getOutputData().getDelaySetModel().getFail_reason());
                    }
                }
                LogUtils.d(TAG, "RtpVideoDetailSuccessEvent type " + type);
                // Clearing the in-flight flag lets the next status, start, stop or cancel call get
                // past its compareAndSet.
                getOutputData().getPlayerOutputMidData().getIsDelayStatusRequestOngoning().set(false);
                detailView.addDelayStatusItem(dataSource.getOutputData());
                controllerView.onDelayStatusChange(dataSource.getOutputData().getDelayStatus());
                break;
            case DATA_TYPE_2_RTP_DELAY_VIDEO_LIST:
                // A successful list resets the failed mark that the fail handler may have set.
                dataSource.getOutputData().setVideoListFailed(false);
                detailView.addDelayItemList(dataSource.getOutputData());
                break;
            case DATA_TYPE_8_RTP_DELAY_CLOUD_PACKAGE_INFO:
                // The cloud package item is added only when the video list already has entries.
                if (CollectionUtils.isNotEmpty(getOutputData().getVideoList())) {
                    detailView.addCloudPackageItem(dataSource.getOutputData());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(RtpVideoDetailFailEvent event) {
        RtpVideoDetailDataType type = event.getDataType();
        switch (type) {
            case DATA_TYPE_0_RTP_DELAY_STATUS:
            case DATA_TYPE_4_RTP_DELAY_START:
            case DATA_TYPE_5_RTP_DELAY_STOP:
            case DATA_TYPE_6_RTP_DELAY_CANCEL:
                LogUtils.d(TAG, "RtpVideoDetailFailEvent type " + type);
                // The flag is cleared before requestDelayStatus runs; otherwise its compareAndSet
                // would refuse the request. A failed start, stop or cancel triggers a fresh status
                // query, while a failed status query does not, so it cannot re-trigger itself.
                getOutputData().getPlayerOutputMidData().getIsDelayStatusRequestOngoning().set(false);
                if (type != RtpVideoDetailDataType.DATA_TYPE_0_RTP_DELAY_STATUS) {
                    requestDelayStatus();
                }
                if (StringUtils.isNotBlank(event.getMessage())) {
                    ToastUtils.showErrorToast(context, event.getMessage());
                }
                break;
            case DATA_TYPE_2_RTP_DELAY_VIDEO_LIST:
                // Defaults to the no-network error with the list marked failed. Error code 19
                // switches to the user-not-permitted error and clears the failed mark; for
                // example, code 19 shows the permission view and code 5 shows the no-network view.
                RtpErrorType type1 = RtpErrorType.ERROR_TYPE_NO_NETWORK;
                dataSource.getOutputData().setVideoListFailed(true);
                if (event.getErrorCode() == 19) {
                    type1 = RtpErrorType.ERROR_TYPE_USER_NOT_PERMIT;
                    dataSource.getOutputData().setVideoListFailed(false);
                }
                detailView.showErrorView(type1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(RtpVideoDetailEmptyEvent event) {
        RtpVideoDetailDataType type = event.getDataType();
        // Empty results for the status-style types only release the flag and leave the views as
        // they are. An empty video list clears the failed mark and shows the empty view.
        switch (type) {
            case DATA_TYPE_0_RTP_DELAY_STATUS:
            case DATA_TYPE_4_RTP_DELAY_START:
            case DATA_TYPE_5_RTP_DELAY_STOP:
            case DATA_TYPE_6_RTP_DELAY_CANCEL:
                LogUtils.d(TAG, "RtpVideoDetailEmptyEvent type " + type);
                getOutputData().getPlayerOutputMidData().getIsDelayStatusRequestOngoning().set(false);
                break;
            case DATA_TYPE_2_RTP_DELAY_VIDEO_LIST:
                dataSource.getOutputData().setVideoListFailed(false);
                detailView.showEmptyView();
                break;
        }
    }

    /**
     * *********************************** delay
     */

    public void startDelayStatusPolling() {
        // Uses the same in-flight guard as the other calls. Unlike requestDelayStatus, it passes
        // the trid from the delay set model.
        if (getOutputData().getPlayerOutputMidData().getIsDelayStatusRequestOngoning().compareAndSet(false, true)) {
            LogUtils.d(TAG, "getDelayRecordStatus");
            RtpDelayStatusCommand command = new RtpDelayStatusCommand(getOutputData(), getOutputData().getDelaySetModel().getTrid());
            command.check();
        }
    }

    public void requestDelayStatus() {
        if (getOutputData().getPlayerOutputMidData().getIsDelayStatusRequestOngoning().compareAndSet(false, true)) {
            LogUtils.d(TAG, "getDelayRecordStatus");
            // Differs from startDelayStatusPolling only in the trid argument. A call made while
            // any guarded request is pending is silently dropped.
            RtpDelayStatusCommand command = new RtpDelayStatusCommand(getOutputData(), "");
            command.check();
        }
    }

    public void startDelayRecording() {
        if (getOutputData().getPlayerOutputMidData().getIsDelayStatusRequestOngoning().compareAndSet(false, true)) {
            LogUtils.d(TAG, "startDelayRecording");
            // Sets the check-after-3-sec flag before sending the start command; stop does the
            // same, and cancel does not.
            getOutputData().setCheckDelayStatusAfter3Sec(true);
            RtpDelayStartCommand command = new RtpDelayStartCommand(getOutputData());
            command.check();
        }
    }

    public void stopDelayRecording() {
        if (getOutputData().getPlayerOutputMidData().getIsDelayStatusRequestOngoning().compareAndSet(false, true)) {
            LogUtils.d(TAG, "stopDelayRecording");
            getOutputData().setCheckDelayStatusAfter3Sec(true);
            RtpDelayStopCommand command = new RtpDelayStopCommand(getOutputData());
            command.check();
        }
    }

    public void cancelDelayAppointment() {
        if (getOutputData().getPlayerOutputMidData().getIsDelayStatusRequestOngoning().compareAndSet(false, true)) {
            LogUtils.d(TAG, "cancelDelayAppointment");
            RtpDelayCancelCommand command = new RtpDelayCancelCommand(getOutputData());
            command.check();
        }
    }

    public void requestCloudPackage() {
        // Not guarded by the in-flight flag, so it can run alongside a status request, as the stop
        // success branch does.
        RtpDelayVideoListCommand loader = new RtpDelayVideoListCommand(getOutputData());
        loader.check();
    }

    @Override
    public void onChanged() {
        // A CallbackRegistry change only marks the video list for update; no request is sent here.
        dataSource.getOutputData().setUpdateVideoListData(true);
    }

    /**
     * When offline, the click only shows a toast. Otherwise the current status chooses the action:
     * started stops, ready warns about length and then starts, appointment cancels, and any other
     * status does nothing.
     */
    public void onDelayButtonClick() {
        //check network
        if (!NetworkUtils.isOnline(context)) {
            ToastUtils.showToast(context, R.string.netConnectError);
            return;
        }

        RtpDelayStatus status = getOutputData().getDelayStatus();
        LogUtils.d(TAG, " status " + status);
        switch (status) {
            case STATUS_STARTED:
                stopDelayRecording();
                break;
            case STATUS_READY:
                ToastUtils.showToast(context, R.string.rtp_delay_video_length_warning);
                startDelayRecording();
                break;
            case STATUS_APPOINTMENT:
                cancelDelayAppointment();
                break;
        }
    }

    /**
     * Stops delay recording once the given time exceeds the configured duration in seconds.
     *
     * @param recordStartTimeStamp
     * @return true if stopping was requested, otherwise false
     */
    public boolean checkDelayTimeout(long recordStartTimeStamp) {
        // The limit is getDuration() times 60. With a duration of 30 the limit is 1800, so 1801
        // requests a stop and returns true, while 1800 returns false. True is returned even if the
        // in-flight guard drops the stop request.
        if (getOutputData() == null) {
            return false;
        }
        DelaySetModel delaySetModel = getOutputData().getDelaySetModel();
        if (delaySetModel != null && recordStartTimeStamp > delaySetModel.getDuration() * 60L) {
            stopDelayRecording();
            return true;
        }
        return false;
    }

    public boolean checkDelayStart(long timeLeft) {
        if (getOutputData() == null || getOutputData().getDelaySetModel() == null) {
            return false;
        }
        // Any value at or below -1, such as -1 or -5, triggers a status request and returns true;
        // 0 and above return false. True is returned even if the guard drops the request.
        if (timeLeft <= -1) {
            requestDelayStatus();
            return true;
        }
        return false;
    }
}
