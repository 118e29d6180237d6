/*
 * Loads a camera's bind-status data by serial into a RefreshView and renames a camera, refreshing
 * only its row on success. Each request reports through its own StatusView, and failures pass
 * through showError for a toast or the expiry callback.
 */
package com.sohu.sohuipc.ui.presenter;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.callback.RefreshView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.BindStatusTask;
import com.sohu.sohuipc.ui.command.CameraInfoDao;
import com.sohu.sohuipc.ui.command.CameraInfoSource;
import com.sohu.sohuipc.ui.command.ItemListTask;

public class CameraNamePresenter {
    private RefreshView view;
    private ItemListTask cameraLoader;
    private CameraInfoSource renameModel;

    public CameraNamePresenter(RefreshView view){
        this.view = view;
        cameraLoader = new BindStatusTask();
        renameModel = new CameraInfoDao();
    }

    /**
     * Only calls cancelLoad with 0 on the loader; no new request starts here.
     */
    public void refresh(){
        cameraLoader.cancelLoad(0);
    }

    public void loadItems(String monitorSncode) {
        view.showLoadingView();
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.addItemList(cameraLoader.getData());
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                // For code 4 the view still receives whatever data the loader holds, not an error
                // page. showError is silent for 4, so only other codes toast.
                if(4 == errorCode){
                    view.addItemList(cameraLoader.getData());
                }else{
                    view.showErrorView(errorCode);
                }
                showError(errorMsg,errorCode);
            }
        };
        cameraLoader.loadItems(statusView, monitorSncode);
    }

    public void renameCamera(String monitorSncode, String name, final int position) {
        StatusView statusView = new StatusView() {
            @Override
            public void showNormalView() {
                view.refreshView(position);
            }

            @Override
            public void showUnNormalView(int errorCode, String errorMsg) {
                showError(errorMsg, errorCode);
            }
        };
        // The new name is sent under the "camera_name" key. Only a success refreshes the row at
        // position.
        renameModel.setCameraInfo(statusView, monitorSncode, "camera_name", name);
    }

    /**
     * Code 4 is silent, code 2 toasts the network error, and code 5 with a message calls
     * onUserExpried, which requires the view to implement UserExpiredListener. Other codes toast
     * the message, or the generic failure string when it is blank.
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
