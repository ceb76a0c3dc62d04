/*
 * Lets the user edit the pictures of one document and returns them as a single "|"-joined string
 * under "imagePath". The paths from the passed DataUploadPictureModel fill imageUrls, which a
 * three-column grid shows. Tapping a cell opens a bottom options dialog. Taking a photo passes a
 * permission check, then TakingPicturesActivity, then PreviewPictureActivity. Picking goes to
 * PicturesListActivity. Both write the returned path at selectPosition, or append it when
 * selectPosition equals the list size. selectPosition, fileName and filePath are shared between
 * these launches and kept in the saved instance state, so results still land after the activity is
 * recreated.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.TieAdapter;
import com.obbevex.awards_system_final.adapter.ShotFigureAdapter;
import com.obbevex.awards_system_final.activity.function.picture.PicturesListActivity;
import com.obbevex.awards_system_final.activity.function.picture.PreviewPictureActivity;
import com.obbevex.awards_system_final.activity.function.picture.TakingPicturesActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.UriUtils;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.TieModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.year_careful_info.DataUploadPictureModel;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.widget.OnUploadImageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 多图上传
 */
public class UploadMultipleImageActivity extends ActivityBase implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private TextView tipText;
    private RecyclerView imageRecyclerView;
    private Button cancelButton;
    private Button confirmButton;
    private RelativeLayout previewLayout;
    private PhotoView previewPhoto;
    private LinearLayout bottomLayout;
    private LinearLayout hintLayout;
    private ImageView showImageView;

    /**
     * Ordered picture paths; index i matches grid cell i, and confirm compares the size with
     * getPicturesCount.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ShotFigureAdapter imageAdapter;

    /**
     * Comes from the "imageModel" extra and supplies the limit, the existing "|"-joined paths and
     * an optional sample image URL.
     */
    private DataUploadPictureModel pictureModel;
    //存放照片的文件夹
    private String filePath = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_DCIM + File.separator;
    //文件名称
    private String fileName;
    /**
     * Set by checkCameraPermission or checkAlbumPermission just before requestCodePermissions;
     * needCamera decides which screen opens once the permissions are held.
     */
    private String[] permissions;
    private boolean needCamera;

    /**
     * These flags remember a grant only for this activity instance, so later taps skip the
     * permission check; they are not saved in the instance state.
     */
    private boolean albumPermissionGranted = false;
    private boolean cameraPermissionGranted = false;

    /**
     * Grid index of the last tapped cell. Picture results replace imageUrls at this index, or
     * append when it equals imageUrls.size(), which is the add cell.
     */
    private int selectPosition = 0;

    /**
     * All three launchers are registered in onCreate under fixed keys, with this activity as
     * lifecycle owner.
     */
    private ActivityResultLauncher<Intent> takingPictureLauncher;
    private ActivityResultLauncher<Intent> previewPictureLauncher;
    private ActivityResultLauncher<Intent> picturesListLauncher;

    /**
     * 判断预览是否显示
     */
    public boolean isPreviewVisible() {
        return previewLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置标题
     */
    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("证件详情");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back, the header back button and cancel all finish with RESULT_CANCELED, so the caller
        // gets no new paths.
        setResult(Activity.RESULT_CANCELED);
        JiShengApplication.getInstance().finishActivity(activity);
    }

    @Override
    public void onClick(View view) {
        // A second click on the same view in quick succession is dropped.
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.cancel || view.getId() == R.id.back) {//取消
            setResult(Activity.RESULT_CANCELED);
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == R.id.confirm) {//确定
            // Within the limit, e.g. 2 pictures with a limit of 3, the result returns at once.
            // Above the limit the user must confirm in a dialog, which returns the same result.
            if (imageUrls.size() <= pictureModel.getPicturesCount()) {
                Intent intent = new Intent();
                intent.putExtra("imagePath", joinImageUrls());
                //设置返回数据
                setResult(Activity.RESULT_OK, intent);
                JiShengApplication.getInstance().finishActivity(activity);
            } else {//超出数量，确认是否上传
                showExceedLimitDialog();
            }
        } else if (view.getId() == R.id.preview) {//关闭预览
            if (isPreviewVisible()) {
                previewLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427411);
        //获取传递过来的数据
        getIntentData();
        // getIntentData must run before initData, which reads pictureModel. initView must also run
        // first, because initData uses the views it finds.
        initHeader();
        //加载控件
        initView();
        //加载数据
        initData();
        // Registering here in onCreate is required, because a lifecycle-owner registration after
        // the activity is STARTED throws.
        takingPictureLauncher = getActivityResultRegistry().register("startTakingPicture", this, new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // The camera screen was told to write to filePath/fileName, fixed in
                        // startTakingPicture, so the photo is looked up there. The result intent
                        // is only checked for non-null.
                        File f = new File(filePath, fileName);
                        if (f.exists()) {
                            // A new photo goes through the preview screen first and is added only
                            // when that screen returns OK.
                            startPreviewPicture(f.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        CommonUtils.reportError(activity, e);
                    }
                }
            }
        });
        previewPictureLauncher = getActivityResultRegistry().register("startPreviewPicture", this, new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (data != null) {
                    // This local filePath hides the photo-folder field; it is the path the preview
                    // screen returns.
                    String filePath = data.getStringExtra("filePath");
                    // With 2 pictures, tapping the add cell gives selectPosition 2, which equals
                    // the size, so the path is appended; tapping cell 0 replaces the first path.
                    if (selectPosition == imageUrls.size()) {
                        imageUrls.add(filePath);
                    } else {
                        imageUrls.set(selectPosition, filePath);
                    }
                    imageAdapter.setPaths(imageUrls);
                }
            } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                // On cancel the preview may return the photo's Uri. The file at its resolved path
                // is deleted, and the camera flow starts again so the user can retake.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    String realPath = UriUtils.getRealPath(getApplicationContext(), uri);
                    FileUtils.deleteFile(new File(realPath));
                }
                checkCameraPermission();
            }
        });
        // Same placement rule as the preview result; a cancelled pick leaves the list unchanged.
        picturesListLauncher = getActivityResultRegistry().register("startPicturesList", this, new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (data != null) {
                    String filePath = data.getStringExtra("filePath");
                    if (selectPosition == imageUrls.size()) {
                        imageUrls.add(filePath);
                    } else {
                        imageUrls.set(selectPosition, filePath);
                    }
                    imageAdapter.setPaths(imageUrls);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions forwards the result. When request 1 is fully granted, it calls
        // requestCodePermissions again through its @AfterPermissionGranted(1) annotation.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLog.warn("UploadMultipleImageActivity", "onRequestPermissionsResult");
        //以下为固定写法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Both callbacks are empty. A grant is handled by the annotated re-run, and a denial leaves
     * the flags false, so the next tap asks again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current list, the model, the photo file name and folder, and the target cell,
        // so a photo taken while the activity was destroyed can still be found and placed.
        outState.putStringArrayList("imageUrls", imageUrls);
        outState.putParcelable("pictureModel", pictureModel);
        outState.putString("fileName", fileName);
        outState.putString("mFilePath", filePath);
        outState.putInt("selectPosition", selectPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so these values overwrite what initData built from the intent,
        // and the adapter is pointed at the restored list.
        imageUrls = savedInstanceState.getStringArrayList("imageUrls");
        pictureModel = savedInstanceState.getParcelable("pictureModel");
        fileName = savedInstanceState.getString("fileName");
        filePath = savedInstanceState.getString("mFilePath");
        selectPosition = savedInstanceState.getInt("selectPosition");
        if (imageAdapter != null) {
            imageAdapter.setPaths(imageUrls);
        }
    }

    /**
     * 获取传递而来的数据
     */
    private void getIntentData() {
        pictureModel = getIntent().getParcelableExtra("imageModel");
    }

    @SuppressLint("StringFormatInvalid")
    private void initData() {
        // Shows the model's picture limit to the user.
        tipText.setText(String.format(Locale.CHINA, "提示：此证件最多上传%d张", pictureModel.getPicturesCount()));
        String[] files;
        if (!TextUtils.isEmpty(pictureModel.getDocumentsPicture())) {
            // The "|" is escaped because split takes a regex. An empty or null value gives zero
            // pictures, where "".split would give one empty path.
            files = pictureModel.getDocumentsPicture().split("\\|");
        } else {
            files = new String[0];
        }
        imageUrls.clear();
        imageUrls.addAll(Arrays.asList(files));
        imageRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // The adapter gets the limit and reports taps as "check" on a cell or "close" on a cell's
        // remove button.
        imageAdapter = new ShotFigureAdapter(activity, pictureModel.getPicturesCount(), imageUrls, (position, action) -> {
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            switch (action) {
                case "check"://照片点击
                    // A position past the list is the add cell; its empty path hides the preview
                    // option.
                    if (position < imageUrls.size()) {
                        showImageOptions(position, imageUrls.get(position));
                    } else {
                        showImageOptions(position, "");
                    }
                    break;
                case "close"://关闭
                    // Removes by index and refreshes the grid. Later paths shift down one place.
                    imageUrls.remove(position);
                    imageAdapter.setPaths(imageUrls);
                    break;
            }

        });
        imageRecyclerView.setAdapter(imageAdapter);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        previewLayout.setVisibility(View.GONE);
        previewPhoto.setOnClickListener(this);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * 加载控件
     */
    private void initView() {
        tipText = findViewById(R.id.tip);
        imageRecyclerView = findViewById(R.id.recycler);
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.confirm);
        previewLayout = findViewById(R.id.layout_preview);
        previewPhoto = findViewById(R.id.preview);
        bottomLayout = findViewById(R.id.layout_bottom);
        hintLayout = findViewById(R.id.hint_layout);
        showImageView = findViewById(R.id.tittle_image);
    }

    /**
     * Joins with "|" and no trailing separator, e.g. [a, b, c] gives "a|b|c" and an empty list
     * gives "".
     */
    private String joinImageUrls() {
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < imageUrls.size(); i++) {
            if (i != imageUrls.size() - 1) {
                sBuilder.append(imageUrls.get(i)).append("|");
            } else {
                sBuilder.append(imageUrls.get(i));
            }
        }
        return sBuilder.toString();
    }

    /**
     * 显示图片操作选项
     */
    private void showImageOptions(int position, String path) {
        // Records which cell the next camera or album result goes to.
        selectPosition = position;
        // When the model has a sample image URL, it is shown in the bottom layout beneath the
        // dialog. The hint stays INVISIBLE and keeps its space when the cell already has a
        // picture, and is GONE when the cell is empty.
        if (!TextUtils.isEmpty(pictureModel.getShowImgUrl())) {
            bottomLayout.setVisibility(View.VISIBLE);
            loadImage(pictureModel.getShowImgUrl(), showImageView);
            if (!TextUtils.isEmpty(path)) {
                hintLayout.setVisibility(View.INVISIBLE);
            } else {
                hintLayout.setVisibility(View.GONE);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        // Option ids are 0 for camera, 1 for album and 2 for preview. Preview is offered only for
        // a cell that has a path.
        List<TieModel> data = new ArrayList<>();
        data.add(new TieModel("拍照上传", 0));
        data.add(new TieModel("选择图片", 1));
        if (!TextUtils.isEmpty(path)) {
            data.add(new TieModel("预览图片", 2));
        }
        View view = View.inflate(activity, 2131427436, null);
        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, 2131820976).setView(view).create();
        // Not cancelable, so only an option or the bottom button closes the dialog, and both also
        // hide the sample image.
        dialog.setCancelable(false);
        RecyclerView recyclerView = view.findViewById(R.id.cancel_dialog_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        TieAdapter adapter = new TieAdapter(activity, data, (title, optionIndex) -> {
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            bottomLayout.setVisibility(View.GONE);
            // optionIndex indexes the same list the adapter shows, so the id, not the position,
            // chooses the action.
            TieModel tieModel = data.get(optionIndex);
            if (tieModel.getId() == 0) {
                // The camera flow starts only when the device has an app that can take pictures.
                if (CommonUtils.hasCameraApp(activity)) {
                    checkCameraPermission();
                } else {
                    toast("未检测到相机应用");
                }
            } else if (tieModel.getId() == 1) {
                checkAlbumPermission();
            } else if (tieModel.getId() == 2) {
                // The picture opens in the full-screen PhotoView; tapping it hides the view again
                // through onClick.
                loadImage(path, previewPhoto);
                previewLayout.setVisibility(View.VISIBLE);
            }
        });
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.btn_bottom).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            bottomLayout.setVisibility(View.GONE);
        });
        // Gravity and size are applied after show. The width is the screen width less 10dp on each
        // side; e.g. at 3x density a 1080px screen gives 1080 − 60 = 1020px.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager wmManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wmManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int horizontalMargin = DensityUtils.dp2px(activity, 10f) * 2;
        params.width = metrics.widthPixels - horizontalMargin;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // No dimming while the sample image is shown, so it stays visible behind the dialog.
        if (!TextUtils.isEmpty(pictureModel.getShowImgUrl())) {
            params.dimAmount = 0f;
        } else {
            params.dimAmount = 0.4f;
        }
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Asks for the missing permissions with a rationale. When they are already held, it sets the
     * matching flag and opens the camera or the album according to needCamera.
     */
    @AfterPermissionGranted(1)
    private void requestCodePermissions() {
        AppLog.warn("UploadMultipleImageActivity", "requestCodePermissions");
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity, 1, permissions);
            // The positive button text follows the flow being requested.
            builder.setPositiveButtonText(needCamera ? 2131755047 : 2131755049);
            builder.setNegativeButtonText(2131755230);
            builder.setRationale(2131755231);
            EasyPermissions.requestPermissions(builder.build());
        } else {
            if (needCamera) {
                cameraPermissionGranted = true;
                startTakingPicture();
            } else {
                albumPermissionGranted = true;
                startPicturesList();
            }
        }
    }

    public void loadImage(String path, ImageView imageView) {
        // Turns backslashes into slashes and removes spaces. A path that does not start with
        // "http" gets the web base prefixed, e.g. "up\\a b.jpg" becomes base + "up/ab.jpg".
        path = path.replace("\\", "/").replace(" ", "");
        if (!path.startsWith("http") && !path.startsWith("https")) {
            path = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + path;
        }
        // The same drawable is shown while loading and on failure.
        GlideRequestHelper.with(activity).load(path).placeholder(2131165391).error(2131165391).into(imageView);
    }

    private void checkCameraPermission() {
        //检查是否授权使用相机
        if (!cameraPermissionGranted) {
            // The camera flow asks for storage and camera together, while the album flow asks for
            // storage only.
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
            needCamera = true;
            //不在回调中处理，又重新执行，此时在回调中处理
            requestCodePermissions();
        } else {
            //启动拍照功能
            startTakingPicture();
        }
    }

    /**
     * 选择照片
     */
    private void checkAlbumPermission() {
        //检查是否授权权限
        if (!albumPermissionGranted) {
            permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            needCamera = false;
            //不在回调中处理，又重新执行，此时在回调中处理
            requestCodePermissions();
        } else {
            //适配照片，并且选中一张查看
            startPicturesList();
        }
    }

    private void startTakingPicture() {
        // A millisecond-timestamp name is kept in the field, so the camera result lambda can find
        // the file.
        fileName = new Date().getTime() + ".jpeg";
        AppLog.warn("UploadMultipleImageActivity", fileName);
        File file = new File(filePath, fileName);//照片保存路径
        // The folder is created before the camera screen is launched, so the photo has somewhere
        // to be written.
        FileUtils.createDirectory(filePath);//创建文件夹目录
        Intent intent = new Intent(activity, TakingPicturesActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        takingPictureLauncher.launch(intent);
    }

    private void startPreviewPicture(String path) {
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("isCamera", true);
        // The preview and list screens get this listener, so they can upload the chosen image.
        intent.putExtra("listener", new UploadMultipleImageListener());
        previewPictureLauncher.launch(intent);
    }

    private void startPicturesList() {
        Intent intent = new Intent(activity, PicturesListActivity.class);
        intent.putExtra("listener", new UploadMultipleImageListener());
        picturesListLauncher.launch(intent);
    }

    /**
     * 超出拍照最大数量的对话框
     */
    @SuppressLint("StringFormatInvalid")
    private void showExceedLimitDialog() {
        // Shown only when confirm finds more pictures than the limit.
        @SuppressLint("InflateParams") final View loginView = View.inflate(activity, 2131427439, null);
        final Dialog dialog = new AlertDialog.Builder(activity).setView(loginView).create();
        TextView msgView = loginView.findViewById(R.id.msg);
        @SuppressLint("StringFormatInvalid") String content = String.format(Locale.CHINA, "该证件最多支持上传%d张，是否确定上传？", pictureModel.getPicturesCount());
        msgView.setText(content);
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(2131165331);
        }
        dialog.setCancelable(false);
        dialog.show();
        // Confirming returns the same "imagePath" result as the within-limit path.
        loginView.findViewById(R.id.confirm).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            Intent intent = new Intent();
            intent.putExtra("imagePath", joinImageUrls());
            //设置返回数据
            setResult(Activity.RESULT_OK, intent);
            JiShengApplication.getInstance().finishActivity(activity);
        });
        loginView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * Static and holding no fields, so it keeps no reference to this activity; each call receives
     * the screen to use as base.
     */
    static class UploadMultipleImageListener implements OnUploadImageListener {

        private UploadMultipleImageListener() {
        }

        @Override
        public void onUploadImage(ActivityBase base, String imagePath, boolean deleteSource, File file) {
            // A missing file or no network only shows a toast and starts no upload.
            if (file.exists()) {
                if (CommonUtils.isNetworkAvailable(base)) {
                    // The loading dialog is handed to UploadImageCallback together with the image
                    // path, the source-deletion flag and the file.
                    Dialog dialog = DialogUIUtils.showLoading(base, "保存中...", true,
                            false, false, true).show();
                    String areaCode;
                    // A stored boolean picks which of two preference keys supplies the area code.
                    // An empty value falls back to the logged-in user's district code.
                    if (SharedPrefs.getBoolean(ResourceUtils.getString(2131755123), false)) {
                        areaCode = SharedPrefs.getString(ResourceUtils.getString(2131755124), "");
                    } else {
                        areaCode = SharedPrefs.getString(ResourceUtils.getString(2131755074), "");
                    }
                    ApprovalProcessHttpUtils.uploadImage(file,
                            TextUtils.isEmpty(areaCode) ? UserInfo.getInstance().getModel().getAreaCodeQu() : areaCode,
                            new UploadImageCallback(UploadMultipleImageListener.this, imagePath,
                                    base, dialog, deleteSource, file));
                } else {
                    base.toast("网络异常，请检查网络连接！");
                }
            } else {
                base.toast("获取失败");
            }
        }
    }

}
