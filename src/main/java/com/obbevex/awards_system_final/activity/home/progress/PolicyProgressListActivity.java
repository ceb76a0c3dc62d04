/*
 * Shows the signed-in user's declaration or annual-review progress for one year, grouped by area,
 * and lets the user switch between the two tabs and pick another year. onCreate binds the views
 * and the adapter, then starts loadYears, which fills yearList from the server and only then makes
 * the year selector clickable. onResume requests the list through loadProgress each time the
 * screen comes back. loadProgress gives a ProgressLoadCallback the type (0 declaration, 1 annual
 * review) and the year. That callback regroups the rows with groupByArea, stores them in
 * policyList or annualReviewList, sets isDeclare and redraws the tabs, writing the package-visible
 * fields directly.
 */
package com.obbevex.awards_system_final.activity.home.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.PolicyAdapter2;
import com.obbevex.awards_system_final.adapter.YearAdapter;
import com.obbevex.awards_system_final.activity.my.account_security.phone_setting.ModifyPhoneActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.progress.RecordYearModel;
import com.obbevex.awards_system_final.datamodel.progress.UserPolicyListModel;
import com.obbevex.awards_system_final.datamodel.progress.UserPolicyModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 申报/年审进度列表
 */
public class PolicyProgressListActivity extends ActivityBase implements View.OnClickListener {

    private TextView declareTab, annualReviewTab;
    RecyclerView progressList;
    ImageView emptyView;
    private TextView yearSelector;
    PolicyAdapter2 policyAdapter;
    /**
     * Both lists are cleared at the start of every list response, and then only the one for the
     * requested type is replaced with a freshly grouped list, so the other stays empty until its
     * own tab is loaded.
     */
    ArrayList<UserPolicyListModel> policyList = new ArrayList<>();
    ArrayList<UserPolicyListModel> annualReviewList = new ArrayList<>();
    /**
     * Rebuilt from the server response in loadYears; the year picker callback looks entries up by
     * adapter position, so positions follow this list's order.
     */
    private final List<RecordYearModel> yearList = new ArrayList<>();
    /**
     * Starts as the current calendar year in initData and is passed to every loadProgress call, so
     * switching tabs keeps the chosen year.
     */
    private String selectedYear;

    /**
     * true:我的申报;false:我的年审
     */
    boolean isDeclare = true;

    /**
     * 获取Intent中传递的数据
     */
    private void getIntentData() {
        // The extra only decides which tab onResume loads first; every later successful response
        // overwrites isDeclare with the type it answered.
        Intent intent = getIntent();
        //默认为申报
        isDeclare = intent.getBooleanExtra("isDeclare", true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        progressList.setLayoutManager(linearLayoutManager);
        // Each tapped row opens ProgressActivity with that row's item under the "policy" extra;
        // the adapter's items arrive later through setPolicies in ProgressLoadCallback.
        policyAdapter = new PolicyAdapter2(activity, policy -> {
            Intent intent = new Intent(activity, ProgressActivity.class);
            intent.putExtra("policy", policy);
            startActivity(intent);
        });
        progressList.setAdapter(policyAdapter);

        declareTab.setOnClickListener(this);
        annualReviewTab.setOnClickListener(this);
        back.setOnClickListener(this);
        yearSelector.setOnClickListener(this);
        // Draws the tabs from the isDeclare value read from the intent, before any data has
        // arrived.
        updateTabStyle();

        // The list is not requested here; onResume runs after onCreate and makes the first
        // loadProgress call with this year.
        selectedYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        yearSelector.setText(String.format(Locale.CHINA, "%s年", selectedYear));
        loadYears();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        declareTab = findViewById(R.id.tv_declare);
        annualReviewTab = findViewById(R.id.tv_annual_review);
        back = findViewById(R.id.back);
        emptyView = findViewById(R.id.ivEmpty);
        progressList = findViewById(R.id.recyclerView);
        yearSelector = findViewById(R.id.tv_year);
    }

    @Override
    public void onClick(View v) {
        // One guard serves all four buttons, keyed on the clicked view's id.
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {  // 返回按钮
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.tv_declare) {  // 我的申报按钮
            // Requests only when switching away from the other tab. isDeclare changes when the
            // response arrives, so a failed request leaves the old tab highlighted.
            if (!isDeclare) {
                loadProgress(0, selectedYear);
            }
        } else if (v.getId() == R.id.tv_annual_review) {  // 我的年审按钮
            if (isDeclare) {
                loadProgress(1, selectedYear);
            }
        } else if (v.getId() == R.id.tv_year) {  // 年份选择按钮
            showYearPicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427389);
        JiShengApplication.getInstance().appCounter = 1;
        getIntentData();
        initView();
        // initView must bind the views before initData attaches listeners and the adapter to them.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A stored flag, read under a key taken from a string resource, decides whether to offer
        // phone binding, and it is acted on only when the user has no phone number.
        Boolean isBack = SharedPrefs.getBoolean(ResourceUtils.getString(2131755119), false);
        if (isBack && TextUtils.isEmpty(UserInfo.getInstance().getModel().getPhone())) {
            // The flag is cleared before the dialog is built, so the prompt shows once rather than
            // on every resume.
            SharedPrefs.putBoolean(ResourceUtils.getString(2131755119), false);

            //创建Dialog
            View dialogView = View.inflate(activity, 2131427443, null);
            AlertDialog mDialog = new AlertDialog.Builder(activity)
                    .setView(dialogView)
                    .create();
            TextView tvTitle = dialogView.findViewById(R.id.text_title);
            TextView tvMsg = dialogView.findViewById(R.id.message);
            tvTitle.setText("是否绑定手机号？");
            tvMsg.setText("绑定手机号之后便于及时接收短信提醒");

            Window window = mDialog.getWindow();
            if (window != null)
                window.setBackgroundDrawableResource(2131165331);
            mDialog.show();

            // Confirming dismisses the prompt and opens ModifyPhoneActivity in binding mode;
            // closing only dismisses it.
            dialogView.findViewById(R.id.submit).setOnClickListener(v -> {
                if (FastClickGuard.isFastDoubleClick(v.getId())) {
                    return;
                }
                DialogUIUtils.dismiss(mDialog);
                Intent intent = new Intent(activity, ModifyPhoneActivity.class);
                intent.putExtra("isBinding", true);
                startActivity(intent);
            });

            dialogView.findViewById(R.id.close).setOnClickListener(v -> {
                if (FastClickGuard.isFastDoubleClick(v.getId())) {
                    return;
                }
                DialogUIUtils.dismiss(mDialog);
            });
        }

        // Runs on every resume, including the first one after onCreate. Returning from
        // ProgressActivity or the phone screen therefore reloads the current tab for selectedYear.
        loadProgress(isDeclare ? 0 : 1, selectedYear);
    }

    /**
     * 加载年份
     */
    private void loadYears() {
        // 禁用年份选择器并清除右侧图标
        yearSelector.setClickable(false);
        // The selector stays disabled and without its arrow until a year list parses. If the
        // request fails, the parse fails, or the server sends a result-0 model, it stays that way.
        yearSelector.setCompoundDrawables(null, null, null, null);

        // 从服务器获取年份列表
        ApprovalProcessHttpUtils.getYearBind(new Callback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // An error message ending in "401" is treated as an expired token. The refresh
                // token is exchanged for new user info, and loadYears runs again from the start
                // only if that produces a logged-in user.
                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                    CommonUtils.reportError(activity, e);
                    ApiRequestHelper.fetchUserInfo("PolicyProgressListActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                        @Override
                        public void onSuccess(String json) {
                            // 保存用户登录信息
                            SharedPrefs.putString(ResourceUtils.getString(2131755393), json);

                            UserInfo.getInstance().initUserInfo();
                            if (UserInfo.getInstance().isLogin()) {
                                loadYears();
                            } else {
                                // Calls this listener's own onError, so a refresh that does not
                                // produce a login ends in the account error dialog.
                                onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // The account error dialog is posted to the UI thread against the top
                            // activity, falling back to this screen when none is recorded.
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
                    CommonUtils.reportError(activity, e);
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                AppLog.warn("PolicyProgressListActivity", "onResponse");
                // A null response or a result-0 AnalyticalModel falls through without touching
                // yearList or the selector.
                if (response != null && response instanceof AnalyticallyModel) {
                    AnalyticallyModel model = (AnalyticallyModel) response;
                    // 清空现有年份列表
                    yearList.clear();
                    try {
                        // 解析返回的年份数据并添加到列表中
                        for (Object object : (ArrayList<?>) model.getMessage()) {
                            String gsonObject = JSON.toJSONString(object);
                            AppLog.warn("PolicyProgressListActivity", gsonObject);
                            RecordYearModel yearModel = JSON.parseObject(gsonObject, RecordYearModel.class);
                            AppLog.warn("PolicyProgressListActivity", yearModel.toString());
                            yearList.add(yearModel);
                        }

                        // 设置年份选择器为可点击状态，并添加右侧下拉箭头图标
                        yearSelector.setClickable(true);
                        Drawable drawableRight = ResourceUtils.getDrawable(2131165519);
                        // setCompoundDrawables draws nothing without bounds, so the arrow is sized
                        // to its own intrinsic width and height first.
                        drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                        yearSelector.setCompoundDrawables(null, null, drawableRight, null);
                    } catch (Exception e) {
                        CommonUtils.reportError(activity, JSON.toJSONString(model.getMessage()));
                    }
                }
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                AppLog.warn("PolicyProgressListActivity", "parseNetworkResponse");
                if (response != null) {
                    AppLog.warn("PolicyProgressListActivity", response.code() + "");
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String json = responseBody.string();
                        AppLog.warn("PolicyProgressListActivity", json);
                        // 如果开启了加密功能，则对响应数据进行解密处理
                        if (CryptoUtil.encryptionEnabled) {
                            // An empty decryption result becomes an exception carrying the raw
                            // body, thrown out of parseNetworkResponse instead of returning a
                            // model.
                            String decodeJson = CryptoUtil.decrypt(json);
                            AppLog.warn("PolicyProgressListActivity", decodeJson);
                            if (TextUtils.isEmpty(decodeJson)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                            } else {
                                json = decodeJson;
                            }
                        }

                        // optInt gives 0 when "result" is missing, so such a body is parsed as an
                        // AnalyticalModel. Any value other than 0 or 1 returns null.
                        int result = new JSONObject(json).optInt("result");
                        if (result == 1) {
                            return new Gson().fromJson(json, AnalyticallyModel.class);
                        } else if (result == 0) {
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                }
                return null;
            }
        });
    }

    // 显示年份选择器对话框
    private void showYearPicker() {
        View dialogView = View.inflate(activity, 2131427437, null);
        Dialog yearDialog = new AlertDialog.Builder(activity, 2131820976)
                .setView(dialogView)
                .create();
        // Not cancelable, so the dialog closes only through the cancel button or by picking a
        // year.
        yearDialog.setCancelable(false);

        // 设置对话框标题
        TextView title = dialogView.findViewById(R.id.title);
        title.setText("选择年份");

        // 配置RecyclerView显示年份列表
        RecyclerView recyclerView = dialogView.findViewById(R.id.rv_years);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // 设置适配器并处理年份选择事件
        recyclerView.setAdapter(new YearAdapter(activity, yearList, selectedYear, (position, year) -> {
            // 关闭对话框并更新选中的年份
            yearDialog.dismiss();
            // The year is read from yearList by position, not from the year argument the adapter
            // passes.
            selectedYear = "" + yearList.get(position).getKey();
            yearSelector.setText(String.format(Locale.CHINA, "%s年", selectedYear));
            // 根据当前选择的标签加载对应类型的进度数据
            if (isDeclare) {
                loadProgress(0, selectedYear);
            } else {
                loadProgress(1, selectedYear);
            }
        }));

        // 取消按钮点击事件处理
        dialogView.findViewById(R.id.cancel).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            yearDialog.dismiss();
        });

        // 显示对话框并设置窗口属性
        yearDialog.show();
        Window window = yearDialog.getWindow();
        if (null != window) {
            // 将对话框设置在底部
            window.setGravity(Gravity.BOTTOM);
        }
        // 获取屏幕宽度并设置对话框宽度
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // 设置对话框宽度为屏幕宽度
        WindowManager.LayoutParams lp = yearDialog.getWindow().getAttributes();
        lp.width = metrics.widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        yearDialog.getWindow().setAttributes(lp);
    }

    /**
     * 更新选中状态的视觉样式
     */
    final void updateTabStyle() {
        // Exactly one tab is highlighted: it gets a drawable background and a resource text color,
        // while the other has its background cleared and white text.
        if (isDeclare) {
            declareTab.setBackgroundResource(2131165433);
            declareTab.setTextColor(ResourceUtils.getColor(2131034142));
            annualReviewTab.setBackground(null);
            annualReviewTab.setTextColor(ResourceUtils.getColor(R.color.white));
        } else {
            declareTab.setBackground(null);
            declareTab.setTextColor(ResourceUtils.getColor(R.color.white));
            annualReviewTab.setBackgroundResource(2131165434);
            annualReviewTab.setTextColor(ResourceUtils.getColor(2131034142));
        }
    }

    /**
     * Type 0 asks for declarations and 1 for annual reviews. Without a network it only shows a
     * toast and leaves the current list and tab as they are. Otherwise the loading dialog goes to
     * ProgressLoadCallback, which dismisses it and, after a 401, repeats this call with the same
     * type and year.
     */
    final void loadProgress(int type, String year) {
        if (!CommonUtils.isNetworkAvailable(activity)) {
            toast("网络异常，请检查网络连接！");
            return;
        }
        Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
        AppLog.warn("PolicyProgressListActivity", UserInfo.getInstance().getModel().getGuid());
        ApprovalProcessHttpUtils.getUserPolicyList(UserInfo.getInstance().getModel().getGuid(), year, type,
                new ProgressLoadCallback(this, dialog, type, year));
    }

    /**
     * Groups records by getAreaCodeQu in first-seen order, labelling each group with its first
     * record's address text. For example, areas A, B, A give two groups: A with two records and B
     * with one. A record equal to one already in a matching group is not added there and may start
     * a second group with that area code. Empty input gives an empty list.
     */
    final ArrayList<UserPolicyListModel> groupByArea(ArrayList<UserPolicyModel> models) {
        ArrayList<UserPolicyListModel> list = new ArrayList<>();

        for (UserPolicyModel model : models) {
            boolean match = false;
            for (UserPolicyListModel model1 : list) {
                if (model1.getAreaCode().equals(model.getAreaCodeQu()) &&
                        !model1.getPolicyModels().contains(model)) {
                    // 同一区的记录归入同一组
                    model1.getPolicyModels().add(model);
                    match = true;
                    break;
                }
            }
            if (!match) {
                UserPolicyListModel model1 = new UserPolicyListModel(
                        model.getAreaCodeQu(), model.getAddressLangInfo(),
                        new ArrayList<>()
                );
                model1.getPolicyModels().add(model);
                list.add(model1);
            }
        }

        return list;
    }
}
