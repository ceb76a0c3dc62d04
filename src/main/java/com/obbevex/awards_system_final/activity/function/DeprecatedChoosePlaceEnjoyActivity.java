/*
 * Lets the user pick a province, then a city, then a district through stacked AddressFragment
 * lists, recording each level's id and name in selectedAddress, and then acts on the finished
 * choice according to how the screen was opened. onCreate reads the isRegister and isSplash extras
 * before building the header and the first list, because both depend on those flags. Each pick
 * arrives in onAddressSelected: levels 1 and 2 hide the current list and add the next one, level 3
 * calls next(), and a null pick steps back. next() takes the most specific id and name, may switch
 * the application's baseUrlEnum, then either saves the choice to SharedPrefs and moves on, or
 * hands it back as an activity result, and finishes.
 */
package com.obbevex.awards_system_final.activity.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.login.LandingActivity;
import com.obbevex.awards_system_final.activity.register.RegisteredHelpActivity;
import com.obbevex.awards_system_final.activity.register.UserAgreementActivity;
import com.obbevex.awards_system_final.base.FragmentActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.manager.SessionManager;
import com.obbevex.awards_system_final.datamodel.SaveSelectAddressModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.message.AddressFragment;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.utils.http_url.HttpUrlEnum;

import java.util.HashMap;

@Deprecated
public class DeprecatedChoosePlaceEnjoyActivity extends FragmentActivityBase implements View.OnClickListener, AddressFragment.OnAddressSelectedListener {
    /**
     * Launch flags from the isRegister and isSplash extras. They choose the back behaviour, the
     * header's help button and what next() does with the result.
     */
    private boolean registerMode, splashMode;

    /**
     * Kept as fields so the province and city lists can be hidden when the next level is added on
     * top of them.
     */
    private Fragment provinceFragment;
    private Fragment cityFragment;

    /**
     * Holds provinceId, provinceName, cityId, cityName, aresId and aresName. A later pick at the
     * same level overwrites the earlier value, because put replaces it.
     */
    private final HashMap<String, String> selectedAddress = new HashMap<>();
    /**
     * Time of the last back press that showed the exit toast, in milliseconds. Starting at 0 makes
     * the first press always land in the toast branch.
     */
    private long lastBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_fragment);
        getIntentData();
        initHeader();
        initView();
    }

    private void getIntentData() {
        registerMode = getIntent().getBooleanExtra("isRegister", false);
        splashMode = getIntent().getBooleanExtra("isSplash", false);
    }

    private void initView() {
        // Level 0 with an empty parent code is the province list. Only the district list is
        // created with the last flag set to true.
        provinceFragment = AddressFragment.newInstance(0, "", registerMode, false);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The root list is placed with replace and not added to the back stack, so the back stack
        // stays empty while it is showing.
        transaction.replace(R.id.fragment_content, provinceFragment);
        transaction.commit();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("选择政策享受地");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        if (registerMode) {
            update.setVisibility(View.VISIBLE);
        } else {
            update.setVisibility(View.GONE);
        }
        update.setText("注册帮助");
        update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.update) {
            ActivityNavigator.launch(activity, RegisteredHelpActivity.class);
        } else if (v.getId() == R.id.back) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            // Only the level-2 transaction goes onto the back stack. A pop here goes from the
            // district list back to the city list. On the city or province list the count is 0, so
            // back leaves the screen in the way the mode decides.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else if (registerMode) {
                // Register mode deletes the stored register back image file and clears its path,
                // drops the cached bitmap and id card data held by the application, returns to
                // LandingActivity and closes this screen.
                FileUtils.deleteFile(SharedPrefs.getString(ResourceUtils.getString(R.string.registerBackImagePath), ""));
                SharedPrefs.putString(ResourceUtils.getString(R.string.registerBackImagePath), "");
                JiShengApplication.getInstance().cachedBitmap = null;
                JiShengApplication.getInstance().idCardViewData = null;
                startActivity(new Intent(activity, LandingActivity.class));
                JiShengApplication.getInstance().finishActivity(activity);
            } else if (splashMode) {
                handleBackPress();
            } else {
                JiShengApplication.getInstance().finishActivity(activity);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Uses the same branches as the header back button, so the hardware key and the on-screen
        // arrow behave alike.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else if (registerMode) {
                FileUtils.deleteFile(SharedPrefs.getString(ResourceUtils.getString(R.string.registerBackImagePath), ""));
                SharedPrefs.putString(ResourceUtils.getString(R.string.registerBackImagePath), "");
                JiShengApplication.getInstance().cachedBitmap = null;
                JiShengApplication.getInstance().idCardViewData = null;
                startActivity(new Intent(activity, LandingActivity.class));
                JiShengApplication.getInstance().finishActivity(activity);
            } else if (splashMode) {
                handleBackPress();
            } else {
                JiShengApplication.getInstance().finishActivity(activity);
            }
            // Returns true for back, so the platform's default back behaviour never runs. All
            // exits go through the branches above.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // A second back press within two seconds exits the app
    private void handleBackPress() {
        // Example: lastBackTime is 0 and a press comes at 10000, a gap of 10000 > 2000, so the
        // toast shows and 10000 is stored. A press at 11500 gives a gap of 1500, which closes
        // every activity and clears the session.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            toast("再点击一次退出应用程序");
        } else {
            JiShengApplication.getInstance().finishAllActivities();
            SessionManager.getInstance().clear();
        }
    }

    @Override
    public void onAddressSelected(final AddressNextDataModel nextData) {
        // A null pick means go up one level. It pops the district list if it is showing; otherwise
        // nothing happens.
        if (nextData == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
            return;
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (nextData.getLevel()) {
            case 1: {
                selectedAddress.put("provinceId", nextData.getIndexcode());
                selectedAddress.put("provinceName", nextData.getAreaname());
                // hide keeps the province list in the fragment manager rather than removing it.
                // This transaction is not put on the back stack.
                transaction.hide(provinceFragment);
                cityFragment = AddressFragment.newInstance(1, nextData.getIndexcode(),
                        registerMode, false);
                transaction.add(R.id.fragment_content, cityFragment);
                transaction.commit();
                break;
            }
            case 2: {
                selectedAddress.put("cityId", nextData.getIndexcode());
                selectedAddress.put("cityName", nextData.getAreaname());
                // Needs cityFragment to be set by an earlier level-1 pick in this activity.
                transaction.hide(cityFragment);
                final Fragment districtFragment = AddressFragment.newInstance(2,
                        nextData.getIndexcode(), registerMode, true);
                transaction.add(R.id.fragment_content, districtFragment);
                // Popping this entry undoes both the hide and the add, so the city list shows
                // again.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            case 3: {
                // District values use the aresId and aresName keys, which next() and saveAddress
                // read back under the same spelling.
                selectedAddress.put("aresId", nextData.getIndexcode());
                selectedAddress.put("aresName", nextData.getAreaname());
                next();
                break;
            }
            default: {
                break;
            }
        }
    }

    private void next() {
        String localAddress = selectedAddress.get("provinceId");
        String localAddressName = selectedAddress.get("provinceName");
        final String cityId = selectedAddress.get("cityId");
        final String cityName = selectedAddress.get("cityName");
        final String aresId = selectedAddress.get("aresId");
        final String aresName = selectedAddress.get("aresName");
        // Picks the most specific level that has both an id and a name. With province P, city C
        // and district D all set, the result is D. With no district it is C; with neither it stays
        // P.
        if (!TextUtils.isEmpty(aresId) && !TextUtils.isEmpty(aresName)) {
            localAddress = aresId;
            localAddressName = aresName;
        } else if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            localAddress = cityId;
            localAddressName = cityName;
        }

        // True when the current baseUrlEnum's select address equals the picked city or district
        // id. It is read here, together with oldUrlEnum, before the enum may be replaced below.
        final boolean isChangeAddress = JiShengApplication.getInstance().baseUrlEnum.getSelectAddress().equals(cityId) ||
                JiShengApplication.getInstance().baseUrlEnum.getSelectAddress().equals(aresId);
        final HttpUrlEnum oldUrlEnum = JiShengApplication.getInstance().baseUrlEnum;
        // The district match is tested first, so LUO_LONG takes priority over SAM_MEN_XIA. If
        // neither matches, baseUrlEnum and the addressSelect pref are left as they were.
        if (aresId != null && aresId.equals(HttpUrlEnum.LUO_LONG.getSelectAddress())) {
            JiShengApplication.getInstance().baseUrlEnum = HttpUrlEnum.LUO_LONG;
            SharedPrefs.putString(ResourceUtils.getString(R.string.addressSelect),
                    aresId);
        } else if (cityId != null && cityId.equals(HttpUrlEnum.SAM_MEN_XIA.getSelectAddress())) {
            JiShengApplication.getInstance().baseUrlEnum = HttpUrlEnum.SAM_MEN_XIA;
            SharedPrefs.putString(ResourceUtils.getString(R.string.addressSelect),
                    cityId);
        }

        // Register and splash modes save the choice to prefs before moving on. The register path
        // passes the map as the selectAddress extra.
        if (registerMode) {
            saveAddress(localAddress, localAddressName, selectedAddress);

            final Intent intent = new Intent(activity, UserAgreementActivity.class);
            intent.putExtra("localAddress", localAddress);
            intent.putExtra("selectAddress", selectedAddress);
            intent.putExtra("isRegister", true);
            startActivity(intent);
        } else if (splashMode) {
            saveAddress(localAddress, localAddressName, selectedAddress);
            ActivityNavigator.launch(activity, HomeActivity.class);
        } else if (UserInfo.getInstance().isLogin()) {
            final Intent intent = new Intent();
            intent.putExtra("isChangeAddress", isChangeAddress);
            intent.putExtra("localAddress", localAddress);
            intent.putExtra("localAddressName", localAddressName);
            intent.putExtra("oldUrlEnum", oldUrlEnum);
            final SaveSelectAddressModel model = new SaveSelectAddressModel();
            model.setSelectAddress(selectedAddress);
            intent.putExtra("selectAddress", model);
            setResult(RESULT_OK, intent);
        } else {
            saveAddress(localAddress, localAddressName, selectedAddress);
            JiShengApplication.getInstance().finishActivity(activity);
        }
        // Reached after every branch, so the screen closes once the choice has been handled.
        JiShengApplication.getInstance().finishActivity(activity);
    }

    /**
     * Writes eight prefs: the chosen full code and name, then the id and name of each level. A
     * level that was never picked is written as whatever HashMap.get returns for an absent key.
     */
    private void saveAddress(String localAddress, String localAddressName, HashMap<String, String> selectAddress) {
        SharedPrefs.putString(ResourceUtils.getString(R.string.areaFullCode), localAddress);
        SharedPrefs.putString(ResourceUtils.getString(R.string.areaFullName), localAddressName);
        SharedPrefs.putString(ResourceUtils.getString(R.string.province), selectAddress.get("provinceId"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.provinceName), selectAddress.get("provinceName"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.city), selectAddress.get("cityId"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.cityName), selectAddress.get("cityName"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.district), selectAddress.get("aresId"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.districtName), selectAddress.get("aresName"));
    }
}
