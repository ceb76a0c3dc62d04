/*
 * Holds seven per-region double values that map to JSON keys left_eye, right_eye, nose, mouth,
 * left_cheek, right_cheek and chin, and lets them travel between Android components as a
 * Parcelable. The public no-argument constructor and setters let a JSON library build instances.
 * writeToParcel and the Parcel constructor carry the seven values in one fixed order. equals and
 * hashCode both work on each field's raw bit pattern, so they always agree.
 */
package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class LFQualityCheckOcclusionInfoModel implements Parcelable {

    /**
     * Each name attribute sets the JSON key, so the field leftEye is read from and written as
     * left_eye. The other six fields follow the same pattern.
     */
    @JSONField(name = "left_eye")
    private double leftEye;
    @JSONField(name = "right_eye")
    private double rightEye;
    @JSONField(name = "nose")
    private double nose;
    @JSONField(name = "mouth")
    private double mouth;
    @JSONField(name = "left_cheek")
    private double leftCheek;
    @JSONField(name = "right_cheek")
    private double rightCheek;
    @JSONField(name = "chin")
    private double chin;

    /**
     * Used for JSON deserialization. All seven values start at 0.0 until they are set.
     */
    public LFQualityCheckOcclusionInfoModel() {
    }

    public double getLeftEye() {
        return leftEye;
    }

    public void setLeftEye(double leftEye) {
        this.leftEye = leftEye;
    }

    public double getRightEye() {
        return rightEye;
    }

    public void setRightEye(double rightEye) {
        this.rightEye = rightEye;
    }

    public double getNose() {
        return nose;
    }

    public void setNose(double nose) {
        this.nose = nose;
    }

    public double getMouth() {
        return mouth;
    }

    public void setMouth(double mouth) {
        this.mouth = mouth;
    }

    public double getLeftCheek() {
        return leftCheek;
    }

    public void setLeftCheek(double leftCheek) {
        this.leftCheek = leftCheek;
    }

    public double getRightCheek() {
        return rightCheek;
    }

    public void setRightCheek(double rightCheek) {
        this.rightCheek = rightCheek;
    }

    public double getChin() {
        return chin;
    }

    public void setChin(double chin) {
        this.chin = chin;
    }

    @Override
    public String toString() {
        return "LFQualityCheckOcclusionInfoModel{" +
                "leftEye=" + leftEye +
                ", rightEye=" + rightEye +
                ", nose=" + nose +
                ", mouth=" + mouth +
                ", leftCheek=" + leftCheek +
                ", rightCheek=" + rightCheek +
                ", chin=" + chin +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LFQualityCheckOcclusionInfoModel)) return false;

        LFQualityCheckOcclusionInfoModel that = (LFQualityCheckOcclusionInfoModel) o;

        // Double.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart. This matches the
        // bit-based hashing in hashCode, so equal objects always hash alike.
        if (Double.compare(that.getLeftEye(), getLeftEye()) != 0) return false;
        if (Double.compare(that.getRightEye(), getRightEye()) != 0) return false;
        if (Double.compare(that.getNose(), getNose()) != 0) return false;
        if (Double.compare(that.getMouth(), getMouth()) != 0) return false;
        if (Double.compare(that.getLeftCheek(), getLeftCheek()) != 0) return false;
        if (Double.compare(that.getRightCheek(), getRightCheek()) != 0) return false;
        return Double.compare(that.getChin(), getChin()) == 0;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each double becomes its 64-bit pattern, which is folded to an int by XORing the high
        // half into the low half. For 1.0 the bits are 0x3FF0000000000000, and the fold gives
        // 0x3FF00000, or 1072693248.
        temp = Double.doubleToLongBits(getLeftEye());
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getRightEye());
        // Multiplying by 31 before adding makes the hash depend on field order, so swapping the
        // nose and mouth values usually changes the hash.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getNose());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getMouth());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getLeftCheek());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getRightCheek());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getChin());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. A Parcel stores no field names, so the Parcel
        // constructor must read the seven doubles in exactly this order; a swap would silently
        // move values between fields.
        dest.writeDouble(this.leftEye);
        dest.writeDouble(this.rightEye);
        dest.writeDouble(this.nose);
        dest.writeDouble(this.mouth);
        dest.writeDouble(this.leftCheek);
        dest.writeDouble(this.rightCheek);
        dest.writeDouble(this.chin);
    }

    protected LFQualityCheckOcclusionInfoModel(Parcel in) {
        this.leftEye = in.readDouble();
        this.rightEye = in.readDouble();
        this.nose = in.readDouble();
        this.mouth = in.readDouble();
        this.leftCheek = in.readDouble();
        this.rightCheek = in.readDouble();
        this.chin = in.readDouble();
    }

    /**
     * Android finds this public static field by name to rebuild instances, including from a
     * parent's readParcelable call. newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<LFQualityCheckOcclusionInfoModel> CREATOR = new Parcelable.Creator<LFQualityCheckOcclusionInfoModel>() {
        @Override
        public LFQualityCheckOcclusionInfoModel createFromParcel(Parcel source) {
            return new LFQualityCheckOcclusionInfoModel(source);
        }

        @Override
        public LFQualityCheckOcclusionInfoModel[] newArray(int size) {
            return new LFQualityCheckOcclusionInfoModel[size];
        }
    };
}
