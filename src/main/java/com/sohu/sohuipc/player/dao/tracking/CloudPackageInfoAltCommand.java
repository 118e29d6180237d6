/*
 * Requests the package flag for the camera serial through getPackageFlag, parses it as
 * CloudPackageInfoDataModel and stores it with setCloudPackageInfo before posting success. It
 * posts the empty event when the model or its data is null. It uses the same data type as
 * CloudPackageInfoCommand, so subscribers cannot tell the two apart by event.
 */
package com.sohu.sohuipc.player.dao.tracking;

import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.player.dao.enums.CommandRequestPrority;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.model.CloudPackageInfoDataModel;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import okhttp3.Request;

/**
 * 云视频套餐
 */
public class CloudPackageInfoAltCommand extends BaseCommand {

    public CloudPackageInfoAltCommand(PlayerOutputData outputData) {
        super(outputData, VideoDetailDataType.DATA_TYPE_1_CLOUD_TIPS, CommandRequestPrority.PRORITY_HIGH);
    }

    @Override
    protected boolean doExecute() {
        Request httpRequest = ApiRequests.getPackageFlag(outputData.getCameraSn());
        sendRequest(httpRequest, this, new DefaultResultParser(CloudPackageInfoDataModel.class));
        return true;
    }

    @Override
    public void onSuccess(Object obj, OkHttpSession session) {
        CloudPackageInfoDataModel model = (CloudPackageInfoDataModel) obj;
        // Only null is checked here; the fields inside the data are stored as they arrive.
        if (model != null && model.getData() != null) {
            outputData.setCloudPackageInfo(model.getData());
            postSuccessEvent();
        } else {
            postEmptyEvent();
        }
    }

}
