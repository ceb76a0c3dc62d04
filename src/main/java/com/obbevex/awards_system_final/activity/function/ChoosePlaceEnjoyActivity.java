/*
 * Runs a three-level region picker: province, then city, then district. Each level's list is
 * loaded from the server by its parent's code and shown in one RecyclerView. Tapping a usable
 * entry, or auto-selection on the first load, records that entry's code and name in selectAddress,
 * raises selectLevel and fetches its children. Choosing a district calls next(), which may switch
 * the app's base URL enum and then saves, forwards or returns the choice depending on the intent
 * extras and login state. parentCode and selectLevel are shared state read by pull-to-refresh and
 * both back handlers, so each fetch must be preceded by updating them.
 */
package com.obbevex.awards_system_final.activity.function;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.AreaAdapter;
import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.login.LandingActivity;
import com.obbevex.awards_system_final.activity.register.RegisteredHelpActivity;
import com.obbevex.awards_system_final.activity.register.UserAgreementActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.manager.SessionManager;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.SaveSelectAddressModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.utils.http_url.HttpUrlEnum;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class ChoosePlaceEnjoyActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Read once from the intent; decides the header, the default selection, the local button and
     * where next() and backLastAddress() go.
     */
    private boolean isRegister;
    private boolean isSplash;

    private SmartRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    private TextView localButton, specialAreaButton;
    private TextView errorText;
    private RecyclerView recyclerView;
    private AreaAdapter adapter;

    /**
     * One list per level, each cleared and refilled only by the fetch for its own level. cityList
     * is also read on back navigation to find the city level's parent.
     */
    private final ArrayList<AddressNextDataModel> provinceList = new ArrayList<>();
    private final ArrayList<AddressNextDataModel> cityList = new ArrayList<>();
    private final ArrayList<AddressNextDataModel> areaList = new ArrayList<>();

    /**
     * Accumulates the chosen codes and names under the keys provinceId/Name, cityId/Name and
     * aresId/Name. It is never cleared, so re-choosing a level overwrites that level's keys.
     */
    private final HashMap<String, String> selectAddress = new HashMap<>();
    /**
     * Code and level of the list currently shown; pull-to-refresh reloads exactly this pair.
     */
    private String parentCode;
    private int selectLevel;

    /**
     * Makes onResume fetch the province list only on the first resume, so returning to the page
     * does not reset the picker.
     */
    private boolean isFirstLoadData;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_place_enjoy);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * Both flags default to false, which gives the plain in-app behaviour where back just closes
     * the page.
     */
    private void getIntentData() {
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        isSplash = getIntent().getBooleanExtra("isSplash", false);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        empty.setVisibility(View.GONE);
        title.setText("选择政策享受地");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        rightSetting.setVisibility(View.GONE);

        // The help button is shown only during registration, but its click listener is set in
        // either case.
        if (isRegister) {
            update.setVisibility(View.VISIBLE);
        } else {
            update.setVisibility(View.GONE);
        }
        update.setText("注册帮助");
        update.setOnClickListener(this);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.activity_choose_place_enjoy_refreshLayout);
        contentLayout = findViewById(R.id.activity_choose_place_enjoy_contentLayout);
        localButton = findViewById(R.id.activity_choose_place_enjoy_this_local_button);
        specialAreaButton = findViewById(R.id.activity_choose_place_enjoy_special_area_button);
        errorText = findViewById(R.id.dialog_error_default_only_text);
        recyclerView = findViewById(R.id.activity_choose_place_enjoy_recycler);
    }

    private void initData() {
        // A pull reloads the current level without the loading dialog and without auto-selection,
        // so the spinner must be ended with finishRefresh in every callback.
        refreshLayout.setOnRefreshListener(refreshLayout -> getNextAddressData(false, false, parentCode, selectLevel));
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Entries with isUseSystem false stay listed but ignore taps; district entries can arrive
        // in that state because districts are not filtered on load.
        adapter = new AreaAdapter(areaModel -> {
            if (areaModel == null) {
                return;
            }
            if (areaModel.isIsUseSystem()) {
                selectAddress(false, areaModel);
            }
        });
        recyclerView.setAdapter(adapter);

        // Starts at provinces with an empty parent code. The fetch waits until onResume so the
        // views and adapter are ready first.
        selectLevel = 1;
        parentCode = "";
        isFirstLoadData = true;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped, so one back tap cannot trigger two
        // navigations.
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            // At the province or city level, back leaves the page. At the district level it goes
            // back one step instead.
            if (1 == selectLevel || 2 == selectLevel) {
                backLastAddress();
            } else {

                // Any loaded city carries the city level and the province code as parent. For
                // example, with cities of level 2 under parent P, the fields become level 2 and
                // code P and the city list is reloaded. Going further back from there then leaves
                // the page.
                if (cityList.size() > 0) {
                    AddressNextDataModel cityModel = cityList.get(0);

                    selectLevel = cityModel.getLevel();
                    if (TextUtils.isEmpty(cityModel.getParentcode())) {
                        parentCode = "";
                    } else {
                        parentCode = cityModel.getParentcode();
                    }

                    getNextAddressData(true, false, parentCode, selectLevel);
                } else {
                    backLastAddress();
                }
            }

        } else if (v.getId() == R.id.update) {
            ActivityNavigator.launch(activity, RegisteredHelpActivity.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键监听
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Mirrors the toolbar back button in onClick; both must be kept in step when the
            // navigation rules change.
            if (1 == selectLevel || 2 == selectLevel) {
                backLastAddress();
            } else {

                if (cityList.size() > 0) {
                    AddressNextDataModel cityModel = cityList.get(0);

                    selectLevel = cityModel.getLevel();
                    if (TextUtils.isEmpty(cityModel.getParentcode())) {
                        parentCode = "";
                    } else {
                        parentCode = cityModel.getParentcode();
                    }

                    getNextAddressData(true, false, parentCode, selectLevel);
                } else {
                    backLastAddress();
                }
            }
            // true is returned for the back key, so the default back handling never finishes the page.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so a failed first load is retried only by
        // pull-to-refresh, not by resuming.
        if (isFirstLoadData) {
            isFirstLoadData = false;
            getNextAddressData(true, true, parentCode, selectLevel);
        }
    }

    /**
     * 两秒内再次点击退出应用
     */
    private void out() {
        // A second back press within 2000 ms of the first closes every activity and clears the
        // session. Otherwise the press only restarts the two-second window and shows the hint.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            exitTime = System.currentTimeMillis();
            toast("再点击一次退出应用程序");
        } else {
            JiShengApplication.getInstance().finishAllActivities();
            SessionManager.getInstance().clear();
        }
    }

    // 离开当前页面
    private void backLastAddress() {
        // Leaving registration throws away the captured ID-card front image file, its saved path
        // and the cached bitmap and view data before returning to the landing page.
        if (isRegister) {
            FileUtils.deleteFile(SharedPrefs.getString(ResourceUtils.getString(R.string.KEY_APP_ID_CARD_FRONT_IMAGE_PATH), ""));
            SharedPrefs.putString(ResourceUtils.getString(R.string.KEY_APP_ID_CARD_FRONT_IMAGE_PATH), "");
            JiShengApplication.getInstance().cachedBitmap = null;
            JiShengApplication.getInstance().idCardViewData = null;
            startActivity(new Intent(activity, LandingActivity.class));
            JiShengApplication.getInstance().finishActivity(activity);
        } else {
            if (isSplash) {
                out();
            } else {
                JiShengApplication.getInstance().finishActivity(activity);
            }
        }
    }

    // 获取下级地址
    private void getNextAddressData(boolean showDialog, boolean isAutoSelect, String parentCode, int selectLevel) {
        // While provinces load, the content is hidden behind the error text, so a failed first
        // load never shows an empty list.
        if (1 == selectLevel) {
            errorText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog loadingDialog = null;
            // The dialog path disables pull-to-refresh until a callback re-enables it, so a pull
            // cannot start a second request on top of it.
            if (showDialog) {
                loadingDialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
                refreshLayout.setEnabled(false);
            }
            Dialog finalLoadingDialog = loadingDialog;
            ApiRequestHelper.sendRequest(parentCode, false, "ChoosePlaceEnjoyActivity", new ApiRequestHelper.ResponseListener() {
                @Override
                public void onError(Exception e) {

                    if (showDialog) {
                        DialogUIUtils.dismiss(finalLoadingDialog);
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.finishRefresh();
                    }

                    CommonUtils.reportError(activity, e);
                    if (showDialog) {
                        errorText.setText("网络错误，获取失败");
                        errorText.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    } else {
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponseConfirm(AnalyticallyModel analyticallyModel) {

                    if (showDialog) {
                        DialogUIUtils.dismiss(finalLoadingDialog);
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.finishRefresh();
                    }

                    // The message is treated as a Gson list of maps. Each map is re-serialised and
                    // parsed into AddressNextDataModel.
                    if (analyticallyModel != null && analyticallyModel.getMessage() != null) {
                        try {
                            if (1 == selectLevel) {
                                provinceList.clear();
                            } else if (2 == selectLevel) {
                                cityList.clear();
                            } else if (3 == selectLevel) {
                                areaList.clear();
                            }

                            // An unexpected message shape throws ClassCastException here, which
                            // the catch below sends through onError.
                            for (LinkedTreeMap linkedTreeMap : (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage()) {
                                String site_body = new Gson().toJson(linkedTreeMap);
                                AppLog.warn("ChoosePlaceEnjoyActivity", site_body);//打印网络返回参数

                                AddressNextDataModel model = new Gson().fromJson(site_body, AddressNextDataModel.class);
                                if (1 == selectLevel) {
                                    // Provinces and cities that are not usable are dropped here,
                                    // while districts are all kept and only blocked from tapping
                                    // by the adapter.
                                    if (model.isIsUseSystem()) {
                                        provinceList.add(model);
                                    }
                                } else if (2 == selectLevel) {
                                    if (model.isIsUseSystem()) {
                                        cityList.add(model);
                                    }
                                } else if (3 == selectLevel) {
                                    areaList.add(model);
                                }
                            }

                            // The local button shows only during registration, and only while
                            // districts are listed.
                            if (isRegister && 3 == selectLevel) {
                                localButton.setVisibility(View.VISIBLE);
                            } else {
                                localButton.setVisibility(View.GONE);
                            }

                            // The special-area button appears only for the district list of that
                            // one parent code.
                            if (3 == selectLevel && "410300".equals(parentCode)) {
                                specialAreaButton.setVisibility(View.VISIBLE);
                            } else {
                                specialAreaButton.setVisibility(View.GONE);
                            }

                            // Sorting happens before the adapter gets the list, and auto-selection
                            // runs afterwards, so it picks the first match in sorted order.
                            if (1 == selectLevel) {
                                sortAddress(provinceList);
                                adapter.setAreas(provinceList);
                                if (isAutoSelect) {
                                    selectDefaultProvince(provinceList);
                                }
                            } else if (2 == selectLevel) {
                                sortAddress(cityList);
                                adapter.setAreas(cityList);
                                if (isAutoSelect) {
                                    selectDefaultProvince(cityList);
                                }
                            } else if (3 == selectLevel) {
                                sortAddress(areaList);
                                adapter.setAreas(areaList);
                                if (isAutoSelect) {
                                    selectDefaultProvince(areaList);
                                }
                            }

                            errorText.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            // A parse failure reuses the network-error handling and also reports
                            // the raw message as JSON.
                            onError(e);
                            CommonUtils.reportError(activity, new Gson().toJson(analyticallyModel.getMessage()));
                        }
                    } else {
                        if (showDialog) {
                            errorText.setText("网络错误，获取失败");
                            errorText.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        } else {
                            toast("网络错误，获取失败");
                        }
                    }
                }

                @Override
                public void onResponseFailure(AnalyticalModel analyticalModel) {

                    if (showDialog) {
                        DialogUIUtils.dismiss(finalLoadingDialog);
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.finishRefresh();
                    }

                    // A string message from the server is shown as is, either in the error text on
                    // the dialog path or as a toast on the refresh path. Any other message shape
                    // falls back to a generic network error.
                    if (analyticalModel != null && analyticalModel.getMessage() instanceof String) {
                        if (showDialog) {
                            errorText.setText((String) analyticalModel.getMessage());
                        } else {
                            toast((String) analyticalModel.getMessage());
                        }
                    } else {
                        String message = "网络错误，获取失败";
                        if (showDialog) {
                            errorText.setText(message);
                        } else {
                            toast("网络错误，获取失败");
                        }
                    }

                    if (showDialog) {
                        errorText.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Without a network no request is sent. The refresh path must still end its spinner,
            // while the dialog path shows the error in place of the content.
            if (!showDialog) {
                refreshLayout.finishRefresh();
                toast("网络异常，请检查网络连接！");
            } else {
                errorText.setText("网络异常，请检查网络连接！");
                errorText.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 自动选中已保存的地区，没有则选中河南
     */
    private void selectDefaultProvince(ArrayList<AddressNextDataModel> list) {
        // Both ids come from the region saved earlier by saveAddress.
        String userProvinceId = SharedPrefs.getString(ResourceUtils.getString(R.string.KEY_APP_PROVINCE_ID), "");
        String userCityId = SharedPrefs.getString(ResourceUtils.getString(R.string.KEY_APP_CITY_ID), "");

        for (AddressNextDataModel model : list) {
            // During registration with a saved province and city, the first entry whose code is
            // contained in either saved id is chosen. Because selection passes isAutoSelect on,
            // this repeats at each level that has a match.
            if (isRegister && !TextUtils.isEmpty(userProvinceId) && !TextUtils.isEmpty(userCityId)) {
                if (userProvinceId.contains(model.getIndexcode()) || userCityId.contains(model.getIndexcode())) {
                    selectAddress(true, model);
                    break;
                }
            } else {
                // Outside that case only a province whose name contains 河南 is chosen. City and
                // district entries never match this branch, so non-registration auto-selection
                // stops once the cities are shown.
                if (1 == model.getLevel() && model.getAreaname().contains("河南")) {
                    selectAddress(true, model);
                    break;
                }
            }
        }
    }

    /**
     * Orders a list in place: usable entries first, then by numeric index code ascending. For
     * example, usable 410000, unusable 110000 and usable 420000 come out as 410000, 420000,
     * 110000. Because a TreeSet is used, entries whose parsed codes compare equal within the same
     * usable group keep only the first one added.
     */
    private void sortAddress(ArrayList<AddressNextDataModel> list) {
        TreeSet<AddressNextDataModel> sortedSet = new TreeSet<>((o1, o2) -> {
            if (o1.isIsUseSystem() && o2.isIsUseSystem() || !o1.isIsUseSystem() && !o2.isIsUseSystem()) {
                return ValidateUtils.parseInt(o1.getIndexcode()) - ValidateUtils.parseInt(o2.getIndexcode());
            } else {
                return o1.isIsUseSystem() ? -1 : 1;
            }
        });
        // The list is rebuilt from the set, and the adapter is handed this same list object
        // afterwards.
        sortedSet.addAll(list);
        list.clear();
        list.addAll(sortedSet);
    }

    public void selectAddress(boolean isAutoSelect, AddressNextDataModel model) {
        // The chosen code becomes the parent for the next fetch. The fields are updated before the
        // request because refresh and back handling read them.
        if (TextUtils.isEmpty(model.getIndexcode())) {
            parentCode = "";
        } else {
            parentCode = model.getIndexcode();
        }

        // Provinces lead to the city fetch and cities lead to the district fetch, passing
        // isAutoSelect on. A district ends the picker with level 4, which the back handlers treat
        // like the district level.
        if (1 == model.getLevel()) {
            selectLevel = 2;
            selectAddress.put("provinceId", model.getIndexcode());
            selectAddress.put("provinceName", model.getAreaname());

            //获取城市数据
            getNextAddressData(true, isAutoSelect, parentCode, selectLevel);
        } else if (2 == model.getLevel()) {
            selectLevel = 3;
            selectAddress.put("cityId", model.getIndexcode());
            selectAddress.put("cityName", model.getAreaname());

            //获取区县数据
            getNextAddressData(true, isAutoSelect, parentCode, selectLevel);
        } else if (3 == model.getLevel()) {
            selectLevel = 4;
            selectAddress.put("aresId", model.getIndexcode());
            selectAddress.put("aresName", model.getAreaname());

            next();
        }
    }

    private void next() {
        // The variable names differ from the keys: provinceId and provinceName hold the city
        // values and localAreaId starts as the province.
        String localAreaId = selectAddress.get("provinceId");
        String localAreaName = selectAddress.get("provinceName");
        String provinceId = selectAddress.get("cityId");
        String provinceName = selectAddress.get("cityName");
        String areaId = selectAddress.get("aresId");
        String areaName = selectAddress.get("aresName");

        // The local area is the most specific level chosen: district if present, else city, else
        // province.
        if (!TextUtils.isEmpty(areaId) && !TextUtils.isEmpty(areaName)) {
            localAreaId = areaId;
            localAreaName = areaName;
        } else if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(provinceName)) {
            localAreaId = provinceId;
            localAreaName = provinceName;
        }

        // True when the current base URL enum's address equals the chosen city or district id.
        boolean isChangeAddress = JiShengApplication.getInstance().baseUrlEnum.getSelectAddress().equals(provinceId) || JiShengApplication.getInstance().baseUrlEnum.getSelectAddress().equals(areaId);

        // Captured before any switch below, so a caller can compare against or restore the
        // previous server.
        HttpUrlEnum oldUrlEnum = JiShengApplication.getInstance().baseUrlEnum;

        // 选中的地区有单独的服务地址时，切换本地服务地址
        if (areaId != null && areaId.equals(HttpUrlEnum.LUO_LONG.getSelectAddress())) {
            // A district matching LUO_LONG takes priority over a city matching SAM_MEN_XIA. The
            // matching id is stored under KEY_APP_DIR.
            JiShengApplication.getInstance().baseUrlEnum = HttpUrlEnum.LUO_LONG;
            SharedPrefs.putString(ResourceUtils.getString(R.string.KEY_APP_DIR), areaId);
        } else if (provinceId != null && provinceId.equals(HttpUrlEnum.SAM_MEN_XIA.getSelectAddress())) { //三门峡
            JiShengApplication.getInstance().baseUrlEnum = HttpUrlEnum.SAM_MEN_XIA;
            SharedPrefs.putString(ResourceUtils.getString(R.string.KEY_APP_DIR), provinceId);
        }

        // Registration and splash both persist the choice immediately. Registration also passes
        // the map on to the agreement page.
        if (isRegister) {
            saveAddress(localAreaId, localAreaName, selectAddress);

            // 跳转到协议页面
            Intent intent = new Intent(activity, UserAgreementActivity.class);
            intent.putExtra("localAddress", localAreaId);
            intent.putExtra("selectAddress", selectAddress);
            intent.putExtra("isRegister", true);//从注册入口进入
            startActivity(intent);
        } else if (isSplash) {
            saveAddress(localAreaId, localAreaName, selectAddress);
            ActivityNavigator.launch(activity, HomeActivity.class);
        } else {
            // A logged-in user gets the choice back as an activity result without saving it
            // locally, together with the old URL enum. A logged-out user has it saved straight
            // away.
            if (UserInfo.getInstance().isLogin()) {
                // 回到切换页面
                Intent intent = new Intent();
                intent.putExtra("isChangeAddress", isChangeAddress);
                intent.putExtra("localAddress", localAreaId);
                intent.putExtra("localAddressName", localAreaName);
                intent.putExtra("oldUrlEnum", oldUrlEnum);
                SaveSelectAddressModel model = new SaveSelectAddressModel();
                model.setSelectAddress(selectAddress);
                intent.putExtra("selectAddress", model);
                setResult(RESULT_OK, intent);
            } else {
                // 保存用户选择的地区数据到本地,相当于未登录下的切换
                saveAddress(localAreaId, localAreaName, selectAddress);
                JiShengApplication.getInstance().finishActivity(activity);
            }
        }

        // Every branch ends here by finishing this page, including after the result is set.
        JiShengApplication.getInstance().finishActivity(activity);
    }

    /**
     * 保存地址
     */
    private void saveAddress(String localAddress, String localAddressName, HashMap<String, String> selectAddress) {
        // Writes the most specific local area and then each level's id and name; the values come
        // from the map as they are, keyed by the same aresId/aresName spellings.
        SharedPrefs.putString(ResourceUtils.getString(R.string.KEY_APP_LOCAL_ADDRESS_ID), localAddress);
        SharedPrefs.putString(ResourceUtils.getString(R.string.KEY_APP_LOCAL_ADDRESS_NAME), localAddressName);

        SharedPrefs.putString(ResourceUtils.getString(R.string.KEY_APP_PROVINCE_ID), selectAddress.get("provinceId"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.KEY_APP_PROVINCE_NAME), selectAddress.get("provinceName"));

        SharedPrefs.putString(ResourceUtils.getString(R.string.KEY_APP_CITY_ID), selectAddress.get("cityId"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.KEY_APP_CITY_NAME), selectAddress.get("cityName"));

        SharedPrefs.putString(ResourceUtils.getString(R.string.KEY_APP_AREA_ID), selectAddress.get("aresId"));
        SharedPrefs.putString(ResourceUtils.getString(R.string.KEY_APP_AREA_NAME), selectAddress.get("aresName"));
    }

}
