/*
 * Shows the progress of binding a camera, then one of three outcomes: success, failure, or success
 * with a changed WiFi. It is started with a token, plus optional text carrying WiFi details, in
 * the "string_list" extra. The presenter loads the bind result for the token and reports back
 * through addItemList or showErrorView, and showBindResultView then picks the visible panel. A
 * two-minute deadline is kept in the application object and enforced by an AlarmManager broadcast
 * to this screen's receiver. The alarm is re-armed in onResume and cancelled in onPause. Each
 * successful outcome caches the WiFi name and password in preferences.
 */
package com.sohu.sohuipc.ui.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.SerializeUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ThreadPoolUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.BindResult;
import com.sohu.sohuipc.model.IpcConnectWifiModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.callback.RefreshView;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.presenter.CameraNamePresenter;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.ViewIpcConnectFailure;
import com.sohu.sohuipc.ui.view.ViewIpcConnectResult;
import com.sohu.sohuipc.ui.view.ViewIpcConnectSuccess;
import com.sohu.sohuipc.ui.view.ViewIpcConnecting;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备绑定界面
 */
public class IpcConnectActivity extends BaseSettingActivity implements RefreshView {
    /**
     * 退出绑定提醒
     */
    private Dialog dialog;
    /**
     * 绑定状态
     * 1：绑定成功
     * 2：绑定失败
     * 3：WiFi 已变更
     */
    public static final int VIEW_BIND_SUCCESS = 1;

    public static final int VIEW_BIND_FAILURE = 2;

    public static final int VIEW_BIND_CHANGED = 3;

    private CameraNamePresenter mPresenter;
    private ViewIpcConnecting mViewConnect;
    private ViewIpcConnectSuccess mViewSuccess;
    private ViewIpcConnectFailure mViewFailure;
    private ViewIpcConnectResult mViewResult;
    /**
     * 绑定结果
     */
    private BindResult bindResult;


    /**
     * 标记绑定结果界面已显示
     */
    private boolean sLoadComplete;
    /**
     * Request code of the timeout PendingIntent. FLAG_CANCEL_CURRENT in setAlarm replaces any
     * earlier intent with this code.
     */
    private static final int REQUESTCODE_BACK = 5555;

    /**
     * First entry of "string_list". It is passed to the presenter's load and to the tutor screen
     * when the user quits.
     */
    private String tmp_token;
    /**
     * Optional second entry, split into lines by saveWifiInfo.
     */
    private String content;

    private static final String ACTION_QUIT = "action_connect_quit";
    private ConnectQuitReceiver backAlert = new ConnectQuitReceiver();
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    /**
     * Length of the binding timeout: 2 * 60 * 1000 = 120000 ms.
     */
    private static final long TWO_MINUTES = 2 * 60 * 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before initView, whose click handlers and dialog callbacks build intents
        // from it.
        mContext = IpcConnectActivity.this;
        parseIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the timeout each time the screen returns, because onPause cancels it.
        updateAlarm();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAlarmLock();
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call made in setAlarm from initData.
        unregisterReceiver(backAlert);
        super.onDestroy();
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            List<String> intentString = getIntent().getStringArrayListExtra("string_list");
            if (CollectionUtils.isNotEmpty(intentString)) {
                tmp_token = intentString.get(0);
                if (intentString.size() > 1) {
                    content = intentString.get(1);
                }
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ipc_connect);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a result panel has been shown, leaving goes to the main tab; before that,
                // the user is asked to confirm the quit.
                if (sLoadComplete) {
                    startActivity(ActivityIntents.mainTabIntent(mContext, 0, true));
                    finish();
                } else {
                    showCancelDialog();
                }
            }
        }, 0, 0);
        mViewConnect = (ViewIpcConnecting) findViewById(R.id.ll_camera_connecting);
        mViewSuccess = (ViewIpcConnectSuccess) findViewById(R.id.ll_camera_connected_success);
        mViewFailure = (ViewIpcConnectFailure) findViewById(R.id.ll_camera_connected_failure);
        mViewResult = (ViewIpcConnectResult) findViewById(R.id.ll_camera_connected_result);

        dialog = DialogFactory.showContentDialog(this, R.drawable.default_icon, getString(R.string.bind_quit), "", getString(R.string.quit), getString(R.string.keep_connect), new TwoButtonListener() {
            @Override
            public void onFirstBtnClick() {
                // Choosing quit calls the presenter's refresh and opens the connect tutor with the
                // same token.
                mPresenter.refresh();
                startActivity(ActivityIntents.connectTutorIntent(mContext, "", tmp_token));
            }

            @Override
            public void onSecondBtnClick() {

            }
        }, true);

        mPresenter = new CameraNamePresenter(this);
        // The success panel holds the same presenter as this screen.
        mViewSuccess.setPresenter(mPresenter);

    }

    @Override
    protected void initData() {
        sLoadComplete = false;
        mPresenter.loadItems(tmp_token);
        // The deadline starts counting at the moment the bind request is made.
        setAlarm();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void showLoadingView() {
        mViewConnect.showLoading();
    }

    @Override
    public void showErrorView(int what) {
        showBindResultView(VIEW_BIND_FAILURE);
    }

    @Override
    public void hideLoadingView() {
        mViewConnect.hideLoading();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addItemList(List items) {
        if (CollectionUtils.isNotEmpty(items)) {
            BindResult bindResult = (BindResult) items.get(0);
            this.bindResult = bindResult;
            mViewSuccess.setTag(bindResult);
            // Status 1 with wifi_changed 0 shows the success panel, and with 1 it shows the
            // changed-WiFi panel. Status -1 shows the failure panel plus a dialog with the phone
            // number from the result. Any other value leaves the connecting panel in place.
            if (bindResult.getStatus() == 1) {
                if (bindResult.getWifi_changed() == 0) {
                    showBindResultView(VIEW_BIND_SUCCESS);
                } else if (bindResult.getWifi_changed() == 1) {
                    showBindResultView(VIEW_BIND_CHANGED);
                }
            } else if (bindResult.getStatus() == -1) {
                showBindResultView(VIEW_BIND_FAILURE);
                showDialog(bindResult.getPhone());
            }

        }
    }

    /**
     * Exactly one of the four panels stays visible. Success and changed-WiFi both save the WiFi
     * details first, and failure calls the presenter's refresh.
     */
    private void showBindResultView(int viewType) {

        switch (viewType) {
            case VIEW_BIND_SUCCESS:
                saveWifiInfo();
                ViewUtils.setVisibility(mViewConnect, View.GONE);
                ViewUtils.setVisibility(mViewSuccess, View.VISIBLE);
                ViewUtils.setVisibility(mViewFailure, View.GONE);
                ViewUtils.setVisibility(mViewResult, View.GONE);
                mViewSuccess.showView();
                break;
            case VIEW_BIND_FAILURE:
                ViewUtils.setVisibility(mViewSuccess, View.GONE);
                ViewUtils.setVisibility(mViewConnect, View.GONE);
                ViewUtils.setVisibility(mViewFailure, View.VISIBLE);
                ViewUtils.setVisibility(mViewResult, View.GONE);
                mPresenter.refresh();
                break;
            case VIEW_BIND_CHANGED:
                saveWifiInfo();
                ViewUtils.setVisibility(mViewConnect, View.GONE);
                ViewUtils.setVisibility(mViewSuccess, View.GONE);
                ViewUtils.setVisibility(mViewFailure, View.GONE);
                ViewUtils.setVisibility(mViewResult, View.VISIBLE);
                mViewResult.show();
                break;
        }
        // Set for every outcome. From here on, back and the title button go to the main tab
        // instead of the quit dialog.
        sLoadComplete = true;
    }

    @Override
    public void toast(int sourceId) {
        ToastUtils.showToast(IpcConnectActivity.this, sourceId);
    }

    @Override
    public void toast(String messageStr) {
        ToastUtils.showToast(IpcConnectActivity.this, messageStr);
    }

    /**
     * 处理子 view 点击后的界面跳转
     */

    @Override
    public void refreshView(int position) {
        switch (position) {
            case R.id.tv_use_camera:
                toast(R.string.bind_success);
                Intent defaultIntent = ActivityIntents.mainTabIntent(mContext, 0, true);
                // A null bindResult starts nothing, since defaultIntent is only launched inside
                // this block.
                if (bindResult != null) {
                    // A nonzero law_lat_status opens the law service screen first, passing it the
                    // next screen. That next screen is cloud service when package_status is 0,
                    // otherwise the main tab. With law_lat_status 0, package_status 0 opens cloud
                    // service directly.
                    if (bindResult.getLaw_lat_status() != 0) {
                        Intent intent = bindResult.getPackage_status() == 0 ? ActivityIntents.cloudServiceIntent(mContext, bindResult.getSn()) : defaultIntent;
                        startActivity(ActivityIntents.lawServiceIntent(mContext, intent, bindResult.getSn()));
                        break;
                    } else {
                        if (bindResult.getPackage_status() == 0) {
                            startActivity(ActivityIntents.cloudServiceIntent(mContext, bindResult.getSn()));
                            break;
                        }
                    }
                    startActivity(defaultIntent);
                }
                break;
        }
    }

    private void showCancelDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Before any result, the first back shows the quit dialog, and a back while it is showing
        // falls through to the default handling.
        if (!sLoadComplete) {
            if (dialog != null && dialog.isShowing()) {
                super.onBackPressed();
            } else {
                showCancelDialog();
            }
        } else {
            // After a result, back opens the main tab without calling super.
            startActivity(ActivityIntents.mainTabIntent(this, 0, true));
        }
    }

    /**
     * 弹出提示对话框
     */
    private void showDialog(String phone) {
        DialogFactory.showCameraBoundDialog(this, phone, new TwoButtonListener() {
            @Override
            public void onFirstBtnClick() {

            }

            @Override
            public void onSecondBtnClick() {
                startActivity(ActivityIntents.mainTabIntent(IpcConnectActivity.this, 0, true));
            }
        }, true).show();
    }


    private class ConnectQuitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(ACTION_QUIT)) {
                // Clears the stored deadline so it is not applied again.
                resetAlarm();
                // The timeout only turns into a failure while the connecting panel is still
                // visible; a shown result is left unchanged.
                if (mViewConnect != null && mViewConnect.getVisibility() == View.VISIBLE) {
                    showBindResultView(VIEW_BIND_FAILURE);
                }
            }
        }
    }

    private void setAlarm() {
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        pendingIntent = PendingIntent.getBroadcast(this, REQUESTCODE_BACK, new Intent(ACTION_QUIT), PendingIntent.FLAG_CANCEL_CURRENT);
        // The deadline is stored in the application object rather than in a field.
        SohuIPCApplication.getInstance().setConnectAlarmTime(System.currentTimeMillis() + TWO_MINUTES);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_QUIT);
        registerReceiver(backAlert, intentFilter);
    }

    private void updateAlarm() {
        long currentTime = System.currentTimeMillis();
        long alarmTime = SohuIPCApplication.getInstance().getConnectAlarmTime();
        // While the deadline is ahead, the alarm is armed at the stored time; setExact is used
        // from KitKat on.
        if (currentTime < alarmTime || alarmTime == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
        } else {
            // When the screen resumes after the deadline has passed, the failure is shown directly
            // if it is still connecting.
            if (mViewConnect != null && mViewConnect.getVisibility() == View.VISIBLE) {
                showBindResultView(VIEW_BIND_FAILURE);
            }
        }
    }

    private void stopAlarmLock() {
        alarmManager.cancel(pendingIntent);
    }

    private void resetAlarm() {
        SohuIPCApplication.getInstance().setConnectAlarmTime(0);
    }

    /**
     * 保存wifi信息
     */
    private void saveWifiInfo() {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        // Index 5 is the WiFi name and index 6 the password, so at least six lines are required.
        // Six lines store the name with an empty password.
        String[] infos = content.split("\\n");
        if (infos == null || infos.length < 6) {
            return;
        }
        String wifiName = infos[5];
        String wifiPass = "";
        if (infos.length > 6) {
            wifiPass = infos[6];
        }
        final IpcConnectWifiModel connectWifiModel = new IpcConnectWifiModel();
        connectWifiModel.setWifi_name(wifiName);
        connectWifiModel.setWifi_password(wifiPass);
        ThreadPoolUtils.execute(new Runnable() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // The cache is read and written on a pool thread, as a serialized list of
                // IpcConnectWifiModel.
                String wifiInfo = SystemPreferenceTools.getCachedTitle(IpcConnectActivity.this);
                List<IpcConnectWifiModel> wifiName = new ArrayList<>();
                if (StringUtils.isNotEmpty(wifiInfo)) {
                    try {
                        wifiName.addAll((List<IpcConnectWifiModel>) SerializeUtils.deserialize(wifiInfo));
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
                boolean isExit = false;
                // Names are matched, so an existing network has its password updated instead of
                // getting a second entry.
                for (IpcConnectWifiModel ipcConnectWifiModel : wifiName) {
                    if (StringUtils.isEqual(ipcConnectWifiModel.getWifi_name(), connectWifiModel.getWifi_name())) {
                        ipcConnectWifiModel.setWifi_password(connectWifiModel.getWifi_password());
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    wifiName.add(connectWifiModel);
                }
                SystemPreferenceTools.setCachedName(IpcConnectActivity.this, SerializeUtils.serialize(wifiName));
            }
        });
    }

}
