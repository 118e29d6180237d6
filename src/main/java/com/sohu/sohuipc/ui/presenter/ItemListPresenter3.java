/*
 * Connects an SdCardView to an SdCardTask model for one device's SD card. loadItems queries the
 * card and shows the single result as a one-element list. deleteItem sends a format request and,
 * on success, calls formatItem to query the format status and show it. Every failure goes through
 * handleError, which picks a toast or the user-expired callback from the error code.
 */
package com.sohu.sohuipc.ui.presenter;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.callback.SdCardView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.SdCardOperations;
import com.sohu.sohuipc.ui.command.SdCardTask;
import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SD卡数据之间交互中间层
 *
 */
public class ItemListPresenter3 {
    
    private SdCardView view;
    private SdCardOperations model;

    public ItemListPresenter3(SdCardView view) {
        this.view = view;
        model = new SdCardTask();
    }
    
    /**
     * 加载SD卡列表
     * @param deviceId
     */
    public void loadItems(final String deviceId) {
        view.showLoadingView();
        model.querySdCard(deviceId, new StatusView() {
            
            @Override
            public void showNormalView() {
                view.hideLoadingView();
                List list = new ArrayList<>();
                // The model returns one item, which is wrapped in a raw list because the view
                // takes a list.
                list.add(model.getData());
                view.addItemList(list);
            }

            @Override
            public void showUnNormalView(int err, String errorMsg) {
                view.hideLoadingView();
                view.showErrorView(err);
                handleError(errorMsg, err);
            }
        });
    }
    
    public void clear() {
        // Cancels whatever request the model has in flight; callbacks built in this class may
        // otherwise still reach the view.
        model.cancel();
    }

    /**
     * 提交格式化请求，成功后查询格式化状态
     */
    public void deleteItem(final String deviceId) {
        model.formatSdCard(deviceId, new StatusView() {

            @Override
            public void showNormalView() {
                // Chaining makes the status query start only after the format request has
                // succeeded.
                formatItem(deviceId);
            }

            @Override
            public void showUnNormalView(int err, String errorMsg) {
                handleError(errorMsg, err);
            }
        });
    }
    
    /**
     * 格式化SD卡
     * @param deviceId
     */
    public void formatItem(final String deviceId) {
        model.queryFormatStatus(new StatusView() {
            
            @Override
            public void showNormalView() {
                view.showFormatResult(model.getData());
            }

            @Override
            public void showUnNormalView(int err, String errorMsg) {
                // Only code 2 stops the model and switches the view to its error state; other
                // codes lead only to the message from handleError.
                if (err == 2) {
                    model.cancel();
                    view.showErrorView(err);
                }
                handleError(errorMsg, err);
            }
        }, deviceId);
    }
    
    
    private void handleError(String errorMsg, int err) {
        // Code 4 is silent. Code 2 always shows the network-error toast, even with a message. Code
        // 5 with a non-blank message goes to onUserExpried, so the view must also implement
        // UserExpiredListener or the cast throws. Code 5 with a blank message falls through to
        // request_failure.
        if (err == 4) {
            return;
        }
        if (err == 2) {
            view.toast(R.string.netConnectError);
        } else if (StringUtils.isNotBlank(errorMsg)) {
            if (err == 5) {
                ((UserExpiredListener) this.view).onUserExpried(errorMsg);
            } else {
                view.toast(errorMsg);
            }
        } else {
            view.toast(R.string.request_failure);
        }
    }

}
