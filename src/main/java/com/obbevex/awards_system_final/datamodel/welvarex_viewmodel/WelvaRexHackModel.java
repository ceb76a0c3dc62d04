/*
 * Holds a response of a code string, a message, an integer charge, a nested
 * WelvaRexHackResultsModel and a trace id, and carries it through Android Parcels. writeToParcel
 * stores the nested model with writeParcelable, which also records its class, and the Parcel
 * constructor reads it back with readParcelable at the same position. Both sides must therefore
 * keep the same five-step order. equals and hashCode cover all five fields and rely on the nested
 * model's own methods for data.
 */
package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class WelvaRexHackModel implements Parcelable {

	private String                   code;
	private String                   msg;
	private int                      charge;
	/**
	 * May be null: writeParcelable and readParcelable carry a null through, equals and hashCode
	 * check for it, and toString prints it as "null".
	 */
	private WelvaRexHackResultsModel data;
	private String                   trace_id;

	protected WelvaRexHackModel(Parcel in) {
		code = in.readString();
		msg = in.readString();
		charge = in.readInt();
		// readParcelable needs a class loader that can find WelvaRexHackResultsModel. A null
		// written by writeParcelable reads back as null.
		data = in.readParcelable(WelvaRexHackResultsModel.class.getClassLoader());
		trace_id = in.readString();
	}

	public static final Creator<WelvaRexHackModel> CREATOR = new Creator<WelvaRexHackModel>() {
		@Override
		public WelvaRexHackModel createFromParcel(Parcel in) {
			return new WelvaRexHackModel(in);
		}

		@Override
		public WelvaRexHackModel[] newArray(int size) {
			return new WelvaRexHackModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(msg);
		dest.writeInt(charge);
		// The caller's flags are passed down so the nested model is written under the same write
		// flags as this object.
		dest.writeParcelable(data, flags);
		dest.writeString(trace_id);
	}

	@Override
	public boolean equals(Object o) {
		if(this==o) return true; if(!(o instanceof WelvaRexHackModel)) return false;

		WelvaRexHackModel that=(WelvaRexHackModel) o;

		// The nested data is compared through WelvaRexHackResultsModel.equals, which means by
		// score.
		if(getCharge()!=that.getCharge()) return false; if(getCode()!=null?!getCode().equals(that.getCode()):that.getCode()!=null) return false; if(getMsg()!=null?!getMsg().equals(that.getMsg()):that.getMsg()!=null) return false; if(getData()!=null?!getData().equals(that.getData()):that.getData()!=null) return false; return getTrace_id()!=null?getTrace_id().equals(that.getTrace_id()):that.getTrace_id()==null;
	}

	@Override
	public int hashCode() {
		// The hash starts from code's hash, or 0 when code is null. data contributes its
		// score-based hash, so two responses that differ only in score usually hash apart.
		int result=getCode()!=null?getCode().hashCode():0; result=31*result+(getMsg()!=null?getMsg().hashCode():0); result=31*result+getCharge(); result=31*result+(getData()!=null?getData().hashCode():0); result=31*result+(getTrace_id()!=null?getTrace_id().hashCode():0); return result;
	}

	@Override
	public String toString() {
		return "WelvaRexHackModel{"+"code='"+code+'\''+", msg='"+msg+'\''+", charge="+charge+", data="+data+", trace_id='"+trace_id+'\''+'}';
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCharge() {
		return charge;
	}

	public void setCharge(int charge) {
		this.charge = charge;
	}

	public WelvaRexHackResultsModel getData() {
		return data;
	}

	public void setData(WelvaRexHackResultsModel data) {
		this.data = data;
	}

	public String getTrace_id() {
		return trace_id;
	}

	public void setTrace_id(String trace_id) {
		this.trace_id = trace_id;
	}
}
