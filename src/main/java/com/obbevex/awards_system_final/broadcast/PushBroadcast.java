/*
 * Receives JPush broadcasts and acts on each one by its action. Registration ids and received
 * notifications are only logged. A custom message of type "2" leads to a re-login prompt, and an
 * opened notification launches a screen chosen from the parsed PushModel. The prompt is either a
 * blocking dialog over the current top activity or, when the app is in the background or on the
 * landing or splash screen, text left in JiShengApplication.pendingMessage. JiShengApplication
 * also holds the shared messageDialog, which keeps this code from stacking a second dialog on one
 * that is showing.
 */
package com.obbevex.awards_system_final.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.SplashActivity;
import com.obbevex.awards_system_final.activity.login.LandingActivity;
import com.obbevex.awards_system_final.activity.login.VerifyLandingActivity;
import com.obbevex.awards_system_final.activity.push_activity.PushDetailsActivity;
import com.obbevex.awards_system_final.activity.push_activity.PushProgressActivity;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.push.PushModel;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;

import org.json.JSONObject;

public class PushBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        AppLog.warn("PushBroadcast", "onReceive - " + intent.getAction());

        // Every branch reads from the extras bundle, so an intent without extras is ignored
        // whatever its action.
        if (bundle == null) {
            return;
        }

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            AppLog.warn("PushBroadcast", "[MyReceiver] 接收 Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            AppLog.warn("PushBroadcast", "收到了自定义消息。消息内容是：" + bundle.getString("cn.jpush.android.MESSAGE"));
            String title = bundle.getString("cn.jpush.android.TITLE");
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            AppLog.warn("PushBroadcast", "title = " + title + "---message = " + message + "---extras = " + extras);

            try {
                JSONObject jsonObject = new JSONObject(extras);
                // getString throws when the key is absent, and missing or malformed extras make
                // the parsing throw. Both cases land in the catch and are reported without showing
                // anything.
                String deviceType = jsonObject.getString("CustomMessageType");

                Activity topActivity = JiShengApplication.getInstance().getTopActivity();

                // Only type "2" is acted on; other types are parsed and then ignored.
                if ("2".equals(deviceType)) {
                    if (JiShengApplication.getInstance().inForeground && topActivity != null
                            && !(topActivity instanceof LandingActivity) && !(topActivity instanceof SplashActivity)) {

                        // This is cleared before the showing check, so a second message that
                        // arrives while the dialog is up is dropped and leaves nothing pending.
                        JiShengApplication.getInstance().pendingMessage = "";
                        if (JiShengApplication.getInstance().messageDialog != null && JiShengApplication.getInstance().messageDialog.isShowing()) {
                            return;
                        }

                        View dialogView = View.inflate(topActivity, R.layout.dialog_force_logout_view, null);
                        // The dialog is built on the top activity because a dialog window needs an
                        // activity context. The reference is kept on the application so later
                        // broadcasts can see whether it is still showing.
                        JiShengApplication.getInstance().messageDialog = new AlertDialog.Builder(topActivity)
                                .setView(dialogView)
                                .create();

                        TextView msgView = dialogView.findViewById(R.id.msg);
                        String showMsg = TextUtils.isEmpty(message) ? getLoginErrorMessage(deviceType) : message;
                        msgView.setText(showMsg);

                        Window window = JiShengApplication.getInstance().messageDialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawableResource(R.drawable.shape_transparency);
                        }

                        // The dialog is not cancelable, so a back press or an outside touch cannot
                        // close it, leaving the confirm button as the way to close it here.
                        JiShengApplication.getInstance().messageDialog.setCancelable(false);
                        JiShengApplication.getInstance().messageDialog.show();

                        dialogView.findViewById(R.id.confirm).setOnClickListener(v -> {
                            // Rapid repeat taps on the same view id are ignored, so
                            // VerifyLandingActivity is not launched twice.
                            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                                return;
                            }

                            DialogUIUtils.dismiss(JiShengApplication.getInstance().messageDialog);
                            // The top activity is read again at click time, since the user may
                            // have moved on after the dialog appeared. The launch is skipped when
                            // VerifyLandingActivity is already on top.
                            Activity topActivity1 = JiShengApplication.getInstance().getTopActivity();
                            if (!(topActivity1 instanceof VerifyLandingActivity)) {
                                ActivityNavigator.launch(topActivity1, VerifyLandingActivity.class);
                            }
                        });
                    } else {
                        // Stored for later display when the dialog cannot be shown now. An empty
                        // message body falls back to the type "2" text from getLoginErrorMessage.
                        JiShengApplication.getInstance().pendingMessage = TextUtils.isEmpty(message) ? getLoginErrorMessage(deviceType) : message;
                    }
                }
            } catch (Exception e) {
                CommonUtils.reportError(context, e);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            AppLog.warn("PushBroadcast", "收到了通知");
            AppLog.warn("PushBroadcast", bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            AppLog.warn("PushBroadcast", "用户点击打开了通知");
            String pushExtra = bundle.getString("cn.jpush.android.EXTRA");
            AppLog.warn("PushBroadcast", pushExtra);
            PushModel pushModel = null;
            try {
                pushModel = new Gson().fromJson(pushExtra, PushModel.class);
            } catch (Exception e) {
                CommonUtils.reportError(context, e);
            }
            // Missing or unreadable extras open HomeActivity, as an unknown status does.
            Intent targetIntent = pushModel == null
                    ? new Intent(context, HomeActivity.class)
                    : buildTargetIntent(context, pushModel);
            // A receiver's context is not an Activity, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(targetIntent);
        } else {
            AppLog.warn("PushBroadcast", "Unhandled intent - " + intent.getAction());
        }
    }

    private String getLoginErrorMessage(String deviceType) {
        // Type "2" yields the text about the account being signed in on another terminal. Any
        // other type, including null, gets the generic text about wrong user info.
        if ("2".equals(deviceType)) {
            return "您的账号已在其他终端登录,请重新登录";
        }

        return "您的用户信息错误，请重新登录";
    }

    // 构建点击推送消息后启动的Activity Intent
    private Intent buildTargetIntent(Context context, PushModel model) {
        Intent intent;

        // For example, status 3 opens PushProgressActivity and status 5 opens PushDetailsActivity,
        // both carrying the model under the extra key "model". Status 7 opens HomeActivity without
        // the model.
        switch (model.getMessageStatus()) {
            case 0:
            case 1:
            case 3:
            case 4:
                intent = new Intent(context, PushProgressActivity.class);
                intent.putExtra("model", model);
                break;
            case 2:
            case 5:
            case 6:
                intent = new Intent(context, PushDetailsActivity.class);
                intent.putExtra("model", model);
                break;
            default:
                intent = new Intent(context, HomeActivity.class);
                break;
        }

        return intent;
    }
}
