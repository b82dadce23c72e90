/*
 * One class serving several unrelated callback roles, where each instance is fixed to a role by
 * kind and works on the object stored in target. Every interface method casts target to the type
 * its role needs, so calling a method meant for another role fails with a ClassCastException. A
 * kind switch inside onCloseMenu, onOpenSubMenu, onMenuItemClick and toString picks the branch,
 * while the other methods assume a single role. Constructors set kind and build or receive target,
 * and the analytics methods chain so that checkSessionOnStart and checkSessionTimeout both end in
 * startSession.
 */
package app.settings;

import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.callbacks4.Dispatcher;
import app.equalizer2.Music;
import app.task.MusicUtils;
import elnobex.AudioFocusController;
import equalizer.AppContext;
import media.MediaItem;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;

import androidx.fragment.app.LaunchedResults;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ScaleInterpolator;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatPanels;

import audio.mp3.music.player.R;

import com.bumptech.glide.util.LruCache;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.google.ads.mediation.pangle.renderer.PangleNativeAd;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.nonagon.signalgeneration.zzbc;
import com.google.android.gms.internal.ads.ao0;
import com.google.android.gms.internal.ads.nc0;
import com.google.android.gms.internal.ads.nq1;
import com.google.android.gms.internal.ads.pc1;
import com.google.android.gms.internal.ads.ud1;
import com.prisario.music.activity.ActivityLrcBrowser;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.video.activity.VideoActivityLyricBrowser;
import com.prisario.video.activity.VideoActivityLyricList;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;


import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import effects.MultiRoleHandler;

import app.provider.ValueProvider;

import java.util.ArrayList;
import java.util.Objects;

import json.JsonEntry;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuPresenters;
import androidx.appcompat.view.menu.SubMenuBuilder;

import com.bumptech.glide.load.Options;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bumptech.glide.load.engine.Resource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import timing.Clock;

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

import analytics.AnalyticsPrefs;
import analytics.AnalyticsService;
import analytics.AppLogger;
import analytics.EventLogger;
import app.measurement.FlagRegistry;
import analytics.SessionComponent;

/** Shared handler whose behaviour is selected by {@code kind}; {@code target} holds the object it works on. */
public final class MultiHandler implements ActivityResultCallback, OnMenuItemClickListener, MenuPresenter.Callback,
        ResourceTranscoder<Bitmap, BitmapDrawable>, PAGNativeAdInteractionListener, pc1 {
    /**
     * Lazily created kind-0 instance; being volatile lets the double-checked lock in getInstance
     * publish it fully constructed.
     */
    public static volatile MultiHandler instance;
    public final int kind;
    /**
     * Its type depends on kind: e.g. a BoundedCache for kind 2, a ScaleAnimation for the int
     * constructor's default case, or a list of JsonEntry for kind 14.
     */
    public Object target;

    public MultiHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.target = new LruCache(500L);
                return;
            case 12:
                // Kind 12 leaves target null.
                return;
            default:
                // pulsing scale animation around the view's centre
                Animation animation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // The arguments above scale from 0.5 to 1.0 on both axes around a pivot at half
                // the view's own size, since pivot type 1 is Animation.RELATIVE_TO_SELF.
                this.target = animation;
                animation.setDuration(1000L);
                animation.setInterpolator(new ScaleInterpolator(10));
                animation.setRepeatMode(Animation.REVERSE);
                return;
        }
    }

    public MultiHandler(androidx.emoji2.text.m_2 config) {
        // The in-app update manager over its service client and install-status registry, all
        // made with the module's application context; target is the provider that hands it out.
        this.kind = 5;
        android.content.Context context = config.a;
        app.loader.AppUpdateManager manager = new app.loader.AppUpdateManager(new app.loader.UpdateServiceClient(context), new app.loader.InstallStatusRegistry(context), context);
        this.target = (ValueProvider) () -> manager;
    }

    public MultiHandler(JSONArray array) {
        // A null array yields an empty list, and elements that are not JSON objects are skipped,
        // so list positions may differ from array positions.
        ArrayList list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    list.add(new JsonEntry(object));
                }
            }
        }
        kind = 14;
        target = list;
    }

    public MultiHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public MultiHandler(EditText editText) {
        this.kind = 4;
        // Kind 4 wraps the field in a MultiRoleHandler.
        this.target = new MultiRoleHandler(editText);
    }

    public static MultiHandler getInstance() {
        if (instance == null) {
            synchronized (MultiHandler.class) {
                if (instance == null) {
                    instance = new MultiHandler(0);
                }
            }
        }
        return instance;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusClosing) {
        switch (this.kind) {
            case 6:
                // Kind 6: target is an appcompat delegate, and the panel is matched by its root menu,
                // because a submenu belongs to the panel of its root.
                AppCompatDelegate delegate = (AppCompatDelegate) this.target;
                MenuBuilder root = menu.getRootMenu();
                boolean isSubMenu = root != menu;
                if (isSubMenu) {
                    menu = root;
                }
                // No panel holding the menu means nothing is closed.
                Object panel = AppCompatPanels.findMenuPanel(delegate, menu);
                if (panel != null) {
                    // Closing a submenu reports the root menu as closed and then closes the whole
                    // panel, whatever allMenusClosing says.
                    if (isSubMenu) {
                        AppCompatPanels.callOnPanelClosed(delegate, AppCompatPanels.featureId(panel), panel, root);
                        AppCompatPanels.closePanel(delegate, panel, true);
                        return;
                    }
                    AppCompatPanels.closePanel(delegate, panel, allMenusClosing);
                    return;
                }
                return;
            default:
                // Default kind: target is a menu presenter. Closing a submenu first closes the
                // root of its parent menu, and then the presenter's callback, if any, is told.
                if (menu instanceof SubMenuBuilder) {
                    ((MenuBuilder) ((SubMenuBuilder) menu).getParentMenu()).getRootMenu().close(false);
                }
                MenuPresenter.Callback callback = ((BaseMenuPresenter) this.target).getCallback();
                if (callback != null) {
                    callback.onCloseMenu(menu, allMenusClosing);
                    return;
                }
                return;
        }
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        switch (this.kind) {
            case 6:
                AppCompatDelegate delegate = (AppCompatDelegate) this.target;
                // Kind 6 notifies the window callback only for the root menu, only when the
                // delegate has an action bar and is not destroyed, and always reports the open as
                // handled.
                if (menu == menu.getRootMenu()) {
                    if (AppCompatPanels.hasActionBar(delegate)) {
                        Window.Callback callback = AppCompatPanels.window(delegate).getCallback();
                        if (!(callback == null || AppCompatPanels.isDestroyed(delegate))) {
                            callback.onMenuOpened(108, menu);
                        }
                    }
                    return true;
                }
                return true;
            default:
                // The presenter's own menu is not treated as a submenu open; any other menu must
                // be a SubMenuBuilder with a non-null item, or this throws.
                if (menu == MenuPresenters.menuOf((BaseMenuPresenter) this.target)) {
                    return false;
                }
                Objects.requireNonNull(((SubMenuBuilder) menu).getItem());
                MenuPresenter.Callback callback = ((BaseMenuPresenter) this.target).getCallback();
                if (callback != null) {
                    return callback.onOpenSubMenu(menu);
                }
                return false;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        FragmentManager manager = (FragmentManager) this.target;
        // Results are matched to requests in order: the oldest pending record in manager.x is
        // removed, and a result with no record is logged and dropped.
        Object info = LaunchedResults.pollFirst(manager);
        if (info == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String who = LaunchedResults.who(info);
        int requestCode = LaunchedResults.requestCode(info);
        // The record names the fragment by its who key; if no fragment is found under that key,
        // the result is logged and dropped.
        Fragment fragment = LaunchedResults.findByWho(manager, who);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
            return;
        }
        // Delivers the stored request code together with the result's two fields to the fragment.
        fragment.onActivityResult(requestCode, result.getResultCode(), result.getData());
    }

    public void applyAnimation(View view) {
        // The background is detached while the animation restarts, and the same drawable is set
        // back afterwards; target must be the ScaleAnimation from the int constructor's default
        // case.
        Drawable drawable = view.getBackground();
        view.setBackground(null);
        view.clearAnimation();
        view.startAnimation((ScaleAnimation) this.target);
        view.setBackground(drawable);
    }

    @Override
    public final Resource<BitmapDrawable> transcode(Resource<Bitmap> resource, Options options) {
        Resources resources = (Resources) this.target;
        // A null resource converts to null; otherwise it is wrapped as a drawable resource using
        // the Resources held in target.
        if (resource == null) {
            return null;
        }
        return LazyBitmapDrawableResource.obtain(resources, resource);
    }

    @Override
    public final void g(Object obj) {
        nq1 sessionController = (nc0) this.target;
        zzbc listener = (zzbc) obj;
        // The action is queued on the controller while holding its monitor, as t does too.
        synchronized (sessionController) {
            ao0 action = new ao0(19, listener);
            sessionController.k1(action);
        }
    }

    public void checkSessionOnStart() {
        SessionComponent component = (SessionComponent) this.target;
        component.checkThread();
        AnalyticsService service = (AnalyticsService) component.host;
        AnalyticsPrefs prefs = service.prefs;
        AnalyticsService.checkPrefs(prefs);
        Clock clock = service.clock;
        // getClass() here only fails if clock is null; the time itself is read straight from
        // System.
        clock.getClass();
        // A new session is flagged only when the stored session has expired at the current
        // wall-clock time.
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            AnalyticsPrefs currentPrefs = service.prefs;
            AnalyticsService.checkPrefs(currentPrefs);
            currentPrefs.startNewSession.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // The session starts at once only when the process importance is 100, which is logged
            // as foreground; otherwise the flag set above waits for a later checkSessionTimeout.
            if (runningAppProcessInfo.importance == 100) {
                AppLogger appLogger = service.logger;
                AnalyticsService.checkLogger(appLogger);
                appLogger.verbose.log("Detected application was in foreground");
                clock.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                // elapsedRealtime stays 0 unless the elapsed-time flag is enabled.
                long elapsedRealtime = 0;
                if (service.config.isFlagEnabled(null, FlagRegistry.elapsedTimeFlag)) {
                    clock.getClass();
                    elapsedRealtime = SystemClock.elapsedRealtime();
                }
                startSession(currentTimeMillis, elapsedRealtime);
            }
        }
    }

    public void checkSessionTimeout(long timeMillis, long elapsedRealtime) {
        SessionComponent component = (SessionComponent) this.target;
        component.checkThread();
        component.checkInitialized();
        AnalyticsService service = (AnalyticsService) component.host;
        AnalyticsPrefs prefs = service.prefs;
        AnalyticsService.checkPrefs(prefs);
        // Expiry is tested before lastActiveTime is overwritten with timeMillis below; an expired
        // session is flagged, and the session state is told of the timeout.
        if (prefs.isSessionExpired(timeMillis)) {
            AnalyticsService.checkPrefs(prefs);
            prefs.startNewSession.set(true);
            service.getSessionState().onSessionTimeout();
        }
        AnalyticsService.checkPrefs(prefs);
        prefs.lastActiveTime.set(timeMillis);
        // The flag may be left over from an earlier call, so a session that could not start then
        // starts here.
        if (prefs.startNewSession.get()) {
            startSession(timeMillis, elapsedRealtime);
        }
    }

    public void startSession(long timeMillis, long elapsedRealtime) {
        SessionComponent component = (SessionComponent) this.target;
        component.checkThread();
        AnalyticsService service = (AnalyticsService) component.host;
        // When the service is disabled nothing is written, and startNewSession keeps its value.
        if (service.isEnabled()) {
            AnalyticsPrefs prefs = service.prefs;
            AnalyticsService.checkPrefs(prefs);
            prefs.lastActiveTime.set(timeMillis);
            service.clock.getClass();
            long now = SystemClock.elapsedRealtime();
            AppLogger appLogger = service.logger;
            AnalyticsService.checkLogger(appLogger);
            appLogger.verbose.logValue(now, "Session started, time");
            // The session id is the start time in whole seconds, e.g. 125999 ms gives 125. It is
            // set as the _sid property, saved in prefs, and sent with the _s event.
            long sessionId = timeMillis / 1000;
            Long sessionIdValue = sessionId;
            EventLogger eventLogger = service.eventLogger;
            AnalyticsService.checkEventLogger(eventLogger);
            eventLogger.setProperty(timeMillis, sessionIdValue, "auto", "_sid");
            AnalyticsService.checkPrefs(prefs);
            prefs.sessionId.set(sessionId);
            // Clearing the flag stops later checkSessionTimeout calls from starting another
            // session until an expiry sets it again.
            prefs.startNewSession.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            AnalyticsService.checkEventLogger(eventLogger);
            eventLogger.logEvent(timeMillis, elapsedRealtime, bundle, "auto", "_s");
            String referrer = prefs.referrer.get();
            // A stored non-empty referrer is also sent with an _ssr event under the _ffr key.
            if (!TextUtils.isEmpty(referrer)) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("_ffr", referrer);
                AnalyticsService.checkEventLogger(eventLogger);
                eventLogger.logEvent(timeMillis, elapsedRealtime, bundle2, "auto", "_ssr");
            }
        }
    }

    @Override
    public final void onAdClicked() {
        PangleNativeAd pangleNativeAd = (PangleNativeAd) this.target;
        // Clicks and impressions are reported only when the Pangle ad has a mediation callback;
        // with a null callback they are dropped.
        MediationAdCallback mediationAdCallback = pangleNativeAd.w;
        if (mediationAdCallback != null) {
            mediationAdCallback.reportAdClicked();
        }
    }

    /**
     * Dismissal is not forwarded.
     */
    @Override
    public final void onAdDismissed() {
    }

    @Override
    public final void onAdShowed() {
        PangleNativeAd pangleNativeAd = (PangleNativeAd) this.target;
        MediationAdCallback mediationAdCallback = pangleNativeAd.w;
        if (mediationAdCallback != null) {
            mediationAdCallback.reportAdImpression();
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            // Kind 3: target is an ActivityLyricList, and placeholder music shows a toast instead
            // of opening the lyric browser.
            case 3:
                ActivityLyricList activityLyricList = (ActivityLyricList) this.target;
                Music music = activityLyricList.music;
                int defaultType = ActivityLrcBrowser.defaultType;
                if (MusicUtils.isPlaceholder(music)) {
                    ViewUtils.showToastFromResId(activityLyricList, R.string.music_unsupported);
                } else {
                    Intent intent = new Intent(activityLyricList, ActivityLrcBrowser.class);
                    intent.putExtra("KEY_MUSIC", music);
                    activityLyricList.startActivity(intent);
                }
                // The click is consumed in both cases.
                return true;
            default:
                // Any other kind: target is a VideoActivityLyricList, and the browser opens for
                // its media item with no placeholder check.
                VideoActivityLyricList videoActivityLyricList = (VideoActivityLyricList) this.target;
                MediaItem mediaItem = videoActivityLyricList.mediaItem;
                int defaultValue = VideoActivityLyricBrowser.DEFAULT_VALUE;
                Intent intent2 = new Intent(videoActivityLyricList, VideoActivityLyricBrowser.class);
                intent2.putExtra("KEY_MEDIA_ITEM", mediaItem);
                videoActivityLyricList.startActivity(intent2);
                return true;
        }
    }

    @Override
    public final void t(Throwable error) {
        nq1 sessionController = (nc0) this.target;
        String message = error.getMessage();
        synchronized (sessionController) {
            // The error's message, which may be null, is queued to the controller inside its
            // monitor, as g does with a listener.
            ud1 action = new ud1(message, 7);
            sessionController.k1(action);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 9:
                // Only kind 9 appends its HostFragment target to the default text.
                return super.toString() + "{fragment=" + ((Fragment) this.target) + "}";
            default:
                return super.toString();
        }
    }
}
