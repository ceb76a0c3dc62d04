// Stand-in for the welvarex liveness UI SDK's option enum (com.welvarex.ui, not served here):
// what the detection hands back.
package com.welvarex.ui.enums;

public enum LFLivenessOutputType {
    SINGLE_IMAGE
}
