/*
 * Loads and updates a camera's whole-recording switch, shown on the cloud title bar.
 * loadRecordSwitch keeps the input data and shows the first MonitorModel's switch value, or 0 when
 * the list is empty or the load fails. updateRecordSwitch sends the new value, and on success
 * opens the cloud player for the camera. On failure it shows the opposite value and a toast.
 * loadRecordSwitch must run first, because later calls read its input data.
 */
package com.sohu.sohuipc.player.presenter;

import android.content.Context;
import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.MonitorModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.ui.view.CloudTitlebar;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.command.GenericSource;
import com.sohu.sohuipc.ui.command.MonitorTask;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class RecordSwitchPresenter {

    private GenericSource listModel;
    private CloudTitlebar titlebar;
    private Context context;
    private AbsPlayerInputData inputData;
    /**
     * Guards against overlapping updates: a call made while a request is in flight is dropped, and
     * each callback resets the flag.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    public RecordSwitchPresenter(Context context, CloudTitlebar titlebar) {
        this.context = context;
        this.titlebar = titlebar;
        listModel = new MonitorTask();
    }

    public void loadRecordSwitch(AbsPlayerInputData inputData) {
        this.inputData = inputData;
        listModel.loadItems(new StatusView() {
            @Override
            public void showNormalView() {
                // Only the first item of the loaded list is read for the switch value.
                if (CollectionUtils.isNotEmpty(listModel.getData())) {
                    MonitorModel model = (MonitorModel) listModel.getData().get(0);
                    titlebar.setAllVideoSwitch(model.getList_all_crecord_switch());
                } else {
                    titlebar.setAllVideoSwitch(0);
                }
            }

            @Override
            public void showUnNormalView(int code, String message) {
                titlebar.setAllVideoSwitch(0);
            }
        }, inputData.getExtraSetting().getSn());
    }

    public void updateRecordSwitch(String sn, final int value) {
        if (requesting.compareAndSet(false, true)) {
            listModel.sendRequest(new StatusView() {
                @Override
                public void showNormalView() {
                    requesting.set(false);
                    titlebar.setAllVideoSwitch(value);
                    // Success opens the cloud player for the same camera, using the stored serial
                    // and name.
                    openVideoDetail();
                }

                @Override
                public void showUnNormalView(int code, String message) {
                    // Shows the opposite of the requested value: requested 1 gives 0, requested 0
                    // gives 1.
                    final int newValue = (value + 1) % 2;
                    requesting.set(false);
                    titlebar.setAllVideoSwitch(newValue);
                    // Code 2 shows the generic connection-error toast; any other code shows the
                    // server message.
                    if (2 == code) {
                        ToastUtils.showToast(context, R.string.netConnectError);
                    } else {
                        ToastUtils.showToast(context, message);
                    }
                }
            }, inputData.getExtraSetting().getSn(), sn, String.valueOf(value));
        }
    }

    private void openVideoDetail() {
        VideoInfoModel videoInfoModel = new VideoInfoModel();
        videoInfoModel.setSn(inputData.getExtraSetting().getSn());
        videoInfoModel.setCameraName(inputData.getExtraSetting().getCameraName());
        Intent intent = ActivityIntents.cloudPlayerIntent(context, videoInfoModel, inputData.getExtraSetting());
        context.startActivity(intent);
    }
}
