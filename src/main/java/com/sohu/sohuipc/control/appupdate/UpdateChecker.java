/*
 * Connects an AppVersionCommand query to two outcomes: on success the first loaded item goes to
 * the DialogView, and on failure a toast may be shown. The check type is passed to the command and
 * also decides, in the failure handler, whether the user sees an error at all.
 */
package com.sohu.sohuipc.control.appupdate;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.callback.DialogView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.command.AppVersionCommand;

/**
 * 检测应用更新，检测成功之后会回调DialogView的showDialog方法
 */
public class UpdateChecker {
    /**
     * 弹窗用的一个接口
     */
    private DialogView callback;
    /**
     * Each checker has its own command, and the success callback reads the loaded list back from
     * this same instance.
     */
    private AppVersionCommand presenter = new AppVersionCommand();

    public UpdateChecker(DialogView callback) {
        this.callback = callback;
    }

    /**
     * 如果check的结果是有更新，那么DialogView会弹窗
     */
    public void runCheck(final Context context, final int checkType) {
        presenter.loadItems(new StatusView() {

            @Override
            public void showNormalView() {
                // Passes the first item of presenter.getData() to the callback; an empty list
                // would throw here.
                callback.showDialog(presenter.getData().get(0));
            }

            @Override
            public void showUnNormalView(int type, String errorInfo) {
                // 仅手动检测时提示错误
                if (type != 4 && checkType == 0) {
                    // Order of preference: type 2 shows the network error text, then any non-empty
                    // server message is used, and otherwise the generic request-failure text; type
                    // 4 is never shown.
                    if (type == 2) {
                        ToastUtils.showToast(context, R.string.netConnectError);
                    } else if (StringUtils.isNotEmpty(errorInfo)) {
                        ToastUtils.showToast(context, errorInfo);
                    } else {
                        ToastUtils.showToast(context, R.string.request_failure);
                    }
                }
            }
        }, checkType);
    }
}
