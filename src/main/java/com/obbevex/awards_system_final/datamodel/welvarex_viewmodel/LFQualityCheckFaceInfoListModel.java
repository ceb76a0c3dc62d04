package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 人脸质量检测
 **/
public class LFQualityCheckFaceInfoListModel implements Parcelable {
    /**
     * 人脸检测结果 定位信息
     */
    @JSONField(name = "location")
    private LFQualityCheckLocationInfoModel location;
    /**
     * 人脸可能性
     */
    @JSONField(name = "face_probability")
    private double faceProbability;
    /**
     * Angle角属性 *
     */
    @JSONField(name = "angle")
    private LFQualityCheckAngleInfoModel angle;
    /**
     * 照片是否戴眼镜属性 *
     */
    @JSONField(name = "glasses")
    private LFQualityCheckGlassesInfoModel glasses;
    /**
     * 人脸类型属性 *
     */
    @JSONField(name = "face_type")
    private LFQualityCheckFaceTypeInfoModel faceType;
    /**
     * 照片是佩戴口罩属性 *
     */
    @JSONField(name = "mask")
    private LFQualityCheckMaskInfoModel mask;
    /**
     * 照片质量属性 *
     */
    @JSONField(name = "quality")
    private LFQualityCheckQualityInfoModel quality;

    /**
     * The no-argument constructor lets JSON parsing create an empty instance and fill it through
     * the setters.
     */
    public LFQualityCheckFaceInfoListModel() {

    }

    /**
     * Any nested model may be null. Two nulls count as equal, and a null never equals a present
     * value. Face probability uses Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LFQualityCheckFaceInfoListModel)) return false;

        LFQualityCheckFaceInfoListModel that = (LFQualityCheckFaceInfoListModel) o;

        if (Double.compare(that.getFaceProbability(), getFaceProbability()) != 0) return false;
        if (getLocation() != null ? !getLocation().equals(that.getLocation()) : that.getLocation() != null)
            return false;
        if (getAngle() != null ? !getAngle().equals(that.getAngle()) : that.getAngle() != null)
            return false;
        if (getGlasses() != null ? !getGlasses().equals(that.getGlasses()) : that.getGlasses() != null)
            return false;
        if (getFaceType() != null ? !getFaceType().equals(that.getFaceType()) : that.getFaceType() != null)
            return false;
        if (getMask() != null ? !getMask().equals(that.getMask()) : that.getMask() != null)
            return false;
        return getQuality() != null ? getQuality().equals(that.getQuality()) : that.getQuality() == null;
    }

    public LFQualityCheckAngleInfoModel getAngle() {
        return angle;
    }

    public double getFaceProbability() {
        return faceProbability;
    }

    public LFQualityCheckFaceTypeInfoModel getFaceType() {
        return faceType;
    }

    public LFQualityCheckGlassesInfoModel getGlasses() {
        return glasses;
    }

    public LFQualityCheckLocationInfoModel getLocation() {
        return location;
    }

    public LFQualityCheckMaskInfoModel getMask() {
        return mask;
    }

    public LFQualityCheckQualityInfoModel getQuality() {
        return quality;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // A null nested model adds 0, which keeps hashCode consistent with equals when an
        // attribute is missing. The fields are combined in a different order than equals checks
        // them; that is harmless, but reordering these lines changes every hash value.
        result = getLocation() != null ? getLocation().hashCode() : 0;
        temp = Double.doubleToLongBits(getFaceProbability());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (getAngle() != null ? getAngle().hashCode() : 0);
        result = 31 * result + (getGlasses() != null ? getGlasses().hashCode() : 0);
        result = 31 * result + (getFaceType() != null ? getFaceType().hashCode() : 0);
        result = 31 * result + (getMask() != null ? getMask().hashCode() : 0);
        result = 31 * result + (getQuality() != null ? getQuality().hashCode() : 0);
        return result;
    }

    public void setAngle(LFQualityCheckAngleInfoModel angle) {
        this.angle = angle;
    }

    public void setFaceProbability(double faceProbability) {
        this.faceProbability = faceProbability;
    }

    public void setFaceType(LFQualityCheckFaceTypeInfoModel faceType) {
        this.faceType = faceType;
    }

    public void setGlasses(LFQualityCheckGlassesInfoModel glasses) {
        this.glasses = glasses;
    }

    public void setLocation(LFQualityCheckLocationInfoModel location) {
        this.location = location;
    }

    public void setMask(LFQualityCheckMaskInfoModel mask) {
        this.mask = mask;
    }

    public void setQuality(LFQualityCheckQualityInfoModel quality) {
        this.quality = quality;
    }

    @Override
    public String toString() {
        // Nested models print through their own toString, and a null one prints as "null".
        return "LFQualityCheckFaceInfoListModel{" +
                "location=" + location +
                ", faceProbability=" + faceProbability +
                ", angle=" + angle +
                ", glasses=" + glasses +
                ", faceType=" + faceType +
                ", mask=" + mask +
                ", quality=" + quality +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records each nested object's class before its data and accepts null, so a
     * missing attribute comes back as null. The order location, probability, angle, glasses, face
     * type, mask, quality must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.location, flags);
        dest.writeDouble(this.faceProbability);
        dest.writeParcelable(this.angle, flags);
        dest.writeParcelable(this.glasses, flags);
        dest.writeParcelable(this.faceType, flags);
        dest.writeParcelable(this.mask, flags);
        dest.writeParcelable(this.quality, flags);
    }


    /**
     * Each nested class's loader is passed so readParcelable can find that class's CREATOR. A read
     * out of order would misparse every field after it.
     */
    protected LFQualityCheckFaceInfoListModel(Parcel in) {
        this.location = in.readParcelable(LFQualityCheckLocationInfoModel.class.getClassLoader());
        this.faceProbability = in.readDouble();
        this.angle = in.readParcelable(LFQualityCheckAngleInfoModel.class.getClassLoader());
        this.glasses = in.readParcelable(LFQualityCheckGlassesInfoModel.class.getClassLoader());
        this.faceType = in.readParcelable(LFQualityCheckFaceTypeInfoModel.class.getClassLoader());
        this.mask = in.readParcelable(LFQualityCheckMaskInfoModel.class.getClassLoader());
        this.quality = in.readParcelable(LFQualityCheckQualityInfoModel.class.getClassLoader());
    }

    public static final Creator<LFQualityCheckFaceInfoListModel> CREATOR = new Creator<LFQualityCheckFaceInfoListModel>() {
        @Override
        public LFQualityCheckFaceInfoListModel createFromParcel(Parcel source) {
            return new LFQualityCheckFaceInfoListModel(source);
        }

        @Override
        public LFQualityCheckFaceInfoListModel[] newArray(int size) {
            return new LFQualityCheckFaceInfoListModel[size];
        }
    };

}
