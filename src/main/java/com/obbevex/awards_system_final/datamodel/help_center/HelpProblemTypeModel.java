/*
 * Holds one help-center problem-type record (an ID, a name, a display count, an add time, a
 * deletion flag and an image string) and lets it travel between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel
 * carries no field names, and CREATOR is what the platform calls to rebuild an instance. equals
 * and hashCode both cover all six fields, so two records with the same values behave as the same
 * key in hash-based collections.
 */
package com.obbevex.awards_system_final.datamodel.help_center;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpProblemTypeModel implements Parcelable {

	private int    ID;
	private String Name;
	private int    ShowNum;
	private String AddTime;
	private boolean IsDel;
	private String TypeImg;

	/**
	 * The only constructor reads the fields back in exactly the order writeToParcel writes them;
	 * reordering one side without the other would misread every later value.
	 */
	protected HelpProblemTypeModel(Parcel in) {
		ID = in.readInt();
		Name = in.readString();
		ShowNum = in.readInt();
		AddTime = in.readString();
		// The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
		// back as true.
		IsDel = in.readByte() != 0;
		TypeImg = in.readString();
	}

	public static final Creator<HelpProblemTypeModel> CREATOR = new Creator<HelpProblemTypeModel>() {
		@Override
		public HelpProblemTypeModel createFromParcel(Parcel in) {
			return new HelpProblemTypeModel(in);
		}

		@Override
		public HelpProblemTypeModel[] newArray(int size) {
			return new HelpProblemTypeModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeString(Name);
		dest.writeInt(ShowNum);
		dest.writeString(AddTime);
		dest.writeByte((byte) (IsDel ? 1 : 0));
		dest.writeString(TypeImg);
	}

	@Override
	public boolean equals(Object o) {
		if(this==o) return true; if(!(o instanceof HelpProblemTypeModel)) return false;

		HelpProblemTypeModel that=(HelpProblemTypeModel) o;

		// Ints and the flag are compared first, then each string, where a null string matches only
		// another null.
		if(getID()!=that.getID()) return false; if(getShowNum()!=that.getShowNum()) return false; if(IsDel!=that.IsDel) return false; if(getName()!=null?!getName().equals(that.getName()):that.getName()!=null) return false; if(getAddTime()!=null?!getAddTime().equals(that.getAddTime()):that.getAddTime()!=null) return false; return getTypeImg()!=null?getTypeImg().equals(that.getTypeImg()):that.getTypeImg()==null;
	}

	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier hash over the same fields that equals checks, with null
		// strings adding 0; for ID 1, ShowNum 2, IsDel false and all strings null it gives 1, 31,
		// 963, 29853, 925443 and finally 28688733.
		int result=getID(); result=31*result+(getName()!=null?getName().hashCode():0); result=31*result+getShowNum(); result=31*result+(getAddTime()!=null?getAddTime().hashCode():0); result=31*result+(IsDel?1:0); result=31*result+(getTypeImg()!=null?getTypeImg().hashCode():0); return result;
	}

	@Override
	public String toString() {
		return "HelpProblemTypeModel{"+"ID="+ID+", Name='"+Name+'\''+", ShowNum="+ShowNum+", AddTime='"+AddTime+'\''+", IsDel="+IsDel+", TypeImg='"+TypeImg+'\''+'}';
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getShowNum() {
		return ShowNum;
	}

	public void setShowNum(int showNum) {
		ShowNum = showNum;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public boolean isIsDel() {
		return IsDel;
	}

	public void setIsDel(boolean IsDel) {
		this.IsDel = IsDel;
	}

	public String getTypeImg() {
		return TypeImg;
	}

	public void setTypeImg(String typeImg) {
		TypeImg = typeImg;
	}
}
