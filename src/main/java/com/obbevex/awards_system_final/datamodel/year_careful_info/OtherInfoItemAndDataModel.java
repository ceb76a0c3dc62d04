/*
 * Holds a set of address and phone strings together with a list of JsonParamsModel entries, and
 * lets the whole set travel through an Android Parcel. writeToParcel and the Parcel constructor
 * must handle the five fields in the same order, four strings and then the typed list, and CREATOR
 * is the entry point Android uses to rebuild an instance from that stream. equals and hashCode
 * cover the same five fields, so objects that compare equal also hash equally and behave correctly
 * as map keys or set members.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * After the no-argument constructor every field is null and nothing in the class checks them, so
 * any getter may return null.
 */
public class OtherInfoItemAndDataModel implements Parcelable {
    private String UserDefaultAddressLangInfo;
    private String UserDefaultAddressCode;
    private String Phone;
    private String UserDefaultAddressInfo;

    public OtherInfoItemAndDataModel() {
    }

    public ArrayList<JsonParamsModel> getJsonParamsList() {
        return JsonParamsList;
    }

    /**
     * Stores the given list reference itself without copying, so later changes the caller makes to
     * that list show up in this object, in equals and in hashCode.
     */
    public void setJsonParamsList(ArrayList<JsonParamsModel> jsonParamsList) {
        JsonParamsList = jsonParamsList;
    }

    private ArrayList<JsonParamsModel> JsonParamsList;


    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getUserDefaultAddressCode() {
        return UserDefaultAddressCode;
    }

    public void setUserDefaultAddressCode(String userDefaultAddressCode) {
        UserDefaultAddressCode = userDefaultAddressCode;
    }

    public String getUserDefaultAddressInfo() {
        return UserDefaultAddressInfo;
    }

    public void setUserDefaultAddressInfo(String userDefaultAddressInfo) {
        UserDefaultAddressInfo = userDefaultAddressInfo;
    }

    public String getUserDefaultAddressLangInfo() {
        return UserDefaultAddressLangInfo;
    }

    public void setUserDefaultAddressLangInfo(String userDefaultAddressLangInfo) {
        UserDefaultAddressLangInfo = userDefaultAddressLangInfo;
    }

    @Override
    public String toString() {
        return "OtherInfoItemAndDataModel{" +
                "UserDefaultAddressLangInfo='" + UserDefaultAddressLangInfo + '\'' +
                ", UserDefaultAddressCode='" + UserDefaultAddressCode + '\'' +
                ", Phone='" + Phone + '\'' +
                ", UserDefaultAddressInfo='" + UserDefaultAddressInfo + '\'' +
                ", JsonParamsList=" + JsonParamsList +
                '}';
    }

    /**
     * Compares each field null-safely: two nulls count as equal, while null against a non-null
     * value does not. The instanceof test lets a subclass instance compare equal, and the list
     * comparison is ArrayList.equals, which checks the elements pairwise in order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof OtherInfoItemAndDataModel)) { return false; }

        OtherInfoItemAndDataModel that = (OtherInfoItemAndDataModel) o;

        if (getUserDefaultAddressLangInfo() != null ? !getUserDefaultAddressLangInfo().equals(that.getUserDefaultAddressLangInfo()) :
                that.getUserDefaultAddressLangInfo() != null) { return false; }
        if (getUserDefaultAddressCode() != null ? !getUserDefaultAddressCode().equals(that.getUserDefaultAddressCode()) :
                that.getUserDefaultAddressCode() != null) { return false; }
        if (getPhone() != null ? !getPhone().equals(that.getPhone()) : that.getPhone() != null) { return false; }
        if (getUserDefaultAddressInfo() != null ? !getUserDefaultAddressInfo().equals(that.getUserDefaultAddressInfo()) :
                that.getUserDefaultAddressInfo() != null) { return false; }
        return getJsonParamsList() != null ? getJsonParamsList().equals(that.getJsonParamsList()) : that.getJsonParamsList() == null;
    }

    /**
     * Folds the field hashes together as 31 * result + hash, using 0 for a null field and the same
     * field order as equals; with all five fields null the result is 0.
     */
    @Override
    public int hashCode() {
        int result = getUserDefaultAddressLangInfo() != null ? getUserDefaultAddressLangInfo().hashCode() : 0;
        result = 31 * result + (getUserDefaultAddressCode() != null ? getUserDefaultAddressCode().hashCode() : 0);
        result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
        result = 31 * result + (getUserDefaultAddressInfo() != null ? getUserDefaultAddressInfo().hashCode() : 0);
        result = 31 * result + (getJsonParamsList() != null ? getJsonParamsList().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserDefaultAddressLangInfo);
        dest.writeString(this.UserDefaultAddressCode);
        dest.writeString(this.Phone);
        dest.writeString(this.UserDefaultAddressInfo);
        // A null list is written as a length of -1, which createTypedArrayList reads back as null,
        // so a null list survives the round trip.
        dest.writeTypedList(this.JsonParamsList);
    }

    protected OtherInfoItemAndDataModel(Parcel in) {
        this.UserDefaultAddressLangInfo = in.readString();
        this.UserDefaultAddressCode = in.readString();
        this.Phone = in.readString();
        this.UserDefaultAddressInfo = in.readString();
        // Needs JsonParamsModel.CREATOR to rebuild each element; this read order must mirror
        // writeToParcel, or later fields would be read from the wrong bytes.
        this.JsonParamsList = in.createTypedArrayList(JsonParamsModel.CREATOR);
    }

    public static final Parcelable.Creator<OtherInfoItemAndDataModel> CREATOR = new Parcelable.Creator<OtherInfoItemAndDataModel>() {
        @Override
        public OtherInfoItemAndDataModel createFromParcel(Parcel source) {
            return new OtherInfoItemAndDataModel(source);
        }

        @Override
        public OtherInfoItemAndDataModel[] newArray(int size) {
            return new OtherInfoItemAndDataModel[size];
        }
    };
}
