/*
 * Drives the children step of a multi-step declaration or annual-review form: it loads the
 * applicant's children, lets the user edit each one through dialogs and editor screens, validates
 * the list and posts it to the server before opening the next step. Three lists share state:
 * childList holds every child, while boysList and girlsList hold only children whose physicalco is
 * not 2 (death), and each add/remove helper refreshes the matching count label. onResume loads
 * once per visit, guarded by isProceed, either from the cached annual-review JSON or from the
 * server. isSuccessful records whether that load worked and decides whether Next validates and
 * saves or retries the load. The public picker methods are entry points for the list rows, and
 * each one bounds-checks its position first.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.app.Activity;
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
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.ChildInfoAdapter;
import com.obbevex.awards_system_final.adapter.TextListAdapter;
import com.obbevex.awards_system_final.activity.function.SettingDataActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.NumberUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.DialogUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.TieModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.ChildInfoModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.SubmitChildInfoModel;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.widget.DeclareFormViews;
import com.obbevex.awards_system_final.widget.picker.DatePickerBuilder;
import com.obbevex.awards_system_final.widget.picker.DatePickerView;
import com.obbevex.awards_system_final.widget.picker.DateSelectListener;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ChildInformationActivity extends ActivityBase
    implements View.OnClickListener, DeclareFormViews.FormItemListener {

  private ArrayList<ChildInfoModel> childList = new ArrayList<>(); // 子女列表
  /**
   * Holds living boys only (sex 1 and physicalco not 2); its size is shown in boyCountText and it
   * is kept in step through addBoy and removeBoy.
   */
  private ArrayList<ChildInfoModel> boysList = new ArrayList<>(); // 男孩集合
  /**
   * Holds living children whose sex is anything other than 1, so the load loops also put children
   * with an unset sex value here.
   */
  private ArrayList<ChildInfoModel> girlsList = new ArrayList<>(); // 女孩集合
  private ChildInfoAdapter adapter; // 子女列表的适配器
  private RecyclerView recyclerView;
  private TextView totalCountText; // 子女总数显示控件
  private TextView boyCountText; // 男孩数量控件
  private TextView girlCountText; // 女孩数量控件

  /**
   * Hint shown above the form; initData hides it when newMaritalStatus is 3 or 4, the same
   * statuses that send Previous and Back to MyInformationActivity instead of the spouse step.
   */
  private TextView tipView;

  private LinearLayout contentContainer;
  private Button prevButton;
  private Button nextButton;
  private Button addButton;
  private Button deleteButton;

  /**
   * Choice lists for the selection dialogs; each TieModel pairs a label with the id that is stored
   * on ChildInfoModel, and the dialogs preselect by that id.
   */
  private final ArrayList<TieModel> sexOptions = new ArrayList<>();
  private final ArrayList<TieModel> physicalOptions = new ArrayList<>();
  private final ArrayList<TieModel> relationOptions = new ArrayList<>();

  /**
   * Receive the edited name or ID number from SettingDataActivity; the launching Intent carries
   * selectedPosition so the result can be written back to the right child.
   */
  private ActivityResultLauncher<Intent> nameLauncher;
  private ActivityResultLauncher<Intent> idCardLauncher;

  private String familyTime;
  private int userSex; // 用户的性别
  /**
   * Also picks the server type flag ("0" for a declaration, "1" for an annual review) and whether
   * the list is cached locally after a successful save.
   */
  private boolean isDeclare; // 是否是申报，true为申报，false为年审
  /**
   * Read with a default of -1 when nothing is stored; only the values 3 and 4 are tested in this
   * class.
   */
  private int newMaritalStatus; // 新婚姻状态

  /**
   * Labels for levels one to ten; index i corresponds to a stored disabilevel of i + 1, so level 3
   * is index 2.
   */
  private String[] disabilityLevels = new String[] {
      "一级", "二级", "三级", "四级", "五级", "六级", "七级", "八级", "九级", "十级"
  };

  /**
   * Cleared whenever the user leaves this step through Previous, Back or a successful save, so
   * coming back to this screen loads the list again.
   */
  private boolean isProceed = false; // 标识是否已加载过数据，防止调用onResume方法时重复加载数据
  /**
   * Decides what Next does: true validates and saves, false retries the load; set by every load
   * path and carried across recreation.
   */
  private boolean isSuccessful = false; // 标识信息是否成功获取

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: the stored flags are read before initData tests newMaritalStatus, and
    // initView must find tipView and the buttons before initData touches them.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_child_information);
    JiShengApplication.getInstance().addActivity(this);

    getIntentData();

    initHeader();
    initView();
    initData();
  }

  /**
   * 获取Intent及本地保存的数据
   */
  private void getIntentData() {
    // The sex comes from the launching Intent with a default of 0; the other values come from
    // SharedPrefs, so they persist while the user moves between the steps.
    familyTime = SharedPrefs.getString(ResourceUtils.getString(R.string.familyTime), "");

    // 获取用户的性别
    userSex = getIntent().getIntExtra("sex", 0);

    // 获取是否是申报，如果年审isDeclare就为false，否则为true
    isDeclare = SharedPrefs.getBoolean(ResourceUtils.getString(R.string.is_declare), true);

    // 获取婚姻状况
    newMaritalStatus = SharedPrefs.getInt(ResourceUtils.getString(R.string.new_marital_status), -1);
  }

  /**
   * 初始化数据
   */
  private void initData() {
    // Statuses 3 and 4 hide the tip. The form body is created by DeclareFormViews with this
    // activity passed as its FormItemListener and then added to the container; the list widgets
    // inside it are looked up in loadingView.
    if (newMaritalStatus == 3 || newMaritalStatus == 4) {
      tipView.setVisibility(View.GONE);
    } else {
      tipView.setVisibility(View.VISIBLE);
    }

    // The Previous and Next buttons belong to the activity layout, while the add and delete
    // buttons live in the form body and are wired in setupAdapter.
    View contentView = DeclareFormViews.createView(activity, this);
    contentContainer.addView(contentView);

    prevButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
  }

  /**
   * 初始化需要使用到的View
   */
  private void initView() {
    tipView = findViewById(R.id.tip);
    contentContainer = findViewById(R.id.content);
    // The view with id btn_submit acts as the Previous button on this screen, and onClick handles
    // it that way.
    prevButton = findViewById(R.id.btn_submit);
    nextButton = findViewById(R.id.btn_next);
  }

  /**
   * 初始化标题
   */
  @Override
  public void initHeader() {
    super.initHeader();

    back.setVisibility(View.VISIBLE);
    Drawable back_drawable = ResourceUtils.getDrawable(R.drawable.ic_back);
    // setCompoundDrawables needs explicit bounds, unlike the WithIntrinsicBounds variant, so the
    // icon is sized to its intrinsic width and height; the header then shows only the icon and the
    // title.
    back_drawable.setBounds(0, 0, back_drawable.getIntrinsicWidth(), back_drawable.getIntrinsicHeight());
    back.setCompoundDrawables(back_drawable, null, null, null);
    back.setText("");
    title.setText("子女基本情况");
    rightSetting.setVisibility(View.GONE);
    empty.setVisibility(View.GONE);
    update.setVisibility(View.GONE);

    back.setOnClickListener(this);
  }

  /**
   * 加载view
   * @param layoutView 加载的布局view
   */
  @Override
  public void loadingView(View layoutView) {
    // Looks up the list controls inside the inflated form layout and then builds the adapter;
    // every later use of adapter, the count labels and the two result launchers depends on this
    // having run.
    addButton = layoutView.findViewById(R.id.btn_add_child);   // 新增子女按钮
    deleteButton = layoutView.findViewById(R.id.btn_delete_child); // 删除按钮
    recyclerView = layoutView.findViewById(R.id.rv_child_info);
    totalCountText = layoutView.findViewById(R.id.tv_total_count);
    boyCountText = layoutView.findViewById(R.id.tv_boy_count);
    girlCountText = layoutView.findViewById(R.id.tv_girl_count);
    setupAdapter();
  }

  /**
   * 返回按钮点击事件
   */
  @Override
  public void onBackPressed() {
    // Does not call super; instead it opens the previous step, which is the applicant's own
    // information for marital status 3 or 4 and the spouse step (given the user's sex) otherwise,
    // and clears isProceed so this step reloads when shown again.
    isProceed = false;
    Intent intent;
    if (newMaritalStatus == 3 || newMaritalStatus == 4) {
      intent = new Intent(activity, MyInformationActivity.class);
    } else {
      intent = new Intent(activity, SpouseInformationActivity.class);
      intent.putExtra("sex", userSex);
    }
    startActivity(intent);
    JiShengApplication.getInstance().cancelPendingFinish(this);
  }

  /**
   * 点击事件
   * @param view 被点击的View
   */
  @Override
  public void onClick(View view) {
    // Repeated clicks on the same view id in quick succession are dropped before any branch runs.
    if (FastClickGuard.isFastDoubleClick(view.getId())) return;
    if (view.getId() == R.id.iv_back_other) { // 标题栏返回按钮
      // The header back control calls the application's finishPendingActivities rather than
      // opening the previous step as the Previous button and system Back do.
      JiShengApplication.getInstance().finishPendingActivities();
    } else if (view.getId() == R.id.btn_submit) { // 上一步
      // Same navigation as onBackPressed.
      isProceed = false;
      Intent intent;
      if (newMaritalStatus == 3 || newMaritalStatus == 4) {
        intent = new Intent(activity, MyInformationActivity.class);
      } else {
        intent = new Intent(activity, SpouseInformationActivity.class);
        intent.putExtra("sex", userSex);
      }
      startActivity(intent);
      JiShengApplication.getInstance().cancelPendingFinish(this);
    } else if (view.getId() == R.id.btn_next) { // 下一步
      // After a failed load the button reads 点击按钮重试 and pressing it only reloads; once a load
      // succeeds it validates every child and then saves.
      if (isSuccessful) { // 如果从服务器获取填写的信息成功了，就验证数据的有效性
        if (validateChildren()) { // 验证子女数据的有效性
          saveChildren();
        }
      } else { // 如果从服务器获取填写的信息失败了，就重新获取数据
        loadChildrenFromServer();
      }
    } else if (view.getId() == R.id.btn_add_child) { // 新增子女按钮
      // A blank child is appended only outside delete mode and only when every existing child
      // passes validateChildren, so this button never adds a second row while one is still
      // incomplete.
      if (!adapter.isEditable() && validateChildren()) {
        ChildInfoModel child = new ChildInfoModel();
        addChild(child);
        adapter.setItems(childList);
      }
    } else if (view.getId() == R.id.btn_delete_child) {
      // Toggles delete mode: entering it needs more than one child, and leaving it restores the
      // delete icon and label and refreshes the rows.
      if (!adapter.isEditable()) {
        if (childList.size() > 1) {
          deleteButton.setText("取消");
          deleteButton.setCompoundDrawables(null, null, null, null);
          adapter.setEditable(true, true);
        } else {
          toast("您不能删除您的最后一个子女");
        }
      } else {
        adapter.setEditable(false, false);
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ic_delete);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        deleteButton.setCompoundDrawables(drawable, null, null, null);
        deleteButton.setText("删除");
        adapter.setItems(childList);
      }
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Relies on adapter and the count labels already being set up by loadingView; it runs before
    // onResume, so a restored isProceed of true keeps onResume from reloading over the restored
    // list.
    super.onRestoreInstanceState(savedInstanceState);
    // 当手机分辨率被调整，或者其他因素导致屏幕重启后，重新恢复界面
    childList = savedInstanceState.getParcelableArrayList("childesList");
    boysList = savedInstanceState.getParcelableArrayList("boysList");
    girlsList = savedInstanceState.getParcelableArrayList("girlsList");
    disabilityLevels = savedInstanceState.getStringArray("disabilityLevel");
    isProceed = savedInstanceState.getBoolean("isProceed");
    isSuccessful = savedInstanceState.getBoolean("isSuccessful");
    isDeclare = savedInstanceState.getBoolean("isDeclare", true);
    familyTime = savedInstanceState.getString("familyTime");
    userSex = savedInstanceState.getInt("userSex");
    newMaritalStatus = savedInstanceState.getInt("newMaritalStatus");
    // Hands the restored list to the adapter and rewrites all three counts from the restored
    // lists.
    adapter.setItems(childList);
    totalCountText.setText(String.valueOf(childList.size()));
    boyCountText.setText(String.valueOf(boysList.size()));
    girlCountText.setText(String.valueOf(girlsList.size()));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Loads once per visit. For an annual review with a cached list, which saveChildren writes
    // after a successful save, the cache is used; a declaration, an empty cache or JSON that fails
    // to parse falls back to the server.
    if (!isProceed) {
      String json = SharedPrefs.getString(
          ResourceUtils.getString(R.string.declare_year_care_template_tips), "");
      if (!isDeclare && !TextUtils.isEmpty(json)) {
        try {
          // The split lists are cleared because the cached children replace the whole list;
          // childList itself becomes a new list object, which is why the adapter is handed it
          // again afterwards.
          childList.clear();
          boysList.clear();
          girlsList.clear();
          Type listType = new TypeToken<ArrayList<ChildInfoModel>>() {}.getType();
          childList = new Gson().fromJson(json, listType);

          // Dead children count toward the total but not toward the boy and girl counts; for
          // example a cache with a living boy, a living girl and a dead boy shows totals of 3, 1
          // and 1.
          for (ChildInfoModel child : childList) {
            if (child.getPhysicalco() == 2) {
              // 死亡的子女不补充进boysList和girlsList
              continue;
            }
            if (child.getSex() == 1) {
              boysList.add(child);
            } else {
              girlsList.add(child);
            }
          }

          adapter.setItems(childList);
          totalCountText.setText(String.valueOf(childList.size()));
          boyCountText.setText(String.valueOf(boysList.size()));
          girlCountText.setText(String.valueOf(girlsList.size()));

          isSuccessful = true;
          nextButton.setText("下一步");
          nextButton.setBackground(
              ResourcesCompat.getDrawable(getResources(), R.drawable.btn_submit_bg_selector, null));
        } catch (Exception e) {
          loadChildrenFromServer();
        }
      } else {
        loadChildrenFromServer();
      }
      // Set even when the server load is still in flight or has failed, so a failed load is
      // retried through the Next button rather than by the next onResume.
      isProceed = true;
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // 保存界面数据，以便用户横竖屏切换时，或者其他因素导致屏幕被重启，恢复界面
    outState.putParcelableArrayList("childesList", childList);
    outState.putParcelableArrayList("boysList", boysList);
    outState.putParcelableArrayList("girlsList", girlsList);
    outState.putStringArray("disabilityLevel", disabilityLevels);
    outState.putBoolean("isProceed", isProceed);
    outState.putBoolean("isSuccessful", isSuccessful);
    outState.putBoolean("isDeclare", isDeclare);
    outState.putString("familyTime", familyTime);
    outState.putInt("userSex", userSex);
    outState.putInt("newMaritalStatus", newMaritalStatus);
  }

  /**
   * Id 1 is the value every boy test in this class checks; id 0 and any other value fall to the
   * girl side.
   */
  private void initSexOptions() {
    sexOptions.clear();
    sexOptions.add(new TieModel("女", 0));
    sexOptions.add(new TieModel("男", 1));
  }

  /**
   * Builds the adapter around childList and wires the row callbacks, the add and delete buttons,
   * the option lists and both result launchers.
   */
  private void setupAdapter() {
    LinearLayoutManager manager = new LinearLayoutManager(activity);
    recyclerView.setLayoutManager(manager);
    adapter = new ChildInfoAdapter(childList, this, new ChildInfoAdapter.OnChildInfoActionListener() {
      @Override
      public void onHeaderClick(int position) {
        if (FastClickGuard.isFastDoubleClick()) return;
        // A header tap only asks the adapter to highlight that row.
        adapter.setHighlight(position, true);
      }

      @Override
      public void onImageClick(int position) {
        if (FastClickGuard.isFastDoubleClick()) return;
        // Asks before deleting a child; the prompt numbers children from one in Chinese numerals,
        // so position 0 reads as child one.
        final View itemView =
            View.inflate(activity, R.layout.item_single_option_dialog_layout, null);
        TextView optionTextView = itemView.findViewById(R.id.tv_text);
        StringBuffer message = new StringBuffer();
        message.append("您确定要删除子女")
            .append(NumberUtils.toChineseNumeral(position + 1))
            .append("的信息吗？");
        optionTextView.setText(message);
        // 显示删除确认框
        final AlertDialog deleteConfirmDialog =
            new AlertDialog.Builder(activity).setView(itemView).create();
        Window deleteConfirmWindow = deleteConfirmDialog.getWindow();
        if (deleteConfirmWindow != null) {
          deleteConfirmWindow.setBackgroundDrawableResource(R.drawable.bg_transparent);
        }
        deleteConfirmDialog.show();
        itemView.findViewById(R.id.tv_option1).setOnClickListener(view -> {
          if (FastClickGuard.isFastDoubleClick(view.getId())) return;
          DialogUIUtils.dismiss(deleteConfirmDialog);
          // The child is read by position when the user confirms and is removed from the boy or
          // girl list first (dead children are in neither), so both counts stay right, then from
          // childList; delete mode is then closed and the rows refreshed.
          ChildInfoModel child = childList.get(position);
          if (child.getPhysicalco() != 2) {// 死亡的不在男孩、女孩集合中
            if (child.getSex() == 1) {
              removeBoy(child);
            } else {
              removeGirl(child);
            }
          }
          removeChild(child);
          adapter.setEditable(false, false);
          Drawable drawable = ResourceUtils.getDrawable(R.drawable.ic_delete);
          drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
          deleteButton.setCompoundDrawables(drawable, null, null, null);
          deleteButton.setText("删除");
          adapter.setItems(childList);
        });
        itemView.findViewById(R.id.tv_option2).setOnClickListener(view -> {
          if (FastClickGuard.isFastDoubleClick(view.getId())) return;
          DialogUIUtils.dismiss(deleteConfirmDialog);
        });
      }
    });

    recyclerView.setAdapter(adapter);
    addButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    addButton.setVisibility(View.VISIBLE);
    deleteButton.setVisibility(View.VISIBLE);
    // The option lists are filled here, so the sex, physical and relation dialogs depend on
    // setupAdapter having run.
    initSexOptions();
    initPhysicalOptions();
    initRelationOptions();

    // A result is applied only for RESULT_OK with data; the returned selectedPosition,
    // Integer.MIN_VALUE when missing, is checked against the current list size before the trimmed
    // name is stored and that row refreshed.
    nameLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
          Intent data = result.getData();
          if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            String message = data.getCharSequenceExtra("data").toString().trim();
            int position = data.getIntExtra("selectedPosition", Integer.MIN_VALUE);
            if (position < 0 || position >= childList.size()) return;
            childList.get(position).setName(message);
            adapter.setItemsAt(childList, position);
          }
        });

    // Same handling as nameLauncher, except the trimmed text becomes the child's ID card number.
    idCardLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
          Intent data = result.getData();
          if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            String message = data.getCharSequenceExtra("data").toString().trim();
            int position = data.getIntExtra("selectedPosition", Integer.MIN_VALUE);
            if (position < 0 || position >= childList.size()) return;
            childList.get(position).setIDCardNo(message);
            adapter.setItemsAt(childList, position);
          }
        });
  }

  /**
   * 从服务器加载子女列表数据
   */
  private void loadChildrenFromServer() {
    // Fetches the saved children for the current user and draft uuid. parseNetworkResponse runs
    // first and turns the body into AnalyticallyModel for result 1, AnalyticalModel for result 0
    // or null otherwise, and onResponse branches on that type. Each failure path inside the
    // callbacks leaves a blank child in the list so the form has a row to edit; without a network
    // only the retry state is shown.
    if (CommonUtils.isNetworkAvailable(activity)) {
      Dialog dialog = DialogUIUtils
          .showLoading(ChildInformationActivity.this, "加载中...", true, false, false, true)
          .show();
      ApprovalProcessHttpUtils.getChildrenInfoList(UserInfo.getInstance().getModel().getGuid(),
          SharedPrefs.getString(ResourceUtils.getString(R.string.declare_year_care_draft_uuid), ""),
          (isDeclare ? "0" : "1"), new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
              // A message ending in 401 is treated as an expired token: the refresh token is
              // exchanged for new user info and, if the user is then logged in, the load is
              // repeated with a fresh loading dialog. Any other error marks the load as failed.
              if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                // Token过期，尝试更新Token
                CommonUtils.reportError(activity, e);
                ApiRequestHelper.fetchUserInfo("ChildInformationActivity",
                    UserInfo.getInstance().getModel().getRefresh_token(),
                    new ApiRequestHelper.UserInfoListener() {
                      @Override
                      public void onSuccess(String json) {
                        DialogUIUtils.dismiss(dialog);
                        // 将服务器返回的JSON串保存到本地
                        SharedPrefs.putString(ResourceUtils.getString(R.string.LoginSuccess), json);
                        // 将JSON串解析到UserInfo类中
                        UserInfo.getInstance().initUserInfo();
                        if (UserInfo.getInstance().isLogin()) {
                          // 重新加载
                          loadChildrenFromServer();
                        } else {
                          // This calls the listener's own onError, so a refresh reply that does
                          // not log the user in ends in the account error dialog.
                          onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                        }
                      }

                      @Override
                      public void onError(Exception e) {
                        DialogUIUtils.dismiss(dialog);
                        // 授权失败，弹出警告框告知用户原因
                        runOnUiThread(() -> {
                          // The dialog is shown on the activity currently on top, falling back to
                          // this one when the application reports none.
                          Activity topActivity =
                              JiShengApplication.getInstance().getTopActivity();
                          if (topActivity == null) {
                            topActivity = activity;
                          }
                          ApiRequestHelper.showAccountErrorDialog(topActivity);
                        });
                      }
                    });
              } else {
                // Unlike onResponse, this path does not clear childList before appending the blank
                // child.
                DialogUIUtils.dismiss(dialog);
                CommonUtils.reportError(activity, e);
                isSuccessful = false;
                nextButton.setText("点击按钮重试");
                nextButton.setBackground(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.btn_submit_bg_selector, null));
                toast("网络错误，获取失败");
                // 添加默认的一个空的子女
                ChildInfoModel child = new ChildInfoModel();
                addChild(child);
                adapter.setItems(childList);
              }
            }

            @Override
            public void onResponse(Object response, int id) {
              DialogUIUtils.dismiss(dialog);
              AppLog.warn("ChildInformationActivity", "onResponse");
              // The retry state is set first and replaced only after a full parse, so an exception
              // part way through leaves Next in retry mode.
              isSuccessful = false; // 先设置为false，成功获取数据后再次设置为true
              nextButton.setText("点击按钮重试");
              nextButton.setBackground(
                  ResourcesCompat.getDrawable(getResources(), R.drawable.btn_submit_bg_selector, null));
              // The split lists are cleared together with childList so their counts are rebuilt
              // from the server data alone.
              childList.clear();
              boysList.clear();
              girlsList.clear();
              if (response instanceof AnalyticallyModel) {
                AnalyticallyModel result = (AnalyticallyModel) response;
                try {
                  Gson mGson = new Gson();
                  // Gson delivers the untyped message as a list of LinkedTreeMap; each map is
                  // serialized back to JSON and parsed again to obtain a typed ChildInfoModel.
                  ArrayList<LinkedTreeMap> infos = (ArrayList<LinkedTreeMap>) result.getMessage();
                  for (LinkedTreeMap info : infos) {
                    String infoJson = mGson.toJson(info);
                    AppLog.warn("ChildInformationActivity", infoJson);
                    ChildInfoModel child = mGson.fromJson(infoJson, ChildInfoModel.class);
                    childList.add(child);
                  }
                  // Same split as in onResume: living children with sex 1 are boys, other living
                  // children are girls, and dead children only count toward the total.
                  for (ChildInfoModel child : childList) {
                    if (child.getPhysicalco() == 2) {
                      // 死亡的子女不补充进boysList和girlsList
                      continue;
                    }
                    if (child.getSex() == 1) {
                      boysList.add(child);
                    } else {
                      girlsList.add(child);
                    }
                  }
                  adapter.setItems(childList);
                  totalCountText.setText(String.valueOf(childList.size()));
                  boyCountText.setText(String.valueOf(boysList.size()));
                  girlCountText.setText(String.valueOf(girlsList.size()));
                  isSuccessful = true;
                  nextButton.setText("下一步");
                  nextButton.setBackground(
                      ResourcesCompat.getDrawable(getResources(), R.drawable.btn_submit_bg_selector, null));
                } catch (Exception e) {
                  // Reports the whole response and the exception, then falls back to a single
                  // blank child while isSuccessful stays false.
                  CommonUtils.reportError(activity,
                      "获取子女信息时JSON解析失败，JSON为：" + new Gson().toJson(response));
                  CommonUtils.reportError(activity, e);
                  // 添加默认的一个空的子女
                  ChildInfoModel child = new ChildInfoModel();
                  addChild(child);
                  adapter.setItems(childList);
                }
              } else if (response instanceof AnalyticalModel) {
                // 服务器返回了错误码
                AnalyticalModel result = (AnalyticalModel) response;
                // A result-0 reply still counts as a successful load, so Next will validate and
                // save; the server's text is shown when it is a string, otherwise a generic error
                // is reported.
                if (result.getMessage() instanceof String) {
                  isSuccessful = true;
                  nextButton.setText("下一步");
                  nextButton.setBackground(
                      ResourcesCompat.getDrawable(getResources(), R.drawable.btn_submit_bg_selector, null));
                  toast((String) result.getMessage());
                } else {
                  isSuccessful = true;
                  nextButton.setText("下一步");
                  nextButton.setBackground(
                      ResourcesCompat.getDrawable(getResources(), R.drawable.btn_submit_bg_selector, null));
                  CommonUtils.reportError(activity,
                      "获取子女信息时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));
                  toast("网络错误，获取失败");
                }
                // 添加默认的一个空的子女
                ChildInfoModel child = new ChildInfoModel();
                addChild(child);
                adapter.setItems(childList);
              } else {
                // Reached when parseNetworkResponse returned null, that is a missing body or a
                // result value other than 0 or 1.
                toast("网络错误，获取失败");
                CommonUtils.reportError(activity,
                    "获取子女信息时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));
                // 添加默认的一个空的子女
                ChildInfoModel child = new ChildInfoModel();
                addChild(child);
                adapter.setItems(childList);
              }
            }

            @Override
            public Object parseNetworkResponse(Response response, int id)
                throws Exception {
              // Runs before onResume-style handling in onResponse and reads the body once; when
              // CryptoUtil.encryptionEnabled the body is decrypted first, and an empty result is
              // raised as an exception instead of letting JSONObject fail on it.
              AppLog.warn("ChildInformationActivity", "parseNetworkResponse");
              if (response != null) {
                AppLog.warn("ChildInformationActivity", response.code() + "");
                ResponseBody body = response.body();
                if (body != null) {
                  String responseStr = body.string();
                  AppLog.warn("ChildInformationActivity", responseStr);
                  String newStr = responseStr;
                  if (CryptoUtil.encryptionEnabled) { // 如果需要加密，则进行解密
                    newStr = CryptoUtil.decrypt(responseStr);
                    AppLog.warn("ChildInformationActivity", newStr);
                    // 防止因解密失败，从而造成JSONException
                    if (TextUtils.isEmpty(newStr)) {
                      throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为："
                          + responseStr);
                    }
                  }
                  // optInt yields 0 when result is absent, so a reply without that field is parsed
                  // as an AnalyticalModel.
                  int result = new JSONObject(newStr).optInt("result");
                  if (result == 1) {
                    return new Gson().fromJson(newStr, AnalyticallyModel.class);
                  } else if (result == 0) {
                    return new Gson().fromJson(newStr, AnalyticalModel.class);
                  }
                }
              }
              return null;
            }
          });
    } else {
      // Without a network nothing is loaded and the list is left as it was; only the retry state
      // and a toast are shown.
      isSuccessful = false;
      nextButton.setText("点击按钮重试");
      nextButton.setBackground(
          ResourcesCompat.getDrawable(getResources(), R.drawable.btn_submit_bg_selector, null));
      toast("网络异常，请检查网络连接！");
    }
  }

  /**
   * 保存子女数据到服务器
   */
  private void saveChildren() {
    // Posts the whole childList for the current user and draft uuid, then opens the next step on
    // success. The loading dialog is shown before the network check, so each path below dismisses
    // it.
    Dialog dialog = DialogUIUtils
        .showLoading(activity, "保存中...", true, false, false, true)
        .show();
    // Any BirthdayStr or DeathTimeStr text in the JSON is renamed to Birthday and DeathTime, and
    // every occurrence of the text null is removed before sending.
    String jsonData = buildSubmitJson(childList).replace("BirthdayStr", "Birthday")
        .replace("DeathTimeStr", "DeathTime").replace("null", "");
    AppLog.warn("ChildInformationActivity", jsonData);
    String annexUUID = SharedPrefs.getString(
        ResourceUtils.getString(R.string.declare_year_care_draft_uuid), "");
    if (CommonUtils.isNetworkAvailable(activity)) {
      ApprovalProcessHttpUtils.saveChildren(UserInfo.getInstance().getModel().getGuid(),
          annexUUID, jsonData, new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
              // Same 401 handling as loadChildrenFromServer, repeating the save after a successful
              // token refresh.
              if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                // Token过期，尝试更新Token
                CommonUtils.reportError(activity, e);
                ApiRequestHelper.fetchUserInfo("ChildInformationActivity",
                    UserInfo.getInstance().getModel().getRefresh_token(),
                    new ApiRequestHelper.UserInfoListener() {
                      @Override
                      public void onSuccess(String json) {
                        DialogUIUtils.dismiss(dialog);
                        // 将服务器返回的JSON串保存到本地
                        SharedPrefs.putString(ResourceUtils.getString(R.string.LoginSuccess), json);
                        // 将JSON串解析到UserInfo类中
                        UserInfo.getInstance().initUserInfo();
                        if (UserInfo.getInstance().isLogin()) {
                          // 重新保存
                          saveChildren();
                        } else {
                          onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                        }
                      }

                      @Override
                      public void onError(Exception e) {
                        DialogUIUtils.dismiss(dialog);
                        // 授权失败，弹出警告框告知用户原因
                        runOnUiThread(() -> {
                          Activity topActivity =
                              JiShengApplication.getInstance().getTopActivity();
                          if (topActivity == null) {
                            topActivity = activity;
                          }
                          ApiRequestHelper.showAccountErrorDialog(topActivity);
                        });
                      }
                    });
              } else {
                DialogUIUtils.dismiss(dialog);
                CommonUtils.reportError(activity, e);
                toast("网络错误，请稍后重试");
              }
            }

            @Override
            public void onResponse(Object response, int id) {
              DialogUIUtils.dismiss(dialog);
              AppLog.warn("ChildInformationActivity", "onResponse");
              // Only result 1 moves on: isProceed is cleared so returning reloads, an annual
              // review caches the list under the key onResume reads, and the next step opens with
              // the user's sex. Result 0 shows the server's string message when it has one.
              if (response instanceof AnalyticalModel) {
                AnalyticalModel result = (AnalyticalModel) response;
                if (result.getResult() == 1) {
                  isProceed = false;
                  // 在本地也保存一份
                  if (!isDeclare) {
                    // 如果是年审就保存
                    Gson gson = new Gson();
                    // Caches childList in its ChildInfoModel form, not the submit form, which is
                    // the shape onResume parses back.
                    String childrenJson = gson.toJson(childList);
                    SharedPrefs.putString(
                        ResourceUtils.getString(R.string.declare_year_care_template_tips),
                        childrenJson);
                  }
                  Intent intent = new Intent(activity, OtherInformationActivity.class);
                  intent.putExtra("sex", userSex);
                  startActivity(intent);
                  JiShengApplication.getInstance().cancelPendingFinish(activity);
                } else if (result.getResult() == 0) {
                  // 服务器返回了错误码，提取错误消息以提醒用户
                  if (result.getMessage() instanceof String) {
                    toast((String) result.getMessage());
                  } else {
                    toast("网络错误，请稍后重试");
                  }
                } else {
                  toast("网络错误，请稍后重试");
                }
              } else {
                toast("网络错误，请稍后重试");
              }
            }

            @Override
            public Object parseNetworkResponse(Response response, int id)
                throws Exception {
              // Unlike the load callback, every decrypted body here is parsed as AnalyticalModel
              // whatever its result field holds.
              AppLog.warn("ChildInformationActivity", "parseNetworkResponse");
              if (response != null) {
                AppLog.warn("ChildInformationActivity", response.code() + "");
                ResponseBody body = response.body();
                if (body != null) {
                  String responseStr = body.string();
                  AppLog.warn("ChildInformationActivity", responseStr);
                  String newStr = responseStr;
                  if (CryptoUtil.encryptionEnabled) { // 如果需要加密，则进行解密
                    newStr = CryptoUtil.decrypt(responseStr);
                    AppLog.warn("ChildInformationActivity", newStr);
                    // 防止因解密失败，从而造成JSONException
                    if (TextUtils.isEmpty(newStr)) {
                      throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为："
                          + responseStr);
                    }
                  }
                  return new Gson().fromJson(newStr, AnalyticalModel.class);
                }
              }
              return null;
            }
          });
    } else {
      // The loading dialog was already shown above the network check, so it must be dismissed
      // here.
      DialogUIUtils.dismiss(dialog);
      toast("网络异常，请检查网络连接！");
    }
  }

  /**
   * 显示伤残等级选择弹窗
   * @param position 孩子列表的position
   */
  public void showDisabilityDialog(int position) {
    // Shows the ten levels in a bottom dialog that cannot be cancelled. Choosing a level marks the
    // child disabled (physicalco 1), clears the death time and stores index + 1; the second option
    // marks the child disabled without choosing a level.
    if (position < 0 || position >= childList.size()) return;
    ChildInfoModel child = childList.get(position);
    View view = View.inflate(activity, R.layout.item_dialog_list_layout, null);
    Dialog dialog = new AlertDialog.Builder(activity, R.style.loading_dialog).setView(view)
        .create(); // 创建对话框
    dialog.setCancelable(false); // 设置对话框不可取消

    TextView levelTitle = view.findViewById(R.id.dialog_title);
    levelTitle.setText("伤残等级");

    RecyclerView levelList = view.findViewById(R.id.superClaim_list);
    levelList.setLayoutManager(new LinearLayoutManager(activity));

    // 设置对话框中选中的伤残等级
    int checkIndex = child.getDisabilevel() - 1;
    // The preselected index is the stored level minus one, so level 0 gives -1 and level 3
    // preselects index 2 (三级).
    levelList.setAdapter(new TextListAdapter(disabilityLevels, checkIndex,
        (integer, s) -> {
          DialogUIUtils.dismiss(dialog);
          // A disabled child is alive, so it is put back into the list matching its sex and taken
          // out of the other, which undoes an earlier death status.
          if (child.getSex() == 1) { // 男孩：加入男孩集合，并从女孩集合中去掉
            addBoy(child);
            removeGirl(child);
          } else { // 女孩：加入女孩集合，并从男孩集合中去掉
            addGirl(child);
            removeBoy(child);
          }
          child.setDeathTime("");
          child.setPhysicalco(1);
          child.setDisabilevel(integer + 1);
          adapter.setItemsAt(childList, position);
        }));

    // If no level had been chosen before, disabilevel stays 0 and validateChildren will flag this
    // child.
    view.findViewById(R.id.tv_option2).setOnClickListener(v -> {
      if (FastClickGuard.isFastDoubleClick(v.getId())) return;
      DialogUIUtils.dismiss(dialog);
      if (child.getSex() == 1) { // 男孩：加入男孩集合，并从女孩集合中去掉
        addBoy(child);
        removeGirl(child);
      } else { // 女孩：加入女孩集合，并从男孩集合中去掉
        addGirl(child);
        removeBoy(child);
      }
      child.setPhysicalco(1);
      child.setDeathTime("");
      adapter.setItemsAt(childList, position);
    });

    dialog.show();

    //设置对话框的大小
    Window window = dialog.getWindow();
    if (window != null) {
      //居于底部
      window.setGravity(Gravity.BOTTOM);
    }
    //获取手机屏幕大小
    WindowManager manager = getWindowManager();
    DisplayMetrics outMetrics = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(outMetrics);
    // The width is set to the screen's pixel width after show(), once the dialog window exists.
    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    //宽度自动匹配为手机宽度
    layoutParams.width = outMetrics.widthPixels;
    //高度自适应内容
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialog.getWindow().setAttributes(layoutParams);
  }

  /**
   * Ids 0, 1 and 2 are the physicalco values tested throughout; 2 (death) keeps a child out of the
   * boy and girl counts.
   */
  private void initPhysicalOptions() {
    physicalOptions.clear();
    physicalOptions.add(new TieModel("健康", 0));
    physicalOptions.add(new TieModel("伤残", 1));
    physicalOptions.add(new TieModel("死亡", 2));
  }

  /**
   * Ids 0 to 3 become the stored relations; a negative relations value is what validateChildren
   * treats as unset.
   */
  private void initRelationOptions() {
    relationOptions.clear();
    relationOptions.add(new TieModel("本人及配偶亲生", 0));
    relationOptions.add(new TieModel("本人亲生", 1));
    relationOptions.add(new TieModel("配偶亲生", 2));
    relationOptions.add(new TieModel("抱养", 3));
  }

  /**
   * 显示死亡时间选择弹窗
   * @param position 孩子列表的position
   */
  public void showDeathDateDialog(int position) {
    // Opens a year-month-day picker limited to today, preset to the child's death date when one is
    // valid and not 1800-01-01, and to the current date otherwise.
    if (position < 0 || position >= childList.size()) return;
    ChildInfoModel child = childList.get(position);
    // 选择器默认显示当前时间
    Calendar calendar = Calendar.getInstance();
    // 如果子女死亡时间不为空，且死亡时间为有效日期，且该日期不是默认的'1800-01-01'
    if (!TextUtils.isEmpty(child.getDeathTime())
        && CommonUtils.isValidDate(child.getDeathTime())
        && !child.getDeathTime().startsWith("1800-01-01")) {
      // 就将时间转换为yyyy-MM-dd格式
      String time = ValidateUtils.formatDate(child.getDeathTime());
      AppLog.warn("ChildInformationActivity", time);
      // Splits the yyyy-MM-dd text; for 2010-05-07 the picker gets year 2010, month 4 (Calendar
      // months start at 0) and day 7. The date is applied only when all three parts are
      // non-negative.
      int year = ValidateUtils.parseInt(time.split("-")[0]);
      int month = ValidateUtils.parseInt(time.split("-")[1]) - 1;
      int day = ValidateUtils.parseInt(time.split("-")[2]);
      if (year > -1 && month > -1 && day > -1) {
        // 将yyyy、mm、dd设置到日期选择器的calendar中
        calendar.set(year, month, day);
      }
    }
    DatePickerBuilder builder =
        new DatePickerBuilder(activity, new DateSelectListener() {
          @Override
          public void onDateSelect(Date date, View v) {
            // Rejects a date isBeforeToday does not accept and a date before the birthday, then
            // removes the child from its boy or girl list, stores the time, sets physicalco 2 and
            // clears the disability level.
            String time = CommonUtils.formatDateTime(date);
            // 防止选择晚于今天的日期
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            if (!CommonUtils.isBeforeToday(time)) {
              toast("所选时间晚于当前时间");
              return;
            }
            if (!TextUtils.isEmpty(child.getBirthday())) {
              try {
                // A parse failure is only printed, and the date is then accepted.
                if (dateFormat.parse(ValidateUtils.formatDate(child.getBirthday()))
                    .after(dateFormat.parse(time))) {
                  toast("出生日期晚于死亡时间");
                  return;
                }
              } catch (ParseException e) {
                e.printStackTrace();
              }
            }
            if (child.getSex() > -1) {
              if (child.getSex() == 1) {
                // 男孩死亡时，从男孩集合中去掉该孩子
                removeBoy(child);
              } else {
                // 女孩死亡时，从女孩集合中去掉该孩子
                removeGirl(child);
              }
            }
            child.setDeathTime(time);
            child.setPhysicalco(2);
            child.setDisabilevel(0);
            adapter.setItemsAt(childList, position);
          }

          @Override
          public void onDateCancel() {
            // Cancelling still marks the child dead but leaves the death time as it was; if that
            // is empty, validateChildren flags the child until a date is picked.
            if (FastClickGuard.isFastDoubleClick()) return;
            if (child.getSex() > -1) {
              if (child.getSex() == 1) {
                removeBoy(child);
              } else {
                removeGirl(child);
              }
            }
            child.setPhysicalco(2);
            child.setDisabilevel(0);
            adapter.setItemsAt(childList, position);
          }
        });
    // Only the year, month and day wheels are shown.
    builder.setType(new boolean[] {true, true, true, false, false, false});//显示哪几个控件
    builder.setCancelText("取消");//取消按钮文字
    builder.setSubmitText("确定");//确认按钮文字
    builder.setSubmitTextSize(20);//确定按钮文字大小
    builder.setContentTextSize(20);//滚轮文字大小
    builder.setCenterLabel(true);//是否只显示中间选中项的label文字
    builder.setDividerEnabled(true);
    builder.setTextColorOut(Color.BLACK);
    builder.setTextColorCenter(Color.BLACK);
    builder.setDividerColor(Color.BLUE);
    builder.setBgColor(Color.BLUE);
    builder.setRangeDate(null, Calendar.getInstance()); // 设置时间范围，只能显示今天以前的日期
    builder.setOutsideCancelable(false); // 不允许点击外部
    DatePickerView pickerView = builder.build();
    pickerView.setDate(calendar);
    pickerView.show();
  }

  /**
   * 显示出生日期选择弹窗
   * @param position 孩子列表的position
   */
  public void showBirthdayDialog(int position) {
    // Opens the shared date picker preset to the current birthday or empty text; a date
    // isBeforeToday rejects, or one after a recorded death time, is refused, otherwise the
    // birthday is stored and the row refreshed.
    if (position < 0 || position >= childList.size()) return;
    ChildInfoModel child = childList.get(position);
    String message = TextUtils.isEmpty(child.getBirthday()) ? "" : child.getBirthday();
    DialogUtils.showDatePicker(activity, message,
        (birthday, dateFormat) -> {
          if (!CommonUtils.isBeforeToday(birthday)) {
            toast("所选时间晚于当前时间");
            return;
          }

          if (child.getPhysicalco() == 2 && !TextUtils.isEmpty(child.getDeathTime())) {
            try {
              if (dateFormat.parse(birthday)
                  .after(dateFormat.parse(ValidateUtils.formatDate(child.getDeathTime())))) {
                toast("出生日期不能晚于死亡时间");
                return;
              }
            } catch (ParseException e) {
              e.printStackTrace();
            }
          }
          child.setBirthday(birthday);
          adapter.setItemsAt(childList, position);
        });
  }

  /**
   * 在男孩集合中去掉指定对象
   * @param child 指定对象
   */
  private void removeBoy(ChildInfoModel child) {
    // Removing a child that is not in the list leaves it unchanged but still refreshes the label,
    // so callers need not check membership first.
    boysList.remove(child);
    boyCountText.setText(String.valueOf(boysList.size()));
  }

  /**
   * 显示性别选择弹窗
   * @param position 孩子列表的position
   */
  public void showSexDialog(int position) {
    // Stores the chosen sex id and, for a living child (physicalco below 2), moves it between
    // boysList and girlsList so the counts follow the change; a dead child only gets its sex
    // updated.
    if (position < 0 || position >= childList.size()) return;
    ChildInfoModel child = childList.get(position);
    DialogUtils.showTieDialogById(
        activity,
        sexOptions,
        child.getSex(),
        tieModel -> {
          child.setSex(tieModel.getId());
          if (child.getPhysicalco() < 2) {// 未死亡的才计入男孩、女孩集合
            if (child.getSex() == 1) {
              // 男孩：加入男孩集合，并从女孩集合中去掉
              addBoy(child);
              removeGirl(child);
            } else {
              // 女孩：加入女孩集合，并从男孩集合中去掉
              addGirl(child);
              removeBoy(child);
            }
          }
          adapter.setItemsAt(childList, position);
        });
  }

  /**
   * 打开姓名编辑界面
   * @param position 孩子列表的position
   */
  public void openNameSetting(int position) {
    // Launches the text editor with type 2 and the current name; the position travels in the
    // Intent and comes back in nameLauncher's result.
    if (position < 0 || position >= childList.size()) return;
    ChildInfoModel child = childList.get(position);
    Intent intent = new Intent(activity, SettingDataActivity.class);
    intent.putExtra("title", "姓名");
    intent.putExtra("type", 2);
    intent.putExtra("message", TextUtils.isEmpty(child.getName()) ? "" : child.getName());
    intent.putExtra("selectedPosition", position);
    nameLauncher.launch(intent);
  }

  /**
   * 显示子女与被赡养人关系选择弹窗
   * @param position 孩子列表的position
   */
  public void showRelationDialog(int position) {
    // Stores the chosen relation id; it does not affect any count.
    if (position < 0 || position >= childList.size()) return;
    ChildInfoModel child = childList.get(position);
    DialogUtils.showTieDialogById(
        activity,
        relationOptions,
        child.getRelations(),
        tieModel -> {
          child.setRelations(tieModel.getId());
          adapter.setItemsAt(childList, position);
        });
  }

  /**
   * 显示身体状况选择弹窗
   * @param position 孩子列表的position
   */
  public void showPhysicalDialog(int position) {
    // Healthy is applied at once: level and death time are cleared and the child rejoins the list
    // for its sex. Disabled and dead defer to the level and date dialogs, which change the child
    // only when the user acts there.
    if (position < 0 || position >= childList.size()) return;
    ChildInfoModel child = childList.get(position);
    DialogUtils.showTieDialogById(
        activity,
        physicalOptions,
        child.getPhysicalco(),
        tieModel -> {
          if (tieModel.getId() == 0) { // 健康
            child.setPhysicalco(0);
            child.setDisabilevel(0);
            child.setDeathTime("");
            if (child.getSex() == 1) {
              // 男孩：加入男孩集合，并从女孩集合中去掉
              addBoy(child);
              removeGirl(child);
            } else {
              // 女孩：加入女孩集合，并从男孩集合中去掉
              addGirl(child);
              removeBoy(child);
            }
            adapter.setItemsAt(childList, position);
          } else if (tieModel.getId() == 1) { // 伤残
            // 设置伤残等级
            showDisabilityDialog(position);
          } else { // 死亡
            // 设置死亡时间
            showDeathDateDialog(position);
          }
        });
  }

  /**
   * 打开身份证号编辑界面
   * @param position 孩子列表的position
   */
  public void openIdCardSetting(int position) {
    // Same flow as openNameSetting with type 1 and the current ID number; validateChildren does
    // not check the ID number.
    if (position < 0 || position >= childList.size()) return;
    ChildInfoModel child = childList.get(position);
    Intent intent = new Intent(activity, SettingDataActivity.class);
    intent.putExtra("title", "身份证号");
    intent.putExtra("type", 1);
    intent.putExtra("message", TextUtils.isEmpty(child.getIDCardNo()) ? "" : child.getIDCardNo());
    intent.putExtra("selectedPosition", position);
    idCardLauncher.launch(intent);
  }

  /**
   * 验证孩子的信息是否填写完整
   * @return 如果全部填写完整，就返回true，否则返回false并刷新第一个没有填写完整的孩子
   */
  private boolean validateChildren() {
    // The first pass sets the hint flag on every child, so flags from an earlier check are cleared
    // on fixed rows; the second pass finds the first flagged child, shows a toast and passes only
    // that position to setItemsAt. Negative sex, physicalco and relations mean unset; a dead child
    // needs a death time and a disabled one a non-zero level.
    for (ChildInfoModel child : childList) {
      // 验证子女姓名是否为空
      if (TextUtils.isEmpty(child.getName())
          // 验证子女性别是否为空
          || child.getSex() < 0
          // 验证子女出生日期是否为空
          || TextUtils.isEmpty(child.getBirthday())
          // 验证子女身体状况是否为空
          || child.getPhysicalco() < 0
          // 验证死亡时间是否为空
          || (child.getPhysicalco() == 2 && TextUtils.isEmpty(child.getDeathTime()))
          // 验证伤残等级是否为空
          || (child.getPhysicalco() == 1 && child.getDisabilevel() == 0)
          // 验证子女与被赡养人关系是否为空
          || child.getRelations() < 0) {
        child.setCompleteDataHint(true);
      } else {
        child.setCompleteDataHint(false);
      }
    }
    for (int i = 0; i < childList.size(); i++) {
      if (childList.get(i).isCompleteDataHint()) {
        toast("请完善子女信息");
        adapter.setItemsAt(childList, i);
        return false;
      }
    }
    return true;
  }

  /**
   * 从子女列表中删除子女
   * @param child 被删除的子女
   */
  private void removeChild(ChildInfoModel child) {
    // Removes by object, so callers pass the instance taken from childList.
    childList.remove(child);
    totalCountText.setText(String.valueOf(childList.size()));
  }

  /**
   * 添加子女到子女列表中
   * @param child 被添加的子女
   */
  private void addChild(ChildInfoModel child) {
    // A child already contained in childList is skipped, and then the total label is not
    // refreshed.
    if (!childList.contains(child)) {
      childList.add(child);
      totalCountText.setText(String.valueOf(childList.size()));
    }
  }

  /**
   * 在女孩集合中去掉指定对象
   * @param child 指定对象
   */
  private void removeGirl(ChildInfoModel child) {
    // Like removeBoy, an absent child leaves the list unchanged while the label is still
    // refreshed.
    girlsList.remove(child);
    girlCountText.setText(String.valueOf(girlsList.size()));
  }

  /**
   * 根据childList构建上传服务器的SubmitChildInfoModel数据集合
   * @param childInfoModels 原始数据
   * @return 用于提交的JSON字符串数据
   */
  private String buildSubmitJson(ArrayList<ChildInfoModel> childInfoModels) {
    // Numeric fields are sent as strings, so sex 1 becomes "1", and an empty or null death time or
    // ID number becomes an empty string.
    List<SubmitChildInfoModel> submitChildren = new ArrayList<>();
    for (ChildInfoModel children : childInfoModels) {
      SubmitChildInfoModel submitChild = new SubmitChildInfoModel();
      submitChild.setName(children.getName());
      submitChild.setSex(String.valueOf(children.getSex()));
      submitChild.setBirthday(children.getBirthday());
      submitChild.setDeathTime(TextUtils.isEmpty(children.getDeathTime()) ? "" : children.getDeathTime());
      submitChild.setRelations(String.valueOf(children.getRelations()));
      submitChild.setDisabilevel(String.valueOf(children.getDisabilevel()));
      submitChild.setPhysicalco(String.valueOf(children.getPhysicalco()));
      submitChild.setIDCardNo(TextUtils.isEmpty(children.getIDCardNo()) ? "" : children.getIDCardNo());
      submitChildren.add(submitChild);
    }
    // serializeNulls keeps remaining null fields, such as a missing name, as explicit nulls in the
    // output.
    Gson gson = new GsonBuilder().serializeNulls().create();
    return gson.toJson(submitChildren);
  }

  /**
   * 添加孩子到女孩集合中
   * @param child 指定对象
   */
  private void addGirl(ChildInfoModel child) {
    // Adds only when absent, so repeated moves between the lists cannot count a child twice.
    if (!girlsList.contains(child)) {
      girlsList.add(child);
      girlCountText.setText(String.valueOf(girlsList.size()));
    }
  }

  /**
   * 添加孩子到男孩集合中
   * @param child 指定对象
   */
  private void addBoy(ChildInfoModel child) {
    // Adds only when absent, matching addGirl, so the boy count cannot include a child twice.
    if (!boysList.contains(child)) {
      boysList.add(child);
      boyCountText.setText(String.valueOf(boysList.size()));
    }
  }

}
