/*
 * Holds one common-problem entry: twelve fields of ints, Strings and booleans, parceled so that
 * lists of entries can be passed between Android components. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, which here is also the declaration order.
 * equals and hashCode cover all twelve fields, with two null Strings counting as equal. The
 * setters store values as given, with no checks.
 */
package com.obbevex.awards_system_final.datamodel.help_center;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：常见问题列表的条目
 */
public class HelpProblemListModel implements Parcelable {

    private int ID;
    private int TypeID;
    private String Title;
    private String ProblemContent;
    private boolean IsShow;
    private int ResolveNum;
    private int NoResolveNum;
    private String Video;
    private int ShowNum;
    private String AddTime;
    private boolean IsDel;
    private int VideoType;

    /**
     * Each read must line up with the write at the same position in writeToParcel; adding a field
     * on one side only shifts every later field, so VideoType and the fields before it would pick
     * up the wrong values.
     */
    protected HelpProblemListModel(Parcel in) {
        ID = in.readInt();
        TypeID = in.readInt();
        // readString gives back null for a String written as null.
        Title = in.readString();
        ProblemContent = in.readString();
        // IsShow and IsDel travel as single bytes, and any nonzero byte reads back as true.
        IsShow = in.readByte() != 0;
        ResolveNum = in.readInt();
        NoResolveNum = in.readInt();
        Video = in.readString();
        ShowNum = in.readInt();
        AddTime = in.readString();
        IsDel = in.readByte() != 0;
        VideoType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(TypeID);
        dest.writeString(Title);
        dest.writeString(ProblemContent);
        // True is written as 1 and false as 0, which the constructor decodes with != 0.
        dest.writeByte((byte) (IsShow ? 1 : 0));
        dest.writeInt(ResolveNum);
        dest.writeInt(NoResolveNum);
        dest.writeString(Video);
        dest.writeInt(ShowNum);
        dest.writeString(AddTime);
        dest.writeByte((byte) (IsDel ? 1 : 0));
        dest.writeInt(VideoType);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * HelpProblemModel passes this CREATOR to createTypedArrayList to rebuild each entry of its
     * list.
     */
    public static final Creator<HelpProblemListModel> CREATOR = new Creator<HelpProblemListModel>() {
        @Override
        public HelpProblemListModel createFromParcel(Parcel in) {
            return new HelpProblemListModel(in);
        }

        @Override
        public HelpProblemListModel[] newArray(int size) {
            return new HelpProblemListModel[size];
        }
    };

    public String getAddTime() {
        return AddTime;
    }

    public int getID() {
        return ID;
    }

    public int getNoResolveNum() {
        return NoResolveNum;
    }

    public String getProblemContent() {
        return ProblemContent;
    }

    public int getResolveNum() {
        return ResolveNum;
    }

    public int getShowNum() {
        return ShowNum;
    }

    public String getTitle() {
        return Title;
    }

    public int getTypeID() {
        return TypeID;
    }

    public String getVideo() {
        return Video;
    }

    public int getVideoType() {
        return VideoType;
    }

    public boolean isIsDel() {
        return IsDel;
    }

    public boolean isIsShow() {
        return IsShow;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIsDel(boolean isDel) {
        IsDel = isDel;
    }

    public void setIsShow(boolean isShow) {
        IsShow = isShow;
    }

    public void setNoResolveNum(int noResolveNum) {
        NoResolveNum = noResolveNum;
    }

    public void setProblemContent(String problemContent) {
        ProblemContent = problemContent;
    }

    public void setResolveNum(int resolveNum) {
        ResolveNum = resolveNum;
    }

    public void setShowNum(int showNum) {
        ShowNum = showNum;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public void setVideo(String video) {
        Video = video;
    }

    public void setVideoType(int videoType) {
        VideoType = videoType;
    }

    @Override
    public String toString() {
        return "HelpProblemListModel{" +
                "ID=" + ID +
                ", TypeID=" + TypeID +
                ", Title='" + Title + '\'' +
                ", ProblemContent='" + ProblemContent + '\'' +
                ", IsShow=" + IsShow +
                ", ResolveNum=" + ResolveNum +
                ", NoResolveNum=" + NoResolveNum +
                ", Video='" + Video + '\'' +
                ", ShowNum=" + ShowNum +
                ", AddTime='" + AddTime + '\'' +
                ", IsDel=" + IsDel +
                ", VideoType=" + VideoType +
                '}';
    }

    /**
     * A null argument fails the instanceof check and returns false. The eight primitive fields are
     * compared first, then the four Strings, each with a null check in which two nulls count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HelpProblemListModel)) return false;

        HelpProblemListModel that = (HelpProblemListModel) o;

        if (getID() != that.getID()) return false;
        if (getTypeID() != that.getTypeID()) return false;
        if (IsShow != that.IsShow) return false;
        if (getResolveNum() != that.getResolveNum()) return false;
        if (getNoResolveNum() != that.getNoResolveNum()) return false;
        if (getShowNum() != that.getShowNum()) return false;
        if (IsDel != that.IsDel) return false;
        if (getVideoType() != that.getVideoType()) return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
            return false;
        if (getProblemContent() != null ? !getProblemContent().equals(that.getProblemContent()) : that.getProblemContent() != null)
            return false;
        if (getVideo() != null ? !getVideo().equals(that.getVideo()) : that.getVideo() != null)
            return false;
        return getAddTime() != null ? getAddTime().equals(that.getAddTime()) : that.getAddTime() == null;
    }

    /**
     * Combines the same twelve fields as equals: 31 times the running result plus the next field,
     * with 0 for a null String and 1 or 0 for a boolean. For example, ID 3 and TypeID 1 give 3,
     * then 31*3+1 = 94. Overflow wraps silently.
     */
    @Override
    public int hashCode() {
        int result = getID();
        result = 31 * result + getTypeID();
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getProblemContent() != null ? getProblemContent().hashCode() : 0);
        result = 31 * result + (IsShow ? 1 : 0);
        result = 31 * result + getResolveNum();
        result = 31 * result + getNoResolveNum();
        result = 31 * result + (getVideo() != null ? getVideo().hashCode() : 0);
        result = 31 * result + getShowNum();
        result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
        result = 31 * result + (IsDel ? 1 : 0);
        result = 31 * result + getVideoType();
        return result;
    }
}
