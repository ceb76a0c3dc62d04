/*
 * Holds one child's record as plain mutable fields and moves it between Android components through
 * a Parcel. writeToParcel and the protected Parcel constructor are a pair that must write and read
 * the same twelve values in the same order. CREATOR is the entry point the platform calls to
 * rebuild an instance. equals and hashCode cover every field, so two records match only when all
 * twelve values agree, including both ids and the hint flag.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

/**
* 功能：保存儿童信息数据类
*/

public class ChildInfoModel implements Parcelable {
    private String Name = "";//1.儿童姓名
    private int Sex = -1;//2.性别
    private String Birthday = "";//3.儿童出生年月日
    private String DeathTime = "";//4.儿童死亡时间
    private int Relations = -1;//5.儿童与父母关系
    private int Disabilevel = 0;//6.残疾等级
    private int Physicalco = 0;//7.身体状况
    private String IDCardNo = "";//8.身份证号
    /**
     * RecordId, Id and UserGuid have no initializer, so a new instance holds 0, 0 and null, while
     * the String fields above start empty and Sex and Relations start at -1.
     */
    private int RecordId;

    private String UserGuid;  //用户唯一编码
    private int Id;
    /**
     * Carried through equals, hashCode and the parcel like the data fields, so toggling it makes
     * an otherwise identical record unequal.
     */
    private boolean isCompleteDataHint = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChildInfoModel)) return false;

        ChildInfoModel that = (ChildInfoModel) o;

        if (getSex() != that.getSex()) return false;
        if (getRelations() != that.getRelations()) return false;
        if (getDisabilevel() != that.getDisabilevel()) return false;
        if (getPhysicalco() != that.getPhysicalco()) return false;
        if (getRecordId() != that.getRecordId()) return false;
        if (getId() != that.getId()) return false;
        if (isCompleteDataHint() != that.isCompleteDataHint()) return false;
        // Null-safe comparison: two null names count as equal, and a null on only one side makes
        // the records unequal. Setters and readString can both leave these fields null even though
        // they start as "".
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getBirthday() != null ? !getBirthday().equals(that.getBirthday()) : that.getBirthday() != null)
            return false;
        if (getDeathTime() != null ? !getDeathTime().equals(that.getDeathTime()) : that.getDeathTime() != null)
            return false;
        if (getIDCardNo() != null ? !getIDCardNo().equals(that.getIDCardNo()) : that.getIDCardNo() != null)
            return false;
        return getUserGuid() != null ? getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() == null;

    }

    public String getBirthday() {
        return Birthday;
    }

    public String getDeathTime() {
        return DeathTime;
    }

    public int getDisabilevel() {
        return Disabilevel;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public int getPhysicalco() {
        return Physicalco;
    }

    public int getRecordId() {
        return RecordId;
    }

    public int getRelations() {
        return Relations;
    }

    public int getSex() {
        return Sex;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    /**
     * Mixes exactly the fields equals compares in a multiply-by-31 chain, so equal records always
     * hash equal. For a fresh instance, "" hashes to 0; Sex then gives 31*0 + (-1) = -1, Birthday
     * gives 31*(-1) + 0 = -31, DeathTime gives -961, and so on, with overflow wrapping. Changing
     * any field after the object is stored in a HashSet or used as a HashMap key leaves it filed
     * under the old hash.
     */
    @Override
    public int hashCode() {
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + getSex();
        result = 31 * result + (getBirthday() != null ? getBirthday().hashCode() : 0);
        result = 31 * result + (getDeathTime() != null ? getDeathTime().hashCode() : 0);
        result = 31 * result + getRelations();
        result = 31 * result + getDisabilevel();
        result = 31 * result + getPhysicalco();
        result = 31 * result + (getIDCardNo() != null ? getIDCardNo().hashCode() : 0);
        result = 31 * result + getRecordId();
        result = 31 * result + (getUserGuid() != null ? getUserGuid().hashCode() : 0);
        result = 31 * result + getId();
        result = 31 * result + (isCompleteDataHint() ? 1 : 0);
        return result;
    }

    public boolean isCompleteDataHint() {
        return isCompleteDataHint;
    }

    /**
     * Setters store the value as given with no check; passing null replaces the "" default and is
     * later written to the parcel as null.
     */
    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public void setCompleteDataHint(boolean completeDataHint) {
        isCompleteDataHint = completeDataHint;
    }

    public void setDeathTime(String deathTime) {
        DeathTime = deathTime;
    }

    public void setDisabilevel(int disabilevel) {
        Disabilevel = disabilevel;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhysicalco(int physicalco) {
        Physicalco = physicalco;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public void setRelations(int relations) {
        Relations = relations;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    @Override
    public String toString() {
        return "ChildInfoModel{" +
                "Name='" + Name + '\'' +
                ", Sex=" + Sex +
                ", Birthday='" + Birthday + '\'' +
                ", DeathTime='" + DeathTime + '\'' +
                ", Relations=" + Relations +
                ", Disabilevel=" + Disabilevel +
                ", Physicalco=" + Physicalco +
                ", IDCardNo='" + IDCardNo + '\'' +
                ", RecordId=" + RecordId +
                ", UserGuid='" + UserGuid + '\'' +
                ", Id=" + Id +
                ", isCompleteDataHint=" + isCompleteDataHint +
                '}';
    }

    public ChildInfoModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads of the same type
     * silently puts one value in the other's field, and a type mismatch shifts every later read.
     */
    protected ChildInfoModel(Parcel in) {
        Name = in.readString();
        Sex = in.readInt();
        Birthday = in.readString();
        DeathTime = in.readString();
        Relations = in.readInt();
        Disabilevel = in.readInt();
        Physicalco = in.readInt();
        IDCardNo = in.readString();
        RecordId = in.readInt();
        UserGuid = in.readString();
        Id = in.readInt();
        // The boolean travels as one byte; any nonzero byte reads as true.
        isCompleteDataHint = in.readByte() != 0;
    }

    /**
     * Platform hook that rebuilds instances from parcel bytes through the protected constructor
     * and sizes arrays for typed-array reads.
     */
    public static final Creator<ChildInfoModel> CREATOR = new Creator<ChildInfoModel>() {
        @Override
        public ChildInfoModel createFromParcel(Parcel in) {
            return new ChildInfoModel(in);
        }

        @Override
        public ChildInfoModel[] newArray(int size) {
            return new ChildInfoModel[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted; the field order here is the contract the Parcel constructor relies
     * on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeInt(Sex);
        dest.writeString(Birthday);
        dest.writeString(DeathTime);
        dest.writeInt(Relations);
        dest.writeInt(Disabilevel);
        dest.writeInt(Physicalco);
        dest.writeString(IDCardNo);
        dest.writeInt(RecordId);
        dest.writeString(UserGuid);
        dest.writeInt(Id);
        // true becomes 1 and false becomes 0, matching the != 0 test on read.
        dest.writeByte((byte) (isCompleteDataHint ? 1 : 0));
    }
}
