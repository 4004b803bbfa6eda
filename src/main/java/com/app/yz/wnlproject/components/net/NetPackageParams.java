/*
 * Holds one request's base URL, its form parameters and an int tag. NetUtil posts the parameters
 * as a body, while getUrlFull builds a query-string URL from the same data.
 */
package com.app.yz.wnlproject.components.net;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次请求的地址、参数和标记(tag区分同一界面的不同请求)
 */
public class NetPackageParams {

    private String mUrl;
    private HashMap<String, String> mParams;
    private int mTag;

    public NetPackageParams(String url, HashMap<String, String> params, int tag) {
        mUrl = url;
        // The map is kept by reference, not copied, and a null map becomes empty so later loops
        // never see null.
        mParams = params != null ? params : new HashMap<String, String>();
        mTag = tag;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 带参数的完整地址，如 http://host/a.html?k=v&k2=v2
     */
    public String getUrlFull() {
        StringBuilder sb = new StringBuilder(mUrl);
        // The separator starts as & when the URL already has a query: a.html?x=1 becomes
        // a.html?x=1&k=v. HashMap iteration leaves parameter order unspecified.
        char sep = mUrl.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            sb.append(sep).append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    public int getmTag() {
        return mTag;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }
}
