/*
 * Contract for loading, querying and submitting camera settings, toggling one setting by key, and
 * checking for an update whose result getUpdateResult returns.
 */
package com.sohu.sohuipc.ui.command;

import com.sohu.sohuipc.model.CameraSettingModel;
import com.sohu.sohuipc.model.IpcUpdateResultModel;
import com.sohu.sohuipc.ui.callback.StatusView;

import java.util.Map;

public interface CameraSettingTask {
    void loadSettings(StatusView statusView, Object... params);
    void submitSettings(StatusView statusView, Map settings);
    CameraSettingModel getData();
    void checkUpdate(String cameraId, StatusView statusView);
    void querySettings(String cameraId, StatusView statusView);
    void updateSetting(String id, String key, boolean check, StatusView statusView);
    IpcUpdateResultModel getUpdateResult();
}
