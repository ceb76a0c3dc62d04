/*
 * Handles the reply listing the villages under the selected current-residence street, the fourth
 * of the picker's six lists. With a message, it parses the entries into activity.todayVillages,
 * renames the last tab to the street, adds a selected placeholder tab and shows only the village
 * list. A null reply or message, a failure or an exception instead ends the pick at the street:
 * the address model or its codes are set down to the street, the shown text and myInfo take the
 * street code, and the dialog closes. The activity must already hold a selected province, city,
 * area and street.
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
 * 常住地街道回调
 */
class AddressStreetCallback implements ApiRequestHelper.ResponseListener {
    /**
     * The shared activity whose picker state each handler changes.
     */
    final MyInformationActivity activity;

    AddressStreetCallback(final MyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final Exception ex) {
        // Each level is stored with the list of its children: province with todayCities, city with
        // todayAreas, area with todayStreets; the street gets null as its villages never loaded.
        if (activity.todayAddressModel != null) {
            activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, activity.todayCities);
            activity.todayAddressModel.setCityModel(activity.selectedTodayCity, activity.todayAreas);
            activity.todayAddressModel.setAresModel(activity.selectedTodayArea, activity.todayStreets);
            activity.todayAddressModel.setStreet(activity.selectedTodayStreet, null);
        } else {
            // A new model is loaded from four codes; the two levels below the street are empty
            // strings.
            activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(), activity.selectedTodayCity.getIndexcode(),
                    activity.selectedTodayArea.getIndexcode(), activity.selectedTodayStreet.getIndexcode(), "", "", activity.todayAddressPickerRow);
        }
        // The street code is the deepest chosen, so it becomes the shown and saved address.
        activity.loadAddressName(activity.todayAddressText, activity.selectedTodayStreet.getIndexcode(), true);
        activity.myInfo.setUserTodayAddressCode(activity.selectedTodayStreet.getIndexcode());
        // A null ex comes from the parse catch, which makes its own report.
        if (ex != null) {
            CommonUtils.reportError(activity.activity, ex);
        }
        // Dismissal comes after the model and code are set, closing the dialog on the finished
        // pick.
        DialogUIUtils.dismiss(activity.todayAddressDialog);
    }

    @Override
    public void onResponseConfirm(final AnalyticallyModel responseModel) {
        // Only a null reply or message lands here; an empty list still opens an empty village
        // level.
        if (responseModel == null || responseModel.getMessage() == null) {
            if (activity.todayAddressModel != null) {
                activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, activity.todayCities);
                activity.todayAddressModel.setCityModel(activity.selectedTodayCity, activity.todayAreas);
                activity.todayAddressModel.setAresModel(activity.selectedTodayArea, activity.todayStreets);
                activity.todayAddressModel.setStreet(activity.selectedTodayStreet, null);
            } else {
                activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(), activity.selectedTodayCity.getIndexcode(),
                        activity.selectedTodayArea.getIndexcode(), activity.selectedTodayStreet.getIndexcode(), "", "", activity.todayAddressPickerRow);
            }
            activity.loadAddressName(activity.todayAddressText, activity.selectedTodayStreet.getIndexcode(), true);
            activity.myInfo.setUserTodayAddressCode(activity.selectedTodayStreet.getIndexcode());
            DialogUIUtils.dismiss(activity.todayAddressDialog);
            return;
        }
        try {
            // A fresh list drops villages from any earlier street.
            activity.todayVillages = new ArrayList<>();
            // The message must be an ArrayList of LinkedTreeMap, as Gson yields for untyped JSON;
            // other shapes throw ClassCastException, caught below.
            for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) responseModel.getMessage()) {
                // Each entry is round-tripped through JSON into AddressNextDataModel, and the JSON
                // is logged at warn level.
                String js = new Gson().toJson(map);
                AppLog.warn(MyInformationActivity.class.getSimpleName(), js);
                activity.todayVillages.add(new Gson().fromJson(js, AddressNextDataModel.class));
            }
            // The last tab, the placeholder for the street level, takes the street name; getTabAt
            // returns null on an empty strip.
            TabLayout.Tab tab = activity.todayTabs.getTabAt(activity.todayTabs.getTabCount() - 1);
            if (tab != null)
                tab.setText(activity.selectedTodayStreet.getAreaname());
            // Selecting the new placeholder gives e.g. province, city, area, street, placeholder.
            activity.todayTabs.addTab(activity.todayTabs.newTab().setText("请选择"), true);

            activity.todayVillageAdapter.setAreas(activity.todayVillages);

            activity.todayProvinceList.setVisibility(View.GONE);
            activity.todayCityList.setVisibility(View.GONE);
            activity.todayAreaList.setVisibility(View.GONE);
            activity.todayStreetList.setVisibility(View.GONE);
            // Only the village list is visible; the group list below it stays hidden.
            activity.todayVillageList.setVisibility(View.VISIBLE);
            activity.todayGroupList.setVisibility(View.GONE);
        } catch (Exception e) {
            // A parse failure ends the pick at the street and then reports the message as JSON.
            onError(null);
            CommonUtils.reportError(activity.activity, new Gson().toJson(responseModel.getMessage()));
        }
    }

    @Override
    public void onResponseFailure(AnalyticalModel errModel) {
        if (activity.todayAddressModel != null) {
            activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, activity.todayCities);
            activity.todayAddressModel.setCityModel(activity.selectedTodayCity, activity.todayAreas);
            activity.todayAddressModel.setAresModel(activity.selectedTodayArea, activity.todayStreets);
            activity.todayAddressModel.setStreet(activity.selectedTodayStreet, null);
        } else {
            activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(), activity.selectedTodayCity.getIndexcode(),
                    activity.selectedTodayArea.getIndexcode(), activity.selectedTodayStreet.getIndexcode(), "", "", activity.todayAddressPickerRow);
        }
        activity.loadAddressName(activity.todayAddressText, activity.selectedTodayStreet.getIndexcode(), true);
        activity.myInfo.setUserTodayAddressCode(activity.selectedTodayStreet.getIndexcode());
        DialogUIUtils.dismiss(activity.todayAddressDialog);
    }

}
