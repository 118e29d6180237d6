/*
 * Drives a camera's firmware check and update over HTTP and keeps polling until a stop condition
 * is reached or cancel is called. checkCameraVersion and checkUpdateResult each store their
 * request, parser and callback in fields and then call sendRequest. The handler replays that same
 * stored set when a retry message fires, so the check started last owns every later retry. Results
 * land in cameraInfo, which getCameraInfo returns and the version-check failure path reads back.
 * The requestCancel flag is shared by all paths: cancel sets it and starting a check clears it.
 */
package com.sohu.sohuipc.ui.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.control.c.FirmVersionController;
import com.sohu.sohuipc.model.CameraInfoDataModel;
import com.sohu.sohuipc.model.CameraInfoModel;
import com.sohu.sohuipc.model.FirmVersionModel;
import com.sohu.sohuipc.model.NoResultDataModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import okhttp3.Request;

public class HardwareDao extends BaseCommand implements HardwareSource {
    private OkhttpManager httpManager;
    private CameraInfoModel cameraInfo;
    /**
     * Shared by both check methods. sendRequest and every retry resend whatever was stored here
     * last, together with the parser and callback fields.
     */
    private Request request;
    private DefaultResultParser parser;
    private DefaultDataResponse callback;
    /**
     * Set by cancel or by a cancelled callback, and cleared only when a check starts. While it
     * is set, no request is sent and no retry is scheduled.
     */
    private boolean requestCancel;
    // Re-sends the pending request when the retry message fires
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the looper of the thread that built this object, so resends start from that
            // thread. Removing queued copies of 7777 before resending leaves at most one retry in
            // flight.
            if (msg != null && 7777 == msg.what) {
                handler.removeMessages(7777);
                LogUtils.d("HardwareDaoImpl","onFailure,ERROR_NO_NET 4");
                sendRequest();
            }
        }
    };

    public HardwareDao() {
        requestCancel = false;
        httpManager = new OkhttpManager();
    }

    /**
     * args[0] is the camera's sn and args[1] is a Boolean passed to applyCameraStatus as showRom.
     * Clearing requestCancel here re-arms polling after an earlier cancel.
     */
    @Override
    public void checkCameraVersion(StatusView statusView, Object... args) {
        final StatusView view = statusView;
        // Captured so the callbacks can read args[1] on every response, including responses to
        // retried sends.
        final Object[] re = args;
        requestCancel = false;
        request = ApiRequests.sendCameraRequest((String) args[0], "cameraVersionCheck");
        parser = new DefaultResultParser(CameraInfoDataModel.class);
        callback = new DefaultDataResponse() {
            @Override
            public void onSuccess(Object object, OkHttpSession session) {
                LogUtils.d("HardwareDaoImpl", "onSuccess");
                // A response that arrives after cancel is dropped without touching cameraInfo or
                // the view.
                if (!requestCancel) {
                    LogUtils.d("HardwareDaoImpl", "onSuccess ,requestCancel " + requestCancel);
                    CameraInfoDataModel dataModel = (CameraInfoDataModel) object;
                    CameraInfoModel model = dataModel.getData();
                    // Stored before the null check, so a null payload also clears the cached info
                    // that the failure path reads.
                    cameraInfo = model;
                    if (model != null) {
                        if (applyCameraStatus(model, (Boolean) re[1])) {
                            view.showNormalView();
                            // Camera status 0 with a nonzero custom status keeps polling. For
                            // example, camera_status 0, custom_status 3 and showRom true saves the
                            // firmware record, returns true, shows the normal view and schedules a
                            // resend in 2000 ms.
                            if (cameraInfo.getCamera_status() == 0 && cameraInfo.getCustom_status() != 0) {
                                scheduleRetry();
                            }
                        } else {
                            view.showUnNormalView(4, "");
                        }
                    } else {
                        view.showUnNormalView(4, "");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession session) {
                if (!requestCancel) {
                    // A failure queues a retry only from the last good state: the cached info must
                    // still have camera_status 0 and a nonzero custom_status, and
                    // applyCameraStatus, which may save the record again, must accept it. The
                    // error is reported to the view either way.
                    if (cameraInfo != null) {
                        if (cameraInfo.getCamera_status() == 0 && cameraInfo.getCustom_status() != 0) {
                            if (applyCameraStatus(cameraInfo, (Boolean) re[1])) {
                                scheduleRetry();
                            }
                        }
                    }
                    handleError(view, error, session);
                }
            }

            @Override
            public void onCancelled(OkHttpSession session) {
                super.onCancelled(session);
                // Marks the check as cancelled so queued retries are skipped. Only a new check
                // clears the flag.
                requestCancel = true;
                LogUtils.d("HardwareDaoImpl", "onCancelled");
                LogUtils.d("HardwareDaoImpl", "onCancelled ,requestCancel " + requestCancel);
            }
        };
        sendRequest();
    }

    /**
     * A one-shot request with local request, parser and callback. It neither touches the shared
     * fields nor schedules retries, and args[0] is the sn.
     */
    @Override
    public void updateCameraVersion(final StatusView statusView, Object... args) {
        Request request = ApiRequests.sendCameraRequest((String) args[0], "cameraVersionUpdate");
        DefaultResultParser parser = new DefaultResultParser(NoResultDataModel.class);

        DefaultDataResponse callback = new DefaultDataResponse() {
            @Override
            public void onSuccess(Object object, OkHttpSession session) {
                statusView.showNormalView();
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession session) {
                handleError(statusView, error, session);
            }
        };
        request(httpManager, request, callback, parser);
    }

    /**
     * Polls the update job through the shared fields. Each success resends after 2000 ms until
     * job_status is 3 or 4, and a null payload also resends.
     */
    @Override
    public void checkUpdateResult(final StatusView statusView, Object... args) {
        requestCancel = false;
        request = ApiRequests.sendCameraRequest((String) args[0], "UpdateResultCheck");
        parser = new DefaultResultParser(CameraInfoDataModel.class);
        callback = new DefaultDataResponse() {
            @Override
            public void onSuccess(Object object, OkHttpSession session) {
                if (!requestCancel) {
                    LogUtils.d("HardwareDaoImpl","onFailure,ERROR_NO_NET 5");
                    CameraInfoDataModel dataModel = (CameraInfoDataModel) object;
                    CameraInfoModel model = dataModel.getData();
                    if (model != null) {
                        cameraInfo = model;
                        // job_status 3 or 4 ends the polling. Any other value, for example 1,
                        // queues another check, and the view is still refreshed.
                        if (model.getJob_status() != 4 && model.getJob_status() != 3) {
                            scheduleRetry();
                        } else {
                            LogUtils.d("HardwareDaoImpl", "failure");
                        }
                        statusView.showNormalView();
                    } else {
                        scheduleRetry();
                        LogUtils.d("HardwareDaoImpl", "failure");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession session) {
                if (requestCancel) {
                    LogUtils.d("HardwareDaoImpl","onFailure,ERROR_NO_NET 7");
                    return;
                } else {
                    // Every failure resends unless the check is cancelled. Server code 36 shows
                    // view state 36 with the server message and waits 2000 ms. No network shows 36
                    // with an empty message and waits 5000 ms. Anything else waits 2000 ms.
                    if (session != null && session.getCode() == 36) {
                        if (statusView != null) {
                            statusView.showUnNormalView(36, session.getMsg());
                        }
                        scheduleRetry();
                    }else if(error != null && error.getErrorType() == ErrorType.ERROR_NO_NET){
                        LogUtils.d("HardwareDaoImpl","onFailure,ERROR_NO_NET 1");
                        if (statusView != null) {
                            statusView.showUnNormalView(36, "");
                        }
                        scheduleRetry(5000);
                    } else {
                        scheduleRetry();
                    }
                    LogUtils.d("HardwareDaoImpl", "failure");
                }
            }

            @Override
            public void onCancelled(OkHttpSession session) {
                super.onCancelled(session);
                requestCancel = true;
                LogUtils.d("HardwareDaoImpl", "onCancelled");
            }
        };
        sendRequest();
    }

    @Override
    public void cancel() {
        if (httpManager != null) {
            httpManager.cancel();
        }
        requestCancel = true;
    }

    @Override
    public CameraInfoModel getCameraInfo() {
        return cameraInfo;
    }

    /**
     * Removing any queued 7777 message before posting keeps one pending retry at a time. Nothing
     * is posted once the check is cancelled.
     */
    private void scheduleRetry() {
        handler.obtainMessage(7777);
        handler.removeMessages(7777);
        LogUtils.d("HardwareDaoImpl","onFailure,ERROR_NO_NET 2");
        if (!requestCancel) {
            LogUtils.d("HardwareDaoImpl","onFailure,ERROR_NO_NET 3");
            handler.sendEmptyMessageDelayed(7777, 2000);
        }
    }
    /**
     * Works like the two-second form but takes the delay in milliseconds from the caller; the
     * no-network path passes 5000.
     */
    private void scheduleRetry(int delay) {
        handler.obtainMessage(7777);
        handler.removeMessages(7777);
        LogUtils.d("HardwareDaoImpl","onFailure,ERROR_NO_NET 2");
        if (!requestCancel) {
            LogUtils.d("HardwareDaoImpl","onFailure,ERROR_NO_NET 3");
            handler.sendEmptyMessageDelayed(7777, delay);
        }
    }

    /**
     * Relies on request, callback and parser having been set by a check method. The flag test is
     * what stops retries after cancel.
     */
    private void sendRequest() {
        if (!requestCancel) {
            LogUtils.d("HardwareDaoImpl","onFailure,ERROR_NO_NET 6");
            request(httpManager, request, callback, parser);
        }
    }

    // Stores the camera's firmware state and tells whether the result is shown as normal
    private boolean applyCameraStatus(CameraInfoModel model, boolean showRom){
        // Starts as the normal result and is cleared only by the custom-status cases below.
        boolean flag = true;

        // camera_status 2 skips the store and always counts as normal. Without showRom, custom
        // statuses 0 to 3 all return true and write nothing, and any other custom status returns
        // false.
        if (model.getCamera_status() != 2) {
            switch (model.getCustom_status()) {
                // With showRom, status 0 saves the record but reports not normal.
                case 0: {
                    if (showRom) {
                        FirmVersionController.getInstance().saveOrUpdate(FirmVersionModel.CameraToFirm(model));
                        flag = false;
                    }
                    break;
                }
                case 1: {
                    // Saves only when isDataCorrect holds, yet reports not normal either way when
                    // showRom is set.
                    if (showRom) {
                        if (model.isDataCorrect()) {
                            FirmVersionController.getInstance().saveOrUpdate(FirmVersionModel.CameraToFirm(model));
                        }
                        flag = false;
                    }
                    break;
                }
                case 2: {
                    // The controller's shouldShow decides the result here: false gives not normal.
                    if (showRom) {
                        FirmVersionController.getInstance().getBySn(model.getSn());
                        if (!FirmVersionController.getInstance().shouldShow(model)) {
                            flag = false;
                        }
                    }
                    break;
                }
                case 3: {
                    // Status 3 saves the record and stays normal. For example, showRom true gives
                    // a save and a true result.
                    if (showRom) {
                        FirmVersionController.getInstance().saveOrUpdate(FirmVersionModel.CameraToFirm(model));
                    }
                    break;
                }
                default: {
                    flag = false;
                    break;
                }
            }
        }

        return flag;
    }

}
