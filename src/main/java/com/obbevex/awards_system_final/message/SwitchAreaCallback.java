/*
 * Completes an area switch started by HomeFragment.changeArea. On result 1 it saves the area to
 * prefs, updates the fragment's label and codes from them, reloads home data and clears
 * isChangingArea. An error whose message ends in 401 is treated as an expired token: user info is
 * fetched again with the refresh token, and TokenRefreshCallback retries changeArea while the
 * loading dialog stays open. Other errors and replies close the dialog and show a toast.
 */
package com.obbevex.awards_system_final.message;

import android.app.Dialog;
import android.text.TextUtils;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class SwitchAreaCallback extends Callback {

    /**
     * Package-private so TokenRefreshCallback can reach the dialog, the fragment and the original
     * switch arguments for its retry.
     */
    final HomeFragment homeFragment;

    final Dialog dialog;

    final String areaCode;
    final String areaName;
    final String provinceId;
    final String cityId;
    final String areaId;

    SwitchAreaCallback(HomeFragment homeFragment, Dialog dialog, String areaCode, String areaName, String provinceId, String cityId, String areaId) {
        this.homeFragment = homeFragment;
        this.dialog = dialog;
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;
    }

    @Override
    public void onError(Call call, Exception e, int id) {

        // The dialog is not dismissed on this path; TokenRefreshCallback dismisses it once the
        // refresh succeeds or fails.
        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {//token过期

            CommonUtils.reportError(homeFragment.activity, e);

            ApiRequestHelper.fetchUserInfo("HomeFragment", UserInfo.getInstance().getModel().getRefresh_token(), new TokenRefreshCallback(this));

        } else {

            DialogUIUtils.dismiss(dialog);

            CommonUtils.reportError(homeFragment.activity, e);

            homeFragment.showToast("网络错误，切换失败");

        }

    }

    @Override
    public void onResponse(Object response, int id) {

        DialogUIUtils.dismiss(dialog);

        if (response instanceof AnalyticalModel) {

            AnalyticalModel analyticalModel = (AnalyticalModel) response;

            if (analyticalModel.getResult() == 1) {

                // Saving comes first, so the label and both codes are then read back from the
                // prefs just written; home data reloads before the flag is cleared.
                homeFragment.saveAreaInfo(areaCode, areaName, homeFragment.selectAddressMap);

                homeFragment.areaText.setText(SharedPrefs.getString(ResourceUtils.getString(R.string.address_name), "选择地区"));

                homeFragment.cityCode = SharedPrefs.getString(ResourceUtils.getString(R.string.city_code), "");

                homeFragment.districtCode = SharedPrefs.getString(ResourceUtils.getString(R.string.area_code_qu), "");

                homeFragment.loadHomeData(true);

                homeFragment.isChangingArea = false;

            } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {

                homeFragment.showToast((String) analyticalModel.getMessage());

            } else {

                CommonUtils.reportError(homeFragment.activity, "切换用户政策享受地时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));

                homeFragment.showToast("网络错误，切换失败");

            }

        } else {

            CommonUtils.reportError(homeFragment.activity, "切换用户政策享受地时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));

            homeFragment.showToast("网络错误，切换失败");

        }

    }

    /**
     * Decodes the same way as HomeFragment.loadHomeData's parser. The body is read once and
     * decrypted when encryption is enabled, and an empty decryption throws. A null response or
     * body returns null, which onResponse reports as a non-default model.
     */
    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {

        AppLog.warn("HomeFragment", "parseNetworkResponse");

        if (response != null) {

            AppLog.warn("HomeFragment", response.code() + "");

            ResponseBody body = response.body();

            if (body != null) {

                String nativeResponse = body.string();

                AppLog.warn("HomeFragment", nativeResponse);

                String decodeStr = nativeResponse;

                if (CryptoUtil.encryptionEnabled) {

                    decodeStr = CryptoUtil.decrypt(nativeResponse);

                    AppLog.warn("HomeFragment", decodeStr);

                    if (TextUtils.isEmpty(decodeStr)) {

                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + nativeResponse);

                    }

                }

                return new Gson().fromJson(decodeStr, AnalyticalModel.class);

            }

        }

        return null;

    }

}
