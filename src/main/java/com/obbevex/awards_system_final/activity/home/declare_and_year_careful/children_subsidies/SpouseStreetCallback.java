/*
 * Handles the reply to a request for the villages under the street chosen in the spouse address
 * picker. If villages come back, they are parsed, the last tab takes the street name, a new "请选择"
 * tab is selected, and only the village list is shown. A null reply, a server failure or an
 * exception makes the street the final level. Province, city, district and street are then written
 * to the address view, the street's name is loaded, its code is stored as the spouse's account
 * address code, and the dialog is closed. Every path clears isAddressPicking.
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
 * 功能：配偶信息街道回调。
 * 变量：
 * final SpouseInformationActivity activity;所属活动。
 * 函数：
 * SpouseStreetCallback(SpouseInformationActivity activity):构造方法。
 * void onResponseConfirm(AnalyticallyModel model):获取下一级行政区后更新地址列表。
 * void onResponseFailure(AnalyticalModel model):获取下一级行政区失败时允许停在当前级。
 * void onError(Exception e):异常时允许停在当前级。
 */
class SpouseStreetCallback implements ApiRequestHelper.ResponseListener {

    /** 所属配偶信息活动。 */
    final SpouseInformationActivity activity;

    /**
     * 构造方法。
     *
     * @param activity 所属配偶信息活动。
     */
    SpouseStreetCallback(SpouseInformationActivity activity){ this.activity = activity; }

    /**
     * 获取下一级行政区后更新地址列表。
     *
     * @param model 获取结果模型。
     */
    @SuppressWarnings("all")
    @Override
    public void onResponseConfirm(AnalyticallyModel model) {
        // No message means the street has no villages, so the street is committed as the deepest
        // level and the dialog closes.
        if (model == null || model.getMessage() == null) {
            // With an address model, each of the four levels gets its selection and sibling list,
            // and the street gets null children to mark the end. Without one, the layout is loaded
            // from four codes, with empty strings for village and group.
            if (activity.addressInfoModel != null) {
                activity.addressInfoModel.setProvinceModel(activity.selectedProvince, activity.cities);
                activity.addressInfoModel.setCityModel(activity.selectedCity, activity.areas);
                activity.addressInfoModel.setAresModel(activity.selectedArea, activity.streets);
                activity.addressInfoModel.setStreet(activity.selectedStreet, null);
            } else
                activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), activity.selectedArea.getIndexcode(), activity.selectedStreet.getIndexcode(), "", "", activity.addressLayout);
            // The street code is used for both the loaded name and the spouse's stored code.
            activity.loadAddressName(activity.selectedStreet.getIndexcode());
            activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedStreet.getIndexcode());
            // The dialog is dismissed before the lock is cleared.
            DialogUIUtils.dismiss(activity.addressDialog);
            activity.isAddressPicking = false;
            return;
        }
        try {
            // villages is replaced inside the try, so a parse that fails partway leaves it holding
            // the items read before the failure.
            activity.villages = new ArrayList<>();
            // Each untyped LinkedTreeMap is written back to JSON and read as AddressNextDataModel.
            // A reply of another shape throws and goes to the catch.
            for (LinkedTreeMap<String, String> linkedTreeMap : (ArrayList<LinkedTreeMap<String, String>>) model.getMessage()) {
                String text = new Gson().toJson(linkedTreeMap);
                AppLog.warn("SpouseInformationActivity", text);
                activity.villages.add(new Gson().fromJson(text, AddressNextDataModel.class));
            }
            // The last tab, the street level, is renamed to the chosen street. A new "请选择" tab is
            // added and selected for the village pick.
            TabLayout.Tab selectedTab = activity.addressTabLayout.getTabAt(activity.addressTabLayout.getTabCount() - 1);
            if (selectedTab != null) selectedTab.setText(activity.selectedStreet.getAreaname());
            activity.addressTabLayout.addTab(activity.addressTabLayout.newTab().setText("请选择"), true);
            // Only the village list is made visible among the six stacked lists.
            activity.villageAdapter.setAreas(activity.villages);
            activity.provinceList.setVisibility(View.GONE);
            activity.cityList.setVisibility(View.GONE);
            activity.areaList.setVisibility(View.GONE);
            activity.streetList.setVisibility(View.GONE);
            activity.villageList.setVisibility(View.VISIBLE);
            activity.groupList.setVisibility(View.GONE);
        } catch (Exception ex) {
            // A failure commits the street through onError(null), which skips reporting, and then
            // reports the raw message as JSON.
            onError(null);
            CommonUtils.reportError(activity.activity, new Gson().toJson(model.getMessage()));
        }
        // Clears the lock after a successful step down. After the catch it is already clear.
        activity.isAddressPicking = false;
    }

    /**
     * 获取下一级行政区失败时允许停在当前级。
     *
     * @param model 失败模型。
     */
    @Override
    public void onResponseFailure(AnalyticalModel model) {
        // A server failure is handled like an empty reply: the street is committed with no
        // children.
        if (activity.addressInfoModel != null) {
            activity.addressInfoModel.setProvinceModel(activity.selectedProvince, activity.cities);
            activity.addressInfoModel.setCityModel(activity.selectedCity, activity.areas);
            activity.addressInfoModel.setAresModel(activity.selectedArea, activity.streets);
            activity.addressInfoModel.setStreet(activity.selectedStreet, null);
        } else
            activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), activity.selectedArea.getIndexcode(), activity.selectedStreet.getIndexcode(), "", "", activity.addressLayout);
        // The street code is used for both the loaded name and the spouse's stored code.
        activity.loadAddressName(activity.selectedStreet.getIndexcode());
        activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedStreet.getIndexcode());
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
        // Commits the street the same way as the empty and failure paths, so an error still leaves
        // an address down to the street.
        if (activity.addressInfoModel != null) {
            activity.addressInfoModel.setProvinceModel(activity.selectedProvince, activity.cities);
            activity.addressInfoModel.setCityModel(activity.selectedCity, activity.areas);
            activity.addressInfoModel.setAresModel(activity.selectedArea, activity.streets);
            activity.addressInfoModel.setStreet(activity.selectedStreet, null);
        } else
            activity.loadAddressInfo(activity.selectedProvince.getIndexcode(), activity.selectedCity.getIndexcode(), activity.selectedArea.getIndexcode(), activity.selectedStreet.getIndexcode(), "", "", activity.addressLayout);
        activity.loadAddressName(activity.selectedStreet.getIndexcode());
        activity.spouseInfo.setSpouseAccountAddressCode(activity.selectedStreet.getIndexcode());
        // Reports only a real exception; calls from the catch pass null.
        if (e != null) CommonUtils.reportError(activity.activity, e);
        activity.isAddressPicking = false;
        DialogUIUtils.dismiss(activity.addressDialog);
    }
}
