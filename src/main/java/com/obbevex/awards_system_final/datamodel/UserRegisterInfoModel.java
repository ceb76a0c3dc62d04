/*
 * Holds one user's registration record (identity, account status, area codes and verification
 * settings) and lets Android pass it between components as a Parcelable. Instances are built from
 * a Parcel through CREATOR and the protected constructor, then changed through setters.
 * writeToParcel flattens the same thirty fields in exactly the order the constructor reads them
 * back, and that shared order is the whole wire format. equals and hashCode cover every field, so
 * two records match only when all values agree, and toString prints every field.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is private with a plain getter and setter, and no setter checks or changes its
 * argument, so any value, including null strings, is stored as given. Because a constructor is
 * declared, the class has no no-argument constructor. Adding or removing a field means editing the
 * Parcel constructor, writeToParcel, equals, hashCode and toString together, and keeping the read
 * and write order identical.
 */
public class UserRegisterInfoModel implements Parcelable {
    private int Id;
    private String UserGuid;
    private String Phone;
    private String IDCardNo;
    private int CertificateType;
    private String Name;
    private int Sex;
    private String Birthday;
    private String UserFaceImg;
    private String RegisterTime;
    private String LastLoginTime;
    /**
     * IsLock and IsLogin are plain ints rather than booleans, so equals and hashCode compare the
     * exact number: 1 and 2 count as different values.
     */
    private int IsLock;
    private int UserStatus;
    private String RegistrationID;
    private int IsLogin;
    private String RegistPlace;
    private String OwnAddress;
    private String AreaCode;
    private String AreaInfo;
    private String AreaLangInfo;
    private String AreaCodeSheng;
    private String AreaCodeShi;
    private String AreaCodeQu;
    private String AreaCodeZhen;
    private String AreaCodeCun;
    private String AreaCodeZu;
    /**
     * Each verify flag is paired with a string of the same base name. The boolean travels through
     * the Parcel as a single byte, while the string travels as a string.
     */
    private boolean IsPwdVerify;
    private String PwdVerify;
    private boolean IsGestureVerify;
    private String GestureVerify;

    /**
     * Reads fields in the same fixed order that writeToParcel writes them, and each read consumes
     * the next value in the Parcel. Reordering, adding or skipping a single read here without the
     * same change in writeToParcel shifts every later read onto the wrong field.
     */
    protected UserRegisterInfoModel(Parcel in) {
        Id = in.readInt();
        UserGuid = in.readString();
        Phone = in.readString();
        IDCardNo = in.readString();
        CertificateType = in.readInt();
        Name = in.readString();
        Sex = in.readInt();
        Birthday = in.readString();
        UserFaceImg = in.readString();
        RegisterTime = in.readString();
        LastLoginTime = in.readString();
        IsLock = in.readInt();
        UserStatus = in.readInt();
        // RegistrationID is read between the two int status fields and IsLogin, which mirrors the
        // write order exactly. The position matters, not the field name.
        RegistrationID = in.readString();
        IsLogin = in.readInt();
        RegistPlace = in.readString();
        OwnAddress = in.readString();
        AreaCode = in.readString();
        AreaInfo = in.readString();
        AreaLangInfo = in.readString();
        AreaCodeSheng = in.readString();
        AreaCodeShi = in.readString();
        AreaCodeQu = in.readString();
        AreaCodeZhen = in.readString();
        AreaCodeCun = in.readString();
        AreaCodeZu = in.readString();
        // writeToParcel stores true as byte 1 and false as byte 0, and any nonzero byte reads back
        // as true.
        IsPwdVerify = in.readByte() != 0;
        PwdVerify = in.readString();
        IsGestureVerify = in.readByte() != 0;
        GestureVerify = in.readString();
    }

    /**
     * Android looks up this public static field by name when it unparcels the type. Without it, a
     * UserRegisterInfoModel placed in a Parcel cannot be rebuilt.
     */
    public static final Creator<UserRegisterInfoModel> CREATOR = new Creator<UserRegisterInfoModel>() {
        @Override
        public UserRegisterInfoModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, so all field decoding stays in one place.
            return new UserRegisterInfoModel(in);
        }

        @Override
        public UserRegisterInfoModel[] newArray(int size) {
            // Only allocates the typed array for Android to fill. Every element starts as null.
            return new UserRegisterInfoModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false without dereferencing
        // anything. Subclass instances pass this check.
        if (o instanceof UserRegisterInfoModel == false) return false;
        UserRegisterInfoModel that = (UserRegisterInfoModel) o;
        if (this.getId() != that.getId()) return false;
        if (this.getCertificateType() != that.getCertificateType()) return false;
        if (this.getSex() != that.getSex()) return false;
        if (this.getIsLock() != that.getIsLock()) return false;
        if (this.getUserStatus() != that.getUserStatus()) return false;
        if (this.getIsLogin() != that.getIsLogin()) return false;
        if (this.isIsPwdVerify() != that.isIsPwdVerify()) return false;
        if (this.isIsGestureVerify() != that.isIsGestureVerify()) return false;
        // Null-safe string test: two nulls count as equal, one null against a non-null value is
        // unequal, and otherwise String.equals decides, case-sensitively. For example, Phone "123"
        // against null returns false here.
        if (this.getUserGuid() != null ? !this.getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() != null) return false;
        if (this.getPhone() != null ? !this.getPhone().equals(that.getPhone()) : that.getPhone() != null) return false;
        if (this.getIDCardNo() != null ? !this.getIDCardNo().equals(that.getIDCardNo()) : that.getIDCardNo() != null) return false;
        if (this.getName() != null ? !this.getName().equals(that.getName()) : that.getName() != null) return false;
        if (this.getBirthday() != null ? !this.getBirthday().equals(that.getBirthday()) : that.getBirthday() != null) return false;
        if (this.getUserFaceImg() != null ? !this.getUserFaceImg().equals(that.getUserFaceImg()) : that.getUserFaceImg() != null) return false;
        if (this.getRegisterTime() != null ? !this.getRegisterTime().equals(that.getRegisterTime()) : that.getRegisterTime() != null) return false;
        if (this.getLastLoginTime() != null ? !this.getLastLoginTime().equals(that.getLastLoginTime()) : that.getLastLoginTime() != null) return false;
        if (this.getRegistrationID() != null ? !this.getRegistrationID().equals(that.getRegistrationID()) : that.getRegistrationID() != null) return false;
        if (this.getRegistPlace() != null ? !this.getRegistPlace().equals(that.getRegistPlace()) : that.getRegistPlace() != null) return false;
        if (this.getOwnAddress() != null ? !this.getOwnAddress().equals(that.getOwnAddress()) : that.getOwnAddress() != null) return false;
        if (this.getAreaCode() != null ? !this.getAreaCode().equals(that.getAreaCode()) : that.getAreaCode() != null) return false;
        if (this.getAreaInfo() != null ? !this.getAreaInfo().equals(that.getAreaInfo()) : that.getAreaInfo() != null) return false;
        if (this.getAreaLangInfo() != null ? !this.getAreaLangInfo().equals(that.getAreaLangInfo()) : that.getAreaLangInfo() != null) return false;
        if (this.getAreaCodeSheng() != null ? !this.getAreaCodeSheng().equals(that.getAreaCodeSheng()) : that.getAreaCodeSheng() != null) return false;
        if (this.getAreaCodeShi() != null ? !this.getAreaCodeShi().equals(that.getAreaCodeShi()) : that.getAreaCodeShi() != null) return false;
        if (this.getAreaCodeQu() != null ? !this.getAreaCodeQu().equals(that.getAreaCodeQu()) : that.getAreaCodeQu() != null) return false;
        if (this.getAreaCodeZhen() != null ? !this.getAreaCodeZhen().equals(that.getAreaCodeZhen()) : that.getAreaCodeZhen() != null) return false;
        if (this.getAreaCodeCun() != null ? !this.getAreaCodeCun().equals(that.getAreaCodeCun()) : that.getAreaCodeCun() != null) return false;
        if (this.getAreaCodeZu() != null ? !this.getAreaCodeZu().equals(that.getAreaCodeZu()) : that.getAreaCodeZu() != null) return false;
        if (this.getPwdVerify() != null ? !this.getPwdVerify().equals(that.getPwdVerify()) : that.getPwdVerify() != null) return false;
        // The final field's comparison is returned directly, because reaching this line means
        // every earlier field already matched.
        return this.getGestureVerify() != null ? this.getGestureVerify().equals(that.getGestureVerify()) : that.getGestureVerify() == null;
    }

    @Override
    public int hashCode() {
        // Worked start: with Id 2 and null UserGuid and Phone, result goes 2, then 31*2+0=62, then
        // 31*62+0=1922. Each further field is folded in the same way.
        int result = getId();
        result = 31 * result + (getUserGuid() != null ? getUserGuid().hashCode() : 0);
        result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
        result = 31 * result + (getIDCardNo() != null ? getIDCardNo().hashCode() : 0);
        // Int fields are added as their raw value, so a CertificateType of 3 adds 3 after the
        // multiply.
        result = 31 * result + getCertificateType();
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + getSex();
        result = 31 * result + (getBirthday() != null ? getBirthday().hashCode() : 0);
        result = 31 * result + (getUserFaceImg() != null ? getUserFaceImg().hashCode() : 0);
        result = 31 * result + (getRegisterTime() != null ? getRegisterTime().hashCode() : 0);
        result = 31 * result + (getLastLoginTime() != null ? getLastLoginTime().hashCode() : 0);
        result = 31 * result + getIsLock();
        result = 31 * result + getUserStatus();
        result = 31 * result + (getRegistrationID() != null ? getRegistrationID().hashCode() : 0);
        result = 31 * result + getIsLogin();
        result = 31 * result + (getRegistPlace() != null ? getRegistPlace().hashCode() : 0);
        result = 31 * result + (getOwnAddress() != null ? getOwnAddress().hashCode() : 0);
        result = 31 * result + (getAreaCode() != null ? getAreaCode().hashCode() : 0);
        result = 31 * result + (getAreaInfo() != null ? getAreaInfo().hashCode() : 0);
        result = 31 * result + (getAreaLangInfo() != null ? getAreaLangInfo().hashCode() : 0);
        result = 31 * result + (getAreaCodeSheng() != null ? getAreaCodeSheng().hashCode() : 0);
        result = 31 * result + (getAreaCodeShi() != null ? getAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getAreaCodeQu() != null ? getAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getAreaCodeZhen() != null ? getAreaCodeZhen().hashCode() : 0);
        result = 31 * result + (getAreaCodeCun() != null ? getAreaCodeCun().hashCode() : 0);
        result = 31 * result + (getAreaCodeZu() != null ? getAreaCodeZu().hashCode() : 0);
        // Booleans count as 1 or 0, which keeps hashing consistent with the boolean checks in
        // equals.
        result = 31 * result + (isIsPwdVerify() ? 1 : 0);
        result = 31 * result + (getPwdVerify() != null ? getPwdVerify().hashCode() : 0);
        result = 31 * result + (isIsGestureVerify() ? 1 : 0);
        result = 31 * result + (getGestureVerify() != null ? getGestureVerify().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only ints, strings and bytes, with no file
        // descriptors that would need the CONTENTS_FILE_DESCRIPTOR flag.
        return 0;
    }

    public String getAreaCode() {
        return AreaCode;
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

    public String getAreaInfo() {
        return AreaInfo;
    }

    public String getAreaLangInfo() {
        return AreaLangInfo;
    }

    public String getBirthday() {
        return Birthday;
    }

    public int getCertificateType() {
        return CertificateType;
    }

    public String getGestureVerify() {
        return GestureVerify;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public int getId() {
        return Id;
    }

    public int getIsLock() {
        return IsLock;
    }

    public int getIsLogin() {
        return IsLogin;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public String getName() {
        return Name;
    }

    public String getOwnAddress() {
        return OwnAddress;
    }

    public String getPhone() {
        return Phone;
    }

    public String getPwdVerify() {
        return PwdVerify;
    }

    public String getRegistPlace() {
        return RegistPlace;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public String getRegistrationID() {
        return RegistrationID;
    }

    public int getSex() {
        return Sex;
    }

    public String getUserFaceImg() {
        return UserFaceImg;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public int getUserStatus() {
        return UserStatus;
    }

    /**
     * The boolean getters carry an extra "is" prefix because the fields themselves begin with Is.
     * Callers must use isIsGestureVerify and isIsPwdVerify.
     */
    public boolean isIsGestureVerify() {
        return IsGestureVerify;
    }

    public boolean isIsPwdVerify() {
        return IsPwdVerify;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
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

    public void setAreaInfo(String areaInfo) {
        AreaInfo = areaInfo;
    }

    public void setAreaLangInfo(String areaLangInfo) {
        AreaLangInfo = areaLangInfo;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public void setCertificateType(int certificateType) {
        CertificateType = certificateType;
    }

    /**
     * Sets the string GestureVerify. The similarly named setIsGestureVerify sets the separate
     * boolean flag.
     */
    public void setGestureVerify(String gestureVerify) {
        GestureVerify = gestureVerify;
    }

    /**
     * The parameter has the same name as the field, so "this." is what makes the assignment reach
     * the field instead of the parameter.
     */
    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Despite its parameter name, this setter changes only the boolean IsGestureVerify and leaves
     * the GestureVerify string untouched.
     */
    public void setIsGestureVerify(boolean gestureVerify) {
        IsGestureVerify = gestureVerify;
    }

    public void setIsLock(int isLock) {
        IsLock = isLock;
    }

    public void setIsLogin(int isLogin) {
        IsLogin = isLogin;
    }

    /**
     * Changes only the boolean IsPwdVerify. The PwdVerify string is set through setPwdVerify.
     */
    public void setIsPwdVerify(boolean pwdVerify) {
        IsPwdVerify = pwdVerify;
    }

    public void setLastLoginTime(String lastLoginTime) {
        LastLoginTime = lastLoginTime;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOwnAddress(String ownAddress) {
        OwnAddress = ownAddress;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setPwdVerify(String pwdVerify) {
        PwdVerify = pwdVerify;
    }

    public void setRegistPlace(String registPlace) {
        RegistPlace = registPlace;
    }

    public void setRegisterTime(String registerTime) {
        RegisterTime = registerTime;
    }

    public void setRegistrationID(String registrationID) {
        RegistrationID = registrationID;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public void setUserFaceImg(String userFaceImg) {
        UserFaceImg = userFaceImg;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public void setUserStatus(int userStatus) {
        UserStatus = userStatus;
    }

    @Override
    public String toString() {
        return "UserRegisterInfoModel{" +
                "Id=" + Id +
                ", UserGuid='" + UserGuid + '\'' +
                ", Phone='" + Phone + '\'' +
                ", IDCardNo='" + IDCardNo + '\'' +
                ", CertificateType=" + CertificateType +
                ", Name='" + Name + '\'' +
                ", Sex=" + Sex +
                ", Birthday='" + Birthday + '\'' +
                ", UserFaceImg='" + UserFaceImg + '\'' +
                ", RegisterTime='" + RegisterTime + '\'' +
                ", LastLoginTime='" + LastLoginTime + '\'' +
                ", IsLock=" + IsLock +
                ", UserStatus=" + UserStatus +
                ", RegistrationID='" + RegistrationID + '\'' +
                ", IsLogin=" + IsLogin +
                ", RegistPlace='" + RegistPlace + '\'' +
                ", OwnAddress='" + OwnAddress + '\'' +
                ", AreaCode='" + AreaCode + '\'' +
                ", AreaInfo='" + AreaInfo + '\'' +
                ", AreaLangInfo='" + AreaLangInfo + '\'' +
                ", AreaCodeSheng='" + AreaCodeSheng + '\'' +
                ", AreaCodeShi='" + AreaCodeShi + '\'' +
                ", AreaCodeQu='" + AreaCodeQu + '\'' +
                ", AreaCodeZhen='" + AreaCodeZhen + '\'' +
                ", AreaCodeCun='" + AreaCodeCun + '\'' +
                ", AreaCodeZu='" + AreaCodeZu + '\'' +
                ", IsPwdVerify=" + IsPwdVerify +
                ", PwdVerify='" + PwdVerify + '\'' +
                ", IsGestureVerify=" + IsGestureVerify +
                ", GestureVerify='" + GestureVerify + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        // Parcel.writeString accepts null, and readString returns null for it, so null string
        // fields survive the round trip unchanged.
        dest.writeString(UserGuid);
        dest.writeString(Phone);
        dest.writeString(IDCardNo);
        dest.writeInt(CertificateType);
        dest.writeString(Name);
        dest.writeInt(Sex);
        dest.writeString(Birthday);
        dest.writeString(UserFaceImg);
        dest.writeString(RegisterTime);
        dest.writeString(LastLoginTime);
        dest.writeInt(IsLock);
        dest.writeInt(UserStatus);
        dest.writeString(RegistrationID);
        dest.writeInt(IsLogin);
        dest.writeString(RegistPlace);
        dest.writeString(OwnAddress);
        dest.writeString(AreaCode);
        dest.writeString(AreaInfo);
        dest.writeString(AreaLangInfo);
        dest.writeString(AreaCodeSheng);
        dest.writeString(AreaCodeShi);
        dest.writeString(AreaCodeQu);
        dest.writeString(AreaCodeZhen);
        dest.writeString(AreaCodeCun);
        dest.writeString(AreaCodeZu);
        // Parcel has no plain boolean writer used here, so the flag is cast to a byte of 1 or 0.
        // The constructor turns any nonzero byte back into true.
        dest.writeByte((byte) (IsPwdVerify ? 1 : 0));
        dest.writeString(PwdVerify);
        dest.writeByte((byte) (IsGestureVerify ? 1 : 0));
        // GestureVerify is written last. Appending a new field after it, and reading it last in
        // the constructor, keeps all earlier positions stable.
        dest.writeString(GestureVerify);
    }
}
