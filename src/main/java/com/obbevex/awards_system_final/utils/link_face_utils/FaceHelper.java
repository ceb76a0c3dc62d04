package com.obbevex.awards_system_final.utils.link_face_utils;

import android.graphics.Bitmap;

/**
 * 人脸图片处理
 */
public class FaceHelper {

    /**
     * 裁剪人脸图片：取检测图片中央的正方形，供圆形头像显示。
     * Null gives null.
     */
    public static Bitmap genFaceBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
    }
}
