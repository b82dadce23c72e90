package app.file;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import w2.n_2;

import request.coord.g_2;
import request.coord.a_2;

/**
 * Request builder whose overrides only narrow the return type for chaining.
 */
public class GlideRequestBuilder extends RequestBuilder implements Cloneable {

    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public GlideRequestBuilder m0(g_2 requestOptions) {
        return (GlideRequestBuilder) super.m0(requestOptions);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder a(a_2 options) {
        return (GlideRequestBuilder) super.a(options);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder d() {
        return (GlideRequestBuilder) super.d();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder clone() {
        return (GlideRequestBuilder) super.clone();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder f(Class clazz) {
        return (GlideRequestBuilder) super.f(clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder g(p2.j_2 strategy) {
        return (GlideRequestBuilder) super.g(strategy);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder h() {
        return (GlideRequestBuilder) super.h();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder i(n_2 downsample) {
        return (GlideRequestBuilder) super.i(downsample);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder j(int resourceId) {
        return (GlideRequestBuilder) super.j(resourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder k(Drawable drawable) {
        return (GlideRequestBuilder) super.k(drawable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder l(n2.b_2 decodeFormat) {
        return (GlideRequestBuilder) super.l(decodeFormat);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder z0(g_2 requestOptions) {
        return (GlideRequestBuilder) super.z0(requestOptions);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder A0(Uri resourceUri) {
        return (GlideRequestBuilder) super.A0(resourceUri);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder B0(Integer resourceId) {
        return (GlideRequestBuilder) super.B0(resourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder C0(Object model) {
        return (GlideRequestBuilder) super.C0(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder D0(String string) {
        return (GlideRequestBuilder) super.D0(string);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder P() {
        return (GlideRequestBuilder) super.P();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder Q() {
        return (GlideRequestBuilder) super.Q();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder R() {
        return (GlideRequestBuilder) super.R();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder S() {
        return (GlideRequestBuilder) super.S();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder V(int size) {
        return (GlideRequestBuilder) super.V(size);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder W(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder) super.W(overrideWidth, overrideHeight);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder X(int resourceId) {
        return (GlideRequestBuilder) super.X(resourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder Y(Drawable drawable) {
        return (GlideRequestBuilder) super.Y(drawable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder Z(Priority priority) {
        return (GlideRequestBuilder) super.Z(priority);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder d0(n2.g_2 option, Object value) {
        return (GlideRequestBuilder) super.d0(option, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder e0(n2.f_2 key) {
        return (GlideRequestBuilder) super.e0(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder f0(float sizeMultiplier) {
        return (GlideRequestBuilder) super.f0(sizeMultiplier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder g0(boolean skipMemoryCache) {
        return (GlideRequestBuilder) super.g0(skipMemoryCache);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder i0(n2.l_2 transformation) {
        return (GlideRequestBuilder) super.i0(transformation);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder l0(boolean isTransformationRequired) {
        return (GlideRequestBuilder) super.l0(isTransformationRequired);
    }
}
