package com.sohu.sohuvideo.sdk.android.models;

/**
 * Extra info of a share to the fox-friend app: the refer id, an action URL that replaces the
 * shared link when set, and whether sharing is allowed at all.
 */
public class FoxFriendExtraInfo {

    private String refer_id;
    private String action_url;
    private boolean supportShare;

    public String getRefer_id() {
        return refer_id;
    }

    public void setRefer_id(String refer_id) {
        this.refer_id = refer_id;
    }

    public String getAction_url() {
        return action_url;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    public boolean isSupportShare() {
        return supportShare;
    }

    public void setSupportShare(boolean supportShare) {
        this.supportShare = supportShare;
    }
}
