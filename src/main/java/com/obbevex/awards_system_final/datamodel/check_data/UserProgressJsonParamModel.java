/*
 * Describes one dynamic parameter entry: an id, a name, a type, a value, required and sort
 * settings, record links, an optional list of drop-down choices and a record flag. It can be built
 * with a seven-argument constructor, which leaves the remaining fields at default values, or
 * rebuilt from a Parcel through CREATOR. writeToParcel and the private Parcel constructor handle
 * the seventeen fields in the same fixed order, so both must change together.
 */
package com.obbevex.awards_system_final.datamodel.check_data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserProgressJsonParamModel implements Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * value into the wrong field.
     */
    private UserProgressJsonParamModel(Parcel in) {
        Id = in.readInt();
        Name = in.readString();
        Type = in.readInt();
        Value = in.readString();
        UserGuid = in.readString();
        SortId = in.readInt();
        IsReq = in.readInt();
        RecordId = in.readInt();
        PrarmId = in.readInt();
        // createStringArrayList returns null when writeStringList was given null, so a missing
        // drop-down list stays null instead of becoming empty.
        DropValue = in.createStringArrayList();
        // A boolean is stored as one byte; any nonzero byte reads back as true, and 0 reads back
        // as false.
        IsRecord = in.readByte() != 0;
        AddTime = in.readString();
        RecordName = in.readString();
        RecordType = in.readString();
        TriggerSelect = in.readString();
        ApplicationRecordId = in.readInt();
        AnnualreviewRecordId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeInt(Type);
        dest.writeString(Value);
        dest.writeString(UserGuid);
        dest.writeInt(SortId);
        dest.writeInt(IsReq);
        dest.writeInt(RecordId);
        dest.writeInt(PrarmId);
        dest.writeStringList(DropValue);
        // IsRecord is encoded as 1 for true and 0 for false, matching the != 0 test on read.
        dest.writeByte((byte) (IsRecord ? 1 : 0));
        dest.writeString(AddTime);
        dest.writeString(RecordName);
        dest.writeString(RecordType);
        dest.writeString(TriggerSelect);
        dest.writeInt(ApplicationRecordId);
        dest.writeInt(AnnualreviewRecordId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR, and UserProgressInfoModel passes it to
     * createTypedArrayList to rebuild its JsonParams list.
     */
    public static final Creator<UserProgressJsonParamModel> CREATOR = new Creator<UserProgressJsonParamModel>() {
        @Override
        public UserProgressJsonParamModel createFromParcel(Parcel in) {
            return new UserProgressJsonParamModel(in);
        }

        @Override
        public UserProgressJsonParamModel[] newArray(int size) {
            return new UserProgressJsonParamModel[size];
        }
    };

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public int getType() {
        return Type;
    }

    public String getValue() {
        return Value;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public int getSortId() {
        return SortId;
    }

    public int getIsReq() {
        return IsReq;
    }

    public int getRecordId() {
        return RecordId;
    }

    public int getPrarmId() {
        return PrarmId;
    }

    /**
     * Returns the stored list reference itself, so edits by the caller change this object's state.
     */
    public List<String> getDropValue() {
        return DropValue;
    }

    public boolean isIsRecord() {
        return IsRecord;
    }

    public String getAddTime() {
        return AddTime;
    }

    public String getRecordName() {
        return RecordName;
    }

    public String getRecordType() {
        return RecordType;
    }

    public String getTriggerSelect() {
        return TriggerSelect;
    }

    public int getApplicationRecordId() {
        return ApplicationRecordId;
    }

    public int getAnnualreviewRecordId() {
        return AnnualreviewRecordId;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setValue(String value) {
        Value = value;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public void setSortId(int sortId) {
        SortId = sortId;
    }

    public void setIsReq(int isReq) {
        IsReq = isReq;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public void setPrarmId(int prarmId) {
        PrarmId = prarmId;
    }

    public void setDropValue(List<String> dropValue) {
        DropValue = dropValue;
    }

    public void setIsRecord(boolean isRecord) {
        IsRecord = isRecord;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public void setRecordName(String recordName) {
        RecordName = recordName;
    }

    public void setRecordType(String recordType) {
        RecordType = recordType;
    }

    public void setTriggerSelect(String triggerSelect) {
        TriggerSelect = triggerSelect;
    }

    public void setApplicationRecordId(int applicationRecordId) {
        ApplicationRecordId = applicationRecordId;
    }

    public void setAnnualreviewRecordId(int annualreviewRecordId) {
        AnnualreviewRecordId = annualreviewRecordId;
    }

    private int Id;//字段id
    private String Name;//字段名称
    private int Type;//字段类型
    private String Value;//字段值
    private String UserGuid;//用户标识Id

    private int SortId;

    private int IsReq;//是否必填

    private int RecordId;
    private int PrarmId;

    /**
     * 下拉列表接口请求数据
     */
    private List<String> DropValue;

    /**
     * True辅导表格|False原始
     */
    private boolean IsRecord;

    private String AddTime;
    private String RecordName;
    private String RecordType;
    private String TriggerSelect;
    private int ApplicationRecordId;
    private int AnnualreviewRecordId;

    /**
     * Sets only the first seven fields; RecordId, PrarmId, ApplicationRecordId and
     * AnnualreviewRecordId stay 0, IsRecord stays false, and DropValue, AddTime, RecordName,
     * RecordType and TriggerSelect stay null until their setters are called.
     */
    public UserProgressJsonParamModel(int id, String name, int type, String value, String userGuid, int sortId, int isReq) {
        Id = id;
        Name = name;
        Type = type;
        Value = value;
        UserGuid = userGuid;
        SortId = sortId;
        IsReq = isReq;
    }
}
