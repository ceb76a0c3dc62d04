/*
 * Pairs a String name with an int value, compares and hashes by both, and passes through a Parcel
 * as the string followed by the int. Callers build one with the public no-argument constructor and
 * fill it with the setters, while CREATOR rebuilds one from a Parcel.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class PolicyLevelModel implements Parcelable {
  private String Name;
  private int Value;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PolicyLevelModel)) return false;

    PolicyLevelModel that = (PolicyLevelModel) o;

    if (getValue() != that.getValue()) return false;
    return getName() != null ? getName().equals(that.getName()) : that.getName() == null;
  }

  public String getName() {
    return Name;
  }

  public int getValue() {
    return Value;
  }

  @Override
  public int hashCode() {
    // Example: Name null and Value 3 give 0 here and 31*0+3=3 after the next line. Both fields
    // feed the hash, so equal pairs always hash alike.
    int result = getName() != null ? getName().hashCode() : 0;
    result = 31 * result + getValue();
    return result;
  }

  public void setName(String name) {
    Name = name;
  }

  public void setValue(int value) {
    Value = value;
  }

  @Override
  public String toString() {
    return "PolicyLevelModel{" +
           "Name='" + Name + '\'' +
           ", Value=" + Value +
           '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The order, string then int, must match the Parcel constructor, or Value would be read from
   * string data.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.Name);
    dest.writeInt(this.Value);
  }

  public PolicyLevelModel() {
  }

  private PolicyLevelModel(Parcel in) {
    this.Name = in.readString();
    this.Value = in.readInt();
  }

  public static final Parcelable.Creator<PolicyLevelModel> CREATOR = new Creator<PolicyLevelModel>() {
    @Override
    public PolicyLevelModel createFromParcel(Parcel source) {
      return new PolicyLevelModel(source);
    }

    @Override
    public PolicyLevelModel[] newArray(int size) {
      return new PolicyLevelModel[size];
    }
  };
}
