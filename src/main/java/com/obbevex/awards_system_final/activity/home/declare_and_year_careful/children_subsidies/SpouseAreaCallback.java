/*
 * Handles the reply to a request for the streets under the district chosen in the spouse address
 * picker. If streets come back, they are parsed, the last tab takes the district name, a new "请选择"
 * tab is selected, and only the street list is shown. A null reply, a server failure or an
 * exception makes the district the final level instead. The address view is then filled through
 * province, city and district, the district's name is loaded, and its code is stored as the
 * spouse's account address code. The dialog is then closed. Every path clears isAddressPicking so
 * the picker accepts the next tap.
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
 * 功能：配偶信息区级回调。
 * 变量：
 * final SpouseInformationActivity activity;所属活动。
 * 函数：
 * SpouseAreaCallback(SpouseInformationActivity activity):构造方法。
 * void onResponseConfirm(AnalyticallyModel model):获取下一级行政区后更新地址列表。
 * void onResponseFailure(AnalyticalModel model):获取下一级行政区失败时允许停在当前级。
 * void onError(Exception e):异常时允许停在当前级。
 */
class SpouseAreaCallback implements ApiRequestHelper.ResponseListener {

    /** 所属配偶信息活动。 */
    final SpouseInformationActivity activity;

    /**
     * 构造方法。
     *
     * @param activity 所属配偶信息活动。
     */
    SpouseAreaCallback(SpouseInformationActivity activity){ this.activity = activity; }

    /**
     * 获取下一级行政区后更新地址列表。
     *
     * @param model 获取结果模型。
     */
    @SuppressWarnings("all")
    @Override
    public void onResponseConfirm(AnalyticallyModel model) {
        // No message means the district has no streets, so the district is committed as the
        // deepest level and the dialog closes.
        if (model == null || model.getMessage() == null) {
            // With an existing address model, each level gets its selected item and that level's
            // sibling list; null for the district's children marks it as the last level. Without
            // one, the layout is loaded from the three codes, with empty strings for street,
            // village and group.
            if (activity.addressInfoModel != null) {
                activity.addressInfoModel.setProvinceModel(activity.selectedProvince, activity.cities);
                activity.addressInfoModel.setCityModel(activity.selectedCity, activity.areas);
                activity.addressInfoModel.setAresModel(activity.selectedArea, null);
            } else
                activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), activity.selectedArea.getIndexcode(), "", "", "", activity.addressLayout);
            // The display name and the stored spouse code both use the district code, because the
            // district is the deepest level chosen.
            activity.loadAddressName(activity.selectedArea.getIndexcode());
            activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedArea.getIndexcode());
            // The dialog is dismissed before the lock is cleared, so the picker closes before a
            // new pick can start.
            DialogUIUtils.dismiss(activity.addressDialog);
            activity.isAddressPicking = false;
            return;
        }
        // streets is replaced outside the try, so a parse that fails partway leaves it holding the
        // items read before the failure.
        activity.streets = new ArrayList<>();
        try {
            // Each untyped LinkedTreeMap is written back to JSON and read as AddressNextDataModel.
            // A reply of another shape throws here and goes to the catch.
            for (LinkedTreeMap<String, String> linkedTreeMap : (ArrayList<LinkedTreeMap<String, String>>) model.getMessage()) {
                String text = new Gson().toJson(linkedTreeMap);
                AppLog.warn("SpouseInformationActivity", text);
                activity.streets.add(new Gson().fromJson(text, AddressNextDataModel.class));
            }
            // The last tab, currently the district level, is renamed to the chosen district. A
            // fresh "请选择" tab is added and selected for the street pick.
            TabLayout.Tab selectedTab = activity.addressTabLayout.getTabAt(activity.addressTabLayout.getTabCount() - 1);
            if (selectedTab != null) selectedTab.setText(activity.selectedArea.getAreaname());
            activity.addressTabLayout.addTab(activity.addressTabLayout.newTab().setText("请选择"), true);
            // The adapter gets the new list, and only the street list of the six stacked lists is
            // made visible.
            activity.streetAdapter.setAreas(activity.streets);
            activity.provinceList.setVisibility(View.GONE);
            activity.cityList.setVisibility(View.GONE);
            activity.areaList.setVisibility(View.GONE);
            activity.streetList.setVisibility(View.VISIBLE);
            activity.villageList.setVisibility(View.GONE);
            activity.groupList.setVisibility(View.GONE);
        } catch (Exception ex) {
            onError(null);
            CommonUtils.reportError(activity.activity, new Gson().toJson(model.getMessage()));
        }
        // Clears the lock after a successful step down. On the catch path onError has already
        // cleared it.
        activity.isAddressPicking = false;
    }

    /**
     * 获取下一级行政区失败时允许停在当前级。
     *
     * @param model 失败模型。
     */
    @Override
    public void onResponseFailure(AnalyticalModel model) {
        // A server failure is handled like an empty reply: the district is committed with no
        // children and the dialog closes.
        if (activity.addressInfoModel != null) {
            activity.addressInfoModel.setProvinceModel(activity.selectedProvince, activity.cities);
            activity.addressInfoModel.setCityModel(activity.selectedCity, activity.areas);
            activity.addressInfoModel.setAresModel(activity.selectedArea, null);
        } else
            activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), activity.selectedArea.getIndexcode(), "", "", "", activity.addressLayout);
        // The district code becomes both the loaded name and the spouse's stored address code.
        activity.loadAddressName(activity.selectedArea.getIndexcode());
        activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedArea.getIndexcode());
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
        // Commits the district the same way as the empty and failure paths, so an error still
        // leaves a usable address.
        if (activity.addressInfoModel != null) {
            activity.addressInfoModel.setProvinceModel(activity.selectedProvince, activity.cities);
            activity.addressInfoModel.setCityModel(activity.selectedCity, activity.areas);
            activity.addressInfoModel.setAresModel(activity.selectedArea, null);
        } else
            activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), activity.selectedArea.getIndexcode(), "", "", "", activity.addressLayout);
        activity.loadAddressName(activity.selectedArea.getIndexcode());
        activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedArea.getIndexcode());
        // Only a real exception is reported; calls from the catch pass null and report the message
        // there instead.
        if (e != null) CommonUtils.reportError(activity.activity, e);
        activity.isAddressPicking = false;
        DialogUIUtils.dismiss(activity.addressDialog);
    }
}
