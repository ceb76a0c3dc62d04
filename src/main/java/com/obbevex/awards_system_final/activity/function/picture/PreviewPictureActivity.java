/*
 * Shows one image file and, on confirm or after cropping, compresses it and passes it to the
 * upload listener from the intent. The path, a from-camera flag and the listener arrive as extras.
 * initData turns the path into imageFile, and the first onResume either loads it with Glide or
 * shows a blocking error dialog. Cropping uses the CropImage library, whose result comes back in
 * onActivityResult and goes to the same upload step. Leaving without uploading gives
 * RESULT_CANCELED, and for camera photos the result also carries the file's URI.
 */
package com.obbevex.awards_system_final.activity.function.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.BitmapFiles;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.UriUtils;
import com.obbevex.awards_system_final.widget.OnUploadImageListener;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

/**
 * 预览图片并根据情况考虑是否编辑
 */
public class PreviewPictureActivity extends ActivityBase implements View.OnClickListener {

    // 标记图片是否来自相机
    private boolean fromCamera;

    // 传来的path是否为空
    private boolean noPath;

    // 是否已显示过图片或弹窗
    private boolean dialogShown = false;

    private ImageView previewImage;

    /**
     * right_setting serves as the confirm button and pp_crop as the crop button; initView finds
     * all three.
     */
    private TextView backButton, confirmButton, cropButton;

    // 需要显示的图片路径
    private String imagePath;

    // 上传图片监听
    private OnUploadImageListener uploadListener;

    // 要预览的图片对象
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_picture);

        getIntentData();

        initView();
        initData();

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These come back in onRestoreInstanceState, which runs after onCreate; imageFile and
        // noPath were already set from the intent path by then and are not rebuilt.
        outState.putString("path", imagePath);
        outState.putBoolean("isCamera", fromCamera);
        outState.putSerializable("listener", uploadListener);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePath = savedInstanceState.getString("path");
        fromCamera = savedInstanceState.getBoolean("isCamera", false);
        uploadListener = (OnUploadImageListener) savedInstanceState.getSerializable("listener");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes the image load or error dialog happen once per instance, not again each
        // time the screen returns from cropping.
        if (!dialogShown) {
            showImageOrError();
            dialogShown = true;
        }
    }


    @Override
    public void onBackPressed() {
        // For a camera photo the file URI is handed back so the caller can still find the file.
        if (fromCamera) {
            returnUri(Uri.fromFile(imageFile));
        } else {
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    private void getIntentData() {
        imagePath = getIntent().getStringExtra("path");
        fromCamera = getIntent().getBooleanExtra("isCamera", false);
        uploadListener = (OnUploadImageListener) getIntent().getSerializableExtra("listener");
    }

    private void initData() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        dialogShown = false;
        // A blank or whitespace-only path sets noPath and leaves imageFile null, so
        // showImageOrError takes its error branch.
        if (!TextUtils.isEmpty(imagePath.trim())) {
            noPath = false;
            imageFile = new File(imagePath.trim());
        } else {
            noPath = true;
        }
    }

    private void initView() {
        backButton = findViewById(R.id.back);
        confirmButton = findViewById(R.id.right_setting);
        cropButton = findViewById(R.id.pp_crop);
        previewImage = findViewById(R.id.preview_picture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only crop results are handled; this is the request code
            // CropImage.ActivityBuilder.start uses.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                Uri cropIntentUri = CropImage.getActivityResult(data).getUri();
                if (cropIntentUri != null) {
                    // A camera photo is replaced by its cropped copy, so the original capture file
                    // is deleted before the cropped file is uploaded.
                    if (fromCamera) {
                        FileUtils.deleteFile(imagePath);
                    }
                    String realPath = UriUtils.getRealPath(getApplicationContext(), cropIntentUri);
                    AppLog.warn("PreviewPictureActivity", realPath);
                    uploadImage(new File(realPath));
                } else {
                    // Without a crop URI the original image is uploaded.
                    uploadImage(new File(imagePath));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back) {
            if (fromCamera) {
                returnUri(Uri.fromFile(imageFile));
            } else {
                JiShengApplication.getInstance().finishActivity(activity);
            }
        } else if (view.getId() == R.id.right_setting) {
            // Confirm uploads the image as shown, without cropping.
            uploadImage(imageFile);
        } else if (view.getId() == R.id.pp_crop) {
            startCrop(imageFile);
        }
    }

    private void returnUri(Uri imageUri) {
        Intent rt = new Intent();
        rt.setData(imageUri);
        // The code stays RESULT_CANCELED even with data, so PicturesChooseActivity's launcher,
        // which passes on only OK results, ignores it; a caller that reads the data can still use
        // the URI.
        setResult(Activity.RESULT_CANCELED, rt);
        JiShengApplication.getInstance().finishActivity(activity);
    }

    private void startCrop(File file) {
        Uri uri = Uri.parse(("file://") + file.getAbsolutePath());
        CropImage.ActivityBuilder cropImageBuilder = CropImage.activity(uri);
        cropImageBuilder.setCropMenuCropButtonIcon(R.drawable.ic_group_selector);
        // Started for a result on this activity, so the crop comes back through onActivityResult.
        cropImageBuilder.start(activity);
    }

    private synchronized void showImageOrError() {
        // Loads only when a path was given and the file exists; the same drawable serves as
        // placeholder and error image.
        if (!noPath && imageFile != null && imageFile.exists()) {
            // 加载图片并由ImageView显示
            GlideRequestHelper.with(activity).load(imageFile).placeholder(R.drawable.icon_checked_bitmap).error(R.drawable.icon_checked_bitmap).into(previewImage);
        } else {
            View alertView = View.inflate(activity, R.layout.dialog_show_error, null);
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(alertView).create();
            TextView errMsg = alertView.findViewById(R.id.msg_error);
            // The message tells a failed camera save apart from a failed gallery read.
            errMsg.setText(fromCamera ? "图片保存失败，请重试！" : "图片获取失败，请重试！");
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.dialog_rounded);
            }
            // The dialog cannot be cancelled, so its button is the only way out, and that finishes
            // with RESULT_CANCELED.
            alertDialog.setCancelable(false);
            alertDialog.show();
            alertView.findViewById(R.id.btn_cd).setOnClickListener(view -> {
                if (FastClickGuard.isFastDoubleClick(view.getId())) {
                    return;
                }
                DialogUIUtils.dismiss(alertDialog);
                setResult(RESULT_CANCELED);
                JiShengApplication.getInstance().finishActivity(activity);
            });
        }
    }

    // 上传图片
    private void uploadImage(File mUploadImageFile) {
        // Does nothing when there is no listener or the file is missing, and the preview stays
        // open.
        if (uploadListener != null && mUploadImageFile.exists()) {
            String filePath = mUploadImageFile.getAbsolutePath();
            String resultPath;
            // 压缩图片
            Bitmap compressedBitmap = BitmapFiles.compressImage(filePath);
            // If compression gives no bitmap, the uncompressed file is sent instead.
            if (compressedBitmap != null) {
                resultPath = BitmapFiles.saveBitmap(compressedBitmap);
            } else {
                resultPath = filePath;
            }
            // 将压缩后的图片送入上传图片监听接口
            uploadListener.onUploadImage(activity, "PreviewPictureActivity", fromCamera, new File(resultPath));
        }

    }
}
