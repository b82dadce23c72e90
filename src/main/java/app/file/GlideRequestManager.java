/*
 * Makes request builders and default options of this app's own subclasses. as() builds a
 * GlideRequestBuilder directly. The other typed entry points cast the inherited result, and each
 * cast holds when the inherited method starts its builder through as(). setRequestOptions converts
 * any other options object, so the stored default options always have the GlideRequestOptions
 * type.
 */
package app.file;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;

import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Options are always stored as the app's own options type
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // apply merges the settings that toSet has set into a fresh GlideRequestOptions, and
            // that new object is stored in place of toSet.
            super.setRequestOptions(new GlideRequestOptions().
                    apply(toSet));
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public <ResourceType> GlideRequestBuilder as(Class<ResourceType> resourceClass) {
        // Each call returns a new builder bound to this manager, so its requests follow this
        // manager's lifecycle.
        return new GlideRequestBuilder(glide, this, resourceClass, context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder asGif() {
        return (GlideRequestBuilder) super.asGif();
    }

    @Override
    public GlideRequestBuilder downloadOnly() {
        // Builders made here deliver the downloaded file rather than a decoded image.
        return (GlideRequestBuilder) super.downloadOnly();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder load(Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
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
    public GlideRequestBuilder load(String model) {
        return (GlideRequestBuilder) super.load(model);
    }
}
