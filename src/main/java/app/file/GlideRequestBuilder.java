/*
 * Gives Glide's request builder a chain type of its own. Every override calls the inherited method
 * and casts the result back to GlideRequestBuilder, so options can be chained in any order without
 * losing the type. In the shown code, instances come only from GlideRequestManager.as, which
 * passes the manager, target class and context through the constructor. Each cast holds as long as
 * the inherited method returns this builder or a clone of it. The class extends the raw
 * RequestBuilder, so results are untyped and the casts are unchecked.
 */
package app.file;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Request builder whose overrides only narrow the return type for chaining.
 */
public class GlideRequestBuilder extends RequestBuilder implements Cloneable {

    /**
     * Package-private, so builders are made inside this package; the transcode class passed here
     * decides what type the finished load delivers, e.g. PaletteBitmap.class for the palette
     * loads.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public GlideRequestBuilder addListener(RequestListener requestOptions) {
        return (GlideRequestBuilder) super.addListener(requestOptions);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder apply(BaseRequestOptions options) {
        return (GlideRequestBuilder) super.apply(options);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder centerInside() {
        return (GlideRequestBuilder) super.centerInside();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder clone() {
        return (GlideRequestBuilder) super.clone();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder decode(Class clazz) {
        return (GlideRequestBuilder) super.decode(clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder dontAnimate() {
        return (GlideRequestBuilder) super.dontAnimate();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder downsample(DownsampleStrategy downsample) {
        return (GlideRequestBuilder) super.downsample(downsample);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder error(int resourceId) {
        return (GlideRequestBuilder) super.error(resourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder error(Drawable drawable) {
        return (GlideRequestBuilder) super.error(drawable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder format(com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (GlideRequestBuilder) super.format(decodeFormat);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder listener(RequestListener requestOptions) {
        return (GlideRequestBuilder) super.listener(requestOptions);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder load(Uri resourceUri) {
        return (GlideRequestBuilder) super.load(resourceUri);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder load(Integer resourceId) {
        return (GlideRequestBuilder) super.load(resourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder load(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder load(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder optionalCenterCrop() {
        return (GlideRequestBuilder) super.optionalCenterCrop();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder optionalCenterInside() {
        return (GlideRequestBuilder) super.optionalCenterInside();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder optionalCircleCrop() {
        return (GlideRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder optionalFitCenter() {
        return (GlideRequestBuilder) super.optionalFitCenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder override(int size) {
        // A single size sets both width and height, e.g. override(200) asks for a 200×200 target.
        return (GlideRequestBuilder) super.override(size);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder override(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder) super.override(overrideWidth, overrideHeight);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder placeholder(int resourceId) {
        return (GlideRequestBuilder) super.placeholder(resourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder placeholder(Drawable drawable) {
        return (GlideRequestBuilder) super.placeholder(drawable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder priority(Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder set(com.bumptech.glide.load.Option option, Object value) {
        return (GlideRequestBuilder) super.set(option, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder signature(com.bumptech.glide.load.Key key) {
        return (GlideRequestBuilder) super.signature(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder sizeMultiplier(float sizeMultiplier) {
        // Glide accepts only multipliers from 0 to 1, e.g. 0.5 requests half the target width and
        // height.
        return (GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder) super.skipMemoryCache(skipMemoryCache);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder transform(com.bumptech.glide.load.Transformation transformation) {
        // Applies the given transformation to the decoded resource, e.g. CircleTransform.instance
        // or a transform from RoundTransform.forRadius.
        return (GlideRequestBuilder) super.transform(transformation);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder useAnimationPool(boolean isTransformationRequired) {
        return (GlideRequestBuilder) super.useAnimationPool(isTransformationRequired);
    }
}
