/*
 * Holds mutable settings in public fields, most left null for other code to fill in before use;
 * the constructor gives values only to a, b, l and m, with l starting at 4.
 */
package com.bumptech.glide;

import actions.ActionRunnable;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import app.cache.SizedLruCache;
import app.compat.CompatCallbacks;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import app.tabs.TabIndicatorHelper;
import app.widget4.MultiRoleHandler;

import androidx.collection.ArrayMap;

import java.util.List;

public final class f_2 {

    public MultiRoleHandler n;
    public BitmapPool d;
    public GlideExecutor o;
    public List p;
    public MemorySizeCalculator j;
    public ArrayPool e;
    public GlideExecutor h;
    public Engine c;
    public GlideExecutor g;
    public SizedLruCache f;
    public CompatCallbacks i;
    /**
     * a, b and m are final, so only they are fixed at construction; every other field can be
     * replaced at any time.
     */
    public final ArrayMap a;
    public final GlideExperiments.Builder b;
    public int l;
    public final TabIndicatorHelper m;
    public ActionRunnable k;

    public f_2() {
        this.a = new ArrayMap();
        this.b = new GlideExperiments.Builder();
        this.l = 4;
        this.m = new TabIndicatorHelper(10);
    }
}
