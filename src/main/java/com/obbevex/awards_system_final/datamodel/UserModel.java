/*
 * Holds a user record of twenty fields: token strings, an int lifetime, identity strings, two
 * verification flags, three area codes with three matching names, and issue and expiry strings.
 * The layout is set up for Gson, which maps the JSON keys ".issued" and ".expires" onto issued and
 * expires through the annotations; every other field takes its JSON key from its own name. The
 * same object can be passed between Android components as a Parcelable, where writeToParcel and
 * the Parcel constructor must handle the twenty fields in one shared order. equals and hashCode
 * both cover all twenty fields, so two instances match only when every value matches.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户类
 */
public class UserModel implements Parcelable {
    /**
     * Package-access no-argument constructor; Gson can still call it to create an instance before
     * filling fields from JSON, and every field starts at its default (null, 0 or false) until
     * set.
     */
    UserModel() {
    }

    /**
     * Private because expires has no public getter; equals and hashCode call it on both instances,
     * which Java allows within the same class.
     */
    private String getExpires() {
        return this.expires;
    }

    /**
     * Private reader for issued, used only by equals and hashCode.
     */
    private String getIssued() {
        return this.issued;
    }

    /**
     * Any UserModel, subclasses included through instanceof, is equal only when all twenty fields
     * match. The int and the two flags are compared first as cheap early exits, then each string
     * with a null-safe check: two nulls match, but a null against a non-null does not, so phone
     * null against phone "" returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserModel)) {
            return false;
        }

        UserModel userModel = (UserModel) o;

        if (getExpires_in() != userModel.getExpires_in()) {
            return false;
        }
        if (isIspwd_verify() != userModel.isIspwd_verify()) {
            return false;
        }
        if (isIsgesture_verify() != userModel.isIsgesture_verify()) {
            return false;
        }
        // Pattern repeated for each string below: when this side is non-null use String.equals,
        // otherwise require the other side to be null as well.
        if (getAccess_token() != null ? !getAccess_token().equals(userModel.getAccess_token()) : userModel.getAccess_token() != null) {
            return false;
        }
        if (getToken_type() != null ? !getToken_type().equals(userModel.getToken_type()) : userModel.getToken_type() != null) {
            return false;
        }
        if (getRefresh_token() != null ? !getRefresh_token().equals(userModel.getRefresh_token()) : userModel.getRefresh_token() != null) {
            return false;
        }
        if (getGuid() != null ? !getGuid().equals(userModel.getGuid()) : userModel.getGuid() != null) {
            return false;
        }
        if (getPhone() != null ? !getPhone().equals(userModel.getPhone()) : userModel.getPhone() != null) {
            return false;
        }
        if (getIdcard_no() != null ? !getIdcard_no().equals(userModel.getIdcard_no()) : userModel.getIdcard_no() != null) {
            return false;
        }
        if (getName() != null ? !getName().equals(userModel.getName()) : userModel.getName() != null) {
            return false;
        }
        if (getRegist_place() != null ? !getRegist_place().equals(userModel.getRegist_place()) : userModel.getRegist_place() != null) {
            return false;
        }
        if (getAreaCodeSheng() != null ? !getAreaCodeSheng().equals(userModel.getAreaCodeSheng()) : userModel.getAreaCodeSheng() != null) {
            return false;
        }
        if (getAreaCodeShi() != null ? !getAreaCodeShi().equals(userModel.getAreaCodeShi()) : userModel.getAreaCodeShi() != null) {
            return false;
        }
        if (getAreaCodeQu() != null ? !getAreaCodeQu().equals(userModel.getAreaCodeQu()) : userModel.getAreaCodeQu() != null) {
            return false;
        }
        if (getAreaCodeShengName() != null ? !getAreaCodeShengName().equals(userModel.getAreaCodeShengName()) : userModel.getAreaCodeShengName() != null) {
            return false;
        }
        if (getAreaCodeShiName() != null ? !getAreaCodeShiName().equals(userModel.getAreaCodeShiName()) : userModel.getAreaCodeShiName() != null) {
            return false;
        }
        if (getAreaCodeQuName() != null ? !getAreaCodeQuName().equals(userModel.getAreaCodeQuName()) : userModel.getAreaCodeQuName() != null) {
            return false;
        }
        if (getIssued() != null ? !getIssued().equals(userModel.getIssued()) : userModel.getIssued() != null) {
            return false;
        }
        if (getExpires() != null ? !getExpires().equals(userModel.getExpires()) : userModel.getExpires() != null) {
            return false;
        }
        // The last field, code, decides the result directly instead of through another early
        // return.
        return getCode() != null ? getCode().equals(userModel.getCode()) : userModel.getCode() == null;

    }

    public String getAccess_token() {
        return this.access_token;
    }

    public String getAreaCodeQu() {
        return this.AreaCodeQu;
    }

    public String getAreaCodeQuName() {
        return this.AreaCodeQuName;
    }

    public String getAreaCodeSheng() {
        return this.AreaCodeSheng;
    }

    public String getAreaCodeShengName() {
        return this.AreaCodeShengName;
    }

    public String getAreaCodeShi() {
        return this.AreaCodeShi;
    }

    public String getAreaCodeShiName() {
        return this.AreaCodeShiName;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Zero when never set or absent from the source JSON, because int fields default to 0.
     */
    public int getExpires_in() {
        return this.expires_in;
    }

    public String getGuid() {
        return this.guid;
    }

    public String getIdcard_no() {
        return this.idcard_no;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getRefresh_token() {
        return this.refresh_token;
    }

    public String getRegist_place() {
        return this.regist_place;
    }

    public String getToken_type() {
        return this.token_type;
    }

    /**
     * Folds the same twenty fields as equals with the multiplier 31, so equal objects always yield
     * equal hashes; null strings add 0, flags add 1 or 0, and int overflow simply wraps. Example:
     * with every field null, 0 or false, each step computes 31*0+0 and the result is 0; with only
     * code set, the result is code.hashCode().
     */
    @Override
    public int hashCode() {
        int result = getAccess_token() != null ? getAccess_token().hashCode() : 0;
        result = 31 * result + (getToken_type() != null ? getToken_type().hashCode() : 0);
        result = 31 * result + getExpires_in();
        result = 31 * result + (getRefresh_token() != null ? getRefresh_token().hashCode() : 0);
        result = 31 * result + (getGuid() != null ? getGuid().hashCode() : 0);
        result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
        result = 31 * result + (getIdcard_no() != null ? getIdcard_no().hashCode() : 0);
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getRegist_place() != null ? getRegist_place().hashCode() : 0);
        result = 31 * result + (isIspwd_verify() ? 1 : 0);
        result = 31 * result + (isIsgesture_verify() ? 1 : 0);
        result = 31 * result + (getAreaCodeSheng() != null ? getAreaCodeSheng().hashCode() : 0);
        result = 31 * result + (getAreaCodeShi() != null ? getAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getAreaCodeQu() != null ? getAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getAreaCodeShengName() != null ? getAreaCodeShengName().hashCode() : 0);
        result = 31 * result + (getAreaCodeShiName() != null ? getAreaCodeShiName().hashCode() : 0);
        result = 31 * result + (getAreaCodeQuName() != null ? getAreaCodeQuName().hashCode() : 0);
        result = 31 * result + (getIssued() != null ? getIssued().hashCode() : 0);
        result = 31 * result + (getExpires() != null ? getExpires().hashCode() : 0);
        result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
        return result;
    }

    public boolean isIsgesture_verify() {
        return this.isgesture_verify;
    }

    public boolean isIspwd_verify() {
        return this.ispwd_verify;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAreaCodeQu(String areaCodeQu) {
        this.AreaCodeQu = areaCodeQu;
    }

    public void setAreaCodeQuName(String areaCodeQuName) {
        this.AreaCodeQuName = areaCodeQuName;
    }

    public void setAreaCodeSheng(String areaCodeSheng) {
        this.AreaCodeSheng = areaCodeSheng;
    }

    public void setAreaCodeShengName(String areaCodeShengName) {
        this.AreaCodeShengName = areaCodeShengName;
    }

    public void setAreaCodeShi(String areaCodeShi) {
        this.AreaCodeShi = areaCodeShi;
    }

    public void setAreaCodeShiName(String areaCodeShiName) {
        this.AreaCodeShiName = areaCodeShiName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIdcard_no(String idcard_no) {
        this.idcard_no = idcard_no;
    }

    public void setIsgesture_verify(boolean isgesture_verify) {
        this.isgesture_verify = isgesture_verify;
    }

    public void setIspwd_verify(boolean ispwd_verify) {
        this.ispwd_verify = ispwd_verify;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setRegist_place(String regist_place) {
        this.regist_place = regist_place;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    /**
     * Sets expires, which has no public getter; it is read back only by equals, hashCode, toString
     * and writeToParcel.
     */
    public void set_$Expires216(String expires) {
        this.expires = expires;
    }

    /**
     * Sets issued, which has no public getter; like expires it is read back only by equals,
     * hashCode, toString and writeToParcel.
     */
    public void set_$Issued297(String issued) {
        this.issued = issued;
    }

    /**
     * Prints every field in declaration order, with strings quoted and nulls shown as null; issued
     * and expires appear under the labels _$Issued297 and _$Expires216 rather than their field
     * names.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "access_token='" + access_token + '\'' +
                ", token_type='" + token_type + '\'' +
                ", expires_in=" + expires_in +
                ", refresh_token='" + refresh_token + '\'' +
                ", guid='" + guid + '\'' +
                ", phone='" + phone + '\'' +
                ", idcard_no='" + idcard_no + '\'' +
                ", name='" + name + '\'' +
                ", regist_place='" + regist_place + '\'' +
                ", ispwd_verify=" + ispwd_verify +
                ", isgesture_verify=" + isgesture_verify +
                ", AreaCodeSheng='" + AreaCodeSheng + '\'' +
                ", AreaCodeShi='" + AreaCodeShi + '\'' +
                ", AreaCodeQu='" + AreaCodeQu + '\'' +
                ", AreaCodeShengName='" + AreaCodeShengName + '\'' +
                ", AreaCodeShiName='" + AreaCodeShiName + '\'' +
                ", AreaCodeQuName='" + AreaCodeQuName + '\'' +
                ", _$Issued297='" + issued + '\'' +
                ", _$Expires216='" + expires + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    private String access_token;
    private String token_type;
    private int expires_in;
    private String refresh_token;
    private String guid;
    private String phone;
    private String idcard_no;
    private String name;
    private String regist_place;
    /**
     * Held as booleans here but carried through the parcel as single bytes.
     */
    private boolean ispwd_verify;
    private boolean isgesture_verify;
    private String AreaCodeSheng;
    private String AreaCodeShi;
    private String AreaCodeQu;
    private String AreaCodeShengName;
    private String AreaCodeShiName;
    private String AreaCodeQuName;
    /**
     * Gson reads and writes this field under the JSON key ".issued", whose leading dot cannot
     * appear in a Java identifier.
     */
    @SerializedName(".issued")
    private String issued;
    /**
     * Gson maps this field to the JSON key ".expires" in the same way.
     */
    @SerializedName(".expires")
    private String expires;
    private String code;

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twenty fields in declaration order; the Parcel constructor reads them back in
     * this exact sequence, so adding, removing or reordering a field here without the same change
     * there shifts every later read onto the wrong value. The int parameter i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.access_token);
        parcel.writeString(this.token_type);
        // expires_in is the only int, written with writeInt so that the constructor's readInt at
        // the same position consumes it.
        parcel.writeInt(this.expires_in);
        parcel.writeString(this.refresh_token);
        parcel.writeString(this.guid);
        parcel.writeString(this.phone);
        parcel.writeString(this.idcard_no);
        parcel.writeString(this.name);
        parcel.writeString(this.regist_place);
        // Each flag becomes byte 1 or 0; the constructor turns any nonzero byte back into true.
        parcel.writeByte((byte) (this.ispwd_verify ? 1 : 0));
        parcel.writeByte((byte) (this.isgesture_verify ? 1 : 0));
        parcel.writeString(this.AreaCodeSheng);
        parcel.writeString(this.AreaCodeShi);
        parcel.writeString(this.AreaCodeQu);
        parcel.writeString(this.AreaCodeShengName);
        parcel.writeString(this.AreaCodeShiName);
        parcel.writeString(this.AreaCodeQuName);
        parcel.writeString(this.issued);
        parcel.writeString(this.expires);
        parcel.writeString(this.code);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild UserModel objects and arrays
     * from a Parcel.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            // Elements of the new array start as null.
            return new UserModel[size];
        }
    };

    /**
     * Rebuilds an instance by reading values in the same order writeToParcel wrote them;
     * readString returns null where a null string was written, so null fields survive the round
     * trip.
     */
    protected UserModel(Parcel in) {
        this.access_token = in.readString();
        this.token_type = in.readString();
        this.expires_in = in.readInt();
        this.refresh_token = in.readString();
        this.guid = in.readString();
        this.phone = in.readString();
        this.idcard_no = in.readString();
        this.name = in.readString();
        this.regist_place = in.readString();
        // The two flag bytes must stay in this relative order, matching the two writeByte calls in
        // writeToParcel.
        this.ispwd_verify = in.readByte() != 0;
        this.isgesture_verify = in.readByte() != 0;
        this.AreaCodeSheng = in.readString();
        this.AreaCodeShi = in.readString();
        this.AreaCodeQu = in.readString();
        this.AreaCodeShengName = in.readString();
        this.AreaCodeShiName = in.readString();
        this.AreaCodeQuName = in.readString();
        this.issued = in.readString();
        this.expires = in.readString();
        this.code = in.readString();
    }
}
