/*
 * Fetches the IPC content list and caches the cameras it returns for getData. Each successful
 * response replaces the cache, and getData returns a fresh copy, so callers cannot change the
 * cache through it.
 */
package com.sohu.sohuipc.ui.command;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.CameraDataModel;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CameraListDao extends BaseCommand implements ListTask<CameraModel> {

    private OkhttpManager httpManager;
    /**
     * Starts empty and is never null. It holds only the latest successful response.
     */
    private List<CameraModel> cameras;

    public CameraListDao() {
        httpManager = new OkhttpManager();
        cameras = new ArrayList<>();
    }

    @Override
    public List<CameraModel> getData() {
        List<CameraModel> datas = new ArrayList<>();
        datas.addAll(cameras);
        return datas;
    }

    @Override
    public void loadItems(final StatusView statusView, Object... args) {
        Request request = ApiRequests.getIpcContent();
        DefaultResultParser parser = new DefaultResultParser(
                CameraDataModel.class);
        DefaultDataResponse callback = new DefaultDataResponse() {
            @Override
            public void onSuccess(Object object, OkHttpSession session) {
                CameraDataModel dataModel = (CameraDataModel) object;
                List<CameraModel> cameraList = dataModel.getData();

                // Cleared before the refill, so a null or empty response leaves the cache empty
                // rather than holding stale cameras.
                if (CollectionUtils.isNotEmpty(cameras)) {
                    cameras.clear();
                }
                if (CollectionUtils.isNotEmpty(cameraList)) {
                    cameras.addAll(cameraList);
                }
                statusView.showNormalView();
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession session) {
                // A failure leaves the previous cache in place.
                handleError(statusView, error, session);
            }

        };
        request(httpManager, request, callback, parser);
    }
}
