/*
 * Contract for listing the users a share code was given to, sharing with a user type, removing
 * users, and reading one share user or all of them.
 */
package com.sohu.sohuipc.ui.command;

import com.sohu.sohuipc.model.ShareUserModel;
import com.sohu.sohuipc.ui.callback.StatusView;

import java.util.List;

public interface ShareUserTask {
    void queryShareUsers(String code, StatusView statusView);
    void shareToUser(String code, int userType, StatusView statusView);
    void deleteData(StatusView statusView);
    void removeShareUser(int position);
    ShareUserModel getShareUser();
    List<ShareUserModel> getData();
}
