/*
 * Thin wrappers around Gson that turn JSON text into objects or maps, or check whether text
 * parses, swallowing parse errors instead of throwing.
 */
package com.sohu.jch.rloud.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {

    public static <T> T getObj(String jsonStr, Class<T> clazz) {
        T data = null;
        try {
            Gson gson = new Gson();
            // Any exception leaves data null, so a null result means either unparseable text or a
            // JSON null.
            data = gson.fromJson(jsonStr, clazz);
        } catch (Exception e) {

        }
        return data;

    }

    /**
     * jsonStr.
     *
     * @param jsonStr jsonstring.
     * @return true:is gson,false:another.
     */
    public static boolean isGoodJson(String jsonStr) {
        boolean flag = false;
        if (jsonStr != null && !jsonStr.equals("")) {
            try {
                JsonParser parser = new JsonParser();
                // JsonParser parses leniently, so text that isn't strict JSON can still count as
                // good.
                parser.parse(jsonStr);
                flag = true;
            } catch (JsonParseException e) {
            }
        }
        return flag;
    }

    public static List<Map<String, Object>> listKeyMaps(String jsonStr) {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        try {
            Gson gson = new Gson();
            // Values take Gson's default types: [{"n":1}] yields one map with n → 1.0 as a Double.
            // On an exception the empty list stays.
            data = gson.fromJson(jsonStr, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        } catch (Exception e) {
        }

        return data;
    }
}
