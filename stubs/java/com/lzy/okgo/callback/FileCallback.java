/*
 * Stands in for OkGo's com.lzy.okgo.callback.FileCallback (the OkGo library is not served here).
 * A small replacement: saves a response body as destFileDir/destFileName and reports progress,
 * success and errors on the main thread (OkGo calls these).
 */
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback {

    // Least time between two progress reports, in milliseconds
    private static final long REFRESH_TIME = 200;

    private final String mDestFileDir;
    private final String mDestFileName;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    /**
     * Only this two-argument form exists here. OkGo also has FileCallback() and
     * FileCallback(destFileName), which default to its download folder and a name taken from the
     * response.
     */
    public FileCallback(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    public abstract void onSuccess(File file, Call call, Response response);

    /**
     * @param progress     fraction done, 0..1 (0 while the size is unknown)
     * @param networkSpeed bytes per second
     */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void onError(Call call, Response response, Exception e) {
    }

    /**
     * Writes the body into the destination file, reporting progress; runs on OkHttp's thread.
     */
    public File convertSuccess(Response response) throws IOException {
        File dir = new File(mDestFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, mDestFileName);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                if (now - lastReport >= REFRESH_TIME || current == total) {
                    lastReport = now;
                    postProgress(current, total, Math.max(1, now - start));
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        if (current != total) {
            // The size was unknown: report the end once
            postProgress(current, current, Math.max(1, System.currentTimeMillis() - start));
        }
        return file;
    }

    private void postProgress(final long current, final long total, final long elapsedMs) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                float progress = total > 0 ? current / (float) total : 0f;
                downloadProgress(current, total, progress, current * 1000 / elapsedMs);
            }
        });
    }
}
