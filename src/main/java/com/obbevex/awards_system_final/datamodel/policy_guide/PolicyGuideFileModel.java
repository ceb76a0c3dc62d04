/*
 * Describes one entry in a policy guide's file section: an ID, the owning guide, a numeric detail
 * type, a sort position, a title and content text, made parcelable for Android. The Parcel
 * constructor reads the fields in exactly the order that writeToParcel writes them (four ints and
 * then two strings), and any change to the field set has to be made in both places. equals and
 * hashCode compare the same six fields. Unlike the content model, it has no UI flag.
 */
package com.obbevex.awards_system_final.datamodel.policy_guide;

import android.os.Parcel;
import android.os.Parcelable;

public class PolicyGuideFileModel implements Parcelable {

    private int ID;
    private int GuideId;
    private int DetailType;
    private int SortIndex;
    private String GuideTitle;
    private String GuideContent;

    /**
     * Field order here must mirror writeToParcel; DetailType sits between GuideId and SortIndex in
     * both.
     */
    protected PolicyGuideFileModel(Parcel in) {
        ID = in.readInt();
        GuideId = in.readInt();
        DetailType = in.readInt();
        SortIndex = in.readInt();
        GuideTitle = in.readString();
        GuideContent = in.readString();
    }

    /**
     * Used by Parcel.createTypedArrayList in PolicyGuideInfoModel to rebuild each file entry.
     */
    public static final Creator<PolicyGuideFileModel> CREATOR = new Creator<PolicyGuideFileModel>() {
        @Override
        public PolicyGuideFileModel createFromParcel(Parcel in) {
            return new PolicyGuideFileModel(in);
        }

        @Override
        public PolicyGuideFileModel[] newArray(int size) {
            return new PolicyGuideFileModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PolicyGuideFileModel)) return false;

        PolicyGuideFileModel that = (PolicyGuideFileModel) o;

        if (getID() != that.getID()) return false;
        if (getGuideId() != that.getGuideId()) return false;
        // DetailType takes part in equality, so two entries that differ only in type are unequal.
        if (getDetailType() != that.getDetailType()) return false;
        if (getSortIndex() != that.getSortIndex()) return false;
        if (getGuideTitle() != null ? !getGuideTitle().equals(that.getGuideTitle()) : that.getGuideTitle() != null)
            return false;
        // A null content equals only another null content, and a non-null one is compared with
        // String.equals.
        return getGuideContent() != null ? getGuideContent().equals(that.getGuideContent()) : that.getGuideContent() == null;
    }

    public int getDetailType() {
        return DetailType;
    }

    public String getGuideContent() {
        return GuideContent;
    }

    public int getGuideId() {
        return GuideId;
    }

    public String getGuideTitle() {
        return GuideTitle;
    }

    public int getID() {
        return ID;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    @Override
    public int hashCode() {
        // Example: ID=1, GuideId=2, DetailType=3, SortIndex=4, both strings null: 1, 33, 1026,
        // 31810, 986110, 30569410. Null strings add 0 at their step.
        int result = getID();
        result = 31 * result + getGuideId();
        result = 31 * result + getDetailType();
        result = 31 * result + getSortIndex();
        result = 31 * result + (getGuideTitle() != null ? getGuideTitle().hashCode() : 0);
        result = 31 * result + (getGuideContent() != null ? getGuideContent().hashCode() : 0);
        return result;
    }

    public void setDetailType(int detailType) {
        DetailType = detailType;
    }

    public void setGuideContent(String guideContent) {
        GuideContent = guideContent;
    }

    public void setGuideId(int guideId) {
        GuideId = guideId;
    }

    public void setGuideTitle(String guideTitle) {
        GuideTitle = guideTitle;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }

    @Override
    public String toString() {
        return "PolicyGuideFileModel{" +
                "ID=" + ID +
                ", GuideId=" + GuideId +
                ", DetailType=" + DetailType +
                ", SortIndex=" + SortIndex +
                ", GuideTitle='" + GuideTitle + '\'' +
                ", GuideContent='" + GuideContent + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four ints and then two strings; writeString accepts null, and the constructor's
        // readString returns it as null.
        dest.writeInt(ID);
        dest.writeInt(GuideId);
        dest.writeInt(DetailType);
        dest.writeInt(SortIndex);
        dest.writeString(GuideTitle);
        dest.writeString(GuideContent);
    }
}
