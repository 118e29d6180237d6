/*
 * Polls the server until a camera, identified by the hardware id passed to loadItems, reports a
 * final bind status. loadItems builds the request, parser and response callback once and stores
 * them in fields, so execute and the delayed Handler message can resend the same request. Each
 * status 0 reply schedules another try two seconds later, for at most 200 such replies; status -1
 * or 1 stores the result for getData and updates the StatusView. cancelLoad sets a flag that stops
 * further sends and makes later replies be ignored.
 */
package com.sohu.sohuipc.ui.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.BindResult;
import com.sohu.sohuipc.model.BindResultData;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class BindStatusTask extends BaseCommand implements ItemListTask<BindResult, BindResult> {
    private OkhttpManager client = new OkhttpManager();
    private BindResult bindResult;
    private Request call;
    private DefaultDataResponse response;
    private DefaultResultParser parser;
    /**
     * Counts consecutive status 0 replies. loadItems resets it to zero, and so does every reply
     * that ends the polling.
     */
    private int retryCount = 0;
    /**
     * Set by cancelLoad or by the response's onCancelled, checked before each send and each reply,
     * and cleared only by loadItems.
     */
    private boolean cancelled = false;

    /**
     * Bound to the looper of the thread that constructs the task, so delayed retries run on that
     * thread; code 6666 tags a retry message.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null && 6666 == msg.what) {
                // Drops any other queued retry, so one message leads to only one resend.
                handler.removeMessages(6666);
                execute();
            }
        }
    };

    @Override
    public void loadItems(final StatusView statusView, Object... params) {
        // Both resets let a new call restart polling after an earlier run was cancelled or gave
        // up.
        cancelled = false;
        retryCount = 0;
        // params[0] must be the hardware id as a String, or the cast throws ClassCastException.
        String hwid = (String) params[0];
        call = ApiRequests.checkCameraBind(hwid);
        parser = new DefaultResultParser(BindResultData.class);
        response = new DefaultDataResponse() {
            @Override
            public void onSuccess(Object result, OkHttpSession httpSession) {
                if (!cancelled) {
                    BindResultData data = (BindResultData) result;
                    BindResult bindData = data.getData();
                    if (bindData != null) {
                        // status 0 keeps polling (up to 200 times), -1 and 1 end the polling
                        switch (bindData.getStatus()) {
                            case -1:
                                retryCount = 0;
                                bindResult = bindData;
                                statusView.showUnNormalView(4, "");
                                break;
                            case 0:
                                retryCount ++;
                                // Example: the 199th status 0 reply makes retryCount 199, still
                                // below 200, so one more try is sent; the 200th makes it 200, so
                                // polling stops and the view gets code 3.
                                if (retryCount < 200) {
                                    scheduleRetry();
                                } else {
                                    retryCount = 0;
                                    statusView.showUnNormalView(3, "");
                                }
                                break;
                            case 1:
                                retryCount = 0;
                                bindResult = bindData;
                                statusView.showNormalView();
                                break;
                            // Any other status resets the counter and neither reschedules nor
                            // notifies the view, so polling simply ends.
                            default:
                                retryCount = 0;
                                break;
                        }
                    } else {
                        statusView.showUnNormalView(3, "");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession httpSession) {
                if (!cancelled) {
                    handleError(statusView, error, httpSession);
                }
            }

            @Override
            public void onCancelled(OkHttpSession httpSession) {
                super.onCancelled(httpSession);
                cancelled = true;
            }
        };

        execute();
    }

    @Override
    public List<BindResult> getData() {
        // A new one-element list each call; the element is the last result from a -1 or 1 reply,
        // or null before any such reply.
        List<BindResult> list = new ArrayList<>();
        list.add(bindResult);

        return list;
    }

    @Override
    public void cancelLoad(int flag) {
        // After this, a retry that is already queued reaches execute, which sends nothing.
        client.cancel();
        cancelled = true;
    }

    private void execute() {
        if (!cancelled) {
            request(client, call, response, parser);
        }
    }

    /**
     * Queues a resend in 2000 ms, or clears queued resends if loading was cancelled.
     */
    private void scheduleRetry() {
        final Message handlerMsg = handler.obtainMessage(6666);

        if (cancelled) {
            handler.removeMessages(6666);
        } else {
            handler.sendMessageDelayed(handlerMsg, 2000L);
        }
    }
}
