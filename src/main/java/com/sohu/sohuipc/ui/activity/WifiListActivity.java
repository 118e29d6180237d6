/*
 * Lists nearby Wi-Fi networks so the user can pick one, and returns the choice to the caller. On
 * create and on each pull-to-refresh, the location permission is checked first. startScan then
 * registers wifiReceiver, turns Wi-Fi on if needed, asks the presenter to reload, and arms a
 * 10-second timeout message. Scan outcomes arrive through the LoadableView callbacks. addItemList
 * regroups networks into supported and unsupported sections, while showErrorView, also fired by
 * the timeout, shows an empty state and may prompt the user to turn on location services. Both,
 * and onDestroy, unregister the receiver and cancel the timeout, so a scan session ends on
 * whichever comes first.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.wifi.Result;
import com.sohu.sohuipc.control.wifi.WifiScanner;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.LocationUtils;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.adapter.WifiListAdapter;
import com.sohu.sohuipc.ui.callback.LoadableView;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.presenter.UserListPresenter;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract.ISuperSwipePresenter.ListViewState;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi列表设置
 *
 */

public class WifiListActivity extends BaseSettingActivity implements
        LoadableView<Result> {

    private static final String TAG = "WifiListActivity";

    /**
     * Request code for the app-details settings screen opened by showNeverAskDialog; on return,
     * onActivityResult reruns initData whatever the user did there.
     */
    private static final int REQUEST_CODE_APP_SETTING = 100;

    /**
     * Request code for the system location settings opened from the GPS dialog; on return, the
     * scan restarts only if location services are now on.
     */
    private static final int REQUEST_CODE_LOCATION_SETTING = 200;

    public static final int CODE_WIFI_REQUEST = 789;

    /**
     * Result code set when a supported network is tapped; the chosen Result travels as a
     * Parcelable extra under KEY_WIFI_RESULT.
     */
    public static final int CODE_WIFI_SELECTED = 790;

    /**
     * Message what value for the scan timeout, posted by sendTimeOutCheck and cleared by
     * removeTimeOutCheck.
     */
    private static final int SCAN_TIMEOUT = 1111;

    //wifi列表
    private SuperSwipeRefreshLayout mSuperSwipeRefreshLayout;

    //recycle列表
    private RecyclerView mRecyclerView;

    private RecyclerView.LayoutManager mLayoutManager;

    private WifiListAdapter mAdapter;

    private WifiManager wifiManager;

    /**
     * True while wifiReceiver counts as registered; unregisterReceiver checks and clears it, so
     * the several teardown paths unregister only once.
     */
    private boolean hasReceiver = false;

    private View backIv;

    private SuperSwipePresenter mSuperSwipePresenter;

    private UserListPresenter mPresenter;

    public static final String KEY_WIFI_RESULT = "wifi_selected";//用于界面之间传值的key

    /**
     * Listens for two actions. When Wi-Fi becomes enabled, it starts a scan and arms the timeout.
     * When scan results arrive, it loads the list. It is registered in startScan and unregistered
     * by whichever of addItemList, showErrorView or onDestroy runs first.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra reads as 0, which lands in the default branch and is ignored.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                LogUtils.e(TAG, "wifiState" + wifiState);
                switch (wifiState) {
                    // Reached after startScan had to switch Wi-Fi on: the scan starts only now,
                    // with its own timeout.
                    case WifiManager.WIFI_STATE_ENABLED:
                        //wifi已经使能，开始搜索
                        mPresenter.reload();
                        sendTimeOutCheck();
                        break;
                    default:
                        break;
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                //搜索结束，显示列表
                mPresenter.loadData();
            }
        }
    };

    /**
     * Built without an explicit Looper, so it runs on the looper of the thread constructing the
     * activity, where the timeout is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCAN_TIMEOUT) {
                // Code 4 marks a timeout, but showErrorView never reads its argument, so every
                // code is handled alike.
                showErrorView(4);//搜索超时自定义错误码
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and initListener, because they use the presenter,
        // adapter and refresh layout it creates.
        parseIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wifi_list);
        backIv = findViewById(R.id.titlebar_leftbutton);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.wifi_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_wifi_list);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);
        // Starts with no data; addItemList later replaces the items wholesale.
        mAdapter = new WifiListAdapter(null, this);
        mRecyclerView.setAdapter(mAdapter);
        mSuperSwipeRefreshLayout.setPresenter(mSuperSwipePresenter);
        // The presenter gets this activity for both constructor arguments; its reload and loadData
        // calls are driven from startScan and wifiReceiver.
        mPresenter = new UserListPresenter(this, this);
    }

    @Override
    protected void initData() {
        // The loading state is applied before the permission check, so the list is not bare while
        // a permission prompt or dialog is showing.
        showLoadingView();//初始化显示等待搜索
        try {
            //检查位置权限
            checkLocationPermission();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(BaseRecyclerViewHolder vh, View view, long resId, int type, int position) {
                //wifi选择
                Intent intent = new Intent();
                //检查是否支持这个wifi
                if (((Result) mAdapter.getDataList().get(type)).getIsSupported()) {
                    intent.putExtra(KEY_WIFI_RESULT, (Parcelable) mAdapter.getDataList().get(type));
                    setResult(CODE_WIFI_SELECTED, intent);
                    finish();
                }
            }
        });

        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // A pull reruns the whole flow, permission check included, so a revoked
                    // permission or disabled Wi-Fi is handled as on first load.
                    checkLocationPermission();
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    //显示等待界面
    @Override
    public void showLoadingView() {
        mSuperSwipePresenter.applyState(ListViewState.EMPTY_LOADING);
    }

    //显示错误界面
    @Override
    public void showErrorView(int error) {
        // Tears down the scan session first, so neither a late broadcast nor the pending timeout
        // arrives after the error is shown.
        unregisterReceiver();
        removeTimeOutCheck();
        if (mSuperSwipePresenter != null) {
            // Networks from an earlier successful scan stay on screen; only an empty adapter falls
            // back to the blank no-Wi-Fi state.
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                mSuperSwipePresenter.applyState(ListViewState.LIST_REFRESH_COMPLETE);
            } else {
                mSuperSwipePresenter.applyStateWithText(ListViewState.EMPTY_BLANK, R.mipmap.no_wifi, getString(R.string.no_wifi), "", "");
            }
        }



        // The GPS prompt appears only while the activity is not paused and location services are
        // off.
        if (!isActivityPaused()) {
            if (!LocationUtils.isLocationEnabled(WifiListActivity.this)) {
                //未开启gps时，引导打开gps
                showGpsSettingDialog();
            }
        }
    }

    //显示等待结束
    @Override
    public void hideLoadingView() {

    }

    //wifi搜索成功后
    @Override
    public void addItemList(List<Result> listData) {
        // Uses the same teardown as showErrorView, so the pending timeout cannot turn this success
        // into an error 10 seconds later.
        unregisterReceiver();
        removeTimeOutCheck();
        // A null or empty list changes nothing on screen: the current loading or refreshing state
        // is left as it is.
        if (CollectionUtils.isNotEmpty(listData) && mAdapter != null && mSuperSwipePresenter != null) {
            mAdapter.replaceItems(processData(listData));
            mSuperSwipePresenter.applyState(ListViewState.LIST_REFRESH_COMPLETE);
        }
    }

    //弹出提示
    @Override
    public void toast(int toastId) {
        ToastUtils.showToast(this, getString(toastId));
    }

    //弹出提示
    @Override
    public void toast(String toastId) {
        ToastUtils.showToast(this, toastId);
    }

    //注册广播
    private void registerBroadCast() {
        // One receiver handles both actions. The state change covers the case where startScan had
        // to switch Wi-Fi on, and the results action delivers each finished scan.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        try {
            registerReceiver(wifiReceiver, filter);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        hasReceiver = true;

    }

    //开始搜索
    private void startScan() {
        // The receiver is registered before Wi-Fi is touched, so the enabled-state broadcast
        // caused by setWifiEnabled is caught.
        registerBroadCast();
        WifiScanner scaner = new WifiScanner(this);
        try {
            wifiManager = scaner.getWifiManager();
            // With Wi-Fi already on, the scan starts at once. Otherwise Wi-Fi is switched on and
            // the scan waits for the WIFI_STATE_ENABLED branch of wifiReceiver, and the timeout
            // covers that wait too.
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                //进行搜索动作
                mPresenter.reload();
                sendTimeOutCheck();
            } else {
                wifiManager.setWifiEnabled(true);
                sendTimeOutCheck();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    //引导用户打开gps对话框
    private void showGpsSettingDialog() {
        DialogFactory.showContentDialog(this, R.drawable.authority, getString(R.string.permission_gps), "", getString(R.string.cancel),
                getString(R.string.ok), new TwoButtonListener() {
                    @Override
                    public void onFirstBtnClick() {
                        // Cancel closes the whole screen rather than leaving an empty list.
                        finish();
                    }

                    @Override
                    public void onSecondBtnClick() {
                        Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Comes back through onActivityResult with REQUEST_CODE_LOCATION_SETTING.
                        startActivityForResult(intent1, REQUEST_CODE_LOCATION_SETTING);
                    }
                }, true).show();
    }

    // 位置权限检查
    public void checkLocationPermission() {
        // When the permissions are missing and a rationale is due, it only logs and falls through
        // to the request at the end. Otherwise the flag read by
        // SystemPreferenceTools.isSoundEnabled separates the first request from later ones: the
        // first time it sets the flag and requests; later it treats the permission as permanently
        // denied and shows showNeverAskDialog.
        if (!PermissionUtils.hasSelfPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})) {
            if (PermissionUtils.shouldShowRequestPermissionRationale(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})) {
                LogUtils.d(TAG, "checkLocationPermission() called with: shouldShowRequestPermissionRationale");
            } else {
                boolean hasChecked = SystemPreferenceTools.isSoundEnabled(this);
                LogUtils.d(TAG, "checkLocationPermission() called with: hasChecked = " + hasChecked);
                if (!hasChecked) {
                    SystemPreferenceTools.setSoundEnabled(this, true);
                    WifiListLocationPermissions.requestLocationPermission(this);
                    return;
                } else {
                    showNeverAskDialog();
                    return;
                }
            }
        }
        // Reached when the permissions are already held or a rationale applies; the same flag is
        // set and the request goes through WifiListLocationPermissions.
        SystemPreferenceTools.setSoundEnabled(this, true);
        WifiListLocationPermissions.requestLocationPermission(this);
    }

    private void showNeverAskDialog() {

        DialogFactory.showAuthorityDialog(this, getResources().getString(R.string.permission_location), new TwoButtonListener() {
            @Override
            public void onFirstBtnClick() {
                finish();
            }

            @Override
            public void onSecondBtnClick() {
                // Opens this app's details page in system settings; on return, onActivityResult
                // reruns initData.
                Intent intent = ActivityIntents.appDetailsSettingsIntent(WifiListActivity.this);
                startActivityForResult(intent, REQUEST_CODE_APP_SETTING);
            }
        }, true).show();
    }

    protected void callLocationMethod() {
        // The permissions are checked again before scanning; without them the blank no-Wi-Fi state
        // shows and no scan starts.
        if (!PermissionUtils.hasSelfPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})) {
            mSuperSwipePresenter.applyStateWithText(ListViewState.EMPTY_BLANK, R.mipmap.no_wifi, getString(R.string.no_wifi), "", "");
        } else {
            LogUtils.d(TAG, "callLocationMethod() called with: hasSelfPermissions");
            startScan();
        }
    }

    /**
     * Package-private, so helpers in this package can call it; it proceeds with the request at
     * once without showing any explanation.
     */
    void showRationale(PermissionRequest request) {
        LogUtils.p(TAG, "showRationale() called with: request = [" + request + "]");
        request.proceed();
    }

    /**
     * A denial closes the screen.
     */
    void showDenied() {
        LogUtils.d(TAG, "showDenied() called with: ");
        finish();
    }

    /**
     * Only shows a toast and leaves the list state as it is.
     */
    void showNeverAsk() {
        LogUtils.d(TAG, "showNeverAsk() called with: ");
        ToastUtils.showToastRes(this, R.string.permission_never_ask);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to WifiListLocationPermissions so it can settle the request
        // started in checkLocationPermission.
        WifiListLocationPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOCATION_SETTING) {
            //检测gps是否开启
            if (LocationUtils.isLocationEnabled(getApplicationContext())) {
                initData();
            }
        } else if (requestCode == REQUEST_CODE_APP_SETTING) {
            // Rechecks unconditionally, because the permission may or may not have been granted in
            // settings.
            initData();
        }
    }

    private void sendTimeOutCheck() {
        if (handler != null) {
            Message msg = handler.obtainMessage(SCAN_TIMEOUT);
            // 10 * 1000 ms: if neither addItemList nor showErrorView removes it within 10 seconds,
            // handleMessage calls showErrorView(4).
            handler.sendMessageDelayed(msg, 10 * 1000);
        }
    }

    private void removeTimeOutCheck() {
        if (handler != null) {
            handler.removeMessages(SCAN_TIMEOUT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops both callback sources before the activity is torn down, so neither the receiver
        // nor the handler reaches released views.
        unregisterReceiver();
        removeTimeOutCheck();
        super.onDestroy();
    }

    private void unregisterReceiver() {
        if(hasReceiver) {
            // The flag is cleared before the call, so an unregister that throws is not retried on
            // the next teardown.
            hasReceiver = false;
            try {
                unregisterReceiver(wifiReceiver);
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
    }

    //搜索列表按支持与否分组
    private List<Result> processData(List<Result> list) {
        // Example: scan [A supported, B unsupported, C supported] gives [title type 1, A, C, title
        // type 2, B]. Order is kept within each group, and a group with no members gets no title.
        List<Result> listResult = new ArrayList<>();
        List<Result> listTruth = new ArrayList<>();
        List<Result> listFalse = new ArrayList<>();
        for (Result itemData : list) {
            if (itemData.getIsSupported()) {
                listTruth.add(itemData);
            } else {
                listFalse.add(itemData);
            }
        }
        if (CollectionUtils.isNotEmpty(listTruth)) {
            // Title rows are bare Result objects told apart from networks only by their type
            // value.
            Result title = new Result();
            title.setType(1);//支持分组的标题
            listResult.add(title);
            listResult.addAll(listTruth);
        }
        if (CollectionUtils.isNotEmpty(listFalse)) {
            Result title = new Result();
            title.setType(2);//不支持分组的标题
            listResult.add(title);
            listResult.addAll(listFalse);
        }
        return listResult;
    }
}
