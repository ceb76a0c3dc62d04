/*
 * Handles the reply listing what lies below the selected current-residence area. With a message,
 * it parses the entries into activity.todayStreets, renames the last tab to the area, adds a
 * selected placeholder tab and shows only the street list. A null reply or message, a failure or
 * an exception instead ends the pick at the area, saving its code and dismissing the dialog. All
 * state lives on the activity, which must already hold the selected province, city and area.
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
 * 常住地区域回调
 */
class AddressAreaCallback implements ApiRequestHelper.ResponseListener {
    /**
     * The shared activity; each handler reads and writes its picker fields, so the callback keeps
     * no state of its own.
     */
    final MyInformationActivity activity;

    AddressAreaCallback(final MyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final Exception ex) {
        // Each chosen level is stored with the list of its children, province with todayCities and
        // city with todayAreas; the area gets null since nothing below it loaded.
        if (activity.todayAddressModel != null) {
            activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, activity.todayCities);
            activity.todayAddressModel.setCityModel(activity.selectedTodayCity, activity.todayAreas);
            activity.todayAddressModel.setAresModel(activity.selectedTodayArea, null);
        } else {
            // Without a model, one is loaded from the province, city and area codes, with empty
            // strings for the three deeper levels that were never chosen.
            activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(), activity.selectedTodayCity.getIndexcode(),
                    activity.selectedTodayArea.getIndexcode(), "", "", "", activity.todayAddressPickerRow);
        }
        // Both the shown text and the saved code use the area's code, the deepest level chosen.
        activity.loadAddressName(activity.todayAddressText, activity.selectedTodayArea.getIndexcode(), true);
        activity.myInfo.setUserTodayAddressCode(activity.selectedTodayArea.getIndexcode());
        // The parse catch block passes null and reports the raw message itself, so a null ex skips
        // a second report.
        if (ex != null) {
            CommonUtils.reportError(activity.activity, ex);
        }
        DialogUIUtils.dismiss(activity.todayAddressDialog);
    }

    @Override
    public void onResponseConfirm(final AnalyticallyModel responseModel) {
        // Only a null reply or message lands here; an empty list goes on below and opens an empty
        // street level.
        if (responseModel == null || responseModel.getMessage() == null) {
            if (activity.todayAddressModel != null) {
                activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, activity.todayCities);
                activity.todayAddressModel.setCityModel(activity.selectedTodayCity, activity.todayAreas);
                activity.todayAddressModel.setAresModel(activity.selectedTodayArea, null);
            } else {
                activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(), activity.selectedTodayCity.getIndexcode(),
                        activity.selectedTodayArea.getIndexcode(), "", "", "", activity.todayAddressPickerRow);
            }
            activity.loadAddressName(activity.todayAddressText, activity.selectedTodayArea.getIndexcode(), true);
            activity.myInfo.setUserTodayAddressCode(activity.selectedTodayArea.getIndexcode());
            DialogUIUtils.dismiss(activity.todayAddressDialog);
            return;
        }
        try {
            activity.todayStreets = new ArrayList<>();
            // The message must be an ArrayList of LinkedTreeMap, the shape Gson gives untyped JSON
            // objects; anything else throws ClassCastException into the catch.
            for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) responseModel.getMessage()) {
                // Each map is written back to JSON and parsed again as AddressNextDataModel to get
                // a typed entry; the JSON is logged at warn level.
                String js = new Gson().toJson(map);
                AppLog.warn(MyInformationActivity.class.getSimpleName(), js);
                activity.todayStreets.add(new Gson().fromJson(js, AddressNextDataModel.class));
            }
            // The last tab is the placeholder for the level just chosen and now shows the area
            // name; getTabAt gives null when there are no tabs.
            TabLayout.Tab tab = activity.todayTabs.getTabAt(activity.todayTabs.getTabCount() - 1);
            if (tab != null)
                tab.setText(activity.selectedTodayArea.getAreaname());
            activity.todayTabs.addTab(activity.todayTabs.newTab().setText("请选择"), true);

            activity.todayStreetAdapter.setAreas(activity.todayStreets);

            activity.todayProvinceList.setVisibility(View.GONE);
            activity.todayCityList.setVisibility(View.GONE);
            activity.todayAreaList.setVisibility(View.GONE);
            activity.todayStreetList.setVisibility(View.VISIBLE);
            activity.todayVillageList.setVisibility(View.GONE);
            activity.todayGroupList.setVisibility(View.GONE);
        } catch (Exception e) {
            // On a parse failure the pick ends at the area through onError, then the message is
            // reported as JSON.
            onError(null);
            CommonUtils.reportError(activity.activity, new Gson().toJson(responseModel.getMessage()));
        }
    }

    /**
     * A failed reply ends the pick at the area like onError, but reports nothing.
     */
    @Override
    public void onResponseFailure(AnalyticalModel errModel) {
        if (activity.todayAddressModel != null) {
            activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, activity.todayCities);
            activity.todayAddressModel.setCityModel(activity.selectedTodayCity, activity.todayAreas);
            activity.todayAddressModel.setAresModel(activity.selectedTodayArea, null);
        } else {
            activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(), activity.selectedTodayCity.getIndexcode(),
                    activity.selectedTodayArea.getIndexcode(), "", "", "", activity.todayAddressPickerRow);
        }
        activity.loadAddressName(activity.todayAddressText, activity.selectedTodayArea.getIndexcode(), true);
        activity.myInfo.setUserTodayAddressCode(activity.selectedTodayArea.getIndexcode());
        DialogUIUtils.dismiss(activity.todayAddressDialog);
    }

}
