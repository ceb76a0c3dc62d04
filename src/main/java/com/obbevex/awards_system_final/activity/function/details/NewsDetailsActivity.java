/*
 * Shows a news page, whose address comes from the intent extra "news", in an X5WebView with
 * JavaScript and DOM storage on and file access off. Web video can go full screen.
 * FullscreenChromeClient swaps the page layout for video_fullView and sets fullScreen, and
 * updateOrientation then requests landscape or portrait. onConfigurationChanged switches the
 * window's fullscreen flags to match. onPause and onResume pause and resume the web view through
 * reflection, and onDestroy destroys it.
 */
package com.obbevex.awards_system_final.activity.function.details;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.widget.X5WebView;

import java.lang.reflect.Method;

/*
 * 类名称：NewsDetailsActivity
 * 类描述：新闻资讯
 */

public class NewsDetailsActivity extends ActivityBase implements View.OnClickListener {

    private LinearLayout contentLayout;
    private X5WebView webView;
    private ImageView newsImage;
    private FrameLayout video_fullView;// 全屏时视频播放的view
    /**
     * Page address, also saved to and restored from the instance state.
     */
    private String uri;
    /**
     * Set only after a successful onPause call, so onResume resumes the web view only after it was
     * paused.
     */
    private boolean webViewPaused;

    private void getIntentData() {
        uri = getIntent().getStringExtra("news");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        webView.getSettings().setJavaScriptEnabled(true);//设置是否允许执行js代码，默认false
        webView.getSettings().setUseWideViewPort(true);// 支持viewport
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕大小
        webView.getSettings().setAllowFileAccess(false); // 设置不可以访问文件
        webView.getSettings().setSupportZoom(true);// 设置是否支持缩放
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置JS是否可以自动打开窗口
        try {
            // Looked up by name, so if the settings class has no such method the call is skipped
            // with only a printed stack trace.
            Method mMethodSetAllowUniversalAccessFromFileURLs =
                    webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            mMethodSetAllowUniversalAccessFromFileURLs.invoke(webView.getSettings(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.getSettings().setDomStorageEnabled(true);//DOM Storage
        webView.setWebChromeClient(new FullscreenChromeClient());// 设置全屏播放的必备设置
        // A page loaded over https may not load http scripts; http images and media still load, as on the help pages.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 移除系统默认注入的js接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // The placeholder image shows until a load starts, and it stays when there is no network
        // or no address.
        webView.setVisibility(View.GONE);
        newsImage.setVisibility(View.VISIBLE);
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog popupLoadingWindow = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            if (!TextUtils.isEmpty(uri)) {
                CookieManager cookieManager = CookieManager.getInstance();
                // A cookie with value "android" is set for the page address before loading.
                cookieManager.setCookie(uri, "android");
                cookieManager.setAcceptCookie(true);
                AppLog.warn("NewsDetailsActivity", "加载的URI是：" + uri);
                webView.loadUrl(uri);
                webView.setVisibility(View.VISIBLE);
                newsImage.setVisibility(View.GONE);
                // The dialog is dismissed right after loadUrl is called, not when the page
                // finishes loading.
                DialogUIUtils.dismiss(popupLoadingWindow);
            } else {
                DialogUIUtils.dismiss(popupLoadingWindow);
                toast("新闻地址为空，加载失败");
            }
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    private void initView() {
        contentLayout = findViewById(R.id.content_layout);
        webView = findViewById(R.id.x5webview);
        newsImage = findViewById(R.id.news_image);
        video_fullView = findViewById(R.id.video_fullView);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("新闻资讯");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                JiShengApplication.getInstance().finishActivity(activity);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横屏时全屏，竖屏时退出全屏
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_details_activity);
        // getIntentData and initView must run before initData, which reads uri and the views;
        // initHeader only touches header fields inherited from ActivityBase.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                // onPause is looked up by name on the web view's runtime class; any failure is
                // only printed, and webViewPaused then stays false.
                webView.getClass().getMethod("onPause").invoke(webView, (Object[])null);
                webViewPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the restored address is stored, but the load
        // already started in initData used the intent's value.
        uri = savedInstanceState.getString("uri");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (webViewPaused) {
                if (webView != null) {
                    webView.getClass().getMethod("onResume").invoke(webView, (Object[])null);
                }
                webViewPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uri", uri);
    }

    private void updateOrientation() {
        // Requesting landscape for full-screen video can lead to onConfigurationChanged, which
        // sets the matching window flags.
        if (fullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            AppLog.error("ToVmp", "横屏");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            AppLog.error("ToVmp", "竖屏");
        }
    }

    /**
     * True while the page's full-screen custom view is shown.
     */
    private boolean fullScreen = false;

    private class FullscreenChromeClient extends WebChromeClient {

        @Override
        public void onHideCustomView() {
            AppLog.error("ToVmp", "onHideCustomView");
            // Returns to portrait and the page layout; removeAllViews drops the video view added
            // in onShowCustomView.
            fullScreen = false;
            updateOrientation();
            // 隐藏全屏播放控件
            contentLayout.setVisibility(View.VISIBLE);
            video_fullView.setVisibility(View.GONE);
            video_fullView.removeAllViews();
            super.onHideCustomView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            AppLog.error("ToVmp", "onShowCustomView");
            fullScreen = true;
            updateOrientation();
            // The page's video view goes into video_fullView while the normal content is hidden.
            contentLayout.setVisibility(View.GONE);
            video_fullView.setVisibility(View.VISIBLE);
            video_fullView.addView(view);
            super.onShowCustomView(view, callback);
        }

    }

}
