/*
 * Sends camera setting changes and deletions through a CameraSettingTask and reports each outcome
 * to a CameraSettingView. Edits to a single setting tell updateItem whether the row at a position
 * succeeded. loadItem fetches the whole settings object and passes it as a one-element list.
 * Deleting a camera closes the view, and on success also removes the camera's firmware entry and
 * its saved preview file. Each request uses its own StatusView, and most failures pass through
 * showError.
 */
package com.sohu.sohuipc.ui.presenter;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.c.FirmVersionController;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.callback.CameraSettingView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.CameraSettingCommand;
import com.sohu.sohuipc.ui.command.CameraSettingTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CameraSettingPresenter {

    private CameraSettingView view;
    private CameraSettingTask settingModel;

    public CameraSettingPresenter(CameraSettingView view) {
        this.view = view;
        settingModel = new CameraSettingCommand();
    }

    /**
     * The boolean is sent as an integer, 1 for true and 0 for false, through the same loadSettings
     * call that updateValue uses.
     */
    public void updateSwitch(final String sncode, String key, boolean state, final int position) {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.updateItem(position, true);
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                view.updateItem(position, false);
                showError(errorMsg, errorCode);
            }
        };
        settingModel.loadSettings(statusView, sncode, key, state ? 1 : 0);
    }

    public void updateValue(final String sncode, String key, int value, final int position) {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.updateItem(position, true);
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                view.updateItem(position, false);
                showError(errorMsg, errorCode);
            }
        };
        settingModel.loadSettings(statusView, sncode, key, value);
    }

    public void loadItem(String sncode) {
        fetchItem(sncode);
    }

    /**
     * The view is closed in both outcomes, with true or false. Only a success removes the serial
     * from FirmVersionController and deletes the preview image; a failure leaves both in place.
     */
    public void deleteCamera(final String sncode, String dname, boolean isOwner) {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.closeView(true);
                FirmVersionController.getInstance().removeBySn(sncode);
                //删除摄像机后删除预览图
                deleteThumbnail(sncode);
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                view.closeView(false);
                showError(errorMsg, errorCode);
            }
        };

        settingModel.updateSetting(sncode, dname, isOwner, statusView);
    }

    /**
     * Runs checkUpdate for the serial. A success changes nothing on screen; only a failure is
     * shown, through showError.
     */
    public void deleteItem(String sncode) {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                showError(errorMsg, errorCode);
            }
        };
        settingModel.checkUpdate(sncode, statusView);
    }

    /**
     * getData returns one object, which is wrapped in a new list because addItemList takes a list.
     * A failure shows the error view for the code and also runs showError.
     */
    private void fetchItem(String sncode) {
        view.showLoadingView();

        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                List items = new ArrayList<>();
                items.add(settingModel.getData());
                view.addItemList(items);
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                view.showErrorView(errorCode);
                showError(errorMsg, errorCode);
            }
        };
        settingModel.querySettings(sncode, statusView);
    }

    /**
     * Both callbacks are empty, so neither the result nor any failure of this change is ever
     * shown.
     */
    public void setCameraStatus(String sncode, String key, boolean isOpen) {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
            }
        };
        settingModel.loadSettings(statusView, sncode, key, isOpen ? 1 : 0);
    }


    /**
     * The whole params map goes in one request. On success the task's update result is wrapped in
     * a one-element Object array for the row at position; a failure passes false instead.
     */
    public void updateSettings(Map<String, Object> params, final int position) {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.updateItem(position, new Object[]{settingModel.getUpdateResult()});
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                view.updateItem(position, false);
                showError(errorMsg, errorCode);
            }
        };
        settingModel.submitSettings(statusView, params);
    }

    /**
     * The path comes from SystemPreferenceTools for this serial. The file is deleted only when the
     * path is non-blank and the file exists, so a camera with no saved preview is skipped.
     */
    private  void deleteThumbnail(String sncode){
        //删除摄像机后删除预览图
        String path = SystemPreferenceTools.getRtpThumbnailPath(SohuIPCApplication.getInstance().getApplicationContext(), sncode);
        LogUtils.d("CameraSettingPresenter", "RtpThumbnailPath is" + path);
        if(StringUtils.isNotBlank(path) && FileUtils.exists(path)) {
            FileUtils.deleteFile(path);
        }
        SystemPreferenceTools.hasRtpThumbnail(SohuIPCApplication.getInstance().getApplicationContext(), sncode);
    }

    /**
     * Code 4 is silent and code 2 toasts the network error. Code 5 with a message calls
     * onUserExpried, so the view must implement UserExpiredListener or the cast throws
     * ClassCastException. Any other message is toasted, and a blank one gives the generic failure
     * string.
     */
    private void showError(String errorMsg, int errorCode) {
        switch (errorCode) {
            case 4:
                break;
            case 2:
                view.toast(R.string.netConnectError);
                break;
            default:
                if (StringUtils.isNotBlank(errorMsg)) {
                    if (errorCode == 5) {
                        UserExpiredListener listener = (UserExpiredListener) view;
                        listener.onUserExpried(errorMsg);
                    } else {
                        view.toast(errorMsg);
                    }
                } else {
                    view.toast(R.string.request_failure);
                }
                break;
        }
    }
}
