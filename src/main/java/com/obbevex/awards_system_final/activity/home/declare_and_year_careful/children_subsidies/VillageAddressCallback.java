/*
 * Handles the reply to a request for the levels below the selected village. An empty reply makes
 * the village the final pick: the path down to the village is saved into addressInfo, or fetched
 * when there is none, the village code and five joined names go into otherInfo and the address
 * row, and the dialog closes. A reply with entries becomes the group list, the current tab takes
 * the village's name, a new tab is added, and only the group list stays visible. Failure and error
 * finish the same way as an empty reply, and every path clears isPicking.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Dialog;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.address.AddressInfoDataModel;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.util.ArrayList;

/**
 * 获取村/社区下级(组)列表的响应回调
 */
class VillageAddressCallback implements ApiRequestHelper.ResponseListener
{
    final OtherInformationActivity activity;
    final Dialog dialog;

    VillageAddressCallback(OtherInformationActivity activity,Dialog dialog)
    {
        this.activity = activity;
        this.dialog =dialog;
    }

    @Override
    public void onResponseConfirm(AnalyticallyModel data)
    {
        // Null data or a null message means the village has nothing below it, so the village is
        // taken as the deepest chosen level.
        if(data==null || data.getMessage()==null)
        {
            // Unlike the street step, the street is saved with the village list already loaded
            // under it, and the village gets null because no group list was loaded.
            if(activity.addressInfo!=null)
            {
                activity.addressInfo.setProvinceModel(activity.selectedProvince,activity.cities);
                activity.addressInfo.setCityModel(activity.selectedCity,activity.areas);
                activity.addressInfo.setAresModel(activity.selectedArea,activity.streets);
                activity.addressInfo.setStreet(activity.selectedStreet,activity.villages);
                activity.addressInfo.setVillage(activity.selectedVillage,null);
            }
            else
            {
                // Without a cached record the activity fetches one for this path, with the village
                // code filled in and an empty group code because no group was picked.
                activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(),activity.selectedCity.getIndexcode(),activity.selectedArea.getIndexcode(),
                        activity.selectedStreet.getIndexcode(),activity.selectedVillage.getIndexcode(),"");
            }

            // The stored code is the village's, and the label joins five names with single spaces,
            // so A, B, C, D and E give "A B C D E".
            activity.otherInfo.setUserDefaultAddressCode(activity.selectedVillage.getIndexcode());
            activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname()+" "+activity.selectedCity.getAreaname()+" "+activity.selectedArea.getAreaname()
                    +" "+activity.selectedStreet.getAreaname()+" "+activity.selectedVillage.getAreaname());
            activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
            activity.addressValue.setTextColor(ResourceUtils.getColor(R.color.text00));
            activity.addressLabel.setTextColor(ResourceUtils.getColor(R.color.text00));
            // The dialog is closed only when picking ends; the branch below leaves it open so a
            // group can be chosen.
            DialogUIUtils.dismiss(dialog);
        }
        else
        {
            try
            {
                // A fresh list replaces the previous village's groups, so no old entries stay
                // behind.
                activity.groups = new ArrayList<>();
                // The cast expects Gson's untyped form of a JSON array of objects; any other shape
                // throws when cast or iterated and is handled by the catch below.
                ArrayList<LinkedTreeMap<String,Object>> dealList=(ArrayList<LinkedTreeMap<String,Object>>) data.getMessage();
                for (LinkedTreeMap<String,Object> dealMap:dealList)
                {
                    // Each map goes back to JSON and is read again as an AddressNextDataModel;
                    // each entry is logged at warn level.
                    String json = new Gson().toJson(dealMap);
                    AppLog.warn("OtherInformationActivity",json);
                    activity.groups.add(new Gson().fromJson(json,AddressNextDataModel.class));
                }

                // The last tab belongs to the village level, so it is renamed to the chosen
                // village before a new selected "请选择" tab is added for the groups. A null tab,
                // when there are no tabs, is skipped.
                TabLayout.Tab tab = activity.addressTabLayout.getTabAt(activity.addressTabLayout.getTabCount()-1);
                if(tab!=null)
                    tab.setText(activity.selectedVillage.getAreaname());

                activity.addressTabLayout.addTab(activity.addressTabLayout.newTab().setText("请选择"),true);
                activity.groupAdapter.setAreas(activity.groups);

                // Only the group list stays visible, so the next tap picks a group.
                activity.provinceList.setVisibility(View.GONE);
                activity.cityList.setVisibility(View.GONE);
                activity.areaList.setVisibility(View.GONE);
                activity.streetList.setVisibility(View.GONE);
                activity.villageList.setVisibility(View.GONE);
                activity.groupList.setVisibility(View.VISIBLE);
            }
            catch (Exception e)
            {
                // A parse failure ends picking at the village through onError; null stops onError
                // from reporting, and the raw message is reported here as JSON.
                onError(null);
                CommonUtils.reportError(activity.activity,new Gson().toJson(data.getMessage()));
            }
        }
        // Reached on both branches, including the catch, where onError has already cleared the
        // flag.
        activity.isPicking = false;
    }

    /**
     * A failed reply ends picking at the village just like an empty one and reports nothing.
     */
    @Override
    public void onResponseFailure(AnalyticalModel data)
    {
        if(activity.addressInfo!=null)
        {
            activity.addressInfo .setProvinceModel(activity.selectedProvince,activity.cities);
            activity.addressInfo.setCityModel(activity.selectedCity,activity.areas);
            activity.addressInfo.setAresModel(activity.selectedArea,activity.streets);
            activity.addressInfo.setStreet(activity.selectedStreet,activity.villages);
            activity.addressInfo.setVillage(activity.selectedVillage,null);
        }
        else
        {
            activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(),activity.selectedCity.getIndexcode(),activity.selectedArea.getIndexcode(),
                    activity.selectedStreet.getIndexcode(),activity.selectedVillage.getIndexcode(),"");
        }

        activity.otherInfo.setUserDefaultAddressCode(activity.selectedVillage.getIndexcode());
        activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname()+" "+activity.selectedCity.getAreaname()+" "+activity.selectedArea.getAreaname()
                                    +" "+activity.selectedStreet.getAreaname()+" "+activity.selectedVillage.getAreaname());
        activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
        activity.addressValue.setTextColor(ResourceUtils.getColor(R.color.text00));
        activity.addressLabel.setTextColor(ResourceUtils.getColor(R.color.text00));
        activity.isPicking = false;
        DialogUIUtils.dismiss(dialog);
    }

    /**
     * Ends picking at the village the same way, and reports e only when it is not null, since the
     * parse-failure path passes null.
     */
    @Override
    public void onError(Exception e)
    {
        if(activity.addressInfo!=null)
        {
            activity.addressInfo.setProvinceModel(activity.selectedProvince,activity.cities);
            activity.addressInfo.setCityModel(activity.selectedCity,activity.areas);
            activity.addressInfo.setAresModel(activity.selectedArea,activity.streets);
            activity.addressInfo.setStreet(activity.selectedStreet,activity.villages);
            activity.addressInfo.setVillage(activity.selectedVillage,null);
        }
        else
        {
            activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(),activity.selectedCity.getIndexcode(),activity.selectedArea.getIndexcode(),
                    activity.selectedStreet.getIndexcode(),activity.selectedVillage.getIndexcode(),"");
        }
        activity.otherInfo.setUserDefaultAddressCode(activity.selectedVillage.getIndexcode());
        activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname()+" "+activity.selectedCity.getAreaname()+" "+activity.selectedArea.getAreaname()
                +" "+activity.selectedStreet.getAreaname()+" "+activity.selectedVillage.getAreaname());
        activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
        activity.addressValue.setTextColor(ResourceUtils.getColor(R.color.text00));
        activity.addressLabel.setTextColor(ResourceUtils.getColor(R.color.text00));
        if(e!=null)
            CommonUtils.reportError(activity.activity,e);
        activity.isPicking = false;
        DialogUIUtils.dismiss(dialog);
    }
}
