/*
 * Holds two untyped slots, b and c, whose meaning depends on the role number a set by the
 * constructor, and implements many callback interfaces so one class can serve every role. Roles
 * include a media session wrapper (0) that pushes metadata and playback state, a wake lock switch
 * (8), string lookup by resource name (13), a bucketed registry (14), a queue of startup dialogs
 * (18), a mediation ad load callback (4) and a pair of insets printed as bounds (15). Each method
 * casts b and c to one role's types, so calling it on an instance built for another role fails
 * with ClassCastException.
 */
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.client.zze;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.client.zzt;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.cb0;
import com.google.android.gms.internal.ads.d01;
import com.google.android.gms.internal.ads.e11;
import com.google.android.gms.internal.ads.h20;
import com.google.android.gms.internal.ads.he0;
import com.google.android.gms.internal.ads.k20;
import com.google.android.gms.internal.ads.kf0;
import com.google.android.gms.internal.ads.lj1;
import com.google.android.gms.internal.ads.nh_2;
import com.google.android.gms.internal.ads.ot;
import com.google.android.gms.internal.ads.p12;
import com.google.android.gms.internal.ads.ql0;
import com.google.android.gms.internal.ads.s12;
import com.google.android.gms.internal.ads.sw1;
import com.google.android.gms.internal.ads.sx0;
import com.google.android.gms.internal.ads.ti1;
import com.google.android.gms.internal.ads.u91;
import com.google.android.gms.internal.ads.ux0;
import com.google.android.gms.internal.ads.v12;
import com.google.android.gms.internal.ads.ve0;
import com.google.android.gms.internal.ads.vh1;
import com.google.android.gms.internal.ads.yt;
import com.google.android.gms.internal.ads.zg1;
import com.google.android.gms.internal.ads.zn;
import com.google.android.gms.internal.ads.zv1;
import com.prisario.base.activity.BDialog;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.DialogThemeSelect;
import ui.dialog2.ThemedNotificationDialog;

import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.callbacks2.PlaybackHelper;

import org.json.JSONObject;

import elnobex.MultiCallback;
import app.callbacks.SettingsDelegate;
import app.dialog2.DismissListener;
import app.dialog2.ModeHolder;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.thread.TaskExecutor;
import client.ClientSingleton;
import client.TaskClient;
import util.StringUtils;
import permission.PermissionAdapter;
import androidx.core.graphics.Insets;
import logging.Logger2;
import media.SubtitleTrack;
import options.ClientOptions;
import functional.ValuePair;
import provider.TaskProvider;
import registry.RegistryEntry;
import tasks.AdResult;
import tasks.ContinuationListener;
import tasks.ExecutorHolder;
import tasks.ResultSource;
import tasks.Subscription;
import tracking.PendingTracker;
import app.util4.DeviceUtils;

public final class o_2 implements TaskProvider, MediationAdLoadCallback, ti1, zn, ql0, kf0, Subscription, zze {
    /**
     * Primary slot; its type is fixed by the constructor's role and is never checked before a
     * cast.
     */
    public Object b;
    /**
     * Secondary slot, typed by role like b; the wake lock role leaves it null until p() creates
     * the lock.
     */
    public Object c;
    // Selects the role of this instance; b and c are read according to it.
    public int a;

    /**
     * Process-wide pixel size, 0 until the first session is built, then 320 dp converted for that
     * context's density.
     */
    public static int d;

    /**
     * Role 8 stores only the context and leaves c for p() to fill; role 13 stores the resources
     * and the package owning a known string so f() can look names up there; any other number
     * builds a TaskClient and shares one ClientSingleton per process.
     */
    public o_2(Context context, int i) {
        this.a = i;
        switch (this.a) {
            case 8:
                b = context;
                return;
            case 13: {
                Preconditions.checkNotNull(context);
                Resources resources = context.getResources();
                this.b = resources;
                this.c = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
                return;
            }
            default: {
                this.b = new TaskClient(context, ClientOptions.DEFAULT);
                ClientSingleton instance;
                // Locking on the class makes check and creation one step, so concurrent
                // constructors still get a single instance; the application context keeps the
                // singleton from holding the caller's context.
                synchronized (ClientSingleton.class) {
                    if (ClientSingleton.instance == null) {
                        ClientSingleton.instance = new ClientSingleton(context.getApplicationContext());
                    }
                    instance = ClientSingleton.instance;
                }
                this.c = instance;
                return;
            }
        }
    }

    /**
     * Generic role constructor: primary goes to b and secondary to c, with no checks on either.
     */
    public o_2(Object primary, int kind, Object secondary) {
        this.a = kind;
        this.b = primary;
        this.c = secondary;
    }

    /**
     * Role 2 keeps the fragment activity in b and the frame layout in c.
     */
    public o_2(androidx.viewpager2.adapter.FragmentStateAdapter holder, androidx.fragment.app.Fragment fragmentActivity, FrameLayout frameLayout) {
        this.a = 2;
        this.b = fragmentActivity;
        this.c = frameLayout;
    }

    /**
     * A ContinuationListener built from the shared executor, a SettingsDelegate around this object
     * and a fresh AdResult joins the client task's listeners, and the task is told to notify them.
     * The caller receives that fresh AdResult rather than the client's task.
     */
    @Override
    public final AdResult getTask() {
        AdResult task = ((TaskClient) b).getTask();
        SettingsDelegate settingsDelegate = new SettingsDelegate(this);
        TaskExecutor taskExecutor = ExecutorHolder.executor;
        AdResult adResult = new AdResult();
        ContinuationListener listener = new ContinuationListener(taskExecutor, settingsDelegate, adResult, 1);
        task.listenerQueue.add(listener);
        task.notifyListeners();
        return adResult;
    }

    /**
     * Role 6: forwards the event to b as a touch listener with a null view, so that listener must
     * not rely on its view argument.
     */
    @Override
    public final void c(MotionEvent motionEvent) {
        ((View.OnTouchListener) (nh_2) b).onTouch(null, motionEvent);
    }

    /**
     * Role 0, the session wrapper: c starts as an empty list and b becomes the session
     * implementation picked by API level. A null context or an empty tag ends in an exception
     * before b is set.
     */
    public o_2(Context context, String str, ComponentName componentName, PendingIntent pendingIntent) {
        this.a = 0;
        this.c = new ArrayList();
        MediaSessionImpl mediaSessionImplBase;
        PlayerSessionCallback hVar;
        Intent intent;
        if (context == null) {
            PlaybackHelper.throwIllegalArgumentMessage("context must not be null");
            throw null;
        } else if (TextUtils.isEmpty(str)) {
            PlaybackHelper.throwIllegalArgumentMessage("tag must not be null or empty");
            throw null;
        } else {
            // Without a caller-given intent, media button presses go to a broadcast for the
            // MEDIA_BUTTON action aimed at componentName, with request code 0; from API 31 the
            // platform refuses one that is neither mutable nor immutable, and a mutable one lets
            // the system add the key event.
            if (pendingIntent == null) {
                intent = new Intent("android.intent.action.MEDIA_BUTTON");
                intent.setComponent(componentName);
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // API 28 and later get MediaSessionImplApi28, which adds controller identification, paired with PlayerSessionCallback(0);
            // older levels use MediaSessionImpl with PlayerSessionCallback(1).
            if (sdkInt >= 28) {
                mediaSessionImplBase = new MediaSessionImplApi28(context, str);
                this.b = mediaSessionImplBase;
                hVar = new PlayerSessionCallback(0);
            } else {
                mediaSessionImplBase = new MediaSessionImpl(context, str);
                this.b = mediaSessionImplBase;
                hVar = new PlayerSessionCallback(1);
            }
            // Registering creates a Handler on this thread, so the constructor must run on a
            // thread with a Looper or the no-argument Handler constructor throws.
            h(hVar);
            mediaSessionImplBase.session.setMediaButtonReceiver(pendingIntent);
            new HashSet();
            MediaSessionImpl mediaSessionImplBase2 = (MediaSessionImpl) this.b;
            MediaSessionCompat.Token token = mediaSessionImplBase2.token;
            try {
                // Keeps the RemoteException handler reachable for the compiler.
                if (false) {
                    throw (RemoteException) null;
                }
                if (sdkInt >= 24) {
                    new MediaControllerCompat(context, token);
                } else {
                    new MediaControllerCompat(context, token);
                }
            } catch (RemoteException e) {
                Log.w("MediaControllerCompat", "Failed to create MediaControllerImpl.", e);
            }
            // Unit 1 is density-independent pixels and adding 0.5 before the cast rounds to
            // nearest, so density 2.0 gives 640 and 1.5 gives 480; it is computed once and kept
            // for later sessions.
            if (d == 0) {
                d = (int) (TypedValue.applyDimension(1, 320.0f, context.getResources().getDisplayMetrics()) + 0.5f);
            }
        }
    }

    /**
     * Sets this class's loader on incoming extras so Parcelable values of app classes can be read
     * back; null bundles are ignored.
     */
    public static void b(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(o_2.class.getClassLoader());
        }
    }

    /**
     * Role 14: c lists bucket names in first-seen order and b maps each name to its entries. A
     * name is appended only once, its list is created on first request, and the live list is
     * returned so callers add entries to it directly.
     */
    public final synchronized List d(String str) {
        List<RegistryEntry> list;
        if (!((ArrayList) c).contains(str)) {
            ((ArrayList) this.c).add(str);
        }
        list = (List) ((HashMap) this.b).get(str);
        if (list == null) {
            list = new ArrayList<RegistryEntry>();
            ((HashMap) this.b).put(str, list);
        }
        return list;
    }

    /**
     * Collects resource classes of entries that accept cls as data and produce something usable as
     * cls2, walking buckets in registration order and skipping repeats; an entry with data Object
     * and resource String matches a query of Integer and CharSequence. Both methods lock on this,
     * so a lookup never sees a half-added bucket.
     */
    public final synchronized ArrayList e(Class cls, Class cls2) {
        ArrayList arrayList = new ArrayList();
        Iterator it = ((ArrayList) this.c).iterator();
        while (true) {
            if (!it.hasNext()) {
                return arrayList;
            }
            String str = (String) it.next();
            List<RegistryEntry> list = (List<RegistryEntry>) ((HashMap) this.b).get(str);
            if (list != null) {
                for (RegistryEntry entry : list) {
                    if (entry.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(entry.resourceClass) && !arrayList.contains(entry.resourceClass)) {
                        arrayList.add(entry.resourceClass);
                    }
                }
            }
        }
    }

    /**
     * getIdentifier returns 0 when no string of that name exists in package c, which this method
     * reports as null rather than throwing.
     */
    public final String f(String str) {
        int identifier = ((Resources) b).getIdentifier(str, "string", (String) c);
        if (identifier == 0) {
            return null;
        }
        return ((Resources) b).getString(identifier);
    }

    public final void g(boolean z) {
        ((MediaSessionImpl) this.b).session.setActive(z);
        Iterator it = ((ArrayList) this.c).iterator();
        if (it.hasNext()) {
            throw StringUtils.toException(it);
        }
    }

    /**
     * Null detaches the callback with no handler; otherwise a Handler for the calling thread is
     * created, so callbacks arrive on that thread's Looper.
     */
    public final void h(SessionCallback callback) {
        MediaSessionImpl mediaSessionImplBase = (MediaSessionImpl) this.b;
        if (callback == null) {
            mediaSessionImplBase.setCallback(null, null);
        } else {
            mediaSessionImplBase.setCallback(callback, new Handler());
        }
    }

    /**
     * Removes the finished source from the tracker's pending set while holding the tracker's lock,
     * so the removal cannot interleave with other code holding that lock.
     */
    @Override
    public final void onComplete(AdResult task) {
        PendingTracker tracker = (PendingTracker) b;
        ResultSource completionSource = (ResultSource) this.c;
        synchronized (tracker.lock) {
            tracker.pending.remove(completionSource);
        }
    }

    /**
     * Keeps the compat metadata, then hands the session its framework form, which the compat object
     * builds once and caches. Null clears the session's metadata.
     */
    public final void j(MediaMetadataCompat mediaMetadataCompat) {
        MediaSessionImpl mediaSessionImplBase = (MediaSessionImpl) b;
        mediaSessionImplBase.metadata = mediaMetadataCompat;
        MediaSession mediaSession = mediaSessionImplBase.session;
        Object metadata;
        if (mediaMetadataCompat == null) {
            metadata = null;
        } else {
            // The compat metadata converts itself once (through a Parcel) and keeps the result.
            metadata = mediaMetadataCompat.getMediaMetadata();
        }
        mediaSession.setMetadata((MediaMetadata) metadata);
    }

    /**
     * Stores the state and sends it to every registered remote callback before updating the
     * framework session; the state must not be null, since its framework form is read after the
     * broadcast.
     */
    public final void k(PlaybackStateCompat playbackStateCompat) {
        MediaSessionImpl mediaSessionImplBase = (MediaSessionImpl) b;
        mediaSessionImplBase.playbackState = playbackStateCompat;
        RemoteCallbackList remoteCallbackList = mediaSessionImplBase.extraCallbacks;
        // beginBroadcast returns the callback count and indices run from count-1 down to 0; a
        // RemoteException from a dead callback is dropped so the rest still receive the state, and
        // finishBroadcast must follow every beginBroadcast.
        for (int i = remoteCallbackList.beginBroadcast() - 1; i >= 0; i--) {
            IMediaControllerCallback callback = (IMediaControllerCallback) remoteCallbackList.getBroadcastItem(i);
            try {
                callback.onPlaybackStateChanged(playbackStateCompat);
            } catch (RemoteException ignored) {
            }
        }
        remoteCallbackList.finishBroadcast();
        MediaSession mediaSession = mediaSessionImplBase.session;
        // The compat state builds its framework PlaybackState once and caches it, as each custom
        // action does with its framework form; the builder below only runs if none came back.
        PlaybackState frameworkState = (PlaybackState) playbackStateCompat.getPlaybackState();
        if (frameworkState == null) {
            List<PlaybackState.CustomAction> arrayList;
            List arrayList2 = playbackStateCompat.getCustomActions();
            if (arrayList2 != null) {
                arrayList = new ArrayList(arrayList2.size());
                for (Object item : arrayList2) {
                    PlaybackStateCompat.CustomAction customAction = (PlaybackStateCompat.CustomAction) item;
                    PlaybackState.CustomAction frameworkAction = (PlaybackState.CustomAction) customAction.getCustomAction();
                    if (frameworkAction == null) {
                        String action = customAction.getAction();
                        CharSequence name = customAction.getName();
                        int icon = customAction.getIcon();
                        Bundle bundle = customAction.getExtras();
                        PlaybackState.CustomAction.Builder builder = new PlaybackState.CustomAction.Builder(action, name, icon);
                        builder.setExtras(bundle);
                        frameworkAction = builder.build();
                    }
                    arrayList.add(frameworkAction);
                }
            } else {
                arrayList = null;
            }
            int state = playbackStateCompat.getState();
            long position = playbackStateCompat.getPosition();
            long bufferedPosition = playbackStateCompat.getBufferedPosition();
            float speed = playbackStateCompat.getPlaybackSpeed();
            long actions = playbackStateCompat.getActions();
            CharSequence errorMessage = playbackStateCompat.getErrorMessage();
            long updateTime = playbackStateCompat.getLastPositionUpdateTime();
            long activeItemId = playbackStateCompat.getActiveQueueItemId();
            Bundle extras = playbackStateCompat.getExtras();
            PlaybackState.Builder builder2 = new PlaybackState.Builder();
            // Position, speed and the time the position was taken are set together, so a reader
            // can extrapolate the current position from them.
            builder2.setState(state, position, speed, updateTime);
            builder2.setBufferedPosition(bufferedPosition);
            builder2.setActions(actions);
            builder2.setErrorMessage(errorMessage);
            if (arrayList != null) {
                for (PlaybackState.CustomAction customAction : arrayList) {
                    builder2.addCustomAction(customAction);
                }
            }
            builder2.setActiveQueueItemId(activeItemId);
            builder2.setExtras(extras);
            frameworkState = builder2.build();
        }
        mediaSession.setPlaybackState(frameworkState);
    }

    /**
     * Role 4 failure path, b being the callback and c the adapter: logs the adapter class with the
     * error's code, message and domain, then reports to the callback through C, w1 and g in that
     * order. A RemoteException from any of them is logged and skips the rest.
     */
    @Override
    public final void onFailure(AdError adError) {
        try {
            // Keeps the RemoteException handler reachable for the compiler.
            if (false) {
                throw (RemoteException) null;
            }
            String canonicalName = ((au) c).a.getClass().getCanonicalName();
            int code = adError.getCode();
            String message = adError.getMessage();
            String domain = adError.getDomain();
            // 43, 17 and 16 are the lengths of the three fixed text pieces, so the builder starts
            // large enough for the whole message.
            zzo.zzd(new StringBuilder(String.valueOf(canonicalName).length() + 43 + String.valueOf(code).length() + 17 + String.valueOf(message).length() + 16 + String.valueOf(domain).length()).append(canonicalName).append("failed to loaded mediation ad: ErrorCode = ").append(code).append(". ErrorMessage = ").append(message).append(". ErrorDomain = ").append(domain).toString());
            ot callback = (ot) b;
            callback.C(adError.zza());
            callback.w1(adError.getCode(), adError.getMessage());
            callback.g(adError.getCode());
        } catch (RemoteException e) {
            zzo.zzg("", e);
        }
    }

    /**
     * The loaded interstitial is stored in the adapter's field w before the callback's zzj runs,
     * so the adapter already holds it then; the yt wrapping the callback is returned even after a
     * logged RemoteException.
     */
    @Override
    public final Object onSuccess(Object obj) {
        ot callback = (ot) b;
        MediationInterstitialAd mediationInterstitialAd = (MediationInterstitialAd) obj;
        try {
            // Keeps the RemoteException handler reachable for the compiler.
            if (false) {
                throw (RemoteException) null;
            }
            ((au) c).w = mediationInterstitialAd;
            callback.zzj();
        } catch (RemoteException e) {
            zzo.zzg("", e);
        }
        return new yt(callback);
    }

    /**
     * Role 10: b maps keys to lists of names and c is the current state. The entries are copied
     * first, so changes to b during the loop do not disturb it. A non-null key calls
     * Logger2.report and returns with c unchanged; when the loop finishes, including over an empty
     * map, state becomes the new c.
     */
    public final void m(zv1 state) {
        for (Object item : new HashMap((HashMap) b).entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            if (entry.getKey() == null) {
                List list = (List) entry.getValue();
                if (!n(state, list).equals(n((zv1) this.c, list))) {
                    throw null;
                }
            } else {
                Logger2.report();
                return;
            }
        }
        this.c = state;
    }

    /**
     * Role 8: the first flag enables lock handling and the second says the device should stay
     * awake; the lock is held only when both are true and released otherwise. Synchronizing on
     * this keeps creation and the acquire or release in step across threads.
     */
    public final void p(boolean z, boolean z2) {
        synchronized (this) {
            boolean z3 = true;
            if (z) {
                // The lock is created on the first enabling call; without WAKE_LOCK granted (0 is
                // PERMISSION_GRANTED) or with no PowerManager, a warning is logged, nothing
                // changes and later calls try again.
                if (((PowerManager.WakeLock) this.c) == null) {
                    Context context = (Context) b;
                    if (context.checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                        zg1.x("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
                        return;
                    }
                    PowerManager powerManager = (PowerManager) context.getSystemService("power");
                    if (powerManager == null) {
                        zg1.x("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                        return;
                    } else {
                        // Level 1 is a partial wake lock, keeping the CPU on but not the screen;
                        // without reference counting one release undoes any number of acquires, so
                        // repeated p(true, true) calls need no matching releases.
                        PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager");
                        this.c = newWakeLock;
                        newWakeLock.setReferenceCounted(false);
                    }
                }
            }
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) this.c;
            // Without an earlier enabling call there is no lock, so disabling calls do nothing.
            if (wakeLock == null) {
                return;
            }
            if (!z || !z2) {
                z3 = false;
            }
            if (z3) {
                wakeLock.acquire();
            } else {
                wakeLock.release();
            }
        }
    }

    /**
     * Role 15 prints its two InsetValues as lower and upper bounds; other roles use the default
     * Object text.
     */
    @Override
    public final String toString() {
        switch (this.a) {
            case 15:
                return "Bounds{lower=" + ((Insets) b) + " upper=" + ((Insets) c) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Forms the version as buddy APK version, a dot and client jar version, so 12 and 3 give
     * "12.3", with the builder sized to both numbers plus one. That text and the fixed name make a
     * ux0, paired with the WebView in c to make the returned sx0.
     */
    @Override
    public final Object zza_4() {
        VersionInfoParcel versionInfoParcel = (VersionInfoParcel) b;
        int buddyApkVersion = versionInfoParcel.buddyApkVersion;
        int clientJarVersion = versionInfoParcel.clientJarVersion;
        StringBuilder sb = new StringBuilder(String.valueOf(buddyApkVersion).length() + 1 + String.valueOf(clientJarVersion).length());
        sb.append(buddyApkVersion).append(".").append(clientJarVersion);
        String version = sb.toString();
        if (TextUtils.isEmpty("Google")) {
            PlaybackHelper.throwIllegalArgumentMessage("Name is null or empty");
            return null;
        } else if (!TextUtils.isEmpty(version)) {
            return new sx0(new ux0("Google", version), (WebView) c);
        } else {
            PlaybackHelper.throwIllegalArgumentMessage("Version is null or empty");
            return null;
        }
    }

    /**
     * Returns a copy of state keeping only keys named in list; state is not changed and names
     * state lacks are not added, so {a=1, b=2} with [b, c] gives {b=2}. The HashSet makes each key
     * test constant time.
     */
    public static final zv1 n(zv1 state, List list) {
        HashMap hashMap = new HashMap(state.a);
        HashSet hashSet = new HashSet(list);
        Iterator it = ((Set<String>) state.a.keySet()).iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (!hashSet.contains(key)) {
                hashMap.remove(key);
            }
        }
        return new zv1(hashMap);
    }

    /**
     * Role 6: b is the view as nh_2 and c the container passed along when it is clicked.
     */
    public o_2(ve0 ve0Var, ViewGroup viewGroup) {
        this.a = 6;
        this.b = (nh_2) ve0Var;
        this.c = viewGroup;
    }

    /**
     * Role 10 starts with an empty key map and zv1.b as the current state; the argument is not
     * stored.
     */
    public o_2(sw1 sw1Var) {
        this.a = 10;
        this.b = new HashMap();
        this.c = zv1.b;
    }

    /**
     * The slots reverse the parameter order, callback in b and adapter in c, as onFailure and
     * onSuccess read them.
     */
    public o_2(au adapter, ot callback) {
        this.a = 4;
        this.b = callback;
        this.c = adapter;
    }

    public o_2(ValuePair values) {
        this(9);
        o(this, values);
    }

    /**
     * Role 9 gets a vh1 built with 21 and a 10-element long array; role 14 gets an empty bucket
     * list and map for d() and e(); any other number leaves both slots null.
     */
    public o_2(int i) {
        this.a = i;
        switch (this.a) {
            case 9:
                this.b = new vh1(21);
                this.c = new long[10];
                return;
            case 14:
                this.c = new ArrayList();
                this.b = new HashMap();
                return;
            default:
                return;
        }
    }

    /**
     * Makes four cb0.K calls in which target's arrays, point.b, point.c, point.d and then
     * target.c, are always the first argument and the other two come from the cached vh1 and the
     * scratch array in values. The ValuePair constructor calls this right after this(9), which has
     * created target's vh1 and array.
     */
    public static final void o(o_2 target, ValuePair values) {
        vh1 cached = (vh1) values.first;
        vh1 point = (vh1) target.b;
        long[] pointB = (long[]) point.b;
        long[] cachedB = (long[]) cached.b;
        long[] scratch = (long[]) values.second;
        cb0.K(pointB, cachedB, scratch);
        long[] pointC = (long[]) point.c;
        long[] cachedC = (long[]) cached.c;
        long[] cachedD = (long[]) cached.d;
        cb0.K(pointC, cachedC, cachedD);
        cb0.K((long[]) point.d, cachedD, scratch);
        cb0.K((long[]) target.c, cachedB, cachedC);
    }

    /**
     * Role 18: b is the activity and c a queue of startup steps that l() takes from its head.
     */
    public o_2(MainActivity mainActivity) {
        this.a = 18;
        this.c = new LinkedList();
        this.b = mainActivity;
    }

    /**
     * Runs the next startup step, returning at once when the queue is empty. A step showing a
     * dialog gives it a DismissListener built on a MultiCallback for this object; a step showing
     * nothing goes straight on through that MultiCallback's owner, so steps run one after another
     * in queue order.
     */
    public final void l() {
        if (((LinkedList) this.c).isEmpty()) {
            return;
        }
        ModeHolder step = (ModeHolder) ((LinkedList) this.c).remove(0);
        MainActivity mainActivity = (MainActivity) this.b;
        MultiCallback multiCallback = new MultiCallback(12, this);
        int mode = step.mode;
        switch (mode) {
            case 0:
                // The flag is cleared before the device and permission test, so that test runs at
                // most once while the stored flag stays false, dialog or not; the dialog appears
                // only on two particular manufacturers and when the check with code 32 returns a
                // nonzero state.
                if (MusicPreferences.getInstance2().getBoolean("show_notification_permission", true)) {
                    MusicPreferences.getInstance2().putBoolean("show_notification_permission", false);
                    if ((DeviceUtils.isManufacturer("oppo") || DeviceUtils.isManufacturer("vivo")) && PermissionAdapter.createForCurrentRom().getPermission(mainActivity, 32).getStatus() != 0) {
                        ThemedNotificationDialog dialog = ThemedNotificationDialog.create();
                        dialog.setDismissListener(new DismissListener(multiCallback, 0));
                        dialog.show(mainActivity.getSupportFragmentManager(), null);
                        break;
                    }
                }
                ((o_2) multiCallback.owner).l();
                break;
            case 1:
                // The theme dialog is offered once, only when the package's first install time
                // equals its last update time; if package info cannot be read, the step is
                // skipped.
                if (MusicPreferences.getInstance2().getBoolean("theme_dialog", true)) {
                    MusicPreferences.getInstance2().putBoolean("theme_dialog", false);
                    Context applicationContext = mainActivity.getApplicationContext();
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (packageInfo != null && packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
                        BDialog dialogThemeSelect = new DialogThemeSelect();
                        dialogThemeSelect.dismissListener = new DismissListener(multiCallback, 1);
                        dialogThemeSelect.show(mainActivity.getSupportFragmentManager(), "DialogSkin");
                        break;
                    }
                }
                ((o_2) multiCallback.owner).l();
                break;
            default:
                // Any other mode runs the privacy policy check and then goes on with the queue.
                AppHelper.checkPrivacyPolicy(mainActivity, false, null);
                ((o_2) multiCallback.owner).l();
                break;
        }
    }

    /**
     * Builds an h20 from fields a, E and F of the k20 in b, that k20 itself, an e11 made with 13
     * and the same k20, and the result of the ti1 in c.
     */
    @Override
    public final lj1 zza_5() {
        k20 adConfig = (k20) this.b;
        return new h20(adConfig.a, ((ti1) this.c).zza_5(), adConfig.E, adConfig.F, adConfig, new e11(13, adConfig));
    }

    @Override
    public final zzt zza(String str) {
        d01 handler = zzs.zza;
        com.google.android.gms.ads.internal.zzt.zzc();
        // Passes the context in b, the string in c and the given string to zzs.zzO, then returns
        // SUCCESS without checking any outcome.
        zzs.zzO((Context) this.b, (String) this.c, str);
        return zzt.SUCCESS;
    }

    /**
     * If the view returns a map, keys of he0.F are tried in order up to count d, and the first
     * present triggers one click on the view with container c; a null map or no match does
     * nothing.
     */
    @Override
    public final void zza_3() {
        u91 keys = he0.F;
        nh_2 view = (nh_2) this.b;
        Map links = ((ve0) view).zzi();
        if (links != null) {
            int count = keys.d;
            for (int index = 0; index < count; index++) {
                if (links.get((String) keys.get(index)) != null) {
                    ((View.OnClickListener) view).onClick((ViewGroup) this.c);
                    return;
                }
            }
        }
    }

    /**
     * Both JSON getters pass straight through to the view held in b.
     */
    @Override
    public final JSONObject zzc() {
        return ((ve0) (nh_2) this.b).zzn();
    }

    @Override
    public final JSONObject zzd() {
        return ((ve0) (nh_2) this.b).zzo();
    }

    /**
     * Calls v12.a with 0, the owner of the SubtitleTrack in b cast to s12, and the p12 in c.
     */
    @Override
    public final void zza_2(Object obj) {
        ((v12) obj).a(0, ((s12) ((SubtitleTrack) this.b).owner), (p12) this.c);
    }
}
