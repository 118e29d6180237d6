/*
 * Requests a camera screenshot and keeps the returned record. loadItems passes its first argument,
 * a String, to the takeScreenshot request and sends it through BaseCommand.request. On success it
 * stores the payload, and a null payload is reported as code 4 instead of the normal view. getData
 * wraps the stored record in a new single-element list on each call.
 */
package com.sohu.sohuipc.ui.command;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.CameraShotDataModel;
import com.sohu.sohuipc.model.CameraShotModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CameraShotCommand extends BaseCommand implements CameraShotTask {
    private OkhttpManager httpManager = new OkhttpManager();
    private CameraShotModel cameraShot;

    @Override
    public List<CameraShotModel> getData() {
        List<CameraShotModel> data = new ArrayList<CameraShotModel>();
        data.add(cameraShot);
        return data;
    }

    @Override
    public void loadItems(final StatusView view, Object... t) {
        // A missing or non-String first argument throws before any request is sent.
        Request okHttpRequest = ApiRequests.takeScreenshot((String)t[0]);
        DefaultResultParser resultParser = new DefaultResultParser(CameraShotDataModel.class);
        DefaultDataResponse listener = new DefaultDataResponse() {

            @Override
            public void onSuccess(Object data, OkHttpSession httpSession) {
                CameraShotDataModel cameraShotData = (CameraShotDataModel) data;
                // Overwritten on every success, so a later response without data clears the
                // previous shot.
                cameraShot = cameraShotData.getData();
                if (cameraShot != null) {
                    view.showNormalView();
                } else {
                    view.showUnNormalView(4, "");
                }
            }

            @Override
            public void onFailure(HttpError httpError, OkHttpSession httpSession) {
                handleError(view, httpError, httpSession);
            }
        };
        request(httpManager, okHttpRequest, listener, resultParser);
    }
}
