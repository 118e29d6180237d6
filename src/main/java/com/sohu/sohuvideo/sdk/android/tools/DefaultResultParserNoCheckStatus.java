/*
 * Passes the raw body text and the model class given at construction to
 * DataParseUtils.parseCommonContentNoCheckStatus; the Response is not read.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import com.common.sdk.net.connect.interfaces.IResultParser;
import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

import okhttp3.Response;

public class DefaultResultParserNoCheckStatus implements IResultParser {

    Class<? extends AbstractBaseModel> cls;

    public DefaultResultParserNoCheckStatus(Class<? extends AbstractBaseModel> cls) {
        this.cls = cls;
    }

    @Override
    public Object parse(Response response, String content) throws Exception {
        // Unlike DefaultResultNoStatusParser, the content is not trimmed first.
        return DataParseUtils.parseCommonContentNoCheckStatus(cls, content);
    }

}
