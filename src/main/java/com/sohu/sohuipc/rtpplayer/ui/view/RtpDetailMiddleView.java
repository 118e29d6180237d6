/*
 * Shows the row of camera controls under the live player (cloud playback, recording, camera
 * settings, voice call and delayed playback) and turns taps on them into RtpPlayPresenter calls or
 * activity launches. Icons follow the viewer's permission from the camera setting model: any value
 * other than 0 or 1 counts as a guest, which gets disabled icons and toasts. setInputData and
 * setPresenter must both run before any tap or playback callback, because those dereference both.
 * The player reports state back through onRtpPlayDataSuccess, onRtpPlayDataFailed, onRecording and
 * onVoiceCalling, and each of these only swaps icons.
 */
package com.sohu.sohuipc.rtpplayer.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpCameraSettingModel;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;
import com.sohu.sohuipc.system.ActivityIntents;

public class RtpDetailMiddleView extends LinearLayout implements View.OnClickListener {

    private ImageView mCloudView;
    private ImageView mRecordingView;
    private ImageView mSettingView;
    private ImageView mVoiceCallView;
    private ImageView mDelayView;
    private Context mContext;

    /**
     * Holds the voice-call button; setInputData hides it, together with viewDivider2, for outdoor
     * cameras.
     */
    private LinearLayout voiceCallingLayout;
    private View viewDivider1;
    private View viewDivider2;
    private View viewDivider3;
    private View viewDivider4;

    /**
     * Set by setInputData. Every permission check and every launch reads its camera setting model,
     * so it must be set before any of them run.
     */
    private RtpPlayerInputData mInputData;
    /**
     * Set by setPresenter; onClick and onRtpPlayDataSuccess call it directly.
     */
    private RtpPlayPresenter rtpPlayPresenter;

    public RtpDetailMiddleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public RtpDetailMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RtpDetailMiddleView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the buttons become children of this layout and
     * findViewById can find them. Record and call start in their disabled look until
     * onRtpPlayDataSuccess reports playback data.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.vw_rtp_detail_middle, this, true);
        mCloudView = (ImageView) findViewById(R.id.iv_rtp_detail_go_cloud);
        mRecordingView = (ImageView) findViewById(R.id.iv_rtp_detail_record);
        mSettingView = (ImageView) findViewById(R.id.iv_rtp_detail_ipc_setting);
        mVoiceCallView = (ImageView) findViewById(R.id.iv_rtp_detail_voice_call);
        mDelayView = (ImageView) findViewById(R.id.iv_rtp_detail_delay);
        mRecordingView.setImageResource(R.drawable.recording_no_icon);
        mVoiceCallView.setImageResource(R.drawable.call_no_icon);

        voiceCallingLayout = (LinearLayout) findViewById(R.id.ll_rtp_detail_voice_call);
        viewDivider1 = findViewById(R.id.v_divider_view_1);
        viewDivider2 = findViewById(R.id.v_divider_view_2);
        viewDivider3 = findViewById(R.id.v_divider_view_3);
        viewDivider4 = findViewById(R.id.v_divider_view_4);

        initListener();
    }

    /**
     * One listener serves all five buttons; onClick tells them apart by view id.
     */
    private void initListener() {
        mCloudView.setOnClickListener(this);
        mRecordingView.setOnClickListener(this);
        mSettingView.setOnClickListener(this);
        mVoiceCallView.setOnClickListener(this);
        mDelayView.setOnClickListener(this);
    }

    /**
     * inputData and its camera setting model must be non-null, because the cloud and delay icons
     * are chosen at once from the guest rule in isGuest.
     */
    public void setInputData(RtpPlayerInputData inputData) {
        mInputData = inputData;

        if (!isCloudEnable()) {
            if (null != mCloudView) {
                mCloudView.setImageResource(R.drawable.look_back_no);
            }
        } else {
            if (null != mCloudView) {
                mCloudView.setImageResource(R.drawable.look_back);
            }
        }

        if (!isDelayEnable()) {
            if (null != mDelayView) {
                mDelayView.setImageResource(R.drawable.delay_no_icon);
            }
        } else {
            if (null != mDelayView) {
                mDelayView.setImageResource(R.drawable.delay_default_selector);
            }
        }

        // Outdoor cameras lose the voice-call block and the divider beside it; nothing in this
        // class makes them visible again.
        if (mInputData.isOutDoorCamera()) {
            voiceCallingLayout.setVisibility(GONE);
            viewDivider2.setVisibility(GONE);
        }
    }

    public void setPresenter(RtpPlayPresenter presenter) {
        rtpPlayPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Cloud, record and setting taps go straight to the presenter, while voice call and delay
        // first check the viewer's permission.
        switch (v.getId()) {
            case R.id.iv_rtp_detail_go_cloud:
                rtpPlayPresenter.openVideoList();
                break;
            case R.id.iv_rtp_detail_record:
                rtpPlayPresenter.onRecordClick();
                break;
            case R.id.iv_rtp_detail_ipc_setting:
                rtpPlayPresenter.openCameraPage();
                break;
            case R.id.iv_rtp_detail_voice_call:
                if (isGuest()) {
                    ToastUtils.showToast(mContext, R.string.rtp_ipc_function_disable);
                } else {
                    rtpPlayPresenter.onVoiceCallClick();
                }
                break;
            case R.id.iv_rtp_detail_delay:
                // Guests get a toast. Otherwise a running recording blocks delayed playback;
                // permission 0 opens the RTP delay player, and 1, the only other non-guest value,
                // opens the delay player. Example: permission 1 while not recording reaches
                // startDelayPlayerActivity.
                if (isDelayEnable()) {

                    if (rtpPlayPresenter.isRecording()) {
                        ToastUtils.showToast(mContext, R.string.rtp_ipc_function_disable);
                        // Leaves the switch without launching anything.
                        break;
                    }

                    int permission = mInputData.getCameraSettingModel().getPermission();
                    if (0 == permission) {
                        startRtpDelayActivity();
                    } else {
                        startDelayPlayerActivity();
                    }
                } else {
                    ToastUtils.showToast(mContext, R.string.rtp_ipc_function_disable);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the cloud player intent from the camera's sn, name and permission, with channel 3 in
     * the extra settings.
     */
    private void startCloudActivity() {
        VideoInfoModel videoInfo = new VideoInfoModel();
        videoInfo.setSn(mInputData.getCameraSettingModel().getSn());
        videoInfo.setCameraName(mInputData.getCameraSettingModel().getCameraName());

        ExtraCameraSetting extraCameraSetting = new ExtraCameraSetting();
        extraCameraSetting.setCameraName(mInputData.getCameraSettingModel().getCameraName());
        extraCameraSetting.setSn(mInputData.getCameraSettingModel().getSn());
        extraCameraSetting.setChanneled(3);
        extraCameraSetting.setPermission(mInputData.getCameraSettingModel().getPermission());
        Intent intent = ActivityIntents.cloudPlayerIntent(mContext, videoInfo, extraCameraSetting);
        mContext.startActivity(intent);
    }

    private void startCameraSettingActivity() {
        // Passes the camera sn, the constant 2 and the permission to the settings intent.
        Intent intent = ActivityIntents.ipcSettingIntent(mContext, mInputData.getCameraSettingModel().getSn(), 2, mInputData.getCameraSettingModel().getPermission());
        mContext.startActivity(intent);
    }

    private void startRtpDelayActivity() {
        // Hands the whole camera setting model and the share source to the RTP delay player, with
        // "3" as the last argument.
        RtpCameraSettingModel model = mInputData.getCameraSettingModel();
        Intent intent = ActivityIntents.rtpDelayPlayerIntent(mContext, model, mInputData.getShare_from(), String.valueOf(3));
        mContext.startActivity(intent);
    }

    /**
     * Sends the same camera fields as startCloudActivity, plus blank trid and date fields, through
     * the delay player intent.
     */
    private void startDelayPlayerActivity() {
        VideoInfoModel videoInfo = new VideoInfoModel();
        videoInfo.setSn(mInputData.getCameraSettingModel().getSn());
        videoInfo.setCameraName(mInputData.getCameraSettingModel().getCameraName());
        videoInfo.setTrid("");

        ExtraCameraSetting extraCameraSetting = new ExtraCameraSetting();
        extraCameraSetting.setSn(mInputData.getCameraSettingModel().getSn());
        extraCameraSetting.setCameraName(mInputData.getCameraSettingModel().getCameraName());
        extraCameraSetting.setPermission(mInputData.getCameraSettingModel().getPermission());
        extraCameraSetting.setDate_cn("");
        extraCameraSetting.setChanneled(3);

        Intent intent = ActivityIntents.delayPlayerIntent(mContext, videoInfo, extraCameraSetting);
        mContext.startActivity(intent);
    }

    /**
     * Needs setInputData to have run first.
     */
    public String getCameraSn() {
        return mInputData.getCameraSettingModel().getSn();
    }

    /**
     * Example: a non-guest viewer with a recording running and no voice call gets
     * recording_open_selector and call_default_selector. A guest gets call_no_icon whatever the
     * call state.
     */
    public void onRtpPlayDataSuccess() {
        int resId = rtpPlayPresenter.isRecording() ? R.drawable.recording_open_selector : R.drawable.recording_default_selector;
        mRecordingView.setImageResource(resId);

        resId = isGuest() ? R.drawable.call_no_icon : rtpPlayPresenter.isVoiceCalling() ?
                R.drawable.call_open_selector : R.drawable.call_default_selector;
        mVoiceCallView.setImageResource(resId);
    }

    /**
     * Puts both buttons back in the disabled look they had right after inflation.
     */
    public void onRtpPlayDataFailed() {
        mRecordingView.setImageResource(R.drawable.recording_no_icon);
        mVoiceCallView.setImageResource(R.drawable.call_no_icon);
    }


    /**
     * While recording, cloud and delay take their disabled images. Guests are skipped, so they
     * keep the icons setInputData chose. Example: isOpen false for an owner gives
     * recording_default_selector, cloud_default_selector and delay_default_selector.
     */
    public void onRecording(boolean isOpen) {
        int resId = isOpen ? R.drawable.recording_open_selector : R.drawable.recording_default_selector;
        int cloudResId = isOpen ? R.drawable.look_back_no : R.drawable.cloud_default_selector;
        int delayResId = isOpen ? R.drawable.delay_no_icon : R.drawable.delay_default_selector;

        mRecordingView.setImageResource(resId);

        if (isCloudEnable()) {
            mCloudView.setImageResource(cloudResId);
        }

        if (isDelayEnable()) {
            mDelayView.setImageResource(delayResId);
        }
    }

    /**
     * Sets the call icon straight from isCalling, without checking guest status.
     */
    public void onVoiceCalling(boolean isCalling) {
        int resId = isCalling ? R.drawable.call_open_selector : R.drawable.call_default_selector;
        mVoiceCallView.setImageResource(resId);
    }

    /**
     * 云录是否可用
     */
    public boolean isCloudEnable() {
        // Uses the same rule as isDelayEnable: true unless the viewer is a guest.
        return !isGuest();
    }

    public boolean isDelayEnable() {
        return !isGuest();
    }

    /**
     * Permission 0 and 1 are the non-guest values; any other, for example 2, makes the viewer a
     * guest.
     */
    private boolean isGuest() {
        int permission = mInputData.getCameraSettingModel().getPermission();
        return 1 != permission && 0 != permission;
    }

    /**
     * 云录给用户用
     */
    public View getCloudView() {
        return mCloudView;
    }

    /**
     * Exposes the settings button view to callers.
     */
    public View getSettingView() {
        return mSettingView;
    }
}
