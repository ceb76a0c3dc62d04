package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class LFQualityCheckGlassesInfoModel implements Parcelable {
    /**
     * 眼镜类型 *
     */
    @JSONField(name = "type")
    private String type;
    /**
     * 可能性
     */
    @JSONField(name = "probability")
    private double probability;

    public LFQualityCheckGlassesInfoModel() {

    }

    /**
     * Double.compare makes two NaN probabilities equal and keeps 0.0 apart from -0.0. The type
     * matches only when both are null or their strings are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LFQualityCheckGlassesInfoModel)) return false;

        LFQualityCheckGlassesInfoModel that = (LFQualityCheckGlassesInfoModel) o;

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
        // A null type contributes 0, so two models with no type and the same probability hash
        // alike.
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
        return "LFQualityCheckGlassesInfoModel{" +
                "type='" + type + '\'' +
                ", probability=" + probability +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The string goes first, then the double. The Parcel constructor reads them in this order, and
     * a null type survives the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeDouble(this.probability);
    }


    protected LFQualityCheckGlassesInfoModel(Parcel in) {
        this.type = in.readString();
        this.probability = in.readDouble();
    }

    public static final Creator<LFQualityCheckGlassesInfoModel> CREATOR = new Creator<LFQualityCheckGlassesInfoModel>() {
        @Override
        public LFQualityCheckGlassesInfoModel createFromParcel(Parcel source) {
            return new LFQualityCheckGlassesInfoModel(source);
        }

        @Override
        public LFQualityCheckGlassesInfoModel[] newArray(int size) {
            return new LFQualityCheckGlassesInfoModel[size];
        }
    };

}
