/*
 * Loads a camera's dynamic message list page by page and keeps the accumulated pages in the shared
 * RtpPlayerOutputData. An empty cursor means a first-page load and any other cursor means a
 * load-more, and that choice decides between the two data types on every posted event. onSuccess
 * either stores or appends the parsed page, then posts a success event, or calls onCleanup to post
 * an empty event. appendMessages joins pages so that one date group split across two pages becomes
 * a single group.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.DynMessage;
import com.sohu.sohuipc.model.MessageModel;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailEmptyEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailFailEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailSuccessEvent;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoDetailDataType;
import com.sohu.sohuipc.rtpplayer.model.RtpDynDataModel;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Request;

public class RtpDelayDynMessageCommand extends AbsRtpCommand {

    /**
     * Null or empty selects the first page, anything else selects load-more; it is fixed for the
     * life of the command.
     */
    private String cursor;

    public RtpDelayDynMessageCommand(RtpPlayerOutputData outputData, String cursor) {
        super(outputData);
        this.cursor = cursor;
    }

    @Override
    protected boolean startRequest() {
        // The cursor and the camera serial number from outputData build the request, and the
        // response is parsed into RtpDynDataModel.
        Request url = ApiRequests.getMessagesBySn(cursor, outputData.getCameraSn());
        sendRequest(url, this, new DefaultResultParser(RtpDynDataModel.class));
        return true;
    }

    @Override
    protected void sendSuccessEvent() {
        // No event is posted once outputData is destroyed, and the same guard is used in the
        // failure and empty paths.
        if (!outputData.isDestroyed()) {
            if (StringUtils.isEmpty(cursor)) {
                EventBus.getDefault().post(new RtpVideoDetailSuccessEvent(RtpVideoDetailDataType.DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE));
            } else {
                EventBus.getDefault().post(new RtpVideoDetailSuccessEvent(RtpVideoDetailDataType.DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE_LOAD_MORE));
            }
        }
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession okHttpSession) {
        if (!outputData.isDestroyed()) {
            if (StringUtils.isEmpty(cursor)) {
                EventBus.getDefault().post(new RtpVideoDetailFailEvent(RtpVideoDetailDataType.DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE, okHttpSession.getCode(), okHttpSession.getMsg()));
            } else {
                EventBus.getDefault().post(new RtpVideoDetailFailEvent(RtpVideoDetailDataType.DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE_LOAD_MORE, okHttpSession.getCode(), okHttpSession.getMsg()));
            }
        }
    }


    /**
     * Posts an empty event rather than doing cleanup; onSuccess calls it for an empty page or a
     * nonzero permission.
     */
    @Override
    protected void onCleanup() {
        if (!outputData.isDestroyed()) {
            if (StringUtils.isEmpty(cursor)) {
                EventBus.getDefault().post(new RtpVideoDetailEmptyEvent(RtpVideoDetailDataType.DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE));
            } else {
                EventBus.getDefault().post(new RtpVideoDetailEmptyEvent(RtpVideoDetailDataType.DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE_LOAD_MORE));
            }
        }
    }

    @Override
    public void onSuccess(Object t, OkHttpSession okHttpSession) {
        RtpDynDataModel rtpDynDataModel = (RtpDynDataModel) t;
        // A null model or null data posts no event of any kind.
        if (rtpDynDataModel != null&&rtpDynDataModel.getData()!=null) {
            if (rtpDynDataModel.getData().getPermission() == 0) {
                if (CollectionUtils.isNotEmpty(rtpDynDataModel.getData().getMessages())) {
                    if (StringUtils.isEmpty(cursor)) {
                        outputData.setRtpDynModel(rtpDynDataModel.getData());
                    } else if (outputData.getRtpDynModel() != null && CollectionUtils.isNotEmpty(outputData.getRtpDynModel().getMessages())) {
                        //加载更多 追加数据
                        appendMessages(rtpDynDataModel.getData().getMessages());
                    }
                    // Success is posted even on a load-more whose page was dropped because the
                    // stored model had no messages to append to.
                    sendSuccessEvent();
                } else {
                    if (StringUtils.isEmpty(cursor)) {
                        outputData.setRtpDynModel(rtpDynDataModel.getData());
                    }
                    // On load-more this adds the end marker; on a first page the model just stored
                    // has no messages, so appendMessages changes nothing.
                    appendMessages(null);
                    onCleanup();
                }
            } else {
                // With a nonzero permission the data replaces the stored model for both first page
                // and load-more, and an empty event follows.
                outputData.setRtpDynModel(rtpDynDataModel.getData());
                onCleanup();
            }
        }
    }

    /**
     * Only acts when a stored model with messages exists. If the last stored group and the first
     * new group share a date, their lists are merged. For example, stored [A(d1), B(d2)] plus new
     * [C(d2), D(d3)] gives [A, B+C's messages, D].
     */
    private void appendMessages(List<DynMessage> messages) {
        if (outputData.getRtpDynModel() != null && !CollectionUtils.isEmpty(outputData.getRtpDynModel().getMessages())) {
            List<DynMessage> payloadDynMsg = outputData.getRtpDynModel().getMessages();
            if (CollectionUtils.isNotEmpty(messages)) {
                DynMessage lastPayload = payloadDynMsg.get(payloadDynMsg.size() - 1);
                DynMessage nextDynMessage = messages.get(0);
                if (lastPayload.getDate().equals(nextDynMessage.getDate())) {
                    lastPayload.getMsg_list().addAll(nextDynMessage.getMsg_list());
                    // This removes the first element from the caller's list, which is the
                    // response's own message list.
                    messages.remove(0);
                    payloadDynMsg.addAll(messages);
                } else {
                    payloadDynMsg.addAll(messages);
                }
            } else {
                // An empty or null page appends a MessageModel of type 9999 to the last stored
                // group's msg_list.
                MessageModel messageModel = new MessageModel();
                messageModel.setMessage_type(9999);
                payloadDynMsg.get(payloadDynMsg.size() - 1).getMsg_list().add(messageModel);
            }
        }
    }
}
