/*
 * Bundles a policy's header data (IDs, level, title, area, release time) with two nested lists:
 * text blocks as PolicyGuideContentModel and file entries as PolicyGuideFileModel. Parceling goes
 * field by field and hands each list to Parcel's typed-list methods, which call each element's own
 * writeToParcel and CREATOR. The read and write order must match exactly, with the six scalar
 * fields first and then the content list before the file list. equals and hashCode extend into
 * both lists through ArrayList, so they depend on the element classes' equals and hashCode. The
 * first six fields use the same types and order as PolicyGuideListModel.
 */
package com.obbevex.awards_system_final.datamodel.policy_guide;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PolicyGuideInfoModel implements Parcelable {

    private int ID;
    private int PolicyId;
    private String PolicyLevel;
    private String PolicyTitle;
    private String AreaName;
    private String ReleaseTime;
    /**
     * May be null, because setList accepts null and a list written as null comes back as null from
     * the Parcel.
     */
    private ArrayList<PolicyGuideContentModel> list;
    private ArrayList<PolicyGuideFileModel> files;

    /**
     * Reads the lists after the strings and in the same order as writeToParcel; swapping them
     * would hand file data to the content CREATOR.
     */
    protected PolicyGuideInfoModel(Parcel in) {
        ID = in.readInt();
        PolicyId = in.readInt();
        PolicyLevel = in.readString();
        PolicyTitle = in.readString();
        AreaName = in.readString();
        ReleaseTime = in.readString();
        // createTypedArrayList builds a new ArrayList and rebuilds each element through the given
        // CREATOR.
        list = in.createTypedArrayList(PolicyGuideContentModel.CREATOR);
        files = in.createTypedArrayList(PolicyGuideFileModel.CREATOR);
    }

    public static final Creator<PolicyGuideInfoModel> CREATOR = new Creator<PolicyGuideInfoModel>() {
        @Override
        public PolicyGuideInfoModel createFromParcel(Parcel in) {
            return new PolicyGuideInfoModel(in);
        }

        @Override
        public PolicyGuideInfoModel[] newArray(int size) {
            return new PolicyGuideInfoModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PolicyGuideInfoModel)) return false;

        PolicyGuideInfoModel that = (PolicyGuideInfoModel) o;

        if (getID() != that.getID()) return false;
        if (getPolicyId() != that.getPolicyId()) return false;
        if (getPolicyLevel() != null ? !getPolicyLevel().equals(that.getPolicyLevel()) : that.getPolicyLevel() != null)
            return false;
        if (getPolicyTitle() != null ? !getPolicyTitle().equals(that.getPolicyTitle()) : that.getPolicyTitle() != null)
            return false;
        if (getAreaName() != null ? !getAreaName().equals(that.getAreaName()) : that.getAreaName() != null)
            return false;
        if (getReleaseTime() != null ? !getReleaseTime().equals(that.getReleaseTime()) : that.getReleaseTime() != null)
            return false;
        // ArrayList equality is ordered and element-wise, so the same blocks in a different order
        // make the models unequal. Because content blocks compare their unfold flag, unfolding one
        // block also makes two otherwise identical info models unequal.
        if (getList() != null ? !getList().equals(that.getList()) : that.getList() != null) return false;
        return getFiles() != null ? getFiles().equals(that.getFiles()) : that.getFiles() == null;
    }

    public String getAreaName() {
        return AreaName;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this model and its hash.
     */
    public ArrayList<PolicyGuideFileModel> getFiles() {
        return files;
    }

    public int getID() {
        return ID;
    }

    public ArrayList<PolicyGuideContentModel> getList() {
        return list;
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
        int result = getID();
        result = 31 * result + getPolicyId();
        result = 31 * result + (getPolicyLevel() != null ? getPolicyLevel().hashCode() : 0);
        result = 31 * result + (getPolicyTitle() != null ? getPolicyTitle().hashCode() : 0);
        result = 31 * result + (getAreaName() != null ? getAreaName().hashCode() : 0);
        result = 31 * result + (getReleaseTime() != null ? getReleaseTime().hashCode() : 0);
        // The list hash combines the element hashes in order, so it changes whenever any content
        // block's fields or unfold flag change.
        result = 31 * result + (getList() != null ? getList().hashCode() : 0);
        result = 31 * result + (getFiles() != null ? getFiles().hashCode() : 0);
        return result;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    /**
     * Stores the given reference as it is, so later changes to the caller's list show up here.
     */
    public void setFiles(ArrayList<PolicyGuideFileModel> files) {
        this.files = files;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setList(ArrayList<PolicyGuideContentModel> list) {
        this.list = list;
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
        // The list entries print through ArrayList.toString, which calls each element's own
        // toString.
        return "PolicyGuideInfoModel{" +
                "ID=" + ID +
                ", PolicyId=" + PolicyId +
                ", PolicyLevel='" + PolicyLevel + '\'' +
                ", PolicyTitle='" + PolicyTitle + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", ReleaseTime='" + ReleaseTime + '\'' +
                ", list=" + list +
                ", files=" + files +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero, because neither this object nor its nested elements write file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(PolicyId);
        dest.writeString(PolicyLevel);
        dest.writeString(PolicyTitle);
        dest.writeString(AreaName);
        dest.writeString(ReleaseTime);
        // Each element goes through its own writeToParcel; a null list is written so that
        // createTypedArrayList returns null on the read side.
        dest.writeTypedList(list);
        dest.writeTypedList(files);
    }
}
