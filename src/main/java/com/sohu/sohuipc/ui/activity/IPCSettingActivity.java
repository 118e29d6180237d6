/*
 * Shows and edits the settings of one camera, identified by the serial number read from the
 * launching intent. On create it asks CameraSettingPresenter to load a CameraSettingModel, and the
 * presenter calls back into the CameraSettingView methods here. setView renders that model: it
 * picks owner or guest rows from the model's permission and fills each row through
 * updateViewStatus. Switch checkboxes go through confirmation dialogs to presenter.updateSwitch,
 * and the outcome returns through updateItem to update both the shared settingModel and the row.
 * Screens started for a result hand changed fields back in onActivityResult, which merges them
 * into settingModel; for owners, first rendering also waits on the inherited firmware check.
 */
package com.sohu.sohuipc.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.c.FirmVersionController;
import com.sohu.sohuipc.holder.StringHolder;
import com.sohu.sohuipc.model.CameraSettingModel;
import com.sohu.sohuipc.model.FirmVersionModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.H5Manager;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.system.TimeFormatUtils;
import com.sohu.sohuipc.ui.callback.CameraSettingView;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.guide.NewbieGuide;
import com.sohu.sohuipc.ui.guide.core.GuideController;
import com.sohu.sohuipc.ui.guide.listener.GuideStateListener;
import com.sohu.sohuipc.ui.guide.model.GuideBuilder;
import com.sohu.sohuipc.ui.guide.model.HighLight;
import com.sohu.sohuipc.ui.presenter.CameraSettingPresenter;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.SettingLoadItemView;
import com.sohu.sohuipc.ui.view.SettingSdcardStorageView;
import com.sohu.sohuipc.ui.view.SettingSwitchItemView;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses fields inherited from UpdateDialogActivity, such as sn, updatePresenter, updateDialog,
 * listener, checkSource and dialogShowed. sn must be assigned by parseIntent before any presenter
 * call.
 */
public class IPCSettingActivity extends UpdateDialogActivity implements View.OnClickListener, CameraSettingView {
    private static final String TAG = "IPCSettingActivity";
    /**
     * Intent extra keys. FROM_PAGE and PERMISSION are read in parseIntent, and KEY_NAME_RESULT is
     * read from results of the name-edit screens.
     */
    public static final String FROM_PAGE = "from_page";
    public static final String KEY_NAME_RESULT = "camera_name";
    public static final String PERMISSION = "Permission";
    public static final String KEY_MONITOR_PUSH = "dynamic_push_switch";
    /**
     * Values for FROM_PAGE; of these, closeView only tests for FROM_DETAIL, and FROM_DEVICE is the
     * default when the extra is absent.
     */
    public static final int FROM_DEVICE = 1;
    public static final int FROM_DETAIL = 2;
    public static final int FROM_HOME = 3;
    /**
     * Request codes matched in onActivityResult; CODE_CLOUD_PURCHASE reloads the settings whatever
     * the result code, while the others act only on RESULT_OK with data.
     */
    public static final int CODE_EDIT_REQUEST = 791;
    public static final int CODE_REMARK_REQUEST = 792;
    public static final int CODE_CLOUD_PURCHASE = 794;
    public static final int CODE_MONITOR_CHANGE = 795;
    public static final int CODE_SCREEN_CHANGE = 796;
    public static final int CODE_AUTO_SHUTDOWN = 797;
    public static final int CODE_CARD_FORMAT = 798;
    private View viewSetting;
    private View viewOwner;
    private TextView tvDelete;
    private SettingSwitchItemView viewShareManage;
    private SettingSwitchItemView viewSdcardStorage;
    private SettingSwitchItemView viewOtherMonitorNotice;
    private SettingSwitchItemView viewOwnerMonitorNotice;
    private SettingSwitchItemView viewCloudStorage;
    private SettingSwitchItemView viewCameraInfo;
    private SettingSwitchItemView viewMonitorSwitch;
    private SettingSwitchItemView viewCameraSwitch;
    private SettingSwitchItemView viewAutoSwitch;
    private SettingSwitchItemView viewNightSwitch;
    private SettingSwitchItemView viewScreenVoice;
    private SettingSwitchItemView viewCameraRemark;
    private SettingSwitchItemView viewWifi;
    private SettingSwitchItemView viewCameraRestart;
    private SettingSdcardStorageView viewUpdate;
    private SettingSdcardStorageView viewIpcInfo;
    private SettingSwitchItemView viewIpcLaw;
    private SettingLoadItemView viewCameraDelete;
    private View viewDivider;
    private TextView viewGuestTitle;
    private View viewGuestNotice;
    /**
     * Null until addItemList receives a non-empty list; click handlers read it without a null
     * check, so they assume the first load has completed.
     */
    private CameraSettingModel settingModel;
    private CameraSettingPresenter mPresenter;
    private int from_page;
    /**
     * 0 marks the owner (see isOwner and updateCheck); defaults to 2 when the intent lacks the
     * extra.
     */
    private int permission;
    /**
     * True while the newbie guide is on screen, set by the guide listener; onBackPressed uses it
     * to dismiss the guide instead of leaving.
     */
    private boolean showGuide;
    private GuideController guideController;
    /**
     * Attached to the checkboxes inside the switch rows, so v.getId() is a checkbox id
     * (switch_ipc_*), and isChecked() already holds the state the user just toggled to. Every path
     * either sends that state to the presenter or calls resetSwitch to undo the toggle.
     */
    private View.OnClickListener mCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                final int resourceId = v.getId();
                switch (resourceId) {
                    case R.id.switch_ipc_monitor://开始/停止监控
                        LogUtils.d(TAG, "switch_ipc_monitor OnClick");
                        // Package status 1 goes the normal way: showCloseConfirmDialog asks for
                        // confirmation only when monitoring is being turned off. Status -1 does
                        // nothing, and any other status opens the cloud-service dialog below.
                        if (settingModel.getPackage_status() == 1) {
                            showCloseConfirmDialog(getString(R.string.monitor_close_tip),
                                    "", "detect_switch", viewMonitorSwitch.getCheckbox().isChecked(), resourceId);
                        } else if (settingModel.getPackage_status() != -1) {
                            String info = "";
                            CharSequence cloudInfo = "";
                            String content = getString(R.string.ok);
                            // Status 0 builds a message from the service and save days, with blank
                            // values replaced by "". Status 2 swaps the texts for the purchase
                            // wording. Other statuses keep an empty title and an OK button.
                            if (settingModel.getPackage_status() == 0) {
                                info = getString(R.string.no_cloud_service);
                                content = getString(R.string.cloud_receive);
                                String content1 = "";
                                String content2 = "";
                                if (StringUtils.isNotBlank(settingModel.getService_day())) {
                                    content1 = settingModel.getService_day();
                                }
                                if (StringUtils.isNotBlank(settingModel.getSave_day())) {
                                    content2 = settingModel.getSave_day();
                                }
                                SpannableString message = new SpannableString(String.format(getString(R.string.cloud_service_receive), content1, content2));
                                cloudInfo = message;
                                ForegroundColorSpan weatherForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c_ffee9861));
                                ForegroundColorSpan weatherForegroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.c_ffee9861));
                                // The span offsets depend on where the formatted template places
                                // the two values: the first value's span starts at character 11,
                                // and the second's at 25 plus the first value's length. For
                                // example, "7" and "30" give spans 11 to 12 and 26 to 28. A
                                // template that moves the placeholders would mis-colour text, or
                                // throw if an index ran past the end.
                                message.setSpan(weatherForegroundColorSpan, 11, 11 + content1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                message.setSpan(weatherForegroundColorSpan1, 25 + content1.length(), 25 + content1.length() + content2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            } else if (settingModel.getPackage_status() == 2) {
                                info = getString(R.string.cloud_service_bug);
                                content = getString(R.string.buy_cloud_service);
                            }

                            Dialog dialog = DialogFactory.showContentDialog(IPCSettingActivity.this, R.drawable.cloud_delete_icon, info, cloudInfo, getString(R.string.cancel), content, new TwoButtonListener() {
                                @Override
                                public void onFirstBtnClick() {
                                    resetSwitch(resourceId);
                                }

                                @Override
                                public void onSecondBtnClick() {
                                    // The checkbox is reset first, and then detect_switch is sent
                                    // as true before the purchase web page opens. Its result comes
                                    // back as CODE_CLOUD_PURCHASE, which reloads the settings.
                                    resetSwitch(resourceId);
                                    mPresenter.setCameraStatus(sn, "detect_switch", true);
                                    startActivityForResult(ActivityIntents.webViewIntent(IPCSettingActivity.this, settingModel.getH5_url_buy(),
                                            "", 1, false, sn, 3), CODE_CLOUD_PURCHASE);
                                }
                            }, true);
                            // Dismissing the dialog with back or an outside tap must also undo the
                            // toggle, or the checkbox would show a state never sent to the camera.
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    resetSwitch(resourceId);
                                }
                            });
                            dialog.show();
                        }
                        break;
                    case R.id.switch_ipc_camera://暂停/启动服务
                        LogUtils.d(TAG, "switch_ipc_camera OnClick");
                        // With no auto-shutdown schedule, only switching off asks for
                        // confirmation. With a schedule active, showCameraConfirmDialog asks in
                        // both directions, because a successful change clears the schedule in
                        // updateSwitchState.
                        if (settingModel.getAuto_shutdown_switch() == 0) {
                            showCloseConfirmDialog(getString(R.string.camera_close_tip), "", "camera_switch", viewCameraSwitch.getCheckbox().isChecked(), resourceId);
                        } else {
                            showCameraConfirmDialog(viewCameraSwitch.getChecked());
                        }
                        break;
                    case R.id.switch_ipc_night://自动照明
                        LogUtils.d(TAG, "switch_ipc_night OnClick");
                        // Night light asks for confirmation only when it is switched on; switching
                        // it off is sent directly.
                        showOpenConfirmDialog(getString(R.string.night_open_tip), "", "auto_night_led_off", viewNightSwitch.getCheckbox().isChecked(), resourceId);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: parseIntent supplies sn and permission used by initData, initView finds
        // the views that initData and initListener use, and initListener needs the views already
        // bound.
        super.onCreate(savedInstanceState);
        parseIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the inherited update dialog is still up on return, its state is refreshed: an
        // updating camera shows progress, otherwise the upgrade check runs again without showing
        // the dialog.
        if (updatePresenter != null && updateDialog != null && updateDialog.isShowing()) {
            if (isIpcUpdating()) {
                showUpdatingStatus(cameraInfoModel);
            } else if (isIpcOffine()) {
                updateCheck(false);
            } else {
                updateCheck(false);
            }
        }
        // Registration is paired with the unregister in onPause; the isRegistered check avoids
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_settings);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }, R.string.ipc_setting, 0);
        // The swipe layout is used only for loading, error and empty states; refresh is turned off
        // in initData and again in hideLoadingView.
        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.ipc_setting_listview);
        mSuperSwipeRefreshLayout.setInfoViewBackgroundColor(getResources().getColor(R.color.white));
        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);
        viewSetting = findViewById(R.id.ll_ipc_setting);
        viewOwner = findViewById(R.id.view_owner);
        viewShareManage = (SettingSwitchItemView) findViewById(R.id.view_camera_share);
        viewSdcardStorage = (SettingSwitchItemView) findViewById(R.id.view_sdcard_storage);
        // viewOtherMonitorNotice and viewGuestNotice are bound to the same view id, so showView's
        // visibility changes for viewGuestNotice also govern the clickable guest notice row.
        viewOtherMonitorNotice = (SettingSwitchItemView) findViewById(R.id.view_camera_monitor_notice);
        viewOwnerMonitorNotice = (SettingSwitchItemView) findViewById(R.id.view_monitor_notice);
        viewCameraRemark = (SettingSwitchItemView) findViewById(R.id.view_camera_remark);
        viewCameraInfo = (SettingSwitchItemView) findViewById(R.id.view_camera_info);
        viewMonitorSwitch = (SettingSwitchItemView) findViewById(R.id.view_camera_monitor);
        viewCloudStorage = (SettingSwitchItemView) findViewById(R.id.view_cloud_storage);
        viewCameraSwitch = (SettingSwitchItemView) findViewById(R.id.view_camera_switch);
        viewAutoSwitch = (SettingSwitchItemView) findViewById(R.id.view_camera_auto_shutdown);
        viewGuestTitle = (TextView) findViewById(R.id.camera_user);
        viewGuestNotice = findViewById(R.id.view_camera_monitor_notice);
        viewNightSwitch = (SettingSwitchItemView) findViewById(R.id.view_night_light);
        viewScreenVoice = (SettingSwitchItemView) findViewById(R.id.view_screen_voice);
        viewCameraRestart = (SettingSwitchItemView) findViewById(R.id.view_camera_restart);
        viewWifi = (SettingSwitchItemView) findViewById(R.id.view_wifi_change);
        viewUpdate = (SettingSdcardStorageView) findViewById(R.id.view_camera_update);
        viewDivider = findViewById(R.id.first_divider);
        viewCameraDelete = (SettingLoadItemView) findViewById(R.id.view_camera_delete);
        viewIpcInfo = (SettingSdcardStorageView) findViewById(R.id.view_ipc_info);
        viewIpcLaw = (SettingSwitchItemView) findViewById(R.id.view_ipc_law);
    }

    @Override
    protected void initData() {
        super.initData();
        // loadItem answers asynchronously through showLoadingView, addItemList, showErrorView and
        // hideLoadingView. checkSource is set to 0 for this automatic check, while the update-row
        // click sets 1 before checking.
        mSuperSwipeRefreshLayout.setRefreshEnable(false);
        mPresenter = new CameraSettingPresenter(this);
        mPresenter.loadItem(sn);
        checkSource = 0;
        updateCheck(true);
    }

    @Override
    protected void parseIntent() {
        // With no intent, sn stays unset and the defaults FROM_DEVICE and permission 2 are not
        // applied either, leaving the field values of 0.
        if (getIntent() != null) {
            sn = getIntent().getStringExtra("string_data");
            from_page = getIntent().getIntExtra(FROM_PAGE, FROM_DEVICE);
            permission = getIntent().getIntExtra(PERMISSION, 2);
        }

    }

    /**
     * Plain rows route through this activity's onClick by view id, while the three switch rows
     * attach mCheckClickListener to their checkboxes so the toggle itself triggers the command.
     */
    @Override
    protected void initListener() {
        viewShareManage.setOnClickListener(this);
        viewSdcardStorage.setOnClickListener(this);
        viewCloudStorage.setOnClickListener(this);
        viewOtherMonitorNotice.setOnClickListener(this);
        viewCameraInfo.setOnClickListener(this);
        viewCameraRestart.setOnClickListener(this);
        viewWifi.setOnClickListener(this);
        viewUpdate.setOnClickListener(this);
        viewScreenVoice.setOnClickListener(this);
        viewIpcInfo.setOnClickListener(this);
        viewAutoSwitch.setOnClickListener(this);
        viewMonitorSwitch.setCheckboxOnClickListener(mCheckClickListener);
        viewCameraSwitch.setCheckboxOnClickListener(mCheckClickListener);
        viewNightSwitch.setCheckboxOnClickListener(mCheckClickListener);
        viewOwnerMonitorNotice.setOnClickListener(this);
        viewCameraDelete.setOnClickListener(this);
        viewIpcLaw.setOnClickListener(this);
        viewCameraRemark.setOnClickListener(this);

        // Retry and empty-state taps both repeat the initial load for the same sn.
        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadItem(sn);
            }
        });
        mSuperSwipeRefreshLayout.setEmptyCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadItem(sn);
            }
        });
        // Cancelling the update dialog also cancels the presenter's pending upgrade work.
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                updatePresenter.cancel();
                if (!forceUpdate) {
                }
            }
        });
        // Called by the inherited update flow after a firmware update. It shows the new version
        // when one is given, drops the cached firmware entry for this sn and hides the hint text.
        listener = new VersionCallback() {

            @Override
            public void onUpdated(String version) {
                if (StringUtils.isNotBlank(version)) {
                    viewUpdate.setRightTvText(version);
                }
                FirmVersionController.getInstance().removeBySn(sn);
                ViewUtils.setVisibility(viewUpdate.getTvInfo(), View.GONE);
            }
        };
    }

    @Override
    protected void onPause() {
        // Pending upgrade work is cancelled while the dialog is visible; onResume restarts the
        // check if the dialog is still showing then.
        EventBus.getDefault().unregister(this);
        if (updatePresenter != null && updateDialog != null && updateDialog.isShowing()) {
            updatePresenter.cancel();
        }
        builder.stopAnimations();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Items that need a running camera (SD card, owner notices, screen and voice for indoor
        // models, Wi-Fi, restart) check isCameraOpened, which reads the camera switch checkbox
        // rather than the model, and show a toast when it is off.
        if (view != null) {
            switch (view.getId()) {
                case R.id.view_camera_share://摄像机分享
                    startActivity(ActivityIntents.shareManageIntent(this, sn));
                    break;
                case R.id.view_sdcard_storage://sd卡存储
                    if (isCameraOpened()) {
                        startActivityForResult(ActivityIntents.sdCardStorageIntent(this, sn), CODE_CARD_FORMAT);
                    } else {
                        toast(R.string.camera_closed_toast);
                    }
                    break;
                case R.id.view_camera_monitor_notice://摄像机监听通知
                    startActivity(ActivityIntents.monitorNoticeIntent(this, sn, permission));
                    break;
                case R.id.view_monitor_notice://监控通知
                    if (isCameraOpened()) {
                        startActivity(ActivityIntents.monitorNoticeIntent(this, sn, permission));
                    } else {
                        toast(R.string.camera_closed_toast);
                    }
                    break;
                case R.id.view_cloud_storage://云存储
                    startActivity(ActivityIntents.webViewWithShareSnIntent(IPCSettingActivity.this, settingModel.getH5_url_buy(), getString(R.string.my_cloud),
                            1, false, sn));
                    break;
                case R.id.view_camera_info://摄像机信息
                    // The current name shown in the row is passed as the starting text; the edited
                    // name comes back under KEY_NAME_RESULT with CODE_EDIT_REQUEST.
                    startActivityForResult(ActivityIntents.ipcNameEditIntent(this, sn, permission, viewCameraInfo.getTvRight().getText().toString()), CODE_EDIT_REQUEST);
                    break;
                case R.id.view_camera_remark:
                    // Guests edit a remark that starts from the guest title text; the result comes
                    // back with CODE_REMARK_REQUEST and updates that title.
                    startActivityForResult(ActivityIntents.ipcNameEditIntent(this, sn, permission, viewGuestTitle.getText().toString()), CODE_REMARK_REQUEST);
                    break;
                case R.id.view_screen_voice://屏幕声音
                    // Outdoor models open their own screen without the camera-on check. Both paths
                    // return the edited model under CODE_SCREEN_CHANGE.
                    if (isOutdoorModel(settingModel)) {
                        startActivityForResult(ActivityIntents.cameraScreenOutDoorIntent(this, settingModel), CODE_SCREEN_CHANGE);
                    } else {
                        if (isCameraOpened()) {
                            startActivityForResult(ActivityIntents.cameraScreenIntent(this, settingModel), CODE_SCREEN_CHANGE);
                        } else {
                            toast(R.string.camera_closed_toast);
                        }
                    }

                    break;
                case R.id.view_wifi_change://wifi配置
                    if (isCameraOpened()) {
                        startActivity(ActivityIntents.wifiTutorIntent(IPCSettingActivity.this));
                    } else {
                        toast(R.string.camera_closed_toast);
                    }
                    break;
                case R.id.view_ipc_info://ipc信息
                    startActivity(ActivityIntents.ipcInfoIntent(this, sn));
                    break;
                case R.id.view_ipc_law:
                    //跳转到法律声明界面
                    if (H5Manager.getInstance().getH5Model() != null) {
                        if (StringUtils.isNotBlank(H5Manager.getInstance().getH5Model().getLaw_url())) {
                            startActivity(ActivityIntents.webViewWithShareSnIntent(this, H5Manager.getInstance().getH5Model().getLaw_url(),
                                    "", 0, false, sn));
                        }
                    } else {
                        ToastUtils.showToast(SohuIPCApplication.getInstance().getApplicationContext(), R.string.webview_url_error_tip);
                    }
                    break;
                case R.id.view_camera_delete:
                    showCameraUnbindDialog();
                    break;
                case R.id.view_camera_update://检查更新
                    // Marks this check as user-started (source 1), unlike the automatic check in
                    // initData, and asks the presenter to check without showing the dialog.
                    checkSource = 1;
                    updatePresenter.checkUpgrade(sn, false);
                    break;
                case R.id.view_camera_auto_shutdown://设置自动关闭
                    startActivityForResult(ActivityIntents.autoShutDownIntent(this, settingModel), CODE_AUTO_SHUTDOWN);
                    break;
                case R.id.view_camera_restart://重启摄像机
                    if (isCameraOpened()) {
                        showCameraRestartDialog();
                    } else {
                        toast(R.string.camera_closed_toast);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showLoadingView() {
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
    }

    @Override
    public void showErrorView(int type) {
        // Type 2 selects the no-network state; every other error type shows the generic data
        // error.
        if (type == 2) {
            showNoNet();
        } else {
            showDataError();
        }
    }


    @Override
    public void hideLoadingView() {
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
        mSuperSwipeRefreshLayout.setRefreshEnable(false);
    }

    /**
     * 数据返回
     *
     * @param list
     */
    @Override
    public void addItemList(List list) {
        // Only the first element is used and must be a CameraSettingModel, or the cast throws.
        // Owners are rendered here only once the firmware check has finished; otherwise the model
        // is kept and onBusEvent renders it later.
        if (CollectionUtils.isNotEmpty(list)) {
            settingModel = (CameraSettingModel) list.get(0);
            if (isOwner()) {
                if (updatePresenter.isChecked()) {

                    setView(settingModel);
                }
            } else {
                setView(settingModel);
            }
        }
    }

    private void setView(CameraSettingModel model) {
        // Owner or guest layout comes from the model's permission, while isOwner uses the intent's
        // permission; both are expected to agree. The model's sn also replaces the one read from
        // the intent.
        if (model != null) {
            settingModel = model;
            sn = model.getSn();
            showView(settingModel.getPermission(), settingModel.getDetect_switch());
            // Only owners get per-row values, because guest rows are hidden by showView and guests
            // just see the name and a delete action.
            if (settingModel.getPermission() == 0) {
                updateViewStatus(viewCameraInfo, settingModel);
                updateViewStatus(viewMonitorSwitch, settingModel);
                updateViewStatus(viewCloudStorage, settingModel);
                updateViewStatus(viewSdcardStorage, settingModel);
                updateViewStatus(viewCameraSwitch, settingModel);
                updateViewStatus(viewNightSwitch, settingModel);
                updateViewStatus(viewWifi, settingModel);
                updateViewStatus(viewAutoSwitch, settingModel);
                updateViewStatus(viewIpcLaw, settingModel);
                updateViewStatus(viewScreenVoice, settingModel);
                viewCameraDelete.setTextView(getString(R.string.camera_unbind));
            } else {
                viewGuestTitle.setText(settingModel.getCamera_name());
                viewCameraDelete.setTextView(getString(R.string.camera_delete));
            }
            ViewUtils.setVisibility(viewSetting, View.VISIBLE);
            hideLoadingView();
            // The guide is skipped while the inherited dialogShowed flag is set.
            if (!dialogShowed) {
                LogUtils.d(TAG, "showGuide");
                showGuide();
            }
        }
    }

    /**
     * Dispatches on the row's view id, so passing a row with no matching case does nothing. The
     * row fields are used directly, and the view argument serves only for its id.
     */
    private void updateViewStatus(SettingSwitchItemView view, CameraSettingModel settingModel) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.view_camera_info://摄像机信息
                    viewCameraInfo.setTvRightText(settingModel.getCamera_name());
                    break;
                case R.id.view_sdcard_storage://sd卡存储
                    // Formatting status 1 wins over card status. Card status 0 disables the row
                    // and hides its arrow. Status 1 or 2 re-enables it with the matching text. Any
                    // other value re-enables it but leaves the previous text.
                    if (settingModel.getFormat_status() == 1) {
                        viewSdcardStorage.setTvRightText(getString(R.string.sdcard_formatting));
                    } else {
                        if (settingModel.getTf_card_status() == 0) {
                            viewSdcardStorage.setClickable(false);
                            ViewUtils.setVisibility(viewSdcardStorage.getIvAccess(), View.GONE);
                            viewSdcardStorage.setTvRightText(getString(R.string.sdcard_withoutcard));
                        } else {
                            viewSdcardStorage.setClickable(true);
                            ViewUtils.setVisibility(viewSdcardStorage.getIvAccess(), View.VISIBLE);
                            if (settingModel.getTf_card_status() == 1) {
                                viewSdcardStorage.setTvRightText(getString(R.string.sdcard_withcard));
                            } else if (settingModel.getTf_card_status() == 2) {
                                viewSdcardStorage.setTvRightText(getString(R.string.sdcard_abnormal));
                            }
                        }
                    }
                    break;
                case R.id.view_night_light://夜晚灯光设置
                    if (isOutdoorModel(settingModel)) {
                        ViewUtils.setVisibility(viewNightSwitch, View.GONE);
                    } else {
                        // Checked when auto_light_off is 1; outdoor models hide the row instead.
                        viewNightSwitch.setChecked(settingModel.getAuto_light_off() == 1);
                    }

                    break;
                case R.id.view_camera_switch://摄像机开关

                    viewCameraSwitch.setChecked(settingModel.getCamera_switch() == 1);
                    break;
                case R.id.view_cloud_storage://云存储
                    viewCloudStorage.setTvRightText(StringUtils.isBlank(settingModel.getValid_time()) ? getString(R.string.no_cloud) : settingModel.getValid_time());
                    break;
                case R.id.view_camera_auto_shutdown:
                    // The auto-shutdown row exists only while the camera is on. When the camera is
                    // off, the row is hidden along with the divider under the camera switch.
                    if (settingModel.getCamera_switch() == 1) {
                        setAutoShutText();
                    } else {
                        ViewUtils.setVisibility(viewAutoSwitch, View.GONE);
                        viewCameraSwitch.setIvLineVisible(false);
                    }
                    break;
                case R.id.view_camera_monitor://开启/关闭监控
                    // Monitoring counts as on only when detection is 1 and the cloud package
                    // status is 1. The same condition stores the auto-update preference and shows
                    // the owner notice row.
                    viewMonitorSwitch.setChecked(settingModel.getDetect_switch() == 1 && settingModel.getPackage_status() == 1);
                    if (settingModel.getDetect_switch() == 1 && settingModel.getPackage_status() == 1) {
                        SystemPreferenceTools.setAutoUpdateEnabled(this, true);
                        viewMonitorSwitch.setIvLineVisible(true);
                        ViewUtils.setVisibility(viewOwnerMonitorNotice, View.VISIBLE);
                    } else {
                        SystemPreferenceTools.setAutoUpdateEnabled(this, false);
                        viewMonitorSwitch.setIvLineVisible(false);
                        ViewUtils.setVisibility(viewOwnerMonitorNotice, View.GONE);
                    }
                    break;
                case R.id.view_wifi_change:
                    viewWifi.setTvRightText(settingModel.getWifi_name());
                    break;

                case R.id.view_screen_voice:
                    if (isOutdoorModel(settingModel)) {
                        viewScreenVoice.setTvName(getString(R.string.camera_screen));
                        viewScreenVoice.setIvLineVisible(false);
                    }
                    break;
                case R.id.view_ipc_law:
                    if (isOutdoorModel(settingModel)) {
                        ViewUtils.setVisibility(viewIpcLaw, View.GONE);
                    } else {
                        String laws = "";
                        // Status 1 shows the valid-until text, status 2 the expired text, and any
                        // other status an empty label.
                        if (settingModel.getLaw_lat_status() == 1) {
                            laws = settingModel.getLaw_lat_valid_time();
                        } else if (settingModel.getLaw_lat_status() == 2) {
                            laws = getString(R.string.share_timeout);
                        }
                        viewIpcLaw.setTvRightText(laws);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compares against the model constant with equals on the constant, so a null model string
     * yields false rather than throwing.
     */
    private boolean isOutdoorModel(CameraSettingModel settingModel) {
        return CameraSettingModel.MODEL_OUTDOOR.equals(settingModel.getModel());
    }

    /**
     * 关闭/开启手机通知回调
     *
     * @param result
     */
    @Override
    public void updateItem(int resourceId, boolean result) {
        // Presenter callback for updateSwitch, carrying the checkbox id passed in and whether the
        // command succeeded.
        updateSwitchState(resourceId, result);
    }

    @Override
    public void updateItem(int type, Object... args) {

    }

    /**
     * Each case first stops the loader started by showSwitchLoad. On failure the checkbox is
     * flipped back, since it was already toggled by the click. On success the model is updated to
     * match the checkbox.
     */
    private void updateSwitchState(int resourceId, boolean result) {
        switch (resourceId) {
            case R.id.switch_ipc_night:
                viewNightSwitch.hideLoad();
                if (result) {
                    if (!viewNightSwitch.getChecked()) {
                    }
                    // Unchecked stores 0 and checked stores 1; the model is saved only after a
                    // successful command.
                    settingModel.setAuto_light_off(!viewNightSwitch.getChecked() ? 0 : 1);
                } else {
                    viewNightSwitch.setChecked(viewNightSwitch.getChecked() ? false : true);
                }
                break;
            case R.id.switch_ipc_camera:
                viewCameraSwitch.hideLoad();
                if (result) {
                    // A successful manual switch clears the schedule flag, so setAutoShutText
                    // shows the unset text. The auto-shutdown row is then shown or hidden with the
                    // new camera state.
                    settingModel.setAuto_shutdown_switch(0);
                    setAutoShutText();
                    if (!viewCameraSwitch.getChecked()) {
                        toast(R.string.camera_close_toast);
                        ViewUtils.setVisibility(viewAutoSwitch, View.GONE);
                        viewCameraSwitch.setIvLineVisible(false);
                        settingModel.setCamera_switch(0);
                    } else {
                        ViewUtils.setVisibility(viewAutoSwitch, View.VISIBLE);
                        viewCameraSwitch.setIvLineVisible(true);
                        settingModel.setCamera_switch(1);
                    }
                } else {
                    viewCameraSwitch.setChecked(viewCameraSwitch.getChecked() ? false : true);
                }
                break;
            case R.id.switch_ipc_monitor:
                viewMonitorSwitch.hideLoad();
                if (result) {
                    // Mirrors the monitor branch of updateViewStatus: the auto-update preference,
                    // the owner notice row and the divider all follow the checkbox.
                    if (viewMonitorSwitch.getCheckbox().isChecked()) {
                        SystemPreferenceTools.setAutoUpdateEnabled(this, true);
                        ViewUtils.setVisibility(viewOwnerMonitorNotice, View.VISIBLE);
                        viewMonitorSwitch.setIvLineVisible(true);
                    } else {
                        SystemPreferenceTools.setAutoUpdateEnabled(this, false);
                        ViewUtils.setVisibility(viewOwnerMonitorNotice, View.GONE);
                        viewMonitorSwitch.setIvLineVisible(false);
                    }
                } else {
                    viewMonitorSwitch.setChecked(viewMonitorSwitch.getChecked() ? false : true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Permission 0 shows the owner block. Guests get the title and remark rows; permission 1 also
     * shows the notice and divider when detection is on, and permission 2 hides them. Other guest
     * values leave notice and divider visibility as it was.
     */
    private void showView(int permission, int switchCheck) {
        if (permission == 0) {
            ViewUtils.setVisibility(viewDivider, View.VISIBLE);
            ViewUtils.setVisibility(viewOwner, View.VISIBLE);
            ViewUtils.setVisibility(viewGuestTitle, View.GONE);
            ViewUtils.setVisibility(viewGuestNotice, View.GONE);
            ViewUtils.setVisibility(viewCameraRemark, View.GONE);
        } else {
            ViewUtils.setVisibility(viewOwner, View.GONE);
            ViewUtils.setVisibility(viewGuestTitle, View.VISIBLE);
            ViewUtils.setVisibility(viewCameraRemark, View.VISIBLE);
            if (permission == 1) {
                if (switchCheck == 1) {
                    ViewUtils.setVisibility(viewGuestNotice, View.VISIBLE);
                    ViewUtils.setVisibility(viewDivider, View.VISIBLE);
                } else {
                    ViewUtils.setVisibility(viewGuestNotice, View.GONE);
                    ViewUtils.setVisibility(viewDivider, View.GONE);
                }
            } else if (permission == 2) {
                ViewUtils.setVisibility(viewGuestNotice, View.GONE);
                ViewUtils.setVisibility(viewDivider, View.GONE);
            }
        }
    }

    /**
     * 显示解绑/删除对话框
     */
    private void showCameraUnbindDialog() {
        // Nothing happens before the settings have loaded. Owners unbind, passing the dialog's
        // checkbox state; guests delete with false. Both report back through closeView.
        if (settingModel != null) {
            if (isOwner()) {
                DialogFactory.showUnbindCameraDialog(this, new TwoButtonListener() {
                    @Override
                    public void onFirstBtnClick() {
                    }

                    @Override
                    public void onSecondBtnClick() {
                        viewCameraDelete.showLoad();
                        mPresenter.deleteCamera(sn, "cameraUnbind", DialogFactory.isCheckBoxChecked());
                    }
                }, true).show();
            } else {
                DialogFactory.showDeleteCameraDialog(this, new TwoButtonListener() {
                    @Override
                    public void onFirstBtnClick() {
                    }

                    @Override
                    public void onSecondBtnClick() {
                        viewCameraDelete.showLoad();
                        mPresenter.deleteCamera(sn, "cameraDelete", false);
                    }
                }, true).show();
            }

        }
    }

    @Override
    public void closeView(boolean result) {
        // A failed delete only stops the loader and keeps the page open.
        viewCameraDelete.hideLoad();
        if (result) {
            if (isOwner()) {
                toast(R.string.camera_unbind_success);
            } else {
                toast(R.string.camera_delete_success);
            }
            // Coming from the detail page, the user goes to the main tab, because the caller's
            // page would refer to a camera that is gone. Other callers get RESULT_OK to act on.
            if (from_page == FROM_DETAIL) {
                startActivity(ActivityIntents.mainTabIntent(this, 0, true));
            } else {
                setResult(RESULT_OK, new Intent());
            }
            finish();
        }

    }

    @Override
    public void toast(int id) {
        ToastUtils.showToast(this, id);
    }

    @Override
    public void toast(String str) {
        ToastUtils.showToast(this, str);
    }

    /**
     * 显示关闭确认对话框
     *
     * @param tittle
     * @param message
     * @param cmd
     * @param value
     * @param id
     */
    private void showCloseConfirmDialog(String tittle, String message, final String cmd, final boolean value, final int id) {
        // value is the state being requested, so the dialog appears only when switching off
        // (false); switching on sends the command at once. The loader shows until updateItem
        // reports back.
        if (!value) {
            Dialog dialog = DialogFactory.showContentDialog(this, R.drawable.default_icon, tittle, message, getString(R.string.cancel), getString(R.string.ok), new TwoButtonListener() {
                @Override
                public void onFirstBtnClick() {
                    resetSwitch(id);
                }

                @Override
                public void onSecondBtnClick() {
                    showSwitchLoad(id, true);
                    mPresenter.updateSwitch(sn, cmd, value, id);
                }
            }, true);


            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    resetSwitch(id);
                }
            });
            dialog.show();
        } else {
            showSwitchLoad(id, true);
            mPresenter.updateSwitch(sn, cmd, value, id);
        }
    }

    /**
     * 显示开启确认对话框
     *
     * @param tittle
     * @param message
     * @param cmd
     * @param value
     */
    private void showOpenConfirmDialog(String tittle, String message, final String cmd, final boolean value, final int id) {
        // The opposite of showCloseConfirmDialog: confirmation is asked only when switching on
        // (value true), and switching off is sent directly.
        if (value) {
            Dialog dialog = DialogFactory.showContentDialog(this, R.drawable.default_icon, tittle, message, getString(R.string.cancel), getString(R.string.ok), new TwoButtonListener() {
                @Override
                public void onFirstBtnClick() {
                    resetSwitch(id);
                }

                @Override
                public void onSecondBtnClick() {
                    showSwitchLoad(id, true);
                    mPresenter.updateSwitch(sn, cmd, value, id);
                }
            }, true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    resetSwitch(id);
                }
            });
            dialog.show();
        } else {
            showSwitchLoad(id, true);
            mPresenter.updateSwitch(sn, cmd, value, id);
        }
    }

    /**
     * Undoes a user toggle through the row's resetCheck when a dialog is declined or cancelled.
     * Ids other than the three switch checkboxes are ignored.
     */
    private void resetSwitch(int id) {
        switch (id) {
            case R.id.switch_ipc_monitor:
                viewMonitorSwitch.resetCheck();
                break;
            case R.id.switch_ipc_camera:
                viewCameraSwitch.resetCheck();
                break;
            case R.id.switch_ipc_night:
                viewNightSwitch.resetCheck();
                break;
            default:
                break;
        }
    }

    /**
     * Only the three switch checkbox ids have loaders; success or failure in updateSwitchState
     * hides them again.
     */
    private void showSwitchLoad(int id, boolean isShow) {
        switch (id) {

            case R.id.switch_ipc_monitor:
                if (isShow) {
                    viewMonitorSwitch.showLoad();
                } else {
                    viewMonitorSwitch.hideLoad();
                }
                break;
            case R.id.switch_ipc_camera:
                if (isShow) {
                    viewCameraSwitch.showLoad();
                } else {
                    viewCameraSwitch.hideLoad();
                }
                break;
            case R.id.switch_ipc_night:
                if (isShow) {
                    viewNightSwitch.showLoad();
                } else {
                    viewNightSwitch.hideLoad();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread. It acts only while the settings container is still hidden, which is
     * the case when addItemList held back an owner's first render. It then renders the stored
     * model and shows the version carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(StringHolder uploadEvent) {
        LogUtils.d(TAG, "onBusEvent FirmwareUpdate");
        if (viewSetting != null && viewSetting.getVisibility() != View.VISIBLE) {
            setView(settingModel);
            setVersion(uploadEvent.getValue());
        }

    }

    /**
     * 检测更新
     *
     * @param show
     */
    private void updateCheck(boolean show) {
        // Firmware checks run only for owners; for guests, nothing happens and the update dialog
        // stays unused.
        if (permission == 0) {
            updatePresenter.checkUpgrade(sn, show);
        }

    }

    private boolean isOwner() {
        return permission == 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_EDIT_REQUEST) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra(KEY_NAME_RESULT);
                    viewCameraInfo.setTvRightText(result);
                }
            }
        } else if (requestCode == CODE_CLOUD_PURCHASE) {
            if (mPresenter != null) {
                mPresenter.loadItem(sn);
            }
        } else if (requestCode == CODE_SCREEN_CHANGE) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    // Only the light, sound, microphone, inversion and IR mode fields are copied
                    // from the returned model; no row is refreshed, since this page shows none of
                    // them.
                    CameraSettingModel newModel = data.getParcelableExtra("parcel_data");
                    if (newModel != null && settingModel != null) {
                        settingModel.setLight(newModel.getLight());
                        settingModel.setSound_switch(newModel.getSound_switch());
                        settingModel.setMicrophone_switch(newModel.getMicrophone_switch());
                        settingModel.setVideo_invert(newModel.getVideo_invert());
                        settingModel.setIr_mode(newModel.getIr_mode());
                    }
                }
            }
        } else if (requestCode == CODE_AUTO_SHUTDOWN) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    CameraSettingModel newModel = data.getParcelableExtra("parcel_data");
                    // Copies the schedule and camera switch, then refreshes the camera switch and
                    // auto-shutdown rows, in that order, so that both the checkbox and the
                    // schedule text reflect the returned state.
                    if (newModel != null && settingModel != null) {
                        settingModel.setAuto_shutdown_switch(newModel.getAuto_shutdown_switch());
                        settingModel.setAuto_shutdown_start(newModel.getAuto_shutdown_start());
                        settingModel.setAuto_shutdown_end(newModel.getAuto_shutdown_end());
                        settingModel.setAuto_shutdown_week(newModel.getAuto_shutdown_week());
                        settingModel.setCamera_switch(newModel.getCamera_switch());
                        updateViewStatus(viewCameraSwitch, settingModel);
                        updateViewStatus(viewAutoSwitch, settingModel);
                    }
                }
            }
        } else if (requestCode == CODE_CARD_FORMAT) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    // A missing extra defaults to 0, which makes the SD card row fall back to the
                    // card-status texts.
                    int flag = data.getIntExtra("integer_data", 0);
                    if (settingModel != null) {
                        settingModel.setFormat_status(flag);
                        updateViewStatus(viewSdcardStorage, settingModel);
                    }
                }
            }
        } else if (requestCode == CODE_REMARK_REQUEST) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra(KEY_NAME_RESULT);
                    viewGuestTitle.setText(result);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the update dialog is showing, the default handling applies. Otherwise a visible
        // guide is removed first, and only a later back press leaves the page.
        if (!updateDialog.isShowing()) {
            if (showGuide) {
                if (guideController != null) {
                    guideController.remove();
                }
            } else {
                back();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void back() {
        // Always reports RESULT_OK, so callers cannot tell from the result code whether anything
        // changed.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private boolean isNightModelOpened() {
        // Both helpers read the checkbox, not the model, and return false while the row or its
        // checkbox is absent.
        return viewNightSwitch != null && viewNightSwitch.getCheckbox() != null ? viewNightSwitch.getChecked() : false;
    }

    private boolean isCameraOpened() {
        return viewCameraSwitch != null && viewCameraSwitch.getCheckbox() != null ? viewCameraSwitch.getChecked() : false;
    }

    private void showCameraRestartDialog() {
        DialogFactory.showContentDialog(this, R.drawable.default_icon, getString(R.string.ipc_restart_title),
                getString(R.string.ipc_restart_tip), getString(R.string.cancel), getString(R.string.ok), new TwoButtonListener() {
                    @Override
                    public void onFirstBtnClick() {

                    }

                    @Override
                    public void onSecondBtnClick() {
                        toast(R.string.ipc_restarting_tip);
                        // Confirming shows the restarting toast first, then calls the presenter's
                        // deleteItem with this sn; any result comes back through the presenter.
                        mPresenter.deleteItem(sn);
                    }
                }, true).show();
    }

    private void setVersion(String version) {
        // A blank version changes nothing. Otherwise the hint text appears only when the cached
        // firmware entry for this sn has custom_status above 0, and is hidden when there is no
        // entry.
        if (StringUtils.isNotBlank(version)) {
            viewUpdate.setRightTvText(version);
            FirmVersionModel firmVersionModel = FirmVersionController.getInstance().getBySn(sn);
            if (firmVersionModel != null && firmVersionModel.getCustom_status() > 0) {
                viewUpdate.setTvInfo(getString(R.string.need_update));
            } else {
                ViewUtils.setVisibility(viewUpdate.getTvInfo(), View.GONE);
            }
        }
    }


    private void showGuide() {
        // Cleared before building so a guide that is not shown leaves the flag false. Only owners
        // whose monitor switch is off get the two pages, highlighting the monitor checkbox and
        // then the share row.
        showGuide = false;
        if (isOwner()) {
            if (!viewMonitorSwitch.getChecked()) {
                guideController = NewbieGuide.with(this).setLabel2("IPCSettingActivity").alwaysShow(false).setOnGuideListener(new GuideStateListener() {
                    @Override
                    public void onShown(GuideController controller) {
                        showGuide = true;
                    }

                    @Override
                    public void onDismissed(GuideController controller) {
                        showGuide = false;

                    }
                }).addGuidePage(GuideBuilder.create().addHighLight(viewMonitorSwitch.getCheckbox(), HighLight.Shape.CIRCLE).setLayout(R.layout.ll_ipc_set_cloud))
                        .addGuidePage(GuideBuilder.create().addHighLight(viewShareManage).setLayout(R.layout.ll_ipc_set_invite)).show();
            } else {
                // With monitoring already on, true is stored under the guide's label in the
                // NewbieGuide preferences without showing any page.
                getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).edit().putBoolean("IPCSettingActivity", true).apply();
            }
        }
    }

    private void setAutoShutText() {
        viewAutoSwitch.getTvRight().setTextColor(ContextCompat.getColor(this, R.color.c_ee9861));
        // The schedule mask uses bit (n - 1) for day number n, with day = current_week + 1. So
        // today is bit current_week, and tomorrow wraps day 7 to day 1: with week 6, tomorrow is 1
        // and its bit is 1.
        int minuteOfDay = settingModel.getAuto_shutdown_start();
        int nowMinutes = settingModel.getCurrent_minute();
        int week = settingModel.getCurrent_week();
        int day = week + 1;
        int auto_shutdown_days = settingModel.getAuto_shutdown_week();
        int tomorrow = (day + 1) % 8 == 0 ? 1 : (day + 1) % 8;
        int today_index = 1 << week;
        int tomorrow_index = 1 << (tomorrow - 1);
        StringBuilder stringBuilder = new StringBuilder();
        // An empty mask or a disabled schedule shows the unset text in grey, overriding the colour
        // set above.
        if (auto_shutdown_days == 0 || settingModel.getAuto_shutdown_switch() == 0) {
            viewAutoSwitch.getTvRight().setTextColor(ContextCompat.getColor(this, R.color.c_999999));
            viewAutoSwitch.setTvRightText(getString(R.string.auto_unset));
        } else {
            int nextAutoShutDay = 0;
            // The result code is -2 for today when today is scheduled and the start minute is
            // still ahead, -3 for tomorrow, or a day number from getNextAutoDate. For example,
            // week 2, mask 4, now 600 and start 1320 give -2.
            if ((today_index & auto_shutdown_days) == today_index) {
                if (nowMinutes < minuteOfDay) {
                    nextAutoShutDay = -2;
                } else {
                    if ((tomorrow_index & auto_shutdown_days) == tomorrow_index) {
                        nextAutoShutDay = -3;
                    } else {
                        nextAutoShutDay = getNextAutoDate(day, auto_shutdown_days);
                    }
                }
            } else {
                if ((tomorrow_index & auto_shutdown_days) == tomorrow_index) {
                    nextAutoShutDay = -3;
                } else {
                    nextAutoShutDay = getNextAutoDate(day, auto_shutdown_days);
                }
            }
            switch (nextAutoShutDay) {
                case -3://明天
                    stringBuilder.append(getString(R.string.tommorow));
                    break;
                case -2://今天
                    stringBuilder.append(getString(R.string.today));
                    break;
                case -1://无
                    stringBuilder.append(getString(R.string.auto_unset));
                    break;
                case 1://星期一
                    stringBuilder.append(getString(R.string.unit_week)).append(getString(R.string.mon));
                    break;
                case 2:
                    stringBuilder.append(getString(R.string.unit_week)).append(getString(R.string.tue));
                    break;
                case 3:
                    stringBuilder.append(getString(R.string.unit_week)).append(getString(R.string.wed));
                    break;
                case 4:
                    stringBuilder.append(getString(R.string.unit_week)).append(getString(R.string.thu));
                    break;
                case 5:
                    stringBuilder.append(getString(R.string.unit_week)).append(getString(R.string.fri));
                    break;
                case 6:
                    stringBuilder.append(getString(R.string.unit_week)).append(getString(R.string.sat));
                    break;
                case 7:
                    stringBuilder.append(getString(R.string.unit_week)).append(getString(R.string.sun));
                    break;
                default:
                    break;
            }
            // Day -1 shows only the unset text in grey; every other result is followed by the
            // formatted start time and the shutdown suffix.
            if (nextAutoShutDay == -1) {
                viewAutoSwitch.getTvRight().setTextColor(ContextCompat.getColor(this, R.color.c_999999));
                viewAutoSwitch.setTvRightText(stringBuilder.toString());
            } else {
                stringBuilder.append(TimeFormatUtils.formatMinutesOfDay(minuteOfDay)).append(getString(R.string.shutdown));
                viewAutoSwitch.setTvRightText(stringBuilder.toString());
            }
        }
    }

    /**
     * 计划关闭
     *
     * @param currentWeekIndex
     * @param auto_shutdown_week
     */
    private int getNextAutoDate(int currentWeekIndex, int auto_shutdown_week) {
        // Starts two days after the given day number, wrapping 7 to 1 via modulo 8. For example,
        // day 1 starts at 3 and day 6 at 1. It then steps forward at most 7 times until a
        // scheduled bit is found.
        int nextIndex = (currentWeekIndex + 2) % 8;
        int today_index = nextIndex == 0 ? 1 : nextIndex;
        int todayWeek = (1 << (today_index - 1));
        int count = 0;
        while ((todayWeek & auto_shutdown_week) != todayWeek && count < 7) {
            today_index++;
            // Stepping past 7 yields index 0, where the shift count is -1; Java masks it to 31, so
            // that step tests bit 31. Ending the loop on index 0 returns -1.
            today_index = today_index % 8;
            todayWeek = 1 << (today_index - 1);
            count++;
        }
        return today_index > 0 ? today_index : -1;
    }

    /**
     * 显示镜头操作确认对话框
     *
     * @param value
     */
    private void showCameraConfirmDialog(final boolean value) {
        // Used when a schedule is active. It asks for confirmation in either direction, then sends
        // camera_switch with the requested value and the camera checkbox id, so updateItem routes
        // the result to the camera case.
        Dialog dialog = DialogFactory.showContentDialog(this, R.drawable.timing_close, getString(R.string.camera_autoshut_operate_tip), "", getString(R.string.cancel), getString(R.string.ok), new TwoButtonListener() {
            @Override
            public void onFirstBtnClick() {
                resetSwitch(R.id.switch_ipc_camera);
            }

            @Override
            public void onSecondBtnClick() {
                showSwitchLoad(R.id.switch_ipc_camera, true);
                mPresenter.updateSwitch(sn, "camera_switch", value, R.id.switch_ipc_camera);
            }
        }, true);

        // Cancelling restores the checkbox just like the cancel button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                resetSwitch(R.id.switch_ipc_camera);
            }
        });
        dialog.show();
    }
}
