/*
 * Shows the home screen: a banner and a news list, both filled by one index request for the
 * current city and district codes, plus shortcut buttons that open other screens. The user picks
 * an area through a picker launched for a result. Its callback either switches the registered
 * place directly through changeArea, or first logs in again with saved credentials through
 * loginForArea; a failed login ends in a dialog offering to log out. SwitchAreaCallback and
 * TokenRefreshCallback read and write this fragment's package-private fields (activity,
 * selectAddressMap, areaText, the codes, isChangingArea) and call back into changeArea,
 * saveAreaInfo and loadHomeData. View lookups in logHidden must run before logFirstHidden wires
 * listeners and adapters onto those views.
 */
package com.obbevex.awards_system_final.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.NewsAdapter;
import com.obbevex.awards_system_final.activity.function.ChoosePlaceEnjoyActivity;
import com.obbevex.awards_system_final.activity.function.details.NewsDetailsActivity;
import com.obbevex.awards_system_final.activity.home.NewsInformationActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.DeclarationCarefulActivity;
import com.obbevex.awards_system_final.activity.home.policy_guide.PolicyGuideListActivity;
import com.obbevex.awards_system_final.activity.home.progress.PolicyProgressListActivity;
import com.obbevex.awards_system_final.activity.login.LandingActivity;
import com.obbevex.awards_system_final.base.BaseFragment;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.BannerModel;
import com.obbevex.awards_system_final.datamodel.HomeDataModel;
import com.obbevex.awards_system_final.datamodel.NewsListModel;
import com.obbevex.awards_system_final.datamodel.SaveSelectAddressModel;
import com.obbevex.awards_system_final.datamodel.UserDecryptionModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.UserModel;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.network.ResponseCallback;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.HttpUrlEnum;
import com.obbevex.awards_system_final.widget.ShowcaseCoordinator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Captured once in onCreate and shared with SwitchAreaCallback and TokenRefreshCallback, which
     * use it as the Context for error reports, dialogs and runOnUiThread.
     */
    Activity activity;
    TextView areaText;
    private LinearLayout areaLayout;
    /**
     * City and district codes sent with the index request and passed to the policy guide. onResume
     * and a successful switch reload them from prefs, and they are empty when nothing is stored.
     */
    String cityCode = "";
    String districtCode = "";
    /**
     * Ids and names of the last picked province, city and district, under the keys provinceId,
     * provinceName, cityId, cityName, aresId and aresName. It is replaced only when the picker
     * returns a SaveSelectAddressModel.
     */
    HashMap<String, String> selectAddressMap = new HashMap<>();
    private Banner banner;
    private RecyclerView recyclerView;
    /**
     * The banner adapter is built on this initial list, and later lists reach the banner only
     * through banner.setDatas. Reassigning this field alone does not change what is shown.
     */
    private List<BannerModel> bannerModels = new ArrayList<>();
    /**
     * The news click handler indexes this field by adapter position, so it must hold the same list
     * last given to newsAdapter.setNewsList, as loadHomeData keeps it.
     */
    private List<NewsListModel> newsModels = new ArrayList<>();
    private NewsAdapter newsAdapter;
    private TextView declareButton, declareNoticeButton;
    private TextView progressButton;
    private TextView policyGuideButton;
    private TextView newsButton;
    private SmartRefreshLayout refreshLayout;
    /**
     * Registered in onCreate, before the fragment starts, as registerForActivityResult requires;
     * onClick launches the area picker through it.
     */
    private ActivityResultLauncher<Intent> areaLauncher;
    /**
     * Set when the area picker opens. While it is true, onResume neither reloads from prefs nor
     * refreshes. A successful switch in SwitchAreaCallback clears it, and so does a picker that
     * returns no choice.
     */
    boolean isChangingArea = false;//本地是否正在进行切换区域操作

    /**
     * Routes taps from the six views wired in logFirstHidden. A repeat tap on the same view id
     * that FastClickGuard flags is dropped before any branch runs.
     */
    @Override
    public void onClick(View v) {

        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }

        if (v.getId() == R.id.area_layout) {

            // Set before launching, so the onResume that follows the picker's return skips
            // reloading the area from prefs while the result callback handles the choice.
            isChangingArea = true;

            Intent intent = new Intent(activity, ChoosePlaceEnjoyActivity.class);

            intent.putExtra("isRegister", false);

            intent.putExtra("isSplash", false);

            areaLauncher.launch(intent);

        } else if (v.getId() == R.id.declare_button) {

            if (isAdded()) {

                // The declare and notice buttons open the same screen; this prefs flag is the only
                // difference between them, true here and false for the notice button.
                SharedPrefs.putBoolean(ResourceUtils.getString(R.string.is_declare_carefully), true);

                Intent declareIntent = new Intent(activity, DeclarationCarefulActivity.class);

                startActivity(declareIntent);

            }

        } else if (v.getId() == R.id.declare_notice_button) {

            if (isAdded()) {

                SharedPrefs.putBoolean(ResourceUtils.getString(R.string.is_declare_carefully), false);

                Intent declareIntent = new Intent(activity, DeclarationCarefulActivity.class);

                startActivity(declareIntent);

            }

        } else if (v.getId() == R.id.progress_button) {

            if (isAdded()) {

                Intent progressIntent = new Intent(activity, PolicyProgressListActivity.class);

                startActivity(progressIntent);

            }

        } else if (v.getId() == R.id.policy_guide_button) {

            Intent policyGuideIntent = new Intent(activity, PolicyGuideListActivity.class);

            // Passes the current district code, either last loaded from prefs or set by a switch;
            // it is an empty string when none was stored.
            policyGuideIntent.putExtra("areaCodeQu", districtCode);

            if (isAdded()) {

                startActivity(policyGuideIntent);

            }

        } else if (v.getId() == R.id.news_button) {

            if (isAdded()) {

                Intent newsInformationIntent = new Intent(activity, NewsInformationActivity.class);

                startActivity(newsInformationIntent);

            }

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Handles the picker's result. With RESULT_OK and non-null data, the chosen area is
        // switched either directly or after a fresh login; any other result clears isChangingArea.
        areaLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    int resultCode = result.getResultCode();

                    Intent data = result.getData();

                    if (resultCode == Activity.RESULT_OK && data != null) {

                        // The extra defaults to true, so a picker that omits it takes the direct
                        // changeArea path.
                        boolean isChangeAddress = data.getBooleanExtra("isChangeAddress", true);

                        String address = data.getStringExtra("localAddress");

                        String addressName = data.getStringExtra("localAddressName");

                        // Names the backend to fall back to if the user declines to log in again.
                        // When the extra is missing or of another type, it is inferred from the
                        // user's current district code: LUO_LONG if that equals LUO_LONG's select
                        // address, otherwise SAM_MEN_XIA.
                        Serializable urlEnum = data.getSerializableExtra("oldUrlEnum");
                        HttpUrlEnum oldEnum;
                        if (urlEnum instanceof HttpUrlEnum) {

                            oldEnum = (HttpUrlEnum) urlEnum;

                        } else if (HttpUrlEnum.LUO_LONG.getSelectAddress().equals(UserInfo.getInstance().getModel().getAreaCodeQu())) {

                            oldEnum = HttpUrlEnum.LUO_LONG;

                        } else {

                            oldEnum = HttpUrlEnum.SAM_MEN_XIA;

                        }

                        SaveSelectAddressModel saveSelectAddressModel = (SaveSelectAddressModel) data.getParcelableExtra("selectAddress");

                        // A null parcel keeps the previous selectAddressMap, so the ids passed on
                        // below can come from an earlier pick.
                        if (saveSelectAddressModel != null) {

                            selectAddressMap = saveSelectAddressModel.getSelectAddress();

                        }

                        if (isChangeAddress) {

                            // The district id is stored under the key aresId and is passed as the
                            // areaId argument.
                            changeArea(address, addressName, selectAddressMap.get("provinceId"), selectAddressMap.get("cityId"), selectAddressMap.get("aresId"));

                        } else {

                            // isChangeAddress false means the area needs a fresh login; a
                            // successful loginForArea also ends in changeArea with the same map
                            // ids.
                            loginForArea(address, addressName, oldEnum);

                        }

                    } else {

                        // No choice came back (a guest's pick is saved to prefs by the picker), so
                        // onResume reloads from prefs again.
                        isChangingArea = false;

                    }

                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page, container, false);//引用fragment的xml资源文件到当前的frgment中
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        banner.destroy();
    }

    /**
     * Restarts banner autoplay on every resume. Unless a switch is pending, it reloads the area
     * label and codes from prefs and refetches home data with the loading dialog, so each return
     * to the page refreshes it.
     */
    @Override
    public void onResume() {
        super.onResume();
        banner.start();
        if (!isChangingArea) {
            // The fallback label is shown when no area name has been saved.
            areaText.setText(SharedPrefs.getString(ResourceUtils.getString(R.string.address_name), "选择地区"));
            cityCode = SharedPrefs.getString(ResourceUtils.getString(R.string.city_code), "");
            districtCode = SharedPrefs.getString(ResourceUtils.getString(R.string.area_code_qu), "");
            loadHomeData(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Pairs with banner.start in onResume, so autoplay runs only while the fragment is visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        banner.stop();
    }

    /**
     * logHidden must come first: it assigns the view fields that logFirstHidden configures, and
     * reversing them would hit null views.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        logHidden();

        logFirstHidden();
    }

    /**
     * The showcase over the declare and notice buttons appears only while the first-open flag is
     * unset or true. The flag is then cleared whether or not the guide was shown, so it shows at
     * most once per stored prefs.
     */
    private void logFirstVisible() {
        boolean isFirstIn = SharedPrefs.getBoolean(ResourceUtils.getString(R.string.is_first_open_home), true);
        if (isFirstIn) {
            ShowcaseCoordinator.Builder showcaseCoordinator = new ShowcaseCoordinator.Builder(activity, R.layout.first_open_home_layout);
            showcaseCoordinator.addTarget(declareButton, R.id.declare_one, R.id.declare_arrow);
            showcaseCoordinator.addTarget(declareNoticeButton, R.id.declare_two, R.id.declare_notice_arrow);
            showcaseCoordinator.show();
        }
        SharedPrefs.putBoolean(ResourceUtils.getString(R.string.is_first_open_home), false);
    }//第一次进入弹出引导页

    /**
     * Reads from rootView, so it needs the layout inflated by onCreateView. Every view field that
     * the rest of the fragment touches is assigned here.
     */
    private void logHidden() {
        banner = rootView.findViewById(R.id.banner);

        recyclerView = rootView.findViewById(R.id.news_recycler_view);

        declareButton = rootView.findViewById(R.id.declare_button);

        declareNoticeButton = rootView.findViewById(R.id.declare_notice_button);

        progressButton = rootView.findViewById(R.id.progress_button);

        policyGuideButton = rootView.findViewById(R.id.policy_guide_button);

        newsButton = rootView.findViewById(R.id.news_button);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);

        areaLayout = rootView.findViewById(R.id.area_layout);

        areaText = rootView.findViewById(R.id.area_text);
    }//管理对应控件


    public static Fragment newInstance(int position) {

        return new HomeFragment();

    }

    /**
     * A non-cancelable prompt shown when a re-login fails. The left button keeps the new area but
     * ends the session and goes to the landing screen. The right button keeps the session and
     * returns to reloginUrlEnum, the backend of the previous area.
     */
    private void showReloginDialog(String areaCode, String areaName, HttpUrlEnum reloginUrlEnum) {

        View dialogView = View.inflate(activity, R.layout.normal_dialog, null);

        //定制对话框
        AlertDialog reloginDialog = new AlertDialog.Builder(activity).setView(dialogView).create();

        TextView messageText = dialogView.findViewById(R.id.message_text);

        messageText.setText("您所切换的地区需重新登录账号，确定退出账号进入登录页吗？");

        Window window = reloginDialog.getWindow();

        if (window != null) {

            window.setBackgroundDrawableResource(R.drawable.dialog_bg);

        }

        reloginDialog.setCancelable(false);//设置点击空白处或返回键取消失效.

        reloginDialog.show();

        dialogView.findViewById(R.id.left_button).setOnClickListener(view -> {

            // Each button checks FastClickGuard on its own id, so a quick double tap cannot run
            // the logout or the restore twice.
            if (FastClickGuard.isFastDoubleClick(view.getId())) {
                return;
            }

            DialogUIUtils.dismiss(reloginDialog);

            // The chosen area is saved to prefs before exitLogin, so it survives the logout; the
            // landing screen is then opened with type 1 and the host activity finished.
            saveAreaInfo(areaCode, areaName, selectAddressMap);

            UserInfo.getInstance().exitLogin();

            Intent intent = new Intent(activity, LandingActivity.class);

            intent.putExtra("type", 1);

            startActivity(intent);

            JiShengApplication.getInstance().finishActivity(activity);

        });

        dialogView.findViewById(R.id.right_button).setOnClickListener(view -> {

            if (FastClickGuard.isFastDoubleClick(view.getId())) {
                return;
            }

            DialogUIUtils.dismiss(reloginDialog);

            // Restores the global backend enum, so later requests go to the previous area's
            // server, and mirrors it in prefs by its select-address value.
            JiShengApplication.getInstance().baseUrlEnum = reloginUrlEnum;

            //更新SP
            SharedPrefs.putString(ResourceUtils.getString(R.string.base_url_enum), reloginUrlEnum.getSelectAddress());

            // Clearing the flag lets the next onResume reload the area still stored in prefs,
            // which this button did not change.
            isChangingArea = false;

        });

    }

    /**
     * One-time view setup. It sizes and binds the banner, shows the first-open guide, attaches the
     * news list and pull-to-refresh, and wires the six click targets to onClick.
     */
    private void logFirstHidden() {
        dispatchFirstVisible();

        logFirstVisible();

        //新闻
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The handler reads newsModels at click time, so it follows lists swapped in later by
        // loadHomeData. The detail URL is the current backend's news URI followed by the item's
        // ID.
        newsAdapter = new NewsAdapter(activity, newsModels, position -> {

            if (!FastClickGuard.isFastDoubleClick()) {

                synchronized (HomeFragment.class) {

                    Intent intent = new Intent(activity, NewsDetailsActivity.class);

                    intent.putExtra("news", JiShengApplication.getInstance().baseUrlEnum.getNewsUri() + newsModels.get(position).getID());

                    if (isAdded()) {

                        startActivity(intent);

                    }

                }

            }

        });

        recyclerView.setAdapter(newsAdapter);

        //刷新
        refreshLayout.setOnRefreshListener(layout -> loadHomeData(false));

        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));

        refreshLayout.setEnableLoadMore(false);

        //设置点击事件
        declareButton.setOnClickListener(this);

        declareNoticeButton.setOnClickListener(this);

        progressButton.setOnClickListener(this);

        policyGuideButton.setOnClickListener(this);

        newsButton.setOnClickListener(this);

        areaLayout.setOnClickListener(this);
    }

    /**
     * Used when the picker reports that the area needs a new login. It logs in again with the
     * account and password saved in prefs and, on a confirmed login, continues with changeArea.
     * Every other outcome shows showReloginDialog with oldEnum: no network, no saved credentials,
     * request error, empty decryption, a non-String response or a rejected login.
     */
    private void loginForArea(String areaCode, String areaName, HttpUrlEnum oldEnum) {

        String accountStr = SharedPrefs.getString(ResourceUtils.getString(R.string.login_account_str), "");

        String passwordStr = SharedPrefs.getString(ResourceUtils.getString(R.string.login_password_str), "");

        if (CommonUtils.isNetworkAvailable(activity)) {

            //有缓存的账号密码
            if (!TextUtils.isEmpty(accountStr) && !TextUtils.isEmpty(passwordStr)) {

                // The loading dialog is dismissed first in both onError and onResponse, before any
                // later dialog can open.
                Dialog loadingDialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();

                ApprovalProcessHttpUtils.login(JiShengApplication.getInstance().registrationId, Build.MODEL, accountStr, passwordStr, new ResponseCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        DialogUIUtils.dismiss(loadingDialog);

                        CommonUtils.reportError(activity, e);

                        showReloginDialog(areaCode, areaName, oldEnum);

                    }

                    @Override
                    public void onResponse(Object response, int id) {

                        DialogUIUtils.dismiss(loadingDialog);

                        AppLog.warn("HomeFragment", "onResponse");

                        if (response instanceof String) {

                            String responseStr = (String) response;

                            // With encryption on, the reply is a UserModel whose code field holds
                            // the encrypted profile. The decrypted JSON's fields are copied onto
                            // that model, and it is serialised again, so prefs receive UserModel
                            // JSON with those fields filled in.
                            if (CryptoUtil.encryptionEnabled) {

                                UserModel userModel = new Gson().fromJson(responseStr, UserModel.class);

                                responseStr = CryptoUtil.decrypt(userModel.getCode());

                                AppLog.warn("HomeFragment", "decrypted user info empty: " + TextUtils.isEmpty(responseStr));

                                if (TextUtils.isEmpty(responseStr)) {

                                    CommonUtils.reportError("用户信息初始化失败！报错为：", new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + userModel.getCode()));

                                    showReloginDialog(areaCode, areaName, oldEnum);

                                    return;

                                }

                                UserDecryptionModel userDecryptionModel = new Gson().fromJson(responseStr, UserDecryptionModel.class);

                                userModel.setGuid(userDecryptionModel.getGuid());

                                userModel.setPhone(userDecryptionModel.getPhone());

                                userModel.setIdcard_no(userDecryptionModel.getIdcard_no());

                                userModel.setName(userDecryptionModel.getName());

                                userModel.setRegist_place(userDecryptionModel.getRegist_place());

                                // The two verify flags arrive as strings; Boolean.parseBoolean
                                // gives true only for a case-insensitive "true" and gives false
                                // for anything else, including null.
                                userModel.setIspwd_verify(Boolean.parseBoolean(userDecryptionModel.getIspwd_verify()));

                                userModel.setIsgesture_verify(Boolean.parseBoolean(userDecryptionModel.getIsgesture_verify()));

                                userModel.setAreaCodeSheng(userDecryptionModel.getAreaCodeSheng());

                                userModel.setAreaCodeShi(userDecryptionModel.getAreaCodeShi());

                                userModel.setAreaCodeQu(userDecryptionModel.getAreaCodeQu());

                                userModel.setAreaCodeShengName(userDecryptionModel.getAreaCodeShengName());

                                userModel.setAreaCodeShiName(userDecryptionModel.getAreaCodeShiName());

                                userModel.setAreaCodeQuName(userDecryptionModel.getAreaCodeQuName());

                                responseStr = new Gson().toJson(userModel);

                            }

                            //保存用户信息
                            SharedPrefs.putString(ResourceUtils.getString(R.string.my_user_info), responseStr);

                            // initUserInfo reloads the singleton from the string just saved, and
                            // isLogin then decides whether the login actually succeeded.
                            UserInfo.getInstance().initUserInfo();//加载用户信息

                            if (UserInfo.getInstance().isLogin()) {

                                // The credentials are written back only after isLogin confirms the
                                // login.
                                SharedPrefs.putBoolean(ResourceUtils.getString(R.string.is_login), true);

                                SharedPrefs.putString(ResourceUtils.getString(R.string.login_account_str), accountStr);

                                SharedPrefs.putString(ResourceUtils.getString(R.string.login_password_str), passwordStr);

                                changeArea(areaCode, areaName, selectAddressMap.get("provinceId"), selectAddressMap.get("cityId"), selectAddressMap.get("aresId"));

                            } else {

                                SharedPrefs.putBoolean(ResourceUtils.getString(R.string.is_login), false);

                                showReloginDialog(areaCode, areaName, oldEnum);

                            }

                        } else {

                            // A null result from parseNetworkResponse lands here, as does any
                            // other non-String response.
                            showReloginDialog(areaCode, areaName, oldEnum);

                        }

                    }

                    // Runs before onResume's counterpart onResponse. A non-successful status that
                    // has a body throws an IOException instead of returning the body. A successful
                    // body is read once and returned as a String. A null response or body returns
                    // null.
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws IOException {

                        AppLog.warn("HomeFragment", "parseNetworkResponse");

                        //判断请求是否成功
                        if (response != null) {

                            AppLog.warn("HomeFragment", response.code() + "");

                            ResponseBody body = response.body();

                            if (body != null) {

                                if (!response.isSuccessful()) {

                                    throw new IOException("request failed , response's code is : " + response.code());

                                }

                                //获取返回的实体类json
                                String json = body.string();

                                AppLog.warn("HomeFragment", "response length: " + json.length());

                                return json;

                            }

                        }

                        return null;

                    }

                });

            } else {

                showReloginDialog(areaCode, areaName, oldEnum);

            }

        } else {

            showReloginDialog(areaCode, areaName, oldEnum);

        }

    }

    /**
     * Keeps items whose isShow is non-zero, in their original order. Example: isShow values 1, 0,
     * 2 keep the first and third items; an empty input gives an empty list.
     */
    private List<NewsListModel> filterShownNews(List<NewsListModel> newsListModels) {
        List<NewsListModel> shownNewsList = new ArrayList<>();
        for (NewsListModel newsListModel : newsListModels) {
            if (newsListModel.getIsShow() != 0) {
                shownNewsList.add(newsListModel);
            }
        }
        return shownNewsList;
    }

    /**
     * 切换区域
     */
    final void changeArea(String areaCode, String areaName, String provinceId, String cityId, String areaId) {

        // Empty or null ids are sent as empty strings. SwitchAreaCallback owns the loading dialog
        // from here on and handles the reply, including token expiry and retry. areaCode and
        // areaName travel with it only to be saved on success.
        if (CommonUtils.isNetworkAvailable(activity)) {

            Dialog loadingDialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();

            ApprovalProcessHttpUtils.setRegistPlace(UserInfo.getInstance().getModel().getGuid(), !TextUtils.isEmpty(provinceId) ? provinceId : "",
                    !TextUtils.isEmpty(cityId) ? cityId : "", !TextUtils.isEmpty(areaId) ? areaId : "", "", new SwitchAreaCallback(this, loadingDialog, areaCode, areaName, provinceId, cityId, areaId));

        } else {

            // With no network, the flag is cleared, so the next onResume reloads the unchanged
            // area from prefs.
            isChangingArea = false;

            showToast("网络异常，请检查网络连接！");

        }

    }

    /**
     * Writes the region number, the display name and the province, city and district ids and names
     * from the map. A key missing from the map passes null to putString. city_code and
     * area_code_qu are the keys onResume and SwitchAreaCallback read back.
     */
    void saveAreaInfo(String areaCode, String areaName, HashMap<String, String> selectAddressMap) {
        SharedPrefs.putString(ResourceUtils.getString(R.string.region_number), areaCode);

        SharedPrefs.putString(ResourceUtils.getString(R.string.address_name), areaName);

        SharedPrefs.putString(ResourceUtils.getString(R.string.total_province_code), selectAddressMap.get("provinceId"));

        SharedPrefs.putString(ResourceUtils.getString(R.string.total_province_name), selectAddressMap.get("provinceName"));

        SharedPrefs.putString(ResourceUtils.getString(R.string.city_code), selectAddressMap.get("cityId"));

        SharedPrefs.putString(ResourceUtils.getString(R.string.city_name), selectAddressMap.get("cityName"));

        SharedPrefs.putString(ResourceUtils.getString(R.string.area_code_qu), selectAddressMap.get("aresId"));

        SharedPrefs.putString(ResourceUtils.getString(R.string.area_name_qu), selectAddressMap.get("aresName"));
    }

    //初始化头部图片轮播
    private void dispatchFirstVisible() {
        DisplayMetrics dm = ResourceUtils.getDisplayMetrics();

        //动态设置高度
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // The banner is a third of the screen height in pixels; for example, a 2400 px tall
        // display gives 800 px.
        layoutParams.height = dm.heightPixels / 3;
        banner.setLayoutParams(layoutParams);

        //创建adapter
        BannerImageAdapter<BannerModel> bannerAdapter = new BannerImageAdapter<BannerModel>(bannerModels) {
            // Null items, or items without an image URL, get the error drawable. Spaces are
            // removed from the URL. A URL that does not start with http is treated as relative and
            // prefixed with the current backend's web base, so /img/a.png becomes webBase +
            // /img/a.png.
            @Override
            public void onBindView(BannerImageHolder holder, BannerModel data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (data != null && !TextUtils.isEmpty(data.getImgUrl())) {
                    String url = data.getImgUrl().replace(" ", "");

                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        url = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + url;
                    }

                    GlideRequestHelper.with(HomeFragment.this).load(url).placeholder(R.drawable.banner_error_drawable).error(R.drawable.banner_error_drawable).into(holder.imageView);
                } else {
                    GlideRequestHelper.with(HomeFragment.this).load(R.drawable.banner_error_drawable).into(holder.imageView);
                }
            }
        };

        //设置adapter
        banner.setAdapter(bannerAdapter, true)
                .setOrientation(Banner.HORIZONTAL)
                .setIndicator(new CircleIndicator(activity))
                .setIndicatorSelectedColorRes(R.color.primary_color)
                .setIndicatorNormalColorRes(R.color.white)
                .setOnBannerListener((data, position) -> {
                    //点击双击验证
                    if (FastClickGuard.isFastDoubleClick()) {
                        return;
                    }
                    AppLog.warn("HomeFragment", "banner被点击了");
                    BannerModel bannerModel = (BannerModel) data;

                    // Empty links do nothing. A link starting with http opens through ACTION_VIEW.
                    // Any other link is reported, then treated as a news id appended to the news
                    // URI and opened in NewsDetailsActivity.
                    if (!TextUtils.isEmpty(bannerModel.getLink())) {

                        if (bannerModel.getLink().startsWith("http") || bannerModel.getLink().startsWith("https")) {

                            Uri linkUri = Uri.parse(bannerModel.getLink());
                            Intent intent = new Intent("android.intent.action.VIEW", linkUri);
                            intent.setData(linkUri);
                            if (isAdded()) {
                                startActivity(intent);
                            }

                        } else {

                            CommonUtils.reportError(activity, "bannerModel.getLink() = " + bannerModel.getLink());

                            Intent newsDetailsIntent = new Intent(activity, NewsDetailsActivity.class);
                            newsDetailsIntent.putExtra("news", JiShengApplication.getInstance().baseUrlEnum.getNewsUri() + bannerModel.getLink());
                            if (isAdded()) {
                                startActivity(newsDetailsIntent);
                            }
                        }
                    }
                });

    }

    /**
     * Fetches banners and news for cityCode and districtCode. With isShowLoading true, a modal
     * loading dialog shows and pull-to-refresh is disabled until the reply. With false, as used by
     * pull-to-refresh, the refresh animation is ended instead. Both onError and onResponse restore
     * that UI state before looking at the result.
     */
    void loadHomeData(boolean isShowLoading) {
        if (CommonUtils.isNetworkAvailable(activity)) {

            Dialog loadingDialog = null;

            if (isShowLoading) {

                loadingDialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();

                refreshLayout.setEnabled(false);

            }

            // Anonymous classes may capture only effectively final locals, and loadingDialog is
            // assigned twice, so this copy is what the callback uses.
            Dialog finalLoadingDialog = loadingDialog;

            ApprovalProcessHttpUtils.getIndexInfo(cityCode, districtCode, new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    if (isShowLoading) {

                        DialogUIUtils.dismiss(finalLoadingDialog);

                        refreshLayout.setEnabled(true);

                    } else {

                        refreshLayout.finishRefresh();

                    }

                    CommonUtils.reportError(activity, e);

                    showToast("网络错误，加载失败");

                }

                @Override
                public void onResponse(Object response, int id) {

                    AppLog.warn("HomeFragment", "onResponse");

                    if (isShowLoading) {

                        DialogUIUtils.dismiss(finalLoadingDialog);

                        refreshLayout.setEnabled(true);

                    } else {

                        refreshLayout.finishRefresh();

                    }

                    // Result 1 carries a Gson map in message, which is serialised again and parsed
                    // into HomeDataModel. Result 0 shows the message when it is a String, or a
                    // generic failure toast otherwise. Any other result value leaves the page
                    // unchanged with no toast.
                    if (response instanceof AnalyticalModel) {

                        final AnalyticalModel analyticalModel = (AnalyticalModel) response;

                        if (analyticalModel.getResult() == 1) {

                            LinkedTreeMap<?, ?> adinfolist = (LinkedTreeMap<?, ?>) analyticalModel.getMessage();

                            String json = new Gson().toJson(adinfolist);

                            try {

                                HomeDataModel homeDataModel = new Gson().fromJson(json, HomeDataModel.class);

                                if (homeDataModel.getAdlist() != null) {

                                    // Hidden banners are dropped before display; a missing list
                                    // clears the banner instead of keeping the previous items.
                                    bannerModels = filterShownBanners(homeDataModel.getAdlist());

                                } else {

                                    bannerModels = new ArrayList<>();

                                }

                                banner.setDatas(bannerModels);

                                if (homeDataModel.getNewslist() != null) {

                                    newsModels = filterShownNews(homeDataModel.getNewslist());

                                } else {

                                    newsModels = new ArrayList<>();

                                }

                                // The field and the adapter get the same list together, because
                                // the click handler indexes newsModels by adapter position.
                                newsAdapter.setNewsList(newsModels);

                                newsAdapter.notifyDataSetChanged();

                            } catch (Exception e) {

                                // Any failure while parsing or binding shows the load-failed toast
                                // and reports the JSON that was being parsed.
                                showToast("网络错误，加载失败");

                                CommonUtils.reportError(activity, json);

                            }

                        } else if (analyticalModel.getResult() == 0) {

                            if (analyticalModel.getMessage() instanceof String) {

                                showToast((String) analyticalModel.getMessage());

                            } else {

                                showToast("网络错误，加载失败");

                            }

                        }

                    } else {

                        showToast("网络错误，加载失败");

                    }

                }

                // Reads the body once. With encryption on, the whole body is decrypted, and an
                // empty result throws with the raw text in its message. The returned
                // AnalyticalModel, or null for a missing response or body, goes to onResponse.
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {

                    AppLog.warn("HomeFragment", "parseNetworkResponse");

                    if (response != null) {

                        AppLog.warn("HomeFragment", response.code() + "");

                        ResponseBody body = response.body();

                        if (body != null) {

                            String nativeResponse = body.string();

                            AppLog.warn("HomeFragment", nativeResponse);

                            String decodeStr = nativeResponse;

                            if (CryptoUtil.encryptionEnabled) {

                                decodeStr = CryptoUtil.decrypt(nativeResponse);

                                AppLog.warn("HomeFragment", decodeStr);

                                if (TextUtils.isEmpty(decodeStr)) {

                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + nativeResponse);

                                }

                            }

                            return new Gson().fromJson(decodeStr, AnalyticalModel.class);

                        }

                    }

                    return null;
                }
            });

        } else {

            // Only the pull-to-refresh path has an animation running, since the dialog path
            // returns before opening a dialog here.
            if (!isShowLoading) {

                refreshLayout.finishRefresh();

            }

            showToast("网络异常，请检查网络连接！");

        }

    }

    /**
     * Uses the same isShow rule as filterShownNews. The parameter shadows the bannerModels field,
     * so only the argument is read.
     */
    private List<BannerModel> filterShownBanners(List<BannerModel> bannerModels) {
        List<BannerModel> shownBanners = new ArrayList<>();
        for (BannerModel bannerModel : bannerModels) {
            if (bannerModel.getIsShow() != 0) {
                shownBanners.add(bannerModel);
            }
        }
        return shownBanners;
    }
}
