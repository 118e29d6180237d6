/*
 * Asks the server to accept the free package for the camera serial, stores the returned data on
 * outputData and posts success. Unlike the list commands, a reply with no model or no data is
 * reported as a failure with an empty message and code -1. Screens therefore handle it on the same
 * path as a network error.
 */
package com.sohu.sohuipc.player.dao.tracking;

import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.player.dao.enums.CommandRequestPrority;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.model.CloudPackageFreeDataModel;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import okhttp3.Request;

/**
 * 免费开通套餐
 */
public class CloudPackageFreeCommand extends BaseCommand {

    public CloudPackageFreeCommand(PlayerOutputData outputData) {
        super(outputData, VideoDetailDataType.DATA_TYPE_5_CLOUD_PACKAGE_FREE_ACCEPT, CommandRequestPrority.PRORITY_HIGH);
    }

    /**
     * The form the screens call; same as check().
     */
    public boolean execute() {
        // Always true, because check() returns true when the holder is destroyed and doExecute()
        // returns true otherwise.
        return check();
    }

    @Override
    protected boolean doExecute() {
        Request httpRequest = ApiRequests.acceptFreePackage(outputData.getCameraSn());
        sendRequest(httpRequest, this, new DefaultResultParser(CloudPackageFreeDataModel.class));
        return true;
    }

    @Override
    public void onSuccess(Object obj, OkHttpSession session) {
        CloudPackageFreeDataModel model = (CloudPackageFreeDataModel) obj;
        if (model != null && model.getData() != null) {
            outputData.setCloudPackageFreeModel(model.getData());
            postSuccessEvent();
        } else {
            // 返回数据为空时按请求失败处理
            postFailureEvent("", -1);
        }
    }

}
