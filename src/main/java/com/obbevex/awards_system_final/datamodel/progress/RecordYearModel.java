/*
 * Pairs an int Key with a String Value, gives them value-based equality and hashing, and parcels
 * them as the string followed by the int.
 */
package com.obbevex.awards_system_final.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc:记录历史进程，提前支出年度
 */
public class RecordYearModel implements Parcelable {
    private String Value;
    private int Key;

    /**
     * Leaves Value null and Key 0 until the setters are called.
     */
    public RecordYearModel() {
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public int getKey() {
        return Key;
    }

    public void setKey(int key) {
        Key = key;
    }

    @Override
    public String toString() {
        return "RecordYearModel{" +
                "Value='" + Value + '\'' +
                ", Key=" + Key +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecordYearModel)) return false;

        RecordYearModel that = (RecordYearModel) o;

        if (getKey() != that.getKey()) return false;
        // Two models are equal only when Key matches and Value is either null in both or equal;
        // the null check keeps equals from failing on an unset Value.
        return getValue() != null ? getValue().equals(that.getValue()) : that.getValue() == null;
    }

    @Override
    public int hashCode() {
        int result = getValue() != null ? getValue().hashCode() : 0;
        // Worked example: Value null and Key 5 give 31 * 0 + 5 = 5; both fields feed the hash,
        // matching what equals compares.
        result = 31 * result + getKey();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Value);
        dest.writeInt(this.Key);
    }

    private RecordYearModel(Parcel in) {
        this.Value = in.readString();
        this.Key = in.readInt();
    }

    public static final Parcelable.Creator<RecordYearModel> CREATOR = new Parcelable.Creator<RecordYearModel>() {
        @Override
        public RecordYearModel createFromParcel(Parcel source) {return new RecordYearModel(source);}

        @Override
        public RecordYearModel[] newArray(int size) {return new RecordYearModel[size];}
    };
}
