/*
 * A Parcelable pair of user name and ID card number that compares by value. Both fields go into
 * the parcel in the same order the Parcel constructor reads them back. equals and hashCode use
 * only these two fields, null-safely, so instances behave consistently as HashMap keys or in a
 * Set.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 虚拟数据
 */
public class SimulationDataModel implements Parcelable {

    private String UserName;
    private String IDCardNo;

    /**
     * Leaves both fields null; equals treats two such instances as equal, and their hashCode is 0.
     */
    public SimulationDataModel() {

    }

    public SimulationDataModel(String userName, String IDCardNo) {
        UserName = userName;
        this.IDCardNo = IDCardNo;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public String getUserName() {
        return UserName;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public String toString() {
        return "SimulationDataModel{" +
                "UserName='" + UserName + '\'' +
                ", IDCardNo='" + IDCardNo + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, UserName first and IDCardNo second; swapping
        // one side swaps the two values on read.
        dest.writeString(this.UserName);
        dest.writeString(this.IDCardNo);
    }

    private SimulationDataModel(Parcel in) {
        this.UserName = in.readString();
        this.IDCardNo = in.readString();
    }

    public static final Parcelable.Creator<SimulationDataModel> CREATOR = new Parcelable.Creator<SimulationDataModel>() {
        @Override
        public SimulationDataModel createFromParcel(Parcel source) {
            return new SimulationDataModel(source);
        }

        @Override
        public SimulationDataModel[] newArray(int size) {
            return new SimulationDataModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimulationDataModel)) return false;

        SimulationDataModel model = (SimulationDataModel) o;

        // A null field matches only a null field. The cast above is reached only after instanceof
        // succeeded, and instanceof is false for null, so equals(null) returns false.
        if (getUserName() != null ? !getUserName().equals(model.getUserName()) : model.getUserName() != null)
            return false;
        return getIDCardNo() != null ? getIDCardNo().equals(model.getIDCardNo()) : model.getIDCardNo() == null;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0; for example, UserName "a" (hash 97) with a null IDCardNo gives
        // 31 * 97 + 0 = 3007.
        int result = getUserName() != null ? getUserName().hashCode() : 0;
        result = 31 * result + (getIDCardNo() != null ? getIDCardNo().hashCode() : 0);
        return result;
    }
}
