package app.file;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

import request.coord.a_2;
import request.coord.h_2;

import n2.l_2;

import w2.n_2;

/**
 * Request options whose overrides only narrow the return type for chaining.
 */
public final class GlideRequestOptions extends h_2 implements Cloneable {

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions S() {
        return (GlideRequestOptions) super.S();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions W(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.W(overrideWidth, overrideHeight);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions X(int resourceId) {
        return (GlideRequestOptions) super.X(resourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions Y(Drawable drawable) {
        return (GlideRequestOptions) super.Y(drawable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions Z(Priority priority) {
        return (GlideRequestOptions) super.Z(priority);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> GlideRequestOptions d0(n2.g_2<T> option, T value) {
        return (GlideRequestOptions) super.d0(option, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions e0(n2.f_2 key) {
        return (GlideRequestOptions) super.e0(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions f0(float sizeMultiplier) {
        return (GlideRequestOptions) super.f0(sizeMultiplier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions g0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.g0(skipMemoryCache);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions i0(l_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.i0(transformation);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions l0(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.l0(isTransformationRequired);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions a(a_2<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public GlideRequestOptions f(Class<?> clazz) {
        return (GlideRequestOptions) super.f(clazz);
    }

    @Override
    public GlideRequestOptions g(p2.j_2 strategy) {
        return (GlideRequestOptions) super.g(strategy);
    }

    @Override
    public GlideRequestOptions i(n_2 downsample) {
        return (GlideRequestOptions) super.i(downsample);
    }

    @Override
    public GlideRequestOptions j(int resourceId) {
        return (GlideRequestOptions) super.j(resourceId);
    }

    @Override
    public GlideRequestOptions k(Drawable drawable) {
        return (GlideRequestOptions) super.k(drawable);
    }
}
