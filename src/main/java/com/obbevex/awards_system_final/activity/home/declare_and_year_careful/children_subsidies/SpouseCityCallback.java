/*
 * Handles the reply to a request for the districts under the city chosen in the spouse address
 * picker. If districts come back, they are parsed, the last tab takes the city name, a new "请选择"
 * tab is selected, and only the district list is shown. A null reply, a server failure or an
 * exception makes the city the final level. Province and city are then written to the address
 * view, the city's name is loaded, its code is stored as the spouse's account address code, and
 * the dialog is closed. Every path clears isAddressPicking.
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
 * 功能：配偶信息市级回调。
 * 变量：
 * final SpouseInformationActivity activity;所属活动。
 * 函数：
 * SpouseCityCallback(SpouseInformationActivity activity):构造方法。
 * void onResponseConfirm(AnalyticallyModel model):获取市区列表后更新地址列表。
 * void onResponseFailure(AnalyticalModel model):获取市区列表失败时允许停在市级选择页。
 * void onError(Exception e):异常时允许停在市级选择页。
 */
class SpouseCityCallback implements ApiRequestHelper.ResponseListener {

    /** 所属配偶信息活动。 */
    final SpouseInformationActivity activity;

    /**
     * 构造方法。
     *
     * @param activity 所属配偶信息活动。
     */
    SpouseCityCallback(SpouseInformationActivity activity){ this.activity = activity; }

    /**
     * 获取市区列表后更新地址列表。
     *
     * @param model 获取结果模型。
     */
    @SuppressWarnings("all")
    @Override
    public void onResponseConfirm(AnalyticallyModel model) {
        // No message means the city has no districts, so the city is committed as the deepest
        // level and the dialog closes.
        if (model == null || model.getMessage() == null) {
            // With an address model, province keeps its city list and the city gets null children
            // to mark it as the end. Without one, the layout is loaded from two codes, and the
            // four lower levels are empty strings.
            if (activity.addressInfoModel != null) {
                activity.addressInfoModel.setProvinceModel(activity.selectedProvince, activity.cities);
                activity.addressInfoModel.setCityModel(activity.selectedCity, null);
            } else
                activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), "", "", "", "", activity.addressLayout);
            // The city code is used for both the loaded name and the spouse's stored code.
            activity.loadAddressName(activity.selectedCity.getIndexcode());
            activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedCity.getIndexcode());
            // The dialog is dismissed before the lock is cleared.
            DialogUIUtils.dismiss(activity.addressDialog);
            activity.isAddressPicking = false;
            return;
        }
        // areas is replaced outside the try, so a parse that fails partway leaves the items read
        // before the failure.
        activity.areas = new ArrayList<>();
        try {
            // Each untyped LinkedTreeMap goes back to JSON and is read as AddressNextDataModel.
            // The cast is unchecked, so another shape throws and goes to the catch.
            for (LinkedTreeMap<String, String> linkedTreeMap : (ArrayList<LinkedTreeMap<String, String>>) model.getMessage()) {
                String text = new Gson().toJson(linkedTreeMap);
                AppLog.warn("SpouseInformationActivity", text);
                activity.areas.add(new Gson().fromJson(text, AddressNextDataModel.class));
            }
            // The last tab, the city level, is renamed to the chosen city. A new "请选择" tab is
            // added and selected for the district pick.
            TabLayout.Tab selectedTab = activity.addressTabLayout.getTabAt(activity.addressTabLayout.getTabCount() - 1);
            if (selectedTab != null) selectedTab.setText(activity.selectedCity.getAreaname());
            activity.addressTabLayout.addTab(activity.addressTabLayout.newTab().setText("请选择"), true);
            // Only the district list is made visible; the other five stay hidden.
            activity.areaAdapter.setAreas(activity.areas);
            activity.provinceList.setVisibility(View.GONE);
            activity.cityList.setVisibility(View.GONE);
            activity.areaList.setVisibility(View.VISIBLE);
            activity.streetList.setVisibility(View.GONE);
            activity.villageList.setVisibility(View.GONE);
            activity.groupList.setVisibility(View.GONE);
        } catch (Exception ex) {
            // A failure while parsing or updating views commits the city through onError(null),
            // which does not report, and then reports the raw message as JSON.
            onError(null);
            CommonUtils.reportError(activity.activity, new Gson().toJson(model.getMessage()));
        }
        // Clears the lock after a successful step down. After the catch it is already clear.
        activity.isAddressPicking = false;
    }

    /**
     * 获取市区列表失败时允许停在市级选择页。
     *
     * @param model 失败模型。
     */
    @Override
    public void onResponseFailure(AnalyticalModel model) {
        // A server failure commits the city with no children, as the empty reply does.
        if (activity.addressInfoModel != null) {
            activity.addressInfoModel.setProvinceModel(activity.selectedProvince, activity.cities);
            activity.addressInfoModel.setCityModel(activity.selectedCity, null);
        } else
            activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), "", "", "", "", activity.addressLayout);
        // The city code is used for both the loaded name and the spouse's stored code.
        activity.loadAddressName(activity.selectedCity.getIndexcode());
        activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedCity.getIndexcode());
        activity.isAddressPicking = false;
        DialogUIUtils.dismiss(activity.addressDialog);
    }

    /**
     * 异常时允许停在市级选择页。
     *
     * @param e 异常对象。
     */
    @Override
    public void onError(Exception e) {
        // Commits the city the same way as the empty and failure paths, so the spouse address
        // still ends at the city.
        if (activity.addressInfoModel != null) {
            activity.addressInfoModel.setProvinceModel(activity.selectedProvince, activity.cities);
            activity.addressInfoModel.setCityModel(activity.selectedCity, null);
        } else
            activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), "", "", "", "", activity.addressLayout);
        activity.loadAddressName(activity.selectedCity.getIndexcode());
        activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedCity.getIndexcode());
        // Reports only a real exception; a null means the caller reports the message itself.
        if (e != null) CommonUtils.reportError(activity.activity, e);
        activity.isAddressPicking = false;
        DialogUIUtils.dismiss(activity.addressDialog);
    }
}
