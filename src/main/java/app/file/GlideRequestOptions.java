/*
 * Gives Glide's request options a chain type of its own: each override delegates to RequestOptions
 * and casts the result back to GlideRequestOptions. The cast holds whenever the inherited method
 * returns this object or a clone of it. GlideRequestManager wraps any other options object in this
 * class before storing it, so chained defaults keep this type from end to end. The class is final,
 * so no further subclass can change that runtime type.
 */
package app.file;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options whose overrides only narrow the return type for chaining.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions optionalFitCenter() {
        // Optional variants are skipped for resource types with no matching transformation instead
        // of being required.
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        // Width and height are in pixels, e.g. override(300, 200) asks the decoder for a 300×200
        // target.
        return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> GlideRequestOptions set(com.bumptech.glide.load.Option<T> option, T value) {
        // The value type is tied to the option's type parameter, so a value of the wrong type does
        // not compile.
        return (GlideRequestOptions) super.set(option, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions signature(com.bumptech.glide.load.Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Glide accepts only values from 0 to 1, e.g. 0.25 requests a quarter of the target width
        // and height.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        // Takes a Bitmap transformation, which Glide also applies to drawable results that wrap a
        // bitmap.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.useAnimationPool(isTransformationRequired);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        // Merges only the settings explicitly set on options into this object, so settings left
        // unset there keep their current values.
        return (GlideRequestOptions) super.apply(options);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions clone() {
        // Object cloning keeps the runtime class, which lets the copy be cast back.
        return (GlideRequestOptions) super.clone();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions centerCrop() {
        // Unlike optionalCenterCrop, this marks the transformation as required for the load.
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public GlideRequestOptions decode(Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsample) {
        return (GlideRequestOptions) super.downsample(downsample);
    }

    @Override
    public GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @Override
    public GlideRequestOptions error(Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }
}
