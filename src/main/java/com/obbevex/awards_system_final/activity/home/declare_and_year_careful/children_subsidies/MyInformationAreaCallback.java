/*
 * Handles the reply to a request for the entries one level below the chosen village in the host's
 * account address picker. When the reply carries a list, each item is converted to an address
 * model and shown in the group list. The last tab is renamed to the village, and a new selected
 * "请选择" tab is added. A null reply, a server failure, or an exception shows a toast saying there
 * is no lower level. Every path ends with addressClickLocked cleared, so the host accepts the next
 * address tap.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.view.View;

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
 * 功能：获取我的信息中所选村的下一级区域并恢复点击锁。
 * 变量：
 * MyInformationActivity activity：所属宿主。
 * 函数：
 * MyInformationAreaCallback(MyInformationActivity activity)：构造方法。
 * void onResponseConfirm(AnalyticallyModel model)：成功时填充下一级层级列表。
 * void onResponseFailure(AnalyticalModel model)：失败时提示无下一级区域并释放点击锁。
 * void onError(Exception e)：异常时上报并提示无下一级区域。
 */
class MyInformationAreaCallback implements ApiRequestHelper.ResponseListener {
    /**
     * Host activity whose fields and views every handler reads and writes; it is set once, in the
     * constructor.
     */
    final MyInformationActivity activity;

    MyInformationAreaCallback(MyInformationActivity activity) { this.activity = activity; }

    @SuppressWarnings({"all"})
    @Override
    public void onResponseConfirm(AnalyticallyModel model) {
        // A null model or message counts as "no lower level": it toasts, unlocks and returns
        // before any list, tab or view is touched.
        if (model == null || model.getMessage() == null) {
            activity.toast("没有下一级区域");
            activity.addressClickLocked = false;
            return;
        }
        try {
            // The host list is replaced, not cleared, so the adapter below receives this new
            // instance and nothing from an earlier village.
            activity.accountGroups = new ArrayList<>();
            // The message comes in Gson's untyped form, a list of LinkedTreeMap; each map is
            // written back to JSON and read as AddressNextDataModel. The cast is unchecked, so a
            // reply of another shape throws during the loop and lands in the catch.
            for (LinkedTreeMap<String, String> linkedTreeMap : (ArrayList<LinkedTreeMap<String, String>>) model.getMessage()) {
                String text = new Gson().toJson(linkedTreeMap);
                AppLog.warn("MyInformationActivity", text);
                activity.accountGroups.add(new Gson().fromJson(text, AddressNextDataModel.class));
            }
            // The last tab is renamed to the chosen village, then a new tab is added and selected
            // for the next pick; a null tab skips only the rename.
            TabLayout.Tab selectedTab = activity.accountTabs.getTabAt(activity.accountTabs.getTabCount() - 1);
            if (selectedTab != null) selectedTab.setText(activity.selectedAccountVillage.getAreaname());
            activity.accountTabs.addTab(activity.accountTabs.newTab().setText("请选择"), true);
            activity.accountGroupAdapter.setAreas(activity.accountGroups);
            // The six level lists share one spot, and only the group list is left visible.
            activity.accountProvinceList.setVisibility(View.GONE);
            activity.accountCityList.setVisibility(View.GONE);
            activity.accountAreaList.setVisibility(View.GONE);
            activity.accountStreetList.setVisibility(View.GONE);
            activity.accountVillageList.setVisibility(View.GONE);
            activity.accountGroupList.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            onError(null);
            CommonUtils.reportError(activity.activity, new Gson().toJson(model.getMessage()));
        }
        // Reached after both success and the catch; on the catch path onError has already
        // unlocked, so repeating it changes nothing.
        activity.addressClickLocked = false;
    }

    @Override
    public void onResponseFailure(AnalyticalModel model) {
        activity.toast("没有下一级区域");
        activity.addressClickLocked = false;
    }

    @Override
    public void onError(Exception e) {
        // A null exception means the call came from the catch above, which reports the message
        // itself.
        if (e != null) CommonUtils.reportError(activity.activity, e);
        activity.toast("没有下一级区域");
        activity.addressClickLocked = false;
    }
}
