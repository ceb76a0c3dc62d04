/*
 * Handles the reply to a request for the groups under the village chosen in the spouse address
 * picker. If at least one group comes back, the groups are shown in the group list, the last tab
 * takes the village name, and a new "请选择" tab is selected. A null reply, an empty list, a server
 * failure or an exception makes the village the final level. All five upper levels are then
 * written to the address view, the village's name is loaded, its code is stored as the spouse's
 * account address code, and the dialog is closed. Every path clears isAddressPicking.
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
 * 功能：配偶信息村级回调。
 * 变量：
 * final SpouseInformationActivity activity;所属活动。
 * 函数：
 * SpouseVillageCallback(SpouseInformationActivity activity):构造方法。
 * void onResponseConfirm(AnalyticallyModel model):获取下一级行政区后更新地址列表。
 * void onResponseFailure(AnalyticalModel model):获取下一级行政区失败时允许停在当前级。
 * void onError(Exception e):异常时允许停在当前级。
 */
class SpouseVillageCallback implements ApiRequestHelper.ResponseListener {

    /** 所属配偶信息活动。 */
    final SpouseInformationActivity activity;

    /**
     * 构造方法。
     *
     * @param activity 所属配偶信息活动。
     */
    SpouseVillageCallback(SpouseInformationActivity activity){ this.activity = activity; }

    /**
     * 获取下一级行政区后更新地址列表。
     *
     * @param model 获取结果模型。
     */
    @SuppressWarnings("all")
    @Override
    public void onResponseConfirm(AnalyticallyModel model) {
        // No message means the village has no groups, so the village is committed as the deepest
        // level and the dialog closes.
        if (model == null || model.getMessage() == null) {
            // With an address model, each of the five levels gets its selection and sibling list,
            // and the village gets null children to mark the end. Without one, the layout is
            // loaded from five codes, with an empty string only for the group.
            if (activity.addressInfoModel != null) {
                activity.addressInfoModel.setProvinceModel(activity.selectedProvince, activity.cities);
                activity.addressInfoModel.setCityModel(activity.selectedCity, activity.areas);
                activity.addressInfoModel.setAresModel(activity.selectedArea, activity.streets);
                activity.addressInfoModel.setStreet(activity.selectedStreet, activity.villages);
                activity.addressInfoModel.setVillage(activity.selectedVillage, null);
            } else
                activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), activity.selectedArea.getIndexcode(), activity.selectedStreet.getIndexcode(), activity.selectedVillage.getIndexcode(), "", activity.addressLayout);
            // The village code is used for both the loaded name and the spouse's stored code.
            activity.loadAddressName(activity.selectedVillage.getIndexcode());
            activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedVillage.getIndexcode());
            // The dialog is dismissed before the lock is cleared.
            DialogUIUtils.dismiss(activity.addressDialog);
            activity.isAddressPicking = false;
            return;
        }
        try {
            // groups is replaced inside the try, so the adapter below gets a new list and a failed
            // parse leaves only the items read so far.
            activity.groups = new ArrayList<>();
            // Each untyped LinkedTreeMap goes back to JSON and is read as AddressNextDataModel. A
            // reply of another shape throws and goes to the catch.
            for (LinkedTreeMap<String, String> linkedTreeMap : (ArrayList<LinkedTreeMap<String, String>>) model.getMessage()) {
                String text = new Gson().toJson(linkedTreeMap);
                AppLog.warn("SpouseInformationActivity", text);
                activity.groups.add(new Gson().fromJson(text, AddressNextDataModel.class));
            }
            // An empty list also means the village has no groups, so the village is committed.
            if (activity.groups.isEmpty()) {
                // onError(null) commits the village, clears the lock and closes the dialog without
                // reporting. The return skips the tab and list changes, so no empty group page is
                // shown.
                onError(null);
                return;
            }
            // The last tab, the village level, is renamed to the chosen village. A new "请选择" tab
            // is added and selected for the group pick.
            TabLayout.Tab selectedTab = activity.addressTabLayout.getTabAt(activity.addressTabLayout.getTabCount() - 1);
            if (selectedTab != null) selectedTab.setText(activity.selectedVillage.getAreaname());
            activity.addressTabLayout.addTab(activity.addressTabLayout.newTab().setText("请选择"), true);
            // Only the group list is made visible among the six stacked lists.
            activity.groupAdapter.setAreas(activity.groups);
            activity.provinceList.setVisibility(View.GONE);
            activity.cityList.setVisibility(View.GONE);
            activity.areaList.setVisibility(View.GONE);
            activity.streetList.setVisibility(View.GONE);
            activity.villageList.setVisibility(View.GONE);
            activity.groupList.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            // A failure commits the village through onError(null) and then reports the raw message
            // as JSON.
            onError(null);
            CommonUtils.reportError(activity.activity, new Gson().toJson(model.getMessage()));
        }
        // Clears the lock after a successful step down. The empty and catch paths have already
        // cleared it in onError.
        activity.isAddressPicking = false;
    }

    /**
     * 获取下一级行政区失败时允许停在当前级。
     *
     * @param model 失败模型。
     */
    @Override
    public void onResponseFailure(AnalyticalModel model) {
        // A server failure commits the village with no children, as the empty reply does.
        if (activity.addressInfoModel != null) {
            activity.addressInfoModel.setProvinceModel(activity.selectedProvince, activity.cities);
            activity.addressInfoModel.setCityModel(activity.selectedCity, activity.areas);
            activity.addressInfoModel.setAresModel(activity.selectedArea, activity.streets);
            activity.addressInfoModel.setStreet(activity.selectedStreet, activity.villages);
            activity.addressInfoModel.setVillage(activity.selectedVillage, null);
        } else
            activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), activity.selectedArea.getIndexcode(), activity.selectedStreet.getIndexcode(), activity.selectedVillage.getIndexcode(), "", activity.addressLayout);
        // The village code is used for both the loaded name and the spouse's stored code.
        activity.loadAddressName(activity.selectedVillage.getIndexcode());
        activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedVillage.getIndexcode());
        activity.isAddressPicking = false;
        DialogUIUtils.dismiss(activity.addressDialog);
    }

    /**
     * 异常时允许停在当前级。
     *
     * @param e 异常对象。
     */
    @Override
    public void onError(Exception e) {
        // Commits the village the same way as the empty and failure paths. The empty-list branch
        // also reaches the picker's end through here.
        if (activity.addressInfoModel != null) {
            activity.addressInfoModel.setProvinceModel(activity.selectedProvince, activity.cities);
            activity.addressInfoModel.setCityModel(activity.selectedCity, activity.areas);
            activity.addressInfoModel.setAresModel(activity.selectedArea, activity.streets);
            activity.addressInfoModel.setStreet(activity.selectedStreet, activity.villages);
            activity.addressInfoModel.setVillage(activity.selectedVillage, null);
        } else
            activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), activity.selectedArea.getIndexcode(), activity.selectedStreet.getIndexcode(), activity.selectedVillage.getIndexcode(), "", activity.addressLayout);
        activity.loadAddressName(activity.selectedVillage.getIndexcode());
        activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedVillage.getIndexcode());
        // Reports only a real exception; null comes from the empty-list branch and the catch.
        if (e != null) CommonUtils.reportError(activity.activity, e);
        activity.isAddressPicking = false;
        DialogUIUtils.dismiss(activity.addressDialog);
    }
}
