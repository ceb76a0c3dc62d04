/*
 * Pairs an integer Id with a string Value and carries the pair through an Android Parcel, writing
 * the int first and then the string; the private Parcel constructor reads them back in that same
 * order and is reached through CREATOR.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherInfoSubmitModel implements Parcelable {
    private int Id;
    private String Value;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Value);
    }

    /**
     * The only public constructor, so callers must supply both values at once; Value may be null,
     * since writeString and readString carry null through the Parcel.
     */
    public OtherInfoSubmitModel(int Id, String Value) {
        this.Id = Id;
        this.Value = Value;
    }

    private OtherInfoSubmitModel(Parcel in) {
        this.Id = in.readInt();
        this.Value = in.readString();
    }

    public static final Parcelable.Creator<OtherInfoSubmitModel> CREATOR = new Parcelable.Creator<OtherInfoSubmitModel>() {
        @Override
        public OtherInfoSubmitModel createFromParcel(Parcel source) {
            return new OtherInfoSubmitModel(source);
        }

        @Override
        public OtherInfoSubmitModel[] newArray(int size) {
            return new OtherInfoSubmitModel[size];
        }
    };
}
