/*
 * Runs the diagnostic log screen. It has a master switch tied to a stored feedback preference,
 * three switches for LogUtils debug output, LogUtils local files and MediaLogger, and rows that
 * zip and share or delete the collected log files. Turning the master switch on first goes through
 * a storage and phone-state permission flow built on LogCollectorPermissions, the app settings
 * page and a preference recording that the request was made. The flag and the three logger
 * switches turn on only once all three permissions are held. Zipping and clearing run on
 * background threads and report back through toasts and button changes posted to mHandler.
 */
package com.sohu.sohuipc.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ThreadUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.lib.media.log.MediaLogger;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.log.DiagnosticLogUtils;
import com.sohu.sohuipc.log.LogcatFileManager;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.SettingSwitchItemView;
import com.sohu.sohuipc.ui.view.TitleBar;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class LogCollectorActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "LogCollectorActivity";
    /**
     * Request code for the return from the app details settings page, matched in onActivityResult.
     */
    protected static final int REQUEST_CODE_APP_SETTING = 153;

    /**
     * Permission request code.
     */
    private static final int REQUEST_CODE_PERMISSON = 0x100;
    private TitleBar mTitleBar;
    /**
     * Bound in initView. The first four rows carry checkboxes routed to onCheckedChanged, and the
     * last is the send row, whose label changes on newer API levels.
     */
    private SettingSwitchItemView viewLogSwitch, viewLogutilsSwitch, viewLogutilsLocal, viewLogPlayerSwitch,viewLogSendQQ;
    private int mOpenCount = 5;
    /**
     * Created along with the activity on the main thread, so anything posted to it runs there. The
     * background jobs use it for toasts and button changes.
     */
    private Handler mHandler = new Handler();

    /**
     * Callable from the background jobs: it posts the toast to mHandler and drops null or empty
     * messages.
     */
    private void toast(final String msg) {

        if (mHandler != null && StringUtils.isNotEmpty(msg)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastAsync(getApplicationContext(), msg);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_logcollector);
        initView();
        initListener();
        // The preference is read again inside the delayed task, so a switch turned off within that
        // second is left alone.
        if (SystemPreferenceTools.isLogFeedbackSwitchOn(getApplicationContext())) {
            //延迟一秒后关闭已打开的日志开关并提示
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean bSwitchOn = SystemPreferenceTools.isLogFeedbackSwitchOn(getApplicationContext());
                    if (bSwitchOn) {
                        // The value passed is false here, since bSwitchOn is true. When the
                        // checkbox reports the change, the off branch of onCheckedChanged clears
                        // the timed flag and unchecks the three logger switches.
                        viewLogSwitch.setChecked(!bSwitchOn);
                        ToastUtils.show(LogCollectorActivity.this, R.string.log_switch_toast);
                    }
                }
            },1000);
        }
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.log_feedback, 0);

        viewLogSwitch = (SettingSwitchItemView) findViewById(R.id.view_log_switch);
        viewLogutilsSwitch = (SettingSwitchItemView) findViewById(R.id.view_logutils_switch);
        viewLogutilsLocal = (SettingSwitchItemView) findViewById(R.id.view_logutils_local);
        viewLogPlayerSwitch = (SettingSwitchItemView) findViewById(R.id.view_logtoos_switch);
        viewLogSendQQ = (SettingSwitchItemView)findViewById(R.id.view_log_send_qq);
        // The switches are set to the current state here, before initListener registers this
        // activity as their listener, so this initial sync changes no flag or logger mode.
        boolean bSwitchOn = SystemPreferenceTools.isLogFeedbackSwitchOn(getApplicationContext());
        viewLogSwitch.setChecked(bSwitchOn);
        viewLogutilsSwitch.setChecked(LogUtils.isDebug());
        viewLogutilsLocal.setChecked(LogUtils.isEnableLocalLog());
        viewLogPlayerSwitch.setChecked(MediaLogger.isEnabled());
        // From API 24 on, the send row gets the label below in place of its layout text.
        if(Build.VERSION.SDK_INT >= 24) {
            viewLogSendQQ.getTvName().setText("分享");
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.view_log_tip).setOnClickListener(this);
        findViewById(R.id.view_log_send_qq).setOnClickListener(this);
        findViewById(R.id.view_log_clear_local).setOnClickListener(this);
        viewLogSwitch.setOnCheckedChangeListener(this);
        viewLogutilsSwitch.setOnCheckedChangeListener(this);
        viewLogutilsLocal.setOnCheckedChangeListener(this);
        viewLogPlayerSwitch.setOnCheckedChangeListener(this);
        // With no log files, the send and clear rows start out unclickable.
        if (!DiagnosticLogUtils.hasLogFiles()) {
            setButtonsEnable(false);
        }

    }

    /**
     * Changes clickability only; the rows' visibility is not touched.
     */
    private void setButtonsEnable(boolean isEnable){
        if(isEnable) {
            findViewById(R.id.view_log_send_qq).setClickable(true);
            findViewById(R.id.view_log_clear_local).setClickable(true);

        } else {
            findViewById(R.id.view_log_send_qq).setClickable(false);
            findViewById(R.id.view_log_clear_local).setClickable(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isSwitchOn) {
        if (buttonView != null) {
            // buttonView is the inner checkbox of each SettingSwitchItemView, so each row is
            // matched through getCheckbox().
            if (buttonView.equals(viewLogSwitch.getCheckbox())) {
                if(isSwitchOn) {
                    // Turning on does not set the flag or the loggers directly. They follow only
                    // after the permission flow reaches requestStorageAndPhonePermission with all
                    // three permissions held.
                    checkUsedPermission(isSwitchOn);
                } else {
                    // Turning off needs no permission. It clears the timed flag and unchecks the
                    // three logger switches, whose branches below then turn each logger off when
                    // their checkboxes report the change.
                    SystemPreferenceTools.setTimedFlag(getApplicationContext(), isSwitchOn);
                    viewLogutilsSwitch.setChecked(isSwitchOn);
                    viewLogutilsLocal.setChecked(isSwitchOn);
                    viewLogPlayerSwitch.setChecked(isSwitchOn);
                }

            } else if (buttonView.equals(viewLogutilsSwitch.getCheckbox())) {
                LogUtils.setDebugMode(isSwitchOn);
                LogUtils.p(TAG, "xyz------ onCheckedChanged() called with: viewLogutilsSwitch, isSwitchOn = " + isSwitchOn);
            } else if (buttonView.equals(viewLogutilsLocal.getCheckbox())) {
                LogUtils.setEnableLocalLog(isSwitchOn);
                LogUtils.p(TAG, "xyz------ onCheckedChanged() called with: viewLogutilsLocal, isSwitchOn = " + isSwitchOn);
            } else if (buttonView.equals(viewLogPlayerSwitch.getCheckbox())) {
                MediaLogger.setEnabled(isSwitchOn);
                LogUtils.p(TAG, "xyz------ onCheckedChanged() called with: viewLogPlayerSwitch, isSwitchOn = " + isSwitchOn);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.p(TAG, "xyz------ onPause() called with: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.p(TAG, "xyz------ onResume() called with: ");
    }

    /**
     * Starts and stops the LogcatFileManager singleton; neither method is wired to a row in
     * onClick.
     */
    public void onClickStart() {
        LogcatFileManager.getInstance().start();

    }

    public void onClickStop() {
        LogcatFileManager.getInstance().stop();
    }


    /**
     * Needs existing log files; otherwise only the log_no_logs toast appears. The work runs on a
     * background thread and reports progress and outcome through toast().
     */
    public void onClickSendQQ() {
        if (DiagnosticLogUtils.hasLogFiles()) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        toast(getString(R.string.log_start));
                        // Diagnostics are dumped before the zip is built, and before any logger is
                        // switched off.
                        DiagnosticLogUtils.dumpDiagnostics(getApplicationContext());
                        String zipStatus = getString(R.string.start) + getString(R.string.log_zip);
                        toast(zipStatus);

                        // Each logger's current state is saved, so the finally block can restore
                        // it even if zipLogs throws.
                        boolean logUtilsDebug = LogUtils.isDebug();
                        boolean logUtilsEnableLocalLog = LogUtils.isEnableLocalLog();
                        boolean logMediaIsEnable = MediaLogger.isEnabled();

                        //临时关闭日志，压缩完成后恢复
                        LogUtils.setDebugMode(false);
                        LogUtils.setEnableLocalLog(false);
                        MediaLogger.setEnabled(false);


                        String zipFilePath;
                        try {
                            zipFilePath = DiagnosticLogUtils.zipLogs(getApplicationContext());
                        } finally {
                            LogUtils.setDebugMode(logUtilsDebug);
                            LogUtils.setEnableLocalLog(logUtilsEnableLocalLog);
                            MediaLogger.setEnabled(logMediaIsEnable);
                        }



                        // Only a non-empty path is passed to sendZipFile, and its boolean result
                        // selects the plain send toast or the one with the error suffix.
                        if (StringUtils.isNotEmpty(zipFilePath)) {

                            boolean isSendQQ = DiagnosticLogUtils.sendZipFile(LogCollectorActivity.this, zipFilePath);
                            if (isSendQQ) {
                                toast(getString(R.string.log_send) );
                            } else {
                                toast(getString(R.string.log_send) + getString(R.string.log_send_qq_error) );
                            }
                        } else {
                            toast(getString(R.string.log_zip) + getString(R.string.log_failed));
                        }


                    } catch (Exception e) {
                        // An exception from dumping, zipping or sending ends here with the failure
                        // toast. If zipping was reached, the finally block has already restored
                        // the loggers.
                        LogUtils.e(e);
                        toast(getString(R.string.log_zip) + getString(R.string.log_failed));
                    }
                }
            });

        } else {
            ToastUtils.show(this, R.string.log_no_logs);
        }

    }

    /**
     * Deletes the log and zip folders on a background thread with the loggers switched off. With
     * no log files, it only shows a toast and disables the two rows.
     */
    public void onClickClearLog() {
        if (DiagnosticLogUtils.hasLogFiles()) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {

                    // Saved so each logger can be put back once deletion finishes.
                    boolean logUtilsDebug = LogUtils.isDebug();
                    boolean logUtilsEnableLocalLog = LogUtils.isEnableLocalLog();
                    boolean logMediaIsEnable = MediaLogger.isEnabled();

                    //临时关闭日志，清除完成后恢复
                    LogUtils.setDebugMode(false);
                    LogUtils.setEnableLocalLog(false);
                    MediaLogger.setEnabled(false);

                    String clearStatus = getString(R.string.start) + getString(R.string.log_clear);
                    toast( clearStatus);
                    // The log and zip folders are each deleted with their files, whatever the other's
                    // result. Success, when both go, is reported and then disables the buttons on
                    // the main thread.
                    boolean isDirListEmpty = FileUtils.deleteFile(DiagnosticLogUtils.getLogDir())
                            & FileUtils.deleteFile(DiagnosticLogUtils.getZipDir());
                    String clearFinish = getString(R.string.log_clear);
                    if (isDirListEmpty) {
                        clearFinish += getString(R.string.log_success);
                    } else {
                        clearFinish += getString(R.string.log_failed);
                    }
                    toast(clearFinish );
                    // The loggers are restored only after the result toast has been queued.
                    LogUtils.setDebugMode(logUtilsDebug);
                    LogUtils.setEnableLocalLog(logUtilsEnableLocalLog);
                    MediaLogger.setEnabled(logMediaIsEnable);
                    // The disable is posted to mHandler so it runs on the main thread. A failed
                    // clear leaves the rows clickable for another attempt.
                    if(isDirListEmpty) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setButtonsEnable(false);
                            }
                        });
                    }
                }
            });
        } else {
            ToastUtils.show(this, R.string.log_no_logs);
            // Reaching here means no log files remain, so the rows are disabled to match.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setButtonsEnable(false);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Only the send and clear rows are handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.view_log_send_qq: {
                onClickSendQQ();
                return;
            }
            case R.id.view_log_clear_local: {
                onClickClearLog();

                return;
            }
        }
    }

    /**
     * Requests the permissions, and marks the hint as shown, when all three are already held or
     * the system reports that a rationale should be shown. Otherwise the stored hint decides. On a
     * first attempt (nothing granted, no rationale, hint false), it marks the hint and requests.
     * Once the hint is true and no rationale is due, the request is treated as permanently
     * refused, and showNeverAskDialog offers the settings page.
     */
    public void checkUsedPermission(boolean isSwitchOn) {

        if(PermissionUtils.hasSelfPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE})||PermissionUtils.shouldShowRequestPermissionRationale(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE})) {
            SystemPreferenceTools.setHintShown(this, true);
            LogCollectorPermissions.checkAndRequestStoragePhone(this, isSwitchOn);
        } else {
            //判断是否已经询问过
            boolean bHintShown = SystemPreferenceTools.isHintShown(this);
            if(!bHintShown) {
                SystemPreferenceTools.setHintShown(this, true);
                LogCollectorPermissions.checkAndRequestStoragePhone(this, isSwitchOn);
            } else{
                showNeverAskDialog();
            }

        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,
                                            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The result is handed to LogCollectorPermissions along with this activity and the grant
        // results.
        LogCollectorPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Checks all three permissions again, and finishes the activity if any is missing. With all of
     * them held, it stores the timed flag as isSwitchOn and sets the three logger switches to
     * match. onActivityResult also reaches it after the settings page.
     */
    public void requestStorageAndPhonePermission(boolean isSwitchOn) {
        if(!PermissionUtils.hasSelfPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE})){
            finish();
            return;
        }
        LogUtils.p(TAG,"xyz------ requestStorageAndPhonePermission() called with: isSwitchOn = [" + isSwitchOn + "]");
        SystemPreferenceTools.setTimedFlag(getApplicationContext(), isSwitchOn);
        viewLogutilsSwitch.setChecked(isSwitchOn);
        viewLogutilsLocal.setChecked(isSwitchOn);
        viewLogPlayerSwitch.setChecked(isSwitchOn);
    }

    public void onPermissonRationale(PermissionRequest request) {
        // Continues the request right away, without any rationale screen of its own.
        request.proceed();
    }

    /**
     * A denial closes the screen.
     */
    public void onPermissionRequestDeny() {

        finish();
    }

    public void onPermissionNeverAsk() {

        ToastUtils.show(this,R.string.permission_never_ask);
        finish();
    }

    public void showNeverAskDialog() {
        // The first button closes the screen. The second opens this app's settings page for a
        // result under REQUEST_CODE_APP_SETTING, which onActivityResult handles.
        DialogFactory.showAuthorityDialog(
            this,
            getString(R.string.permission_phone_storage),
            new TwoButtonListener() {

                @Override
                public void onFirstBtnClick() {
                finish();
                }

                @Override
                public void onSecondBtnClick() {
                Intent intent = ActivityIntents.appDetailsSettingsIntent(getContext());
                startActivityForResult(intent, REQUEST_CODE_APP_SETTING);
                }
            }, true).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the settings page is handled. resultCode is not consulted; instead
        // each of the three permissions is read again.
        if (requestCode == REQUEST_CODE_APP_SETTING) {
            int permissionCheckStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheckWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheckPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            // The master switch ends checked only if all three permissions are granted. It was
            // already checked when the dialog opened, so the loggers are switched on here.
            if(permissionCheckStorage == PackageManager.PERMISSION_GRANTED && permissionCheckWriteStorage == PackageManager.PERMISSION_GRANTED &&permissionCheckPhone == PackageManager.PERMISSION_GRANTED){
                viewLogSwitch.setChecked(true);
                requestStorageAndPhonePermission(true);
            }else {
                viewLogSwitch.setChecked(false);
            }
        }
    }
}
