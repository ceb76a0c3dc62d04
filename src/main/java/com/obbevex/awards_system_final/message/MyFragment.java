/*
 * Shows the "我的" (mine) tab: a greeting for the logged-in user, the app version, and rows that
 * open the security, feedback, agreement, help and about screens. Views are looked up and click
 * listeners attached once, in onViewCreated. The logged-in or logged-out layout is refreshed on
 * every onResume from the shared UserInfo singleton. Logging out clears the local login state and
 * opens LandingActivity. When the network is available this happens after a logout request to the
 * server finishes, whether it succeeds or fails.
 */
package com.obbevex.awards_system_final.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.login.LandingActivity;
import com.obbevex.awards_system_final.activity.my.AboutActivity;
import com.obbevex.awards_system_final.activity.my.FeedbackActivity;
import com.obbevex.awards_system_final.activity.my.account_security.SecurityManagerActivity;
import com.obbevex.awards_system_final.activity.my.help_center.HelpCenterHomeActivity;
import com.obbevex.awards_system_final.activity.register.UserAgreementActivity;
import com.obbevex.awards_system_final.base.BaseFragment;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.DeviceUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <我的>
 */
public class MyFragment extends BaseFragment implements View.OnClickListener{

    /**
     * 用户姓名
     */
    private TextView nameText;

    /**
     * 版本
     */
    private TextView versionText;

    /**
     * 登录
     */
    private Button loginButton;

    /**
     * 退出
     */
    private Button logoutButton;

    /**
     * 安全管理
     */
    private LinearLayout securityLayout;

    /**
     * 意见反馈
     */
    private LinearLayout feedbackLayout;

    /**
     * 用户协议
     */
    private LinearLayout agreementLayout;

    /**
     * 帮助中心
     */
    private LinearLayout helpLayout;

    /**
     * 关于
     */
    private LinearLayout aboutLayout;

    /**
     * Host activity, captured in onCreate. It is the context for intents, the loading dialog, the
     * version lookup and error reporting.
     */
    private Activity activity;

    /**
     * The position argument is ignored: each call returns a new fragment with no arguments Bundle.
     */
    public static Fragment newInstance(int position) {
        return new MyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View view = inflater.inflate(2131427460, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not just once, so coming back from the login screen or from a
        // logout switches the name and buttons to match the current UserInfo state. onResume
        // follows onViewCreated, so the fields it touches are already bound.
        logFirstHidden();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: bindViews2 must fill the fields before dispatchFirstVisible dereferences
        // them.
        bindViews(view);

        bindViews2(view);

        dispatchFirstVisible();
    }

    @Override
    public void bindViews(View view) {
        // Keeps the BaseFragment header behaviour, then shows only the title and hides the hint,
        // subtitle, description and icon views.
        super.bindViews(view);

        titleView.setText("我的");

        hintView.setVisibility(View.GONE);

        subtitleView.setVisibility(View.GONE);

        descriptionView.setVisibility(View.GONE);

        iconView.setVisibility(View.GONE);
    }

    /**
     * Looks up the page-specific views. Every field here is null until this runs, and each later
     * method relies on it having run.
     */
    private void bindViews2(View view){
        nameText = view.findViewById(R.id.txt_my_name);
        versionText = view.findViewById(R.id.txt_my_version);
        loginButton = view.findViewById(R.id.btn_my_login);
        logoutButton = view.findViewById(R.id.btn_my_logout);
        securityLayout = view.findViewById(R.id.ll_my_security);
        feedbackLayout = view.findViewById(R.id.ll_my_feedback);
        agreementLayout = view.findViewById(R.id.ll_my_agreement);
        helpLayout = view.findViewById(R.id.ll_my_help);
        aboutLayout = view.findViewById(R.id.ll_my_about);
    }

    /**
     * Fills the version label and registers this fragment as the single click listener for all
     * seven clickable views. For example, a version name of 2.1.0 is shown as "V2.1.0".
     */
    private void dispatchFirstVisible(){
        //版本号
        versionText.setText(String.format("V%s", DeviceUtils.getVersionName(activity)));

        //监听
        loginButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
    }

    /**
     * Chooses between two mutually exclusive states. When logged in, the name and logout button
     * are shown and the greeting is built from the model's name. Otherwise only the login button
     * is visible.
     */
    private void logFirstHidden(){
        //用户名
        if (UserInfo.getInstance().isLogin()){//已登录
            nameText.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            showWelcome(UserInfo.getInstance().getModel().getName());
        } else {
            nameText.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * The null check covers calls made before bindViews2 has run. The name goes through
     * ValidateUtils.formatName before being put into the greeting template.
     */
    private void showWelcome(String name){
        if (nameText!=null)
            nameText.setText(String.format("您好，%s！", ValidateUtils.formatName(name)));
    }

    @Override
    public void onClick(View v) {
        // The guard is keyed by view ID, so rapid repeated taps on the same row are dropped before
        // any branch runs.
        if (FastClickGuard.isFastDoubleClick(v.getId()))return;

        if (v.getId() == R.id.btn_my_login){
            Intent intent = new Intent(activity, LandingActivity.class);
            intent.putExtra("type", 1);
            // Fragment.startActivity throws if the fragment is not attached to its host, so each
            // navigation branch checks isAdded first.
            if (isAdded()){
                startActivity(intent);
            }

        } else if (v.getId() == R.id.ll_my_security) {
            if (isAdded()){
                startActivity(new Intent(activity, SecurityManagerActivity.class));
            }
        } else if (v.getId() == R.id.ll_my_feedback) {
            if (isAdded()){
                startActivity(new Intent(activity, FeedbackActivity.class));
            }
        }  else if (v.getId() == R.id.ll_my_agreement) {
            Intent userAgree = new Intent(activity, UserAgreementActivity.class);
            userAgree.putExtra("isRegister", false);
            if (isAdded()){
                startActivity(userAgree);
            }
        } else if (v.getId() == R.id.ll_my_help) {
            if (isAdded()){
                startActivity(new Intent(activity, HelpCenterHomeActivity.class));
            }
        } else if (v.getId() == R.id.ll_my_about) {
            if (isAdded()){
                startActivity(new Intent(activity, AboutActivity.class));
            }
        } else if (v.getId() == R.id.btn_my_logout) {
            logFirstVisible();//退出
        }
    }

    /**
     * Logs out. With a network connection it shows a blocking loading dialog and calls the server.
     * Both callbacks then dismiss the dialog, clear UserInfo, reset the stored login flag to false
     * and open LandingActivity with type 1. The outcome is the same whether the request succeeds
     * or fails.
     */
    private void logFirstVisible(){
        if (CommonUtils.isNetworkAvailable(activity)){
            Dialog dialog = DialogUIUtils.showLoading(activity, "退出中...",
                    true,
                    false,
                    false,
                    true).show();
            // Identifies the session by the logged-in model's GUID, so UserInfo must still hold a
            // model at this point.
            ApprovalProcessHttpUtils.logout(UserInfo.getInstance().getModel().getGuid(), new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogUIUtils.dismiss(dialog);
                    // A failed request is reported to the user, but the local logout still goes
                    // ahead below.
                    CommonUtils.reportError(activity, e);

                    UserInfo.getInstance().exitLogin();
                    SharedPrefs.putBoolean(ResourceUtils.getString(2131755122), false);
                    //跳转登录页
                    Intent intent = new Intent(activity, LandingActivity.class);
                    intent.putExtra("type", 1);
                    if (isAdded()){
                        startActivity(intent);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(dialog);
                    // The parsed response object is not read here, so the server's answer does not
                    // change what happens next.
                    AppLog.warn(fragmentName, "onResponse");
                    UserInfo.getInstance().exitLogin();
                    SharedPrefs.putBoolean(ResourceUtils.getString(2131755122), false);
                    //跳转登录页
                    Intent intent = new Intent(activity, LandingActivity.class);
                    intent.putExtra("type", 1);
                    if (isAdded()){
                        startActivity(intent);
                    }

                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(fragmentName,  "parseNetworkResponse");
                    if (response != null){
                        AppLog.warn(fragmentName, response.code() + "");

                        ResponseBody body = response.body();
                        if (body != null){
                            // body.string() consumes the stream, so the raw text is kept in json
                            // and reused for logging and decryption.
                            String json = body.string();

                            AppLog.warn(fragmentName, json);

                            // When the global encryption switch is on, the payload is decrypted
                            // first. An empty result raises an exception whose message includes
                            // the undecrypted text.
                            if (CryptoUtil.encryptionEnabled){
                                String decrypted = CryptoUtil.decrypt(json);

                                AppLog.warn(fragmentName, decrypted);

                                if (TextUtils.isEmpty(decrypted)){
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }

                                json = decrypted;
                            }

                            // The plain JSON, or the decrypted JSON, is mapped onto
                            // AnalyticalModel with Gson.
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }

                    // Reached when there is no response or no body; onResponse then receives null.
                    return null;
                }
            });
        } else {
            // No network: the session is cleared locally without contacting the server, and the
            // login screen opens right away.
            UserInfo.getInstance().exitLogin();
            SharedPrefs.putBoolean(ResourceUtils.getString(2131755122), false);
            //跳转登录页
            Intent intent = new Intent(activity, LandingActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }
}
