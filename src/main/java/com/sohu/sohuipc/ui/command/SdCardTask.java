/*
 * Reads a camera's storage card, formats it and polls the format's progress. querySdCard stores
 * the card model that formatSdCard and queryFormatStatus later change in place, so it must succeed
 * before either of them is called. queryFormatStatus stores its request, parser and callback in
 * fields and resends them through a Handler every two seconds while the reported format status is
 * 1. cancel, or any status other than 1, sets a flag that stops sending and makes later poll
 * replies be ignored; the one-shot query and format calls don't check that flag.
 */
package com.sohu.sohuipc.ui.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.SdCardDataModel;
import com.sohu.sohuipc.model.SdCardFormatResultDataModel;
import com.sohu.sohuipc.model.SdCardFormatResultModel;
import com.sohu.sohuipc.model.SdCardModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import okhttp3.Request;

public class SdCardTask extends BaseCommand implements SdCardOperations {
    private OkhttpManager client = new OkhttpManager();
    private SdCardModel sdCard;
    private Request call;
    private DefaultDataResponse response;
    private DefaultResultParser parser;
    /**
     * Guards only the format-status polling: it is cleared when queryFormatStatus starts and set
     * by cancel, by that poll's onCancelled and by any status other than 1.
     */
    private boolean cancelled = false;

    /**
     * Runs on the looper of the thread that constructs the task; code 7778 marks a pending poll,
     * and other queued copies are removed before the resend.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null && 7778 == msg.what) {
                handler.removeMessages(7778);
                execute();
            }
        }
    };

    @Override
    public void querySdCard(String id, final StatusView statusView) {
        // These locals shadow the polling fields, so a card query never changes what execute
        // resends.
        Request call = ApiRequests.getCardInfo(id);
        DefaultResultParser parser = new DefaultResultParser(SdCardDataModel.class);
        DefaultDataResponse response = new DefaultDataResponse() {
            @Override
            public void onSuccess(Object result, OkHttpSession httpSession) {
                SdCardDataModel data = (SdCardDataModel) result;
                SdCardModel cardData = data.getData();

                if (cardData != null) {
                    sdCard = cardData;
                    statusView.showNormalView();
                } else {
                    // A reply without a payload leaves any earlier sdCard in place.
                    statusView.showUnNormalView(4, "");
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession httpSession) {
                handleError(statusView, error, httpSession);
            }

            // The empty override means a cancelled query neither sets the polling flag nor
            // notifies the view.
            @Override
            public void onCancelled(OkHttpSession httpSession) {
            }
        };

        request(client, call, response, parser);
    }

    @Override
    public void formatSdCard(String id, final StatusView statusView) {
        Request call = ApiRequests.formatCard(id);
        DefaultResultParser parser = new DefaultResultParser(SdCardFormatResultDataModel.class);
        DefaultDataResponse response = new DefaultDataResponse() {
            @Override
            public void onSuccess(Object result, OkHttpSession httpSession) {
                SdCardFormatResultDataModel data = (SdCardFormatResultDataModel) result;
                SdCardFormatResultModel formatResult = data.getData();

                if (formatResult != null) {
                    // Copies only the format status; sdCard must already hold a model from
                    // querySdCard.
                    sdCard.setFormat_status(formatResult.getFormat_status());
                    statusView.showNormalView();
                } else {
                    statusView.showUnNormalView(4, "");
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession httpSession) {
                handleError(statusView, error, httpSession);
            }

            @Override
            public void onCancelled(OkHttpSession httpSession) {
            }
        };

        request(client, call, response, parser);
    }

    @Override
    public void queryFormatStatus(final StatusView statusView, Object... params) {
        // Cleared first, so polling that stopped earlier can be started again.
        cancelled = false;

        String id = (String) params[0];
        // Stored in fields, not locals, because each delayed retry resends this same request
        // through execute.
        call = ApiRequests.checkFormatResult(id);
        parser = new DefaultResultParser(SdCardFormatResultDataModel.class);
        response =  new DefaultDataResponse() {
            @Override
            public void onSuccess(Object result, OkHttpSession httpSession) {
                if (!cancelled) {
                    SdCardFormatResultDataModel data = (SdCardFormatResultDataModel) result;
                    SdCardFormatResultModel formatResult = data.getData();

                    if (formatResult != null) {
                        // status 1 keeps polling, any other status stops it
                        if (formatResult.getFormat_status() == 1) {
                            scheduleRetry();
                        } else {
                            cancelled = true;
                        }

                        // Copied on every poll reply, including the last one, so getData reflects
                        // the latest capacity and recording figures.
                        sdCard.setFormat_status(formatResult.getFormat_status());
                        sdCard.setCapacity(formatResult.getCapacity());
                        sdCard.setRecord_time_ability(formatResult.getRecord_time_ability());
                        sdCard.setRecord_time_used(formatResult.getRecord_time_used());
                        statusView.showNormalView();
                    } else {
                        statusView.showUnNormalView(4, "");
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
                cancelled = true;
            }
        };

        execute();
    }

    @Override
    public void cancel() {
        if (client != null) {
            client.cancel();
        }

        cancelled = true;
    }

    /**
     * Sends the polling request unless polling has stopped; queryFormatStatus calls it once, and
     * then each Handler message calls it again.
     */
    private void execute() {
        if (!cancelled) {
            request(client, call, response, parser);
        }
    }

    /**
     * Queues the next poll in 2000 ms, or clears queued polls if polling has stopped.
     */
    private void scheduleRetry() {
        final Message handlerMsg = handler.obtainMessage(7778);

        if (cancelled) {
            handler.removeMessages(7778);
        } else {
            handler.sendMessageDelayed(handlerMsg, 2000L);
        }
    }

    @Override
    public SdCardModel getData() {
        // Returns the stored model itself, so later format and poll replies change the object that
        // callers hold.
        return sdCard;
    }
}
