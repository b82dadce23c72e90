/*
 * Runs one of many unrelated jobs, chosen by the kind value fixed at construction. The three
 * untyped slots carry that job's arguments, and each case casts them back to its own types.
 * Several jobs hand their result on by posting another runnable (DispatchTask2, RunnableTask,
 * TaskRunnable, DeferredTask2) to TaggedHolder or a Handler, or by sending a message to a
 * WorkHandler, so one run is often a single step of a longer chain. Two jobs, the app bar fling
 * step and the default ad-showing branch, post this same instance again, so its slots must stay
 * unchanged between runs.
 */
package app.task;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.impl.utils.PackageManagerHelper;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.WorkerSteps;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.internal.overlay.zzz;
import com.google.android.gms.internal.ads.as;
import com.google.android.gms.internal.consent_sdk.w5_2;
import com.google.android.gms.internal.consent_sdk.z6_2;
import com.google.android.gms.internal.measurement.ge_2;
import com.google.android.gms.internal.measurement.ib_2;
import com.google.android.gms.internal.measurement.j5;
import com.google.android.gms.internal.measurement.mf_2;
import com.google.android.gms.internal.measurement.nf_2;
import com.google.android.gms.internal.measurement.qe_2;
import com.google.android.gms.internal.measurement.we;
import com.google.android.gms.internal.measurement.xe_2;
import com.google.android.gms.internal.measurement.z9;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.HeaderFling;
import com.google.common.util.concurrent.ListenableFuture;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.video.activity.VideoPlayActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.zip.GZIPInputStream;

import n.j3_2;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.view.InsetsAnimationStart;
import androidx.core.view.WindowInsetsAnimationCompat;

import app.task5.w0_2;

import ads.BaseAd;
import app.ads.CallbackDispatcher;
import app.callbacks4.Dispatcher;
import app.common.ProgressCallback;
import app.core.AppHub;
import app.curve.MetadataBuilder;
import app.callbacks2.PlaybackHelper;
import app.hpoa.HpoaService;
import app.hpoa.HpoaServiceProxy;
import app.util.OverlayHost;
import app.util.SessionHolder;
import parcel.ParcelCompat;
import app.core2.ActionCallback;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.TimeUtils;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.hidevideo.VideoPreferences;
import app.menu.ListOptionsMenu;
import app.model.RequestState;
import app.music.data.DurationCache;
import app.music.data.MusicStore;
import app.music.list.DeferredTask2;
import app.music.list.TaskRunnable;
import app.playback.PairCallback;
import app.playback.PlayerManager;
import app.playback2.CompleteInfo;
import app.task3.RunnableTask;
import app.video.adapter.FolderRecentHolder;
import app.video.adapter.VideoRecentHolder;
import media.MediaItem;
import mediascan.ScanResult;
import receivers.DetailsReceiver;
import app.task4.StoreClient;
import subtitle.search.SubtitleApi;
import subtitle.search.SubtitleInfo;
import subtitle.search.SubtitleResults;
import v2.IndexBarController;
import video.overlay.CaptureOverlay;

/**
 * Runnable whose work is selected by {@code kind}; the three object slots hold the arguments of that work.
 */
public final class TaskRunnable3 implements Runnable {
    /**
     * Selects the branch of run(); values 0 to 28 have their own cases, and any other value falls
     * through to the default branch, which shows a cached entry once the activity window is
     * visible.
     */
    public final int kind;
    /**
     * Meaning depends on kind; for example, kind 11 keeps the cancel-check object here, and the
     * default branch keeps the BaseAd to show, which may be null.
     */
    public Object first;
    /**
     * For most kinds this holds the main target or input of the job, such as the view, the Intent,
     * the SubtitleInfo or the WorkHandler.
     */
    public Object second;
    /**
     * Usually the secondary argument, such as a callback, a Context, a directory path or a list
     * copy.
     */
    public Object third;
    /**
     * Kind 23 only: the insets animation whose start is dispatched, the one the animator drives.
     */
    private WindowInsetsAnimationCompat animation;

    /**
     * Fixes kind 11 and copies the list, so later changes by the caller never reach the scan. It
     * also creates a fresh ib_2 whose c() case 11 checks before and after scanning.
     */
    public TaskRunnable3(WorkHandler workHandler, ArrayList arrayList) {
        this.kind = 11;
        this.second = workHandler;
        this.third = new ArrayList(arrayList);
        this.first = new ib_2();
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Case 0: error 3 only reports event 5 for the current music and returns without
                // touching the queue.
                int state = ((CompleteInfo) this.second).error;
                PlayerQueueManager playerQueueManager = (PlayerQueueManager) this.first;
                if (state == 3) {
                    playerQueueManager.playbackController.play(5, playerQueueManager.getCurrentSong());
                    return;
                }
                // After a skip back (resumePending) the queue steps back past the failed song;
                // otherwise it advances with moveForward(true).
                QueueEntry entry;
                if (playerQueueManager.resumePending) {
                    entry = playerQueueManager.playlist.movePrevious();
                } else {
                    entry = playerQueueManager.playlist.moveForward(true);
                }
                boolean debug = AppLog.inCompany;
                Music currentMusic = playerQueueManager.getCurrentSong();
                // A valid entry is applied normally only when the music now current differs from
                // the Music passed in third. In every other case event 12 is sent, and the same
                // value is re-applied with its flag forced to false through QueueEntry.of.
                if (entry.changed && !currentMusic.equals((Music) this.third)) {
                    playerQueueManager.playbackController.play(5, currentMusic);
                    playerQueueManager.broadcastChanges(entry);
                    return;
                }
                playerQueueManager.playbackController.play(12, currentMusic);
                playerQueueManager.broadcastChanges(QueueEntry.of(entry.currentChanged, false));
                return;
            }
            case 1: {
                // The generation and the duration map are read before the list loads, and the list
                // is passed along with them. DispatchTask2 therefore receives the state as it was
                // when loading began, not as it is when the task runs.
                int generation = DurationCache.generation.get();
                HashMap durationMap = MusicStore.getInstance().getLastPlayTimes();
                ArrayList musicList = ((PlayerQueueManager) this.first).loadSongs((MusicSet) this.second);
                // Delivers the loaded list through TaggedHolder instead of handling it on this
                // thread.
                TaggedHolder.getInstance().post2(new DispatchTask2(this, durationMap, generation, musicList));
                return;
            }
            case 2:
                ((PlayerQueueManager) this.first).filterQueue((ArrayList) this.second, (ActionCallback) this.third);
                return;
            case 3: {
                // Case 3: an action with an empty or null name is logged and dropped before any
                // arguments are parsed.
                String actionName = (String) this.second;
                if (TextUtils.isEmpty(actionName)) {
                    Log.d("UserMessagingPlatform", "Error on action: empty action name");
                    return;
                }
                String argsJson = (String) this.third;
                // Handlers always see the lower-cased name, so "Dismiss" and "dismiss" reach them
                // as the same action "dismiss".
                String lowerCase = actionName.toLowerCase();
                JSONObject args;
                // Missing arguments become an empty JSON object, but arguments that fail to parse
                // abort the whole action, and no handler runs.
                if (TextUtils.isEmpty(argsJson)) {
                    args = new JSONObject();
                } else {
                    try {
                        args = new JSONObject(argsJson);
                    } catch (JSONException e) {
                        Log.d("UserMessagingPlatform", "Action[" + lowerCase + "]: failed to parse args: " + argsJson);
                        return;
                    }
                }
                com.google.android.gms.internal.consent_sdk.e0_2[] handlers = (com.google.android.gms.internal.consent_sdk.e0_2[]) this.first;
                Log.d("UserMessagingPlatform", "Action[" + lowerCase + "]: " + args.toString());
                // Handlers are tried in array order. Each one runs on the executor it returns from
                // zza(), but futureTask.get() blocks this thread until that handler finishes, so
                // they never overlap. The first handler returning true ends the action. A false
                // result or a logged failure moves on to the next handler, and if none returns
                // true the action simply ends.
                for (com.google.android.gms.internal.consent_sdk.e0_2 handler : handlers) {
                    FutureTask futureTask = new FutureTask(new com.google.android.gms.internal.consent_sdk.h(0, handler, lowerCase, args));
                    handler.zza().execute(futureTask);
                    try {
                        if (((Boolean) futureTask.get()).booleanValue()) {
                            return;
                        }
                    } catch (ExecutionException e) {
                        Log.d("UserMessagingPlatform", "Failed to run Action[" + lowerCase + "]: ", e.getCause());
                    } catch (InterruptedException e) {
                        Log.d("UserMessagingPlatform", "Thread interrupted for Action[" + lowerCase + "]: ", e);
                    }
                }
                return;
            }
            case 4: {
                // Case 4: the CallbackDispatcher is posted to the client's Handler first, so it is
                // dispatched even when the method returns early below.
                com.google.android.gms.internal.consent_sdk.c_2 consentClient = (com.google.android.gms.internal.consent_sdk.c_2) this.second;
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) this.third;
                a0.f_2 consentInfo = (a0.f_2) this.first;
                ((Handler) consentClient.b).post(new com.google.android.gms.internal.consent_sdk.i_2(2, callbackDispatcher));
                // When consentInfo.b equals 2, no form is built or cached.
                if (consentInfo.b == 2) {
                    return;
                }
                com.google.android.gms.internal.consent_sdk.n_2 formLoader = (com.google.android.gms.internal.consent_sdk.n_2) consentClient.e_2;
                // Form resources come from formLoader.c; when they are null, the form is not
                // built, and only an error is logged.
                com.google.android.gms.internal.consent_sdk.o_2 formResources = (com.google.android.gms.internal.consent_sdk.o_2) formLoader.c.get();
                if (formResources == null) {
                    Log.e("UserMessagingPlatform", "Failed to load and cache a form due to null consent form resources.");
                    return;
                }
                com.google.android.gms.internal.consent_sdk.b_2 component = (com.google.android.gms.internal.consent_sdk.b_2) formLoader.a.zzb();
                com.google.android.gms.internal.consent_sdk.c_2 module = component.a;
                w5_2 sourceFactory = (w5_2) module.b;
                // Every provider below is wired from fields of the same module. The scoped
                // provider built here is shared by the presenter, the form factory and the form
                // provider.
                z6_2 scopedProvider = z6_2.a(new w5_2(3, sourceFactory));
                w5_2 resourcesFactory = new w5_2(7, formResources);
                // delegateFactory starts without a target because the presenter built from it is
                // itself part of formProvider's graph. The target is set only after formProvider
                // exists, which closes that loop.
                w5_2 delegateFactory = new w5_2(6);
                w5_2 baseFactory = (w5_2) module.b;
                z6_2 secondProvider = (z6_2) module.f;
                com.google.android.gms.internal.consent_sdk.f_2 formInfo = (com.google.android.gms.internal.consent_sdk.f_2) module.i;
                z6_2 thirdProvider = (z6_2) module.c;
                MetadataBuilder presenter = new MetadataBuilder(baseFactory, scopedProvider, secondProvider, formInfo, delegateFactory, thirdProvider);
                com.google.android.gms.internal.consent_sdk.r_2 formFactory = new com.google.android.gms.internal.consent_sdk.r_2(scopedProvider, presenter);
                z6_2 fourthProvider = (z6_2) module.d;
                z6_2 fifthProvider = (z6_2) module.g;
                z6_2 formProvider = z6_2.a(new j3_2(baseFactory, fourthProvider, scopedProvider, thirdProvider, resourcesFactory, formFactory, fifthProvider));
                // The target is assigned only once; if it is already set, throwIllegalState() is called
                // instead, and no form is posted.
                if (delegateFactory.b == null) {
                    delegateFactory.b = formProvider;
                    com.google.android.gms.internal.consent_sdk.l_2 form = (com.google.android.gms.internal.consent_sdk.l_2) delegateFactory.zzb();
                    // The flag is set on the form before it is posted with formLoader through
                    // d0_2.a.
                    form.m = true;
                    com.google.android.gms.internal.consent_sdk.d0_2.a.post(new com.google.android.gms.internal.consent_sdk.m_2(formLoader, 0, form));
                } else {
                    PlaybackHelper.throwIllegalState();
                }
                return;
            }
            case 5: {
                // Case 5: a successful result from v9.m0_2.b is stored in the holder's w object
                // through m(), and that object goes to target.o(). On any throwable, the source
                // itself is passed to target.o() instead.
                ch.a_2 holder = (ch.a_2) this.second;
                w0_2 source = (w0_2) this.third;
                v9.r_2 target = (qe_2) this.first;
                Object result;
                try {
                    result = v9.m0_2.b(source);
                } catch (Throwable th) {
                    target.o(source);
                    return;
                }
                v9.r_2 output = (w0_2) holder.w;
                output.m(result);
                target.o(output);
                return;
            }
            case 6:
                // Case 6: the task runs only while mk.l_2.a is null; otherwise bl.b_2.a() is
                // called, and the task never runs.
                if (((mk.l_2) this.second).a == null) {
                    nf_2 propagated = (nf_2) this.third;
                    z9 task = (z9) this.first;
                    // xe_2.a installs the propagated value under the current context and returns
                    // the one it replaced. Restoring that previous value afterwards keeps the swap
                    // limited to this task run.
                    mf_2 current = xe_2.b();
                    nf_2 previous = xe_2.a(current, propagated);
                    try {
                        task.run();
                    } catch (Throwable th) {
                        try {
                            we.a(th);
                            throw th;
                        } finally {
                            xe_2.a(current, previous);
                        }
                    }
                    xe_2.a(current, previous);
                } else {
                    bl.b_2.a();
                }
                return;
            case 7: {
                // Case 7: performs one step of a fling. While the scroller still yields an offset,
                // the header moves to the scroller's current Y, and this same runnable is handed
                // back through ViewCompat.postOnAnimation with the view for the next step.
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.second;
                Object headerBehavior = this.first;
                View view = (View) this.third;
                OverScroller overScroller;
                // A null view or a null scroller ends the loop without any further work.
                if (!(view == null || (overScroller = HeaderFling.scroller(headerBehavior)) == null)) {
                    if (overScroller.computeScrollOffset()) {
                        HeaderFling.setOffset(headerBehavior, coordinatorLayout, view, overScroller.getCurrY());
                        ViewCompat.postOnAnimation(view, this);
                        return;
                    }
                    // Once the scroll is finished, the view is treated as the app bar, and the
                    // behaviour snaps it to a child.
                    Object baseBehavior = headerBehavior;
                    AppBarLayout appBarLayout = (AppBarLayout) view;
                    HeaderFling.finish(baseBehavior, coordinatorLayout, appBarLayout);
                    // A bar that lifts on scroll has had its lifted state set by that same step
                    // from the coordinator's first scrolling child.
                    if (appBarLayout.isLiftOnScroll()) {
                        return;
                    }
                    return;
                }
                return;
            }
            case 8:
                ((IndexBarController) this.first).search((String) this.second, (ProgressCallback) this.third);
                return;
            case 9: {
                // Case 9: no call is made when the service is null. Otherwise the Bundle is
                // written after an int 1, which is the AIDL convention marking a non-null
                // Parcelable, followed by the callback binder.
                Bundle bundle = (Bundle) this.third;
                SessionHolder session = (SessionHolder) this.second;
                IBinder sessionCallback = (IBinder) this.first;
                try {
                    HpoaService service = (HpoaService) session.connection.service;
                    if (service != null) {
                        j5 binder = (HpoaServiceProxy) service;
                        Parcel parcel = binder.D();
                        int ignored = ParcelCompat.marker;
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                        parcel.writeStrongBinder(sessionCallback);
                        // Sends the parcel as transaction 1; a RemoteException is only logged, so
                        // the caller never learns that the session did not start.
                        binder.q1(parcel, 1);
                    }
                    return;
                } catch (RemoteException e) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.startSession", e);
                    return;
                }
            }
            case 10: {
                // Case 10: each request becomes an h9.a_2 made from its a field, the string from
                // f9.b_2.Q(a, c, b), and its d field. The list is sent with this app's package
                // name and a callback wrapping the client and the completion.
                OverlayHost client = (OverlayHost) this.second;
                ArrayList requests = (ArrayList) this.third;
                n3.c_2 completion = (n3.c_2) this.first;
                try {
                    IInterface service = client.connection.service;
                    if (service != null) {
                        String packageName = client.connection.context.getPackageName();
                        ArrayList entries = new ArrayList();
                        int size = requests.size();
                        for (int index = 0; index < size; index++) {
                            i9.o_2 request = (i9.o_2) requests.get(index);
                            String first = request.a;
                            String second = request.b;
                            entries.add(new h9.a_2(first, f9.b_2.Q(first, request.c, second).toString(), request.d));
                        }
                        i9.c_2 callback = new i9.c_2(client, completion);
                        j5 binder = (j5) service;
                        Parcel parcel = binder.D();
                        parcel.writeString(packageName);
                        parcel.writeTypedList(entries);
                        int ignored = ParcelCompat.marker;
                        parcel.writeStrongBinder(callback);
                        binder.q1(parcel, 1);
                        return;
                    }
                    return;
                } catch (DeadObjectException e) {
                    Log.e("HsdpClientImpl", "hsdpService is dead", e);
                    return;
                } catch (RemoteException e) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.prewarm", e);
                    return;
                }
            }
            case 11: {
                // Case 11: the cancel check runs before the scan and again after it. A
                // cancellation during the scan therefore drops the ScanResult instead of sending
                // message 4 to the WorkHandler.
                ib_2 cancelState = (ib_2) this.first;
                if (!cancelState.c()) {
                    ArrayList items = (ArrayList) this.third;
                    AppHub appHub = new AppHub(16);
                    appHub.state = items;
                    ScanResult scanResult = appHub.scanMediaFiles(ActivityTracker.getInstance().getApplication(), false);
                    if (!cancelState.c()) {
                        ((WorkHandler) this.second).obtainMessage(4, scanResult).sendToTarget();
                        return;
                    }
                    return;
                }
                return;
            }
            case 12: {
                FileOutputStream fileOutputStream = null;
                VideoPlayActivity videoPlayActivity = ((CaptureOverlay) this.first).activity;
                try {
                    // Case 12: the name has one-second resolution from the pattern
                    // yyyy-MM-dd_HH-mm-ss, so two captures within the same second map to the same
                    // path.
                    String fileName = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss") + ".png";
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Screenshots/" + fileName;
                    ViewUtils.createFile(path, true);
                    fileOutputStream = new FileOutputStream(path);
                    ((Bitmap) this.second).compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    Context context = ActivityTracker.getInstance().getApplication();
                    // The media scanner broadcast makes the new file visible to gallery queries
                    // without waiting for a full rescan.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(new File(path)));
                    context.sendBroadcast(intent);
                    // The toast text is the string in third followed directly by the full path.
                    ViewUtils.showToast(videoPlayActivity, ((String) this.third) + path);
                    TaggedHolder.getInstance().post2(new RunnableTask(6, this));
                } catch (Exception e) {
                    boolean debug = AppLog.inCompany;
                    ViewUtils.showToastFromResId(videoPlayActivity, R.string.video_screenshot_failed);
                } finally {
                    // The stream is closed on both paths, including after a failed compress.
                    ViewUtils.closeQuietly(fileOutputStream);
                }
                return;
            }
            case 13:
                ((PlayerManager) this.first).removeAllOccurrences((MediaItem) this.second, (PairCallback) this.third);
                return;
            case 14:
                // Cases 14 to 16 differ only in where the activity comes from: the owner of a
                // folder or video holder, or the options menu wrapped in RunnableTask.payload.
                VideoPlayOpener.doLastPlayClicked(((FolderRecentHolder) ((RunnableTask) this.first).payload).fragment.baseActivity, (List) this.second, (MediaItem) this.third);
                return;
            case 15:
                VideoPlayOpener.doLastPlayClicked(((VideoRecentHolder) ((RunnableTask) this.first).payload).fragment.baseActivity, (List) this.second, (MediaItem) this.third);
                return;
            case 16: {
                ListOptionsMenu listOptionsMenu = (ListOptionsMenu) ((RunnableTask) this.first).payload;
                int defaultCode = ListOptionsMenu.DEFAULT_CODE;
                VideoPlayOpener.doLastPlayClicked(listOptionsMenu.activity, (List) this.second, (MediaItem) this.third);
                return;
            }
            case 17: {
                // Case 17: every stored music whose lyricPath equals the string in second is
                // switched to the path in third, and its lyricsState is reset to 0. Calling equals
                // on second means that string must be non-null.
                ArrayList allMusic = MusicStore.getInstance().getCategorySongs(-1);
                ArrayList changedMusic = new ArrayList();
                Iterator it = allMusic.iterator();
                while (it.hasNext()) {
                    Music music = (Music) it.next();
                    if (((String) this.second).equals(music.lyricPath)) {
                        music.lyricPath = (String) this.third;
                        music.lyricsState = 0;
                        changedMusic.add(music);
                    }
                }
                if (!changedMusic.isEmpty()) {
                    // Only the rows that changed are written back, one updateSongLyrics call per
                    // id.
                    Iterator changedIt = changedMusic.iterator();
                    while (changedIt.hasNext()) {
                        Music changed = (Music) changedIt.next();
                        MusicStore.getInstance().updateSongLyrics(changed.id, changed.lyricPath);
                    }
                }
                // The follow-up task is posted even when nothing matched, in which case it
                // receives an empty list.
                TaggedHolder.getInstance().post2(new TaskRunnable(this, 20, changedMusic));
                return;
            }
            case 18: {
                Object result = null;
                try {
                    // Case 18: any exception from call() is swallowed and leaves the result null,
                    // so the DeferredTask2 is posted to the handler on both outcomes.
                    result = ((java.util.concurrent.Callable) this.second).call();
                } catch (Exception unused) {
                }
                ((Handler) this.first).post(new DeferredTask2(this.third, result, false, 21));
                return;
            }
            case 19:
                // Case 19: the playlist is set up first, starting at the given item, so the
                // activity launched next opens on a queue that is already in place.
                PlayerManager.getInstance().playListAt((List) this.second, (MediaItem) this.third, 0);
                VideoPlayActivity.launch((Context) this.first, true);
                return;
            case 20: {
                // Case 20: if waiting is interrupted or the future fails, succeeded keeps its
                // initial true, and the id in third is reported as successful.
                boolean succeeded = true;
                try {
                    succeeded = (Boolean) ((ListenableFuture) this.first).get();
                } catch (InterruptedException | ExecutionException unused) {
                }
                ((ExecutionListener) this.second).onExecuted((String) this.third, succeeded);
                return;
            }
            case 21: {
                // Case 21: the worker is started only after the future in second completes. Any
                // throwable, from that wait or from startWork, fails resultFuture through setException
                // instead of escaping the runnable.
                SettableFuture resultFuture = (SettableFuture) this.third;
                WorkerWrapper workerWrapper = (WorkerWrapper) this.first;
                try {
                    ((ListenableFuture) this.second).get();
                    Logger.get().debug(WorkerSteps.TAG, "Starting work for " + WorkerSteps.workerClassName(workerWrapper));
                    // The future returned by startWork is both kept as workerWrapper's inner future and used to
                    // complete resultFuture through setFuture.
                    resultFuture.setFuture(WorkerSteps.startWork(workerWrapper));
                    return;
                } catch (Throwable th) {
                    resultFuture.setException(th);
                    return;
                }
            }
            case 22: {
                // Case 22: whatever the outcome, onWorkFinished runs exactly once on each path,
                // including unexpected throwables, which are rethrown afterwards.
                String workName = (String) this.third;
                WorkerWrapper workerWrapper = (WorkerWrapper) this.first;
                try {
                    ListenableWorker.Result result = (ListenableWorker.Result) ((ListenableFuture) this.second).get();
                    // A null result is logged as a failure, and the kept result is left as it was. A
                    // non-null result replaces it before onWorkFinished runs.
                    if (result == null) {
                        Logger.get().error(WorkerSteps.TAG, WorkerSteps.workerClassName(workerWrapper) + " returned a null result. Treating it as a failure.");
                    } else {
                        Logger.get().debug(WorkerSteps.TAG, String.format("%s returned a %s result.", WorkerSteps.workerClassName(workerWrapper), result));
                        WorkerSteps.setResult(workerWrapper, result);
                    }
                    WorkerSteps.onWorkFinished(workerWrapper);
                    return;
                } catch (CancellationException e) {
                    Logger.get().info(WorkerSteps.TAG, workName + " was cancelled", e);
                    WorkerSteps.onWorkFinished(workerWrapper);
                    return;
                } catch (InterruptedException | ExecutionException e) {
                    Logger.get().error(WorkerSteps.TAG, workName + " failed because it threw an exception/error", e);
                    WorkerSteps.onWorkFinished(workerWrapper);
                    return;
                } catch (Throwable th) {
                    WorkerSteps.onWorkFinished(workerWrapper);
                    throw th;
                }
            }
            case 23:
                // Case 23: the view's insets-animation callbacks are told of the start of the
                // prepared animation (within the bounds, an o_2 of role 15) before the animator
                // starts, not after.
                android.support.v4.media.session.o_2 bounds = (android.support.v4.media.session.o_2) this.third;
                InsetsAnimationStart.dispatchOnStart((View) this.second, this.animation,
                        new androidx.core.view.WindowInsetsAnimationCompat.BoundsCompat((androidx.core.graphics.Insets) bounds.b, (androidx.core.graphics.Insets) bounds.c));
                ((ValueAnimator) this.first).start();
                return;
            case 24: {
                // Case 24: each missing extra reads as false, so an Intent without extras disables
                // all four proxy receivers.
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.first;
                Context context = (Context) this.third;
                Intent intent = (Intent) this.second;
                try {
                    boolean batteryNotLow = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLow = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkState = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    Logger.get().debug(Logger.tagWithPrefix("ConstrntProxyUpdtRecvr"), "Updating proxies: BatteryNotLowProxy enabled (" + batteryNotLow + "), BatteryChargingProxy enabled (" + batteryCharging + "), StorageNotLowProxy (" + storageNotLow + "), NetworkStateProxy enabled (" + networkState + ")");
                    PackageManagerHelper.setComponentEnabled(context, proxyClass("BatteryNotLowProxy"), batteryNotLow);
                    PackageManagerHelper.setComponentEnabled(context, proxyClass("BatteryChargingProxy"), batteryCharging);
                    PackageManagerHelper.setComponentEnabled(context, proxyClass("StorageNotLowProxy"), storageNotLow);
                    PackageManagerHelper.setComponentEnabled(context, proxyClass("NetworkStateProxy"), networkState);
                    // finish() is reached on both the normal and the throwing path; a
                    // PendingResult that is never finished keeps the broadcast open until the
                    // system times it out.
                    pendingResult.finish();
                    return;
                } catch (Throwable th) {
                    pendingResult.finish();
                    throw th;
                }
            }
            case 25: {
                zzz overlay = (zzz) this.second;
                String eventName = (String) this.third;
                HashMap hashMap = (HashMap) this.first;
                as listener = overlay.c;
                if (listener != null) {
                    listener.p(eventName, hashMap);
                    return;
                }
                return;
            }
            case 26: {
                SubtitleInfo subtitleInfo = (SubtitleInfo) this.second;
                String directory = (String) this.third;
                org.apache.xmlrpc.client.XmlRpcClient client = SubtitleApi.client;
                String savedPath = null;
                BufferedReader bufferedReader = null;
                HttpURLConnection httpURLConnection = null;
                BufferedWriter bufferedWriter = null;
                try {
                    String downloadUrl = subtitleInfo.downloadUrl;
                    httpURLConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    // Case 26: connecting may take up to 10 seconds and each read up to 20
                    // seconds; any response other than 200 skips the download, leaving savedPath
                    // null.
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(20000);
                    httpURLConnection.connect();
                    if (httpURLConnection.getResponseCode() == 200) {
                        String encoding = subtitleInfo.encoding;
                        if (encoding == null) {
                            encoding = "utf-8";
                        }
                        // The body is read as a gzip stream and decoded with the subtitle's own
                        // encoding, which defaults to utf-8 when that is null.
                        bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(httpURLConnection.getInputStream()), encoding));
                        String tempName = subtitleInfo.title + ".tmp";
                        // The download goes to a temporary name next to the target, so a failed
                        // transfer never overwrites an existing subtitle file.
                        File file = resolveInDirectory(directory, tempName);
                        ViewUtils.createFile(file.getPath(), true);
                        bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            // Lines are rewritten as UTF-8 with CRLF endings, whatever the source
                            // encoding or line endings were.
                            bufferedWriter.write(readLine + "\r\n");
                        }
                        bufferedWriter.flush();
                        // An empty temporary file is not moved into place. An existing target is
                        // deleted first, because renameTo does not always replace an existing
                        // file.
                        if (file.length() > 0) {
                            String targetName = subtitleInfo.title;
                            File targetFile = resolveInDirectory(directory, targetName);
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                            if (file.renameTo(targetFile)) {
                                savedPath = targetFile.getAbsolutePath();
                            }
                        }
                    }
                } catch (Exception e) {
                    boolean debug = AppLog.inCompany;
                } finally {
                    ViewUtils.closeQuietly(bufferedReader);
                    ViewUtils.closeQuietly(bufferedWriter);
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                // The RequestState is sent on every path. A null path tells the receiver that the
                // download, the size check or the rename failed.
                RequestState requestState = new RequestState();
                requestState.primary = (SubtitleResults) this.first;
                requestState.secondary = subtitleInfo;
                requestState.key = savedPath;
                app.events.MainThreadBus.getInstance().post(requestState);
                return;
            }
            case 27:
                ((StoreClient) this.second).queryDetails((VideoPreferences) this.third, (DetailsReceiver) this.first);
                return;
            case 28:
                ((StoreClient) this.second).acknowledgePurchase((Dispatcher) this.third, (ge_2) this.first);
                return;
            default: {
                // Default branch: any pending repost of this runnable is removed first, so a retry
                // chain never runs twice in parallel.
                View view = (View) this.second;
                view.removeCallbacks(this);
                Activity activity = (Activity) this.third;
                // A window visibility of 0 is View.VISIBLE; only then is the tag cleared and the
                // cached entry shown. A null entry just ends the chain.
                if (activity.getWindow().getDecorView().getWindowVisibility() == View.VISIBLE) {
                    view.setTag(R.id.adv_app_open_task, null);
                    BaseAd cacheEntry = (BaseAd) this.first;
                    if (cacheEntry != null) {
                        cacheEntry.show(activity);
                        return;
                    }
                    return;
                }
                boolean debug = AppLog.inCompany;
                // Window not visible yet: retry shortly.
                view.setTag(R.id.adv_app_open_task, this);
                view.postDelayed(this, 300);
                return;
            }
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        switch (this.kind) {
            case 6:
                z9 task = (z9) this.first;
                // The capacity adds 14 for "propagating=[" (13 characters) plus "]" (1 character),
                // so a task text of 10 characters gives a builder of 24.
                String text = task.toString();
                StringBuilder sb = new StringBuilder(text.length() + 14);
                sb.append("propagating=[");
                sb.append(task);
                sb.append("]");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Fills the slots in their natural order; most kinds are built through this constructor.
     */
    public TaskRunnable3(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Same assignment as the four-argument constructor in a different parameter order; the unused
     * boolean only makes the signature distinct.
     */
    public TaskRunnable3(Object second, Object third, Object first, int kind, boolean ignored) {
        this.kind = kind;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    /**
     * Leaves all three slots null, so only kinds that never read them, or that get them set
     * through the public fields before running, can use it.
     */
    public TaskRunnable3(int kind) {
        this.kind = kind;
    }

    /**
     * One of WorkManager's constraint proxy receivers by its simple name; their outer class is not
     * public, so they are named by their binary names.
     */
    private static Class proxyClass(String name) {
        try {
            return Class.forName("androidx.work.impl.background.systemalarm.ConstraintProxy$" + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rejects names that leave the directory. For directory "/sdcard/Sub" and name "../x.srt", the
     * canonical path "/sdcard/x.srt" lacks the prefix "/sdcard/Sub/", so an IOException is thrown.
     * The trailing separator stops a sibling such as "/sdcard/SubOther" from passing the check.
     */
    private static File resolveInDirectory(String directory, String name) throws IOException {
        String basePath = new File(directory, ".").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        File file = new File(directory, name);
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid subtitle file name: " + name);
        }
        return file;
    }

    /**
     * Fixes kind 23: the view goes to second, the bounds to third, the animator to first and the
     * animation to its own field, matching case 23.
     */
    public TaskRunnable3(View view, WindowInsetsAnimationCompat animation, android.support.v4.media.session.o_2 animationCallback, ValueAnimator valueAnimator) {
        this.kind = 23;
        this.animation = animation;
        this.second = view;
        this.third = animationCallback;
        this.first = valueAnimator;
    }
}
