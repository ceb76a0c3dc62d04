// Stand-in for the welvarex liveness UI SDK's option enum (com.welvarex.ui, not served here):
// whether a video is recorded.
package com.welvarex.ui.enums;

public enum VideoType {
    NO
}
