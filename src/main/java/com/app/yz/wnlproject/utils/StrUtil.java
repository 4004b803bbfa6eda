/*
 * Null-tolerant string helpers: emptiness, null to "" or 0, two-digit padding and email matching.
 */
package com.app.yz.wnlproject.utils;

import android.util.Patterns;

/**
 * 字符串工具
 */
public class StrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null变为""
     */
    public static String nullToStr(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 转为int，null或不是数字时为0
     */
    public static int nullToInt(Object obj) {
        try {
            // Trims first, so " 12 " gives 12; "", "1.5" and values past int range all fall to 0.
            return Integer.parseInt(nullToStr(obj).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 补足两位，如 3 -> "03"
     */
    public static String format2f(int value) {
        // Only 0 to 9 get a leading zero: 3 gives "03", 12 stays "12", and -3 stays "-3".
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }

    public static boolean isEmail(String str) {
        return !isEmpty(str) && Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }
}
