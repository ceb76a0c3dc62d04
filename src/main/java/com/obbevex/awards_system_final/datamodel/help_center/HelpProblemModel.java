/*
 * Pairs one problem type object with the list of common-problem entries under it, and serves as
 * the element type of HelpCenterModel's problem list. The type object is parceled with
 * writeParcelable and readParcelable. The list is parceled with writeTypedList and
 * createTypedArrayList through HelpProblemListModel.CREATOR, type first in both directions. equals
 * and hashCode combine both fields with null handling.
 */
package com.obbevex.awards_system_final.datamodel.help_center;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 功能：常见问题外部对象
 */
public class HelpProblemModel implements Parcelable {

    private HelpProblemTypeModel CommonProblemTypeModel;
    private List<HelpProblemListModel> CommonProblemList;


    protected HelpProblemModel(Parcel in) {
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored; an object written as null comes back as null.
        CommonProblemTypeModel = in.readParcelable(HelpProblemTypeModel.class.getClassLoader());
        CommonProblemList = in.createTypedArrayList(HelpProblemListModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed on so the nested object is written under the same flags as this one.
        dest.writeParcelable(CommonProblemTypeModel, flags);
        // writeTypedList writes each entry through its own writeToParcel without class names, so
        // the constructor must supply HelpProblemListModel.CREATOR.
        dest.writeTypedList(CommonProblemList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HelpProblemModel> CREATOR = new Creator<HelpProblemModel>() {
        @Override
        public HelpProblemModel createFromParcel(Parcel in) {
            return new HelpProblemModel(in);
        }

        @Override
        public HelpProblemModel[] newArray(int size) {
            return new HelpProblemModel[size];
        }
    };

    public List<HelpProblemListModel> getCommonProblemList() {
        return CommonProblemList;
    }

    public HelpProblemTypeModel getCommonProblemTypeModel() {
        return CommonProblemTypeModel;
    }

    public void setCommonProblemList(List<HelpProblemListModel> commonProblemList) {
        CommonProblemList = commonProblemList;
    }

    public void setCommonProblemTypeModel(HelpProblemTypeModel commonProblemTypeModel) {
        CommonProblemTypeModel = commonProblemTypeModel;
    }

    @Override
    public String toString() {
        return "HelpProblemModel{" +
                "CommonProblemTypeModel=" + CommonProblemTypeModel +
                ", CommonProblemList=" + CommonProblemList +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HelpProblemModel)) return false;

        HelpProblemModel that = (HelpProblemModel) o;

        // Two null type objects count as equal; otherwise the result depends on
        // HelpProblemTypeModel.equals.
        if (getCommonProblemTypeModel() != null ? !getCommonProblemTypeModel().equals(that.getCommonProblemTypeModel()) : that.getCommonProblemTypeModel() != null)
            return false;
        return getCommonProblemList() != null ? getCommonProblemList().equals(that.getCommonProblemList()) : that.getCommonProblemList() == null;
    }

    @Override
    public int hashCode() {
        // A null field adds 0; the list part is then added after multiplying by 31.
        int result = getCommonProblemTypeModel() != null ? getCommonProblemTypeModel().hashCode() : 0;
        result = 31 * result + (getCommonProblemList() != null ? getCommonProblemList().hashCode() : 0);
        return result;
    }
}
