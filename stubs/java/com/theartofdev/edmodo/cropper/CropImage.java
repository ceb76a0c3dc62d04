// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper, not served here). The code
// opens the crop screen for a picture with CropImage.activity(uri)...start(activity) and reads the
// cropped picture's Uri back in onActivityResult through getActivityResult(data).getUri(). The crop
// screen here (CropImageActivity) hands back a copy of the picture as it is.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** Request code of the crop screen, seen again in onActivityResult. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 0x6301;

    static final String EXTRA_SOURCE_URI = "com.theartofdev.edmodo.cropper.SOURCE_URI";
    static final String EXTRA_ICON_RES = "com.theartofdev.edmodo.cropper.ICON_RES";
    static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.RESULT_URI";

    private CropImage() {
    }

    /** Prepares the crop screen for the picture at {@code uri}. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop result carried by the crop screen's result intent; null without one. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private int iconRes;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Icon of the crop screen's confirm button (a drawable resource id). */
        public ActivityBuilder setCropMenuCropButtonIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /** Opens the crop screen; its result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE_URI, source);
            intent.putExtra(EXTRA_ICON_RES, iconRes);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** Uri of the cropped picture, or null. */
        public Uri getUri() {
            return uri;
        }
    }
}
