/*
 * Hosts the home screen: a bottom navigation bar drives a tab switcher that shows fragments in the
 * container, and intents can pick the starting tab, set a refresh flag or close the activity.
 * onCreate wires network change callbacks, red-dot updates, a delayed version check and the
 * microphone and storage permission flow run through PermissionHelper. The network receiver is
 * registered only between onResume and onPause. The red-dot listener and pending handler work are
 * removed in onDestroy.
 */
package com.sohu.sohuipc.ui.homepage;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.appupdate.AppUpdateManager;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.RedDotManager;
import com.sohu.sohuipc.system.SohuNetworkReceiver;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.activity.BaseActivity;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.homepage.contract.HomePageHost;
import com.sohu.sohuipc.ui.homepage.tabs.FragmentTabSwitcher;
import com.sohu.sohuipc.ui.homepage.view.BottomNavigationSwitchListener;
import com.sohu.sohuipc.ui.homepage.view.BottomNavigationView;
import com.sohu.sohuipc.ui.view.DialogFactory;

public class MainActivity extends BaseActivity implements SohuNetworkReceiver.NetworkChangeListener,
        HomePageHost, BottomNavigationSwitchListener {
    /**
     * Created in initView and set to null in onDestroy; most methods use it without a null check,
     * so they expect to run between those two points.
     */
    private FragmentTabSwitcher navigationIndicator;
    // for network
    private LocalBroadcastManager mLocalBroadcastManager;
    private SohuNetworkReceiver mNetworkReceiver;
    /**
     * Set from the EXTRA_TAB_REFRESH extra or from setRefresh and read through isRefresh; this
     * class does not act on it itself.
     */
    private boolean mRefresh;
    public static String TAG = MainActivity.class.getSimpleName();

    /**
     * Message code for the delayed version check that initAppEvent posts.
     */
    private static final int MESSAGE_VERSION_CHECK = 110;
    /**
     * Cached red-dot states for the news and camera tabs; the change methods rebuild a tab view
     * only when the requested state differs from the cached one.
     */
    private boolean isShowNews = false;
    private boolean isShowCamera = false;
    // 客户端退出标志
    public static final String TAG_EXIT = "exit_app";
    public static final String EXTRA_TAB_REFRESH = "TAB_REFRESH";
    public static final String EXTRA_TAB_INDEX_KEY = "TAB_INDEX_KEY";

    public static final int TAB_INDEX_CAMERA = 0;
    public static final int TAB_INDEX_DYNAMIC = 1;
    public static final int TAB_INDEX_MY = 2;

    protected static final int REQUEST_CODE_APP_SETTING = 0x99;

    /**
     * Push plugin interface that receives onStart, onStop and some activity results; it is created
     * at the end of onCreate, before onStart uses it.
     */
    private JPluginPlatformInterface pHuaweiPushInterface;


    /**
     * Handler on the looper of the thread that creates the activity. It serves the version check
     * message and runs the red-dot refreshes that the listener posts.
     */
    private final Handler mHandler = new Handler(
            new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case MESSAGE_VERSION_CHECK:
                            AppUpdateManager.getInstance().startVersionCheck(MainActivity.this, 1);
                            break;
                    }
                    // Returning true marks every message as handled, unknown codes included.
                    return true;
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The switcher must exist before handleIntent and the red-dot code use it, so initView
        // runs before the intent is handled.
        setContentView(R.layout.activity_main);
        // init network
        initNetwork();
        // init control
        initView();
        // init bind
        initListener();
        // handle intent
        handleIntent(getIntent());
        initAppEvent();
        checkPermission();
        pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        pHuaweiPushInterface.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pHuaweiPushInterface.onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying this request code go to the push interface; the app settings
        // screen opened with REQUEST_CODE_APP_SETTING is left to super.
        if(requestCode == 10001){
            pHuaweiPushInterface.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The switcher writes its own state into the same bundle as the activity.
        navigationIndicator.saveState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "onNewIntent");
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
        initData();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the default finish is skipped; it only asks the switcher to
        // refresh the current tab.
        navigationIndicator.refreshCurrentTab();
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause means network callbacks arrive only while
        // the activity is in the foreground.
        super.onResume();
        // 注册网络监听
        registerNetworkReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 解除网络监听
        unRegisterNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping pending messages and posted runnables keeps a queued version check or red-dot
        // refresh from running after destruction.
        mHandler.removeCallbacksAndMessages(null);
        unInitAllData();
        if (navigationIndicator != null) {
            // The switcher is released before the field is cleared, so it cannot be reused after
            // destruction.
            navigationIndicator.clearInstance();
            navigationIndicator = null;
        }
        mLocalBroadcastManager = null;
        mNetworkReceiver = null;
    }

    private void initNetwork() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext()
                .getApplicationContext());
        mNetworkReceiver = new SohuNetworkReceiver();
        // The activity is the receiver's listener, so the changedTo callbacks below fire while the
        // receiver is registered.
        mNetworkReceiver.setOnNetworkChangedListener(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        BottomNavigationView navigationView = (BottomNavigationView) findViewById(R.id.navigation);
        navigationView.setOnBottomNavigationSwitchListener(this);
        // Fragments are placed in R.id.container, and the bar's switch events come back through
        // onSwitch.
        navigationIndicator = FragmentTabSwitcher.getInstance(getSupportFragmentManager(),
                navigationView, R.id.container);
        // Picks the starting tab from the launch intent, then shows the news dot if the red-dot
        // manager has one pending.
        initTab(getIntent());
        showNewsRedDot();
    }

    @Override
    protected void initListener() {
        // Removed again in unInitAllData during onDestroy.
        RedDotManager.getInstance()
                .addOnRedDotUpdateListener(mRedDotUpdateListener);
    }

    @Override
    public void onSwitch(int position, View navigation) {
        // Opening the dynamic tab clears the red dot in the manager and on the tab itself before
        // the tab is selected.
        if (position == TAB_INDEX_DYNAMIC) {
            RedDotManager.getInstance().clearRedDot();
            changeNewsDotState(false);
        }
        navigationIndicator.selectTab(position);
    }

    /**
     * Back key down is handled entirely here. The tab switcher gets it first, then a non-first tab
     * is refreshed and the first tab finishes the activity. It always returns true for back key
     * down and passes every other key event to the parent dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isEventDispatched = false;

        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When the switcher reports the key as handled, nothing else happens.
            if (!navigationIndicator.handleBackPress()) {
                if (isKeyEventDispatched()) {
                    onBackPressed();
                } else {
                    back();
                }
            }
            return true;
        }

        // Back key up and every other key go to the default dispatch.
        isEventDispatched = super.dispatchKeyEvent(event);
        return isEventDispatched;
    }

    private boolean isKeyEventDispatched() {
        // Position 0, and the -1 used for no tab yet, both count as the first tab, so back
        // finishes the activity there.
        if (navigationIndicator.getCurrentPosition() > 0) {
            return true;
        }
        return false;
    }

    private void back() {
        finish();
    }

    @SuppressWarnings("deprecation")
    private void handleIntent(Intent intent) {
        // A null intent is only logged, and the current tab stays as it is.
        if (intent == null) {
            LogUtils.e(TAG, "handleIntent intent is null");
            return;
        }

        // A true exit flag finishes the activity; the tab and refresh extras below are still read
        // in the same call.
        if (intent != null && intent.getBooleanExtra(TAG_EXIT, false)) {
            finish();
        }

        // An explicit tab index is kept as the current intent and selected at once.
        if (intent.hasExtra(EXTRA_TAB_INDEX_KEY)) {
            setIntent(intent);
            initTab(intent);
        }

        if (intent.hasExtra(EXTRA_TAB_REFRESH)) {
            // The flag changes only when the extra is present; otherwise it keeps its earlier
            // value.
            mRefresh = intent.getBooleanExtra(EXTRA_TAB_REFRESH, false);
        }
    }

    private void initData() {
    }

    private void initTab(Intent intent) {
        // An explicit index wins; with no index, tab 0 is chosen only when the switcher has no tab
        // yet (-1), otherwise the method returns and leaves the current tab. For example, an
        // intent carrying TAB_INDEX_MY selects tab 2.
        boolean hasIndex = null != intent && intent.hasExtra(EXTRA_TAB_INDEX_KEY);
        boolean shouldInitTab = (navigationIndicator.getCurrentPosition() == -1);

        int initPos = 0;
        if (hasIndex) {
            initPos = intent.getIntExtra(EXTRA_TAB_INDEX_KEY, 0);
        } else if (shouldInitTab) {
            initPos = 0;
        } else {
            return;
        }
        if (navigationIndicator != null) {
            navigationIndicator.selectTab(initPos);
            // After the selection the switcher's target position is reset to 0.
            navigationIndicator.setTargetPosition(0);
        }
    }

    public void setRefresh(boolean refresh) {
        mRefresh = refresh;
    }

    public boolean isRefresh() {
        return mRefresh;
    }

    @Override
    public int getCurrentTab() {
        // Can be -1 before any tab is chosen; initTab treats -1 as no tab selected yet.
        return navigationIndicator.getCurrentPosition();
    }

    public void initAppEvent() {
        LogUtils.d(TAG, "MainActivity initAppEvent");
        // The version check runs 100 ms later through mHandler and is dropped if the activity is
        // destroyed first.
        mHandler.sendEmptyMessageDelayed(MESSAGE_VERSION_CHECK, 100);
    }

    @Override
    public void changedToMobile() {
        // Switching to mobile or Wi-Fi shows a status toast; losing the network or changing its
        // type only logs.
        ToastUtils.showStatusToast(getApplicationContext(), R.string.net_status_mobile);
        LogUtils.d(TAG, "IPC_NET---------------changedToMobile()");
    }

    @Override
    public void changedToWifi() {
        ToastUtils.showStatusToast(getApplicationContext(), R.string.net_status_wifi);
        LogUtils.d(TAG, "IPC_NET---------------changedToWifi()");
    }

    @Override
    public void changedToNoNet() {
        LogUtils.d(TAG, "IPC_NET---------------changedToNoNet()");
    }

    @Override
    public void changedNetworkType() {
        LogUtils.d(TAG, "IPC_NET---------------changedNetworkType()");
    }

    private void registerNetworkReceiver() {
        if (mLocalBroadcastManager == null || mNetworkReceiver == null) {
            return;
        }
        // The receiver refreshes its stored network state before it starts listening for the
        // in-app network change action.
        mNetworkReceiver.initNetworkState();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sohu.sohuipc.NETSTATECHANGE");
        mLocalBroadcastManager.registerReceiver(mNetworkReceiver, intentFilter);
    }

    private void unRegisterNetworkReceiver() {
        // Both fields are null after onDestroy, so this returns without unregistering.
        if (mLocalBroadcastManager == null || mNetworkReceiver == null) {
            return;
        }
        mLocalBroadcastManager.unregisterReceiver(mNetworkReceiver);
    }

    public void checkPermission() {
        // With both permissions granted, the request path only reaches call, which then shows
        // nothing.
        if (PermissionUtils.hasSelfPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            SystemPreferenceTools.setWifiOnlyEnabled(this, true);
            PermissionHelper.requestPermissions(this);
        } else {
            // When a rationale is due, PermissionHelper goes through onPermissonRationale, which
            // proceeds straight to the system request.
            if (PermissionUtils.shouldShowRequestPermissionRationale(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                SystemPreferenceTools.setWifiOnlyEnabled(this, true);
                PermissionHelper.requestPermissions(this);
            } else {
                // With neither a grant nor a rationale, the wifi-only preference marks whether a
                // request has already gone out: the first time it is set and the system request is
                // made, and after that the settings dialog is shown instead.
                if (!SystemPreferenceTools.isWifiOnlyEnabled(this)) {
                    SystemPreferenceTools.setWifiOnlyEnabled(this, true);
                    PermissionHelper.requestPermissions(this);
                } else
                    showNeverAskDialog();
            }
        }
    }

    public void call() {
        // Only shows a toast when a permission is still missing; with both granted it does
        // nothing.
        if (!PermissionUtils.hasSelfPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            ToastUtils.showToast(MainActivity.this, R.string.permission_never_ask);
        }
    }

    public void onPermissonRationale(PermissionRequest permissionRequest) {
        // Proceeds at once without showing any rationale UI.
        permissionRequest.proceed();
    }

    public void onPermissionRequestDeny() {
        ToastUtils.showToast(MainActivity.this, R.string.permission_never_ask);
    }

    public void onPermissionNeverAsk() {
        ToastUtils.showToast(MainActivity.this, R.string.permission_never_ask);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper turns the result into call, onPermissionRequestDeny or
        // onPermissionNeverAsk.
        PermissionHelper.handleRequestResult(this, requestCode, grantResults);
    }

    public void showNeverAskDialog() {
        // The first button only closes the dialog; the second opens this app's details settings
        // screen.
        DialogFactory.showAuthorityDialog(this, getResources().getString(R.string.permission_mic_storage),
                new TwoButtonListener() {
                    @Override
                    public void onFirstBtnClick() {
                    }

                    @Override
                    public void onSecondBtnClick() {
                        Intent mIntent = ActivityIntents.appDetailsSettingsIntent(getContext());
                        startActivityForResult(mIntent, REQUEST_CODE_APP_SETTING);
                    }
                }, true).show();
    }

    private void showNewsRedDot() {
        // Only turns the dot on; it is turned off in onSwitch when the dynamic tab is opened.
        if (RedDotManager.getInstance().shouldShowRedDot()) {
            changeNewsDotState(true);
        }
    }

    /*
     * 改变消息Tab红点状态
     */
    public void changeNewsDotState(boolean showRedDot) {
        // Repeating the current state is a no-op; for example, two calls with true rebuild the tab
        // only once.
        if (isShowNews != showRedDot) {
            isShowNews = showRedDot;
            if (showRedDot) {
                navigationIndicator.getTabViewAt(TAB_INDEX_DYNAMIC).buildUI(R.string.bottom_tab_text_news, R.drawable.bottom_tab_bg_newsred);
            } else {
                navigationIndicator.getTabViewAt(TAB_INDEX_DYNAMIC).buildUI(R.string.bottom_tab_text_news, R.drawable.bottom_tab_bg_news);
            }
        }
    }

    // 处理消息红点小红点
    private RedDotManager.RedDotUpdateListener mRedDotUpdateListener = new RedDotManager.RedDotUpdateListener() {

        @Override
        public void onRedDotUpdated() {
            // Posting to mHandler runs the refresh on the handler's looper, whatever thread calls
            // the listener.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    showNewsRedDot();
                }
            });
        }
    };

    private void unInitAllData() {
        // 注销onRegedotUpdateListener监听
        try {
            RedDotManager.getInstance().removeOnRedDotUpdateListener(
                    mRedDotUpdateListener);
        } catch (Throwable ex) {
            LogUtils.e(ex);
        }
    }

    @Override
    public void updateTab(int index, boolean isShowPoint) {
        // Only the camera index is handled; other indexes are ignored.
        switch (index) {
            case TAB_INDEX_CAMERA:
                changeCameraDotState(isShowPoint);
                break;
        }
    }

    /*
     * 改变某些页面的小红点状态
     */
    private void changeCameraDotState(boolean showRedDot) {
        // The new state is cached before the tab view is checked, so a missing view leaves the
        // state recorded while nothing is drawn, and a repeated call with the same value does
        // nothing.
        if (isShowCamera != showRedDot) {
            isShowCamera = showRedDot;
            if (navigationIndicator != null && navigationIndicator.getTabViewAt(TAB_INDEX_CAMERA) != null) {
                if (showRedDot) {
                    navigationIndicator.getTabViewAt(TAB_INDEX_CAMERA).buildUI(R.string.bottom_tab_text_camera, R.drawable.bottom_tab_bg_camera_red);
                } else {
                    navigationIndicator.getTabViewAt(TAB_INDEX_CAMERA).buildUI(R.string.bottom_tab_text_camera, R.drawable.bottom_tab_bg_camera);
                }
            } else if (navigationIndicator == null) {
                LogUtils.d(TAG, "changeCameraDotState,null == navigationIndicator");
            } else if (navigationIndicator.getTabViewAt(TAB_INDEX_CAMERA) == null) {
                LogUtils.d(TAG, "changeCameraDotState,null == navigationIndicator.getCurrentTabView(TAB_INDEX_CAMERA)");
            }
        }
    }
}
