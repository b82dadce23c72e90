/*
 * Packs about thirty unrelated small jobs into one Runnable, and the integer kind fixed at
 * construction picks which job run() performs. Each branch casts arg and owner to the types it
 * expects, so a wrong pairing of kind and operands fails with ClassCastException only when run()
 * executes. The jobs include handing task results to listeners, settling continuations, refreshing
 * music queues and theme screens, storing trigger URIs, starting an ads JavaScript engine in a web
 * view, reporting media track metadata and starting mediation adapters. Several branches do not
 * finish inline: they pass follow-up work to another Runnable (qc1, TaskDispatcher, ks) or to a UI
 * thread.
 */
package app.task5;

import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.client.zzu;
import com.google.android.gms.ads.internal.util.zzbv;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.a60;
import com.google.android.gms.internal.ads.ab_2;
import com.google.android.gms.internal.ads.as;
import com.google.android.gms.internal.ads.au0;
import com.google.android.gms.internal.ads.aw1;
import com.google.android.gms.internal.ads.ay1;
import com.google.android.gms.internal.ads.dn_2;
import com.google.android.gms.internal.ads.ds;
import com.google.android.gms.internal.ads.dt;
import com.google.android.gms.internal.ads.e11;
import com.google.android.gms.internal.ads.es;
import com.google.android.gms.internal.ads.et;
import com.google.android.gms.internal.ads.ey1;
import com.google.android.gms.internal.ads.f30;
import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.ads.g50;
import com.google.android.gms.internal.ads.hj_2;
import com.google.android.gms.internal.ads.hs;
import com.google.android.gms.internal.ads.is;
import com.google.android.gms.internal.ads.j10;
import com.google.android.gms.internal.ads.j30;
import com.google.android.gms.internal.ads.jt;
import com.google.android.gms.internal.ads.k20;
import com.google.android.gms.internal.ads.ks;
import com.google.android.gms.internal.ads.kw1;
import com.google.android.gms.internal.ads.lt;
import com.google.android.gms.internal.ads.lw1;
import com.google.android.gms.internal.ads.m30;
import com.google.android.gms.internal.ads.mj;
import com.google.android.gms.internal.ads.ms;
import com.google.android.gms.internal.ads.mv0;
import com.google.android.gms.internal.ads.nh_2;
import com.google.android.gms.internal.ads.pb0;
import com.google.android.gms.internal.ads.qc1;
import com.google.android.gms.internal.ads.ra;
import com.google.android.gms.internal.ads.rl_2;
import com.google.android.gms.internal.ads.rw;
import com.google.android.gms.internal.ads.s00;
import com.google.android.gms.internal.ads.s12;
import com.google.android.gms.internal.ads.sm0;
import com.google.android.gms.internal.ads.t60;
import com.google.android.gms.internal.ads.tt0;
import com.google.android.gms.internal.ads.v20;
import com.google.android.gms.internal.ads.vd0;
import com.google.android.gms.internal.ads.ve0;
import com.google.android.gms.internal.ads.vt0;
import com.google.android.gms.internal.ads.xl_2;
import com.google.android.gms.internal.ads.y00;
import com.google.android.gms.internal.ads.yl0;
import com.google.android.gms.internal.ads.yr0;
import com.google.android.gms.internal.ads.z20;
import com.google.common.util.concurrent.ListenableFuture;
import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanSettingActivity;

import app.listeners.LyricListAdapter;
import async.CompleteListener;
import async.ContinuationRunner;
import async.ExecutionFailure;
import async.ListenerHolder;
import async.PendingTask;
import async.SuccessListener;
import app.cache.DiskLruCacheWrapper;
import check.ThreadChecks;
import app.dialog.CommonDialog;
import app.ads.TaskDispatcher;
import androidx.work.impl.utils.futures.SettableFuture;
import com.google.android.gms.internal.play_billing.l_2;
import app.music.data.MusicStore;
import app.task3.ScanResult;
import measurement.AppLogger;
import measurement.AppMeasurement;
import measurement.MeasurementPrefs;
import measurement.TriggerUri;
import measurement.TriggerUriRegistrar;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.adapter.ThemeListAdapter;
import app.adapter.ThemePageHolder;
import app.store.AppStore;
import app.task.BackgroundTask;
import app.task.PlayerQueueManager;
import skin.ThemeGroup;
import app.image.transform.ThemeManager;
import app.database.TaskHolder;
import app.image.transform.ColorTheme;
import app.image.transform.ImageSource;
import trigger.TriggerCallback;
import futures.FailureAwareFuture;
import futures.FutureUtils;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import util.StringUtils;
import androidx.work.ListenableWorker;
import androidx.work.impl.workers.WorkerState;
import wrap.ObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

// Runnable whose work is selected by kind; arg and owner are the task's two operands.
public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 28 have their own cases; any other value, including
     * the 29 set by the two-argument constructor, goes to the default branch.
     */
    public final int kind;
    /**
     * First operand, whose type depends on kind: for example a PendingTask for kinds 6 to 8, a
     * MusicSet for kind 1 or a MediaPlayer for kind 19.
     */
    public final Object arg;
    /**
     * Second operand, usually the object the branch acts on or reports to, such as the
     * ListenerHolder for kinds 7 and 8 or the activity for kinds 9 and 11.
     */
    public final Object owner;

    /**
     * Fixes kind at 29 so run() takes the default branch and calls arg.j(owner). Because of the
     * cast, owner must already be an nh_2 when the object is built, or the constructor itself
     * throws ClassCastException.
     */
    public TaskRunnable(vd0 arg, ve0 owner) {
        this.kind = 29;
        this.arg = arg;
        this.owner = (nh_2) owner;
    }

    /**
     * Hands the finished PendingTask to the holder's CompleteListener. The listener field is read
     * and called while holding holder.lock, so this delivery cannot overlap other code that takes
     * the same lock.
     */
    private final void deliverResult() {
        ListenerHolder holder = (ListenerHolder) owner;
        synchronized (holder.lock) {
            ((CompleteListener) holder.listener).onComplete((PendingTask) arg);
        }
    }

    /**
     * Same locking as deliverResult, but it gives a SuccessListener the task's result value
     * instead of the task.
     */
    private final void deliverSuccess() {
        ListenerHolder holder = (ListenerHolder) owner;
        synchronized (holder.lock) {
            ((SuccessListener) holder.listener).onSuccess(((PendingTask) arg).getResult());
        }
    }

    /**
     * Used by kind 14. It reaches the scheduler through the ThemeManager's delegate, gets a
     * pending entry for the scheduler's d.v and registers an mv0 holding that entry and the aw1
     * future, passing the value 1020.
     */
    private void scheduleUpdate() {
        style.ThemeManager manager = (style.ThemeManager) arg;
        aw1 future = (aw1) owner;
        // The empty block still takes and releases the future's monitor, so this thread waits
        // until no other thread holds that lock before scheduling.
        synchronized (future) {
        }
        String unusedTag = tt0.a;
        ey1 scheduler = ((lw1) manager.delegate).a.I;
        ay1 pending = scheduler.i((s12) scheduler.d.v);
        scheduler.f(pending, 1020, new mv0(pending, future, 9));
    }

    @Override
    public void run() {
        // Every case ends in a return, so no case falls through into the next one.
        switch (kind) {
            // Completion of a trigger-URI registration future. A failure goes to
            // callback.onFailure. On success the trigger's timestamp is stored under its source,
            // and the registrar moves on to the next trigger.
            case 0: {
                TriggerCallback callback = (TriggerCallback) owner;
                ListenableFuture future = (ListenableFuture) arg;
                // A future that can report its failure directly is checked first, which skips the
                // exception-wrapping path through getDone.
                if (future instanceof FailureAwareFuture) {
                    Throwable failure = ((FailureAwareFuture) future).tryGetFailure();
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }
                try {
                    // The value is thrown away; the call only serves to surface a failure. An
                    // ExecutionException is unwrapped so the callback sees the original cause.
                    FutureUtils.getDone(future);
                } catch (ExecutionException e) {
                    callback.onFailure(e.getCause());
                    return;
                } catch (RuntimeException | Error th) {
                    // Unchecked exceptions and errors raised while reading the future go to the
                    // callback as they are, without unwrapping.
                    callback.onFailure(th);
                    return;
                }
                TriggerUriRegistrar registrar = (TriggerUriRegistrar) callback.registrar;
                // This check runs before any preference is read or written, so the stored map is
                // only touched on the registrar's worker thread.
                registrar.checkOnWorkerThread();
                AppMeasurement appMeasurement = (AppMeasurement) registrar.measurement;
                MeasurementPrefs prefs = appMeasurement.prefs;
                AppMeasurement.requireInitialized(prefs);
                // put replaces the value of a key that is already present. A source that registers
                // again therefore keeps one entry holding the newest timestamp.
                SparseArray sources = prefs.getTriggerUriSources();
                TriggerUri trigger = (TriggerUri) callback.trigger;
                sources.put(trigger.source, trigger.timestamp);
                MeasurementPrefs prefs2 = appMeasurement.prefs;
                AppMeasurement.requireInitialized(prefs2);
                // SparseArray keeps its keys in ascending order, and both arrays are filled in
                // that order, so index i of each array describes the same source. For example,
                // {3→100, 7→250} becomes iArr [3, 7] and jArr [100, 250].
                int[] iArr = new int[sources.size()];
                long[] jArr = new long[sources.size()];
                for (int i = 0; i < sources.size(); i++) {
                    iArr[i] = sources.keyAt(i);
                    jArr[i] = (Long) sources.valueAt(i);
                }
                Bundle bundle = new Bundle();
                bundle.putIntArray("uriSources", iArr);
                bundle.putLongArray("uriTimestamps", jArr);
                // The whole map is written back as one bundle, which replaces the earlier stored
                // value rather than merging with it.
                prefs2.triggerUris.set(bundle);
                // The in-progress flag is cleared and backoff is reset to 1 before
                // registerNextTrigger, so the next registration starts without the delay a failure
                // would have built up.
                registrar.registering = false;
                registrar.backoff = 1;
                AppLogger appLogger = appMeasurement.logger;
                AppMeasurement.requireReady(appLogger);
                appLogger.verbose.log(trigger.uri, "Successfully registered trigger URI");
                registrar.registerNextTrigger();
                return;
            }
            // Loads the songs of a set, then hands the list to TaggedHolder.post2 inside a qc1
            // that also carries this runnable.
            case 1: {
                PlayerQueueManager playerQueueManager = (PlayerQueueManager) owner;
                MusicSet musicSet = (MusicSet) arg;
                ArrayList arrayListLoadSongs = playerQueueManager.loadSongs(musicSet);

                // If still empty fallback to defaultId
                if (arrayListLoadSongs.size() == 0 && musicSet.id != -1) {
                    // The retry uses a fresh set with id -1. The id != -1 test stops a second
                    // retry when the set already had id -1, so loadSongs runs at most twice.
                    musicSet = new MusicSet();
                    musicSet.id = -1;
                    arrayListLoadSongs = playerQueueManager.loadSongs(musicSet);
                }

                // The list can still be empty here if the fallback set also has no songs; it is
                // passed on either way.
                ArrayList finalList = arrayListLoadSongs;
                TaggedHolder.getInstance().post2(new qc1(this, finalList, false, 1));
                return;
            }
            // Replaces the whole queue with the list in arg. Here owner is a qc1 whose field c
            // holds the PlayerQueueManager.
            case 2:
                ((PlayerQueueManager) ((qc1) owner).c).replaceAll((ArrayList) arg);
                return;
            case 3:
                ((PlayerQueueManager) owner).onSongChanged((Music) arg);
                return;
            // The operation's state is applied only if the operation is still in the owner's list
            // pendingOperations; one removed in the meantime is skipped.
            case 4: {
                ArrayList arrayList = ((androidx.fragment.app.EffectsController) owner).pendingOperations;
                androidx.fragment.app.EffectOperation operation = (androidx.fragment.app.EffectOperation) arg;
                if (arrayList.contains(operation)) {
                    StringUtils.applyState(operation.finalVisibility, operation.fragment.getView());
                }
                return;
            }
            case 5: {
                // Under the worker's lock: while its constraints hold, the result future follows the
                // inner future in arg; otherwise it is completed at once with a retry and arg is
                // ignored.
                ConstraintTrackingWorker listenableWorker = (ConstraintTrackingWorker) owner;
                Object obj = WorkerState.lock(listenableWorker);
                synchronized (obj) {
                    SettableFuture resultFuture = WorkerState.future(listenableWorker);
                    if (!WorkerState.constraintsUnmet(listenableWorker)) {
                        resultFuture.setFuture((ListenableFuture) arg);
                    } else {
                        resultFuture.set(ListenableWorker.Result.retry());
                    }
                    return;

                }
            }
            // Runs a continuation on a finished task and settles runner.resultTask with exactly
            // one outcome: canceled, an exception, or the continuation's result.
            case 6: {
                boolean canceled = ((PendingTask) arg).canceled;
                ContinuationRunner runner = (ContinuationRunner) owner;
                if (canceled) {
                    runner.resultTask.cancel();
                } else {
                    Object result;
                    try {
                        result = runner.continuation.then((PendingTask) arg);
                    } catch (ExecutionFailure e) {
                        // An ExecutionFailure that wraps an Exception is unwrapped so the result
                        // task holds the original exception. One whose cause is not an Exception
                        // is stored itself.
                        if (e.getCause() instanceof Exception) {
                            runner.resultTask.setException((Exception) e.getCause());
                            return;
                        }
                        runner.resultTask.setException(e);
                        return;
                    } catch (Exception e) {
                        // Any other Exception from then() fails the result task. Errors are not
                        // caught and propagate out of run().
                        runner.resultTask.setException(e);
                        return;
                    }
                    runner.resultTask.setResult(result);
                }
                return;
            }
            case 7:
                // Delivers the whole task object to a completion listener under the holder's lock.
                deliverResult();
                return;
            case 8:
                // Delivers only the task's result to a success listener under the holder's lock.
                deliverSuccess();
                return;
            case 9:
                // Songs are hidden in the store first. Only then does TaskDispatcher kind 17,
                // wrapping this runnable, continue on the activity's UI thread, so that step sees
                // the songs already hidden.
                MusicStore.getInstance().hideSongs((ArrayList) arg);
                ((ActivityDeletedMusic) owner).runOnUiThread(new TaskDispatcher(17, this));
                return;
            case 10: {
                ActivityLyricList activityLyricList = (ActivityLyricList) ((BackgroundTask) owner).host;
                // The loaded lyrics are applied only if the activity still exists. After the list
                // is swapped, filterLyrics runs again with the current keyword so the visible rows match
                // the active search.
                if (!activityLyricList.isDestroyed()) {
                    CommonDialog.dismissAll();
                    LyricListAdapter lyricAdapter = activityLyricList.lyricAdapter;
                    lyricAdapter.lyrics = (List) arg;
                    lyricAdapter.filterLyrics(lyricAdapter.keyword);
                }
                return;
            }
            case 11: {
                ColorTheme colorTheme = (ColorTheme) arg;
                ActivityTheme activityTheme = (ActivityTheme) owner;

                // An invalid theme shows the failure toast and stops. A valid one continues on the
                // UI thread through TaskDispatcher kind 20, which wraps this runnable.
                if (!colorTheme.isVisible()) {
                    ViewUtils.showToastFromResId(activityTheme, R.string.failed);
                    return;
                } else {
                    activityTheme.runOnUiThread(new TaskDispatcher(20, this));
                    return;
                }
            }
            // Saves a theme built from the chosen image, inserts it into the open theme pages,
            // selects it and returns to MainActivity.
            case 12: {
                ActivityTheme activityTheme = (ActivityTheme) ((qc1) owner).c;
                ThemeManager themeManager = ThemeManager.getInstance();
                ImageSource imageSource = (ImageSource) arg;
                themeManager.setCurrentTheme(imageSource);
                ColorTheme theme = imageSource.copyForType(3, false);
                ArrayList customThemes = ThemeManager.loadCustomThemes();

                // contains uses ColorTheme equality, so a theme already saved is not stored twice.
                // A new theme goes to the front of the list, and the whole list is then serialized
                // into the theme_custom_urls preference.
                if (!customThemes.contains(theme)) {
                    customThemes.add(0, theme);
                    android.support.v4.media.a_2 prefsHolder = android.support.v4.media.a_2.c();
                    String serialized = ThemeManager.joinThemes(customThemes);
                    AppStore appStore = (AppStore) prefsHolder.a;
                    appStore.putStringPref("theme_custom_urls", serialized);
                }

                // On every page that shows the "all" group with more than one item, the theme is
                // inserted at index 1 and index 0 keeps its entry. For example, items [A, B, C]
                // become [A, T, B, C].
                for (ThemePageHolder holder : (LinkedList<ThemePageHolder>) activityTheme.themePagerAdapter.activePages) {
                    ThemeGroup group = holder.category;
                    if (group != null) {
                        ArrayList items = group.items;
                        if (group.isAll() && items.size() > 1) {
                            items.add(1, theme);
                            ThemeListAdapter themeListAdapter = holder.themeAdapter;
                            ThemeGroup currentGroup = holder.category;
                            // The adapter is notified only when its own theme list has more than
                            // one entry, to match the insert at position 1. A LinearLayoutManager
                            // then scrolls so position 1 sits at the top with no offset.
                            if (currentGroup != null && currentGroup.isAll()
                                    && 1 < ViewUtils.sizeOf(themeListAdapter.items)) {
                                themeListAdapter.notifyItemInserted(1);
                                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = holder.themeRecycler.getLayoutManager();
                                if (layoutManager instanceof LinearLayoutManager) {
                                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(1, 0);
                                }
                            }
                        }
                    }
                }

                activityTheme.themePagerAdapter.updateSelectedTheme(theme);
                // MainActivity is started with KEY_CLOSE_MENU set to true. This activity then
                // finishes, so going back does not return to the theme screen.
                Intent intent = new Intent(activityTheme, MainActivity.class);
                intent.putExtra("KEY_CLOSE_MENU", true);
                activityTheme.startActivity(intent);
                activityTheme.finish();
                return;
            }
            case 13: {
                ArrayList arrayListTotal = (ArrayList) arg;
                ScanSettingActivity scanSettingActivity = (ScanSettingActivity) ((TaskDispatcher) owner).target;

                // The path list is replaced entirely rather than merged, and every row is redrawn
                // because notifyDataSetChanged is used.
                scanSettingActivity.pathList.clear();
                scanSettingActivity.pathList.addAll(arrayListTotal);
                scanSettingActivity.adapter.notifyDataSetChanged();
                return;
            }
            case 14:
                // The scheduling details are in scheduleUpdate.
                scheduleUpdate();
                return;
            case 15: {
                ra raVar = (ra) owner;
                try {
                    // put may be interrupted. If it is, the item is dropped and the thread's
                    // interrupt flag is set again so later code on this thread can still see it.
                    raVar.b.put((ab_2)arg);
                }catch(InterruptedException e){
                    Thread.currentThread().interrupt();
                }
                return;
            }
            case 16: {
                hj_2 hj_2Var = (hj_2) arg;
                Future future = (Future) owner;
                // Passes cancellation along: if hj_2Var was cancelled, the future is cancelled
                // with interruption allowed; otherwise nothing happens.
                if (hj_2Var.isCancelled()) {
                    future.cancel(true);
                }
                return;
            }
            // Creates an ads web view to host a JavaScript engine, connects its load and reload
            // message handlers, starts loading the script and posts a delayed ks task on the ads
            // UI handler.
            case 17: {
                ms callback = (ms) owner;
                ScanResult request = (ScanResult) arg;
                // startTime and arrayList are shared by the engine listener, the /jsLoaded handler
                // and the delayed ks task, so all of them see the same start time and list.
                long startTime = System.currentTimeMillis();

                ArrayList arrayList = new ArrayList();
                fs jsEngine;

                try {
                    zze.zza("loadJavascriptEngine > Before createJavascriptEngine");
                    Context context = (Context) request.context;
                    VersionInfoParcel versionInfo = (VersionInfoParcel) request.versionInfo;
                    jsEngine = new fs();
                    zzt.zzd();
                    jsEngine.a = f30.a(context, new com.google.android.gms.internal.ads.v0_2(0, 0, 0), "", false, false,
                            null, null, versionInfo, null, null, new mj(), null, null, null, null, null);
                    jsEngine.a.zzE().setWillNotDraw(true);
                    zze.zza("loadJavascriptEngine > After createJavascriptEngine");
                } catch (Throwable th) {
                    // If the web view cannot be created, the branch ends here. With flag L8 on,
                    // the error goes to callback.K. Otherwise it is reported through g when N8 is
                    // on or f when it is off, and callback.H is called.
                    zzo.zzg("Error creating webview.", th);
                    rl_2 v8Flag = xl_2.L8;
                    if (((Boolean) zzba.zzc().a(v8Flag)).booleanValue()) {
                        callback.K("SdkJavascriptFactory.loadJavascriptEngine.createJavascriptEngine", th);
                        return;
                    }
                    rl_2 n8Flag = xl_2.N8;
                    if (((Boolean) zzba.zzc().a(n8Flag)).booleanValue()) {
                        zzt.zzh().g("SdkJavascriptFactory.loadJavascriptEngine", th);
                        callback.H();
                        return;
                    }
                    zzt.zzh().f("SdkJavascriptFactory.loadJavascriptEngine", th);
                    callback.H();
                    return;

                }

                zze.zza("loadJavascriptEngine > Before setting new engine loaded listener");
                // The wrapper's fields carry the request, the list, the start time, the callback
                // and the engine into the e11 listener installed below.
                DiskLruCacheWrapper diskLruCacheWrapper = new DiskLruCacheWrapper();
                diskLruCacheWrapper.keyFactory = request;
                diskLruCacheWrapper.timestamps = arrayList;
                diskLruCacheWrapper.accumulatedSize = startTime;
                diskLruCacheWrapper.events = callback;
                diskLruCacheWrapper.diskCache = jsEngine;

                v20 jsEngineView = jsEngine.a;
                // jsEngine.a was set in the try block but is still checked for null before the
                // listener is attached.
                if (jsEngineView != null) {
                    jsEngineView.zzP().y = new e11(9, diskLruCacheWrapper);
                }

                zze.zza("loadJavascriptEngine > Before registering GmsgHandler for /jsLoaded");
                hs hsVar = new hs(request, startTime, callback, jsEngine);

                // The /jsLoaded handler is registered before any script starts loading, so the
                // load message cannot arrive before a handler exists.
                jsEngine.l("/jsLoaded", hsVar);
                zzbv zzbv2 = new zzbv();
                is isVar = new is(request, jsEngine, zzbv2);
                zzbv2.zzb(isVar);

                zze.zza("loadJavascriptEngine > Before registering GmsgHandler for /requestReload");
                // /requestReload is registered unless dn_2.d reports true. In that case it is
                // registered only when the app's own package name is com.google.android.gms.
                if (!((Boolean) dn_2.d.s()).booleanValue() || TextUtils.equals(((Context) request.context).getPackageName(), "com.google.android.gms")) {
                    jsEngine.l("/requestReload", isVar);
                }
                String str = (String) request.javascriptPath;
                zze.zza("loadJavascriptEngine > javascriptPath: ".concat(String.valueOf(str)));
                // The form of the path picks the load mode. A name ending in .js is wrapped in a
                // minimal HTML page with a script tag; text starting with <html> is loaded as
                // HTML; anything else goes through ds mode 1. For example, engine.js becomes a
                // page whose script src is engine.js.
                if (str.endsWith(".js")) {
                    zze.zza("loadJavascriptEngine > Before newEngine.loadJavascript");
                    zze.zza("loadJavascript on adWebView from path: ".concat(str));
                    fs.j(new ds(jsEngine, "<!DOCTYPE html><html><head><script src=\"" + str + "\"></script></head><body></body></html>", 0));
                    zze.zza("loadJavascriptEngine > After newEngine.loadJavascript");
                } else if (str.startsWith("<html>")) {
                    zze.zza("loadJavascriptEngine > Before newEngine.loadHtml");
                    zze.zza("loadHtml on adWebView from html");
                    fs.j(new es(jsEngine, str, 0));
                    zze.zza("loadJavascriptEngine > After newEngine.loadHtml");
                } else {
                    zze.zza("loadJavascriptEngine > Before newEngine.loadHtmlWrapper");
                    zze.zza("loadHtmlWrapper on adWebView from path: ".concat(str));
                    fs.j(new ds(jsEngine, str, 1));
                    zze.zza("loadJavascriptEngine > After newEngine.loadHtmlWrapper");
                }

                zze.zza("loadJavascriptEngine > Before calling ADMOB_UI_HANDLER.postDelayed");
                // The ks task runs on the ads UI handler after a delay in milliseconds read as an
                // Integer from flag xl_2.e.
                Handler handler = zzs.zza;
                handler.postDelayed(new ks(
                        request,
                        callback,
                        jsEngine,
                        arrayList,
                        startTime, 0),
                    (long) ((Integer) zzba.zzc().a(xl_2.e)).intValue()
                        );

                return;
            }

            case 18:
                ((zzu) arg).zzc((String) owner, null);
                return;
            // When flag G2 is on, reads the media player's tracks and reports video and audio
            // details as one onMetadataEvent. It then calls e on playerView.H if that is set,
            // whether or not metadata was sent.
            case 19: {
                s00 playerView = (s00) owner;
                MediaPlayer mp = (MediaPlayer) arg;

                as listener = playerView.c;
                rl_2 baseRl2 = xl_2.G2;
                Boolean baseRl2True = (Boolean) zzba.zzc().a(baseRl2) == true;
                if (baseRl2True && listener != null && mp != null) {
                    MediaPlayer.TrackInfo[] trackInfos = null;
                    try {
                        // getTrackInfo can throw at runtime, for example when the player is in a
                        // state that does not allow it. The error is logged and no metadata event
                        // is sent.
                        trackInfos = mp.getTrackInfo();
                    } catch (RuntimeException e) {
                        zzt.zzh().f("AdMediaPlayerView.reportMetadata", e);
                    }
                    if (trackInfos != null) {
                        HashMap metadata = new HashMap();
                        for (MediaPlayer.TrackInfo info : trackInfos) {
                            if (info != null) {
                                // In MediaPlayer.TrackInfo, type 1 is video and type 2 is audio.
                                // Other track types, such as subtitles, add nothing.
                                switch (info.getTrackType()) {
                                    case 1 -> {
                                        MediaFormat fmt = info.getFormat();
                                        if (fmt != null) {
                                            if (fmt.containsKey("frame-rate")) {
                                                try {
                                                    // frame-rate may be stored as a float or as an
                                                    // integer depending on the source. getFloat throws
                                                    // ClassCastException for an integer entry, so the
                                                    // value is then read with getInteger.
                                                    metadata.put("frameRate", String.valueOf(fmt.getFloat("frame-rate")));
                                                } catch (ClassCastException e) {
                                                    metadata.put("frameRate", String.valueOf(fmt.getInteger("frame-rate")));
                                                }
                                            }
                                            if (fmt.containsKey("bitrate")) {
                                                int br = fmt.getInteger("bitrate");
                                                // Besides being reported, the bitrate is kept in
                                                // playerView.J.
                                                playerView.J = br;
                                                metadata.put("bitRate", String.valueOf(br));
                                            }
                                            if (fmt.containsKey("width") && fmt.containsKey("height")) {
                                                int w = fmt.getInteger("width");
                                                int h = fmt.getInteger("height");
                                                // Width and height are reported only when both are
                                                // present, joined as for example 1920x1080.
                                                metadata.put("resolution", w + "x" + h);
                                            }
                                            if (fmt.containsKey("mime")) {
                                                metadata.put("videoMime", fmt.getString("mime"));
                                            }
                                            // The codecs-string key exists only from API level 30,
                                            // hence the version check before it is read.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && fmt.containsKey("codecs-string")) {
                                                metadata.put("videoCodec", fmt.getString("codecs-string"));
                                            }
                                        }
                                    }
                                    case 2 -> {
                                        MediaFormat fmt = info.getFormat();
                                        if (fmt != null) {
                                            if (fmt.containsKey("mime")) {
                                                metadata.put("audioMime", fmt.getString("mime"));
                                            }
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && fmt.containsKey("codecs-string")) {
                                                metadata.put("audioCodec", fmt.getString("codecs-string"));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // No event is sent when none of the tracks produced a field.
                        if (!metadata.isEmpty()) {
                            listener.p("onMetadataEvent", metadata);
                        }
                    }
                }

                y00 zza = playerView.H;
                if (zza != null) {
                    zza.e();
                    return;
                }
                return;
            }
            case 20: {
                j10 j10Var = (j10) arg;
                String str = (String) owner;
                y00 y00Var = j10Var.x;
                // If j10Var.x is set, the exception text in owner is passed to it as the key pairs
                // what and extra; otherwise the message is dropped.
                if (y00Var != null)
                    y00Var.c("exception", "what", "ExoPlayerAdapter exception", "extra", str);
                return;
            }
            case 21: {
                AtomicInteger atomicInteger = k20.L;
                ((v20) arg).p("onGcacheInfoEvent", (HashMap) owner);
                return;
            }
            case 22: {
                ((j30) arg).w0((String) owner);
                return;
            }
            case 23: {
                m30 m30Var = (m30) arg;
                e11 e11Var = m30Var.a;
                // Parses owner as a URI and passes it to the web view client of the e11's j30.
                // With no client, the message is logged and dropped.
                Uri parseUri = Uri.parse((String) owner);
                z20 webViewClient = ((j30) e11Var.b).E;
                if (webViewClient == null) {
                    zzo.zzf("Unable to pass GMSG, no AdWebViewClient for AdWebView!");
                    return;
                } else {
                    webViewClient.p(parseUri);
                    return;
                }
            }
            // Must run on the main thread. It runs the optional runnable, builds a map from each
            // network name to its adapter class names, then starts every matching rewarded adapter
            // that reports itself ready.
            case 24: {
                g50 g50Var = (g50) arg;
                Runnable runnable = (Runnable) owner;
                ThreadChecks.checkMainThread("Adapters must be initialized on the main thread.");
                HashMap map = zzt.zzh().i().zzi().c;
                // When the configuration map is empty, nothing runs, not even the runnable.
                if (map.isEmpty()) {
                    return;
                }

                if (runnable != null) {
                    try {
                        runnable.run();
                    } catch (Throwable t) {
                        // If the runnable fails, the branch stops, so no adapter is started.
                        zzo.zzj("Could not initialize rewarded ads.", t);
                        return;
                    }
                }

                // Adapters are started only when the AtomicReference at g50Var.c.a.d holds a
                // value.
                if ((jt) g50Var.c.a.d.get() != null) {
                    HashMap networkToClasses = new HashMap();
                    Iterator it = map.values().iterator();
                    while (it.hasNext()) {
                        // Class names are grouped by network, and a network gets a list even if
                        // every config for it has a null class name. For example, configs (nets
                        // [X, Y], class C1) and (nets [X], class C2) give X→[C1, C2] and Y→[C1].
                        for (dt adapterConfig : (List<dt>) ((et) it.next()).a) {
                            String className = adapterConfig.b;
                            for (String net : (List<String>) adapterConfig.a) {
                                if (!networkToClasses.containsKey(net)) {
                                    networkToClasses.put(net, new ArrayList());
                                }
                                if (className != null) {
                                    ((List) networkToClasses.get(net)).add(className);
                                }
                            }
                        }
                    }

                    JSONObject jsonObject = new JSONObject();
                    Iterator iter = networkToClasses.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String networkName = (String) entry.getKey();
                        try {
                            // Every network is looked up with the same empty JSONObject. Networks
                            // with no entry, and wrappers whose a() returns true, are skipped.
                            yl0 found = g50Var.d.a(networkName, jsonObject);
                            if (found == null) {
                                continue;
                            }
                            au0 wrapper = (au0) found.b;
                            if (wrapper.a()) {
                                continue;
                            }
                            lt ltInstance = wrapper.a;
                            boolean isInit;
                            try {
                                // Throwables from the adapter are wrapped in vt0 so that failures
                                // at either point are logged with the network name, and a failure
                                // on one network does not stop the loop over the others.
                                isInit = ltInstance.zzx();
                            } catch (Throwable th) {
                                throw new vt0(th);
                            }
                            if (isInit) {
                                try {
                                    sm0 sm0 = (sm0) found.c;
                                    List list = (List) entry.getValue();
                                    Context context = g50Var.a;
                                    try {
                                        ltInstance.H(new ObjectWrapper(context), sm0, list);
                                    } catch (Throwable th2) {
                                        throw new vt0(th2);
                                    }
                                    zzo.zzd("Initialized rewarded video mediation adapter " + networkName);
                                } catch (vt0 vt0) {
                                    int length = String.valueOf(networkName).length();
                                    // The builder is presized to the name length plus 56 for the
                                    // text around it; this is only a capacity hint.
                                    zzo.zzj(StringUtils.concat(new StringBuilder(length + 56), "Failed to initialize rewarded video mediation adapter \"", networkName, "\""), vt0);
                                }
                            }
                        } catch (vt0 vt02) {
                            int length2 = String.valueOf(networkName).length();
                            zzo.zzj(StringUtils.concat(new StringBuilder(length2 + 56), "Failed to initialize rewarded video mediation adapter \"", networkName, "\""), vt02);
                        }
                    }
                }
                return;
            }
            case 25: {
                Throwable th = (Throwable) owner;
                rl_2 rl2Vb = xl_2.Vb;
                // The throwable is reported under the same method name either way. With flag Vb
                // on, the reporter comes from rw.e; with it off, from rw.a under the sampled name.
                if (((Boolean) zzba.zzc().a(rl2Vb)).booleanValue()) {
                    rw.e(((a60) arg).a).c("AttributionReporting.getUpdatedUrlAndRegisterSource", th);
                } else {
                    rw.a(((a60) arg).a).c("AttributionReportingSampled.getUpdatedUrlAndRegisterSource", th);
                }
                return;
            }
            case 26: {
                JSONObject jSONObject = (JSONObject) owner;
                t60 t60Var = (t60) arg;
                String jSONObject2 = jSONObject.toString();
                // The builder size adds 31 for the fixed text: the call prefix is 30 characters
                // and the closing parenthesis is 1.
                zzo.zzd(StringUtils.concat(new StringBuilder(jSONObject2.length() + 31), "Calling AFMA_updateActiveView(", jSONObject2, ")"));
                t60Var.a.a("AFMA_updateActiveView", jSONObject);
                return;
            }
            case 27: {
                pb0 pb0Var = (pb0) arg;
                Object obj = owner;
                try {
                    // Delivers the event object in owner to the emitter. Any throwable is
                    // reported, logged and then swallowed, so it never leaves run().
                    pb0Var.zza_2(obj);
                    return;
                } catch (Throwable th) {
                    zzt.zzh().g("EventEmitter.notify", th);
                    zze.zzb("Event emitter exception.", th);
                    return;
                }
            }
            case 28: {
                androidx.recyclerview.widget.b_2 b2Var = (androidx.recyclerview.widget.b_2) arg;
                // b2Var.f_3 is replaced by the function's result. The new value is posted to yr0
                // in a qc1 of kind 29, but only while yr0's looper thread is still alive, so
                // nothing is queued to a dead thread.
                Object applied = ((kw1) owner).apply(b2Var.f_3);
                b2Var.f_3 = applied;
                qc1 qc1Var = new qc1(b2Var, 29, applied);
                yr0 yr0 = (yr0) b2Var.c;
                if (yr0.a.getLooper().getThread().isAlive()) {
                    yr0.e(qc1Var);
                }
                return;
            }
            default:
                ((vd0) arg).j((ve0) (nh_2) owner);
                return;

        }



    }

    @Override
    public String toString() {
        // Only kind 0 gets a custom text, made of the class's simple name plus its callback. Every
        // other kind uses Object's default text.
        switch (kind) {
            case 0: {
                TaskHolder builder = new TaskHolder(TaskRunnable.class.getSimpleName());
                TriggerCallback callback = (TriggerCallback) owner;
                // Appends the callback as an unnamed value to the builder's chain.
                l_2 node = new l_2();
                ((l_2) builder.third).b = node;
                // The tail moves to the new node so any later append goes after it.
                builder.third = node;
                node.a = callback;
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * General constructor. The parameters come in the order arg, kind, owner, and kind can be any
     * value.
     */
    public TaskRunnable(Object arg, int kind, Object owner) {
        this.kind = kind;
        this.arg = arg;
        this.owner = owner;
    }

    /**
     * Takes owner before arg and kind last; the boolean parameter is not stored in any field.
     */
    public TaskRunnable(Object owner, Object arg, boolean flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

}
