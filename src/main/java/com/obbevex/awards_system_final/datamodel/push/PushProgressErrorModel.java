/*
 * Holds nine values, ints and strings, behind getters and setters and sends them between Android
 * components as a Parcelable. writeToParcel writes the fields in one fixed order. The private
 * Parcel constructor, the only constructor and reached through CREATOR, reads them back in that
 * same order. IsPass is a String here, unlike the int IsPass in PushProgressModel, so values
 * cannot move between the two without conversion.
 */
package com.obbevex.awards_system_final.datamodel.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送进度非预期实体模型
 */
public class PushProgressErrorModel implements Parcelable{

    private int PolicyId;
    private String Title;
    private int IsAnnualReview;
    private int ExamineId;
    private String Promise;
    private int IsDomicTrans;
    private String IsPass;
    private String Time;
    private String NoPassReason;

    public int getExamineId() {
        return ExamineId;
    }

    public int getIsAnnualReview() {
        return IsAnnualReview;
    }

    public int getIsDomicTrans() {
        return IsDomicTrans;
    }

    public String getIsPass() {
        return IsPass;
    }

    public String getNoPassReason() {
        return NoPassReason;
    }

    public int getPolicyId() {
        return PolicyId;
    }

    public String getPromise() {
        return Promise;
    }

    public String getTime() {
        return Time;
    }

    public String getTitle() {
        return Title;
    }

    public void setExamineId(int ExamineId) {
        this.ExamineId = ExamineId;
    }

    public void setIsAnnualReview(int IsAnnualReview) {
        this.IsAnnualReview = IsAnnualReview;
    }

    public void setIsDomicTrans(int IsDomicTrans) {
        this.IsDomicTrans = IsDomicTrans;
    }

    public void setIsPass(String IsPass) {
        this.IsPass = IsPass;
    }

    public void setNoPassReason(String NoPassReason) {
        this.NoPassReason = NoPassReason;
    }

    public void setPolicyId(int PolicyId) {
        this.PolicyId = PolicyId;
    }

    public void setPromise(String Promise) {
        this.Promise = Promise;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ints and strings are interleaved, so changing the order here without the same change in the
     * constructor makes each later read take the wrong kind of value. Strings may be null and come
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(PolicyId);
        parcel.writeString(Title);
        parcel.writeInt(IsAnnualReview);
        parcel.writeInt(ExamineId);
        parcel.writeString(Promise);
        parcel.writeInt(IsDomicTrans);
        parcel.writeString(IsPass);
        parcel.writeString(Time);
        parcel.writeString(NoPassReason);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, alternating readInt and
     * readString to match.
     */
    private PushProgressErrorModel(Parcel parcel){
        PolicyId = parcel.readInt();
        Title = parcel.readString();
        IsAnnualReview = parcel.readInt();
        ExamineId = parcel.readInt();
        Promise = parcel.readString();
        IsDomicTrans = parcel.readInt();
        IsPass = parcel.readString();
        Time = parcel.readString();
        NoPassReason = parcel.readString();
    }

    /**
     * createFromParcel rebuilds an object through the private constructor, and newArray returns an
     * array of the requested length filled with nulls.
     */
    public static final Creator<PushProgressErrorModel> CREATOR = new Creator<PushProgressErrorModel>() {
        @Override
        public PushProgressErrorModel createFromParcel(Parcel source) {
            return new PushProgressErrorModel(source);
        }

        @Override
        public PushProgressErrorModel[] newArray(int i) {
            return new PushProgressErrorModel[i];
        }
    };
}
