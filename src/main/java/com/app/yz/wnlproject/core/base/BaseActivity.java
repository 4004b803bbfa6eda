/*
 * Supplies a shared base for plain activities. onCreate builds the network helper, the loading
 * dialog, both preference stores and the screen size, then calls the iniData and iniView hooks
 * that subclasses override. Setting a layout through setContentView(int) rebuilds the title helper
 * that the title methods depend on. The optional empty_view is looked up once, after iniView. The
 * loading, login and toast helpers share dialog fields and one throttle timestamp, and onDestroy
 * dismisses any dialog still showing. The two OnStringCallback methods are empty here for
 * subclasses to override.
 */
package com.app.yz.wnlproject.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.app.yz.wnlproject.utils.DipUtil;
import com.app.yz.wnlproject.utils.StrUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Activity基类
 */
public class BaseActivity extends Activity implements OnStringCallback {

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
     * Looked up only after iniView returns, so it stays null unless iniData or iniView set a
     * layout holding empty_view; showEmptyView and hideEmptyView then do nothing.
     */
    protected View mEmpty = null;

    /**
     * Fallback size, used only until onCreate replaces both values with the measured window size.
     */
    public int mWidth = 720;
    public int mHeight = 1980;

    /**
     * The order matters. Helpers and screen size are ready before iniData and iniView run, so
     * subclasses may use mNetUtil, the preference stores and mWidth there. empty_view is searched
     * only after iniView has had the chance to set the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println(this.getClass().getName() + "###########进入onCreate");
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(this, R.style.basedialog_style);
        mNetUtil = new NetUtil();
        mAppSharedper = new AppSharedper(this);
        mUserSharedper = new UserSharedper(this);
        mWidth = DipUtil.getWindowWidth(this);
        mHeight = DipUtil.getWindowHeight(this);
        iniData();
        iniView();
        mEmpty = findViewById(R.id.empty_view);
    }

    /**
     * Every layout change rebuilds the title helper, so setTitle, setBackGone and
     * setTitleVisible need setContentView(int) to run first; otherwise mTitleHelper is still null.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        iniTitle();
    }

    /**
     * Each lifecycle callback only prints the concrete class name and stage, then defers to the
     * framework.
     */
    @Override
    protected void onStart() {
        System.out.println(this.getClass().getName() + "###########进入onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        System.out.println(this.getClass().getName() + "###########进入onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        System.out.println(this.getClass().getName() + "###########进入onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        System.out.println(this.getClass().getName() + "###########进入onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        System.out.println(this.getClass().getName() + "###########进入onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        System.out.println(this.getClass().getName() + "###########进入onDestroy");
        super.onDestroy();
        // hideLoadDialog does nothing once finishing: dialogs still up are dismissed here, so
        // their windows do not leak
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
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
     * 初始化数据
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
        // A layout without a title text view leaves this a no-op.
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
     * 设置标题栏是否显示
     */
    protected void setTitleVisible(boolean isVisible) {

        // A layout without a title root is left untouched. GONE is used rather than INVISIBLE, so
        // a hidden bar takes no space.
        if (mTitleHelper.getmRootView() != null) {

            if (isVisible) {
                mTitleHelper.getmRootView().setVisibility(View.VISIBLE);
            } else {
                mTitleHelper.getmRootView().setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finishes directly instead of running the framework's default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Has the public void (View) shape that an android:onClick attribute in a layout can bind to.
     * It routes through onBackPressed, so a subclass override of that also handles the title back
     * button.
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
     * A non-null intentTemp is started as is and cls is not used; only a null intentTemp falls
     * back to a plain intent for cls.
     */
    public void skipActivity(Class<?> cls, Intent intentTemp) {

        Intent intent = new Intent(this, cls);
        if (intentTemp != null) {
            intent = intentTemp;
        }
        startActivity(intent);

    }

    /**
     * 跳转至别的Activity，并关闭本页
     */
    protected void skipActivityFinish(Class<?> cls) {
        // The new activity is requested first and this one is finished afterwards, so back
        // navigation does not return here.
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
        // Skipped while finishing; onDestroy then dismisses a dialog that is still showing.
        if (!BaseActivity.this.isFinishing() && mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * showLoadDialog
     */
    public void showLoadDialog() {

        // Nothing is shown once finishing, so no dialog window opens for an activity on its way
        // out. A cleared field is rebuilt, and a dialog already up is not shown twice.
        if (!BaseActivity.this.isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this, R.style.basedialog_style);
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }

        }


    }

    /**
     * Millisecond time of the last toast shown; 0 means none yet, so the first call always passes
     * the throttle.
     */
    long time = 0;

    /**
     * showShortToast
     */
    public void showShortToast(final String content) {
        // Null or empty text is ignored. A call within Config.Common.TOAST_TIME of the last shown
        // toast is dropped, whatever its text, and the timestamp moves only when a toast shows.
        // With a window of W ms, a toast at t shows, one at t + W - 1 is dropped, and one at t + W
        // shows and restarts the window.
        if (!StrUtil.isEmpty(content)) {
            synchronized (content) {
                if (time == 0) {
                    time = System.currentTimeMillis();
                } else {
                    if ((System.currentTimeMillis() - time) < Config.Common.TOAST_TIME) {
                        return;
                    }
                    time = System.currentTimeMillis();
                }
                if (!StrUtil.isEmpty(content)) {
                    if (mToast != null) {
                        mToast.setText(content);
                        mToast.setDuration(Toast.LENGTH_SHORT);
                    } else {
                        Toast.makeText(BaseActivity.this, content, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * The resource id must resolve to a string; the text then goes through the same throttle.
     */
    public void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    /**
     * 是否登陆
     */
    public boolean isLogin() {
        // Reads the "isLogin" flag from the app preferences. The answer is false before onCreate
        // has created them and when the flag was never stored.
        return mAppSharedper != null ? mAppSharedper.getBoolean("isLogin", false) : false;
    }

    /**
     * 显示登陆提示dialog
     */
    protected void showLoginDialog() {

        // A new prompt is built only when none is showing, so repeated calls while one is up do
        // not stack dialogs.
        if (loginDialog == null || (loginDialog != null && !loginDialog.isShowing())) {

            loginDialog = new LoginDialog(this);
            loginDialog.showDialog();
            loginDialog.setmDialogLisTener(new LoginDialog.CustomDialogLisTener() {
                @Override
                public void onClick(int type) {

                    // Type 1 opens the login screen; any other type starts nothing here.
                    if (type == 1) {
                        Intent intent = new Intent(BaseActivity.this, LoginAvtivity.class);
                        startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * 获取通用布局
     */
    public View getCommonHeaderView(int headHeight) {

        // Inflated with no parent, so the caller must attach the returned view. Only the inner
        // header_view gets the requested height in pixels, with the full parent width.
        View headerView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.layout_common_header, null);
        View header_view = headerView.findViewById(R.id.header_view);
        header_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headHeight));
        return headerView;
    }

    /**
     * 显示空页面
     */
    protected void showEmptyView() {
        // A no-op when the layout has no empty_view.
        if (mEmpty != null) {
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏空页面
     */
    protected void hideEmptyView() {
        if (mEmpty != null) {
            mEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * The id must name a TextView in the current layout; otherwise the lookup or the cast fails at
     * run time.
     */
    protected void setTv(int resId, String value) {
        ((TextView) findViewById(resId)).setText(value);
    }

    /**
     * Id is the TextView, and resId the color resource applied to its text.
     */
    protected void setTvColor(int Id, int resId) {
        ((TextView) findViewById(Id)).setTextColor(getResources().getColor(resId));
    }


}
