/*
 * Loads a camera's delay settings by serial into a DelaySetView and saves single delay values
 * back, reporting each row's outcome through updateItem. Loading is bracketed by showLoadingView
 * and hideLoadingView, and failures in either flow pass through showError.
 */
package com.sohu.sohuipc.ui.presenter;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.callback.DelaySetView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.DelaySetDao;
import com.sohu.sohuipc.ui.command.DelaySetSource;

public class DeviceInfoPresenter {

    private DelaySetView view;
    private DelaySetSource model;

    public DeviceInfoPresenter(DelaySetView view) {
        this.view = view;
        model = new DelaySetDao();
    }

    public void loadList(String sncode) {
        view.showLoadingView();

        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                // Both callbacks hide the loading view before showing content or an error, so
                // neither outcome leaves it visible.
                view.hideLoadingView();
                view.addItemList(model.getData());
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                view.hideLoadingView();
                view.showErrorView(errorCode);
                showError(errorMsg, errorCode);
            }
        };
        model.loadItems(statusView, sncode);
    }

    /**
     * Code 4 shows nothing and code 2 toasts the network error. Code 5 with a non-blank message
     * calls onUserExpried, so the view must implement UserExpiredListener. Other codes toast the
     * message, or the generic failure string when the message is blank.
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
                    } else {
                        view.toast(errorMsg);
                    }
                } else {
                    view.toast(R.string.request_failure);
                }
                break;
        }
    }

    /**
     * The value is sent as a long under the given key. The row at position is told true on success
     * and false on failure, and a failure also runs showError.
     */
    public void updateProperty(String sncode, String key, long value, final int position) {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.updateItem(position, true);
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                view.updateItem(position, false);
                showError(errorMsg, errorCode);
            }
        };
        model.saveDelaySet(statusView, sncode, key, value);
    }
}
