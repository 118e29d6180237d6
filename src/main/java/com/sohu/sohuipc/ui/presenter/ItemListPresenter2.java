/*
 * Loads an item list for an id through an IpcInfoTask and passes the outcome to a LoadableView.
 * The loading view is shown first. On success the task's data is added to the view. On failure the
 * view shows an error for the reason code, and handleFailure chooses a toast or the expiry
 * callback.
 */
package com.sohu.sohuipc.ui.presenter;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.callback.LoadableView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.IpcInfoSource;
import com.sohu.sohuipc.ui.command.IpcInfoTask;
import com.android.sohu.sdk.common.toolbox.StringUtils;

public class ItemListPresenter2 {

    private LoadableView itemView;
    private IpcInfoSource itemModel;

    public ItemListPresenter2(LoadableView view) {
        itemView = view;
        itemModel = new IpcInfoTask();
    }

    public void loadItems(String id) {
        // 正在加载数据
        itemView.showLoadingView();
        itemModel.loadItems(new StatusView() {
            @Override
            public void showNormalView() {
                // The list is read back from the model with getData() after the callback fires,
                // not passed into it.
                itemView.addItemList(itemModel.getData());
            }

            @Override
            public void showUnNormalView(int reason, String message) {
                itemView.showErrorView(reason);
                handleFailure(message, reason);
            }
        }, id);
    }

    private void handleFailure(String message, int reason) {
        // Reason 4 stops here with no toast. For example, reason 2 always toasts netConnectError
        // whatever the message is, and reason 7 with a blank message toasts request_failure.
        if (reason == 4) {
            return;
        }
        if (reason == 2) {
            itemView.toast(R.string.netConnectError);
        }
        else if (StringUtils.isNotBlank(message)) {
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
