/*
 * Carries one policy record as a flat set of string and int properties so it can be passed between
 * Android components inside a Parcel. The Parcel constructor and writeToParcel move every field in
 * one fixed sequence, and CREATOR hands that constructor to the framework when a parcel is read
 * back. Outside that path the object is a mutable bean: each field is read and changed only
 * through its getter and setter, with no validation or parsing, so dates and times stay as the
 * strings they were given. equals, hashCode and toString each cover every field, which gives value
 * semantics over the whole record.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Parcelable requires describeContents, writeToParcel and a public static CREATOR,
 * and the three work together. The field order written in writeToParcel is the contract that the
 * Parcel constructor depends on.
 */
public class QueryPolicyModel implements Parcelable {
    /**
     * Read and written first in the parcel, and also the seed value of hashCode, so it enters the
     * hash before any other field. equals gives it no special weight and compares it like the
     * other ints.
     */
    private int id;
    private String title;
    private String author;
    /**
     * Carried in full through the parcel and through toString, so long text here makes both the
     * parcel and the toString output correspondingly large.
     */
    private String contents;
    /**
     * Kept as plain text that nothing here parses or checks. Its format is whatever the setter or
     * the incoming parcel supplied, and equality on it is exact string equality.
     */
    private String addtime;
    private String imgurl;
    /**
     * Primitive ints such as this one default to 0 after the no-arg constructor and are compared
     * with != in equals, so 0 and a value that was never set cannot be told apart.
     */
    private int bonus;
    private int policylevel;
    private int sortid;
    /**
     * Held as an int rather than a boolean, and the class puts no limit on its range, so any int
     * survives a parcel round trip unchanged.
     */
    private int isshow;
    private String tel;
    private String promise;
    private String conditions;
    private String needinformation;
    private String endtime;
    private String starttime;
    private String aheOfSchStartDate;
    private String aheOfSchEndDate;
    /**
     * Separate from the three area code fields further down. Each one is written, read, compared
     * and hashed on its own, so keeping them consistent with one another is up to the caller.
     */
    private String areaCode;
    private String annualTrialStartTime;
    private String annualTrialEndTime;
    private String annAheOfSchStartDate;
    private String annAheOfSchEndDate;
    private int isAnnualReview;
    private String includedocuments;
    private String includeDocumentsByYearReview;
    private String needInformationbyYearReview;

    /**
     * Stored and compared as an ordinary string. Two records with the same policyCode are still
     * unequal if any other field differs.
     */
    private String policyCode;
    private String shortTitle;

    /**
     * These three strings sit next to each other in every field sequence (parcel write, parcel
     * read, equals and hashCode), so when one is added or removed, the others show where the
     * matching change belongs.
     */
    private String areaCodeQu;
    private String areaCodeShi;
    private String areaCodeSheng;

    private int isDomicTrans;

    private int isYearGrant;
    private String consultingPhone;  /*咨询电话*/
    private String reportPhone;

    /*申报时间*/
    private String pcDeclareStartTime;
    private String pcDeclareEndTime;

    /**
     * Each of these timing fields is a string in a start and end pair. The class never checks that
     * the start comes before the end, or that either one is present.
     */
    private String pcDeclareAheOfSchStartTime;
    private String pcDeclareAheOfSchEndTime;

    /*年审时间*/
    private String pcAnnReviewStartTime;
    private String pcAnnReviewEndTime;

    private String pcAnnReviewAheOfSchStartTime;
    private String pcAnnReviewAheOfSchEndTime;

    /**
     * These four rates are bare ints, with no unit or scale enforced here, and a value of 0 cannot
     * be told apart from one that was never set.
     */
    private int provinceRate;
    private int cityRate;
    private int areaRate;
    private int countryRate;

    /**
     * An int whose possible values this class does not define; any int is stored, parcelled and
     * compared as it is.
     */
    private int grantType;

    private int isWhere;

    private int isSameDeclareConfig;
    private int isSameAnnConfig;

    /**
     * The last two fields in the parcel sequence. The blank line before their reads in the Parcel
     * constructor mirrors this grouping but does not change the order.
     */
    private String startTimeString;
    private String endTimeString;

    /**
     * Leaves every int at 0 and every string null, the starting state before fields are filled
     * through setters. Null strings can be parcelled because Parcel.writeString accepts null and
     * readString returns it.
     */
    public QueryPolicyModel() {
    }

    /**
     * Rebuilds an instance by reading values back in exactly the order writeToParcel wrote them.
     * Parcel data carries no field names, so a read out of step with the write, or a readInt where
     * writeString was used, silently shifts every later field or throws. Outside this package and
     * its subclasses, it is reached only through CREATOR.
     */
    protected QueryPolicyModel(Parcel in) {
        // The first read takes the first value written, which is id; position is the only thing
        // that links them.
        id = in.readInt();
        title = in.readString();
        author = in.readString();
        contents = in.readString();
        addtime = in.readString();
        imgurl = in.readString();
        bonus = in.readInt();
        policylevel = in.readInt();
        sortid = in.readInt();
        isshow = in.readInt();
        tel = in.readString();
        promise = in.readString();
        conditions = in.readString();
        needinformation = in.readString();
        endtime = in.readString();
        starttime = in.readString();
        aheOfSchStartDate = in.readString();
        aheOfSchEndDate = in.readString();
        areaCode = in.readString();
        annualTrialStartTime = in.readString();
        annualTrialEndTime = in.readString();
        annAheOfSchStartDate = in.readString();
        annAheOfSchEndDate = in.readString();
        // An int in the middle of a run of strings. Reading it with readString instead would
        // misalign this field and every field after it.
        isAnnualReview = in.readInt();
        includedocuments = in.readString();
        includeDocumentsByYearReview = in.readString();
        needInformationbyYearReview = in.readString();
        policyCode = in.readString();
        shortTitle = in.readString();
        areaCodeQu = in.readString();
        areaCodeShi = in.readString();
        areaCodeSheng = in.readString();
        // Two ints in a row, matching the two writeInt calls after areaCodeSheng in writeToParcel.
        isDomicTrans = in.readInt();
        isYearGrant = in.readInt();
        consultingPhone = in.readString();
        reportPhone = in.readString();
        pcDeclareStartTime = in.readString();
        pcDeclareEndTime = in.readString();
        pcDeclareAheOfSchStartTime = in.readString();
        pcDeclareAheOfSchEndTime = in.readString();
        pcAnnReviewStartTime = in.readString();
        pcAnnReviewEndTime = in.readString();
        pcAnnReviewAheOfSchStartTime = in.readString();
        pcAnnReviewAheOfSchEndTime = in.readString();
        // Eight consecutive ints, from provinceRate to isSameAnnConfig, matching the eight
        // writeInt calls at the same point in writeToParcel.
        provinceRate = in.readInt();
        cityRate = in.readInt();
        areaRate = in.readInt();
        countryRate = in.readInt();
        grantType = in.readInt();
        isWhere = in.readInt();
        isSameDeclareConfig = in.readInt();
        isSameAnnConfig = in.readInt();

        // These two reads must stay last because they take the final two strings that
        // writeToParcel appends. Any new field belongs at the same position in both methods.
        startTimeString = in.readString();
        endTimeString = in.readString();
    }

    /**
     * Android finds this field by its exact name when it unparcels the type, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<QueryPolicyModel> CREATOR = new Creator<QueryPolicyModel>() {
        @Override
        public QueryPolicyModel createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so all the read logic lives in one place.
            return new QueryPolicyModel(in);
        }

        @Override
        public QueryPolicyModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills when it
            // unparcels arrays of this type.
            return new QueryPolicyModel[size];
        }
    };

    /**
     * One getter and one setter follow for each field; none of them validates, trims or copies.
     * equals and hashCode call these getters rather than reading the fields, so a subclass that
     * overrides a getter changes what equality and hashing see.
     */
    public int getId() {
        return id;
    }

    /**
     * Changing id, or any other field, on an object already stored in a HashSet or used as a
     * HashMap key changes its hashCode and leaves it in the wrong bucket. Mutate such objects only
     * while they are outside hashed collections.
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

    public int getIsAnnualReview() {
        return isAnnualReview;
    }

    /**
     * Accepts any int, and nothing here ties this value to whether the annual review time strings
     * are filled in.
     */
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

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getAreaCodeQu() {
        return areaCodeQu;
    }

    public void setAreaCodeQu(String areaCodeQu) {
        this.areaCodeQu = areaCodeQu;
    }

    public String getAreaCodeShi() {
        return areaCodeShi;
    }

    public void setAreaCodeShi(String areaCodeShi) {
        this.areaCodeShi = areaCodeShi;
    }

    public String getAreaCodeSheng() {
        return areaCodeSheng;
    }

    public void setAreaCodeSheng(String areaCodeSheng) {
        this.areaCodeSheng = areaCodeSheng;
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

    /**
     * Stored as text, so leading zeros, spaces and separators survive unchanged through the parcel
     * and through equals.
     */
    public void setConsultingPhone(String consultingPhone) {
        this.consultingPhone = consultingPhone;
    }

    public String getReportPhone() {
        return reportPhone;
    }

    public void setReportPhone(String reportPhone) {
        this.reportPhone = reportPhone;
    }

    public String getPcDeclareStartTime() {
        return pcDeclareStartTime;
    }

    /**
     * Only stores the string; keeping the start and end of each pair in a sensible order is left
     * to callers.
     */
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

    public String getStartTimeString() {
        return startTimeString;
    }

    /**
     * startTimeString and endTimeString are independent of starttime and endtime, so setting one
     * pair does not update the other.
     */
    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    @Override
    public String toString() {
        // Joins every field in declaration order. String values are wrapped in single quotes and a
        // null string prints as null inside them, for example title='null', while ints print bare.
        // The output includes the full contents text, so it can be long.
        return "QueryPolicyModel{" +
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
                ", aheOfSchStartDate='" + aheOfSchStartDate + '\'' +
                ", aheOfSchEndDate='" + aheOfSchEndDate + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", annualTrialStartTime='" + annualTrialStartTime + '\'' +
                ", annualTrialEndTime='" + annualTrialEndTime + '\'' +
                ", annAheOfSchStartDate='" + annAheOfSchStartDate + '\'' +
                ", annAheOfSchEndDate='" + annAheOfSchEndDate + '\'' +
                ", isAnnualReview=" + isAnnualReview +
                ", includedocuments='" + includedocuments + '\'' +
                ", includeDocumentsByYearReview='" + includeDocumentsByYearReview + '\'' +
                ", needInformationbyYearReview='" + needInformationbyYearReview + '\'' +
                ", policyCode='" + policyCode + '\'' +
                ", shortTitle='" + shortTitle + '\'' +
                ", areaCodeQu='" + areaCodeQu + '\'' +
                ", areaCodeShi='" + areaCodeShi + '\'' +
                ", areaCodeSheng='" + areaCodeSheng + '\'' +
                ", isDomicTrans=" + isDomicTrans +
                ", isYearGrant=" + isYearGrant +
                ", consultingPhone='" + consultingPhone + '\'' +
                ", reportPhone='" + reportPhone + '\'' +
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

    @Override
    public boolean equals(Object o) {
        // An object is equal to itself without walking the fields.
        if (this == o)
            return true;
        // instanceof also rejects null, so equals(null) returns false without a separate check. It
        // also lets a subclass instance compare equal when its fields match.
        if (!(o instanceof QueryPolicyModel))
            return false;
        QueryPolicyModel that = (QueryPolicyModel) o;
        // All the int fields are compared first; these checks are cheap, and a mismatch ends the
        // method before any string comparison runs.
        if (getId() != that.getId())
            return false;
        if (getBonus() != that.getBonus())
            return false;
        if (getPolicylevel() != that.getPolicylevel())
            return false;
        if (getSortid() != that.getSortid())
            return false;
        if (getIsshow() != that.getIsshow())
            return false;
        if (getIsAnnualReview() != that.getIsAnnualReview())
            return false;
        if (getIsDomicTrans() != that.getIsDomicTrans())
            return false;
        if (getIsYearGrant() != that.getIsYearGrant())
            return false;
        if (getProvinceRate() != that.getProvinceRate())
            return false;
        if (getCityRate() != that.getCityRate())
            return false;
        if (getAreaRate() != that.getAreaRate())
            return false;
        if (getCountryRate() != that.getCountryRate())
            return false;
        if (getGrantType() != that.getGrantType())
            return false;
        if (getIsWhere() != that.getIsWhere())
            return false;
        if (getIsSameDeclareConfig() != that.getIsSameDeclareConfig())
            return false;
        if (getIsSameAnnConfig() != that.getIsSameAnnConfig())
            return false;
        // Each string check treats two nulls as equal and a null against a non-null as unequal,
        // and uses String.equals only when both sides are non-null. For example, title null on
        // both sides passes, while null against "" fails.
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
        if (getAheOfSchStartDate() != null ? !getAheOfSchStartDate().equals(that.getAheOfSchStartDate()) : that.getAheOfSchStartDate() != null)
            return false;
        if (getAheOfSchEndDate() != null ? !getAheOfSchEndDate().equals(that.getAheOfSchEndDate()) : that.getAheOfSchEndDate() != null)
            return false;
        if (getAreaCode() != null ? !getAreaCode().equals(that.getAreaCode()) : that.getAreaCode() != null)
            return false;
        if (getAnnualTrialStartTime() != null ? !getAnnualTrialStartTime().equals(that.getAnnualTrialStartTime()) : that.getAnnualTrialStartTime() != null)
            return false;
        if (getAnnualTrialEndTime() != null ? !getAnnualTrialEndTime().equals(that.getAnnualTrialEndTime()) : that.getAnnualTrialEndTime() != null)
            return false;
        if (getAnnAheOfSchStartDate() != null ? !getAnnAheOfSchStartDate().equals(that.getAnnAheOfSchStartDate()) : that.getAnnAheOfSchStartDate() != null)
            return false;
        if (getAnnAheOfSchEndDate() != null ? !getAnnAheOfSchEndDate().equals(that.getAnnAheOfSchEndDate()) : that.getAnnAheOfSchEndDate() != null)
            return false;
        if (getIncludedocuments() != null ? !getIncludedocuments().equals(that.getIncludedocuments()) : that.getIncludedocuments() != null)
            return false;
        if (getIncludeDocumentsByYearReview() != null ? !getIncludeDocumentsByYearReview().equals(that.getIncludeDocumentsByYearReview()) : that.getIncludeDocumentsByYearReview() != null)
            return false;
        if (getNeedInformationbyYearReview() != null ? !getNeedInformationbyYearReview().equals(that.getNeedInformationbyYearReview()) : that.getNeedInformationbyYearReview() != null)
            return false;
        if (getPolicyCode() != null ? !getPolicyCode().equals(that.getPolicyCode()) : that.getPolicyCode() != null)
            return false;
        if (getShortTitle() != null ? !getShortTitle().equals(that.getShortTitle()) : that.getShortTitle() != null)
            return false;
        if (getAreaCodeQu() != null ? !getAreaCodeQu().equals(that.getAreaCodeQu()) : that.getAreaCodeQu() != null)
            return false;
        if (getAreaCodeShi() != null ? !getAreaCodeShi().equals(that.getAreaCodeShi()) : that.getAreaCodeShi() != null)
            return false;
        if (getAreaCodeSheng() != null ? !getAreaCodeSheng().equals(that.getAreaCodeSheng()) : that.getAreaCodeSheng() != null)
            return false;
        if (getConsultingPhone() != null ? !getConsultingPhone().equals(that.getConsultingPhone()) : that.getConsultingPhone() != null)
            return false;
        if (getReportPhone() != null ? !getReportPhone().equals(that.getReportPhone()) : that.getReportPhone() != null)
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
        // The last field returns its result directly instead of ending with return true, and
        // reaching this line means every earlier field matched.
        return getEndTimeString() != null ? getEndTimeString().equals(that.getEndTimeString()) : that.getEndTimeString() == null;
    }

    @Override
    public int hashCode() {
        // Starts from id and folds in every field in declaration order as result = 31 * result +
        // fieldHash, so objects that match on every field always get equal hashes. With id 2 and
        // title "a", the value is 2, then 31 * 2 + 97 = 159 before the next field is added.
        int result = getId();
        // A null string adds 0, which matches equals treating two nulls as equal.
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getAuthor() != null ? getAuthor().hashCode() : 0);
        result = 31 * result + (getContents() != null ? getContents().hashCode() : 0);
        result = 31 * result + (getAddtime() != null ? getAddtime().hashCode() : 0);
        result = 31 * result + (getImgurl() != null ? getImgurl().hashCode() : 0);
        // Int fields are added as their own value. The multiply-and-add wraps around on overflow,
        // as ordinary int arithmetic does, which affects only how hashes spread.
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
        result = 31 * result + (getAheOfSchStartDate() != null ? getAheOfSchStartDate().hashCode() : 0);
        result = 31 * result + (getAheOfSchEndDate() != null ? getAheOfSchEndDate().hashCode() : 0);
        result = 31 * result + (getAreaCode() != null ? getAreaCode().hashCode() : 0);
        result = 31 * result + (getAnnualTrialStartTime() != null ? getAnnualTrialStartTime().hashCode() : 0);
        result = 31 * result + (getAnnualTrialEndTime() != null ? getAnnualTrialEndTime().hashCode() : 0);
        result = 31 * result + (getAnnAheOfSchStartDate() != null ? getAnnAheOfSchStartDate().hashCode() : 0);
        result = 31 * result + (getAnnAheOfSchEndDate() != null ? getAnnAheOfSchEndDate().hashCode() : 0);
        result = 31 * result + getIsAnnualReview();
        result = 31 * result + (getIncludedocuments() != null ? getIncludedocuments().hashCode() : 0);
        result = 31 * result + (getIncludeDocumentsByYearReview() != null ? getIncludeDocumentsByYearReview().hashCode() : 0);
        result = 31 * result + (getNeedInformationbyYearReview() != null ? getNeedInformationbyYearReview().hashCode() : 0);
        result = 31 * result + (getPolicyCode() != null ? getPolicyCode().hashCode() : 0);
        result = 31 * result + (getShortTitle() != null ? getShortTitle().hashCode() : 0);
        result = 31 * result + (getAreaCodeQu() != null ? getAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getAreaCodeShi() != null ? getAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getAreaCodeSheng() != null ? getAreaCodeSheng().hashCode() : 0);
        result = 31 * result + getIsDomicTrans();
        result = 31 * result + getIsYearGrant();
        result = 31 * result + (getConsultingPhone() != null ? getConsultingPhone().hashCode() : 0);
        result = 31 * result + (getReportPhone() != null ? getReportPhone().hashCode() : 0);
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
        // Any field added to equals must also be folded in here, or equal objects could produce
        // different hashes.
        return result;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which holds because only ints and strings
        // are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field in a fixed order that the Parcel constructor reads back one by one;
        // the flags argument is not used. Reordering, inserting or removing a write here without
        // the same change in the constructor corrupts every field after that point.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(contents);
        dest.writeString(addtime);
        dest.writeString(imgurl);
        dest.writeInt(bonus);
        dest.writeInt(policylevel);
        dest.writeInt(sortid);
        dest.writeInt(isshow);
        dest.writeString(tel);
        dest.writeString(promise);
        dest.writeString(conditions);
        dest.writeString(needinformation);
        dest.writeString(endtime);
        dest.writeString(starttime);
        dest.writeString(aheOfSchStartDate);
        dest.writeString(aheOfSchEndDate);
        dest.writeString(areaCode);
        dest.writeString(annualTrialStartTime);
        dest.writeString(annualTrialEndTime);
        dest.writeString(annAheOfSchStartDate);
        dest.writeString(annAheOfSchEndDate);
        // An int in the middle of the string run, read back by readInt at the same position.
        dest.writeInt(isAnnualReview);
        dest.writeString(includedocuments);
        dest.writeString(includeDocumentsByYearReview);
        dest.writeString(needInformationbyYearReview);
        dest.writeString(policyCode);
        dest.writeString(shortTitle);
        dest.writeString(areaCodeQu);
        dest.writeString(areaCodeShi);
        dest.writeString(areaCodeSheng);
        dest.writeInt(isDomicTrans);
        dest.writeInt(isYearGrant);
        // Strings written with writeString may be null, and the paired readString then returns
        // null, so unset fields round-trip as null rather than as empty text.
        dest.writeString(consultingPhone);
        dest.writeString(reportPhone);
        dest.writeString(pcDeclareStartTime);
        dest.writeString(pcDeclareEndTime);
        dest.writeString(pcDeclareAheOfSchStartTime);
        dest.writeString(pcDeclareAheOfSchEndTime);
        dest.writeString(pcAnnReviewStartTime);
        dest.writeString(pcAnnReviewEndTime);
        dest.writeString(pcAnnReviewAheOfSchStartTime);
        dest.writeString(pcAnnReviewAheOfSchEndTime);
        dest.writeInt(provinceRate);
        dest.writeInt(cityRate);
        dest.writeInt(areaRate);
        dest.writeInt(countryRate);
        dest.writeInt(grantType);
        dest.writeInt(isWhere);
        dest.writeInt(isSameDeclareConfig);
        dest.writeInt(isSameAnnConfig);
        // The final two writes, which the constructor reads last. New fields appended here need
        // matching reads appended there.
        dest.writeString(startTimeString);
        dest.writeString(endTimeString);
    }

}
