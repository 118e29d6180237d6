/*
 * Checks a camera's firmware version, starts an upgrade and queries its result, showing each stage
 * in a DialogView. checkUpgrade also posts the camera's current version, wrapped in a
 * StringHolder, on the default EventBus. downloadUpgrade chains into updateVersion once the update
 * request succeeds. showError casts the view to ToastView, and to UserExpiredListener for code 5,
 * so the view must implement both.
 */
package com.sohu.sohuipc.ui.presenter;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.holder.StringHolder;
import com.sohu.sohuipc.model.CameraInfoModel;
import com.sohu.sohuipc.ui.callback.DialogView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.ToastView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.HardwareDao;
import com.sohu.sohuipc.ui.command.HardwareSource;

import org.greenrobot.eventbus.EventBus;

public class UpgradePresenter {

    private Context context;

    private HardwareSource upgradeLoader;
    private DialogView view;
    /**
     * Reset to false by each checkUpgrade and set true once a version event has been posted, on
     * success or failure; isChecked exposes it.
     */
    private boolean checked = false;

    private String version;
    private String pendingVersion;

    public UpgradePresenter(Context context, DialogView<CameraInfoModel> view) {
        this.context = context;
        this.view = view;
        upgradeLoader = new HardwareDao();
    }


    public void checkUpgrade(String uid, final boolean isManual) {
        this.version = uid;
        this.pendingVersion = pendingVersion;
        checked = false;

        // A success shows the dialog on every callback, but the version event is posted only once
        // per check. If the callback fires again before the next checkUpgrade, no second event
        // follows. The posted version is null when no camera info is held.
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.showDialog(upgradeLoader.getCameraInfo());
                if (!checked) {
                    checked = true;
                    String curVersion = null;
                    if (null != upgradeLoader.getCameraInfo()) {
                        curVersion = upgradeLoader.getCameraInfo().getCurrent_version();
                    }
                    postEvent(new StringHolder(curVersion));
                }
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                // A failure always posts the version event, which may hold null, and shows an
                // error only for automatic checks. A manual check gets no toast.
                checked = true;
                String curVersion = null;
                if (null != upgradeLoader.getCameraInfo()) {
                    curVersion = upgradeLoader.getCameraInfo().getCurrent_version();
                }
                postEvent(new StringHolder(curVersion));
                if (!isManual) {
                    showError(errorMsg, errorCode);
                }
            }
        };
        upgradeLoader.checkCameraVersion(statusView, uid, isManual);
    }

    public void downloadUpgrade(final String uid) {

        // Success calls updateVersion for the same uid, so the dialog changes only after the
        // result query returns.
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                updateVersion(uid);
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                view.showFailure();
                showError(errorMsg, errorCode);
            }
        };
        upgradeLoader.updateCameraVersion(statusView, uid);
    }

    public void updateVersion(final String uid) {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.updateDialog(upgradeLoader.getCameraInfo());
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                // Code 36 shows the timeout state with no toast. Any other code runs showError
                // first and then shows the failure state.
                if(36 == errorCode){
                    view.showTimeOut();
                }else{
                    showError(errorMsg,errorCode);
                    view.showFailure();
                }
            }
        };
        upgradeLoader.checkUpdateResult(statusView, uid);
    }

    public void cancel() {
        upgradeLoader.cancel();
    }

    public boolean isChecked() {
        return checked;
    }

    private void postEvent(Object obj) {
        EventBus.getDefault().post(obj);
    }

    private void showError(String errorMsg, int errorCode) {
        switch (errorCode) {
            case 4:
                break;
            case 2:
                ((ToastView) view).toast(R.string.netConnectError);
                break;
            default:
                if (StringUtils.isNotBlank(errorMsg)) {
                    if (errorCode == 5) {
                        UserExpiredListener listener = (UserExpiredListener) view;
                        listener.onUserExpried(errorMsg);
                    } else {
                        ((ToastView) view).toast(errorMsg);
                    }
                } else {
                    ((ToastView) view).toast(R.string.request_failure);
                }
                break;
        }
    }
}
