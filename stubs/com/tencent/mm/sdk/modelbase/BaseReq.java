// Stand-in for the WeChat SDK's BaseReq: a request sent to WeChat, tagged by transaction.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {

    public String transaction;

    public boolean checkArgs() {
        return true;
    }
}
