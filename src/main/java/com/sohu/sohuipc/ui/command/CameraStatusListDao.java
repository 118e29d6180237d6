/*
 * Fetches the home camera list, records on the application whether any camera exists, tags each
 * camera with type 999 and caches the result for getData. loadItems only starts that request, and
 * getData hands out a copy of the cache. cancelLoad does nothing.
 */
package com.sohu.sohuipc.ui.command;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.CameraDataModel;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.model.ColumnCameraItem;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CameraStatusListDao extends BaseCommand implements ItemListTask<CameraModel, ColumnCameraItem> {

    private OkhttpManager httpManager;
    /**
     * Replaced as a whole on each successful load and copied out by getData.
     */
    private List<CameraModel> cameras;

    public CameraStatusListDao() {
        httpManager = new OkhttpManager();
        cameras = new ArrayList<>();
    }


    @Override
    public void loadItems(StatusView statusView, Object... args) {
        startCameraDataRequest(statusView);
    }

    @Override
    public List<CameraModel> getData() {
        List<CameraModel> datas = new ArrayList<>();
        datas.addAll(cameras);
        return datas;
    }

    private void startCameraDataRequest(final StatusView statusView) {
        Request request = ApiRequests.getHome();
        DefaultResultParser parser = new DefaultResultParser(
                CameraDataModel.class);
        DefaultDataResponse callback = new DefaultDataResponse() {
            @Override
            public void onSuccess(Object object, OkHttpSession session) {
                CameraDataModel dataModel = (CameraDataModel) object;
                List<CameraModel> cameraList = dataModel.getData();
                // A null list is treated as empty, so the has-camera flag becomes false and the
                // cache ends up empty.
                if (cameraList == null) {
                    cameraList = new ArrayList<>();
                }

                if (CollectionUtils.isNotEmpty(cameraList)) {
                    SohuIPCApplication.getInstance().setHasCamera(true);
                    LogUtils.d("CameraListDaoImpl", "has camera");
                } else {
                    SohuIPCApplication.getInstance().setHasCamera(false);
                    LogUtils.d("CameraListDaoImpl", "has no camera");
                }

                for (CameraModel camera : cameraList) {
                    // Every camera gets type 999 before caching. For example, three cameras from
                    // the server are stored as three items of that type.
                    camera.setType(999);
                }

                // Cleared before the refill, so a shorter response leaves no stale entries from
                // the previous load.
                if (CollectionUtils.isNotEmpty(cameras)) {
                    cameras.clear();
                }
                cameras.addAll(cameraList);

                statusView.showNormalView();
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession session) {
                // On failure the cache and the application's has-camera flag keep their previous
                // values.
                handleError(statusView, error, session);
            }
        };
        request(httpManager, request, callback, parser);


    }

    @Override
    public void cancelLoad(int freshCount) {

    }
}
