/*
 * Runs the firmware-upgrade dialog for one camera. The presenter passes a CameraInfoModel to
 * showDialog to open the prompt and to updateDialog to report progress, and each private show*
 * method changes the shared builder's icon, text and buttons for one state. initView must run
 * before initListener and the dialog methods because it creates builder and updateDialog, and
 * initData creates the presenter that the cancel listener and the buttons call. The states share
 * forceUpdate, cameraInfoModel and mSwitchUpdate, and that flag lets only one download request
 * start until a new update-now or failure state clears it.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.c.FirmVersionController;
import com.sohu.sohuipc.model.CameraInfoModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.callback.DialogView;
import com.sohu.sohuipc.ui.callback.ToastView;
import com.sohu.sohuipc.ui.presenter.UpgradePresenter;
import com.sohu.sohuipc.ui.view.UpdateDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 更新dialog页的基类
 */
public class UpdateDialogActivity extends BaseSettingActivity implements DialogView<CameraInfoModel>, ToastView {
    /** 返回版本号的回调，需要事先获悉该回调的activity可覆盖这个接口 */
    protected interface VersionCallback {
        /**
         * Receives the version the dialog reports as installed: the current version when the
         * camera is already up to date, or the latest version after a successful upgrade.
         */
        void onUpdated(String download_version_number);
    }

    protected UpgradePresenter updatePresenter;
    /**
     * Set by showDialog for forced prompts; it decides whether the failure view's cancel button
     * returns to the main tab or only delays.
     */
    protected boolean forceUpdate = false;
    /**
     * Becomes true once the dialog has been shown, and initView sets it back to false.
     */
    protected boolean dialogShowed = false;

    protected CameraInfoModel cameraInfoModel;//ipc数据对象
    /**
     * Guards downloadUpgrade: compareAndSet(false, true) lets only the first tap through until
     * resetUpdateSwitch clears it.
     */
    private AtomicBoolean mSwitchUpdate = new AtomicBoolean(false);//更新开关
    /**
     * Serial used for the presenter calls, the download key and the stored progress; this class
     * never assigns it.
     */
    protected String sn;
    /**
     * When it is 0, tapping the "later" button records the prompt through
     * FirmVersionController.recordShow.
     */
    protected int checkSource;//版本检查来源
    protected UpdateDialog.DialogBuilder builder;
    protected UpdateDialog updateDialog;
    /**
     * Optional; when it is null, the onUpdated call is skipped.
     */
    protected VersionCallback listener;//版本更新回调

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initView() {
        // The dialog is built once here and reused; later state methods only change builder
        // settings.
        dialogShowed = false;
        builder = new UpdateDialog.DialogBuilder(this);
        updateDialog = builder.build();
    }

    @Override
    protected void initData() {
        updatePresenter = new UpgradePresenter(this, this);
    }

    @Override
    protected void initListener() {
        // Any cancel of the dialog stops the presenter's work: the back key when the dialog is
        // cancelable, or the buttons that call cancel().
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                updatePresenter.cancel();
            }
        });
    }

    @Override
    public void showDialog(CameraInfoModel model) {
        // Ignores null models and calls made while the activity is finishing.
        if (this != null && !isFinishing() && model != null) {
            cameraInfoModel = model;
            // Reset on every call so that an earlier forced prompt does not carry over.
            forceUpdate = false;
            builder.setIconResource(R.drawable.upgrade_icon);
            builder.setDownloadKey(sn);
            //摄像头升级中
            if (model.getCamera_status() == 2) {
                // While the camera is already upgrading, the dialog always uses the forced,
                // non-cancelable layout; custom status 3 only marks it forced, so a later failure
                // offers back-to-main.
                if (model.getCustom_status() == 3) {
                    forceUpdate = true;
                }
                buildDialog(model, true);
                updateDialog.setCancelable(false);
            } else {
                switch (model.getCustom_status()) {
                    //最新版本
                    case 0:
                        // Already on the latest version: an open dialog turns into the success
                        // view, otherwise only a toast appears, and the method returns without
                        // rebuilding or showing the dialog.
                        if (updateDialog != null && updateDialog.isShowing()) {
                            showUpdateSuccess(model.getCurrent_version());
                        } else {
                            toast(R.string.no_update);
                        }
                        return;
                    //提示用户版本更新，但是可以不更新
                    case 1:
                        buildDialog(model, false);
                        break;
                    // Handled the same way as status 1.
                    case 2:
                        buildDialog(model, false);
                        break;
                    //强制更新
                    case 3:
                        forceUpdate = true;
                        buildDialog(model, true);
                        updateDialog.setCancelable(false);
                        break;
                    // For an unknown status no state is built, but the detail text, the version
                    // and the show step below still run.
                    default:
                        break;
                }
            }
            // Shared tail for every status that did not return: fill in the tip text and target
            // version, then show the dialog.
            builder.setDetailText(model.getUpTips());
            builder.setUpdateContent(model.getLatest_version());
            showDialog();
        }
    }

    @Override
    public void updateDialog(CameraInfoModel model) {
        // Progress updates apply only to a dialog that is currently open.
        if (this != null && !isFinishing() && updateDialog != null && updateDialog.isShowing()) {
            cameraInfoModel = model;
            // Once progress arrives, the back key cannot dismiss the dialog; the success view
            // turns this back on.
            updateDialog.setCancelable(false);
            //下载失败，或升级失败
            if (model.getJob_status() == 4) {
                showUpdateFailure(model);
            }
            //下载或升级成功
            else if (model.getJob_status() == 3) {
                showUpdateSuccess(model.getLatest_version());
            } else {//正在下载或升级过程中
                // Job statuses 1 and 2 choose the downloading or upgrading text; any other value
                // keeps the earlier text but still shows progress.
                if (model.getJob_status() == 1) {
                    builder.setContentText(getString(R.string.ipc_downloading));
                } else if (model.getJob_status() == 2) {
                    builder.setContentText(getString(R.string.ipc_updating));
                }
                builder.setCancelButton(null, null);//隐藏取消
                builder.showDownloading(model.getJob_status());
                // Cancels first, so the cancel listener stops the presenter before the main tab
                // opens.
                builder.setOkButton(getString(R.string.backto_main), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.cancel();
                        startActivity(ActivityIntents.mainTabIntent(UpdateDialogActivity.this, 0, true));
                    }
                });
            }
        }
    }

    @Override
    public void toast(int resId) {
        ToastUtils.showToast(this, getString(resId));
    }

    /**
     * 判断更新的状态
     *
     * @param update_model
     */
    private void buildDialog(CameraInfoModel update_model, boolean force_update) {
        // Forced path: when the camera is not yet upgrading, the cancel button becomes
        // back-to-main; while it is upgrading, only showUpdatingStatus runs, so the cancel button
        // stays hidden.
        if (force_update) {//强制更新
            if (update_model.getCamera_status() == 2) {
                showUpdatingStatus(update_model);
            } else {
                if (update_model.getCamera_status() == 1) {
                    showUpdateNowStatus(update_model);
                } else {
                    showOfflineStatus();
                }
                showUpdateCancelStatus(true);
            }
        } else {//非强制更新
            //摄像头升级中
            if (update_model.getCamera_status() == 2) {
                showUpdatingStatus(update_model);
            } else if (update_model.getCamera_status() == 1) {
                showUpdateNowStatus(update_model);
            } else {
                showOfflineStatus();
            }
            // Runs after showUpdatingStatus has hidden cancel, so a non-forced prompt still gets a
            // "later" button even while the camera is upgrading.
            showUpdateCancelStatus(false);
        }
        // Touching outside never closes the prompt, in either mode.
        updateDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows download or upgrade progress, hides cancel, offers back-to-main and asks the presenter
     * to check the upgrade status; a null model does nothing.
     */
    protected void showUpdatingStatus(CameraInfoModel update_model) {
        if (update_model != null) {
            if (update_model.getJob_status() == 2) {
                builder.setContentText(getString(R.string.ipc_updating));
            } else if (update_model.getJob_status() == 1) {
                builder.setContentText(getString(R.string.ipc_downloading));
            }
            builder.showDownloading(update_model.getJob_status());
            builder.setCancelButton(null, null);//隐藏取消
            builder.setOkButton(getString(R.string.backto_main), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ActivityIntents.mainTabIntent(UpdateDialogActivity.this, 0, true));
                }
            });
            //检查升级状态
            updatePresenter.updateVersion(sn);
        }
    }

    /**
     * Used when the presenter reports a timeout: it says the camera lost its connection and offers
     * only back-to-main.
     */
    private void showTimeOutStatus() {
        builder.setContentText(getString(R.string.ipc_off_connect));
        builder.showUpgradeTip();
        builder.setUpgradeTipText(getString(R.string.ipc_off_connect_tip));
        builder.setCancelButton(null, null);//隐藏取消
        builder.setOkButton(getString(R.string.backto_main), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ActivityIntents.mainTabIntent(UpdateDialogActivity.this, 0, true));
            }
        });
    }

    /**
     * 摄像头离线
     */
    private void showOfflineStatus() {
        // Offline camera: the OK button gets a wait-for-network label and no click listener, so no
        // upgrade can start from this view.
        builder.resetDownloadProgress();
        builder.setContentText(getString(R.string.ipc_to_update));
        builder.setOkButton(getString(R.string.wait_ipc_connect_net), false, null);
    }

    /**
     * 摄像头支持更新
     *
     * @param update_model
     */
    private void showUpdateNowStatus(CameraInfoModel update_model) {
        // Clears the one-shot flag so this new button can start a download.
        resetUpdateSwitch();
        builder.resetDownloadProgress();
        builder.setContentText(getString(R.string.ipc_to_update));
        builder.setOkButton(getString(R.string.update_now), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the stored progress for this serial before checking the network.
                SohuIPCApplication.getInstance().setDownloadProgress(sn, 0);
                SohuIPCApplication.getInstance().setDownloadProgress(sn, 0);
                // When the phone is offline it shows a toast and leaves the flag clear, so the
                // user can tap again.
                if (!NetworkUtils.isOnline(SohuIPCApplication.getInstance())) {
                    toast(R.string.netConnectError);
                    return;
                }
                // Only the first tap after a reset sends downloadUpgrade; the button is then
                // replaced by a connecting label with no listener.
                if (mSwitchUpdate.compareAndSet(false, true)) {
                    builder.setContentText(getString(R.string.ipc_to_connect));
                    builder.setOkButton(getString(R.string.update_connect), false, null);
                    updatePresenter.downloadUpgrade(sn);
                }
            }
        });
    }

    /**
     * 取消更新
     *
     * @param backto_main 是否回到首页
     */
    private void showUpdateCancelStatus(final boolean backto_main) {
        builder.resetDownloadProgress();
        builder.setCancelButton(backto_main ? getString(R.string.backto_main) : getString(R.string.say_later), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateDialog.cancel();
                // Forced mode goes to the main tab; in optional mode, a checkSource of 0 records
                // that the prompt was shown.
                if (backto_main) {
                    Intent mIntent = ActivityIntents.mainTabIntent(UpdateDialogActivity.this, 0, true);
                    startActivity(mIntent);
                } else if (checkSource == 0) {
                    FirmVersionController.getInstance().recordShow(sn);
                }
            }
        });
    }

    /**
     * 摄像头升级成功
     *
     * @param current_version 版本号
     */
    private void showUpdateSuccess(String current_version) {
        builder.resetDownloadProgress();
        builder.setIconResource(R.drawable.upgrade_success);
        builder.setContentText(getString(R.string.ipc_update_successed));
        // Reports the version to the optional callback before the buttons change.
        if (listener != null) {
            listener.onUpdated(current_version);
        }
        builder.setCancelButton(null, null);//隐藏取消
        builder.setOkButton(getString(R.string.ok), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        // Turns back-key dismissal on again after the forced and progress states turned it off.
        updateDialog.setCancelable(true);
    }

    /**
     * 摄像头升级失败
     *
     * @param update_model
     */
    private void showUpdateFailure(CameraInfoModel update_model) {
        // This view never reads its model argument, which is why showFailure can pass null.
        resetUpdateSwitch();
        builder.resetDownloadProgress();
        builder.setIconResource(R.drawable.upgrade_failure);
        builder.setContentText(getString(R.string.ipc_update_failured));
        builder.setOkButton(getString(R.string.update_again), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both the download and the upgrade progress for this serial before a
                // retry.
                SohuIPCApplication.getInstance().setDownloadProgress(sn, 0);
                SohuIPCApplication.getInstance().setUpgradeProgress(sn, 0);
                if (!NetworkUtils.isOnline(SohuIPCApplication.getInstance())) {
                    toast(R.string.netConnectError);
                    return;
                }
                if (mSwitchUpdate.compareAndSet(false, true)) {
                    builder.setIconResource(R.drawable.upgrade_icon);
                    builder.setOkButton(getString(R.string.update_retry), false, null);
                    builder.setContentText(getString(R.string.ipc_to_connect));
                    updatePresenter.downloadUpgrade(sn);
                }
            }
        });
        // Forced updates offer back-to-main instead of delay; both choices cancel the dialog,
        // which stops the presenter.
        builder.setCancelButton(forceUpdate ? getString(R.string.backto_main) : getString(R.string.update_delay), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forceUpdate) {
                    Intent mIntent = ActivityIntents.mainTabIntent(UpdateDialogActivity.this, 0, true);
                    startActivity(mIntent);
                }
                updateDialog.cancel();
            }
        });
    }

    private void showDialog() {
        // Sets dialogShowed before show, so subclasses can tell that a prompt was opened.
        if (this != null && updateDialog != null) {
            dialogShowed = true;
            updateDialog.show();
        }
    }

    @Override
    public void toast(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void showFailure() {
        // A presenter failure without a model reuses the job-failure view.
        showUpdateFailure(null);
    }

    @Override
    public void showTimeOut() {
        showTimeOutStatus();
    }

    /**
     * Clears the flag set by a download tap; does nothing when it is already false.
     */
    private void resetUpdateSwitch() {
        if (mSwitchUpdate.get()) {
            mSwitchUpdate.set(false);
        }
    }

    /**
     * Camera status 0 counts as offline; returns false when no model has arrived yet.
     */
    protected boolean isIpcOffine() {
        return cameraInfoModel != null
                && cameraInfoModel.getCamera_status() == 0;
    }

    /**
     * Job status 1 or 2 counts as in progress, the same values that select the downloading and
     * upgrading texts.
     */
    protected boolean isIpcUpdating() {
        return cameraInfoModel != null &&
                (cameraInfoModel.getJob_status() == 1
                        || cameraInfoModel.getJob_status() == 2);
    }
}
