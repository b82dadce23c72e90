/*
 * Routes many unrelated callback interfaces through one object whose delegate field holds what
 * each callback acts on: a menu host, an activity, a list, a Context, an interstitial ad, a signal
 * generator or a set. Each method casts delegate to the one type it needs, so an instance serves
 * only the callbacks that match the object it was built with.
 */
package app.callbacks4;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.s_2;

import okhttp3.Route;

import app.action.mode.StateListener;
import callback.DataCallback;
import app.dragdismiss.SlideListener;
import files.FileItem;
import files.RootFileItem;
import app.video.list.LyricFinishedEvent;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.google.ads.mediation.pangle.renderer.PangleInterstitialAd;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.nonagon.signalgeneration.zzap;
import com.google.android.gms.internal.ads.ec1;
import com.google.android.gms.internal.ads.x11;
import com.google.common.util.concurrent.ListenableFuture;
import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.video.activity.VideoActivityLyricBrowser;

import androidx.appcompat.app.AppCompatDelegate;

import h3.j_2;
import h3.m_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import k3.e;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

import n.j3_2;

import y2.f_2;

import y3.k_2;
import y3.n_2;

public final class Dispatcher
implements StateListener, SlideListener, g9.c_2, MenuPresenter.Callback, e, DataCallback, PAGInterstitialAdInteractionListener, ec1, t4.a_2 {

    /**
     * Volatile so the double-checked read in getInstance never sees a partly built object.
     */
    public static volatile Dispatcher instance;

    /**
     * Its type depends on the constructor used; a method that casts it to another type throws
     * ClassCastException.
     */
    public Object delegate;

    /**
     * Code 5 gives an insertion-ordered set for removeEntry, 12 gives a main-looper Handler, and
     * any other code, such as getInstance's 0, gives a HashMap.
     */
    public Dispatcher(int type) {
        switch (type) {
            case 5:
                delegate = new LinkedHashSet();
                break;
            case 12:
                delegate = new Handler(Looper.getMainLooper());
                break;
            default:
                delegate = new HashMap();
        }
    }

    /**
     * The second null test inside the lock keeps two threads that both saw null from each creating
     * an instance.
     */
    public static Dispatcher getInstance() {
        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher(0);
                }
            }
        }
        return instance;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean closing) {
        androidx.appcompat.app.AppCompatPanels.checkCloseActionMenu((AppCompatDelegate) delegate, menu);
    }

    /**
     * Skips while the menu item is still null.
     */
    @Override
    public final void onStateChanged(boolean visible) {
        MenuItem menuItem = ((ActivityLrcNetSearch) delegate).menuItem;
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }

    /**
     * Passes the menu to the window callback under feature id 108 when one exists; returns true
     * either way.
     */
    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        Window.Callback callback = androidx.appcompat.app.AppCompatPanels.window((AppCompatDelegate) delegate).getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
            return true;
        }
        return true;
    }

    public synchronized void removeEntry(Route route) {
        ((LinkedHashSet) delegate).remove(route);
    }

    @Override
    public Object e() {
        j3_2 providers = (j3_2) delegate;
        return new n_2(
                (b4.c_2) providers.a,
                (b4.c_2) providers.b,
                (b4.c_2) providers.c,
                (b4.c_2) providers.d,
                (k_2) providers.v,
                (k_2) providers.w,
                (t7.e) providers.x
        );
    }

    /**
     * Picks j_2 when the first element's c() is true, else m_2; an empty list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public h3.e g() {
        ArrayList arrayList = (ArrayList) delegate;
        return ((r3.a_2) arrayList.get(0)).c() ? new j_2(1, arrayList) : new m_2(arrayList);
    }

    /**
     * Flags come before the package name, the reverse of PackageManager's order.
     */
    public ApplicationInfo getApplicationInfo2(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return ((Context) delegate).getPackageManager().getApplicationInfo(packageName, flags);
    }

    @Override
    public List i() {
        return (ArrayList) delegate;
    }

    /**
     * True only for exactly one element whose c() is true; the size test runs first, so get(0) is
     * never reached on an empty list.
     */
    @Override
    public boolean j() {
        ArrayList arrayList = (ArrayList) delegate;
        return arrayList.size() == 1 && ((r3.a_2) arrayList.get(0)).c();
    }

    /**
     * Ordinary items have the presenter's state saved before they are opened; a RootFileItem
     * instead hands the media item and its path to T, posts a LyricFinishedEvent and finishes the
     * activity.
     */
    @Override
    public void onItemClick(View view, int position, Object obj) {
        FileItem fileItem = (FileItem) obj;
        fileItem.getClass();
        boolean isRoot = fileItem instanceof RootFileItem;
        VideoActivityLyricBrowser videoActivityLyricBrowser = (VideoActivityLyricBrowser) delegate;
        if (!isRoot) {
            videoActivityLyricBrowser.lyricPresenter.saveState(videoActivityLyricBrowser.layoutManager);
            videoActivityLyricBrowser.lyricPresenter.open(fileItem, false);
            return;
        }
        com.bumptech.glide.d_2.setSubtitle(videoActivityLyricBrowser.mediaItem, fileItem.path);
        app.events.MainThreadBus.getInstance().post(new LyricFinishedEvent());
        videoActivityLyricBrowser.finish();
    }

    public PackageInfo getPackageInfo2(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return ((Context) delegate).getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * Calls from this process's own uid, which includes calls not made over Binder, are decided by
     * p7.b_2.l; other callers are checked only when n7.c_2.f() is true, and an unresolvable uid
     * gives false.
     */
    public boolean isCallerInstantApp() {
        Context context = (Context) delegate;
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return p7.b_2.l(context);
        }
        if (n7.c_2.f()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    public void refresh() {
        ((s_2) delegate).x.L();
    }

    /**
     * Forwards to the ad's mediation callback in v and skips when none is set, as the dismiss and
     * show handlers also do.
     */
    @Override
    public void onAdClicked() {
        MediationAdCallback mediationAdCallback = ((PangleInterstitialAd) delegate).v;
        if (mediationAdCallback != null) {
            mediationAdCallback.reportAdClicked();
        }
    }

    @Override
    public void onAdDismissed() {
        MediationAdCallback mediationAdCallback = ((PangleInterstitialAd) delegate).v;
        if (mediationAdCallback != null) {
            mediationAdCallback.onAdClosed();
        }
    }

    /**
     * Reports opened before the impression.
     */
    @Override
    public void onAdShowed() {
        PangleInterstitialAd pangleInterstitialAd = (PangleInterstitialAd) delegate;
        MediationAdCallback mediationAdCallback = pangleInterstitialAd.v;
        if (mediationAdCallback != null) {
            mediationAdCallback.onAdOpened();
            pangleInterstitialAd.v.reportAdImpression();
        }
    }

    @Override
    public void onSlideCompleted(View view) {
        ((MusicPlayActivity) delegate).finish();
    }

    /**
     * Builds a banner-format request through H1 with an empty Bundle; a NullPointerException is
     * passed to x11.v, whose future is returned.
     */
    @Override
    public ListenableFuture zza_5() {
        zzap generator = (zzap) delegate;
        try {
            return generator.H1(generator.b, null, AdFormat.BANNER.name(), null, null, new Bundle()).zza();
        } catch (NullPointerException e) {
            return x11.v(e);
        }
    }

    @Override
    public Object zza() {
        Context context = ((androidx.emoji2.text.m_2) ((f_2) delegate).a).a;
        return new f9.j_2(context);
    }

    public Dispatcher(Object obj) {
        this.delegate = obj;
    }

    /**
     * Leaves delegate null, so most callbacks throw NullPointerException until the public field is
     * set.
     */
    public Dispatcher() {
    }
}
