/*
 * Glide request manager whose builders are AppRequestBuilder. The as override creates them, and
 * asBitmap, asDrawable and the loadFromX helpers reach as through the parent, so their casts hold.
 * Default options set on the manager are converted to AppRequestOptions so they keep the narrowed
 * type.
 */
package com.obbevex.awards_system_final.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    public AppRequestBuilder<Drawable> loadFromString(String string) {
        // These helpers carry their own names instead of overriding load, so calling load directly
        // still returns the parent's RequestBuilder type. The parent's load goes through
        // asDrawable, which is why the result is an AppRequestBuilder.
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    public AppRequestBuilder<Drawable> loadFromUri(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    public AppRequestBuilder<Drawable> loadFromFile(File file) {
        return (AppRequestBuilder<Drawable>) super.load(file);
    }

    public AppRequestBuilder<Drawable> loadFromResId(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceTypeClass) {
        // Every typed builder from this manager passes through here, so returning the subclass is
        // what makes the casts above succeed.
        return new AppRequestBuilder<>(glide, this, resourceTypeClass, context);
    }


    // Options that are not already AppRequestOptions are wrapped into one first
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // apply copies the settings of the plain RequestOptions onto a fresh AppRequestOptions
            // and leaves the caller's object unchanged.
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }
}
