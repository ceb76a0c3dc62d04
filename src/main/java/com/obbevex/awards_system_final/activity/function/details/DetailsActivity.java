/*
 * Shows one message passed in the intent as a Parcelable under "message": its title, formatted
 * time and body, or an empty image when there is none. onCreate runs initView, then getIntentData,
 * then initHeader, in that order. getIntentData sets the views' visibility, and initHeader reads
 * messageModel for the header title. For messages from the current year whose body contains
 * "查看原因", bindContent makes that phrase clickable. The click calls openProgressPage, which
 * requests the user's policy list and hands the reply to DetailsCallback.
 */
package com.obbevex.awards_system_final.activity.function.details;

import android.app.Dialog;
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
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.UserMessageModel;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.widget.AutoLinkSpan;

import java.util.Calendar;

/*
 * 类名称：DetailsActivity
 * 类描述：消息详情页
 */

public class DetailsActivity extends ActivityBase implements View.OnClickListener {

    private ScrollView scrollView;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private ImageView emptyImage;

    /**
     * Null when the intent carried no message; bindContent and the reason link are only reached
     * when it is set.
     */
    private UserMessageModel messageModel;

    private void getIntentData() {
        messageModel = getIntent().getParcelableExtra("message");
        if (messageModel != null) {
            scrollView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            // The hint is added only for types 1 and 4 (see appendReasonHint), and only when the
            // body does not already contain it, so an existing hint is never doubled.
            if (!messageModel.getMsgContent().contains("点击查看原因")) {
                messageModel.setMsgContent(appendReasonHint(messageModel.getTypeID(), messageModel.getMsgContent()));
            }
        } else {
            scrollView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        scrollView = findViewById(R.id.scrollview);
        titleView = findViewById(R.id.title);
        timeView = findViewById(R.id.time);
        contentView = findViewById(R.id.content);
        emptyImage = findViewById(R.id.empty_image);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // 无消息时显示默认标题
        title.setText(getTypeTitle(messageModel != null ? messageModel.getTypeID() : -1));
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps the guard reports as too quick for this view id are ignored.
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                JiShengApplication.getInstance().finishActivity(activity);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_details_activity);
        initView();
        // Must follow initView, because it sets visibility on the views found there, and precede
        // initHeader, which reads messageModel.
        getIntentData();
        initHeader();
        if (messageModel != null) {
            bindContent();
        }
    }

    private void bindContent() {
        int year = Integer.valueOf(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        // Only messages whose add-time string starts with the current year's digits get a
        // clickable reason; older ones fall through to the plain-text branch below.
        if (messageModel.getAddTime().startsWith(year + "") && messageModel.getMsgContent().contains("查看原因")) {
            String content = messageModel.getMsgContent();
            SpannableStringBuilder sp = new SpannableStringBuilder();
            sp.append(content);
            ClickableSpan showReasonSp = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (FastClickGuard.isFastDoubleClick(widget.getId())) {
                        return;
                    }
                    // Types 2, 5, 6 and any others ignore the click; for the four listed types,
                    // the application type and id pick the record on the progress page.
                    switch (messageModel.getTypeID()) {
                        case 0:// 申报通过
                        case 1:// 申报未通过
                        case 3:// 年审通过
                        case 4:// 年审未通过
                            openProgressPage(messageModel.getApplicationType(), messageModel.getApplicationID());
                            break;
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the colour set by the superclass but drops the underline.
                    ds.setUnderlineText(false);
                }
            };
            if (content.indexOf("查看原因") >= 0) {
                // The span covers only the first occurrence of "查看原因"; the end is start + 4
                // because the phrase is four characters long.
                sp.setSpan(showReasonSp, content.indexOf("查看原因"),
                        content.indexOf("查看原因") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(sp);
        } else {
            contentView.setText(messageModel.getMsgContent());
            try {
                // The cast succeeds only if the TextView holds its text as a Spannable; otherwise
                // the exception is logged and the plain text stays as set above.
                Spannable spannable = (Spannable) contentView.getText();
                URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
                for (URLSpan span : urls) {
                    String url = span.getURL();
                    // Finds where the URL appears in the visible text, so the replacement span
                    // covers the same characters; only the first occurrence is found.
                    int start = spannable.toString().indexOf(url);
                    int end = start + url.length();
                    if (start == -1) {
                        if (url.contains("http://")) {
                            url = url.replace("http://", "");
                        } else if (url.contains("https://")) {
                            url = url.replace("https://", "");
                        } else if (url.contains("rtsp://")) {
                            url = url.replace("rtsp://", "");
                        }
                        start = spannable.toString().indexOf(url);
                        end = start + url.length();
                    }
                    if (start != -1) {
                        spannable.removeSpan(span);
                        // The new span keeps the full URL, scheme included, even when the match
                        // was made on the stripped form.
                        AutoLinkSpan autoLinkSpan = new AutoLinkSpan(span.getURL());
                        spannable.setSpan(autoLinkSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            } catch (Exception e) {
                AppLog.warn("DetailsActivity", e.toString());
            }
        }
        if (!TextUtils.isEmpty(messageModel.getMsgTitle())) {
            titleView.setText(messageModel.getMsgTitle());
            titleView.setVisibility(View.VISIBLE);
        } else {
            // With no title, message type 2 hides the title view; any other type shows the title
            // chosen by typeID.
            if (messageModel.getMessageType() == 2) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(getTypeTitle(messageModel.getTypeID()));
                titleView.setVisibility(View.VISIBLE);
            }
        }
        timeView.setText(ValidateUtils.formatTime(messageModel.getAddTime()));
    }

    private String appendReasonHint(int infoType, String originContent) {
        // Only the two 'not passed' types, 1 and 4, get the click hint.
        if (infoType == 1 || infoType == 4) {
            return originContent + "点击查看原因";
        }
        return originContent;
    }

    /**
     * Package-private so TokenRefreshCallback can repeat the request after a token refresh. The
     * loading dialog shown here is dismissed by DetailsCallback, or by TokenRefreshCallback on the
     * 401 path.
     */
    void openProgressPage(int isAnnualReview, int recordId) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog popupLoadingWindow = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            AppLog.warn("DetailsActivity", UserInfo.getInstance().getModel().getGuid());
            ApprovalProcessHttpUtils.getUserPolicyList(UserInfo.getInstance().getModel().getGuid(),
                    "0", isAnnualReview, new DetailsCallback(this, popupLoadingWindow, isAnnualReview, recordId));
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Unknown ids, including the -1 initHeader passes when there is no message, fall back to the
     * system-notice title.
     */
    private String getTypeTitle(int typeID) {
        String title = "系统通知";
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
        }
        return title;
    }

}
