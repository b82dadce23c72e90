/*
 * Configures Glide image loading in two steps. The first sets a 50 MiB size on two cache objects
 * and a logging level of Log.ERROR. The second registers a Bitmap to PaletteBitmap conversion,
 * appends a content resolver loader, and routes URL loads through the HTTP client held by AppHub.
 */
package com.prisario.music.model.image.palette;

import app.cache.SizedLruCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import bl.HttpClient;

import c4.ContentLoaderFactory;
import c4.LoaderRegistry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.f_2;

import java.util.HashMap;

import com.bumptech.glide.Registry;

import kf.PaletteBitmap;

import v3.HttpUrlLoaderFactory;

import z3.SizedBitmapPool;

import app.media3.TaskDispatcher;
import app.core.AppHub;

public class CustomGlideModule extends AppGlideModule {

    public CustomGlideModule() {
    }

    @Override
    public final void b(Context context, f_2 builder) {
        // 50 × 1024 × 1024 = 52,428,800 bytes, used for both caches.
        long cacheSize = 50 * 1024 * 1024;
        builder.f = new SizedLruCache(cacheSize);
        builder.d = new SizedBitmapPool(cacheSize);
        builder.l = Log.ERROR;
    }

    @Override
    public final void A(Context context, Glide glide, Registry registry) {
        registry.register(Bitmap.class, PaletteBitmap.class, new TaskDispatcher(glide));
        ContentLoaderFactory contentLoader = new ContentLoaderFactory(context.getContentResolver(), 3);
        LoaderRegistry loaderRegistry = (LoaderRegistry) registry.loaders;
        // add the content loader and drop the cached loaders
        synchronized (loaderRegistry) {
            // Appending and clearing happen under the same lock on the registry, so the cached
            // loaders are dropped together with the change to the factory list.
            loaderRegistry.factory.append(contentLoader);
            ((HashMap) loaderRegistry.cache.entries).clear();
        }
        // The shared payload is cast to HttpClient, so it throws ClassCastException if AppHub
        // holds any other type.
        HttpUrlLoaderFactory uriLoader = new HttpUrlLoaderFactory((HttpClient) AppHub.getInstance().payload);
        registry.setUrlLoaderFactory(uriLoader);
    }
}
