// Stand-in for the Alipay share SDK's BaseResp: Alipay's answer to a share (0 ok, -2 cancel, -4 denied).
package com.alipay.share.sdk.openapi;

public class BaseResp {

    public int errCode;
}
