package com.sohu.sohuvideo.sdk.android.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.sohu.sohuvideo.sdk.android.BaseAppConstants;
import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;
import com.sohu.sohuvideo.sdk.android.models.AbstractModel;
import com.sohu.sohuvideo.sdk.android.models.RemoteException;

/**
 * Turns the server's JSON into models. Fields are filled by name, private ones included, so models
 * with getters only read back what the server sent.
 */
public class DataParseUtils {

    /**
     * Parses without looking at any status. Returns null for empty content.
     */
    public static AbstractModel parseCommonContentNoStatus(Class<? extends AbstractModel> cls, String content) {
        return JSON.parseObject(content, cls, Feature.SupportNonPublicField);
    }

    public static AbstractBaseModel parseCommonContentNoCheckStatus(Class<? extends AbstractBaseModel> cls,
            String content) {
        return (AbstractBaseModel) parseCommonContentNoStatus(cls, content);
    }

    /**
     * Parses and accepts only the statuses that carry data: 200, 0, user expired (40006) and the
     * video detail error (10001). Any other status throws RemoteException with that status.
     */
    public static AbstractBaseModel parseCommonContent(Class<? extends AbstractBaseModel> cls, String content)
            throws RemoteException {
        AbstractBaseModel model = parseCommonContentNoCheckStatus(cls, content);
        if (model != null) {
            int status = model.getStatus();
            if (status != BaseAppConstants.STATUS_CODE_SUCCESS && status != 0
                    && status != BaseAppConstants.STATUS_CODE_USER_EXPIRED
                    && status != BaseAppConstants.STATUS_VIDEO_DETAIL_ERROR_STATUS) {
                throw new RemoteException(status, null);
            }
        }
        return model;
    }
}
