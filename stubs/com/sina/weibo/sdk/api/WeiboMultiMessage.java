// Stand-in for the old Weibo SDK's WeiboMultiMessage: text plus picture of one post.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
