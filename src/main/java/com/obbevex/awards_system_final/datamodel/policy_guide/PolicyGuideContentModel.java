/*
 * Holds one titled block of policy guide text with its position in the guide and an unfold flag,
 * and carries it between Android components as a Parcel. The Parcel constructor and writeToParcel
 * must handle the six fields in the same order (ID, GuideId, SortIndex, title, content, flag),
 * because a Parcel stores values by position, not by name. equals and hashCode both cover every
 * field, the flag included, so the two stay consistent with each other.
 */
package com.obbevex.awards_system_final.datamodel.policy_guide;

import android.os.Parcel;
import android.os.Parcelable;

public class PolicyGuideContentModel implements Parcelable {

    private int ID;
    private int GuideId;
    private int SortIndex;
    private String GuideTitle;
    private String GuideContent;
    private boolean isUnfold = false;

    /**
     * The only constructor reads from a Parcel, so reading one field out of order or skipping one
     * shifts every value after it.
     */
    protected PolicyGuideContentModel(Parcel in) {
        ID = in.readInt();
        GuideId = in.readInt();
        SortIndex = in.readInt();
        GuideTitle = in.readString();
        GuideContent = in.readString();
        // The flag travels as a single byte, and any nonzero byte reads back as true.
        isUnfold = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances, including elements of
     * typed lists in PolicyGuideInfoModel.
     */
    public static final Creator<PolicyGuideContentModel> CREATOR = new Creator<PolicyGuideContentModel>() {
        @Override
        public PolicyGuideContentModel createFromParcel(Parcel in) {
            return new PolicyGuideContentModel(in);
        }

        @Override
        public PolicyGuideContentModel[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; the Parcel machinery fills
            // the slots.
            return new PolicyGuideContentModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and rejects null, so equals(null) returns false
        // without a null check.
        if (!(o instanceof PolicyGuideContentModel)) return false;

        PolicyGuideContentModel that = (PolicyGuideContentModel) o;

        if (getID() != that.getID()) return false;
        if (getGuideId() != that.getGuideId()) return false;
        if (getSortIndex() != that.getSortIndex()) return false;
        // Because the unfold flag is compared, calling setUnfold changes both equality and the
        // hash, so an instance should not be toggled while it is a key in a hash-based collection.
        if (isUnfold() != that.isUnfold()) return false;
        if (getGuideTitle() != null ? !getGuideTitle().equals(that.getGuideTitle()) : that.getGuideTitle() != null)
            return false;
        return getGuideContent() != null ? getGuideContent().equals(that.getGuideContent()) : that.getGuideContent() == null;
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
        // Example: ID=1, GuideId=2, SortIndex=3, both strings null and the flag false give 1, 33,
        // 1026, 31806, 985986, 30565566, then +0 for the flag. Overflow wraps silently, which is
        // harmless for a hash.
        int result = getID();
        result = 31 * result + getGuideId();
        result = 31 * result + getSortIndex();
        result = 31 * result + (getGuideTitle() != null ? getGuideTitle().hashCode() : 0);
        result = 31 * result + (getGuideContent() != null ? getGuideContent().hashCode() : 0);
        result = 31 * result + (isUnfold() ? 1 : 0);
        return result;
    }

    public boolean isUnfold() {
        return isUnfold;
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

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }

    @Override
    public String toString() {
        return "PolicyGuideContentModel{" +
                "ID=" + ID +
                ", GuideId=" + GuideId +
                ", SortIndex=" + SortIndex +
                ", GuideTitle='" + GuideTitle + '\'' +
                ", GuideContent='" + GuideContent + '\'' +
                ", isUnfold=" + isUnfold +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(GuideId);
        dest.writeInt(SortIndex);
        dest.writeString(GuideTitle);
        dest.writeString(GuideContent);
        // Writes 1 or 0, which the constructor's nonzero test turns back into the flag.
        dest.writeByte((byte) (isUnfold ? 1 : 0));
    }
}
