/*
 * Receives a request's reply text twice in a row on the main thread, the detailed form first.
 */
package com.app.yz.wnlproject.components.net;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求回调，在主线程先后调用两种形式；失败时call、response可为null
 */
public interface OnStringCallback {

    void onResponse(String result, Call call, Response response, NetPackageParams packageParams);

    void onResponse(String result, NetPackageParams packageParams);
}
