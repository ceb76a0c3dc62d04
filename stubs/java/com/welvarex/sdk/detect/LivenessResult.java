// Stand-in for the welvarex liveness SDK's detection result (com.welvarex.sdk, not served here):
// an error code (1000 means success), its message and the captured frames.
package com.welvarex.sdk.detect;

import com.welvarex.sdk.bean.LivenessFrame;

import java.util.ArrayList;

public class LivenessResult {

    private final int errorCode;
    private final String errorMsg;
    private final ArrayList<LivenessFrame> frameArrayList;

    public LivenessResult(int errorCode, String errorMsg, ArrayList<LivenessFrame> frameArrayList) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.frameArrayList = frameArrayList;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ArrayList<LivenessFrame> getFrameArrayList() {
        return frameArrayList;
    }
}
