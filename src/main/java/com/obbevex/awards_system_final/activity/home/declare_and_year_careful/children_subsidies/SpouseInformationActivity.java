/*
 * Drives the spouse step of a multi-screen application form. It loads any stored spouse record
 * from the server (or, in the annual flow, from a JSON copy in SharedPrefs) and lets the user edit
 * each field through pickers and SettingDataActivity. It then saves the record and opens
 * ChildInformationActivity. Every edit lands in the one SpouseInformationModel held in spouseInfo,
 * and refreshViews redraws all rows from it, so handlers change the model first and then refresh
 * or update a single row. The isDeclare flag read in getIntentData chooses between the declare and
 * annual request pairs and form layouts, and requests failing with a message ending in 401 refresh
 * the login and run again.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.adapter.AreaAdapter2;
import com.obbevex.awards_system_final.adapter.TieAdapter;
import com.obbevex.awards_system_final.activity.function.SettingDataActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.DialogUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.IdCardNumber;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.TieModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.address.AddressInfoDataModel;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.SpouseInfoModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.SpouseInformationModel;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.widget.DeclareFormViews;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener to receive clicks from every form row, the header and the footer
 * buttons, telling them apart by view id in onClick. It also implements
 * DeclareFormViews.FormItemListener, so it can be passed to DeclareFormViews whenever the form
 * container is rebuilt.
 */
public class SpouseInformationActivity extends ActivityBase implements View.OnClickListener,
        DeclareFormViews.FormItemListener {
    /**
     * Row views come in sets of label, value and sometimes an arrow. A value shows either the data
     * in one colour or a placeholder in another, and the label turns to the filled colour once the
     * row holds data. These fields stay null until loadingView binds them.
     */
    private TextView accountTypeValue;
    private TextView maritalStatusLabel;
    private TextView maritalStatusValue;
    private TextView maritalStatusArrow;
    private TextView addressLabel;
    private TextView addressValue;
    private TextView detailAddressValue;
    private TextView workUnitValue;
    /**
     * Widgets of the address dialog, found again each time showAddressDialog runs. The lists are
     * province, city, area, street, village and group, matching tab positions 0 to 5.
     */
    TabLayout addressTabLayout;
    ListView provinceList;
    ListView cityList;
    ListView areaList;
    ListView streetList;
    ListView villageList;
    ListView groupList;
    /**
     * One AreaAdapter2 per address level. They are built in initAddressLists, so provinceAdapter
     * is null until the dialog has been opened once, which is why loadProvinces checks it before
     * use.
     */
    private AreaAdapter2 provinceAdapter;
    AreaAdapter2 cityAdapter;
    AreaAdapter2 areaAdapter;
    AreaAdapter2 streetAdapter;
    AreaAdapter2 villageAdapter;
    AreaAdapter2 groupAdapter;
    /**
     * Kept as a field so the group-level click handler and the close button can both dismiss it.
     */
    AlertDialog addressDialog;
    private LinearLayout containerLayout;
    private Button previousButton;
    private Button nextButton;
    private LinearLayout certificateTypeLayout;
    private LinearLayout idCardLayout;
    /**
     * The entries picked at each address level, interleaved with the layout fields. Each list
     * click handler sets its entry before requesting the child level, and the group handler reads
     * all six to build or update addressInfoModel.
     */
    public AddressNextDataModel selectedProvince;
    private LinearLayout nameLayout;
    public AddressNextDataModel selectedCity;
    private LinearLayout birthdayLayout;
    public AddressNextDataModel selectedArea;
    private LinearLayout accountTypeLayout;
    public AddressNextDataModel selectedStreet;
    private LinearLayout maritalStatusLayout;
    public AddressNextDataModel selectedVillage;
    LinearLayout addressLayout;
    public AddressNextDataModel selectedGroup;
    private LinearLayout detailAddressLayout;
    /**
     * Chain of chosen address entries with their child lists. loadAddressInfo assigns it from a
     * background thread, and initAddressLists reads it to reopen the picker at the deepest chosen
     * level. While it is null, loadProvinces may push freshly loaded provinces into
     * provinceAdapter.
     */
    AddressInfoDataModel addressInfoModel;
    private LinearLayout workUnitLayout;
    private TextView certificateTypeLabel;
    private TextView certificateTypeValue;
    /**
     * Read from SharedPrefs in getIntentData, sent as text to getUserInfo, and carried through
     * instance state.
     */
    private int policyId;
    private TextView certificateTypeArrow;
    /**
     * Marital status values read from SharedPrefs, with -1 when absent. A newMaritalStatus of 2
     * forces spouse status 2 and locks that row. The old/new pair also decides in refreshViews
     * whether the ID row may be edited, and in loadSpouseInfo whether a missing record still lets
     * the user proceed.
     */
    private int oldMaritalStatus;
    private TextView idCardLabel;
    private int newMaritalStatus;
    private TextView idCardValue;
    private TextView idCardArrow;
    private TextView nameLabel;
    /**
     * True for the declare flow and false for the annual flow. It defaults to true when the
     * preference is missing and picks the request, the form layout and the caching behaviour
     * throughout.
     */
    private boolean isDeclare;
    private TextView nameValue;
    /**
     * When true, loadSpouseInfo sends the stored record id; otherwise it sends an empty id.
     */
    private boolean isReapply;
    private TextView sexLabel;
    private TextView sexValue;
    private TextView birthdayLabel;
    /**
     * Applicant sex from the launching intent. refreshViews gives the spouse the opposite value,
     * and next() forwards this value to ChildInformationActivity.
     */
    private int userSex;
    private TextView birthdayValue;
    /**
     * Snapshot of the loaded record's certificate type, taken with oldSpouseGuid and oldIdCard
     * whenever data comes from the server or the SharedPrefs copy. In the annual flow, re-entering
     * oldIdCard restores oldSpouseGuid, while any other number clears the GUID.
     */
    private int oldCertificateType;
    private TextView birthdayArrow;
    private String oldSpouseGuid;
    private TextView accountTypeLabel;
    private String oldIdCard;
    /**
     * Entries for each address level as last loaded. A tab selection hands the matching list back
     * to its adapter, and the group handler copies the lists into addressInfoModel.
     */
    public ArrayList<AddressNextDataModel> provinces = new ArrayList<>();
    public ArrayList<AddressNextDataModel> cities = new ArrayList<>();
    public ArrayList<AddressNextDataModel> areas = new ArrayList<>();
    public ArrayList<AddressNextDataModel> streets = new ArrayList<>();
    public ArrayList<AddressNextDataModel> villages = new ArrayList<>();
    public ArrayList<AddressNextDataModel> groups = new ArrayList<>();
    /**
     * The single model every row reads and writes. Load, restore and failed loads replace it
     * wholesale, so handlers always go through the field and never hold an old reference.
     */
    SpouseInformationModel spouseInfo = new SpouseInformationModel();
    // id of the form item that opened SettingDataActivity
    private int selectedFlag = -1;
    /**
     * Set true once onResume has loaded data, so later resumes, such as the return from
     * SettingDataActivity, keep the user's edits. It is cleared just before this screen hands over
     * to another activity.
     */
    private boolean isProceed = false;
    /**
     * True once the stored record has been fetched, or once the flow allows continuing without
     * one. onClick then saves through next() instead of retrying loadSpouseInfo.
     */
    private boolean isSuccessful = false;
    // true while an address level is being loaded, blocks further selections
    boolean isAddressPicking = false;
    /**
     * Text shown in the address row whenever no valid address code is held. It is saved and
     * restored with the instance state.
     */
    private String householdRegistrationHint = "\u8bf7\u9009\u62e9\u6237\u53e3\u672c\u6237\u7c4d\u5730\u5740";
    // registered once up front; registering after the activity is started throws
    private final ActivityResultLauncher<Intent> settingDataLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // getData can be null, so only a RESULT_OK result that carries an intent is
                // applied; anything else leaves the model unchanged.
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    // The value comes back under the key "data" and is trimmed, so input made only
                    // of spaces counts as empty below.
                    String value = data.getCharSequenceExtra("data").toString().trim();
                    // openSettingData set selectedFlag to the id of the clicked row. Each branch
                    // compares it with the id loadingView used to find that row's layout: name, ID
                    // number, detail address and work unit, in that order.
                    int flag = this.selectedFlag;
                    // An empty name clears the model value and shows the placeholder. The label
                    // keeps whatever colour it had, so a label flagged by checkSpouseInfo stays
                    // flagged.
                    if (flag == 2131231176) {
                        spouseInfo.setSpouseName(value);
                        if (TextUtils.isEmpty(value)) {
                            nameValue.setText("\u8bf7\u586b\u5199");
                            nameValue.setTextColor(ResourceUtils.getColor(2131034180));
                        } else {
                            nameValue.setText(value);
                            nameValue.setTextColor(ResourceUtils.getColor(2131034379));
                            this.nameLabel.setTextColor(ResourceUtils.getColor(2131034379));
                        }
                    } else if (flag == 2131231162) {
                        // The previous number is read before the overwrite so that a changed
                        // number can be detected below.
                        String spouseIDCardNo = spouseInfo.getSpouseIDCardNo();
                        spouseInfo.setSpouseIDCardNo(value);
                        if (TextUtils.isEmpty(value)) {
                            idCardValue.setText("\u8bf7\u586b\u5199");
                            idCardValue.setTextColor(ResourceUtils.getColor(2131034180));
                        } else {
                            idCardValue.setText(value);
                            idCardValue.setTextColor(ResourceUtils.getColor(2131034379));
                            idCardLabel.setTextColor(ResourceUtils.getColor(2131034379));
                            // Only certificate type 0, the type whose numbers IdCardNumber decodes
                            // elsewhere in this class, triggers lookups and derived fields. Other
                            // types store the text as typed.
                            if (spouseInfo.getSpouseCertificatetype() == 0) {
                                // Re-entering the same number does nothing further. In the declare
                                // flow a new number goes to the server lookup. In the annual flow
                                // the GUID is settled first, then fillFromIdCard derives the
                                // birthday and resets the other fields.
                                if (!spouseIDCardNo.equals(value)) {
                                    if (isDeclare) {
                                        querySpouseByIdCard(value);
                                    } else {
                                        // With no loaded number to compare against, the GUID is
                                        // left untouched.
                                        if (!TextUtils.isEmpty(oldIdCard)) {
                                            if (oldIdCard.equals(value)) {
                                                spouseInfo.setUserGUID(oldSpouseGuid);
                                            } else {
                                                spouseInfo.setUserGUID("");
                                            }
                                        }
                                        fillFromIdCard(value);
                                    }
                                }
                                // Once a type-0 number is held, the certificate type is locked,
                                // matching the rule refreshViews applies on redraw.
                                certificateTypeLayout.setClickable(false);
                                certificateTypeArrow.setVisibility(View.INVISIBLE);
                            }
                            // Keeps the forced marital status 2 in the model after the number
                            // changes.
                            if (2 == newMaritalStatus) {
                                spouseInfo.setSpouseMaritalStatus(2);
                            }
                        }
                    } else if (flag == 2131231152) {
                        // Detail address is free text stored as entered; an empty value shows the
                        // placeholder.
                        spouseInfo.setSpouseAccountAddressInfo(value);
                        if (TextUtils.isEmpty(value)) {
                            detailAddressValue.setText("\u8bf7\u586b\u5199");
                            detailAddressValue.setTextColor(ResourceUtils.getColor(2131034180));
                        } else {
                            detailAddressValue.setText(value);
                            detailAddressValue.setTextColor(ResourceUtils.getColor(2131034379));
                        }
                    } else if (flag == 2131231198) {
                        // Work unit is free text stored as entered; an empty value shows the
                        // placeholder.
                        spouseInfo.setSpouseWorkUnits(value);
                        if (TextUtils.isEmpty(value)) {
                            workUnitValue.setText("\u8bf7\u586b\u5199");
                            workUnitValue.setTextColor(ResourceUtils.getColor(2131034180));
                        } else {
                            workUnitValue.setText(value);
                            workUnitValue.setTextColor(ResourceUtils.getColor(2131034379));
                        }
                    }
                }
            });

    /**
     * Reads the flow settings, with SharedPrefs keys taken from string resources. It must run
     * before initData and onResume, which both depend on isDeclare and the marital values.
     */
    private void getIntentData() {
        userSex = getIntent().getIntExtra("sex", 0);
        isDeclare = SharedPrefs.getBoolean(ResourceUtils.getString(2131755120), true);
        policyId = SharedPrefs.getInt(ResourceUtils.getString(2131755242), 0);
        isReapply = SharedPrefs.getBoolean(ResourceUtils.getString(2131755123), false);
        oldMaritalStatus = SharedPrefs.getInt(ResourceUtils.getString(2131755222), -1);
        newMaritalStatus = SharedPrefs.getInt(ResourceUtils.getString(2131755220), -1);
    }

    /**
     * Starts the province request early so the address picker usually has data when first opened.
     * It then wires the footer buttons, which initView must already have found.
     */
    private void initData() {
        loadProvinces();
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Only the container and footer buttons are found here; the row views are bound later in
     * loadingView, once a form view exists.
     */
    private void initView() {
        containerLayout = findViewById(2131231558);
        previousButton = findViewById(2131231032);
        nextButton = findViewById(2131231339);
    }

    /**
     * Validates and saves the form, then moves to ChildInformationActivity. The loading dialog is
     * shown before any check, so every exit path below dismisses it.
     */
    private void next() {
        Dialog loadingDialog = DialogUIUtils.showLoading(this, "\u4fdd\u5b58\u4e2d...", true, false, false, true).show();
        if (CommonUtils.isNetworkAvailable(activity)) {
            // An empty stored record id ends the save with only a debug log and no message to the
            // user.
            String recordId = SharedPrefs.getString(ResourceUtils.getString(2131755249), "");
            if (TextUtils.isEmpty(recordId)) {
                DialogUIUtils.dismiss(loadingDialog);
                AppLog.debug("SpouseInformationActivity", "\u7f51\u7edc\u9519\u8bef\uff0c\u4fdd\u5b58\u5931\u8d25");
                return;
            }
            // checkSpouseInfo runs first so that every missing label gets coloured. The sex value
            // is never typed by the user; refreshViews sets it from userSex.
            if (checkSpouseInfo(spouseInfo) && !TextUtils.isEmpty(spouseInfo.getSpouseSex())) {
                if (spouseInfo.getSpouseCertificatetype() == 0 && !TextUtils.isEmpty(spouseInfo.getSpouseIDCardNo())) {
                    // For type 0 the stored sex must equal the gender decoded from the number,
                    // compared as text through String.valueOf. A mismatch flags both labels and
                    // stops the save.
                    IdCardNumber idCardNumber = new IdCardNumber(spouseInfo.getSpouseIDCardNo());
                    if (!spouseInfo.getSpouseSex().equals(String.valueOf(idCardNumber.getGender(false)))) {
                        DialogUIUtils.dismiss(loadingDialog);
                        sexLabel.setTextColor(ResourceUtils.getColor(2131034237));
                        idCardLabel.setTextColor(ResourceUtils.getColor(2131034237));
                        toast("\u6027\u522b\u4e0e\u8eab\u4efd\u8bc1\u53f7\u7801\u4e0d\u76f8\u7b26\uff01");
                        return;
                    }
                    sexLabel.setTextColor(ResourceUtils.getColor(2131034379));
                    idCardLabel.setTextColor(ResourceUtils.getColor(2131034379));
                }
                // Declare flow: every field goes to createSpouseInfo as text, with the numeric
                // fields turned into strings by joining them to an empty string.
                if (isDeclare) {
                    ApprovalProcessHttpUtils.createSpouseInfo(recordId, spouseInfo.getSpouseName(), spouseInfo.getSpouseIDCardNo(),
                            "" + spouseInfo.getSpouseSex(), spouseInfo.getSpouseBirthday(),
                            spouseInfo.getSpouseWorkUnits(), "" + spouseInfo.getSpouseMaritalStatus(),
                            "" + spouseInfo.getSpouseAccountType(), spouseInfo.getSpouseAccountAddressCode(),
                            spouseInfo.getSpouseAccountAddressInfo(), "" + spouseInfo.getSpouseCertificatetype(),
                            new Callback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failure whose message ends in 401 refreshes the login with the
                            // refresh token. On success the new user JSON is stored and UserInfo
                            // reloads it, then next() runs again from the start with a fresh
                            // loading dialog.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                CommonUtils.reportError(SpouseInformationActivity.this.activity, e);
                                ApiRequestHelper.fetchUserInfo("SpouseInformationActivity",
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new ApiRequestHelper.UserInfoListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        DialogUIUtils.dismiss(loadingDialog);
                                        SharedPrefs.putString(ResourceUtils.getString(2131755393), result);
                                        UserInfo.getInstance().initUserInfo();
                                        if (UserInfo.getInstance().isLogin()) {
                                            SpouseInformationActivity.this.next();
                                        } else {
                                            // If the stored JSON does not yield a logged-in user,
                                            // this calls the listener's own onError, which shows
                                            // the account error dialog.
                                            onError(new IOException("\u767b\u5f55\u63a5\u53e3\u8fd4\u56deJSON\u89e3\u6790\u5931\u8d25\uff01JSON\u4e3a\uff1a"
                                                    + result));
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        DialogUIUtils.dismiss(loadingDialog);
                                        // The dialog is posted to the UI thread and shown over the
                                        // activity JiShengApplication reports on top, or over this
                                        // one if it reports none.
                                        SpouseInformationActivity.this.runOnUiThread(() -> {
                                            Activity current = JiShengApplication.getInstance().getTopActivity();
                                            ApiRequestHelper.showAccountErrorDialog(current == null ? SpouseInformationActivity.this.activity : current);
                                        });
                                    }
                                });
                            } else {
                                DialogUIUtils.dismiss(loadingDialog);
                                CommonUtils.reportError(SpouseInformationActivity.this.activity, e);
                                SpouseInformationActivity.this.toast("\u7f51\u7edc\u9519\u8bef\uff0c\u4fdd\u5b58\u5931\u8d25");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // Every response dismisses the dialog first. Result 1 is success, and
                            // result 0 with a text message shows that text. Anything else shows
                            // the shared error toast, including a null from parseNetworkResponse,
                            // since null fails the instanceof check.
                            DialogUIUtils.dismiss(loadingDialog);
                            AppLog.debug("SpouseInformationActivity", "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                if (model.getResult() == 1) {
                                    // The success message arrives as a Gson map. It is turned back
                                    // into JSON text so JSONObject can read SpouseGUID, and
                                    // optString yields an empty string when the key is absent.
                                    LinkedTreeMap message = (LinkedTreeMap) model.getMessage();
                                    String json = new Gson().toJson(message);
                                    try {
                                        String spouseGuid = new JSONObject(json).optString("SpouseGUID");
                                        SpouseInformationActivity.this.spouseInfo.setUserGUID(spouseGuid);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        CommonUtils.reportError(SpouseInformationActivity.this.activity,
                                                new Gson().toJson(model.getMessage()));
                                        SpouseInformationActivity.this.toast("\u7f51\u7edc\u9519\u8bef\uff0c\u4fdd\u5b58\u5931\u8d25");
                                    }
                                    // The applicant sex is passed on, isProceed is cleared, and
                                    // JiShengApplication finishes this activity instead of leaving
                                    // it on the stack.
                                    Intent intent = new Intent(SpouseInformationActivity.this.activity,
                                            ChildInformationActivity.class);
                                    intent.putExtra("sex", SpouseInformationActivity.this.userSex);
                                    SpouseInformationActivity.this.startActivity(intent);
                                    SpouseInformationActivity.this.isProceed = false;
                                    JiShengApplication.getInstance().finishActivity(SpouseInformationActivity.this.activity);
                                } else if (model.getResult() == 0 && model.getMessage() instanceof String) {
                                    SpouseInformationActivity.this.toast((String) model.getMessage());
                                } else {
                                    SpouseInformationActivity.this.toast("\u7f51\u7edc\u9519\u8bef\uff0c\u4fdd\u5b58\u5931\u8d25");
                                }
                            } else {
                                SpouseInformationActivity.this.toast("\u7f51\u7edc\u9519\u8bef\uff0c\u4fdd\u5b58\u5931\u8d25");
                            }
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            AppLog.debug("SpouseInformationActivity", "parseNetworkResponse");
                            if (response != null) {
                                AppLog.debug("SpouseInformationActivity", "" + response.code());
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String result = body.string();
                                    AppLog.debug("SpouseInformationActivity", result);
                                    if (CryptoUtil.encryptionEnabled) {
                                        String decrypted = CryptoUtil.decrypt(result);
                                        AppLog.debug("SpouseInformationActivity", decrypted);
                                        // An empty decryption result becomes an exception that
                                        // carries the raw text, so it is never parsed as JSON.
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("\u89e3\u5bc6\u5931\u8d25\uff0c\u89e3\u5bc6\u540e\u5b57\u7b26\u4e32\u4e3a\u7a7a\uff01\n\u89e3\u5bc6\u524d\u5b57\u7b26\u4e32\u4e3a\uff1a"
                                                    + result);
                                        }
                                        result = decrypted;
                                    }
                                    return new Gson().fromJson(result, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }
                    });
                } else {
                    // Annual flow: sends the record id and the loaded GUID with the edited fields.
                    // The ID number is passed twice, once among the personal fields and once as
                    // the last text argument.
                    ApprovalProcessHttpUtils.annualCreateSpouseInfo(recordId, spouseInfo.getUserGUID(), spouseInfo.getSpouseWorkUnits(),
                            "" + spouseInfo.getSpouseAccountType(), spouseInfo.getSpouseAccountAddressCode(),
                            spouseInfo.getSpouseAccountAddressInfo(), spouseInfo.getSpouseName(),
                            spouseInfo.getSpouseIDCardNo(), "" + spouseInfo.getSpouseSex(), spouseInfo.getSpouseBirthday(),
                            "" + spouseInfo.getSpouseMaritalStatus(), "" + spouseInfo.getSpouseCertificatetype(),
                            spouseInfo.getSpouseIDCardNo(), new Callback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Same 401 handling as the declare path. The retried next() checks
                            // isDeclare again and so takes this annual branch once more.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                CommonUtils.reportError(SpouseInformationActivity.this.activity, e);
                                ApiRequestHelper.fetchUserInfo("SpouseInformationActivity",
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new ApiRequestHelper.UserInfoListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        DialogUIUtils.dismiss(loadingDialog);
                                        SharedPrefs.putString(ResourceUtils.getString(2131755393), result);
                                        UserInfo.getInstance().initUserInfo();
                                        if (UserInfo.getInstance().isLogin()) {
                                            SpouseInformationActivity.this.next();
                                        } else {
                                            onError(new IOException("\u767b\u5f55\u63a5\u53e3\u8fd4\u56deJSON\u89e3\u6790\u5931\u8d25\uff01JSON\u4e3a\uff1a"
                                                    + result));
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        DialogUIUtils.dismiss(loadingDialog);
                                        SpouseInformationActivity.this.runOnUiThread(() -> {
                                            Activity current = JiShengApplication.getInstance().getTopActivity();
                                            ApiRequestHelper.showAccountErrorDialog(current == null ? SpouseInformationActivity.this.activity : current);
                                        });
                                    }
                                });
                            } else {
                                DialogUIUtils.dismiss(loadingDialog);
                                CommonUtils.reportError(SpouseInformationActivity.this.activity, e);
                                SpouseInformationActivity.this.toast("\u7f51\u7edc\u9519\u8bef\uff0c\u4fdd\u5b58\u5931\u8d25");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUIUtils.dismiss(loadingDialog);
                            AppLog.debug("SpouseInformationActivity", "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                if (model.getResult() == 1) {
                                    // The returned RecordId replaces the stored one when it
                                    // differs, so later reads of that preference by next() and
                                    // loadSpouseInfo use the new id.
                                    LinkedTreeMap message = (LinkedTreeMap) model.getMessage();
                                    String json = new Gson().toJson(message);
                                    try {
                                        int newRecordId = new JSONObject(json).getInt("RecordId");
                                        if (!SharedPrefs.getString(ResourceUtils.getString(2131755249), "").equals(String.valueOf(newRecordId))) {
                                            SharedPrefs.putString(ResourceUtils.getString(2131755249), String.valueOf(newRecordId));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        CommonUtils.reportError(SpouseInformationActivity.this.activity,
                                                new Gson().toJson(model.getMessage()));
                                        SpouseInformationActivity.this.toast("\u7f51\u7edc\u9519\u8bef\uff0c\u4fdd\u5b58\u5931\u8d25");
                                    }
                                    // The saved model is cached as JSON under the key that
                                    // onResume reads, letting the annual flow refill this screen
                                    // later without a server call.
                                    SharedPrefs.putString(ResourceUtils.getString(2131755117), new Gson().toJson(SpouseInformationActivity.this.spouseInfo));
                                    Intent intent = new Intent(SpouseInformationActivity.this.activity,
                                            ChildInformationActivity.class);
                                    intent.putExtra("sex", SpouseInformationActivity.this.userSex);
                                    SpouseInformationActivity.this.startActivity(intent);
                                    SpouseInformationActivity.this.isProceed = false;
                                    JiShengApplication.getInstance().finishActivity(SpouseInformationActivity.this.activity);
                                } else if (model.getResult() == 0 && model.getMessage() instanceof String) {
                                    SpouseInformationActivity.this.toast((String) model.getMessage());
                                } else {
                                    SpouseInformationActivity.this.toast("\u7f51\u7edc\u9519\u8bef\uff0c\u4fdd\u5b58\u5931\u8d25");
                                }
                            } else {
                                SpouseInformationActivity.this.toast("\u7f51\u7edc\u9519\u8bef\uff0c\u4fdd\u5b58\u5931\u8d25");
                            }
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            AppLog.debug("SpouseInformationActivity", "parseNetworkResponse");
                            if (response != null) {
                                AppLog.debug("SpouseInformationActivity", "" + response.code());
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String result = body.string();
                                    AppLog.debug("SpouseInformationActivity", result);
                                    if (CryptoUtil.encryptionEnabled) {
                                        String decrypted = CryptoUtil.decrypt(result);
                                        AppLog.debug("SpouseInformationActivity", decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("\u89e3\u5bc6\u5931\u8d25\uff0c\u89e3\u5bc6\u540e\u5b57\u7b26\u4e32\u4e3a\u7a7a\uff01\n\u89e3\u5bc6\u524d\u5b57\u7b26\u4e32\u4e3a\uff1a"
                                                    + result);
                                        }
                                        result = decrypted;
                                    }
                                    return new Gson().fromJson(result, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }
                    });
                }
            } else {
                DialogUIUtils.dismiss(loadingDialog);
                toast("\u8bf7\u5b8c\u5584\u914d\u5076\u4fe1\u606f");
            }
        } else {
            DialogUIUtils.dismiss(loadingDialog);
            toast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01");
        }
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setVisibility(View.VISIBLE);
        Drawable drawable = ResourceUtils.getDrawable(2131165290);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        back.setCompoundDrawables(drawable, null, null, null);
        back.setText("");
        title.setText("\u914d\u5076\u4fe1\u606f");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setOnClickListener(this);
    }

    @Override
    public void loadingView(View view) {
        certificateTypeLayout = view.findViewById(2131231156);
        idCardLayout = view.findViewById(2131231162);
        nameLayout = view.findViewById(2131231176);
        birthdayLayout = view.findViewById(2131231146);
        accountTypeLayout = view.findViewById(2131231177);
        maritalStatusLayout = view.findViewById(2131231170);
        addressLayout = view.findViewById(2131231161);
        detailAddressLayout = view.findViewById(2131231152);
        workUnitLayout = view.findViewById(2131231198);
        certificateTypeLabel = view.findViewById(2131231641);
        certificateTypeValue = view.findViewById(2131230991);
        certificateTypeArrow = view.findViewById(2131230990);
        idCardLabel = view.findViewById(2131231643);
        idCardValue = view.findViewById(2131231084);
        idCardArrow = view.findViewById(2131231086);
        nameLabel = view.findViewById(2131231645);
        nameValue = view.findViewById(2131231324);
        sexLabel = view.findViewById(2131231649);
        sexValue = view.findViewById(2131231536);
        birthdayLabel = view.findViewById(2131231638);
        birthdayValue = view.findViewById(2131230852);
        birthdayArrow = view.findViewById(2131230853);
        accountTypeLabel = view.findViewById(2131231646);
        accountTypeValue = view.findViewById(2131231326);
        maritalStatusLabel = view.findViewById(2131231644);
        maritalStatusValue = view.findViewById(2131231253);
        maritalStatusArrow = view.findViewById(2131231254);
        addressLabel = view.findViewById(2131231642);
        addressValue = view.findViewById(2131231081);
        detailAddressValue = view.findViewById(2131230968);
        workUnitValue = view.findViewById(2131231722);
        refreshViews();
    }

    @Override
    public void onBackPressed() {
        isProceed = false;
        startActivity(new Intent(activity, MyInformationActivity.class));
        JiShengApplication.getInstance().finishActivity(activity);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id within the guard's window are ignored, so a double tap
        // cannot open two dialogs or send two saves.
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        // Finishes whichever activity JiShengApplication reports on top, which is not checked to
        // be this one.
        if (view.getId() == 2131230838) {
            JiShengApplication.getInstance().finishActivity(JiShengApplication.getInstance().getTopActivity());
        } else if (view.getId() == 2131231032) {
            isProceed = false;
            startActivity(new Intent(activity, MyInformationActivity.class));
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == 2131231339) {
            // The footer button also serves as retry: until a load has succeeded it repeats
            // loadSpouseInfo instead of saving.
            if (isSuccessful) {
                next();
            } else {
                loadSpouseInfo();
            }
        } else if (view.getId() == 2131231152) {
            // Free-text rows open SettingDataActivity with input type 2 and the current value. The
            // result comes back through settingDataLauncher and is routed by selectedFlag.
            openSettingData("\u8be6\u7ec6\u5730\u5740", 2, view, spouseInfo.getSpouseAccountAddressInfo());
        } else if (view.getId() == 2131231198) {
            openSettingData("\u5de5\u4f5c\u5355\u4f4d", 2, view, spouseInfo.getSpouseWorkUnits());
        } else if (view.getId() == 2131231177) {
            showAccountTypeDialog();
        } else if (view.getId() == 2131231170) {
            showMaritalStatusDialog();
        } else if (view.getId() == 2131231161) {
            showAddressDialog();
        } else if (view.getId() == 2131231176) {
            openSettingData("\u59d3\u540d", 2, view, spouseInfo.getSpouseName());
        } else if (view.getId() == 2131231162) {
            // Type 0 numbers use input type 1. Other certificate types use type 2, titled with the
            // certificate name from getCertificateTypeName.
            if (spouseInfo.getSpouseCertificatetype() == 0) {
                openSettingData("\u8eab\u4efd\u8bc1\u53f7", 1, view, spouseInfo.getSpouseIDCardNo());
            } else {
                openSettingData(getCertificateTypeName(), 2, view, spouseInfo.getSpouseIDCardNo());
            }
        } else if (view.getId() == 2131231146) {
            // The birthday row is clickable only for non-type-0 certificates (see refreshViews).
            // With no birthday set, an empty string is passed to the picker as its start value.
            DialogUtils.showDatePicker(activity, TextUtils.isEmpty(spouseInfo.getSpouseBirthday()) ? "" : spouseInfo.getSpouseBirthday(), (date, format) -> {
                spouseInfo.setSpouseBirthday(date);
                birthdayValue.setText(ValidateUtils.formatDate(date));
                birthdayValue.setTextColor(ResourceUtils.getColor(2131034379));
                birthdayLabel.setTextColor(ResourceUtils.getColor(2131034379));
            });
        } else if (view.getId() == 2131231156) {
            showCertificateTypeDialog();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427407);
        // Registering with JiShengApplication lets its finishActivity and getTopActivity calls,
        // used throughout this class, reach this screen.
        JiShengApplication.getInstance().addActivity(this);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        spouseInfo = (SpouseInformationModel) bundle.getParcelable("informationModel");
        selectedFlag = bundle.getInt("selectedFlag");
        policyId = bundle.getInt("policyId");
        isProceed = bundle.getBoolean("isProceed");
        isSuccessful = bundle.getBoolean("isSuccessful");
        isDeclare = bundle.getBoolean("isDeclare", true);
        isReapply = bundle.getBoolean("isReapply", true);
        householdRegistrationHint = bundle.getString("householdRegistrationHint");
        userSex = bundle.getInt("userSex");
        oldMaritalStatus = bundle.getInt("oldMaritalStatus");
        newMaritalStatus = bundle.getInt("newMaritalStatus");
        oldCertificateType = bundle.getInt("oldCertificateType");
        oldSpouseGuid = bundle.getString("oldSpouseGUID");
        oldIdCard = bundle.getString("oldIdCard");
        if (spouseInfo == null) {
            spouseInfo = new SpouseInformationModel();
        }
        // The form is rebuilt from the restored model instead of being reloaded from the server.
        containerLayout.removeAllViews();
        View view = isDeclare ? DeclareFormViews.createDeclareView(activity, this)
                : DeclareFormViews.createYearCarefulView(activity, this);
        containerLayout.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isProceed) {
            String savedInfo = SharedPrefs.getString(ResourceUtils.getString(2131755117), "");
            if (!isDeclare && !TextUtils.isEmpty(savedInfo)) {
                try {
                    spouseInfo = new Gson().fromJson(savedInfo, SpouseInformationModel.class);
                    // Takes the same snapshot as a server load, so ID-number edits compare against
                    // the cached record.
                    oldCertificateType = spouseInfo.getSpouseCertificatetype();
                    oldSpouseGuid = spouseInfo.getUserGUID();
                    oldIdCard = spouseInfo.getSpouseIDCardNo();
                    isSuccessful = true;
                    nextButton.setText("\u4e0b\u4e00\u6b65");
                    nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), 2131165298, null));
                    // Marks the cached record as ready to save and builds the form from it.
                    containerLayout.removeAllViews();
                    View view = isDeclare ? DeclareFormViews.createDeclareView(activity, this)
                            : DeclareFormViews.createYearCarefulView(activity, this);
                    containerLayout.addView(view);
                } catch (Exception e) {
                    loadSpouseInfo();
                }
            } else {
                loadSpouseInfo();
            }
            isProceed = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("informationModel", spouseInfo);
        bundle.putInt("selectedFlag", selectedFlag);
        bundle.putInt("policyId", policyId);
        bundle.putBoolean("isProceed", isProceed);
        bundle.putBoolean("isSuccessful", isSuccessful);
        bundle.putBoolean("isDeclare", isDeclare);
        bundle.putBoolean("isReapply", isReapply);
        bundle.putString("householdRegistrationHint", householdRegistrationHint);
        bundle.putInt("userSex", userSex);
        bundle.putInt("oldMaritalStatus", oldMaritalStatus);
        bundle.putInt("newMaritalStatus", newMaritalStatus);
        bundle.putInt("oldCertificateType", oldCertificateType);
        bundle.putString("oldSpouseGUID", oldSpouseGuid);
        bundle.putString("oldIdCard", oldIdCard);
    }

    /**
     * Package-level entry point that forwards to the private querySpouseByIdCard.
     */
    static void callQuerySpouseByIdCard(SpouseInformationActivity activity, String idCard) {
        activity.querySpouseByIdCard(idCard);
    }

    /**
     * Maps certificate types 0 to 4 to the labels showCertificateTypeDialog gives the same ids.
     * Any other value, including -1, gives the placeholder that refreshViews tests for.
     */
    private String getCertificateTypeName() {
        int spouseCertificatetype = spouseInfo.getSpouseCertificatetype();
        return spouseCertificatetype != 0
                ? spouseCertificatetype != 1
                ? spouseCertificatetype != 2
                ? spouseCertificatetype != 3
                ? spouseCertificatetype != 4 ? "\u8bf7\u9009\u62e9" : "\u53f0\u6e7e\u8eab\u4efd\u8bc1" : "\u62a4\u7167"
                : "\u6e2f\u6fb3\u901a\u884c\u8bc1" : "\u519b\u5b98\u8bc1" : "\u8eab\u4efd\u8bc1";
    }

    /**
     * Maps 0, 1 and 2 to the labels showMaritalStatusDialog gives those ids; the label for 2 is
     * also written directly by refreshViews when status 2 is forced. Any other value gives the
     * placeholder.
     */
    private String getMaritalStatusName() {
        int spouseMaritalStatus = spouseInfo.getSpouseMaritalStatus();
        return spouseMaritalStatus != 0
                ? spouseMaritalStatus != 1 ? spouseMaritalStatus != 2 ? "\u8bf7\u9009\u62e9" : "\u590d\u5a5a"
                : "\u518d\u5a5a" : "\u521d\u5a5a";
    }

    // binds the form rows to the current spouse info
    private void refreshViews() {
        // Listeners are set on every call, and setOnClickListener also makes a view clickable. The
        // clickable locks below must therefore come after these lines, or they would be undone.
        nameLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        idCardLayout.setOnClickListener(this);
        maritalStatusLayout.setOnClickListener(this);
        certificateTypeLayout.setOnClickListener(this);
        workUnitLayout.setOnClickListener(this);
        accountTypeLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        detailAddressLayout.setOnClickListener(this);
        if (spouseInfo != null) {
            // Annual flow only: whether the ID row is editable. Since && binds tighter than ||,
            // the row is editable when both statuses are 1, when they differ, or when the loaded
            // certificate type is not 0. Example: old 2, new 2, type 0 makes all three tests false
            // and locks the row.
            if (!isDeclare) {
                int oldStatus = this.oldMaritalStatus;
                if (oldStatus == newMaritalStatus && oldStatus == 1 || this.oldMaritalStatus != newMaritalStatus || oldCertificateType != 0) {
                    idCardLayout.setClickable(true);
                    idCardArrow.setVisibility(View.VISIBLE);
                } else {
                    idCardLayout.setClickable(false);
                    idCardArrow.setVisibility(View.INVISIBLE);
                }
            }
            // With certificate type 0 the birthday comes from the number, so its row is locked,
            // and the certificate type is locked once a number exists. Other types unlock both
            // rows.
            if (spouseInfo.getSpouseCertificatetype() == 0) {
                birthdayLayout.setClickable(false);
                birthdayArrow.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(spouseInfo.getSpouseIDCardNo())) {
                    certificateTypeLayout.setClickable(false);
                    certificateTypeArrow.setVisibility(View.INVISIBLE);
                }
            } else {
                birthdayLayout.setClickable(true);
                birthdayArrow.setVisibility(View.VISIBLE);
                certificateTypeLayout.setClickable(true);
                certificateTypeArrow.setVisibility(View.VISIBLE);
            }
            // The placeholder label marks an unset type: it keeps the placeholder colour and
            // leaves the label colour as it was.
            String certificateTypeName = getCertificateTypeName();
            if (certificateTypeName.equals("\u8bf7\u9009\u62e9")) {
                certificateTypeValue.setTextColor(ResourceUtils.getColor(2131034180));
            } else {
                certificateTypeValue.setTextColor(ResourceUtils.getColor(2131034379));
                certificateTypeLabel.setTextColor(ResourceUtils.getColor(2131034379));
            }
            certificateTypeValue.setText(certificateTypeName);
            if (!TextUtils.isEmpty(spouseInfo.getSpouseIDCardNo())) {
                idCardValue.setText(spouseInfo.getSpouseIDCardNo());
                idCardValue.setTextColor(ResourceUtils.getColor(2131034379));
                idCardLabel.setTextColor(ResourceUtils.getColor(2131034379));
            } else {
                idCardValue.setText("\u8bf7\u586b\u5199");
                idCardValue.setTextColor(ResourceUtils.getColor(2131034180));
            }
            if (!TextUtils.isEmpty(spouseInfo.getSpouseName())) {
                nameValue.setText(spouseInfo.getSpouseName());
                nameValue.setTextColor(ResourceUtils.getColor(2131034379));
                this.nameLabel.setTextColor(ResourceUtils.getColor(2131034379));
            } else {
                nameValue.setText("\u8bf7\u586b\u5199");
                nameValue.setTextColor(ResourceUtils.getColor(2131034180));
            }
            // the spouse has the opposite sex of the applicant
            String sexName = userSex == 1 ? "\u5973" : "\u7537";
            // Overwrites whatever sex the loaded record held. userSex 1 gives "0", and any other
            // value, including the default 0, gives "1".
            spouseInfo.setSpouseSex(userSex == 1 ? "0" : "1");
            sexValue.setText(sexName);
            // For type 0 the sex label turns to the filled colour only when the decoded ID gender
            // agrees; otherwise it keeps its colour, and next() will stop on the mismatch.
            if (spouseInfo.getSpouseCertificatetype() == 0) {
                if (!TextUtils.isEmpty(spouseInfo.getSpouseIDCardNo())) {
                    IdCardNumber idCardNumber = new IdCardNumber(spouseInfo.getSpouseIDCardNo());
                    if (spouseInfo.getSpouseSex().equals(String.valueOf(idCardNumber.getGender(false)))) {
                        sexLabel.setTextColor(ResourceUtils.getColor(2131034379));
                    }
                }
            } else {
                sexLabel.setTextColor(ResourceUtils.getColor(2131034379));
            }
            if (!TextUtils.isEmpty(spouseInfo.getSpouseBirthday())) {
                birthdayValue.setText(ValidateUtils.formatDate(spouseInfo.getSpouseBirthday()));
                birthdayValue.setTextColor(ResourceUtils.getColor(2131034379));
                birthdayLabel.setTextColor(ResourceUtils.getColor(2131034379));
            } else {
                birthdayValue.setText("\u8bf7\u9009\u62e9");
                birthdayValue.setTextColor(ResourceUtils.getColor(2131034180));
            }
            String accountTypeName = getAccountTypeName();
            if (accountTypeName.equals("\u8bf7\u9009\u62e9")) {
                accountTypeValue.setTextColor(ResourceUtils.getColor(2131034180));
            } else {
                accountTypeValue.setTextColor(ResourceUtils.getColor(2131034379));
                accountTypeLabel.setTextColor(ResourceUtils.getColor(2131034379));
            }
            accountTypeValue.setText(accountTypeName);
            String maritalStatusName;
            // A newMaritalStatus of 2 writes status 2 into the model and locks the row; otherwise
            // the model's own value is shown and the row can be changed.
            if (2 == newMaritalStatus) {
                spouseInfo.setSpouseMaritalStatus(2);
                maritalStatusLayout.setClickable(false);
                maritalStatusArrow.setVisibility(View.INVISIBLE);
                maritalStatusName = "\u590d\u5a5a";
            } else {
                maritalStatusName = getMaritalStatusName();
                maritalStatusLayout.setClickable(true);
                maritalStatusArrow.setVisibility(View.VISIBLE);
            }
            if (maritalStatusName.equals("\u8bf7\u9009\u62e9")) {
                maritalStatusValue.setTextColor(ResourceUtils.getColor(2131034180));
            } else {
                maritalStatusValue.setTextColor(ResourceUtils.getColor(2131034379));
                maritalStatusLabel.setTextColor(ResourceUtils.getColor(2131034379));
            }
            maritalStatusValue.setText(maritalStatusName);
            // Codes shorter than 6 characters count as no address, as in checkSpouseInfo. A valid
            // code starts a background rebuild of the picker chain from the per-level codes and a
            // server lookup of the display name.
            if (!TextUtils.isEmpty(spouseInfo.getSpouseAccountAddressCode()) && spouseInfo.getSpouseAccountAddressCode().length() >= 6) {
                loadAddressInfo(spouseInfo.getSpouseAreaCodeSheng(), spouseInfo.getSpouseAreaCodeShi(), spouseInfo.getSpouseAreaCodeQu(),
                        spouseInfo.getSpouseAreaCodeZhen(), spouseInfo.getSpouseAreaCodeCun(), spouseInfo.getSpouseAreaCodeZu(), addressLayout);
                loadAddressName(spouseInfo.getSpouseAccountAddressCode());
                addressValue.setTextColor(ResourceUtils.getColor(2131034379));
                addressLabel.setTextColor(ResourceUtils.getColor(2131034379));
            } else {
                // Even with no address, an empty chain is loaded, and loadAddressInfo locks
                // addressLayout while it works.
                loadAddressInfo("", "", "", "", "", "", addressLayout);
                addressValue.setText(householdRegistrationHint);
                addressValue.setTextColor(ResourceUtils.getColor(2131034180));
            }
            if (!TextUtils.isEmpty(spouseInfo.getSpouseAccountAddressInfo())) {
                detailAddressValue.setText(spouseInfo.getSpouseAccountAddressInfo());
                detailAddressValue.setTextColor(ResourceUtils.getColor(2131034379));
            } else {
                detailAddressValue.setText("\u8bf7\u586b\u5199");
                detailAddressValue.setTextColor(ResourceUtils.getColor(2131034180));
            }
            if (!TextUtils.isEmpty(spouseInfo.getSpouseWorkUnits())) {
                workUnitValue.setText(spouseInfo.getSpouseWorkUnits());
                workUnitValue.setTextColor(ResourceUtils.getColor(2131034379));
            } else {
                workUnitValue.setText("\u8bf7\u586b\u5199");
                workUnitValue.setTextColor(ResourceUtils.getColor(2131034180));
            }
        }
    }

    /**
     * Fetches the stored spouse record and rebuilds the form from it. The record id is sent only
     * for reapplications. The third argument is fixed at "1", the fourth is "0" for declare and
     * "1" for annual, and policyId is sent as text.
     */
    private void loadSpouseInfo() {
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog loadingDialog = DialogUIUtils.showLoading(this, "\u52a0\u8f7d\u4e2d...", true, false, false, true).show();
            ApprovalProcessHttpUtils.getUserInfo(isReapply ? SharedPrefs.getString(ResourceUtils.getString(2131755249), "") : "",
                    UserInfo.getInstance().getModel().getGuid(), "1", isDeclare ? "0" : "1",
                    String.valueOf(policyId), new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Same 401 refresh as in next(); on success loadSpouseInfo runs again from the
                    // start.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        CommonUtils.reportError(SpouseInformationActivity.this.activity, e);
                        ApiRequestHelper.fetchUserInfo("SpouseInformationActivity",
                                UserInfo.getInstance().getModel().getRefresh_token(),
                                new ApiRequestHelper.UserInfoListener() {
                            @Override
                            public void onSuccess(String result) {
                                DialogUIUtils.dismiss(loadingDialog);
                                SharedPrefs.putString(ResourceUtils.getString(2131755393), result);
                                UserInfo.getInstance().initUserInfo();
                                if (UserInfo.getInstance().isLogin()) {
                                    SpouseInformationActivity.this.loadSpouseInfo();
                                } else {
                                    onError(new IOException("\u767b\u5f55\u63a5\u53e3\u8fd4\u56deJSON\u89e3\u6790\u5931\u8d25\uff01JSON\u4e3a\uff1a"
                                            + result));
                                }
                            }

                            @Override
                            public void onError(Exception error) {
                                DialogUIUtils.dismiss(loadingDialog);
                                SpouseInformationActivity.this.runOnUiThread(() -> {
                                    Activity current = JiShengApplication.getInstance().getTopActivity();
                                    ApiRequestHelper.showAccountErrorDialog(current == null ? SpouseInformationActivity.this.activity : current);
                                });
                            }
                        });
                    } else {
                        // Other errors clear the model and still build an empty form, leaving the
                        // footer button on its failure text so the next tap retries.
                        DialogUIUtils.dismiss(loadingDialog);
                        CommonUtils.reportError(SpouseInformationActivity.this.activity, e);
                        SpouseInformationActivity.this.isSuccessful = false;
                        SpouseInformationActivity.this.nextButton.setText("\u70b9\u51fb\u6309\u94ae\u91cd\u8bd5");
                        SpouseInformationActivity.this.nextButton.setBackground(ResourcesCompat.getDrawable(SpouseInformationActivity.this.getResources(),
                                2131165298, null));
                        SpouseInformationActivity.this.spouseInfo = new SpouseInformationModel();
                        SpouseInformationActivity.this.containerLayout.removeAllViews();
                        View view = SpouseInformationActivity.this.isDeclare
                                ? DeclareFormViews.createDeclareView(SpouseInformationActivity.this.activity,
                                SpouseInformationActivity.this)
                                : DeclareFormViews.createYearCarefulView(SpouseInformationActivity.this.activity,
                                SpouseInformationActivity.this);
                        SpouseInformationActivity.this.containerLayout.addView(view);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(loadingDialog);
                    AppLog.debug("SpouseInformationActivity", "onResponse");
                    // Starts from the failure state, and only the branches below that set
                    // isSuccessful switch to the success text. Both states use the same background
                    // drawable; only the text differs.
                    SpouseInformationActivity.this.isSuccessful = false;
                    SpouseInformationActivity.this.nextButton.setText("\u70b9\u51fb\u6309\u94ae\u91cd\u8bd5");
                    SpouseInformationActivity.this.nextButton.setBackground(ResourcesCompat.getDrawable(SpouseInformationActivity.this.getResources(),
                            2131165298, null));
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        if (model.getResult() == 1) {
                            try {
                                // The message map is turned back into JSON and parsed as
                                // SpouseInformationModel. Its certificate type, GUID and ID number
                                // become the snapshot that later edits compare against.
                                SpouseInformationActivity.this.spouseInfo = new Gson()
                                        .fromJson(new Gson().toJson(model.getMessage()), SpouseInformationModel.class);
                                SpouseInformationActivity.this.oldCertificateType = SpouseInformationActivity.this.spouseInfo.getSpouseCertificatetype();
                                SpouseInformationActivity.this.oldSpouseGuid = SpouseInformationActivity.this.spouseInfo.getUserGUID();
                                SpouseInformationActivity.this.oldIdCard = SpouseInformationActivity.this.spouseInfo.getSpouseIDCardNo();
                                SpouseInformationActivity.this.isSuccessful = true;
                                SpouseInformationActivity.this.nextButton.setText("\u4e0b\u4e00\u6b65");
                                SpouseInformationActivity.this.nextButton.setBackground(ResourcesCompat.getDrawable(SpouseInformationActivity.this.getResources(),
                                        2131165298, null));
                            } catch (Exception e) {
                                // A message that does not parse is reported together with the
                                // whole response, and the form falls back to an empty model in the
                                // failure state.
                                CommonUtils.reportError(SpouseInformationActivity.this.activity,
                                        "\u83b7\u53d6\u914d\u5076\u4fe1\u606f\u65f6JSON\u89e3\u6790\u5931\u8d25\uff0cJSON\u4e3a\uff1a"
                                        + new Gson().toJson(response));
                                CommonUtils.reportError(SpouseInformationActivity.this.activity, e);
                                SpouseInformationActivity.this.spouseInfo = new SpouseInformationModel();
                                SpouseInformationActivity.this.toast("\u7f51\u7edc\u9519\u8bef\uff0c\u83b7\u53d6\u5931\u8d25");
                            }
                        } else if (model.getResult() == 0 && model.getMessage() instanceof String) {
                            if (SpouseInformationActivity.this.isDeclare) {
                                SpouseInformationActivity.this.isSuccessful = true;
                                SpouseInformationActivity.this.nextButton.setText("\u4e0b\u4e00\u6b65");
                                SpouseInformationActivity.this.nextButton.setBackground(ResourcesCompat.getDrawable(SpouseInformationActivity.this.getResources(),
                                        2131165298, null));
                            } else if (SpouseInformationActivity.this.oldMaritalStatus != SpouseInformationActivity.this.newMaritalStatus
                                    && (SpouseInformationActivity.this.oldMaritalStatus == 3 || SpouseInformationActivity.this.oldMaritalStatus == 4)) {
                                SpouseInformationActivity.this.isSuccessful = true;
                                SpouseInformationActivity.this.nextButton.setText("\u4e0b\u4e00\u6b65");
                                SpouseInformationActivity.this.nextButton.setBackground(ResourcesCompat.getDrawable(SpouseInformationActivity.this.getResources(),
                                        2131165298, null));
                            } else {
                                SpouseInformationActivity.this.toast((String) model.getMessage());
                            }
                            // In every result-0 case the form starts from an empty model.
                            SpouseInformationActivity.this.spouseInfo = new SpouseInformationModel();
                        } else {
                            // Other results: declare still proceeds with an empty form, while
                            // annual reports the raw response and stays on the failure text.
                            if (SpouseInformationActivity.this.isDeclare) {
                                SpouseInformationActivity.this.isSuccessful = true;
                                SpouseInformationActivity.this.nextButton.setText("\u4e0b\u4e00\u6b65");
                                SpouseInformationActivity.this.nextButton.setBackground(ResourcesCompat.getDrawable(SpouseInformationActivity.this.getResources(),
                                        2131165298, null));
                            } else {
                                CommonUtils.reportError(SpouseInformationActivity.this.activity,
                                        "\u83b7\u53d6\u914d\u5076\u4fe1\u606f\u65f6\u8fd4\u56de\u9519\u8bef\u4fe1\u606f\uff0c\u4e14\u9519\u8bef\u4fe1\u606f\u975e\u5b57\u7b26\u4e32\u7c7b\u578b\uff0c\u63a5\u53e3\u8fd4\u56deJSON\u4e3a\uff1a"
                                        + new Gson().toJson(response));
                                SpouseInformationActivity.this.toast("\u7f51\u7edc\u9519\u8bef\uff0c\u83b7\u53d6\u5931\u8d25");
                            }
                            SpouseInformationActivity.this.spouseInfo = new SpouseInformationModel();
                        }
                    } else {
                        SpouseInformationActivity.this.toast("\u7f51\u7edc\u9519\u8bef\uff0c\u83b7\u53d6\u5931\u8d25");
                        SpouseInformationActivity.this.spouseInfo = new SpouseInformationModel();
                        CommonUtils.reportError(SpouseInformationActivity.this.activity,
                                "\u83b7\u53d6\u914d\u5076\u4fe1\u606f\u65f6\u8fd4\u56de\u7684model\u975e\u9ed8\u8ba4\u7c7b\u578b\uff0c\u63a5\u53e3\u8fd4\u56deJSON\u4e3a\uff1a"
                                + new Gson().toJson(response));
                    }
                    // The form is rebuilt after every outcome, from whatever spouseInfo now holds.
                    SpouseInformationActivity.this.containerLayout.removeAllViews();
                    View view = SpouseInformationActivity.this.isDeclare
                            ? DeclareFormViews.createDeclareView(SpouseInformationActivity.this.activity,
                            SpouseInformationActivity.this)
                            : DeclareFormViews.createYearCarefulView(SpouseInformationActivity.this.activity,
                            SpouseInformationActivity.this);
                    SpouseInformationActivity.this.containerLayout.addView(view);
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.debug("SpouseInformationActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.debug("SpouseInformationActivity", "" + response.code());
                        ResponseBody body = response.body();
                        if (body != null) {
                            String result = body.string();
                            AppLog.debug("SpouseInformationActivity", result);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(result);
                                AppLog.debug("SpouseInformationActivity", decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("\u89e3\u5bc6\u5931\u8d25\uff0c\u89e3\u5bc6\u540e\u5b57\u7b26\u4e32\u4e3a\u7a7a\uff01\n\u89e3\u5bc6\u524d\u5b57\u7b26\u4e32\u4e3a\uff1a"
                                            + result);
                                }
                                result = decrypted;
                            }
                            return new Gson().fromJson(result, AnalyticalModel.class);
                        }
                    }
                    return null;
                }
            });
        } else {
            // Offline, no request is sent; the button is set to its failure text so the next tap
            // tries loadSpouseInfo again.
            toast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01");
            isSuccessful = false;
            nextButton.setText("\u70b9\u51fb\u6309\u94ae\u91cd\u8bd5");
            nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), 2131165298, null));
        }
    }

    /**
     * Builds a new bottom dialog on every call. Provinces are requested again if the earlier load
     * left none; that request is asynchronous, so the list may fill only after the dialog is
     * shown.
     */
    private void showAddressDialog() {
        if (provinces.isEmpty()) {
            loadProvinces();
        }
        View view = View.inflate(activity, 2131427438, null);
        addressDialog = new AlertDialog.Builder(activity, 2131820976).setView(view).create();
        // Not cancelable: only the close button or a completed group choice dismisses it.
        addressDialog.setCancelable(false);
        addressTabLayout = view.findViewById(2131231594);
        addressTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        addressTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        addressTabLayout.setTabTextColors(Color.BLACK, ResourceUtils.getColor(2131034142));
        addressTabLayout.setSelectedTabIndicatorColor(ResourceUtils.getColor(2131034142));
        // initAddressLists adds the initial tabs before this listener is registered, so selecting
        // the last of them does not run the handler below and the restored tab texts stay.
        initAddressLists(view);
        initAddressListListeners();
        addressTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab resets its text to the placeholder, removes every later tab,
                // shows only that level's list and reloads its adapter from the level's field
                // list. Position 5, the group level, has no branch, so only the text reset and tab
                // removal apply.
                tab.setText("\u8bf7\u9009\u62e9");
                int position = tab.getPosition();
                // drop the tabs of the levels below the reselected one
                for (int i = SpouseInformationActivity.this.addressTabLayout.getTabCount() - 1; i > position; i--) {
                    SpouseInformationActivity.this.addressTabLayout.removeTabAt(i);
                }
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            if (position != 3) {
                                if (position == 4) {
                                    SpouseInformationActivity.this.provinceList.setVisibility(View.GONE);
                                    SpouseInformationActivity.this.cityList.setVisibility(View.GONE);
                                    SpouseInformationActivity.this.areaList.setVisibility(View.GONE);
                                    SpouseInformationActivity.this.streetList.setVisibility(View.GONE);
                                    SpouseInformationActivity.this.villageList.setVisibility(View.VISIBLE);
                                    SpouseInformationActivity.this.groupList.setVisibility(View.GONE);
                                    SpouseInformationActivity.this.villageAdapter.setAreas(SpouseInformationActivity.this.villages);
                                }
                            } else {
                                SpouseInformationActivity.this.provinceList.setVisibility(View.GONE);
                                SpouseInformationActivity.this.cityList.setVisibility(View.GONE);
                                SpouseInformationActivity.this.areaList.setVisibility(View.GONE);
                                SpouseInformationActivity.this.streetList.setVisibility(View.VISIBLE);
                                SpouseInformationActivity.this.villageList.setVisibility(View.GONE);
                                SpouseInformationActivity.this.groupList.setVisibility(View.GONE);
                                SpouseInformationActivity.this.streetAdapter.setAreas(SpouseInformationActivity.this.streets);
                            }
                        } else {
                            SpouseInformationActivity.this.provinceList.setVisibility(View.GONE);
                            SpouseInformationActivity.this.cityList.setVisibility(View.GONE);
                            SpouseInformationActivity.this.areaList.setVisibility(View.VISIBLE);
                            SpouseInformationActivity.this.streetList.setVisibility(View.GONE);
                            SpouseInformationActivity.this.villageList.setVisibility(View.GONE);
                            SpouseInformationActivity.this.groupList.setVisibility(View.GONE);
                            SpouseInformationActivity.this.areaAdapter.setAreas(SpouseInformationActivity.this.areas);
                        }
                    } else {
                        SpouseInformationActivity.this.provinceList.setVisibility(View.GONE);
                        SpouseInformationActivity.this.cityList.setVisibility(View.VISIBLE);
                        SpouseInformationActivity.this.areaList.setVisibility(View.GONE);
                        SpouseInformationActivity.this.streetList.setVisibility(View.GONE);
                        SpouseInformationActivity.this.villageList.setVisibility(View.GONE);
                        SpouseInformationActivity.this.groupList.setVisibility(View.GONE);
                        SpouseInformationActivity.this.cityAdapter.setAreas(SpouseInformationActivity.this.cities);
                    }
                } else {
                    SpouseInformationActivity.this.provinceList.setVisibility(View.VISIBLE);
                    SpouseInformationActivity.this.cityList.setVisibility(View.GONE);
                    SpouseInformationActivity.this.areaList.setVisibility(View.GONE);
                    SpouseInformationActivity.this.streetList.setVisibility(View.GONE);
                    SpouseInformationActivity.this.villageList.setVisibility(View.GONE);
                    SpouseInformationActivity.this.groupList.setVisibility(View.GONE);
                    SpouseInformationActivity.this.provinceAdapter.setAreas(SpouseInformationActivity.this.provinces);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
        });
        // The close button dismisses without touching the model, so any partly picked levels are
        // simply dropped from view.
        view.findViewById(2131230915).setOnClickListener(closeView -> {
            if (FastClickGuard.isFastDoubleClick(closeView.getId())) {
                return;
            }
            DialogUIUtils.dismiss(addressDialog);
        });
        // Window attributes are set after show(), once the window exists. The dialog sits at the
        // bottom and spans the full screen width.
        addressDialog.show();
        Window window = addressDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams attributes = addressDialog.getWindow().getAttributes();
        attributes.width = metrics.widthPixels;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        addressDialog.getWindow().setAttributes(attributes);
    }

    /**
     * Offers certificate ids 0 to 4 with the current type marked. The label list must stay in step
     * with getCertificateTypeName.
     */
    private void showCertificateTypeDialog() {
        List list = new ArrayList<>();
        list.add(new TieModel("\u8eab\u4efd\u8bc1", 0).setSelect(spouseInfo.getSpouseCertificatetype() == 0));
        list.add(new TieModel("\u519b\u5b98\u8bc1", 1).setSelect(spouseInfo.getSpouseCertificatetype() == 1));
        list.add(new TieModel("\u6e2f\u6fb3\u901a\u884c\u8bc1", 2).setSelect(spouseInfo.getSpouseCertificatetype() == 2));
        list.add(new TieModel("\u62a4\u7167", 3).setSelect(spouseInfo.getSpouseCertificatetype() == 3));
        list.add(new TieModel("\u53f0\u6e7e\u8eab\u4efd\u8bc1", 4).setSelect(spouseInfo.getSpouseCertificatetype() == 4));
        View view = View.inflate(activity, 2131427436, null);
        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, 2131820976).setView(view).create();
        dialog.setCancelable(false);
        RecyclerView recyclerView = view.findViewById(2131230886);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new TieAdapter(activity, list, (sequence, position) -> {
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            TieModel model = (TieModel) list.get(position);
            // Picking the type already held closes the dialog without changing anything.
            if (spouseInfo.getSpouseCertificatetype() == model.getId()) {
                return;
            }
            certificateTypeValue.setText(model.getTitle());
            spouseInfo.setSpouseCertificatetype(model.getId());
            // Any change of type drops the ID number, since it belongs to the old type. Choosing
            // type 0 also clears the fields that fillFromIdCard or fillSpouseInfo refill after a
            // number is entered, and locks the birthday row.
            spouseInfo.setSpouseIDCardNo("");
            idCardValue.setText("\u8bf7\u586b\u5199");
            if (model.getId() == 0) {
                birthdayLayout.setClickable(false);
                birthdayArrow.setVisibility(View.INVISIBLE);
                spouseInfo.setSpouseName("");
                spouseInfo.setSpouseBirthday("");
                spouseInfo.setSpouseAccountType(-1);
                // -1 is the unset value that checkSpouseInfo rejects for both account type and
                // marital status.
                spouseInfo.setSpouseMaritalStatus(-1);
                spouseInfo.setSpouseWorkUnits("");
                spouseInfo.setSpouseAccountAddressCode("");
                spouseInfo.setSpouseAccountAddressInfo("");
            } else {
                birthdayLayout.setClickable(true);
                birthdayArrow.setVisibility(View.VISIBLE);
            }
            // Redraws every row so the cleared fields show their placeholders and the new locks
            // take effect.
            refreshViews();
        }));
        ((Button) view.findViewById(2131230868)).setOnClickListener(cancelView -> {
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Width is the screen width less twice the pixel size of 10 dp; if 10 dp were 30 px, a
        // 1080 px screen would give 1020 px.
        int margin = DensityUtils.dp2px(activity, 10.0F) * 2;
        attributes.width = metrics.widthPixels - margin;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * When newMaritalStatus is 2, only id 2 is offered; otherwise ids 0 and 1. Unlike the
     * certificate dialog, a choice is always written, even if it equals the current value.
     */
    private void showMaritalStatusDialog() {
        List list = new ArrayList<>();
        int newStatus = this.newMaritalStatus;
        boolean selected = true;
        if (2 == newStatus) {
            list.add(new TieModel("\u590d\u5a5a", 2).setSelect(spouseInfo.getSpouseMaritalStatus() != 2 ? false : selected));
        } else {
            list.add(new TieModel("\u521d\u5a5a", 0).setSelect(spouseInfo.getSpouseMaritalStatus() == 0));
            list.add(new TieModel("\u518d\u5a5a", 1).setSelect(spouseInfo.getSpouseMaritalStatus() != 1 ? false : selected));
        }
        View view = View.inflate(activity, 2131427436, null);
        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, 2131820976).setView(view).create();
        dialog.setCancelable(false);
        RecyclerView recyclerView = view.findViewById(2131230886);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new TieAdapter(activity, list, (sequence, position) -> {
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            TieModel model = (TieModel) list.get(position);
            spouseInfo.setSpouseMaritalStatus(model.getId());
            maritalStatusValue.setText(model.getTitle());
            maritalStatusValue.setTextColor(ResourceUtils.getColor(2131034379));
            maritalStatusLabel.setTextColor(ResourceUtils.getColor(2131034379));
        }));
        ((Button) view.findViewById(2131230868)).setOnClickListener(cancelView -> {
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        int margin = DensityUtils.dp2px(activity, 10.0F) * 2;
        attributes.width = metrics.widthPixels - margin;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Offers account type ids 0 to 2. getAccountTypeName shows the id-2 label for any value from 2
     * to 6.
     */
    private void showAccountTypeDialog() {
        List list = new ArrayList<>();
        list.add(new TieModel("\u519c\u4e1a", 0).setSelect(spouseInfo.getSpouseAccountType() == 0));
        list.add(new TieModel("\u975e\u519c\u4e1a", 1).setSelect(spouseInfo.getSpouseAccountType() == 1));
        list.add(new TieModel("\u5176\u4ed6", 2).setSelect(spouseInfo.getSpouseAccountType() == 2));
        View view = View.inflate(activity, 2131427436, null);
        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, 2131820976).setView(view).create();
        dialog.setCancelable(false);
        RecyclerView recyclerView = view.findViewById(2131230886);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new TieAdapter(activity, list, (sequence, position) -> {
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            TieModel model = (TieModel) list.get(position);
            spouseInfo.setSpouseAccountType(model.getId());
            accountTypeValue.setText(model.getTitle());
            accountTypeValue.setTextColor(ResourceUtils.getColor(2131034379));
            accountTypeLabel.setTextColor(ResourceUtils.getColor(2131034379));
        }));
        ((Button) view.findViewById(2131230868)).setOnClickListener(cancelView -> {
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        int margin = DensityUtils.dp2px(activity, 10.0F) * 2;
        attributes.width = metrics.widthPixels - margin;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * An empty code requests the top level. Each entry arrives as a Gson map and is converted
     * through JSON into AddressNextDataModel. Errors and failure responses are ignored, leaving
     * the earlier list in place.
     */
    private void loadProvinces() {
        ApiRequestHelper.sendRequest("", false, "SpouseInformationActivity", new ApiRequestHelper.ResponseListener() {
            @Override
            public void onResponseConfirm(AnalyticallyModel model) {
                if (model != null && model.getMessage() != null) {
                    // A new list replaces the field. A province adapter built without a cascade
                    // model is given the new list below.
                    SpouseInformationActivity.this.provinces = new ArrayList<>();
                    for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) model.getMessage()) {
                        String json = new Gson().toJson(map);
                        AppLog.debug("SpouseInformationActivity", json);
                        SpouseInformationActivity.this.provinces.add(new Gson().fromJson(json, AddressNextDataModel.class));
                    }
                    SpouseInformationActivity.this.runOnUiThread(() -> {
                        if (provinceAdapter != null && addressInfoModel == null) {
                            provinceAdapter.setAreas(provinces);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {}

            @Override
            public void onResponseFailure(AnalyticalModel model) {}
        });
    }

    /**
     * Each level's click stores the chosen entry and requests its children by index code.
     * isAddressPicking blocks further taps while a request is out. Among these handlers, only the
     * group handler clears the flag itself.
     */
    private void initAddressListListeners() {
        provinceList.setOnItemClickListener((parent, itemView, position, id) -> {
            if (isAddressPicking) {
                return;
            }
            isAddressPicking = true;
            selectedProvince = provinces.get(position);
            ApiRequestHelper.sendRequest(selectedProvince.getIndexcode(), false, "SpouseInformationActivity", new SpouseProvinceCallback(this));
        });
        cityList.setOnItemClickListener((parent, itemView, position, id) -> {
            if (isAddressPicking) {
                return;
            }
            isAddressPicking = true;
            selectedCity = cities.get(position);
            ApiRequestHelper.sendRequest(selectedCity.getIndexcode(), false, "SpouseInformationActivity", new SpouseCityCallback(this));
        });
        areaList.setOnItemClickListener((parent, itemView, position, id) -> {
            if (isAddressPicking) {
                return;
            }
            isAddressPicking = true;
            selectedArea = areas.get(position);
            ApiRequestHelper.sendRequest(selectedArea.getIndexcode(), false, "SpouseInformationActivity", new SpouseAreaCallback(this));
        });
        streetList.setOnItemClickListener((parent, itemView, position, id) -> {
            if (isAddressPicking) {
                return;
            }
            isAddressPicking = true;
            selectedStreet = streets.get(position);
            ApiRequestHelper.sendRequest(selectedStreet.getIndexcode(), false, "SpouseInformationActivity", new SpouseStreetCallback(this));
        });
        villageList.setOnItemClickListener((parent, itemView, position, id) -> {
            if (isAddressPicking) {
                return;
            }
            isAddressPicking = true;
            selectedVillage = villages.get(position);
            ApiRequestHelper.sendRequest(selectedVillage.getIndexcode(), false, "SpouseInformationActivity", new SpouseVillageCallback(this));
        });
        groupList.setOnItemClickListener((parent, itemView, position, id) -> {
            if (isAddressPicking) {
                return;
            }
            isAddressPicking = true;
            selectedGroup = groups.get(position);
            // Group is the last level. An existing chain is updated with every chosen entry and
            // its sibling lists; otherwise a new chain is built in the background from the six
            // codes.
            AddressInfoDataModel infoModel = this.addressInfoModel;
            if (infoModel != null) {
                infoModel.setProvinceModel(selectedProvince, cities);
                this.addressInfoModel.setCityModel(selectedCity, areas);
                this.addressInfoModel.setAresModel(selectedArea, streets);
                this.addressInfoModel.setStreet(selectedStreet, villages);
                this.addressInfoModel.setVillage(selectedVillage, groups);
                this.addressInfoModel.setGroupModel(selectedGroup);
            } else {
                loadAddressInfo(selectedProvince.getIndexcode(), selectedCity.getIndexcode(), selectedArea.getIndexcode(),
                        selectedStreet.getIndexcode(), selectedVillage.getIndexcode(), selectedGroup.getIndexcode(), addressLayout);
            }
            // The group's index code becomes the stored address code, and its display name is
            // fetched separately for the row.
            loadAddressName(selectedGroup.getIndexcode());
            spouseInfo.setSpouseAccountAddressCode(selectedGroup.getIndexcode());
            isAddressPicking = false;
            DialogUIUtils.dismiss(addressDialog);
        });
    }

    /**
     * Locks the given row, then builds the address chain on a new thread and assigns
     * addressInfoModel from that thread. SpouseAddressViewListener receives this activity and the
     * row. The codes may be empty, as refreshViews passes when no address is held.
     */
    final void loadAddressInfo(String provinceCode, String cityCode, String areaCode, String streetCode, String villageCode,
                               String groupCode, LinearLayout layout) {
        layout.setClickable(false);
        new Thread(() -> addressInfoModel = AddressInfoDataModel.getDataModel(provinceCode, cityCode, areaCode, streetCode,
                villageCode, groupCode, new SpouseAddressViewListener(this, layout))).start();
    }

    /**
     * Values 2 to 6 all share one label, so a stored type of 5 shows the same text as a choice of
     * id 2. Any other value, such as -1, gives the placeholder.
     */
    private String getAccountTypeName() {
        String name;
        switch (spouseInfo.getSpouseAccountType()) {
            case 0:
                name = "\u519c\u4e1a";
                break;
            case 1:
                name = "\u975e\u519c\u4e1a";
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                name = "\u5176\u4ed6";
                break;
            default:
                name = "\u8bf7\u9009\u62e9";
                break;
        }
        return name;
    }

    /**
     * Package-level entry point that forwards to fillSpouseInfo.
     */
    static void callFillSpouseInfo(SpouseInformationActivity activity, SpouseInfoModel model) {
        activity.fillSpouseInfo(model);
    }

    // sets up the address lists and tabs, restoring an earlier selection if there is one
    private void initAddressLists(View view) {
        provinceList = view.findViewById(2131231418);
        cityList = view.findViewById(2131230909);
        areaList = view.findViewById(2131230830);
        streetList = view.findViewById(2131231582);
        villageList = view.findViewById(2131231751);
        groupList = view.findViewById(2131231065);
        // When a chain exists, each adapter takes that chain's list for its level; otherwise only
        // the province adapter gets data and the rest start with null.
        provinceAdapter = new AreaAdapter2(activity, this.addressInfoModel != null ? this.addressInfoModel.getProvinces() : provinces);
        cityAdapter = new AreaAdapter2(activity, this.addressInfoModel != null ? this.addressInfoModel.getCities() : null);
        areaAdapter = new AreaAdapter2(activity, this.addressInfoModel != null ? this.addressInfoModel.getAreas() : null);
        streetAdapter = new AreaAdapter2(activity, this.addressInfoModel != null ? this.addressInfoModel.getStreets() : null);
        villageAdapter = new AreaAdapter2(activity, this.addressInfoModel != null ? this.addressInfoModel.getVillages() : null);
        groupAdapter = new AreaAdapter2(activity, this.addressInfoModel != null ? this.addressInfoModel.getGroups() : null);
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        areaList.setAdapter(areaAdapter);
        streetList.setAdapter(streetAdapter);
        villageList.setAdapter(villageAdapter);
        groupList.setAdapter(groupAdapter);
        AddressInfoDataModel infoModel = this.addressInfoModel;
        // Each nested test needs the parent choice and a non-empty child list, and the deepest
        // level that passes is shown, with a tab per chosen level and a selected placeholder tab
        // last. Example: province and city chosen, a non-empty area list and no area chosen give
        // tabs province, city, placeholder, with areaList shown.
        if (infoModel != null && infoModel.getProvinceModel() != null && this.addressInfoModel.getCities() != null
                && this.addressInfoModel.getCities().size() > 0) {
            if (this.addressInfoModel.getCityModel() != null && this.addressInfoModel.getAreas() != null && this.addressInfoModel.getAreas().size() > 0) {
                if (this.addressInfoModel.getAresModel() != null && this.addressInfoModel.getStreets() != null && this.addressInfoModel.getStreets().size() > 0) {
                    if (this.addressInfoModel.getStreetModel() != null && this.addressInfoModel.getVillages() != null
                            && this.addressInfoModel.getVillages().size() > 0) {
                        if (this.addressInfoModel.getVillageModel() != null && this.addressInfoModel.getGroups() != null
                                && this.addressInfoModel.getGroups().size() > 0) {
                            provinceList.setVisibility(View.GONE);
                            cityList.setVisibility(View.GONE);
                            areaList.setVisibility(View.GONE);
                            streetList.setVisibility(View.GONE);
                            villageList.setVisibility(View.GONE);
                            groupList.setVisibility(View.VISIBLE);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getProvinceModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getCityModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getAresModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getStreetModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getVillageModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText("\u8bf7\u9009\u62e9"), true);
                        } else {
                            provinceList.setVisibility(View.GONE);
                            cityList.setVisibility(View.GONE);
                            areaList.setVisibility(View.GONE);
                            streetList.setVisibility(View.GONE);
                            villageList.setVisibility(View.VISIBLE);
                            groupList.setVisibility(View.GONE);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getProvinceModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getCityModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getAresModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getStreetModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText("\u8bf7\u9009\u62e9"), true);
                        }
                    } else {
                        provinceList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        areaList.setVisibility(View.GONE);
                        streetList.setVisibility(View.VISIBLE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getProvinceModel().getAreaname()), false);
                        addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getCityModel().getAreaname()), false);
                        addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getAresModel().getAreaname()), false);
                        addressTabLayout.addTab(addressTabLayout.newTab().setText("\u8bf7\u9009\u62e9"), true);
                    }
                } else {
                    provinceList.setVisibility(View.GONE);
                    cityList.setVisibility(View.GONE);
                    areaList.setVisibility(View.VISIBLE);
                    streetList.setVisibility(View.GONE);
                    villageList.setVisibility(View.GONE);
                    groupList.setVisibility(View.GONE);
                    addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getProvinceModel().getAreaname()), false);
                    addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getCityModel().getAreaname()), false);
                    addressTabLayout.addTab(addressTabLayout.newTab().setText("\u8bf7\u9009\u62e9"), true);
                }
            } else {
                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.VISIBLE);
                areaList.setVisibility(View.GONE);
                streetList.setVisibility(View.GONE);
                villageList.setVisibility(View.GONE);
                groupList.setVisibility(View.GONE);
                addressTabLayout.addTab(addressTabLayout.newTab().setText(this.addressInfoModel.getProvinceModel().getAreaname()), false);
                addressTabLayout.addTab(addressTabLayout.newTab().setText("\u8bf7\u9009\u62e9"), true);
            }
        } else {
            provinceList.setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
            areaList.setVisibility(View.GONE);
            streetList.setVisibility(View.GONE);
            villageList.setVisibility(View.GONE);
            groupList.setVisibility(View.GONE);
            addressTabLayout.addTab(addressTabLayout.newTab().setText("\u8bf7\u9009\u62e9"), true);
        }
        // The dp estimate from getTabScrollOffset is scaled by display density; for example 94 dp
        // at density 2 gives 188 px. The scroll is posted so it runs after the tabs are laid out.
        int offset = (int) (getTabScrollOffset(addressTabLayout, addressTabLayout.getSelectedTabPosition()) * ResourceUtils.getDisplayMetrics().density);
        addressTabLayout.post(() -> addressTabLayout.scrollTo(offset, 0));
    }

    // derives birthday from the id card number and resets the other fields
    final void fillFromIdCard(String idCard) {
        IdCardNumber idCardNumber = new IdCardNumber(idCard);
        // The parts are joined with hyphens and parsed back with yyyy-MM-dd before being formatted
        // by CommonUtils. If parsing fails, the joined string is stored and shown as it is.
        String birthday = idCardNumber.getBirthYear() + "-" + idCardNumber.getBirthMonth() + "-" + idCardNumber.getBirthDay();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            String formatted = CommonUtils.formatDate(format.parse(birthday));
            spouseInfo.setSpouseBirthday(formatted);
            birthdayValue.setText(ValidateUtils.formatDate(formatted));
        } catch (ParseException e) {
            e.printStackTrace();
            spouseInfo.setSpouseBirthday(birthday);
            birthdayValue.setText(ValidateUtils.formatDate(birthday));
        }
        spouseInfo.setSpouseIDCardNo(idCard);
        // Name, account type, work unit and address are cleared for re-entry. Marital status keeps
        // the forced 2 or becomes unset (-1).
        spouseInfo.setSpouseName("");
        spouseInfo.setSpouseAccountType(-1);
        if (2 == newMaritalStatus) {
            spouseInfo.setSpouseMaritalStatus(2);
        } else {
            spouseInfo.setSpouseMaritalStatus(-1);
        }
        spouseInfo.setSpouseWorkUnits("");
        spouseInfo.setSpouseAccountAddressCode("");
        spouseInfo.setSpouseAccountAddressInfo("");
        refreshViews();
    }

    /**
     * Any failure, whether offline, an error or an unexpected response, clears the stored address
     * code, so checkSpouseInfo will reject the address until one is picked again.
     */
    final void loadAddressName(String addressCode) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            ApprovalProcessHttpUtils.getAreaName(addressCode, new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CommonUtils.reportError(SpouseInformationActivity.this.activity, e);
                    SpouseInformationActivity.this.spouseInfo.setSpouseAccountAddressCode("");
                    SpouseInformationActivity.this.addressValue.setText(SpouseInformationActivity.this.householdRegistrationHint);
                    SpouseInformationActivity.this.addressValue.setTextColor(ResourceUtils.getColor(2131034180));
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.debug("SpouseInformationActivity", "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) response;
                        if (model.getResult() == 1) {
                            // The message is a comma-separated list of level names, shown joined
                            // by single spaces; "A,B,C" becomes "A B C". The early return skips
                            // the failure handling below.
                            String[] parts = ((String) model.getMessage()).split(",");
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < parts.length; i++) {
                                if (i == parts.length - 1) {
                                    builder.append(parts[i]);
                                } else {
                                    builder.append(parts[i]);
                                    builder.append(" ");
                                }
                            }
                            SpouseInformationActivity.this.addressValue.setText(builder.toString());
                            SpouseInformationActivity.this.addressValue.setTextColor(ResourceUtils.getColor(2131034379));
                            SpouseInformationActivity.this.addressLabel.setTextColor(ResourceUtils.getColor(2131034379));
                            return;
                        }
                    }
                    SpouseInformationActivity.this.spouseInfo.setSpouseAccountAddressCode("");
                    SpouseInformationActivity.this.addressValue.setText(SpouseInformationActivity.this.householdRegistrationHint);
                    SpouseInformationActivity.this.addressValue.setTextColor(ResourceUtils.getColor(2131034180));
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.debug("SpouseInformationActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.debug("SpouseInformationActivity", "" + response.code());
                        ResponseBody body = response.body();
                        if (body != null) {
                            String result = body.string();
                            AppLog.debug("SpouseInformationActivity", result);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(result);
                                AppLog.debug("SpouseInformationActivity", decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("\u89e3\u5bc6\u5931\u8d25\uff0c\u89e3\u5bc6\u540e\u5b57\u7b26\u4e32\u4e3a\u7a7a\uff01\n\u89e3\u5bc6\u524d\u5b57\u7b26\u4e32\u4e3a\uff1a"
                                            + result);
                                }
                                result = decrypted;
                            }
                            return new Gson().fromJson(result, AnalyticalModel.class);
                        }
                    }
                    return null;
                }
            });
        } else {
            toast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01");
            spouseInfo.setSpouseAccountAddressCode("");
            addressValue.setText(householdRegistrationHint);
            addressValue.setTextColor(ResourceUtils.getColor(2131034180));
        }
    }

    // rough scroll offset (in dp) of the tab at the given index
    private int getTabScrollOffset(TabLayout layout, int index) {
        StringBuilder builder = new StringBuilder();
        List list = new ArrayList<>();
        int i = 0;
        for (int tabIndex = 0; tabIndex < layout.getTabCount(); tabIndex++) {
            TabLayout.Tab tabAt = layout.getTabAt(tabIndex);
            if (tabAt != null) {
                CharSequence text = tabAt.getText();
                if (text != null) {
                    list.add(text.toString().trim());
                }
            }
        }
        for (; i < index; i++) {
            builder.append((String) list.get(i));
        }
        return builder.length() * 14 + index * 12;
    }

    // marks missing fields in red and returns whether all required ones are filled
    private boolean checkSpouseInfo(SpouseInformationModel model) {
        boolean complete;
        // Every check runs even after an earlier one fails, so all missing labels are coloured in
        // one pass. complete starts from this certificate check and can only go from true to
        // false.
        if (model.getSpouseCertificatetype() > -1) {
            certificateTypeLabel.setTextColor(ResourceUtils.getColor(2131034379));
            complete = true;
        } else {
            certificateTypeLabel.setTextColor(ResourceUtils.getColor(2131034237));
            complete = false;
        }
        if (!TextUtils.isEmpty(model.getSpouseIDCardNo())) {
            idCardLabel.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            idCardLabel.setTextColor(ResourceUtils.getColor(2131034237));
            complete = false;
        }
        if (!TextUtils.isEmpty(model.getSpouseName())) {
            nameLabel.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            nameLabel.setTextColor(ResourceUtils.getColor(2131034237));
            complete = false;
        }
        if (!TextUtils.isEmpty(model.getSpouseBirthday())) {
            birthdayLabel.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            birthdayLabel.setTextColor(ResourceUtils.getColor(2131034237));
            complete = false;
        }
        if (model.getSpouseAccountType() > -1) {
            accountTypeLabel.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            accountTypeLabel.setTextColor(ResourceUtils.getColor(2131034237));
            complete = false;
        }
        // Marital status must be 0, 1 or 2, the ids the marital dialog offers.
        if (model.getSpouseMaritalStatus() > -1 && model.getSpouseMaritalStatus() <= 2) {
            maritalStatusLabel.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            maritalStatusLabel.setTextColor(ResourceUtils.getColor(2131034237));
            complete = false;
        }
        // The address code needs at least 6 characters; a 5-character code is flagged as missing.
        if (!TextUtils.isEmpty(model.getSpouseAccountAddressCode()) && model.getSpouseAccountAddressCode().length() >= 6) {
            addressLabel.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            addressLabel.setTextColor(ResourceUtils.getColor(2131034237));
            complete = false;
        }
        return complete;
    }

    /**
     * selectedFlag is set before launching so the result callback knows which row to update. It is
     * also saved with the instance state, covering recreation while SettingDataActivity is open.
     */
    private void openSettingData(String title, int type, View view, String message) {
        Intent intent = new Intent(activity, SettingDataActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        selectedFlag = view.getId();
        settingDataLauncher.launch(intent);
    }

    /**
     * The dialog and number go to SpouseInfoCallback. When offline only a toast is shown; the
     * number is already stored in spouseInfo.
     */
    private void querySpouseByIdCard(String idCard) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(this, "\u67e5\u627e\u4e2d...", true, false, false, true).show();
            // The second argument uses the same declare "0" / annual "1" choice as loadSpouseInfo.
            ApprovalProcessHttpUtils.getBasicInfoByIdNumber(idCard, isDeclare ? "0" : "1", new SpouseInfoCallback(this, dialog, idCard));
        } else {
            toast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01");
        }
    }

    /**
     * Copies a lookup result into the model: GUID, ID number, birthday, account type and marital
     * status, unless newMaritalStatus forces status 2. Name, work unit and address are cleared for
     * entry, then every row is redrawn.
     */
    void fillSpouseInfo(SpouseInfoModel model) {
        spouseInfo.setUserGUID(model.getUserGuid());
        spouseInfo.setSpouseIDCardNo(model.getIdCardNo());
        spouseInfo.setSpouseName("");
        spouseInfo.setSpouseBirthday(model.getBirthday());
        spouseInfo.setSpouseAccountType(model.getAccountType());
        if (2 == newMaritalStatus) {
            spouseInfo.setSpouseMaritalStatus(2);
        } else {
            spouseInfo.setSpouseMaritalStatus(model.getMaritalStatus());
        }
        spouseInfo.setSpouseWorkUnits("");
        spouseInfo.setSpouseAccountAddressCode("");
        spouseInfo.setSpouseAccountAddressInfo("");
        refreshViews();
    }
}
