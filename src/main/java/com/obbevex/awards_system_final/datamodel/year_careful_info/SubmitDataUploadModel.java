/*
 * Holds one uploadable document entry as ten string fields and lets it travel between Android
 * components as a Parcel. Values come in through the ten-argument constructor or the setters and
 * leave through the getters. writeToParcel flattens an object and the Parcel constructor, reached
 * through CREATOR, rebuilds it, so those two must keep the same field order. equals and hashCode
 * both cover all ten fields with null-safe checks, which keeps them consistent with each other.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：提交资料中需要展示给使用者上传的资料
 */
public class SubmitDataUploadModel implements Parcelable{
    /**
     * 唯一性
     */
    private String Id;
    /**
     * 父级的id
     */
    private String ParentId;
    /**
     * 是否需要上传资料
     */
    private String TypeId;
    /**
     * 该父级下的下级名称
     */
    private String DocumentsName;
    /**
     * app端的说明
     */
    private String AppHint;
    /**
     * 上传的json格式的图片路径列表
     */
    private String DocumentsPicture;
    /**
     * c:标识位
     */
    private String ChildName;
    /**
     * 是否必需:0不是，1是
     */
    private String IsReq;
    /**
     * 图片数量
     */
    private String PicturesCount;
    /**
     * 排序号
     */
    private String SortId;

    /**
     * Returns 0 because no field is a file descriptor; every value is a plain string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds instances from a
     * Parcel, so renaming or removing it breaks unparcelling at runtime.
     */
    public static final Creator<SubmitDataUploadModel> CREATOR = new Creator<SubmitDataUploadModel>() {
        @Override
        public SubmitDataUploadModel createFromParcel(Parcel in) {
            return new SubmitDataUploadModel(in);
        }

        @Override
        public SubmitDataUploadModel[] newArray(int size) {
            // Returns an array whose slots all start as null, for the caller to fill.
            return new SubmitDataUploadModel[size];
        }
    };

    /**
     * Stores each argument as given, with no null checks or trimming, so any field may be null;
     * numeric-looking values such as the picture count and sort number stay strings.
     */
    public SubmitDataUploadModel(String id, String parentId, String typeId, String documentsName, String appHint,
                                 String documentsPicture, String childName, String isReq, String picturesCount,
                                 String sortId) {
        Id = id;
        ParentId = parentId;
        TypeId = typeId;
        DocumentsName = documentsName;
        AppHint = appHint;
        DocumentsPicture = documentsPicture;
        ChildName = childName;
        IsReq = isReq;
        PicturesCount = picturesCount;
        SortId = sortId;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference matches at once, without walking the fields.
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof SubmitDataUploadModel)) return false;

        SubmitDataUploadModel that = (SubmitDataUploadModel) o;

        // Each field test counts two nulls as equal and a null against a non-null as different, so
        // objects built from partly missing data still compare without throwing.
        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
        if (getParentId() != null ? !getParentId().equals(that.getParentId()) : that.getParentId() != null)
            return false;
        if (getTypeId() != null ? !getTypeId().equals(that.getTypeId()) : that.getTypeId() != null) return false;
        if (getDocumentsName() != null ? !getDocumentsName().equals(that.getDocumentsName()) : that.getDocumentsName() != null)
            return false;
        if (getAppHint() != null ? !getAppHint().equals(that.getAppHint()) : that.getAppHint() != null) return false;
        if (getDocumentsPicture() != null ? !getDocumentsPicture().equals(that.getDocumentsPicture()) : that.getDocumentsPicture() != null)
            return false;
        if (getChildName() != null ? !getChildName().equals(that.getChildName()) : that.getChildName() != null)
            return false;
        if (getIsReq() != null ? !getIsReq().equals(that.getIsReq()) : that.getIsReq() != null) return false;
        if (getPicturesCount() != null ? !getPicturesCount().equals(that.getPicturesCount()) : that.getPicturesCount() != null)
            return false;
        // The last field returns its comparison directly, because every earlier field has already
        // matched by this point.
        return getSortId() != null ? getSortId().equals(that.getSortId()) : that.getSortId() == null;
    }

    @Override
    public int hashCode() {
        // Starts from the first field's hash, or 0 for null, then for each later field multiplies
        // by 31 and adds that field's hash. For example, all fields null gives 0, and only SortId
        // set to "a" gives 97, since every earlier step stays 0.
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getParentId() != null ? getParentId().hashCode() : 0);
        result = 31 * result + (getTypeId() != null ? getTypeId().hashCode() : 0);
        result = 31 * result + (getDocumentsName() != null ? getDocumentsName().hashCode() : 0);
        result = 31 * result + (getAppHint() != null ? getAppHint().hashCode() : 0);
        result = 31 * result + (getDocumentsPicture() != null ? getDocumentsPicture().hashCode() : 0);
        result = 31 * result + (getChildName() != null ? getChildName().hashCode() : 0);
        result = 31 * result + (getIsReq() != null ? getIsReq().hashCode() : 0);
        result = 31 * result + (getPicturesCount() != null ? getPicturesCount().hashCode() : 0);
        result = 31 * result + (getSortId() != null ? getSortId().hashCode() : 0);
        // Int arithmetic wraps on overflow, which does no harm to a hash. Every field has a
        // setter, so changing one after the object is stored as a HashSet element or HashMap key
        // changes this value and the entry can no longer be found.
        return result;
    }

    public String getAppHint() {
        return AppHint;
    }

    public String getChildName() {
        return ChildName;
    }

    public String getDocumentsName() {
        return DocumentsName;
    }

    public String getDocumentsPicture() {
        return DocumentsPicture;
    }

    public String getId() {
        return Id;
    }

    public String getIsReq() {
        return IsReq;
    }

    public String getParentId() {
        return ParentId;
    }

    public String getPicturesCount() {
        return PicturesCount;
    }

    public String getSortId() {
        return SortId;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setAppHint(String appHint) {
        AppHint = appHint;
    }

    public void setChildName(String childName) {
        ChildName = childName;
    }

    public void setDocumentsName(String documentsName) {
        DocumentsName = documentsName;
    }

    public void setDocumentsPicture(String documentsPicture) {
        DocumentsPicture = documentsPicture;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIsReq(String isReq) {
        IsReq = isReq;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public void setPicturesCount(String picturesCount) {
        PicturesCount = picturesCount;
    }

    public void setSortId(String sortId) {
        SortId = sortId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    @Override
    public String toString() {
        // Each string value is wrapped in quotes, and a null prints as 'null', so a null field and
        // the text null look the same here.
        return "SubmitDataUploadModel{" +
                "Id='" + Id + '\'' +
                ", ParentId='" + ParentId + '\'' +
                ", TypeId='" + TypeId + '\'' +
                ", DocumentsName='" + DocumentsName + '\'' +
                ", AppHint='" + AppHint + '\'' +
                ", DocumentsPicture='" + DocumentsPicture + '\'' +
                ", ChildName='" + ChildName + '\'' +
                ", IsReq='" + IsReq + '\'' +
                ", PicturesCount='" + PicturesCount + '\'' +
                ", SortId='" + SortId + '\'' +
                '}';
    }

    /**
     * Writes the ten strings in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here without the same change there shifts every later
     * value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.ParentId);
        dest.writeString(this.TypeId);
        dest.writeString(this.DocumentsName);
        dest.writeString(this.AppHint);
        dest.writeString(this.DocumentsPicture);
        dest.writeString(this.ChildName);
        dest.writeString(this.IsReq);
        dest.writeString(this.PicturesCount);
        dest.writeString(this.SortId);
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; writeString keeps nulls, so
     * a null field comes back as null.
     */
    protected SubmitDataUploadModel(Parcel in) {
        this.Id = in.readString();
        this.ParentId = in.readString();
        this.TypeId = in.readString();
        this.DocumentsName = in.readString();
        this.AppHint = in.readString();
        this.DocumentsPicture = in.readString();
        this.ChildName = in.readString();
        this.IsReq = in.readString();
        this.PicturesCount = in.readString();
        this.SortId = in.readString();
    }
}
