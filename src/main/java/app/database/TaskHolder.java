/*
 * Bundles many unrelated roles into one class, where the int kind says how the three untyped slots
 * first, second and third are read. Each constructor sets kind and fills the slots, and each
 * method casts the slots to what its own role expects, so calling a method on a holder built for
 * another role fails with ClassCastException. The database role is a lazily created singleton: a
 * counter in second pairs openDatabase with closeDatabase, so the shared handle in third is closed
 * only when the last user releases it, and runInTransaction wraps both around a DatabaseTask.
 * Other roles decode images from a rewindable stream, dispatch listener callbacks on the main
 * thread, measure layout widgets, queue billing events, report upload results and look up or
 * create view models in a keyed store.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelFactory;
import androidx.lifecycle.ViewModelStore;

import analytics.AppMeasurement;
import analytics.AppMetadata;
import app.measurement.FlagRegistry;
import analytics.MeasurementComponent;
import analytics.MeasurementLogger;
import analytics.ServiceClient;
import analytics.UploadBatch;
import analytics.UploadCallback;
import analytics.UploadRecord;
import analytics.UploadResult;

import androidx.constraintlayout.solver.widgets.analyzer.BasicMeasure.Measure;

import animatable.AnimatableValue;

import billing.BillingEvent;
import priorities.EventPriority;
import encoding.PayloadEncoding;

import callbacks.ResultCallback;

import cancellation.OnCancelListener;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.google.android.gms.internal.measurement.f5_2;

import w7.ValueSupplier;

import androidx.constraintlayout.solver.widgets.analyzer.BasicMeasure.Measurer;

import app.db.GiftEntity;

import decoder.BitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import app.util2.ComponentHolder;

import extras.CreationExtras;

import app.hashing.UrlHasher;

import app.image3.ImageCallback;

import app.rate.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.d_2;

import app.ads.receiver.ConnectionCallbacks;
import app.ads.receiver.OnCompletionListener;

import app.state.Log2;

import app.curve.MetadataBuilder;

import model.Mask;

import app.callbacks2.PlaybackHelper;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import app.backanim.BackCallbackHelper;
import app.backanim.BackProgressController;
import predictiveback.LegacyBackCallbackHelper;

import api.PendingRequest;
import api.RequestOwner;


import scheduling.EventScheduler;

import service.ServiceRunnable;

import app.loader2.StageRunner;

import storage.DatabaseHelper;

import app.support.AppHelper;

import app.music.list.TaskRunnable;

import util.StringUtils;

import time.DefaultClock;

import transport.EncodedPayload;
import transport.EventFilter;
import transport.EventRecordInfo;
import transport.EventRuntime;

import types.RecordType;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import viewmodel.EmptyCreationExtras;
import androidx.lifecycle.ViewModelProvider;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

public final class TaskHolder
        implements
            OnCancelListener,
            BitmapDecoder,
            UploadCallback
{
    /**
     * Holder for the database role, built once by getInstance and null until then.
     */
    public static volatile TaskHolder instance;

    // Selects which of the merged roles this instance plays.
    public int kind;
    /**
     * Meaning depends on kind; for the database holder, first is the helper, second the open
     * counter and third the current database handle.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Sets only kind and leaves all three slots null; the boolean is ignored, so callers such as
     * getInstance must fill the slots themselves.
     */
    public TaskHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Stores the slots exactly as given; onCancel and onUploadResult need a holder built this way,
     * since no other constructor here places a View or an upload batch in the slots.
     */
    public TaskHolder(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public TaskHolder(int kind) {
        this.kind = kind;
        // Kind 9 shares one immutable empty list in first and second, so adding to either throws;
        // kind 8 gets three separate mutable lists, which the dispatch methods read as recycle
        // listeners, connection callbacks and image callbacks; every other kind gets two blank b_2
        // values and a list.
        switch (kind) {
            case 9:
                List empty = Collections.EMPTY_LIST;
                this.first = empty;
                this.second = empty;
                break;
            case 8:
                this.first = new ArrayList();
                this.second = new ArrayList();
                this.third = new ArrayList();
                break;
            default:
                this.first = new com.google.android.gms.internal.measurement.b_2("", 0L, (String) null);
                this.second = new com.google.android.gms.internal.measurement.b_2("", 0L, (String) null);
                this.third = new ArrayList();
        }

    }

    public TaskHolder(EventFilter filter, PayloadEncoding encoding, UrlHasher hasher, EventRuntime runtime) {
        this.kind = 15;
        this.first = filter;
        this.second = encoding;
        this.third = runtime;
    }

    /**
     * Image role (kind 6); first wraps the stream together with the pool, and its b field is later
     * read back as a RewindableInputStream by the decode and header methods.
     */
    public TaskHolder(InputStream stream, ArrayList parsers, ArrayPool pool) {
        this.kind = 6;
        Preconditions.checkNotNull(pool, "Argument must not be null");
        this.second = pool;
        Preconditions.checkNotNull(parsers, "Argument must not be null");
        this.third = parsers;
        this.first = new InputStreamRewinder(stream, pool);
    }

    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
        InputStream myStream = ((InputStreamRewinder) this.first).rewindAndGet();
        // Rewinds to the marked start first, because readImageType or readOrientation may already
        // have consumed header bytes from the same stream.
        myStream.reset();
        return BitmapFactory.decodeStream(myStream, null, options);
    }

    @Override
    public String toString() {
        // Only kinds 12 and 5 format their slots; every other kind falls back to Object's identity
        // string.
        switch (kind) {
            case 12:
                // The record type name and the two strings are joined by colons, e.g. a constant
                // named T with second "a" and third "b" gives "T:a:b".
                return ((RecordType) first).name() + ":" + (String) second + ":" + (String) third;
            case 5:
                StringBuilder builder = new StringBuilder(32);
                builder.append((String) first);
                builder.append('{');
                // Printing starts from the node after the head, because the head created by the
                // String constructor holds no value of its own.
                com.google.android.gms.internal.play_billing.l_2 node =
                        ((com.google.android.gms.internal.play_billing.l_2) second).b;
                String separator = "";
                while (node != null) {
                    Object value = node.a;
                    builder.append(separator);
                    // An array is wrapped in a one-element array for deepToString and the outer
                    // brackets are then cut off, so nested contents print; e.g. an int array {1,
                    // 2} becomes "[[1, 2]]" and then "[1, 2]".
                    if (value != null && value.getClass().isArray()) {
                        String text = Arrays.deepToString(new Object[]{value});
                        builder.append(text, 1, text.length() - 1);
                    } else {
                        builder.append(value);
                    }
                    node = node.b;
                    // The separator is empty only before the first value, so name "N" with values
                    // 1 and 2 prints "N{1, 2}", and a chain holding only the head prints "N{}".
                    separator = ", ";
                }
                return builder.append('}').toString();
        }
        return super.toString();
    }

    /**
     * Request role (kind 14); the slot order is the reverse of the parameters: first holds the
     * handle and third the owner.
     */
    public TaskHolder(RequestOwner owner, ResultCallback callback, PendingRequest handle) {
        this.kind = 14;
        this.third = owner;
        this.second = callback;
        this.first = handle;
    }

    /**
     * Cache-file role (kind 4); getCacheFile reads second as the directory and third as the file
     * name, while first holds the default clock.
     */
    public TaskHolder(com.google.android.gms.internal.measurement.r0_2 source, String name) {
        this.kind = 4;
        this.first = DefaultClock.INSTANCE;
        this.second = d_2.W(new f5_2(this, 4, source));
        this.third = d_2.W(new f5_2(this, 3, name));
    }

    /**
     * Kind 5 starts with a single node that is both second and third; toString skips this node and
     * prints only what follows it.
     */
    public TaskHolder(String name) {
        this.kind = 5;
        com.google.android.gms.internal.play_billing.l_2 head = new com.google.android.gms.internal.play_billing.l_2();
        this.second = head;
        this.third = head;
        this.first = name;
    }

    /**
     * Kind 3 keeps the original event in first, a clone of it in second and an initially empty
     * list in third, which clone() copies entry by entry.
     */
    public TaskHolder(com.google.android.gms.internal.measurement.b_2 event) {
        this.kind = 3;
        this.first = event;
        this.second = event.clone();
        this.third = new ArrayList();
    }

    public TaskHolder(ViewModelStore owner, ViewModelFactory factory, CreationExtras defaultCreationExtras) {
        this.kind = 2;
        // Each getClass call throws NullPointerException on a null argument, so a bad argument
        // fails here before any slot is stored.
        owner.getClass();
        factory.getClass();
        defaultCreationExtras.getClass();
        this.first = owner;
        this.second = factory;
        this.third = defaultCreationExtras;
    }

    public TaskHolder(BackProgressController controller, View view) {
        this.kind = 10;
        int sdkInt = Build.VERSION.SDK_INT;
        // API 34 and up gets the newer helper and API 33 the legacy one; below 33 first stays
        // null, so code reading first must allow for null on older devices.
        this.first = sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? new BackCallbackHelper() : sdkInt >= Build.VERSION_CODES.TIRAMISU ? new LegacyBackCallbackHelper() : null;
        this.second = controller;
        this.third = view;
    }

    @Override
    public int readOrientation() throws IOException {
        // The parser list in third, the rewound stream and the byte pool in second are all passed
        // to the shared orientation reader.
        List types = (List) this.third;
        InputStream reader = ((InputStreamRewinder) this.first).rewindAndGet();
        reader.reset();
        return AppUtils.getImageOrientation(types, reader, (ArrayPool) this.second);
    }

    @Override
    public ImageHeaderParser.ImageType readImageType() throws IOException {
        // Same rewind as readOrientation, so the two header reads can be made in either order on
        // one stream.
        List types = (List) this.third;
        InputStream reader = ((InputStreamRewinder) this.first).rewindAndGet();
        reader.reset();
        return AppUtils.determineImageType(types, reader, (ArrayPool) this.second);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Only kind 3 copies deeply: the new holder is built from a clone of the original event,
        // and each list entry is cloned into its list, so the copy shares no events with this
        // holder; its second is a clone of the newly cloned first.
        switch (kind) {
            case 3:
                TaskHolder taskHolder = new TaskHolder(((com.google.android.gms.internal.measurement.b_2) this.first).clone());
                ArrayList events = (ArrayList) this.third;
                int size = events.size();
                int i = 0;
                while (i < size) {
                    Object next = events.get(i);
                    i++;
                    ((ArrayList) taskHolder.third).add(((com.google.android.gms.internal.measurement.b_2) next).clone());
                }
                return taskHolder;
            default:
                return super.clone();
        }
    }

    @Override
    public void resetBufferLength() {
        // Sets the stream's mark limit to its current buffer length while holding the stream's
        // monitor, so both fields are read and written as one step.
        ((InputStreamRewinder) this.first).fixMarkLimits();
    }

    /**
     * Uses the empty creation extras when none are given.
     */
    public TaskHolder(ViewModelStore owner, ViewModelFactory factory) {
        this(owner, factory, EmptyCreationExtras.INSTANCE);
    }

    /**
     * Layout role (kind 13): first collects the widgets found by collectWrapContent, second is one
     * Measure reused by every measureWidget call, and third is the root that layoutWidget lays
     * out.
     */
    public TaskHolder(ConstraintWidgetContainer container) {
        this.kind = 13;
        this.first = new ArrayList();
        this.second = new Measure();
        this.third = container;
    }

    /**
     * For each mask, one path animation goes into first and one opacity animation into second, in
     * mask order, so index i in both lists belongs to mask i of third.
     */
    public TaskHolder(List masks) {
        this.kind = 7;
        this.third = masks;
        this.first = new ArrayList(masks.size());
        this.second = new ArrayList(masks.size());
        for (int i = 0; i < masks.size(); i++) {
            ((ArrayList) this.first).add(((Mask) masks.get(i)).maskPath.createAnimation());
            AnimatableValue opacity = ((Mask) masks.get(i)).opacity;
            ((ArrayList) this.second).add(opacity.createAnimation());
        }
    }

    /**
     * Creates the database holder on the first call under the class lock, with a zero open counter
     * and a helper bound to the tracked application; later calls return the same holder.
     */
    /** The same holder as getInstance, under the name most callers use. */
    public static TaskHolder getSharedInstance() {
        return getInstance();
    }

    public static TaskHolder getInstance() {
        if (instance == null) {
            synchronized (TaskHolder.class) {
                if (instance == null) {
                    TaskHolder holder = new TaskHolder(0, false);
                    holder.second = new AtomicInteger();
                    holder.first = new DatabaseHelper(ActivityTracker.getInstance().getApplication(), 2);
                    instance = holder;
                }
            }
        }
        return instance;
    }

    /**
     * Decrements the shared counter and closes the handle only when it reaches zero, so nested
     * open and close pairs keep one connection open; third keeps the closed handle until an
     * openDatabase call that brings the count back to 1 replaces it.
     */
    public synchronized void closeDatabase() {
        if (((AtomicInteger) this.second).decrementAndGet() == 0) {
            try {
                SQLiteDatabase database = (SQLiteDatabase) this.third;
                if (database != null) {
                    database.close();
                }
            } catch (Exception ex) {
                boolean logEnabled = AppLog.inCompany;
            }
        }
    }

    /**
     * On the main thread each non-null image callback in third receives the event directly; from
     * any other thread the event is handed to a runnable posted through TaggedHolder instead of
     * being delivered here.
     */
    public void dispatchEvent(GiftEntity event) {
        if (AppHelper.isMainThread()) {
            ArrayList callbacks = (ArrayList) this.third;
            int size = callbacks.size();
            int i = 0;
            while (i < size) {
                ImageCallback callback = (ImageCallback) callbacks.get(i);
                i++;
                if (callback != null) {
                    callback.onLoaded(event);
                }
            }
        } else {
            TaggedHolder.getInstance().post2(new TaskRunnable(this, 13, event));
        }
    }

    /**
     * Calls onDisconnected on every non-null callback in second when on the main thread; otherwise
     * a StageRunner built with 1 is posted instead.
     */
    public void dispatchPause() {
        if (AppHelper.isMainThread()) {
            ArrayList callbacks = (ArrayList) this.second;
            int size = callbacks.size();
            int i = 0;
            while (i < size) {
                ConnectionCallbacks callback = (ConnectionCallbacks) callbacks.get(i);
                i++;
                if (callback != null) {
                    callback.onDisconnected();
                }
            }
        } else {
            TaggedHolder.getInstance().post2(new StageRunner(this, 1));
        }
    }

    /**
     * Calls onCompletion on every non-null listener in first when on the main thread; otherwise a
     * StageRunner built with 0 is posted.
     */
    public void dispatchRecycle() {
        if (AppHelper.isMainThread()) {
            ArrayList listeners = (ArrayList) this.first;
            int size = listeners.size();
            int i = 0;
            while (i < size) {
                OnCompletionListener listener = (OnCompletionListener) listeners.get(i);
                i++;
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        } else {
            TaggedHolder.getInstance().post2(new StageRunner(this, 0));
        }
    }

    /**
     * Calls onConnected on every non-null callback in second when on the main thread; otherwise a
     * StageRunner built with 2 is posted.
     */
    public void dispatchStop() {
        if (AppHelper.isMainThread()) {
            ArrayList callbacks = (ArrayList) this.second;
            int size = callbacks.size();
            int i = 0;
            while (i < size) {
                ConnectionCallbacks callback = (ConnectionCallbacks) callbacks.get(i);
                i++;
                if (callback != null) {
                    callback.onConnected();
                }
            }
        } else {
            TaggedHolder.getInstance().post2(new StageRunner(this, 2));
        }
    }

    public File getCacheFile() {
        String directory = (String) ((ValueSupplier) this.second).get();
        String fileName = (String) ((ValueSupplier) this.third).get();
        // The capacity is the exact length of the result: 1 for the slash and 3 for ".pb"; e.g.
        // "cache" and "events" give 5 + 1 + 6 + 3 = 15 for "cache/events.pb", and a null part
        // counts as the four characters of "null".
        int capacity = String.valueOf(directory).length() + 1 + String.valueOf(fileName).length() + 3;
        String path = StringUtils.concat(new StringBuilder(capacity), directory, "/", fileName, ".pb");
        return new File(path);
    }

    /**
     * Copies the widget's behaviors and current size into the shared Measure, lets the measurer
     * fill in the results, then writes width, height and baseline back to the widget.
     */
    public boolean measureWidget(int strategy, Measurer measurer, ConstraintWidget widget) {
        Measure measure = (Measure) this.second;
        ConstraintWidget.DimensionBehaviour[] behaviors = widget.mListDimensionBehaviors;
        int[] matchDefaults = widget.mResolvedMatchConstraintDefault;
        measure.horizontalBehavior = behaviors[0];
        measure.verticalBehavior = behaviors[1];
        measure.horizontalDimension = widget.getWidth();
        measure.verticalDimension = widget.getHeight();
        measure.measuredNeedsSolverPass = false;
        measure.measureStrategy = strategy;
        boolean horizontalMatch = measure.horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        boolean verticalMatch = measure.verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        // A side matching constraints, with a positive ratio and a resolved default of 4 is sent to
        // the measurer as fixed; e.g. ratio 1.5 and default 4 give a fixed horizontalBehavior,
        // while ratio 0 leaves it matching constraints.
        boolean horizontalRatio = horizontalMatch && widget.mDimensionRatio > 0.0F;
        boolean verticalRatio = verticalMatch && widget.mDimensionRatio > 0.0F;
        if (horizontalRatio && matchDefaults[0] == 4) {
            measure.horizontalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
        }
        if (verticalRatio && matchDefaults[1] == 4) {
            measure.verticalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
        }
        measurer.measure(widget, measure);
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.setHasBaseline(measure.measuredHasBaseline);
        widget.setBaselineDistance(measure.measuredBaseline);
        // The strategy is reset so the reused Measure does not carry it into the next call; the
        // return value reports whether the measurer asked for a solver pass.
        measure.measureStrategy = 0;
        return measure.measuredNeedsSolverPass;
    }

    public void collectWrapContent(ConstraintWidgetContainer container) {
        ArrayList widgets = (ArrayList) this.first;
        // Cleared first, so widgets from an earlier call never remain; a child matching constraints
        // on either axis is added.
        widgets.clear();
        int size = container.mChildren.size();

        for (int i = 0; i < size; ++i) {
            ConstraintWidget widget = container.mChildren.get(i);
            ConstraintWidget.DimensionBehaviour[] behaviors = widget.mListDimensionBehaviors;
            if (behaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT || behaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                widgets.add(widget);
            }
        }

        // The graph is marked for rebuild after every scan, even when no widget was collected.
        container.invalidateGraph();
    }

    /**
     * Builds a default-priority copy of the stored filter with its backend name and extras,
     * records the current event and uptime clock readings, wraps the payload bytes in the stored
     * encoding, and queues the send on the scheduler's executor.
     */
    public void queryPurchases(BillingEvent event) {
        Log2 callback = new Log2(23);
        EventRuntime runtime = (EventRuntime) this.third;
        EventFilter filter = (EventFilter) this.first;
        PayloadEncoding encoding = (PayloadEncoding) this.second;
        EventScheduler scheduler = runtime.scheduler;
        ComponentHolder builder = EventFilter.builder();
        builder.setBackendName(filter.backendName);
        builder.third = EventPriority.DEFAULT;
        builder.second = filter.extras;
        EventFilter prioritized = builder.buildEvent();
        MetadataBuilder metadataBuilder = new MetadataBuilder();
        metadataBuilder.metadata = new HashMap();
        metadataBuilder.eventMillis = runtime.eventClock.getTime();
        metadataBuilder.uptimeMillis = runtime.uptimeClock.getTime();
        metadataBuilder.transportName = "PLAY_BILLING_LIBRARY";
        metadataBuilder.payload = new EncodedPayload(encoding, event.payload.toByteArray());
        metadataBuilder.code = null;
        EventRecordInfo record = metadataBuilder.build();
        scheduler.executor.execute(new androidx.emoji2.text.k_2(scheduler, prioritized, callback, record));
    }

    /**
     * The minimums are zeroed while the new size is set, then restored with negatives clamped to
     * 0, e.g. a saved minWidth of -5 comes back as 0; the root in third is then laid out (the
     * library's container keeps no pass number).
     */
    public void layoutWidget(ConstraintWidgetContainer widget, int pass, int width, int height) {
        int minWidth = widget.getMinWidth();
        int minHeight = widget.getMinHeight();
        widget.setMinWidth(0);
        widget.setMinHeight(0);
        widget.setWidth(width);
        widget.setHeight(height);
        if (minWidth < 0) {
            widget.setMinWidth(0);
        } else {
            widget.setMinWidth(minWidth);
        }

        if (minHeight < 0) {
            widget.setMinHeight(0);
        } else {
            widget.setMinHeight(minHeight);
        }

        ConstraintWidgetContainer root = (ConstraintWidgetContainer) this.third;
        root.layout();
    }

    /**
     * Only the call that moves the counter from 0 to 1 obtains a handle, falling back to a
     * readable one if a writable one cannot be opened; later callers share it, and each call must
     * be matched by one closeDatabase.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (((AtomicInteger) this.second).incrementAndGet() == 1) {
            try {
                this.third = ((DatabaseHelper) this.first).getWritableDatabase();
            } catch (Exception ex) {
                this.third = ((DatabaseHelper) this.first).getReadableDatabase();
                boolean logEnabled = AppLog.inCompany;
            }
        }

        return (SQLiteDatabase) this.third;
    }

    /**
     * requiresTransaction is asked three times and must answer the same each time, or the
     * transaction is begun and ended unevenly; the finally block always closes, keeping the
     * counter balanced.
     */
    public android.support.v4.media.a_2 runInTransaction(DatabaseTask task) {
        android.support.v4.media.a_2 result = new android.support.v4.media.a_2();
        SQLiteDatabase database = null;
        Object value = null;
        try {
            database = this.openDatabase();
            if (task.requiresTransaction()) {
                database.beginTransaction();
            }
            value = task.runWith(database);
            if (task.requiresTransaction()) {
                database.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            boolean logEnabled = AppLog.inCompany;
        } finally {
            if (task.requiresTransaction()) {
                ViewUtils.endTransactionSafely(database);
            }
            this.closeDatabase();
        }
        result.a = value;
        return result;
    }

    @Override
    public void onCancel() {
        // The animation is cleared before the parent ends the view's transition, and only then is
        // complete() called on the object in third.
        View view = (View) this.first;
        view.clearAnimation();
        ((ViewGroup) this.second).endViewTransition(view);
        ((androidx.fragment.app.SpecialEffect) this.third).complete();
    }

    @Override
    public void onUploadResult(int responseCode, Throwable error, byte[] response) {
        MeasurementComponent component = (MeasurementComponent) this.first;
        // Must run on the measurement worker thread; the check comes before any slot is read.
        component.checkOnWorkerThread();
        UploadBatch batch = (UploadBatch) this.third;
        UploadResult result;
label44: {
label42: {
label41: {
                // Codes 200, 204 and 304 go on to the success check, and any other code jumps
                // straight to the failure branch; a success code with a non-null error also fails,
                // e.g. 200 with an exception is logged as a failure.
                switch (responseCode) {
                    case 200:
                    case 204:
                        break label41;
                    default:
                        if (responseCode != 304) {
                            break label42;
                        }
                    case 304:
                }
            }

            if (error == null) {
                MeasurementLogger logger = ((AppMeasurement) component.owner).logger;
                AppMeasurement.checkInitialized(logger);
                logger.verbose.logValue(batch.rowId, "[sgtm] Upload succeeded for row_id");
                result = UploadResult.SUCCESS;
                break label44;
            }
        }

        MeasurementLogger logger = ((AppMeasurement) component.owner).logger;
        AppMeasurement.checkInitialized(logger);
        logger.warning.logArgs("[sgtm] Upload failed for row_id. response, exception", batch.rowId, responseCode, error);
        // The flag holds comma-separated codes matched as exact strings; e.g. a 503 response
        // becomes BACKOFF only if "503" is one of the entries, and otherwise it is FAILURE.
        if (Arrays.asList(((String) FlagRegistry.backoffResponseCodes.get(null)).split(",")).contains(String.valueOf(responseCode))) {
            result = UploadResult.BACKOFF;
        } else {
            result = UploadResult.FAILURE;
        }
    }

        AtomicReference status = (AtomicReference) this.second;
        ServiceClient client = ((AppMeasurement) component.owner).getServiceClient();
        long rowId = batch.rowId;
        // The outcome is sent through the service client as a record of the result code, row id
        // and batch timestamp before any waiter is woken.
        UploadRecord record = new UploadRecord(result.code, rowId, batch.timestamp);
        client.checkOnWorkerThread();
        client.checkInitialized();
        AppMetadata metadata = client.getAppMetadata(true);
        client.runOnService(new ServiceRunnable(client, metadata, record, 16, false));

        MeasurementLogger logger = ((AppMeasurement) component.owner).logger;
        AppMeasurement.checkInitialized(logger);
        logger.verbose.logValues(rowId, result, "[sgtm] Updated status for row_id");

        // The set and notifyAll share the reference's monitor, so a thread waiting on it sees the
        // new result when it wakes.
        synchronized (status) {
            status.set(result);
            status.notifyAll();
        }
    }

    public androidx.lifecycle.ViewModel getViewModel(Class modelClass) {
        // Local and anonymous classes have no canonical name and are rejected; any other class
        // gets one default key, the fixed prefix plus its canonical name.
        String key = modelClass.getCanonicalName();
        if (key != null) {
            return getOrCreateViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key));
        }
        PlaybackHelper.throwIllegalArgumentMessage("Local and anonymous classes can not be ViewModels");
        return null;
    }

    public androidx.lifecycle.ViewModel getOrCreateViewModel(Class modelClass, String key) {
        ViewModelFactory factory = (ViewModelFactory) this.second;
        ViewModelStore store = (ViewModelStore) this.first;
        // The library provider reuses a stored model only if it is an instance of the requested
        // class; otherwise the factory makes one, which replaces (and clears) any entry under the
        // key. The factory gets the defaults with the key added; the extras-aware j is tried
        // first, and an AbstractMethodError from a factory lacking it falls back to b.
        CreationExtras extras = new CreationExtras((CreationExtras) this.third);
        extras.map.put(CreationExtras.VIEW_MODEL_KEY, key);
        return new ViewModelProvider(store, new ViewModelProvider.Factory() {
            @Override
            public androidx.lifecycle.ViewModel create(Class cls) {
                try {
                    return factory.j(cls, extras);
                } catch (AbstractMethodError ex) {
                    return factory.b(cls);
                }
            }
        }).get(key, modelClass);
    }
}
