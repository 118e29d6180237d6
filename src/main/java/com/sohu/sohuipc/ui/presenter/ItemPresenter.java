/*
 * Drives a settings screen for an UpdatableView. A MonitorTask loads the item list, and single
 * changes go out either through that same task's sendRequest or as a parameter map through a
 * CameraSettingCommand. Loading shows the loading view, then hides it before adding the data. Each
 * change reports back by marking the item at its list position as updated or not. Every failure
 * path goes through handleFailure, which turns the reason code and message into a toast or an
 * expiry callback.
 */
package com.sohu.sohuipc.ui.presenter;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UpdatableView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.CameraSettingCommand;
import com.sohu.sohuipc.ui.command.CameraSettingTask;
import com.sohu.sohuipc.ui.command.GenericSource;
import com.sohu.sohuipc.ui.command.MonitorTask;
import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.util.Map;

public class ItemPresenter {
    private UpdatableView itemView;
    /**
     * One instance serves both the list load in loadItems and the single-value requests in
     * saveItem.
     */
    private GenericSource itemDataModel;
    private CameraSettingTask itemSubmitModel;

    public ItemPresenter(UpdatableView view) {
        itemView = view;
        itemDataModel = new MonitorTask();
        itemSubmitModel = new CameraSettingCommand();
    }

    public void loadItems(String id) {
        // 正在加载数据
        itemView.showLoadingView();
        itemDataModel.loadItems(new StatusView() {
            @Override
            public void showNormalView() {
                itemView.hideLoadingView();
                itemView.addItemList(itemDataModel.getData());
            }

            @Override
            public void showUnNormalView(int reason, String message) {
                itemView.showErrorView(reason);
                handleFailure(message, reason);
            }
        }, id);
    }

    /**
     * position is never sent to the server; it is only passed back to updateItem so the view can
     * mark that row as succeeded or failed.
     */
    public void saveItem(String deviceId, String configItem, String value, final int position) {
        itemDataModel.sendRequest(new StatusView() {
            @Override
            public void showNormalView() {
                itemView.updateItem(position, true);
            }

            @Override
            public void showUnNormalView(int reason, String message) {
                itemView.updateItem(position, false);
                handleFailure(message, reason);
            }
        }, deviceId, configItem, value);
    }

    /**
     * Works like saveItem, but the whole params map goes to the submit task instead of one config
     * key and value.
     */
    public void submitItem(Map<String, Object> params, final int position) {
        itemSubmitModel.submitSettings(new StatusView() {
            @Override
            public void showNormalView() {
                itemView.updateItem(position, true);
            }

            @Override
            public void showUnNormalView(int reason, String message) {
                itemView.updateItem(position, false);
                handleFailure(message, reason);
            }
        }, params);
    }

    private void handleFailure(String message, int reason) {
        if (reason == 4) {
            return;
        }
        if (reason == 2) {
            itemView.toast(R.string.netConnectError);
        }
        else if (StringUtils.isNotBlank(message)) {
            // The view must also implement UserExpiredListener, because it is cast without a
            // check. Reason 5 with a blank message skips this and falls to the request_failure
            // toast.
            if (reason == 5) {
                ((UserExpiredListener) itemView).onUserExpried(message);
            } else {
                itemView.toast(message);
            }
        } else {
            itemView.toast(R.string.request_failure);
        }
    }

}
