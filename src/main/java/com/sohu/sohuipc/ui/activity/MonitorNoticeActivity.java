/*
 * Shows and edits one camera's motion-monitoring and notification settings: the push switch, the
 * daily monitoring window, smart recognition with its scenes, and the detection zone. The serial
 * from the launching intent drives ItemPresenter.loadItems, which hands the settings back through
 * addItemList into updateView. Each user change is sent through saveItem or submitItem, and the
 * presenter answers through updateItem, where a failed save flips the toggled checkbox back. Zone
 * editing goes to a separate activity with CODE_ZONE_SET, and leaving the screen returns the push
 * switch state to the caller.
 */
package com.sohu.sohuipc.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.DetectZoneModel;
import com.sohu.sohuipc.model.MonitorModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.TimeFormatUtils;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.callback.UpdatableView;
import com.sohu.sohuipc.ui.presenter.ItemPresenter;
import com.sohu.sohuipc.ui.view.BottomMultiSelectWindow;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.MonitorFrequenceGroup;
import com.sohu.sohuipc.ui.view.SettingSwitchItemView;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;
import com.sohu.sohuipc.ui.view.timepickerview.ArrayWheelAdapter;
import com.sohu.sohuipc.ui.view.timepickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : MonitorNoticeActivity 监测和通知设置界面
 */
public class MonitorNoticeActivity extends BaseSettingActivity
    implements View.OnClickListener, UpdatableView {

    private static final String TAG = "MonitorNoticeActivity";

    /**
     * 选择区域的请求码
     */
    private static final int CODE_ZONE_SET = 888;

    /**
     * 场景模式选择的标志符
     */
    private static final char SCENE_SELETCTED = '1';

    /**
     * 监测通知开启的view
     */
    private View llMonitor;

    /**
     * 开启推送SwitchItem
     */
    private SettingSwitchItemView viewPushMonitor;

    /**
     * 监测时间
     */
    private SettingSwitchItemView viewMonitorTime;

    /**
     * 监测频率
     */
    private MonitorFrequenceGroup viewFrequence;

    /**
     * 智能识别开关状态（非管理员显示）
     */
    private SettingSwitchItemView viewSmartInfo;

    /**
     * 智能识别开关
     */
    private SettingSwitchItemView viewSmartSwitch;

    /**
     * 智能识别的场景
     */
    private SettingSwitchItemView viewSmartScene;

    /**
     * 选择区域开关状态（非管理员显示）
     */
    private SettingSwitchItemView viewZoneInfo;

    /**
     * 选择区域设置
     */
    private SettingSwitchItemView viewZoneSet;

    /**
     * 选择区域开关
     */
    private SettingSwitchItemView viewZoneSwitch;

    private MonitorModel monitorModel;

    private String sn;

    /**
     * 权限
     */
    private int permission;

    /**
     * 当前的开启的模式
     */
    private String mCurrentSceneId;

    private ItemPresenter mPresenter;

    private BottomMultiSelectWindow popupWindow;

    private String size;

    /**
     * 区域选择的数据模型
     */
    private DetectZoneModel detectZoneModel;

    /**
     * Hour labels for the start and end wheels, filled once when the picker is first built; the
     * wheel positions chosen map back to these lists by index.
     */
    private ArrayList<String> optionData1 = new ArrayList<>();
    private ArrayList<String> optionData2 = new ArrayList<>();
    private OptionsPickerView<String> optionsPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the serial must be read before initData loads with it, and the views must
        // exist before initListener attaches handlers to them.
        parseIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            sn = getIntent().getStringExtra("string_data");
            permission = getIntent().getIntExtra("integer_data", 2);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_monitor_notice);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToActivity();
            }
        }, R.string.change_monitor_set, 0);
        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.ipc_monitorset_listview);
        mSuperSwipeRefreshLayout.setInfoViewBackgroundColor(getResources().getColor(R.color.white));
        // Pull-to-refresh is turned off; the layout is used only for its loading, empty and
        // no-network states, whose retry and empty clicks reload the settings.
        mSuperSwipeRefreshLayout.setRefreshEnable(false);
        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);


        viewPushMonitor = (SettingSwitchItemView) findViewById(R.id.view_notice_switch);
        llMonitor = findViewById(R.id.ll_push_monitor);
        viewMonitorTime = (SettingSwitchItemView) findViewById(R.id.view_notice_time);
        viewFrequence = (MonitorFrequenceGroup) findViewById(R.id.group_monitor_frequence);
        viewSmartScene = (SettingSwitchItemView) findViewById(R.id.view_smart_scene);
        viewSmartSwitch = (SettingSwitchItemView) findViewById(R.id.view_smart_switch);
        viewSmartInfo = (SettingSwitchItemView) findViewById(R.id.view_smart_info);
        viewZoneSet = (SettingSwitchItemView) findViewById(R.id.view_zone_set);
        viewZoneSwitch = (SettingSwitchItemView) findViewById(R.id.view_zone_select);
        viewZoneInfo = (SettingSwitchItemView) findViewById(R.id.view_zone_info);
    }

    @Override
    protected void initData() {
        mPresenter = new ItemPresenter(this);
        // Loads the settings for this serial; the presenter answers through showLoadingView,
        // addItemList or showErrorView.
        mPresenter.loadItems(sn);
    }

    @Override
    protected void initListener() {
        // The three switches react to their checkbox, so the checkbox has already toggled when
        // onClick runs; the other rows react to a click on the whole item.
        viewPushMonitor.setCheckboxOnClickListener(this);
        viewMonitorTime.setOnClickListener(this);
        viewSmartScene.setOnClickListener(this);
        viewSmartSwitch.setCheckboxOnClickListener(this);
        viewZoneSet.setOnClickListener(this);
        viewZoneSwitch.setCheckboxOnClickListener(this);

        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadItems(sn);
            }
        });
        mSuperSwipeRefreshLayout.setEmptyCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadItems(sn);
            }
        });
    }

    @Override
    public void updateItem(int itemId, boolean result) {
        switch (itemId) {
            case R.id.switch_monitor_push:
                viewPushMonitor.hideLoad();
                if (result) {
                    ViewUtils.setVisibility(llMonitor, View.VISIBLE);
                    // A successful save shows the push detail section only when push is now on and
                    // hides it when push was turned off.
                    if (viewPushMonitor.getChecked()) {
                        viewPushMonitor.setIvLineVisible(true);
                        ViewUtils.setVisibility(llMonitor, View.VISIBLE);
                    } else {
                        viewPushMonitor.setIvLineVisible(false);
                        ViewUtils.setVisibility(llMonitor, View.GONE);
                    }
                } else {
                    viewPushMonitor.setChecked(viewPushMonitor.getChecked() ? false : true);
                }
                break;
            case R.id.switch_monitor_scene:
                viewSmartSwitch.hideLoad();
                if (result) {
                    if (viewSmartSwitch.getChecked()) {
                        viewSmartSwitch.setIvLineVisible(true);
                        ViewUtils.setVisibility(viewSmartScene, View.VISIBLE);
                    } else {
                        viewSmartSwitch.setIvLineVisible(false);
                        ViewUtils.setVisibility(viewSmartScene, View.GONE);
                    }
                } else {
                    viewSmartSwitch.setChecked(viewSmartSwitch.getChecked() ? false : true);
                }
                break;
            case R.id.switch_smart_zone:
                viewZoneSwitch.hideLoad();
                if (result) {
                    // Only the turn-off case is handled here, since turning the zone on goes
                    // through the zone selection screen and onActivityResult; the local model is
                    // set to 0 so a later click opens that screen without a preset rectangle.
                    if (!viewZoneSwitch.getChecked()) {
                        monitorModel.setDetect_window_switch(0);
                        viewZoneSwitch.setIvLineVisible(false);
                        ViewUtils.setVisibility(viewZoneSet, View.GONE);
                    }
                } else {
                    viewZoneSwitch.setChecked(viewZoneSwitch.getChecked() ? false : true);
                }
                break;
            case R.id.view_notice_time:
                if (result) {
                    // The tag was set by the time picker to the chosen range label, so the visible
                    // text changes only once the save succeeds.
                    viewMonitorTime.setTvRightText((String) viewMonitorTime.getTag());
                }
                break;
            case R.id.view_smart_scene:
                if (result) {
                    // Success makes the scene chosen in the popup the confirmed one, storing it as
                    // the tag and updating the label.
                    setSceneSwitch(mCurrentSceneId);
                } else {
                    // 保存失败时恢复为上次生效的场景
                    if (viewSmartScene != null && viewSmartScene.getTag() instanceof String) {
                        mCurrentSceneId = (String) viewSmartScene.getTag();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoadingView() {
        showLoad();
    }

    @Override
    public void showErrorView(int type) {
        // Type 2 is treated as a network failure; every other type shows the empty state.
        if (type == 2) {
            showNoNet();
        } else {
            showEmpty();
        }
    }

    @Override
    public void hideLoadingView() {
        hideLoad();
    }

    @Override
    public void addItemList(List itemList) {
        // Only the first element is used, as the single MonitorModel for this device; an empty or
        // null list leaves the screen and monitorModel as they were.
        if (CollectionUtils.isNotEmpty(itemList)) {
            monitorModel = (MonitorModel) itemList.get(0);
            updateView(monitorModel);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int viewId = view.getId();
        switch (viewId) {
            case R.id.switch_monitor_push:
                // The flag is the checkbox state after the click, sent as "1" or "0".
                String pushFlag = (viewPushMonitor.getChecked() ? 1 : 0) + "";
                // Turning push on saves at once, while turning it off first asks for confirmation;
                // the dialog's cancel path resets the checkbox.
                if (viewPushMonitor.getChecked()) {
                    showSwitchLoad(viewId, true);
                    mPresenter.saveItem(sn, "dynamic_push_switch", pushFlag, viewId);
                } else {
                    String msg = getString(R.string.push_close_tip);
                    showConFirmDialog("", msg, "dynamic_push_switch", pushFlag, viewId);
                }
                break;
            case R.id.switch_monitor_scene:
                String smartFlag = (viewSmartSwitch.getChecked() ? 1 : 0) + "";
                // Smart recognition works the other way round: turning it off saves at once, and
                // turning it on needs confirmation first.
                if (!viewSmartSwitch.getChecked()) {
                    showSwitchLoad(viewId, true);
                    mPresenter.saveItem(sn, "intelligent_switch", smartFlag, viewId);
                } else {
                    String msg = getString(R.string.smart_open_tip);
                    showConFirmDialog("", msg, "intelligent_switch", smartFlag, viewId);
                }
                break;
            case R.id.view_notice_time:
                // The current label, for example "22:00-次日06:00", is split back into its two clock
                // strings so the wheels open on the saved range; an unparsable label falls back to
                // the full day from 00:00 to 24:00.
                String timeStr = viewMonitorTime.getTvRight().getText().toString();
                String[] times = getMonitorTime(timeStr);
                if (times == null) {
                    showTimePicker(view, "00:00", "24:00");
                } else {
                    showTimePicker(view, times[0], times[1]);
                }
                break;
            case R.id.switch_smart_zone:
                // Checking the zone switch does not save anything yet; the zone screen gets the
                // stored rectangle only when the zone was already on, otherwise null.
                if (viewZoneSwitch.getChecked()) {
                    startActivityForResult(ActivityIntents.zoneSelectIntent(this, sn,
                        monitorModel.getDetect_window_switch() == 1 ? detectZoneModel : null), CODE_ZONE_SET);
                } else {
                    showSwitchLoad(viewId, true);
                    // Turning the zone off posts a parameter map with the serial and 0 through
                    // submitItem, and updateItem handles the result under the same view id.
                    Map<String, Object> params = new HashMap<>();
                    params.put("sn", sn);
                    params.put("detect_window_switch", 0);
                    mPresenter.submitItem(params, viewId);
                }
                break;
            case R.id.view_zone_set:
                startActivityForResult(ActivityIntents.zoneSelectIntent(this, sn, detectZoneModel), CODE_ZONE_SET);
                break;
            case R.id.view_smart_scene:
                showSceneDialog();
                break;
            default:
                break;
        }
    }

    private void updateView(MonitorModel model) {
        //开启推送开关
        viewPushMonitor.setChecked(model.getDynamic_push_switch() == 1);
        if (model.getDynamic_push_switch() == 1) {
            viewPushMonitor.setIvLineVisible(true);
            ViewUtils.setVisibility(llMonitor, View.VISIBLE);
        } else {
            viewPushMonitor.setIvLineVisible(false);
            ViewUtils.setVisibility(llMonitor, View.GONE);
        }

        // An end after the start is a range within one day; an end equal to or before the start is
        // shown as crossing midnight, with the next-day marker before the end time, for example a
        // start of 22:00 and an end of 06:00.
        if (model.getDynamic_detect_end() > model.getDynamic_detect_start()) {
            //当天
            viewMonitorTime.setTvRightText(TimeFormatUtils.formatMinutesOfDay(model.getDynamic_detect_start()) + "-"
                    + TimeFormatUtils.formatMinutesOfDay(model.getDynamic_detect_end()));
        } else {
            viewMonitorTime.setTvRightText(TimeFormatUtils.formatMinutesOfDay(model.getDynamic_detect_start()) + "-次日"
                    + TimeFormatUtils.formatMinutesOfDay(model.getDynamic_detect_end()));
        }

        // Must run before any zone click, since both zone actions pass detectZoneModel to the zone
        // selection screen.
        setDetectZoneModel();

        // Permission 0 gets the editable switches; everyone else sees only opened or closed text
        // and the scene and zone-setting rows stay hidden.
        if (permission == 0) {
            ViewUtils.setVisibility(viewSmartInfo, View.GONE);
            ViewUtils.setVisibility(viewSmartSwitch, View.VISIBLE);
            viewSmartSwitch.setChecked(model.getIntelligent_switch() == 1);
            if (model.getIntelligent_switch() == 1) {
                viewSmartSwitch.setIvLineVisible(true);
                ViewUtils.setVisibility(viewSmartScene, View.VISIBLE);
            } else {
                viewSmartSwitch.setIvLineVisible(false);
                ViewUtils.setVisibility(viewSmartScene, View.GONE);
            }
            // Sets the scene label and also seeds mCurrentSceneId, which the scene popup uses to
            // pre-check its boxes.
            setSceneSwitch(model.getIntelligent_type());

            ViewUtils.setVisibility(viewZoneInfo, View.GONE);
            ViewUtils.setVisibility(viewZoneSwitch, View.VISIBLE);
            viewZoneSwitch.setChecked(model.getDetect_window_switch() == 1);
            if (model.getDetect_window_switch() == 1) {
                viewZoneSwitch.setIvLineVisible(true);
                ViewUtils.setVisibility(viewZoneSet, View.VISIBLE);
            } else {
                viewZoneSwitch.setIvLineVisible(false);
                ViewUtils.setVisibility(viewZoneSet, View.GONE);
            }
        } else {
            ViewUtils.setVisibility(viewSmartInfo, View.VISIBLE);
            viewSmartInfo.setTvRightText(model.getIntelligent_switch() == 1 ? getString(R.string.smart_switch_opened)
                : getString(R.string.smart_switch_closed));
            ViewUtils.setVisibility(viewSmartSwitch, View.GONE);
            ViewUtils.setVisibility(viewSmartScene, View.GONE);

            ViewUtils.setVisibility(viewZoneInfo, View.VISIBLE);
            viewZoneInfo.setTvRightText(model.getDetect_window_switch() == 1 ? getString(R.string.smart_switch_opened)
                : getString(R.string.smart_switch_closed));
            ViewUtils.setVisibility(viewZoneSwitch, View.GONE);
            ViewUtils.setVisibility(viewZoneSet, View.GONE);
        }
    }

    /**
     * The picker is created once and reused; each call only moves the wheels to the given labels
     * and shows it anchored to the clicked view.
     */
    private void showTimePicker(View view, String startTime, String endTime) {
        if (optionsPickerView == null) {
            if (CollectionUtils.isNotEmpty(optionData1)) {
                optionData1.clear();
            }
            optionData1.addAll(getOptionData());
            if (CollectionUtils.isNotEmpty(optionData2)) {
                optionData2.clear();
            }
            optionData2.addAll(getOptionData());
            optionsPickerView = new OptionsPickerView.OptionsPickerBuilder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, View view) {
                    LogUtils.d(TAG, optionData1.get(options1));
                    LogUtils.d(TAG, optionData2.get(option2));
                    // Comparing wheel indexes stands in for comparing times, since both lists hold
                    // the same hours in order: start index 8 and end 18 give "08:00-18:00", while
                    // 22 and 6, or equal indexes, give the next-day form.
                    if (options1 < option2) {
                        view.setTag(optionData1.get(options1) + "-" + optionData2.get(option2));
                    } else {
                        view.setTag(optionData1.get(options1) + "-次日" + optionData2.get(option2));
                    }
                    // Start and end are saved as two separate items, each converted from its clock
                    // label by TimeFormatUtils, and both report back under the time row's id so
                    // updateItem copies the tag into the label.
                    mPresenter.saveItem(sn, "dynamic_detect_start",
                        String.valueOf(TimeFormatUtils.parseClockToMinutes(optionData1.get(options1))), R.id.view_notice_time);
                    mPresenter.saveItem(sn, "dynamic_detect_end",
                        String.valueOf(TimeFormatUtils.parseClockToMinutes(optionData2.get(option2))), R.id.view_notice_time);
                    optionsPickerView.dismiss();
                }
            }).build();
            optionsPickerView.setPicker(new ArrayWheelAdapter(optionData1),
                new ArrayWheelAdapter(optionData2));
        }
        // The labels are looked up by exact text, so the wheels land on the saved range only when
        // it matches one of the whole-hour labels.
        optionsPickerView.setSelectOptions(optionData1.indexOf(startTime), optionData2.indexOf(endTime));
        optionsPickerView.show(view);
    }

    @Override
    public void toast(final int msgRes) {
        ToastUtils.showResText(this, msgRes);
    }

    @Override
    public void toast(String message) {
        ToastUtils.showText(this, message);
    }

    /**
     * 获取监测时间
     */
    private String[] getMonitorTime(String time) {
        String[] timePair = null;
        time = time.replace("次日", "");
        if (StringUtils.isNotEmpty(time)) {
            int splitIndex = time.indexOf("-");
            if (-1 != splitIndex) {
                timePair = new String[2];
                timePair[0] = time.substring(0, splitIndex);
                timePair[1] = time.substring(splitIndex + 1, time.length());
            }
        }
        return timePair;
    }

    private void showConFirmDialog(String title, String message, final String key, final String value, final int viewId) {
        // The first button cancels and the second confirms; only a confirm sends the save, so the
        // checkbox keeps its new state while the save runs.
        Dialog dialog = DialogFactory.showContentDialog(this, R.drawable.default_icon, message, "",
            getString(R.string.cancel), getString(R.string.ok), new TwoButtonListener() {
                @Override
                public void onFirstBtnClick() {
                    resetSwitch(viewId);
                }

                @Override
                public void onSecondBtnClick() {
                    showSwitchLoad(viewId, true);
                    mPresenter.saveItem(sn, key, value, viewId);
                }
            }, true);
        // Dismissing the dialog with back or an outside touch is treated like the cancel button,
        // so the switch never keeps an unsaved state.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                resetSwitch(viewId);
            }
        });
        dialog.show();
    }

    /**
     * 重置checkbox的状态
     */
    private void resetSwitch(int viewId) {
        // Only the push and smart switches are handled because they are the only ones that go
        // through the confirmation dialog.
        switch (viewId) {
            case R.id.switch_monitor_push:
                viewPushMonitor.resetCheck();
                break;
            case R.id.switch_monitor_scene:
                viewSmartSwitch.resetCheck();
                break;
            default:
                break;
        }
    }

    /**
     * 显示开关状态变化的进度
     */
    private void showSwitchLoad(int viewId, boolean isShow) {
        // Shows or hides the busy indicator on whichever switch started the save; the matching
        // hideLoad calls are made in updateItem when the result arrives.
        switch (viewId) {
            case R.id.switch_monitor_push:
                if (isShow) {
                    viewPushMonitor.showLoad();
                } else {
                    viewPushMonitor.hideLoad();
                }
                break;
            case R.id.switch_monitor_scene:
                if (isShow) {
                    viewSmartSwitch.showLoad();
                } else {
                    viewSmartSwitch.hideLoad();
                }
                break;
            case R.id.switch_smart_zone:
                if (isShow) {
                    viewZoneSwitch.showLoad();
                } else {
                    viewZoneSwitch.hideLoad();
                }
                break;
            default:
                break;
        }
    }

    private ArrayList<String> getOptionData() {
        // Builds 25 whole-hour labels from "00:00" to "24:00", zero-padding hours below 10 so they
        // match the text format of the saved range label.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            if (i < 10) {
                list.add("0" + i + ":00");
            } else {
                list.add(i + ":00");
            }
        }
        return list;
    }

    /**
     * 场景选择
     */
    private void showSceneDialog() {
        // The popup is built once with the guard and pet choices in that order, which must match
        // the character positions of the scene string.
        if (popupWindow == null) {
            String[] items = {getString(R.string.smart_scene_guard_tip), getString(R.string.smart_scene_pet_tip)};
            popupWindow = new BottomMultiSelectWindow(this, items, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<CheckBox> checkBoxList = popupWindow.getCheckBoxList();
                    StringBuilder selectValue = new StringBuilder();
                    boolean isSelectedAll = true;
                    // Each box adds one character, "1" for checked and "0" for unchecked, so guard
                    // checked and pet unchecked gives "10"; the flag stays true only when no box
                    // is checked, and then the choice is refused with a message.
                    for (int i = 0; i < checkBoxList.size(); i++) {
                        if (checkBoxList.get(i).isChecked()) {
                            selectValue.append("1");
                            isSelectedAll = false;
                        } else {
                            selectValue.append("0");
                        }
                    }
                    if (isSelectedAll) {
                        toast(R.string.smart_scene_null_tip);
                    } else {
                        // The choice is stored before the save result is known; updateItem either
                        // confirms it or restores it from the tag of viewSmartScene.
                        mCurrentSceneId = selectValue.toString();
                        mPresenter.saveItem(sn, "intelligent_type", mCurrentSceneId, R.id.view_smart_scene);
                        popupWindow.dismiss();
                    }
                }
            });
        }
        List<CheckBox> checkBoxList = popupWindow.getCheckBoxList();
        if (StringUtils.isNotEmpty(mCurrentSceneId)) {
            char[] sceneIds = mCurrentSceneId.toCharArray();
            // At most two characters are read, since the popup has two boxes; a lone "0" unchecks
            // the first box, and otherwise each position is checked exactly when it holds the
            // selected character.
            int len = Math.min(sceneIds.length, 2);
            if (len == 1 && sceneIds[0] == '0') {
                for (int i = 0; i < len; i++) {
                    checkBoxList.get(i).setChecked(false);
                }
            } else {
                for (int i = 0; i < len; i++) {
                    if (sceneIds[i] == SCENE_SELETCTED) {
                        checkBoxList.get(i).setChecked(true);
                    } else {
                        checkBoxList.get(i).setChecked(false);
                    }
                }
            }
        }
        popupWindow.showAtLocation((View) findViewById(R.id.container_monitor), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Records the scene string as the confirmed value and updates the label; strings shorter than
     * two characters, or "00", leave the label text as it was.
     */
    private void setSceneSwitch(String sceneId) {
        if (!StringUtils.isEmpty(sceneId)) {
            viewSmartScene.setTag(sceneId);
            mCurrentSceneId = sceneId;
            char[] sceneIds = sceneId.toCharArray();
            if (sceneIds.length >= 2) {
                boolean guardFlag = sceneIds[0] == SCENE_SELETCTED;
                boolean petFlag = sceneIds[1] == SCENE_SELETCTED;
                if (guardFlag && !petFlag) {
                    viewSmartScene.setTvRightText(getString(R.string.smart_scene_guard));
                } else if (!guardFlag && petFlag) {
                    viewSmartScene.setTvRightText(getString(R.string.smart_scene_pet));
                } else if (guardFlag && petFlag) {
                    // With both scenes on, the two names are joined by a Chinese enumeration
                    // comma.
                    viewSmartScene.setTvRightText(getString(R.string.smart_scene_guard) + "、" + getString(R.string.smart_scene_pet));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        backToActivity();
    }

    /**
     * Shared by the title back button and the system back key; the caller always gets RESULT_OK
     * with the push switch state, false if the view was never created.
     */
    private void backToActivity() {
        Intent intent = new Intent();
        boolean isPushOpen = false;
        if (viewPushMonitor != null) {
            isPushOpen = viewPushMonitor.getChecked();
        }
        intent.putExtra("dynamic_push_switch", isPushOpen);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result copies the new rectangle into detectZoneModel and marks the zone as
        // on locally; a cancelled result unchecks the switch again if the zone was off before,
        // since the checkbox was checked to open the screen.
        if (requestCode == CODE_ZONE_SET) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    DetectZoneModel item = (DetectZoneModel) data.getParcelableExtra("parcel_data");
                    // The rectangle is copied only when both the returned model and the local one
                    // exist; the switch state and zone row are updated as long as data is not
                    // null.
                    if (item != null && detectZoneModel != null) {
                        detectZoneModel.setDetect_x(item.getDetect_x());
                        detectZoneModel.setDetect_y(item.getDetect_y());
                        detectZoneModel.setDetect_w(item.getDetect_w());
                        detectZoneModel.setDetect_h(item.getDetect_h());
                    }
                    viewZoneSwitch.setIvLineVisible(true);
                    monitorModel.setDetect_window_switch(1);
                    ViewUtils.setVisibility(viewZoneSet, View.VISIBLE);
                }
            } else {
                if (monitorModel != null && monitorModel.getDetect_window_switch() == 0) {
                    viewZoneSwitch.setChecked(false);
                }
            }
        }
    }

    /**
     * Creates a fresh object each time, so a rectangle stored by onActivityResult is replaced by
     * the server values on the next load; it reads monitorModel and so must run only after that
     * has been loaded.
     */
    private void setDetectZoneModel() {
        detectZoneModel = new DetectZoneModel();
        detectZoneModel.setDetect_x(monitorModel.getDetect_x());
        detectZoneModel.setDetect_y(monitorModel.getDetect_y());
        detectZoneModel.setDetect_w(monitorModel.getDetect_w());
        detectZoneModel.setDetect_h(monitorModel.getDetect_h());
    }
}
