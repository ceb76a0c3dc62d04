/*
 * Handles the reply to an area query from MyInformationActivity. It decides whether the chosen
 * area offers the policy stored as the current one. If it does, it saves that area and policy and
 * enables the next button. parseNetworkResponse turns the body into AnalyticallyModel when result
 * is 1, or into AnalyticalModel when it is 0. onResponse searches the returned list for the
 * matching policy; when there is none, it disables the button and shows a notice the user must
 * close. A failure whose message ends in 401 hands off instead to MyInformationTokenCallback,
 * which refreshes the login and repeats the query with the same area code.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.PolicyModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

class MyInformationCallback extends Callback {

    private static final String LOG_TAG = "MyInformationActivity";

    /**
     * Screen whose views, fields and queryAreaCode this callback reads and updates.
     */
    final MyInformationActivity owner;
    /**
     * Dialog kept open while the request runs; it is dismissed here on every path except the 401
     * path, where MyInformationTokenCallback dismisses it.
     */
    final Dialog dialog;
    /**
     * Chosen area code; on a match it is saved whole and also cut into shorter codes, and the
     * token retry sends it again.
     */
    final String areaCode;
    /**
     * Used only in the notice text.
     */
    final String areaName;

    MyInformationCallback(MyInformationActivity owner, Dialog dialog, String areaCode, String areaName) {
        this.owner = owner;
        this.dialog = dialog;
        this.areaCode = areaCode;
        this.areaName = areaName;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A message ending in 401 is taken as an expired login: the error is reported, the dialog
        // stays up and the refresh token from UserInfo is used to fetch the login again.
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
            CommonUtils.reportError(owner.activity, e);
            ApiRequestHelper.fetchUserInfo("MyInformationActivity", UserInfo.getInstance().getModel().getRefresh_token(), new MyInformationTokenCallback(this));
        } else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(owner.activity, e);

            // Any other failure is handled like a missing policy: the next button is disabled and
            // the same notice as in onResponse is shown.
            owner.nextButton.setClickable(false);
            owner.nextButton.setBackground(ResourcesCompat.getDrawable(owner.getResources(),
                    R.drawable.button_style01_disable, null));
            // The notice says the selected area has no item named areaName and asks for another
            // choice; setCancelable(false) blocks back and outside taps, so the close icon is the
            // only way to dismiss it.
            View view = View.inflate(owner.activity, R.layout.dialog_center_two_style_layout, null);
            Dialog confirmDialog = new AlertDialog.Builder(owner.activity)
                    .setView(view)
                    .create();
            TextView tipsText = view.findViewById(R.id.first_text);
            tipsText.setText(String.format("您当前所选择的区域没有”%s”，请重新选择", areaName));
            Window window = confirmDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.dialog_style01);
            }
            confirmDialog.setCancelable(false);
            confirmDialog.show();

            view.findViewById(R.id.iv_close).setOnClickListener(v -> {
                // The fast-click guard, keyed by view id, drops repeated taps on the close icon.
                if (FastClickGuard.isFastDoubleClick(v.getId())) {
                    return;
                }
                DialogUIUtils.dismiss(confirmDialog);
            });
        }
    }

    @Override
    public void onResponse(Object response, int id) {
        AppLog.warn(LOG_TAG, "onResponse");
        DialogUIUtils.dismiss(dialog);
        // Only AnalyticallyModel, built when result is 1, can carry the policy list;
        // AnalyticalModel and null go straight to the notice below.
        if (response instanceof AnalyticallyModel) {
            AnalyticallyModel analyticallyModel = (AnalyticallyModel) response;
            try {
                String policyName = SharedPrefs.getString(ResourceUtils.getString(R.string.current_policy_name), "");
                LinkedTreeMap tree;
                // message is cast to a list of Gson tree maps; a null message or a different shape
                // throws, which the catch below handles.
                ArrayList<LinkedTreeMap> trees = (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage();
                for (int i = 0; i < trees.size(); i++) {
                    tree = trees.get(i);
                    // Each map is written back to JSON and read again as PolicyModel to get typed
                    // fields.
                    String treeJson = new Gson().toJson(tree);
                    AppLog.warn(LOG_TAG, treeJson);
                    PolicyModel policyModel = new Gson().fromJson(treeJson, PolicyModel.class);
                    // The first policy whose code equals the stored current policy name wins, and
                    // no later entry is examined.
                    if (policyName.equals(policyModel.getPolicyCode())) {
                        // Update data.
                        SharedPrefs.putString(ResourceUtils.getString(R.string.user_registration_area_code), areaCode);
                        // The shorter codes are made by zero-filling the tail: for areaCode 110105
                        // the _shi key gets 110000 and the _qu key gets 110100. A code shorter
                        // than four characters throws here and ends in the catch.
                        SharedPrefs.putString(ResourceUtils.getString(R.string.user_registration_area_code_shi), areaCode.substring(0, 2) + "0000");
                        SharedPrefs.putString(ResourceUtils.getString(R.string.user_registration_area_code_qu), areaCode.substring(0, 4) + "00");
                        SharedPrefs.putString(ResourceUtils.getString(R.string.user_registration_area_code_full), areaCode);
                        // The policy id and isDomicTrans are kept both on the screen and in
                        // SharedPrefs.
                        owner.policyId = policyModel.getId();
                        SharedPrefs.putInt(ResourceUtils.getString(R.string.current_policy_id), owner.policyId);
                        owner.isDomicTrans = policyModel.getIsDomicTrans();
                        SharedPrefs.putInt(ResourceUtils.getString(R.string.current_policy_is_domic_trans), owner.isDomicTrans);
                        // When isDomicTrans is 1, the today-address row is shown and the label
                        // asks for the household registration of the place granting the benefit;
                        // any other value hides the row.
                        if (owner.isDomicTrans == 1) {
                            owner.todayAddressRow.setVisibility(View.VISIBLE);
                            owner.addressLabel.setText("享受地户籍:");
                            owner.householdRegistrationHint = "请选择";
                            // A saved today-address code of six or more characters counts as
                            // filled: the picker is preloaded from its level codes and the name is
                            // looked up. Otherwise the hint text is shown in the hint colour.
                            if ((!TextUtils.isEmpty(owner.myInfo.getUserTodayAddressCode())) && owner.myInfo.getUserTodayAddressCode().length() >= 6) {
                                owner.loadTodayAddressModel(owner.myInfo.getTodayAreaCodeSheng(), owner.myInfo.getTodayAreaCodeShi(),
                                        owner.myInfo.getTodayAreaCodeQu(), owner.myInfo.getTodayAreaCodeZhen(),
                                        owner.myInfo.getTodayAreaCodeCun(), owner.myInfo.getTodayAreaCodeZu(), owner.todayAddressPickerRow);
                                owner.loadAddressName(owner.todayAddressText, owner.myInfo.getUserTodayAddressCode(), true);
                                owner.todayAddressText.setTextColor(ResourceUtils.getColor(R.color.commonColor02));
                            } else {
                                owner.todayAddressText.setText(owner.nowHouseholdRegistrationHint);
                                owner.todayAddressText.setTextColor(ResourceUtils.getColor(R.color.commonTextColor03));
                            }
                            // The detail line shows the saved detail address, or a fill-in prompt
                            // in the hint colour.
                            if (!TextUtils.isEmpty(owner.myInfo.getUserTodayAddressInfo())) {
                                owner.todayAddressDetailText.setText(owner.myInfo.getUserTodayAddressInfo());
                                owner.todayAddressDetailText.setTextColor(ResourceUtils.getColor(R.color.commonColor02));
                            } else {
                                owner.todayAddressDetailText.setText("请填写");
                                owner.todayAddressDetailText.setTextColor(ResourceUtils.getColor(R.color.commonTextColor03));
                            }
                        } else {
                            owner.todayAddressRow.setVisibility(View.GONE);
                            owner.addressLabel.setText("户籍地址:");
                            owner.householdRegistrationHint = "请选择";
                        }
                        // Enabling the button and returning here is the only way to skip the
                        // notice below.
                        owner.nextButton.setClickable(true);
                        owner.nextButton.setBackground(ResourcesCompat.getDrawable(owner.getResources(),
                                R.drawable.button_style01, null));
                        return;
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the list reports the raw message as JSON and falls
                // through to the notice.
                CommonUtils.reportError(owner.activity, new Gson().toJson(analyticallyModel.getMessage()));
            }
        }

        // Reached when no policy matches, when the reply is not a list reply, and after a caught
        // exception.
        owner.nextButton.setClickable(false);
        owner.nextButton.setBackground(ResourcesCompat.getDrawable(owner.getResources(),
                R.drawable.button_style01_disable, null));
        View view = View.inflate(owner.activity, R.layout.dialog_center_two_style_layout, null);
        Dialog confirmDialog = new AlertDialog.Builder(owner.activity)
                .setView(view)
                .create();
        TextView tipsText = view.findViewById(R.id.first_text);
        tipsText.setText(String.format("您当前所选择的区域没有”%s”，请重新选择", areaName));
        Window window = confirmDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_style01);
        }
        confirmDialog.setCancelable(false);
        confirmDialog.show();

        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(confirmDialog);
        });
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        AppLog.warn(LOG_TAG, "parseNetworkResponse");
        // A null response or body returns null, which is not an AnalyticallyModel, so onResponse
        // shows the notice.
        if (null != response) {
            AppLog.warn(LOG_TAG, "" + response.code());
            ResponseBody body = response.body();
            if (null != body) {
                // The body is read once into a string and logged before and after decryption.
                String data = body.string();
                AppLog.warn(LOG_TAG, data);
                // With encryption on, the body is decrypted first; an empty result throws with the
                // raw text in its message, so nothing is parsed.
                if (CryptoUtil.encryptionEnabled) {
                    String decrypted = CryptoUtil.decrypt(data);
                    AppLog.warn(LOG_TAG, decrypted);
                    if (TextUtils.isEmpty(decrypted)) {
                        throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为：" + data);
                    }
                    data = decrypted;
                }
                // The normalized text is used only to read result, and Gson parses the
                // unnormalized data. optInt gives 0 for a missing or unconvertible result, so such
                // replies become AnalyticalModel; any value other than 0 or 1 returns null.
                JSONObject jsonObject = new JSONObject(ValidateUtils.normalizeJson(data));
                int result = jsonObject.optInt("result");
                if (result == 1) {
                    return new Gson().fromJson(data, AnalyticallyModel.class);
                } else if (result == 0) {
                    return new Gson().fromJson(data, AnalyticalModel.class);
                }
            }
        }

        return null;
    }
}
