/*
 * Holds one status node of a progress result and lets it travel inside a Parcel; it is the element
 * type of the list that ProgressModel parcels. writeToParcel writes its seven fields in
 * declaration order, and the private Parcel constructor reads them in the identical order. Any
 * field added, removed or reordered must be changed in both places. With only the private Parcel
 * constructor, instances in this code come from CREATOR.
 */
package com.obbevex.awards_system_final.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressStatusModel implements Parcelable {

    private int NodeId;
    private int NodeSort;
    private String StatusName;
    private String StatusInfo;
    private String Addtime;
    private String Time;
    private int RuntimeStatus;

    public int getNodeId() {
        return NodeId;
    }

    public void setNodeId(int nodeId) {
        NodeId = nodeId;
    }

    public int getNodeSort() {
        return NodeSort;
    }

    public void setNodeSort(int nodeSort) {
        NodeSort = nodeSort;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getStatusInfo() {
        return StatusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        StatusInfo = statusInfo;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public int getRuntimeStatus() {
        return RuntimeStatus;
    }

    public void setRuntimeStatus(int runtimeStatus) {
        RuntimeStatus = runtimeStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.NodeId);
        dest.writeInt(this.NodeSort);
        dest.writeString(this.StatusName);
        dest.writeString(this.StatusInfo);
        dest.writeString(this.Addtime);
        dest.writeString(this.Time);
        // RuntimeStatus is the last value, so reading it back consumes exactly what this method
        // wrote. That leaves the parcel at the next list element, or at the field the enclosing
        // ProgressModel wrote after the list.
        dest.writeInt(this.RuntimeStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private ProgressStatusModel(Parcel in) {
        this.NodeId = in.readInt();
        this.NodeSort = in.readInt();
        this.StatusName = in.readString();
        this.StatusInfo = in.readString();
        this.Addtime = in.readString();
        this.Time = in.readString();
        this.RuntimeStatus = in.readInt();
    }

    public static final Parcelable.Creator<ProgressStatusModel> CREATOR = new Parcelable
            .Creator<ProgressStatusModel>() {
        @Override
        public ProgressStatusModel createFromParcel(Parcel source) {return new ProgressStatusModel(source);}

        // Used by createTypedArrayList and typed-array reads to allocate an array of the requested
        // size; its slots start as null.
        @Override
        public ProgressStatusModel[] newArray(int size) {return new ProgressStatusModel[size];}
    };
}
