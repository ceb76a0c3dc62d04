/*
 * Verifies the logged-in user's identity with the server from a gesture-pattern screen and returns
 * the outcome to the caller as an activity result. A finished pattern is turned into a string,
 * given a fixed suffix, MD5-hashed and sent as way 1 through submitVerification and
 * PatternVerifyCallback. The switch button instead prompts for a typed password, which is checked,
 * hashed the same way and sent as way 3 through verifyOnServer and VerifyCallback. Both paths call
 * verifySafetyPassword with the user's guid. On success a callback sets RESULT_OK and finishes the
 * screen; the back paths set RESULT_CANCELED.
 */
package com.obbevex.awards_system_final.activity.function.gestures_lock;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.widget.LockPatternView;

import java.util.List;

/**
 * Acts as the click listener for the header back button and the switch button, and as the pattern
 * listener for patternView.
 */
public class LockActivity extends ActivityBase implements View.OnClickListener, LockPatternView.OnPatternListener {

    /**
     * Package-private so the callbacks in this package can switch the pattern to the Wrong display
     * mode after a failed check.
     */
    LockPatternView patternView;
    private TextView switchWayButton;

    /**
     * 初始化数据
     */
    private void initData() {
        //手势密码
        patternView.setOnPatternListener(this);//手势监听器
        //切换验证方式
        switchWayButton.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //手势密码
        patternView = findViewById(R.id.lock);
        //验证方式切换
        switchWayButton = findViewById(R.id.lock_switch_way);
    }

    /**
     * back, title, rightSetting, empty and update are header views inherited from ActivityBase;
     * only back and the title stay visible.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        //实现头部文本显示
        title.setText("手势验证");
        //获取header中的右上角按钮,使其消失
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    /**
     * Does not call super; it cancels and finishes through JiShengApplication exactly as the
     * header back button does, so the caller always sees RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        JiShengApplication.getInstance().finishActivity(activity);
    }

    @Override
    public void onClick(View view) {
        // Passes the view id to the guard, and any click it reports as a fast repeat is dropped
        // before either branch runs.
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back) {//左上角图标
            setResult(Activity.RESULT_CANCELED);
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == R.id.lock_switch_way) {//切换验证方式按钮
            // 3 is the way sent for a typed password, but VerifyCallback writes 0 as the verifyWay
            // extra when it succeeds.
            promptPassword(3);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initData must come after
        // initView because it registers listeners on the fields that initView fills.
        setContentView(R.layout.activity_lock);
        initHeader();
        initView();
        initData();
    }

    /**
     * 向服务器验证输入的密码
     * @param verifyWay 验证方式
     * @param password 加密后的口令
     */
    final void verifyOnServer(int verifyWay, String password) {
        // When offline it only shows a toast and sends no request; unlike submitVerification, the
        // pattern view is left unchanged.
        if (CommonUtils.isNetworkAvailable(activity)) {
            // The loading dialog is handed to the callback, which owns dismissing it; on a 401 it
            // stays up until TokenRefreshListener dismisses it.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "验证中...", true, false, false, true).show();
            // TokenRefreshListener calls this method again after a token refresh, so the retry
            // reads the guid again from the reloaded UserInfo.
            ApprovalProcessHttpUtils.verifySafetyPassword(UserInfo.getInstance().getModel().getGuid(), verifyWay, password,
                    new VerifyCallback(this, dialog, verifyWay, password));
        } else {
            //网络有问题就提示请检查网络
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 向用户提示输入口令
     * */
    private void promptPassword(final int verifyWay) {
        ApiRequestHelper.showInputDialog(activity, new ApiRequestHelper.InputListener() {
            @Override
            public void onConfirm(String value) {
                // Empty or badly formatted input reopens the dialog before the toast, so the user
                // stays in the prompt until a valid value is entered or the dialog is cancelled.
                if (TextUtils.isEmpty(value)) {
                    promptPassword(verifyWay);
                    toast("密码不能为空");
                } else {
                    if (ValidateUtils.isValidPassword(value)) {
                        // Uses the same fixed suffix as the pattern path, so the server and the
                        // result extra get only the MD5 of value plus suffix, never the typed
                        // text.
                        String md5 = CommonUtils.md5(value + "www.salt-host.example");
                        verifyOnServer(verifyWay, md5);
                    } else {
                        promptPassword(verifyWay);
                        toast("密码格式不正确,请重新输入");
                    }
                }
            }

            // Cancelling does nothing, so the user stays on the pattern screen.
            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onPatternCleared() {
        AppLog.warn(LockActivity.class.getSimpleName(), "onPatternCleared");
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // The hash sent as way 1 is also what PatternVerifyCallback returns as oldVerifyPassword
        // on success.
        AppLog.warn(LockActivity.class.getSimpleName(), "onPatternDetected");
        //手势完成后提交服务端验证手势正确性
        submitVerification(1, CommonUtils.md5(LockPatternView.patternToString(pattern) + "www.salt-host.example"));
    }

    @Override
    public void onPatternStart() {
        AppLog.warn(LockActivity.class.getSimpleName(), "onPatternStart");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        AppLog.warn(LockActivity.class.getSimpleName(), "onPatternCellAdded");
    }

    /**
     * 向服务器提交手势密码进行验证
     * @param verifyWay 验证方式
     * @param password 加密后的密码
     */
    final void submitVerification(final int verifyWay, final String password) {
        // Offline, no request is made and the pattern is marked wrong at once so the user can draw
        // it again.
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(activity, "验证中...", true, false, false, true).show();
            ApprovalProcessHttpUtils.verifySafetyPassword(UserInfo.getInstance().getModel().getGuid(), verifyWay, password,
                    new PatternVerifyCallback(this, dialog, verifyWay, password));
        } else {
            //网络有问题就提示请检查网络
            toast("网络异常，请检查网络连接！");
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        }
    }
}
