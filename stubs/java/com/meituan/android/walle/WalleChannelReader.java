// Stand-in for the Walle channel reader (com.meituan, not served here): reads the channel written
// into a signed APK; no channel is written into this build.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** Always null: this build carries no channel. */
    public static String getChannel(Context context) {
        return null;
    }
}
