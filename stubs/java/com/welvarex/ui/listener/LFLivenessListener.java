// Stand-in for the welvarex liveness UI SDK's result listener (com.welvarex.ui, not served here):
// receives the outcome of one detection session on the main thread.
package com.welvarex.ui.listener;

import com.welvarex.sdk.detect.LivenessResult;

public interface LFLivenessListener {

    void onResult(LivenessResult result);
}
