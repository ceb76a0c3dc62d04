/*
 * Holds one record of eight fields, two ints and six strings, with a getter and setter for each,
 * and passes it through a Parcel. It overrides neither equals nor hashCode, so comparison is by
 * object identity. The only constructor is private and reads a Parcel, so outside code gets
 * instances from CREATOR and may then change them through the setters. writeToParcel and that
 * constructor must stay in step field by field.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordInfoModel implements Parcelable {
  private int         id;
  private String      afmuserguid;
  private String      afmreason;
  private String      afmcontent;
  private int         isprocessing;
  private String      processingreceipts;
  private String      processingtime;
  private String      addtime;

  public String getAddtime() {
    return addtime;
  }

  public String getAfmcontent() {
    return afmcontent;
  }

  public String getAfmreason() {
    return afmreason;
  }

  public String getAfmuserguid() {
    return afmuserguid;
  }

  public int getId() {
    return id;
  }

  public int getIsprocessing() {
    return isprocessing;
  }

  public String getProcessingreceipts() {
    return processingreceipts;
  }

  public String getProcessingtime() {
    return processingtime;
  }

  public void setAddtime(String addtime) {
    this.addtime = addtime;
  }

  public void setAfmcontent(String afmcontent) {
    this.afmcontent = afmcontent;
  }

  public void setAfmreason(String afmreason) {
    this.afmreason = afmreason;
  }

  public void setAfmuserguid(String afmuserguid) {
    this.afmuserguid = afmuserguid;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIsprocessing(int isprocessing) {
    this.isprocessing = isprocessing;
  }

  public void setProcessingreceipts(String processingreceipts) {
    this.processingreceipts = processingreceipts;
  }

  public void setProcessingtime(String processingtime) {
    this.processingtime = processingtime;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The order is id, afmuserguid, afmreason, afmcontent, isprocessing, processingreceipts,
   * processingtime, then addtime. The ints sit in positions 1 and 5, and any change here must be
   * mirrored in the constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeString(this.afmuserguid);
    dest.writeString(this.afmreason);
    dest.writeString(this.afmcontent);
    dest.writeInt(this.isprocessing);
    dest.writeString(this.processingreceipts);
    dest.writeString(this.processingtime);
    dest.writeString(this.addtime);
  }

  /**
   * Reads with readInt exactly where writeToParcel used writeInt. A null string comes back as
   * null.
   */
  private RecordInfoModel(Parcel in) {
    this.id = in.readInt();
    this.afmuserguid = in.readString();
    this.afmreason = in.readString();
    this.afmcontent = in.readString();
    this.isprocessing = in.readInt();
    this.processingreceipts = in.readString();
    this.processingtime = in.readString();
    this.addtime = in.readString();
  }

  /**
   * Android looks up this CREATOR to rebuild instances. newArray returns an array of nulls.
   */
  public static final Parcelable.Creator<RecordInfoModel> CREATOR = new Creator<RecordInfoModel>
      () {
    @Override
    public RecordInfoModel createFromParcel(Parcel source) {
      return new RecordInfoModel(source);
    }

    @Override
    public RecordInfoModel[] newArray(int size) {
      return new RecordInfoModel[size];
    }
  };
}
