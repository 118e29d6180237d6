/*
 * Holds a share code and a link to share; fastjson fills share_url from the h5_url_share JSON key
 * rather than from a key with the field's own name.
 */
package com.sohu.sohuipc.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ShareCodeModel {
    private String share_code;

    @JSONField(name = "h5_url_share")
    private String share_url;

    public String getShare_code() {
        return share_code;
    }

    public void setShare_code(String share_code) {
        this.share_code = share_code;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
