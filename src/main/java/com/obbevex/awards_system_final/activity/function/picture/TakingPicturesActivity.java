/*
 * Takes a photo through a CameraHelper, rotates it to match the display, mirrors front-camera
 * shots, and writes it to the path from the "path" extra. The layout depends on the current
 * orientation and is swapped in place by onConfigurationChanged. Each swap rebuilds the views and
 * a fresh CameraHelper through initView and initData. The shutter click calls camera.takePicture,
 * and the picture data arrives in saveImage, which decodes and saves it on a worker thread behind
 * a loading dialog and posts the outcome back to the UI thread. Success finishes with RESULT_OK
 * and the saved path, a missing path finishes with RESULT_CANCELED, and other failures make the
 * camera ready for another try.
 */
package com.obbevex.awards_system_final.activity.function.picture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.manager.CameraHelper;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.BitmapFiles;
import com.obbevex.awards_system_final.util.FastClickGuard;

import java.util.Locale;

/**
 * 拍照界面
 */
public class TakingPicturesActivity extends ActivityBase implements View.OnClickListener {

    // 预览当前照片
    private SurfaceView cameraPreview;

    // 是否允许拍照
    private boolean canCapture;

    // 照片保存的路径
    private String savedPath;
    private ImageButton takePictureBtn;
    private ImageView backView;

    /**
     * True while the landscape layout is active; passed to each new CameraHelper.
     */
    private boolean landscape = false;

    // 摄像头正反面标记
    // 0 后置摄像头
    // 1 前置摄像头
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * Replaced whenever the views are rebuilt or a save fails, and the old helper is released
     * first.
     */
    private CameraHelper camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Follows the sensor so the screen can turn between the portrait and landscape layouts.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_create_camera);
            landscape = true;
        } else {
            setContentView(R.layout.activity_taking_pictures);
            landscape = false;
        }

        getIntentData();

        initView();
        initData();

    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", savedPath);
        // Saving the facing lets a recreated instance reopen the same camera.
        outState.putInt("mCameraFacing", cameraFacing);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedPath = savedInstanceState.getString("path");
        cameraFacing = savedInstanceState.getInt("mCameraFacing", Camera.CameraInfo.CAMERA_FACING_BACK);
    }


    // 保存图片
    private void saveImage(byte[] data) {
        // The loading dialog is shown before the worker starts and is dismissed on the UI thread
        // in every outcome.
        final Dialog dialog = DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();
        new Thread(() -> {
            try {
                long start = System.currentTimeMillis();
                // With no target path the photo cannot be written, so the screen closes with
                // RESULT_CANCELED and an empty path; with no data the camera is rebuilt and
                // canCapture reset so the user can shoot again.
                if (TextUtils.isEmpty(savedPath) || data == null) {
                    runOnUiThread(() -> {
                        DialogUIUtils.dismiss(dialog);
                        if (TextUtils.isEmpty(savedPath)) {
                            toast("保存图片失败，保存路径不存在！");
                            Intent rt = new Intent();
                            rt.putExtra("path", "");
                            setResult(Activity.RESULT_CANCELED, rt);
                            JiShengApplication.getInstance().finishActivity(activity);
                        } else {
                            toast("保存图片失败！");
                            camera.release();
                            canCapture = true;
                            camera = new CameraHelper(cameraPreview, cameraFacing, activity, landscape);
                            camera.setPictureCallback(TakingPicturesActivity.this::saveImage);
                        }
                    });
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions, so the full image is not allocated
                // before the sample size is known.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int inSampleSize = calculateSampleSize(options);
                options.inSampleSize = inSampleSize;
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // Rotation is worked out from the display rotation at save time; front shots are
                // then mirrored after rotating, back shots are only rotated.
                if (camera.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    bitmap = BitmapFiles.mirrorBitmap(BitmapFiles.rotateBitmap(bitmap, calculatePictureRotation(activity)));
                } else {
                    bitmap = BitmapFiles.rotateBitmap(bitmap, calculatePictureRotation(activity));
                }
                // The path returned by saveBitmapToPath replaces savedPath and is the value sent
                // back to the caller.
                savedPath = BitmapFiles.saveBitmapToPath(bitmap, savedPath);
                runOnUiThread(() -> {
                    DialogUIUtils.dismiss(dialog);
                    AppLog.warn("TakingPicturesActivity", String.format(Locale.CHINA, "图片已保存! 耗时：%d    路径：  %s", (System.currentTimeMillis() - start), savedPath));
                    Intent rt = new Intent();
                    rt.putExtra("path", savedPath);
                    setResult(Activity.RESULT_OK, rt);
                    JiShengApplication.getInstance().finishActivity(activity);
                });
            } catch (Exception e) {
                // Any exception while decoding, rotating or saving ends here, with the same two
                // outcomes as above, chosen by whether savedPath is empty.
                e.printStackTrace();
                runOnUiThread(() -> {
                    DialogUIUtils.dismiss(dialog);
                    if (TextUtils.isEmpty(savedPath)) {
                        toast("保存图片失败，保存路径不存在！");
                        Intent rt = new Intent();
                        rt.putExtra("path", "");
                        setResult(Activity.RESULT_CANCELED, rt);
                        JiShengApplication.getInstance().finishActivity(activity);
                    } else {
                        toast("保存图片失败！");
                        camera.release();
                        canCapture = true;
                        camera = new CameraHelper(cameraPreview, cameraFacing, activity, landscape);
                        camera.setPictureCallback(TakingPicturesActivity.this::saveImage);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        JiShengApplication.getInstance().finishActivity(activity);
    }

    @Override
    public void onClick(View view) {
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.iv_back) {
            Intent rt = new Intent();
            // The back button returns the target path with RESULT_CANCELED; nothing may have been
            // written to that path yet.
            rt.putExtra("path", savedPath);
            setResult(Activity.RESULT_CANCELED, rt);
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (view.getId() == R.id.take_picture_btn) {
            // The lock and the canCapture flag allow one capture at a time; canCapture becomes
            // true again only when a new CameraHelper is built.
            synchronized (this) {
                if (canCapture) {
                    canCapture = false;
                    int orientation = getResources().getConfiguration().orientation;
                    AppLog.warn("TakingPicturesActivity", "保存时的方向是：" + orientation);
                    camera.takePicture();
                }
            }
        }
    }

    // 获取初始数据
    private void getIntentData() {
        savedPath = getIntent().getStringExtra("path");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        synchronized (this) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    // Each branch releases the current camera before changing layout, because
                    // initData then builds a new helper for the new SurfaceView and resets
                    // canCapture.
                    camera.release();
                    setContentView(R.layout.activity_taking_pictures);
                    landscape = false;
                    initView();
                    initData();
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    camera.release();
                    setContentView(R.layout.activity_create_camera);
                    landscape = true;
                    initView();
                    initData();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        camera.release();
        super.onDestroy();
    }

    // 初始化数据配置参数
    private void initData() {
        backView.setOnClickListener(this);
        takePictureBtn.setOnClickListener(this);
        // A freshly built helper starts ready to capture.
        canCapture = true;
        camera = new CameraHelper(cameraPreview, cameraFacing, activity, landscape);
        // The picture data from each capture goes to saveImage.
        camera.setPictureCallback(this::saveImage);
    }

    // 初始化控件
    private void initView() {
        cameraPreview = findViewById(R.id.camera_preview);
        backView = findViewById(R.id.iv_back);
        takePictureBtn = findViewById(R.id.take_picture_btn);
    }

    // 计算图片的缩放比例
    private int calculateSampleSize(BitmapFactory.Options options) {
        // 1 keeps full size. Example: for 3000×4000, round(3.91)=4 and round(3.13)=3, so the
        // minimum is 3, giving about 1000×1333; exactly 768×1280 stays 1, and 900×1000 rounds both
        // ratios to 1.
        int isample = 1;
        float width = options.outWidth;
        float height = options.outHeight;
        if (width > 768f || height > 1280f) {
            isample = Math.min(Math.round(width / 768f), Math.round(height / 1280f));
        }
        return isample;
    }

    private int calculatePictureRotation(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads the facing field, the value passed to each CameraHelper, not camera.facing.
        Camera.getCameraInfo(cameraFacing, info);
        int degrees = 0;
        WindowManager wm = activity.getWindowManager();
        int rotate = wm.getDefaultDisplay().getRotation();
        // Turns the display rotation constant into degrees.
        switch (rotate) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
        }

        int result;
        // Front example: orientation 270 and degrees 90 give (270+90)%360=0. The picture is not
        // mirrored yet, so no mirror compensation applies; it is mirrored after this rotation.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
        } else { // back-facing
            // Back example: sensor orientation 90 with the display at 90 degrees gives
            // (90-90+360)%360=0, and at 0 degrees it gives 90; adding 360 keeps the result from
            // going negative.
            result = (info.orientation - degrees + 360) % 360;
        }

        AppLog.warn("TakingPicturesActivity", String.format(Locale.CHINA, "屏幕的旋转角度 : %d", rotate));
        AppLog.warn("TakingPicturesActivity", String.format(Locale.CHINA, "图片旋转角度 : %d", result));
        return result;
    }
}
