/*
 * Keeps the list of users a camera is shared with and performs share and unshare requests against
 * a selected entry. queryShareUsers replaces the cached list from the server. removeShareUser only
 * records a position, and shareToUser and deleteData then act on the entry at that position,
 * resolved through getShareUser. Because the position and the list are shared state, a refresh
 * between selecting and acting can make the same index point at a different user. getData returns
 * a copy, so callers cannot change the cached list.
 */
package com.sohu.sohuipc.ui.command;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.NoResultDataModel;
import com.sohu.sohuipc.model.ShareUserDataModel;
import com.sohu.sohuipc.model.ShareUserModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ShareUserCommand extends BaseCommand implements ShareUserTask {

    private OkhttpManager httpManager = new OkhttpManager();
    /**
     * Defaults to 0, so the first entry counts as selected until removeShareUser is called.
     */
    private int selectedIndex;
    private List<ShareUserModel> shareUsers = new ArrayList<ShareUserModel>();

    private List<ShareUserModel> pendingShareUsers = new ArrayList<ShareUserModel>();

    @Override
    public void queryShareUsers(String sn, final StatusView view) {
        Request okHttpRequest = ApiRequests.getShareInfo(sn);
        DefaultResultParser resultParser = new DefaultResultParser(ShareUserDataModel.class);
        DefaultDataResponse listener = new DefaultDataResponse() {

            @Override
            public void onSuccess(Object data, OkHttpSession httpSession) {
                ShareUserDataModel dataModel = (ShareUserDataModel) data;
                List<ShareUserModel> cameraLog = dataModel.getData();
                // With a null view, the response is dropped and the cached list is left unchanged.
                if (view != null) {
                    if (CollectionUtils.isNotEmpty(shareUsers)) {
                        shareUsers.clear();
                    }
                    // A null payload leaves the list empty after the clear, and the view still
                    // shows its normal state.
                    if (cameraLog != null) {
                        shareUsers.addAll(cameraLog);
                    }
                    view.showNormalView();
                }
            }

            @Override
            public void onFailure(HttpError httpError, OkHttpSession httpSession) {
                handleError(view, httpError, httpSession);
            }
        };
        request(httpManager, okHttpRequest, listener, resultParser);
    }

    @Override
    public void removeShareUser(int position) {
        selectedIndex = position;
    }

    @Override
    public void shareToUser(String account, int type, final StatusView view) {
        // With no valid selection, no request is sent and the view is never called.
        ShareUserModel currentAdapterShareUser = getShareUser();
        if (currentAdapterShareUser != null) {
            // The sn and camera_bind_id come from the selected entry, while the target account and
            // type come from the caller.
            Request okHttpRequest = ApiRequests.putShare(currentAdapterShareUser.getSn(), type,
                    currentAdapterShareUser.getCamera_bind_id(), account);
            DefaultResultParser resultParser = new DefaultResultParser(NoResultDataModel.class);
            DefaultDataResponse listener = new DefaultDataResponse() {

                @Override
                public void onSuccess(Object data, OkHttpSession httpSession) {
                    view.showNormalView();
                }

                @Override
                public void onFailure(HttpError httpError, OkHttpSession httpSession) {
                    handleError(view, httpError, httpSession);
                }
            };
            request(httpManager, okHttpRequest, listener, resultParser);
        }
    }

    @Override
    public void deleteData(final StatusView view) {
        // Captured as a final reference so the success callback removes this entry by equality
        // rather than by index, even if the selected index changes while the request is in flight.
        final ShareUserModel currentAdapterShareUser = getShareUser();
        if (currentAdapterShareUser != null) {
            Request okHttpRequest = ApiRequests.deleteShare(currentAdapterShareUser.getSn(),
                    currentAdapterShareUser.getCamera_bind_id());
            DefaultResultParser resultParser = new DefaultResultParser(NoResultDataModel.class);
            DefaultDataResponse listener = new DefaultDataResponse() {

                @Override
                public void onSuccess(Object data, OkHttpSession httpSession) {
                    shareUsers.remove(currentAdapterShareUser);
                    view.showNormalView();
                }

                @Override
                public void onFailure(HttpError httpError, OkHttpSession httpSession) {
                    handleError(view, httpError, httpSession);
                }
            };
            request(httpManager, okHttpRequest, listener, resultParser);
        }
    }

    @Override
    public List<ShareUserModel> getData() {
        List<ShareUserModel> datas = new ArrayList<ShareUserModel>();
        datas.addAll(shareUsers);
        return datas;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public ShareUserModel getShareUser() {
        // The range is checked here, not in removeShareUser, which accepts any int. For example,
        // index 3 on a three-item list, or -1, yields null.
        if (!CollectionUtils.isEmpty(shareUsers) && getSelectedIndex() >= 0 && getSelectedIndex() < shareUsers.size()) {
            return shareUsers.get(getSelectedIndex());
        }
        return null;
    }
}
