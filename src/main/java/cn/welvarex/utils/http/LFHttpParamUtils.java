/*
 * Builds the device-description JSON string sent with requests, and makes random request sequence
 * IDs. getExtraData collects the OS release, the package name from the context held in LFCardOcr,
 * the SDK version, the manufacturer and model, the platform name and a root check. It then merges
 * the caller's entries on top.
 */
package cn.welvarex.utils.http;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import cn.welvarex.ocr.LFCardOcr;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理和设备环境相关的一些数据
 */
public class LFHttpParamUtils {
    private static final String TAG = "DataUtils";

    //设备型号
    private static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 获取基本设备信息
     */
    public static String getExtraData(Map<String, Object> extraData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("os_version", getOsVersion());
            jsonObject.put("bundle_id", getPackageName());
            jsonObject.put("bundleId", getPackageName());
            jsonObject.put("sdk_version", getSDKVersion());
            jsonObject.put("device_model", getDeviceModel());
            jsonObject.put("platform", "Android");
            jsonObject.put("root", isSuEnable());

            // Caller entries are put after the fixed keys, so a caller key with the same name,
            // such as platform, replaces the built-in value.
            if (extraData != null) {
                for (Map.Entry<String, Object> entry : extraData.entrySet())
                    jsonObject.put(entry.getKey(), entry.getValue());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException; an empty string is returned instead of
        // partial JSON.
        return "";
    }

    //系统版本
    private static String getOsVersion() {
        return "Android " + android.os.Build.VERSION.RELEASE;
    }

    private static synchronized String getPackageName() {
        // With no context this returns the text null. If the package lookup fails, it returns a
        // Java null instead.
        if (LFCardOcr.context == null)
            return "null";
        PackageManager packageManager = LFCardOcr.context.getPackageManager();
        String packageName = null;
        try {
            packageName = packageManager.getPackageInfo(LFCardOcr.context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    //SDK版本
    private static String getSDKVersion() {
        return LFCardOcr.SDK_VERSION;
    }

    public static String getSequenceID() {
        // A random UUID with its dashes removed, giving a 32-character hex string.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /*********
     * 设备是否root
     *********/
    private static boolean isSuEnable() {
        // The device is reported as rooted as soon as an executable file named su is found in any
        // of these directories. The search stops at the first match.
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/",
                "/sbin/", "/vendor/bin/", "/su/bin/"};
        try {
            for (String path : paths) {
                File file = new File(path + "su");
                if (file.exists() && file.canExecute()) {
                    Log.i("LFPhoneUtils", "find su in : " + path);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
