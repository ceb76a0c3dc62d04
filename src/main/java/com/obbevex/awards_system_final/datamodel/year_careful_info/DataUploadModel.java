/*
 * Describes one category of documents to upload, holding its own labels plus the child picture
 * entries in PictureList. Parceling writes the scalar fields, then the whole picture list through
 * DataUploadPictureModel's own writeToParcel, so the nested class's parcel layout sits in the
 * middle of this one. equals and hashCode include the list and compare it element by element.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 功能：资料上传类
 */

public class DataUploadModel implements Parcelable {
    private String DocumentName;   //1.资料名称
    private int ParentId;   //2.父级id
    /**
     * Kept separately from PictureList; nothing here derives it from the list size, so the two can
     * disagree.
     */
    private int PicturesCount;   //6.上传资料后的数量
    private String TypeLevel;   //3.资料类别
    private String AppHint;   //资料提示文字
    private List<DataUploadPictureModel> PictureList;   //4.子资料
    private int SortId;   //5.排序



    /**
     * The list is compared with List.equals, so order matters: the same two pictures in swapped
     * order make the categories unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataUploadModel)) return false;

        DataUploadModel that = (DataUploadModel) o;

        if (getParentId() != that.getParentId()) return false;
        if (getPicturesCount() != that.getPicturesCount()) return false;
        if (getSortId() != that.getSortId()) return false;
        if (getDocumentName() != null ? !getDocumentName().equals(that.getDocumentName()) : that.getDocumentName() != null)
            return false;
        if (getTypeLevel() != null ? !getTypeLevel().equals(that.getTypeLevel()) : that.getTypeLevel() != null)
            return false;
        if (getAppHint() != null ? !getAppHint().equals(that.getAppHint()) : that.getAppHint() != null)
            return false;
        return getPictureList() != null ? getPictureList().equals(that.getPictureList()) : that.getPictureList() == null;

    }

    public String getAppHint() {
        return AppHint;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public int getParentId() {
        return ParentId;
    }

    /**
     * Returns the stored list itself, not a copy; adding to it changes this object's equals and
     * hashCode.
     */
    public List<DataUploadPictureModel> getPictureList() {
        return PictureList;
    }

    public int getPicturesCount() {
        return PicturesCount;
    }

    public int getSortId() {
        return SortId;
    }


    public String getTypeLevel() {
        return TypeLevel;
    }

    /**
     * Uses the same fields as equals. The list's hash comes from each picture's hashCode, so
     * editing any picture changes this value.
     */
    @Override
    public int hashCode() {
        int result = getDocumentName() != null ? getDocumentName().hashCode() : 0;
        result = 31 * result + getParentId();
        result = 31 * result + getPicturesCount();
        result = 31 * result + (getTypeLevel() != null ? getTypeLevel().hashCode() : 0);
        result = 31 * result + (getAppHint() != null ? getAppHint().hashCode() : 0);
        result = 31 * result + (getPictureList() != null ? getPictureList().hashCode() : 0);
        result = 31 * result + getSortId();
        return result;
    }

    public void setAppHint(String appHint) {
        AppHint = appHint;
    }


    public void setDocumentName(String documentName) {
        DocumentName = documentName;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    /**
     * Keeps the caller's list reference. null is allowed and is carried through the parcel as
     * null.
     */
    public void setPictureList(List<DataUploadPictureModel> pictureList) {
        PictureList = pictureList;
    }

    public void setPicturesCount(int picturesCount) {
        PicturesCount = picturesCount;
    }

    public void setSortId(int sortId) {
        SortId = sortId;
    }

    public void setTypeLevel(String typeLevel) {
        TypeLevel = typeLevel;
    }

    @Override
    public String toString() {
        return "DataUploadModel{" +
                "DocumentName='" + DocumentName + '\'' +
                ", ParentId=" + ParentId +
                ", PicturesCount=" + PicturesCount +
                ", TypeLevel='" + TypeLevel + '\'' +
                ", AppHint='" + AppHint + '\'' +
                ", PictureList=" + PictureList +
                ", SortId=" + SortId +
                '}';
    }

    /**
     * This is the only constructor declared, so outside this package and its subclasses, instances
     * come from CREATOR. Reads follow writeToParcel's order, and SortId is read only after the
     * entire list, so any layout change in DataUploadPictureModel shifts it.
     */
    protected DataUploadModel(Parcel in) {
        DocumentName = in.readString();
        ParentId = in.readInt();
        PicturesCount = in.readInt();
        TypeLevel = in.readString();
        AppHint = in.readString();
        // A null list written by writeTypedList comes back as null; otherwise a new ArrayList is
        // built with each element rebuilt by the picture CREATOR.
        PictureList = in.createTypedArrayList(DataUploadPictureModel.CREATOR);
        SortId = in.readInt();
    }

    public static final Creator<DataUploadModel> CREATOR = new Creator<DataUploadModel>() {
        @Override
        public DataUploadModel createFromParcel(Parcel in) {
            return new DataUploadModel(in);
        }

        @Override
        public DataUploadModel[] newArray(int size) {
            return new DataUploadModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DocumentName);
        dest.writeInt(ParentId);
        dest.writeInt(PicturesCount);
        dest.writeString(TypeLevel);
        dest.writeString(AppHint);
        // Writes the list size, then each element through its own writeToParcel.
        dest.writeTypedList(PictureList);
        dest.writeInt(SortId);
    }
}
