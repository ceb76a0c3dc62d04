/*
 * Holds one policy record as a flat set of 54 fields: strings, ints and four fields typed Object,
 * each reached through a getter and setter that does no checking. An instance is made either empty
 * by the no-argument constructor and then filled through setters, or rebuilt from an Android
 * Parcel by CREATOR, which calls the protected Parcel constructor. writeToParcel and that
 * constructor move 50 of the fields and leave out the four Object fields, and both must keep
 * exactly the same order and types. equals and hashCode both go through the getters and cover all
 * 54 fields, and toString prints every field.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Parcelable lets a record be put into an Intent or Bundle, but only together with
 * the public static CREATOR below. The class is not final, so a subclass can override the getters
 * that equals and hashCode read.
 */
public class PolicyModel implements Parcelable  {

    /**
     * The Android runtime finds this field by its exact name CREATOR and uses it to rebuild
     * records from a Parcel, so renaming it or making it non-static breaks unparceling.
     */
    public static final Creator<PolicyModel> CREATOR = new Creator<PolicyModel>() {
        @Override
        public PolicyModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the fields in the order
            // writeToParcel wrote them; the Parcel must be positioned at the start of a
            // PolicyModel's data.
            return new PolicyModel(in);
        }

        @Override
        public PolicyModel[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; the framework
            // fills them when it unparcels a typed array.
            return new PolicyModel[size];
        }
    };

    /**
     * Compared first in equals and used as the starting value of hashCode; nothing here keeps it
     * unique or nonzero, and a fresh instance holds 0.
     */
    private int id;
    private String title;
    private String author;
    private String contents;
    private String addtime;
    private String imgurl;
    /**
     * Stored as a plain int and copied through the Parcel with writeInt/readInt; the class puts no
     * range on it, and a negative value passes through unchanged.
     */
    private int bonus;
    private int policylevel;
    private int sortid;
    private int isshow;
    private String tel;
    private String promise;
    private String conditions;
    private String needinformation;
    private String endtime;
    private String starttime;
    /**
     * Held as a String, while the three areaCode fields below are typed Object; only this one goes
     * through the Parcel.
     */
    private String areaCode;
    private String annualTrialStartTime;
    private String annualTrialEndTime;
    /**
     * This and the other int fields whose names start with "is" are stored as ints, not booleans,
     * so any value a setter passes is kept and compared exactly, with no mapping to true or false.
     */
    private int isAnnualReview;
    private String includedocuments;
    private String includeDocumentsByYearReview;
    private String needInformationbyYearReview;
    private String policyCode;
    private int isDomicTrans;
    private int isYearGrant;
    private String consultingPhone;
    private String reportPhone;
    private String aheOfSchStartDate;
    private String aheOfSchEndDate;
    private String annAheOfSchStartDate;
    private String annAheOfSchEndDate;
    /**
     * These four fields accept any object. equals calls their own equals, hashCode their own
     * hashCode, and toString their own toString, so how they compare depends on the runtime type
     * put in them. They are never written to or read from a Parcel.
     */
    private Object shortTitle;
    private Object areaCodeQu;
    private Object areaCodeShi;
    private Object areaCodeSheng;
    /**
     * Eight more String fields; each goes through the Parcel with writeString/readString, which
     * keeps null as null.
     */
    private String pcDeclareStartTime;
    private String pcDeclareEndTime;
    private String pcDeclareAheOfSchStartTime;
    private String pcDeclareAheOfSchEndTime;
    private String pcAnnReviewStartTime;
    private String pcAnnReviewEndTime;
    private String pcAnnReviewAheOfSchStartTime;
    private String pcAnnReviewAheOfSchEndTime;
    /**
     * Four int fields written to and read from the Parcel back to back in this same order;
     * swapping two of them on one side only would silently exchange their values.
     */
    private int provinceRate;
    private int cityRate;
    private int areaRate;
    private int countryRate;
    private int grantType;
    private int isWhere;
    private int isSameDeclareConfig;
    private int isSameAnnConfig;
    /**
     * Held as ready-made strings separate from starttime and endtime; no code in this class
     * derives one from the other, so each must be set on its own.
     */
    private String startTimeString;
    private String endTimeString;

    /**
     * Leaves every int at 0 and every String or Object at null. equals treats two such untouched
     * records as equal, and hashCode for one is 0, since every step adds 0 to 31 × 0.
     */
    public PolicyModel() {

    }

    /**
     * equals and hashCode read fields through getters like this one rather than directly, so a
     * subclass that overrides a getter changes how records compare and hash.
     */
    public int getId() {
        return id;
    }

    /**
     * Stores the value with no check. Changing id, or any other field, after the record is a key
     * in a HashMap or an element of a HashSet changes its hashCode and can make the collection
     * lose it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getPolicylevel() {
        return policylevel;
    }

    public void setPolicylevel(int policylevel) {
        this.policylevel = policylevel;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPromise() {
        return promise;
    }

    public void setPromise(String promise) {
        this.promise = promise;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getNeedinformation() {
        return needinformation;
    }

    public void setNeedinformation(String needinformation) {
        this.needinformation = needinformation;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    /**
     * Returns the String code, unlike getAreaCodeQu, getAreaCodeShi and getAreaCodeSheng, which
     * return Object and may need a cast by the caller.
     */
    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAnnualTrialStartTime() {
        return annualTrialStartTime;
    }

    public void setAnnualTrialStartTime(String annualTrialStartTime) {
        this.annualTrialStartTime = annualTrialStartTime;
    }

    public String getAnnualTrialEndTime() {
        return annualTrialEndTime;
    }

    public void setAnnualTrialEndTime(String annualTrialEndTime) {
        this.annualTrialEndTime = annualTrialEndTime;
    }

    public int getIsAnnualReview() {
        return isAnnualReview;
    }

    public void setIsAnnualReview(int isAnnualReview) {
        this.isAnnualReview = isAnnualReview;
    }

    public String getIncludedocuments() {
        return includedocuments;
    }

    public void setIncludedocuments(String includedocuments) {
        this.includedocuments = includedocuments;
    }

    public String getIncludeDocumentsByYearReview() {
        return includeDocumentsByYearReview;
    }

    public void setIncludeDocumentsByYearReview(String includeDocumentsByYearReview) {
        this.includeDocumentsByYearReview = includeDocumentsByYearReview;
    }

    public String getNeedInformationbyYearReview() {
        return needInformationbyYearReview;
    }

    public void setNeedInformationbyYearReview(String needInformationbyYearReview) {
        this.needInformationbyYearReview = needInformationbyYearReview;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    public int getIsDomicTrans() {
        return isDomicTrans;
    }

    public void setIsDomicTrans(int isDomicTrans) {
        this.isDomicTrans = isDomicTrans;
    }

    public int getIsYearGrant() {
        return isYearGrant;
    }

    public void setIsYearGrant(int isYearGrant) {
        this.isYearGrant = isYearGrant;
    }

    public String getConsultingPhone() {
        return consultingPhone;
    }

    public void setConsultingPhone(String consultingPhone) {
        this.consultingPhone = consultingPhone;
    }

    public String getReportPhone() {
        return reportPhone;
    }

    public void setReportPhone(String reportPhone) {
        this.reportPhone = reportPhone;
    }

    public String getAheOfSchStartDate() {
        return aheOfSchStartDate;
    }

    public void setAheOfSchStartDate(String aheOfSchStartDate) {
        this.aheOfSchStartDate = aheOfSchStartDate;
    }

    public String getAheOfSchEndDate() {
        return aheOfSchEndDate;
    }

    public void setAheOfSchEndDate(String aheOfSchEndDate) {
        this.aheOfSchEndDate = aheOfSchEndDate;
    }

    public String getAnnAheOfSchStartDate() {
        return annAheOfSchStartDate;
    }

    public void setAnnAheOfSchStartDate(String annAheOfSchStartDate) {
        this.annAheOfSchStartDate = annAheOfSchStartDate;
    }

    public String getAnnAheOfSchEndDate() {
        return annAheOfSchEndDate;
    }

    public void setAnnAheOfSchEndDate(String annAheOfSchEndDate) {
        this.annAheOfSchEndDate = annAheOfSchEndDate;
    }

    /**
     * Returns whatever object was last stored, or null. In a record rebuilt from a Parcel this is
     * always null, because the Parcel constructor never assigns it.
     */
    public Object getShortTitle() {
        return shortTitle;
    }

    /**
     * Accepts any object without type checking. The stored value takes part in equals and hashCode
     * through its own methods, so a value with identity-based equality makes two otherwise
     * matching records unequal.
     */
    public void setShortTitle(Object shortTitle) {
        this.shortTitle = shortTitle;
    }

    public Object getAreaCodeQu() {
        return areaCodeQu;
    }

    public void setAreaCodeQu(Object areaCodeQu) {
        this.areaCodeQu = areaCodeQu;
    }

    public Object getAreaCodeShi() {
        return areaCodeShi;
    }

    public void setAreaCodeShi(Object areaCodeShi) {
        this.areaCodeShi = areaCodeShi;
    }

    public Object getAreaCodeSheng() {
        return areaCodeSheng;
    }

    public void setAreaCodeSheng(Object areaCodeSheng) {
        this.areaCodeSheng = areaCodeSheng;
    }

    public String getPcDeclareStartTime() {
        return pcDeclareStartTime;
    }

    public void setPcDeclareStartTime(String pcDeclareStartTime) {
        this.pcDeclareStartTime = pcDeclareStartTime;
    }

    public String getPcDeclareEndTime() {
        return pcDeclareEndTime;
    }

    public void setPcDeclareEndTime(String pcDeclareEndTime) {
        this.pcDeclareEndTime = pcDeclareEndTime;
    }

    public String getPcDeclareAheOfSchStartTime() {
        return pcDeclareAheOfSchStartTime;
    }

    public void setPcDeclareAheOfSchStartTime(String pcDeclareAheOfSchStartTime) {
        this.pcDeclareAheOfSchStartTime = pcDeclareAheOfSchStartTime;
    }

    public String getPcDeclareAheOfSchEndTime() {
        return pcDeclareAheOfSchEndTime;
    }

    public void setPcDeclareAheOfSchEndTime(String pcDeclareAheOfSchEndTime) {
        this.pcDeclareAheOfSchEndTime = pcDeclareAheOfSchEndTime;
    }

    public String getPcAnnReviewStartTime() {
        return pcAnnReviewStartTime;
    }

    public void setPcAnnReviewStartTime(String pcAnnReviewStartTime) {
        this.pcAnnReviewStartTime = pcAnnReviewStartTime;
    }

    public String getPcAnnReviewEndTime() {
        return pcAnnReviewEndTime;
    }

    public void setPcAnnReviewEndTime(String pcAnnReviewEndTime) {
        this.pcAnnReviewEndTime = pcAnnReviewEndTime;
    }

    public String getPcAnnReviewAheOfSchStartTime() {
        return pcAnnReviewAheOfSchStartTime;
    }

    public void setPcAnnReviewAheOfSchStartTime(String pcAnnReviewAheOfSchStartTime) {
        this.pcAnnReviewAheOfSchStartTime = pcAnnReviewAheOfSchStartTime;
    }

    public String getPcAnnReviewAheOfSchEndTime() {
        return pcAnnReviewAheOfSchEndTime;
    }

    public void setPcAnnReviewAheOfSchEndTime(String pcAnnReviewAheOfSchEndTime) {
        this.pcAnnReviewAheOfSchEndTime = pcAnnReviewAheOfSchEndTime;
    }

    /**
     * Plain int getter; equals compares it with != and hashCode folds it in directly, with no null
     * handling needed.
     */
    public int getProvinceRate() {
        return provinceRate;
    }

    public void setProvinceRate(int provinceRate) {
        this.provinceRate = provinceRate;
    }

    public int getCityRate() {
        return cityRate;
    }

    public void setCityRate(int cityRate) {
        this.cityRate = cityRate;
    }

    public int getAreaRate() {
        return areaRate;
    }

    public void setAreaRate(int areaRate) {
        this.areaRate = areaRate;
    }

    public int getCountryRate() {
        return countryRate;
    }

    public void setCountryRate(int countryRate) {
        this.countryRate = countryRate;
    }

    public int getGrantType() {
        return grantType;
    }

    public void setGrantType(int grantType) {
        this.grantType = grantType;
    }

    public int getIsWhere() {
        return isWhere;
    }

    public void setIsWhere(int isWhere) {
        this.isWhere = isWhere;
    }

    public int getIsSameDeclareConfig() {
        return isSameDeclareConfig;
    }

    public void setIsSameDeclareConfig(int isSameDeclareConfig) {
        this.isSameDeclareConfig = isSameDeclareConfig;
    }

    public int getIsSameAnnConfig() {
        return isSameAnnConfig;
    }

    public void setIsSameAnnConfig(int isSameAnnConfig) {
        this.isSameAnnConfig = isSameAnnConfig;
    }

    /**
     * Returns the stored string as set; it is the second-to-last field in the Parcel order and in
     * the hashCode chain.
     */
    public String getStartTimeString() {
        return startTimeString;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    /**
     * Builds a debug string listing all 54 fields in declaration order. String values are wrapped
     * in single quotes, while ints and the four Object fields appear bare.
     */
    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so a null title prints as
        // title='null' and looks the same as the four-letter string "null".
        return "PolicyModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", contents='" + contents + '\'' +
                ", addtime='" + addtime + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", bonus=" + bonus +
                ", policylevel=" + policylevel +
                ", sortid=" + sortid +
                ", isshow=" + isshow +
                ", tel='" + tel + '\'' +
                ", promise='" + promise + '\'' +
                ", conditions='" + conditions + '\'' +
                ", needinformation='" + needinformation + '\'' +
                ", endtime='" + endtime + '\'' +
                ", starttime='" + starttime + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", annualTrialStartTime='" + annualTrialStartTime + '\'' +
                ", annualTrialEndTime='" + annualTrialEndTime + '\'' +
                ", isAnnualReview=" + isAnnualReview +
                ", includedocuments='" + includedocuments + '\'' +
                ", includeDocumentsByYearReview='" + includeDocumentsByYearReview + '\'' +
                ", needInformationbyYearReview='" + needInformationbyYearReview + '\'' +
                ", policyCode='" + policyCode + '\'' +
                ", isDomicTrans=" + isDomicTrans +
                ", isYearGrant=" + isYearGrant +
                ", consultingPhone='" + consultingPhone + '\'' +
                ", reportPhone='" + reportPhone + '\'' +
                ", aheOfSchStartDate='" + aheOfSchStartDate + '\'' +
                ", aheOfSchEndDate='" + aheOfSchEndDate + '\'' +
                ", annAheOfSchStartDate='" + annAheOfSchStartDate + '\'' +
                ", annAheOfSchEndDate='" + annAheOfSchEndDate + '\'' +
                ", shortTitle=" + shortTitle +
                ", areaCodeQu=" + areaCodeQu +
                ", areaCodeShi=" + areaCodeShi +
                ", areaCodeSheng=" + areaCodeSheng +
                ", pcDeclareStartTime='" + pcDeclareStartTime + '\'' +
                ", pcDeclareEndTime='" + pcDeclareEndTime + '\'' +
                ", pcDeclareAheOfSchStartTime='" + pcDeclareAheOfSchStartTime + '\'' +
                ", pcDeclareAheOfSchEndTime='" + pcDeclareAheOfSchEndTime + '\'' +
                ", pcAnnReviewStartTime='" + pcAnnReviewStartTime + '\'' +
                ", pcAnnReviewEndTime='" + pcAnnReviewEndTime + '\'' +
                ", pcAnnReviewAheOfSchStartTime='" + pcAnnReviewAheOfSchStartTime + '\'' +
                ", pcAnnReviewAheOfSchEndTime='" + pcAnnReviewAheOfSchEndTime + '\'' +
                ", provinceRate=" + provinceRate +
                ", cityRate=" + cityRate +
                ", areaRate=" + areaRate +
                ", countryRate=" + countryRate +
                ", grantType=" + grantType +
                ", isWhere=" + isWhere +
                ", isSameDeclareConfig=" + isSameDeclareConfig +
                ", isSameAnnConfig=" + isSameAnnConfig +
                ", startTimeString='" + startTimeString + '\'' +
                ", endTimeString='" + endTimeString + '\'' +
                '}';
    }

    /**
     * Two records are equal only when all 54 fields match. Ints are compared with !=, and Strings
     * and Objects with their own equals, where both being null also counts as a match.
     */
    @Override
    public boolean equals(Object obj) {
        // Same reference returns true at once and skips all field checks.
        if (this == obj) return true;
        // Rejects null, since instanceof is false for null, and any object that is not a
        // PolicyModel; an instance of a subclass passes this check.
        if (!(obj instanceof PolicyModel)) return false;

        // The cast is safe here because the instanceof check above has already passed.
        PolicyModel that = (PolicyModel) obj;

        // All 16 int fields are checked first, before any String field is compared.
        if (getId() != that.getId()) return false;
        if (getBonus() != that.getBonus()) return false;
        if (getPolicylevel() != that.getPolicylevel()) return false;
        if (getSortid() != that.getSortid()) return false;
        if (getIsshow() != that.getIsshow()) return false;
        if (getIsAnnualReview() != that.getIsAnnualReview()) return false;
        if (getIsDomicTrans() != that.getIsDomicTrans()) return false;
        if (getIsYearGrant() != that.getIsYearGrant()) return false;
        if (getProvinceRate() != that.getProvinceRate()) return false;
        if (getCityRate() != that.getCityRate()) return false;
        if (getAreaRate() != that.getAreaRate()) return false;
        if (getCountryRate() != that.getCountryRate()) return false;
        if (getGrantType() != that.getGrantType()) return false;
        if (getIsWhere() != that.getIsWhere()) return false;
        if (getIsSameDeclareConfig() != that.getIsSameDeclareConfig()) return false;
        if (getIsSameAnnConfig() != that.getIsSameAnnConfig()) return false;
        // Pattern repeated for every reference field: if this side is non-null, compare with
        // equals; otherwise the other side must be null too. For example, null and "" are unequal,
        // and null and null are equal.
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
            return false;
        if (getAuthor() != null ? !getAuthor().equals(that.getAuthor()) : that.getAuthor() != null)
            return false;
        if (getContents() != null ? !getContents().equals(that.getContents()) : that.getContents() != null)
            return false;
        if (getAddtime() != null ? !getAddtime().equals(that.getAddtime()) : that.getAddtime() != null)
            return false;
        if (getImgurl() != null ? !getImgurl().equals(that.getImgurl()) : that.getImgurl() != null)
            return false;
        if (getTel() != null ? !getTel().equals(that.getTel()) : that.getTel() != null)
            return false;
        if (getPromise() != null ? !getPromise().equals(that.getPromise()) : that.getPromise() != null)
            return false;
        if (getConditions() != null ? !getConditions().equals(that.getConditions()) : that.getConditions() != null)
            return false;
        if (getNeedinformation() != null ? !getNeedinformation().equals(that.getNeedinformation()) : that.getNeedinformation() != null)
            return false;
        if (getEndtime() != null ? !getEndtime().equals(that.getEndtime()) : that.getEndtime() != null)
            return false;
        if (getStarttime() != null ? !getStarttime().equals(that.getStarttime()) : that.getStarttime() != null)
            return false;
        if (getAreaCode() != null ? !getAreaCode().equals(that.getAreaCode()) : that.getAreaCode() != null)
            return false;
        if (getAnnualTrialStartTime() != null ? !getAnnualTrialStartTime().equals(that.getAnnualTrialStartTime()) : that.getAnnualTrialStartTime() != null)
            return false;
        if (getAnnualTrialEndTime() != null ? !getAnnualTrialEndTime().equals(that.getAnnualTrialEndTime()) : that.getAnnualTrialEndTime() != null)
            return false;
        if (getIncludedocuments() != null ? !getIncludedocuments().equals(that.getIncludedocuments()) : that.getIncludedocuments() != null)
            return false;
        if (getIncludeDocumentsByYearReview() != null ? !getIncludeDocumentsByYearReview().equals(that.getIncludeDocumentsByYearReview()) : that.getIncludeDocumentsByYearReview() != null)
            return false;
        if (getNeedInformationbyYearReview() != null ? !getNeedInformationbyYearReview().equals(that.getNeedInformationbyYearReview()) : that.getNeedInformationbyYearReview() != null)
            return false;
        if (getPolicyCode() != null ? !getPolicyCode().equals(that.getPolicyCode()) : that.getPolicyCode() != null)
            return false;
        if (getConsultingPhone() != null ? !getConsultingPhone().equals(that.getConsultingPhone()) : that.getConsultingPhone() != null)
            return false;
        if (getReportPhone() != null ? !getReportPhone().equals(that.getReportPhone()) : that.getReportPhone() != null)
            return false;
        if (getAheOfSchStartDate() != null ? !getAheOfSchStartDate().equals(that.getAheOfSchStartDate()) : that.getAheOfSchStartDate() != null)
            return false;
        if (getAheOfSchEndDate() != null ? !getAheOfSchEndDate().equals(that.getAheOfSchEndDate()) : that.getAheOfSchEndDate() != null)
            return false;
        if (getAnnAheOfSchStartDate() != null ? !getAnnAheOfSchStartDate().equals(that.getAnnAheOfSchStartDate()) : that.getAnnAheOfSchStartDate() != null)
            return false;
        if (getAnnAheOfSchEndDate() != null ? !getAnnAheOfSchEndDate().equals(that.getAnnAheOfSchEndDate()) : that.getAnnAheOfSchEndDate() != null)
            return false;
        // The four Object fields are compared the same way, by their own equals. In a record
        // rebuilt from a Parcel they are null, so such a record matches only another record whose
        // four Object fields are also null.
        if (getShortTitle() != null ? !getShortTitle().equals(that.getShortTitle()) : that.getShortTitle() != null)
            return false;
        if (getAreaCodeQu() != null ? !getAreaCodeQu().equals(that.getAreaCodeQu()) : that.getAreaCodeQu() != null)
            return false;
        if (getAreaCodeShi() != null ? !getAreaCodeShi().equals(that.getAreaCodeShi()) : that.getAreaCodeShi() != null)
            return false;
        if (getAreaCodeSheng() != null ? !getAreaCodeSheng().equals(that.getAreaCodeSheng()) : that.getAreaCodeSheng() != null)
            return false;
        if (getPcDeclareStartTime() != null ? !getPcDeclareStartTime().equals(that.getPcDeclareStartTime()) : that.getPcDeclareStartTime() != null)
            return false;
        if (getPcDeclareEndTime() != null ? !getPcDeclareEndTime().equals(that.getPcDeclareEndTime()) : that.getPcDeclareEndTime() != null)
            return false;
        if (getPcDeclareAheOfSchStartTime() != null ? !getPcDeclareAheOfSchStartTime().equals(that.getPcDeclareAheOfSchStartTime()) : that.getPcDeclareAheOfSchStartTime() != null)
            return false;
        if (getPcDeclareAheOfSchEndTime() != null ? !getPcDeclareAheOfSchEndTime().equals(that.getPcDeclareAheOfSchEndTime()) : that.getPcDeclareAheOfSchEndTime() != null)
            return false;
        if (getPcAnnReviewStartTime() != null ? !getPcAnnReviewStartTime().equals(that.getPcAnnReviewStartTime()) : that.getPcAnnReviewStartTime() != null)
            return false;
        if (getPcAnnReviewEndTime() != null ? !getPcAnnReviewEndTime().equals(that.getPcAnnReviewEndTime()) : that.getPcAnnReviewEndTime() != null)
            return false;
        if (getPcAnnReviewAheOfSchStartTime() != null ? !getPcAnnReviewAheOfSchStartTime().equals(that.getPcAnnReviewAheOfSchStartTime()) : that.getPcAnnReviewAheOfSchStartTime() != null)
            return false;
        if (getPcAnnReviewAheOfSchEndTime() != null ? !getPcAnnReviewAheOfSchEndTime().equals(that.getPcAnnReviewAheOfSchEndTime()) : that.getPcAnnReviewAheOfSchEndTime() != null)
            return false;
        if (getStartTimeString() != null ? !getStartTimeString().equals(that.getStartTimeString()) : that.getStartTimeString() != null)
            return false;
        // The last field decides the result directly instead of through an if, so reaching this
        // line means all 53 earlier fields already matched.
        return getEndTimeString() != null ? getEndTimeString().equals(that.getEndTimeString()) : that.getEndTimeString() == null;
    }

    /**
     * Mixes every field that equals compares, so records that are equal always get the same hash.
     * Each step multiplies the running value by 31 and adds the next field's hash, in declaration
     * order.
     */
    @Override
    public int hashCode() {
        // The id is the seed. For example, id 1 with title "a" (hash 97) gives 31 × 1 + 97 = 128
        // after the second step.
        int result = getId();
        // A null reference field adds 0. So a null title and a title whose hash happens to be 0
        // (for example "") add the same amount, though equals still tells them apart.
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getAuthor() != null ? getAuthor().hashCode() : 0);
        result = 31 * result + (getContents() != null ? getContents().hashCode() : 0);
        result = 31 * result + (getAddtime() != null ? getAddtime().hashCode() : 0);
        result = 31 * result + (getImgurl() != null ? getImgurl().hashCode() : 0);
        // An int field adds its own value. Int overflow wraps around silently, which is expected
        // for a hash and can give negative results.
        result = 31 * result + getBonus();
        result = 31 * result + getPolicylevel();
        result = 31 * result + getSortid();
        result = 31 * result + getIsshow();
        result = 31 * result + (getTel() != null ? getTel().hashCode() : 0);
        result = 31 * result + (getPromise() != null ? getPromise().hashCode() : 0);
        result = 31 * result + (getConditions() != null ? getConditions().hashCode() : 0);
        result = 31 * result + (getNeedinformation() != null ? getNeedinformation().hashCode() : 0);
        result = 31 * result + (getEndtime() != null ? getEndtime().hashCode() : 0);
        result = 31 * result + (getStarttime() != null ? getStarttime().hashCode() : 0);
        result = 31 * result + (getAreaCode() != null ? getAreaCode().hashCode() : 0);
        result = 31 * result + (getAnnualTrialStartTime() != null ? getAnnualTrialStartTime().hashCode() : 0);
        result = 31 * result + (getAnnualTrialEndTime() != null ? getAnnualTrialEndTime().hashCode() : 0);
        result = 31 * result + getIsAnnualReview();
        result = 31 * result + (getIncludedocuments() != null ? getIncludedocuments().hashCode() : 0);
        result = 31 * result + (getIncludeDocumentsByYearReview() != null ? getIncludeDocumentsByYearReview().hashCode() : 0);
        result = 31 * result + (getNeedInformationbyYearReview() != null ? getNeedInformationbyYearReview().hashCode() : 0);
        result = 31 * result + (getPolicyCode() != null ? getPolicyCode().hashCode() : 0);
        result = 31 * result + getIsDomicTrans();
        result = 31 * result + getIsYearGrant();
        result = 31 * result + (getConsultingPhone() != null ? getConsultingPhone().hashCode() : 0);
        result = 31 * result + (getReportPhone() != null ? getReportPhone().hashCode() : 0);
        result = 31 * result + (getAheOfSchStartDate() != null ? getAheOfSchStartDate().hashCode() : 0);
        result = 31 * result + (getAheOfSchEndDate() != null ? getAheOfSchEndDate().hashCode() : 0);
        result = 31 * result + (getAnnAheOfSchStartDate() != null ? getAnnAheOfSchStartDate().hashCode() : 0);
        result = 31 * result + (getAnnAheOfSchEndDate() != null ? getAnnAheOfSchEndDate().hashCode() : 0);
        // The Object fields add their own hashCode, so their runtime type decides what they add.
        result = 31 * result + (getShortTitle() != null ? getShortTitle().hashCode() : 0);
        result = 31 * result + (getAreaCodeQu() != null ? getAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getAreaCodeShi() != null ? getAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getAreaCodeSheng() != null ? getAreaCodeSheng().hashCode() : 0);
        result = 31 * result + (getPcDeclareStartTime() != null ? getPcDeclareStartTime().hashCode() : 0);
        result = 31 * result + (getPcDeclareEndTime() != null ? getPcDeclareEndTime().hashCode() : 0);
        result = 31 * result + (getPcDeclareAheOfSchStartTime() != null ? getPcDeclareAheOfSchStartTime().hashCode() : 0);
        result = 31 * result + (getPcDeclareAheOfSchEndTime() != null ? getPcDeclareAheOfSchEndTime().hashCode() : 0);
        result = 31 * result + (getPcAnnReviewStartTime() != null ? getPcAnnReviewStartTime().hashCode() : 0);
        result = 31 * result + (getPcAnnReviewEndTime() != null ? getPcAnnReviewEndTime().hashCode() : 0);
        result = 31 * result + (getPcAnnReviewAheOfSchStartTime() != null ? getPcAnnReviewAheOfSchStartTime().hashCode() : 0);
        result = 31 * result + (getPcAnnReviewAheOfSchEndTime() != null ? getPcAnnReviewAheOfSchEndTime().hashCode() : 0);
        result = 31 * result + getProvinceRate();
        result = 31 * result + getCityRate();
        result = 31 * result + getAreaRate();
        result = 31 * result + getCountryRate();
        result = 31 * result + getGrantType();
        result = 31 * result + getIsWhere();
        result = 31 * result + getIsSameDeclareConfig();
        result = 31 * result + getIsSameAnnConfig();
        result = 31 * result + (getStartTimeString() != null ? getStartTimeString().hashCode() : 0);
        result = 31 * result + (getEndTimeString() != null ? getEndTimeString().hashCode() : 0);
        // The order of the steps matters. Moving one line changes the hash, though the contract
        // with equals holds as long as every compared field is still included.
        return result;
    }

    /**
     * Returns 0 because the Parcel holds only ints and strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 50 fields as a flat sequence with no names or tags. The protected constructor must
     * read them back in exactly this order with matching types, and any insert, removal or reorder
     * must be made on both sides at once. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // First value in the stream; the constructor's first readInt must match it.
        dest.writeInt(this.id);
        // writeString also accepts null and the matching readString returns null, so unset strings
        // survive the round trip as null, not as empty text.
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.contents);
        dest.writeString(this.addtime);
        dest.writeString(this.imgurl);
        dest.writeInt(this.bonus);
        dest.writeInt(this.policylevel);
        dest.writeInt(this.sortid);
        dest.writeInt(this.isshow);
        dest.writeString(this.tel);
        dest.writeString(this.promise);
        dest.writeString(this.conditions);
        dest.writeString(this.needinformation);
        dest.writeString(this.endtime);
        dest.writeString(this.starttime);
        dest.writeString(this.areaCode);
        dest.writeString(this.annualTrialStartTime);
        dest.writeString(this.annualTrialEndTime);
        dest.writeInt(this.isAnnualReview);
        dest.writeString(this.includedocuments);
        dest.writeString(this.includeDocumentsByYearReview);
        dest.writeString(this.needInformationbyYearReview);
        dest.writeString(this.policyCode);
        dest.writeInt(this.isDomicTrans);
        dest.writeInt(this.isYearGrant);
        dest.writeString(this.consultingPhone);
        dest.writeString(this.reportPhone);
        dest.writeString(this.aheOfSchStartDate);
        dest.writeString(this.aheOfSchEndDate);
        dest.writeString(this.annAheOfSchStartDate);
        dest.writeString(this.annAheOfSchEndDate);
        // The four Object fields declared between annAheOfSchEndDate and pcDeclareStartTime are
        // not written, so the stream moves straight on to the pc fields, and the constructor skips
        // them in the same way.
        dest.writeString(this.pcDeclareStartTime);
        dest.writeString(this.pcDeclareEndTime);
        dest.writeString(this.pcDeclareAheOfSchStartTime);
        dest.writeString(this.pcDeclareAheOfSchEndTime);
        dest.writeString(this.pcAnnReviewStartTime);
        dest.writeString(this.pcAnnReviewEndTime);
        dest.writeString(this.pcAnnReviewAheOfSchStartTime);
        dest.writeString(this.pcAnnReviewAheOfSchEndTime);
        dest.writeInt(this.provinceRate);
        dest.writeInt(this.cityRate);
        dest.writeInt(this.areaRate);
        dest.writeInt(this.countryRate);
        dest.writeInt(this.grantType);
        dest.writeInt(this.isWhere);
        dest.writeInt(this.isSameDeclareConfig);
        dest.writeInt(this.isSameAnnConfig);
        // Last two values in the stream. Data added after these must be appended in the same place
        // in the constructor.
        dest.writeString(this.startTimeString);
        dest.writeString(this.endTimeString);
    }

    /**
     * Rebuilds a record from a Parcel written by writeToParcel, reading the 50 values in the same
     * order. Protected, so outside code rebuilds records through CREATOR. The four Object fields
     * keep their default null.
     */
    protected PolicyModel(Parcel in) {
        // Reads must follow writeToParcel one for one: a readInt where a string was written, or a
        // skipped read, shifts every later field onto the wrong data.
        this.id = in.readInt();
        this.title = in.readString();
        this.author = in.readString();
        this.contents = in.readString();
        this.addtime = in.readString();
        this.imgurl = in.readString();
        this.bonus = in.readInt();
        this.policylevel = in.readInt();
        this.sortid = in.readInt();
        this.isshow = in.readInt();
        this.tel = in.readString();
        this.promise = in.readString();
        this.conditions = in.readString();
        this.needinformation = in.readString();
        this.endtime = in.readString();
        this.starttime = in.readString();
        this.areaCode = in.readString();
        this.annualTrialStartTime = in.readString();
        this.annualTrialEndTime = in.readString();
        this.isAnnualReview = in.readInt();
        this.includedocuments = in.readString();
        this.includeDocumentsByYearReview = in.readString();
        this.needInformationbyYearReview = in.readString();
        this.policyCode = in.readString();
        this.isDomicTrans = in.readInt();
        this.isYearGrant = in.readInt();
        this.consultingPhone = in.readString();
        this.reportPhone = in.readString();
        this.aheOfSchStartDate = in.readString();
        this.aheOfSchEndDate = in.readString();
        this.annAheOfSchStartDate = in.readString();
        this.annAheOfSchEndDate = in.readString();
        // Continues directly from annAheOfSchEndDate to pcDeclareStartTime, matching the write
        // side, which leaves out the four Object fields between them.
        this.pcDeclareStartTime = in.readString();
        this.pcDeclareEndTime = in.readString();
        this.pcDeclareAheOfSchStartTime = in.readString();
        this.pcDeclareAheOfSchEndTime = in.readString();
        this.pcAnnReviewStartTime = in.readString();
        this.pcAnnReviewEndTime = in.readString();
        this.pcAnnReviewAheOfSchStartTime = in.readString();
        this.pcAnnReviewAheOfSchEndTime = in.readString();
        this.provinceRate = in.readInt();
        this.cityRate = in.readInt();
        this.areaRate = in.readInt();
        this.countryRate = in.readInt();
        this.grantType = in.readInt();
        this.isWhere = in.readInt();
        this.isSameDeclareConfig = in.readInt();
        this.isSameAnnConfig = in.readInt();
        this.startTimeString = in.readString();
        // Final read. After this the Parcel position sits just past this record's data, so a
        // caller reading further items from the same Parcel continues from there.
        this.endTimeString = in.readString();
    }
}
