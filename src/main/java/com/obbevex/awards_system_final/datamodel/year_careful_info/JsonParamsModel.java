/*
 * Holds the description of one form field (its kind, required flag, sort position, id, label,
 * dropdown choices, length cap, note and entered value) and moves it between Android components
 * through a Parcel. writeToParcel and the Parcel constructor must handle the same eleven fields in
 * the same order, and CREATOR connects that constructor to the platform's unmarshalling. equals
 * and hashCode compare the same eleven fields, including the mutable isCompleteDataHint flag, so
 * every setter can change both results.
 */
package com.obbevex.awards_system_final.datamodel.year_careful_info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JsonParamsModel implements Parcelable {
    private String Value;//选择框内容（联动下拉框不会返回）
    private int Type;
    private int IsReq;//是否必填，1是必填，0非必填
    private int SortId;//序号
    private int PrarmId;//字段ID
    private String Name;//显示名称
    private List<String> DropValue;//下拉框内的内容（联动下拉框不会返回）
    private int TextLength;//文本框最大可输字数
    private String Explain;//注释内容
    private int TextType;//联动菜单类型
    /**
     * It is the only field here with an explicit initial value, so a new instance reports no data
     * set until setCompleteDataHint(true) is called.
     */
    private boolean isCompleteDataHint = false;//是否已经设置了数据

    /**
     * Leaves every string and DropValue null and every int at 0. equals and hashCode treat these
     * as ordinary values.
     */
    public JsonParamsModel(){}

    @Override
    public boolean equals(Object o) {
        // Fields are checked one by one, primitives first, and the method returns false at the
        // first mismatch. instanceof lets a subclass instance compare equal to a base instance.
        if (this == o) return true;
        if (!(o instanceof JsonParamsModel)) return false;
        JsonParamsModel that = (JsonParamsModel) o;
        if (getType() != that.getType()) return false;
        if (getIsReq() != that.getIsReq()) return false;
        if (getSortId() != that.getSortId()) return false;
        if (getPrarmId() != that.getPrarmId()) return false;
        if (getTextLength() != that.getTextLength()) return false;
        if (getTextType() != that.getTextType()) return false;
        if (isCompleteDataHint() != that.isCompleteDataHint()) return false;
        // This null-safe pattern makes two null values equal, while null and "" stay different.
        if (getValue() != null ? !getValue().equals(that.getValue()) : that.getValue() != null)
            return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        // List.equals matches only the same strings in the same order, so ["a","b"] and ["b","a"]
        // differ.
        if (getDropValue() != null ? !getDropValue().equals(that.getDropValue()) : that.getDropValue() != null)
            return false;
        return getExplain() != null ? getExplain().equals(that.getExplain()) : that.getExplain() == null;
    }

    public List<String> getDropValue() {
        return DropValue;
    }

    public String getExplain() {
        return Explain;
    }

    public int getIsReq() {
        return IsReq;
    }

    public String getName() {
        return Name;
    }

    public int getPrarmId() {
        return PrarmId;
    }

    public int getSortId() {
        return SortId;
    }

    public int getTextLength() {
        return TextLength;
    }

    public int getTextType() {
        return TextType;
    }

    public int getType() {
        return Type;
    }

    public String getValue() {
        return Value;
    }

    @Override
    public int hashCode() {
        // Folds the same fields equals uses with the usual multiplier of 31. Null references add 0
        // and the boolean adds 1 or 0. Example: if every field is null, zero or false except Type
        // = 2, the result is 0, then 2, then it is multiplied by 31 once for each of the nine
        // later fields, giving 2·31^9 with int wraparound.
        int result = getValue() != null ? getValue().hashCode() : 0;
        result = 31 * result + getType();
        result = 31 * result + getIsReq();
        result = 31 * result + getSortId();
        result = 31 * result + getPrarmId();
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getDropValue() != null ? getDropValue().hashCode() : 0);
        result = 31 * result + getTextLength();
        result = 31 * result + (getExplain() != null ? getExplain().hashCode() : 0);
        result = 31 * result + getTextType();
        result = 31 * result + (isCompleteDataHint() ? 1 : 0);
        return result;
    }

    public boolean isCompleteDataHint() {
        return isCompleteDataHint;
    }

    /**
     * The hash depends on this flag, so flipping it on an instance held in a HashSet or used as a
     * HashMap key makes later lookups miss it unless the object is removed first and added again
     * after the change.
     */
    public void setCompleteDataHint(boolean completeDataHint) {
        isCompleteDataHint = completeDataHint;
    }

    public void setDropValue(List<String> dropValue) {
        // Keeps the caller's list reference itself, so later edits to that list show up here and
        // in equals and hashCode.
        DropValue = dropValue;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }

    public void setIsReq(int isReq) {
        IsReq = isReq;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPrarmId(int prarmId) {
        PrarmId = prarmId;
    }

    public void setSortId(int sortId) {
        SortId = sortId;
    }

    public void setTextLength(int textLength) {
        TextLength = textLength;
    }

    public void setTextType(int textType) {
        TextType = textType;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    public String toString() {
        return "JsonParamsModel{" +
                "Value='" + Value + '\'' +
                ", Type=" + Type +
                ", IsReq=" + IsReq +
                ", SortId=" + SortId +
                ", PrarmId=" + PrarmId +
                ", Name='" + Name + '\'' +
                ", DropValue=" + DropValue +
                ", TextLength=" + TextLength +
                ", Explain='" + Explain + '\'' +
                ", TextType=" + TextType +
                ", isCompleteDataHint=" + isCompleteDataHint +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format that the Parcel constructor reads back field for
        // field.
        dest.writeString(this.Value);
        dest.writeInt(this.Type);
        dest.writeInt(this.IsReq);
        dest.writeInt(this.SortId);
        dest.writeInt(this.PrarmId);
        dest.writeString(this.Name);
        // Writes the list length before the strings, or -1 for a null list. createStringArrayList
        // reads that length back and returns null for -1.
        dest.writeStringList(this.DropValue);
        dest.writeInt(this.TextLength);
        dest.writeString(this.Explain);
        dest.writeInt(this.TextType);
        // The boolean is written as a single byte, 1 or 0.
        dest.writeByte(this.isCompleteDataHint ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two reads of the same type
     * would silently move values into the wrong fields, and swapping reads of different types
     * would misread the rest of the parcel.
     */
    protected JsonParamsModel(Parcel in) {
        this.Value = in.readString();
        this.Type = in.readInt();
        this.IsReq = in.readInt();
        this.SortId = in.readInt();
        this.PrarmId = in.readInt();
        this.Name = in.readString();
        this.DropValue = in.createStringArrayList();
        this.TextLength = in.readInt();
        this.Explain = in.readString();
        this.TextType = in.readInt();
        // Any nonzero byte becomes true, which matches the 1 or 0 written above.
        this.isCompleteDataHint = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name when unparceling. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<JsonParamsModel> CREATOR = new Creator<JsonParamsModel>() {
        @Override
        public JsonParamsModel createFromParcel(Parcel source) {
            return new JsonParamsModel(source);
        }

        @Override
        public JsonParamsModel[] newArray(int size) {
            return new JsonParamsModel[size];
        }
    };
}
