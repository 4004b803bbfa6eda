/*
 * Writes error-level log lines, under the tag "wnl" unless one is given, and only when
 * Config.App.DEBUG is true.
 */
package com.app.yz.wnlproject.utils;

import android.util.Log;

import com.app.yz.wnlproject.core.Config;

/**
 * 日志，仅在Config.App.DEBUG时输出
 */
public class LogUtil {

    private static final String TAG = "wnl";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (Config.App.DEBUG) {
            // String.valueOf logs a null message as the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }
}
