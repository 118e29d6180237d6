package com.sohu.sohuvideo.sdk.android.tools;

import com.common.sdk.net.connect.interfaces.IResultParser;
import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

import okhttp3.Response;

/**
 * Parses a reply into the given model and fails on a status that carries no data, so the listener
 * gets onFailure with the session holding the server's status and text.
 */
public class DefaultResultParser implements IResultParser {

    Class<? extends AbstractBaseModel> cls;

    public DefaultResultParser(Class<? extends AbstractBaseModel> cls) {
        this.cls = cls;
    }

    @Override
    public Object parse(Response response, String content) throws Exception {
        return DataParseUtils.parseCommonContent(cls, content);
    }
}
