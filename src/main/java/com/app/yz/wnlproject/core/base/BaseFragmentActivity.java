/*
 * Base for support-library fragment activities, mirroring the plain activity base. onCreate
 * prepares the loading dialog, network helper and preference stores before the iniData and iniView
 * hooks run. setContentView(int) rebuilds the title helper used by the title methods. There is no
 * empty view or screen size here, and lifecycle stages go to LogUtil. Toasts share one throttle
 * timestamp, and onDestroy dismisses any loading or login dialog left showing.
 */
package com.app.yz.wnlproject.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.components.net.NetUtil;
import com.app.yz.wnlproject.components.net.OnStringCallback;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.customs.common.TitleHelper;
import com.app.yz.wnlproject.sharedprefer.AppSharedper;
import com.app.yz.wnlproject.sharedprefer.UserSharedper;
import com.app.yz.wnlproject.ui.activities.login.LoginAvtivity;
import com.app.yz.wnlproject.ui.dialogs.LoadingDialog;
import com.app.yz.wnlproject.ui.dialogs.LoginDialog;
import com.app.yz.wnlproject.utils.LogUtil;
import com.app.yz.wnlproject.utils.StrUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * FragmentActivity基类
 */
public class BaseFragmentActivity extends FragmentActivity implements OnStringCallback {

    // 网络请求工具类
    protected NetUtil mNetUtil;

    // title
    protected TitleHelper mTitleHelper = null;

    // loadingDialog
    private LoadingDialog mLoadingDialog;

    // toast
    private Toast mToast;

    // loginDialog
    private LoginDialog loginDialog = null;

    // share
    protected AppSharedper mAppSharedper;
    protected UserSharedper mUserSharedper;

    /**
     * Helpers are created before iniData and iniView, so subclasses may use them there. A subclass
     * should set its layout in one of these hooks to get a title helper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("进入onCreate");
        mLoadingDialog = new LoadingDialog(this, R.style.basedialog_style);
        mNetUtil = new NetUtil();
        mAppSharedper = new AppSharedper(this);
        mUserSharedper = new UserSharedper(this);
        iniData();
        iniView();
    }

    /**
     * Each layout change replaces mTitleHelper. setTitle, setBackGone and setBackShow need this to
     * have run, or they fail on a null helper.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        iniTitle();
    }

    /**
     * Each lifecycle callback only logs its stage after the framework call.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("onPause");

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("onStop");

    }

    /**
     * hideLoadDialog has no finishing check in this class, so it does dismiss a dialog still
     * showing during destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("onDestroy");
        hideLoadDialog();
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }

    }

    /**
     * 空实现，初始化界面空间
     */
    protected void iniView() {

    }

    /**
     * 空实现，初始化数据
     */
    protected void iniData() {

    }

    /**
     * 初始化title
     */
    private void iniTitle() {
        // Bound to the views of the layout just set.
        mTitleHelper = new TitleHelper(this);

    }

    /**
     * 设置标题栏文字
     */
    protected void setTitle(String title) {

        // A layout without a title text view is skipped.
        if (mTitleHelper.getmTitleTv() != null) {
            mTitleHelper.getmTitleTv().setText(title);
        }
    }

    /**
     * 隐藏标题栏返回按钮
     */
    protected void setBackGone() {
        if (mTitleHelper.getmTitleTv() != null) {
            mTitleHelper.getmLeftIv1().setVisibility(View.GONE);
        }
    }

    /**
     * 显示标题栏返回按钮
     */
    protected void setBackShow() {
        if (mTitleHelper.getmTitleTv() != null) {
            mTitleHelper.getmLeftIv1().setVisibility(View.VISIBLE);
        }
    }


    /**
     * Finishes directly, bypassing the framework's default back handling, which would first pop
     * the fragment back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The public void (View) shape lets a layout's android:onClick reach it. It routes through
     * onBackPressed, so overrides of that apply.
     */
    public void onBackListener(View view) {
        onBackPressed();
    }

    /**
     * 跳转至别的Activity
     */
    protected void skipActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 跳转至别的Activity，并关闭本地
     */
    protected void skipActivityFinish(Class<?> cls) {
        // The target is started before this activity finishes, so back navigation does not return
        // here.
        skipActivity(cls);
        finish();
    }

    /**
     * OnStringCallback
     */
    @Override
    public void onResponse(String result, Call call, Response response, NetPackageParams packageParams) {

    }

    /**
     * OnStringCallback
     */
    @Override
    public void onResponse(String result, NetPackageParams packageParams) {

    }

    /**
     * hideLoadDialog
     */
    public void hideLoadDialog() {
        // Dismisses only a dialog that is showing, with no finishing check, which lets onDestroy
        // use it.
        if (mLoadingDialog != null
                && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * showLoadDialog
     */
    public void showLoadDialog() {
        // Rebuilds a cleared field and avoids a second show of a dialog already up. Unlike the
        // plain activity base, it shows even while finishing.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, R.style.basedialog_style);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

    }

    /**
     * Millisecond time of the last shown toast; 0 lets the first call through.
     */
    long time = 0;

    /**
     * showShortToast
     */
    public void showShortToast(final String content) {
        // Empty text is ignored. A call within Config.Common.TOAST_TIME of the last shown toast is
        // dropped, and only shown toasts restart the window. With window W, calls at t, t + W/2
        // and t + W show the first and third.
        if (!StrUtil.isEmpty(content)) {
            synchronized (content) {
                if (time == 0) {
                    time = System.currentTimeMillis();
                } else {
                    if (System.currentTimeMillis() - time < Config.Common.TOAST_TIME) {
                        return;
                    }
                    time = System.currentTimeMillis();
                }

                if (!StrUtil.isEmpty(content)) {
                    if (mToast != null) {
                        mToast.setText(content);
                        mToast.setDuration(Toast.LENGTH_SHORT);
                    } else {
                        Toast.makeText(BaseFragmentActivity.this, content, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }

    /**
     * The string is resolved first and then takes the same throttle.
     */
    public void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    /**
     * 是否登陆
     */
    public boolean isLogin() {
        // False when the preferences are not yet created or the "isLogin" flag was never stored.
        return mAppSharedper != null ? mAppSharedper.getBoolean("isLogin", false) : false;
    }

    /**
     * 显示登陆提示dialog
     */
    protected void showLoginDialog() {

        // A new prompt is built only when none is showing, so repeated calls do not stack dialogs.
        if (loginDialog == null || (loginDialog != null && !loginDialog.isShowing())) {

            loginDialog = new LoginDialog(this);
            loginDialog.showDialog();
            loginDialog.setmDialogLisTener(new LoginDialog.CustomDialogLisTener() {
                @Override
                public void onClick(int type) {

                    // Only type 1 opens the login screen.
                    if (type == 1) {
                        Intent intent = new Intent(BaseFragmentActivity.this, LoginAvtivity.class);
                        startActivity(intent);
                    }

                }
            });
        }
    }


}
