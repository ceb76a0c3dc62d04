/*
 * Carries one person record of thirteen fields and passes it between Android components as a
 * Parcel. Instances are built either with the public no-argument constructor and the setters, or
 * by CREATOR, which rebuilds them from what writeToParcel wrote. No equals or hashCode is
 * declared, so two instances with identical fields are still unequal, and each hashes by identity.
 */
package com.obbevex.awards_system_final.datamodel.check_data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserProgressChildrenModel implements Parcelable {
    private String AddTime;
    private String Birthday;
    private String DeathTime;
    private int Disabilevel;
    private String IDCardNo;
    private int Id;
    private boolean IsRecord;
    private String Name;
    private int Physicalco;
    private int RecordId;
    private int Relations;
    private int Sex;
    private String UserGuid;

    public String getAddTime() {
        return AddTime;
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getDeathTime() {
        return DeathTime;
    }

    public int getDisabilevel() {
        return Disabilevel;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public int getPhysicalco() {
        return Physicalco;
    }

    public int getRecordId() {
        return RecordId;
    }

    public int getRelations() {
        return Relations;
    }

    public int getSex() {
        return Sex;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public boolean isIsRecord() {
        return IsRecord;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public void setDeathTime(String deathTime) {
        DeathTime = deathTime;
    }

    public void setDisabilevel(int disabilevel) {
        Disabilevel = disabilevel;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsRecord(boolean isRecord) {
        IsRecord = isRecord;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhysicalco(int physicalco) {
        Physicalco = physicalco;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public void setRelations(int relations) {
        Relations = relations;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in a fixed order that differs from the declaration order, starting with Birthday and
     * ending with AddTime. The private constructor must read in exactly this sequence, or each
     * value after the first mismatch lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Birthday);
        dest.writeString(this.DeathTime);
        dest.writeInt(this.Disabilevel);
        dest.writeString(this.IDCardNo);
        dest.writeString(this.Name);
        dest.writeInt(this.Physicalco);
        dest.writeInt(this.Relations);
        dest.writeInt(this.Sex);
        dest.writeInt(this.Id);
        dest.writeInt(this.RecordId);
        dest.writeString(this.UserGuid);
        // IsRecord is written as one byte, 1 or 0.
        dest.writeByte(this.IsRecord ? (byte) 1 : (byte) 0);
        dest.writeString(this.AddTime);
    }

    /**
     * Leaves every string null, every number 0 and IsRecord false until the setters are called.
     */
    public UserProgressChildrenModel() {
    }

    /**
     * Private, so code outside the class can rebuild an instance from a Parcel only through
     * CREATOR. The reads mirror writeToParcel step for step, ending with IsRecord as a byte and
     * then AddTime.
     */
    private UserProgressChildrenModel(Parcel in) {
        this.Birthday = in.readString();
        this.DeathTime = in.readString();
        this.Disabilevel = in.readInt();
        this.IDCardNo = in.readString();
        this.Name = in.readString();
        this.Physicalco = in.readInt();
        this.Relations = in.readInt();
        this.Sex = in.readInt();
        this.Id = in.readInt();
        this.RecordId = in.readInt();
        this.UserGuid = in.readString();
        // Any nonzero byte reads as true.
        this.IsRecord = in.readByte() != 0;
        this.AddTime = in.readString();
    }

    /**
     * The framework looks up this static field by the name CREATOR when unparcelling this type.
     * createFromParcel hands the Parcel to the private constructor.
     */
    public static final Parcelable.Creator<UserProgressChildrenModel> CREATOR = new Parcelable.Creator<UserProgressChildrenModel>() {
        @Override
        public UserProgressChildrenModel createFromParcel(Parcel source) {
            return new UserProgressChildrenModel(source);
        }

        @Override
        public UserProgressChildrenModel[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new UserProgressChildrenModel[size];
        }
    };
}
