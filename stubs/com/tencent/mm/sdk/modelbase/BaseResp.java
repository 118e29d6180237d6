// Stand-in for the WeChat SDK's BaseResp: WeChat's answer, carrying the request's transaction.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
