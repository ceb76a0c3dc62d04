package com.obbevex.awards_system_final.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.obbevex.awards_system_final.base.JiShengApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的保存、压缩、旋转与镜像
 */
public class BitmapFiles {

    /**
     * 压缩后图片的最长边（px）
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 保存图片到应用图片目录（CommonUtils.getCacheDirPath），文件名为当前毫秒数.jpeg
     * @return 图片路径，保存失败时返回空字符串
     */
    public static String saveBitmap(Bitmap bitmap) {
        String dir = CommonUtils.getCacheDirPath(JiShengApplication.getInstance());
        String path = dir + File.separator + System.currentTimeMillis() + ".jpeg";
        return saveBitmapToPath(bitmap, path);
    }

    /**
     * 保存图片到指定路径（JPEG）
     * @return 图片路径，保存失败时返回空字符串
     */
    public static String saveBitmapToPath(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return "";
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 按采样率读取图片，使最长边不超过 1280px
     * @return 读取的图片，读取失败时返回 null
     */
    public static Bitmap compressImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 顺时针旋转图片
     * @param degrees 旋转角度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 左右镜像图片（前置摄像头）
     */
    public static Bitmap mirrorBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
