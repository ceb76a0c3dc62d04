/*
 * Collects the user's own personal details and saves them in one of two modes, chosen by the
 * stored isDeclare flag: a declare mode and an annual mode that posts through
 * updateAnnualUserInfo. On first resume the details come from the server through loadMyInfo, or in
 * annual mode from JSON kept after an earlier successful save. The form is then rebuilt through
 * DeclareFormViews and filled by refreshInfoViews. Edits go through bottom option dialogs, a
 * separate text-entry screen whose result is routed by selectedFlag, and two six-level address
 * pickers that fetch each level's children. The next button reloads until a load succeeds; after
 * that it validates with checkInfoComplete, posts the data, and moves on to the spouse or child
 * screen.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.AreaAdapter2;
import com.obbevex.awards_system_final.adapter.TieAdapter;
import com.obbevex.awards_system_final.activity.function.SettingDataActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.DialogUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.IdCardNumber;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.TieModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.address.AddressInfoDataModel;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.MyInfoModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.widget.DeclareFormViews;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in myInfo, which the dialogs, pickers and result launcher write to
 * directly. The view fields are rebound whenever the form is rebuilt. The household-address picker
 * uses the account* fields and the current-residence picker the today* fields. Each side has its
 * own selections, option lists, adapters, dialog, tab strip and AddressInfoDataModel, so the two
 * pickers never share state.
 */
public class MyInformationActivity extends ActivityBase implements View.OnClickListener, DeclareFormViews.FormItemListener {

    /**
     * Value labels on the household-address and work-unit rows; refreshInfoViews and the result
     * launcher write to them.
     */
    private TextView accountAddressText, accountAddressDetailText, workUnitText;
    /**
     * Items picked at each level of the two pickers, from province down to group. The group-level
     * handler reads all six of its side to store codes and to update the address model, so every
     * level above must already have been picked when the group is chosen.
     */
    public AddressNextDataModel selectedAccountProvince, selectedAccountCity, selectedAccountArea, selectedAccountStreet, selectedAccountVillage, selectedAccountGroup,
            selectedTodayProvince, selectedTodayCity, selectedTodayArea, selectedTodayStreet, selectedTodayVillage, selectedTodayGroup;
    /**
     * Option lists for each level of each picker. The province lists are replaced whenever
     * loadProvinceList gets a response. The two sides hold separate instances, so a pick in one
     * picker never touches the other's lists. The group handlers pass these lists into the address
     * model, each one paired with the selection one level above it.
     */
    public ArrayList<AddressNextDataModel> accountProvinces = new ArrayList<>(), accountCities = new ArrayList<>(), accountAreas = new ArrayList<>(),
            accountStreets = new ArrayList<>(), accountVillages = new ArrayList<>(), accountGroups = new ArrayList<>(), todayProvinces = new ArrayList<>(),
            todayCities = new ArrayList<>(), todayAreas = new ArrayList<>(), todayStreets = new ArrayList<>(), todayVillages = new ArrayList<>(), todayGroups = new ArrayList<>();
    /**
     * Id of the row whose text-entry screen is open. The result launcher compares it with row ids
     * to decide which field receives the returned text. It is saved with the instance state, so a
     * result that arrives after recreation still reaches the right field; the initial -1 matches
     * no row.
     */
    private int selectedFlag = -1;
    /**
     * Set once onResume has loaded the details, so later resumes, such as returning from the
     * text-entry screen, keep the edits in myInfo instead of reloading. The exit button and a
     * successful save both clear it.
     */
    private boolean isProceed = false;
    /**
     * isDeclare selects the declare form, request and validation over the annual ones.
     * isSuccessful records that details were loaded and makes the next button save instead of
     * reload.
     */
    boolean isDeclare, isSuccessful = false;
    /**
     * next() saves only when policyId is above 0. isDomicTrans equal to 1 shows the
     * current-residence rows and relabels the household address.
     */
    int policyId, isDomicTrans;
    MyInfoModel myInfo;
    /**
     * On reapply, the stored request id and the stored household region codes are used instead of
     * the login region.
     */
    private boolean isReapply;
    /**
     * Controls how many household-address tabs stay locked in declare reapply. When the value is
     * not "3", a change of district also triggers queryAreaCode.
     */
    private String isReapplyPolicyLevel;
    /**
     * Row containers inside the rebuilt form, bound in loadingView; they are the click targets
     * that onClick tells apart by id.
     */
    private LinearLayout contentContainer, accountTypeRow, maritalRow, settingTimeRow, familyTimeRow, accountAddressRow,
            accountAddressDetailRow, todayAddressDetailRow, workUnitRow;
    LinearLayout todayAddressRow, todayAddressPickerRow;
    private Button exitButton;
    Button nextButton;
    private TextView nameText, sexText, birthdayText, idCardText, accountTypeText, spouseLabel, accountTypeHint, maritalStatusHint, maritalStatusText, hintText, marriageTimeLabel, familyTimeText;
    TextView addressLabel, todayAddressText, todayAddressDetailText;
    /**
     * Tab strips of the two address dialogs. Each strip is recreated whenever its dialog opens.
     */
    TabLayout accountTabs, todayTabs;
    ListView accountProvinceList, accountCityList, accountAreaList, accountStreetList, accountVillageList, accountGroupList,
            todayProvinceList, todayCityList, todayAreaList, todayStreetList, todayVillageList, todayGroupList;
    /**
     * One adapter per level and side, recreated with the lists each time a dialog opens;
     * onTabSelected swaps in the current list for the level it reopens.
     */
    private AreaAdapter2 accountProvinceAdapter, todayProvinceAdapter;
    AreaAdapter2 accountCityAdapter, accountAreaAdapter, accountStreetAdapter, accountVillageAdapter, accountGroupAdapter,
            todayCityAdapter, todayAreaAdapter, todayStreetAdapter, todayVillageAdapter, todayGroupAdapter;
    /**
     * Held in fields so the group-level handlers can close the dialog once the final level is
     * picked.
     */
    private AlertDialog accountAddressDialog;
    AlertDialog todayAddressDialog;
    /**
     * Loaded region trees that let each picker reopen at the saved position. They are written only
     * on the UI thread, either by a background load's hop back or by the group handlers.
     */
    private AddressInfoDataModel accountAddressModel;
    AddressInfoDataModel todayAddressModel;
    /**
     * Set by every household-level click and cleared only at the group level within this class.
     */
    boolean addressClickLocked = false; // 防止户籍地址级联选择重复点击
    /**
     * Generation counters for the background address-model loads. Each load takes a number and
     * stores its result only if that number is still the latest, so a slow old load cannot
     * overwrite a newer one. Example: load A takes 1 and load B takes 2; if A finishes last it
     * sees 1 != 2 and its result is dropped. The group handlers also bump the counter before
     * editing the model by hand.
     */
    private int todayAddressLoadSeq, accountAddressLoadSeq;
    /**
     * Placeholders shown when an address is unset or its name lookup fails. Both are saved and
     * restored with the instance state.
     */
    String householdRegistrationHint = "请选择", nowHouseholdRegistrationHint = "外省户籍请选择现户籍地";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        // Registers this screen with the application singleton, whose finishActivity calls are
        // used below to close it.
        JiShengApplication.getInstance().addActivity(this);
        // Flags are read before anything else so that onResume, which runs after onCreate, already
        // knows the mode, policy and reapply state when it loads. The form itself is built later,
        // in onResume or in a load callback, not here.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back every value written in onSaveInstanceState; this runs before onResume.
        // Because isProceed is restored as well, onResume does not fetch again after recreation
        // and the restored myInfo is shown instead. The isDeclare default of true matches the
        // default used by getIntentData.
        selectedFlag = savedInstanceState.getInt("selectedFlag");
        policyId = savedInstanceState.getInt("policyId");
        isDomicTrans = savedInstanceState.getInt("isDomicTrans");
        myInfo = savedInstanceState.getParcelable("myInfoModel");
        isProceed = savedInstanceState.getBoolean("isProceed");
        isSuccessful = savedInstanceState.getBoolean("isSuccessful");
        isDeclare = savedInstanceState.getBoolean("isDeclare", true);
        isReapply = savedInstanceState.getBoolean("isReapply", false);
        householdRegistrationHint = savedInstanceState.getString("householdRegistrationHint");
        nowHouseholdRegistrationHint = savedInstanceState.getString("nowHouseholdRegistrationHint");
        isReapplyPolicyLevel = savedInstanceState.getString("isReapplyPolicyLevel");

        // A null model is replaced with an empty one, because the rebuilt form and the click
        // handlers read myInfo without checking for null.
        if (myInfo == null) {
            myInfo = new MyInfoModel();
        }
        // 恢复状态后重建表单视图
        contentContainer.removeAllViews();
        // The view hierarchy is new after recreation, so the form is built again with this
        // activity as its FormItemListener and the row fields get bound to the new views.
        View declareView = isDeclare ? DeclareFormViews.createDeclareView(activity, this) : DeclareFormViews.createYearCarefulView(activity, this);
        contentContainer.addView(declareView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads once per instance until isProceed is cleared. In annual mode, JSON saved by a
        // successful annual save is reused instead of asking the server. In declare mode, or when
        // nothing is saved, loadMyInfo fetches the details from the server.
        if (!isProceed) {
            String savedInfo = SharedPrefs.getString(ResourceUtils.getString(R.string.todayMyInfo), "");
            if (!isDeclare && !TextUtils.isEmpty(savedInfo)) {
                try {
                    // Loading from prefs counts as a successful load, so the button saves straight
                    // away without a server round trip.
                    myInfo = new Gson().fromJson(savedInfo, MyInfoModel.class);
                    isSuccessful = true;
                    nextButton.setText("下一步");
                    nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_next_clickable_true_bg, null));
                    contentContainer.removeAllViews();
                    AppLog.warn("MyInformationActivity", myInfo.toString());
                    AppLog.warn("MyInformationActivity", myInfo.getSpouseGUID() + "MyInformationActivity");
                    View declareView = isDeclare ? DeclareFormViews.createDeclareView(activity, this) : DeclareFormViews.createYearCarefulView(activity, this);
                    contentContainer.addView(declareView);
                } catch (Exception e) {
                    // If the saved JSON cannot be parsed or the form cannot be built, the server
                    // copy is fetched instead.
                    loadMyInfo();
                }
            } else {
                loadMyInfo();
            }
            // Set even after a failed load. A failed load leaves the next button labelled as a
            // retry, and tapping it calls loadMyInfo again.
            isProceed = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedFlag", selectedFlag);
        outState.putInt("policyId", policyId);
        outState.putInt("isDomicTrans", isDomicTrans);
        // Stored with putParcelable, so MyInfoModel must stay Parcelable for instance-state saving
        // to work.
        outState.putParcelable("myInfoModel", myInfo);
        outState.putBoolean("isProceed", isProceed);
        outState.putBoolean("isSuccessful", isSuccessful);
        outState.putBoolean("isDeclare", isDeclare);
        outState.putBoolean("isReapply", isReapply);
        outState.putString("householdRegistrationHint", householdRegistrationHint);
        outState.putString("nowHouseholdRegistrationHint", nowHouseholdRegistrationHint);
        outState.putString("isReapplyPolicyLevel", isReapplyPolicyLevel);
    }

    private void getIntentData() {
        // Every value comes from SharedPrefs; nothing is read from the launching Intent. The
        // defaults are declare mode, policy 0 (which later stops next() from saving), isDomicTrans
        // 0, no reapply, and an empty level string.
        isDeclare = SharedPrefs.getBoolean(ResourceUtils.getString(R.string.isDeclare), true);
        policyId = SharedPrefs.getInt(ResourceUtils.getString(R.string.policyId), 0);
        isDomicTrans = SharedPrefs.getInt(ResourceUtils.getString(R.string.isDomicTrans), 0);
        isReapply = SharedPrefs.getBoolean(ResourceUtils.getString(R.string.isReapply), false);
        isReapplyPolicyLevel = SharedPrefs.getString(ResourceUtils.getString(R.string.isReapplyPolicyLevel), "");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setVisibility(View.VISIBLE);
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ic_arrow_back_white_24dp);
        // The bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws nothing for a drawable that has none.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        back.setCompoundDrawables(drawable, null, null, null);
        back.setText("");
        title.setText("本人信息");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        // Back goes through onClick, which passes it through the double-tap guard before finishing
        // the top activity.
        back.setOnClickListener(this);
    }

    @Override
    public void loadingView(View rootView) {
        // Binds the form's rows and value labels from the root view it receives, then fills them.
        // Every rebuild replaces the views these fields point at, so refreshInfoViews only works
        // on the current form after this has run.
        accountTypeRow = rootView.findViewById(R.id.ll_accountType_input);
        maritalRow = rootView.findViewById(R.id.ll_marital_input);
        settingTimeRow = rootView.findViewById(R.id.ll_settingTime_input);
        familyTimeRow = rootView.findViewById(R.id.ll_familyTime_input);
        accountAddressRow = rootView.findViewById(R.id.ll_account_address_input);
        accountAddressDetailRow = rootView.findViewById(R.id.ll_account_address_detail_input);
        todayAddressRow = rootView.findViewById(R.id.ll_today_address_input);
        todayAddressPickerRow = rootView.findViewById(R.id.ll_today_address_picker_input);
        todayAddressDetailRow = rootView.findViewById(R.id.ll_today_address_detail_input);
        workUnitRow = rootView.findViewById(R.id.ll_work_unit_input);

        nameText = rootView.findViewById(R.id.tv_information_name);
        sexText = rootView.findViewById(R.id.tv_information_sex);
        birthdayText = rootView.findViewById(R.id.tv_information_birthDay);
        idCardText = rootView.findViewById(R.id.tv_information_idCard);
        accountTypeHint = rootView.findViewById(R.id.tv_information_accountType_hint);
        accountTypeText = rootView.findViewById(R.id.tv_information_accountType);
        maritalStatusHint = rootView.findViewById(R.id.tv_information_maritalStatus_hint);
        maritalStatusText = rootView.findViewById(R.id.tv_information_maritalStatus);
        hintText = rootView.findViewById(R.id.tv_information_settingTime_hint);
        marriageTimeLabel = rootView.findViewById(R.id.tv_information_settingTime);
        familyTimeText = rootView.findViewById(R.id.tv_information_familyTime);
        addressLabel = rootView.findViewById(R.id.tv_information_address);
        accountAddressText = rootView.findViewById(R.id.tv_information_address_input);
        accountAddressDetailText = rootView.findViewById(R.id.tv_information_address_detail_input);
        todayAddressText = rootView.findViewById(R.id.tv_information_today_address_input);
        todayAddressDetailText = rootView.findViewById(R.id.tv_information_today_address_detail_input);
        workUnitText = rootView.findViewById(R.id.tv_information_work_unit_input);
        // Fills the freshly bound views from myInfo and wires their click listeners.
        refreshInfoViews();
    }

    private void initView() {
        // Only the views outside the rebuilt form are found here; the form's own rows are bound in
        // loadingView.
        spouseLabel = findViewById(R.id.tv_spouse);
        contentContainer = findViewById(R.id.ll_declareForm);
        exitButton = findViewById(R.id.btn_exit);
        nextButton = findViewById(R.id.btn_next);
    }

    private void initData() {
        // Province lists are requested at start-up so that both pickers have a first level to
        // show. Each dialog reads whatever the lists hold when it opens.
        loadProvinceList();
        exitButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A single guard keyed on the view id drops rapid repeat taps for every button and row
        // handled below.
        if (FastClickGuard.isFastDoubleClick(v.getId())) return;
        if (v.getId() == R.id.back) {
            // Finishes whichever activity is on top of the app's stack, which is this screen while
            // it is in front.
            JiShengApplication.getInstance().finishActivity(JiShengApplication.getInstance().getTopActivity());
        } else if (v.getId() == R.id.btn_exit) {
            isProceed = false;
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.btn_next) {
            // Before a successful load the button acts as a retry and reloads the details; after a
            // successful load it saves them.
            if (isSuccessful) {
                next();
            } else {
                loadMyInfo();
            }
        } else if (v.getId() == R.id.ll_account_address_detail_input) { // 户籍地详细地址
            // Text fields open the entry screen seeded with the current value. Type 1 is passed
            // only for the ID number and type 2 for every other field. The edited value comes back
            // through completeSettingAdd.
            openEditSettingPage("详细地址", 2, v, myInfo.getUserAcoountAddressInfo());
        } else if (v.getId() == R.id.ll_work_unit_input) { // 工作单位
            openEditSettingPage("工作单位", 2, v, myInfo.getUserWorkUnits());
        } else if (v.getId() == R.id.ll_accountType_input) {
            showAccountTypeDialog();
        } else if (v.getId() == R.id.ll_marital_input) {
            showMaritalStatusDialog();
        } else if (v.getId() == R.id.ll_account_address_input) { // 户籍地址
            showAccountAddressDialog();
        } else if (v.getId() == R.id.ll_name_input) {
            openEditSettingPage("姓名", 2, v, myInfo.getName());
        } else if (v.getId() == R.id.ll_idCard_input) {
            openEditSettingPage("身份证号", 1, v, myInfo.getIDCardNo());
        } else if (v.getId() == R.id.ll_sex_input) {
            showSexDialog();
        } else if (v.getId() == R.id.ll_today_address_detail_input) { // 现居住地详细地址
            openEditSettingPage("详细地址", 2, v, myInfo.getUserTodayAddressInfo());
        } else if (v.getId() == R.id.ll_today_address_picker_input) {
            showTodayAddressDialog();
        } else if (v.getId() == R.id.ll_familyTime_input) {// 结婚时间
            // Seeds the picker with the stored time, formatted, or with an empty string when none
            // is set. The picked date must be strictly after the birthday: with a birthday of
            // 1990-05-12, both 1990-05-12 and any earlier day are rejected. If either date fails
            // to parse, the date is accepted without this check.
            DialogUtils.showDatePicker(activity, ValidateUtils.formatDate(TextUtils.isEmpty(myInfo.getSettingFamilyTime()) ? "" : myInfo.getSettingFamilyTime()), (dateStr, sdf) -> {
                try {
                    Date date = sdf.parse(ValidateUtils.formatDate(myInfo.getBirthday()));
                    Date time2 = sdf.parse(dateStr);
                    if (time2.after(date)) {
                        familyTimeText.setText(ValidateUtils.formatDate(dateStr));
                        // The raw picker string is stored while the label shows its formatted
                        // form; both label and title turn blue to mark the field as filled.
                        myInfo.setSettingFamilyTime(dateStr);
                        familyTimeText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                        marriageTimeLabel.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                    } else {
                        toast("结婚日期不能早于或等于出生日期");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    familyTimeText.setText(ValidateUtils.formatDate(dateStr));
                    myInfo.setSettingFamilyTime(dateStr);
                    familyTimeText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                    marriageTimeLabel.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                }
            });
        }
    }

    private void showMaritalStatusDialog() {
        // The option ids 0 to 4 are the same codes that myInfo stores and getMaritalStatusText
        // maps back. Only the option matching the current status is marked, so an unset status of
        // -1 marks none.
        List<TieModel> tieList = new ArrayList<>();
        tieList.add(new TieModel("初婚", 0).setSelect(myInfo.getMaritalStatus() == 0));
        tieList.add(new TieModel("再婚", 1).setSelect(myInfo.getMaritalStatus() == 1));
        tieList.add(new TieModel("复婚", 2).setSelect(myInfo.getMaritalStatus() == 2));
        tieList.add(new TieModel("离异", 3).setSelect(myInfo.getMaritalStatus() == 3));
        tieList.add(new TieModel("丧偶", 4).setSelect(myInfo.getMaritalStatus() == 4));
        View maritalDialogView = View.inflate(activity, R.layout.dialog_two_spinner, null);
        // Not cancelable, so it closes only through an option or the cancel button.
        Dialog maritalDialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.MarkAlertDialog).setView(maritalDialogView).create();
        maritalDialog.setCancelable(false);
        RecyclerView recycler = maritalDialogView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        TieAdapter adapter = new TieAdapter(activity, tieList, (view, position) -> {
            if (FastClickGuard.isFastDoubleClick()) return;
            // The dialog is dismissed first, then the label, the colours and myInfo take the
            // picked option's title and id.
            com.dou361.dialogui.DialogUIUtils.dismiss(maritalDialog);
            TieModel model = tieList.get(position);
            maritalStatusText.setText(model.getTitle());
            maritalStatusText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            maritalStatusHint.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            myInfo.setMaritalStatus(model.getId());
            // 离异、丧偶状态后，隐藏配偶字段
            if (myInfo.getMaritalStatus() == 3 || myInfo.getMaritalStatus() == 4) {
                spouseLabel.setVisibility(View.GONE);
            } else {
                spouseLabel.setVisibility(View.VISIBLE);
            }

            // Any pick shows the time row, relabels it for the new status and clears the stored
            // time. A time picked under the previous status therefore cannot be saved with the new
            // one, and checkInfoComplete flags the empty time until a new one is picked.
            if (settingTimeRow.getVisibility() != View.VISIBLE) settingTimeRow.setVisibility(View.VISIBLE);
            setMarriageTimeLabel(marriageTimeLabel);
            myInfo.setSettingFamilyTime("");
            familyTimeText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
            // The prompt depends on the status: status 3 asks for the divorce certificate date,
            // status 4 shows a plain 请选择, and the rest ask for the marriage certificate date.
            if (myInfo.getMaritalStatus() == 3) {
                familyTimeText.setText("请选择离婚证登记时间");
            } else if (myInfo.getMaritalStatus() == 4) {
                familyTimeText.setText("请选择");
            } else {
                familyTimeText.setText("请选择结婚证登记时间");
            }
        });
        recycler.setAdapter(adapter);
        Button cancel = maritalDialogView.findViewById(R.id.btnCancel);
        cancel.setOnClickListener(v1 -> {
            if (FastClickGuard.isFastDoubleClick()) return;
            com.dou361.dialogui.DialogUIUtils.dismiss(maritalDialog);
        });
        // The dialog is anchored to the bottom and sized after show(), once its window exists.
        maritalDialog.show();
        Window window = maritalDialog.getWindow();
        if (window != null) window.setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = maritalDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // The width is the screen width minus 10dp on each side. Example: a 1080px screen at
        // density 3 gives a 60px margin and a 1020px dialog.
        int margin = DensityUtils.dp2px(activity, 10.0F) * 2;
        params.width = dm.widthPixels - margin;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        maritalDialog.getWindow().setAttributes(params);
    }

    /**
     * 网络请求失败（如网络延迟），提示并重试
     */
    final void showNetworkRetryDialog(String province, String city, String area, String street, String village, String group, LinearLayout row) {
        // Offers one button that reloads the household address model with the same codes and row.
        // The dialog stays cancelable, so closing it by back or by an outside touch skips the
        // retry.
        View delayRetryDialogView = View.inflate(activity, R.layout.dialog_network_delay_retry, null);
        AlertDialog delayRetryDialog = new android.app.AlertDialog.Builder(activity).setView(delayRetryDialogView).create();
        TextView hintTextView = delayRetryDialogView.findViewById(R.id.tv_hint);
        hintTextView.setText("网络延迟，请重试");

        Window mWindow = delayRetryDialog.getWindow();
        if (mWindow != null) {
            mWindow.setBackgroundDrawableResource(R.drawable.view_update_dialog_bg);
        }
        delayRetryDialog.show();

        delayRetryDialogView.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            if (FastClickGuard.isFastDoubleClick(view.getId())) return;
            com.dou361.dialogui.DialogUIUtils.dismiss(delayRetryDialog);
            loadAccountAddressModel(province, city, area, street, village, group, row);
        });
    }

    /**
     * 加载现居住地地址数据
     */
    final void loadTodayAddressModel(String province, String city, String area, String street, String village, String group, LinearLayout row) {
        // The row is made unclickable before the load starts, and it is handed to
        // AddressViewListener together with the load.
        row.setClickable(false);
        // Pre-increment, so this load holds the new highest number and any load already running
        // becomes stale.
        final int seq = ++todayAddressLoadSeq;
        // getDataModel runs on a plain background thread. Only the assignment hops back to the
        // main thread, so todayAddressModel is written only on the UI thread and the counter check
        // cannot race with the picker handlers.
        new Thread(() -> {
            AddressInfoDataModel loaded = AddressInfoDataModel.getDataModel(province, city, area, street, village, group, new AddressViewListener(this, row));
            runOnUiThread(() -> {
                if (seq == todayAddressLoadSeq) todayAddressModel = loaded;
            });
        }).start();
    }

    /**
     * 户籍地址
     */
    private void loadAccountAddressModel(String province, String city, String area, String street, String village, String group, LinearLayout row) {
        // Unlike the current-residence load, this one shows a loading dialog. The dialog, the row
        // and all six codes are passed to AddressLoadListener. Levels that are not known yet are
        // passed as empty strings, as refreshInfoViews does when it loads only the default region.
        Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
        row.setClickable(false);
        final int seq = ++accountAddressLoadSeq;
        // Same counter scheme as loadTodayAddressModel: the result is kept only if no newer load
        // or group pick has bumped accountAddressLoadSeq in the meantime.
        new Thread(() -> {
            AddressInfoDataModel loaded = AddressInfoDataModel.getDataModel(province, city, area, street, village, group, new AddressLoadListener(this, row, dialog, province, city, area, street, village, group));
            runOnUiThread(() -> {
                if (seq == accountAddressLoadSeq) accountAddressModel = loaded;
            });
        }).start();
    }

    private void loadProvinceList() {
        // An empty parent code requests the top level, the provinces.
        ApiRequestHelper.sendRequest("", false, "MyInformationActivity", new ApiRequestHelper.ResponseListener() {

            @Override
            public void onResponseConfirm(AnalyticallyModel model) {
                // A null model or message leaves the previous lists in place, with no message
                // shown.
                if (model != null && model.getMessage() != null) {
                    // Both lists are replaced, not cleared in place. An adapter built earlier
                    // keeps the old list until onTabSelected calls setAreas with the new one.
                    accountProvinces = new ArrayList<>();
                    todayProvinces = new ArrayList<>();
                    // The cast relies on Gson having parsed the untyped message as an ArrayList of
                    // LinkedTreeMap. Each map goes back to JSON and is parsed into the typed
                    // model.
                    for (LinkedTreeMap<String, Object> mapData : (ArrayList<LinkedTreeMap<String, Object>>) model.getMessage()) {
                        String data = new Gson().toJson(mapData);
                        AppLog.warn("MyInformationActivity", data);
                        accountProvinces.add(new Gson().fromJson(data, AddressNextDataModel.class));
                        // Parsed twice so each picker gets its own AddressNextDataModel objects
                        // and the two sides never share one.
                        todayProvinces.add(new Gson().fromJson(data, AddressNextDataModel.class));
                    }
                }
            }

            @Override
            public void onResponseFailure(AnalyticalModel analyticalModel) {
                // Failure and error show the same toast, posted to the main thread.
                runOnUiThread(() -> toast("网络错误，获取失败"));
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(() -> toast("网络错误，获取失败"));
            }
        });
    }

    /**
     * 户籍地址各级列表的点击事件
     */
    private void bindAccountAddressListeners() {
        // 户籍地省
        accountProvinceList.setOnItemClickListener((parent, view, position, id) -> {
            // Each level first takes the shared lock so a second tap cannot start a parallel
            // request. Within this method, only the group-level handler releases it.
            if (addressClickLocked) return;
            addressClickLocked = true;
            // The position indexes the field list, not the adapter, so the list shown and
            // accountProvinces must hold the same items in the same order.
            selectedAccountProvince = accountProvinces.get(position);
            // The picked item's code is the parent code for the next level's request, and the
            // callback receives this activity.
            ApiRequestHelper.sendRequest(selectedAccountProvince.getIndexcode(), false, "MyInformationActivity", new CityListCallback(this));
        });

        // 户籍地市
        accountCityList.setOnItemClickListener((parent, view, position, id) -> {
            if (addressClickLocked) return;
            addressClickLocked = true;
            selectedAccountCity = accountCities.get(position);
            ApiRequestHelper.sendRequest(selectedAccountCity.getIndexcode(), false, "MyInformationActivity", new AreaListCallback(this));
        });
        //户籍地区
        accountAreaList.setOnItemClickListener((parent, view, position, id) -> {
            if (addressClickLocked) return;
            addressClickLocked = true;
            selectedAccountArea = accountAreas.get(position);
            ApiRequestHelper.sendRequest(selectedAccountArea.getIndexcode(), false, "MyInformationActivity", new StreetListCallback(this));
        });
        //户籍地街道
        accountStreetList.setOnItemClickListener((parent, view, position, id) -> {
            if (addressClickLocked) return;
            addressClickLocked = true;
            selectedAccountStreet = accountStreets.get(position);
            // Each middle level follows the same pattern: remember the pick, then fetch its
            // children with a level-specific callback.
            ApiRequestHelper.sendRequest(selectedAccountStreet.getIndexcode(), false, "MyInformationActivity", new VillageListCallback(this));
        });
        //户籍地社区/村
        accountVillageList.setOnItemClickListener((parent, view, position, id) -> {
            if (addressClickLocked) return;
            addressClickLocked = true;
            selectedAccountVillage = accountVillages.get(position);
            // The village pick fetches the group list, the last level.
            ApiRequestHelper.sendRequest(selectedAccountVillage.getIndexcode(), false, "MyInformationActivity", new MyInformationAreaCallback(this));
        });
        //户籍地所在组
        accountGroupList.setOnItemClickListener((parent, view, position, id) -> {
            // The group level sends no request; picking a group completes the address.
            if (addressClickLocked) return;
            addressClickLocked = true;
            selectedAccountGroup = accountGroups.get(position);
            // If a model is already loaded, bumping the counter makes any background load still
            // running stale, so it cannot replace the model updated here. Each level's selection
            // is stored together with the list of its children. Without a model, a fresh load
            // starts from the six picked codes.
            if (accountAddressModel != null) {
                accountAddressLoadSeq++;
                accountAddressModel.setProvinceModel(selectedAccountProvince, accountCities);
                accountAddressModel.setCityModel(selectedAccountCity, accountAreas);
                accountAddressModel.setAresModel(selectedAccountArea, accountStreets);
                accountAddressModel.setStreet(selectedAccountStreet, accountVillages);
                accountAddressModel.setVillage(selectedAccountVillage, accountGroups);
                accountAddressModel.setGroupModel(selectedAccountGroup);
            } else {
                loadAccountAddressModel(selectedAccountProvince.getIndexcode(), selectedAccountCity.getIndexcode(), selectedAccountArea.getIndexcode(), selectedAccountStreet.getIndexcode(), selectedAccountVillage.getIndexcode(), selectedAccountGroup.getIndexcode(), accountAddressRow);
            }
            // 重新申请时，所选区县与已存区县不同则查询
            if (isDeclare && isReapply && !isReapplyPolicyLevel.equals("3")) {
                // Only a district that differs from the stored household district calls
                // queryAreaCode, so picking the same district again sends no request.
                if (!SharedPrefs.getString(ResourceUtils.getString(R.string.domicAreaCode), "").equals(selectedAccountArea.getIndexcode())) {
                    queryAreaCode(selectedAccountArea.getIndexcode());
                }
            }

            // The label text is fetched from the server by group code. When offline,
            // loadAddressName clears the codes at once and the assignments below then set them
            // again. Online, the codes are cleared only if the later response fails.
            loadAddressName(accountAddressText, selectedAccountGroup.getIndexcode(), false);
            addressLabel.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            // The group code becomes the address code, with the province, city and district codes
            // stored next to it. Street and village codes are not written here.
            myInfo.setUserAcoountAddressCode(selectedAccountGroup.getIndexcode());
            myInfo.setAreaCodeSheng(selectedAccountProvince.getIndexcode());
            myInfo.setAreaCodeShi(selectedAccountCity.getIndexcode());
            myInfo.setAreaCodeQu(selectedAccountArea.getIndexcode());
            // Released after every step above, so the next opening of the picker starts unlocked.
            addressClickLocked = false;
            com.dou361.dialogui.DialogUIUtils.dismiss(accountAddressDialog);
        });
    }

    /**
     * 查询区县编码
     */
    final void queryAreaCode(String newAreaCode) {
        // When online, a loading dialog is shown and the region search gets the new district code
        // plus the stored old one. MyInformationCallback receives the same codes and the dialog.
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "查询中...", true, false, false, true).show();
            String oldAreaCode = SharedPrefs.getString(ResourceUtils.getString(R.string.domicOldAreaCode), "");
            ApprovalProcessHttpUtils.searchAreaCode(newAreaCode, "", new MyInformationCallback(this, dialog, newAreaCode, oldAreaCode));
        } else {
            // When offline, the next button is disabled with its grey background before the
            // non-cancelable notice is shown. Closing the notice does not enable the button again
            // within this method.
            nextButton.setClickable(false);
            nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_next_clickable_false_bg, null));
            View dialogView = View.inflate(activity, R.layout.dialog_network_delay_retry, null);
            Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).setView(dialogView).create();
            TextView hintTextView = dialogView.findViewById(R.id.tv_hint);
            hintTextView.setText("网络异常，请检查网络连接！");
            Window mWindow = dialog.getWindow();
            if (mWindow != null) {
                mWindow.setBackgroundDrawableResource(R.drawable.view_update_dialog_bg);
            }
            dialog.setCancelable(false);
            dialog.show();

            dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                if (FastClickGuard.isFastDoubleClick(v.getId())) return;
                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
            });
        }
    }

    /**
     * 现居住地
     */
    private void bindTodayAddressListeners() {
        // 现居住地省
        todayProvinceList.setOnItemClickListener((parent, view, position, id) -> {
            // The current-residence picker guards repeat taps with FastClickGuard, keyed on the
            // tapped item view's id, instead of the shared lock used by the household picker.
            if (FastClickGuard.isFastDoubleClick(view.getId())) return;
            // As on the household side, the position indexes the field list, which must match what
            // the adapter shows.
            selectedTodayProvince = todayProvinces.get(position);
            ApiRequestHelper.sendRequest(selectedTodayProvince.getIndexcode(), false, "MyInformationActivity", new AddressProvinceCallback(this));
        });
        // 现居住地市
        todayCityList.setOnItemClickListener((parent, view, position, id) -> {
            if (FastClickGuard.isFastDoubleClick(view.getId())) return;
            selectedTodayCity = todayCities.get(position);
            ApiRequestHelper.sendRequest(selectedTodayCity.getIndexcode(), false, "MyInformationActivity", new AddressCityCallback(this));
        });
        //现居住地区
        todayAreaList.setOnItemClickListener((parent, view, position, id) -> {
            if (FastClickGuard.isFastDoubleClick(view.getId())) return;
            selectedTodayArea = todayAreas.get(position);
            ApiRequestHelper.sendRequest(selectedTodayArea.getIndexcode(), false, "MyInformationActivity", new AddressAreaCallback(this));
        });
        //现居住地街道
        todayStreetList.setOnItemClickListener((parent, view, position, id) -> {
            if (FastClickGuard.isFastDoubleClick(view.getId())) return;
            selectedTodayStreet = todayStreets.get(position);
            ApiRequestHelper.sendRequest(selectedTodayStreet.getIndexcode(), false, "MyInformationActivity", new AddressStreetCallback(this));
        });
        //现居住地社区/村
        todayVillageList.setOnItemClickListener((parent, view, position, id) -> {
            if (FastClickGuard.isFastDoubleClick(view.getId())) return;
            selectedTodayVillage = todayVillages.get(position);
            // The village pick fetches the group list; the group pick below completes the address.
            ApiRequestHelper.sendRequest(selectedTodayVillage.getIndexcode(), false, "MyInformationActivity", new AddressInfoCallback(this));
        });
        //现居住地所在组
        todayGroupList.setOnItemClickListener((parent, view, position, id) -> {
            if (FastClickGuard.isFastDoubleClick(view.getId())) return;
            selectedTodayGroup = todayGroups.get(position);
            // Same model update as the household group handler, counter bump included, but with no
            // reapply region check.
            if (todayAddressModel != null) {
                todayAddressLoadSeq++;
                todayAddressModel.setProvinceModel(selectedTodayProvince, todayCities);
                todayAddressModel.setCityModel(selectedTodayCity, todayAreas);
                todayAddressModel.setAresModel(selectedTodayArea, todayStreets);
                todayAddressModel.setStreet(selectedTodayStreet, todayVillages);
                todayAddressModel.setVillage(selectedTodayVillage, todayGroups);
                todayAddressModel.setGroupModel(selectedTodayGroup);
            } else {
                loadTodayAddressModel(selectedTodayProvince.getIndexcode(), selectedTodayCity.getIndexcode(), selectedTodayArea.getIndexcode(), selectedTodayStreet.getIndexcode(), selectedTodayVillage.getIndexcode(), selectedTodayGroup.getIndexcode(), todayAddressPickerRow);
            }
            // Only the group code is stored for the current residence. The separate
            // current-residence region codes in myInfo are not changed here.
            loadAddressName(todayAddressText, selectedTodayGroup.getIndexcode(), true);
            myInfo.setUserTodayAddressCode(selectedTodayGroup.getIndexcode());
            com.dou361.dialogui.DialogUIUtils.dismiss(todayAddressDialog);
        });
    }

    private String getMaritalStatusText() {
        String maritalStatusText;
        // Maps the stored code to its label. -1 and any unknown code show 请选择, which the callers
        // test for.
        switch (myInfo.getMaritalStatus()) {
            case 0:
                maritalStatusText = "初婚";
                break;
            case 1:
                maritalStatusText = "再婚";
                break;
            case 2:
                maritalStatusText = "复婚";
                break;
            case 3:
                maritalStatusText = "离异";
                break;
            case 4:
                maritalStatusText = "丧偶";
                break;
            case -1:
            default:
                maritalStatusText = "请选择";
                break;
        }
        // 本地尚未保存婚姻状况时，保存当前值
        if (SharedPrefs.getInt(ResourceUtils.getString(R.string.submittedMaritalStatus), -1) == -1) {
            // The value is written only while the key still holds -1 or is absent, so the first
            // real status seen sticks. Example: a first call with status 2 stores 2, and later
            // calls with 0 leave it at 2. A first call with -1 stores -1, so the next call can
            // still overwrite it.
            SharedPrefs.putInt(ResourceUtils.getString(R.string.submittedMaritalStatus), myInfo.getMaritalStatus());
        }
        return maritalStatusText;
    }

    /**
     * 申报时根据登录用户的身份证号生成本人信息，否则返回 null
     */
    private MyInfoModel buildSelfInfoFromIdCard() {
        // Returns null outside declare mode; callers then fall back to an empty model.
        MyInfoModel myInfo = null;
        if (isDeclare) {
            // Sex and birth date are derived from the logged-in user's ID number. The guid, phone
            // and name come from the same login record.
            IdCardNumber idCard = new IdCardNumber(UserInfo.getInstance().getModel().getIdcard_no());
            int sex = idCard.getGender(false); // 0:女；1:男
            // The parts are joined with dashes and normalised by parsing and reformatting. For
            // example, parts 1990, 5 and 12 give 1990-5-12, which the lenient SimpleDateFormat
            // reads as 12 May 1990. If parsing fails, the joined string is kept as the birthday.
            String birthday = idCard.getBirthYear() + "-" + idCard.getBirthMonth() + "-" + idCard.getBirthDay();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                birthday = CommonUtils.formatDateTime(sdf.parse(birthday));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            myInfo = new MyInfoModel(UserInfo.getInstance().getModel().getGuid(), UserInfo.getInstance().getModel().getPhone(), UserInfo.getInstance().getModel().getIdcard_no(), UserInfo.getInstance().getModel().getName(), sex, birthday);
        }
        return myInfo;
    }

    /**
     * 显示基本信息
     */
    private void refreshInfoViews() {
        // Clickable rows are wired on every call because each rebuild creates new row views. The
        // name, sex, birthday and ID rows are not given the listener here.
        hintText.setVisibility(View.VISIBLE);
        workUnitRow.setOnClickListener(this);
        familyTimeRow.setOnClickListener(this);
        maritalRow.setOnClickListener(this);
        accountAddressRow.setOnClickListener(this);
        accountAddressDetailRow.setOnClickListener(this);
        todayAddressPickerRow.setOnClickListener(this);
        todayAddressDetailRow.setOnClickListener(this);
        accountTypeRow.setOnClickListener(this);

        // With no model nothing is filled, and the rows keep the text from their layout.
        if (myInfo != null) {
            if (!TextUtils.isEmpty(myInfo.getName())) {
                nameText.setText(myInfo.getName());
                nameText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            } else {
                nameText.setText("请填写");
                nameText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
            }

            // After a successful load, a name that differs from the login account's name disables
            // the next button and explains why. TextUtils.equals treats two nulls as equal, so two
            // missing names pass this check.
            if (isSuccessful && !TextUtils.equals(myInfo.getName(), UserInfo.getInstance().getModel().getName())) {
                nextButton.setText("下一步");
                nextButton.setClickable(false);
                nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_next_clickable_false_bg, null));
                showNameMismatchDialog();
            }

            // Sex -1 means unset. 1 shows as 男 and any other non-negative value as 女.
            if (myInfo.getSex() > -1) {
                sexText.setText(myInfo.getSex() == 1 ? "男" : "女");
                sexText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            } else {
                sexText.setText("请填写");
                sexText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
            }

            if (!TextUtils.isEmpty(myInfo.getBirthday())) {
                birthdayText.setText(ValidateUtils.formatDate(myInfo.getBirthday()));
                birthdayText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            } else {
                birthdayText.setText("请填写");
                birthdayText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
            }

            if (!TextUtils.isEmpty(myInfo.getIDCardNo())) {
                idCardText.setText(myInfo.getIDCardNo());
                idCardText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            } else {
                idCardText.setText("请填写");
                idCardText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
            }

            // The local shadows the TextView field of the same name, so the view is reached
            // through this.accountTypeText. Comparing with the unset label decides between grey
            // and blue.
            String accountTypeText = getAccountTypeText();
            if (accountTypeText.equals("请选择")) {
                this.accountTypeText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
            } else {
                this.accountTypeText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                accountTypeHint.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            }
            this.accountTypeText.setText(accountTypeText);

            // An unset status hides the time row. A set status shows the row with its label from
            // setMarriageTimeLabel and either the stored time or a status-specific prompt, as the
            // marital dialog does.
            String maritalStatusText = getMaritalStatusText();
            if (maritalStatusText.equals("请选择")) {
                this.maritalStatusText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
                settingTimeRow.setVisibility(View.GONE);
                spouseLabel.setVisibility(View.VISIBLE);
            } else {
                this.maritalStatusText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                maritalStatusHint.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                // 离异、丧偶状态后，隐藏配偶字段
                if (myInfo.getMaritalStatus() == 3 || myInfo.getMaritalStatus() == 4) {
                    spouseLabel.setVisibility(View.GONE);
                } else {
                    spouseLabel.setVisibility(View.VISIBLE);
                }
                settingTimeRow.setVisibility(View.VISIBLE);
                setMarriageTimeLabel(marriageTimeLabel);
                if (TextUtils.isEmpty(myInfo.getSettingFamilyTime())) {
                    if (myInfo.getMaritalStatus() == 3) {
                        familyTimeText.setText("请选择离婚证登记时间");
                    } else if (myInfo.getMaritalStatus() == 4) {
                        familyTimeText.setText("请选择");
                    } else {
                        familyTimeText.setText("请选择结婚证登记时间");
                    }
                    familyTimeText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
                } else {
                    familyTimeText.setText(ValidateUtils.formatDate(myInfo.getSettingFamilyTime()));
                    familyTimeText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                    marriageTimeLabel.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                }
            }
            this.maritalStatusText.setText(maritalStatusText);
            // When isDomicTrans is 1, the current-residence rows are shown and the household row
            // is relabelled. A current-residence code shorter than six characters counts as unset;
            // otherwise the picker model is loaded from its six stored codes and the name is
            // looked up.
            if (isDomicTrans == 1) {
                todayAddressRow.setVisibility(View.VISIBLE);
                addressLabel.setText("享受地户籍:");
                householdRegistrationHint = "请选择";
                if (TextUtils.isEmpty(myInfo.getUserTodayAddressCode()) || myInfo.getUserTodayAddressCode().length() < 6) {
                    this.todayAddressText.setText(nowHouseholdRegistrationHint);
                    this.todayAddressText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
                } else {
                    loadTodayAddressModel(myInfo.getTodayAreaCodeSheng(), myInfo.getTodayAreaCodeShi(), myInfo.getTodayAreaCodeQu(), myInfo.getTodayAreaCodeZhen(), myInfo.getTodayAreaCodeCun(), myInfo.getTodayAreaCodeZu(), todayAddressPickerRow);
                    loadAddressName(todayAddressText, myInfo.getUserTodayAddressCode(), true);
                    todayAddressText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                }

                if (!TextUtils.isEmpty(myInfo.getUserTodayAddressInfo())) {
                    todayAddressDetailText.setText(myInfo.getUserTodayAddressInfo());
                    todayAddressDetailText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                } else {
                    todayAddressDetailText.setText("请填写");
                    todayAddressDetailText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
                }

            } else {
                todayAddressRow.setVisibility(View.GONE);
                // Otherwise the current-residence row stays hidden and its fields are left as they
                // are.
                addressLabel.setText("户籍地址:");
                householdRegistrationHint = "请选择";
            }

            // 默认区划：重新申请时取户籍区划，否则取本地保存的区划
            String todayAreaCode, sheng, shi, qu;
            // The default region comes from the stored household codes on reapply and from the
            // login region otherwise. Despite its name, todayAreaCode holds whichever of those two
            // codes was chosen.
            if (isReapply) {
                todayAreaCode = SharedPrefs.getString(ResourceUtils.getString(R.string.domicAreaCode), "");
                sheng = SharedPrefs.getString(ResourceUtils.getString(R.string.domicAreaCodeSheng), "");
                shi = SharedPrefs.getString(ResourceUtils.getString(R.string.domicAreaCodeShi), "");
                qu = SharedPrefs.getString(ResourceUtils.getString(R.string.domicAreaCodeQu), "");
            } else {
                todayAreaCode = SharedPrefs.getString(ResourceUtils.getString(R.string.areaCode), "");
                sheng = SharedPrefs.getString(ResourceUtils.getString(R.string.areaCodeSheng), "");
                shi = SharedPrefs.getString(ResourceUtils.getString(R.string.areaCodeShi), "");
                qu = SharedPrefs.getString(ResourceUtils.getString(R.string.areaCodeQu), "");
            }

            // 户籍地址
            if (TextUtils.isEmpty(myInfo.getUserAcoountAddressCode()) || myInfo.getUserAcoountAddressCode().length() < 6) {
                this.loadAccountAddressModel(sheng, shi, qu, "", "", "", accountAddressRow);
                this.accountAddressText.setText(householdRegistrationHint);
                this.accountAddressText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
            } else {
                // 申报时已存地址不在默认区划内，则改用默认区划
                if (isDeclare && (!todayAreaCode.equals(myInfo.getAreaCodeSheng())
                        && !todayAreaCode.equals(myInfo.getAreaCodeShi()) && !todayAreaCode.equals(myInfo.getAreaCodeQu()))) {
                    this.loadAccountAddressModel(sheng, shi, qu, "", "", "", accountAddressRow);
                    loadAddressName(accountAddressText, todayAreaCode, false);
                } else {
                    // Otherwise the picker model is rebuilt from all six stored levels, so the
                    // dialog opens at the saved position.
                    this.loadAccountAddressModel(myInfo.getAreaCodeSheng(), myInfo.getAreaCodeShi(), myInfo.getAreaCodeQu(),
                            myInfo.getAreaCodeZhen(), myInfo.getAreaCodeCun(), myInfo.getAreaCodeZu(), accountAddressRow);
                    loadAddressName(accountAddressText, myInfo.getUserAcoountAddressCode(), false);
                }
                this.accountAddressText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                addressLabel.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            }

            // Detail and work-unit texts are shown as stored; empty means unfilled.
            if (!TextUtils.isEmpty(myInfo.getUserAcoountAddressInfo())) {
                this.accountAddressDetailText.setText(myInfo.getUserAcoountAddressInfo());
                this.accountAddressDetailText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            } else {
                this.accountAddressDetailText.setText("请填写");
                this.accountAddressDetailText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
            }

            if (!TextUtils.isEmpty(myInfo.getUserWorkUnits())) {
                this.workUnitText.setText(myInfo.getUserWorkUnits());
                this.workUnitText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            } else {
                this.workUnitText.setText("请填写");
                this.workUnitText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
            }
        }
    }

    /**
     * Saves the details. The loading dialog goes up first, and every exit path below dismisses it.
     * The checks run in this order: network, policyId above 0, then completeness.
     */
    private void next() {
        //验证个人信息是否填写完整
        Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();
        if (CommonUtils.isNetworkAvailable(activity)) {
            String requestId = "";
            // Reapply reuses the stored request id; a new application sends an empty one.
            if (isReapply) {
                requestId = SharedPrefs.getString(ResourceUtils.getString(R.string.requestId), "");
            }
            if (policyId > 0) {
                // checkInfoComplete also recolours the labels, so failing fields turn red even
                // though the toast is generic.
                if (checkInfoComplete(myInfo)) {
                    if (isDeclare) {
                        // Declare mode also sends the identity fields. Integer fields are sent as
                        // decimal strings, and the final "0" is a fixed argument.
                        ApprovalProcessHttpUtils.updateUserInfo(requestId, policyId + "", UserInfo.getInstance().getModel().getGuid(), myInfo.getBirthday(), myInfo.getSex() + "", myInfo.getName(), myInfo.getIDCardNo(), myInfo.getAccountType() + "", myInfo.getMaritalStatus() + "", myInfo.getUserWorkUnits(), myInfo.getSettingFamilyTime(),
                                myInfo.getUserAcoountAddressCode(), myInfo.getUserAcoountAddressInfo(), myInfo.getUserTodayAddressCode(), myInfo.getUserTodayAddressInfo(), "0", new Callback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // An error message ending in 401 is handled as an expired
                                        // token. The refresh token fetches a new access token, the
                                        // user is reloaded, and next() runs again with a new
                                        // loading dialog. Any other error ends the attempt with a
                                        // toast.
                                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                            CommonUtils.reportError(activity, e);
                                            ApiRequestHelper.fetchUserInfo("MyInformationActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                                                @Override
                                                public void onSuccess(String accessToken) {
                                                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                                    SharedPrefs.putString(ResourceUtils.getString(R.string.accessToken), accessToken);
                                                    UserInfo.getInstance().initUserInfo();
                                                    if (UserInfo.getInstance().isLogin()) {
                                                        // The retry repeats every check, the network and
                                                        // completeness tests included.
                                                        next(); // 调用自身
                                                    } else {
                                                        // Inside this listener, onError resolves to the
                                                        // listener's own onError(Exception), so a failed
                                                        // re-login shows the account error dialog.
                                                        onError(new IOException("登录接口返回JSON解析失败！JSON为：" + accessToken));
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                                    // The account error dialog is built on the main
                                                    // thread over the top activity, falling back to this
                                                    // screen.
                                                    MyInformationActivity.this.runOnUiThread(() -> {
                                                        Activity act = JiShengApplication.getInstance().getTopActivity();
                                                        ApiRequestHelper.showAccountErrorDialog(act != null ? act : activity);
                                                    });
                                                }
                                            });
                                        } else {
                                            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                            CommonUtils.reportError(activity, e);
                                            toast("网络错误，保存失败");
                                        }
                                    }

                                    @Override
                                    public void onResponse(Object response, int id) {
                                        // Dismissed before the result is inspected, so every
                                        // branch below leaves it closed.
                                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                        if (response instanceof AnalyticalModel) {
                                            AnalyticalModel model = (AnalyticalModel) response;
                                            if (model.getResult() == 1) {
                                                String data = new Gson().toJson(model.getMessage());
                                                try {
                                                    // The RecordId of the saved record becomes the
                                                    // stored request id for later screens. It is written
                                                    // only when it differs from the stored value.
                                                    int requestId = new JSONObject(data).getInt("RecordId");
                                                    if (!SharedPrefs.getString(ResourceUtils.getString(R.string.requestId), "").equals(requestId + "")) {
                                                        SharedPrefs.putString(ResourceUtils.getString(R.string.requestId), requestId + "");
                                                    }

                                                    // Cleared before leaving, so a later resume of this
                                                    // instance loads again.
                                                    isProceed = false;
                                                    // The marital status is stored for the following
                                                    // screens. The marriage time is stored only for
                                                    // status 0; otherwise an empty string overwrites any
                                                    // time left from an earlier save.
                                                    SharedPrefs.putInt(ResourceUtils.getString(R.string.tempMaritalStatus), myInfo.getMaritalStatus());
                                                    if (myInfo.getMaritalStatus() == 0) { // 初婚
                                                        SharedPrefs.putString(ResourceUtils.getString(R.string.tempMarriageTime), ValidateUtils.formatDate(myInfo.getSettingFamilyTime()));
                                                    } else {
                                                        SharedPrefs.putString(ResourceUtils.getString(R.string.tempMarriageTime), "");
                                                    }

                                                    Intent intent;
                                                    // Statuses 3 and 4 skip the spouse screen. The sex
                                                    // is passed on, and this screen finishes after the
                                                    // next one starts.
                                                    if ((myInfo.getMaritalStatus() == 3) || (myInfo.getMaritalStatus() == 4)) { // 离异、丧偶时跳过配偶信息
                                                        intent = new Intent(activity, ChildInformationActivity.class);
                                                    } else {
                                                        intent = new Intent(activity, SpouseInformationActivity.class);
                                                    }
                                                    intent.putExtra("sex", myInfo.getSex());
                                                    startActivity(intent);
                                                    JiShengApplication.getInstance().finishActivity(activity);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    toast("网络错误，保存失败");
                                                    CommonUtils.reportError(activity, new Gson().toJson(model.getMessage()));
                                                }
                                            } else if (model.getResult() == 0 && (model.getMessage() instanceof String)) {
                                                toast((String) model.getMessage());
                                            } else {
                                                toast("网络错误，保存失败");
                                            }
                                        } else {
                                            toast("网络错误，保存失败");
                                        }
                                    }

                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        AppLog.warn("MyInformationActivity", "parseNetworkResponse");
                                        if (response != null) {
                                            AppLog.warn("MyInformationActivity", response.code() + "");
                                            ResponseBody body = response.body();
                                            if (body != null) {
                                                String output = body.string();
                                                AppLog.warn("MyInformationActivity", output);
                                                if (CryptoUtil.encryptionEnabled) {
                                                    String decrypted = CryptoUtil.decrypt(output);
                                                    AppLog.warn("MyInformationActivity", decrypted);
                                                    // An empty decryption throws, with the raw text
                                                    // included in the message.
                                                    if (TextUtils.isEmpty(decrypted)) {
                                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + output);
                                                    }
                                                    output = decrypted;
                                                }
                                                return new Gson().fromJson(output, AnalyticalModel.class);
                                            }
                                        }
                                        // A missing response or body returns null, which
                                        // onResponse handles as a failure.
                                        return null;
                                    }
                                });
                    } else {
                        // Annual mode sends a smaller set, without name, ID number, sex or
                        // birthday.
                        ApprovalProcessHttpUtils.updateAnnualUserInfo(requestId, policyId + "", UserInfo.getInstance().getModel().getGuid(), myInfo.getMaritalStatus() + "", myInfo.getSettingFamilyTime(), myInfo.getUserWorkUnits(), myInfo.getAccountType() + "",
                                myInfo.getUserAcoountAddressCode(), myInfo.getUserAcoountAddressInfo(), myInfo.getUserTodayAddressCode(), myInfo.getUserTodayAddressInfo(), new Callback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // Same 401 handling as the declare branch: refresh the
                                        // token, reload the user and call next() again.
                                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                            CommonUtils.reportError(activity, e);
                                            ApiRequestHelper.fetchUserInfo("MyInformationActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                                                @Override
                                                public void onSuccess(String accessToken) {
                                                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                                    SharedPrefs.putString(ResourceUtils.getString(R.string.accessToken), accessToken);
                                                    UserInfo.getInstance().initUserInfo();
                                                    if (UserInfo.getInstance().isLogin()) {
                                                        next(); // 调用自身
                                                    } else {
                                                        onError(new IOException("登录接口返回JSON解析失败！JSON为：" + accessToken));
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                                    MyInformationActivity.this.runOnUiThread(() -> {
                                                        Activity act = JiShengApplication.getInstance().getTopActivity();
                                                        ApiRequestHelper.showAccountErrorDialog(act != null ? act : activity);
                                                    });
                                                }
                                            });
                                        } else {
                                            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                            CommonUtils.reportError(activity, e);
                                            toast("网络错误，保存失败");
                                        }
                                    }

                                    @Override
                                    public void onResponse(Object response, int id) {
                                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                        if (response instanceof AnalyticalModel) {
                                            AnalyticalModel model = (AnalyticalModel) response;
                                            if (model.getResult() == 1) {
                                                // The message must be a JSON object here, because it
                                                // is cast to a map before serialisation.
                                                LinkedTreeMap<String, Object> rData = (LinkedTreeMap<String, Object>) model.getMessage();
                                                String data = new Gson().toJson(rData);
                                                try {
                                                    int requestId = new JSONObject(data).getInt("RecordId");
                                                    if (!SharedPrefs.getString(ResourceUtils.getString(R.string.requestId), "").equals(requestId + "")) {
                                                        SharedPrefs.putString(ResourceUtils.getString(R.string.requestId), requestId + "");
                                                    }

                                                    isProceed = false;
                                                    // Same marital bookkeeping as the declare branch.
                                                    // This branch also saves myInfo as JSON, which
                                                    // onResume reads back in annual mode.
                                                    SharedPrefs.putInt(ResourceUtils.getString(R.string.tempMaritalStatus), myInfo.getMaritalStatus());
                                                    if (myInfo.getMaritalStatus() == 0) { // 初婚
                                                        SharedPrefs.putString(ResourceUtils.getString(R.string.tempMarriageTime), ValidateUtils.formatDate(myInfo.getSettingFamilyTime()));
                                                    } else {
                                                        SharedPrefs.putString(ResourceUtils.getString(R.string.tempMarriageTime), "");
                                                    }
                                                    // 保存本人信息，供 onResume 恢复
                                                    SharedPrefs.putString(ResourceUtils.getString(R.string.todayMyInfo), new Gson().toJson(myInfo));

                                                    Intent intent;
                                                    // Statuses 3 and 4 go straight to the child screen,
                                                    // as in the declare branch.
                                                    if ((myInfo.getMaritalStatus() == 3) || (myInfo.getMaritalStatus() == 4)) { // 离异、丧偶时跳过配偶信息
                                                        intent = new Intent(activity, ChildInformationActivity.class);
                                                    } else {
                                                        intent = new Intent(activity, SpouseInformationActivity.class);
                                                    }
                                                    intent.putExtra("sex", myInfo.getSex());
                                                    startActivity(intent);
                                                    JiShengApplication.getInstance().finishActivity(activity);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    toast("网络错误，保存失败");
                                                    CommonUtils.reportError(activity, new Gson().toJson(model.getMessage()));
                                                }
                                            } else if (model.getResult() == 0 && (model.getMessage() instanceof String)) {
                                                toast((String) model.getMessage());
                                            } else {
                                                toast("网络错误，保存失败");
                                            }
                                        } else {
                                            toast("网络错误，保存失败");
                                        }
                                    }

                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        AppLog.warn("MyInformationActivity", "parseNetworkResponse");
                                        if (response != null) {
                                            AppLog.warn("MyInformationActivity", response.code() + "");
                                            ResponseBody body = response.body();
                                            if (body != null) {
                                                String output = body.string();
                                                AppLog.warn("MyInformationActivity", output);
                                                if (CryptoUtil.encryptionEnabled) {
                                                    String decrypted = CryptoUtil.decrypt(output);
                                                    AppLog.warn("MyInformationActivity", decrypted);
                                                    if (TextUtils.isEmpty(decrypted)) {
                                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + output);
                                                    }
                                                    output = decrypted;
                                                }
                                                return new Gson().fromJson(output, AnalyticalModel.class);
                                            }
                                        }
                                        return null;
                                    }
                                });
                    }
                } else {
                    // Incomplete data only shows a prompt; the red labels set by checkInfoComplete
                    // show which fields are missing.
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    toast("请完善个人信息");
                }
            } else {
                // A policyId of 0 or less ends here with only a log line and no message to the
                // user.
                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                AppLog.warn("MyInformationActivity", "网络错误，保存失败");
            }
        } else {
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
            // When offline, nothing is sent and the form keeps its edits.
            toast("网络异常，请检查网络连接！");
        }
    }

    private void loadMyInfo() {
        // Fetches the user's saved details for this policy. When offline, the button is switched
        // to retry and the form is not rebuilt.
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
            String requestId = "";
            if (isReapply) {
                requestId = SharedPrefs.getString(ResourceUtils.getString(R.string.requestId), "");
            }
            // The third argument is a fixed "0". The fourth is "0" in declare mode and "1" in
            // annual mode, and the policy id goes as a string.
            ApprovalProcessHttpUtils.getUserInfo(requestId, UserInfo.getInstance().getModel().getGuid(), "0", isDeclare ? "0" : "1", policyId + "", new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Same 401 handling as next(): refresh the token, then call loadMyInfo again.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        CommonUtils.reportError(activity, e);
                        ApiRequestHelper.fetchUserInfo("MyInformationActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                            @Override
                            public void onSuccess(String accessToken) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                SharedPrefs.putString(ResourceUtils.getString(R.string.accessToken), accessToken);
                                UserInfo.getInstance().initUserInfo();
                                if (UserInfo.getInstance().isLogin()) {
                                    loadMyInfo(); // 调用自身
                                } else {
                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + accessToken));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                                MyInformationActivity.this.runOnUiThread(() -> {
                                    Activity act = JiShengApplication.getInstance().getTopActivity();
                                    ApiRequestHelper.showAccountErrorDialog(act != null ? act : activity);
                                });
                            }
                        });
                    } else {
                        // Any other error resets to an empty model and rebuilds the form so it can
                        // still be filled in. isSuccessful stays false, so the button keeps
                        // retrying.
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(activity, e);
                        isSuccessful = false;
                        nextButton.setText("点击按钮重试");
                        nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_next_clickable_true_bg, null));
                        toast("网络错误，获取失败");
                        myInfo = new MyInfoModel();
                        contentContainer.removeAllViews();
                        View declareView = isDeclare ? DeclareFormViews.createDeclareView(activity, MyInformationActivity.this) : DeclareFormViews.createYearCarefulView(activity, MyInformationActivity.this);
                        contentContainer.addView(declareView);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    AppLog.warn("MyInformationActivity", "onResponse");
                    // The retry state is set first, and each successful branch below overrides it.
                    // Any path that reaches none of them leaves the button as a retry.
                    isSuccessful = false;
                    nextButton.setText("点击按钮重试");
                    nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_next_clickable_true_bg, null));
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        if (model.getResult() == 1) {
                            try {
                                // The message goes back through JSON to turn Gson's untyped map
                                // into MyInfoModel.
                                myInfo = new Gson().fromJson(new Gson().toJson(model.getMessage()), MyInfoModel.class);
                                isSuccessful = true;
                                nextButton.setText("下一步");
                                nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_next_clickable_true_bg, null));
                            } catch (Exception ex) {
                                CommonUtils.reportError(activity, "获取本人信息时JSON解析失败，JSON为：" + new Gson().toJson(response));
                                CommonUtils.reportError(activity, ex);
                                // A message that cannot be mapped is reported with the raw
                                // response, and an empty model is shown.
                                myInfo = new MyInfoModel();
                                toast("网络错误，获取失败");
                            }
                        } else if (model.getResult() == 0 && (model.getMessage() instanceof String)) {
                            // result=0，且 message 为字符串
                            myInfo = buildSelfInfoFromIdCard();
                            if (myInfo != null) {
                                isSuccessful = true;
                                nextButton.setText("下一步");
                                nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_next_clickable_true_bg, null));
                            } else {
                                myInfo = new MyInfoModel();
                            }
                        } else {
                            // Other replies use the same fallback but are also reported and shown
                            // as an error.
                            myInfo = buildSelfInfoFromIdCard();
                            if (myInfo != null) {
                                isSuccessful = true;
                                nextButton.setText("下一步");
                                nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_next_clickable_true_bg, null));
                            } else {
                                myInfo = new MyInfoModel();
                            }
                            CommonUtils.reportError(activity, "获取本人信息时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));
                            toast("网络错误，获取失败");
                        }
                    } else {
                        // A null or differently typed response, such as the null returned when
                        // there is no body, gives an empty form.
                        myInfo = new MyInfoModel();
                        CommonUtils.reportError(activity, "获取本人信息时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));
                        toast("网络错误，获取失败");
                    }

                    // The form is rebuilt only after myInfo and isSuccessful are final, because
                    // refreshInfoViews reads both when it fills the new views.
                    contentContainer.removeAllViews();
                    AppLog.warn("MyInformationActivity", myInfo.toString());
                    AppLog.warn("MyInformationActivity", myInfo.getSpouseGUID() + "MyInformationActivity");
                    View declareView = isDeclare ? DeclareFormViews.createDeclareView(activity, MyInformationActivity.this) : DeclareFormViews.createYearCarefulView(activity, MyInformationActivity.this);
                    contentContainer.addView(declareView);
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("MyInformationActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("MyInformationActivity", response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String output = body.string();
                            AppLog.warn("MyInformationActivity", output);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(output);
                                AppLog.warn("MyInformationActivity", decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + output);
                                }
                                output = decrypted;
                            }
                            return new Gson().fromJson(output, AnalyticalModel.class);
                        }
                    }
                    return null;
                }
            });
        } else {
            // Offline: myInfo and the form are left as they are, and only the button switches to
            // retry.
            isSuccessful = false;
            nextButton.setText("点击按钮重试");
            nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_next_clickable_true_bg, null));
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 显示户籍地址选择对话框
     */
    private void showAccountAddressDialog() {
        // A new dialog and tab strip are created on every opening. bindAccountAddressTabs adds the
        // tabs before the selection listener is registered, so the initial selection neither runs
        // the level check nor trims tabs.
        View dialogView = View.inflate(activity, R.layout.dialog_address_picker, null);
        accountAddressDialog = new AlertDialog.Builder(activity, R.style.MarkAlertDialog).setView(dialogView).create();
        accountAddressDialog.setCancelable(false);

        accountTabs = dialogView.findViewById(R.id.tabBlue);
        accountTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        accountTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        accountTabs.setTabTextColors(0xFF000000, ResourceUtils.getColor(R.color.colorLightBlue)); // 黑色-蓝色
        accountTabs.setSelectedTabIndicatorColor(ResourceUtils.getColor(R.color.colorLightBlue)); // 蓝色

        bindAccountAddressTabs(dialogView);
        // Item listeners are bound after bindAccountAddressTabs, which finds the list views they
        // attach to.
        bindAccountAddressListeners();

        accountTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 可重新选择的最高级别
                int number = 3;
                // Tabs below number cannot be reselected. Declare mode defaults to 3; a reapply
                // takes 0, 1 or 2 from the level string and 3 for anything else; annual mode uses
                // 5. Example: in declare mode without reapply, tapping the city tab (position 1)
                // jumps to the last tab, while tapping the street tab (position 3) reopens that
                // level.
                if (isDeclare) {
                    if (isReapply) {
                        switch (isReapplyPolicyLevel) {
                            case "0":
                                number = 0;
                                break;
                            case "1":
                                number = 1;
                                break;
                            case "2":
                                number = 2;
                                break;
                            default:
                                number = 3;
                                break;
                        }
                    }
                } else {
                    number = 5;
                }
                if (tab.getPosition() < number) { // 不可选的 tab 跳回最后一个 tab
                    // The tapped tab is already selected by now, so selecting the last tab fires
                    // this listener again for it; that relabels it 请选择 and shows its list.
                    TabLayout.Tab lastTab = accountTabs.getTabAt(accountTabs.getTabCount() - 1);
                    if (lastTab != null) {
                        lastTab.select();
                    }
                    return;
                }
                // The chosen level reopens: its tab becomes 请选择, all deeper tabs are removed, and
                // only that level's list is shown, with its current options.
                tab.setText("请选择");
                int position = tab.getPosition();
                for (int i = accountTabs.getTabCount() - 1; i > position; i--) {
                    accountTabs.removeTabAt(i);
                }
                // Position 5, the group level, has no case, so the visible list stays as it is.
                switch (position) {
                    case 0:
                        accountProvinceList.setVisibility(View.VISIBLE);
                        accountCityList.setVisibility(View.GONE);
                        accountAreaList.setVisibility(View.GONE);
                        accountStreetList.setVisibility(View.GONE);
                        accountVillageList.setVisibility(View.GONE);
                        accountGroupList.setVisibility(View.GONE);
                        accountProvinceAdapter.setAreas(accountProvinces);
                        break;
                    case 1:
                        accountProvinceList.setVisibility(View.GONE);
                        accountCityList.setVisibility(View.VISIBLE);
                        accountAreaList.setVisibility(View.GONE);
                        accountStreetList.setVisibility(View.GONE);
                        accountVillageList.setVisibility(View.GONE);
                        accountGroupList.setVisibility(View.GONE);
                        accountCityAdapter.setAreas(accountCities);
                        break;
                    case 2:
                        accountProvinceList.setVisibility(View.GONE);
                        accountCityList.setVisibility(View.GONE);
                        accountAreaList.setVisibility(View.VISIBLE);
                        accountStreetList.setVisibility(View.GONE);
                        accountVillageList.setVisibility(View.GONE);
                        accountGroupList.setVisibility(View.GONE);
                        accountAreaAdapter.setAreas(accountAreas);
                        break;
                    case 3:
                        accountProvinceList.setVisibility(View.GONE);
                        accountCityList.setVisibility(View.GONE);
                        accountAreaList.setVisibility(View.GONE);
                        accountStreetList.setVisibility(View.VISIBLE);
                        accountVillageList.setVisibility(View.GONE);
                        accountGroupList.setVisibility(View.GONE);
                        accountStreetAdapter.setAreas(accountStreets);
                        break;
                    case 4:
                        accountProvinceList.setVisibility(View.GONE);
                        accountCityList.setVisibility(View.GONE);
                        accountAreaList.setVisibility(View.GONE);
                        accountStreetList.setVisibility(View.GONE);
                        accountVillageList.setVisibility(View.VISIBLE);
                        accountGroupList.setVisibility(View.GONE);
                        accountVillageAdapter.setAreas(accountVillages);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 取消
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) return;
            // Cancel only closes the dialog. Selections already made at earlier levels stay in the
            // selected fields.
            com.dou361.dialogui.DialogUIUtils.dismiss(accountAddressDialog);
        });

        // Shown at the bottom at full screen width, unlike the option dialogs, which keep a side
        // margin.
        accountAddressDialog.show();
        Window window = accountAddressDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        WindowManager.LayoutParams params = accountAddressDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        params.width = displayMetrics.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        accountAddressDialog.getWindow().setAttributes(params);
    }

    // registered up front; registering after the activity is started throws
    private final ActivityResultLauncher<Intent> completeSettingAdd = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Only RESULT_OK with data changes anything; a cancelled entry leaves the field as it was.
        Intent resultIntent = result.getData();
        if (result.getResultCode() == RESULT_OK) {
            if (resultIntent != null) {
                // The returned text is trimmed. An empty result clears the field and brings back
                // the 请填写 placeholder.
                String text = resultIntent.getCharSequenceExtra("data").toString().trim();
                // selectedFlag, set when the entry screen was opened, picks the field. A flag that
                // matches no row drops the text.
                if (selectedFlag == R.id.ll_name_input) {
                    myInfo.setName(text);
                    if (TextUtils.isEmpty(text)) {
                        nameText.setText("请填写");
                        nameText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
                    } else {
                        nameText.setText(text);
                        nameText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                    }
                } else if (selectedFlag == R.id.ll_idCard_input) {
                    myInfo.setIDCardNo(text);
                    if (TextUtils.isEmpty(text)) {
                        idCardText.setText("请填写");
                        idCardText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
                    } else {
                        idCardText.setText(text);
                        idCardText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                    }
                } else if (selectedFlag == R.id.ll_account_address_detail_input) {
                    myInfo.setUserAcoountAddressInfo(text);
                    if (TextUtils.isEmpty(text)) {
                        accountAddressDetailText.setText("请填写");
                        accountAddressDetailText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
                    } else {
                        accountAddressDetailText.setText(text);
                        accountAddressDetailText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                    }
                } else if (selectedFlag == R.id.ll_work_unit_input) {
                    myInfo.setUserWorkUnits(text);
                    if (TextUtils.isEmpty(text)) {
                        workUnitText.setText("请填写");
                        workUnitText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
                    } else {
                        workUnitText.setText(text);
                        workUnitText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                    }
                } else if (selectedFlag == R.id.ll_today_address_detail_input) {
                    myInfo.setUserTodayAddressInfo(text);
                    if (TextUtils.isEmpty(text)) {
                        todayAddressDetailText.setText("请填写");
                        todayAddressDetailText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
                    } else {
                        todayAddressDetailText.setText(text);
                        todayAddressDetailText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                    }
                }
            }
        }
    });

    /**
     * 打开信息填写页面，返回后更新对应字段
     */
    private void openEditSettingPage(String title, int type, View view, String sourceText) {
        // A single flag routes the result, so only one entry can be pending at a time. The current
        // value is passed as "message" so the entry screen can show it.
        Intent intent = new Intent(activity, SettingDataActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("message", sourceText);
        selectedFlag = view.getId();
        completeSettingAdd.launch(intent);
    }

    /**
     * @param addressFlag 是否为现居住地址
     */
    final void loadAddressName(TextView addressText, String areaCode, boolean addressFlag) {
        // Looks up the display name for an area code and writes it into the given label. On any
        // failure, the stored code is cleared and the placeholder shown; for the household
        // address, the province, city and district codes are cleared too. checkInfoComplete then
        // rejects the empty household code.
        if (CommonUtils.isNetworkAvailable(activity)) {
            ApprovalProcessHttpUtils.getAreaName(areaCode, new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CommonUtils.reportError(activity, e);
                    if (addressFlag) {
                        myInfo.setUserTodayAddressCode("");
                        addressText.setText(nowHouseholdRegistrationHint);
                    } else {
                        myInfo.setUserAcoountAddressCode("");
                        myInfo.setAreaCodeSheng("");
                        myInfo.setAreaCodeShi("");
                        myInfo.setAreaCodeQu("");
                        addressText.setText(householdRegistrationHint);
                    }
                    addressText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn("MyInformationActivity", "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        // A result of 1 with non-empty text is the only success path; every other
                        // case falls through to the reset below.
                        if (model.getResult() == 1) { // request success
                            String text = (String) model.getMessage();
                            if (!TextUtils.isEmpty(text)) {
                                // The comma-separated name is joined with single spaces. Example:
                                // "A,B,C" becomes "A B C". split drops trailing empty parts, so
                                // "A,B," gives "A B".
                                String[] array = text.split(",");
                                StringBuilder resultText = new StringBuilder();
                                for (int i = 0; i < array.length; i++) {
                                    if (i == array.length - 1) { // 最后一个
                                        resultText.append(array[i]);
                                    } else {
                                        resultText.append(array[i]);
                                        resultText.append(" ");
                                    }
                                }
                                addressText.setText(resultText.toString());
                                addressText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
                                return;
                            }
                        }
                    }
                    // Reached for a null model, a non-success result or an empty name.
                    if (addressFlag) {
                        myInfo.setUserTodayAddressCode("");
                        addressText.setText(nowHouseholdRegistrationHint);
                    } else {
                        myInfo.setUserAcoountAddressCode("");
                        myInfo.setAreaCodeSheng("");
                        myInfo.setAreaCodeShi("");
                        myInfo.setAreaCodeQu("");
                        addressText.setText(householdRegistrationHint);
                    }
                    addressText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("MyInformationActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("MyInformationActivity", response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String output = body.string();
                            AppLog.warn("MyInformationActivity", output);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(output);
                                AppLog.warn("MyInformationActivity", decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + output);
                                }
                                output = decrypted;
                            }
                            return new Gson().fromJson(output, AnalyticalModel.class);
                        }
                    }
                    return null;
                }
            });
        } else {
            // When offline, the toast and the same reset run at once, before the caller's
            // following lines run.
            toast("网络异常，请检查网络连接！");
            if (addressFlag) {
                myInfo.setUserTodayAddressCode("");
                addressText.setText(nowHouseholdRegistrationHint);
            } else {
                myInfo.setUserAcoountAddressCode("");
                myInfo.setAreaCodeSheng("");
                myInfo.setAreaCodeShi("");
                myInfo.setAreaCodeQu("");
                addressText.setText(householdRegistrationHint);
            }
            addressText.setTextColor(ResourceUtils.getColor(R.color.color_ff666666));
        }
    }

    /**
     * 选择性别
     */
    private void showSexDialog() {
        // Any sex other than 1, including an unset -1, pre-selects 女. Cancelling leaves the stored
        // value unchanged even though the list shows that default.
        boolean isMale = false;
        if (myInfo.getSex() == 1) {
            isMale = true;
        }
        List<TieModel> tieList = new ArrayList<>();
        tieList.add(new TieModel("女", 0).setSelect(!isMale));
        tieList.add(new TieModel("男", 1).setSelect(isMale));

        View sexDialogView = View.inflate(activity, R.layout.dialog_two_spinner, null);
        Dialog sexDialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.MarkAlertDialog).setView(sexDialogView).create();
        sexDialog.setCancelable(false);

        RecyclerView recycler = sexDialogView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        TieAdapter adapter = new TieAdapter(activity, tieList, (view, position) -> {
            if (FastClickGuard.isFastDoubleClick()) return; // 防止双击
            com.dou361.dialogui.DialogUIUtils.dismiss(sexDialog);
            TieModel model = tieList.get(position);
            sexText.setText(model.getTitle());
            sexText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            // The stored sex is the option id, 0 for 女 and 1 for 男, which matches
            // refreshInfoViews.
            myInfo.setSex(model.getId());
        });
        recycler.setAdapter(adapter);
        Button cancel = sexDialogView.findViewById(R.id.btnCancel);
        cancel.setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick()) return;
            com.dou361.dialogui.DialogUIUtils.dismiss(sexDialog);
        });
        sexDialog.show();
        Window window = sexDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }

        WindowManager windowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = sexDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        int margin = DensityUtils.dp2px(activity, 10.0F) * 2;
        params.width = dm.widthPixels - margin;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        sexDialog.getWindow().setAttributes(params);
    }

    private void showAccountTypeDialog() {
        List<TieModel> tieList = new ArrayList<>();
        // Three options with ids 0 to 2. A stored type from 3 to 6 reads as 其他 in
        // getAccountTypeText but matches no option here, so none is pre-selected.
        tieList.add(new TieModel("农业", 0).setSelect(myInfo.getAccountType() == 0));
        tieList.add(new TieModel("非农业", 1).setSelect(myInfo.getAccountType() == 1));
        tieList.add(new TieModel("其他", 2).setSelect(myInfo.getAccountType() == 2));

        View xzqhDialogView = View.inflate(activity, R.layout.dialog_two_spinner, null);
        Dialog xzqhDialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.MarkAlertDialog).setView(xzqhDialogView).create();
        xzqhDialog.setCancelable(false);

        RecyclerView recycler = xzqhDialogView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        TieAdapter adapter = new TieAdapter(activity, tieList, (view, position) -> {
            if (FastClickGuard.isFastDoubleClick()) return;
            com.dou361.dialogui.DialogUIUtils.dismiss(xzqhDialog);
            TieModel model = tieList.get(position);
            accountTypeText.setText(model.getTitle());
            accountTypeText.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            accountTypeHint.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            // The option id is stored; checkInfoComplete accepts any value above -1.
            myInfo.setAccountType(model.getId());
        });
        recycler.setAdapter(adapter);
        Button cancel = xzqhDialogView.findViewById(R.id.btnCancel);
        cancel.setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick()) return;
            com.dou361.dialogui.DialogUIUtils.dismiss(xzqhDialog);
        });
        xzqhDialog.show();
        Window dialogWindow = xzqhDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        //获取对话框当前的参数值
        WindowManager.LayoutParams params = xzqhDialog.getWindow().getAttributes();
        int margin = DensityUtils.dp2px(activity, 10.0F) * 2;
        params.width = dm.widthPixels - margin;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        xzqhDialog.getWindow().setAttributes(params);
    }

    /**
     * 显示现居住地址dialog(精确到小区/村下一级)
     */
    private void showTodayAddressDialog() {
        // Built like the household picker, but with no level restriction and no disabled tabs: any
        // tab reopens its level.
        View dialogView = View.inflate(activity, R.layout.dialog_address_picker, null);
        todayAddressDialog = new AlertDialog.Builder(activity, R.style.MarkAlertDialog).setView(dialogView).create();
        todayAddressDialog.setCancelable(false);
        todayTabs = dialogView.findViewById(R.id.tabBlue);
        todayTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        todayTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        todayTabs.setTabTextColors(0xFF000000, ResourceUtils.getColor(R.color.colorLightBlue)); // 黑色-蓝色
        todayTabs.setSelectedTabIndicatorColor(ResourceUtils.getColor(R.color.colorLightBlue)); // 蓝色

        bindTodayAddressTabs(dialogView);
        bindTodayAddressListeners();

        todayTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reopens the tapped level as the household picker does; position 5 again has no
                // case.
                tab.setText("请选择");
                int position = tab.getPosition();
                for (int i = todayTabs.getTabCount() - 1; i > position; i--) {
                    todayTabs.removeTabAt(i); // 删除后面所有
                }
                switch (position) {
                    case 0:
                        todayProvinceList.setVisibility(View.VISIBLE);
                        todayCityList.setVisibility(View.GONE);
                        todayAreaList.setVisibility(View.GONE);
                        todayStreetList.setVisibility(View.GONE);
                        todayVillageList.setVisibility(View.GONE);
                        todayGroupList.setVisibility(View.GONE);
                        todayProvinceAdapter.setAreas(todayProvinces);
                        break;
                    case 1:
                        todayProvinceList.setVisibility(View.GONE);
                        todayCityList.setVisibility(View.VISIBLE);
                        todayAreaList.setVisibility(View.GONE);
                        todayStreetList.setVisibility(View.GONE);
                        todayVillageList.setVisibility(View.GONE);
                        todayGroupList.setVisibility(View.GONE);
                        todayCityAdapter.setAreas(todayCities);
                        break;
                    case 2:
                        todayProvinceList.setVisibility(View.GONE);
                        todayCityList.setVisibility(View.GONE);
                        todayAreaList.setVisibility(View.VISIBLE);
                        todayStreetList.setVisibility(View.GONE);
                        todayVillageList.setVisibility(View.GONE);
                        todayGroupList.setVisibility(View.GONE);
                        todayAreaAdapter.setAreas(todayAreas);
                        break;
                    case 3:
                        todayProvinceList.setVisibility(View.GONE);
                        todayCityList.setVisibility(View.GONE);
                        todayAreaList.setVisibility(View.GONE);
                        todayStreetList.setVisibility(View.VISIBLE);
                        todayVillageList.setVisibility(View.GONE);
                        todayGroupList.setVisibility(View.GONE);
                        todayStreetAdapter.setAreas(todayStreets);
                        break;
                    case 4:
                        todayProvinceList.setVisibility(View.GONE);
                        todayCityList.setVisibility(View.GONE);
                        todayAreaList.setVisibility(View.GONE);
                        todayStreetList.setVisibility(View.GONE);
                        todayVillageList.setVisibility(View.VISIBLE);
                        todayGroupList.setVisibility(View.GONE);
                        todayVillageAdapter.setAreas(todayVillages);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // 取消
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) return;
            com.dou361.dialogui.DialogUIUtils.dismiss(todayAddressDialog);
        });

        todayAddressDialog.show();
        Window alertDialog = todayAddressDialog.getWindow();
        if (alertDialog != null) {
            alertDialog.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        //获取对话框当前的参数值
        WindowManager.LayoutParams params = todayAddressDialog.getWindow().getAttributes();

        // Full width with no margin, matching the household picker.
        params.width = dm.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        todayAddressDialog.getWindow().setAttributes(params);
    }

    private String getAccountTypeText() {
        String accountTypeText;
        // Codes 2 through 6 all read as 其他. -1 and any other value give the unset label that
        // refreshInfoViews tests for.
        switch (myInfo.getAccountType()) {
            case 0:
                accountTypeText = "农业";
                break;
            case 1:
                accountTypeText = "非农业";
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                accountTypeText = "其他";
                break;
            case -1:
            default:
                accountTypeText = "请选择";
                break;
        }
        return accountTypeText;
    }

    private void setMarriageTimeLabel(TextView label) {
        // Statuses outside 0 to 4 leave the label's text unchanged.
        switch (myInfo.getMaritalStatus()) {
            case 0:
                label.setText("结婚时间:");
                break;
            case 1:
                label.setText("再婚时间:");
                break;
            case 2:
                label.setText("复婚时间:");
                break;
            case 3:
                label.setText("离异时间:");
                break;
            case 4:
                label.setText("丧偶时间:");
                break;
        }
    }

    /**
     * Reaches the tab's "view" field through reflection, since TabLayout.Tab offers no
     * public way to block a click. If the field is missing or cannot be read, the error is printed
     * and the tab stays clickable. The level check in onTabSelected still applies.
     */
    private void disableTabClick(TabLayout.Tab tab) {
        try {
            Field f_mView = tab.getClass().getDeclaredField("view");
            f_mView.setAccessible(true);
            View mView = (View) f_mView.get(tab);
            // Only taps are blocked; code can still select the tab, as onTabSelected does with
            // lastTab.
            mView.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAccountAddressTabs(View view) {
        // The six lists, lv1 to lv6, stand for province, city, district, street, village and group
        // in the shared picker layout.
        accountProvinceList = view.findViewById(R.id.lv1);
        accountCityList = view.findViewById(R.id.lv2);
        accountAreaList = view.findViewById(R.id.lv3);
        accountStreetList = view.findViewById(R.id.lv4);
        accountVillageList = view.findViewById(R.id.lv5);
        accountGroupList = view.findViewById(R.id.lv6);

        // With a loaded model, every adapter starts from the model's lists. Without one, only the
        // province adapter gets a list, from the field, and the deeper adapters start with null.
        accountProvinceAdapter = new AreaAdapter2(activity, accountAddressModel != null ? accountAddressModel.getProvinces() : accountProvinces);
        accountCityAdapter = new AreaAdapter2(activity, accountAddressModel != null ? accountAddressModel.getCities() : null);
        accountAreaAdapter = new AreaAdapter2(activity, accountAddressModel != null ? accountAddressModel.getAreas() : null);
        accountStreetAdapter = new AreaAdapter2(activity, accountAddressModel != null ? accountAddressModel.getStreets() : null);
        accountVillageAdapter = new AreaAdapter2(activity, accountAddressModel != null ? accountAddressModel.getVillages() : null);
        accountGroupAdapter = new AreaAdapter2(activity, accountAddressModel != null ? accountAddressModel.getGroups() : null);

        accountProvinceList.setAdapter(accountProvinceAdapter);
        accountCityList.setAdapter(accountCityAdapter);
        accountAreaList.setAdapter(accountAreaAdapter);
        accountStreetList.setAdapter(accountStreetAdapter);
        accountVillageList.setAdapter(accountVillageAdapter);
        accountGroupList.setAdapter(accountGroupAdapter);

        // The nesting finds the deepest level whose parent is chosen and whose options are
        // non-empty. That level's list is shown, each chosen level above it gets a tab with its
        // name, and a final 请选择 tab is selected. Example: a chosen province and city with a
        // non-empty area list but no chosen area gives tabs [province, city, 请选择] with the area
        // list visible.
        if (accountAddressModel != null && accountAddressModel.getProvinceModel() != null && accountAddressModel.getCities() != null && accountAddressModel.getCities().size() > 0) {
            if (accountAddressModel.getCityModel() != null && accountAddressModel.getAreas() != null && accountAddressModel.getAreas().size() > 0) {
                if (accountAddressModel.getAresModel() != null && accountAddressModel.getStreets() != null && accountAddressModel.getStreets().size() > 0) {
                    if (accountAddressModel.getStreetModel() != null && accountAddressModel.getVillages() != null && accountAddressModel.getVillages().size() > 0) {
                        if (accountAddressModel.getVillageModel() != null && accountAddressModel.getGroups() != null && accountAddressModel.getGroups().size() > 0) {
                            accountProvinceList.setVisibility(View.GONE);
                            accountCityList.setVisibility(View.GONE);
                            accountAreaList.setVisibility(View.GONE);
                            accountStreetList.setVisibility(View.GONE);
                            accountVillageList.setVisibility(View.GONE);
                            accountGroupList.setVisibility(View.VISIBLE);
                            accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getProvinceModel().getAreaname()), false);
                            accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getCityModel().getAreaname()), false);
                            accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getAresModel().getAreaname()), false);
                            accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getStreetModel().getAreaname()), false);
                            accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getVillageModel().getAreaname()), false);
                            accountTabs.addTab(accountTabs.newTab().setText("请选择"), true);
                        } else {
                            accountProvinceList.setVisibility(View.GONE);
                            accountCityList.setVisibility(View.GONE);
                            accountAreaList.setVisibility(View.GONE);
                            accountStreetList.setVisibility(View.GONE);
                            accountVillageList.setVisibility(View.VISIBLE);
                            accountGroupList.setVisibility(View.GONE);
                            accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getProvinceModel().getAreaname()), false);
                            accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getCityModel().getAreaname()), false);
                            accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getAresModel().getAreaname()), false);
                            accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getStreetModel().getAreaname()), false);
                            accountTabs.addTab(accountTabs.newTab().setText("请选择"), true);
                        }
                    } else {
                        accountProvinceList.setVisibility(View.GONE);
                        accountCityList.setVisibility(View.GONE);
                        accountAreaList.setVisibility(View.GONE);
                        accountStreetList.setVisibility(View.VISIBLE);
                        accountVillageList.setVisibility(View.GONE);
                        accountGroupList.setVisibility(View.GONE);
                        accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getProvinceModel().getAreaname()), false);
                        accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getCityModel().getAreaname()), false);
                        accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getAresModel().getAreaname()), false);
                        accountTabs.addTab(accountTabs.newTab().setText("请选择"), true);
                    }
                } else {
                    accountProvinceList.setVisibility(View.GONE);
                    accountCityList.setVisibility(View.GONE);
                    accountAreaList.setVisibility(View.VISIBLE);
                    accountStreetList.setVisibility(View.GONE);
                    accountVillageList.setVisibility(View.GONE);
                    accountGroupList.setVisibility(View.GONE);
                    accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getProvinceModel().getAreaname()), false);
                    accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getCityModel().getAreaname()), false);
                    accountTabs.addTab(accountTabs.newTab().setText("请选择"), true);
                }
            } else {
                accountProvinceList.setVisibility(View.GONE);
                accountCityList.setVisibility(View.VISIBLE);
                accountAreaList.setVisibility(View.GONE);
                accountStreetList.setVisibility(View.GONE);
                accountVillageList.setVisibility(View.GONE);
                accountGroupList.setVisibility(View.GONE);
                accountTabs.addTab(accountTabs.newTab().setText(accountAddressModel.getProvinceModel().getAreaname()), false);
                accountTabs.addTab(accountTabs.newTab().setText("请选择"), true);
            }
        } else {
            accountProvinceList.setVisibility(View.VISIBLE);
            accountCityList.setVisibility(View.GONE);
            accountAreaList.setVisibility(View.GONE);
            accountStreetList.setVisibility(View.GONE);
            accountVillageList.setVisibility(View.GONE);
            accountGroupList.setVisibility(View.GONE);
            accountTabs.addTab(accountTabs.newTab().setText("请选择"), true);
        }

        // 前两级 tab 不可点击
        TabLayout.Tab firstTab = accountTabs.getTabAt(0);
        // The first two tabs take no taps. In declare mode onTabSelected also rejects them, while
        // in annual mode it rejects every tab below 5.
        if (firstTab != null) {
            disableTabClick(firstTab);
        }
        TabLayout.Tab secondTab = accountTabs.getTabAt(1);
        if (secondTab != null) {
            disableTabClick(secondTab);
        }
        // The strip is scrolled so the selected tab is in view. The estimate is multiplied by the
        // display density to get pixels, and the scroll is posted so it runs after the dialog has
        // been shown and laid out.
        int scrollX = (int) (calcTabScrollOffset(accountTabs, accountTabs.getSelectedTabPosition()) * ResourceUtils.getDisplayMetrics().density);
        accountTabs.post(() -> accountTabs.scrollTo(scrollX, 0));
    }

    private void bindTodayAddressTabs(View view) {
        // Same construction as bindAccountAddressTabs for the current-residence picker, except
        // that no tab is made unclickable.
        todayProvinceList = view.findViewById(R.id.lv1);
        todayCityList = view.findViewById(R.id.lv2);
        todayAreaList = view.findViewById(R.id.lv3);
        todayStreetList = view.findViewById(R.id.lv4);
        todayVillageList = view.findViewById(R.id.lv5);
        todayGroupList = view.findViewById(R.id.lv6);

        todayProvinceAdapter = new AreaAdapter2(activity, todayAddressModel != null ? todayAddressModel.getProvinces() : todayProvinces);
        todayCityAdapter = new AreaAdapter2(activity, todayAddressModel != null ? todayAddressModel.getCities() : null);
        todayAreaAdapter = new AreaAdapter2(activity, todayAddressModel != null ? todayAddressModel.getAreas() : null);
        todayStreetAdapter = new AreaAdapter2(activity, todayAddressModel != null ? todayAddressModel.getStreets() : null);
        todayVillageAdapter = new AreaAdapter2(activity, todayAddressModel != null ? todayAddressModel.getVillages() : null);
        todayGroupAdapter = new AreaAdapter2(activity, todayAddressModel != null ? todayAddressModel.getGroups() : null);

        todayProvinceList.setAdapter(todayProvinceAdapter);
        todayCityList.setAdapter(todayCityAdapter);
        todayAreaList.setAdapter(todayAreaAdapter);
        todayStreetList.setAdapter(todayStreetAdapter);
        todayVillageList.setAdapter(todayVillageAdapter);
        todayGroupList.setAdapter(todayGroupAdapter);

        // Same deepest-chosen-level rule as the household picker.
        if (todayAddressModel != null && todayAddressModel.getProvinceModel() != null && todayAddressModel.getCities() != null && todayAddressModel.getCities().size() > 0) {
            if (todayAddressModel.getCityModel() != null && todayAddressModel.getAreas() != null && todayAddressModel.getAreas().size() > 0) {
                if (todayAddressModel.getAresModel() != null && todayAddressModel.getStreets() != null && todayAddressModel.getStreets().size() > 0) {
                    if (todayAddressModel.getStreetModel() != null && todayAddressModel.getVillages() != null && todayAddressModel.getVillages().size() > 0) {
                        if (todayAddressModel.getVillageModel() != null && todayAddressModel.getGroups() != null && todayAddressModel.getGroups().size() > 0) {
                            todayProvinceList.setVisibility(View.GONE);
                            todayCityList.setVisibility(View.GONE);
                            todayAreaList.setVisibility(View.GONE);
                            todayStreetList.setVisibility(View.GONE);
                            todayVillageList.setVisibility(View.GONE);
                            todayGroupList.setVisibility(View.VISIBLE);
                            todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getProvinceModel().getAreaname()), false);
                            todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getCityModel().getAreaname()), false);
                            todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getAresModel().getAreaname()), false);
                            todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getStreetModel().getAreaname()), false);
                            todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getVillageModel().getAreaname()), false);
                            todayTabs.addTab(todayTabs.newTab().setText("请选择"), true);
                        } else {
                            todayProvinceList.setVisibility(View.GONE);
                            todayCityList.setVisibility(View.GONE);
                            todayAreaList.setVisibility(View.GONE);
                            todayStreetList.setVisibility(View.GONE);
                            todayVillageList.setVisibility(View.VISIBLE);
                            todayGroupList.setVisibility(View.GONE);
                            todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getProvinceModel().getAreaname()), false);
                            todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getCityModel().getAreaname()), false);
                            todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getAresModel().getAreaname()), false);
                            todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getStreetModel().getAreaname()), false);
                            todayTabs.addTab(todayTabs.newTab().setText("请选择"), true);
                        }
                    } else {
                        todayProvinceList.setVisibility(View.GONE);
                        todayCityList.setVisibility(View.GONE);
                        todayAreaList.setVisibility(View.GONE);
                        todayStreetList.setVisibility(View.VISIBLE);
                        todayVillageList.setVisibility(View.GONE);
                        todayGroupList.setVisibility(View.GONE);
                        todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getProvinceModel().getAreaname()), false);
                        todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getCityModel().getAreaname()), false);
                        todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getAresModel().getAreaname()), false);
                        todayTabs.addTab(todayTabs.newTab().setText("请选择"), true);
                    }
                } else {
                    todayProvinceList.setVisibility(View.GONE);
                    todayCityList.setVisibility(View.GONE);
                    todayAreaList.setVisibility(View.VISIBLE);
                    todayStreetList.setVisibility(View.GONE);
                    todayVillageList.setVisibility(View.GONE);
                    todayGroupList.setVisibility(View.GONE);
                    todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getProvinceModel().getAreaname()), false);
                    todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getCityModel().getAreaname()), false);
                    todayTabs.addTab(todayTabs.newTab().setText("请选择"), true);
                }
            } else {
                todayProvinceList.setVisibility(View.GONE);
                todayCityList.setVisibility(View.VISIBLE);
                todayAreaList.setVisibility(View.GONE);
                todayStreetList.setVisibility(View.GONE);
                todayVillageList.setVisibility(View.GONE);
                todayGroupList.setVisibility(View.GONE);
                todayTabs.addTab(todayTabs.newTab().setText(todayAddressModel.getProvinceModel().getAreaname()), false);
                todayTabs.addTab(todayTabs.newTab().setText("请选择"), true);
            }
        } else {
            todayProvinceList.setVisibility(View.VISIBLE);
            todayCityList.setVisibility(View.GONE);
            todayAreaList.setVisibility(View.GONE);
            todayStreetList.setVisibility(View.GONE);
            todayVillageList.setVisibility(View.GONE);
            todayGroupList.setVisibility(View.GONE);
            todayTabs.addTab(todayTabs.newTab().setText("请选择"), true);
        }

        int scrollX = (int) (calcTabScrollOffset(todayTabs, todayTabs.getSelectedTabPosition()) * ResourceUtils.getDisplayMetrics().density);
        todayTabs.post(() -> todayTabs.scrollTo(scrollX, 0));
    }

    /**
     * 计算tab的滚动偏移量
     */
    private int calcTabScrollOffset(TabLayout tabLayout, int index) {
        // Estimates the horizontal offset of tab index from the trimmed titles before it: 14 per
        // character plus 12 per preceding tab. Example: titles of 3 and 4 characters before index
        // 2 give 7 × 14 + 2 × 12 = 122, which the caller turns into 244 px at density 2.
        StringBuilder builder = new StringBuilder();

        List<String> tabNameList = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                CharSequence title = tabAt.getText();
                if (title != null) {
                    tabNameList.add(title.toString().trim());
                }
            }
        }
        for (int i = 0; i < index; i++) {
            // tabNameList skips tabs without text, so this assumes every tab before index has a
            // title.
            String s = tabNameList.get(i);
            builder.append(s);
        }
        // An index of 0 gives 0, so the strip scrolls to its start.
        return builder.length() * 14 + index * 12;
    }

    private void showNameMismatchDialog() {
        View view = View.inflate(activity, R.layout.dialog_network_delay_retry, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        TextView msg = view.findViewById(R.id.tv_hint);
        // Non-cancelable notice. Its button only closes it, and the next button stays disabled as
        // refreshInfoViews left it.
        msg.setText("系统检测到您的注册信息姓名和档案姓名不一致，需联系户籍所在地工作人员修改一致并重新登录后，方可继续操作。");
        Window mWindow = dialog.getWindow();
        if (mWindow != null) {
            mWindow.setBackgroundDrawableResource(R.drawable.view_update_dialog_bg);
        }
        dialog.setCancelable(false);
        dialog.show();
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) return;
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
        });
    }

    private boolean checkInfoComplete(MyInfoModel model) {
        // Checks only the account type, marital status, time field and household address code,
        // colouring each label blue if valid and red if not. Every check runs even after one
        // fails, so all problems are marked at once.
        boolean isCompleted = true;
        if (myInfo.getAccountType() > -1) {
            accountTypeHint.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
        } else {
            accountTypeHint.setTextColor(ResourceUtils.getColor(R.color.color_ffDD1111));
            isCompleted = false;
        }
        // Marital status must be 0 to 4; an unset -1 fails.
        if (model.getMaritalStatus() > -1 && model.getMaritalStatus() <= 4) {
            maritalStatusHint.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
        } else {
            maritalStatusHint.setTextColor(ResourceUtils.getColor(R.color.color_ffDD1111));
            isCompleted = false;
        }
        // An empty time, or one that starts with 1800-01-01, counts as missing.
        if (!TextUtils.isEmpty(model.getSettingFamilyTime()) && !model.getSettingFamilyTime().startsWith("1800-01-01")) {
            marriageTimeLabel.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
        } else {
            marriageTimeLabel.setTextColor(ResourceUtils.getColor(R.color.color_ffDD1111));
            isCompleted = false;
        }

        if (isDeclare) {
            String oldCode;
            if (isReapply) {
                // Trailing "00" pairs are removed from the stored region code before the prefix test.
                // For example, "410100" becomes "4101" and "410000" becomes "41". Reapply compares
                // against the household region, otherwise against the login region.
                oldCode = SharedPrefs.getString(ResourceUtils.getString(R.string.domicAreaCode), "").replaceAll("(00)+$", "");
            } else {
                oldCode = SharedPrefs.getString(ResourceUtils.getString(R.string.areaCode), "").replaceAll("(00)+$", "");
            }
            // Declare mode needs the code to start with the stripped region and to be longer than
            // 12 characters. With no stored region, the stripped code is empty and every code
            // starts with it, so only the length test applies.
            if (TextUtils.isEmpty(myInfo.getUserAcoountAddressCode()) || !myInfo.getUserAcoountAddressCode().startsWith(oldCode) || myInfo.getUserAcoountAddressCode().length() <= 12) {
                addressLabel.setTextColor(ResourceUtils.getColor(R.color.color_ffDD1111));
                isCompleted = false;
            } else {
                addressLabel.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            }
        } else {
            // Annual mode checks only the length; any region is accepted.
            if (TextUtils.isEmpty(myInfo.getUserAcoountAddressCode()) || myInfo.getUserAcoountAddressCode().length() <= 12) {
                addressLabel.setTextColor(ResourceUtils.getColor(R.color.color_ffDD1111));
                isCompleted = false;
            } else {
                addressLabel.setTextColor(ResourceUtils.getColor(R.color.color_0F77E9));
            }
        }

        // Name, ID number, sex, birthday, detail texts, work unit and the current-residence
        // address are not checked here.
        return isCompleted;
    }
}
