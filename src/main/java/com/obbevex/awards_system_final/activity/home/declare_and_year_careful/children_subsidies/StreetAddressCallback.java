/*
 * Handles the reply to a request for the levels below the selected street. An empty reply makes
 * the street the final pick: the path so far is saved into addressInfo, or fetched when there is
 * none, the street code and joined names go into otherInfo and the address row, and the dialog
 * closes. A reply with entries becomes the village list, the current tab takes the street's name,
 * a new tab is added, and only the village list stays visible. Failure and error finish the same
 * way as an empty reply, and every path clears isPicking.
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
 * 获取街道/镇下级(村/社区)列表的响应回调
 */
class StreetAddressCallback implements ApiRequestHelper.ResponseListener
{
    final OtherInformationActivity activity;
    final Dialog dialog;

    StreetAddressCallback(OtherInformationActivity activity,Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponseConfirm(AnalyticallyModel data)
    {
        // Null data or a null message means the street has nothing below it, so the street is
        // taken as the deepest chosen level.
        if(data==null || data.getMessage()==null)
        {
            // With a cached record, each level is stored with its selected item and the list below
            // it; the street gets null because no village list was loaded under it.
            if(activity.addressInfo!=null)
            {
                activity.addressInfo.setProvinceModel(activity.selectedProvince,activity.cities);
                activity.addressInfo.setCityModel(activity.selectedCity,activity.areas);
                activity.addressInfo.setAresModel(activity.selectedArea,activity.streets);
                activity.addressInfo.setStreet(activity.selectedStreet,null);
            }
            else
            {
                // Without a cached record the activity fetches one for this path, passing empty
                // village and group codes because nothing was picked at those levels.
                activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(),activity.selectedCity.getIndexcode(),activity.selectedArea.getIndexcode(),
                        activity.selectedStreet.getIndexcode(),"","");
            }

            // The stored code is the street's, the deepest level picked, and the label joins the
            // four names with single spaces, so names A, B, C and D give "A B C D".
            activity.otherInfo.setUserDefaultAddressCode(activity.selectedStreet.getIndexcode());
            activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname()+" "+activity.selectedCity.getAreaname()+" "+activity.selectedArea.getAreaname()+" "+activity.selectedStreet.getAreaname());
            activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
            activity.addressValue.setTextColor(ResourceUtils.getColor(R.color.text00));
            activity.addressLabel.setTextColor(ResourceUtils.getColor(R.color.text00));

            // The dialog is closed only when picking ends; the branch below leaves it open for the
            // next level.
            DialogUIUtils.dismiss(dialog);
        }
        else
        {
            try
            {
                // A fresh list replaces the previous street's villages, so no old entries stay
                // behind.
                activity.villages = new ArrayList<>();
                // The cast expects Gson's untyped form of a JSON array of objects; any other shape
                // throws when cast or iterated and lands in the catch below.
                ArrayList<LinkedTreeMap<String,Object>> dealList=(ArrayList<LinkedTreeMap<String,Object>>) data.getMessage();
                for (LinkedTreeMap<String,Object> dealMap:dealList)
                {
                    // Each map is written back to JSON and read again as an AddressNextDataModel,
                    // and each entry is logged at warn level.
                    String json = new Gson().toJson(dealMap);
                    AppLog.warn("OtherInformationActivity",json);
                    activity.villages.add(new Gson().fromJson(json,AddressNextDataModel.class));
                }

                // The last tab belongs to the level just picked, so it is renamed to the street
                // before a new selected "请选择" tab is added for the villages. getTabAt returns null
                // when there are no tabs, which the check covers.
                TabLayout.Tab tab = activity.addressTabLayout.getTabAt(activity.addressTabLayout.getTabCount()-1);
                if(tab!=null)
                    tab.setText(activity.selectedStreet.getAreaname());

                activity.addressTabLayout.addTab(activity.addressTabLayout.newTab().setText("请选择"),true);
                activity.villageAdapter.setAreas(activity.villages);

                activity.provinceList.setVisibility(View.GONE);
                activity.cityList.setVisibility(View.GONE);
                activity.areaList.setVisibility(View.GONE);
                activity.streetList.setVisibility(View.GONE);
                activity.villageList.setVisibility(View.VISIBLE);
                activity.groupList.setVisibility(View.GONE);
            }
            catch (Exception e)
            {
                // A parse failure ends picking at the street through onError; null is passed so
                // onError reports nothing, and the raw message is reported here as JSON instead.
                onError(null);
                CommonUtils.reportError(activity.activity,new Gson().toJson(data.getMessage()));
            }
        }
        // Reached on both branches, including the catch, where onError has already cleared the
        // flag.
        activity.isPicking = false;
    }

    /**
     * A failed reply ends picking at the street just like an empty one and reports nothing.
     */
    @Override
    public void onResponseFailure(AnalyticalModel data)
    {
        if(activity.addressInfo!=null)
        {
            activity.addressInfo.setProvinceModel(activity.selectedProvince,activity.cities);
            activity.addressInfo.setCityModel(activity.selectedCity,activity.areas);
            activity.addressInfo.setAresModel(activity.selectedArea,activity.streets);
            activity.addressInfo.setStreet(activity.selectedStreet,null);
        }
        else
        {
            activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(),activity.selectedCity.getIndexcode(),activity.selectedArea.getIndexcode(),
                    activity.selectedStreet.getIndexcode(),"","");
        }
        activity.otherInfo.setUserDefaultAddressCode(activity.selectedStreet.getIndexcode());
        activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname()+" "+activity.selectedCity.getAreaname()+" "+activity.selectedArea.getAreaname()+" "+activity.selectedStreet.getAreaname());
        activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
        activity.addressValue.setTextColor(ResourceUtils.getColor(R.color.text00));
        activity.addressLabel.setTextColor(ResourceUtils.getColor(R.color.text00));
        activity.isPicking = false;
        DialogUIUtils.dismiss(dialog);
    }

    /**
     * Besides ending picking at the street, this reports e when it is not null; the parse-failure
     * path passes null.
     */
    @Override
    public void onError(Exception e)
    {
        if(activity.addressInfo!=null)
        {
            activity.addressInfo.setProvinceModel(activity.selectedProvince,activity.cities);
            activity.addressInfo.setCityModel(activity.selectedCity,activity.areas);
            activity.addressInfo.setAresModel(activity.selectedArea,activity.streets);
            activity.addressInfo.setStreet(activity.selectedStreet,null);
        }
        else
        {
            activity.fetchAddressInfo(activity.selectedProvince.getIndexcode(),activity.selectedCity.getIndexcode(),activity.selectedArea.getIndexcode(),
                    activity.selectedStreet.getIndexcode(),"","");
        }

        activity.otherInfo.setUserDefaultAddressCode(activity.selectedStreet.getIndexcode());
        activity.otherInfo.setUserDefaultAddressLangInfo(activity.selectedProvince.getAreaname()+" "+activity.selectedCity.getAreaname()+" "+activity.selectedArea.getAreaname()+" "+activity.selectedStreet.getAreaname());
        activity.addressValue.setText(activity.otherInfo.getUserDefaultAddressLangInfo());
        activity.addressValue.setTextColor(ResourceUtils.getColor(R.color.text00));
        activity.addressLabel.setTextColor(ResourceUtils.getColor(R.color.text00));
        if(e!=null)
            CommonUtils.reportError(activity.activity,e);
        activity.isPicking = false;
        DialogUIUtils.dismiss(dialog);
    }
}
