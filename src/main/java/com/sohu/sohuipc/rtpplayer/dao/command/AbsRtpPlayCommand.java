/*
 * Shared logic for the commands that together open live playback. Each command records its
 * completion in flags on the output's intermediate data, and isAllRequestEnd reports when the
 * camera info, open connection and token flags are all set. Outcomes become either a cancel event,
 * which clears the failed state, or an error event whose type comes from the camera's reported
 * status. Both events are posted only while the output is not destroyed.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.model.RtpCameraInfoModel;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpErrorType;
import com.sohu.sohuipc.rtpplayer.event.RtpCancelEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpErrorEvent;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbsRtpPlayCommand extends AbsRtpCommand {

    public AbsRtpPlayCommand(RtpPlayerOutputData outputData) {
        super(outputData);
    }

    /**
     * 播放失败
     */
    protected void sendPlayFailedEvent(int errorCode, String videoId) {

        LogUtils.d(AbsRtpPlayCommand.class.getSimpleName(), " time stamp sendPlayDataFailedEvent start" + System.currentTimeMillis());

        // 默认类型
        RtpErrorType type = getErrorType();

        // The failed flag is set only when the status-derived type stayed at the no-network
        // default, which includes a missing camera info model; it is decided before the error code
        // override below.
        if (type == RtpErrorType.ERROR_TYPE_NO_NETWORK) {
            outputData.setPlayFailed(true);
        } else {
            outputData.setPlayFailed(false);
        }
        // Codes 34 and 35 replace the status-derived type. With no camera info and code 34, the
        // flag is still set true but the posted type is user not permit.
        if (errorCode == 34 || errorCode == 35) {
            type = RtpErrorType.ERROR_TYPE_USER_NOT_PERMIT;
        }

        RtpErrorEvent event = new RtpErrorEvent(type, "");
        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 根据摄像头状态获取错误类型
     */
    protected RtpErrorType getErrorType() {
        RtpCameraInfoModel cameraInfoModel = outputData.getCameraInfoModel();
        // Status 1, any status outside 0 to 6, and a null camera model all keep this default.
        RtpErrorType errorType = RtpErrorType.ERROR_TYPE_NO_NETWORK; // 默认结果
        // 设置 错误类型
        if (cameraInfoModel != null) {
            switch (cameraInfoModel.getCustom_status()) {
                case 0:
                    errorType = RtpErrorType.ERROR_TYPE_DISCONNECT;
                    break;
                case 1:
                    break;
                case 2:
                    errorType = RtpErrorType.ERROR_TYPE_UPDATEING;
                    break;
                case 3:
                    errorType = RtpErrorType.ERROR_TYPE_WAIT_IPC_UPDATE;
                    break;
                case 4:
                    errorType = RtpErrorType.ERROR_TYPE_UPDATE_NOTICE_NORMAL;
                    break;
                case 5:
                    errorType = RtpErrorType.ERROR_TYPE_UPDATE_NOTICE_FORCE;
                    break;
                case 6:
                    errorType = RtpErrorType.ERROR_TYPE_IPC_CLOSED;
                    // Status 6 with auto shutdown switch 1 reports the timed close type instead of
                    // the plain closed type.
                    if (cameraInfoModel.getAuto_shutdown_switch() == 1) {
                        errorType = RtpErrorType.ERROR_TYPE_IPC_TIMING_CLOSED;
                    }
                    break;
                default:
                    break;
            }
        }
        return errorType;
    }

    /**
     * 播放成功
     */
    protected void sendPlaySuccessEvent() {

        LogUtils.d(AbsRtpPlayCommand.class.getSimpleName(), " time stamp sendPlayDataSuccessEvent start" + System.currentTimeMillis());

        RtpCancelEvent event = new RtpCancelEvent();
        // Clears the failed flag even when the event is then skipped because the output is
        // destroyed.
        outputData.setPlayFailed(false);
        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(event);
        }
    }

    protected boolean isAllRequestEnd() {

        AtomicBoolean isCameraInfoRequestEnd = outputData.getPlayerOutputMidData().getIsCameraInfoRequestEnd();
        AtomicBoolean isOpenRtpRequestEnd = outputData.getPlayerOutputMidData().getIsOpenRtpRequestEnd();
        AtomicBoolean isRtpTokenRequestEnd = outputData.getPlayerOutputMidData().getIsRtpTokenRequestEnd();

        // True only after all three flags are set; a command that has just reset its flag to false
        // keeps this false until its callback sets it again.
        return isCameraInfoRequestEnd.get() && isOpenRtpRequestEnd.get() && isRtpTokenRequestEnd.get();

    }

}
