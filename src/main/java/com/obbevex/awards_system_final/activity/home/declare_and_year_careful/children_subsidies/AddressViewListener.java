/*
 * Receives the start and end of loading the today address model. The picker row is locked at the
 * start. At the end, the model's lists and selections are copied into the activity's today fields.
 * There is no check or retry step, and the row is unlocked at the end in every case.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.widget.LinearLayout;

import com.obbevex.awards_system_final.datamodel.address.AddressInfoDataModel;

class AddressViewListener implements AddressInfoDataModel.ViewControlListener {
    private final MyInformationActivity activity;
    private final LinearLayout layout;

    AddressViewListener(MyInformationActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onStart() {
        activity.runOnUiThread(() -> layout.setClickable(false));
    }

    @Override
    public void onStop(AddressInfoDataModel model) {
        activity.runOnUiThread(() -> {
            // A null model leaves the earlier today lists and selections as they were.
            if (model != null) {
                activity.todayProvinces = model.getProvinces();
                activity.todayCities = model.getCities();
                activity.todayAreas = model.getAreas();
                activity.todayStreets = model.getStreets();
                activity.todayVillages = model.getVillages();
                activity.todayGroups = model.getGroups();

                activity.selectedTodayProvince = model.getProvinceModel();
                activity.selectedTodayCity = model.getCityModel();
                activity.selectedTodayArea = model.getAresModel();
                activity.selectedTodayStreet = model.getStreetModel();
                activity.selectedTodayVillage = model.getVillageModel();
                activity.selectedTodayGroup = model.getGroupModel();
            }
            // Unlocks even when the model is null, unlike the account listener, which offers a
            // retry.
            layout.setClickable(true);
        });
    }
}
