/*
 * Describes one uploadable document entry: its labels, image URLs, required flag, counts, child
 * name and position. DataUploadModel parcels lists of these through CREATOR and compares them
 * element by element with equals. Instances are plain mutable holders. equals and hashCode cover
 * all sixteen fields, and the parcel pair writes and reads them in declaration order.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：资料上传子类
 */

public class DataUploadPictureModel implements Parcelable {
    /**
     * Every field starts at the Java default: 0 for the ints, false for the flag and null for the
     * Strings, so a fresh instance parcels null strings.
     */
    private int Id;   //8.id
    private String Remark;   //1.提示用语
    private String AppHint;   //提示用语
    private int TypeId;   //20.资料类型
    private String DocumentsPicture;   //2.资料图片地址
    private String UserGuid;   //UserGuid
    private String DocumentsName;   //3.资料名称
    private String DefaultImgUrl;   //4.默认图片
    /**
     * Held as an int rather than a boolean; nothing in this class gives particular values a
     * meaning, and equals compares it as a plain number.
     */
    private int IsReq;   //5.是否必填
    private String ShowImgUrl;   //6.显示图片
    /**
     * PicturesCount and ActualCount are independent ints; nothing in this class keeps one within
     * the other.
     */
    private int PicturesCount;   //9.上传资料后的数量
    private int ActualCount;   //10.实际需要上传资料后的数量
    private String ChildName;   //21.儿童姓名
    private int SortId;   //22.排序
    private int ParentId;   //父级id

    private boolean isCompleteDataHint = false;


    /**
     * Returns false at the first differing field, checking ints first and then Strings. The test
     * uses instanceof rather than getClass, so a subclass instance can equal a base instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataUploadPictureModel)) return false;

        DataUploadPictureModel that = (DataUploadPictureModel) o;

        if (getId() != that.getId()) return false;
        if (getTypeId() != that.getTypeId()) return false;
        if (getIsReq() != that.getIsReq()) return false;
        if (getPicturesCount() != that.getPicturesCount()) return false;
        if (getActualCount() != that.getActualCount()) return false;
        if (getSortId() != that.getSortId()) return false;
        if (getParentId() != that.getParentId()) return false;
        if (isCompleteDataHint() != that.isCompleteDataHint()) return false;
        // Each String check treats two nulls as equal and a null against a value as unequal, so a
        // fresh instance equals another fresh instance.
        if (getRemark() != null ? !getRemark().equals(that.getRemark()) : that.getRemark() != null)
            return false;
        if (getAppHint() != null ? !getAppHint().equals(that.getAppHint()) : that.getAppHint() != null)
            return false;
        if (getDocumentsPicture() != null ? !getDocumentsPicture().equals(that.getDocumentsPicture()) : that.getDocumentsPicture() != null)
            return false;
        if (getUserGuid() != null ? !getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() != null)
            return false;
        if (getDocumentsName() != null ? !getDocumentsName().equals(that.getDocumentsName()) : that.getDocumentsName() != null)
            return false;
        if (getDefaultImgUrl() != null ? !getDefaultImgUrl().equals(that.getDefaultImgUrl()) : that.getDefaultImgUrl() != null)
            return false;
        if (getShowImgUrl() != null ? !getShowImgUrl().equals(that.getShowImgUrl()) : that.getShowImgUrl() != null)
            return false;
        return getChildName() != null ? getChildName().equals(that.getChildName()) : that.getChildName() == null;

    }

    public int getActualCount() {
        return ActualCount;
    }

    public String getAppHint() {
        return AppHint;
    }

    public String getChildName() {
        return ChildName;
    }

    public String getDefaultImgUrl() {
        return DefaultImgUrl;
    }

    public String getDocumentsName() {
        return DocumentsName;
    }

    public String getDocumentsPicture() {
        return DocumentsPicture;
    }

    public int getId() {
        return Id;
    }

    public int getIsReq() {
        return IsReq;
    }

    public int getParentId() {
        return ParentId;
    }

    public int getPicturesCount() {
        return PicturesCount;
    }

    public String getRemark() {
        return Remark;
    }

    public String getShowImgUrl() {
        return ShowImgUrl;
    }

    public int getSortId() {
        return SortId;
    }
    public int getTypeId() {
        return TypeId;
    }
    public String getUserGuid() {
        return UserGuid;
    }

    /**
     * Starts from Id instead of 0 and folds each later field in with result = 31 * result + part,
     * where nulls contribute 0 and the flag contributes 1 or 0. For a fresh instance every part is
     * 0, so the result is 0. With only Id = 2 set, it becomes 2 * 31^15, wrapped to int range.
     * Because every field is read, changing one after the object is a hash key, or sits inside a
     * compared list, changes the result.
     */
    @Override
    public int hashCode() {
        int result = getId();
        result = 31 * result + (getRemark() != null ? getRemark().hashCode() : 0);
        result = 31 * result + (getAppHint() != null ? getAppHint().hashCode() : 0);
        result = 31 * result + getTypeId();
        result = 31 * result + (getDocumentsPicture() != null ? getDocumentsPicture().hashCode() : 0);
        result = 31 * result + (getUserGuid() != null ? getUserGuid().hashCode() : 0);
        result = 31 * result + (getDocumentsName() != null ? getDocumentsName().hashCode() : 0);
        result = 31 * result + (getDefaultImgUrl() != null ? getDefaultImgUrl().hashCode() : 0);
        result = 31 * result + getIsReq();
        result = 31 * result + (getShowImgUrl() != null ? getShowImgUrl().hashCode() : 0);
        result = 31 * result + getPicturesCount();
        result = 31 * result + getActualCount();
        result = 31 * result + (getChildName() != null ? getChildName().hashCode() : 0);
        result = 31 * result + getSortId();
        result = 31 * result + getParentId();
        result = 31 * result + (isCompleteDataHint() ? 1 : 0);
        return result;
    }

    public boolean isCompleteDataHint() {
        return isCompleteDataHint;
    }

    /**
     * Setters store values as given, including null, with no range or consistency check.
     */
    public void setActualCount(int actualCount) {
        ActualCount = actualCount;
    }

    public void setAppHint(String appHint) {
        AppHint = appHint;
    }

    public void setChildName(String childName) {
        ChildName = childName;
    }

    public void setCompleteDataHint(boolean completeDataHint) {
        isCompleteDataHint = completeDataHint;
    }

    public void setDefaultImgUrl(String defaultImgUrl) {
        DefaultImgUrl = defaultImgUrl;
    }
    public void setDocumentsName(String documentsName) {
        DocumentsName = documentsName;
    }

    public void setDocumentsPicture(String documentsPicture) {
        DocumentsPicture = documentsPicture;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsReq(int isReq) {
        IsReq = isReq;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public void setPicturesCount(int picturesCount) {
        PicturesCount = picturesCount;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setShowImgUrl(String showImgUrl) {
        ShowImgUrl = showImgUrl;
    }

    public void setSortId(int sortId) {
        SortId = sortId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    /**
     * Null Strings print as the text null inside quotes, for example Remark='null'.
     */
    @Override
    public String toString() {
        return "DataUploadPictureModel{" +
                "Id=" + Id +
                ", Remark='" + Remark + '\'' +
                ", AppHint='" + AppHint + '\'' +
                ", TypeId=" + TypeId +
                ", DocumentsPicture='" + DocumentsPicture + '\'' +
                ", UserGuid='" + UserGuid + '\'' +
                ", DocumentsName='" + DocumentsName + '\'' +
                ", DefaultImgUrl='" + DefaultImgUrl + '\'' +
                ", IsReq=" + IsReq +
                ", ShowImgUrl='" + ShowImgUrl + '\'' +
                ", PicturesCount=" + PicturesCount +
                ", ActualCount=" + ActualCount +
                ", ChildName='" + ChildName + '\'' +
                ", SortId=" + SortId +
                ", ParentId=" + ParentId +
                ", isCompleteDataHint=" + isCompleteDataHint +
                '}';
    }

    /**
     * Leaves all fields at their defaults for code that fills them through setters.
     */
    public DataUploadPictureModel() {
    }

    /**
     * Writes in declaration order, and the Parcel constructor must mirror it exactly.
     * DataUploadModel embeds these entries before its own SortId, so an extra or missing value
     * here also corrupts the enclosing record's later fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Remark);
        dest.writeString(AppHint);
        dest.writeInt(TypeId);
        dest.writeString(DocumentsPicture);
        dest.writeString(UserGuid);
        dest.writeString(DocumentsName);
        dest.writeString(DefaultImgUrl);
        dest.writeInt(IsReq);
        dest.writeString(ShowImgUrl);
        dest.writeInt(PicturesCount);
        dest.writeInt(ActualCount);
        dest.writeString(ChildName);
        dest.writeInt(SortId);
        dest.writeInt(ParentId);
        // The flag goes out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isCompleteDataHint ? 1 : 0));
    }

    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Reads the same sixteen values in the same order writeToParcel writes them; a mismatched type
     * reads misaligned bytes for every later field.
     */
    protected DataUploadPictureModel(Parcel in) {
        Id = in.readInt();
        Remark = in.readString();
        AppHint = in.readString();
        TypeId = in.readInt();
        DocumentsPicture = in.readString();
        UserGuid = in.readString();
        DocumentsName = in.readString();
        DefaultImgUrl = in.readString();
        IsReq = in.readInt();
        ShowImgUrl = in.readString();
        PicturesCount = in.readInt();
        ActualCount = in.readInt();
        ChildName = in.readString();
        SortId = in.readInt();
        ParentId = in.readInt();
        // Any nonzero byte reads back as true.
        isCompleteDataHint = in.readByte() != 0;
    }

    /**
     * Rebuilds instances through the protected constructor. DataUploadModel passes this field to
     * createTypedArrayList, so it must stay static and reachable from that class.
     */
    public static final Creator<DataUploadPictureModel> CREATOR = new Creator<DataUploadPictureModel>() {
        @Override
        public DataUploadPictureModel createFromParcel(Parcel in) {
            return new DataUploadPictureModel(in);
        }

        @Override
        public DataUploadPictureModel[] newArray(int size) {
            // Only allocates an array of nulls of the given size.
            return new DataUploadPictureModel[size];
        }
    };
}
