/*
 * Holds one picture's path, name and time, and can be passed either as a Parcelable or by Java
 * serialization. The parcel form writes path, name and time in that order, and the private Parcel
 * constructor reads them back in the same order, so the two must stay matched.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 相册中的一张照片：文件路径、文件名与加入时间（MediaStore DATE_ADDED）
 */
public class PhotoModel implements Parcelable, Serializable {
  /**
   * Changing this value makes instances serialized under the old value fail to deserialize.
   */
  private static final long   serialVersionUID = 14L;
  private              String path;
  private              String name;
  private              long   time;

  public PhotoModel(String path, String name, long time) {
    this.path = path;
    this.name = name;
    this.time = time;
  }

  public String getPath() {
    return path;
  }

  @Override
  public String toString() {
    // Only path has a getter; name and time are visible only through this text and the parcel.
    return "PhotoModel{" +
           "path='" + path + '\'' +
           ", name='" + name + '\'' +
           ", time=" + time +
           '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.path);
    dest.writeString(this.name);
    dest.writeLong(this.time);
  }

  private PhotoModel(Parcel in) {
    this.path = in.readString();
    this.name = in.readString();
    this.time = in.readLong();
  }

  public static final Parcelable.Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
    @Override
    public PhotoModel createFromParcel(Parcel source) {
      return new PhotoModel(source);
    }

    @Override
    public PhotoModel[] newArray(int size) {
      return new PhotoModel[size];
    }
  };
}
