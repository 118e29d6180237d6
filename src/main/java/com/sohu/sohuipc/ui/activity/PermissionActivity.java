/*
 * Gates a forwarded "next step" Intent behind the camera permission: onCreate reads that Intent
 * and a permission type, and only the camera type starts a check. The check uses a stored
 * preference flag together with the rationale query to tell a first request apart from a
 * permission the user has blocked; the blocked case opens a dialog that can send the user to the
 * app settings screen. Results come back either through onActivityResult from settings or through
 * onRequestPermissionsResult, which hands off to PermissionActivityCameraPermissions. Each outcome
 * either starts the next Intent and finishes, or just finishes.
 */
package com.sohu.sohuipc.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.view.DialogFactory;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

public class PermissionActivity extends BaseActivity {
    private static final String TAG = "PermissionActivity";

    public static final int PERMISSION_CAMERA = 1;
    public static final int PERMISSION_MIC = 2;
    /**
     * Key for a Parcelable Intent that is started once the permission is confirmed.
     */
    public static final String INTENT_EXTRA_NEXT_STEP_INTENT = "next_step_intent";
    public static final String INTENT_EXTRA_PERMISSION_TYPE = "permission_type";

    private static final int REQUEST_CODE_APP_SETTING = 100;

    private int permissionType;
    private Intent mNextStepIntent;
    /**
     * Set once the user goes to the settings screen, so that a later first-button click on the
     * dialog does not finish the activity while the settings result is still pending.
     */
    private boolean needPreserve = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Intent intent = getIntent();
        mNextStepIntent = intent.getParcelableExtra(INTENT_EXTRA_NEXT_STEP_INTENT);
        // A missing extra gives 0, which matches neither case, so no check runs. The microphone
        // type is accepted but also does nothing.
        permissionType = intent.getIntExtra(INTENT_EXTRA_PERMISSION_TYPE, 0);
        LogUtils.p(TAG, "onCreate() called with: permissionType = [" + permissionType + "]");
        switch (permissionType) {
            case PERMISSION_CAMERA:
                checkCameraPermission();
                break;
            case PERMISSION_MIC:
                break;
            default:
                break;
        }
    }

    /**
     * The path taken depends on the state. If the permission is held, or a rationale should be
     * shown, the flag is set and a request is made. If neither holds, the flag decides: the first
     * time it is false, so it is set and a request is made; later it is true, because the system
     * now hides the rationale for a blocked permission, and the settings dialog is shown instead.
     */
    public void checkCameraPermission() {
        boolean hasCameraPermission = PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.CAMERA});
        if (!hasCameraPermission) {//如果没有拥有权限
            // The rationale branch only logs and then falls through to the shared request at the
            // end of the method.
            if (PermissionUtils.shouldShowRequestPermissionRationale(this, new String[]{Manifest.permission.CAMERA})) {// 判断是否需要解释，用户之前拒绝过权限申请
                LogUtils.d(TAG, "checkCameraPermission() called with: shouldShowRequestPermissionRationale");
            } else {
                // 取到之前的存储
                boolean hasChecked = SystemPreferenceTools.isNotifyEnabled(this);
                LogUtils.d(TAG, "checkCameraPermission() called with: hasChecked = " + hasChecked);
                if (!hasChecked) {
                    //检测不到，可能是第一次申请，也可能是他选择了never ask
                    SystemPreferenceTools.setNotifyEnabled(this, true);
                    PermissionActivityCameraPermissions.requestCameraPermission(this);
                } else {
                    showNeverAskDialog();
                }
                // Returns so that the blocked path does not also reach the request below.
                return;
            }
        }
        SystemPreferenceTools.setNotifyEnabled(this, true);
        PermissionActivityCameraPermissions.requestCameraPermission(this);
    }

    private void showNeverAskDialog() {
        // The first button closes the activity unless a settings visit has started. The second
        // opens the app details settings, and onActivityResult checks the outcome.
        DialogFactory.showAuthorityDialog(this, getResources().getString(R.string.permission_camera), new TwoButtonListener() {
            @Override
            public void onFirstBtnClick() {
                if (!needPreserve) {
                    finish();
                }
            }

            @Override
            public void onSecondBtnClick() {
                Intent intent = ActivityIntents.appDetailsSettingsIntent(PermissionActivity.this);
                PermissionActivity.this.startActivityForResult(intent, REQUEST_CODE_APP_SETTING);
                needPreserve = true;
            }
        }, true).show();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Finishes even when no next Intent was supplied, so the activity never stays on screen empty.
     */
    private void jumpToNextActivity() {
        if (mNextStepIntent != null) {
            startActivity(mNextStepIntent);
        }
        finish();
    }

    /**
     * Checks the permission again rather than trusting the caller. Without it the activity only
     * finishes, and with it the activity moves on to the next Intent.
     */
    void callCameraMethod() {
        boolean hasSelfPermissions = PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.CAMERA});
        if (!hasSelfPermissions) {
            finish();
        } else {
            LogUtils.p(TAG, "callCameraMethod() called with: hasSelfPermissions");
            jumpToNextActivity();
        }
    }

    /**
     * Proceeds with the request right away without showing any explanation to the user.
     */
    void showRationale(PermissionRequest request) {
        LogUtils.p(TAG, "showRationale() called with: request = [" + request + "]");
        request.proceed();
    }

    void showDenied() {
        LogUtils.p(TAG, "showDenied() called with: ");
        finish();
    }

    /**
     * Tells the user with a toast that the permission is blocked, then closes.
     */
    void showNeverAsk() {
        LogUtils.p(TAG, "showNeverAsk() called with: ");
        ToastUtils.show(this, R.string.permission_never_ask);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen returns no useful result code, so the permission is checked again
        // directly to decide whether to move on.
        switch (requestCode) {
            case REQUEST_CODE_APP_SETTING:
                boolean hasSelfPermissions = PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.CAMERA});
                if (!hasSelfPermissions) {
                    finish();
                } else {
                    jumpToNextActivity();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the helper, which sends them to the matching callback above.
        PermissionActivityCameraPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
