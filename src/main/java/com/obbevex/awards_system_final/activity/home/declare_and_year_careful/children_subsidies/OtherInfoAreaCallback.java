/*
 * Handles the server's reply when the area level of the address picker in OtherInformationActivity
 * is asked for its next, deeper level. A non-empty reply is turned item by item into
 * AddressNextDataModel entries in activity.streets. The last tab is then renamed to the area, a
 * new tab is added and selected, and only the street list is shown. An empty reply, a failure or
 * an error instead ends the pick: province, city and area are saved as the user's default address,
 * the address row is refreshed and the dialog is closed. Every path clears activity.isPicking, so
 * the picker accepts the next tap.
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

// Receives the next address level after an area was picked; without one the area becomes the address.
class OtherInfoAreaCallback implements ApiRequestHelper.ResponseListener {
    /**
     * Activity whose picker views, adapters, level lists, selections and otherInfo are read and
     * overwritten in place; the callback keeps no state of its own.
     */
    final OtherInformationActivity activity;
    /**
     * Picker dialog, dismissed only when the address is settled; the drill-down path leaves it
     * open for the next level.
     */
    final Dialog dialog;

    OtherInfoAreaCallback(OtherInformationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponseConfirm(AnalyticallyModel response) {
        // A null response or null message means there is no deeper level, so the else branch
        // treats the chosen area as the final address.
        if (response != null && response.getMessage() != null) {
            // Replaced before the try, so if parsing stops part way the list keeps only the items
            // converted so far.
            activity.streets = new ArrayList<>();

            try {
                // Gson decodes an untyped JSON array of objects as a list of LinkedTreeMap; a
                // message of any other shape makes this unchecked cast throw ClassCastException,
                // which lands in the catch below.
                ArrayList<LinkedTreeMap> map = (ArrayList<LinkedTreeMap>) response.getMessage();
                for (LinkedTreeMap linkedTreeMap : map) {
                    // Each map is written back to JSON and parsed again so that Gson's field
                    // mapping yields a typed AddressNextDataModel.
                    String json = new Gson().toJson(linkedTreeMap);

                    AppLog.warn("OtherInformationActivity", json);

                    activity.streets.add(new Gson().fromJson(json, AddressNextDataModel.class));
                }

                // The last tab stands for the level just picked. With 3 tabs, getTabAt(2) takes
                // the area's name and a fourth tab is appended for streets.
                TabLayout.Tab tab = activity.addressTabLayout.getTabAt(activity.addressTabLayout.getTabCount() - 1);
                if (tab != null){
                    tab.setText(activity.selectedArea.getAreaname());
                }
                // Passing true selects the new tab at once.
                activity.addressTabLayout.addTab(activity.addressTabLayout.newTab().setText("请选择"), true);
                activity.streetAdapter.setAreas(activity.streets);

                // Only the street list stays visible, matching the tab just selected.
                activity.provinceList.setVisibility(View.GONE);
                activity.cityList.setVisibility(View.GONE);
                activity.areaList.setVisibility(View.GONE);

                activity.streetList.setVisibility(View.VISIBLE);

                activity.villageList.setVisibility(View.GONE);
                activity.groupList.setVisibility(View.GONE);
            } catch (Exception e) {
                onError(null);

                CommonUtils.reportError(activity.activity, new Gson().toJson(response.getMessage()));
            }
        } else {
            // An existing address model is updated in memory with each selection and its sibling
            // list; the area gets null children because no deeper level loaded. Otherwise
            // fetchAddressInfo builds it from the three codes, with empty strings for the three
            // levels below.
            if (activity.addressInfo != null) {
                activity.addressInfo.setProvinceModel(activity.selectedProvince, activity.cities);
                activity.addressInfo.setCityModel(activity.selectedCity, activity.areas);
                activity.addressInfo.setAresModel(activity.selectedArea, null);
            } else {
                activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), activity.selectedArea.getIndexcode(), "", "", "");
            }

            // The saved code is the deepest chosen level's; the label joins the three names with
            // single spaces, so names A, B and C give "A B C".
            activity.otherInfo.setUserDefaultAddressCode(activity.selectedArea.getIndexcode());
            activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname() + " " + activity.selectedCity.getAreaname() + " " + activity.selectedArea.getAreaname());

            activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
            // Value and label switch to the same colour resource once an address is set.
            activity.addressValue.setTextColor(ResourceUtils.getColor(2131034379));
            activity.addressLabel.setTextColor(ResourceUtils.getColor(2131034379));

            DialogUIUtils.dismiss(dialog);
        }

        // Reached on both branches, and also after the catch's onError, which has already cleared
        // it.
        activity.isPicking = false;
    }

    @Override
    public void onResponseFailure(AnalyticalModel error) {
        // A server-side failure commits the area as the final address in the same way as an empty
        // reply; the error model is not read.
        if (activity.addressInfo != null) {
            activity.addressInfo.setProvinceModel(activity.selectedProvince, activity.cities);
            activity.addressInfo.setCityModel(activity.selectedCity, activity.areas);
            activity.addressInfo.setAresModel(activity.selectedArea, null);
        } else {
            activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), activity.selectedArea.getIndexcode(), "", "", "");
        }

        activity.otherInfo.setUserDefaultAddressCode(activity.selectedArea.getIndexcode());
        activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname() + " " + activity.selectedCity.getAreaname() + " " + activity.selectedArea.getAreaname());

        activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
        activity.addressValue.setTextColor(ResourceUtils.getColor(2131034379));
        activity.addressLabel.setTextColor(ResourceUtils.getColor(2131034379));

        activity.isPicking = false;

        DialogUIUtils.dismiss(dialog);
    }

    @Override
    public void onError(Exception e) {
        // Same commit as onResponseFailure; it also serves as the parse fallback, where e is null.
        if (activity.addressInfo != null) {
            activity.addressInfo.setProvinceModel(activity.selectedProvince, activity.cities);
            activity.addressInfo.setCityModel(activity.selectedCity, activity.areas);
            activity.addressInfo.setAresModel(activity.selectedArea, null);
        } else {
            activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), activity.selectedArea.getIndexcode(), "", "", "");
        }

        activity.otherInfo.setUserDefaultAddressCode(activity.selectedArea.getIndexcode());
        activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname() + " " + activity.selectedCity.getAreaname() + " " + activity.selectedArea.getAreaname());

        activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
        activity.addressValue.setTextColor(ResourceUtils.getColor(2131034379));
        activity.addressLabel.setTextColor(ResourceUtils.getColor(2131034379));

        // Only a real exception is reported; a null e means the caller reported the raw message
        // itself.
        if (e != null) {
            CommonUtils.reportError(activity.activity, e);
        }

        activity.isPicking = false;

        DialogUIUtils.dismiss(dialog);
    }
}
