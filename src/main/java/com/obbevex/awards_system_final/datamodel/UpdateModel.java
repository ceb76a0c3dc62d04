/*
 * A Parcelable update-check result: change notes, an APK checksum string, a download URL, version
 * code and name, APK size and an update status. Its only declared constructor is the private
 * Parcel one, so a caller holding an instance changes its fields through the setters.
 * writeToParcel and that constructor move the seven values in one fixed order.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 检查更新成功返回
 */
public class UpdateModel implements Parcelable {

    private String ModifyContent;
    private String ApkMd5;
    private String DownloadUrl;
    private String VersionCode;
    /**
     * ApkSize is an int while VersionCode and UpdateStatus are Strings; each travels in the parcel
     * in its own type.
     */
    private int ApkSize;
    private String VersionName;
    private String UpdateStatus;

    public String getApkMd5() {
        return ApkMd5;
    }

    public int getApkSize() {
        return ApkSize;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public String getModifyContent() {
        return ModifyContent;
    }

    public String getUpdateStatus() {
        return UpdateStatus;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setApkMd5(String apkMd5) {
        ApkMd5 = apkMd5;
    }

    public void setApkSize(int apkSize) {
        ApkSize = apkSize;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public void setModifyContent(String modifyContent) {
        ModifyContent = modifyContent;
    }

    public void setUpdateStatus(String updateStatus) {
        UpdateStatus = updateStatus;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values are written in this exact order, and the Parcel constructor reads them in
        // the same order. ApkSize in the fifth slot uses writeInt, so moving any line on only one
        // side misaligns every later field.
        dest.writeString(this.ModifyContent);
        dest.writeString(this.ApkMd5);
        dest.writeString(this.DownloadUrl);
        dest.writeString(this.VersionCode);
        dest.writeInt(this.ApkSize);
        dest.writeString(this.VersionName);
        dest.writeString(this.UpdateStatus);
    }

    /**
     * Private and reached through CREATOR.createFromParcel; a null string written earlier is read
     * back as null.
     */
    private UpdateModel(Parcel in) {
        this.ModifyContent = in.readString();
        this.ApkMd5 = in.readString();
        this.DownloadUrl = in.readString();
        this.VersionCode = in.readString();
        this.ApkSize = in.readInt();
        this.VersionName = in.readString();
        this.UpdateStatus = in.readString();
    }

    public static final Creator<UpdateModel> CREATOR = new Creator<UpdateModel>() {
        @Override
        public UpdateModel createFromParcel(Parcel source) {
            return new UpdateModel(source);
        }

        @Override
        public UpdateModel[] newArray(int size) {
            return new UpdateModel[size];
        }
    };
}
