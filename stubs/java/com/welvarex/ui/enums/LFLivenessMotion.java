// Stand-in for the welvarex liveness UI SDK's option enum (com.welvarex.ui, not served here):
// the motions the user is asked to make.
package com.welvarex.ui.enums;

public enum LFLivenessMotion {
    OPEN_MOUTH
}
