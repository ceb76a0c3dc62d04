/*
 * Holds only the header fields of a policy guide entry (IDs, level, title, area name and release
 * time), with no content or file lists, and makes them parcelable for Android. The Parcel
 * constructor reads two ints and then four strings in the same order that writeToParcel writes
 * them, so adding or moving a field means editing both. equals and hashCode cover all six fields
 * with null-safe string comparison. PolicyGuideInfoModel writes the same six fields, in the same
 * order, before its lists.
 */
package com.obbevex.awards_system_final.datamodel.policy_guide;

import android.os.Parcel;
import android.os.Parcelable;

public class PolicyGuideListModel implements Parcelable {

    private int ID;
    private int PolicyId;
    private String PolicyLevel;
    private String PolicyTitle;
    private String AreaName;
    private String ReleaseTime;

    /**
     * The only constructor, called by CREATOR; its read order must stay in step with
     * writeToParcel.
     */
    protected PolicyGuideListModel(Parcel in) {
        ID = in.readInt();
        PolicyId = in.readInt();
        PolicyLevel = in.readString();
        PolicyTitle = in.readString();
        AreaName = in.readString();
        ReleaseTime = in.readString();
    }

    /**
     * Android needs this public static field to rebuild instances and arrays of them from a
     * Parcel.
     */
    public static final Creator<PolicyGuideListModel> CREATOR = new Creator<PolicyGuideListModel>() {
        @Override
        public PolicyGuideListModel createFromParcel(Parcel in) {
            return new PolicyGuideListModel(in);
        }

        @Override
        public PolicyGuideListModel[] newArray(int size) {
            return new PolicyGuideListModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and other types, and it accepts subclasses.
        if (!(o instanceof PolicyGuideListModel)) return false;

        PolicyGuideListModel that = (PolicyGuideListModel) o;

        if (getID() != that.getID()) return false;
        if (getPolicyId() != that.getPolicyId()) return false;
        // Each string field follows the same pattern: two nulls are equal, a null and a non-null
        // are unequal, and otherwise String.equals decides.
        if (getPolicyLevel() != null ? !getPolicyLevel().equals(that.getPolicyLevel()) : that.getPolicyLevel() != null)
            return false;
        if (getPolicyTitle() != null ? !getPolicyTitle().equals(that.getPolicyTitle()) : that.getPolicyTitle() != null)
            return false;
        if (getAreaName() != null ? !getAreaName().equals(that.getAreaName()) : that.getAreaName() != null)
            return false;
        return getReleaseTime() != null ? getReleaseTime().equals(that.getReleaseTime()) : that.getReleaseTime() == null;
    }

    public String getAreaName() {
        return AreaName;
    }

    public int getID() {
        return ID;
    }

    public int getPolicyId() {
        return PolicyId;
    }

    public String getPolicyLevel() {
        return PolicyLevel;
    }

    public String getPolicyTitle() {
        return PolicyTitle;
    }

    public String getReleaseTime() {
        return ReleaseTime;
    }

    @Override
    public int hashCode() {
        // Example: ID=1, PolicyId=2, and all four strings null give 1, 33, 1023, 31713, 983103,
        // 30476193.
        int result = getID();
        result = 31 * result + getPolicyId();
        result = 31 * result + (getPolicyLevel() != null ? getPolicyLevel().hashCode() : 0);
        result = 31 * result + (getPolicyTitle() != null ? getPolicyTitle().hashCode() : 0);
        result = 31 * result + (getAreaName() != null ? getAreaName().hashCode() : 0);
        result = 31 * result + (getReleaseTime() != null ? getReleaseTime().hashCode() : 0);
        return result;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setPolicyId(int policyId) {
        PolicyId = policyId;
    }

    public void setPolicyLevel(String policyLevel) {
        PolicyLevel = policyLevel;
    }

    public void setPolicyTitle(String policyTitle) {
        PolicyTitle = policyTitle;
    }

    public void setReleaseTime(String releaseTime) {
        ReleaseTime = releaseTime;
    }

    @Override
    public String toString() {
        return "PolicyGuideListModel{" +
                "ID=" + ID +
                ", PolicyId=" + PolicyId +
                ", PolicyLevel='" + PolicyLevel + '\'' +
                ", PolicyTitle='" + PolicyTitle + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", ReleaseTime='" + ReleaseTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two ints and then four strings; writeString also handles null, which reads back
        // as null.
        dest.writeInt(ID);
        dest.writeInt(PolicyId);
        dest.writeString(PolicyLevel);
        dest.writeString(PolicyTitle);
        dest.writeString(AreaName);
        dest.writeString(ReleaseTime);
    }
}
