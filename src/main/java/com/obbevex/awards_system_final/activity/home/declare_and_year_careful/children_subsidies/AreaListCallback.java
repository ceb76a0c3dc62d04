/*
 * Handles the reply to a request for the areas under the selected account-address city. A parsed
 * list replaces the account area list, and the open tab is named after the city. A placeholder tab
 * is then added and selected, and only the area list is shown. A null reply, a server failure or
 * an error shows a toast instead. Every path ends with addressClickLocked cleared.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.util.ArrayList;

class AreaListCallback implements ApiRequestHelper.ResponseListener {
    private final MyInformationActivity activity;

    AreaListCallback(MyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseConfirm(AnalyticallyModel analyticallyModel) {
        if (analyticallyModel != null && analyticallyModel.getMessage() != null) {
            try {
                // A fresh list, so areas of a previously chosen city do not remain.
                activity.accountAreas = new ArrayList<>();

                //重新赋值
                for (LinkedTreeMap<String, Object> map : (ArrayList<LinkedTreeMap<String, Object>>) analyticallyModel.getMessage()) {
                    String json = new Gson().toJson(map);
                    AppLog.warn("MyInformationActivity", json);
                    activity.accountAreas.add(new Gson().fromJson(json, AddressNextDataModel.class));
                }

                //更新Tab标签内容和地区列表数据源
                TabLayout.Tab tab = activity.accountTabs.getTabAt(activity.accountTabs.getTabCount() - 1);
                if (tab != null)
                    tab.setText(activity.selectedAccountCity.getAreaname());
                activity.accountTabs.addTab(activity.accountTabs.newTab().setText("请选择"), true);

                activity.accountAreaAdapter.setAreas(activity.accountAreas);

                activity.accountProvinceList.setVisibility(View.GONE);
                activity.accountCityList.setVisibility(View.GONE);
                activity.accountAreaList.setVisibility(View.VISIBLE);
                activity.accountStreetList.setVisibility(View.GONE);
                activity.accountVillageList.setVisibility(View.GONE);
                activity.accountGroupList.setVisibility(View.GONE);
            } catch (Exception ex) {
                // onError(null) shows the toast and clears the lock without a stack report. The
                // raw message is reported as JSON instead, and the lock is cleared again below.
                onError(null);
                CommonUtils.reportError(activity.activity, new Gson().toJson(analyticallyModel.getMessage()));
            }
        } else {
            activity.toast("没有下一级区域");
        }
        // Clearing the lock after both branches means no outcome of this method leaves it set.
        activity.addressClickLocked = false;
    }

    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        activity.toast("没有下一级区域");
        activity.addressClickLocked = false;
    }

    @Override
    public void onError(Exception e) {
        if (e != null)
            CommonUtils.reportError(activity.activity, e);
        activity.toast("没有下一级区域");
        activity.addressClickLocked = false;
    }

}
