/*
 * Lets the user choose how to reset a password, by phone or by ID card, with each row opening its
 * own screen. onCreate sets the layout and registers this activity through
 * JiShengApplication.addPendingFinish. It then builds the header, looks up the two rows and wires
 * them. initView must run before initData because initData uses the fields initView assigns. The
 * header back button and both rows all route to onClick.
 */
package com.obbevex.awards_system_final.activity.my.account_security.password_manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.ActivityNavigator;

/**
 * 重置密码选择页
 *
 */

public class ResetPasswordManagerActivity extends ActivityBase implements View.OnClickListener {

    private LinearLayout resetByPhoneLayout;

    private LinearLayout resetByIdCardLayout;

    private void initData() {

        resetByPhoneLayout.setOnClickListener(this);
        resetByIdCardLayout.setOnClickListener(this);

        // The phone row is hidden only for a logged-in user whose stored phone is empty. A
        // logged-out user always sees it, and so does a logged-in user with any non-empty phone.
        if (UserInfo.getInstance().isLogin()) {
            if (TextUtils.isEmpty(UserInfo.getInstance().getModel().getPhone())) {
                resetByPhoneLayout.setVisibility(View.GONE);
            } else {
                resetByPhoneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            resetByPhoneLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        resetByPhoneLayout = findViewById(R.id.layout_pwd_phone);
        resetByIdCardLayout = findViewById(R.id.layout_pwd_id_card);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("重置密码");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Returns early when FastClickGuard reports a quick repeat on this view id.
        if (com.obbevex.awards_system_final.util.FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            // Back hands this activity to cancelPendingFinish, the counterpart of the
            // addPendingFinish call in onCreate.
            JiShengApplication.getInstance().cancelPendingFinish(activity);
        } else if (v.getId() == R.id.layout_pwd_phone) {
            ActivityNavigator.launch(activity, ResetPasswordActivity.class);
        } else if (v.getId() == R.id.layout_pwd_id_card) {
            ActivityNavigator.launch(activity, SetIdCardNoActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_manager);
        JiShengApplication.getInstance().addPendingFinish(activity);
        initHeader();
        initView();
        initData();
    }
}
