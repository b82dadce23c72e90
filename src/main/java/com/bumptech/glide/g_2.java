/*
 * Wraps the application context and carries a fixed set of collaborators passed in once through
 * the constructor. Every field except j is final, and j is never assigned here, so it starts out
 * null.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import defaults.DefaultValue;
import engine.ResourceEngine;
import pool.BytePool;
import request.RequestSettings;
import app.store.AppStore;
import app.tabs.TabIndicatorHelper;
import views.ViewTargetMaker;

import java.util.List;

public final class g_2 extends ContextWrapper {
    public static final a_2 k;

    public final BytePool a;

    public final t.d_2 f;
    public final List e;
    public final AppStore h;
    public final ResourceEngine g;
    public final ViewTargetMaker c;
    public final int i;

    public final jc.a_2 b;
    public final TabIndicatorHelper d;
    public RequestSettings j;

    static {
        // k is a single shared a_2 whose a is DefaultValue.instance, created once when the class
        // loads.
        a_2 option;

        option = new a_2();
        option.a = DefaultValue.instance;
        k = option;
    }

    public g_2(
            final Context context,
            final BytePool arrayPool,
            final jc.a_2 memoryCacheFactory,
            final ViewTargetMaker engine,
            final TabIndicatorHelper tabIndicator,
            final t.d_2 map,
            final List components,
            final ResourceEngine diskCache,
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
