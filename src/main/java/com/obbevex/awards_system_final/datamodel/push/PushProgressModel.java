/*
 * Holds one progress record, made of ints, strings and a list of ProgressStatusModel nodes, with
 * getters and setters, value equality, a readable toString and Parcelable transport between
 * Android components. The protected Parcel constructor reads the seventeen fields in exactly the
 * order writeToParcel writes them, with the node list last, so the two methods must change
 * together. equals and hashCode cover the same seventeen fields and treat each string and the list
 * null-safely, so equal objects give equal hashes. The list's equality and parcel form rest on
 * ProgressStatusModel's equals, hashCode and CREATOR.
 */
package com.obbevex.awards_system_final.datamodel.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbevex.awards_system_final.datamodel.progress.ProgressStatusModel;

import java.util.ArrayList;

/**
 * 推送进度详情页实体模型
 */
public class PushProgressModel implements Parcelable{

    private int AuditState;//申请进度
    private int IsPass;//是否审核通过
    private String PolicyName;//政策名称
    private int RecordId;//执行主ID
    private String StudentName;//学生姓名
    private String Promise;//承诺信息
    private int IsDomicTrans;//是否转出
    private String AreaName;//地区名称
    private String ProcessTime;//进度更新时间
    private String ProcessStatusInfo;//进度描述
    private String NoPassReason;//不通过原因
    private int IsRestore;
    private int ThisDataSources;
    private int PolicyLevel;
    private String PolicyCode;
    private String AreaCodeQu;
    /**
     * May be null; a null list travels through the parcel and comes back as null, while an empty
     * list comes back empty.
     */
    private ArrayList<ProgressStatusModel> ProcessStatusNodeList;

    /**
     * Protected rather than private, so subclasses and classes in this package can also build from
     * a Parcel. It reads ints and strings in writeToParcel's order.
     */
    protected PushProgressModel(Parcel parcel){
        AuditState = parcel.readInt();
        IsPass = parcel.readInt();
        PolicyName = parcel.readString();
        RecordId = parcel.readInt();
        StudentName=parcel.readString();
        Promise = parcel.readString();
        IsDomicTrans = parcel.readInt();
        AreaName = parcel.readString();
        ProcessTime=parcel.readString();
        ProcessStatusInfo = parcel.readString();
        NoPassReason = parcel.readString();
        IsRestore = parcel.readInt();
        ThisDataSources = parcel.readInt();
        PolicyLevel = parcel.readInt();
        PolicyCode = parcel.readString();
        AreaCodeQu = parcel.readString();
        // The list is read last because writeTypedList writes it last. createTypedArrayList reads
        // the element count and builds each element with ProgressStatusModel.CREATOR, giving null
        // when a null list was written.
        ProcessStatusNodeList = parcel.createTypedArrayList(ProgressStatusModel.CREATOR);
    }

    /**
     * Uses instanceof, so an object of a subclass with the same field values also compares equal.
     * The seven int fields are checked before the strings and the list, and the first difference
     * returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushProgressModel)) return false;

        PushProgressModel that = (PushProgressModel) o;

        if (getAuditState() != that.getAuditState()) return false;
        if (getIsPass() != that.getIsPass()) return false;
        if (getRecordId() != that.getRecordId()) return false;
        if (getIsDomicTrans() != that.getIsDomicTrans()) return false;
        if (getIsRestore() != that.getIsRestore()) return false;
        if (getThisDataSources() != that.getThisDataSources()) return false;
        if (getPolicyLevel() != that.getPolicyLevel()) return false;
        // Each string check treats two nulls as equal and a null against a non-null as different;
        // otherwise String.equals decides, so "a" and "A" differ.
        if (getPolicyName() != null ? !getPolicyName().equals(that.getPolicyName()) : that.getPolicyName() != null)
            return false;
        if (getStudentName() != null ? !getStudentName().equals(that.getStudentName()) : that.getStudentName() != null)
            return false;
        if (getPromise() != null ? !getPromise().equals(that.getPromise()) : that.getPromise() != null)
            return false;
        if (getAreaName() != null ? !getAreaName().equals(that.getAreaName()) : that.getAreaName() != null)
            return false;
        if (getProcessTime() != null ? !getProcessTime().equals(that.getProcessTime()) : that.getProcessTime() != null)
            return false;
        if (getProcessStatusInfo() != null ? !getProcessStatusInfo().equals(that.getProcessStatusInfo()) : that.getProcessStatusInfo() != null)
            return false;
        if (getNoPassReason() != null ? !getNoPassReason().equals(that.getNoPassReason()) : that.getNoPassReason() != null)
            return false;
        if (getPolicyCode() != null ? !getPolicyCode().equals(that.getPolicyCode()) : that.getPolicyCode() != null)
            return false;
        if (getAreaCodeQu() != null ? !getAreaCodeQu().equals(that.getAreaCodeQu()) : that.getAreaCodeQu() != null)
            return false;
        // The lists are equal only when both are null, or both have the same length with pairwise
        // equal elements in the same order, as ArrayList.equals checks. Element equality comes
        // from ProgressStatusModel.
        return getProcessStatusNodeList() != null ? getProcessStatusNodeList().equals(that.getProcessStatusNodeList()) : that.getProcessStatusNodeList() == null;

    }

    public String getAreaCodeQu() {
        return AreaCodeQu;
    }

    public String getAreaName() {
        return AreaName;
    }

    public int getAuditState() {
        return AuditState;
    }

    public int getIsDomicTrans() {
        return IsDomicTrans;
    }

    public int getIsPass() {
        return IsPass;
    }

    public int getIsRestore() {
        return IsRestore;
    }

    public String getNoPassReason() {
        return NoPassReason;
    }

    public String getPolicyCode() {
        return PolicyCode;
    }

    public int getPolicyLevel() {
        return PolicyLevel;
    }

    public String getPolicyName() {
        return PolicyName;
    }

    public String getProcessStatusInfo() {
        return ProcessStatusInfo;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object, including its
     * equals and hashCode results.
     */
    public ArrayList<ProgressStatusModel> getProcessStatusNodeList() {
        return ProcessStatusNodeList;
    }

    public String getProcessTime() {
        return ProcessTime;
    }

    public String getPromise() {
        return Promise;
    }

    public int getRecordId() {
        return RecordId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public int getThisDataSources() {
        return ThisDataSources;
    }

    /**
     * Starts from AuditState, then for each later field multiplies by 31 and adds that field's
     * hash, using 0 for a null string or list. The order below differs from the equals order; that
     * changes the number but not the rule that equal objects hash alike. For example, AuditState 2
     * and IsPass 1 give 31*2+1 = 63 before the PolicyName step. Int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        int result = getAuditState();
        result = 31 * result + getIsPass();
        result = 31 * result + (getPolicyName() != null ? getPolicyName().hashCode() : 0);
        result = 31 * result + getRecordId();
        result = 31 * result + (getStudentName() != null ? getStudentName().hashCode() : 0);
        result = 31 * result + (getPromise() != null ? getPromise().hashCode() : 0);
        result = 31 * result + getIsDomicTrans();
        result = 31 * result + (getAreaName() != null ? getAreaName().hashCode() : 0);
        result = 31 * result + (getProcessTime() != null ? getProcessTime().hashCode() : 0);
        result = 31 * result + (getProcessStatusInfo() != null ? getProcessStatusInfo().hashCode() : 0);
        result = 31 * result + (getNoPassReason() != null ? getNoPassReason().hashCode() : 0);
        result = 31 * result + getIsRestore();
        result = 31 * result + getThisDataSources();
        result = 31 * result + getPolicyLevel();
        result = 31 * result + (getPolicyCode() != null ? getPolicyCode().hashCode() : 0);
        result = 31 * result + (getAreaCodeQu() != null ? getAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getProcessStatusNodeList() != null ? getProcessStatusNodeList().hashCode() : 0);
        return result;
    }

    public void setAreaCodeQu(String AreaCodeQu) {
        this.AreaCodeQu = AreaCodeQu;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public void setAuditState(int AuditState) {
        this.AuditState = AuditState;
    }

    public void setIsDomicTrans(int IsDomicTrans) {
        this.IsDomicTrans = IsDomicTrans;
    }

    public void setIsPass(int IsPass) {
        this.IsPass = IsPass;
    }

    public void setIsRestore(int IsRestore) {
        this.IsRestore = IsRestore;
    }

    public void setNoPassReason(String NoPassReason) {
        this.NoPassReason = NoPassReason;
    }

    public void setPolicyCode(String PolicyCode) {
        this.PolicyCode = PolicyCode;
    }

    public void setPolicyLevel(int PolicyLevel) {
        this.PolicyLevel = PolicyLevel;
    }

    public void setPolicyName(String PolicyName) {
        this.PolicyName = PolicyName;
    }

    public void setProcessStatusInfo(String ProcessStatusInfo) {
        this.ProcessStatusInfo = ProcessStatusInfo;
    }

    /**
     * Stores the given list itself, so later changes to that list show up in this object,
     * including in equals, hashCode and what writeToParcel sends.
     */
    public void setProcessStatusNodeList(ArrayList<ProgressStatusModel> ProcessStatusNodeList) {
        this.ProcessStatusNodeList = ProcessStatusNodeList;
    }

    public void setProcessTime(String ProcessTime) {
        this.ProcessTime = ProcessTime;
    }

    public void setPromise(String Promise) {
        this.Promise = Promise;
    }

    public void setRecordId(int RecordId) {
        this.RecordId = RecordId;
    }

    public void setStudentName(String StudentName) {
        this.StudentName = StudentName;
    }

    public void setThisDataSources(int ThisDataSources) {
        this.ThisDataSources = ThisDataSources;
    }

    /**
     * Strings are wrapped in single quotes and print as 'null' when null. The list prints through
     * ArrayList.toString, which calls each element's toString.
     */
    @Override
    public String toString() {
        return "PushProgressModel{" +
                "AuditState=" + AuditState +
                ", IsPass=" + IsPass +
                ", PolicyName='" + PolicyName + '\'' +
                ", RecordId=" + RecordId +
                ", StudentName='" + StudentName + '\'' + ", Promise='" + Promise + '\''
                + ", IsDomicTrans=" + IsDomicTrans +
                ", AreaName='" + AreaName + '\'' +
                ", ProcessTime='" + ProcessTime + '\''
                + ", ProcessStatusInfo='" + ProcessStatusInfo + '\''
                + ", NoPassReason='" + NoPassReason + '\''
                + ", IsRestore=" + IsRestore +
                ", ThisDataSources=" + ThisDataSources +
                ", PolicyLevel=" + PolicyLevel +
                ", PolicyCode='" + PolicyCode + '\''
                + ", AreaCodeQu='" + AreaCodeQu + '\''
                + ", ProcessStatusNodeList=" + ProcessStatusNodeList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the constructor's reads exactly. The list goes last through
     * writeTypedList, which writes its size and then each element, or a marker when the list is
     * null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(AuditState);
        parcel.writeInt(IsPass);
        parcel.writeString(PolicyName);
        parcel.writeInt(RecordId);
        parcel.writeString(StudentName);
        parcel.writeString(Promise);
        parcel.writeInt(IsDomicTrans);
        parcel.writeString(AreaName);
        parcel.writeString(ProcessTime);
        parcel.writeString(ProcessStatusInfo);
        parcel.writeString(NoPassReason);
        parcel.writeInt(IsRestore);
        parcel.writeInt(ThisDataSources);
        parcel.writeInt(PolicyLevel);
        parcel.writeString(PolicyCode);
        parcel.writeString(AreaCodeQu);
        parcel.writeTypedList(ProcessStatusNodeList);
    }

    /**
     * Android reads this CREATOR to rebuild the type. createFromParcel calls the protected
     * constructor, and newArray returns an array of the given length holding nulls.
     */
    public static final Creator<PushProgressModel> CREATOR = new Creator<PushProgressModel>() {
        @Override
        public PushProgressModel createFromParcel(Parcel source) {
            return new PushProgressModel(source);
        }

        @Override
        public PushProgressModel[] newArray(int i) {
            return new PushProgressModel[i];
        }
    };
}
