/*
 * Static helpers that forward each kind of context, activity or fragment to Glide.with and cast
 * the result to AppRequestManager. The cast throws ClassCastException whenever Glide returns any
 * other RequestManager type.
 */
package com.obbevex.awards_system_final.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideRequestHelper {

    public static AppRequestManager with(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager with(Activity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    public static AppRequestManager with(FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    /**
     * 返回自定义RequestManager
     */
    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }



}
