/*
 * Wraps a single double score so it can travel inside a Parcel, either on its own or nested in
 * WelvaRexHackModel. equals uses Double.compare, so NaN equals NaN while 0.0 and -0.0 differ.
 * hashCode hashes the same bit pattern, which keeps the two methods consistent.
 */
package com.obbevex.awards_system_final.datamodel.welvarex_viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class WelvaRexHackResultsModel implements Parcelable {

	private double score;

	protected WelvaRexHackResultsModel(Parcel in) {
		score = in.readDouble();
	}

	public static final Creator<WelvaRexHackResultsModel> CREATOR = new Creator<WelvaRexHackResultsModel>() {
		@Override
		public WelvaRexHackResultsModel createFromParcel(Parcel in) {
			return new WelvaRexHackResultsModel(in);
		}

		@Override
		public WelvaRexHackResultsModel[] newArray(int size) {
			return new WelvaRexHackResultsModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(score);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof WelvaRexHackResultsModel)) return false;

		WelvaRexHackResultsModel that = (WelvaRexHackResultsModel) o;

		return Double.compare(that.getScore(), getScore()) == 0;

	}

	@Override
	public int hashCode() {
		// XOR of the high and low 32 bits folds the 64-bit pattern into an int. For score 1.0 the
		// bits are 0x3FF0000000000000 and the result is 0x3FF00000, or 1072693248.
		long temp = Double.doubleToLongBits(getScore());
		return (int) (temp ^ (temp >>> 32));
	}

	@Override
	public String toString() {
		return "WelvaRexHackResultsModel{" + "score=" + score + '}';
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
}
