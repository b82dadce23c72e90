/*
 * Configures Glide image loading in two steps. The first sets a 50 MiB size on two cache objects
 * and a logging level of Log.ERROR. The second registers the Bitmap to PaletteBitmap and Bitmap to
 * ArtResult (notification cover) conversions,
 * appends a content resolver loader, and routes URL loads through the HTTP client held by AppHub.
 */
package com.prisario.music.model.image.palette;

import app.cache.SizedLruCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import okhttp3.OkHttpClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.GlideBuilder;

import java.io.InputStream;

import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.UriLoader;

import app.file.PaletteBitmap;
import app.file.PaletteBitmapTranscoder;
import app.core.AppHub;
import app.media3.TaskDispatcher;
import artwork.ArtResult;

public class CustomGlideModule extends AppGlideModule {

    public CustomGlideModule() {
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // 50 × 1024 × 1024 = 52,428,800 bytes, used for both caches.
        long cacheSize = 50 * 1024 * 1024;
        builder.setMemoryCache(new SizedLruCache(cacheSize));
        builder.setBitmapPool(new LruBitmapPool(cacheSize));
        builder.setLogLevel(Log.ERROR);
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        registry.register(Bitmap.class, PaletteBitmap.class, new PaletteBitmapTranscoder(glide));
        registry.register(Bitmap.class, ArtResult.class, new TaskDispatcher(0, glide.getBitmapPool()));
        // add the content loader; the registry drops its cached loaders itself
        registry.append(Uri.class, InputStream.class, new UriLoader.StreamFactory(context.getContentResolver()));
        // The shared payload is cast to OkHttpClient, so it throws ClassCastException if AppHub
        // holds any other type.
        OkHttpUrlLoader.Factory uriLoader = new OkHttpUrlLoader.Factory((OkHttpClient) AppHub.getInstance().payload);
        registry.replace(GlideUrl.class, InputStream.class, uriLoader);
    }
}
