/*
 * Holds one area record of thirteen fields, with a getter and setter for each, and moves it
 * through a Parcel. It overrides neither equals nor hashCode, so two instances are equal only when
 * they are the same object, and collections tell them apart by identity. The only constructor is
 * private and reads a Parcel, so outside code obtains instances through CREATOR. writeToParcel and
 * that constructor must keep the same field order and the same int or string call for each field.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ProvinceModel implements Parcelable {
  /**
   * Three fields are ints (id, level, headsex) and default to 0. The other ten are Strings and
   * default to null until they are set or read.
   */
  private int             id;
  private String          parentid;
  private String          indexcode;
  private String          parentcode;
  private String          areaname;
  private int             level;
  private String          idcardcode;
  private String          zipcode;
  private String          heads;
  private int             headsex;
  private String          headphone;
  private String          commissionedbankname;
  private String          commissionedbankphone;
  public String getAreaname() {
    return areaname;
  }

  public void setAreaname(String areaname) {
    this.areaname = areaname;
  }

  public String getCommissionedbankname() {
    return commissionedbankname;
  }

  public void setCommissionedbankname(String commissionedbankname) {
    this.commissionedbankname = commissionedbankname;
  }

  public String getCommissionedbankphone() {
    return commissionedbankphone;
  }

  public void setCommissionedbankphone(String commissionedbankphone) {
    this.commissionedbankphone = commissionedbankphone;
  }

  public String getHeadphone() {
    return headphone;
  }

  public void setHeadphone(String headphone) {
    this.headphone = headphone;
  }

  public String getHeads() {
    return heads;
  }

  public void setHeads(String heads) {
    this.heads = heads;
  }



  public int getHeadsex() {
    return headsex;
  }

  public void setHeadsex(int headsex) {
    this.headsex = headsex;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getIdcardcode() {
    return idcardcode;
  }

  public void setIdcardcode(String idcardcode) {
    this.idcardcode = idcardcode;
  }

  public String getIndexcode() {
    return indexcode;
  }

  public void setIndexcode(String indexcode) {
    this.indexcode = indexcode;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public String getParentcode() {
    return parentcode;
  }

  public void setParentcode(String parentcode) {
    this.parentcode = parentcode;
  }

  public String getParentid() {
    return parentid;
  }

  public void setParentid(String parentid) {
    this.parentid = parentid;
  }

  public String getZipcode() {
    return zipcode;
  }

  public void setZipcode(String zipcode) {
    this.zipcode = zipcode;
  }




  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the three ints in positions 1, 6 and 10 and strings everywhere else, and ignores flags.
   * Null strings are written so that readString returns null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeString(this.parentid);
    dest.writeString(this.indexcode);
    dest.writeString(this.parentcode);
    dest.writeString(this.areaname);
    dest.writeInt(this.level);
    dest.writeString(this.idcardcode);
    dest.writeString(this.zipcode);
    dest.writeString(this.heads);
    dest.writeInt(this.headsex);
    dest.writeString(this.headphone);
    dest.writeString(this.commissionedbankname);
    dest.writeString(this.commissionedbankphone);
  }

  /**
   * Mirrors the write order exactly. The sixth value, level, is read with readInt, so a string
   * inserted earlier on the write side alone would make this read consume string data and shift
   * every later field.
   */
  private ProvinceModel(Parcel in) {
    this.id = in.readInt();
    this.parentid = in.readString();
    this.indexcode = in.readString();
    this.parentcode = in.readString();
    this.areaname = in.readString();
    this.level = in.readInt();
    this.idcardcode = in.readString();
    this.zipcode = in.readString();
    this.heads = in.readString();
    this.headsex = in.readInt();
    this.headphone = in.readString();
    this.commissionedbankname = in.readString();
    this.commissionedbankphone = in.readString();
  }

  /**
   * Android looks up this CREATOR to rebuild instances. newArray returns an array of nulls of the
   * requested size.
   */
  public static final Parcelable.Creator<ProvinceModel> CREATOR = new Creator<ProvinceModel>() {
    @Override
    public ProvinceModel createFromParcel(Parcel source) {
      return new ProvinceModel(source);
    }

    @Override
    public ProvinceModel[] newArray(int size) {
      return new ProvinceModel[size];
    }
  };
}
