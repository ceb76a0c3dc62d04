package com.obbevex.awards_system_final.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.obbevex.awards_system_final.util.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the device camera of the picture screen (a virtual camera): it opens no camera and
 * shows no preview; a shot hands over the bytes of the image file the user or a test gives, set
 * with setVirtualCameraImage or else the system property "camera.image". With no file, or one that
 * cannot be read, the shot fails (null), as a failed shot of the real camera would.
 */
public class CameraHelper {

    /**
     * 拍照回调，data 为图片数据，拍照失败时为 null
     */
    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    private static String virtualImagePath;

    // 摄像头方向（Camera.CameraInfo.CAMERA_FACING_BACK / CAMERA_FACING_FRONT）
    public int facing;

    private PictureCallback pictureCallback;

    public CameraHelper(SurfaceView preview, int facing, Activity activity, boolean landscape) {
        this.facing = facing;
    }

    /**
     * The image file the virtual camera sees; null falls back to the system property.
     */
    public static void setVirtualCameraImage(String imagePath) {
        virtualImagePath = imagePath;
    }

    public void setPictureCallback(PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    /**
     * 拍照，结果通过 PictureCallback 在主线程返回
     */
    public void takePicture() {
        String path = virtualImagePath != null ? virtualImagePath : System.getProperty("camera.image");
        byte[] data = null;
        try (FileInputStream in = new FileInputStream(String.valueOf(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            AppLog.warn("CameraHelper", "拍照失败：" + e);
        }
        final byte[] picture = data;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pictureCallback != null) {
                pictureCallback.onPictureTaken(picture);
            }
        });
    }

    /**
     * 释放相机
     */
    public void release() {
        pictureCallback = null;
    }
}
