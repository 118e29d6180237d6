/*
 * Lets the user edit a camera's automatic-shutdown settings and saves them to the server. The
 * settings object arrives as the "parcel_data" extra and is edited in place: the switch listener
 * writes the on/off flag, and the hour picker writes the start and end minutes. The save button
 * writes the selected weekdays and sends the values through CameraSettingPresenter. The presenter
 * answers through the two updateItem callbacks. On success the edited model is returned to the
 * caller with RESULT_OK, under the same extra key.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraSettingModel;
import com.sohu.sohuipc.model.IpcUpdateResultModel;
import com.sohu.sohuipc.system.TimeFormatUtils;
import com.sohu.sohuipc.ui.callback.CameraSettingView;
import com.sohu.sohuipc.ui.presenter.CameraSettingPresenter;
import com.sohu.sohuipc.ui.view.FullScreenLoadView;
import com.sohu.sohuipc.ui.view.SettingSwitchItemView;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.WeekView;
import com.sohu.sohuipc.ui.view.timepickerview.ArrayWheelAdapter;
import com.sohu.sohuipc.ui.view.timepickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpcAutoShutDownActivity extends BaseSettingActivity implements View.OnClickListener, CameraSettingView {

    private SettingSwitchItemView viewAutoSwitch;
    private SettingSwitchItemView viewAutoRange;
    private WeekView viewAutoDate;
    private View llAutoSet;

    /**
     * Single model shared by the switch listener, the range picker and the save handler. Start and
     * end are minutes of the day, and dividing by 60 gives the picker's hour index.
     */
    private CameraSettingModel settingModel;
    /**
     * Hour labels for the start wheel; optionData2 holds the same labels for the end wheel. Both
     * are filled once, when the picker is first built.
     */
    private ArrayList<String> optionData1 = new ArrayList<>();
    private ArrayList<String> optionData2 = new ArrayList<>();
    /**
     * Built lazily on the first tap on the time range, then reused with only its selection
     * changed.
     */
    private OptionsPickerView<String> optionsPickerView;
    private CameraSettingPresenter mPresenter;
    private FullScreenLoadView fullScreenLoadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: setView in initData needs both the parsed model and the views from
        // initView.
        parseIntent();
        initView();
        initData();
        // Listeners are attached only after setView, so the initial setChecked there does not go
        // through onCheckedChangeListener.
        initListener();
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            settingModel = getIntent().getParcelableExtra("parcel_data");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ipc_auto_shutdown);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        }, R.string.auto_shutdown_set, R.string.save);
        viewAutoSwitch = (SettingSwitchItemView) findViewById(R.id.view_switch_auto);
        viewAutoRange = (SettingSwitchItemView) findViewById(R.id.view_auto_range);
        viewAutoRange.getTvRight().setTextColor(ContextCompat.getColor(this, R.color.c_ee9861));
        viewAutoDate = (WeekView) findViewById(R.id.view_auto_week);
        llAutoSet = findViewById(R.id.ll_auto_set);
        fullScreenLoadView = (FullScreenLoadView) findViewById(R.id.fullloading);
    }

    @Override
    protected void initData() {
        mPresenter = new CameraSettingPresenter(this);
        setView();
    }

    @Override
    protected void initListener() {
        viewAutoSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        viewAutoRange.setOnClickListener(this);
        mTitleBar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isOnline(IpcAutoShutDownActivity.this)) {
                    ToastUtils.showToast(IpcAutoShutDownActivity.this, R.string.netConnectError);
                    return;
                }
                // A week value of 0 means no weekday is picked, and that is only rejected while
                // auto shutdown is switched on.
                if (viewAutoDate.getDate() == 0 && settingModel.getAuto_shutdown_switch() == 1) {
                    ToastUtils.showToast(IpcAutoShutDownActivity.this, getString(R.string.no_weekday_select_tip));
                    return;
                }
                // The loader is hidden again by whichever updateItem callback the presenter calls
                // for this request.
                fullScreenLoadView.showLoad();
                Map<String, Object> params = new HashMap<>();
                params.put("sn", settingModel.getSn());
                params.put("auto_shutdown_switch", settingModel.getAuto_shutdown_switch());
                // With the switch off, only sn and the switch flag are sent, and the stored times
                // and week are left out of the request.
                if (settingModel.getAuto_shutdown_switch() == 1) {
                    params.put("auto_shutdown_start", settingModel.getAuto_shutdown_start());
                    params.put("auto_shutdown_end", settingModel.getAuto_shutdown_end());
                    // The week is copied into the model as well, so the model returned on success
                    // matches what was sent.
                    settingModel.setAuto_shutdown_week(viewAutoDate.getDate());
                    params.put("auto_shutdown_week", viewAutoDate.getDate());
                }
                // R.id.tv_rightbutton serves as the request tag that both updateItem overloads
                // switch on.
                mPresenter.updateSettings(params, R.id.tv_rightbutton);
            }
        });
    }

    private void setView() {
        if (settingModel == null) {
            // Without a model there is nothing to show or save, so the screen closes.
            finish();
        } else {
            //自动开关是否开启
            viewAutoSwitch.setChecked(settingModel.getAuto_shutdown_switch() == 1 ? true : false);
            if (viewAutoSwitch.getChecked()) {
                ViewUtils.setVisibility(llAutoSet, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(llAutoSet, View.GONE);
            }
            //自动生效时间段
            setRange();
            //自动生效日期
            setDate();
        }
    }

    /**
     * 结束时间大于开始时间为当日  否则结束时间为次日
     */
    private void setRange() {
        // Example: start 1320 (22:00) and end 420 (07:00) fail this test, so the text is marked as
        // ending the next day. An end equal to the start is treated the same way.
        if (settingModel.getAuto_shutdown_end() > settingModel.getAuto_shutdown_start()) {
            viewAutoRange.setTvRightText(TimeFormatUtils.formatMinutesOfDay(settingModel.getAuto_shutdown_start())
                    + "~" + TimeFormatUtils.formatMinutesOfDay(settingModel.getAuto_shutdown_end()));
        } else {
            viewAutoRange.setTvRightText(TimeFormatUtils.formatMinutesOfDay(settingModel.getAuto_shutdown_start())
                    + "~(次日)" + TimeFormatUtils.formatMinutesOfDay(settingModel.getAuto_shutdown_end()));
        }

    }

    /**
     * 设置生效日期
     */
    private void setDate() {
        viewAutoDate.setView(settingModel.getAuto_shutdown_week());
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.view_auto_range:
                    // Minutes become a wheel index by integer division: 1350 / 60 = 22, which
                    // selects the label "22:00". Any leftover minutes are dropped.
                    int timeStart = settingModel.getAuto_shutdown_start() / 60;
                    int timeEnd = settingModel.getAuto_shutdown_end() / 60;
                    showTimePicker(v, timeStart, timeEnd);
                    break;
            }
        }
    }

    @Override
    public void updateItem(int position, boolean isSelect) {
        switch (position) {
            case R.id.tv_rightbutton:
                if (!isSelect) {
                    if (fullScreenLoadView != null)
                        fullScreenLoadView.hideLoad();
                }
                break;
        }

    }

    @Override
    public void closeView(boolean isClose) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showErrorView(int what) {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void addItemList(List<CameraSettingModel> items) {

    }

    @Override
    public void toast(int sourceId) {
        ToastUtils.showToast(IpcAutoShutDownActivity.this, sourceId);
    }

    @Override
    public void toast(String messageStr) {
        ToastUtils.showToast(IpcAutoShutDownActivity.this, messageStr);
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the model changes here; nothing reaches the server until save is
                    // pressed.
                    settingModel.setAuto_shutdown_switch(isChecked ? 1 : 0);
                    if (isChecked) {
                        ViewUtils.setVisibility(llAutoSet, View.VISIBLE);
                    } else {
                        ViewUtils.setVisibility(llAutoSet, View.GONE);
                    }
                }
            };

    private void showTimePicker(View view, int timeStart, int timeEnd) {
        if (optionsPickerView == null) {
            if (CollectionUtils.isNotEmpty(optionData1)) {
                optionData1.clear();
            }
            optionData1.addAll(getOptionData());
            if (CollectionUtils.isNotEmpty(optionData2)) {
                optionData2.clear();
            }

            optionData2.addAll(getOptionData());


            //条件选择器
            optionsPickerView = new OptionsPickerView.OptionsPickerBuilder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, View v) {
                    LogUtils.d("BaseActivity", optionData1.get(options1));
                    LogUtils.d("BaseActivity", optionData2.get(option2));
                    // Indexes equal the hour, so picking 22 and 7 takes the else branch and shows
                    // the range as ending the next day.
                    if (options1 < option2) {
                        viewAutoRange.setTvRightText(optionData1.get(options1) + "~" + optionData2.get(option2));
                    } else {
                        viewAutoRange.setTvRightText(optionData1.get(options1) + "~(次日)" + optionData2.get(option2));
                    }
                    // The chosen labels are turned back into minutes, so "07:00" is stored as 420.
                    settingModel.setAuto_shutdown_start(TimeFormatUtils.parseClockToMinutes(optionData1.get(options1)));
                    settingModel.setAuto_shutdown_end(TimeFormatUtils.parseClockToMinutes(optionData2.get(option2)));
                    optionsPickerView.dismiss();
                }
            }).setLayoutRes(R.layout.shutdown_pickerview_opitions, null).build();
            optionsPickerView.setPicker(new ArrayWheelAdapter(optionData1), new ArrayWheelAdapter(optionData2));
        }

        int selectStart = timeStart < 0 || timeEnd > 24 * 60 ? 0 : timeStart;
        int selectEnd = timeEnd < 0 || timeEnd > 24 * 60 ? 0 : timeEnd;
        // Both wheel positions are hour indexes into the 25 labels from getOptionData.
        optionsPickerView.setSelectOptions(selectStart, selectEnd);
        //弹出条件选择器
        optionsPickerView.show(view);
    }

    private ArrayList<String> getOptionData() {
        ArrayList<String> options1Items = new ArrayList<>();
        // Builds 25 labels from "00:00" to "24:00", zero-padded below 10, so each label's index
        // equals its hour.
        for (int i = 0; i < 25; i++) {
            StringBuilder stringBuilder = new StringBuilder();
            if (i < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(i).append(":").append("00");
            options1Items.add(stringBuilder.toString());
        }
        return options1Items;
    }

    @Override
    public void updateItem(int position, Object... args) {
        switch (position) {
            case R.id.tv_rightbutton:
                if (fullScreenLoadView != null) {
                    fullScreenLoadView.hideLoad();
                }
                // A paused screen only drops the loader, and sets no result and does not finish.
                if (isActivityPaused()) {
                    return;
                }
                if (args != null && args.length > 0) {
                    IpcUpdateResultModel ipcUpdateResultModel = (IpcUpdateResultModel) args[0];
                    Intent data = new Intent();
                    if (ipcUpdateResultModel != null && settingModel != null && settingModel.getAuto_shutdown_switch() == 1) {
                        // While auto shutdown is on, a shutdown_minute of 0 sets camera_switch to
                        // 0, and any other value sets it to 1.
                        settingModel.setCamera_switch(ipcUpdateResultModel.getShutdown_minute() == 0 ? 0 : 1);
                    }
                    data.putExtra("parcel_data", settingModel);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader view is released here because it lives only as long as this screen.
        if (fullScreenLoadView != null)
            fullScreenLoadView.release();
    }
}
