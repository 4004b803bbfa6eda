/*
 * Hosts the three-tab main screen and runs an app-update check. iniView builds the tabs, shows the
 * home fragment, posts the update request and starts PushService for a logged-in user. Selecting a
 * tab calls setFragment, which shows one of three layout-declared fragments and hides the others,
 * and then adjusts the title bar. onResponse handles the tag 0 reply: when the server version
 * differs from Config.App.VersionName it shows a dialog whose confirm action calls showProDialog,
 * which downloads the APK and launches the installer. A forced update consumes key presses on both
 * dialogs and calls the application's onTerminate after the installer starts.
 */
package com.app.yz.wnlproject.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.json.JsonUtil;
import com.app.yz.wnlproject.components.net.NetHelper;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.TJApplication;
import com.app.yz.wnlproject.core.base.BaseFragmentActivity;
import com.app.yz.wnlproject.customs.services.PushService;
import com.app.yz.wnlproject.models.UpdateAppEntry;
import com.app.yz.wnlproject.sharedprefer.AppSharedperKeys;
import com.app.yz.wnlproject.ui.dialogs.BuyDialog;
import com.app.yz.wnlproject.ui.dialogs.DownFileProgressDialog;
import com.app.yz.wnlproject.ui.fragments.WebviewFragment;
import com.app.yz.wnlproject.utils.LogUtil;
import com.app.yz.wnlproject.utils.StrUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class MainActivity extends BaseFragmentActivity {

    private TabLayout mTabLayout;

    /**
     * Labels by tab position; getTabView and the title bar read from here, so the order must match
     * imageResId and the fragment order in setFragment.
     */
    public String[] tabTitles = {"首页", "我的","更多"};
    int[] imageResId = {R.drawable.selector_main_tab_1, R.drawable.selector_main_tab_2, R.drawable.selector_main_tab_3};

    /**
     * The tab and fragment shown first; iniTabLayout separately marks tab 0 as selected, so the
     * two have to agree.
     */
    private final int DEFAULT_FRAGMENT_ID = 0;
    private final int FRAGMENT_COUNT = 3;
    Fragment[] fragments = null;
    /**
     * Set on every setFragment call; the tab 2 branch of the listener calls setListener on it
     * without a null check, so setFragment must have run before that tab is selected.
     */
    private WebviewFragment mWebviewFragment = null;
    UpdateAppEntry mEntry = null;
    /**
     * Non-null while a download runs; showProDialog does nothing until this is reset to null on
     * success or error, which stops a second download from starting.
     */
    private DownFileProgressDialog progressDialog;
    /**
     * Download file name built from the current time in milliseconds, so each attempt writes a new
     * file.
     */
    private String pathName = "";
    /**
     * Download address taken from the update reply; it stays "" until a differing version has been
     * reported.
     */
    public String APK_URL = "";


    @Override
    protected void iniData() {
        super.iniData();

    }

    /**
     * 初始化界面
     */
    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_main);

        mTabLayout = (TabLayout) findViewById(R.id.tabs);

        setBackGone();
        // Only a non-empty stored title replaces the third label; the default "更多" in the second
        // read only matters if the entry vanished between the two reads.
        if(!StrUtil.isEmpty(mAppSharedper.getString(AppSharedperKeys.Tab3Title,""))){
            tabTitles[2] = mAppSharedper.getString(AppSharedperKeys.Tab3Title,"更多");
        }

        // Tabs must exist before setFragment runs and before onBackPressed or onNewIntent use a
        // tab index.
        iniTabLayout();
        setFragment(DEFAULT_FRAGMENT_ID);
        setTitle("紫微万年历");
        loadData();

        // PushService is started only for a logged-in user.
        if(isLogin()) {
            Intent startIntent = new Intent(this, PushService.class);
            startService(startIntent);
        }

    }

    @Override
    public void onBackPressed() {
        // On the web tab, back first steps back through the web view's history and leaves the
        // activity only when there is none.
        if (mTabLayout.getTabAt(2).isSelected()) {
            if (mWebviewFragment != null && mWebviewFragment.canWviewGoBack()) {
                mWebviewFragment.wviewGoBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Any exception from saving state is swallowed so that it cannot crash the activity; the
        // state may then not be saved.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
        }
    }

    private void iniTabLayout() {
        // 加载自定义tab
        for (int i = 0; i < FRAGMENT_COUNT; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(getTabView(i));
            // The first tab is added already selected, before the listener is attached, so this
            // does not call onTabSelected; iniView shows fragment 0 itself.
            if (i == 0) {
                mTabLayout.addTab(tab, true);
            } else {
                mTabLayout.addTab(tab, false);
            }
        }
        // 添加Tab选择监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setFragment(tab.getPosition());
                // Both right-side title controls are hidden on every switch; a screen that needs
                // them must show them again afterwards.
                mTitleHelper.getmRightTv1().setVisibility(View.GONE);
                mTitleHelper.getmRightIv1().setVisibility(View.GONE);
                if (tab == mTabLayout.getTabAt(0)) {
                    setBackGone();
                    setTitle("紫微万年历");
                    mTitleHelper.getmRootView().setVisibility(View.VISIBLE);
                } else if (tab == mTabLayout.getTabAt(1)) {
                    setBackGone();
                    setTitle(tabTitles[tab.getPosition()] + "");
                    // The 'me' tab hides the whole title bar, so the title set just above is not
                    // visible while it is shown.
                    mTitleHelper.getmRootView().setVisibility(View.GONE);
                } else if (tab == mTabLayout.getTabAt(2)) {
                    // The click listener is installed again on each visit to the web tab; whenever
                    // the fragment invokes it, the back arrow is shown only if the web view can go
                    // back.
                    mWebviewFragment.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //判断是否回退
                            if (mWebviewFragment != null && mWebviewFragment.canWviewGoBack()) {
                                setBackShow();
                            } else {
                                setBackGone();
                            }
                        }
                    });
                    setTitle(tabTitles[tab.getPosition()] + "");
                    mTitleHelper.getmRootView().setVisibility(View.VISIBLE);
                } else {
                    // Not reached with three tabs; a fourth tab would get the app name as its
                    // title.
                    setTitle(getString(R.string.app_name));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An "index" extra from 0 to 2 selects that tab and runs the same listener as a tap; a
        // missing extra or -1 keeps the current tab. Selecting the already selected tab goes to
        // onTabReselected, which does nothing.
        int index = intent.getIntExtra("index", -1);
        if (index != -1) {
            mTabLayout.getTabAt(index).select();
        }

    }

    /**
     * 设置指定索引的tab的内容
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_main_tab_view, null);
        TextView tv = (TextView) v.findViewById(R.id.news_title);
        tv.setText(tabTitles[position]);
        ImageView img = (ImageView) v.findViewById(R.id.imageView);
        img.setImageResource(imageResId[position]);
        return v;
    }

    /**
     * 切换碎片
     *
     * @param id 要显示碎片的id
     */
    public void setFragment(int id) {
        if (fragments == null) {
            fragments = new Fragment[FRAGMENT_COUNT];
        }
        // The fragments are looked up again on every call instead of cached, so the references
        // follow whatever instances the fragment manager currently holds.
        fragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_home);
        fragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_me);
        fragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragment_webview);

        mWebviewFragment = (WebviewFragment) fragments[2];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int j = 0; j < fragments.length; j++) {
            // Exactly one fragment is shown; for example, id 1 shows the 'me' fragment and hides
            // home and web.
            if (j == id) {
                transaction.show(fragments[j]);
            } else {
                transaction.hide(fragments[j]);
            }
        }
        // commitAllowingStateLoss allows the switch even after state has been saved, at the cost
        // that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }


    private void loadData() {
        showLoadDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        // Tag 0 marks this as the update check in onResponse, where the loading dialog shown above
        // is hidden when the reply arrives.
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlUpdateapp, param, 0), this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void loadDataLock() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("mobile", mAppSharedper.getString(AppSharedperKeys.login_phone, ""));
        mNetUtil.loadDataPost(new NetPackageParams(Config.Url.UrlGetunlock, param, 1), this);

    }

    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {
        super.onResponse(result, call, response, packageParams);
        LogUtil.e(packageParams.getUrlFull() + "/n---" + result);
        hideLoadDialog();
        // Any status other than 200 shows the server message and stops; only successful replies
        // reach the tag dispatch.
        if (NetHelper.getResultByJson(result) != 200) {
            showShortToast(NetHelper.getDescByJson(result));
        } else {
            if (packageParams.getmTag() == 0) {
                //版本更新
                mEntry = JsonUtil.fromJson(result, UpdateAppEntry.class);
                // A reply that does not parse, or that has no content, is ignored without telling
                // the user.
                if (mEntry == null || mEntry.getContent() == null)
                    return;

                // Plain string comparison, so any differing version, older or newer, offers the
                // update.
                if (!StrUtil.nullToStr(mEntry.getContent().getVersion()).equals(Config.App.VersionName)) {
                    BuyDialog dialog = new BuyDialog(this);
                    dialog.setContent(StrUtil.nullToStr(mEntry.getContent().getInfo()));
                    dialog.setVipDescVisible(false);
                    dialog.setContentGravity(Gravity.LEFT);
                    dialog.showDialog();
                    APK_URL = StrUtil.nullToStr(mEntry.getContent().getUrl());
                    String Forced = StrUtil.nullToStr(mEntry.getContent().getForced());
                    // A forced value of "1" hides the left button and the close view, blocks
                    // outside-touch cancel and consumes every key including back, so none of these
                    // can close the dialog.
                    if (Forced.equals("1")) {
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setLeftBtnGone();
                        dialog.getmCloseV().setVisibility(View.GONE);
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return true;
                            }
                        });
                    }
                    dialog.setmDialogLisTener(new BuyDialog.CustomBuyDialogLisTener() {
                        @Override
                        public void onClick(int type) {
                            // Type 1 is treated as the confirm action and starts the download;
                            // other types do nothing here.
                            if (type == 1) {
                                showProDialog(Forced);
                            }
                        }
                    });
                }
            }
        }
    }

    private void showProDialog(final String Forced) {
        if (progressDialog == null) {
            progressDialog = new DownFileProgressDialog(this);
            if (Forced.equals("1")) {
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
            }
            progressDialog.showDialog();
            pathName = System.currentTimeMillis() + ".apk";
            Environment.getExternalStorageDirectory();
            Environment.getExternalStorageDirectory().getAbsolutePath();
            TJApplication.getTempDataPath();
            // tag(this) ties the request to this activity so it can be cancelled by tag; the file
            // is written to the app temp data path under pathName.
            OkGo.get(APK_URL)
                    .tag(this)
                    .execute(new FileCallback(TJApplication.getTempDataPath(), pathName) {
                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            progressDialog.dismiss();
                            progressDialog = null;
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri;
                            // From Android 7.0 a file Uri cannot be handed to another app, so a
                            // content Uri from the FileProvider is used; the authority string must
                            // match the provider registered for the app.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //为Android7.0创建Uri产生路径，创建具体看7.0以上的创建方法
                                uri = FileProvider.getUriForFile(MainActivity.this.getApplicationContext(), "com.app.yz.wnlproject.fileprovider", file);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            // Gives the installer read access to the content Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            startActivity(intent);
                            // For a forced update, the application's onTerminate is called right
                            // after the installer is started.
                            if (Forced.equals("1")) {
                                //强制更新 安装后直接退出
                                TJApplication.getInstance().onTerminate();
                            }
                        }


                        @Override
                        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                            super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                            LogUtil.e("下载进度:" + ((int) progress) + "%");
                            // progress arrives as a fraction, so it is scaled to a percent: 0.42
                            // becomes 42.
                            progressDialog.setProgress(((int) (progress * 100)), "下载进度:" + ((int) (progress * 100)) + "%", networkSpeed);

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            progressDialog.dismiss();
                            progressDialog = null;
                            showShortToast("下载失败，请重试");
                            // After a failure the update check runs again, so the update dialog
                            // appears once more.
                            loadData();     //重新提示更新
                        }
                    });
        }
    }
}
