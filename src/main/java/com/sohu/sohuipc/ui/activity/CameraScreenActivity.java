/*
 * Shows and edits a camera's light, sound, microphone, video-invert and infrared-mode settings,
 * starting from a CameraSettingModel passed in the intent under "parcel_data". onCreate runs
 * parseIntent, initView, initListener and initData in that order, so the views exist before
 * listeners attach and the model is rendered once views are found. A tap on a switch shows a
 * loading indicator and asks CameraSettingPresenter to send the new value. The presenter answers
 * through updateItem, which hides the indicator and either writes the value into settingModel or
 * flips the switch back. The edited model goes back to the caller as the activity result when
 * leaving by the title-bar return button or the back key.
 */
package com.sohu.sohuipc.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraSettingModel;
import com.sohu.sohuipc.ui.callback.CameraSettingView;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.presenter.CameraSettingPresenter;
import com.sohu.sohuipc.ui.view.BottomPopupWindow;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.SettingSwitchItemView;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import java.util.List;

public class CameraScreenActivity extends BaseSettingActivity implements CameraSettingView {

    // 模式弹框
    private BottomPopupWindow dialogNightMode;
    /**
     * Mode values handed to the bottom popup, created together with the popup on its first use.
     */
    private int[] modes;

    private CameraSettingPresenter mPresenter;

    // 灯光
    private SettingSwitchItemView viewLighterSwitch;
    // 声音
    private SettingSwitchItemView viewSoundSwitch;
    // 语音
    private SettingSwitchItemView viewVoiceSwitch;
    // 反转
    private SettingSwitchItemView viewReverseSwitch;
    // 夜视模式
    private SettingSwitchItemView viewNightMode;
    // 传递过来的数据
    private CameraSettingModel settingModel;
    /**
     * Device serial taken from the model in setView; every presenter call passes it, so it stays
     * null until setView has run with a non-null model.
     */
    private String sn;

    // 当前设置的模式
    private int mSelectedModeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent must come first because initData renders settingModel, and initListener must
        // follow initView because it attaches to the views found there.
        parseIntent();
        initView();
        initListener();
        initData();
    }


    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            // If the extra is absent settingModel stays null, and setView then cancels the
            // activity and finishes it.
            settingModel = getIntent().getParcelableExtra("parcel_data");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_screen_voice);

        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives the model with every
                // update that succeeded.
                dataPassBack();
                finish();
            }
        }, R.string.camera_screen_voice,0);

        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.ipc_setting_listview);
        mSuperSwipeRefreshLayout.setInfoViewBackgroundColor(getResources().getColor(R.color.white));
        // Pull-to-refresh is off; the layout serves only for its loading, empty and no-network
        // states.
        mSuperSwipeRefreshLayout.setRefreshEnable(false);
        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);

        viewLighterSwitch = (SettingSwitchItemView) findViewById(R.id.view_monitor_light);
        viewSoundSwitch = (SettingSwitchItemView) findViewById(R.id.view_monitor_sound);
        viewVoiceSwitch = (SettingSwitchItemView) findViewById(R.id.view_monitor_voice);
        viewReverseSwitch = (SettingSwitchItemView) findViewById(R.id.view_ipc_reverse);
        viewNightMode = (SettingSwitchItemView) findViewById(R.id.view_night_mode);
    }

    @Override
    protected void initData() {
        // setView renders the model from the intent directly, so no request is sent on start; the
        // presenter is used for updates and for retries.
        mPresenter = new CameraSettingPresenter(this);
        setView(settingModel);
    }

    @Override
    protected void initListener() {
        viewLighterSwitch.setCheckboxOnClickListener(mCheckClickListener);
        viewSoundSwitch.setCheckboxOnClickListener(mCheckClickListener);
        viewVoiceSwitch.setCheckboxOnClickListener(mCheckClickListener);
        viewReverseSwitch.setCheckboxOnClickListener(mCheckClickListener);
        // The night-mode row takes a whole-row listener while the others attach to their
        // checkboxes, so the shared listener sees checkbox ids (switch_ipc_*) for toggles and the
        // row id view_night_mode for the mode picker.
        viewNightMode.setOnClickListener(mCheckClickListener);


        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads by serial; a loaded list comes back through addItemList, which renders
                // its first model.
                mPresenter.loadItem(sn);
            }
        });

        mSuperSwipeRefreshLayout.setEmptyCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadItem(sn);
            }
        });
    }

    private View.OnClickListener mCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v != null) {
                final int id = v.getId();
                switch (id) {
                    case R.id.switch_ipc_lighter:
                        LogUtils.d("BaseActivity", "switch_ipc_lighter OnClick");
                        // While night mode is on the light cannot change: the checkbox, already
                        // toggled by the tap, is reset and a tip is shown without sending a
                        // request.
                        if (isNightModelOpened()) {
                            resetSwitch(id);
                            toast(R.string.night_model_close_tip);
                            return;
                        }
                        showSwitchLoad(id, true);
                        // Sends the checkbox state after the tap, which is the requested new
                        // value; the id is passed along so the presenter's callback to updateItem
                        // can route the result.
                        mPresenter.updateSwitch(sn, "light_switch", viewLighterSwitch.getCheckbox().isChecked(), id);
                        break;
                    case R.id.switch_ipc_reverse://反转
                        LogUtils.d("BaseActivity", "switch_ipc_reverse OnClick");
                        showSwitchLoad(id, true);
                        mPresenter.updateSwitch(sn, "video_invert", viewReverseSwitch.getChecked(), id);
                        break;
                    case R.id.switch_ipc_sound://声音
                        LogUtils.d("BaseActivity", "switch_ipc_sound OnClick");
                        if (isNightModelOpened()) {
                            resetSwitch(id);
                            toast(R.string.night_model_close_tip);
                            return;
                        }
                        // Sound and microphone go through the confirm dialog, which asks only when
                        // the new state is off.
                        showCloseConfirmDialog(getString(R.string.sound_close_tip), "", "sound_switch", viewSoundSwitch.getCheckbox().isChecked(), id);
                        break;
                    case R.id.switch_ipc_voice://语音
                        LogUtils.d("BaseActivity", "switch_ipc_voice OnClick");
                        showCloseConfirmDialog(getString(R.string.voice_close_tip), "", "microphone_switch", viewVoiceSwitch.getCheckbox().isChecked(), id);
                        break;
                    case R.id.view_night_mode:
                        showModeDialog();
                        break;
                }
            }
        }
    };

    /**
     * 显示确认对话框
     *
     * @param title     title
     * @param subTitle  subtite
     * @param key       key
     * @param isChecked isChecked
     * @param viewId    viewId
     */
    private void showCloseConfirmDialog(String title, String subTitle, final String key, final boolean isChecked, final int viewId) {
        // isChecked is the state after the tap, so false means the user is turning the feature
        // off. Example: sound is on, the tap unchecks it, isChecked is false and the dialog shows;
        // Cancel resets the checkbox, OK sends false.
        if (!isChecked) {
            Dialog dialog = DialogFactory.showContentDialog(this,
                    R.drawable.default_icon, title,
                    subTitle, getString(R.string.cancel),
                    getString(R.string.ok), new TwoButtonListener() {
                        @Override
                        public void onFirstBtnClick() {
                            resetSwitch(viewId);
                        }

                        @Override
                        public void onSecondBtnClick() {
                            showSwitchLoad(viewId, true);
                            mPresenter.updateSwitch(sn, key, isChecked, viewId);
                        }
                    }, true);
            // Dismissing by back key or outside touch counts as cancel, so the checkbox is put
            // back here as well.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    resetSwitch(viewId);
                }
            });
            dialog.show();
        } else {
            // Turning a feature on is sent straight away without asking.
            showSwitchLoad(viewId, true);
            mPresenter.updateSwitch(sn, key, isChecked, viewId);
        }
    }

    /**
     * 显示切换响应
     *
     * @param viewId  viewId
     * @param isShown isShown
     */
    private void showSwitchLoad(int viewId, boolean isShown) {
        // viewId is a checkbox id, not a row id; ids other than the four listed do nothing.
        switch (viewId) {
            case R.id.switch_ipc_lighter:
                if (isShown) {
                    viewLighterSwitch.showLoad();
                } else {
                    viewLighterSwitch.hideLoad();
                }
                break;
            case R.id.switch_ipc_reverse:
                if (isShown) {
                    viewReverseSwitch.showLoad();
                } else {
                    viewReverseSwitch.showLoad();
                }
                break;
            case R.id.switch_ipc_sound:
                if (isShown) {
                    viewSoundSwitch.showLoad();
                } else {
                    viewSoundSwitch.hideLoad();
                }
                break;
            case R.id.switch_ipc_voice:
                if (isShown) {
                    viewVoiceSwitch.showLoad();
                } else {
                    viewVoiceSwitch.hideLoad();
                }
                break;
        }
    }

    /**
     * 夜视模式是否开启
     *
     * @return lightOff true为开启夜视模式，false为未开启
     */
    private boolean isNightModelOpened() {
        // Reads the settingModel field rather than a passed model, so settingModel must be
        // non-null; a value of 1 marks night mode as on, and the light and sound rows depend on
        // it.
        return settingModel.getAuto_light_off() == 1;
    }

    /**
     * 根据获取到的值以及类型来显示视图
     *
     * @param item         item
     * @param settingModel settingModel
     */
    private void updateViewStatus(SettingSwitchItemView item, CameraSettingModel settingModel) {
        if (item != null) {
            // Dispatches on row ids (view_*), unlike showSwitchLoad, resetSwitch and
            // updateSwitchState, which take checkbox ids.
            final int id = item.getId();

            switch (id) {
                case R.id.view_ipc_reverse:
                    viewReverseSwitch.setChecked(settingModel.getVideo_invert() == 1);
                    break;
                case R.id.view_monitor_light:
                    // In night mode the light and sound rows show off whatever their stored values
                    // are.
                    if (isNightModelOpened()) {
                        viewLighterSwitch.setChecked(false);
                    } else {
                        viewLighterSwitch.setChecked(settingModel.getLight() == 1);
                    }
                    break;
                case R.id.view_monitor_sound:
                    if (isNightModelOpened()) {
                        viewSoundSwitch.setChecked(false);
                    } else {
                        viewSoundSwitch.setChecked(settingModel.getSound_switch() == 1);
                    }
                    break;
                case R.id.view_monitor_voice:
                    viewVoiceSwitch.setChecked(settingModel.getMicrophone_switch() == 1);
                    break;
                case R.id.view_night_mode:
                    // setNightModeText also sets mSelectedModeId, so the mode popup later
                    // preselects the stored mode.
                    setNightModeText(settingModel.getIr_mode());
                    break;
            }
        }
    }


    /**
     * 重置开关
     *
     * @param switchViewId switchViewId
     */
    private void resetSwitch(int switchViewId) {
        // resetCheck is called on the light, sound or voice row matching the checkbox id; any
        // other id is ignored.
        switch (switchViewId) {
            case R.id.switch_ipc_lighter:
                viewLighterSwitch.resetCheck();
                break;
            case R.id.switch_ipc_sound:
                viewSoundSwitch.resetCheck();
                break;
            case R.id.switch_ipc_voice:
                viewVoiceSwitch.resetCheck();
                break;
        }
    }

    /**
     * On success the checkbox's current state becomes the stored value as 1 or 0; on failure the
     * checkbox is flipped back, undoing the tap. Example: light stored as 0, user checks it;
     * success stores 1, failure unchecks it again.
     */
    private void updateSwitchState(int id, boolean isUccessful) {
        switch (id) {
            case R.id.switch_ipc_lighter:
                viewLighterSwitch.hideLoad();
                if (isUccessful) {
                    // A toast follows a successful change only when the light is turned off; the
                    // reverse row below toasts when turned on instead.
                    if (!viewLighterSwitch.getChecked()) {
                        toast(R.string.lighter_close_toast);
                    }
                    settingModel.setLight(viewLighterSwitch.getChecked() ? 1 : 0);
                } else {
                    viewLighterSwitch.setChecked(viewLighterSwitch.getChecked()?false:true);
                }
                break;
            case R.id.switch_ipc_reverse:
                viewReverseSwitch.hideLoad();
                if (isUccessful) {
                    if (viewReverseSwitch.getChecked()) {
                        toast(R.string.reverse_open_tip);
                    }
                    settingModel.setVideo_invert(viewReverseSwitch.getChecked()?1:0);
                } else {
                    viewReverseSwitch.setChecked(viewReverseSwitch.getChecked()?false:true);
                }
                break;
            case R.id.switch_ipc_sound:
                viewSoundSwitch.hideLoad();
                if (isUccessful) {
                    if (!viewSoundSwitch.getChecked()) {
                        toast(R.string.sound_close_toast);
                    }
                    settingModel.setSound_switch(viewSoundSwitch.getChecked()?1:0);
                } else {
                    viewSoundSwitch.setChecked(viewSoundSwitch.getChecked()?false:true);
                }
                break;
            case R.id.switch_ipc_voice:
                viewVoiceSwitch.hideLoad();
                if (isUccessful) {
                    if (!viewVoiceSwitch.getChecked()) {
                        toast(R.string.voice_close_toast);
                    }
                    settingModel.setMicrophone_switch(viewVoiceSwitch.getChecked()?1:0);
                } else {
                    viewVoiceSwitch.setChecked(viewVoiceSwitch.getChecked()?false:true);
                }
                break;
            // Night mode has no checkbox: mSelectedModeId was set when the choice was sent, so
            // success shows and stores it, and failure restores it from the model so the next
            // popup opens on the stored mode.
            case R.id.view_night_mode:
                if (isUccessful) {
                    setNightModeText(mSelectedModeId);
                    settingModel.setIr_mode(mSelectedModeId);
                } else {
                    if (settingModel != null) {
                        mSelectedModeId = settingModel.getIr_mode();
                    }
                }
                break;
        }
    }

    /**
     * With no model the caller gets RESULT_CANCELED and no data, and nothing below runs.
     */
    private void setView(CameraSettingModel model) {
        if(model==null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        hideLoadingView();

        // Each call picks what to show from the row's own id.
        updateViewStatus(viewLighterSwitch, model);
        updateViewStatus(viewVoiceSwitch, model);
        updateViewStatus(viewSoundSwitch, model);
        updateViewStatus(viewReverseSwitch, model);
        updateViewStatus(viewNightMode, model);

        // Light and sound names are greyed when night mode is on, matching the forced-off state
        // set in updateViewStatus.
        if (isNightModelOpened()) {
            viewLighterSwitch.getTvName().setTextColor(ContextCompat.getColor(this, R.color.c_999999));
            viewSoundSwitch.getTvName().setTextColor(ContextCompat.getColor(this, R.color.c_999999));
        }

        // The serial is taken here, and every later presenter call depends on it.
        sn = model.getSn();
    }

    @Override
    public void updateItem(int id, boolean isUccessful) {
        // id is the viewId earlier passed to updateSwitch or updateValue, so it selects the row
        // whose request just finished.
        updateSwitchState(id, isUccessful);
    }

    @Override
    public void updateItem(int mIdOfunction, Object... paramsExtra) {

    }

    @Override
    public void closeView(boolean flag) {

    }

    @Override
    public void showLoadingView() {
        showLoad();
    }

    /**
     * Error code 2 shows the no-network view; any other code shows the empty view, both of which
     * offer the retry listeners set in initListener.
     */
    @Override
    public void showErrorView(int errorCode) {
        // 2: no network
        if (errorCode == 2) {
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
    public void addItemList(List<CameraSettingModel> items) {
        // A null or empty list is ignored; only the first entry is rendered.
        if (CollectionUtils.isNotEmpty(items)) {
            setView(items.get(0));
        }
    }

    @Override
    public void toast(int toastResId) {
        ToastUtils.showToast(this, toastResId);
    }

    @Override
    public void toast(String content) {
        ToastUtils.showToast(this, content);
    }

    private void showModeDialog() {
        // The popup is built on first use and reused; its click handler reads the radio group at
        // click time.
        if (dialogNightMode == null) {
            modes = new int[]{0, 1, 2};
            String[] modeNames = new String[]{getString(R.string.night_mode_auto_tip), getString(R.string.night_mode_open_tip), getString(R.string.night_mode_close_tip)};
            dialogNightMode = new BottomPopupWindow(this, R.string.night_mode_dialog_title, modes, modeNames, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioGroup radioGroup = dialogNightMode.getRadioGroup();
                    if (radioGroup != null) {
                        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();

                        // The checked radio id is taken as the mode value; -1 (nothing checked) or
                        // any id outside 0 to 2 sends nothing, but the popup still closes.
                        if (checkedRadioButtonId >= 0 && checkedRadioButtonId <= 2) {
                            // Stored before the request so updateSwitchState can apply it on
                            // success or roll it back from the model on failure.
                            mSelectedModeId = checkedRadioButtonId;

                            mPresenter.updateValue(sn, "ir_mode", checkedRadioButtonId, R.id.view_night_mode);
                        }

                        dialogNightMode.dismiss();
                    }
                }
            });
        }

        RadioGroup radioGroup = dialogNightMode.getRadioGroup();

        // Preselects the current mode each time the popup opens.
        if (mSelectedModeId >= 0 && mSelectedModeId <= 2) {
            radioGroup.check(mSelectedModeId);
        }

        dialogNightMode.showAtLocation((View) findViewById(R.id.container_screen_set),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setNightModeText(int status) {
        // Also keeps mSelectedModeId in step with the label; any value outside 0 to 2, such as 5,
        // is shown as auto and sets mSelectedModeId to 0.
        switch (status) {
            case 0:
                mSelectedModeId = 0;
                viewNightMode.setTvRightText(getString(R.string.night_mode_auto));
                break;
            case 1:
                mSelectedModeId = 1;
                viewNightMode.setTvRightText(getString(R.string.night_mode_open));
                break;
            case 2:
                mSelectedModeId = 2;
                viewNightMode.setTvRightText(getString(R.string.night_mode_close));
                break;
            default:
                mSelectedModeId = 0;
                viewNightMode.setTvRightText(getString(R.string.night_mode_auto));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity.
        dataPassBack();
        super.onBackPressed();
    }

    private void dataPassBack(){
        Intent intent = new Intent();
        // Carries the whole model, which holds only the changes whose requests succeeded, since
        // failed ones are never written to it.
        intent.putExtra("parcel_data", settingModel);
        setResult(RESULT_OK, intent);
    }


}
