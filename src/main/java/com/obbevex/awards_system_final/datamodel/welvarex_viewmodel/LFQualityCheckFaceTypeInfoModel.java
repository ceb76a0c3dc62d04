package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class LFQualityCheckFaceTypeInfoModel implements Parcelable {
    /**
     * 人脸类型 *
     */
    @JSONField(name = "type")
    private String type;
    /**
     * 可能性
     */
    @JSONField(name = "probability")
    private double probability;

    public LFQualityCheckFaceTypeInfoModel() {

    }

    /**
     * Probability uses Double.compare, so NaN equals NaN and 0.0 differs from -0.0. A null type
     * only equals another null type.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LFQualityCheckFaceTypeInfoModel)) return false;

        LFQualityCheckFaceTypeInfoModel that = (LFQualityCheckFaceTypeInfoModel) o;

        if (Double.compare(that.getProbability(), getProbability()) != 0) return false;
        return getType() != null ? getType().equals(that.getType()) : that.getType() == null;
    }

    public double getProbability() {
        return probability;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // A null type hashes as 0, which fits equals treating two null types as a match.
        result = getType() != null ? getType().hashCode() : 0;
        temp = Double.doubleToLongBits(getProbability());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public void setProbability(double probability) {
        this.probability = probability;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "LFQualityCheckFaceTypeInfoModel{" +
                "type='" + type + '\'' +
                ", probability=" + probability +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The type string is written before the probability. writeString accepts null and readString
     * gives it back as null. The constructor below must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeDouble(this.probability);
    }


    protected LFQualityCheckFaceTypeInfoModel(Parcel in) {
        this.type = in.readString();
        this.probability = in.readDouble();
    }

    public static final Creator<LFQualityCheckFaceTypeInfoModel> CREATOR = new Creator<LFQualityCheckFaceTypeInfoModel>() {
        @Override
        public LFQualityCheckFaceTypeInfoModel createFromParcel(Parcel source) {
            return new LFQualityCheckFaceTypeInfoModel(source);
        }

        @Override
        public LFQualityCheckFaceTypeInfoModel[] newArray(int size) {
            return new LFQualityCheckFaceTypeInfoModel[size];
        }
    };

}
