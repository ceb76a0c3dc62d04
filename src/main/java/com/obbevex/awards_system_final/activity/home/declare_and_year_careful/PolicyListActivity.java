/*
 * Shows policies for the user to pick one and returns the pick to the caller through setResult.
 * The mode is read from SharedPrefs in getIntentData. Level mode lists policies from
 * searchAreaCode and filters them by a level chosen from a popup menu; the other mode lists the
 * user's allowed policies from getUserAllowPolicyList. Typing or pressing search replaces either
 * list with results from sendRequestPair. Requests are answered by LevelPolicyCallback,
 * UserPolicyCallback or SearchCallback, which write into the package-visible lists, adapters and
 * views declared here, and their token-refresh callbacks call loadPoliciesByLevel or
 * searchPolicies again to retry.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.PolicyAdapter;
import com.obbevex.awards_system_final.adapter.PolicyTimeAdapter;
import com.obbevex.awards_system_final.adapter.YearPolicyAdapter;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.PolicyLevelModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.PolicyModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.QueryPolicyModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.UserYearPolicyModel;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 选择政策
 */
public class PolicyListActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Value of the policyID extra, -1 when absent. It is handed to all three adapters.
     */
    private int policyId;
    /**
     * Value of the indexCode extra, sent with every policy request and every search.
     */
    private String indexCode;
    private EditText searchInput;
    RecyclerView recyclerView;
    TextView statusText;
    private ImageView searchButton;
    PolicyAdapter policyAdapter;
    PolicyTimeAdapter queryAdapter;
    YearPolicyAdapter userPolicyAdapter;
    /**
     * Cached results. policyList holds level mode, userPolicyList holds the other mode and
     * queryPolicyList holds search results. The callbacks clear and refill them, and an empty
     * search box puts back the cached list of the current mode.
     */
    final ArrayList<PolicyModel> policyList = new ArrayList<>();
    final ArrayList<QueryPolicyModel> queryPolicyList = new ArrayList<>();
    final ArrayList<UserYearPolicyModel> userPolicyList = new ArrayList<>();

    /**
     * Level last picked from the popup menu. null means the all entry and is sent as an empty
     * value. onResume reloads with whatever is stored here.
     */
    private PolicyLevelModel selectedLevel;
    /**
     * Filled by loadPolicyLevels. Entry i here appears at menu position i + 1, because position 0
     * is the all entry.
     */
    private final List<PolicyLevelModel> policyLevels = new ArrayList<>();
    /**
     * Chooses the adapter, the request, the header button and the text-watcher fallback. It is
     * read once, before the header is built.
     */
    private boolean isLevelMode;

    /**
     * 获取传递数据
     */
    private void getIntentData() {
        indexCode = getIntent().getStringExtra("indexCode");
        policyId = getIntent().getIntExtra("policyID", -1);
        // Defaults to true when the preference has never been written.
        isLevelMode = SharedPrefs.getBoolean(ResourceUtils.getString(2131755120), true);
    }

    private void initData() {
        searchButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Each adapter's click puts the item in the "policy" extra and finishes the screen.
        // isQuery is true only for search results from queryAdapter. FastClickGuard drops rapid
        // repeat taps so the result is set once.
        policyAdapter = new PolicyAdapter(policyList, policyId, (view, item) -> {
            if (FastClickGuard.isFastDoubleClick()) return;
            Intent intent = new Intent();
            intent.putExtra("policy", item);
            intent.putExtra("isQuery", false);
            setResult(RESULT_OK, intent);
            JiShengApplication.getInstance().finishActivity(activity);
        });
        queryAdapter = new PolicyTimeAdapter(queryPolicyList, isLevelMode, policyId, (view, item) -> {
            if (FastClickGuard.isFastDoubleClick()) return;
            Intent intent = new Intent();
            intent.putExtra("policy", item);
            intent.putExtra("isQuery", true);
            setResult(RESULT_OK, intent);
            JiShengApplication.getInstance().finishActivity(activity);
        });
        userPolicyAdapter = new YearPolicyAdapter(userPolicyList, policyId, (view, item) -> {
            if (FastClickGuard.isFastDoubleClick()) return;
            Intent intent = new Intent();
            intent.putExtra("policy", item);
            intent.putExtra("isQuery", false);
            setResult(RESULT_OK, intent);
            JiShengApplication.getInstance().finishActivity(activity);
        });
        // 根据模式设置适配器
        if (isLevelMode) {
            recyclerView.setAdapter(policyAdapter);
        } else {
            recyclerView.setAdapter(userPolicyAdapter);
        }
        statusText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // 输入框监听
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or blank box puts back the cached list of the current mode without a
                // request. Any other text sends a search without a progress dialog, once for every
                // edit.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    if (isLevelMode) {
                        recyclerView.setAdapter(policyAdapter);
                        policyAdapter.setPolicies(policyList);
                    } else {
                        recyclerView.setAdapter(userPolicyAdapter);
                        userPolicyAdapter.updatePolicies(userPolicyList);
                    }
                    statusText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    return;
                }
                searchPolicies(keyword, false);
            }
        });

        // 初始化时获取政策级别
        selectedLevel = null;
        if (isLevelMode) {
            loadPolicyLevels();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        searchInput = findViewById(R.id.search_input);
        recyclerView = findViewById(R.id.recyclerView);
        statusText = findViewById(R.id.status_text);
        searchButton = findViewById(R.id.search_button);
    }

    /**
     * 加载标题栏
     */
    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("政策类型");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        // In level mode the empty header view serves as the level selector, handled in onClick
        // under R.id.empty.
        if (isLevelMode) {
            empty.setVisibility(View.VISIBLE);
            empty.setText("政策级别");
            empty.setOnClickListener(this);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * 重写点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // Repeat taps are filtered per view id.
        if (FastClickGuard.isFastDoubleClick(v.getId())) return;
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.search_button) {
            String keyword = searchInput.getText().toString().trim();
            // A blank keyword is ignored here, while the text watcher restores the cached list in
            // the same case.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            searchPolicies(keyword, true);
        } else if (v.getId() == R.id.empty) {
            // The menu shows 全部 first and then the level names. With levels [A, B], picking B
            // gives position 2 and selectedLevel = policyLevels.get(1), while position 0 resets
            // the filter to null.
            ArrayList<String> items = new ArrayList<>();
            items.add("全部");
            for (PolicyLevelModel level : policyLevels) {
                items.add(level.getName());
            }
            showPopupMenu(activity, empty, items, pos -> {
                if (pos > 0) {
                    selectedLevel = policyLevels.get(pos - 1);
                } else {
                    selectedLevel = null;
                }
                loadPoliciesByLevel(selectedLevel);
            });
        }
    }

    /**
     * 加载
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentData must run before initHeader and initData because both branch on
        // isLevelMode. initView must run before initData, which uses the views it looks up.
        setContentView(2131427388);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * 重新启动
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, and keeps the current
        // level filter.
        loadPoliciesByLevel(selectedLevel);
    }

    /**
     * 获取政策级别列表
     */
    private void loadPolicyLevels() {
        // The selector stays unclickable until a level list has been parsed. A failed request or a
        // failed parse leaves it disabled.
        empty.setClickable(false);
        ApprovalProcessHttpUtils.getPolicyLevelList(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                AppLog.warn("PolicyListActivity", "parseNetworkResponse");
                if (response != null) {
                    AppLog.warn("PolicyListActivity", response.code() + "");
                    ResponseBody body = response.body();
                    if (body != null) {
                        String string = body.string();
                        AppLog.warn("PolicyListActivity", string);
                        if (CryptoUtil.encryptionEnabled) {
                            String decrypted = CryptoUtil.decrypt(string);
                            AppLog.warn("PolicyListActivity", decrypted);
                            if (TextUtils.isEmpty(decrypted)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                            }
                            string = decrypted;
                        }
                        // Unlike LevelPolicyCallback, the text is not passed through
                        // ValidateUtils.normalizeJson. A missing or non-numeric result reads as 0.
                        JSONObject json = new JSONObject(string);
                        int result = json.optInt("result");
                        if (result == 1) {
                            return new Gson().fromJson(string, AnalyticallyModel.class);
                        } else if (result == 0) {
                            return new Gson().fromJson(string, AnalyticalModel.class);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a 401 the token is refreshed and loadPolicyLevels runs again. This request
                // opens no loading dialog, so there is none to dismiss.
                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                    CommonUtils.reportError(activity, e);
                    ApiRequestHelper.fetchUserInfo("PolicyListActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                        @Override
                        public void onSuccess(String userInfoJson) {
                            SharedPrefs.putString(ResourceUtils.getString(2131755393), userInfoJson);
                            UserInfo.getInstance().initUserInfo();
                            if (UserInfo.getInstance().isLogin()) {
                                loadPolicyLevels();
                            } else {
                                onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userInfoJson));
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            runOnUiThread(() -> {
                                Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                                ApiRequestHelper.showAccountErrorDialog(topActivity == null ? activity : topActivity);
                            });
                        }
                    });
                } else {
                    CommonUtils.reportError(activity, e);
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                AppLog.warn("PolicyListActivity", "onResponse");
                // Only a result of 1 is used. A result of 0 or a null object leaves policyLevels
                // and the disabled selector as they are.
                if (response != null && response instanceof AnalyticallyModel) {
                    AnalyticallyModel model = (AnalyticallyModel) response;
                    policyLevels.clear();
                    try {
                        // Same rebuild as the policy lists: each map is written back to JSON and
                        // read as PolicyLevelModel. If the cast or parse throws, the list is left
                        // cleared or partly filled and the selector stays disabled.
                        ArrayList<LinkedTreeMap<String, Object>> list = (ArrayList<LinkedTreeMap<String, Object>>) model.getMessage();
                        for (LinkedTreeMap<String, Object> item : list) {
                            Gson gson = new Gson();
                            String json = gson.toJson(item);
                            AppLog.warn("PolicyListActivity", json);
                            PolicyLevelModel policyModel = gson.fromJson(json, PolicyLevelModel.class);
                            AppLog.warn("PolicyListActivity", policyModel.toString());
                            policyLevels.add(policyModel);
                        }
                        empty.setClickable(true);
                    } catch (Exception exception1) {
                        CommonUtils.reportError(activity, new Gson().toJson(model.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * 空数据提示框
     */
    final void showEmptyDialog() {
        // Opened by UserPolicyCallback when the user-policy request returns result 0.
        // setCancelable(false) stops back from closing it, so only the close view dismisses it.
        View v = View.inflate(activity, 2131427441, null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(v)
                .create();

        TextView errorMsgTv = v.findViewById(R.id.prompt);
        errorMsgTv.setText("未获取到您可参加年审的政策，如您是年审对象，可与户口所在地办事员联系，请不要通过首页“奖抚申报”申请！");
        errorMsgTv.setGravity(Gravity.NO_GRAVITY);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(2131165331);
        }
        dialog.setCancelable(false);
        dialog.show();

        v.findViewById(R.id.close).setOnClickListener(v1 -> {
            if (FastClickGuard.isFastDoubleClick(v1.getId())) return;
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * 搜索政策
     *
     * @param keyword      关键字
     * @param showProgress 是否显示加载框
     */
    final void searchPolicies(String keyword, boolean showProgress) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            // Without a progress dialog the callback gets null for dialog. keyword and
            // showProgress go to SearchCallback so that a token refresh can repeat the same
            // search.
            Dialog dialog = showProgress ? DialogUIUtils.showLoading(activity, "搜索中...", true, false, false, true).show() : null;
            ApiRequestHelper.sendRequestPair("PolicyListActivity", keyword, indexCode, new SearchCallback(this, dialog, keyword, showProgress));
        } else {
            // Offline, no request is sent and the network message replaces the list.
            statusText.setText("网络异常，请检查网络连接！");
            statusText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 按级别请求政策列表
     */
    final void loadPoliciesByLevel(PolicyLevelModel level) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            // The dialog goes to the callback, which dismisses it when the reply arrives, or after
            // a 401 leaves it to the token-refresh callback.
            Dialog dialog = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
            AppLog.warn("PolicyListActivity", indexCode);
            // 先隐藏列表并显示状态文字
            recyclerView.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            // 根据模式调用不同的接口
            if (isLevelMode) {
                // 按政策级别获取政策列表
                ApprovalProcessHttpUtils.searchAreaCode(
                        indexCode,
                        level == null ? "" : String.valueOf(level.getValue()),
                        new LevelPolicyCallback(this, dialog, level)
                );
            } else {
                // 获取当前用户的年审政策列表
                ApprovalProcessHttpUtils.getUserAllowPolicyList(UserInfo.getInstance().getModel().getGuid(), indexCode, new UserPolicyCallback(this, dialog, level));
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("网络异常，请检查网络连接！");
        }
    }

    /**
     * 显示弹出菜单
     *
     * @param context  context
     * @param anchor   anchor view
     * @param items    menu items
     * @param listener listener
     */
    private void showPopupMenu(Context context, View anchor, ArrayList<String> items, ItemSelectListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        Menu menu = popupMenu.getMenu();
        // groupId, itemId, order, title
        for (int i = 0; i < items.size(); i++) {
            // The item id is the item's index in items, and it is what the listener receives as
            // position.
            menu.add(1, i, 0, items.get(i));
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            if (listener != null) {
                listener.onItemSelected(item.getItemId());
            }
            return false;
        });
        popupMenu.show();
    }

    /**
     * 弹出菜单回调接口
     */
    interface ItemSelectListener {
        /**
         * position is the index into the items list given to showPopupMenu.
         */
        void onItemSelected(int position);
    }
}
