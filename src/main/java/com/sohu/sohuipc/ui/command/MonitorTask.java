/*
 * Reads and writes one camera's dynamic configuration. loadItems fetches it and keeps the single
 * result in monitorList, and getData returns that list as a fresh copy. sendRequest sends new
 * classify and rotation values and only reports success or failure to the view; it leaves the
 * stored list unchanged. Both methods use the same client and pass failures to handleError.
 */
package com.sohu.sohuipc.ui.command;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.MonitorDataModel;
import com.sohu.sohuipc.model.MonitorModel;
import com.sohu.sohuipc.model.NoResultDataModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MonitorTask extends BaseCommand implements GenericSource<MonitorModel> {
    private OkhttpManager client = new OkhttpManager();
    /**
     * Holds at most one model, because each successful fetch clears the list before adding.
     */
    private List<MonitorModel> monitorList = new ArrayList<>();

    @Override
    public List<MonitorModel> getData() {
        // A new list on each call, so callers can change it without affecting the stored one; it
        // is empty before the first successful load.
        List<MonitorModel> list = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(monitorList)) {
            list.addAll(monitorList);
        }

        return list;
    }

    @Override
    public void loadItems(final StatusView statusView, Object... params) {
        String id = (String) params[0];
        Request call = ApiRequests.getDynamicConf(id);
        DefaultResultParser parser = new DefaultResultParser(MonitorDataModel.class);
        DefaultDataResponse response = new DefaultDataResponse() {
            @Override
            public void onSuccess(Object result, OkHttpSession httpSession) {
                MonitorDataModel dataModel = (MonitorDataModel) result;
                MonitorModel curMonitor = dataModel.getData();

                // Clearing first replaces the previous configuration instead of adding a second
                // entry.
                if (CollectionUtils.isNotEmpty(monitorList)) {
                    monitorList.clear();
                }

                monitorList.add(curMonitor);
                statusView.showNormalView();
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession httpSession) {
                handleError(statusView, error, httpSession);
            }
        };

        request(client, call, response, parser);
    }

    @Override
    public void sendRequest(final StatusView statusView, Object... params) {
        // params must be id, classify and isRotating, all Strings in that order; isRotating is
        // passed on as a String, not a boolean.
        String id = (String) params[0];
        String classify = (String) params[1];
        String isRotating = (String) params[2];

        Request call = ApiRequests.putDynamicConf(id, classify, isRotating);
        // No field of the reply is read, so success alone decides what the view shows.
        DefaultResultParser parser = new DefaultResultParser(NoResultDataModel.class);
        DefaultDataResponse response = new DefaultDataResponse() {
            @Override
            public void onSuccess(Object result, OkHttpSession httpSession) {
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
