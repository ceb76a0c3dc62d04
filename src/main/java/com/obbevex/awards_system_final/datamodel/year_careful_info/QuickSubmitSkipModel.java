/*
 * Bundles four integer fields and one string into a Parcelable value object with value-based
 * equals and hashCode. writeToParcel writes the four ints in declaration order followed by the
 * string, and the protected Parcel constructor reads them back in that same order; CREATOR calls
 * that constructor when Android unpacks the object. The no-argument constructor plus setters is
 * the other way to build one, and it starts with every int at 0 and the string null.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickSubmitSkipModel implements Parcelable {
    private int SkipLevel;
    private int RecordId;
    private int Sex;
    private int MaritalStatus;
    private String SettingFamilyTime;

    public int getSkipLevel() {
        return SkipLevel;
    }

    public void setSkipLevel(int skipLevel) {
        SkipLevel = skipLevel;
    }

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getMaritalStatus() {
        return MaritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    public String getSettingFamilyTime() {
        return SettingFamilyTime;
    }

    public void setSettingFamilyTime(String settingFamilyTime) {
        SettingFamilyTime = settingFamilyTime;
    }

    @Override
    public String toString() {
        return "QuickSubmitSkipModel{" +
                "SkipLevel=" + SkipLevel +
                ", RecordId=" + RecordId +
                ", Sex=" + Sex +
                ", MaritalStatus=" + MaritalStatus +
                ", SettingFamilyTime='" + SettingFamilyTime + '\'' +
                '}';
    }

    /**
     * The four ints are compared with ==, so only SettingFamilyTime needs the null-safe check; two
     * fresh instances from the no-argument constructor are therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof QuickSubmitSkipModel)) { return false; }

        QuickSubmitSkipModel that = (QuickSubmitSkipModel) o;

        if (getSkipLevel() != that.getSkipLevel()) { return false; }
        if (getRecordId() != that.getRecordId()) { return false; }
        if (getSex() != that.getSex()) { return false; }
        if (getMaritalStatus() != that.getMaritalStatus()) { return false; }
        return getSettingFamilyTime() != null ? getSettingFamilyTime().equals(that.getSettingFamilyTime()) : that.getSettingFamilyTime() == null;
    }

    /**
     * Starts from SkipLevel and folds in each later field as 31 * result + value. Example:
     * SkipLevel 1, RecordId 2, Sex 0, MaritalStatus 1 and SettingFamilyTime null give 1, 33, 1023,
     * 31714, then 983134; large values simply wrap around, as Java int arithmetic does.
     */
    @Override
    public int hashCode() {
        int result = getSkipLevel();
        result = 31 * result + getRecordId();
        result = 31 * result + getSex();
        result = 31 * result + getMaritalStatus();
        result = 31 * result + (getSettingFamilyTime() != null ? getSettingFamilyTime().hashCode() : 0);
        return result;
    }

    public QuickSubmitSkipModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.SkipLevel);
        dest.writeInt(this.RecordId);
        dest.writeInt(this.Sex);
        dest.writeInt(this.MaritalStatus);
        dest.writeString(this.SettingFamilyTime);
    }

    /**
     * Protected rather than private, so a subclass can also rebuild these base fields from a
     * Parcel; each read must match the type written at that position.
     */
    protected QuickSubmitSkipModel(Parcel in) {
        this.SkipLevel = in.readInt();
        this.RecordId = in.readInt();
        this.Sex = in.readInt();
        this.MaritalStatus = in.readInt();
        this.SettingFamilyTime = in.readString();
    }

    public static final Parcelable.Creator<QuickSubmitSkipModel> CREATOR = new Parcelable.Creator<QuickSubmitSkipModel>() {
        @Override
        public QuickSubmitSkipModel createFromParcel(Parcel source) {
            return new QuickSubmitSkipModel(source);
        }

        @Override
        public QuickSubmitSkipModel[] newArray(int size) {
            return new QuickSubmitSkipModel[size];
        }
    };
}
