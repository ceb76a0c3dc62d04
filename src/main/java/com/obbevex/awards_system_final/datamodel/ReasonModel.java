/*
 * Carries a message string and two int fields, compares and hashes by all three, and passes
 * through a Parcel as message, isapply, then recordyear. Its only constructor is protected and
 * reads a Parcel, so instances come from CREATOR, from a subclass or from code in the same
 * package. The setters can then change any field.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ReasonModel implements Parcelable {
  private String message;
  private int    isapply;
  private int    recordyear;

  /**
   * Reads in the same order that writeToParcel writes. A null message written by writeString comes
   * back as null.
   */
  protected ReasonModel(Parcel in) {
    message = in.readString();
    isapply = in.readInt();
    recordyear = in.readInt();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ReasonModel)) return false;

    ReasonModel model = (ReasonModel) o;

    if (getIsapply() != model.getIsapply()) return false;
    if (getRecordyear() != model.getRecordyear()) return false;
    return getMessage() != null ? getMessage().equals(model.getMessage()) : model.getMessage() == null;
  }

  public int getIsapply() {
    return isapply;
  }

  public String getMessage() {
    return message;
  }

  public int getRecordyear() {
    return recordyear;
  }

  @Override
  public int hashCode() {
    // Example: message null, isapply 1 and recordyear 2 give 0 here, then 31*0+1=1, then
    // 31*1+2=33. Equal models always give equal hashes because all three fields are used.
    int result = getMessage() != null ? getMessage().hashCode() : 0;
    result = 31 * result + getIsapply();
    result = 31 * result + getRecordyear();
    return result;
  }

  public void setIsapply(int isapply) {
    this.isapply = isapply;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setRecordyear(int recordyear) {
    this.recordyear = recordyear;
  }

  @Override
  public String toString() {
    return "ReasonModel{" +
           "message='" + message + '\'' +
           ", isapply=" + isapply +
           ", recordyear=" + recordyear +
           '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Ignores flags. The string-int-int order must match the protected constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(message);
    dest.writeInt(isapply);
    dest.writeInt(recordyear);
  }
  
  public static final Creator<ReasonModel> CREATOR = new Creator<ReasonModel>() {
    @Override
    public ReasonModel createFromParcel(Parcel in) {
      return new ReasonModel(in);
    }

    @Override
    public ReasonModel[] newArray(int size) {
      return new ReasonModel[size];
    }
  };
}
