/*
 * Holds one person's progress record, a user's details plus a spouse's details, and moves it
 * between Android components as a Parcelable. Most fields are plain strings or ints with getter
 * and setter pairs. Three lists nest other Parcelable models: children, uploaded data and dynamic
 * parameters. writeToParcel flattens every field into a Parcel in a fixed sequence, and the
 * private Parcel constructor, reached only through CREATOR, reads them back in exactly that
 * sequence. Any field added, removed or retyped must change both methods at the same position.
 */
package com.obbevex.awards_system_final.datamodel.check_data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only declared constructor is private and takes a Parcel, so CREATOR is the only path this
 * class itself offers for building an instance.
 */
public class UserProgressInfoModel implements Parcelable {

    private String UserAcoountAddressLangInfo;
    private String SpouseWorkUnits;
    private String SpouseFaceImg;
    private String IDCardNo;
    private String UserDefaultAddressCode;
    private String UserTodayAddressInfo;
    private String SpouseAccountType;
    private String UserName;
    private String UserTodayAddressLangInfo;
    private String SpouseName;
    private String UserFaceImg;
    private String SpouseAccountAddressCode;
    /**
     * UserSex is an int, while SpouseSex further down is a String, so each is parcelled with
     * writeInt/readInt and writeString/readString respectively; changing either type means
     * changing both parcel methods.
     */
    private int UserSex;
    private String UserAcoountAddressInfo;
    private String SpouseBirthday;
    private String SpouseIDCardNo;
    private String SpouseCertificateType;
    private String UserBirthday;
    private String UserAcoountAddressCode;
    private String SpouseSex;
    /**
     * UserAccountType is an int while SpouseAccountType is a String, and the parcel calls follow
     * each type; an unset UserAccountType parcels as 0.
     */
    private int UserAccountType;
    private String SpouseDefaultAddressCode;
    private String UserDefaultAddressInfo;
    private String SpouseAccountAddressLangInfo;
    private String SettingFamilyTime;
    private String UserTodayAddressCode;
    private String SpouseAccountAddressInfo;
    private String UserPhone;
    private String SpouseMaritalStatus;
    private String SpouseDefaultAddressInfo;
    private String UserGUID;
    private String UserWorkUnits;
    /**
     * PolicyID is an int, so a record that never had it set carries 0 through the parcel rather
     * than null.
     */
    private int PolicyID;
    private String UserDefaultAddressLangInfo;
    private String SpouseDefaultAddresslangInfo;
    /**
     * UserMaritalStatus is an int, whereas SpouseMaritalStatus is a String, and the two go through
     * different Parcel calls.
     */
    private int UserMaritalStatus;
    /**
     * The three lists may be null; writeTypedList writes a null list as a marker, and
     * createTypedArrayList turns that marker back into null, so null survives a round trip while
     * an empty list comes back empty.
     */
    private List<UserProgressChildrenModel> ChildrenIDs;
    private List<UserProgressDataUploadModel> UserInformation;
    private List<UserProgressJsonParamModel> JsonParams;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes are seen by this
     * object and by a later writeToParcel.
     */
    public List<UserProgressChildrenModel> getChildrenIDs() {
        return ChildrenIDs;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public List<UserProgressJsonParamModel> getJsonParams() {
        return JsonParams;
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

    public String getSpouseAccountType() {
        return SpouseAccountType;
    }

    public String getSpouseBirthday() {
        return SpouseBirthday;
    }

    public String getSpouseCertificateType() {
        return SpouseCertificateType;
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

    public String getSpouseFaceImg() {
        return SpouseFaceImg;
    }

    public String getSpouseIDCardNo() {
        return SpouseIDCardNo;
    }

    public String getSpouseMaritalStatus() {
        return SpouseMaritalStatus;
    }

    public String getSpouseName() {
        return SpouseName;
    }

    public String getSpouseSex() {
        return SpouseSex;
    }

    public String getSpouseWorkUnits() {
        return SpouseWorkUnits;
    }

    public int getUserAccountType() {
        return UserAccountType;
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

    public String getUserBirthday() {
        return UserBirthday;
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

    public List<UserProgressDataUploadModel> getUserInformation() {
        return UserInformation;
    }

    public int getUserMaritalStatus() {
        return UserMaritalStatus;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public int getUserSex() {
        return UserSex;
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
     * Keeps the caller's list reference as is; passing null is allowed and is parcelled as null.
     */
    public void setChildrenIDs(List<UserProgressChildrenModel> childrenIDs) {
        ChildrenIDs = childrenIDs;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public void setJsonParams(List<UserProgressJsonParamModel> jsonParams) {
        JsonParams = jsonParams;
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

    public void setSpouseAccountType(String spouseAccountType) {
        SpouseAccountType = spouseAccountType;
    }

    public void setSpouseBirthday(String spouseBirthday) {
        SpouseBirthday = spouseBirthday;
    }

    public void setSpouseCertificateType(String spouseCertificateType) {
        SpouseCertificateType = spouseCertificateType;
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

    public void setSpouseMaritalStatus(String spouseMaritalStatus) {
        SpouseMaritalStatus = spouseMaritalStatus;
    }

    public void setSpouseName(String spouseName) {
        SpouseName = spouseName;
    }

    public void setSpouseSex(String spouseSex) {
        SpouseSex = spouseSex;
    }

    public void setSpouseWorkUnits(String spouseWorkUnits) {
        SpouseWorkUnits = spouseWorkUnits;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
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

    public void setUserBirthday(String userBirthday) {
        UserBirthday = userBirthday;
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

    public void setUserInformation(List<UserProgressDataUploadModel> userInformation) {
        UserInformation = userInformation;
    }

    public void setUserMaritalStatus(int userMaritalStatus) {
        UserMaritalStatus = userMaritalStatus;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    public void setUserSex(int userSex) {
        UserSex = userSex;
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

    /**
     * Returning 0 declares that no file descriptors are among the written values, which holds here
     * since only strings, ints and typed lists are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same order the private constructor reads them; Parcel stores no field
     * names, so a swap of two writeString calls would silently put each value into the other field
     * on the receiving side. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserAcoountAddressLangInfo);
        dest.writeString(this.SpouseWorkUnits);
        dest.writeString(this.SpouseFaceImg);
        dest.writeString(this.IDCardNo);
        dest.writeString(this.UserDefaultAddressCode);
        // ChildrenIDs is written sixth, straight after UserDefaultAddressCode, not at its place in
        // the field list; the constructor reads it at the same sixth position, and each element is
        // written through UserProgressChildrenModel's own writeToParcel.
        dest.writeTypedList(this.ChildrenIDs);
        dest.writeString(this.UserTodayAddressInfo);
        dest.writeString(this.SpouseAccountType);
        dest.writeString(this.UserName);
        dest.writeString(this.UserTodayAddressLangInfo);
        dest.writeString(this.SpouseName);
        dest.writeString(this.UserFaceImg);
        dest.writeString(this.SpouseAccountAddressCode);
        // This writeInt and the readInt in the constructor must stay at the same position; reading
        // it with readString would consume the wrong number of bytes and shift every later field.
        dest.writeInt(this.UserSex);
        dest.writeString(this.UserAcoountAddressInfo);
        dest.writeString(this.SpouseBirthday);
        dest.writeString(this.SpouseIDCardNo);
        dest.writeString(this.SpouseCertificateType);
        dest.writeString(this.UserBirthday);
        dest.writeString(this.UserAcoountAddressCode);
        dest.writeString(this.SpouseSex);
        dest.writeInt(this.UserAccountType);
        dest.writeString(this.SpouseDefaultAddressCode);
        dest.writeString(this.UserDefaultAddressInfo);
        dest.writeString(this.SpouseAccountAddressLangInfo);
        dest.writeString(this.SettingFamilyTime);
        dest.writeString(this.UserTodayAddressCode);
        dest.writeString(this.SpouseAccountAddressInfo);
        dest.writeString(this.UserPhone);
        dest.writeString(this.SpouseMaritalStatus);
        dest.writeString(this.SpouseDefaultAddressInfo);
        dest.writeString(this.UserGUID);
        dest.writeString(this.UserWorkUnits);
        dest.writeInt(this.PolicyID);
        dest.writeString(this.UserDefaultAddressLangInfo);
        dest.writeString(this.SpouseDefaultAddresslangInfo);
        dest.writeInt(this.UserMaritalStatus);
        // The two remaining lists close the parcel, in this order: UserInformation, then
        // JsonParams. Each element is flattened by its own model's writeToParcel.
        dest.writeTypedList(this.UserInformation);
        dest.writeTypedList(this.JsonParams);
    }

    /**
     * Android looks up this public static field by its exact name CREATOR when unparcelling, so it
     * must keep that name and stay static.
     */
    public static final Creator<UserProgressInfoModel> CREATOR = new Creator<UserProgressInfoModel>() {
        @Override
        public UserProgressInfoModel createFromParcel(Parcel source) {
            // Delegates to the private constructor, which consumes the Parcel from its current
            // read position.
            return new UserProgressInfoModel(source);
        }

        @Override
        public UserProgressInfoModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it
            // afterwards.
            return new UserProgressInfoModel[size];
        }
    };

    /**
     * Reads in the order writeToParcel wrote. For example, a parcel holding strings A, B, C, D, E,
     * then the children list, gives UserAcoountAddressLangInfo=A, SpouseWorkUnits=B,
     * SpouseFaceImg=C, IDCardNo=D and UserDefaultAddressCode=E before the list is read.
     */
    private UserProgressInfoModel(Parcel in) {
        this.UserAcoountAddressLangInfo = in.readString();
        this.SpouseWorkUnits = in.readString();
        this.SpouseFaceImg = in.readString();
        this.IDCardNo = in.readString();
        this.UserDefaultAddressCode = in.readString();
        // createTypedArrayList needs the element type's CREATOR to rebuild each child; it returns
        // null when the writer wrote a null list.
        this.ChildrenIDs = in.createTypedArrayList(UserProgressChildrenModel.CREATOR);
        this.UserTodayAddressInfo = in.readString();
        this.SpouseAccountType = in.readString();
        this.UserName = in.readString();
        this.UserTodayAddressLangInfo = in.readString();
        this.SpouseName = in.readString();
        this.UserFaceImg = in.readString();
        this.SpouseAccountAddressCode = in.readString();
        // readInt matches the writeInt of UserSex; the order of int and string reads must mirror
        // the writes one for one.
        this.UserSex = in.readInt();
        this.UserAcoountAddressInfo = in.readString();
        this.SpouseBirthday = in.readString();
        this.SpouseIDCardNo = in.readString();
        this.SpouseCertificateType = in.readString();
        this.UserBirthday = in.readString();
        this.UserAcoountAddressCode = in.readString();
        this.SpouseSex = in.readString();
        this.UserAccountType = in.readInt();
        this.SpouseDefaultAddressCode = in.readString();
        this.UserDefaultAddressInfo = in.readString();
        this.SpouseAccountAddressLangInfo = in.readString();
        this.SettingFamilyTime = in.readString();
        this.UserTodayAddressCode = in.readString();
        this.SpouseAccountAddressInfo = in.readString();
        this.UserPhone = in.readString();
        this.SpouseMaritalStatus = in.readString();
        this.SpouseDefaultAddressInfo = in.readString();
        this.UserGUID = in.readString();
        this.UserWorkUnits = in.readString();
        this.PolicyID = in.readInt();
        this.UserDefaultAddressLangInfo = in.readString();
        this.SpouseDefaultAddresslangInfo = in.readString();
        this.UserMaritalStatus = in.readInt();
        // The final two reads rebuild UserInformation and JsonParams through their element
        // CREATORs, in the same order they were written.
        this.UserInformation = in.createTypedArrayList(UserProgressDataUploadModel.CREATOR);
        this.JsonParams = in.createTypedArrayList(UserProgressJsonParamModel.CREATOR);
    }
}
