/*
 * Holds one user message record: who it was sent to, how and whether it was delivered, its title
 * and content, read and delete flags, and six area-code levels. It is mutable through plain
 * getters and setters and can be moved between Android components as a Parcel. writeToParcel and
 * the Parcel constructor must handle the 27 fields in the same order, so any field added or moved
 * has to change both together. equals and hashCode compare and hash every field, so two instances
 * with the same values are interchangeable in maps and sets.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户消息
 */

public class UserMessageModel implements Parcelable {

    //ID
    private int ID;
    //用户GUID
    private String UserGUID;
    //注册手机号
    private String Phone;
    //注册ID
    private String RegistrationID;
    //用户类型
    private int TypeID;
    //ApplicationID
    private int ApplicationID;
    //ApplicationType
    private int ApplicationType;
    //PolicyID
    private int PolicyID;
    //发送状态
    private int SendStatus;
    //发送失败日志
    private String ErrorMsg;
    //发送方式
    private int SendType;
    //发送时间
    private String AddTime;
    //标题
    private String MsgTitle;
    //发送内容
    private String MsgContent;
    //是否已读
    private boolean IsRead;
    //阅读时间
    private String ReadTime;
    //是否删除
    private boolean IsDel;
    //通知ID
    private int NoticeID;
    //消息类型代码
    private int MessageType;
    //自定义的消息类型
    private int CustomMessageType;
    //行政区划代码-省
    private String AreaCodeSheng;
    //行政区划代码-市
    private String AreaCodeShi;
    //行政区划代码-区县
    private String AreaCodeQu;
    //行政区划代码-乡镇
    private String AreaCodeZhen;
    //行政区划代码-村
    private String AreaCodeCun;
    //行政区划代码-组
    private String AreaCodeZu;
    //消息费用
    private int MsgExpenses;

    /**
     * The only declared constructor rebuilds an instance from a Parcel, so the class has no
     * no-argument constructor. Values are read in exactly the order writeToParcel wrote them,
     * because a Parcel has no field names. If one read is skipped or reordered, every later field
     * takes its neighbour's value, for example an int landing where a string was written. String
     * fields come back null when null was written.
     */
    protected UserMessageModel(Parcel in) {
        ID = in.readInt();
        UserGUID = in.readString();
        Phone = in.readString();
        RegistrationID = in.readString();
        TypeID = in.readInt();
        ApplicationID = in.readInt();
        ApplicationType = in.readInt();
        PolicyID = in.readInt();
        SendStatus = in.readInt();
        ErrorMsg = in.readString();
        SendType = in.readInt();
        AddTime = in.readString();
        MsgTitle = in.readString();
        MsgContent = in.readString();
        // The flag travels as a single byte. Any nonzero byte counts as true, and writeToParcel
        // only ever writes 0 or 1.
        IsRead = in.readByte() != 0;
        ReadTime = in.readString();
        // Same byte encoding as the read flag above. The read position must stay between ReadTime
        // and NoticeID to match the write order.
        IsDel = in.readByte() != 0;
        NoticeID = in.readInt();
        MessageType = in.readInt();
        CustomMessageType = in.readInt();
        AreaCodeSheng = in.readString();
        AreaCodeShi = in.readString();
        AreaCodeQu = in.readString();
        AreaCodeZhen = in.readString();
        AreaCodeCun = in.readString();
        AreaCodeZu = in.readString();
        MsgExpenses = in.readInt();
    }

    /**
     * Android looks up this public static field, named CREATOR, to rebuild instances when a Parcel
     * is read back, for example from Intent extras or a Bundle.
     */
    public static final Creator<UserMessageModel> CREATOR = new Creator<UserMessageModel>() {
        @Override
        public UserMessageModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which is why that constructor can stay
            // non-public.
            return new UserMessageModel(in);
        }

        @Override
        public UserMessageModel[] newArray(int size) {
            // Used by the Parcel machinery when it reads an array or list of these objects; only
            // the array is allocated, and its elements start as null.
            return new UserMessageModel[size];
        }
    };

    /**
     * Compares every field, with the primitive fields first because they are cheap and reject most
     * mismatches early. Because of the instanceof check, a subclass instance can compare equal to
     * a base instance with the same values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false here without needing a
        // separate null check.
        if (!(o instanceof UserMessageModel)) return false;

        UserMessageModel that = (UserMessageModel) o;

        // The numeric fields and the two flags must match exactly. For example, two messages that
        // differ only in SendStatus (0 versus 1) are unequal.
        if (getID() != that.getID()) return false;
        if (getTypeID() != that.getTypeID()) return false;
        if (getApplicationID() != that.getApplicationID()) return false;
        if (getApplicationType() != that.getApplicationType()) return false;
        if (getPolicyID() != that.getPolicyID()) return false;
        if (getSendStatus() != that.getSendStatus()) return false;
        if (getSendType() != that.getSendType()) return false;
        if (IsRead != that.IsRead) return false;
        if (IsDel != that.IsDel) return false;
        if (getNoticeID() != that.getNoticeID()) return false;
        if (getMessageType() != that.getMessageType()) return false;
        if (getCustomMessageType() != that.getCustomMessageType()) return false;
        if (getMsgExpenses() != that.getMsgExpenses()) return false;
        // Null-safe string comparison, repeated for each string field: two nulls are equal, while
        // null and any non-null value, including an empty string, are unequal.
        if (getUserGUID() != null ? !getUserGUID().equals(that.getUserGUID()) : that.getUserGUID() != null)
            return false;
        if (getPhone() != null ? !getPhone().equals(that.getPhone()) : that.getPhone() != null)
            return false;
        if (getRegistrationID() != null ? !getRegistrationID().equals(that.getRegistrationID()) : that.getRegistrationID() != null)
            return false;
        if (getErrorMsg() != null ? !getErrorMsg().equals(that.getErrorMsg()) : that.getErrorMsg() != null)
            return false;
        if (getAddTime() != null ? !getAddTime().equals(that.getAddTime()) : that.getAddTime() != null)
            return false;
        if (getMsgTitle() != null ? !getMsgTitle().equals(that.getMsgTitle()) : that.getMsgTitle() != null)
            return false;
        if (getMsgContent() != null ? !getMsgContent().equals(that.getMsgContent()) : that.getMsgContent() != null)
            return false;
        if (getReadTime() != null ? !getReadTime().equals(that.getReadTime()) : that.getReadTime() != null)
            return false;
        if (getAreaCodeSheng() != null ? !getAreaCodeSheng().equals(that.getAreaCodeSheng()) : that.getAreaCodeSheng() != null)
            return false;
        if (getAreaCodeShi() != null ? !getAreaCodeShi().equals(that.getAreaCodeShi()) : that.getAreaCodeShi() != null)
            return false;
        if (getAreaCodeQu() != null ? !getAreaCodeQu().equals(that.getAreaCodeQu()) : that.getAreaCodeQu() != null)
            return false;
        if (getAreaCodeZhen() != null ? !getAreaCodeZhen().equals(that.getAreaCodeZhen()) : that.getAreaCodeZhen() != null)
            return false;
        if (getAreaCodeCun() != null ? !getAreaCodeCun().equals(that.getAreaCodeCun()) : that.getAreaCodeCun() != null)
            return false;
        // The last string field returns its comparison directly instead of testing it and then
        // returning true.
        return getAreaCodeZu() != null ? getAreaCodeZu().equals(that.getAreaCodeZu()) : that.getAreaCodeZu() == null;
    }

    public String getAddTime() {
        return AddTime;
    }

    public int getApplicationID() {
        return ApplicationID;
    }

    public int getApplicationType() {
        return ApplicationType;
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

    public int getCustomMessageType() {
        return CustomMessageType;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public int getID() {
        return ID;
    }

    public int getMessageType() {
        return MessageType;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public int getMsgExpenses() {
        return MsgExpenses;
    }

    public String getMsgTitle() {
        return MsgTitle;
    }

    public int getNoticeID() {
        return NoticeID;
    }

    public String getPhone() {
        return Phone;
    }

    public int getPolicyID() {
        return PolicyID;
    }

    public String getReadTime() {
        return ReadTime;
    }

    public String getRegistrationID() {
        return RegistrationID;
    }

    public int getSendStatus() {
        return SendStatus;
    }

    public int getSendType() {
        return SendType;
    }

    public int getTypeID() {
        return TypeID;
    }

    public String getUserGUID() {
        return UserGUID;
    }

    /**
     * Folds the 27 fields into one int, in a fixed order, using the multiply-by-31 pattern. It
     * covers the same fields as equals, so equal objects always produce equal hashes. Overflow
     * simply wraps around. Because every field has a setter, changing any of them after the object
     * has been put into a HashSet or used as a HashMap key changes its hash, and the entry can
     * then no longer be found.
     */
    @Override
    public int hashCode() {
        // Starts from the ID. For example, with ID 2 and UserGUID null, the next step gives 2 * 31
        // + 0 = 62.
        int result = getID();
        // A null string contributes 0, which matches equals treating two nulls as equal.
        result = 31 * result + (getUserGUID() != null ? getUserGUID().hashCode() : 0);
        result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
        result = 31 * result + (getRegistrationID() != null ? getRegistrationID().hashCode() : 0);
        result = 31 * result + getTypeID();
        result = 31 * result + getApplicationID();
        result = 31 * result + getApplicationType();
        result = 31 * result + getPolicyID();
        result = 31 * result + getSendStatus();
        result = 31 * result + (getErrorMsg() != null ? getErrorMsg().hashCode() : 0);
        result = 31 * result + getSendType();
        result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
        result = 31 * result + (getMsgTitle() != null ? getMsgTitle().hashCode() : 0);
        result = 31 * result + (getMsgContent() != null ? getMsgContent().hashCode() : 0);
        // A boolean adds 1 when true and 0 when false, so toggling IsRead changes the hash.
        result = 31 * result + (IsRead ? 1 : 0);
        result = 31 * result + (getReadTime() != null ? getReadTime().hashCode() : 0);
        result = 31 * result + (IsDel ? 1 : 0);
        result = 31 * result + getNoticeID();
        result = 31 * result + getMessageType();
        result = 31 * result + getCustomMessageType();
        result = 31 * result + (getAreaCodeSheng() != null ? getAreaCodeSheng().hashCode() : 0);
        result = 31 * result + (getAreaCodeShi() != null ? getAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getAreaCodeQu() != null ? getAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getAreaCodeZhen() != null ? getAreaCodeZhen().hashCode() : 0);
        result = 31 * result + (getAreaCodeCun() != null ? getAreaCodeCun().hashCode() : 0);
        result = 31 * result + (getAreaCodeZu() != null ? getAreaCodeZu().hashCode() : 0);
        // The fee is added last. Moving a line in this chain changes the resulting hash values but
        // keeps them consistent with equals.
        result = 31 * result + getMsgExpenses();
        return result;
    }

    /**
     * Booleans use is-prefixed getters, while every other field uses a get-prefixed getter.
     */
    public boolean isIsDel() {
        return IsDel;
    }

    public boolean isIsRead() {
        return IsRead;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public void setApplicationID(int applicationID) {
        ApplicationID = applicationID;
    }

    public void setApplicationType(int applicationType) {
        ApplicationType = applicationType;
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

    public void setCustomMessageType(int customMessageType) {
        CustomMessageType = customMessageType;
    }

    public void setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
    }

    /**
     * The parameter has the same name as the field, so this is needed to assign the field rather
     * than the parameter. The other setters do not need it because their parameters start with a
     * lowercase letter.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Changing this flag changes both equals and hashCode results, like every other setter here.
     */
    public void setIsDel(boolean isDel) {
        IsDel = isDel;
    }

    public void setIsRead(boolean isRead) {
        IsRead = isRead;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public void setMsgContent(String msgContent) {
        MsgContent = msgContent;
    }

    public void setMsgExpenses(int msgExpenses) {
        MsgExpenses = msgExpenses;
    }

    public void setMsgTitle(String msgTitle) {
        MsgTitle = msgTitle;
    }

    public void setNoticeID(int noticeID) {
        NoticeID = noticeID;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setPolicyID(int policyID) {
        PolicyID = policyID;
    }

    public void setReadTime(String readTime) {
        ReadTime = readTime;
    }

    public void setRegistrationID(String registrationID) {
        RegistrationID = registrationID;
    }

    public void setSendStatus(int sendStatus) {
        SendStatus = sendStatus;
    }

    public void setSendType(int sendType) {
        SendType = sendType;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public void setUserGUID(String userGUID) {
        UserGUID = userGUID;
    }

    /**
     * Lists every field in declaration order. String values are wrapped in single quotes, so a
     * null prints as 'null', which looks the same as the text "null". The output includes the
     * phone number and the message content.
     */
    @Override
    public String toString() {
        return "UserMessageModel{" + "ID=" + ID +
                ", UserGUID='" + UserGUID + '\'' +
                ", Phone='" + Phone + '\'' +
                ", RegistrationID='" + RegistrationID + '\'' +
                ", TypeID=" + TypeID +
                ", ApplicationID=" + ApplicationID +
                ", ApplicationType=" + ApplicationType +
                ", PolicyID=" + PolicyID +
                ", SendStatus=" + SendStatus +
                ", ErrorMsg='" + ErrorMsg + '\'' +
                ", SendType=" + SendType +
                ", AddTime='" + AddTime + '\'' +
                ", MsgTitle='" + MsgTitle + '\'' +
                ", MsgContent='" + MsgContent + '\'' +
                ", IsRead=" + IsRead +
                ", ReadTime='" + ReadTime + '\'' +
                ", IsDel=" + IsDel +
                ", NoticeID=" + NoticeID +
                ", MessageType=" + MessageType +
                ", CustomMessageType=" + CustomMessageType +
                ", AreaCodeSheng='" + AreaCodeSheng + '\'' +
                ", AreaCodeShi='" + AreaCodeShi + '\'' +
                ", AreaCodeQu='" + AreaCodeQu + '\'' +
                ", AreaCodeZhen='" + AreaCodeZhen + '\'' +
                ", AreaCodeCun='" + AreaCodeCun + '\'' +
                ", AreaCodeZu='" + AreaCodeZu + '\'' +
                ", MsgExpenses=" + MsgExpenses +
                '}';
    }

    /**
     * Returns 0 because none of the fields is a file descriptor, which is the only special content
     * this bitmask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them; flags is not used.
     * Strings are written with writeString, which accepts null and restores it as null on the
     * reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(UserGUID);
        dest.writeString(Phone);
        dest.writeString(RegistrationID);
        dest.writeInt(TypeID);
        dest.writeInt(ApplicationID);
        dest.writeInt(ApplicationType);
        dest.writeInt(PolicyID);
        dest.writeInt(SendStatus);
        dest.writeString(ErrorMsg);
        dest.writeInt(SendType);
        dest.writeString(AddTime);
        dest.writeString(MsgTitle);
        dest.writeString(MsgContent);
        // The boolean becomes one byte, 1 or 0, which the constructor turns back into a boolean by
        // testing for a nonzero value.
        dest.writeByte((byte) (IsRead ? 1 : 0));
        dest.writeString(ReadTime);
        dest.writeByte((byte) (IsDel ? 1 : 0));
        dest.writeInt(NoticeID);
        dest.writeInt(MessageType);
        dest.writeInt(CustomMessageType);
        dest.writeString(AreaCodeSheng);
        dest.writeString(AreaCodeShi);
        dest.writeString(AreaCodeQu);
        dest.writeString(AreaCodeZhen);
        dest.writeString(AreaCodeCun);
        dest.writeString(AreaCodeZu);
        // The fee is the last value written and the last value read. A new field is safest
        // appended after it, in both this method and the constructor.
        dest.writeInt(MsgExpenses);
    }
}
