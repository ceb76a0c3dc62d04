/*
 * Groups a list of UserPolicyModel under an area code and area name, with value equality over all
 * three and parceling that nests each list element. equals and hashCode defer to ArrayList, which
 * uses UserPolicyModel's own equals and hashCode element by element in list order. Two lists
 * holding the same models in another order are therefore unequal. writeToParcel and the protected
 * Parcel constructor must keep the same order: the two strings, then the typed list.
 */
package com.obbevex.awards_system_final.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserPolicyListModel implements Parcelable {

    private String areaCode;
    private String areaName;
    private ArrayList<UserPolicyModel> policyModels;

    /**
     * Stores the caller's list reference as is, and the getter returns that same reference. Later
     * changes to that list show up in this model, its equals result and its hash.
     */
    public UserPolicyListModel(String areaCode, String areaName,
                               ArrayList<UserPolicyModel> policyModels) {
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.policyModels = policyModels;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public ArrayList<UserPolicyModel> getPolicyModels() {
        return policyModels;
    }

    public void setPolicyModels(ArrayList<UserPolicyModel> policyModels) {
        this.policyModels = policyModels;
    }

    @Override
    public String toString() {
        return "UserPolicyListModel{" +
                "areaCode='" + areaCode + '\'' +
                ", areaName='" + areaName + '\'' +
                ", policyModels=" + policyModels +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserPolicyListModel)) return false;

        UserPolicyListModel that = (UserPolicyListModel) o;

        if (getAreaCode() != null ? !getAreaCode().equals(that.getAreaCode()) : that.getAreaCode() != null)
            return false;
        if (getAreaName() != null ? !getAreaName().equals(that.getAreaName()) : that.getAreaName() != null)
            return false;
        return getPolicyModels() != null ? getPolicyModels().equals(that.getPolicyModels()) : that.getPolicyModels() == null;
    }

    @Override
    public int hashCode() {
        int result = getAreaCode() != null ? getAreaCode().hashCode() : 0;
        result = 31 * result + (getAreaName() != null ? getAreaName().hashCode() : 0);
        result = 31 * result + (getPolicyModels() != null ? getPolicyModels().hashCode() : 0);
        // Each step is 31 times the previous result plus the next field's hash, with null counting
        // as 0; all three fields null hash to 0.
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.areaCode);
        dest.writeString(this.areaName);
        dest.writeTypedList(this.policyModels);
    }

    protected UserPolicyListModel(Parcel in) {
        this.areaCode = in.readString();
        this.areaName = in.readString();
        // A null list, written as -1, comes back as null, not as an empty ArrayList.
        this.policyModels = in.createTypedArrayList(UserPolicyModel.CREATOR);
    }

    public static final Parcelable.Creator<UserPolicyListModel> CREATOR = new Parcelable.Creator
            <UserPolicyListModel>() {
        @Override
        public UserPolicyListModel createFromParcel(Parcel source) {return new UserPolicyListModel
                (source);}

        @Override
        public UserPolicyListModel[] newArray(int size) {return new UserPolicyListModel[size];}
    };
}
