/*
 * A single Runnable class that carries many unrelated small jobs, each picked by the int type code
 * given at construction. Every branch of run() casts the two untyped slots, target and payload, to
 * whatever its job needs. It covers billing timeouts, UI posts, background-work handoffs,
 * WorkManager foreground updates, image resource delivery, measurement property and connection
 * handling, and draining a SequentialExecutor. Constructing an instance with a mismatched pair of
 * objects for its type fails with a ClassCastException only when run() executes. Types outside
 * 0–28 all fall through to the job-finished branch.
 */
package app.task4;

import android.app.Activity;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.work.ListenableWorker;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.internal.util.zzat;
import com.google.android.gms.ads.internal.util.zzax;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.nonagon.signalgeneration.TaggingLibraryJsInterface;
import com.google.android.gms.ads.nonagon.signalgeneration.zzap;
import com.google.android.gms.internal.ads.bu0;
import com.google.android.gms.internal.ads.cg0;
import com.google.android.gms.internal.ads.lm_2;
import com.google.android.gms.internal.ads.rb_2;
import com.google.android.gms.internal.ads.sc1;
import com.google.android.gms.internal.ads.vc1;
import com.google.android.gms.internal.ads.x11;
import com.google.android.gms.internal.play_billing.v_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.prisario.base.activity.BFragment;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.video.activity.VideoCutActivity;
import com.prisario.video.dialog.DialogVideoFolderMenu;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.task.PlayerQueueManager;
import app.equalizer2.MusicSet;
import app.ads.AdTaskRunnable;
import app.base.BaseActivity;
import app.connection.ConnectionResult;
import app.dialog3.SongMenuPopup;
import com.bumptech.glide.load.engine.EngineJobParts;
import com.bumptech.glide.request.ResourceCallback;
import app.tasks.NamedTask;
import app.intercept.EventInterceptor;
import app.jobs.JobServiceHelper;
import app.jobs.JobTaskRunnable;
import handlers.QueryListener;
import app.task4.StoreClient;
import app.task4.StoreResult;
import app.task4.TaskKeys;
import media.MediaItem;
import app.popup.LoadSongsTask;
import app.db.GiftEntity;
import app.db.TabManager;
import gifts.GiftState;
import app.task.BackgroundTask;
import equalizer.EffectManager;
import app.database.MediaScanTask;
import app.task5.SequentialExecutor;
import app.task.ThreadPools;
import app.task6.PlayerExecutor;
import app.validation.Preconditions;
import app.video.VideoPlayer;
import androidx.work.ForegroundInfo;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.WorkForegroundParts;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.ForegroundUpdater;

import app.measurement.AppInfo;
import app.measurement.AppLogger;
import app.measurement.AppMeasurement;
import app.measurement.ConditionalProperty;
import app.measurement.EventParcel;
import app.measurement.FlagRegistry;
import app.measurement.IdentityStore;
import app.measurement.MeasurementBinder;
import app.measurement.MeasurementEngine;
import app.measurement.MeasurementPrefs;
import app.measurement.MeasurementRecorder;
import app.measurement.MeasurementService;
import app.measurement.MeasurementServiceClient;
import app.measurement.MeasurementServiceConnection;
import app.measurement.MeasurementServiceInterface;
import app.measurement.MeasurementUtils;
import app.measurement.ScheduledTask;
import app.measurement.TriggerUri;
import app.measurement.UserProperty;
import app.measurement.WorkerComponent;

import app.core2.ViewUtils;

public final class TaskRunnable implements Runnable {
    /**
     * Chooses the branch in run(); fixed for the object's lifetime, so one instance always does
     * the same job.
     */
    public final int type;
    /**
     * Not final because drain() reuses it to hold the runnable currently executing, which
     * toString() then reports.
     */
    public Object payload;
    public final Object target;

    /**
     * Executor-draining form: type 10 with payload left null, so toString() starts out reporting
     * the executor state.
     */
    public TaskRunnable(SequentialExecutor executor) {
        this.type = 10;
        this.target = executor;
    }

    public TaskRunnable(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Dispatches on type; every branch returns directly, so no case falls into the next.
     */
    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                Future future = (Future) this.target;
                // Acts as a timeout watchdog: a future that already finished or was cancelled is
                // left alone and the callback is not run.
                if (!future.isDone() && !future.isCancelled()) {
                    Runnable onTimeout = (Runnable) this.payload;
                    // Passing true lets the running task be interrupted, not just marked
                    // cancelled.
                    future.cancel(true);
                    com.google.android.gms.internal.play_billing.u_2.h("BillingClient",
                            "Async task is taking too long, cancel it!");
                    // The timeout callback is optional; with no callback the cancel and log still
                    // happen.
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
                return;
            }
            case 1: {
                StoreClient client = (StoreClient) this.target;
                QueryListener listener = (QueryListener) this.payload;
                StoreResult result = TaskKeys.key;
                client.logResult(24, 9, result);
                com.google.android.gms.internal.play_billing.p_2 emptyList = com.google.android.gms.internal.play_billing.r_2.b;
                // Always reports the timeout result to the listener, so the caller gets an answer
                // even though the real call never completed.
                listener.onResult(result, v_2.v);
                return;
            }
            case 2: {
                zzat util = (zzat) this.target;
                Executor executor = (vc1) this.payload;
                zzax zzax = zzt.zzo();
                Context context = util.a;
                // When zze returns false the same three values go to zzf on the calling thread;
                // otherwise the follow-up work is handed to the supplied executor.
                if (!zzax.zze(context, util.d, util.e)) {
                    zzt.zzo().zzf(context, util.d, util.e);
                } else {
                    executor.execute(new AdTaskRunnable(util, 3));
                }
                return;
            }
            case 3: {
                CallbackRunnable callback = (CallbackRunnable) this.payload;
                base.BaseActivity activity = (base.BaseActivity) callback.payload;
                // The result is dropped if the activity was destroyed before this ran, so no
                // callback reaches a dead activity.
                if (!activity.isDestroyed()) {
                    activity.onDataChanged(this.target, callback.target);
                }
                return;
            }
            case 4: {
                ((base.BaseActivity) this.payload).runWhenResumed((NamedTask) this.target);
                return;
            }
            case 5: {
                BFragment fragment = (BFragment) this.payload;
                // Checked twice because prepareData can take long enough for the fragment to be
                // destroyed while it runs.
                if (!fragment.isViewDestroyed) {
                    Object result = fragment.prepareData(this.target);
                    if (!fragment.isViewDestroyed) {
                        Activity activity = fragment.baseActivity;
                        // The result goes back to the UI thread through the host activity; with no
                        // host activity attached it is silently discarded.
                        if (activity != null) {
                            activity.runOnUiThread(new CallbackRunnable(this, result, false, 5));
                        }
                    }
                }
                return;
            }
            case 6: {
                ((MediaScanTask) this.payload).scanMediaStore((Context) this.target);
                return;
            }
            case 7: {
                VideoCutActivity activity = (VideoCutActivity) this.payload;
                View parent = (View) activity.surfaceView.getParent();
                int width = parent.getWidth();
                int height = parent.getHeight();
                MediaItem item = (MediaItem) this.target;
                int videoWidth = item.width;
                int videoHeight = item.height;
                // Cross-multiplying compares the two aspect ratios without division: parent width
                // × video height against parent height × video width.
                int scaledWidth = width * videoHeight;
                int scaledHeight = height * videoWidth;
                // Fit the video inside the parent while keeping its aspect ratio
                if (scaledWidth > scaledHeight) {
                    // Example: parent 1080x1920, video 1920x1080 gives 1166400 against 3686400, so
                    // the else branch sets height to 1166400/1920 = 607 and the view becomes
                    // 1080x607.
                    width = (int) ((float) scaledHeight / videoHeight);
                } else {
                    height = (int) ((float) scaledWidth / videoWidth);
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.surfaceView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                // Reassigning the same params object is what makes the view lay itself out again
                // at the new size.
                activity.surfaceView.setLayoutParams(layoutParams);
                return;
            }
            case 8: {
                View view = (View) this.target;
                // Focus is requested first so the keyboard attaches to this view.
                view.requestFocus();
                ((InputMethodManager) this.payload).showSoftInput(view, 0);
                return;
            }
            case 9: {
                ViewUtils.showToastNow((Context) this.target, (CharSequence) this.payload);
                return;
            }
            case 10: {
                try {
                    this.drain();
                    return;
                } catch (Error error) {
                    // An Error escaping the drain loop still returns the executor to state 1,
                    // which toString() shows as IDLE, so it is not left marked RUNNING before the
                    // Error is rethrown.
                    SequentialExecutor executor = (SequentialExecutor) this.target;
                    synchronized (executor.queue) {
                        executor.state = 1;
                    }
                    throw error;
                }
            }
            case 11: {
                ((GiftState) ((TabManager) this.payload).tabLayout).update((GiftEntity) this.target, true);
                return;
            }
            case 12: {
                ArrayList songs = (ArrayList) this.target;
                SongMenuPopup popup = ((LoadSongsTask) this.payload).target;
                // Emptiness is judged by the set's song count, not by the size of the list being
                // queued.
                int count = ((MusicSet) popup.target).musicCount;
                base.BaseActivity activity = popup.activity;
                if (count == 0) {
                    ViewUtils.showToastFromResId(activity, R.string.list_is_empty);
                } else {
                    // The toast shows how many songs are being added, and the songs are then
                    // appended to the player queue.
                    ViewUtils.showToast(activity, activity.getString(R.string.enqueue_msg_count, Integer.valueOf(songs.size())));
                    PlayerQueueManager.getInstance().appendSongs(songs);
                }
                return;
            }
            case 13: {
                enqueueFirstSignal();
                return;
            }
            case 14: {
                ((TaggingLibraryJsInterface) ((lm_2) this.target).c).b.evaluateJavascript((String) this.payload, null);
                return;
            }
            case 15: {
                DialogVideoFolderMenu dialog = (DialogVideoFolderMenu) ((TaskRunner) this.payload).payload;
                List videos = (List) this.target;
                if (videos.isEmpty()) {
                    ViewUtils.showToastFromResId(dialog.baseActivity, R.string.list_is_empty);
                } else {
                    // Playback always starts at the first video of the folder.
                    VideoPlayOpener.doVideoItemClicked(dialog.baseActivity, videos, 0);
                }
                return;
            }
            case 16: {
                PlayerExecutor tracker = (PlayerExecutor) this.target;
                try {
                    ((Runnable) this.payload).run();
                } finally {
                    // The tracker is told the task finished even if it throws; the exception still
                    // propagates to the caller.
                    tracker.scheduleNext();
                }
                return;
            }
            case 17: {
                WorkForegroundRunnable runnable = (WorkForegroundRunnable) this.payload;
                SettableFuture future = WorkForegroundParts.future(runnable);
                ListenableWorker worker = WorkForegroundParts.worker(runnable);
                WorkSpec workSpec = WorkForegroundParts.workSpec(runnable);
                try {
                    // get() blocks until the worker provides its ForegroundInfo, so this branch
                    // must run where blocking is allowed.
                    ForegroundInfo foregroundInfo = (ForegroundInfo) ((SettableFuture) this.target).get();
                    if (foregroundInfo == null) {
                        String message = "Worker was marked important (" + workSpec.workerClassName + ") but did not provide ForegroundInfo";
                        throw new IllegalStateException(message);
                    }
                    androidx.work.Logger.get().debug(WorkForegroundParts.TAG, "Updating notification for " + workSpec.workerClassName);
                    // The worker is flagged as running in the foreground before the notification
                    // update is queued.
                    worker.setRunInForeground(true);
                    ForegroundUpdater updater = WorkForegroundParts.foregroundUpdater(runnable);
                    Context context = WorkForegroundParts.context(runnable);
                    UUID id = worker.getId();
                    com.google.common.util.concurrent.ListenableFuture updateFuture = updater.setForegroundAsync(context, id, foregroundInfo);
                    // Chains the outer future to the update's future, so callers see the update's
                    // own success or failure.
                    future.setFuture(updateFuture);
                } catch (Throwable e) {
                    // Any failure, whether from get(), the missing ForegroundInfo or scheduling,
                    // completes the outer future exceptionally instead of escaping.
                    future.setException(e);
                }
                return;
            }
            case 18: {
                deliverResource();
                return;
            }
            case 19: {
                BackgroundTask loader = (BackgroundTask) this.payload;
                EffectManager data = (EffectManager) loader.host;
                // The list is replaced in place, so anything already holding data.effects sees the
                // new contents.
                data.effects.clear();
                data.effects.addAll((ArrayList) this.target);
                Runnable listener = (Runnable) loader.target;
                if (listener != null) {
                    listener.run();
                } else {
                    // With no listener registered, a general change notification is broadcast
                    // instead of a direct callback.
                    EffectManager.postEffectChanged(false, false, true, false);
                }
                return;
            }
            case 20: {
                WorkerComponent component = (WorkerComponent) this.target;
                component.prepare();
                if (ThreadPools.isMainThread()) {
                    // On the main thread the same runnable is reposted to the component's
                    // scheduler, so the real work never runs on the main thread.
                    component.getScheduler().post(this);
                } else {
                    ScheduledTask task = (ScheduledTask) this.payload;
                    // Reads and clears the scheduled time together, so a task whose time is
                    // already 0 is skipped and a task cannot run twice from one scheduling.
                    boolean scheduled = task.scheduledAt != 0L;
                    task.scheduledAt = 0L;
                    if (scheduled) {
                        task.execute();
                    }
                }
                return;
            }
            case 21: {
                MeasurementBinder binder = (MeasurementBinder) this.payload;
                binder.engine.ensureStarted();
                ConditionalProperty property = (ConditionalProperty) this.target;
                Object value = property.property.getValue();
                MeasurementEngine engine = binder.engine;
                // A null property value means the conditional property is cleared, any other value
                // means it is set; with no AppInfo for the app id, nothing happens in either case.
                if (value == null) {
                    String appId = property.appId;
                    // An empty or missing app id fails here before any lookup.
                    Preconditions.checkNotEmpty(appId);
                    AppInfo appInfo = engine.getAppInfo(appId);
                    if (appInfo != null) {
                        engine.clearConditionalProperty(property, appInfo);
                    }
                } else {
                    String appId = property.appId;
                    Preconditions.checkNotEmpty(appId);
                    AppInfo appInfo = engine.getAppInfo(appId);
                    if (appInfo != null) {
                        engine.setConditionalProperty(property, appInfo);
                    }
                }
                return;
            }
            case 22: {
                MeasurementRecorder recorder = (MeasurementRecorder) this.payload;
                recorder.checkOnWorkerThread();
                recorder.checkInitialized();
                Bundle bundle = (Bundle) this.target;
                String name = bundle.getString("name");
                Preconditions.checkNotNull(name);
                AppMeasurement host = (AppMeasurement) recorder.host;
                // With measurement disabled, the request is only logged and nothing is sent.
                if (!host.isEnabled()) {
                    AppLogger logger = host.logger;
                    AppMeasurement.ensureInitialized(logger);
                    logger.info.log("Conditional property not cleared since app measurement is disabled");
                } else {
                    // The user property is built with an empty value, so the message sent
                    // describes a clear rather than a set.
                    UserProperty userProperty = new UserProperty(0L, null, name, "");
                    EventParcel expiredEvent;
                    try {
                        MeasurementUtils utils = host.utils;
                        AppMeasurement.ensureNotNull(utils);
                        bundle.getString("app_id");
                        expiredEvent = utils.createEventParcel(bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), "",
                                bundle.getLong("creation_timestamp"), 0L, true);
                    } catch (IllegalArgumentException e) {
                        // If the expired-event parcel cannot be built, the request is dropped
                        // quietly without sending anything.
                        return;
                    }
                    ConditionalProperty conditionalProperty = new ConditionalProperty(bundle.getString("app_id"), "", userProperty, bundle.getLong("creation_timestamp"),
                            bundle.getBoolean("active"), bundle.getString("trigger_event_name"), null,
                            bundle.getLong("trigger_timeout"), null, bundle.getLong("time_to_live"), expiredEvent);
                    // The rebuilt property, with its trigger, timeout and time-to-live copied from
                    // the bundle, is passed to the service client.
                    host.getServiceClient().sendConditionalProperty(conditionalProperty);
                }
                return;
            }
            case 23: {
                ((MeasurementRecorder) this.payload).setMeasurementEnabled((Boolean) this.target, true);
                return;
            }
            case 24: {
                MeasurementRecorder recorder = ((AppMeasurementDynamiteService) this.payload).a.recorder;
                AppMeasurement.ensureActive(recorder);
                EventInterceptor interceptor = (EventInterceptor) this.target;
                recorder.checkOnWorkerThread();
                recorder.checkInitialized();
                EventInterceptor current = recorder.eventInterceptor;
                // The same interceptor may be set again. Any other change, whether replacing one
                // interceptor with another or setting null over an existing one, fails the state
                // check.
                if (interceptor != current) {
                    Preconditions.checkState("EventInterceptor already set.", current == null);
                }
                recorder.eventInterceptor = interceptor;
                return;
            }
            case 25: {
                MeasurementRecorder recorder = (MeasurementRecorder) this.target;
                recorder.checkOnWorkerThread();
                // Trigger URIs are handled only on API level 30 and above; on older versions the
                // list is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    List triggerUris = (List) this.payload;
                    MeasurementPrefs prefs = ((AppMeasurement) recorder.host).prefs;
                    AppMeasurement.ensureNotNull(prefs);
                    SparseArray timestamps = prefs.getTriggerUriTimestamps();
                    for (TriggerUri triggerUri : (List<TriggerUri>) triggerUris) {
                        int id = triggerUri.id;
                        // Skip URIs that were already handled at or after this timestamp
                        if (timestamps.contains(id) && (Long) timestamps.get(id) >= triggerUri.timestamp) {
                            continue;
                        }
                        // Example: stored timestamp 100 for id 3 skips a URI with timestamp 100
                        // but queues one with 101.
                        recorder.getPendingTriggerUris().add(triggerUri);
                    }
                    // Runs even when nothing new was queued, so earlier pending URIs are still
                    // processed.
                    recorder.processPendingTriggerUris();
                }
                return;
            }
            case 26: {
                AppMeasurement host = (AppMeasurement) ((MeasurementRecorder) this.target).host;
                IdentityStore store = host.getIdentityStore();
                String id = (String) this.payload;
                String current = store.currentId;
                // A reset happens only when a previous id existed and differs; the first id set,
                // or the same id again, keeps the existing ids.
                boolean changed = current != null && !current.equals(id);
                // The new id is stored before resetIds() runs.
                store.currentId = id;
                if (changed) {
                    host.getIdentityStore().resetIds();
                }
                return;
            }
            case 27: {
                handleServiceConnected();
                return;
            }
            case 28: {
                MeasurementServiceClient client = ((MeasurementServiceConnection) this.payload).client;
                // The service reference is dropped first, so the client no longer treats itself as
                // connected.
                client.service = null;
                if (((ConnectionResult) this.target).errorCode == 7777) {
                    if (client.reconnectExecutor == null) {
                        // The single-thread scheduler is created lazily on first need and then
                        // reused for every later reconnect.
                        client.reconnectExecutor = Executors.newScheduledThreadPool(1);
                    }
                    // Retries after the delay read from reconnectDelay; for any other error code,
                    // queued tasks run immediately instead.
                    client.reconnectExecutor.schedule(new JobTaskRunnable(6, this), ((Long) FlagRegistry.reconnectDelay.get(null)).longValue(), TimeUnit.MILLISECONDS);
                } else {
                    client.runQueuedTasks();
                }
                return;
            }
            default: {
                JobServiceHelper helper = (JobServiceHelper) this.target;
                JobParameters params = (JobParameters) this.payload;
                // Every type not matched above ends here, reports the finished job to the service,
                // and logs the upload as processed.
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
                ((android.app.job.JobService) helper.service).jobFinished(params, false);
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only the executor-draining form has a custom description.
        if (this.type != 10) return super.toString();
        Runnable running = (Runnable) this.payload;
        if (running != null) {
            String description = String.valueOf(running);
            // The second argument is the description length plus 34, the length of the fixed
            // prefix and closing brace.
            return rb_2.p("SequentialExecutorWorker{running=", description.length() + 34, description, "}");
        }
        String state;
        // The state numbers map to the names used by the executor: 1 IDLE, 2 QUEUING, 3 QUEUED, 4
        // RUNNING.
        switch (((SequentialExecutor) this.target).state) {
            case 1:
                state = "IDLE";
                break;
            case 2:
                state = "QUEUING";
                break;
            case 3:
                state = "QUEUED";
                break;
            case 4:
                state = "RUNNING";
                break;
            default:
                state = "null";
                break;
        }
        // Here the fixed text is 32 characters, giving the state name length plus 32.
        return rb_2.p("SequentialExecutorWorker{state=", state.length() + 32, state, "}");
    }

    /**
     * Unlike the three-argument constructor, this one takes payload first and target second; the
     * boolean is not stored.
     */
    public TaskRunnable(Object object, Object object2, boolean bl, int n) {
        this.type = n;
        this.payload = object;
        this.target = object2;
    }

    /** Runs queued tasks until the queue is empty, restoring the interrupt flag afterwards. */
    public void drain() {
        // started makes the RUNNING check and the runCount increment happen only on the first pass
        // through the loop.
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                SequentialExecutor executor = (SequentialExecutor) this.target;
                ArrayDeque queue = executor.queue;
                synchronized (queue) {
                    if (!started) {
                        // If another worker already has the executor in state 4, this one leaves
                        // at once, so two workers never drain the same queue at the same time.
                        if (executor.state == 4) {
                            return;
                        }
                        executor.runCount += 1L;
                        executor.state = 4;
                        started = true;
                    }
                    // Polling under the queue lock means an empty queue and the switch back to
                    // IDLE are seen together by anyone enqueueing.
                    this.payload = (Runnable) queue.poll();
                    if (this.payload == null) {
                        executor.state = 1;
                        return;
                    }
                }
                // Clears the interrupt flag before each task so one task's interrupt does not leak
                // into the next, while remembering it for later.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.payload).run();
                } catch (RuntimeException e) {
                    Logger logger = SequentialExecutor.logger;
                    // A RuntimeException from one task is logged and the loop moves on to the next
                    // task; Errors escape to run().
                    logger.log(Level.SEVERE, "Exception while executing runnable " + String.valueOf((Runnable) this.payload), e);
                } finally {
                    // Cleared after every task, so toString() never reports a runnable that has
                    // already finished.
                    this.payload = null;
                }
            }
        } finally {
            if (interrupted) {
                // Restores any interrupt seen during the drain once the loop exits, including by
                // return.
                Thread.currentThread().interrupt();
            }
        }
    }

    private final void enqueueFirstSignal() {
        zzap zzap = (zzap) this.target;
        // Only the first element of the array is used; a null there makes the call do nothing.
        cg0 signal = ((cg0[]) this.payload)[0];
        if (signal != null) {
            bu0 queue = zzap.v;
            sc1 future = x11.c(signal);
            synchronized (queue) {
                // addFirst puts the new future ahead of everything already queued, and the deque
                // is changed only while its holder is locked.
                queue.a.addFirst(future);
            }
        }
    }

    private final void deliverResource() {
        ResourceCallback request = (ResourceCallback) this.target;
        // Fails before any lock is taken if the request was already recycled.
        Object requestLock = request.getLock();
        // Locks the request first and the job second.
        synchronized (requestLock) {
            Object job = this.payload;
            synchronized (job) {
                // The resource is delivered only if this request is still registered on the job
                // with the direct executor; otherwise only the pending count drops.
                if (EngineJobParts.hasCallback(job, request)) {
                    // The resource is acquired before the callback so the request holds its own
                    // reference.
                    EngineJobParts.acquireResource(job);
                    try {
                        EngineJobParts.callResourceReady(job, request);
                    } catch (Throwable e) {
                        throw EngineJobParts.callbackException(e);
                    }
                    EngineJobParts.removeCallback(job, request);
                }
                // Runs whether or not the request was still registered, so every scheduled
                // delivery is counted down.
                EngineJobParts.decrementPending(job);
            }
        }
    }

    private final void handleServiceConnected() {
        MeasurementServiceConnection connection = (MeasurementServiceConnection) this.payload;
        synchronized (connection) {
            // The connecting flag is cleared even when the client turns out to be connected
            // already.
            connection.connecting = false;
            MeasurementServiceClient client = connection.client;
            // If the client is already connected, the newly bound service is ignored.
            if (!client.isConnected()) {
                AppLogger logger = ((AppMeasurement) client.host).logger;
                AppMeasurement.ensureInitialized(logger);
                logger.info.log("Connected to service");
                MeasurementServiceInterface service = (MeasurementServiceInterface) this.target;
                client.checkOnWorkerThread();
                // The service is stored before onConnected() and the queued tasks run, so those
                // tasks can use it.
                client.service = service;
                client.onConnected();
                client.runQueuedTasks();
            }
        }
    }
}
