/*
 * Loads camera info for one serial into a LoadableView. The loader's data goes straight to
 * addItemList; on failure the error view is shown and showError raises a toast or the expiry
 * callback.
 */
package com.sohu.sohuipc.ui.presenter;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.callback.LoadableView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.CameraInfoDao;
import com.sohu.sohuipc.ui.command.CameraInfoSource;

public class ItemListPresenter {

    private CameraInfoSource listLoader;

    private LoadableView view;

    public ItemListPresenter(LoadableView view) {
        this.view = view;
        listLoader = new CameraInfoDao();
    }

    /**
     * No loading view is shown before the request, so the view keeps whatever it was displaying
     * until a callback arrives.
     */
    public void loadItems(String sncode) {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.addItemList(listLoader.getData());
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                view.showErrorView(errorCode);
                showError(errorMsg, errorCode);
            }
        };
        listLoader.loadItems(statusView, sncode);
    }

    /**
     * Code 4 is silent and code 2 toasts the network error. Code 5 with a message calls
     * onUserExpried, and the cast needs the view to implement UserExpiredListener. Any other
     * message is toasted, and a blank one gives the generic failure string.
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
}
