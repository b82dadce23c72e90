/*
 * Holds one class whose instances play unrelated roles picked by the kind each constructor sets,
 * with target, payload and scanned read differently per kind. Kind 0, the lazily built singleton,
 * owns a one-thread executor over its own queue: submitScan drops pending work and queues a
 * TaskRunnable, and scanMediaStore pages video rows from the media store, compares them with
 * stored items and writes additions, changes and removals through TaskHolder transactions. Kind 5
 * wraps a MediaState, applies list updates to it and forwards them to another ItemListener. Kinds
 * 3 and 6 route the success and failure callbacks g and t to the objects they were built with.
 */
package app.database;

import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.dispatch.Dispatcher;
import app.events.MainThreadBus;
import util.DrawableUtils;
import app.listing.ItemListener;
import app.listing.ListItem;
import app.listing.progress.ProgressListener;
import app.listing.state.EventDispatcher;
import app.listing.state.MediaState;
import media.MediaItem;
import app.media.query.MediaListQuery;
import app.media3.TaskDispatcher;
import app.playback.PlayerManager;
import app.stage.TaskMap;
import app.task.AdSignalManager;
import app.task4.TaskRunnable;
import data.model.IntPair;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.nonagon.signalgeneration.zzap;
import com.google.android.gms.internal.ads.hd_2;
import com.google.android.gms.internal.ads.jv0;
import com.google.android.gms.internal.ads.kw;
import com.google.android.gms.internal.ads.mh_2;
import com.google.android.gms.internal.ads.mw;
import com.google.android.gms.internal.ads.nv0;
import com.google.android.gms.internal.ads.pc1;
import com.google.android.gms.internal.ads.rw0;
import com.google.android.gms.internal.ads.xl_2;
import com.google.android.gms.internal.play_billing.a3_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class MediaScanTask implements pc1, ItemListener {
    /**
     * Set on the first getInstance call, always with kind 0; code reading the field directly
     * before then sees null.
     */
    public static volatile MediaScanTask instance;
    /**
     * Meaning depends on kind: the executor for kind 0, a list or map for kinds 4 and 7, the
     * forwarded ItemListener for kind 5, the collector for kind 3 and the remote proxy for kind 6.
     */
    public final Object target;
    public final int kind;
    /**
     * For kind 0 it turns true once a scan runs while DrawableUtils.isAvailable is true; kinds 3,
     * 5 and 6 take it from their constructor and use it as a switch in t, g and onItemsChanged.
     */
    public boolean scanned;
    public Object payload;

    /**
     * Kinds 4 and 7 get a list or map pair; every other value, 0 included, gets an executor whose
     * work queue is also kept in payload so submitScan can clear it directly.
     */
    public MediaScanTask(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.target = new ArrayList<>();
                this.payload = new HashMap<>();
                this.scanned = false;
                break;
            case 7:
                this.scanned = false;
                this.target = new HashMap<>();
                this.payload = new TaskMap();
                break;
            default:
                this.payload = new LinkedBlockingQueue<Runnable>();
                // Core and maximum size 1 with zero keep-alive run queued tasks one at a time in
                // submission order.
                this.target = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, (BlockingQueue<Runnable>) this.payload);
                break;
        }
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * keeps two threads that both saw null from building two instances.
     */
    public static MediaScanTask getInstance() {
        if (MediaScanTask.instance == null) {
            synchronized (MediaScanTask.class) {
                if (MediaScanTask.instance == null) {
                    MediaScanTask.instance = new MediaScanTask(0);
                }
            }
        }
        return MediaScanTask.instance;
    }

    /**
     * Kind 5 only, since payload is cast to MediaState: an overwrite replaces the keys, an append
     * adds to them, and either way the dispatcher is told before the batch goes on to target.
     */
    @Override
    public final void onItemsChanged(ArrayList arrayList, boolean overwrite) {
        ((MediaState) this.payload).overwrite = overwrite;
        int size = arrayList.size();
        MediaState state = (MediaState) this.payload;
        // True when the constructor flag is set or state.current exceeds state.limit, e.g. current
        // 12 with limit 10 gives true even when scanned is false.
        boolean haveVideo = (this.scanned || state.current > state.limit);
        AtomicInteger incomingScanCount = ((MediaState) this.payload).appendCount;
        if (overwrite) {
            // appendCount counts appends since the last overwrite; after two appends it is 2, so
            // this overwrite passes true to dispatch, and zeroing it means the next overwrite
            // passes false unless appends come first.
            boolean initialScan = incomingScanCount.get() > 0;
            ((MediaState) this.payload).appendCount.set(0);
            MediaState state2 = (MediaState) this.payload;
            if (!arrayList.isEmpty()) {
                // Keys are added under the keys lock, so the batch goes in as one block relative
                // to any other holder of that lock.
                synchronized (state2.keys) {
                    for (int i = 0; i < arrayList.size(); ++i) {
                        ListItem item = (ListItem) arrayList.get(i);
                        state2.keys.add(item.getKey());
                    }
                }
                EventDispatcher dispatcher2 = state2.dispatcher;
                // The hasMessages check keeps at most one pending 1003 message per state, so
                // several overwrites within the delay produce a single delayed message.
                if (!dispatcher2.handler.hasMessages(1003, state2)) {
                    final Handler handler = dispatcher2.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(1003, state2), dispatcher2.config.getDelayMillis());
                }
            }
            MediaState state3 = (MediaState) this.payload;
            state3.dispatcher.dispatch(state3, haveVideo, true, initialScan);
        } else {
            // Append calls raise the counter before appending, which is what a later overwrite
            // reads as a positive count.
            incomingScanCount.getAndAdd(1);
            MediaState.append((MediaState) this.payload, arrayList);
            MediaState state4 = (MediaState) this.payload;
            state4.dispatcher.dispatch(state4, haveVideo, false, false);
        }
        // Forwarding comes after MediaState is updated and dispatched; a null target simply ends
        // the chain.
        ItemListener listener = (ItemListener) this.target;
        if (listener != null) {
            listener.onItemsChanged(arrayList, overwrite);
        }
        // Progress code 2 is reported only for overwrites, with the batch size read before any
        // processing.
        if (overwrite) {
            ProgressListener progressListener = ((MediaState) this.payload).progressListener;
            if (progressListener != null) {
                progressListener.onProgress(2, size);
            }
        }
    }

    /**
     * Clearing scanned first means the next scanMediaStore treats itself as a first scan and posts
     * the event again if it finds no change.
     */
    public final void reset() {
        this.scanned = false;
        MainThreadBus.getInstance().post(IntPair.of(1, -1));
        submitScan();
    }

    /**
     * Kind 0 only. Clear and execute run under the executor's lock, so unstarted scans are dropped
     * and at most this new TaskRunnable waits behind one already running.
     */
    public void submitScan() {
        synchronized ((ThreadPoolExecutor) this.target) {
            ((BlockingQueue) this.payload).clear();
            ((ThreadPoolExecutor) this.target).execute(new TaskRunnable(this, ActivityTracker.getInstance().getApplication(), false, 6));
        }
    }

    /**
     * Touches the database only when external storage reports mounted and the stored-list query
     * returns non-null.
     */
    public void scanMediaStore(final Context context) {
        int updateCount = 0;
        boolean available = DrawableUtils.isAvailable(context);
        // Read before scanned may be set below; it decides whether the no-change event is posted.
        boolean oldReset = this.scanned;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            final List<MediaItem> storedItems = (List<MediaItem>) TaskHolder.getInstance().runInTransaction(new MediaListQuery(true)).a;
            if (storedItems != null) {
                List<MediaItem> scannedItems = new ArrayList<MediaItem>();
                // Internal volume first, then external; scannedItems gathers rows from both.
                for (Uri uri : new Uri[]{MediaStore.Video.Media.INTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
                    // Starting above every id lets the first page take the highest ids.
                    int maxId = Integer.MAX_VALUE;
                    String condition = "_id<";
                    // Pages through the media store by descending _id until a page adds nothing new.
                    while (true) {
                        final String[] projection = {"_id", "_data", "_size", "duration", "width", "height"};
                        // Only rows larger than 102400 bytes are listed.
                        int length = 102400;
                        // a3_2.h joins the id bound, the "_id<" prefix and the size clause into
                        // the selection text.
                        final String selection = a3_2.h(maxId, condition, " and _size>".concat(String.valueOf(length)));
                        int previousMaxId = maxId;
                        int currentId = -1;
                        Cursor cursor = null;
                        try {
                            // From API 30 the sort and limit go in query-argument bundle keys,
                            // with direction 1 meaning descending; older releases put "_id DESC
                            // LIMIT 3000" into the sort string.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                final Bundle bundle = new Bundle();
                                bundle.putString("android:query-arg-sql-selection", selection);
                                bundle.putStringArray("android:query-arg-sql-selection-args", (String[]) null);
                                String[] sortColumns = new String[]{"_id"};
                                bundle.putStringArray("android:query-arg-sort-columns", sortColumns);
                                bundle.putInt("android:query-arg-sort-direction", 1);
                                bundle.putInt("android:query-arg-limit", 3000);
                                cursor = context.getContentResolver().query(uri, projection, bundle, null);
                            } else {
                                ContentResolver contentResolver = context.getContentResolver();
                                String sortOrder = "_id DESC LIMIT " + 3000;
                                cursor = contentResolver.query(uri, projection, selection, null, sortOrder);
                            }
                            // Seeded with maxId so an empty page leaves currentId equal to
                            // previousMaxId and ends the loop.
                            currentId = maxId;
                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    // Rows arrive by descending id, so the last one read holds the
                                    // page's smallest id, which becomes the next bound: a page
                                    // ending at id 5001 makes the next selection _id<5001.
                                    int id = cursor.getInt(0);
                                    currentId = id;
                                    String path = cursor.getString(1);
                                    File file = new File(path);
                                    // Missing files and directories are not added but still lower
                                    // the bound, so paging moves on past them.
                                    if (!file.isDirectory() && file.exists()) {
                                        MediaItem mediaItem = new MediaItem();
                                        mediaItem.path = path;
                                        mediaItem.date = file.lastModified();
                                        mediaItem.originalId = id;
                                        mediaItem.title = ViewUtils.getFileName(mediaItem.path, false);
                                        mediaItem.size = cursor.getLong(2);
                                        mediaItem.duration = cursor.getInt(3);
                                        mediaItem.width = cursor.getInt(4);
                                        mediaItem.height = cursor.getInt(5);
                                        scannedItems.add(mediaItem);
                                    }
                                } while (cursor.moveToNext());
                            }
                        } catch (Exception e) {
                            // Any query or read failure marks the whole scan as failed.
                            currentId = -1;
                        } finally {
                            ViewUtils.closeCursor(cursor);
                        }
                        // -1 aborts the scan, a value equal to the previous bound means the page
                        // was empty, anything else repeats with the lower bound.
                        if (currentId == -1) {
                            scannedItems = null;
                            break;
                        } else if (currentId == previousMaxId) {
                            break;
                        } else {
                            maxId = currentId;
                        }
                    }
                    // A failed volume also skips the remaining volumes and leaves scannedItems
                    // null, so nothing is written.
                    if (scannedItems == null) {
                        break;
                    }
                }

                if (scannedItems != null) {
                    final ArrayList<MediaItem> addedItems = new ArrayList<MediaItem>();
                    final ArrayList<MediaItem> changedItems = new ArrayList<MediaItem>();
                    final List<MediaItem> missingItems = new ArrayList<MediaItem>();
                    // Stored entries whose files are gone are removed first, keeping them out of
                    // the path matching below, so they are reported only as missing.
                    for (Iterator<MediaItem> iterator = storedItems.iterator(); iterator.hasNext(); ) {
                        final MediaItem stored = iterator.next();
                        if (!ViewUtils.fileExists(stored.path)) {
                            missingItems.add(stored);
                            iterator.remove();
                        }
                    }
                    for (final MediaItem found : scannedItems) {
                        final String path = found.path;
                        MediaItem match = null;
                        // Linear search for each scanned item, so the cost grows with stored times
                        // scanned counts; the first path match wins.
                        for (final MediaItem candidate : storedItems) {
                            if (path.equals(candidate.path)) {
                                match = candidate;
                                break;
                            }
                        }
                        if (match == null) {
                            addedItems.add(found);
                        } else if (match.originalId != found.originalId || match.date != found.date || !match.title.equals(found.title)) {
                            found.id = match.id;
                            changedItems.add(found);
                        }
                    }
                    if (!addedItems.isEmpty()) {
                        // Each kind of change goes through its own transaction, and any non-empty
                        // one sets updateCount.
                        TaskHolder.getInstance().runInTransaction(new Dispatcher(15, (Object) addedItems));
                        updateCount = 1;
                    }
                    if (!changedItems.isEmpty()) {
                        TaskHolder.getInstance().runInTransaction(new TaskDispatcher(14, changedItems));
                        updateCount = 1;
                    }
                    if (!missingItems.isEmpty()) {
                        TaskHolder.getInstance().runInTransaction(new AdSignalManager((Object) missingItems, true));
                        updateCount = 1;
                    }
                }
            }
        }
        // The flag only ever turns on here, and only when DrawableUtils.isAvailable was true at
        // the start of the scan.
        if (!this.scanned && available) {
            this.scanned = true;
        }
        if (updateCount != 0) {
            // After any change, the list is queried again with MediaListQuery(false) and passed to
            // removeTracks, and the event below is skipped.
            PlayerManager.getInstance().removeTracks((List<MediaItem>) TaskHolder.getInstance().runInTransaction(new MediaListQuery(false)).a);
            return;
        }
        // With no change, including an unmounted volume, the event is posted only if scanned was
        // false on entry, e.g. right after reset; repeated no-change scans stay silent.
        if (!oldReset) {
            MainThreadBus.getInstance().post(IntPair.of(1, -1));
        }
    }

    @Override
    public final void t(Throwable throwable) {
        // Failure callback. Kind 3 acts only when zzb returns true: it records the throwable,
        // calls zzd(false), passes the result to the collector and calls h when scanned is set;
        // every other kind reports to target as a kw proxy.
        switch (this.kind) {
            case 3:
                jv0 result = (jv0) this.payload;
                if (result.zzb()) {
                    nv0 collector = (nv0) this.target;
                    result.a(throwable);
                    result.zzd(false);
                    collector.a(result);
                    if (this.scanned) {
                        collector.h();
                        return;
                    }
                    return;
                }
                return;
            default:
                try {
                    String message = throwable.getMessage();
                    // The extra 16 fits the "Internal error: " prefix, so the builder need not
                    // grow; a null message is written as "null".
                    StringBuilder sb = new StringBuilder(String.valueOf(message).length() + 16);
                    sb.append("Internal error: ");
                    sb.append(message);
                    mh_2 proxy = (kw) ((mw) this.target);
                    Parcel parcel = proxy.p();
                    parcel.writeString(sb.toString());
                    // Failures go out with code 2, while g sends successes with code 1.
                    proxy.D(parcel, 2);
                    return;
                } catch (RemoteException e) {
                    // A remote failure is logged and swallowed, so this callback does not throw it
                    // on.
                    zzo.zzg("", e);
                    return;
                }
        }
    }

    @Override
    public final void g(Object obj) {
        switch (this.kind) {
            case 3:
                jv0 result = (jv0) this.payload;
                // Unlike t, kind 3 success calls zzd(true) without first checking zzb.
                result.zzd(true);
                nv0 collector = (nv0) this.target;
                collector.a(result);
                if (this.scanned) {
                    collector.h();
                    return;
                }
                return;
            default:
                try {
                    List<Uri> list = (List<Uri>) obj;
                    zzap signals = (zzap) this.payload;
                    ArrayList secondary = signals.O;
                    ArrayList primary = signals.N;
                    rw0 pinger = signals.C;
                    // Counter J rises at most once per call, on the first uri G1 accepts.
                    for (Uri uri : list) {
                        if (zzap.G1(uri, primary, secondary)) {
                            signals.J.getAndIncrement();
                            break;
                        }
                    }
                    mh_2 proxy = (kw) ((mw) this.target);
                    Parcel parcel = proxy.p();
                    // The whole list is sent with code 1 before any pinging, so the send happens
                    // even when pinging is skipped.
                    parcel.writeTypedList(list);
                    proxy.D(parcel, 1);
                    // Pinging goes ahead only when signals.E or the constructor's scanned flag is
                    // true.
                    if (!signals.E && !this.scanned) {
                        return;
                    }
                    // Uris G1 accepts are rewritten through J1 with M and "1" before pinging; the
                    // rest are pinged unchanged, and only when the xl_2.C8 flag reads true.
                    for (Uri uri2 : list) {
                        if (zzap.G1(uri2, primary, secondary)) {
                            pinger.b(zzap.J1(uri2, signals.M, "1").toString(), null, null, null);
                        } else if ((Boolean) zzba.zzc().a(xl_2.C8)) {
                            pinger.b(uri2.toString(), null, null, null);
                        }
                    }
                    return;
                } catch (RemoteException e) {
                    zzo.zzg("", e);
                    return;
                }
        }
    }

    /**
     * Builds the kind that onItemsChanged relies on: payload is the MediaState to update, target
     * the next listener, and scanned feeds the haveVideo test.
     */
    public MediaScanTask(final MediaState state, final boolean scanned, final ItemListener target) {
        this.kind = 5;
        this.payload = state;
        this.scanned = scanned;
        this.target = target;
    }

    /**
     * Copies three values from source and then calls C on it, in that order.
     */
    public MediaScanTask(final hd_2 source) {
        this.kind = 2;
        this.target = source.z();
        this.scanned = source.A();
        this.payload = source.B();
        source.C();
    }

    /**
     * Kind 1 (a fully-drawn reporter's lock and callback list) starts with a new Object as target and
     * an empty list as payload; scanned stays false.
     */
    public MediaScanTask(final java.util.concurrent.Executor owner, final kotlin.jvm.functions.Function0 callback) {
        this.kind = 1;
        this.target = new Object();
        this.payload = new ArrayList<>();
    }

    /**
     * Kind 3 pairs a collector with the result that t and g update; scanned decides whether h is
     * called after each callback.
     */
    public MediaScanTask(final nv0 target, final jv0 payload, final boolean scanned) {
        this.kind = 3;
        this.target = target;
        this.payload = payload;
        this.scanned = scanned;
    }

    /**
     * Kind 6 reports to target through Parcel calls in g and t; scanned lets g ping uris even when
     * signals.E is false.
     */
    public MediaScanTask(final zzap payload, final mw target, final boolean scanned) {
        this.kind = 6;
        this.target = target;
        this.scanned = scanned;
        this.payload = payload;
    }
}
