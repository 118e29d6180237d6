/*
 * Sends camera configuration requests for one device and keeps the two results that other code
 * reads back. Each public call builds a request through ApiRequests, picks a parser type for the
 * response, and submits it through BaseCommand.request with an anonymous listener that reports to
 * the given StatusView. Every failure path goes to handleError. querySettings fills the value
 * returned by getData, and submitSettings fills the value returned by getUpdateResult; the other
 * three calls store nothing and only signal success. Both stored values stay null until their
 * request succeeds and are overwritten by each later success.
 */
package com.sohu.sohuipc.ui.command;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.CameraSettingDataModel;
import com.sohu.sohuipc.model.CameraSettingModel;
import com.sohu.sohuipc.model.IpcUpdateResultDataModel;
import com.sohu.sohuipc.model.IpcUpdateResultModel;
import com.sohu.sohuipc.model.NoResultDataModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.Map;

import okhttp3.Request;

public class CameraSettingCommand extends BaseCommand implements CameraSettingTask {
    private OkhttpManager httpManager = new OkhttpManager();
    /**
     * Replaced on each querySettings success, including with null when the response carries no
     * data.
     */
    private CameraSettingModel cameraSetting;
    private IpcUpdateResultModel ipcUpdateResult;

    @Override
    public void querySettings(String sn, final StatusView view) {
        Request okHttpRequest = ApiRequests.getCameraConf(sn);
        DefaultResultParser resultParser = new DefaultResultParser(CameraSettingDataModel.class);
        DefaultDataResponse listener = new DefaultDataResponse() {

            @Override
            public void onSuccess(Object data, OkHttpSession httpSession) {
                CameraSettingDataModel dataModel = (CameraSettingDataModel) data;
                cameraSetting = dataModel.getData();
                // A successful response without data is reported as code 4 rather than as success,
                // so a normal view here means getData returned a non-null value at that moment.
                if (cameraSetting != null) {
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

    @Override
    public void loadSettings(final StatusView view, Object... t) {
        // Expects two Strings and then an Integer, in that order. A wrong type or too few
        // arguments throws before any request is built.
        Request okHttpRequest = ApiRequests.putCameraConf((String) t[0],
                (String) t[1], (Integer) t[2]);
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

    @Override
    public void updateSetting(String sn, String command, boolean status, final StatusView view) {
        // The boolean status is passed to the request as given. The response is parsed as
        // NoResultDataModel and discarded, so success carries no data back.
        Request okHttpRequest = ApiRequests.sendCameraCommand(sn, command, status);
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

    @Override
    public void checkUpdate(String sn, final StatusView view) {
        // Sends the resetCamera request built from sn; nothing from the response is stored.
        Request okHttpRequest = ApiRequests.resetCamera(sn);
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

    @Override
    public CameraSettingModel getData() {
        return cameraSetting;
    }

    @Override
    public void submitSettings(final StatusView view, Map configs) {
        // The raw map goes straight to ApiRequests.putCameraConfMap, and the parsed result is
        // exposed through getUpdateResult.
        Request okHttpRequest = ApiRequests.putCameraConfMap(configs);
        DefaultResultParser resultParser = new DefaultResultParser(IpcUpdateResultDataModel.class);
        DefaultDataResponse listener = new DefaultDataResponse() {

            @Override
            public void onSuccess(Object data, OkHttpSession httpSession) {
                IpcUpdateResultDataModel dataModel = (IpcUpdateResultDataModel) data;
                // Unlike querySettings, a null payload here is still stored and still reported as
                // success.
                ipcUpdateResult = dataModel.getData();
                view.showNormalView();
            }

            @Override
            public void onFailure(HttpError httpError, OkHttpSession httpSession) {
                handleError(view, httpError, httpSession);
            }
        };
        request(httpManager, okHttpRequest, listener, resultParser);
    }

    @Override
    public IpcUpdateResultModel getUpdateResult() {
        return ipcUpdateResult;
    }
}
