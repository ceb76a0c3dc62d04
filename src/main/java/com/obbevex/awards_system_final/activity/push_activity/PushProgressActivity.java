/*
 * Shows the review progress of one application or annual review, passed in as a PushModel in the
 * launching intent. onCreate and onNewIntent run the same sequence: read the model and title, set
 * the header, look up the views, then initData wires the list and pull-to-refresh and calls
 * loadProgress, whose reply ProgressCallback binds through bindProgress. For a rejected case that
 * may be resubmitted, verifyResubmit asks the server whether resubmission is allowed now and
 * enables or disables the resubmit button. Clicking that button writes the declaration context
 * into SharedPrefs and opens PromiseActivity; the header's update button opens
 * ProgressCheckDataActivity instead.
 */
package com.obbevex.awards_system_final.activity.push_activity;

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

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.ProgressAdapter2;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.PromiseActivity;
import com.obbevex.awards_system_final.activity.home.progress.ProgressCheckDataActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.progress.UserPolicyModel;
import com.obbevex.awards_system_final.datamodel.push.PushModel;
import com.obbevex.awards_system_final.datamodel.push.PushProgressModel;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PushProgressActivity extends ActivityBase implements View.OnClickListener {
    private ImageView iv;//图标
    private TextView tvMessage;//消息
    private TextView tvTitle;//标题
    private TextView tvType;//地区
    private TextView tvBusiness;//业务名称
    private TextView businessTime;//办理时间
    private TextView businessStatus;//办理状态
    private TextView failTv;//不通过原因
    private View failV;//不通过原因的上面的分割线
    /**
     * Read and toggled by ProgressCallback in the same package, like the other fields without
     * private.
     */
    ScrollView scrollView;
    RelativeLayout loadingView;
    private TableRow failTr;//不通过理由容器
    private View bottomV;//提示信息的分割线
    private LinearLayout statusView;//审核进度容器
    LinearLayout ivyearView;
    private LinearLayout failView;//未通过审核时显示的容器
    SmartRefreshLayout refreshView;
    private Button approvalOfTheIvyear;//重新提交申报按钮
    private RecyclerView showRecycler;//显示审核进度的列表
    private ProgressAdapter2 adapter;
    /**
     * Set from the model's annual-review flag in loadModelFromIntent; used both as the header
     * title and as the business name text.
     */
    private String titleText = null;
    /**
     * The PushModel from the intent extra "model"; it supplies the policy id, record id and
     * annual-review flag for every request and click.
     */
    private PushModel model = null;
    /**
     * Filled by ProgressCallback on each successful load; a failed reload keeps the previous
     * value.
     */
    PushProgressModel pushProgressModel;
    TextView statusTv;//加载状态提示
    private TextView contentTv;//重新提交校验的提示信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427391);
        // Must run before initHeader, because the header title comes from titleText, which is set
        // here.
        loadModelFromIntent(getIntent());
        initHeader();//标题栏设置
        initView();//初始化视图控件
        initData();//业务逻辑部分
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // While this activity is reused, a new intent replaces model and rebuilds the header, the
        // view lookups and the adapter, then reloads. setIntent is not called, so getIntent()
        // still returns the first intent.
        loadModelFromIntent(intent);
        initHeader();//标题栏设置
        initView();//初始化视图控件
        initData();//业务逻辑部分

        super.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the load started there already used the intent's model; a
        // restored pushProgressModel is replaced when that load succeeds.
        titleText = savedInstanceState.getString("policyTitle");
        model = savedInstanceState.getParcelable("pushModel");
        pushProgressModel = savedInstanceState.getParcelable("progressModel");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("policyTitle", titleText);
        outState.putParcelable("pushModel", model);
        outState.putParcelable("progressModel", pushProgressModel);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText(titleText);
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.VISIBLE);
        update.setText("查看资料");
        update.setOnClickListener(this);
    }

    /**
     * Must run before initData and loadProgress, which both use these fields.
     */
    private void initView() {
        iv = findViewById(R.id.iv);//图标
        tvMessage = findViewById(R.id.tv_message);//消息
        tvTitle = findViewById(R.id.tv_title);//标题
        businessTime = findViewById(R.id.business_time);//办理时间
        businessStatus = findViewById(R.id.business_status);//办理状态
        failTv = findViewById(R.id.fail_tv);//不通过原因
        failV = findViewById(R.id.fail_v);//不通过原因的上面的分割线
        tvBusiness = findViewById(R.id.tv_business);
        tvType = findViewById(R.id.tv_type);
        failTr = findViewById(R.id.fail_tr);//不通过原因容器
        statusView = findViewById(R.id.status_view);//审核进度容器
        showRecycler = findViewById(R.id.accept_status);//显示审核进度的列表
        failView = findViewById(R.id.fail_view);//退档显示
        approvalOfTheIvyear = findViewById(R.id.approval_of_the_ivyear);//重新提交申报按钮
        refreshView = findViewById(R.id.refreshView);

        scrollView = findViewById(R.id.useScrollView);
        bottomV = findViewById(R.id.bottom_v);
        ivyearView = findViewById(R.id.ivyear_view);
        loadingView = findViewById(R.id.loadingView);
        statusTv = findViewById(R.id.statusTv);
        contentTv = findViewById(R.id.contentTv);
    }

    private void initData() {

        tvBusiness.setText(titleText);

        // Each call makes a new adapter, so onNewIntent starts with an empty list.
        showRecycler.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ProgressAdapter2(activity);
        showRecycler.setAdapter(adapter);
        // With nested scrolling off, the list moves with the enclosing ScrollView instead of
        // scrolling on its own.
        showRecycler.setNestedScrollingEnabled(false);

        // A pull calls loadProgress(true): no dialog is shown, and the callback finishes the
        // refresh header.
        refreshView.setOnRefreshListener(refreshLayout -> loadProgress(true));
        refreshView.setRefreshHeader(new ClassicsHeader(activity));
        refreshView.setEnableLoadMore(false);

        approvalOfTheIvyear.setOnClickListener(this);

        //加载进度显示
        loadProgress(false);

    }

    @Override
    public void onClick(View view) {
        // Repeated clicks are filtered per view id before any branch runs.
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        //标题栏返回
        if (view.getId() == back.getId()) {
            JiShengApplication.getInstance().finishActivity(activity);
        }
        //重新提交申报按钮
        else if(view.getId()==R.id.approval_of_the_ivyear){
            // A missing piece of the declaration context blocks the resubmit with a toast: record
            // id 0, policy id 0, or an empty district code, policy code, policy name or promise.
            // The province and city codes below take the first 2 and 4 characters of the district
            // code, so it must be at least 4 characters long.
            if(pushProgressModel.getRecordId()==0 || TextUtils.isEmpty(pushProgressModel.getAreaCodeQu()) || TextUtils.isEmpty(pushProgressModel.getPolicyCode()) || TextUtils.isEmpty(pushProgressModel.getPolicyName()) || model.getPolicy()==0 || TextUtils.isEmpty(pushProgressModel.getPromise())){//信息为空的话，给出提示，让用户重新尝试！
                toast("信息获取错误，请返回重试！");
            }else{
                /****************初始化申报数据 -start********************/

                //判断资格是否许可
                SharedPrefs.putBoolean(ResourceUtils.getString(2131755120),model.getIsAnnualReview()==0);
                //更新操作已经初始化
                SharedPrefs.putBoolean(ResourceUtils.getString(2131755123),true);
                //申报区
                SharedPrefs.putString(ResourceUtils.getString(2131755126),pushProgressModel.getAreaCodeQu());
                //申报省
                SharedPrefs.putString(ResourceUtils.getString(2131755130),pushProgressModel.getAreaCodeQu().substring(0,2) + "0000");
                //申报市
                SharedPrefs.putString(ResourceUtils.getString(2131755125),pushProgressModel.getAreaCodeQu().substring(0,4)+"00");
                // Stores the district code under a second key too. For a district code "123456",
                // the lines above store province "120000" and city "123400".
                SharedPrefs.putString(ResourceUtils.getString(2131755124), pushProgressModel.getAreaCodeQu());

                //初始化申报层次
                SharedPrefs.putString(ResourceUtils.getString(2131755128),String.valueOf(pushProgressModel.getPolicyLevel()));

                //初始化策略编号
                SharedPrefs.putString(ResourceUtils.getString(2131755127),pushProgressModel.getPolicyCode());
                //初始化策略名称
                SharedPrefs.putString(ResourceUtils.getString(2131755129),pushProgressModel.getPolicyName());
                //政策id
                SharedPrefs.putInt(ResourceUtils.getString(2131755242),model.getPolicy());
                //初始化是否是结对子
                SharedPrefs.putInt(ResourceUtils.getString(2131755121),pushProgressModel.getIsDomicTrans());
                //初始化申报业务的记录ID
                if(!SharedPrefs.getString(ResourceUtils.getString(2131755249),"").equals(pushProgressModel.getRecordId()+"")){
                    // Compared as text: record id 42 matches a stored "42", and then this write is
                    // skipped.
                    SharedPrefs.putString(ResourceUtils.getString(2131755249),pushProgressModel.getRecordId()+"");

                }
                // Three more keys are reset, to empty text and to -1, before the declaration flow
                // starts.
                SharedPrefs.putString(ResourceUtils.getString(2131755219),"");
                SharedPrefs.putInt(ResourceUtils.getString(2131755222),-1);
                SharedPrefs.putInt(ResourceUtils.getString(2131755220),-1);

                //清空申报数据
                SharedPrefs.putString(ResourceUtils.getString(2131755097),"");
                SharedPrefs.putString(ResourceUtils.getString(2131755117),"");
                SharedPrefs.putString(ResourceUtils.getString(2131755054),"");
                SharedPrefs.putString(ResourceUtils.getString(2131755073),"");
                SharedPrefs.putString(ResourceUtils.getString(2131755392),"");

                /****************初始化申报数据 -end********************/

                Intent refuse = new Intent(activity, PromiseActivity.class);
                // PromiseActivity gets only the promise text and the district code. The rest of
                // the context reaches it through the SharedPrefs values written above, so those
                // writes must come before startActivity.
                refuse.putExtra("promise", pushProgressModel.getPromise());
                refuse.putExtra("addressId", pushProgressModel.getAreaCodeQu());
                startActivity(refuse);

            }



        }
        //查看资料
        else if(view.getId()==update.getId()){
            // Builds the query from both the intent model (policy id, annual-review flag) and the
            // loaded progress (record id, isDomicTrans). After initHeader, loadProgress hides this
            // button and only bindProgress shows it again, so pushProgressModel is set by the time
            // it is clicked.
            UserPolicyModel policyModel=new UserPolicyModel();
            policyModel.setPolicyId(model.getPolicy());
            policyModel.setIsAnnualReview(model.getIsAnnualReview());//申报年审
            policyModel.setRecordId(pushProgressModel.getRecordId());//记录id
            policyModel.setIsDomicTrans(pushProgressModel.getIsDomicTrans());//是否是结对子

            Intent information = new Intent(activity, ProgressCheckDataActivity.class);
            information.putExtra("policy",policyModel);
            startActivity(information);

        }
    }

    private void loadModelFromIntent(Intent intent) {
        // The intent must carry a "model" extra, because the title is derived from it right away:
        // isAnnualReview 0 gives "申报进度", any other value gives "年审进度".
        model = intent.getParcelableExtra("model");
        titleText = model.getIsAnnualReview() == 0 ? "申报进度" : "年审进度";
    }

    /**
     * isRefresh true means pull-to-refresh: no dialog is shown, and the refresh header has to be
     * finished on the way out, which the early return and ProgressCallback both do.
     */
    void loadProgress(boolean isRefresh) {

        // With no model or no network, no request is sent: the content area is hidden and only
        // statusTv shows the network message.
        if (model == null||!CommonUtils.isNetworkAvailable(activity)) {
            if (isRefresh) {
                refreshView.finishRefresh();
            }
            scrollView.setVisibility(View.GONE);
            ivyearView.setVisibility(View.GONE);
            update.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            statusTv.setText("网络异常，请检查网络连接！");



            return;
        }

        // Stays null for a refresh; ProgressCallback checks its refreshing flag before it
        // dismisses anything.
        Dialog dialog = null;
        if (!isRefresh) {
            dialog =  DialogUIUtils.showLoading(PushProgressActivity.this, "加载中...",
                    true, false, false, true).show();
        }
        // Content and the update button stay hidden until a successful reply: ProgressCallback
        // shows scrollView and ivyearView again, and bindProgress decides on update.
        scrollView.setVisibility(View.GONE);
        ivyearView.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        statusTv.setText("加载中，请稍候...");


        // Policy id, annual-review flag and record id are sent as decimal strings, so policy 7 is
        // sent as "7". The user guid comes from the logged-in UserInfo.
        ApprovalProcessHttpUtils.getMessageProcess(model.getPolicy()+"",
                UserInfo.getInstance().getModel().getGuid(),
                model.getIsAnnualReview()+"",
                String.valueOf(model.getRecordId()),
                new ProgressCallback(this, dialog, isRefresh));
    }

    /**
     * The model parameter shadows the PushModel field, so inside this method model always means
     * the PushProgressModel.
     */
    void bindProgress(PushProgressModel model) {
        // Student name "A" and policy name "B" give the title "A-B"; with no student name, only
        // the policy name is shown.
        if (!TextUtils.isEmpty(model.getStudentName())) {
            tvTitle.setText(String.format("%s-%s", model.getStudentName(), model.getPolicyName()));
        } else {
            tvTitle.setText(model.getPolicyName());
        }

        tvType.setText(model.getAreaName());
        businessTime.setText(model.getProcessTime());
        businessStatus.setText(model.getProcessStatusInfo());
        // The no-pass reason row and its divider appear only when the reason text is not empty.
        if (!TextUtils.isEmpty(model.getNoPassReason())) {
            failTr.setVisibility(View.VISIBLE);
            failV.setVisibility(View.VISIBLE);
            failTv.setText(model.getNoPassReason());
        } else {
            failTr.setVisibility(View.GONE);
            failV.setVisibility(View.GONE);
        }
        // Four display states come from auditState and isPass: 1 is in review; 0 with isPass 2 or
        // 3 is rejected; 2 with isPass 1 is approved; every other pair falls to the exit state, so
        // auditState 2 with isPass 2 lands in the last branch.
        if (model.getAuditState()== 1) {
            //处理中显示
            iv.setBackgroundResource(2131165511);
            tvMessage.setText("您提交的资料正在审核中，请耐心等待！");
            statusView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
        } else if (model.getAuditState() == 0 && (model.getIsPass()== 2 || model.getIsPass()== 3)) {
            //退档显示
            iv.setBackgroundResource(2131165275);
            tvMessage.setText("抱歉，您提交的资料未通过审核！");
            statusView.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);

            //isPass为2时，仅在可恢复时才允许重新提交
            if(model.getIsPass() == 2){
                if(model.getIsRestore() == 1) {
                    approvalOfTheIvyear.setVisibility(View.VISIBLE);
                    // verifyResubmit sets whether the button can be clicked; until its answer
                    // arrives, the button keeps whatever state it had.
                    verifyResubmit();
                }else{
                    approvalOfTheIvyear.setVisibility(View.GONE);
                    contentTv.setVisibility(View.GONE);
                    bottomV.setVisibility(View.GONE);
                }
            }else{
                // isPass 3 always shows the button, subject to the same server check.
                approvalOfTheIvyear.setVisibility(View.VISIBLE);
                verifyResubmit();
            }

        }
        else if(model.getAuditState()==2 && model.getIsPass()==1){
            //已完成（审核通过）显示
            iv.setBackgroundResource(2131165274);
            tvMessage.setText("恭喜，您提交的资料已审核通过！");
            statusView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);

        }else {
            //已完成（退出）
            iv.setBackgroundResource(2131165275);
            tvMessage.setText("审核完成，您已年审退出");
            statusView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
        }


        //审核进度列表显示
        if(model.getProcessStatusNodeList()!=null){
            adapter.setData(model.getProcessStatusNodeList());
            adapter.notifyDataSetChanged();
        }else{
            // A null node list overrides the visibility chosen above and hides the progress
            // container.
            statusView.setVisibility(View.GONE);
        }

        //数据来源为2时不可查看资料
        if(model.getThisDataSources()==2){
            update.setVisibility(View.GONE);
        }else{
            update.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Asks the server whether this rejected record can be resubmitted now and styles the button
     * from the answer: result 1 enables it and hides the hint, while result 0 with a String
     * message keeps it disabled and shows the message in contentTv. A model that is not an annual
     * review calls checkAppDate and an annual review calls checkAnnDate; the two handlers are
     * otherwise identical. On a 401 it refreshes the user info and calls itself again.
     */
    private void verifyResubmit() {
        // With no model or no network, no request is sent and the button gets the same disabled
        // state as a failed check.
        if (model != null && CommonUtils.isNetworkAvailable(activity)) {
            // One dialog covers the whole check, including a token refresh, and each exit path
            // dismisses it.
            Dialog dialog = DialogUIUtils.showLoading(this,
                    "请稍后...", true, false, false, true).show();
            //是否是年审（1：是；0：否）
            if (model.getIsAnnualReview() == 0) {
                ApprovalProcessHttpUtils.checkAppDate(UserInfo.getInstance().getModel().getGuid(),
                        String.valueOf(model.getPolicy()), new com.zhy.http.okhttp.callback.Callback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A 401 is recognised only by the message ending in "401"; the
                                // stored refresh token is then exchanged for fresh user info.
                                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                    CommonUtils.reportError(activity, e);
                                    ApiRequestHelper.fetchUserInfo("PushProgressActivity",
                                            UserInfo.getInstance().getModel().getRefresh_token(),
                                            new ApiRequestHelper.UserInfoListener() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    // The new user info is saved before UserInfo
                                                    // re-reads it. If the parse does not leave the user
                                                    // logged in, the response is sent to onError as an
                                                    // IOException.
                                                    DialogUIUtils.dismiss(dialog);
                                                    SharedPrefs.putString(
                                                            ResourceUtils.getString(2131755393),
                                                            response);
                                                    UserInfo.getInstance().initUserInfo();

                                                    if (UserInfo.getInstance().isLogin()) {
                                                        // The repeated call opens a new dialog, since this
                                                        // one was dismissed above.
                                                        verifyResubmit();
                                                    } else {
                                                        onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response));
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception exception) {
                                                    DialogUIUtils.dismiss(dialog);
                                                    // The account error dialog is posted to the UI
                                                    // thread and shown on the top activity if the
                                                    // application knows one, otherwise on this activity.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Activity appTopActivity = JiShengApplication.getInstance().getTopActivity();
                                                            ApiRequestHelper.showAccountErrorDialog(
                                                                    appTopActivity == null ? activity : appTopActivity);
                                                        }
                                                    });
                                                }
                                            });
                                } else {
                                    // Any other failure reports the error and leaves the button
                                    // disabled.
                                    DialogUIUtils.dismiss(dialog);
                                    CommonUtils.reportError(activity, e);
                                    toast("网络错误，验证失败");
                                    approvalOfTheIvyear.setClickable(false);
                                    approvalOfTheIvyear.setBackgroundResource(2131165303);
                                }
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                AppLog.warn("PushProgressActivity", "onResponse");
                                DialogUIUtils.dismiss(dialog);
                                // The button is disabled first and re-enabled only for result 1,
                                // so a result other than 0 or 1 leaves it disabled with no
                                // message.
                                approvalOfTheIvyear.setClickable(false);
                                approvalOfTheIvyear.setBackgroundResource(2131165303);
                                if (response instanceof AnalyticalModel) {
                                    if (((AnalyticalModel) response).getResult() == 1) {
                                        contentTv.setVisibility(View.GONE);
                                        bottomV.setVisibility(View.GONE);
                                        approvalOfTheIvyear.setClickable(true);
                                        approvalOfTheIvyear.setBackgroundResource(2131165297);
                                    } else if (((AnalyticalModel) response).getResult() == 0) {
                                        // A result 0 whose message is not a String gives only a
                                        // toast; the hint text keeps its previous state.
                                        if (((AnalyticalModel) response).getMessage() instanceof String) {
                                            contentTv.setVisibility(View.VISIBLE);
                                            bottomV.setVisibility(View.VISIBLE);
                                            contentTv.setText((String) ((AnalyticalModel) response).getMessage());
                                        } else {
                                            toast("网络错误，验证失败");
                                        }
                                    }
                                } else {
                                    toast("网络错误，验证失败");
                                }
                            }

                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                AppLog.warn("PushProgressActivity", "parseNetworkResponse");
                                // Parsed the same way as in ProgressCallback: a missing response
                                // or body returns null, which onResponse treats as an error.
                                if (response == null) return null;
                                AppLog.warn("PushProgressActivity", response.code() + "");
                                ResponseBody body = response.body();
                                if (body == null) return null;
                                String result = body.string();
                                AppLog.warn("PushProgressActivity", result);
                                if (CryptoUtil.encryptionEnabled) {
                                    String decrypted = CryptoUtil.decrypt(result);
                                    AppLog.warn("PushProgressActivity", decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                    }
                                    result = decrypted;
                                }
                                Gson gson = new Gson();
                                return gson.fromJson(result, AnalyticalModel.class);
                            }
                        });
            } else {
                // Annual-review branch: the same handling, against checkAnnDate.
                ApprovalProcessHttpUtils.checkAnnDate(UserInfo.getInstance().getModel().getGuid(),
                        String.valueOf(model.getPolicy()), new com.zhy.http.okhttp.callback.Callback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                    CommonUtils.reportError(activity, e);
                                    ApiRequestHelper.fetchUserInfo("PushProgressActivity",
                                            UserInfo.getInstance().getModel().getRefresh_token(),
                                            new ApiRequestHelper.UserInfoListener() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    DialogUIUtils.dismiss(dialog);
                                                    SharedPrefs.putString(
                                                            ResourceUtils.getString(2131755393),
                                                            response);
                                                    UserInfo.getInstance().initUserInfo();

                                                    if (UserInfo.getInstance().isLogin()) {
                                                        // The retry chooses the branch again from
                                                        // isAnnualReview.
                                                        verifyResubmit();
                                                    } else {
                                                        onError(new IOException("登录接口返回JSON解析失败！JSON为：" + response));
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception exception) {
                                                    DialogUIUtils.dismiss(dialog);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Activity appTopActivity = JiShengApplication.getInstance().getTopActivity();
                                                            ApiRequestHelper.showAccountErrorDialog(
                                                                    appTopActivity == null ? activity : appTopActivity);
                                                        }
                                                    });
                                                }
                                            });
                                } else {
                                    DialogUIUtils.dismiss(dialog);
                                    CommonUtils.reportError(activity, e);
                                    toast("网络错误，验证失败");
                                    approvalOfTheIvyear.setClickable(false);
                                    approvalOfTheIvyear.setBackgroundResource(2131165303);
                                }
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                AppLog.warn("PushProgressActivity", "onResponse");
                                DialogUIUtils.dismiss(dialog);
                                // Same order as the other branch: disable first, then enable only
                                // for result 1.
                                approvalOfTheIvyear.setClickable(false);
                                approvalOfTheIvyear.setBackgroundResource(2131165303);
                                if (response instanceof AnalyticalModel) {
                                    if (((AnalyticalModel) response).getResult() == 1) {
                                        contentTv.setVisibility(View.GONE);
                                        bottomV.setVisibility(View.GONE);
                                        approvalOfTheIvyear.setClickable(true);
                                        approvalOfTheIvyear.setBackgroundResource(2131165297);
                                    } else if (((AnalyticalModel) response).getResult() == 0) {
                                        if (((AnalyticalModel) response).getMessage() instanceof String) {
                                            contentTv.setVisibility(View.VISIBLE);
                                            bottomV.setVisibility(View.VISIBLE);
                                            contentTv.setText((String) ((AnalyticalModel) response).getMessage());
                                        } else {
                                            toast("网络错误，验证失败");
                                        }
                                    }
                                } else {
                                    toast("网络错误，验证失败");
                                }
                            }

                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                AppLog.warn("PushProgressActivity", "parseNetworkResponse");
                                if (response == null) return null;
                                AppLog.warn("PushProgressActivity", response.code() + "");
                                ResponseBody body = response.body();
                                if (body == null) return null;
                                String result = body.string();
                                AppLog.warn("PushProgressActivity", result);
                                if (CryptoUtil.encryptionEnabled) {
                                    String decrypted = CryptoUtil.decrypt(result);
                                    AppLog.warn("PushProgressActivity", decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                    }
                                    result = decrypted;
                                }
                                Gson gson = new Gson();
                                return gson.fromJson(result, AnalyticalModel.class);
                            }
                        }
                );
            }
        } else {
            approvalOfTheIvyear.setClickable(false);
            approvalOfTheIvyear.setBackgroundResource(2131165303);
            toast("网络异常，请检查网络连接！");
        }
    }
}
