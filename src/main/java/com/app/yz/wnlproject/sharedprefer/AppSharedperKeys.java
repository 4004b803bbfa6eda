/*
 * String key constants for the app-wide store used through AppSharedper, plus a nested Value class
 * holding the two login-state booleans. Reads and writes match on the string values, not on the
 * field names, so renaming a field is harmless but changing a string makes reads miss entries
 * stored under the old key.
 */
package com.app.yz.wnlproject.sharedprefer;

public class AppSharedperKeys {

    public static final String IsLOGIN = "isLogin";
    /**
     * MainActivity reads this entry, defaulting to "", as the mobile parameter of its unlock
     * request.
     */
    public static final String login_phone = "phone";
    public static final String login_pw = "Pw";

    public static final String IsFirstIn = "isFirstLogin";
    public static final String HttpRoot = "HttpRoot";                   //请求根网址
    public static final String HttpH5Root = "HttpH5Root";                   //h5网址
    public static final String HttpH5ShareRoot = "HttpH5ShareRoot";               //h5网址
    public static final String HttpResourceRoot = "HttpResourceRoot";

    public static final String VersionCode = "VersionCode";
    public static final String Status = "status";                           //请求状态
    public static final String Msg = "Msg";
    public static final String Longitude = "Longitude";
    public static final String Latitude = "Latitude";

    public static final String CodeTime = "CodeTime";
    public static final String NET_HTTP_HEAD = "NET_HTTP_HEAD"; //网络请求头

    public static final String OnlineTime = "online";
    /**
     * MainActivity replaces the third tab's label with this value when it is non-empty.
     */
    public static final String Tab3Title = "Tab3Title";
    public static final String Tab3Url = "Tab3Url";

    public static class Value {
        //已登录
        public static final boolean IsLOGIN_True = true;
        //未登录
        public static final boolean IsLOGIN_False = false;
    }

}
