/*
 * Inflates the bar for a switched-off camera and keeps it hidden until showControlView binds a
 * camera model. That call stores the camera's sn and decides what is visible. A tap on the open
 * button sends a "camera_switch" setting with value 1 for that sn through CameraSettingTask, and
 * the button stays disabled while the request is pending. Success asks the RefreshListener for a
 * refresh. Failure enables the button again and shows a toast.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.command.CameraSettingCommand;
import com.sohu.sohuipc.ui.command.CameraSettingTask;
import com.sohu.sohuipc.ui.homepage.navigation.fragment.CameraFragment;

/**
 * Bar over a home camera row that shows while the camera is switched off. The owner of an online
 * camera can switch it back on from here; on success the camera list is reloaded.
 */
public class HomeCameraControllerView extends LinearLayout {

    private TextView tvOpen;
    private CameraFragment.RefreshListener listener;
    /**
     * One command object per view, reused for every tap.
     */
    private CameraSettingTask settingTask = new CameraSettingCommand();
    /**
     * sn of the last model given to showControlView. openCamera sends for this sn, so
     * showControlView must run before the button is tapped.
     */
    private String sn;

    public HomeCameraControllerView(Context context) {
        this(context, null);
    }

    public HomeCameraControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.vw_home_camera_controller, this, true);
        tvOpen = (TextView) findViewById(R.id.tv_camera_open);
        tvOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        // Stays hidden until showControlView decides.
        setVisibility(GONE);
    }

    public void setListener(CameraFragment.RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Hidden while the camera is on. The switch-on button is offered only to the owner (permission
     * 0) of an online camera.
     */
    public void showControlView(CameraModel model) {
        sn = model.getSn();
        if (model.isCameraOn()) {
            ViewUtils.setVisibility(this, GONE);
            return;
        }
        ViewUtils.setVisibility(this, VISIBLE);
        boolean canOpen = model.getPermisson() == 0 && model.getCamera_status() != 0;
        ViewUtils.setVisibility(tvOpen, canOpen ? VISIBLE : GONE);
        // Enabled again on every bind, so a button left disabled by an earlier tap becomes usable.
        tvOpen.setEnabled(true);
    }

    private void openCamera() {
        // Disabled first, so more taps cannot send the request again while it is pending.
        tvOpen.setEnabled(false);
        settingTask.loadSettings(new StatusView() {
            @Override
            public void showNormalView() {
                // On success the button stays disabled; only a later showControlView enables it
                // again.
                if (listener != null) {
                    listener.onRefreshRequested();
                }
            }

            @Override
            public void showUnNormalView(int statu, String text) {
                tvOpen.setEnabled(true);
                // Status 2 shows the netConnectError string. Any other status shows the given text
                // when it is not blank, and request_failure otherwise.
                if (statu == 2) {
                    ToastUtils.showToast(getContext(), R.string.netConnectError);
                } else if (StringUtils.isNotBlank(text)) {
                    ToastUtils.showToast(getContext(), text);
                } else {
                    ToastUtils.showToast(getContext(), R.string.request_failure);
                }
            }
        }, sn, "camera_switch", 1);
    }
}
