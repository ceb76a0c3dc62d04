/*
 * Bundles the help center's common problem groups and tutorials into one Parcelable. Each list is
 * written and read as a typed list through its element type's CREATOR, problem groups first, and
 * the constructor must keep that order. equals and hashCode delegate to the lists, so two
 * instances match when both lists hold equal elements in the same order, or when both are null.
 */
package com.obbevex.awards_system_final.datamodel.help_center;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 功能：帮助中心主页：常见问题和使用教程总和
 */
public class HelpCenterModel implements Parcelable {

    private List<HelpProblemModel> ProblemResultList;
    private List<HelpTutorialModel> UseTutoriaList;


    protected HelpCenterModel(Parcel in) {
        // createTypedArrayList returns null when writeTypedList was given null, so a null list
        // stays null after a round trip instead of becoming empty.
        ProblemResultList = in.createTypedArrayList(HelpProblemModel.CREATOR);
        UseTutoriaList = in.createTypedArrayList(HelpTutorialModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores no class names, which is why the constructor must name each
        // element type's CREATOR.
        dest.writeTypedList(ProblemResultList);
        dest.writeTypedList(UseTutoriaList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when it rebuilds a HelpCenterModel from a Parcel.
     */
    public static final Creator<HelpCenterModel> CREATOR = new Creator<HelpCenterModel>() {
        @Override
        public HelpCenterModel createFromParcel(Parcel in) {
            return new HelpCenterModel(in);
        }

        @Override
        public HelpCenterModel[] newArray(int size) {
            return new HelpCenterModel[size];
        }
    };

    public List<HelpProblemModel> getProblemResultList() {
        return ProblemResultList;
    }

    public List<HelpTutorialModel> getUseTutoriaList() {
        return UseTutoriaList;
    }

    public void setProblemResultList(List<HelpProblemModel> problemResultList) {
        ProblemResultList = problemResultList;
    }

    public void setUseTutoriaList(List<HelpTutorialModel> useTutoriaList) {
        UseTutoriaList = useTutoriaList;
    }

    @Override
    public String toString() {
        return "HelpCenterModel{" +
                "ProblemResultList=" + ProblemResultList +
                ", UseTutoriaList=" + UseTutoriaList +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HelpCenterModel)) return false;

        HelpCenterModel that = (HelpCenterModel) o;

        if (getProblemResultList() != null ? !getProblemResultList().equals(that.getProblemResultList()) : that.getProblemResultList() != null)
            return false;
        return getUseTutoriaList() != null ? getUseTutoriaList().equals(that.getUseTutoriaList()) : that.getUseTutoriaList() == null;
    }

    @Override
    public int hashCode() {
        // List.hashCode combines the elements in order, so the same entries in a different order
        // usually give a different hash.
        int result = getProblemResultList() != null ? getProblemResultList().hashCode() : 0;
        result = 31 * result + (getUseTutoriaList() != null ? getUseTutoriaList().hashCode() : 0);
        return result;
    }
}
