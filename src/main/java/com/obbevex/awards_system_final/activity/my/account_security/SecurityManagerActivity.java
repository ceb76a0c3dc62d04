/*
 * Account-security menu that sends taps on four rows to password change, password reset, phone
 * binding or verification, and unlock settings. onCreate builds the header, binds the views, then
 * attaches the listeners. initView must run before initData because initData dereferences the
 * layout fields that initView fills. onResume re-reads the phone from the UserInfo singleton every
 * time, so a number bound or changed in a launched screen appears when the user returns here.
 * onResume also shows a one-time bind-phone prompt when a stored flag is true and no phone is set.
 */
package com.obbevex.awards_system_final.activity.my.account_security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obbevex.awards_system_final.activity.my.account_security.password_manager.ChangePasswordActivity;
import com.obbevex.awards_system_final.activity.my.account_security.password_manager.ResetPasswordManagerActivity;
import com.obbevex.awards_system_final.activity.my.account_security.phone_setting.ModifyPhoneActivity;
import com.obbevex.awards_system_final.activity.my.account_security.phone_setting.VerifyPhoneActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.welvarex.sdk.R;

public class SecurityManagerActivity extends ActivityBase implements View.OnClickListener{

    /**
     * Row containers; initData gives each one this activity as its click listener.
     */
    private LinearLayout changePasswordLayout, resetPasswordLayout, phoneLayout, gestureLayout;
    /**
     * Phone row labels that onResume rewrites on each return to this screen.
     */
    private TextView phoneNumberText, phoneActionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427384);

        // Writes 1 into the shared appCounter field of the application singleton on every
        // creation, not just the first.
        JiShengApplication.getInstance().appCounter=1;

        initHeader();
        initView();
        initData();
    }

    private void initData() {
        changePasswordLayout.setOnClickListener(this);
        resetPasswordLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        gestureLayout.setOnClickListener(this);
    }

    private void initView() {
        changePasswordLayout=findViewById(2131231148);
        resetPasswordLayout=findViewById(2131231190);
        gestureLayout=findViewById(2131231199);
        phoneLayout=findViewById(2131231173);

        phoneActionText=findViewById(2131231286);
        phoneNumberText=findViewById(2131231382);

    }

    @Override
    public void initHeader(){
        super.initHeader();

        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);

        title.setText("账户与安全");

        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        // Drops the tap when FastClickGuard reports a rapid repeat for this view id, so a double
        // tap cannot open two screens.
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId()==2131230838){
            JiShengApplication.getInstance().finishActivity(SecurityManagerActivity.this);
        }else if (view.getId()==2131231173){
            // The phone is read at tap time, not cached. TextUtils.isEmpty treats null as empty.
            // With a number this goes to verification; with none it opens ModifyPhoneActivity with
            // isBinding set to true.
            String phone= UserInfo.getInstance().getModel().getPhone();
            if (!TextUtils.isEmpty(phone)){
                ActivityNavigator.launch(activity, VerifyPhoneActivity.class);
            }else {
                Intent intent=new Intent(activity,ModifyPhoneActivity.class);
                intent.putExtra("isBinding",true);
                startActivity(intent);
            }
        }else if (view.getId()==2131231148){
            ActivityNavigator.launch(activity,ChangePasswordActivity.class);
        }else if (view.getId()==2131231190){
            ActivityNavigator.launch(activity, ResetPasswordManagerActivity.class);
        }else if (view.getId()==2131231199){
            ActivityNavigator.launch(activity, UnlockSettingActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: with a phone set, the masked number is shown and the action reads "change phone
        // number". With null or "" the number view is hidden and the action reads "bind phone
        // number".
        if (!TextUtils.isEmpty(UserInfo.getInstance().getModel().getPhone())){
            phoneNumberText.setText(ValidateUtils.maskPhone(UserInfo.getInstance().getModel().getPhone()));
            phoneNumberText.setVisibility(View.VISIBLE);
            phoneActionText.setText("修改手机号");
        }else {
            phoneNumberText.setVisibility(View.GONE);
            phoneActionText.setText("绑定手机号");
        }

        // Ask once whether to bind a phone number when none is set
        if (SharedPrefs.getBoolean(ResourceUtils.getString(2131755119),false)
                &&TextUtils.isEmpty(UserInfo.getInstance().getModel().getPhone())){
            // The flag is cleared before the dialog is built, so the prompt shows at most once per
            // time the flag is set. Without this, every resume with an empty phone would prompt
            // again.
            SharedPrefs.putBoolean(ResourceUtils.getString(2131755119),false);
            // The dialog uses an inflated custom layout, so its buttons are looked up on this view
            // and not on the dialog.
            View view = View.inflate(activity, 2131427443, null);
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(view)
                    .create();

            TextView dialogTitle=view.findViewById(2131231635);
            dialogTitle.setText("是否绑定手机号？");
            TextView dialogMessage=view.findViewById(R.id.message);
            dialogMessage.setText("绑定手机号之后便于及时接收短信提醒");

            Window window = dialog.getWindow();
            // getWindow can return null, so the background is only set when a window exists.
            if (window != null) {
                window.setBackgroundDrawableResource(2131165331);
            }

            dialog.show();

            // The confirm button dismisses the dialog and opens the same binding screen as tapping
            // the phone row with no number set.
            view.findViewById(2131231585).setOnClickListener(v -> {
                if (FastClickGuard.isFastDoubleClick(v.getId())) {
                    return;
                }
                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                Intent intent=new Intent(activity,ModifyPhoneActivity.class);
                intent.putExtra("isBinding",true);
                startActivity(intent);
            });
            // The other button only dismisses the dialog. The flag is already false, so later
            // resumes do not prompt again.
            view.findViewById(2131230915).setOnClickListener(v -> {
                if (FastClickGuard.isFastDoubleClick(v.getId())) {
                    return;
                }
                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
            });
        }

    }
}
