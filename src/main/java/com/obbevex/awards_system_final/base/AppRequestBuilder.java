/*
 * Narrows the return types of Glide's RequestBuilder so that chained option and load calls keep
 * returning AppRequestBuilder instead of the parent type. Every override delegates to the parent
 * and casts the result. The cast holds because the parent hands back this builder or a copy of it,
 * which keeps the runtime class. Instances come from AppRequestManager.as.
 */
package com.obbevex.awards_system_final.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only classes in this package can construct one. AppRequestManager.as
     * passes itself as the request manager, together with its own glide and context.
     */
    AppRequestBuilder(Glide glide, RequestManager _requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, _requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> lock() {
        // The parent's result is discarded and this is returned directly, so the narrowed type
        // needs no cast.
        super.lock();
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        // Each cast only changes the static type of the parent's result. Without it, a chain like
        // centerCrop().disableAnimation() would not compile, because disableAnimation exists only
        // here.
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    /**
     * Adds a readable name for the parent's dontTransform() instead of overriding it. Calling
     * dontTransform() directly still yields the parent's declared return type.
     */
    public AppRequestBuilder<TranscodeType> disableTransition() {
        return (AppRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int i) {
        // The int is a drawable resource id that Glide shows when the load fails. placeholder
        // below takes the same kind of id and shows it while the load is in progress.
        return (AppRequestBuilder<TranscodeType>) super.error(i);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Overriding clone keeps copies typed as AppRequestBuilder, so a cloned builder still
        // offers the narrowed chain.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Same pattern for the parent's dontAnimate().
     */
    public AppRequestBuilder<TranscodeType> disableAnimation() {
        return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float f) {
        // Glide rejects multipliers outside 0 to 1. For example, 0.5f loads at half the target's
        // width and height.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(f);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int i) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(i);
    }

    @Override
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int i, int i1) {
        // The arguments are width then height in pixels. For example, override(200, 100) sizes the
        // result for 200 by 100 instead of the view's size.
        return (AppRequestBuilder<TranscodeType>) super.override(i, i1);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key key) {
        // A different Key gives the same model a new cache identity, so a result cached under the
        // old key is not reused.
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> d, Y y) {
        return (AppRequestBuilder<TranscodeType>) super.set(d, y);
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> aClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(aClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Merges the given options into this builder. Both AppRequestOptions and plain
        // RequestOptions are accepted, because the parameter is their shared base type.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(listener);
    }

    /**
     * Java picks between load(Object) and the typed load overloads by the argument's static type
     * at compile time. A model typed as Object lands here.
     */
    @Override
    public AppRequestBuilder<TranscodeType> load(Object obj) {
        return (AppRequestBuilder<TranscodeType>) super.load(obj);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        // A String model is usually a URL or a file path, and Glide resolves it when the request
        // runs rather than here.
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(File file) {
        return (AppRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }
}
