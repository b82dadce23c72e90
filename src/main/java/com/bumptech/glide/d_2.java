/*
 * Static helpers for an Android media player, grouped by task. Image loading goes through the
 * request manager from b_2.f, and contexts of a destroyed BaseActivity are skipped. A consent-form
 * flow is tracked through the static field c: H handles the result of step one, z runs step two,
 * and every ending path goes through l, which clears c and marks the request finished with state
 * 4. Other groups cover reflective GlideModule creation, the tab layout stored in preferences,
 * temp-file and raw-resource copying, and rename and hide dialogs for videos. The rest decodes
 * protocol-buffer wire data: little-endian fixed values, varints, packed and repeated fields, and
 * unknown fields, with nesting depth counted in zp1.d. Blocking waits on AdResult tasks and
 * memoizing wrappers for suppliers complete the set.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import app.ads.CallbackDispatcher;

import media.MediaItem;
import media.VideoSet;

import queue.ListenerQueue;
import app.safelock.ThemeColorApplier;

import app.dialog.StyledDialog;
import app.dialog.MaterialDialogConfig;

import audio.mp3.music.player.R;

import app.player2.TitleLengthWatcher;

import app.dialog.listeners.MultiActionClickListener;


import tasks.AdResult;
import signal.CancelListener;
import tasks.ListenerEntry;
import tasks.TaskListener;
import tasks.TaskExecutors;

import app.rate.AppUtils;

import data.model.ConfigWrapper;

import app.curve.MetadataBuilder;

import com.bumptech.glide.module.GlideModule;
import com.google.android.gms.internal.ads.hq1;
import com.google.android.gms.internal.ads.qc1;
import com.google.android.gms.internal.ads.zp1;
import com.google.android.gms.internal.consent_sdk.d0_2;
import com.google.android.gms.internal.consent_sdk.o_2;
import com.google.android.gms.internal.consent_sdk.r_2;
import com.google.android.gms.internal.consent_sdk.w2_2;
import com.google.android.gms.internal.consent_sdk.w5_2;
import com.google.android.gms.internal.consent_sdk.z6_2;
import com.google.android.gms.internal.play_billing.a3_2;
import com.google.android.gms.internal.play_billing.d2_2;
import com.google.android.gms.internal.play_billing.f1_2;
import com.google.android.gms.internal.play_billing.j2_2;
import com.google.android.gms.internal.play_billing.l1_2;
import com.google.android.gms.internal.play_billing.n2_2;
import com.google.android.gms.internal.play_billing.o1_2;
import com.google.android.gms.internal.play_billing.p1_2;
import com.google.android.gms.internal.play_billing.r1_2;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.video.activity.VideoEditActivity;

import app.base.BaseActivity;

import home.list.IntBoolPair;


import ij.LrcFileOperation;

import j7.BannerViewHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.events.MainThreadBus;

import app.callbacks2.PlaybackHelper;

import app.playback.PlayerManager;

import app.hidevideo.FileNameFilter;

import n.j3_2;

import app.compat.CompatCallbacks;

import app.ui3.PendingLoad;
import app.ui3.ResultCallback;

import util.StringUtils;
import app.task.ThrowHelper;

import com.bumptech.glide.request.Request;

import elnobex.MultiCallback;

import imageload.ImageTarget;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import androidx.core.view.WindowInsetsControllerCompat;

import app.file.PaletteBitmap;

import subtitle.SubtitleLoadTask;

import app.core2.AppLog;
import app.core2.ViewUtils;

import androidx.emoji2.text.MetadataRepo;

import app.image.transform.ThemeManager;

import w7.MemoizingSupplier;
import w7.SerializableMemoizingSupplier;
import w7.ValueSupplier;

import actions.ActionRunnable;

import video.ui.BackKeyDismissListener;
import video.ui.PermissionDialogListener;
import video.ui.RenameFileListener;
import video.ui.VideoEditDeleteListener;


import app.settings.AppHelper;
import app.settings.MusicPaths;
import app.settings.MusicPreferences;
import app.settings.StoragePaths;

/**
 * Abstract only because of the two hooks F and G; every other member is static and needs no
 * instance.
 */
public abstract class d_2 {

    /**
     * Created lazily by K on first use and reused after that, so every consent check shares one
     * ActionRunnable.
     */
    public static ActionRunnable a;
    public static Object b;
    /**
     * The one consent request in progress. H and z act only on the request held here, and l clears
     * it when that request finishes.
     */
    public static PendingLoad c;
    /**
     * Set by a whenever J reports status 2; nothing here ever resets it.
     */
    public static boolean d;
    /**
     * True only while E is running its callback; the finally block in E clears it even if the
     * callback throws.
     */
    public static boolean v;

    public d_2() {}

    public d_2(int value) {}

    /**
     * Returns at once when the view belongs to a destroyed BaseActivity. Otherwise it clears the
     * view's pending request through the request manager and then shows the given resource directly.
     */
    public static void showResource(ImageView view, int resId) {
        if (isActivityDestroyed(view.getContext())) return;
        RequestManager requestManager = Glide.with(view.getContext());
        // getClass is called only for its NullPointerException if the manager is null.
        requestManager.getClass();
        requestManager.clear(view);
        view.setImageResource(resId);
    }

    /**
     * Same sequence as showResource, but it ends by showing a Drawable instead of a resource id.
     */
    public static void showDrawable(ImageView view, Drawable drawable) {
        if (isActivityDestroyed(view.getContext())) return;
        RequestManager requestManager = Glide.with(view.getContext());
        requestManager.getClass();
        requestManager.clear(view);
        view.setImageDrawable(drawable);
    }

    /**
     * Loads obj into the view, with default_pic_v as both placeholder and error picture and no
     * animation. It returns early for a destroyed BaseActivity host.
     */
    public static void C(Object obj, ImageView view) {
        if (isActivityDestroyed(view.getContext())) return;
        RequestBuilder<Drawable> request = Glide.with(view.getContext()).load(obj).placeholder(R.drawable.default_pic_v);
        request = request.error(R.drawable.default_pic_v);
        request = request.dontAnimate();
        request.into(view);
    }

    /**
     * Loads the track's cover, decoded to a PaletteBitmap (the picture with its palette, which the
     * Glide module transcodes from the bitmap), into target as a square whose side is the screen's
     * smaller side; for example, 1080 for a 1080×2340 screen. The model key comes from coverKey, so tracks
     * with equal keys resolve to the same cover request.
     */
    public static void loadCover(Context context, Music music, ImageTarget target) {
        if (isActivityDestroyed(context)) return;

        int size = ViewUtils.getSmallerSide(context);
        RequestManager manager = Glide.with(context);
        manager.getClass();
        manager.as(PaletteBitmap.class).load(coverKey(music)).override(size, size).into(target);
    }

    /**
     * Step two of the consent flow. It returns if no request is pending or the pending one is
     * finished (state 4), and it re-checks status through J so that a change since step one still
     * ends the request through a. Otherwise it marks the request state 2, builds the form loader
     * from the consent SDK's own providers and loads it. ResultCallback codes 1 and 2 are wrapped
     * in CallbackDispatcher modes 25 and 26 as the success and failure handlers.
     */
    public static void z() {
        PendingLoad request = c;
        if (request == null || request.state == 4) return;
        Activity activity = request.getActivity();
        if (a(request, J(K(), activity), "step2")) return;
        request.state = 2;
        "step2 loadConsentForm activity=".concat(request.getActivityName());
        boolean inCompany = AppLog.inCompany;
        ActionRunnable consent = K();
        // Fails fast with a NullPointerException if the request's activity is gone, before any SDK
        // objects are touched.
        Objects.requireNonNull(activity);
        ResultCallback onSuccess = new ResultCallback(request, 1);
        ResultCallback onFailure = new ResultCallback(request, 2);
        consent.getClass();
        CallbackDispatcher consentSuccess = new CallbackDispatcher(25, onSuccess);
        CallbackDispatcher consentFailure = new CallbackDispatcher(26, onFailure);

        com.google.android.gms.internal.consent_sdk.c_2 builder = com.google.android.gms.internal.consent_sdk.c_2.r(activity);
        ((Queue) ((com.google.android.gms.internal.consent_sdk.y_2) ((z6_2) builder.g).zzb()).g.get())
                .add(System.currentTimeMillis());
        com.google.android.gms.internal.consent_sdk.n_2 form = (com.google.android.gms.internal.consent_sdk.n_2) ((z6_2) builder.e_2)
                .zzb();
        form.getClass();
        Handler handler = d0_2.a;
        // Form loading must start on the main looper; on any other thread the helper throws and
        // nothing is loaded.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PlaybackHelper.throwIllegalStateWithMessage("Method must be call on main thread.");
            return;
        }
        o_2 localForm = (o_2) form.c.get();
        // If no form is cached, the failure dispatcher gets error code 3 and no loader is built.
        if (localForm == null) {
            consentFailure.onFormError((com.google.android.gms.internal.consent_sdk.l1_2) new com.google.android.gms.internal.consent_sdk.l1_2(3, "No available form can be built.").a());
            return;
        }
        com.google.android.gms.internal.consent_sdk.b_2 factory = (com.google.android.gms.internal.consent_sdk.b_2) form.a.zzb();
        factory.getClass();
        com.google.android.gms.internal.consent_sdk.c_2 innerBuilder = factory.a;
        w5_2 appModule = (w5_2) innerBuilder.b;
        w5_2 wrappedModule = new w5_2(3, appModule);
        z6_2 moduleProvider = z6_2.a(wrappedModule);
        w5_2 formModule = new w5_2(7, localForm);
        w5_2 emptyParent = new w5_2(6);
        w5_2 sameAppModule = (w5_2) innerBuilder.b;
        z6_2 loadFormProvider = (z6_2) innerBuilder.f;
        com.google.android.gms.internal.consent_sdk.f_2 consentTypeProvider = (com.google.android.gms.internal.consent_sdk.f_2) innerBuilder.i;
        z6_2 storageProvider = (z6_2) innerBuilder.c;
        MetadataBuilder mdBuilder = new MetadataBuilder(sameAppModule, moduleProvider, loadFormProvider, consentTypeProvider, emptyParent, storageProvider);
        r_2 requestProvider = new r_2(moduleProvider, mdBuilder);
        z6_2 dispatcherProvider = (z6_2) innerBuilder.d;
        z6_2 logicProvider = (z6_2) innerBuilder.g;
        z6_2 loaderProvider = z6_2.a(new j3_2(sameAppModule, dispatcherProvider, moduleProvider, storageProvider, formModule, requestProvider, logicProvider));
        // The provider slot of emptyParent may be filled only once. It was just created empty, so
        // this branch is the normal path; the throw covers a slot that is already set.
        if ((z6_2) emptyParent.b == null) {
            emptyParent.b = loaderProvider;
            com.google.android.gms.internal.consent_sdk.l_2 loader = (com.google.android.gms.internal.consent_sdk.l_2) emptyParent.zzb();
            loader.getClass();
            loader.a(consentSuccess, consentFailure);
            return;
        }
        PlaybackHelper.throwIllegalState();
    }

    /**
     * Every status except 1 ends the request with result 2, which l labels REFUSE, and returns
     * true so the caller stops. Status 2 also sets d. For example, J returning 3 ends the request
     * and returns true, while 1 returns false and the flow goes on.
     */
    public static boolean a(PendingLoad request, int status, String tag) {
        if (status != 1) {
            request.getActivityName();
            boolean inCompany = AppLog.inCompany;
            if (status == 2) {
                d = true;
            }
            l(request, 2);
            return true;
        }
        return false;
    }

    /**
     * Calls onFinished(2) on a null-checked callback with v raised for the duration of the call.
     */
    public static void E(MultiCallback callback) {
        if (callback == null) return;
        boolean inCompany = AppLog.inCompany;
        v = true;
        try {
            callback.onFinished(2);
        } finally {
            v = false;
        }
    }

    /**
     * Ends a request and is safe to call more than once. c is cleared only if it still points at
     * this request, a request already in state 4 is left alone, and the timeout is cancelled
     * before the state changes. Result labels are 0 AGREE, 1 IGNORE, 2 REFUSE and 3 TIMEOUT; any
     * other value shows as UNKNOWN(n).
     */
    public static void l(PendingLoad request, int result) {
        if (c == request) {
            c = null;
        }
        // c is cleared before this check, so a stale reference is dropped even when the request
        // had already finished.
        if (request.state == 4) return;
        request.cancelTimeout();
        request.state = 4;
        MultiCallback callback = request.callback;
        // The callback is detached before it is invoked, so it can run at most once even if it
        // calls back into l.
        request.callback = null;
        if (callback != null) {
            callback.onFinished(result);
            return;
        }
        "callback skipped, listener already null result="
                .concat(result != 0 ? result != 1 ? result != 2 ? result != 3 ? a3_2.h(result, "UNKNOWN(", ")") : "TIMEOUT" : "IGNORE" : "REFUSE"
                : "AGREE");
        boolean inCompany = AppLog.inCompany;
    }

    /**
     * Handles the end of step one. It acts only when this request is still current and in state 1,
     * so late or duplicate results are dropped. On success a new J check decides between ending
     * the request (status not 1) and going on to z. On failure the request ends with result 2, and
     * the error code and message are not used.
     */
    public static void H(PendingLoad request, boolean success, int error, String message) {
        if (c != request || request.state != 1) {
            boolean inCompany = AppLog.inCompany;
            return;
        }
        if (success) {
            Activity activity = request.getActivity();
            int status = J(K(), activity);
            request.getActivityName();
            boolean inCompany = AppLog.inCompany;
            if (a(request, status, "step1")) return;
            z();
            return;
        }
        request.getActivityName();
        boolean inCompany = AppLog.inCompany;
        l(request, 2);
    }

    /**
     * Works out the consent status for an activity. 4 means the activity is null, finishing or
     * destroyed; 2 means shouldSkipConsent allows skipping; 3 means the stored consent_status is
     * not 2; 5 means no form is cached; 1 means a form is needed and one is available. The skip
     * check comes first, so it wins even for an activity that is finishing.
     */
    public static int J(ActionRunnable consent, Activity activity) {
        if (activity != null) {
            consent.getClass();
            if (ActionRunnable.shouldSkipConsent(activity)) {
                return 2;
            }
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                w2_2 info = ActionRunnable.getConsentInformation(activity);
                boolean ready;
                // The ready flag f is read under the lock object d, so it is seen consistently
                // with the thread that sets it.
                synchronized (info.d) {
                    ready = info.f;
                }
                // Until the information is ready, status counts as 0, which leads to result 3.
                int status = ready ? info.a.b.getInt("consent_status", 0) : 0;
                if (status != 2) {
                    return 3;
                }
                if (ActionRunnable.getConsentInformation(activity).c.c.get() == null) {
                    return 5;
                }
                return 1;
            }
        }
        return 4;
    }

    /**
     * The ActionRunnable is created with argument 28 on the first call, and later calls return the
     * same object.
     */
    public static ActionRunnable K() {
        if (a == null) {
            a = new ActionRunnable(28);
        }
        return a;
    }

    public abstract void F(Throwable error);

    public abstract void G(MetadataRepo metadataRepo);

    /**
     * Loads className and calls its no-argument constructor. Any reflection failure becomes a
     * RuntimeException through R, a missing class becomes an IllegalArgumentException, and an
     * instance of any other type is rejected with a RuntimeException naming it.
     */
    public static GlideModule I(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            Object module;
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                module = constructor.newInstance();
            } catch (InstantiationException err) {
                R(clazz, err);
                // R always throws, so this statement is never reached; it only satisfies the
                // definite-assignment rule for module.
                throw null;
            } catch (IllegalAccessException err) {
                R(clazz, err);
                throw null;
            } catch (NoSuchMethodException err) {
                R(clazz, err);
                throw null;
            } catch (InvocationTargetException err) {
                R(clazz, err);
                throw null;
            }
            if (module instanceof GlideModule) {
                return (GlideModule) module;
            }
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
    }

    public static void R(Class clazz, ReflectiveOperationException err) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, err);
    }

    /**
     * True only when the glide_custom_view_target_tag tag holds an ImageRequest that reports
     * isRunning; a missing tag or one of any other type gives false.
     */
    public static boolean isLoadRunning(ImageView view) {
        Object tag = view.getTag(R.id.glide_custom_view_target_tag);
        if (tag instanceof Request) {
            return ((Request) tag).isRunning();
        }
        return false;
    }

    /**
     * Only BaseActivity is checked, so other contexts, such as an application context, never count
     * as destroyed.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).isDestroyed();
        }
        return false;
    }

    public static String r(MusicSet set) {
        if (TextUtils.isEmpty(set.albumNetPath)) {
            int id = set.id;
            if (id == -5 || id == -4 || id == -8) {
                return "content://media/external/audio/albumart/" + set.albumId;
            }
            return "";
        }
        return set.albumNetPath;
    }

    /**
     * A non-empty album picture path wins. Otherwise the key is built from path, id and size, then the
     * title, so a change to any of these gives a different cache key.
     */
    public static String coverKey(Music music) {
        if (!TextUtils.isEmpty(music.albumArtPath)) {
            return music.albumArtPath;
        }
        return StringUtils.concat(new StringBuilder("audio://[").append(music.folder).append("];[").append(music.id)
                .append("];[").append(music.size).append("];["), music.title, "];");
    }

    /**
     * Creates a new empty file in the cache directory named .font<pid>-<tid>-<n>, trying n from 0
     * to 99. createNewFile only succeeds for a name that does not exist yet, so a name in use
     * moves on to the next n, and an IOException is treated the same way. It returns null when the
     * cache directory is missing or all 100 names fail. For example, pid 4000 and tid 4000 with
     * nothing taken gives .font4000-4000-0.
     */
    public static File s(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int attempt = 0; attempt < 100; ++attempt) {
            File candidate = new File(cacheDir, prefix + attempt);
            try {
                if (candidate.createNewFile()) {
                    return candidate;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Clears the view's item state, text and pending progressUpdater before the load starts, so
     * old subtitles are not shown while the IO executor reads the new ones.
     */
    public static void loadSubtitle(MediaItem item, SubtitleView view) {
        view.mediaItem = item;
        view.listener = null;
        view.setText("");
        view.removeCallbacks(view.progressUpdater);
        app.support.AppHelper.getIoExecutor().execute(new SubtitleLoadTask(item));
    }

    /**
     * Shows a value in decimal and in hex; for example, 255 gives "255 (0xff)".
     */
    public static String b(long value) {
        return value + " (" + e(value) + ")";
    }

    /**
     * Pads only a single hex digit to two, so 5 gives 0x05, 255 gives 0xff and 4096 gives 0x1000.
     * A negative value shows all 16 digits of its two's-complement form.
     */
    public static String e(long value) {
        String hex = Long.toHexString(value);
        if (hex.length() == 1) {
            hex = "0x0".concat(hex);
        } else {
            hex = "0x".concat(hex);
        }
        return hex;
    }

    /**
     * No padding, so 5 gives 0x5.
     */
    public static String d(int value) {
        return "0x" + Integer.toHexString(value);
    }

    /**
     * The byte is sign-extended to int first, so (byte) -1 gives 0xffffffff rather than 0xff.
     */
    public static String c(byte value) {
        return "0x" + Integer.toHexString(value);
    }

    /**
     * Reads the tab layout from preference_tab, stored as five "id,flag" pairs joined by
     * semicolons. A missing value, the wrong number of entries, a pair without exactly two parts,
     * or a non-numeric part all fall back to p. For example, "0,1;2,1;3,0;4,1;5,1" gives the five
     * tabs with tab 3 hidden.
     */
    public static ArrayList B() {
        MusicPreferences prefs = MusicPreferences.getInstance2();
        String saved = prefs.getString("preference_tab", null);
        if (saved == null) {
            return p();
        }
        String[] entries = saved.split(";");
        // Exactly five entries are required; a saved list with a tab added or removed is ignored.
        if (entries.length != 5) {
            return p();
        }
        ArrayList tabs = new ArrayList(5);
        int count = entries.length;
        int index = 0;
        while (index < count) {
            String entry = entries[index];
            String[] parts = entry.split(",");
            if (parts.length != 2) {
                return p();
            }
            try {
                int tabId = Integer.parseInt(parts[0]);
                int visibility = Integer.parseInt(parts[1]);
                // Any non-zero flag counts as visible.
                tabs.add(new IntBoolPair(tabId, visibility != 0));
                ++index;
            } catch (NumberFormatException ex) {
                boolean inCompany = AppLog.inCompany;
                return p();
            }
        }
        return tabs;
    }

    /**
     * The default order is 0, 2, 3, 4 and 5, with every tab visible.
     */
    public static ArrayList p() {
        ArrayList defaults = new ArrayList(5);
        defaults.add(new IntBoolPair(0, true));
        defaults.add(new IntBoolPair(2, true));
        defaults.add(new IntBoolPair(3, true));
        defaults.add(new IntBoolPair(4, true));
        defaults.add(new IntBoolPair(5, true));
        return defaults;
    }

    /**
     * Returns the id of the tab at position skip among the visible tabs only, counting from 0, or
     * 0 when there are fewer visible tabs than that. For example, with tab 3 hidden in the default
     * list, skip 2 steps over 0 and 2 and returns 4.
     */
    public static int k(int skip, ArrayList configs) {
        int count = 0;
        for (int i = 0; i < configs.size(); ++i) {
            IntBoolPair cfg = (IntBoolPair) configs.get(i);
            if (cfg.flag) {
                if (skip == count) {
                    return cfg.id;
                }
                ++count;
            }
        }
        return 0;
    }

    /**
     * Ids 0, 3, 4 and 5 map to songs, albums, artists and genres; any other id, including 2, gets
     * the folders label.
     */
    public static String t(Context context, int tabId) {
        if (tabId != 0) {
            if (tabId == 3) {
                return context.getString(R.string.albums);
            }
            if (tabId == 4) {
                return context.getString(R.string.artists);
            }
            if (tabId == 5) {
                return context.getString(R.string.genres);
            }
            return context.getString(R.string.folders);
        }
        return context.getString(R.string.songs);
    }

    /**
     * Shows a playback-failure dialog that can't be dismissed by a touch outside or by cancel.
     * Both buttons use PermissionDialogListener with modes 0 and 1, and the back key goes to
     * BackKeyDismissListener.
     */
    public static void N(BaseActivity activity) {
        MaterialDialogConfig dialog = AppHelper.createMaterialDialogConfig(activity);
        dialog.titleColor = -1;
        dialog.messageColor = -855638017;
        dialog.cancelable = false;
        dialog.canceledOnOutside = false;
        dialog.dismissOnClick = true;
        dialog.titleSize = ViewUtils.spToPx(activity, 16.0f);
        dialog.messageSize = ViewUtils.spToPx(activity, 14.0f);
        dialog.background = ViewUtils.makeRoundRect(-14277082, ViewUtils.dpToPx(activity, 16.0f));
        dialog.positiveColor = dialog.negativeColor = -855638017;
        dialog.positiveBackground = ViewUtils.makeRoundRectRipple(1000.0f, 234881023, 872415231);
        dialog.negativeBackground = ViewUtils.makeRoundRectRipple(1000.0f, 234881023, 872415231);
        dialog.title = activity.getString(R.string.video_play_failed);
        dialog.message = activity.getString(R.string.video_play_failed_msg);
        dialog.positiveText = activity.getString(R.string.settings);
        dialog.negativeText = activity.getString(R.string.cancel);
        dialog.positiveListener = new PermissionDialogListener(activity, 0);
        dialog.negativeListener = new PermissionDialogListener(activity, 1);
        dialog.extraData = new BackKeyDismissListener(activity);
        StyledDialog.showMaterial(activity, dialog);
    }

    /**
     * Switches the status bar to dark icons for a light background, or back; the insets
     * controller picks the way of the running API level.
     */
    public static void L(Window window, boolean light) {
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    /**
     * The file name is the current time in milliseconds, so two calls within the same millisecond
     * return the same path. The file is not created here.
     */
    public static File o() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        int storageFlags = StoragePaths.storageVersion;
        String dir = StoragePaths.resolveDir(MusicPaths.imagesDir, Environment.DIRECTORY_PICTURES);
        return new File(dir, timestamp);
    }

    /**
     * Maps the whole content read-only. It returns null when the resolver gives no descriptor or
     * when an IOException occurs. The stream and descriptor are closed after mapping, since a
     * mapped buffer stays valid after its channel is closed, and close errors are added as
     * suppressed exceptions on any primary failure.
     */
    public static MappedByteBuffer D(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r", null);
            if (descriptor == null) {
                if (descriptor != null) {
                    descriptor.close();
                }
                return null;
            }
            MappedByteBuffer buffer;
            try {
                FileInputStream input = new FileInputStream(descriptor.getFileDescriptor());
                try {
                    FileChannel channel = input.getChannel();
                    long size = channel.size();
                    buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
                } catch (Throwable error) {
                    try {
                        input.close();
                    } catch (Throwable inner) {
                        error.addSuppressed(inner);
                    }
                    throw error;
                }
                input.close();
            } catch (Throwable error) {
                try {
                    descriptor.close();
                } catch (Throwable inner) {
                    error.addSuppressed(inner);
                }
                throw error;
            }
            descriptor.close();
            return buffer;
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Copies a raw resource into file through j and closes the resource stream afterwards,
     * ignoring close errors. A bad resId throws from openRawResource before any copy starts.
     */
    public static boolean i(File file, Resources resources, int resId) {
        boolean success;
        InputStream input = null;
        try {
            input = resources.openRawResource(resId);
            success = j(file, input);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        return success;
    }

    /**
     * Copies the stream into file, replacing any earlier contents, in 1 KB chunks. Disk writes are
     * allowed under StrictMode for the duration, and the old policy is restored in finally. It
     * returns false after logging on IOException, and the input stream stays open because the
     * caller owns it.
     */
    public static boolean j(File file, InputStream input) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            return true;
        } catch (IOException ex) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + ex.getMessage());
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Shows a folder-rename dialog with the current name prefilled and fully selected, and the
     * keyboard shown after a delay. The OK action goes to LrcFileOperation in mode 2 with the
     * field, activity and set.
     */
    public static void O(Activity activity, VideoSet videoSet) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View content = inflater.inflate(R.layout.video_layout_rename_folder, null);
        MaterialDialogConfig dialog = AppHelper.createMaterialDialogConfig(activity);
        dialog.customView = content;
        dialog.title = activity.getString(R.string.rename);
        dialog.positiveText = activity.getString(R.string.ok);
        dialog.negativeText = activity.getString(R.string.cancel);
        dialog.dismissOnClick = true;
        dialog.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        AppCompatEditText editText = (AppCompatEditText) content.findViewById(R.id.create_folder_et);
        editText.setText(videoSet.name);
        ThemeManager.getInstance().applyTheme(editText, ThemeColorApplier.INSTANCE, "TAG_DIALOG_EDIT_TEXT");
        AppUtils.setupInputFilters(editText, activity);
        editText.setSelectAllOnFocus(true);
        ViewUtils.showKeyboardDelayed(activity, editText);
        dialog.positiveListener = new LrcFileOperation(editText, activity, videoSet, 2);
        StyledDialog.showMaterial(activity, dialog);
    }

    /**
     * Confirmation dialog for hiding one item; OK runs MultiActionClickListener with false and
     * mode 8.
     */
    public static void P(Activity activity, MediaItem item) {
        MaterialDialogConfig dialog = AppHelper.createMaterialDialogConfig(activity);
        dialog.title = activity.getString(R.string.video_hide_media_dialog_title);
        dialog.message = activity.getString(R.string.video_hide_media_dialog_msg);
        dialog.dismissOnClick = true;
        dialog.positiveText = activity.getString(R.string.ok);
        dialog.negativeText = activity.getString(R.string.cancel);
        dialog.positiveListener = new MultiActionClickListener(activity, item, false, 8);
        StyledDialog.showMaterial(activity, dialog);
    }

    /**
     * Same wording as P, but for a batch of items; OK runs VideoEditDeleteListener in mode 1.
     */
    public static void M(VideoEditActivity activity, ArrayList items) {
        MaterialDialogConfig dialog = AppHelper.createMaterialDialogConfig(activity);
        dialog.title = activity.getString(R.string.video_hide_media_dialog_title);
        dialog.message = activity.getString(R.string.video_hide_media_dialog_msg);
        dialog.dismissOnClick = true;
        dialog.positiveText = activity.getString(R.string.ok);
        dialog.negativeText = activity.getString(R.string.cancel);
        dialog.positiveListener = new VideoEditDeleteListener(activity, items, 1);
        StyledDialog.showMaterial(activity, dialog);
    }

    /**
     * Attaches a subtitle file to a video (null detaches it). The in-memory subtitle path is set
     * first, so the ConfigWrapper event receivers and the queued copies of the video (hq1 26 copies
     * the path) see it; l1_2.M stores it in the video's row.
     */
    public static void setSubtitle(MediaItem item, String lrcPath) {
        item.lrc = lrcPath;
        l1_2.M(item.id, lrcPath);
        MainThreadBus.getInstance().post(new ConfigWrapper(item));
        PlayerManager.getInstance().removeAllOccurrences(item, new hq1(26));
    }

    /**
     * Shows a rename dialog where only the base file name can be edited. Input is limited to 120
     * characters and passes through FileNameFilter, and QueueEntry in mode 3 watches text changes.
     * The parent directory, extension and old name go to RenameFileListener, which gets all it
     * needs to build the new path.
     */
    public static void Q(Activity activity, MediaItem item) {
        MaterialDialogConfig dialog = AppHelper.createMaterialDialogConfig(activity);
        dialog.title = activity.getString(R.string.video_rename);
        View view = LayoutInflater.from(activity).inflate(R.layout.video_dialog_video_rename, null);
        EditText editText = (EditText) view.findViewById(R.id.video_rename_edit);
        ThemeManager.getInstance().applyTheme(editText, ThemeColorApplier.INSTANCE, "TAG_DIALOG_EDIT_TEXT");
        editText.addTextChangedListener(new TitleLengthWatcher(activity));
        dialog.customView = view;
        editText.setSelectAllOnFocus(true);
        ViewUtils.showKeyboardDelayed(activity, editText);
        String path = item.path;
        File pathFile = new File(path);
        String parent = pathFile.getParent();
        String nameWithoutExt = ViewUtils.getFileName(path, false);
        String ext = ViewUtils.getFileExtension(path, true);
        editText.setText(nameWithoutExt);
        // Set after the old name, which may hold a dot.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120), new FileNameFilter(activity)});
        dialog.positiveText = activity.getString(R.string.confirm);
        dialog.negativeText = activity.getString(R.string.cancel);
        dialog.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        dialog.positiveListener = new RenameFileListener(editText, activity, parent, ext, nameWithoutExt, item);
        StyledDialog.showMaterial(activity, dialog);
    }

    /**
     * Computes the bounding box of x,y pairs, with each coordinate rounded to 0.1 first. A
     * trailing odd value is ignored. For example, [1.04, 2.0, 3.26, 0.5] gives x 1.0 and 3.3 and y
     * 2.0 and 0.5, so the rect is (1.0, 0.5, 3.3, 2.0). With no pairs, sort swaps the infinities
     * and the result is (-inf, -inf, +inf, +inf).
     */
    public static RectF S(float[] points) {
        RectF rect = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < points.length; i += 2) {
            float x = Math.round(points[i - 1] * 10.0f) / 10.0f;
            float y = Math.round(points[i] * 10.0f) / 10.0f;
            rect.left = x < rect.left ? x : rect.left;
            rect.top = y < rect.top ? y : rect.top;
            rect.right = x > rect.right ? x : rect.right;
            rect.bottom = y > rect.bottom ? y : rect.bottom;
        }
        rect.sort();
        return rect;
    }

    /**
     * Reads 8 bytes as a little-endian long; masking each byte with 255 stops sign extension. For
     * example, 01 02 followed by six zero bytes gives 513.
     */
    public static long h0(int offset, byte[] data) {
        return (long) data[offset] & 255L
                | ((long) data[offset + 1] & 255L) << 8
                | ((long) data[offset + 2] & 255L) << 16
                | ((long) data[offset + 3] & 255L) << 24
                | ((long) data[offset + 4] & 255L) << 32
                | ((long) data[offset + 5] & 255L) << 40
                | ((long) data[offset + 6] & 255L) << 48
                | ((long) data[offset + 7] & 255L) << 56;
    }

    /**
     * Reads 4 bytes as a little-endian int in the same way.
     */
    public static int X(int offset, byte[] data) {
        return data[offset] & 255
                | ((data[offset + 1] & 255) << 8)
                | ((data[offset + 2] & 255) << 16)
                | ((data[offset + 3] & 255) << 24);
    }

    /**
     * Decodes a varint of up to 64 bits into info.b and returns the index after its last byte.
     * Each byte gives 7 bits, lowest group first, and a set high bit means another byte follows.
     * For example, AC 02 gives 44 | (2 << 7) = 300 and returns offset + 2.
     */
    public static int e0(byte[] data, int offset, zp1 info) {
        long first = data[offset];
        int pos = offset + 1;
        if (first >= 0L) {
            info.b = first;
            return pos;
        }
        int next = offset + 2;
        byte current = data[pos];
        long accumulator = first & 127L | (long) (current & 127) << 7;
        int shift = 7;
        while (current < 0) {
            current = data[next];
            shift += 7;
            accumulator |= (long) (current & 127) << shift;
            ++next;
        }
        info.b = accumulator;
        return next;
    }

    /**
     * Decodes a 32-bit varint into info.a. A byte with its high bit clear is the whole value;
     * otherwise c0 finishes the decode.
     */
    public static int b0(byte[] data, int offset, zp1 info) {
        int pos = offset + 1;
        byte b = data[offset];
        if (b >= 0) {
            info.a = b;
            return pos;
        }
        return c0(b, data, pos, info);
    }

    // Continues a 32-bit varint whose first byte (prefix) had its high bit set.
    public static int c0(int prefix, byte[] data, int offset, zp1 info) {
        // For example, prefix 0x96 followed by 01 gives 22 | (1 << 7) = 150. Bytes 2 to 4 add 7
        // bits each, and the fifth byte's bits above 32 drop off in the shift.
        int pos = offset + 1;
        byte b1 = data[offset];
        int accumulator = prefix & 127;
        if (b1 >= 0) {
            info.a = accumulator | (b1 << 7);
            return pos;
        }
        accumulator |= (b1 & 127) << 7;
        pos = offset + 2;
        byte b2 = data[pos - 1];
        if (b2 >= 0) {
            info.a = accumulator | (b2 << 14);
            return pos;
        }
        accumulator |= (b2 & 127) << 14;
        pos = offset + 3;
        byte b3 = data[pos - 1];
        if (b3 >= 0) {
            info.a = accumulator | (b3 << 21);
            return pos;
        }
        accumulator |= (b3 & 127) << 21;
        pos = offset + 4;
        byte b4 = data[pos - 1];
        if (b4 >= 0) {
            info.a = accumulator | (b4 << 28);
            return pos;
        }
        accumulator |= (b4 & 127) << 28;
        // Any further continuation bytes, as in the ten-byte form of a negative value, are skipped
        // and only the low 32 bits are kept.
        while (true) {
            offset = pos + 1;
            if (data[pos] < 0) {
                pos = offset;
                continue;
            } else {
                info.a = accumulator;
                return offset;
            }
        }
    }

    /**
     * Reads a packed repeated varint field: a byte length, then values up to pos + length, each
     * added through e. Ending anywhere but exactly at that limit is reported as truncated input.
     */
    public static int Z(byte[] data, int offset, r1_2 target, zp1 info) {
        p1_2 list = (p1_2) target;
        int pos = b0(data, offset, info);
        int limit = info.a + pos;
        while (pos < limit) {
            pos = b0(data, pos, info);
            int value = info.a;
            list.e(value);
        }
        if (pos == limit) {
            return pos;
        }
        hq1.l("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
        return 0;
    }

    /**
     * Reads a non-packed repeated field: one value, then more for as long as the next tag equals
     * expectedTag. The position of a tag that differs is discarded, so the returned index points
     * at that tag for the caller to read again.
     */
    public static int d0(int expectedTag, byte[] data, int offset, int limit, r1_2 target, zp1 info) {
        p1_2 list = (p1_2) target;
        int pos = b0(data, offset, info);
        int value = info.a;
        list.e(value);
        while (pos < limit) {
            int nextPos = b0(data, pos, info);
            if (expectedTag != info.a) {
                break;
            }
            pos = b0(data, nextPos, info);
            value = info.a;
            list.e(value);
        }
        return pos;
    }

    /**
     * Stores one unknown field in unknownFields according to the wire type in the low 3 bits of
     * the tag: 0 is a varint, 1 is 8 bytes, 2 is length-delimited, 3 is a group and 5 is 4 bytes.
     * Types 4, 6 and 7, and field number 0, are errors reported through hq1.l with a return of 0.
     */
    public static int a0(int tag, byte[] data, int offset, int limit, n2_2 unknownFields, zp1 info) {
        if (tag >>> 3 == 0) {
            hq1.l("Protocol message contained an invalid tag (zero).");
            return 0;
        }
        int wireType = tag & 7;
        if (wireType == 0) {
            int next = e0(data, offset, info);
            long varintResult = info.b;
            unknownFields.c(tag, varintResult);
            return next;
        } else if (wireType == 1) {
            long fixed64 = h0(offset, data);
            unknownFields.c(tag, fixed64);
            return offset + 8;
        } else if (wireType != 2) {
            if (wireType != 3) {
                if (wireType == 5) {
                    int fixed32 = X(offset, data);
                    unknownFields.c(tag, fixed32);
                    return offset + 4;
                } else {
                    hq1.l("Protocol message contained an invalid tag (zero).");
                    return 0;
                }
            } else {
                // The end tag has the same field number with wire type 4; for example, field 5
                // opens with tag 43 and closes with 44.
                int endTag = (tag & ~7) | 4;
                n2_2 group = n2_2.b();
                // info.d counts nesting across the recursive calls; reaching 100 stops parsing,
                // and the count is lowered again after the group ends.
                if (++info.d >= 100) {
                    hq1.l("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                    return 0;
                }
                int innerTag = 0;
                while (offset < limit) {
                    offset = b0(data, offset, info);
                    innerTag = info.a;
                    if (innerTag == endTag) {
                        break;
                    }
                    offset = a0(innerTag, data, offset, limit, group, info);
                }
                --info.d;
                // A group is accepted only if its end tag was read without going past limit;
                // otherwise it is a parse failure.
                if (offset <= limit && innerTag == endTag) {
                    unknownFields.c(tag, group);
                    return offset;
                } else {
                    hq1.l("Failed to parse the message.");
                    return 0;
                }
            }
        } else {
            int length = b0(data, offset, info);
            int bytesLength = info.a;
            // The length is checked against the whole array rather than limit; zero length uses
            // the shared empty value f1_2.c.
            if (bytesLength < 0) {
                hq1.l("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
                return 0;
            } else if (bytesLength > data.length - length) {
                hq1.l("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
                return 0;
            } else if (bytesLength == 0) {
                unknownFields.c(tag, f1_2.c);
                return length;
            } else {
                f1_2 bytes = f1_2.h(length, bytesLength, data);
                unknownFields.c(tag, bytes);
                return length + bytesLength;
            }
        }
    }

    /**
     * Parses a length-prefixed nested message into msg using schema.c on the range [pos, pos +
     * size). Single-byte lengths skip c0. A size that is negative or runs past limit, or nesting
     * that reaches depth 100, gives an error. msg is left in info.c and the end index is returned.
     */
    public static int g0(Object msg, j2_2 schema, byte[] data, int offset, int limit, zp1 info) {
        int pos = offset + 1;
        int size = data[offset];
        if (size < 0) {
            pos = c0(size, data, pos, info);
            size = info.a;
        }
        if (size < 0 || size > limit - pos) {
            hq1.l("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
            return 0;
        } else if (++info.d >= 100) {
            hq1.l("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            return 0;
        } else {
            int end = pos + size;
            schema.c(msg, data, pos, end, info);
            --info.d;
            info.c = msg;
            return end;
        }
    }

    /**
     * Parses consecutive messages with the same tag into target: each gets a new instance from
     * zze, is filled by g0, and is passed to b before it is added. It stops at the first tag that
     * differs and returns the position before that tag.
     */
    public static int Y(j2_2 schema, int expectedTag, byte[] data, int offset, int limit, r1_2 target, zp1 info) {
        o1_2 msg = schema.zze();
        int pos = g0(msg, schema, data, offset, limit, info);
        schema.b(msg);
        info.c = msg;
        target.add(msg);
        while (pos < limit) {
            int next = b0(data, pos, info);
            if (expectedTag != info.a) {
                break;
            }
            o1_2 nextMsg = schema.zze();
            pos = g0(nextMsg, schema, data, next, limit, info);
            schema.b(nextMsg);
            info.c = nextMsg;
            target.add(nextMsg);
        }
        return pos;
    }

    /**
     * Parses a group-encoded message up to endTag through the d2_2 schema, with the same depth
     * guard and the same info.c result as g0.
     */
    public static int f0(Object msg, j2_2 schema, byte[] data, int offset, int limit, int endTag, zp1 info) {
        d2_2 messageSchema = (d2_2) schema;
        if (++info.d >= 100) {
            hq1.l("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            return 0;
        } else {
            int result = messageSchema.s(msg, data, offset, limit, endTag, info);
            --info.d;
            info.c = msg;
            return result;
        }
    }

    /**
     * Reads a length-prefixed byte field into info.c. The length is checked to be non-negative and
     * within the array, and zero length gives the shared empty f1_2.c.
     */
    public static int U(byte[] data, int offset, zp1 info) {
        int pos = b0(data, offset, info);
        int size = info.a;
        if (size < 0) {
            hq1.l("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
            return 0;
        } else if (size > data.length - pos) {
            hq1.l("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
            return 0;
        } else if (size == 0) {
            f1_2 empty = f1_2.c;
            info.c = empty;
            return pos;
        } else {
            f1_2 chunk = f1_2.h(pos, size, data);
            info.c = chunk;
            return pos + size;
        }
    }

    /**
     * Blocks until task completes and then returns its outcome through V. Calls from the main
     * thread or from a GoogleApiHandler looper are rejected, since the wait there could deadlock.
     * A completed task returns at once; otherwise one CompatCallbacks listens for success, failure
     * and cancel on the immediate executor, and the thread waits on its latch.
     */
    public static Object f(AdResult task) throws InterruptedException, ExecutionException {
        BannerViewHolder.checkNotMainThread("Must not be called on the main application thread");
        Looper looper = Looper.myLooper();
        if (looper != null && Objects.equals(looper.getThread().getName(), "GoogleApiHandler")) {
            PlaybackHelper.throwIllegalStateWithMessage("Must not be called on GoogleApiHandler thread.");
            return null;
        }
        if (task.isComplete()) {
            return V(task);
        }
        CompatCallbacks callbacks = new CompatCallbacks(3);
        Executor executor = TaskExecutors.immediate;
        ListenerEntry successEntry = new ListenerEntry((Executor) executor, (TaskListener) callbacks);
        ListenerQueue listeners = task.listenerQueue;
        listeners.add(successEntry);
        task.notifyListeners();
        task.addFailureListener(executor, callbacks);
        listeners.add(new ListenerEntry((Executor) executor, (CancelListener) callbacks));
        task.notifyListeners();
        ((CountDownLatch) callbacks.target).await();
        return V(task);
    }

    /**
     * A success returns the result; a cancel throws CancellationException; a failure throws
     * ExecutionException wrapping the task's exception.
     */
    public static Object V(AdResult task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        boolean canceled = task.canceled;
        if (canceled) {
            throw new CancellationException("Task is already canceled");
        }
        Exception error = task.getException();
        throw new ExecutionException(error);
    }

    /**
     * Same as f, but the wait ends after 30,000 ms (30 seconds) with a TimeoutException. The
     * thread checks run before the null check on task.
     */
    public static Object g(AdResult task) throws InterruptedException, ExecutionException, TimeoutException {
        BannerViewHolder.checkNotMainThread("Must not be called on the main application thread");
        Looper looper = Looper.myLooper();
        if (looper != null && Objects.equals(looper.getThread().getName(), "GoogleApiHandler")) {
            PlaybackHelper.throwIllegalStateWithMessage("Must not be called on GoogleApiHandler thread.");
            return null;
        }
        BannerViewHolder.checkNotNull(task, "Task must not be null");
        TimeUnit unit = TimeUnit.MILLISECONDS;
        BannerViewHolder.checkNotNull(unit, "TimeUnit must not be null");
        if (task.isComplete()) {
            return V(task);
        }
        CompatCallbacks callbacks = new CompatCallbacks(3);
        Executor executor = TaskExecutors.immediate;
        ListenerEntry successEntry = new ListenerEntry((Executor) executor, (TaskListener) callbacks);
        ListenerQueue listeners = task.listenerQueue;
        listeners.add(successEntry);
        task.notifyListeners();
        task.addFailureListener(executor, callbacks);
        listeners.add(new ListenerEntry((Executor) executor, (CancelListener) callbacks));
        task.notifyListeners();
        boolean reached = ((CountDownLatch) callbacks.target).await(30_000L, unit);
        if (reached) {
            return V(task);
        }
        throw new TimeoutException("Timed out waiting for Task");
    }

    /**
     * Returns a new task at once and runs callable on executor through qc1, which receives the
     * task to complete.
     */
    public static AdResult h(Callable callable, Executor executor) {
        BannerViewHolder.checkNotNull(executor, "Executor must not be null");
        AdResult task = new AdResult();
        executor.execute(new qc1(task, 11, callable));
        return task;
    }

    /**
     * Returns a task that already holds result, so f or g on it return without waiting.
     */
    public static AdResult n(Object result) {
        AdResult task = new AdResult();
        task.setResult(result);
        return task;
    }

    /**
     * Returns a task that has already failed with e; V on it throws an ExecutionException wrapping
     * e.
     */
    public static AdResult m(Exception e) {
        AdResult task = new AdResult();
        task.setException(e);
        return task;
    }

    /**
     * Wraps supplier so its value is computed once and reused. Suppliers that already memoize are
     * returned as they are, so they are not wrapped twice, and a Serializable supplier gets the
     * serializable wrapper so the result stays serializable.
     */
    public static ValueSupplier W(ValueSupplier supplier) {
        if (supplier instanceof MemoizingSupplier) {
            return supplier;
        }
        if (supplier instanceof SerializableMemoizingSupplier) {
            return supplier;
        }
        return supplier instanceof Serializable ? new SerializableMemoizingSupplier(supplier) : new MemoizingSupplier(supplier);
    }

}
