/*
 * Parses JSON text into an instance of the given class through one shared Gson, turning parse
 * errors into a null result.
 */
package com.app.yz.wnlproject.components.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON解析(Gson)
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * 解析失败返回null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
