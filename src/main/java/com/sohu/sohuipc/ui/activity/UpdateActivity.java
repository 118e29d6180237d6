/*
 * Dialog-style screen that presents an available app version, passed in as a Serializable
 * AppVersionWrapper, and lets the user install it or download it. onCreate reads the extras, fills
 * the texts and buttons, then wires the clicks. The confirm button installs an APK already valid
 * at the computed path, or otherwise goes through the storage-permission request in
 * UpdateStoragePermissions before downloading. An upgrade value of 2 hides the cancel option,
 * keeps the screen open once a download starts and turns the back key into an app-exit intent.
 * checkType tells an automatic prompt from one opened in settings, which decides whether
 * cancelling is recorded in AppVersionStore.
 */
package com.sohu.sohuipc.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ApkFileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.appupdate.AppUpdateManager;
import com.sohu.sohuipc.control.appupdate.AppVersionStore;
import com.sohu.sohuipc.control.appupdate.UpdateService;
import com.sohu.sohuipc.model.enums.AppVersionWrapper;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.view.DialogFactory;

import java.io.File;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

/**
 * Description : APP更新activity
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener  {
    private static final String TAG = "UpdateActivity";
    /**
     * Request code for the app-details settings screen opened from the never-ask dialog.
     */
    private static final int REQUEST_CODE_APP_SETTING = 256;
    private TextView update_content_title;
    private TextView update_content_detail;
    private ImageView vertical_line;
    private Button dialog_button_cancel;
    private Button dialog_button_ok;
    private AppVersionWrapper versionWrapper;

    public static final String UPDATE_DATA = "updatedata";

    /**
     * Intent extra key for the launch source; when absent, the value is UPDATE_FROM_AUTO.
     */
    public static final String UPDATE_FROM = "updatefrom";
    public static final int UPDATE_FROM_AUTO = 0;
    public static final int UPDATE_FROM_SETTING = 1;
    private int checkType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_update);
        // Order matters: views must exist before setView and initListener use them, and
        // loadViewByData must set versionWrapper before setView reads it.
        initViewId();
        loadViewByData();
        setView();
        initListener();
    }

    private void initViewId() {
        update_content_title = (TextView) findViewById(R.id.update_content_title);
        update_content_detail = (TextView) findViewById(R.id.update_content_detail);

        dialog_button_cancel = (Button) findViewById(R.id.large_dialog_button_cancel);
        vertical_line = (ImageView) findViewById(R.id.large_vertical_line);
        dialog_button_ok = (Button) findViewById(R.id.large_dialog_button_ok);
    }

    private void setView() {
        if (versionWrapper != null) {
            // Lets a long update tip scroll inside the fixed text view.
            update_content_detail.setMovementMethod(ScrollingMovementMethod.getInstance());
            update_content_detail.setText(versionWrapper.getUpdatetip());
            update_content_title.setText(getString(R.string.update_content, versionWrapper.getLatestver()));
            setPositiveButton();
            // Upgrade 2 hides the cancel button and its divider; any other value shows them with
            // the say-later text.
            if (versionWrapper.getUpgrade() == 2) {
                setNegativeButtonText(true);
            } else {
                setNegativeButtonText(false);
            }
        }
    }

    private void loadViewByData() {
        if (getIntent() != null) {
            versionWrapper = (AppVersionWrapper) getIntent().getSerializableExtra(UPDATE_DATA);
            // finish() does not end this method, so checkType is still read; setView's null check
            // then skips filling the views.
            if (versionWrapper == null) {
                ToastUtils.showShort(UpdateActivity.this, R.string.dataError);
                finish();
            }
            checkType = getIntent().getIntExtra(UPDATE_FROM, UPDATE_FROM_AUTO);
        }
    }

    @Override
    protected void initView() { 
    }

    @Override
    protected void initListener() {
         // Touches outside the dialog-style window do not close it, so the user leaves through the
         // buttons or the back key.
         setFinishOnTouchOutside(false);
         dialog_button_ok.setOnClickListener(this);
         dialog_button_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) { 
        if (v != null) {
            switch (v.getId()) {
                case R.id.large_dialog_button_ok:
                    downloadPrepare();
                    break;
                case R.id.large_dialog_button_cancel:
                    // Only an automatic prompt is recorded when cancelled; cancelling from
                    // settings just closes the screen.
                    if (checkType == UPDATE_FROM_AUTO) {
                        AppVersionStore.getInstance().recordExitShow(getApplicationContext());
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    public void setPositiveButton() {
        dialog_button_ok.setVisibility(View.VISIBLE);
        dialog_button_ok.setText(getString(R.string.update_now));
        dialog_button_ok.setEnabled(true);
    }

    public void setNegativeButtonText(boolean gone) {
        if (gone) {
            dialog_button_cancel.setVisibility(View.GONE);
            vertical_line.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setVisibility(View.VISIBLE);
            vertical_line.setVisibility(View.VISIBLE);
            dialog_button_cancel.setText(getString(R.string.say_later));
        }
    }

    private void checkDownloadPermission() {
        // With the permission missing and no rationale due, the preference read by
        // isAutoPlayEnabled marks whether the request was already made: unset means set it and
        // request, set means show the settings dialog. In every other case the flag is set and the
        // request is made.
        if (!PermissionUtils.hasSelfPermissions((Context) UpdateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}) &&
                !PermissionUtils.shouldShowRequestPermissionRationale(UpdateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            if (!SystemPreferenceTools.isAutoPlayEnabled(this)) {
                SystemPreferenceTools.setAutoPlayEnabled(this, true);
                UpdateStoragePermissions.requestStoragePermission(this);
            } else {
                showNeverAskDialog();
            }
        } else {
            SystemPreferenceTools.setAutoPlayEnabled(this, true);
            UpdateStoragePermissions.requestStoragePermission(this);
        }
    }

    /**
     * Checks the permission again before downloading, so a missing grant shows the never-ask toast
     * instead of starting the download.
     */
    public void downloadItems() {
        if (!PermissionUtils.hasSelfPermissions((Context) UpdateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))  {
            ToastUtils.showShort(UpdateActivity.this, R.string.permission_never_ask);
        } else {
            downloadApk();
        }
    }

    public void onPermissonRationale(PermissionRequest request) {
        // Continues the pending request without showing a rationale.
        request.proceed();
    }

    public void onPermissionRequestDeny() {
        ToastUtils.showShort(UpdateActivity.this, R.string.permission_never_ask);
    }

    public void onPermissionNeverAsk() {
        ToastUtils.showShort(UpdateActivity.this, R.string.permission_never_ask);
    }

    public void showNeverAskDialog() {
        Dialog dialog = DialogFactory.showAuthorityDialog(this,
                getResources().getString(R.string.permission_storage), new TwoButtonListener() {
                    @Override
                    public void onSecondBtnClick() {
                        // Opens this app's details page in system settings, where storage access
                        // can be granted by hand.
                        Intent intent = ActivityIntents.appDetailsSettingsIntent(UpdateActivity.this);
                        startActivityForResult(intent, REQUEST_CODE_APP_SETTING);
                    }

                    @Override
                    public void onFirstBtnClick() {

                    }
                }, true);
        dialog.show();
    }

    private void downloadApk() { 
        // 更新开始下载，添加 Toast 提醒
        ToastUtils.showShort(SohuIPCApplication.getInstance().getApplicationContext(), R.string.app_download);
        AppUpdateManager.getInstance().startUpdateDownload(this, versionWrapper);
        // With upgrade 2 the screen stays open after the download starts; otherwise it closes.
        if (versionWrapper.getUpgrade() != 2) {
            finish();
        } 
    }

    private void downloadPrepare() {
        if (versionWrapper != null) {
            // The file path is derived from the update URL, so an earlier download from the same
            // URL is found here.
            String saveFileName = AppUpdateManager.getInstance().getApkPath(getApplicationContext(), versionWrapper.getUpdateurl());
            LogUtils.d(TAG, "检查下载路径" + saveFileName);
            // 检查是否需要重新下载
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && UpdateService.isApkValid(saveFileName, this)) || ApkFileUtils.isApkFileValid(saveFileName, this)) {
                File saveFile = new File(saveFileName);
                // 去安装
                LogUtils.d(TAG, "开始安装");
                AppUpdateManager.getInstance().installApk(saveFile, this);
                finish();
            } else {
               checkDownloadPermission();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on to UpdateStoragePermissions along with this activity.
        UpdateStoragePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }
    @Override
    public void onBackPressed() {
        // Upgrade 2 sends the back key to the exit-app intent instead of closing the screen.
        if (versionWrapper.getUpgrade() == 2) {
            startActivity(ActivityIntents.exitAppIntent(this));
        } else {
            if (checkType == UPDATE_FROM_AUTO) {
            }
            super.onBackPressed();
        }
    }
}
