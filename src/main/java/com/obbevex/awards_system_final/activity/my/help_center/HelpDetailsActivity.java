/*
 * Shows one help item, either a question or a tutorial, in an X5WebView and lets the user give it
 * one of two feedback marks. onCreate runs a fixed sequence: it reads the intent extras and builds
 * the page URL, picks the title, sets up the header, binds the views, then configures and loads
 * the web view. Each feedback click goes through sendFeedback. That method starts a request, and
 * its HelpFeedbackCallback flips isClickGood or isClickBad and then redraws the icons through
 * updateLikeIcons. CustomChromeClient handles full-screen web video by swapping contentLayout for
 * fullscreenContainer and changing the window flags through updateOrientation.
 */
package com.obbevex.awards_system_final.activity.my.help_center;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.widget.X5WebView;

import java.lang.reflect.Method;

/**
 * 帮助详情
 */
public class HelpDetailsActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Set only by CustomChromeClient; updateOrientation reads it to choose between the full-screen
     * and normal window flags.
     */
    private boolean isFullScreen = false;
    private FrameLayout fullscreenContainer;

    private LinearLayout contentLayout;
    private ScrollView scrollView;
    private X5WebView webView;

    // 帮助类型，1是问题，其他是教程
    private String helpType;
    // ID
    private String contextId;
    private String uri;
    //视频加载类型
    private String videoType;
    // 标题
    private String titleText;
    // 踩
    private RelativeLayout goodButton;
    // 赞
    private RelativeLayout badButton;
    // 踩文字
    private TextView badText;
    // 赞文字
    private TextView goodText;
    // 正在加载圖片
    private ImageView loadingImage;
    // 页面是否暂停
    private boolean paused;

    /**
     * Left package-visible because HelpFeedbackCallback flips these two flags after a successful
     * request; updateLikeIcons draws the filled or hollow icon from them.
     */
    boolean isClickBad = false;
    boolean isClickGood = false;

    /**
     * Must run before initTitle and initData, because both depend on helpType and uri.
     */
    private void getIntentData() {
        helpType = getIntent().getStringExtra("helpType");
        contextId = getIntent().getStringExtra("contextId");
        videoType = getIntent().getStringExtra("videoType");
        // The help URI template is formatted with contextId first and helpType second, so the
        // template's placeholders must follow that order.
        uri = String.format(JiShengApplication.getInstance().baseUrlEnum.getHelpUri(), contextId, helpType);
    }

    /**
     * Expects initView to have run first, since every view field it touches is bound there.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        // 开启JavaScript支持
        webView.getSettings().setJavaScriptEnabled(true);
        // 支持viewport标签
        webView.getSettings().setUseWideViewPort(true);
        // 不以概览模式加载页面
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setAllowFileAccess(false);  //不允许访问文件
        webView.getSettings().setSupportZoom(true);   //支持缩放
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过js打开新窗口
        // 内容布局方式
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Called by reflection so that any lookup or invoke failure is caught and only printed,
        // and the rest of the setup continues.
        try {
            Class<?> clazz = webView.getSettings().getClass();
            Method method = clazz.getMethod(
                    "setAllowUniversalAccessFromFileURLs", boolean.class);
            method.invoke(webView.getSettings(), false);  //不允许JS访问本地文件
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new CustomChromeClient());
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 移除系统默认注入的JS接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // The content stays hidden and the loading image stays shown unless a load is actually
        // started below.
        scrollView.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        // When there is no network, nothing is loaded and the page stays on the loading image, but
        // the feedback buttons are still wired up below.
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            if (!TextUtils.isEmpty(uri)) {
                CookieManager cookieManager = CookieManager.getInstance();
                // The cookie is set for uri before loadUrl is called so that the page request
                // carries it.
                cookieManager.setCookie(uri, "android");//android是标识
                cookieManager.setAcceptCookie(true);
                AppLog.warn("HelpDetailsActivity", "加载的URI是：" + uri);
                webView.loadUrl(uri);
                scrollView.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
                DialogUIUtils.dismiss(dialog);
            } else {
                DialogUIUtils.dismiss(dialog);
                toast("网络错误，加载失败");
            }
        } else {
            toast("网络异常，请检查网络连接！");
        }
        // 踩
        goodButton.setOnClickListener(this);
        badButton.setOnClickListener(this);
        // 一开始初始化为false
        isClickBad = false;
        isClickGood = false;
        // Draws both icons in their hollow state to match the cleared flags.
        updateLikeIcons();
    }

    private void initView() {
        contentLayout = findViewById(R.id.ll_content);
        scrollView = findViewById(R.id.sv_scroll_view);
        webView = findViewById(R.id.wv_web_view);
        goodButton = findViewById(R.id.btn_good);
        badButton = findViewById(R.id.btn_bad);
        badText = findViewById(R.id.tv_bad);
        goodText = findViewById(R.id.tv_good);
        loadingImage = findViewById(R.id.iv_loading_image);
        fullscreenContainer = findViewById(R.id.rl_fullscreen_container);
    }

    /**
     * Relies on titleText already being set by initTitle; onCreate calls initTitle just before
     * this method.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText(titleText);
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The guard is checked per view id, so a quick second tap on the same control is ignored.
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.btn_good) {
            // 已点赞时先撤销赞，再点踩
            if (isClickGood) {
                // Reverse mode: if the request succeeds, HelpFeedbackCallback flips the flag and
                // then sends the opposite type with selected false, reusing the same loading
                // dialog. That second request has reverse false, so the chain stops after it.
                sendFeedback("1", true, true, null);
            } else {
                // 切换踩的状态
                sendFeedback("2", isClickBad, false, null);
            }
        } else if (v.getId() == R.id.btn_bad) {
            // 已点踩时先撤销踩，再点赞
            if (isClickBad) {
                sendFeedback("2", true, true, null);
            } else {
                // 切换赞的状态
                sendFeedback("1", isClickGood, false, null);
            }
        }
    }

    /**
     * The hardware-acceleration flag is added before the web view is configured and loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_help_details);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getIntentData();
        initTitle();
        initHeader();
        initView();
        initData();
    }

    /**
     * The web view is destroyed only after the base class teardown has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * onPause is invoked on the web view by reflection. paused is set only if that call returns,
     * so onResume resumes the view only after a pause that succeeded.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                webView.getClass().getMethod("onPause").invoke(webView, null);
                paused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after onCreate, so the restored values replace the ones read from the intent. The web
     * view is not reloaded here; only the icons are redrawn from the restored flags.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        helpType = savedInstanceState.getString("helpType");
        contextId = savedInstanceState.getString("contextId");
        videoType = savedInstanceState.getString("videoType");
        uri = savedInstanceState.getString("uri");
        titleText = savedInstanceState.getString("titleText");
        isClickBad = savedInstanceState.getBoolean("isClickBad");
        isClickGood = savedInstanceState.getBoolean("isClickGood");
        updateLikeIcons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // paused is cleared even when webView is null, so a later onResume will not try again.
            if (paused) {
                if (webView != null) {
                    webView.getClass().getMethod("onResume").invoke(webView, null);
                }
                paused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keys written here must match the keys read back in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("helpType", helpType);
        outState.putString("contextId", contextId);
        outState.putString("videoType", videoType);
        outState.putString("uri", uri);
        outState.putString("titleText", titleText);
        outState.putBoolean("isClickBad", isClickBad);
        outState.putBoolean("isClickGood", isClickGood);
    }

    /**
     * Only the exact string "1" counts as a question; any other value, including a missing extra,
     * gives the tutorial title.
     */
    private void initTitle() {
        if ("1".equals(helpType)) {
            titleText = "问题详情";
        } else {
            titleText = "教程详情";
        }
    }

    /**
     * 更新点踩/赞图标
     */
    final void updateLikeIcons() {
        // setBounds is required because setCompoundDrawables draws a drawable within its bounds.
        // Without it the bounds stay empty and no icon appears. Both icons are rebuilt on every
        // call, including calls from the callbacks.
        Drawable drawable;
        if (isClickBad) {
            drawable = ResourceUtils.getDrawable(R.drawable.ic_bad_fill);
        } else {
            drawable = ResourceUtils.getDrawable(R.drawable.ic_bad);
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        badText.setCompoundDrawables(drawable, null, null, null);

        if (isClickGood) {
            drawable = ResourceUtils.getDrawable(R.drawable.ic_good_fill);
        } else {
            drawable = ResourceUtils.getDrawable(R.drawable.ic_good);
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        goodText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 刷新屏幕显示方向
     */
    private void updateOrientation() {
        // The screen is forced to landscape or portrait only when videoType is "0"; for other
        // types only the full-screen flags change.
        if (isFullScreen) {
            if ("0".equals(videoType)) {
                AppLog.error("ToVmp", "横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if ("0".equals(videoType)) {
                AppLog.error("ToVmp", "竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * 发送帮助反馈
     */
    final void sendFeedback(String type, boolean selected, boolean reverse, Dialog dialog) {
        // A dialog passed in from a chained request is reused; otherwise a new loading dialog is
        // opened. selected is sent as the text "true" or "false". Without network, the passed
        // dialog (which may be null) is dismissed.
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog newDialog = dialog;
            if (dialog == null) {
                newDialog = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
            }
            ApprovalProcessHttpUtils.resolveHelp(helpType, contextId, type, String.valueOf(selected), new HelpFeedbackCallback(this, newDialog, type, selected, reverse));
        } else {
            DialogUIUtils.dismiss(dialog);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Called by the web view when page video enters or leaves full screen.
     */
    private class CustomChromeClient extends WebChromeClient {
        @Override
        public void onHideCustomView() {
            AppLog.error("ToVmp", "onHideCustomView");
            isFullScreen = false;
            updateOrientation();
            contentLayout.setVisibility(View.VISIBLE);
            fullscreenContainer.setVisibility(View.GONE);
            // Removes the video view that onShowCustomView added, so the next show starts from an
            // empty container.
            fullscreenContainer.removeAllViews();
            super.onHideCustomView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            AppLog.error("ToVmp", "onShowCustomView");
            isFullScreen = true;
            updateOrientation();
            contentLayout.setVisibility(View.GONE);
            fullscreenContainer.setVisibility(View.VISIBLE);
            // The video view is placed in the container after contentLayout is hidden, so only the
            // video is visible.
            fullscreenContainer.addView(view);
            super.onShowCustomView(view, callback);
        }
    }
}
