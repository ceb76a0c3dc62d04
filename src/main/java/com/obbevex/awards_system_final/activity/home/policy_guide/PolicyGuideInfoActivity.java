/*
 * Shows one policy guide fetched by the id passed in the launching intent, with its title, area,
 * release time, a sorted list of sections and a list of attachments that can be downloaded, opened
 * in their folder or shared. onResume starts the fetch once, guarded by isProceed, and the
 * response is optionally decrypted and parsed into PolicyGuideInfoModel before filling the views.
 * An attachment download goes through a storage permission check, then a folder picker, then an
 * OkHttp download tagged with the attachment URL. Two maps keyed by that URL track downloads:
 * downloadPaths for ones in flight and downloadedFiles for finished ones. downloadedFiles is kept
 * in SharedPrefs and in the saved instance state so the rows keep their downloaded look.
 */
package com.obbevex.awards_system_final.activity.home.policy_guide;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.PolicyGuideAdapter;
import com.obbevex.awards_system_final.activity.function.SelectDownloadPathActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.network.FileDownloadCallback;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.FileUpdatePathModel;
import com.obbevex.awards_system_final.datamodel.policy_guide.PolicyGuideFileModel;
import com.obbevex.awards_system_final.datamodel.policy_guide.PolicyGuideInfoModel;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

@SuppressWarnings("unchecked")
public class PolicyGuideInfoActivity extends ActivityBase implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Log tag passed to every AppLog call in this class.
     */
    private static final String TAG = "PolicyGuideInfoActivity";

    /**
     * Hidden while a fetch runs and shown only once the guide has been rendered, from the network
     * or from restored state.
     */
    private NestedScrollView scrollView;
    private TextView titleView;
    private TextView areaView;
    private TextView releaseTimeView;

    private RecyclerView recyclerView;
    private PolicyGuideAdapter adapter;

    private LinearLayout filesLayout;
    private LinearLayout fileContainer;

    /**
     * Shown in place of the content while loading; it stays visible if the fetch fails or the
     * network is unavailable.
     */
    private ImageView loadingView;
    /**
     * Full-screen image overlay: showPhoto makes it visible and a tap on photoView hides it again.
     */
    private RelativeLayout photoContainer;
    private PhotoView photoView;

    /**
     * Null until a successful fetch or a restore. onPause, onDestroy and the restore path check it
     * first, and the download callbacks read its file list to redraw the rows.
     */
    private PolicyGuideInfoModel infoModel;
    /**
     * Guide id read from the intent extra "guideInfoId" and sent to the fetch request.
     */
    private String guideInfoId;

    /**
     * Folder picked most recently in SelectDownloadPathActivity; startDownload joins it with the
     * generated file name to get the target path.
     */
    private String downloadPath;
    /**
     * This field and the next three hold a pending download while the permission dialog is open,
     * so requestCodePermissions can resume it once access is granted.
     */
    private String permissionsUrl;
    private String permissionsFileName;
    private ProgressBar progressBar;
    private ImageButton downloadButton;
    /**
     * Attachment URL mapped to the target path of a download in progress. onBefore adds the entry,
     * onResponse removes it, and cancelDownload deletes the file it points to.
     */
    private Map<String, String> downloadPaths = new HashMap<>();
    /**
     * Attachment URL mapped to the path of a finished download. Rows treat an entry whose file
     * still exists as downloaded, and onPause writes this map to SharedPrefs.
     */
    private Map<String, String> downloadedFiles = new HashMap<>();
    /**
     * Becomes true once the storage permissions are found granted; later downloads then go
     * straight to the folder picker.
     */
    private boolean permissionsGranted = false;
    /**
     * True once the guide has been requested or restored, so later onResume calls do not fetch
     * again; it is saved with the instance state.
     */
    private boolean isProceed = false;

    /**
     * Views are looked up in initView before initData, which needs the RecyclerView and the photo
     * views, and onResume then starts the fetch.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_guide_info);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    public void initHeader() {
        // back, title, rightSetting, empty and update are header views inherited from
        // ActivityBase; only the back button is shown and wired to onClick here.
        super.initHeader();
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title.setText("指南详情");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    // 获取Intent中的数据
    private void getIntentData() {
        // A missing extra leaves the id null, and the fetch is still sent with it.
        guideInfoId = getIntent().getStringExtra("guideInfoId");
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id within FastClickGuard's window are ignored, so one
        // quick double tap cannot close the screen twice.
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back) {
            // isProceed is cleared before the activity is finished through the application's
            // activity tracker.
            isProceed = false;
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == R.id.photo_view) {
            // Tapping the enlarged image closes the overlay.
            if (isPhotoVisible()) {
                photoContainer.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        scrollView = findViewById(R.id.scroll_view);
        titleView = findViewById(R.id.title);
        areaView = findViewById(R.id.area);
        releaseTimeView = findViewById(R.id.release_time);
        recyclerView = findViewById(R.id.recycler_view);
        filesLayout = findViewById(R.id.files_layout);
        fileContainer = findViewById(R.id.file_container);
        loadingView = findViewById(R.id.loading_view);
        photoContainer = findViewById(R.id.photo_container);
        photoView = findViewById(R.id.photo_view);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PolicyGuideAdapter(activity);
        recyclerView.setAdapter(adapter);
        // The overlay starts hidden; only showPhoto makes it visible.
        photoContainer.setVisibility(View.GONE);
        photoView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onRestoreInstanceState before onResume, so after a recreation isProceed is
        // already true and the restored model is shown without a new request.
        if (!isProceed) {
            // 加载数据
            loadGuideInfo();
            isProceed = true;
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the model, the id, the pending permission arguments and both URL maps saved by
        // onSaveInstanceState.
        infoModel = savedInstanceState.getParcelable("infoModel");
        guideInfoId = savedInstanceState.getString("guideInfoId");
        // 获取下载路径
        downloadPath = savedInstanceState.getString("downloadPath");
        permissionsUrl = savedInstanceState.getString("permissionsUrl");
        permissionsFileName = savedInstanceState.getString("permissionsFileName");
        // 获取下载路径映射
        FileUpdatePathModel pathModel = savedInstanceState.getParcelable("pathModel");
        // The maps are unwrapped only when the wrapper exists; otherwise the empty maps from the
        // field initialisers stay in place.
        if (pathModel != null) {
            downloadPaths = pathModel.getUpdatePath();
        }
        FileUpdatePathModel fileModel = savedInstanceState.getParcelable("fileModel");
        if (fileModel != null) {
            downloadedFiles = fileModel.getUpdatePath();
        }
        isProceed = savedInstanceState.getBoolean("isProceed");
        // The views are refilled only when a fetch had already succeeded before the activity was
        // recreated. The loading view is hidden here because onResume will not fetch again.
        if (isProceed && infoModel != null) {
            titleView.setText(infoModel.getPolicyTitle());
            areaView.setText(infoModel.getAreaName());
            releaseTimeView.setText(infoModel.getReleaseTime());
            adapter.setGuides(infoModel.getList());
            boolean hasFiles = infoModel.getFiles() != null && !infoModel.getFiles().isEmpty();
            filesLayout.setVisibility(hasFiles ? View.VISIBLE : View.GONE);
            if (hasFiles) {
                renderFileList(infoModel.getFiles());
            }
            scrollView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("infoModel", infoModel);
        outState.putString("guideInfoId", guideInfoId);
        // 保存下载路径
        outState.putString("downloadPath", downloadPath);
        outState.putString("permissionsUrl", permissionsUrl);
        outState.putString("permissionsFileName", permissionsFileName);
        // 保存下载路径映射
        FileUpdatePathModel pathModel = new FileUpdatePathModel();
        pathModel.setUpdatePath(downloadPaths);
        outState.putParcelable("pathModel", pathModel);
        FileUpdatePathModel fileModel = new FileUpdatePathModel();
        fileModel.setUpdatePath(downloadedFiles);
        outState.putParcelable("fileModel", fileModel);
        outState.putBoolean("isProceed", isProceed);
    }

    /**
     * 获取指南信息
     */
    private void loadGuideInfo() {
        // The content is hidden and the loading view shown before anything else; on failure they
        // stay that way.
        scrollView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Without a network only a toast is shown and no request is made.
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog loadingDialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            ApprovalProcessHttpUtils.getPolicyGuideInfo(guideInfoId, new Callback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    DialogUIUtils.dismiss(loadingDialog);
                    toast("网络错误，获取失败");
                    CommonUtils.reportError(activity, e);
                }

                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    AppLog.warn(TAG, "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn(TAG, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseStr = body.string();
                            AppLog.warn(TAG, responseStr);
                            if (CryptoUtil.encryptionEnabled) {
                                String decryptedStr = CryptoUtil.decrypt(responseStr);
                                AppLog.warn(TAG, decryptedStr);
                                if (TextUtils.isEmpty(decryptedStr)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n" +
                                            "解密前字符串为：" + responseStr);
                                }
                                responseStr = decryptedStr;
                            }
                            return new Gson().fromJson(responseStr, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onResponse(Object o, int i) {
                    DialogUIUtils.dismiss(loadingDialog);
                    AppLog.warn(TAG, "onResponse");
                    if (o instanceof AnalyticalModel) {
                        AnalyticalModel model = (AnalyticalModel) o;
                        if (model.getResult() == 1) {
                            try {
                                // The message arrives as an untyped Gson value, so it is turned
                                // back into JSON and parsed again as PolicyGuideInfoModel.
                                infoModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), PolicyGuideInfoModel.class);
                                // 设置内容
                                titleView.setText(infoModel.getPolicyTitle());
                                areaView.setText(infoModel.getAreaName());
                                releaseTimeView.setText(infoModel.getReleaseTime());
                                // 排序
                                Collections.sort(infoModel.getList(), (o1, o2) -> o1.getSortIndex() - o2.getSortIndex());
                                // 渲染列表
                                adapter.setGuides(infoModel.getList());
                                // 设置文件
                                if (infoModel.getFiles() != null && !infoModel.getFiles().isEmpty()) {
                                    // The record of finished downloads is loaded under the key
                                    // area name + "+" + policy title, the same key onPause writes,
                                    // before the rows are built from it. A missing entry parses
                                    // "{}" into an empty map.
                                    Type type = new TypeToken<Map<String, String>>() {
                                    }.getType();
                                    downloadedFiles = new Gson().fromJson(SharedPrefs.getString(infoModel.getAreaName() + "+" + infoModel.getPolicyTitle(),
                                            "{}"), type);
                                    filesLayout.setVisibility(View.VISIBLE);
                                    renderFileList(infoModel.getFiles());
                                } else {
                                    filesLayout.setVisibility(View.GONE);
                                }
                                scrollView.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                CommonUtils.reportError(activity, "获取政策指南时JSON解析失败，JSON为：" + new Gson().toJson(o));
                                CommonUtils.reportError(activity, e);
                                toast("网络错误，获取失败");
                            }
                        } else if (model.getResult() == 0 && model.getMessage() instanceof String) {
                            toast((String) model.getMessage());
                        } else {
                            CommonUtils.reportError(activity, "获取政策指南时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(o));
                            toast("网络错误，获取失败");
                        }
                    } else {
                        CommonUtils.reportError(activity, "获取政策指南时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(o));
                        toast("网络错误，获取失败");
                    }
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the finished-download record under the same area + "+" + title key the fetch
        // reads, even when the file list is empty.
        if (infoModel != null && infoModel.getFiles() != null) {
            SharedPrefs.putString(infoModel.getAreaName() + "+" + infoModel.getPolicyTitle(), new Gson().toJson(downloadedFiles));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each attachment's request and deletes the file recorded for it in downloadPaths.
        // Finished downloads were already removed from that map in onResponse, so their files are
        // kept.
        if (infoModel != null && infoModel.getFiles() != null) {
            for (PolicyGuideFileModel fileModel : infoModel.getFiles()) {
                // 取消下载
                cancelDownload(fileModel.getGuideContent());
            }
        }
    }

    /**
     * 渲染文件列表
     *
     * @param files 文件列表
     */
    @SuppressWarnings("ConstantConditions")
    private void renderFileList(List<PolicyGuideFileModel> files) {
        // All rows are rebuilt from scratch on every call: after a fetch, a restore, a finished
        // download or a failed one. Each row's look therefore depends only on downloadedFiles and
        // on whether the recorded file still exists.
        fileContainer.removeAllViews();
        for (int i = 0; i < files.size(); i++) {
            PolicyGuideFileModel fileModel = files.get(i);
            View itemLayout = LayoutInflater.from(fileContainer.getContext())
                    .inflate(R.layout.item_download_item_layout, fileContainer, false);
            RelativeLayout fileLayout = itemLayout.findViewById(R.id.file_layout);
            RelativeLayout fileNotDownloadLayout = itemLayout.findViewById(R.id.file_not_download_layout);
            ImageButton fileDownloadButton = itemLayout.findViewById(R.id.file_download_button);
            ProgressBar fileDownloadProgress = itemLayout.findViewById(R.id.file_download_progress);
            TextView fileNameText = itemLayout.findViewById(R.id.file_name);
            ImageButton fileShareButton = itemLayout.findViewById(R.id.file_share_button);

            Drawable drawable;
            // Rows have two states. With no record, or a record whose file is gone, the download
            // button and attachment icon are shown and share is hidden; with an existing file,
            // share is shown with the completed button and the changed icon.
            String downloadedFile = downloadedFiles.get(fileModel.getGuideContent());
            if (TextUtils.isEmpty(downloadedFile)) {
                fileNotDownloadLayout.setVisibility(View.VISIBLE);
                fileShareButton.setVisibility(View.GONE);
                fileDownloadButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_download_button, null));
                drawable = ResourceUtils.getDrawable(R.drawable.fujian);
            } else {
                File file = new File(downloadedFile);
                if (!FileUtils.isFileExists(file.getAbsolutePath())) {
                    fileNotDownloadLayout.setVisibility(View.VISIBLE);
                    fileShareButton.setVisibility(View.GONE);
                    fileDownloadButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_download_button, null));
                    drawable = ResourceUtils.getDrawable(R.drawable.fujian);
                } else {
                    fileNotDownloadLayout.setVisibility(View.GONE);
                    fileShareButton.setVisibility(View.VISIBLE);
                    fileDownloadButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_download_complete_button, null));
                    drawable = ResourceUtils.getDrawable(R.drawable.fuijian_change);
                }
            }
            // The button itself is not clickable, so taps on it are handled by the row's click
            // listener.
            fileDownloadButton.setClickable(false);
            fileNameText.setText(fileModel.getGuideTitle());
            // 设置 TextView 的 Drawables
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            fileNameText.setCompoundDrawables(drawable, null, null, null);
            // 刷新图标
            fileDownloadButton.setVisibility(View.VISIBLE);
            fileDownloadProgress.setVisibility(View.GONE);
            // 绑定数据
            fileLayout.setTag(R.id.data_tag, fileModel);
            fileLayout.setOnClickListener(v -> {
                if (FastClickGuard.isFastDoubleClick()) {
                    return;
                }
                // 获取数据
                PolicyGuideFileModel model = (PolicyGuideFileModel) v.getTag(R.id.data_tag);
                // 检查文件是否下载
                String downloadResult = downloadedFiles.get(model.getGuideContent());
                if (TextUtils.isEmpty(downloadResult)) {
                    // 下载文件
                    downloadWithPermission(model.getGuideContent(), model.getGuideTitle(),
                            fileDownloadProgress, fileDownloadButton);
                } else {
                    File file = new File(downloadResult);
                    if (!FileUtils.isFileExists(file.getAbsolutePath())) {
                        // 下载文件
                        downloadWithPermission(model.getGuideContent(), model.getGuideTitle(),
                                fileDownloadProgress, fileDownloadButton);
                    } else {
                        // 打开文件所在的文件夹
                        openFile(resolveDirectory(file));
                    }
                }
            });
            // 绑定数据
            fileShareButton.setTag(R.id.data_tag, fileModel);
            // Share works only when a finished download is recorded and its file still exists;
            // otherwise the tap does nothing.
            fileShareButton.setOnClickListener(v -> {
                if (FastClickGuard.isFastDoubleClick()) {
                    return;
                }
                // 获取数据
                PolicyGuideFileModel model = (PolicyGuideFileModel) v.getTag(R.id.data_tag);
                // 检查文件是否存在
                String downloadResult = downloadedFiles.get(model.getGuideContent());
                if (!TextUtils.isEmpty(downloadResult)) {
                    File file = new File(downloadResult);
                    if (FileUtils.isFileExists(file.getAbsolutePath())) {
                        // 分享文件
                        shareFile(file.getAbsolutePath());
                    }
                }
            });
            fileContainer.addView(itemLayout);
        }
    }

    /**
     * 解析文件所在的文件夹
     *
     * @param file 文件
     * @return 文件夹路径
     */
    private String resolveDirectory(File file) {
        // Returns the path itself if it is a folder, or else its parent if that is a folder. A
        // missing parent falls back to the external storage root, and a parent that exists but is
        // not a folder is resolved in turn. For example "/x/y/a.pdf" with an existing folder
        // "/x/y" gives "/x/y".
        String path;
        if (file.isDirectory()) {
            path = file.getAbsolutePath();
        } else {
            File parentFile = file.getParentFile();
            if (parentFile == null || !parentFile.exists()) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else if (parentFile.isDirectory()) {
                path = parentFile.getAbsolutePath();
            } else {
                path = resolveDirectory(parentFile);
            }
        }
        return path;
    }

    /**
     * 取消文件下载
     */
    public void cancelDownload( String url) {
        // Requests are tagged with the raw attachment URL in startDownload, so this cancels that
        // attachment's download. It then deletes the file at the target path recorded for it, if
        // one is recorded.
        OkHttpUtils.getInstance().cancelTag(url);
        String path = downloadPaths.get(url);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            FileUtils.deleteFile(file);
        }
    }

    /**
     * 打开文件
     *
     * @param filePath 文件路径
     */
    private void openFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(getFileUri(activity, file), "file/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.reportError(activity, e);
        }
    }

    /**
     * 分享文件
     *
     * @param filePath 文件路径
     */
    private void shareFile(String filePath) {
        // Sends the file as an EXTRA_STREAM through a system chooser with a generic application
        // type. Missing files are skipped, and a missing handler is reported.
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/*");
            Uri contentUri = getFileUri(activity, file);
            // 分享的内容
            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(share, "分享附件"));
        } catch (ActivityNotFoundException e) {
            CommonUtils.reportError(activity, e);
        }
    }

    /**
     * 在获取 uri 的时候，进行权限控制
     *
     * @param context 上下文
     * @param file    文件
     * @return 文件 Uri
     */
    public static Uri getFileUri(Context context, File file) {
        // From Android N onward a content URI is built through FileProvider, and the authority
        // must match the provider declared in the manifest. Older versions use a plain file URI.
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.obbevex.awards_system_final.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        AppLog.warn(TAG, "File Uri:" + uri);
        return uri;
    }

    /**
     * 带检查验证权限的下载
     *
     * @param url          链接
     * @param fileName     文件名
     * @param downProgress 下载进度条
     * @param downButton   下载按钮
     */
    private void downloadWithPermission(String url, String fileName, ProgressBar downProgress,
                                        ImageButton downButton) {
        // Until access is confirmed, the arguments are stored in fields because the permission
        // flow can only resume them from there.
        if (!permissionsGranted) {
            permissionsUrl = url;
            permissionsFileName = fileName;
            progressBar = downProgress;
            downloadButton = downButton;
            requestCodePermissions();
        } else {
            pickDownloadPath(url, fileName, downProgress, downButton);
        }
    }

    /**
     * 获取权限
     */
    @AfterPermissionGranted(1)
    private void requestCodePermissions() {
        // If both storage permissions are already held, the stored download is resumed directly.
        // Otherwise EasyPermissions asks for them with request code 1, and the
        // @AfterPermissionGranted(1) annotation calls this method again once they are granted.
        AppLog.warn(TAG, "requestCodePermissions");
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity, 1, perms);
            builder.setNegativeButtonText(R.string.tip);
            builder.setRationale(R.string.permission_tip);
            builder.setPositiveButtonText(R.string.go_settings);
            EasyPermissions.requestPermissions(builder.build());
        } else {
            permissionsGranted = true;
            pickDownloadPath(permissionsUrl, permissionsFileName, progressBar, downloadButton);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLog.warn(TAG, "onRequestPermissionsResult");
        // Passes the result to EasyPermissions, which calls the annotated requestCodePermissions
        // when request code 1 is fully granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * 选择下载文件夹
     */
    private void pickDownloadPath(String url, String fileName, ProgressBar downProgress, ImageButton downButton) {
        // Registers a result callback under the key "select_download_path" and launches the folder
        // picker. A result other than RESULT_OK, or one with no data, is ignored without a
        // message.
        ActivityResultLauncher<Intent> pickPathLauncher = getActivityResultRegistry().register("select_download_path", new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (data != null) {
                    String selectPath = data.getStringExtra("selectDownloadPath");
                    AppLog.warn(TAG, "selectDownloadPath = " + selectPath);
                    // The extra "selectDownloadPath" must name an existing folder; an empty value,
                    // a missing path or a plain file gets the same invalid-path toast and no
                    // download.
                    if (!TextUtils.isEmpty(selectPath) && FileUtils.isFileExists(selectPath)) {
                        File selectFile = new File(selectPath);
                        if (selectFile.isDirectory()) {
                            downloadPath = selectPath;
                            AppLog.warn(TAG, "downloadFilePath = " + downloadPath);
                            // 开始下载
                            startDownload(url, fileName, downProgress, downButton);
                        } else {
                            toast("您所选择的下载路径不合法或者为空");
                        }
                    } else {
                        toast("您所选择的下载路径不合法或者为空");
                    }

                }
            }
        });
        Intent intent = new Intent(activity, SelectDownloadPathActivity.class);
        pickPathLauncher.launch(intent);
    }

    /**
     * 开始下载
     *
     * @param downloadUrl  链接
     * @param downloadName 文件名
     */
    private void startDownload(String downloadUrl, String downloadName, ProgressBar downProgress,
                               ImageButton downButton) {
        // The last dot splits name and extension, and a timestamp is inserted between them so
        // repeat downloads do not collide. With a time of 1000, "a.b.pdf" becomes "a.b_1000.pdf".
        // A name with no dot gets the timestamp appended at the end.
        int dotIndex = downloadName.lastIndexOf(".");
        String fileEndName = dotIndex < 0 ? downloadName + "_" + System.currentTimeMillis() :
                downloadName.substring(0, dotIndex) + "_" + System.currentTimeMillis() + downloadName.substring(dotIndex);
        AppLog.warn(TAG, "fileEndName = " + fileEndName);
        // A URL that does not start with "http" is prefixed with the web base of the current base
        // URL. The request is tagged with the unprefixed URL, the same key used in downloadPaths
        // and by cancelDownload.
        OkHttpUtils.get().url(downloadUrl.startsWith("http") || downloadUrl.startsWith("https") ? downloadUrl :
                JiShengApplication.getInstance().baseUrlEnum.getWebBase() + downloadUrl)
                .tag(downloadUrl)
                .build().execute(new FileDownloadCallback(downloadPath, fileEndName) {

            @Override
            public void onResponse(File response, int id) {
                // 下载完成进行相关逻辑操作
                String updatePath = downloadPaths.get(downloadUrl);
                downloadPaths.remove(downloadUrl);
                if (updatePath != null) {
                    downloadedFiles.put(downloadUrl, updatePath);
                }
                // 刷新列表
                renderFileList(infoModel.getFiles());
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // Progress is only logged; the row's progress bar is not updated here.
                AppLog.warn(TAG, "progress soFarBytes:" + progress + ",totalBytes:" + total + ",percent:" + progress);
            }

            @Override
            public void onBefore(Request request, int id) {
                // Records the target path from the same folder and name given to
                // FileDownloadCallback, and swaps the row's button for its progress bar until the
                // next redraw.
                super.onBefore(request, id);
                downloadPaths.put(downloadUrl, downloadPath + File.separator + fileEndName);
                downButton.setVisibility(View.GONE);
                downProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Cancelled calls, such as those stopped by cancelDownload in onDestroy, are
                // skipped. Any other failure is reported, shown as a toast and followed by a
                // redraw that restores the download button.
                if (!call.isCanceled()) {
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，获取失败");
                    // 刷新列表
                    renderFileList(infoModel.getFiles());
                }
            }
        });
    }

    /**
     * 返回图片可见状态
     *
     * @return 返回是否可见状态
     */
    public boolean isPhotoVisible() {
        // Tells callers whether the image overlay is currently showing.
        return photoContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * 展示图片
     *
     * @param url 图片链接
     */
    public void showPhoto(String url) {
        // Backslashes become slashes and spaces are removed, so "img\a b.png" becomes
        // "img/ab.png". A relative result is then prefixed with the web base, and the same
        // placeholder image is used while loading and on error.
        String showUrl = url.replace("\\", "/").
                replace(" ", "");
        showUrl = showUrl.startsWith("http") || showUrl.startsWith("https") ? showUrl :
                JiShengApplication.getInstance().baseUrlEnum.getWebBase() + showUrl;
        GlideRequestHelper.with(activity)
                .load(showUrl)
                .placeholder(R.drawable.picerrorimg)
                .error(R.drawable.picerrorimg)
                .into(photoView);
        photoContainer.setVisibility(View.VISIBLE);
    }
}
