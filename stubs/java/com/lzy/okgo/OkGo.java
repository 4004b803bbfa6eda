/*
 * Stands in for OkGo (com.lzy.okgo.OkGo), the OkHttp wrapper library, which is not served here.
 * A small replacement with only what the app calls: one shared OkHttpClient, file downloads by
 * get(url).tag(o).execute(FileCallback) and cancelTag(o).
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {

    private static OkGo sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public static synchronized OkGo getInstance() {
        if (sInstance == null) {
            sInstance = new OkGo();
        }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /**
     * Cancels the queued and running calls whose request tag equals tag.
     */
    public void cancelTag(Object tag) {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * A GET request; execute downloads the body into the callback's file.
     */
    public static class GetRequest {
        private final String mUrl;
        private Object mTag;

        GetRequest(String url) {
            mUrl = url;
        }

        public GetRequest tag(Object tag) {
            mTag = tag;
            return this;
        }

        /**
         * Takes only a FileCallback and never calls onBefore or onAfter, unlike OkGo, whose
         * execute takes any of its callbacks and calls both around the request.
         */
        public void execute(final FileCallback callback) {
            final OkGo okGo = getInstance();
            final Request request;
            try {
                request = new Request.Builder().url(mUrl).tag(mTag).build();
            } catch (final IllegalArgumentException e) {
                okGo.mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(null, null, e);
                    }
                });
                return;
            }
            okGo.mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (!call.isCanceled()) {
                        postError(call, null, e);
                    }
                }

                @Override
                public void onResponse(final Call call, final Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        final File file = callback.convertSuccess(response);
                        okGo.mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(file, call, response);
                            }
                        });
                    } catch (IOException e) {
                        if (!call.isCanceled()) {
                            postError(call, response, e);
                        }
                    } finally {
                        response.close();
                    }
                }

                private void postError(final Call call, final Response response, final Exception e) {
                    okGo.mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, response, e);
                        }
                    });
                }
            });
        }
    }
}
