/*
 * Shows the details of one push notification. onCreate and onNewIntent read a PushModel from the
 * intent and call loadDetails, which requests the message detail. The request's callback decrypts
 * the response when CryptoUtil.encryptionEnabled is set, parses it into an AnalyticalModel and
 * converts its message into messageModel. Only after that conversion do initHeader and bindMessage
 * fill the header and body, because both read messageModel. When the body qualifies, its "查看原因"
 * phrase becomes tappable and calls queryPolicy, which fetches the user's policy list and opens
 * ProgressActivity for the matching record. On a 401 error, both requests refresh user info with
 * the refresh token and then retry the same call.
 */
package com.obbevex.awards_system_final.activity.push_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.home.progress.ProgressActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.progress.UserPolicyModel;
import com.obbevex.awards_system_final.datamodel.push.PushMessageModel;
import com.obbevex.awards_system_final.datamodel.push.PushModel;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.widget.AutoLinkSpan;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 推送详情
 */
public class PushDetailsActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Bound in initView. loadDetails and bindMessage use them, so initView must run before either
     * of them.
     */
    private TextView titleView, timeView, contentView;
    private ScrollView scrollView;
    /**
     * Comes from the "model" extra. Its policy and isAnnualReview values are sent as the detail
     * request's parameters.
     */
    private PushModel pushModel;
    /**
     * Stays null until a detail response with result 1 is parsed. initHeader and bindMessage both
     * dereference it, so they are only called after that point.
     */
    private PushMessageModel messageModel;//消息详情
    /**
     * Visible while a load is pending. It is hidden only on a successful parse, so it stays shown
     * after any failure.
     */
    private ImageView loadingView;

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id within FastClickGuard's window are ignored.
        if (FastClickGuard.isFastDoubleClick(view.getId())) return;
        if (view.getId() == R.id.back) {
            // Closes this screen through the application's activity registry rather than by
            // calling finish directly.
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_details);
        // The order matters: loadDetails reads pushModel and toggles views, so the model and the
        // views must be ready first.
        readIntentModel(getIntent());
        initView();
        loadDetails();
    }

    private void initView() {
        scrollView = findViewById(R.id.sv_messages);
        titleView = findViewById(R.id.title);
        timeView = findViewById(R.id.time);
        contentView = findViewById(R.id.msgContent);
        loadingView = findViewById(R.id.iv_loading);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When a new push arrives while this activity is already open, the new model replaces the
        // old one and the details are fetched again.
        readIntentModel(intent);
        initView();
        loadDetails();
        super.onNewIntent(intent);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // The header title depends on the message type, not on the message title. For example,
        // typeID 4 gives "年审未通过通知".
        title.setText(getTypeTitle(messageModel.getTypeID()));
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    private void bindMessage() {
        // Builds the link only if addTime begins with the current four-digit year and the body
        // contains "查看原因". Otherwise the body is shown as plain text with URL handling.
        int yearNow = Calendar.getInstance().get(Calendar.YEAR);
        if (messageModel.getAddTime().startsWith(String.valueOf(yearNow)) && messageModel.getMsgContent().contains("查看原因")) {
            String message = messageModel.getMsgContent();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(message);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The guard uses contentView's id, so it shares a throttle key with other taps
                    // on that view.
                    if (FastClickGuard.isFastDoubleClick(widget.getId())) return;
                    // Only types 0, 1, 3 and 4 open the progress page. Type 2, 5, 6 and any other
                    // type do nothing when tapped.
                    switch (messageModel.getTypeID()) {
                        case 0:
                        case 1:
                        case 3:
                        case 4:
                            // applicationType is passed as queryPolicy's isAnnualReview, and
                            // applicationID as the recordId used to pick the policy.
                            queryPolicy(messageModel.getApplicationType()
                                    , messageModel.getPolicyID()
                                    , messageModel.getApplicationID());
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the tappable phrase's colour handling from the parent but removes the
                    // underline.
                    ds.setUnderlineText(false);
                }
            };
            // The span is attached wherever "查看原因" is found, including at position 0. The end
            // offset adds 4 because the phrase is four characters long.
            if (message.indexOf("查看原因") >= 0) {
                spannableStringBuilder.setSpan(clickableSpan, message.indexOf("查看原因"), message.indexOf("查看原因") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(spannableStringBuilder);
        } else {
            // This cast works only if the TextView stores its text as a Spannable. Otherwise it
            // throws, and the catch logs the error and leaves the plain text in place.
            contentView.setText(messageModel.getMsgContent());
            try {
                Spannable spannable = (Spannable) contentView.getText();
                // Finds each URLSpan the TextView attached and replaces it with an AutoLinkSpan
                // over the same visible range.
                URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
                for (URLSpan urlSpan : urlSpans) {
                    String target = urlSpan.getURL();
                    int startIndex = spannable.toString().indexOf(target);// 当前的URLSpan的Url起始点
                    int endIndex = startIndex + target.length(); //当前的URLSpan的Url结束点
                    if (startIndex == -1) {
                        if (target.contains("http://")) {
                            target = target.replace("http://", "");
                        } else if (target.contains("https://")) {
                            target = target.replace("https://", "");
                        } else if (target.contains("rtsp://")) {
                            target = target.replace("rtsp://", "");
                        }
                        startIndex = spannable.toString().indexOf(target);// 当前的URLSpan的Url起始点
                        endIndex = startIndex + target.length(); //当前的URLSpan的Url结束点
                    }
                    // If neither search finds the URL, its original URLSpan is left as it is.
                    // AutoLinkSpan still receives the full URL, including the scheme.
                    if (startIndex != -1) {
                        spannable.removeSpan(urlSpan);
                        spannable.setSpan(new AutoLinkSpan(urlSpan.getURL()), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            } catch (Exception e) {
                AppLog.warn("PushDetailsActivity", e.toString());
            }
        }

        // An empty or null title hides the title row instead of showing a blank line.
        if (TextUtils.isEmpty(messageModel.getMsgTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(messageModel.getMsgTitle());
            titleView.setVisibility(View.VISIBLE);
        }
        // Makes a value shaped like yyyy-MM-ddTHH:mm:ss read as yyyy-MM-dd HH:mm:ss. Every "T" is
        // replaced, not only the date-time separator.
        timeView.setText(messageModel.getAddTime().replaceAll("T", " "));
    }

    private void loadDetails() {
        // The content stays hidden until onResponse binds a message successfully.
        scrollView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // When there is no network, only a toast is shown, and the loading image stays visible.
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(this
                    , "加载中..."
                    , true
                    , false
                    , false, true).show();
            // The numeric fields are turned into strings by concatenating them with "". The guid
            // of the logged-in user identifies the caller.
            ApprovalProcessHttpUtils.getMessageDetail(pushModel.getPolicy() + ""
                    , UserInfo.getInstance().getModel().getGuid()
                    , pushModel.getIsAnnualReview() + ""
                    , new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // An authentication failure is recognised only by an exception message that
                    // ends in "401".
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {//认证错误
                        CommonUtils.reportError(activity, e);
                        // On success, the refreshed user JSON is stored in SharedPrefs and
                        // UserInfo is rebuilt from it. If that leaves the user logged in,
                        // loadDetails runs again. Otherwise the listener's own onError is called,
                        // which shows the account error dialog.
                        ApiRequestHelper.fetchUserInfo(
                                "PushDetailsActivity",
                                UserInfo.getInstance().getModel().getRefresh_token(),
                                new ApiRequestHelper.UserInfoListener() {
                                    @Override
                                    public void onSuccess(String userInfo) {
                                        // The dialog is dismissed before the retry, because the
                                        // recursive loadDetails call shows a new dialog of its
                                        // own.
                                        DialogUIUtils.dismiss(dialog);
                                        SharedPrefs.putString(ResourceUtils.getString(R.string.userInfo), userInfo);
                                        UserInfo.getInstance().initUserInfo();
                                        if (UserInfo.getInstance().isLogin()) {
                                            loadDetails();
                                        } else {
                                            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userInfo));
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        // The dialog is shown on the UI thread, attached to the
                                        // current top activity. If there is none, this activity is
                                        // used.
                                        runOnUiThread(() -> {
                                            Activity activity1 = JiShengApplication.getInstance().getTopActivity();
                                            ApiRequestHelper.showAccountErrorDialog(activity1 == null ? activity : activity1);
                                        });
                                    }
                                });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn("PushDetailsActivity", "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    // Any non-AnalyticalModel value, including the null returned by
                    // parseNetworkResponse, ends in the generic error toast.
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = ((AnalyticalModel) response);
                        if (analyticalModel.getResult() == 1) {
                            try {
                                // Serialising message back to JSON and parsing it again turns
                                // whatever Gson produced for it into a PushMessageModel.
                                messageModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), PushMessageModel.class);
                                initHeader();
                                bindMessage();
                                scrollView.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                CommonUtils.reportError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                toast("网络错误，获取失败");
                            }
                        } else if (analyticalModel.getResult() == 0) {
                            // For result 0, the message is expected to be a String and is shown as
                            // it is.
                            toast((String) analyticalModel.getMessage());
                        } else {
                            toast("网络错误，获取失败");
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("PushDetailsActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("PushDetailsActivity", response.code() + "");
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String resultStr = responseBody.string();
                            AppLog.warn("PushDetailsActivity", resultStr);
                            if (CryptoUtil.encryptionEnabled) {
                                String decryptedStr = CryptoUtil.decrypt(resultStr);
                                AppLog.warn("PushDetailsActivity", decryptedStr);
                                // 解密后为空视为解密失败
                                if (TextUtils.isEmpty(decryptedStr))
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + resultStr);
                                resultStr = decryptedStr;
                            }
                            // The body is parsed regardless of the result value, and onResponse
                            // decides by result. A missing response or body yields null.
                            return new Gson().fromJson(resultStr, AnalyticalModel.class);
                        }
                    }
                    return null;
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    private void readIntentModel(Intent intent) {
        // The caller must put a PushModel under "model". If it is absent, pushModel becomes null
        // and loadDetails fails when it reads the policy.
        pushModel = intent.getParcelableExtra("model");
    }

    /**
     * Requests the user's policy list and opens ProgressActivity with the first entry whose
     * recordId matches. If no entry matches, the dialog closes and nothing else happens.
     */
    final void queryPolicy(int isAnnualReview, int policyId, int recordId) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(
                    activity
                    , "加载中..."
                    , true
                    , false
                    , false, true).show();
            // Logs the guid that is sent with the policy list request.
            AppLog.warn("PushDetailsActivity", UserInfo.getInstance().getModel().getGuid());
            ApprovalProcessHttpUtils.getUserPolicyList(
                    UserInfo.getInstance().getModel().getGuid()
                    , "0"
                    , isAnnualReview
                    , new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {//认证错误
                        CommonUtils.reportError(activity, e);
                        ApiRequestHelper.fetchUserInfo(
                                "PushDetailsActivity",
                                UserInfo.getInstance().getModel().getRefresh_token(),
                                new ApiRequestHelper.UserInfoListener() {
                                    @Override
                                    public void onSuccess(String userInfo) {
                                        DialogUIUtils.dismiss(dialog);
                                        SharedPrefs.putString(ResourceUtils.getString(R.string.userInfo), userInfo);
                                        UserInfo.getInstance().initUserInfo();
                                        if (UserInfo.getInstance().isLogin()) {
                                            // Retries with the same arguments after the token
                                            // refresh, and that retry shows its own loading
                                            // dialog.
                                            queryPolicy(isAnnualReview, policyId, recordId);
                                        } else {
                                            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userInfo));
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        runOnUiThread(() -> {
                                            Activity activity1 = JiShengApplication.getInstance().getTopActivity();
                                            ApiRequestHelper.showAccountErrorDialog(activity1 == null ? activity : activity1);
                                        });
                                    }
                                });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(dialog);
                    AppLog.warn("PushDetailsActivity", "onResponse");
                    // A null result covers a missing body and any result value other than 0 or 1.
                    if (response == null) {
                        toast("网络错误，获取失败");
                    } else {
                        if (response instanceof AnalyticallyModel) {
                            AnalyticallyModel analyticallyModel = ((AnalyticallyModel) response);
                            try {
                                // The message is expected to be a list of maps. Each map is
                                // converted through JSON into a UserPolicyModel.
                                ArrayList<LinkedTreeMap> policyArray = (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage();
                                for (LinkedTreeMap policyItem : policyArray) {
                                    String itemStr = new Gson().toJson(policyItem);
                                    AppLog.warn("PushDetailsActivity", itemStr);
                                    UserPolicyModel enterPolicy = new Gson().fromJson(itemStr, UserPolicyModel.class);
                                    // The review flag from the caller is written onto each parsed
                                    // policy, so ProgressActivity receives it with the policy.
                                    enterPolicy.setIsAnnualReview(isAnnualReview);
                                    AppLog.warn("PushDetailsActivity", enterPolicy.toString());
                                    if (enterPolicy.getRecordId() == recordId) {
                                        Intent intent = new Intent(activity, ProgressActivity.class);
                                        intent.putExtra("policy", enterPolicy);
                                        startActivity(intent);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                toast("网络错误，获取失败");
                                CommonUtils.reportError(activity, new Gson().toJson(analyticallyModel.getMessage()));
                            }
                        } else {
                            // An AnalyticalModel here means the server returned result 0, and its
                            // message text is shown.
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                toast((String) analyticalModel.getMessage());
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("PushDetailsActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("PushDetailsActivity", response.code() + "");
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return null;
                        } else {
                            String resultStr = responseBody.string();
                            AppLog.warn("PushDetailsActivity", resultStr);
                            if (CryptoUtil.encryptionEnabled) {
                                String decryptedStr = CryptoUtil.decrypt(resultStr);
                                AppLog.warn("PushDetailsActivity", decryptedStr);
                                // 解密后为空视为解密失败
                                if (TextUtils.isEmpty(decryptedStr))
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + resultStr);
                                resultStr = decryptedStr;
                            }
                            // optInt returns 0 when "result" is missing, so such a response is
                            // parsed as an AnalyticalModel. Result 1 selects AnalyticallyModel,
                            // and any other value returns null.
                            final int result = new JSONObject(resultStr).optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(resultStr, AnalyticallyModel.class);
                            } else if (result == 0) {
                                return new Gson().fromJson(resultStr, AnalyticalModel.class);
                            }
                            return null;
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
     * Maps typeID to the header title, and any type outside 0 to 6 shows "系统通知". For example,
     * typeID 5 gives "资金到账成功通知".
     */
    private String getTypeTitle(int typeID) {
        String title;
        switch (typeID) {
            case 0:
                title = "申报通过通知";
                break;
            case 1:
                title = "申报未通过通知";
                break;
            case 2:
                title = "年审通知";
                break;
            case 3:
                title = "年审通过通知";
                break;
            case 4:
                title = "年审未通过通知";
                break;
            case 5:
                title = "资金到账成功通知";
                break;
            case 6:
                title = "资金到账失败通知";
                break;
            default:
                title = "系统通知";
                break;
        }
        return title;
    }
}
