/*
 * Connects a ShareUserView to a ShareUserCommand model that lists and edits the users a device is
 * shared with. Queries, share and delete requests run through StatusView callbacks; on success the
 * view is refreshed from model.getData(), and on failure handleError chooses a toast or the
 * user-expired callback.
 */
package com.sohu.sohuipc.ui.presenter;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ShareUserModel;
import com.sohu.sohuipc.ui.callback.ShareUserView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.command.ShareUserCommand;
import com.sohu.sohuipc.ui.command.ShareUserTask;
import com.android.sohu.sdk.common.toolbox.StringUtils;

/**
 * 显示与编辑分享用户
 *
 */
public class ShareUserPresenter {
    
    private ShareUserView view;
    private ShareUserTask model;
    
    public ShareUserPresenter(ShareUserView view) {
        this.view = view;
        model = new ShareUserCommand();
    }
    
    public void loadUsers(final String deviceId, boolean isRefresh) {
        // A refresh skips the loading view, but both callbacks still call hideLoadingView.
        if (!isRefresh) 
            view.showLoadingView();
        
        model.queryShareUsers(deviceId, new StatusView() {

            @Override
            public void showNormalView() {
                view.hideLoadingView();
                view.addItemList(model.getData());
            }

            @Override
            public void showUnNormalView(int err, String errorMsg) {
                view.hideLoadingView();
                view.showErrorView(err);
                handleError(errorMsg, err);
            }
        });
    }

    public void updateUser(final String username, final int permission) {
        model.shareToUser(username, permission, new StatusView() {

            @Override
            public void showNormalView() {
                // After a successful share, the model's current share user is updated locally: the
                // username only when it is non-empty, the permission only when it is 0 or more, so
                // -1 keeps the old permission.
                ShareUserModel shareUserModel = model.getShareUser();
                if (StringUtils.isNotEmpty(username)) {
                    shareUserModel.setUsername(username);
                }
                if (permission >= 0) {
                    shareUserModel.setPermission(permission);
                }
                view.addItemList(model.getData());
            }

            @Override
            public void showUnNormalView(int err, String errorMsg) {
                handleError(errorMsg, err);
            }
        });
    }

    public ShareUserModel getShareUser() {
        return model.getShareUser();
    }

    public void showPermissionPicker(ShareUserModel item, int position) {
        // The entry at position is removed from the model before the picker opens, so a later
        // updateUser or deleteUser works on that user.
        model.removeShareUser(position);

        this.view.showBottomView(item, position);
    }

    public void deleteUser() {
        model.deleteData(new StatusView() {

            @Override
            public void showNormalView() {
                view.addItemList(model.getData());
            }
            
            @Override
            public void showUnNormalView(int err, String errorMsg) {
                handleError(errorMsg, err);
            }
        });
    }

    private void handleError(String errorMsg, int err) {
        // Code 4 is silent; code 2 always shows the network toast; code 5 with a non-blank message
        // needs the view to implement UserExpiredListener; other cases toast the message or, if it
        // is blank, request_failure.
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
