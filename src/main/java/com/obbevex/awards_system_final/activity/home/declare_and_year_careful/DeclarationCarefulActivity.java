/*
 * Drives a two-step application screen: the user picks a benefit region, then a policy, and the
 * screen shows that policy's eligibility conditions and required materials, checks eligibility
 * with the server, and lets the user go on to the promise page. A mode flag read once from shared
 * preferences chooses between award declaration and annual review. A second flag, set by the
 * policy picker, says whether the policy came from query results. Together the two flags decide
 * which of the three policy fields each handler reads. Region changes reach the server through
 * switchPolicy, or first through a fresh login in checkRegionChange, and the new region is then
 * written back to shared preferences. Each network call follows the same pattern: a loading
 * dialog, decryption of the body when CryptoUtil encryption is on, Gson parsing, and, on an error
 * ending in 401, a token refresh followed by a retry of the same call.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.activity.function.ChoosePlaceEnjoyActivity;
import com.obbevex.awards_system_final.activity.home.progress.PolicyProgressListActivity;
import com.obbevex.awards_system_final.activity.home.progress.ProgressActivity;
import com.obbevex.awards_system_final.activity.login.LandingActivity;
import com.obbevex.awards_system_final.activity.my.account_security.phone_setting.ModifyPhoneActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.util.network.ResponseCallback;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.ReasonModel;
import com.obbevex.awards_system_final.datamodel.SaveSelectAddressModel;
import com.obbevex.awards_system_final.datamodel.UserDecryptionModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.UserModel;
import com.obbevex.awards_system_final.datamodel.progress.UserPolicyModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.PolicyModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.QueryPolicyModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.UserYearPolicyModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.HttpUrlEnum;
import com.obbevex.awards_system_final.widget.html.HtmlImageGetter;
import com.welvarex.sdk.R;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 申请所需条件模块
 */
public class DeclarationCarefulActivity extends ActivityBase implements EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * Log tag, also passed to ApiRequestHelper.fetchUserInfo by each token-refresh path below.
     */
    private static final String TAG = "DeclarationCarefulActivity";

    /**
     * Header title, set by initTitle from isAwardMode and applied in initHeader, so initTitle has
     * to run first.
     */
    private String pageTitle;
    //第一步地区选择布局
    private LinearLayout selectPlaceLayout;
    //第二步政策选择布局
    private LinearLayout selectPolicyLayout;
    //政策咨询电话布局
    private LinearLayout phoneLayout;
    //政策申请进度布局
    private LinearLayout progressLayout;
    //已选地区文字
    private TextView placeText;
    //已选政策文字
    private TextView policyText;
    //政策咨询电话号码
    private TextView phoneText;
    //申请进度或者不通过原因
    private TextView reasonText;
    /**
     * Shown only when verification fails with isapply 1. Otherwise it is INVISIBLE rather than
     * GONE, so it keeps its space in the layout.
     */
    private TextView applyHintText;
    //申请所需条件
    private TextView conditionsText;
    //tabLayout
    private TabLayout tabLayout;
    /**
     * verifyPolicy makes it clickable with the active background only on result 1. Its other
     * responses, its non-401 errors and the no-network case make it unclickable.
     */
    private Button submitButton;
    //当前地区id
    private String addressId;
    //奖扶申报的政策
    private PolicyModel policy;
    //查询结果中选择的政策
    private QueryPolicyModel queryPolicy;
    //年审的政策
    private UserYearPolicyModel yearPolicy;
    //所要查询的申请报名记录年份
    private String year;
    //所选政策是否来自查询结果
    private boolean isQueryMode = false;
    //拨电话权限
    private boolean hasCallPermission = false;
    //true为奖扶申报，false为参加年审
    private boolean isAwardMode;

    /**
     * Province, city and area ids and names from the region picker's SaveSelectAddressModel, keyed
     * provinceId/provinceName, cityId/cityName and aresId/aresName. It starts empty, so get
     * returns null for every key until a picker result supplies a map.
     */
    HashMap<String, String> addressMap = new HashMap<>();

    /**
     * Reads the mode from shared preferences rather than from the launching intent; a missing
     * entry defaults to true, award declaration. This is the only assignment of isAwardMode, so
     * the mode stays fixed for the life of this screen.
     */
    private void getIntentData() {
        isAwardMode = SharedPrefs.getBoolean(ResourceUtils.getString(R.string.is_award_mode), true);
    }

    /**
     * Wires the click listeners, builds the two tabs and hides everything that depends on a chosen
     * policy. It uses the views, so initView must have bound them first.
     */
    private void initData() {
        selectPlaceLayout.setOnClickListener(this);
        selectPolicyLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        progressLayout.setOnClickListener(this);

        // Passing true selects the first tab as it is added, before the listener below is
        // attached, so this initial selection triggers no listener call.
        tabLayout.addTab(tabLayout.newTab().setText("资格确认条件"), true);
        tabLayout.addTab(tabLayout.newTab().setText("申请所需资料"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Position 0 shows the conditions HTML and any other position shows the
            // required-materials HTML of whichever policy the two mode flags point to. A null
            // policy leaves the text unchanged.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 第一个标签显示资格确认条件，第二个显示申请所需资料
                if (isQueryMode) {
                    if (queryPolicy != null) {
                        if (tab.getPosition() == 0) {
                            conditionsText.setText(Html.fromHtml(queryPolicy.getConditions(), new HtmlImageGetter(conditionsText), null));
                        } else {
                            conditionsText.setText(Html.fromHtml(queryPolicy.getNeedinformation(), new HtmlImageGetter(conditionsText), null));
                        }
                    }
                } else {
                    if (isAwardMode) {
                        if (policy != null) {
                            if (tab.getPosition() == 0) {
                                conditionsText.setText(Html.fromHtml(policy.getConditions(), new HtmlImageGetter(conditionsText), null));
                            } else {
                                conditionsText.setText(Html.fromHtml(policy.getNeedinformation(), new HtmlImageGetter(conditionsText), null));
                            }
                        }
                    } else {
                        if (yearPolicy != null) {
                            if (tab.getPosition() == 0) {
                                conditionsText.setText(Html.fromHtml(yearPolicy.getConditions(), new HtmlImageGetter(conditionsText), null));
                            } else {
                                conditionsText.setText(Html.fromHtml(yearPolicy.getNeedinformation(), new HtmlImageGetter(conditionsText), null));
                            }
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // This start state matches the one updateAddressIfChanged restores on a region change: no
        // hint, phone, progress, tabs or conditions until a policy is picked.
        applyHintText.setVisibility(View.INVISIBLE);
        phoneLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        conditionsText.setVisibility(View.GONE);
        progressLayout.setClickable(false);

        // The stored region is used only when both its code and its name are non-empty. Otherwise
        // addressId is empty, which later blocks both the policy picker and the submit button.
        String areaCodeQu = SharedPrefs.getString(ResourceUtils.getString(R.string.local_address), "");
        String areaCodeQuName = SharedPrefs.getString(ResourceUtils.getString(R.string.local_address_name), "");
        if (TextUtils.isEmpty(areaCodeQu) || TextUtils.isEmpty(areaCodeQuName)) {
            addressId = "";
            placeText.setText("请选择");
            placeText.setTextColor(ResourceUtils.getColor(R.color.color_D3D3D3));
        } else {
            addressId = areaCodeQu;
            placeText.setText(areaCodeQuName);
            placeText.setTextColor(ResourceUtils.getColor(R.color.color_000000));
        }
    }

    /**
     * Binds the layout's views; it must run after setContentView and before initData.
     */
    private void initView() {
        selectPlaceLayout = findViewById(R.id.layout_place);
        selectPolicyLayout = findViewById(R.id.layout_policy);
        phoneLayout = findViewById(R.id.layout_phone);
        progressLayout = findViewById(R.id.layout_progress);
        placeText = findViewById(R.id.text_place);
        policyText = findViewById(R.id.text_policy);
        phoneText = findViewById(R.id.text_phone);
        reasonText = findViewById(R.id.text_reason);
        conditionsText = findViewById(R.id.text_conditions);
        tabLayout = findViewById(R.id.tab_layout);
        submitButton = findViewById(R.id.button_submit);
        applyHintText = findViewById(R.id.hint_for_apply);
    }

    /**
     * EasyPermissions calls this annotated method again once request code 1 is granted, so on that
     * second pass the permission is held and the code goes straight to callPhone.
     */
    @AfterPermissionGranted(1)
    private void requestCodePermissions() {
        AppLog.warn(TAG, "requestCodePermissions");
        String[] perms = {Manifest.permission.CALL_PHONE};
        // Without the permission, it shows a rationale with the given button texts and requests
        // it. The system answer arrives through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity, 1, perms);
            builder.setNegativeButtonText(R.string.cancel);
            builder.setRationale(R.string.help_text);
            builder.setPositiveButtonText(R.string.help_apply);
            EasyPermissions.requestPermissions(builder.build());
        } else {
            // Remembered so that later confirmations in showCallDialog skip the permission check.
            hasCallPermission = true;
            callPhone();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * A denial changes nothing, so hasCallPermission stays false and the next call confirmation
     * goes through requestCodePermissions again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * header设置
     */
    @Override
    public void initHeader() {
        // Runs the base header setup, then routes back taps to onClick, shows pageTitle and hides
        // the other header controls.
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText(pageTitle);
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // A tap that FastClickGuard flags as a quick repeat for the same view id is dropped. This
        // keeps a double tap from launching two pickers or two requests.
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            // Back is handed to the application's cancelPendingFinish, the counterpart of the
            // addPendingFinish call in onCreate.
            JiShengApplication.getInstance().cancelPendingFinish(activity);
        } else if (v.getId() == R.id.layout_place) {//第一步地区选择模块
            Intent intent = new Intent(activity, ChoosePlaceEnjoyActivity.class);
            intent.putExtra("isRegister", false);
            intent.putExtra("isSplash", false);
            // Each tap registers a result callback under the fixed key layout_place and launches
            // the picker at once; the lambda handles the picked region.
            getActivityResultRegistry().register("layout_place", new ActivityResultContracts.StartActivityForResult(), result -> {
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == RESULT_OK && data != null) {
                    // A missing isChangeAddress extra counts as true, which takes the direct
                    // switchPolicy route.
                    boolean isChangeAddress = data.getBooleanExtra("isChangeAddress", true);
                    String localAddress = data.getStringExtra("localAddress");
                    String localAddressName = data.getStringExtra("localAddressName");

                    HttpUrlEnum oldUrlEnum;
                    // oldUrlEnum is the server configuration put back if the user declines to log
                    // in again. When the picker sends none, it comes from the user's current area
                    // code: LUO_LONG if that code equals LUO_LONG's select address, otherwise
                    // SAM_MEN_XIA.
                    Serializable oldSerializable = data.getSerializableExtra("oldUrlEnum");
                    if (oldSerializable instanceof HttpUrlEnum) {
                        oldUrlEnum = (HttpUrlEnum) oldSerializable;
                    } else {
                        if (HttpUrlEnum.LUO_LONG.getSelectAddress().equals(UserInfo.getInstance().getModel().getAreaCodeQu())) {
                            oldUrlEnum = HttpUrlEnum.LUO_LONG;
                        } else {
                            oldUrlEnum = HttpUrlEnum.SAM_MEN_XIA;
                        }
                    }

                    // A missing selectAddress extra keeps the previous addressMap, so the ids
                    // passed below may come from an earlier pick or be null.
                    SaveSelectAddressModel selectAddressModel = data.getParcelableExtra("selectAddress");
                    if (selectAddressModel != null) {
                        addressMap = selectAddressModel.getSelectAddress();
                    }
                    // true switches the region on the server with the current session. false goes
                    // through checkRegionChange, which logs in again first and may end at the
                    // relogin dialog.
                    if (isChangeAddress) {
                        switchPolicy(localAddress, localAddressName, addressMap.get("provinceId"), addressMap.get("cityId"), addressMap.get("aresId"));
                    } else {
                        checkRegionChange(localAddress, localAddressName, oldUrlEnum);
                    }
                }
            }).launch(intent);
        } else if (v.getId() == R.id.layout_policy) {
            // The policy list needs a region, sent as indexCode; without one the user is asked to
            // pick a region first.
            if (!TextUtils.isEmpty(addressId)) {
                Intent intent = new Intent(activity, PolicyListActivity.class);
                intent.putExtra("indexCode", addressId);
                // policyID is the id of the first non-null of policy, yearPolicy and queryPolicy,
                // checked in that order, or -1 when none is set.
                if (policy != null) {
                    intent.putExtra("policyID", policy.getId());
                } else if (yearPolicy != null) {
                    intent.putExtra("policyID", yearPolicy.getId());
                } else if (queryPolicy != null) {
                    intent.putExtra("policyID", queryPolicy.getId());
                } else {
                    intent.putExtra("policyID", -1);
                }
                getActivityResultRegistry().register("layout_policy", new ActivityResultContracts.StartActivityForResult(), result -> {
                    Intent data = result.getData();
                    if (result.getResultCode() == RESULT_OK && data != null) {
                        // isQuery tells whether the returned policy came from search results. It
                        // decides which field receives the policy and is kept for every later
                        // handler.
                        isQueryMode = data.getBooleanExtra("isQuery", false);
                        // Hidden first so that a policy without a consulting phone does not keep
                        // the previous policy's phone row.
                        phoneLayout.setVisibility(View.GONE);
                        if (isQueryMode) {
                            // Each branch stores the returned Parcelable in the field for the
                            // current source and mode, shows its title and any phone, loads its
                            // conditions and starts verification. A null policy skips all of that.
                            queryPolicy = data.getParcelableExtra("policy");
                            if (queryPolicy != null) {
                                policyText.setText(queryPolicy.getTitle());
                                if (!TextUtils.isEmpty(queryPolicy.getConsultingPhone())) {
                                    phoneLayout.setVisibility(View.VISIBLE);
                                    phoneText.setText(queryPolicy.getConsultingPhone());
                                }
                                // Set directly because selecting an already selected first tab
                                // below is reported by TabLayout as a reselection, which does not
                                // call onTabSelected.
                                conditionsText.setText(Html.fromHtml(queryPolicy.getConditions(), new HtmlImageGetter(conditionsText), null));
                                verifyPolicy();//判断登录用户对政策是否满足政策申报条件
                            }
                        } else {
                            if (isAwardMode) {
                                policy = data.getParcelableExtra("policy");
                                if (policy != null) {
                                    policyText.setText(policy.getTitle());
                                    if (!TextUtils.isEmpty(policy.getConsultingPhone())) {
                                        phoneLayout.setVisibility(View.VISIBLE);
                                        phoneText.setText(policy.getConsultingPhone());
                                    }
                                    conditionsText.setText(Html.fromHtml(policy.getConditions(), new HtmlImageGetter(conditionsText), null));
                                    verifyPolicy();//判断登录用户对政策是否满足政策申报条件
                                }
                            } else {
                                yearPolicy = data.getParcelableExtra("policy");
                                if (yearPolicy != null) {
                                    policyText.setText(yearPolicy.getTitle());
                                    if (!TextUtils.isEmpty(yearPolicy.getConsultingPhone())) {
                                        phoneLayout.setVisibility(View.VISIBLE);
                                        phoneText.setText(yearPolicy.getConsultingPhone());
                                    }
                                    conditionsText.setText(Html.fromHtml(yearPolicy.getConditions(), new HtmlImageGetter(conditionsText), null));
                                    verifyPolicy();//判断登录用户对政策是否满足政策申报条件
                                }
                            }
                        }
                        // These steps run for any RESULT_OK result that carries data, after the
                        // branch above.
                        policyText.setTextColor(ResourceUtils.getColor(R.color.color_000000));
                        tabLayout.setVisibility(View.VISIBLE);
                        // Brings the tab row back to the conditions tab. Coming from the second
                        // tab, this triggers onTabSelected, which renders the same conditions HTML
                        // set above.
                        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
                        if (firstTab != null) {
                            firstTab.select();
                        }

                        conditionsText.setVisibility(View.VISIBLE);
                    }
                }).launch(intent);
            } else {
                toast("请选择地区");
            }
        } else if (v.getId() == R.id.layout_phone) {//第三步拨打政策咨询电话
            // The call dialog opens only when the policy for the current source and mode is set,
            // because showCallDialog and callPhone read its phone directly.
            if (isQueryMode) {
                if (queryPolicy != null) {
                    showCallDialog();
                }
            } else {
                if (isAwardMode) {
                    if (policy != null) {
                        showCallDialog();
                    }
                } else {
                    if (yearPolicy != null) {
                        showCallDialog();
                    }
                }
            }
        } else if (v.getId() == R.id.layout_progress) {//查询申报进度
            // The progress row only becomes clickable after a failed verification with isapply 1,
            // which also sets year.
            checkProgress();
        } else if (v.getId() == R.id.button_submit) {//兑现承诺按钮
            // Proceeds only with a region and a policy for the current source: queryPolicy in
            // query mode, otherwise policy or yearPolicy. isAwardMode never changes, so in
            // non-query mode only the field for that mode is ever assigned.
            if (!TextUtils.isEmpty(addressId) && (isQueryMode ? queryPolicy != null : (policy != null || yearPolicy != null))) {
                Intent intent = new Intent(activity, PromiseActivity.class);
                // Resets the applicant draft values kept in shared preferences before the promise
                // screen opens. The children flag becomes false, sex, nation, organisation and
                // work fields become empty, and the marriage and house states become -1.
                SharedPrefs.putBoolean(ResourceUtils.getString(R.string.has_children), false);
                SharedPrefs.putString(ResourceUtils.getString(R.string.user_sex), "");
                SharedPrefs.putString(ResourceUtils.getString(R.string.user_nation), "");
                SharedPrefs.putInt(ResourceUtils.getString(R.string.marriage_state), -1);
                SharedPrefs.putInt(ResourceUtils.getString(R.string.has_house), -1);
                SharedPrefs.putString(ResourceUtils.getString(R.string.user_organization_name), "");
                SharedPrefs.putString(ResourceUtils.getString(R.string.user_unit_power_name), "");
                SharedPrefs.putString(ResourceUtils.getString(R.string.user_workplace), "");
                SharedPrefs.putString(ResourceUtils.getString(R.string.user_workname), "");
                SharedPrefs.putString(ResourceUtils.getString(R.string.user_work_category), "");
                // Copies the current local address and area codes into the apply_ keys, so the
                // application uses the region selected at this moment.
                SharedPrefs.putString(ResourceUtils.getString(R.string.apply_local_address), SharedPrefs.getString(ResourceUtils.getString(R.string.local_address), ""));
                SharedPrefs.putString(ResourceUtils.getString(R.string.apply_area_code_sheng), SharedPrefs.getString(ResourceUtils.getString(R.string.area_code_sheng), ""));
                SharedPrefs.putString(ResourceUtils.getString(R.string.apply_area_code_shi), SharedPrefs.getString(ResourceUtils.getString(R.string.area_code_shi), ""));
                SharedPrefs.putString(ResourceUtils.getString(R.string.apply_area_code_qu), SharedPrefs.getString(ResourceUtils.getString(R.string.area_code_qu), ""));
                // Stores the chosen policy's id and IsDomicTrans value and passes its promise to
                // PromiseActivity. Annual-review values go through ValidateUtils.parseInt, with 0
                // given as the default for IsDomicTrans.
                if (isQueryMode) {
                    SharedPrefs.putInt(ResourceUtils.getString(R.string.home_policy_id), queryPolicy.getId());
                    SharedPrefs.putInt(ResourceUtils.getString(R.string.is_domic_trans), queryPolicy.getIsDomicTrans());
                    intent.putExtra("promise", queryPolicy.getPromise());
                } else {
                    if (isAwardMode) {
                        SharedPrefs.putInt(ResourceUtils.getString(R.string.home_policy_id), policy.getId());
                        SharedPrefs.putInt(ResourceUtils.getString(R.string.is_domic_trans), policy.getIsDomicTrans());
                        intent.putExtra("promise", policy.getPromise());
                    } else {
                        SharedPrefs.putInt(ResourceUtils.getString(R.string.home_policy_id), ValidateUtils.parseInt(yearPolicy.getId()));
                        SharedPrefs.putInt(ResourceUtils.getString(R.string.is_domic_trans), ValidateUtils.parseInt(yearPolicy.getIsDomicTrans(), 0));
                        intent.putExtra("promise", yearPolicy.getPromise());
                    }
                }
                intent.putExtra("addressId", addressId);//当前地区id
                startActivity(intent);
            } else {
                toast("请先选择地区和政策");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. getIntentData sets isAwardMode, which initTitle reads to set
        // pageTitle, which initHeader shows. initView then binds the views that initData uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declaration_careful);
        // Sets the application's appCounter to 1 and registers this activity through
        // addPendingFinish; the same object is later passed to cancelPendingFinish on back.
        JiShengApplication.getInstance().appCounter = 1;
        JiShengApplication.getInstance().addPendingFinish(activity);

        getIntentData();
        initTitle();
        initHeader();

        initView();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to EasyPermissions. It calls onPermissionsGranted or
        // onPermissionsDenied and, once everything is granted, re-runs the method annotated with
        // request code 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLog.warn(TAG, "onRequestPermissionsResult");
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bind-phone prompt appears only when the need_change_phone flag is set and the
        // current user model has an empty phone.
        boolean needPhoneBlind = SharedPrefs.getBoolean(ResourceUtils.getString(R.string.need_change_phone), false);
        if (needPhoneBlind && TextUtils.isEmpty(UserInfo.getInstance().getModel().getPhone())) {
            //清除手机号绑定标识
            SharedPrefs.putBoolean(ResourceUtils.getString(R.string.need_change_phone), false);

            // The flag is cleared before the dialog shows, so the prompt appears at most once for
            // each setting of the flag, although onResume runs on every return to this screen.
            View dialogView = View.inflate(activity, R.layout.layout_dialog_alert, null);
            final AlertDialog dialog;
            dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
            TextView cTitle = dialogView.findViewById(R.id.title);
            cTitle.setText("是否绑定手机号？");
            TextView cMessage = dialogView.findViewById(R.id.message);
            cMessage.setText("绑定手机号之后便于及时接收短信提醒");
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawableResource(R.drawable.shape_bg_radius_10dp_ffffff);
            }
            dialog.show();

            // Confirm dismisses the dialog and opens ModifyPhoneActivity with isBinding true; the
            // grey button below only dismisses.
            dialogView.findViewById(R.id.button_right_blue).setOnClickListener(v -> {
                if (FastClickGuard.isFastDoubleClick(v.getId())) {
                    return;
                }
                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                Intent intentBind = new Intent(activity, ModifyPhoneActivity.class);
                intentBind.putExtra("isBinding", true);
                startActivity(intentBind);
            });

            dialogView.findViewById(R.id.button_left_grey).setOnClickListener(v -> {
                if (FastClickGuard.isFastDoubleClick(v.getId())) {
                    return;
                }
                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
            });
        }
    }

    private void initTitle() {
        if (isAwardMode) {
            pageTitle = "奖扶申报";
        } else {
            pageTitle = "参加年审";
        }
    }

    /**
     * Asks the user to confirm calling the consulting phone of the policy for the current source
     * and mode, highlighted through an HTML font tag. Callers check that this policy is not null
     * first.
     */
    private void showCallDialog() {
        View dialogView = View.inflate(activity, R.layout.layout_dialog_alert, null);
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        TextView title = dialogView.findViewById(R.id.title);
        title.setText("拨打电话");
        title.getPaint().setFakeBoldText(true);
        TextView message = dialogView.findViewById(R.id.message);
        if (isQueryMode) {
            message.setText(Html.fromHtml("您确定拨打：<font color='#FA7053'>" + queryPolicy.getConsultingPhone() + "</font>"));
        } else {
            if (isAwardMode) {
                message.setText(Html.fromHtml("您确定拨打：<font color='#FA7053'>" + policy.getConsultingPhone() + "</font>"));
            } else {
                message.setText(Html.fromHtml("您确定拨打：<font color='#FA7053'>" + yearPolicy.getConsultingPhone() + "</font>"));
            }
        }
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.shape_bg_radius_10dp_ffffff);
        }
        dialog.show();

        dialogView.findViewById(R.id.button_right_blue).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            // Without a remembered grant, requestCodePermissions either asks and later dials
            // through the annotation re-run, or, if the permission is already held, records that
            // and dials at once.
            if (!hasCallPermission) {
                requestCodePermissions();
            } else {
                callPhone();
            }
            // Dismissed after the dial or the request has started, so the dialog closes on both
            // paths.
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
        });

        dialogView.findViewById(R.id.button_left_grey).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * Asks the server whether the logged-in user meets the selected policy's conditions, then
     * updates the submit button and the progress row from the answer. It runs after each policy
     * pick and again after a successful token refresh.
     */
    private void verifyPolicy() {
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog loadingDialog = com.dou361.dialogui.DialogUIUtils.showLoading(DeclarationCarefulActivity.this, "请稍后...", true, false, false, true).show();
            // Award and query policies send their id as a string. Annual-review policies send
            // getPolicyId rather than getId.
            String policyId;
            if (isQueryMode) {
                policyId = String.valueOf(queryPolicy.getId());
            } else {
                if (isAwardMode) {
                    policyId = String.valueOf(policy.getId());
                } else {
                    policyId = yearPolicy.getPolicyId();
                }
            }
            // Sends the user's ID card number, a fixed 0, the policy id, and the mode as 0 for
            // award or 1 for annual review. Query mode still takes the mode from isAwardMode.
            ApprovalProcessHttpUtils.checkIdVerification(UserInfo.getInstance().getModel().getIdcard_no(), String.valueOf(0), policyId, String.valueOf(isAwardMode ? 0 : 1), new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // An error message ending in 401 is treated as an expired session. The refresh
                    // token fetches fresh user info, which is stored and reloaded, and the check
                    // runs again if that gives a logged-in user. The retry opens its own loading
                    // dialog, so this one is dismissed first.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        CommonUtils.reportError(activity, e);
                        ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                            @Override
                            public void onSuccess(String json) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                                SharedPrefs.putString(ResourceUtils.getString(R.string.user_info), json);
                                UserInfo.getInstance().initUserInfo();
                                if (UserInfo.getInstance().isLogin()) {//登录成功
                                    verifyPolicy();
                                } else {//登录出错
                                    // A login that does not parse is routed to this listener's own
                                    // onError, which shows the account error dialog.
                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                                }
                            }

                            @Override
                            public void onError(final Exception e) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                                // Posted to the UI thread and shown on the application's top
                                // activity, falling back to this one when there is none.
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
                        com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，验证失败");
                        submitButton.setClickable(false);
                        submitButton.setBackgroundResource(R.drawable.icon_bg_apply_promise_unusable);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn(TAG, "onResponse");
                    com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                    // The button is disabled before the result is read, so only result 1 turns it
                    // back on. A null or unexpected response leaves it disabled and shows a toast.
                    submitButton.setClickable(false);
                    submitButton.setBackgroundResource(R.drawable.icon_bg_apply_promise_unusable);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel checkResult = (AnalyticalModel) response;
                        // getMessage is serialised with Gson and read again as ReasonModel to get
                        // the reason text, isapply and recordyear from it.
                        ReasonModel reason = new Gson().fromJson(new Gson().toJson(checkResult.getMessage()), ReasonModel.class);
                        if (checkResult.getResult() == 1) {//验证结果：0-失败；1-成功
                            // Success also hides a progress row left over from an earlier failed
                            // check.
                            progressLayout.setVisibility(View.GONE);
                            submitButton.setClickable(true);
                            submitButton.setBackgroundResource(R.drawable.icon_bg_apply_promise);
                        } else if (checkResult.getResult() == 0) {//验证失败
                            // When isapply is 1, the hint shows, the row becomes tappable and
                            // recordyear is kept as its decimal string in year for checkProgress.
                            // Otherwise the row shows only the reason and cannot be tapped.
                            // Results other than 0 and 1 leave the row as it was.
                            progressLayout.setVisibility(View.VISIBLE);
                            reasonText.setText(reason.getMessage());
                            if (reason.getIsapply() == 1) {
                                applyHintText.setVisibility(View.VISIBLE);
                                progressLayout.setClickable(true);
                                year = String.valueOf(reason.getRecordyear());
                            } else {
                                applyHintText.setVisibility(View.INVISIBLE);
                                progressLayout.setClickable(false);
                            }
                        }
                    } else {
                        toast("网络错误，验证失败");
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(TAG, "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String jsonResult = body.string();
                            AppLog.warn(TAG, jsonResult);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(jsonResult);
                                AppLog.warn(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonResult);
                                }
                                jsonResult = decrypted;
                            }
                            return new Gson().fromJson(jsonResult, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

            });
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.icon_bg_apply_promise_unusable);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Opens the dialer with a tel: URI built from the current policy's consulting phone.
     * ACTION_DIAL only fills in the number and leaves placing the call to the user.
     */
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data;
        if (isQueryMode) {
            data = Uri.parse("tel:" + queryPolicy.getConsultingPhone());
        } else {
            if (isAwardMode) {
                data = Uri.parse("tel:" + policy.getConsultingPhone());
            } else {
                data = Uri.parse("tel:" + yearPolicy.getConsultingPhone());
            }
        }
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Fetches the user's application records for one year. It opens the progress page for the
     * record whose policy code matches the selected policy, or the full progress list otherwise.
     */
    private void checkProgress() {
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog loadingDialog = com.dou361.dialogui.DialogUIUtils.showLoading(activity, "获取中...", true, false, false, true).show();
            AppLog.warn(TAG, UserInfo.getInstance().getModel().getGuid());
            // year is set only by a failed verification with isapply 1; without it, the current
            // calendar year is queried.
            if (TextUtils.isEmpty(year)) {
                year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            }
            // Mode is sent as 0 for award declaration and 1 for annual review, the same encoding
            // verifyPolicy uses.
            ApprovalProcessHttpUtils.getUserPolicyList(UserInfo.getInstance().getModel().getGuid(), year, isAwardMode ? 0 : 1, new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Same refresh-and-retry as in verifyPolicy; a successful refresh calls
                    // checkProgress again with the year already set.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        CommonUtils.reportError(activity, e);
                        ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                            @Override
                            public void onSuccess(String json) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                                SharedPrefs.putString(ResourceUtils.getString(R.string.user_info), json);
                                UserInfo.getInstance().initUserInfo();
                                if (UserInfo.getInstance().isLogin()) {//登录成功
                                    checkProgress();
                                } else {//登录出错
                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                                }
                            }

                            @Override
                            public void onError(final Exception e) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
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
                        com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，获取失败");
                        // A non-401 error still opens the full progress list after the toast.
                        startActivity(new Intent(activity, PolicyProgressListActivity.class));
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                    AppLog.warn(TAG, "onResponse");
                    if (response instanceof AnalyticallyModel) {
                        AnalyticallyModel progress = (AnalyticallyModel) response;
                        try {
                            // message is expected to be a list of maps, and each map is converted
                            // through Gson into UserPolicyModel. A message of any other shape, or
                            // a null message, throws here and is caught below.
                            ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) progress.getMessage();
                            for (LinkedTreeMap linkedTreeMap : list) {
                                // 逐条转为UserPolicyModel，找到与当前政策编码一致的申报记录
                                String json = new Gson().toJson(linkedTreeMap);
                                AppLog.warn(TAG, json);
                                UserPolicyModel userPolicyModel = new Gson().fromJson(json, UserPolicyModel.class);
                                if (isQueryMode) {
                                    // Each record is tagged with IsAnnualReview before it is
                                    // handed to ProgressActivity: 0 for award and 1 for annual
                                    // review, as in the two branches below.
                                    userPolicyModel.setIsAnnualReview(isAwardMode ? 0 : 1);
                                    AppLog.warn(TAG, userPolicyModel.toString());
                                    // The first record with the same policy code opens
                                    // ProgressActivity and returns, which skips the progress-list
                                    // launch at the end.
                                    if (queryPolicy.getPolicyCode().equals(userPolicyModel.getPolicyCode())) {
                                        Intent intent = new Intent(activity, ProgressActivity.class);
                                        intent.putExtra("policy", userPolicyModel);
                                        startActivity(intent);
                                        return;
                                    }
                                } else {
                                    if (isAwardMode) {
                                        userPolicyModel.setIsAnnualReview(0);
                                        AppLog.warn(TAG, userPolicyModel.toString());
                                        if (policy.getPolicyCode().equals(userPolicyModel.getPolicyCode())) {
                                            Intent intent = new Intent(activity, ProgressActivity.class);
                                            intent.putExtra("policy", userPolicyModel);
                                            startActivity(intent);
                                            return;
                                        }
                                    } else {
                                        userPolicyModel.setIsAnnualReview(1);
                                        AppLog.warn(TAG, userPolicyModel.toString());
                                        if (yearPolicy.getPolicyCode().equals(userPolicyModel.getPolicyCode())) {
                                            Intent intent = new Intent(activity, ProgressActivity.class);
                                            intent.putExtra("policy", userPolicyModel);
                                            startActivity(intent);
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            toast("网络错误，获取失败");
                            CommonUtils.reportError(activity, e);
                            CommonUtils.reportError(activity, new Gson().toJson(progress.getMessage()));
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel checkResult = (AnalyticalModel) response;
                        // A result-0 response carries its error text in message, which is cast to
                        // String and shown.
                        toast((String) checkResult.getMessage());
                    } else {
                        toast("网络错误，获取失败");
                    }
                    // Reached when no record matched, the list failed to parse, the result was 0,
                    // or the response was null.
                    startActivity(new Intent(activity, PolicyProgressListActivity.class));
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(TAG, "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String jsonResult = body.string();
                            AppLog.warn(TAG, jsonResult);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(jsonResult);
                                AppLog.warn(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonResult);
                                }
                                jsonResult = decrypted;
                            }

                            // The result field chooses the model: 1 gives AnalyticallyModel with
                            // the record list, and 0 gives AnalyticalModel with an error message.
                            // A missing field also reads as 0 through optInt, and any other value
                            // yields null.
                            JSONObject checkResultObject = new JSONObject(jsonResult);
                            int code = checkResultObject.optInt("result");
                            if (code == 1) {
                                return new Gson().fromJson(jsonResult, AnalyticallyModel.class);
                            } else if (code == 0) {
                                return new Gson().fromJson(jsonResult, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Handles a region pick that reported isChangeAddress false by logging in again with the
     * stored external credentials, then continuing with switchPolicy. Every failure path ends in
     * showReloginDialog.
     */
    private void checkRegionChange(final String localAddress, final String localAddressName, final HttpUrlEnum oldUrlEnum) {
        String externalGuid = SharedPrefs.getString(ResourceUtils.getString(R.string.user_external_guid), "");
        String external = SharedPrefs.getString(ResourceUtils.getString(R.string.user_external), "");
        // With no network, or without a stored external guid or external value, the request is
        // skipped and the relogin dialog opens directly.
        if (CommonUtils.isNetworkAvailable(activity) && !TextUtils.isEmpty(externalGuid) && !TextUtils.isEmpty(external)) {
            final Dialog loadingDialog = com.dou361.dialogui.DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            // login sends the application's registrationId and the device model from Build.MODEL,
            // along with the stored external credentials.
            ApprovalProcessHttpUtils.login(JiShengApplication.getInstance().registrationId, Build.MODEL, externalGuid, external, new ResponseCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                    CommonUtils.reportError(activity, e);
                    showReloginDialog(localAddress, localAddressName, oldUrlEnum);
                }

                @Override
                public void onResponse(Object response, int id) {
                    com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                    AppLog.warn(TAG, "onResponse");
                    if (response instanceof String) {
                        String jsonResult = (String) response;
                        // With encryption on, the body is an outer UserModel whose code field
                        // holds encrypted user data. The decrypted UserDecryptionModel fields are
                        // copied onto it, and it is serialised again as the JSON to store.
                        if (CryptoUtil.encryptionEnabled) {//数据加密
                            UserModel info = new Gson().fromJson(jsonResult, UserModel.class);
                            jsonResult = CryptoUtil.decrypt(info.getCode());
                            AppLog.warn(TAG, jsonResult);
                            if (TextUtils.isEmpty(jsonResult)) {
                                CommonUtils.reportError("用户信息初始化失败！报错为：", new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + info.getCode()));
                                showReloginDialog(localAddress, localAddressName, oldUrlEnum);
                                return;
                            }
                            UserDecryptionModel infoDecryption = new Gson().fromJson(jsonResult, UserDecryptionModel.class);
                            info.setGuid(infoDecryption.getGuid());
                            info.setPhone(infoDecryption.getPhone());
                            info.setIdcard_no(infoDecryption.getIdcard_no());
                            info.setName(infoDecryption.getName());
                            info.setRegist_place(infoDecryption.getRegist_place());
                            // The verify flags arrive as strings. Boolean.parseBoolean gives true
                            // only for "true" in any letter case, so null or any other text
                            // becomes false.
                            info.setIspwd_verify(Boolean.parseBoolean(infoDecryption.getIspwd_verify()));
                            info.setIsgesture_verify(Boolean.parseBoolean(infoDecryption.getIsgesture_verify()));
                            info.setAreaCodeSheng(infoDecryption.getAreaCodeSheng());
                            info.setAreaCodeShi(infoDecryption.getAreaCodeShi());
                            info.setAreaCodeQu(infoDecryption.getAreaCodeQu());
                            info.setAreaCodeShengName(infoDecryption.getAreaCodeShengName());
                            info.setAreaCodeShiName(infoDecryption.getAreaCodeShiName());
                            info.setAreaCodeQuName(infoDecryption.getAreaCodeQuName());
                            jsonResult = new Gson().toJson(info);
                        }

                        // Without encryption, the body string is stored exactly as received.
                        SharedPrefs.putString(ResourceUtils.getString(R.string.user_info), jsonResult);
                        UserInfo.getInstance().initUserInfo();
                        if (UserInfo.getInstance().isLogin()) {//登录成功

                            // After a valid login, the success flag is set and the credentials are
                            // written back before the region switch goes ahead with the ids in
                            // addressMap.
                            SharedPrefs.putBoolean(ResourceUtils.getString(R.string.is_login_success), true);

                            SharedPrefs.putString(ResourceUtils.getString(R.string.user_external_guid), externalGuid);
                            SharedPrefs.putString(ResourceUtils.getString(R.string.user_external), external);

                            switchPolicy(localAddress, localAddressName, addressMap.get("provinceId"), addressMap.get("cityId"), addressMap.get("aresId"));
                        } else {//登录出错
                            SharedPrefs.putBoolean(ResourceUtils.getString(R.string.is_login_success), false);

                            showReloginDialog(localAddress, localAddressName, oldUrlEnum);
                        }
                    } else {
                        showReloginDialog(localAddress, localAddressName, oldUrlEnum);
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws IOException {
                    AppLog.warn(TAG, "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            if (response.isSuccessful()) {
                                // 登录返回内容含登录凭证，不写入日志
                                return body.string();
                            } else {
                                throw new IOException("request failed , response's code is : " + response.code());
                            }
                        }
                    }
                    return null;
                }

            });
        } else {
            showReloginDialog(localAddress, localAddressName, oldUrlEnum);
        }
    }

    /**
     * Non-cancelable prompt that offers either to log out and go to the login page with the new
     * region saved, or to stay and restore the previous server configuration.
     */
    private void showReloginDialog(final String localAddress, final String localAddressName, final HttpUrlEnum oldUrlEnum) {
        View dialogView = View.inflate(activity, R.layout.layout_dialog_system_notice, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity)
                .setView(dialogView).create();
        TextView text = dialogView.findViewById(R.id.text);
        text.setText("您所切换的地区需重新登录账号，确定退出账号进入登录页吗？");

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.shape_bg_radius_10dp_ffffff);
        }
        // setCancelable(false) stops back presses and outside taps from closing it, so the user
        // has to choose one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();

        dialogView.findViewById(R.id.button_right_blue).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
            // The new region is saved locally before exitLogin. Then LandingActivity opens with
            // type 1 and this screen is finished through the application.
            saveAddress(localAddress, localAddressName, addressMap);
            UserInfo.getInstance().exitLogin();
            Intent intent = new Intent(activity, LandingActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            JiShengApplication.getInstance().finishActivity(activity);
        });

        dialogView.findViewById(R.id.button_left_grey).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
            // Staying restores oldUrlEnum as the application's baseUrlEnum and stores its select
            // address under user_base_url. No region is saved on this path.
            JiShengApplication.getInstance().baseUrlEnum = oldUrlEnum;
            SharedPrefs.putString(ResourceUtils.getString(R.string.user_base_url), oldUrlEnum.getSelectAddress());
        });
    }

    /**
     * <当地区选择发生更改时，更新页面数据>
     */
    final void updateAddressIfChanged(String areaCodeQu, String areaCodeQuName) {
        // Resets the policy selection when the new area code is empty or differs from addressId.
        // Example: addressId "A" with new code "B" clears all three policies and query mode and
        // shows B's name. New code "A" changes nothing, so the current policy stays.
        if (TextUtils.isEmpty(areaCodeQu) || !areaCodeQu.equals(addressId)) {//当前地区发生更改，需清空政策id和申请所需条件标签是否可选
            applyHintText.setVisibility(View.INVISIBLE);
            phoneLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            conditionsText.setVisibility(View.GONE);
            progressLayout.setClickable(false);
            policy = null;
            queryPolicy = null;
            isQueryMode = false;
            yearPolicy = null;
            policyText.setText("请选择");
            policyText.setTextColor(ResourceUtils.getColor(R.color.color_D3D3D3));
            // A code without a name is treated like no region: addressId becomes empty, which
            // blocks the policy picker and the submit button.
            if (TextUtils.isEmpty(areaCodeQu) || TextUtils.isEmpty(areaCodeQuName)) {
                addressId = "";
                placeText.setText("请选择");
                placeText.setTextColor(ResourceUtils.getColor(R.color.color_D3D3D3));
            } else {
                addressId = areaCodeQu;
                placeText.setText(areaCodeQuName);
                placeText.setTextColor(ResourceUtils.getColor(R.color.color_000000));
            }
        }
    }

    /**
     * 切换用户政策享受地
     */
    final void switchPolicy(final String areaCodeQu, final String areaCodeQuName, final String areaCodeSheng, final String areaCodeShi, final String areaCodeQuN) {
        // Sends the new province, city and area ids for the user's guid, with nulls sent as empty
        // strings, plus a trailing empty argument. The code saved locally and compared is
        // areaCodeQu, while the server receives areaCodeQuN; callers pass the picker's
        // localAddress and addressMap's aresId.
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog loadingDialog = com.dou361.dialogui.DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            ApprovalProcessHttpUtils.setRegistPlace(UserInfo.getInstance().getModel().getGuid(), TextUtils.isEmpty(areaCodeSheng) ? "" : areaCodeSheng, TextUtils.isEmpty(areaCodeShi) ? "" : areaCodeShi, TextUtils.isEmpty(areaCodeQuN) ? "" : areaCodeQuN, "", new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Same refresh-and-retry as in verifyPolicy, re-running this switch with the
                    // same five arguments.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        CommonUtils.reportError(activity, e);
                        ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                            @Override
                            public void onSuccess(String json) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                                SharedPrefs.putString(ResourceUtils.getString(R.string.user_info), json);
                                UserInfo.getInstance().initUserInfo();
                                if (UserInfo.getInstance().isLogin()) {//登录成功
                                    switchPolicy(areaCodeQu, areaCodeQuName, areaCodeSheng, areaCodeShi, areaCodeQuN);//重新提交当前地区
                                } else {//登录出错
                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                                }
                            }

                            @Override
                            public void onError(final Exception e) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                                activity.runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                                    if (topActivity == null) {
                                        topActivity = activity;
                                    }
                                    ApiRequestHelper.showAccountErrorDialog(topActivity);
                                });
                            }
                        });
                    } else {
                        com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);

                        CommonUtils.reportError(activity, e);

                        toast("网络错误，切换失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel checkResult = (AnalyticalModel) response;
                        // Result 1 writes the region to shared preferences first, then
                        // updateAddressIfChanged compares it with addressId and clears the policy
                        // only if the area changed.
                        if (checkResult.getResult() == 1) {
                            //切换个人信息中的受益地区以后，更改本地缓存的用户受益地区ID
                            saveAddress(areaCodeQu, areaCodeQuName, addressMap);

                            updateAddressIfChanged(areaCodeQu, areaCodeQuName);
                        } else if (checkResult.getResult() == 0 && checkResult.getMessage() instanceof String) {
                            toast((String) checkResult.getMessage());
                        } else {
                            CommonUtils.reportError(activity, "切换用户政策享受地时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));
                            toast("网络错误，切换失败");
                        }
                    } else {
                        // A null from the parser also lands here and is reported as the JSON text
                        // null.
                        CommonUtils.reportError(activity, "切换用户政策享受地时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));

                        toast("网络错误，切换失败");
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(TAG, "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String jsonResult = body.string();
                            AppLog.warn(TAG, jsonResult);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(jsonResult);
                                AppLog.warn(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonResult);
                                }
                                jsonResult = decrypted;
                            }
                            return new Gson().fromJson(jsonResult, AnalyticalModel.class);
                        }
                    }
                    return null;
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Writes the area code and name to the local_address keys, then the six province, city and
     * area id and name entries from the map. A key missing from the map passes null to
     * SharedPrefs.putString.
     */
    private void saveAddress(String areaCodeQu, String areaCodeQuName, HashMap<String, String> addressMap) {
        SharedPrefs.putString(ResourceUtils.getString(R.string.local_address), areaCodeQu);
        SharedPrefs.putString(ResourceUtils.getString(R.string.local_address_name), areaCodeQuName);

        SharedPrefs.putString(ResourceUtils.getString(R.string.area_code_sheng), addressMap.get("provinceId"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.area_code_sheng_name), addressMap.get("provinceName"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.area_code_shi), addressMap.get("cityId"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.area_code_shi_name), addressMap.get("cityName"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.area_code_qu), addressMap.get("aresId"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.area_code_qu_name), addressMap.get("aresName"));
    }
}
