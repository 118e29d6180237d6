package com.sohu.sohuvideo.sdk.android.models;

import com.sohu.sohuvideo.sdk.android.share.ShareManager;

/**
 * Outcome of one share. resCode is 0 for success, 1 for failure and 2 for cancel.
 */
public class ShareResponse {

    private int resCode;
    private ShareManager.ShareType shareType;
    private Object extraInfo;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public void setShareType(ShareManager.ShareType shareType) {
        this.shareType = shareType;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }
}
