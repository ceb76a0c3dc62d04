/*
 * Describes one document entry: its id, name, two image links, a hint, a required flag, a picture
 * count, a state, a sort position, a level and a nested list of picture records. The entry moves
 * between Android components as a Parcel. The only constructor reads a Parcel, so instances come
 * from CREATOR, and it must read the fields in the order writeToParcel writes them. The picture
 * list is parcelled with its element type's own CREATOR, so that type must be Parcelable. equals
 * and hashCode cover all eleven fields, including the list.
 */
package com.obbevex.awards_system_final.datamodel.check_data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserProgressDataUploadModel implements Parcelable {
    private String AppHint;
    private String DefaultImgUrl;
    private String DefaultImgUrlNew;
    private int DocumentId;
    private String DocumentName;
    private boolean IsReq;
    private List<UserProgressPictureListModel> PictureList;
    /**
     * Stored apart from PictureList, and setting either one leaves the other unchanged, so the
     * count and the list size can differ.
     */
    private int PicturesCount;
    private int PicturesState;
    private int SortId;
    private int TypeLevel;

    /**
     * Equal only when all eleven fields match. The lists are compared with List.equals, so they
     * need the same size and pairwise-equal elements in the same order, which depends on the
     * element type's equals. Two null lists are equal, but a null list never equals an empty one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserProgressDataUploadModel)) return false;

        UserProgressDataUploadModel that = (UserProgressDataUploadModel) o;

        if (getDocumentId() != that.getDocumentId()) return false;
        if (getPicturesCount() != that.getPicturesCount()) return false;
        if (getTypeLevel() != that.getTypeLevel()) return false;
        if (getSortId() != that.getSortId()) return false;
        if (isReq() != that.isReq()) return false;
        if (getPicturesState() != that.getPicturesState()) return false;
        if (getDocumentName() != null ? !getDocumentName().equals(that.getDocumentName()) : that.getDocumentName() != null)
            return false;
        if (getDefaultImgUrl() != null ? !getDefaultImgUrl().equals(that.getDefaultImgUrl()) : that.getDefaultImgUrl() != null)
            return false;
        if (getPictureList() != null ? !getPictureList().equals(that.getPictureList()) : that.getPictureList() != null)
            return false;
        if (getDefaultImgUrlNew() != null ? !getDefaultImgUrlNew().equals(that.getDefaultImgUrlNew()) : that.getDefaultImgUrlNew() != null)
            return false;
        return getAppHint() != null ? getAppHint().equals(that.getAppHint()) : that.getAppHint() == null;
    }

    /**
     * Uses a different field order from equals, which is fine while both cover the same eleven
     * fields. Any field added to one must also be added to the other.
     */
    @Override
    public int hashCode() {
        int result = getDocumentId();
        result = 31 * result + (getDocumentName() != null ? getDocumentName().hashCode() : 0);
        result = 31 * result + (getDefaultImgUrl() != null ? getDefaultImgUrl().hashCode() : 0);
        result = 31 * result + getPicturesCount();
        result = 31 * result + getTypeLevel();
        // List.hashCode combines the element hashes in order, so reordering the pictures changes
        // this hash, and a null list adds 0.
        result = 31 * result + (getPictureList() != null ? getPictureList().hashCode() : 0);
        result = 31 * result + (getDefaultImgUrlNew() != null ? getDefaultImgUrlNew().hashCode() : 0);
        result = 31 * result + getSortId();
        result = 31 * result + (getAppHint() != null ? getAppHint().hashCode() : 0);
        result = 31 * result + (isReq() ? 1 : 0);
        result = 31 * result + getPicturesState();
        return result;
    }

    public String getAppHint() {
        return AppHint;
    }

    public String getDefaultImgUrl() {
        return DefaultImgUrl;
    }

    public String getDefaultImgUrlNew() {
        return DefaultImgUrlNew;
    }

    public int getDocumentId() {
        return DocumentId;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public List<UserProgressPictureListModel> getPictureList() {
        return PictureList;
    }

    public int getPicturesCount() {
        return PicturesCount;
    }

    public int getPicturesState() {
        return PicturesState;
    }

    public int getSortId() {
        return SortId;
    }

    public int getTypeLevel() {
        return TypeLevel;
    }

    public boolean isReq() {
        return IsReq;
    }

    public void setAppHint(String appHint) {
        AppHint = appHint;
    }

    public void setDefaultImgUrl(String defaultImgUrl) {
        DefaultImgUrl = defaultImgUrl;
    }

    public void setDefaultImgUrlNew(String defaultImgUrlNew) {
        DefaultImgUrlNew = defaultImgUrlNew;
    }

    public void setDocumentId(int documentId) {
        DocumentId = documentId;
    }

    public void setDocumentName(String documentName) {
        DocumentName = documentName;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list show up here, in
     * equals and in hashCode.
     */
    public void setPictureList(List<UserProgressPictureListModel> pictureList) {
        PictureList = pictureList;
    }

    public void setPicturesCount(int picturesCount) {
        PicturesCount = picturesCount;
    }

    public void setPicturesState(int picturesState) {
        PicturesState = picturesState;
    }

    public void setReq(boolean req) {
        IsReq = req;
    }

    public void setSortId(int sortId) {
        SortId = sortId;
    }

    public void setTypeLevel(int typeLevel) {
        TypeLevel = typeLevel;
    }

    /**
     * PictureList prints through the list's own toString, which in turn calls each element's
     * toString.
     */
    @Override
    public String toString() {
        return "UserProgressDataUploadModel{" +
                "DocumentId=" + DocumentId +
                ", DocumentName='" + DocumentName + '\'' +
                ", DefaultImgUrl='" + DefaultImgUrl + '\'' +
                ", PicturesCount=" + PicturesCount +
                ", TypeLevel=" + TypeLevel +
                ", PictureList=" + PictureList +
                ", DefaultImgUrlNew='" + DefaultImgUrlNew + '\'' +
                ", SortId=" + SortId +
                ", AppHint='" + AppHint + '\'' +
                ", IsReq=" + IsReq +
                ", PicturesState=" + PicturesState +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads, and the flags argument i is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(DocumentId);
        parcel.writeString(DocumentName);
        parcel.writeString(DefaultImgUrl);
        parcel.writeInt(PicturesCount);
        parcel.writeInt(TypeLevel);
        // writeTypedList writes the element count and then each picture through its writeToParcel.
        // A null list is written as the count -1.
        parcel.writeTypedList(PictureList);
        parcel.writeString(DefaultImgUrlNew);
        parcel.writeInt(SortId);
        parcel.writeString(AppHint);
        parcel.writeByte((byte) (IsReq ? 1 : 0));
        parcel.writeInt(PicturesState);
    }


    /**
     * Reads exactly one value for each write, including the whole list in the middle. If the
     * element type's own read and write disagree, every field after the list is misread too.
     */
    protected UserProgressDataUploadModel(Parcel in) {
        DocumentId = in.readInt();
        DocumentName = in.readString();
        DefaultImgUrl = in.readString();
        PicturesCount = in.readInt();
        TypeLevel = in.readInt();
        // createTypedArrayList builds a new ArrayList through the element CREATOR, or returns null
        // when the stored count is -1. An empty list therefore comes back empty, and a null list
        // comes back null.
        PictureList = in.createTypedArrayList(UserProgressPictureListModel.CREATOR);
        DefaultImgUrlNew = in.readString();
        SortId = in.readInt();
        AppHint = in.readString();
        // Any nonzero byte reads as true.
        IsReq = in.readByte() != 0;
        PicturesState = in.readInt();
    }

    /**
     * The framework looks up this static field by the name CREATOR when it reads this type back
     * from a Parcel, including as an element of a typed list.
     */
    public static final Creator<UserProgressDataUploadModel> CREATOR = new Creator<UserProgressDataUploadModel>() {
        @Override
        public UserProgressDataUploadModel createFromParcel(Parcel in) {
            return new UserProgressDataUploadModel(in);
        }

        @Override
        public UserProgressDataUploadModel[] newArray(int size) {
            return new UserProgressDataUploadModel[size];
        }
    };
}
