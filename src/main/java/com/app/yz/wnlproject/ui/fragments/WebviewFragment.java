/*
 * Hosts one WebView tab that loads either a default page with isapp=1 or a URL stored under
 * "Tab3Url" in mAppSharedper. iniView configures the WebView and loads mUrl; on resume, or when
 * the tab is shown again, reSetUrl switches to the stored URL only while mUrl still equals the
 * default. The inner client records http and https navigations in mUrl and, after each page
 * finishes, calls the listener given to setListener. canWviewGoBack and wviewGoBack let the host
 * send back presses into the page history.
 */
package com.app.yz.wnlproject.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.base.BaseV4Fragment;
import com.app.yz.wnlproject.utils.StrUtil;

/**
 * Function:webview
 */
public class WebviewFragment extends BaseV4Fragment implements View.OnClickListener {

    /**
     * reSetUrl compares mUrl against this same default string to tell whether a stored or
     * navigated URL has already replaced it.
     */
    String mUrl = Config.Url.UrlH5_ZX + "?isapp=1";
    private WebView mWebview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_webview, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iniView();
    }

    /**
     * Returns false until iniView has created the WebView.
     */
    public boolean canWviewGoBack() {
        if (mWebview != null) {
            return mWebview.canGoBack();
        }
        return false;
    }

    public void wviewGoBack() {
        if (mWebview != null && mWebview.canGoBack()) {
            mWebview.goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reSetUrl();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reSetUrl();
        }
    }

    private void reSetUrl() {
        // Once mUrl differs from the default, through a stored URL or a followed link, this method
        // no longer reloads anything.
        if (mUrl.equals(Config.Url.UrlH5_ZX + "?isapp=1")) {  // 为无参数Url
            if (!StrUtil.isEmpty(mAppSharedper.getString("Tab3Url", ""))) {
                mUrl = mAppSharedper.getString("Tab3Url", Config.Url.UrlH5_ZX + "?isapp=1"); // 设置参数
                mWebview.loadUrl(mUrl);
                // Clearing history 500 ms after the load drops entries from before the stored URL,
                // so going back does not return to them.
                mWebview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebview.clearHistory();
                    }
                }, 500);
            }
        }
    }


    public WebviewFragment() {
    }

    private void iniView() {
        // Taking the stored URL before the first load means onResume's reSetUrl usually finds mUrl
        // already changed and does nothing.
        if (!StrUtil.isEmpty(mAppSharedper.getString("Tab3Url",""))){
            mUrl = mAppSharedper.getString("Tab3Url", Config.Url.UrlH5_ZX + "?isapp=1"); // 设置参数
        }
        mWebview = (WebView) mView.findViewById(R.id.webview);

        // 清除表单、缓存和历史记录
        mWebview.clearFormData();
        // Together with LOAD_NO_CACHE and app cache off below, pages are not served from a local
        // cache.
        mWebview.clearCache(true);
        mWebview.clearHistory();
        mWebview.clearMatches();

        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.setScrollbarFadingEnabled(true);
        mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setDatabaseEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.getSettings().setAppCacheEnabled(false);// 关闭appcache
        mWebview.loadUrl(mUrl);
        mWebview.setWebViewClient(new CustomWebViewClient());//设置客户端
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Called from onPageFinished with the WebView passed as the clicked view.
     */
    private View.OnClickListener onClickListener;

    public void setListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    //Webview进行页面的管理
    class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default implementation forwards the request's URL to the String overload below,
            // where the http/https handling lives.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links load in this same WebView and become the new mUrl; for other
            // schemes returning false lets the WebView process them itself.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                mUrl = url;// 设置地址
                view.loadUrl(mUrl);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the load dialog after every finished page, including followed links.
            hideLoadDialog();
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the WebView created in iniView.
        mWebview.destroy();
    }
}
