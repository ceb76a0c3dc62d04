/*
 * Handles the reply listing the cities under the selected current-residence province, the top
 * level of the picker's six lists. With a message, it parses the entries into
 * activity.todayCities, renames the last tab to the province, adds a selected placeholder tab and
 * shows only the city list. A null reply or message, a failure or an exception instead ends the
 * pick at the province, saving its code and dismissing the dialog. The activity must already hold
 * a selected province.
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
 * 常住地省份回调
 */
class AddressProvinceCallback implements ApiRequestHelper.ResponseListener {
    final MyInformationActivity activity;

    AddressProvinceCallback(final MyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final Exception ex) {
        // Only the province is stored, with null for its cities since none loaded.
        if (activity.todayAddressModel != null) {
            activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, null);
        } else {
            // A new model is loaded from the province code alone; the five deeper levels are empty
            // strings.
            activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(), "", "", "", "", "",
                    activity.todayAddressPickerRow);
        }
        // The province code is the one shown and saved, as no deeper level was chosen.
        activity.loadAddressName(activity.todayAddressText, activity.selectedTodayProvince.getIndexcode(), true);
        activity.myInfo.setUserTodayAddressCode(activity.selectedTodayProvince.getIndexcode());
        // Null comes from the parse catch below, which reports the message itself.
        if (ex != null) {
            CommonUtils.reportError(activity.activity, ex);
        }
        DialogUIUtils.dismiss(activity.todayAddressDialog);
    }

    @Override
    public void onResponseConfirm(final AnalyticallyModel responseModel) {
        // Reached only for a null reply or message; an empty list still goes on and shows an empty
        // city list.
        if (responseModel == null || responseModel.getMessage() == null) {
            if (activity.todayAddressModel != null) {
                activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, null);
            } else {
                activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(), "", "", "", "", "",
                        activity.todayAddressPickerRow);
            }
            activity.loadAddressName(activity.todayAddressText, activity.selectedTodayProvince.getIndexcode(), true);
            activity.myInfo.setUserTodayAddressCode(activity.selectedTodayProvince.getIndexcode());
            DialogUIUtils.dismiss(activity.todayAddressDialog);
            return;
        }
        try {
            // Replacing the list drops cities from any earlier province.
            activity.todayCities = new ArrayList<>();
            // The untyped maps are converted through JSON into AddressNextDataModel entries; a
            // message that is not a list throws and is caught below.
            for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) responseModel.getMessage()) {
                String js = new Gson().toJson(map);
                AppLog.warn(MyInformationActivity.class.getSimpleName(), js);
                activity.todayCities.add(new Gson().fromJson(js, AddressNextDataModel.class));
            }
            // The placeholder for the province level now shows its name; the null check covers an
            // empty tab strip.
            TabLayout.Tab tab = activity.todayTabs.getTabAt(activity.todayTabs.getTabCount() - 1);
            if (tab != null)
                tab.setText(activity.selectedTodayProvince.getAreaname());
            activity.todayTabs.addTab(activity.todayTabs.newTab().setText("请选择"), true);

            activity.todayCityAdapter.setAreas(activity.todayCities);

            activity.todayProvinceList.setVisibility(View.GONE);
            // Only the city list stays visible.
            activity.todayCityList.setVisibility(View.VISIBLE);
            activity.todayAreaList.setVisibility(View.GONE);
            activity.todayStreetList.setVisibility(View.GONE);
            activity.todayVillageList.setVisibility(View.GONE);
            activity.todayGroupList.setVisibility(View.GONE);
        } catch (Exception e) {
            // The pick falls back to the province and the message is reported as JSON.
            onError(null);
            CommonUtils.reportError(activity.activity, new Gson().toJson(responseModel.getMessage()));
        }
    }

    @Override
    public void onResponseFailure(AnalyticalModel errModel) {
        if (activity.todayAddressModel != null) {
            activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, null);
        } else {
            activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(), "", "", "", "", "",
                    activity.todayAddressPickerRow);
        }
        activity.loadAddressName(activity.todayAddressText, activity.selectedTodayProvince.getIndexcode(), true);
        activity.myInfo.setUserTodayAddressCode(activity.selectedTodayProvince.getIndexcode());
        DialogUIUtils.dismiss(activity.todayAddressDialog);
    }

}
