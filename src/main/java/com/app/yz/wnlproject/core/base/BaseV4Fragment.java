/*
 * Base for support-library fragments. onActivityCreated builds the loading dialog, network helper
 * and preference stores, and fills mWidth and mHeight. The navigation, dialog, toast and login
 * helpers all work through getActivity(). The helpers are null before onActivityCreated, and most
 * methods need an attached fragment. A time field throttles toasts for each fragment.
 */
package com.app.yz.wnlproject.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.components.net.NetUtil;
import com.app.yz.wnlproject.components.net.OnStringCallback;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.TJApplication;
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
 * v4包下的fragment基类
 */
public class BaseV4Fragment extends Fragment implements OnStringCallback {

    // 网络请求工具类
    protected NetUtil mNetUtil;

    // 根布局view
    protected View mView;

    // loadingDialog
    private LoadingDialog mLoadingDialog;

    // toast
    private Toast mToast;

    // share
    protected AppSharedper mAppSharedper;
    protected UserSharedper mUserSharedper;

    /**
     * Zero until onActivityCreated. They stay zero if neither the application nor an activity
     * supplies a size.
     */
    public int mWidth = 0;
    public int mHeight = 0;

    /**
     * Runs once the host activity exists. Before it the fields are null, which isLogin reports as
     * false.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLoadingDialog = new LoadingDialog(getActivity(), R.style.basedialog_style);
        mNetUtil = new NetUtil();
        mAppSharedper = new AppSharedper(getActivity());
        mUserSharedper = new UserSharedper(getActivity());

        // Only a width above 0 on the application instance counts, and then its height is taken
        // with it. Otherwise the size is measured from the host window, provided the fragment is
        // still attached.
        if (TJApplication.getInstance().mWidth > 0) {
            mWidth = TJApplication.getInstance().mWidth;
            mHeight = TJApplication.getInstance().mHeight;
        } else if (getActivity() != null) {
            mWidth = DipUtil.getWindowWidth(getActivity());
            mHeight = DipUtil.getWindowHeight(getActivity());
        }

    }

    /**
     * 跳转至别的Activity
     */
    public void skipActivity(Class<?> cls) {
        // getActivity() is null while detached, so call this only on an attached fragment.
        Intent intent = new Intent(getActivity(), cls);
        getActivity().startActivity(intent);
    }

    /**
     * A non-null intentTemp is started unchanged and cls is ignored. Otherwise an intent for cls
     * is started through the fragment.
     */
    public void skipActivity(Class<?> cls, Intent intentTemp) {

        Intent intent = new Intent(getActivity(), cls);
        if (intentTemp != null) {
            intent = intentTemp;
        }
        startActivity(intent);

    }

    /**
     * 跳转至别的Activity，并关闭本地
     */

    public void skipActivityFinishNow(Class<?> cls) {
        // Starts the target, then finishes the whole host activity.
        skipActivity(cls);
        getActivity().finish();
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
        // Dismisses only a dialog that is showing; there is no finishing check.
        if (mLoadingDialog != null
                && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * showLoadDialog
     */
    public void showLoadDialog() {
        // Rebuilds a cleared field against the current activity, and does not show a dialog
        // already up.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), R.style.basedialog_style);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

    }

    /**
     * Millisecond time of the last shown toast, 0 before the first, kept for each fragment
     * instance.
     */
    long time = 0;

    /**
     * showShortToast
     */
    public void showShortToast(final String content) {
        // Empty text is ignored. Calls within Config.Common.TOAST_TIME of the last shown toast are
        // dropped without moving the timestamp. With window W, a toast at t shows, one at t + W -
        // 1 is dropped, and one at t + W shows.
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
                        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }

    public void showShortToast(int resId) {
        // getString needs the fragment to be attached; the text then takes the same throttle.
        showShortToast(getString(resId));
    }

    /**
     * 是否登陆
     */
    protected boolean isLogin() {
        return mAppSharedper != null ? mAppSharedper.getBoolean("isLogin", false) : false;
    }

    /**
     * 显示登陆提示dialog
     */
    protected void showLoginDialog() {
        // Nothing checks for a prompt already showing, so each call builds and shows another
        // dialog.
        LoginDialog loginDialog = new LoginDialog(getActivity());
        loginDialog.showDialog();
        loginDialog.setmDialogLisTener(new LoginDialog.CustomDialogLisTener() {
            @Override
            public void onClick(int type) {
                // Type 1 opens the login screen through the host activity; other types start
                // nothing.
                if (type == 1) {
                    Intent intent = new Intent(getActivity(), LoginAvtivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }
}
