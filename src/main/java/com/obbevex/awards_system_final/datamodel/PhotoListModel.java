/*
 * Groups a name and a path with a list of PhotoModel items, and can travel both as a Parcel and
 * through Java serialization. Equality and hashing use only name and path, so two groups with
 * different photo lists compare equal. The list starts empty, and getPhotoModels hands out the
 * stored list itself, so changes made through it show up in this object. writeToParcel writes the
 * name, the path and then the list, and the Parcel constructor reads them back in that order.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoListModel implements Parcelable,Serializable {
  /**
   * Java serialization checks this fixed value. Changing it makes data serialized under the old
   * value fail to deserialize.
   */
  private static final long                    serialVersionUID = 14L;
  private              String                  name;
  private              String                  path;
  private              ArrayList<PhotoModel> photoModels  = new ArrayList<>();

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PhotoListModel)) return false;

    PhotoListModel that = (PhotoListModel) o;

    if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
      return false;
    return getPath() != null ? getPath().equals(that.getPath()) : that.getPath() == null;
  }

  public String getName() {
    return name;
  }

  public String getPath() {
    return path;
  }

  public ArrayList<PhotoModel> getPhotoModels() {
    return photoModels;
  }

  @Override
  public int hashCode() {
    int result = getName() != null ? getName().hashCode() : 0;
    result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
    return result;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPath(String path) {
    this.path = path;
  }

  /**
   * Passing null replaces the default empty list. writeTypedList then writes a -1 length and
   * createTypedArrayList returns null, so null survives the round trip.
   */
  public void setPhotoModels(ArrayList<PhotoModel> photoModels) {
    this.photoModels = photoModels;
  }

  @Override
  public String toString() {
    return "PhotoListModel{" +
           "name='" + name + '\'' +
           ", path='" + path + '\'' +
           ", photoModels=" + photoModels +
           '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeString(this.path);
    dest.writeTypedList(this.photoModels);
  }

  /**
   * Takes path first and then name, the reverse of the field declarations and of the Parcel order.
   */
  public PhotoListModel(String path, String name) {
    this.path = path;
    this.name = name;
  }

  private PhotoListModel(Parcel in) {
    this.name = in.readString();
    this.path = in.readString();
    this.photoModels = in.createTypedArrayList(PhotoModel.CREATOR);
  }

  public static final Parcelable.Creator<PhotoListModel> CREATOR = new Creator<PhotoListModel>() {
    @Override
    public PhotoListModel createFromParcel(Parcel source) {
      return new PhotoListModel(source);
    }

    @Override
    public PhotoListModel[] newArray(int size) {
      return new PhotoListModel[size];
    }
  };
}
