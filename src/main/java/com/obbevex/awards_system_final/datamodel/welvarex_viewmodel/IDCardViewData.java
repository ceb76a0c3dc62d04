/*
 * Collects the fields read from both sides of an ID card through setters. Only the name and ID
 * number have getters; the other fields can be seen only through toString.
 */
package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

/**
 * 身份证识别结果（正面与反面），供注册页填入姓名和身份证号。
 */
public class IDCardViewData {

    /**
     * The request id is only set and then printed by toString.
     */
    private String requestID;
    private String strName, strSex, strNation;
    /**
     * The birth date is kept as three separate strings that toString joins with hyphens, e.g. year
     * 1990, month 05, day 12 prints as 1990-05-12.
     */
    private String strYear, strMonth, strDay;
    private String strAddress, strID;
    private String strAuthority, strValidity;

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public void setStrSex(String strSex) {
        this.strSex = strSex;
    }

    public void setStrNation(String strNation) {
        this.strNation = strNation;
    }

    public void setStrYear(String strYear) {
        this.strYear = strYear;
    }

    public void setStrMonth(String strMonth) {
        this.strMonth = strMonth;
    }

    public void setStrDay(String strDay) {
        this.strDay = strDay;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public void setStrAuthority(String strAuthority) {
        this.strAuthority = strAuthority;
    }

    public void setStrValidity(String strValidity) {
        this.strValidity = strValidity;
    }

    @Override
    public String toString() {
        // Every field appears in the output, unset ones as null, and the three birth parts appear
        // as one strBirth entry.
        return "IDCardViewData{requestID='" + requestID + "', strName='" + strName + "', strSex='" + strSex
                + "', strNation='" + strNation + "', strBirth='" + strYear + "-" + strMonth + "-" + strDay
                + "', strAddress='" + strAddress + "', strID='" + strID + "', strAuthority='" + strAuthority
                + "', strValidity='" + strValidity + "'}";
    }
}
