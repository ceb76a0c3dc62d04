/*
 * Collects a feedback text, an optional phone number or email, and a feedback type, and posts them
 * to the server. On creation, loadFeedbackTypes fetches the type list into feedbackTypes and the
 * first entry becomes the default. When there are several types, tapping typeLayout opens
 * showTypeDialog, and each choice updates typeText and selectedTypeId. A text watcher keeps the
 * content at 200 characters and makes the submit button clickable only while the content is not
 * empty. On submit, readInputs captures the trimmed fields, the contact is checked, and
 * submitFeedback sends everything; an accepted submission swaps the form for the success layout.
 */
package com.obbevex.awards_system_final.activity.my;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.TieAdapter;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.FeedbackTypeModel;
import com.obbevex.awards_system_final.datamodel.TieModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Only one of the two layouts is visible: the form at start, and the success layout after the
     * server accepts a submission.
     */
    private LinearLayout formLayout, successLayout;
    private EditText contentInput, contactInput;
    private TextView wordCount;
    private Button submitButton, homeButton;
    private LinearLayout typeLayout;
    private TextView typeText;
    /**
     * Filled only by loadFeedbackTypes and read by onClick and showTypeDialog. Each successful
     * list response clears it first, so entries from an earlier load do not pile up.
     */
    private final ArrayList<FeedbackTypeModel> feedbackTypes = new ArrayList<>();
    /**
     * Trimmed copies of the two inputs. They are set only in readInputs, which onClick calls
     * before any branch, so submitFeedback always sees the current text.
     */
    private String contentText, contactText;
    // 光标位置
    private int cursorPosition = 0;
    // 输入前
    private int lengthBeforeChange;
    /**
     * Sent to the server as text: 0 when no type list is loaded, otherwise the numeric value of
     * the chosen type. cursorPosition and lengthBeforeChange above are written by the watcher
     * callbacks and read in afterTextChanged.
     */
    private int selectedTypeId = 0;

    /**
     * 初始化数据
     */
    private void initData() {
        // 加载反馈类型
        loadFeedbackTypes();

        // 显示表单布局，隐藏成功布局
        formLayout.setVisibility(View.VISIBLE);
        // Setting visibility here means the form always shows first, whatever the layout file
        // declares.
        successLayout.setVisibility(View.GONE);

        // 绑定单击监听器
        homeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickable is switched off only after the
        // listener is bound. Swapping these two lines would leave the button active while the
        // content is empty.
        submitButton.setClickable(false);
        typeLayout.setOnClickListener(this);

        // 反馈按钮置为不可用样式
        submitButton.setBackgroundResource(R.drawable.button_green_disable_bg);
        // 内容变化
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The length before each edit lets afterTextChanged work out how many characters
                // the edit added.
                lengthBeforeChange = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is where the changed text begins; afterTextChanged adds the inserted count
                // to it to find the end of the new text.
                cursorPosition = start;
                // Button state follows whether the raw text is empty. The text is not trimmed
                // here, so whitespace-only content still enables the button.
                if (!"".equals(s.toString())) {
                    // 允许点击
                    submitButton.setClickable(true);
                    // 反馈按钮置为可用样式
                    submitButton.setBackgroundResource(R.drawable.button_blue_bg);
                } else {
                    // 禁止点击
                    submitButton.setClickable(false);
                    // 反馈按钮置为不可用样式
                    submitButton.setBackgroundResource(R.drawable.button_green_disable_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including the setText below. That call re-enters the
                // watcher at exactly 200 characters, so it does not trim a second time.
                AppLog.warn("此时你已经输入了", s.length() + "");
                wordCount.setText(s.length() + "/" + 200);
                int currentLength = s.length();
                if (currentLength > 200) {
                    // Example: with 198 characters, pasting 5 at position 10 gives 203.
                    // inputLength is 5, realCursorPosition is 10 + 5 - 3 = 12, and delete(12, 15)
                    // drops the last 3 pasted characters, leaving 200 with the cursor at 12.
                    int inputLength = currentLength - lengthBeforeChange;
                    int realCursorPosition = cursorPosition + inputLength - (currentLength - 200);
                    // 清除超出最大字符数
                    s = s.delete(realCursorPosition, cursorPosition + inputLength);
                    contentInput.setText(s.toString());
                    contentInput.setSelection(realCursorPosition);
                    toast("已超出最大字数限制");
                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 表单布局
        formLayout = findViewById(R.id.formLayout);
        // 成功布局
        successLayout = findViewById(R.id.successLayout);
        // 内容
        contentInput = findViewById(R.id.contentInput);
        // 手机号/邮箱
        contactInput = findViewById(R.id.contactInput);
        // 计数
        wordCount = findViewById(R.id.wordCount);
        // 反馈按钮
        submitButton = findViewById(R.id.submitButton);
        // 返回首页按钮
        homeButton = findViewById(R.id.homeButton);
        // 反馈类型
        typeLayout = findViewById(R.id.typeLayout);
        // 反馈类型
        typeText = findViewById(R.id.typeText);
    }

    /**
     * Only back gets a listener here; the other header views that come from ActivityBase are
     * hidden.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        // 设置标题
        title.setText("意见反馈");
        // 绑定单击监听器
        back.setOnClickListener(this);
        // 显示左侧返回图标
        back.setVisibility(View.VISIBLE);

        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        rightSetting.setVisibility(View.GONE);
    }

    /**
     * 单击事件
     *
     * @param v 按钮
     */
    @Override
    public void onClick(View v) {
        // 快速双击判断
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            // The guard drops a repeated click on the same view id, so a double tap does not send
            // two submissions.
            return;
        }
        // Inputs are read on every click, including back, so contentText and contactText match the
        // screen whenever submitFeedback runs.
        readInputs();
        if (v.getId() == R.id.back || v.getId() == R.id.homeButton) {  // 返回 or 返回首页
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.submitButton) {  // 提交反馈
            // The contact is optional: an empty one goes straight to submitting, otherwise it must
            // pass the phone or email check. Content is not checked here because the button is
            // unclickable while it is empty.
            if (!TextUtils.isEmpty(contactText)) {
                // 邮箱和手机号码验证
                if (ValidateUtils.isValidPhoneNumber(contactText) || ValidateUtils.isEmail(contactText)) {
                    submitFeedback();
                } else {
                    toast("您输入的手机号/邮箱不合法,请重新输入或留空");
                }
            } else {
                submitFeedback();
            }
        } else if (v.getId() == R.id.typeLayout) {  // 反馈类型
            // This matches the clickable state set after loading: with zero or one type there is
            // nothing to choose, so no dialog opens.
            if (feedbackTypes != null && feedbackTypes.size() > 1) {
                showTypeDialog();
            }
        }
    }

    /**
     * 页面创建
     *
     * @param savedInstanceState 保存实例化状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same order as the about screen: initData binds listeners and starts loading, so it
        // needs the views found in initView.
        super.onCreate(savedInstanceState);
        // 设置视图
        setContentView(R.layout.activity_feedback);
        // 初始化标题
        initHeader();
        // 初始化界面
        initView();
        // 初始化数据
        initData();
    }

    /**
     * 获取已有的反馈类型
     */
    private void loadFeedbackTypes() {  // 检查网络
        // Without network only a toast appears. The fallback in onResponse is never reached, so
        // typeText keeps its layout text and selectedTypeId stays 0.
        if (CommonUtils.isNetworkAvailable(activity)) {
            // 初始化dialog
            Dialog dialog = DialogUIUtils.showLoading(this, "获取中...", true, false, false, true).show();
            // 获取已有反馈类型
            ApprovalProcessHttpUtils.getFeedbackMsgTypes(new Callback() {
                // On error the dialog is closed, the error is reported and a toast is shown.
                // onResponse does not run, so the type row is not updated.
                @Override
                public void onError(Call call, Exception e, int id) {
                    // 关闭dialog
                    DialogUIUtils.dismiss(dialog);
                    // 记录错误
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，获取失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn("FeedbackActivity", "onResponse");
                    // 关闭dialog
                    DialogUIUtils.dismiss(dialog);
                    // parseNetworkResponse produces three outcomes: an AnalyticallyModel for
                    // result 1, an AnalyticalModel with error text for result 0, and null
                    // otherwise.
                    if (response != null) {
                        if (response instanceof AnalyticallyModel) {  // 反馈类型列表
                            // 取出反馈信息
                            AnalyticallyModel analyticallyModel = (AnalyticallyModel) response;
                            // Gson reads the untyped message as a list of LinkedTreeMap. Each map
                            // is written back to JSON and read as FeedbackTypeModel to get a typed
                            // key and value.
                            try {
                                // 清空已有的一切
                                feedbackTypes.clear();

                                // 反馈类型列表
                                ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage();

                                for (LinkedTreeMap linkedTreeMap : list) {
                                    // 反馈类型转Json
                                    String json = new Gson().toJson(linkedTreeMap);
                                    AppLog.warn("FeedbackActivity", json);
                                    // Json转反馈类型
                                    FeedbackTypeModel feedbackTypeModel = new Gson().fromJson(json, FeedbackTypeModel.class);
                                    feedbackTypes.add(feedbackTypeModel);
                                }
                            } catch (Exception e) {
                                toast("网络错误，获取失败");
                                // On a conversion failure the raw message is reported as JSON.
                                // Entries added before the failure stay in feedbackTypes and are
                                // used below.
                                CommonUtils.reportError(activity, new Gson().toJson(analyticallyModel.getMessage()));
                            }
                        } else if (response instanceof AnalyticalModel) {  // 错误信息
                            // 取出反馈信息
                            AnalyticalModel analyticalModel = (AnalyticalModel) response;
                            // For result 0 the message is cast to String and shown as the server's
                            // error text.
                            toast((String) analyticalModel.getMessage());
                        } else {
                            toast("网络错误，获取失败");
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }

                    // This block runs after every response outcome, so the type row is always set
                    // once onResponse is reached.
                    if (feedbackTypes != null && feedbackTypes.size() > 0) {  // 不为空
                        // The first type is the default: its key is the label and its value is the
                        // id text, which Integer.parseInt needs as a decimal integer.
                        typeText.setText(feedbackTypes.get(0).getKey());
                        selectedTypeId = Integer.parseInt(feedbackTypes.get(0).getValue());
                        // Example: two or more types give a clickable row with a down arrow, while
                        // a single type is shown without an arrow and cannot be changed.
                        if (feedbackTypes.size() > 1) {
                            // 允许点击选择类型
                            typeLayout.setClickable(true);
                            // 显示下拉箭头
                            Drawable drawable = ResourceUtils.getDrawable(R.drawable.arrow_down_point);
                            // setCompoundDrawables draws a drawable at its bounds, so the bounds
                            // are set to its intrinsic size first.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            typeText.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            // 禁止点击选择类型
                            typeLayout.setClickable(false);
                            // 移除箭头
                            typeText.setCompoundDrawables(null, null, null, null);
                        }
                    } else {  // 为空
                        // 禁止点击选择类型
                        typeLayout.setClickable(false);
                        // 移除箭头
                        typeText.setCompoundDrawables(null, null, null, null);
                        // With no types, a fixed label is shown and selectedTypeId 0 is sent.
                        typeText.setText("软件问题");
                        selectedTypeId = 0;
                    }
                }

                // This runs before onResponse, and the result field decides which model class the
                // JSON is read into. optInt returns 0 when result is missing, so such a body is
                // read as AnalyticalModel.
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("FeedbackActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("FeedbackActivity", "" + response.code());
                        ResponseBody body = response.body();
                        // 返回结果
                        if (body != null) {
                            String json = body.string();
                            AppLog.warn("FeedbackActivity", json);
                            // 判断是否启用了加密
                            if (CryptoUtil.encryptionEnabled) {  // 解密，解密后的字符串
                                // As in the other requests, an empty decrypted string throws with
                                // the raw body attached instead of being parsed.
                                String decrypted = CryptoUtil.decrypt(json);
                                AppLog.warn("FeedbackActivity", decrypted);
                                // 判断解密后的字符串是否为空
                                if (TextUtils.isEmpty(decrypted)) {
                                    // 抛出异常
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypted;
                            }
                            // 获取状态码
                            int result = new JSONObject(json).optInt("result");
                            if (result == 1) {  // 反馈类型列表
                                return new Gson().fromJson(json, AnalyticallyModel.class);
                            } else if (result == 0) {  // 错误信息
                                return new Gson().fromJson(json, AnalyticalModel.class);
                            }
                        }
                    }
                    // Null comes back when there is no response, no body, or a result that is
                    // neither 1 nor 0. onResponse then shows the generic failure toast.
                    return null;
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 展示选择反馈类型弹窗
     */
    private void showTypeDialog() {  // 周转存储
        // Each type becomes a TieModel for TieAdapter, with the id parsed from the value text. The
        // adapter's index points into this list, which keeps the order of feedbackTypes.
        List<TieModel> list = new ArrayList<>();
        for (FeedbackTypeModel feedbackTypeModel : feedbackTypes) {
            list.add(new TieModel(feedbackTypeModel.getKey(), Integer.parseInt(feedbackTypeModel.getValue())));
        }

        // inflate一个布局，设置给dialog
        View dialogView = View.inflate(activity, R.layout.dialog_tie, null);
        // 创建dialog
        Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Material_CustomDialog).setView(dialogView).create();
        // 禁止点击背景dialog消失
        dialog.setCancelable(false);
        // 实例化控件对象
        RecyclerView tieRecyclerView = dialogView.findViewById(R.id.tieRecyclerView);
        //创建布局管理
        tieRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //设置适配器
        tieRecyclerView.setAdapter(new TieAdapter(activity, list, (view, index) -> {// 快速双击判断
            // A tap on a row closes the dialog, then that row's title and id replace the current
            // selection. Repeats inside the guard window are ignored.
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            // 关闭dialog
            DialogUIUtils.dismiss(dialog);
            // 当前坐标
            TieModel tieModel = list.get(index);
            typeText.setText(tieModel.getTitle());
            selectedTypeId = tieModel.getId();
        }));
        // Because the dialog cannot be cancelled, this button and picking a row are the only ways
        // to close it. This button leaves the selection unchanged.
        Button noBtn = dialogView.findViewById(R.id.noBtn);
        noBtn.setOnClickListener(v -> {
            // 快速双击判断
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            // 关闭dialog
            DialogUIUtils.dismiss(dialog);
        });
        // 显示dialog
        dialog.show();
        // 设置dialog想要的公共属性
        Window window = dialog.getWindow();
        // The dialog is placed at the bottom of the screen.
        if (window != null) {
            // 显示位置
            window.setGravity(Gravity.BOTTOM);
        }
        // 获取屏幕的宽和高
        WindowManager m = this.getWindowManager();
        // The width is the screen width in pixels minus 10 dp on each side. For example, if dp2px
        // gives 30 px for 10 dp, a 1080 px screen gives 1020 px. The height wraps the list.
        DisplayMetrics dm = new DisplayMetrics();    // 创建一个DisplayMetrics对象
        m.getDefaultDisplay().getMetrics(dm);                     //将当前窗口的一些信息放在DisplayMetrics类中
        //获取dialog的布局参数
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //屏幕宽度减去两边各10dp的间距
        int mWidth = dm.widthPixels - 2 * DensityUtils.dp2px(activity, 10.0F);
        //设置dialog的宽度
        params.width = mWidth;
        //设置dialog的高度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //设置dialog的属性
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {  // 检查网络
        // Without network only a toast appears and nothing is sent.
        if (CommonUtils.isNetworkAvailable(activity)) {
            // 初始化dialog
            Dialog dialog = DialogUIUtils.showLoading(FeedbackActivity.this, "提交中...", true, false, false, true).show();
            // 读取已保存的省市区
            String province = SharedPrefs.getString(ResourceUtils.getString(R.string.type_province), "");
            // Province, city and area are read from shared preferences under keys held in string
            // resources, with "" when nothing was saved.
            String city = SharedPrefs.getString(ResourceUtils.getString(R.string.type_city), "");
            // The request carries contact, content, the user's guid (or "" when not logged in),
            // the type id as text, and the three region fields.
            String area = SharedPrefs.getString(ResourceUtils.getString(R.string.type_area), "");
            // 提交意见反馈
            ApprovalProcessHttpUtils.addFeedback(contactText, contentText, UserInfo.getInstance().isLogin() ? (UserInfo.getInstance().getModel().getGuid()) : "", "" + selectedTypeId, province, city, area, new Callback() {
                // On failure the dialog is closed, the error is reported and a toast is shown. The
                // form stays visible, so the user can send again.
                @Override
                public void onError(Call call, Exception e, int id) {
                    // 关闭dialog
                    DialogUIUtils.dismiss(dialog);
                    // 记录错误
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，提交失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn("FeedbackActivity", "onResponse");
                    if (response instanceof AnalyticalModel) {
                        // 取出反馈信息
                        AnalyticalModel analyticalModel = (AnalyticalModel) response;
                        // Result 1 shows the server text when it is a String and swaps to the
                        // success layout, whose homeButton closes the screen the same way back
                        // does.
                        if (analyticalModel.getResult() == 1) {
                            // 提交成功提示
                            if (analyticalModel.getMessage() instanceof String) {
                                toast((String) analyticalModel.getMessage());
                            }
                            // 隐藏表单布局，显示成功布局
                            formLayout.setVisibility(View.GONE);
                            successLayout.setVisibility(View.VISIBLE);
                            // 关闭dialog
                            DialogUIUtils.dismiss(dialog);
                        } else if (analyticalModel.getResult() == 0) {
                            // 关闭dialog
                            DialogUIUtils.dismiss(dialog);
                            // 提交失败提示
                            if (analyticalModel.getMessage() instanceof String) {
                                // For result 0 the server text is shown when it is a String, or a
                                // generic toast otherwise. The form stays visible.
                                toast((String) analyticalModel.getMessage());
                            } else {
                                toast("网络错误，提交失败");
                            }
                        }
                    } else {
                        // 关闭dialog
                        DialogUIUtils.dismiss(dialog);
                        // A null response or any other type gives the generic failure toast.
                        toast("网络错误，提交失败");
                    }
                }

                // The body is handled the same way as when loading types, but it is always read as
                // AnalyticalModel, so result 1 and result 0 both reach onResponse as one type.
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("FeedbackActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("FeedbackActivity", "" + response.code());
                        ResponseBody body = response.body();
                        // 返回结果
                        if (body != null) {
                            String json = body.string();
                            AppLog.warn("FeedbackActivity", json);
                            // 判断是否启用了加密
                            if (CryptoUtil.encryptionEnabled) {  // 解密，解密后的字符串
                                String decrypted = CryptoUtil.decrypt(json);
                                AppLog.warn("FeedbackActivity", decrypted);
                                // 判断解密后的字符串是否为空
                                if (TextUtils.isEmpty(decrypted)) {
                                    // 抛出异常
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypted;
                            }
                            // 解析json
                            return new Gson().fromJson(json, AnalyticalModel.class);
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
     * 读取各字段值
     */
    public void readInputs() {
        // Both fields are trimmed, so surrounding spaces do not fail the phone or email check and
        // are not sent with the content.
        contentText = contentInput.getText().toString().trim();
        contactText = contactInput.getText().toString().trim();
    }
}
