package com.obbevex.awards_system_final.widget;

import com.obbevex.awards_system_final.base.ActivityBase;

import java.io.File;
import java.io.Serializable;

/**
 * 图片上传监听：随 Intent 传给拍照、相册与预览页面，由这些页面在取得图片后调用
 */
public interface OnUploadImageListener extends Serializable {

    /**
     * @param activity     调用的页面
     * @param tag          调用页面的标识
     * @param isFromCamera 图片是否来自拍照
     * @param file         要上传的图片
     */
    void onUploadImage(ActivityBase activity, String tag, boolean isFromCamera, File file);
}
