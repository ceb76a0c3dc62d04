// Stand-in for the welvarex liveness SDK's captured frame (com.welvarex.sdk, not served here):
// holds the encoded image bytes of one frame the (virtual) camera captured.
package com.welvarex.sdk.bean;

public class LivenessFrame {

    private final byte[] image;

    public LivenessFrame(byte[] image) {
        this.image = image;
    }

    public byte[] getImage() {
        return image;
    }
}
