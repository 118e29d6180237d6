// Stand-in for the Umeng push SDK's UMessage: a push message parsed from its JSON
// ({"msg_id": ..., "body": {"custom": ...}}).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public String msg_id;
    public String custom;

    public UMessage(JSONObject json) {
        msg_id = json.optString("msg_id");
        JSONObject body = json.optJSONObject("body");
        custom = body == null ? "" : body.optString("custom");
    }
}
