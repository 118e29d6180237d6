// Stand-in for the old Weibo SDK's BaseRequest: a request to Weibo, tagged by transaction.
package com.sina.weibo.sdk.api.share;

public class BaseRequest {

    public String transaction;
}
