package app.file;

import android.content.Context;
import android.net.Uri;

import c3.r_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import request.coord.h_2;

public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, c3.l_2 lifecycle, r_2 requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    protected void A(h_2 toSet) {
        // Options are always stored as the app's own options type
        if (toSet instanceof GlideRequestOptions) {
            super.A(toSet);
        } else {
            super.A(new GlideRequestOptions().
                    a(toSet));
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public <ResourceType> GlideRequestBuilder f(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder(a, this, resourceClass, b);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder j() {
        return (GlideRequestBuilder) super.j();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder l() {
        return (GlideRequestBuilder) super.l();
    }

    @Override
    public GlideRequestBuilder o() {
        return (GlideRequestBuilder) super.o();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder s(Uri uri) {
        return (GlideRequestBuilder) super.s(uri);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder t(Integer resourceId) {
        return (GlideRequestBuilder) super.t(resourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder u(Object model) {
        return (GlideRequestBuilder) super.u(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder v(String model) {
        return (GlideRequestBuilder) super.v(model);
    }
}
