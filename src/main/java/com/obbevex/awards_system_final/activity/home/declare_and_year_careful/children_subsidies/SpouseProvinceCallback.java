/*
 * Handles the reply to the request for the cities under the province picked in
 * SpouseInformationActivity's address picker. A returned list is parsed into activity.cities, the
 * last tab takes the province's name, a new tab is selected, and of the six level lists only the
 * city list stays visible. An empty reply, a failure or an error makes the province the spouse's
 * account address, hands its code to loadAddressName for display, and closes
 * activity.addressDialog. Every path clears activity.isAddressPicking.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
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

// Receives the next address level after the spouse's province was picked; without one the province becomes the address.
class SpouseProvinceCallback implements ApiRequestHelper.ResponseListener {
    /**
     * Sole field; the dialog, layout and picking flag are all reached through the activity.
     */
    final SpouseInformationActivity activity;

    SpouseProvinceCallback(SpouseInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseConfirm(AnalyticallyModel response) {
        // A null response or message ends the pick at the province level.
        if (response != null && response.getMessage() != null) {
            // Replaced before the try, so a failed parse leaves the entries converted so far.
            activity.cities = new ArrayList<>();

            try {
                // Unchecked cast of Gson's untyped array; another shape throws into the catch.
                ArrayList<LinkedTreeMap> map = (ArrayList<LinkedTreeMap>) response.getMessage();
                for (LinkedTreeMap linkedTreeMap : map) {
                    // Round trip through JSON turns each untyped map into an AddressNextDataModel.
                    String json = new Gson().toJson(linkedTreeMap);

                    AppLog.warn("SpouseInformationActivity", json);

                    activity.cities.add(new Gson().fromJson(json, AddressNextDataModel.class));
                }

                // With 1 tab, tab 0 takes the province name and a second tab is added and selected
                // for cities.
                TabLayout.Tab tab = activity.addressTabLayout.getTabAt(activity.addressTabLayout.getTabCount() - 1);
                if (tab != null) {
                    tab.setText(activity.selectedProvince.getAreaname());
                }
                activity.addressTabLayout.addTab(activity.addressTabLayout.newTab().setText("请选择"), true);
                activity.cityAdapter.setAreas(activity.cities);

                // All six lists are set explicitly, so exactly one is visible afterwards.
                activity.provinceList.setVisibility(View.GONE);
                activity.cityList.setVisibility(View.VISIBLE);
                activity.areaList.setVisibility(View.GONE);
                activity.streetList.setVisibility(View.GONE);
                activity.villageList.setVisibility(View.GONE);
                activity.groupList.setVisibility(View.GONE);
            } catch (Exception e) {
                onError(null);

                CommonUtils.reportError(activity.activity, new Gson().toJson(response.getMessage()));
            }
        } else {
            // The existing model stores the province with null children. Otherwise loadAddressInfo
            // gets the province code, five empty strings and the address layout.
            if (activity.addressInfoModel != null) {
                activity.addressInfoModel.setProvinceModel(activity.selectedProvince, null);
            } else {
                activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), "", "", "", "", "", activity.addressLayout);
            }
            // The visible name is not built here; loadAddressName receives only the province code.
            activity.loadAddressName(activity.selectedProvince.getIndexcode());
            activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedProvince.getIndexcode());

            DialogUIUtils.dismiss(activity.addressDialog);
        }

        // Cleared on both branches, and again after the catch's fallback.
        activity.isAddressPicking = false;
    }

    @Override
    public void onResponseFailure(AnalyticalModel error) {
        // A server failure commits the province as on an empty reply; the error model is not read.
        if (activity.addressInfoModel != null) {
            activity.addressInfoModel.setProvinceModel(activity.selectedProvince, null);
        } else {
            activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), "", "", "", "", "", activity.addressLayout);
        }
        activity.loadAddressName(activity.selectedProvince.getIndexcode());
        activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedProvince.getIndexcode());

        activity.isAddressPicking = false;

        DialogUIUtils.dismiss(activity.addressDialog);
    }

    @Override
    public void onError(Exception e) {
        // Same commit as onResponseFailure; called with null from the parse fallback.
        if (activity.addressInfoModel != null) {
            activity.addressInfoModel.setProvinceModel(activity.selectedProvince, null);
        } else {
            activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), "", "", "", "", "", activity.addressLayout);
        }
        activity.loadAddressName(activity.selectedProvince.getIndexcode());
        activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedProvince.getIndexcode());

        // Only a real exception is reported; the fallback reports the raw message itself.
        if (e != null) {
            CommonUtils.reportError(activity.activity, e);
        }

        activity.isAddressPicking = false;

        DialogUIUtils.dismiss(activity.addressDialog);
    }
}
