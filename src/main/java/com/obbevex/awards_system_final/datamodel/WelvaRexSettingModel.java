package com.obbevex.awards_system_final.datamodel;

/**
 * 地区对应的LinkFace配置（FaceV/GetFaceIdentificModel 返回的message）
 */
public class WelvaRexSettingModel {

    //配置ID，写入调用日志
    private int FaceId;
    //LinkFace应用ID
    private String ApiId;
    //LinkFace应用密钥
    private String ApiSecret;
    //单次调用费用，写入调用日志
    private double Cost;
    //是否开启防Hack检测
    private boolean IsOpenHack;

    public int getFaceId() {
        return FaceId;
    }

    public String getApiId() {
        return ApiId;
    }

    public String getApiSecret() {
        return ApiSecret;
    }

    public double getCost() {
        return Cost;
    }

    public boolean isOpenHack() {
        return IsOpenHack;
    }

    /**
     * The secret is left out, since callers write this text to the log.
     */
    @Override
    public String toString() {
        return "WelvaRexSettingModel{" +
                "FaceId=" + FaceId +
                ", ApiId='" + ApiId + '\'' +
                ", Cost=" + Cost +
                ", IsOpenHack=" + IsOpenHack +
                '}';
    }
}
