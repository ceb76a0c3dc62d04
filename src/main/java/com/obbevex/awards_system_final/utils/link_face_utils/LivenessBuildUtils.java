/*
 * Creates an LFLivenessBuilder with a fixed configuration; only the token, token URL, debug flag
 * and motion list come from the caller. It does not read the values stored by LFSpUtils.
 */
package com.obbevex.awards_system_final.utils.link_face_utils;

import android.content.Context;

import com.welvarex.ui.LFLivenessBuilder;
import com.welvarex.ui.enums.LFLivenessComplexity;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.enums.LFLivenessOutputType;
import com.welvarex.ui.enums.VideoType;

import java.util.ArrayList;

public class LivenessBuildUtils {

    /**
     * 10 * 60 * 1000 evaluates to 600000, which is passed to setVerifyTimeOut.
     */
    private static final int TIME_OUT = 10 * 60 * 1000;

    /**
     * Returns null when context is null, so callers must check the result before using it.
     * Complexity EASY, SINGLE_IMAGE output, VideoType.NO and sound on are always set, whatever has
     * been saved.
     */
    public static LFLivenessBuilder getSettingBuilder(Context context, String tokenUrl, String tokenId, boolean debugMode,
                                                      ArrayList<LFLivenessMotion> motions) {
        if (context == null) return null;
        return new LFLivenessBuilder(context).setToken(tokenId).setMotionList(motions)
                .setComplexity(LFLivenessComplexity.EASY)
                .setOutputType(LFLivenessOutputType.SINGLE_IMAGE)
                .setVideoType(VideoType.NO)
                .setOpenSound(true)
                .setVerifyTimeOut(TIME_OUT)
                .setDebug(debugMode)
                .setVerifyTokenUrl(tokenUrl);
    }
}
