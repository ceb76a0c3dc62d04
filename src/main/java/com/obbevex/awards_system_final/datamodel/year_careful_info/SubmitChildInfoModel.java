/*
 * Holds one child's record as eight nullable strings, with value-based equals and hashCode over
 * all eight fields so that duplicate entries compare equal in collections. It is Parcelable:
 * writeToParcel and the protected Parcel constructor, reached through CREATOR, use the same field
 * order.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子女信息
 */
public class SubmitChildInfoModel implements Parcelable {
    /**
     * No initializers, so every field is null on an object built with the no-arg constructor;
     * equals and hashCode treat two nulls as matching.
     */
    private String Name;//姓名
    private String Sex;//性别
    private String Birthday;//出生日期
    private String DeathTime;//死亡时间
    private String Relations;//抚养人的关系
    private String Disabilevel;//残疾等级
    private String Physicalco;//残疾程度
    private String IDCardNo;//身份证号码

    /**
     * Android requires this public static CREATOR; createFromParcel delegates to the Parcel
     * constructor, and newArray returns null-filled slots.
     */
    public static final Creator<SubmitChildInfoModel> CREATOR = new Creator<SubmitChildInfoModel>() {
        @Override
        public SubmitChildInfoModel createFromParcel(Parcel in) {
            return new SubmitChildInfoModel(in);
        }

        @Override
        public SubmitChildInfoModel[] newArray(int size) {
            return new SubmitChildInfoModel[size];
        }
    };

    /**
     * Identity short-circuits to true. instanceof rejects null and unrelated types but accepts
     * subclasses.
     */
    @Override
    public boolean equals(Object obj) {
        if (this==obj){
            return true;
        }
        if (!(obj instanceof SubmitChildInfoModel)){
            return false;
        }
        boolean flag=true;
        SubmitChildInfoModel subobj=(SubmitChildInfoModel) obj;
        // For each field, if this side is non-null it compares with equals; otherwise the other
        // side must also be null. Any mismatch returns false at once. For example, Name "A"
        // against null gives "A".equals(null), which is false, so the objects are not equal.
        if ((this.getName()!=null?!this.getName().equals(subobj.getName()):subobj.getName()!=null) ||
                (this.getSex()!=null?!this.getSex().equals(subobj.getSex()):subobj.getSex()!=null) ||
        (this.Birthday!=null?!this.Birthday.equals(subobj.getBirthday()):subobj.getBirthday()!=null) ||
                (this.DeathTime!=null?!this.DeathTime.equals(subobj.getDeathTime()):subobj.getDeathTime()!=null) ||
                (this.Relations!=null?!this.Relations.equals(subobj.getRelations()):subobj.getRelations()!=null) ||
                (this.Disabilevel!=null?!this.Disabilevel.equals(subobj.getDisabilevel()):subobj.getDisabilevel()!=null) ||
                (this.Physicalco!=null?!this.Physicalco.equals(subobj.getPhysicalco()):subobj.getPhysicalco()!=null) ||
                (this.IDCardNo!=null?!this.IDCardNo.equals(subobj.getIDCardNo()):subobj.getIDCardNo()!=null)){
            return false;
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // Folds the same eight fields, in the same order, with multiplier 31, and a null
        // contributes 0, so equal objects get equal hashes. Example: if only IDCardNo is set,
        // every earlier term is 0, so the result equals IDCardNo.hashCode(). Fields are mutable,
        // so changing one after insertion into a HashSet changes the hash.
        return ((((((((this.getName() != null ? this.getName().hashCode() : 0)
                *31+(this.getSex()!=null?this.getSex().hashCode():0))
                *31+(this.getBirthday()!=null?this.getBirthday().hashCode():0))
                *31+(this.getDeathTime()!=null?this.getDeathTime().hashCode():0))
                *31+(this.getRelations()!=null?this.getRelations().hashCode():0))
                *31+(this.getDisabilevel()!=null?this.getDisabilevel().hashCode():0))
                *31+(this.getPhysicalco()!=null?this.getPhysicalco().hashCode():0))
                *31+(this.getIDCardNo()!=null?this.getIDCardNo().hashCode():0));
    }

    /**
     * Reads in the same order writeToParcel writes; a null written for a field comes back as null.
     */
    protected SubmitChildInfoModel(Parcel in) {
        this.Name = in.readString();
        this.Sex = in.readString();
        this.Birthday = in.readString();
        this.DeathTime = in.readString();
        this.Relations = in.readString();
        this.Disabilevel = in.readString();
        this.Physicalco = in.readString();
        this.IDCardNo = in.readString();
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getDeathTime() {
        return DeathTime;
    }

    public String getDisabilevel() {
        return Disabilevel;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public String getName() {
        return Name;
    }

    public String getPhysicalco() {
        return Physicalco;
    }

    public String getRelations() {
        return Relations;
    }

    public String getSex() {
        return Sex;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public void setDeathTime(String deathTime) {
        DeathTime = deathTime;
    }

    public void setDisabilevel(String disabilevel) {
        Disabilevel = disabilevel;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhysicalco(String physicalco) {
        Physicalco = physicalco;
    }

    public void setRelations(String relations) {
        Relations = relations;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    @Override
    public String toString() {
        return "SubmitChildInfoModel{" +
                "Name='" + Name + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Birthday='" + Birthday + '\'' +
                ", DeathTime='" + DeathTime + '\'' +
                ", Relations='" + Relations + '\'' +
                ", Disabilevel='" + Disabilevel + '\'' +
                ", Physicalco='" + Physicalco + '\'' +
                ", IDCardNo='" + IDCardNo + '\'' +
                '}';
    }

    public SubmitChildInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field, since the parcel carries
     * no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Sex);
        dest.writeString(Birthday);
        dest.writeString(DeathTime);
        dest.writeString(Relations);
        dest.writeString(Disabilevel);
        dest.writeString(Physicalco);
        dest.writeString(IDCardNo);
    }
}
