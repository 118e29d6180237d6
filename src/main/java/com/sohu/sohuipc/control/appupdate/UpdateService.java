/*
 * Background service that runs update work from intents built by its three static factories, each
 * tagged with a source code: 150 check, 151 download, 152 stop. A check runs UpdateChecker with
 * the service itself as the DialogView, so the result returns through showDialog into
 * handleVersion. handleVersion uses the upgrade state and checkType to decide whether to save the
 * record through AppVersionStore and open the update screen. checkType is set before the check
 * starts because handleVersion reads it only when the result arrives.
 */
package com.sohu.sohuipc.control.appupdate;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.AppVersion;
import com.sohu.sohuipc.model.enums.AppVersionWrapper;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.callback.DialogView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;

public class UpdateService extends Service implements DialogView, UserExpiredListener {

    // 1: 自动检测, 0: 手动检测
    private int checkType = 1;

    @Override
    public void showDialog(Object data) {
        // The cast requires an AppVersion; any other type would throw ClassCastException.
        showVersionDialog((AppVersion) data);
    }

    @Override
    public void showTimeOut() {

    }

    @Override
    public void showFailure() {

    }

    @Override
    public void updateDialog(Object data) {
        handleUpdateDialog((AppVersion) data);
    }


    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null makes this a started-only service that cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can redeliver a null intent when it restarts the service; there is nothing to
        // act on, so the service stops and asks not to be restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A missing source defaults to 0, which matches no branch, so such an intent does nothing.
        int currentSource = intent.getIntExtra("source", 0);
        LogUtils.d("UpdateService", "onStartCommand开始, source=" + currentSource);
        if (currentSource == 150) {
            checkType = intent.getIntExtra("check_type", 1);
            // The check type is read again from the same extra, so it agrees with the field set
            // just above.
            new UpdateChecker(this).runCheck(this,
                    intent.getIntExtra("check_type", 1));

        } else if (currentSource == 151) {
            // A download intent without versionData is ignored.
            if (intent.hasExtra("versionData")) {
                AppVersionWrapper wrapper = (AppVersionWrapper) intent
                        .getSerializableExtra("versionData");
                AppUpdateDownloader.getInstance().startDownload(this, wrapper);
            }
        } else if (currentSource == 152) {
            // A stop intent starts the service if it was not running and then stops it at once.
            stopSelf();
            LogUtils.d("UpdateService", "stopSelf()");
        }
        // Service's default return value makes the service sticky, which is why the null-intent
        // case above must be handled.
        return super.onStartCommand(intent, flags, startId);
    }


    public void showVersionDialog(AppVersion version) {
        handleVersion(version);
    }

    public void handleUpdateDialog(AppVersion version) {
    }

    // ---------------------- static methods ----------------------

    public static Intent createCheckIntent(Context context, int checkType) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("source", 150);
        intent.putExtra("check_type", checkType);
        return intent;
    }

    public static Intent createDownloadIntent(Context context, AppVersionWrapper wrapper) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("source", 151);
        intent.putExtra("versionData", wrapper);
        return intent;
    }

    public static Intent createStopIntent(Context context) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("source", 152);
        return intent;
    }


    /**
     * Handles one check result by upgrade state: 0 saves the record and stops the service, 1 shows
     * the optional prompt with throttling on automatic checks, and 2 opens the update screen every
     * time; states 1 and 2 leave the service running.
     */
    private void handleVersion(AppVersion version) {
        if (version == null) {
            return;
        }
        int upgradeState = version.getUpgrade();
        switch (upgradeState) {
            case 0:
                LogUtils.d("UpdateService", "---------NO_UPDATE ");
                // Saving here replaces any stored record with one built fresh from this reply.
                AppVersionStore.getInstance().saveWrapper(getApplicationContext(),
                        new AppVersionWrapper(version));
                if (checkType == 0) {
                    ToastUtils.showToast(this,
                            getString(R.string.app_no_update));
                }
                stopSelf();
                break;
            case 1:
                LogUtils.d("UpdateService", "---------UPDATE_OPTIONAL, " + version.toString());
                // Automatic checks are throttled through the stored record; manual checks skip the
                // store and only require a version newer than the running build.
                if (checkType == 1) {
                    AppVersionWrapper savedWrapper = AppVersionStore.getInstance().loadWrapper(
                            getApplicationContext());

                    // 如果是一个新的版本，或者没有存储的数据(第一次)
                    if (version.isDataCorrect() && (savedWrapper == null
                            || !savedWrapper.isSameVersion(version))) {
                        if (version.isDataCorrect()) {
                            AppVersionStore.getInstance().saveWrapper(getApplicationContext(),
                                    new AppVersionWrapper(version));
                            Intent intent = ActivityIntents
                                    .updateIntent(
                                            getApplicationContext(),
                                            0,
                                            AppVersionStore.getInstance().loadWrapper(
                                                    getApplicationContext()));
                            // Starting an activity from a service context requires
                            // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(intent);
                        }
                    } else {
                        // A version already seen is shown again only when the stored record
                        // reports enough elapsed time and has not reached its show limit;
                        // AppVersionStore.recordExitShow advances those counters.
                        if (savedWrapper != null && savedWrapper.passEnoughTime() && !savedWrapper.hasReachMaxShowCount()) {
                            LogUtils.d("UpdateService", "---------没超过3次且超过2天，弹框显示");
                            //启动activity
                            Intent intent = ActivityIntents
                                    .updateIntent(
                                            getApplicationContext(),
                                            0,
                                            AppVersionStore.getInstance().loadWrapper(
                                                    getApplicationContext()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(intent);
                        } else {
                            LogUtils.d("UpdateService", "---------超过3次或者距离上一次展示没有超过两天，不弹窗");
                        }
                    }
                } else {
                    // On a manual check, a reply for the installed or an older version produces no
                    // prompt; the screen is opened with update type 1 rather than 0.
                    if (version.isDataCorrect() && version.isHigherVersionThanRunning(getApplicationContext())) {
                        Intent intent = ActivityIntents
                                .updateIntent(
                                        getApplicationContext(),
                                        1,
                                        new AppVersionWrapper(version));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    }
                }
                break;
            case 2:
                LogUtils.d("UpdateService", "---------UPDATE_FORCE, " + version.toString());
                // The update type is 0 for automatic and 1 for manual checks, the same split the
                // optional branch uses.
                int updateType = 0;
                AppVersionWrapper vw = new AppVersionWrapper(version);
                if (checkType == 1) {
                    // Automatic forced updates save the record and pass the reloaded copy to the
                    // screen; manual ones pass a fresh wrapper without touching the store.
                    AppVersionStore.getInstance().saveWrapper(getApplicationContext(),
                            new AppVersionWrapper(version));
                    vw = AppVersionStore.getInstance().loadWrapper(getApplicationContext());
                } else {
                    updateType = 1;
                }
                Intent intent = ActivityIntents.updateIntent(getApplicationContext(), updateType,
                        vw);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserExpried(String type) {

    }

    /**
     * Requires only a non-blank path to an existing file whose archive yields a non-blank package
     * name; unlike isNewerApk, it neither compares the package with this app nor looks at version
     * codes.
     */
    public static boolean isApkValid(String path, Context context) {
        if (StringUtils.isNotBlank(path)) {
            final PackageManager pm = context.getPackageManager();
            if (FileUtils.isFileExists(path)) {
                PackageInfo pi = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                return pi != null && StringUtils.isNotBlank(pi.packageName);
            }
        }

        return false;
    }
}
