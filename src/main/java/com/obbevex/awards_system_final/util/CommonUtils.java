/*
 * Static helpers used across the app: detecting a camera app, validating ID card numbers and
 * yyyy-MM-dd dates, MD5 hashing, formatting and comparing dates, network checks, choosing a
 * picture directory, error reporting and version-check parameters. No method keeps state;
 * formatters and digests are built fresh on each call. Network checks go through NetworkUtils, and
 * error reports go to the analytics agent, using the application instance when the caller gives no
 * context.
 */
package com.obbevex.awards_system_final.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.network.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CommonUtils {

    /**
     * 判断当前设备是否有相机APP
     * @param activity 上下文
     * @return true，有相机APP；false则否。
     */
    public static boolean hasCameraApp(Activity activity) {
        // Asks the package manager which activities can take a photo-capture intent.
        // MATCH_DEFAULT_ONLY counts only activities that accept implicit intents, and an empty
        // list gives false.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfos.size() > 0;
    }

    /**
     * 通过正则表达式验证身份证号码
     *
     * @param idCard 身份证号码
     * @return true，合法身份证；false，非法身份证。
     */
    public static boolean isValidIdCard(String idCard) {
        String regEx; //身份证号码验证的正则表达式
        // Exactly 18 characters selects the 18-digit pattern. Any other length uses the 15-digit
        // pattern, whose parts add up to exactly 15 characters, so a 16- or 17-character input
        // fails. A null idCard throws here.
        if (idCard.length() == 18) {
            //18位数的校验规则
            regEx = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
        } else {
            //15位号码验证规则
            regEx = "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$";
        }
        //假设18位身份证号码:41000119910101123X  410001 19910101 123X
        //^开头
        //[1-9] 第一位1-9中的一个      4
        //\\d{5} 五位数字           10001（前六位省市县地区）
        //(18|19|([23]\\d))         19（年份前两位，取值范围18xx-39xx年）
        //\\d{2}                    91（年份）
        //((0[1-9])|(10|11|12))     01（月份）
        //(([0-2][1-9])|10|20|30|31)01（日期）
        //\\d{3} 三位数字            123（第十七位奇数代表男，偶数代表女）
        //[0-9Xx] 0123456789Xx其中的一个 X（第十八位为校验值）
        //$结尾

        //假设15位身份证号码:410001910101123  410001 910101 123
        //^开头
        //[1-9] 第一位1-9中的一个      4
        //\\d{5} 五位数字           10001（前六位省市县地区）
        //\\d{2}                    91（年份）
        //((0[1-9])|(10|11|12))     01（月份）
        //(([0-2][1-9])|10|20|30|31)01（日期）
        //\\d{2}[0-9Xx]             123（第十五位奇数代表男，偶数代表女）
        //$结尾

        return idCard.matches(regEx);
    }

    /**
     * 校验日期是否合法（格式：yyyy-MM-dd）
     */
    public static boolean isValidDate(String s) {
        // A formatter is built on each call because SimpleDateFormat holds parsing state and must
        // not be shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // 设置lenient为false.
            // 否则SimpleDateFormat会比较宽松地验证日期，比如2007-02-29会被接受，并转换成2007-03-01
            sdf.setLenient(false);
            sdf.parse(s);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * 计算字符串的MD5值（小写十六进制），为空时返回空字符串
     */
    public static String md5(String content) {
        // Null and empty input both return an empty string without hashing.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so for non-ASCII text the hash depends
            // on that charset.
            byte[] bys = digest.digest(content.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : bys) {
                // Masking with 0xFF turns the signed byte into 0 to 255. For example, byte -1
                // becomes 255 and prints ff, while byte 10 prints a and is padded to 0a. The 16
                // digest bytes therefore always give 32 hex characters.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                hexString.append(hex);
            }
            return hexString.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 格式化 Date 为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return formatter.format(date);
    }

    /**
     * 判断日期是否在今日之前
     * @param dateStr 如：2010-10-18
     * @return true,在今日之前，false不在
     */
    public static boolean isBeforeToday(String dateStr) {
        // Starts false, so empty input and unparseable dates both report not before today; the
        // outcome is only printed.
        boolean isBefore = false;
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        if(!TextUtils.isEmpty(dateStr)){
            try {
                Date date = sdf.parse(dateStr);
                isBefore = date.before(today);
                if (isBefore) {
                    System.out.println("该日期早于今日");
                } else {
                    System.out.println("该日期晚于今日");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            System.out.println("日期参数不可为空");
        }
        return isBefore;
    }

    /**
     * 判断网络连接情况
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context) || NetworkUtils.isWifiConnected(context);
    }

    /**
     * 格式化 Date 为 yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return formatter.format(date);
    }

    /**
     * 获取图片存储目录：外部存储可用时使用外部 Pictures 目录（为空则用缓存目录），
     * 否则使用内部 files 目录
     */
    public static String getCacheDirPath(Context context){
        File file;
        // Uses external storage when it is mounted or built in rather than removable.
        // getExternalFilesDir can still return null, and the internal cache directory is used
        // then.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if(null == file) {
                file = context.getCacheDir();
            }
        } else {
            file = context.getFilesDir();
        }
        return file.getAbsolutePath();
    }

    /**
     * Null throwables are ignored; non-null ones are sent with the given context.
     */
    public static void reportError(Context context, Throwable throwable) {
        if (null != throwable) {
            MobclickAgent.reportError(context, throwable);
        }
    }

    public static void reportError(Context context, String error) {
        // Prefixes the caller's simple class name: error timeout from a LoginActivity context is
        // sent as LoginActivity:timeout.
        String msg = context.getClass().getSimpleName()+":"+error;
        MobclickAgent.reportError(context, msg);
    }

    public static void reportError(String className, Throwable throwable) {
        if (null != throwable) {
            // With no context supplied, the application instance serves as the reporting context.
            Context context = JiShengApplication.getInstance();
            MobclickAgent.reportError(context, throwable);
        }
    }

    public static void reportError(String className, String error) {
        // Uses the same prefixing as the context overload but with the given className, e.g.
        // Sync:failed.
        String msg = className+":"+error;
        Context context = JiShengApplication.getInstance();
        MobclickAgent.reportError(context, msg);
    }

    /**
     * 版本更新检查（Version/GetNewVersion）随请求提交的参数：当前应用的版本号与版本名
     */
    public static Map<String, Object> getUpdateOption(Context context) {
        // A TreeMap keeps keys sorted, so VersionCode precedes VersionName whenever the parameters
        // are iterated; the version code is sent as a string.
        Map<String, Object> params = new TreeMap<>();
        params.put("VersionCode", String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put("VersionName", DeviceUtils.getVersionName(context));
        return params;
    }
}
