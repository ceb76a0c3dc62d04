/*
 * Shows the help center home page: common-problem categories as tabs over a pager, and a list of
 * tutorials. On every resume it hides the content, shows a loading image and requests the help
 * index. The reply goes through decryption and parsing, is unwrapped from AnalyticalModel into
 * HelpCenterModel, and only then does initData build the pager adapter, tab mediator and tutorial
 * adapter. A 401 error triggers a token refresh and, if the user is still logged in, a full
 * reload. The two header buttons open the complete problem and tutorial lists.
 */
package com.obbevex.awards_system_final.activity.my.help_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.TutorialAdapter;
import com.obbevex.awards_system_final.base.BaseFragment;
import com.obbevex.awards_system_final.base.FragmentActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.help_center.HelpCenterModel;
import com.obbevex.awards_system_final.datamodel.help_center.HelpProblemModel;
import com.obbevex.awards_system_final.datamodel.help_center.HelpTutorialModel;
import com.obbevex.awards_system_final.message.HelpListFragment;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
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

/**
 * Each successful load replaces helpCenterModel and rebuilds every adapter, so the screen always
 * reflects the latest reply only.
 */
public class HelpCenterHomeActivity extends FragmentActivityBase implements View.OnClickListener{

    /**
     * 内容框布局
     */
    private LinearLayout contentLayout;

    /**
     * 查看常见问题按钮
     */
    private TextView problemButton;
    /**
     * 查看使用教程按钮
     */
    private TextView tutorialButton;

    /**
     * 常见问题分类标签
     */
    private TabLayout tabLayout;
    /**
     * 常见问题列表
     */
    private ViewPager2 viewPager;
    /**
     * 使用教程列表
     */
    private RecyclerView tutorialList;
    /**
     * 数据加载图片
     */
    private ImageView loadingView;

    /**
     * 帮助中心数据模型
     */
    private HelpCenterModel helpCenterModel;
    /**
     * 标签页标题
     */
    private List<String> tabTitles;
    /**
     * Fragment集合
     */
    private List<BaseFragment> fragments;
    /**
     * 标签页与ViewPager2的关联器
     */
    private TabLayoutMediator tabLayoutMediator;

    /**
     *  初始化数据
     */
    private void initData(){

        // Listeners are set again on every successful load; a view keeps only its latest click
        // listener, so repeated loads do not stack them.
        problemButton.setOnClickListener(this);
        tutorialButton.setOnClickListener(this);

        //设置ViewPager2控件的滑动方向（这里水平滑动）
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        //准备标签页标题
        tabTitles = new ArrayList<>();
        //准备Fragment集合
        fragments = new ArrayList<>();
        // tabTitles and fragments are recreated on each load and filled in the same loop, so index
        // n in one matches index n in the other. Categories with a null type, a null list or an
        // empty list are skipped. Example: three categories whose second one is empty give two
        // tabs, and their pages receive source indexes 0 and 2.
        for(int i=0; i<helpCenterModel.getProblemResultList().size(); i++){
            HelpProblemModel model = helpCenterModel.getProblemResultList().get(i);
            if(model.getCommonProblemTypeModel() != null && model.getCommonProblemList() != null && !model.getCommonProblemList().isEmpty()){
                tabTitles.add(model.getCommonProblemTypeModel().getName());
                // The fragment receives i, the index in the full category list, which can differ
                // from its tab position once categories are skipped.
                fragments.add(HelpListFragment.newInstance(model.getCommonProblemList(), i));
            }
        }
        //准备ViewPager2控件的适配器
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instance at this position instead of creating a new
                // fragment.
                return fragments.get(position);
            }
            @Override
            public int getItemCount() {
                // Equals tabTitles.size(), because both lists grow together in the loop above.
                return fragments.size();
            }
        };
        //将ViewPager2控件和适配器关联
        viewPager.setAdapter(adapter);
        //准备看常见问题的TabLayout
        if(tabLayoutMediator != null){
            // Every reload creates a new mediator, so the previous one is detached first and only
            // one links the tabs to the pager.
            tabLayoutMediator.detach();
        }
        // The tab label for each position comes from tabTitles, which relies on its alignment with
        // fragments.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles.get(position)));
        tabLayoutMediator.attach();

        //准备看使用教程的RecyclerView
        tutorialList.setLayoutManager(new LinearLayoutManager(activity));//确定列表的方向
        //RecyclerView适配器
        TutorialAdapter adapter2 = new TutorialAdapter(activity, helpCenterModel.getUseTutoriaList(), (view, position) -> {
            if(FastClickGuard.isFastDoubleClick(view.getId())){return;};
            // position indexes the tutorial list of the model current at click time, which is the
            // list this adapter was built from, because each reload also replaces the adapter.
            HelpTutorialModel helpTutorialModel = helpCenterModel.getUseTutoriaList().get(position);
            Intent intent = new Intent(activity, HelpDetailsActivity.class);
            // The detail screen receives helpType "0", plus the tutorial's ID and video type
            // converted to strings.
            intent.putExtra("helpType", "0");
            intent.putExtra("contextId", String.valueOf(helpTutorialModel.getID()));
            intent.putExtra("videoType", String.valueOf(helpTutorialModel.getVideoType()));
            startActivity(intent);
        });
        tutorialList.setAdapter(adapter2);//RecyclerView关联适配器
    }

    /**
     * 初始化UI
     */
    private void initView(){
        // Only binds views; setup that needs data waits until initData runs after a successful
        // load.
        contentLayout = (LinearLayout)findViewById(R.id.layout_content);
        problemButton = (TextView)findViewById(R.id.tv_problem_button);
        tutorialButton = (TextView)findViewById(R.id.tv_tutorial_button);
        tabLayout = (TabLayout)findViewById(R.id.layout_tab);
        viewPager = (ViewPager2)findViewById(R.id.layout_view_pager);
        tutorialList = findViewById(R.id.recycler_tutorial);
        loadingView = findViewById(R.id.loading_view);
    }


    /**
     * 初始化头部控件
     */
    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("帮助中心");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);//隐藏右侧更新按钮
    }

    @Override
    public void onClick(View view) {
        //防快速点击
        if(FastClickGuard.isFastDoubleClick(view.getId())){return;};
        if(view.getId() == R.id.back){//返回
            JiShengApplication.getInstance().finishActivity(activity);//删除当前界面
        }else if(view.getId() == R.id.tv_problem_button){//查看常见问题
            ActivityNavigator.launch(activity, HelpProblemListActivity.class);
        }else if(view.getId() == R.id.tv_tutorial_button){//查看使用教程
            ActivityNavigator.launch(activity, HelpTutorialListActivity.class);
        }
    }

    /**
     * 页面创建，生命周期函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_center_home_activity);
        initHeader();
        // initData is not called here because helpCenterModel stays null until the first load
        // succeeds.
        initView();
    }

    /**
     * 页面显示，生命周期函数
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen fetches fresh data and
        // rebuilds the tabs.
        loadHelpData();
    }

    /**
     * 请求帮助中心首页信息数据
     */
    private void loadHelpData(){
        // The content stays hidden and the loading image visible until a load succeeds; every
        // failure path leaves them this way.
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        if(CommonUtils.isNetworkAvailable(activity)){
            // The callbacks below capture this dialog and dismiss it on every outcome, including
            // before a retry.
            Dialog dialog = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
            ApprovalProcessHttpUtils.getHelpIndex(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("HelpCenterHomeActivity", "parseNetworkResponse");
                    if(response != null){
                        AppLog.warn("HelpCenterHomeActivity", response.code()+"");
                        ResponseBody responseBody = response.body();
                        if(responseBody != null) {
                            // The body can be read only once, so this string is logged, decrypted
                            // and parsed.
                            String jsonRes = responseBody.string();
                            AppLog.warn("HelpCenterHomeActivity", jsonRes);
                            if(CryptoUtil.encryptionEnabled){
                                String decrypted = CryptoUtil.decrypt(jsonRes);
                                AppLog.warn("HelpCenterHomeActivity", decrypted);
                                if(TextUtils.isEmpty(decrypted)){
                                    // An empty decryption result counts as a failure, and the
                                    // message keeps the raw text.
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + jsonRes);
                                }
                                jsonRes = decrypted;
                            }
                            return new Gson().fromJson(jsonRes, AnalyticalModel.class);
                        }
                    }
                    // A null response or a null body reaches onResponse as null and is reported as
                    // a non-model reply.
                    return null;
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    //状态码401表示令牌验证失败，刷新令牌后重试
                    if(e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        // The error is reported even though a refresh follows; the dialog stays
                        // open until the refresh listener closes it.
                        CommonUtils.reportError(activity, e);
                        ApiRequestHelper.fetchUserInfo("HelpCenterHomeActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                            @Override
                            public void onSuccess(String userInfo) {
                                DialogUIUtils.dismiss(dialog);
                                SharedPrefs.putString(ResourceUtils.getString(R.string.user_info), userInfo);//将新刷新的Token保存到本地
                                UserInfo.getInstance().initUserInfo();//刷新用户信息到内存中
                                if(UserInfo.getInstance().isLogin()) {
                                    // Runs the whole load again with a new dialog and callback;
                                    // the old dialog was dismissed just above.
                                    loadHelpData();
                                }else{
                                    // This resolves to the listener's own one-argument onError,
                                    // not the request callback's three-argument one, so it leads
                                    // to the account error dialog.
                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userInfo));
                                }
                            }
                            @Override
                            public void onError(final Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                //切换到UI线程执行
                                runOnUiThread(()->{
                                    Activity act = JiShengApplication.getInstance().getTopActivity();
                                    // Falls back to this activity when no top activity is tracked.
                                    ApiRequestHelper.showAccountErrorDialog(act==null?activity:act);
                                });
                            }
                        });
                    }else {
                        // Any error not ending in 401 closes the dialog, is reported, and shows a
                        // generic toast.
                        DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    // Dismissed before any branch, so every reply closes it.
                    DialogUIUtils.dismiss(dialog);
                    AppLog.warn("HelpCenterHomeActivity", "onResponse");
                    if(response instanceof AnalyticalModel){
                        AnalyticalModel analyticalModel = (AnalyticalModel)response;
                        // AnalyticalModel.Result:返回结果（1:成功 0:失败)
                        if(analyticalModel.getResult() ==  1) {
                            try {
                                // The outer parse only produced AnalyticalModel, so the message is
                                // serialised back to JSON and parsed again as HelpCenterModel.
                                helpCenterModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), HelpCenterModel.class);
                                // Called inside the try, so an exception from initData, such as a
                                // null problem list in the model, is also reported as a JSON parse
                                // failure.
                                initData();
                                contentLayout.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                            }catch(Exception e){
                                CommonUtils.reportError(activity, "获取帮助首页信息时JSON解析失败，JSON为："+new Gson().toJson(response)+"\n捕获到的异常为："+e.getMessage());
                                toast("网络错误，获取失败");
                            }

                        }else if(analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String){
                            // Shows the server's message unchanged; content stays hidden.
                            toast((String)analyticalModel.getMessage());
                        }else{
                            // Covers result 0 with a non-String message and any result other than
                            // 0 or 1.
                            CommonUtils.reportError(activity, "获取帮助首页信息时返回错误信息，且错误信息非字符串类型，接口返回JSON为："+new Gson().toJson(response));
                            toast("网络错误，获取失败");
                        }
                    }else{
                        // Also reached when parseNetworkResponse returned null.
                        CommonUtils.reportError(activity, "获取帮助首页信息时返回的model非默认类型，接口返回JSON为："+new Gson().toJson(response));
                        toast("网络错误，获取失败");
                    }
                }
            });
        }else{
            // No request is made, and the content stays hidden until the next resume triggers
            // another load.
            toast("网络异常，请检查网络连接！");
        }
    }
}
