/*
 * A Parcelable tag item holding an int id, a title and a selected flag; the flag's setter returns
 * this, so calls can be chained.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签Model
 */

public class TieModel implements Parcelable {
    private int id;
    private String title;
    private boolean isSelect;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns this so a caller can write model.setSelect(true) inline wherever a TieModel is
     * expected.
     */
    public TieModel setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 添加标签数据Model
     */
    public TieModel(String str) {
        // Sets only the title; id stays 0 and isSelect stays false by field default.
        title = str;
    }

    public TieModel(String str, int i) {
        title = str;
        id = i;
        isSelect = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        // The boolean is stored as one byte, 1 or 0, and the Parcel constructor reads any nonzero
        // byte back as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    private TieModel(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TieModel> CREATOR = new Parcelable.Creator<TieModel>() {
        @Override
        public TieModel createFromParcel(Parcel source) {
            return new TieModel(source);
        }

        @Override
        public TieModel[] newArray(int size) {
            return new TieModel[size];
        }
    };
}
