/*
 * Public static final constants for the liveness utilities: extra keys for parameters, three float
 * ratios between zero and one, and the message shown when camera permission is refused.
 */
package com.obbevex.awards_system_final.utils.link_face_utils;

public class Constants {
    /**传入参数的key值**/
    public static final String OUTTYPE = "outType";
    public static final String COMPLEXITY = "complexity";
    public static final String EXTRA_MOTION = "cn.welvarex.liveness.motion";

    public static final float SURFACE_RATIO = 0.7f;
    public static final float WIDTH_SPACE_RATIO = 0.33f;
    public static final float HEIGHT_RATIO = 0.1f;

    /**相机权限未获得**/
    public static final String ERROR_CAMERA_REFUSE = "相机权限未获得";
}
