/*
 * Posts a share request for a camera and keeps the returned share code. loadItems unpacks five
 * positional parameters and sends them in one request. On reply it stores the payload and shows
 * the normal view, or shows the unnormal view with code 4 when the payload is missing. getData
 * wraps the stored code in a one-element list, and cancelLoad has an empty body, so a sent request
 * can't be cancelled through this task.
 */
package com.sohu.sohuipc.ui.command;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.ShareCodeDataModel;
import com.sohu.sohuipc.model.ShareCodeModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ShareCodeTask extends BaseCommand implements ItemListTask<ShareCodeModel, ShareCodeModel> {
    private OkhttpManager client = new OkhttpManager();
    private ShareCodeModel shareCode;

    @Override
    public void loadItems(final StatusView statusView, Object... params) {
        String sharedCameraId = (String) params[0];
        // validTime and action are unboxed from Integer, so a null or non-Integer element throws.
        // The order is id, valid time, share info, comment and action.
        int validTime = (Integer) params[1];
        String shareInfo = (String) params[2];
        String comment = (String) params[3];
        int action = (Integer) params[4];

        Request call = ApiRequests.postShare(sharedCameraId, validTime, shareInfo, comment, action);
        DefaultResultParser parser = new DefaultResultParser(ShareCodeDataModel.class);
        DefaultDataResponse response = new DefaultDataResponse() {
            @Override
            public void onSuccess(Object result, OkHttpSession httpSession) {
                ShareCodeDataModel data = (ShareCodeDataModel) result;
                // Stored before the null check, so a reply without a payload also clears any
                // earlier code.
                shareCode = data.getData();

                if (shareCode != null) {
                    statusView.showNormalView();
                } else {
                    statusView.showUnNormalView(4, "");
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession httpSession) {
                handleError(statusView, error, httpSession);
            }
        };

        request(client, call, response, parser);
    }

    @Override
    public List<ShareCodeModel> getData() {
        List<ShareCodeModel> list = new ArrayList<>();
        // The single element is null before any reply, and after a reply without a payload.
        list.add(shareCode);

        return list;
    }

    @Override
    public void cancelLoad(int flag) {
    }
}
