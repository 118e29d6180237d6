// Stand-in for the Alipay share SDK's BaseReq: a request from Alipay to the app.
package com.alipay.share.sdk.openapi;

public class BaseReq {
}
