/*
 * Watches the loading of an AddressInfoDataModel for SpouseInformationActivity. While loading
 * runs, the address layout stops taking clicks. When it ends, all six level lists and all six
 * selected models are copied from the loaded model into the activity, and clicks are allowed
 * again. Both callbacks post their work through runOnUiThread, so the view changes run on the main
 * thread.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.widget.LinearLayout;

import com.obbevex.awards_system_final.datamodel.address.AddressInfoDataModel;

// Blocks the address layout while address data loads, then copies the loaded lists and selections.
class SpouseAddressViewListener implements AddressInfoDataModel.ViewControlListener {
    final SpouseInformationActivity activity;
    /**
     * Layout whose clickability is switched off for the length of the load.
     */
    final LinearLayout layout;

    SpouseAddressViewListener(SpouseInformationActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onStart() {
        activity.runOnUiThread(() -> layout.setClickable(false));
    }

    @Override
    public void onStop(AddressInfoDataModel addressInfo) {
        activity.runOnUiThread(() -> {
            // A null model leaves the activity's earlier lists and selections unchanged, but the
            // layout is still re-enabled below.
            if (addressInfo != null) {
                activity.provinces = addressInfo.getProvinces();
                activity.cities = addressInfo.getCities();
                activity.areas = addressInfo.getAreas();
                activity.streets = addressInfo.getStreets();
                activity.villages = addressInfo.getVillages();
                activity.groups = addressInfo.getGroups();

                activity.selectedProvince = addressInfo.getProvinceModel();
                activity.selectedCity = addressInfo.getCityModel();
                activity.selectedArea = addressInfo.getAresModel();
                activity.selectedStreet = addressInfo.getStreetModel();
                activity.selectedVillage = addressInfo.getVillageModel();
                activity.selectedGroup = addressInfo.getGroupModel();
            }

            // Runs whether or not a model arrived, so the layout never stays blocked after onStop.
            layout.setClickable(true);
        });
    }
}
