/*
 * Lets the user view and change a camera's time-lapse (delay) settings: start time, recording
 * length and capture interval. The camera serial comes from the intent, and DeviceInfoPresenter
 * loads the current settings and hands them to addItemList, which fills the three rows. Tapping a
 * row opens a date picker, a linked value-and-unit picker or a bottom radio popup. Each choice is
 * kept in a pending field and sent through updateProperty with the row's view id. updateItem
 * copies the pending value into delaySetModel only on success, and leaving the screen returns that
 * model to the caller.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.DelaySetModel;
import com.sohu.sohuipc.ui.callback.DelaySetView;
import com.sohu.sohuipc.ui.presenter.DeviceInfoPresenter;
import com.sohu.sohuipc.ui.view.BottomPopupWindow;
import com.sohu.sohuipc.ui.view.SettingSdcardStorageView;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;
import com.sohu.sohuipc.ui.view.timepickerview.ArrayWheelAdapter;
import com.sohu.sohuipc.ui.view.timepickerview.DatePickerView;
import com.sohu.sohuipc.ui.view.timepickerview.OptionsPickerView;
import com.sohu.sohuipc.ui.view.timepickerview.PickerOption;
import com.sohu.sohuipc.ui.view.timepickerview.TimeOptionsProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IpcDelaySettingActivity extends BaseSettingActivity implements View.OnClickListener, DelaySetView {
    /**
     * Extra key under which back() returns the edited DelaySetModel to the calling activity.
     */
    public static final String IPC_DELAY_SET = "ipc_delay_set";

    /**
     * 日期、小时、分钟选项数据
     */
    private List<TimeOptionsProvider> dates;
    private List<String> hours;
    private List<String> minutes;
    /**
     * 延时长度 两级联动
     */
    private List<PickerOption> duraionAdapter1;
    /**
     * Single unit wheel whose entries line up by index with duraionAdapter1: 0 minutes, 1 hours, 2
     * days.
     */
    private List<PickerOption> duraionAdapter2;
    private List<String> duraMinus;
    private List<String> duraHours;
    private List<String> duraDays;
    private List<String> duraUnits;
    /**
     * 时间选择器
     */
    private DatePickerView datePicker;
    private OptionsPickerView<String> durationPicker;
    private BottomPopupWindow popupWindow;
    /**
     * Interval scene currently chosen or shown: 0 for smart, 1 to 4 for 5, 10, 15 and 20 seconds.
     * -1 means none, and then no radio button is pre-checked.
     */
    private int mSelectedSceneId = -1;
    /**
     * Start time picked in the date picker, in epoch seconds, held until updateItem confirms the
     * save.
     */
    private long mSelectedDate;
    /**
     * Length picked in the duration picker, counted so that one minute is 1, one hour 60 and one
     * day 1440, held until updateItem confirms the save.
     */
    private long mSelectedDuration;
    private SettingSdcardStorageView viewStartTime, viewDurationTime, viewIntervalTime;

    private DeviceInfoPresenter mPresenter;
    /**
     * 场景时间数组
     */
    private int[] sences;
    /**
     * Format for the start-time row, using the device's default locale and time zone.
     */
    private SimpleDateFormat sf;
    /**
     * 传递数据
     */
    private String sn;
    /**
     * Read from the intent; only when true may a length in days be chosen.
     */
    private boolean hasCloud;
    /**
     * Last settings from the presenter, changed only after a successful save. It stays null until
     * addItemList receives a non-empty list, and while it is null back() reports a cancel.
     */
    private DelaySetModel delaySetModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: initData calls loadList with sn, so the serial has to be read before it.
        parseIntent();
        this.initView();
        this.initData();
        this.initListener();
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            // Missing extras leave sn null and hasCloud false.
            this.sn = getIntent().getStringExtra("string_data");
            this.hasCloud = getIntent().getBooleanExtra("boolean_data", false);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting_delay);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(
                R.mipmap.return_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IpcDelaySettingActivity.this.back();
                    }
                },
                R.string.delay_setting,
                0);

        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.ipc_delayset_listview);
        mSuperSwipeRefreshLayout.setInfoViewBackgroundColor(getResources().getColor(R.color.white));
        // Pull-to-refresh is off; the layout still carries the retry click set in initListener.
        mSuperSwipeRefreshLayout.setRefreshEnable(false);
        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);

        /**
         * 以下是初始化三个条目
         */
        viewStartTime = (SettingSdcardStorageView) findViewById(R.id.view_start_time);
        viewDurationTime = (SettingSdcardStorageView) findViewById(R.id.view_duration_time);
        viewIntervalTime = (SettingSdcardStorageView) findViewById(R.id.view_interval_time);
        this.sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    protected void initData() {
        mPresenter = new DeviceInfoPresenter(this);
        // The presenter was given this activity as its view, so results come back through the
        // DelaySetView methods below, such as addItemList and updateItem.
        mPresenter.loadList(sn);
        /**
         * 1 2 3 天可延时选项
         */
        this.duraDays = new ArrayList<String>() {
            {
                add(String.valueOf(1));
                add(String.valueOf(2));
                add(String.valueOf(3));
            }
        };
        /**
         * 分别为时与分的选项
         */
        duraHours = TimeOptionsProvider.getDurationHours();
        duraMinus = TimeOptionsProvider.getDurationMinutes();
        /**
         * 两级联动选项：分钟、小时、天
         */
        this.duraionAdapter1 = new ArrayList<PickerOption>() {
            {
                add(new ArrayWheelAdapter(duraMinus));
                add(new ArrayWheelAdapter(duraHours));
                add(new ArrayWheelAdapter(duraDays));
            }
        };
        this.duraUnits = new ArrayList<String>() {
            {
                add(IpcDelaySettingActivity.this.getString(R.string.delay_minute_unit));
                add(IpcDelaySettingActivity.this.getString(R.string.delay_hour_unit));
                add(IpcDelaySettingActivity.this.getString(R.string.delay_day_unit));
            }
        };
        this.duraionAdapter2 = new ArrayList<PickerOption>() {
            {
                add(new ArrayWheelAdapter(duraUnits));
            }
        };
        // The picker closes only when updateDuration accepts the choice, so a rejected day length
        // keeps it open for another pick.
        this.durationPicker = new OptionsPickerView.Builder(IpcDelaySettingActivity.this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, View v) {
                if (IpcDelaySettingActivity.this.updateDuration(options1, option2)) {
                    IpcDelaySettingActivity.this.durationPicker.dismiss();
                }
            }

        }).setLayoutRes(R.layout.duration_pickerview_option, null)
                .setCyclic(false, false, false)
                .build();
        // Starts linked on the minute entry; setDuration later moves it to the unit of the loaded
        // length.
        this.durationPicker.setLinkPicker(duraionAdapter1, duraionAdapter2, 0, 0);

        // updateDate reads the chosen entry's time in millis from dates, and showDatePicker looks
        // up positions in hours and minutes by their text.
        dates = TimeOptionsProvider.getDateList(0L);
        hours = TimeOptionsProvider.getHours();
        minutes = TimeOptionsProvider.getMinutes();
        // As with the length picker, the dialog stays open when updateDate rejects the time. The
        // date wheel does not wrap, while the hour and minute wheels do.
        datePicker = new DatePickerView.Builder(IpcDelaySettingActivity.this, new DatePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(int options1, int option2, int options3, View v) {
                if (IpcDelaySettingActivity.this.updateDate(options1, option2, options3)) {
                    IpcDelaySettingActivity.this.datePicker.dismiss();
                }
            }
        }).setLayoutRes(R.layout.date_pickerview_option, null)
                .setCyclic(false, true, true).build();

        //时间选择器
        datePicker.setPicker(new ArrayWheelAdapter<TimeOptionsProvider>(dates),
                new ArrayWheelAdapter<String>(hours), new ArrayWheelAdapter<String>(minutes));
    }

    @Override
    protected void initListener() {
        this.viewStartTime.setOnClickListener(this);
        this.viewDurationTime.setOnClickListener(this);
        this.viewIntervalTime.setOnClickListener(this);
        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadList(sn);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Each row opens its own editor. The same ids are later passed to updateProperty and
        // matched in updateItem.
        switch (v.getId()) {
            case R.id.view_duration_time:
                IpcDelaySettingActivity.this.showDurationPicker();
                break;
            case R.id.view_interval_time:
                IpcDelaySettingActivity.this.showIntervalDialog();
                break;
            case R.id.view_start_time:
                IpcDelaySettingActivity.this.showDatePicker();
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
    public void showErrorView(int errorType) {
        // Error type 2 shows the no-network state; any other type shows the empty state.
        if (errorType == 2) {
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
    public void addItemList(List<DelaySetModel> list) {
        // Only the first model is used; an empty list leaves the rows and delaySetModel untouched.
        if (CollectionUtils.isNotEmpty(list)) {
            delaySetModel = list.get(0);
            setDate(delaySetModel.getStart_time());
            setDuration(delaySetModel.getDuration());
            setInterval(delaySetModel.getInterval());
        }
    }

    @Override
    public void toast(int errMsgResId) {
        ToastUtils.showToastRes(this, errMsgResId);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.showToastText(this, msg);
    }

    /**
     * Takes epoch seconds. A start at or before now shows the now label; a later one is formatted
     * as yyyy-MM-dd HH:mm. For example, 0 always shows now.
     */
    private void setDate(long sec) {
        ViewUtils.setVisibility(viewStartTime, View.VISIBLE);
        if (System.currentTimeMillis() >= sec * 1000) {
            viewStartTime.setRightTvText(getString(R.string.now));
        } else {
            viewStartTime.setRightTvText(sf.format(new Date(sec * 1000)));
        }
    }

    private void setDuration(long sec) {
        ViewUtils.setVisibility(viewDurationTime, View.VISIBLE);
        // Picks the largest whole unit by integer division: 45 gives 45 minutes, 90 gives 90/60 =
        // 1 hour, and 2880 gives 2880/1440 = 2 days. The linked picker is moved to the matching
        // unit index 0, 1 or 2.
        if (sec / 60 == 0) {
            viewDurationTime.setRightTvText(sec % 60 + getString(R.string.delay_minute_unit));
            this.durationPicker.setLinkPicker(duraionAdapter1, duraionAdapter2, 0, 0);
        } else if (sec / (1440) == 0) {
            viewDurationTime.setRightTvText(sec / (60) + getString(R.string.delay_hour_unit));
            this.durationPicker.setLinkPicker(duraionAdapter1, duraionAdapter2, 1, 0);
        } else {
            viewDurationTime.setRightTvText(sec / (1440) + getString(R.string.day));
            this.durationPicker.setLinkPicker(duraionAdapter1, duraionAdapter2, 2, 0);
        }
    }

    private void setInterval(int type) {
        ViewUtils.setVisibility(viewIntervalTime, View.VISIBLE);
        // Reset first, so an unknown type leaves no scene selected and the row text as it was.
        mSelectedSceneId = -1;
        switch (type) {
            case 0:
                mSelectedSceneId = 0;
                viewIntervalTime.setRightTvText(getString(R.string.smart_interval));
                break;
            case 1:
                mSelectedSceneId = 1;
                viewIntervalTime.setRightTvText("5" + getString(R.string.pickerview_seconds));
                break;
            case 2:
                mSelectedSceneId = 2;
                viewIntervalTime.setRightTvText("10" + getString(R.string.pickerview_seconds));
                break;
            case 3:
                mSelectedSceneId = 3;
                viewIntervalTime.setRightTvText("15" + getString(R.string.pickerview_seconds));
                break;
            case 4:
                mSelectedSceneId = 4;
                viewIntervalTime.setRightTvText("20" + getString(R.string.pickerview_seconds));
                break;
            default:
                break;
        }
    }

    private void showDatePicker() {
        // Opens on the first date entry at the current hour and minute. These are found by
        // formatting now as two-digit HH and mm strings and looking them up in the wheel lists.
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH");
        SimpleDateFormat sdf2 = new SimpleDateFormat("mm");
        long systemSec = System.currentTimeMillis();
        // The tag, in millis, is the earliest start updateDate accepts. It must be set before
        // show(), because updateDate casts it to Long.
        if (this.viewStartTime != null) {
            // 保存当前系统时间
            this.viewStartTime.setTag(systemSec);
        }
        Date date = new Date(systemSec);
        String strHour = sdf1.format(date);
        String strMin = sdf2.format(date);
        int h = hours.indexOf(strHour);
        int m = minutes.indexOf(strMin);
        datePicker.setSelectOptions(0, h, m);
        datePicker.show();
    }

    private void showDurationPicker() {
        // Needs delaySetModel from addItemList, since it is read without a null check. This
        // reverses updateDuration: 120 falls in the hour branch, so the value wheel goes to the
        // index of "2" in duraHours and the unit wheel to 1.
        long sec = delaySetModel.getDuration();
        if (sec / 60 == 0) {
            durationPicker.setSelectOptions(duraMinus.indexOf(String.valueOf(sec % 60)), 0);
        } else if (sec / (1440) == 0) {
            durationPicker.setSelectOptions(duraHours.indexOf(String.valueOf(sec / (60))), 1);
        } else {
            durationPicker.setSelectOptions(duraDays.indexOf(String.valueOf(sec / (1440))), 2);
        }
        durationPicker.show();
    }

    /**
     * 显示时间间隔选择的对话框
     */
    private void showIntervalDialog() {
        // Built once and reused; later opens only refresh the checked button.
        if (popupWindow == null) {
            // Scene ids in display order, paired by position with the labels below: 5, 10, 15 and
            // 20 seconds, then smart as 0.
            this.sences = new int[]{1, 2, 3, 4, 0};
            String[] strings = new String[]{getString(R.string.interval_5seconds),
                    getString(R.string.interval_10seconds),
                    getString(R.string.interval_15seconds),
                    getString(R.string.interval_20seconds),
                    getString(R.string.interval_smart)};
            popupWindow = new BottomPopupWindow(IpcDelaySettingActivity.this, sences, strings, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioGroup group = popupWindow.getRadioGroup();
                    if (group != null) {
                        // The checked button id is taken directly as the scene id 0 to 4. Anything
                        // else, such as -1 when nothing is checked, sends no update.
                        // mSelectedSceneId changes before the save completes, and updateItem
                        // restores it from the model on failure.
                        int checkid = group.getCheckedRadioButtonId();
                        if (checkid >= 0 && checkid <= 4) {
                            mSelectedSceneId = checkid;
                            mPresenter.updateProperty(sn, "span", checkid, R.id.view_interval_time);
                        }
                        popupWindow.dismiss();
                    }

                }
            });
        }
        RadioGroup group = popupWindow.getRadioGroup();
        // Pre-checks the current scene; with -1 the group is left as it was.
        if (this.mSelectedSceneId >= 0 && this.mSelectedSceneId <= 4) {
            group.check(mSelectedSceneId);
        }
        popupWindow.showAtLocation((View) findViewById(R.id.container_delay_set), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void updateItem(int messageWhat, boolean success) {
        // messageWhat is the row id given to updateProperty. On success the pending value goes
        // into delaySetModel and the row is redrawn. On failure the start and length rows keep
        // their values, and only the interval resets its pending scene, because showIntervalDialog
        // changed it before saving.
        switch (messageWhat) {
            case R.id.view_start_time:
                if (success) {
                    if (delaySetModel != null) {
                        delaySetModel.setStart_time(mSelectedDate);
                    }
                    setDate(mSelectedDate);
                }
                break;
            case R.id.view_duration_time:
                if (success) {
                    if (delaySetModel != null) {
                        delaySetModel.setDuration(mSelectedDuration);
                    }
                    setDuration(mSelectedDuration);
                }
                break;
            case R.id.view_interval_time:
                if (success) {
                    if (delaySetModel != null) {
                        delaySetModel.setInterval(mSelectedSceneId);
                    }
                    setInterval(mSelectedSceneId);
                } else {
                    if (delaySetModel != null) {
                        mSelectedSceneId = delaySetModel.getInterval();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新持续时间
     *
     * @param first  所选数值的下标
     * @param second 0 分钟 1 小时 2 天
     * @return 为 false 时不关闭选择器
     */
    private boolean updateDuration(int first, int second) {
        // The default of 1 is used only when second is not 0, 1 or 2.
        long sec = 1;
        // The value is one more than the wheel index: minute index 4 gives 5, hour index 4 gives
        // 5*60 = 300, and day index 1 gives 2*60*24 = 2880.
        if (second == 0) {//分钟单位
            sec = first + 1;
        } else if (second == 1) {//小时单位
            sec = (first + 1) * (60);
        } else if (second == 2) {//天单位
            // Days need hasCloud; without it a toast is shown and false keeps the picker open.
            if (!hasCloud) {
                toast(R.string.delay_duration_limit);
                return false;
            }
            sec = (first + 1) * (60) * (24);
        }
        mSelectedDuration = sec;
        // The picker closes at once; the row changes only when updateItem reports success.
        mPresenter.updateProperty(sn, "length", sec, R.id.view_duration_time);
        return true;
    }

    /**
     * 更新日期
     *
     * @param firstDate 日期下标
     * @param hour      小时
     * @param minute    分钟
     * @return 为 false 时不关闭选择器
     */
    private boolean updateDate(int firstDate, int hour, int minute) {
        LogUtils.d("BaseActivity", "origin time is " + dates.get(firstDate).getTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Round-trips the chosen date through yyyy-MM-dd to drop its time of day, giving local
        // midnight.
        String date = sdf.format(new Date(dates.get(firstDate).getTimeMillis()));
        LogUtils.d("BaseActivity", date);
        // Any exception here, such as a parse failure, skips the update but still returns true, so
        // the picker closes with no change.
        try {
            long timestamp = sdf.parse(date).getTime();
            LogUtils.d("BaseActivity", "later time is " + timestamp);
            // Adds the wheel hour and minute in seconds: midnight T with hour 8 and minute 30
            // gives T + 8*3600 + 30*60 = T + 30600.
            long newValue = (timestamp / 1000) + hour * (60 * 60) + minute * 60;
            mSelectedDate = newValue;
            if (this.viewStartTime != null) {
                long beginTime = (Long) viewStartTime.getTag();
                // Compared in seconds with the moment the picker was opened; an earlier time shows
                // an error and keeps the picker open.
                if (newValue < beginTime / 1000) {
                    toast(R.string.ipc_delay_startset_error);
                    return false;
                } else {
                    mPresenter.updateProperty(sn, "start", newValue, R.id.view_start_time);
                }
            }
        } catch (Exception e) {
            // 忽略异常，按成功处理
        }
        return true;
    }

    private void back() {
        Intent intent = new Intent();
        // A fresh model holding the three fields goes back to the caller. Without loaded settings
        // the caller gets RESULT_CANCELED and no extra.
        DelaySetModel delaySetModelToSend = new DelaySetModel();
        if (delaySetModel != null) {
            delaySetModelToSend.setStart_time(delaySetModel.getStart_time());
            delaySetModelToSend.setDuration(delaySetModel.getDuration());
            delaySetModelToSend.setInterval(delaySetModel.getInterval());
            intent.putExtra(IPC_DELAY_SET, delaySetModelToSend);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back takes the same result path as the title bar's return icon.
        this.back();
    }

}
