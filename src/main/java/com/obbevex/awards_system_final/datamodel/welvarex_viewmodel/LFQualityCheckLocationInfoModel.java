package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Face box in the image given as left, top, width and height, plus an integer rotation, as the
 * field comments describe.
 */
public class LFQualityCheckLocationInfoModel implements Parcelable {
    /**
     * 相对于图片左顶点距离
     */
    @JSONField(name = "left")
    private double left;
    /**
     * 相对于图片上顶点距离
     */
    @JSONField(name = "top")
    private double top;
    /**
     * 检测出来人脸区域的宽
     */
    @JSONField(name = "width")
    private double width;
    /**
     * 检测出来人脸区域的高
     */
    @JSONField(name = "height")
    private double height;
    /**
     * 旋转角度
     */
    @JSONField(name = "rotation")
    private int rotation;

    public LFQualityCheckLocationInfoModel() {

    }

    /**
     * The four doubles use Double.compare, so NaN equals NaN and 0.0 differs from -0.0. Rotation
     * is a plain int comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LFQualityCheckLocationInfoModel)) return false;

        LFQualityCheckLocationInfoModel that = (LFQualityCheckLocationInfoModel) o;

        if (Double.compare(that.getLeft(), getLeft()) != 0) return false;
        if (Double.compare(that.getTop(), getTop()) != 0) return false;
        if (Double.compare(that.getWidth(), getWidth()) != 0) return false;
        if (Double.compare(that.getHeight(), getHeight()) != 0) return false;
        return getRotation() == that.getRotation();
    }

    public double getHeight() {
        return height;
    }

    public double getLeft() {
        return left;
    }

    public int getRotation() {
        return rotation;
    }

    public double getTop() {
        return top;
    }

    public double getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each double is folded by XORing its two 32-bit halves. For example, 0.5 has bits
        // 0x3FE0000000000000 and folds to 0x3FE00000. Rotation is added unchanged at the end.
        temp = Double.doubleToLongBits(getLeft());
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getTop());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getWidth());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getHeight());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + getRotation();
        return result;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "LFQualityCheckLocationInfoModel{" +
                "left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                ", rotation=" + rotation +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Four doubles and then one int are written, 36 bytes of values. The Parcel constructor must
     * read left, top, width, height and rotation in exactly this order, or the box coordinates get
     * swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.left);
        dest.writeDouble(this.top);
        dest.writeDouble(this.width);
        dest.writeDouble(this.height);
        dest.writeInt(this.rotation);
    }


    protected LFQualityCheckLocationInfoModel(Parcel in) {
        this.left = in.readDouble();
        this.top = in.readDouble();
        this.width = in.readDouble();
        this.height = in.readDouble();
        this.rotation = in.readInt();
    }

    public static final Creator<LFQualityCheckLocationInfoModel> CREATOR = new Creator<LFQualityCheckLocationInfoModel>() {
        @Override
        public LFQualityCheckLocationInfoModel createFromParcel(Parcel source) {
            return new LFQualityCheckLocationInfoModel(source);
        }

        @Override
        public LFQualityCheckLocationInfoModel[] newArray(int size) {
            return new LFQualityCheckLocationInfoModel[size];
        }
    };

}
