/*
 * Handles the reply to a request for the cities under the selected account-address province. On a
 * parsed reply the account city list is rebuilt, and the open tab takes the province name. A
 * selected placeholder tab is appended, and the city list becomes the only visible list. A missing
 * message, a server failure or an error shows a toast. Each of the three callbacks clears
 * addressClickLocked before returning.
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

class CityListCallback implements ApiRequestHelper.ResponseListener {

    private final MyInformationActivity activity;

    CityListCallback(MyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseConfirm(AnalyticallyModel analyticallyModel) {
        if (analyticallyModel != null && analyticallyModel.getMessage() != null) {
            try {
                // Replaced and not appended, so cities of an earlier province are dropped.
                activity.accountCities = new ArrayList<>();

                //重新赋值
                for (LinkedTreeMap<String, Object> map : (ArrayList<LinkedTreeMap<String, Object>>) analyticallyModel.getMessage()) {
                    String json = new Gson().toJson(map);
                    AppLog.warn("MyInformationActivity", json);
                    activity.accountCities.add(new Gson().fromJson(json, AddressNextDataModel.class));
                }

                // The province tab is renamed before the placeholder is added; once the
                // placeholder is added, the last index would point at it instead.
                TabLayout.Tab tab = activity.accountTabs.getTabAt(activity.accountTabs.getTabCount() - 1);
                if (tab != null)
                    tab.setText(activity.selectedAccountProvince.getAreaname());
                activity.accountTabs.addTab(activity.accountTabs.newTab().setText("请选择"), true);

                activity.accountCityAdapter.setAreas(activity.accountCities);

                activity.accountProvinceList.setVisibility(View.GONE);
                activity.accountCityList.setVisibility(View.VISIBLE);
                activity.accountAreaList.setVisibility(View.GONE);
                activity.accountStreetList.setVisibility(View.GONE);
                activity.accountVillageList.setVisibility(View.GONE);
                activity.accountGroupList.setVisibility(View.GONE);
            } catch (Exception ex) {
                // The toast and unlock come from onError, but the report carries the message JSON,
                // not a stack trace.
                onError(null);
                CommonUtils.reportError(activity.activity, new Gson().toJson(analyticallyModel.getMessage()));
            }
        } else {
            activity.toast("没有下一级区域");
        }
        // Runs after the success, catch and no-message paths alike.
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
