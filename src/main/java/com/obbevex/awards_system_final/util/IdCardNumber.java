/*
 * Validates a 15- or 18-character ID card number and extracts its birth date and gender. validate
 * checks emptiness, length, characters, birth date and, for 18 characters only, the check code in
 * that order, so later checks can parse substrings safely. The birth-date getters read fixed
 * positions without validating, while getGender can require validation first.
 */
package com.obbevex.awards_system_final.util;

import android.text.TextUtils;

/**
 * 实现中国身份证号码验证、处理以及计算出生日期和性别的信息。
 *
 *                                      <p>18位（二代带x）身份证最后一位是校验码<br>
 *
 *                                      规則：前面17位号码依次乘以一组系数，然后总和除以11取余数，根据余数查表得到校验码，其中包括罗马数字X。<br>
 *
 *                                      本类对于15位（一代）和18位（二代）身份证都能进行验证、处理和计算。
 */
public class IdCardNumber {

    /**
     * 用来装载身份证号码的值
     */
    private String number;

    /**
     * 初始化类的一个新实例
     *
     * @param number 身份证号码
     */
    public IdCardNumber(String number) {
        // number must not be null, since trim is called on it; lowercase x becomes X so later
        // checks see an uppercase X.
        this.number = number.trim();
        if (!TextUtils.isEmpty(this.number)) {
            this.number = this.number.replace("x", "X");
        }
    }

    /**
     * 获取校验码
     */
    private String getCheckCharacter() {
        if (!hasValidLength()) {
            return "";
        }
        String check = this.number.substring(this.number.length() - 1);
        if ("x".equals(check)) {
            return "X";
        }
        return check;
    }

    /**
     * 计算最后一位验证码
     */
    private String computeCheckCode() {
        if (!hasValidLength()) {
            return "";
        }
        // A 15-character number gets 19 inserted after the six-digit area code, giving exactly the
        // 17 digits the loop weights.
        String num = this.is18Digit() ? this.number : this.number.substring(0, 6) + "19" + this.number.substring(6);
        String[] parity = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
        int[] power = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
        int iSum = 0;
        for (int i = 0; i < 17; i++) {
            iSum += (Integer.parseInt(num.substring(i, i + 1)) * power[i]);
        }
        // The weighted digit sum modulo 11 indexes parity; a sum of 189 gives 189 % 11 = 2, so the
        // check code is X.
        return parity[iSum % 11];
    }

    /**
     * 判断身份证是否只含合法字符
     */
    private boolean hasValidDigits() {
        if (!this.hasValidLength()) {
            return false;
        }
        boolean flag = true;
        // Bytes 48 to 57 are the ASCII digits; in an 18-character number byte 88, an uppercase X,
        // is accepted only at index 17.
        byte[] bArray = this.number.getBytes();
        if (this.is15Digit()) {
            for (int i = 0; i < bArray.length; i++) {
                if ((bArray[i] < 48) || (bArray[i] > 57)) {
                    flag = false;
                    break;
                }
            }
        }
        if (this.is18Digit()) {
            for (int i = 0; i < bArray.length; i++) {
                if (!((bArray[i] >= 48) && (bArray[i] <= 57))) {
                    // 最后一位是验证码
                    if (i == 17 && bArray[i] == 88) {

                    } else {
                        flag = false;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 验证身份证
     *
     * @return 0表示验证成功，1表示身份证为空
     */
    private int validate() {
        // Length must pass before any substring call and the digit check before the birth-date
        // parse, or those calls would throw. Other codes: 2 bad length, 3 bad characters, 4 bad
        // birth date, 5 check-code mismatch.
        if (this.isEmpty()) {
            return 1;
        }
        if (!this.hasValidLength()) {
            return 2;
        }
        if (!this.hasValidDigits()) {
            return 3;
        }
        if (!this.isValidBirthDate()) {
            return 4;
        }
        if (this.is18Digit()) {
            if (!this.getCheckCharacter().equals(this.computeCheckCode())) {
                return 5;
            }
        }
        return 0;
    }

    // 用于验证日期数字
    private boolean isValidBirthDate() {
        // 正常天数
        int[] iDays = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        // 闰年天数
        int[] iLeapDays = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        int iMonth = 0;
        int iDay = 0;
        // 取得月份
        iMonth = this.is15Digit() ? Integer.parseInt(this.number.substring(8, 10)) : Integer
                .parseInt(this.number.substring(10, 12));
        // 取得日期
        iDay = this.is15Digit() ? Integer.parseInt(this.number.substring(10, 12)) : Integer.parseInt(this.number.substring(12, 14));
        // Checked before indexing the day tables, so month 0 or 13 returns false instead of
        // throwing.
        if (iMonth > 12 || iMonth <= 0) {
            return false;
        }
        // Birth date 19880229 passes because 1988 is a leap year, while 19890229 fails.
        if (this.isLeapYear()) {
            if (iDay > iLeapDays[iMonth - 1] || iDay <= 0) {
                return false;
            }
        } else {
            if (iDay > iDays[iMonth - 1] || iDay <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证是否闰年
     */
    private boolean isLeapYear() {
        // A 15-character number's two-digit year is read as 19xx; 1900 divides by 100 but not 400,
        // so it is not a leap year.
        String strYear = this.is15Digit() ? "19" + this.number.substring(6, 8) : this.number.substring(6, 10);
        int iYear = Integer.parseInt(strYear);
        if ((((iYear % 4) == 0) && ((iYear % 100) != 0)) || ((iYear % 400) == 0)) {
            return true;
        } else {
            return false;
        }
    }

    // 判断长度
    private boolean hasValidLength() {
        return this.is15Digit() || this.is18Digit();
    }

    /**
     * 取得出生日
     */
    public String getBirthDay() {
        // Any length other than 15 is read with 18-character positions, so a number shorter than
        // 14 characters throws StringIndexOutOfBoundsException.
        return this.getLength() == 15 ? this.number.substring(10, 12) : this.number.substring(12, 14);
    }

    /**
     * 取得身份证号码的长度
     */
    public int getLength() {
        return this.isEmpty() ? 0 : this.number.length();
    }

    /**
     * 取得出生月
     */
    public String getBirthMonth() {
        return this.getLength() == 15 ? this.number.substring(8, 10) : this.number.substring(10, 12);
    }

    /**
     * 取得出生年
     */
    public String getBirthYear() {
        return this.getLength() == 15 ? "19" + this.number.substring(6, 8) : this.number.substring(6, 10);
    }

    /**
     * 是否是15位身份证
     */
    public boolean is15Digit() {
        return this.getLength() == 15;
    }

    /**
     * 是否是18位身份证
     */
    public boolean is18Digit() {
        return this.getLength() == 18;
    }

    /**
     * 是否为空
     */
    public boolean isEmpty() {
        return this.number == null || this.number.trim().length() <= 0;
    }

    /**
     * 获得顺序码
     */
    private String getSequenceCode(boolean validate) {
        if (validate) {
            if (this.validate() != 0) {
                return "";
            }
        }
        // The three digits before the check digit of an 18-character number, or the last three of
        // a 15-character one.
        return this.getLength() == 15 ? this.number.substring(12, 15) : this.number.substring(14, 17);
    }

    /**
     * 取得性别 根据身份证上的顺序码来决定的，如果是奇数，为男，偶数为女
     *
     * @param validate true 表示先验证身份证，如果通过，才可以获取性别。
     * @return 0，表示女性(female)；1，表示男性(male)，-1，表示错误的身份证
     */
    public int getGender(boolean validate) {
        if (validate) {
            if (this.validate() != 0) {
                return -1;
            }
        }
        // Sequence 123 is odd and gives 1, 124 gives 0; without validation a non-numeric sequence
        // makes parseInt throw NumberFormatException.
        int iResult = Integer.parseInt(this.getSequenceCode(validate)) % 2;
        return iResult == 1 ? 1 : 0;
    }
}
