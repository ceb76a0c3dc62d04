/*
 * Keeps one Resources object, captured by init, and serves drawables, strings, colors and display
 * metrics from it. init must run before any getter, because every getter reads the static field.
 */
package com.obbevex.awards_system_final.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.core.content.res.ResourcesCompat;

public class ResourceUtils {
    private static Resources resources;

    /**
     * Any context works; only its Resources are kept.
     */
    public static void init(Context context) {
        resources = context.getResources();
    }

    public static Drawable getDrawable(int drawableId) {
        return ResourcesCompat.getDrawable(resources, drawableId, null);
    }

    public static String getString(int stringId) {
        return resources.getString(stringId);
    }

    public static int getColor(int colorId) {
        return ResourcesCompat.getColor(resources, colorId, null);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return resources.getDisplayMetrics();
    }
}
