/*
 * Shows the user agreement and privacy policy. When the isRegister extra is true, it also acts as
 * a registration step with agree and cancel buttons and a help link. Agreeing records first use,
 * starts the Umeng and JPush SDKs if needed, and opens AuthenticationActivity with the address
 * data it received. Leaving during registration deletes the stored validation image and drops the
 * application's cached bitmap and id card data before opening LandingActivity.
 */
package com.obbevex.awards_system_final.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.login.LandingActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.DeviceUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class UserAgreementActivity extends ActivityBase implements
        View.OnClickListener {

    private Button registerButton;

    private Button cancelButton;

    private LinearLayout bottomLayout;

    /**
     * getIntentData replaces this map with the intent's value, which is null when the extra is
     * absent; it is forwarded as is to AuthenticationActivity.
     */
    private HashMap<String, String> selectAddress = new HashMap<>();
    private String localAddress;

    /**
     * Read from the isRegister extra, defaulting to false. It decides whether the bottom buttons
     * and help link show and whether back clears registration data.
     */
    private boolean isPreregist;

    private void goToAuthentication() {
        // The stored value is the device id with "true" appended, tying the mark to this device.
        SharedPrefs.putString(
                ResourceUtils.getString(R.string.is_first_use_key),
                (DeviceUtils.getDeviceId(activity) + "true"));
        // Each SDK is initialised only when its flag says it is not yet running, so agreeing again
        // does not repeat the setup.
        if (!UMConfigure.isInit) {
            JiShengApplication.getInstance().initUmeng();
        }
        if (!JiShengApplication.getInstance().pushInitialized) {
            JiShengApplication.getInstance().initJPush();
        }
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("localAddress", localAddress);
        bundle.putSerializable("selectAddress", selectAddress);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getIntentData() {
        localAddress = getIntent().getStringExtra("localAddress");
        selectAddress = (HashMap<String, String>) getIntent().getSerializableExtra("selectAddress");
        isPreregist = getIntent().getBooleanExtra("isRegister", false);
    }

    private void initData() {
        cancelButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        if (isPreregist) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        bottomLayout = findViewById(R.id.bottomLayout);
        cancelButton = findViewById(R.id.cancelButton);
        registerButton = findViewById(R.id.agreeButton);

    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("用户协议与隐私政策");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        // The help link is visible only in registration mode, but its text and listener are set in
        // both modes.
        if (isPreregist) {
            update.setVisibility(View.VISIBLE);
        } else {
            update.setVisibility(View.GONE);
        }
        update.setText("注册帮助");
        update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastDoubleClick(v.getId()))
            return;
        if (v.getId() == R.id.back) {
            // Outside registration, back clears nothing and starts no screen; cancelPendingFinish
            // runs in both cases.
            if (isPreregist) {
                FileUtils.deleteFile(SharedPrefs.getString(ResourceUtils.getString(R.string.valicode_image_path_key), ""));
                SharedPrefs.putString(ResourceUtils.getString(R.string.valicode_image_path_key), "");
                JiShengApplication.getInstance().cachedBitmap = null;
                JiShengApplication.getInstance().idCardViewData = null;
                startActivity(new Intent(activity,
                        LandingActivity.class));
            }
            JiShengApplication.getInstance().cancelPendingFinish(activity);
        } else if (v.getId() == R.id.cancelButton) {
            // Cancel clears the same data that back clears in registration mode, and it does so
            // without checking isPreregist.
            FileUtils.deleteFile(SharedPrefs.getString(ResourceUtils.getString(R.string.valicode_image_path_key), ""));
            SharedPrefs.putString(ResourceUtils.getString(R.string.valicode_image_path_key), "");
            JiShengApplication.getInstance().cachedBitmap = null;
            JiShengApplication.getInstance().idCardViewData = null;
            startActivity(new Intent(activity,
                    LandingActivity.class));
            JiShengApplication.getInstance().cancelPendingFinish(activity);
        } else if (v.getId() == R.id.agreeButton) {
            goToAuthentication();
        } else if (v.getId() == R.id.update) {
            ActivityNavigator.launch(activity, RegisteredHelpActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        JiShengApplication.getInstance().addPendingFinish(activity);
        // getIntentData runs before initHeader and initData because both read isPreregist.
        // initView must come before initData, which uses the buttons and layout.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the header back logic. Returning true consumes the key, so
        // super's back handling does not run, while other keys are passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPreregist) {
                FileUtils.deleteFile(SharedPrefs.getString(ResourceUtils.getString(R.string.valicode_image_path_key), ""));
                SharedPrefs.putString(ResourceUtils.getString(R.string.valicode_image_path_key), "");
                JiShengApplication.getInstance().cachedBitmap = null;
                JiShengApplication.getInstance().idCardViewData = null;
                startActivity(new Intent(activity,
                        LandingActivity.class));
            }
            JiShengApplication.getInstance().cancelPendingFinish(activity);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
