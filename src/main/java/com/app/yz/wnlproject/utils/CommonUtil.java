/*
 * Checks for the app whose package is Config.App.RootZwtj through AppUtils, and copies plain text
 * to the system clipboard.
 */
package com.app.yz.wnlproject.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.app.yz.wnlproject.core.Config;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 关联应用(Config.App.RootZwtj)是否已安装
     */
    public static boolean checkAppExist(Context context) {
        return AppUtils.checkPackage(context, Config.App.RootZwtj);
    }

    /**
     * 复制到剪贴板
     */
    public static void Copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is "text"; the new clip replaces whatever was on the clipboard.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
