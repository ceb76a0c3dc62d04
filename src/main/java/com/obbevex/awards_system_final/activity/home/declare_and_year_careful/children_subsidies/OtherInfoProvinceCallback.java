/*
 * Handles the reply to the request for the cities under a chosen province in
 * OtherInformationActivity's address picker. A returned list is parsed into activity.cities and
 * shown in the city list, under a new selected tab, while the previous tab takes the province's
 * name. An empty reply, a failure or an error makes the province alone the default address,
 * refreshes the address row and closes the dialog. activity.isPicking is cleared on every path.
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

// Receives the next address level after a province was picked; without one the province becomes the address.
class OtherInfoProvinceCallback implements ApiRequestHelper.ResponseListener {
    /**
     * Activity whose picker fields are read and replaced directly.
     */
    final OtherInformationActivity activity;
    /**
     * Picker dialog, closed only when the province ends the pick.
     */
    final Dialog dialog;

    OtherInfoProvinceCallback(OtherInformationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponseConfirm(AnalyticallyModel response) {
        // No response or no message means the province has no deeper level to show.
        if (response != null && response.getMessage() != null) {
            try {
                // Created before the loop, so a parse failure leaves the items read so far.
                activity.cities = new ArrayList<>();

                // Unchecked cast of Gson's untyped array; a non-list message throws into the
                // catch.
                ArrayList<LinkedTreeMap> map = (ArrayList<LinkedTreeMap>) response.getMessage();
                for (LinkedTreeMap linkedTreeMap : map) {
                    // Serialising and reparsing each map gives a typed AddressNextDataModel.
                    String json = new Gson().toJson(linkedTreeMap);

                    AppLog.warn("OtherInformationActivity", json);

                    activity.cities.add(new Gson().fromJson(json, AddressNextDataModel.class));
                }

                // The last tab is the province level; with 1 tab, tab 0 gets the province name and
                // a second tab is added and selected.
                TabLayout.Tab tab = activity.addressTabLayout.getTabAt(activity.addressTabLayout.getTabCount() - 1);
                if (tab != null){
                    tab.setText(activity.selectedProvince.getAreaname());
                }
                activity.addressTabLayout.addTab(activity.addressTabLayout.newTab().setText("请选择"), true);
                activity.cityAdapter.setAreas(activity.cities);

                // Only the first three lists are switched; the deeper lists are left as they were.
                activity.provinceList.setVisibility(View.GONE);
                activity.cityList.setVisibility(View.VISIBLE);
                activity.areaList.setVisibility(View.GONE);
            } catch (Exception e) {
                onError(null);

                CommonUtils.reportError(activity.activity, new Gson().toJson(response.getMessage()));
            }
        } else {
            // The province is stored with null children. Without a model, fetchAddressInfo gets
            // the province code and five empty strings for the levels below.
            if (activity.addressInfo != null) {
                activity.addressInfo.setProvinceModel(activity.selectedProvince, null);
            } else {
                activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(), "", "", "", "", "");
            }

            // Code and label both come from the province alone, so the label is just its name.
            activity.otherInfo.setUserDefaultAddressCode(activity.selectedProvince.getIndexcode());
            activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname());

            activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
            activity.addressValue.setTextColor(ResourceUtils.getColor(2131034379));
            activity.addressLabel.setTextColor(ResourceUtils.getColor(2131034379));

            DialogUIUtils.dismiss(dialog);
        }

        // Cleared on both branches, and again after the catch's fallback.
        activity.isPicking = false;
    }

    @Override
    public void onResponseFailure(AnalyticalModel error) {
        // A server failure commits the province as the address, like an empty reply; the error
        // model is unused.
        if (activity.addressInfo != null) {
            activity.addressInfo.setProvinceModel(activity.selectedProvince, null);
        } else {
            activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(), "", "", "", "", "");
        }

        activity.otherInfo.setUserDefaultAddressCode(activity.selectedProvince.getIndexcode());
        activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname());

        activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
        activity.addressValue.setTextColor(ResourceUtils.getColor(2131034379));
        activity.addressLabel.setTextColor(ResourceUtils.getColor(2131034379));

        activity.isPicking = false;

        DialogUIUtils.dismiss(dialog);
    }

    @Override
    public void onError(Exception e) {
        // Same commit as onResponseFailure; e is null when it is called as the parse fallback.
        if (activity.addressInfo != null) {
            activity.addressInfo.setProvinceModel(activity.selectedProvince, null);
        } else {
            activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(), "", "", "", "", "");
        }

        activity.otherInfo.setUserDefaultAddressCode(activity.selectedProvince.getIndexcode());
        activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname());

        activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
        activity.addressValue.setTextColor(ResourceUtils.getColor(2131034379));
        activity.addressLabel.setTextColor(ResourceUtils.getColor(2131034379));

        // Only a real exception is reported.
        if (e != null) {
            CommonUtils.reportError(activity.activity, e);
        }

        activity.isPicking = false;

        DialogUIUtils.dismiss(dialog);
    }
}
