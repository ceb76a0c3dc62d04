/*
 * Holds one policy record of seventeen fields, seven ints and ten strings, exposed through getters
 * and setters. It supports value equality, hashing, a text dump and Android parceling. The public
 * no-arg constructor gives an empty record that setters fill, and the protected Parcel constructor
 * rebuilds one from the byte order writeToParcel produces. That order interleaves strings and ints
 * exactly as the fields are declared, and it is the contract between the two methods. A field
 * change must therefore touch the declaration, writeToParcel, the Parcel constructor, equals,
 * hashCode and toString together. Instances also travel as elements of UserPolicyListModel's typed
 * list.
 */
package com.obbevex.awards_system_final.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPolicyModel implements Parcelable {
    private String Conditions;
    private String StudentName;
    private String Title;
    private int PolicyLevel;
    private int RecordId;
    private String Tel;
    private int PolicyId;
    private int IsDomicTrans;
    private String Promise;
    private int IsAnnualReview;
    private String AreaCodeQu;
    private int IsPass;
    private int ImmigrEmigraState;
    private String PolicyCode;
    private String CunLangInfo;
    private String RecordAddTime;
    private String AddressLangInfo;

    /**
     * Leaves all seven int fields at 0 and all ten string fields null; equals and hashCode handle
     * those nulls.
     */
    public UserPolicyModel() {
    }

    public String getConditions() {
        return Conditions;
    }

    public void setConditions(String conditions) {
        Conditions = conditions;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getPolicyLevel() {
        return PolicyLevel;
    }

    public void setPolicyLevel(int policyLevel) {
        PolicyLevel = policyLevel;
    }

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public int getPolicyId() {
        return PolicyId;
    }

    public void setPolicyId(int policyId) {
        PolicyId = policyId;
    }

    public int getIsDomicTrans() {
        return IsDomicTrans;
    }

    public void setIsDomicTrans(int isDomicTrans) {
        IsDomicTrans = isDomicTrans;
    }

    public String getPromise() {
        return Promise;
    }

    public void setPromise(String promise) {
        Promise = promise;
    }

    public int getIsAnnualReview() {
        return IsAnnualReview;
    }

    public void setIsAnnualReview(int isAnnualReview) {
        IsAnnualReview = isAnnualReview;
    }

    public String getAreaCodeQu() {
        return AreaCodeQu;
    }

    public void setAreaCodeQu(String areaCodeQu) {
        AreaCodeQu = areaCodeQu;
    }

    public int getIsPass() {
        return IsPass;
    }

    public void setIsPass(int isPass) {
        IsPass = isPass;
    }

    public int getImmigrEmigraState() {
        return ImmigrEmigraState;
    }

    public void setImmigrEmigraState(int immigrEmigraState) {
        ImmigrEmigraState = immigrEmigraState;
    }

    public String getPolicyCode() {
        return PolicyCode;
    }

    public void setPolicyCode(String policyCode) {
        PolicyCode = policyCode;
    }

    public String getCunLangInfo() {
        return CunLangInfo;
    }

    public void setCunLangInfo(String cunLangInfo) {
        CunLangInfo = cunLangInfo;
    }

    public String getRecordAddTime() {
        return RecordAddTime;
    }

    public void setRecordAddTime(String recordAddTime) {
        RecordAddTime = recordAddTime;
    }

    public String getAddressLangInfo() {
        return AddressLangInfo;
    }

    public void setAddressLangInfo(String addressLangInfo) {
        AddressLangInfo = addressLangInfo;
    }

    @Override
    public String toString() {
        // Prints every field, with strings wrapped in single quotes and ints bare; a null string
        // shows as null between the quotes.
        return "UserPolicyModel{" +
                "Conditions='" + Conditions + '\'' +
                ", StudentName='" + StudentName + '\'' +
                ", Title='" + Title + '\'' +
                ", PolicyLevel=" + PolicyLevel +
                ", RecordId=" + RecordId +
                ", Tel='" + Tel + '\'' +
                ", PolicyId=" + PolicyId +
                ", IsDomicTrans=" + IsDomicTrans +
                ", Promise='" + Promise + '\'' +
                ", IsAnnualReview=" + IsAnnualReview +
                ", AreaCodeQu='" + AreaCodeQu + '\'' +
                ", IsPass=" + IsPass +
                ", ImmigrEmigraState=" + ImmigrEmigraState +
                ", PolicyCode='" + PolicyCode + '\'' +
                ", CunLangInfo='" + CunLangInfo + '\'' +
                ", RecordAddTime='" + RecordAddTime + '\'' +
                ", AddressLangInfo='" + AddressLangInfo + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // The same reference short-circuits to true before any field is read.
        if (this == o) return true;
        // instanceof rejects null and unrelated types, but it admits subclasses, which then
        // compare only on these seventeen fields.
        if (!(o instanceof UserPolicyModel)) return false;

        UserPolicyModel that = (UserPolicyModel) o;

        // The seven int fields are compared first, and the first mismatch returns false before any
        // string is examined.
        if (getPolicyLevel() != that.getPolicyLevel()) return false;
        if (getRecordId() != that.getRecordId()) return false;
        if (getPolicyId() != that.getPolicyId()) return false;
        if (getIsDomicTrans() != that.getIsDomicTrans()) return false;
        if (getIsAnnualReview() != that.getIsAnnualReview()) return false;
        if (getIsPass() != that.getIsPass()) return false;
        if (getImmigrEmigraState() != that.getImmigrEmigraState()) return false;
        // Each string test treats two nulls as equal and a null against a non-null as unequal.
        // Otherwise it uses String.equals, so the comparison is case-sensitive.
        if (getConditions() != null ? !getConditions().equals(that.getConditions()) : that
                .getConditions() != null) return false;
        if (getStudentName() != null ? !getStudentName().equals(that.getStudentName()) : that
                .getStudentName() != null) return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
            return false;
        if (getTel() != null ? !getTel().equals(that.getTel()) : that.getTel() != null)
            return false;
        if (getPromise() != null ? !getPromise().equals(that.getPromise()) : that.getPromise() !=
                null) return false;
        if (getAreaCodeQu() != null ? !getAreaCodeQu().equals(that.getAreaCodeQu()) : that
                .getAreaCodeQu() != null) return false;
        if (getPolicyCode() != null ? !getPolicyCode().equals(that.getPolicyCode()) : that
                .getPolicyCode() != null) return false;
        if (getCunLangInfo() != null ? !getCunLangInfo().equals(that.getCunLangInfo()) : that
                .getCunLangInfo() != null) return false;
        if (getRecordAddTime() != null ? !getRecordAddTime().equals(that.getRecordAddTime()) :
                that.getRecordAddTime() != null) return false;
        // The last field decides the result directly: with every earlier field equal, the two
        // records are equal exactly when AddressLangInfo matches under the same null rule.
        return getAddressLangInfo() != null ? getAddressLangInfo().equals(that
                .getAddressLangInfo()) : that.getAddressLangInfo() == null;
    }

    @Override
    public int hashCode() {
        // Starts from the hash of Conditions, or 0 when it is null. The following steps fold in
        // the remaining fields in declaration order, not in the order equals checks them; this is
        // harmless because both cover the same seventeen fields.
        int result = getConditions() != null ? getConditions().hashCode() : 0;
        result = 31 * result + (getStudentName() != null ? getStudentName().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        // Int fields are added as their own value. For example, PolicyLevel 2 with Conditions,
        // StudentName and Title null makes the result 31 * 0 + 2 = 2 at this step.
        result = 31 * result + getPolicyLevel();
        result = 31 * result + getRecordId();
        result = 31 * result + (getTel() != null ? getTel().hashCode() : 0);
        result = 31 * result + getPolicyId();
        result = 31 * result + getIsDomicTrans();
        result = 31 * result + (getPromise() != null ? getPromise().hashCode() : 0);
        result = 31 * result + getIsAnnualReview();
        result = 31 * result + (getAreaCodeQu() != null ? getAreaCodeQu().hashCode() : 0);
        result = 31 * result + getIsPass();
        result = 31 * result + getImmigrEmigraState();
        result = 31 * result + (getPolicyCode() != null ? getPolicyCode().hashCode() : 0);
        result = 31 * result + (getCunLangInfo() != null ? getCunLangInfo().hashCode() : 0);
        result = 31 * result + (getRecordAddTime() != null ? getRecordAddTime().hashCode() : 0);
        result = 31 * result + (getAddressLangInfo() != null ? getAddressLangInfo().hashCode() : 0);
        // Products past the int range wrap around silently under Java int arithmetic, so a
        // negative result is normal; a freshly constructed record hashes to 0.
        return result;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and ints, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is Conditions, StudentName, Title, PolicyLevel, RecordId, Tel, PolicyId,
        // IsDomicTrans, Promise, IsAnnualReview, AreaCodeQu, IsPass, ImmigrEmigraState,
        // PolicyCode, CunLangInfo, RecordAddTime, AddressLangInfo. Null strings are written with a
        // marker that readString turns back into null.
        dest.writeString(this.Conditions);
        dest.writeString(this.StudentName);
        dest.writeString(this.Title);
        dest.writeInt(this.PolicyLevel);
        dest.writeInt(this.RecordId);
        dest.writeString(this.Tel);
        dest.writeInt(this.PolicyId);
        dest.writeInt(this.IsDomicTrans);
        dest.writeString(this.Promise);
        dest.writeInt(this.IsAnnualReview);
        dest.writeString(this.AreaCodeQu);
        dest.writeInt(this.IsPass);
        dest.writeInt(this.ImmigrEmigraState);
        dest.writeString(this.PolicyCode);
        dest.writeString(this.CunLangInfo);
        dest.writeString(this.RecordAddTime);
        dest.writeString(this.AddressLangInfo);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; swapping any string read with an int read
     * here would misread every later field. It is protected rather than private, so subclasses can
     * also rebuild from a Parcel.
     */
    protected UserPolicyModel(Parcel in) {
        this.Conditions = in.readString();
        this.StudentName = in.readString();
        this.Title = in.readString();
        this.PolicyLevel = in.readInt();
        this.RecordId = in.readInt();
        this.Tel = in.readString();
        this.PolicyId = in.readInt();
        this.IsDomicTrans = in.readInt();
        this.Promise = in.readString();
        this.IsAnnualReview = in.readInt();
        this.AreaCodeQu = in.readString();
        this.IsPass = in.readInt();
        this.ImmigrEmigraState = in.readInt();
        this.PolicyCode = in.readString();
        this.CunLangInfo = in.readString();
        this.RecordAddTime = in.readString();
        this.AddressLangInfo = in.readString();
    }

    /**
     * Used by createTypedArrayList in UserPolicyListModel to rebuild each list element in turn.
     */
    public static final Parcelable.Creator<UserPolicyModel> CREATOR = new Parcelable.Creator<UserPolicyModel>() {
        @Override
        public UserPolicyModel createFromParcel(Parcel source) {return new UserPolicyModel(source);}

        // Allocates an array with null slots for the platform to fill.
        @Override
        public UserPolicyModel[] newArray(int size) {return new UserPolicyModel[size];}
    };
}
