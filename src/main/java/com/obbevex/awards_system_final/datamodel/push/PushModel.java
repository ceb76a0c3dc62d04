/*
 * Carries four int values that are compared, hashed, printed and sent across Android components as
 * a Parcelable. The protected Parcel constructor is the only one declared, and it reads the ints
 * in the same order writeToParcel writes them. equals and hashCode both use all four, so two
 * objects that compare equal always hash alike.
 */
package com.obbevex.awards_system_final.datamodel.push;

import android.os.Parcel;
import android.os.Parcelable;

public class PushModel implements Parcelable {
    private int IsAnnualReview;
    private int MessageStatus;
    private int Policy;
    private int RecordId;

    protected PushModel(Parcel in) {
        IsAnnualReview = in.readInt();
        MessageStatus = in.readInt();
        Policy = in.readInt();
        RecordId = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushModel)) return false;

        PushModel pushModel = (PushModel) o;

        if (getIsAnnualReview() != pushModel.getIsAnnualReview()) return false;
        if (getMessageStatus() != pushModel.getMessageStatus()) return false;
        if (getPolicy() != pushModel.getPolicy()) return false;
        return getRecordId() == pushModel.getRecordId();

    }

    public int getIsAnnualReview() {
        return IsAnnualReview;
    }

    public int getMessageStatus() {
        return MessageStatus;
    }

    public int getPolicy() {
        return Policy;
    }

    public int getRecordId() {
        return RecordId;
    }

    /**
     * Folds the fields with multiplier 31 in declaration order, wrapping silently on int overflow;
     * for values 1, 2, 3, 4 the steps give 1, 33, 1026 and 31810. Because the setters change these
     * fields, an object whose values change after it is put in a hash-based collection is no
     * longer found under its old hash.
     */
    @Override
    public int hashCode() {
        int result = getIsAnnualReview();
        result = 31 * result + getMessageStatus();
        result = 31 * result + getPolicy();
        result = 31 * result + getRecordId();
        return result;
    }

    public void setIsAnnualReview(int IsAnnualReview) {
        this.IsAnnualReview = IsAnnualReview;
    }

    public void setMessageStatus(int MessageStatus) {
        this.MessageStatus = MessageStatus;
    }

    public void setPolicy(int Policy) {
        this.Policy = Policy;
    }

    public void setRecordId(int RecordId) {
        this.RecordId = RecordId;
    }

    @Override
    public String toString() {
        return "PushModel{" +
                "IsAnnualReview=" + IsAnnualReview +
                ", MessageStatus=" + MessageStatus +
                ", Policy=" + Policy +
                ", RecordId=" + RecordId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor, because the parcel
     * stores the ints with no names.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(IsAnnualReview);
        parcel.writeInt(MessageStatus);
        parcel.writeInt(Policy);
        parcel.writeInt(RecordId);
    }

    public static final Creator<PushModel> CREATOR = new Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel source) {
            return new PushModel(source);
        }

        @Override
        public PushModel[] newArray(int i) {
            return new PushModel[i];
        }
    };
}
