/*
 * Groups a nested occlusion model with blur, illumination and completeness values read from JSON,
 * and carries them across Android components as a Parcelable. writeToParcel hands the occlusion
 * object to its own writeToParcel before writing the three scalars. The Parcel constructor reads
 * them back in the same order. equals and hashCode include the nested model's own equality and
 * hash, and treat a null occlusion as a value of its own.
 */
package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class LFQualityCheckQualityInfoModel implements Parcelable {

    @JSONField(name = "occlusion")
    private LFQualityCheckOcclusionInfoModel occlusion;
    @JSONField(name = "blur")
    private double blur;
    @JSONField(name = "illumination")
    private double illumination;
    /**
     * Completeness is an int, unlike blur and illumination, so it is parceled with writeInt and
     * added to the hash directly.
     */
    @JSONField(name = "completeness")
    private int completeness;

    /**
     * Occlusion stays null until it is set, so callers of getOcclusion must handle null.
     */
    public LFQualityCheckQualityInfoModel() {
    }

    public LFQualityCheckOcclusionInfoModel getOcclusion() {
        return occlusion;
    }

    public void setOcclusion(LFQualityCheckOcclusionInfoModel occlusion) {
        this.occlusion = occlusion;
    }

    public double getBlur() {
        return blur;
    }

    public void setBlur(double blur) {
        this.blur = blur;
    }

    public double getIllumination() {
        return illumination;
    }

    public void setIllumination(double illumination) {
        this.illumination = illumination;
    }

    public int getCompleteness() {
        return completeness;
    }

    public void setCompleteness(int completeness) {
        this.completeness = completeness;
    }

    @Override
    public String toString() {
        return "LFQualityCheckQualityInfoModel{" +
                "occlusion=" + occlusion +
                ", blur=" + blur +
                ", illumination=" + illumination +
                ", completeness=" + completeness +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LFQualityCheckQualityInfoModel)) return false;

        LFQualityCheckQualityInfoModel that = (LFQualityCheckQualityInfoModel) o;

        if (Double.compare(that.getBlur(), getBlur()) != 0) return false;
        if (Double.compare(that.getIllumination(), getIllumination()) != 0) return false;
        if (getCompleteness() != that.getCompleteness()) return false;
        // Occlusion is compared last and null-safely: two null occlusions match, while null
        // against non-null does not.
        return getOcclusion() != null ? getOcclusion().equals(that.getOcclusion()) : that.getOcclusion() == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // A null occlusion contributes 0, so the hash then starts as 31 * 0 plus the folded blur
        // bits.
        result = getOcclusion() != null ? getOcclusion().hashCode() : 0;
        temp = Double.doubleToLongBits(getBlur());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getIllumination());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + getCompleteness();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the contents. A null occlusion is written
        // as a null marker and read back as null.
        dest.writeParcelable(this.occlusion, flags);
        dest.writeDouble(this.blur);
        dest.writeDouble(this.illumination);
        dest.writeInt(this.completeness);
    }

    protected LFQualityCheckQualityInfoModel(Parcel in) {
        // The class loader resolves the recorded class name to its CREATOR. Reads must follow the
        // write order: occlusion, blur, illumination, completeness.
        this.occlusion = in.readParcelable(LFQualityCheckOcclusionInfoModel.class.getClassLoader());
        this.blur = in.readDouble();
        this.illumination = in.readDouble();
        this.completeness = in.readInt();
    }

    public static final Parcelable.Creator<LFQualityCheckQualityInfoModel> CREATOR = new Parcelable.Creator<LFQualityCheckQualityInfoModel>() {
        @Override
        public LFQualityCheckQualityInfoModel createFromParcel(Parcel source) {
            return new LFQualityCheckQualityInfoModel(source);
        }

        @Override
        public LFQualityCheckQualityInfoModel[] newArray(int size) {
            return new LFQualityCheckQualityInfoModel[size];
        }
    };
}
