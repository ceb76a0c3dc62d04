package com.obbevex.awards_system_final.util;

import android.text.TextUtils;

/**
 * 输入校验
 */
public class ValidateUtils {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isValidPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }

    /**
     * 固定电话：可带 3 至 4 位区号（0 开头，可用 - 连接）的 7 至 8 位号码
     */
    public static boolean isTelephoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("(0\\d{2,3}-?)?\\d{7,8}");
    }

    /**
     * 邮箱
     */
    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 密码：6 至 16 位字母或数字
     */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.matches("[A-Za-z0-9]{6,16}");
    }

    /**
     * 手机号中间四位隐藏，如 138****1234；不是 11 位时原样返回
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 姓名去掉首尾空白，为空时返回空字符串
     */
    public static String formatName(String name) {
        return name == null ? "" : name.trim();
    }

    /**
     * 字符串转 int，为空或不是数字时返回 -1
     */
    public static int parseInt(String value) {
        return parseInt(value, -1);
    }

    /**
     * 字符串转 int，为空或不是数字时返回默认值
     */
    public static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 字符串转 long，为空或不是数字时返回 -1
     */
    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 服务端时间（如 2020-01-02T10:20:30 或 2020-01-02 10:20:30）取日期部分 yyyy-MM-dd；
     * 为空时返回空字符串
     */
    public static String formatDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        return splitTime(time)[0];
    }

    /**
     * 服务端时间显示用：T 换成空格，如 2020-01-02 10:20:30
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        return time.replaceAll("T", " ");
    }

    /**
     * 服务端时间拆成 [日期, 时间]，如 2020-01-02T10:20:30 拆成 [2020-01-02, 10:20:30]；
     * 没有时间部分时第二项为空字符串
     */
    public static String[] splitTime(String time) {
        String[] parts = formatTime(time).trim().split(" +", 2);
        if (parts.length < 2) {
            return new String[]{parts[0], ""};
        }
        return parts;
    }

    /**
     * 去掉接口返回 JSON 前后的空白与 BOM，便于 JSONObject 解析
     */
    public static String normalizeJson(String json) {
        if (json == null) {
            return "";
        }
        String text = json.trim();
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1).trim();
        }
        return text;
    }
}
