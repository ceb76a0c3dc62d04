/*
 * Holds one push message's fields behind getters and setters and carries them between Android
 * components as a Parcelable. writeToParcel writes the seventeen fields in a fixed order, and the
 * private Parcel constructor reads them back in exactly that order, since a Parcel stores bare
 * values without field names. The class declares no public constructor. Its only constructor is
 * the private Parcel one, reached through CREATOR when a Parcel is turned back into an object.
 * Booleans travel as single bytes, and strings may be null.
 */
package com.obbevex.awards_system_final.datamodel.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送实体模型
 */
public class PushMessageModel implements Parcelable{

    private int ID;
    private String UserGUID;
    private String Phone;
    private String RegistrationID;
    private int TypeID;
    private int ApplicationID;
    private int ApplicationType;
    private int PolicyID;
    private int SendStatus;
    private String ErrorMsg;
    private int SendType;
    private String AddTime;
    private String MsgTitle;
    private String MsgContent;
    private boolean IsRead;
    private String ReadTime;
    private boolean IsDel;

    public String getAddTime() {
        return AddTime;
    }

    public int getApplicationID() {
        return ApplicationID;
    }

    public int getApplicationType() {
        return ApplicationType;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public int getID() {
        return ID;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public String getMsgTitle() {
        return MsgTitle;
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

    public boolean isIsDel() {
        return IsDel;
    }

    public boolean isIsRead() {
        return IsRead;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public void setApplicationID(int ApplicationID) {
        this.ApplicationID = ApplicationID;
    }

    public void setApplicationType(int ApplicationType) {
        this.ApplicationType = ApplicationType;
    }

    public void setErrorMsg(String ErrorMsg) {
        this.ErrorMsg = ErrorMsg;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIsDel(boolean IsDel) {
        this.IsDel = IsDel;
    }

    public void setIsRead(boolean IsRead) {
        this.IsRead = IsRead;
    }

    public void setMsgContent(String MsgContent) {
        this.MsgContent = MsgContent;
    }

    public void setMsgTitle(String MsgTitle) {
        this.MsgTitle = MsgTitle;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setPolicyID(int PolicyID) {
        this.PolicyID = PolicyID;
    }

    public void setReadTime(String ReadTime) {
        this.ReadTime = ReadTime;
    }

    public void setRegistrationID(String RegistrationID) {
        this.RegistrationID = RegistrationID;
    }

    public void setSendStatus(int SendStatus) {
        this.SendStatus = SendStatus;
    }

    public void setSendType(int SendType) {
        this.SendType = SendType;
    }

    public void setTypeID(int TypeID) {
        this.TypeID = TypeID;
    }

    public void setUserGUID(String UserGUID) {
        this.UserGUID = UserGUID;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel carries no special objects to
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in the one order the Parcel constructor reads them. Adding, removing or
     * reordering a write here without the matching read there shifts every later value, so a
     * string could be read where an int was written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(ID);
        parcel.writeString(UserGUID);
        parcel.writeString(Phone);
        parcel.writeString(RegistrationID);
        parcel.writeInt(TypeID);
        parcel.writeInt(ApplicationID);
        parcel.writeInt(ApplicationType);
        parcel.writeInt(PolicyID);
        parcel.writeInt(SendStatus);
        parcel.writeString(ErrorMsg);
        parcel.writeInt(SendType);
        parcel.writeString(AddTime);
        parcel.writeString(MsgTitle);
        parcel.writeString(MsgContent);
        // True is stored as byte 1 and false as 0, and the constructor turns the byte back with !=
        // 0; IsDel below uses the same encoding.
        parcel.writeByte((byte) (IsRead? 1:0));
        parcel.writeString(ReadTime);
        parcel.writeByte((byte) (IsDel? 1:0));
    }

    /**
     * Private, so instances built from a parcel come only through CREATOR; each read mirrors a
     * write in writeToParcel and must stay in step with it.
     */
    private PushMessageModel(Parcel parcel){
        ID = parcel.readInt();
        UserGUID = parcel.readString();
        Phone = parcel.readString();
        RegistrationID = parcel.readString();
        TypeID = parcel.readInt();
        ApplicationID = parcel.readInt();
        ApplicationType = parcel.readInt();
        PolicyID = parcel.readInt();
        SendStatus = parcel.readInt();
        ErrorMsg = parcel.readString();
        SendType=parcel.readInt();
        AddTime = parcel.readString();
        MsgTitle = parcel.readString();
        MsgContent = parcel.readString();
        // A byte of 1 becomes true and 0 becomes false; any other nonzero byte would also give
        // true.
        IsRead = parcel.readByte() != 0;
        ReadTime = parcel.readString();
        IsDel = parcel.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the type from a Parcel.
     * createFromParcel hands off to the private constructor, and newArray allocates an array of
     * the given length with every slot null.
     */
    public static final Creator<PushMessageModel> CREATOR = new Creator<PushMessageModel>() {
        @Override
        public PushMessageModel createFromParcel(Parcel source) {
            return new PushMessageModel(source);
        }

        @Override
        public PushMessageModel[] newArray(int i) {
            return new PushMessageModel[i];
        }
    };
}
