/*
 * Represents a top-level response with a status string, a request id, a face count and a list of
 * per-face entries, mapped from the JSON keys status, request_id, face_num and face_info. It is
 * carried between Android components as a Parcelable. The list is parceled as a typed list through
 * the element type's CREATOR, so each entry writes and reads itself. faceNum is stored as given
 * and is not checked against the list's size.
 */
package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LFQualityCheckResultsModel implements Parcelable {

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "request_id")
    private String requestId;
    @JSONField(name = "face_num")
    private int faceNum;
    /**
     * The list may be null or empty. equals, hashCode and parceling all accept a null list.
     */
    @JSONField(name = "face_info")
    private List<LFQualityCheckFaceInfoListModel> faceInfo;

    public LFQualityCheckResultsModel() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getFaceNum() {
        return faceNum;
    }

    public void setFaceNum(int faceNum) {
        this.faceNum = faceNum;
    }

    public List<LFQualityCheckFaceInfoListModel> getFaceInfo() {
        return faceInfo;
    }

    public void setFaceInfo(List<LFQualityCheckFaceInfoListModel> faceInfo) {
        this.faceInfo = faceInfo;
    }

    @Override
    public String toString() {
        return "LFQualityCheckResultsModel{" +
                "status='" + status + '\'' +
                ", requestId='" + requestId + '\'' +
                ", faceNum=" + faceNum +
                ", faceInfo=" + faceInfo +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LFQualityCheckResultsModel)) return false;

        LFQualityCheckResultsModel that = (LFQualityCheckResultsModel) o;

        if (getFaceNum() != that.getFaceNum()) return false;
        // Each string is compared null-safely, so two null values count as equal.
        if (getStatus() != null ? !getStatus().equals(that.getStatus()) : that.getStatus() != null)
            return false;
        if (getRequestId() != null ? !getRequestId().equals(that.getRequestId()) : that.getRequestId() != null)
            return false;
        return getFaceInfo() != null ? getFaceInfo().equals(that.getFaceInfo()) : that.getFaceInfo() == null;
    }

    @Override
    public int hashCode() {
        // Example: status null, requestId null, faceNum 2 and faceInfo null give 0, then 31*0+0=0,
        // then 31*0+2=2, then 31*2+0=62.
        int result = getStatus() != null ? getStatus().hashCode() : 0;
        result = 31 * result + (getRequestId() != null ? getRequestId().hashCode() : 0);
        result = 31 * result + getFaceNum();
        result = 31 * result + (getFaceInfo() != null ? getFaceInfo().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.requestId);
        dest.writeInt(this.faceNum);
        // writeTypedList writes the element count and then each element without class names, so
        // the reader must know the element type. A null list is written as a count of -1.
        dest.writeTypedList(this.faceInfo);
    }

    protected LFQualityCheckResultsModel(Parcel in) {
        this.status = in.readString();
        this.requestId = in.readString();
        this.faceNum = in.readInt();
        // Reading through the element CREATOR matches the typed-list write. A -1 count yields
        // null, so a null faceInfo survives the round trip.
        this.faceInfo = in.createTypedArrayList(LFQualityCheckFaceInfoListModel.CREATOR);
    }

    public static final Parcelable.Creator<LFQualityCheckResultsModel> CREATOR = new Parcelable.Creator<LFQualityCheckResultsModel>() {
        @Override
        public LFQualityCheckResultsModel createFromParcel(Parcel source) {
            return new LFQualityCheckResultsModel(source);
        }

        @Override
        public LFQualityCheckResultsModel[] newArray(int size) {
            return new LFQualityCheckResultsModel[size];
        }
    };
}
