/*
 * Loads the camera status list into a LoadableView. The loading view is shown, then either the
 * loader's data or an error view follows, and showError adds a toast or the expiry callback.
 */
package com.sohu.sohuipc.ui.presenter;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.callback.LoadableView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.CameraStatusListDao;
import com.sohu.sohuipc.ui.command.ItemListTask;

public class DefaultListPresenter {

    private ItemListTask loader;

    private LoadableView view;

    public DefaultListPresenter(LoadableView view){
        this.view = view;
        this.loader = new CameraStatusListDao();
    }


    /**
     * The loading view is shown whatever the value of refresh. On success the loader's current
     * list goes straight to addItemList.
     */
    public void loadItems(final boolean refresh) {
        view.showLoadingView();
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.addItemList(loader.getData());
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                view.showErrorView(errorCode);
                showError(errorMsg,errorCode);
            }
        };
        loader.loadItems(statusView);
    }

    /**
     * Code 4 is silent and code 2 toasts the network-error string. Other codes toast the message,
     * or the generic failure string when it is blank. Code 5 with a message instead calls
     * onUserExpried, which requires the view to implement UserExpiredListener.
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
