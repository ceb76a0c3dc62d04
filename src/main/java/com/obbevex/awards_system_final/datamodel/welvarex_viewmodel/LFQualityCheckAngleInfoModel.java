package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 人脸质量检测-angle
 **/
public class LFQualityCheckAngleInfoModel implements Parcelable {
    /**
     * 方向yaw 角
     */
    @JSONField(name = "yaw")
    private double yaw;
    /**
     * 方向 pitch 角
     */
    @JSONField(name = "pitch")
    private double pitch;
    /**
     * 方向 roll 角
     */
    @JSONField(name = "roll")
    private double roll;

    public LFQualityCheckAngleInfoModel() {

    }

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches the
     * bit patterns hashed below, so equal objects always get the same hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LFQualityCheckAngleInfoModel)) return false;

        LFQualityCheckAngleInfoModel that = (LFQualityCheckAngleInfoModel) o;

        if (Double.compare(that.getYaw(), getYaw()) != 0) return false;
        if (Double.compare(that.getPitch(), getPitch()) != 0) return false;
        return Double.compare(that.getRoll(), getRoll()) == 0;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }

    public double getYaw() {
        return yaw;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each double is folded to an int by XORing its high and low 32 bits. For 1.0 the bits
        // 0x3FF0000000000000 fold to 0x3FF00000.
        temp = Double.doubleToLongBits(getYaw());
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getPitch());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getRoll());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public void setPitch(double pitch) {
        this.pitch = pitch;
    }

    public void setRoll(double roll) {
        this.roll = roll;
    }

    public void setYaw(double yaw) {
        this.yaw = yaw;
    }

    @Override
    public String toString() {
        return "LFQualityCheckAngleInfoModel{" +
                "yaw=" + yaw +
                ", pitch=" + pitch +
                ", roll=" + roll +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The values are written as yaw, pitch, roll. The Parcel constructor must read them back in
     * exactly this order, or the angles are swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.yaw);
        dest.writeDouble(this.pitch);
        dest.writeDouble(this.roll);
    }


    protected LFQualityCheckAngleInfoModel(Parcel in) {
        this.yaw = in.readDouble();
        this.pitch = in.readDouble();
        this.roll = in.readDouble();
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object from a Parcel.
     */
    public static final Creator<LFQualityCheckAngleInfoModel> CREATOR = new Creator<LFQualityCheckAngleInfoModel>() {
        @Override
        public LFQualityCheckAngleInfoModel createFromParcel(Parcel source) {
            return new LFQualityCheckAngleInfoModel(source);
        }

        @Override
        public LFQualityCheckAngleInfoModel[] newArray(int size) {
            return new LFQualityCheckAngleInfoModel[size];
        }
    };

}
