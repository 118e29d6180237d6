/*
 * Requests a share code for a device through a ShareCodeTask and hands the first returned entry to
 * the ShareCodeView as a ShareCodeModel. The loading view is shown before the request and hidden
 * on either outcome. Failures report the reason to the view, then go through handleFailure for a
 * toast or an expiry callback.
 */
package com.sohu.sohuipc.ui.presenter;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ShareCodeModel;
import com.sohu.sohuipc.ui.callback.ShareCodeView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.ItemListTask;
import com.sohu.sohuipc.ui.command.ShareCodeTask;
import com.android.sohu.sdk.common.toolbox.StringUtils;

/**
 * 处理分享码的请求
 */
public class ShareCodePresenter {

    private ShareCodeView shareCodeView;
    /**
     * Typed as ItemListTask but always holds a ShareCodeTask; the result is read back through
     * getData().
     */
    private ItemListTask shareCodeRequest;

    public ShareCodePresenter(ShareCodeView shareCodeView) {
        this.shareCodeView = shareCodeView;
        shareCodeRequest = new ShareCodeTask();
    }

    public void requestShareCode(String deviceId, int noticeType, String friendNum, String deviceName, int activeDay) {
        // 正在加载数据
        shareCodeView.showLoadingView();
        shareCodeRequest.loadItems(new StatusView() {
            @Override
            public void showNormalView() {
                shareCodeView.hideLoadingView();
                // Assumes getData() holds at least one element on success and that the first one
                // is a ShareCodeModel, since the cast is unchecked.
                shareCodeView.getCodeSuccess((ShareCodeModel) shareCodeRequest.getData().get(0));
            }

            @Override
            public void showUnNormalView(int reason, String message) {
                shareCodeView.hideLoadingView();
                shareCodeView.getCodeFailure(reason);
                handleFailure(message, reason);
            }
        }, deviceId, noticeType, friendNum, deviceName, activeDay);
    }

    /**
     * Reason 4 is silent, and reason 2 toasts netConnectError. Reason 5 with a non-blank message
     * goes to onUserExpried and needs the view to implement UserExpiredListener. Any other reason
     * toasts the message, or request_failure when the message is blank.
     */
    private void handleFailure(String message, int reason) {
        if (reason == 4) {
            return;
        }
        if (reason == 2) {
            shareCodeView.toast(R.string.netConnectError);
        }
        else if (StringUtils.isNotBlank(message)) {
            if (reason == 5) {
                ((UserExpiredListener) shareCodeView).onUserExpried(message);
            } else {
                shareCodeView.toast(message);
            }
        } else {
            shareCodeView.toast(R.string.request_failure);
        }
    }

}
