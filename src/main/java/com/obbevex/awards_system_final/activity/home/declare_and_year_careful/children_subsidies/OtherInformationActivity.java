/*
 * Runs the other-information step of a children-subsidy declaration or annual review. It fetches
 * the form from the server, lets the user fill in a contact phone, a six-level registered address
 * and a list of typed items, checks the required fields, then posts everything and moves on to the
 * upload screen. onCreate wires the views, the adapter and the result launchers, and onResume
 * fetches once, guarded by hasProceeded. The fetch callback fills otherInfo, whose item list is
 * also assigned to jsonParamsList; the item editors change jsonParamsList, while validation and
 * submit read otherInfo. isSuccessful gates the phone, address and detail rows and decides whether
 * the bottom button submits or retries the fetch. A 401 on either request refreshes the token and
 * repeats the same call.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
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
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.AreaAdapter2;
import com.obbevex.awards_system_final.adapter.ParamsAdapter;
import com.obbevex.awards_system_final.activity.function.SettingDataActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.DialogUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.TieModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.address.AddressInfoDataModel;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.JsonParamsModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.OtherInfoItemAndDataModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.OtherInfoSubmitModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 其他信息及逻辑处理
 */
public class OtherInformationActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Used both as the log tag and as the tag passed to ApiRequestHelper requests, so changing it
     * affects every log line and request this screen issues.
     */
    private static final String TAG = "OtherInformationActivity";
    /**
     * 用户性别
     */
    private int sex;
    /**
     * 是否是申报：默认true，是申报；false，是年审
     */
    private boolean isDeclare;
    /**
     * 联系电话的设置类型
     */
    private static final int REQUEST_FULLY_PHONE = 0;
    /**
     * 详细地址
     */
    private static final int REQUEST_DETAILED_ADDRESS = 2;
    /**
     * 子女账户状态，为3或4时隐藏顶部提示
     */
    private int maritalStatus;
    //滚动栏
    private HorizontalScrollView tabScrollView;
    //顶部提示的条目
    /**
     * 子女账户状态不为3、4时显示出来
     */
    private TextView tipView;
    /**
     * 1、联系电话标题 2、联系电话值
     */
    private TextView phoneLabel, phoneValue;
    /**
     * 1、home_address_title 2、home_address
     */
    TextView addressLabel, addressValue;
    /**
     * 1、home_detailed_address_hint 详细地址标题 2、home_detailed_address 详细地址值
     */
    private TextView detailAddressHint, detailAddressValue;
    //其他信息条目
    private RecyclerView recyclerView;
    /**
     * Holds the typed form items shown in the RecyclerView. It is replaced with
     * otherInfo.getJsonParamsList() after a successful fetch or a state restore. The date, option
     * and text editors all index into it by adapter position, so it must hold exactly what the
     * adapter was last given.
     */
    private List<JsonParamsModel> jsonParamsList = new ArrayList<>();
    /**
     * Created once in initData. Every change to an item is followed by setParams on this adapter,
     * which redraws values and the completion hints set by checkRequiredFields.
     */
    private ParamsAdapter itemAdapter;
    //底部按钮
    /**
     * 获取其他信息请求是否成功；false表示失败
     */
    private boolean isSuccessful;
    /**
     * The three tappable rows under the tab bar; onClick routes them by view ID. The phone and
     * detail-address rows also become clickedViewId so that the shared result callback knows which
     * field to update.
     */
    private LinearLayout phoneRow, addressRow, detailAddressRow;
    private Button backButton, nextButton;
    //实体类：其他信息
    OtherInfoItemAndDataModel otherInfo;
    //Activity跳转回调相关变量
    private ActivityResultLauncher<Intent> phoneAddressLauncher;
    /**
     * Receives the text entered on OtherSettingDataActivity for type-3 items; the index of the
     * edited item travels in the result extras, not in a field.
     */
    private ActivityResultLauncher<Intent> itemLauncher;
    //弹窗
    //显示的地址信息
    AddressInfoDataModel addressInfo;
    /**
     * Rebuilt each time showAddressDialog inflates a new dialog, so it always points at the tab
     * bar of the dialog that is currently open.
     */
    TabLayout addressTabLayout;
    /**
     * Six stacked lists, one per address level from province to group. Only one is visible at a
     * time, chosen by initAddressViews when the dialog opens and by onTabSelected afterwards.
     */
    ListView provinceList, cityList, areaList, streetList, villageList, groupList;
    /**
     * Adapters are recreated by initAddressViews on every dialog open and reloaded through
     * setAreas when a tab is selected.
     */
    private AreaAdapter2 provinceAdapter;
    AreaAdapter2 cityAdapter, areaAdapter, streetAdapter, villageAdapter, groupAdapter;
    //各级地址列表以及级联选择的地址
    public ArrayList<AddressNextDataModel> provinces = new ArrayList<>();
    /**
     * The item click listeners look up the clicked row by position in these lists, so each list
     * must hold the same entries, in the same order, as the ListView that shows it.
     */
    public ArrayList<AddressNextDataModel> cities = new ArrayList<>();
    public ArrayList<AddressNextDataModel> areas = new ArrayList<>();
    public ArrayList<AddressNextDataModel> streets = new ArrayList<>();
    public ArrayList<AddressNextDataModel> villages = new ArrayList<>();
    public ArrayList<AddressNextDataModel> groups = new ArrayList<>();
    /**
     * The chosen entry at each level. The group click reads all six together to build the address
     * code and text, so the levels above the group must have been picked first in the same dialog
     * session.
     */
    public AddressNextDataModel selectedProvince, selectedCity, selectedArea, selectedStreet, selectedVillage, selectedGroup;
    /**
     * 是否跳转下一个页面标识，避免在onBackPressed方法重复请求获取接口；
     * 默认是false,进入页面时，onResume方法会调用获取其他信息接口，然后该值设置为true，就不再允许onResume方法再次调用；
     * 点击返回按钮/返回键，跳转到默认信息也就是ChildInformationActivity页面时，该值设置为false.表示需要重新获取才可以，否则不会触发onResume方法里面的获取接口调用；
     */
    private boolean hasProceeded = false;
    /**
     * 是否正在选择，避免连续点击时多个异步请求的结果与实际选择的地址不符
     */
    boolean isPicking = false;
    //当前点击的View的ID；设置页的结果回调中需要据此判断更新哪个条目
    private int clickedViewId = -1;

    /**
     * 获取并处理传递的数据
     */
    private void getIntentData() {
        //性别
        sex = getIntent().getIntExtra("sex", 0);
        //是否是申报
        isDeclare = SharedPrefs.getBoolean(ResourceUtils.getString(R.string.key_is_declare), true);
        //子女账户状态，影响顶部提示是否显示
        maritalStatus = SharedPrefs.getInt(ResourceUtils.getString(R.string.key_newMaritalStatus), -1);
    }

    /**
     * 设置页面条目数据
     */
    private void initData() {
        //子女账户状态不为3、4时显示顶部提示
        if (maritalStatus == 3 || maritalStatus == 4) {
            // Status 3 or 4 hides the tip; any other value, including the -1 default when nothing
            // is stored, shows it.
            tipView.setVisibility(View.GONE);
        } else {
            // Shown for every status other than 3 and 4.
            tipView.setVisibility(View.VISIBLE);
        }
        /**
         * 让滚动条滑动到最后面，当获取到HorizontalScrollView高度时，触发滑动操作。
         */
        tabScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Runs once before the first draw, when the scroll view already has a measured width.
            // Scrolling by one full width then brings the end of the step bar into view.
            @Override
            public boolean onPreDraw() {
                //滚动一个控件宽度
                tabScrollView.smoothScrollBy(tabScrollView.getWidth(), 0);
                // 为了防止多次滚动、使用完后移除监听
                tabScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this drawing pass, so the frame is drawn again after the
                // scroll instead of briefly showing the bar at its start.
                return false;
            }
        });
        // A vertical list; the item layout is owned by ParamsAdapter.
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        // Dispatches a tapped item by type: 1 opens the date picker, 2 opens the option list, 3
        // opens the text entry screen. Any other type ignores the tap.
        itemAdapter = new ParamsAdapter(position -> {
            JsonParamsModel model = jsonParamsList.get(position);
            if (model.getType() == 1) {
                //日期选择
                showDateDialog(position);
            } else if (model.getType() == 2) {
                //条目选择弹窗
                showOptionDialog(position);
            } else if (model.getType() == 3) {
                //条目输入页面
                openItemSetting(position);
            }
        });
        // Starts empty; items arrive when fetchOtherInfo or onRestoreInstanceState calls
        // setParams.
        recyclerView.setAdapter(itemAdapter);
        // The label is built in code so that its two parts can have different colors.
        SpannableString s = new SpannableString("详细地址:" + "(选填)");//整个文字内容前面是：详细地址:正常，后面括号内是  (选填)浅灰色
        // The span starts at index 5, which is the length of the four-character label plus its
        // colon. The grey color therefore covers only the optional-marker part, from index 5 to
        // the end.
        s.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_CDCDCD)), 5, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        detailAddressHint.setText(s);
        // Loaded at start-up so that the province list is usually ready before the user opens the
        // address dialog. A failed request leaves provinces empty.
        loadProvinces();
        //联系电话和详细地址跳转设置页面
        phoneRow.setOnClickListener(this);
        addressRow.setOnClickListener(this);
        detailAddressRow.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Launchers must be registered before the activity reaches STARTED, which is why this
        // happens inside initData called from onCreate and not lazily on click. The same launcher
        // serves both the phone and the detail-address settings; clickedViewId tells them apart.
        phoneAddressLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == RESULT_OK && data != null) {
                // Trimmed so that a value of only spaces is stored as empty and shown as the
                // placeholder again.
                String value = data.getCharSequenceExtra("data").toString().trim();
                //如果当前点击的是电话，就更新电话相关的值等操作
                if (clickedViewId == R.id.home_phone_row) {
                    // Written into otherInfo so that checkRequiredFields and submitOtherInfo see
                    // the new phone without any further step.
                    otherInfo.setPhone(value);
                    if (TextUtils.isEmpty(value)) {
                        phoneValue.setText("请填写");
                        phoneValue.setTextColor(ResourceUtils.getColor(R.color.color_CDCDCD));
                    } else {
                        phoneValue.setText(value);
                        phoneValue.setTextColor(ResourceUtils.getColor(R.color.color_2E2E2E));
                        // Resets the label color, which checkRequiredFields may have turned red
                        // for a missing phone.
                        phoneLabel.setTextColor(ResourceUtils.getColor(R.color.color_2E2E2E));
                    }
                }
                //如果当前点击的是详细地址，就更新详细地址相关操作
                else if (clickedViewId == R.id.home_detailed_address_row) {
                    // The detail address is optional, so unlike the phone its label color is never
                    // changed here.
                    otherInfo.setUserDefaultAddressInfo(value);
                    if (TextUtils.isEmpty(value)) {
                        detailAddressValue.setText("请填写");
                        detailAddressValue.setTextColor(ResourceUtils.getColor(R.color.color_CDCDCD));
                    } else {
                        detailAddressValue.setText(value);
                        detailAddressValue.setTextColor(ResourceUtils.getColor(R.color.color_2E2E2E));
                    }
                }
            }
        });
        // Handles the text entry result for type-3 items; the edited item is identified by the
        // position echoed back in the result.
        itemLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == RESULT_OK && data != null) {
                String editTextContent = data.getCharSequenceExtra("data").toString().trim();
                // MIN_VALUE is the default when the extra is missing, so the range check below
                // rejects a result that carries no position.
                int position = data.getIntExtra("selectedPosition", Integer.MIN_VALUE);
                //更新对应条目的值
                if (position >= 0 && position < jsonParamsList.size()) {
                    jsonParamsList.get(position).setValue(editTextContent);
                    // Rebinds the whole list so that the edited value and any cleared completion
                    // hint are drawn.
                    itemAdapter.setParams(jsonParamsList);
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Must run before initData, which uses these views and would otherwise hit null
        // references.
        tabScrollView = findViewById(R.id.tab_scroll_view);
        tipView = findViewById(R.id.home_highlighted_prompt);
        phoneLabel = findViewById(R.id.home_phone_title);
        phoneValue = findViewById(R.id.home_phone);
        addressLabel = findViewById(R.id.home_address_title);
        addressValue = findViewById(R.id.home_address);
        detailAddressHint = findViewById(R.id.home_detailed_address_hint);
        detailAddressValue = findViewById(R.id.home_detailed_address);
        recyclerView = findViewById(R.id.recycler_view);
        phoneRow = findViewById(R.id.home_phone_row);
        addressRow = findViewById(R.id.home_address_row);
        detailAddressRow = findViewById(R.id.home_detailed_address_row);
        backButton = findViewById(R.id.item_back_button);
        nextButton = findViewById(R.id.next_button);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // The header back button shares this activity's onClick; its ID ll_back finishes all
        // pending activities rather than returning to the previous step.
        back.setOnClickListener(this);
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.home_back);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // setCompoundDrawables needs explicit bounds, so they are set to the icon's intrinsic size
        // first.
        back.setCompoundDrawables(drawable, null, null, null);
        back.setText("");
        back.setVisibility(View.VISIBLE);
        title.setText("其他信息");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    /**
     * 点击返回键、返回默认的基本信息页面
     */
    @Override
    public void onBackPressed() {
        // Cleared so that the next instance of this screen fetches again in onResume. The system
        // back key does not pop the stack; it starts the child-information screen with the same
        // sex and finishes this one, just like the bottom back button.
        hasProceeded = false;
        Intent intent = new Intent(activity, ChildInformationActivity.class);
        intent.putExtra("sex", sex);
        startActivity(intent);
        JiShengApplication.getInstance().finishActivity(activity);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within FastClickGuard's window are dropped, which keeps
        // double taps from launching two screens or two requests.
        if (FastClickGuard.isFastDoubleClick(v.getId())) return; // 若为双击操作，直接跳出；
        if (v.getId() == R.id.ll_back) {
            // The header back leaves the whole flow: every activity registered with
            // addPendingFinish is finished.
            JiShengApplication.getInstance().finishPendingActivities();
        } else if (v.getId() == R.id.item_back_button) {
            // Same path as onBackPressed: clears the flag, starts the previous step and finishes
            // this activity.
            hasProceeded = false;
            //返回默认信息页面
            Intent intent = new Intent(activity, ChildInformationActivity.class);
            intent.putExtra("sex", sex);
            startActivity(intent);
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.home_phone_row) {
            //条目-联系电话
            if (isSuccessful) {
                // The phone row only opens when the last fetch succeeded, because otherInfo is
                // null or stale otherwise.
                openSettingActivity("联系电话", REQUEST_FULLY_PHONE, v, otherInfo.getPhone());
            }
        } else if (v.getId() == R.id.home_address_row) {
            //户籍地址：弹窗选择地址
            if (isSuccessful) {
                // Guarded like the other rows, since the address dialog writes its result into
                // otherInfo.
                showAddressDialog();
            }
        } else if (v.getId() == R.id.home_detailed_address_row) {
            //详细地址
            if (isSuccessful) {
                // Reuses the phone launcher with a different request type; the result callback
                // picks the field from clickedViewId.
                openSettingActivity("详细地址", REQUEST_DETAILED_ADDRESS, v, otherInfo.getUserDefaultAddressInfo());
            }
        } else if (v.getId() == R.id.next_button) {
            //下一步/重新获取接口请求：
            if (isSuccessful) {
                //条目输入检测：必填项是否输入
                if (checkRequiredFields()) {
                    //必填项已填写，则保存数据
                    submitOtherInfo();
                } else {
                    // Redraws the list so that the red completion hints set during the check
                    // become visible next to the missing items.
                    itemAdapter.setParams(jsonParamsList);
                    //无法通过条目输入检测，显示提示toast
                    toast("请完善其他信息");
                }
            } else {
                //重新获取接口请求
                fetchOtherInfo();
            }
        }
    }

    /**
     * 重写onCreate方法，设置布局并初始化页面
     *
     * @param savedInstanceState 保存的数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: intent data first, then header, views and data. initData reads
        // maritalStatus and the views, and it registers the launchers during creation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_information_activity);
        //添加到所有Activity容器
        JiShengApplication.getInstance().addPendingFinish(this);
        //获取参数
        getIntentData();
        //初始化头部
        initHeader();
        //初始化页面view
        initView();
        //设置条目数据
        initData();
    }

    /**
     * 恢复被系统回收前保存的数据，参数为 onSaveInstanceState 保存的数据
     *
     * @param savedInstanceState 包含 onSaveInstanceState 保存的数据
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Called after onStart and before onResume. Restoring hasProceeded as true here keeps
        // onResume from fetching again over the restored data.
        super.onRestoreInstanceState(savedInstanceState);
        //其他信息数据
        otherInfo = savedInstanceState.getParcelable("dataModel");
        //是否是点击了操作按钮
        hasProceeded = savedInstanceState.getBoolean("isProceed");
        //获取接口请求数据是否成功
        isSuccessful = savedInstanceState.getBoolean("isSuccessful");
        //是否是申报的键值
        isDeclare = savedInstanceState.getBoolean("isDeclare", true);
        //用户性别
        sex = savedInstanceState.getInt("userSex");
        //子女账户状态
        maritalStatus = savedInstanceState.getInt("newMaritalStatus");

        // The province list is not saved in the bundle, so it is requested again after a restore.
        loadProvinces();
        //获取失败时没有其他信息数据
        if (otherInfo != null) {
            // Only when a fetch had succeeded before the process died; otherwise the list stays
            // empty and isSuccessful, restored as false, keeps the retry button path.
            jsonParamsList = otherInfo.getJsonParamsList();
            itemAdapter.setParams(jsonParamsList);
        }
    }

    /**
     * 页面可见时，触发onResume方法
     */
    @Override
    protected void onResume() {
        // Fetches only on the first resume of this instance. hasProceeded is set right after the
        // call, so returning from the setting screens does not reload and wipe the edits.
        super.onResume();
        //未请求过时获取其他信息
        if (!hasProceeded) {
            // The fetch is asynchronous; the flag is set before any result arrives, so a failed
            // fetch is retried only through the bottom button.
            fetchOtherInfo();
            hasProceeded = true;
        }
    }

    /**
     * 当前Activity被系统回收之前调用存储数据，以便于将来恢复
     *
     * @param outState 要存储到Bundle中的数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the fetched model, the flags and the intent-derived values. The address dialog
        // state and the province list are not saved and are rebuilt after a restore.
        super.onSaveInstanceState(outState);
        //其他信息数据
        outState.putParcelable("dataModel", otherInfo);
        //是否是点击了操作按钮
        outState.putBoolean("isProceed", hasProceeded);
        //获取接口请求数据是否成功
        outState.putBoolean("isSuccessful", isSuccessful);
        //保存是否是申报的键值
        outState.putBoolean("isDeclare", isDeclare);
        //保存用户性别
        outState.putInt("userSex", sex);
        //保存子女账户状态
        outState.putInt("newMaritalStatus", maritalStatus);
    }

    /**
     * 初始化省份数据;
     */
    private void loadProvinces() {
        // Requests the province list and replaces provinces on success. The failure and error
        // callbacks do nothing, so provinces keeps its previous contents.
        ApiRequestHelper.sendRequest("", false, TAG, new ApiRequestHelper.ResponseListener() {
            @Override
            public void onResponseConfirm(AnalyticallyModel result) {
                if (result == null || result.getMessage() == null) return;
                // A new list is assigned rather than the old one cleared, so an adapter built
                // earlier keeps showing the old list until it is given this one.
                provinces = new ArrayList<>();
                // Gson decodes untyped JSON objects into LinkedTreeMap, so each entry is
                // serialized back to JSON and parsed again as AddressNextDataModel to get a typed
                // object.
                ArrayList<LinkedTreeMap<String, Object>> messages = (ArrayList<LinkedTreeMap<String, Object>>) result.getMessage();
                for (LinkedTreeMap<String, Object> map : messages) {
                    String jsonStr = new Gson().toJson(map);
                    AppLog.warn(TAG, jsonStr);
                    AddressNextDataModel data = new Gson().fromJson(jsonStr, AddressNextDataModel.class);
                    provinces.add(data);
                }
            }

            @Override
            public void onResponseFailure(AnalyticalModel result) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 条目输入操作（跳转到输入页面）
     *
     * @param position 当前条目位置
     */
    private void openItemSetting(int position) {
        // Guards against a stale position arriving after the list has been replaced by a refetch.
        if (position >= 0 && position < jsonParamsList.size()) {
            JsonParamsModel model = jsonParamsList.get(position);
            Intent intent = new Intent(activity, OtherSettingDataActivity.class);
            intent.putExtra("title", model.getName());
            // An empty string instead of null, so the setting screen receives a non-null message.
            intent.putExtra("message", TextUtils.isEmpty(model.getValue()) ? "" : model.getValue());
            // Echoed back in the result and read by itemLauncher to find the item to update.
            intent.putExtra("selectedPosition", position);
            intent.putExtra("textType", model.getTextType());
            intent.putExtra("textLength", model.getTextLength());
            intent.putExtra("explain", model.getExplain());
            //启动Intent
            itemLauncher.launch(intent);
        }
    }

    /**
     * 获取其他信息的接口
     */
    private void fetchOtherInfo() {
        //保存的申报标识不存在就退出请求
        int savedUserDeclarationId = SharedPrefs.getInt(ResourceUtils.getString(R.string.key_savedUserDeclarationId), -1);
        // -1 is the default when no declaration ID is stored; the request is skipped without a
        // toast and the button keeps its current state.
        if (savedUserDeclarationId < 0) {
            AppLog.warn(TAG, "网络错误，获取失败");
            return;
        }
        // When offline, the else branch sets the retry state at once without showing a loading
        // dialog.
        if (CommonUtils.isNetworkAvailable(activity)) {
            //显示进度条弹框
            Dialog dialog = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
            //如果是申请就传0，为年审就传1
            String result = isDeclare ? "0" : "1";
            ApprovalProcessHttpUtils.getFamilyJsonParam(savedUserDeclarationId + "", (SharedPrefs.getString(ResourceUtils.getString(R.string.key_userDeclarationId), "")), (UserInfo.getInstance().getModel().getGuid()), result,
                    new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Whatever this returns becomes the response given to onResponse.
                            // Anything thrown here goes to onError, which shows the generic
                            // network error.
                            AppLog.warn(TAG, "parseNetworkResponse");
                            if (response != null) {
                                AppLog.warn(TAG, response.code() + "");
                                ResponseBody body = response.body();
                                if (body != null) {
                                    // The body can be read only once, so the raw text is kept in
                                    // content and reused for the error message below.
                                    String content = body.string();
                                    AppLog.warn(TAG, content);
                                    // 解密失败就抛出异常，在回调失败函数中吐司提示网络错误；
                                    if (CryptoUtil.encryptionEnabled) {
                                        // An empty decrypted string is turned into an exception,
                                        // so a decryption failure reaches onError instead of being
                                        // parsed as empty JSON.
                                        String decrypted = CryptoUtil.decrypt(content);
                                        AppLog.warn(TAG, decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + content);
                                        }
                                        content = decrypted;
                                    }
                                    return new Gson().fromJson(content, AnalyticalModel.class);
                                }
                            }
                            // A null response or body yields null, which onResponse treats as an
                            // unexpected model type and reports.
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // An error message ending in 401 is treated as an expired token. The
                            // refresh-token call is made and, once the user info is reloaded, the
                            // whole fetch runs again, with a new loading dialog.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                CommonUtils.reportError(activity, e);
                                ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                                    @Override
                                    public void onSuccess(String userResult) {
                                        //关闭进度条
                                        DialogUIUtils.dismiss(dialog);
                                        // 保存用户信息、初始化用户对象、登录标识恢复
                                        SharedPrefs.putString(ResourceUtils.getString(R.string.key_token), userResult);
                                        UserInfo.getInstance().initUserInfo();
                                        if (UserInfo.getInstance().isLogin()) {
                                            // 再请求一次获取其他信息接口；
                                            fetchOtherInfo();
                                        } else {
                                            // 用户信息初始化设置失败，可能是返回解析失败的JSON，反正登录失败；
                                            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userResult));
                                        }
                                    }

                                    @Override
                                    public void onError(Exception exception) {
                                        //关闭进度条
                                        DialogUIUtils.dismiss(dialog);
                                        // 获取用户基础信息接口请求失败，弹窗提示用户信息过期
                                        runOnUiThread(() -> {
                                            // The dialog is attached to whichever activity is on
                                            // top, falling back to this one, because the user may
                                            // have left this screen by the time the refresh fails.
                                            Activity activity = JiShengApplication.getInstance().getTopActivity();
                                            ApiRequestHelper.showAccountErrorDialog(activity == null ? OtherInformationActivity.this.activity : activity);
                                        });
                                    }
                                });
                            } else {
                                //关闭进度条
                                DialogUIUtils.dismiss(dialog);
                                // Non-401 failures put the button into retry mode, so the next tap
                                // calls fetchOtherInfo again instead of submitting.
                                isSuccessful = false;
                                nextButton.setText("点击按钮重试");
                                nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape3300ff2e2e2e, null));
                                CommonUtils.reportError(activity, e);
                                toast("网络错误，获取失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            //关闭进度条
                            DialogUIUtils.dismiss(dialog);
                            AppLog.warn(TAG, "onResponse");
                            //先还原为失败状态，获取成功后再改为下一步
                            isSuccessful = false;
                            nextButton.setText("点击按钮重试");
                            nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape3300ff2e2e2e, null));
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel result = (AnalyticalModel) response;
                                if (result.getResult() == 1) {
                                    try {
                                        String resultJson = new Gson().toJson(result.getMessage());
                                        // The message object is serialized and parsed again to
                                        // turn Gson's untyped map into OtherInfoItemAndDataModel.
                                        otherInfo = new Gson().fromJson(resultJson, OtherInfoItemAndDataModel.class);
                                        //年审时，如果有曾经保存的数据就用保存的数据覆盖获取的数据
                                        String regionDataJson = SharedPrefs.getString(ResourceUtils.getString(R.string.key_regionData), "");
                                        // Only for an annual review with data saved by an earlier
                                        // successful submit. A declaration always shows the
                                        // server's values.
                                        if (!isDeclare && !TextUtils.isEmpty(regionDataJson)) {
                                            OtherInfoItemAndDataModel tempData = new Gson().fromJson(regionDataJson, OtherInfoItemAndDataModel.class);
                                            //按条目ID覆盖填写
                                            if (otherInfo.getJsonParamsList().size() != 0 && tempData.getJsonParamsList().size() != 0) {
                                                for (JsonParamsModel originalItem : otherInfo.getJsonParamsList()) {
                                                    for (JsonParamsModel tempItem : tempData.getJsonParamsList()) {
                                                        if (originalItem.getPrarmId() == tempItem.getPrarmId()) {
                                                            originalItem.setValue(tempItem.getValue());
                                                            // The first saved item with a matching ID wins;
                                                            // later duplicates are not consulted.
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // These four fields are taken from the saved data
                                            // whenever it exists, including when they are empty
                                            // there.
                                            otherInfo.setPhone(tempData.getPhone());
                                            otherInfo.setUserDefaultAddressCode(tempData.getUserDefaultAddressCode());
                                            otherInfo.setUserDefaultAddressLangInfo(tempData.getUserDefaultAddressLangInfo());
                                            otherInfo.setUserDefaultAddressInfo(tempData.getUserDefaultAddressInfo());
                                        }
                                        //联系电话
                                        if (!TextUtils.isEmpty(otherInfo.getPhone())) {
                                            phoneValue.setText(otherInfo.getPhone());
                                            phoneValue.setTextColor(ResourceUtils.getColor(R.color.color_2E2E2E));
                                        } else {
                                            phoneValue.setText("请填写");
                                            phoneValue.setTextColor(ResourceUtils.getColor(R.color.color_CDCDCD));
                                        }
                                        //户籍地址：拼成一个字符串显示
                                        if (!TextUtils.isEmpty(otherInfo.getUserDefaultAddressCode()) && otherInfo.getUserDefaultAddressCode().length() >= 6 && !TextUtils.isEmpty(otherInfo.getUserDefaultAddressLangInfo())) {
                                            // 根据户籍地址编码构建地址信息
                                            loadAddressFromCode(otherInfo);
                                            // The stored text uses commas between levels and is
                                            // shown with spaces. The address dialog itself stores
                                            // a space-separated string, which this replace leaves
                                            // unchanged.
                                            addressValue.setText(otherInfo.getUserDefaultAddressLangInfo().replace(",", " "));
                                            addressValue.setTextColor(ResourceUtils.getColor(R.color.color_2E2E2E));
                                        } else {
                                            addressValue.setText("请选择");
                                            addressValue.setTextColor(ResourceUtils.getColor(R.color.color_CDCDCD));
                                        }
                                        //详细地址
                                        if (!TextUtils.isEmpty(otherInfo.getUserDefaultAddressInfo())) {
                                            detailAddressValue.setText(otherInfo.getUserDefaultAddressInfo());
                                            detailAddressValue.setTextColor(ResourceUtils.getColor(R.color.color_2E2E2E));
                                        } else {
                                            detailAddressValue.setText("请填写");
                                            detailAddressValue.setTextColor(ResourceUtils.getColor(R.color.color_CDCDCD));
                                        }
                                        // From here on the adapter, the editors and submit all
                                        // work from this list.
                                        jsonParamsList = otherInfo.getJsonParamsList();
                                        //刷新适配器
                                        itemAdapter.setParams(jsonParamsList);
                                        //请求成功
                                        isSuccessful = true;
                                        //改为下一步
                                        nextButton.setText("下一步");
                                        // Only reached when every step above completed; an
                                        // exception from parsing or overlaying jumps to the catch
                                        // with isSuccessful still false.
                                        nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape3300ff2e2e2e, null));
                                    } catch (Exception e) {
                                        //JSON解析失败
                                        toast("网络错误，获取失败");
                                        // The raw response is reported to make a parse failure
                                        // traceable, then the exception itself is reported.
                                        CommonUtils.reportError(activity, "获取其他信息时JSON解析失败，JSON为：" + new Gson().toJson(response));
                                        CommonUtils.reportError(activity, e);
                                    }
                                } else if (result.getResult() == 0 && result.getMessage() instanceof String) {
                                    //给定的错误提示就吐司提示
                                    toast((String) result.getMessage());
                                } else {
                                    //返回的不是字符串错误信息，上报错误
                                    CommonUtils.reportError(activity, "获取其他信息时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));
                                    // Covers error results whose message is not a string and any
                                    // result code other than 0 and 1.
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                //返回的结果不是AnalyticalModel类型，上报错误并提示网络错误
                                CommonUtils.reportError(activity, "获取其他信息时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));
                                toast("网络错误，获取失败");
                            }
                        }
                    });
        } else {
            // Offline at fetch time gives the same retry state as a failed request, but without a
            // loading dialog.
            isSuccessful = false;
            nextButton.setText("点击按钮重试");
            nextButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape3300ff2e2e2e, null));
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 提交所有填写的数据
     */
    private void submitOtherInfo() {
        // Called only after checkRequiredFields passes, so otherInfo is set and the phone and
        // address code are present.
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();
            //要传给后端的其他信息条目的数据的List列表
            ArrayList<OtherInfoSubmitModel> itemList = new ArrayList<>();
            if (otherInfo.getJsonParamsList() != null) {
                for (JsonParamsModel model : otherInfo.getJsonParamsList()) {
                    // Sent as a list of item ID and value pairs, with null values replaced by
                    // empty strings.
                    itemList.add(new OtherInfoSubmitModel(model.getPrarmId(), TextUtils.isEmpty(model.getValue()) ? "" : model.getValue()));
                }
            }
            String itemListStr = new Gson().toJson(itemList);
            AppLog.warn(TAG, "paramsListJson == " + itemListStr);
            //如果是申请就传0，为年审就传1
            String attStatus = SharedPrefs.getBoolean(ResourceUtils.getString(R.string.key_is_declare), true) ? "0" : "1";
            // The detail address is optional, so a null value is sent as an empty string; the
            // phone and address code were checked before this call.
            ApprovalProcessHttpUtils.postFamilyJsonParam(attStatus, (SharedPrefs.getString(ResourceUtils.getString(R.string.key_userDeclarationId), "")), otherInfo.getPhone(),
                    otherInfo.getUserDefaultAddressCode(), (TextUtils.isEmpty(otherInfo.getUserDefaultAddressInfo()) ? "" : otherInfo.getUserDefaultAddressInfo()), itemListStr,
                    new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            AppLog.warn(TAG, "parseNetworkResponse");
                            if (response != null) {
                                AppLog.warn(TAG, response.code() + "");
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String content = body.string();
                                    AppLog.warn(TAG, content);
                                    // 解密失败就抛出异常，在回调失败函数中吐司提示网络错误；
                                    if (CryptoUtil.encryptionEnabled) {
                                        String decrypted = CryptoUtil.decrypt(content);
                                        AppLog.warn(TAG, decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + content);
                                        }
                                        content = decrypted;
                                    }
                                    // Same parsing and decryption rules as the fetch: an empty
                                    // decryption throws and ends in onError.
                                    return new Gson().fromJson(content, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUIUtils.dismiss(dialog);
                            AppLog.warn(TAG, "onResponse");
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel result = (AnalyticalModel) response;
                                if (result.getResult() == 1) {
                                    //重置标识，再次进入本页面时重新获取
                                    hasProceeded = false;
                                    // The annual-review snapshot saved here is what fetchOtherInfo
                                    // overlays onto the server data next time.
                                    if (!isDeclare) {
                                        //年审时保存当前数据
                                        SharedPrefs.putString(ResourceUtils.getString(R.string.key_regionData), new Gson().toJson(otherInfo));
                                    }
                                    //成功就跳转到资料上传页面
                                    Intent intent = new Intent(activity, DataUploadActivity.class);
                                    intent.putExtra("sex", sex);
                                    startActivity(intent);
                                    // Moves forward to the upload step, passing sex on, and
                                    // removes this screen from the flow.
                                    JiShengApplication.getInstance().finishActivity(activity);
                                } else if (result.getResult() == 0) {
                                    // With result 0 the server's string message is shown; any
                                    // other message type gets the generic save error.
                                    if (result.getMessage() instanceof String) {
                                        //给定的错误提示就吐司提示
                                        toast((String) result.getMessage());
                                    } else {
                                        toast("网络错误，保存失败");
                                    }
                                }
                            } else {
                                toast("网络错误，保存失败");
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Same 401 handling as the fetch, but a successful refresh repeats the
                            // submit with the data currently in otherInfo.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                CommonUtils.reportError(activity, e);
                                ApiRequestHelper.fetchUserInfo(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                                    @Override
                                    public void onSuccess(String userResult) {
                                        //关闭进度条
                                        DialogUIUtils.dismiss(dialog);
                                        // 保存用户信息、初始化用户对象、登录标识恢复
                                        SharedPrefs.putString(ResourceUtils.getString(R.string.key_token), userResult);
                                        UserInfo.getInstance().initUserInfo();
                                        if (UserInfo.getInstance().isLogin()) {
                                            // 再请求一次提交接口；
                                            submitOtherInfo();
                                        } else {
                                            // 用户信息初始化设置失败，可能是返回解析失败的JSON，反正登录失败；
                                            onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userResult));
                                        }
                                    }

                                    @Override
                                    public void onError(Exception exception) {
                                        //关闭进度条
                                        DialogUIUtils.dismiss(dialog);
                                        // 获取用户基础信息接口请求失败，弹窗提示用户信息过期
                                        runOnUiThread(() -> {
                                            Activity activity = JiShengApplication.getInstance().getTopActivity();
                                            ApiRequestHelper.showAccountErrorDialog(activity == null ? OtherInformationActivity.this.activity : activity);
                                        });
                                    }
                                });
                            } else {
                                //关闭进度条
                                DialogUIUtils.dismiss(dialog);
                                // Non-401 errors only report and toast; the button stays on next,
                                // so the user can tap it to submit again.
                                CommonUtils.reportError(activity, e);
                                toast("网络错误，保存失败");
                            }
                        }
                    });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 日期选择弹窗
     *
     * @param position 当前要选择的日期的条目位置
     */
    private void showDateDialog(int position) {
        // Guards against a stale position when the list was replaced while the dialog was opening.
        if (position >= 0 && position < jsonParamsList.size()) {
            JsonParamsModel model = jsonParamsList.get(position);
            // An empty value is passed to formatDate as an empty string, so the picker opens on
            // whatever default that produces.
            DialogUtils.showDatePicker(activity, ValidateUtils.formatDate(TextUtils.isEmpty(model.getValue()) ? "" : model.getValue()), (datePicker, date) -> {
                // The value is stored only when isBeforeToday returns true; otherwise the item is
                // left unchanged and a toast is shown.
                if (CommonUtils.isBeforeToday(datePicker)) {
                    model.setValue(datePicker);
                    itemAdapter.setParams(jsonParamsList);
                } else {
                    toast("所选时间大于当前时间");
                }
            });
        }
    }

    /**
     * 条目选择弹窗
     *
     * @param position 当前条目位置
     */
    private void showOptionDialog(int position) {
        if (position >= 0 && position < jsonParamsList.size()) {
            JsonParamsModel model = jsonParamsList.get(position);
            //先给全部，然后给定当前选择
            ArrayList<TieModel> tips = new ArrayList<>();
            List<String> list = new ArrayList<>();
            // A single option entry is split into several options. For example, one entry holding
            // three names separated by ASCII or full-width commas becomes three options.
            if (model.getDropValue().size() == 1) {
                //兼容一个列表项内用逗号分隔多个选项的情况
                String str = (String) model.getDropValue().get(0);
                // The pattern accepts both the ASCII comma and the full-width comma as separators.
                list.addAll(Arrays.asList(str.split("[,，]")));
            } else {
                // With zero entries or two or more, the list is used as given, so an empty list
                // opens the dialog with no options.
                list = model.getDropValue();
            }
            for (String str : list) {
                // Marks the option whose text equals the current value, so the dialog opens with
                // the current choice selected.
                tips.add(new TieModel(str).setSelect(str.equals(model.getValue())));
            }
            DialogUtils.showTieDialogByTitle(activity, tips, TextUtils.isEmpty(model.getValue()) ? "" : model.getValue(), selectedModel -> {
                // Stores the option's title and redraws the list, which also clears a hint shown
                // after a failed check.
                model.setValue(selectedModel.getTitle());
                itemAdapter.setParams(jsonParamsList);
            });
        }
    }

    /**
     * 提交数据的一些限制判断
     *
     * @return true就是可以提交，false就是不能提交
     */
    private boolean checkRequiredFields() {
        // Every check below runs even after a failure, so all missing fields are marked in one
        // pass instead of only the first.
        boolean isAll = true;
        //判断除了联系电话、户籍地址、详细地址之外的其他条目，必填项完善检测
        if (otherInfo.getJsonParamsList() != null && !otherInfo.getJsonParamsList().isEmpty()) {
            for (JsonParamsModel model : otherInfo.getJsonParamsList()) {
                // Only items with isReq equal to 1 are checked; their completion hint is set or
                // cleared, and optional items keep their hint unchanged.
                if (model.getIsReq() == 1) {
                    //日期为空或以1800-01-01开头视为未填写
                    if (model.getType() == 1) {
                        // A date that is empty or starts with that fixed placeholder date counts
                        // as unfilled.
                        if (TextUtils.isEmpty(model.getValue()) || model.getValue().startsWith("1800-01-01")) {
                            model.setCompleteDataHint(true);
                            isAll = false;
                        } else {
                            model.setCompleteDataHint(false);
                        }
                    } else {
                        //必填项的值为空显示完善提示
                        if (TextUtils.isEmpty(model.getValue())) {
                            model.setCompleteDataHint(true);
                            isAll = false;
                        } else {
                            model.setCompleteDataHint(false);
                        }
                    }
                }
            }
        }
        //联系电话
        if (TextUtils.isEmpty(otherInfo.getPhone())) {
            //红色
            phoneLabel.setTextColor(ResourceUtils.getColor(R.color.color_F11C1C));
            // A missing phone turns the phone label red; the detail address is never checked, so
            // it stays optional.
            isAll = false;
        } else {
            phoneLabel.setTextColor(ResourceUtils.getColor(R.color.color_2E2E2E));
        }
        // 户籍地址编码长度为6或大于12才合法
        if (!TextUtils.isEmpty(otherInfo.getUserDefaultAddressCode()) && (otherInfo.getUserDefaultAddressCode().length() == 6 || otherInfo.getUserDefaultAddressCode().length() > 12)) {
            // The address code passes only with 6 characters or more than 12. For example, 6 and
            // 15 pass, while 9 and 12 fail and turn the label red.
            addressLabel.setTextColor(ResourceUtils.getColor(R.color.color_2E2E2E));
        } else {
            addressLabel.setTextColor(ResourceUtils.getColor(R.color.color_F11C1C));
            isAll = false;
        }
        // True only when all required items, the phone and the address code passed.
        return isAll;
    }

    /**
     * 根据户籍地址编码拆分出各级地址编码，构建地址信息
     *
     * @param info 只需要其中的户籍地址字段UserDefaultAddressCode即可
     */
    private void loadAddressFromCode(OtherInfoItemAndDataModel info) {
        // Codes shorter than 6 characters are skipped, because the province, city and area
        // prefixes below need at least 6 characters.
        if (TextUtils.isEmpty(info.getUserDefaultAddressCode()) || info.getUserDefaultAddressCode().length() < 6) return;
        // Each level is a prefix of the full code. For example, 110101001002003 gives 110000,
        // 110100, 110101, 110101001, 110101001002 and the full code. A 6-character code gives
        // empty street, village and group codes.
        fetchAddressInfo(
                info.getUserDefaultAddressCode().substring(0, 2) + "0000",
                info.getUserDefaultAddressCode().substring(0, 4) + "00",
                info.getUserDefaultAddressCode().substring(0, 6),
                (info.getUserDefaultAddressCode().length() >= 9 ? info.getUserDefaultAddressCode().substring(0, 9) : ""),
                (info.getUserDefaultAddressCode().length() >= 12 ? info.getUserDefaultAddressCode().substring(0, 12) : ""),
                (info.getUserDefaultAddressCode().length() >= 15 ? info.getUserDefaultAddressCode().substring(0, 15) : ""));
    }

    /**
     * 在子线程中根据各级地址编码构建地址信息
     *
     * @param provinceId 省编码
     * @param cityId     市编码
     * @param areaId     区县编码
     * @param streetId   街道编码
     * @param villageId  村/社区编码
     * @param groupId    组编码
     */
    final void fetchAddressInfo(String provinceId, String cityId, String areaId, String streetId, String villageId, String groupId) {
        // The model is built off the main thread and assigned to addressInfo when it is done. The
        // address dialog only uses the preloaded levels if that assignment happened before the
        // dialog was opened.
        new Thread(() -> {
            // The listener gets this activity so that the model can report back while it is being
            // built on the worker thread.
            AddressControlListener listener = new AddressControlListener(OtherInformationActivity.this);
            addressInfo = AddressInfoDataModel.getDataModel(provinceId, cityId, areaId, streetId, villageId, groupId, listener);
        }).start();
    }

    /**
     * 跳转到设置数据页面
     *
     * @param title     设置题目
     * @param type      设置类型
     * @param clickedId 当前点击的条目
     * @param message   设置信息
     */
    private void openSettingActivity(String title, int type, View clickedId, String message) {
        // Shared by the phone and detail-address rows; type tells SettingDataActivity which kind
        // of input to show.
        Intent intent = new Intent(activity, SettingDataActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        //设置点击的view的id用于更新相关UI等操作
        clickedViewId = clickedId.getId();
        phoneAddressLauncher.launch(intent);
    }

    /**
     * 初始化弹窗ListView等控件
     */
    private void initAddressViews(View view) {
        //ListView
        provinceList = view.findViewById(R.id.list_view1);
        // IDs come from the dialog layout, so this must run on the freshly inflated dialog view,
        // not on the activity.
        cityList = view.findViewById(R.id.list_view2);
        areaList = view.findViewById(R.id.list_view3);
        streetList = view.findViewById(R.id.list_view4);
        villageList = view.findViewById(R.id.list_view5);
        groupList = view.findViewById(R.id.list_view6);
        //适配器，如果已有地址信息就使用其中的列表
        provinceAdapter = new AreaAdapter2(activity, addressInfo != null ? addressInfo.getProvinces() : provinces);
        cityAdapter = new AreaAdapter2(activity, addressInfo != null ? addressInfo.getCities() : null);
        areaAdapter = new AreaAdapter2(activity, addressInfo != null ? addressInfo.getAreas() : null);
        streetAdapter = new AreaAdapter2(activity, addressInfo != null ? addressInfo.getStreets() : null);
        villageAdapter = new AreaAdapter2(activity, addressInfo != null ? addressInfo.getVillages() : null);
        groupAdapter = new AreaAdapter2(activity, addressInfo != null ? addressInfo.getGroups() : null);
        // Each list gets its own adapter so that going back to an upper level keeps the lower
        // adapters untouched until onTabSelected reloads them.
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        areaList.setAdapter(areaAdapter);
        streetList.setAdapter(streetAdapter);
        villageList.setAdapter(villageAdapter);
        groupList.setAdapter(groupAdapter);
        //根据已选择到的层级显示对应的列表和tab
        if (addressInfo != null && addressInfo.getProvinceModel() != null && addressInfo.getCities() != null && addressInfo.getCities().size() > 0) {
            if (addressInfo.getCityModel() != null && addressInfo.getAreas() != null && addressInfo.getAreas().size() > 0) {
                if (addressInfo.getAresModel() != null && addressInfo.getStreets() != null && addressInfo.getStreets().size() > 0) {
                    if (addressInfo.getStreetModel() != null && addressInfo.getVillages() != null && addressInfo.getVillages().size() > 0) {
                        if (addressInfo.getVillageModel() != null && addressInfo.getGroups() != null && addressInfo.getGroups().size() > 0) {
                            //显示组列表
                            provinceList.setVisibility(View.GONE);
                            cityList.setVisibility(View.GONE);
                            areaList.setVisibility(View.GONE);
                            streetList.setVisibility(View.GONE);
                            villageList.setVisibility(View.GONE);
                            groupList.setVisibility(View.VISIBLE);
                            // Added unselected so that the tab-selected listener, attached later,
                            // does not fire while the tabs are being built.
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getProvinceModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getCityModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getAresModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getStreetModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getVillageModel().getAreaname()), false);
                            //tab条
                            addressTabLayout.addTab(addressTabLayout.newTab().setText("请选择"), true);
                        } else {
                            //显示村/社区列表
                            provinceList.setVisibility(View.GONE);
                            cityList.setVisibility(View.GONE);
                            areaList.setVisibility(View.GONE);
                            streetList.setVisibility(View.GONE);
                            villageList.setVisibility(View.VISIBLE);
                            groupList.setVisibility(View.GONE);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getProvinceModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getCityModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getAresModel().getAreaname()), false);
                            addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getStreetModel().getAreaname()), false);
                            //tab条
                            addressTabLayout.addTab(addressTabLayout.newTab().setText("请选择"), true);
                        }
                    } else {
                        //显示街道列表
                        provinceList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        areaList.setVisibility(View.GONE);
                        streetList.setVisibility(View.VISIBLE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getProvinceModel().getAreaname()), false);
                        addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getCityModel().getAreaname()), false);
                        addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getAresModel().getAreaname()), false);
                        //tab条
                        addressTabLayout.addTab(addressTabLayout.newTab().setText("请选择"), true);
                    }
                } else {
                    //显示区县列表
                    provinceList.setVisibility(View.GONE);
                    cityList.setVisibility(View.GONE);
                    areaList.setVisibility(View.VISIBLE);
                    streetList.setVisibility(View.GONE);
                    villageList.setVisibility(View.GONE);
                    groupList.setVisibility(View.GONE);
                    addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getProvinceModel().getAreaname()), false);
                    addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getCityModel().getAreaname()), false);
                    //tab条
                    addressTabLayout.addTab(addressTabLayout.newTab().setText("请选择"), true);
                }
            } else {
                //显示市列表
                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.VISIBLE);
                areaList.setVisibility(View.GONE);
                streetList.setVisibility(View.GONE);
                villageList.setVisibility(View.GONE);
                groupList.setVisibility(View.GONE);
                addressTabLayout.addTab(addressTabLayout.newTab().setText(addressInfo.getProvinceModel().getAreaname()), false);
                //tab条
                addressTabLayout.addTab(addressTabLayout.newTab().setText("请选择"), true);
            }
        } else {
            //显示省份列表
            provinceList.setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
            areaList.setVisibility(View.GONE);
            streetList.setVisibility(View.GONE);
            villageList.setVisibility(View.GONE);
            groupList.setVisibility(View.GONE);
            //tab条
            addressTabLayout.addTab(addressTabLayout.newTab().setText("请选择"), true);
        }
        // 计算偏移量并自动滚动
        int selectIndex = addressTabLayout.getSelectedTabPosition();
        // calcTabOffset returns an estimate in dp, and multiplying by density converts it to
        // pixels. For example, 94 dp at density 3.0 gives 282 pixels.
        int offset = (int) (calcTabOffset(addressTabLayout, selectIndex) * ResourceUtils.getDisplayMetrics().density);
        // Posted so that the scroll runs after the new tabs have been laid out; scrolling at once
        // would be clamped to the old width.
        addressTabLayout.post(() -> addressTabLayout.scrollTo(offset, 0));
    }

    /**
     * 给定地址列表的事件监听事件
     */
    private void bindAddressListeners(Dialog dialog) {
        // While a request for the next level is pending, further taps are ignored. Within this
        // file only the group click clears isPicking.
        provinceList.setOnItemClickListener((parent, view, position, id) -> {
            if (isPicking) return;
            isPicking = true;
            // The clicked position indexes provinces, which must match what the province adapter
            // shows.
            selectedProvince = provinces.get(position);
            // The request uses the selected province's index code; the callback receives the
            // activity and the dialog to handle the result.
            ApiRequestHelper.sendRequest(selectedProvince.getIndexcode(), false, TAG, new OtherInfoProvinceCallback(OtherInformationActivity.this, dialog));
        });
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            if (isPicking) return;
            isPicking = true;
            // Same pattern for each level: remember the selection, then request that entry's
            // children by its index code.
            selectedCity = cities.get(position);
            ApiRequestHelper.sendRequest(selectedCity.getIndexcode(), false, TAG, new OtherInfoCityCallback(OtherInformationActivity.this, dialog));
        });
        areaList.setOnItemClickListener((parent, view, position, id) -> {
            if (isPicking) return;
            isPicking = true;
            selectedArea = areas.get(position);
            ApiRequestHelper.sendRequest(selectedArea.getIndexcode(), false, TAG, new OtherInfoAreaCallback(OtherInformationActivity.this, dialog));
        });
        streetList.setOnItemClickListener((parent, view, position, id) -> {
            if (isPicking) return;
            isPicking = true;
            selectedStreet = streets.get(position);
            ApiRequestHelper.sendRequest(selectedStreet.getIndexcode(), false, TAG, new StreetAddressCallback(OtherInformationActivity.this, dialog));
        });
        villageList.setOnItemClickListener((parent, view, position, id) -> {
            if (isPicking) return;
            isPicking = true;
            selectedVillage = villages.get(position);
            ApiRequestHelper.sendRequest(selectedVillage.getIndexcode(), false, TAG, new VillageAddressCallback(OtherInformationActivity.this, dialog));
        });
        groupList.setOnItemClickListener((parent, view, position, id) -> {
            if (isPicking) return;
            isPicking = true;
            // The group is the last level, so no request is made; the address is completed
            // directly from the six selections.
            selectedGroup = groups.get(position);
            //已有地址信息就直接填充选择的值
            if (addressInfo != null) {
                addressInfo.setProvinceModel(selectedProvince, cities);
                addressInfo.setCityModel(selectedCity, areas);
                addressInfo.setAresModel(selectedArea, streets);
                addressInfo.setStreet(selectedStreet, villages);
                addressInfo.setVillage(selectedVillage, groups);
                //所有的地址都已经选中
                addressInfo.setGroupModel(selectedGroup);
            } else {
                //没有地址信息就根据选择的编码重新构建
                fetchAddressInfo(
                        selectedProvince.getIndexcode(),
                        selectedCity.getIndexcode(),
                        selectedArea.getIndexcode(),
                        selectedStreet.getIndexcode(),
                        selectedVillage.getIndexcode(),
                        selectedGroup.getIndexcode()
                );
            }
            //更新当前选择的地址
            otherInfo.setUserDefaultAddressCode(selectedGroup.getIndexcode());
            // The code stored is the group's own index code, and the display text joins the six
            // level names with spaces.
            otherInfo.setUserDefaultAddressLangInfo(
                    selectedProvince.getAreaname() + " " +
                            selectedCity.getAreaname() + " " +
                            selectedArea.getAreaname() + " " +
                            selectedStreet.getAreaname() + " " +
                            selectedVillage.getAreaname() + " " +
                            selectedGroup.getAreaname()
            );
            addressValue.setText(otherInfo.getUserDefaultAddressLangInfo());
            addressValue.setTextColor(ResourceUtils.getColor(R.color.color_2E2E2E));
            // Resets the label, which checkRequiredFields may have turned red.
            addressLabel.setTextColor(ResourceUtils.getColor(R.color.color_2E2E2E));
            //选择完成
            isPicking = false;
            //关闭当前弹窗
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * 显示地址弹窗
     */
    public void showAddressDialog() {
        //加载弹窗布局
        View dialogView = View.inflate(activity, R.layout.dialog_custom_layout, null);
        // A new dialog and tab bar are built on every open, so tabs from an earlier session never
        // pile up.
        Dialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog)
                .setView(dialogView)
                .create();
        //不允许通过返回键取消弹窗
        dialog.setCancelable(false);
        //滚动列表
        addressTabLayout = dialogView.findViewById(R.id.tab_layout);
        //可滚动的tabs
        addressTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tabs scroll horizontally, because six level names can exceed the dialog width.
        addressTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //设置未选中和选中的Tab文字颜色
        addressTabLayout.setTabTextColors(Color.BLACK, ResourceUtils.getColor(R.color.color_898989));
        //设置底部滑条的颜色
        addressTabLayout.setSelectedTabIndicatorColor(ResourceUtils.getColor(R.color.color_898989));
        //初始化地址列表控件
        initAddressViews(dialogView);
        //添加地址列表点击监听
        bindAddressListeners(dialog);
        // Attached after initAddressViews has added the initial tabs, so building them does not
        // trigger this listener.
        addressTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab becomes the placeholder again, because the level it stands for
                // is about to be chosen anew.
                tab.setText("请选择");
                int position = tab.getPosition();
                // Removes every tab after the selected one, walking from the end. For example,
                // selecting tab 1 of 4 removes tabs 3 then 2. Walking forward would shift the
                // indexes and run past the end.
                for (int i = addressTabLayout.getTabCount() - 1; i > position; i--) {
                    //从后面往前面删除index标签，否则会报错：Index: 4, Size: 2；注意是tab标签对象的索引，不是List列表索引
                    addressTabLayout.removeTabAt(i);
                }
                //选择哪个tab就只显示对应级别的列表
                switch (position) {
                    // Each case shows one level's list and reloads its adapter from the matching
                    // field list. A tab at position 5 matches no case, so the visible list is left
                    // as it is.
                    case 0:
                        provinceList.setVisibility(View.VISIBLE);
                        cityList.setVisibility(View.GONE);
                        areaList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        // Reloading from provinces picks up a list that loadProvinces may have
                        // replaced after the adapter was created.
                        provinceAdapter.setAreas(provinces);
                        break;
                    case 1:
                        provinceList.setVisibility(View.GONE);
                        cityList.setVisibility(View.VISIBLE);
                        areaList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        cityAdapter.setAreas(cities);
                        break;
                    case 2:
                        provinceList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        areaList.setVisibility(View.VISIBLE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        areaAdapter.setAreas(areas);
                        break;
                    case 3:
                        provinceList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        areaList.setVisibility(View.GONE);
                        streetList.setVisibility(View.VISIBLE);
                        villageList.setVisibility(View.GONE);
                        groupList.setVisibility(View.GONE);
                        streetAdapter.setAreas(streets);
                        break;
                    case 4:
                        provinceList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        areaList.setVisibility(View.GONE);
                        streetList.setVisibility(View.GONE);
                        villageList.setVisibility(View.VISIBLE);
                        groupList.setVisibility(View.GONE);
                        villageAdapter.setAreas(villages);
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        //关闭弹窗
        dialogView.findViewById(R.id.button_close).setOnClickListener(v -> {
            // Same double-tap guard as the activity's buttons, keyed by the close button's ID.
            if (FastClickGuard.isFastDoubleClick(v.getId())) return; // 若为双击操作，直接跳出；
            DialogUIUtils.dismiss(dialog);
        });
        // The window attributes are set after show, once the dialog's window exists and has its
        // default layout.
        dialog.show();
        // Dialog显示在底部
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
        }
        // 对话框宽度设置为屏幕宽度
        //获取WindowManager
        WindowManager m = getWindowManager();
        //获取当前设备显示区域大小
        DisplayMetrics metrics = new DisplayMetrics();
        // The screen width in pixels becomes the dialog width, so the dialog spans the full width
        // at any density.
        m.getDefaultDisplay().getMetrics(metrics);
        //获取Dialog布局属性
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        //设置宽度
        p.width = metrics.widthPixels;
        //根据内容自适应高度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //重设Dialog窗口属性
        dialog.getWindow().setAttributes(p);
    }

    /**
     * 根据选中tab之前所有tab文字的长度计算tab标签的x偏移量
     *
     * @param tabLayout 地址tab条
     * @param position  选中的tab位置
     * @return 偏移量（dp）
     */
    private int calcTabOffset(TabLayout tabLayout, int position) {
        // Estimates in dp how far the tab bar must scroll for the selected tab to be in view,
        // based on the character count of the tabs before it.
        StringBuilder sb = new StringBuilder();
        List<String> tabTexts = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Missing tabs and tabs without text are skipped, so tabTexts can be shorter than the
            // tab count.
            if (tab == null) continue;
            CharSequence raw = tab.getText();
            if (raw != null) {
                tabTexts.add(raw.toString().trim());
            }
        }
        for (int i = 0; i < position; i++) {
            // Only the tabs before the selected one count toward the offset.
            sb.append(tabTexts.get(i));
        }
        // Each character counts as 14 dp and each preceding tab adds 12 dp. For example, tabs of 3
        // and 2 characters before position 2 give 5 × 14 + 2 × 12 = 94 dp.
        return sb.length() * 14 + position * 12;
    }
}
