/*
 * Runs the app's main screen: a three-tab bottom bar (home, messages, my) whose message badge is
 * fed by a bound MessageNumberService and by refreshMessageCount's own request. onCreate sets up
 * the status bar before super.onCreate, then builds the fragments and the bar. onStart binds the
 * service, and onStop detaches its listener and unbinds. Each resume either blocks the app with an
 * exit dialog once a configured expiry date has passed, or starts the update check, which
 * registers showUserAgreementDialog as the application's update callback. Agreeing there uploads
 * the push id and then offers phone binding, and back must be pressed twice within two seconds to
 * exit.
 */
package com.obbevex.awards_system_final.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.my.account_security.phone_setting.ModifyPhoneActivity;
import com.obbevex.awards_system_final.activity.register.UserAgreementActivity;
import com.obbevex.awards_system_final.base.FragmentActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.manager.SessionManager;
import com.obbevex.awards_system_final.message.HomeFragment;
import com.obbevex.awards_system_final.message.MessageFragment;
import com.obbevex.awards_system_final.message.MyFragment;
import com.obbevex.awards_system_final.service.MessageNumberService;
import com.obbevex.awards_system_final.update.CustomUpdateParser;
import com.obbevex.awards_system_final.update.UpdatePromptHandler;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.DeviceUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.next.easynavigation.view.EasyNavigationBar;
import com.umeng.commonsdk.UMConfigure;
import com.xuexiang.xupdate.XUpdate;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The activity field and toast method used throughout come from FragmentActivityBase;
 * navigationBar and the fragment list are filled in onCreate, while messageService is set only
 * once the service connection reports in, so it can still be null after onStart.
 */
public class HomeActivity extends FragmentActivityBase {

    // 底部导航栏
    private EasyNavigationBar navigationBar;

    // 当前页
    public static int currentTab = 0;

    // 再试次数
    private int retryCount = 3;

    // 导航条文字
    private final String[] tabTitles = {"首页", "消息", "我的"};

    // 导航条选中图标
    private final int[] tabSelectedIcons = {
            R.drawable.ic_home_pre_img, R.drawable.ic_message_pre_img, R.drawable.ic_my_pre_img
    };

    // 导航条未选中图标
    private final int[] tabUnselectedIcons = {
            R.drawable.ic_home_def_img, R.drawable.ic_message_def_img, R.drawable.ic_my_def_img
    };

    // 页面List
    private final List<Fragment> fragments = new ArrayList<>();

    // 消息数字服务
    private MessageNumberService messageService;

    // 绑定消息数字服务连接
    private final ServiceConnection messageConnection = new ServiceConnection() {
        // Called on the main thread once the binding started by bindMessageService succeeds; the
        // cast works because MessageNumberService hands back its LocalBinder, which is usable only
        // for a service running in this process.
        @Override
        public void onServiceConnected(ComponentName serviceName, IBinder service) {
            MessageNumberService.LocalBinder binder = (MessageNumberService.LocalBinder) service;
            messageService = binder.getService();
            // Every count the service reports goes to badge index 1, which is the message tab only
            // because MessageFragment is the second fragment added in initView; reordering the
            // tabs would move the badge.
            messageService.setCountListener(count ->
                    navigationBar.setMsgPointCount(1, count));
        }

        // The framework calls this when the service's process is lost, not on unbindService; only
        // the listener is detached here, and messageService keeps pointing at the old instance.
        @Override
        public void onServiceDisconnected(ComponentName serviceName) {
            if (messageService != null) {
                messageService.setCountListener(null);
            }
        }
    };

    // 上次按下返回键的时间
    private long lastBackPressTime = 0;

    /**
     * 初始化导航
     */
    private void initData() {
        // initView must run first; the title, icon and fragment lists are matched by index, so all
        // three must keep the order home, message, my.
        // 新的首页显示首页标签（currentTab 为静态，会留有上一个首页的值）
        currentTab = 0;
        navigationBar.titleItems(tabTitles)
                .selectIconItems(tabSelectedIcons)
                .normalIconItems(tabUnselectedIcons)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .iconSize(20)
                .tabTextSize(10)
                .tabTextTop(5)
                .lineColor(ResourcesCompat.getColor(getResources(), R.color.hgt_transparent, null))
                .normalTextColor(ResourcesCompat.getColor(getResources(), R.color.hgt_color_instruction, null))
                .selectTextColor(ResourcesCompat.getColor(getResources(), R.color.hgt_color_mandatory, null))
                .setOnTabClickListener((view, position) -> {
                    // 点击当前页不处理
                    if (currentTab == position) {
                        // Tapping the tab that is already selected returns true and leaves
                        // currentTab alone; any other tab updates currentTab and returns false.
                        return true;
                        // 切换
                    } else {
                        // Assigned before the message-tab test so that the test sees the tab being
                        // switched to rather than the one being left.
                        currentTab = position;
                        // 切换到消息页时通知消息页
                        if (currentTab == 1) {
                            // The message page is told about this switch only on tab switches from
                            // here, and only when SessionManager already holds a MessageFragment.
                            MessageFragment fragment = SessionManager.getInstance().getMessageFragment();
                            if (fragment != null) {
                                fragment.dispatchFirstVisible();
                            }
                        }
                    }
                    return false;
                })
                .smoothScroll(false)
                .canScroll(false).lineHeight(0)
                .navigationHeight(50)
                .hasPadding(true)
                .msgPointLeft(-10)
                .msgPointTop(-20)
                .msgPointTextSize(10)
                .msgPointSize(20)
                .build();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 导航视图
        navigationBar = findViewById(R.id.navigation_bar);
        // 页面List
        Fragment fragment1 = HomeFragment.newInstance(0);
        // Each fragment receives its own list position, 0, 1 and 2; MessageFragment has to stay at
        // index 1 because the tab listener and every setMsgPointCount call address the message tab
        // by that number.
        fragments.add(fragment1);
        Fragment fragment2 = MessageFragment.newInstance(1);
        fragments.add(fragment2);
        Fragment fragment3 = MyFragment.newInstance(2);
        fragments.add(fragment3);
    }

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 给状态栏着色
        setupStatusBar();
        // setupStatusBar calls requestFeature, which the framework accepts only before any content
        // is added, so it runs ahead of super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The returned instance is discarded; the call just obtains the singleton ahead of the
        // fragments and the tab listener that later ask it for the MessageFragment.
        SessionManager.getInstance();
        initView();
        initData();
    }

    /**
     * 拦截返回键，再按一次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to handleBackPress and is reported as handled. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        // The check repeats on every resume, so coming back to this screen after the expiry moment
        // raises the exit dialog, and otherwise the update check, with everything chained behind
        // it, starts again each time.
        super.onResume();
        // 是否需要检测到期时间
        if (JiShengApplication.getInstance().bootstrapped) {
            // 检测授权到期时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Any exception in this block, such as a missing or malformed expiryDate, lands in the
            // catch and falls back to the update check, so an unreadable date never blocks the
            // app.
            try {
                // 到期时间
                Date expiry_date = formatter.parse(JiShengApplication.getInstance().expiryDate);
                // 当前时间
                long curDate = System.currentTimeMillis();
                // 已经过期仅弹提示，确认后直接退出
                if (curDate >= expiry_date.getTime()) {
                    // A yyyy-MM-dd date parses to midnight at the start of that day in the
                    // device's time zone, so the app counts as expired for the whole expiry day
                    // itself. In this branch no update check runs, so the agreement and phone
                    // prompts never appear either.
                    View view = View.inflate(activity, R.layout.dialog_by_date, null);
                    final AlertDialog confirmDialog = new AlertDialog.Builder(activity).setView(view).create();
                    TextView messageView = view.findViewById(R.id.tv_expiry_message);
                    messageView.setText(JiShengApplication.getInstance().trialExpiredMessage);
                    Window window = confirmDialog.getWindow();
                    if (window != null) {
                        // 设置背景透明
                        window.setBackgroundDrawableResource(R.drawable.transparent_bottom2);
                    }
                    // 无法关闭对话框
                    confirmDialog.setCancelable(false);
                    // 显示对话框
                    confirmDialog.show();

                    // 确认按钮
                    View cancelBtn = view.findViewById(R.id.cancelBtn);
                    // Because the dialog cannot be cancelled, this button is the only way out.
                    // FastClickGuard keys on the view id, so a quick second tap returns early
                    // instead of running the exit twice.
                    cancelBtn.setOnClickListener(v -> {
                        boolean isFastDoubleClick = FastClickGuard.isFastDoubleClick(v.getId());
                        // 快速点击返回
                        if (isFastDoubleClick) {
                            return;
                        }
                        // 隐藏对话框
                        DialogUIUtils.dismiss(confirmDialog);
                        // Expiry ends the app by closing every activity; unlike the double back
                        // press, SessionManager is not cleared on this path.
                        JiShengApplication.getInstance().finishAllActivities();
                    });
                    // 正常情况下验证更新
                } else {
                    // 首页检测升级
                    checkForUpdate();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 首页检测升级
                checkForUpdate();
            }
            // 不需要检测到期时间
        } else {
            // 首页检测升级
            checkForUpdate();
        }
    }


    /**
     * 开始方法
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Binding here and unbinding in onStop pair up once per visible period; BIND_AUTO_CREATE
        // starts the service if it is not already running.
        bindMessageService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 解除
        if (messageService != null) {
            // The listener is cleared before unbinding so the service stops pushing counts into
            // navigationBar while this activity is stopped; the next onStart rebinds and the
            // connection installs a fresh listener.
            messageService.setCountListener(null);
        }
        unbindService(messageConnection);
    }

    private void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. Example: presses at 1000 and 2500 ms differ by 1500, so
        // the second exits; presses at 1000 and 3500 differ by 2500, so the second only stores
        // 3500 and shows the hint again. Since lastBackPressTime starts at 0, the first press
        // always shows the hint.
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
            toast("再点击一次退出应用程序");
        } else {

            JiShengApplication.getInstance().finishAllActivities();
            // SessionManager state is cleared only on this exit path, not in the expiry or
            // agreement-refusal exits.
            SessionManager.getInstance().clear();
        }
    }

    private void bindMessageService() {
        Intent intent = new Intent(activity, MessageNumberService.class);
        bindService(intent, messageConnection, BIND_AUTO_CREATE);
    }

    /**
     * 上传推送标记
     */
    private void uploadPushId() {

        // 获取网络状态
        boolean network = CommonUtils.isNetworkAvailable(activity);

        // 有网
        if (network) {
            // 如果此处还未获取到，重新获取一次
            if (TextUtils.isEmpty(JiShengApplication.getInstance().registrationId)) {
                // The id is cached on the application instance only when it has none yet, so a
                // value already stored there is left untouched.
                JiShengApplication.getInstance().registrationId = JPushInterface.getRegistrationID(activity);
            }
            // 推送注册
            ApprovalProcessHttpUtils.checkRegistration(
                    UserInfo.getInstance().getModel().getGuid(),
                    JPushInterface.getRegistrationID(activity),
                    new Callback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // 上传异常记录日志
                            CommonUtils.reportError(activity, e);
                            // retryCount starts at 3, is shared by every failure path of every
                            // uploadPushId call and is never reset, so this activity makes at most
                            // three retries in its whole lifetime, however the failures happen.
                            if (retryCount > 0) {
                                retryCount--;
                                uploadPushId();
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {

                            // Result 1 is the only outcome that stops retrying. Result 0 logs a
                            // String message and then retries, and any other result, or a null
                            // from parseNetworkResponse, falls straight through to the retry.
                            AppLog.warn("HomeActivity", "onResponse");
                            // 返回结果
                            AnalyticalModel model;
                            // 类型检测
                            if (response instanceof AnalyticalModel) {
                                model = (AnalyticalModel) response;
                                if (model.getResult() == 1) {
                                    // 注册成功，不需要重试
                                    return;
                                } else if (model.getResult() == 0) {
                                    // 提示异常，记录日志
                                    if (model.getMessage() instanceof String) {
                                        String message = (String) model.getMessage();
                                        AppLog.warn("HomeActivity", message);
                                    }
                                }
                            }
                            // 重试
                            if (retryCount > 0) {
                                retryCount--;
                                uploadPushId();
                            }
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Its return value is what onResponse receives: null for a missing
                            // response or body, otherwise the body text, decrypted first when
                            // CryptoUtil.encryptionEnabled is set, parsed into AnalyticalModel.
                            AppLog.warn("HomeActivity", "parseNetworkResponse");
                            if (response == null) {
                                return null;
                            }
                            AppLog.warn("HomeActivity", "" + response.code());
                            ResponseBody responseBody = response.body();
                            if (responseBody == null) {
                                return null;
                            }
                            // 获取响应String
                            String result = responseBody.string();
                            AppLog.warn("HomeActivity", result);
                            // An empty decryption result throws instead of parsing, and the
                            // exception message carries the undecrypted text.
                            if (CryptoUtil.encryptionEnabled) {
                                // 解密
                                String decrypted = CryptoUtil.decrypt(result);
                                AppLog.warn("HomeActivity", decrypted);
                                // 解密后字符串为空
                                if (TextUtils.isEmpty(decrypted)) {
                                    // 抛出异常
                                    throw new Exception("解密失败，解密后字符串为空！" + '\n' + "解密前字符串为：" + result);
                                }
                                result = decrypted;
                            }
                            // Gson is used here, while refreshMessageCount parses the same model
                            // with fastjson.
                            return new Gson().fromJson(result, AnalyticalModel.class);
                        }
                    });
            // 没网
        } else {
            // 重试
            if (retryCount > 0) {
                // Without network the retry runs at once with no delay, so an offline call
                // recurses until retryCount reaches 0 and then stops without sending anything.
                retryCount--;
                uploadPushId();
            }
        }
    }

    /**
     * 给状态栏着色
     */
    private void setupStatusBar() {
        // requestFeature must come before any content is set, which is why onCreate calls this
        // method first. Clearing the translucent flag, letting the window draw the bar background
        // with a transparent color and using the fullscreen layout flags together let the layout
        // extend under a see-through status bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // 取消设置Translucent状态
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 内容延伸到状态栏下方
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 给系统状态栏着色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    // 首页提示是否绑定手机号
    private void showPhoneBindingDialog() {
        AppLog.warn("HomeActivity", "首页显示是否绑定手机号");
        // 是否需要提示绑定手机号
        boolean needRemind = SharedPrefs.getBoolean(ResourceUtils.getString(
                R.string.hgt_need_remind_to_set_phone), false);
        // Shown only to a logged-in user whose stored remind flag is true and whose phone is
        // empty; an absent flag reads as false, so nothing appears unless something has set it.
        if (UserInfo.getInstance().isLogin() && needRemind) {
            // 获取手机号
            String phone = UserInfo.getInstance().getModel().getPhone();
            // 提示绑定手机号
            if (TextUtils.isEmpty(phone)) {
                // The flag is cleared before the dialog is shown, so each time it is set the
                // prompt appears at most once, whichever button is pressed.
                SharedPrefs.putBoolean(ResourceUtils.getString(
                        R.string.hgt_need_remind_to_set_phone), false);
                // Unlike the expiry and agreement dialogs, this one stays cancelable, so back or a
                // tap outside also dismisses it.
                View view = View.inflate(this.activity, R.layout.dialog_normal, null);
                final androidx.appcompat.app.AlertDialog confirmDialog =
                        new androidx.appcompat.app.AlertDialog.Builder(this.activity).setView(view).create();

                TextView tv = view.findViewById(R.id.tv_title);
                tv.setText("是否绑定手机号？");

                TextView tv_message = view.findViewById(R.id.message);
                tv_message.setText("绑定手机号之后便可使用手机号登录以及接收短信消息提醒");

                Window window = confirmDialog.getWindow();
                if (window != null) {
                    // 设置背景透明
                    window.setBackgroundDrawableResource(R.drawable.transparent_bottom2);
                }
                // 显示对话框
                confirmDialog.show();

                // 确认按钮
                View buttonOk = view.findViewById(R.id.buttonOk);
                // The dialog is dismissed before ModifyPhoneActivity starts, with the isBinding
                // extra set to true.
                buttonOk.setOnClickListener(v -> {
                    boolean isFastDoubleClick = FastClickGuard.isFastDoubleClick(v.getId());
                    // 快速点击返回
                    if (isFastDoubleClick) {
                        return;
                    }
                    // 隐藏对话框
                    DialogUIUtils.dismiss(confirmDialog);

                    Intent toModifyPhone = new Intent(activity, ModifyPhoneActivity.class);
                    toModifyPhone.putExtra("isBinding", true);
                    startActivity(toModifyPhone);
                });

                // 取消按钮
                View cancelBtn = view.findViewById(R.id.cancelBtn);
                cancelBtn.setOnClickListener(v -> {
                    boolean isFastDoubleClick = FastClickGuard.isFastDoubleClick(v.getId());
                    // 快速点击返回
                    if (isFastDoubleClick) {
                        return;
                    }
                    // 隐藏对话框
                    DialogUIUtils.dismiss(confirmDialog);
                });
            }
        }
    }

    /**
     * 显示用户协议与隐私——调用视图
     */
    @SuppressLint("InflateParams")
    private void showUserAgreementDialog() {
        AppLog.warn("HomeActivity", "首页显示用户协议与隐私政策");
        // 获取开启开关
        String isAgreement = SharedPrefs.getString(ResourceUtils.getString(
                R.string.hgt_is_agreement), "");
        // The dialog is shown unless the stored agreement string passes the current mode's check;
        // the empty default passes neither check, so a first run always shows it.
        boolean isAgreementDisplay = true;
        // 正常模式
        if (!JiShengApplication.getInstance().demoMode) {
            // In normal mode any stored value ending in "true" counts as agreement, whatever
            // device id precedes it.
            if (isAgreement.endsWith(String.valueOf(true))) {
                isAgreementDisplay = false;
            }
            // 不是正常模式
        } else {
            // In demo mode the stored value must equal this device's id followed by "true".
            // Example: a value saved as "Atrue" passes while the device id reads A, but if the id
            // later reads B, "Btrue" differs and the dialog appears again.
            String compare = DeviceUtils.getDeviceId(this.activity) + "true";
            if (compare.equals(isAgreement)) {
                isAgreementDisplay = false;
            }
        }
        /*
         * 验证用户协议与隐私——正常模式：如果没有同意信息，显示
         * 验证用户协议与隐私——测试模式：如果没有设备id及同意信息，显示
         */
        if (isAgreementDisplay) {
            @SuppressLint("InflateParams") View view = View.inflate(this.activity,
                    R.layout.dialog_normal_tab, null);
            final AlertDialog agreementDialog =
                    new AlertDialog.Builder(this.activity).setView(view).create();
            // 显示条款
            TextView termsWebBtn = view.findViewById(R.id.terms_web_btn);
            String fullStr = ResourceUtils.getString(R.string.hgt_terms_web);
            // The resource text is shown whole; only the bracketed agreement title inside it is
            // turned into a link below.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(fullStr);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The widget passed to a ClickableSpan is the whole TextView, so
                    // FastClickGuard keys on that view's id; the agreement page opens with
                    // isRegister false after the dialog is dismissed.
                    boolean isFastDoubleClick = FastClickGuard.isFastDoubleClick(widget.getId());
                    // 快速点击返回
                    if (isFastDoubleClick) {
                        return;
                    }
                    // 隐藏对话框
                    DialogUIUtils.dismiss(agreementDialog);
                    // 跳转协议说明页面
                    Intent intent = new Intent(HomeActivity.this.activity, UserAgreementActivity.class);
                    intent.putExtra("isRegister", false);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // After the default link styling is applied, the color is replaced with
                    // hgt_blue and underlining is forced on.
                    super.updateDrawState(ds);
                    ds.setColor(ResourcesCompat.getColor(activity.getResources(),
                            R.color.hgt_blue, null));
                    ds.setUnderlineText(true);
                }
            };
            // 11 is the length of the bracketed title, so the span covers exactly its first
            // occurrence; if the resource text lacks the title, no link is added and the text
            // stays plain.
            if (fullStr.contains("《用户协议与隐私政策》")) {
                builder.setSpan(clickableSpan, fullStr.indexOf("《用户协议与隐私政策》"),
                        fullStr.indexOf("《用户协议与隐私政策》") + 11,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 展示超链接
            termsWebBtn.setMovementMethod(LinkMovementMethod.getInstance());
            // The LinkMovementMethod set just above is what routes taps to the ClickableSpan;
            // without it the title would be colored but not clickable.
            termsWebBtn.setText(builder);

            // 无法关闭对话框
            agreementDialog.setCancelable(false);
            // 显示对话框
            agreementDialog.show();
            // The window background is replaced after show, swapping the default dialog frame for
            // transparent_bottom2.
            Window window = agreementDialog.getWindow();
            if (window != null) {
                // 设置背景
                window.setBackgroundDrawableResource(R.drawable.transparent_bottom2);
            }
            // 确认按钮
            Button buttonOk = view.findViewById(R.id.buttonOk);
            buttonOk.setText("同意");
            // Agreeing stores this device's id followed by "true", a form both checks above
            // accept. Umeng and JPush are then started here if their flags say they are not
            // initialized yet, and the push id upload runs before the phone-binding prompt.
            buttonOk.setOnClickListener(v -> {
                boolean isFastDoubleClick = FastClickGuard.isFastDoubleClick(v.getId());
                // 快速点击返回
                if (isFastDoubleClick) {
                    return;
                }
                // 隐藏对话框
                DialogUIUtils.dismiss(agreementDialog);
                // 存储
                SharedPrefs.putString(ResourceUtils.getString(
                        R.string.hgt_is_agreement), DeviceUtils.getDeviceId(this.activity) + true);
                // 友盟未初始化
                if (!UMConfigure.isInit) {
                    // 调用初始化
                    JiShengApplication.getInstance().initUmeng();
                }
                // 极光推送未初始化
                if (!JiShengApplication.getInstance().pushInitialized) {
                    // 调用初始化
                    JiShengApplication.getInstance().initJPush();
                }
                // 上传推送ID
                uploadPushId();
                // 判断是否需要提示绑定手机号
                showPhoneBindingDialog();
            });
            // 退出按钮
            Button buttonRe = view.findViewById(R.id.cancelBtn);
            buttonRe.setText("退出");
            // Refusing closes every activity and stores nothing, so the dialog shows again the
            // next time this check runs.
            buttonRe.setOnClickListener(v -> {
                boolean fastDoubleClick = FastClickGuard.isFastDoubleClick(v.getId());
                // 快速点击返回
                if (fastDoubleClick) {
                    return;
                }
                // 隐藏对话框
                DialogUIUtils.dismiss(agreementDialog);
                JiShengApplication.getInstance().finishAllActivities();
            });
            // 不需要阅读条款
        } else {
            // 判断是否需要提示绑定手机号
            showPhoneBindingDialog();
        }
    }

    /**
     * 首页检测更新
     */
    private void checkForUpdate() {
        // onResume never calls showUserAgreementDialog directly; this method points both
        // updateCallback and updateConfig at it and hands updateConfig to UpdatePromptHandler, so
        // the agreement and phone prompts depend on the update components invoking that reference.
        // updateAttempts starts again from 0 on every call.
        AppLog.warn("HomeActivity", "首页更新检测");
        // 是否静默更新
        JiShengApplication.getInstance().silentUpdate = true;
        // 记录当前界面
        JiShengApplication.getInstance().currentActivity = this.activity;
        JiShengApplication.getInstance().updateAttempts = 0;
        JiShengApplication.getInstance().updateCallback = this::showUserAgreementDialog;
        JiShengApplication.getInstance().updateConfig = this::showUserAgreementDialog;
        // 构建更新
        com.xuexiang.xupdate.UpdateManager updateManager = XUpdate.newBuild(this.activity);
        // 设置路径
        updateManager.updateUrl(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + "Version/GetNewVersion ");
        // 设置更新组件
        updateManager.updateChecker(new com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker());
        // 设置数据解析器
        updateManager.updateParser(new CustomUpdateParser());
        // 设置更新提示
        updateManager.updatePrompter(new UpdatePromptHandler(this.activity, JiShengApplication.getInstance().updateConfig));
        // 启动
        updateManager.update();
    }


    /**
     * 刷新未读消息数
     */
    public void refreshMessageCount() {
        // Callable from outside this class. Offline it returns without touching the badge, a
        // logged-out user gets the badge cleared to 0, and otherwise the server is asked for the
        // unread count.
        boolean network = CommonUtils.isNetworkAvailable(this.activity);
        if (!network) {
            return;
        }
        // 用户已经登录
        if (UserInfo.getInstance().isLogin()) {
            // 获取未读消息数
            ApprovalProcessHttpUtils.getUnreadMessageCount(
                    UserInfo.getInstance().getModel().getGuid(), new Callback() {
                        // Only errors whose message ends in "401" try to recover: the refresh
                        // token fetches fresh user info, which is stored and reparsed, and
                        // refreshMessageCount runs again if the user still counts as logged in. A
                        // null exception or message, and every other error, is only reported.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // 异常信息为空
                            if (e == null || e.getMessage() == null) {
                                // 上传异常记录日志
                                CommonUtils.reportError(activity, e);
                                // 401异常
                            } else if (e.getMessage().endsWith("401")) {
                                // 上传异常记录日志
                                CommonUtils.reportError(activity, e);

                                ApiRequestHelper.fetchUserInfo("HomeActivity",
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new ApiRequestHelper.UserInfoListener() {
                                            @Override
                                            public void onSuccess(String result) {
                                                // 用户信息json
                                                SharedPrefs.putString(
                                                        ResourceUtils.getString(R.string.hgt_user_info), result);

                                                // 重新解析个人信息
                                                UserInfo.getInstance().initUserInfo();
                                                // user可用信息已经获取完毕
                                                if (UserInfo.getInstance().isLogin()) {
                                                    refreshMessageCount();
                                                } else {
                                                    // This calls the listener's own one-argument
                                                    // onError, not the Callback's, so a reply that
                                                    // leaves the user logged out ends in the account
                                                    // error dialog.
                                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + result));
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                // Moved to the UI thread because a dialog has to be
                                                // shown from it; it goes on the application's top
                                                // activity when one is known, otherwise on this one.
                                                runOnUiThread(() -> {
                                                    Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                                                    if (topActivity == null) {
                                                        topActivity = activity;
                                                    }
                                                    ApiRequestHelper.showAccountErrorDialog(topActivity);
                                                });
                                            }
                                        });
                            } else {
                                // 上传异常记录日志
                                CommonUtils.reportError(activity, e);
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AppLog.warn("HomeActivity", "onResponse");
                            // 返回结果
                            AnalyticalModel model;
                            // 未读条数
                            int count;
                            // 类型检测
                            if (response instanceof AnalyticalModel) {
                                model = (AnalyticalModel) response;
                                // Only result 1 changes the badge; any other result, or a null
                                // from parseNetworkResponse, leaves the current count as it is.
                                if (model.getResult() == 1) {
                                    // The count arrives either as a String, such as "5" parsed to
                                    // 5, or, for any other type, is cast straight to Integer.
                                    if (model.getMessage() instanceof String) {
                                        String countStr = (String) model.getMessage();
                                        count = Integer.parseInt(countStr);
                                    } else {
                                        Integer temp = (Integer) model.getMessage();
                                        count = temp;
                                    }
                                    // Index 1 is the message tab, the same badge the service
                                    // listener writes, so whichever update arrives last is what
                                    // the user sees.
                                    navigationBar.setMsgPointCount(1, count);
                                }
                            }
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Same steps as uploadPushId's parser, except that the final parse
                            // uses fastjson's JSON.parseObject instead of Gson.
                            AppLog.warn("HomeActivity", "parseNetworkResponse");
                            if (response == null) {
                                return null;
                            }
                            AppLog.warn("HomeActivity", "" + response.code());
                            ResponseBody responseBody = response.body();
                            if (responseBody == null) {
                                return null;
                            }
                            // 获取响应String
                            String result = responseBody.string();
                            AppLog.warn("HomeActivity", result);
                            if (CryptoUtil.encryptionEnabled) {
                                // 解密
                                String decrypted = CryptoUtil.decrypt(result);
                                AppLog.warn("HomeActivity", decrypted);
                                // 解密后字符串为空
                                if (TextUtils.isEmpty(decrypted)) {
                                    // 抛出异常
                                    throw new Exception("解密失败，解密后字符串为空！" + '\n' + "解密前字符串为：" + result);
                                }
                                result = decrypted;
                            }
                            return JSON.parseObject(result, AnalyticalModel.class);
                        }
                    });
        } else {
            navigationBar.setMsgPointCount(1, 0);
        }
    }


}
