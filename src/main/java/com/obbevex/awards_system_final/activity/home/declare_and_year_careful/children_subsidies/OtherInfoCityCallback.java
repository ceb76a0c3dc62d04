/*
 * Handles the reply to the request for the level below a chosen city in OtherInformationActivity's
 * address picker. When data comes back, it is parsed into activity.areas, the last tab takes the
 * city's name, a new tab is added and selected, and the area list is shown. Otherwise, including
 * on failure or error, province and city are saved as the default address, the address row is
 * refreshed and the dialog closes. activity.isPicking is cleared on every path.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Dialog;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.util.ArrayList;

// Receives the next address level after a city was picked; without one the city becomes the address.
class OtherInfoCityCallback implements ApiRequestHelper.ResponseListener {
    /**
     * Shared activity state that this callback reads and replaces directly.
     */
    final OtherInformationActivity activity;
    /**
     * Closed only when the city turns out to be the final level.
     */
    final Dialog dialog;

    OtherInfoCityCallback(OtherInformationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponseConfirm(AnalyticallyModel response) {
        // A missing response or message ends the drill-down at the city level.
        if (response != null && response.getMessage() != null) {
            try {
                // Allocated inside the try, but still before the loop, so a failed parse leaves a
                // partly filled list.
                activity.areas = new ArrayList<>();

                // Unchecked cast of Gson's untyped array; another shape throws and is caught
                // below.
                ArrayList<LinkedTreeMap> map = (ArrayList<LinkedTreeMap>) response.getMessage();
                for (LinkedTreeMap linkedTreeMap : map) {
                    // JSON round trip converts each untyped map into an AddressNextDataModel.
                    String json = new Gson().toJson(linkedTreeMap);

                    AppLog.warn("OtherInformationActivity", json);

                    activity.areas.add(new Gson().fromJson(json, AddressNextDataModel.class));
                }

                // Relabels the tab of the level just chosen; with 2 tabs, tab 1 gets the city name
                // and a third, selected tab is added.
                TabLayout.Tab tab = activity.addressTabLayout.getTabAt(activity.addressTabLayout.getTabCount() - 1);
                if (tab != null){
                    tab.setText(activity.selectedCity.getAreaname());
                }
                activity.addressTabLayout.addTab(activity.addressTabLayout.newTab().setText("请选择"), true);
                activity.areaAdapter.setAreas(activity.areas);

                // Only the first three lists are switched; the street, village and group lists
                // keep whatever visibility they had.
                activity.provinceList.setVisibility(View.GONE);
                activity.cityList.setVisibility(View.GONE);
                activity.areaList.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                onError(null);

                CommonUtils.reportError(activity.activity, new Gson().toJson(response.getMessage()));
            }
        } else {
            // The existing model gets the province with its city list, and the city with null
            // children. Otherwise fetchAddressInfo receives the two codes plus four empty strings.
            if (activity.addressInfo != null) {
                activity.addressInfo.setProvinceModel(activity.selectedProvince, activity.cities);
                activity.addressInfo.setCityModel(activity.selectedCity, null);
            } else {
                activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), "", "", "", "");
            }

            // The code is the city's; the label is the province and city names with one space
            // between them, e.g. "A B".
            activity.otherInfo.setUserDefaultAddressCode(activity.selectedCity.getIndexcode());
            activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname() + " " + activity.selectedCity.getAreaname());

            activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
            activity.addressValue.setTextColor(ResourceUtils.getColor(2131034379));
            activity.addressLabel.setTextColor(ResourceUtils.getColor(2131034379));

            DialogUIUtils.dismiss(dialog);
        }

        // Cleared on both branches, and again after the catch's onError.
        activity.isPicking = false;
    }

    @Override
    public void onResponseFailure(AnalyticalModel error) {
        // A server failure is handled like an empty reply: the city becomes the final address and
        // the error model is ignored.
        if (activity.addressInfo != null) {
            activity.addressInfo.setProvinceModel(activity.selectedProvince, activity.cities);
            activity.addressInfo.setCityModel(activity.selectedCity, null);
        } else {
            activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), "", "", "", "");
        }

        activity.otherInfo.setUserDefaultAddressCode(activity.selectedCity.getIndexcode());
        activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname() + " " + activity.selectedCity.getAreaname());

        activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
        activity.addressValue.setTextColor(ResourceUtils.getColor(2131034379));
        activity.addressLabel.setTextColor(ResourceUtils.getColor(2131034379));

        activity.isPicking = false;

        DialogUIUtils.dismiss(dialog);
    }

    @Override
    public void onError(Exception e) {
        // Same commit as onResponseFailure; it is also the parse fallback, called with null.
        if (activity.addressInfo != null) {
            activity.addressInfo.setProvinceModel(activity.selectedProvince, activity.cities);
            activity.addressInfo.setCityModel(activity.selectedCity, null);
        } else {
            activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), "", "", "", "");
        }

        activity.otherInfo.setUserDefaultAddressCode(activity.selectedCity.getIndexcode());
        activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname() + " " + activity.selectedCity.getAreaname());

        activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
        activity.addressValue.setTextColor(ResourceUtils.getColor(2131034379));
        activity.addressLabel.setTextColor(ResourceUtils.getColor(2131034379));

        // Reports only a real exception; the fallback path reports the raw message itself.
        if (e != null) {
            CommonUtils.reportError(activity.activity, e);
        }

        activity.isPicking = false;

        DialogUIUtils.dismiss(dialog);
    }
}
