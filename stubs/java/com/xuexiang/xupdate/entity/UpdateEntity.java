// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// What the parser reads from the server's answer: is there a new version, and where to get it.
package com.xuexiang.xupdate.entity;

public class UpdateEntity {

    private boolean hasUpdate;
    private boolean force;
    private boolean ignorable;
    private long versionCode;
    private String versionName;
    private String updateContent;
    private String downloadUrl;
    /** Size of the package in KB. */
    private long size;
    private String md5;

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        return this;
    }

    public boolean isForce() {
        return force;
    }

    public UpdateEntity setForce(boolean force) {
        this.force = force;
        return this;
    }

    /**
     * This stub has no setter for this field, so it always stays false and the ignored-version
     * check in UpdateManager never runs. XUpdate's own entity can be marked ignorable through a
     * setter.
     */
    public boolean isIgnorable() {
        return ignorable;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public UpdateEntity setVersionCode(long versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public UpdateEntity setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public long getSize() {
        return size;
    }

    public UpdateEntity setSize(long size) {
        this.size = size;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public UpdateEntity setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    @Override
    public String toString() {
        return "UpdateEntity{hasUpdate=" + hasUpdate + ", force=" + force + ", versionCode=" + versionCode
                + ", versionName=" + versionName + ", downloadUrl=" + downloadUrl + ", size=" + size + "}";
    }
}
