/*
 * Shows the document slots a child-subsidy applicant must fill with pictures, lets the user fill
 * each slot by camera or gallery, and submits the set. onResume fills dataList from the server, or
 * for an annual review from JSON cached by an earlier successful submit, and hands it to
 * DataUploadAdapter. openPictureUpload records the chosen slot in pictureModel and parentId. The
 * camera, preview, gallery and multi-image screens then return a server file path, saveImage
 * registers it, and SaveDataCallback writes the result back into that same pictureModel.
 * Submitting runs validateData, a per-slot picture-count check and a confirm dialog before
 * submitApplication posts the output of buildSubmitJson. Each request treats an error message
 * ending in 401 as an expired token, refreshes it, and repeats the request once the user is logged
 * in again.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.DataUploadAdapter;
import com.obbevex.awards_system_final.adapter.TieAdapter;
import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.function.picture.PicturesListActivity;
import com.obbevex.awards_system_final.activity.function.picture.PreviewPictureActivity;
import com.obbevex.awards_system_final.activity.function.picture.TakingPicturesActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.UriUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.TieModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.DataUploadModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.DataUploadPictureModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.SubmitDataUploadModel;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.widget.OnUploadImageListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 儿童补贴资料上传页面
 */
public class DataUploadActivity extends ActivityBase implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * 大图预览
     */
    private RelativeLayout previewLayout;
    /**
     * Zoomable view inside previewLayout that shows the slot's saved picture when the dialog's
     * preview option is chosen; a tap on it hides previewLayout again through onClick.
     */
    private PhotoView previewImage;

    /**
     * Scrolled toward its right end once, by the one-shot pre-draw listener set in initData.
     */
    private HorizontalScrollView horizontalScrollView;
    /**
     * Hidden when maritalStatus is 3 or 4 and shown for every other value, including the default
     * -1.
     */
    private TextView tipText;
    private RecyclerView recyclerView;
    /**
     * Leads back to OtherInformationActivity, the same as the system back key.
     */
    private Button previousButton;
    /**
     * Doubles as a retry button: when isSuccessful is false its text is a retry label, and a tap
     * reloads the list through requestDataList instead of submitting.
     */
    private Button submitButton;
    /**
     * Package-private because SaveDataCallback calls notifyDataSetChanged on it after a picture is
     * saved.
     */
    DataUploadAdapter adapter;
    /**
     * 当前上传图片的类别
     */
    DataUploadPictureModel pictureModel;

    /**
     * 当前上传图片的父级ID
     */
    private int parentId;
    /**
     * 拍照图片文件名
     */
    private String fileName;

    /**
     * 性别，默认0
     */
    private int userSex;

    /**
     * 婚姻状况
     */
    private int maritalStatus;

    /**
     * 是否申请，true 是申请，false 是年审
     */
    private boolean isDeclare;

    /**
     * 拍照图片保存目录
     */
    private String filePath = android.os.Environment.getExternalStorageDirectory() +
            File.separator + Environment.DIRECTORY_DCIM + File.separator;

    /**
     * 资料列表
     */
    private ArrayList<DataUploadModel> dataList = new ArrayList<>();

    /**
     * 加载状态
     */
    private boolean isProceed = false;

    /**
     * 是否成功获取资料列表
     */
    private boolean isSuccessful = false;

    /**
     * Set once requestCodePermissions finds the album permission granted. From then on
     * checkAlbumPermission skips the permission check for the life of this instance, since the
     * flag is not put into the saved instance state.
     */
    private boolean albumPermissionGranted = false;
    /**
     * Camera counterpart of albumPermissionGranted, read by checkCameraPermission and set in
     * requestCodePermissions.
     */
    private boolean cameraPermissionGranted = false;
    /**
     * 当前需要申请的权限
     */
    private String[] permissions;
    /**
     * 当前请求的权限是用于相机拍照
     */
    private boolean useCamera;

    /**
     * Setup order matters: getIntentData must run before initData, which reads maritalStatus, and
     * initView must run before initData, which wires the views it found. The first data load is
     * left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_upload_layout);
        // Registers this screen in the application's pending-finish list. The header back button
        // and the success dialog later call finishPendingActivities on that list, while the
        // previous button and system back call cancelPendingFinish for this screen.
        JiShengApplication.getInstance().addPendingFinish(activity);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    /**
     * Reads this screen's inputs: sex from the intent (0 when absent), and the declaration flag
     * and marital status from SharedPrefs. After a recreation, onRestoreInstanceState overwrites
     * all three with the saved values.
     */
    private void getIntentData() {
        userSex = this.getIntent().getIntExtra("sex", 0);
        // A missing preference counts as a declaration, which also makes onResume ignore the
        // annual-review cache and ask the server.
        isDeclare = SharedPrefs.getBoolean(ResourceUtils.getString(R.string.sp_personal_information_whether_is_applicant_for_declaration), true);
        // 获取婚姻状况，默认-1
        maritalStatus = SharedPrefs.getInt(ResourceUtils.getString(R.string.sp_year_careful_marital_status), -1);
    }

    /**
     * Adjusts the header views inherited from ActivityBase: the back control becomes an icon-only
     * button handled by onClick, and the settings, empty and update controls are hidden.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.icon_back);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is set first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        back.setCompoundDrawables(drawable, null, null, null);
        back.setText("");
        title.setText("资料上传");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    /**
     * Looks up every view used later, including the image overlay (imageLayout, hintLayout,
     * imageView), whose fields are declared further down and used only by showPictureDialog.
     */
    private void initView() {
        horizontalScrollView = findViewById(R.id.horizontal_scroll_view);
        tipText = findViewById(R.id.tip_text);
        recyclerView = findViewById(R.id.recycler_view);
        previousButton = findViewById(R.id.previous_button);
        submitButton = findViewById(R.id.submit_button);

        previewLayout = findViewById(R.id.preview_layout);
        previewImage = findViewById(R.id.preview_image);

        imageLayout = findViewById(R.id.image_layout);
        hintLayout = findViewById(R.id.hint_layout);
        imageView = findViewById(R.id.imageview);
    }

    private void initData() {
        // Only the values 3 and 4 hide the tip; the default -1 from getIntentData shows it.
        if (maritalStatus == 3 || maritalStatus == 4) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
        }
        //滚动到屏幕最右侧
        horizontalScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Scrolls right by one visible width. The scroll view clamps at the end of its
                // content, so a row up to twice the view's width ends up fully scrolled right.
                horizontalScrollView.smoothScrollBy(horizontalScrollView.getWidth(), 0);
                // The listener removes itself so the scroll happens once instead of before every
                // frame.
                horizontalScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this drawing pass; the next pass draws with the scroll
                // already under way.
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DataUploadAdapter(this);
        recyclerView.setAdapter(adapter);
        // 提高性能
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        previousButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The full-screen preview starts hidden and is opened only from the picture dialog's
        // preview option.
        previewLayout.setVisibility(View.GONE);
        previewImage.setOnClickListener(this);

        // The image overlay also starts hidden; showPictureDialog shows it and each dialog action
        // hides it again.
        imageLayout.setVisibility(View.GONE);

    }

    /**
     * Repeated taps on the same view inside FastClickGuard's window are dropped before any branch
     * runs.
     */
    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            // The header back button does not step back like onBackPressed; it calls
            // finishPendingActivities on the pending list this screen joined in onCreate.
            JiShengApplication.getInstance().finishPendingActivities();
        } else if (v.getId() == R.id.previous_button) {
            // Clearing isProceed makes onResume load the list again if this same instance comes
            // back to the foreground.
            isProceed = false;
            Intent intent = new Intent(activity, OtherInformationActivity.class);
            intent.putExtra("sex", userSex);
            startActivity(intent);
            // Removes this screen from the pending-finish list; no finish() is called here.
            JiShengApplication.getInstance().cancelPendingFinish(activity);
        } else if (v.getId() == R.id.submit_button) {
            // 如果已成功获取数据，则根据条件判断是否可提交
            if (isSuccessful) {
                // validateData also marks the unfinished required slots on their models and shows
                // a toast listing them, so a false result needs no further message here.
                if (validateData()) {
                    // 判断上传图片的数量是否超过指定数量
                    for (DataUploadModel item : dataList) {
                        // validateData has already returned false for a list that holds a null
                        // group, so this skip only guards the loop.
                        if (item == null) {
                            continue;
                        }
                        for (DataUploadPictureModel model : item.getPictureList()) {
                            if (!TextUtils.isEmpty(model.getDocumentsPicture())) {
                                // A slot's pictures are one '|'-separated string. For example
                                // "a.jpg|b.jpg|c.jpg" splits into 3 entries, and with a
                                // getPicturesCount() of 2 the over-limit dialog opens and the
                                // check stops at that first slot.
                                String[] array = model.getDocumentsPicture().split("\\|");
                                if (array.length > model.getPicturesCount()) {
                                    // The over-limit dialog warns but can still lead on to the
                                    // confirm dialog, so going over the count does not block
                                    // submission.
                                    showOverLimitDialog(model);
                                    return;
                                }
                            }
                        }
                    }

                    showConfirmDialog();
                }
            } else {
                // Without a loaded list, the submit button acts as a retry.
                requestDataList();
            }
        } else if (v.getId() == R.id.preview_image) {
            // A tap on the enlarged picture closes the preview.
            if (isPreviewShowing()) {
                previewLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the default back handling. super is not called, so this screen is not finished
     * here; instead it opens OtherInformationActivity with the sex extra, exactly like the
     * previous button.
     */
    @Override
    public void onBackPressed() {
        isProceed = false;
        Intent intent = new Intent(activity, OtherInformationActivity.class);
        intent.putExtra("sex", userSex);
        startActivity(intent);
        JiShengApplication.getInstance().cancelPendingFinish(activity);
    }

    /**
     * Loads data only while isProceed is false. For an annual review, any non-empty JSON cached by
     * a successful submit takes priority over the server. A cache that fails to parse falls back
     * to the network request.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    protected void onResume() {
        super.onResume();
        if (!isProceed) {
            String cacheData = SharedPrefs.getString(ResourceUtils.getString(R.string.sp_cached_upload_data_information), "");
            if (isDeclare || TextUtils.isEmpty(cacheData)) {
                requestDataList();
            } else {
                try {
                    dataList.clear();
                    Type type = new TypeToken<ArrayList<DataUploadModel>>() {
                    }.getType();
                    // fromJson creates a new list, so dataList is reassigned and passed to
                    // setItems again rather than filled in place.
                    dataList = new Gson().fromJson(cacheData, type);
                    adapter.setItems(dataList);
                    adapter.notifyDataSetChanged();
                    // A parsed cache counts as a successful load, so the button switches to submit
                    // without any network request.
                    isSuccessful = true;
                    submitButton.setText("提交");
                    submitButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.round_rectangle_btn, null));
                } catch (Exception e) {
                    // Any parse error, such as JSON of a different shape, falls back to the
                    // server.
                    requestDataList();
                }
            }
            // Set even while the load is still running or after it failed. Returning from the
            // camera, gallery, preview or multi-image screens resumes this activity, and the flag
            // keeps that from replacing the list being edited; after a failure, the submit
            // button's retry path reloads instead.
            isProceed = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLog.warn("DataUploadActivity", "onRequestPermissionsResult");
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Saves what a recreated instance needs to carry on: the list, the current slot (pictureModel,
     * parentId) read by the picture launchers and SaveDataCallback, the camera file name and
     * directory the camera launcher checks, and the load flags. The permission flags and the
     * permissions array are not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("data", dataList);
        outState.putString("fileName", fileName);
        outState.putString("mFilePath", filePath);
        outState.putParcelable("Flag", pictureModel);
        outState.putInt("FlagParentId", parentId);
        outState.putInt("userSex", userSex);
        outState.putInt("newMaritalStatus", maritalStatus);
        outState.putBoolean("isProceed", isProceed);
        outState.putBoolean("isSuccessful", isSuccessful);
        outState.putBoolean("isDeclare", isDeclare);
    }

    /**
     * Runs after onCreate and before onResume, so the restored isProceed decides whether onResume
     * reloads. When it was true, the restored list stays on screen untouched.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        dataList = savedInstanceState.getParcelableArrayList("data");
        fileName = savedInstanceState.getString("fileName");
        filePath = savedInstanceState.getString("mFilePath");
        pictureModel = savedInstanceState.getParcelable("Flag");
        parentId = savedInstanceState.getInt("FlagParentId");
        userSex = savedInstanceState.getInt("userSex");
        maritalStatus = savedInstanceState.getInt("newMaritalStatus");
        isProceed = savedInstanceState.getBoolean("isProceed");
        isSuccessful = savedInstanceState.getBoolean("isSuccessful");
        // Defaults to true when the key is missing, the same default getIntentData uses.
        isDeclare = savedInstanceState.getBoolean("isDeclare", true);

        if (adapter != null) {
            adapter.setItems(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 申请权限回调
     *
     * @param requestCode 请求码
     * @param list        权限列表
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    /**
     * Nothing happens on denial. Both granted flags stay false, so the next camera or album choice
     * goes through requestCodePermissions again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }

    /**
     * 权限申请
     */
    @AfterPermissionGranted(1)
    private void requestCodePermissions() {
        // Reads the permissions and useCamera fields set by checkCameraPermission or
        // checkAlbumPermission, so those must be assigned before this call. EasyPermissions may
        // also call this method again by itself after the user grants.
        AppLog.warn("DataUploadActivity", "requestCodePermissions");
        // When something is missing, a request with code 1 is built. Code 1 matches the
        // @AfterPermissionGranted annotation, so after a full grant EasyPermissions calls this
        // method again and the else branch carries on with the original action.
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity, 1, permissions);
            // The positive button text depends on whether the request serves the camera or the
            // album.
            builder.setPositiveButtonText(useCamera ? R.string.checkCameraPermissionStr1 : R.string.checkCameraPermissionStr2);
            builder.setNegativeButtonText(R.string.permission_deny);
            builder.setRationale(R.string.permission_tip_permission);
            PermissionRequest config = builder.build();
            EasyPermissions.requestPermissions(config);
        } else {
            // Once the flag is set, later taps skip this method entirely.
            if (useCamera) {
                cameraPermissionGranted = true;
                takePicture();
            } else {
                albumPermissionGranted = true;
                pickPicture();
            }
        }
    }

    /**
     * 申请相机权限
     */
    private void checkCameraPermission() {
        if (!cameraPermissionGranted) {
            // Camera capture needs both storage and camera permissions. The array and useCamera
            // are stored in fields because requestCodePermissions reads them, including when
            // EasyPermissions runs it again after the grant.
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"};
            useCamera = true;
            requestCodePermissions();
        } else {
            takePicture();
        }
    }

    /**
     * 申请相册权限
     */
    private void checkAlbumPermission() {
        if (!albumPermissionGranted) {
            // The album path asks only for storage access.
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            useCamera = false;
            requestCodePermissions();
        } else {
            pickPicture();
        }
    }

    /**
     * 检测数据合法性
     *
     * @return 是否合法
     */
    private boolean validateData() {
        // 存储未完成必填项的图片
        List<DataUploadPictureModel> list = new ArrayList<>();
        // A null or empty list is handled by the final else as a failed load, not as nothing to
        // validate.
        if (dataList != null && !dataList.isEmpty()) {
            for (DataUploadModel dataItem : dataList) {
                if (dataItem != null) {
                    List<DataUploadPictureModel> pictureList = dataItem.getPictureList();
                    for (DataUploadPictureModel pictureItem : pictureList) {
                        // 必填项未上传图片或未保存成功时标记提示
                        if (pictureItem.getIsReq() == 1) {
                            // A required slot counts as done only if it has a picture string and a
                            // positive id. The id is set by SaveDataCallback from the server's
                            // reply, so a picture the server never confirmed still fails here.
                            if (!TextUtils.isEmpty(pictureItem.getDocumentsPicture()) && pictureItem.getId() > 0) {
                                // The hint flag is recomputed for every slot on each pass, so a
                                // slot filled since the last check loses its mark.
                                pictureItem.setCompleteDataHint(false);
                            } else {
                                pictureItem.setCompleteDataHint(true);
                                list.add(pictureItem);
                            }
                        } else {
                            // Optional slots are cleared of the hint.
                            pictureItem.setCompleteDataHint(false);
                        }
                    }
                } else {
                    // A null group aborts validation as a failed load, and the button goes back to
                    // retry mode so the list can be fetched again.
                    toast("数据异常，请点击下方按钮重试");
                    isSuccessful = false;
                    submitButton.setText("点击按钮重试");
                    submitButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.round_rectangle_btn, null));
                    return false;
                }
            }
            // 刷新界面显示
            adapter.setItems(dataList);
            // Returns true only when no required slot is missing.
            if (!list.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    DataUploadPictureModel pictureModel = list.get(i);
                    String name;
                    // The slot's appHint is preferred as its display name, with documentsName as
                    // the fallback.
                    if (TextUtils.isEmpty(pictureModel.getAppHint())) {
                        name = pictureModel.getDocumentsName();
                    } else {
                        name = pictureModel.getAppHint();
                    }
                    // Only the first name keeps the "请上传" prefix, and names are joined with a
                    // full-width comma. For example, hints "请上传A" and "请上传B" produce the toast
                    // "请上传A，B".
                    if (i != 0) {
                        builder.append(name.replace("请上传", ""));
                    } else {
                        builder.append(name);
                    }
                    if (i != list.size() - 1) {
                        builder.append("，");
                    }
                }
                toast(builder.toString());
                return false;
            } else {
                return true;
            }
        } else {
            // Same retry state as a failed request, so the next tap on the button calls
            // requestDataList.
            toast("数据异常，请点击下方按钮重试");
            isSuccessful = false;
            submitButton.setText("点击按钮重试");
            submitButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.round_rectangle_btn, null));
            return false;
        }
    }

    /**
     * 请求资料列表
     */
    private void requestDataList() {
        // 是否具备访问网络的能力
        if (CommonUtils.isNetworkAvailable(activity)) {
            // The loading dialog is shown before the applicants check, so the early return below
            // must dismiss it.
            Dialog loading = DialogUIUtils.showLoading(DataUploadActivity.this, "加载中...",
                    true, false, false, true).show();
            // A negative value, including -1 when the preference is missing, stops the load
            // silently; here the value only gates the load.
            int applicants = SharedPrefs.getInt(ResourceUtils.getString(R.string.sp_personal_information_children_declaration), -1);
            if (applicants < 0) {
                DialogUIUtils.dismiss(loading);
                return;
            }
            // The request carries the stored account JSON string and the logged-in user's guid.
            // The callback runs parseNetworkResponse first, then onResponse or onError.
            ApprovalProcessHttpUtils.getPictureNeedsUploaded(SharedPrefs.getString(ResourceUtils.getString(R.string.sp_personal_information_whether_is_applicants), ""),
                    UserInfo.getInstance().getModel().getGuid(),
                    new com.zhy.http.okhttp.callback.Callback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // 如果是访问令牌失效则尝试获取新的访问令牌
                            if (e != null && e.getMessage() != null
                                    && e.getMessage().endsWith("401")) {
                                // An error message ending in "401" is taken as an expired access
                                // token. The refresh token is used to fetch fresh user info, and
                                // the loading dialog stays up until that finishes.
                                CommonUtils.reportError(activity, e);
                                ApiRequestHelper.fetchUserInfo("DataUploadActivity", UserInfo.getInstance().getModel().getRefresh_token(),
                                        new ApiRequestHelper.UserInfoListener() {

                                            @Override
                                            public void onSuccess(String json) {
                                                // The old dialog is closed before the retry, which
                                                // opens its own loading dialog.
                                                DialogUIUtils.dismiss(loading);
                                                SharedPrefs.putString(ResourceUtils.getString(R.string.sp_user_info), json);
                                                // 初始化用户信息
                                                UserInfo.getInstance().initUserInfo();
                                                // The load is repeated only when the user is logged
                                                // in again after the refresh; otherwise the
                                                // listener's own onError shows the account error
                                                // dialog.
                                                if (UserInfo.getInstance().isLogin()) {
                                                    // 令牌刷新成功，重新请求资料列表
                                                    requestDataList();
                                                } else {
                                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(loading);
                                                // The dialog is posted through runOnUiThread and
                                                // shown on the topmost activity when the application
                                                // reports one, and on this screen otherwise.
                                                runOnUiThread(() -> {
                                                    Activity runningActivity = JiShengApplication.getInstance().getTopActivity();
                                                    ApiRequestHelper.showAccountErrorDialog(runningActivity == null ? activity : runningActivity);
                                                });
                                            }

                                        });
                            } else {
                                // Any other error leaves the button in retry mode.
                                DialogUIUtils.dismiss(loading);
                                CommonUtils.reportError(activity, e);
                                toast("网络错误，获取失败");
                                isSuccessful = false;
                                submitButton.setText("点击按钮重试");
                                submitButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                                        R.drawable.round_rectangle_btn, null));
                            }
                        }

                        @Override
                        public void onResponse(Object o, int id) {
                            AppLog.warn("DataUploadActivity", "onResponse");
                            DialogUIUtils.dismiss(loading);
                            // The button is put into retry mode first, and only a fully parsed
                            // list switches it back to submit, so every failure branch below
                            // leaves it ready to retry.
                            isSuccessful = false;
                            submitButton.setText("点击按钮重试");
                            submitButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                                    R.drawable.round_rectangle_btn, null));
                            // parseNetworkResponse returns AnalyticallyModel for result 1 and
                            // AnalyticalModel for result 0. Any other result, or a response
                            // without a body, arrives here as null and reaches the last branch.
                            if (o instanceof AnalyticallyModel) {
                                AnalyticallyModel model = (AnalyticallyModel) o;
                                try {
                                    // The list is cleared before parsing. If parsing fails part
                                    // way, the items parsed so far stay in dataList while
                                    // isSuccessful remains false.
                                    dataList.clear();
                                    // Gson leaves the message as a generic list of LinkedTreeMap,
                                    // so each entry is turned back into JSON and parsed again as
                                    // DataUploadModel. A message of another shape fails the cast
                                    // and is reported in the catch.
                                    ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) model.getMessage();
                                    for (LinkedTreeMap map : list) {
                                        String json = new Gson().toJson(map);
                                        AppLog.warn("DataUploadActivity", json);
                                        DataUploadModel modelItem = new Gson().fromJson(json, DataUploadModel.class);
                                        dataList.add(modelItem);
                                    }

                                    adapter.setItems(dataList);
                                    isSuccessful = true;
                                    submitButton.setText("提交");
                                    submitButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                                            R.drawable.round_rectangle_btn, null));
                                } catch (Exception e) {
                                    CommonUtils.reportError(activity, "获取证件资料时JSON解析失败，JSON为：" + new Gson().toJson(o));
                                    CommonUtils.reportError(activity, e);
                                    toast("网络错误，获取失败");
                                }
                            } else if (o instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) o;
                                if (model.getMessage() instanceof String) {
                                    toast(((String) model.getMessage()));
                                } else {
                                    CommonUtils.reportError(activity, "获取证件资料时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" +
                                            new Gson().toJson(o));
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                CommonUtils.reportError(activity, "获取证件资料时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(o));
                                toast("网络错误，获取失败");
                            }
                        }

                        // Turns the raw body into the object onResponse receives. It reads the
                        // body once, decrypts it when CryptoUtil.encryptionEnabled is set, and
                        // picks the model class by the JSON's result field.
                        @Override
                        public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                            AppLog.warn("DataUploadActivity", "parseNetworkResponse");
                            if (response != null) {
                                AppLog.warn("DataUploadActivity", response.code() + "");
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String json = body.string();
                                    AppLog.warn("DataUploadActivity", json);
                                    if (CryptoUtil.encryptionEnabled) {
                                        String encodedStr = CryptoUtil.decrypt(json);
                                        AppLog.warn("DataUploadActivity", encodedStr);
                                        if (TextUtils.isEmpty(encodedStr)) {
                                            // An empty decryption result throws, and the HTTP
                                            // library delivers exceptions from this method to
                                            // onError.
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        } else {
                                            json = encodedStr;
                                        }
                                    }

                                    JSONObject resultJson = new JSONObject(json);
                                    // optInt gives 0 when result is missing or not numeric, so
                                    // such a body is parsed as the error model; any value other
                                    // than 1 or 0 returns null.
                                    int result = resultJson.optInt("result");
                                    if (result == 1) {
                                        return new Gson().fromJson(json, AnalyticallyModel.class);
                                    } else if (result == 0) {
                                        return new Gson().fromJson(json, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }
                    });
        } else {
            // When offline, nothing is requested and the button goes to retry mode.
            isSuccessful = false;
            submitButton.setText("点击按钮重试");
            submitButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.round_rectangle_btn, null));
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Overlay shown behind the picture dialog with the slot's getShowImgUrl image;
     * showPictureDialog shows it and every dialog action hides it.
     */
    private LinearLayout imageLayout;
    private LinearLayout hintLayout;
    private ImageView imageView;

    /**
     * 展示拍照/选择图片等对话框
     */
    private void showPictureDialog() {
        // 展示图片
        if (!TextUtils.isEmpty(pictureModel.getShowImgUrl())) {
            // The overlay appears only when the slot has a show-image URL.
            imageLayout.setVisibility(View.VISIBLE);
            loadImage(pictureModel.getShowImgUrl(), imageView);

            // INVISIBLE keeps the hint's space in the layout when a picture already exists; GONE
            // collapses it when none does.
            if (!TextUtils.isEmpty(pictureModel.getDocumentsPicture())) {
                hintLayout.setVisibility(View.INVISIBLE);
            } else {
                hintLayout.setVisibility(View.GONE);
            }
        } else {
            imageLayout.setVisibility(View.GONE);
        }

        // Option ids drive the click handler: 0 is camera, 1 is album, 2 is preview. Preview is
        // offered only once the slot has a picture.
        List<TieModel> list = new ArrayList<>();
        list.add(new TieModel("拍照上传", 0));
        list.add(new TieModel("选择图片", 1));
        // 未上传过图片的时候，无需展示预览功能
        if (!TextUtils.isEmpty(pictureModel.getDocumentsPicture())) {
            list.add(new TieModel("预览图片", 2));
        }

        View root = View.inflate(activity, R.layout.dialog_with_recycler_view_layout, null);
        final Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.BottomDialog)
                .setView(root)
                .create();
        // Back and outside touches do not close it, so the cancel view (R.id.last) or an option is
        // the only way to close it and hide the overlay.
        dialog.setCancelable(false);

        RecyclerView recyclerView = root.findViewById(R.id.dialog_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new TieAdapter(activity, list, (v, position) -> {
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            imageLayout.setVisibility(View.GONE);
            TieModel model = list.get(position);
            // Options are matched by their id, not their position in the list.
            if (model.getId() == 0) {
                // 拍照上传
                if (CommonUtils.hasCameraApp(activity)) {
                    // With a camera app present the permission flow starts; otherwise a toast says
                    // no camera app was found.
                    checkCameraPermission();
                } else {
                    toast("未检测到相机应用");
                }
            } else if (model.getId() == 1) {
                // 选择图片
                checkAlbumPermission();
            } else if (model.getId() == 2) {
                // 展示预览
                loadImage(pictureModel.getDocumentsPicture(), previewImage);
                // The preview loads the slot's current picture string through loadImage, so a
                // relative server path gets the web base prefix.
                previewLayout.setVisibility(View.VISIBLE);
            }
        }));

        root.findViewById(R.id.last).setOnClickListener(cancelView -> {
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            imageLayout.setVisibility(View.GONE);
        });
        dialog.show();
        Window window = dialog.getWindow();
        // 对话框显示在底部
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager m = getWindowManager();
        // 为获取屏幕宽、高
        DisplayMetrics screen = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(screen);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog leaves 10dp on each side. When dp2px turns 10dp into 30px, as at a density of
        // 3, the margin is 60px and a 1080px-wide screen gives a 1020px dialog.
        int dp = DensityUtils.dp2px(activity, 10.0F);
        int margin = dp * 2;
        // 宽度, 左右间隔dp
        p.width = screen.widthPixels - margin;
        // 高度自适应
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // No dim while the overlay image is showing, so it stays fully visible behind the dialog;
        // otherwise the dim is 0.4.
        if (!TextUtils.isEmpty(pictureModel.getShowImgUrl())) {
            p.dimAmount = 0f;
        } else {
            p.dimAmount = 0.4f;
        }

        dialog.getWindow().setAttributes(p);
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // The file name comes from the current time in milliseconds; for example 123456789 gives
        // "123456789.jpeg". It is kept in fileName because the camera launcher rebuilds the same
        // path from filePath and fileName.
        Date date = new Date();
        long time = date.getTime();
        // 毫秒+图片后缀
        fileName = time + ".jpeg";
        AppLog.warn("DataUploadActivity", fileName);
        File file = new File(filePath, fileName);
        // The DCIM directory is created before its path is handed to the camera screen.
        FileUtils.createDirectory(filePath);
        Intent intent = new Intent(activity, TakingPicturesActivity.class);
        // TakingPicturesActivity gets the absolute target path, and on return the launcher looks
        // for a file at that same path.
        intent.putExtra("path", file.getAbsolutePath());
        takePictureLauncher.launch(intent);
    }

    // Registered when the screen is created, so a result still arrives after the screen is recreated.
    private final ActivityResultLauncher<Intent> takePictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), activityResult -> {
                    Intent data = activityResult.getData();
                    // A result counts only with RESULT_OK and a non-null Intent, though the
                    // Intent's contents are not read.
                    if (activityResult.getResultCode() == Activity.RESULT_OK && data != null) {
                        try {
                            // 确认拍照图片已生成后再进入预览
                            File newFile = new File(this.filePath, fileName);
                            // If no file exists at the path, the result is dropped without a
                            // message; otherwise the photo goes to the preview screen.
                            if (newFile.exists()) {
                                openPreview(newFile.getAbsolutePath());
                            }
                        } catch (Exception e) {
                            CommonUtils.reportError(activity, e);
                        }
                    }

                });

    /**
     * The preview screen gets the photo path, isCamera set to true and a new upload listener. The
     * listener class is static, so it keeps no reference to this activity and receives the calling
     * screen through onUploadImage instead.
     */
    private void openPreview(String newPath) {
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        intent.putExtra("path", newPath);
        intent.putExtra("isCamera", true);
        intent.putExtra("listener", new DataUploadImageListener());
        openPreviewLauncher.launch(intent);
    }

    private final ActivityResultLauncher<Intent> openPreviewLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), activityResult -> {
                    Intent data = activityResult.getData();
                    // On success, UploadImageCallback returns the server path under "filePath",
                    // and that path is saved against the current slot.
                    if (activityResult.getResultCode() == Activity.RESULT_OK && data != null) {
                        saveImage(data.getStringExtra("filePath"),
                                String.valueOf(pictureModel.getTypeId()),
                                pictureModel.getDocumentsName(),
                                pictureModel.getAppHint(),
                                pictureModel.getChildName());
                    } else if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
                        // A cancel result that carries a URI has its local file resolved and
                        // deleted.
                        if (data != null) {
                            Uri uri = data.getData();
                            if (uri == null) {
                                return;
                            }
                            String newUri = UriUtils.getRealPath(DataUploadActivity.this.getApplicationContext(), uri);
                            File file = new File(newUri);
                            FileUtils.deleteFile(file);
                        }
                        // Every cancel, with or without data, reopens the camera so the user can
                        // take the photo again.
                        checkCameraPermission();
                    }
                });

    /**
     * 选择图片
     */
    private void pickPicture() {
        // The picture list screen gets its own upload listener, and its launcher reads the
        // uploaded path under "filePath".
        Intent intent = new Intent(activity, PicturesListActivity.class);
        intent.putExtra("listener", new DataUploadImageListener());
        pickPictureLauncher.launch(intent);
    }

    private final ActivityResultLauncher<Intent> pickPictureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), activityResult -> {
                    Intent data = activityResult.getData();
                    if (activityResult.getResultCode() == Activity.RESULT_OK && data != null) {
                        // Only RESULT_OK is handled; a cancelled pick leaves the slot unchanged.
                        saveImage(data.getStringExtra("filePath"),
                                String.valueOf(pictureModel.getTypeId()),
                                pictureModel.getDocumentsName(),
                                pictureModel.getAppHint(),
                                pictureModel.getChildName());
                    }
                });

    /**
     * 提交申请
     */
    private void submitApplication() {
        // 是否具备访问网络的能力
        if (CommonUtils.isNetworkAvailable(activity)) {
            // The loading dialog and the submit JSON are prepared before the applicants check, so
            // the early return must dismiss the dialog.
            Dialog loading = DialogUIUtils.showLoading(DataUploadActivity.this, "申请中...",
                    true, false, false, true).show();
            String accountJson = SharedPrefs.getString(ResourceUtils.getString(R.string.sp_personal_information_whether_is_applicants), "");
            String dataJson = buildSubmitJson(dataList);
            AppLog.warn("DataUploadActivity", dataJson);
            // A negative applicants value, including -1 when missing, stops the submit without a
            // message; otherwise the value is sent as a string.
            int applicants = SharedPrefs.getInt(ResourceUtils.getString(R.string.sp_personal_information_children_declaration), -1);
            if (applicants < 0) {
                DialogUIUtils.dismiss(loading);
                return;
            }
            // The body carries the stored account JSON, the user guid, the applicants value and
            // every slot flattened by buildSubmitJson.
            ApprovalProcessHttpUtils.addDeclare(accountJson, UserInfo.getInstance().getModel().getGuid(),
                    String.valueOf(applicants),
                    dataJson, new com.zhy.http.okhttp.callback.Callback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // 如果是访问令牌失效则尝试获取新的访问令牌
                            if (e != null && e.getMessage() != null
                                    && e.getMessage().endsWith("401")) {
                                // A 401 refreshes the token as in requestDataList. On a good login
                                // the whole submit is repeated, rebuilding the JSON from the
                                // current dataList.
                                CommonUtils.reportError(activity, e);
                                ApiRequestHelper.fetchUserInfo("DataUploadActivity", UserInfo.getInstance().getModel().getRefresh_token(),
                                        new ApiRequestHelper.UserInfoListener() {

                                            @Override
                                            public void onSuccess(String json) {
                                                DialogUIUtils.dismiss(loading);
                                                SharedPrefs.putString(ResourceUtils.getString(R.string.sp_user_info), json);
                                                // 初始化用户信息
                                                UserInfo.getInstance().initUserInfo();
                                                if (UserInfo.getInstance().isLogin()) {
                                                    // 令牌刷新成功，重新提交申请
                                                    submitApplication();
                                                } else {
                                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + json));
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(loading);
                                                runOnUiThread(() -> {
                                                    Activity runningActivity = JiShengApplication.getInstance().getTopActivity();
                                                    ApiRequestHelper.showAccountErrorDialog(runningActivity == null ? activity : runningActivity);
                                                });
                                            }

                                        });
                            } else {
                                // Other errors only show a toast; the submit button keeps its
                                // state so the user can try again.
                                DialogUIUtils.dismiss(loading);
                                CommonUtils.reportError(activity, e);
                                toast("网络错误，申请失败");
                            }
                        }

                        @Override
                        public void onResponse(Object o, int id) {
                            AppLog.warn("DataUploadActivity", "onResponse");
                            DialogUIUtils.dismiss(loading);
                            // parseNetworkResponse here parses every body as AnalyticalModel, so
                            // result is tested in this method. 1 succeeds, 0 shows the server
                            // message, and any other value only closes the loading dialog.
                            if (o instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) o;
                                if (model.getResult() == 1) {
                                    // An annual review caches the submitted list. On a later
                                    // visit onResume reads this cache instead of asking the server.
                                    if (!isDeclare) {
                                        SharedPrefs.putString(ResourceUtils.getString(R.string.sp_cached_upload_data_information), new Gson().toJson(dataList));
                                    }

                                    View root = View.inflate(activity, R.layout.common_custom_dialog_layout_with_single_button, null);
                                    final AlertDialog dialog = new AlertDialog.Builder(activity)
                                            .setView(root)
                                            .create();

                                    TextView textView = root.findViewById(R.id.prompt_text);
                                    textView.setText("您已成功提交申请，请保持电话畅通并留意短信提醒！");

                                    Window window = dialog.getWindow();
                                    if (window != null) {
                                        window.setBackgroundDrawableResource(R.drawable.icon_hdq);
                                    }

                                    // The dialog closes only through its button, so the user goes
                                    // through the navigation below.
                                    dialog.setCancelable(false);
                                    dialog.show();

                                    root.findViewById(R.id.cancel_button).setOnClickListener(v -> {
                                        if (FastClickGuard.isFastDoubleClick(v.getId())) {
                                            return;
                                        }
                                        DialogUIUtils.dismiss(dialog);
                                        // isProceed is cleared before leaving, so this instance
                                        // loads fresh data if it resumes again.
                                        isProceed = false;
                                        // HomeActivity is started before finishPendingActivities
                                        // is called on the pending list.
                                        ActivityNavigator.launch(activity, HomeActivity.class);
                                        JiShengApplication.getInstance().finishPendingActivities();
                                    });
                                } else if (model.getResult() == 0) {
                                    if (model.getMessage() instanceof String) {
                                        toast(((String) model.getMessage()));
                                    } else {
                                        toast("网络错误，申请失败");
                                    }
                                }
                            } else {
                                toast("网络错误，申请失败");
                            }
                        }

                        @Override
                        public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                            AppLog.warn("DataUploadActivity", "parseNetworkResponse");
                            if (response != null) {
                                AppLog.warn("DataUploadActivity", response.code() + "");
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String json = body.string();
                                    AppLog.warn("DataUploadActivity", json);
                                    if (CryptoUtil.encryptionEnabled) {
                                        String encodedStr = CryptoUtil.decrypt(json);
                                        AppLog.warn("DataUploadActivity", encodedStr);
                                        if (TextUtils.isEmpty(encodedStr)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        } else {
                                            json = encodedStr;
                                        }
                                    }

                                    // Unlike requestDataList, the result value is not inspected
                                    // here; every decrypted body becomes an AnalyticalModel.
                                    return new Gson().fromJson(json, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }
                    });
        } else {
            // When offline, only a toast is shown.
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 展示确认信息对话框
     */
    private void showConfirmDialog() {
        // Reached directly after validation and also after the over-limit warning. Its wording
        // depends on whether this is a declaration or an annual review.
        View root = View.inflate(activity, R.layout.common_custom_dialog_layout_with_left_and_right_button, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(root)
                .create();

        TextView msg = root.findViewById(R.id.msg);
        if (isDeclare) {
            msg.setText("您确定填写的所有信息及上传资料无误,现在提交申请吗？");
        } else {
            msg.setText("您确定填写的所有信息及上传资料无误,现在提交年审吗？");
        }

        // Back and outside touches do not close it, so only its two buttons do.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.icon_hdq);
        }

        root.findViewById(R.id.submit_button).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            // The first submit attempt starts only from this button.
            submitApplication();
        });

        root.findViewById(R.id.cancel_button).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * 上传图片
     *
     * @param pictureModel 实体
     * @param parentId     父ID
     */
    public void openPictureUpload(DataUploadPictureModel pictureModel, int parentId) {
        // A null model is ignored, leaving the previously chosen slot in place.
        if (pictureModel == null) {
            return;
        }
        // The slot and its parent id are held in fields because every later step is asynchronous.
        // The dialog options, the launcher callbacks and SaveDataCallback all read them when they
        // run, so results go to whichever slot is stored at that moment.
        this.pictureModel = pictureModel;
        this.parentId = parentId;

        // 是否是单图单选择
        boolean isSingleImageSingleSelection;
        String[] array = new String[0];
        if (!TextUtils.isEmpty(pictureModel.getDocumentsPicture())) {
            array = pictureModel.getDocumentsPicture().split("\\|");
        }

        // The bottom dialog is used only when the slot allows at most one picture and holds at
        // most one. For example, a limit of 1 with "a.jpg" opens the dialog, while a limit of 3,
        // or an existing "a.jpg|b.jpg", opens UploadMultipleImageActivity.
        isSingleImageSingleSelection = pictureModel.getPicturesCount() <= 1 && array.length <= 1;

        if (isSingleImageSingleSelection) {
            showPictureDialog();
        } else {
            // The multi-image screen gets the whole slot model as an extra.
            Intent intent = new Intent(activity, UploadMultipleImageActivity.class);
            intent.putExtra("imageModel", pictureModel);
            openPictureUploadLauncher.launch(intent);
        }

    }

    private final ActivityResultLauncher<Intent> openPictureUploadLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), activityResult -> {
                        Intent data = activityResult.getData();
                        // The multi-image screen's result uses the key "imagePath", unlike the
                        // "filePath" key the single-picture screens return.
                        if (activityResult.getResultCode() == Activity.RESULT_OK && data != null) {
                            saveImage(data.getStringExtra("imagePath"),
                                    String.valueOf(this.pictureModel.getTypeId()),
                                    this.pictureModel.getDocumentsName(),
                                    this.pictureModel.getAppHint(),
                                    this.pictureModel.getChildName());
                        }
                    });

    /**
     * 组装JSON串数组
     *
     * @param list 数据源列表
     * @return JSON串数组
     */
    private String buildSubmitJson(List<DataUploadModel> list) {
        // Flattens every slot of every group into one list, in list order; each group appears only
        // through its slots' parentId.
        List<SubmitDataUploadModel> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<DataUploadPictureModel> pictureList = list.get(i).getPictureList();
            for (DataUploadPictureModel model : pictureList) {
                // Every field is sent as a string. Ids and counts go through String.valueOf, isReq
                // 1 becomes "true" and any other value "false", and a null or empty picture or
                // child name becomes "". For example, id 12 with isReq 0 gives "12" and "false".
                data.add(new SubmitDataUploadModel(String.valueOf(model.getId()),
                        String.valueOf(model.getParentId()),
                        String.valueOf(model.getTypeId()),
                        model.getDocumentsName(),
                        model.getAppHint(),
                        TextUtils.isEmpty(model.getDocumentsPicture()) ? "" : model.getDocumentsPicture(),
                        TextUtils.isEmpty(model.getChildName()) ? "" : model.getChildName(),
                        String.valueOf(model.getIsReq() == 1),
                        String.valueOf(model.getPicturesCount()),
                        String.valueOf(model.getSortId())));
            }
        }

        return new Gson().toJson(data);
    }

    /**
     * 拍照/选择图片上传类
     */
    static class DataUploadImageListener implements OnUploadImageListener {

        /**
         * Private constructor, so only this activity creates instances, one per preview or gallery
         * launch.
         */
        private DataUploadImageListener() {
        }

        @Override
        public void onUploadImage(ActivityBase activity, String tag, boolean isFromCamera, File file) {
            // A missing file shows a toast on the calling screen and uploads nothing.
            if (file.exists()) {
                // 是否具备访问网络的能力
                if (CommonUtils.isNetworkAvailable(activity)) {
                    Dialog loading = DialogUIUtils.showLoading(activity, "保存中...",
                            true, false, false, true).show();
                    String areaCode;
                    // Farmers use the stored village area code and others the selected edit area
                    // code. When the chosen code is empty, the logged-in user's getAreaCodeQu is
                    // sent instead.
                    if (SharedPrefs.getBoolean(ResourceUtils.getString(R.string.sp_whether_it_is_a_farmer), false)) {
                        areaCode = SharedPrefs.getString(ResourceUtils.getString(R.string.sp_village_area_code), "");
                    } else {
                        areaCode = SharedPrefs.getString(ResourceUtils.getString(R.string.sp_selected_edit_area_code), "");
                    }
                    // The listener passes itself and all its arguments to UploadImageCallback, so
                    // a token refresh can call onUploadImage again unchanged. The activity
                    // argument, supplied by whichever screen calls onUploadImage, is the one whose
                    // result UploadImageCallback sets.
                    ApprovalProcessHttpUtils.uploadImage(file,
                            TextUtils.isEmpty(areaCode) ? UserInfo.getInstance().getModel().getAreaCodeQu() : areaCode,
                            new UploadImageCallback(this, tag, activity, loading, isFromCamera, file)
                    );
                } else {
                    activity.toast("网络异常，请检查网络连接！");
                }
            } else {
                activity.toast("获取失败");
            }
        }

    }

    /**
     * True while the full-screen preview is open; onClick checks it before hiding the preview.
     */
    public boolean isPreviewShowing() {
        return previewLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 图片保存
     *
     * @param path 完整的路径
     */
    final void saveImage(String path, String typeId, String documentsName, String appHint, String childName) {

        // modifyDeclare is "0" for a declaration and "1" for an annual review.
        String modifyDeclare = isDeclare ? "0" : "1";
        // 是否具备访问网络的能力
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog loading = DialogUIUtils.showLoading(DataUploadActivity.this, "保存中...",
                    true, false, false, true).show();

            // Registers the uploaded path for the current slot. parentId comes from the field set
            // by openPictureUpload, not from the arguments, and the other values are passed on so
            // SaveDataCallback can replay the call after a token refresh.
            ApprovalProcessHttpUtils.setFilePaths(path, UserInfo.getInstance().getModel().getGuid(),
                    typeId,
                    SharedPrefs.getString(ResourceUtils.getString(R.string.recordId), ""),
                    // 证件名称
                    documentsName,
                    modifyDeclare,
                    String.valueOf(parentId),
                    "0",
                    appHint,
                    TextUtils.isEmpty(childName) ? "" : childName,
                    new SaveDataCallback(this, loading, path, typeId, documentsName, appHint, childName));
        } else {
            // When offline, the uploaded path is not registered and the slot stays unchanged.
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 展示超出数量限制对话框
     *
     * @param model 实体
     */
    private void showOverLimitDialog(DataUploadPictureModel model) {
        // 展示提示框
        View root = View.inflate(activity, R.layout.common_custom_dialog_layout_with_left_and_right_button, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(root)
                .create();
        TextView textView = root.findViewById(R.id.msg);
        // Fills in the slot name and limit. For example, a slot named X with a limit of 2 reads
        // "证件X最多支持上传2张，是否确定上传？".
        textView.setText(String.format(Locale.CHINA, "证件%s最多支持上传%d张，是否确定上传？",
                model.getDocumentsName(), model.getPicturesCount()));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.icon_hdq);
        }
        dialog.setCancelable(false);
        dialog.show();

        // 提交
        root.findViewById(R.id.submit_button).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            // Confirming the warning moves on to the normal submit confirmation.
            showConfirmDialog();
        });
        // 返回
        root.findViewById(R.id.cancel_button).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            // Cancelling leaves the user on this screen to adjust the pictures.
            DialogUIUtils.dismiss(dialog);
        });
    }

    public void loadImage(String url, ImageView iv) {
        // Backslashes become slashes and all spaces are removed; for example upload\img 1.jpg
        // becomes upload/img1.jpg.
        url = url.replace("\\", "/").replace(" ", "");
        String newUrl;
        // Any URL not starting with "http" is treated as relative and prefixed with baseUrlEnum's
        // web base.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            newUrl = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + url;
        } else {
            newUrl = url;
        }

        // The same loading drawable serves as both placeholder and error image.
        GlideRequestHelper.with(activity)
                .load(newUrl)
                .placeholder(R.drawable.big_loading)
                .error(R.drawable.big_loading)
                .into(iv);
    }
}
