// Stand-in for the welvarex liveness UI SDK's option enum (com.welvarex.ui, not served here):
// how strict the detection is.
package com.welvarex.ui.enums;

public enum LFLivenessComplexity {
    EASY
}
