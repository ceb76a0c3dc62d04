/*
 * Holds one entry of the progress picture list as a Parcelable record of 24 fields (ints, Strings
 * and three booleans), so it can be passed between Android components. writeToParcel and the
 * Parcel constructor work as a pair: the constructor must read the fields in exactly the order
 * writeToParcel writes them, and Android reaches that constructor only through CREATOR. equals and
 * hashCode both cover all 24 fields, so two entries match only when every value matches, with two
 * null Strings counting as equal. Apart from parceling, the class is getters and setters that
 * store values as given, with no range or null checks.
 */
package com.obbevex.awards_system_final.datamodel.check_data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * UserProgressPictureListModel 图片列表(进度)的其中一个条目
 */
public class UserProgressPictureListModel implements Parcelable {

    /**
     * The int and String fields have no defaults beyond Java's zero and null, and each setter
     * below assigns its argument unchanged.
     */
    private int Id;
    private int RecordId;
    private String UserGuid;
    private String SpouseGuid;
    private int ParentId;
    private String DocumentsName;
    private String AppHint;
    private int PicturesState;
    private int TypeId;
    private int IsShare;
    private int Indate;
    private String DocumentsPicture;
    /**
     * IsReq, IsRecord and IsDel are the only fields parceled as a single byte; every other
     * non-String field goes through writeInt.
     */
    private boolean IsReq;
    private boolean IsRecord;
    private int ActualCount;
    private int PicturesCount;
    private int SortId;
    private boolean IsDel;
    private int ImgSource;

    private String DefaultImgUrl;// 默认的图片Url

    private String ChildName;//自建子文件 的 孩子名称
    private String ShowImgUrl;
    private String AddTime;//添加时间 保存,展示用的
    private String Remark;//备注信息,保存，展示


    /**
     * This is the only declared constructor, so Java adds no no-argument constructor; code that is
     * neither in this package nor a subclass gets instances through CREATOR.
     */
    protected UserProgressPictureListModel(Parcel in) {
        Id = in.readInt();
        RecordId = in.readInt();
        // readString gives back null for a String written as null, so null fields survive a round
        // trip.
        UserGuid = in.readString();
        SpouseGuid = in.readString();
        ParentId = in.readInt();
        DocumentsName = in.readString();
        AppHint = in.readString();
        PicturesState = in.readInt();
        TypeId = in.readInt();
        IsShare = in.readInt();
        Indate = in.readInt();
        DocumentsPicture = in.readString();
        // The read order is not the declaration order: the five fields declared last
        // (DefaultImgUrl, ChildName, ShowImgUrl, AddTime, Remark) are read right after
        // DocumentsPicture, matching writeToParcel. Moving a read without moving its write puts
        // every later field onto the wrong value.
        DefaultImgUrl = in.readString();
        ChildName = in.readString();
        ShowImgUrl = in.readString();
        AddTime = in.readString();
        Remark = in.readString();
        // Any nonzero byte decodes as true; for example, IsReq true is written as 1, and 1 != 0
        // yields true.
        IsReq = in.readByte() != 0;
        IsRecord = in.readByte() != 0;
        ActualCount = in.readInt();
        PicturesCount = in.readInt();
        SortId = in.readInt();
        IsDel = in.readByte() != 0;
        ImgSource = in.readInt();
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor replays; flags is unused because
     * no field is a nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(RecordId);
        dest.writeString(UserGuid);
        dest.writeString(SpouseGuid);
        dest.writeInt(ParentId);
        dest.writeString(DocumentsName);
        dest.writeString(AppHint);
        dest.writeInt(PicturesState);
        dest.writeInt(TypeId);
        dest.writeInt(IsShare);
        dest.writeInt(Indate);
        dest.writeString(DocumentsPicture);
        dest.writeString(DefaultImgUrl);
        dest.writeString(ChildName);
        dest.writeString(ShowImgUrl);
        dest.writeString(AddTime);
        dest.writeString(Remark);
        // Each boolean becomes one byte, 1 for true and 0 for false, which the constructor turns
        // back with != 0.
        dest.writeByte((byte) (IsReq ? 1 : 0));
        dest.writeByte((byte) (IsRecord ? 1 : 0));
        dest.writeInt(ActualCount);
        dest.writeInt(PicturesCount);
        dest.writeInt(SortId);
        dest.writeByte((byte) (IsDel ? 1 : 0));
        dest.writeInt(ImgSource);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when rebuilding objects, for
     * example in readParcelable or createTypedArrayList; renaming it or making it non-static
     * breaks unparceling.
     */
    public static final Creator<UserProgressPictureListModel> CREATOR = new Creator<UserProgressPictureListModel>() {
        @Override
        public UserProgressPictureListModel createFromParcel(Parcel in) {
            return new UserProgressPictureListModel(in);
        }

        @Override
        public UserProgressPictureListModel[] newArray(int size) {
            return new UserProgressPictureListModel[size];
        }
    };

    public int getActualCount() {
        return ActualCount;
    }

    public String getAddTime() {
        return AddTime;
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

    public int getImgSource() {
        return ImgSource;
    }

    public int getIndate() {
        return Indate;
    }

    public int getIsShare() {
        return IsShare;
    }

    public int getParentId() {
        return ParentId;
    }

    public int getPicturesCount() {
        return PicturesCount;
    }

    public int getPicturesState() {
        return PicturesState;
    }

    public int getRecordId() {
        return RecordId;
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

    public String getSpouseGuid() {
        return SpouseGuid;
    }

    public int getTypeId() {
        return TypeId;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public boolean isIsDel() {
        return IsDel;
    }

    public boolean isIsRecord() {
        return IsRecord;
    }

    public boolean isIsReq() {
        return IsReq;
    }

    public void setActualCount(int actualCount) {
        ActualCount = actualCount;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public void setAppHint(String appHint) {
        AppHint = appHint;
    }

    public void setChildName(String childName) {
        ChildName = childName;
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

    public void setImgSource(int imgSource) {
        ImgSource = imgSource;
    }

    public void setIndate(int indate) {
        Indate = indate;
    }

    public void setIsDel(boolean isDel) {
        IsDel = isDel;
    }

    public void setIsRecord(boolean isRecord) {
        IsRecord = isRecord;
    }

    public void setIsReq(boolean isReq) {
        IsReq = isReq;
    }

    public void setIsShare(int isShare) {
        IsShare = isShare;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public void setPicturesCount(int picturesCount) {
        PicturesCount = picturesCount;
    }

    public void setPicturesState(int picturesState) {
        PicturesState = picturesState;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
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

    public void setSpouseGuid(String spouseGuid) {
        SpouseGuid = spouseGuid;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    /**
     * Strings are wrapped in single quotes, so a null field prints as 'null' and looks the same as
     * the text null.
     */
    @Override
    public String toString() {
        return "UserProgressPictureListModel{" +
                "Id=" + Id +
                ", RecordId=" + RecordId +
                ", UserGuid='" + UserGuid + '\'' +
                ", SpouseGuid='" + SpouseGuid + '\'' +
                ", ParentId=" + ParentId +
                ", DocumentsName='" + DocumentsName + '\'' +
                ", AppHint='" + AppHint + '\'' +
                ", PicturesState=" + PicturesState +
                ", TypeId=" + TypeId +
                ", IsShare=" + IsShare +
                ", Indate=" + Indate +
                ", DocumentsPicture='" + DocumentsPicture + '\'' +
                ", DefaultImgUrl='" + DefaultImgUrl + '\'' +
                ", ChildName='" + ChildName + '\'' +
                ", ShowImgUrl='" + ShowImgUrl + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", Remark='" + Remark + '\'' +
                ", IsReq=" + IsReq +
                ", IsRecord=" + IsRecord +
                ", ActualCount=" + ActualCount +
                ", PicturesCount=" + PicturesCount +
                ", SortId=" + SortId +
                ", IsDel=" + IsDel +
                ", ImgSource=" + ImgSource +
                '}';
    }

    /**
     * Because of the instanceof check, a null argument returns false. Primitive fields are
     * compared first with !=, then each String with equals after a null check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserProgressPictureListModel)) return false;

        UserProgressPictureListModel that = (UserProgressPictureListModel) o;

        if (getId() != that.getId()) return false;
        if (getRecordId() != that.getRecordId()) return false;
        if (getParentId() != that.getParentId()) return false;
        if (getPicturesState() != that.getPicturesState()) return false;
        if (getTypeId() != that.getTypeId()) return false;
        if (getIsShare() != that.getIsShare()) return false;
        if (getIndate() != that.getIndate()) return false;
        if (IsReq != that.IsReq) return false;
        if (IsRecord != that.IsRecord) return false;
        if (getActualCount() != that.getActualCount()) return false;
        if (getPicturesCount() != that.getPicturesCount()) return false;
        if (getSortId() != that.getSortId()) return false;
        if (IsDel != that.IsDel) return false;
        if (getImgSource() != that.getImgSource()) return false;
        // Each String check returns false when exactly one side is null, or when both are non-null
        // and differ; two nulls fall through to the next check.
        if (getUserGuid() != null ? !getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() != null)
            return false;
        if (getSpouseGuid() != null ? !getSpouseGuid().equals(that.getSpouseGuid()) : that.getSpouseGuid() != null)
            return false;
        if (getDocumentsName() != null ? !getDocumentsName().equals(that.getDocumentsName()) : that.getDocumentsName() != null)
            return false;
        if (getAppHint() != null ? !getAppHint().equals(that.getAppHint()) : that.getAppHint() != null)
            return false;
        if (getDocumentsPicture() != null ? !getDocumentsPicture().equals(that.getDocumentsPicture()) : that.getDocumentsPicture() != null)
            return false;
        if (getDefaultImgUrl() != null ? !getDefaultImgUrl().equals(that.getDefaultImgUrl()) : that.getDefaultImgUrl() != null)
            return false;
        if (getChildName() != null ? !getChildName().equals(that.getChildName()) : that.getChildName() != null)
            return false;
        if (getShowImgUrl() != null ? !getShowImgUrl().equals(that.getShowImgUrl()) : that.getShowImgUrl() != null)
            return false;
        if (getAddTime() != null ? !getAddTime().equals(that.getAddTime()) : that.getAddTime() != null)
            return false;
        return getRemark() != null ? getRemark().equals(that.getRemark()) : that.getRemark() == null;
    }

    /**
     * Folds the same 24 fields that equals checks, in parcel order: multiply by 31, then add the
     * next field. A null String adds 0, and a boolean adds 1 or 0. For example, Id 1 and RecordId
     * 2 give 1, then 31*1+2 = 33, before UserGuid is added. Int arithmetic wraps silently on
     * overflow.
     */
    @Override
    public int hashCode() {
        int result = getId();
        result = 31 * result + getRecordId();
        result = 31 * result + (getUserGuid() != null ? getUserGuid().hashCode() : 0);
        result = 31 * result + (getSpouseGuid() != null ? getSpouseGuid().hashCode() : 0);
        result = 31 * result + getParentId();
        result = 31 * result + (getDocumentsName() != null ? getDocumentsName().hashCode() : 0);
        result = 31 * result + (getAppHint() != null ? getAppHint().hashCode() : 0);
        result = 31 * result + getPicturesState();
        result = 31 * result + getTypeId();
        result = 31 * result + getIsShare();
        result = 31 * result + getIndate();
        result = 31 * result + (getDocumentsPicture() != null ? getDocumentsPicture().hashCode() : 0);
        result = 31 * result + (getDefaultImgUrl() != null ? getDefaultImgUrl().hashCode() : 0);
        result = 31 * result + (getChildName() != null ? getChildName().hashCode() : 0);
        result = 31 * result + (getShowImgUrl() != null ? getShowImgUrl().hashCode() : 0);
        result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
        result = 31 * result + (getRemark() != null ? getRemark().hashCode() : 0);
        result = 31 * result + (IsReq ? 1 : 0);
        result = 31 * result + (IsRecord ? 1 : 0);
        result = 31 * result + getActualCount();
        result = 31 * result + getPicturesCount();
        result = 31 * result + getSortId();
        result = 31 * result + (IsDel ? 1 : 0);
        result = 31 * result + getImgSource();
        return result;
    }
}
