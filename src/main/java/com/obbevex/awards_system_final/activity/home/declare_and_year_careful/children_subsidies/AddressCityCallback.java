/*
 * Handles the reply listing the areas under the selected current-residence city. With a message,
 * it parses the entries into activity.todayAreas, renames the last tab to the city, adds a
 * selected placeholder tab and shows only the area list. A null reply or message, a failure or an
 * exception instead ends the pick at the city: the address model or its codes are set, the shown
 * text and myInfo take the city code, and the dialog closes. The activity must already hold a
 * selected province and city.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.util.ArrayList;

/**
 * 常住地城市回调
 */
class AddressCityCallback implements ApiRequestHelper.ResponseListener {
    final MyInformationActivity activity;

    AddressCityCallback(final MyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final Exception ex) {
        // The province keeps its list of cities; the city gets null because its areas never
        // loaded.
        if (activity.todayAddressModel != null) {
            activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, activity.todayCities);
            activity.todayAddressModel.setCityModel(activity.selectedTodayCity, null);
        } else {
            // A new model is loaded from the province and city codes; the four deeper levels are
            // empty strings.
            activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(), activity.selectedTodayCity.getIndexcode(),
                    "", "", "", "", activity.todayAddressPickerRow);
        }
        // Saving the city code makes the city the final choice, so myInfo holds a city-level code.
        activity.loadAddressName(activity.todayAddressText, activity.selectedTodayCity.getIndexcode(), true);
        activity.myInfo.setUserTodayAddressCode(activity.selectedTodayCity.getIndexcode());
        if (ex != null) {
            CommonUtils.reportError(activity.activity, ex);
        }
        DialogUIUtils.dismiss(activity.todayAddressDialog);
    }

    @Override
    public void onResponseConfirm(final AnalyticallyModel responseModel) {
        // A null reply or message ends the pick exactly like onError without an exception; an
        // empty list still opens an empty area level below.
        if (responseModel == null || responseModel.getMessage() == null) {
            if (activity.todayAddressModel != null) {
                activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, activity.todayCities);
                activity.todayAddressModel.setCityModel(activity.selectedTodayCity, null);
            } else {
                activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(), activity.selectedTodayCity.getIndexcode(),
                        "", "", "", "", activity.todayAddressPickerRow);
            }
            activity.loadAddressName(activity.todayAddressText, activity.selectedTodayCity.getIndexcode(), true);
            activity.myInfo.setUserTodayAddressCode(activity.selectedTodayCity.getIndexcode());
            DialogUIUtils.dismiss(activity.todayAddressDialog);
            return;
        }
        try {
            // A new list replaces areas left from any earlier city.
            activity.todayAreas = new ArrayList<>();
            for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) responseModel.getMessage()) {
                // Entries are round-tripped through JSON because the message arrives as untyped
                // maps; a message that is not a list throws and falls to the catch.
                String js = new Gson().toJson(map);
                AppLog.warn(MyInformationActivity.class.getSimpleName(), js);
                activity.todayAreas.add(new Gson().fromJson(js, AddressNextDataModel.class));
            }
            TabLayout.Tab tab = activity.todayTabs.getTabAt(activity.todayTabs.getTabCount() - 1);
            if (tab != null)
                tab.setText(activity.selectedTodayCity.getAreaname());
            // The new placeholder tab is selected, so the strip reads e.g. province, city,
            // placeholder.
            activity.todayTabs.addTab(activity.todayTabs.newTab().setText("请选择"), true);

            activity.todayAreaAdapter.setAreas(activity.todayAreas);

            activity.todayProvinceList.setVisibility(View.GONE);
            activity.todayCityList.setVisibility(View.GONE);
            // The area list alone is shown, the level the user picks from next.
            activity.todayAreaList.setVisibility(View.VISIBLE);
            activity.todayStreetList.setVisibility(View.GONE);
            activity.todayVillageList.setVisibility(View.GONE);
            activity.todayGroupList.setVisibility(View.GONE);
        } catch (Exception e) {
            // Passing null keeps onError from reporting; the raw message is reported next instead.
            onError(null);
            CommonUtils.reportError(activity.activity, new Gson().toJson(responseModel.getMessage()));
        }
    }

    /**
     * A failed reply closes on the city the same way, with no report.
     */
    @Override
    public void onResponseFailure(AnalyticalModel errModel) {
        if (activity.todayAddressModel != null) {
            activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, activity.todayCities);
            activity.todayAddressModel.setCityModel(activity.selectedTodayCity, null);
        } else {
            activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(), activity.selectedTodayCity.getIndexcode(),
                    "", "", "", "", activity.todayAddressPickerRow);
        }
        activity.loadAddressName(activity.todayAddressText, activity.selectedTodayCity.getIndexcode(), true);
        activity.myInfo.setUserTodayAddressCode(activity.selectedTodayCity.getIndexcode());
        DialogUIUtils.dismiss(activity.todayAddressDialog);
    }

}
