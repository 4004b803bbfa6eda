/*
 * Splash screen that fetches the server configuration, waits for the storage permission check,
 * then moves on to MainActivity and requests advert data. Both network calls go through mNetUtil
 * with this activity as callback and arrive in onResponse, told apart by tag: 0 for config, 1 for
 * adverts. Config results go to static Config.App fields and shared preferences. Advert results go
 * to preferences and, when an image is named, are shown in AdvActivity from a cached or freshly
 * downloaded file. The advert request is sent only after this activity has finished, so its
 * response arrives while MainActivity is on screen.
 */
package com.app.yz.wnlproject.ui.activities.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.json.JsonUtil;
import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.TJApplication;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.models.AdvEntry;
import com.app.yz.wnlproject.models.ConfigEntry;
import com.app.yz.wnlproject.ui.activities.MainActivity;
import com.app.yz.wnlproject.utils.LogUtil;
import com.app.yz.wnlproject.utils.StrUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class WelcomeActivity extends BaseActivity {
    private static final int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE = 0x123;
    /**
     * Remaining retries for a failed config request; 10 allows up to 11 attempts in all.
     */
    private int ConfigHttpCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Advert link and title are blanked before any request, so a failed advert fetch leaves
        // them empty rather than stale.
        mAppSharedper.putString("Tab3Url", "");
        mAppSharedper.putString("Tab3Title", "");
        loadData();
        // Runtime permission checks exist only from Android 6.0; older versions hold
        // WRITE_EXTERNAL_STORAGE from install and go straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE);
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE:
                // goToMain runs whether or not the permission was granted; grantResults are not
                // read.
                goToMain();
                break;
            default:
                break;
        }
    }

    private void loadAdvData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Tag 1 marks this as the advert request in onResponse.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlGuanggaoimg, params, 1), this);
    }

    private void goToMain() {
        // Keeps the splash visible for 1500 ms before leaving.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // goIndex finishes this activity before loadAdvData sends the advert request.
                goIndex();
                loadAdvData();
            }
        }, 1500);
    }

    private void goIndex() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void loadData() {
        HashMap<String, String> param = new HashMap<>();
        // Tag 0 marks this as the config request in onResponse.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlConfig, param, 0), this);
    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        // Every response, success or failure, ends the loading dialog first.
        hideLoadDialog();
        LogUtil.e("config返回值：" + result);
        if (NetHelper.getResultByJson(result) != 200) {
            showShortToast(NetHelper.getDescByJson(result));
            // A failed config call is resent at once, with no delay, until ConfigHttpCount reaches
            // 0; a failed advert call is not retried.
            if (packageParams.getmTag() == 0 && ConfigHttpCount > 0) {
                ConfigHttpCount--;
                loadData();
            } else {
                showShortToast("");
            }
        } else {

            if (packageParams.getmTag() == 0) {
                ConfigEntry mConfig = JsonUtil.fromJson(result, ConfigEntry.class);
                if (mConfig == null || mConfig.getContent() == null) {
                    return;
                }
                // Server-supplied roots replace the static values and are also saved to
                // preferences; iniConfig then rebuilds the URLs that derive from them.
                Config.App.Config = true;
                Config.App.HttpRoot = mConfig.getContent().getUrl();
                Config.App.HttpH5Root = mConfig.getContent().getH5_url();
                Config.App.HttpResourceRoot = mConfig.getContent().getImg_url();
                Config.App.HttpH5ShareRoot = mConfig.getContent().getH5_share();
                mAppSharedper.putString("status", StrUtil.nullToStr(mConfig.getContent().getStatus()));
                mAppSharedper.putString("HttpRoot", Config.App.HttpRoot);
                mAppSharedper.putString("HttpH5Root", Config.App.HttpH5Root);
                mAppSharedper.putString("HttpH5ShareRoot", Config.App.HttpH5ShareRoot);
                mAppSharedper.putString("HttpResourceRoot", Config.App.HttpResourceRoot);
                mAppSharedper.putString("online", StrUtil.nullToStr(mConfig.getContent().getOnline()));
                Config.Url.iniConfig();
            }
            if (packageParams.getmTag() == 1) {
                final AdvEntry advEntry = JsonUtil.fromJson(result, AdvEntry.class);
                if (advEntry == null || advEntry.getContent() == null) {
                    return;
                }
                mAppSharedper.putString("Tab3Url", StrUtil.nullToStr(advEntry.getContent().getGuanggao().getH5url()));
                mAppSharedper.putString("Tab3Title", StrUtil.nullToStr(advEntry.getContent().getGuanggao().getH5title()));
                mAppSharedper.putString("Msg", StrUtil.nullToStr(advEntry.getContent().getGuanggao().getMsg()));
                // Only the last path segment becomes the local file name, so "ad/2/banner.jpg"
                // becomes "banner.jpg" and adverts with the same name share one cached file.
                String[] imgarray = advEntry.getContent().getGuanggao().getImg().split("/");
                final String imageName = imgarray[imgarray.length - 1];
                if (!StrUtil.isEmpty(imageName)) {
                    File imageFile = new File(TJApplication.getImageDataPath() + imageName);
                    if (!imageFile.exists()) {
                        // The download URL is the resource root from the config response plus the
                        // image path as given.
                        String imageUrl = Config.App.HttpResourceRoot + advEntry.getContent().getGuanggao().getImg();
                        // The request is tagged with this activity, and the file is saved under
                        // the image data path with the same name, so a later launch finds it and
                        // skips the download.
                        OkGo.get(imageUrl)
                                .tag(this)
                                .execute(new FileCallback(TJApplication.getImageDataPath(), imageName) {
                                    @Override
                                    public void onSuccess(File file, Call call, Response response) {
                                        // This activity has already finished by the time the
                                        // download completes; the intent is built with
                                        // TJApplication.TopActivity as its context.
                                        Intent intent = new Intent(TJApplication.TopActivity, AdvActivity.class);
                                        intent.putExtra("file", file + "");
                                        intent.putExtra("h5title", advEntry.getContent().getGuanggao().getH5title());
                                        intent.putExtra("h5url", advEntry.getContent().getGuanggao().getH5url());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);

                                    }
                                });
                    } else {
                        // A cached image is shown right away with no network call.
                        Intent intent = new Intent(TJApplication.TopActivity, AdvActivity.class);
                        intent.putExtra("file", imageFile + "");
                        intent.putExtra("h5title", advEntry.getContent().getGuanggao().getH5title());
                        // The same link as a fresh download passes.
                        intent.putExtra("h5url", advEntry.getContent().getGuanggao().getH5url());
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
