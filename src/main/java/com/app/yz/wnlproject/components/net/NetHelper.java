/*
 * Reads the envelope fields of a server reply straight from raw JSON text. Unparsable text, or a
 * missing or non-numeric code, yields a fallback value instead of an exception.
 */
package com.app.yz.wnlproject.components.net;

import org.json.JSONObject;

/**
 * 解析服务器返回的 {"code":200,"desc":"...","content":{...}}
 */
public class NetHelper {

    /**
     * 返回code，不是这种JSON时返回-1
     */
    public static int getResultByJson(String json) {
        try {
            return new JSONObject(json).getInt("code");
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 返回desc，没有时返回""
     */
    public static String getDescByJson(String json) {
        try {
            return new JSONObject(json).optString("desc", "");
        } catch (Exception e) {
            return "";
        }
    }
}
