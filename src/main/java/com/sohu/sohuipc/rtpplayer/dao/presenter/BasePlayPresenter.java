/*
 * Shared base for play presenters: it owns one RtpPlayerOutputData that every command it starts is
 * built around, and the two shown subclasses implement setInputData and release on top of it.
 * initData must run before startPlayChain, because the chain's commands are constructed with
 * outputData. updateInputData either restarts the chain on the existing output data or, when none
 * exists yet, builds it from the input through setInputData. destroy only flags the output as
 * destroyed and keeps the reference.
 */
package com.sohu.sohuipc.rtpplayer.dao.presenter;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.model.CameraSettingModel;
import com.sohu.sohuipc.player.dao.tracking.CompositeTask;
import com.sohu.sohuipc.rtpplayer.dao.RtpPlayerDataSource;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpCameraInfoCommand;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpConnectionCommand;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpStreamTokenCommand;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;

public abstract class BasePlayPresenter implements RtpPlayerDataSource {

    protected RtpPlayerOutputData outputData;

    public void destroy() {
        if (outputData != null) {
            outputData.setDestroyed(true);
        }
    }

    /**
     * Builds a fresh output object and gives it its own CameraSettingModel holding just the camera
     * name, sn and permission from the input; inputData and its camera model must be non-null.
     */
    protected void initData(RtpPlayerInputData inputData) {
        outputData = new RtpPlayerOutputData();
        CameraSettingModel cameraSettingModel = new CameraSettingModel();
        cameraSettingModel.setCamera_name(inputData.getCameraSettingModel().getCameraName());
        cameraSettingModel.setSn(inputData.getCameraSettingModel().getSn());
        cameraSettingModel.setPermisson(inputData.getCameraSettingModel().getPermission());
        outputData.setCameraSettingModel(cameraSettingModel);
    }

    @Override
    public void updateInputData(RtpPlayerInputData inputData) {
        // With output already present, the new inputData is not read: the old detail model and
        // failure flag are cleared before the chain is restarted.
        if (outputData != null) {
            outputData.setRtpDetailModel(null);
            outputData.setPlayFailed(false);
            startPlayChain();
        } else {
            destroy();
            initData(inputData);
            setInputData(inputData);
        }
    }

    @Override
    public RtpPlayerOutputData getOutputData() {
        return outputData;
    }

    /**
     * Commands are added in connection, camera info, stream token order, and each is given the
     * same outputData instance.
     */
    public void startPlayChain() {
        LogUtils.d("TAG", " time stamp playdata start" + System.currentTimeMillis());
        CompositeTask task = new CompositeTask();
        task.add(new RtpConnectionCommand(outputData));
        task.add(new RtpCameraInfoCommand(outputData));
        task.add(new RtpStreamTokenCommand(outputData));
        task.check();
    }
}
