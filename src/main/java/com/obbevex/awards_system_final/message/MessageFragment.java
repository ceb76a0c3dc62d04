/*
 * Shows the signed-in user's message list and drives every request on it: loading a page, clearing
 * all messages, marking one as read and deleting one. The fragment owns the messages list, the
 * adapter and the refresh layout. The callback classes in this package change these directly when
 * replies arrive, then call logHidden to switch between the list and the empty view. onViewCreated
 * only sets things up; loading starts through dispatchFirstVisible, a pull to refresh, or after a
 * clear. Loads, clears and deletes check the network first, and every reply path repeats its
 * request after a 401 by refreshing the login.
 */
package com.obbevex.awards_system_final.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obbevex.awards_system_final.adapter.MessageAdapter;
import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.function.details.DetailsActivity;
import com.obbevex.awards_system_final.base.BaseFragment;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.manager.SessionManager;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.UserMessageModel;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.widget.recyclerview.SwipeItemLayout;
import com.welvarex.sdk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @brief 消息管理模块列表界面的实现
 * <ul>
 * <li>初始化消息列表</li>
 * <li>清空所有消息</li>
 * <li>标记为已读</li>
 * <li>访问详情</li>
 * <li>删除消息</li>
 * </ul>
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The host activity, cast in onCreate; the fragment must be attached to a HomeActivity or the
     * cast throws. It is the context for dialogs, layouts and network checks, and callbacks call
     * refreshMessageCount and runOnUiThread on it.
     */
    HomeActivity fragment;

    private RecyclerView message;
    private ImageView none;

    /**
     * Package-visible so the callbacks can end its refresh or load-more animation, and so loads
     * can enable or disable it.
     */
    SmartRefreshLayout layout;
    MessageAdapter adapter;

    /**
     * The single list shared by the adapter and all callbacks. Loads clear and refill it, deletes
     * remove from it, and mark-as-read changes entries in place. Adapter row positions index into
     * it.
     */
    final ArrayList<UserMessageModel> messages = new ArrayList<>();
    /**
     * Page number for requests started by the fragment itself; it is set to 1 before each such
     * load. loadMessages takes the page as a parameter that shadows this field.
     */
    private int pageIndex = 0;

    @Override
    public void onClick(View v) {
        // Returns early when FastClickGuard reports a repeated click for this view id.
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }

        // Only the clear-all control is handled. It opens a confirmation dialog, and confirming
        // closes the dialog and calls logFirstHidden to clear everything on the server.
        if (v.getId() == R.id.empty) {// 清空消息
            View inflate = View.inflate(fragment, R.layout.alert_view_dim, null);
            final AlertDialog dialog = new AlertDialog.Builder(fragment)
                    .setView(inflate)
                    .create();
            ((TextView) inflate.findViewById(R.id.emptyText)).setText("确定清除全部消息吗？");
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.dialog_focus);
            }
            dialog.show();

            inflate.findViewById(R.id.sure).setOnClickListener(sureView -> {
                if (FastClickGuard.isFastDoubleClick(sureView.getId())) {
                    return;
                }
                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                logFirstHidden();
            });
            inflate.findViewById(R.id.cancel).setOnClickListener(cancelView -> {
                if (FastClickGuard.isFastDoubleClick(cancelView.getId())) {
                    return;
                }
                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored early so the views set up in onViewCreated and all later requests have the host
        // activity.
        fragment = (HomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SessionManager.getInstance().setMessageFragment(this);

        // bindViews3 must run before logFirstVisible, because logFirstVisible configures the list
        // and refresh layout that bindViews3 finds.
        bindViews(view);

        bindViews3(view);

        logFirstVisible();
    }

    /**
     * @brief 初始化消息列表
     */
    private void logFirstVisible() {
        // Sets up the list, the swipe handler for row actions and the pull-to-refresh header.
        // Load-more is switched off, so the layout only ever starts refreshes of page 1.
        message.setLayoutManager(new LinearLayoutManager(fragment));
        message.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(fragment));
        adapter = new MessageAdapter(fragment, new MessageAdapter.OnMessageActionListener() {
            // 设置监听事件：点击删除按钮，删除消息
            @Override
            public void onActionClick(int position, boolean isUpOrDown) {
                if (FastClickGuard.isFastDoubleClick()) {
                    return;
                }
                // The position indexes the shared messages list, so the rows and the list must
                // match when a delete is tapped.
                deleteMessage(messages.get(position));
            }

            //设置监听事件：点击item
            @Override
            public void onOpenClick(int position, boolean isUpOrDown) {
                if (FastClickGuard.isFastDoubleClick()) {
                    return;
                }
                UserMessageModel item = messages.get(position);
                AppLog.warn("MessageFragment", item.toString());
                // Rows missing content or time are neither opened nor marked as read.
                if (TextUtils.isEmpty(item.getMsgContent()) || TextUtils.isEmpty(item.getAddTime())) return;
                // An unread message is marked on the server before the detail screen opens; its
                // flag changes only when that request succeeds.
                if (!item.isIsRead()) {
                    markAsRead(item);//标记为已读
                }
                Intent it = new Intent(MessageFragment.this.fragment, DetailsActivity.class);//跳转到详情界面
                it.putExtra("message", item);
                // isAdded guards startActivity, which needs the fragment to be attached to its
                // activity.
                if (isAdded()) {
                    startActivity(it);
                }
            }
        });
        message.setAdapter(adapter);

        layout.setOnRefreshListener(refreshLayout -> {//设置监听事件：刷新第一页
            // A pull always reloads page 1 with isRefresh true, so no loading dialog appears and
            // the callback ends the refresh animation instead.
            pageIndex = 1;
            loadMessages(pageIndex, true);
        });
        layout.setRefreshHeader(new ClassicsHeader(fragment));
        layout.setEnableLoadMore(false);

    }

    /**
     * @brief 判断用户是否登录，做相应的布局显示
     */
    final void logHidden() {
        //刷新消息界面
        if (UserInfo.getInstance().isLogin()) {
            // 启用刷新组件
            layout.setEnabled(true);
            // Logged in with entries: the list and subtitle are shown and the empty image is
            // hidden. Logged in with no entries, or logged out: only the empty image shows.
            // Callers update messages first, so this reflects the latest load.
            if (messages.size() != 0) {//有消息，显示消息页面有关组件，隐藏none
                none.setVisibility(View.GONE);
                message.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
            } else {//无消息，显示none，隐藏消息页面有关组件
                none.setVisibility(View.VISIBLE);
                message.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
            }
        } else {
            // 禁用刷新组件，显示none
            layout.setEnabled(false);
            none.setVisibility(View.VISIBLE);
            message.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the list, the empty-state image and the refresh layout. logHidden and loadMessages use
     * them, so this must run before either.
     */
    private void bindViews3(View view) {
        none = view.findViewById(R.id.no_message);

        message = view.findViewById(R.id.message);

        layout = view.findViewById(R.id.refreshLayout);
    }

    public static Fragment newInstance(int index) {
        MessageFragment f = new MessageFragment();

        return f;
    }

    /**
     * Sets up the shared header from BaseFragment with a fixed title and only the subtitle
     * visible, and routes the subtitle's clicks to onClick.
     */
    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        titleView.setText("消息中心");
        iconView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);

        subtitleView.setOnClickListener(this);
    }

    /**
     * @param message : 需要标记为已读的消息
     * @brief 将一条消息标记为已读
     */
    void markAsRead(UserMessageModel message) {
        // The message id is sent as a string together with the user's guid. MarkReadCallback keeps
        // the same object so it can flag it when the server confirms.
        ApprovalProcessHttpUtils.updateMessageStatus(UserInfo.getInstance().getModel().getGuid(), message.getID() + "", new MarkReadCallback(this, message));

    }

    /**
     * @brief 清空所有消息
     */
    private void logFirstHidden() {
        // Without a network only a toast is shown and nothing is sent.
        if (CommonUtils.isNetworkAvailable(fragment)) {//判断网络连通性
            // 显示正在删除消息的页面弹窗
            final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(fragment, "删除中...", true, false, false, true).show();
            ApprovalProcessHttpUtils.emptyMessages(UserInfo.getInstance().getModel().getGuid(), new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    //解析网络请求错误
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        //看是否是没登录的错误
                        CommonUtils.reportError(fragment, e);
                        //自动登录
                        ApiRequestHelper.fetchUserInfo("MessageFragment", UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                            @Override
                            public void onSuccess(String json) {
                                // The first dialog is closed here because the repeated
                                // logFirstHidden opens a new one.
                                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                //重新自动登录后，再删除消息，递归
                                SharedPrefs.putString(ResourceUtils.getString(R.string.login_file_name), json);
                                UserInfo.getInstance().initUserInfo();
                                if (UserInfo.getInstance().isLogin()) {
                                    // Repeats the whole clear with the refreshed login, including
                                    // a fresh network check and dialog.
                                    logFirstHidden();
                                } else {
                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                // The account error dialog is posted to the UI thread and shown on
                                // the topmost activity if known, or on the host otherwise.
                                fragment.runOnUiThread(() -> {
                                    Activity activity = JiShengApplication.getInstance().getTopActivity();
                                    ApiRequestHelper.showAccountErrorDialog(activity == null ? fragment : activity);
                                });

                            }
                        });
                    } else {
                        //显示网络错误信息
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(fragment, e);
                        showToast("网络错误，删除失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn("MessageFragment", "onResponse");
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    //判断是否清除成功
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        // On success the list is emptied and page 1 is reloaded with a loading
                        // dialog, so the view is rebuilt from the server instead of only being
                        // cleared. The host's unread count is refreshed too.
                        if (model.getResult() == 1) {
                            //显示清除成功，修改界面显示
                            messages.clear();
                            pageIndex = 1;
                            loadMessages(pageIndex, false);
                            fragment.refreshMessageCount();
                        } else if (model.getResult() == 0) {
                            //显示清除失败
                            if (model.getMessage() instanceof String) {
                                // A result-0 reply shows the server's text when it is a String, or
                                // the generic toast otherwise; other result values close the
                                // dialog with no message.
                                showToast((String) model.getMessage());
                            } else {
                                showToast("网络错误，删除失败");
                            }
                        }
                    } else {
                        showToast("网络错误，删除失败");
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("MessageFragment", "parseNetworkResponse");
                    AnalyticalModel model = null;
                    if (response != null) {
                        AppLog.warn("MessageFragment", response.code() + "");
                        //解析回应，解密，返回回应中的实体
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String text = responseBody.string();
                            AppLog.warn("MessageFragment", text);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(text);
                                AppLog.warn("MessageFragment", decrypted);
                                if (TextUtils.isEmpty(decrypted))
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + text);
                                text = decrypted;
                            }
                            model = new Gson().fromJson(text, AnalyticalModel.class);
                        }
                    }
                    return model;
                }
            });
        } else {
            showToast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Starts a dialog-backed load of page 1; the view setup leaves the list empty until this, a
     * pull or a clear runs.
     */
    public void dispatchFirstVisible() {
        pageIndex = 1;
        loadMessages(pageIndex, false);
    }

    /**
     * @brief 加载消息列表
     */
    final void loadMessages(final int pageIndex, final boolean isRefresh) {
        // Logged out: any refresh animation is ended, refresh is disabled and logHidden shows the
        // empty view. Logged in but offline: the refresh ends and the list keeps its current
        // entries.
        if (UserInfo.getInstance().isLogin()) {
            // 启动刷新功能
            layout.setEnabled(true);
            if (CommonUtils.isNetworkAvailable(fragment)) {//先确定网络状况
                //非刷新时显示加载弹窗
                final Dialog dialog = isRefresh ? null : com.dou361.dialogui.DialogUIUtils.showLoading(fragment, "加载中...", true, false, false, true).show();
                // The callback captures this page and flag so a retry after a 401 repeats exactly
                // the same request.
                ApprovalProcessHttpUtils.getMessages(pageIndex + "", UserInfo.getInstance().getModel().getGuid(), new LoadMessagesCallback(this, isRefresh, dialog, pageIndex));

            } else {//网络不畅，显示提示
                if (isRefresh) {
                    layout.finishRefresh();
                }
                showToast("网络异常，请检查网络连接！");
                logHidden();
            }
        } else {// 未登录
            if (isRefresh) {
                layout.finishRefresh();
            }
            layout.setEnabled(false);

            showToast("用户未登录");
            logHidden();
        }
    }

    /**
     * Used both for a delete tapped in the list and for the retry after a 401. The dialog shown
     * here is handed to DeleteMessageCallback, and either it or its token callback closes the
     * dialog.
     */
    void deleteMessage(UserMessageModel message) {
        if (CommonUtils.isNetworkAvailable(fragment)) {//先判断网络
            //显示加载弹窗
            final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(fragment, "删除中...", true, false, false, true).show();
            ApprovalProcessHttpUtils.deleteMessage(UserInfo.getInstance().getModel().getGuid(), message.getID() + "", new DeleteMessageCallback(this, dialog, message));
        } else {//网络异常，提示
            showToast("网络异常，请检查网络连接！");
        }
    }

}
