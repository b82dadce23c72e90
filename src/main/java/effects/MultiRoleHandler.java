/*
 * Gathers many unrelated handlers in one class: the constructor used fixes kind, and the two
 * untyped slots primary and secondary hold whatever state that role needs. The default kind loads
 * equalizer preferences, migrates legacy keys and pushes every stored setting into the static
 * AudioEffects and LoudnessBoost holders; its setters later update those holders and can write the
 * preference back. Kind 3 forwards lifecycle events up a chain of parent dispatchers, kind 29
 * wraps billing events in a shared g3_2 context and sends them to an AdSignalManager sink, and
 * kind 5 parses WebVTT subtitles with their STYLE blocks. Other kinds build crop requests, relay
 * mediation ad results, apply window insets, track codecs for a LoudnessCodecController and
 * register primitive constructors. Every method casts the slots to its own role's types, so it
 * must only be called on an instance created for that role.
 */
package effects;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import androidx.lifecycle.MutableLiveData;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zzbo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.ay1;
import com.google.android.gms.internal.ads.by1;
import com.google.android.gms.internal.ads.c80;
import com.google.android.gms.internal.ads.cm_2;
import com.google.android.gms.internal.ads.d80;
import com.google.android.gms.internal.ads.dm_2;
import com.google.android.gms.internal.ads.dv0;
import com.google.android.gms.internal.ads.e80;
import com.google.android.gms.internal.ads.em_2;
import com.google.android.gms.internal.ads.f80;
import com.google.android.gms.internal.ads.fu;
import com.google.android.gms.internal.ads.gm_2;
import com.google.android.gms.internal.ads.h00;
import com.google.android.gms.internal.ads.hl0;
import com.google.android.gms.internal.ads.i00;
import com.google.android.gms.internal.ads.i20;
import com.google.android.gms.internal.ads.ia_2;
import com.google.android.gms.internal.ads.j8_2;
import com.google.android.gms.internal.ads.k20;
import com.google.android.gms.internal.ads.k60;
import com.google.android.gms.internal.ads.k7_2;
import com.google.android.gms.internal.ads.l02;
import com.google.android.gms.internal.ads.lb_2;
import com.google.android.gms.internal.ads.lh0;
import com.google.android.gms.internal.ads.lj1;
import com.google.android.gms.internal.ads.m7_2;
import com.google.android.gms.internal.ads.mh_2;
import com.google.android.gms.internal.ads.mr;
import com.google.android.gms.internal.ads.n8;
import com.google.android.gms.internal.ads.nu;
import com.google.android.gms.internal.ads.nv1;
import com.google.android.gms.internal.ads.o8_2;
import com.google.android.gms.internal.ads.oa_2;
import com.google.android.gms.internal.ads.oh1;
import com.google.android.gms.internal.ads.oh_2;
import com.google.android.gms.internal.ads.oo0;
import com.google.android.gms.internal.ads.ot;
import com.google.android.gms.internal.ads.ov1;
import com.google.android.gms.internal.ads.p12;
import com.google.android.gms.internal.ads.p8;
import com.google.android.gms.internal.ads.pb0;
import com.google.android.gms.internal.ads.pc1;
import com.google.android.gms.internal.ads.qc1;
import com.google.android.gms.internal.ads.qe0;
import com.google.android.gms.internal.ads.qh1;
import com.google.android.gms.internal.ads.qm0;
import com.google.android.gms.internal.ads.r30;
import com.google.android.gms.internal.ads.rb_2;
import com.google.android.gms.internal.ads.rh1;
import com.google.android.gms.internal.ads.rl_2;
import com.google.android.gms.internal.ads.sc1;
import com.google.android.gms.internal.ads.tg1;
import com.google.android.gms.internal.ads.ti1;
import com.google.android.gms.internal.ads.tl0;
import com.google.android.gms.internal.ads.tt0;
import com.google.android.gms.internal.ads.u8_2;
import com.google.android.gms.internal.ads.uh0;
import com.google.android.gms.internal.ads.uu;
import com.google.android.gms.internal.ads.uu0;
import com.google.android.gms.internal.ads.v0_2;
import com.google.android.gms.internal.ads.vd0;
import com.google.android.gms.internal.ads.vu;
import com.google.android.gms.internal.ads.wu;
import com.google.android.gms.internal.ads.x11;
import com.google.android.gms.internal.ads.xl_2;
import com.google.android.gms.internal.ads.xu0;
import com.google.android.gms.internal.ads.yt;
import com.google.android.gms.internal.ads.yu0;
import com.google.android.gms.internal.ads.zg1;
import com.google.android.gms.internal.ads.zt0;
import com.google.android.gms.internal.ads.zu0;
import com.google.android.gms.internal.play_billing.c3_2;
import com.google.android.gms.internal.play_billing.f3_2;
import com.google.android.gms.internal.play_billing.g3_2;
import com.google.android.gms.internal.play_billing.k3_2;
import com.google.android.gms.internal.play_billing.m3_2;
import com.google.android.gms.internal.play_billing.n3_2;
import com.google.android.gms.internal.play_billing.o3_2;
import com.google.android.gms.internal.play_billing.r3_2;
import com.google.android.gms.internal.play_billing.s3_2;
import com.google.android.gms.internal.play_billing.u_2;
import com.google.android.gms.internal.play_billing.v2_2;
import com.google.android.gms.internal.play_billing.w2_2;
import com.google.android.gms.internal.play_billing.y2_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.common.util.concurrent.ListenableFuture;
import com.prisario.crop.UCropActivity;
import com.prisario.music.activity.ActivityWidget;
import com.prisario.music.view.viewpager.ViewPager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import actions.ActionRunnable;
import callbacks.ResultCallback;
import app.task4.ChangeListener;
import androidx.work.Operation;
import util.StringUtils;
import destinations.Destinations;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;
import encoding.PayloadEncoding;
import errors.Failures;
import events.EventDatabase;
import events.EventQueryParams;
import events.EventSchema;
import factory.FactoryConfig;
import inject.ValueSource;
import logging.Logger2;
import androidx.lifecycle.LiveData;
import app.equalizer2.EqualizerPreset;
import app.database.TaskHolder;
import app.inject.CachedProvider;
import app.media.query.EqualizerQuery;
import queue.ListenerQueue;
import common.AppUtils;
import androidx.work.impl.utils.futures.SettableFuture;
import app.task.AdSignalManager;
import tasks.AdResult;
import subscriptions.CompletionListener;
import subscriptions.Subscription;
import billing.service.ServiceManager;
import support.Component;
import app.image.transform.ThemeManager;
import timing.TimeSource;
import app.hashing.UrlHasher;
import transport.TransportService;
import transport.EventFilter;
import transport.EventRuntime;
import app.core2.ActivityTracker;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;
import wrappers.WrappedObject;

/**
 * Implements many interfaces at once, but each method only works for the kinds whose constructor
 * filled primary and secondary with the types that method casts to. Calling, say, a logging method
 * on a kind 3 instance fails with ClassCastException, because primary is then a
 * CopyOnWriteArrayList and not a g3_2. Where one interface method serves several roles (t, g,
 * onFailure, onSuccess, zza_2, onApplyWindowInsets), it switches on kind and sends every kind it
 * does not name to the default branch.
 */
public final class MultiRoleHandler
    implements k7_2,
        MediationAdLoadCallback,
        ti1,
        pc1,
        r30,
        uu0,
        xu0,
        pb0,
        uh0,
        CachedProvider,
        OnApplyWindowInsetsListener,
        Subscription,
        c8.Subscription,
        Operation,
        ChangeListener {
    /**
     * Holds the kind 0 effects handler built by getInstance; it stays null until that first call,
     * and the field is public, so any code can replace it.
     */
    public static volatile MultiRoleHandler instance;

    /** Kind 3 dispatchers by the FragmentManager that each serves. */
    private static final WeakHashMap<FragmentManager, MultiRoleHandler> DISPATCHERS = new WeakHashMap<>();

    // Selects which of the merged roles this instance plays.
    public final int kind;
    /**
     * First role slot; its runtime type depends on kind: EqualizerSettings for the effects
     * handler, a CopyOnWriteArrayList of one-shot view callbacks for kind 3, the current g3_2 log context for kind 29,
     * an Intent for crop requests, an oo0 read buffer for kind 5 and a HashSet of MediaCodec for
     * kind 21.
     */
    public Object primary;

    /**
     * Second role slot: the active EqualizerPreset copy for the effects handler, a WeakReference to
     * the FragmentManager whose events are dispatched for kind 3 (weak, so that DISPATCHERS can let
     * the manager go), the AdSignalManager sink for kind 29, the crop extras Bundle, the n8 CSS
     * parser for kind 5, and the LoudnessCodecController for kind 21, which stays null until
     * setLoudnessTarget runs.
     */
    public Object secondary;

    /**
     * Kinds 5, 18, 21 and 27 only allocate their containers, while any other value builds the
     * effects handler. That branch has side effects on live audio: it opens preferences, may
     * migrate legacy keys, and pushes bands, bass, virtualizer, reverb, loudness, the enabled flag
     * and volume boost into the static effect holders. It needs ActivityTracker to already hold the
     * application.
     */
    public MultiRoleHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 5:
                primary = new oo0();
                secondary = new n8();
                return;
            case 18:
                primary = new HashMap<>();
                secondary = new HashMap<>();
                return;
            case 21:
                primary = new HashSet<>();
                return;
            // secondary must be assigned before setState runs, because setState casts secondary to
            // SettableFuture; reversing these lines would throw NullPointerException inside
            // setState.
            case 27:
                primary = new MutableLiveData();
                secondary = SettableFuture.create();
                setState(Operation.IN_PROGRESS);
                return;
            default:
                {
                    // Needs an application context from ActivityTracker; if the tracker has no
                    // application yet, the getSharedPreferences call below throws.
                    Context context = ActivityTracker.getInstance().getApplication();
                    EqualizerSettings settings = new EqualizerSettings();
                    // A fresh EqualizerSettings has no preferences yet, so they are opened here
                    // under "video_equalizer" in mode 0, which is private to the app.
                    if (settings.prefs == null) {
                        settings.prefs = context.getSharedPreferences("video_equalizer", Context.MODE_PRIVATE);
                    }
                    primary = settings;
                    // A non-negative legacy spinner index is migrated to a preset id once.
                    int legacyEffect = settings.prefs.getInt("effect_spinner", 4);
                    SharedPreferences sharedPreferences = settings.prefs;
                    EqualizerPreset preset;
                    // The default of 4 means a first launch with no stored key also takes this
                    // branch once. Example: a stored value of 2 is overwritten with -1 right away,
                    // so later launches go to the else branch. The preset comes from a Gateway
                    // query with EqualizerQuery(2, 1), falls back to e.C(5) when that query gives
                    // null, and its id is saved under "preference_last_effect_id".
                    if (legacyEffect >= 0) {
                        sharedPreferences.edit().putInt("effect_spinner", -1).apply();
                        Object stored = TaskHolder.getSharedInstance().runInTransaction(new EqualizerQuery(legacyEffect, 1)).a;
                        if (stored == null) {
                            preset = com.bumptech.glide.e.loadEqualizerPreset(5);
                        } else {
                            preset = (EqualizerPreset) stored;
                        }
                        int presetId = preset.type;
                        StringUtils.putInt(settings.prefs, "preference_last_effect_id", presetId);
                    } else {
                        // After migration only the saved id is kept, and the preset is rebuilt
                        // from it on each start; the id defaults to 5 when nothing was saved.
                        preset = com.bumptech.glide.e.loadEqualizerPreset(sharedPreferences.getInt("preference_last_effect_id", 5));
                    }
                    secondary = preset;
                    // setEffectPreset stores its own copy in secondary, so the value assigned just
                    // above is replaced at once; persist is false because the id was either just
                    // written or read back unchanged.
                    setEffectPreset(preset, false);
                    // Stored progress is a float fraction and the effect takes thousandths,
                    // truncated toward zero: a bass progress of 0.75 becomes strength 750, and
                    // 0.7509 also becomes 750. The virtualizer on the next line is scaled the same
                    // way.
                    AudioEffects.setBassStrength((int) (getBass() * 1000.0F));
                    AudioEffects.setVirtualizerStrength((int) (getVirtualizer() * 1000.0F));
                    AudioEffects.setReverbPreset(settings.prefs.getInt("reverb_spinner", 0));
                    // Passing false applies the stored loudness progress without writing the same
                    // value straight back to preferences; the enabled and volume boost flags below
                    // follow the same rule.
                    setLoudnessEnhancer(settings.prefs.getFloat("loudness_enhancer_progress", 0.0F), false);
                    setEffectEnabled(settings.prefs.getBoolean("effect_enabled", true), false);
                    settings.prefs.getBoolean("sound_balance_enabled", false);
                    setVolumeBoostEnabled(settings.prefs.getBoolean("volume_boost_enabled", false), false);
                    return;
                }
        }
    }

    /**
     * Builds the kind 0 effects handler at most once, checking again under the class lock so that
     * two threads racing here do not both run the side-effecting constructor; every later call
     * returns the same object.
     */
    public static MultiRoleHandler getInstance() {
        if (instance == null) {
            synchronized (MultiRoleHandler.class) {
                if (instance == null) {
                    instance = new MultiRoleHandler(0);
                }
            }
        }
        return instance;
    }

    /**
     * Every notify method first walks up the hierarchy: when secondary's FragmentManager belongs
     * to a parent Fragment, the same event goes to the dispatcher of that parent's manager with true,
     * which repeats the step for its own parent until a root with no parent is reached. Only then are
     * this dispatcher's own callbacks visited, and passing true skips that walk entirely.
     */
    public void notifyResumed(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyResumed(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    /**
     * Follows the same parent-first forwarding as notifyResumed, so an ancestor receives the
     * destroyed event before this level's holders are visited.
     */
    public void notifyDestroyed(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyDestroyed(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    /**
     * Forwards the started event to the parent dispatcher first, passing true so ancestors skip
     * their own holder walk, then walks this level's holders unless skipCallbacks is set.
     */
    public void notifyStarted(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyStarted(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    public void notifyShown(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyShown(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    /**
     * Reports the outcome of a WebView load to the i00 in secondary. On success it first records a
     * "rendering-webview-load-html-end" mark through the lh0 tracker in primary, but only when
     * flag V2 is on, and then completes the result with null. On failure it completes the result
     * with an Exception built from the error code, description and failing URL.
     */
    @Override
    public void u(String description, int errorCode, String failingUrl, boolean loaded) {
        i00 result = (i00) this.secondary;
        if (loaded) {
            rl_2 flag = xl_2.V2;
            if ((Boolean) zzba.zzc().a(flag)) {
                lh0 tracker = (lh0) this.primary;
                rb_2.q((TimeSource) zzt.zzk(), tracker, "rendering-webview-load-html-end");
            }
            result.a(null);
            return;
        }
        // The capacity is only a size hint for the StringBuilder: 55 covers the two fixed texts
        // before the URL (40 and 15 characters) and 15 covers ", Failing URL: ". Example:
        // errorCode -6 with description "x" and URL "u" gives 2 + 55 + 1 + 15 + 1 = 74, and
        // String.valueOf turns a null description or URL into "null", which is counted as 4.
        int capacity = String.valueOf(errorCode).length() + 55 + String.valueOf(description).length() + 15
                + String.valueOf(failingUrl).length();
        String message = StringUtils.concat(new StringBuilder(capacity).append("Ad Web View failed to load. Error code: ")
                .append(errorCode).append(", Description: ").append(description), ", Failing URL: ", failingUrl);
        result.b(new Exception(message));
    }

    /**
     * Same upward forwarding as the other notify methods: the parent dispatcher hears of the
     * hidden event before this level's holders are walked.
     */
    public void notifyHidden(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyHidden(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    /**
     * Forwards the event to the parent dispatcher first, like the other notify methods, then looks
     * for holders whose callback's b field is exactly this fragment. Each match is handled once,
     * as the comment in the body describes. Removing entries during the for-each loop is allowed
     * because CopyOnWriteArrayList iterates over a snapshot, so the loop neither throws nor sees
     * the removal.
     */
    public void notifyViewCreated(Fragment fragment, View view, boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyViewCreated(fragment, view, true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
            FragmentManager manager = ((WeakReference<FragmentManager>) this.secondary).get();
            if (fragment == (Fragment) callback.b) {
                // The callback is one-shot: unregister it, then attach the view to its container.
                MultiRoleHandler dispatcher = dispatcherOf(manager);
                // The removal runs on the dispatcher of the manager, which is this same object.
                // It locks on the list, finds the first entry that is the same callback object by
                // identity, removes it by index and stops. If none matches, nothing is removed.
                synchronized ((CopyOnWriteArrayList) dispatcher.primary) {
                    int size = ((CopyOnWriteArrayList) dispatcher.primary).size();
                    for (int i = 0; i < size; i++) {
                        if (((CopyOnWriteArrayList) dispatcher.primary).get(i) == callback) {
                            ((CopyOnWriteArrayList) dispatcher.primary).remove(i);
                            break;
                        }
                    }
                }
                // Runs even when no holder was found in the loop above: the view moves into the
                // callback's container, a FrameLayout, unless it is already its only child.
                FrameLayout container = (FrameLayout) callback.c;
                if (container.getChildCount() != 1 || container.getChildAt(0) != view) {
                    container.removeAllViews();
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    container.addView(view);
                }
            }
        }
    }

    public void notifyReset(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyReset(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    // Recreates every effect that was bound to a different audio session.
    public static void setAudioSessionId(int sessionId) {
        // Each of the five effects follows the same pattern. The old effect object is released and
        // cleared only when its recorded session differs, so calling again with the same id keeps
        // the objects. The session id is then recorded and the setter is called with the stored
        // value, so the same settings are applied again either way. A release that throws is
        // printed and ignored, so one failing effect does not stop the others.
        if (AudioEffects.equalizerSessionId != sessionId) {
            AudioEffect equalizer = AudioEffects.equalizer;
            if (equalizer != null) {
                try {
                    equalizer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AudioEffects.equalizer = null;
            }
        }
        AudioEffects.equalizerSessionId = sessionId;
        AudioEffects.setEqualizerBands(AudioEffects.equalizerBands);
        if (AudioEffects.bassSessionId != sessionId) {
            AudioEffect bassBoost = AudioEffects.bassBoost;
            if (bassBoost != null) {
                try {
                    bassBoost.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AudioEffects.bassBoost = null;
            }
        }
        AudioEffects.bassSessionId = sessionId;
        AudioEffects.setBassStrength(AudioEffects.bassStrength);
        if (AudioEffects.virtualizerSessionId != sessionId) {
            AudioEffect virtualizer = AudioEffects.virtualizer;
            if (virtualizer != null) {
                try {
                    virtualizer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AudioEffects.virtualizer = null;
            }
        }
        AudioEffects.virtualizerSessionId = sessionId;
        AudioEffects.setVirtualizerStrength(AudioEffects.virtualizerStrength);
        if (AudioEffects.reverbSessionId != sessionId) {
            AudioEffect reverb = AudioEffects.reverb;
            if (reverb != null) {
                try {
                    reverb.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AudioEffects.reverb = null;
            }
        }
        AudioEffects.reverbSessionId = sessionId;
        AudioEffects.setReverbPreset(AudioEffects.reverbPreset);
        if (LoudnessBoost.sessionId != sessionId) {
            AudioEffect enhancer = LoudnessBoost.enhancer;
            if (enhancer != null) {
                try {
                    enhancer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoudnessBoost.enhancer = null;
            }
        }
        LoudnessBoost.sessionId = sessionId;
        LoudnessBoost.setGain(LoudnessBoost.gain);
        // SessionWatcher is refreshed an extra time when its session changes, and refreshed again
        // after the new id is stored; the loop below calls Logger2.report once, on the first
        // non-null listener, and then stops.
        if (SessionWatcher.sessionId != sessionId) {
            SessionWatcher.refresh();
        }
        SessionWatcher.sessionId = sessionId;
        SessionWatcher.refresh();
        ArrayList listeners = SessionWatcher.listeners;
        int size = listeners.size();
        int index = 0;
        while (index < size) {
            Object listener = listeners.get(index);
            index++;
            if (listener != null) {
                Logger2.report();
                break;
            }
        }
    }

    /**
     * Same parent-first forwarding; configuration changes reach the root dispatcher before any
     * holder at this level is visited.
     */
    public void notifyConfigChanged(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyConfigChanged(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    /**
     * Builds a kind 2 request: primary is a new Intent and secondary a Bundle of crop extras
     * holding the input and output URIs. Callers may add setAspectRatio and setMaxSize before
     * startCrop; Intent.putExtras copies the Bundle's entries when startCrop runs, so changes made
     * to the Bundle after that do not reach the launched activity.
     */
    public static MultiRoleHandler createCropRequest(Uri uri, Uri uri2) {
        MultiRoleHandler request = new MultiRoleHandler(2, false);
        request.primary = new Intent();
        request.secondary = new Bundle();
        ((Bundle) request.secondary).putParcelable("com.prisario.crop.InputUri", uri);
        ((Bundle) request.secondary).putParcelable("com.prisario.crop.OutputUri", uri2);
        return request;
    }

    /**
     * Builds the flagged event in the first try block and sends it from the second. If building
     * the event throws, the error is logged under "BillingLogger" and nothing is sent. A nonzero
     * timestamp is added only to a local context, so primary keeps its old value, and a timestamp
     * of 0 sends the stored context unchanged. No exception ever leaves this method.
     */
    public void logLongFlaggedEvent(w2_2 event, long timestamp, boolean flag) {
        w2_2 updated;
        try {
            v2_2 eventBuilder = (v2_2) event.g();
            k3_2 flagsBuilder = (k3_2) event.o().g();
            flagsBuilder.b();
            m3_2.n((m3_2) flagsBuilder.b, flag);
            eventBuilder.b();
            w2_2.r((w2_2) eventBuilder.b, (m3_2) flagsBuilder.a());
            updated = (w2_2) eventBuilder.a();
        } catch (Throwable e) {
            u_2.i("BillingLogger", "Unable to log.", e);
            return;
        }
        g3_2 logContext = (g3_2) this.primary;
        try {
            if (timestamp != 0L) {
                f3_2 contextBuilder = (f3_2) logContext.g();
                contextBuilder.b();
                g3_2.r((g3_2) contextBuilder.b, timestamp);
                logContext = (g3_2) contextBuilder.a();
            }
            logEventToSink(updated, logContext);
        } catch (Throwable e) {
            u_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Each of the four AudioEffects is reapplied only when its enabled flag actually changes, so
     * setting the current state again does not touch them. The loudness enhancer is handled
     * differently: it is always released and rebuilt through setGain with the stored gain. Only
     * with persist true is "effect_enabled" written, which lets the constructor restore state
     * without writing the same value back.
     */
    public void setEffectEnabled(boolean isEnabled, boolean persist) {
        if (AudioEffects.equalizerEnabled != isEnabled) {
            AudioEffects.equalizerEnabled = isEnabled;
            AudioEffects.setEqualizerBands(AudioEffects.equalizerBands);
        }
        if (AudioEffects.bassEnabled != isEnabled) {
            AudioEffects.bassEnabled = isEnabled;
            AudioEffects.setBassStrength(AudioEffects.bassStrength);
        }
        if (AudioEffects.virtualizerEnabled != isEnabled) {
            AudioEffects.virtualizerEnabled = isEnabled;
            AudioEffects.setVirtualizerStrength(AudioEffects.virtualizerStrength);
        }
        if (AudioEffects.reverbEnabled != isEnabled) {
            AudioEffects.reverbEnabled = isEnabled;
            AudioEffects.setReverbPreset(AudioEffects.reverbPreset);
        }
        AudioEffect loudnessEnhancer = LoudnessBoost.enhancer;
        if (loudnessEnhancer != null) {
            try {
                loudnessEnhancer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoudnessBoost.enhancer = null;
        }
        LoudnessBoost.setGain(LoudnessBoost.gain);
        if (persist) {
            StringUtils.putBoolean(((EqualizerSettings) this.primary).prefs, "effect_enabled", isEnabled);
        }
    }

    /**
     * Kind 19 only; when the second capacity was 0 the list is Collections.EMPTY_LIST, whose add
     * throws UnsupportedOperationException, so a nonzero capacity is needed before any entry can
     * be added.
     */
    public void addSecondEntry(nv1 entry) {
        ((List) this.secondary).add(entry);
    }

    /**
     * Passes both kind 19 lists to ov1 as they are; entries added afterwards through addFirstEntry
     * or addSecondEntry go into the same list objects.
     */
    public ov1 createPair() {
        return new ov1((List) this.primary, (List) this.secondary);
    }

    /**
     * Same upward forwarding as notifyResumed, applied to the saved-state event.
     */
    public void notifySaved(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifySaved(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    /**
     * Same upward forwarding as notifyResumed, applied to the restored-state event.
     */
    public void notifyRestored(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyRestored(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    /**
     * Same upward forwarding as the other notify methods, used for the attached event.
     */
    public void notifyAttached(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyAttached(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    /**
     * The pre-attach event travels up the parent chain ahead of this level's callbacks.
     */
    public void notifyPreAttached(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyPreAttached(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    /**
     * Same upward forwarding as the other notify methods, used for the detached event.
     */
    public void notifyDetached(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyDetached(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    /**
     * Kind 21 only. The controller is told to drop the codec only if the codec was actually in the
     * tracked set, so removing an unknown codec or removing one twice does nothing. Before the
     * first setLoudnessTarget the controller is null, and then only the set is changed.
     */
    public void removeCodec(MediaCodec codec) {
        if (((HashSet) this.primary).remove(codec)) {
            LoudnessCodecController controller = (LoudnessCodecController) this.secondary;
            if (controller != null) {
                controller.removeMediaCodec(codec);
            }
        }
    }

    /**
     * Removes exactly the CompletionListener this subscription was created with, and does so while
     * holding the queue's lock, so it cannot interleave with other code that uses the same lock to
     * change the listener list. The result argument plays no part.
     */
    @Override
    public void removeListener(AdResult result) {
        ListenerQueue listenerQueue = (ListenerQueue) this.primary;
        CompletionListener listener = (CompletionListener) this.secondary;
        synchronized (listenerQueue.lock) {
            listenerQueue.listeners.remove(listener);
            return;
        }
    }

    /**
     * Kind 26: the task of the completion source in secondary has ended, so the ServiceManager in
     * primary stops keeping it among its pending tasks (under the manager's lock).
     */
    @Override
    public void onComplete(c8.AdResult task) {
        ServiceManager serviceManager = (ServiceManager) this.primary;
        synchronized (serviceManager.lock) {
            serviceManager.pendingTasks.remove(this.secondary);
        }
    }

    /**
     * A null event is ignored without logging. Otherwise the event is attached to the stored
     * context in primary through o3_2.s and sent to the AdSignalManager; any failure is logged
     * under "BillingLogger" and never thrown.
     */
    public void logOptionalEvent(s3_2 event) {
        if (event == null) {
            return;
        }
        try {
            n3_2 builder = o3_2.t();
            builder.c((g3_2) this.primary);
            builder.b();
            o3_2.s((o3_2) builder.b, event);
            ((AdSignalManager) this.secondary).logBillingEvent((o3_2) builder.a());
        } catch (Throwable e) {
            u_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Unlike the other log methods, this one uses the context the caller passes in rather than
     * primary, so a one-off context can be used without changing the stored one.
     */
    public void logOtherEvent(y2_2 event, g3_2 logContext) {
        try {
            n3_2 builder = o3_2.t();
            builder.c(logContext);
            builder.b();
            o3_2.o((o3_2) builder.b, event);
            ((AdSignalManager) this.secondary).logBillingEvent((o3_2) builder.a());
        } catch (Throwable e) {
            u_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Uses the stored context in primary without changes; catching Throwable here and inside
     * logEventToSink means a logging fault never reaches the caller.
     */
    public void logEventSafely(w2_2 event) {
        try {
            logEventToSink(event, (g3_2) this.primary);
        } catch (Throwable e) {
            u_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Builds the log record with the stored context in primary and the event attached through
     * o3_2.r, then sends it; failures are logged under "BillingLogger" and never thrown.
     */
    public void logTypedEvent(r3_2 event) {
        try {
            AdSignalManager adSignalManager = (AdSignalManager) this.secondary;
            n3_2 builder = o3_2.t();
            builder.c((g3_2) this.primary);
            builder.b();
            o3_2.r((o3_2) builder.b, event);
            adSignalManager.logBillingEvent((o3_2) builder.a());
        } catch (Throwable e) {
            u_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * The index is written into a new context that replaces primary, so every later log call
     * carries this index as well. The nonzero timestamp goes only into a local copy and applies to
     * this event alone. Example: index 3 with timestamp 0 sends the event with the new primary
     * context unchanged.
     */
    public void logIndexedEvent(w2_2 event, int index, long timestamp) {
        try {
            f3_2 contextBuilder = (f3_2) ((g3_2) this.primary).g();
            contextBuilder.b();
            g3_2.p((g3_2) contextBuilder.b, index);
            g3_2 logContext = (g3_2) contextBuilder.a();
            this.primary = logContext;
            if (timestamp != 0L) {
                f3_2 timedBuilder = (f3_2) logContext.g();
                timedBuilder.b();
                g3_2.r((g3_2) timedBuilder.b, timestamp);
                logContext = (g3_2) timedBuilder.a();
            }
            logEventToSink(event, logContext);
        } catch (Throwable e) {
            u_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Combines logIndexedEvent and logLongFlaggedEvent. The index is stored into primary before
     * the event is rebuilt with the flag, so even if rebuilding then throws and nothing is sent,
     * the new index stays for later calls. The timestamp again applies only to this event.
     */
    public void logFlaggedEvent(w2_2 event, int index, long timestamp, boolean flag) {
        w2_2 updated;
        try {
            f3_2 contextBuilder = (f3_2) ((g3_2) this.primary).g();
            contextBuilder.b();
            g3_2.p((g3_2) contextBuilder.b, index);
            this.primary = (g3_2) contextBuilder.a();
            v2_2 eventBuilder = (v2_2) event.g();
            k3_2 flagsBuilder = (k3_2) event.o().g();
            flagsBuilder.b();
            m3_2.n((m3_2) flagsBuilder.b, flag);
            eventBuilder.b();
            w2_2.r((w2_2) eventBuilder.b, (m3_2) flagsBuilder.a());
            updated = (w2_2) eventBuilder.a();
        } catch (Throwable e) {
            u_2.i("BillingLogger", "Unable to log.", e);
            return;
        }
        g3_2 logContext = (g3_2) this.primary;
        try {
            if (timestamp != 0L) {
                f3_2 timedBuilder = (f3_2) logContext.g();
                timedBuilder.b();
                g3_2.r((g3_2) timedBuilder.b, timestamp);
                logContext = (g3_2) timedBuilder.a();
            }
            logEventToSink(updated, logContext);
        } catch (Throwable e) {
            u_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Common sending step for the w2_2 variants: a null event is dropped silently, otherwise a
     * record is built with the given context and sent through the AdSignalManager in secondary. If
     * that sink's flag was set during construction, whatever send does then is up to
     * AdSignalManager.
     */
    public void logEventToSink(w2_2 event, g3_2 logContext) {
        if (event == null) {
            return;
        }
        try {
            n3_2 builder = o3_2.t();
            builder.c(logContext);
            builder.b();
            o3_2.n((o3_2) builder.b, event);
            o3_2 log = (o3_2) builder.a();
            ((AdSignalManager) this.secondary).logBillingEvent(log);
        } catch (Throwable e) {
            u_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Setup events go out with the stored context in primary, attached through o3_2.p; errors are
     * logged and never thrown.
     */
    public void logSetupEvent(c3_2 event) {
        try {
            n3_2 builder = o3_2.t();
            builder.c((g3_2) this.primary);
            builder.b();
            o3_2.p((o3_2) builder.b, event);
            o3_2 log = (o3_2) builder.a();
            ((AdSignalManager) this.secondary).logBillingEvent(log);
        } catch (Throwable e) {
            u_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    // Older versions stored the value as an int in thousandths; it is migrated on first read.
    public float getBass() {
        EqualizerSettings settings = (EqualizerSettings) this.primary;
        float legacy = settings.prefs.getInt("bass", -1);
        SharedPreferences sharedPreferences = settings.prefs;
        // getInt returns -1 when the key was never written or has already been migrated, so any
        // value of 0 or more is a legacy entry. Example: a legacy 750 sets "bass" to -1, stores
        // 0.75 under "bass_progress" and returns 0.75; every later call reads the float,
        // defaulting to 0.
        if (legacy >= 0.0F) {
            sharedPreferences.edit().putInt("bass", -1).apply();
            float progress = legacy / 1000.0F;
            settings.prefs.edit().putFloat("bass_progress", progress).apply();
            return progress;
        }
        return sharedPreferences.getFloat("bass_progress", 0.0F);
    }

    /**
     * Returns the stored "left_volume" float, or 1 when nothing is stored; the log line reads the
     * same key with its own default.
     */
    public float getLeftVolume() {
        Log.i(
                "getVolume",
                "getLeftVolume:" + ((EqualizerSettings) this.primary).prefs.getFloat("left_volume", 60f));
        return ((EqualizerSettings) this.primary).prefs.getFloat("left_volume", 1f);
    }

    /**
     * Returns the stored "right_volume" float, or 1 when nothing is stored; the log line reads the
     * same key with its own default.
     */
    public float getRightVolume() {
        Log.i(
                "getVolume",
                "getRightVolume:" + ((EqualizerSettings) this.primary).prefs.getFloat("right_volume", 60f));
        return ((EqualizerSettings) this.primary).prefs.getFloat("right_volume", 1f);
    }

    // Older versions stored the value as an int in thousandths; it is migrated on first read.
    public float getVirtualizer() {
        EqualizerSettings settings = (EqualizerSettings) this.primary;
        float legacy = settings.prefs.getInt("virtual", -1);
        SharedPreferences sharedPreferences = settings.prefs;
        // Same migration as getBass, using the "virtual" and "virtual_progress" keys: a legacy 300
        // becomes 0.3, and the int key is set to -1 so the migration never runs again.
        if (legacy >= 0.0F) {
            sharedPreferences.edit().putInt("virtual", -1).apply();
            float progress = legacy / 1000.0F;
            settings.prefs.edit().putFloat("virtual_progress", progress).apply();
            return progress;
        }
        return sharedPreferences.getFloat("virtual_progress", 0.0F);
    }

    /**
     * Requires an instance built by createCropRequest, because it casts primary to Intent and
     * secondary to Bundle. The Intent is pointed at UCropActivity, gets the extras copied in, and
     * is started for a result, so the outcome later reaches the activity's onActivityResult with
     * the same requestCode.
     */
    public void startCrop(Activity activity, int requestCode) {
        ((Intent) this.primary).setClass(activity, UCropActivity.class);
        ((Intent) this.primary).putExtras(((Bundle) this.secondary));
        activity.startActivityForResult(((Intent) this.primary), requestCode);
    }

    /**
     * Same parent-first forwarding as notifyResumed, used for the created event.
     */
    public void notifyCreated(boolean skipCallbacks) {
        MultiRoleHandler parent = parentDispatcher();
        if (parent != null) {
            parent.notifyCreated(true);
        }
        for (android.support.v4.media.session.o_2 holder : (CopyOnWriteArrayList<android.support.v4.media.session.o_2>) primary) {
            if (skipCallbacks) {
                continue;
            }
            android.support.v4.media.session.o_2 callback = holder;
        }
    }

    /**
     * Stores the aspect ratio as two separate floats in the crop extras; it only affects the crop
     * if called before startCrop copies the extras.
     */
    public void setAspectRatio(float x, float y) {
        ((Bundle) this.secondary).putFloat("com.prisario.crop.AspectRatioX", x);
        ((Bundle) this.secondary).putFloat("com.prisario.crop.AspectRatioY", y);
    }

    /**
     * Always stores a new EqualizerPreset, so later changes to the caller's object do not change the
     * active preset. A null preset becomes "Custom" with id 1 and the default bands of a new
     * EqualizerPreset. Bands are copied by index up to the shorter length: extra source entries are
     * dropped and missing ones keep the defaults. Only the id is persisted, never the band values.
     */
    public void setEffectPreset(EqualizerPreset preset, boolean persist) {
        EqualizerPreset copy;
        if (preset == null) {
            copy = new EqualizerPreset();
            copy.name = "Custom";
            copy.type = 1;
        } else {
            copy = new EqualizerPreset();
            copy.type = preset.type;
            copy.name = preset.name;
            int[] bands = preset.bandLevels;
            if (bands != null) {
                for (int i = 0; i < bands.length; i++) {
                    int value = bands[i];
                    int[] targetBands = copy.bandLevels;
                    if (i < targetBands.length) {
                        targetBands[i] = value;
                    }
                }
            }
        }
        this.secondary = copy;
        AudioEffects.setEqualizerBands(copy.bandLevels);
        if (persist) {
            EqualizerSettings settings = (EqualizerSettings) this.primary;
            int presetId = copy.type;
            StringUtils.putInt(settings.prefs, "preference_last_effect_id", presetId);
        }
    }

    /**
     * Every state is passed to the MutableLiveData in primary. Only SUCCESS and FAILURE complete the
     * SettableFuture in secondary, so intermediate states such as IN_PROGRESS update the observable
     * value but leave the result pending.
     */
    public void setState(Operation.State state) {
        SettableFuture result = (SettableFuture) this.secondary;
        ((MutableLiveData) primary).postValue(state);
        if (state instanceof Operation.State.SUCCESS) {
            result.set(state);
            return;
        }
        if (state instanceof Operation.State.FAILURE) {
            result.setException(((Operation.State.FAILURE) state).getThrowable());
        }
    }

    /** Kind 27: the observable state of the operation. */
    @Override
    public LiveData<Operation.State> getState() {
        return (LiveData<Operation.State>) this.primary;
    }

    /** Kind 27: completes when the operation succeeds and fails with its error. */
    @Override
    public ListenableFuture<Operation.State.SUCCESS> getResult() {
        return (ListenableFuture<Operation.State.SUCCESS>) this.secondary;
    }

    /**
     * LoudnessBoost is reapplied only when the flag actually changes; with persist true the flag
     * is written to "volume_boost_enabled" even when it did not change.
     */
    public void setVolumeBoostEnabled(boolean enabled, boolean persist) {
        if (LoudnessBoost.enabled != enabled) {
            LoudnessBoost.enabled = enabled;
            LoudnessBoost.setGain(LoudnessBoost.gain);
        }
        if (persist) {
            StringUtils.putBoolean(((EqualizerSettings) this.primary).prefs, "volume_boost_enabled", enabled);
        }
    }

    /**
     * Constructors are keyed by a qh1 built from their a and b fields. Registering an object equal
     * to the existing one, checked in both directions, does nothing, while a different object
     * under the same key throws GeneralSecurityException and keeps the first. A null constructor
     * is reported through Logger2 and nothing is registered.
     */
    public void registerPrimitiveConstructor(oh1 constructor) throws GeneralSecurityException {
        if (constructor != null) {
            qh1 key = new qh1(constructor.a, constructor.b);
            HashMap constructors = (HashMap) this.primary;
            if (constructors.containsKey(key)) {
                oh1 existing = (oh1) constructors.get(key);
                if (!existing.equals(constructor) || !constructor.equals(existing)) {
                    throw new GeneralSecurityException("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: "
                            .concat(key.toString()));
                }
                return;
            }
            constructors.put(key, constructor);
            return;
        }
        Logger2.report("primitive constructor must be non-null");
    }

    /**
     * Kind 19 only; as with addSecondEntry, a first capacity of 0 leaves Collections.EMPTY_LIST in
     * place, and adding to it throws UnsupportedOperationException.
     */
    public void addFirstEntry(nv1 entry) {
        ((List) this.primary).add(entry);
    }

    /**
     * The old controller is closed and secondary cleared before the new one is created, so if
     * creation throws, no closed controller is left behind. Every tracked codec is then added to
     * the new controller, and codecs for which addMediaCodec returns false are removed from the
     * set through the iterator, so a later removeCodec will not pass them to this controller.
     */
    public void setLoudnessTarget(int loudnessUnit) {
        LoudnessCodecController controller = (LoudnessCodecController) this.secondary;
        if (controller != null) {
            controller.close();
            this.secondary = null;
        }
        LoudnessCodecController created = ia_2.b(loudnessUnit, new l02());
        this.secondary = created;
        Iterator iterator = ((HashSet) this.primary).iterator();
        while (iterator.hasNext()) {
            if (!created.addMediaCodec((MediaCodec) iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * Kind 10 passes the error to the j8_2 callback first and then posts a k60 task for the loader
     * onto the h00.f executor, so the loader's follow-up runs after the callback has seen the
     * failure. Every other kind only records the error under "omid native display exp", and only
     * when flag y6 is on.
     */
    @Override
    public void t(Throwable error) {
        switch (this.kind) {
            case 10:
                {
                    ((j8_2) this.primary).t(error);
                    f80 loader = (f80) this.secondary;
                    h00.f.execute(new k60(2, loader));
                    return;
                }
            default:
                {
                    rl_2 flag = xl_2.y6;
                    if ((Boolean) zzba.zzc().a(flag)) {
                        zzt.zzh().g("omid native display exp", error);
                    }
                    return;
                }
        }
    }

    /**
     * Kind 7 logs a message naming the adapter class and then reports the failure to the ot
     * listener three ways: the full error, the code with message, and the code alone. A
     * RemoteException from any of these is logged, so the later calls are skipped. Every other
     * kind passes only the error's zza() to the nu in primary.
     */
    @Override
    public void onFailure(AdError error) {
        switch (this.kind) {
            case 7:
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    String adapterName = ((au) this.secondary).a.getClass().getCanonicalName();
                    int code = error.getCode();
                    String message = error.getMessage();
                    String domain = error.getDomain();
                    // Fixed texts account for 41, 17 and 16 characters. Example: adapter "A", code
                    // 3, message "m", domain "d" gives 1 + 41 + 1 + 17 + 1 + 16 + 1 = 78, exactly
                    // the length of the final string.
                    int capacity = String.valueOf(adapterName).length() + 41 + String.valueOf(code).length() + 17
                            + String.valueOf(message).length() + 16 + String.valueOf(domain).length();
                    zzo.zzd(new StringBuilder(capacity).append(adapterName)
                            .append("failed to load mediation ad: ErrorCode = ").append(code)
                            .append(". ErrorMessage = ").append(message).append(". ErrorDomain = ").append(domain)
                            .toString());
                    ot listener = (ot) this.primary;
                    listener.C(error.zza());
                    listener.w1(error.getCode(), error.getMessage());
                    listener.g(error.getCode());
                } catch (RemoteException e) {
                    zzo.zzg("", e);
                }
                return;
            default:
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ((nu) this.primary).a(error.zza());
                } catch (RemoteException e) {
                    zzo.zzg("", e);
                }
                return;
        }
    }

    /**
     * Kind 7 records the mapper on the au in secondary, notifies the listener, and always returns
     * a yt around that listener, even when the notification failed. Other kinds treat a null
     * mapper as a failure: it is logged, the listener gets zzf, and null is returned. A non-null
     * mapper is handed over wrapped in fu, and a wu around the ot in secondary is returned.
     */
    @Override
    public Object onSuccess(Object result) {
        switch (this.kind) {
            case 7:
                {
                    ot listener = (ot) this.primary;
                    UnifiedNativeAdMapper mapper = (UnifiedNativeAdMapper) result;
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        ((au) this.secondary).x = mapper;
                        listener.zzj();
                    } catch (RemoteException e) {
                        zzo.zzg("", e);
                    }
                    return new yt(listener);
                }
            default:
                {
                    nu listener = (nu) this.primary;
                    UnifiedNativeAdMapper mapper = (UnifiedNativeAdMapper) result;
                    wu nativeAd;
                    if (mapper == null) {
                        zzo.zzi("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
                        nativeAd = null;
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            listener.zzf("Adapter returned null.");
                        } catch (RemoteException e) {
                            zzo.zzg("", e);
                        }
                    } else {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            listener.L(new fu(mapper));
                        } catch (RemoteException e) {
                            zzo.zzg("", e);
                        }
                        ot adListener = (ot) this.secondary;
                        nativeAd = new wu(adListener);
                    }
                    return nativeAd;
                }
        }
    }

    /**
     * Each dimension is raised to at least 10 before being stored; values of 10 or more pass
     * through unchanged. Example: (4, 300) stores MaxSizeX 10 and MaxSizeY 300.
     */
    public void setMaxSize(int x, int y) {
        Bundle extras = (Bundle) this.secondary;
        int maxY = y < 10 ? 10 : y;
        extras.putInt("com.prisario.crop.MaxSizeX", x < 10 ? 10 : x);
        extras.putInt("com.prisario.crop.MaxSizeY", maxY);
    }

    /**
     * Progress is scaled by 4000 and truncated: 0.25 gives a gain of 1000 and 0.3333 gives 1333.
     * The gain is applied first; the preference is written only when applySetting is true.
     */
    public void setLoudnessEnhancer(float progress, boolean applySetting) {
        LoudnessBoost.setGain((int) (progress * 4000f));
        if (applySetting) {
            ((EqualizerSettings) this.primary)
                    .prefs.edit()
                    .putFloat("loudness_enhancer_progress", progress)
                    .apply();
        }
    }

    /**
     * Packs the dm_2 request from secondary into the Parcel taken from the qm0 owner's service via
     * oh_2.e, then passes it to D with 1; the request is sent exactly as it was stored at
     * construction.
     */
    @Override
    public void zza() {
        qm0 owner = (qm0) this.primary;
        dm_2 request = (dm_2) this.secondary;
        mh_2 service = (em_2) (gm_2) owner.d;
        Parcel parcel = service.p();
        oh_2.e(parcel, request);
        try {
            service.D(parcel, 1);
        } catch (RemoteException e) {
            zzo.zzg("", e);
        }
    }

    /**
     * Kind 15 passes the stored event's a and b fields, together with the Throwable in secondary,
     * to the dv0 listener. Every other kind hands the ay1 in primary and the p12 in secondary to
     * the by1's m method.
     */
    @Override
    public void zza_2(Object value) {
        switch (this.kind) {
            case 15:
                {
                    dv0 listener = (dv0) value;
                    yu0 event = (yu0) this.primary;
                    listener.g((zu0) event.a, event.b, (Throwable) this.secondary);
                    return;
                }
            default:
                ((by1) value).m((ay1) this.primary, (p12) this.secondary);
                return;
        }
    }

    /**
     * Stores one buffered ping row, then tries to schedule the sender. The stored event_state is
     * the ping's b minus one, so b = 1 is saved as 0. The row is inserted before scheduling, so it
     * stays in the table even when no service is returned or scheduling throws RemoteException;
     * every path returns null.
     */
    @Override
    public Object zza_6(Object value) {
        hl0 pinger = (hl0) this.primary;
        lb_2 ping = (lb_2) this.secondary;
        SQLiteDatabase database = (SQLiteDatabase) value;
        ContentValues values = new ContentValues();
        values.put("timestamp", Long.valueOf(ping.a));
        values.put("gws_query_id", (String) ping.c);
        values.put("url", (String) ping.d);
        values.put("event_state", Integer.valueOf(ping.b - 1));
        database.insert("offline_buffered_pings", null, values);
        zzt.zzc();
        Context context = pinger.a;
        zzbo service = zzs.zzC(context);
        if (service != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                service.zzf(new WrappedObject(context));
                return null;
            } catch (RemoteException e) {
                zze.zzb("Failed to schedule offline ping sender.", e);
                return null;
            }
        }
        return null;
    }

    /**
     * Wraps the inner ti1's result in an i20 that also carries a tg1 built from the byte prefix in
     * secondary, along with that prefix's length. The prefix must be non-null, or reading its
     * length throws.
     */
    @Override
    public lj1 zza_5() {
        AtomicInteger counter = k20.L;
        lj1 inner = ((ti1) this.primary).zza_5();
        byte[] prefix = (byte[]) this.secondary;
        tg1 wrapper = new tg1(prefix);
        int length = prefix.length;
        return new i20(wrapper, length, inner);
    }

    // Parses a WebVTT document: header, optional STYLE blocks before the first cue, NOTE blocks and cues.
    @Override
    public void b(byte[] data, int offset, int length, m7_2 output) {
        // The buffer is loaded with the bytes up to offset + length and then positioned at offset,
        // so parsing starts at the caller's offset and ends at the end of the given range.
        oo0 buffer = (oo0) this.primary;
        buffer.z(offset + length, data);
        buffer.E(offset);
        ArrayList definedStyles = new ArrayList<>();
        try {
            int start = buffer.b;
            Charset charset = StandardCharsets.UTF_8;
            String header = buffer.n(charset);
            // On a bad header the position is reset to where the header started, so the error text
            // quotes the actual first line; the oa_2 is then rethrown as IllegalArgumentException.
            if (header == null || !header.startsWith("WEBVTT")) {
                buffer.E(start);
                throw oa_2.a(null, "Expected WEBVTT. Got ".concat(String.valueOf(buffer.n(charset))));
            }
        } catch (oa_2 e) {
            throw new IllegalArgumentException(e);
        }
        // Skips everything after WEBVTT up to the first blank line; TextUtils.isEmpty is also true
        // for null, so reaching the end of input ends the loop as well.
        while (!TextUtils.isEmpty(buffer.n(StandardCharsets.UTF_8))) {}
        ArrayList cues = new ArrayList<>();
        while (true) {
            // -1: undecided, 0: end of input, 1: comment, 2: style block, 3: cue
            int event = -1;
            int position = 0;
            // Only the first line decides a block: an exact "STYLE" is a style block, any line
            // starting with "NOTE" is a comment, and anything else, blank lines included, is
            // treated as a cue.
            while (event == -1) {
                position = buffer.b;
                String line = buffer.n(StandardCharsets.UTF_8);
                if (line == null) {
                    event = 0;
                    continue;
                }
                if ("STYLE".equals(line)) {
                    event = 2;
                    continue;
                }
                if (line.startsWith("NOTE")) {
                    event = 1;
                    continue;
                }
                event = 3;
            }
            // Rewinds to the start of the line just classified, so each block handler reads that
            // line again itself.
            buffer.E(position);
            if (event == 0) {
                // End of input: all cues collected so far are wrapped in a zt0 and passed to the
                // output through uu.i; this is the only normal way out of the loop.
                uu.i(new zt0(cues), output);
                return;
            }
            if (event == 1) {
                // A NOTE block is skipped line by line until the next blank line or the end of
                // input.
                while (!TextUtils.isEmpty(buffer.n(StandardCharsets.UTF_8))) {}
                continue;
            }
            if (event == 2) {
                // STYLE blocks are accepted only before the first cue; a later one makes the whole
                // parse fail through Failures.fail.
                if (cues.isEmpty()) {
                    // Consumes the STYLE line, then reads ahead to the blank line so the css
                    // buffer can be loaded with exactly the bytes from the block start to the
                    // current position.
                    buffer.n(StandardCharsets.UTF_8);
                    n8 cssParser = (n8) this.secondary;
                    StringBuilder scratch = cssParser.b;
                    scratch.setLength(0);
                    int blockStart = buffer.b;
                    while (!TextUtils.isEmpty(buffer.n(StandardCharsets.UTF_8))) {}
                    oo0 block = cssParser.a;
                    byte[] bytes = buffer.a;
                    block.z(buffer.b, bytes);
                    block.E(blockStart);
                    ArrayList styles = new ArrayList<>();
                    while (true) {
                        // Parses one rule per loop pass. "::cue" followed directly by "{" gives
                        // the empty selector, which applies to every cue, and "::cue(" keeps the
                        // text up to the next ")" trimmed: "::cue(c.red)" gives "c.red". Any other
                        // shape gives null, which ends parsing of the whole block at the break
                        // below, so later rules in the block are ignored.
                        n8.a(block);
                        String selector;
                        if (block.B() >= 5 && "::cue".equals(block.k(5, StandardCharsets.UTF_8))) {
                            int selectorStart = block.b;
                            String token = n8.b(block, scratch);
                            if (token != null) {
                                if ("{".equals(token)) {
                                    block.E(selectorStart);
                                    selector = "";
                                } else {
                                    if ("(".equals(token)) {
                                        int cursor = block.b;
                                        int limit = block.c;
                                        boolean closed = false;
                                        while (cursor < limit && !closed) {
                                            closed = (char) block.a[cursor] == ')';
                                            cursor++;
                                        }
                                        // The scan stops just past the closing parenthesis or at
                                        // the limit, so one step back excludes that parenthesis
                                        // from the length read as the selector.
                                        cursor--;
                                        selector = block.k(cursor - block.b, StandardCharsets.UTF_8).trim();
                                    } else {
                                        selector = null;
                                    }
                                    if (!")".equals(n8.b(block, scratch))) {
                                        selector = null;
                                    }
                                }
                            } else {
                                selector = null;
                            }
                        } else {
                            selector = null;
                        }
                        if (selector == null || !"{".equals(n8.b(block, scratch))) {
                            break;
                        }
                        // Each rule starts from these defaults; -1 in the integer fields means not
                        // set, and the g and i flags record whether a color was given at all.
                        o8_2 style = new o8_2();
                        style.a = "";
                        style.b = "";
                        style.c = Collections.EMPTY_SET;
                        style.d = "";
                        style.e = null;
                        style.g = false;
                        style.i = false;
                        style.j = -1;
                        style.k = -1;
                        style.l = -1;
                        style.m = -1;
                        style.o = -1;
                        style.p = false;
                        // Text from the first occurrence of character 91 onward is matched against
                        // n8.c, with group 1 stored in d, and then removed. The rest is split on
                        // dots with limit -1, so empty parts are kept. Example: "c.red.big" gives
                        // element "c" and class set {red, big}. The element is then split at
                        // character 35 into b, the part before, and a, the part after.
                        if (!selector.isEmpty()) {
                            int voiceStart = selector.indexOf(91);
                            if (voiceStart != -1) {
                                Matcher matcher = n8.c.matcher(selector.substring(voiceStart));
                                if (matcher.matches()) {
                                    String voice = matcher.group(1);
                                    style.d = voice;
                                }
                                selector = selector.substring(0, voiceStart);
                            }
                            String constant = tt0.a;
                            String[] parts = selector.split("\\.", -1);
                            String element = parts[0];
                            int idStart = element.indexOf(35);
                            if (idStart != -1) {
                                style.b = element.substring(0, idStart);
                                idStart++;
                                style.a = element.substring(idStart);
                            } else {
                                style.b = element;
                            }
                            int partCount = parts.length;
                            if (partCount > 1) {
                                String[] classNames = Arrays.copyOfRange(parts, 1, partCount);
                                style.c = new HashSet<>(Arrays.asList(classNames));
                            }
                        }
                        boolean blockEnded = false;
                        String token = null;
                        // Reads declarations until a "}" token or the end of the block. Each one
                        // needs a non-empty property name followed by ":". Value tokens are joined
                        // until ";" or "}", and a "}" is pushed back so the loop still sees it. A
                        // declaration whose value is not followed by ";" or "}" is skipped without
                        // changing the style.
                        while (!blockEnded) {
                            int tokenStart = block.b;
                            token = n8.b(block, scratch);
                            blockEnded = token == null || "}".equals(token);
                            if (!blockEnded) {
                                block.E(tokenStart);
                                n8.a(block);
                                String property = n8.c(block, scratch);
                                if (!property.isEmpty() && ":".equals(n8.b(block, scratch))) {
                                    n8.a(block);
                                    StringBuilder valueBuilder = new StringBuilder();
                                    boolean valueDone = false;
                                    while (true) {
                                        String value;
                                        if (!valueDone) {
                                            int partStart = block.b;
                                            String part = n8.b(block, scratch);
                                            if (part != null) {
                                                if (!"}".equals(part) && !";".equals(part)) {
                                                    valueBuilder.append(part);
                                                    continue;
                                                }
                                                block.E(partStart);
                                                valueDone = true;
                                                continue;
                                            }
                                            value = null;
                                        } else {
                                            value = valueBuilder.toString();
                                        }
                                        if (value != null && !value.isEmpty()) {
                                            int endStart = block.b;
                                            String end = n8.b(block, scratch);
                                            if (!";".equals(end)) {
                                                if (!"}".equals(end)) {
                                                    break;
                                                }
                                                block.E(endStart);
                                            }
                                            if ("color".equals(property)) {
                                                style.f = qe0.a(value, true);
                                                style.g = true;
                                                break;
                                            }
                                            if ("background-color".equals(property)) {
                                                style.h = qe0.a(value, true);
                                                style.i = true;
                                                break;
                                            }
                                            if ("ruby-position".equals(property)) {
                                                if ("over".equals(value)) {
                                                    // Ruby position maps "over" to 1 and "under" to 2;
                                                    // any other value leaves o at -1.
                                                    style.o = 1;
                                                    break;
                                                }
                                                if ("under".equals(value)) {
                                                    style.o = 2;
                                                }
                                                break;
                                            }
                                            if ("text-combine-upright".equals(property)) {
                                                // text-combine-upright is enabled for "all" or any
                                                // value beginning with "digits", and every other
                                                // value turns it off.
                                                style.p = "all".equals(value) || value.startsWith("digits");
                                                break;
                                            }
                                            if ("text-decoration".equals(property)) {
                                                if ("underline".equals(value)) {
                                                    style.j = 1;
                                                }
                                                break;
                                            }
                                            if ("font-family".equals(property)) {
                                                style.e = x11.e(value);
                                                break;
                                            }
                                            if ("font-weight".equals(property)) {
                                                if ("bold".equals(value)) {
                                                    style.k = 1;
                                                }
                                                break;
                                            }
                                            if ("font-style".equals(property)) {
                                                if ("italic".equals(value)) {
                                                    style.l = 1;
                                                }
                                                break;
                                            }
                                            if ("font-size".equals(property)) {
                                                Matcher matcher = n8.d.matcher(x11.e(value));
                                                if (!matcher.matches()) {
                                                    int valueLength = value.length();
                                                    zg1.x("WebvttCssParser",
                                                            new StringBuilder(valueLength + 22)
                                                            .append("Invalid font-size: '").append(value).append("'.")
                                                            .toString());
                                                    break;
                                                }
                                                // Each hashCode test is followed by equals against
                                                // the literal, so only the exact units "px", "em"
                                                // and "%" are accepted, stored in m as 1, 2 and 3
                                                // with the number from group 1 in n. Example:
                                                // "1.5em" gives m = 2 and n = 1.5. A match with any
                                                // other unit makes the whole parse fail through
                                                // Failures.fail.
                                                String unit = matcher.group(2);
                                                int hashCode = unit.hashCode();
                                                String size;
                                                if (hashCode != 37) {
                                                    if (hashCode != 3240) {
                                                        if (hashCode == 3592 && unit.equals("px")) {
                                                            style.m = 1;
                                                            size = matcher.group(1);
                                                            style.n = Float.parseFloat(size);
                                                            break;
                                                        }
                                                    } else if (unit.equals("em")) {
                                                        style.m = 2;
                                                        size = matcher.group(1);
                                                        style.n = Float.parseFloat(size);
                                                        break;
                                                    }
                                                } else if (unit.equals("%")) {
                                                    style.m = 3;
                                                    size = matcher.group(1);
                                                    style.n = Float.parseFloat(size);
                                                    break;
                                                }
                                                Failures.fail();
                                                return;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // A rule is kept only when its declaration block ended with "}", so a
                        // block cut off by the end of the STYLE text is dropped.
                        if ("}".equals(token)) {
                            styles.add(style);
                        }
                    }
                    // Styles from every STYLE block are added to one list, which is passed to
                    // u8_2.b for each cue parsed later.
                    definedStyles.addAll(styles);
                    continue;
                }
                Failures.fail("A style block was found after the first cue.");
                return;
            }
            Pattern cuePattern = u8_2.a;
            Charset charset = StandardCharsets.UTF_8;
            String firstLine = buffer.n(charset);
            p8 cue;
            // A cue starts either directly with a timing line matching u8_2.a, or with an
            // identifier line followed by a timing line, in which case the identifier is trimmed
            // and passed along. When neither line matches, both lines have already been read and
            // the block produces no cue.
            if (firstLine != null) {
                Pattern timingPattern = u8_2.a;
                Matcher matcher = timingPattern.matcher(firstLine);
                if (matcher.matches()) {
                    cue = u8_2.b(null, matcher, buffer, definedStyles);
                } else {
                    String secondLine = buffer.n(charset);
                    if (secondLine != null) {
                        Matcher idMatcher = timingPattern.matcher(secondLine);
                        if (idMatcher.matches()) {
                            cue = u8_2.b(firstLine.trim(), idMatcher, buffer, definedStyles);
                        } else {
                            cue = null;
                        }
                    } else {
                        cue = null;
                    }
                }
            } else {
                cue = null;
            }
            if (cue != null) {
                cues.add(cue);
            }
        }
    }

    /**
     * For the kind 25 ViewPager, the insets are first applied to the pager itself. If they are not
     * consumed, the same insets are sent to every child, and for each side the smallest value any
     * child returns is kept. Example: top 48 with one child returning 48 and another 0 gives top
     * 0. The Rect in primary is reused on every call to avoid allocation.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        switch (this.kind) {
            case 25:
                {
                    ViewGroup viewGroup = (ViewPager) this.secondary;
                    WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, windowInsets);
                    if (!applied.isConsumed()) {
                        // Keep only the insets that every child leaves unconsumed.
                        Rect bounds = (Rect) this.primary;
                        bounds.left = applied.getSystemWindowInsetLeft();
                        bounds.top = applied.getSystemWindowInsetTop();
                        bounds.right = applied.getSystemWindowInsetRight();
                        bounds.bottom = applied.getSystemWindowInsetBottom();
                        int childCount = viewGroup.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(viewGroup.getChildAt(i), applied);
                            bounds.left = Math.min(childInsets.getSystemWindowInsetLeft(), bounds.left);
                            bounds.top = Math.min(childInsets.getSystemWindowInsetTop(), bounds.top);
                            bounds.right = Math.min(childInsets.getSystemWindowInsetRight(), bounds.right);
                            bounds.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), bounds.bottom);
                        }
                        applied = applied.replaceSystemWindowInsets(bounds.left, bounds.top, bounds.right, bounds.bottom);
                    }
                    return applied;
                }
            default:
                {
                    // The default branch pads a bottom sheet by the system bars, as the modal sheet
                    // style asks (bottom, left and right padding from the insets): bottom padding
                    // becomes the inset bottom plus the initial bottom, and the side paddings are
                    // the initial start or end padding, swapped for RTL, plus the inset: LTR start
                    // 16 with left inset 24 gives left padding 40. The behavior keeps its own
                    // inset fields private, so they are not written here.
                    AdSignalManager sheetState = (AdSignalManager) this.primary;
                    v0_2 initialPadding = (v0_2) this.secondary;
                    int paddingStart = initialPadding.a;
                    int paddingEnd = initialPadding.b;
                    int initialBottom = initialPadding.c;
                    Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    Insets gestureInsets = windowInsets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetState.target;
                    boolean isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
                    int paddingBottom = systemBars.bottom + initialBottom;
                    int paddingLeft = (isRtl ? paddingEnd : paddingStart) + systemBars.left;
                    int paddingRight = (!isRtl ? paddingEnd : paddingStart) + systemBars.right;
                    view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
                    // With the gesture flag set, the sheet is told whether the gesture inset
                    // counts: a zero gesture inset is ignored.
                    if (sheetState.initialized) {
                        bottomSheetBehavior.setGestureInsetBottomIgnored(gestureInsets.bottom == 0);
                    }
                    // The insets are returned unchanged, so children still see them.
                    return windowInsets;
                }
        }
    }

    @Override
    public void g(Object result) {
        // Kind 10 runs the listed futures one after another on the loader's executor. A failure in
        // one is handed to an mr callback so the chain continues, and ResultCallback receives the
        // outcome of the whole chain. A null or empty list skips the chain and runs e80 straight
        // away. Every other kind passes the view in primary and the tl0 result to the vd0.
        switch (this.kind) {
            case 10:
                {
                    List list = ((c80) result).a;
                    j8_2 callback = (j8_2) this.primary;
                    f80 loader = (f80) this.secondary;
                    Executor executor = loader.a;
                    if (list != null && !list.isEmpty()) {
                        // Chain the futures so each runs after the previous one, failures included.
                        ListenableFuture chain = sc1.b;
                        for (ListenableFuture future : (List<ListenableFuture>) list) {
                            chain = x11.W(x11.R(chain, Throwable.class, new mr(3, callback), executor),
                                    new d80(0, loader, callback, future), executor);
                        }
                        ResultCallback completion = new ResultCallback(loader, callback);
                        chain.addListener(new qc1(chain, 0, completion), executor);
                    } else {
                        executor.execute(new e80(callback, 0));
                    }
                    return;
                }
            default:
                ((vd0) this.secondary).p((View) this.primary, (tl0) result);
                return;
        }
    }

    /**
     * Builds a new EventDatabase on every call: a fresh Component(17) and ActionRunnable(17), the
     * default query parameters, the schema taken from the ValueSource in primary, and the
     * ValueSource in secondary passed through unread.
     */
    @Override
    public Object get() {
        Component clock = new Component(17);
        ActionRunnable dataCollectionConfigStorage = new ActionRunnable(17);
        Object schema = ((ValueSource) this.primary).get();
        ValueSource source = (ValueSource) this.secondary;
        EventSchema eventSchema = (EventSchema) schema;
        EventQueryParams params = EventQueryParams.DEFAULT;
        return new EventDatabase(clock, dataCollectionConfigStorage, params, eventSchema, source);
    }

    /**
     * Sets only kind and leaves both slots null; callers such as createCropRequest must fill them
     * before any method that casts them is called.
     */
    public MultiRoleHandler(int kind, boolean empty) {
        this.kind = kind;
    }

    /**
     * Takes secondary first and primary last, the reverse of the four-argument constructor, so
     * swapping the two arguments puts each object in the wrong slot.
     */
    public MultiRoleHandler(Object secondary, int kind, Object primary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Same as the three-argument constructor but with primary first; the boolean argument is
     * ignored.
     */
    public MultiRoleHandler(Object primary, Object secondary, boolean empty, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * A capacity of 0 shares the immutable Collections.EMPTY_LIST, so that side can never take
     * entries, while any other value creates a new ArrayList with that initial capacity.
     */
    public MultiRoleHandler(int firstCapacity, int secondCapacity) {
        this.kind = 19;
        this.primary = firstCapacity == 0 ? Collections.EMPTY_LIST : new ArrayList<>(firstCapacity);
        this.secondary = secondCapacity == 0 ? Collections.EMPTY_LIST : new ArrayList<>(secondCapacity);
    }

    /**
     * Never throws from setup: if initializing the transport, creating the factory or the "proto"
     * encoding check fails, the sink's flag is set and its target stays unset. Only factories that
     * list "proto" among their encodings are accepted. The given context becomes the stored g3_2
     * used by later log calls.
     */
    public MultiRoleHandler(Context context, g3_2 logContext) {
        this.kind = 29;
        AdSignalManager sink = new AdSignalManager();
        try {
            TransportService.initialize(context);
            FactoryConfig config = TransportService.getInstance().newFactory(Destinations.DEFAULT);
            PayloadEncoding payloadEncoding = new PayloadEncoding("proto");
            UrlHasher transformer = new UrlHasher(8);
            Set encodings = (Set) config.encodings;
            if (!encodings.contains(payloadEncoding)) {
                throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.",
                        payloadEncoding, encodings));
            }
            sink.target = new TaskHolder((EventFilter) config.target, payloadEncoding, transformer,
                    (EventRuntime) config.service);
        } catch (Throwable e) {
            sink.initialized = true;
        }
        this.secondary = sink;
        this.primary = logContext;
    }

    /**
     * Kind 6 starts with an empty HashMap in primary and keeps the cm_2 in secondary.
     */
    public MultiRoleHandler(cm_2 secondary) {
        this.kind = 6;
        this.secondary = secondary;
        this.primary = new HashMap<>();
    }

    /**
     * Kind 8 keeps the nu listener in primary and the ot in secondary, which the default branches
     * of onFailure and onSuccess expect; the mediation argument is not stored.
     */
    public MultiRoleHandler(vu mediation, nu primary, ot secondary) {
        this.kind = 8;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Copies both registry maps into new HashMaps, so registering constructors here never changes
     * the rh1 it was built from.
     */
    public MultiRoleHandler(rh1 registry) {
        this.kind = 18;
        this.primary = new HashMap<>(registry.a);
        this.secondary = new HashMap<>(registry.b);
    }

    /**
     * Stores only secondary; primary stays null until something else sets it.
     */
    public MultiRoleHandler(int kind, Object secondary) {
        this.kind = kind;
        this.secondary = secondary;
    }

    public MultiRoleHandler(ActivityWidget widget) {
        this.kind = 24;
        this.primary = widget;
    }

    /**
     * Kind 3 starts with no holders, and the FragmentManager it is built with is where every notify method
     * looks for the parent to forward events to.
     */
    public MultiRoleHandler(FragmentManager fragmentManager) {
        this.kind = 3;
        this.primary = new CopyOnWriteArrayList<>();
        this.secondary = new WeakReference<>(fragmentManager);
        synchronized (DISPATCHERS) {
            DISPATCHERS.put(fragmentManager, this);
        }
    }

    /** Kind 3: the dispatcher made for a FragmentManager, or null. */
    private static MultiRoleHandler dispatcherOf(FragmentManager manager) {
        synchronized (DISPATCHERS) {
            return DISPATCHERS.get(manager);
        }
    }

    /**
     * Kind 3: the dispatcher of the manager that holds the parent fragment of this manager, or null
     * at the root. The parent is read from the manager's fragments through the public API.
     */
    private MultiRoleHandler parentDispatcher() {
        for (Fragment fragment : ((WeakReference<FragmentManager>) this.secondary).get().getFragments()) {
            Fragment parent = fragment.getParentFragment();
            if (parent != null) {
                return dispatcherOf(parent.getParentFragmentManager());
            }
        }
        return null;
    }

    /**
     * Resolves the material calendar style through the theme and reads its style resource ids,
     * using 0 when one is missing. Only the Components for ids 9 and 10 are kept, in primary and
     * secondary. The TypedArray is recycled at the end, so it must not be read after construction.
     */
    public MultiRoleHandler(Context context) {
        this.kind = 22;
        TypedArray array = context.obtainStyledAttributes(com.google.android.material.resources.MaterialAttributes.resolveOrThrow(context, R.attr.materialCalendarStyle,
                MaterialCalendar.class.getCanonicalName()), R.styleable.MaterialCalendar);
        Component.fromStyle(context, array.getResourceId(R.styleable.MaterialCalendar_dayStyle, 0));
        Component.fromStyle(context, array.getResourceId(R.styleable.MaterialCalendar_dayInvalidStyle, 0));
        Component.fromStyle(context, array.getResourceId(R.styleable.MaterialCalendar_daySelectedStyle, 0));
        Component.fromStyle(context, array.getResourceId(R.styleable.MaterialCalendar_dayTodayStyle, 0));
        ColorStateList colors = AppUtils.getColorStateList(context, array, R.styleable.MaterialCalendar_rangeFillColor);
        this.primary = Component.fromStyle(context, array.getResourceId(R.styleable.MaterialCalendar_yearStyle, 0));
        Component.fromStyle(context, array.getResourceId(R.styleable.MaterialCalendar_yearSelectedStyle, 0));
        this.secondary = Component.fromStyle(context, array.getResourceId(R.styleable.MaterialCalendar_yearTodayStyle, 0));
        new Paint().setColor(colors.getDefaultColor());
        array.recycle();
    }

    /**
     * Attaches the emoji helper to the field: it adds the emoji text watcher and installs the
     * shared emoji editable factory, so emoji typed or pasted are shown with EmojiCompat.
     */
    public MultiRoleHandler(EditText editText) {
        this.kind = 1;
        this.primary = editText;
        this.secondary = new EmojiEditTextHelper(editText);
    }

    /**
     * Kind 25 keeps the ViewPager and a Rect that onApplyWindowInsets reuses on every call to
     * collect the smallest child insets.
     */
    public MultiRoleHandler(ViewPager viewPager) {
        this.kind = 25;
        this.secondary = viewPager;
        this.primary = new Rect();
    }
}
