/*
 * Handles the reply to a request for the groups under the village chosen in the today-address
 * picker. When the reply holds at least one group, the picker moves down a level. The open tab
 * takes the village name, a new placeholder tab is added and selected, and only the group list
 * stays visible. Any other outcome ends the picking and makes the village the final choice: a null
 * reply or message, an empty list, a parse failure, a server failure or a request error. In that
 * case the today address model is filled or loaded, the user's code is set and the picker dialog
 * closes. All three callbacks work on shared state held by MyInformationActivity.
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
import com.obbevex.awards_system_final.datamodel.address.AddressInfoDataModel;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.util.ArrayList;

class AddressInfoCallback implements ApiRequestHelper.ResponseListener {
    /**
     * The owning activity; every list, selection, tab, adapter and dialog this callback touches is
     * a field on it.
     */
    private final MyInformationActivity activity;

    AddressInfoCallback(MyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseConfirm(AnalyticallyModel analyticallyModel) {
        // Only a non-null reply with a non-null message is parsed; anything else goes to the
        // commit branch below.
        if (analyticallyModel != null && analyticallyModel.getMessage() != null) {
            try {
                // Replaces the group list instead of appending to it, so groups from an earlier
                // village never mix in.
                activity.todayGroups = new ArrayList<>();
                // The message arrives as Gson's generic maps. This unchecked cast throws
                // ClassCastException if it is anything else, and the catch then commits the
                // village.
                for (LinkedTreeMap<String, Object> map : (ArrayList<LinkedTreeMap<String, Object>>) analyticallyModel.getMessage()) {
                    // Writing each map back to JSON and reading it as AddressNextDataModel turns
                    // the untyped map into a typed item; each map is also logged.
                    String json = new Gson().toJson(map);
                    AppLog.warn("MyInformationActivity", json);
                    activity.todayGroups.add(new Gson().fromJson(json, AddressNextDataModel.class));
                }
                // An empty list also means the village has no groups, so the village is committed.
                if (activity.todayGroups.isEmpty()) {
                    onError(null);
                    return;
                }

                // The current last tab is renamed before addTab runs, because after addTab the
                // last index would point at the new placeholder. Example: with five tabs, index 4
                // takes the village name and a sixth tab is added and selected.
                TabLayout.Tab tab = activity.todayTabs.getTabAt(activity.todayTabs.getTabCount() - 1);
                // getTabAt gives null for an out-of-range index, such as -1 when there are no
                // tabs; only the new tab is then added.
                if (tab != null)
                    tab.setText(activity.selectedTodayVillage.getAreaname());
                activity.todayTabs.addTab(activity.todayTabs.newTab().setText("请选择"), true);

                activity.todayGroupAdapter.setAreas(activity.todayGroups);

                // Exactly one of the six lists is visible at a time; here it is the group list.
                activity.todayProvinceList.setVisibility(View.GONE);
                activity.todayCityList.setVisibility(View.GONE);
                activity.todayAreaList.setVisibility(View.GONE);
                activity.todayStreetList.setVisibility(View.GONE);
                activity.todayVillageList.setVisibility(View.GONE);
                activity.todayGroupList.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                // Passing null makes onError commit the village without a stack report; the raw
                // message is reported as JSON next, so the payload that failed to parse is kept.
                onError(null);
                CommonUtils.reportError(activity.activity, new Gson().toJson(analyticallyModel.getMessage()));
            }
        } else {
            if (activity.todayAddressModel != null) {
                // Each setter pairs a selected level with the list of the level below it; the
                // village gets null because no group list applies.
                activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, activity.todayCities);
                activity.todayAddressModel.setCityModel(activity.selectedTodayCity, activity.todayAreas);
                activity.todayAddressModel.setAresModel(activity.selectedTodayArea, activity.todayStreets);
                activity.todayAddressModel.setStreet(activity.selectedTodayStreet, activity.todayVillages);
                activity.todayAddressModel.setVillage(activity.selectedTodayVillage, null);
            } else {
                // With no model yet, one is built from the selected codes, with an empty string
                // after the village code.
                activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(),
                        activity.selectedTodayCity.getIndexcode(),
                        activity.selectedTodayArea.getIndexcode(),
                        activity.selectedTodayStreet.getIndexcode(),
                        activity.selectedTodayVillage.getIndexcode(),
                        "",
                        activity.todayAddressPickerRow);
            }
            activity.loadAddressName(activity.todayAddressText,
                    activity.selectedTodayVillage.getIndexcode(),
                    true);
            // The village code becomes the user's today address code on every commit path,
            // whatever the group outcome.
            activity.myInfo.setUserTodayAddressCode(activity.selectedTodayVillage.getIndexcode());

            DialogUIUtils.dismiss(activity.todayAddressDialog);
        }
    }

    @Override
    public void onResponseFailure(AnalyticalModel analyticalModel) {
        if (activity.todayAddressModel != null) {
            activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, activity.todayCities);
            activity.todayAddressModel.setCityModel(activity.selectedTodayCity, activity.todayAreas);
            activity.todayAddressModel.setAresModel(activity.selectedTodayArea, activity.todayStreets);
            activity.todayAddressModel.setStreet(activity.selectedTodayStreet, activity.todayVillages);
            activity.todayAddressModel.setVillage(activity.selectedTodayVillage, null);
        } else {
            activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(),
                    activity.selectedTodayCity.getIndexcode(),
                    activity.selectedTodayArea.getIndexcode(),
                    activity.selectedTodayStreet.getIndexcode(),
                    activity.selectedTodayVillage.getIndexcode(),
                    "",
                    activity.todayAddressPickerRow);
        }
        activity.loadAddressName(activity.todayAddressText,
                activity.selectedTodayVillage.getIndexcode(),
                true);
        activity.myInfo.setUserTodayAddressCode(activity.selectedTodayVillage.getIndexcode());

        DialogUIUtils.dismiss(activity.todayAddressDialog);
    }

    @Override
    public void onError(Exception e) {
        if (activity.todayAddressModel != null) {
            activity.todayAddressModel.setProvinceModel(activity.selectedTodayProvince, activity.todayCities);
            activity.todayAddressModel.setCityModel(activity.selectedTodayCity, activity.todayAreas);
            activity.todayAddressModel.setAresModel(activity.selectedTodayArea, activity.todayStreets);
            activity.todayAddressModel.setStreet(activity.selectedTodayStreet, activity.todayVillages);
            activity.todayAddressModel.setVillage(activity.selectedTodayVillage, null);
        } else {
            activity.loadTodayAddressModel(activity.selectedTodayProvince.getIndexcode(),
                    activity.selectedTodayCity.getIndexcode(),
                    activity.selectedTodayArea.getIndexcode(),
                    activity.selectedTodayStreet.getIndexcode(),
                    activity.selectedTodayVillage.getIndexcode(),
                    "",
                    activity.todayAddressPickerRow);
        }
        activity.loadAddressName(activity.todayAddressText,
                activity.selectedTodayVillage.getIndexcode(),
                true);
        activity.myInfo.setUserTodayAddressCode(activity.selectedTodayVillage.getIndexcode());

        if (e != null)
            CommonUtils.reportError(activity.activity, e);
        DialogUIUtils.dismiss(activity.todayAddressDialog);
    }
}
