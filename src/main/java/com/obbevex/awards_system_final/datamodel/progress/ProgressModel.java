/*
 * Holds one progress-query result as plain fields with getters and setters, and moves it across
 * Android Parcels. writeToParcel emits the fields in a fixed order, and the private Parcel
 * constructor reads them back in that same order, so the two must change together. The node list
 * is written as a typed list of ProgressStatusModel, which hands each element to that class's own
 * writeToParcel and CREATOR. A change in that class's parcel layout therefore also shifts every
 * value read after the list here. The only constructor is the private Parcel one, so within this
 * code new instances come only through CREATOR.
 */
package com.obbevex.awards_system_final.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @description: 查询进度的情况
 */
public class ProgressModel implements Parcelable {

    private int AuditState;
    private int IsPass;
    private String PolicyName;
    private String ProcessTime;
    private String ProcessStatusInfo;
    private String NoPassReason;
    private int IsRestore;
    /**
     * May be null: writeTypedList records a null list as a length marker of -1, and
     * createTypedArrayList turns that back into null rather than an empty list.
     */
    private List<ProgressStatusModel> ProcessStatusNodeList;
    private int ThisDataSources;

    public int getAuditState() {
        return AuditState;
    }

    public void setAuditState(int auditState) {
        AuditState = auditState;
    }

    public int getIsPass() {
        return IsPass;
    }

    public void setIsPass(int isPass) {
        IsPass = isPass;
    }

    public String getPolicyName() {
        return PolicyName;
    }

    public void setPolicyName(String policyName) {
        PolicyName = policyName;
    }

    public String getProcessTime() {
        return ProcessTime;
    }

    public void setProcessTime(String processTime) {
        ProcessTime = processTime;
    }

    public String getProcessStatusInfo() {
        return ProcessStatusInfo;
    }

    public void setProcessStatusInfo(String processStatusInfo) {
        ProcessStatusInfo = processStatusInfo;
    }

    public String getNoPassReason() {
        return NoPassReason;
    }

    public void setNoPassReason(String noPassReason) {
        NoPassReason = noPassReason;
    }

    public int getIsRestore() {
        return IsRestore;
    }

    public void setIsRestore(int isRestore) {
        IsRestore = isRestore;
    }

    public List<ProgressStatusModel> getProcessStatusNodeList() {
        return ProcessStatusNodeList;
    }

    public void setProcessStatusNodeList(List<ProgressStatusModel> processStatusNodeList) {
        ProcessStatusNodeList = processStatusNodeList;
    }

    public int getThisDataSources() {
        return ThisDataSources;
    }

    public void setThisDataSources(int thisDataSources) {
        ThisDataSources = thisDataSources;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.AuditState);
        dest.writeInt(this.IsPass);
        dest.writeString(this.PolicyName);
        dest.writeString(this.ProcessTime);
        dest.writeString(this.ProcessStatusInfo);
        dest.writeString(this.NoPassReason);
        dest.writeInt(this.IsRestore);
        // Written between IsRestore and ThisDataSources, and the constructor reads it at the same
        // position; moving it here alone would make the reader take list bytes as ints.
        dest.writeTypedList(this.ProcessStatusNodeList);
        dest.writeInt(this.ThisDataSources);
    }

    @Override
    public int describeContents() {
        // Zero, because no field carries a file descriptor.
        return 0;
    }

    private ProgressModel(Parcel in) {
        this.AuditState = in.readInt();
        this.IsPass = in.readInt();
        this.PolicyName = in.readString();
        this.ProcessTime = in.readString();
        this.ProcessStatusInfo = in.readString();
        this.NoPassReason = in.readString();
        this.IsRestore = in.readInt();
        this.ProcessStatusNodeList = in.createTypedArrayList(ProgressStatusModel.CREATOR);
        this.ThisDataSources = in.readInt();
    }

    public static final Parcelable.Creator<ProgressModel> CREATOR = new Parcelable.Creator<ProgressModel>() {
        @Override
        public ProgressModel createFromParcel(Parcel source) {return new ProgressModel(source);}

        @Override
        public ProgressModel[] newArray(int size) {return new ProgressModel[size];}
    };
}
