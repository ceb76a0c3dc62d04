package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a map from a download URL to a local file path, so the map can be kept in saved state.
 */
public class FileUpdatePathModel implements Parcelable {
  private Map<String, String> updatePath;

  public Map<String, String> getUpdatePath() {
    return updatePath;
  }

  public void setUpdatePath(Map<String, String> updatePath) {
    this.updatePath = updatePath;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Format is an entry count followed by alternating key and value strings.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.updatePath.size());
    for (Map.Entry<String, String> entry : this.updatePath.entrySet()) {
      dest.writeString(entry.getKey());
      dest.writeString(entry.getValue());
    }
  }

  public FileUpdatePathModel() {
  }

  protected FileUpdatePathModel(Parcel in) {
    int updatePathSize = in.readInt();
    this.updatePath = new HashMap<String, String>(updatePathSize);
    for (int i = 0; i < updatePathSize; i++) {
      String key = in.readString();
      String value = in.readString();
      this.updatePath.put(key, value);
    }
  }

  public static final Parcelable.Creator<FileUpdatePathModel> CREATOR = new Creator<FileUpdatePathModel>() {
    @Override
    public FileUpdatePathModel createFromParcel(Parcel source) {
      return new FileUpdatePathModel(source);
    }

    @Override
    public FileUpdatePathModel[] newArray(int size) {
      return new FileUpdatePathModel[size];
    }
  };
}
