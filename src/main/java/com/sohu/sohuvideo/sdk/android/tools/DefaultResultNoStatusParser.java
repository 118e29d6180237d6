/*
 * Trims the response body and passes it, with the model class given at construction, to
 * DataParseUtils.parseCommonContentNoStatus; the Response is not read.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import com.common.sdk.net.connect.interfaces.IResultParser;
import com.sohu.sohuvideo.sdk.android.models.AbstractModel;

import okhttp3.Response;

public class DefaultResultNoStatusParser implements IResultParser {

    Class<? extends AbstractModel> cls;

    public DefaultResultNoStatusParser(Class<? extends AbstractModel> cls) {
        this.cls = cls;
    }

    @Override
    public Object parse(Response response, String content) throws Exception {
        String jsonString = content;
        // A null body is passed on as null rather than trimmed.
        if (jsonString != null) {
            jsonString = jsonString.trim();
        }
        return DataParseUtils.parseCommonContentNoStatus(cls, jsonString);
    }

}
