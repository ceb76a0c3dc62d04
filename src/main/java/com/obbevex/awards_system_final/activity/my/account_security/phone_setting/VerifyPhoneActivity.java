/*
 * Asks for the login password before the phone number can be changed. On submit, the trimmed input
 * is checked for being non-empty and valid, then a fixed suffix is appended and the result is
 * hashed with md5. The hash is sent with the user's guid through verifyPassword. VerifyCallback
 * takes over from there and, after a 401, RefreshCallback may call verifyPassword again with the
 * same hash. The header back button and a reset-password link are the other click targets.
 */
package com.obbevex.awards_system_final.activity.my.account_security.phone_setting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.my.account_security.password_manager.ResetPasswordManagerActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;

/**
 * 用于修改手机号前先验证用户身份的界面。
 */
public class VerifyPhoneActivity extends ActivityBase implements View.OnClickListener{


    /**
     * The raw trimmed text of the password box, refreshed on every click; only its hash is passed
     * on.
     */
    private String password;

    private EditText passwordInput;
    private TextView resetPasswordText;
    private Button confirmButton;

    /**
     *  初始化数据
     */
    private void initData(){

        resetPasswordText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 初始化UI
     */
    private void initView(){
        passwordInput = findViewById(R.id.edit_input_password);
        resetPasswordText = (TextView)findViewById(R.id.tv_reset_password);
        confirmButton = (Button)findViewById(R.id.submit_button);
    }

    /**
     * 初始化头部控件
     */
    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("修改手机号");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);//隐藏右侧更新按钮
    }

    @Override
    public void onClick(View view) {
        //防快速点击
        if(FastClickGuard.isFastDoubleClick(view.getId())){return;};
        // The input is read before branching, so the submit check always sees the box's current
        // text, even though back and reset clicks ignore it.
        readPasswordInput();
        if(view.getId() == R.id.back){//返回
            JiShengApplication.getInstance().finishActivity(activity);//删除当前界面
        }else if(view.getId() == R.id.tv_reset_password){//重置密码
            ActivityNavigator.launch(activity, ResetPasswordManagerActivity.class);
        }else if(view.getId() == R.id.submit_button){//验证登录密码
            if(!TextUtils.isEmpty(password)) {
                if(ValidateUtils.isValidPassword(password)) {
                    // The suffix is appended before hashing, and from here on only the hash
                    // travels, including into any retry.
                    verifyPassword(CommonUtils.md5(password+"www.salt-host.example"));
                }else{
                    toast("登录密码格式错误");
                }
            }else{
                toast("请输入登录密码");
            }
        }
    }

    /**
     * 页面创建，生命周期函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_phone_activity);
        JiShengApplication.getInstance().appCounter = 1;//应用窗口计数器被初始化为1
        initHeader();
        initView();
        // initData attaches listeners to views that initView finds, so these calls must keep this
        // order.
        initData();
    }

    /**
     * 验证密码
     */
    final void verifyPassword(final String password){
        // RefreshCallback also calls this method to retry; the parameter shadows the password
        // field and holds the hashed value.
        if(CommonUtils.isNetworkAvailable(activity)){
            final Dialog dialog = DialogUIUtils.showLoading(activity, "验证中...", true, false, false, true).show();
            // The dialog is handed to the callback, which is responsible for dismissing it;
            // without a network no dialog is created at all.
            ApprovalProcessHttpUtils.verifySafetyPassword(UserInfo.getInstance().getModel().getGuid(), 3, password, new VerifyCallback(this, dialog, password));
        }else{
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 读取密码框内的内容
     */
    public void readPasswordInput(){
        // Runs on every click, so passwordInput must already be bound by initView.
        password = passwordInput.getText().toString().trim();
    }
}
