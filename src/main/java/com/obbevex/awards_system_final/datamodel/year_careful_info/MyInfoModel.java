/*
 * Carries one person's profile for a family record (identity, contact, household and marital
 * codes, three address groups, bank details and two sets of six area-code parts) and passes it
 * between Android components through a Parcel. Every string field starts as "", and Sex,
 * AccountType and MaritalStatus start at -1, so a fresh instance can be told apart from one filled
 * with real zero codes. writeToParcel and the private Parcel constructor handle all forty-five
 * fields in one fixed order, and CREATOR exposes that constructor to the platform. The setters
 * store values without checks, so the caller is responsible for keeping related fields consistent.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 1．	SettingFamilyTime 新增家庭时间
 * 2．	Id 主键ID
 * 3．	UserGUID 用户GUID
 * 4．	FamilyId 家庭ID
 * 5．	SpouseGUID 配偶GUID
 * 6．	Phone 联系电话
 * 7．	IDCardNo 身份证号码
 * 8．	Name 用户姓名
 * 9．	Sex 用户性别
 * 10．	Birthday 出生年月日
 * 11．	AccountType 户口类型
 * 12．	MaritalStatus 婚姻状态
 * 13．	UserFaceImg 用户头像路径
 * 14．	UserWorkUnits 用户工作单位
 * 15．	UserCertificatetype 证件类型
 * 16．	ApplyYear 申请年份
 * 17．	PolicyID 申报ID
 * 18．	IncludeDocuments 当前成员包含的成员列表
 * 19．	FamilyType 家庭类型
 * 20．	UserAge 用户年龄
 * 21－29．	账户、默认、现居住地址的代码及文字说明
 * AreaCode*	账户地址的省市区镇村组代码
 * TodayAreaCode*	现居住地址的省市区镇村组代码
 */

public class MyInfoModel implements Parcelable {
    /**
     * The "" initialisers make getters on a new instance return empty text instead of null. This
     * holds only until a setter receives null or a parcel carries a null string.
     */
    private String SettingFamilyTime = "";
    private int Id;
    private String UserGUID = "";
    private int FamilyId;
    private String SpouseGUID = "";
    private String Phone = "";
    private String IDCardNo = "";
    private String Name = "";
    /**
     * Starts at -1 instead of 0 so that code can tell an unset value from a stored zero.
     * AccountType and MaritalStatus use the same marker.
     */
    private int Sex = -1;
    private String Birthday = "";
    private int AccountType = -1;
    private int MaritalStatus = -1;
    private String UserFaceImg = "";
    private String UserWorkUnits = "";
    /**
     * Set explicitly to 0, which is the same value the int default would give. Unlike the three
     * codes above, this one has no separate unset marker.
     */
    private int UserCertificatetype = 0;
    /**
     * These ints and the others without initialisers start at 0, so an unset value and a real 0
     * look the same.
     */
    private int ApplyYear;
    private int PolicyID;
    private String IncludeDocuments = "";
    private int FamilyType;
    private int UserAge;
    /**
     * Each of the three address groups keeps a code, an info text and a lang-info text as separate
     * strings. Setting one does not update the other two.
     */
    private String UserAcoountAddressCode = "";
    private String UserAcoountAddressInfo = "";
    private String UserAcoountAddressLangInfo = "";
    private String UserDefaultAddressCode = "";
    private String UserDefaultAddressInfo = "";
    private String UserDefaultAddressLangInfo = "";
    private String UserTodayAddressCode = "";
    private String UserTodayAddressInfo = "";
    private String UserTodayAddressLangInfo = "";
    private String UserBankNo = "";
    private String UserBankName = "";
    private int ExamineType;
    private int ImmigrEmigraState;

    /**
     * The six parts are stored separately and are never joined or split here. Nothing in this
     * class derives them from UserAcoountAddressCode or the reverse.
     */
    private String AreaCodeSheng = ""; //省代码
    private String AreaCodeShi = ""; //  市代码
    private String AreaCodeQu = ""; //  区代码
    private String AreaCodeZhen = ""; //  镇代码
    private String AreaCodeCun = ""; //  村代码
    private String AreaCodeZu = ""; //  组代码

    /**
     * This second set of six parts is independent of the AreaCode set. Copying one set into the
     * other is left to the caller.
     */
    private String TodayAreaCodeSheng = ""; //省代码
    private String TodayAreaCodeShi = ""; //  市代码
    private String TodayAreaCodeQu = ""; //  区代码
    private String TodayAreaCodeZhen = ""; //  镇代码
    private String TodayAreaCodeCun = ""; //  村代码
    private String TodayAreaCodeZu = ""; //  组代码

    /**
     * Keeps every field initialiser: "" for strings, -1 for the three codes and 0 for the
     * remaining ints.
     */
    public MyInfoModel() {
    }

    /**
     * Sets six identity fields and leaves the other thirty-nine at their initial values. Passing
     * null for any string parameter replaces the "" default with null.
     */
    public MyInfoModel(String userGUID, String phone, String idCardNo, String name, int sex, String birthday) {
        UserGUID = userGUID;
        Phone = phone;
        IDCardNo = idCardNo;
        Name = name;
        Sex = sex;
        Birthday = birthday;
    }


    /**
     * Each getter returns the stored value directly and applies no default in place of null.
     */
    public int getAccountType() {
        return AccountType;
    }

    public int getApplyYear() {
        return ApplyYear;
    }

    public String getAreaCodeCun() {
        return AreaCodeCun;
    }

    public String getAreaCodeQu() {
        return AreaCodeQu;
    }

    public String getAreaCodeSheng() {
        return AreaCodeSheng;
    }

    public String getAreaCodeShi() {
        return AreaCodeShi;
    }

    public String getAreaCodeZhen() {
        return AreaCodeZhen;
    }

    public String getAreaCodeZu() {
        return AreaCodeZu;
    }

    /**
     * Returns the text exactly as stored. No date format is checked or parsed anywhere in this
     * class.
     */
    public String getBirthday() {
        return Birthday;
    }

    public int getExamineType() {
        return ExamineType;
    }

    public int getFamilyId() {
        return FamilyId;
    }

    public int getFamilyType() {
        return FamilyType;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public int getId() {
        return Id;
    }

    public int getImmigrEmigraState() {
        return ImmigrEmigraState;
    }

    /**
     * Returns one string as stored. This class never splits it into separate entries.
     */
    public String getIncludeDocuments() {
        return IncludeDocuments;
    }

    public int getMaritalStatus() {
        return MaritalStatus;
    }

    public String getName() {
        return Name;
    }

    public String getPhone() {
        return Phone;
    }

    public int getPolicyID() {
        return PolicyID;
    }

    public String getSettingFamilyTime() {
        return SettingFamilyTime;
    }

    public int getSex() {
        return Sex;
    }

    public String getSpouseGUID() {
        return SpouseGUID;
    }

    public String getTodayAreaCodeCun() {
        return TodayAreaCodeCun;
    }

    public String getTodayAreaCodeQu() {
        return TodayAreaCodeQu;
    }

    public String getTodayAreaCodeSheng() {
        return TodayAreaCodeSheng;
    }

    public String getTodayAreaCodeShi() {
        return TodayAreaCodeShi;
    }

    public String getTodayAreaCodeZhen() {
        return TodayAreaCodeZhen;
    }

    public String getTodayAreaCodeZu() {
        return TodayAreaCodeZu;
    }

    public String getUserAcoountAddressCode() {
        return UserAcoountAddressCode;
    }

    public String getUserAcoountAddressInfo() {
        return UserAcoountAddressInfo;
    }

    public String getUserAcoountAddressLangInfo() {
        return UserAcoountAddressLangInfo;
    }

    /**
     * Returned as stored and never computed from Birthday here, so the two disagree if only one of
     * them is updated.
     */
    public int getUserAge() {
        return UserAge;
    }

    public String getUserBankName() {
        return UserBankName;
    }

    /**
     * Kept as a String, so leading zeros and long digit runs pass through unchanged.
     */
    public String getUserBankNo() {
        return UserBankNo;
    }

    public int getUserCertificatetype() {
        return UserCertificatetype;
    }

    public String getUserDefaultAddressCode() {
        return UserDefaultAddressCode;
    }

    public String getUserDefaultAddressInfo() {
        return UserDefaultAddressInfo;
    }

    public String getUserDefaultAddressLangInfo() {
        return UserDefaultAddressLangInfo;
    }

    public String getUserFaceImg() {
        return UserFaceImg;
    }

    public String getUserGUID() {
        return UserGUID;
    }

    public String getUserTodayAddressCode() {
        return UserTodayAddressCode;
    }

    public String getUserTodayAddressInfo() {
        return UserTodayAddressInfo;
    }

    public String getUserTodayAddressLangInfo() {
        return UserTodayAddressLangInfo;
    }


    public String getUserWorkUnits() {
        return UserWorkUnits;
    }

    /**
     * The setters assign without validation or range checks. For example, setAccountType(-7) or
     * setSex(5) is stored as given.
     */
    public void setAccountType(int accountType) {
        AccountType = accountType;
    }

    public void setApplyYear(int applyYear) {
        ApplyYear = applyYear;
    }

    public void setAreaCodeCun(String areaCodeCun) {
        AreaCodeCun = areaCodeCun;
    }

    public void setAreaCodeQu(String areaCodeQu) {
        AreaCodeQu = areaCodeQu;
    }

    public void setAreaCodeSheng(String areaCodeSheng) {
        AreaCodeSheng = areaCodeSheng;
    }

    public void setAreaCodeShi(String areaCodeShi) {
        AreaCodeShi = areaCodeShi;
    }

    public void setAreaCodeZhen(String areaCodeZhen) {
        AreaCodeZhen = areaCodeZhen;
    }

    public void setAreaCodeZu(String areaCodeZu) {
        AreaCodeZu = areaCodeZu;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public void setExamineType(int examineType) {
        ExamineType = examineType;
    }

    public void setFamilyId(int familyId) {
        FamilyId = familyId;
    }

    public void setFamilyType(int familyType) {
        FamilyType = familyType;
    }

    /**
     * this. is required because the parameter has exactly the field's name. Without it, the
     * assignment would copy the parameter onto itself and leave the field unchanged.
     */
    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setImmigrEmigraState(int immigrEmigraState) {
        ImmigrEmigraState = immigrEmigraState;
    }

    public void setIncludeDocuments(String includeDocuments) {
        IncludeDocuments = includeDocuments;
    }

    public void setMaritalStatus(int maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setPolicyID(int policyID) {
        PolicyID = policyID;
    }

    public void setSettingFamilyTime(String settingFamilyTime) {
        SettingFamilyTime = settingFamilyTime;
    }

    /**
     * Passing -1 restores the unset marker that the field starts with.
     */
    public void setSex(int sex) {
        Sex = sex;
    }

    public void setSpouseGUID(String spouseGUID) {
        SpouseGUID = spouseGUID;
    }

    public void setTodayAreaCodeCun(String todayAreaCodeCun) {
        TodayAreaCodeCun = todayAreaCodeCun;
    }

    public void setTodayAreaCodeQu(String todayAreaCodeQu) {
        TodayAreaCodeQu = todayAreaCodeQu;
    }

    public void setTodayAreaCodeSheng(String todayAreaCodeSheng) {
        TodayAreaCodeSheng = todayAreaCodeSheng;
    }

    public void setTodayAreaCodeShi(String todayAreaCodeShi) {
        TodayAreaCodeShi = todayAreaCodeShi;
    }

    public void setTodayAreaCodeZhen(String todayAreaCodeZhen) {
        TodayAreaCodeZhen = todayAreaCodeZhen;
    }

    public void setTodayAreaCodeZu(String todayAreaCodeZu) {
        TodayAreaCodeZu = todayAreaCodeZu;
    }

    public void setUserAcoountAddressCode(String userAcoountAddressCode) {
        UserAcoountAddressCode = userAcoountAddressCode;
    }

    public void setUserAcoountAddressInfo(String userAcoountAddressInfo) {
        UserAcoountAddressInfo = userAcoountAddressInfo;
    }

    public void setUserAcoountAddressLangInfo(String userAcoountAddressLangInfo) {
        UserAcoountAddressLangInfo = userAcoountAddressLangInfo;
    }

    /**
     * Does not touch Birthday. Age and birth date must be updated together by the caller if they
     * are to agree.
     */
    public void setUserAge(int userAge) {
        UserAge = userAge;
    }

    public void setUserBankName(String userBankName) {
        UserBankName = userBankName;
    }

    public void setUserBankNo(String userBankNo) {
        UserBankNo = userBankNo;
    }

    public void setUserCertificatetype(int userCertificatetype) {
        UserCertificatetype = userCertificatetype;
    }

    public void setUserDefaultAddressCode(String userDefaultAddressCode) {
        UserDefaultAddressCode = userDefaultAddressCode;
    }

    public void setUserDefaultAddressInfo(String userDefaultAddressInfo) {
        UserDefaultAddressInfo = userDefaultAddressInfo;
    }

    public void setUserDefaultAddressLangInfo(String userDefaultAddressLangInfo) {
        UserDefaultAddressLangInfo = userDefaultAddressLangInfo;
    }

    public void setUserFaceImg(String userFaceImg) {
        UserFaceImg = userFaceImg;
    }

    public void setUserGUID(String userGUID) {
        UserGUID = userGUID;
    }

    public void setUserTodayAddressCode(String userTodayAddressCode) {
        UserTodayAddressCode = userTodayAddressCode;
    }

    public void setUserTodayAddressInfo(String userTodayAddressInfo) {
        UserTodayAddressInfo = userTodayAddressInfo;
    }

    public void setUserTodayAddressLangInfo(String userTodayAddressLangInfo) {
        UserTodayAddressLangInfo = userTodayAddressLangInfo;
    }

    public void setUserWorkUnits(String userWorkUnits) {
        UserWorkUnits = userWorkUnits;
    }

    @Override
    public String toString() {
        // Lists all forty-five fields in declaration order, with strings in single quotes. A null
        // string prints as 'null', which cannot be told apart from the literal text "null".
        return "MyInfoModel{" +
                "SettingFamilyTime='" + SettingFamilyTime + '\'' +
                ", Id=" + Id +
                ", UserGUID='" + UserGUID + '\'' +
                ", FamilyId=" + FamilyId +
                ", SpouseGUID='" + SpouseGUID + '\'' +
                ", Phone='" + Phone + '\'' +
                ", IDCardNo='" + IDCardNo + '\'' +
                ", Name='" + Name + '\'' +
                ", Sex=" + Sex +
                ", Birthday='" + Birthday + '\'' +
                ", AccountType=" + AccountType +
                ", MaritalStatus=" + MaritalStatus +
                ", UserFaceImg='" + UserFaceImg + '\'' +
                ", UserWorkUnits='" + UserWorkUnits + '\'' +
                ", UserCertificatetype=" + UserCertificatetype +
                ", ApplyYear=" + ApplyYear +
                ", PolicyID=" + PolicyID +
                ", IncludeDocuments='" + IncludeDocuments + '\'' +
                ", FamilyType=" + FamilyType +
                ", UserAge=" + UserAge +
                ", UserAcoountAddressCode='" + UserAcoountAddressCode + '\'' +
                ", UserAcoountAddressInfo='" + UserAcoountAddressInfo + '\'' +
                ", UserAcoountAddressLangInfo='" + UserAcoountAddressLangInfo + '\'' +
                ", UserDefaultAddressCode='" + UserDefaultAddressCode + '\'' +
                ", UserDefaultAddressInfo='" + UserDefaultAddressInfo + '\'' +
                ", UserDefaultAddressLangInfo='" + UserDefaultAddressLangInfo + '\'' +
                ", UserTodayAddressCode='" + UserTodayAddressCode + '\'' +
                ", UserTodayAddressInfo='" + UserTodayAddressInfo + '\'' +
                ", UserTodayAddressLangInfo='" + UserTodayAddressLangInfo + '\'' +
                ", UserBankNo='" + UserBankNo + '\'' +
                ", UserBankName='" + UserBankName + '\'' +
                ", ExamineType=" + ExamineType +
                ", ImmigrEmigraState=" + ImmigrEmigraState +
                ", AreaCodeSheng='" + AreaCodeSheng + '\'' +
                ", AreaCodeShi='" + AreaCodeShi + '\'' +
                ", AreaCodeQu='" + AreaCodeQu + '\'' +
                ", AreaCodeZhen='" + AreaCodeZhen + '\'' +
                ", AreaCodeCun='" + AreaCodeCun + '\'' +
                ", AreaCodeZu='" + AreaCodeZu + '\'' +
                ", TodayAreaCodeSheng='" + TodayAreaCodeSheng + '\'' +
                ", TodayAreaCodeShi='" + TodayAreaCodeShi + '\'' +
                ", TodayAreaCodeQu='" + TodayAreaCodeQu + '\'' +
                ", TodayAreaCodeZhen='" + TodayAreaCodeZhen + '\'' +
                ", TodayAreaCodeCun='" + TodayAreaCodeCun + '\'' +
                ", TodayAreaCodeZu='" + TodayAreaCodeZu + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format, and the Parcel constructor reads it back in the same
        // order. A new field needs one write and one read at matching positions. For example, a
        // write placed after UserAge with its read placed at the end would shift every later
        // string by one slot.
        dest.writeString(this.SettingFamilyTime);
        dest.writeInt(this.Id);
        // writeString accepts null and readString returns it as null, so a null field comes back
        // as null and not as "".
        dest.writeString(this.UserGUID);
        dest.writeInt(this.FamilyId);
        dest.writeString(this.SpouseGUID);
        dest.writeString(this.Phone);
        dest.writeString(this.IDCardNo);
        dest.writeString(this.Name);
        // The unset marker -1 is written as a plain int, so it is still -1 after unparceling.
        dest.writeInt(this.Sex);
        dest.writeString(this.Birthday);
        dest.writeInt(this.AccountType);
        dest.writeInt(this.MaritalStatus);
        dest.writeString(this.UserFaceImg);
        dest.writeString(this.UserWorkUnits);
        dest.writeInt(this.UserCertificatetype);
        dest.writeInt(this.ApplyYear);
        dest.writeInt(this.PolicyID);
        dest.writeString(this.IncludeDocuments);
        dest.writeInt(this.FamilyType);
        dest.writeInt(this.UserAge);
        dest.writeString(this.UserAcoountAddressCode);
        dest.writeString(this.UserAcoountAddressInfo);
        dest.writeString(this.UserAcoountAddressLangInfo);
        dest.writeString(this.UserDefaultAddressCode);
        dest.writeString(this.UserDefaultAddressInfo);
        dest.writeString(this.UserDefaultAddressLangInfo);
        dest.writeString(this.UserTodayAddressCode);
        dest.writeString(this.UserTodayAddressInfo);
        dest.writeString(this.UserTodayAddressLangInfo);
        dest.writeString(this.UserBankNo);
        dest.writeString(this.UserBankName);
        dest.writeInt(this.ExamineType);
        dest.writeInt(this.ImmigrEmigraState);
        // The twelve area-code strings go last, with the AreaCode set ahead of the TodayAreaCode
        // set.
        dest.writeString(this.AreaCodeSheng);
        dest.writeString(this.AreaCodeShi);
        dest.writeString(this.AreaCodeQu);
        dest.writeString(this.AreaCodeZhen);
        dest.writeString(this.AreaCodeCun);
        dest.writeString(this.AreaCodeZu);
        dest.writeString(this.TodayAreaCodeSheng);
        dest.writeString(this.TodayAreaCodeShi);
        dest.writeString(this.TodayAreaCodeQu);
        dest.writeString(this.TodayAreaCodeZhen);
        dest.writeString(this.TodayAreaCodeCun);
        dest.writeString(this.TodayAreaCodeZu);
    }

    /**
     * Private, so only CREATOR builds instances from a parcel. The field initialisers run before
     * this body, then each field is overwritten from the parcel, so the "" and -1 defaults never
     * survive unparceling.
     */
    private MyInfoModel(Parcel in) {
        this.SettingFamilyTime = in.readString();
        this.Id = in.readInt();
        this.UserGUID = in.readString();
        this.FamilyId = in.readInt();
        this.SpouseGUID = in.readString();
        this.Phone = in.readString();
        this.IDCardNo = in.readString();
        this.Name = in.readString();
        this.Sex = in.readInt();
        this.Birthday = in.readString();
        // Two int reads in a row must match the two int writes for AccountType and MaritalStatus.
        // Swapping them would exchange the values without any error.
        this.AccountType = in.readInt();
        this.MaritalStatus = in.readInt();
        this.UserFaceImg = in.readString();
        this.UserWorkUnits = in.readString();
        this.UserCertificatetype = in.readInt();
        this.ApplyYear = in.readInt();
        this.PolicyID = in.readInt();
        this.IncludeDocuments = in.readString();
        this.FamilyType = in.readInt();
        this.UserAge = in.readInt();
        this.UserAcoountAddressCode = in.readString();
        this.UserAcoountAddressInfo = in.readString();
        this.UserAcoountAddressLangInfo = in.readString();
        this.UserDefaultAddressCode = in.readString();
        this.UserDefaultAddressInfo = in.readString();
        this.UserDefaultAddressLangInfo = in.readString();
        this.UserTodayAddressCode = in.readString();
        this.UserTodayAddressInfo = in.readString();
        this.UserTodayAddressLangInfo = in.readString();
        this.UserBankNo = in.readString();
        this.UserBankName = in.readString();
        this.ExamineType = in.readInt();
        // This is the last int before the twelve trailing strings, so its position sets where the
        // area-code reads begin.
        this.ImmigrEmigraState = in.readInt();
        this.AreaCodeSheng = in.readString();
        this.AreaCodeShi = in.readString();
        this.AreaCodeQu = in.readString();
        this.AreaCodeZhen = in.readString();
        this.AreaCodeCun = in.readString();
        this.AreaCodeZu = in.readString();
        this.TodayAreaCodeSheng = in.readString();
        this.TodayAreaCodeShi = in.readString();
        this.TodayAreaCodeQu = in.readString();
        this.TodayAreaCodeZhen = in.readString();
        this.TodayAreaCodeCun = in.readString();
        // Must be the final read, matching the final write of TodayAreaCodeZu.
        this.TodayAreaCodeZu = in.readString();
    }

    /**
     * Android locates this static field by name when recreating the object from a parcel.
     */
    public static final Creator<MyInfoModel> CREATOR = new Creator<MyInfoModel>() {
        @Override
        public MyInfoModel createFromParcel(Parcel source) {
            // Delegates to the private Parcel constructor, which consumes the fields in
            // writeToParcel order.
            return new MyInfoModel(source);
        }

        @Override
        public MyInfoModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when the platform reads typed
            // arrays of this class.
            return new MyInfoModel[size];
        }
    };
}
