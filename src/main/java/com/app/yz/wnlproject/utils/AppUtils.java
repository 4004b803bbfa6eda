/*
 * Asks the PackageManager whether a package is installed, and opens an installed one by its launch
 * intent.
 */
package com.app.yz.wnlproject.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 其他应用的检查与打开
 */
public class AppUtils {

    /**
     * 包名为packageName的应用是否已安装
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (StrUtil.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 fetch only basic info; NameNotFoundException is how an absent package is
            // reported.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 用启动Intent打开应用
     */
    public static void openApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher activity gives null, and then nothing is started.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
