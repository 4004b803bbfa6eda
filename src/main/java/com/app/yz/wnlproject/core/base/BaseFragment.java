/*
 * Gives framework fragments the same helpers as the activity base. Once the host activity exists,
 * onActivityCreated builds the loading dialog, network helper and preference stores. The
 * navigation, dialog, toast and login methods all work through getActivity(). None of these
 * helpers exist before onActivityCreated, and most methods need the fragment attached to an
 * activity. A time field throttles toasts as in the activity base.
 */
package com.app.yz.wnlproject.core.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.components.net.NetPackageParams;
import com.app.yz.wnlproject.components.net.NetUtil;
import com.app.yz.wnlproject.components.net.OnStringCallback;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.sharedprefer.AppSharedper;
import com.app.yz.wnlproject.sharedprefer.UserSharedper;
import com.app.yz.wnlproject.ui.activities.login.LoginAvtivity;
import com.app.yz.wnlproject.ui.dialogs.LoadingDialog;
import com.app.yz.wnlproject.ui.dialogs.LoginDialog;
import com.app.yz.wnlproject.utils.StrUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fragment基类
 */
public class BaseFragment extends android.app.Fragment implements OnStringCallback {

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
     * Runs after the host activity is created, so getActivity() is usable here. Until then the
     * fields are null, which isLogin turns into false.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLoadingDialog = new LoadingDialog(getActivity(), R.style.basedialog_style);
        mNetUtil = new NetUtil();
        mAppSharedper = new AppSharedper(getActivity());
        mUserSharedper = new UserSharedper(getActivity());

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
     * A non-null intentTemp is started unchanged and cls is ignored. The start goes through the
     * fragment rather than the activity.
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
        // Starts the target, then finishes the whole host activity, not just this fragment.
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
        // There is no finishing check here, so a showing dialog is always dismissed.
        if (mLoadingDialog != null
                && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * showLoadDialog
     */
    public void showLoadDialog() {
        // No finishing check either. A cleared field is rebuilt from the current activity, and a
        // dialog already up is not shown twice.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), R.style.basedialog_style);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

    }

    /**
     * Millisecond time of the last shown toast, 0 before the first. It is kept per fragment
     * instance, apart from the host's own timestamp.
     */
    long time = 0;

    /**
     * showShortToast
     */
    public void showShortToast(final String content) {
        // Empty text is ignored. Calls within Config.Common.TOAST_TIME of the last shown toast are
        // dropped without moving the timestamp, so with window W, calls at t and t + W both show
        // while one in between does not.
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
        // Nothing checks for a prompt already showing, so each call adds another dialog.
        LoginDialog loginDialog = new LoginDialog(getActivity());
        loginDialog.showDialog();
        loginDialog.setmDialogLisTener(new LoginDialog.CustomDialogLisTener() {
            @Override
            public void onClick(int type) {
                // Type 1 opens the login screen through the host activity.
                if (type == 1) {
                    Intent intent = new Intent(getActivity(), LoginAvtivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

}
