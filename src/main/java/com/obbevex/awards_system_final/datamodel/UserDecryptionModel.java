/*
 * A Parcelable value record of a user profile: account id, phone, ID card number, name,
 * registration place, two verification flags, and three levels of area code with their names.
 * Setters fill it one field at a time. writeToParcel and the Parcel constructor move all thirteen
 * strings in one fixed order. equals, hashCode and toString each cover those same thirteen fields,
 * so two records with identical text in every field are interchangeable as map keys or set
 * members.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户Model，已解密
 */
public class UserDecryptionModel implements Parcelable{

    /**
     * Account identity fields; like every field here they are Strings and start null.
     */
    private String guid, phone;
    /**
     * Personal identity: ID card number, name and registration place.
     */
    private String idcard_no, name, regist_place;
    /**
     * Verification flags are held as Strings rather than booleans, so whatever text is set is kept
     * as is and compared as text in equals.
     */
    private String ispwd_verify, isgesture_verify;
    /**
     * Area codes at three levels; the Sheng, Shi and Qu suffixes are used as they stand throughout
     * the class.
     */
    private String AreaCodeSheng, AreaCodeShi, AreaCodeQu;
    /**
     * Display names paired with the three area codes above, in the same level order.
     */
    private String AreaCodeShengName, AreaCodeShiName, AreaCodeQuName;

    /**
     * Leaves all thirteen fields null; the setters then fill them one by one.
     */
    public UserDecryptionModel() {
    }

    public String getAreaCodeQu() {
        return AreaCodeQu;
    }

    public String getAreaCodeQuName() {
        return AreaCodeQuName;
    }

    public String getAreaCodeSheng() {
        return AreaCodeSheng;
    }

    public String getAreaCodeShengName() {
        return AreaCodeShengName;
    }

    public String getAreaCodeShi() {
        return AreaCodeShi;
    }

    public String getAreaCodeShiName() {
        return AreaCodeShiName;
    }

    public String getGuid() {
        return guid;
    }

    public String getIdcard_no() {
        return idcard_no;
    }

    public String getIsgesture_verify() {
        return isgesture_verify;
    }

    public String getIspwd_verify() {
        return ispwd_verify;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegist_place() {
        return regist_place;
    }

    public void setAreaCodeQu(String areaCodeQu) {
        AreaCodeQu = areaCodeQu;
    }

    public void setAreaCodeQuName(String areaCodeQuName) {
        AreaCodeQuName = areaCodeQuName;
    }

    public void setAreaCodeSheng(String areaCodeSheng) {
        AreaCodeSheng = areaCodeSheng;
    }

    public void setAreaCodeShengName(String areaCodeShengName) {
        AreaCodeShengName = areaCodeShengName;
    }

    public void setAreaCodeShi(String areaCodeShi) {
        AreaCodeShi = areaCodeShi;
    }

    public void setAreaCodeShiName(String areaCodeShiName) {
        AreaCodeShiName = areaCodeShiName;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIdcard_no(String idcard_no) {
        this.idcard_no = idcard_no;
    }

    public void setIsgesture_verify(String isgesture_verify) {
        this.isgesture_verify = isgesture_verify;
    }

    public void setIspwd_verify(String ispwd_verify) {
        this.ispwd_verify = ispwd_verify;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegist_place(String regist_place) {
        this.regist_place = regist_place;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields, including phone and ID card number, so the output carries
        // the full record.
        return "UserDecryptionModel{" +
                "guid='" + guid + '\'' +
                ", phone='" + phone + '\'' +
                ", idcard_no='" + idcard_no + '\'' +
                ", name='" + name + '\'' +
                ", regist_place='" + regist_place + '\'' +
                ", ispwd_verify='" + ispwd_verify + '\'' +
                ", isgesture_verify='" + isgesture_verify + '\'' +
                ", AreaCodeSheng='" + AreaCodeSheng + '\'' +
                ", AreaCodeShi='" + AreaCodeShi + '\'' +
                ", AreaCodeQu='" + AreaCodeQu + '\'' +
                ", AreaCodeShengName='" + AreaCodeShengName + '\'' +
                ", AreaCodeShiName='" + AreaCodeShiName + '\'' +
                ", AreaCodeQuName='" + AreaCodeQuName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // A same-reference check returns true before any field is compared.
        if (this == o) return true;
        // instanceof rejects null, so equals(null) returns false; because instanceof is used
        // rather than a class comparison, a subclass instance can also pass this check.
        if (!(o instanceof UserDecryptionModel)) return false;

        UserDecryptionModel that = (UserDecryptionModel) o;

        // Each field is compared null-safely in turn: null matches only null, otherwise
        // String.equals decides, and the first mismatch returns false.
        if (getGuid() != null ? !getGuid().equals(that.getGuid()) : that.getGuid() != null)
            return false;
        if (getPhone() != null ? !getPhone().equals(that.getPhone()) : that.getPhone() != null)
            return false;
        if (getIdcard_no() != null ? !getIdcard_no().equals(that.getIdcard_no()) : that.getIdcard_no() != null)
            return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getRegist_place() != null ? !getRegist_place().equals(that.getRegist_place()) : that.getRegist_place() != null)
            return false;
        if (getIspwd_verify() != null ? !getIspwd_verify().equals(that.getIspwd_verify()) : that.getIspwd_verify() != null)
            return false;
        if (getIsgesture_verify() != null ? !getIsgesture_verify().equals(that.getIsgesture_verify()) : that.getIsgesture_verify() != null)
            return false;
        if (getAreaCodeSheng() != null ? !getAreaCodeSheng().equals(that.getAreaCodeSheng()) : that.getAreaCodeSheng() != null)
            return false;
        if (getAreaCodeShi() != null ? !getAreaCodeShi().equals(that.getAreaCodeShi()) : that.getAreaCodeShi() != null)
            return false;
        if (getAreaCodeQu() != null ? !getAreaCodeQu().equals(that.getAreaCodeQu()) : that.getAreaCodeQu() != null)
            return false;
        if (getAreaCodeShengName() != null ? !getAreaCodeShengName().equals(that.getAreaCodeShengName()) : that.getAreaCodeShengName() != null)
            return false;
        if (getAreaCodeShiName() != null ? !getAreaCodeShiName().equals(that.getAreaCodeShiName()) : that.getAreaCodeShiName() != null)
            return false;
        // The last field's comparison is returned directly, so the result is true only when all
        // thirteen fields match.
        return getAreaCodeQuName() != null ? getAreaCodeQuName().equals(that.getAreaCodeQuName()) : that.getAreaCodeQuName() == null;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order equals compares them, as result = 31 * result +
        // hash, with null counting as 0, so equal records give equal hashes. For example, guid "a"
        // alone gives 97 multiplied by 31 twelve more times, wrapping on int overflow.
        int result = getGuid() != null ? getGuid().hashCode() : 0;
        result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
        result = 31 * result + (getIdcard_no() != null ? getIdcard_no().hashCode() : 0);
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getRegist_place() != null ? getRegist_place().hashCode() : 0);
        result = 31 * result + (getIspwd_verify() != null ? getIspwd_verify().hashCode() : 0);
        result = 31 * result + (getIsgesture_verify() != null ? getIsgesture_verify().hashCode() : 0);
        result = 31 * result + (getAreaCodeSheng() != null ? getAreaCodeSheng().hashCode() : 0);
        result = 31 * result + (getAreaCodeShi() != null ? getAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getAreaCodeQu() != null ? getAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getAreaCodeShengName() != null ? getAreaCodeShengName().hashCode() : 0);
        result = 31 * result + (getAreaCodeShiName() != null ? getAreaCodeShiName().hashCode() : 0);
        result = 31 * result + (getAreaCodeQuName() != null ? getAreaCodeQuName().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the thirteen strings in declaration order. The protected Parcel constructor must
        // read them in exactly this order, so a new field has to be added at the same position on
        // both sides.
        dest.writeString(this.guid);
        dest.writeString(this.phone);
        dest.writeString(this.idcard_no);
        dest.writeString(this.name);
        dest.writeString(this.regist_place);
        dest.writeString(this.ispwd_verify);
        dest.writeString(this.isgesture_verify);
        dest.writeString(this.AreaCodeSheng);
        dest.writeString(this.AreaCodeShi);
        dest.writeString(this.AreaCodeQu);
        dest.writeString(this.AreaCodeShengName);
        dest.writeString(this.AreaCodeShiName);
        dest.writeString(this.AreaCodeQuName);
    }

    /**
     * Protected rather than private, so a subclass can chain to it; it reads the thirteen strings
     * in the order writeToParcel wrote them.
     */
    protected UserDecryptionModel(Parcel in) {
        this.guid = in.readString();
        this.phone = in.readString();
        this.idcard_no = in.readString();
        this.name = in.readString();
        this.regist_place = in.readString();
        this.ispwd_verify = in.readString();
        this.isgesture_verify = in.readString();
        this.AreaCodeSheng = in.readString();
        this.AreaCodeShi = in.readString();
        this.AreaCodeQu = in.readString();
        this.AreaCodeShengName = in.readString();
        this.AreaCodeShiName = in.readString();
        this.AreaCodeQuName = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel and allocate typed arrays; the framework finds
     * it only as a public static field named CREATOR.
     */
    public static final Creator<UserDecryptionModel> CREATOR = new Creator<UserDecryptionModel>() {
        @Override
        public UserDecryptionModel createFromParcel(Parcel source) {
            return new UserDecryptionModel(source);
        }

        @Override
        public UserDecryptionModel[] newArray(int size) {
            return new UserDecryptionModel[size];
        }
    };
}
