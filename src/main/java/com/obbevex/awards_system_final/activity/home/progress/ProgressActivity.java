/*
 * Shows the review progress of one policy application that arrives as the "policy" parcel, and
 * lets the user start the application again after a rejection. onCreate reads the intent, fills
 * the header and binds the views. initData then calls loadProgress, which hides the content and
 * requests the record's status from ApprovalProcessHttpUtils.getProcessStatus through a
 * ProgressLoadCallback. showProgress turns a ProgressModel into the status icon, message, no-pass
 * reason and step list; for some rejected states it also calls verifyData, which asks the server
 * whether resubmission is allowed and enables or disables the submit button to match. A 401 on
 * either request refreshes the user info with the stored refresh token and repeats the request,
 * and the submit button copies the policy fields into SharedPrefs before opening PromiseActivity.
 */
package com.obbevex.awards_system_final.activity.home.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.ProgressAdapter2;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.PromiseActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.progress.ProgressModel;
import com.obbevex.awards_system_final.datamodel.progress.UserPolicyModel;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One onClick serves the back button, the update header button and submit; activity, toast and the
 * header views are used here without being declared in this class.
 */
public class ProgressActivity extends ActivityBase implements View.OnClickListener {

    private static final String TAG = "ProgressActivity";

    /**
     * Set once in getIntentData from the launching intent and read by nearly every method, so it
     * must be non-null before initHeader runs.
     */
    private UserPolicyModel policy;

    /**
     * Text for both the header title and the type label, chosen in getIntentData from
     * isAnnualReview.
     */
    private String progressTitle;

    private TextView processTimeText;
    private TextView processStatusText;
    private TextView noPassReasonText;
    /**
     * Shows the loading or offline message while loadingLayout covers the content.
     */
    TextView messageText;
    private ImageView statusIcon;
    private TextView statusMessage;

    /**
     * errorText and errorView show the server's message when verifyData gets result 0; they are
     * hidden on result 1 and when resubmission is not offered.
     */
    private TextView errorText;
    private View errorView;

    /**
     * Clickable only after verifyData gets result 1; every other outcome of the check leaves it
     * unclickable with the can_not_submit background.
     */
    private Button submitButton;

    private View noPassDivider;
    /**
     * progressListLayout holds the step list; rejected states swap it for failureLayout, which
     * holds the submit area.
     */
    private LinearLayout progressListLayout;
    private LinearLayout failureLayout;
    private RecyclerView recyclerView;
    private TableRow noPassRow;

    ProgressModel progressModel;
    private ProgressAdapter2 adapter;
    private TextView nameText;
    private TextView progressTypeText;
    private TextView addressText;

    /**
     * Package-private, and TokenRefreshCallback calls finishRefresh on it when a refresh-path
     * token renewal fails.
     */
    SmartRefreshLayout refreshLayout;
    ScrollView contentScroll;
    LinearLayout contentLayout;
    RelativeLayout loadingLayout;

    /**
     * The intent must carry a "policy" parcelable; without it policy is null and the next line
     * throws.
     */
    private void getIntentData() {
        policy = getIntent().getParcelableExtra("policy");
        // isAnnualReview 0 picks the first title and any other value picks the second; the same
        // flag later chooses between checkAppDate and checkAnnDate in verifyData.
        progressTitle = policy.getIsAnnualReview() == 0 ? "申报进度" : "年审进度";
    }

    private void initData() {
        progressTypeText.setText(progressTitle);
        // With a student name the label becomes name, hyphen, title, e.g. "A" and "B" give "A-B";
        // otherwise only the title is shown.
        if (!TextUtils.isEmpty(policy.getStudentName())) {
            nameText.setText(String.format("%s-%s", policy.getStudentName(), policy.getTitle()));
        } else {
            nameText.setText(policy.getTitle());
        }
        // Both half-width and full-width commas are stripped from the address info before the
        // village info is appended directly after it.
        addressText.setText(String.format("%s%s", policy.getAddressLangInfo().replace(",", "").replace("，", ""),
                policy.getCunLangInfo()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; showProgress fills it with the process node list.
        adapter = new ProgressAdapter2(activity);
        // Pull-to-refresh reloads the progress without the loading dialog
        refreshLayout.setOnRefreshListener(layout -> loadProgress(true));
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off on the list because it sits inside contentScroll.
        recyclerView.setNestedScrollingEnabled(false);
        submitButton.setOnClickListener(this);
        // The first load passes false, so it shows the loading dialog rather than the
        // pull-to-refresh header.
        loadProgress(false);
    }

    private void initView() {
        statusIcon = findViewById(R.id.status_icon);
        statusMessage = findViewById(R.id.status_message);
        nameText = findViewById(R.id.name_text);
        processTimeText = findViewById(R.id.process_time_text);
        processStatusText = findViewById(R.id.process_status_text);
        noPassReasonText = findViewById(R.id.no_pass_reason_text);
        progressTypeText = findViewById(R.id.progress_type_text);
        addressText = findViewById(R.id.address_text);
        noPassDivider = findViewById(R.id.no_pass_divider);
        noPassRow = findViewById(R.id.no_pass_row);

        progressListLayout = findViewById(R.id.progress_list_layout);
        recyclerView = findViewById(R.id.progressRecycleView);
        failureLayout = findViewById(R.id.failure_layout);
        submitButton = findViewById(R.id.submit_btn);

        refreshLayout = findViewById(R.id.refresh_layout);
        contentScroll = findViewById(R.id.content_scroll);
        contentLayout = findViewById(R.id.content_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        messageText = findViewById(R.id.message_text);

        errorText = findViewById(R.id.error_text);
        errorView = findViewById(R.id.error_view);
    }

    @Override
    public void initHeader() {
        // back, title, rightSetting, empty and update are not declared in this class and are only
        // touched after super.initHeader().
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // progressTitle must already be set, which is why onCreate calls getIntentData before this
        // method.
        title.setText(progressTitle);
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);

        // Made visible here, but loadProgress hides it during every load and showProgress decides
        // its final state from thisDataSources.
        update.setVisibility(View.VISIBLE);
        update.setText("查看资料");
        update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When FastClickGuard reports a fast repeat for this view id, the click is ignored.
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.submit_btn) {
            // All six values must be present (recordId and policyId nonzero, the strings
            // non-empty) before any preference is written; otherwise only a toast is shown and
            // nothing is stored.
            if (policy.getRecordId() == 0 || TextUtils.isEmpty(policy.getAreaCodeQu()) || TextUtils.isEmpty(policy.getPolicyCode()) || TextUtils.isEmpty(policy.getTitle()) || policy.getPolicyId() == 0 || TextUtils.isEmpty(policy.getPromise())) {
                toast("信息获取错误，请返回重试！");
                return;
            }
            // Stores whether this is a declaration (isAnnualReview 0) and marks the following flow
            // as a re-verification.
            SharedPrefs.putBoolean(ResourceUtils.getString(R.string.currently_policy_value_info_table_is_shenbao), policy.getIsAnnualReview() == 0);
            SharedPrefs.putBoolean(ResourceUtils.getString(R.string.is_reverify_key), true);
            SharedPrefs.putString(ResourceUtils.getString(R.string.declare_address_code_qu), policy.getAreaCodeQu());
            // Derives the two upper-level codes by keeping a prefix and zero-padding, e.g.
            // areaCodeQu "330106" gives "330000" here and "330100" on the next line. The code
            // needs at least four characters or substring throws, and only emptiness is checked
            // above.
            SharedPrefs.putString(ResourceUtils.getString(R.string.declare_address_code_shi), policy.getAreaCodeQu().substring(0, 2) + "0000");
            SharedPrefs.putString(ResourceUtils.getString(R.string.declare_address_code_city), policy.getAreaCodeQu().substring(0, 4) + "00");
            SharedPrefs.putString(ResourceUtils.getString(R.string.declare_area_code), policy.getAreaCodeQu());
            SharedPrefs.putString(ResourceUtils.getString(R.string.policy_level), String.valueOf(policy.getPolicyLevel()));
            SharedPrefs.putString(ResourceUtils.getString(R.string.policy_code_key), policy.getPolicyCode());
            SharedPrefs.putString(ResourceUtils.getString(R.string.policy_name_key), policy.getTitle());
            SharedPrefs.putInt(ResourceUtils.getString(R.string.currently_policy_id), policy.getPolicyId());
            SharedPrefs.putInt(ResourceUtils.getString(R.string.divide_is_accord_current), policy.getIsDomicTrans());
            // recordId is written only when the stored string differs, e.g. a stored "12" with
            // record 12 is left as it is.
            if (!SharedPrefs.getString(ResourceUtils.getString(R.string.recordId), "").equals(String.valueOf(policy.getRecordId()))) {
                SharedPrefs.putString(ResourceUtils.getString(R.string.recordId), String.valueOf(policy.getRecordId()));
            }
            // The signature date, training periods, qualification and got-type values and the
            // promise time are reset to "" or -1 before PromiseActivity starts.
            SharedPrefs.putString(ResourceUtils.getString(R.string.apply_award_confirm_signature_date), "");
            SharedPrefs.putInt(ResourceUtils.getString(R.string.specialty_training_period), -1);
            SharedPrefs.putInt(ResourceUtils.getString(R.string.qualification_training_period), -1);
            SharedPrefs.putString(ResourceUtils.getString(R.string.qualification_got_type_s), "");
            SharedPrefs.putString(ResourceUtils.getString(R.string.got_type_of_develop_and_explore_job_innovate_h), "");
            SharedPrefs.putString(ResourceUtils.getString(R.string.got_type_of_high_level_positive), "");
            SharedPrefs.putString(ResourceUtils.getString(R.string.got_type_of_entry_talent_c), "");
            SharedPrefs.putString(ResourceUtils.getString(R.string.promise_time_only_show), "");
            // PromiseActivity gets the promise text and the district code as extras; every other
            // value is passed through the SharedPrefs written above.
            Intent intent = new Intent(activity, PromiseActivity.class);
            intent.putExtra("promise", policy.getPromise());
            intent.putExtra("addressId", policy.getAreaCodeQu());
            startActivity(intent);
        } else if (v.getId() == R.id.update) {
            // Hands the whole policy parcel to ProgressCheckDataActivity.
            Intent intent = new Intent(activity, ProgressCheckDataActivity.class);
            intent.putExtra("policy", policy);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);

        // The order matters: getIntentData sets the policy and title that initHeader reads, and
        // initView binds the views that initData and its loadProgress call use.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * Asks the server whether this policy may be resubmitted and makes submitButton clickable only
     * when the answer is result 1. showProgress calls it for the rejected states that show the
     * submit button. Offline, no request is made and submit is disabled.
     */
    private void verifyData() {
        if (CommonUtils.isNetworkAvailable(activity)) {
            // This dialog is passed to DialogUIUtils.dismiss in every path. On a 401 that happens only after the
            // user info request returns.
            Dialog alertDialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "请稍后...", true, false, false, true).show();
            // isAnnualReview 0 uses checkAppDate and any other value uses checkAnnDate; the two
            // callback bodies below match line for line.
            if (policy.getIsAnnualReview() == 0) {
                // The user's guid and the policy id, sent as a string, identify what is checked.
                ApprovalProcessHttpUtils.checkAppDate(UserInfo.getInstance().getModel().getGuid(), policy.getPolicyId() + "", new Callback<AnalyticalModel>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Expired token: refresh the user info, then retry the check
                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                            CommonUtils.reportError(activity, e);
                            ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                                @Override
                                public void onSuccess(String userInfoResult) {
                                    // Dismissed before the retry because the recursive verifyData
                                    // call opens a loading dialog of its own.
                                    com.dou361.dialogui.DialogUIUtils.dismiss(alertDialog);
                                    SharedPrefs.putString(ResourceUtils.getString(R.string.user_info_json), userInfoResult);
                                    UserInfo.getInstance().initUserInfo();
                                    // If the refreshed JSON still yields no logged-in user, the
                                    // JSON is wrapped in an IOException and passed to this
                                    // listener's onError, which shows the account error dialog.
                                    if (UserInfo.getInstance().isLogin()) {
                                        verifyData();
                                    } else {
                                        Exception exception = new IOException("登录接口返回JSON解析失败！JSON为：" + userInfoResult);
                                        onError(exception);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    com.dou361.dialogui.DialogUIUtils.dismiss(alertDialog);
                                    // The account error dialog is posted to the UI thread, on the
                                    // application's top activity when there is one and on this
                                    // screen otherwise.
                                    runOnUiThread(() -> {
                                        Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                                        ApiRequestHelper.showAccountErrorDialog(topActivity == null ? activity : topActivity);
                                    });
                                }
                            });
                        } else {
                            // Any failure other than a 401 dismisses the dialog, reports the error
                            // and leaves submit disabled with the grey background.
                            com.dou361.dialogui.DialogUIUtils.dismiss(alertDialog);
                            CommonUtils.reportError(activity, e);
                            toast("网络错误，验证失败");
                            submitButton.setClickable(false);
                            submitButton.setBackgroundResource(R.drawable.can_not_submit_btn_corner);
                        }
                    }

                    @Override
                    public void onResponse(AnalyticalModel response, int id) {
                        AppLog.warn(TAG, "onResponse");
                        com.dou361.dialogui.DialogUIUtils.dismiss(alertDialog);

                        // Submit is disabled first and enabled again only for result 1; a result
                        // other than 0 or 1 leaves it disabled with no message.
                        submitButton.setClickable(false);
                        submitButton.setBackgroundResource(R.drawable.can_not_submit_btn_corner);
                        // parseNetworkResponse returns null when there is no response or body, and
                        // instanceof is false for null, so that case reaches the toast below.
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel model = response;
                            if (model.getResult() == 1) {
                                errorText.setVisibility(View.GONE);
                                errorView.setVisibility(View.GONE);
                                submitButton.setClickable(true);
                                submitButton.setBackgroundResource(R.drawable.submit_btn_corner);
                            } else if (model.getResult() == 0) {
                                // The message is an Object: only a String is shown in errorText,
                                // and any other type gets the generic toast.
                                if (model.getMessage() instanceof String) {
                                    errorText.setVisibility(View.VISIBLE);
                                    errorView.setVisibility(View.VISIBLE);
                                    errorText.setText((String) model.getMessage());
                                } else {
                                    toast("网络错误，验证失败");
                                }
                            }
                        } else {
                            toast("网络错误，验证失败");
                        }
                    }

                    @Override
                    public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                        AppLog.warn(TAG, "parseNetworkResponse");
                        if (response != null) {
                            AppLog.warn(TAG, response.code() + "");
                            ResponseBody body = response.body();
                            if (body != null) {
                                // body.string() can be read only once, so the saved string is used
                                // for both logging and parsing.
                                String string = body.string();
                                AppLog.warn(TAG, string);
                                // With CryptoUtil.encryptionEnabled the body is decrypted first;
                                // an empty result throws instead of passing an empty string to
                                // Gson.
                                if (CryptoUtil.encryptionEnabled) {
                                    String decrypted = CryptoUtil.decrypt(string);
                                    AppLog.warn(TAG, decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                    }
                                    string = decrypted;
                                }
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                        // A null result here becomes the non-AnalyticalModel case in onResponse.
                        return null;
                    }
                });
            } else {
                // Annual-review version of the check above, with the same retry, enabling and
                // error display.
                ApprovalProcessHttpUtils.checkAnnDate(UserInfo.getInstance().getModel().getGuid(), policy.getPolicyId() + "", new Callback<AnalyticalModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Expired token: refresh the user info, then retry the check
                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                            CommonUtils.reportError(activity, e);
                            ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {

                                @Override
                                public void onSuccess(String userInfoResult) {
                                    // As in the declaration branch, the dialog is closed before
                                    // verifyData opens a new one.
                                    com.dou361.dialogui.DialogUIUtils.dismiss(alertDialog);
                                    SharedPrefs.putString(ResourceUtils.getString(R.string.user_info_json), userInfoResult);
                                    UserInfo.getInstance().initUserInfo();
                                    if (UserInfo.getInstance().isLogin()) {
                                        verifyData();
                                    } else {
                                        Exception exception = new IOException("登录接口返回JSON解析失败！JSON为：" + userInfoResult);
                                        onError(exception);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    com.dou361.dialogui.DialogUIUtils.dismiss(alertDialog);
                                    runOnUiThread(() -> {
                                        Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                                        ApiRequestHelper.showAccountErrorDialog(topActivity == null ? activity : topActivity);
                                    });
                                }
                            });
                        } else {
                            // A non-401 failure disables submit in the same way as the declaration
                            // branch.
                            com.dou361.dialogui.DialogUIUtils.dismiss(alertDialog);
                            CommonUtils.reportError(activity, e);
                            toast("网络错误，验证失败");
                            submitButton.setClickable(false);
                            submitButton.setBackgroundResource(R.drawable.can_not_submit_btn_corner);
                        }
                    }

                    @Override
                    public void onResponse(AnalyticalModel response, int id) {
                        AppLog.warn(TAG, "onResponse");
                        com.dou361.dialogui.DialogUIUtils.dismiss(alertDialog);

                        submitButton.setClickable(false);
                        submitButton.setBackgroundResource(R.drawable.can_not_submit_btn_corner);
                        // A null parse result takes the else branch and shows the toast.
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel model = response;
                            if (model.getResult() == 1) {
                                errorText.setVisibility(View.GONE);
                                errorView.setVisibility(View.GONE);
                                submitButton.setClickable(true);
                                submitButton.setBackgroundResource(R.drawable.submit_btn_corner);
                            } else if (model.getResult() == 0) {
                                if (model.getMessage() instanceof String) {
                                    errorText.setVisibility(View.VISIBLE);
                                    errorView.setVisibility(View.VISIBLE);
                                    errorText.setText((String) model.getMessage());
                                } else {
                                    toast("网络错误，验证失败");
                                }
                            }
                        } else {
                            toast("网络错误，验证失败");
                        }
                    }

                    @Override
                    public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                        AppLog.warn(TAG, "parseNetworkResponse");
                        if (response != null) {
                            AppLog.warn(TAG, response.code() + "");
                            ResponseBody body = response.body();
                            if (body != null) {
                                String string = body.string();
                                AppLog.warn(TAG, string);
                                // Decryption and the empty-result check work the same way as in
                                // the declaration parser.
                                if (CryptoUtil.encryptionEnabled) {
                                    String decrypted = CryptoUtil.decrypt(string);
                                    AppLog.warn(TAG, decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                    }
                                    string = decrypted;
                                }
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }
                });
            }
        } else {

            // Without a network, submit stays disabled until verifyData runs again.
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.can_not_submit_btn_corner);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * refresh is true only for pull-to-refresh. That path shows no dialog and calls
     * refreshLayout.finishRefresh() when done. Content stays hidden behind the loading layout until a
     * successful response swaps them back.
     */
    void loadProgress(boolean refresh) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            // On the refresh path the dialog is null; the dialog, the flag and this activity go to
            // ProgressLoadCallback, and TokenRefreshCallback dismisses the dialog only when
            // refresh is false.
            Dialog alertDialog = refresh ? null : com.dou361.dialogui.DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
            contentScroll.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            update.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            messageText.setText("加载中，请稍候...");
            // The record id is sent as a string, e.g. recordId 57 becomes "57".
            ApprovalProcessHttpUtils.getProcessStatus(policy.getRecordId() + "", new ProgressLoadCallback(this, refresh, alertDialog));
        } else {
            // No callback runs offline, so the pull-to-refresh header is stopped here, and the
            // loading layout now shows the network message instead of the loading text.
            if (refresh) {
                refreshLayout.finishRefresh();
            }
            contentScroll.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            update.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            messageText.setText("网络异常，请检查网络连接！");
        }
    }

    /**
     * Fills the status views from a ProgressModel. auditState and isPass are checked in order and
     * select one of four status displays, and the node list and data source then adjust the step
     * list and the update button.
     */
    void showProgress(ProgressModel model) {
        // The no-pass row and its divider are shown together, and only for a non-empty reason.
        if (!TextUtils.isEmpty(model.getNoPassReason())) {
            noPassRow.setVisibility(View.VISIBLE);
            noPassDivider.setVisibility(View.VISIBLE);
            noPassReasonText.setText(model.getNoPassReason());
        } else {
            noPassRow.setVisibility(View.GONE);
            noPassDivider.setVisibility(View.GONE);
        }
        processTimeText.setText(model.getProcessTime());
        processStatusText.setText(model.getProcessStatusInfo());
        // auditState 1 shows the in-review icon and message, whatever isPass holds.
        if (model.getAuditState() == 1) {
            statusIcon.setBackgroundResource(R.drawable.img_process);
            statusMessage.setText("您提交的资料正在审核中，请耐心等待！");
            progressListLayout.setVisibility(View.VISIBLE);
            failureLayout.setVisibility(View.GONE);
        } else if (model.getAuditState() == 0 && (model.getIsPass() == 2 || model.getIsPass() == 3)) {
            statusIcon.setBackgroundResource(R.drawable.img_not_passed);
            statusMessage.setText("抱歉，您提交的资料未通过审核！");
            progressListLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
            // isPass 3 always offers submit, and isPass 2 offers it only when isRestore is 1. In
            // this branch verifyData runs whenever submit is shown to decide whether it can be
            // clicked; otherwise the verification error views are hidden.
            if (model.getIsPass() == 2) {
                if (model.getIsRestore() == 1) {
                    submitButton.setVisibility(View.VISIBLE);
                    verifyData();
                } else {
                    submitButton.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }
            } else {
                submitButton.setVisibility(View.VISIBLE);
                verifyData();
            }
        } else if (model.getAuditState() == 2 && model.getIsPass() == 1) {
            statusIcon.setBackgroundResource(R.drawable.img_passed);
            statusMessage.setText("恭喜，您提交的资料已审核通过！");
            progressListLayout.setVisibility(View.VISIBLE);
            failureLayout.setVisibility(View.GONE);
        } else {
            statusIcon.setBackgroundResource(R.drawable.img_not_passed);
            statusMessage.setText("审核完成，您已退出年审");
            progressListLayout.setVisibility(View.VISIBLE);
            failureLayout.setVisibility(View.GONE);
        }
        // This runs after the state branches, so a null or empty node list hides the step list
        // even when a branch made it visible.
        if (model.getProcessStatusNodeList() == null || model.getProcessStatusNodeList().isEmpty()) {
            progressListLayout.setVisibility(View.GONE);
        } else {
            adapter.setData(model.getProcessStatusNodeList());
            adapter.notifyDataSetChanged();
        }

        // thisDataSources 2 hides the update header button; any other value shows it again after
        // loadProgress hid it.
        if (model.getThisDataSources() == 2) {
            update.setVisibility(View.GONE);
        } else {
            update.setVisibility(View.VISIBLE);
        }
    }

}
