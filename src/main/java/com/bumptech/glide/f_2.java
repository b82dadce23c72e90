/*
 * Holds mutable settings in public fields, most left null for other code to fill in before use;
 * the constructor gives values only to a, b, l and m, with l starting at 4.
 */
package com.bumptech.glide;

import actions.ActionRunnable;
import cache.CacheSizeConfig;
import app.cache.SizedLruCache;
import app.compat.CompatCallbacks;
import engine.ResourceEngine;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import flags.FlagProvider;
import pool.BytePool;
import app.tabs.TabIndicatorHelper;
import app.widget4.MultiRoleHandler;

import java.util.List;

public final class f_2 {

    public MultiRoleHandler n;
    public FlagProvider d;
    public GlideExecutor o;
    public List p;
    public CacheSizeConfig j;
    public BytePool e;
    public GlideExecutor h;
    public ResourceEngine c;
    public GlideExecutor g;
    public SizedLruCache f;
    public CompatCallbacks i;
    /**
     * a, b and m are final, so only they are fixed at construction; every other field can be
     * replaced at any time.
     */
    public final t.d_2 a;
    public final h b;
    public int l;
    public final TabIndicatorHelper m;
    public ActionRunnable k;

    public f_2() {
        this.a = new t.d_2(0);
        this.b = new h(0);
        this.l = 4;
        this.m = new TabIndicatorHelper(10);
    }
}
