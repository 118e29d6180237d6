/*
 * Holds a lazily created single instance that fetches an H5 configuration model over HTTP and
 * caches it in memory. ensureLoaded or requestH5Data queue a request through OkhttpManager, and
 * the response is parsed into H5DataModel. When its status is 0, its data replaces the cached
 * model, which getH5Model hands out; callers see null until a successful response arrives.
 */
package com.sohu.sohuipc.system;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.H5DataModel;
import com.sohu.sohuipc.model.H5Model;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

public class H5Manager {

    /**
     * Stays null until a response with status 0 arrives; failed or rejected responses leave the
     * previous value in place.
     */
    private H5Model h5Model;

    /**
     * The holder class is initialised on the first call, so by JVM class-initialisation rules the
     * instance is created lazily and only once.
     */
    public static H5Manager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private H5Manager() {}

    // 尚未加载时才发起请求
    public void ensureLoaded() {
        // A request still in flight leaves this null, so calling again before its response arrives
        // queues another request.
        if (h5Model == null) {
            requestH5Data();
        }
    }

    public void requestH5Data() {
        OkhttpManager manager = new OkhttpManager();
        DefaultResultParser parser = new DefaultResultParser(H5DataModel.class);
        manager.enqueue(ApiRequests.getH5Environment(),
                new DefaultDataResponse() {
                    @Override
                    public void onSuccess(Object data, OkHttpSession okSession) {
                        H5DataModel model = (H5DataModel) data;
                        if (model != null && model.getStatus() == 0) {
                            h5Model = model.getData();
                            LogUtils.d("H5Manger", "h5Model :" + h5Model.toString());
                        } else {
                            LogUtils.d("H5Manger", "failure");
                        }
                    }

                    @Override
                    public void onFailure(HttpError error, OkHttpSession okSession) {
                        LogUtils.d("H5Manger", "failure");
                    }
                }, parser);
    }

    public H5Model getH5Model() {
        return h5Model;
    }

    private static class InstanceHolder {
        public static H5Manager INSTANCE = new H5Manager();
    }
}
