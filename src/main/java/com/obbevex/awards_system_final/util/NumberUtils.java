package com.obbevex.awards_system_final.util;

/**
 * 数字转换
 */
public class NumberUtils {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 阿拉伯数字转中文数字，如 1 为“一”，12 为“十二”，20 为“二十”；
     * 负数或 100 及以上逐位转换
     */
    public static String toChineseNumeral(int number) {
        if (number >= 0 && number < 10) {
            return DIGITS[number];
        }
        if (number >= 10 && number < 100) {
            int tens = number / 10;
            int ones = number % 10;
            return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
        }
        StringBuilder builder = new StringBuilder();
        for (char c : String.valueOf(number).toCharArray()) {
            builder.append(Character.isDigit(c) ? DIGITS[c - '0'] : String.valueOf(c));
        }
        return builder.toString();
    }
}
