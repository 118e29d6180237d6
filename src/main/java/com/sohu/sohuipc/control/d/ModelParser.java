/*
 * Turns a JSON string into a model with fastjson and rejects the result unless its status is one
 * of four accepted values.
 */
package com.sohu.sohuipc.control.d;

import com.alibaba.fastjson.JSON;
import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;
import com.sohu.sohuvideo.sdk.android.models.RemoteException;

import org.json.JSONException;

public class ModelParser {

    /**
     * A fastjson parse error is rethrown as org.json's JSONException, carrying only the message.
     */
    public static <T extends AbstractBaseModel> T parseModel(Class<T> clazz, String json) throws JSONException, RemoteException {
        T t = null;
        try {
            t = JSON.parseObject(json, clazz);
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new JSONException(e.getMessage());
        }
        // A null parse result becomes a JSONException, so a returned model is never null.
        if (t != null) {
            // 以下状态码视为成功，其余抛出 RemoteException
            if (t.getStatus() == 200
                    || t.getStatus() == 0
                    || t.getStatus() == 40006
                    || t.getStatus() == 10001) {

            } else {
                // Any other status throws RemoteException carrying that status. Example: a status
                // of 500 throws, while 0 returns the model.
                throw new RemoteException(t.getStatus(), null);
            }
        } else {
            throw new JSONException("JsonParser result is null.");
        }
        return t;
    }
}
