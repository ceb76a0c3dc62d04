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

    /**
     * The cast holds only when the parent creates its builder through as(), which here always
     * returns an AppRequestBuilder.
     */
    @Override
    public AppRequestBuilder<Bitmap> d() {
        return (AppRequestBuilder<Bitmap>) super.d();
    }

    @Override
    public AppRequestBuilder<Drawable> e() {
        return (AppRequestBuilder<Drawable>) super.e();
    }

    /**
     * These use new names instead of overriding load, so the parent's load methods still return
     * the parent builder type.
     */
    public AppRequestBuilder<Drawable> loadFromString(String string) {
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
        // Every builder made by this manager is an AppRequestBuilder, and the casts in this class
        // depend on that.
        return new AppRequestBuilder<>(a, this, resourceTypeClass, b);
    }


    // Options that are not already AppRequestOptions are wrapped into one first
    @Override
    protected void a(RequestOptions requestOptions) {
        // Storing only AppRequestOptions keeps the casts in that class valid. The else branch
        // stores a new object built from the caller's options, never the caller's object.
        if (requestOptions instanceof AppRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new AppRequestOptions().apply(requestOptions));
        }
    }
}
