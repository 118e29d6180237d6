/*
 * Fetches the latest app version record from the server and keeps it for the caller to read.
 * loadItems builds the version-check request from an Integer first argument and sends it through
 * BaseCommand.request. A non-null payload is stored and the StatusView is told to show its normal
 * view, while failures go to handleError. getData wraps the stored record in a new one-element
 * list on each call.
 */
package com.sohu.sohuipc.ui.command;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.AppVersion;
import com.sohu.sohuipc.model.AppVersionData;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AppVersionCommand extends BaseCommand implements ListTask<AppVersion> {
    private OkhttpManager httpManager = new OkhttpManager();
    private AppVersion appVersion;

    @Override
    public List<AppVersion> getData() {
        List<AppVersion> data = new ArrayList<AppVersion>();
        data.add(appVersion);
        return data;
    }

    @Override
    public void loadItems(final StatusView view, Object... t) {

        // Throws ClassCastException if the first argument is not an Integer, and
        // ArrayIndexOutOfBoundsException if no argument is given.
        Request okHttpRequest = ApiRequests.checkVersion((Integer)t[0]);
        DefaultResultParser resultParser = new DefaultResultParser(AppVersionData.class);
        DefaultDataResponse listener = new DefaultDataResponse() {

            @Override
            public void onSuccess(Object data, OkHttpSession httpSession) {
                AppVersionData versionData = (AppVersionData) data;
                if (versionData.getData() != null) {
                    appVersion = versionData.getData();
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
}
