/*
 * Holds one spouse's record as a mutable bean: identity, contact details, household registration,
 * three kinds of address, bank details and a six-level area code, plus the keys tying the record
 * to a user, an apply year and a policy. Values enter only through setters or by rebuilding from a
 * Parcel. writeToParcel writes every field in one fixed order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Those two lists must always be
 * changed together. toString prints every field for logging.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配偶信息
 */
public class SpouseInformationModel implements Parcelable {
    /**
     * String fields start as empty text, so getters on a freshly constructed object return ""
     * rather than null; SpouseFaceImg is the one string left without an initializer.
     */
    private String SpouseName = "";//名字
    private String SpouseIDCardNo = "";//身份证标号
    private String SpouseWorkUnits = "";//工作单位
    /**
     * With no initializer this stays null until set, unlike its neighbours; Parcel.writeString and
     * readString carry a null through the round trip unchanged.
     */
    private String SpouseFaceImg;//图片
    private String UserGUID = "";//用户唯一标识
    private String SpousePhone = "";//联系电话
    /**
     * These three codes start at -1, while Id, ApplyYear, PolicyID and SpouseAge start at Java's
     * default 0; a parcel round trip preserves whichever value is present.
     */
    private int SpouseAccountType = -1;//户籍类别
    private int SpouseCertificatetype = -1;//证件类型
    private int SpouseMaritalStatus = -1;//婚姻状况
    private String SpouseSex = "";//性别
    private String SettingFamilyTime = "";//立户时间
    private int Id;//id
    private String SpouseBirthday = "";//出生日期
    private int ApplyYear;//申请年份
    private int PolicyID;//政策ID
    /**
     * Stored independently of SpouseBirthday; nothing in this class derives the age from the
     * birthday, so callers must keep the two consistent themselves.
     */
    private int SpouseAge;//配偶的年龄信息
    /**
     * Each address kind (account, default, today) is kept as three separate strings: a code, a
     * short text and a full text; no setter updates the others in its group.
     */
    private String SpouseAccountAddressCode = "";//户籍地址编码
    private String SpouseAccountAddressInfo = "";//户籍地址信息
    private String SpouseAccountAddressLangInfo = "";//户籍完整地址信息
    private String SpouseDefaultAddressCode = "";//常住地址编码
    private String SpouseDefaultAddressInfo = "";//常住地址信息
    private String SpouseDefaultAddresslangInfo = "";//常住完整地址
    private String SpouseTodayAddressCode = "";//当前地址
    private String SpouseTodayAddressInfo = "";//当前信息
    private String SpouseTodayAddressLangInfo = "";//当前完整地址
    private String SpouseBankNo = "";//银行卡号
    private String SpouseBankName = "";//银行名称
    /**
     * Six area levels are stored as independent strings; nothing here checks that a lower level
     * belongs to the level above it.
     */
    private String SpouseAreaCodeSheng = "";//省
    private String SpouseAreaCodeShi = "";//市
    private String SpouseAreaCodeQu = "";//县区
    private String SpouseAreaCodeZhen = "";//乡镇
    private String SpouseAreaCodeCun = "";//村
    private String SpouseAreaCodeZu = "";//组
    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects.
     * createFromParcel delegates to the private constructor, and newArray returns an array whose
     * slots are all null.
     */
    public static final android.os.Parcelable.Creator<SpouseInformationModel> CREATOR = new android.os.Parcelable.Creator<SpouseInformationModel>() {
        @Override
        public SpouseInformationModel createFromParcel(Parcel in) {
            return new SpouseInformationModel(in);
        }

        @Override
        public SpouseInformationModel[] newArray(int size) {
            return new SpouseInformationModel[size];
        }
    };

    /**
     * Getters below return the stored reference or value directly, with no defaulting or copying.
     */
    public int getApplyYear() {
        return ApplyYear;
    }

    public int getId() {
        return Id;
    }

    public int getPolicyID() {
        return PolicyID;
    }

    public String getSettingFamilyTime() {
        return SettingFamilyTime;
    }

    public String getSpouseAccountAddressCode() {
        return SpouseAccountAddressCode;
    }

    public String getSpouseAccountAddressInfo() {
        return SpouseAccountAddressInfo;
    }

    public String getSpouseAccountAddressLangInfo() {
        return SpouseAccountAddressLangInfo;
    }

    public int getSpouseAccountType() {
        return SpouseAccountType;
    }

    public int getSpouseAge() {
        return SpouseAge;
    }

    public String getSpouseAreaCodeCun() {
        return SpouseAreaCodeCun;
    }

    public String getSpouseAreaCodeQu() {
        return SpouseAreaCodeQu;
    }

    public String getSpouseAreaCodeSheng() {
        return SpouseAreaCodeSheng;
    }

    public String getSpouseAreaCodeShi() {
        return SpouseAreaCodeShi;
    }

    public String getSpouseAreaCodeZhen() {
        return SpouseAreaCodeZhen;
    }

    public String getSpouseAreaCodeZu() {
        return SpouseAreaCodeZu;
    }

    public String getSpouseBankName() {
        return SpouseBankName;
    }

    public String getSpouseBankNo() {
        return SpouseBankNo;
    }

    public String getSpouseBirthday() {
        return SpouseBirthday;
    }

    public int getSpouseCertificatetype() {
        return SpouseCertificatetype;
    }

    public String getSpouseDefaultAddressCode() {
        return SpouseDefaultAddressCode;
    }

    public String getSpouseDefaultAddressInfo() {
        return SpouseDefaultAddressInfo;
    }

    public String getSpouseDefaultAddresslangInfo() {
        return SpouseDefaultAddresslangInfo;
    }

    /**
     * Returns null on an object built with the no-arg constructor if no setter has been called,
     * because this field has no initializer.
     */
    public String getSpouseFaceImg() {
        return SpouseFaceImg;
    }

    public String getSpouseIDCardNo() {
        return SpouseIDCardNo;
    }

    public int getSpouseMaritalStatus() {
        return SpouseMaritalStatus;
    }

    public String getSpouseName() {
        return SpouseName;
    }

    public String getSpousePhone() {
        return SpousePhone;
    }

    public String getSpouseSex() {
        return SpouseSex;
    }

    public String getSpouseTodayAddressCode() {
        return SpouseTodayAddressCode;
    }

    public String getSpouseTodayAddressInfo() {
        return SpouseTodayAddressInfo;
    }

    public String getSpouseTodayAddressLangInfo() {
        return SpouseTodayAddressLangInfo;
    }

    public String getSpouseWorkUnits() {
        return SpouseWorkUnits;
    }

    public String getUserGUID() {
        return UserGUID;
    }

    /**
     * Setters below assign without validation; passing null replaces the empty-text default, and a
     * later toString then shows 'null'.
     */
    public void setApplyYear(int applyYear) {
        ApplyYear = applyYear;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setPolicyID(int policyID) {
        PolicyID = policyID;
    }

    public void setSettingFamilyTime(String settingFamilyTime) {
        SettingFamilyTime = settingFamilyTime;
    }

    public void setSpouseAccountAddressCode(String spouseAccountAddressCode) {
        SpouseAccountAddressCode = spouseAccountAddressCode;
    }

    public void setSpouseAccountAddressInfo(String spouseAccountAddressInfo) {
        SpouseAccountAddressInfo = spouseAccountAddressInfo;
    }

    public void setSpouseAccountAddressLangInfo(String spouseAccountAddressLangInfo) {
        SpouseAccountAddressLangInfo = spouseAccountAddressLangInfo;
    }

    public void setSpouseAccountType(int spouseAccountType) {
        SpouseAccountType = spouseAccountType;
    }

    public void setSpouseAge(int spouseAge) {
        SpouseAge = spouseAge;
    }

    public void setSpouseAreaCodeCun(String spouseAreaCodeCun) {
        SpouseAreaCodeCun = spouseAreaCodeCun;
    }

    public void setSpouseAreaCodeQu(String spouseAreaCodeQu) {
        SpouseAreaCodeQu = spouseAreaCodeQu;
    }

    public void setSpouseAreaCodeSheng(String spouseAreaCodeSheng) {
        SpouseAreaCodeSheng = spouseAreaCodeSheng;
    }

    public void setSpouseAreaCodeShi(String spouseAreaCodeShi) {
        SpouseAreaCodeShi = spouseAreaCodeShi;
    }

    public void setSpouseAreaCodeZhen(String spouseAreaCodeZhen) {
        SpouseAreaCodeZhen = spouseAreaCodeZhen;
    }

    public void setSpouseAreaCodeZu(String spouseAreaCodeZu) {
        SpouseAreaCodeZu = spouseAreaCodeZu;
    }

    public void setSpouseBankName(String spouseBankName) {
        SpouseBankName = spouseBankName;
    }

    public void setSpouseBankNo(String spouseBankNo) {
        SpouseBankNo = spouseBankNo;
    }

    public void setSpouseBirthday(String spouseBirthday) {
        SpouseBirthday = spouseBirthday;
    }

    public void setSpouseCertificatetype(int spouseCertificatetype) {
        SpouseCertificatetype = spouseCertificatetype;
    }

    public void setSpouseDefaultAddressCode(String spouseDefaultAddressCode) {
        SpouseDefaultAddressCode = spouseDefaultAddressCode;
    }

    public void setSpouseDefaultAddressInfo(String spouseDefaultAddressInfo) {
        SpouseDefaultAddressInfo = spouseDefaultAddressInfo;
    }

    public void setSpouseDefaultAddresslangInfo(String spouseDefaultAddresslangInfo) {
        SpouseDefaultAddresslangInfo = spouseDefaultAddresslangInfo;
    }

    public void setSpouseFaceImg(String spouseFaceImg) {
        SpouseFaceImg = spouseFaceImg;
    }

    public void setSpouseIDCardNo(String spouseIDCardNo) {
        SpouseIDCardNo = spouseIDCardNo;
    }

    public void setSpouseMaritalStatus(int spouseMaritalStatus) {
        SpouseMaritalStatus = spouseMaritalStatus;
    }

    public void setSpouseName(String spouseName) {
        SpouseName = spouseName;
    }

    public void setSpousePhone(String spousePhone) {
        SpousePhone = spousePhone;
    }

    public void setSpouseSex(String spouseSex) {
        SpouseSex = spouseSex;
    }

    public void setSpouseTodayAddressCode(String spouseTodayAddressCode) {
        SpouseTodayAddressCode = spouseTodayAddressCode;
    }

    public void setSpouseTodayAddressInfo(String spouseTodayAddressInfo) {
        SpouseTodayAddressInfo = spouseTodayAddressInfo;
    }

    public void setSpouseTodayAddressLangInfo(String spouseTodayAddressLangInfo) {
        SpouseTodayAddressLangInfo = spouseTodayAddressLangInfo;
    }

    public void setSpouseWorkUnits(String spouseWorkUnits) {
        SpouseWorkUnits = spouseWorkUnits;
    }

    public void setUserGUID(String userGUID) {
        UserGUID = userGUID;
    }

    /**
     * Concatenates all fields in declaration order; string fields are quoted, so a null prints as
     * 'null'. The output includes the ID card, phone and bank numbers verbatim.
     */
    @Override
    public String toString() {
        return "SpouseInformationModel{" +
                "SpouseName='" + SpouseName + '\'' +
                ", SpouseIDCardNo='" + SpouseIDCardNo + '\'' +
                ", SpouseWorkUnits='" + SpouseWorkUnits + '\'' +
                ", SpouseFaceImg='" + SpouseFaceImg + '\'' +
                ", UserGUID='" + UserGUID + '\'' +
                ", SpousePhone='" + SpousePhone + '\'' +
                ", SpouseAccountType=" + SpouseAccountType +
                ", SpouseCertificatetype=" + SpouseCertificatetype +
                ", SpouseMaritalStatus=" + SpouseMaritalStatus +
                ", SpouseSex='" + SpouseSex + '\'' +
                ", SettingFamilyTime='" + SettingFamilyTime + '\'' +
                ", Id=" + Id +
                ", SpouseBirthday='" + SpouseBirthday + '\'' +
                ", ApplyYear=" + ApplyYear +
                ", PolicyID=" + PolicyID +
                ", SpouseAge=" + SpouseAge +
                ", SpouseAccountAddressCode='" + SpouseAccountAddressCode + '\'' +
                ", SpouseAccountAddressInfo='" + SpouseAccountAddressInfo + '\'' +
                ", SpouseAccountAddressLangInfo='" + SpouseAccountAddressLangInfo + '\'' +
                ", SpouseDefaultAddressCode='" + SpouseDefaultAddressCode + '\'' +
                ", SpouseDefaultAddressInfo='" + SpouseDefaultAddressInfo + '\'' +
                ", SpouseDefaultAddresslangInfo='" + SpouseDefaultAddresslangInfo + '\'' +
                ", SpouseTodayAddressCode='" + SpouseTodayAddressCode + '\'' +
                ", SpouseTodayAddressInfo='" + SpouseTodayAddressInfo + '\'' +
                ", SpouseTodayAddressLangInfo='" + SpouseTodayAddressLangInfo + '\'' +
                ", SpouseBankNo='" + SpouseBankNo + '\'' +
                ", SpouseBankName='" + SpouseBankName + '\'' +
                ", SpouseAreaCodeSheng='" + SpouseAreaCodeSheng + '\'' +
                ", SpouseAreaCodeShi='" + SpouseAreaCodeShi + '\'' +
                ", SpouseAreaCodeQu='" + SpouseAreaCodeQu + '\'' +
                ", SpouseAreaCodeZhen='" + SpouseAreaCodeZhen + '\'' +
                ", SpouseAreaCodeCun='" + SpouseAreaCodeCun + '\'' +
                ", SpouseAreaCodeZu='" + SpouseAreaCodeZu + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence of writes here is the wire format: 33 values, 26 strings and 7 ints. flags is
     * not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SpouseName);
        dest.writeString(SpouseIDCardNo);
        dest.writeString(SpouseWorkUnits);
        dest.writeString(SpouseFaceImg);
        dest.writeString(UserGUID);
        dest.writeString(SpousePhone);
        // Ints are interleaved with strings, so the reader must call readInt at exactly these
        // positions. For example, moving this write after the next writeString would make the
        // constructor read an int where a string length was expected, and every later field would
        // come back wrong.
        dest.writeInt(SpouseAccountType);
        dest.writeInt(SpouseCertificatetype);
        dest.writeInt(SpouseMaritalStatus);
        dest.writeString(SpouseSex);
        dest.writeString(SettingFamilyTime);
        // Id sits between two strings rather than with the other ints; its position matters only
        // in that it must match the constructor.
        dest.writeInt(Id);
        dest.writeString(SpouseBirthday);
        dest.writeInt(ApplyYear);
        dest.writeInt(PolicyID);
        dest.writeInt(SpouseAge);
        dest.writeString(SpouseAccountAddressCode);
        dest.writeString(SpouseAccountAddressInfo);
        dest.writeString(SpouseAccountAddressLangInfo);
        dest.writeString(SpouseDefaultAddressCode);
        dest.writeString(SpouseDefaultAddressInfo);
        dest.writeString(SpouseDefaultAddresslangInfo);
        dest.writeString(SpouseTodayAddressCode);
        dest.writeString(SpouseTodayAddressInfo);
        dest.writeString(SpouseTodayAddressLangInfo);
        dest.writeString(SpouseBankNo);
        dest.writeString(SpouseBankName);
        dest.writeString(SpouseAreaCodeSheng);
        dest.writeString(SpouseAreaCodeShi);
        dest.writeString(SpouseAreaCodeQu);
        dest.writeString(SpouseAreaCodeZhen);
        dest.writeString(SpouseAreaCodeCun);
        dest.writeString(SpouseAreaCodeZu);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. If a field is added to one side
     * only, every value after it shifts by one slot and is misread. Field initializers run first,
     * but each one is overwritten here, including with nulls carried in the parcel.
     */
    private SpouseInformationModel(Parcel in) {
        this.SpouseName = in.readString();
        this.SpouseIDCardNo = in.readString();
        this.SpouseWorkUnits = in.readString();
        this.SpouseFaceImg = in.readString();
        this.UserGUID = in.readString();
        this.SpousePhone = in.readString();
        this.SpouseAccountType = in.readInt();
        this.SpouseCertificatetype = in.readInt();
        this.SpouseMaritalStatus = in.readInt();
        this.SpouseSex = in.readString();
        this.SettingFamilyTime = in.readString();
        this.Id = in.readInt();
        this.SpouseBirthday = in.readString();
        this.ApplyYear = in.readInt();
        this.PolicyID = in.readInt();
        this.SpouseAge = in.readInt();
        this.SpouseAccountAddressCode = in.readString();
        this.SpouseAccountAddressInfo = in.readString();
        this.SpouseAccountAddressLangInfo = in.readString();
        this.SpouseDefaultAddressCode = in.readString();
        this.SpouseDefaultAddressInfo = in.readString();
        this.SpouseDefaultAddresslangInfo = in.readString();
        this.SpouseTodayAddressCode = in.readString();
        this.SpouseTodayAddressInfo = in.readString();
        this.SpouseTodayAddressLangInfo = in.readString();
        this.SpouseBankNo = in.readString();
        this.SpouseBankName = in.readString();
        this.SpouseAreaCodeSheng = in.readString();
        this.SpouseAreaCodeShi = in.readString();
        this.SpouseAreaCodeQu = in.readString();
        this.SpouseAreaCodeZhen = in.readString();
        this.SpouseAreaCodeCun = in.readString();
        this.SpouseAreaCodeZu = in.readString();
    }

    /**
     * Leaves every field at its initializer: empty strings, -1 for the three codes, 0 for the
     * other ints, and null for SpouseFaceImg.
     */
    public SpouseInformationModel() {
    }

}
