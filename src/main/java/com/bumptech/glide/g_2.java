/*
 * Wraps the application context and carries a fixed set of collaborators passed in once through
 * the constructor. Every field except j is final, and j is never assigned here, so it starts out
 * null.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.collection.ArrayMap;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.request.RequestOptions;
import app.store.AppStore;
import app.tabs.TabIndicatorHelper;
import com.bumptech.glide.request.target.ImageViewTargetFactory;

import java.util.List;

public final class g_2 extends ContextWrapper {
    public static final GenericTransitionOptions k;

    public final ArrayPool a;

    public final ArrayMap f;
    public final List e;
    public final AppStore h;
    public final Engine g;
    public final ImageViewTargetFactory c;
    public final int i;

    public final Registry b;
    public final TabIndicatorHelper d;
    public RequestOptions j;

    static {
        // k is a single shared transition option with no transition, created once when the class
        // loads.
        k = new GenericTransitionOptions();
    }

    public g_2(
            final Context context,
            final ArrayPool arrayPool,
            final Registry memoryCacheFactory,
            final ImageViewTargetFactory engine,
            final TabIndicatorHelper tabIndicator,
            final ArrayMap map,
            final List components,
            final Engine diskCache,
            final AppStore decodeHelper,
            final int logLevel
    ) {
        // getApplicationContext() is wrapped instead of context itself, so passing an Activity
        // does not leave that Activity referenced by this wrapper.
        super(context.getApplicationContext());
        this.a = arrayPool;
        this.b = memoryCacheFactory;
        this.c = engine;
        this.d = tabIndicator;
        this.e = components;
        this.f = map;
        this.g = diskCache;
        this.h = decodeHelper;
        this.i = logLevel;
    }
}
