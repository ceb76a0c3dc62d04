/*
 * Holds one news entry in seventeen plain fields, compares and hashes it by every one of them, and
 * moves it between Android components through a Parcel. The class declares only a private
 * constructor, which reads a Parcel, so outside code gets instances through CREATOR and then fills
 * or changes them with the setters. writeToParcel and that constructor must walk the fields in the
 * same order, using the same int or string call for each. The setters touch nothing but their own
 * field, so equals, hashCode and toString see whatever values the fields hold at call time.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field can be changed through a setter, and hashCode depends on all of them. An instance
 * stored as a HashMap key or in a HashSet must therefore not be changed while stored, or later
 * lookups will miss it.
 */
public class NewsListModel implements Parcelable {
  /**
   * Int fields default to 0 and String fields to null until they are set or read from a Parcel.
   * Any String may stay null, and equals, hashCode, toString and the Parcel methods all accept
   * that.
   */
  private int    ID;
  private int    ClassId;
  private String Title;
  private String Author;
  private String Form;
  private String Summary;
  private String ImgUrl;
  private String NewsContent;
  private int SortId;
  private int IsShow;
  private String AddTime;
  private String BigImgUrl;
  private String AreaCodeQu;
  private String AreaCodeShi;
  private String AreaCodeSheng;
  private int    AdLevel;
  private String AreaName;

  /**
   * Compares the five int fields first, then each String with a null-safe test. The first
   * difference returns false, and the comparison of the last field, AreaName, is the result.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof NewsListModel)) return false;

    NewsListModel that = (NewsListModel) o;

    if (getID() != that.getID()) return false;
    if (getClassId() != that.getClassId()) return false;
    if (getSortId() != that.getSortId()) return false;
    if (getIsShow() != that.getIsShow()) return false;
    if (getAdLevel() != that.getAdLevel()) return false;
    // Null-safe pattern used for every String below: two nulls count as equal and move on to the
    // next field. A value against null, such as Title "a" against null, returns false.
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
      return false;
    if (getAuthor() != null ? !getAuthor().equals(that.getAuthor()) : that.getAuthor() != null)
      return false;
    if (getForm() != null ? !getForm().equals(that.getForm()) : that.getForm() != null)
      return false;
    if (getSummary() != null ? !getSummary().equals(that.getSummary()) : that.getSummary() != null)
      return false;
    if (getImgUrl() != null ? !getImgUrl().equals(that.getImgUrl()) : that.getImgUrl() != null)
      return false;
    if (getNewsContent() != null ? !getNewsContent()
        .equals(that.getNewsContent()) : that.getNewsContent() != null)
      return false;
    if (getAddTime() != null ? !getAddTime().equals(that.getAddTime()) : that.getAddTime() != null)
      return false;
    if (getBigImgUrl() != null ? !getBigImgUrl()
        .equals(that.getBigImgUrl()) : that.getBigImgUrl() != null)
      return false;
    if (getAreaCodeQu() != null ? !getAreaCodeQu()
        .equals(that.getAreaCodeQu()) : that.getAreaCodeQu() != null)
      return false;
    if (getAreaCodeShi() != null ? !getAreaCodeShi()
        .equals(that.getAreaCodeShi()) : that.getAreaCodeShi() != null)
      return false;
    if (getAreaCodeSheng() != null ? !getAreaCodeSheng()
        .equals(that.getAreaCodeSheng()) : that.getAreaCodeSheng() != null)
      return false;
    return getAreaName() != null ? getAreaName()
        .equals(that.getAreaName()) : that.getAreaName() == null;
  }

  public int getAdLevel() {
    return AdLevel;
  }

  public String getAddTime() {
    return AddTime;
  }

  public String getAreaCodeQu() {
    return AreaCodeQu;
  }

  public String getAreaCodeSheng() {
    return AreaCodeSheng;
  }

  public String getAreaCodeShi() {
    return AreaCodeShi;
  }

  public String getAreaName() {
    return AreaName;
  }

  public String getAuthor() {
    return Author;
  }

  public String getBigImgUrl() {
    return BigImgUrl;
  }

  public int getClassId() {
    return ClassId;
  }

  public String getForm() {
    return Form;
  }

  public int getID() {
    return ID;
  }

  public String getImgUrl() {
    return ImgUrl;
  }

  public int getIsShow() {
    return IsShow;
  }

  public String getNewsContent() {
    return NewsContent;
  }

  public int getSortId() {
    return SortId;
  }

  public String getSummary() {
    return Summary;
  }

  public String getTitle() {
    return Title;
  }

  /**
   * Folds the same seventeen fields that equals compares into a base-31 running value, so equal
   * objects always get equal hashes. A null String adds 0, and int overflow simply wraps around.
   */
  @Override
  public int hashCode() {
    int result = getID();
    // Example: with ID=1 and ClassId=2, result is 31*1+2=33 after this line. Each later field
    // multiplies the running value by 31 again before adding its own hash.
    result = 31 * result + getClassId();
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getAuthor() != null ? getAuthor().hashCode() : 0);
    result = 31 * result + (getForm() != null ? getForm().hashCode() : 0);
    result = 31 * result + (getSummary() != null ? getSummary().hashCode() : 0);
    result = 31 * result + (getImgUrl() != null ? getImgUrl().hashCode() : 0);
    result = 31 * result + (getNewsContent() != null ? getNewsContent().hashCode() : 0);
    result = 31 * result + getSortId();
    result = 31 * result + getIsShow();
    result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
    result = 31 * result + (getBigImgUrl() != null ? getBigImgUrl().hashCode() : 0);
    result = 31 * result + (getAreaCodeQu() != null ? getAreaCodeQu().hashCode() : 0);
    result = 31 * result + (getAreaCodeShi() != null ? getAreaCodeShi().hashCode() : 0);
    result = 31 * result + (getAreaCodeSheng() != null ? getAreaCodeSheng().hashCode() : 0);
    result = 31 * result + getAdLevel();
    result = 31 * result + (getAreaName() != null ? getAreaName().hashCode() : 0);
    return result;
  }

  public void setAdLevel(int adLevel) {
    AdLevel = adLevel;
  }

  public void setAddTime(String addTime) {
    AddTime = addTime;
  }

  public void setAreaCodeQu(String areaCodeQu) {
    AreaCodeQu = areaCodeQu;
  }

  public void setAreaCodeSheng(String areaCodeSheng) {
    AreaCodeSheng = areaCodeSheng;
  }

  public void setAreaCodeShi(String areaCodeShi) {
    AreaCodeShi = areaCodeShi;
  }

  public void setAreaName(String areaName) {
    AreaName = areaName;
  }

  public void setAuthor(String author) {
    Author = author;
  }

  public void setBigImgUrl(String bigImgUrl) {
    BigImgUrl = bigImgUrl;
  }

  public void setClassId(int classId) {
    ClassId = classId;
  }

  public void setForm(String form) {
    Form = form;
  }

  public void setID(int ID) {
    this.ID = ID;
  }

  public void setImgUrl(String imgUrl) {
    ImgUrl = imgUrl;
  }

  public void setIsShow(int isShow) {
    IsShow = isShow;
  }

  public void setNewsContent(String newsContent) {
    NewsContent = newsContent;
  }

  public void setSortId(int sortId) {
    SortId = sortId;
  }

  public void setSummary(String summary) {
    Summary = summary;
  }

  public void setTitle(String title) {
    Title = title;
  }

  /**
   * Prints every field. Strings are wrapped in single quotes, so a null shows as 'null' and an
   * empty string as ''.
   */
  @Override
  public String toString() {
    return "NewsListModel{" +
           "ID=" + ID +
           ", ClassId=" + ClassId +
           ", Title='" + Title + '\'' +
           ", Author='" + Author + '\'' +
           ", Form='" + Form + '\'' +
           ", Summary='" + Summary + '\'' +
           ", ImgUrl='" + ImgUrl + '\'' +
           ", NewsContent='" + NewsContent + '\'' +
           ", SortId=" + SortId +
           ", IsShow=" + IsShow +
           ", AddTime='" + AddTime + '\'' +
           ", BigImgUrl='" + BigImgUrl + '\'' +
           ", AreaCodeQu='" + AreaCodeQu + '\'' +
           ", AreaCodeShi='" + AreaCodeShi + '\'' +
           ", AreaCodeSheng='" + AreaCodeSheng + '\'' +
           ", AdLevel=" + AdLevel +
           ", AreaName='" + AreaName + '\'' +
           '}';
  }

  /**
   * Returns 0 because the flattened form holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes ints and strings in a fixed order and ignores flags. writeString accepts null and
   * readString returns it as null, so null fields survive the round trip.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.ID);
    dest.writeInt(this.ClassId);
    dest.writeString(this.Title);
    dest.writeString(this.Author);
    dest.writeString(this.Form);
    dest.writeString(this.Summary);
    dest.writeString(this.ImgUrl);
    dest.writeString(this.NewsContent);
    dest.writeInt(this.SortId);
    dest.writeInt(this.IsShow);
    dest.writeString(this.AddTime);
    dest.writeString(this.BigImgUrl);
    dest.writeString(this.AreaCodeQu);
    dest.writeString(this.AreaCodeShi);
    dest.writeString(this.AreaCodeSheng);
    dest.writeInt(this.AdLevel);
    dest.writeString(this.AreaName);
  }

  /**
   * Reads in exactly the order writeToParcel writes. If a field is added to one method but not the
   * other, every later read shifts, for example a readInt landing on string data.
   */
  private NewsListModel(Parcel in) {
    this.ID = in.readInt();
    this.ClassId = in.readInt();
    this.Title = in.readString();
    this.Author = in.readString();
    this.Form = in.readString();
    this.Summary = in.readString();
    this.ImgUrl = in.readString();
    this.NewsContent = in.readString();
    this.SortId = in.readInt();
    this.IsShow = in.readInt();
    this.AddTime = in.readString();
    this.BigImgUrl = in.readString();
    this.AreaCodeQu = in.readString();
    this.AreaCodeShi = in.readString();
    this.AreaCodeSheng = in.readString();
    this.AdLevel = in.readInt();
    this.AreaName = in.readString();
  }

  /**
   * Android finds this public static CREATOR field to rebuild instances. newArray returns an array
   * of nulls of the requested size.
   */
  public static final Parcelable.Creator<NewsListModel> CREATOR = new Creator<NewsListModel>() {
    @Override
    public NewsListModel createFromParcel(Parcel source) {
      return new NewsListModel(source);
    }

    @Override
    public NewsListModel[] newArray(int size) {
      return new NewsListModel[size];
    }
  };
}
