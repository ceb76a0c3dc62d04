/*
 * Holds a person record of strings and ints and moves it through an Android Parcel. The only
 * constructor is private and reads from a Parcel, so in this code an instance comes from
 * CREATOR.createFromParcel and can then be changed through its setters. No equals or hashCode is
 * defined, so two instances compare by identity, unlike the other models here.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("HardCodedStringLiteral")
public class SpouseInfoModel implements Parcelable {
    private String UserGuid;
    private String Name;
    private int Sex;
    private String Birthday;
    private String IdCardNo;
    private int AccountType;

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int accountType) {
        AccountType = accountType;
    }

    private int MaritalStatus;

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getIdCardNo() {
        return IdCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        IdCardNo = idCardNo;
    }


    public int getMaritalStatus() {
        return MaritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order, UserGuid, Name, Sex, Birthday, IdCardNo, AccountType and
     * then MaritalStatus, which the Parcel constructor reads back exactly; MaritalStatus is
     * declared further down the class but still goes last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserGuid);
        dest.writeString(this.Name);
        dest.writeInt(this.Sex);
        dest.writeString(this.Birthday);
        dest.writeString(this.IdCardNo);
        dest.writeInt(this.AccountType);
        dest.writeInt(this.MaritalStatus);
    }

    /**
     * Each read must match the type written at that position: swapping a readInt and a readString
     * here would shift every later field.
     */
    private SpouseInfoModel(Parcel in) {
        this.UserGuid = in.readString();
        this.Name = in.readString();
        this.Sex = in.readInt();
        this.Birthday = in.readString();
        this.IdCardNo = in.readString();
        this.AccountType = in.readInt();
        this.MaritalStatus = in.readInt();
    }

    public static final Parcelable.Creator<SpouseInfoModel> CREATOR = new Parcelable.Creator<SpouseInfoModel>() {
        @Override
        public SpouseInfoModel createFromParcel(Parcel source) {
            return new SpouseInfoModel(source);
        }

        @Override
        public SpouseInfoModel[] newArray(int size) {
            return new SpouseInfoModel[size];
        }
    };
}
