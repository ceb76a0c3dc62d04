/*
 * Puts a policy's data behind the user's chosen verification, then shows it in two tabs. onResume
 * picks the path from flags on the user model: a password prompt, the LockActivity gesture screen,
 * or loading straight away. Each path ends in loadProgressInfo once verified is set. The callbacks
 * in this package write back into the package-private fields errorImage, contentLayout,
 * userProgressInfo, verified and verifiedPassword. They also call back into loadProgressInfo,
 * verifyPassword, savePassword, promptPassword and showTabs. Failures either re-open the prompt or
 * leave the error image visible.
 */
package com.obbevex.awards_system_final.activity.home.progress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dou361.dialogui.DialogUIUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.function.gestures_lock.LockActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.BaseFragment;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.check_data.UserProgressInfoModel;
import com.obbevex.awards_system_final.datamodel.progress.UserPolicyModel;
import com.obbevex.awards_system_final.message.UserProgressFragment;
import com.obbevex.awards_system_final.message.UserProgressFragment2;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the data of a policy after the user has passed password or gesture verification.
 */
public class ProgressCheckDataActivity extends ActivityBase implements View.OnClickListener {
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private List<BaseFragment> tabPages;
    private List<String> tabTitles;
    private RelativeLayout photoContainer;
    private PhotoView photoView;
    /**
     * Visible whenever no data is loaded; the callbacks toggle it against contentLayout.
     */
    ImageView errorImage;
    LinearLayout contentLayout;
    /**
     * Read from the intent's "policy" extra. Its record id keys the data request and its
     * getIsDomicTrans value is passed to the first tab.
     */
    private UserPolicyModel policy;
    
    UserProgressInfoModel userProgressInfo;
    /**
     * Set once any path unlocks the data, so onResume stops asking for verification.
     */
    boolean verified = false;
    /**
     * Password or hash passed to the data request; it stays empty until a verification succeeds.
     */
    String verifiedPassword = "";

    // Registered at construction time; registering after the activity has started is not allowed
    private final ActivityResultLauncher<Intent> lockLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
                Intent intent = result.getData();
                if (result.getResultCode() == RESULT_OK && intent != null) {
                    int verifyWay = intent.getIntExtra("verifyWay", -1);
                    String oldPassword = intent.getStringExtra("oldVerifyPassword");
                    // A missing verifyWay extra reads as -1 and is derived instead. For example,
                    // if the stored verify password is "1234" and oldVerifyPassword is "1234",
                    // verifyWay becomes 0; any other value gives 1. Only 0 goes on to
                    // savePassword.
                    if (verifyWay < 0) {
                        verifyWay = !oldPassword.equals(SharedPrefs.getString(ResourceUtils.getString(R.string.verify_password), "")) ? 1 : 0;
                    }
                    // Activity results are delivered before onResume, so setting this here keeps
                    // the next onResume from launching the lock screen again.
                    verified = true;
                    verifiedPassword = oldPassword;
                    loadProgressInfo(oldPassword);
                    if (verifyWay == 0) {
                        savePassword(verifyWay, oldPassword);
                    }
                } else {
                    // A cancelled result, or one without data, closes the page.
                    JiShengApplication.getInstance().finishActivity(activity);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_check_data);
        initHeader();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ask for verification until the data has been unlocked once
        if (!verified && TextUtils.isEmpty(verifiedPassword)) {
            // The password flag is checked first, so password verification is used when both flags
            // are set.
            if (UserInfo.getInstance().getModel().isIspwd_verify()) {
                promptPassword(0);
            } else if (UserInfo.getInstance().getModel().isIsgesture_verify()) {
                lockLauncher.launch(new Intent(activity, LockActivity.class));
            } else {
                verified = true;
                // When no verification is configured, the request is made with a fixed constant in
                // place of a password.
                verifiedPassword = "www.awards.example";
                loadProgressInfo(verifiedPassword);
            }
        }
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("查看资料");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        policy = getIntent().getParcelableExtra("policy");
        tabLayout = findViewById(R.id.tl_tab);
        viewPager = findViewById(R.id.vp_viewpager);
        photoView = findViewById(R.id.photo_view);
        photoContainer = findViewById(R.id.photo_container);
        contentLayout = findViewById(R.id.content_layout);
        errorImage = findViewById(R.id.error_image);
        
        photoView.setOnClickListener(this);
        
        // The page starts in the error state, with the photo overlay hidden, until a load
        // succeeds.
        contentLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        photoContainer.setVisibility(View.GONE);
    }

    /**
     * Each call opens its own loading dialog, which LoadCallback or its refresh listener
     * dismisses. With no network or a null policy, no request is sent and the error image stays.
     */
    final void loadProgressInfo(String password) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            if (policy != null) {
                Dialog layer = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
                // The record id is sent as a decimal string.
                ApprovalProcessHttpUtils.getHasPolicyInfo(String.valueOf(policy.getRecordId()), password, new LoadCallback(this, layer, password));
            } else {
                CommonUtils.reportError(activity, "UserPolicyModel等于NULL");
                toast("网络错误，加载失败");
                errorImage.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            toast("网络异常，请检查网络连接！");
            errorImage.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the user's guid, the type and the password to cancelSafetyPassword, and
     * SettingCallback handles the reply. Without a network it re-opens the password prompt with
     * the same type.
     */
    final void savePassword(int saveType, String password) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog layer = DialogUIUtils.showLoading(activity, "设置中...", true, false, false, true).show();
            ApprovalProcessHttpUtils.cancelSafetyPassword(UserInfo.getInstance().getModel().getGuid(), saveType, password, new SettingCallback(this, layer, saveType, password));
        } else {
            promptPassword(saveType);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Sends the hashed password for checking. VerifyCallback loads the data on success or
     * re-prompts on failure, and without a network the prompt re-opens here.
     */
    final void verifyPassword(int saveType, String password) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog layer = DialogUIUtils.showLoading(activity, "验证中...", true, false, false, true).show();
            ApprovalProcessHttpUtils.verifySafetyPassword(UserInfo.getInstance().getModel().getGuid(), saveType, password, new VerifyCallback(this, layer, saveType, password));
        } else {
            promptPassword(saveType);
            toast("网络异常，请检查网络连接！");
        }
    }

    public void showPhoto(String url) {
        // Turns a server path into a URL. For example, "files\a b.jpg" becomes "files/ab.jpg",
        // which does not start with http, so the web base URL is put in front.
        String convertedUrl = url.replace("\\", "/").replace(" ", "");
        if (!convertedUrl.startsWith("http") && !convertedUrl.startsWith("https"))
            convertedUrl = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + convertedUrl;

        // The same retry image is used as both placeholder and error image. The overlay becomes
        // visible at once, before Glide finishes loading.
        GlideRequestHelper.with(activity).load(convertedUrl).placeholder(R.mipmap.img_retry).error(R.mipmap.img_retry).into(photoView);
        photoContainer.setVisibility(View.VISIBLE);
    }

    public boolean isPhotoShown() {
        return (photoContainer.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id inside the guard's window are dropped.
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.photo_view) {
            // Tapping the full-size photo closes the overlay.
            if (isPhotoShown()) {
                photoContainer.setVisibility(View.GONE);
            }
        }
    }

    // Asks for the safety password; cancelling closes the page
    void promptPassword(int saveType) {
        ApiRequestHelper.showInputDialog(activity, new ApiRequestHelper.InputListener() {
            @Override
            public void onConfirm(String password) {
                // Empty or badly formed input re-opens the dialog before the toast is shown, so
                // the prompt repeats until the user gives a valid entry or cancels.
                if (TextUtils.isEmpty(password)) {
                    promptPassword(saveType);
                    toast("密码不能为空");
                } else if (ValidateUtils.isValidPassword(password)) {
                    // The input is joined with a fixed suffix and MD5-hashed. Only the hash is
                    // passed on, and on success it becomes verifiedPassword.
                    String encrypted = CommonUtils.md5(password + "www.salt-host.example");
                    verifyPassword(saveType, encrypted);
                } else {
                    promptPassword(saveType);
                    toast("密码格式不正确,请重新输入");
                }
            }

            @Override
            public void cancel() {
                JiShengApplication.getInstance().finishActivity(activity);
            }
        });
    }

    /**
     * Rebuilds both lists and a new adapter on every call, so a later successful load replaces the
     * earlier pages. policy is non-null here because loadProgressInfo only sends a request when it
     * is.
     */
    void showTabs(UserProgressInfoModel userProgressInfo) {
        tabTitles = new ArrayList<>();
        tabPages = new ArrayList<>();
        tabTitles.add("基本信息");
        tabTitles.add("资料上传");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabPages.add((BaseFragment) UserProgressFragment.newInstance(0, userProgressInfo, policy.getIsDomicTrans()));
        tabPages.add((BaseFragment) UserProgressFragment2.newInstance(1, userProgressInfo));
        // The adapter hands out the fragment instances built above by position, matching tabTitles
        // index for index.
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return tabPages.get(position);
            }

            @Override
            public int getItemCount() {
                return tabPages.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // TabLayoutMediator needs the adapter already set before attach; it labels each tab from
        // tabTitles at the same position.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(tabTitles.get(position)));
        mediator.attach();
    }
}
