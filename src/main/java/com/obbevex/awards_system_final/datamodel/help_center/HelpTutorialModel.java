/*
 * Holds one help-center tutorial record and moves it through Android Parcels: its title, cover
 * image, content, video string and video type, visibility and deletion flags, resolved and
 * unresolved counts, display count and add time. The Parcel constructor reads the twelve fields in
 * the same order writeToParcel writes them. CREATOR hands that constructor to the platform when a
 * Parcel is turned back into an object. equals and hashCode cover all twelve fields, so records
 * that differ in any one of them, counters included, compare unequal.
 */
package com.obbevex.awards_system_final.datamodel.help_center;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpTutorialModel implements Parcelable {


	/**
	 * Parcelable requires a public static final field with this exact name; being static, it can
	 * sit above the instance fields without depending on them.
	 */
	public static final Creator<HelpTutorialModel> CREATOR = new Creator<HelpTutorialModel>() {
		@Override
		public HelpTutorialModel createFromParcel(Parcel in) {
			return new HelpTutorialModel(in);
		}

		@Override
		public HelpTutorialModel[] newArray(int size) {
			// Only allocates the array; every slot starts as null.
			return new HelpTutorialModel[size];
		}
	};

	private int     ID;
	private String  Title;
	private String  CoverImage;
	private boolean IsShow;
	private String  TutorialContent;
	private int     ResolveNum;
	private int     NoResolveNum;
	private String  Video;
	private int     ShowNum;
	private String  AddTime;
	private boolean IsDel;
	private int     VideoType;

	/**
	 * Fields come back in write order: an int, two strings, a flag byte, a string, two ints, a
	 * string, an int, a string, a flag byte and a final int. Any mismatch with writeToParcel would
	 * misread every field after it.
	 */
	protected HelpTutorialModel(Parcel in) {
		ID = in.readInt();
		Title = in.readString();
		CoverImage = in.readString();
		IsShow = in.readByte() != 0;
		TutorialContent = in.readString();
		ResolveNum = in.readInt();
		NoResolveNum = in.readInt();
		Video = in.readString();
		ShowNum = in.readInt();
		AddTime = in.readString();
		IsDel = in.readByte() != 0;
		VideoType = in.readInt();
	}

	@Override
	public int describeContents() {
		// Zero declares that the written data holds no file descriptors, which fits because only
		// ints, strings and bytes are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeString(Title);
		dest.writeString(CoverImage);
		// Booleans are written as a single byte, 1 or 0, and read back as true for any nonzero
		// byte.
		dest.writeByte((byte) (IsShow ? 1 : 0));
		dest.writeString(TutorialContent);
		dest.writeInt(ResolveNum);
		dest.writeInt(NoResolveNum);
		dest.writeString(Video);
		dest.writeInt(ShowNum);
		dest.writeString(AddTime);
		dest.writeByte((byte) (IsDel ? 1 : 0));
		dest.writeInt(VideoType);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof HelpTutorialModel)) return false;

		HelpTutorialModel that = (HelpTutorialModel) o;

		// Primitive fields are checked before the strings, and the first mismatch returns false at
		// once.
		if (getID() != that.getID()) return false;
		if (IsShow != that.IsShow) return false;
		if (getResolveNum() != that.getResolveNum()) return false;
		if (getNoResolveNum() != that.getNoResolveNum()) return false;
		if (getShowNum() != that.getShowNum()) return false;
		if (IsDel != that.IsDel) return false;
		if (getVideoType() != that.getVideoType()) return false;
		// Each string comparison treats two nulls as equal and a null against a non-null as
		// unequal.
		if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) return false;
		if (getCoverImage() != null ? !getCoverImage().equals(that.getCoverImage()) : that.getCoverImage() != null)
			return false;
		if (getTutorialContent() != null ? !getTutorialContent().equals(that.getTutorialContent()) : that.getTutorialContent() != null)
			return false;
		if (getVideo() != null ? !getVideo().equals(that.getVideo()) : that.getVideo() != null) return false;
		return getAddTime() != null ? getAddTime().equals(that.getAddTime()) : that.getAddTime() == null;
	}

	@Override
	public int hashCode() {
		// Each step multiplies by 31 and adds the next field's hash in declaration order, with
		// null strings adding 0 and flags adding 1 or 0, so objects that are equal always produce
		// the same hash.
		int result = getID();
		result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
		result = 31 * result + (getCoverImage() != null ? getCoverImage().hashCode() : 0);
		result = 31 * result + (IsShow ? 1 : 0);
		result = 31 * result + (getTutorialContent() != null ? getTutorialContent().hashCode() : 0);
		result = 31 * result + getResolveNum();
		result = 31 * result + getNoResolveNum();
		result = 31 * result + (getVideo() != null ? getVideo().hashCode() : 0);
		result = 31 * result + getShowNum();
		result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
		result = 31 * result + (IsDel ? 1 : 0);
		result = 31 * result + getVideoType();
		return result;
	}

	@Override
	public String toString() {
		return "HelpTutorialModel{" + "ID=" + ID + ", Title='" + Title + '\'' + ", CoverImage='" + CoverImage + '\'' + ", IsShow=" + IsShow + ", TutorialContent='" + TutorialContent + '\'' + ", ResolveNum=" + ResolveNum + ", NoResolveNum=" + NoResolveNum + ", Video='" + Video + '\'' + ", ShowNum=" + ShowNum + ", AddTime='" + AddTime + '\'' + ", IsDel=" + IsDel + ", VideoType=" + VideoType + '}';
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCoverImage() {
		return CoverImage;
	}

	public void setCoverImage(String coverImage) {
		CoverImage = coverImage;
	}

	public boolean isIsShow() {
		return IsShow;
	}

	public void setIsShow(boolean IsShow) {
		this.IsShow = IsShow;
	}

	public String getTutorialContent() {
		return TutorialContent;
	}

	public void setTutorialContent(String tutorialContent) {
		TutorialContent = tutorialContent;
	}

	public int getResolveNum() {
		return ResolveNum;
	}

	public void setResolveNum(int ResolveNum) {
		this.ResolveNum = ResolveNum;
	}

	public int getNoResolveNum() {
		return NoResolveNum;
	}

	public void setNoResolveNum(int NoResolveNum) {
		this.NoResolveNum = NoResolveNum;
	}

	public String getVideo() {
		return Video;
	}

	public void setVideo(String video) {
		Video = video;
	}

	public int getShowNum() {
		return ShowNum;
	}

	public void setShowNum(int ShowNum) {
		this.ShowNum = ShowNum;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public boolean isIsDel() {
		return IsDel;
	}

	public void setIsDel(boolean IsDel) {
		this.IsDel = IsDel;
	}

	public int getVideoType() {
		return VideoType;
	}

	public void setVideoType(int VideoType) {
		this.VideoType = VideoType;
	}
}
