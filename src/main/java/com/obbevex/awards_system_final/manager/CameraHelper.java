/*
 * Opens the camera with the requested facing, or the first camera when none matches, and sets its
 * display orientation from the current screen rotation. The preview then shows on the
 * SurfaceView's holder. Preview starts at once if the surface is already valid, otherwise from the
 * surface callbacks, and the previewing flag keeps startPreview from running twice. Failures to
 * open, preview or capture are logged, and capture failures reach the PictureCallback as null;
 * after release, takePicture reports null.
 */
package com.obbevex.awards_system_final.manager;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obbevex.awards_system_final.util.AppLog;

import java.io.IOException;

/**
 * 拍照界面的相机封装：在 SurfaceView 上预览，拍照后把 JPEG 数据交给 PictureCallback
 */
@SuppressWarnings("deprecation")
public class CameraHelper implements SurfaceHolder.Callback {

    /**
     * 拍照回调，data 为 JPEG 数据，拍照失败时为 null
     */
    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    // 实际打开的摄像头方向（Camera.CameraInfo.CAMERA_FACING_BACK / CAMERA_FACING_FRONT）
    public int facing;

    private final SurfaceView preview;
    private final Activity activity;
    private final boolean landscape;
    /**
     * Null when no camera exists, when opening failed, or after release; each method checks it
     * before use.
     */
    private Camera camera;
    private PictureCallback pictureCallback;
    /**
     * True only between a successful startPreview and a stop, capture or release; it prevents a
     * second start and stops of a preview that is not running.
     */
    private boolean previewing = false;

    /**
     * The camera is opened before the surface callback is registered, so surfaceCreated finds it
     * ready; the validity check covers a surface created before the callback was added.
     */
    public CameraHelper(SurfaceView preview, int facing, Activity activity, boolean landscape) {
        this.preview = preview;
        this.facing = facing;
        this.activity = activity;
        this.landscape = landscape;
        openCamera();
        preview.getHolder().addCallback(this);
        if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) {
            startPreview(preview.getHolder());
        }
    }

    public void setPictureCallback(PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    private void openCamera() {
        try {
            int count = Camera.getNumberOfCameras();
            // The loop stops at the first camera with the wanted facing. If none matches but
            // cameras exist, camera 0 is used and facing is updated to its real direction; with
            // zero cameras cameraId stays -1 and camera stays null.
            int cameraId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    cameraId = i;
                    break;
                }
            }
            // 没有所需方向的摄像头时使用第一个摄像头
            if (cameraId < 0 && count > 0) {
                cameraId = 0;
                Camera.getCameraInfo(0, info);
                facing = info.facing;
            }
            if (cameraId >= 0) {
                camera = Camera.open(cameraId);
                // info holds the chosen camera's data here: the matched one from the loop, or
                // camera 0 after the fallback re-read.
                camera.setDisplayOrientation(displayOrientation(info));
            }
        } catch (Exception e) {
            // Open errors leave camera null instead of propagating.
            AppLog.warn("CameraHelper", "打开相机失败：" + e);
            camera = null;
        }
    }

    /**
     * Combines sensor orientation with screen rotation. Back camera: (orientation - degrees + 360)
     * % 360, e.g. 90 at rotation 90 gives 0. Front camera is mirrored: (360 - (orientation +
     * degrees) % 360) % 360, e.g. 270 at rotation 0 gives 90.
     */
    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        // ROTATION_0 and any unlisted value leave degrees at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    private void startPreview(SurfaceHolder holder) {
        // Does nothing without a camera or while already previewing; after an error previewing
        // stays false, so a later surface callback can retry.
        if (camera == null || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            AppLog.warn("CameraHelper", "预览失败：" + e + (landscape ? "（横屏）" : "（竖屏）"));
        }
    }

    /**
     * 拍照，结果通过 PictureCallback 返回
     */
    public void takePicture() {
        // Without a camera the callback gets null straight away, on the calling thread.
        if (camera == null) {
            if (pictureCallback != null) {
                pictureCallback.onPictureTaken(null);
            }
            return;
        }
        try {
            // Only the JPEG callback is given; shutter and raw are null. Preview is stopped after
            // a capture, so previewing is cleared in the callback and the next surface creation or
            // change can restart it.
            camera.takePicture(null, null, (data, c) -> {
                previewing = false;
                if (pictureCallback != null) {
                    // 没有 JPEG 数据时按拍照失败处理
                    pictureCallback.onPictureTaken(data != null && data.length > 0 ? data : null);
                }
            });
        } catch (RuntimeException e) {
            AppLog.warn("CameraHelper", "拍照失败：" + e);
            if (pictureCallback != null) {
                pictureCallback.onPictureTaken(null);
            }
        }
    }

    /**
     * 停止预览并释放相机
     */
    public void release() {
        // The callback is removed first, so later surface events no longer reach this helper.
        preview.getHolder().removeCallback(this);
        if (camera != null) {
            try {
                // stopPreview runs only while previewing, release runs either way, and camera is
                // set to null even if either call throws.
                if (previewing) {
                    camera.stopPreview();
                }
                camera.release();
            } catch (RuntimeException e) {
                AppLog.warn("CameraHelper", "释放相机失败：" + e);
            }
            camera = null;
        }
        previewing = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size or format change restarts the preview: a running preview is stopped and the flag
        // cleared before startPreview binds the holder again; if nothing was running it simply
        // tries to start.
        if (camera != null && previewing) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // 预览已停止
            }
            previewing = false;
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only stops the preview; the camera stays open until release is called.
        if (camera != null && previewing) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // 预览已停止
            }
            previewing = false;
        }
    }
}
