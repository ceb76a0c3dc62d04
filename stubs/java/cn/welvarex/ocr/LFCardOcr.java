// Stand-in for the welvarex ID-card OCR SDK (cn.welvarex, not served here): init keeps the
// context and the licence (app id and secret) that the project's own request code reads.
package cn.welvarex.ocr;

import android.content.Context;

public class LFCardOcr {

    public static final String SDK_VERSION = "stand-in";

    public static Context context;
    public static String appId;
    public static String appSecret;

    public static void init(Context ctx, String licenseId, String licenseKey) {
        context = ctx != null ? ctx.getApplicationContext() : null;
        appId = licenseId;
        appSecret = licenseKey;
    }
}
