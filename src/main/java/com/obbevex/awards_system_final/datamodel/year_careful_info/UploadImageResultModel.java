/*
 * Carries the result of one image upload, a file path and an integer picture id, and can be passed
 * between Android components as a Parcel through CREATOR.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传后的结果
 */
public class UploadImageResultModel implements Parcelable {
    /**
     * 图片路径
     */
    private String FilePath;
    /**
     * 对应的图片id
     */
    private int PicturesId;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the path and then the id; the Parcel constructor must read them in this same order
     * and with the same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.FilePath);
        dest.writeInt(this.PicturesId);
    }

    /**
     * This is the only constructor, and it fills both fields from a Parcel in the order
     * writeToParcel used.
     */
    protected UploadImageResultModel(Parcel in) {
        this.FilePath = in.readString();
        this.PicturesId = in.readInt();
    }

    public static final Creator<UploadImageResultModel> CREATOR = new Creator<UploadImageResultModel>() {
        @Override
        public UploadImageResultModel createFromParcel(Parcel source) {
            return new UploadImageResultModel(source);
        }

        @Override
        public UploadImageResultModel[] newArray(int size) {
            return new UploadImageResultModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof UploadImageResultModel)) return false;

        UploadImageResultModel that = (UploadImageResultModel) o;

        // Compares the int id first, which needs no null check, and then the path, where two nulls
        // count as equal.
        if (getPicturesId() != that.getPicturesId()) return false;

        return getFilePath() != null ? getFilePath().equals(that.getFilePath()) : that.getFilePath() == null;
    }

    @Override
    public int hashCode() {
        // Example: a null path with id 5 gives 31 * 0 + 5 = 5.
        int result = getFilePath() != null ? getFilePath().hashCode() : 0;
        result = 31 * result + getPicturesId();
        return result;
    }

    public String getFilePath() {
        return FilePath;
    }

    public int getPicturesId() {
        return PicturesId;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public void setPicturesId(int picturesId) {
        PicturesId = picturesId;
    }

    @Override
    public String toString() {
        return "UploadImageResultModel{" +
                "FilePath='" + FilePath + '\'' +
                ", PicturesId=" + PicturesId +
                '}';
    }
}
