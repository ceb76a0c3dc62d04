/*
 * Stores liveness-detection settings in the private SharedPreferences file named by
 * LF_SP_LIVENESS. The generic get and save helpers accept a SharedPreferences that may be null.
 * The per-setting methods look up that file from a Context and pass it on, so a null Context makes
 * each save do nothing and each read return its default. Writes use apply(), which updates the
 * in-memory value at once and writes to disk in the background. Each setting pairs a save method
 * with a getter whose default is either fixed here or supplied by the caller.
 */
package com.obbevex.awards_system_final.utils.link_face_utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LFSpUtils {
    public static final String LF_SP_LIVENESS = "lf_sp_liveness";
    public static final String LF_OUTPUT_TYPE = "lf_output_type";
    public static final String LF_DETECT_COMPLEXITY = "lf_detect_complexity";
    public static final String LF_USE_PROTO_BUFFER = "lf_use_proto_buffer";
    public static final String LF_USE_RANDOM_SEQUENCE = "lf_use_random_sequence";
    public static final String LF_ACTION_SEQUENCE = "lf_action_sequence";
    public static final String LF_SAVE_ANALYSIS = "lf_save_analysis";
    public static final String LF_MUSIC_TIP_SWITCH = "lf_music_tips_switch";
    public static final String LF_USE_BACK_CAMERA = "lf_use_back_camera";

    /**
     * A null sp returns defaultValue unchanged, as getString and getInt do below.
     */
    public static boolean getBoolean(SharedPreferences sp, String key, boolean defaultValue) {
        if (sp != null) {
            return sp.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static String getString(SharedPreferences sp, String key, String defaultValue) {
        if (sp != null) {
            return sp.getString(key, defaultValue);
        }
        return defaultValue;
    }

    public static int getInt(SharedPreferences sp, String key, int defaultValue) {
        if (sp != null) {
            return sp.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * A null sp skips the write silently, so the caller cannot tell that nothing was stored.
     */
    public static void saveBoolean(SharedPreferences sp, String key, boolean value) {
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static void saveInt(SharedPreferences sp, String key, int value) {
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }
    public static void saveString(SharedPreferences sp, String key, String value) {
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * Returns null for a null context, which the helpers above treat as "use the default" or "skip
     * the write".
     */
    private static SharedPreferences getSharedPreferences(Context context){
        return context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null;
    }

    /**
     * Builds the same lookup inline rather than calling getSharedPreferences, with the same null
     * handling.
     */
    public static void saveUseBackCamera(Context context, boolean use){
        saveBoolean(context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null,
                LF_USE_BACK_CAMERA, use);
    }

    /**
     * The default is true, so the back camera counts as selected until false has been saved.
     */
    public static boolean getUseBackCamera(Context context){
        SharedPreferences sp = context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null;
        return getBoolean(sp, LF_USE_BACK_CAMERA, true);
    }

    public static void saveMusicTipSwitch(Context context, boolean isOpen){
        saveBoolean(context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null,
                LF_MUSIC_TIP_SWITCH, isOpen);
    }

    /**
     * Sound tips are also on by default until switched off.
     */
    public static boolean getMusicTipSwitch(Context context){
        SharedPreferences sp = context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null;
        return getBoolean(sp, LF_MUSIC_TIP_SWITCH, true);
    }

    public static void saveAnalysisSwitch(Context context, boolean isOpen){
        saveBoolean(getSharedPreferences(context), LF_SAVE_ANALYSIS, isOpen);
    }

    /**
     * The default is false, unlike the two switches above.
     */
    public static boolean getAnalysisSwitch(Context context) {
        return getBoolean(getSharedPreferences(context), LF_SAVE_ANALYSIS, false);
    }

    /**
     * Uses the literal key "lf_video_type", which has no constant, so this method and getVideoType
     * must keep the same spelling.
     */
    public static void saveVideoType(Context context, int value) {
        saveInt(context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null,
                "lf_video_type", value);
    }

    /**
     * Returns 1 when nothing has been saved or the context is null.
     */
    public static int getVideoType(Context context) {
        SharedPreferences sp = context != null ? context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE) : null;
        return getInt(sp, "lf_video_type", 1);
    }

    public static void saveOutputType(Context context, String outputType) {
        saveString(getSharedPreferences(context), LF_OUTPUT_TYPE, outputType);
    }

    /**
     * The second argument is only the fallback returned when no value is stored; it is not saved.
     */
    public static String getOutputType(Context context, String outputType) {
        return getString(getSharedPreferences(context), LF_OUTPUT_TYPE, outputType);
    }

    public static void saveComplexity(Context context, String complexity) {
        saveString(getSharedPreferences(context), LF_DETECT_COMPLEXITY, complexity);
    }

    /**
     * Reads the same way as getOutputType, with the caller's complexity as the fallback.
     */
    public static String getComplexity(Context context, String complexity) {
        return getString(getSharedPreferences(context), LF_DETECT_COMPLEXITY, complexity);
    }

    public static void saveProtoBufferSwitch(Context context, boolean useProtoBuffer) {
        saveBoolean(getSharedPreferences(context), LF_USE_PROTO_BUFFER, useProtoBuffer);
    }

    public static boolean getProtoBufferSwitch(Context context) {
        return getBoolean(getSharedPreferences(context), LF_USE_PROTO_BUFFER, false);
    }

    public static void saveUseRandomSequence(Context context, boolean useRandomSequence) {
        saveBoolean(getSharedPreferences(context), LF_USE_RANDOM_SEQUENCE, useRandomSequence);
    }

    public static boolean getUseRandomSequence(Context context) {
        return getBoolean(getSharedPreferences(context), LF_USE_RANDOM_SEQUENCE, false);
    }

    public static void saveActionSequence(Context context, String actionSequence) {
        saveString(getSharedPreferences(context), LF_ACTION_SEQUENCE, actionSequence);
    }

    /**
     * Returns an empty string, not null, when no sequence has been saved.
     */
    public static String getActionSequence(Context context) {
        return getString(getSharedPreferences(context), LF_ACTION_SEQUENCE, "");
    }
}
