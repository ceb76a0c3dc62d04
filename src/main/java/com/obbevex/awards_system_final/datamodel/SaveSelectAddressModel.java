/*
 * Wraps a String-to-String HashMap and hands equality and hashing to the map itself. The map is
 * flattened into a Parcel by hand: first a count, then each key and value. A null map is written
 * as count -1 and read back as null, while an empty map is written as 0 and read back empty, so
 * the two stay distinct. The public constructor leaves the map null until setSelectAddress
 * supplies one.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class SaveSelectAddressModel implements Parcelable {
  private HashMap<String, String> selectAddress;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SaveSelectAddressModel)) return false;

    SaveSelectAddressModel that = (SaveSelectAddressModel) o;

    // HashMap.equals holds when both maps contain the same key-value pairs, whatever their
    // insertion order. A null map equals only another null map.
    return getSelectAddress() != null ? getSelectAddress().equals(that.getSelectAddress()) : that
        .getSelectAddress() == null;
  }

  /**
   * Returns the stored map itself, so changes made through it also change later equals and
   * hashCode results.
   */
  public HashMap<String, String> getSelectAddress() {
    return selectAddress;
  }

  @Override
  public int hashCode() {
    return getSelectAddress() != null ? getSelectAddress().hashCode() : 0;
  }

  public void setSelectAddress(HashMap<String, String> selectAddress) {
    this.selectAddress = selectAddress;
  }

  @Override
  public String toString() {
    return "SaveSelectAddressModel{" +
           "selectAddress=" + selectAddress +
           '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Format is an entry count (-1 for a null map) followed by alternating key and value strings. HashMap iteration
   * order varies, but the reader rebuilds a map, so the order does not matter.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (this.selectAddress == null) {
      dest.writeInt(-1);
      return;
    }
    dest.writeInt(this.selectAddress.size());
    for (Map.Entry<String, String> entry : this.selectAddress.entrySet()) {
      dest.writeString(entry.getKey());
      dest.writeString(entry.getValue());
    }
  }

  public SaveSelectAddressModel() {
  }

  protected SaveSelectAddressModel(Parcel in) {
    int selectAddressSize = in.readInt();
    // A negative count, the -1 written for a null map, leaves selectAddress null and reads nothing
    // more.
    if (selectAddressSize < 0) return;
    // Uses the count as the initial capacity. A count of 0 yields an empty map and skips the loop.
    this.selectAddress = new HashMap<String, String>(selectAddressSize);
    for (int i = 0; i < selectAddressSize; i++) {
      String key = in.readString();
      String value = in.readString();
      // Reads each key-value pair in the written order. Example: {"a":"1"} is written as 1, "a",
      // "1" and comes back as one entry. A pair with a null key or value is skipped, so {"a":null}
      // is written with count 1 but comes back as an empty map.
      if(key!=null&&value!=null)this.selectAddress.put(key, value);
    }
  }

  public static final Parcelable.Creator<SaveSelectAddressModel> CREATOR = new Creator<SaveSelectAddressModel>() {
    @Override
    public SaveSelectAddressModel createFromParcel(Parcel source) {
      return new SaveSelectAddressModel(source);
    }

    @Override
    public SaveSelectAddressModel[] newArray(int size) {
      return new SaveSelectAddressModel[size];
    }
  };
}
