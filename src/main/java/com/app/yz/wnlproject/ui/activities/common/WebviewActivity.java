/*
 * Shows a web page in an in-app WebView, taking the URL, title and an optional index flag from the
 * intent. iniData reads the extras and sets the layout, which iniView needs before it can find the
 * WebView, configure it and load the URL. CustomWebViewClient keeps mUrl in step with navigation,
 * loads http and https links in place and turns other schemes into in-app actions. Back steps
 * through page history before closing.
 */
package com.app.yz.wnlproject.ui.activities.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.yz.wnlproject.R;
import com.app.yz.wnlproject.core.Config;
import com.app.yz.wnlproject.core.base.BaseActivity;
import com.app.yz.wnlproject.utils.StrUtil;

public class WebviewActivity extends BaseActivity {
    private String mUrl;
    private String mTitle;
    /**
     * Any non-empty value hides the title bar.
     */
    private String index = "";
    private WebView mWebview;
    private final String TAG = "--WebviewActivity--";
    /**
     * Intent extra keys that callers use for the page URL and title.
     */
    public final static String IntentUrl = "url";
    public final static String IntentTitle = "title";

    @Override
    protected void iniData() {
        super.iniData();
        mUrl = getIntent().getStringExtra(IntentUrl);
        mTitle = getIntent().getStringExtra(IntentTitle);
        index = getIntent().getStringExtra("index");
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTitle("" + mTitle);
        // The title bar shows when index is absent or empty and hides for any other value.
        if (index == null || (index != null && index.equals(""))) {
            setTitleVisible(true);
        } else {
            setTitleVisible(false);
        }
        mWebview = (WebView) findViewById(R.id.webview);
        // Clears form data, cache, history and find matches so nothing from an earlier session
        // carries over.
        mWebview.clearFormData();
        mWebview.clearCache(true);
        mWebview.clearHistory();
        mWebview.clearMatches();
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.setScrollbarFadingEnabled(true);
        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = mWebview.getSettings();
        // JavaScript, script-opened windows, database and DOM storage are on, while file access
        // from the page and from file URLs is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDefaultTextEncodingName("UTF-8");

        // LOAD_NO_CACHE together with the disabled app cache makes every load fetch from the
        // network.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.getSettings().setAppCacheEnabled(false);
        mWebview.loadUrl(mUrl);
        mWebview.setWebViewClient(new CustomWebViewClient());
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only when no earlier page is
        // left.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy to release the WebView.
        mWebview.destroy();
    }

    class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records each page start so mUrl tracks the page being loaded.
            mUrl = url;

            try {
                StrUtil.nullToStr(Uri.parse(mUrl).getQueryParameter("status"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The framework default for this overload forwards the request URL to the String
            // overload below, so both routes share its scheme handling.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mUrl = url;
            // Non-http links carry a status parameter that selects an in-app action
            if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://")) {
                Uri uri;
                String status = Uri.parse(mUrl).getQueryParameter("status");

                if ("1001".equals(status)) {
                    uri = Uri.parse(Config.App.XjfshdownloadUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }

                if ("102".equals(status)) {
                    finish();
                }

            } else {
                // http and https links load inside this same WebView.
                view.loadUrl(mUrl);
            }
            // Returning true tells the WebView that this method handled every URL, so it never
            // navigates on its own.
            return true;
        }

        //页面加载完成之后
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends the loading dialog once a page has finished.
            hideLoadDialog();
        }

    }
}
