/*
 * Loads a camera's about information, with one request per loadItems call, and returns it as a
 * single-element list. The response callback writes the parsed payload to ipcInfo and only then
 * tells the StatusView to show its normal state, so getData returns the new value only after that
 * callback. Failures go to handleError.
 */
package com.sohu.sohuipc.ui.command;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.IpcInfoDataModel;
import com.sohu.sohuipc.model.IpcInfoModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Fetches the about info of one camera and keeps the result for getData.
 */
public class IpcInfoTask extends BaseCommand implements IpcInfoSource {
    private IpcInfoModel ipcInfo;
    private OkhttpManager client = new OkhttpManager();

    @Override
    public List getData() {
        // A raw list holding exactly one element, which is null before the first successful load.
        List list = new ArrayList<>();
        list.add(ipcInfo);

        return list;
    }

    @Override
    public void loadItems(final StatusView statusView, Object... params) {
        // params[0] must be the camera id as a String.
        String id = (String) params[0];
        Request call = ApiRequests.getCameraAbout(id);
        DefaultResultParser parser = new DefaultResultParser(IpcInfoDataModel.class);
        DefaultDataResponse response = new DefaultDataResponse() {
            @Override
            public void onSuccess(Object result, OkHttpSession httpSession) {
                IpcInfoDataModel infoData = (IpcInfoDataModel) result;
                ipcInfo = infoData.getData();
                statusView.showNormalView();
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession httpSession) {
                handleError(statusView, error, httpSession);
            }
        };

        request(client, call, response, parser);
    }
}
