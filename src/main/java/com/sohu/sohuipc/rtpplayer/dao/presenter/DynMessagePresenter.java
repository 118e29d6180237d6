/*
 * Play presenter that, besides the base play chain, requests the camera's dynamic messages.
 * release() sends the request with an empty timestamp, while reloadWithLastTs() sends the
 * create_ts of the last message already held in the output data, for loading more.
 */
package com.sohu.sohuipc.rtpplayer.dao.presenter;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.model.DynMessage;
import com.sohu.sohuipc.model.MessageModel;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpDelayDynMessageCommand;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;

public class DynMessagePresenter extends BasePlayPresenter {

    @Override
    public void release() {
        //动态消息拉取
        RtpDelayDynMessageCommand rtpDelayDynMessageCommand = new RtpDelayDynMessageCommand(outputData, "");
        rtpDelayDynMessageCommand.check();
    }

    /**
     * 加载更多动态消息
     */
    public void reloadWithLastTs() {
        // When no message is held yet, the timestamp passed is null, not the empty string that
        // release() uses.
        RtpDelayDynMessageCommand rtpDelayDynMessageCommand = new RtpDelayDynMessageCommand(outputData, getLastMessageTs());
        rtpDelayDynMessageCommand.check();
    }

    /**
     * 获得最后一条消息的时间戳
     */
    private String getLastMessageTs() {
        // Takes the last message of the last DynMessage group: with 3 groups whose last one holds
        // 5 messages, it reads getMessages().get(2).getMsg_list().get(4). Stays null when there
        // are no groups, or the last group is null or has an empty list.
        String lastMessageTs = null;
        if (getOutputData() != null && getOutputData().getRtpDynModel() != null
                && CollectionUtils.isNotEmpty(getOutputData().getRtpDynModel()
                .getMessages())) {
            int totalDateSize = getOutputData().getRtpDynModel().getMessages().size();
            DynMessage dataMessage = getOutputData().getRtpDynModel().getMessages().get(totalDateSize - 1);
            if(dataMessage != null && CollectionUtils.isNotEmpty(dataMessage.getMsg_list())){
                int totalMessageSize = dataMessage.getMsg_list().size();
                MessageModel  messageModel1 = dataMessage.getMsg_list().get(totalMessageSize - 1);
                lastMessageTs = String.valueOf(messageModel1.getCreate_ts());
            }

        }
        return lastMessageTs;
    }

    /**
     * 输入参数
     * @param inputData inputData
     */
    @Override
    public void setInputData(RtpPlayerInputData inputData) {
        initData(inputData);
        startPlayChain();
    }

}
