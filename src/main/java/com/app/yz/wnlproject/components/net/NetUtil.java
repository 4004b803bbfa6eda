/*
 * Sends a form POST for a NetPackageParams through the OkHttpClient held by OkGo and hands the
 * reply text back on the main thread. loadDataPost copies the caller's parameters and adds the
 * stored user's uid and sessionid. It then picks a form body, or a multipart body when files are
 * given, tags the request with the callback and enqueues it. Uncancelled outcomes and a rejected
 * URL all go through deliver, which posts to mHandler so OnStringCallback runs on the main looper.
 */
package com.app.yz.wnlproject.components.net;

import android.os.Handler;
import android.os.Looper;

import com.app.yz.wnlproject.core.TJApplication;
import com.app.yz.wnlproject.sharedprefer.UserSharedper;
import com.app.yz.wnlproject.sharedprefer.UserSharedperKeys;
import com.app.yz.wnlproject.utils.LogUtil;
import com.app.yz.wnlproject.utils.StrUtil;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：POST表单(有文件时multipart)，自动带上uid、sessionid，主线程回调。
 * 每个请求以回调对象为tag，OkGo.getInstance().cancelTag(回调对象)可取消。
 */
public class NetUtil {

    // 请求失败时回调的内容
    public static final String FAIL_RESULT = "{\"code\":-1,\"desc\":\"网络请求失败\",\"content\":\"\"}";

    /**
     * Content type given to every uploaded file part, whatever the file actually holds.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread even when this object is
     * created on another thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void loadDataPost(NetPackageParams packageParams, OnStringCallback callback) {
        loadDataPost(packageParams, callback, null);
    }

    public void loadDataPost(final NetPackageParams packageParams, final OnStringCallback callback, HashMap<String, File> files) {
        // Copied so that adding uid and sessionid leaves the map held by packageParams unchanged;
        // these two keys overwrite any caller values of the same name.
        HashMap<String, String> params = new HashMap<String, String>(packageParams.getParams());
        UserSharedper user = new UserSharedper(TJApplication.getInstance());
        params.put(UserSharedperKeys.Uid, user.getUid());
        params.put(UserSharedperKeys.Sessionid, user.getSessionId());

        RequestBody body;
        if (files == null || files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), StrUtil.nullToStr(entry.getValue()));
            }
            body = builder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), StrUtil.nullToStr(entry.getValue()));
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // Each file goes under its map key as the field name, with its own file name. The
                // file is read only when the body is written, so an unreadable file shows up as
                // onFailure.
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
            }
            body = builder.build();
        }

        Request request;
        try {
            // Tagging with the callback is what lets OkGo.cancelTag(callback) find this call.
            // Request.Builder.url rejects malformed or non-http URLs with
            // IllegalArgumentException.
            request = new Request.Builder().url(packageParams.getUrl()).post(body).tag(callback).build();
        } catch (IllegalArgumentException e) {
            // 地址不可用，按失败回调
            LogUtil.e("NetUtil", packageParams.getUrl() + " " + e);
            // Still posted through the handler, so this immediate failure also reaches the
            // callback asynchronously, with a null call and response.
            deliver(FAIL_RESULT, null, null, packageParams, callback);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("NetUtil", packageParams.getUrl() + " " + e);
                // 被取消的请求(界面已关闭)不再回调
                if (!call.isCanceled()) {
                    deliver(FAIL_RESULT, call, null, packageParams, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result;
                try {
                    // Any HTTP status lands here, so an error page's body is delivered as the
                    // result. The body is consumed by this read, so callbacks cannot read
                    // response.body() again.
                    result = response.body().string();
                } catch (IOException e) {
                    result = FAIL_RESULT;
                }
                if (!call.isCanceled()) {
                    deliver(result, call, response, packageParams, callback);
                }
            }
        });
    }

    private void deliver(final String result, final Call call, final Response response,
                         final NetPackageParams packageParams, final OnStringCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, call, response, packageParams);
                callback.onResponse(result, packageParams);
            }
        });
    }
}
