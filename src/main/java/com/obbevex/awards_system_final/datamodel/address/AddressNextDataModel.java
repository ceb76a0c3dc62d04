/*
 * Holds one area record of eighteen fields and passes it between Android components as a Parcel.
 * The only constructor reads from a Parcel, so instances come from CREATOR, which rebuilds them
 * from what writeToParcel wrote earlier. The two methods must handle the same fields in the same
 * order and with the same types. equals and hashCode both cover all eighteen fields. Because the
 * setters can change those fields afterwards, an instance must not be changed while it is a key in
 * a hash-based collection.
 */
package com.obbevex.awards_system_final.datamodel.address;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressNextDataModel implements Parcelable {
    private String areaname;
    private String commissionedbankname;
    private String commissionedbankphone;
    private String consultingPhone;
    private String headphone;
    private String heads;
    private int headsex;
    private int id;
    private String idcardcode;
    private String indexcode;
    private int isDel;
    private boolean isUseSystem;
    private int level;
    private String parentcode;
    private String parentid;
    private String relationship;
    private String reportPhone;
    private String zipcode;

    /**
     * Reads in the order writeToParcel writes: id, parentid, indexcode, parentcode, areaname,
     * level, idcardcode, zipcode, heads, headsex, headphone, the two commissionedbank strings,
     * relationship, isDel, consultingPhone, reportPhone, then the flag. Swapping two reads of the
     * same type silently puts values into the wrong fields. A read of the wrong type shifts every
     * later read.
     */
    protected AddressNextDataModel(Parcel in) {
        id = in.readInt();
        parentid = in.readString();
        indexcode = in.readString();
        parentcode = in.readString();
        areaname = in.readString();
        level = in.readInt();
        idcardcode = in.readString();
        zipcode = in.readString();
        heads = in.readString();
        headsex = in.readInt();
        headphone = in.readString();
        commissionedbankname = in.readString();
        commissionedbankphone = in.readString();
        relationship = in.readString();
        isDel = in.readInt();
        consultingPhone = in.readString();
        reportPhone = in.readString();
        // The flag travels as one byte, and any nonzero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        isUseSystem = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels this type, for
     * example from a Bundle or an Intent extra.
     */
    public static final Creator<AddressNextDataModel> CREATOR = new Creator<AddressNextDataModel>() {
        @Override
        public AddressNextDataModel createFromParcel(Parcel in) {
            return new AddressNextDataModel(in);
        }

        @Override
        public AddressNextDataModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new AddressNextDataModel[size];
        }
    };

    /**
     * Two records are equal only when all eighteen fields match. The primitive fields are compared
     * first, then each string with a null-safe test. Two nulls count as equal, and a null never
     * equals a non-null string.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null, so equals(null) returns false. It also accepts subclasses.
        if (!(o instanceof AddressNextDataModel)) return false;

        AddressNextDataModel that = (AddressNextDataModel) o;

        if (getId() != that.getId()) return false;
        if (getLevel() != that.getLevel()) return false;
        if (getHeadsex() != that.getHeadsex()) return false;
        if (getIsDel() != that.getIsDel()) return false;
        if (isUseSystem != that.isUseSystem) return false;
        if (getParentid() != null ? !getParentid().equals(that.getParentid()) : that.getParentid() != null)
            return false;
        if (getIndexcode() != null ? !getIndexcode().equals(that.getIndexcode()) : that.getIndexcode() != null)
            return false;
        if (getParentcode() != null ? !getParentcode().equals(that.getParentcode()) : that.getParentcode() != null)
            return false;
        if (getAreaname() != null ? !getAreaname().equals(that.getAreaname()) : that.getAreaname() != null)
            return false;
        if (getIdcardcode() != null ? !getIdcardcode().equals(that.getIdcardcode()) : that.getIdcardcode() != null)
            return false;
        if (getZipcode() != null ? !getZipcode().equals(that.getZipcode()) : that.getZipcode() != null) return false;
        if (getHeads() != null ? !getHeads().equals(that.getHeads()) : that.getHeads() != null) return false;
        if (getHeadphone() != null ? !getHeadphone().equals(that.getHeadphone()) : that.getHeadphone() != null)
            return false;
        if (getCommissionedbankname() != null ? !getCommissionedbankname().equals(that.getCommissionedbankname()) : that.getCommissionedbankname() != null)
            return false;
        if (getCommissionedbankphone() != null ? !getCommissionedbankphone().equals(that.getCommissionedbankphone()) : that.getCommissionedbankphone() != null)
            return false;
        if (getRelationship() != null ? !getRelationship().equals(that.getRelationship()) : that.getRelationship() != null)
            return false;
        if (getConsultingPhone() != null ? !getConsultingPhone().equals(that.getConsultingPhone()) : that.getConsultingPhone() != null)
            return false;
        // The last string comparison returns its result directly instead of testing it and
        // returning false.
        return getReportPhone() != null ? getReportPhone().equals(that.getReportPhone()) : that.getReportPhone() == null;
    }

    /**
     * Folds every field that equals uses into one int with the multiply-by-31 pattern, so equal
     * records always get equal hashes. Null strings add 0. For example, id = 2 gives 2, and a null
     * parentid then gives 31 * 2 + 0 = 62. Later steps may overflow, and int arithmetic wraps
     * around, which is harmless for a hash.
     */
    @Override
    public int hashCode() {
        int result = getId();
        result = 31 * result + (getParentid() != null ? getParentid().hashCode() : 0);
        result = 31 * result + (getIndexcode() != null ? getIndexcode().hashCode() : 0);
        result = 31 * result + (getParentcode() != null ? getParentcode().hashCode() : 0);
        result = 31 * result + (getAreaname() != null ? getAreaname().hashCode() : 0);
        result = 31 * result + getLevel();
        result = 31 * result + (getIdcardcode() != null ? getIdcardcode().hashCode() : 0);
        result = 31 * result + (getZipcode() != null ? getZipcode().hashCode() : 0);
        result = 31 * result + (getHeads() != null ? getHeads().hashCode() : 0);
        result = 31 * result + getHeadsex();
        result = 31 * result + (getHeadphone() != null ? getHeadphone().hashCode() : 0);
        result = 31 * result + (getCommissionedbankname() != null ? getCommissionedbankname().hashCode() : 0);
        result = 31 * result + (getCommissionedbankphone() != null ? getCommissionedbankphone().hashCode() : 0);
        result = 31 * result + (getRelationship() != null ? getRelationship().hashCode() : 0);
        result = 31 * result + getIsDel();
        result = 31 * result + (getConsultingPhone() != null ? getConsultingPhone().hashCode() : 0);
        result = 31 * result + (getReportPhone() != null ? getReportPhone().hashCode() : 0);
        // true adds 1 and false adds 0 in this final step.
        result = 31 * result + (isUseSystem ? 1 : 0);
        return result;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getCommissionedbankname() {
        return commissionedbankname;
    }

    public String getCommissionedbankphone() {
        return commissionedbankphone;
    }

    public String getConsultingPhone() {
        return consultingPhone;
    }

    public String getHeadphone() {
        return headphone;
    }

    public String getHeads() {
        return heads;
    }

    public int getHeadsex() {
        return headsex;
    }

    public int getId() {
        return id;
    }

    public String getIdcardcode() {
        return idcardcode;
    }

    public String getIndexcode() {
        return indexcode;
    }

    public int getIsDel() {
        return isDel;
    }

    public int getLevel() {
        return level;
    }

    public String getParentcode() {
        return parentcode;
    }

    public String getParentid() {
        return parentid;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getReportPhone() {
        return reportPhone;
    }

    public String getZipcode() {
        return zipcode;
    }

    public boolean isIsUseSystem() {
        return isUseSystem;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setCommissionedbankname(String commissionedbankname) {
        this.commissionedbankname = commissionedbankname;
    }

    public void setCommissionedbankphone(String commissionedbankphone) {
        this.commissionedbankphone = commissionedbankphone;
    }

    public void setConsultingPhone(String consultingPhone) {
        this.consultingPhone = consultingPhone;
    }

    public void setHeadphone(String headphone) {
        this.headphone = headphone;
    }

    public void setHeads(String heads) {
        this.heads = heads;
    }

    public void setHeadsex(int headsex) {
        this.headsex = headsex;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdcardcode(String idcardcode) {
        this.idcardcode = idcardcode;
    }

    public void setIndexcode(String indexcode) {
        this.indexcode = indexcode;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public void setIsUseSystem(boolean useSystem) {
        isUseSystem = useSystem;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setReportPhone(String reportPhone) {
        this.reportPhone = reportPhone;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Prints every field in parcel order. A null string appears in quotes as the text null, for
     * example parentid='null', so it cannot be told apart from a string that really holds those
     * letters.
     */
    @Override
    public String toString() {
        return "AddressNextDataModel{" +
                "id=" + id +
                ", parentid='" + parentid + '\'' +
                ", indexcode='" + indexcode + '\'' +
                ", parentcode='" + parentcode + '\'' +
                ", areaname='" + areaname + '\'' +
                ", level=" + level +
                ", idcardcode='" + idcardcode + '\'' +
                ", zipcode='" + zipcode + '\'' +
                ", heads='" + heads + '\'' +
                ", headsex=" + headsex +
                ", headphone='" + headphone + '\'' +
                ", commissionedbankname='" + commissionedbankname + '\'' +
                ", commissionedbankphone='" + commissionedbankphone + '\'' +
                ", relationship='" + relationship + '\'' +
                ", isDel=" + isDel +
                ", consultingPhone='" + consultingPhone + '\'' +
                ", reportPhone='" + reportPhone + '\'' +
                ", isUseSystem=" + isUseSystem +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit is
     * not set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the exact order the Parcel constructor reads, and the flags argument i is ignored.
     * A new field needs a write here and a read there at the same position, or every value after
     * it is misread.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(parentid);
        parcel.writeString(indexcode);
        parcel.writeString(parentcode);
        parcel.writeString(areaname);
        parcel.writeInt(level);
        parcel.writeString(idcardcode);
        parcel.writeString(zipcode);
        parcel.writeString(heads);
        parcel.writeInt(headsex);
        parcel.writeString(headphone);
        parcel.writeString(commissionedbankname);
        parcel.writeString(commissionedbankphone);
        parcel.writeString(relationship);
        parcel.writeInt(isDel);
        parcel.writeString(consultingPhone);
        parcel.writeString(reportPhone);
        // The boolean goes out as a single byte: 1 for true, 0 for false.
        parcel.writeByte((byte) (isUseSystem ? 1 : 0));
    }
}
