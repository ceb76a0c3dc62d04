package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Unlike the face type and glasses models, the mask type is an int. It is compared with == and
 * hashed directly, and it stays 0 when never set.
 */
public class LFQualityCheckMaskInfoModel implements Parcelable {
    /**
     * 口罩类型 *
     */
    @JSONField(name = "type")
    private int type;
    /**
     * 可能性
     */
    @JSONField(name = "probability")
    private double probability;

    public LFQualityCheckMaskInfoModel() {

    }

    /**
     * Type is checked before probability. Double.compare makes NaN probabilities equal and keeps
     * 0.0 apart from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LFQualityCheckMaskInfoModel)) return false;

        LFQualityCheckMaskInfoModel that = (LFQualityCheckMaskInfoModel) o;

        if (getType() != that.getType()) return false;
        return Double.compare(that.getProbability(), getProbability()) == 0;
    }

    public double getProbability() {
        return probability;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // The int type is the starting value; the folded probability bits are mixed in with the
        // factor 31.
        result = getType();
        temp = Double.doubleToLongBits(getProbability());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public void setProbability(double probability) {
        this.probability = probability;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "LFQualityCheckMaskInfoModel{" +
                "type=" + type +
                ", probability=" + probability +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int type is written first, then the probability. The Parcel constructor reads them in
     * the same order; any mismatch would reinterpret the bytes as the wrong type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeDouble(this.probability);
    }


    protected LFQualityCheckMaskInfoModel(Parcel in) {
        this.type = in.readInt();
        this.probability = in.readDouble();
    }

    public static final Creator<LFQualityCheckMaskInfoModel> CREATOR = new Creator<LFQualityCheckMaskInfoModel>() {
        @Override
        public LFQualityCheckMaskInfoModel createFromParcel(Parcel source) {
            return new LFQualityCheckMaskInfoModel(source);
        }

        @Override
        public LFQualityCheckMaskInfoModel[] newArray(int size) {
            return new LFQualityCheckMaskInfoModel[size];
        }
    };

}
