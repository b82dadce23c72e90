/*
 * Holds one `target` object whose runtime shape depends on `type`, so one class can serve as
 * several different helpers. Type 8 makes a bounded ArrayDeque fed by enqueue. The default type
 * makes a HashMap of per-key LinkedLists used by getListFor. Type 9 wraps a ServiceContainer for
 * release, and a List target backs toString, isConstant and getValues. The display callbacks
 * forward to a Dispatcher target. Every method casts `target` to the shape it expects, so calling
 * one that doesn't match the holder's type throws ClassCastException. Subclasses fill in the
 * hooks of their own role (ActivityHolder the permission requests, the ad pools the lookup, the
 * ad controllers the show decision and result that showAd chains together); the others answer
 * null, false or nothing here.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import ads.BaseAd;
import ads.InterstitialAdAgent;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.curve.MetadataBuilder;
import app.dispatch.Dispatcher;
import app.stage.AdState;
import app.support.AppHelper;
import app.util.AppUtils;

import com.bumptech.glide.util.Preconditions;

import host.ContextHost;

import configs.ServiceConfig;

import display.DisplayCallback;

import exec.ExecutorFactory;

import holders.ActivityHolder;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.xmlrpc.client.XmlRpcClient;

import pool.PoolUtils;

import adv.pool.AdRouter;

import permissiondialog.PermissionCallback;

import pool.Evictable;

import service.AppLogger;
import service.ServiceContainer;
import service.ServiceContext;
import service.TaskScheduler;

import values.ValueFrame;

public abstract class TypedHolder implements AppUtils, DisplayCallback, ServiceContext {
    public final int type;
    /**
     * Public and mutable, so a holder built with the (int, boolean) constructor can have its
     * target assigned afterwards.
     */
    public Object target;

    public TypedHolder(int type, Object target) {
        this.type = type;
        this.target = target;
    }
    /**
     * Only types 8 and the default get a target here; other types built this way still get a
     * HashMap. The deque's initial capacity of 20 matches the cap enforced in enqueue.
     */
    public TypedHolder(int type) {
        this.type = type;
        switch (type) {
            case 8:
                // Reading the field makes sure PoolUtils is initialized first.
                char[] chars = PoolUtils.CHARS;
                this.target = new ArrayDeque(20);
                break;
            default:
                this.target = new HashMap();
                break;
        }
    }
    public static Application getApplication() {
        return ActivityTracker.getInstance().getApplication();
    }
    /**
     * A ContextHost activity is wrapped with type 1 and any other activity with type 0.
     */
    public static TypedHolder forActivity(Activity activity) {
        if (activity instanceof ContextHost) {
            return new ActivityHolder((ContextHost) activity, 1);
        }
        return new ActivityHolder(activity, 0);
    }

    public void setListener(MetadataBuilder listener) {
    }

    public void setOptions(int order, String... options) {
    }
    public BaseAd findAd(String adId) {
        return null;
    }
    public Context getContext() {
        return null;
    }
    public XmlRpcClient getClient() {
        return null;
    }
    public boolean isLoadable(String adId) {
        return false;
    }
    public void removeAd(String adId) {
    }
    public boolean isShowing(String adId) {
        return false;
    }

    /**
     * The flag from isLoadable gates the lookup and is also passed through to onAdResult as-is.
     * The entry reaches onAdResult only if AdState is initialized, the cache's holder for this
     * adId finds one, and its type is 2; in every other case onAdResult receives null.
     */
    public void showAd(AdRouter productCache, String adId) {
        boolean locked = isLoadable(adId);
        InterstitialAdAgent readyEntry = null;
        if (AppLog.inCompany) {
        }
        if (locked) {
            // The getClass call throws NullPointerException when productCache is null, even if the
            // lookup below is skipped.
            productCache.getClass();
            BaseAd candidate = !AdState.initialized ? null : productCache.takeAd(adId, null);
            if (candidate != null && candidate.getType() == 2) {
                readyEntry = (InterstitialAdAgent) candidate;
            }
        }
        onAdResult(readyEntry, locked);
    }

    public void onAdResult(BaseAd adData, boolean isAdditional) {
    }

    public void notifyAd(int code, PermissionCallback adCallback, String... msgs) {
    }

    /**
     * Valid only for holders built from a ServiceContainer (type 9), since target is cast to it.
     */
    public void release() {
        TaskScheduler scheduler = ((ServiceContainer) this.target).scheduler;
        ServiceContainer.checkInitialized(scheduler);
        scheduler.verify();
    }

    @Override
    public ExecutorFactory getExecutorFactory() {
        throw null;
    }

    @Override
    public AppLogger getLogger() {
        throw null;
    }

    @Override
    public ServiceConfig getConfig() {
        throw null;
    }

    @Override
    public TaskScheduler getScheduler() {
        throw null;
    }

    @Override
    public Context getAppContext() {
        throw null;
    }


    /**
     * Creates the list for a key on first request and stores it, so later calls with the same key
     * return the same instance. A null key is allowed by HashMap and gets its own list. When
     * AppLog.inCompany is set, any call off the main thread throws.
     */
    public LinkedList getListFor(String key) {
        HashMap map = (HashMap) this.target;
        if (AppLog.inCompany && !AppHelper.isMainThread()) {
            throw new IllegalThreadStateException("This method must be called in main thread!");
        }
        LinkedList list = (LinkedList) map.get(key);
        if (list == null) {
            list = new LinkedList();
            map.put(key, list);
        }
        return list;

    }

    @Override
    public void onDismissed(Bundle bundle) {
        ((Dispatcher) this.target).onDismissed(bundle);

    }

    @Override
    public void onShown(Bundle bundle) {
        ((Dispatcher) this.target).onShown(bundle);

    }

    @Override
    public void onError(Bundle bundle) {
        ((Dispatcher) this.target).onError(bundle);
    }

    public String getName() {
        return null;
    }
    @Override
    public String toString() {
        // For type 4 a list [a, b] prints as "values=[a, b]", and an empty list prints as the
        // empty string rather than the default Object form.
        switch (this.type) {
            case 4:
                StringBuilder sb = new StringBuilder();
                List list = (List) this.target;
                if (!list.isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(list.toArray()));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }


    /**
     * Items beyond 20 are dropped silently rather than evicting older ones. ArrayDeque rejects
     * null, so a null item throws.
     */
    public void enqueue(Evictable item) {
        ArrayDeque arrayDeque = (ArrayDeque) this.target;
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(item);
        }
    }


    /**
     * True for an empty list or a single constant frame; two frames give false even if both are
     * constant.
     */
    @Override
    public boolean isConstant() {
        List<ValueFrame> list = (List) this.target;
        return list.isEmpty() || (list.size() == 1 && list.get(0).isConstant());
    }

    @Override
    public List getValues() {
        return (List) this.target;
    }


    /**
     * Leaves target null; the boolean is not used.
     */
    public TypedHolder(int i, boolean ignored) {
        this.type = i;
    }

    /**
     * Rejects a null owner before storing it, fixing the type at 9 so release can cast target back
     * to ServiceContainer.
     */
    public TypedHolder(ServiceContainer owner) {
        this.type = 9;
        Preconditions.checkNotNull(owner);
        this.target = owner;
    }
}
