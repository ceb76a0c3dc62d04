/*
 * A Parcelable holder for one image id string, so it can travel in an Intent or Bundle;
 * writeToParcel and the private Parcel constructor write and read that single string.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自拍model
 */
public class SelfieModel implements Parcelable {

    private String image_id;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image_id);
    }

    /**
     * Reached only through CREATOR; it reads back the one string writeToParcel wrote, and a null
     * written there comes back as null.
     */
    private SelfieModel(Parcel in) {
        this.image_id = in.readString();
    }

    public static final Parcelable.Creator<SelfieModel> CREATOR = new Parcelable.Creator<SelfieModel>() {
        @Override
        public SelfieModel createFromParcel(Parcel source) {
            return new SelfieModel(source);
        }

        @Override
        public SelfieModel[] newArray(int size) {
            return new SelfieModel[size];
        }
    };
}
