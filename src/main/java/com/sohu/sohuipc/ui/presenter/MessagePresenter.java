/*
 * Loads dynamic messages page by page into a ColumnDynamicView and deletes single messages. The
 * paging cursor is the creation timestamp of the last entry in the loader's last message, read by
 * lastMessageTime. A refresh sends an empty cursor, while a first load and loadMore send that
 * timestamp. Each request has its own StatusView, and errors pass through showError except where
 * filtered.
 */
package com.sohu.sohuipc.ui.presenter;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.DynMessage;
import com.sohu.sohuipc.model.MessageModel;
import com.sohu.sohuipc.ui.callback.ColumnDynamicView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.DynamicMessageDao;

public class MessagePresenter {

    private ColumnDynamicView view;
    private DynamicMessageDao messageLoader;

    public MessagePresenter(ColumnDynamicView view) {
        this.view = view;
        messageLoader = new DynamicMessageDao();
    }


    /**
     * Without refresh, the loading view shows first and a failure uses the full error view. A
     * refresh skips the loading view and reports failure through showRefreshError. Codes 6, 7 and
     * 8 still update the view but raise no toast.
     */
    public void loadMessages(final boolean refresh) {
        if (!refresh) {
            view.showLoadingView();
        }
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.addItemList(messageLoader.getDynamicItems());
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                if (refresh) {
                    view.showRefreshError(errorCode);
                } else {
                    view.showErrorView(errorCode);
                }
                if(errorCode != 7 && errorCode != 6){
                    if (errorCode != 8) {
                        showError(errorMsg, errorCode);
                    }
                }
            }
        };
        messageLoader.loadItems(statusView, refresh, refresh ? "" : lastMessageTime());
    }

    /**
     * Always passes false with the current cursor, and on success appends through addMoreItem
     * instead of replacing the list.
     */
    public void loadMore() {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.addMoreItem(messageLoader.getDynamicItems());
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                view.showLoadMoreError(errorCode);
                showError(errorMsg,errorCode);
            }
        };
        messageLoader.loadItems(statusView,false,lastMessageTime());
    }

    public void deleteMessage(String msgCode, final int position) {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.removeItem(position);
                view.toast(R.string.share_accept_success);
            }

            // The row at position is updated only when the failure carries a non-blank message.
            // Removal and the success toast happen only after a successful delete.
            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                if (StringUtils.isNotBlank(errorMsg)) {
                    view.updateItem(position);
                }
                showError(errorMsg, errorCode);
            }
        };
        messageLoader.deleteMessage(msgCode, 0, statusView);
    }

    /**
     * Returns the create_ts of the last entry, turned into text by concatenation onto the empty
     * string. For example, entries ending with create_ts 1500 give "1500". A missing last message
     * or an empty list gives "".
     */
    private String lastMessageTime() {
        String time = "";
        if (null != messageLoader && null != messageLoader.getLastMessage()) {
            DynMessage msg = messageLoader.getLastMessage();
            if (CollectionUtils.isNotEmpty(msg.getMsg_list())) {
                int len = msg.getMsg_list().size();
                time += msg.getMsg_list().get(len - 1).getCreate_ts();
            }
        }
        return time;
    }

    /**
     * Code 4 is silent, code 2 toasts the network error, and code 5 with a message calls
     * onUserExpried on the view cast to UserExpiredListener. Other messages are toasted, and blank
     * ones give the generic failure string.
     */
    private void showError(String errorMsg, int errorCode) {
        switch (errorCode) {
            case 4:
                break;
            case 2:
                view.toast(R.string.netConnectError);
                break;
            default:
                if (StringUtils.isNotBlank(errorMsg)) {
                    if (errorCode == 5) {
                        UserExpiredListener listener = (UserExpiredListener) view;
                        listener.onUserExpried(errorMsg);
                    }else{
                        view.toast(errorMsg);
                    }
                } else {
                    view.toast(R.string.request_failure);
                }
                break;
        }
    }
}
