// Stand-in for the welvarex liveness UI SDK's session builder (com.welvarex.ui, not served here):
// keeps the options of one detection session for LFLivenessManager.startDetect.
package com.welvarex.ui;

import android.content.Context;

import com.welvarex.ui.enums.LFLivenessComplexity;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.enums.LFLivenessOutputType;
import com.welvarex.ui.enums.VideoType;

import java.util.ArrayList;

public class LFLivenessBuilder {

    final Context context;
    String token;
    ArrayList<LFLivenessMotion> motionList;
    LFLivenessComplexity complexity;
    LFLivenessOutputType outputType;
    VideoType videoType;
    boolean openSound;
    int verifyTimeOut;
    boolean debug;
    String verifyTokenUrl;

    public LFLivenessBuilder(Context context) {
        this.context = context;
    }

    public LFLivenessBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public LFLivenessBuilder setMotionList(ArrayList<LFLivenessMotion> motionList) {
        this.motionList = motionList;
        return this;
    }

    public LFLivenessBuilder setComplexity(LFLivenessComplexity complexity) {
        this.complexity = complexity;
        return this;
    }

    public LFLivenessBuilder setOutputType(LFLivenessOutputType outputType) {
        this.outputType = outputType;
        return this;
    }

    public LFLivenessBuilder setVideoType(VideoType videoType) {
        this.videoType = videoType;
        return this;
    }

    public LFLivenessBuilder setOpenSound(boolean openSound) {
        this.openSound = openSound;
        return this;
    }

    public LFLivenessBuilder setVerifyTimeOut(int verifyTimeOut) {
        this.verifyTimeOut = verifyTimeOut;
        return this;
    }

    public LFLivenessBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public LFLivenessBuilder setVerifyTokenUrl(String verifyTokenUrl) {
        this.verifyTokenUrl = verifyTokenUrl;
        return this;
    }
}
