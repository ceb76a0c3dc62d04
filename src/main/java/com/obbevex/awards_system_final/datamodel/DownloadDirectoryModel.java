/*
 * The name and path given to the constructor are returned unchanged by the two getters, with no
 * checks for null or empty values.
 */
package com.obbevex.awards_system_final.datamodel;

/**
 * 下载文件夹Model：文件夹名称与绝对路径（“返回上一级”的路径为空字符串）
 */
public class DownloadDirectoryModel {
    private String dirName;
    private String dirPath;

    public DownloadDirectoryModel(String dirName, String dirPath) {
        this.dirName = dirName;
        this.dirPath = dirPath;
    }

    public String getDirName() {
        return dirName;
    }

    public String getDirPath() {
        return dirPath;
    }
}
