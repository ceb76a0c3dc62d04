/*
 * Receives the end of an address load and copies its result into the activity's page state: the
 * six level lists, province down to group, and the selected item at each of those levels. The copy
 * is posted to the UI thread, and onStart does nothing.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import com.obbevex.awards_system_final.datamodel.address.AddressInfoDataModel;

/**
 * 地址数据加载结束后将各级列表与选中项同步到页面的回调
 */
class AddressControlListener implements AddressInfoDataModel.ViewControlListener
{
    final OtherInformationActivity activity;

    AddressControlListener(OtherInformationActivity activity){
        this.activity = activity;
    }


    @Override
    public void onStart()
    {}

    @Override
    public void onStop(AddressInfoDataModel info)
    {
        // Posting keeps these field writes on the thread that runs the page code reading them; a
        // null result leaves all twelve fields as they were.
        activity.runOnUiThread(()->{
            if(info!=null)
            {
                activity.provinces = info.getProvinces();
                activity.cities = info.getCities();
                activity.areas = info.getAreas();
                activity.streets = info.getStreets();
                activity.villages = info.getVillages();
                activity.groups = info.getGroups();

                activity.selectedProvince = info.getProvinceModel();
                activity.selectedCity = info.getCityModel();
                activity.selectedArea = info.getAresModel();
                activity.selectedStreet = info.getStreetModel();
                activity.selectedVillage = info.getVillageModel();
                activity.selectedGroup = info.getGroupModel();
            }
        });
    }
}
