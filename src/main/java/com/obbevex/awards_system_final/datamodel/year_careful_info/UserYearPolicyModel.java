/*
 * Holds one policy record for the annual review flow, with 22 string fields and one int level, and
 * moves it between Android components as a Parcel. Callers either start from the empty constructor
 * and fill it through setters, or receive a copy that CREATOR rebuilds with the Parcel
 * constructor. writeToParcel and that constructor walk the same 23 fields in the same order, and
 * equals and hashCode both cover all 23. Values named as times, dates and flags are kept as plain
 * strings, so this class never parses or validates them and every comparison is textual.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：用户填写年审信息的政策信息
 */
public class UserYearPolicyModel implements Parcelable{

    /**
     * 政策ID
     */
    private String PolicyId;
    /**
     * 是否需要年审,true为需要，false为不需要
     */
    private String IsAnnualReview;
    /**
     * 对外咨询电话
     */
    private String Tel;
    /**
     * 对内省市两级咨询电话
     */
    private String ReportPhone;
    /**
     * 标题
     */
    private String Title;
    /**
     * id
     */
    private String Id;
    /**
     * 所需资料
     */
    private String Needinformation;
    /**
     * 申领条件
     */
    private String Conditions;
    /**
     * 承诺书
     */
    private String Promise;
    /**
     * 咨询电话
     */
    private String ConsultingPhone;
    /**
     * 是否有异地就业文件
     */
    private String IsDomicTrans;
    /**
     * 政策代码
     */
    private String PolicyCode;
    /**
     * 政策等级
     */
    private int PolicyLevel;
    /**
     * 起始时间
     */
    private String StartTime;
    /**
     * 停止申领时间
     */
    private String EndTime;
    /**
     * 提前进入学校类型的时间开始
     */
    private String AheOfSchStartDate;
    /**
     * 提前进入学校类型的时间结束
     */
    private String AheOfSchEndDate;
    /**
     * 年审的开始时间
     */
    private String AnnualTrialStartTime;
    /**
     * 年审的结束时间
     */
    private String AnnualTrialEndTime;
    /**
     * 年审的提前进入学校时间开始
     */
    private String AnnAheOfSchStartDate;
    /**
     * 年审提前进入学校时间结束
     */
    private String AnnAheOfSchEndDate;

    /**
     * 开始时间
     */
    private String startTimeString;
    /**
     * 结束时间
     */
    private String endTimeString;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference matches at once and skips all 23 field checks.
        if (this == o) return true;
        // instanceof is false for null and for other types, so neither reaches the casts below.
        if (!(o instanceof UserYearPolicyModel)) return false;

        UserYearPolicyModel that = (UserYearPolicyModel) o;

        // PolicyLevel is the only int field and is compared with != first. Every other field
        // follows the null-safe string pattern, in which two nulls match and a null against a
        // non-null does not.
        if (getPolicyLevel() != that.getPolicyLevel()) return false;
        if (getPolicyId() != null ? !getPolicyId().equals(that.getPolicyId()) : that.getPolicyId() != null)
            return false;
        if (getIsAnnualReview() != null ? !getIsAnnualReview().equals(that.getIsAnnualReview()) : that.getIsAnnualReview() != null)
            return false;
        if (getTel() != null ? !getTel().equals(that.getTel()) : that.getTel() != null) return false;
        if (getReportPhone() != null ? !getReportPhone().equals(that.getReportPhone()) : that.getReportPhone() != null)
            return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) return false;
        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
        if (getNeedinformation() != null ? !getNeedinformation().equals(that.getNeedinformation()) : that.getNeedinformation() != null)
            return false;
        if (getConditions() != null ? !getConditions().equals(that.getConditions()) : that.getConditions() != null)
            return false;
        if (getPromise() != null ? !getPromise().equals(that.getPromise()) : that.getPromise() != null) return false;
        if (getConsultingPhone() != null ? !getConsultingPhone().equals(that.getConsultingPhone()) : that.getConsultingPhone() != null)
            return false;
        if (getIsDomicTrans() != null ? !getIsDomicTrans().equals(that.getIsDomicTrans()) : that.getIsDomicTrans() != null)
            return false;
        if (getPolicyCode() != null ? !getPolicyCode().equals(that.getPolicyCode()) : that.getPolicyCode() != null)
            return false;
        // Time fields compare as text, so the same moment written in two formats, or with
        // different spacing, counts as different.
        if (getStartTime() != null ? !getStartTime().equals(that.getStartTime()) : that.getStartTime() != null)
            return false;
        if (getEndTime() != null ? !getEndTime().equals(that.getEndTime()) : that.getEndTime() != null) return false;
        if (getAheOfSchStartDate() != null ? !getAheOfSchStartDate().equals(that.getAheOfSchStartDate()) : that.getAheOfSchStartDate() != null)
            return false;
        if (getAheOfSchEndDate() != null ? !getAheOfSchEndDate().equals(that.getAheOfSchEndDate()) : that.getAheOfSchEndDate() != null)
            return false;
        if (getAnnualTrialStartTime() != null ? !getAnnualTrialStartTime().equals(that.getAnnualTrialStartTime()) : that.getAnnualTrialStartTime() != null)
            return false;
        if (getAnnualTrialEndTime() != null ? !getAnnualTrialEndTime().equals(that.getAnnualTrialEndTime()) : that.getAnnualTrialEndTime() != null)
            return false;
        if (getAnnAheOfSchStartDate() != null ? !getAnnAheOfSchStartDate().equals(that.getAnnAheOfSchStartDate()) : that.getAnnAheOfSchStartDate() != null)
            return false;
        if (getAnnAheOfSchEndDate() != null ? !getAnnAheOfSchEndDate().equals(that.getAnnAheOfSchEndDate()) : that.getAnnAheOfSchEndDate() != null)
            return false;
        // startTimeString and endTimeString take part in equality like every other field, so two
        // records that differ only in these strings are not equal.
        if (getStartTimeString() != null ? !getStartTimeString().equals(that.getStartTimeString()) : that.getStartTimeString() != null)
            return false;
        return getEndTimeString() != null ? getEndTimeString().equals(that.getEndTimeString()) : that.getEndTimeString() == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order writeToParcel uses, multiplying the running result by
        // 31 before each add; a null string adds 0.
        int result = getPolicyId() != null ? getPolicyId().hashCode() : 0;
        result = 31 * result + (getIsAnnualReview() != null ? getIsAnnualReview().hashCode() : 0);
        result = 31 * result + (getTel() != null ? getTel().hashCode() : 0);
        result = 31 * result + (getReportPhone() != null ? getReportPhone().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getId() != null ? getId().hashCode() : 0);
        result = 31 * result + (getNeedinformation() != null ? getNeedinformation().hashCode() : 0);
        result = 31 * result + (getConditions() != null ? getConditions().hashCode() : 0);
        result = 31 * result + (getPromise() != null ? getPromise().hashCode() : 0);
        result = 31 * result + (getConsultingPhone() != null ? getConsultingPhone().hashCode() : 0);
        result = 31 * result + (getIsDomicTrans() != null ? getIsDomicTrans().hashCode() : 0);
        result = 31 * result + (getPolicyCode() != null ? getPolicyCode().hashCode() : 0);
        // The int level is added as its own value rather than as a hash. With every string before
        // it null and the level at 2, the result at this step is 31 * 0 + 2 = 2.
        result = 31 * result + getPolicyLevel();
        result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
        result = 31 * result + (getEndTime() != null ? getEndTime().hashCode() : 0);
        result = 31 * result + (getAheOfSchStartDate() != null ? getAheOfSchStartDate().hashCode() : 0);
        result = 31 * result + (getAheOfSchEndDate() != null ? getAheOfSchEndDate().hashCode() : 0);
        result = 31 * result + (getAnnualTrialStartTime() != null ? getAnnualTrialStartTime().hashCode() : 0);
        result = 31 * result + (getAnnualTrialEndTime() != null ? getAnnualTrialEndTime().hashCode() : 0);
        result = 31 * result + (getAnnAheOfSchStartDate() != null ? getAnnAheOfSchStartDate().hashCode() : 0);
        result = 31 * result + (getAnnAheOfSchEndDate() != null ? getAnnAheOfSchEndDate().hashCode() : 0);
        result = 31 * result + (getStartTimeString() != null ? getStartTimeString().hashCode() : 0);
        result = 31 * result + (getEndTimeString() != null ? getEndTimeString().hashCode() : 0);
        // A record straight from the empty constructor, with all strings null and level 0, hashes
        // to 0. Every field has a setter, so a record used as a hash key must not be changed while
        // it is stored.
        return result;
    }

    public String getAheOfSchEndDate() {
        return AheOfSchEndDate;
    }

    public String getAheOfSchStartDate() {
        return AheOfSchStartDate;
    }

    public String getAnnAheOfSchEndDate() {
        return AnnAheOfSchEndDate;
    }

    public String getAnnAheOfSchStartDate() {
        return AnnAheOfSchStartDate;
    }

    public String getAnnualTrialEndTime() {
        return AnnualTrialEndTime;
    }

    public String getAnnualTrialStartTime() {
        return AnnualTrialStartTime;
    }

    public String getConditions() {
        return Conditions;
    }

    public String getConsultingPhone() {
        return ConsultingPhone;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getId() {
        return Id;
    }

    /**
     * Returns the raw string; any test on it elsewhere has to compare text, because this class
     * converts nothing.
     */
    public String getIsAnnualReview() {
        return IsAnnualReview;
    }

    public String getIsDomicTrans() {
        return IsDomicTrans;
    }

    public String getNeedinformation() {
        return Needinformation;
    }

    public String getPolicyCode() {
        return PolicyCode;
    }

    public String getPolicyId() {
        return PolicyId;
    }

    /**
     * Returns 0 when the level was never set, since an int field has no null state.
     */
    public int getPolicyLevel() {
        return PolicyLevel;
    }

    public String getPromise() {
        return Promise;
    }

    public String getReportPhone() {
        return ReportPhone;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getTel() {
        return Tel;
    }

    public String getTitle() {
        return Title;
    }

    public void setAheOfSchEndDate(String aheOfSchEndDate) {
        AheOfSchEndDate = aheOfSchEndDate;
    }

    public void setAheOfSchStartDate(String aheOfSchStartDate) {
        AheOfSchStartDate = aheOfSchStartDate;
    }

    public void setAnnAheOfSchEndDate(String annAheOfSchEndDate) {
        AnnAheOfSchEndDate = annAheOfSchEndDate;
    }

    public void setAnnAheOfSchStartDate(String annAheOfSchStartDate) {
        AnnAheOfSchStartDate = annAheOfSchStartDate;
    }

    public void setAnnualTrialEndTime(String annualTrialEndTime) {
        AnnualTrialEndTime = annualTrialEndTime;
    }

    public void setAnnualTrialStartTime(String annualTrialStartTime) {
        AnnualTrialStartTime = annualTrialStartTime;
    }

    public void setConditions(String conditions) {
        Conditions = conditions;
    }

    public void setConsultingPhone(String consultingPhone) {
        ConsultingPhone = consultingPhone;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Stores any string unchanged; nothing in this class limits which values are accepted.
     */
    public void setIsAnnualReview(String isAnnualReview) {
        IsAnnualReview = isAnnualReview;
    }

    public void setIsDomicTrans(String isDomicTrans) {
        IsDomicTrans = isDomicTrans;
    }

    public void setNeedinformation(String needinformation) {
        Needinformation = needinformation;
    }

    public void setPolicyCode(String policyCode) {
        PolicyCode = policyCode;
    }

    public void setPolicyId(String policyId) {
        PolicyId = policyId;
    }

    /**
     * Any int is accepted, including 0 and negative values.
     */
    public void setPolicyLevel(int policyLevel) {
        PolicyLevel = policyLevel;
    }

    public void setPromise(String promise) {
        Promise = promise;
    }

    public void setReportPhone(String reportPhone) {
        ReportPhone = reportPhone;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    /**
     * This field and endTimeString are parcelled, printed and compared like all the others.
     */
    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    @Override
    public String toString() {
        // Lists all 23 fields; nulls print as null, and string values appear inside quotes.
        return "UserYearPolicyModel{" +
                "PolicyId='" + PolicyId + '\'' +
                ", IsAnnualReview='" + IsAnnualReview + '\'' +
                ", Tel='" + Tel + '\'' +
                ", ReportPhone='" + ReportPhone + '\'' +
                ", Title='" + Title + '\'' +
                ", Id='" + Id + '\'' +
                ", Needinformation='" + Needinformation + '\'' +
                ", Conditions='" + Conditions + '\'' +
                ", Promise='" + Promise + '\'' +
                ", ConsultingPhone='" + ConsultingPhone + '\'' +
                ", IsDomicTrans='" + IsDomicTrans + '\'' +
                ", PolicyCode='" + PolicyCode + '\'' +
                ", PolicyLevel=" + PolicyLevel +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", AheOfSchStartDate='" + AheOfSchStartDate + '\'' +
                ", AheOfSchEndDate='" + AheOfSchEndDate + '\'' +
                ", AnnualTrialStartTime='" + AnnualTrialStartTime + '\'' +
                ", AnnualTrialEndTime='" + AnnualTrialEndTime + '\'' +
                ", AnnAheOfSchStartDate='" + AnnAheOfSchStartDate + '\'' +
                ", AnnAheOfSchEndDate='" + AnnAheOfSchEndDate + '\'' +
                ", startTimeString='" + startTimeString + '\'' +
                ", endTimeString='" + endTimeString + '\'' +
                '}';
    }

    /**
     * Writes 23 values: twelve strings, the int PolicyLevel, then ten more strings. The Parcel
     * constructor must read the same types in the same order, because a string read where the int
     * was written, or the reverse, misaligns every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PolicyId);
        dest.writeString(this.IsAnnualReview);
        dest.writeString(this.Tel);
        dest.writeString(this.ReportPhone);
        dest.writeString(this.Title);
        dest.writeString(this.Id);
        dest.writeString(this.Needinformation);
        dest.writeString(this.Conditions);
        dest.writeString(this.Promise);
        dest.writeString(this.ConsultingPhone);
        dest.writeString(this.IsDomicTrans);
        dest.writeString(this.PolicyCode);
        // The int sits between the two string blocks and is read back with readInt at the same
        // position.
        dest.writeInt(this.PolicyLevel);
        dest.writeString(this.StartTime);
        dest.writeString(this.EndTime);
        dest.writeString(this.AheOfSchStartDate);
        dest.writeString(this.AheOfSchEndDate);
        dest.writeString(this.AnnualTrialStartTime);
        dest.writeString(this.AnnualTrialEndTime);
        dest.writeString(this.AnnAheOfSchStartDate);
        dest.writeString(this.AnnAheOfSchEndDate);
        dest.writeString(this.startTimeString);
        dest.writeString(this.endTimeString);
    }

    /**
     * Leaves every string null and PolicyLevel at 0 for callers to fill through the setters.
     */
    public UserYearPolicyModel() {
    }

    /**
     * Mirrors writeToParcel field for field; nulls written by writeString come back as null.
     */
    protected UserYearPolicyModel(Parcel in) {
        this.PolicyId = in.readString();
        this.IsAnnualReview = in.readString();
        this.Tel = in.readString();
        this.ReportPhone = in.readString();
        this.Title = in.readString();
        this.Id = in.readString();
        this.Needinformation = in.readString();
        this.Conditions = in.readString();
        this.Promise = in.readString();
        this.ConsultingPhone = in.readString();
        this.IsDomicTrans = in.readString();
        this.PolicyCode = in.readString();
        // The thirteenth value, read as an int to match the writeInt call.
        this.PolicyLevel = in.readInt();
        this.StartTime = in.readString();
        this.EndTime = in.readString();
        this.AheOfSchStartDate = in.readString();
        this.AheOfSchEndDate = in.readString();
        this.AnnualTrialStartTime = in.readString();
        this.AnnualTrialEndTime = in.readString();
        this.AnnAheOfSchStartDate = in.readString();
        this.AnnAheOfSchEndDate = in.readString();
        this.startTimeString = in.readString();
        this.endTimeString = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels the class, so
     * it must keep that name.
     */
    public static final Creator<UserYearPolicyModel> CREATOR = new Creator<UserYearPolicyModel>() {
        @Override
        public UserYearPolicyModel createFromParcel(Parcel source) {
            return new UserYearPolicyModel(source);
        }

        @Override
        public UserYearPolicyModel[] newArray(int size) {
            // Returns an array whose slots all start as null.
            return new UserYearPolicyModel[size];
        }
    };
}
