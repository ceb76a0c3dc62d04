/*
 * Receives the start and end of loading the account address model for the account-address picker.
 * At the start the picker row is made unclickable. At the end the loading dialog closes, and every
 * level's list and selection is copied from the model into the activity's account fields. The
 * listener then decides whether to unlock the row or offer a retry. It keeps the layout, dialog
 * and six codes so that a retry repeats the same load.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.datamodel.address.AddressInfoDataModel;

class AddressLoadListener implements AddressInfoDataModel.ViewControlListener {
    private final MyInformationActivity activity;
    private final LinearLayout layout;
    private final Dialog dialog;
    /**
     * The six codes this load was started with; they are passed unchanged to every retry.
     */
    private final String
            provinceCode, cityCode, areaCode, streetCode, villageCode, groupCode;

    AddressLoadListener(MyInformationActivity activity,
            LinearLayout layout,
            Dialog dialog,
            String provinceCode,
            String cityCode,
            String areaCode,
            String streetCode,
            String villageCode,
            String groupCode) {
        this.activity = activity;
        this.layout = layout;
        this.dialog = dialog;

        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
        this.streetCode = streetCode;
        this.villageCode = villageCode;
        this.groupCode = groupCode;
    }

    @Override
    public void onStart() {
        // Posted through runOnUiThread so the view is changed on the UI thread, whichever thread
        // reports the start.
        activity.runOnUiThread(() -> layout.setClickable(false));
    }

    @Override
    public void onStop(AddressInfoDataModel model) {
        // Dismissed before the UI-thread block, so the loading dialog closes on both the unlock
        // and the retry paths.
        DialogUIUtils.dismiss(dialog);
        activity.runOnUiThread(() -> {
            if (model != null) {
                // These fields are written even when the checks below fail, so the activity holds
                // the partial result while the retry dialog is shown.
                activity.accountProvinces = model.getProvinces();
                activity.accountCities = model.getCities();
                activity.accountAreas = model.getAreas();
                activity.accountStreets = model.getStreets();
                activity.accountVillages = model.getVillages();
                activity.accountGroups = model.getGroups();

                activity.selectedAccountProvince = model.getProvinceModel();
                activity.selectedAccountCity = model.getCityModel();
                activity.selectedAccountArea = model.getAresModel();
                activity.selectedAccountStreet = model.getStreetModel();
                activity.selectedAccountVillage = model.getVillageModel();
                activity.selectedAccountGroup = model.getGroupModel();

                // Any missing address level leaves the picker locked and offers a retry
                if (!activity.isDeclare && activity.isSuccessful) {
                    // The checks run top-down and stop at the first gap. Every gap leads to the
                    // same retry call, so the order only decides which check fires.
                    if (activity.accountProvinces == null || activity.accountProvinces.isEmpty()) {
                        activity.showNetworkRetryDialog(provinceCode, cityCode, areaCode, streetCode, villageCode, groupCode, layout);
                        return;
                    }
                    if (activity.selectedAccountProvince == null) {
                        activity.showNetworkRetryDialog(provinceCode, cityCode, areaCode, streetCode, villageCode, groupCode, layout);
                        return;
                    }
                    if (activity.accountCities == null || activity.accountCities.isEmpty()) {
                        activity.showNetworkRetryDialog(provinceCode, cityCode, areaCode, streetCode, villageCode, groupCode, layout);
                        return;
                    }
                    if (activity.selectedAccountCity == null) {
                        activity.showNetworkRetryDialog(provinceCode, cityCode, areaCode, streetCode, villageCode, groupCode, layout);
                        return;
                    }
                    if (activity.accountAreas == null || activity.accountAreas.isEmpty()) {
                        activity.showNetworkRetryDialog(provinceCode, cityCode, areaCode, streetCode, villageCode, groupCode, layout);
                        return;
                    }
                    // Every level through village needs both a non-empty list and a selection. The
                    // group level needs a non-empty list only when a group code was given; a null
                    // selected group passes.
                    if (activity.selectedAccountArea == null
                            || activity.accountStreets == null || activity.accountStreets.isEmpty()
                            || activity.selectedAccountStreet == null
                            || activity.accountVillages == null || activity.accountVillages.isEmpty()
                            || activity.selectedAccountVillage == null
                            || (groupCode != null && !groupCode.isEmpty()
                                    && (activity.accountGroups == null || activity.accountGroups.isEmpty()))) {
                        activity.showNetworkRetryDialog(provinceCode, cityCode, areaCode, streetCode, villageCode, groupCode, layout);
                        return;
                    }
                }
                // Reached only when the checks passed or were skipped; this is the one place the
                // row becomes clickable again.
                layout.setClickable(true);
            } else {
                // A null model always offers a retry, whatever the isDeclare and isSuccessful
                // flags hold.
                activity.showNetworkRetryDialog(provinceCode, cityCode, areaCode, streetCode, villageCode, groupCode, layout);
            }
        });
    }
}
